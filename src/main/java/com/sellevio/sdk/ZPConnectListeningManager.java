/*
 * Tracks connected devices by keeping one wrapper per connection in three shared collections: a
 * list of all devices, a list without sync devices, and a map keyed by address. Connect intents
 * flow through onConnectDeviceEntry into createDeviceWithType, which reads the intent extras,
 * looks up the GATT handle and builds a typed wrapper. Disconnect intents and removeDisconnect
 * take that wrapper out of all three again. Most queries scan the non-sync list to report which
 * mix of pan, slider and sync devices is connected. close empties everything and drops the
 * singleton.
 */
package com.sellevio.sdk;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sellevio.sdk.bluetooth.ZPCoreBluetoothGoogle;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.device.ZPFollowTypeDevice;
import com.sellevio.sdk.device.ZPPanTypeDevice;
import com.sellevio.sdk.device.ZPSlider2TypeDevice;
import com.sellevio.sdk.device.ZPSlider3TypeDevice;
import com.sellevio.sdk.device.ZPSlider4TypeDevice;
import com.sellevio.sdk.device.ZPSliderEVOTypeDevice;
import com.sellevio.sdk.device.ZPSliderSingleTypeDevice;
import com.sellevio.sdk.device.ZPSyncTypeDevice;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.states.ZPHardwareDeviceType;
import com.sellevio.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZPConnectListeningManager {
    /**
     * Created lazily by getInstance and reset to null by close, so a later getInstance builds a
     * fresh, empty manager.
     */
    private static  ZPConnectListeningManager sInstance;
    private Context context;
    /**
     * Address-to-device map; put replaces any earlier wrapper for the same address, and both
     * removal paths delete by that same address key.
     */
    public HashMap<String, ZPBaseTypeDevice> connectHWDevicesDict = new HashMap<>();
    /**
     * Every wrapper createDeviceWithType builds except sync devices; getConnectDeviceList hands
     * out this very list, so ConnectDeviceCounter and most queries below read it directly.
     */
    private List<ZPBaseTypeDevice> connectHWDevicesNoSync = new ArrayList<>();
    /**
     * Every wrapper createDeviceWithType builds, sync devices included; getConnectAllDeviceList
     * returns it as is.
     */
    private List<ZPBaseTypeDevice> connectHWDevices = new ArrayList<>();


    private ZPConnectListeningManager() {

    }

    /**
     * Builds the wrapper for one newly connected device from the intent's deviceAddress and
     * deviceInfo extras, plus the GATT handle the core bluetooth singleton holds for that address,
     * then registers it. The subclass comes from the device type and, for sliders, also from the
     * name prefix. If the same address connects twice, the wrapper is appended to the lists again,
     * while its map entry is replaced.
     */
    private void createDeviceWithType(Intent devices) {
        String address = devices.getStringExtra("deviceAddress");
        ZPBluetoothDevice deviceInfo = (ZPBluetoothDevice) devices.getSerializableExtra("deviceInfo");
        BluetoothGatt gatt =  ZPCoreBluetoothGoogle.getInstance().getGattByAddress(address);
        // Without an address, a GATT handle or device info, nothing can be wired up, so the call
        // only logs and returns with no collection changed.
        if (TextUtils.isEmpty(address) || gatt == null || deviceInfo==null){
            LogUtil.log("-createDeviceWithType--failed");
            return;
    }
        ZPBaseTypeDevice deviceThis;
        String deviceName = deviceInfo.getDeviceName();
        // A device type with no case below registers nothing.
        switch (deviceInfo.getDeviceType()){
            case ZPDeviceTypeSlider:
                // Slider prefixes are tried in order and the first match wins. A slider whose name
                // matches none of them is never registered, so it stays out of every collection
                // and every query.
                if (deviceName.startsWith("ZP-Micro2 Module")) {
                    deviceThis = new ZPSlider2TypeDevice();
                    deviceThis.bluetoothGatt = gatt;
                    deviceThis.bluetoothDevice = deviceInfo;
                    // deviceTypeSpec is derived from the full name; isExistSingleSlider,
                    // isExistSlider2 and isOnlySyncDevice compare against it.
                    deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                    // Each non-sync branch adds the same object to both lists and the map, so a
                    // removal must touch all three to keep them consistent.
                    connectHWDevices.add(deviceThis);
                    connectHWDevicesNoSync.add(deviceThis);
                    connectHWDevicesDict.put(address, deviceThis);


                }else if (deviceName.startsWith("ZP-Micro3 Module")){
                    deviceThis = new ZPSlider3TypeDevice();
                    deviceThis.bluetoothGatt = gatt;
                    deviceThis.bluetoothDevice = deviceInfo;
                    deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                    connectHWDevices.add(deviceThis);
                    connectHWDevicesNoSync.add(deviceThis);
                    connectHWDevicesDict.put(address, deviceThis);
                }else if (deviceName.startsWith("ZP-Micro4 Module")){
                    deviceThis = new ZPSlider4TypeDevice();
                    deviceThis.bluetoothGatt = gatt;
                    deviceThis.bluetoothDevice = deviceInfo;
                    deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                    connectHWDevices.add(deviceThis);
                    connectHWDevicesNoSync.add(deviceThis);
                    connectHWDevicesDict.put(address, deviceThis);
                }else if (deviceName.startsWith("ZP-AXIS Slider")){
                    deviceThis = new ZPSliderSingleTypeDevice();
                    deviceThis.bluetoothGatt = gatt;
                    deviceThis.bluetoothDevice = deviceInfo;
                    deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                    connectHWDevices.add(deviceThis);
                    connectHWDevicesNoSync.add(deviceThis);
                    connectHWDevicesDict.put(address, deviceThis);
                }else if (deviceName.startsWith("ZP-EVO D40/D60")){
                    deviceThis = new ZPSliderEVOTypeDevice();
                    deviceThis.bluetoothGatt = gatt;
                    deviceThis.bluetoothDevice = deviceInfo;
                    deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                    connectHWDevices.add(deviceThis);
                    connectHWDevicesNoSync.add(deviceThis);
                    connectHWDevicesDict.put(address, deviceThis);
                }
                break;
            case ZPDeviceTypePan:
                deviceThis = new ZPPanTypeDevice();
                deviceThis.bluetoothGatt = gatt;
                deviceThis.bluetoothDevice = deviceInfo;
                deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                connectHWDevices.add(deviceThis);
                connectHWDevicesNoSync.add(deviceThis);
                connectHWDevicesDict.put(address, deviceThis);
                break;
            case ZPDeviceTypeFollow:
                deviceThis = new ZPFollowTypeDevice();
                deviceThis.bluetoothGatt = gatt;
                deviceThis.bluetoothDevice = deviceInfo;
                deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                connectHWDevices.add(deviceThis);
                connectHWDevicesNoSync.add(deviceThis);
                connectHWDevicesDict.put(address, deviceThis);
                break;
            case ZPDeviceTypeSynchronize:
                // sync devices are not added to the no-sync list
                deviceThis = new ZPSyncTypeDevice();
                deviceThis.bluetoothGatt = gatt;
                deviceThis.bluetoothDevice = deviceInfo;
                deviceThis.deviceTypeSpec = ZPHardwareDeviceType.hardwareDeviceTypeFromDeviceName(deviceName);
                // Only the all-devices list and the map receive the sync wrapper. That is why
                // isOnlySyncDevice and isSingleDeviceMode scan connectHWDevices.
                connectHWDevices.add(deviceThis);
                connectHWDevicesDict.put(address, deviceThis);
                break;
        }
    }

    /**
     * Double-checked creation: the unlocked test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ZPConnectListeningManager getInstance() {
        if (sInstance == null) {
            synchronized (ZPConnectListeningManager.class) {
                if (sInstance == null) {
                    sInstance = new ZPConnectListeningManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Logs the device info extra, then passes the whole intent to createDeviceWithType, which
     * reads the extras itself.
     */
    private void onConnectDevice(Intent intent){
        intent.getExtras();
        intent.getStringExtra("deviceAddress");
        ZPBluetoothDevice deviceInfo = (ZPBluetoothDevice) intent.getSerializableExtra("deviceInfo");
        LogUtil.log("-onConnectDevice:"+deviceInfo);
        createDeviceWithType(intent);

    }

    /**
     * Drops the device with the intent's deviceAddress from both lists and from the map; an empty
     * or null address changes nothing. Unlike removeDisconnect, it makes no deviceRT.close call.
     */
    private void onDisconnectDevice(Intent intent){
        LogUtil.log("-onDisconnectDevice--intent:"+intent.toString());
        String address = intent.getStringExtra("deviceAddress");
        intent.getBooleanExtra("fromUser", true);
        if (!TextUtils.isEmpty(address) ){
            for (ZPBaseTypeDevice device : connectHWDevices) {
                // Matching uses the MAC address from each wrapper's device info, while the map
                // removal below uses the raw address string.
                if (address.equals(device.bluetoothDevice.getMacAddress())) {

                        connectHWDevices.remove(device);

                    // Leaving the loop right after remove stops the for-each iterator before it
                    // steps over the changed list, and it limits removal to the first match.
                    break;
                }
            }
            for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
                if (address.equals(device.bluetoothDevice.getMacAddress())) {

                        connectHWDevicesNoSync.remove(device);
                    break;
                }
            }
            connectHWDevicesDict.remove(address);
        }

    }

    /**
     * Empties the three collections through getInstance, then nulls the singleton; any exception
     * is printed instead of thrown. Lists already handed out by the getters are emptied too,
     * because they are the same objects.
     */
    public void close() {
        try {
            getInstance().getConnectAllDeviceList().clear();
            getInstance().getConnectDeviceList().clear();
            getInstance().connectHWDevicesDict.clear();
            sInstance = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Returns the live list rather than a copy, so changes made by callers alter the registry;
     * AllDeviceIterators iterates it directly.
     */
    public List<ZPBaseTypeDevice> getConnectAllDeviceList() {
        return connectHWDevices;
    }

    /**
     * Also the live list; ConnectDeviceCounter and ConnectDeviceIterators read it directly.
     */
    public List<ZPBaseTypeDevice> getConnectDeviceList() {
        return connectHWDevicesNoSync;
    }

    /**
     * Builds a new list from the non-sync devices: every pan device, plus each slider whose name
     * starts with the single-axis prefix also tested in createDeviceWithType. Example: one pan,
     * one single-axis slider and one other slider give a list of two.
     */
    public List<ZPBaseTypeDevice> getConnectPanAllDeviceList() {
        List<ZPBaseTypeDevice> list = new ArrayList<>();
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypePan){
                list.add(device);
            }else if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypeSlider){
                String deviceName = device.bluetoothDevice.getDeviceName();
                if (deviceName.startsWith("ZP-AXIS Slider")){
                    list.add(device);
                }
            }
        }


        return list;
    }

    /**
     * Returns a new list holding only the pan devices among the non-sync devices, in connection
     * order; isExistSliderAndPan relies on it.
     */
    public List<ZPBaseTypeDevice> getConnectPanDeviceList() {
        List<ZPBaseTypeDevice> list = new ArrayList<>();
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypePan){
                list.add(device);
            }
        }


        return list;
    }

    /**
     * Works like getConnectPanAllDeviceList, except a pan device is kept only when its devCode is
     * "03". Because the literal comes first, a null devCode simply fails the test.
     */
    public List<ZPBaseTypeDevice> getConnectPanHDeviceList() {
        List<ZPBaseTypeDevice> list = new ArrayList<>();
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypePan){
                if (("03").equals(device.devCode)){
                    list.add(device);
                }
            }else if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypeSlider){
                String deviceName = device.bluetoothDevice.getDeviceName();
                if (deviceName.startsWith("ZP-AXIS Slider")){
                    list.add(device);
                }
            }
        }


        return list;
    }

    /**
     * Stores the application context rather than the caller's, so the singleton holds no
     * short-lived component.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * True only with exactly two non-sync devices, both pans. Example: pan plus pan counts 2 and
     * returns true; pan plus slider counts 1 and returns false; three pans fail the size check
     * first.
     */
    public boolean is2PanSingleAxis() {
        if (connectHWDevicesNoSync.size()!=2){
            return false;
        }
        int count = 0;
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypePan){
                count++;
            }
        }

        return count ==2;
    }

    /**
     * True as soon as one non-sync device has the pan bluetooth type; an empty list gives false.
     */
    public boolean isExistPan() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypePan){
                return true;
            }
        }

        return false;
    }

    /**
     * Tests the name-derived deviceTypeSpec, not the bluetooth device type that isExistSlider
     * uses.
     */
    public boolean isExistSingleSlider() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.deviceTypeSpec==ZPHardwareDeviceType.ZPHardwareDeviceSingleSlider){
                return true;
            }
        }

        return false;
    }

    /**
     * True for a slider of any model, because it tests the bluetooth device type.
     */
    public boolean isExistSlider() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypeSlider){
                return true;
            }
        }

        return false;
    }

    /**
     * Also tests deviceTypeSpec rather than a name prefix.
     */
    public boolean isExistSlider2() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.deviceTypeSpec==ZPHardwareDeviceType.ZPHardwareDeviceSlider2){
                return true;
            }
        }

        return false;
    }

    /**
     * Tests the raw name prefix, the same one createDeviceWithType uses to pick
     * ZPSlider3TypeDevice, rather than deviceTypeSpec.
     */
    public boolean isExistSlider3Series() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceName().startsWith("ZP-Micro3 Module")){
                return true;
            }
        }

        return false;
    }
    /**
     * Same name-prefix test, for the prefix that selects ZPSlider4TypeDevice.
     */
    public boolean isExistSlider4() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceName().startsWith("ZP-Micro4 Module")){
                return true;
            }
        }

        return false;
    }

    /**
     * True when at least one slider and at least one pan are connected. The pan list is rebuilt
     * for each slider found, but the first slider already decides the result. Example: slider plus
     * pan gives a one-element pan list and returns true; two sliders give an empty pan list twice
     * and return false.
     */
    public boolean isExistSliderAndPan() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceType()==ZPDeviceType.ZPDeviceTypeSlider){
                List<ZPBaseTypeDevice> connectHWDevices = getConnectPanDeviceList();
                if ((connectHWDevices!=null && !connectHWDevices.isEmpty())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Name-prefix test for the prefix that selects ZPSliderEVOTypeDevice.
     */
    public boolean isExistSliderEVO() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (device.bluetoothDevice.getDeviceName().startsWith("ZP-EVO D40/D60")){
                return true;
            }
        }

        return false;
    }

    /**
     * True only when the all-devices list holds exactly one device whose deviceTypeSpec is the
     * sync type; a sync device plus anything else gives false.
     */
    public boolean isOnlySyncDevice() {
        if (connectHWDevices.size()!=1){
            return false;
        }
        for (ZPBaseTypeDevice device : connectHWDevices) {
            if (device.deviceTypeSpec==ZPHardwareDeviceType.ZPHardwareDeviceSync){
                return true;
            }
        }

        return false;
    }

    /**
     * Counts devices in the all-devices list whose bluetooth type is not sync, and is true only
     * for exactly one. Example: one slider plus one sync device counts 1, true; two pans count 2,
     * false; only a sync device counts 0, false.
     */
    public boolean isSingleDeviceMode() {
        int count = 0;
        for (ZPBaseTypeDevice device : connectHWDevices) {
            if (device.bluetoothDevice.getDeviceType()!=ZPDeviceType.ZPDeviceTypeSynchronize){
                count++;
            }
        }

        return count == 1;
    }

    /**
     * Public entry point for a connect intent carrying deviceAddress and deviceInfo extras.
     */
    public void onConnectDeviceEntry(Intent intent) {
        onConnectDevice(intent);
    }

    /**
     * Public entry point for a disconnect intent; logs its arrival, then removes the device
     * without closing it.
     */
    public void onDisConnectDeviceEntry(Intent intent) {
        LogUtil.log("ZPConnectListeningManager-onDisConnectDeviceEntry--收到");
        onDisconnectDevice(intent);
    }

    /**
     * Logs the two pointStep values of each non-sync device.
     */
    public void printInfo() {
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            LogUtil.log("printInfo:"+device.pointStepTemp+","+device.pointStepTemp2);
        }
    }

    /**
     * Removes the device with this address the same way onDisconnectDevice does, but first calls
     * deviceRT.close on the match found in each list. The address must not be null, because equals
     * is called on it.
     */
    public void removeDisconnect(String address) {
        for (ZPBaseTypeDevice device : connectHWDevices) {
            if (address.equals(device.bluetoothDevice.getMacAddress())) {
                device.deviceRT.close();
                connectHWDevices.remove(device);
                break;
            }
        }
        for (ZPBaseTypeDevice device : connectHWDevicesNoSync) {
            if (address.equals(device.bluetoothDevice.getMacAddress())) {
                device.deviceRT.close();
                connectHWDevicesNoSync.remove(device);
                break;
            }
        }
        connectHWDevicesDict.remove(address);
    }
}
