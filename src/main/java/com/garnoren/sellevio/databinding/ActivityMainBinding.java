/*
 * Gives typed references to the views of the activity_main layout, so callers can reach them
 * without looking each one up by id. The inflate overloads build the view tree from that layout
 * and pass its root to bind. bind finds the seventeen required children in a fixed order and stops
 * at the first one that is absent. Only when all are present does it call the private constructor.
 * bind can also be called directly on an existing tree, as long as its root is a LinearLayout.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

/**
 * The constructor is private, so bind is the only source of instances, and the references it
 * passes are all non-null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFollowFocus;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivPanTilt;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final ImageView ivSlideway;

  @NonNull
  public final ImageView ivSynchronizer;

  @NonNull
  public final LinearLayout llFollowFocus;

  @NonNull
  public final LinearLayout llGuidance;

  @NonNull
  public final LinearLayout llPanTilt;

  @NonNull
  public final LinearLayout llSlideway;

  @NonNull
  public final LinearLayout llSynchronizer;

  /**
   * mainLayout is not found by id. It is the root view cast to LinearLayout, so it and getRoot()
   * always refer to the same object.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final TextView tvClearSelection;

  @NonNull
  public final TextView tvFollowFocus;

  @NonNull
  public final TextView tvPanTilt;

  @NonNull
  public final TextView tvSelectionDone;

  @NonNull
  public final TextView tvSlideway;

  @NonNull
  public final TextView tvSynchronizer;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFollowFocus,
      @NonNull ImageView ivHint, @NonNull ImageView ivPanTilt, @NonNull ImageView ivSettings,
      @NonNull ImageView ivSlideway, @NonNull ImageView ivSynchronizer,
      @NonNull LinearLayout llFollowFocus, @NonNull LinearLayout llGuidance,
      @NonNull LinearLayout llPanTilt, @NonNull LinearLayout llSlideway,
      @NonNull LinearLayout llSynchronizer, @NonNull LinearLayout mainLayout,
      @NonNull TextView tvClearSelection, @NonNull TextView tvFollowFocus,
      @NonNull TextView tvPanTilt, @NonNull TextView tvSelectionDone, @NonNull TextView tvSlideway,
      @NonNull TextView tvSynchronizer) {
    this.rootView = rootView;
    this.ivFollowFocus = ivFollowFocus;
    this.ivHint = ivHint;
    this.ivPanTilt = ivPanTilt;
    this.ivSettings = ivSettings;
    this.ivSlideway = ivSlideway;
    this.ivSynchronizer = ivSynchronizer;
    this.llFollowFocus = llFollowFocus;
    this.llGuidance = llGuidance;
    this.llPanTilt = llPanTilt;
    this.llSlideway = llSlideway;
    this.llSynchronizer = llSynchronizer;
    this.mainLayout = mainLayout;
    this.tvClearSelection = tvClearSelection;
    this.tvFollowFocus = tvFollowFocus;
    this.tvPanTilt = tvPanTilt;
    this.tvSelectionDone = tvSelectionDone;
    this.tvSlideway = tvSlideway;
    this.tvSynchronizer = tvSynchronizer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached until
    // the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent, and bind receives the right view. parent is still passed so that layout params for
    // the root are created from it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_follow_focus;
      // findChildViewById returns null when no view with this id is found. The result is assigned
      // to the declared type, so a view of another class under this id fails with
      // ClassCastException instead of the missing-view error.
      ImageView ivFollowFocus = ViewBindings.findChildViewById(rootView, id);
      if (ivFollowFocus == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
        break missingId;
      }

      id = R.id.iv_pan_tilt;
      ImageView ivPanTilt = ViewBindings.findChildViewById(rootView, id);
      if (ivPanTilt == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      ImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.iv_slideway;
      ImageView ivSlideway = ViewBindings.findChildViewById(rootView, id);
      if (ivSlideway == null) {
        break missingId;
      }

      id = R.id.iv_synchronizer;
      ImageView ivSynchronizer = ViewBindings.findChildViewById(rootView, id);
      if (ivSynchronizer == null) {
        break missingId;
      }

      id = R.id.ll_follow_focus;
      LinearLayout llFollowFocus = ViewBindings.findChildViewById(rootView, id);
      if (llFollowFocus == null) {
        break missingId;
      }

      id = R.id.ll_guidance;
      LinearLayout llGuidance = ViewBindings.findChildViewById(rootView, id);
      if (llGuidance == null) {
        break missingId;
      }

      id = R.id.ll_pan_tilt;
      LinearLayout llPanTilt = ViewBindings.findChildViewById(rootView, id);
      if (llPanTilt == null) {
        break missingId;
      }

      id = R.id.ll_slideway;
      LinearLayout llSlideway = ViewBindings.findChildViewById(rootView, id);
      if (llSlideway == null) {
        break missingId;
      }

      id = R.id.ll_synchronizer;
      LinearLayout llSynchronizer = ViewBindings.findChildViewById(rootView, id);
      if (llSynchronizer == null) {
        break missingId;
      }

      // The root is used as it is, not searched for. This cast throws ClassCastException if the
      // root is not a LinearLayout.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.tv_clear_selection;
      TextView tvClearSelection = ViewBindings.findChildViewById(rootView, id);
      if (tvClearSelection == null) {
        break missingId;
      }

      id = R.id.tv_follow_focus;
      TextView tvFollowFocus = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowFocus == null) {
        break missingId;
      }

      id = R.id.tv_pan_tilt;
      TextView tvPanTilt = ViewBindings.findChildViewById(rootView, id);
      if (tvPanTilt == null) {
        break missingId;
      }

      id = R.id.tv_selection_done;
      TextView tvSelectionDone = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectionDone == null) {
        break missingId;
      }

      id = R.id.tv_slideway;
      TextView tvSlideway = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideway == null) {
        break missingId;
      }

      id = R.id.tv_synchronizer;
      TextView tvSynchronizer = ViewBindings.findChildViewById(rootView, id);
      if (tvSynchronizer == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded, so no argument here is null.
      return new ActivityMainBinding((LinearLayout) rootView, ivFollowFocus, ivHint, ivPanTilt,
          ivSettings, ivSlideway, ivSynchronizer, llFollowFocus, llGuidance, llPanTilt, llSlideway,
          llSynchronizer, mainLayout, tvClearSelection, tvFollowFocus, tvPanTilt, tvSelectionDone,
          tvSlideway, tvSynchronizer);
    }
    // Reached only through a break, with id still holding the first id that was not found. For
    // example, if iv_follow_focus exists but iv_hint does not, id equals R.id.iv_hint.
    // getResourceName turns that into a full name of the form package:id/iv_hint, which goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned. The missing view is reported as a NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
