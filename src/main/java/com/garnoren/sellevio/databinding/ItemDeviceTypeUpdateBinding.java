/*
 * Gives typed access to the views of the item_device_type_update layout through final fields for a
 * checkbox, two image views and three text views. inflate builds the layout and hands its root to
 * bind, and bind can also be called directly on a root inflated elsewhere. bind looks up the six
 * children one after another and returns a binding only if every one exists. Otherwise it throws,
 * so a returned binding never holds a null view.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ItemDeviceTypeUpdateBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the root passed to bind cast to LinearLayout, so the layout's
   * top-level element must be a LinearLayout or bind throws a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbStatus;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final TextView tvDeviceMac;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceVersion;

  /**
   * Private: built only by bind once all six views were found.
   */
  private ItemDeviceTypeUpdateBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbStatus,
      @NonNull ImageView ivDevice, @NonNull ImageView ivSignal, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceVersion) {
    this.rootView = rootView;
    this.cbStatus = cbStatus;
    this.ivDevice = ivDevice;
    this.ivSignal = ivSignal;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceVersion = tvDeviceVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceTypeUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and the root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceTypeUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens in the addView below, which throws a
    // NullPointerException when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_device_type_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceTypeUpdateBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.cb_status;
      CheckBox cbStatus = ViewBindings.findChildViewById(rootView, id);
      if (cbStatus == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_signal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.tv_device_mac;
      TextView tvDeviceMac = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceMac == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_version;
      TextView tvDeviceVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceVersion == null) {
        break missingId;
      }

      return new ItemDeviceTypeUpdateBinding((LinearLayout) rootView, cbStatus, ivDevice, ivSignal,
          tvDeviceMac, tvDeviceName, tvDeviceVersion);
    }
    // Example: with cb_status, iv_device and iv_signal present but tv_device_mac absent, id holds
    // R.id.tv_device_mac, so the message names that view and tv_device_name is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
