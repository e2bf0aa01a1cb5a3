/*
 * Fetches firmware versions from the SDK central manager when a connected device model lacks one,
 * and writes the returned versions into the matching models held by ZPConnectHelper. The listener
 * gets the SDK's map on success, and null on failure or when no model needs a version.
 */
package com.garnoren.sellevio.Utils;

import android.content.Context;
import android.text.TextUtils;

import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.listener.ZPBizCallback;

import java.util.Map;
import java.util.Set;

public class ZPFirmwareUtils {
    private Context mContext;
    private static ZPFirmwareUtils sInstance;
    private ZPFirmwareUtils() {
    }

    public static ZPFirmwareUtils getInstance() {
        if (sInstance == null) {
            synchronized (ZPFirmwareUtils.class) {
                if (sInstance == null) {
                    sInstance = new ZPFirmwareUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only one request is sent, however many models lack a version: the loop returns right after
     * the first one it finds, and the success handler then updates every model whose MAC appears
     * in the returned map. With no connected devices the listener gets null at once.
     */
    public void getFirmwareVersionIfEmpty(OnGetFirmwareVersionListener listener) {
        for (ZPBluetoothDeviceModel dev : ZPConnectHelper.getInstance().getDevices()) {
            if (TextUtils.isEmpty(dev.commVersion)){
                //获取固件版本
                ZPCentralManager.getInstance().getFirmwareVersion("", new ZPBizCallback.GetFirmwareVersionCallback() {
                    @Override
                    public void onSucceed(Map<String, String> map) {
                        LogUtilApp.log("---selectDevice--getFirmwareVersion:"+map);
                        //修改固件版本
                        Set<String> set = map.keySet();
                        for (String address : set) {
                            // Blank keys are skipped because no device can match them.
                            if (TextUtils.isEmpty(address)){
                                continue;
                            }
                            // Sets the version on the first model with that MAC; addresses with no
                            // connected model are ignored.
                            for (ZPBluetoothDeviceModel deviceModel : ZPConnectHelper.getInstance().getDevices()) {
                                if (address.equals(deviceModel.bluetoothDevice.getMacAddress())){
                                    deviceModel.commVersion = map.get(address);
                                    break;
                                }
                            }
                        }
                        if (listener != null){
                            listener.OnGetFirmwareVersion(map);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        if (listener != null){
                            listener.OnGetFirmwareVersion(null);
                        }
                    }
                });
                return;
            }
        }
        if (listener != null){
            listener.OnGetFirmwareVersion(null);
        }
    }

    /**
     * A null map means that no versions were fetched.
     */
    public interface OnGetFirmwareVersionListener {
        void OnGetFirmwareVersion(Map<String,String> verMap);
    }

}
