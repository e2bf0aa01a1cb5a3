/*
 * Robolectric tests that start MainActivity against a local VendorServer and check whether an
 * update dialog appears. Each test gets a new server, rooted in a temporary folder, started before
 * the test and closed after it. GuidePageHelper.allOver is applied to the application before
 * MainActivity is opened.
 */
package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.sellevio.standin.VendorServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Main's app-version check against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {
    /**
     * Gives each test an empty directory, deleted afterwards, which serves as the server's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.withDefaults(folder.getRoot()).start();
        GuidePageHelper.allOver(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void aNewerVersionOnTheServerIsOfferedWithItsDownloadPage() throws Exception {
        // The stubbed reply carries version 1.2 and a description, which the test expects to be
        // offered as an update.
        server.setAnswer("getNewestVersionData", "{\"code\":200,\"msg\":\"success\",\"data\":{\"versionNumber\":\"1.2\","
                + "\"versionStatus\":0,\"updateTypeStr\":\"一般更新\",\"updateDescription\":\"Faster pans\"}}");
        openMain();

        // The version request answers asynchronously, so this waits up to 5000 ms for a dialog to
        // be showing.
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.check_update), ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Faster pans", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming should open the download page as an ACTION_VIEW intent, read as the last
        // intent the host recorded.
        dialog.findViewById(R.id.tv_enter).performClick();
        host.run(100);
        Intent download = host.otherIntents().get(host.otherIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://cn.vendor.example/zh/app-download/", download.getDataString());
    }

    @Test
    public void theAppsOwnVersionOnTheServerOffersNothing() {
        openMain();

        // With the server's default answer, no dialog may be showing; 1500 ms gives the request
        // time to answer before the check.
        host.run(1500);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void openMain() {
        app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // Fails the test if Main is not shown within 3000 ms.
        assertTrue(host.runUntilShown(MainActivity.class, 3000));
    }
}
