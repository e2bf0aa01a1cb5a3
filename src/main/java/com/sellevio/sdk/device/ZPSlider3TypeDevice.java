/*
 * Drives a Bluetooth slider by building hex command frames and passing each one to a
 * ZPDeviceRTSlider3Helper (deviceRT) with a completion handler. The handler logs the reply and
 * reports the result through the caller's callback. Many operations have two frame forms:
 * isSingleAndLowVersion picks a short frame, and otherwise a frame with peripheralCodes appended
 * is sent. Notifications enter through onReceiveBTData, which runs the firmware upgrade while
 * updateInfo.startUpgradeFlag is set and otherwise forwards data to deviceRT. Point state is
 * shared through pointsDict key 1, pointSpeedTemp and pointStepTemp, which the speed, create,
 * read, clean and step methods update.
 */
package com.sellevio.sdk.device;

import android.text.TextUtils;

import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.StringConcat;
import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.device.helper.ZPDeviceRTSlider3Helper;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPStartModeListeningStatus;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.DataConvertUtils;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every command here fills a ZPBTSendModel with this instance's bluetoothGatt, characteristic and
 * deviceType. Only dataHex, receiveId and the timeout flag (isActiveTimeout, isNoTimeout or
 * neither) change from command to command, so a new command needs those chosen and the three
 * shared fields copied.
 */
public class ZPSlider3TypeDevice extends ZPBaseTypeDevice {

    {
        // The service, notify and write identifiers are set in an instance initializer. It runs
        // after the ZPBaseTypeDevice constructor returns and before any method of this class can
        // be called, so every command sees these values.
        this.uuidService = "00000001-1212-efde-1523-785fef13d123";
        this.uuidNotify = "0000f004-1212-efde-1523-785fef13d123";
        this.uuidWrite = "0000f001-1212-efde-1523-785fef13d123";

        this.devCode = "01";
        // maxSpeed is the full-scale value for each percent-to-speed conversion in this class: the
        // initializer, changePointSpeed and startMovingDevice all compute percent times maxSpeed
        // divided by 100 in integer arithmetic.
        this.maxSpeed = 5000;
        // Computed once from the inherited speedPercent as it stands when the initializer runs;
        // with speedPercent 50 this gives 50 × 5000 / 100 = 2500. A later change to speedPercent
        // does not touch this value, while changePointSpeed rewrites it.
        this.pointSpeedTemp = this.speedPercent * this.maxSpeed / 100;
        // Default step until cleanPoints or getPointCurrentStep overwrite it with characters 2 to
        // 10 of a device reply.
        this.pointStepTemp = "0000000f";
        // Each instance gets its own helper, and its bridgeDict is emptied right away, so no
        // bridge entries exist before the first command is sent.
        this.deviceRT = new ZPDeviceRTSlider3Helper();
        this.deviceRT.bridgeDict.clear();
        this.deviceType = ZPDeviceType.ZPDeviceTypeSlider;
    }

    /**
     * Reports upgrade progress as a percentage string: position 5 of size 20 gives 25.0, sent as
     * "25.0". onFinishUpdate fires only when position equals size, which onReceiveBTData passes
     * only after completeOTA. Both callers pass a size above zero, so the division never sees 0.
     * Nothing happens when no upgrade callback is set.
     */
    private void updateProgress(int position, int size) {
        if (getUpgradeCallback() != null) {
            // The cast to double keeps the fraction; integer division would give 0 for every
            // position below size.
            double progress = ((double) position / (double) size) * 100;
            getUpgradeCallback().onUpdateProgress(progress + "");
            if(position == size) {
                getUpgradeCallback().onFinishUpdate();
            }
        }
    }

