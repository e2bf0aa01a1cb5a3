/*
 * Tests the SDK's scanning, connecting and command paths, playing the device side itself on
 * Robolectric's Bluetooth shadows. connect builds a scan record the SDK accepts and has
 * ZPConnectManager scan and connect. It then gives the shadow GATT a service and reports the link
 * as up. The gatts and notifyCharacteristics maps keep, for each address, what awaitWrite and
 * deviceSends need afterwards. awaitWrite polls the last bytes the SDK wrote, and deviceSends
 * delivers a notification as the device would. A test takes turns between the two to follow a
 * command exchange, while the firmware test needs no connection at all.
 */
package com.sellevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.sellevio.sdk.constant.ZPCmdHeader;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.device.ZPBaseTypeDevice;
import com.sellevio.sdk.helper.ZPFWVersionHelper;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPDeviceManagerCallback;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.sdk.util.ByteUtil;
import com.sellevio.sdk.util.HexUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Devices are advertised, scanned and connected through the SDK (ZPSDKManager, ZPConnectManager,
 * ZPBluetoothService, ZPCoreBluetoothGoogle) over Robolectric's Bluetooth shadows; the test answers
 * the frames the SDK writes as the device would.
 */
@RunWith(RobolectricTestRunner.class)
public class ZPCentralManagerTest {
    /**
     * The slider writes on one characteristic and is notified on another.
     */
    private static final String SLIDER_SERVICE = "00000001-1212-efde-1523-785fef13d123";
    private static final String SLIDER_WRITE = "0000f001-1212-efde-1523-785fef13d123";
    private static final String SLIDER_NOTIFY = "0000f004-1212-efde-1523-785fef13d123";
    /**
     * The pan head writes and is notified on a single characteristic, so connect adds it only
     * once.
     */
    private static final String PAN_SERVICE = "0000f001-1212-efde-1523-785fef13d123";
    private static final String PAN_WRITE_NOTIFY = "0000ff02-1212-efde-1523-785fef13d123";

