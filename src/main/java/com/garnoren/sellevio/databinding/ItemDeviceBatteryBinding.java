/*
 * Binds the item_device_battery layout to one battery icon view and one name text view under a
 * LinearLayout root. inflate hands the inflated root to bind. bind finds both children by id and
 * builds the object, or throws naming the first id it could not find.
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

public final class ItemDeviceBatteryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceBattery;

  @NonNull
  public final TextView tvDeviceName;

  private ItemDeviceBatteryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeviceBattery, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceBattery = ivDeviceBattery;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with false sizes the root for that container without adding
    // it; the explicit addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_device_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceBatteryBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    // Lookup order decides the reported id. If both children are missing, the error names
    // iv_device_battery, because the block ends at the first null.
    missingId: {
      id = R.id.iv_device_battery;
      ImageView ivDeviceBattery = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceBattery == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after both lookups have passed.
      return new ItemDeviceBatteryBinding((LinearLayout) rootView, ivDeviceBattery, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
