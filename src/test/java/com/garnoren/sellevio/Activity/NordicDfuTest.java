package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.DeviceSteps;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.sellevio.sdk.ZPCentralManager;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.sdk.listener.ZPBizCallback;
import com.sellevio.sdk.util.ZPOTATool;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInSyncModule;
import com.sellevio.standin.VendorServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.zip.ZipInputStream;

/**
 * The sync module takes the Nordic DFU path (ZPDfuUtils starting ZPDfuService with the package the
 * server stand-in builds); the stand-in module speaks no Nordic DFU, so the run ends in the SDK's
 * DFU error handling. The update list itself keeps the module from the updating screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NordicDfuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;

    @After
    public void tearDown() {
        DeviceSteps.closeApp();
        ZPDefine.getInstance().setServerDeviceList("");
        ZPDefine.getInstance().setServerDeviceTypeList("");
        server.close();
    }

    @Test
    public void theSyncModulesUpdateEndsInTheDfuErrorHandlingAndTheListOffersItNone() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        server = VendorServer.withDefaults(folder.getRoot()).start();
        server.addFirmware("32", "1.3.0", 2000, true);
        StandInSyncModule sync = new StandInSyncModule(StandInDevices.SYNC_MODULE_MAC, "ZP-Sync Module", "010200");
        StandInDevices.install(sync);
        ZPSDKManager.getInstance().init(app);
        ZPConnectHelper.getInstance().init(app);
        // Connected directly instead of through a screen; the scan is stopped so it does not keep
        // running during the update.
        DeviceSteps.connectDevice(host, sync, 5000);
        ZPConnectHelper.getInstance().stopScan();

        app.startActivity(new Intent(app, DeviceUpdateListActivityV2.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntilShown(DeviceUpdateListActivityV2.class, 3000));
        RecyclerView devices = host.current().findViewById(R.id.rv_device_type);
        assertTrue(host.runUntil(() -> devices.getAdapter().getItemCount() == 1, 3000));
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.current().findViewById(R.id.tv_enter).performClick();
        host.run(300);
        // Although the server offers 1.3.0 against the module's 1.2.0, the list reports it as
        // latest and opens no updating screen.
        assertEquals(app.getString(R.string.ota_latest_version),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());

        CompletableFuture<String> failed = new CompletableFuture<>();
        // Called on the SDK directly with an empty map, bypassing the list; the progress and start
        // callbacks are ignored.
        ZPCentralManager.getInstance().startUpgradeFirmware(sync.getMacAddress(), new HashMap<>(), new ZPBizCallback.StartUpgradeFirmwareCallback() {
            @Override
            public void onStartUpdate() {
            }

            @Override
            public void onFinishUpdate() {
                // Finishing counts as a test failure: the future completes exceptionally, so join
                // throws.
                failed.completeExceptionally(new AssertionError("finished"));
            }

            @Override
            public void onUpdateProgress(String progress) {
            }

            @Override
            public void onUpdateProgressImage(String progress) {
            }

            @Override
            public void onHasImageUpdate() {
            }

            @Override
            public void onFailed(int errorCode, String description) {
                // The outcome is the code and the description joined by a space, so code 1 with a
                // description starting DFU gives "1 DFU…".
                failed.complete(errorCode + " " + description);
            }
        });
        assertTrue(host.runUntil(failed::isDone, 20000));
        assertTrue(failed.join().startsWith("1 DFU"));
        // the package handed to DFU is a whole zip again: all three entries' headers are restored
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(ZPOTATool.getInstance().getFileTypeDirShort(null), "1.3.0.zip")))) {
            // Entries are counted until getNextEntry returns null; exactly three must be readable.
            int entries = 0;
            while (zip.getNextEntry() != null) entries++;
            assertEquals(3, entries);
        }
    }
}
