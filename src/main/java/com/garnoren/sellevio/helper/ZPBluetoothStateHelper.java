/*
 * Keeps one process-wide list of ZPBluetoothListener observers and passes Bluetooth device events
 * on to them. Callers register with addObserver and unregister with remove or removeAll. Each
 * notify method calls the matching listener method on every registered observer, in registration
 * order, on the caller's thread.
 */
package com.garnoren.sellevio.helper;

import com.garnoren.sellevio.listener.ZPBluetoothListener;
import com.sellevio.sdk.states.ZPDeviceType;

import java.util.ArrayList;
import java.util.List;

public class ZPBluetoothStateHelper {

    /**
     * Created on first use by getInstance, using double-checked locking on the class object.
     */
    private static ZPBluetoothStateHelper sInstance = null;
    private List<ZPBluetoothListener> container = new ArrayList<>();

    private ZPBluetoothStateHelper() {
        container.clear();
    }

    public static ZPBluetoothStateHelper getInstance() {
        if (sInstance == null) {
            synchronized (ZPBluetoothStateHelper.class) {
                if (sInstance == null) {
                    sInstance = new ZPBluetoothStateHelper();
                }
            }
        }

        return sInstance;
    }

    /**
     * A repeated registration is ignored: contains compares with equals, so adding the same
     * listener twice leaves one entry and one callback per event.
     */
    public void addObserver(ZPBluetoothListener callback) {
        try {
            if (!container.contains(callback))
                container.add(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void remove(ZPBluetoothListener callback) {
        try {
            container.remove(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeAll() {
        try {
            container.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Passes the arguments unchanged to each listener; with no observers registered this does
     * nothing.
     */
    public void notifyDidDisconnect(ZPDeviceType zpDeviceType, String address, String name, boolean isActive) {
        for (ZPBluetoothListener callback : container) {
            callback.didDisconnectDevice(zpDeviceType, address, name, isActive);
        }
    }

    public void notifyDidConnect(ZPDeviceType zpDeviceType, String address) {
        for (ZPBluetoothListener callback : container) {
            callback.didConnectDevice(zpDeviceType, address);
        }
    }

    public void notifyReconnectFinish() {
        for (ZPBluetoothListener callback : container) {
            callback.didReconnectFinish();
        }
    }
}
