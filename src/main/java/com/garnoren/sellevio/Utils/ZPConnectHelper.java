/*
 * Keeps app-wide Bluetooth connection state on top of the SDK's connect manager. It holds scan
 * results keyed by MAC address, devices in mid-connection, and connected devices in two parallel
 * lists: the raw SDK devices and the app models. Scans fill the scan map, and connectDevice goes
 * ahead only for addresses in that map. The SDK's connectComplete callback then moves the device
 * from connectingDevices into both connected lists and notifies ZPBluetoothStateHelper.
 * Disconnects arrive from disconnectDevice or from a broadcast, and both run updateDisconnect; a
 * broadcast not caused by the user also queues a reconnect unless the helper is closing, the
 * address is in upDownPans, or the connect page is showing. init must run before broadcasts are
 * received and before close, which unregisters the receiver through mContext and drops the
 * singleton.
 */
package com.garnoren.sellevio.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.garnoren.sellevio.Bluetooth.BtDisconnectModel;
import com.garnoren.sellevio.Bluetooth.BtDisconnectQueue;
import com.garnoren.sellevio.Model.BleDeviceModel;
import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.helper.ZPReceiverHelper;
import com.garnoren.sellevio.listener.ZPDeviceActionCallback;
import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;
import com.sellevio.sdk.ZPConnectManager;
import com.sellevio.sdk.listener.ZPDeviceManagerCallback;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPDeviceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZPConnectHelper {
    private Context mContext;
    private static ZPConnectHelper sInstance;
    public boolean isClosingDevice = false;  //判断设备是否正在关机，如果关机，断开不需要进入重连环节
    /**
     * Addresses whose unrequested disconnect must not queue a reconnect; addUpDownPans keeps each
     * address at most once, and an address is removed when that device completes a connection.
     */
    private List<String> upDownPans = new ArrayList<>();

    private ZPConnectHelper() {

    }

    public static ZPConnectHelper getInstance() {
        // Checks once outside the lock so later calls skip synchronization, and again inside so
        // two threads racing on first use build only one instance.
        if (sInstance == null) {
            synchronized (ZPConnectHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPConnectHelper();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // an activity, and close unregisters from the same context the receiver was registered on.
        mContext = context.getApplicationContext();
        isClosingDevice = false;
        // Only scan results from a previous session are dropped here; the connected lists and
        // connectingDevices are left as they are.
        scanDevicesMap.clear();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellevio.ACTION_RECEIVER_BT_DISCONNECT");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {   //安卓13
            //接收广播受保护，不导出
            mContext.registerReceiver(broadcastReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(broadcastReceiver, intentFilter);
        }
        ZPReceiverHelper.getInstance().init(context.getApplicationContext());
        LogUtilApp.e("ZPConnectHelper---init");
    }

    /**
     * Filled only by setData from devices and reset to null by clearData; they stay null until
     * setData runs.
     */
    public ZPBluetoothDeviceModel panHModel;
    public ZPBluetoothDeviceModel panVModel;
    public ZPBluetoothDeviceModel sliderModel;

    /**
     * devices and connectDevices are kept in step: each completed connection adds one entry to
     * each, and updateDisconnect removes the entries for an address from both.
     */
    private List<ZPBluetoothDeviceModel> devices = new ArrayList<>();  // 已连接设备 data
    private List<ZPBluetoothDevice> connectDevices = new ArrayList<>();  // 连接
    /**
     * Cleared at the start of every scan, so it holds only devices reported by the latest scan;
     * connectDevice refuses any address not in it.
     */
    private HashMap<String, ZPBluetoothDevice> scanDevicesMap = new HashMap<>();   // 可连接
    /**
     * An entry is put when a connection starts and removed on completion or failure;
     * connectComplete reads the device from here, not from the scan map.
     */
    private HashMap<String, ZPBluetoothDevice> connectingDevices = new HashMap<>();   // key地址, 正在连接
    /**
     * While true, an unrequested disconnect updates state but queues no reconnect.
     */
    public boolean isConnectPage = false;

    /**
     * Returns the internal list itself, so a caller that clears or edits it (as close does)
     * changes the helper's state.
     */
    public List<ZPBluetoothDevice> getConnectDeviceList() {
        return connectDevices;
    }

    public List<ZPBluetoothDeviceModel> getDevices() {
        return devices;
    }

    //连接的Zeapon设备个数(不包含同步器)
    public int getConnectDeviceNoSyncCount(){
        // Example: slider, pan and synchronizer connected gives 2.
        int count = 0;
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type != ZPHardwareDeviceTypeApp.ZPHardwareDeviceSync){
                count++;
            }
        }
        return count;
    }

    /**
     * For each address key, sets the version on the first connected SDK device with that MAC; keys
     * with no connected device are ignored.
     */
    public void updateFwVersion(Map<String, String> map) {
        if (map == null || map.isEmpty()) return;
        Set<String> set = map.keySet();

        for (String address : set) {
            for (ZPBluetoothDevice deviceModel : connectDevices) {
                if (address.equals(deviceModel.getMacAddress())) {
                    deviceModel.setVersion(map.get(address));
                    break;
                }
            }
        }
    }


    //设备断开广播
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registers only this action, but the action is checked again before
            // acting.
            String action = intent.getAction();
            LogUtilApp.log("ZPConnectHelper-ACTION_RECEIVER_BT_DISCONNECT--收到");
            if ("com.sellevio.ACTION_RECEIVER_BT_DISCONNECT".equals(action)) {
                onDisconnectDevice(intent);
            }
        }
    };

    private void onDisconnectDevice(Intent intent) {
        String address = intent.getStringExtra("deviceAddress");
        // Defaults to true, so a broadcast without the extra counts as a user disconnect and
        // changes nothing at all.
        boolean isFromUser = intent.getBooleanExtra("fromUser", true);
        LogUtilApp.log("---onDisconnectDevice--address:" + address + ",fromUser:" + isFromUser);
        if (!isFromUser) {  //如果不是用户手动断开的话
            // Connected lists are updated and listeners notified before the reconnect decision,
            // whatever that decision is.
            updateDisconnect(address, false);
            if (!ZPConnectHelper.getInstance().isClosingDevice) {
                if (upDownPans.contains(address)) {
                    LogUtilApp.log("---addUpDownPans--包含");
                } else {
                    LogUtilApp.log("---addUpDownPans--没有包含");
                    if (ZPConnectHelper.getInstance().isConnectPage) {
                        LogUtilApp.log("---连接设备页面时不重联");
                    } else {
                        // The reconnect request is a one-element list holding this address with
                        // isConnected false.
                        BtDisconnectModel btDisconnectModel = new BtDisconnectModel();
                        btDisconnectModel.isConnected = false;
                        btDisconnectModel.address = address;
                        List<BtDisconnectModel> btDisconnectModels = new ArrayList<>();
                        btDisconnectModels.add(btDisconnectModel);
                        BtDisconnectQueue.getInstance().addReconnectData(btDisconnectModels);
                    }
                }
            }
        }
    }

    //扫描逻辑
    public void scanDevice() {
        LogUtilApp.log("---开始扫描");
        // Clearing first means only devices found by this scan count as connectable; results then
        // pile up over every onSucceed batch, and a failure leaves the map as it is.
        clearScanFilter();
        ZPConnectManager.getInstance().scanWithDeviceType(ZPDeviceType.ZPDeviceTypeNone, new ZPDeviceManagerCallback.DeviceScanCallback() {
            @Override
            public void onSucceed(List<ZPBluetoothDevice> deviceList) {
                for (ZPBluetoothDevice device : deviceList) {
                    scanDevicesMap.put(device.getMacAddress(), device);
                }
            }

            @Override
            public void onFailed(int errorCode, String message) {
            }
        });
    }

    /**
     * True only for an address reported since the last scan began; an empty or null address gives
     * false.
     */
    public boolean checkScanDevice(String address) {
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        return scanDevicesMap.containsKey(address);
    }

    /**
     * Always reports onScanDevice first, true or false, and connects only when the address was
     * scanned; when it was not, the callback gets nothing after onScanDevice(false).
     */
    public void connectDisconnectDevice(String address, ZPDeviceActionCallback.ZPDeviceConnectRetryCallback callback) {
        LogUtilApp.log("----connectDisconnectDevice");
        if (TextUtils.isEmpty(address)) {
            if (callback != null) {
                callback.onFailed(1, "设备address 为空");
            }
            return;
        }
        boolean hasSync = false;
        hasSync = scanDevicesMap.containsKey(address);
        if (!hasSync) {
            if (callback != null) {
                callback.onScanDevice(false);
            }
        } else {
            if (callback != null) {
                callback.onScanDevice(true);
            }
        }
        //直接去连接
        if (hasSync) {
            LogUtilApp.log("--去连接--connectDisconnectDevice：" + address);
            connectDevice(address, new ZPDeviceActionCallback.ZPDeviceConnectCallback() {
                // The SDK's early success is ignored; the caller's onSucceed fires only on
                // connectComplete, after the device is in the connected lists.
                @Override
                public void onSucceed(String address) {
                }

                @Override
                public void onComplete(String address) {
                    if (callback != null) {
                        callback.onSucceed(address);
                    }
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    if (callback != null) {
                        callback.onFailed(errorCode, message);
                    }
                }
            });
        }
    }

    private void clearScanFilter() {
        LogUtilApp.log("----scanDevice-clear");
        scanDevicesMap.clear();
    }

    public void scanWithDeviceType(ZPDeviceType deviceType, ZPDeviceActionCallback.ZPDeviceScanCallback callback) {
        clearScanFilter();
        ZPConnectManager.getInstance().scanWithDeviceType(deviceType, new ZPDeviceManagerCallback.DeviceScanCallback() {
            // Each device is sent to the callback in its own one-element list, so a batch of 3
            // devices gives 3 separate onSucceed calls, each also entered in the scan map.
            @Override
            public void onSucceed(List<ZPBluetoothDevice> deviceList) {
                for (ZPBluetoothDevice device : deviceList) {
                    String address = device.getMacAddress();
                    scanDevicesMap.put(address, device);
                    BleDeviceModel deviceModel = new BleDeviceModel();
                    deviceModel.name = device.getDeviceName();
                    deviceModel.address = device.getMacAddress();
                    deviceModel.isConnect = false;
                    deviceModel.imageUrl = device.getImageUrl();
                    deviceModel.ID = device.getID();
                    deviceModel.version = device.getVersion();
                    deviceModel.deviceType = device.getDeviceType();
                    List<BleDeviceModel> list = new ArrayList<>();
                    list.add(deviceModel);
                    if (callback != null) {
                        callback.onSucceed(list);
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (callback != null) {
                    callback.onFailed(errorCode, message);
                }
            }
        });
    }

    public void connectDevice(final String address, final ZPDeviceActionCallback.ZPDeviceConnectCallback callback) {
        if (TextUtils.isEmpty(address)) {
            if (callback != null) {
                callback.onFailed(1, "设备address 为空");
            }
            return;
        }

        // The scanned device object is saved in connectingDevices so connectComplete can move it
        // into the connected lists.
        if (!scanDevicesMap.containsKey(address)) {
            if (callback != null) {
                callback.onFailed(1, "没有扫描到设备");
            }
            return;
        }
        connectingDevices.put(address, scanDevicesMap.get(address));
        ZPConnectManager.getInstance().connectDevice(address, new ZPDeviceManagerCallback.DeviceConnectCallback() {
            @Override
            public void connectSucceed(String address) {
                LogUtilApp.log("connect--connectSucceed:" + address);
                if (callback != null) {
                    callback.onSucceed(address);
                }
            }

            @Override
            public void connectComplete(String address) {
                LogUtilApp.log("connect--connectComplete:" + address);
                ZPBluetoothDevice device = connectingDevices.get(address);
                // If the entry is gone, for example after clearData emptied the map, completion is
                // ignored and the caller's onComplete never fires.
                if (device == null){
                    LogUtilApp.log("connectingDevices 没有了"+address);
                    return;
                }
                connectDevices.add(device);
                ZPBluetoothDeviceModel deviceModel = new ZPBluetoothDeviceModel();
                deviceModel.bluetoothDevice = device;
                // The app-level type comes from the device name, while checks such as existPan use
                // the SDK's own device type.
                deviceModel.type = ZPHardwareDeviceTypeApp.hardwareDeviceTypeFromDeviceName(deviceModel.bluetoothDevice.getDeviceName());
                devices.add(deviceModel);
                ZPBluetoothStateHelper.getInstance().notifyDidConnect(device.getDeviceType(),device.getDeviceName());
                // Removing the address here lets a later unrequested disconnect of this device
                // queue a reconnect again.
                removeUpDownPans(address);
                if (callback != null) {
                    callback.onComplete(address);
                }
                // The entry is removed only after the caller's onComplete has run.
                connectingDevices.remove(address);
            }


            @Override
            public void connectFailed(int errorCode, String message) {
                LogUtilApp.log("---connectDevice--connectFailed");
                if (callback != null) {
                    callback.onFailed(errorCode, message);
                }
                // Failure also frees the entry, so a retry starts cleanly from the scan map.
                connectingDevices.remove(address);
            }
        });
    }

    //断开设备
    public void disconnectDevice(String address) {
        ZPConnectManager.getInstance().disconnectDevice(address);
        // State is updated at once with isByYourself true, without waiting for the SDK to report
        // the disconnect.
        updateDisconnect(address, true);
    }


    //更新断开状态
    private void updateDisconnect(String address, boolean isByYourself) {
        // Finds the first connected device with the address, removes its model, notifies
        // listeners, then removes the device; the breaks after removal end the loops, so no
        // iterator continues over a changed list. An unknown address changes nothing and sends no
        // notification.
        LogUtilApp.log("----updateDisconnect-connectDevices--size:" + connectDevices.size());
        for (ZPBluetoothDevice device : connectDevices) {
            if (address.equals(device.getMacAddress())) {
                for (ZPBluetoothDeviceModel deviceModel : devices) {
                    if (deviceModel.bluetoothDevice.getMacAddress().equals(address)) {
                        devices.remove(deviceModel);
                        break;
                    }
                }
                LogUtilApp.log("----updateDisconnect-connectDevices--size-2:" + device.getDeviceType() + "," + device.getDeviceName());
                ZPBluetoothStateHelper.getInstance().notifyDidDisconnect(device.getDeviceType(), device.getDeviceName(),device.getMacAddress(),isByYourself);
                connectDevices.remove(device);
                break;
            }
        }
    }

    public void close() {
        try {
            // Goes through getInstance(), which on a live singleton is this same object, and
            // clears the live lists.
            getInstance().getDevices().clear();
            getInstance().getConnectDeviceList().clear();
            if (broadcastReceiver != null) {
                mContext.unregisterReceiver(broadcastReceiver);
            }
            ZPReceiverHelper.getInstance().close();
            // The next getInstance builds a fresh helper, which needs init again before it
            // receives disconnect broadcasts.
            sInstance = null;
            LogUtilApp.e("ZPConnectHelper---close");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopScan() {

        ZPConnectManager.getInstance().stopScan();
    }

    /**
     * Values are parsed as integers and applied only to connected pan-type devices with the
     * matching MAC; e.g. {address: "1"} sets panDirection 1, which setData maps to panHModel.
     * Empty values are skipped.
     */
    public void updatePanDirection(Map<String, String> disPans) {
        if (disPans == null || disPans.isEmpty()) return;
        Set<String> set = disPans.keySet();
        for (String address : set) {
            String value = disPans.get(address);
            LogUtilApp.log("--updatePanDirection--key= " + address + " and value= " + value);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            for (ZPBluetoothDeviceModel deviceModel : devices) {
                if (deviceModel.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan
                        && deviceModel.bluetoothDevice.getMacAddress().equals(address)) {
                    deviceModel.panDirection = Integer.parseInt(value);
                    break;
                }
            }

        }
    }

    /**
     * When several devices match, the last one in the list wins; panDirection is checked on every
     * device, whatever its type.
     */
    public void setData() {
        sliderModel = null;
        panHModel = null;
        panVModel = null;
        for (ZPBluetoothDeviceModel device : devices) {
            if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSlider) {
                sliderModel = device;
            }
            if (device.panDirection == 1) {
                panHModel = device;
            } else if (device.panDirection == 2) {
                panVModel = device;
            }
        }
    }

    /**
     * True only when exactly one non-synchronizer device is connected and it is a Slider2; e.g.
     * Slider2 with a synchronizer gives true, and Slider2 with a pan gives false.
     */
    public boolean isLinkSlider2() {
        boolean hasSlider = false;
        int count = 0;
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSync){
                continue;
            }
            count++;
            if (deviceModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider2){
                hasSlider = true;
            }
        }
        return hasSlider && count == 1;
    }

    /**
     * This check and the two after it match on the app-level type derived from the device name.
     */
    public boolean existSliderSingle() {
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSingleSlider){
                return true;
            }
        }
        return false;
    }
    public boolean existSlider4() {
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider4){
                return true;
            }
        }
        return false;
    }
    public boolean existSliderEVO() {
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSliderEVO){
                return true;
            }
        }
        return false;
    }

    /**
     * This check and the two after it match on the SDK's device type rather than the app-level
     * type.
     */
    public boolean existPan() {
        for (ZPBluetoothDeviceModel device : devices) {
            if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypePan){
                return true;
            }
        }
        return false;
    }

    public boolean existSlider() {
        for (ZPBluetoothDeviceModel device : devices) {
            if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSlider){
                return true;
            }
        }
        return false;
    }

    public boolean existSync() {
        for (ZPBluetoothDeviceModel device : devices) {
            if (device.bluetoothDevice.getDeviceType() == ZPDeviceType.ZPDeviceTypeSynchronize){
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the MAC of the first EVO slider, or an empty string when none is connected.
     */
    public String getDeviceAddressWithEVO() {
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type == ZPHardwareDeviceTypeApp.ZPHardwareDeviceSliderEVO){
                return deviceModel.bluetoothDevice.getMacAddress();
            }
        }
        return "";
    }

    /**
     * Resets all device and scan state, but leaves the receiver registration, isClosingDevice and
     * isConnectPage untouched.
     */
    public void clearData() {
        clearUpDownPans();
        devices.clear();
        connectDevices.clear();
        scanDevicesMap.clear();
        connectingDevices.clear();
        sliderModel = null;
        panVModel = null;
        panHModel = null;
    }

    //判断是否单设备模式
    public boolean isSingleDeviceMode(){
        // Same count as getConnectDeviceNoSyncCount, compared to 1 with no check of which device
        // it is.
        int count = 0;
        for (ZPBluetoothDeviceModel deviceModel : devices) {
            if (deviceModel.type != ZPHardwareDeviceTypeApp.ZPHardwareDeviceSync){
                count++;
            }
        }
        return count == 1;
    }

    /**
     * Checks the SDK device list, so a device shows as connected only after connectComplete has
     * added it.
     */
    public boolean isConnectWithAddress(String address) {
        if (TextUtils.isEmpty(address)){
            return false;
        }
        for (ZPBluetoothDevice deviceModel : connectDevices) {
            if (address.equals(deviceModel.getMacAddress())){
                return true;
            }
        }
        return false;
    }


    public void addUpDownPans(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        // Skipping duplicates keeps each address once, so the single remove in removeUpDownPans
        // fully clears it.
        if (upDownPans.contains(address)) {
            return;
        }
        upDownPans.add(address);
    }

    public void removeUpDownPans(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (upDownPans.size() < 1) {
            return;
        }
        upDownPans.remove(address);
    }

    public void clearUpDownPans() {
        upDownPans.clear();
    }

}
