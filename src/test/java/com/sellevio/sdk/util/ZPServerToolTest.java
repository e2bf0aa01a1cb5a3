/*
 * Checks that SDK init fetches both the device list and the device type list from a VendorServer
 * started in a temporary folder. It polls until both lists held by ZPDefine contain that server's
 * URL.
 */
package com.sellevio.sdk.util;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sellevio.standin.VendorServer;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPDefine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZPServerToolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Overwrites both server lists on the ZPDefine instance, so the values fetched in this test
     * are not left in place.
     */
    @After
    public void forgetServerLists() {
        ZPDefine.getInstance().setServerDeviceList("");
        ZPDefine.getInstance().setServerDeviceTypeList("");
    }

    @Test
    public void sdkInitTakesTheDeviceAndTypeListsFromTheServer() throws Exception {
        try (VendorServer server = VendorServer.withDefaults(folder.getRoot()).start()) {
            ZPSDKManager.getInstance().init(RuntimeEnvironment.getApplication());

            waitFor(() -> ZPDefine.getInstance().getDeviceList().contains(server.url())
                    && ZPDefine.getInstance().getDeviceTypeList().contains(server.url()));
        }
    }

    /**
     * Polls for up to ten seconds of wall-clock time. Each round idles the main looper so that
     * posted callbacks run, then sleeps 10 ms so background work can go on. A condition that is
     * already true at the first check returns without idling.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
