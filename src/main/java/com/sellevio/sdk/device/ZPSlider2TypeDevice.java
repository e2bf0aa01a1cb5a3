/*
 * Drives a motorised slider over Bluetooth LE by turning each SDK call into a hex command string,
 * wrapping it in a ZPBTSendModel with the inherited gatt, characteristic and deviceType, and
 * handing it to the ZPDeviceRTSlider2Helper created in the constructor. Each reply comes back
 * through an OnCompleteHandler that logs it, reads any payload at fixed character offsets and
 * reports a result code to the caller's callback: 0 for success, 1 for a timeout or bad data, 2
 * when createPoint finds no cached point list. Incoming notifications enter through
 * onReceiveBTData, which sends battery-level data to the helper's battery path and everything else
 * to its general receive path. Frames for linked peripherals end with the inherited
 * peripheralCodes, and point data is shared through pointsDict under key 1 and the pointSpeedTemp
 * and pointStepTemp fields. Firmware upgrade runs through the Nordic DFU library, and the listener
 * it builds is kept so exitUpgradeFirmware can dispose of the same instance.
 */
package com.sellevio.sdk.device;

import android.text.TextUtils;

import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.StringConcat;
import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.device.helper.ZPDeviceRTSlider2Helper;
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
import com.sellevio.sdk.util.ZPDfuUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.dfu.DfuProgressListener;

/**
 * 二代滑轨
 */
public class ZPSlider2TypeDevice extends ZPBaseTypeDevice {
    /**
     * Holds the listener built by the latest getDfuProgressListener call so exitUpgradeFirmware
     * can pass that same instance to disposeDfu; it stays null until startUpgradeFirmware has
     * reached its onReadyDataFinish step, and each later upgrade replaces it.
     */
    private DfuProgressListener dfuProgressListener;

    /**
     * Sets the GATT UUIDs, the speed ceiling and the default point values, then creates the
     * command helper; every send method and onReceiveBTData below goes through deviceRT, so it
     * must be assigned here before any other call on the object.
     */
    public ZPSlider2TypeDevice() {
        super();
        // The service and both write characteristic UUIDs are vendor-specific 128-bit values,
        // written in lowercase like the battery UUIDs below.
        String serviceUuid = "00000001-1212-efde-1523-785fef13d123";
        this.uuidService = serviceUuid;
        String writeUuid = "0000f004-1212-efde-1523-785fef13d123";
        this.uuidWrite = writeUuid;
        String write2Uuid = "0000f001-1212-efde-1523-785fef13d123";
        this.uuidWrite2 = write2Uuid;
        String notifyUuid = "";
        this.uuidNotify = notifyUuid;

        // These are the standard Bluetooth Battery Service (0x180F) and Battery Level
        // characteristic (0x2A19) written out in the Bluetooth base UUID form; they are kept in
        // lowercase because onReceiveBTData lowercases the incoming UUIDs before comparing them
        // with these fields.
        String serviceBatteryUuid = "0000180f-0000-1000-8000-00805f9b34fb";
        this.uuidServiceBattery = serviceBatteryUuid;
        String writeBatteryUuid = "00002a19-0000-1000-8000-00805f9b34fb";
        this.uuidWriteBattery = writeBatteryUuid;

        this.devCode = "01";

        // maxSpeed is the ceiling that every percentage speed is scaled against: changePointSpeed
        // and startMovingDevice compute maxSpeed * percent / 100 with integer division.
        this.maxSpeed = 5000;
        // Must come after maxSpeed is set. With the inherited speedPercent at 50, this gives 5000
        // * 50 / 100 = 2500; at 33 it gives 1650, because the integer division drops the fraction.
        this.pointSpeedTemp = this.maxSpeed * this.speedPercent / 100;
        // Eight hex characters, the same width that cleanPoints and getPointCurrentStep later copy
        // in from characters 2 to 10 of a reply, so the default and the read-back values are
        // interchangeable.
        this.pointStepTemp = "0000000f";

        // The helper owns the send queue and reply matching; every sendCommandData,
        // sendCommandData2 and sendCommandDataBattery call in this class goes through this one
        // instance.
        this.deviceRT = new ZPDeviceRTSlider2Helper();
        //清理通路数据
        this.deviceRT.bridgeDict.clear();

        // deviceType is copied into every ZPBTSendModel this class builds, so it must be set
        // before the first command is sent.
        this.deviceType = ZPDeviceType.ZPDeviceTypeSlider;
    }

