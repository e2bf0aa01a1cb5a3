/*
 * Coordinates multi-device operations from one shared instance. Most public methods pick a device
 * set (connected devices, all devices, or the pan lists kept by ZPConnectListeningManager) and
 * send each device the matching ZPBaseTypeDevice call. The asynchronous replies are gathered in
 * arrays created for that call, and a counter advanced through nextCount lets exactly one reply
 * reach the expected total and report once; any non-zero reply code stores its message, and a
 * non-empty stored message turns that report into onFailed with code 1. The custom, preview, smart
 * and video starts and the take-camera and take-stop commands first go through stopFlashing, whose
 * one-time flag checkSelectDone clears. Linked modes run in stages, each started by the last reply
 * of the stage before: back to start on every device, then linkage start, then linkage stop and an
 * exit report. Point methods keep each device's pointsDict lists and temporary speed and step
 * fields in step with the commands they send.
 */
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
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.ZPSliderSingleTypeDevice;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.model.server.DeviceUpdateListModel;
import com.sellevio.sdk.model.server.ZPFirmwareModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPHardwareDeviceType;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.ZPOTATool;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Apart from the fields below, no state survives between operations. Every call builds its own
 * counters, error holders and result maps, so two different operations in flight at the same time
 * never share a count or an error message.
 */
public class ZPCentralManager {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static ZPCentralManager sInstance;
    /**
     * Holds the application context once init has run; it stays null before that, and getContext
     * returns it as it is.
     */
    private Context context;
    /**
     * Monitor used only by readPoints to serialise its reply handling. Every other method guards
     * its own counter array through nextCount instead.
     */
    private final Object lock = new Object();
    /**
     * Listener stored by registerDeviceCenterCallback and handed out by getDeviceCenterCallback.
     * This class only stores it and never calls it itself.
     */
    private ZPBizCallback.RegisterDeviceCenterCallback deviceCenterCallback;
    /**
     * Once true, stopFlashing reports success at once and sends nothing to any device.
     * checkSelectDone resets this to false.
     */
    private boolean stopFlashingOneTimeFlag = false;

    /**
     * Private, so the only instance is the one that getInstance creates.
     */
    private ZPCentralManager() {}

    /**
     * Adds one to a reply counter and returns the new value, atomically. Replies from several
     * devices arrive on different threads; each sees its own count, so exactly one reaches the
     * total. Only the counter itself is locked, and never while a callback runs.
     */
    private int nextCount(int[] counter) {
        synchronized (counter) {
            return ++counter[0];
        }
    }

