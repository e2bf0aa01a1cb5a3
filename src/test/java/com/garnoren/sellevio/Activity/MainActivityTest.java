package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garnoren.sellevio.Model.ZPBluetoothDeviceModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.ScreenReport;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.garnoren.sellevio.states.ZPHardwareDeviceTypeApp;
import com.sellevio.sdk.model.ZPBluetoothDevice;
import com.sellevio.sdk.states.ZPDeviceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume; idling the looper then runs
     * what those steps posted.
     */
    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Sends the touch through the activity's dispatch at the view's centre, as a finger would; a
     * view at x 100 that is 40 wide is touched at x 120.
     */
    private static void tap(MainActivity main, View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        float x = location[0] + view.getWidth() / 2f;
        float y = location[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void categoryButtonSearchesForThatDeviceType() {
        GuidePageHelper.allOver(RuntimeEnvironment.getApplication());
        MainActivity main = startMain();
        main.findViewById(R.id.ll_pan_tilt).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectedTypeActivityNew.class.getName(), intent.getComponent().getClassName());
        // The pan-tilt row opens the search screen for the pan type, and with the guide finished
        // no isGuide extra is set.
        assertEquals(ZPDeviceType.ZPDeviceTypePan, intent.getSerializableExtra("deviceType"));
        assertFalse(intent.hasExtra("isGuide"));
    }

    @Test
    public void aDeclinedBluetoothPromptIsAskedAgainOnlyOnALaterReturn() {
        // Only the connect permission is granted and the adapter is off, so setup() must start the
        // system request to enable Bluetooth.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity main = shadowOf(controller.get());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, main.getNextStartedActivity().getAction());

        // the prompt is declined: the screen comes back without asking again
        controller.pause().resume();
        assertNull(main.getNextStartedActivity());
        // the user comes back to the screen later
        controller.pause().resume();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, main.getNextStartedActivity().getAction());
    }

    @Test
    public void settingsButtonOpensSettings() {
        MainActivity main = startMain();
        main.findViewById(R.id.iv_settings).performClick();

        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideOnFirstStartLeadsToTheSliderSearch() {
        MainActivity main = startMain();
        // Without allOver the guide is unfinished, so its hint shows on this first start.
        assertTrue(ScreenReport.visibleTexts().contains(main.getString(R.string.guide_hint)));

        tap(main, main.findViewById(R.id.ll_guidance));
        // Following the guide starts the slider search for a result with request code 1000 and
        // isGuide set, and hides the hint.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SelectedTypeActivityNew.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1000, started.requestCode);
        assertEquals(ZPDeviceType.ZPDeviceTypeSlider, started.intent.getSerializableExtra("deviceType"));
        assertTrue(started.intent.getBooleanExtra("isGuide", false));
        assertFalse(ScreenReport.visibleTexts().contains(main.getString(R.string.guide_hint)));
    }

    @Test
    public void hintRestartsTheFinishedGuide() {
        GuidePageHelper.allOver(RuntimeEnvironment.getApplication());
        MainActivity main = startMain();
        assertFalse(ScreenReport.visibleTexts().contains(main.getString(R.string.guide_hint)));

        // The hint icon shows a dialog with guide_hint11; confirming it turns the guide on again,
        // and after the looper idles the hint is back.
        main.findViewById(R.id.iv_hint).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.guide_hint11), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GuidePageHelper.getInstance().isGuide());
        assertTrue(ScreenReport.visibleTexts().contains(main.getString(R.string.guide_hint)));
    }

    @Test
    public void clearSelectionDisconnectsEveryDevice() throws InterruptedException {
        GuidePageHelper.allOver(RuntimeEnvironment.getApplication());
        MainActivity main = startMain();
        // The slider is put into both the connected-device list and the model list by hand, and
        // notifyDidConnect sends the connect notice the row's label reacts to.
        ZPBluetoothDevice slider = new ZPBluetoothDevice("AA:BB:CC:DD:EE:01", "ZP-Micro2 Module", "", ZPDeviceType.ZPDeviceTypeSlider, "", "");
        ZPBluetoothDeviceModel model = new ZPBluetoothDeviceModel();
        model.bluetoothDevice = slider;
        model.type = ZPHardwareDeviceTypeApp.ZPHardwareDeviceSlider2;
        ZPConnectHelper.getInstance().getConnectDeviceList().add(slider);
        ZPConnectHelper.getInstance().getDevices().add(model);
        ZPBluetoothStateHelper.getInstance().notifyDidConnect(ZPDeviceType.ZPDeviceTypeSlider, slider.getDeviceName());
        shadowOf(Looper.getMainLooper()).idle();
        TextView sliderState = main.findViewById(R.id.tv_slideway);
        assertEquals(main.getString(R.string.connected, slider.getDeviceName()), sliderState.getText().toString());

        main.findViewById(R.id.tv_clear_selection).performClick();
        // The connect list is emptied outside the main looper, so this polls up to 50 times at 20
        // ms, about one second, then idles the looper to apply the label updates.
        for (int i = 0; i < 50 && !ZPConnectHelper.getInstance().getConnectDeviceList().isEmpty(); i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        // The model list ends empty and the slider row falls back to disconnected.
        assertTrue(ZPConnectHelper.getInstance().getDevices().isEmpty());
        assertEquals(main.getString(R.string.disconnected), sliderState.getText().toString());
    }
}
