package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.DeviceSteps;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.ScreenReport;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.dialog.LoadingDialog;
import com.garnoren.sellevio.View.dialog.PanDirSameDialog;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInPanHead;
import com.sellevio.standin.StandInSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


/**
 * Main with devices connected through its search screen, against the stand-in devices: "selection
 * done" runs the check chain and opens the device control screen; the devices connected when the
 * app closes are connected again on its next start.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySelectionDoneTest {
    /**
     * Not final: the restart test replaces it with a new host for the app's next launch.
     */
    private AppHost host = new AppHost();

    @Before
    public void setUp() {
        // offline: the SDK scans for the names of its built-in device list
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Marks the guide as done, so the guide hint is not shown over the main screen.
        GuidePageHelper.allOver(RuntimeEnvironment.getApplication());
        StandInDevices.install();
    }

    @After
    public void tearDown() {
        DeviceSteps.closeApp();
    }

    /** Launches the app; the user allows what it asks for (only the first time it asks). */
    private MainActivity startApp() {
        Activity welcome = host.launch();
        // Either a permission request appears or, with nothing left to ask, the main screen opens
        // at once; waiting for whichever comes first covers both.
        assertTrue(host.runUntil(() -> shadowOf(welcome).getLastRequestedPermission() != null
                || host.current() instanceof MainActivity, 10000));
        host.answerPermissionRequest(welcome, true, false);
        assertTrue(host.runUntilShown(MainActivity.class, 5000));
        return (MainActivity) host.current();
    }

    @Test
    public void selectionDoneWithSliderAndPanHeadOpensDeviceControl() {
        MainActivity main = startApp();
        // Each connect goes through a category row, slider then pan-tilt, and the search screen,
        // as a user would.
        DeviceSteps.connect(host, R.id.ll_slideway, StandInDevices.SLIDER_MAC);
        DeviceSteps.connect(host, R.id.ll_pan_tilt, StandInDevices.PAN_HEAD_MAC);

        main.findViewById(R.id.tv_selection_done).performClick();
        assertTrue(host.runUntilShown(DeviceControlActivity.class, 5000));
        // The control screen receives the slider's status string in the devStatus extra.
        assertEquals(StandInDevices.slider().getDeviceStatus(), host.current().getIntent().getStringExtra("devStatus"));
        // the pan head's direction was read: the level head pans
        assertEquals(1, ZPConnectHelper.getInstance().panHModel.panDirection);
    }

    @Test
    public void devicesConnectedWhenTheAppClosesAreConnectedAgainOnTheNextStart() {
        MainActivity main = startApp();
        DeviceSteps.connect(host, R.id.ll_slideway, StandInDevices.SLIDER_MAC);
        // Back closes the main screen; the wait covers both its destruction and the SDK dropping
        // its context, after which the slider must be disconnected.
        main.onBackPressed();
        assertTrue(host.runUntil(() -> main.isDestroyed() && ZPSDKManager.getInstance().getContext() == null, 5000));
        assertFalse(StandInDevices.slider().isConnected());

        // The new host is the next launch; the saved slider must be connected again within 15
        // seconds and its row must show it as connected under its name.
        host = new AppHost();
        MainActivity next = startApp();
        assertTrue(host.runUntil(() -> StandInDevices.slider().isConnected(), 15000));
        TextView slider = next.findViewById(R.id.tv_slideway);
        assertTrue(host.runUntil(() -> next.getString(R.string.connected, "ZP-Micro4 Module").equals(slider.getText().toString()), 2000));
    }

    @Test
    public void panHeadsFacingTheSameWayStopTheChainUntilOneIsTurned() {
        // Two heads with the same name and version, neither upright, so their directions match.
        StandInPanHead first = new StandInPanHead("D0:5A:E1:00:02:01", " PONS Pan ", "010500");
        StandInPanHead second = new StandInPanHead("D0:5A:E1:00:02:02", " PONS Pan ", "010500");
        StandInDevices.install(first, second);
        MainActivity main = startApp();
        DeviceSteps.connect(host, R.id.ll_pan_tilt, first.getMacAddress());
        DeviceSteps.connect(host, R.id.ll_pan_tilt, second.getMacAddress());

        main.findViewById(R.id.tv_selection_done).performClick();
        // Matching directions stop the chain with PanDirSameDialog instead of opening device
        // control.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof PanDirSameDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        // Turning the second head upright before retry lets the check pass, and that head becomes
        // panVModel.
        second.setUpright(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_retry).performClick();
        assertTrue(host.runUntilShown(DeviceControlActivity.class, 5000));
        assertEquals(second.getMacAddress(), ZPConnectHelper.getInstance().panVModel.bluetoothDevice.getMacAddress());
    }

    @Test
    public void anUncalibratedEvoIsCalibratedOnConfirmBeforeDeviceControlOpens() {
        // An EVO slider at 010600 that reports itself uncalibrated.
        StandInSlider evo = new StandInSlider("D0:5A:E1:00:03:01", "ZP-EVO D40/D60", "010600");
        evo.setCalibrated(false);
        StandInDevices.install(evo);
        MainActivity main = startApp();
        DeviceSteps.connect(host, R.id.ll_slideway, evo.getMacAddress());

        main.findViewById(R.id.tv_selection_done).performClick();
        // The chain asks to calibrate first; confirming shows a loading dialog with the
        // calibrating text, and device control opens only once calibration is done.
        assertTrue(host.runUntil(() -> ScreenReport.visibleTexts().contains(main.getString(R.string.auto_calibrate_first)), 5000));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog
                && ScreenReport.visibleTexts().contains(main.getString(R.string.auto_calibrating)), 2000));
        assertTrue(host.runUntilShown(DeviceControlActivity.class, 5000));
        assertTrue(evo.isCalibrated());
    }
}
