package com.garnoren.sellevio.Fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.DeviceSteps;
import com.garnoren.sellevio.Model.MessageEvent_OpenMenu;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.standin.StandInDevice;
import com.sellevio.standin.StandInDevices;
import com.weigan.loopview.LoopView;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The control screen as a person drives it in the mode tests: the stand-in devices connected the way
 * the scan screen and Main connect them, DeviceControlActivity opened, modes chosen on the wheel,
 * numbers typed on the app's keyboard, views found in whichever window (screen, popup) shows them.
 */
class ModeScreen extends ExternalResource {
    final AppHost host = new AppHost();
    DeviceControlActivity activity;

    @Override
    protected void before() {
        setUp();
    }

    @Override
    protected void after() {
        tearDown();
    }

    void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    void tearDown() {
        // closed, so that its bus subscriptions end with it
        if (activity != null) {
            close();
        }
        ZPConnectHelper.getInstance().clearData();
        ZPSDKManager.getInstance().close();
        StandInDevices.uninstall();
    }

    /** Connects the devices, reads the pan directions as Main does, then opens the control screen. */
    void connect(StandInDevice... devices) {
        DeviceSteps.connectForControl(host, 8000, devices);
        open();
    }

    /** Opens the control screen for the devices already connected. */
    void open() {
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, DeviceControlActivity.class).putExtra("devStatus", "0800")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntilShown(DeviceControlActivity.class, 3000));
        activity = (DeviceControlActivity) host.current();
        idle(1500);
    }

    /** Lets what the screen is doing come to an end, then leaves it. */
    void close() {
        idle(1000);
        activity.finish();
        idle(500);
    }

    /** Sets key points A and B in video mode at the device's current position. */
    void twoKeyPoints() {
        for (int row = 0; row < 2; row++) {
            RecyclerView points = (RecyclerView) view(R.id.rv_device_type);
            points.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_track_point).performClick();
            idle(800);
        }
    }

    void choose(int mode) {
        EventBus.getDefault().post(new MessageEvent_OpenMenu(true));
        idle(100);
        RecyclerView wheel = (RecyclerView) view(R.id.rv_mode);
        wheel.scrollToPosition(mode);
        idle(100);
        RecyclerView.ViewHolder item = wheel.findViewHolderForAdapterPosition(mode);
        assertNotNull(item);
        item.itemView.performClick();
        idle(600);
    }

    /** Opens the app's keyboard on the field, types the text and presses done. */
    void type(int fieldId, String text) {
        EditText field = (EditText) view(fieldId);
        touch(field, 1, 1);
        field.requestFocus();
        field.setText(text);
        view(R.id.keyboard_top_rl).performClick();
        idle(500);
    }

    /** Opens the app's keyboard on the field, deletes its text and types the keys one by one, then presses done. */
    void typeOnKeys(int fieldId, String keys) {
        EditText field = (EditText) view(fieldId);
        touch(field, 1, 1);
        field.requestFocus();
        // the cursor after the text, where a tap beside it puts it
        field.setSelection(field.length());
        idle(100);
        KeyboardView keyboard = (KeyboardView) view(com.tordetia.keyboard.R.id.keyboard_view);
        List<Integer> codes = new ArrayList<>(Collections.nCopies(field.length(), Keyboard.KEYCODE_DELETE));
        keys.chars().forEach(codes::add);
        codes.add(Keyboard.KEYCODE_DONE);
        for (int code : codes) {
            Keyboard.Key key = keyboard.getKeyboard().getKeys().stream()
                    .filter(k -> k.codes[0] == code).findFirst().orElseThrow(AssertionError::new);
            touch(keyboard, keyboard.getPaddingLeft() + key.x + key.width / 2, keyboard.getPaddingTop() + key.y + key.height / 2);
        }
        idle(500);
    }

    private static void touch(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Opens a wheel picker with the row opener, turns it to the position, lets go there and confirms. */
    void pick(int openerId, int position) {
        view(openerId).performClick();
        idle(600);
        LoopView wheel = (LoopView) view(R.id.lv);
        wheel.setCurrentPosition(position);
        long down = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(down, down + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        view(R.id.tv_comfier).performClick();
        idle(500);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    <T extends Fragment> T fragment(Class<T> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not loaded");
    }

    /** The shown view with this id in the window shown last that has one (a popup, a dialog or the screen). */
    View view(int id) {
        View found = find(id);
        if (found == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return found;
    }

    /** Like view, or null; popups are searched through their own windows, which findViewById skips. */
    View find(int id) {
        String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = windows.length - 1; i >= 0; i--) {
            View found = search(WindowManagerGlobal.getInstance().getRootView(windows[i]), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View search(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = search(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void idle(long millis) {
        host.run(millis);
    }

    void await(BooleanSupplier condition) {
        assertTrue(host.runUntil(condition, 8000));
    }
}
