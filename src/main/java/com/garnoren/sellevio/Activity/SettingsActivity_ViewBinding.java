/*
 * Connects SettingsActivity's views to its layout and click handling. The constructor finds each
 * required view by id and stores some of them in the activity's fields. It routes clicks on four
 * views to the activity's one onViewClicked method and keeps those four views so their listeners
 * can be removed later. unbind is the only teardown and may run once, after the constructor.
 */
package com.garnoren.sellevio.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, so a second unbind call sees null and throws.
     */
    public SettingsActivity target;

    /**
     * Each of these four views is kept only so that unbind can detach the listener set on it.
     */
    public View viewTopLeft;

    public View viewFirmwareUpdate;

    public View viewLanguage;

    public View viewGuideHint;

    public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the description string, when the
        // id is not in the layout, so a layout mismatch fails at bind time and not on first use.
        view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onViewClicked'");
        target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
        viewTopLeft = view;
        // The debouncing listener drops rapid repeat clicks before doClick runs. All four views
        // call the same onViewClicked, so that method has to tell them apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views below whose result is not stored are only looked up and type-checked
        Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_firmware_update, "field 'llFirmwareUpdate' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_firmware_update, "field 'llFirmwareUpdate'", LinearLayout.class);
        viewFirmwareUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_language, "field 'llLanguage' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_language, "field 'llLanguage'", LinearLayout.class);
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_guide_hint, "field 'llGuideHint' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_guide_hint, "field 'llGuideHint'", LinearLayout.class);
        viewGuideHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        Utils.findRequiredViewAsType(source, R.id.ll_check_update, "field 'llCheckUpdate'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled before any fields are cleared,
        // so a repeat call fails fast.
        SettingsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLeftIv = null;
        target.tvVersion = null;

        // Each anonymous listener captures the final target parameter. Removing the listeners
        // stops these views from keeping the activity reachable after unbind.
        viewTopLeft.setOnClickListener(null);
        viewTopLeft = null;
        viewFirmwareUpdate.setOnClickListener(null);
        viewFirmwareUpdate = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewGuideHint.setOnClickListener(null);
        viewGuideHint = null;
    }
}
