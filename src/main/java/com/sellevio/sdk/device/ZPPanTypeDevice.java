/*
 * Drives a pan-type motion device over a Bluetooth GATT link by turning each SDK request into a
 * hex command frame. Each frame goes to the shared deviceRT helper together with the GATT handle,
 * characteristic and device type, and the helper's reply model is turned into a callback carrying
 * a status code. Many commands choose between an older frame family that begins with "2" and a
 * newer one that begins with "3" and ends with peripheralCodes, using isSingleAndLowVersion or the
 * connection manager's state. Firmware upgrade is driven by request frames the device sends: while
 * updateInfo.startUpgradeFlag is set, onReceiveBTData sends the requested chunk of
 * updateInfo.hexStringList, reports progress, and sends completeOTA after the last chunk. All
 * other frames go to deviceRT. State shared between methods includes devCode, commVersion,
 * pointStepTemp, pointSpeedTemp, isLoop and the point cache under key 1 of pointsDict.
 */
package com.sellevio.sdk.device;

import android.text.TextUtils;

import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.StringConcat;
import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.helper.ZPDeviceRTPanHelper;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;
import com.sellevio.sdk.model.ZPPointModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPHardwareDeviceType;
import com.sellevio.sdk.states.ZPStartModeListeningStatus;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.CommonTool;
import com.sellevio.sdk.util.DataConvertUtils;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Subclass of ZPBaseTypeDevice. The fields used throughout, such as bluetoothGatt, characteristic,
 * peripheralCodes, speedPercent, maxSpeed, updateInfo and pointsDict, are not declared in this
 * class and come from that hierarchy.
 */
public class ZPPanTypeDevice extends ZPBaseTypeDevice {

    /**
     * Sets the per-device constants before any connection work: the GATT service and
     * characteristic UUIDs (write and notify use the same characteristic UUID string), a speed
     * ceiling of 1200 and the pan-specific deviceRT helper. pointSpeedTemp is derived from the
     * inherited speedPercent at construction, so a speedPercent of 50 gives 50 * 1200 / 100 = 600.
     * Later changes to speedPercent do not recompute it; changePointSpeed rewrites it.
     */
    public ZPPanTypeDevice() {
        uuidService = "0000f001-1212-efde-1523-785fef13d123";
        uuidWrite = "0000ff02-1212-efde-1523-785fef13d123";
        uuidNotify = "0000ff02-1212-efde-1523-785fef13d123";
        // devCode starts empty. changePanDirection and getPanDirection later set it to "03" or
        // "04".
        devCode = "";
        maxSpeed = 1200;
        pointSpeedTemp = speedPercent * 1200 / 100;
        // pointStepTemp keeps this fixed string until getPointCurrentStep or cleanPoints overwrite
        // it with chars 2..10 of a device reply.
        pointStepTemp = "0000000f";
        // Each device gets its own ZPDeviceRTPanHelper, and its bridgeDict is cleared at once, so
        // this instance starts with no bridge entries whatever the helper holds after
        // construction.
        deviceRT = new ZPDeviceRTPanHelper();
        deviceRT.bridgeDict.clear();
        // deviceType is copied into every ZPBTSendModel built below. sendSliderTypeToPan declares
        // a local with the same name, so it has to read this field as this.deviceType.
        deviceType = ZPDeviceType.ZPDeviceTypePan;
    }

    /**
     * Reports upgrade progress as a percentage string made from a double: step 50 of total 200
     * becomes "25.0", and 200 of 200 becomes "100.0" and also fires onFinishUpdate. Callers in
     * onReceiveBTData only pass a total of at least 1, so the division never sees zero. Nothing
     * happens when no upgrade callback is registered.
     */
    private void updateProgress(int step, int total) {

        if (getUpgradeCallback() != null) {
            double saas = (((double) step / (double) total) * 100.0);
            getUpgradeCallback().onUpdateProgress(saas + "");
            // step equals total only on the completeOTA path of onReceiveBTData, which passes the
            // list size as both arguments. Every other caller passes a position below the size.
            if (step == total) {
                getUpgradeCallback().onFinishUpdate();
            }
        }
    }


    /**
     * OTA拆包发送
     */
    @Override
    public void sendPackageDataOTA(final int index) {

        // Sends one firmware chunk. index selects an entry of updateInfo.hexStringList, so it must
        // lie in 0..size-1 or get throws IndexOutOfBoundsException; onReceiveBTData checks the
        // range before calling. The chunk goes through sendCommandDataOTA2 with an empty reply id
        // and no completion handler. This method does not handle a reply; the next chunk is sent
        // when onReceiveBTData sees the device's next request frame.
        String sendData = updateInfo.hexStringList.get(index);

        // Every request in this class fills a new ZPBTSendModel with the frame, the reply id
        // (empty when none is given), the GATT handle, the characteristic and the device type. A
        // fresh object per send keeps one command's settings, such as the timeout flags, out of
        // the next command.
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendData;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        deviceRT.sendCommandDataOTA2(sendModel);
    }

