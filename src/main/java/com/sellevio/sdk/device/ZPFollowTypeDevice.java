/*
 * Declares a device type that adds nothing to ZPBaseTypeDevice and uses its behavior unchanged.
 */
package com.sellevio.sdk.device;

public class ZPFollowTypeDevice extends ZPBaseTypeDevice {

}