    private BluetoothAdapter adapter;
    /**
     * For each device address, the GATT the SDK opened. Writes are read back from it, and its
     * callback is called directly.
     */
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    /**
     * For each address, the characteristic that deviceSends puts values on; for the pan head this
     * is also its write characteristic.
     */
    private final Map<String, BluetoothGattCharacteristic> notifyCharacteristics = new HashMap<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        // offline, so init asks no server for device lists (the built-in list is used)
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // init runs only after the permissions, the offline network and the enabled adapter are in
        // place.
        ZPSDKManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        // The SDK managers are reached through getInstance singletons, so the SDK is closed after
        // each test before the next one connects its own devices.
        ZPSDKManager.getInstance().close();
    }

    @Test
    public void takeStopMotionFrameStopsFlashingThenSendsTheLinkedCommandAndReturnsTheReply() throws Exception {
        ZPBaseTypeDevice slider = connect("ZP-Micro3 Module", "AA:BB:CC:DD:EE:01", "0102", SLIDER_SERVICE, SLIDER_WRITE, SLIDER_NOTIFY);
        // After checkSelectDone, the slider's peripheralCodes equal ZPDefine.PeripheralCode, which
        // the linked command below must carry.
        ZPCentralManager.getInstance().checkSelectDone(null);
        assertEquals(ZPDefine.PeripheralCode, slider.peripheralCodes);

        CompletableFuture<Map<String, String>> result = new CompletableFuture<>();
        ZPCentralManager.getInstance().actionTakeStopMode(new ZPBizCallback.TakeStopModeCallback() {
            @Override
            public void onSucceed(Map<String, String> resultDict) {
                result.complete(resultDict);
            }

            @Override
            public void onFailed(int status, String error) {
                // A failure becomes an exception in the future, so result.get rethrows it and the
                // test fails with the SDK's error text.
                result.completeExceptionally(new AssertionError(error));
            }
        });
        // Each reply is sent only after its matching write is seen, so it arrives at the step
        // where the SDK is waiting for it.
        awaitWrite("AA:BB:CC:DD:EE:01", ZPCmdHeader.StopFlashing + ZPDefine.DataEndsWith);
        deviceSends("AA:BB:CC:DD:EE:01", ZPCmdHeader.StopFlashing + "01" + ZPDefine.DataEndsWith);
        awaitWrite("AA:BB:CC:DD:EE:01", ZPCmdHeader.Tx_TakeStopLinkage + ZPDefine.PeripheralCode + ZPDefine.DataEndsWith);
        // The payload 0005, between the Rx_TakeStop header and the end marker, is what the result
        // map holds under the sender's address.
        deviceSends("AA:BB:CC:DD:EE:01", ZPCmdHeader.Rx_TakeStop + "0005" + ZPDefine.DataEndsWith);

        // get waits at most 3 seconds; if the callback never fires it throws TimeoutException and
        // the test fails.
        assertEquals(Map.of("AA:BB:CC:DD:EE:01", "0005"), result.get(3, TimeUnit.SECONDS));
    }

    @Test
    public void notificationReachesOnlyTheDeviceThatSentIt() {
        // The two sliders are of the same kind and version, so only the address shows which one a
        // notification came from.
        ZPBaseTypeDevice first = connect("ZP-Micro3 Module", "AA:BB:CC:DD:EE:02", "0102", SLIDER_SERVICE, SLIDER_WRITE, SLIDER_NOTIFY);
        ZPBaseTypeDevice second = connect("ZP-Micro3 Module", "AA:BB:CC:DD:EE:03", "0102", SLIDER_SERVICE, SLIDER_WRITE, SLIDER_NOTIFY);

        // speed level 3, speed percent 0x50
        deviceSends("AA:BB:CC:DD:EE:03", ZPCmdHeader.Rx_GetSpeedLevel + "0350" + ZPDefine.DataEndsWith);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The recorded broadcasts are polled rather than checked once, until the SDK's broadcast
        // is there.
        await(() -> !broadcasts.isEmpty());
        Intent broadcast = broadcasts.get(0);
        assertEquals("com.sellevio.ACTION_RECEIVER_SWITCH_SPEED_LEVEL", broadcast.getAction());
        // The level is stored per device: only the sender gets 3, and the other slider keeps 0.
        assertEquals(3, second.speedLevel);
        assertEquals(0, first.speedLevel);
        // the percent applies to every device
        assertEquals(80, first.speedPercent);
        // The broadcast names the sender by its address, so the UI can tell the two sliders apart.
        assertEquals("AA:BB:CC:DD:EE:03", broadcast.getStringExtra("deviceAddress"));
    }

    @Test
    public void panBelowTheSlider4FirmwareLevelMustBeUpgraded() {
        connect("ZP-Micro4 Module", "AA:BB:CC:DD:EE:04", "010600", SLIDER_SERVICE, SLIDER_WRITE, SLIDER_NOTIFY);
        // The pan head advertises 010400, which is below the level the Micro4 slider needs.
        ZPBaseTypeDevice pan = connect("PONS Pan", "AA:BB:CC:DD:EE:05", "010400", PAN_SERVICE, PAN_WRITE_NOTIFY, PAN_WRITE_NOTIFY);

        List<Object> decision = new ArrayList<>();
        // Each decision is recorded as a copy of the listed pan addresses, taken at the time of
        // the call, together with the update flag.
        ZPBizCallback.CheckSyncUpdateCallback callback = (panIds, isUpdatePan) -> decision.add(List.of(new ArrayList<>(panIds), isUpdatePan));
        ZPCentralManager.getInstance().checkSyncUpdate(callback);
        // the version read from the pan itself takes precedence over the advertised one
        pan.commVersion = "010500";
        ZPCentralManager.getInstance().checkSyncUpdate(callback);

        // The first call lists the pan and asks for an update. The second call, after commVersion
        // is set to 010500, lists nothing and asks for none.
        assertEquals(List.of(List.of(List.of("AA:BB:CC:DD:EE:05"), true), List.of(List.of(), false)), decision);
    }

    @Test
    public void lowerFirmwareComparesMajorAndMinorInclusively() {
        assertTrue(ZPFWVersionHelper.getInstance().checkLowerFWVersion(device("ZP-Micro3 Module", "0100")));
        // 010009 counts as lower, like 0100, so only the first two bytes take part in the
        // comparison. An empty version is never lower.
        assertTrue(ZPFWVersionHelper.getInstance().checkLowerFWVersion(device("ZP-Micro3 Module", "010009")));
        assertFalse(ZPFWVersionHelper.getInstance().checkLowerFWVersion(device("ZP-Micro3 Module", "0101")));
        assertFalse(ZPFWVersionHelper.getInstance().checkLowerFWVersion(device("ZP-Micro3 Module", "")));
        assertTrue(ZPFWVersionHelper.getInstance().checkLowerFWVersion(device("ZP-Micro2 Module", "0205")));
        assertFalse(ZPFWVersionHelper.getInstance().checkLowerFWVersion(device("ZP-Micro4 Module", "0001")));
    }

    private ZPBluetoothDevice device(String name, String version) {
        // The address is fixed and the device is a slider; only the name and the version vary,
        // since those are what checkLowerFWVersion is given.
        return new ZPBluetoothDevice("AA:BB:CC:DD:EE:FF", name, "", ZPDeviceType.ZPDeviceTypeSlider, version, "");
    }

    /**
     * Advertises the device (name, and the version bytes before its address as the SDK reads them),
     * lets the SDK scan and connect, and returns the device object the SDK registered.
     */
    private ZPBaseTypeDevice connect(String name, String mac, String version, String service, String write, String notify) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // The manufacturer data is the version bytes in reverse order, then the six address bytes.
        // Version 010600 becomes the bytes 00 06 01, followed by AA BB CC DD EE 04.
        String manufacturer = ByteUtil.bytes2HexStr(ByteUtil.reverseBytes(ByteUtil.hexStr2bytes(version))) + mac.replace(":", "");
        String localName = HexUtil.formatHexString(name.getBytes(StandardCharsets.US_ASCII));
        // Each advertising structure is a length byte, which counts the type byte plus the data,
        // then the type: ff for manufacturer data, 09 for the complete local name. Nine
        // manufacturer bytes give a length of 0a.
        String record = String.format("%02x", 1 + manufacturer.length() / 2) + "ff" + manufacturer
                + String.format("%02x", 1 + localName.length() / 2) + "09" + localName;
        // The result is queued on the shadow scanner with an RSSI of -50 and a timestamp of 0, so
        // the scan below reports it.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(HexUtil.hexStringToBytes(record)), -50, 0));
        // The scan callbacks are left empty. The test reads what the SDK registered afterwards,
        // not the scan list.
        ZPConnectManager.getInstance().scanWithDeviceType(ZPDeviceType.ZPDeviceTypeNone, new ZPDeviceManagerCallback.DeviceScanCallback() {
            @Override
            public void onSucceed(List<ZPBluetoothDevice> resultList) {
            }

            @Override
            public void onFailed(int status, String errorDescription) {
            }
        });
        ZPConnectManager.getInstance().connectDevice(mac, new ZPDeviceManagerCallback.DeviceConnectCallback() {
            @Override
            public void connectSucceed(String resultDevice) {
            }

            @Override
            public void connectComplete(String resultDevice) {
            }

            @Override
            public void connectFailed(int status, String errorDescription) {
                // Any failure to connect fails the test at once with the SDK's description.
                fail(errorDescription);
            }
        });

        // The first GATT opened on the shadow device is the one the SDK's connect created. It is
        // used to add the service and later to read writes.
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        gattService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(write),
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // When notify equals write, as for the pan head, the characteristic is already there and
        // is not added a second time.
        if (!notify.equals(write)) {
            gattService.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(notify),
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        }
        // The service is made discoverable before the link is reported up, so that the SDK's
        // service discovery finds it.
        shadowOf(gatt).addDiscoverableService(gattService);
        // Reporting GATT_SUCCESS and STATE_CONNECTED drives the SDK's connection callback, just as
        // a real link would.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        gatts.put(mac, gatt);
        notifyCharacteristics.put(mac, gattService.getCharacteristic(UUID.fromString(notify)));
        // The SDK's own device object for this address is returned, so tests can read its fields
        // or set them.
        return ZPConnectListeningManager.getInstance().connectHWDevicesDict.get(mac);
    }

    private void awaitWrite(String mac, String hex) {
        // Only the latest write is compared, so the awaited frame must still be the last one
        // written when it is polled. A frame already replaced by a later write is missed.
        await(() -> shadowOf(gatts.get(mac)).getLatestWrittenBytes() != null
                && hex.equals(HexUtil.formatHexString(shadowOf(gatts.get(mac)).getLatestWrittenBytes())));
    }

    private void deviceSends(String mac, String hex) {
        BluetoothGattCharacteristic characteristic = notifyCharacteristics.get(mac);
        characteristic.setValue(HexUtil.hexStringToBytes(hex));
        // The value is set on the characteristic first, because the SDK's onCharacteristicChanged
        // reads it from there. The callback is then called directly, in place of the Bluetooth
        // stack.
        shadowOf(gatts.get(mac)).getGattCallback().onCharacteristicChanged(gatts.get(mac), characteristic);
    }

    private static void await(BooleanSupplier condition) {
        // The condition is polled every 10 ms against wall-clock time and fails after about 3
        // seconds. Nothing here runs the main looper; the test thread only sleeps.
        long end = System.currentTimeMillis() + 3000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt while waiting ends the test as an AssertionError.
                throw new AssertionError(e);
            }
        }
    }
}
