/*
 * Robolectric tests that drive DeviceControlActivity as a user would, with StandInSlider and
 * StandInPanHead objects connected through DeviceSteps. Each test opens the screen with open, then
 * acts through touches, clicks and EventBus posts. It checks both the UI and the device objects'
 * state: position, key points, running mode and point speed. Time passes only through AppHost:
 * idle advances a fixed span, and await polls a condition for up to 5000 ms. setUp grants the
 * Bluetooth permissions and clears the active network before each test, and tearDown resets the
 * shared singletons after it.
 */
package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.DeviceSteps;
import com.garnoren.sellevio.Fragment.CameraModeFragment;
import com.garnoren.sellevio.Fragment.PanoramaModeFragment;
import com.garnoren.sellevio.Fragment.SmartDelayFragment;
import com.garnoren.sellevio.Fragment.VideoModeFragment;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.standin.StandInDevice;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInMotionDevice;
import com.sellevio.standin.StandInPanHead;
import com.sellevio.standin.StandInSlider;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import razerdp.basepopup.BasePopupInitializer;
import razerdp.basepopup.BasePopupWindow;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The control screen and its video mode against the stand-in devices, connected the way the scan
 * screen and Main's "selection done" connect them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceControlActivityTest {
    private final AppHost host = new AppHost();
    private DeviceControlActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth runtime permissions are granted up front, so the connection steps run without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        // Sets the active network to none for the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // the system creates the manifest's content providers as the app's process starts; Robolectric leaves it
        Robolectric.setupContentProvider(BasePopupInitializer.class);
    }

    @After
    public void tearDown() {
        // The connection helper, the SDK manager and the installed devices outlive a single test,
        // so they are reset here to keep the tests independent.
        ZPConnectHelper.getInstance().clearData();
        ZPSDKManager.getInstance().close();
        StandInDevices.uninstall();
    }

    @Test
    public void theModeWheelSwitchesToAModeTheDevicesAllow() {
        // With a pan head as well as the slider, choosing panorama is expected to succeed.
        StandInPanHead pan = new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500");
        open(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"), pan);

        chooseOnTheWheel(DeviceControlActivity.PANORAMA);

        assertEquals(DeviceControlActivity.PANORAMA, activity.modeTag);
        assertTrue(fragment(PanoramaModeFragment.class).isVisible());
        assertFalse(fragment(VideoModeFragment.class).isVisible());
    }

    @Test
    public void aModeTheDevicesDoNotAllowShowsItsAlertAndKeepsVideoMode() {
        open(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"));

        // With only a slider, camera and smart modes each raise their own alert, which is
        // dismissed before the next choice.
        chooseOnTheWheel(DeviceControlActivity.CAMERA);
        assertAlert(R.string.need_sm);
        chooseOnTheWheel(DeviceControlActivity.SMART);
        assertAlert(R.string.need_two_option);

        // After both refusals the activity is still in VIDEO mode, and only the video fragment is
        // visible.
        assertEquals(DeviceControlActivity.VIDEO, activity.modeTag);
        assertTrue(fragment(VideoModeFragment.class).isVisible());
        assertFalse(fragment(CameraModeFragment.class).isVisible());
        assertFalse(fragment(SmartDelayFragment.class).isVisible());
    }

    @Test
    public void twoPointsThenPlayMoveTheSliderFromTheFirstToTheLast() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        open(slider);
        View speedRocker = view(R.id.rv_speed);

        // Jog right, then store point 0 at that position. A second jog must move the slider
        // further before point 1 is stored.
        jog(speedRocker, 1);
        long jogged = slider.getPosition();
        assertTrue(jogged > 0);
        clickPoint(0);
        jog(speedRocker, 1);
        assertTrue(slider.getPosition() > jogged);
        clickPoint(1);
        await(() -> slider.getKeyPoints().size() == 2);
        long first = slider.getKeyPoints().get(0).step;
        long last = slider.getKeyPoints().get(1).step;
        // The first key point equals the position after the first jog, so a point records where
        // the slider stood when it was clicked.
        assertEquals(jogged, first);

        // Play starts a PREVIEW run. The test waits for it to begin and then end, and expects the
        // slider at the last point with the play box unchecked.
        view(R.id.cb_start).performClick();
        await(() -> StandInMotionDevice.PREVIEW.equals(slider.getRunningMode()));
        await(() -> StandInMotionDevice.IDLE.equals(slider.getRunningMode()));
        assertEquals(last, slider.getPosition());
        await(() -> !((CheckBox) view(R.id.cb_start)).isChecked());
    }

    @Test
    public void deletingTheLastPointUpdatesTheRowsAndLeavesTooFewToPlay() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        open(slider);
        View speedRocker = view(R.id.rv_speed);
        jog(speedRocker, 1);
        clickPoint(0);
        jog(speedRocker, 1);
        clickPoint(1);
        await(() -> slider.getKeyPoints().size() == 2);

        // A long press on row 1 asks for confirmation, and tv_enter confirms the deletion.
        pointRow(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_enter).performClick();
        idle(500);

        VideoModeFragment video = fragment(VideoModeFragment.class);
        assertEquals(1, video.getCurrentPointList().size());
        // The emptied row takes the background colour while the kept row stays light purple. With
        // one point left, play unchecks itself and no preview starts.
        assertEquals(activity.getColor(R.color.background), pointRow(1).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.light_purple), pointRow(0).getCurrentTextColor());
        CheckBox play = (CheckBox) view(R.id.cb_start);
        play.performClick();
        idle(300);
        assertFalse(play.isChecked());
        assertFalse(StandInMotionDevice.PREVIEW.equals(slider.getRunningMode()));
    }

    @Test
    public void theDirectionRockerTurnsThePanHead() {
        StandInPanHead pan = new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500");
        open(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"), pan);
        long before = pan.getPosition();

        // -1 pushes the direction stick left. The pan head must move and be idle again after
        // release.
        jog(view(R.id.rv_direction), -1);

        assertTrue(pan.getPosition() != before);
        assertEquals(StandInMotionDevice.IDLE, pan.getRunningMode());
    }

    @Test
    public void aTypedSpeedIsKeptWithinOneToHundredWhenTheKeyboardCloses() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        open(slider);
        EditText speed = (EditText) view(R.id.et_speed);

        // "100" gives the full point speed. An empty field must still give a positive but lower
        // speed, and "150" must give the full speed again.
        typeSpeed(speed, "100");
        await(() -> slider.getPointSpeed() > 0);
        int full = slider.getPointSpeed();
        typeSpeed(speed, "");
        await(() -> slider.getPointSpeed() < full);
        assertTrue(slider.getPointSpeed() > 0);
        typeSpeed(speed, "150");
        await(() -> slider.getPointSpeed() == full);
    }

    @Test
    public void theSpeedButtonOnTheSliderShowsTheHighSpeedLabel() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        open(slider);
        TextView label = (TextView) view(R.id.tv_speedLevel);

        // The press comes from the device side, so the label change is awaited rather than checked
        // at once.
        slider.pressSpeedButton();

        await(() -> label.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.high_speed_mode), label.getText().toString());
    }

    @Test
    public void theBatteryListNamesEachConnectedDevice() {
        open(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"),
                new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500"));
        RecyclerView batteries = (RecyclerView) view(R.id.rv_battery);

        // One row per device: the slider's row reads M4: and the pan head's reads PA:.
        assertEquals(2, batteries.getAdapter().getItemCount());
        assertEquals("M4:", batteryName(batteries, 0));
        assertEquals("PA:", batteryName(batteries, 1));
    }

    @Test
    public void backClosesTheScreen() {
        open(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"));

        // The back control sits on the video page, and clicking it must finish the activity.
        view(R.id.ll_back).performClick();

        assertTrue(activity.isFinishing());
    }

    // ---- the app as a person drives it

    /** Connects the devices as the scan screen does, reads the pan direction as Main does, then opens the screen. */
    private void open(StandInDevice... devices) {
        // Devices are connected, within 5000 ms, before the activity starts, so it opens with them
        // already connected.
        DeviceSteps.connectForControl(host, 5000, devices);
        Application app = RuntimeEnvironment.getApplication();
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, DeviceControlActivity.class).putExtra("devStatus", "0800")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntilShown(DeviceControlActivity.class, 3000));
        activity = (DeviceControlActivity) host.current();
        // Gives the screen 1500 ms of start-up time before the test acts.
        idle(1500);
    }

    private void chooseOnTheWheel(int mode) {
        // The wheel is opened by posting the event the screen listens for, not by a click.
        EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
        idle(100);
        RecyclerView wheel = modeWheel().findViewById(R.id.rv_mode);
        assertTrue(modeWheel().isShowing());
        // Mode constants double as adapter positions: the wheel scrolls so that item is bound,
        // then its view is clicked.
        wheel.scrollToPosition(mode);
        idle(100);
        RecyclerView.ViewHolder item = wheel.findViewHolderForAdapterPosition(mode);
        assertNotNull(item);
        item.itemView.performClick();
        // 600 ms for the chosen mode's fragment switch or its alert to appear.
        idle(600);
    }

    private void assertAlert(int message) {
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(message), ((TextView) alert.findViewById(R.id.tv_content)).getText().toString());
        // Dismissed so the alert does not stay over the screen for the next choice.
        alert.dismiss();
    }

    private static String batteryName(RecyclerView batteries, int row) {
        // Works only for rows already laid out, since findViewHolderForAdapterPosition returns
        // null for any other row.
        View item = batteries.findViewHolderForAdapterPosition(row).itemView;
        return ((TextView) item.findViewById(R.id.tv_device_name)).getText().toString();
    }

    private void clickPoint(int row) {
        pointRow(row).performClick();
        // Waits 800 ms for the click's effects to settle.
        idle(800);
    }

    private TextView pointRow(int row) {
        // The key-point rows live in rv_device_type, and each row's tv_track_point is the label
        // that gets clicked.
        RecyclerView points = (RecyclerView) view(R.id.rv_device_type);
        return points.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_track_point);
    }

    /** Pushes the stick to one side (1 right or down-right, -1 left) for a while and lets go. */
    private void jog(View rocker, int side) {
        // Starts at the rocker's centre. With side 1, a 200x100 rocker is pushed from (100, 50)
        // through (150, 56.25) to (200, 62.5).
        float x = rocker.getWidth() / 2f;
        float y = rocker.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rocker.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x + side * x / 2, y + side * y / 8, 0));
        rocker.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, x + side * x, y + side * y / 4, 0));
        // Holds the stick for 400 ms before the up event, so the device keeps moving in the
        // meantime.
        idle(400);
        // Releases at the same spot, and the second idle gives the device time to stop.
        rocker.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, x + side * x, y + side * y / 4, 0));
        idle(400);
    }

    /** Opens the numeric keyboard on the field, types the text and presses done. */
    private void typeSpeed(EditText speed, String text) {
        long down = SystemClock.uptimeMillis();
        // Down then up reaches the field's touch listener, which opens the in-app keyboard on up.
        speed.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        speed.requestFocus();
        // The text is set directly instead of being typed key by key. keyboard_top_rl is the done
        // bar, whose click hides the keyboard and reports the field.
        speed.setText(text);
        view(R.id.keyboard_top_rl).performClick();
        idle(500);
    }

    /** The mode wheel popup the screen opened (BasePopup keeps its window out of the view roots). */
    private BasePopupWindow modeWheel() {
        try {
            // Reads the private selectedModePW field by reflection. A missing field becomes an
            // AssertionError.
            Field field = DeviceControlActivity.class.getDeclaredField("selectedModePW");
            field.setAccessible(true);
            return (BasePopupWindow) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A view of the video mode's page. */
    private View view(int id) {
        // requireView throws if the video fragment has no view yet.
        return fragment(VideoModeFragment.class).requireView().findViewById(id);
    }

    private <T extends androidx.fragment.app.Fragment> T fragment(Class<T> kind) {
        // Returns the first fragment of that class the manager holds, whether it is visible or
        // not.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not loaded");
    }

    private void idle(long millis) {
        host.run(millis);
    }

    private void await(BooleanSupplier condition) {
        // Fails the test if the condition has not held after 5000 ms.
        assertTrue(host.runUntil(condition, 5000));
    }
}
