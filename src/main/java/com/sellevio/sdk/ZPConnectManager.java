/*
 * Forwards connection and scan requests to the ZPBluetoothService singleton fetched at
 * construction, and does nothing when that reference is null. removeDisconnect goes to the
 * listening manager's registry instead. close closes the service and drops the singleton, so the
 * next getInstance fetches the service again.
 */
package com.sellevio.sdk;

import android.content.Context;

import com.sellevio.sdk.bluetooth.ZPBluetoothService;
import com.sellevio.sdk.listener.ZPDeviceManagerCallback;
import com.sellevio.sdk.states.ZPDeviceType;

public class ZPConnectManager{

    private static ZPConnectManager sInstance;
    private  ZPBluetoothService bluetoothService;
    private Context context;

    private ZPConnectManager() {
        // The service reference is fixed once for each manager instance.
        bluetoothService = ZPBluetoothService.getInstance();
    }

    public static ZPConnectManager getInstance() {
        if (sInstance == null) {
            synchronized (ZPConnectManager.class) {
                if (sInstance == null) {
                    sInstance = new ZPConnectManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Closes the service before dropping this instance; a later getInstance builds a new manager.
     */
    public void close() {
        if (bluetoothService != null) {
            bluetoothService.close();
        }
        sInstance = null;
    }

    public void connectDevice(final String address,
                              ZPDeviceManagerCallback.DeviceConnectCallback listen) {
        if (bluetoothService != null) {
            bluetoothService.connectDevice(address, listen);
        }
    }

    public void disconnectDevice(final String address) {
        if (bluetoothService != null) {
            bluetoothService.disconnectDevice(address);
        }
    }

    /**
     * Does not go through the bluetooth service; only the registry entry is closed and removed.
     */
    public void removeDisconnect(String address) {
        ZPConnectListeningManager.getInstance().removeDisconnect(address);
    }

    public void scanWithDeviceType(ZPDeviceType type, ZPDeviceManagerCallback.DeviceScanCallback listen) {
        if (bluetoothService != null) {
            bluetoothService.scanWithDeviceType(type, listen);
        }
    }

    public void startScan() {
        if (bluetoothService != null) {
            bluetoothService.startScan();
        }
    }

    public void stopScan() {
        if (bluetoothService != null) {
            bluetoothService.stopScan();
        }
    }

    /**
     * The field keeps the application context, while the service receives the context exactly as
     * passed in.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (bluetoothService != null) {
            bluetoothService.init(context);
        }
    }
}
