/*
 * Connects MatrixModeFragment's layout to fourteen view fields and seven click sources. The
 * constructor looks up each required id, and both findRequiredView and castView throw
 * IllegalStateException on a missing id or wrong type. Results go into the fragment's fields,
 * while the seven clickable views are kept here with debouncing listeners that all call
 * onViewClicked. unbind reverses both steps and may be called once; the target field being null is
 * what marks the binding as cleared.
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

public class MatrixModeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; a second unbind throws.
     */
    public MatrixModeFragment target;

    /**
     * Seven click sources are held here purely so that unbind can remove their listeners.
     */
    public View viewBack;

    public View viewComs;

    public View viewProportion;

    public View viewLoop;

    /**
     * There are two start click sources: viewStartCheck holds the cb_start checkbox and viewStart
     * holds the ll_start row. Both feed the same handler.
     */
    public View viewStartCheck;

    public View viewStart;

    public View viewMenu;

    public MatrixModeFragment_ViewBinding(final MatrixModeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // All listeners share onViewClicked on the fragment, so that method must branch on the id
        // of the clicked view. The debouncing wrapper drops rapid repeat clicks first.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tvComs and tvProportion are the stored text views. The matching ll_coms and
        // ll_proportion rows take the clicks but are not stored in the fragment.
        target.tvComs = Utils.findRequiredViewAsType(source, R.id.tv_coms, "field 'tvComs'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_coms, "field 'llComs' and method 'onViewClicked'");
        // Views whose result is not stored are only looked up and type-checked
        Utils.castView(view, R.id.ll_coms, "field 'llComs'", LinearLayout.class);
        viewComs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvProportion = Utils.findRequiredViewAsType(source, R.id.tv_proportion, "field 'tvProportion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_proportion, "field 'llProportion' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_proportion, "field 'llProportion'", LinearLayout.class);
        viewProportion = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These fields are looked up and type-checked with no click handling. Any missing id here
        // stops the bind with IllegalStateException.
        target.etLensFocal = Utils.findRequiredViewAsType(source, R.id.et_lens_focal, "field 'etLensFocal'", EditText.class);
        target.etExposureTime = Utils.findRequiredViewAsType(source, R.id.et_exposure_time, "field 'etExposureTime'", EditText.class);
        target.sbNoiseExposure = Utils.findRequiredViewAsType(source, R.id.sb_noise_exposure, "field 'sbNoiseExposure'", SwitchButton.class);
        target.tvNoiseExposure = Utils.findRequiredViewAsType(source, R.id.tv_noise_exposure, "field 'tvNoiseExposure'", TextView.class);
        target.tvPcsHorizontal = Utils.findRequiredViewAsType(source, R.id.tv_pcs_horizontal, "field 'tvPcsHorizontal'", TextView.class);
        target.tvPcsVertical = Utils.findRequiredViewAsType(source, R.id.tv_pcs_vertical, "field 'tvPcsVertical'", TextView.class);
        // cbLoop is stored as a field, but loop clicks are taken from the ll_loop row below.
        target.cbLoop = Utils.findRequiredViewAsType(source, R.id.cb_loop, "field 'cbLoop'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_loop, "field 'llLoop' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_loop, "field 'llLoop'", LinearLayout.class);
        viewLoop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Clicking cb_start toggles the checkbox before the listener runs, so the handler reads
        // the new checked state. A click on the ll_start row does not toggle it.
        view = Utils.findRequiredView(source, R.id.cb_start, "field 'cbStart' and method 'onViewClicked'");
        target.cbStart = Utils.castView(view, R.id.cb_start, "field 'cbStart'", CheckBox.class);
        viewStartCheck = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_start, "field 'llStart' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_start, "field 'llStart'", LinearLayout.class);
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
        // tvH, tvM and tvS are bound after all the listeners. Each lookup is independent, so the
        // order only decides which missing id is reported first.
        target.tvH = Utils.findRequiredViewAsType(source, R.id.tv_h, "field 'tvH'", TextView.class);
        target.tvM = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tvM'", TextView.class);
        target.tvS = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'tvS'", TextView.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local and its field nulled up front, so a repeat call fails at
        // the null check rather than partway through.
        MatrixModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These fourteen assignments mirror the fields set in the constructor, so the fragment
        // holds no view from this layout after unbind.
        target.ivBack = null;
        target.tvComs = null;
        target.tvProportion = null;
        target.etLensFocal = null;
        target.etExposureTime = null;
        target.sbNoiseExposure = null;
        target.tvNoiseExposure = null;
        target.tvPcsHorizontal = null;
        target.tvPcsVertical = null;
        target.cbLoop = null;
        target.cbStart = null;
        target.tvH = null;
        target.tvM = null;
        target.tvS = null;

        // The seven listeners capture the fragment. Removing them before dropping each view
        // reference keeps the views from holding the fragment.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewComs.setOnClickListener(null);
        viewComs = null;
        viewProportion.setOnClickListener(null);
        viewProportion = null;
        viewLoop.setOnClickListener(null);
        viewLoop = null;
        viewStartCheck.setOnClickListener(null);
        viewStartCheck = null;
        viewStart.setOnClickListener(null);
        viewStart = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
