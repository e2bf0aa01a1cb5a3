/*
 * Gives typed access to the view_adjust_camera_before layout: bind finds llFocusAdjustCamera and
 * tvFocusAdjustCamera under the given root and stores them with the root, while inflate first
 * creates that root from the layout. Any instance holds non-null, already validated views, since
 * the constructor is private and bind throws before constructing when a child is absent.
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

public final class ViewAdjustCameraBeforeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFocusAdjustCamera;

  @NonNull
  public final TextView tvFocusAdjustCamera;

  private ViewAdjustCameraBeforeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFocusAdjustCamera, @NonNull TextView tvFocusAdjustCamera) {
    this.rootView = rootView;
    this.llFocusAdjustCamera = llFocusAdjustCamera;
    this.tvFocusAdjustCamera = tvFocusAdjustCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustCameraBeforeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustCameraBeforeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params here; addView attaches the result when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.view_adjust_camera_before, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustCameraBeforeBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_focus_adjust_camera;
      LinearLayout llFocusAdjustCamera = ViewBindings.findChildViewById(rootView, id);
      if (llFocusAdjustCamera == null) {
        break missingId;
      }

      id = R.id.tv_focus_adjust_camera;
      TextView tvFocusAdjustCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvFocusAdjustCamera == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's root is not a LinearLayout;
      // that case is not turned into the missing-view message.
      return new ViewAdjustCameraBeforeBinding((LinearLayout) rootView, llFocusAdjustCamera,
          tvFocusAdjustCamera);
    }
    // When the row is present but the text view is missing, id holds tv_focus_adjust_camera at
    // this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
