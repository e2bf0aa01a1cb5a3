/*
 * Caches a map from device address to status string and picks out one address when several devices
 * disagree. setMap replaces the whole cache, and getPointAddressWithMultiDevice reads it to return
 * either an address or an empty string.
 */
package com.garnoren.sellevio.helper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ZPDeviceStatusHelper {
    private static ZPDeviceStatusHelper sInstance = null;
    private Map<String, String> statusMap = new HashMap<>();

    private ZPDeviceStatusHelper() {
    }

    public static ZPDeviceStatusHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZPDeviceStatusHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPDeviceStatusHelper();
                }
            }
        }

        return sInstance;
    }

    public void setMap(Map<String, String> map) {
        // A null or empty map is ignored, so the previous statuses stay in place instead of being
        // cleared.
        if (map == null || map.isEmpty()) return;
        statusMap.clear();
        statusMap.putAll(map);
    }


    public String getPointAddressWithMultiDevice() {
        // Returns "" for zero or one device and when every device reports the same status. For
        // example, {A:"0800", B:"0801"} has two distinct values and returns B, while {A:"0801",
        // B:"0801"} returns "". Keys are scanned in HashMap iteration order.
        if (statusMap.size() <= 1) return "";
        Set<String> values = new HashSet<>(statusMap.values());
        String firstValue = values.iterator().next();
        for (String value : values) {
            if (!firstValue.equals(value)) {
                // Devices disagree: pick the first one with a status other than "0800"
                for (String address : statusMap.keySet()) {
                    String status = statusMap.get(address);
                    if (!TextUtils.isEmpty(status) && !"0800".equals(status)) {
                        return address;
                    }
                }
                return "";
            }
        }
        return "";
    }
}
