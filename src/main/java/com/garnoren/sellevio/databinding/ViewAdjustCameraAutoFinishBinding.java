/*
 * Binds the view_adjust_camera_auto_finish layout: bind requires two children, a LinearLayout and
 * a TextView, beneath a LinearLayout root, and stores them with the root in final fields. inflate
 * produces the tree, attaches it to a parent only when asked, and always routes through bind.
 * Every instance, however obtained, has therefore passed the same checks.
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

public final class ViewAdjustCameraAutoFinishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAdjustCameraAutoFinish;

  @NonNull
  public final TextView tvAdjustCameraAutoFinish;

  private ViewAdjustCameraAutoFinishBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llAdjustCameraAutoFinish,
      @NonNull TextView tvAdjustCameraAutoFinish) {
    this.rootView = rootView;
    this.llAdjustCameraAutoFinish = llAdjustCameraAutoFinish;
    this.tvAdjustCameraAutoFinish = tvAdjustCameraAutoFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdjustCameraAutoFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdjustCameraAutoFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params, but attachToRoot is false, so the inflater returns
    // the layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.view_adjust_camera_auto_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdjustCameraAutoFinishBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.ll_adjust_camera_auto_finish;
      // A view with this id but of another class makes the assignment throw ClassCastException;
      // only an absent view yields null and the break.
      LinearLayout llAdjustCameraAutoFinish = ViewBindings.findChildViewById(rootView, id);
      if (llAdjustCameraAutoFinish == null) {
        break missingId;
      }

      id = R.id.tv_adjust_camera_auto_finish;
      TextView tvAdjustCameraAutoFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustCameraAutoFinish == null) {
        break missingId;
      }

      return new ViewAdjustCameraAutoFinishBinding((LinearLayout) rootView,
          llAdjustCameraAutoFinish, tvAdjustCameraAutoFinish);
    }
    // If the row is found but the text view is not, id was already moved to
    // tv_adjust_camera_auto_finish, so that is the name reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