    /**
     * 完成升级
     */
    @Override
    public void completeOTA() {
        // Sends the fixed end-of-upgrade frame. onReceiveBTData calls this once the device
        // requests the position just past the last chunk. The reply is only logged; the finish
        // event on the upgrade callback comes from updateProgress, not from this reply.
        String sendData = "0D0A03FE0100000000000000";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendData;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isActiveTimeout = true;

        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--completeOTA--result:"), model.dataHex);
            }
        });
    }

    /**
     * 进入升级模式
     */
    @Override
    public void enterOTA(final ZPBizCallbackHW.EnterOTACallback callback) {
        // Builds the enter-upgrade frame by passing "fe01" through CommonTool.refillOrder and uses
        // "fe0d0a" as the reply id. The callback gets code 0 when requestStatus is 0 and code 1
        // otherwise. While an upgrade is running, 24-char frames that start with "fe0d0a" are
        // routed by onReceiveBTData to deviceRT.onReceiveBTDataOTA rather than to the normal
        // receiver.
        String sendData = CommonTool.refillOrder("fe01");

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendData;
        sendModel.receiveId = "fe0d0a";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandDataOTA(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * 开始升级
     */
    @Override
    public void startUpgradeFirmware(final ZPBizCallback.StartUpgradeFirmwareCallback callback, Map<String, String> dic) {
        // Picks the firmware to install from the caller's map or from the connected device's name,
        // then starts upgradeProgram or upgradeProgramSpecial with this device. The default name
        // keeps a leading and a trailing space, and the device name is later tested against this
        // same padded string. If the map is non-empty but has no non-empty panSpecialType, or the
        // id lookup returns an empty string, no upgrade starts and the callback is not called
        // here.
        String devName = " PONS Pan ";
        String pandeviceType;
        if (dic != null && !dic.isEmpty()) {
            if ((pandeviceType = dic.get("panSpecialType") )!= null && !TextUtils.isEmpty(pandeviceType)) {
                // A panSpecialType of "2" switches to the name without the surrounding spaces. Any
                // other non-empty value keeps the padded default. Both cases then look up the
                // resource id through ZPDefine.
                if ("2".equals(pandeviceType)) {
                    devName = "PONS Pan";
                }
                String resId = ZPDefine.getInstance().getDeviceIdByDevName(devName);
                if (!TextUtils.isEmpty(resId)) {
                    upgradeProgramSpecial(this, resId, callback);
                }
            }
        } else {
            // With no map, a device whose name starts with the padded default name takes the
            // generic upgradeProgram path, which needs no resource id.
            if (bluetoothDevice.getDeviceName().startsWith(" PONS Pan ")) {
                upgradeProgram(this, callback);
            } else {
                //测试
                if (bluetoothDevice.getDeviceName().toLowerCase().contains("test")) {
                    String resId = ZPDefine.getInstance().getDeviceIdByDevName(bluetoothDevice.getDeviceName());
                    if (!TextUtils.isEmpty(resId)) {
                        upgradeProgramSpecial(this, resId, callback);
                    }
                } else {
                    // Every other name falls back to the resource id registered for the padded
                    // default name.
                    String deviceName = " PONS Pan ";
                    String resId = ZPDefine.getInstance().getDeviceIdByDevName(deviceName);
                    if (!TextUtils.isEmpty(resId)) {
                        upgradeProgramSpecial(this, resId, callback);
                    }
                }
            }
        }
    }

    /**
     * 获取固件版本
     */
    @Override
    public void getFirmwareVersion(String deviceId, final ZPBizCallbackHW.GetFirmwareVersionCallback callback) {
        // Sends "fe04" with the same reply id. A successful reply must have at least 10 chars.
        // Chars 4..10, six hex digits, become the version, returned under the device MAC; for
        // example, a reply "fe04AABBCC" yields "AABBCC". A shorter reply returns an empty map with
        // code 1. A non-zero requestStatus also gives code 1, reported as a timeout.
        String sendData = "fe04";
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendData;
        sendModel.receiveId = "fe04";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {

            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getFirmwareVersion--result:"), model.dataHex);

                if (callback != null) {
                    ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 10) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4, 10));
                            // commVersion changes only on a reply that passes the length check, so
                            // after a failed query it still holds the previous version.
                            commVersion = model.dataHex.substring(4, 10);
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
     * Entry point for every notification from the device. dic must not be null and should hold the
     * frame as a String under "data"; null or empty data is ignored. The interrupt test runs
     * before the upgrade test, so a 24-char frame starting "fe010a" sets
     * updateInfo.updateInterrupt whether or not an upgrade is running. existUpgradeInterrupt
     * clears that flag and reads it back one second later.
     */
    @Override
    public void onReceiveBTData(Map<String, Object> dic) {

        // The cast expects a String; any other value type under "data" throws ClassCastException
        // here.
        String data = (String) dic.get("data");

        if (TextUtils.isEmpty(data)) {
            return;
        }

        // The flag set here also changes the non-upgrade branch below: once it is true, incoming
        // frames stop reaching deviceRT.onReceiveBTData.
        if (data.startsWith("fe010a") && data.length() == 24) {
            updateInfo.updateInterrupt = true;
        }

        // While startUpgradeFlag is set, only frames of exactly 24 chars are parsed as chunk
        // requests or interrupts, and no frame reaches deviceRT.onReceiveBTData. 24-char "fe0d0a"
        // frames are the only ones passed on, to deviceRT's OTA receiver.
        if (updateInfo.startUpgradeFlag) {
            //升级过程中，不接收其他指令数据

            if (data.length() == 24) {

                // Type "01" requests carry a position in chars 2..6, reordered by
                // ByteUtil.hexStringLittle and read by hexStr2decimal. A position inside the list
                // sends that chunk and reports progress. A position equal to the list size means
                // every chunk has been requested, so completeOTA is sent and progress is forced to
                // 100. With 200 chunks, position 199 sends the last chunk at 99.5, position 200
                // completes, and any larger value is ignored.
                if (data.substring(0, 2).equals("fe") && data.substring(6, 8).equals("01")) {
                    String temp = ByteUtil.hexStringLittle(data.substring(2, 6));
                    double callIndex = ByteUtil.hexStr2decimal(temp);
                    int position = (int) callIndex;
                    int hexStringListSize = updateInfo.hexStringList.size();
                    LogUtil.e("position-01:" + position + ",[" + hexStringListSize + "]");
                    if (position >= 0 && position < hexStringListSize) {
                        sendPackageDataOTA(position);
                        updateProgress(position, hexStringListSize);
                    } else if (position == hexStringListSize && position > 0) {
                        // The position > 0 test stops an empty chunk list from completing: with
                        // size 0, a request for position 0 matches neither branch.
                        completeOTA();
                        updateProgress(hexStringListSize, hexStringListSize);
                    }
                } else if (data.substring(0, 2).equals("fe") && data.substring(6, 8).equals("02")) {
                    // Type "02" requests carry a 1-based position, so 1 is subtracted: a value of
                    // 1 re-sends chunk 0, and a value of 0 gives -1, which is ignored. Unlike type
                    // "01", a position past the end never triggers completeOTA.
                    String temp = ByteUtil.hexStringLittle(data.substring(2, 6));
                    double callIndex = ByteUtil.hexStr2decimal(temp);
                    int position = (int) callIndex - 1;
                    LogUtil.e("position-02:" + position);
                    int hexStringListSize = updateInfo.hexStringList.size();
                    if (position >= 0 && position < hexStringListSize) {
                        sendPackageDataOTA(position);
                        updateProgress(position, hexStringListSize);
                    }
                }

                //fe010a 中断
                if (data.startsWith("fe010a")) {
                    //中断后从第一包重新发送
                    if (updateInfo.loadDataComplete && !updateInfo.hexStringList.isEmpty()) {
                        // After an interrupt frame the upgrade restarts from chunk 0, but only if
                        // the chunk list has finished loading and is non-empty. No progress is
                        // reported on the restart, so the last shown percentage stays until the
                        // next request arrives.
                        LogUtil.e("position:中断-size:");
                        sendPackageDataOTA(0);
                    }
                }
            }

            // This test is separate from the request parsing above, so a 24-char frame starting
            // "fe0d0a" (the reply id enterOTA uses) reaches deviceRT's OTA receiver whether or not
            // it also matched a request pattern.
            if (data.startsWith("fe0d0a") && data.length() == 24) {
                if (deviceRT != null) {
                    LogUtil.log("-onReceiveBTDataOTA");
                    deviceRT.onReceiveBTDataOTA(dic);
                }
            }
        } else {
            // Outside an upgrade, a recorded interrupt makes every incoming frame be logged and
            // dropped until updateInfo.updateInterrupt is cleared, for example by
            // existUpgradeInterrupt.
            if (updateInfo.updateInterrupt) {
                LogUtil.log("-中断--尚未进入升级页");
            } else {
                // Without an upgrade or a recorded interrupt, the whole map is handed to
                // deviceRT.onReceiveBTData, the path that command replies take.
                if (deviceRT != null) {
                    //处理数据
                    deviceRT.onReceiveBTData(dic);
                }
            }
        }
    }

    /**
     * 获取电池电量
     */
    @Override
    public void getBattery(String deviceId, final ZPBizCallbackHW.GetBatteryCallback callback) {
        // Sends "fe02" with the same reply id. The level is the two chars at 4..6 of the reply,
        // returned as a hex string under the MAC without converting it to a number; for example,
        // "fe0264" yields "64". A reply shorter than 6 chars gives an empty map with code 1, and a
        // non-zero requestStatus gives code 1 reported as a timeout.
        String sendData = "fe02";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendData;
        sendModel.receiveId = "fe02";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("getBattery--result:"), model.dataHex);

                if (callback != null) {
                    ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() >= 6) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4, 6));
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
     * 关闭连接
     */
    @Override
    public void closeConnectDevice(String deviceId, final ZPBizCallbackHW.CloseDeviceCallback callback) {
        // Sends the one-byte frame "ff" with no reply id. The callback always reports code 0 with
        // the MAC; requestStatus is not read.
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
                LogUtil.log("closeConnectDevice--result");
                if (callback != null) {
                    callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }


    /**
     * 单设备且固件版本较低时为 true，使用旧指令
     */
    @Override
    public boolean isSingleAndLowVersion(boolean isSingle) {
        // The firmware check runs only when isSingle is true, because && short-circuits. The
        // setters below use this result to choose the older frames, which begin with "2" and carry
        // no peripheral codes, over the newer frames, which begin with "3" and end with
        // peripheralCodes.
        return (isSingle && ZPFWVersionHelper.getInstance().checkLowerFWVersion(bluetoothDevice));
    }

    /**
     * 向摇头发送滑轨类型
     */
    @Override
    public void sendSliderTypeToPan(ZPBaseTypeDevice slider, final ZPBizCallbackHW.SendSliderTypeCallback callback) {
        // Tells this device which slider model is paired, classifying the slider by its device
        // name. The local deviceType holds the slider's hardware type and hides the field, so the
        // send model uses this.deviceType. Slider types not listed keep the defaults: frame "8002"
        // with reply id "800".
        final ZPHardwareDeviceType deviceType = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(slider.bluetoothDevice.getDeviceName());
        String sendData = "8002";
        String findId = "800";
        if (deviceType == ZPHardwareDeviceType.ZPHardwareDeviceSlider3) {
            findId = "800";
            sendData = "800300";
        } else if (deviceType == ZPHardwareDeviceType.ZPHardwareDeviceSlider3HS) {
            findId = "800";
            sendData = "800301";
        } else if (deviceType == ZPHardwareDeviceType.ZPHardwareDeviceSingleSlider) {
            findId = "800";
            sendData = "8006";
        }
        else if (deviceType == ZPHardwareDeviceType.ZPHardwareDeviceSlider4) {
            findId = "800";
            // For ZPHardwareDeviceSlider4 the last byte follows the slider object's speedLevel: 0
            // sends "800400" and any other value sends "800401".
            if (slider.speedLevel == 0) {
                sendData = "800400";
            } else {
                sendData = "800401";
            }
        }else if (deviceType == ZPHardwareDeviceType.ZPHardwareDeviceSliderEVO) {
            // Only the EVO case uses the whole frame as its reply id; every other case uses "800".
            findId = "800500";
            sendData = "800500";

        }
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendData;
        sendModel.receiveId = findId;
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = this.deviceType;

        // A requestStatus of 0 reports code 0. Any other value is reported as code 1 with a
        // timeout message.
        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("sendSliderTypeToPan--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "sendSliderTypeToPan time out");
                    }
                }
            }
        });
    }

    /**
     * 拍照时间（相机模式）
     */
    @Override
    public void setPhotoCameraMode(int photoTime, boolean isSingle, final ZPBizCallbackHW.SetPhotoCameraModeCallback callback) {

        // Both branches place the time after a prefix. The older branch converts photoTime with
        // decimal2fitHex at width 4 and reorders it with hexStringLittle after "2002". The newer
        // branch uses LittleHexFormatter.appendLittleHex with the same width after "3003". Neither
        // branch gives a reply id, and both call back with code 0 whatever requestStatus the
        // helper returns.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2002";
            String timeHex = ByteUtil.decimal2fitHex(photoTime, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = sendCode + timeHex;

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String sendCode = "3003";
            // The newer frame is prefix, then time field, then peripheralCodes, in that order.
            String dataHex = LittleHexFormatter.appendLittleHex(photoTime, 4, new StringBuilder(sendCode)).append(peripheralCodes).toString();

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCameraMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * 拍照时间（自定义模式）
     */
    @Override
    public void setPhotoCustomMode(int photoTime, boolean isSingle, final ZPBizCallbackHW.SetPhotoCustomModeCallback callback) {

        // Builds the same frames as setPhotoCameraMode; only the log label differs.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2002";
            String timeHex = ByteUtil.decimal2fitHex(photoTime, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = sendCode + timeHex;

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String sendCode = "3003";
            String dataHex = LittleHexFormatter.appendLittleHex(photoTime, 4, new StringBuilder(sendCode)).append(peripheralCodes).toString();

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * 帧率（相机模式）
     */
    @Override
    public void setFPSCameraMode(int fps, boolean isSingle, final ZPBizCallbackHW.SetFPSCameraModeCallback callback) {

        // fps is written at width 2 with no reordering. The older branch appends it to "2003"
        // through HexFormatter.appendFitHex. The newer branch appends decimal2fitHex's result to
        // "3004" and then adds peripheralCodes. Neither has a reply id, and both report code 0
        // whatever the helper returns.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2003";
            String dataHex = HexFormatter.appendFitHex(fps, 2, new StringBuilder(sendCode));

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
            String sendCode = "3004";
            String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
            String dataHex = sendCode + fpsHex + peripheralCodes;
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
     * 帧率（自定义模式）
     */
    @Override
    public void setFPSCustomMode(int fps, boolean isSingle, final ZPBizCallbackHW.SetFPSCustomModeCallback callback) {

        // Sends exactly the frames that setFPSCameraMode sends; only the log label differs.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2003";
            String dataHex = HexFormatter.appendFitHex(fps, 2, new StringBuilder(sendCode));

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
            String sendCode = "3004";
            String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
            String dataHex = sendCode + fpsHex + peripheralCodes;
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
     * 帧率（智能模式）
     */
    @Override
    public void setFPSSmartMode(int fps, boolean isSingle, final ZPBizCallbackHW.SetFPSSmartModeCallback callback) {

        // Sends exactly the frames that setFPSCameraMode sends; only the log label differs.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2003";
            String dataHex = HexFormatter.appendFitHex(fps, 2, new StringBuilder(sendCode));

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
            String sendCode = "3004";
            String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
            String dataHex = sendCode + fpsHex + peripheralCodes;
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
     * 间隔时间（自定义模式）
     */
    @Override
    public void setIntervalTimeCustomMode(int intervalTime, boolean isSingle, final ZPBizCallbackHW.SetIntervalTimeCustomModeCallback callback) {

        // The interval uses the same encoding as the photo time: width 4, reordered by
        // hexStringLittle, after "2005" on older firmware, or after "3006" with peripheralCodes at
        // the end. setIntervalTimeSmartMode builds identical frames, and the callback reports code
        // 0 regardless of the reply.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2005";
            String timeHex = ByteUtil.decimal2fitHex(intervalTime, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = sendCode + timeHex;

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
            String sendCode = "3006";
            String dataHex = LittleHexFormatter.appendLittleHex(intervalTime, 4, new StringBuilder(sendCode)).append(peripheralCodes).toString();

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
     * 拍照时间（智能模式）
     */
    @Override
    public void setPhotoSmartMode(int millisecond, boolean isSingle, final ZPBizCallbackHW.SetPhotoSmartModeCallback callback) {

        // millisecond is not encoded. Both branches send the literal time field "0000", as
        // "20020000" or as "30030000" followed by peripheralCodes.
        if (isSingleAndLowVersion(isSingle)) {
            String dataHex = "20020000";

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String dataHex = "30030000" + peripheralCodes;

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }


    /**
     * 拍照时间（星空模式）
     */
    @Override
    public void setPhotoStopMode(int millisecond, boolean isSingle, final ZPBizCallbackHW.SetPhotoStopModeCallback callback) {

        // Builds the same frames as setPhotoCameraMode, with millisecond in place of photoTime.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2002";
            String timeHex = ByteUtil.decimal2fitHex(millisecond, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = sendCode + timeHex;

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        } else {
            String sendCode = "3003";
            String dataHex = LittleHexFormatter.appendLittleHex(millisecond, 4, new StringBuilder(sendCode)).append(peripheralCodes).toString();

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
                    BuilderLogger.appendAndLog(new StringBuilder("--setPhotoStopMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(0, "");
                    }
                }
            });
        }
    }

    /**
     * 帧率（星空模式）
     */
    @Override
    public void setFPSStopMode(int fps, boolean isSingle, final ZPBizCallbackHW.SetFPSStopModeCallback callback) {

        // Sends exactly the frames that setFPSCameraMode sends; only the log label differs.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2003";
            String dataHex = HexFormatter.appendFitHex(fps, 2, new StringBuilder(sendCode));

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
            String sendCode = "3004";
            String fpsHex = ByteUtil.decimal2fitHex(fps, 2);
            String dataHex = sendCode + fpsHex + peripheralCodes;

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
     * 间隔时间（智能模式）
     */
    @Override
    public void setIntervalTimeSmartMode(int millisecond, boolean isSingle, final ZPBizCallbackHW.SetIntervalTimeSmartModeCallback callback) {

        // Builds the same frames as setIntervalTimeCustomMode, with millisecond as the interval.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "2005";
            String timeHex = ByteUtil.decimal2fitHex(millisecond, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = sendCode + timeHex;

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
            String sendCode = "3006";
            String dataHex = LittleHexFormatter.appendLittleHex(millisecond, 4, new StringBuilder(sendCode)).append(peripheralCodes).toString();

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
     * 间隔时间（矩阵模式）
     */
    @Override
    public void setIntervalTimeMatrixMode(int millisecond, final ZPBizCallbackHW.SetIntervalTimeMatrixModeCallback callback) {
        // Always sends the "4006" frame, with no firmware split and no peripheralCodes. The time
        // is written at width 4 and reordered by hexStringLittle. setIntervalTimePanoramicMode
        // sends exactly the same frame.
        String dataHex = "4006" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(millisecond, 4));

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
                BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimeMatrixMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * 开始运行
     */
    @Override
    public void startMovingDevice(int panValue, int tiltValue, int rollBangValue, int currentSpeedPercent) {
        // Frame layout: "02", rollBangValue at width 2, the fixed "00", then the speed at width 4.
        // The speed is the absolute percent of maxSpeed using integer division, so -50 with the
        // constructor's 1200 gives 600, and 33 gives 396. The sign of currentSpeedPercent is
        // dropped, so direction comes only from rollBangValue. panValue and tiltValue are not
        // encoded.
        String directionDevice = ByteUtil.decimal2fitHex(rollBangValue, 2);

        String speedHexTemp = ByteUtil.decimal2fitHex(Math.abs(currentSpeedPercent) * maxSpeed / 100, 4);

        String tiltOpt = "00";
        String dataHex = "02" + directionDevice + tiltOpt + speedHexTemp;

        LogUtil.log("speedHex--speedPercent:" + speedHexTemp + "," + currentSpeedPercent);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        // No reply id and no completion handler are given, so nothing reports back to the caller
        // about this frame.
        deviceRT.sendCommandData2(sendModel, null);
    }

    /**
     * 停止运行
     */
    @Override
    public void stopMovingDevice(int panValue, int tiltValue, int rollBangValue, final ZPBizCallbackHW.StopMovingDeviceCallback callback) {
        // Uses the same layout as startMovingDevice with speed "0000" and reply id "02". On
        // success the callback gets the reply without its first two chars, so "02abcd" gives
        // "abcd". A reply of two chars or fewer gives code 1 with the raw reply, and a non-zero
        // requestStatus gives code 1 with an empty string.
        String directionDevice = ByteUtil.decimal2fitHex(rollBangValue, 2);

        String speedHexTemp = "0000";
        String tiltOpt = "00";
        String dataHex = "02" + directionDevice + tiltOpt + speedHexTemp;

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "02";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--stopMovingDevice--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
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
     * 摇头转向
     */
    @Override
    public void changePanDirection(boolean direction) {
        // Only changes devCode locally; no frame is sent. true maps to "04" and false to "03", the
        // same codes getPanDirection stores for reported directions 2 and 1.
        if (direction) {
            devCode = "04";
        } else {
            devCode = "03";
        }
    }

    /**
     * 读取摇头转向
     */
    @Override
    public void getPanDirection(final String deviceAddress, final ZPBizCallbackHW.GetPanDirectionCallback callback) {
        // Sends "400402" with the same reply id. Only two exact replies are recognised: "40040201"
        // sets devCode "03" and reports direction 1, and "40040202" sets devCode "04" and reports
        // direction 2. Any other successful reply reports direction 0 with code 0 and leaves
        // devCode unchanged. A non-zero requestStatus reports direction 0 with code 1.
        String dataHex = "400402";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "400402";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPanDirection--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
                        if ("40040201".equals(model.dataHex)) {
                            devCode = "03";
                            callback.onResult(deviceAddress, 1, 0, "");
                        } else if ("40040202".equals(model.dataHex)) {
                            devCode = "04";
                            callback.onResult(deviceAddress, 2, 0, "");
                        } else {
                            callback.onResult(deviceAddress, 0, 0, "");
                        }
                    } else {
                        callback.onResult(deviceAddress, 0, 1, "getPanDirection time out");
                    }
                }
            }
        });
    }

    /**
     * 读取播放时间
     */
    @Override
    public void getPlayTime(String deviceId, final ZPBizCallbackHW.GetPlayTimeCallback callback) {
        // Branches on the connection manager's single-device flag, not on an argument, and then
        // applies the same firmware check as isSingleAndLowVersion. The older path sends "0703"
        // with reply id "07" and returns the reply after its first two chars. The newer path sends
        // "3007" plus peripheralCodes with reply id "3001" and returns the reply after its first
        // four chars. Results are keyed by the MAC, and a reply no longer than the stripped prefix
        // gives code 1.
        if (ZPConnectListeningManager.getInstance().isSingleDeviceMode()
                && ZPFWVersionHelper.getInstance().checkLowerFWVersion(bluetoothDevice)) {
            String dataHex = "0703";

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
                        ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 2) {
                                dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(2));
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
        } else {
            String dataHex = "3007" + peripheralCodes;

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
                        ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            if (!TextUtils.isEmpty(model.dataHex) && model.dataHex.length() > 4) {
                                dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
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
    }

    /**
     * 点位运动
     */
    @Override
    public void switchPoint(int section, int point, final ZPBizCallbackHW.SwitchPointCallback callback) {
        // The frame is "00" followed by section and point, each at width 2. There is no reply id.
        // A requestStatus of 0 reports code 0; anything else reports code 1.
        String dataHex = "00"
                + ByteUtil.decimal2fitHex(section, 2)
                + ByteUtil.decimal2fitHex(point, 2);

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

    /**
     * CMOS 画幅与焦距（全景模式）
     */
    @Override
    public void setCMOSRatioFocalPanoramicMode(int loopCount, String ratioWidth, String ratioHeight, final ZPBizCallbackHW.SetCMOSPanoramicModeCallback callback) {
        // Frame: "4002", loopCount at width 4 reordered by hexStringLittle, ratioWidth and
        // ratioHeight appended exactly as given, and a final "02". Because the frame is a hex
        // string, callers must pass both ratio values as ready-made hex.
        // setCMOSRatioFocalMatrixMode builds the same frame but ends it with "01".
        String hexLoopCount = ByteUtil.decimal2fitHex(loopCount, 4);
        String dataHex = "4002" + ByteUtil.hexStringLittle(hexLoopCount) + ratioWidth + ratioHeight + "02";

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
                BuilderLogger.appendAndLog(new StringBuilder("--setCMOSRatioFocalPanoramicMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * 间隔时间（全景模式）
     */
    @Override
    public void setIntervalTimePanoramicMode(int millisecond, final ZPBizCallbackHW.SetIntervalTimePanoramicModeCallback callback) {
        // Sends exactly the frame that setIntervalTimeMatrixMode builds for the same millisecond
        // value.
        String dataHex = "4006" + ByteUtil.hexStringLittle(ByteUtil.decimal2fitHex(millisecond, 4));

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
                BuilderLogger.appendAndLog(new StringBuilder("--setIntervalTimePanoramicMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * 快门时间（全景模式），按毫秒发送
     */
    @Override
    public void setShutterTimePanoramicMode(String shutterSpeed, boolean isHidden, final ZPBizCallbackHW.SetShutterTimePanoramicModeCallback callback) {
        // Converts the shutter text to whole milliseconds. A fraction is tested first: "1/250" is
        // 0.004 s, which gives 4 ms, and "1/8000" truncates to 0 ms. Text without a dot is whole
        // seconds, so "30" gives 30000. Any other text is parsed as a float, so "2.5" gives 2500.
        // A zero denominator reports code 1 and sends nothing.
        int s;
        if (shutterSpeed.contains("/")) {
            int splitIndex = shutterSpeed.indexOf("/");
            String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
            String s1String = shutterSpeed.substring(0, splitIndex);

            // Float.parseFloat, and Integer.parseInt below, throw NumberFormatException for
            // non-numeric text, and nothing in this method catches it. shutterSpeed must also be
            // non-null, because contains is called on it first.
            float s2Float = Float.parseFloat(s2String);
            float s1Float = Float.parseFloat(s1String);

            if (s2Float == 0.0f) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimePanoramicMode 参数异常");
                }
                return;
            }

            float s3 = s1Float / s2Float;
            s = (int) (s3 * 1000);
        } else if (!shutterSpeed.contains(".")) {
            int seconds = Integer.parseInt(shutterSpeed);
            s = seconds * 1000;
        } else {
            float s1Float = Float.parseFloat(shutterSpeed);
            s = (int) (s1Float * 1000);
        }
        // The millisecond count is written at width 8 and reordered by hexStringLittle. "4003" and
        // a flag byte ("10" when isHidden, "00" otherwise) are then put in front of it.
        String timeHex = ByteUtil.decimal2fitHex(s, 8);
        String dataHex = ByteUtil.hexStringLittle(timeHex);

        if (isHidden) {
            dataHex = StringConcatUtil.concat("4003" + "10", dataHex);
        } else {
            dataHex = StringConcatUtil.concat("4003" + "00", dataHex);
        }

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
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimePanoramicMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * 联动进入自定义模式
     */
    @Override
    public void actionStartLinkageCustomMode(boolean centerHub, final ZPBizCallbackHW.StartCustomModeCallback callback) {

        // Both branches send "310101" plus peripheralCodes. When the connection manager reports a
        // single slider, the frame goes without a reply id and with isActiveTimeout. Otherwise the
        // reply id is "0502" and isNoTimeout is set. In both cases the callback reports true with
        // code 0 and does not read the reply.
        if (ZPConnectListeningManager.getInstance().isExistSingleSlider()) {
            String dataHex = "310101" + peripheralCodes;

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
                    BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageCustomMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(true, 0, "");
                    }
                }
            });
        } else {
            String dataHex = "310101" + peripheralCodes;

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
    }

    /**
     * 联动进入智能模式
     */
    @Override
    public void actionStartLinkageSmartMode(boolean centerHub, final ZPBizCallbackHW.StartSmartModeCallback callback) {

        // Sends the same frames, with the same reply settings, as actionStartLinkageCustomMode;
        // only the log label differs.
        if (ZPConnectListeningManager.getInstance().isExistSingleSlider()) {
            String dataHex = "310101" + peripheralCodes;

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
                    BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageSmartMode--result:"), model.dataHex);
                    if (callback != null) {
                        callback.onResult(true, 0, "");
                    }
                }
            });
        } else {
            String dataHex = "310101" + peripheralCodes;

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
    }

    /**
     * 联动进入相机模式
     */
    @Override
    public void actionStartLinkageCameraMode(boolean centerHub, final ZPBizCallbackHW.StartCameraModeCallback callback) {
        // Sends "340101" plus peripheralCodes with no reply id. The callback reports code 0
        // whatever the helper returns.
        String dataHex = "340101" + peripheralCodes;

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
     * 联动进入预览模式
     */
    @Override
    public void actionStartLinkagePreviewMode(boolean isOpen, final ZPBizCallbackHW.StartPreviewModeCallback callback) {
        // The first byte picks the frame family: "55" when the connection manager reports
        // is2PanSingleAxis, "35" otherwise. isOpen makes the last byte "05" instead of "01". For
        // example, isOpen true outside the is2PanSingleAxis setup gives "350105" plus
        // peripheralCodes. The reply id is "140" with isNoTimeout, and the callback always reports
        // true with code 0.
        String dataHex;
        if (ZPConnectListeningManager.getInstance().is2PanSingleAxis()) {
            dataHex = (isOpen ? "550105" : "550101") + peripheralCodes;
        } else {
            dataHex = (isOpen ? "350105" : "350101") + peripheralCodes;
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
     * 联动进入视频模式
     */
    @Override
    public void actionStartLinkageVideoMode(boolean isOpen, final ZPBizCallbackHW.StartVideoModeCallback callback) {
        // Makes the same family choice as actionStartLinkagePreviewMode, with "02" as the middle
        // byte. The callback does not read the reply and always reports the StatusExit ordinal
        // with code 0.
        String dataHex;
        if (ZPConnectListeningManager.getInstance().is2PanSingleAxis()) {
            dataHex = (isOpen ? "550205" : "550201") + peripheralCodes;
        } else {
            dataHex = (isOpen ? "350205" : "350201") + peripheralCodes;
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
     * 设置循环
     */
    @Override
    public void actionLoopWithMode(int angle, boolean centerHub, final ZPBizCallbackHW.LoopWithModeCallback callback) {
        // Only stores centerHub in the inherited isLoop flag. angle is ignored, no frame is sent
        // and callback is not called.
        isLoop = centerHub;
    }

    /**
     * 回到起点（自定义模式）
     */
    @Override
    public void backToStartCustomMode(final ZPBizCallbackHW.BackToStartCustomModeCallback callback) {

        // Sends "310104" plus peripheralCodes and passes the combined id string "3101-3103" to the
        // helper, with isNoTimeout. backToStartSmartMode sends an identical request. The callback
        // always reports true with code 0.
        String dataHex = "310104" + peripheralCodes;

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
     * 回到起点（智能模式）
     */
    @Override
    public void backToStartSmartMode(final ZPBizCallbackHW.BackToStartSmartModeCallback callback) {

        // Sends a request identical to backToStartCustomMode's.
        String dataHex = "310104" + peripheralCodes;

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
     * 回到起点（相机模式）
     */
    @Override
    public void backToStartCameraMode(final ZPBizCallbackHW.BackToStartCameraModeCallback callback) {

        // The camera variant sends "340104" plus peripheralCodes and uses the single reply id
        // "3401".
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
     * 回到起点（星空模式）
     */
    @Override
    public void backToStartStopMode(final ZPBizCallbackHW.BackToStartStopModeCallback callback) {

        // Sends "330104" plus peripheralCodes and passes "3301-3303" as the reply id, with
        // isNoTimeout.
        String dataHex = "330104" + peripheralCodes;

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
     * 回到起点（预览模式）
     */
    @Override
    public void backToStartPreviewMode(final ZPBizCallbackHW.BackToStartPreviewModeCallback callback) {

        // Uses the same "55"/"35" family switch as the linkage preview and video methods. The
        // preview and video variants send identical "xx0400" frames with the id "3501-3503",
        // including in the "55" family.
        String dataHex = (ZPConnectListeningManager.getInstance().is2PanSingleAxis() ? "550400" : "350400") + peripheralCodes;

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
     * 回到起点（视频模式）
     */
    @Override
    public void backToStartVideoMode(final ZPBizCallbackHW.BackToStartVideoModeCallback callback) {

        // Sends a request identical to backToStartPreviewMode's.
        String dataHex = (ZPConnectListeningManager.getInstance().is2PanSingleAxis() ? "550400" : "350400") + peripheralCodes;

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
     * 进入自定义模式
     */
    @Override
    public void actionStartCustomMode(boolean isOpen, final ZPBizCallbackHW.StartCustomModeCallback callback) {

        // Sends the fixed "210101" whatever isOpen is, with reply id "0500" and isNoTimeout. The
        // callback always reports true with code 0.
        String dataHex;
        dataHex = "210101";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0500";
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
     * 进入智能模式
     */
    @Override
    public void actionStartSmartMode(boolean isOpen, final ZPBizCallbackHW.StartSmartModeCallback callback) {
        // Sends the fixed "240101" whatever isOpen is, with reply id "0500" and isNoTimeout. The
        // callback always reports true with code 0.
        String dataHex;
        dataHex = "240101";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0500";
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
     * 进入预览模式
     */
    @Override
    public void actionStartPreviewMode(boolean isOpen, final ZPBizCallbackHW.StartPreviewModeCallback callback) {
        // isOpen picks "0405" or "0401". The reply id is "140", and the callback always reports
        // true with code 0.
        String dataHex;
        if (isOpen) {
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
     * 进入视频模式
     */
    @Override
    public void actionStartVideoMode(boolean isOpen, final ZPBizCallbackHW.StartVideoModeCallback callback) {

        // isOpen picks "0605" or "0601", and the helper is given the combined id "0601-140". The
        // callback tells replies apart by prefix: "0601" reports the StatusBackToStart ordinal and
        // "140" reports StatusExit. Any other reply, including one with a non-zero requestStatus,
        // produces no callback.
        String dataHex;
        if (isOpen) {
            dataHex = "0605";
        } else {
            dataHex = "0601";
        }

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "0601-140";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;
        sendModel.isNoTimeout = true;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartVideoMode--result:"), model.dataHex);
                if (callback != null) {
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
     * 进入矩阵模式
     */
    @Override
    public void actionStartMatrixMode(boolean isOpen, final ZPBizCallbackHW.StartMatrixModeCallback callback) {

        // The matrix and panoramic start requests share the frame "400101" and the reply id
        // "0502"; the callback always reports true with code 0.
        String dataHex;
        dataHex = "400101";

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
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartLinkageMatrixMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * 查询等待时间（矩阵模式）
     */
    @Override
    public void getPCSWaitTimeMatrixMode(final ZPBizCallbackHW.GetPCSWaitTimeMatrixModeCallback callback) {
        // Sends "400401" with reply id "400410". On success it returns the reply from char 6
        // onward under the MAC, so the reply must have at least 6 chars.
        // getPCSWaitTimePanoramicMode behaves the same.
        String dataHex = "400401";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "400410";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPCSWaitTimeMatrixMode--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(6));
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "getPCSWaitTimeMatrixMode time out");
                    }
                }
            }
        });
    }

    /**
     * 查询等待时间（全景模式）
     */
    @Override
    public void getPCSWaitTimePanoramicMode(final ZPBizCallbackHW.GetPCSWaitTimePanoramicModeCallback callback) {
        // Sends the same request and parses the reply the same way as getPCSWaitTimeMatrixMode.
        String dataHex = "400401";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "400410";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPCSWaitTimePanoramicMode--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(6));
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "getPCSWaitTimePanoramicMode time out");
                    }
                }
            }
        });
    }

    /**
     * 进入全景模式
     */
    @Override
    public void actionStartPanoramicMode(boolean isOpen, final ZPBizCallbackHW.StartPanoramicModeCallback callback) {

        // Sends the same frame with the same reply settings as actionStartMatrixMode.
        String dataHex;
        dataHex = "400101";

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
                BuilderLogger.appendAndLog(new StringBuilder("--actionStartPanoramicMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(true, 0, "");
                }
            }
        });
    }

    /**
     * 退出相机模式
     */
    @Override
    public void actionStopCameraMode(final ZPBizCallbackHW.StopCameraModeCallback callback) {
        // Sends "230102" with no reply id. The callback reports code 0 whatever the helper
        // returns.
        String dataHex = "230102";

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
     * 退出自定义模式
     */
    @Override
    public void actionStopCustomMode(final ZPBizCallbackHW.StopCustomModeCallback callback) {
        // Sends "240100" with no reply id. The handler only logs, so callback is never invoked and
        // callers get no completion signal. actionStopSmartMode sends the same frame.
        String dataHex = "240100";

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
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopCustomMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * 联动退出相机模式
     */
    @Override
    public void actionStopLinkageCameraMode(final ZPBizCallbackHW.StopCameraModeCallback callback) {
        // Sends "340102" plus peripheralCodes. The callback reports code 0 whatever the helper
        // returns.
        String dataHex = "340102" + peripheralCodes;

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
     * 联动退出自定义模式
     */
    @Override
    public void actionStopLinkageCustomMode(final ZPBizCallbackHW.StopCustomModeCallback callback) {
        // Sends "310100" plus peripheralCodes. The handler only logs and never invokes callback.
        // actionStopLinkageSmartMode sends the same frame.
        String dataHex = "310100" + peripheralCodes;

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
     * 联动退出预览模式
     */
    @Override
    public void actionStopLinkagePreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback callback) {
        // Uses the same "55"/"35" family switch, with "0100" after it and peripheralCodes at the
        // end. The callback reports code 0 regardless of the reply.
        String dataHex = (ZPConnectListeningManager.getInstance().is2PanSingleAxis() ? "550100" : "350100") + peripheralCodes;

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
     * 联动退出智能模式
     */
    @Override
    public void actionStopLinkageSmartMode(final ZPBizCallbackHW.StopSmartModeCallback callback) {
        // Sends the same frame as actionStopLinkageCustomMode and also never invokes callback.
        String dataHex = "310100" + peripheralCodes;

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
     * 联动退出视频模式
     */
    @Override
    public void actionStopLinkageVideoMode(final ZPBizCallbackHW.StopVideoModeCallback callback) {
        // Sends "550200" or "350200", depending on is2PanSingleAxis, plus peripheralCodes. The
        // handler only logs and never invokes callback.
        String dataHex = (ZPConnectListeningManager.getInstance().is2PanSingleAxis() ? "550200" : "350200") + peripheralCodes;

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
     * 退出矩阵模式
     */
    @Override
    public void actionStopMatrixMode(final ZPBizCallbackHW.StopMatrixModeCallback callback) {
        // Sends "400100" and only logs the result, so callback is never invoked.
        // actionStopPanoramicMode sends the same frame.
        String dataHex = "400100";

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
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopLinkageMatrixMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * 退出全景模式
     */
    @Override
    public void actionStopPanoramicMode(final ZPBizCallbackHW.StopPanoramicModeCallback callback) {
        // Sends the same frame as actionStopMatrixMode and likewise never invokes callback.
        String dataHex = "400100";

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
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopPanoramicMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * 退出预览模式
     */
    @Override
    public void actionStopPreviewMode(final ZPBizCallbackHW.StopPreviewModeCallback callback) {
        // Sends "0400" and only logs the result; callback is never invoked.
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
     * 退出智能模式
     */
    @Override
    public void actionStopSmartMode(final ZPBizCallbackHW.StopSmartModeCallback callback) {
        // Sends "240100", the same frame as actionStopCustomMode, and never invokes callback.
        String dataHex = "240100";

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
                BuilderLogger.appendAndLog(new StringBuilder("--actionStopSmartMode--result:"), model.dataHex);
            }
        });
    }

    /**
     * 退出视频模式
     */
    @Override
    public void actionStopVideoMode(final ZPBizCallbackHW.StopVideoModeCallback callback) {
        // Sends "0600" and only logs the result; callback is never invoked.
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
     * 进入星空模式
     */
    @Override
    public void actionReadyStartStopMode(boolean isSingle, final ZPBizCallbackHW.EnterStopModeCallback callback) {

        // Older single-device firmware gets "220101"; otherwise "330101" plus peripheralCodes is
        // sent. There is no reply id, and the callback reports code 0 regardless.
        if (isSingleAndLowVersion(isSingle)) {
            String dataHex = "220101";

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
        } else {
            String dataHex = "330101" + peripheralCodes;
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
    }

    /**
     * 退出星空模式
     */
    @Override
    public void actionExitStopMode(boolean isSingle, final ZPBizCallbackHW.ExitStopModeCallback callback) {

        // Same split as actionReadyStartStopMode, with "220102" or "330102" plus peripheralCodes.
        // The callback reports code 0 regardless.
        if (isSingleAndLowVersion(isSingle)) {
            String dataHex = "220102";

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
        }
    }

    /**
     * 进入相机模式
     */
    @Override
    public void actionStartCameraMode(boolean isSingle, final ZPBizCallbackHW.StartCameraModeCallback callback) {

        // Always sends "230101", with no firmware split and no peripheralCodes; isSingle is not
        // read. The callback reports code 0 regardless.
        String dataHex = "230101";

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
     * 相机模式拍摄
     */
    @Override
    public void actionTakeCameraMode(boolean isSingle, final ZPBizCallbackHW.TakeCameraModeCallback callback) {

        // Older firmware gets "230202", newer gets "340202" plus peripheralCodes, and both use
        // reply id "2207". The map returned by LogAppender.appendAndLog becomes the result. A
        // successful reply of at least 8 chars is stored from char 4 onward under the MAC, so
        // "2207abcd" gives "abcd". A shorter reply gives code 1, and a non-zero requestStatus is
        // reported as a timeout.
        if (isSingleAndLowVersion(isSingle)) {
            String dataHex = "230202";

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                    // The handler calls callback without a null check, so a non-null callback is
                    // required here.
                    if (model.requestStatus == 0) {
                        if (model.dataHex != null && model.dataHex.length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dict, 0, "");
                        } else {
                            callback.onResult(dict, 1, "actionTakeCameraMode 数据异常");
                        }
                    } else {
                        callback.onResult(dict, 1, "actionTakeCameraMode time out");
                    }
                }
            });
        } else {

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
                    ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--actionTakeCameraMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (model.dataHex != null && model.dataHex.length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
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
    }

    /**
     * 星空模式拍摄
     */
    @Override
    public void actionTakeStopMode(boolean isSingle, final ZPBizCallbackHW.TakeStopModeCallback callback) {

        // Handles the reply the same way as actionTakeCameraMode, with frames "220203" or "330203"
        // plus peripheralCodes and reply id "2207". callback must be non-null.
        if (isSingleAndLowVersion(isSingle)) {
            String dataHex = "220203";

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (model.dataHex != null && model.dataHex.length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dict, 0, "");
                        } else {
                            callback.onResult(dict, 1, "actionTakeStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(dict, 1, "actionTakeStopMode time out");
                    }
                }
            });
        } else {

            String dataHex = "330203" + peripheralCodes;
            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--actionTakeStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (model.dataHex != null && model.dataHex.length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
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
    }

    /**
     * 快门时间（自定义模式）
     */
    @Override
    public void setShutterTimeCustomMode(String shutterSpeed, boolean isHidden, boolean isSingle, final ZPBizCallbackHW.SetShutterTimeCustomModeCallback callback) {

        // Both branches convert the shutter text to whole milliseconds in the same order as
        // setShutterTimePanoramicMode (fraction, then whole seconds, then decimal seconds), but
        // parse through DataConvertUtils. The count is written at width 8 and reordered by
        // hexStringLittle. Older firmware gets "2004" plus the flag byte ("10" when hidden, "00"
        // otherwise); newer gets "3005", the flag byte, the time and then peripheralCodes. A zero
        // denominator reports code 1 and sends nothing.
        if (isSingleAndLowVersion(isSingle)) {
            int s = 0;
            if (shutterSpeed.contains("/")) {
                int splitIndex = shutterSpeed.indexOf("/");
                String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
                String s1String = shutterSpeed.substring(0, splitIndex);

                float s2Float = DataConvertUtils.strToFloat(s2String);
                float s1Float = DataConvertUtils.strToFloat(s1String);

                if (s2Float == 0.0f) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeCustomMode 参数异常");
                    }
                    return;
                }

                // Worked case: "1/3" gives 0.33333334 s, which truncates to 333 ms.
                float s3 = s1Float / s2Float;
                s = (int) (s3 * 1000);
            } else if (!shutterSpeed.contains(".")) {
                int seconds = DataConvertUtils.strToInt(shutterSpeed);
                s = seconds * 1000;
            } else {
                float s1Float = DataConvertUtils.strToFloat(shutterSpeed);
                s = (int) (s1Float * 1000);
            }
            String timeHex = ByteUtil.decimal2fitHex(s, 8);
            String dataHex = ByteUtil.hexStringLittle(timeHex);

            if (isHidden) {
                dataHex = StringConcatUtil.concat("200410", dataHex);
            } else {
                dataHex = StringConcatUtil.concat("200400", dataHex);
            }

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

            // The newer branch repeats the same conversion; only the prefix and the trailing
            // peripheralCodes differ.
            int s = 0;
            if (shutterSpeed.contains("/")) {
                int splitIndex = shutterSpeed.indexOf("/");
                String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
                String s1String = shutterSpeed.substring(0, splitIndex);

                float s2Float = DataConvertUtils.strToFloat(s2String);
                float s1Float = DataConvertUtils.strToFloat(s1String);

                if (s2Float == 0.0f) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }

                float s3 = s1Float / s2Float;
                s = (int) (s3 * 1000);
            } else if (!shutterSpeed.contains(".")) {
                int seconds = DataConvertUtils.strToInt(shutterSpeed);
                s = seconds * 1000;
            } else {
                float s1Float = DataConvertUtils.strToFloat(shutterSpeed);
                s = (int) (s1Float * 1000);
            }
            String timeHex = ByteUtil.decimal2fitHex(s, 8);
            String dataHex = ByteUtil.hexStringLittle(timeHex);

            if (isHidden) {
                // StringConcat.concat's result is extended with peripheralCodes, so the order is
                // prefix, flag byte, time, peripheral codes.
                dataHex = StringConcat.concat("300510", dataHex).append(peripheralCodes).toString();
            } else {
                dataHex = StringConcat.concat("300500", dataHex).append(peripheralCodes).toString();
            }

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
     * 快门时间（星空模式）
     */
    @Override
    public void setShutterTimeStopMode(String shutterSpeed, boolean isHidden, boolean isSingle, final ZPBizCallbackHW.SetShutterTimeStopModeCallback callback) {

        // Builds the same frames as setShutterTimeCustomMode, but parses with Float.parseFloat and
        // Integer.parseInt, which throw NumberFormatException on non-numeric text.
        if (isSingleAndLowVersion(isSingle)) {
            int s = 0;
            if (shutterSpeed.contains("/")) {
                int splitIndex = shutterSpeed.indexOf("/");
                String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
                String s1String = shutterSpeed.substring(0, splitIndex);

                float s2Float = Float.parseFloat(s2String);
                float s1Float = Float.parseFloat(s1String);

                if (s2Float == 0.0f) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeStopMode 参数异常");
                    }
                    return;
                }

                float s3 = s1Float / s2Float;
                s = (int) (s3 * 1000);
            } else if (!shutterSpeed.contains(".")) {
                int seconds = Integer.parseInt(shutterSpeed);
                s = seconds * 1000;
            } else {
                float s1Float = Float.parseFloat(shutterSpeed);
                s = (int) (s1Float * 1000);
            }
            String timeHex = ByteUtil.decimal2fitHex(s, 8);
            String dataHex = ByteUtil.hexStringLittle(timeHex);

            if (isHidden) {
                dataHex = StringConcatUtil.concat("200410", dataHex);
            } else {
                dataHex = StringConcatUtil.concat("200400", dataHex);
            }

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

            int s = 0;
            if (shutterSpeed.contains("/")) {
                int splitIndex = shutterSpeed.indexOf("/");
                String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
                String s1String = shutterSpeed.substring(0, splitIndex);

                float s2Float = Float.parseFloat(s2String);
                float s1Float = Float.parseFloat(s1String);

                if (s2Float == 0.0f) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeStopMode 参数异常");
                    }
                    return;
                }

                float s3 = s1Float / s2Float;
                s = (int) (s3 * 1000);
            } else if (!shutterSpeed.contains(".")) {
                int seconds = Integer.parseInt(shutterSpeed);
                s = seconds * 1000;
            } else {
                float s1Float = Float.parseFloat(shutterSpeed);
                s = (int) (s1Float * 1000);
            }
            String timeHex = ByteUtil.decimal2fitHex(s, 8);
            String dataHex = ByteUtil.hexStringLittle(timeHex);

            if (isHidden) {
                dataHex = StringConcat.concat("300510", dataHex).append(peripheralCodes).toString();
            } else {
                dataHex = StringConcat.concat("300500", dataHex).append(peripheralCodes).toString();
            }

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
     * 快门时间（智能模式）
     */
    @Override
    public void setShutterTimeSmartMode(String shutterSpeed, boolean isHidden, boolean isSingle, final ZPBizCallbackHW.SetShutterTimeSmartModeCallback callback) {

        // Builds the same frames, and parses the same way, as setShutterTimeCustomMode.
        if (isSingleAndLowVersion(isSingle)) {
            int s = 0;
            if (shutterSpeed.contains("/")) {
                int splitIndex = shutterSpeed.indexOf("/");
                String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
                String s1String = shutterSpeed.substring(0, splitIndex);

                float s2Float = DataConvertUtils.strToFloat(s2String);
                float s1Float = DataConvertUtils.strToFloat(s1String);

                if (s2Float == 0.0f) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }

                float s3 = s1Float / s2Float;
                s = (int) (s3 * 1000);
            } else if (!shutterSpeed.contains(".")) {
                int seconds = DataConvertUtils.strToInt(shutterSpeed);
                s = seconds * 1000;
            } else {
                float s1Float = DataConvertUtils.strToFloat(shutterSpeed);
                s = (int) (s1Float * 1000);
            }
            String timeHex = ByteUtil.decimal2fitHex(s, 8);
            String dataHex = ByteUtil.hexStringLittle(timeHex);

            if (isHidden) {
                dataHex = StringConcatUtil.concat("200410", dataHex);
            } else {
                dataHex = StringConcatUtil.concat("200400", dataHex);
            }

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
            int s = 0;
            if (shutterSpeed.contains("/")) {
                int splitIndex = shutterSpeed.indexOf("/");
                String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
                String s1String = shutterSpeed.substring(0, splitIndex);

                float s2Float = DataConvertUtils.strToFloat(s2String);
                float s1Float = DataConvertUtils.strToFloat(s1String);

                if (s2Float == 0.0f) {
                    if (callback != null) {
                        callback.onResult(1, "setShutterTimeSmartMode 参数异常");
                    }
                    return;
                }

                float s3 = s1Float / s2Float;
                s = (int) (s3 * 1000);
            } else if (!shutterSpeed.contains(".")) {
                int seconds = DataConvertUtils.strToInt(shutterSpeed);
                s = seconds * 1000;
            } else {
                float s1Float = DataConvertUtils.strToFloat(shutterSpeed);
                s = (int) (s1Float * 1000);
            }
            String timeHex = ByteUtil.decimal2fitHex(s, 8);
            String dataHex = ByteUtil.hexStringLittle(timeHex);

            if (isHidden) {
                dataHex = StringConcat.concat("300510", dataHex).append(peripheralCodes).toString();
            } else {
                dataHex = StringConcat.concat("300500", dataHex).append(peripheralCodes).toString();
            }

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
     * 快门时间（矩阵模式）
     */
    @Override
    public void setShutterTimeMatrixMode(String shutterSpeed, boolean isHidden, final ZPBizCallbackHW.SetShutterTimeMatrixModeCallback callback) {
        // Uses the same conversion as setShutterTimePanoramicMode, with "400310" or "400300" as a
        // single prefix string. The two methods send identical frames for identical input.
        int s = 0;
        if (shutterSpeed.contains("/")) {
            int splitIndex = shutterSpeed.indexOf("/");
            String s2String = shutterSpeed.substring(splitIndex + 1, shutterSpeed.length());
            String s1String = shutterSpeed.substring(0, splitIndex);

            float s2Float = Float.parseFloat(s2String);
            float s1Float = Float.parseFloat(s1String);

            if (s2Float == 0.0f) {
                if (callback != null) {
                    callback.onResult(1, "setShutterTimeMatrixMode 参数异常");
                }
                return;
            }

            float s3 = s1Float / s2Float;
            s = (int) (s3 * 1000);
        } else if (!shutterSpeed.contains(".")) {
            int seconds = Integer.parseInt(shutterSpeed);
            s = seconds * 1000;
        } else {
            float s1Float = Float.parseFloat(shutterSpeed);
            s = (int) (s1Float * 1000);
        }
        String timeHex = ByteUtil.decimal2fitHex(s, 8);
        String dataHex = ByteUtil.hexStringLittle(timeHex);

        if (isHidden) {
            dataHex = StringConcatUtil.concat("400310", dataHex);
        } else {
            dataHex = StringConcatUtil.concat("400300", dataHex);
        }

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
                BuilderLogger.appendAndLog(new StringBuilder("--setShutterTimeMatrixMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

    /**
     * 跳片拍照（星空模式）
     */
    @Override
    public void setSkipPhotoStopMode(int millisecond, boolean isSingle, final ZPBizCallbackHW.SkipPhotoStopModeCallback callback) {

        // millisecond is written at width 4 and reordered by hexStringLittle after "220207" on
        // older firmware, or after "330207" with peripheralCodes at the end. Both use reply id
        // "2207" and parse the reply like actionTakeStopMode: it needs at least 8 chars, and the
        // value from char 4 onward is stored under the MAC. callback must be non-null.
        if (isSingleAndLowVersion(isSingle)) {
            String sendCode = "220207";
            String timeHex = ByteUtil.decimal2fitHex(millisecond, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = StringConcatUtil.concat(sendCode, timeHex);

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (model.dataHex != null && model.dataHex.length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
                            callback.onResult(dict, 0, "");
                        } else {
                            callback.onResult(dict, 1, "setSkipPhotoStopMode 数据异常");
                        }
                    } else {
                        callback.onResult(dict, 1, "setSkipPhotoStopMode time out");
                    }
                }
            });
        } else {
            String sendCode = "330207";
            String timeHex = ByteUtil.decimal2fitHex(millisecond, 4);
            timeHex = ByteUtil.hexStringLittle(timeHex);
            String dataHex = StringConcat.concat(sendCode, timeHex).append(peripheralCodes).toString();

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "2207";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    ConcurrentHashMap dict = LogAppender.appendAndLog(new StringBuilder("--setSkipPhotoStopMode--result:"), model.dataHex);
                    if (model.requestStatus == 0) {
                        if (model.dataHex != null && model.dataHex.length() >= 8) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex.substring(4));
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
    }

    /**
     * 外设点位速度修改，按外设编号逐个发送
     */
    @Override
    public void changePointSpeedPeripheral(int percent, Map<String, String> dataSpeed, final ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        // dataSpeed maps each one-char peripheral id to a complete, ready-made frame; this method
        // encodes nothing. A null or empty map reports code 1 and sends nothing.
        if (dataSpeed == null || dataSpeed.isEmpty()) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }

        // The counter sits in a one-element array so the anonymous handlers can increment it. Each
        // completion adds one, and the callback fires when the count reaches the number of ids,
        // using only the last completion's requestStatus. With ids "12", if the second completion
        // succeeds the result is code 0 even when the first failed.
        final int[] insideTemp = {0};

        // Each non-'0' char of peripheralCodes is one peripheral id. For example, "1020" gives
        // "12", so two frames are sent. If every char is '0', nothing is sent and the callback
        // reports an error.
        String deviceIds = peripheralCodes.replace("0", "");
        final int count = deviceIds.length();
        if (count == 0) {
            if (callback != null) {
                callback.onResult(1, "changePointSpeedPeripheral 参数异常");
            }
            return;
        }

        for (int k = 0; k < deviceIds.length(); k++) {
            char pointerColor = deviceIds.charAt(k);
            // An id with no entry in dataSpeed yields a null frame, which is put into the send
            // model unchanged.
            String dataPointer = dataSpeed.get("" + pointerColor);

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataPointer;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--changePointSpeedPeripheral--result:"), model.dataHex);
                    insideTemp[0]++;
                    // Using >= instead of == means any completion past the expected count would
                    // invoke the callback again.
                    if (insideTemp[0] >= count) {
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
     * 1 秒后回报是否发生升级中断
     */
    @Override
    public void existUpgradeInterrupt(final ZPBizCallbackHW.UpgradeInterruptCallback callback) {
        // Clears the interrupt flag first, so only an "fe010a" frame seen by onReceiveBTData
        // during the next second counts. After 1000 ms a Timer thread calls back with the MAC if
        // the flag was set again and with "" if not, always with code 0. It then cancels both the
        // task and the timer so the timer thread can end. The callback runs on that Timer thread,
        // not on the caller's thread.
        updateInfo.updateInterrupt = false;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.log("existUpgradeInterrupt--existUpgradeInterrupt--pan--2");
                try {
                    if (callback != null) {
                        // Exceptions thrown by the callback are printed and not rethrown.
                        callback.onResult(updateInfo.updateInterrupt ? bluetoothDevice.getMacAddress() : "", 0, "");
                    }
                    cancel();
                    timer.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }


    /**
     * 获取滚动码
     */
    @Override
    public void getRollingCode(final ZPBizCallbackHW.GetRollingCodeCallback callback) {

        // Sends "fe06" with the same reply id. The result list holds the MAC only when the status
        // byte reads 1. Any other status, a reply shorter than 6 chars or a non-zero requestStatus
        // gives an empty list with code 1. Integer.parseInt with radix 16 throws
        // NumberFormatException if chars 4..6 are not hex digits.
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
                    ArrayList<String> dict = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        if (!TextUtils.isEmpty(model.dataHex) && (model.dataHex.length() >= 6)) {
                            // Chars 4..6 are read as a hex byte, so "01" means success.
                            String status = model.dataHex.substring(4, 6);
                            int resultState = Integer.parseInt(status, 16);
                            if (resultState == 1) {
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
     * 读取单个点位数据，index 从 0 开始
     */
    @Override
    public void readPoints(final int index, final ZPBizCallbackHW.ReadPointsCallback callback) {
        // Requests one stored point. The device numbers points from 1, so index is sent as index +
        // 1 after "03". On success the reply, which must have at least 10 chars, becomes a
        // ZPPointModel returned as a one-element list. It also updates the list under pointsDict
        // key 1 when the step is not all zeros and the speed is non-zero.
        String sendCode = "03";
        String sendDataHex = HexFormatter.appendFitHex(index + 1, 2, new StringBuilder(sendCode));
        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = sendDataHex;
        // The wait prefix is the sent frame plus "xx"; for index 0 it is "0301xx".
        sendModel.receiveId = sendDataHex + "xx";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--readPoints--result:"), model.dataHex);
                if (callback != null) {
                    ArrayList<ZPPointModel> pointsArray = new ArrayList<>();
                    if (model.requestStatus == 0) {
                        // The cached list is read before parsing; null is allowed and only logged
                        // further down.
                        List<ZPPointModel> pointsArrayTemp = pointsDict.get(1);
                        ZPPointModel pointModel = new ZPPointModel();

                        // Layout: chars 2..4 hold the 1-based point number (read as hex), 4..6
                        // the flag, 6..10 the speed (hex), and 10 onward the step string.
                        pointModel.pointIndex = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(2, 4)) - 1;
                        // The flag chars are parsed in base 10 by Integer.parseInt, not as hex
                        // like the fields around them.
                        pointModel.pointFlag = Integer.parseInt(model.dataHex.substring(4, 6));
                        pointModel.pointSpeed = (int) ByteUtil.hexStr2decimal(model.dataHex.substring(6, 10));
                        pointModel.pointStep = model.dataHex.substring(10);
                        if (!"00000000".equals(pointModel.pointStep)) {
                            if (pointModel.pointSpeed != 0) {

                                // Cache rule: an index already inside the cached list is
                                // overwritten; otherwise the point is appended at the end. With
                                // two cached points, index 1 replaces the second entry, while
                                // index 4 becomes the third entry rather than the fifth.
                                if (pointsArrayTemp != null) {
                                    if ((index + 1) <= pointsArrayTemp.size()) {
                                        pointsArrayTemp.set(index, pointModel);//覆盖原本数据
                                    } else {
                                        pointsArrayTemp.add(pointModel);
                                    }
                                } else {
                                    LogUtil.log(" List<ZPPointModel> pointsArrayTemp--null--error");
                                }
                            }
                        }
                        // Points with an all-zero step or zero speed are still returned to the
                        // caller even though they are never cached.
                        pointsArray.add(pointModel);
                        callback.onResult(pointsArray, 0, "");
                    } else {
                        callback.onResult(pointsArray, 1, "readPoints time out");
                    }
                }
            }
        });
    }

    /**
     * 点位速度修改
     */
    @Override
    public void changePointSpeed(int speedPercent, final ZPBizCallbackHW.ChangePointSpeedCallback callback) {
        // The parameter speedPercent hides the inherited field of the same name, which is left
        // unchanged. The new speed is maxSpeed * speedPercent / 100 with integer division, so 40
        // percent of 1200 gives 480. It is written to pointSpeedTemp and to every cached point
        // before "0101" plus the speed at width 4 is sent with reply id "01". The cache keeps the
        // new speed even if the device reply times out.
        pointSpeedTemp = maxSpeed * speedPercent / 100;

        if (pointsDict.get(1) != null) {
            for (ZPPointModel model : pointsDict.get(1)) {
                model.pointSpeed = pointSpeedTemp;
            }
        }
        String speedHexTemp = ByteUtil.decimal2fitHex(pointSpeedTemp, 4);
        String dataHex = StringConcatUtil.concat("0101", speedHexTemp);

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "01";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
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
     * 读取当前步数
     */
    @Override
    public void getPointCurrentStep(final String deviceId, final ZPBizCallbackHW.GetPointCurrentStepCallback callback) {
        // Sends "0801" with reply id "02". On success chars 2..10 of the reply become
        // pointStepTemp, so the reply must have at least 10 chars. The whole reply is returned
        // keyed by deviceId, not by the MAC.
        String dataHex = "0801";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "02";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--getPointCurrentStep--result:"), model.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        pointStepTemp = model.dataHex.substring(2, 10);
                        dict.put(deviceId, model.dataHex);
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "getPointCurrentStep time out");
                    }
                }
            }
        });
    }

    /**
     * 读取设备状态
     */
    @Override
    public void readDeviceStatus(final String deviceId, final ZPBizCallbackHW.ReadDeviceStatusCallback callback) {
        // Sends "0800" with reply id "08" and returns the raw reply, unparsed, keyed by deviceId.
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
                    ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                    if (model.requestStatus == 0) {
                        dict.put(deviceId, model.dataHex);
                        callback.onResult(dict, 0, "");
                    } else {
                        callback.onResult(dict, 1, "readDeviceStatus time out");
                    }
                }
            }
        });
    }

    /**
     * 清除点位
     */
    @Override
    public void cleanPoints(final ZPBizCallbackHW.CleanPointsCallback callback) {
        // Sends "000000", the frame deletePoint uses for index 0, but with reply id "02", and
        // keeps chars 2..10 of the reply as pointStepTemp, so the reply must have at least 10
        // chars. The cached points in pointsDict are not touched here.
        String dataHex = "000000";

        ZPBTSendModel sendModel = new ZPBTSendModel();
        sendModel.dataHex = dataHex;
        sendModel.receiveId = "02";
        sendModel.bluetoothGatt = bluetoothGatt;
        sendModel.characteristic = characteristic;
        sendModel.deviceType = deviceType;

        deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel model) {
                BuilderLogger.appendAndLog(new StringBuilder("--cleanPoints--result:"), model.dataHex);
                if (callback != null) {
                    if (model.requestStatus == 0) {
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
     * 外设创建点位，按外设编号逐个发送
     */
    @Override
    public void createPointPeripheral(final int index, Map<String, String> dataSpeed, final ZPBizCallbackHW.CreatePointCallback callback) {
        // Fans out the same way as changePointSpeedPeripheral: one ready-made frame per non-'0'
        // char of peripheralCodes, looked up in dataSpeed. A single callback with index follows
        // once every handler has run, carrying the last completion's status. A null or empty map,
        // or peripheralCodes made only of '0', reports code 1 and sends nothing.
        if (dataSpeed == null || dataSpeed.isEmpty()) {
            if (callback != null) {
                callback.onResult(index, 1, "createPointPeripheral 参数异常");
            }
            return;
        }

        final int[] insideTemp = {0};

        String deviceIds = peripheralCodes.replace("0", "");
        final int count = deviceIds.length();
        if (count == 0) {
            if (callback != null) {
                callback.onResult(index, 1, "createPointPeripheral 参数异常");
            }
            return;
        }
        for (int k = 0; k < deviceIds.length(); k++) {
            char pointerColor = deviceIds.charAt(k);
            String dataPointer = dataSpeed.get("" + pointerColor);

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataPointer;
            sendModel.receiveId = "";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;
            sendModel.isActiveTimeout = true;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPointPeripheral--result:"), model.dataHex);
                    insideTemp[0]++;
                    if (insideTemp[0] >= count) {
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

    /**
     * 删除点位，index 为 0 时全部删除
     */
    @Override
    public void deletePoint(final int index, final ZPBizCallbackHW.DeletePointCallback callback) {
        // Index 0 sends "000000". Any other index is written in decimal between "000" and "01", so
        // 3 gives "000301" and 12 gives "0001201". There is no reply id, and a requestStatus of 0
        // reports code 0 with the index.
        String dataHex = "";
        if (index == 0) {
            dataHex = "000000";
        } else {
            dataHex = "000" + (index) + "01";
        }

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
     * 创建点位
     */
    @Override
    public void createPoint(final int index, final ZPBizCallbackHW.CreatePointCallbackX callback) {
        // Builds the frame from the cached point at index under pointsDict key 1. The parts are
        // "1", then the index twice in decimal, then "0", then the point's speed divided by 24 at
        // width 2, then the point's step string. For index 2 and speed 1200 this begins "122",
        // "0", then 50 at width 2. index must be a valid position in the cached list, or get
        // throws IndexOutOfBoundsException.
        String calId;
        calId = "1" + index + "" + index;
        List<ZPPointModel> pointsArrayTemp = pointsDict.get(1);

        if (pointsArrayTemp != null) {
            ZPPointModel pointModel = pointsArrayTemp.get(index);
            String speedHexTemp = ByteUtil.decimal2fitHex(pointModel.pointSpeed / 24, 2);
            String dataHex = calId + "0" + speedHexTemp + pointModel.pointStep;
            // The last field is the inherited speedPercent at width 2, not the point's own speed.
            dataHex = HexFormatter.appendFitHex(speedPercent, 2, new StringBuilder(dataHex));

            ZPBTSendModel sendModel = new ZPBTSendModel();
            sendModel.dataHex = dataHex;
            sendModel.receiveId = "100";
            sendModel.bluetoothGatt = bluetoothGatt;
            sendModel.characteristic = characteristic;
            sendModel.deviceType = deviceType;

            deviceRT.sendCommandData(sendModel, new ZPBTReceiveModel.OnCompleteHandler() {
                @Override
                public void onCompleteHandler(ZPBTReceiveModel model) {
                    BuilderLogger.appendAndLog(new StringBuilder("--createPoint--result:"), model.dataHex);
                    if (callback != null) {
                        ConcurrentHashMap<String, String> dict = new ConcurrentHashMap<>();
                        if (model.requestStatus == 0) {
                            dict.put(bluetoothDevice.getMacAddress(), model.dataHex);
                            callback.onResult(dict, index, 0, "");
                        } else {
                            callback.onResult(dict, index, 1, "createPoint time out");
                        }
                    }
                }
            });
        } else {
            LogUtil.log("-创建点异常");
            if (callback != null) {
                // With no cached list the callback gets an empty map and code 2, so callers can
                // tell this case from a device timeout, which reports code 1.
                callback.onResult(new ConcurrentHashMap<>(), index, 2, "createPoint error");
            }
        }
    }

    /**
     * CMOS 画幅与焦距（矩阵模式）
     */
    @Override
    public void setCMOSRatioFocalMatrixMode(int loopCount, String ratioWidth, String ratioHeight, final ZPBizCallbackHW.SetCMOSMatrixModeCallback callback) {
        // Same layout as setCMOSRatioFocalPanoramicMode, but the final byte is "01" instead of
        // "02". ratioWidth and ratioHeight must already be hex text.
        String hexLoopCount = ByteUtil.decimal2fitHex(loopCount, 4);
        String dataHex = "4002" + ByteUtil.hexStringLittle(hexLoopCount) + ratioWidth + ratioHeight + "01";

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
                BuilderLogger.appendAndLog(new StringBuilder("--setCMOSRatioFocalMatrixMode--result:"), model.dataHex);
                if (callback != null) {
                    callback.onResult(0, "");
                }
            }
        });
    }

}
