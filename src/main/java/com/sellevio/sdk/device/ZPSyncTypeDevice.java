/*
 * Drives a synchronizer-type BLE device. Each action builds a ZPBTSendModel from a hex command and
 * the connection's GATT handles, sends it through the deviceRT helper, and turns the reply's
 * requestStatus into a 0/1 result on the caller's callback. Incoming notifications go either to
 * battery handling or out as an app-local broadcast. Firmware upgrades run through ZPDfuUtils. The
 * progress listener is kept in a field so exitUpgradeFirmware can release the same instance that
 * startUpgradeFirmware registered. The bluetoothGatt, characteristic and bluetoothDevice values
 * come from the base class and are read each time a command is built.
 */
package com.sellevio.sdk.device;

import android.content.Intent;
import android.text.TextUtils;

import com.sellevio.sdk.BuilderLogger;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.device.helper.ZPDeviceRTSyncHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPBizCallbackHW;
import com.sellevio.sdk.model.ZPBTReceiveModel;
import com.sellevio.sdk.model.ZPBTSendModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.util.LogUtil;
import com.sellevio.sdk.util.ZPDfuUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import no.nordicsemi.android.dfu.DfuProgressListener;

public class ZPSyncTypeDevice extends ZPBaseTypeDevice {
    /**
     * Sets the service, write, notify and battery UUIDs in lower case. onReceiveBTData lowercases
     * incoming UUIDs and compares them with equals, so these must stay lower case to match.
     */
    public ZPSyncTypeDevice() {
        uuidService = "00000001-0000-1000-8000-00805f9b34fb";
        uuidWrite = "0000f001-0000-1000-8000-00805f9b34fb";
        uuidNotify = "0000f002-0000-1000-8000-00805f9b34fb";
        uuidServiceBattery = "0000180f-0000-1000-8000-00805f9b34fb";
        uuidWriteBattery = "00002a19-0000-1000-8000-00805f9b34fb";
        // Each instance gets its own RT helper, and the helper's bridgeDict is emptied before the
        // first command.
        deviceRT = new ZPDeviceRTSyncHelper();
        deviceRT.bridgeDict.clear();
        deviceType = ZPDeviceType.ZPDeviceTypeSynchronize;
    }

    /**
     * Holds the listener last built by getDfuProgressListener. It stays null until an upgrade
     * starts, and exitUpgradeFirmware passes whatever it holds to disposeDfu.
     */
    private DfuProgressListener dfuProgressListener;

