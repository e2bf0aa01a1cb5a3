/*
 * Wraps the ZPCoreBluetoothGoogle singleton as a layer for scanning, connecting and notification
 * setup. scanWithDeviceType builds a name-to-details table from the device-list JSON, starts a
 * scan, and stores each result by address in scanDevicesMap. connectDevice accepts only addresses
 * found that way, holds the device in connectingDevices and, on success, hands an Intent to
 * ZPConnectListeningManager. The callback registered in init handles service discovery: it binds
 * the write and battery characteristics on the device held in connectHWDevicesDict, then a worker
 * thread enables notifications and waits on descriptorCountComplete, which onDescriptorWrite
 * clears. init is expected to run before the others, since it stores the context and registers
 * that callback.
 */
package com.sellevio.sdk.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.listener.ZPDeviceManagerCallback;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.model.server.DeviceListData;
import com.sellevio.sdk.model.server.DeviceListModel;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.util.CommonTool;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ZPBluetoothService {

    private String UUIDService;
    private BluetoothGatt bluetoothGatt;
    /**
     * Application context set by init; the API 31+ permission checks in the discovery worker and
     * in scan results read it, so init has to run before those paths.
     */
    private Context context;
    /**
     * Maps a device-list name to a three-element array {image URL, id as text, ZPDeviceType
     * ordinal as text}, rebuilt on every scanWithDeviceType call.
     */
    private HashMap<String, String[]> name2XMapping = new HashMap<>();
    /**
     * Scan results keyed by MAC address; connectDevice refuses any address that is not in this
     * map.
     */
    private HashMap<String, ZPBluetoothDevice> scanDevicesMap = new HashMap<>();
    /**
     * Devices between connectDevice and connectSucceed, keyed by address; an entry is removed on
     * failure or once it has been handed to ZPConnectListeningManager.
     */
    private HashMap<String, ZPBluetoothDevice> connectingDevices = new HashMap<>();
    /**
     * Core singleton taken once in the constructor; every scan, connect and disconnect call in
     * this class goes through it.
     */
    private final ZPCoreBluetoothGoogle bluetooth;

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile ZPBluetoothService instance;

    private ZPBluetoothService() {
        bluetooth = ZPCoreBluetoothGoogle.getInstance();
    }

    /**
     * Dropping old results means an address found by an earlier scan must be found again before
     * connectDevice will accept it.
     */
    private void clearScanFilter() {
        scanDevicesMap.clear();
    }

    public static ZPBluetoothService getInstance() {
        if (instance == null) {
            synchronized (ZPBluetoothService.class) {
                if (instance == null) {
                    instance = new ZPBluetoothService();
                }
            }
        }
        return instance;
    }

    /**
     * Resetting the counter also lets a discovery worker that is still polling leave its wait loop
     * on its next check.
     */
    public void close() {
        if (bluetooth != null) {
            bluetooth.onDestroy();
        }
        descriptorCountComplete = 0;
    }

    /**
     * 连接设备
     */
    public void connectDevice(String address, ZPDeviceManagerCallback.DeviceConnectCallback connectCallback) {
        // The log lookup returns null for an address that was not scanned, so it is safe before
        // the checks below.
        LogUtil.e("去连接--connectDevice:" + address + ",scanDevice:" + scanDevicesMap.get(address));
        if (TextUtils.isEmpty(address)) {
            if (connectCallback != null) {
                // Error code 1 covers both precondition failures (empty address, address not
                // scanned); neither one reaches the core.
                connectCallback.connectFailed(1, "设备address 为空");
            }
            return;
        }
        if (!scanDevicesMap.containsKey(address)) {
            if (connectCallback != null) {
                connectCallback.connectFailed(1, "没有扫描到设备");
            }
            return;
        }
        // The scanned record is parked here so connectSucceed can still find it, even though the
        // core only reports an address.
        connectingDevices.put(address, scanDevicesMap.get(address));
        bluetooth.connect(address, new ConnectDeviceCallback() {
            @Override
            public void connectComplete(String deviceAddres) {
                // The core forwards connectComplete through onDiscoverServicesN, so it fires after
                // the notification setup in the init callback has finished or timed out.
                if (connectCallback != null) {
                    connectCallback.connectComplete(deviceAddres);
                }
            }

            @Override
            public void connectFailed(int errorCode, String errorInfo) {
                connectingDevices.remove(address);
                if (connectCallback != null) {
                    connectCallback.connectFailed(errorCode, errorInfo);
                }
            }

            @Override
            public void connectSucceed(String deviceAddres) {
                ZPBluetoothDevice bluetoothDevice = connectingDevices.get(deviceAddres);
                if (bluetoothDevice == null) {
                    if (connectCallback != null) {
                        // Code 2 means the address was no longer in connectingDevices, for example
                        // because it was removed after a failure.
                        connectCallback.connectFailed(2, "connectingDevices null");
                    }
                    return;
                }
                if (bluetoothDevice.getDeviceName().startsWith("ZP-Micro2 Module")) {
                }

                // The Intent is not broadcast: it carries the host app's package, address and
                // device record and is passed straight to onConnectDeviceEntry. Because putExtra
                // is given an object, ZPBluetoothDevice has to be Parcelable or Serializable.
                Intent intent = new Intent("com.sellevio.zp.ACTION_RECEIVER_BT_CONNECT");
                intent.setPackage(ZPCentralManager.getInstance().getContext().getPackageName());
                intent.putExtra("deviceAddress", deviceAddres);
                intent.putExtra("deviceInfo", bluetoothDevice);
                ZPConnectListeningManager.getInstance().onConnectDeviceEntry(intent);

                connectingDevices.remove(deviceAddres);

                if (connectCallback != null) {
                    connectCallback.connectSucceed(deviceAddres);
                }
            }
        });
    }

    /**
     * 断开连接设备
     */
    public void disconnectDevice(String address) {
        // The result is only logged: no caller callback exists, and connectingDevices and
        // scanDevicesMap are left unchanged.
        bluetooth.disConnect(address, new DisconnectDeviceCallback() {
            @Override
            public void onFailed(int e, String errorInfo) {
                LogUtil.log("connectDevice--断开失败：" + e + "," + errorInfo);
            }

            @Override
            public void onSucceed(String deviceAddres) {
                LogUtil.log("connectDevice--断开成功");
            }
        });
    }

    /**
     * Connection stages reported by the core: connectSucceed on link-up, and connectComplete after
     * the discovery worker finishes.
     */
    public interface ConnectDeviceCallback {

        void connectComplete(String deviceAddres);

        void connectFailed(int errorCode, String errorInfo);

        void connectSucceed(String deviceAddres);
    }

    public interface DisconnectDeviceCallback {

        void onSucceed(String deviceAddres);

        void onFailed(int errorCode, String errorInfo);
    }

    /**
     * Receives the raw ScanResult; scanWithDeviceType turns each one into a ZPBluetoothDevice.
     */
    public interface ScanDeviceCallback {

        void onSucceed(ScanResult deviceAddres);

        void onFailed(int errorCode, String errorInfo);
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (bluetooth != null) {
            bluetooth.init(context.getApplicationContext());
        }

        // Clearing both maps on re-init drops any scan results and pending connects from an
        // earlier session.
        scanDevicesMap.clear();
        connectingDevices.clear();
        // This is the only callback registered with the core here; only onDiscoverServicesN and
        // onDescriptorWrite have behaviour.
        bluetooth.setOnBluetoothGoogleCallback(new OnBluetoothGoogleCallback() {
            @Override
            public void onDiscoverServices(BluetoothGatt gatt) {

            }

            @Override
            public void onDiscoverServicesN(BluetoothGatt gatt, ConnectDeviceCallback connectDeviceCallback) {
                // 查找蓝牙地址对应的外设对象
                String deviceAddress = gatt.getDevice().getAddress();
                // The device object must already be in connectHWDevicesDict, which
                // onConnectDeviceEntry is expected to fill during connectSucceed; if it is
                // missing, nothing is bound and connectComplete never fires.
                ZPBaseTypeDevice device = ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(deviceAddress);
                if (device == null || TextUtils.isEmpty(deviceAddress)) {
                    LogUtil.log("onDiscoverServices--error");
                    return;
                }
                LogUtil.log("onDiscoverServices");
                for (BluetoothGattService gattService : gatt.getServices()) {
                    // Service and characteristic UUIDs are lowercased and compared with equals, so
                    // the UUID strings on the device object must be stored in lowercase or they
                    // never match.
                    String uuidStr = gattService.getUuid().toString().toLowerCase();
                    LogUtil.log("onDiscoverServices--0");
                    if (uuidStr.equals(device.uuidService)) {
                        LogUtil.log("onDiscoverServices--1:" + uuidStr);
                        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                            String uuidC = gattCharacteristic.getUuid().toString().toLowerCase();
                            LogUtil.log("onDiscoverServices--2:" + device.uuidWrite);
                            if (uuidC.equals(device.uuidWrite)) {
                                device.characteristic = gattCharacteristic;
                            }
                            // Each characteristic is checked against both write UUIDs, so one
                            // characteristic can fill characteristic and characteristic2 when the
                            // two UUIDs are equal.
                            if (uuidC.equals(device.uuidWrite2)) {
                                device.characteristic2 = gattCharacteristic;
                            }
                        }
                    }

                    // This check is independent of the main-service branch, so a battery UUID
                    // equal to uuidService lets both branches bind from the same service.
                    if (!TextUtils.isEmpty(device.uuidServiceBattery) && uuidStr.equals(device.uuidServiceBattery)) {

                        for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                            String uuidC = gattCharacteristic.getUuid().toString().toLowerCase();
                            if (uuidC.equals(device.uuidWriteBattery)) {
                                device.characteristicBattery = gattCharacteristic;

                                device.bluetoothGattBattery = gatt;
                            }
                        }
                    }
                }
                // The wait below sleeps in 30 ms steps, for up to 5 seconds per characteristic, so
                // it runs on its own thread instead of the thread that delivered this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= 31) {
                            // Without BLUETOOTH_CONNECT on API 31+ the worker returns at once: no
                            // notifications are enabled and connectComplete is never called.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                                return;
                            }
                        }
                        for (BluetoothGattService gattService : gatt.getServices()) {
                            String uuidStr = gattService.getUuid().toString().toLowerCase();
                            LogUtil.log("onDiscoverServices-notify--0");
                            if (uuidStr.equals(device.uuidService)) {
                                LogUtil.log("onDiscoverServices-notify-1:" + uuidStr);
                                for (BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                                    String uuidC = gattCharacteristic.getUuid().toString().toLowerCase();
                                    if (!TextUtils.isEmpty(device.uuidNotify)) {
                                        if (uuidC.equals(device.uuidNotify)) {
                                            gatt.setCharacteristicNotification(gattCharacteristic, true);
                                            // The counter is set to the number of descriptors, but
                                            // the first onDescriptorWrite sets it straight to 0.
                                            // With 2 descriptors, for example, the wait ends after
                                            // the first write acknowledgement, not the second.
                                            descriptorCountComplete = gattCharacteristic.getDescriptors().size();
                                            LogUtil.log("descriptorCount:" + descriptorCountComplete);
                                            for (BluetoothGattDescriptor descriptor : gattCharacteristic.getDescriptors()) {
                                                LogUtil.log("descriptor-1：" + descriptor.getUuid().toString());
                                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                                gatt.writeDescriptor(descriptor);

                                            }
                                            // wait until onDescriptorWrite resets the counter, at most 5 seconds
                                            long sT = System.currentTimeMillis();
                                            while (descriptorCountComplete > 0) {
                                                if (System.currentTimeMillis() - sT >= 5000) {
                                                    descriptorCountComplete = 0;
                                                    break;
                                                }
                                                try {
                                                    Thread.sleep(30);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                LogUtil.log("descriptorCount-onDescriptors-loop");
                                            }
                                            LogUtil.log("descriptorCount-onDescriptors:" + descriptorCountComplete);
                                            // Only the first characteristic that matches
                                            // uuidNotify is set up; the rest of that service's
                                            // characteristics are skipped.
                                            break;
                                        }
                                    } else {
                                        // With no uuidNotify configured, notifications are enabled
                                        // on every characteristic of the main service in turn, and
                                        // each one gets its own wait of up to 5 seconds.
                                        gatt.setCharacteristicNotification(gattCharacteristic, true);
                                        descriptorCountComplete = gattCharacteristic.getDescriptors().size();
                                        LogUtil.log("descriptorCount-m2:" + descriptorCountComplete);
                                        for (BluetoothGattDescriptor descriptor : gattCharacteristic.getDescriptors()) {
                                            LogUtil.log("descriptor-m2-1：" + descriptor.getUuid().toString());
                                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                            gatt.writeDescriptor(descriptor);

                                        }
                                        long sT = System.currentTimeMillis();
                                        while (descriptorCountComplete > 0) {
                                            if (System.currentTimeMillis() - sT >= 5000) {
                                                descriptorCountComplete = 0;
                                                break;
                                            }
                                            try {
                                                Thread.sleep(30);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                            LogUtil.log("descriptorCount-onDescriptors-m2-loop");
                                        }
                                        LogUtil.log("descriptorCount-onDescriptors--m2:" + descriptorCountComplete);
                                    }

                                }
                            }
                        }

                        LogUtil.log("descriptorCount-onDescriptors--complete:" + descriptorCountComplete);
                        // Called whether the waits ended through onDescriptorWrite or through the
                        // 5 second cutoff, so a timeout does not fail the connection.
                        if (connectDeviceCallback != null) {
                            connectDeviceCallback.connectComplete(deviceAddress);
                        }
                    }
                }).start();
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                // Sets the counter to zero instead of decrementing it, so any single descriptor
                // acknowledgement releases the waiting worker.
                descriptorCountComplete = 0;
                LogUtil.log("onDescriptorWrite");
            }
        });
    }

    /**
     * volatile because the GATT callback thread writes it while the discovery worker polls it in a
     * loop.
     */
    private volatile int descriptorCountComplete = 0;

    @SuppressLint("MissingPermission")
    public void scanWithDeviceType(ZPDeviceType deviceType, ZPDeviceManagerCallback.DeviceScanCallback deviceCallback) {
        name2XMapping.clear();
        clearScanFilter();
        // If the JSON parses to null or has no data entries, the method returns without scanning
        // and without calling deviceCallback.
        String devicelist = ZPDefine.getInstance().getDeviceList();
        DeviceListModel deviceListModel = JSON.parseObject(devicelist, DeviceListModel.class);
        if (deviceListModel == null) {
            return;
        }
        List<DeviceListData> dataList = deviceListModel.getData();
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // ZPDeviceTypeNone admits entries of all four known type labels and stores each one's own
        // ordinal; entries with any other label are skipped.
        if (deviceType == ZPDeviceType.ZPDeviceTypeNone) {
            HashMap<String, ZPDeviceType> typeMap = new HashMap<>();
            typeMap.put("滑轨", ZPDeviceType.ZPDeviceTypeSlider);
            typeMap.put("云台", ZPDeviceType.ZPDeviceTypePan);
            typeMap.put("跟焦器", ZPDeviceType.ZPDeviceTypeFollow);
            typeMap.put("同步器", ZPDeviceType.ZPDeviceTypeSynchronize);
            for (DeviceListData deviceListData : dataList) {
                ZPDeviceType typeInteger = typeMap.get(deviceListData.getDtDevType());
                if (typeInteger == null) {
                    continue;
                }
                String[] values = new String[]{
                        deviceListData.getDevImg(),
                        deviceListData.getId() + "",
                        typeInteger.ordinal() + "",
                };
                // A repeated device name overwrites the earlier entry, so the last matching list
                // entry wins.
                name2XMapping.put(deviceListData.getDevName(), values);
            }
        } else {
            // For a specific type, only entries whose label matches that type are kept, and every
            // entry stores the requested type's ordinal.
            HashMap<ZPDeviceType, String> typeMap = new HashMap<>();
            typeMap.put(ZPDeviceType.ZPDeviceTypeSlider, "滑轨");
            typeMap.put(ZPDeviceType.ZPDeviceTypePan, "云台");
            typeMap.put(ZPDeviceType.ZPDeviceTypeFollow, "跟焦器");
            typeMap.put(ZPDeviceType.ZPDeviceTypeSynchronize, "同步器");
            String typeInteger = typeMap.get(deviceType);
            if (TextUtils.isEmpty(typeInteger)) {
                LogUtil.log("-typeInteger==null");
                // A type outside the four mapped ones, for example one added to the enum later,
                // ends the scan here without any callback.
                return;
            }
            for (DeviceListData deviceListData : dataList) {
                if (typeInteger.equals(deviceListData.getDtDevType())) {
                    String[] values = new String[]{
                            deviceListData.getDevImg(),
                            deviceListData.getId() + "",
                            deviceType.ordinal() + "",
                    };
                    name2XMapping.put(deviceListData.getDevName(), values);
                }
            }
        }
        // The names are joined with no separator, in HashMap iteration order, which is
        // unspecified. For example, names A and B give "AB" or "BA".
        StringBuilder sb = new StringBuilder();
        Set<String> keySet = name2XMapping.keySet();
        for (String str : keySet) {
            sb.append(str);
        }
        LogUtil.log("sb:" + sb.toString());
        if (bluetooth == null) {
            LogUtil.e("bluetooth==null");
            getInstance();
            return;
        }
        // The joined name string is passed to the core together with a callback that turns each
        // ScanResult into a ZPBluetoothDevice.
        bluetooth.startScanDevice(sb.toString(), new ScanDeviceCallback() {
            @Override
            public void onSucceed(ScanResult bluetoothDevice) {
                if (Build.VERSION.SDK_INT >= 31) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                if (deviceCallback != null) {
                    BluetoothDevice data = bluetoothDevice.getDevice();
                    String deviceAddres = data.getAddress();
                    ZPBluetoothDevice device = new ZPBluetoothDevice();
                    // The scan-record name is preferred when a record exists; otherwise the cached
                    // BluetoothDevice name is used.
                    device.setDeviceName(bluetoothDevice.getScanRecord() != null ? bluetoothDevice.getScanRecord().getDeviceName() : data.getName());
                    // The table lookup uses the BluetoothDevice name, not the scan-record name set
                    // just above, so the two must agree for image, id and type to be filled.
                    String[] mapping = name2XMapping.get(data.getName());
                    if (deviceType == ZPDeviceType.ZPDeviceTypeNone) {
                        try {
                            // A missing mapping parses "" and throws, and an out-of-range ordinal
                            // also throws; both are caught and leave the type as ZPDeviceTypeNone.
                            // For example, mapping[2] of "1" selects ZPDeviceType.values()[1].
                            int index = Integer.parseInt(mapping != null ? mapping[2] : "");
                            ZPDeviceType type = ZPDeviceType.values()[index];

                            device.setDeviceType(type);
                        } catch (Exception e) {
                            e.printStackTrace();
                            device.setDeviceType(deviceType);
                        }
                    } else {
                        device.setDeviceType(deviceType);
                    }
                    device.setImageUrl(mapping != null ? mapping[0] : "");
                    if (bluetoothDevice.getScanRecord() != null) {
                        // The version is only set when a scan record exists; it is computed from
                        // the raw advertisement bytes and the address.
                        device.setVersion(CommonTool.getDeviceVersion(0, bluetoothDevice.getScanRecord().getBytes(), data.getAddress()));
                    }
                    device.setMacAddress(data.getAddress());
                    device.setID(mapping != null ? mapping[1] : "");
                    // Recording the result here is what lets connectDevice accept this address
                    // later; a repeat advertisement replaces the earlier entry.
                    scanDevicesMap.put(deviceAddres, device);

                    List<ZPBluetoothDevice> list = new ArrayList<>();
                    list.add(device);
                    // Each result is reported on its own as a one-element list, so callers receive
                    // repeat callbacks as the same device is seen again.
                    deviceCallback.onSucceed(list);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                if (deviceCallback != null) {
                    deviceCallback.onFailed(errorCode, errorInfo);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void startScan() {
        // Results from this scan do not reach scanDevicesMap, so devices found only this way
        // cannot be passed to connectDevice.
        bluetooth.startScanDevice("", null);
    }

    @SuppressLint("MissingPermission")
    public void stopScan() {
        if (bluetooth != null) {
            bluetooth.stopScanDevice();
        }
    }

    /**
     * Events the core forwards to this service; onDiscoverServicesN also carries the
     * ConnectDeviceCallback, whose connectComplete must be called once setup ends.
     */
    public interface OnBluetoothGoogleCallback {
        void onDiscoverServices(BluetoothGatt gatt);

        void onDiscoverServicesN(BluetoothGatt gatt, ConnectDeviceCallback connectDeviceCallback);

        void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);

        void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status);
    }
}
