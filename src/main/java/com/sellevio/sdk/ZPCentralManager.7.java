package com.sellevio.sdk;

import android.text.TextUtils;

import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends each command to the matching devices and merges their per-device replies into a single
 * onSucceed or onFailed on the caller's callback. Every merged failure is reported with code 1.
 */
public class ZPCentralManager {
    /**
     * Once true, stopFlashing reports success at once and sends nothing to any device. It is never
     * reset here, so this holds for the life of the instance.
     */
    private boolean stopFlashingOneTimeFlag = false;

    /**
     * Sends the mode to every connected device and calls back once, after as many replies as the
     * count read at the start. If no device is connected, the loop sends nothing and the callback
     * is never invoked.
     */
    public void setIntervalTimeSmartMode(int intervalTimeSmartMode, final ZPBizCallback.SetIntervalTimeSmartModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        // Anonymous callbacks may only capture effectively final locals, so the reply counter and
        // error text live in one-element arrays that the callbacks can change.
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setIntervalTimeSmartMode(intervalTimeSmartMode, singleDeviceMode, new ZPBizCallbackHW.SetIntervalTimeSmartModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    // A later failing device overwrites an earlier message, so only the last
                    // failure's text is reported.
                    if (status != 0) {
                        existError[0] = message;
                    }
                    // Completion compares against the size taken before the loop. If three devices
                    // were counted, the third reply ends the batch, whichever device it comes
                    // from.
                    if (++count[0] >= size) {
                        // The outcome depends only on whether an error message was recorded, not
                        // on the statuses themselves.
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Gives each connected device the combined codes of all connected devices with its own devCode
     * removed, so it holds the codes of the others.
     */
    public void setPeripheralCodes() {
        ArrayList<String> codes = new ArrayList<>();
        Iterator<ZPBaseTypeDevice> iterator0 = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator0.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator0.next();
            codes.add(connectDevice.devCode);
        }
        // Both loops walk the connected devices in turn, so the combined string covers the same
        // set the second loop updates.
        String result = sortList(codes);

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            // String.replace removes every occurrence of the device's own code. For a combined
            // string "AABB", device "AA" is left with "BB".
            connectDevice.peripheralCodes = result.replace(connectDevice.devCode, "");

            BuilderLogger.appendAndLog(new StringBuilder("connect-device:").append(connectDevice.bluetoothDevice.getMacAddress()).append(","), connectDevice.peripheralCodes);
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode, applied to the photo camera mode.
     */
    public void setPhotoCameraMode(int photoCameraMode, final ZPBizCallback.SetPhotoCameraModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setPhotoCameraMode(photoCameraMode, singleDeviceMode, new ZPBizCallbackHW.SetPhotoCameraModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode. The value is passed to each device's
     * setPhotoCustomMode.
     */
    public void setPhotoCustomMode(int intervalTimeSmartMode, final ZPBizCallback.SetPhotoCustomModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setPhotoCustomMode(intervalTimeSmartMode, singleDeviceMode, new ZPBizCallbackHW.SetPhotoCustomModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode, applied to the photo smart mode.
     */
    public void setPhotoSmartMode(int photoSmartMode, final ZPBizCallback.SetPhotoSmartModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setPhotoSmartMode(photoSmartMode, singleDeviceMode, new ZPBizCallbackHW.SetPhotoSmartModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode, applied to the photo stop mode.
     */
    public void setPhotoStopMode(int photoStopMode, final ZPBizCallback.SetPhotoStopModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setPhotoStopMode(photoStopMode, singleDeviceMode, new ZPBizCallbackHW.SetPhotoStopModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode. The command string and continue-shoot
     * flag are passed unchanged to every connected device.
     */
    public void setShutterTimeCustomMode(String shutterTimeCustomModeCommand, boolean isContinueShoot, final ZPBizCallback.SetShutterTimeCustomModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setShutterTimeCustomMode(shutterTimeCustomModeCommand, isContinueShoot, singleDeviceMode, new ZPBizCallbackHW.SetShutterTimeCustomModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Unlike the other shutter-time setters, this targets the pan device list from the listening
     * manager and passes no single-device flag.
     */
    public void setShutterTimeMatrixMode(String shutterTimeMatrixModeCommand, boolean isContinueShoot, final ZPBizCallback.SetShutterTimeMatrixModeCallback callback) {
        // Size and iteration both come from the same pan list, so the batch completes after one
        // reply per device in it.
        final int size = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();
        final int[] count = { 0 };
        final String[] existError = { "" };
        for (ZPBaseTypeDevice connectDevice : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
            connectDevice.setShutterTimeMatrixMode(shutterTimeMatrixModeCommand, isContinueShoot, new ZPBizCallbackHW.SetShutterTimeMatrixModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Targets only the PanH device list, and the expected reply count is taken from that same
     * list.
     */
    public void setShutterTimePanoramicMode(String shutterTimePanoramicModeCommand, boolean isContinueShoot, final ZPBizCallback.SetShutterTimePanoramicModeCallback callback) {
        final int size = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList().size();
        final int[] count = { 0 };
        final String[] existError = { "" };
        for (ZPBaseTypeDevice connectPanHDevice : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
            connectPanHDevice.setShutterTimePanoramicMode(shutterTimePanoramicModeCommand, isContinueShoot, new ZPBizCallbackHW.SetShutterTimePanoramicModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode, applied to the shutter-time smart mode.
     */
    public void setShutterTimeSmartMode(String shutterTimeSmartModeCommand, boolean isContinueShoot, final ZPBizCallback.SetShutterTimeSmartModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setShutterTimeSmartMode(shutterTimeSmartModeCommand, isContinueShoot, singleDeviceMode, new ZPBizCallbackHW.SetShutterTimeSmartModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same fan-out and merge as setIntervalTimeSmartMode. The string is passed to each device as
     * the shutter-time stop command.
     */
    public void setShutterTimeStopMode(String str, boolean isContinueShoot, final ZPBizCallback.SetShutterTimeStopModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setShutterTimeStopMode(str, isContinueShoot, singleDeviceMode, new ZPBizCallbackHW.SetShutterTimeStopModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Like the other fan-outs, but on success it also returns a map built from one entry per
     * replying device.
     */
    public void setSkipPhotoStopMode(int skipPhotoStopMode, final ZPBizCallback.SkipPhotoStopModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        // ConcurrentHashMap rejects null keys and values, so device results must not hold nulls.
        // Devices reporting the same key overwrite each other, and the last one wins.
        final Map<String, String> retDict = new ConcurrentHashMap();
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setSkipPhotoStopMode(skipPhotoStopMode, singleDeviceMode, new ZPBizCallbackHW.SkipPhotoStopModeCallback() {
                @Override
                public void onResult(Map<String, String> map, int code, String message) {
                    if (code != 0) {
                        existError[0] = message;
                    }
                    // Counted before the map is read, so every reply counts toward completion,
                    // including one with an empty map.
                    count[0] += 1;
                    // Only the first entry of each device's result is collected
                    Iterator<String> iterator = map.keySet().iterator();
                    if (iterator.hasNext()) {
                        String _key = iterator.next();
                        retDict.put(_key, map.get(_key));
                    }

                    if (count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                // The merged map is delivered only on success. When any device
                                // fails, the collected entries are discarded.
                                callback.onSucceed(retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Calibrates the single device whose MAC address matches. An empty address fails at once with
     * code 1.
     */
    public void startCalibrate(final String deviceAddress, final ZPBizCallback.StartCalibrateCallback callback) {
        if (TextUtils.isEmpty(deviceAddress)) {
            if (callback != null) {
                callback.onFailed(1, "deviceAddress is null'");
            }
        } else {
            // The size is read but not kept. Completion here waits for one reply, not for a device
            // count.
            ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
            final int[] count = { 0 };
            final String[] existError = { "" };
            final Map<String, String> retDict = new ConcurrentHashMap();

            // Searches all known devices rather than only the connected ones. If none matches,
            // nothing is sent and the callback is never invoked.
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice connectDevice = iterator.next();
                if (deviceAddress.equals(connectDevice.bluetoothDevice.getMacAddress())) {
                    connectDevice.startCalibrate(new ZPBizCallbackHW.StartCalibrateCallback() {
                        @Override
                        public void onResult(Map<String, String> map, int code, String message) {
                            if (code != 0) {
                                existError[0] = message;
                            }
                            count[0] += 1;
                            Iterator<String> iterator = map.keySet().iterator();
                            if (iterator.hasNext()) {
                                String _key = iterator.next();
                                retDict.put(_key, map.get(_key));
                            }

                            // The first reply from the matched device completes the call.
                            if (count[0] >= 1) {
                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }
                    });
                    // Only the first device with this address is calibrated.
                    break;
                }
            }
        }
    }

    /**
     * Starts motion on the connected device with this MAC address. An empty address, or no match,
     * returns silently, and no result is reported.
     */
    public void startMovingDevice(final String deviceAddress, int pointType, int pointStep, int pointNum, int pointSpeed) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            if (deviceAddress.equals(connectDevice.bluetoothDevice.getMacAddress())) {
                // pointStep 0 or 1 selects slot 1, and any other value selects slot 2. The same
                // choice picks which temp field is cleared below.
                if (pointStep == 0 || pointStep == 1) {
                    // The moving flag is set only if the slot already has an entry. A missing key
                    // is not created here.
                    if (connectDevice.startMovingDevDict.get(1) != null) {
                        connectDevice.startMovingDevDict.put(1, true);
                    }
                } else {
                    if (connectDevice.startMovingDevDict.get(2) != null) {
                        connectDevice.startMovingDevDict.put(2, true);
                    }
                }

                if (pointStep == 0 || pointStep == 1) {
                    // Clears the point step stored for this slot, so a stale value is not read
                    // while the move is in progress.
                    connectDevice.pointStepTemp = "";
                } else {
                    connectDevice.pointStepTemp2 = "";
                }
                // A non-positive speed is raised to 1. For example, 0 or -5 is sent as 1, and 3 is
                // sent as 3.
                connectDevice.startMovingDevice(pointType, pointStep, pointNum, pointSpeed > 0 ? pointSpeed : 1);
                break;
            }
        }
    }

    /**
     * Hands the upgrade to the connected HW device at this address. An empty address and an
     * unknown address both fail with the same code-1 message.
     */
    public void startUpgradeFirmware(String deviceAddress, Map<String, String> upgradeParam, final ZPBizCallback.StartUpgradeFirmwareCallback callback) {
        if (TextUtils.isEmpty(deviceAddress)) {
            if (callback != null) {
                String errorMsg = "请求参数异常";
                callback.onFailed(1, errorMsg);
            }
        } else {
            ZPBaseTypeDevice connectDevice = ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(deviceAddress);
            if (connectDevice == null) {
                if (callback != null) {
                    String errorMsg = "请求参数异常";
                    callback.onFailed(1, errorMsg);
                }
            } else {
                // The callback is attached to the device before the upgrade starts, so progress
                // reported by the device can reach it.
                connectDevice.setUpgradeCallback(callback);
                connectDevice.startUpgradeFirmware(callback, upgradeParam);
            }
        }
    }

    /**
     * Only devices whose name contains "ZP-Micro3 Module" are sent a stop-flashing command, and
     * only when a Slider3-series device is present.
     */
    public void stopFlashing(final ZPBizCallback.StopFlashingCallback callback) {
        if (stopFlashingOneTimeFlag) {
            if (callback != null) {
                callback.onSucceed();
            }
        } else {
            // With no Slider3-series device, there is nothing to stop, so success is reported
            // without contacting any device.
            if (!ZPConnectListeningManager.getInstance().isExistSlider3Series()) {
                if (callback != null) {
                    callback.onSucceed();
                    stopFlashingOneTimeFlag = true;
                }
            } else {
                // If no connected device has the matching name, nothing is sent and the callback
                // is never invoked.
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice connectDevice = iterator.next();
                    if (connectDevice.bluetoothDevice.getDeviceName().contains("ZP-Micro3 Module")) {
                        connectDevice.stopFlashing(connectDevice.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.StopFlashingCallback() {
                            @Override
                            public void onResult(String deviceAddress, int status, String message) {
                                if (status == 0) {
                                    if (callback != null) {
                                        callback.onSucceed();
                                        stopFlashingOneTimeFlag = true;
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, message);
                                    }
                                }
                            }
                        });
                        // Only the first matching module receives the command.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Stops motion on the connected device with this address and records the point step it
     * reports. An empty address, or no match, returns without invoking the callback.
     */
    public void stopMovingDevice(final String deviceAddress, int pointStep, int pointNum, int activeReport, final ZPBizCallback.StopMovingDeviceCallback callback) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }

        // The size is read but not kept. Completion waits for a single reply.
        ZPConnectListeningManager.getInstance().getConnectDeviceList().size();
        final int[] count = { 0 };
        final String[] existError = { "" };

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            if (deviceAddress.equals(connectDevice.bluetoothDevice.getMacAddress())) {
                connectDevice.stopMovingDevice(pointStep, pointNum, activeReport, new ZPBizCallbackHW.StopMovingDeviceCallback() {
                    // Inside this callback, pointStep is the String reported by the device. It
                    // shadows the int argument of the same name.
                    @Override
                    public void onResult(String pointStep, int code, String message) {
                        if (code != 0) {
                            existError[0] = message;
                        }
                        if (++count[0] >= 1) {
                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    // Here the slot is chosen by pointNum: 0 or 1 selects the
                                    // first temp field, and anything else selects the second.
                                    if (pointNum == 0 || pointNum == 1) {
                                        connectDevice.pointStepTemp = pointStep;
                                    } else {
                                        connectDevice.pointStepTemp2 = pointStep;
                                    }
                                    callback.onSucceed(pointStep);
                                }
                            } else {
                                // On failure the slot's stored point step is set to the fixed
                                // value shown.
                                if (pointNum == 0 || pointNum == 1) {
                                    connectDevice.pointStepTemp = "0000000f";
                                } else {
                                    connectDevice.pointStepTemp2 = "0000000f";
                                }
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }

                            // The moving flag for the slot is cleared on both success and failure,
                            // but only if the slot already has an entry.
                            if (pointNum == 0 || pointNum == 1) {
                                if (connectDevice.startMovingDevDict.get(1) != null) {
                                    connectDevice.startMovingDevDict.put(1, false);
                                }
                            } else {
                                if (connectDevice.startMovingDevDict.get(2) != null) {
                                    connectDevice.startMovingDevDict.put(2, false);
                                }
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Sends a point switch to every connected device, without a single-device flag, and merges
     * replies like the other fan-outs. With no connected devices, the callback is never invoked.
     */
    public void switchPoint(final int code, final int activeReport, final ZPBizCallback.SwitchPointCallback callback) {
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.switchPoint(code, activeReport, new ZPBizCallbackHW.SwitchPointCallback() {
                @Override
                public void onResult(int code, String message) {
                    if (code != 0) {
                        existError[0] = message;
                    }
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

}
