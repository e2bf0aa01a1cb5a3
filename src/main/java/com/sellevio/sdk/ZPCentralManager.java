package com.sellevio.sdk;

import android.content.Context;
import android.text.TextUtils;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.states.ZPStartModeListeningStatus;
import com.sellevio.sdk.util.LogUtil;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Has a private constructor and a static sInstance field. The action methods build a fresh set of
 * counters on each call.
 */
public class ZPCentralManager {
    private static ZPCentralManager sInstance;
    private Context context;
    private final Object lock = new Object();
    private ZPBizCallback.RegisterDeviceCenterCallback deviceCenterCallback;
    private boolean stopFlashingOneTimeFlag = false;

    private ZPCentralManager() {}

    /**
     * Switches the connected devices into custom mode and then stops them again. StatusExit is
     * reported once every device has answered each phase.
     */
    private void actionStartCustomModeDid(boolean isLoop, ZPBizCallback.StartCustomModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        // The device count is read once, here. Every later "all devices replied" check compares
        // against this number, so it must equal the number of devices the iterator yields. If
        // fewer replies arrive, the next phase never starts and the callback is never told to
        // exit.
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        // A one-element array lets the anonymous callbacks below change a shared counter from
        // inside their bodies. Each call gets new arrays, so separate calls never share counts.
        final int[] count = {0};
        // In single mode only the first device from the iterator is driven. Its one reply can meet
        // the threshold only when size is at most 1.
        if (isSingle) {
            ZPBaseTypeDevice typeDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            if (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                // Devices that pass this check take the direct start/stop path. Others go through
                // back-to-start followed by the linkage calls.
                if (dev.isSingleAndLowVersion(true)) {
                    dev.actionStartCustomMode(isLoop, new ZPBizCallbackHW.StartCustomModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---StartCustomModeCallback");
                            // When enterSuccess is false, nothing is stopped and the callback
                            // hears nothing.
                            if (enterSuccess) {
                                dev.actionStopCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                                    @Override
                                    public void onResult(int retCode, String retMsg) {
                                        LogUtil.log("-central---StopCustomModeCallback");
                                    }
                                });

                                if ((callback != null)) {
                                    callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                }
                            }
                        }
                    });
                } else {
                    // count2 belongs to this branch only. It counts linkage replies, while count
                    // counts back-to-start replies.
                    final int[] count2 = {0};
                    dev.backToStartCustomMode(new ZPBizCallbackHW.BackToStartCustomModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---actionStartCustomMode");

                            int statusNum = ++count[0];
                            // The count is incremented before the comparison, so the reply that
                            // brings it up to size is the one that moves on. With size 3, the
                            // third reply starts linkage. Each reply counts whether enterSuccess
                            // is true or false.
                            if (statusNum >= size) {
                                dev.actionStartLinkageCustomMode(isLoop, new ZPBizCallbackHW.StartCustomModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageCustomMode");

                                        // The check is >=, not ==. Any reply that arrives after
                                        // size has been reached runs the stop and the StatusExit
                                        // report again.
                                        if (++count2[0] >= size) {
                                            dev.actionStopLinkageCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                                                @Override
                                                public void onResult(int retCode, String retMsg) {
                                                    LogUtil.log("-central---actionStopLinkageCustomMode");
                                                }
                                            });

                                            // StatusExit is reported as soon as the stop request
                                            // is sent. It does not wait for the stop callback.
                                            if (callback != null) {
                                                callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            // count2 is created before the loop, so every device's linkage reply adds to the same
            // counter.
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            // Phase one sends back-to-start to every device. The linkage start is held back until
            // all of them have answered.
            while (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                dev.backToStartCustomMode(new ZPBizCallbackHW.BackToStartCustomModeCallback() {
                    @Override
                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                        LogUtil.log("-central---backToStartCustomMode");

                        int statusNum = ++count[0];
                        if (statusNum >= size) {
                            // Phase two begins only after every back-to-start reply has come in.
                            // It sends the linkage start to each device, using a new iterator.
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                // This dev is the device from the new iteration. It shadows the
                                // device whose reply completed phase one.
                                ZPBaseTypeDevice dev = iterator.next();
                                dev.actionStartLinkageCustomMode(isLoop, new ZPBizCallbackHW.StartCustomModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageCustomMode");

                                        // count2 is shared by every device's linkage reply. The
                                        // stop fan-out runs once, on the reply that reaches size.
                                        if (++count2[0] >= size) {
                                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                            while (iterator.hasNext()) {
                                                ZPBaseTypeDevice dev = iterator.next();
                                                dev.actionStopLinkageCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                                                    @Override
                                                    public void onResult(int retCode, String retMsg) {
                                                        LogUtil.log("-central---actionStopLinkageCustomMode");
                                                    }
                                                });
                                            }

                                            if (callback != null) {
                                                callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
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
     * Same two-phase flow as custom mode, for preview. The stop and the exit report are skipped
     * while the device is looping.
     */
    private void actionStartPreviewModeDid(boolean isLoop, ZPBizCallback.StartPreviewModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        if (isSingle) {
            ZPBaseTypeDevice typeDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            if (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                if (dev.isSingleAndLowVersion(true)) {
                    dev.actionStartPreviewMode(isLoop, new ZPBizCallbackHW.StartPreviewModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---StartPreviewModeCallback");
                            if (enterSuccess) {
                                // A looping preview is left running and no StatusExit is sent. The
                                // check reads the replying device's isLoop field, not the isLoop
                                // argument.
                                if ((dev.isLoop == false)) {
                                    dev.actionStopPreviewMode(new ZPBizCallbackHW.StopPreviewModeCallback() {
                                        @Override
                                        public void onResult(int retCode, String retMsg) {
                                            LogUtil.log("-central---StopPreviewModeCallback");
                                        }
                                    });

                                    if ((callback != null)) {
                                        callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    final int[] count2 = {0};
                    dev.backToStartPreviewMode(new ZPBizCallbackHW.BackToStartPreviewModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---backToStartPreviewMode");

                            int statusNum = ++count[0];
                            if (statusNum >= size) {
                                dev.actionStartLinkagePreviewMode(isLoop, new ZPBizCallbackHW.StartPreviewModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkagePreviewMode");

                                        if (++count2[0] >= size) {
                                            // This path reads isLoop from the first device in the
                                            // connected list. The stop call and the callback go to
                                            // the iterator's device.
                                            if ((typeDevice.isLoop == false)) {
                                                dev.actionStopLinkagePreviewMode(new ZPBizCallbackHW.StopPreviewModeCallback() {
                                                    @Override
                                                    public void onResult(int retCode, String retMsg) {
                                                        LogUtil.log("-central---actionStopLinkagePreviewMode");
                                                    }
                                                });

                                                if (callback != null) {
                                                    callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                dev.backToStartPreviewMode(new ZPBizCallbackHW.BackToStartPreviewModeCallback() {
                    @Override
                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                        LogUtil.log("-central---backToStartPreviewMode");

                        int statusNum = ++count[0];
                        if (statusNum >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice dev = iterator.next();
                                dev.actionStartLinkagePreviewMode(isLoop, new ZPBizCallbackHW.StartPreviewModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkagePreviewMode");

                                        if (++count2[0] >= size) {
                                            // dev here is the device whose linkage reply reached
                                            // size. If its isLoop is true, no device is stopped
                                            // and no exit is reported.
                                            if ((dev.isLoop == false)) {
                                                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                                while (iterator.hasNext()) {
                                                    ZPBaseTypeDevice dev = iterator.next();
                                                    dev.actionStopLinkagePreviewMode(new ZPBizCallbackHW.StopPreviewModeCallback() {
                                                        @Override
                                                        public void onResult(int retCode, String retMsg) {
                                                            LogUtil.log("-central---actionStopLinkagePreviewMode");
                                                        }
                                                    });
                                                }

                                                if (callback != null) {
                                                    callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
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
     * Same two-phase flow as custom mode, for smart mode. The stop is sent without checking
     * isLoop.
     */
    private void actionStartSmartModeDid(boolean isLoop, ZPBizCallback.StartSmartModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        if (isSingle) {
            ZPBaseTypeDevice typeDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            if (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                if (dev.isSingleAndLowVersion(true)) {
                    dev.actionStartSmartMode(isLoop, new ZPBizCallbackHW.StartSmartModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---StartSmartModeCallback");
                            if (enterSuccess) {
                                dev.actionStopSmartMode(new ZPBizCallbackHW.StopSmartModeCallback() {
                                    @Override
                                    public void onResult(int retCode, String retMsg) {
                                        LogUtil.log("-central---StopSmartModeCallback");
                                    }
                                });

                                if (callback != null) {
                                    callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                }
                            }
                        }
                    });
                } else {
                    final int[] count2 = {0};
                    dev.backToStartSmartMode(new ZPBizCallbackHW.BackToStartSmartModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---backToStartSmartMode");

                            int statusNum = ++count[0];
                            if (statusNum >= size) {
                                dev.actionStartLinkageSmartMode(isLoop, new ZPBizCallbackHW.StartSmartModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageSmartMode");

                                        if (++count2[0] >= size) {
                                            dev.actionStopLinkageSmartMode(new ZPBizCallbackHW.StopSmartModeCallback() {
                                                @Override
                                                public void onResult(int retCode, String retMsg) {
                                                    LogUtil.log("-central---actionStopLinkageSmartMode");
                                                }
                                            });

                                            if (callback != null) {
                                                callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                dev.backToStartSmartMode(new ZPBizCallbackHW.BackToStartSmartModeCallback() {
                    @Override
                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                        LogUtil.log("-central---backToStartSmartMode");

                        int statusNum = ++count[0];
                        if (statusNum >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice dev = iterator.next();
                                dev.actionStartLinkageSmartMode(isLoop, new ZPBizCallbackHW.StartSmartModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageSmartMode");

                                        if (++count2[0] >= size) {
                                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                            while (iterator.hasNext()) {
                                                ZPBaseTypeDevice dev = iterator.next();
                                                dev.actionStopLinkageSmartMode(new ZPBizCallbackHW.StopSmartModeCallback() {
                                                    @Override
                                                    public void onResult(int retCode, String retMsg) {
                                                        LogUtil.log("-central---actionStopLinkageSmartMode");
                                                    }
                                                });
                                            }

                                            if (callback != null) {
                                                callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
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
     * Video mode reports a back-to-start status before the exit. The single low-version path
     * reports it whenever the device sends that status; the linkage paths report it once, before
     * the linkage start is sent.
     */
    private void actionStartVideoModeDid(boolean isLoop, ZPBizCallback.StartVideoModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        if (isSingle) {
            ZPBaseTypeDevice typeDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            if (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                if (dev.isSingleAndLowVersion(true)) {
                    dev.actionStartVideoMode(isLoop, new ZPBizCallbackHW.StartVideoModeCallback() {
                        @Override
                        public void onResult(int enterStatus, int retCode, String retMsg) {
                            LogUtil.log("-central---StartVideoModeCallback:" + enterStatus);
                            // Here the result is an int status rather than a success flag. Only
                            // the StatusBackToStart and StatusExit values lead to any action.
                            if (enterStatus == ZPStartModeListeningStatus.StatusBackToStart.ordinal()) {
                                onListenBackStart(callback);
                            } else if (enterStatus == ZPStartModeListeningStatus.StatusExit.ordinal()) {
                                if ((dev.isLoop == false)) {
                                    dev.actionStopVideoMode(new ZPBizCallbackHW.StopVideoModeCallback() {
                                        @Override
                                        public void onResult(int retCode, String retMsg) {
                                            LogUtil.log("-central---StopVideoModeCallback");
                                        }
                                    });

                                    if ((callback != null)) {
                                        callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                    }
                                }
                            }
                        }
                    });
                } else {
                    final int[] count2 = {0};
                    dev.backToStartVideoMode(new ZPBizCallbackHW.BackToStartVideoModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---backToStartVideoMode");

                            int statusNum = ++count[0];
                            if (statusNum >= size) {
                                // onListenBackStart is called once all back-to-start replies are
                                // in, before the linkage start goes out.
                                onListenBackStart(callback);

                                dev.actionStartLinkageVideoMode(isLoop, new ZPBizCallbackHW.StartVideoModeCallback() {
                                    @Override
                                    public void onResult(int enterStatus, int retCode, String retMsg) {
                                        // enterStatus is not examined here; every linkage reply
                                        // counts toward size.
                                        LogUtil.log("-central---actionStartLinkageVideoMode");

                                        if (++count2[0] >= size) {
                                            if ((typeDevice.isLoop == false)) {
                                                dev.actionStopLinkageVideoMode(new ZPBizCallbackHW.StopVideoModeCallback() {
                                                    @Override
                                                    public void onResult(int retCode, String retMsg) {
                                                        LogUtil.log("-central---actionStopLinkageVideoMode");
                                                    }
                                                });

                                                if (callback != null) {
                                                    callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        } else {
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                dev.backToStartVideoMode(new ZPBizCallbackHW.BackToStartVideoModeCallback() {
                    @Override
                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                        LogUtil.log("-central---backToStartVideoMode");

                        int statusNum = ++count[0];
                        if (statusNum >= size) {
                            onListenBackStart(callback);

                            // This loop walks the connected device list directly rather than the
                            // iterator, so the list must hold the same devices that size counts.
                            for (ZPBaseTypeDevice dev: ZPConnectListeningManager.getInstance().getConnectDeviceList()) {
                                dev.actionStartLinkageVideoMode(isLoop, new ZPBizCallbackHW.StartVideoModeCallback() {
                                    @Override
                                    public void onResult(int enterStatus, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageVideoMode");

                                        if (++count2[0] >= size) {
                                            // dev is the loop variable of the list walk above, so
                                            // the loop check uses the device whose reply reached
                                            // size.
                                            if ((dev.isLoop == false)) {
                                                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                                while (iterator.hasNext()) {
                                                    ZPBaseTypeDevice dev = iterator.next();
                                                    dev.actionStopLinkageVideoMode(new ZPBizCallbackHW.StopVideoModeCallback() {
                                                        @Override
                                                        public void onResult(int retCode, String retMsg) {
                                                            LogUtil.log("-central---actionStopLinkageVideoMode");
                                                        }
                                                    });
                                                }

                                                if (callback != null) {
                                                    callback.onListening(ZPStartModeListeningStatus.StatusExit.ordinal());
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
     * Sends the camera action to every device. The result is reported once, after size replies.
     */
    private void actionTakeCameraModeDid(ZPBizCallback.TakeCameraModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        // Holds the message of the last reply with a nonzero retCode. An empty value at the end
        // means success, so a failing reply with an empty or null message still ends in onSucceed.
        final String[] existError = {""};
        // ConcurrentHashMap rejects null keys and values. A device result with a null value makes
        // put throw.
        final Map retDict = new ConcurrentHashMap();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice dev = iterator.next();
            // isSingle is handed to each device. The same fan-out is used in both single and multi
            // mode.
            dev.actionTakeCameraMode(isSingle, new ZPBizCallbackHW.TakeCameraModeCallback() {
                @Override
                public void onResult(Map<String, String> resultDict, int retCode, String retMsg) {
                    // A later error message overwrites an earlier one, so only one message reaches
                    // onFailed.
                    if (retCode != 0) {
                        existError[0] = retMsg;
                    }

                    // Replies are counted whether they succeeded or failed, so one failing device
                    // does not keep the callback waiting.
                    count[0]++;
                    Iterator<String> iterator = resultDict.keySet().iterator();
                    // Only the first key of each device's result is copied. Any further entries in
                    // that device's map are dropped.
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        retDict.put(key, (String) resultDict.get(key));
                    }

                    if (count[0] >= size) {
                        // Success and failure are decided only by the stored message, not by
                        // retCode.
                        if (TextUtils.isEmpty(existError[0])) {
                            if ((callback != null)) {
                                callback.onSucceed();
                            }
                        } else {
                            if (callback != null) {
                                // The failure code passed on is always 1, whatever retCode the
                                // devices returned.
                                callback.onFailed(1, existError[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Same collection pattern as the camera action. The gathered per-device entries are passed to
     * onSucceed.
     */
    private void actionTakeStopModeDid(ZPBizCallback.TakeStopModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        final String[] existError = {""};
        final Map retDict = new ConcurrentHashMap();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice dev = iterator.next();
            dev.actionTakeStopMode(isSingle, new ZPBizCallbackHW.TakeStopModeCallback() {
                @Override
                public void onResult(Map<String, String> resultDict, int retCode, String retMsg) {
                    if (retCode != 0) {
                        existError[0] = retMsg;
                    }

                    count[0]++;
                    Iterator<String> iterator = resultDict.keySet().iterator();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        retDict.put(key, (String) resultDict.get(key));
                    }

                    if (count[0] >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if ((callback != null)) {
                                // retDict holds at most one entry per reply. If devices return the
                                // same key, the later reply's value wins.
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

}
