package com.garnoren.sellevio.Fragment;

import static org.junit.Assert.assertEquals;

import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.R;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.StandInMotionDevice;
import com.sellevio.standin.StandInPanHead;
import com.sellevio.standin.StandInSlider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Panorama and matrix mode, run from the control screen against the stand-in pan-tilt heads, which
 * work out the pieces from the sensor, ratio and focal length they are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaMatrixModesTest {
    @Rule
    public final ModeScreen screen = new ModeScreen();

    @Test
    public void panoramaPiecesFollowTheSensorAndFocalLengthAndTheShootStartsWithThem() {
        // Kept in a variable so that the head's running mode can be read later.
        StandInPanHead pan = new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500");
        screen.connect(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"), pan);
        screen.choose(DeviceControlActivity.PANORAMA);
        // full frame, 4:3, 50 mm: 16 pictures around; 24 mm: 9; APS-C at 24 mm: 12
        screen.await(() -> "16".equals(screen.text(R.id.tv_pcs_horizontal)));
        // The count is awaited, not asserted, because it changes only after done is pressed and
        // the screen handles the new length.
        screen.type(R.id.et_lens_focal, "24");
        screen.await(() -> "9".equals(screen.text(R.id.tv_pcs_horizontal)));
        // Position 3 on the wheel opened from ll_coms is the sensor that the comment above expects
        // to give 12 at 24 mm.
        screen.pick(R.id.ll_coms, 3);
        screen.await(() -> "12".equals(screen.text(R.id.tv_pcs_horizontal)));

        // Starting the shoot must first put the pan head into PANORAMA.
        screen.view(R.id.cb_start).performClick();
        screen.await(() -> StandInMotionDevice.PANORAMA.equals(pan.getRunningMode()));
        // This passes once at least one picture has been counted off: the text is no longer 12 of
        // 12, but it still ends as the format ends for a total of 12.
        screen.await(() -> !screen.text(R.id.tv_sheet_of).equals(sheetOf("12", "12"))
                && screen.text(R.id.tv_sheet_of).endsWith(sheetOf("", "12")));
        screen.await(() -> StandInMotionDevice.IDLE.equals(pan.getRunningMode()));
        // find is used because view would throw once the popup has gone.
        screen.await(() -> screen.find(R.id.tv_sheet_of) == null);
    }

    @Test
    public void anEmptyOrTooLongFocalLengthIsRefusedAndTheValueIsKeptInItsRow() {
        screen.connect(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"),
                new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500"));
        screen.choose(DeviceControlActivity.PANORAMA);
        // An empty entry is refused, and the row keeps the 50 it showed before.
        screen.type(R.id.et_lens_focal, "");
        assertEquals("50", screen.text(R.id.et_lens_focal));
        // 12000 is too long, so it is cut to 9999.
        screen.type(R.id.et_lens_focal, "12000");
        assertEquals("9999", screen.text(R.id.et_lens_focal));
        screen.tearDown();

        screen.setUp();
        screen.connect(new StandInSlider(StandInDevices.SLIDER_MAC, "ZP-Micro4 Module", "010600"),
                new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500"));
        screen.choose(DeviceControlActivity.PANORAMA);
        // The new devices are like the first ones, so 9999 can only come from what the first
        // session saved.
        assertEquals("9999", screen.text(R.id.et_lens_focal));
    }

    @Test
    public void matrixPiecesAcrossAndUpFollowTheFocalLengthAndBothHeadsShoot() {
        StandInPanHead across = new StandInPanHead(StandInDevices.PAN_HEAD_MAC, "PONS Pan", "010500");
        StandInPanHead up = new StandInPanHead("D0:5A:E1:00:00:04", "PONS Pan", "010500");
        // Set upright, this head differs from the one beside it, and both are expected to run
        // MATRIX.
        up.setUpright(true);
        screen.connect(across, up);
        screen.choose(DeviceControlActivity.MATRIX);
        // full frame, 16:9 by default here, 50 mm over 180 by 90 degrees; then 24 mm
        screen.await(() -> "8".equals(screen.text(R.id.tv_pcs_horizontal)) && "6".equals(screen.text(R.id.tv_pcs_vertical)));
        screen.type(R.id.et_lens_focal, "24");
        // At 24 mm the grid is 5 across by 3 up, which gives the 15 pictures the countdown is
        // checked against below.
        screen.await(() -> "5".equals(screen.text(R.id.tv_pcs_horizontal)) && "3".equals(screen.text(R.id.tv_pcs_vertical)));

        screen.view(R.id.cb_start).performClick();
        screen.await(() -> StandInMotionDevice.MATRIX.equals(across.getRunningMode()) && StandInMotionDevice.MATRIX.equals(up.getRunningMode()));
        screen.await(() -> !screen.text(R.id.tv_sheet_of).equals(sheetOf("15", "15"))
                && screen.text(R.id.tv_sheet_of).endsWith(sheetOf("", "15")));
    }

    /**
     * Fills the app's sheet_of string with the remaining and total counts, so the checks need not
     * know its format.
     */
    private String sheetOf(String remaining, String total) {
        return screen.activity.getString(R.string.sheet_of, remaining, total);
    }
}
