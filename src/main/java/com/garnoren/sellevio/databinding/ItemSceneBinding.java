/*
 * Gives typed access to the two text views of the item_scene layout. inflate builds the layout and
 * passes its root to bind, which looks up tv_scene_name and then tv_scene_time. Only when both
 * exist does bind return a binding; otherwise it throws with the first missing ID.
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

public final class ItemSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSceneName;

  @NonNull
  public final TextView tvSceneTime;

  private ItemSceneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSceneName,
      @NonNull TextView tvSceneTime) {
    this.rootView = rootView;
    this.tvSceneName = tvSceneName;
    this.tvSceneTime = tvSceneTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach off applies its layout params; the addView below does the
    // attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSceneBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      // Checked second, so with both views absent the error reports tv_scene_name.
      id = R.id.tv_scene_time;
      TextView tvSceneTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTime == null) {
        break missingId;
      }

      return new ItemSceneBinding((LinearLayout) rootView, tvSceneName, tvSceneTime);
    }
    // getResourceName turns the stored int ID into its full resource name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
