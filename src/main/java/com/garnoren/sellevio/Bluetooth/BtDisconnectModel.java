/*
 * Serializable record pairing a Bluetooth device address with a connected flag.
 */
package com.garnoren.sellevio.Bluetooth;

import java.io.Serializable;

public class BtDisconnectModel implements Serializable {
    public String address;
    public boolean isConnected = false;


}
