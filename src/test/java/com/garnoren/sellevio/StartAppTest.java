package com.garnoren.sellevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garnoren.sellevio.Activity.DeviceControlActivity;
import com.garnoren.sellevio.Activity.MainActivity;
import com.garnoren.sellevio.Activity.WelcomeActivity;
import com.garnoren.sellevio.Service.BTSDKService;
import com.sellevio.sdk.ZPSDKManager;
import com.sellevio.sdk.constant.ZPDefine;
import com.sellevio.standin.StandInDevices;
import com.sellevio.standin.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (README): the stand-in devices in range, the app launched from its icon, the user
 * allowing what it asks for, until the main screen shows; writes what the screen shows to
 * target/start/ (screen.txt, screen.png). Then the user connects the slider and the pan-tilt head
 * and taps "Selection done": target/start/connected/ and target/start/control/ show those screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void launcherReachesMainScreen() throws Exception {
        AppHost host = new AppHost();
        // Stand-ins for the devices and servers the app talks to are brought up here.
        StandInDevices.install();
        VendorServer server = VendorServer.withDefaults(new File("target/start/vendor-server")).start();

        Activity welcome = host.launch();
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(host.runUntil(() -> shadowOf(welcome).getLastRequestedPermission() != null, 10000));
        host.answerPermissionRequest(welcome, true, false);

        assertTrue(host.runUntilShown(MainActivity.class, 5000));
        assertTrue(welcome.isDestroyed());
        assertEquals(host.getApplication(), ZPSDKManager.getInstance().getContext());
        assertNotNull(shadowOf(host.service(BTSDKService.class)).getLastForegroundNotification());
        host.run(500);

        ScreenReport.write(host.current(), new File("target/start"));

        // the user connects the slider and the pan-tilt head, then taps "Selection done"
        DeviceSteps.connect(host, R.id.ll_slideway, StandInDevices.SLIDER_MAC);
        DeviceSteps.connect(host, R.id.ll_pan_tilt, StandInDevices.PAN_HEAD_MAC);
        ScreenReport.write(host.current(), new File("target/start/connected"));
        host.current().findViewById(R.id.tv_selection_done).performClick();
        assertTrue(host.runUntilShown(DeviceControlActivity.class, 5000));
        host.run(500);
        ScreenReport.write(host.current(), new File("target/start/control"));
        DeviceSteps.closeApp();
        server.close();
        ZPDefine.getInstance().setServerDeviceList("");
        ZPDefine.getInstance().setServerDeviceTypeList("");
    }
}
