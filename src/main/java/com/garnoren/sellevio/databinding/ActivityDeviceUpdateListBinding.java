/*
 * Gives typed access to the activity_device_update_list layout: the LinearLayout root, the
 * ImageView iv_back and the RecyclerView rv_device. These are the same ids and types as in
 * ActivityDeviceUpdateBinding, but read from a different layout. bind checks iv_back first and
 * rv_device second and throws a NullPointerException naming whichever is missing first; inflate
 * simply inflates and calls bind.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

/** View Binding object for activity_device_update_list.xml. */
public final class ActivityDeviceUpdateListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Reference to the {@linkplain RootView root} view of this layout. */
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvDevice;

  private ActivityDeviceUpdateListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvDevice = rvDevice;
  }

  @NonNull
  public static ActivityDeviceUpdateListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_update_list, parent, false);
    // When attachToParent is true the parent must be non-null, since the root is added to it
    // directly here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_device;
      RecyclerView rvDevice = ViewBindings.findChildViewById(rootView, id);
      if (rvDevice == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. The cast requires the root to be a LinearLayout,
      // otherwise a ClassCastException is thrown.
      return new ActivityDeviceUpdateListBinding((LinearLayout) rootView, ivBack, rvDevice);
    }
    // id holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
