/*
 * Drives the SDK's scan, connect and firmware-read calls under Robolectric against the devices
 * StandInDevices installs. setUp grants the Bluetooth runtime permissions, removes the active
 * network, installs the devices and only then inits the SDK. tearDown closes the SDK before
 * uninstalling them. The first test checks three things in order: a slider-type scan reports
 * exactly one device, connecting to it completes, and its firmware version arrives keyed by its
 * MAC. The second test takes the slider away between scan and connect. It then checks, on the main
 * looper's virtual clock, that the connect times out once and closes its single GATT client.
 */
package com.sellevio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.listener.ZPDeviceManagerCallback;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.standin.StandInDevices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The SDK as the app joins it (ZPSDKManager, ZPConnectManager, ZPCentralManager) against the stand-in
 * devices: a slider, the pan-tilt head and the sync module in range.
 */
@RunWith(RobolectricTestRunner.class)
public class ZPConnectManagerTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // BLUETOOTH_CONNECT, BLUETOOTH_SCAN and BLUETOOTH_ADVERTISE are the Bluetooth runtime
        // permissions of Android 12 and later; granting them through the shadow application makes
        // checks for them report granted without any prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        // offline, so init asks no server for device lists (the built-in list is used)
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        StandInDevices.install();
        ZPSDKManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        ZPSDKManager.getInstance().close();
        StandInDevices.uninstall();
    }

    @Test
    public void scanFindsTheSliderOnlyThenConnectReadsItsFirmwareVersion() throws Exception {
        // A CopyOnWriteArrayList lets a callback on another thread add to the list while the test
        // thread reads it, with no lock.
        List<ZPBluetoothDevice> found = new CopyOnWriteArrayList<>();
        ZPConnectManager.getInstance().scanWithDeviceType(ZPDeviceType.ZPDeviceTypeSlider, new ZPDeviceManagerCallback.DeviceScanCallback() {
            @Override
            public void onSucceed(List<ZPBluetoothDevice> resultList) {
                found.addAll(resultList);
            }

            @Override
            public void onFailed(int status, String errorDescription) {
            }
        });
        // This is asserted right after the call, with no wait and no looper idle, so it passes
        // only if onSucceed has delivered the slider before scanWithDeviceType returns.
        assertEquals(1, found.size());
        assertEquals(StandInDevices.SLIDER_MAC, found.get(0).getMacAddress());

        CompletableFuture<String> connected = new CompletableFuture<>();
        ZPConnectManager.getInstance().connectDevice(StandInDevices.SLIDER_MAC, new ZPDeviceManagerCallback.DeviceConnectCallback() {
            @Override
            public void connectSucceed(String resultDevice) {
            }

            @Override
            public void connectComplete(String resultDevice) {
                connected.complete(resultDevice);
            }

            @Override
            public void connectFailed(int status, String errorDescription) {
                // completeExceptionally makes the get below throw an ExecutionException with this
                // AssertionError as its cause, so a failed connect ends the wait at once rather
                // than after the timeout.
                connected.completeExceptionally(new AssertionError(errorDescription));
            }
        });
        // get blocks the test thread for at most five seconds of real time and throws
        // TimeoutException if neither callback has come; connectSucceed is left empty, so only
        // connectComplete gives the MAC checked here.
        assertEquals(StandInDevices.SLIDER_MAC, connected.get(5, TimeUnit.SECONDS));

        CompletableFuture<Map<String, String>> versions = new CompletableFuture<>();
        ZPCentralManager.getInstance().getFirmwareVersion("", new ZPBizCallback.GetFirmwareVersionCallback() {
            @Override
            public void onSucceed(Map<String, String> resultDict) {
                versions.complete(resultDict);
            }

            @Override
            public void onFailed(int status, String error) {
                versions.completeExceptionally(new AssertionError(error));
            }
        });
        // Map equality needs exactly one entry, so the result may hold only the connected slider's
        // MAC, mapped to that version string.
        assertEquals(Map.of(StandInDevices.SLIDER_MAC, "010600"), versions.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void aConnectThatTimesOutFailsAndClosesItsGattClient() {
        ZPConnectManager.getInstance().scanWithDeviceType(ZPDeviceType.ZPDeviceTypeSlider, new ZPDeviceManagerCallback.DeviceScanCallback() {
            @Override
            public void onSucceed(List<ZPBluetoothDevice> resultList) {
            }

            @Override
            public void onFailed(int status, String errorDescription) {
            }
        });
        // the slider goes out of range after the scan found it
        StandInDevices.uninstall();
        List<String> failures = new CopyOnWriteArrayList<>();
        ZPConnectManager.getInstance().connectDevice(StandInDevices.SLIDER_MAC, new ZPDeviceManagerCallback.DeviceConnectCallback() {
            @Override
            public void connectSucceed(String resultDevice) {
            }

            @Override
            public void connectComplete(String resultDevice) {
            }

            @Override
            public void connectFailed(int status, String errorDescription) {
                failures.add(errorDescription);
            }
        });
        // idleFor advances the paused main looper's clock by five seconds and runs every task due
        // in that span, so the connect timeout must be posted there with a delay of at most five
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // A list of exactly one message means the timeout is reported once, and no other failure
        // comes within those five seconds.
        assertEquals(List.of("Connect time out exception occurred!"), failures);
        // Robolectric's shadow device records each BluetoothGatt that connectGatt makes for this
        // address; one entry means a single connect attempt, and isClosed shows that close() was
        // called on it.
        List<BluetoothGatt> clients = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInDevices.SLIDER_MAC)).getBluetoothGatts();
        assertEquals(1, clients.size());
        assertTrue(shadowOf(clients.get(0)).isClosed());
    }
}
