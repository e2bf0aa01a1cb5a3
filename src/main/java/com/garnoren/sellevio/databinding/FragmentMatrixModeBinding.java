/*
 * Binds the views of the fragment_matrix_mode layout to typed fields for the fragment that shows
 * it. Either inflate method creates the view tree and hands its root to bind; callers that already
 * own an inflated root call bind directly. bind looks up twenty-one descendants by id, in the
 * alphabetical order of their field names. It also casts the root to LinearLayout for mainLayout,
 * and stops at the first lookup that returns null. Only a complete set reaches the private
 * constructor, so a binding never holds a null. A layout missing any required id fails immediately
 * with an exception naming that id.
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

public final class FragmentMatrixModeBinding implements ViewBinding {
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
   * Filled from the root view, not from a child lookup. Changes made through it or through getRoot
   * affect the same layout.
   */
  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Declared with the SwitchButton class from com.suke.widget. A view with this id but of another
   * class makes the assignment in bind throw ClassCastException instead of yielding null.
   */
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
  public final TextView tvPcsVertical;

  @NonNull
  public final TextView tvProportion;

  @NonNull
  public final TextView tvS;

  /**
   * Private, so instances come only from bind after all twenty-one lookups succeed. Adding a view
   * to the binding means adding a field, a parameter here, and a matching lookup and argument in
   * bind.
   */
  private FragmentMatrixModeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CheckBox cbStart, @NonNull EditText etExposureTime, @NonNull EditText etIntervalTime,
      @NonNull EditText etLensFocal, @NonNull ImageView ivBack, @NonNull ImageView ivDoubt,
      @NonNull LinearLayout llComs, @NonNull LinearLayout llLoop, @NonNull LinearLayout llMenu,
      @NonNull LinearLayout llProportion, @NonNull LinearLayout llStart,
      @NonNull LinearLayout mainLayout, @NonNull SwitchButton sbNoiseExposure,
      @NonNull TextView tvComs, @NonNull TextView tvH, @NonNull TextView tvM,
      @NonNull TextView tvNoiseExposure, @NonNull TextView tvPcsHorizontal,
      @NonNull TextView tvPcsVertical, @NonNull TextView tvProportion, @NonNull TextView tvS) {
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
    this.tvPcsVertical = tvPcsVertical;
    this.tvProportion = tvProportion;
    this.tvS = tvS;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMatrixModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters from a container and no attaching; the caller must add
    // the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatrixModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; attaching happens below through addView.
    // With attachToParent true and parent null, that call throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_matrix_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatrixModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // After a break, id still holds the last id assigned, which is the view that came back null.
    // For example, with ll_start and tv_s both absent, only ll_start is reported, because the
    // checks stop there.
    missingId: {
      id = R.id.cb_loop;
      // findChildViewById walks the descendants of rootView. The lookups form a fixed sequence, so
      // lookups in later steps never run when an earlier one fails.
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

      // Cast of the root, so no null check is needed. It throws ClassCastException when the
      // layout's top element is not a LinearLayout, before the remaining ids are looked up.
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

      id = R.id.tv_pcs_vertical;
      TextView tvPcsVertical = ViewBindings.findChildViewById(rootView, id);
      if (tvPcsVertical == null) {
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

      // Reached only when every check above passed. The root appears twice in the argument list,
      // first as rootView and again as mainLayout.
      return new FragmentMatrixModeBinding((LinearLayout) rootView, cbLoop, cbStart, etExposureTime,
          etIntervalTime, etLensFocal, ivBack, ivDoubt, llComs, llLoop, llMenu, llProportion,
          llStart, mainLayout, sbNoiseExposure, tvComs, tvH, tvM, tvNoiseExposure, tvPcsHorizontal,
          tvPcsVertical, tvProportion, tvS);
    }
    // Converts the failed id into its full resource name. If tv_proportion were absent, the
    // message would be the fixed prefix followed by that id's resource name. An id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
