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
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK的管理类，统一入口
 *
 */
public class ZPCentralManager {

    /**
     * checkSelectDone resets this to false.
     */
    private boolean stopFlashingOneTimeFlag = false;

    /**
     * 離開自定義模式
     */
    public void actionStopCustomMode() {

        // In single-device mode the command is chosen per device: low-version single devices get
        // the plain stop command and all others get the linkage one. Only linkage replies are
        // counted, so the "--all" log appears once those replies reach totalCount.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        // The counter is held in an array so the anonymous callbacks can increment it. It is
        // compared with the connected count captured just above.
        final int[] cccc = {0};
        if (isSingleMode) {
            ZPBaseTypeDevice panDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                if (tempDevice.isSingleAndLowVersion(true)) {
                    tempDevice.actionStopCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopCustomMode");
                        }
                    });
                } else {
                    tempDevice.actionStopLinkageCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopCustomMode");
                            cccc[0]++;
                            if (cccc[0] >= totalCount) {
                                LogUtil.log("-central---actionStopCustomMode--all");
                            }
                        }
                    });
                }
            }

        } else {
            // Multi-device mode sends the linkage command to every connected device.
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                tempDevice.actionStopLinkageCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                    @Override
                    public void onResult(int status, String error) {
                        LogUtil.log("-central---actionStopCustomMode");
                        cccc[0]++;
                        if (cccc[0] >= totalCount) {
                            LogUtil.log("-central---actionStopCustomMode--all");
                        }
                    }
                });
            }
        }
    }




    /**
     * 離開智能取景模式
     */
    public void actionStopSmartMode() {

        // Same per-device choice as actionStopCustomMode. Results are only logged.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        if (isSingleMode) {
            ZPBaseTypeDevice panDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                if (tempDevice.isSingleAndLowVersion(true)) {
                    tempDevice.actionStopSmartMode(new ZPBizCallbackHW.StopSmartModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopSmartMode");
                        }
                    });
                } else {
                    tempDevice.actionStopLinkageSmartMode(new ZPBizCallbackHW.StopSmartModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopSmartMode");
                            cccc[0]++;
                            if (cccc[0] >= totalCount) {
                                LogUtil.log("-central---actionStopSmartMode--all");
                            }
                        }
                    });
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                tempDevice.actionStopLinkageSmartMode(new ZPBizCallbackHW.StopSmartModeCallback() {
                    @Override
                    public void onResult(int status, String error) {
                        LogUtil.log("-central---actionStopSmartMode");
                        cccc[0]++;
                        if (cccc[0] >= totalCount) {
                            LogUtil.log("-central---actionStopSmartMode--all");
                        }
                    }
                });
            }
        }
    }

    /**
     * 暫停预览模式
     */
    public void actionStopPreviewMode() {

        // Same per-device choice as actionStopCustomMode. Results are only logged.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        if (isSingleMode) {
            ZPBaseTypeDevice panDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                if (tempDevice.isSingleAndLowVersion(true)) {
                    tempDevice.actionStopPreviewMode(new ZPBizCallbackHW.StopPreviewModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopPreviewMode");
                        }
                    });
                } else {
                    tempDevice.actionStopLinkagePreviewMode(new ZPBizCallbackHW.StopPreviewModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopPreviewMode");
                            cccc[0]++;
                            if (cccc[0] >= totalCount) {
                                LogUtil.log("-central---actionStopPreviewMode--all");
                            }
                        }
                    });
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                tempDevice.actionStopLinkagePreviewMode(new ZPBizCallbackHW.StopPreviewModeCallback() {
                    @Override
                    public void onResult(int status, String error) {
                        LogUtil.log("-central---actionStopPreviewMode");
                        cccc[0]++;
                        if (cccc[0] >= totalCount) {
                            LogUtil.log("-central---actionStopPreviewMode--all");
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止拍照模式
     * 单设备模式下只对第一个连接的设备发送
     */
    public void actionStopCameraMode() {

        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        if (isSingleMode) {
            // Single-device mode sends only to the first device from the iterator. The plain or
            // linkage command is chosen from the version check on the first entry of
            // getConnectDeviceList.
            ZPBaseTypeDevice panDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            if (panDevice.isSingleAndLowVersion(true)) {
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                if (iterator.hasNext()) {
                    ZPBaseTypeDevice tempDevice = iterator.next();
                    tempDevice.actionStopCameraMode(new ZPBizCallbackHW.StopCameraModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopCameraMode");
                        }
                    });
                }
            } else {
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                if (iterator.hasNext()) {
                    ZPBaseTypeDevice tempDevice = iterator.next();
                    tempDevice.actionStopLinkageCameraMode(new ZPBizCallbackHW.StopCameraModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopLinkageCameraMode");
                            cccc[0]++;
                            if (cccc[0] >= totalCount) {
                                LogUtil.log("-central---actionStopLinkageCameraMode--all");
                            }
                        }
                    });
                }
            }

        } else {
            // Multi-device mode sends the linkage command to every connected device.
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                tempDevice.actionStopLinkageCameraMode(new ZPBizCallbackHW.StopCameraModeCallback() {
                    @Override
                    public void onResult(int status, String error) {
                        LogUtil.log("-central---actionStopLinkageCameraMode");
                        cccc[0]++;
                        if (cccc[0] >= totalCount) {
                            LogUtil.log("-central---actionStopLinkageCameraMode--all");
                        }
                    }
                });
            }
        }
    }

    /**
     * 停止录像模式
     */
    public void actionStopVideoMode() {

        // Same per-device choice as actionStopCustomMode. Results are only logged.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        if (isSingleMode) {
            ZPBaseTypeDevice panDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                if (tempDevice.isSingleAndLowVersion(true)) {
                    tempDevice.actionStopVideoMode(new ZPBizCallbackHW.StopVideoModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopVideoMode");
                        }
                    });
                } else {
                    tempDevice.actionStopLinkageVideoMode(new ZPBizCallbackHW.StopVideoModeCallback() {
                        @Override
                        public void onResult(int status, String error) {
                            LogUtil.log("-central---actionStopVideoMode");
                            cccc[0]++;
                            if (cccc[0] >= totalCount) {
                                LogUtil.log("-central---actionStopVideoMode--all");
                            }
                        }
                    });
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                tempDevice.actionStopLinkageVideoMode(new ZPBizCallbackHW.StopVideoModeCallback() {
                    @Override
                    public void onResult(int status, String error) {
                        LogUtil.log("-central---actionStopVideoMode");
                        cccc[0]++;
                        if (cccc[0] >= totalCount) {
                            LogUtil.log("-central---actionStopVideoMode--all");
                        }
                    }
                });
            }
        }
    }

    /**
     * 暫停天际景態模式
     */
    public void actionStopPanoramicMode() {

        // Sent to every device in getConnectPanHDeviceList. Replies are only logged and nothing is
        // reported back.
        ArrayList<ZPBaseTypeDevice> devices = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList();
        for (ZPBaseTypeDevice tempDevice : devices) {
            tempDevice.actionStopPanoramicMode(new ZPBizCallbackHW.StopPanoramicModeCallback() {
                @Override
                public void onResult(int status, String error) {
                    LogUtil.log("central--actionStopPanoramicMode");
                }
            });
        }
    }

    /**
     * 暂停矩阵模式
     */
    public void actionStopMatrixMode() {

        // Sent to every device in getConnectPanAllDeviceList. Replies are only logged and nothing
        // is reported back.
        ArrayList<ZPBaseTypeDevice> devices = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList();
        for (ZPBaseTypeDevice tempDevice : devices) {
            tempDevice.actionStopMatrixMode(new ZPBizCallbackHW.StopMatrixModeCallback() {
                @Override
                public void onResult(int status, String error) {
                    LogUtil.log("central--actionStopMatrixMode");
                }
            });
        }
    }





    //拍照模式，先停止闪烁再执行
    public void actionTakeCameraMode(final ZPBizCallback.TakeCameraModeCallback callback) {

        // Camera mode starts only after stopFlashing succeeds. A stopFlashing failure is passed to
        // callback unchanged and camera mode is not started.
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onFailed(int status, String error) {
                if (callback != null) {
                    callback.onFailed(status, error);
                }
            }

            @Override
            public void onSucceed() {
                actionTakeCameraModeDid(callback);
            }
        });
    }

    //停止模式，先停止闪烁再执行
    public void actionTakeStopMode(final ZPBizCallback.TakeStopModeCallback callback) {

        // Same order as camera mode. A stopFlashing failure is forwarded and actionTakeStopModeDid
        // is skipped.
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onFailed(int status, String error) {
                if (callback != null) {
                    callback.onFailed(status, error);
                }
            }

            @Override
            public void onSucceed() {
                actionTakeStopModeDid(callback);
            }
        });
    }


    /**
     * 关闭所有连接的设备
     */
    public void closeAllConnectDevice(final ZPBizCallback.CloseDeviceCallback callback) {

        // Completion waits for as many replies as getConnectAllDeviceList held at the start. With
        // no devices the callback is never made.
        final int existDeviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] cccc = {0};

        final String[] finalError = {""};
        // Collects the platformUuid of every reply, failed ones included, in the order the replies
        // arrive.
        final List retList = new ArrayList();
        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator.next();
            tempDevice.closeConnectDevice(tempDevice.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.CloseDeviceCallback() {
                @Override
                public void onResult(String platformUuid, int status, String error) {
                    // Any non-zero status makes the overall result a failure with code 1, carrying
                    // the last non-empty error. An empty error string still counts as success.
                    if (status != 0) {
                        finalError[0] = error;
                    }
                    cccc[0]++;
                    retList.add(platformUuid);
                    if (cccc[0] >= existDeviceCount) {
                        if (TextUtils.isEmpty(finalError[0])) {
                            if (callback != null) {
                                callback.onSucceed(retList);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, finalError[0]);
                            }
                        }
                    }
                }
            });
        }

    }



    /**
     * 检查所有连接的设备是否都有设备代号，是则设置外设代号
     */
    public void checkSelectDone(final ZPBizCallback.CheckSelectDoneCallback callback) {

        // Reset on every check, whatever the outcome.
        stopFlashingOneTimeFlag = false;
        // With exactly one connected device, the first entry of getConnectDeviceList is checked.
        // If it has a devCode it gets peripheralCodes "03" directly, instead of going through
        // setPeripheralCodes.
        if (ConnectDeviceCounter.getConnectDeviceCount() == 1) {
            ZPBaseTypeDevice panDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            if (!TextUtils.isEmpty(panDevice.devCode) && panDevice.devCode.length() > 0) {
                panDevice.peripheralCodes = "03";
                if (callback != null) {
                    callback.onComplete();
                }
            } else if (callback != null) {
                callback.onFailed(1, "没有设备代号 error");
            }
        } else {
            // setPeripheralCodes runs only when every connected device has a non-empty devCode.
            // One missing code fails with code 1 and nothing is set. If the iterator yields no
            // device, this stays true and onComplete is reported.
            boolean allHaveDevCode = true;
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                if (!TextUtils.isEmpty(tempDevice.devCode) && tempDevice.devCode.length() > 0) {
                    continue;
                }
                allHaveDevCode = false;
            }
            if (allHaveDevCode) {
                setPeripheralCodes();
                if (callback != null) {
                    callback.onComplete();
                }
            } else if (callback != null) {
                callback.onFailed(1, "没有设备代号 error");
            }
        }
    }

    /**
     * 检查云台是否需要升级或降级
     **/
    public void checkSyncUpdate(ZPBizCallback.CheckSyncUpdateCallback callback) {

        // panIds starts empty and is passed to checkPanUpgradeDowngrade. After that call returns,
        // the callback receives this same list together with the returned flag.
        ArrayList<String> panIds = new ArrayList<String>();
        boolean isUpdatePan = checkPanUpgradeDowngrade(panIds);
        if (callback != null) {
            callback.onUpdatePan(panIds, isUpdatePan);
        }
    }


    /**
     * 同步延遲模式
     */
    public void actionTakeSyncDeviceDelayMode() {

        ZPBaseTypeDevice syncDevice = null;
        // Uses the first device of type ZPDeviceTypeSynchronize among all devices. With none,
        // nothing is sent. The reply is ignored.
        Iterator<ZPBaseTypeDevice> iterator1 = AllDeviceIterators.getAllDeviceIterator();
        while (iterator1.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator1.next();
            if (tempDevice.deviceType == ZPDeviceType.ZPDeviceTypeSynchronize) {
                syncDevice = tempDevice;
                break;
            }
        }

        if (syncDevice != null) {
            syncDevice.actionTakeSyncDeviceDelayMode(new ZPBizCallbackHW.SendTakeDelayModeCallback() {
                @Override
                public void onResult(int status, String error) {

                }
            });
        }

    }


    /**
     * 同步暂停模式
     */
    public void actionTakeSyncDeviceStopMode() {

        ZPBaseTypeDevice syncDevice = null;
        // Same lookup as actionTakeSyncDeviceDelayMode: only the first synchronize device is used,
        // and its reply is ignored.
        Iterator<ZPBaseTypeDevice> iterator1 = AllDeviceIterators.getAllDeviceIterator();
        while (iterator1.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator1.next();
            if (tempDevice.deviceType == ZPDeviceType.ZPDeviceTypeSynchronize) {
                syncDevice = tempDevice;
                break;
            }
        }

        if (syncDevice != null) {
            syncDevice.actionTakeSyncDeviceStopMode(new ZPBizCallbackHW.SendTakeStopModeCallback() {
                @Override
                public void onResult(int status, String error) {

                }
            });
        }

    }

    /**
     * 同步录影模式
     */
    public void actionTakeSyncDeviceVideoMode() {

        ZPBaseTypeDevice syncDevice = null;
        // Same lookup as actionTakeSyncDeviceDelayMode: only the first synchronize device is used,
        // and its reply is ignored.
        Iterator<ZPBaseTypeDevice> iterator1 = AllDeviceIterators.getAllDeviceIterator();
        while (iterator1.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator1.next();
            if (tempDevice.deviceType == ZPDeviceType.ZPDeviceTypeSynchronize) {
                syncDevice = tempDevice;
                break;
            }
        }

        if (syncDevice != null) {
            syncDevice.actionTakeSyncDeviceVideoMode(new ZPBizCallbackHW.SendTakeVideoModeCallback() {
                @Override
                public void onResult(int status, String error) {

                }
            });
        }
    }

    /**
     * 改变云台方向
     */
    public void changePanDirection(boolean new_direction) {
        // Only a true value is forwarded, and only to connected devices of type ZPDeviceTypePan. A
        // false value returns without contacting any device.
        if (new_direction) {
            Iterator<ZPBaseTypeDevice> iterator2 = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator2.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator2.next();
                if (tempDevice.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                    tempDevice.changePanDirection(new_direction);
                }
            }
        }
    }

    /**
     * 改變點速度百分比(這是記錄值)
     */
    public void changePointSpeed(final int percent, final ZPBizCallback.ChangePointSpeedCallback callback) {

        // Every known device records the percent and refreshes its speed data before anything is
        // sent, not only the connected ones.
        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator.next();
            tempDevice.savePointSpeedPercent(percent);
            tempDevice.updateSpeedData();
        }

        // Both rounds compare their reply count against this snapshot, not against the live
        // connected count.
        final int currentCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        // Only the last non-empty error is kept. A failure that reports an empty error string is
        // treated as success.
        final String[] finalError = {""};
        final boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        Iterator<ZPBaseTypeDevice> iterator2 = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator2.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator2.next();
            tempDevice.changePointSpeed(percent, new ZPBizCallbackHW.ChangePointSpeedCallback() {
                @Override
                public void onResult(int status, String error) {
                    if (status != 0) {
                        finalError[0] = error;
                    }
                    cccc[0]++;
                    // Single-device mode reports the result here. Otherwise a second, peripheral
                    // round starts.
                    if (cccc[0] >= currentCount) {
                        if (isSingleMode) {
                            if (TextUtils.isEmpty(finalError[0])) {
                                if (callback != null) {
                                    callback.onSucceed();
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, finalError[0]);
                                }
                            }
                        } else {
                            final int[] cccc1 = {0};
                            final String[] finalError1 = {""};

                            ConcurrentHashMap<String, String> infoMaps = new ConcurrentHashMap<String, String>();
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice tempDevice = iterator.next();
                                // Multi-device mode only: once every connected device has answered
                                // the first round, one peripheral entry is built per target code
                                // from the first point of list 1 and of list 2. A null list is
                                // skipped. An empty list fails the whole call with code 1 and
                                // returns before any peripheral command is sent.
                                List<ZPPointModel> pans = tempDevice.pointsDict.get(1);
                                if (pans != null) {
                                    if (pans.size() > 0) {
                                        ZPPointModel one = pans.get(0);
                                        // The map key is devCode with every "0" removed, e.g.
                                        // "0102" becomes "12". A ZPSliderSingleTypeDevice whose
                                        // stripped code is longer than one character is keyed "1"
                                        // here and "3" for list 2. Any other device keeps the
                                        // stripped code for both lists.
                                        String aimDevCode = tempDevice.devCode.replace("0", "");
                                        if (aimDevCode.length() > 1 && tempDevice instanceof ZPSliderSingleTypeDevice) {
                                            aimDevCode = "1";
                                        }
                                        // The entry is "3002", then the key, then "0", then
                                        // decimal2fitHex(pointSpeed, 4). With key "1" it starts
                                        // "300210". Only the first point of the list contributes.
                                        String pointInfo1 = "3002" + aimDevCode + "0" + ByteUtil.decimal2fitHex(one.pointSpeed, 4);
                                        // Keys are shared across devices, so a later device with
                                        // the same stripped code replaces an earlier entry. For a
                                        // non-slider device the list 2 entry replaces the list 1
                                        // entry under the same key.
                                        infoMaps.put(aimDevCode, pointInfo1);
                                    } else {
                                        if (callback != null) {
                                            callback.onFailed(1, "changePointSpeed error");
                                        }
                                        return;
                                    }
                                }

                                List<ZPPointModel> pans2 = tempDevice.pointsDict.get(2);
                                if (pans2 != null) {
                                    if (pans2.size() > 0) {
                                        ZPPointModel two = pans2.get(0);
                                        String aimDevCode = tempDevice.devCode.replace("0", "");
                                        if (aimDevCode.length() > 1 && tempDevice instanceof ZPSliderSingleTypeDevice) {
                                            aimDevCode = "3";
                                        }
                                        String pointInfo2 = "3002" + aimDevCode + "0" + ByteUtil.decimal2fitHex(two.pointSpeed, 4);
                                        infoMaps.put(aimDevCode, pointInfo2);
                                    } else {
                                        if (callback != null) {
                                            callback.onFailed(1, "changePointSpeed error");
                                        }
                                        return;
                                    }
                                }

                            }

                            // Every connected device receives the same complete map. The callback
                            // fires once cccc1 reaches the count taken before the first round.
                            Iterator<ZPBaseTypeDevice> iterator1 = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator1.hasNext()) {
                                ZPBaseTypeDevice tempDevice = iterator1.next();
                                tempDevice.changePointSpeedPeripheral(percent, infoMaps, new ZPBizCallbackHW.ChangePointSpeedCallback() {
                                    @Override
                                    public void onResult(int status, String error) {
                                        if (status != 0) {
                                            finalError1[0] = error;
                                        }
                                        cccc1[0]++;
                                        if (cccc1[0] >= currentCount) {
                                            if (TextUtils.isEmpty(finalError1[0])) {
                                                if (callback != null) {
                                                    callback.onSucceed();
                                                }
                                            } else {
                                                if (callback != null) {
                                                    callback.onFailed(1, finalError1[0]);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }


                    }
                }
            });
        }
    }

    /**
     * 清除之前保存的点数据
     */
    public void cleanPoints(final ZPBizCallback.CleanPointsCallback callback) {


        // Replies are counted against this snapshot of the connected count. With zero connected
        // devices the callback never fires.
        int sendTotal = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] cccc = {0};
        final String[] finalError = {""};


        Iterator<ZPBaseTypeDevice> iterator1 = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator1.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator1.next();

            // Local point lists are cleared before the device is told to clean. With one entry
            // only key 1 is cleared, and with two entries keys 1 and 2 are cleared. Any other size
            // is left alone locally, but cleanPoints is still sent.
            if (tempDevice.pointsDict.size() == 1) {
                if (tempDevice.pointsDict.get(1) != null) {
                    tempDevice.pointsDict.get(1).clear();
                }
            } else if (tempDevice.pointsDict.size() == 2) {
                if (tempDevice.pointsDict.get(1) != null) {
                    tempDevice.pointsDict.get(1).clear();
                }
                if (tempDevice.pointsDict.get(2) != null) {
                    tempDevice.pointsDict.get(2).clear();
                }
            }

            // Every connected device is asked to clean, whether or not its local lists were
            // cleared above.
            tempDevice.cleanPoints(new ZPBizCallbackHW.CleanPointsCallback() {
                @Override
                public void onResult(int status, String error) {

                    if (status != 0) {
                        finalError[0] = error;
                    }
                    cccc[0]++;
                    if (cccc[0] >= sendTotal) {
                        if (TextUtils.isEmpty(finalError[0])) {
                            if (callback != null) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, finalError[0]);
                            }
                        }
                    }
                }
            });
        }


    }



}
