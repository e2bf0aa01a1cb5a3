// Stands in for one real Bluetooth LE device (a ZP slider, the pan-tilt head or the sync module):
// it advertises through Robolectric's Bluetooth shadows, accepts the GATT connection, takes the
// bytes the app writes and answers through characteristic notifications, on its own radio thread.
package com.sellevio.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class StandInDevice {
    /** Client characteristic configuration descriptor: notifications are on once the app writes it. */
    protected static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** One step of the device's motion; its clock runs fast. */
    protected static final long STEP_MILLIS = 50;

    private final String macAddress;
    private final String name;
    protected String firmwareVersion;
    protected int battery = 100;
    private final ScheduledExecutorService radio;
    private final Set<UUID> notifying = ConcurrentHashMap.newKeySet();
    private volatile Link link;

    /**
     * @param firmwareVersion three bytes as six hex digits, each byte a decimal pair: "010600" is 1.6.0
     */
    protected StandInDevice(String macAddress, String name, String firmwareVersion) {
        this.macAddress = macAddress;
        this.name = name;
        this.firmwareVersion = firmwareVersion;
        radio = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "stand-in " + name.trim() + " " + macAddress);
            thread.setDaemon(true);
            return thread;
        });
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    public synchronized int getBattery() {
        return battery;
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    public boolean isConnected() {
        return link != null;
    }

    /** The GATT services the device offers, built fresh for each connection. */
    protected abstract List<BluetoothGattService> services();

    /** Bytes the app wrote to a characteristic, as lower-case hex; runs on the radio thread. */
    protected abstract void onWrite(UUID characteristic, String hex);

    /** The value of a readable characteristic when the app reads it. */
    protected byte[] onRead(UUID characteristic) {
        return null;
    }

    /** The app switched notifications on; runs on the radio thread. */
    protected void onNotificationsEnabled() {
    }

    /** The link is gone, whichever side dropped it. */
    protected void onLinkLost() {
    }

    /** Advertising data: flags, manufacturer data (the version bytes reversed, then the MAC), the name. */
    byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] version = bytes(firmwareVersion);
        byte[] reversed = new byte[version.length];
        for (int i = 0; i < version.length; i++) {
            reversed[i] = version[version.length - 1 - i];
        }
        byte[] mac = bytes(macAddress.replace(":", ""));
        out.write(1 + reversed.length + mac.length);
        out.write(0xff);
        out.write(reversed, 0, reversed.length);
        out.write(mac, 0, mac.length);
        byte[] localName = name.getBytes(StandardCharsets.UTF_8);
        out.write(1 + localName.length);
        out.write(0x09);
        out.write(localName, 0, localName.length);
        return out.toByteArray();
    }

    /** Makes the device known to the adapter and reports it to scans, running ones included. */
    void advertise(BluetoothAdapter adapter) {
        BluetoothDevice device = adapter.getRemoteDevice(macAddress);
        ShadowBluetoothDevice shadowDevice = Shadows.shadowOf(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::attach);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55,
                SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadowScanner = Shadows.shadowOf(scanner);
        shadowScanner.addScanResult(result);
        for (ScanCallback callback : shadowScanner.getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    void powerOff() {
        radio.shutdownNow();
        link = null;
    }

    /** The app called connectGatt: offer the services, stand between the GATT and its callback, connect. */
    private void attach(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadowGatt = Shadows.shadowOf(gatt);
        for (BluetoothGattService service : services()) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadowGatt.allowCharacteristicNotification(characteristic);
            }
            shadowGatt.addDiscoverableService(service);
        }
        Link newLink = new Link(gatt, shadowGatt.getGattCallback());
        shadowGatt.setGattCallback(newLink);
        later(STEP_MILLIS, () -> shadowGatt.notifyConnection(macAddress));
    }

    /** Sends a notification on a characteristic, if connected and the app switched notifications on. */
    protected final void send(UUID service, UUID characteristic, String hex) {
        Link current = link;
        if (current == null || !notifying.contains(characteristic)) {
            return;
        }
        byte[] value = bytes(hex);
        BluetoothGattService gattService = new BluetoothGattService(service, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic gattCharacteristic = new BluetoothGattCharacteristic(characteristic,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        gattService.addCharacteristic(gattCharacteristic);
        gattCharacteristic.setValue(value);
        current.app.onCharacteristicChanged(current.gatt, gattCharacteristic, value);
    }

    /** The device ends the connection (it powers down or restarts). */
    protected final void dropLink() {
        Link current = link;
        if (current != null) {
            Shadows.shadowOf(current.gatt).notifyDisconnection(macAddress);
        }
    }

    /** Runs on the radio thread after a delay. */
    protected final void later(long millis, Runnable action) {
        if (!radio.isShutdown()) {
            radio.schedule(action, millis, TimeUnit.MILLISECONDS);
        }
    }

    protected final ScheduledExecutorService radio() {
        return radio;
    }

    protected static BluetoothGattCharacteristic characteristic(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    protected static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }

    protected static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The GATT callback the device puts between the shadow GATT and the app's callback. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                link = this;
            } else if (link == this) {
                link = null;
                notifying.clear();
                later(0, StandInDevice.this::onLinkLost);
            }
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD.equals(descriptor.getUuid())) {
                if (Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptor.getValue())) {
                    notifying.add(descriptor.getCharacteristic().getUuid());
                    later(0, StandInDevice.this::onNotificationsEnabled);
                } else {
                    notifying.remove(descriptor.getCharacteristic().getUuid());
                }
            }
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            String written = value == null ? "" : hex(value);
            UUID uuid = characteristic.getUuid();
            app.onCharacteristicWrite(gatt, characteristic, status);
            later(0, () -> onWrite(uuid, written));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            byte[] now = onRead(characteristic.getUuid());
            if (now != null) {
                characteristic.setValue(now);
            }
            app.onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] now = onRead(characteristic.getUuid());
            if (now != null) {
                characteristic.setValue(now);
            }
            app.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            app.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            app.onReadRemoteRssi(gatt, rssi, status);
        }
    }
}
