/*
 * Binds the fragment_panorama_mode layout to typed view references. Both inflate overloads inflate
 * the layout and pass its root to bind, which looks up each required child by id and hands them
 * all to the private constructor. A caller that already holds an inflated view can call bind
 * directly. If any required child is absent, bind throws instead of returning, so an instance
 * exists only after every lookup has succeeded.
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

public final class FragmentPanoramaModeBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind casts its argument to LinearLayout to fill
   * it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is filled by bind from the R.id named after it (cbLoop from
   * R.id.cb_loop), except mainLayout, and is never reassigned.
   */
  @NonNull
  public final CheckBox cbLoop;

  @NonNull
  public final CheckBox cbStart;

  @NonNull
  public final EditText etExposureTime;

  @NonNull
  public final EditText etIntervalTime;

  @NonNull
  public final EditText etLensFocal;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDoubt;

  @NonNull
  public final LinearLayout llComs;

  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final LinearLayout llProportion;

  @NonNull
  public final LinearLayout llStart;

  /**
   * Not looked up by id: bind stores the root view itself here, so mainLayout and getRoot() refer
   * to the same LinearLayout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final SwitchButton sbNoiseExposure;

  @NonNull
  public final TextView tvComs;

  @NonNull
  public final TextView tvH;

  @NonNull
  public final TextView tvM;

  @NonNull
  public final TextView tvNoiseExposure;

  @NonNull
  public final TextView tvPcsHorizontal;

  @NonNull
  public final TextView tvProportion;

  @NonNull
  public final TextView tvS;

  /**
   * Private, so instances come only from bind, which passes views it has already checked against
   * null.
   */
  private FragmentPanoramaModeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CheckBox cbStart, @NonNull EditText etExposureTime, @NonNull EditText etIntervalTime,
      @NonNull EditText etLensFocal, @NonNull ImageView ivBack, @NonNull ImageView ivDoubt,
      @NonNull LinearLayout llComs, @NonNull LinearLayout llLoop, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llProportion, @NonNull LinearLayout llStart,
      @NonNull LinearLayout mainLayout, @NonNull SwitchButton sbNoiseExposure,
      @NonNull TextView tvComs, @NonNull TextView tvH, @NonNull TextView tvM,
      @NonNull TextView tvNoiseExposure, @NonNull TextView tvPcsHorizontal,
      @NonNull TextView tvProportion, @NonNull TextView tvS) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cbStart = cbStart;
    this.etExposureTime = etExposureTime;
    this.etIntervalTime = etIntervalTime;
    this.etLensFocal = etLensFocal;
    this.ivBack = ivBack;
    this.ivDoubt = ivDoubt;
    this.llComs = llComs;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.llProportion = llProportion;
    this.llStart = llStart;
    this.mainLayout = mainLayout;
    this.sbNoiseExposure = sbNoiseExposure;
    this.tvComs = tvComs;
    this.tvH = tvH;
    this.tvM = tvM;
    this.tvNoiseExposure = tvNoiseExposure;
    this.tvPcsHorizontal = tvPcsHorizontal;
    this.tvProportion = tvProportion;
    this.tvS = tvS;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers can use layout methods
   * on the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, LayoutInflater does not apply the root's layout_ attributes, so a caller who
   * later adds this root to a container must supply LayoutParams itself.
   */
  @NonNull
  public static FragmentPanoramaModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanoramaModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false: with true, LayoutInflater returns the parent rather than the
    // inflated root, and bind would search and cast the wrong view. The parent is still passed so
    // the root gets LayoutParams suited to it.
    View root = inflater.inflate(R.layout.fragment_panorama_mode, parent, false);
    // A non-null parent is required when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in the order below, and throws on the first absent one; when all
   * are present, it builds the binding.
   */
  @NonNull
  public static FragmentPanoramaModeBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      // Example: if cb_loop and cb_start are found but et_exposure_time is not, id still holds
      // R.id.et_exposure_time at the break, and only that id is reported even when later views are
      // missing too.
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

      id = R.id.et_lens_focal;
      EditText etLensFocal = ViewBindings.findChildViewById(rootView, id);
      if (etLensFocal == null) {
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

      id = R.id.ll_coms;
      LinearLayout llComs = ViewBindings.findChildViewById(rootView, id);
      if (llComs == null) {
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

      id = R.id.ll_proportion;
      LinearLayout llProportion = ViewBindings.findChildViewById(rootView, id);
      if (llProportion == null) {
        break missingId;
      }

      id = R.id.ll_start;
      LinearLayout llStart = ViewBindings.findChildViewById(rootView, id);
      if (llStart == null) {
        break missingId;
      }

      // Uses the root with no lookup; a root that is not a LinearLayout fails here with
      // ClassCastException, which is reached only once the lookups above have succeeded.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.sb_noise_exposure;
      SwitchButton sbNoiseExposure = ViewBindings.findChildViewById(rootView, id);
      if (sbNoiseExposure == null) {
        break missingId;
      }

      id = R.id.tv_coms;
      TextView tvComs = ViewBindings.findChildViewById(rootView, id);
      if (tvComs == null) {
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

      id = R.id.tv_pcs_horizontal;
      TextView tvPcsHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (tvPcsHorizontal == null) {
        break missingId;
      }

      id = R.id.tv_proportion;
      TextView tvProportion = ViewBindings.findChildViewById(rootView, id);
      if (tvProportion == null) {
        break missingId;
      }

      id = R.id.tv_s;
      TextView tvS = ViewBindings.findChildViewById(rootView, id);
      if (tvS == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so no argument is null.
      return new FragmentPanoramaModeBinding((LinearLayout) rootView, cbLoop, cbStart,
          etExposureTime, etIntervalTime, etLensFocal, ivBack, ivDoubt, llComs, llLoop, llMenu,
          llProportion, llStart, mainLayout, sbNoiseExposure, tvComs, tvH, tvM, tvNoiseExposure,
          tvPcsHorizontal, tvProportion, tvS);
    }
    // getResourceName returns the "package:type/entry" form, for example
    // "com.garnoren.sellevio:id/cb_loop" when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id therefore fails at bind time with its resource name,
    // instead of leaving a null field to fail later when used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
