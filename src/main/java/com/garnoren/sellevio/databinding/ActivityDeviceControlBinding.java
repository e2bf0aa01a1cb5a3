/*
 * Wraps the activity_device_control layout, exposing its LinearLayout root and the FrameLayout
 * with id fl_content. inflate builds the view tree and hands it to bind. bind searches the tree
 * for fl_content and either returns a binding or, if that view is missing, throws a
 * NullPointerException carrying the full resource name.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

/** View Binding object for activity_device_control.xml. */
public final class ActivityDeviceControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Reference to the {@linkplain RootView root} view of this layout. */
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final FrameLayout flContent;

  private ActivityDeviceControlBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContent) {
    this.rootView = rootView;
    this.flContent = flContent;
  }

  @NonNull
  public static ActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_device_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceControlBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the missing view's id, which
    // the code after the block turns into the error message.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      return new ActivityDeviceControlBinding((LinearLayout) rootView, flContent);
    }
    // getResourceName yields the package:type/entry form, such as
    // com.garnoren.sellevio:id/fl_content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