    /**
     * Runs the custom mode after stopFlashing has succeeded. A single low-version device uses its
     * own start, which is stopped again as soon as entry succeeds before StatusExit is reported.
     * Otherwise every device first returns to start. The reply that brings count to size starts
     * linkage custom mode, and the reply that brings count2 to size stops it and reports
     * StatusExit. In multi-device mode with no connected devices nothing is sent and the callback
     * never runs.
     */
    private void actionStartCustomModeDid(boolean isLoop, ZPBizCallback.StartCustomModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        // Read once when the call starts. Every stage compares its own reply count against this
        // same number.
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        // Counter for the back-to-start replies. A new array for each call keeps overlapping
        // invocations apart.
        final int[] count = {0};
        if (isSingle) {
            // get(0) needs at least one connected device in single-device mode; on an empty list
            // it throws before anything is sent.
            ZPBaseTypeDevice typeDevice = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0);
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            // Single-device mode drives only the first device the iterator yields, even if the
            // iterator holds more.
            if (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                // isSingleAndLowVersion(true) chooses between the device's plain custom-mode
                // commands and its linkage commands.
                if (dev.isSingleAndLowVersion(true)) {
                    dev.actionStartCustomMode(isLoop, new ZPBizCallbackHW.StartCustomModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---StartCustomModeCallback");
                            // Only a successful entry stops the mode and reports exit. A failed
                            // entry ends the flow without any call to the listener.
                            if (enterSuccess) {
                                // The stop is sent before the listener hears StatusExit, and the
                                // stop's reply is only logged.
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
                    // Separate counter for the linkage-start replies, so that the two stages never
                    // share a count.
                    final int[] count2 = {0};
                    dev.backToStartCustomMode(new ZPBizCallbackHW.BackToStartCustomModeCallback() {
                        @Override
                        public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                            LogUtil.log("-central---actionStartCustomMode");

                            // nextCount advances the counter atomically. Only the reply that makes
                            // it reach size moves on to the linkage start.
                            int statusNum = nextCount(count);
                            if (statusNum >= size) {
                                dev.actionStartLinkageCustomMode(isLoop, new ZPBizCallbackHW.StartCustomModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageCustomMode");

                                        if (nextCount(count2) >= size) {
                                            dev.actionStopLinkageCustomMode(new ZPBizCallbackHW.StopCustomModeCallback() {
                                                @Override
                                                public void onResult(int retCode, String retMsg) {
                                                    LogUtil.log("-central---actionStopLinkageCustomMode");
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
            // One counter per stage: count takes the back-to-start replies and count2 takes the
            // linkage-start replies.
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice dev = iterator.next();
                // Every device is first sent back to start. The enterSuccess flag is not checked,
                // so a failed return still counts toward size.
                dev.backToStartCustomMode(new ZPBizCallbackHW.BackToStartCustomModeCallback() {
                    @Override
                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                        LogUtil.log("-central---backToStartCustomMode");

                        int statusNum = nextCount(count);
                        // Only the last of the size replies continues. For example, with three
                        // devices the third reply brings the count to 3 and starts linkage custom
                        // mode on every connected device.
                        if (statusNum >= size) {
                            // The connected devices are walked again here, so the devices
                            // addressed are those connected when the last reply arrives.
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice dev = iterator.next();
                                dev.actionStartLinkageCustomMode(isLoop, new ZPBizCallbackHW.StartCustomModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageCustomMode");

                                        // Once every device has acknowledged the linkage start,
                                        // linkage stop goes to all of them. The listener is told
                                        // StatusExit without waiting for the stop replies.
                                        if (nextCount(count2) >= size) {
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
     * Follows the staged flow of the custom mode with one difference. The stop and the StatusExit
     * report happen only when isLoop is false on the device consulted, so a looping preview keeps
     * running and this method makes no further call to the listener.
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
                                // Reads the device's isLoop field, not the isLoop argument; the
                                // argument only travels into the start call above.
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

                            int statusNum = nextCount(count);
                            if (statusNum >= size) {
                                dev.actionStartLinkagePreviewMode(isLoop, new ZPBizCallbackHW.StartPreviewModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkagePreviewMode");

                                        if (nextCount(count2) >= size) {
                                            // Checks isLoop on typeDevice, the first entry of
                                            // getConnectDeviceList, while the stop command goes to
                                            // dev, which comes from the iterator.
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

                        int statusNum = nextCount(count);
                        if (statusNum >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice dev = iterator.next();
                                dev.actionStartLinkagePreviewMode(isLoop, new ZPBizCallbackHW.StartPreviewModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkagePreviewMode");

                                        if (nextCount(count2) >= size) {
                                            // Reads the loop flag from the device whose reply
                                            // completed count2. When it is false, every connected
                                            // device gets the linkage preview stop.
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
     * Mirrors actionStartCustomModeDid step for step with the smart-mode commands. A single
     * low-version device gets a plain start and then a stop. Otherwise the connected devices go
     * through back to start, linkage start and linkage stop, each stage gated by its own counter
     * and ending in StatusExit.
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
                            // A failed smart-mode entry ends the flow silently, with no listener
                            // call.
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

                            int statusNum = nextCount(count);
                            if (statusNum >= size) {
                                dev.actionStartLinkageSmartMode(isLoop, new ZPBizCallbackHW.StartSmartModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageSmartMode");

                                        if (nextCount(count2) >= size) {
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

                        // Back-to-start replies are counted whether they succeeded or not; only
                        // the count decides when the linkage smart mode begins.
                        int statusNum = nextCount(count);
                        if (statusNum >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice dev = iterator.next();
                                dev.actionStartLinkageSmartMode(isLoop, new ZPBizCallbackHW.StartSmartModeCallback() {
                                    @Override
                                    public void onResult(boolean enterSuccess, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageSmartMode");

                                        // After the last linkage-start reply, stops go to every
                                        // connected device and StatusExit is reported at once.
                                        if (nextCount(count2) >= size) {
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
     * Video mode reports two listening states: StatusBackToStart once the devices are back at
     * start, and StatusExit when the mode ends with isLoop false. The single low-version path
     * forwards the enterStatus values the device gives. The linked paths report StatusBackToStart
     * themselves before starting linkage video mode.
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
                            // enterStatus is compared with enum ordinals, so the device callback
                            // and the listener must share the ZPStartModeListeningStatus
                            // numbering. Any other value is only logged.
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

                            int statusNum = nextCount(count);
                            // StatusBackToStart is reported before the linkage start is even sent,
                            // so the listener sees it ahead of any linkage reply.
                            if (statusNum >= size) {
                                onListenBackStart(callback);

                                dev.actionStartLinkageVideoMode(isLoop, new ZPBizCallbackHW.StartVideoModeCallback() {
                                    @Override
                                    public void onResult(int enterStatus, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageVideoMode");

                                        if (nextCount(count2) >= size) {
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

                        int statusNum = nextCount(count);
                        if (statusNum >= size) {
                            onListenBackStart(callback);

                            // This stage walks getConnectDeviceList directly instead of the
                            // connected-device iterator that the other stages use.
                            for (ZPBaseTypeDevice dev: ZPConnectListeningManager.getInstance().getConnectDeviceList()) {
                                dev.actionStartLinkageVideoMode(isLoop, new ZPBizCallbackHW.StartVideoModeCallback() {
                                    @Override
                                    public void onResult(int enterStatus, int retCode, String retMsg) {
                                        LogUtil.log("-central---actionStartLinkageVideoMode");

                                        if (nextCount(count2) >= size) {
                                            // isLoop is read from the device whose linkage reply
                                            // completed count2.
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
     * Sends the take-camera command and the single-device flag to each connected device, and
     * reports once all of them have replied. One entry of each reply, the first its key iterator
     * yields, is gathered into retDict, while the listener's onSucceed takes no data.
     */
    private void actionTakeCameraModeDid(ZPBizCallback.TakeCameraModeCallback callback) {
        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        // Holds the message of the most recent failing reply. It stays empty only if no reply
        // stored a message.
        final String[] existError = {""};
        final Map retDict = new ConcurrentHashMap();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice dev = iterator.next();
            dev.actionTakeCameraMode(isSingle, new ZPBizCallbackHW.TakeCameraModeCallback() {
                @Override
                public void onResult(Map<String, String> resultDict, int retCode, String retMsg) {
                    // Each failure overwrites the one before, so with several failures the message
                    // that arrived last is the one reported.
                    if (retCode != 0) {
                        existError[0] = retMsg;
                    }

                    // Only one entry per reply is copied. A reply map with more keys gives only
                    // the first the iterator yields, and an empty map gives none but still counts
                    // toward size.
                    Iterator<String> iterator = resultDict.keySet().iterator();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        retDict.put(key, resultDict.get(key));
                    }

                    if (nextCount(count) >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if ((callback != null)) {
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
     * Gathers replies the same way as actionTakeCameraModeDid, but with the stop-mode command. The
     * merged retDict, keyed by whatever keys the devices return, is handed to onSucceed.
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

                    Iterator<String> iterator = resultDict.keySet().iterator();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        retDict.put(key, resultDict.get(key));
                    }

                    if (nextCount(count) >= size) {
                        if (TextUtils.isEmpty(existError[0])) {
                            if ((callback != null)) {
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
     * Fills addrList with the MAC addresses of pan devices that the current device combination
     * marks, and returns true when the list ends up non-empty. Slider combinations are tested in
     * the order Slider2, Slider4, EVO, then any other slider; without a slider, only the two-pan
     * single-axis setup is checked. The Slider4 and EVO branches ask ZPFWVersionHelper about each
     * pan device, while the other branches select by hardware type alone.
     */
    private boolean checkPanUpgradeDowngrade(List<String> addrList) {
        // With no connected devices it returns before clearing, so addrList keeps whatever the
        // caller put into it.
        if (ZPConnectListeningManager.getInstance().getConnectDeviceList().isEmpty()) {
            return false;
        }
        // Cleared so that results never mix with entries from an earlier call when the same list
        // is reused.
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
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice d = iterator.next();
                    if (d.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                        if (ZPFWVersionHelper.getInstance().Slider4AndCheckLowerPan(d)) {
                            addrList.add(d.bluetoothDevice.getMacAddress());
                        }
                    }
                }
                // Returns true only when at least one pan device was flagged; otherwise control
                // falls through to the final false.
                if (!addrList.isEmpty()) {
                    return true;
                }
            } else if (ZPConnectListeningManager.getInstance().isExistSliderEVO()) {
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
                // Any other slider combination marks every Pan2 hardware device.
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
     * Returns true when the server version equals the device version once the device string is put
     * into dotted form. The first six characters become major.minor.build, or the first four
     * become major.minor, each two-character field read by ByteUtil.hexStr2decimal; for example,
     * "010203" gives 1.2.3. A device string that is null, empty or shorter than four characters
     * gives false, as does any exception during parsing or trimming.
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
            // A device version that could not be read counts as a mismatch, which
            // toCheckDfuVersion then reports as a newer version available.
            if (localVersion.isEmpty()) {
                return false;
            }

            // compare only as many whole fields as the shorter version string has
            if (serverVersion.length() > localVersion.length() && serverVersion.charAt(localVersion.length()) == '.') {
                serverVersion = serverVersion.substring(0, localVersion.length());
            } else if (serverVersion.length() < localVersion.length() && localVersion.charAt(serverVersion.length()) == '.') {
                localVersion = localVersion.substring(0, serverVersion.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.log("-version-cmp:" + serverVersion + "," + localVersion);
        // Plain string equality. The local side never has leading zeros, so a server string such
        // as "1.02" does not match a local "1.2".
        return (serverVersion.equals(localVersion));
    }

    /**
     * Double-checked creation: the unsynchronised read skips the lock once the instance exists,
     * and the class lock lets only one caller construct it while it does not.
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

    /**
     * Reports StatusBackToStart to the video listener as an ordinal; a null listener is skipped.
     */
    private void onListenBackStart(ZPBizCallback.StartVideoModeCallback callback) {
        if (callback != null) {
            callback.onListening(ZPStartModeListeningStatus.StatusBackToStart.ordinal());
        }
    }

    /**
     * Sorts the given list in place in natural String order and joins the elements with no
     * separator; null or empty input gives an empty string. For example, ["03", "01", "02"]
     * becomes "010203", and the caller's list is left sorted.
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
     * Builds the firmware answer for one device and reports only through onSucceed. The local
     * version is commVersion when that is set, otherwise the version the Bluetooth device reports.
     * Slider2 hardware always gets hasNew false without any comparison. For every other device,
     * hasNew is the opposite of checkVersion, so an unreadable version shows up as an available
     * update.
     */
    private void toCheckDfuVersion(ZPBaseTypeDevice device, String version, ZPBizCallback.QueryFirmwareCallback callback) {
        String deviceVersion;
        if (TextUtils.isEmpty(device.commVersion)) {
            deviceVersion = device.bluetoothDevice.getVersion();
        } else {
            deviceVersion = device.commVersion;
        }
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

    /**
     * Tells every connected device to leave stop mode and passes the single-device flag. Replies
     * are counted and errors stored, but no result reaches any caller.
     */
    public void actionExitStopMode() {
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            iterator.next().actionExitStopMode(isSingleMode, new ZPBizCallbackHW.ExitStopModeCallback() {
                @Override
                public void onResult(int error, String errorMsg) {
                    LogUtil.log("-central---actionExitStopMode");
                    if (error != 0) {
                        existError[0] = errorMsg;
                    }
                    if (nextCount(count) >= size) {
                        // all devices have answered; the outcome is not passed on
                    }
                }
            });
        }
    }

    /**
     * Sends the mode and the loop flag to every connected device and reports once. The preview and
     * video starts call it with mode 0 and a null callback before their own sequence, without
     * waiting for its replies.
     */
    public void actionLoopWithMode(int mode, boolean isLoop, ZPBizCallback.LoopWithModeCallback callback) {
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            iterator.next().actionLoopWithMode(mode, isLoop, new ZPBizCallbackHW.LoopWithModeCallback() {
                @Override
                public void onResult(int error, String errorMsg) {
                    if (error != 0) {
                        existError[0] = errorMsg;
                    }
                    if (nextCount(count) >= size) {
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
     * A single low-version device gets the ready command directly. In every other case all
     * connected devices first return to start, and once the last of those replies arrives, all of
     * them get the ready command. Back-to-start error codes are not recorded, so only the ready
     * stage decides between success and failure.
     */
    public void actionReadyStartStopMode(ZPBizCallback.ReadyStartStopModeCallback callback) {
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        if (isSingleMode) {
            final int[] count2 = {0};
            // get(0) needs a connected device. In single-device mode the first device's version
            // alone picks the path for every device.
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
                            if (nextCount(count) >= size) {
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
                            // count collects the back-to-start replies and count2 the ready
                            // replies. Keeping them apart lets the second stage count from zero.
                            if (nextCount(count) >= size) {
                                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                while (iterator.hasNext()) {
                                    iterator.next().actionReadyStartStopMode(isSingleMode, new ZPBizCallbackHW.EnterStopModeCallback() {
                                        @Override
                                        public void onResult(int error, String errorMsg) {
                                            LogUtil.log("-central---actionReadyStartStopMode");
                                            if (error != 0) {
                                                existError[0] = errorMsg;
                                            }
                                            if (nextCount(count2) >= size) {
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
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                iterator.next().backToStartStopMode(new ZPBizCallbackHW.BackToStartStopModeCallback() {
                    @Override
                    public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                        LogUtil.log("-central---backToStartStopMode");
                        if (nextCount(count) >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                iterator.next().actionReadyStartStopMode(isSingleMode, new ZPBizCallbackHW.EnterStopModeCallback() {
                                    @Override
                                    public void onResult(int error, String errorMsg) {
                                        LogUtil.log("-central---actionReadyStartStopMode");
                                        if (error != 0) {
                                            existError[0] = errorMsg;
                                        }
                                        if (nextCount(count2) >= size) {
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
     * Has the same two-path shape as actionReadyStartStopMode. A single low-version device gets
     * the plain camera start. Otherwise all connected devices return to start and then receive the
     * linkage camera start, and the final reply decides the single onSucceed or onFailed.
     */
    public void actionStartCameraMode(ZPBizCallback.StartCameraModeCallback callback) {
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = {0};
        final String[] existError = {""};
        if (isSingleMode) {
            final int[] count2 = {0};
            boolean lowVersion = ZPConnectListeningManager.getInstance().getConnectDeviceList().get(0).isSingleAndLowVersion(true);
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
                            if (nextCount(count) >= size) {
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
                            if (nextCount(count) >= size) {
                                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                while (iterator.hasNext()) {
                                    iterator.next().actionStartLinkageCameraMode(isSingleMode, new ZPBizCallbackHW.StartCameraModeCallback() {
                                        @Override
                                        public void onResult(int error, String errorMsg) {
                                            LogUtil.log("-central---actionStartCameraMode");
                                            if (error != 0) {
                                                existError[0] = errorMsg;
                                            }
                                            if (nextCount(count2) >= size) {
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
            final int[] count2 = {0};
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                iterator.next().backToStartCameraMode(new ZPBizCallbackHW.BackToStartCameraModeCallback() {
                    @Override
                    public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                        LogUtil.log("-central---backToStartCameraMode");
                        // As in the ready-stop flow, back-to-start errors are ignored here; only
                        // the linkage-start replies can store an error.
                        if (nextCount(count) >= size) {
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                iterator.next().actionStartLinkageCameraMode(isSingleMode, new ZPBizCallbackHW.StartCameraModeCallback() {
                                    @Override
                                    public void onResult(int error, String errorMsg) {
                                        LogUtil.log("-central---actionStartCameraMode");
                                        if (error != 0) {
                                            existError[0] = errorMsg;
                                        }
                                        if (nextCount(count2) >= size) {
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
     * Public entry point: stopFlashing runs first, and only its success starts the custom
     * sequence. A stopFlashing failure passes its code and message to the listener unchanged.
     */
    public void actionStartCustomMode(boolean isLoop, ZPBizCallback.StartCustomModeCallback callback) {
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

    /**
     * Starts matrix mode on every device in getConnectPanAllDeviceList. When the last start reply
     * arrives, it sends the matrix stop to all of them and reports that last reply's isSetupStatus
     * with code 0, whatever error values came back. With an empty list nothing is sent and the
     * listener is never called.
     */
    public void actionStartMatrixMode(boolean isLoop, ZPBizCallback.StartMatrixModeCallback callback) {
        // The size and the loop both use getConnectPanAllDeviceList, so the reply target matches
        // the devices actually asked.
        final int size = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();
        final int[] count = {0};
        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
            device.actionStartMatrixMode(isLoop, new ZPBizCallbackHW.StartMatrixModeCallback() {
                @Override
                public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                    LogUtil.log("central--actionStartMatrixMode-single");
                    if (nextCount(count) >= size) {
                        //停止matrix
                        for (ZPBaseTypeDevice device : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
                            device.actionStopMatrixMode(new ZPBizCallbackHW.StopMatrixModeCallback() {
                                @Override
                                public void onResult(int error, String errorMsg) {
                                    LogUtil.log("central--actionStopMatrixMode");
                                }
                            });
                        }
                        ZPBizCallback.StartMatrixModeCallback callbackCopy = callback;
                        if (null != callbackCopy) {
                            callbackCopy.onResult(isSetupStatus, 0, "");
                        }
                    }
                }
            });
        }
    }

    /**
     * Handles each device of getConnectPanHDeviceList on its own. Every device whose start reply
     * has isSetupStatus true is stopped at once and causes one call to the listener, so two such
     * devices mean two calls.
     */
    public void actionStartPanoramicMode(boolean isLoop, ZPBizCallback.StartPanoramicModeCallback callback) {
        for (ZPBaseTypeDevice dev : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
            dev.actionStartPanoramicMode(isLoop, new ZPBizCallbackHW.StartPanoramicModeCallback() {
                @Override
                public void onResult(boolean isSetupStatus, int error, String errorMsg) {
                    LogUtil.log("central--actionStartPanoramicMode-single");
                    // A false setup status is only logged and produces no listener call.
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

    /**
     * Once stopFlashing succeeds, it first broadcasts mode 0 with the loop flag through
     * actionLoopWithMode and then runs the staged preview sequence.
     */
    public void actionStartPreviewMode(boolean isLoop, ZPBizCallback.StartPreviewModeCallback callback) {
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
                // The broadcast carries a null callback, so its replies are dropped and the
                // preview sequence starts without waiting for them.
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

    /**
     * Gates the smart sequence behind stopFlashing. Unlike preview and video, it sends no
     * actionLoopWithMode broadcast first.
     */
    public void actionStartSmartMode(boolean isLoop, ZPBizCallback.StartSmartModeCallback callback) {
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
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

    /**
     * Uses the same gate and the same loop broadcast as actionStartPreviewMode, followed by the
     * video sequence.
     */
    public void actionStartVideoMode(boolean isLoop, ZPBizCallback.StartVideoModeCallback callback) {
        getInstance().stopFlashing(new ZPBizCallback.StopFlashingCallback() {
            @Override
            public void onSucceed() {
                // The loop broadcast is sent first and not awaited, as in actionStartPreviewMode.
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


    /**
     * 離開自定義模式
     */
    public void actionStopCustomMode() {

        // In single-device mode each connected device is checked for low version and gets either
        // the plain stop or the linkage stop. In multi-device mode every device gets the linkage
        // stop. Replies are only logged.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        if (isSingleMode) {
            // get(0) throws when single-device mode is set but no device is connected.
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
                            // cccc counts linkage-stop replies only to write the "--all" log line;
                            // no listener depends on it.
                            cccc[0]++;
                            if (cccc[0] >= totalCount) {
                                LogUtil.log("-central---actionStopCustomMode--all");
                            }
                        }
                    });
                }
            }

        } else {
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

        // Dispatches in the same way as actionStopCustomMode but uses the smart-mode stop
        // commands; nothing is reported back.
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

        // Dispatches in the same way for preview mode: plain stop for low-version devices in
        // single-device mode, linkage stop otherwise, with results only logged.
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

        // Unlike the other stop methods, single-device mode makes the low-version choice once,
        // from the first entry of getConnectDeviceList. That choice then applies to whichever
        // device the iterator yields first. Multi-device mode sends the linkage stop to every
        // connected device.
        boolean isSingleMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        int totalCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
        if (isSingleMode) {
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

        // Uses the same per-device low-version dispatch as actionStopCustomMode, with the video
        // stop commands.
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

        // Only the devices in getConnectPanHDeviceList are stopped; their replies are logged.
        List<ZPBaseTypeDevice> devices = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList();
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

        // Stops matrix mode on every device of getConnectPanAllDeviceList, the same list that
        // actionStartMatrixMode starts it on.
        List<ZPBaseTypeDevice> devices = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList();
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

        // A stopFlashing failure reaches the listener with its own status and message; only
        // success runs the capture.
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

        // A stopFlashing failure reaches the listener with its status. Success hands over to
        // actionTakeStopModeDid, which returns the merged reply map.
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

        // The expected total counts getConnectAllDeviceList, which matches the AllDeviceIterators
        // walk below rather than the connected devices only.
        final int existDeviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] cccc = {0};

        final String[] finalError = {""};
        // Collects the identifier each close reply returns, in arrival order, and is passed to
        // onSucceed when every device has answered.
        final List retList = new ArrayList();
        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator.next();
            // Each device is closed by its own MAC address. An error from any device turns the
            // final result into onFailed.
            tempDevice.closeConnectDevice(tempDevice.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.CloseDeviceCallback() {
                @Override
                public void onResult(String platformUuid, int status, String error) {
                    if (status != 0) {
                        finalError[0] = error;
                    }
                    retList.add(platformUuid);
                    if (nextCount(cccc) >= existDeviceCount) {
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

        // Clearing the flag makes the next stopFlashing contact the devices again instead of
        // succeeding at once.
        stopFlashingOneTimeFlag = false;
        // With exactly one connected device, a non-empty devCode is enough, and its
        // peripheralCodes is set to a fixed value rather than built from other devices' codes.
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
            // Covers two or more devices, and also zero. Every device needs a devCode. With zero
            // devices the flag stays true, and setPeripheralCodes runs over an empty list before
            // onComplete.
            boolean allHaveDevCode = true;
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice tempDevice = iterator.next();
                if (!TextUtils.isEmpty(tempDevice.devCode) && tempDevice.devCode.length() > 0) {
                    continue;
                }
                allHaveDevCode = false;
            }
            // When all codes are present, each device gets the sorted concatenation of the other
            // devices' codes before the listener hears completion.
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

        // A new list is passed, so the early return in checkPanUpgradeDowngrade when no device is
        // connected still hands the listener an empty list.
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

        // Uses the first device of type Synchronize among all devices. The reply is ignored, and
        // nothing is sent if no such device exists.
        ZPBaseTypeDevice syncDevice = null;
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

        // Looks up the sync device the same way as the delay mode and sends the stop mode; the
        // reply is ignored.
        ZPBaseTypeDevice syncDevice = null;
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

        // Looks up the sync device the same way and sends the video mode; with no sync device this
        // does nothing.
        ZPBaseTypeDevice syncDevice = null;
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
        // Only a true direction is forwarded, and only to pan devices. A false value leaves every
        // device untouched.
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

        // Stores the percent on every known device first, so the recorded value changes even if a
        // later send fails. updateSpeedData runs right after each store.
        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator.next();
            tempDevice.savePointSpeedPercent(percent);
            tempDevice.updateSpeedData();
        }

        // The reply target counts connected devices only, which matches the second iterator below.
        final int currentCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] cccc = {0};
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
                    if (nextCount(cccc) >= currentCount) {
                        // Single-device mode finishes after the first round. Multi-device mode
                        // needs a second round that shares each device's point-0 speed with the
                        // other devices.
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

                            // Keyed by the device code with its zeros removed, so a later device
                            // with the same stripped code replaces an earlier entry.
                            ConcurrentHashMap<String, String> infoMaps = new ConcurrentHashMap<String, String>();
                            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator.hasNext()) {
                                ZPBaseTypeDevice tempDevice = iterator.next();
                                // Channel 1 point list. A missing list is skipped, but an empty
                                // one fails the whole call and ends the second round before
                                // anything is sent.
                                List<ZPPointModel> pans = tempDevice.pointsDict.get(1);
                                if (pans != null) {
                                    if (pans.size() > 0) {
                                        ZPPointModel one = pans.get(0);
                                        // Example: devCode "02" becomes "2". devCode "0102"
                                        // becomes "12", and for a ZPSliderSingleTypeDevice that
                                        // multi-character code is replaced by "1" for channel 1,
                                        // or by "3" for channel 2 below.
                                        String aimDevCode = tempDevice.devCode.replace("0", "");
                                        if (aimDevCode.length() > 1 && tempDevice instanceof ZPSliderSingleTypeDevice) {
                                            aimDevCode = "1";
                                        }
                                        // Builds the entry from a fixed prefix, the code, a "0"
                                        // and the speed of point 0 formatted by
                                        // ByteUtil.decimal2fitHex with width 4.
                                        String pointInfo1 = "3002" + aimDevCode + "0" + ByteUtil.decimal2fitHex(one.pointSpeed, 4);
                                        infoMaps.put(aimDevCode, pointInfo1);
                                    } else {
                                        if (callback != null) {
                                            callback.onFailed(1, "changePointSpeed error");
                                        }
                                        // The return leaves only this reply callback. The second
                                        // round is abandoned after the listener has been told of
                                        // the failure.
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

                            // Every connected device receives the complete map, so each one sees
                            // the entries of all devices, its own included.
                            Iterator<ZPBaseTypeDevice> iterator1 = ConnectDeviceIterators.getConnectDeviceIterator();
                            while (iterator1.hasNext()) {
                                ZPBaseTypeDevice tempDevice = iterator1.next();
                                tempDevice.changePointSpeedPeripheral(percent, infoMaps, new ZPBizCallbackHW.ChangePointSpeedCallback() {
                                    @Override
                                    public void onResult(int status, String error) {
                                        if (status != 0) {
                                            finalError1[0] = error;
                                        }
                                        // cccc1 restarts the count for the second round, and
                                        // finalError1 keeps second-round failures apart from those
                                        // of the first round.
                                        if (nextCount(cccc1) >= currentCount) {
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


        // Clears the locally kept point lists before telling each device to clear its own, so the
        // local lists are empty even if a device later reports failure.
        int sendTotal = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] cccc = {0};
        final String[] finalError = {""};


        Iterator<ZPBaseTypeDevice> iterator1 = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator1.hasNext()) {
            ZPBaseTypeDevice tempDevice = iterator1.next();

            // The lists are cleared only when pointsDict has one or two entries; a dictionary of
            // any other size keeps its lists.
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

            tempDevice.cleanPoints(new ZPBizCallbackHW.CleanPointsCallback() {
                @Override
                public void onResult(int status, String error) {

                    if (status != 0) {
                        finalError[0] = error;
                    }
                    if (nextCount(cccc) >= sendTotal) {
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









    /**
     * 创建点索引
     * 一般是一个点索引，就会创建一组点索引、速度
     */
    public void createPoint(final int index, final ZPBizCallback.CreatePointCallback callback) {
        // Appends a point on every connected device and then checks the replies. Each device's
        // channel-1 list must already hold exactly index points, so points are added in the order
        // 0, 1, 2 and so on. A mismatch fails the call at once, but devices visited before it have
        // already appended the point and been sent the command.
        final int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};

        // Gathers every value from every reply dict. Values holding commas are split, so "a,b"
        // adds two entries.
        final List<String> retList = new ArrayList<>();

        boolean isSingle = ZPConnectListeningManager.getInstance().isSingleDeviceMode();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = iterator.next();
            List<ZPPointModel> models = basetypeDevice.pointsDict.get(1);
            int size = 0;
            if (models != null) {
                size = models.size();
            }
            LogUtil.log("-create--point--index:" + index + ",pointArray--count:" + size);
            //点索引是连续的
            if (index == size) {
                // The new point copies the temporary speed and step that the device holds from
                // earlier moves or firmware reports, with flag 0.
                ZPPointModel tmpModel = new ZPPointModel();

                tmpModel.pointSpeed = basetypeDevice.pointSpeedTemp;
                tmpModel.pointStep = basetypeDevice.pointStepTemp;
                tmpModel.pointIndex = index;
                tmpModel.pointFlag = 0;
                if(basetypeDevice.pointsDict.get(1) == null){
                    basetypeDevice.pointsDict.put(1, new ArrayList<ZPPointModel>());
                }
                basetypeDevice.pointsDict.get(1).add(tmpModel);

                //第二路,创建缓存
                if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                    // Slider single devices keep a second list under key 2, filled from the second
                    // set of temporary values at the same index.
                    ZPPointModel tmpModel2 = new ZPPointModel();

                    tmpModel2.pointSpeed = basetypeDevice.pointSpeedTemp2;
                    tmpModel2.pointStep = basetypeDevice.pointStepTemp2;
                    tmpModel2.pointIndex = index;
                    tmpModel2.pointFlag = 0;

                    if(basetypeDevice.pointsDict.get(2) == null){
                        basetypeDevice.pointsDict.put(2, new ArrayList<ZPPointModel>());
                    }

                    basetypeDevice.pointsDict.get(2).add(tmpModel2);
                }

                basetypeDevice.createPoint(index, new ZPBizCallbackHW.CreatePointCallbackX() {
                    @Override
                    public void onResult(Map<String, String> dict, int resultIndex, int errorCode, String errMsg) {

                        // A null reply dict adds nothing to retList but still counts toward
                        // deviceCount.
                        if (dict != null) {
                            for (Iterator it = dict.keySet().iterator(); it.hasNext();) {
                                String key = (String) it.next();
                                String val = dict.get(key);

                                // Each value is used directly, so the dict must not hold null
                                // values.
                                if (val.contains(",")) {
                                    String[] spiltArray = val.split(",");
                                    Collections.addAll(retList, spiltArray);

                                } else {
                                    retList.add(val);
                                }
                            }
                        }

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        // The last reply picks one of three paths. Multi-device mode checks the
                        // replies and writes to the peripherals. Single-device mode without errors
                        // checks the replies. Single-device mode with an error fails with that
                        // message and keeps the appended points.
                        if (nextCount(curnNumber) >= deviceCount) {
                            if(!isSingle){
                                //--第一步:是否存在以1001开头的返回值
                                boolean exist = false;
                                Iterator<String> i = retList.iterator();
                                while (i.hasNext()) {
                                    String s = i.next();
                                    if (s.startsWith("1001")) {
                                        exist = true;
                                        break;
                                    }
                                }

                                // Multi-device mode goes on only if some reply value starts with
                                // the fixed prefix checked above. Otherwise the last point of
                                // every list is dropped and the call fails.
                                if (exist) {
                                    final int[] curnNumber2 = {0};
                                    final String[] errorMessage2 = {""};

                                    ConcurrentHashMap<String, String> mapping = new ConcurrentHashMap<String, String>();
                                    Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                                    while (iterator.hasNext()) {
                                        ZPBaseTypeDevice basetypeDevice = iterator.next();

                                        List<ZPPointModel> tmpArray = basetypeDevice.pointsDict.get(1);
                                        if (tmpArray != null) {
                                            // The stored list must already contain index. That
                                            // holds for every device that took the append above.
                                            if (index >= tmpArray.size()) {
                                                //点索引异常
                                                if (callback != null) {
                                                    callback.onFailed(1, "点索引异常");
                                                }
                                                return;
                                            }

                                            ZPPointModel tmpModel = tmpArray.get(index);
                                            String hexSpeed = ByteUtil.decimal2fitHex(tmpModel.pointSpeed, 4);

                                            // Strips the code as changePointSpeed does: zeros are
                                            // removed, and a multi-character code on a slider
                                            // single device becomes "1" here and "3" for channel
                                            // 2.
                                            String devCode = basetypeDevice.devCode.replace("0", "");
                                            if (devCode.length() > 1) {
                                                if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                                                    devCode = "1";
                                                }
                                            }

                                            // The index is appended twice as decimal text, so
                                            // index 2 adds "22"; then come "0", the formatted
                                            // speed and the stored step.
                                            StringBuilder sb = StringConcat.concat("3001", devCode)
                                                    .append(index)
                                                    .append(index)
                                                    .append("0")
                                                    .append(hexSpeed)
                                                    .append(tmpModel.pointStep);

                                            mapping.put(devCode, sb.toString());
                                        }
                                        //写二路的扎点信息
                                        List<ZPPointModel> tmpArray2 = basetypeDevice.pointsDict.get(2);
                                        if (tmpArray2 != null) {
                                            if (index >= tmpArray2.size()) {
                                                //点索引异常
                                                if (callback != null) {
                                                    callback.onFailed(1, "点索引异常");
                                                }
                                                return;
                                            }
                                            ZPPointModel tmpModel = tmpArray2.get(index);
                                            String hexSpeed = ByteUtil.decimal2fitHex(tmpModel.pointSpeed, 4);

                                            String devCode = basetypeDevice.devCode.replace("0", "");
                                            if (devCode.length() > 1) {
                                                if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                                                    devCode = "3";
                                                }
                                            }

                                            StringBuilder sb = StringConcat.concat("3001", devCode)

                                                    .append(index)
                                                    .append(index)
                                                    .append("0")
                                                    .append(hexSpeed)
                                                    .append(tmpModel.pointStep);

                                            mapping.put(devCode, sb.toString());
                                        }
                                    }

                                    LogUtil.log("-create--mapping:" + mapping);
                                    // This round iterates getConnectDeviceList directly and
                                    // succeeds with the requested index once deviceCount replies
                                    // have arrived.
                                    List<ZPBaseTypeDevice> devices = ZPConnectListeningManager.getInstance().getConnectDeviceList();
                                    for (ZPBaseTypeDevice basetypeDevice : devices) {
                                        basetypeDevice.createPointPeripheral(index, mapping, new ZPBizCallbackHW.CreatePointCallback() {
                                            @Override
                                            public void onResult(int index, int errorCode, String errMsg) {
                                                if (errorCode != 0) {
                                                    errorMessage2[0] = errMsg;
                                                }

                                                // curnNumber2 restarts the count for the peripheral
                                                // round, which waits for deviceCount replies again.
                                                if (nextCount(curnNumber2) >= deviceCount) {
                                                    if (TextUtils.isEmpty(errorMessage2[0])) {
                                                        if (callback != null) {
                                                            callback.onSucceed(index);
                                                        }
                                                    } else {
                                                        if (callback != null) {
                                                            callback.onFailed(1, errorMessage2[0]);
                                                        }
                                                    }

                                                }
                                            }
                                        });
                                    }
                                } else {
                                    Iterator<ZPBaseTypeDevice> iterator2 = ConnectDeviceIterators.getConnectDeviceIterator();
                                    while (iterator2.hasNext()) {
                                        ZPBaseTypeDevice basetypeDevice = iterator2.next();

                                        // The rollback drops the last entry of each channel list,
                                        // which is the point this call appended once the index
                                        // check had passed.
                                        List<ZPPointModel> models2 = basetypeDevice.pointsDict.get(1);
                                        if (models2 != null) {
                                            if (models2 != null && !models2.isEmpty()) {
                                                models2.remove(models2.size() - 1);
                                            }
                                        }

                                        List<ZPPointModel> models3 = basetypeDevice.pointsDict.get(2);
                                        if (models3 != null) {
                                            if (models3 != null && !models3.isEmpty()) {
                                                models3.remove(models3.size() - 1);
                                            }
                                        }
                                    }
                                    if (callback != null) {
                                        callback.onFailed(1, "定点步进异常");
                                    }
                                }
                            } else if (TextUtils.isEmpty(errorMessage[0])) {//--单例模式，没有异常信息
                                // Single-device rule: with two or more values, one value carrying
                                // the prefix is enough. With zero or one value, every value must
                                // carry it, so an empty list also passes.
                                boolean isCorrect = false;
                                if (retList.size() > 1) {
                                    Iterator<String> i = retList.iterator();
                                    while (i.hasNext()) {
                                        if (i.next().startsWith("1001")) {
                                            isCorrect = true;
                                            break;
                                        }
                                    }
                                } else {
                                    isCorrect = true;
                                    for (String s : retList) {
                                        if (!s.startsWith("1001")) {
                                            isCorrect = false;
                                        }
                                    }
                                }

                                if (isCorrect) {   //正确的流程
                                    if (callback != null) {
                                        // Success reports the index returned by the last reply,
                                        // not the index the caller requested.
                                        callback.onSucceed(resultIndex);
                                    }
                                } else {
                                    Iterator<ZPBaseTypeDevice> iterator2 = ConnectDeviceIterators.getConnectDeviceIterator();
                                    while (iterator2.hasNext()) {
                                        ZPBaseTypeDevice basetypeDevice = iterator2.next();

                                        List<ZPPointModel> models2 = basetypeDevice.pointsDict.get(1);
                                        if (models2 != null) {
                                            if (models2 != null && !models2.isEmpty()) {
                                                models2.remove(models2.size() - 1);
                                            }
                                        }

                                        List<ZPPointModel> models3 = basetypeDevice.pointsDict.get(2);
                                        if (models3 != null) {
                                            if (models3 != null && !models3.isEmpty()) {
                                                models3.remove(models3.size() - 1);
                                            }
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onFailed(1, "定点步进异常");
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }
                    }
                });

            } else {
                // A failure for this device ends the loop, so the remaining devices are neither
                // updated nor contacted.
                if (callback != null) {
                    callback.onFailed(1, "创建点索引异常");
                }
                //点索引异常
                return;
            }
        }
    }

    /**
     * 删除点索引
     */
    public void deletePoint(final int index, final ZPBizCallback.DeletePointCallback callback) {
        // Only the last point can be deleted: index + 1 must equal the size of the channel-1 list,
        // so with three points only index 2 passes. The channel-1 list must exist on every
        // connected device, and the local lists shrink before the device is told.
        final int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {

            ZPBaseTypeDevice basetypeDevice = iterator.next();
            List<ZPPointModel> models = basetypeDevice.pointsDict.get(1);

            LogUtil.log("-deletePoint--index:" + index + ",pointArray--count:" + basetypeDevice.pointsDict.size());
            //点索引是最后一条数据
            if ((index + 1) == models.size()) {
                //双滑轨，一路与二路都删除
                if (basetypeDevice.pointsDict.size() == 1) {
                    if(basetypeDevice.pointsDict.get(1) != null){
                        basetypeDevice.pointsDict.get(1).remove(index);
                    }
                } else if (basetypeDevice.pointsDict.size() == 2) {
                    if(basetypeDevice.pointsDict.get(1) != null){
                        basetypeDevice.pointsDict.get(1).remove(index);
                    }
                    if(basetypeDevice.pointsDict.get(2) != null){
                        basetypeDevice.pointsDict.get(2).remove(index);
                    }
                }
                basetypeDevice.deletePoint(index, new ZPBizCallbackHW.DeletePointCallback() {
                    @Override
                    public void onResult(int resultIndex, int errorCode, String errMsg) {

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        // Success reports the requested index once every device has answered
                        // without a stored error.
                        if (nextCount(curnNumber) >= deviceCount) {
                            if (TextUtils.isEmpty(errorMessage[0])) {
                                if (callback != null) {
                                    callback.onSucceed(index);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }

                    }
                });
            } else {
                // A device whose last index differs fails the call and stops the loop. Devices
                // handled before it have already removed the point.
                if (callback != null) {
                    callback.onFailed(1, "删除索引点异常");
                }
                //点索引异常
                return;
            }
        }
    }



    /**
     * 退出设置点进程
     */
    public void exitFwSettingPointStatus(final ZPBizCallback.ExitFwSettingPointStatusCallback callback) {
        // Goes to every device from the all-device list, merges one entry from each reply, and
        // reports once all of them have answered.
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final Map<String,String> retDict = new ConcurrentHashMap<>();

        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = iterator.next();
            basetypeDevice.exitFwSettingPointStatus(new ZPBizCallbackHW.ExitFwSettingPointStatusCallback() {
                @Override
                public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                    if (errorCode != 0) {
                        errorMessage[0] = errMsg;
                    }

                    //装入新字典(只取第一项)
                    Iterator it = dict.keySet().iterator();
                    if (it.hasNext()) {
                        String key = (String) it.next();
                        String val = dict.get(key);
                        retDict.put(key, val);
                    }

                    // The completion check runs after the merge, so the final report already holds
                    // this reply's entry.
                    if (nextCount(curnNumber) >= deviceCount) {
                        if (TextUtils.isEmpty(errorMessage[0])) {
                            if (callback != null) {
                                callback.onSucceed(retDict);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, errorMessage[0]);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 升级结束
     */
    public void exitUpgradeFirmware(String macAddress, final ZPBizCallback.ExitUpgradeFirmwareCallback callback) {
        // Needs a MAC that is present in connectHWDevicesDict; otherwise it fails with a parameter
        // error.
        if(TextUtils.isEmpty(macAddress)){
            if (callback != null) {
                callback.onFailed(1, "请求参数异常");
            }
            return;
        }
        ZPBaseTypeDevice device = ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(macAddress);
        if(device == null){
            if (callback != null) {
                callback.onFailed(1, "请求参数异常");
            }
            return;
        }
        //取消升级
        device.updateInfo.startUpgradeFlag = false;
        device.updateInfo.updateInterrupt=false;
        device.setUpgradeCallback(null);;

        // Success is reported as soon as the exit command is issued; no device reply is awaited.
        device.exitUpgradeFirmware();
        if (callback != null) {
            callback.onSucceed();
        }
    }


    /**
     * 检测设备版本
     */
    public void getFirmwareVersion(String macAddress, final ZPBizCallback.GetFirmwareVersionCallback callback) {

        // An empty MAC queries every device and waits for deviceCount replies. A non-empty MAC
        // queries only the first device with that address and completes on its single reply. An
        // address that matches no device produces no callback at all.
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final Map<String,String> retDict = new ConcurrentHashMap<>();

        // An empty or null MAC is passed on unchanged to each device.
        if(TextUtils.isEmpty(macAddress)){
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice basetypeDevice = iterator.next();
                basetypeDevice.getFirmwareVersion(macAddress, new ZPBizCallbackHW.GetFirmwareVersionCallback() {
                    @Override
                    public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        //装入新字典(只取第一项)
                        Iterator it = dict.keySet().iterator();
                        if (it.hasNext()) {
                            String key = (String) it.next();
                            String val = dict.get(key);
                            retDict.put(key, val);
                        }

                        if (nextCount(curnNumber) >= deviceCount) {
                            if (TextUtils.isEmpty(errorMessage[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }
                    }
                });
            }
        }else {
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice baseTypeDevice = iterator.next();
                // A matching device gets the query and the loop breaks, so later devices with the
                // same MAC are not asked.
                if (macAddress.equals(baseTypeDevice.bluetoothDevice.getMacAddress())) {
                    baseTypeDevice.getFirmwareVersion(macAddress, new ZPBizCallbackHW.GetFirmwareVersionCallback() {
                        @Override
                        public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                            if (errorCode != 0) {
                                errorMessage[0] = errMsg;
                            }

                            curnNumber[0]++;

                            //装入新字典(只取第一项)
                            Iterator it = dict.keySet().iterator();
                            if (it.hasNext()) {
                                String key = (String) it.next();
                                String val = dict.get(key);
                                retDict.put(key, val);
                            }

                            // Only the matched device is asked, so its one reply completes the
                            // call.
                            if (curnNumber[0] >= 1) {
                                if (TextUtils.isEmpty(errorMessage[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, errorMessage[0]);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }


    }



    /**
     * 查询是否有固件升级异常--继续升级
     */
    public void existUpgradeInterrupt(final ZPBizCallback.UpgradeInterruptCallback callback) {
        // Asks every device whether an interrupted upgrade exists and returns the non-empty info
        // strings. Devices with nothing to report still count toward deviceCount.
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final List<String> retList = new ArrayList<>();

        Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = iterator.next();

            LogUtil.log("existUpgradeInterrupt--existUpgradeInterrupt--first");
            basetypeDevice.existUpgradeInterrupt(new ZPBizCallbackHW.UpgradeInterruptCallback() {
                @Override
                public void onResult(String info, int errorCode, String errMsg) {
                    // Each device answers on its own timer thread: one answer at a time, so the
                    // count reaches deviceCount once and the caller hears once.
                    synchronized (retList) {

                    if (errorCode != 0) {
                        errorMessage[0] = errMsg;
                    }

                    curnNumber[0]++;

                    // Empty or null info strings are counted but left out of the list.
                    if (!TextUtils.isEmpty(info)) {
                        retList.add(info);
                    }

                    if (curnNumber[0] >= deviceCount) {
                        if (TextUtils.isEmpty(errorMessage[0])) {
                            if (callback != null) {
                                callback.onSucceed(retList);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailed(1, errorMessage[0]);
                            }
                        }

                    }
                    }
                }
            });
        }

    }

    /**
     * 获取电池电量
     */
    public void getBattery(String macAddress, final ZPBizCallback.GetBatteryCallback callback) {
        // Splits between one device and all devices in the same way as getFirmwareVersion. The
        // result is keyed by whatever each battery reply's first entry holds.
        final int deviceCount = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        final int[] curnNumber = {0};
        final String[] errorMessage = {""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice basetypeDevice = iterator.next();
                basetypeDevice.getBattery(macAddress, new ZPBizCallbackHW.GetBatteryCallback() {
                    @Override
                    public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                        if (errorCode != 0) {
                            errorMessage[0] = errMsg;
                        }

                        //装入新字典(只取第一项)
                        Iterator it = dict.keySet().iterator();
                        if (it.hasNext()) {
                            String key = (String) it.next();
                            String val = dict.get(key);
                            retDict.put(key, val);
                        }

                        if (nextCount(curnNumber) >= deviceCount) {
                            if (TextUtils.isEmpty(errorMessage[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailed(1, errorMessage[0]);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice basetypeDevice = iterator.next();

                if (macAddress.equals(basetypeDevice.bluetoothDevice.getMacAddress())) {
                    basetypeDevice.getBattery(macAddress, new ZPBizCallbackHW.GetBatteryCallback() {
                        @Override
                        public void onResult(Map<String, String> dict, int errorCode, String errMsg) {

                            if (errorCode != 0) {
                                errorMessage[0] = errMsg;
                            }

                            curnNumber[0]++;

                            //装入新字典(只取第一项)
                            Iterator it = dict.keySet().iterator();
                            if (it.hasNext()) {
                                String key = (String) it.next();
                                String val = dict.get(key);
                                retDict.put(key, val);
                            }

                            if (curnNumber[0] >= 1) {
                                if (TextUtils.isEmpty(errorMessage[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retDict);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, errorMessage[0]);
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }

    }

    /**
     * Returns null until init has run.
     */
    public Context getContext() {
        return context;
    }

    public ZPBizCallback.RegisterDeviceCenterCallback getDeviceCenterCallback() {
        return deviceCenterCallback;
    }


    // --------------------------获取设备状态-------------------------------
    public String getDeviceList() {
        // Delegates to ZPDefine; this method does not consult the connected devices.
        return ZPDefine.getInstance().getDeviceList();
    }

    /**
     * 获取所有设备的当前步数
     */
    public Map<String, String> getDevicesCurrentStep() {
        // Keyed by MAC address. Slider single devices report both temporary steps as
        // "step1,step2", and other devices report only the first. The values are the last ones
        // stored, since no device is queried.
        Map<String, String> retDict = new HashMap<>();

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice basetypeDevice = iterator.next();

            if (basetypeDevice instanceof ZPSliderSingleTypeDevice) {
                retDict.put(basetypeDevice.bluetoothDevice.getMacAddress(), basetypeDevice.pointStepTemp + "," + basetypeDevice.pointStepTemp2);
            } else {
                retDict.put(basetypeDevice.bluetoothDevice.getMacAddress(), basetypeDevice.pointStepTemp);
            }
        }

        return retDict;
    }

    /**
     * 获取OTA文件目录
     */
    public String[] getOTAFileDir() {
        return ZPOTATool.getInstance().getFileTypeDirAll();
    }


    //查询因为DwellTime而等待时间矩阵模式
    public void getPCSWaitTimeMatrixMode(final ZPBizCallback.GetPCSWaitTimeMatrixModeCallback callback) {

        final int size = ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        // Needs exactly two devices in getConnectPanAllDeviceList; any other number fails at once
        // without contacting a device.
        if (size != 2) {
            if (callback != null) {
                callback.onFailed(1, "getPCSWaitTimeMatrixMode 异常");
            }
        } else {
            for (ZPBaseTypeDevice owner : ZPConnectListeningManager.getInstance().getConnectPanAllDeviceList()) {
                owner.getPCSWaitTimeMatrixMode(new ZPBizCallbackHW.GetPCSWaitTimeMatrixModeCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }

                        // only the first entry of each reply is taken
                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        // An empty reply map adds nothing but is still counted below.
                        if (iterator.hasNext()) {
                            String key = iterator.next();
                            retDict.put(key, retDictRet.get(key));
                        }

                        if (nextCount(count) >= size) {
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
            }
        }
    }

    //查询因为DwellTime而等待时间全景模式
    public void getPCSWaitTimePanoramicMode(final ZPBizCallback.GetPCSWaitTimePanoramicModeCallback callback) {

        final int size = ZPConnectListeningManager.getInstance().getConnectPanHDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        // Needs exactly one device in getConnectPanHDeviceList; otherwise the call fails without
        // sending anything.
        if (size != 1) {
            if (callback != null) {
                callback.onFailed(1, "getPCSWaitTimePanoramicMode 异常");
            }
        } else {
            for (ZPBaseTypeDevice owner : ZPConnectListeningManager.getInstance().getConnectPanHDeviceList()) {
                owner.getPCSWaitTimePanoramicMode(new ZPBizCallbackHW.GetPCSWaitTimePanoramicModeCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String key = iterator.next();
                            retDict.put(key, retDictRet.get(key));
                        }

                        if (nextCount(count) >= size) {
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
            }
        }
    }

    /**
     * 查詢轉盤指針所處的方向
     *
     * @param callback 回調結果
     */
    public void getPanDirection(String macAddress, final ZPBizCallback.GetPanDirectionCallback callback) {

        // A given MAC must belong to a connected pan device, and only that device is asked. An
        // empty MAC asks every pan device. In both cases the answers are keyed by the MAC that
        // each reply carries.
        final int[] size = {0};

        Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
        while (it.hasNext()) {

            ZPBaseTypeDevice owner = it.next();

            if (owner.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                size[0]++;
            }

        }

        // Pan devices are counted before anything is sent, so the all-pan path knows its reply
        // target and an empty set fails at once.
        if (size[0] == 0) {
            if (callback != null) {
                callback.onFailed(1, "getPanDirection 异常");
            }
            return;
        }

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it2 = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it2.hasNext()) {
                ZPBaseTypeDevice owner = it2.next();
                if (owner.deviceType == ZPDeviceType.ZPDeviceTypePan && macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getPanDirection(owner.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.GetPanDirectionCallback() {
                        @Override
                        public void onResult(String macAddress, int value, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;
                            // The key is the MAC carried by the reply, not the one passed in, and
                            // the value is the integer direction as decimal text.
                            retDict.put(macAddress, value + "");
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
                    break;
                }
            }
        } else {
            Iterator<ZPBaseTypeDevice> it2 = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it2.hasNext()) {
                ZPBaseTypeDevice owner = it2.next();
                if (owner.deviceType == ZPDeviceType.ZPDeviceTypePan) {
                    owner.getPanDirection(owner.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.GetPanDirectionCallback() {
                        @Override
                        public void onResult(String macAddress, int value, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            retDict.put(macAddress, value + "");
                            // The target is the pan count taken above, not the connected-device
                            // count.
                            if (nextCount(count) >= size[0]) {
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
                }
            }
        }
    }

    /**
     * 查詢轉盤已經旋轉的時間
     *
     * @param callback 回調結果
     */
    public void getPlayTime(String macAddress, final ZPBizCallback.GetPlayTimeCallback callback) {

        // Targets connected devices. On the all-device path, a failure can still end in onSucceed
        // when entries were collected. The single-MAC path fails on any error.
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getPlayTime(macAddress, new ZPBizCallbackHW.GetPlayTimeCallback() {
                        @Override
                        public void onResult(Map<String, String> retDictRet, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            Iterator<String> iterator = retDictRet.keySet().iterator();
                            if (iterator.hasNext()) {
                                String k = iterator.next();
                                retDict.put(k, retDictRet.get(k));
                            }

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
                    break;
                }
            }
        } else {
            Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.getPlayTime(macAddress, new ZPBizCallbackHW.GetPlayTimeCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String k = iterator.next();
                            retDict.put(k, retDictRet.get(k));
                        }

                        if (nextCount(count) >= size) {

                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retDict);
                                }
                            } else {
                                if (callback != null) {
                                    // partial results still count as success
                                    if (!retDict.isEmpty()) {
                                        callback.onSucceed(retDict);
                                    } else {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * 查询Point步进电机信息
     */
    public void getPointStep(String macAddress, final ZPBizCallback.GetPointCurrentStepCallback callback) {

        // Passes the MAC unchanged to every connected device and waits for all of them, so unlike
        // the other queries it never narrows the set of devices contacted here.
        final int size = ConnectDeviceCounter.getConnectDeviceCount();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        Iterator<ZPBaseTypeDevice> it = ConnectDeviceIterators.getConnectDeviceIterator();
        while (it.hasNext()) {
            ZPBaseTypeDevice owner = it.next();
            owner.getPointCurrentStep(macAddress, new ZPBizCallbackHW.GetPointCurrentStepCallback() {
                @Override
                public void onResult(Map<String, String> retDictRet, int code, String msg) {
                    if (code != 0) {
                        existError[0] = msg;
                    }

                    Iterator<String> iterator = retDictRet.keySet().iterator();
                    if (iterator.hasNext()) {
                        String k = iterator.next();
                        retDict.put(k, retDictRet.get(k));
                    }

                    if (nextCount(count) >= size) {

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
        }
    }

    /**
     * 获取转盘当前的动态令牌code
     */
    public void getRollingCode(String macAddress, final ZPBizCallback.GetRollingCodeCallback callback) {
        // Returns a list rather than a map: all values of each reply are appended in arrival
        // order. A single MAC narrows the query to the first matching device.
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final List<String> retList = new ArrayList<>();

        // A non-empty MAC asks only the first device with that address; its one reply completes
        // the call.
        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getRollingCode(new ZPBizCallbackHW.GetRollingCodeCallback() {
                        @Override
                        public void onResult(List<String> retListRet, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            // Every value from the reply is added, so the list may hold several
                            // codes for one device.
                            retList.addAll(retListRet);

                            if (count[0] >= 1) {

                                if (TextUtils.isEmpty(existError[0])) {
                                    if (callback != null) {
                                        callback.onSucceed(retList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailed(1, existError[0]);
                                    }
                                }
                            }

                        }
                    });
                    break;
                }
            }
        } else {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.getRollingCode(new ZPBizCallbackHW.GetRollingCodeCallback() {
                    @Override
                    public void onResult(List<String> retListRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }

                        retList.addAll(retListRet);

                        if (nextCount(count) >= size) {
                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    callback.onSucceed(retList);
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

    /**
     * 查询转盘速度等级
     *
     * @param callback 回调结果
     */
    public void getSpeedLevel(String macAddress, final ZPBizCallback.GetSpeedLevelCallback callback) {
        // Splits between a single MAC and all devices over the all-device list, like the other
        // queries. The MAC is also passed into the device call.
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.getSpeedLevel(macAddress, new ZPBizCallbackHW.GetSpeedLevelCallback() {
                        @Override
                        public void onResult(Map<String, String> retDictRet, int code, String msg) {

                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            Iterator<String> iterator = retDictRet.keySet().iterator();
                            if (iterator.hasNext()) {
                                String k = iterator.next();
                                retDict.put(k, retDictRet.get(k));
                            }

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
                    break;
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.getSpeedLevel(macAddress, new ZPBizCallbackHW.GetSpeedLevelCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {

                        if (code != 0) {
                            existError[0] = msg;
                        }

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String k = iterator.next();
                            retDict.put(k, retDictRet.get(k));
                        }

                        if (nextCount(count) >= size) {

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
            }
        }
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained; context
        // must not be null.
        this.context = context.getApplicationContext();
    }

    /**
     * 查询转盘校准状态
     */
    public void queryCalibrateStatus(String macAddress, final ZPBizCallback.QueryCalibrateStatusCallback callback) {
        // Queries one device by MAC or all devices from the all-device list, and merges the first
        // entry of each reply.
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        if (!TextUtils.isEmpty(macAddress)) {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                if (macAddress.equals(owner.bluetoothDevice.getMacAddress())) {
                    owner.queryCalibrateStatus(new ZPBizCallbackHW.QueryCalibrateStatusCallback() {
                        @Override
                        public void onResult(Map<String, String> retDictRet, int code, String msg) {
                            if (code != 0) {
                                existError[0] = msg;
                            }
                            count[0]++;

                            Iterator<String> iterator = retDictRet.keySet().iterator();
                            if (iterator.hasNext()) {
                                String k = iterator.next();
                                retDict.put(k, retDictRet.get(k));
                            }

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
                    break;
                }
            }

        } else {
            Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
            while (it.hasNext()) {
                ZPBaseTypeDevice owner = it.next();
                owner.queryCalibrateStatus(new ZPBizCallbackHW.QueryCalibrateStatusCallback() {
                    @Override
                    public void onResult(Map<String, String> retDictRet, int code, String msg) {
                        if (code != 0) {
                            existError[0] = msg;
                        }

                        Iterator<String> iterator = retDictRet.keySet().iterator();
                        if (iterator.hasNext()) {
                            String k = iterator.next();
                            retDict.put(k, retDictRet.get(k));
                        }

                        if (nextCount(count) >= size) {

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
            }
        }
    }


    /**
     * 获取当前Device固件版本号
     *
     * @param macAddress mac地址
     * @param callback   回调MODEL
     */
    public void queryFirmwareInfo(String macAddress, final ZPBizCallback.QueryFirmwareCallback callback) {
        // Looks the MAC up among all devices, works out the id used for the server lookup, fetches
        // the server's version through ZPOTATool and compares it in toCheckDfuVersion. An empty or
        // unknown MAC fails with a parameter error.
        if (TextUtils.isEmpty(macAddress)) {
            if (callback != null) {
                callback.onFailed(1, "请求参数异常");
            }
            return;
        }

        // Matching uses String.equals on the MAC, so it is case-sensitive.
        Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
        while (it.hasNext()) {
            ZPBaseTypeDevice owner = it.next();
            if (owner.bluetoothDevice.getMacAddress().equals(macAddress)) {

                final ZPBaseTypeDevice dev = owner;
                // Non-pan devices use their own Bluetooth id for the lookup.
                String id = dev.bluetoothDevice.getID();
                // Pan devices are not looked up by their own id. A name containing "test" in any
                // letter case is resolved through ZPDefine by that name; every other pan uses a
                // fixed name.
                if (dev.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan) {
                    if (dev.bluetoothDevice.getDeviceName().toLowerCase().contains("test")) {
                        id = ZPDefine.getInstance().getDeviceIdByDevName(dev.bluetoothDevice.getDeviceName());
                    } else {
                        id = ZPDefine.getInstance().getDeviceIdByDevName(" PONS Pan ");
                    }
                }

                // The server answer arrives asynchronously, and its data version is compared when
                // it comes. A request error becomes onFailed with code 1 and the tool's message.
                ZPOTATool.getInstance().getDfuVersion(id, new ZPOTATool.OnDfuVersionListener() {
                    @Override
                    public void onSuccess(DeviceUpdateListModel deviceUpdateListModel) {
                        //真正对比版本号
                        toCheckDfuVersion(dev, deviceUpdateListModel.getData().getVersion(), callback);
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onFailed(1, message);
                        }
                    }
                });
                // Returns after the first match, so the trailing parameter error is reached only
                // when no device matched.
                return;
            }
        }

        if (callback != null) {
            callback.onFailed(1, "请求参数异常");
        }
    }

    /***
     * 查询设备固件设置固件点状态
     */
    public void queryFwSettingPointStatus(final ZPBizCallback.QueryFwSettingPointStatusCallback callback) {
        // Queries every device from the all-device list and merges first entries; with no devices
        // the listener is never called.
        final int size = ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();

        int[] count = new int[]{0};
        String[] existError = new String[]{""};
        final Map<String, String> retDict = new ConcurrentHashMap<>();

        Iterator<ZPBaseTypeDevice> it = AllDeviceIterators.getAllDeviceIterator();
        while (it.hasNext()) {
            ZPBaseTypeDevice owner = it.next();

            owner.queryFwSettingPointStatus(new ZPBizCallbackHW.QueryFwSettingPointStatusCallback() {
                @Override
                public void onResult(Map<String, String> retDictRet, int code, String msg) {
                    if (code != 0) {
                        existError[0] = msg;
                    }

                    Iterator<String> iterator = retDictRet.keySet().iterator();
                    if (iterator.hasNext()) {
                        String k = iterator.next();
                        retDict.put(k, retDictRet.get(k));
                    }

                    if (nextCount(count) >= size) {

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
        }
    }
    /** 可以读取所有连接的设备的状态 */
    public void readDeviceStatus(String devMacAddress, ZPBizCallback.ReadDeviceStatusCallback callback) {
        //标志位 只读标志位的设备
        if (ZPConnectListeningManager.getInstance().isOnlySyncDevice()) {
            // When the sync device is the only one, the answer is built locally with a fixed
            // status value and no command is sent. A null listener makes this path a no-op.
            if (callback!=null){
                String key = devMacAddress;
                ConcurrentHashMap<String,String> dict = new ConcurrentHashMap<>();
                // An empty MAC takes its key from the first device of the all-device list. A
                // non-empty MAC is used as given, whether it matches a device or not.
                if (TextUtils.isEmpty(devMacAddress)){
                    //只有一个设备的情况 且标志位  只读标志位的步骤
                    Iterator<ZPBaseTypeDevice> iterator = AllDeviceIterators.getAllDeviceIterator();
                    if (iterator.hasNext()) {
                        ZPBaseTypeDevice device = iterator.next();
                        key = device.bluetoothDevice.getMacAddress();
                    }
                }
                dict.put(key,"0800");
                callback.onSucceed(dict);
            }
            return;
        }

        //去Map里找出来正常步骤
        int deviceCount = ConnectDeviceCounter.getConnectDeviceCount();

        final int[] count = {0};
        String[] totalError = {""};
        final Map retDict = new ConcurrentHashMap();
        if (!TextUtils.isEmpty(devMacAddress)) { //只找这个
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice iDevice = iterator.next();
                // Only the first connected device with this MAC is queried, and the method returns
                // right after sending. An unknown MAC leaves the caller without a callback.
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
            Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
            while (iterator.hasNext()) {
                ZPBaseTypeDevice iDevice = iterator.next();
                // Each device is asked with its own MAC, not with the empty argument.
                iDevice.readDeviceStatus(iDevice.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.ReadDeviceStatusCallback() {
                    @Override
                    public void onResult(Map<String, String> dict, int resultCode, String resultMsg) {
                        if (resultCode != 0) {
                            totalError[0] = resultMsg;
                        }
                        // 只取结果中的第一项
                        Iterator iterator = dict.keySet().iterator();
                        if (iterator.hasNext()) {
                            String keyStr = (String) iterator.next();

                            retDict.put(keyStr, dict.get(keyStr));
                        }
                        if (nextCount(count) >= deviceCount) {  // 回调一次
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
     * With no device it returns 100. Otherwise the first device's stored percent is clamped to
     * 1..100, so 0 becomes 1 and 150 becomes 100.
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
        // Valid indices run from 0 to 5 inclusive; anything else fails without contacting a
        // device.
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
                    // device callbacks. The completion check below runs under the same lock.
                    synchronized (lock) {
                        if (resultCode != 0) {
                            totalError[0] = resultMsg;
                        }
                        count[0]++;
                        // Results are keyed by the replying device's MAC and hold that device's
                        // point list as given.
                        retDict.put(iDevice.bluetoothDevice.getMacAddress(), points);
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
        // Replaces any earlier listener; passing null clears it.
        this.deviceCenterCallback = callback;
    }

    /**
     * 向云台发送滑轨类型
     *
     * @param callback 结果和错误信息
     */
    public void sendSliderTypeToPan(ZPBizCallback.SendSliderTypeCallback callback) {

        // Without both a slider and a pan connected, nothing is sent and success is reported at
        // once.
        if (!ZPConnectListeningManager.getInstance().isExistSliderAndPan()) {
            if (callback != null) {
                callback.onSucceed();
            }
            return;
        }

        // The first connected slider is passed to every pan; if the loop finds none, null is
        // passed on.
        ZPBaseTypeDevice sliderDevice = null;
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice iDevice = iterator.next();
            // The type here comes from bluetoothDevice.getDeviceType, not from the deviceType
            // field used elsewhere.
            if (iDevice.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSlider) {
                sliderDevice = iDevice;
                break;
            }
        }
        // The total counts getConnectPanDeviceList, the same list that the loop below walks.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Sends the ratio and focal values to every device of getConnectPanAllDeviceList; with an
        // empty list the listener never runs.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Panoramic counterpart of the matrix setter, over getConnectPanHDeviceList.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // pointData must have at least 16 characters. Character 1 becomes bit2, characters 4 to 7
        // the speed, and characters 8 to 15 are kept as the step string. Nothing is returned; the
        // values only update the device's temporary speed and step used by the next createPoint.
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
        // Type 01, an empty type or null is checked against moving flag 1, and type 02 against
        // flag 2; any other type skips the check. While a channel is moving, firmware data for it
        // is ignored.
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

        // The channel-1 list is created here even when the data ends up not being stored.
        if (currentDevice.pointsDict.get(1) == null) {
            currentDevice.pointsDict.put(1, new ArrayList<>());
        }
        long bit1 = ByteUtil.hexStr2decimal(pointData.substring(0, 1));//暂无使用
        // Of the leading characters, only this one affects behaviour: it switches storage of the
        // speed on devices that are not slider single devices.
        int bit2 = (int) ByteUtil.hexStr2decimal(pointData.substring(1, 2));
        long bit3 = ByteUtil.hexStr2decimal(pointData.substring(2, 3));//暂无使用
        long bit4 = ByteUtil.hexStr2decimal(pointData.substring(3, 4));//暂无使用
        int speed = (int) ByteUtil.hexStr2decimal(pointData.substring(4, 8));
        // The step stays as text and is later appended verbatim by createPoint.
        String step = new String(pointData.substring(8, 16));

        // Slider single devices route by type: 01 fills the first temporary pair, 02 the second,
        // and any other type stores nothing.
        if (currentDevice instanceof ZPSliderSingleTypeDevice) {
            if (currentDevice.pointsDict.get(2) == null) {
                currentDevice.pointsDict.put(2, new ArrayList<>());
            }

            if ("01".equals(pointType)) {
                currentDevice.pointSpeedTemp = speed;
                currentDevice.pointStepTemp = step;
            } else if ("02".equals(pointType)) {
                currentDevice.pointSpeedTemp2 = speed;
                currentDevice.pointStepTemp2 = step;
            }
        } else {

            // Other devices always take the step but take the speed only when bit2 is above 0.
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
        // Sends the FPS camera type and the single-device flag to every connected device;
        // isOnlySlider simply holds isSingleDeviceMode. One report follows the last reply, and
        // with no connected devices none follows.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Uses the same fan-out as setFPSCameraMode, carrying the minute value for the custom
        // mode.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Uses the same fan-out, carrying the smart-mode value named second together with the
        // single-device flag.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Stop-mode counterpart of the FPS setters: the type and the single-device flag go to each
        // connected device, with one report at the end.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Sends the point index to every device of the all-device list and returns the merged
        // first entries once all have replied.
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
                    // 只取结果中的第一项
                    Iterator iterator = dict.keySet().iterator();
                    if (iterator.hasNext()) {
                        String keyStr = (String) iterator.next();
                        retDict.put(keyStr, dict.get(keyStr));
                    }
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Sends needTime and the single-device flag to every connected device, and reports once
        // the reply count reaches the connected-device count.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Matrix variant: only devices of getConnectPanAllDeviceList are addressed, and no
        // single-device flag is passed.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
        // Panoramic variant over getConnectPanHDeviceList, also without the single-device flag.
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
                    if (nextCount(count) >= deviceCount) {  // 回调一次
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
     * Smart-mode interval setter over the connected devices; each device also receives whether
     * single-device mode is on.
     */
    public void setIntervalTimeSmartMode(int intervalTimeSmartMode, final ZPBizCallback.SetIntervalTimeSmartModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.setIntervalTimeSmartMode(intervalTimeSmartMode, singleDeviceMode, new ZPBizCallbackHW.SetIntervalTimeSmartModeCallback() {
                @Override
                public void onResult(int status, String message) {
                    if (status != 0) {
                        existError[0] = message;
                    }
                    if (nextCount(count) >= size) {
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
     * Gives each connected device the sorted concatenation of all connected codes with its own
     * code removed. For example, codes "02", "01" and "03" give "010203", and the device with "02"
     * gets "0103". String.replace removes every occurrence of the code, not only its own slot.
     */
    public void setPeripheralCodes() {
        ArrayList<String> codes = new ArrayList<>();
        Iterator<ZPBaseTypeDevice> iterator0 = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator0.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator0.next();
            codes.add(connectDevice.devCode);
        }
        String result = sortList(codes);

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            connectDevice.peripheralCodes = result.replace(connectDevice.devCode, "");

            BuilderLogger.appendAndLog(new StringBuilder("connect-device:").append(connectDevice.bluetoothDevice.getMacAddress()).append(","), connectDevice.peripheralCodes);
        }
    }

    /**
     * Photo camera setter: sends the value and the single-device flag to every connected device,
     * then makes one onSucceed or onFailed call.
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
                    if (nextCount(count) >= size) {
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
     * The int argument goes straight to setPhotoCustomMode together with the single-device flag,
     * using the usual single report.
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
                    if (nextCount(count) >= size) {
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
     * Photo smart setter following the same counting pattern over the connected devices.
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
                    if (nextCount(count) >= size) {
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
     * Photo stop setter following the same counting pattern over the connected devices.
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
                    if (nextCount(count) >= size) {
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
     * Sends the command string, the continuous-shoot flag and the single-device flag to every
     * connected device.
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
                    if (nextCount(count) >= size) {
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
     * Matrix shutter setter over getConnectPanAllDeviceList, without the single-device flag.
     */
    public void setShutterTimeMatrixMode(String shutterTimeMatrixModeCommand, boolean isContinueShoot, final ZPBizCallback.SetShutterTimeMatrixModeCallback callback) {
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
                    if (nextCount(count) >= size) {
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
     * Panoramic shutter setter over getConnectPanHDeviceList; with an empty list the listener
     * never runs.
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
                    if (nextCount(count) >= size) {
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
     * Smart shutter setter over the connected devices, with all three arguments passed through.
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
                    if (nextCount(count) >= size) {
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
     * Stop-mode shutter setter; the command string arrives as str and is passed on unchanged.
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
                    if (nextCount(count) >= size) {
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
     * Unlike the other setters, it hands the caller a map built from one entry of each reply.
     */
    public void setSkipPhotoStopMode(int skipPhotoStopMode, final ZPBizCallback.SkipPhotoStopModeCallback callback) {
        final boolean singleDeviceMode = ZPConnectListeningManager.getInstance().isSingleDeviceMode();
        final int size = ConnectDeviceCounter.getConnectDeviceCount();
        final int[] count = { 0 };
        final String[] existError = { "" };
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
                    // Only the first entry of each device's result is collected
                    Iterator<String> iterator = map.keySet().iterator();
                    if (iterator.hasNext()) {
                        String _key = iterator.next();
                        retDict.put(_key, map.get(_key));
                    }

                    // Every reply counts toward completion, including one with an empty map.
                    if (nextCount(count) >= size) {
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
        }
    }

    /**
     * Calibrates only the first device, among all devices, that has the given address, and
     * completes on its one reply. An unknown address gives no callback.
     */
    public void startCalibrate(final String deviceAddress, final ZPBizCallback.StartCalibrateCallback callback) {
        if (TextUtils.isEmpty(deviceAddress)) {
            if (callback != null) {
                callback.onFailed(1, "deviceAddress is null'");
            }
        } else {
            ZPConnectListeningManager.getInstance().getConnectAllDeviceList().size();
            final int[] count = { 0 };
            final String[] existError = { "" };
            final Map<String, String> retDict = new ConcurrentHashMap();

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
                    break;
                }
            }
        }
    }

    /**
     * pointStep selects the channel: 0 or 1 means channel 1, anything else channel 2. That
     * channel's moving flag is set only if the device already has an entry for it, and its
     * temporary step is cleared.
     */
    public void startMovingDevice(final String deviceAddress, int pointType, int pointStep, int pointNum, int pointSpeed) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            if (deviceAddress.equals(connectDevice.bluetoothDevice.getMacAddress())) {
                if (pointStep == 0 || pointStep == 1) {
                    if (connectDevice.startMovingDevDict.get(1) != null) {
                        connectDevice.startMovingDevDict.put(1, true);
                    }
                } else {
                    if (connectDevice.startMovingDevDict.get(2) != null) {
                        connectDevice.startMovingDevDict.put(2, true);
                    }
                }

                if (pointStep == 0 || pointStep == 1) {
                    connectDevice.pointStepTemp = "";
                } else {
                    connectDevice.pointStepTemp2 = "";
                }
                // The speed is clamped before sending: -5 and 0 both go out as 1, while 20 stays
                // 20.
                connectDevice.startMovingDevice(pointType, pointStep, pointNum, pointSpeed > 0 ? pointSpeed : 1);
                break;
            }
        }
    }

    /**
     * The listener is registered on the device before the upgrade starts and is also passed into
     * the start call. A MAC missing from connectHWDevicesDict fails at once.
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
                connectDevice.setUpgradeCallback(callback);
                connectDevice.startUpgradeFirmware(callback, upgradeParam);
            }
        }
    }

    /**
     * Succeeds at once when the flag is set, or when isExistSlider3Series is false. Otherwise the
     * first connected device whose name contains the module string checked below is told to stop
     * flashing, and its status decides the result. The flag is set only on success with a non-null
     * listener, so a null listener leaves the next call to check again.
     */
    public void stopFlashing(final ZPBizCallback.StopFlashingCallback callback) {
        if (stopFlashingOneTimeFlag) {
            if (callback != null) {
                callback.onSucceed();
            }
        } else {
            if (!ZPConnectListeningManager.getInstance().isExistSlider3Series()) {
                if (callback != null) {
                    callback.onSucceed();
                    stopFlashingOneTimeFlag = true;
                }
            } else {
                Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
                while (iterator.hasNext()) {
                    ZPBaseTypeDevice connectDevice = iterator.next();
                    // Only the first device whose name matches is asked; the loop breaks after
                    // sending.
                    if (connectDevice.bluetoothDevice.getDeviceName().contains("ZP-Micro3 Module")) {
                        connectDevice.stopFlashing(connectDevice.bluetoothDevice.getMacAddress(), new ZPBizCallbackHW.StopFlashingCallback() {
                            @Override
                            public void onResult(String deviceAddress, int status, String message) {
                                // Only status 0 counts as success. Any other status passes the
                                // device's message with code 1 and leaves the flag false.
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
                        break;
                    }
                }
            }
        }
    }

    /**
     * Here pointNum, not pointStep, picks the channel: 0 or 1 means channel 1, otherwise channel
     * 2. On success with a listener, the reported step is stored as that channel's temporary step
     * and returned. On failure, a fixed step string is stored instead.
     */
    public void stopMovingDevice(final String deviceAddress, int pointStep, int pointNum, int activeReport, final ZPBizCallback.StopMovingDeviceCallback callback) {
        if (TextUtils.isEmpty(deviceAddress)) {
            return;
        }

        ZPConnectListeningManager.getInstance().getConnectDeviceList().size();
        final int[] count = { 0 };
        final String[] existError = { "" };

        Iterator<ZPBaseTypeDevice> iterator = ConnectDeviceIterators.getConnectDeviceIterator();
        while (iterator.hasNext()) {
            ZPBaseTypeDevice connectDevice = iterator.next();
            if (deviceAddress.equals(connectDevice.bluetoothDevice.getMacAddress())) {
                connectDevice.stopMovingDevice(pointStep, pointNum, activeReport, new ZPBizCallbackHW.StopMovingDeviceCallback() {
                    @Override
                    public void onResult(String pointStep, int code, String message) {
                        if (code != 0) {
                            existError[0] = message;
                        }
                        // The first reply already passes this test, since only the matched device
                        // is asked.
                        if (++count[0] >= 1) {
                            if (TextUtils.isEmpty(existError[0])) {
                                if (callback != null) {
                                    // The reported step is stored only inside the non-null
                                    // listener branch, so with no listener a success leaves the
                                    // temporary step as it was.
                                    if (pointNum == 0 || pointNum == 1) {
                                        connectDevice.pointStepTemp = pointStep;
                                    } else {
                                        connectDevice.pointStepTemp2 = pointStep;
                                    }
                                    callback.onSucceed(pointStep);
                                }
                            } else {
                                if (pointNum == 0 || pointNum == 1) {
                                    connectDevice.pointStepTemp = "0000000f";
                                } else {
                                    connectDevice.pointStepTemp2 = "0000000f";
                                }
                                if (callback != null) {
                                    callback.onFailed(1, existError[0]);
                                }
                            }

                            // Whatever the outcome, the channel's moving flag is cleared if it has
                            // an entry, which lets firmware point data through again.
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
     * Sends the code and the report flag to every connected device and reports once. Inside the
     * callback, the reply's code parameter shadows the method argument.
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
                    if (nextCount(count) >= size) {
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
