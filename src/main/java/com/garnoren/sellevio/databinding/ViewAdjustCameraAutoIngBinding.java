/*
 * Creates and binds the view_adjust_camera_auto_ing layout, keeping its LinearLayout root plus one
 * inner LinearLayout and one TextView in final public fields. Construction goes only through bind,
 * reached directly or via inflate. bind returns an instance only when both children are found and
 * throws otherwise.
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

public final class ViewAdjustCameraAutoIngBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdjustCameraAutoIng;

  @NonNull
  public final TextView tvAdjustCameraAutoIng;

  private ViewAdjustCameraAutoIngBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAdjustCameraAutoIng, @NonNull TextView tvAdjustCameraAutoIng) {
    this.rootView = rootView;
    this.llAdjustCameraAutoIng = llAdjustCameraAutoIng;
    this.tvAdjustCameraAutoIng = tvAdjustCameraAutoIng;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustCameraAutoIngBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustCameraAutoIngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the return value is the inflated root; attaching is a separate
    // addView step.
    View root = inflater.inflate(R.layout.view_adjust_camera_auto_ing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustCameraAutoIngBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_adjust_camera_auto_ing;
      // Children are checked in field order; the second is never looked up if this one is missing.
      LinearLayout llAdjustCameraAutoIng = ViewBindings.findChildViewById(rootView, id);
      if (llAdjustCameraAutoIng == null) {
        break missingId;
      }

      id = R.id.tv_adjust_camera_auto_ing;
      TextView tvAdjustCameraAutoIng = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustCameraAutoIng == null) {
        break missingId;
      }

      return new ViewAdjustCameraAutoIngBinding((LinearLayout) rootView, llAdjustCameraAutoIng,
          tvAdjustCameraAutoIng);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, such as one
    // ending in id/ll_adjust_camera_auto_ing when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
