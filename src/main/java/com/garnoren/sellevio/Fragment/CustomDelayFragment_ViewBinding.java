/*
 * Connects CustomDelayFragment's layout to thirteen view fields and eight click sources. The
 * constructor looks up each id, failing with IllegalStateException if one is missing or of the
 * wrong type, and assigns the result into the fragment's fields. Every click, including those on
 * edit texts and a checkbox, goes to the fragment's single onViewClicked through a debouncing
 * listener. The eight clickable views are kept here so that unbind, which may run once, can detach
 * them. unbind also nulls all thirteen fields.
 */
package com.garnoren.sellevio.Fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;
import com.suke.widget.SwitchButton;

public class CustomDelayFragment_ViewBinding implements Unbinder {
    /**
     * Serves as the bound flag: it is non-null from construction until unbind, and a second unbind
     * throws.
     */
    public CustomDelayFragment target;

    /**
     * These eight views are stored only to undo their listeners in unbind; nothing else reads
     * them.
     */
    public View viewBack;

    public View viewPcs;

    public View viewFps;

    public View viewExposureTime;

    public View viewIntervalTime;

    public View viewStart;

    public View viewMenu;

    public View viewLoop;

    public CustomDelayFragment_ViewBinding(final CustomDelayFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // The debouncing listener drops a click that arrives too soon after the previous one, then
        // calls the fragment's shared handler. That handler must switch on the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The pcs edit text is itself a click source, so a tap on it reaches onViewClicked as well
        // as the normal edit-text handling.
        view = Utils.findRequiredView(source, R.id.et_pcs, "field 'etPcs' and method 'onViewClicked'");
        target.etPcs = Utils.castView(view, R.id.et_pcs, "field 'etPcs'", EditText.class);
        viewPcs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvFps = Utils.findRequiredViewAsType(source, R.id.tv_fps, "field 'tvFps'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_fps, "field 'llFps' and method 'onViewClicked'");
        // Views whose result is not stored are only looked up and type-checked
        Utils.castView(view, R.id.ll_fps, "field 'llFps'", LinearLayout.class);
        viewFps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPlaytime = Utils.findRequiredViewAsType(source, R.id.tv_playtime, "field 'tvPlaytime'", TextView.class);
        // tvH, tvM and tvS are separate text fields; the type check requires each to be a
        // TextView.
        target.tvH = Utils.findRequiredViewAsType(source, R.id.tv_h, "field 'tvH'", TextView.class);
        target.tvM = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tvM'", TextView.class);
        target.tvS = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'tvS'", TextView.class);
        // The cast check requires this id to be the library's SwitchButton widget; it is stored
        // but gets no click listener here.
        target.sbNoiseExposure = Utils.findRequiredViewAsType(source, R.id.sb_noise_exposure, "field 'sbNoiseExposure'", SwitchButton.class);
        // The exposure time and interval time edit texts are both stored as fields and registered
        // for clicks, using the same find-then-cast pattern as etPcs.
        view = Utils.findRequiredView(source, R.id.et_exposure_time, "field 'etExposureTime' and method 'onViewClicked'");
        target.etExposureTime = Utils.castView(view, R.id.et_exposure_time, "field 'etExposureTime'", EditText.class);
        viewExposureTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvNoiseExposure = Utils.findRequiredViewAsType(source, R.id.tv_noise_exposure, "field 'tvNoiseExposure'", TextView.class);
        view = Utils.findRequiredView(source, R.id.et_interval_time, "field 'etIntervalTime' and method 'onViewClicked'");
        target.etIntervalTime = Utils.castView(view, R.id.et_interval_time, "field 'etIntervalTime'", EditText.class);
        viewIntervalTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // cbLoop is stored but not clickable. Loop clicks come from the ll_loop row bound at the
        // end.
        target.cbLoop = Utils.findRequiredViewAsType(source, R.id.cb_loop, "field 'cbLoop'", CheckBox.class);
        // A CheckBox toggles its own checked state when clicked and then calls this listener, so
        // onViewClicked sees cbStart already toggled.
        view = Utils.findRequiredView(source, R.id.cb_start, "field 'cbStart' and method 'onViewClicked'");
        target.cbStart = Utils.castView(view, R.id.cb_start, "field 'cbStart'", CheckBox.class);
        viewStart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This view has no field, so the description names only the method and no castView check
        // runs. Any View type at ll_loop is accepted.
        view = Utils.findRequiredView(source, R.id.ll_loop, "method 'onViewClicked'");
        viewLoop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is set to null before the work, so a
        // repeat call fails at the null check.
        CustomDelayFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All thirteen fields set in the constructor are nulled, so the fragment keeps no
        // references to views from this layout.
        target.ivBack = null;
        target.etPcs = null;
        target.tvFps = null;
        target.tvPlaytime = null;
        target.tvH = null;
        target.tvM = null;
        target.tvS = null;
        target.sbNoiseExposure = null;
        target.etExposureTime = null;
        target.tvNoiseExposure = null;
        target.etIntervalTime = null;
        target.cbLoop = null;
        target.cbStart = null;

        // The order matches the constructor. Each stored view loses the listener that captured the
        // fragment, then the reference to it is dropped.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPcs.setOnClickListener(null);
        viewPcs = null;
        viewFps.setOnClickListener(null);
        viewFps = null;
        viewExposureTime.setOnClickListener(null);
        viewExposureTime = null;
        viewIntervalTime.setOnClickListener(null);
        viewIntervalTime = null;
        viewStart.setOnClickListener(null);
        viewStart = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
        viewLoop.setOnClickListener(null);
        viewLoop = null;
    }
}
