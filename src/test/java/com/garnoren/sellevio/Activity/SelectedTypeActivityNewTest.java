/*
 * Runs the device search screen inside Robolectric, with AppHost acting as the system and
 * StandInDevices supplying what the scan finds. Each test installs its devices first, then reaches
 * the screen through startApp or searchSliders, and finds rows by the MAC text they show. The
 * tests check which rows appear, the connect and disconnect toggle with its checkbox and read-back
 * version, the limit of one slider, and the guide flow that returns a result to Main.
 * DeviceSteps.closeApp in tearDown resets the helpers and devices so no connection carries into
 * the next test.
 */
package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Adapter.DeviceTypeListAdapterNew;
import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.DeviceSteps;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.ScreenReport;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.sellevio.standin.StandInDevice;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search screen as Main opens it, against the stand-in devices: scan, tap to connect (the
 * firmware version is read back), tap again to disconnect, the limit per device type.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedTypeActivityNewTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host, and
     * the host's constructor resets the popup library's statics.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // offline: the SDK scans for the names of its built-in device list
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @After
    public void tearDown() {
        DeviceSteps.closeApp();
    }

    /**
     * Waits up to 10 s for Welcome to ask for permissions, grants every one with a rationale still
     * allowed, then waits up to 5 s for Main and returns it.
     */
    private Activity startApp() {
        Activity welcome = host.launch();
        assertTrue(host.runUntil(() -> shadowOf(welcome).getLastRequestedPermission() != null, 10000));
        host.answerPermissionRequest(welcome, true, false);
        assertTrue(host.runUntilShown(MainActivity.class, 5000));
        return host.current();
    }

    /** Starts the app with its guide done, then taps the slider category on the main screen. */
    private SelectedTypeActivityNew searchSliders() {
        // Called before the launch, so the app starts with the guide already marked done.
        GuidePageHelper.allOver(RuntimeEnvironment.getApplication());
        startApp().findViewById(R.id.ll_slideway).performClick();
        assertTrue(host.runUntilShown(SelectedTypeActivityNew.class, 2000));
        return (SelectedTypeActivityNew) host.current();
    }

    /**
     * Sends a real DOWN and UP pair at the view's centre through the activity, unlike
     * performClick, so whatever the window draws over the view gets the touch as a finger would; a
     * view at (100, 200) sized 40 by 20 is touched at (120, 210).
     */
    private static void tap(Activity activity, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static RecyclerView list(SelectedTypeActivityNew search) {
        return search.findViewById(R.id.rv_device_type);
    }

    /**
     * The result of the 3 s wait is ignored: if the row never shows, this returns null and the
     * caller's next call on it fails.
     */
    private View row(SelectedTypeActivityNew search, String mac) {
        host.runUntil(() -> DeviceSteps.row(search, mac) != null, 3000);
        return DeviceSteps.row(search, mac);
    }

    /**
     * The cb_status checkbox is the row's connected mark.
     */
    private static boolean checked(View row) {
        return ((CheckBox) row.findViewById(R.id.cb_status)).isChecked();
    }

    @Test
    public void scanListsTheAdvertisedDevicesOfTheChosenTypeOnly() {
        StandInDevices.install();
        SelectedTypeActivityNew search = searchSliders();

        View slider = row(search, StandInDevices.SLIDER_MAC);
        host.run(300);
        assertEquals("ZP-Micro4 Module", ((TextView) slider.findViewById(R.id.tv_device_name)).getText().toString());
        // With the default device set installed, the slider category lists exactly one row.
        assertEquals(1, list(search).getAdapter().getItemCount());
    }

    @Test
    public void tapConnectsAndShowsTheFirmwareVersionReadBackThenASecondTapDisconnects() {
        StandInDevices.install();
        SelectedTypeActivityNew search = searchSliders();
        StandInSlider slider = StandInDevices.slider();

        // A plain click on the row starts the connect; the version text then appears once it is
        // read back from the device.
        row(search, slider.getMacAddress()).performClick();
        assertTrue(host.runUntil(() -> ScreenReport.visibleTexts().contains("Version：1.6.0"), 5000));
        assertTrue(slider.isConnected());
        // The row is looked up again because the list may have rebound its views since the earlier
        // lookup.
        assertTrue(checked(DeviceSteps.row(search, slider.getMacAddress())));
        // read from the device after connecting (the scan gives only the advertised version)
        assertEquals("010600", ((DeviceTypeListAdapterNew) list(search).getAdapter()).getItem(0).commVersion);

        // Taps less than a second apart count as one, so this wait keeps the second tap from being
        // dropped.
        host.run(1000);
        DeviceSteps.row(search, slider.getMacAddress()).performClick();
        assertTrue(host.runUntil(() -> !slider.isConnected(), 3000));
        assertFalse(checked(DeviceSteps.row(search, slider.getMacAddress())));
        // After the disconnect, the connect helper no longer holds any device.
        assertTrue(ZPConnectHelper.getInstance().getDevices().isEmpty());
    }

    @Test
    public void aSecondSliderIsRefused() {
        // Two sliders with different MACs and names, so each row can be told apart.
        StandInDevice first = new StandInSlider("D0:5A:E1:00:01:01", "ZP-Micro4 Module", "010600");
        StandInDevice second = new StandInSlider("D0:5A:E1:00:01:02", "ZP-Micro3 Module", "010600");
        StandInDevices.install(first, second);
        SelectedTypeActivityNew search = searchSliders();
        // Waits for the second slider's row too, so both are listed before the first one is
        // connected.
        row(search, second.getMacAddress());
        row(search, first.getMacAddress()).performClick();
        assertTrue(host.runUntil(first::isConnected, 5000));
        assertTrue(host.runUntil(() -> ScreenReport.visibleTexts().contains("Version：1.6.0"), 5000));
        // each row shows its name, MAC and (connected) version beside its picture
        View firstRow = DeviceSteps.row(search, first.getMacAddress());
        View secondRow = DeviceSteps.row(search, second.getMacAddress());
        DeviceSteps.assertShows(firstRow, R.id.tv_device_name, "ZP-Micro4 Module");
        DeviceSteps.assertShows(firstRow, R.id.tv_device_mac, "Mac：" + first.getMacAddress());
        DeviceSteps.assertShows(firstRow, R.id.tv_device_version, "Version：1.6.0");
        DeviceSteps.assertShows(secondRow, R.id.tv_device_name, "ZP-Micro3 Module");
        DeviceSteps.assertShows(secondRow, R.id.tv_device_mac, "Mac：" + second.getMacAddress());

        host.run(1000);
        row(search, second.getMacAddress()).performClick();
        // A fixed wait, since the refusal shows only as nothing changing; the helper must still
        // hold just the first slider.
        host.run(1000);
        assertFalse(second.isConnected());
        assertFalse(checked(DeviceSteps.row(search, second.getMacAddress())));
        assertEquals(1, ZPConnectHelper.getInstance().getDevices().size());
    }

    @Test
    public void guideConnectsTheHighlightedSliderAndReturnsToMainInGuideMode() {
        StandInDevices.install();
        Activity main = startApp();
        // The guide entry is reached by a real touch, and so is the highlighted row.
        tap(main, main.findViewById(R.id.ll_guidance));
        assertTrue(host.runUntilShown(SelectedTypeActivityNew.class, 2000));
        SelectedTypeActivityNew search = (SelectedTypeActivityNew) host.current();
        View slider = row(search, StandInDevices.SLIDER_MAC);
        host.run(300);

        tap(search, slider);
        // In guide mode the search screen closes itself after connecting and hands Main RESULT_OK
        // with isGuide set to true.
        assertTrue(host.runUntil(search::isFinishing, 5000));
        assertTrue(StandInDevices.slider().isConnected());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(shadowOf(search).getResultIntent().getBooleanExtra("isGuide", false));
    }
}
