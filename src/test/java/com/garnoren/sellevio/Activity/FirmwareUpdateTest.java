package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.DeviceSteps;
import com.garnoren.sellevio.Bluetooth.BtDisconnectQueue;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInPanHead;
import com.sellevio.standin.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The firmware update list and the updating screen against the stand-in pan-tilt head (1.5.0) and
 * the server stand-in, whose firmware for the head (device 37, " PONS Pan ") each test gives.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Runs the main looper and reports the current activity; the number given to each runUntil
     * call is its time limit.
     */
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;
    /**
     * The connected head: tests set its battery, read its connection state and firmware version,
     * and connect it again.
     */
    private StandInPanHead pan;

    @Before
    public void setUp() throws Exception {
        // Granted first so the scan and connection that connectPan makes are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        server = VendorServer.withDefaults(folder.getRoot()).start();
        pan = new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500");
        StandInDevices.install(pan);
        // The SDK is initialised before the connect helper, and both before connectPan, which
        // connects through them.
        ZPSDKManager.getInstance().init(app);
        ZPConnectHelper.getInstance().init(app);
        connectPan();
    }

    @After
    public void tearDown() {
        ZPBluetoothStateHelper.getInstance().removeAll();
        BtDisconnectQueue.getInstance().close();
        ZPConnectHelper.getInstance().close();
        ZPSDKManager.getInstance().close();
        StandInDevices.uninstall();
        // The server's device lists stay on the ZPDefine singleton after a test, so they are
        // emptied here.
        ZPDefine.getInstance().setServerDeviceList("");
        ZPDefine.getInstance().setServerDeviceTypeList("");
        server.close();
    }

    @Test
    public void theListSaysLatestWhenTheServerHasTheDevicesVersion() throws Exception {
        // The server offers exactly the version the head runs (1.5.0 against 010500), so entering
        // shows the already-latest dialog instead of the updating screen.
        server.addFirmware("37", "1.5.0", 1000, false);
        chooseThePanAndEnter();

        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null, 5000));
        // The dialog offers to install the same version again; cancelling it must leave the user
        // on the list.
        assertEquals(app.getString(R.string.ota_latest_version_reupgrade), text(ShadowDialog.getLatestDialog(), R.id.tv_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        host.run(300);
        assertTrue(host.current() instanceof DeviceUpdateListActivityV2);
        // the log of the attempt opens in the log viewer
        host.current().findViewById(R.id.logBtn).performClick();
        assertTrue(host.runUntilShown(TestLogActivity.class, 3000));
        String log = host.current().getIntent().getStringExtra("log");
        // The log arrives in the "log" extra, must contain the entry "dimiss", and the viewer's
        // tv_log must show the whole string unchanged.
        assertTrue(log.contains("dimiss"));
        DeviceSteps.assertShows(host.current().getWindow().getDecorView(), R.id.tv_log, log);
    }

    @Test
    public void anUpdateRunsToTheEndAndTheDeviceThenReportsTheNewVersion() throws Exception {
        // The server offers 1.6.0, newer than the head's 1.5.0, so entering goes to the updating
        // screen.
        server.addFirmware("37", "1.6.0", 3000, false);
        chooseThePanAndEnter();
        assertTrue(host.runUntilShown(DeviceUpdatingActivity.class, 5000));

        TextView status = host.current().findViewById(R.id.tv_updating_text);
        // The status text has up to 20 seconds to reach the finish string; the progress label must
        // then read exactly 100%.
        assertTrue(host.runUntil(() -> app.getString(R.string.ota_status_finish).equals(status.getText().toString()), 20000));
        assertEquals("100%", text(host.current(), R.id.tv_progress));
        // the head restarts on its new firmware; connected again, it reports that version
        assertTrue(host.runUntil(() -> !pan.isConnected(), 3000));
        connectPan();
        // The SDK answers by callback, so the result goes into a future and the looper runs until
        // it is done; a failure completes it with an AssertionError that join rethrows wrapped.
        CompletableFuture<Map<String, String>> versions = new CompletableFuture<>();
        ZPCentralManager.getInstance().getFirmwareVersion(pan.getMacAddress(), new ZPBizCallback.GetFirmwareVersionCallback() {
            @Override
            public void onSucceed(Map<String, String> map) {
                versions.complete(map);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                versions.completeExceptionally(new AssertionError(message));
            }
        });
        assertTrue(host.runUntil(versions::isDone, 5000));
        // The map is keyed by MAC address; 010600 is the offered 1.6.0 in the head's own version
        // format.
        assertEquals("010600", versions.join().get(pan.getMacAddress()));
    }

    @Test
    public void cancellingAsksAndStopsTheUpdate() throws Exception {
        server.addFirmware("37", "1.6.0", 400_000, false);
        chooseThePanAndEnter();
        assertTrue(host.runUntilShown(DeviceUpdatingActivity.class, 5000));
        DeviceUpdatingActivity updating = (DeviceUpdatingActivity) host.current();
        // Waiting for progress to leave 0% makes the cancel land while the update is under way.
        assertTrue(host.runUntil(() -> !"0%".equals(text(updating, R.id.tv_progress)), 20000));

        // The close icon does not stop the update by itself: it opens a confirmation dialog, and
        // that dialog's tv_cancel is what stops the update and closes the updating screen.
        updating.findViewById(R.id.iv_close).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.ota_whether_cancel_update), text(ask, R.id.tv_content));
        ask.findViewById(R.id.tv_cancel).performClick();
        assertTrue(host.runUntil(updating::isDestroyed, 3000));

        // The progress is read after the screen is gone and again one second later; the same value
        // shows nothing still drives it, and the head keeps 010500 since the update never
        // completed.
        String progress = text(updating, R.id.tv_progress);
        host.run(1000);
        assertEquals(progress, text(updating, R.id.tv_progress));
        assertFalse("100%".equals(progress));
        assertEquals("010500", pan.getFirmwareVersion());
    }

    @Test
    public void aLowBatteryBlocksTheUpdate() throws Exception {
        server.addFirmware("37", "1.6.0", 1000, false);
        // At battery 29 the app refuses to update, so entering shows the low-battery toast and the
        // list stays in front.
        pan.setBattery(29);
        chooseThePanAndEnter();

        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 3000));
        assertEquals(app.getString(R.string.upgrade_low_battery), toast());
        host.run(1000);
        assertTrue(host.current() instanceof DeviceUpdateListActivityV2);
    }

    @Test
    public void aServerWithoutFirmwareForTheDeviceIsShownAsItsError() throws Exception {
        // No firmware is registered for device 37, so the server answers with an error and the
        // toast shows the raw text ota_backend_server_error.
        chooseThePanAndEnter();

        assertTrue(host.runUntil(() -> ShadowToast.getLatestToast() != null, 5000));
        assertEquals("ota_backend_server_error", toast());
        assertTrue(host.current() instanceof DeviceUpdateListActivityV2);
    }

    // ---- the app as a person drives it

    /** Opens the update list, waits for the head's battery and version, taps it and the enter button. */
    private void chooseThePanAndEnter() {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, DeviceUpdateListActivityV2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntilShown(DeviceUpdateListActivityV2.class, 3000));
        DeviceUpdateListActivityV2 list = (DeviceUpdateListActivityV2) host.current();
        RecyclerView devices = list.findViewById(R.id.rv_device_type);
        // Ready means exactly one row whose version label already reads Version：1.5.0, that is,
        // the head has answered the list's query.
        assertTrue(host.runUntil(() -> devices.getAdapter().getItemCount() == 1
                && text(devices.findViewHolderForAdapterPosition(0).itemView, R.id.tv_device_version).equals("Version：1.5.0"), 5000));
        host.run(500);
        View row = devices.findViewHolderForAdapterPosition(0).itemView;
        DeviceSteps.assertShows(row, R.id.tv_device_name, pan.getName());
        DeviceSteps.assertShows(row, R.id.tv_device_version, "Version：1.5.0");
        // Tapping the row selects it and tv_enter starts the check for that selection; the short
        // runs let each click's work be processed.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(100);
        list.findViewById(R.id.tv_enter).performClick();
        host.run(100);
    }

    /** Connects the head as the search screen does. */
    private void connectPan() {
        DeviceSteps.connectDevice(host, pan, 5000);
        // The scan is stopped once the head is connected so it does not keep running under the
        // test.
        ZPConnectHelper.getInstance().stopScan();
    }

    private static String toast() {
        // The app's toasts carry their own layout, so the message is read from its tv_toast view.
        return text(ShadowToast.getLatestToast().getView(), R.id.tv_toast);
    }

    /**
     * One overload each for View, Activity and Dialog, as they share no findViewById supertype;
     * each throws if the id is missing or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
