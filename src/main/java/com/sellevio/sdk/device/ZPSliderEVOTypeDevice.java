/*
 * Drives one Bluetooth device of type ZPDeviceTypeSlider by turning each API call into a hex
 * command string. The method wraps that string in a ZPBTSendModel carrying the inherited gatt,
 * characteristic and device type, and hands it to the deviceRT helper. The helper's completion
 * handler then maps the reply to a callback result, with code 0 for success and 1 (or 2 in
 * createPoint) for failures. Most mode and camera frames end with peripheralCodes, while the point
 * commands read and update pointsDict entry 1 and the cached pointSpeedTemp and pointStepTemp
 * fields. Incoming notification frames enter through onReceiveBTData. During a firmware upgrade
 * they drive the package loop (sendPackageDataOTA, updateProgress, then completeOTA); otherwise
 * they are passed on to deviceRT.onReceiveBTData. The shared updateInfo.updateInterrupt flag is
 * set by incoming 'ff010a' frames and polled once by existUpgradeInterrupt.
 */
package com.sellevio.sdk.device;

import android.text.TextUtils;

import com.sellevio.sdk.AllDeviceIterators;
import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.device.helper.ZPDeviceRTSliderEVOHelper;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Inherits the connection fields (bluetoothGatt, characteristic, bluetoothDevice), pointsDict,
 * updateInfo, peripheralCodes and the speed fields from ZPBaseTypeDevice. Every send reads them at
 * call time, so a command carries whatever they hold at that moment. Reply handlers run later and
 * read them again then, for example bluetoothDevice.getMacAddress() when building result maps.
 */
public class ZPSliderEVOTypeDevice extends ZPBaseTypeDevice {

    /**
     * Counts step replies seen since the last getPointCurrentStep call. That method resets it to
     * 0, and once it reaches 2 the '03-02' bridge entry is removed from the helper.
     */
    private int accStep = 0;
    /**
     * Monitor taken only by startMovingDevice, so concurrent move calls build and hand off their
     * frames one at a time; no other method synchronizes on it.
     */
    private final Object lock;

    /**
     * Fixes the service, notify and write characteristic UUIDs, the device code and the speed
     * ceiling that every speed calculation below divides against.
     */
    public ZPSliderEVOTypeDevice() {
        super();
        this.uuidService = "00000001-1212-efde-1523-785fef13d123";
        this.uuidNotify = "0000f004-1212-efde-1523-785fef13d123";
        this.uuidWrite = "0000f001-1212-efde-1523-785fef13d123";
        this.devCode = "01";
        this.maxSpeed = 1200;
        // Initial point speed from the inherited speedPercent, using integer division; if
        // speedPercent were 50 this gives 1200 * 50 / 100 = 600.
        this.pointSpeedTemp = this.maxSpeed * this.speedPercent / 100;
        // Eight hex characters, the same width that cleanPoints and getPointCurrentStep later copy
        // from replies (chars 2–10), so later values replace this one in place.
        this.pointStepTemp = "0000000f";
        // A fresh helper replaces any inherited one and its bridgeDict is emptied at once, so no
        // bridge entries from elsewhere take part in this device's reply handling.
        this.deviceRT = new ZPDeviceRTSliderEVOHelper();
        this.deviceRT.bridgeDict.clear();
        this.deviceType = ZPDeviceType.ZPDeviceTypeSlider;
        this.lock = new Object();
    }

    /**
     * Reports upgrade progress as a percentage string built from a double, so position 25 of 100
     * packages gives "25.0". When position equals updateSize it also fires onFinishUpdate. Without
     * an upgrade callback nothing happens. onReceiveBTData only calls this after range checks, so
     * updateSize is at least 1 whenever it is reached.
     */
    private void updateProgress(int position, int updateSize) {
        if (getUpgradeCallback() != null) {
            getUpgradeCallback().onUpdateProgress((position / (double) updateSize) * 100 + "");
            if (position == updateSize) {
                getUpgradeCallback().onFinishUpdate();
            }
        }
    }

