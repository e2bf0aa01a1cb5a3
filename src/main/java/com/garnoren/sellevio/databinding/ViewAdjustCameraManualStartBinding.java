/*
 * Binds the view_adjust_camera_manual_start layout to a LinearLayout root plus a named inner
 * LinearLayout and TextView. inflate creates the view tree, optionally adds it to a parent, and
 * passes it to bind. bind checks both children and builds the instance, so the public fields are
 * never null. A missing child stops binding with an exception that names it.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ViewAdjustCameraManualStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdjustCameraManualStart;

  @NonNull
  public final TextView tvAdjustCameraManualStart;

  private ViewAdjustCameraManualStartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAdjustCameraManualStart,
      @NonNull TextView tvAdjustCameraManualStart) {
    this.rootView = rootView;
    this.llAdjustCameraManualStart = llAdjustCameraManualStart;
    this.tvAdjustCameraManualStart = tvAdjustCameraManualStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustCameraManualStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustCameraManualStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given, but the inflater does not attach; that
    // keeps the return value equal to the inflated root for bind.
    View root = inflater.inflate(R.layout.view_adjust_camera_manual_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustCameraManualStartBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_adjust_camera_manual_start;
      LinearLayout llAdjustCameraManualStart = ViewBindings.findChildViewById(rootView, id);
      if (llAdjustCameraManualStart == null) {
        break missingId;
      }

      id = R.id.tv_adjust_camera_manual_start;
      TextView tvAdjustCameraManualStart = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustCameraManualStart == null) {
        break missingId;
      }

      // Both the root cast and the field types assume the layout's structure; a root of another
      // class throws ClassCastException here.
      return new ViewAdjustCameraManualStartBinding((LinearLayout) rootView,
          llAdjustCameraManualStart, tvAdjustCameraManualStart);
    }
    // If tv_adjust_camera_manual_start is absent, id holds it and the message ends with
    // id/tv_adjust_camera_manual_start.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
