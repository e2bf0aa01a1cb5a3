/*
 * init builds the language list, restores the saved check and records each tap in selectPosition;
 * onViewClicked then either closes the screen or commits selectPosition. A list index is also an
 * index into WelcomeActivity.languagesLocale, so the list and that array must keep the same order
 * and length. The saved LanguagePosition string holds that same index.
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.garnoren.commonutils.Sharedpreferences.UserSave;
import com.garnoren.sellevio.Adapter.LanguageListAdapter;
import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.Application;
import com.garnoren.sellevio.Utils.LanguageUtils;
import com.garnoren.sellevio.Utils.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the languages of WelcomeActivity.languagesLocale, each under its own name, with the saved
 * one checked. Confirming saves the choice as LanguagePosition, applies it and restarts the main
 * screen, which restarts BTSDKService while Application.isLanguageChanging is set.
 */
public class ChangeLanguageActivity extends BaseActivity {

    RecyclerView rvLanguage;
    ImageView topLeftIv;
    TextView topCenterTv;
    TextView topRightTv;

    private List<String> languageList = new ArrayList<>();
    private LanguageListAdapter languageListAdapter;
    /**
     * -1 means no language is chosen yet. The field is set from the saved LanguagePosition or from
     * a tap, and onViewClicked checks it.
     */
    private int selectPosition = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_language;
    }

    @Override
    protected Activity getContentActivityId() {
        return this;
    }

    @Override
    public void init() {
        super.init();
        ButterKnife.bind(this);
        topLeftIv.setVisibility(View.VISIBLE);
        topCenterTv.setText(R.string.language);
        topRightTv.setVisibility(View.VISIBLE);
        topRightTv.setText(R.string.comfier);

        for (Locale locale : WelcomeActivity.languagesLocale) {
            // Each locale gives its name in its own language. For example, a German locale shows
            // as "Deutsch", so users can find their language whatever language the screen is in
            // now.
            languageList.add(locale.getDisplayName(locale));
        }
        languageListAdapter = new LanguageListAdapter(R.layout.item_language_list, languageList);
        rvLanguage.setLayoutManager(new LinearLayoutManager(this));
        rvLanguage.setAdapter(languageListAdapter);

        String languagePosition = UserSave.getString(getApplicationContext(), "LanguagePosition");
        // LanguagePosition is stored as a decimal string. When nothing has been saved,
        // selectPosition stays -1 and no row is checked. The saved value is used directly as a
        // list index, so it must lie within languageList.
        if (!Tools.isEmpty(languagePosition)) {
            selectPosition = Tools.parseInt(languagePosition);
            languageListAdapter.setCheck(languageList.get(selectPosition));
        }
        languageListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // A tap only moves the check; nothing is saved until the confirm button is
                // pressed.
                selectPosition = position;
                languageListAdapter.setCheck(languageList.get(position));
            }
        });
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.top_left_iv) {
            finish();
        } else if (id == R.id.top_right_tv) {
            // Without a choice there is nothing to change.
            if (selectPosition < 0) {
                finish();
                return;
            }
            // selectPosition indexes the locale array. For example, position 2 picks
            // languagesLocale[2] and is saved as the string "2".
            Locale locale = WelcomeActivity.languagesLocale[selectPosition];
            // This index is what init reads back the next time this screen opens.
            UserSave.saveString(getApplicationContext(), "LanguagePosition", "" + selectPosition);
            LanguageUtils.saveLanguage(getApplicationContext(), locale);
            WelcomeActivity.changeAppLanguage(this, locale);

            // The flag is set before MainActivity is started, so it already holds when the new
            // main screen comes up.
            Application.getInstance().isLanguageChanging = true;
            Intent intent = new Intent(this, MainActivity.class);
            // NEW_TASK together with CLEAR_TASK ends every activity in the task. All screens are
            // then rebuilt instead of keeping text in the old language.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }
}
