/*
 * Wraps the view_pw_panorama_mode_loading layout, exposing as final fields its LinearLayout root,
 * a CircleProgressBar from the app's own View package, two ImageViews and two TextViews. inflate
 * builds the tree and passes it to bind, which resolves the five children in declaration order and
 * stops at the first absent one. Otherwise bind calls the private constructor, and since bind is
 * its only caller, every field of a returned binding is non-null.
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
import com.garnoren.sellevio.View.CircleProgressBar;

public final class ViewPwPanoramaModeLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressBar cpb;

  @NonNull
  public final ImageView ivModeIcon;

  @NonNull
  public final ImageView ivStop;

  @NonNull
  public final TextView tvSheetOf;

  @NonNull
  public final TextView tvTimeRemaining;

  private ViewPwPanoramaModeLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressBar cpb, @NonNull ImageView ivModeIcon, @NonNull ImageView ivStop,
      @NonNull TextView tvSheetOf, @NonNull TextView tvTimeRemaining) {
    this.rootView = rootView;
    this.cpb = cpb;
    this.ivModeIcon = ivModeIcon;
    this.ivStop = ivStop;
    this.tvSheetOf = tvSheetOf;
    this.tvTimeRemaining = tvTimeRemaining;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPwPanoramaModeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPwPanoramaModeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with false makes the inflater return the layout root, not the parent, so
    // bind receives that root. The root is then attached by hand, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_pw_panorama_mode_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPwPanoramaModeLoadingBinding bind(@NonNull View rootView) {
    // A missing child breaks out to the shared error path below.
    int id;
    // Each id assignment comes before its lookup so that the error path can report which child was
    // absent. For example, a layout lacking iv_stop ends with id equal to R.id.iv_stop, and
    // tv_sheet_of and tv_time_remaining are then never searched.
    missingId: {
      id = R.id.cpb;
      CircleProgressBar cpb = ViewBindings.findChildViewById(rootView, id);
      if (cpb == null) {
        break missingId;
      }

      id = R.id.iv_mode_icon;
      ImageView ivModeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivModeIcon == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      ImageView ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.tv_sheet_of;
      TextView tvSheetOf = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetOf == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining;
      TextView tvTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemaining == null) {
        break missingId;
      }

      // This cast throws ClassCastException unless the layout root is a LinearLayout.
      return new ViewPwPanoramaModeLoadingBinding((LinearLayout) rootView, cpb, ivModeIcon, ivStop,
          tvSheetOf, tvTimeRemaining);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
