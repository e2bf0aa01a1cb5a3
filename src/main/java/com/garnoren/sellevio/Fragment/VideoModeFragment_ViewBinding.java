/*
 * Connects VideoModeFragment's fields to views in an inflated layout and sends clicks on eleven
 * views to the fragment's onViewClicked, passing the clicked view. The constructor does every
 * lookup at once, so construction fails if a required id is absent or has the wrong type; unbind
 * later undoes the work. The View fields hold the clickable views so that unbind can detach their
 * listeners, including views the fragment keeps no field for. Construction must come before
 * unbind, and unbind may run only once.
 */
package com.garnoren.sellevio.Fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaygoo.widget.RangeSeekBar;
import com.kongqw.rockerlibrary.view.RockerView;
import com.garnoren.sellevio.R;

public class VideoModeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and uses that null to detect that the
   * bindings were already cleared.
   */
  public VideoModeFragment target;

  /**
   * Held so unbind can detach this view's click listener.
   */
  public View ivAdjusterView;

  public View ivFocusView;

  public View ivRecordView;

  public View llLoopView;

  public View llMenuView;

  public View cbStartView;

  public View llBackView;

  public View ivResetView;

  public View rlRecordView;

  public View rlPanView;

  public View rlTiltView;

  /**
   * source is the root that every R.id is searched under. The fragment's fields are written
   * directly, so they must be accessible from this class.
   */
  public VideoModeFragment_ViewBinding(final VideoModeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, type-checked with castView,
    // stored in its field, then given a listener.
    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rvDeviceType = Utils.findRequiredViewAsType(source, R.id.rv_device_type, "field 'rvDeviceType'", RecyclerView.class);
    target.etSpeed = Utils.findRequiredViewAsType(source, R.id.et_speed, "field 'etSpeed'", EditText.class);
    target.rsbSpeed = Utils.findRequiredViewAsType(source, R.id.rsb_speed, "field 'rsbSpeed'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_adjuster, "field 'ivAdjuster' and method 'onViewClicked'");
    // Type check only; the fragment keeps no field for this view
    Utils.castView(view, R.id.iv_adjuster, "field 'ivAdjuster'", ImageView.class);
    ivAdjusterView = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener. The debouncing base ignores rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    ivFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    // This view is both stored on the fragment and clickable, so the same object ends up in
    // target.ivRecord and ivRecordView.
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    ivRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDirection = Utils.findRequiredViewAsType(source, R.id.rv_direction, "field 'rvDirection'", RockerView.class);
    target.rvSpeed = Utils.findRequiredViewAsType(source, R.id.rv_speed, "field 'rvSpeed'", RockerView.class);
    view = Utils.findRequiredView(source, R.id.ll_loop, "field 'llLoop' and method 'onViewClicked'");
    Utils.castView(view, R.id.ll_loop, "field 'llLoop'", LinearLayout.class);
    llLoopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The result is discarded. The lookup only makes construction fail if ll_start is missing or
    // is not a LinearLayout.
    Utils.findRequiredViewAsType(source, R.id.ll_start, "field 'llStart'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onViewClicked'");
    target.llMenu = Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    llMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbLoop = Utils.findRequiredViewAsType(source, R.id.cb_loop, "field 'cbLoop'", CheckBox.class);
    // cbStart gets an OnClickListener rather than a checked-change listener, so onViewClicked runs
    // after the tap has already toggled the box.
    view = Utils.findRequiredView(source, R.id.cb_start, "field 'cbStart' and method 'onViewClicked'");
    target.cbStart = Utils.castView(view, R.id.cb_start, "field 'cbStart'", CheckBox.class);
    cbStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vRecord = Utils.findRequiredViewAsType(source, R.id.v_record, "field 'vRecord'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_reset, "field 'ivReset' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_reset, "field 'ivReset'", ImageView.class);
    ivResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_record, "field 'rlRecord' and method 'onViewClicked'");
    target.rlRecord = Utils.castView(view, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
    rlRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // As with ll_start, this lookup exists only to fail construction if sv is missing or is not a
    // NestedScrollView.
    Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", NestedScrollView.class);
    target.rvBattery = Utils.findRequiredViewAsType(source, R.id.rv_battery, "field 'rvBattery'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_pan, "field 'rlPan' and method 'onViewClicked'");
    target.rlPan = Utils.castView(view, R.id.rl_pan, "field 'rlPan'", RelativeLayout.class);
    rlPanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tilt, "field 'rlTilt' and method 'onViewClicked'");
    target.rlTilt = Utils.castView(view, R.id.rl_tilt, "field 'rlTilt'", RelativeLayout.class);
    rlTiltView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cbPan = Utils.findRequiredViewAsType(source, R.id.cb_pan, "field 'cbPan'", CheckBox.class);
    target.cbTilt = Utils.findRequiredViewAsType(source, R.id.cb_tilt, "field 'cbTilt'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local and clears the field before touching any fragment field, so a
    // second call finds null and throws IllegalStateException.
    VideoModeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all 17 fragment fields the constructor assigned. Fragment code that reads them after
    // unbind will see null.
    target.tvTime = null;
    target.rvDeviceType = null;
    target.etSpeed = null;
    target.rsbSpeed = null;
    target.ivRecord = null;
    target.rvDirection = null;
    target.rvSpeed = null;
    target.llMenu = null;
    target.cbLoop = null;
    target.cbStart = null;
    target.vRecord = null;
    target.rlRecord = null;
    target.rvBattery = null;
    target.rlPan = null;
    target.rlTilt = null;
    target.cbPan = null;
    target.cbTilt = null;

    // Each listener is removed before its reference is dropped. Otherwise the view could outlive
    // this binding, keep the captured fragment alive and still deliver clicks to it.
    ivAdjusterView.setOnClickListener(null);
    ivAdjusterView = null;
    ivFocusView.setOnClickListener(null);
    ivFocusView = null;
    ivRecordView.setOnClickListener(null);
    ivRecordView = null;
    llLoopView.setOnClickListener(null);
    llLoopView = null;
    llMenuView.setOnClickListener(null);
    llMenuView = null;
    cbStartView.setOnClickListener(null);
    cbStartView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    ivResetView.setOnClickListener(null);
    ivResetView = null;
    rlRecordView.setOnClickListener(null);
    rlRecordView = null;
    rlPanView.setOnClickListener(null);
    rlPanView = null;
    rlTiltView.setOnClickListener(null);
    rlTiltView = null;
  }
}
