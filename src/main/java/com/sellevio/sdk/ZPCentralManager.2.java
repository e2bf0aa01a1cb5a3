package com.sellevio.sdk;

import android.text.TextUtils;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.server.ZPFirmwareModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPHardwareDeviceType;
import com.sellevio.sdk.states.ZPStartModeListeningStatus;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.LogUtil;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ZPCentralManager {
    private static ZPCentralManager sInstance;


    /**
     * addrList is an output parameter and must be non-null and mutable. With no connected devices,
     * this returns before clear(), so the list keeps whatever the caller put in it. The method
     * returns true only when at least one address was collected, and only in the branches that
     * check for that.
     */
    private boolean checkPanUpgradeDowngrade(List<String> addrList) {
        if (ZPConnectListeningManager.getInstance().getConnectDeviceList().isEmpty()) {
            return false;
        }
        addrList.clear();
        if (ZPConnectListeningManager.getInstance().isExistSlider()) {
            if (ZPConnectListeningManager.getInstance().isExistSlider2()) {
                // Pan3 devices are collected, but this combination never reports an upgrade
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice d = iterator.next();
                    if (d.deviceTypeSpec == ZPHardwareDeviceType.ZPHardwareDevicePan3) {
                        addrList.add(d.bluetoothDevice.getMacAddress());
                    }
                }
            } else if (ZPConnectListeningManager.getInstance().isExistSlider4()) {
                // With Slider4, only Pan devices that ZPFWVersionHelper flags against that slider
                // are collected.
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice d = iterator.next();
                    if (d.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                        if (ZPFWVersionHelper.getInstance().Slider4AndCheckLowerPan(d)) {
                            addrList.add(d.bluetoothDevice.getMacAddress());
                        }
                    }
                }
                if (!addrList.isEmpty()) {
                    return true;
                }
            } else if (ZPConnectListeningManager.getInstance().isExistSliderEVO()) {
                // With SliderEVO, Pan devices are filtered by the matching helper check.
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice d = iterator.next();
                    if (d.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                        if (ZPFWVersionHelper.getInstance().SliderEVOAndCheckLowerPan(d)) {
                            addrList.add(d.bluetoothDevice.getMacAddress());
                        }
                    }
                }
                if (!addrList.isEmpty()) {
                    return true;
                }
            } else {
                // Any other slider combination collects Pan2 devices by hardware type.
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice d = iterator.next();
                    if (d.deviceTypeSpec == ZPHardwareDeviceType.ZPHardwareDevicePan2) {
                        addrList.add(d.bluetoothDevice.getMacAddress());
                    }
                }
                if (!addrList.isEmpty()) {
                    return true;
                }
            }
        } else if (ZPConnectListeningManager.getInstance().is2PanSingleAxis()) {
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice d = iterator.next();
                if (d.deviceTypeSpec == ZPHardwareDeviceType.ZPHardwareDevicePan2) {
                    addrList.add(d.bluetoothDevice.getMacAddress());
                }
            }
            if (!addrList.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when the device firmware matches serverVersion, meaning no update is offered.
     * localVersionReal is read as two-character fields through ByteUtil.hexStr2decimal. Six or
     * more characters give major.minor.build, and anything past six is ignored. Four or five
     * characters give major.minor. Shorter input leaves localVersion empty.
     */
    private boolean checkVersion(String serverVersion, String localVersionReal) {
        String localVersion = "";
        try {
            if (!TextUtils.isEmpty(localVersionReal) && localVersionReal.length() >= 6) {
                String hexMajorVersion = localVersionReal.substring(0, 2);
                String hexMinorVersion = localVersionReal.substring(2, 4);
                String hexBuildVersion = localVersionReal.substring(4, 6);
                long mv = (int) ByteUtil.hexStr2decimal(hexMajorVersion);
                long mv1 = (int) ByteUtil.hexStr2decimal(hexMinorVersion);
                long mv2 = (int) ByteUtil.hexStr2decimal(hexBuildVersion);
                localVersion = mv + "." + mv1 + "." + mv2;
            }else if(!TextUtils.isEmpty(localVersionReal) && localVersionReal.length() >= 4){
                String hexMajorVersion = localVersionReal.substring(0, 2);
                String hexMinorVersion = localVersionReal.substring(2, 4);
                long mv = (int) ByteUtil.hexStr2decimal(hexMajorVersion);
                long mv1 = (int) ByteUtil.hexStr2decimal(hexMinorVersion);
                localVersion = mv + "." + mv1;
            }
            LogUtil.log("-version-cmp-ahead:" + serverVersion + "," + localVersion);

            // compare only as many characters as the shorter version string has
            if (serverVersion.length() > localVersion.length()) {
                serverVersion = serverVersion.substring(0, localVersion.length());
            } else if (serverVersion.length() < localVersion.length()) {
                localVersion = localVersion.substring(0, serverVersion.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.log("-version-cmp:" + serverVersion + "," + localVersion);
        return (serverVersion.equals(localVersion));
    }

    /**
     * Lazily creates the single shared instance on first use. The second null check inside the
     * lock stops two threads that passed the first check from both creating it.
     */
    public static ZPCentralManager getInstance() {
        if (sInstance == null) {
            synchronized (ZPCentralManager.class) {
                if (sInstance == null) {
                    sInstance = new ZPCentralManager();
                }
            }
        }
        return sInstance;
    }

    private void onListenBackStart(ZPBizCallback.StartVideoModeCallback callback) {
        if (callback != null) {
            // The listener receives the enum ordinal. Reordering ZPStartModeListeningStatus
            // changes the number sent.
            callback.onListening(ZPStartModeListeningStatus.StatusBackToStart.ordinal());
        }
    }

    /**
     * Sorts the caller's list in place, in natural String order, and joins the entries with no
     * separator. For example, ["b", "a"] gives "ab". A null or empty list gives "".
     */
    private String sortList(List<String> mListData) {
        if (null != mListData && !mListData.isEmpty()) {
            Collections.sort(mListData, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return o1.compareTo(o2);
                }
            });
            StringBuffer mStrbuf = new StringBuffer();
            for (String data : mListData) {
                mStrbuf.append(data);
            }
            return mStrbuf.toString();
        } else {
            return "";
        }
    }

    /**
     * The callback always receives onSucceed, never onFailed. Only hasNew differs between the
     * cases.
     */
    private void toCheckDfuVersion(ZPBaseTypeDevice device, String version, ZPBizCallback.QueryFirmwareCallback callback) {
        String deviceVersion;
        // A non-empty commVersion takes precedence over the version read from the Bluetooth
        // device.
        if (TextUtils.isEmpty(device.commVersion)) {
            deviceVersion = device.bluetoothDevice.getVersion();
        } else {
            deviceVersion = device.commVersion;
        }
        // Slider2 devices are always reported as up to date, whatever their version. This check
        // must stay ahead of the version comparison.
        if (device.deviceTypeSpec == ZPHardwareDeviceType.ZPHardwareDeviceSlider2) {
            ZPFirmwareModel model = new ZPFirmwareModel();
            model.deviceAddress = device.bluetoothDevice.getMacAddress();
            model.serverVersion = version;
            model.hasNew = false;
            if (null != callback) {
                callback.onSucceed(model);
            }
            return;
        }
        if (checkVersion(version, deviceVersion)) {
            ZPFirmwareModel model = new ZPFirmwareModel();
            model.deviceAddress = device.bluetoothDevice.getMacAddress();
            model.serverVersion = version;
            model.hasNew = false;
            if (null != callback) {
                callback.onSucceed(model);
            }
            return;
        } else {
            ZPFirmwareModel model = new ZPFirmwareModel();
            model.deviceAddress = device.bluetoothDevice.getMacAddress();
            model.serverVersion = version;
            model.hasNew = true;
            if (null != callback) {
                callback.onSucceed(model);
            }
            return;
        }
    }

    public void actionExitStopMode() {
        // Single-device mode is read once and passed to each device. size is also read once,
        // before any reply.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            // The request is sent to every connected device, and each reply is counted. Error
            // messages are collected but are not passed on.
            iterator.next().actionExitStopMode(isSingleMode, new ZPBizCallbackHW.ExitStopModeCallback() {
                @Override
                public void onResult(int error, String errorMsg) {
                    LogUtil.log("-central---actionExitStopMode");
                    if (error != 0) {
                        existError[0] = errorMsg;
                    }
                    // size was read before iterating, and every reply from the size-th on passes
                    // this test. The final step runs once only when exactly size replies arrive.
                    // With no connected devices it never runs.
                    if (++count[0] >= size) {
                        // all devices have answered; the outcome is not passed on
                    }
                }
            });
        }
    }

    public void actionLoopWithMode(int mode, boolean isLoop, ZPBizCallback.LoopWithModeCallback callback) {
        // size is taken before iterating. The callback may be null, as the mode starters pass.
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            iterator.next().actionLoopWithMode(mode, isLoop, new ZPBizCallbackHW.LoopWithModeCallback() {
                @Override
                public void onResult(int error, String errorMsg) {
                    // Only the last non-empty error message is kept. A nonzero error with an empty
                    // message leaves existError empty, so it is reported as success.
                    if (error != 0) {
                        existError[0] = errorMsg;
                    }
                    // The outcome is reported only after every counted device has replied. If a
                    // device never answers, the callback is never invoked. Failures always carry
                    // code 1.
                    if (++count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if (null != callback) {
                                callback.onSucceed();
                            }
                        } else {
                            if (null != callback) {
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Every reply counts toward completion, including failed ones. Only the last error message is
     * reported.
     */
    public void actionReadyStartStopMode(ZPBizCallback.ReadyStartStopModeCallback callback) {
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        if (isSingleMode) {
            // count tracks the back-to-start replies and count2 tracks the stop-mode replies.
            // Sharing one counter would end the second phase early, because the first phase has
            // already reached size.
            final int[] count2 = {0};
            // get(0) requires at least one connected device. The low-version check is taken from
            // the first device only.
            boolean lowVersion = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0).isSingleAndLowVersion(true);
            if (lowVersion) {
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    iterator.next().actionReadyStartStopMode(isSingleMode, new ZPBizCallbackHW.EnterStopModeCallback() {
                        @Override
                        public void onResult(int error, String errorMsg) {
                            LogUtil.log("-central---actionReadyStartStopMode");
                            if (error != 0) {
                                existError[0] = errorMsg;
                            }
                            if (++count[0] >= size) {
                                if (TextUtils.isEmpty(existError[0])) {
                                    if (null != callback) {
                                        callback.onSucceed();
                                    }
                                } else {
                                    if (null != callback) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // first bring every device back to the start, then enter stop mode
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    iterator.next().backToStartStopMode(new ZPBizCallbackHW.BackToStartStopModeCallback() {
                        @Override
                        public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                            LogUtil.log("-central---backToStartStopMode");
                            // The second phase starts once all back-to-start replies are in,
                            // whatever their error. Errors from this phase are not recorded and
                            // never reach the callback.
                            if (++count[0] >= size) {
                                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                while (iterator.hasNext()) {
                                    iterator.next().actionReadyStartStopMode(isSingleMode, new ZPBizCallbackHW.EnterStopModeCallback() {
                                        @Override
                                        public void onResult(int error, String errorMsg) {
                                            LogUtil.log("-central---actionReadyStartStopMode");
                                            if (error != 0) {
                                                existError[0] = errorMsg;
                                            }
                                            if (++count2[0] >= size) {
                                                if (TextUtils.isEmpty(existError[0])) {
                                                    if (null != callback) {
                                                        callback.onSucceed();
                                                    }
                                                } else {
                                                    if (null != callback) {
                                                        callback.onFailed(1, existError[0]);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // The multi-device path always uses the two-phase sequence, with no low-version check.
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                iterator.next().backToStartStopMode(new ZPBizCallbackHW.BackToStartStopModeCallback() {
                    @Override
                    public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                        LogUtil.log("-central---backToStartStopMode");
                        if (++count[0] >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                iterator.next().actionReadyStartStopMode(isSingleMode, new ZPBizCallbackHW.EnterStopModeCallback() {
                                    @Override
                                    public void onResult(int error, String errorMsg) {
                                        LogUtil.log("-central---actionReadyStartStopMode");
                                        if (error != 0) {
                                            existError[0] = errorMsg;
                                        }
                                        if (++count2[0] >= size) {
                                            if (TextUtils.isEmpty(existError[0])) {
                                                if (null != callback) {
                                                    callback.onSucceed();
                                                }
                                            } else {
                                                if (null != callback) {
                                                    callback.onFailed(1, existError[0]);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * This mirrors actionReadyStartStopMode but uses the camera-mode device calls.
     */
    public void actionStartCameraMode(ZPBizCallback.StartCameraModeCallback callback) {
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        if (isSingleMode) {
            // Two counters keep the back-to-start phase and the camera-mode phase from sharing a
            // count.
            final int[] count2 = {0};
            // get(0) requires at least one connected device, and only the first device decides the
            // path.
            boolean lowVersion = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0).isSingleAndLowVersion(true);
            // Low-version single devices use actionStartCameraMode directly, without first going
            // back to the start.
            if (lowVersion) {
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    iterator.next().actionStartCameraMode(isSingleMode, new ZPBizCallbackHW.StartCameraModeCallback() {
                        @Override
                        public void onResult(int error, String errorMsg) {
                            LogUtil.log("-central---actionStartCameraMode");
                            if (error != 0) {
                                existError[0] = errorMsg;
                            }
                            if (++count[0] >= size) {
                                if (TextUtils.isEmpty(existError[0])) {
                                    if (null != callback) {
                                        callback.onSucceed();
                                    }
                                } else {
                                    if (null != callback) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }
                    });
                }
            } else {
                // first bring every device back to the start, then start the linked camera mode
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    iterator.next().backToStartCameraMode(new ZPBizCallbackHW.BackToStartCameraModeCallback() {
                        @Override
                        public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                            LogUtil.log("-central---backToStartCameraMode");
                            // The back-to-start result is ignored. Only errors from
                            // actionStartLinkageCameraMode decide success or failure.
                            if (++count[0] >= size) {
                                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                while (iterator.hasNext()) {
                                    iterator.next().actionStartLinkageCameraMode(isSingleMode, new ZPBizCallbackHW.StartCameraModeCallback() {
                                        @Override
                                        public void onResult(int error, String errorMsg) {
                                            LogUtil.log("-central---actionStartCameraMode");
                                            if (error != 0) {
                                                existError[0] = errorMsg;
                                            }
                                            if (++count2[0] >= size) {
                                                if (TextUtils.isEmpty(existError[0])) {
                                                    if (null != callback) {
                                                        callback.onSucceed();
                                                    }
                                                } else {
                                                    if (null != callback) {
                                                        callback.onFailed(1, existError[0]);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        } else {
            // The multi-device path always goes back to the start first, then uses the linkage
            // camera mode.
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                iterator.next().backToStartCameraMode(new ZPBizCallbackHW.BackToStartCameraModeCallback() {
                    @Override
                    public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                        LogUtil.log("-central---backToStartCameraMode");
                        if (++count[0] >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                iterator.next().actionStartLinkageCameraMode(isSingleMode, new ZPBizCallbackHW.StartCameraModeCallback() {
                                    @Override
                                    public void onResult(int error, String errorMsg) {
                                        LogUtil.log("-central---actionStartCameraMode");
                                        if (error != 0) {
                                            existError[0] = errorMsg;
                                        }
                                        if (++count2[0] >= size) {
                                            if (TextUtils.isEmpty(existError[0])) {
                                                if (null != callback) {
                                                    callback.onSucceed();
                                                }
                                            } else {
                                                if (null != callback) {
                                                    callback.onFailed(1, existError[0]);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

    public void actionStartCustomMode(boolean isLoop, ZPBizCallback.StartCustomModeCallback callback) {
        // Flashing is stopped first, and the custom mode starts only if that succeeds. A
        // stopFlashing failure is passed to the caller unchanged.
        ZPCentralManager.getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
                actionStartCustomModeDid(isLoop, callback);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void actionStartMatrixMode(boolean isLoop, ZPBizCallback.StartMatrixModeCallback callback) {
        // size comes from the first call to getConnectPanAllDeviceList. The stop loop fetches the
        // list again. With an empty list, nothing runs and the callback is never invoked.
        final int size = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();
        final int[] count = {0};
        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
            device.actionStartMatrixMode(isLoop, new ZPBizCallbackHW.StartMatrixModeCallback() {
                @Override
                public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                    LogUtil.log("central--actionStartMatrixMode-single");
                    // Once all devices have replied, matrix mode is stopped on every device. The
                    // callback gets the isSetupStatus of the last reply and always error 0, so
                    // per-device errors are not passed on.
                    if (++count[0] >= size) {
                        //停止matrix
                        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
                            device.actionStopMatrixMode(new ZPBizCallbackHW.StopMatrixModeCallback() {
                                @Override
                                public void onResult(int error, String errorMsg) {
                                    LogUtil.log("central--actionStopMatrixMode");
                                }
                            });
                        }
                        // The captured callback is read once here before the null check.
                        ZPBizCallback.StartMatrixModeCallback callbackCopy = callback;
                        if (null != callbackCopy) {
                            callbackCopy.onResult(isSetupStatus, 0, "");
                        }
                    }
                }
            });
        }
    }

    public void actionStartPanoramicMode(boolean isLoop, ZPBizCallback.StartPanoramicModeCallback callback) {
        // Only devices from getConnectPanHDeviceList take part. With none, the callback is never
        // invoked.
        for (ZPBaseTypeDevice dev : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
            dev.actionStartPanoramicMode(isLoop, new ZPBizCallbackHW.StartPanoramicModeCallback() {
                @Override
                public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                    LogUtil.log("central--actionStartPanoramicMode-single");
                    // Replies with isSetupStatus false, and their errors, are dropped. The
                    // callback runs once for each device that reports true, so it can fire several
                    // times.
                    if (isSetupStatus) {
                        dev.actionStopPanoramicMode(new ZPBizCallbackHW.StopPanoramicModeCallback() {
                            //停止PanoramicMode
                            @Override
                            public void onResult(int error, String errorMsg) {
                                LogUtil.log("central--actionStopPanoramicMode");
                            }
                        });
                        ZPBizCallback.StartPanoramicModeCallback callbackCopy = callback;
                        if (null != callbackCopy) {
                            callbackCopy.onResult(isSetupStatus, 0, "");
                        }
                    }
                }
            });
        }
    }

    public void actionStartPreviewMode(boolean isLoop, ZPBizCallback.StartPreviewModeCallback callback) {
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
                // The loop command is sent without waiting for its result, since its callback is
                // null. The preview start is issued right after it, so neither its order nor its
                // success is tied to the loop setting.
                actionLoopWithMode(0, isLoop, null);
                actionStartPreviewModeDid(isLoop, callback);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void actionStartSmartMode(boolean isLoop, ZPBizCallback.StartSmartModeCallback callback) {
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
                // Unlike preview and video, smart mode sends no loop command before starting.
                actionStartSmartModeDid(isLoop, callback);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public void actionStartVideoMode(boolean isLoop, ZPBizCallback.StartVideoModeCallback callback) {
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
                // Same as preview: the loop mode is sent without awaiting its result before the
                // video mode starts.
                actionLoopWithMode(0, isLoop, null);
                actionStartVideoModeDid(isLoop, callback);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (null != callback) {
                    callback.onFailed(errorCode, errorMessage);
                }
            }
        });
    }
}