    /**
     * Sends the frame that leaves stop mode. The short form goes out for the first device on lower
     * firmware, and the "33"-prefixed form with peripheralCodes goes out in every other case. The
     * handler never reads requestStatus, so the callback gets code 0 on any completion.
     */
    @Override
    public void actionExitStopMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.ExitStopModeCallback callback) {
        // isSingleAndLowVersion is true only for the first device when ZPFWVersionHelper reports
        // lower firmware; that case selects the frame without peripheral codes.
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = "220102";
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--actionExitStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // peripheralCodes is appended as it stands, so the frame length grows with it.
            String dataHex = "330102" + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--actionExitStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Only stores the loop flag in isLoop. No frame is sent, direction is not used and the
     * callback is not invoked.
     */
    @Override
    public void actionLoopWithMode(int direction, boolean loop, ZPBizCallbackHW.LoopWithModeCallback callback) {
        this.isLoop = loop;
    }

    /**
     * Enters stop mode using the same branch choice as actionExitStopMode. Its frames differ from
     * those only in the third byte, and the callback also reports code 0 on any completion without
     * reading requestStatus.
     */
    @Override
    public void actionReadyStartStopMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.EnterStopModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = "220101";
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--actionReadyStartStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // Peripheral form: the same mode bytes under the "33" prefix, followed by
            // peripheralCodes.
            String dataHex = "330101" + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--actionReadyStartStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Always sends the short frame and ignores isRequestOfFirstDevice; the peripheral-code variant
     * is actionStartLinkageCameraMode. The callback reports code 0 on any completion.
     */
    @Override
    public void actionStartCameraMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.StartCameraModeCallback callback) {
        String dataHex = "230101";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Waits for a reply with id "0500" and sets isNoTimeout instead of isActiveTimeout.
     * requestStatus is not examined, so the callback receives true and code 0 whenever the handler
     * runs. isRequestOfFirstDevice is not used.
     */
    @Override
    public void actionStartCustomMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.StartCustomModeCallback callback) {
        String dataHex = "210101";
        String receiveId = "0500";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = receiveId;
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Peripheral-code form of the camera start: "340101" plus peripheralCodes, with an active
     * timeout and code 0 reported on any completion.
     */
    @Override
    public void actionStartLinkageCameraMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.StartCameraModeCallback callback) {
        String dataHex = "340101" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends the same frame and receive id as actionStartLinkageSmartMode; only the log label and
     * callback type differ, so a change to one usually belongs in both.
     */
    @Override
    public void actionStartLinkageCustomMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.StartCustomModeCallback callback) {
        String dataHex = "310101" + (this.peripheralCodes);
        String receiveId = "0502";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = receiveId;
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * The third byte chooses between a single run and a looped run: isLoop gives "350105" and
     * otherwise "350101", each followed by peripheralCodes. The first assignment is always
     * replaced by one of the two branches.
     */
    @Override
    public void actionStartLinkagePreviewMode(boolean isLoop, final ZPBizCallbackHW.StartPreviewModeCallback callback) {
        String dataHex = "350101" + (this.peripheralCodes);
        if (isLoop) {
            dataHex = "350105" + (this.peripheralCodes);
        } else {
            dataHex = "350101" + (this.peripheralCodes);
        }
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        // The reply id "140" is the same one used by actionStartPreviewMode and
        // actionStartLinkageVideoMode.
        model.receiveId = "140";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkagePreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Same frame "310101" plus peripheralCodes and reply id "0502" as
     * actionStartLinkageCustomMode; the callback receives true and code 0 without a status check.
     */
    @Override
    public void actionStartLinkageSmartMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.StartSmartModeCallback callback) {
        String dataHex = "310101" + (this.peripheralCodes);
        String receiveId = "0502";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = receiveId;
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * The loop flag picks the third byte as in actionStartLinkagePreviewMode. Unlike
     * actionStartVideoMode, the handler does not inspect the reply and always reports the ordinal
     * of StatusExit.
     */
    @Override
    public void actionStartLinkageVideoMode(boolean isLoop, final ZPBizCallbackHW.StartVideoModeCallback callback) {
        String dataHex = "350201" + (this.peripheralCodes);
        if (isLoop) {
            dataHex = "350205" + (this.peripheralCodes);
        } else {
            dataHex = "350201" + (this.peripheralCodes);
        }
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "140";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    // The callback receives the enum's ordinal, an int, so reordering
                    // ZPStartModeListeningStatus changes the value reported here.
                    callback.onResult(ZPStartModeListeningStatus.StatusExit.ordinal(), 0, "");
                }
            }
        });
    }

    /**
     * Two-byte frame without peripheral codes: isLoop switches the second byte from "01" to "05".
     * The callback receives true and code 0 on any completion.
     */
    @Override
    public void actionStartPreviewMode(boolean isLoop, final ZPBizCallbackHW.StartPreviewModeCallback callback) {
        String dataHex = "0401";
        if (isLoop) {
            dataHex = "0405";
        } else {
            dataHex = "0401";
        }
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "140";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartPreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Short smart-mode start that waits on reply id "0500" with isNoTimeout, like
     * actionStartCustomMode; isRequestOfFirstDevice is not used.
     */
    @Override
    public void actionStartSmartMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.StartSmartModeCallback callback) {
        String dataHex = "200101";
        String receiveId = "0500";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = receiveId;
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Starts video mode with a two-byte frame whose second byte is "05" when looping and "01"
     * otherwise. The reply decides the reported status rather than the request.
     */
    @Override
    public void actionStartVideoMode(boolean isLoop, final ZPBizCallbackHW.StartVideoModeCallback callback) {
        String dataHex = "0601";
        if (isLoop) {
            dataHex = "0605";
        } else {
            dataHex = "0601";
        }
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        // The receive id joins "0601" and "140" with a dash; the handler below tells them apart by
        // prefix.
        model.receiveId = "0601-140";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    // A reply starting "0601" reports StatusBackToStart and one starting "140"
                    // reports StatusExit, both as ordinals with code 0. A reply starting with
                    // neither reaches no callback.
                    if (model.dataHex.startsWith("0601")) {
                        callback.onResult(ZPStartModeListeningStatus.StatusBackToStart.ordinal(), 0, "");
                    } else if (model.dataHex.startsWith("140")) {
                        callback.onResult(ZPStartModeListeningStatus.StatusExit.ordinal(), 0, "");
                    }
                }
            }
        });
    }

    /**
     * Single short form regardless of firmware; code 0 is reported after any completion.
     */
    @Override
    public void actionStopCameraMode(final ZPBizCallbackHW.StopCameraModeCallback callback) {
        String dataHex = "230102";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends the same frame as actionStopSmartMode. The reply is only logged and the callback
     * passed in is never invoked, so callers get no completion signal from this method.
     */
    @Override
    public void actionStopCustomMode(final ZPBizCallbackHW.StopCustomModeCallback callback) {
        String dataHex = "200100";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Peripheral-code camera stop; unlike several other stop methods it does report code 0 through
     * the callback.
     */
    @Override
    public void actionStopLinkageCameraMode(final ZPBizCallbackHW.StopCameraModeCallback callback) {
        String dataHex = "340102" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same frame as actionStopLinkageSmartMode. The reply is only logged; the callback is not
     * invoked.
     */
    @Override
    public void actionStopLinkageCustomMode(final ZPBizCallbackHW.StopCustomModeCallback callback) {
        String dataHex = "310100" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Stops linked preview with "350100" plus peripheralCodes and reports code 0 on any
     * completion.
     */
    @Override
    public void actionStopLinkagePreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback callback) {
        String dataHex = "350100" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkagePreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Identical frame to actionStopLinkageCustomMode; only logs the reply and does not invoke the
     * callback.
     */
    @Override
    public void actionStopLinkageSmartMode(final ZPBizCallbackHW.StopSmartModeCallback callback) {
        String dataHex = "310100" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Linked video stop; the reply is logged and the callback is not invoked.
     */
    @Override
    public void actionStopLinkageVideoMode(final ZPBizCallbackHW.StopVideoModeCallback callback) {
        String dataHex = "350200" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageVideoMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Two-byte preview stop without peripheral codes; the callback is not invoked.
     */
    @Override
    public void actionStopPreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback callback) {
        String dataHex = "0400";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopPreviewMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Shares its frame with actionStopCustomMode; the reply is logged only.
     */
    @Override
    public void actionStopSmartMode(final ZPBizCallbackHW.StopSmartModeCallback callback) {
        String dataHex = "200100";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Two-byte video stop; the callback is not invoked.
     */
    @Override
    public void actionStopVideoMode(final ZPBizCallbackHW.StopVideoModeCallback callback) {
        String dataHex = "0600";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopVideoMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Requests a camera capture and waits on reply id "2207" with no timeout flag set. On
     * requestStatus 0 with a reply of at least 8 characters, this device's MAC maps to the reply
     * without its first 4 characters, with code 0. A shorter or null reply gives code 1 with a
     * data error, and a non-zero status gives code 1 with a time-out message.
     */
    @Override
    public void actionTakeCameraMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.TakeCameraModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = "230202";
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "2207";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;

            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    // The map passed to the callback in every branch is the one returned by
                    // LogAppender.appendAndLog, so whatever that call puts in it travels with the
                    // result.
                    ConcurrentHashMap<String, String> dictionary = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        String dataHex = model.dataHex;
                        // The null and length checks guard the substring below; an 8-character
                        // reply yields its last 4 characters.
                        if (dataHex != null && dataHex.length() >= 8) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "actionTakeCameraMode 数据异常");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "actionTakeCameraMode time out");
                    }
                }
            });
        } else {
            // Peripheral form: "340202" plus peripheralCodes, with the same reply id and reply
            // parsing as the short form.
            String dataHex = "340202" + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "2207";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> dictionary = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        String dataHex = model.dataHex;
                        if (dataHex != null && dataHex.length() >= 8) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "actionTakeCameraMode 数据异常");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "actionTakeCameraMode time out");
                    }
                }
            });
        }
    }

    /**
     * Same reply handling as actionTakeCameraMode: reply id "2207", at least 8 characters, and the
     * payload from character 4 on keyed by this device's MAC. Only the frames differ.
     */
    @Override
    public void actionTakeStopMode(boolean isRequestOfFirstDevice, final ZPBizCallbackHW.TakeStopModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = "220203";
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "2207";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> dictionary = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        String dataHex = model.dataHex;
                        if (dataHex != null && dataHex.length() >= 8) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "actionTakeStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "actionTakeStopMode time out");
                    }
                }
            });
        } else {
            // Peripheral form for devices that are not the low-firmware first device: "330203"
            // plus peripheralCodes.
            String dataHex = "330203" + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "2207";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {

                    ConcurrentHashMap<String, String> dictionary = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        String dataHex = model.dataHex;
                        if (dataHex != null && dataHex.length() >= 8) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "actionTakeStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "actionTakeStopMode time out");
                    }
                }
            });
        }
    }

    /**
     * Returns the linked camera mode to its start and waits on reply id "3401" with isNoTimeout.
     * The callback receives true and code 0 on any completion.
     */
    @Override
    public void backToStartCameraMode(final ZPBizCallbackHW.BackToStartCameraModeCallback callback) {
        String dataHex = "340104" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "3401";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartCameraMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Same frame and dash-joined reply ids as backToStartSmartMode; reports true and code 0
     * without reading requestStatus.
     */
    @Override
    public void backToStartCustomMode(final ZPBizCallbackHW.BackToStartCustomModeCallback callback) {
        String dataHex = "310104" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        // Dash-joined ids "3101" and "3103", the same format actionStartVideoMode uses for its two
        // possible replies.
        model.receiveId = "3101-3103";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartCustomMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sends exactly the frame and reply ids of backToStartVideoMode; only the log label and
     * callback type differ.
     */
    @Override
    public void backToStartPreviewMode(final ZPBizCallbackHW.BackToStartPreviewModeCallback callback) {
        String dataHex = "350400" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "3501-3503";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartPreviewMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Identical to backToStartCustomMode apart from the log label and callback type.
     */
    @Override
    public void backToStartSmartMode(final ZPBizCallbackHW.BackToStartSmartModeCallback callback) {
        String dataHex = "310104" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "3101-3103";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartSmartMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Stop-mode variant with reply ids "3301" and "3303"; the callback receives true and code 0 on
     * any completion.
     */
    @Override
    public void backToStartStopMode(final ZPBizCallbackHW.BackToStartStopModeCallback callback) {
        String dataHex = "330104" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "3301-3303";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Same request as backToStartPreviewMode: "350400" plus peripheralCodes, waiting on "3501" or
     * "3503".
     */
    @Override
    public void backToStartVideoMode(final ZPBizCallbackHW.BackToStartVideoModeCallback callback) {
        String dataHex = "350400" + (this.peripheralCodes);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "3501-3503";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isNoTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sets the point speed from a percent and pushes it to the device. The local cache changes
     * before the frame is sent, so it keeps the new speed even if the device times out. The
     * callback reports code 0 on requestStatus 0 and code 1 otherwise.
     */
    @Override
    public void changePointSpeed(int pointSpeedPercent, final ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        // Integer arithmetic: 30 percent gives 5000 × 30 / 100 = 1500, and 33 gives 1650;
        // fractions are dropped.
        this.pointSpeedTemp = this.maxSpeed * pointSpeedPercent / 100;
        // Every cached point under pointsDict key 1 takes the new speed, so a later createPoint
        // sends it.
        if (this.pointsDict.get(1) != null) {
            List<ZPPointModel> pointModels = this.pointsDict.get(1);
            for(ZPPointModel pointModel:pointModels) {
                pointModel.pointSpeed = this.pointSpeedTemp;
            }
        }
        // The speed is converted by ByteUtil.decimal2fitHex with width 4 and placed after the
        // "0101" prefix.
        String speedHex = ByteUtil.decimal2fitHex(this.pointSpeedTemp, 4);
        String dataHex = StringConcatUtil.concat("0101", speedHex);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "01";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;

        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeed--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "changePointSpeed time out");
                    }
                }
            }
        });
    }

    /**
     * Sends one frame per peripheral, taking each frame from pointSpeedDict by that peripheral's
     * code. pointSpeedPercent is not used. A null or empty dictionary, or peripheralCodes made
     * only of zeros, ends with code 1 before anything is sent.
     */
    @Override
    public void changePointSpeedPeripheral(int pointSpeedPercent, Map<String, String> pointSpeedDict, final ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        if (pointSpeedDict == null || pointSpeedDict.isEmpty()) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
        } else {
            // The one-element array is a counter the anonymous handlers can increment, since they
            // can only capture effectively final locals.
            final int[] axisIndex = {0};
            String actualSendDeviceCodes = this.peripheralCodes;
            // Every '0' is removed and each remaining character is one key: "0102" becomes "12",
            // so two frames go out, for keys "1" and "2".
            actualSendDeviceCodes = actualSendDeviceCodes.replace("0", "");
            int size = actualSendDeviceCodes.length();
            if (size == 0) {
                if (callback != null) {
                    callback.onResult(1, "changePointSpeedPeripheral 参数异常");
                }
                return;
            }
            // All frames are queued in this loop without waiting for replies, so they may complete
            // in any order.
            for (int i = 0; i < size; i ++) {
                String deviceCode = "";
                char c = actualSendDeviceCodes.charAt(i);
                deviceCode += c;
                String dataHex = pointSpeedDict.get(deviceCode);
                ZPBTSendModel model = new ZPBTSendModel();
                model.dataHex = dataHex;
                model.receiveId = "";
                model.bluetoothGatt = this.bluetoothGatt;
                model.characteristic = this.characteristic;
                model.deviceType = this.deviceType;

                model.isActiveTimeout = true;
                this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeedPeripheral--result:"), model.dataHex);
                        axisIndex[0]++;
                        // The callback fires once, when the number of finished replies reaches the
                        // number of sends. It reports only the status of that last reply, so an
                        // earlier timeout does not show.
                        if (axisIndex[0] >= size) {
                            if (callback != null) {
                                if (model.requestStatus == 0) {
                                    callback.onResult(0, "");
                                } else {
                                    callback.onResult(1, "changePointSpeedPeripheral time out");
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Clears the stored points and waits on reply id "03"; it sends the same frame as deletePoint
     * with index 0. On success characters 2 to 10 of the reply become pointStepTemp. That update
     * sits inside the callback check, so it happens only when a callback is passed.
     */
    @Override
    public void cleanPoints(final ZPBizCallbackHW.CleanPointsCallback callback) {
        String dataHex = "000000";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "03";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--cleanPoints--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        // substring(2, 10) needs a reply of at least 10 characters; a shorter
                        // reply throws StringIndexOutOfBoundsException inside the handler.
                        pointStepTemp = model.dataHex.substring(2, 10);
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "cleanPoints time out");
                    }
                }
            }
        });
    }

    /**
     * Sends a one-byte frame with an active timeout. After any completion the callback receives
     * this device's MAC from bluetoothDevice, not the deviceAddress argument, and code 0.
     */
    @Override
    public void closeConnectDevice(String deviceAddress, final ZPBizCallbackHW.CloseDeviceCallback callback) {
        String dataHex = "ff";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                LogUtil.log("closeConnectDevice--result");
                if(callback != null) {
                    callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }


    /**
     * Sends the fixed closing frame through the OTA path and only logs the reply. onReceiveBTData
     * calls it when the device asks for the position equal to the package count.
     */
    @Override
    public void completeOTA() {
        String dataHex = "0D0A03FE0100000000000000";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        // sendCommandDataOTA rather than sendCommandData, the same path enterOTA uses.
        this.deviceRT.sendCommandDataOTA(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--completeOTA--result:"), model.dataHex);
            }
        });
    }

    /**
     * Builds a create frame from the cached point at index in pointsDict key 1. Without a cached
     * list, nothing is sent and the callback gets an empty map, the index and code 2. On success
     * the map holds this device's MAC mapped to the full reply; on failure status it is empty with
     * code 1.
     */
    @Override
    public void createPoint(int index, final ZPBizCallbackHW.CreatePointCallbackX createPointCallback) {
        List<ZPPointModel> pointModels = this.pointsDict.get(1);
        if (pointModels != null) {
            // index must be inside the cached list; List.get throws IndexOutOfBoundsException
            // otherwise.
            ZPPointModel pointModel = pointModels.get(index);
            // Integer division before conversion: a pointSpeed of 2500 gives 2500 / 24 = 104, then
            // ByteUtil.decimal2fitHex with width 2.
            String pointSpeedHex = ByteUtil.decimal2fitHex(pointModel.pointSpeed/24, 2);
            // index is concatenated as decimal text twice, so index 2 makes the frame start
            // "1220". Each copy is one character only for 0 to 9.
            String dataHex = "1" + index + index + "0" + pointSpeedHex + pointModel.pointStep;
            // The current speedPercent, not the point's own speed, is appended last through
            // HexFormatter.appendFitHex with width 2.
            dataHex = HexFormatter.appendFitHex(this.speedPercent, 2, new StringBuilder(dataHex));
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "100";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;

            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPoint--result:"), model.dataHex);
                    if (createPointCallback != null) {
                        // A new map is created per reply, so results from earlier calls never
                        // carry over.
                        ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex);
                            createPointCallback.onResult(dictionary, index, 0, "");
                        } else {
                            createPointCallback.onResult(dictionary, index, 1, "createPoint time out");
                        }
                    }
                }
            });

        } else {
            LogUtil.log("-创建点异常");
            if (createPointCallback != null) {
                createPointCallback.onResult(new ConcurrentHashMap<String, String>(), index,2, "createPoint error");
            }
        }
    }

    /**
     * Peripheral version of point creation: it sends pre-built frames from createPointDict, one
     * per code left in peripheralCodes after removing '0'. index is only passed back through the
     * callback. Empty input or all-zero codes give code 1 at once.
     */
    @Override
    public void createPointPeripheral(int index, Map<String, String> createPointDict, final ZPBizCallbackHW.CreatePointCallback callback) {
        if (createPointDict == null || createPointDict.isEmpty()) {
            if (callback != null) {
                callback.onResult(index, 1, "createPointPeripheral 参数异常");
            }
        } else {
            // Counter in an array so each anonymous handler can increment the shared count.
            final int[] axisIndex = {0};
            String actualSendDeviceCodes = this.peripheralCodes;
            // "0103" becomes "13", so the frames for keys "1" and "3" are sent and size is 2.
            actualSendDeviceCodes = actualSendDeviceCodes.replace("0", "");
            final int size = actualSendDeviceCodes.length();
            if (size == 0) {
                if (callback != null) {
                    callback.onResult(index, 1, "createPointPeripheral 参数异常");
                }
                return;
            }
            for (int i = 0; i < size; i ++) {
                String deviceCode = "";
                char c = actualSendDeviceCodes.charAt(i);
                deviceCode += c;
                String dataHex = createPointDict.get(deviceCode);
                ZPBTSendModel model = new ZPBTSendModel();
                model.dataHex = dataHex;
                model.receiveId = "";
                model.bluetoothGatt = this.bluetoothGatt;
                model.characteristic = this.characteristic;
                model.deviceType = this.deviceType;

                model.isActiveTimeout = true;
                this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--createPointPeripheral--result:"), model.dataHex);
                        axisIndex[0] ++;
                        // Only the status of the reply that completes the set is reported.
                        if (axisIndex[0] >= size) {
                            if (callback != null) {
                                if (model.requestStatus == 0) {
                                    callback.onResult(index, 0, "");
                                } else {
                                    callback.onResult(index, 1, "createPointPeripheral time out");
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Deletes one point, with an active timeout and no reply id. The callback echoes the index
     * with code 0 on requestStatus 0, else 1.
     */
    @Override
    public void deletePoint(final int index, final ZPBizCallbackHW.DeletePointCallback callback) {
        // Index 0 sends the same frame as cleanPoints. Any other index is inserted as decimal
        // text, so index 3 gives "000301".
        String dataHex = index == 0 ? "000000" : "000"+index+"01";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--deletePoint--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(index, 0, "");
                    } else {
                        callback.onResult(index, 1, "deletePoint time out");
                    }
                }
            }
        });
    }

    /**
     * Starts the upgrade handshake through sendCommandDataOTA, waiting on "fe0d0a".
     * onReceiveBTData hands 24-character notifications starting "fe0d0a" to
     * deviceRT.onReceiveBTDataOTA only while updateInfo.startUpgradeFlag is set. The callback
     * reports code 0 on requestStatus 0 and code 1 otherwise.
     */
    @Override
    public void enterOTA(final ZPBizCallbackHW.EnterOTACallback callback) {
        String dataHex = "fe010d0a82";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "fe0d0a";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        this.deviceRT.sendCommandDataOTA(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--enterOTA--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "enterOTA time out");
                    }
                }
            }
        });
    }

    /**
     * Checks for an interrupted upgrade by clearing updateInfo.updateInterrupt and reading it
     * again one second later. If onReceiveBTData saw a 24-character "fe010a" notification in that
     * window, the callback gets this device's MAC, otherwise an empty string, with code 0 either
     * way.
     */
    @Override
    public void existUpgradeInterrupt(final ZPBizCallbackHW.UpgradeInterruptCallback callback) {
        // Clearing first means only notifications that arrive during the wait count; this also
        // reopens normal forwarding in onReceiveBTData.
        updateInfo.updateInterrupt = false;
        // A new Timer per call; the result is delivered on the Timer's own thread, not the
        // caller's.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.log("existUpgradeInterrupt--existUpgradeInterrupt--m3");
                try {
                    if (callback != null) {
                        // The flag is read here, on the Timer thread, after the delay.
                        callback.onResult(updateInfo.updateInterrupt ? bluetoothDevice.getMacAddress() : "", 0, "");
                    }
                    // Cancelling the Timer ends its thread after this single run; without it the
                    // Timer thread would stay alive.
                    this.cancel();
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);// 设定指定的时间time,此处为1000毫秒
    }

    /**
     * Reads the battery level. Success needs requestStatus 0 and a reply of at least 6 characters.
     * Characters 4 to 6 are returned unconverted, keyed by this device's MAC, so a 6-character
     * reply yields its last two characters. The deviceAddress argument is not used.
     */
    @Override
    public void getBattery(String deviceAddress, final ZPBizCallbackHW.GetBatteryCallback callback) {
        String dataHex = "fd02";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "fd02";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;

        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getBattery--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        // TextUtils.isEmpty covers both null and empty replies before substring is
                        // reached.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4, 6));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "getBattery data length error");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "getBattery time out");
                    }
                }

            }
        });
    }

    /**
     * Reads the firmware version. Characters 4 to 10 of the reply, six characters, are returned
     * keyed by this device's MAC and also stored in the inherited commVersion. Shorter replies
     * give code 1.
     */
    @Override
    public void getFirmwareVersion(String deviceAddress, final ZPBizCallbackHW.GetFirmwareVersionCallback callback) {
        String dataHex = "fe04";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "fe04";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;

        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getFirmwareVersion--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 10) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4, 10));
                            // commVersion is updated only inside the callback check, so a call
                            // without a callback leaves it unchanged.
                            commVersion = model.dataHex.substring(4, 10);
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "getFirmwareVersion data length error");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "getFirmwareVersion time out");
                    }
                }

            }
        });
    }

    /**
     * Reads the play time by one of two frames. Multi-device mode, or single-device mode on newer
     * firmware, sends "3007" plus peripheralCodes and returns the reply from character 4 on.
     * Single-device mode on lower firmware sends "0703" and returns the reply from character 2 on.
     * Results are keyed by this device's MAC.
     */
    @Override
    public void getPlayTime(String deviceAddress, final ZPBizCallbackHW.GetPlayTimeCallback callback) {
        // Multi-device mode takes the peripheral-code frame whatever the firmware version.
        if (!ZPConnectListeningManager.getInstance().isSingleDeviceMode()) {
            String dataHex = "3007" + this.peripheralCodes;
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "3001";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;

            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                    if (callback != null) {
                        ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            // length > 4 ensures at least one payload character follows the
                            // 4-character header.
                            if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 4) {
                                dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                                callback.onResult(dictionary, 0, "");
                            } else {
                                callback.onResult(dictionary, 1, "getPlayTime data length error");
                            }
                        } else {
                            callback.onResult(dictionary, 1, "getPlayTime time out");
                        }
                    }

                }
            });

        } else {
            // Firmware is checked only in single-device mode; lower firmware uses the shorter
            // frame, whose reply header is 2 characters.
            if (ZPFWVersionHelper.getInstance().checkLowerFWVersion(this.bluetoothDevice)) {
                String dataHex = "0703";
                ZPBTSendModel model = new ZPBTSendModel();
                model.dataHex = dataHex;
                model.receiveId = "07";
                model.bluetoothGatt = this.bluetoothGatt;
                model.characteristic = this.characteristic;
                model.deviceType = this.deviceType;

                this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                        if (callback != null) {
                            ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                            if (model.requestStatus == 0) {
                                // The lower-firmware reply header is 2 characters, so more than 2
                                // are needed to return any payload.
                                if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 2) {
                                    dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(2));
                                    callback.onResult(dictionary, 0, "");
                                } else {
                                    callback.onResult(dictionary, 1, "getPlayTime data length error");
                                }
                            } else {
                                callback.onResult(dictionary, 1, "getPlayTime time out");
                            }
                        }

                    }
                });
            } else {
                // Newer firmware in single-device mode sends the same request as multi-device
                // mode.
                String dataHex = "3007" + this.peripheralCodes;
                ZPBTSendModel model = new ZPBTSendModel();
                model.dataHex = dataHex;
                model.receiveId = "3001";
                model.bluetoothGatt = this.bluetoothGatt;
                model.characteristic = this.characteristic;
                model.deviceType = this.deviceType;

                this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                        if (callback != null) {
                            ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                            if (model.requestStatus == 0) {
                                if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 4) {
                                    dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                                    callback.onResult(dictionary, 0, "");
                                } else {
                                    callback.onResult(dictionary, 1, "getPlayTime data length error");
                                }
                            } else {
                                callback.onResult(dictionary, 1, "getPlayTime time out");
                            }
                        }

                    }
                });
            }
        }
    }

    /**
     * Reads the current step and waits on reply id "03", the same id cleanPoints uses. Success
     * updates pointStepTemp and returns the full reply keyed by the deviceAddress argument, not by
     * the MAC.
     */
    @Override
    public void getPointCurrentStep(final String deviceAddress, final ZPBizCallbackHW.GetPointCurrentStepCallback callback) {
        String dataHex = "0801";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "03";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPointCurrentStep--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        // Like cleanPoints, this needs at least 10 reply characters and runs only
                        // when a callback is given.
                        pointStepTemp = model.dataHex.substring(2, 10);
                        // The key is the caller's deviceAddress, unlike getBattery and
                        // getFirmwareVersion, which key by bluetoothDevice's MAC.
                        dictionary.put(deviceAddress, model.dataHex);
                        callback.onResult(dictionary, 0, "");
                    } else {
                        callback.onResult(dictionary, 1, "getPointCurrentStep time out");
                    }
                }
            }
        });
    }

    /**
     * Reads the rolling code. On success the list holds only this device's MAC with code 0. A
     * short or mismatching reply gives an empty list with code 1, and a failed request gives code
     * 1 with a time-out message.
     */
    @Override
    public void getRollingCode(final ZPBizCallbackHW.GetRollingCodeCallback callback) {
        String dataHex = "fe06";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "fe06";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;

        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getRollingCode--result:"), model.dataHex);
                if (callback != null) {
                    // Integer.parseInt with radix 16 throws NumberFormatException if characters 4
                    // to 6 are not hex digits.
                    ArrayList<String> dictionary = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        // Characters 4-6 are parsed as a hex byte and accepted only when they
                        // equal 1.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6 && Integer.parseInt(model.dataHex.substring(4, 6), 16) == 1) {
                            dictionary.add(bluetoothDevice.getMacAddress());
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "getRollingCode data error");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "getRollingCode time out");
                    }
                }

            }
        });
    }

    /**
     * True only when the request targets the first device and ZPFWVersionHelper reports lower
     * firmware for bluetoothDevice. Because && short-circuits, the version helper is not consulted
     * when isRequestOfFirstDevice is false.
     */
    @Override
    public boolean isSingleAndLowVersion(boolean isRequestOfFirstDevice) {
        boolean result = false;
        if (isRequestOfFirstDevice && ZPFWVersionHelper.getInstance().checkLowerFWVersion(this.bluetoothDevice)) {
            result = true;
        }
        return result;
    }

    /**
     * Entry point for every notification. While updateInfo.startUpgradeFlag is set, data drives
     * the firmware transfer and never reaches deviceRT.onReceiveBTData. Otherwise data is dropped
     * while updateInterrupt is set and passed to the helper when it is not.
     */
    @Override
    public void onReceiveBTData(Map<String, Object> data) {
        // The payload arrives under key "data" as a hex string; null or empty payloads stop here.
        String receiveDataHex = (String) data.get("data");
        if (TextUtils.isEmpty(receiveDataHex)) {
            return;
        }

        // This test runs before the upgrade branch, so the flag is raised whether or not an
        // upgrade is running; existUpgradeInterrupt reads it after its one-second wait.
        if (receiveDataHex.startsWith("fe010a") && receiveDataHex.length() == 24) {
            updateInfo.updateInterrupt = true;
        }

        if (updateInfo.startUpgradeFlag) {
            // Packet requests and resend requests are both 24 characters; other lengths skip all
            // three checks in this block.
            if (receiveDataHex.length() == 24) {
                if (receiveDataHex.substring(0, 2).equals("fe") && receiveDataHex.substring(6, 8).equals("01")) {
                    // Characters 2 to 6 pass through ByteUtil.hexStringLittle and then
                    // hexStr2decimal to give the requested package position.
                    int position = (int)ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(receiveDataHex.substring(2, 6)));
                    int size = updateInfo.hexStringList.size();
                    LogUtil.e("position-01:" + position + ",[" + size + "]");
                    // With 20 packages, position 5 sends package 5 and reports 25.0. Position 20
                    // equals the size, so completeOTA runs and updateProgress(20, 20) reports
                    // 100.0 and calls onFinishUpdate.
                    if (position >= 0 && position < size) {
                        sendPackageDataOTA(position);
                        updateProgress(position, size);
                    } else if (position == size && position > 0) {
                        completeOTA();
                        updateProgress(size, size);
                    }
                } else if (receiveDataHex.substring(0, 2).equals("fe") && receiveDataHex.substring(6, 8).equals("02")) {
                    // Resend requests carry a one-based position, hence the minus one. A position
                    // of 0 becomes -1 and is ignored by the range check.
                    int position = (int)ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(receiveDataHex.substring(2, 6))) - 1;
                    LogUtil.e("position-02:" + position);
                    int size = updateInfo.hexStringList.size();
                    // The range check keeps hexStringList.get in sendPackageDataOTA from going out
                    // of bounds.
                    if (position >= 0 && position < size) {
                        sendPackageDataOTA(position);
                        updateProgress(position, size);
                    }
                }

                // Characters 6 to 8 of an "fe010a" frame are "0a", so it never matches the two
                // branches above. Here it restarts the transfer from package 0, but only once the
                // package list is loaded and not empty.
                if (receiveDataHex.startsWith("fe010a") && updateInfo.loadDataComplete && !updateInfo.hexStringList.isEmpty()) {
                    LogUtil.e("position:中断"+"-size:");
                    sendPackageDataOTA(0);
                }
            }

            // Outside the length-24 block, so it repeats the length test itself.
            if (receiveDataHex.startsWith("fe0d0a") && receiveDataHex.length() == 24) {
                if (this.deviceRT != null) {
                    LogUtil.log("-onReceiveBTDataOTA");
                    this.deviceRT.onReceiveBTDataOTA(data);
                }
            }

        } else if (updateInfo.updateInterrupt) {
            // After an interrupt notification and before an upgrade starts, all data, including
            // replies to normal commands, is logged and dropped until updateInterrupt is cleared,
            // as existUpgradeInterrupt does.
            LogUtil.log("-中断--尚未进入升级页");
        } else {
            // Normal path: every other notification goes to the helper.
            if (this.deviceRT != null) {
                this.deviceRT.onReceiveBTData(data);
            }
        }
    }

    /**
     * Reads the device status, waiting on reply id "08". On success the full reply is returned
     * keyed by the deviceAddress argument with code 0; on failure an empty map with code 1.
     */
    @Override
    public void readDeviceStatus(final String deviceAddress, final ZPBizCallbackHW.ReadDeviceStatusCallback callback) {
        String dataHex = "0800";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "08";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readDeviceStatus--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dictionary = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        // The whole reply is passed back unparsed; callers decode it.
                        dictionary.put(deviceAddress, model.dataHex);
                        callback.onResult(dictionary, 0, "");
                    } else {
                        callback.onResult(dictionary, 1, "readDeviceStatus time out");
                    }
                }
            }
        });
    }

    /**
     * Reads one stored point and refreshes the cached list under pointsDict key 1. On failure the
     * callback gets an empty list with code 1.
     */
    @Override
    public void readPoints(final int index, final ZPBizCallbackHW.ReadPointsCallback readPointsCallback) {
        String dataHex = "03";
        // Device point numbers are one-based while index is zero-based, so index + 1 is appended
        // through HexFormatter.appendFitHex with width 2.
        dataHex = HexFormatter.appendFitHex(index+1, 2, new StringBuilder(dataHex));

        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        // The reply id is the sent frame plus "xx", e.g. index 0 gives "0301xx".
        model.receiveId = dataHex + "xx";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readPoints--result:"), model.dataHex);
                if (readPointsCallback != null) {
                    ArrayList<ZPPointModel> pointsArray = new ArrayList<>(); //readPoints返回点数组指定只返回一个点，不返回整条数据
                    if (model.requestStatus == 0) {
                        // The cached list is fetched when the reply arrives, not when the request
                        // was sent.
                        List<ZPPointModel> pointsArrayTemp = pointsDict.get(1);
                        ZPPointModel pointModel = new ZPPointModel();
                        // The index is parsed as hex and turned back to zero-based. The flag is
                        // parsed as decimal, so its characters must be the digits 0-9 or parseInt
                        // throws. Speed in characters 6-10 is read as hex, and the step is
                        // everything after character 10.
                        pointModel.pointIndex = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(2,4)) - 1;
                        pointModel.pointFlag = Integer.parseInt(model.dataHex.substring(4,6));
                        pointModel.pointSpeed = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(6,10));
                        pointModel.pointStep = model.dataHex.substring(10);
                        if (!"00000000".equals(pointModel.pointStep) && pointModel.pointSpeed != 0) { //过滤已删除的点
                            if (pointsArrayTemp != null) {
                                // Replaces the entry when index is inside the list and appends
                                // otherwise. With 2 cached points, index 1 replaces the second
                                // entry, while index 4 is appended at position 2, so list
                                // positions can differ from device indexes.
                                if ((index+1) <= pointsArrayTemp.size()) { //替换旧的点
                                    pointsArrayTemp.set(index, pointModel);
                                } else {
                                    pointsArrayTemp.add(pointModel);
                                }
                            } else {
                                LogUtil.log(" List<ZPPointModel> pointsArrayTemp--null--error");
                            }
                        }
                        // The parsed point is returned even when the filter above kept it out of
                        // the cache, so callers also see deleted points with step "00000000" or
                        // speed 0.
                        pointsArray.add(pointModel);
                        readPointsCallback.onResult(pointsArray, 0, "");
                    } else {
                        readPointsCallback.onResult(pointsArray, 1, "readPoints time out");
                    }
                }
            }
        });
    }

    /**
     * Sends one pre-split firmware package through sendCommandDataOTA2, which takes no handler.
     * The next step comes from the device's next request in onReceiveBTData.
     */
    @Override
    public void sendPackageDataOTA(int position) {
        // position must lie within hexStringList; the callers in onReceiveBTData check 0 ≤
        // position < size first.
        String dataHex = updateInfo.hexStringList.get(position);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        // No completion handler: progress and the next package depend only on device
        // notifications.
        this.deviceRT.sendCommandDataOTA2(model);
    }

    /**
     * Sets the frame rate. The low-firmware first device gets "2304" followed by the rate from
     * HexFormatter.appendFitHex. The callback reports code 0 on any completion in both branches.
     */
    @Override
    public void setFPSCameraMode(int shootingFPS, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetFPSCameraModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            // Width 2 is the same width the peripheral branch passes to ByteUtil.decimal2fitHex.
            String dataHex = HexFormatter.appendFitHex(shootingFPS, 2, new StringBuilder("2304"));
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // Peripheral branch: "3004" plus the rate plus peripheralCodes, the same frame
            // setFPSCustomMode, setFPSSmartMode and setFPSStopMode send in this branch.
            String bytesStr = ByteUtil.decimal2fitHex(shootingFPS, 2);
            String dataHex = "3004" + bytesStr + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Same pattern as setFPSCameraMode; only the short-form prefix "2103" is specific to this
     * mode.
     */
    @Override
    public void setFPSCustomMode(int shootingFPS, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetFPSCustomModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = HexFormatter.appendFitHex(shootingFPS, 2, new StringBuilder("2103"));
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String bytesStr = ByteUtil.decimal2fitHex(shootingFPS, 2);
            String dataHex = "3004" + bytesStr + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Short form uses prefix "2002"; the peripheral form is the shared "3004" frame.
     */
    @Override
    public void setFPSSmartMode(int shootingFPS, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetFPSSmartModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = HexFormatter.appendFitHex(shootingFPS, 2, new StringBuilder("2002"));
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String bytesStr = ByteUtil.decimal2fitHex(shootingFPS, 2);
            String dataHex = "3004" + bytesStr + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Short form uses prefix "2205"; the peripheral form is again the shared "3004" frame, so the
     * mode is not part of that frame.
     */
    @Override
    public void setFPSStopMode(int shootingFPS, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetFPSStopModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String dataHex = HexFormatter.appendFitHex(shootingFPS, 2, new StringBuilder("2205"));
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String bytesStr = ByteUtil.decimal2fitHex(shootingFPS, 2);
            String dataHex = "3004" + bytesStr + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Sets the interval time, reporting code 0 on any completion.
     */
    @Override
    public void setIntervalTimeCustomMode(int intervalTime, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetIntervalTimeCustomModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String intervalTimeHex = ByteUtil.decimal2fitHex(intervalTime, 4);
            // The interval is converted by ByteUtil.decimal2fitHex with width 4, then reordered by
            // ByteUtil.hexStringLittle before going after "2105".
            String dataHex = "2105"+ByteUtil.hexStringLittle(intervalTimeHex);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
        else {
            // Peripheral form: LittleHexFormatter.appendLittleHex with width 4 after "3006", then
            // peripheralCodes. setIntervalTimeSmartMode builds the same frame.
            String dataHex = LittleHexFormatter.appendLittleHex(intervalTime, 4, new StringBuilder("3006")).append(this.peripheralCodes).toString();
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Same as setIntervalTimeCustomMode except for the short-form prefix "2004"; both share the
     * "3006" peripheral frame.
     */
    @Override
    public void setIntervalTimeSmartMode(int intervalTime, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetIntervalTimeSmartModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String intervalTimeHex = ByteUtil.decimal2fitHex(intervalTime, 4);
            String dataHex = "2004"+ByteUtil.hexStringLittle(intervalTimeHex);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHex = LittleHexFormatter.appendLittleHex(intervalTime, 4, new StringBuilder("3006")).append(this.peripheralCodes).toString();
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Sets the photo count. The short form uses the count from decimal2fitHex with width 4,
     * reordered by hexStringLittle, after "2303". The peripheral form is the shared "3003" frame.
     * The callback reports code 0 on any completion.
     */
    @Override
    public void setPhotoCameraMode(int photos, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetPhotoCameraModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String photosHex = ByteUtil.decimal2fitHex(photos, 4);
            String dataHex = "2303"+ByteUtil.hexStringLittle(photosHex);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // Same "3003" peripheral frame that setPhotoCustomMode and setPhotoStopMode send.
            String dataHex = LittleHexFormatter.appendLittleHex(photos, 4, new StringBuilder("3003")).append(this.peripheralCodes).toString();
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Photo count for custom mode; only the short-form prefix "2102" differs from
     * setPhotoCameraMode.
     */
    @Override
    public void setPhotoCustomMode(int photos, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetPhotoCustomModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String photosHex = ByteUtil.decimal2fitHex(photos, 4);
            String dataHex = "2102"+ByteUtil.hexStringLittle(photosHex);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHex = LittleHexFormatter.appendLittleHex(photos, 4, new StringBuilder("3003")).append(this.peripheralCodes).toString();
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * photos is never sent. The low-firmware first-device case reports code 0 at once without
     * sending a frame, and the other case sends a fixed count field.
     */
    @Override
    public void setPhotoSmartMode(int photos, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetPhotoSmartModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            if (callback != null) {
                callback.onResult(0, "");
            }
        } else {
            // "0000" stands where the other photo setters put the converted count.
            String dataHex = "3003"+"0000" + (this.peripheralCodes);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Photo count for stop mode with short-form prefix "2204"; the peripheral form matches the
     * other photo setters.
     */
    @Override
    public void setPhotoStopMode(int photos, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetPhotoStopModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String photosHex = ByteUtil.decimal2fitHex(photos, 4);
            String dataHex = "2204"+ByteUtil.hexStringLittle(photosHex);
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHex = LittleHexFormatter.appendLittleHex(photos, 4, new StringBuilder("3003")).append(this.peripheralCodes).toString();
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Converts shutter text to whole milliseconds and sends them. A fraction "a/b" gives a/b ×
     * 1000, so "1/4" → 250 and "1/2" → 500. Text without a dot is whole seconds, so "2" → 2000.
     * Text with a dot is fractional seconds, so "1.5" → 1500. isLoop picks the flag byte "10"
     * instead of "00". The callback reports code 0 on any completion.
     */
    @Override
    public void setShutterTimeCustomMode(String shutterTime, boolean isLoop, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetShutterTimeCustomModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String shutterTimeHex = "";
            // Only the first '/' splits the text; the denominator is everything after it.
            if (shutterTime.contains("/")) {
                int location = shutterTime.indexOf("/");
                String denominatorStr = shutterTime.substring(location+1, shutterTime.length());
                String molecularStr = shutterTime.substring(0, location);
                float denominator = DataConvertUtils.strToFloat(denominatorStr);
                float molecular = DataConvertUtils.strToFloat(molecularStr);
                float shutterTimeFloat = 0;
                // Checked before dividing, because float division by zero would give Infinity
                // instead of failing. The method returns code 1 without sending.
                if (denominator == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                    }
                    return;
                }
                shutterTimeFloat = (molecular/denominator);
                // The cast truncates toward zero: "1/3" gives 333.33… and sends 333. The value is
                // converted with width 8 before hexStringLittle reorders it.
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            } else if (!shutterTime.contains(".")) {
                // Whole seconds times 1000 in int arithmetic.
                int shutterTimeInt = DataConvertUtils.strToInt(shutterTime) * 1000;
                shutterTimeHex = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
            } else {//支持非准确秒曝光
                float shutterTimeFloat = DataConvertUtils.strToFloat(shutterTime);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            }
            // Every branch ends here, so the reorder applies to all three input forms.
            shutterTimeHex = ByteUtil.hexStringLittle(shutterTimeHex);

            String dataHex = "";
            // The loop flag sits between the mode prefix and the time value.
            if (isLoop) {
                dataHex = StringConcatUtil.concat("210410", shutterTimeHex);
            } else {
                dataHex = StringConcatUtil.concat("210400", shutterTimeHex);
            }

            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // Same conversion as the short form. The frame uses the "3005" prefix shared by all
            // three shutter setters, then the flag byte, the time and peripheralCodes.
            String shutterTimeHex = "";
            if (shutterTime.contains("/")) {
                int location = shutterTime.indexOf("/");
                String denominatorStr = shutterTime.substring(location+1, shutterTime.length());
                String molecularStr = shutterTime.substring(0, location);
                float denominator = DataConvertUtils.strToFloat(denominatorStr);
                float molecular = DataConvertUtils.strToFloat(molecularStr);
                float shutterTimeFloat = 0;
                if (denominator == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                    }
                    return;
                }
                shutterTimeFloat = (molecular/denominator);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            } else if (!shutterTime.contains(".")) {
                int shutterTimeInt = DataConvertUtils.strToInt(shutterTime) * 1000;
                shutterTimeHex = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
            } else {//支持非准确秒曝光
                float shutterTimeFloat = DataConvertUtils.strToFloat(shutterTime);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            }
            shutterTimeHex = ByteUtil.hexStringLittle(shutterTimeHex);

            String dataHex = "";
            if (isLoop) {
                dataHex = StringConcat.concat("300510", shutterTimeHex).append(this.peripheralCodes).toString();
            } else {
                dataHex = StringConcat.concat("300500", shutterTimeHex).append(this.peripheralCodes).toString();
            }

            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Same conversion and checks as setShutterTimeCustomMode; the short-form prefix is "2003", and
     * the peripheral form is the shared "3005" frame.
     */
    @Override
    public void setShutterTimeSmartMode(String shutterTime, boolean isLoop, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetShutterTimeSmartModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String shutterTimeHex = "";
            if (shutterTime.contains("/")) {
                int location = shutterTime.indexOf("/");
                String denominatorStr = shutterTime.substring(location+1, shutterTime.length());
                String molecularStr = shutterTime.substring(0, location);
                float denominator = DataConvertUtils.strToFloat(denominatorStr);
                float molecular = DataConvertUtils.strToFloat(molecularStr);
                float shutterTimeFloat = 0;
                if (denominator == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }
                shutterTimeFloat = (molecular/denominator);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            } else if (!shutterTime.contains(".")) {
                int shutterTimeInt = DataConvertUtils.strToInt(shutterTime) * 1000;
                shutterTimeHex = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
            } else {//支持非准确秒曝光
                float shutterTimeFloat = DataConvertUtils.strToFloat(shutterTime);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            }
            shutterTimeHex = ByteUtil.hexStringLittle(shutterTimeHex);

            String dataHex = "";
            if (isLoop) {
                dataHex = StringConcatUtil.concat("200310", shutterTimeHex);
            } else {
                dataHex = StringConcatUtil.concat("200300", shutterTimeHex);
            }

            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String shutterTimeHex = "";
            if (shutterTime.contains("/")) {
                int location = shutterTime.indexOf("/");
                String denominatorStr = shutterTime.substring(location+1, shutterTime.length());
                String molecularStr = shutterTime.substring(0, location);
                float denominator = DataConvertUtils.strToFloat(denominatorStr);
                float molecular = DataConvertUtils.strToFloat(molecularStr);
                float shutterTimeFloat = 0;
                if (denominator == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }
                shutterTimeFloat = (molecular/denominator);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            } else if (!shutterTime.contains(".")) {
                int shutterTimeInt = DataConvertUtils.strToInt(shutterTime) * 1000;
                shutterTimeHex = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
            } else {//支持非准确秒曝光
                float shutterTimeFloat = DataConvertUtils.strToFloat(shutterTime);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat*1000), 8);
            }
            shutterTimeHex = ByteUtil.hexStringLittle(shutterTimeHex);

            String dataHex = "";
            if (isLoop) {
                dataHex = StringConcat.concat("300510", shutterTimeHex).append(this.peripheralCodes).toString();
            } else {
                dataHex = StringConcat.concat("300500", shutterTimeHex).append(this.peripheralCodes).toString();
            }

            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Same frame layout as the other shutter setters, with short-form prefix "2206". Unlike them,
     * it parses with Float.parseFloat and Integer.parseInt, which throw NumberFormatException on
     * unreadable text such as "1/4s", so shutterTime must hold plain numbers.
     */
    @Override
    public void setShutterTimeStopMode(String shutterTime, boolean isLoop, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SetShutterTimeStopModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String shutterTimeHex = "";
            if (shutterTime.contains("/")) {

                int location = shutterTime.indexOf("/");
                String denominatorStr = shutterTime.substring(location+1, shutterTime.length());
                String molecularStr = shutterTime.substring(0, location);
                // Float.parseFloat throws NumberFormatException on an empty denominator, so "1/"
                // fails here before the zero check.
                float denominator = Float.parseFloat(denominatorStr);
                float molecular = Float.parseFloat(molecularStr);
                float shutterTimeFloat = 0;
                if (denominator == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeStopMode 参数异常");
                    }
                    return;
                }
                shutterTimeFloat = (molecular/denominator);

                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat * 1000), 8);

            } else if (!shutterTime.contains(".")) {
                // Integer.parseInt rejects any text that is not an integer. Seconds above 2147483
                // overflow int when multiplied by 1000.
                int shutterTimeInt = Integer.parseInt(shutterTime) * 1000;
                shutterTimeHex = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
            } else {//支持非准确秒曝光
                // Reached only when the text contains a dot; "0.25" gives 250.
                float shutterTimeFloat = Float.parseFloat(shutterTime);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat * 1000), 8);
            }
            shutterTimeHex = ByteUtil.hexStringLittle(shutterTimeHex);

            String dataHex = "";
            if (isLoop) {
                dataHex = StringConcatUtil.concat("220610", shutterTimeHex);
            } else {
                dataHex = StringConcatUtil.concat("220600", shutterTimeHex);
            }

            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String shutterTimeHex = "";
            if (shutterTime.contains("/")) {
                int location = shutterTime.indexOf("/");
                String denominatorStr = shutterTime.substring(location+1, shutterTime.length());
                String molecularStr = shutterTime.substring(0, location);
                float denominator = Float.parseFloat(denominatorStr);
                float molecular = Float.parseFloat(molecularStr);
                float shutterTimeFloat = 0;
                if (denominator == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeStopMode 参数异常");
                    }
                    return;
                }
                shutterTimeFloat = (molecular/denominator);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat * 1000), 8);
            } else if (!shutterTime.contains(".")) {
                int shutterTimeInt = Integer.parseInt(shutterTime) * 1000;
                shutterTimeHex = ByteUtil.decimal2fitHex(shutterTimeInt, 8);
            } else {//支持非准确秒曝光
                float shutterTimeFloat = Float.parseFloat(shutterTime);
                shutterTimeHex = ByteUtil.decimal2fitHex((int) (shutterTimeFloat * 1000), 8);
            }
            shutterTimeHex = ByteUtil.hexStringLittle(shutterTimeHex);

            String dataHex = "";
            if (isLoop) {
                // The peripheral frame is identical to the one the custom and smart shutter
                // setters build.
                dataHex = StringConcat.concat("300510", shutterTimeHex).append(this.peripheralCodes).toString();
            } else {
                dataHex = StringConcat.concat("300500", shutterTimeHex).append(this.peripheralCodes).toString();
            }

            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;
            model.isActiveTimeout = true;
            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * Sets the skipped photo count, waiting on reply id "2207" with no timeout flag. Its reply
     * handling matches actionTakeStopMode: at least 8 characters gives the payload from character
     * 4 on, keyed by this device's MAC.
     */
    @Override
    public void setSkipPhotoStopMode(int photos, boolean isRequestOfFirstDevice, final ZPBizCallbackHW.SkipPhotoStopModeCallback callback) {
        if (this.isSingleAndLowVersion(isRequestOfFirstDevice)) {
            String photosHex = ByteUtil.decimal2fitHex(photos, 4);
            // The count is converted with width 4 and reordered by hexStringLittle, after
            // "220207".
            String dataHex = StringConcatUtil.concat("220207", ByteUtil.hexStringLittle(photosHex));
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "2207";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;

            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {

                    ConcurrentHashMap<String, String> dictionary = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        String dataHex = model.dataHex;
                        if (dataHex != null && dataHex.length() >= 8) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "setSkipPhotoStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "setSkipPhotoStopMode time out");
                    }
                }
            });
        } else {
            String photosHex = ByteUtil.decimal2fitHex(photos, 4);
            // Peripheral form: the same count after "330207", followed by peripheralCodes.
            String dataHex = StringConcat.concat("330207", ByteUtil.hexStringLittle(photosHex)).append(this.peripheralCodes).toString();
            ZPBTSendModel model = new ZPBTSendModel();
            model.dataHex = dataHex;
            model.receiveId = "2207";
            model.bluetoothGatt = this.bluetoothGatt;
            model.characteristic = this.characteristic;
            model.deviceType = this.deviceType;

            this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {

                    ConcurrentHashMap<String, String> dictionary = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        String dataHex = model.dataHex;
                        if (dataHex != null && dataHex.length() >= 8) {
                            dictionary.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dictionary, 0, "");
                        } else {
                            callback.onResult(dictionary, 1, "setSkipPhotoStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(dictionary, 1, "setSkipPhotoStopMode time out");
                    }
                }
            });
        }
    }

    /**
     * Starts the device moving through sendCommandData2 with no handler, so no reply is awaited
     * and nothing is reported. shootingSecond and shootingCount are not used.
     */
    @Override
    public void startMovingDevice(int shootingSecond, int shootingCount, int skipPoint, int speedPercent) {
        String skipPointHex = ByteUtil.decimal2fitHex(skipPoint, 2);
        // Math.abs drops the sign: -40 percent gives 40 × 5000 / 100 = 2000. The result is
        // converted with width 4.
        String speedHex = ByteUtil.decimal2fitHex(Math.abs(speedPercent)*this.maxSpeed/100, 4);
        String bytesStr = "";
        bytesStr = "02"+skipPointHex + "00" + speedHex;
        LogUtil.log("speedHex--speedPercent:"+speedHex+","+speedPercent);
        String dataHex = bytesStr;
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        // A null handler means this call gives no completion signal; stopMovingDevice is the one
        // that waits for a reply.
        this.deviceRT.sendCommandData2(model, null);
    }

    /**
     * Passes this instance and the callback to the inherited upgradeProgram; upgradeCodesDict is
     * not used.
     */
    @Override
    public void startUpgradeFirmware(final ZPBizCallback.StartUpgradeFirmwareCallback callback, Map<String, String> upgradeCodesDict) {
        final ZPBaseTypeDevice that = this;
        upgradeProgram(that, callback);
    }

    /**
     * Stops the flashing. Success needs requestStatus 0 and "01" at characters 4 to 6 of the
     * reply. Every outcome reports this device's MAC, with code 0 or 1.
     */
    @Override
    public void stopFlashing(final String deviceAddress, final ZPBizCallbackHW.StopFlashingCallback callback) {
        String dataHex = "fd03";
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "fd03";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;

        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("stopFlashing--result:"), model.dataHex);
                if (model.requestStatus == 0) {
                    // The length check guards substring(4, 6), and isEmpty covers a null reply.
                    if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6 && "01".equals(model.dataHex.substring(4, 6))) {
                        callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                    } else {
                        callback.onResult(bluetoothDevice.getMacAddress(), 1, "stopFlashing data error");
                    }
                } else {
                    callback.onResult(bluetoothDevice.getMacAddress(), 1, "stopFlashing time out");
                }

            }
        });
    }

    /**
     * Stops the device, waiting on reply id "03". On success the callback gets the reply without
     * its first 2 characters. A reply of 2 characters or fewer is returned raw with code 1, and a
     * failed request gives an empty string with code 1. shootingSecond and shootingCount are not
     * used.
     */
    @Override
    public void stopMovingDevice(int shootingSecond, int shootingCount, int skipPoint, final ZPBizCallbackHW.StopMovingDeviceCallback callback) {
        String skipPointHex = ByteUtil.decimal2fitHex(skipPoint, 2);

        // Same layout as the startMovingDevice frame, with the speed field set to zero: "02", the
        // skip point, "00", then "0000".
        String bytesStr = "02"+skipPointHex + "000000";
        String dataHex = bytesStr;

        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "03";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--stopMovingDevice--result:"), model.dataHex);

                if (callback != null) {
                    if (model.requestStatus == 0) {
                        // More than 2 characters ensures a non-empty payload after the 2-character
                        // header.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 2) {
                            callback.onResult(model.dataHex.substring(2), 0, "");
                        } else {
                            callback.onResult(model.dataHex, 1, "stopMovingDevice error");
                        }
                    } else {
                        callback.onResult("", 1, "stopMovingDevice time out");
                    }
                }
            }
        });
    }

    /**
     * Moves from one point to another, with an active timeout and no reply id. The callback
     * reports code 0 on requestStatus 0, else 1.
     */
    @Override
    public void switchPoint(int fromPoint, int audioPoint, final ZPBizCallbackHW.SwitchPointCallback callback) {
        // The frame is "00" followed by fromPoint and audioPoint, each converted by
        // ByteUtil.decimal2fitHex with width 2.
        String dataHex = "00";
        dataHex += ByteUtil.decimal2fitHex(fromPoint, 2);
        dataHex += ByteUtil.decimal2fitHex(audioPoint, 2);
        ZPBTSendModel model = new ZPBTSendModel();
        model.dataHex = dataHex;
        model.receiveId = "";
        model.bluetoothGatt = this.bluetoothGatt;
        model.characteristic = this.characteristic;
        model.deviceType = this.deviceType;
        model.isActiveTimeout = true;
        this.deviceRT.sendCommandData(model, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--switchPoint--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "switchPoint time out");
                    }
                }
            }
        });
    }
}
