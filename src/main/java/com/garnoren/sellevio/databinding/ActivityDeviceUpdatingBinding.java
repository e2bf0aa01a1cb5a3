/*
 * Binds the activity_device_updating layout to thirteen typed fields plus its LinearLayout root,
 * with mainLayout being the root itself. The fields are the ImageView iv_close, the LinearLayout
 * ll_progressbar, the Button logBtn, two ProgressBars, two RelativeLayouts, a RecyclerView and
 * four TextViews. bind looks up the twelve children one after another and throws a
 * NullPointerException naming the first missing id; inflate creates the layout and delegates to
 * bind. All fields are final and set once, so a binding always refers to the view tree it was
 * built from.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnoren.sellevio.R;

/** View Binding object for activity_device_updating.xml. */
public final class ActivityDeviceUpdatingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /** Reference to the {@linkplain RootView root} view of this layout. */
  @NonNull
  public final LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llProgressbar;

  /**
   * Typed as a Button here, while ActivityDeviceUpdateListV2Binding types its logBtn as a
   * TextView. The view with this id in this layout must be a Button, or bind throws a
   * ClassCastException.
   */
  @NonNull
  public final Button logBtn;

  /**
   * Refers to the same object as rootView, not to a child.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final RelativeLayout progressBarLayout2;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvProgress2;

  @NonNull
  public final TextView tvUpdatingText;

  private ActivityDeviceUpdatingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llProgressbar, @NonNull Button logBtn, @NonNull LinearLayout mainLayout,
      @NonNull ProgressBar progressBar, @NonNull ProgressBar progressBar2,
      @NonNull RelativeLayout progressBarLayout, @NonNull RelativeLayout progressBarLayout2,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView tvDeviceName,
      @NonNull TextView tvProgress, @NonNull TextView tvProgress2,
      @NonNull TextView tvUpdatingText) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llProgressbar = llProgressbar;
    this.logBtn = logBtn;
    this.mainLayout = mainLayout;
    this.progressBar = progressBar;
    this.progressBar2 = progressBar2;
    this.progressBarLayout = progressBarLayout;
    this.progressBarLayout2 = progressBarLayout2;
    this.rvDeviceList = rvDeviceList;
    this.tvDeviceName = tvDeviceName;
    this.tvProgress = tvProgress;
    this.tvProgress2 = tvProgress2;
    this.tvUpdatingText = tvUpdatingText;
  }

  @NonNull
  public static ActivityDeviceUpdatingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceUpdatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given; attaching happens by hand below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_updating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceUpdatingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so at a break id names the view not found. Lookups
    // stop at the first miss, so only one missing view is reported even if several are absent.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_progressbar;
      LinearLayout llProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (llProgressbar == null) {
        break missingId;
      }

      id = R.id.logBtn;
      Button logBtn = ViewBindings.findChildViewById(rootView, id);
      if (logBtn == null) {
        break missingId;
      }

      // The root is reused as mainLayout without a lookup, so this step cannot fail; the cast
      // needs a LinearLayout root.
      LinearLayout mainLayout = (LinearLayout) rootView;

      // The ProgressBar, RelativeLayout and progress TextView ids come as plain and 2-suffixed
      // pairs, and each is a separate id checked on its own.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.progressBarLayout2;
      RelativeLayout progressBarLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout2 == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_progress2;
      TextView tvProgress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress2 == null) {
        break missingId;
      }

      id = R.id.tv_updating_text;
      TextView tvUpdatingText = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdatingText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The argument order must match the
      // constructor's parameter order, since many arguments share a type and would still compile
      // if swapped.
      return new ActivityDeviceUpdatingBinding((LinearLayout) rootView, ivClose, llProgressbar,
          logBtn, mainLayout, progressBar, progressBar2, progressBarLayout, progressBarLayout2,
          rvDeviceList, tvDeviceName, tvProgress, tvProgress2, tvUpdatingText);
    }
    // For example, if every view but tv_updating_text is found, id here is R.id.tv_updating_text
    // and the message ends with id/tv_updating_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
