/*
 * A static lookup from device name to a drawable resource id, filled once when the class loads.
 */
package com.garnoren.sellevio.Config;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;

import java.util.HashMap;

/**
 * App-wide settings. devImgLocalHashMap gives the local picture shown for a device name when its
 * picture can't be loaded from its image URL.
 */
public class AppConfig {
    /**
     * Keys are the device-name constants of ZPHardwareDeviceTypeApp. get returns null for a name
     * missing from the map, so callers need their own fallback. If two constants held the same
     * string, the later put would replace the earlier one.
     */
    public static final HashMap<String, Integer> devImgLocalHashMap = new HashMap<>();

    static {
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Slider2Name, R.mipmap.ic_dev_micro2);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Slider3Name, R.mipmap.ic_dev_micro3);
        // Several names share one picture: Slider3Name and Slider3HSName both map to
        // ic_dev_micro3.
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Slider3HSName, R.mipmap.ic_dev_micro3);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Slider4Name, R.mipmap.ic_dev_micro4);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.SliderEVOName, R.mipmap.ic_dev_evo);
        // All three pan names map to ic_dev_cloud.
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Pan2Name, R.mipmap.ic_dev_cloud);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Pan3Name, R.mipmap.ic_dev_cloud);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.Pan3NameB, R.mipmap.ic_dev_cloud);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.SliderSingleName, R.mipmap.ic_dev_axis_slider);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.FollowFocusName, R.mipmap.ic_dev_follow_focus);
        devImgLocalHashMap.put(ZPHardwareDeviceTypeApp.SynchronizeName, R.mipmap.ic_dev_sync);
    }
}
