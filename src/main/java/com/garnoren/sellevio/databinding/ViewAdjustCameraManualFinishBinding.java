/*
 * Holds typed references for the view_adjust_camera_manual_finish layout: its LinearLayout root,
 * an inner LinearLayout and a TextView. Both inflate overloads end in bind, the only caller of the
 * private constructor, so an instance exists only after both child lookups succeed. Otherwise bind
 * throws, naming the child that failed.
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

public final class ViewAdjustCameraManualFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdjustCameraManualFinish;

  @NonNull
  public final TextView tvAdjustCameraManualFinish;

  private ViewAdjustCameraManualFinishBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAdjustCameraManualFinish,
      @NonNull TextView tvAdjustCameraManualFinish) {
    this.rootView = rootView;
    this.llAdjustCameraManualFinish = llAdjustCameraManualFinish;
    this.tvAdjustCameraManualFinish = tvAdjustCameraManualFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustCameraManualFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflater has nothing to build layout params from, so the root's own
    // layout attributes are ignored until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustCameraManualFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag given to the inflater is fixed at false. Attaching, when requested, is done by
    // addView, so the root returned is the same either way.
    View root = inflater.inflate(R.layout.view_adjust_camera_manual_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustCameraManualFinishBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_adjust_camera_manual_finish;
      // A missing row stops the lookup at once, leaving id on ll_adjust_camera_manual_finish for
      // the message.
      LinearLayout llAdjustCameraManualFinish = ViewBindings.findChildViewById(rootView, id);
      if (llAdjustCameraManualFinish == null) {
        break missingId;
      }

      id = R.id.tv_adjust_camera_manual_finish;
      TextView tvAdjustCameraManualFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustCameraManualFinish == null) {
        break missingId;
      }

      return new ViewAdjustCameraManualFinishBinding((LinearLayout) rootView,
          llAdjustCameraManualFinish, tvAdjustCameraManualFinish);
    }
    // Only a break reaches this point; a successful bind returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
