package com.sellevio.sdk;

import android.text.TextUtils;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.device.ZPSliderSingleTypeDevice;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each request is fanned out to a set of devices, and their per-device callbacks are folded into
 * one onSucceed or onFailed on the caller's callback.
 */
public class ZPCentralManager {
    private ZPBizCallback.RegisterDeviceCenterCallback deviceCenterCallback;
    private final Object lock = new Object();
    /** 可以读取所有连接的设备的状态 */
    public void readDeviceStatus(String devMacAddress, ZPBizCallback.ReadDeviceStatusCallback callback) {
        //标志位 只读标志位的设备
        if (ZPConnectListeningManager.getInstance().isOnlySyncDevice()) {
            // In sync-only mode the devices are never queried; the callback gets a fixed value of
            // "0800" for a single key, built here without any device round trip. With a null
            // callback nothing happens, but the method still returns.
            if (callback!=null){
                String key = devMacAddress;
                ConcurrentHashMap<String,String> dict = new ConcurrentHashMap<>();
                // With no MAC given, the key becomes the MAC of the first device from the
                // all-device iterator, not the connected-device one.
                if (TextUtils.isEmpty(devMacAddress)){
                    //只有一个设备的情况 且标志位  只读标志位的步骤
                    Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
                    if (iterator.hasNext()) {
                        ZPBaseTypeDevice device = iterator.next();
                        key = device.bluetoothDevice.getMacAddress();
                    }
                }
                // ConcurrentHashMap rejects a null key with NullPointerException. A null
                // devMacAddress therefore needs at least one device from AllDeviceIterators to
                // supply a key. An empty string with no device stays "" and is accepted.
                dict.put(key,"0800");
                callback.onSucceed(dict);
            }
            return;
        }

        //去Map里找出来正常步骤
        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        // Single-element arrays let the anonymous callbacks update the count and error text.
        // Completion is judged against deviceCount, which is read once before any request is sent.
        // With zero devices no request goes out and the caller's callback never fires.
        final int[] count = {0};
        // Failure is decided only by this text being non-empty. It holds the message of the last
        // non-zero result, so later failures overwrite earlier ones. The caller always receives
        // code 1 with that message.
        String[] totalError = {""};
        final Map retDict = new ConcurrentHashMap();
        // When a MAC is given, only the first connected device with that exact MAC is asked, and
        // the return below stops the search. If no connected device matches, neither onSucceed nor
        // onFailed is ever called.
        if (!TextUtils.isEmpty(devMacAddress)) { //只找这个
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice iDevice = iterator.next();
                if (devMacAddress.equals(iDevice.bluetoothDevice.getMacAddress())){
                    iDevice.readDeviceStatus(devMacAddress, new ZPBizCallbackHW.ReadDeviceStatusCallback() {
                        @Override
                        public void onResult(Map<String, String> dict, int resultCode, String resultMsg) {
                            if (resultCode != 0) {
                                totalError[0] = resultMsg;
                            }
                            count[0]++;
                            // 只取结果中的第一项
                            Iterator<String> keyIterator = dict.keySet().iterator();
                            if (keyIterator.hasNext()) {
                                String keyStr = keyIterator.next();
                                retDict.put(keyStr, dict.get(keyStr));
                            }

                            // Only one device was asked, so its single response completes the
                            // request.
                            if (count[0] >= 1) {
                                if (TextUtils.isEmpty(totalError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, totalError[0]);
                                    }
                                }
                            }
                        }
                    });
                    return;
                }
            }
        } else {
            // Every connected device is asked, each with its own MAC. The merged map is delivered
            // once the response count reaches the deviceCount snapshot.
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice iDevice = iterator.next();
                iDevice.readDeviceStatus(iDevice.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.ReadDeviceStatusCallback() {
                    @Override
                    public void onResult(Map<String, String> dict, int resultCode, String resultMsg) {
                        if (resultCode != 0) {
                            totalError[0] = resultMsg;
                        }
                        count[0]++;
                        // 只取结果中的第一项
                        Iterator iterator = dict.keySet().iterator();
                        if (iterator.hasNext()) {
                            String keyStr = (String) iterator.next();

                            retDict.put(keyStr, dict.get(keyStr));
                        }
                        if (count[0] >= deviceCount) {  // 回调一次
                            if (TextUtils.isEmpty(totalError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, totalError[0]);
                                }
                            }
                        }
                    }
                });

            }
        }

    }

    /**
     * With no connected device this returns 100. Otherwise it returns the first device's value
     * clamped to 1..100, so 0 becomes 1 and 150 becomes 100.
     */
    public int readPointSpeedPercent() {
        if (ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size() < 1) return 100;
        int returnSpeed = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().get(0).readPointSpeedPercent();
        int speed = returnSpeed < 1 ? 1 : returnSpeed;
        speed = speed > 100 ? 100 : speed;
        return speed;
    }

    /**
     * 按下标读取点数据
     *
     * @param index
     * @param callback
     */
    public void readPoints(int index, ZPBizCallback.ReadPointsCallback callback) {
        // Only indexes 0-5 are accepted. Others fail at once with code 1 before any device is
        // contacted.
        if (index < 0 || index > 5) {
            if (callback != null) {
                callback.onFailed(1, "读取点数据异常");
            }
            return;
        }
        //去Map里找出来
        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};
        final Map retDict = new ConcurrentHashMap();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.readPoints(index, new ZPBizCallbackHW.ReadPointsCallback() {
                @Override
                public void onResult(List<ZPPointModel> points, int resultCode, String resultMsg) {
                    // The shared instance lock serialises the counter and error updates from all
                    // device callbacks. The completion check below reads count outside the lock.
                    synchronized (lock) {
                        if (resultCode != 0) {
                            totalError[0] = resultMsg;
                        }
                        count[0]++;
                        // Results are keyed by the responding device's MAC with the whole point
                        // list as the value, instead of the first-key merge used elsewhere.
                        retDict.put(iDevice.bluetoothDevice.getMacAddress(), points);
                    }
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed(index, retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 注册设备中心事件监听
     *
     * @param callback 结果和错误信息
     */
    public void registerDeviceCenterCallback(ZPBizCallback.RegisterDeviceCenterCallback callback) {
        // A later registration replaces the earlier callback, and passing null clears it.
        this.deviceCenterCallback = callback;
    }

    /**
     * 向云台发送滑轨类型
     *
     * @param callback 结果和错误信息
     */
    public void sendSliderTypeToPan(ZPBizCallback.SendSliderTypeCallback callback) {

        // Without both a slider and a pan connected, nothing is sent and success is reported
        // immediately.
        if (!ZPConnectListeningManager.getInstance().isExistSliderAndPan()) {
            if (callback != null) {
                callback.onSucceed();
            }
            return;
        }

        // Only the first connected device of slider type is sent. If none is found, null is passed
        // to every pan.
        ZPBaseTypeDevice sliderDevice = null;
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            if (iDevice.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSlider) {
                sliderDevice = iDevice;
                break;
            }
        }
        // The count and the loop both read getConnectPanDeviceList, so completion waits for every
        // pan listed at the time of the call.
        int deviceCount = ZPConnectListeningManager.getInstance().getConnectPanDeviceList().size();

        final int[] count = {0};
        String[] totalError = {""};

        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanDeviceList()) {
            device.sendSliderTypeToPan(sliderDevice, new ZPBizCallbackHW.SendSliderTypeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });
        }
    }



    /**
     * 矩阵模式的CMOS比例与焦距
     *
     * @param mode     模式
     * @param callback 结果和错误信息
     */
    public void setCMOSRatioFocalMatrixMode(int mode, String text1, String text2, ZPBizCallback.SetCMOSMatrixModeCallback callback) {
        // Matrix-mode settings go to getConnectPanAllDeviceList. The panoramic variants below use
        // getConnectPanHDeviceList instead. An empty list means no callback.
        int deviceCount = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();

        final int[] count = {0};
        String[] totalError = {""};

        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
            device.setCMOSRatioFocalMatrixMode(mode, text1, text2, new ZPBizCallbackHW.SetCMOSMatrixModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 全景模式的CMOS比例与焦距
     *
     * @param mode     模式
     * @param callback 结果和错误信息
     */
    public void setCMOSRatioFocalPanoramicMode(int mode, String text1, String text2, ZPBizCallback.SetCMOSPanoramicModeCallback callback) {
        // Only devices in getConnectPanHDeviceList are addressed and counted.
        int deviceCount = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList().size();

        final int[] count = {0};
        String[] totalError = {""};

        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
            device.setCMOSRatioFocalPanoramicMode(mode, text1, text2, new ZPBizCallbackHW.SetCMOSPanoramicModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }
    }


    /**
     * 固件App点数据创建
     *
     * @param pointData data
     * @param pointType 类型
     */
    public void setCreatePointDataByFirmware(String macAddress, String pointData, String pointType) {
        // pointData needs at least 16 characters. Character 0 and characters 2-3 are parsed but
        // unused. Character 1 is a flag. Characters 4-7 (substring(4, 8)) give the speed.
        // Characters 8-15 (substring(8, 16)) are kept as the step text, unparsed. Anything past 16
        // characters is ignored.
        if (TextUtils.isEmpty(pointData) || pointData.length() < 16) {
            LogUtil.log("createPointByFirmware-data--exception");
            return;
        }
        //先取对应得Device
        ZPBaseTypeDevice currentDevice = ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(macAddress);
        if (currentDevice == null) {
            LogUtil.log("createPointByFirmware---ZPBaseTypeDevice--null");
            return;
        }
        // The movement guard depends on pointType. A null or empty type, or "01", checks
        // startMovingDevDict key 1. "02" checks key 2. Any other type skips the guard. A point
        // that arrives while its flag is true is dropped.
        if (!TextUtils.isEmpty(pointType) && !"01".equals(pointType)) {
            if ("02".equals(pointType)) {
                if (currentDevice.startMovingDevDict.get(2) != null) {
                    if (currentDevice.startMovingDevDict.get(2)) {
                        LogUtil.log("createPointByFirmware---摇杆-02--isStartMoving");
                        return;
                    }
                }
            }
        } else {
            if (currentDevice.startMovingDevDict.get(1) != null) {
                if (currentDevice.startMovingDevDict.get(1)) {
                    LogUtil.log("createPointByFirmware---摇杆--isStartMoving");
                    return;
                }
            }
        }

        // The list at key 1 is created before any parsing, so it exists even if nothing else is
        // stored. Single sliders also get a list at key 2.
        if (currentDevice.pointsDict.get(1) == null) {
            currentDevice.pointsDict.put(1, new ArrayList<>());
        }
        long bit1 = ByteUtil.hexStr2decimal(pointData.substring(0, 1));//暂无使用
        int bit2 = (int) ByteUtil.hexStr2decimal(pointData.substring(1, 2));
        long bit3 = ByteUtil.hexStr2decimal(pointData.substring(2, 3));//暂无使用
        long bit4 = ByteUtil.hexStr2decimal(pointData.substring(3, 4));//暂无使用
        int speed = (int) ByteUtil.hexStr2decimal(pointData.substring(4, 8));
        String step = new String(pointData.substring(8, 16));

        if (currentDevice instanceof ZPSliderSingleTypeDevice) {
            if (currentDevice.pointsDict.get(2) == null) {
                currentDevice.pointsDict.put(2, new ArrayList<>());
            }

            // On a single slider, "01" fills the first speed/step pair and "02" the second. An
            // empty type passes the key-1 guard above but updates neither pair here; it only
            // ensures the lists exist.
            if ("01".equals(pointType)) {
                currentDevice.pointSpeedTemp = speed;
                currentDevice.pointStepTemp = step;
            } else if ("02".equals(pointType)) {
                currentDevice.pointSpeedTemp2 = speed;
                currentDevice.pointStepTemp2 = step;
            }
        } else {

            // On other devices pointType is not used. Speed is taken only when the flag character
            // is non-zero; otherwise the previous pointSpeedTemp is kept. The step is always
            // replaced.
            if (bit2 > 0) {
                currentDevice.pointSpeedTemp = speed;
            }

            currentDevice.pointStepTemp = step;
        }
    }
    /**
     * FPS相机模式
     *
     * @param type     类型
     * @param callback 结果和错误信息
     */
    public void setFPSCameraMode(int type, ZPBizCallback.SetFPSCameraModeCallback callback) {
        // The single-device flag is read once and passed to every device, so all devices in one
        // call see the same value.
        boolean isOnlySlider = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.setFPSCameraMode(type, isOnlySlider, new ZPBizCallbackHW.SetFPSCameraModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }

    }




    /**
     * FPS自定义模式
     *
     * @param minute   时间
     * @param callback 结果和错误信息
     */
    public void setFPSCustomMode(int minute, ZPBizCallback.SetFPSCustomModeCallback callback) {
        boolean isOnlySlider = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.setFPSCustomMode(minute, isOnlySlider, new ZPBizCallbackHW.SetFPSCustomModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * FPS智能模式
     *
     * @param second   时间
     * @param callback         结果和错误信息
     */
    public void setFPSSmartMode(int second, ZPBizCallback.SetFPSSmartModeCallback callback) {
        boolean isOnlySlider = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.setFPSSmartMode(second, isOnlySlider, new ZPBizCallbackHW.SetFPSSmartModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }

    }



    /**
     * 定格模式
     *
     * @param type     类型
     * @param callback 结果和错误信息
     */
    public void setFPSStopMode(int type, ZPBizCallback.SetFPSStopModeCallback callback) {
        boolean isOnlySlider = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.setFPSStopMode(type, isOnlySlider, new ZPBizCallbackHW.SetFPSStopModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }

    }

    /**
     * 固件点设置点位
     *
     * @param pointIndex     点位
     * @param callback 结果和错误信息
     */
    public void setFwSettingPointMode(int pointIndex, ZPBizCallback.SetFwSettingPointModeCallback callback) {
        // Requests go to AllDeviceIterators, but completion counts getConnectAllDeviceList. The
        // callback fires at the right moment only when both cover the same devices.
        int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        final int[] count = {0};
        String[] totalError = {""};
        final Map retDict = new ConcurrentHashMap();
        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.setFwSettingPointMode(pointIndex, new ZPBizCallbackHW.SetFwSettingPointModeCallback() {
                @Override
                public void onResult(Map<String, String> dict, int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    // 只取结果中的第一项
                    Iterator iterator = dict.keySet().iterator();
                    if (iterator.hasNext()) {
                        String keyStr = (String) iterator.next();
                        retDict.put(keyStr, dict.get(keyStr));
                    }
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed(retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 快门自定义延时
     *
     * @param needTime 时间
     * @param callback 结果和错误信息
     */
    public void setIntervalTimeCustomMode(int needTime, ZPBizCallback.SetIntervalTimeCustomModeCallback callback) {
        // Like the FPS setters, this forwards the single-device flag and waits for every connected
        // device counted beforehand.
        boolean isOnlySlider = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            iDevice.setIntervalTimeCustomMode(needTime, isOnlySlider, new ZPBizCallbackHW.SetIntervalTimeCustomModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }

    }



    /**
     * 快门矩阵模式
     *
     * @param mode     模式
     * @param callback 结果和错误信息
     */
    public void setIntervalTimeMatrixMode(int mode, ZPBizCallback.SetIntervalTimeMatrixModeCallback callback) {
        // Matrix interval time is sent to every device in getConnectPanAllDeviceList, and
        // completion waits for that list's size.
        int deviceCount = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();

        final int[] count = {0};
        String[] totalError = {""};

        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
            device.setIntervalTimeMatrixMode(mode, new ZPBizCallbackHW.SetIntervalTimeMatrixModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 快门全景模式
     *
     * @param mode     模式
     * @param callback 结果和错误信息
     */
    public void setIntervalTimePanoramicMode(int mode, ZPBizCallback.SetIntervalTimePanoramicModeCallback callback) {
        // Panoramic interval time is limited to getConnectPanHDeviceList, mirroring
        // setCMOSRatioFocalPanoramicMode.
        int deviceCount = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList().size();

        final int[] count = {0};
        String[] totalError = {""};

        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
            device.setIntervalTimePanoramicMode(mode, new ZPBizCallbackHW.SetIntervalTimePanoramicModeCallback() {
                @Override
                public void onResult(int resultCode, String resultMsg) {
                    if (resultCode != 0) {
                        totalError[0] = resultMsg;
                    }
                    count[0]++;
                    if (count[0] >= deviceCount) {  // 回调一次
                        if (TextUtils.isEmpty(totalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, totalError[0]);
                            }
                        }
                    }
                }
            });

        }
    }


}
