/*
 * Manages Bluetooth LE links as one process-wide instance. init stores the application context and
 * adapter, startScanDevice runs a scan whose results are filtered by name in scanCallback, and
 * connect registers a per-address callback, arms a 5 s main-thread timeout and opens a GATT
 * client. From then on mGattCallback drives everything: state changes cancel the timeout, report
 * through connectArrayMap, close clients and broadcast disconnects, while notifications and reads
 * are hex-formatted and forwarded to ZPReceiveDispatch. Three concurrent maps keyed by device
 * address hold the shared state. init must come first, since mContext and mBluetoothAdapter are
 * set only there.
 */
package com.sellevio.sdk.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.sellevio.sdk.ZPConnectListeningManager;
import com.sellevio.sdk.helper.ZPReceiveDispatch;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.HexUtil;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZPCoreBluetoothGoogle {
    private Context mContext;
    /**
     * GATT clients by device address. connect adds an entry as soon as a client is opened and
     * STATE_CONNECTED adds it again. The timeout, a reconnect, disConnect and onDestroy remove
     * entries. getGattByAddress reads from it.
     */
    private Map<String, BluetoothGatt> gattArrayMap = new ConcurrentHashMap<String, BluetoothGatt>();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The scan listener and the name filter below are replaced on every startScanDevice call.
     * onScanResult reads them from the binder thread the scan reports on.
     */
    private ZPBluetoothService.ScanDeviceCallback scanDeviceCallback = null;
    private String scanFilterName = "";
    /**
     * Pending connect callbacks by address. While an entry exists, the public connect returns
     * early, so each address has at most one attempt. Success keeps the entry, so
     * onServicesDiscovered can pass it on and a later disconnect reaches it as connectFailed.
     * connectFailedCallbackCommon is the only place that removes entries.
     */
    private Map<String, ZPBluetoothService.ConnectDeviceCallback> connectArrayMap = new ConcurrentHashMap<String, ZPBluetoothService.ConnectDeviceCallback>();
    /**
     * Holds addresses whose disconnect was asked for through disConnect. Only the presence of an
     * entry is checked: it marks the next STATE_DISCONNECTED for that address as fromUser true,
     * and the entry is removed then.
     */
    private Map<String, ZPBluetoothService.DisconnectDeviceCallback> disconnectArrayMap = new ConcurrentHashMap<String, ZPBluetoothService.DisconnectDeviceCallback>();
    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a partly
     * built object.
     */
    private static volatile ZPCoreBluetoothGoogle instance = null;
    private ZPBluetoothService.OnBluetoothGoogleCallback bluetoothGoogleCallback = null;

    private ZPCoreBluetoothGoogle() {
        // Built on the main looper, so timeout runnables always run on the main thread, whichever
        // thread called connect.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The explicit null initialiser runs before the constructor body, so it does not undo the
     * assignment above.
     */
    private Handler handler = null;

    /**
     * postAtTime tags each timeout with address.intern(), and removeCallbacksAndMessages matches
     * that token by identity. Interning gives equal address strings the same instance, so only
     * this address's timer is removed.
     */
    private void cancelConnectTimeout(String address) {
        handler.removeCallbacksAndMessages(address.intern());
        LogUtil.log("蓝牙连接--cancelConnectTimeout");
    }

    /**
     * Reports failure with code 1 and then drops the entry, so the next connect for this address
     * is accepted. If there is no entry, nothing is called.
     */
    private void connectFailedCallbackCommon(String address, String msg) {
        if (connectArrayMap.get(address) != null) {
            connectArrayMap.get(address).connectFailed(1, msg);
        }
        connectArrayMap.remove(address);
    }

    public static ZPCoreBluetoothGoogle getInstance() {
        if (null == instance) {
            synchronized (ZPCoreBluetoothGoogle.class) {
                if (null == instance) {
                    instance = new ZPCoreBluetoothGoogle();
                }
            }
        }
        return instance;
    }


    /**
     * Scan results arrive here. Batch results are not handled beyond the superclass.
     */
    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.log("-scan--failed");
            if (scanDeviceCallback != null) {
                scanDeviceCallback.onFailed(errorCode, "onScanFailed");
            }
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            if (result != null && result.getDevice() != null && !TextUtils.isEmpty(result.getDevice().getName())) {
                final String name = result.getDevice().getName();
                if (!TextUtils.isEmpty(name)) {
                    if (scanFilterName.contains(name)) {
                        if (name.contains("ZP-") || name.contains("PONS Pan")) {
                            if (scanDeviceCallback != null) {
                                scanDeviceCallback.onSucceed(result);
                            }
                        }
                    }
                }
            }
        }
    };

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            //旧的api
        }
    };


    // Device connect call back
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Receives notifications. Empty or missing values are dropped. The listener gets the raw
        // characteristic first, and then ZPReceiveDispatch gets a map with the address, the hex
        // text and the service and characteristic UUIDs.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            byte[] valueBys = characteristic.getValue();
            if (valueBys == null || valueBys.length == 0)
                return;
            String returnString = HexUtil.formatHexString(valueBys);
            LogUtil.log("fw-收到:" + returnString + "," + "[" + gatt.getDevice().getName() + "],[" + gatt.getDevice().getAddress() + "]");
            if (bluetoothGoogleCallback != null) {
                bluetoothGoogleCallback.onCharacteristicChanged(gatt, characteristic);
            }
            Map<String, Object> datJson = new HashMap<String, Object>();
            datJson.put("deviceAddress", gatt.getDevice().getAddress());
            datJson.put("data", returnString);
            datJson.put("serviceUUID", characteristic.getService().getUuid().toString());
            datJson.put("characteristicUUID", characteristic.getUuid().toString());
            // Reads use the same four keys, so downstream code handles notifications and reads
            // alike.
            ZPReceiveDispatch.getInstance().onReceiveBTData(datJson);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            if (Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            LogUtil.log("-onCharacteristicRead:" + ByteUtil.toHexString(characteristic.getValue()));
            if (bluetoothGoogleCallback != null) {
                bluetoothGoogleCallback.onCharacteristicChanged(gatt, characteristic);
            }

            String dataN = HexUtil.formatHexString(characteristic.getValue());
            LogUtil.log("fw-收到-read:" + dataN + "," + "[" + gatt.getDevice().getName() + "]");

            Map<String, Object> datJson = new HashMap<String, Object>();
            datJson.put("deviceAddress", gatt.getDevice().getAddress());
            datJson.put("data", dataN);
            datJson.put("serviceUUID", characteristic.getService().getUuid().toString());
            datJson.put("characteristicUUID", characteristic.getUuid().toString());
            ZPReceiveDispatch.getInstance().onReceiveBTData(datJson);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            final String address = gatt.getDevice().getAddress();
            Log.e("zpble", "onConnectionStateChange-status:" + status + ",newState:" + newState + ",address=" + address + ",name=[" + gatt.getDevice().getName() + "]");
            LogUtil.log("蓝牙连接---onConnectionStateChange");
            cancelConnectTimeout(address);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.e("zpble", "connect succeed:");
                gattArrayMap.put(address, gatt);
                if (connectArrayMap.get(address) != null) {
                    // callback to connectDevice
                    connectArrayMap.get(address).connectSucceed(address);
                }
                // Discovery starts only after the success callback, so the caller learns of the
                // link before onServicesDiscovered hands it the client.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                onDisConnected(gatt, address);
                Log.e("zpble", " disconnect ");
                String msg = "disconnect 断开连接";
                // This runs after an established link drops too, so a caller that saw
                // connectSucceed later gets connectFailed with this message.
                connectFailedCallbackCommon(address, msg);
                if (disconnectArrayMap.get(address) != null) {
                    Log.e("zpble", " 主动断开连接 disconnect ---yes");
                    disconnectArrayMap.remove(address);
                    //App disconnect
                    Intent intentReceiver = new Intent("com.sellevio.ACTION_RECEIVER_BT_DISCONNECT");
                    intentReceiver.putExtra("deviceAddress", address);
                    intentReceiver.putExtra("fromUser", true);
                    // setPackage limits the broadcast to this app's own receivers. The same intent
                    // also goes to ZPConnectListeningManager directly.
                    intentReceiver.setPackage(mContext.getPackageName());
                    ZPConnectListeningManager.getInstance().onDisConnectDeviceEntry(intentReceiver);
                    mContext.sendBroadcast(intentReceiver);
                } else {
                    Log.e("zpble", " 主动断开连接 disconnect ---no ");
                    //System disconnect
                    Intent intentReceiver = new Intent("com.sellevio.ACTION_RECEIVER_BT_DISCONNECT");
                    intentReceiver.putExtra("deviceAddress", address);
                    intentReceiver.putExtra("fromUser", false);
                    intentReceiver.setPackage(mContext.getPackageName());
                    ZPConnectListeningManager.getInstance().onDisConnectDeviceEntry(intentReceiver);
                    mContext.sendBroadcast(intentReceiver);
                }

            } else {
                onDisConnected(gatt, address);
                String msg = "connectFailed--status--newState:" + status + ",+" + newState;
                connectFailedCallbackCommon(address, msg);
            }

        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            LogUtil.log("onDescriptorWrite-status:" + status + ",gatt.getDevice().getName():" + gatt.getDevice().getName());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (bluetoothGoogleCallback != null) {
                    bluetoothGoogleCallback.onDescriptorWrite(gatt, descriptor, status);
                }
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            LogUtil.log("onServicesDiscovered:" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final String address = gatt.getDevice().getAddress();
                if (bluetoothGoogleCallback != null) {
                    bluetoothGoogleCallback.onDiscoverServicesN(gatt, connectArrayMap.get(address));
                }
            }
        }
    };

    /**
     * initBluetooth
     */
    private void initBluetooth(Context context) {
        // A disabled adapter is only logged here. isBluetoothEnabled checks again on each connect,
        // so turning Bluetooth on later is enough.
        BluetoothManager bluetoothManager =
                (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is enabled.
        if (!mBluetoothAdapter.isEnabled()) {
            LogUtil.log("蓝牙没开启");
        }
    }

    public void init(Context context) {
        // The application context is kept so this long-lived instance holds no Activity. mContext
        // is needed by every permission check.
        mContext = context.getApplicationContext();
        initBluetooth(context);
    }


    /**
     * Is bluetooth enabled
     *
     * @return true if enabled
     */
    private boolean isBluetoothEnabled() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * Callback scan the peripheral device result.
     *
     * @param scanFilterName       scan name
     * @param scanDeviceCallback   scan result
     */
    public void startScanDevice(String scanFilterName, ZPBluetoothService.ScanDeviceCallback scanDeviceCallback) {
        // The filter and listener are stored before any check, so they take effect even when no
        // scan starts. On API 31 and above, a missing SCAN, CONNECT or ADVERTISE permission
        // returns silently without calling onFailed.
        this.scanFilterName = scanFilterName;
        this.scanDeviceCallback = scanDeviceCallback;
        if (mBluetoothAdapter != null && scanCallback != null) {
            if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                LogUtil.log("startScanDevice--startScan");
                ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build();
                List<ScanFilter> scanFilters = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= 31) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_ADVERTISE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                // A null filter list makes the scanner report every advertiser, and onScanResult
                // does all the name filtering. Balanced mode trades latency against power.
                mBluetoothAdapter.getBluetoothLeScanner().startScan(null, scanSettings, scanCallback);
            }
        }
    }

    /**
     * Stop scan peripheral device
     */
    public void stopScanDevice() {
        // getBluetoothLeScanner returns null while Bluetooth is off. The resulting exception is
        // caught and printed, so stopping a scan never throws.
        try {
            if (mBluetoothAdapter != null && scanCallback != null) {
                if (Build.VERSION.SDK_INT >= 31) {
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Arms the 5 s timeout for one address. When it fires, it closes and removes the client that
     * connect stored and fails the pending callback.
     */
    private void startConnectTimer(final String address) {
        // Each call posts its own runnable, tagged with its address so it is cancelled alone.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.log("蓝牙连接--超时");
                // The GATT client the connect opened is closed, so the attempt ends with the failure.
                BluetoothGatt bluetoothGatt = gattArrayMap.remove(address);
                if (bluetoothGatt != null) {
                    bluetoothGatt.close();
                }
                connectFailedCallbackCommon(address, "Connect time out exception occurred!");
                cancelConnectTimeout(address);
            }
        };
        // The timeout is 5000 ms (5 s). If onConnectionStateChange for this address arrives first,
        // it cancels the timer.
        handler.postAtTime(runnable, address.intern(), SystemClock.uptimeMillis() + 5000);
        LogUtil.log("蓝牙连接--开始");
    }

    /**
     * Connect to the peripheral device at the given address, unless a connect
     * to that address is already pending.
     *
     * @param address            Peripheral address
     * @param connectDeviceCallback connect result callback
     */
    public synchronized void connect(String address, ZPBluetoothService.ConnectDeviceCallback connectDeviceCallback) {
        if (!isBluetoothEnabled()) {
            if (connectDeviceCallback != null) {
                connectDeviceCallback.connectFailed(1, "Bluetooth not enable!");
            }
            return;
        }
        if (connectArrayMap.get(address) != null) {
            LogUtil.e("去连接--connectDevice--已存在--返回");
            return;
        }
        connectArrayMap.put(address, connectDeviceCallback);
        connect(address);
    }

    /**
     * Connect peripheral device.
     *
     * @param address device address
     */
    private void connect(final String address) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                connectFailedCallbackCommon(address, "Bluetooth connect permission not granted!");
                return;
            }
        }
        // A client already stored for this address is closed first, so each address holds at most
        // one client.
        BluetoothGatt bluetoothGatt = gattArrayMap.get(address);
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            gattArrayMap.remove(address);
        }
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            connectFailedCallbackCommon(address, "Not Found Device Exception Occurred!");
            return;
        }
        // The timer is armed before connectGatt, so the timeout also covers that call.
        startConnectTimer(address);
        BluetoothGatt mBluetoothGatt = null;
        LogUtil.e("zpble---connect---mGattCallback");
        // autoConnect false asks for a direct connection attempt. On API 23 and above,
        // TRANSPORT_LE forces LE for dual-mode devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        }

        // A null GATT means the connect never started, so the timer is cancelled at once instead
        // of firing 5 s later. Otherwise the GATT is held, so a timeout or a new connect closes it.
        if (mBluetoothGatt == null) {
            connectFailedCallbackCommon(address, "GATT connect exception occurred!");
            cancelConnectTimeout(address);
        } else {
            gattArrayMap.put(address, mBluetoothGatt);
        }
    }

    /**
     * The request is recorded before the client lookup, so the next STATE_DISCONNECTED counts as
     * user-initiated even when no client is held. The client is removed from the map but not
     * closed here: onDisConnected closes it when the state change arrives. The callback must be
     * non-null for the same ConcurrentHashMap reason as in connect.
     */
    public void disConnect(String address, ZPBluetoothService.DisconnectDeviceCallback disconnectDeviceCallback) {
        disconnectArrayMap.put(address, disconnectDeviceCallback);
        BluetoothGatt bluetoothGatt = gattArrayMap.get(address);
        if (bluetoothGatt != null) {
            if (Build.VERSION.SDK_INT >= 31) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            bluetoothGatt.disconnect();
            gattArrayMap.remove(address);
        }
    }


    /**
     * Returns null when no client is held. It can also return a client that is still connecting,
     * because connect stores one before the link is up.
     */
    public BluetoothGatt getGattByAddress(String address) {
        return gattArrayMap.get(address);
    }

    /**
     * Closing releases the client's resources in the stack. Afterwards the same object cannot
     * reconnect, so connect always opens a new one.
     */
    private void onDisConnected(BluetoothGatt bluetoothGatt, String address) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
        }
    }

    /**
     * Closes every held client and clears the client and connect-callback maps. Exceptions are
     * caught and printed.
     */
    public void onDestroy() {
        try {
            for (String address : gattArrayMap.keySet()) {
                BluetoothGatt bluetoothGatt = gattArrayMap.get(address);
                if (bluetoothGatt != null) {
                    if (Build.VERSION.SDK_INT >= 31) {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                    }
                    bluetoothGatt.close();
                }
            }
            gattArrayMap.clear();
            connectArrayMap.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Set bluetooth automatic connect callback
     *
     * @param bluetoothGoogleCallback
     */
    public void setOnBluetoothGoogleCallback(ZPBluetoothService.OnBluetoothGoogleCallback bluetoothGoogleCallback) {
        // Only one listener is kept. Setting another replaces it, and null turns the forwarding
        // off.
        this.bluetoothGoogleCallback = bluetoothGoogleCallback;
    }

    /**
     * Send data to the peripheral device.
     *
     * @param map holds "bluetoothGatt", "characteristic" and "data" (hex data)
     */
    public synchronized void writeDataToDevice(Map<String, Object> map) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (map == null || map.isEmpty()) return;
        BluetoothGatt bluetoothGatt = (BluetoothGatt) map.get("bluetoothGatt");
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) map.get("characteristic");
        String data = (String) map.get("data");
        if (bluetoothGatt == null || characteristic == null || data == null) {
            LogUtil.log("bluetoothGatt==null||characteristic==null||data==null");
            return;
        }
        LogUtil.log("fw--发送:" + data + "," + "[" + bluetoothGatt.getDevice().getName() + "]," + "[" + bluetoothGatt.getDevice().getAddress() + "]," + characteristic.getUuid().toString());
        // Set hex value and send to device.
        characteristic.setValue(HexUtil.hexStringToBytes(data));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Despite the name, this issues a read, and only when the characteristic's PROPERTY_READ bit
     * is set. For example, properties 0x12 (READ | NOTIFY) give 0x12 & 0x02 = 2, so the read runs.
     * The value arrives later through onCharacteristicRead and the dispatcher. "data" is not used.
     */
    public synchronized void writeDataToDeviceBattery(Map<String, Object> map) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (map == null || map.isEmpty()) return;
        BluetoothGatt bluetoothGatt = (BluetoothGatt) map.get("bluetoothGatt");
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) map.get("characteristic");
        if (bluetoothGatt == null || characteristic == null) {
            LogUtil.log("bluetoothGatt==null||characteristic==null");
            return;
        }
        final int charaProp = characteristic.getProperties();
        if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
            LogUtil.log("fw--发送--电量:" + "[" + bluetoothGatt.getDevice().getName() + "]," + "[" + bluetoothGatt.getDevice().getAddress() + "]," + characteristic.getUuid().toString());
            boolean result = bluetoothGatt.readCharacteristic(characteristic);
            LogUtil.log("readCharacteristic--result:" + result);
        } else {
            LogUtil.log("fw--发送--电量--read--failed");
        }
    }

    /**
     * Same steps as writeDataToDevice, with its own log text that leaves out the characteristic
     * UUID.
     */
    public synchronized void writeDataToDeviceMotor(Map<String, Object> map) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (map == null || map.isEmpty()) return;
        BluetoothGatt bluetoothGatt = (BluetoothGatt) map.get("bluetoothGatt");
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) map.get("characteristic");
        String data = (String) map.get("data");
        if (bluetoothGatt == null || characteristic == null || data == null) {
            LogUtil.log("bluetoothGatt==null||characteristic==null||data==null");
            return;
        }
        LogUtil.log("fw--motor-发送:" + data + "," + "[" + bluetoothGatt.getDevice().getName() + "]," + "[" + bluetoothGatt.getDevice().getAddress() + "]");
        // Set hex value and send to device.
        characteristic.setValue(HexUtil.hexStringToBytes(data));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        bluetoothGatt.writeCharacteristic(characteristic);
    }

    /**
     * Same steps as writeDataToDevice, but it logs the result of writeCharacteristic, which is
     * false when the stack could not queue the write, for instance while another GATT operation is
     * still in flight.
     */
    public synchronized void writeDataToDeviceSyncDevice(Map<String, Object> map) {
        if (Build.VERSION.SDK_INT >= 31) {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        if (map == null || map.isEmpty()) return;
        BluetoothGatt bluetoothGatt = (BluetoothGatt) map.get("bluetoothGatt");
        BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) map.get("characteristic");
        String data = (String) map.get("data");
        if (bluetoothGatt == null || characteristic == null || data == null) {
            LogUtil.log("bluetoothGatt==null||characteristic==null||data==null");
            return;
        }
        LogUtil.log("fw---发送--SyncDevice:" + data + "," + "[" + bluetoothGatt.getDevice().getName() + "]," + "[" + bluetoothGatt.getDevice().getAddress() + "]");
        // Set hex value and send to device.
        characteristic.setValue(HexUtil.hexStringToBytes(data));
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        boolean result = bluetoothGatt.writeCharacteristic(characteristic);
        LogUtil.log("fw--写入--SyncDevice-success:" + result);
    }
}
