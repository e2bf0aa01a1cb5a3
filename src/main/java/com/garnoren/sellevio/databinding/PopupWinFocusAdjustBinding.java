/*
 * Binds the popup_win_focus_adjust layout to typed fields. inflate creates the tree, optionally
 * adds it to a parent, and passes it to bind, which looks up four children in a fixed order and
 * stops at the first absent one. Every field is final and set once by the private constructor, so
 * an instance exists only when all lookups succeeded. mainLayout is not looked up but is the root
 * itself, so it and getRoot return the same LinearLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class PopupWinFocusAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView rvAdjustFocus;

  @NonNull
  public final TextView tvRestoreSpeed;

  private PopupWinFocusAdjustBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llClose, @NonNull LinearLayout mainLayout,
      @NonNull RecyclerView rvAdjustFocus, @NonNull TextView tvRestoreSpeed) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llClose = llClose;
    this.mainLayout = mainLayout;
    this.rvAdjustFocus = rvAdjustFocus;
    this.tvRestoreSpeed = tvRestoreSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupWinFocusAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWinFocusAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below instead of by the inflater, so the root returned here is
    // always the inflated view and the parent only supplies layout params.
    View root = inflater.inflate(R.layout.popup_win_focus_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWinFocusAdjustBinding bind(@NonNull View rootView) {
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

      // There is no lookup for this field: it is the root cast to LinearLayout, which throws
      // ClassCastException if the layout's root is another type.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.rv_adjust_focus;
      RecyclerView rvAdjustFocus = ViewBindings.findChildViewById(rootView, id);
      if (rvAdjustFocus == null) {
        break missingId;
      }

      id = R.id.tv_restore_speed;
      TextView tvRestoreSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvRestoreSpeed == null) {
        break missingId;
      }

      return new PopupWinFocusAdjustBinding((LinearLayout) rootView, ivClose, llClose, mainLayout,
          rvAdjustFocus, tvRestoreSpeed);
    }
    // id still holds the last id tried, so the message names the first missing view in check
    // order. For example, if iv_close exists but ll_close does not, the name ends in id/ll_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