    /**
     * Sends '33', '01', '02' followed by peripheralCodes, with an empty receive id and
     * setisActiveTimeout. When a callback is given it reports 0 as soon as the handler runs,
     * without looking at getRequestStatus or the reply contents.
     */
    @Override
    public void actionExitStopMode(boolean isNeedVideo, ZPBizCallbackHW.ExitStopModeCallback callback) {
        String command = "33" + "01" + "02" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionExitStopMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends nothing; it only stores isNeedVideo in the inherited isLoop flag.
     */
    @Override
    public void actionLoopWithMode(int mode, boolean isNeedVideo, ZPBizCallbackHW.LoopWithModeCallback callback) {
        this.isLoop = isNeedVideo;
    }

    /**
     * Same '3301' frame family as actionExitStopMode, with '01' in the third field instead of
     * '02'. It reports 0 whenever the handler runs, without checking the request status.
     */
    @Override
    public void actionReadyStartStopMode(boolean isNeedVideo, ZPBizCallbackHW.EnterStopModeCallback callback) {
        String command = "33" + "01" + "01" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionReadyStartStopMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends '31', '01', '01' plus peripheralCodes, flagged with setisNoTimeout and registered
     * under receive id '0502'. actionStartSmartMode, actionStartLinkageCustomMode and
     * actionStartLinkageSmartMode send this identical frame with the same id. The callback gets
     * (true, 0) once the handler runs, whatever the reply.
     */
    @Override
    public void actionStartCustomMode(boolean isNeedVideo, ZPBizCallbackHW.StartCustomModeCallback callback) {
        String command = "31" + "01" + "01" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("0502");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartCustomMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartCameraMode(boolean isNeedVideo, ZPBizCallbackHW.StartCameraModeCallback callback) {
    }

    /**
     * Sends '34', '01', '01' plus peripheralCodes. In the same family, actionStopLinkageCameraMode
     * uses '02' in the third field, backToStartCameraMode '04', and actionTakeCameraMode '3402'
     * with '02'. Success is reported without reading the reply.
     */
    @Override
    public void actionStartLinkageCameraMode(boolean isNeedVideo, ZPBizCallbackHW.StartCameraModeCallback callback) {
        String command = "34" + "01" + "01" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCameraMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Identical frame, receive id and timeout flag to actionStartCustomMode; only the log tag
     * differs.
     */
    @Override
    public void actionStartLinkageCustomMode(boolean isNeedVideo, ZPBizCallbackHW.StartCustomModeCallback callback) {
        String command = "31" + "01" + "01" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("0502");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCustomMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Third field is '05' when isNeedVideo is true and '01' otherwise, for example '350105' plus
     * peripheralCodes. actionStartLinkageVideoMode uses the same rule with '02' in the second
     * field. Both wait on receive id '140' with setisNoTimeout and report (true, 0) without
     * inspecting the reply.
     */
    @Override
    public void actionStartLinkagePreviewMode(boolean isNeedVideo, ZPBizCallbackHW.StartPreviewModeCallback callback) {
        String command = "35" + "01" + (isNeedVideo ? "05" : "01") + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("140");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkagePreviewMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sends the same '310101' frame under receive id '0502' as actionStartCustomMode.
     */
    @Override
    public void actionStartLinkageSmartMode(boolean isNeedVideo, ZPBizCallbackHW.StartSmartModeCallback callback) {
        String command = "31" + "01" + "01" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("0502");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageSmartMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Like actionStartLinkagePreviewMode but with '02' in the second field. Its callback gets the
     * ordinal of ZPStartModeListeningStatus.StatusExit as the first argument, where the other
     * start methods pass a boolean.
     */
    @Override
    public void actionStartLinkageVideoMode(boolean isNeedVideo, ZPBizCallbackHW.StartVideoModeCallback callback) {
        String command = "35" + "02" + (isNeedVideo ? "05" : "01") + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("140");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageVideoMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(ZPStartModeListeningStatus.StatusExit.ordinal(), 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartPreviewMode(boolean isNeedVideo, ZPBizCallbackHW.StartPreviewModeCallback callback) {
    }

    /**
     * Fourth sender of the '310101' frame with receive id '0502' and setisNoTimeout; reports
     * (true, 0) once any reply reaches the handler.
     */
    @Override
    public void actionStartSmartMode(boolean isNeedVideo, ZPBizCallbackHW.StartSmartModeCallback callback) {
        String command = "31" + "01" + "01" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("0502");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartSmartMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    @Override
    public void actionStartVideoMode(boolean isNeedVideo, ZPBizCallbackHW.StartVideoModeCallback callback) {
    }

    /**
     * Stop counterpart of the '310101' frame. The third field becomes '00', the receive id is
     * empty, and setisActiveTimeout takes the place of setisNoTimeout. The handler logs the reply.
     */
    @Override
    public void actionStopCustomMode(ZPBizCallbackHW.StopCustomModeCallback callback) {
        String command = "31" + "01" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopCustomMode--result:"), model.getDataHex());

            }
        });
    }

    @Override
    public void actionStopCameraMode(ZPBizCallbackHW.StopCameraModeCallback callback) {
    }

    /**
     * Sends '340102' plus peripheralCodes and reports 0 once the handler runs, without checking
     * the request status.
     */
    @Override
    public void actionStopLinkageCameraMode(ZPBizCallbackHW.StopCameraModeCallback callback) {
        String command = "34" + "01" + "02" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCameraMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same '310100' frame as actionStopCustomMode, actionStopLinkageSmartMode and
     * actionStopSmartMode; the handler logs the reply.
     */
    @Override
    public void actionStopLinkageCustomMode(ZPBizCallbackHW.StopCustomModeCallback callback) {
        String command = "31" + "01" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageCustomMode--result:"), model.getDataHex());

            }
        });
    }

    /**
     * Sends '350100', which ends preview whether it was started with '05' or '01' in the third
     * field. It reports 0 without checking the request status.
     */
    @Override
    public void actionStopLinkagePreviewMode(ZPBizCallbackHW.StopPreviewModeCallback callback) {
        String command = "35" + "01" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkagePreviewMode--result:"), model.getDataHex());

                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends '310100' plus peripheralCodes, like the other stop variants of the custom and smart
     * modes.
     */
    @Override
    public void actionStopLinkageSmartMode(ZPBizCallbackHW.StopSmartModeCallback callback) {
        String command = "31" + "01" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageSmartMode--result:"), model.getDataHex());

            }
        });
    }

    /**
     * Sends '350200', the stop frame matching the '3502' start frame of
     * actionStartLinkageVideoMode.
     */
    @Override
    public void actionStopLinkageVideoMode(ZPBizCallbackHW.StopVideoModeCallback callback) {
        String command = "35" + "02" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageVideoMode--result:"), model.getDataHex());

            }
        });
    }

    @Override
    public void actionStopPreviewMode(ZPBizCallbackHW.StopPreviewModeCallback callback) {
    }

