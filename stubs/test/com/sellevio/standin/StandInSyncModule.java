// Stands in for the real sync module ("ZP-Sync Module"): it fires the camera (a picture, or video
// recording on and off), reports the camera's shutter signal to the app, and offers its battery
// level on the standard Battery Service.
package com.sellevio.standin;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StandInSyncModule extends StandInDevice {
    static final UUID SERVICE = UUID.fromString("00000001-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000f001-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000f002-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    static final UUID BATTERY_LEVEL = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    private int picturesTaken;
    private boolean recording;

    public StandInSyncModule(String macAddress, String name, String firmwareVersion) {
        super(macAddress, name, firmwareVersion);
    }

    public synchronized int getPicturesTaken() {
        return picturesTaken;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** The camera on the hot shoe fired: the module tells the app. */
    public void shutterSignal() {
        later(0, () -> send(SERVICE, NOTIFY, "01"));
    }

    @Override
    protected List<BluetoothGattService> services() {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(service, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        characteristic(service, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattService battery = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic(battery, BATTERY_LEVEL, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                .setValue(onRead(BATTERY_LEVEL));
        return Arrays.asList(service, battery);
    }

    @Override
    protected byte[] onRead(UUID characteristic) {
        return BATTERY_LEVEL.equals(characteristic) ? new byte[]{(byte) getBattery()} : null;
    }

    @Override
    protected void onWrite(UUID characteristic, String hex) {
        String reply = null;
        synchronized (this) {
            if (hex.startsWith("04")) {
                picturesTaken++;
            } else if (hex.startsWith("01")) {
                recording = !recording;
            } else if (hex.startsWith("fe06")) {
                reply = "fe0601";
            } else if (hex.startsWith("ff")) {
                later(STEP_MILLIS, this::dropLink);
            }
        }
        if (reply != null) {
            send(SERVICE, NOTIFY, reply);
        }
    }
}
