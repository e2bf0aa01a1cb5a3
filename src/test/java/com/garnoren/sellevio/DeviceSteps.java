package com.garnoren.sellevio;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Activity.MainActivity;
import com.garnoren.sellevio.Activity.SelectedTypeActivityNew;
import com.garnoren.sellevio.Bluetooth.BtDisconnectQueue;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.helper.ZPBluetoothStateHelper;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.standin.StandInDevices;

/**
 * What a user does with the stand-in devices through the app's screens, and the app's close.
 */
public class DeviceSteps {

    /** The row of the search list that shows this device, or null. */
    public static View row(Activity search, String mac) {
        RecyclerView list = search.findViewById(R.id.rv_device_type);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_device_mac)).getText().toString().endsWith(mac)) {
                return row;
            }
        }
        return null;
    }

    /** On Main: taps the category, then the device in the search list, then goes back to Main. */
    public static void connect(AppHost host, int category, String mac) {
        host.current().findViewById(category).performClick();
        assertTrue(host.runUntilShown(SelectedTypeActivityNew.class, 2000));
        Activity search = host.current();
        assertTrue(host.runUntil(() -> row(search, mac) != null, 3000));
        // taps less than a second apart count as one
        host.run(1000);
        row(search, mac).performClick();
        assertTrue(host.runUntil(() -> StandInDevices.get(mac).isConnected()
                && ZPConnectHelper.getInstance().isConnectWithAddress(mac), 5000));
        host.run(500);
        search.findViewById(R.id.top_left_iv).performClick();
        assertTrue(host.runUntilShown(MainActivity.class, 2000));
    }

    /** What Main's onDestroy does when the app closes, and the devices off: the next run starts afresh. */
    public static void closeApp() {
        ZPBluetoothStateHelper.getInstance().removeAll();
        BtDisconnectQueue.getInstance().close();
        ZPConnectHelper.getInstance().close();
        ZPSDKManager.getInstance().close();
        StandInDevices.uninstall();
    }
}