    /**
     * Another sender of the shared '310100' stop frame; the reply is logged in the handler.
     */
    @Override
    public void actionStopSmartMode(ZPBizCallbackHW.StopSmartModeCallback callback) {
        String command = "31" + "01" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopSmartMode--result:"), model.getDataHex());

            }
        });
    }

    @Override
    public void actionStopVideoMode(ZPBizCallbackHW.StopVideoModeCallback callback) {
    }

    /**
     * Sends '340202' with receive id '2207', an id actionTakeStopMode and setSkipPhotoStopMode
     * also use, and sets no timeout flag. The result map is the one returned by
     * LogAppender.appendAndLog. On success that map gains this device's MAC mapped to the reply
     * from char 4 on.
     */
    @Override
    public void actionTakeCameraMode(boolean isSkipNewClip, ZPBizCallbackHW.TakeCameraModeCallback callback) {
        String command = "34" + "02" + "02" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("2207");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.getDataHex());
                if (model.getRequestStatus() == 0) {
                    // A reply shorter than 8 characters counts as a data error with code 1, even
                    // when the request status is 0. For example, a 10-character reply stores its
                    // last 6 characters.
                    if (model.getDataHex() != null && model.getDataHex().length() >= 8) {
                        dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4));
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "actionTakeCameraMode 数据异常");
                    }

                } else {
                    callback.onResult(dict, 1, "actionTakeCameraMode time out");
                }
            }
        });
    }

    /**
     * Sends '330203' with the same '2207' receive id and the same result rules as
     * actionTakeCameraMode. Request status 0 plus at least 8 reply characters gives code 0 and the
     * reply from char 4, stored under this device's MAC.
     */
    @Override
    public void actionTakeStopMode(boolean isNeedVideo, ZPBizCallbackHW.TakeStopModeCallback callback) {
        String command = "33" + "02" + "03" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("2207");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.getDataHex());
                if (model.getRequestStatus() == 0) {
                    if (model.getDataHex() != null && model.getDataHex().length() >= 8) {
                        dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4));
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "actionTakeStopMode 数据异常");
                    }

                } else {
                    callback.onResult(dict, 1, "actionTakeStopMode time out");
                }
            }
        });
    }

    /**
     * Puts '04' in the third field of the '3401' frame and waits on receive id '3401' with
     * setisNoTimeout. It reports (true, 0) without inspecting the reply.
     */
    @Override
    public void backToStartCameraMode(ZPBizCallbackHW.BackToStartCameraModeCallback callback) {
        String command = "34" + "01" + "04" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3401");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartCameraMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sends '310104' with receive id '3101-3103' and setisNoTimeout; backToStartSmartMode sends
     * the identical frame and id.
     */
    @Override
    public void backToStartCustomMode(ZPBizCallbackHW.BackToStartCustomModeCallback callback) {
        String command = "31" + "01" + "04" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3101-3103");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartCustomMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Uses '04' in the second field and '00' in the third ('350400'), with receive id '3501-3503'.
     * backToStartVideoMode sends exactly the same frame.
     */
    @Override
    public void backToStartPreviewMode(ZPBizCallbackHW.BackToStartPreviewModeCallback callback) {
        String command = "35" + "04" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3501-3503");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartPreviewMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Same frame, receive id and result as backToStartCustomMode; only the log tag differs.
     */
    @Override
    public void backToStartSmartMode(ZPBizCallbackHW.BackToStartSmartModeCallback callback) {
        String command = "31" + "01" + "04" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3101-3103");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartSmartMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Sends '330104' with receive id '3301-3303', in the '3301' family also used by
     * actionReadyStartStopMode and actionExitStopMode.
     */
    @Override
    public void backToStartStopMode(ZPBizCallbackHW.BackToStartStopModeCallback callback) {
        String command = "33" + "01" + "04" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3301-3303");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartStopMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Identical to backToStartPreviewMode apart from the log tag and callback type.
     */
    @Override
    public void backToStartVideoMode(ZPBizCallbackHW.BackToStartVideoModeCallback callback) {
        String command = "35" + "04" + "00" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3501-3503");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--backToStartVideoMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * Recomputes pointSpeedTemp from the given percent and copies it into every point of
     * pointsDict entry 1, then sends it to the device. The speedPercent field itself is left as it
     * was.
     */
    @Override
    public void changePointSpeed(int speedPercent, ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        // Integer math: 1200 * 33 / 100 = 396. A percent above 100 gives a speed above maxSpeed,
        // since no clamp is applied.
        this.pointSpeedTemp = this.maxSpeed * speedPercent / 100;

        // Cached points are updated before the send, so they hold the new speed even if the
        // command later times out. A missing entry 1 just skips this step.
        if (this.pointsDict.get(1) != null) {
            Iterator<ZPPointModel> localIterator = this.pointsDict.get(1).iterator();
            while (localIterator.hasNext()) {
                ZPPointModel point = localIterator.next();
                point.setPointSpeed(this.pointSpeedTemp);
            }
        }

        // Writes the speed as four hex characters after '0101'. The frame goes through
        // sendCommandData rather than sendCommandDataAppendHeader and is matched with receive id
        // '01'.
        String command = "01" + "01" + ByteUtil.decimal2fitHex(this.pointSpeedTemp, 4);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("01");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeed--result:"), model.getDataHex());

                if (callback != null) {

                    // Status 0 gives code 0; any other status is reported as a time out with code
                    // 1.
                    if (model.getRequestStatus() == 0) {
                        callback.onResult(0, "");

                    } else {
                        callback.onResult(1, "changePointSpeed time out");
                    }
                }
            }
        });
    }

    /**
     * Sends one pre-built command per peripheral group and reports once, after as many replies as
     * there are groups. Each command is looked up in mapPeripheralWholeDict by one non-zero
     * character of peripheralCodes; for example '0102' gives groups '12' and keys '1' then '2'. A
     * null or empty map reports code 1 without sending anything.
     */
    @Override
    public void changePointSpeedPeripheral(int speedPercent, Map<String, String> mapPeripheralWholeDict, ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        if (mapPeripheralWholeDict != null && !mapPeripheralWholeDict.isEmpty()) {
            // A one-element array, so the anonymous handlers can share and increment one counter
            // through a final reference.
            final int[] accRsCount = {0};
            // If peripheralCodes holds only zeros, the group count is 0. Nothing is sent and the
            // callback reports an error.
            final String deviceGroups = peripheralCodes.replace("0", "");
            final int deviceGroupSize = deviceGroups.length();
            if (deviceGroupSize == 0) {
                if (callback != null) {
                    callback.onResult(1, "changePointSpeedPeripheral 参数异常");
                }
                return;
            }

            for (int i = 0; i < deviceGroupSize; ++i) {
                // Each character becomes a map key of length one. A repeated digit sends the same
                // entry again, and a key missing from the map yields null as the command data.
                String deviceDataCommand = mapPeripheralWholeDict.get(deviceGroups.charAt(i) + "");

                ZPBTSendModel sendModel = new ZPBTSendModel();
                sendModel.setDataHex(deviceDataCommand);
                sendModel.setReceiveId("");
                sendModel.setBluetoothGatt(this.bluetoothGatt);
                sendModel.setCharacteristic(this.characteristic);
                sendModel.setDeviceType(this.deviceType);
                sendModel.setisActiveTimeout(true);

                this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeedPeripheral--result:"), model.getDataHex());
                        accRsCount[0]++;
                        // Only the reply that brings the count up to deviceGroupSize reaches the
                        // callback, and success or time out is judged from that last reply's
                        // status alone.
                        if (accRsCount[0] >= deviceGroupSize) {
                            if (callback != null) {

                                if (model.getRequestStatus() == 0) {
                                    callback.onResult(0, "");

                                } else {
                                    callback.onResult(1, "changePointSpeedPeripheral time out");
                                }
                            }
                        }
                    }
                });

            }

        } else {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
        }

    }

    /**
     * Sends '000000', the same frame deletePoint uses for stepType 0, but through sendCommandData
     * with receive id '03'. On success pointStepTemp takes the eight characters at reply chars
     * 2–10. A reply shorter than 10 characters would make substring throw
     * StringIndexOutOfBoundsException.
     */
    @Override
    public void cleanPoints(ZPBizCallbackHW.CleanPointsCallback callback) {
        String command = "000000";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("03");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--cleanPoints--result:"), model.getDataHex());
                if (callback != null) {
                    if (model.getRequestStatus() == 0) {
                        pointStepTemp = model.getDataHex().substring(2, 10);
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "cleanPoints time out");
                    }
                }
            }
        });
    }

    /**
     * Sends the one-field frame 'ff'. The callback reports this device's own MAC from
     * bluetoothDevice rather than the mac argument, with code 0 whatever the reply.
     */
    @Override
    public void closeConnectDevice(String mac, ZPBizCallbackHW.CloseDeviceCallback callback) {
        String command = "ff";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                LogUtil.log("closeConnectDevice--result");

                if (callback != null) {
                    callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }

    /**
     * Sends a fixed closing frame through sendCommandDataOTA. onReceiveBTData calls this once the
     * device acknowledges a position equal to the package count, and the reply is logged.
     */
    @Override
    public void completeOTA() {
        String command = "0D0A03FE0100000000000000";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--completeOTA--result:"), model.getDataHex());
            }
        });

    }

    /**
     * Builds a point-creation frame from the cached point at index stepType of pointsDict entry 1.
     * Code 2 means the list is absent and nothing was sent; code 1 means the request status was
     * not 0.
     */
    @Override
    public void createPoint(int stepType, ZPBizCallbackHW.CreatePointCallbackX callback) {
        List<ZPPointModel> pointArray = this.pointsDict.get(1);

        if (pointArray != null) {
            // stepType is used directly as a list index, so it has to be below the list size or
            // get throws IndexOutOfBoundsException.
            ZPPointModel point = pointArray.get(stepType);

            // The cached speed is divided by 24 with integer truncation before encoding, so 600
            // gives 25 and 610 also gives 25.
            String hexPointSpeed = ByteUtil.decimal2fitHex(point.getPointSpeed() / 24, 2);
            // Layout is '1', stepType twice, '0', the reduced speed, the cached step string, then
            // speedPercent in two hex characters. For stepType 1 the frame starts '1110'. A
            // stepType of 10 or more makes that prefix longer than four characters, which shifts
            // every later field.
            String command = "1" + stepType + stepType + "0" + hexPointSpeed + point.getPointStep() + ByteUtil.decimal2fitHex(this.speedPercent, 2);

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.setDataHex(command);
            sendModel.setReceiveId("100");
            sendModel.setBluetoothGatt(this.bluetoothGatt);
            sendModel.setCharacteristic(this.characteristic);
            sendModel.setDeviceType(this.deviceType);

            this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPoint--result:"), model.getDataHex());
                    if (callback != null) {
                        ConcurrentHashMap dict = new ConcurrentHashMap();
                        if (model.getRequestStatus() == 0) {
                            // On success the whole reply, unsliced, is stored under this device's
                            // MAC and stepType is echoed back.
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex());
                            callback.onResult(dict, stepType, 0, "");

                        } else {
                            callback.onResult(dict, stepType, 1, "createPoint time out");
                        }
                    }
                }
            });

        } else {
            LogUtil.log("-创建点异常");
            if (callback != null) {
                callback.onResult(new ConcurrentHashMap<>(), stepType, 2, "createPoint error");
            }
        }
    }

    /**
     * Uses the same group fan-out as changePointSpeedPeripheral: one command per non-zero
     * character of peripheralCodes, looked up in mapPeripheralWholeDict, and one callback after
     * the last reply, with stepType echoed back. A null or empty map, or a peripheralCodes made
     * only of zeros, reports code 1 without sending.
     */
    @Override
    public void createPointPeripheral(int stepType, Map<String, String> mapPeripheralWholeDict, ZPBizCallbackHW.CreatePointCallback callback) {
        if (mapPeripheralWholeDict != null && !mapPeripheralWholeDict.isEmpty()) {
            final int[] accRsCount = {0};
            final String deviceGroups = peripheralCodes.replace("0", "");
            final int deviceGroupSize = deviceGroups.length();
            if (deviceGroupSize == 0) {
                if (callback != null) {
                    callback.onResult(stepType, 1, "createPointPeripheral 参数异常");
                }
                return;
            }

            for (int i = 0; i < deviceGroupSize; ++i) {
                String deviceDataCommand = mapPeripheralWholeDict.get(deviceGroups.charAt(i) + "");

                ZPBTSendModel sendModel = new ZPBTSendModel();
                sendModel.setDataHex(deviceDataCommand);
                sendModel.setReceiveId("");
                sendModel.setBluetoothGatt(this.bluetoothGatt);
                sendModel.setCharacteristic(this.characteristic);
                sendModel.setDeviceType(this.deviceType);
                sendModel.setisActiveTimeout(true);

                this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                    @Override
                    public void onCompleteHandler(ZPBTReceiveModel model) {
                        BuilderLogger.appendAndLog(new StringBuilder("--createPointPeripheral--result:"), model.getDataHex());
                        accRsCount[0]++;
                        // Success or time out is taken from the reply that completes the count;
                        // earlier replies only raise the counter.
                        if (accRsCount[0] >= deviceGroupSize) {
                            if (callback != null) {
                                if (model.getRequestStatus() == 0) {
                                    callback.onResult(stepType
                                            , 0, "");

                                } else {
                                    callback.onResult(stepType, 1, "createPointPeripheral time out");
                                }
                            }
                        }
                    }
                });
            }

        } else {
            if (callback != null) {
                callback.onResult(stepType, 1, "createPointPeripheral 参数异常");
            }
        }

    }

    /**
     * Sends '000' + stepType + '01' through sendCommandDataAppendHeader, so stepType 2 gives
     * '000201'. stepType 0 is replaced by '000000', the frame cleanPoints sends, but here no step
     * value is read back from the reply.
     */
    @Override
    public void deletePoint(int stepType, ZPBizCallbackHW.DeletePointCallback callback) {
        // stepType is concatenated in decimal, so any value above 9 lengthens the frame by a
        // character.
        String command = "000" + stepType + "01";
        if (stepType == 0) {
            command = "000000";
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--deletePoint--result:"), model.getDataHex());

                if (callback != null) {
                    if (model.getRequestStatus() == 0) {
                        callback.onResult(stepType, 0, "");

                    } else {
                        callback.onResult(stepType, 1, "deletePoint time out");
                    }
                }
            }
        });

    }

    /**
     * Sends the upgrade entry frame through sendCommandDataOTA and waits on receive id 'fe0d0a'.
     * That is the same prefix onReceiveBTData passes to deviceRT.onReceiveBTDataOTA while
     * startUpgradeFlag is set.
     */
    @Override
    public void enterOTA(ZPBizCallbackHW.EnterOTACallback callback) {

        String command = "fe010d0a82";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe0d0a");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--enterOTA--result:"), model.getDataHex());
                if (callback != null) {
                    if (model.getRequestStatus() == 0) {
                        callback.onResult(0, "");

                    } else {
                        callback.onResult(1, "enterOTA time out");
                    }
                }

            }
        });
    }

    /**
     * Clears updateInterrupt, then after one second reports this device's MAC if onReceiveBTData
     * saw a 24-character 'ff010a' frame in the meantime, or an empty string if not. The result
     * code is 0 in both cases.
     */
    @Override
    public void existUpgradeInterrupt(ZPBizCallbackHW.UpgradeInterruptCallback callback) {
        this.updateInfo.updateInterrupt = false;
        // A new Timer is created per call. Its task runs on the Timer's own background thread, so
        // the callback does not arrive on the caller's thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (callback != null) {
                        callback.onResult(updateInfo.updateInterrupt ?
                                        bluetoothDevice.getMacAddress() : ""
                                , 0, "");
                    }
                    // Cancelling both the task and the timer after the single run stops the timer
                    // from keeping its thread for further work.
                    this.cancel();
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Sends 'fe0801' and expects a reply with the same id. On success the two characters at chars
     * 6–8 are reported under this device's MAC. queryFwSettingPointStatus ('fe0800') and
     * setFwSettingPointMode ('fe08' plus a serial number) read the same field.
     */
    @Override
    public void exitFwSettingPointStatus(ZPBizCallbackHW.ExitFwSettingPointStatusCallback callback) {
        String command = "fe0801";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe0801");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--exitFwSettingPointStatus--result:"), model.getDataHex());

                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        // The reply needs at least 8 characters; an empty or shorter one is a
                        // length error with code 1, even though the request succeeded.
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(6, 8));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "exitFwSettingPointStatus data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "exitFwSettingPointStatus time out");
                    }
                }
            }
        });
    }

    /**
     * Sends 'fd02'. A reply of at least 6 characters gives the two characters at chars 4–6, stored
     * under this device's MAC; a shorter one is a length error.
     */
    @Override
    public void getBattery(String mac, ZPBizCallbackHW.GetBatteryCallback callback) {
        String command = "fd02";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fd02");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getBattery--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 6) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4, 6));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "getBattery data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "getBattery time out");
                    }
                }
            }
        });
    }

    /**
     * Sends 'fe04'. A reply of at least 10 characters has its chars 4–10 both reported and cached
     * in commVersion; a shorter reply or a time out leaves commVersion unchanged.
     */
    @Override
    public void getFirmwareVersion(String mac, ZPBizCallbackHW.GetFirmwareVersionCallback callback) {
        String command = "fe04";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe04");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getFirmwareVersion--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 10) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4, 10));
                            commVersion = model.getDataHex().substring(4, 10);
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "getFirmwareVersion data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "getFirmwareVersion time out");
                    }
                }
            }
        });
    }

    /**
     * Sends '3007' plus peripheralCodes, matched by receive id '3001'. Any reply longer than 4
     * characters succeeds and everything from char 4 on is reported, so the reported length
     * follows the reply.
     */
    @Override
    public void getPlayTime(String mac, ZPBizCallbackHW.GetPlayTimeCallback callback) {
        String command = "3007" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("3001");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPlayTime--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() > 4) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "getPlayTime data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "getPlayTime time out");
                    }
                }
            }
        });
    }

    /**
     * Sends '0801' expecting '03' replies, and resets accStep first so the step count starts over
     * for each request.
     */
    @Override
    public void getPointCurrentStep(String mac, ZPBizCallbackHW.GetPointCurrentStepCallback callback) {
        String command = "0801";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("03");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        accStep = 0;

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPointCurrentStep--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    // The reply's prefix type picks which cached step is filled. '01' writes
                    // pointStepTemp and '02' writes pointStepTemp2, each from reply chars 2–10.
                    // Other prefixes update neither and are not counted.
                    if (model.getRequestStatus() == 0) {
                        if ("01".equals(model.getPrefixType())) {
                            pointStepTemp = model.getDataHex().substring(2, 10);
                            accStep++;

                        } else if ("02".equals(model.getPrefixType())) {
                            pointStepTemp2 = model.getDataHex().substring(2, 10);
                            accStep++;
                        }

                        // Once both step values have been counted, the '03-02' entry is removed
                        // from the helper's bridgeDict.
                        if (accStep >= 2) {
                            deviceRT.bridgeDict.remove("03-02");
                        }

                        // Unlike most readers here, the map key is the mac argument. The callback
                        // fires every time this handler runs, not only when accStep reaches 2.
                        dict.put(mac, model.getDataHex());
                        callback.onResult(dict, 0, "");

                    } else {
                        callback.onResult(dict, 1, "getPointCurrentStep time out");
                    }
                }
            }
        });

    }

    /**
     * Succeeds only when chars 4–6 of the reply, read as hex, equal 1. The list then holds
     * this device's MAC; otherwise it stays empty.
     */
    @Override
    public void getRollingCode(ZPBizCallbackHW.GetRollingCodeCallback callback) {
        String command = "fe06";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe06");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getRollingCode--result:"), model.getDataHex());

                if (callback != null) {
                    List dict = new ArrayList();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 6) {
                            // parseInt with radix 16 throws NumberFormatException if those two
                            // characters are not hex digits.
                            if (Integer.parseInt(model.getDataHex().substring(4, 6), 16) == 1) {
                                dict.add(bluetoothDevice.getMacAddress());
                                callback.onResult(dict, 0, "");

                            } else {
                                callback.onResult(dict, 1, "getRollingCode data error");
                            }

                        } else {
                            callback.onResult(dict, 1, "getRollingCode data error");
                        }

                    } else {
                        callback.onResult(dict, 1, "getRollingCode time out");
                    }
                }
            }
        });

    }

    /**
     * Sends 'fe07'. With at least 8 reply characters, chars 4–6 become the inherited speedLevel
     * and chars 6–8 a speed percent. That percent is pushed to every device from
     * AllDeviceIterators, not just this one. The value reported under this device's MAC is the
     * four characters 4–8.
     */
    @Override
    public void getSpeedLevel(String mac, ZPBizCallbackHW.GetSpeedLevelCallback callback) {
        String command = "fe07";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe07");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getSpeedLevel--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 8) {
                            speedLevel = (int) ByteUtil.hexStr2decimal(model.getDataHex().substring(4, 6));
                            // This local speedPercent shadows the inherited field of the same
                            // name; the field is not assigned directly here.
                            int speedPercent = (int) ByteUtil.hexStr2decimal(model.getDataHex().substring(6, 8));

                            // For each device the percent is saved first and updateSpeedData is
                            // called second, so the update sees the new value.
                            for (Iterator iterator = AllDeviceIterators.getAllDeviceIterator(); iterator.hasNext(); ) {
                                ZPBaseTypeDevice curDevice = (ZPBaseTypeDevice) iterator.next();
                                curDevice.savePointSpeedPercent(speedPercent);
                                curDevice.updateSpeedData();
                            }

                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4, 8));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "getSpeedLevel data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "getSpeedLevel time out");
                    }
                }
            }
        });

    }

    /**
     * Always false for this device, whatever isSingle is.
     */
    @Override
    public boolean isSingleAndLowVersion(boolean isSingle) {
        return false;
    }

    /**
     * Entry point for notification data. The frame is read as a hex string from dict key 'data',
     * and a missing or empty one is dropped before any state is touched.
     */
    @Override
    public void onReceiveBTData(Map<String, Object> dict) {
        String dataHexTemp = (String) dict.get("data");

        if (TextUtils.isEmpty(dataHexTemp)) {
            return;
        }

        // Any 24-character 'ff010a' frame flags an upgrade interrupt, whether or not an upgrade is
        // running; existUpgradeInterrupt reads this flag one second after clearing it.
        if (dataHexTemp.startsWith("ff010a") && dataHexTemp.length() == 24) {
            this.updateInfo.updateInterrupt = true;
        }

        // While startUpgradeFlag is set, frames drive the package loop and 'fe0d0a' frames go to
        // the helper's OTA handler. In this state nothing is passed to deviceRT.onReceiveBTData.
        if (this.updateInfo.startUpgradeFlag) {

            // Only 24-character frames are examined as acknowledgements; frames of other lengths
            // skip straight to the 'fe0d0a' check.
            if (dataHexTemp.length() == 24) {
                // 'fe' frames with '01' at chars 6–8 carry a package position in chars 2–6, passed
                // through hexStringLittle before being parsed to a number.
                if (dataHexTemp.substring(0, 2).equals("fe") && dataHexTemp.substring(6, 8).equals("01")) {
                    int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(dataHexTemp.substring(2, 6)));
                    int updateSize = this.updateInfo.hexStringList.size();

                    LogUtil.e("position-01:" + position + ",[" + updateSize + "]");
                    // A position inside the list sends that package and reports progress. A
                    // position equal to the list size, with a non-empty list, sends completeOTA
                    // and reports updateSize of updateSize, which also fires onFinishUpdate. With
                    // 10 packages, position 9 sends the last package and position 10 completes;
                    // larger values do nothing.
                    if (position >= 0 && position < updateSize) {
                        this.sendPackageDataOTA(position);
                        updateProgress(position, updateSize);

                    } else if (position == updateSize && position > 0) {
                        this.completeOTA();
                        updateProgress(updateSize, updateSize);
                    }

                } else if (dataHexTemp.substring(0, 2).equals("fe") && dataHexTemp.substring(6, 8).equals("02")) {
                    // '02' frames carry a value one above the package to resend, so a parsed 3
                    // resends package 2. A parsed 0 gives -1 and fails the range check, so nothing
                    // is sent.
                    int position = (int) ByteUtil.hexStr2decimal(ByteUtil.hexStringLittle(dataHexTemp.substring(2, 6))) - 1;

                    LogUtil.e("position-02:" + position);
                    int updateSize = this.updateInfo.hexStringList.size();

                    if (position >= 0 && position < updateSize) {
                        this.sendPackageDataOTA(position);
                        updateProgress(position, updateSize);
                    }
                }

                // An 'ff010a' frame during the upgrade restarts sending from package 0, but only
                // once loadDataComplete is set and the package list is non-empty.
                if (dataHexTemp.startsWith("ff010a")) {
                    if (this.updateInfo.loadDataComplete && !this.updateInfo.hexStringList.isEmpty()) {
                        LogUtil.e("position:中断-size:");
                        this.sendPackageDataOTA(0);
                    }
                }
            }

            // A 24-character 'fe0d0a' frame, the prefix enterOTA waits on, is handed to the
            // helper's OTA handler when deviceRT exists.
            if (dataHexTemp.startsWith("fe0d0a") && dataHexTemp.length() == 24) {
                if (this.deviceRT != null) {
                    LogUtil.log("-onReceiveBTDataOTA");
                    this.deviceRT.onReceiveBTDataOTA(dict);
                }
            }

        } else {
            // Outside an upgrade, a set interrupt flag makes every frame be dropped with a log
            // line until updateInterrupt is cleared, for example by existUpgradeInterrupt. Without
            // the flag the frame goes to deviceRT.onReceiveBTData.
            if (this.updateInfo.updateInterrupt) {
                LogUtil.log("-中断--尚未进入升级页");

            } else {
                if (this.deviceRT != null) {
                    this.deviceRT.onReceiveBTData(dict);
                }
            }
        }

    }

    /**
     * Sends 'fe0901' and reports reply chars 6–8 under this device's MAC when at least 8
     * characters arrive. startCalibrate ('fe0902') reads the same field but waits with
     * setisNoTimeout.
     */
    @Override
    public void queryCalibrateStatus(ZPBizCallbackHW.QueryCalibrateStatusCallback callback) {
        String command = "fe0901";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe0901");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--queryCalibrateStatus--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(6, 8));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "queryCalibrateStatus data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "queryCalibrateStatus time out");
                    }
                }

            }
        });
    }

    /**
     * Sends the 'fe0800' query. With at least 8 reply characters, the field at chars 6–8 is
     * reported, the same field exitFwSettingPointStatus reads.
     */
    @Override
    public void queryFwSettingPointStatus(ZPBizCallbackHW.QueryFwSettingPointStatusCallback callback) {
        String command = "fe0800";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe0800");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--queryFwSettingPointStatus--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(6, 8));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "queryFwSettingPointStatus data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "queryFwSettingPointStatus time out");
                    }
                }
            }
        });
    }

    /**
     * Sends '0800' and reports the whole reply under the mac argument. There is no length check,
     * so any reply with status 0 counts as success.
     */
    @Override
    public void readDeviceStatus(String mac, ZPBizCallbackHW.ReadDeviceStatusCallback callback) {
        String command = "0800";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("08");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readDeviceStatus--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        dict.put(mac, model.getDataHex());
                        callback.onResult(dict, 0, "");

                    } else {
                        callback.onResult(dict, 1, "readDeviceStatus time out");
                    }
                }
            }
        });
    }

    /**
     * Asks for point pointNumber, sent one-based, so pointNumber 0 requests point 1. The receive
     * id is the command itself with 'xx' appended.
     */
    @Override
    public void readPoints(int pointNumber, ZPBizCallbackHW.ReadPointsCallback callback) {
        int readNumber = pointNumber + 1;
        String command = "03" + ByteUtil.decimal2fitHex(readNumber, 2);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId(command + "xx");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readPoints--result:"), model.getDataHex());
                if (callback != null) {
                    List dict = new ArrayList();
                    if (model.getRequestStatus() == 0) {
                        // All fields are parsed before any check, so a reply shorter than 10
                        // characters throws from substring. The flag at chars 4–6 goes through
                        // Integer.parseInt in decimal, unlike the index and speed, which go
                        // through hexStr2decimal.
                        List pointsArrayTemp = pointsDict.get(1);

                        ZPPointModel pointModel = new ZPPointModel();
                        // Reply layout: chars 2–4 are the index, parsed as hex and made
                        // zero-based. Chars 4–6 are the flag, 6–10 the speed in hex, and
                        // everything from 10 on is the step.
                        pointModel.setPointIndex((int) ByteUtil.hexStr2decimal(model.getDataHex().substring(2, 4)) - 1);
                        pointModel.setPointFlag(Integer.parseInt(model.getDataHex().substring(4, 6)));
                        pointModel.setPointSpeed((int) ByteUtil.hexStr2decimal(model.getDataHex().substring(6, 10)));
                        pointModel.setPointStep(model.getDataHex().substring(10));

                        // A point is cached only when its step is not eight zeros and its speed is
                        // non-zero, but it is returned to the caller in either case.
                        if (!"00000000".equals(pointModel.getPointStep()) && pointModel.getPointSpeed() != 0) {
                            if (pointsArrayTemp != null) {
                                // An existing index pointNumber is replaced; otherwise the point
                                // is appended at the end. With 2 cached points, pointNumber 1
                                // replaces index 1, while pointNumber 2 or 5 both append at index
                                // 2.
                                if (pointNumber + 1 <= pointsArrayTemp.size()) {
                                    pointsArrayTemp.set(pointNumber, pointModel);
                                } else {
                                    pointsArrayTemp.add(pointModel);
                                }
                            } else {
                                LogUtil.log(" List<ZPPointModel> pointsArrayTemp--null--error");
                            }
                        }

                        dict.add(pointModel);
                        callback.onResult(dict, 0, "");

                    } else {
                        callback.onResult(dict, 1, "readPoints time out");
                    }
                }
            }
        });
    }

    /**
     * Sends package position of updateInfo.hexStringList through sendCommandDataOTA2 with no reply
     * handler. onReceiveBTData checks the range before each call, and an index outside the list
     * throws IndexOutOfBoundsException from get.
     */
    @Override
    public void sendPackageDataOTA(int position) {
        String dataHex = updateInfo.hexStringList.get(position);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(dataHex);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        deviceRT.sendCommandDataOTA2(sendModel);
    }

    /**
     * Sends '3004', then FPSValue in two hex characters, then peripheralCodes. The three other
     * setFPS methods send the same frame. It reports 0 without checking the reply.
     */
    @Override
    public void setFPSCameraMode(int FPSValue, boolean isNeedVideo, ZPBizCallbackHW.SetFPSCameraModeCallback callback) {
        String command = "3004" + ByteUtil.decimal2fitHex(FPSValue, 2) + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSCameraMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Builds the same '3004' frame as setFPSCameraMode and reports 0 once the handler runs.
     */
    @Override
    public void setFPSCustomMode(int FPSValue, boolean isNeedVideo, ZPBizCallbackHW.SetFPSCustomModeCallback callback) {
        String command = "3004" + ByteUtil.decimal2fitHex(FPSValue, 2) + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSCustomMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }

            }
        });
    }

    /**
     * Same '3004' frame and result handling as setFPSCameraMode.
     */
    @Override
    public void setFPSSmartMode(int FPSValue, boolean isNeedVideo, ZPBizCallbackHW.SetFPSSmartModeCallback callback) {
        String command = "3004" + ByteUtil.decimal2fitHex(FPSValue, 2) + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSSmartMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same '3004' frame and result handling as setFPSCameraMode.
     */
    @Override
    public void setFPSStopMode(int FPSValue, boolean isNeedVideo, ZPBizCallbackHW.SetFPSStopModeCallback callback) {
        String command = "3004" + ByteUtil.decimal2fitHex(FPSValue, 2) + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFPSStopMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends 'fe08' plus serialNumber in two hex characters, waiting on receive id 'fe08'. With at
     * least 8 reply characters, chars 6–8 are reported under this device's MAC.
     */
    @Override
    public void setFwSettingPointMode(int serialNumber, ZPBizCallbackHW.SetFwSettingPointModeCallback callback) {
        String command = "fe08" + ByteUtil.decimal2fitHex(serialNumber, 2);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe08");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setFwSettingPointMode--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(6, 8));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "setFwSettingPointMode data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "setFwSettingPointMode time out");
                    }
                }

            }
        });
    }

    /**
     * Builds '3006' followed by value as written by LittleHexFormatter.appendLittleHex with width
     * argument 4, then peripheralCodes. setIntervalTimeSmartMode sends the same frame.
     */
    @Override
    public void setIntervalTimeCustomMode(int value, boolean isNeedVideo, ZPBizCallbackHW.SetIntervalTimeCustomModeCallback callback) {
        String command = LittleHexFormatter.appendLittleHex(value, 4, new StringBuilder("3006")).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeCustomMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Identical to setIntervalTimeCustomMode apart from the log tag and callback type.
     */
    @Override
    public void setIntervalTimeSmartMode(int value, boolean isNeedVideo, ZPBizCallbackHW.SetIntervalTimeSmartModeCallback callback) {
        String command = LittleHexFormatter.appendLittleHex(value, 4, new StringBuilder("3006")).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeSmartMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends '3003' with photoCount as written by LittleHexFormatter.appendLittleHex (width
     * argument 4), followed by peripheralCodes. setPhotoCustomMode and setPhotoStopMode build the
     * frame the same way.
     */
    @Override
    public void setPhotoCameraMode(int photoCount, boolean isNeedVideo, ZPBizCallbackHW.SetPhotoCameraModeCallback callback) {
        String command = LittleHexFormatter.appendLittleHex(photoCount, 4, new StringBuilder("3003")).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same '3003' frame construction as setPhotoCameraMode.
     */
    @Override
    public void setPhotoCustomMode(int photoCount, boolean isNeedVideo, ZPBizCallbackHW.SetPhotoCustomModeCallback callback) {
        String command = LittleHexFormatter.appendLittleHex(photoCount, 4, new StringBuilder("3003")).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Writes the fixed count field '0000' after '3003', where the other setPhoto methods encode
     * photoCount.
     */
    @Override
    public void setPhotoSmartMode(int photoCount, boolean isNeedVideo, ZPBizCallbackHW.SetPhotoSmartModeCallback callback) {
        String command = "30030000" + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoSmartMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same '3003' frame construction and result as setPhotoCameraMode.
     */
    @Override
    public void setPhotoStopMode(int photoCount, boolean isNeedVideo, ZPBizCallbackHW.SetPhotoStopModeCallback callback) {
        String command = LittleHexFormatter.appendLittleHex(photoCount, 4, new StringBuilder("3003")).append(peripheralCodes).toString();

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.getDataHex());
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Converts a shutter string to thousandths. A fraction 'a/b' becomes a / b * 1000, a string
     * containing a dot is multiplied by 1000, and a whole number is multiplied by 1000 in integer
     * math. For example '1/2' gives 500, '0.5' gives 500 and '2' gives 2000. Float results are
     * truncated by the int cast.
     */
    @Override
    public void setShutterTimeCustomMode(String value, boolean isNeedVideo, boolean isOnlyCamera, ZPBizCallbackHW.SetShutterTimeCustomModeCallback callback) {
        float innerValue;
        int valueTemp;

        if (value.contains("/")) {
            int slashPosition = value.indexOf("/");

            String _X = value.substring(slashPosition + 1, value.length());
            String _Y = value.substring(0, slashPosition);

            float denominator = DataConvertUtils.strToFloat(_X);
            float numerator = DataConvertUtils.strToFloat(_Y);

            // A zero denominator reports code 1 and sends nothing.
            if (denominator == 0) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                }
                return;
            }

            innerValue = numerator / denominator;
            valueTemp = (int) (innerValue * 1000);

        } else if (value.contains(".")) {
            innerValue = DataConvertUtils.strToFloat(value);
            valueTemp = (int) (innerValue * 1000);

        } else {
            valueTemp = DataConvertUtils.strToInt(value) * 1000;
        }

        // The value is formatted with width argument 8 and then passed through hexStringLittle
        // before it goes into the frame.
        String valueHex = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(valueTemp, 8));

        // '300510' is used when isNeedVideo is true and '300500' otherwise. Both end with the
        // value and then peripheralCodes.
        String command = "300510" + valueHex;
        if (isNeedVideo) {
            command += peripheralCodes;
        } else {
            command = "300500" + valueHex + peripheralCodes;
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeCustomMode--result:"), model.getDataHex());

                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same conversion, zero-denominator check and frame as setShutterTimeCustomMode, also parsing
     * with DataConvertUtils.
     */
    @Override
    public void setShutterTimeSmartMode(String value, boolean isNeedVideo, boolean isOnlyCamera, ZPBizCallbackHW.SetShutterTimeSmartModeCallback callback) {
        float innerValue;
        int valueTemp;

        if (value.contains("/")) {
            int slashPosition = value.indexOf("/");

            String _X = value.substring(slashPosition + 1, value.length());
            String _Y = value.substring(0, slashPosition);

            float denominator = DataConvertUtils.strToFloat(_X);
            float numerator = DataConvertUtils.strToFloat(_Y);

            if (denominator == 0) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                }
                return;
            }

            innerValue = numerator / denominator;
            valueTemp = (int) (innerValue * 1000);

        } else if (value.contains(".")) {
            innerValue = DataConvertUtils.strToFloat(value);
            valueTemp = (int) (innerValue * 1000);

        } else {
            valueTemp = DataConvertUtils.strToInt(value) * 1000;
        }

        String valueHex = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(valueTemp, 8));

        String command = "300510" + valueHex;
        if (isNeedVideo) {
            command += peripheralCodes;
        } else {
            command = "300500" + valueHex + peripheralCodes;
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeSmartMode--result:"), model.getDataHex());

                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Same conversion and frame as the other two shutter setters, but it parses with
     * Float.parseFloat and Integer.parseInt. Those throw NumberFormatException on text they cannot
     * read, before any frame is built.
     */
    @Override
    public void setShutterTimeStopMode(String value, boolean isNeedVideo, boolean isOnlyCamera, ZPBizCallbackHW.SetShutterTimeStopModeCallback callback) {
        float innerValue;
        int valueTemp;

        if (value.contains("/")) {
            int slashPosition = value.indexOf("/");

            String _X = value.substring(slashPosition + 1, value.length());
            String _Y = value.substring(0, slashPosition);

            float denominator = Float.parseFloat(_X);
            float numerator = Float.parseFloat(_Y);

            if (denominator == 0) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeStopMode 参数异常");
                }
                return;
            }

            innerValue = numerator / denominator;
            valueTemp = (int) (innerValue * 1000);

        } else if (value.contains(".")) {
            innerValue = Float.parseFloat(value);
            valueTemp = (int) (innerValue * 1000);

        } else {
            valueTemp = Integer.parseInt(value) * 1000;
        }

        String valueHex = ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(valueTemp, 8));

        String command = "300510" + valueHex;
        if (isNeedVideo) {
            command += peripheralCodes;
        } else {
            command = "300500" + valueHex + peripheralCodes;
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeStopMode--result:"), model.getDataHex());

                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * Sends '330207' plus value (width argument 4, passed through hexStringLittle) and
     * peripheralCodes, waiting on receive id '2207' like actionTakeStopMode. Success needs status
     * 0 and at least 8 reply characters, and the reply from char 4 is reported under this device's
     * MAC.
     */
    @Override
    public void setSkipPhotoStopMode(int value, boolean isNeedVideo, ZPBizCallbackHW.SkipPhotoStopModeCallback callback) {
        String command = "330207" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(value, 4)) + peripheralCodes;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("2207");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.getDataHex());
                if (model.getRequestStatus() == 0) {
                    if (model.getDataHex() != null && model.getDataHex().length() >= 8) {
                        dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(4));
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "setSkipPhotoStopMode 数据异常");
                    }

                } else {
                    callback.onResult(dict, 1, "setSkipPhotoStopMode time out");
                }
            }
        });
    }

    /**
     * Sends 'fe0902' with setisNoTimeout. Once at least 8 reply characters arrive, chars 6–8 are
     * reported under this device's MAC.
     */
    @Override
    public void startCalibrate(ZPBizCallbackHW.StartCalibrateCallback callback) {
        String command = "fe0902";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("fe0902");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisNoTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--startCalibrate--result:"), model.getDataHex());
                if (callback != null) {
                    ConcurrentHashMap dict = new ConcurrentHashMap();

                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.getDataHex().substring(6, 8));
                            callback.onResult(dict, 0, "");

                        } else {
                            callback.onResult(dict, 1, "startCalibrate data length error");
                        }

                    } else {
                        callback.onResult(dict, 1, "startCalibrate time out");
                    }
                }
            }
        });
    }

    /**
     * Builds '02', the direction in two hex characters, '00', and the speed in four. The frame is
     * sent through sendCommandData2 with a null handler, so no result comes back to the caller.
     */
    @Override
    public void startMovingDevice(int step, int stepPeripheral, int direction, int speedPercent) {
        synchronized (this.lock) {
            // Only the magnitude of speedPercent counts, since direction travels separately in
            // codeHex. For example -40 gives 1200 * 40 / 100 = 480.
            int speedPercentTemp = Math.abs(speedPercent);

            String codeHex = ByteUtil.decimal2fitHex(direction, 2);
            String speedHex = ByteUtil.decimal2fitHex(this.maxSpeed * Math.abs(speedPercentTemp) / 100, 4);
            String command = "02" + codeHex + "00" + speedHex;

            LogUtil.log("speedHex--speedPercent:" + speedHex + "," + speedPercent + ",speedPercentTemp:" + speedPercentTemp);

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.setDataHex(command);
            sendModel.setReceiveId("");
            sendModel.setBluetoothGatt(this.bluetoothGatt);
            sendModel.setCharacteristic(this.characteristic);
            sendModel.setDeviceType(this.deviceType);

            this.deviceRT.sendCommandData2(sendModel, null);
        }

    }

    @Override
    public void startUpgradeFirmware(ZPBizCallback.StartUpgradeFirmwareCallback callback
            , Map<String, String> params) {
        // Delegates to the inherited upgradeProgram, passing this device and the callback.
        this.upgradeProgram(this, callback);
    }

    /**
     * Sends the startMovingDevice layout with the speed field zeroed ('02' + direction +
     * '000000'), waiting on receive id '03'. If more than 2 reply characters arrive, the callback
     * gets the reply from char 2 on. A shorter reply is returned whole with code 1, and a time out
     * returns an empty string.
     */
    @Override
    public void stopMovingDevice(int step, int stepPeripheral, int direction, ZPBizCallbackHW.StopMovingDeviceCallback callback) {
        String codeHex = ByteUtil.decimal2fitHex(direction, 2);
        String command = "02" + codeHex + "000000";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("03");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);

        this.deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--stopMovingDevice--result:"), model.getDataHex());
                if (callback != null) {
                    if (model.getRequestStatus() == 0) {
                        if (!TextUtils.isEmpty(model.getDataHex()) && model.getDataHex().length() > 2) {
                            callback.onResult(model.getDataHex().substring(2), 0, "");

                        } else {
                            callback.onResult(model.getDataHex(), 1, "stopMovingDevice error");
                        }

                    } else {
                        callback.onResult("", 1, "stopMovingDevice time out");
                    }
                }
            }
        });
    }

    /**
     * Sends '00' followed by pointFrom and pointTo in two hex characters each. Success or time out
     * is decided by the request status alone.
     */
    @Override
    public void switchPoint(int pointFrom, int pointTo, ZPBizCallbackHW.SwitchPointCallback callback) {
        String command = "00" + ByteUtil.decimal2fitHex(pointFrom, 2) + ByteUtil.decimal2fitHex(pointTo, 2);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.setDataHex(command);
        sendModel.setReceiveId("");
        sendModel.setBluetoothGatt(this.bluetoothGatt);
        sendModel.setCharacteristic(this.characteristic);
        sendModel.setDeviceType(this.deviceType);
        sendModel.setisActiveTimeout(true);

        this.deviceRT.sendCommandDataAppendHeader(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--switchPoint--result:"), model.getDataHex());
                if (callback != null) {
                    if (model.getRequestStatus() == 0) {
                        callback.onResult(0, "");

                    } else {
                        callback.onResult(1, "switchPoint time out");
                    }
                }
            }
        });
    }
}
