/*
 * Wires FocusAdjustCameraFragment's views. It looks up the outer LinearLayout and the six state
 * layouts by id, stores them into the fragment, and routes clicks from five buttons to the
 * fragment's onViewClicked. The button views are kept in fields only so that unbind can detach
 * their listeners. unbind then nulls every reference and may run only once.
 */
package com.garnoren.sellevio.Fragment.Focus;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class FocusAdjustCameraFragment_ViewBinding implements Unbinder {
    public FocusAdjustCameraFragment target;
    /**
     * Each button field holds the view that got a listener in the constructor, so unbind can clear
     * it.
     */
    public View viewFullyEliminatePosition;
    public View viewPopup;
    public View viewOption5;
    public View viewOption6;
    public View viewManualCalibrate;

    /**
     * Every lookup is required, so a layout missing any of these ids makes butterknife throw an
     * IllegalStateException that names the field or method from the description string.
     */
    public FocusAdjustCameraFragment_ViewBinding(final FocusAdjustCameraFragment focusAdjustCameraFragment, View view) {
        this.target = focusAdjustCameraFragment;
        focusAdjustCameraFragment.llFocusAdjustCamera = Utils.findRequiredViewAsType(view, R.id.ll_focus_adjust_camera, "field 'llFocusAdjustCamera'", LinearLayout.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.btn_focus_adjust_popup, "method 'onViewClicked'");
        this.viewPopup = findRequiredView;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
        // previous one, so quick repeated taps do not call onViewClicked twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                focusAdjustCameraFragment.onViewClicked(view2);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btn_focus_adjust_fully_eliminate_position, "method 'onViewClicked'");
        this.viewFullyEliminatePosition = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                focusAdjustCameraFragment.onViewClicked(view2);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.btn_focus_adjust_option5, "method 'onViewClicked'");
        this.viewOption5 = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                focusAdjustCameraFragment.onViewClicked(view2);
            }
        });
        View findRequiredView4 = Utils.findRequiredView(view, R.id.btn_focus_adjust_option6, "method 'onViewClicked'");
        this.viewOption6 = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                focusAdjustCameraFragment.onViewClicked(view2);
            }
        });
        View findRequiredView5 = Utils.findRequiredView(view, R.id.btn_focus_adjust_manual_calibrate, "method 'onViewClicked'");
        this.viewManualCalibrate = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View view2) {
                focusAdjustCameraFragment.onViewClicked(view2);
            }
        });
        // The argument order matches the @BindViews id list on the fragment and decides which
        // layout each showLayoutIndex status selects. listFilteringNull drops null entries, though
        // required lookups never yield null.
        focusAdjustCameraFragment.listLayout = Utils.listFilteringNull(Utils.findRequiredViewAsType(view, R.id.layout_focus_adjust_demo, "field 'listLayout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout_focus_adjust_manual_calibration, "field 'listLayout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout_focus_adjust_calibration_in_progress, "field 'listLayout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout_focus_adjust_manual_calibration_disconnected, "field 'listLayout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout_focus_adjust_manual_calibration_succeeded, "field 'listLayout'", LinearLayout.class), Utils.findRequiredViewAsType(view, R.id.layout_focus_adjust_manual_calibration_failed, "field 'listLayout'", LinearLayout.class));
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FocusAdjustCameraFragment focusAdjustCameraFragment = this.target;
        if (focusAdjustCameraFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first, so a repeated unbind call fails at the null check instead of
        // touching released views.
        this.target = null;
        focusAdjustCameraFragment.llFocusAdjustCamera = null;
        focusAdjustCameraFragment.listLayout = null;
        // Listeners are removed before the view references are dropped, so the buttons no longer
        // hold the fragment through their click handlers.
        this.viewPopup.setOnClickListener(null);
        this.viewPopup = null;
        this.viewFullyEliminatePosition.setOnClickListener(null);
        this.viewFullyEliminatePosition = null;
        this.viewOption5.setOnClickListener(null);
        this.viewOption5 = null;
        this.viewOption6.setOnClickListener(null);
        this.viewOption6 = null;
        this.viewManualCalibrate.setOnClickListener(null);
        this.viewManualCalibrate = null;
    }
}
