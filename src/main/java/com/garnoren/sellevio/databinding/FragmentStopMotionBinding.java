/*
 * Binds the fragment_stop_motion layout, including a CircleProgressBar from the app's own View
 * package, to typed final fields. Either inflate overload produces the root and passes it to bind.
 * bind looks up each required child by id, in a fixed order, and calls the private constructor
 * only when all are present; otherwise it throws. getRoot and mainLayout both return the root that
 * bind was given.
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
import com.garnoren.sellevio.View.CircleProgressBar;

public final class FragmentStopMotionBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind fills it with its own argument cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public view fields other than mainLayout are found by bind under the R.id with the same name
   * in snake case, for example etGoPcs under R.id.et_go_pcs.
   */
  @NonNull
  public final CheckBox cbLoop;

  @NonNull
  public final CircleProgressBar cpb;

  @NonNull
  public final EditText etGoPcs;

  @NonNull
  public final EditText etPcs;

  @NonNull
  public final EditText etShutterTime;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDoubt;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final LinearLayout llFps;

  @NonNull
  public final LinearLayout llLoop;

  @NonNull
  public final LinearLayout llMenu;

  /**
   * The root itself, assigned without a lookup, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView tvFps;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvPlaytime;

  @NonNull
  public final TextView tvRecord;

  @NonNull
  public final TextView tvSheetOf;

  /**
   * Private: bind is the sole caller, and it passes only views already checked to be non-null.
   */
  private FragmentStopMotionBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbLoop,
      @NonNull CircleProgressBar cpb, @NonNull EditText etGoPcs, @NonNull EditText etPcs,
      @NonNull EditText etShutterTime, @NonNull ImageView ivBack, @NonNull ImageView ivDoubt,
      @NonNull ImageView ivRecord, @NonNull LinearLayout llFps, @NonNull LinearLayout llLoop,
      @NonNull LinearLayout llMenu, @NonNull LinearLayout mainLayout, @NonNull TextView tvFps,
      @NonNull TextView tvLoading, @NonNull TextView tvPlaytime, @NonNull TextView tvRecord,
      @NonNull TextView tvSheetOf) {
    this.rootView = rootView;
    this.cbLoop = cbLoop;
    this.cpb = cpb;
    this.etGoPcs = etGoPcs;
    this.etPcs = etPcs;
    this.etShutterTime = etShutterTime;
    this.ivBack = ivBack;
    this.ivDoubt = ivDoubt;
    this.ivRecord = ivRecord;
    this.llFps = llFps;
    this.llLoop = llLoop;
    this.llMenu = llMenu;
    this.mainLayout = mainLayout;
    this.tvFps = tvFps;
    this.tvLoading = tvLoading;
    this.tvPlaytime = tvPlaytime;
    this.tvRecord = tvRecord;
    this.tvSheetOf = tvSheetOf;
  }

  /**
   * Covariant return type, so callers get the root as a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with neither parent nor attach, so the root's layout_ attributes are not applied
   * until a caller adds it with LayoutParams of its own.
   */
  @NonNull
  public static FragmentStopMotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStopMotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root as the inflated view; true would return parent
    // instead and break the cast in bind.
    View root = inflater.inflate(R.layout.fragment_stop_motion, parent, false);
    // parent must be non-null here, since addView is called on it whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every listed id under rootView and reports only the first one missing, in the order
   * below.
   */
  @NonNull
  public static FragmentStopMotionBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.cb_loop;
      CheckBox cbLoop = ViewBindings.findChildViewById(rootView, id);
      if (cbLoop == null) {
        break missingId;
      }

      // Example: if cb_loop is found but cpb is not, the block is left with id equal to R.id.cpb,
      // and the remaining views such as et_go_pcs are never looked up.
      id = R.id.cpb;
      CircleProgressBar cpb = ViewBindings.findChildViewById(rootView, id);
      if (cpb == null) {
        break missingId;
      }

      id = R.id.et_go_pcs;
      EditText etGoPcs = ViewBindings.findChildViewById(rootView, id);
      if (etGoPcs == null) {
        break missingId;
      }

      id = R.id.et_pcs;
      EditText etPcs = ViewBindings.findChildViewById(rootView, id);
      if (etPcs == null) {
        break missingId;
      }

      id = R.id.et_shutter_time;
      EditText etShutterTime = ViewBindings.findChildViewById(rootView, id);
      if (etShutterTime == null) {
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

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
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

      // The root is used directly; if it is not a LinearLayout, this cast throws
      // ClassCastException, but only after the lookups above it have succeeded.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.tv_fps;
      TextView tvFps = ViewBindings.findChildViewById(rootView, id);
      if (tvFps == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tv_playtime;
      TextView tvPlaytime = ViewBindings.findChildViewById(rootView, id);
      if (tvPlaytime == null) {
        break missingId;
      }

      id = R.id.tv_record;
      TextView tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_sheet_of;
      TextView tvSheetOf = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetOf == null) {
        break missingId;
      }

      // Runs only after all lookups returned views, so the constructor never receives null.
      return new FragmentStopMotionBinding((LinearLayout) rootView, cbLoop, cpb, etGoPcs, etPcs,
          etShutterTime, ivBack, ivDoubt, ivRecord, llFps, llLoop, llMenu, mainLayout, tvFps,
          tvLoading, tvPlaytime, tvRecord, tvSheetOf);
    }
    // For example, "com.garnoren.sellevio:id/cpb" if the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the resource name, so a layout lacking a required id cannot yield a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
