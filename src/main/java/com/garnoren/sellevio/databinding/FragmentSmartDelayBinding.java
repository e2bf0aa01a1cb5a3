/*
 * Binds the fragment_smart_delay layout, which holds a RangeSeekBar, a RecyclerView, a
 * SwitchButton and plain form widgets, to typed final fields. Control runs from either inflate
 * overload into bind, and from bind into the private constructor. bind walks the required ids in a
 * fixed order and throws on the first one it cannot find. The constructor is therefore only ever
 * given non-null views, and getRoot exposes the root that bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.RangeSeekBar;
import com.garnoren.sellevio.R;
import com.suke.widget.SwitchButton;

/**
 * Each instance covers one inflated tree; its fields are final, so binding a new tree means
 * calling inflate or bind again.
 */
public final class FragmentSmartDelayBinding implements ViewBinding {
  /**
   * Same object as mainLayout; getRoot returns it.
   */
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
  public final EditText etSpeed;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDoubt;

  /**
   * Every public view field below except mainLayout comes from a lookup of the matching R.id, for
   * example rsbSpeed from R.id.rsb_speed.
   */
  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llStart;

  /**
   * Assigned from the root itself rather than found by id, so it duplicates rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RangeSeekBar rsbSpeed;

  @NonNull
  public final RecyclerView rvScene;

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
  public final TextView tvPcs;

  @NonNull
  public final TextView tvPlaytime;

  @NonNull
  public final TextView tvS;

  /**
   * Only bind calls this, after checking every view, so each parameter is non-null when it
   * arrives.
   */
  private FragmentSmartDelayBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CheckBox cbStart, @NonNull EditText etExposureTime, @NonNull EditText etIntervalTime,
      @NonNull EditText etSpeed, @NonNull ImageView ivBack, @NonNull ImageView ivDoubt,
      @NonNull LinearLayout llLoop, @NonNull LinearLayout llMenu, @NonNull LinearLayout llStart,
      @NonNull LinearLayout mainLayout, @NonNull RangeSeekBar rsbSpeed,
      @NonNull RecyclerView rvScene, @NonNull SwitchButton sbNoiseExposure, @NonNull TextView tvFps,
      @NonNull TextView tvH, @NonNull TextView tvM, @NonNull TextView tvNoiseExposure,
      @NonNull TextView tvPcs, @NonNull TextView tvPlaytime, @NonNull TextView tvS) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cbStart = cbStart;
    this.etExposureTime = etExposureTime;
    this.etIntervalTime = etIntervalTime;
    this.etSpeed = etSpeed;
    this.ivBack = ivBack;
    this.ivDoubt = ivDoubt;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.llStart = llStart;
    this.mainLayout = mainLayout;
    this.rsbSpeed = rsbSpeed;
    this.rvScene = rvScene;
    this.sbNoiseExposure = sbNoiseExposure;
    this.tvFps = tvFps;
    this.tvH = tvH;
    this.tvM = tvM;
    this.tvNoiseExposure = tvNoiseExposure;
    this.tvPcs = tvPcs;
    this.tvPlaytime = tvPlaytime;
    this.tvS = tvS;
  }

  /**
   * Returns the LinearLayout type so callers need no cast to reach layout methods on the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached root with no parent; the root's layout_ attributes then have no parent
   * to be resolved against, so the caller sets LayoutParams when adding it somewhere.
   */
  @NonNull
  public static FragmentSmartDelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmartDelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the return value the inflated root; with true, LayoutInflater would
    // return parent, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.fragment_smart_delay, parent, false);
    // Attaching after inflation requires parent to be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires all of the ids below to be present under rootView. It stops at the first absent one,
   * so the error names a single id even if several are missing.
   */
  @NonNull
  public static FragmentSmartDelayBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Example: with cb_loop through ll_start present but rsb_speed absent, the block is left at
      // the rsb_speed check with id equal to R.id.rsb_speed, and neither rvScene nor later views
      // are looked up.
      id = R.id.cb_loop;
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

      id = R.id.et_speed;
      EditText etSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSpeed == null) {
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

      // Taken from the root with no lookup and no null check; a root of another type throws
      // ClassCastException here once the earlier lookups have passed.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.rsb_speed;
      RangeSeekBar rsbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rsbSpeed == null) {
        break missingId;
      }

      id = R.id.rv_scene;
      // RecyclerView is an AndroidX class, so the layout must declare that same type for the
      // lookup to return it.
      RecyclerView rvScene = ViewBindings.findChildViewById(rootView, id);
      if (rvScene == null) {
        break missingId;
      }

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

      id = R.id.tv_pcs;
      TextView tvPcs = ViewBindings.findChildViewById(rootView, id);
      if (tvPcs == null) {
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

      // Reached only when all lookups succeeded; rootView is cast again for the constructor's
      // first argument.
      return new FragmentSmartDelayBinding((LinearLayout) rootView, cbLoop, cbStart, etExposureTime,
          etIntervalTime, etSpeed, ivBack, ivDoubt, llLoop, llMenu, llStart, mainLayout, rsbSpeed,
          rvScene, sbNoiseExposure, tvFps, tvH, tvM, tvNoiseExposure, tvPcs, tvPlaytime, tvS);
    }
    // The name has the form "com.garnoren.sellevio:id/rv_scene", which is more useful in a crash log
    // than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails binding at once, so a mismatched layout is reported where it is bound rather than as a
    // later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
