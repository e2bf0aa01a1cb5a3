/*
 * Wraps the view_guidance_page4 layout and exposes as final fields its RelativeLayout root, two
 * direction ImageViews, a LinearLayout, a RockerView from the rocker library and two TextViews.
 * The inflate overloads build the tree and pass it to bind, which resolves the six children in a
 * fixed order. Only after all six are found does bind call the private constructor, and since the
 * constructor is reachable only from bind, a returned binding never holds a null field.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kongqw.rockerlibrary.view.RockerView;
import com.garnoren.sellevio.R;

public final class ViewGuidancePage4Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDirectionLeft;

  @NonNull
  public final ImageView ivDirectionRight;

  @NonNull
  public final LinearLayout llFinger;

  @NonNull
  public final RockerView rvSpeed;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHint;

  private ViewGuidancePage4Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDirectionLeft, @NonNull ImageView ivDirectionRight,
      @NonNull LinearLayout llFinger, @NonNull RockerView rvSpeed, @NonNull TextView tvCancel,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivDirectionLeft = ivDirectionLeft;
    this.ivDirectionRight = ivDirectionRight;
    this.llFinger = llFinger;
    this.rvSpeed = rvSpeed;
    this.tvCancel = tvCancel;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuidancePage4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuidancePage4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent with false returns the layout root instead of the parent, so bind sees the
    // right view. Attaching happens by hand afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_guidance_page4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuidancePage4Binding bind(@NonNull View rootView) {
    // A missing child breaks out to the shared error path below.
    int id;
    // id is reassigned before each lookup, so after a break it still names the child that was
    // missing, and the lookups stop at the first gap. For example, if both direction images are
    // found but ll_finger is not, the message names ll_finger in the form package:id/ll_finger. In
    // that case rv_speed, tv_cancel and tv_hint are never searched.
    missingId: {
      id = R.id.iv_direction_left;
      ImageView ivDirectionLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivDirectionLeft == null) {
        break missingId;
      }

      id = R.id.iv_direction_right;
      ImageView ivDirectionRight = ViewBindings.findChildViewById(rootView, id);
      if (ivDirectionRight == null) {
        break missingId;
      }

      id = R.id.ll_finger;
      LinearLayout llFinger = ViewBindings.findChildViewById(rootView, id);
      if (llFinger == null) {
        break missingId;
      }

      id = R.id.rv_speed;
      RockerView rvSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rvSpeed == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ViewGuidancePage4Binding((RelativeLayout) rootView, ivDirectionLeft,
          ivDirectionRight, llFinger, rvSpeed, tvCancel, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
