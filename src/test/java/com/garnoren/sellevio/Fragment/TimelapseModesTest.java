package com.garnoren.sellevio.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.R;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInMotionDevice;
import com.sellevio.standin.StandInSlider;
import com.sellevio.standin.StandInSyncModule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Smart and custom timelapse, stop motion and camera mode, run from the control screen against the
 * stand-in devices.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelapseModesTest {
    /**
     * As a rule, a fresh session is set up before each test and torn down after it.
     */
    @Rule
    public final ModeScreen screen = new ModeScreen();

    @Test
    public void smartDelayStartsWithTheValuesEnteredAndThePopupFollowsTheShoot() {
        // Kept in a variable so that the intervals, counts and mode sent to it can be read back.
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        screen.connect(slider);
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.SMART);

        // typeOnKeys is used so that the slash goes in through the app's keyboard one key at a
        // time, after the old text is deleted.
        screen.typeOnKeys(R.id.et_exposure_time, "1/80");
        assertEquals("1/80", screen.text(R.id.et_exposure_time));
        screen.type(R.id.et_interval_time, "3");
        // The 3 s interval reaches the slider as 3000 ms, and 1/80 s reaches it as 12 ms: 1000 /
        // 80 = 12.5, cut to a whole millisecond.
        screen.await(() -> slider.getIntervalMillis() == 3000 && slider.getShutterMillis() == 12);

        screen.view(R.id.cb_start).performClick();
        screen.await(() -> StandInMotionDevice.SMART_TIMELAPSE.equals(slider.getRunningMode()));
        // The total is read from tv_pcs rather than worked out here, and the first popup text must
        // show that total of that total.
        String total = screen.text(R.id.tv_pcs);
        assertEquals(sheetOf(total, total), screen.text(R.id.tv_sheet_of));
        // Then at least one picture must be counted off before the slider goes back to IDLE.
        screen.await(() -> !screen.text(R.id.tv_sheet_of).equals(sheetOf(total, total)));
        screen.await(() -> StandInMotionDevice.IDLE.equals(slider.getRunningMode()));
        screen.await(() -> screen.find(R.id.tv_sheet_of) == null);
    }

    @Test
    public void customDelayClampsItsInputsAndStartsWithThePickedFps() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        screen.connect(slider);
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.CUSTOM);

        // An empty picture count falls back to 240.
        screen.type(R.id.et_pcs, "");
        assertEquals("240", screen.text(R.id.et_pcs));
        // An exposure of 45 is clamped to 30, which reaches the slider below as 30000 ms.
        screen.type(R.id.et_exposure_time, "45");
        assertEquals("30", screen.text(R.id.et_exposure_time));
        // Position 2 on the fps wheel is the entry that reads 30.
        screen.pick(R.id.ll_fps, 2);
        assertEquals("30", screen.text(R.id.tv_fps));
        // All three values must be on the slider before the start is pressed.
        screen.await(() -> slider.getPictureCount() == 240 && slider.getShutterMillis() == 30000 && slider.getFps() == 30);

        screen.view(R.id.cb_start).performClick();
        screen.await(() -> StandInMotionDevice.CUSTOM_TIMELAPSE.equals(slider.getRunningMode()));
        screen.await(() -> !screen.text(R.id.tv_sheet_of).equals(sheetOf("240", "240")));
    }

    @Test
    public void theValuesEnteredAreThereAgainAfterTheAppIsStartedAgain() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        screen.connect(slider);
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.SMART);
        screen.type(R.id.et_interval_time, "7");
        screen.choose(DeviceControlActivity.CUSTOM);
        screen.type(R.id.et_pcs, "120");
        screen.pick(R.id.ll_fps, 2);
        screen.choose(DeviceControlActivity.STATIC);
        screen.type(R.id.et_shutter_time, "1/50");
        // The first session is ended by hand. The second one starts with a fresh slider, so only
        // saved settings can bring the values back.
        screen.tearDown();

        screen.setUp();
        screen.connect(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"));
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.SMART);
        assertEquals("7", screen.text(R.id.et_interval_time));
        screen.choose(DeviceControlActivity.CUSTOM);
        assertEquals("120", screen.text(R.id.et_pcs));
        // the fps picker opens on the saved 30; confirming it unturned keeps 30
        screen.view(R.id.ll_fps).performClick();
        // These waits match the ones pick uses: one for the picker to open, one for the confirm to
        // take effect.
        screen.idle(600);
        screen.view(R.id.tv_comfier).performClick();
        screen.idle(500);
        assertEquals("30", screen.text(R.id.tv_fps));
        screen.choose(DeviceControlActivity.STATIC);
        assertEquals("1/50", screen.text(R.id.et_shutter_time));
    }

    @Test
    public void stopMotionTakesAFrameAndLeavingTheModeEndsIt() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        screen.connect(slider);
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.STATIC);
        // Choosing static mode alone puts the slider into STOP_MOTION, before any button is
        // pressed.
        screen.await(() -> StandInMotionDevice.STOP_MOTION.equals(slider.getRunningMode()));

        screen.view(R.id.iv_record).performClick();
        screen.await(() -> slider.getPicturesTaken() == 1);
        String pcs = screen.text(R.id.et_pcs);
        // One frame takes the countdown to pcs - 1 of pcs, for example 99 of 100 when the count is
        // 100.
        screen.await(() -> screen.text(R.id.tv_sheet_of).equals(sheetOf(String.valueOf(Integer.parseInt(pcs) - 1), pcs)));

        screen.choose(DeviceControlActivity.VIDEO);
        // Leaving static mode for video must take the slider back to IDLE.
        screen.await(() -> StandInMotionDevice.IDLE.equals(slider.getRunningMode()));
    }

    @Test
    public void cameraModeCountsThePicturesTheSyncModuleReports() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        StandInSyncModule sync = new StandInSyncModule(StandInDevices.SYNC_MODULE_MAC, "ZP-Sync Module", "010200");
        screen.connect(slider, sync);
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.CAMERA);

        screen.view(R.id.iv_record).performClick();
        // Pressing record starts CAMERA mode, but no picture has been counted yet.
        screen.await(() -> StandInMotionDevice.CAMERA.equals(slider.getRunningMode()));
        String pcs = screen.text(R.id.et_pcs);
        // This acts as the sync module reporting a shutter release. The slider's picture count and
        // the popup are then each expected to move on by one.
        sync.shutterSignal();
        screen.await(() -> slider.getPicturesTaken() == 1);
        screen.await(() -> sheetOf(String.valueOf(Integer.parseInt(pcs) - 1), pcs).equals(screen.text(R.id.tv_sheet_of)));
    }

    /**
     * Fills the app's sheet_of string with the remaining and total counts.
     */
    private String sheetOf(String remaining, String total) {
        return screen.activity.getString(R.string.sheet_of, remaining, total);
    }
}
