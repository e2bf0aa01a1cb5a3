// Stands in for the real devices around the app: brings up simulated ZP sliders, the pan-tilt head
// and the sync module behind Robolectric's Bluetooth shadows (adapter on, devices advertising,
// connectable) and finds them again so tests and the start command can read their state.
package com.sellevio.standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInDevices {
    public static final String SLIDER_MAC = "D0:5A:E1:00:00:01";
    public static final String PAN_HEAD_MAC = "D0:5A:E1:00:00:02";
    public static final String SYNC_MODULE_MAC = "D0:5A:E1:00:00:03";

    private static final List<StandInDevice> installed = new CopyOnWriteArrayList<>();

    private StandInDevices() {
    }

    /**
     * The usual set: the slider "ZP-Micro4 Module" 1.6.0, the pan-tilt head "PONS Pan" 1.5.0 and the
     * sync module "ZP-Sync Module" 1.2.0, at SLIDER_MAC, PAN_HEAD_MAC and SYNC_MODULE_MAC.
     */
    public static void install() {
        install(new StandInSlider(SLIDER_MAC, "ZP-Micro4 Module", "010600"),
                new StandInPanHead(PAN_HEAD_MAC, "PONS Pan", "010500"),
                new StandInSyncModule(SYNC_MODULE_MAC, "ZP-Sync Module", "010200"));
    }

    /** Switches Bluetooth on and puts these devices in range, in place of any installed before. */
    public static void install(StandInDevice... devices) {
        uninstall();
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        Shadows.shadowOf(adapter).setEnabled(true);
        for (StandInDevice device : devices) {
            installed.add(device);
            device.advertise(adapter);
        }
    }

    /** Switches the installed devices off. */
    public static void uninstall() {
        for (StandInDevice device : installed) {
            device.powerOff();
        }
        installed.clear();
    }

    public static List<StandInDevice> all() {
        return new ArrayList<>(installed);
    }

    public static StandInDevice get(String macAddress) {
        for (StandInDevice device : installed) {
            if (device.getMacAddress().equalsIgnoreCase(macAddress)) {
                return device;
            }
        }
        return null;
    }

    /** The first installed slider, or null. */
    public static StandInSlider slider() {
        return first(StandInSlider.class);
    }

    /** The first installed pan-tilt head, or null. */
    public static StandInPanHead panHead() {
        return first(StandInPanHead.class);
    }

    /** The first installed sync module, or null. */
    public static StandInSyncModule syncModule() {
        return first(StandInSyncModule.class);
    }

    private static <T extends StandInDevice> T first(Class<T> kind) {
        for (StandInDevice device : installed) {
            if (kind.isInstance(device)) {
                return kind.cast(device);
            }
        }
        return null;
    }
}