    /**
     * Builds a fresh DFU listener that closes over the given callback, stores it in
     * dfuProgressListener and returns it. Only three events reach the caller: progress, completion
     * and error; every other stage of the upload is received and ignored. Calling it again
     * replaces the stored listener, so the one exitUpgradeFirmware disposes is always the most
     * recent.
     */
    private DfuProgressListener getDfuProgressListener(ZPBizCallback.StartUpgradeFirmwareCallback callback) {
        dfuProgressListener = new DfuProgressListener() {
            @Override
            public void onDeviceConnecting(String deviceAddress) {

            }

            @Override
            public void onDeviceConnected(String deviceAddress) {

            }

            @Override
            public void onDfuProcessStarting(String deviceAddress) {

            }

            @Override
            public void onDfuProcessStarted(String deviceAddress) {

            }

            @Override
            public void onEnablingDfuMode(String deviceAddress) {

            }

            // The integer percent becomes a decimal string, so 42 is reported as "42"; speed,
            // average speed and the part counters are not passed on.
            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                if (callback != null) {
                    callback.onUpdateProgress(percent + "");
                }
            }

            @Override
            public void onFirmwareValidating(String deviceAddress) {

            }

            @Override
            public void onDeviceDisconnecting(String deviceAddress) {

            }

            @Override
            public void onDeviceDisconnected(String deviceAddress) {

            }

            // Completion is reported with no arguments; the device address is dropped.
            @Override
            public void onDfuCompleted(String deviceAddress) {
                if (callback != null) {
                    callback.onFinishUpdate();
                }
            }

            @Override
            public void onDfuAborted(String deviceAddress) {

            }

            // Every DFU error reaches the caller as code 1 with the library's message text; the
            // numeric error and errorType values are not forwarded.
            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                if (callback != null) {
                    callback.onFailed(1, message);
                }
            }

        };
        return dfuProgressListener;
    }

    /**
     * Chooses between two frames: when isCreatePoint is false it sends the linkage frame ending in
     * peripheralCodes, and when it is true it sends the shorter single-device frame. In both
     * branches the handler reports 0 as soon as it runs, without looking at the reply content or
     * requestStatus.
     */
    @Override
    public void actionExitStopMode(boolean isCreatePoint, ZPBizCallbackHW.ExitStopModeCallback callback) {
        if (!isCreatePoint) {
            String dataHex = "330102" + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--actionExitStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // The single-device frame differs from the one actionReadyStartStopMode sends,
            // "220101", only in its last byte, so these two methods form a start and exit pair for
            // the same command group.
            String dataHex = "22" + "0102";
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Sends no frame: it only records isCreatePoint in the inherited isLoop field for other code
     * to read, and returns without using mode or callback.
     */
    @Override
    public void actionLoopWithMode(int mode, boolean isCreatePoint, ZPBizCallbackHW.LoopWithModeCallback callback) {
        isLoop = isCreatePoint;
    }

    /**
     * Sends one fixed single-device frame with an empty reply id and reports 0 once the handler
     * runs, whatever the reply holds.
     */
    @Override
    public void actionReadyStartStopMode(boolean isCreatePoint, ZPBizCallbackHW.EnterStopModeCallback callback) {
        String dataHex = "22" + "0101";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionReadyStartStopMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Shares the "23" command group with actionStopCameraMode ("230102"), actionTakeCameraMode
     * ("230202") and the timelapse branches of setPhotoCameraMode and setFPSCameraMode; this one
     * sends "230101" and reports 0 once the handler runs.
     */
    @Override
    public void actionStartCameraMode(boolean isCreatePoint, ZPBizCallbackHW.StartCameraModeCallback callback) {
        String dataHex = "23" + "0101";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Waits for the reply id "0502" rather than an empty id, so the callback fires only when the
     * helper matches that reply; the result is reported as (true, 0, "") regardless of the reply
     * content.
     */
    @Override
    public void actionStartCustomMode(boolean isCreatePoint, ZPBizCallbackHW.StartCustomModeCallback callback) {
        String dataHex = "21" + "0101";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Linkage version of actionStartCameraMode: the frame carries its own group prefix and ends in
     * peripheralCodes, so every linked peripheral in that code string is addressed by one write.
     */
    @Override
    public void actionStartLinkageCameraMode(boolean isCreatePoint, ZPBizCallbackHW.StartCameraModeCallback callback) {
        String dataHex = "34" + "0101" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Sends exactly the same frame and waits for the same "0502" reply as
     * actionStartLinkageSmartMode, so the two linkage modes cannot be told apart on the wire by
     * this start command.
     */
    @Override
    public void actionStartLinkageCustomMode(boolean isCreatePoint, ZPBizCallbackHW.StartCustomModeCallback callback) {
        String dataHex = "31" + "0101" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * isCreatePoint only changes the third byte of the frame, "05" instead of "01", before
     * peripheralCodes is appended; both variants wait for the reply id "140".
     */
    @Override
    public void actionStartLinkagePreviewMode(boolean isCreatePoint, ZPBizCallbackHW.StartPreviewModeCallback callback) {
        String dataHex;
        if (isCreatePoint) {
            dataHex = "350105" + peripheralCodes;
        } else {
            dataHex = "350101" + peripheralCodes;
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Identical frame and reply id to actionStartLinkageCustomMode; only the log tag and the
     * callback type differ.
     */
    @Override
    public void actionStartLinkageSmartMode(boolean isCreatePoint, ZPBizCallbackHW.StartSmartModeCallback callback) {
        String dataHex = "31" + "0101" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Like actionStartLinkagePreviewMode but with "02" as the second byte; when the "140" reply
     * arrives it always reports the ordinal of StatusExit, so a caller never sees
     * StatusBackToStart from the linkage path.
     */
    @Override
    public void actionStartLinkageVideoMode(boolean isCreatePoint, ZPBizCallbackHW.StartVideoModeCallback callback) {
        String dataHex;
        if (isCreatePoint) {
            dataHex = "350205" + peripheralCodes;
        } else {
            dataHex = "350201" + peripheralCodes;
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(ZPStartModeListeningStatus.StatusExit.ordinal(), 0, "");
                }
            }
        });
    }

    /**
     * Single-device preview start; isCreatePoint selects "0405" over "0401", and the callback
     * fires only after the helper matches the "140" reply.
     */
    @Override
    public void actionStartPreviewMode(boolean isCreatePoint, ZPBizCallbackHW.StartPreviewModeCallback callback) {
        String dataHex;
        if (isCreatePoint) {
            dataHex = "0405";
        } else {
            dataHex = "0401";
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Single-device smart-mode start in the "20" group; actionStopSmartMode and
     * actionStopCustomMode later send "200100" to the same group.
     */
    @Override
    public void actionStartSmartMode(boolean isCreatePoint, ZPBizCallbackHW.StartSmartModeCallback callback) {
        String dataHex = "20" + "0101";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0502";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Single-device video start that can end two ways, so its reply id lists two alternatives
     * joined by "-".
     */
    @Override
    public void actionStartVideoMode(boolean isCreatePoint, ZPBizCallbackHW.StartVideoModeCallback callback) {
        String dataHex;
        if (isCreatePoint) {
            dataHex = "0605";
        } else {
            dataHex = "0601";
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        // The handler below tells the two alternatives apart by the start of the reply: "0601..."
        // becomes StatusBackToStart and "140..." becomes StatusExit.
        sendModel.receiveId = "0601" + "-" + "140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartVideoMode--result:"), model.dataHex);
                if (callback != null) {
                    // A reply that starts with neither prefix produces no callback at all, so a
                    // caller waiting on this method would not be notified for any other matched
                    // frame.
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
     * Ends the camera mode started by actionStartCameraMode; the frame differs from the start
     * frame only in its last byte ("02" instead of "01").
     */
    @Override
    public void actionStopCameraMode(ZPBizCallbackHW.StopCameraModeCallback callback) {
        String dataHex = "23" + "0102";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Sends the same frame and waits for the same "0500" reply as actionStopSmartMode; the reply
     * is only logged here and the callback argument is not invoked.
     */
    @Override
    public void actionStopCustomMode(ZPBizCallbackHW.StopCustomModeCallback callback) {
        String dataHex = "20" + "0100";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0500";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Linkage counterpart of actionStopCameraMode: same last byte change, with peripheralCodes
     * appended, and 0 reported once the handler runs.
     */
    @Override
    public void actionStopLinkageCameraMode(ZPBizCallbackHW.StopCameraModeCallback callback) {
        String dataHex = "34" + "0102" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Sends the same frame as actionStopLinkageSmartMode; the reply is only logged and the
     * callback argument is not invoked.
     */
    @Override
    public void actionStopLinkageCustomMode(ZPBizCallbackHW.StopCustomModeCallback callback) {
        String dataHex = "31" + "0100" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Closes the linkage preview by sending "00" as the third byte in place of "01" or "05";
     * reports 0 once the handler runs.
     */
    @Override
    public void actionStopLinkagePreviewMode(ZPBizCallbackHW.StopPreviewModeCallback callback) {
        String dataHex = "350100" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same frame as actionStopLinkageCustomMode; the reply is only logged.
     */
    @Override
    public void actionStopLinkageSmartMode(ZPBizCallbackHW.StopSmartModeCallback callback) {
        String dataHex = "31" + "0100" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Linkage video stop, built like actionStopLinkagePreviewMode with "02" as the second byte;
     * the reply is only logged.
     */
    @Override
    public void actionStopLinkageVideoMode(ZPBizCallbackHW.StopVideoModeCallback callback) {
        String dataHex = "350200" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageVideoMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Single-device preview stop ("0400" against the "0401"/"0405" start frames); the reply is
     * only logged.
     */
    @Override
    public void actionStopPreviewMode(ZPBizCallbackHW.StopPreviewModeCallback callback) {
        String dataHex = "0400";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopPreviewMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Same frame and "0500" reply id as actionStopCustomMode; the reply is only logged.
     */
    @Override
    public void actionStopSmartMode(ZPBizCallbackHW.StopSmartModeCallback callback) {
        String dataHex = "20" + "0100";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0500";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Single-device video stop ("0600" against the "0601"/"0605" start frames); the reply is only
     * logged.
     */
    @Override
    public void actionStopVideoMode(ZPBizCallbackHW.StopVideoModeCallback callback) {
        String dataHex = "0600";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopVideoMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * Sends a capture command and waits for the "2207" reply: when isCreatePoint is true a
     * single-device frame in the "23" group is used, otherwise a linkage frame ending in
     * peripheralCodes. Both branches parse the reply the same way and report through the same
     * callback, which is called without a null check.
     */
    @Override
    public void actionTakeCameraMode(boolean isCreatePoint, ZPBizCallbackHW.TakeCameraModeCallback callback) {
        if (isCreatePoint) {
            String dataHex = "23" + "0202";
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    // The map returned by LogAppender.appendAndLog is the result container that
                    // this handler fills and passes to the callback.
                    ConcurrentHashMap<String, String> returns = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                    // requestStatus 0 means the reply arrived; any other value is reported as a
                    // timeout with code 1 and the map as it is.
                    if (model.requestStatus == 0) {
                        // A reply must have at least eight hex characters; the first four are
                        // dropped and the rest is stored under this device's MAC address, so
                        // "22070a0b" yields "0a0b".
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "actionTakeCameraMode 数据异常");
                        }
                    } else {
                        callback.onResult(returns, 1, "actionTakeCameraMode time out");
                    }
                }
            });
        } else {
            // Linkage branch: same "2207" reply handling as above, with peripheralCodes appended
            // to the frame.
            String dataHex = "340202" + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> returns = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "actionTakeCameraMode 数据异常");
                        }
                    } else {
                        callback.onResult(returns, 1, "actionTakeCameraMode time out");
                    }

                }
            });
        }
    }

    /**
     * Same flow as actionTakeCameraMode but in the "22" group for the single-device frame and the
     * "33" group for the linkage frame; both wait for the same "2207" reply id and keep characters
     * from index 4 on.
     */
    @Override
    public void actionTakeStopMode(boolean isCreatePoint, ZPBizCallbackHW.TakeStopModeCallback callback) {
        if (isCreatePoint) {
            String dataHex = "22" + "0203";
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> returns = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        // Replies shorter than eight characters are reported as bad data with code
                        // 1 rather than parsed.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "actionTakeStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(returns, 1, "actionTakeStopMode time out");
                    }
                }
            });
        } else {
            // Linkage frame shares its "33" group with actionExitStopMode's linkage frame and
            // backToStartStopMode.
            String dataHex = "33" + "0203" + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> returns = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "actionTakeStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(returns, 1, "actionTakeStopMode time out");
                    }
                }
            });
        }
    }

    /**
     * Sends a return-to-start frame for the linkage camera mode and waits for the "3401" reply;
     * the result is (true, 0, "") regardless of the reply content.
     */
    @Override
    public void backToStartCameraMode(ZPBizCallbackHW.BackToStartCameraModeCallback callback) {
        String dataHex = "340104" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3401";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Sends the same frame and waits for the same pair of reply ids as backToStartSmartMode; the
     * "-" joins two ids either of which can complete the request.
     */
    @Override
    public void backToStartCustomMode(ZPBizCallbackHW.BackToStartCustomModeCallback callback) {
        String dataHex = "31" + "0104" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3101-3103";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same frame and reply ids as backToStartVideoMode, so preview and video return-to-start are
     * one command on the wire.
     */
    @Override
    public void backToStartPreviewMode(ZPBizCallbackHW.BackToStartPreviewModeCallback callback) {
        String dataHex = "350400" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3501-3503";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Identical on the wire to backToStartCustomMode; only the log tag and callback type differ.
     */
    @Override
    public void backToStartSmartMode(ZPBizCallbackHW.BackToStartSmartModeCallback callback) {
        String dataHex = "31" + "0104" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3101-3103";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Return-to-start for the stop-motion group, waiting for either "3301" or "3303".
     */
    @Override
    public void backToStartStopMode(ZPBizCallbackHW.BackToStartStopModeCallback callback) {
        String dataHex = "33" + "0104" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3301-3303";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Identical on the wire to backToStartPreviewMode.
     */
    @Override
    public void backToStartVideoMode(ZPBizCallbackHW.BackToStartVideoModeCallback callback) {
        String dataHex = "350400" + peripheralCodes;
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "3501-3503";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Converts the percentage to an absolute speed, writes it into every cached point and then
     * sends it to the device; with maxSpeed 5000 and speedPercent 40 the speed is 2000. The
     * method's speedPercent argument is used here; the inherited speedPercent field is left as it
     * is.
     */
    @Override
    public void changePointSpeed(int speedPercent, ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        // pointSpeedTemp is overwritten before the reply arrives, so it holds the new speed even
        // if the device later times out.
        this.pointSpeedTemp = this.maxSpeed * speedPercent / 100;

        //改变缓存点位速度
        List<ZPPointModel> pointsArray = pointsDict.get(1);
        // The cache update runs only when a point list exists under key 1; with no list, only the
        // device is told.
        if (pointsArray != null) {
            for (ZPPointModel pointModel : pointsArray) {
                pointModel.pointSpeed = this.pointSpeedTemp;
            }
        }
        // The frame is "0101" followed by a four-character hex of the speed, and the helper waits
        // for the reply id "01".
        String pointHex = StringConcatUtil.concat("0101", ByteUtil.decimal2fitHex(pointSpeedTemp, 4));
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = pointHex;
        sendModel.receiveId = "01";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeed--result:"), model.dataHex);
                if (callback != null) {
                    // requestStatus 0 means the reply arrived and gives code 0; anything else is
                    // reported as a timeout with code 1.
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
     * Sends one pre-built frame per linked peripheral, taken from dataMaps, and calls back once
     * after all replies have come in.
     */
    @Override
    public void changePointSpeedPeripheral(int speedPercent, Map<String, String> dataMaps, ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        // A null or empty map is rejected with code 1 before peripheralCodes is read.
        if (dataMaps == null || dataMaps.isEmpty()) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }

        // A one-element array is used so the anonymous handler can increment a counter shared by
        // all the requests started in the loop below.
        final int[] accRsCount = {0};
        // Every '0' character is removed, and each character left is taken as a one-character
        // peripheral code. For example, "0102" becomes "12", so two frames are sent, looked up
        // under the keys "1" and "2". If peripheralCodes holds only zeros, len is 0: nothing is
        // sent and the callback reports an error.
        String devCodes = peripheralCodes.replace("0", "");
        int len = devCodes.length();
        if (len == 0) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }
        for (int i = 0; i < len; i++) {
            String deviceCode = devCodes.charAt(i) + "";
            // The frame text comes straight from the caller's map, keyed by the single peripheral
            // code character; the map values must already be complete frames.
            String pointHex = dataMaps.get(deviceCode);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = pointHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeedPeripheral--result:"), model.dataHex);
                    // The callback fires only when the counter reaches len, and it reports the
                    // requestStatus of whichever reply arrived last; an earlier reply that timed
                    // out does not change the reported result.
                    accRsCount[0]++;
                    if (accRsCount[0] >= len) {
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

    /**
     * Sends the same frame as deletePoint with index 0 and waits for the "03" reply; on success it
     * caches the step the device reports.
     */
    @Override
    public void cleanPoints(ZPBizCallbackHW.CleanPointsCallback callback) {
        String dataHex = "000000";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--cleanPoints--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        // Characters 2 to 10 of the reply become pointStepTemp, so the reply must
                        // have at least ten characters or substring throws. This assignment sits
                        // inside the callback null check, so with a null callback the step is not
                        // cached.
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
     * Sends a one-byte close frame and reports this device's MAC address with code 0 as soon as
     * the handler runs; deviceAddress is not used and requestStatus is not checked.
     */
    @Override
    public void closeConnectDevice(String deviceAddress, ZPBizCallbackHW.CloseDeviceCallback callback) {
        //发送关闭命令
        String dataHex = "ff";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                LogUtil.log("closeConnectDevice" + "--result");
                if (callback != null) {
                    callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }

    /**
     * Rebuilds a stored point from the cached list under key 1 and sends it to the device, waiting
     * for the reply id "100"; on success the raw reply is returned under this device's MAC
     * address.
     */
    @Override
    public void createPoint(int pointIndex, ZPBizCallbackHW.CreatePointCallbackX callback) {
        List<ZPPointModel> pointsArray = pointsDict.get(1);
        if (pointsArray != null) {
            // pointIndex must lie within the cached list, otherwise get throws before any frame is
            // sent.
            ZPPointModel pointModel = pointsArray.get(pointIndex);
            // The cached speed is divided by 24 with integer division before being converted to
            // two hex characters; a pointSpeed of 2400 gives 100, and 2410 also gives 100.
            String speed = ByteUtil.decimal2fitHex(pointModel.pointSpeed / 24, 2);
            // pointIndex is appended as decimal text twice after a leading "1" and before a "0";
            // for pointIndex 2 the frame starts "1220", followed by the speed hex and the cached
            // step string.
            String pointHex = "1" + pointIndex + pointIndex + "0" + speed + pointModel.pointStep;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = pointHex;
            sendModel.receiveId = "100";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPoint--result:"), model.dataHex);
                    if (callback != null) {
                        ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                        // Code 0 comes with the reply keyed by MAC; on timeout the empty map is
                        // returned with code 1.
                        if (model.requestStatus == 0) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex);
                            callback.onResult(returns, pointIndex, 0, "");
                        } else {
                            callback.onResult(returns, pointIndex, 1, "createPoint time out");
                        }
                    }
                }
            });
        } else {
            // When there is no cached list under key 1, nothing is sent and the callback gets an
            // empty map with code 2.
            ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
            LogUtil.log("-创建点异常");
            if (callback != null) {
                callback.onResult(returns, pointIndex, 2, "createPoint error");
            }

        }
    }

    /**
     * Same per-peripheral fan-out as changePointSpeedPeripheral: one frame from dataMaps per
     * non-zero character of peripheralCodes, and one callback after all replies.
     */
    @Override
    public void createPointPeripheral(int pointIndex, Map<String, String> dataMaps, ZPBizCallbackHW.CreatePointCallback callback) {
        if (dataMaps == null || dataMaps.isEmpty()) {
            if (callback != null) {
                callback.onResult(pointIndex, 1, "createPointPeripheral 参数异常");
            }
            return;
        }

        final int[] accRsCount = {0};
        // Uses the same zero-stripping of peripheralCodes as changePointSpeedPeripheral, so a code
        // string of only zeros is reported with code 1 and nothing is sent.
        String devCodes = peripheralCodes.replace("0", "");
        int len = devCodes.length();
        if (len == 0) {
            if (callback != null) {
                callback.onResult(pointIndex, 1, "createPointPeripheral 参数异常");
            }
            return;
        }
        for (int i = 0; i < len; i++) {
            String deviceCode = devCodes.charAt(i) + "";
            String pointHex = dataMaps.get(deviceCode);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = pointHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPointPeripheral--result:"), model.dataHex);
                    // The counter is shared by every request from this call; the result reported
                    // is the requestStatus of the last reply to arrive.
                    accRsCount[0]++;
                    if (accRsCount[0] >= len) {
                        if (callback != null) {
                            if (model.requestStatus == 0) {
                                callback.onResult(pointIndex, 0, "");
                            } else {
                                callback.onResult(pointIndex, 1, "createPointPeripheral time out");
                            }

                        }
                    }
                }
            });
        }
    }

    /**
     * Deletes one point, or with pointIndex 0 sends the same frame that cleanPoints uses.
     */
    @Override
    public void deletePoint(int pointIndex, ZPBizCallbackHW.DeletePointCallback callback) {
        String pointHex;
        if (pointIndex == 0) {
            pointHex = "000000";
        } else {
            // pointIndex is inserted as decimal text, so pointIndex 3 gives "000301".
            pointHex = "000" + pointIndex + "01";
        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = pointHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--deletePoint--result:"), model.dataHex);
                if (callback != null) {
                    // Reports code 0 on a received reply and code 1 on timeout, passing pointIndex
                    // back in both cases.
                    if (model.requestStatus == 0) {
                        callback.onResult(pointIndex, 0, "");
                    } else {
                        callback.onResult(pointIndex, 1, "deletePoint time out");
                    }
                }
            }
        });
    }

    /**
     * Answers from stored state with no Bluetooth traffic: the MAC address if the inherited
     * updateInfo says an upgrade was interrupted, otherwise an empty string, with code 0 in both
     * cases.
     */
    @Override
    public void existUpgradeInterrupt(ZPBizCallbackHW.UpgradeInterruptCallback callback) {
        if (callback != null) {
            callback.onResult(updateInfo.updateInterrupt ? bluetoothDevice.getMacAddress() : "", 0, "");
        }
    }

    /**
     * Passes the listener kept in dfuProgressListener to disposeDfu, so it releases whatever the
     * latest startUpgradeFirmware registered.
     */
    @Override
    public void exitUpgradeFirmware() {
        ZPDfuUtils.getInstance().disposeDfu(ZPSDKManager.getInstance().getContext(), dfuProgressListener);
    }

    /**
     * Battery reads go over the separate battery gatt and characteristic through
     * sendCommandDataBattery, not through the command characteristic used elsewhere.
     */
    @Override
    public void getBattery(String deviceAddress, ZPBizCallbackHW.GetBatteryCallback callback) {
        //读取电池信息
        String dataHeStr = "fd02";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHeStr;
        // The reply id equals the frame text, so the helper's battery path matches the reply to
        // this request.
        sendModel.receiveId = "fd02";
        sendModel.bluetoothGatt = bluetoothGattBattery;
        sendModel.characteristic = characteristicBattery;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataBattery(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getBattery--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        // Only the first two hex characters of the reply are returned, keyed by
                        // MAC; a reply shorter than two characters gives code 1.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 2) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(0, 2));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "getBattery data length error");
                        }
                    } else {
                        callback.onResult(returns, 1, "getBattery time out");
                    }
                }
            }
        });
    }

    /**
     * Answers immediately with an empty map and code 0; no frame is sent.
     */
    @Override
    public void getFirmwareVersion(String deviceAddress, ZPBizCallbackHW.GetFirmwareVersionCallback
            callback) {
        if (callback != null) {
            ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
            callback.onResult(returns, 0, "");
        }
    }

    /**
     * Picks one of three requests: linkage mode and single-device mode on newer firmware send the
     * same "30 07" frame with peripheralCodes and wait for "3001", while single-device mode on
     * older firmware sends a shorter frame and waits for "07". The two forms strip different
     * prefix lengths from the reply.
     */
    @Override
    public void getPlayTime(String deviceAddress, ZPBizCallbackHW.GetPlayTimeCallback callback) {
        if (!ZPConnectListeningManager.getInstance().isSingleDeviceMode()) {
            //联动
            String dataHex = "30" + "07" + peripheralCodes;
            // Used when the connection manager is not in single-device mode.
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "3001";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                    if (callback != null) {
                        ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            // The reply must be longer than four characters so at least one
                            // character remains after dropping the first four, which is then
                            // returned keyed by MAC.
                            if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 4) {
                                returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                                callback.onResult(returns, 0, "");
                            } else {
                                callback.onResult(returns, 1, "getPlayTime data length error");
                            }
                        } else {
                            callback.onResult(returns, 1, "getPlayTime time out");
                        }
                    }
                }
            });
        } else {
            //单机
            if (ZPFWVersionHelper.getInstance().checkLowerFWVersion(bluetoothDevice)) {
                //单机小版本
                String dataHex = "0703";
                // Older single-device firmware, as judged by checkLowerFWVersion, gets its own
                // short frame.
                ZPBTSendModel sendModel = new ZPBTSendModel();
                sendModel.dataHex = dataHex;
                sendModel.receiveId = "07";
                sendModel.bluetoothGatt = bluetoothGatt;
                sendModel.characteristic = characteristic;
                sendModel.deviceType = deviceType;
                deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                        if (callback != null) {
                            ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                            if (model.requestStatus == 0) {
                                // Here only the first two characters are dropped, so the reply
                                // must be longer than two.
                                if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 2) {
                                    returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(2));
                                    callback.onResult(returns, 0, "");
                                } else {
                                    callback.onResult(returns, 1, "getPlayTime data length error");
                                }
                            } else {
                                callback.onResult(returns, 1, "getPlayTime time out");
                            }
                        }
                    }
                });
            } else {
                //单机高版本，与联动命令一致
                String dataHex = "30" + "07" + peripheralCodes;
                // Newer single-device firmware uses the linkage frame and parsing unchanged.
                ZPBTSendModel sendModel = new ZPBTSendModel();
                sendModel.dataHex = dataHex;
                sendModel.receiveId = "3001";
                sendModel.bluetoothGatt = bluetoothGatt;
                sendModel.characteristic = characteristic;
                sendModel.deviceType = deviceType;
                deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.dataHex);
                        if (callback != null) {
                            ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                            if (model.requestStatus == 0) {
                                if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 4) {
                                    returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                                    callback.onResult(returns, 0, "");
                                } else {
                                    callback.onResult(returns, 1, "getPlayTime data length error");
                                }
                            } else {
                                callback.onResult(returns, 1, "getPlayTime time out");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends a step query and waits for the "03" reply; on success it caches the step and returns
     * the whole reply keyed by the deviceAddress argument rather than by this device's MAC.
     */
    @Override
    public void getPointCurrentStep(String deviceAddress, ZPBizCallbackHW.GetPointCurrentStepCallback
            callback) {
        //获得点步数
        String dataHex = "0801";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPointCurrentStep--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        // Same slice as cleanPoints: characters 2 to 10 become pointStepTemp, so
                        // the reply needs at least ten characters.
                        pointStepTemp = model.dataHex.substring(2, 10);
                        returns.put(deviceAddress, model.dataHex);
                        callback.onResult(returns, 0, "");
                    } else {
                        callback.onResult(returns, 1, "getPointCurrentStep time out");
                    }
                }
            }
        });
    }

    /**
     * Asks the device whether it supports a rolling code, waiting for a reply id equal to the
     * frame text; a supporting device is reported by placing its MAC in the list with code 0.
     */
    @Override
    public void getRollingCode(ZPBizCallbackHW.GetRollingCodeCallback callback) {
        String dataHex = "fe06";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "fe06";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getRollingCode--result:"), model.dataHex);
                if (callback != null) {
                    ArrayList<String> returns = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6) {
                            // The byte at chars 4-6 is parsed as hex and must read "01" for
                            // the rolling code to count as supported. A reply shorter than six
                            // chars, or any other value, reports error code 1.
                            int isRollingCodeSupport = Integer.parseInt(model.dataHex.substring(4, 6), 16);
                            if (isRollingCodeSupport == 0x01) {
                                returns.add(bluetoothDevice.getMacAddress());
                                callback.onResult(returns, 0, "");
                                return;
                            }
                        }
                        callback.onResult(returns, 1, "getRollingCode data error");
                    } else {
                        // A timeout gives an empty list and code 1, the same shape as the
                        // data-error case above.
                        callback.onResult(returns, 1, "getRollingCode time out");
                    }
                }
            }
        });
    }

    /**
     * True only when isSingle is true and the firmware helper reports an older version for this
     * device; getPlayTime makes the same test to choose its short frame.
     */
    @Override
    public boolean isSingleAndLowVersion(boolean isSingle) {
        if (isSingle && ZPFWVersionHelper.getInstance().checkLowerFWVersion(bluetoothDevice)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Entry point for every notification on this connection; it decides whether the data is a
     * battery level or a command reply and hands it to the matching helper method.
     */
    @Override
    public void onReceiveBTData(Map<String, Object> btData) {
        final String str = (String) btData.get("data");
        String serviceUUID = (String) btData.get("serviceUUID");
        String characteristicUUID = (String) btData.get("characteristicUUID");
        // Both UUIDs are lowercased before comparing with the lowercase fields set in the
        // constructor, so an upper-case UUID from the stack still matches; an empty or null UUID
        // falls through to the general path.
        if (!TextUtils.isEmpty(serviceUUID) && serviceUUID.toLowerCase().equals(uuidServiceBattery)
                && !TextUtils.isEmpty(characteristicUUID) && characteristicUUID.toLowerCase().equals(uuidWriteBattery)) {
            // Battery data is passed as a bare string, with the second argument empty.
            deviceRT.handleReceiveBattery(str, "");
        } else {
            // Every other notification is passed on as the whole map, so the helper can read the
            // same keys used here.
            if (deviceRT != null) {
                deviceRT.onReceiveBTData(btData);
            }
        }
    }

    /**
     * Sends a status query and returns the raw reply keyed by the deviceAddress argument; any
     * reply content counts as success once requestStatus is 0.
     */
    @Override
    public void readDeviceStatus(String deviceAddress, ZPBizCallbackHW.ReadDeviceStatusCallback
            callback) {
        String dataHex = "0800";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "08";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readDeviceStatus--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> returns = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        returns.put(deviceAddress, model.dataHex);
                        callback.onResult(returns, 0, "");
                    } else {
                        callback.onResult(returns, 1, "readDeviceStatus time out");
                    }
                }
            }
        });
    }

    /**
     * Reads one stored point from the device, returns it in a one-element list and, when the point
     * is set, also writes it into the cached list under key 1.
     */
    @Override
    public void readPoints(final int pointIndex, ZPBizCallbackHW.ReadPointsCallback callback) {
        StringBuilder stringBuilder = new StringBuilder("03");
        // The device counts points from one, so pointIndex + 1 is encoded after the "03" prefix.
        String dataHex = HexFormatter.appendFitHex(pointIndex + 1, 2, stringBuilder);
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        // The reply id is the sent frame plus "xx"; for example, pointIndex 0 waits for "0301xx".
        sendModel.receiveId = dataHex + "xx";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readPoints--result:"), model.dataHex);
                if (callback != null) {
                    ArrayList<ZPPointModel> returns = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        // The cached list is fetched inside the handler, so it reflects pointsDict
                        // at the time the reply arrives.
                        List<ZPPointModel> pointsArrayTemp = pointsDict.get(1);
                        ZPPointModel pointModelTemp = new ZPPointModel();
                        // Reply layout: chars 2-4 are the one-based index, parsed as hex;
                        // chars 4-6 are the flag; chars 6-10 are the speed in hex; everything from
                        // char 10 on is the step. A reply shorter than 10 chars throws here.
                        pointModelTemp.pointIndex = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(2, 4)) - 1;
                        pointModelTemp.pointFlag = Integer.parseInt(model.dataHex.substring(4, 6));
                        pointModelTemp.pointSpeed = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(6, 10));
                        pointModelTemp.pointStep = model.dataHex.substring(10);
                        // A point whose step is all zeros or whose speed is 0 is still returned to
                        // the caller but is not written into the cache.
                        if (!"00000000".equals(pointModelTemp.pointStep) && pointModelTemp.pointSpeed != 0) {
                            if (pointsArrayTemp != null) {
                                // The cache slot comes from the pointIndex argument, not from the
                                // index in the reply. With a cached list of size 2, pointIndex 1
                                // replaces element 1, while pointIndex 5 is appended and lands at
                                // position 2.
                                if (pointIndex + 1 <= pointsArrayTemp.size()) {
                                    pointsArrayTemp.set(pointIndex, pointModelTemp);
                                } else {
                                    pointsArrayTemp.add(pointModelTemp);
                                }
                            } else {
                                LogUtil.log(" List<ZPPointModel> pointsArrayTemp--null--error");
                            }
                        }

                        // Code 0 means the reply arrived and was parsed; a timeout returns an
                        // empty list with code 1.
                        returns.add(pointModelTemp);
                        callback.onResult(returns, 0, "");
                    } else {
                        callback.onResult(returns, 1, "readPoints time out");
                    }
                }
            }
        });
    }

    /**
     * isUnlimited chooses between a single-device frame in the camera group and the shared linkage
     * frame.
     */
    @Override
    public void setFPSCameraMode(int fps, boolean isUnlimited, ZPBizCallbackHW.SetFPSCameraModeCallback callback) {
        if (isUnlimited) {
            String dataHeStr = "2304";
            StringBuilder stringBuilder = new StringBuilder(dataHeStr);
            // The fps value is appended to "2304" by HexFormatter.appendFitHex with width 2.
            String dataHex = HexFormatter.appendFitHex(fps, 2, stringBuilder);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // This linkage frame is shared by all four setFPS methods: "3004", the two-character
            // hex of fps, then peripheralCodes.
            String dataHex = "3004" + ByteUtil.decimal2fitHex(fps, 2) + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same structure as setFPSCameraMode, with a custom-mode header for the single-device frame.
     */
    @Override
    public void setFPSCustomMode(int fps, boolean isUnlimited, ZPBizCallbackHW.SetFPSCustomModeCallback callback) {
        if (isUnlimited) {
            String dataHeStr = "2103";
            StringBuilder stringBuilder = new StringBuilder(dataHeStr);
            String dataHex = HexFormatter.appendFitHex(fps, 2, stringBuilder);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // Same linkage frame as setFPSCameraMode, so the mode is not encoded in the linkage
            // branch.
            String dataHex = "3004" + ByteUtil.decimal2fitHex(fps, 2) + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same structure as setFPSCameraMode, with a smart-mode header for the single-device frame.
     */
    @Override
    public void setFPSSmartMode(int fps, boolean isUnlimited, ZPBizCallbackHW.SetFPSSmartModeCallback callback) {
        if (isUnlimited) {
            String dataHeStr = "2002";
            StringBuilder stringBuilder = new StringBuilder(dataHeStr);
            String dataHex = HexFormatter.appendFitHex(fps, 2, stringBuilder);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHex = "3004" + ByteUtil.decimal2fitHex(fps, 2) + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same structure as setFPSCameraMode, with a stop-motion header for the single-device frame.
     */
    @Override
    public void setFPSStopMode(int fps, boolean isUnlimited, ZPBizCallbackHW.SetFPSStopModeCallback callback) {
        if (isUnlimited) {
            String dataHeStr = "2205";
            StringBuilder stringBuilder = new StringBuilder(dataHeStr);
            String dataHex = HexFormatter.appendFitHex(fps, 2, stringBuilder);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setFPSStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHex = "3004" + ByteUtil.decimal2fitHex(fps, 2) + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * isTimelapse chooses between a single-device frame and a linkage frame; both carry time as
     * four hex characters in swapped byte order and report 0 when the handler runs.
     */
    @Override
    public void setIntervalTimeCustomMode(int time, boolean isTimelapse, ZPBizCallbackHW.SetIntervalTimeCustomModeCallback callback) {
        if (isTimelapse) {
            String dataHeStr = "2105";
            // time must fit four hex characters; decimal2fitHex builds them and hexStringLittle
            // puts the low byte first.
            String dataHex = dataHeStr + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(time, 4));
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHeStr = "3006";
            StringBuilder stringBuilder = new StringBuilder(dataHeStr);
            // The linkage frame gets the same swapped value from LittleHexFormatter, then
            // peripheralCodes.
            String dataHex = LittleHexFormatter.appendLittleHex(time, 4, stringBuilder).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same two branches as setIntervalTimeCustomMode, with a smart-mode header on the
     * single-device frame and the same linkage header.
     */
    @Override
    public void setIntervalTimeSmartMode(int time, boolean isTimelapse, ZPBizCallbackHW.SetIntervalTimeSmartModeCallback callback) {
        if (isTimelapse) {
            String dataHeStr = "2004";
            String dataHex = dataHeStr + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(time, 4));
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHeStr = "3006";
            StringBuilder stringBuilder = new StringBuilder(dataHeStr);
            String dataHex = LittleHexFormatter.appendLittleHex(time, 4, stringBuilder).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * isTimelapse chooses between a single-device camera-group frame and a linkage frame; in both
     * the interval goes in as four hex characters with the low byte first.
     */
    @Override
    public void setPhotoCameraMode(int interval, boolean isTimelapse, ZPBizCallbackHW.SetPhotoCameraModeCallback callback) {
        if (isTimelapse) {
            String header = "2303";
            String hexStr = ByteUtil.decimal2fitHex(interval, 4);
            // 0102-> 0201
            String resolverOexStr = ByteUtil.hexStringLittle(hexStr);
            // The frame is the four-character header followed by the swapped interval, with no
            // peripheral codes.
            String hexString = header + resolverOexStr;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = hexString;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String header = "3003";
            // 0102-> 0201
            String resolverOexStr = LittleHexFormatter.appendLittleHex(interval, 4, new StringBuilder(header)).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = resolverOexStr;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same layout as setPhotoCameraMode, with a custom-mode header on the single-device frame.
     */
    @Override
    public void setPhotoCustomMode(int interval, boolean isTimelapse, ZPBizCallbackHW.SetPhotoCustomModeCallback callback) {
        if (isTimelapse) {
            String header = "2102";
            String hexStr = ByteUtil.decimal2fitHex(interval, 4);
            // 0102-> 0201
            String resolverOexStr = ByteUtil.hexStringLittle(hexStr);
            String hexString = header + resolverOexStr;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = hexString;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String header = "3003";
            // 0102-> 0201
            String resolverOexStr = LittleHexFormatter.appendLittleHex(interval, 4, new StringBuilder(header)).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = resolverOexStr;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * The timelapse branch sends nothing and reports 0 at once; the linkage branch sends a fixed
     * frame that does not depend on interval.
     */
    @Override
    public void setPhotoSmartMode(int interval, boolean isTimelapse, ZPBizCallbackHW.SetPhotoSmartModeCallback callback) {
        if (isTimelapse) {
            if (callback != null) {
                callback.onResult(0, "");
            }
        } else {
            // Four zero characters take the place of the interval that the other setPhoto methods
            // encode after "3003".
            String resolverOexStr = "30030000" + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = resolverOexStr;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same layout as setPhotoCameraMode, with a stop-motion header on the single-device frame.
     */
    @Override
    public void setPhotoStopMode(int interval, boolean isTimelapse, ZPBizCallbackHW.SetPhotoStopModeCallback callback) {
        if (isTimelapse) {
            String header = "2204";
            String hexStr = ByteUtil.decimal2fitHex(interval, 4);
            // 0102-> 0201
            String resolverOexStr = ByteUtil.hexStringLittle(hexStr);
            String hexString = header + resolverOexStr;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = hexString;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            // Built the same way as the linkage frames of the other setPhoto methods.
            String resolverOexStr = LittleHexFormatter.appendLittleHex(interval, 4, new StringBuilder("3003")).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = resolverOexStr;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Converts a shutter time string to milliseconds, encodes it as eight hex characters with the
     * low byte first, and sends it with a header that isAuthenticate selects; isCamera chooses the
     * single-device frame or the linkage frame ending in peripheralCodes.
     */
    @Override
    public void setShutterTimeCustomMode(String shutterTime, boolean isAuthenticate, boolean
            isCamera, ZPBizCallbackHW.SetShutterTimeCustomModeCallback callback) {
        if (isCamera) {
            String timeInfo;
            // Three input forms are accepted: "a/b" as a fraction of a second, a whole number of
            // seconds, or a decimal number of seconds.
            if (shutterTime.contains("/")) {
                int index = shutterTime.indexOf("/");
                String timeStr2 = shutterTime.substring(index + 1, shutterTime.length());
                String timeStr1 = shutterTime.substring(0, index);
                float time2 = DataConvertUtils.strToFloat(timeStr2);
                float time1 = DataConvertUtils.strToFloat(timeStr1);
                // A zero denominator, such as "1/0", is rejected with code 1 before anything is
                // sent.
                if (time2 == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                    }
                    return;
                }
                // The fraction is scaled to milliseconds and truncated: "1/4" gives 250 and "1/3"
                // gives 333.
                timeInfo = (int) ((time1 / time2) * 1000) + "";
            } else if (!shutterTime.contains(".")) {
                // Whole seconds are multiplied by 1000, so "2" gives 2000.
                timeInfo = DataConvertUtils.strToInt(shutterTime) * 1000 + "";
            } else {
                float time = DataConvertUtils.strToFloat(shutterTime);
                // Decimal seconds are scaled and truncated, so "0.5" gives 500.
                timeInfo = (int) (time * 1000) + "";
            }
            // The millisecond text is parsed back to an int and encoded as eight hex characters
            // with the low byte first.
            String timeInfoReal = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(Integer.parseInt(timeInfo), 8));
            // isAuthenticate only changes the last byte of the header, "10" instead of "00",
            // before the time value.
            String dataHex = isAuthenticate ? StringConcatUtil.concat("210410", timeInfoReal) : StringConcatUtil.concat("210400", timeInfoReal);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String timeInfo;
            if (shutterTime.contains("/")) {
                int index = shutterTime.indexOf("/");
                String timeStr2 = shutterTime.substring(index + 1, shutterTime.length());
                String timeStr1 = shutterTime.substring(0, index);
                float time2 = DataConvertUtils.strToFloat(timeStr2);
                float time1 = DataConvertUtils.strToFloat(timeStr1);
                if (time2 == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                    }
                    return;
                }
                timeInfo = (int) ((time1 / time2) * 1000) + "";
            } else if (!shutterTime.contains(".")) {
                timeInfo = DataConvertUtils.strToInt(shutterTime) * 1000 + "";
            } else {
                float time = DataConvertUtils.strToFloat(shutterTime);
                timeInfo = (int) (time * 1000) + "";
            }
            String timeInfoReal = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(Integer.parseInt(timeInfo), 8));
            // The linkage branch uses the "3005" header shared by all three setShutterTime
            // methods, then the same flag byte, time value and peripheralCodes.
            String dataHex = isAuthenticate ? StringConcat.concat("300510", timeInfoReal).append(peripheralCodes).toString() : StringConcat.concat("300500", timeInfoReal).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same parsing and encoding as setShutterTimeCustomMode; only the single-device header
     * differs.
     */
    @Override
    public void setShutterTimeSmartMode(String shutterTime, boolean isAuthenticate, boolean
            isCamera, ZPBizCallbackHW.SetShutterTimeSmartModeCallback callback) {
        if (isCamera) {
            String timeInfo;
            if (shutterTime.contains("/")) {
                int index = shutterTime.indexOf("/");
                String timeStr2 = shutterTime.substring(index + 1, shutterTime.length());
                String timeStr1 = shutterTime.substring(0, index);
                float time2 = DataConvertUtils.strToFloat(timeStr2);
                float time1 = DataConvertUtils.strToFloat(timeStr1);
                if (time2 == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }
                timeInfo = (int) ((time1 / time2) * 1000) + "";
            } else if (!shutterTime.contains(".")) {
                timeInfo = DataConvertUtils.strToInt(shutterTime) * 1000 + "";
            } else {
                float time = DataConvertUtils.strToFloat(shutterTime);
                timeInfo = (int) (time * 1000) + "";
            }
            String timeInfoReal = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(Integer.parseInt(timeInfo), 8));
            // The single-device header for this mode, again with "10" or "00" chosen by
            // isAuthenticate.
            String dataHex = isAuthenticate ? StringConcatUtil.concat("200310", timeInfoReal) : StringConcatUtil.concat("200300", timeInfoReal);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String timeInfo;
            if (shutterTime.contains("/")) {
                int index = shutterTime.indexOf("/");
                String timeStr2 = shutterTime.substring(index + 1, shutterTime.length());
                String timeStr1 = shutterTime.substring(0, index);
                float time2 = DataConvertUtils.strToFloat(timeStr2);
                float time1 = DataConvertUtils.strToFloat(timeStr1);
                if (time2 == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }
                timeInfo = (int) ((time1 / time2) * 1000) + "";
            } else if (!shutterTime.contains(".")) {
                timeInfo = DataConvertUtils.strToInt(shutterTime) * 1000 + "";
            } else {
                float time = DataConvertUtils.strToFloat(shutterTime);
                timeInfo = (int) (time * 1000) + "";
            }
            String timeInfoReal = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(Integer.parseInt(timeInfo), 8));
            // Same linkage frame as the other setShutterTime methods for equal inputs.
            String dataHex = isAuthenticate ? StringConcat.concat("300510", timeInfoReal).append(peripheralCodes).toString() : StringConcat.concat("300500", timeInfoReal).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Same conversion as setShutterTimeCustomMode, but the text is parsed with Float.parseFloat
     * and Integer.parseInt, which throw NumberFormatException on text they cannot parse instead of
     * returning a value.
     */
    @Override
    public void setShutterTimeStopMode(String shutterTime, boolean isAuthenticate, boolean isCamera,
                                       ZPBizCallbackHW.SetShutterTimeStopModeCallback callback) {
        if (isCamera) {
            String timeInfo;
            if (shutterTime.contains("/")) {
                int index = shutterTime.indexOf("/");
                String timeStr2 = shutterTime.substring(index + 1, shutterTime.length());
                String timeStr1 = shutterTime.substring(0, index);
                float time2 = Float.parseFloat(timeStr2);
                float time1 = Float.parseFloat(timeStr1);
                if (time2 == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeStopMode 参数异常");
                    }
                    return;
                }
                // The fraction case gives the same results as in the other modes: "1/4" becomes
                // 250 ms.
                timeInfo = (int) ((time1 / time2) * 1000) + "";
            } else if (!shutterTime.contains(".")) {
                timeInfo = Integer.parseInt(shutterTime) * 1000 + "";
            } else {
                float time = Float.parseFloat(shutterTime);
                timeInfo = (int) (time * 1000) + "";
            }
            String timeInfoReal = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(Integer.parseInt(timeInfo), 8));
            // The single-device header for the stop-motion group, with the flag byte chosen by
            // isAuthenticate.
            String dataHex = isAuthenticate ? StringConcatUtil.concat("220610", timeInfoReal) : StringConcatUtil.concat("220600", timeInfoReal);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String timeInfo;
            if (shutterTime.contains("/")) {
                int index = shutterTime.indexOf("/");
                String timeStr2 = shutterTime.substring(index + 1, shutterTime.length());
                String timeStr1 = shutterTime.substring(0, index);
                float time2 = Float.parseFloat(timeStr2);
                float time1 = Float.parseFloat(timeStr1);
                if (time2 == 0) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeStopMode 参数异常");
                    }
                    return;
                }
                timeInfo = (int) ((time1 / time2) * 1000) + "";
            } else if (!shutterTime.contains(".")) {
                timeInfo = Integer.parseInt(shutterTime) * 1000 + "";
            } else {
                float time = Float.parseFloat(shutterTime);
                timeInfo = (int) (time * 1000) + "";
            }
            String timeInfoReal = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(Integer.parseInt(timeInfo), 8));
            // Linkage frame identical to the other setShutterTime methods.
            String dataHex = isAuthenticate ? StringConcat.concat("300510", timeInfoReal).append(peripheralCodes).toString() : StringConcat.concat("300500", timeInfoReal).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * Sets a skip-photo interval and waits for the "2207" reply, parsing it like
     * actionTakeStopMode; isTimelapse selects the single-device "22" header or the linkage "33"
     * header with peripheralCodes.
     */
    @Override
    public void setSkipPhotoStopMode(int interval, boolean isTimelapse, ZPBizCallbackHW.SkipPhotoStopModeCallback callback) {
        if (isTimelapse) {
            String header = "220207";
            String hexStr = ByteUtil.decimal2fitHex(interval, 4);
            // 0102-> 0201
            String resolverOexStr = ByteUtil.hexStringLittle(hexStr);
            // Header, then the interval as four hex characters with the low byte first.
            String hexString = StringConcatUtil.concat(header, resolverOexStr);
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = hexString;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> returns = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        // At least eight characters are needed; the first four are dropped and the
                        // rest is returned keyed by MAC.
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "setSkipPhotoStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(returns, 1, "setSkipPhotoStopMode time out");
                    }
                }
            });
        } else {
            String header = "330207";
            String hexStr = ByteUtil.decimal2fitHex(interval, 4);
            // 0102-> 0201
            String resolverOexStr = ByteUtil.hexStringLittle(hexStr);
            // The linkage frame places peripheralCodes after the swapped interval.
            String hexString = StringConcat.concat(header, resolverOexStr).append(peripheralCodes).toString();
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = hexString;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap<String, String> returns = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 8) {
                            returns.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(returns, 0, "");
                        } else {
                            callback.onResult(returns, 1, "setSkipPhotoStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(returns, 1, "setSkipPhotoStopMode time out");
                    }
                }
            });
        }
    }

    /**
     * Starts motion by writing "02", the index, a zero byte and the speed on characteristic2
     * through sendCommandData2 with no reply handler, so no timeout or confirmation follows.
     */
    @Override
    public void startMovingDevice(int direction, int dataChannel, int index, final int
            playSpeed) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("02");
        // index is written as two hex characters right after the command byte.
        String dirSign = ByteUtil.decimal2fitHex(index, 2);
        stringBuilder.append(dirSign);
        String data1 = "00";
        stringBuilder.append(data1);
        // Only the magnitude of playSpeed is used: with maxSpeed 5000, playSpeed -60 and 60 both
        // give 3000.
        int speedAcutual = maxSpeed * Math.abs(playSpeed) / 100;
        String speedHex = ByteUtil.decimal2fitHex(speedAcutual, 4);
        stringBuilder.append(speedHex);
        String realDataHex = stringBuilder.toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = realDataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        // Motion frames go on the second write characteristic, unlike most other commands.
        sendModel.characteristic = characteristic2;
        sendModel.deviceType = deviceType;
        //startMovingDevice无回包
        deviceRT.sendCommandData2(sendModel, null);
    }

    /**
     * Lets the base class prepare the firmware file, then registers the progress listener and
     * starts the Nordic upload to this device's MAC and name.
     */
    @Override
    public void startUpgradeFirmware(ZPBizCallback.StartUpgradeFirmwareCallback callback,
                                     Map<String, String> configDataMap) {
        // onReadyDataFinish runs only after upgradeProgramNordic has the file location ready;
        // fileUrl is passed straight to the DFU start call.
        upgradeProgramNordic(this, callback, new ZPBaseTypeDevice.OnReadyDataNordicListener() {
            @Override
            public void onReadyDataFinish(String fileUrl) {
                LogUtil.log("-onReadyDataFinish:" + fileUrl);
                //nordic升级
                ZPDfuUtils.getInstance().dfuProgressListener(ZPSDKManager.getInstance().getContext(), getDfuProgressListener(callback));
                // The listener is registered before startUpdate so events from the very start of
                // the upload reach the caller's callback.
                ZPDfuUtils.getInstance().startUpdate(ZPSDKManager.getInstance().getContext(), bluetoothDevice.getMacAddress(), bluetoothDevice.getDeviceName(), fileUrl);
            }
        });
    }

    /**
     * Stops motion with the same layout as startMovingDevice but zero speed, so index 1 gives
     * "0201000000"; unlike the start command it waits for the "03" reply.
     */
    @Override
    public void stopMovingDevice(int isMoving, int channelCode, int index, ZPBizCallbackHW.StopMovingDeviceCallback callback) {
        String dirSign = ByteUtil.decimal2fitHex(index, 2);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("02");
        stringBuilder.append(dirSign);
        // Six zero characters fill the zero byte and the four-character speed field used by
        // startMovingDevice.
        stringBuilder.append("000000");
        String dataHex = stringBuilder.toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "03";
        sendModel.bluetoothGatt = bluetoothGatt;
        // Sent on characteristic2 like startMovingDevice, but through sendCommandData so a reply
        // can be matched.
        sendModel.characteristic = characteristic2;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--stopMovingDevice--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        // A reply longer than two characters has its first two dropped and the
                        // rest returned with code 0; a shorter one is returned as it is with code
                        // 1, and a timeout returns an empty string with code 1.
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
     * Sends "00" followed by pointIndex and havePoint as two hex characters each, with an empty
     * reply id; the result depends only on whether a reply arrived.
     */
    @Override
    public void switchPoint(final int pointIndex, int havePoint, ZPBizCallbackHW.SwitchPointCallback callback) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("00");
        String pointIndexStr = ByteUtil.decimal2fitHex(pointIndex, 2);
        stringBuilder.append(pointIndexStr);
        String havePointStr = ByteUtil.decimal2fitHex(havePoint, 2);
        stringBuilder.append(havePointStr);
        String realDataHex = stringBuilder.toString();
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = realDataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
