/*
 * Binds the item_device_type1 layout: a status CheckBox, two image views and two text views under
 * a LinearLayout root. Both inflate overloads end in bind. bind looks up each child in a fixed
 * order and builds the object only when all five are found. If any is absent, it throws
 * NullPointerException naming that id.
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

public final class ItemDeviceType1Binding implements ViewBinding {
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

  /**
   * Private, so every object comes from bind, with all five views checked non-null. The two
   * ImageView and two TextView parameters sit next to each other, so their order must match the
   * call in bind.
   */
  private ItemDeviceType1Binding(@NonNull LinearLayout rootView, @NonNull CheckBox cbStatus,
      @NonNull ImageView ivDevice, @NonNull ImageView ivSignal, @NonNull TextView tvDeviceMac,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.cbStatus = cbStatus;
    this.ivDevice = ivDevice;
    this.ivSignal = ivSignal;
    this.tvDeviceMac = tvDeviceMac;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false gives the root layout params from that parent without
    // attaching it. When attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.item_device_type1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceType1Binding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // id is updated before each lookup, so after a break it names the failed one. Example: if
    // cb_status and iv_device are found but iv_signal is not, the message names iv_signal.
    missingId: {
      id = R.id.cb_status;
      // The unchecked generic cast means a view with this id of another type throws
      // ClassCastException, not the missing-view error.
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

      // Reached only after all five lookups return non-null; the root cast needs a LinearLayout
      // root.
      return new ItemDeviceType1Binding((LinearLayout) rootView, cbStatus, ivDevice, ivSignal,
          tvDeviceMac, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
