/*
 * Validates device-type and device-list JSON and checks whether any stored device is among the
 * phone's bonded Bluetooth devices. Both validators parse with fastjson into the SDK models. They
 * return false for empty input, an empty data list, any parse error, or any entry with a zero id
 * or an empty required field. existSystemPairBluetooth reads the list saved under the "DeviceList"
 * preference and matches device names against the bonded devices.
 */
package com.garnoren.sellevio.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.sellevio.sdk.model.server.DeviceListData;
import com.sellevio.sdk.model.server.DeviceListModel;
import com.sellevio.sdk.model.server.DeviceTypeListData;
import com.sellevio.sdk.model.server.DeviceTypeListModel;

import java.util.List;
import java.util.Set;

public class DeviceDataUtils {
    /**
     * Returns true only if the JSON parses and every entry has a non-zero id and a non-empty type,
     * image and add time. One bad entry rejects the whole list.
     */
    public static boolean checkDeviceTypeValid(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            // Any exception while parsing or reading the model, such as from malformed JSON, is
            // caught below and reported as false.
            DeviceTypeListModel deviceTypeListModel = JSON.parseObject(jsonString, DeviceTypeListModel.class);
            List<DeviceTypeListData> data = deviceTypeListModel.getData();
            if (data == null || data.isEmpty()) {
                return false;
            }
            int count = data.size();
            // check data valid
            for (int i = 0; i < count; i++) {
                DeviceTypeListData deviceTypeListData = data.get(i);
                boolean errorCheckType1 = (deviceTypeListData.getId() == 0);
                boolean errorCheckType2 = TextUtils.isEmpty(deviceTypeListData.getDevType());
                boolean errorCheckType3 = TextUtils.isEmpty(deviceTypeListData.getDevImg());
                boolean errorCheckType4 = TextUtils.isEmpty(deviceTypeListData.getAddTime());
                if (errorCheckType1 || errorCheckType2 || errorCheckType3 || errorCheckType4) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Applies the same rules as checkDeviceTypeValid. Here every entry also needs a non-zero
     * numeric devType and a non-empty name, alias, code, image, add time and dtDevType.
     */
    public static boolean checkDeviceListValid(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return false;
        }
        try {
            DeviceListModel deviceListModel = JSON.parseObject(jsonString, DeviceListModel.class);
            List<DeviceListData> data = deviceListModel.getData();
            if (data == null || data.isEmpty()) {
                return false;
            }
            int count = data.size();
            // check data valid
            for (int i = 0; i < count; i++) {
                DeviceListData deviceListData = data.get(i);
                boolean errorCheckType1 = (deviceListData.getId() == 0);
                boolean errorCheckType2 = (deviceListData.getDevType() == 0);
                boolean errorCheckType3 = TextUtils.isEmpty(deviceListData.getDevName());
                boolean errorCheckType4 = TextUtils.isEmpty(deviceListData.getDevAlias());
                boolean errorCheckType5 = TextUtils.isEmpty(deviceListData.getDevCode());
                boolean errorCheckType6 = TextUtils.isEmpty(deviceListData.getDevImg());
                boolean errorCheckType7 = TextUtils.isEmpty(deviceListData.getAddTime());
                boolean errorCheckType8 = TextUtils.isEmpty(deviceListData.getDtDevType());
                if (errorCheckType1 || errorCheckType2 || errorCheckType3 || errorCheckType4
                        || errorCheckType5 || errorCheckType6 || errorCheckType7 || errorCheckType8) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * true--(已经配对了此蓝牙)
     * false--(未配对此蓝牙/手机没有开权限/手机没有开蓝牙)
     * */
    public static boolean existSystemPairBluetooth(Context context) {
        try {
            // A missing or unparsable saved list ends in the catch and returns false, just like
            // the cases without Bluetooth.
            String list = UserSave.getString(context.getApplicationContext(), "DeviceList");
            DeviceListModel deviceListModel = JSON.parseObject(list, DeviceListModel.class);
            List<DeviceListData> data = deviceListModel.getData();
            if (data == null || data.isEmpty()) {
                return false;
            }

            // A null adapter means the phone has no Bluetooth hardware.
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if(bluetoothAdapter == null){
                return false;
            }
            // getBondedDevices can throw SecurityException without the connect permission on
            // Android 12+, and the catch turns that into false.
            Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
            if(bluetoothDevices == null){
                return false;
            }



            for (DeviceListData deviceListData:data) {
                for (BluetoothDevice bluetoothDevice:bluetoothDevices) {
                    // Names are compared ignoring case, and the first match returns true. For
                    // example, a saved name "ABC-1" matches a bonded device named "abc-1". A
                    // bonded device with no name gives null, which equalsIgnoreCase treats as no
                    // match.
                    if(deviceListData.getDevName().equalsIgnoreCase(bluetoothDevice.getName())){
                        return true;
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Reached when no saved name matches any bonded device, including when nothing is bonded.
        return false;
    }
}
