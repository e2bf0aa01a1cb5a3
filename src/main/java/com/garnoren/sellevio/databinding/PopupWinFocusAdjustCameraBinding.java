/*
 * Binds the popup_win_focus_adjust_camera layout, whose root is a RelativeLayout, to typed fields
 * for its close icon, close row and two text views. inflate builds the tree and defers to bind,
 * which checks each child in declaration order and constructs the instance only once all are
 * found. The first absent child ends the lookup with an exception naming its id. mainLayout and
 * getRoot refer to the same root view.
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

import com.garnoren.sellevio.R;

public final class PopupWinFocusAdjustCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView tvAdjustAuto;

  @NonNull
  public final TextView tvAdjustManual;

  private PopupWinFocusAdjustCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivClose, @NonNull LinearLayout llClose,
      @NonNull RelativeLayout mainLayout, @NonNull TextView tvAdjustAuto,
      @NonNull TextView tvAdjustManual) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llClose = llClose;
    this.mainLayout = mainLayout;
    this.tvAdjustAuto = tvAdjustAuto;
    this.tvAdjustManual = tvAdjustManual;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWinFocusAdjustCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWinFocusAdjustCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the inflater from attaching; addView below does that when asked, and a
    // null parent leaves the root without parent-derived layout params.
    View root = inflater.inflate(R.layout.popup_win_focus_adjust_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWinFocusAdjustCameraBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_close;
      LinearLayout llClose = ViewBindings.findChildViewById(rootView, id);
      if (llClose == null) {
        break missingId;
      }

      // The root serves as mainLayout. This cast and the one in the constructor call both throw
      // ClassCastException if the inflated root is not a RelativeLayout.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.tv_adjust_auto;
      TextView tvAdjustAuto = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustAuto == null) {
        break missingId;
      }

      id = R.id.tv_adjust_manual;
      TextView tvAdjustManual = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustManual == null) {
        break missingId;
      }

      return new PopupWinFocusAdjustCameraBinding((RelativeLayout) rootView, ivClose, llClose,
          mainLayout, tvAdjustAuto, tvAdjustManual);
    }
    // This point is reached only through a break, with id naming the failed lookup. For example,
    // if tv_adjust_auto is missing, tv_adjust_manual is never checked and the message ends in
    // id/tv_adjust_auto.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