    /**
     * Creates a new listener on every call and overwrites the field, so only the most recent
     * upgrade's listener can be disposed. Only progress, error and completion reach the callback;
     * the other events are ignored.
     */
    private DfuProgressListener getDfuProgressListener(ZPBizCallback.StartUpgradeFirmwareCallback callback) {
        dfuProgressListener = new DfuProgressListener() {
            @Override
            public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
                if (callback != null) {
                    // The percent is passed as a decimal string, so 42 becomes "42".
                    callback.onUpdateProgress("" + percent);
                }
            }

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

            @Override
            public void onError(String deviceAddress, int error, int errorType, String message) {
                if (callback != null) {
                    // Every DFU error is reported with code 1 and the library's message; the
                    // numeric error and errorType are not passed on.
                    callback.onFailed(1, message);
                }
            }

            @Override
            public void onDeviceDisconnecting(String deviceAddress) {

            }

            @Override
            public void onDeviceDisconnected(String deviceAddress) {

            }

            @Override
            public void onDfuCompleted(String deviceAddress) {
                if (callback != null) {
                    callback.onFinishUpdate();
                }
            }

            @Override
            public void onDfuAborted(String deviceAddress) {

            }

            @Override
            public void onFirmwareValidating(String deviceAddress) {

            }
        };
        return dfuProgressListener;
    }

    /**
     * Sends command 04 with no payload through sendCommandDataSyncDevice. It is the only action
     * here that uses that send path and the only one that sets isNoTimeout explicitly.
     */
    @Override
    public void actionTakeSyncDeviceDelayMode(final ZPBizCallbackHW.SendTakeDelayModeCallback callback) {
        ZPBTSendModel send = new ZPBTSendModel();
        String h = "04";
        String content = "";
        // dataHex is the one-byte command code followed by its payload; with empty content it is
        // just "04".
        send.dataHex = h + content;
        send.receiveId = "";
        send.bluetoothGatt = bluetoothGatt;
        send.characteristic = characteristic;
        send.deviceType = deviceType;
        send.isActiveTimeout = true;
        send.isNoTimeout = false;
        deviceRT.sendCommandDataSyncDevice(send, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receive) {
                BuilderLogger.appendAndLog(new StringBuilder("--sendToSyncDeviceDelayMode--result:"), receive.dataHex);
                if (callback != null) {
                    // requestStatus 0 means a reply arrived; any other status is reported as a
                    // time-out with code 1.
                    if (receive.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "actionTakeSyncDeviceDelayMode time out");
                    }
                }
            }
        });
    }

    /**
     * Sends 04 through the ordinary sendCommandData path with an active timeout. It reports 0 on
     * requestStatus 0 and otherwise 1 with a time-out message.
     */
    @Override
    public void actionTakeSyncDeviceStopMode(final ZPBizCallbackHW.SendTakeStopModeCallback callback) {
        ZPBTSendModel send = new ZPBTSendModel();
        String h = "04";
        String content = "";
        send.dataHex = h + content;
        send.receiveId = "";
        send.bluetoothGatt = bluetoothGatt;
        send.characteristic = characteristic;
        send.deviceType = deviceType;
        send.isActiveTimeout = true;
        deviceRT.sendCommandData(send, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receive) {
                BuilderLogger.appendAndLog(new StringBuilder("--sendToSyncDeviceStopMode--result:"), receive.dataHex);
                if (callback != null) {
                    if (receive.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "actionTakeSyncDeviceStopMode time out");
                    }
                }
            }
        });
    }

    /**
     * Same flow as the stop-mode action, but with command code 01.
     */
    @Override
    public void actionTakeSyncDeviceVideoMode(final ZPBizCallbackHW.SendTakeVideoModeCallback callback) {
        ZPBTSendModel send = new ZPBTSendModel();
        String h = "01";
        String content = "";
        send.dataHex = h + content;
        send.receiveId = "";
        send.bluetoothGatt = bluetoothGatt;
        send.characteristic = characteristic;
        send.deviceType = deviceType;
        send.isActiveTimeout = true;
        deviceRT.sendCommandData(send, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receive) {
                BuilderLogger.appendAndLog(new StringBuilder("--sendToSyncDeviceVideoMode--result:"), receive.dataHex);
                if (callback != null) {
                    if (receive.requestStatus == 0) {
                        callback.onResult(0, "");
                    } else {
                        callback.onResult(1, "actionTakeSyncDeviceVideoMode time out");
                    }
                }
            }
        });
    }

    /**
     * Splits notifications by source. A battery-service, battery-characteristic pair goes to
     * handleReceiveBattery, and everything else is broadcast for the app to handle.
     */
    @Override
    public void onReceiveBTData(Map<String, Object> data) {
        LogUtil.log("-同步器--onReceiveBTData:" + data);
        String currentDeviceAddress = (String) data.get("deviceAddress");
        String dataHex = (String) data.get("data");
        String serviceUUID = (String) data.get("serviceUUID");
        // This local shadows the uuidNotify field and holds the characteristic UUID of the
        // incoming notification.
        String uuidNotify = (String) data.get("characteristicUUID");
        // Both UUIDs are lowercased before the equals check. A null or empty UUID fails the
        // TextUtils.isEmpty test first, so it goes to the broadcast branch without a null
        // dereference.
        if (!TextUtils.isEmpty(serviceUUID) && serviceUUID.toLowerCase().equals(uuidServiceBattery) &&
                !TextUtils.isEmpty(uuidNotify) && uuidNotify.toLowerCase().equals(uuidWriteBattery)) {
            deviceRT.handleReceiveBattery(dataHex, "");
        } else {
            Intent intent = new Intent("com.sellevio.ACTION_RECEIVER_SYNC_DATA");
            intent.putExtra("data", dataHex);
            if (ZPCentralManager.getInstance().getContext() != null) {
                // Setting the package confines the broadcast to the host app. When no context is
                // available, nothing is broadcast and the data goes nowhere.
                intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
                ZPCentralManager.getInstance().getContext().sendBroadcast(intent);
            }
        }
    }

    /**
     * Sends ff and, once the handler runs, reports result 0 with the device MAC whatever the
     * reply's requestStatus.
     */
    @Override
    public void closeConnectDevice(String currentDeviceAddress, final ZPBizCallbackHW.CloseDeviceCallback callback) {
        ZPBTSendModel send = new ZPBTSendModel();
        send.dataHex = "ff";
        send.receiveId = "";
        send.bluetoothGatt = bluetoothGatt;
        send.characteristic = characteristic;
        send.deviceType = deviceType;
        send.isActiveTimeout = true;
        deviceRT.sendCommandData(send, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receive) {
                LogUtil.log("closeConnectDevice--result");
                if (callback != null) {
                    callback.onResult(bluetoothDevice.getMacAddress(), 0, "");
                }
            }
        });
    }

    /**
     * Reports the device MAC when the stored update info is flagged as interrupted, otherwise an
     * empty string; the result code is 0 in both cases.
     */
    @Override
    public void existUpgradeInterrupt(ZPBizCallbackHW.UpgradeInterruptCallback callback) {
        if (callback != null) {
            callback.onResult(updateInfo.updateInterrupt ? bluetoothDevice.getMacAddress() : "", 0, "");
        }
    }

    /**
     * Releases DFU using the stored listener, which is null unless startUpgradeFirmware has
     * reached its ready callback.
     */
    @Override
    public void exitUpgradeFirmware() {
        ZPDfuUtils.getInstance().disposeDfu(ZPSDKManager.getInstance().getContext(), dfuProgressListener);
    }

    /**
     * Uses the separate battery GATT and characteristic, with fd02 as both the command and the
     * expected reply id. It returns the first reply byte keyed by the device MAC.
     */
    @Override
    public void getBattery(String currentDeviceAddress, final ZPBizCallbackHW.GetBatteryCallback callback) {
        ZPBTSendModel send = new ZPBTSendModel();
        send.dataHex = "fd02";
        send.receiveId = "fd02";
        send.bluetoothGatt = bluetoothGattBattery;
        send.characteristic = characteristicBattery;
        send.deviceType = deviceType;
        deviceRT.sendCommandDataBattery(send, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receive) {
                BuilderLogger.appendAndLog(new StringBuilder("getBattery--result:"), receive.dataHex);
                if (callback != null) {
                    ConcurrentHashMap<String, String> resultValue = new ConcurrentHashMap<>();
                    if (receive.requestStatus == 0) {
                        if (!TextUtils.isEmpty(receive.dataHex) && receive.dataHex.length() >= 2) {
                            // Only the first two hex characters are kept, so a reply of "64ab"
                            // yields "64" for that MAC.
                            resultValue.put(bluetoothDevice.getMacAddress(), receive.dataHex.substring(0, 2));
                            callback.onResult(resultValue, 0, "");
                        } else {
                            callback.onResult(resultValue, 1, "getBattery data length error");
                        }
                    } else {
                        callback.onResult(resultValue, 1, "getBattery time out");
                    }
                }
            }
        });
    }

    /**
     * Answers at once with an empty map and code 0; nothing is sent to the device.
     */
    @Override
    public void getFirmwareVersion(String currentDeviceAddress, ZPBizCallbackHW.GetFirmwareVersionCallback callback) {
        if (callback != null) {
            callback.onResult(new ConcurrentHashMap<>(), 0, "");
        }
    }

    /**
     * Sends fe06 and matches the reply by the same id; on success the list holds only this
     * device's MAC.
     */
    @Override
    public void getRollingCode(final ZPBizCallbackHW.GetRollingCodeCallback callback) {
        ZPBTSendModel send = new ZPBTSendModel();
        String h = "fe06";
        send.dataHex = h;
        send.receiveId = h;
        send.bluetoothGatt = bluetoothGatt;
        send.characteristic = characteristic;
        send.deviceType = deviceType;
        deviceRT.sendCommandData(send, new ZPBTReceiveModel.OnCompleteHandler() {
            @Override
            public void onCompleteHandler(ZPBTReceiveModel receive) {
                BuilderLogger.appendAndLog(new StringBuilder("getRollingCode--result:"), receive.dataHex);
                if (callback != null) {
                    ArrayList<String> resultValue = new ArrayList<>();
                    if (receive.requestStatus == 0) {
                        // Needs at least three bytes. Chars 4-6 are parsed as a hex byte
                        // and must equal 1, so "fe0601" passes.
                        if (!TextUtils.isEmpty(receive.dataHex) && receive.dataHex.length() >= 6 &&
                                Integer.parseInt(receive.dataHex.substring(4, 6), 16) == 1) {
                            String currentDeviceAddress = bluetoothDevice.getMacAddress();
                            resultValue.add(currentDeviceAddress);
                            callback.onResult(resultValue, 0, "");
                        } else {
                            callback.onResult(resultValue, 1, "getRollingCode data error");
                        }
                    } else {
                        callback.onResult(resultValue, 1, "getRollingCode time out");
                    }
                }
            }
        });
    }

    /**
     * Prepares the firmware file through upgradeProgramNordic. Its ready callback then registers a
     * fresh progress listener and starts DFU on this device's MAC and name.
     */
    @Override
    public void startUpgradeFirmware(final ZPBizCallback.StartUpgradeFirmwareCallback callback, Map<String, String> firmwareInfoDict) {
        upgradeProgramNordic(this, callback, new OnReadyDataNordicListener() {
            @Override
            public void onReadyDataFinish(String start_filePath) {
                LogUtil.log("-onReadyDataFinish:" + start_filePath);
                // Registration comes before startUpdate, so the listener is already in place when
                // the update begins.
                ZPDfuUtils.getInstance().dfuProgressListener(ZPSDKManager.getInstance().getContext(), getDfuProgressListener(callback));
                ZPDfuUtils.getInstance().startUpdate(ZPSDKManager.getInstance().getContext(),
                        bluetoothDevice.getMacAddress(), bluetoothDevice.getDeviceName(), start_filePath);
            }
        });
    }
}
