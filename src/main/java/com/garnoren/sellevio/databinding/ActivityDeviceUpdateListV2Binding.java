/*
 * Exposes the views of the activity_device_update_list_v2 layout: the LinearLayout root, the
 * TextView logBtn, the RecyclerView rv_device_type, the TextView tv_enter, and mainLayout. bind
 * looks up the three children in that order and throws a NullPointerException naming the first one
 * missing. inflate creates the layout and delegates to bind.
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

/** View Binding object for activity_device_update_list_v2.xml. */
public final class ActivityDeviceUpdateListV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Reference to the {@linkplain RootView root} view of this layout. */
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final TextView logBtn;

  /**
   * Same object as rootView: it is the root cast to LinearLayout, not a separate child view.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RecyclerView rvDeviceType;

  @NonNull
  public final TextView tvEnter;

  private ActivityDeviceUpdateListV2Binding(@NonNull LinearLayout rootView,
      @NonNull TextView logBtn, @NonNull LinearLayout mainLayout,
      @NonNull RecyclerView rvDeviceType, @NonNull TextView tvEnter) {
    this.rootView = rootView;
    this.logBtn = logBtn;
    this.mainLayout = mainLayout;
    this.rvDeviceType = rvDeviceType;
    this.tvEnter = tvEnter;
  }

  @NonNull
  public static ActivityDeviceUpdateListV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdateListV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root use the parent's layout params; the root
    // is added below only when asked.
    View root = inflater.inflate(R.layout.activity_device_update_list_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdateListV2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logBtn;
      TextView logBtn = ViewBindings.findChildViewById(rootView, id);
      if (logBtn == null) {
        break missingId;
      }

      // The root itself serves as mainLayout, so no lookup is needed and this step cannot fail.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.rv_device_type;
      RecyclerView rvDeviceType = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceType == null) {
        break missingId;
      }

      id = R.id.tv_enter;
      TextView tvEnter = ViewBindings.findChildViewById(rootView, id);
      // Lookups stop at the first miss, so if both rv_device_type and tv_enter were absent only
      // rv_device_type would be reported.
      if (tvEnter == null) {
        break missingId;
      }

      return new ActivityDeviceUpdateListV2Binding((LinearLayout) rootView, logBtn, mainLayout,
          rvDeviceType, tvEnter);
    }
    // id still holds the lookup that failed; for example, a missing tv_enter gives a message
    // ending in id/tv_enter.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
