/*
 * Gives typed access to a mask view and a text view in the item_track_point layout. inflate builds
 * the layout and passes its root to bind. bind finds maskView and then tv_track_point, returning a
 * binding only when both exist and otherwise throwing with the first missing ID.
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

public final class ItemTrackPointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget carrying the maskView ID satisfies the lookup.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final TextView tvTrackPoint;

  private ItemTrackPointBinding(@NonNull LinearLayout rootView, @NonNull View maskView,
      @NonNull TextView tvTrackPoint) {
    this.rootView = rootView;
    this.maskView = maskView;
    this.tvTrackPoint = tvTrackPoint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout params only; the addView below attaches on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_track_point, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackPointBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.tv_track_point;
      TextView tvTrackPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackPoint == null) {
        break missingId;
      }

      return new ItemTrackPointBinding((LinearLayout) rootView, maskView, tvTrackPoint);
    }
    // Example: if maskView is found and tv_track_point is not, id holds R.id.tv_track_point and
    // the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
