/*
 * Checks the settings screen on its own, then the full path from Main through settings to the
 * language list and back. The first test builds SettingsActivity directly, so each started intent
 * stays queued and is popped right after its click. The second uses AppHost so that each started
 * activity really opens, and it follows the saved choice until a new Main appears and settings
 * shows the chosen language.
 */
package com.garnoren.sellevio.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.sellevio.AppHost;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.ScreenReport;
import com.garnoren.sellevio.Utils.GuidePageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settings and the language screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void entriesOpenTheirScreensAndTheVersionIsShown() {
        // Built without AppHost, so clicks only queue intents and nothing opens.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        // the agreement links are for a Chinese app language only
        assertEquals(View.GONE, settings.findViewById(R.id.tv_protocol).getVisibility());

        settings.findViewById(R.id.ll_firmware_update).performClick();
        // Each intent is popped right after its click, so the checks follow the click order.
        assertEquals(DeviceUpdateListActivityV2.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_language).performClick();
        assertEquals(ChangeLanguageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.findViewById(R.id.ll_guide_hint).performClick();
        // The guide entry leaves the app with a VIEW intent for a fixed web page.
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://www.product-site.example/show_277.html", help.getDataString());
    }

    @Test
    public void aChosenLanguageIsSavedRestartsTheMainScreenAndShowsInSettings() {
        Application app = RuntimeEnvironment.getApplication();
        GuidePageHelper.allOver(app);
        AppHost host = new AppHost();
        // Starts Main directly, skipping Welcome and its permission requests.
        app.startActivity(new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(host.runUntilShown(MainActivity.class, 3000));
        host.current().findViewById(R.id.iv_settings).performClick();
        assertTrue(host.runUntilShown(SettingsActivity.class, 3000));
        host.current().findViewById(R.id.ll_language).performClick();
        assertTrue(host.runUntilShown(ChangeLanguageActivity.class, 3000));

        ChangeLanguageActivity language = (ChangeLanguageActivity) host.current();
        RecyclerView list = language.findViewById(R.id.rv_language);
        // The list has one row for each entry in WelcomeActivity.languagesLocale.
        assertEquals(WelcomeActivity.languagesLocale.length, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Gives the list time to rebind before the checkboxes are read; picking row 1 must clear
        // row 0, so only one row is checked.
        host.run(100);
        assertTrue(((CheckBox) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb)).isChecked());
        assertFalse(((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb)).isChecked());
        language.findViewById(R.id.top_right_tv).performClick();

        // The choice is stored as the row position in string form.
        assertEquals("1", UserSave.getString(app, "LanguagePosition"));
        assertTrue(com.garnoren.sellevio.Utils.Application.getInstance().isLanguageChanging);
        // the new main screen restarts BTSDKService and clears the flag
        assertTrue(host.runUntil(() -> host.current() instanceof MainActivity
                && !com.garnoren.sellevio.Utils.Application.getInstance().isLanguageChanging, 3000));
        host.current().findViewById(R.id.iv_settings).performClick();
        assertTrue(host.runUntilShown(SettingsActivity.class, 3000));
        // Position 1 gives the Chinese labels, and with them the agreement links that the first
        // test found hidden.
        assertTrue(ScreenReport.visibleTexts().contains("语言"));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.tv_protocol).getVisibility());
    }
}
