/*
 * Gives typed access to the views of the item_focus_adjust layout: an edit text, a relative
 * layout, a VerticalRangeSeekBar from the jaygoo widget library and two text views. inflate builds
 * the layout and passes its root to bind, which resolves the five children in a fixed order. A
 * binding is returned only when every lookup succeeds; otherwise bind throws, naming the first
 * missing ID.
 */
package com.garnoren.sellevio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaygoo.widget.VerticalRangeSeekBar;
import com.garnoren.sellevio.R;

public final class ItemFocusAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSpeed;

  @NonNull
  public final RelativeLayout rlSeek;

  /**
   * The lookup result is assigned to this library type, so a view of a different class carrying
   * rsb_speed would fail the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final VerticalRangeSeekBar rsbSpeed;

  @NonNull
  public final TextView tvPercent;

  @NonNull
  public final TextView tvPointNum;

  private ItemFocusAdjustBinding(@NonNull LinearLayout rootView, @NonNull EditText etSpeed,
      @NonNull RelativeLayout rlSeek, @NonNull VerticalRangeSeekBar rsbSpeed,
      @NonNull TextView tvPercent, @NonNull TextView tvPointNum) {
    this.rootView = rootView;
    this.etSpeed = etSpeed;
    this.rlSeek = rlSeek;
    this.rsbSpeed = rsbSpeed;
    this.tvPercent = tvPercent;
    this.tvPointNum = tvPointNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFocusAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFocusAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the addView below attaches when attachToParent is true,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_focus_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFocusAdjustBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.et_speed;
      EditText etSpeed = ViewBindings.findChildViewById(rootView, id);
      if (etSpeed == null) {
        break missingId;
      }

      id = R.id.rl_seek;
      RelativeLayout rlSeek = ViewBindings.findChildViewById(rootView, id);
      if (rlSeek == null) {
        break missingId;
      }

      id = R.id.rsb_speed;
      VerticalRangeSeekBar rsbSpeed = ViewBindings.findChildViewById(rootView, id);
      if (rsbSpeed == null) {
        break missingId;
      }

      id = R.id.tv_percent;
      TextView tvPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvPercent == null) {
        break missingId;
      }

      id = R.id.tv_point_num;
      TextView tvPointNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPointNum == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the cast further requires the layout's root
      // to be a LinearLayout.
      return new ItemFocusAdjustBinding((LinearLayout) rootView, etSpeed, rlSeek, rsbSpeed,
          tvPercent, tvPointNum);
    }
    // Example: if et_speed, rl_seek and rsb_speed are found but tv_percent is not, id holds
    // R.id.tv_percent and tv_point_num is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
