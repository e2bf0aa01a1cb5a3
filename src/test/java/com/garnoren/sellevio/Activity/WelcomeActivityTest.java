/*
 * Runs WelcomeActivity's first-start flow through AppHost: the agreement and purpose dialogs under
 * a Chinese locale, then the ways the user can answer the runtime permission request. Dialogs are
 * read from the latest shown dialog, and answers go through host.answerPermissionRequest, which
 * sets granted, denied or denied-for-good on the shadow application before calling
 * onRequestPermissionsResult. Each outcome is checked by what opens next: Main, the help dialog,
 * or the system's app details settings.
 */
package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.ScreenReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final AppHost host = new AppHost();

    /**
     * Fails at once unless a dialog was shown and is still showing.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return dialog;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Without the Chinese qualifier no agreement dialog comes first, so the request is awaited for
     * up to 10 s.
     */
    private Activity launchAndWaitForPermissionRequest() {
        Activity welcome = host.launch();
        assertTrue(host.runUntil(() -> shadowOf(welcome).getLastRequestedPermission() != null, 10000));
        return welcome;
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseAppAsksForAgreementThenExplainsThePermissions() {
        Activity welcome = host.launch();
        Dialog agreement = dialog();
        assertEquals("用户协议和隐私政策", title(agreement));

        agreement.findViewById(R.id.tv_enter).performClick();
        // Accepting records NotFirstLogin as true.
        assertTrue(UserSave.getBoolean(welcome, "NotFirstLogin"));
        host.run(300);
        Dialog purpose = dialog();
        assertEquals("存储权限/地理位置申请", title(purpose));
        // No permission is asked for until the purpose dialog is accepted.
        assertNull(shadowOf(welcome).getLastRequestedPermission());

        purpose.findViewById(R.id.tv_enter).performClick();
        assertNotNull(shadowOf(welcome).getLastRequestedPermission());
        assertTrue(ScreenReport.visibleTexts().contains(welcome.getString(R.string.common_permission_description_title)));
    }

    @Test
    @Config(qualifiers = "zh")
    public void decliningTheAgreementClosesWelcome() {
        Activity welcome = host.launch();
        dialog().findViewById(R.id.tv_cancel).performClick();

        assertTrue(welcome.isFinishing());
        assertFalse(UserSave.getBoolean(welcome, "NotFirstLogin"));
    }

    @Test
    public void deniedPermissionsStillOpenTheMainScreen() {
        Activity welcome = launchAndWaitForPermissionRequest();
        // Denied with a rationale still allowed: a toast, no description, and Main opens anyway.
        host.answerPermissionRequest(welcome, false, false);

        assertFalse(ScreenReport.visibleTexts().contains(welcome.getString(R.string.common_permission_description_title)));
        assertTrue(ShadowToast.showedCustomToast(welcome.getString(R.string.failed_obtain_permission), R.id.tv_toast));
        assertTrue(host.runUntilShown(MainActivity.class, 5000));
    }

    @Test
    public void aPartlyGrantedRequestOpensTheMainScreenWithoutTheHelpDialog() {
        Activity welcome = launchAndWaitForPermissionRequest();
        // All granted but storage, which is refused for good.
        host.answerPermissionRequest(welcome, true, true, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        assertTrue(host.runUntilShown(MainActivity.class, 5000));
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes whether no dialog was shown at all or the latest one has a title other than the
        // help title.
        assertTrue(latest == null || !welcome.getString(R.string.help).equals(title(latest)));
    }

    @Test
    public void permanentlyDeniedPermissionsOfferTheAppSettings() {
        Activity welcome = launchAndWaitForPermissionRequest();
        // Every permission refused for good brings up the help dialog.
        host.answerPermissionRequest(welcome, false, true);
        Dialog help = dialog();
        assertEquals(welcome.getString(R.string.help), title(help));

        help.findViewById(R.id.tv_enter).performClick();
        host.run(300);
        assertTrue(welcome.isDestroyed());
        // The last intent sent outside the app opens this package's details page in system
        // settings, and no activity of the app is left open.
        Intent settings = host.otherIntents().get(host.otherIntents().size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + welcome.getPackageName(), settings.getData().toString());
        assertNull(host.current());
    }
}
