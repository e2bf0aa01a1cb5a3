/*
 * Gives typed access to the views of the activity_selected_type_new layout. The inflate overloads
 * create the tree and hand its root to bind. bind looks up llFocus, rvDeviceType and tvDeviceType
 * in that order and builds an instance only if all three exist. bind also accepts an existing tree
 * whose root is a LinearLayout.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

public final class ActivitySelectedTypeNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFocus;

  @NonNull
  public final RecyclerView rvDeviceType;

  @NonNull
  public final TextView tvDeviceType;

  /**
   * The constructor is private, so bind is the only caller and never passes null.
   */
  private ActivitySelectedTypeNewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFocus, @NonNull RecyclerView rvDeviceType,
      @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.llFocus = llFocus;
    this.rvDeviceType = rvDeviceType;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectedTypeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectedTypeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's own root, and parent only supplies
    // layout params. Attaching happens below through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_selected_type_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectedTypeNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ll_focus;
      LinearLayout llFocus = ViewBindings.findChildViewById(rootView, id);
      if (llFocus == null) {
        break missingId;
      }

      id = R.id.rv_device_type;
      // A view of another class under rv_device_type fails this assignment with
      // ClassCastException, before the null check runs.
      RecyclerView rvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_device_type;
      TextView tvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceType == null) {
        break missingId;
      }

      return new ActivitySelectedTypeNewBinding((LinearLayout) rootView, llFocus, rvDeviceType,
          tvDeviceType);
    }
    // id holds the first missing id. For example, it is R.id.rv_device_type when ll_focus exists
    // but rv_device_type does not, and that id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
