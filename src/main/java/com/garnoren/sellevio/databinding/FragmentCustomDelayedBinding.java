/*
 * Binds the views of the fragment_custom_delayed layout to typed fields, including a SwitchButton
 * from the com.suke.widget library. Callers get an instance from either inflate method or by
 * passing an inflated root to bind, and every path ends in bind. bind looks up seventeen
 * descendants by id, in the alphabetical order of their field names, and treats the root itself as
 * mainLayout. It passes everything to the private constructor only after the last lookup succeeds.
 * Once built, a binding holds no nulls and never refreshes its references, so it stays tied to the
 * one view tree it was bound to.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;
import com.suke.widget.SwitchButton;

public final class FragmentCustomDelayedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbLoop;

  @NonNull
  public final CheckBox cbStart;

  @NonNull
  public final EditText etExposureTime;

  @NonNull
  public final EditText etIntervalTime;

  @NonNull
  public final EditText etPcs;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDoubt;

  @NonNull
  public final LinearLayout llFps;

  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  /**
   * Set from the root itself rather than from an id lookup, so it is identical to what getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Typed with the library widget class. If the layout declares a different class under
   * sb_noise_exposure, the assignment in bind fails with a ClassCastException rather than
   * returning null.
   */
  @NonNull
  public final SwitchButton sbNoiseExposure;

  @NonNull
  public final TextView tvFps;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvM;

  @NonNull
  public final TextView tvNoiseExposure;

  @NonNull
  public final TextView tvPlaytime;

  @NonNull
  public final TextView tvS;

  /**
   * Only bind calls this, and it does so only after every lookup returned a view, so each field is
   * non-null.
   */
  private FragmentCustomDelayedBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CheckBox cbStart, @NonNull EditText etExposureTime, @NonNull EditText etIntervalTime,
      @NonNull EditText etPcs, @NonNull ImageView ivBack, @NonNull ImageView ivDoubt,
      @NonNull LinearLayout llFps, @NonNull LinearLayout llLoop, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout mainLayout, @NonNull SwitchButton sbNoiseExposure,
      @NonNull TextView tvFps, @NonNull TextView tvH, @NonNull TextView tvM,
      @NonNull TextView tvNoiseExposure, @NonNull TextView tvPlaytime, @NonNull TextView tvS) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cbStart = cbStart;
    this.etExposureTime = etExposureTime;
    this.etIntervalTime = etIntervalTime;
    this.etPcs = etPcs;
    this.ivBack = ivBack;
    this.ivDoubt = ivDoubt;
    this.llFps = llFps;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.mainLayout = mainLayout;
    this.sbNoiseExposure = sbNoiseExposure;
    this.tvFps = tvFps;
    this.tvH = tvH;
    this.tvM = tvM;
    this.tvNoiseExposure = tvNoiseExposure;
    this.tvPlaytime = tvPlaytime;
    this.tvS = tvS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCustomDelayedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root carries no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCustomDelayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built for that container, while false
    // keeps the inflater from attaching. The manual addView below then attaches when asked. A true
    // flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_custom_delayed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCustomDelayedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so after a break the variable names exactly the view
    // that failed. Later views are not checked, and the exception reports one missing view even
    // when several are absent.
    missingId: {
      id = R.id.cb_loop;
      // Searches the descendants of rootView; a null result means no view with this id exists in
      // the tree.
      CheckBox cbLoop = ViewBindings.findChildViewById(rootView, id);
      if (cbLoop == null) {
        break missingId;
      }

      id = R.id.cb_start;
      CheckBox cbStart = ViewBindings.findChildViewById(rootView, id);
      if (cbStart == null) {
        break missingId;
      }

      id = R.id.et_exposure_time;
      EditText etExposureTime = ViewBindings.findChildViewById(rootView, id);
      if (etExposureTime == null) {
        break missingId;
      }

      id = R.id.et_interval_time;
      EditText etIntervalTime = ViewBindings.findChildViewById(rootView, id);
      if (etIntervalTime == null) {
        break missingId;
      }

      id = R.id.et_pcs;
      EditText etPcs = ViewBindings.findChildViewById(rootView, id);
      if (etPcs == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_doubt;
      ImageView ivDoubt = ViewBindings.findChildViewById(rootView, id);
      if (ivDoubt == null) {
        break missingId;
      }

      id = R.id.ll_fps;
      LinearLayout llFps = ViewBindings.findChildViewById(rootView, id);
      if (llFps == null) {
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

      // The root is cast, not looked up. A layout whose top element is not a LinearLayout makes
      // this throw ClassCastException, even when every child id is present.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.sb_noise_exposure;
      SwitchButton sbNoiseExposure = ViewBindings.findChildViewById(rootView, id);
      if (sbNoiseExposure == null) {
        break missingId;
      }

      id = R.id.tv_fps;
      TextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tv_h;
      TextView tvH = ViewBindings.findChildViewById(rootView, id);
      if (tvH == null) {
        break missingId;
      }

      id = R.id.tv_m;
      TextView tvM = ViewBindings.findChildViewById(rootView, id);
      if (tvM == null) {
        break missingId;
      }

      id = R.id.tv_noise_exposure;
      TextView tvNoiseExposure = ViewBindings.findChildViewById(rootView, id);
      if (tvNoiseExposure == null) {
        break missingId;
      }

      id = R.id.tv_playtime;
      TextView tvPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaytime == null) {
        break missingId;
      }

      id = R.id.tv_s;
      TextView tvS = ViewBindings.findChildViewById(rootView, id);
      if (tvS == null) {
        break missingId;
      }

      // Reached only after all seventeen checks pass; the root is passed as both rootView and
      // mainLayout.
      return new FragmentCustomDelayedBinding((LinearLayout) rootView, cbLoop, cbStart, etExposureTime,
          etIntervalTime, etPcs, ivBack, ivDoubt, llFps, llLoop, llMenu, mainLayout,
          sbNoiseExposure, tvFps, tvH, tvM, tvNoiseExposure, tvPlaytime, tvS);
    }
    // Resolves the id to its full resource name, so the message names the layout id.
    // getResourceName throws Resources.NotFoundException for an id these resources do not hold.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
