/*
 * Binds SelectedTypeActivity's left and center images, device list and page indicator from its
 * layout onto the fields that the activity's initView reads. Clicks on the left image go to
 * onViewClicked through a debouncing listener. That image is the only view with a listener, so it
 * is the only view this object keeps for unbind to detach.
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

import me.relex.circleindicator.CircleIndicator2;

public class SelectedTypeActivity_ViewBinding implements Unbinder {
  public SelectedTypeActivity target;

  public View topLeftIvView;

  public SelectedTypeActivity_ViewBinding(final SelectedTypeActivity target, View source) {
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
    // The center text and device-type text are looked up only to check their presence and TextView
    // type; the activity has no field for them.
    Utils.findRequiredViewAsType(source, R.id.top_center_tv, "field 'topCenterTv'", TextView.class);
    target.rvDeviceType = Utils.findRequiredViewAsType(source, R.id.rv_device_type, "field 'rvDeviceType'", RecyclerView.class);
    target.topCenterIv = Utils.findRequiredViewAsType(source, R.id.top_center_iv, "field 'topCenterIv'", ImageView.class);
    Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    target.ci = Utils.findRequiredViewAsType(source, R.id.ci, "field 'ci'", CircleIndicator2.class);
  }

  @Override
  public void unbind() {
    SelectedTypeActivity target = this.target;
    // unbind may run only once; afterwards target is null and another call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topLeftIv = null;
    target.rvDeviceType = null;
    target.topCenterIv = null;
    target.ci = null;

    topLeftIvView.setOnClickListener(null);
    topLeftIvView = null;
  }
}
