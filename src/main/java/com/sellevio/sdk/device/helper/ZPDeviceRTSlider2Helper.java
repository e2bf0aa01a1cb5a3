/*
 * Hands each received data string straight to the base handleReceive with an empty header, once
 * the base class has processed the map.
 */
package com.sellevio.sdk.device.helper;

import java.util.Map;

public class ZPDeviceRTSlider2Helper extends ZPDeviceRTBaseHelper {

    @Override
    public void onReceiveBTData(Map<String, Object> receive) {
        super.onReceiveBTData(receive);
        String deviceAddress = (String) receive.get("deviceAddress");
        String receiveData = (String) receive.get("data");
        super.handleReceive(receiveData,"");
    }

}
