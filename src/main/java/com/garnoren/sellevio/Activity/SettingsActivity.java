/*
 * Settings screen that shows the app version and routes taps, through a single onClick keyed on
 * view id, to the firmware update list, the language picker, or fixed web pages opened with
 * ACTION_VIEW. The privacy and personal-information entries are shown only when the current
 * language is "zh".
 */
package com.garnoren.sellevio.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoren.sellevio.Base.BaseActivity;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LanguageUtils;
import com.garnoren.sellevio.Utils.Tools;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    ImageView topLeftIv;
    TextView topCenterTv;
    TextView tvVersion;
    LinearLayout llFirmwareUpdate;
    LinearLayout llLanguage;
    LinearLayout llGuideHint;
    LinearLayout llCheckUpdate;
    TextView tv_protocol;
    TextView tv_private;

    @Override
    protected Activity getContentActivityId() {
        return SettingsActivity.this;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settings;
    }

    @Override
    public void init() {
        super.init();
        initView();
    }

    private void initView() {
        findViewById();
        topLeftIv.setVisibility(View.VISIBLE);

        // The version text comes from filling the R.string.version template with the name returned
        // by Tools.getVersionName.
        tvVersion.setText(String.format(getResources().getString(R.string.version), Tools.getVersionName(getApplicationContext())));

        //只有是中文 才显示隐私协议和个人信息分享清单
        showHidePrivateProtocol();
    }

    private void findViewById() {
        topLeftIv = findViewById(R.id.top_left_iv);
        topCenterTv = findViewById(R.id.top_center_tv);
        tvVersion = findViewById(R.id.tv_version);
        //Firmware Update
        llFirmwareUpdate = findViewById(R.id.ll_firmware_update);
        //Language
        llLanguage = findViewById(R.id.ll_language);
        //Drainage guide hints
        llGuideHint = findViewById(R.id.ll_guide_hint);
        //Check for update
        llCheckUpdate = findViewById(R.id.ll_check_update);
        //隐私协议、个人信息收集清单
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_private = findViewById(R.id.tv_private);

        // The back, firmware update, guide and language rows get their click handlers through
        // fresh id lookups rather than the stored fields.
        findViewById(R.id.top_left_iv).setOnClickListener(this);
        findViewById(R.id.ll_firmware_update).setOnClickListener(this);
        findViewById(R.id.ll_guide_hint).setOnClickListener(this);
        findViewById(R.id.ll_language).setOnClickListener(this);

        tv_protocol.setOnClickListener(this);
        tv_private.setOnClickListener(this);
        findViewById(R.id.tv_icp).setOnClickListener(this);

    }

    /**
     * The comparison ignores case, and equalsIgnoreCase returns false for null, so any language
     * other than "zh", including none, hides both entries.
     */
    private void showHidePrivateProtocol(){
        String language = LanguageUtils.getLanguage();
        if (!"zh".equalsIgnoreCase(language)){
            tv_protocol.setVisibility(View.GONE);
            tv_private.setVisibility(View.GONE);
        }else {
            tv_protocol.setVisibility(View.VISIBLE);
            tv_private.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.top_left_iv) {
            finish();

        } else if (id == R.id.ll_firmware_update) {
            Intent intent = new Intent(SettingsActivity.this, DeviceUpdateListActivityV2.class);
            startActivity(intent);

        } else if (id == R.id.ll_language) {
            Intent intent = new Intent(this, ChangeLanguageActivity.class);
            startActivity(intent);

        } else if (id == R.id.ll_guide_hint) {
            // Each web entry builds an ACTION_VIEW intent around a fixed address and lets the
            // system pick the app that opens it.
            Uri uri = Uri.parse("https://www.product-site.example/show_277.html");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);

        } else if (id == R.id.tv_protocol) {
            Uri uri = Uri.parse("https://www.product-site.example/show_286.html");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);

        } else if (id == R.id.tv_private) {
            Uri uri = Uri.parse("https://www.product-site.example/show_285.html");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);

        }else if (id == R.id.tv_icp) {
            // The tv_icp text opens a fixed public web address in the same way.
            Uri uri = Uri.parse("https://beian.miit.gov.cn");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);

        }
    }
}
