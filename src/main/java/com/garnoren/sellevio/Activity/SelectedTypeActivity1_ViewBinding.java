/*
 * Binds SelectedTypeActivity1's header images and device-type list from its layout. The
 * constructor finds each view by ID, stores the left, center and right images and the list on the
 * activity, and wires the left and right images to the activity's onViewClicked through debouncing
 * listeners. The two clickable views are also kept here so unbind can remove their listeners
 * before dropping them.
 */
package com.garnoren.sellevio.Activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class SelectedTypeActivity1_ViewBinding implements Unbinder {
  public SelectedTypeActivity1 target;

  public View topLeftIvView;

  public View topRightIvView;

  public SelectedTypeActivity1_ViewBinding(final SelectedTypeActivity1 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.top_left_iv, "field 'topLeftIv' and method 'onViewClicked'");
    target.topLeftIv = Utils.castView(view, R.id.top_left_iv, "field 'topLeftIv'", ImageView.class);
    topLeftIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.topCenterIv = Utils.findRequiredViewAsType(source, R.id.top_center_iv, "field 'topCenterIv'", ImageView.class);
    // The device-type text view is only checked for presence and TextView type; nothing stores it.
    Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.rvDeviceType = Utils.findRequiredViewAsType(source, R.id.rv_device_type, "field 'rvDeviceType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_right_iv, "field 'topRightIv' and method 'onViewClicked'");
    target.topRightIv = Utils.castView(view, R.id.top_right_iv, "field 'topRightIv'", ImageView.class);
    topRightIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SelectedTypeActivity1 target = this.target;
    // Clearing target before the fields means a repeated unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIv = null;
    target.topCenterIv = null;
    target.rvDeviceType = null;
    target.topRightIv = null;

    topLeftIvView.setOnClickListener(null);
    topLeftIvView = null;
    topRightIvView.setOnClickListener(null);
    topRightIvView = null;
  }
}
