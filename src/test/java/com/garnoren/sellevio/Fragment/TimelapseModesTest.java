package com.garnoren.sellevio.Fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.R;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInMotionDevice;
import com.sellevio.standin.StandInSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Smart and custom timelapse, stop motion and camera mode, run from the control screen against the
 * stand-in devices.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelapseModesTest {
    private final ModeScreen screen = new ModeScreen();

    @Before
    public void setUp() {
        screen.setUp();
    }

    @After
    public void tearDown() {
        screen.tearDown();
    }

    @Test
    public void smartDelayStartsWithTheValuesEnteredAndThePopupFollowsTheShoot() {
        StandInSlider slider = new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600");
        screen.connect(slider);
        screen.twoKeyPoints();
        screen.choose(DeviceControlActivity.SMART);

        screen.type(R.id.et_exposure_time, "2");
        screen.type(R.id.et_interval_time, "3");
        screen.await(() -> slider.getIntervalMillis() == 3000 && slider.getShutterMillis() == 2000);

        screen.view(R.id.cb_start).performClick();
        screen.await(() -> StandInMotionDevice.SMART_TIMELAPSE.equals(slider.getRunningMode()));
        String total = screen.text(R.id.tv_pcs);
        assertEquals(sheetOf(total, total), screen.text(R.id.tv_sheet_of));
        screen.await(() -> !screen.text(R.id.tv_sheet_of).equals(sheetOf(total, total)));
        screen.await(() -> StandInMotionDevice.IDLE.equals(slider.getRunningMode()));
        screen.await(() -> screen.find(R.id.tv_sheet_of) == null);
    }

    private String sheetOf(String remaining, String total) {
        return screen.activity.getString(R.string.sheet_of, remaining, total);
    }
}
