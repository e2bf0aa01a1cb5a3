/*
 * Decides whether a device's firmware is older than a required level by comparing a fixed-width
 * version string, two decimal digits per part (for example "010500" is 1.5.0 and "0105" is 1.5),
 * with a dotted threshold such as "1.5.0". The public checks choose a source string and a
 * threshold for each device type, then delegate to private comparers that parse both into integers
 * and compare them part by part. Inside the comparers, parse failures and empty versions count as
 * lower, so unknown firmware tends to be treated as old. One shared instance is created lazily.
 */
package com.sellevio.sdk.helper;

import android.text.TextUtils;

import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPHardwareDeviceType;
import com.sellevio.sdk.util.LogUtil;

public class ZPFWVersionHelper {
    private ZPFWVersionHelper() {
    }

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a half-built instance.
     */
    private volatile static ZPFWVersionHelper instance;

    public static ZPFWVersionHelper getInstance() {
        if (instance == null) {
            synchronized (ZPFWVersionHelper.class) {
                if (instance == null) {
                    instance = new ZPFWVersionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when the version is at or below the threshold, judged on the first two parts
     * only, because the third pair is parsed but not compared. For example, "020599" against
     * "2.5.0" gives 2 == 2 and 5 <= 5, so true, while "020600" gives 6 > 5, so false.
     */
    private boolean isLowerEqualVersion(String versionString, String level_v, String level_vf) {
        if (TextUtils.isEmpty(versionString)) return true;

        int versionStringLength = versionString.length();
        int versionStringInt_v = 0;
        int versionStringInt_sub_v = 0;
        int versionStringInt_sub_vf = 0;
        int levelInt_v = 0;
        int levelInt_sub_v = 0;
        int levelInt_sub_vf = 0;
        try {
            // Strings longer than four characters are matched against the three-part threshold
            // level_vf and shorter ones against the two-part level_v. A five-character string
            // makes substring(4, 6) throw, which lands in the catch.
            if (versionStringLength > 4) {
                versionStringInt_v = Integer.parseInt(versionString.substring(0, 2));
                versionStringInt_sub_v = Integer.parseInt(versionString.substring(2, 4));
                versionStringInt_sub_vf = Integer.parseInt(versionString.substring(4, 6));

                String[] levelSplitArray = level_vf.split("\\.");
                levelInt_v = Integer.parseInt(levelSplitArray[0]);
                levelInt_sub_v = Integer.parseInt(levelSplitArray[1]);
                levelInt_sub_vf = Integer.parseInt(levelSplitArray[2]);
            } else {
                versionStringInt_v = Integer.parseInt(versionString.substring(0, 2));
                versionStringInt_sub_v = Integer.parseInt(versionString.substring(2, 4));

                String[] levelSplitArray = level_v.split("\\.");
                levelInt_v = Integer.parseInt(levelSplitArray[0]);
                levelInt_sub_v = Integer.parseInt(levelSplitArray[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            // Bad digits, a string that is too short, or a threshold with too few dotted parts is
            // reported as lower.
            return true;
        }
        if (versionStringInt_v < levelInt_v) {
            return true;
        }
        if (versionStringInt_v == levelInt_v && versionStringInt_sub_v <= levelInt_sub_v) {
            return true;
        }


        return false;
    }

    /**
     * Strict less-than across all three parts, major part first. For example, "010500" against
     * "1.5.3" has equal major and minor parts, then 0 < 3, so true. For a four-character version
     * both third parts stay 0, so "0105" against "1.5" returns false.
     */
    private boolean isLowerVersion(String versionString, String level_v, String level_vf) {
        if (TextUtils.isEmpty(versionString)) return true;

        int versionStringLength = versionString.length();
        int versionStringInt_v = 0;
        int versionStringInt_sub_v = 0;
        int versionStringInt_sub_vf = 0;
        int levelInt_v = 0;
        int levelInt_sub_v = 0;
        int levelInt_sub_vf = 0;
        try {
            if (versionStringLength > 4) {
                versionStringInt_v = Integer.parseInt(versionString.substring(0, 2));
                versionStringInt_sub_v = Integer.parseInt(versionString.substring(2, 4));
                versionStringInt_sub_vf = Integer.parseInt(versionString.substring(4, 6));

                String[] levelSplitArray = level_vf.split("\\.");
                levelInt_v = Integer.parseInt(levelSplitArray[0]);
                levelInt_sub_v = Integer.parseInt(levelSplitArray[1]);
                levelInt_sub_vf = Integer.parseInt(levelSplitArray[2]);
            } else {
                versionStringInt_v = Integer.parseInt(versionString.substring(0, 2));
                versionStringInt_sub_v = Integer.parseInt(versionString.substring(2, 4));

                String[] levelSplitArray = level_v.split("\\.");
                levelInt_v = Integer.parseInt(levelSplitArray[0]);
                levelInt_sub_v = Integer.parseInt(levelSplitArray[1]);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            return true;
        }
        if (versionStringInt_v < levelInt_v) {
            return true;
        }
        if (versionStringInt_v == levelInt_v && versionStringInt_sub_v < levelInt_sub_v) {
            return true;
        }
        if (versionStringInt_v == levelInt_v && versionStringInt_sub_v == levelInt_sub_v && versionStringInt_sub_vf < levelInt_sub_vf) {
            return true;
        }

        return false;
    }

    /**
     * Checks against 1.5.0 (or 1.5 for short strings). It prefers commVersion and uses the
     * Bluetooth device's version only when commVersion is empty. Unlike the comparers, an empty
     * fallback version yields false rather than lower.
     */
    public boolean Slider4AndCheckLowerPan(ZPBaseTypeDevice baseTypeDevice) {
        if (baseTypeDevice == null) return false;
        if (!TextUtils.isEmpty(baseTypeDevice.commVersion)) {
            if (isLowerVersion(baseTypeDevice.commVersion, "1.5", "1.5.0")) {
                return true;
            }
        } else {
            //components version
            String otaVersion = baseTypeDevice.bluetoothDevice.getVersion();
            if (!TextUtils.isEmpty(otaVersion) && isLowerVersion(otaVersion, "1.5", "1.5.0")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same source choice as Slider4AndCheckLowerPan but a threshold of 1.5.3, so "010502"
     * is lower here but not lower there.
     */
    public boolean SliderEVOAndCheckLowerPan(ZPBaseTypeDevice baseTypeDevice) {
        if (baseTypeDevice == null) return false;
        if (!TextUtils.isEmpty(baseTypeDevice.commVersion)) {
            if (isLowerVersion(baseTypeDevice.commVersion, "1.5", "1.5.3")) {
                return true;
            }
        } else {
            //components version
            String otaVersion = baseTypeDevice.bluetoothDevice.getVersion();
            if (!TextUtils.isEmpty(otaVersion) && isLowerVersion(otaVersion, "1.5", "1.5.3")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Selects a lower-or-equal threshold from the type derived from the device name: 2.5 for
     * Slider2, 1.0 for Slider3, and 1.3 for Pan2 and Pan3. Any other type, or an empty version,
     * returns false.
     */
    public boolean checkLowerFWVersion(ZPBluetoothDevice bluetoothDevice) {
        String otaVersion = bluetoothDevice.getVersion();
        ZPHardwareDeviceType hardwareDeviceType = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(bluetoothDevice.getDeviceName());

        LogUtil.log("otaVersion:" + otaVersion);

        if (!TextUtils.isEmpty(otaVersion)) {
            if (hardwareDeviceType == ZPHardwareDeviceType.ZPHardwareDeviceSlider2) {
                if (isLowerEqualVersion(otaVersion, "2.5", "2.5.0")) {
                    return true;
                }
            } else if (hardwareDeviceType == ZPHardwareDeviceType.ZPHardwareDeviceSlider3) {
                if (isLowerEqualVersion(otaVersion, "1.0", "1.0.0")) {
                    return true;
                }
            } else if (hardwareDeviceType == ZPHardwareDeviceType.ZPHardwareDevicePan2) {
                if (isLowerEqualVersion(otaVersion, "1.3", "1.3.0")) {
                    return true;
                }
            } else if (hardwareDeviceType == ZPHardwareDeviceType.ZPHardwareDevicePan3) {
                if (isLowerEqualVersion(otaVersion, "1.3", "1.3.0")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Three-part lower-or-equal check, where strings under six characters are treated as lower
     * without parsing. For example, "010300" against "1.3.0" is true through the last-part <=,
     * while "010301" is false.
     */
    public boolean isLowerEqualVersion3Bit(String versionString, String levelVersion3Bit) {
        LogUtil.log("isLowerEqualVersion3Bit--version：" + versionString + ",levelVersion3Bit:" + levelVersion3Bit);
        if (TextUtils.isEmpty(versionString) || versionString.length() < 6)
            return true;


        int versionStringInt_v = 0;
        int versionStringInt_sub_v = 0;
        int versionStringInt_sub_vf = 0;
        int levelInt_v = 0;
        int levelInt_sub_v = 0;
        int levelInt_sub_vf = 0;
        try {

            versionStringInt_v = Integer.parseInt(versionString.substring(0, 2));
            versionStringInt_sub_v = Integer.parseInt(versionString.substring(2, 4));
            versionStringInt_sub_vf = Integer.parseInt(versionString.substring(4, 6));

            String[] levelSplitArray = levelVersion3Bit.split("\\.");
            levelInt_v = Integer.parseInt(levelSplitArray[0]);
            levelInt_sub_v = Integer.parseInt(levelSplitArray[1]);
            levelInt_sub_vf = Integer.parseInt(levelSplitArray[2]);

        } catch (Exception ex) {
            ex.printStackTrace();

            return true;
        }
        if (versionStringInt_v < levelInt_v) {
            return true;
        }
        if (versionStringInt_v == levelInt_v && versionStringInt_sub_v < levelInt_sub_v) {
            return true;
        }
        if (versionStringInt_v == levelInt_v && versionStringInt_sub_v == levelInt_sub_v && versionStringInt_sub_vf <= levelInt_sub_vf) {
            return true;
        }

        return false;
    }
}
