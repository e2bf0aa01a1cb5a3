/*
 * Binds MainActivity's views from its inflated layout and routes their clicks to the activity. The
 * constructor looks up each view by ID in the given source view and stores the text, image and
 * guidance views on the activity. It also attaches a debouncing click listener that forwards to
 * target.onViewClicked for the four container rows, the clear and done text views, and the hint
 * and settings images. Each clicked view is kept in this object's own fields, so unbind, which may
 * run only once after construction, can detach those listeners and drop every reference to the
 * activity.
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

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here marks the bindings as already cleared.
   */
  public MainActivity target;

  /**
   * Each field ending in View holds a view that got a click listener, so unbind can remove it; the
   * four container rows are held only here and not on the activity.
   */
  public View llSlidewayView;

  public View llPanTiltView;

  public View llFollowFocusView;

  public View llSynchronizerView;

  public View tvClearSelectionView;

  public View tvSelectionDoneView;

  public View ivHintView;

  public View ivSettingsView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds the view and checks its class, so a layout that lacks the
    // ID or has a different view type fails at bind time rather than at first use.
    target.tvSlideway = Utils.findRequiredViewAsType(source, R.id.tv_slideway, "field 'tvSlideway'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_slideway, "field 'llSlideway' and method 'onViewClicked'");
    // The cast result is discarded: the row is checked to be a LinearLayout, but the activity gets
    // no field for it, only its clicks.
    Utils.castView(view, R.id.ll_slideway, "field 'llSlideway'", LinearLayout.class);
    llSlidewayView = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a quick double tap reaches onViewClicked once. All eight listeners share that handler,
    // which tells them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvPanTilt = Utils.findRequiredViewAsType(source, R.id.tv_pan_tilt, "field 'tvPanTilt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_pan_tilt, "field 'llPanTilt' and method 'onViewClicked'");
    Utils.castView(view, R.id.ll_pan_tilt, "field 'llPanTilt'", LinearLayout.class);
    llPanTiltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvFollowFocus = Utils.findRequiredViewAsType(source, R.id.tv_follow_focus, "field 'tvFollowFocus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_follow_focus, "field 'llFollowFocus' and method 'onViewClicked'");
    Utils.castView(view, R.id.ll_follow_focus, "field 'llFollowFocus'", LinearLayout.class);
    llFollowFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvSynchronizer = Utils.findRequiredViewAsType(source, R.id.tv_synchronizer, "field 'tvSynchronizer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_synchronizer, "field 'llSynchronizer' and method 'onViewClicked'");
    Utils.castView(view, R.id.ll_synchronizer, "field 'llSynchronizer'", LinearLayout.class);
    llSynchronizerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_selection, "field 'tvClearSelection' and method 'onViewClicked'");
    // Unlike the container rows above, this clicked view is both stored on the activity and kept
    // for unbind.
    target.tvClearSelection = Utils.castView(view, R.id.tv_clear_selection, "field 'tvClearSelection'", TextView.class);
    tvClearSelectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_selection_done, "field 'tvSelectionDone' and method 'onViewClicked'");
    target.tvSelectionDone = Utils.castView(view, R.id.tv_selection_done, "field 'tvSelectionDone'", TextView.class);
    tvSelectionDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The four icon images carry no click listener, so unbind only clears their activity fields.
    target.ivSlideway = Utils.findRequiredViewAsType(source, R.id.iv_slideway, "field 'ivSlideway'", ImageView.class);
    target.ivPanTilt = Utils.findRequiredViewAsType(source, R.id.iv_pan_tilt, "field 'ivPanTilt'", ImageView.class);
    target.ivFollowFocus = Utils.findRequiredViewAsType(source, R.id.iv_follow_focus, "field 'ivFollowFocus'", ImageView.class);
    target.ivSynchronizer = Utils.findRequiredViewAsType(source, R.id.iv_synchronizer, "field 'ivSynchronizer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_hint, "field 'ivHint' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    ivHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    ivSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llGuidance = Utils.findRequiredViewAsType(source, R.id.ll_guidance, "field 'llGuidance'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here, instead of dereferencing views that were already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSlideway = null;
    target.tvPanTilt = null;
    target.tvFollowFocus = null;
    target.tvSynchronizer = null;
    target.tvClearSelection = null;
    target.tvSelectionDone = null;
    target.ivSlideway = null;
    target.ivPanTilt = null;
    target.ivFollowFocus = null;
    target.ivSynchronizer = null;
    target.llGuidance = null;

    // Each listener is removed first so the view no longer holds the anonymous listener, which
    // references the activity, after unbinding.
    llSlidewayView.setOnClickListener(null);
    llSlidewayView = null;
    llPanTiltView.setOnClickListener(null);
    llPanTiltView = null;
    llFollowFocusView.setOnClickListener(null);
    llFollowFocusView = null;
    llSynchronizerView.setOnClickListener(null);
    llSynchronizerView = null;
    tvClearSelectionView.setOnClickListener(null);
    tvClearSelectionView = null;
    tvSelectionDoneView.setOnClickListener(null);
    tvSelectionDoneView = null;
    ivHintView.setOnClickListener(null);
    ivHintView = null;
    ivSettingsView.setOnClickListener(null);
    ivSettingsView = null;
  }
}
