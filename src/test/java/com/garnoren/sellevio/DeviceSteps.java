package com.garnoren.sellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Activity.MainActivity;
import com.garnoren.sellevio.Activity.SelectedTypeActivityNew;
import com.garnoren.sellevio.Bluetooth.BtDisconnectQueue;
import com.garnoren.sellevio.Model.BleDeviceModel;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.listener.ZPDeviceActionCallback;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.states.ZPDeviceType;
import com.sellevio.standin.StandInDevice;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInPanHead;
import com.sellevio.standin.StandInSlider;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * What a user does with the stand-in devices through the app's screens, and the app's close.
 */
public class DeviceSteps {

    /** The row of the search list that shows this device, or null. */
    public static View row(Activity search, String mac) {
        RecyclerView list = search.findViewById(R.id.rv_device_type);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_device_mac)).getText().toString().endsWith(mac)) {
                return row;
            }
        }
        return null;
    }

    /** The text view under root shows the text and is laid out with a width (not squeezed out, as by a row's picture). */
    public static void assertShows(View root, int id, String text) {
        TextView view = root.findViewById(id);
        assertEquals(text, view.getText().toString());
        assertTrue(view.isShown() && view.getWidth() > 0);
    }

    /** On Main: taps the category, then the device in the search list, then goes back to Main. */
    public static void connect(AppHost host, int category, String mac) {
        host.current().findViewById(category).performClick();
        assertTrue(host.runUntilShown(SelectedTypeActivityNew.class, 2000));
        Activity search = host.current();
        assertTrue(host.runUntil(() -> row(search, mac) != null, 3000));
        // taps less than a second apart count as one
        host.run(1000);
        row(search, mac).performClick();
        assertTrue(host.runUntil(() -> StandInDevices.get(mac).isConnected()
                && ZPConnectHelper.getInstance().isConnectWithAddress(mac), 5000));
        host.run(500);
        search.findViewById(R.id.top_left_iv).performClick();
        assertTrue(host.runUntilShown(MainActivity.class, 2000));
    }

    /**
     * Installs and connects the devices as the scan screen does, reads the pan directions as Main does and
     * hands them on, as Main does before it opens the control screen; each wait lasts at most within ms.
     */
    public static void connectForControl(AppHost host, long within, StandInDevice... devices) {
        Application app = RuntimeEnvironment.getApplication();
        StandInDevices.install(devices);
        ZPSDKManager.getInstance().init(app);
        ZPConnectHelper.getInstance().init(app);
        for (StandInDevice device : devices) {
            connectDevice(host, device, within);
        }
        if (ZPConnectHelper.getInstance().existPan()) {
            CompletableFuture<Map<String, String>> directions = new CompletableFuture<>();
            ZPCentralManager.getInstance().getPanDirection("", new ZPBizCallback.GetPanDirectionCallback() {
                @Override
                public void onSucceed(Map<String, String> data) {
                    directions.complete(data);
                }

                @Override
                public void onFailed(int errorCode, String description) {
                    directions.completeExceptionally(new AssertionError(description));
                }
            });
            assertTrue(host.runUntil(directions::isDone, within));
            ZPConnectHelper.getInstance().updatePanDirection(directions.join());
        }
        ZPConnectHelper.getInstance().setData();
    }

    /** Connects the device as the scan screen does: a scan for its type, and once it is seen, a connect. */
    public static void connectDevice(AppHost host, StandInDevice device, long within) {
        ZPDeviceType type = device instanceof StandInSlider ? ZPDeviceType.ZPDeviceTypeSlider
                : device instanceof StandInPanHead ? ZPDeviceType.ZPDeviceTypePan : ZPDeviceType.ZPDeviceTypeSynchronize;
        CompletableFuture<String> seen = new CompletableFuture<>();
        CompletableFuture<String> connected = new CompletableFuture<>();
        ZPConnectHelper.getInstance().scanWithDeviceType(type, new ZPDeviceActionCallback.ZPDeviceScanCallback() {
            @Override
            public void onSucceed(List<BleDeviceModel> list) {
                seen.complete(list.get(0).address);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        assertTrue(host.runUntil(seen::isDone, within));
        ZPConnectHelper.getInstance().connectDevice(device.getMacAddress(), new ZPDeviceActionCallback.ZPDeviceConnectCallback() {
            @Override
            public void onSucceed(String deviceString) {
            }

            @Override
            public void onFailed(int code, String msg) {
                connected.completeExceptionally(new AssertionError(msg));
            }

            @Override
            public void onComplete(String deviceString) {
                connected.complete(deviceString);
            }
        });
        assertTrue(host.runUntil(connected::isDone, within));
        connected.join();
    }

    /** What Main's onDestroy does when the app closes, and the devices off: the next run starts afresh. */
    public static void closeApp() {
        ZPBluetoothStateHelper.getInstance().removeAll();
        BtDisconnectQueue.getInstance().close();
        ZPConnectHelper.getInstance().close();
        ZPSDKManager.getInstance().close();
        StandInDevices.uninstall();
    }
}
