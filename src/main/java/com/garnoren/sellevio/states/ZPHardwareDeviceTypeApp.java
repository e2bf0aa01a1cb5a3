/*
 * Lists the hardware kinds the app recognises and maps an advertised device name to one of them.
 * hardwareDeviceTypeFromDeviceName tests the name against the name constants in a fixed order and
 * returns the first match. It returns ZPHardwareDeviceNone for a null, empty or unmatched name.
 * Some tests use contains and others startsWith, so both the order and the matching style decide
 * the result.
 */
package com.garnoren.sellevio.states;

import android.text.TextUtils;

public enum ZPHardwareDeviceTypeApp {
    /** 未识别设备 */
    ZPHardwareDeviceNone,
    /** 第二代滑轨 */
    ZPHardwareDeviceSlider2,
    /** 第三代滑轨 */
    ZPHardwareDeviceSlider3,
    /** 第三代滑轨高速版 */
    ZPHardwareDeviceSlider3HS,
    /** 第四代滑轨 */
    ZPHardwareDeviceSlider4,
    /** EVO滑轨 */
    ZPHardwareDeviceSliderEVO,
    /** 第二代云台 */
    ZPHardwareDevicePan2,
    /** 第三代云台 */
    ZPHardwareDevicePan3,
    /** 单轴滑轨 */
    ZPHardwareDeviceSingleSlider,
    /** 跟焦电机 */
    ZPHardwareDeviceFollow,
    /** 同步盒子 */
    ZPHardwareDeviceSync;

    public static final String Slider2Name = "ZP-Micro2 Module";
    public static final String Slider3HSName = "ZP-Micro3 Module-HS";
    public static final String Slider3Name = "ZP-Micro3 Module";
    public static final String Slider4Name = "ZP-Micro4 Module";
    public static final String SliderEVOName = "ZP-EVO D40/D60";

    public static final String Pan2Name = "PONS Pan";
    /**
     * These differ from Pan2Name only by leading and trailing spaces. A name starting with a space
     * never starts with "PONS Pan", so it cannot be taken for Pan2.
     */
    public static final String Pan3Name = " PONS Pan ";
    public static final String Pan3NameB = "  PONS Pan ";

    public static final String SliderSingleName = "ZP-AXIS Slider";

    public static final String FollowFocusName = "ZP-Phocus GEN";

    public static final String SynchronizeName = "ZP-Sync Module";

    public static ZPHardwareDeviceTypeApp hardwareDeviceTypeFromDeviceName(String deviceName){
        if (TextUtils.isEmpty(deviceName)){
            return ZPHardwareDeviceNone;
        }
        // contains matches the name anywhere, so text before or after it still maps to Slider2.
        if (deviceName.contains(Slider2Name)){
            return ZPHardwareDeviceSlider2;
        }

        // Must come before the Slider3 test. "ZP-Micro3 Module-HS" also starts with "ZP-Micro3
        // Module", so reversing the order would report every HS unit as Slider3.
        if(deviceName.startsWith(Slider3HSName)){
            return ZPHardwareDeviceSlider3HS;
        }

        if (deviceName.startsWith(Slider3Name)){
            return ZPHardwareDeviceSlider3;
        }

        if (deviceName.startsWith(Slider4Name)){
            return ZPHardwareDeviceSlider4;
        }

        if (deviceName.startsWith(SliderEVOName)){
            return ZPHardwareDeviceSliderEVO;
        }

        // Checked before Pan3. A name like "PONS Pan X" is Pan2, while " PONS Pan X" fails this
        // test and falls through to the Pan3 prefixes.
        if (deviceName.startsWith(Pan2Name)){
            return ZPHardwareDevicePan2;
        }

        if (deviceName.startsWith(Pan3Name) || deviceName.startsWith(Pan3NameB)){
            return ZPHardwareDevicePan3;
        }

        // These last three tests use contains, so the name only has to appear somewhere in the
        // device name, once none of the earlier tests has matched.
        if (deviceName.contains(SliderSingleName)){
            return ZPHardwareDeviceSingleSlider;
        }

        if (deviceName.contains(FollowFocusName)){
            return ZPHardwareDeviceFollow;
        }

        if(deviceName.contains(SynchronizeName)){
            return ZPHardwareDeviceSync;
        }

        return ZPHardwareDeviceNone;
    }
}
