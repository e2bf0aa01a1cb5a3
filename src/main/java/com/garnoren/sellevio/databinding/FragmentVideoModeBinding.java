/*
 * Gives typed access to the views of the fragment_video_mode layout, so callers read fields
 * instead of looking views up one by one. Either inflate overload inflates the layout and passes
 * the new root to bind. bind finds each child view by id under that root and hands them, with the
 * root, to the private constructor. The constructor is reachable only through bind, so an object
 * exists only after every lookup succeeds; otherwise bind throws and names the first id it could
 * not find. An object holds nothing but these view references.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.RangeSeekBar;
import com.kongqw.rockerlibrary.view.RockerView;
import com.garnoren.sellevio.R;

/**
 * Every public field is final and set once in the constructor, so a binding keeps pointing at the
 * views of the one hierarchy it was bound to.
 */
public final class FragmentVideoModeBinding implements ViewBinding {
  /**
   * The layout root, typed as LinearLayout. bind casts the root to that type, so a layout whose
   * root is another type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLoop;

  @NonNull
  public final CheckBox cbPan;

  @NonNull
  public final CheckBox cbStart;

  @NonNull
  public final CheckBox cbTilt;

  @NonNull
  public final EditText etSpeed;

  @NonNull
  public final ImageView ivAdjuster;

  @NonNull
  public final ImageView ivFocus;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llBody;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llFocus;

  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llStart;

  /**
   * Holds the same object as rootView: bind assigns the root itself here and does not look it up,
   * so mainLayout and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout rlFollowFocus;

  @NonNull
  public final RelativeLayout rlFollowFocusWheel;

  @NonNull
  public final RelativeLayout rlInOut;

  @NonNull
  public final RelativeLayout rlPan;

  @NonNull
  public final RelativeLayout rlRecord;

  @NonNull
  public final RelativeLayout rlTilt;

  @NonNull
  public final RangeSeekBar rsbSpeed;

  @NonNull
  public final RecyclerView rvBattery;

  @NonNull
  public final RecyclerView rvDeviceType;

  @NonNull
  public final RockerView rvDirection;

  @NonNull
  public final RecyclerView rvFocus;

  @NonNull
  public final RockerView rvSpeed;

  @NonNull
  public final NestedScrollView sv;

  @NonNull
  public final TextView tvPan;

  @NonNull
  public final TextView tvScrollLeft;

  @NonNull
  public final TextView tvScrollRight;

  @NonNull
  public final TextView tvSetPointMode;

  @NonNull
  public final TextView tvSpeedLevel;

  @NonNull
  public final TextView tvTilt;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final ImageView vRecord;

  /**
   * Private, so bind is the only way in and every argument has already passed its null check.
   * Arguments must come in the declared order; two neighbours of the same type, such as cbPan and
   * cbStart, would not be caught by the compiler if swapped.
   */
  private FragmentVideoModeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CheckBox cbPan, @NonNull CheckBox cbStart, @NonNull CheckBox cbTilt,
      @NonNull EditText etSpeed, @NonNull ImageView ivAdjuster, @NonNull ImageView ivFocus,
      @NonNull ImageView ivRecord, @NonNull ImageView ivReset, @NonNull LinearLayout llBack,
      @NonNull LinearLayout llBody, @NonNull LinearLayout llBottom, @NonNull LinearLayout llFocus,
      @NonNull LinearLayout llLoop, @NonNull LinearLayout llMenu, @NonNull LinearLayout llStart,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout rlFollowFocus,
      @NonNull RelativeLayout rlFollowFocusWheel, @NonNull RelativeLayout rlInOut,
      @NonNull RelativeLayout rlPan, @NonNull RelativeLayout rlRecord,
      @NonNull RelativeLayout rlTilt, @NonNull RangeSeekBar rsbSpeed,
      @NonNull RecyclerView rvBattery, @NonNull RecyclerView rvDeviceType,
      @NonNull RockerView rvDirection, @NonNull RecyclerView rvFocus, @NonNull RockerView rvSpeed,
      @NonNull NestedScrollView sv, @NonNull TextView tvPan, @NonNull TextView tvScrollLeft,
      @NonNull TextView tvScrollRight, @NonNull TextView tvSetPointMode,
      @NonNull TextView tvSpeedLevel, @NonNull TextView tvTilt, @NonNull TextView tvTime,
      @NonNull ImageView vRecord) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cbPan = cbPan;
    this.cbStart = cbStart;
    this.cbTilt = cbTilt;
    this.etSpeed = etSpeed;
    this.ivAdjuster = ivAdjuster;
    this.ivFocus = ivFocus;
    this.ivRecord = ivRecord;
    this.ivReset = ivReset;
    this.llBack = llBack;
    this.llBody = llBody;
    this.llBottom = llBottom;
    this.llFocus = llFocus;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.llStart = llStart;
    this.mainLayout = mainLayout;
    this.rlFollowFocus = rlFollowFocus;
    this.rlFollowFocusWheel = rlFollowFocusWheel;
    this.rlInOut = rlInOut;
    this.rlPan = rlPan;
    this.rlRecord = rlRecord;
    this.rlTilt = rlTilt;
    this.rsbSpeed = rsbSpeed;
    this.rvBattery = rvBattery;
    this.rvDeviceType = rvDeviceType;
    this.rvDirection = rvDirection;
    this.rvFocus = rvFocus;
    this.rvSpeed = rvSpeed;
    this.sv = sv;
    this.tvPan = tvPan;
    this.tvScrollLeft = tvScrollLeft;
    this.tvScrollRight = tvScrollRight;
    this.tvSetPointMode = tvSetPointMode;
    this.tvSpeedLevel = tvSpeedLevel;
    this.tvTilt = tvTilt;
    this.tvTime = tvTime;
    this.vRecord = vRecord;
  }

  /**
   * Returns the LinearLayout itself, a narrower type than ViewBinding asks for, so callers can use
   * it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when the view will go into a known parent.
   */
  @NonNull
  public static FragmentVideoModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the code calls parent.addView on
   * it.
   */
  @NonNull
  public static FragmentVideoModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that container. The
    // false flag stops the inflater from adding the view itself; attaching, if asked for, is done
    // on the next lines.
    View root = inflater.inflate(R.layout.fragment_video_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound after it may have been attached, so a failing bind throws while the view
    // is already a child of parent.
    return bind(root);
  }

  /**
   * Works on any view inflated from this layout, for example one that was inflated earlier or
   * found in a larger hierarchy. The root must be a LinearLayout. ViewBindings.findChildViewById
   * searches only the root's descendants, which is why the root is never matched and is taken
   * directly as mainLayout.
   */
  @NonNull
  public static FragmentVideoModeBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in the order written, and the first missing one ends the block. Example: if
    // cb_loop is found but cb_pan is not, id still holds R.id.cb_pan when the break runs, so that
    // is the name in the error even if later ids are missing too.
    missingId: {
      id = R.id.cb_loop;
      // findChildViewById is generic and casts to the declared type without a check, so a view
      // with this id that is not a CheckBox fails with ClassCastException here and not with the
      // missing-view error.
      CheckBox cbLoop = ViewBindings.findChildViewById(rootView, id);
      if (cbLoop == null) {
        break missingId;
      }

      id = R.id.cb_pan;
      CheckBox cbPan = ViewBindings.findChildViewById(rootView, id);
      if (cbPan == null) {
        break missingId;
      }

      id = R.id.cb_start;
      CheckBox cbStart = ViewBindings.findChildViewById(rootView, id);
      if (cbStart == null) {
        break missingId;
      }

      id = R.id.cb_tilt;
      CheckBox cbTilt = ViewBindings.findChildViewById(rootView, id);
      if (cbTilt == null) {
        break missingId;
      }

      id = R.id.et_speed;
      EditText etSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSpeed == null) {
        break missingId;
      }

      id = R.id.iv_adjuster;
      ImageView ivAdjuster = ViewBindings.findChildViewById(rootView, id);
      if (ivAdjuster == null) {
        break missingId;
      }

      id = R.id.iv_focus;
      ImageView ivFocus = ViewBindings.findChildViewById(rootView, id);
      if (ivFocus == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = ViewBindings.findChildViewById(rootView, id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_body;
      LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
      if (llBody == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_focus;
      LinearLayout llFocus = ViewBindings.findChildViewById(rootView, id);
      if (llFocus == null) {
        break missingId;
      }

      id = R.id.ll_loop;
      LinearLayout llLoop = ViewBindings.findChildViewById(rootView, id);
      if (llLoop == null) {
        break missingId;
      }

      id = R.id.ll_menu;
      LinearLayout llMenu = ViewBindings.findChildViewById(rootView, id);
      if (llMenu == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      // This step has no null check because the root was passed in non-null. Unlike the lookups it
      // never breaks the block; it only casts.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.rl_follow_focus;
      RelativeLayout rlFollowFocus = ViewBindings.findChildViewById(rootView, id);
      if (rlFollowFocus == null) {
        break missingId;
      }

      id = R.id.rl_follow_focus_wheel;
      RelativeLayout rlFollowFocusWheel = ViewBindings.findChildViewById(rootView, id);
      if (rlFollowFocusWheel == null) {
        break missingId;
      }

      id = R.id.rl_in_out;
      RelativeLayout rlInOut = ViewBindings.findChildViewById(rootView, id);
      if (rlInOut == null) {
        break missingId;
      }

      id = R.id.rl_pan;
      RelativeLayout rlPan = ViewBindings.findChildViewById(rootView, id);
      if (rlPan == null) {
        break missingId;
      }

      id = R.id.rl_record;
      RelativeLayout rlRecord = ViewBindings.findChildViewById(rootView, id);
      if (rlRecord == null) {
        break missingId;
      }

      id = R.id.rl_tilt;
      RelativeLayout rlTilt = ViewBindings.findChildViewById(rootView, id);
      if (rlTilt == null) {
        break missingId;
      }

      id = R.id.rsb_speed;
      // RangeSeekBar and the two RockerView fields below come from external libraries. Their id
      // lookup and type cast follow the same rules as the platform widgets.
      RangeSeekBar rsbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rsbSpeed == null) {
        break missingId;
      }

      id = R.id.rv_battery;
      RecyclerView rvBattery = ViewBindings.findChildViewById(rootView, id);
      if (rvBattery == null) {
        break missingId;
      }

      id = R.id.rv_device_type;
      RecyclerView rvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceType == null) {
        break missingId;
      }

      id = R.id.rv_direction;
      RockerView rvDirection = ViewBindings.findChildViewById(rootView, id);
      if (rvDirection == null) {
        break missingId;
      }

      id = R.id.rvFocus;
      RecyclerView rvFocus = ViewBindings.findChildViewById(rootView, id);
      if (rvFocus == null) {
        break missingId;
      }

      id = R.id.rv_speed;
      RockerView rvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeed == null) {
        break missingId;
      }

      id = R.id.sv;
      NestedScrollView sv = ViewBindings.findChildViewById(rootView, id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.tv_pan;
      TextView tvPan = ViewBindings.findChildViewById(rootView, id);
      if (tvPan == null) {
        break missingId;
      }

      id = R.id.tv_scroll_left;
      TextView tvScrollLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvScrollLeft == null) {
        break missingId;
      }

      id = R.id.tv_scroll_right;
      TextView tvScrollRight = ViewBindings.findChildViewById(rootView, id);
      if (tvScrollRight == null) {
        break missingId;
      }

      id = R.id.tv_setPointMode;
      TextView tvSetPointMode = ViewBindings.findChildViewById(rootView, id);
      if (tvSetPointMode == null) {
        break missingId;
      }

      id = R.id.tv_speedLevel;
      TextView tvSpeedLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedLevel == null) {
        break missingId;
      }

      id = R.id.tv_tilt;
      TextView tvTilt = ViewBindings.findChildViewById(rootView, id);
      if (tvTilt == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_record;
      ImageView vRecord = ViewBindings.findChildViewById(rootView, id);
      if (vRecord == null) {
        break missingId;
      }

      // Reached only when every lookup has returned non-null. The root is cast again here for
      // rootView, so mainLayout and rootView receive the same reference.
      return new FragmentVideoModeBinding((LinearLayout) rootView, cbLoop, cbPan, cbStart, cbTilt,
          etSpeed, ivAdjuster, ivFocus, ivRecord, ivReset, llBack, llBody, llBottom, llFocus,
          llLoop, llMenu, llStart, mainLayout, rlFollowFocus, rlFollowFocusWheel, rlInOut, rlPan,
          rlRecord, rlTilt, rsbSpeed, rvBattery, rvDeviceType, rvDirection, rvFocus, rvSpeed, sv,
          tvPan, tvScrollLeft, tvScrollRight, tvSetPointMode, tvSpeedLevel, tvTilt, tvTime,
          vRecord);
    }
    // Reached only through a break, so id holds the lookup that failed. getResourceName gives the
    // full resource name, not just the bare entry, so the message points to the exact id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
