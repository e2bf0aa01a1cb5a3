/*
 * Gives typed access to the item_focus_sv layout: an image view found by ID and the root
 * LinearLayout itself. inflate builds the layout and passes its root to bind, which performs one
 * lookup and throws if it fails.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ItemFocusSvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivInSection;

  /**
   * Same object as rootView: bind assigns the root to it rather than searching for a child, so
   * llLayout and getRoot() refer to one view.
   */
  @NonNull
  public final LinearLayout llLayout;

  private ItemFocusSvBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivInSection,
      @NonNull LinearLayout llLayout) {
    this.rootView = rootView;
    this.ivInSection = ivInSection;
    this.llLayout = llLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFocusSvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFocusSvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; attaching is done by the addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_focus_sv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFocusSvBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.iv_inSection;
      ImageView ivInSection = ViewBindings.findChildViewById(rootView, id);
      if (ivInSection == null) {
        break missingId;
      }

      // No lookup happens for this view, so it can never cause the error below; only iv_inSection
      // can.
      LinearLayout llLayout = (LinearLayout) rootView;

      return new ItemFocusSvBinding((LinearLayout) rootView, ivInSection, llLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
