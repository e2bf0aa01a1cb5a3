/*
 * Binds the activity_device_update layout to typed fields: the LinearLayout root, the ImageView
 * iv_back and the RecyclerView rv_device. inflate creates the view tree and delegates to bind.
 * bind looks up each child in turn and throws a NullPointerException naming the first one that is
 * missing.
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

/** View Binding object for activity_device_update.xml. */
public final class ActivityDeviceUpdateBinding implements ViewBinding {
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

  private ActivityDeviceUpdateBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvDevice) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rvDevice = rvDevice;
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first failure. For example, if iv_back is found
    // but rv_device is not, id equals R.id.rv_device when the block is left, and the error names
    // that id.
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

      // The cast requires the root to be a LinearLayout, otherwise a ClassCastException is thrown
      // here.
      return new ActivityDeviceUpdateBinding((LinearLayout) rootView, ivBack, rvDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
