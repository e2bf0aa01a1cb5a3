/*
 * Wraps the view_guidance_page5 layout and exposes its RelativeLayout root, an iv_finger ImageView
 * and a tv_cancel TextView as final fields. inflate builds the view tree and hands it to bind,
 * which finds iv_finger and then tv_cancel. The private constructor is called only when both are
 * present, so a returned binding never holds a null field.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ViewGuidancePage5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFinger;

  @NonNull
  public final TextView tvCancel;

  private ViewGuidancePage5Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivFinger,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.ivFinger = ivFinger;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGuidancePage5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuidancePage5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but with false returns the layout's own root, so bind gets that
    // view. A non-null parent is needed when attachToParent is true, because the root is then
    // added by hand.
    View root = inflater.inflate(R.layout.view_guidance_page5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuidancePage5Binding bind(@NonNull View rootView) {
    // A missing child breaks out to the shared error path below.
    int id;
    // If iv_finger is absent, id still holds R.id.iv_finger at the break, so the error names
    // iv_finger even when tv_cancel is also missing. tv_cancel is only searched once iv_finger has
    // been found.
    missingId: {
      id = R.id.iv_finger;
      ImageView ivFinger = ViewBindings.findChildViewById(rootView, id);
      if (ivFinger == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ViewGuidancePage5Binding((RelativeLayout) rootView, ivFinger, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
