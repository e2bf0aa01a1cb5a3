/*
 * Wraps the view_top_title layout, a LinearLayout root holding image and text views for its left,
 * center and right positions, in typed public fields. inflate creates the view tree and passes it
 * to bind, which looks up all five children by id and either returns a full binding or throws with
 * the missing view's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ViewTopTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView topCenterIv;

  @NonNull
  public final TextView topCenterTv;

  @NonNull
  public final ImageView topLeftIv;

  @NonNull
  public final ImageView topRightIv;

  @NonNull
  public final TextView topRightTv;

  private ViewTopTitleBinding(@NonNull LinearLayout rootView, @NonNull ImageView topCenterIv,
      @NonNull TextView topCenterTv, @NonNull ImageView topLeftIv, @NonNull ImageView topRightIv,
      @NonNull TextView topRightTv) {
    this.rootView = rootView;
    this.topCenterIv = topCenterIv;
    this.topCenterTv = topCenterTv;
    this.topLeftIv = topLeftIv;
    this.topRightIv = topRightIv;
    this.topRightTv = topRightTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTopTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTopTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout params come from it; attaching happens in the next
    // step, only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_top_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so when several views are missing only the first missing one in
   * this order is reported.
   */
  @NonNull
  public static ViewTopTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.top_center_iv;
      ImageView topCenterIv = ViewBindings.findChildViewById(rootView, id);
      if (topCenterIv == null) {
        break missingId;
      }

      id = R.id.top_center_tv;
      TextView topCenterTv = ViewBindings.findChildViewById(rootView, id);
      if (topCenterTv == null) {
        break missingId;
      }

      id = R.id.top_left_iv;
      ImageView topLeftIv = ViewBindings.findChildViewById(rootView, id);
      if (topLeftIv == null) {
        break missingId;
      }

      id = R.id.top_right_iv;
      ImageView topRightIv = ViewBindings.findChildViewById(rootView, id);
      if (topRightIv == null) {
        break missingId;
      }

      id = R.id.top_right_tv;
      TextView topRightTv = ViewBindings.findChildViewById(rootView, id);
      if (topRightTv == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root is cast to LinearLayout, so a
      // root of another type throws ClassCastException here.
      return new ViewTopTitleBinding((LinearLayout) rootView, topCenterIv, topCenterTv, topLeftIv,
          topRightIv, topRightTv);
    }
    // id holds whichever lookup failed, so the message names exactly that view; a missing
    // top_right_tv, for example, is reported under a name ending in id/top_right_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
