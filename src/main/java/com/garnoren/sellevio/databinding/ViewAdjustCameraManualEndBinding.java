/*
 * Binds the view_adjust_camera_manual_end layout by finding its row LinearLayout and TextView
 * beneath a LinearLayout root. inflate builds the tree from the layout resource and defers to
 * bind. bind performs the lookups in order and returns a fully populated instance when both exist;
 * otherwise it throws with the resource name of the first absent child.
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

public final class ViewAdjustCameraManualEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdjustCameraManualEnd;

  @NonNull
  public final TextView tvAdjustCameraManualEnd;

  private ViewAdjustCameraManualEndBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAdjustCameraManualEnd,
      @NonNull TextView tvAdjustCameraManualEnd) {
    this.rootView = rootView;
    this.llAdjustCameraManualEnd = llAdjustCameraManualEnd;
    this.tvAdjustCameraManualEnd = tvAdjustCameraManualEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustCameraManualEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustCameraManualEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs, even
    // when a parent is given.
    View root = inflater.inflate(R.layout.view_adjust_camera_manual_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustCameraManualEndBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_adjust_camera_manual_end;
      // The generic lookup is assigned to LinearLayout, so a child of another class with this id
      // throws ClassCastException instead of breaking out.
      LinearLayout llAdjustCameraManualEnd = ViewBindings.findChildViewById(rootView, id);
      if (llAdjustCameraManualEnd == null) {
        break missingId;
      }

      id = R.id.tv_adjust_camera_manual_end;
      TextView tvAdjustCameraManualEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustCameraManualEnd == null) {
        break missingId;
      }

      return new ViewAdjustCameraManualEndBinding((LinearLayout) rootView, llAdjustCameraManualEnd,
          tvAdjustCameraManualEnd);
    }
    // The exception is a NullPointerException carrying the view's resource name, for example one
    // ending in id/tv_adjust_camera_manual_end when only the text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
