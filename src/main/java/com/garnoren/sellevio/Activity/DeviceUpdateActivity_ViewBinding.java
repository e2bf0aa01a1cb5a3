/*
 * Connects DeviceUpdateActivity to its layout. It finds the back icon and the device list in the
 * source view, assigns them to the activity's fields, and makes a debounced click on the back icon
 * finish the activity. unbind can run only once; it clears rvDevice and detaches the back icon's
 * listener.
 */
package com.garnoren.sellevio.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class DeviceUpdateActivity_ViewBinding implements Unbinder {
  public DeviceUpdateActivity target;

  /**
   * Kept so unbind can detach the listener from the back icon.
   */
  public View ivBackView;

  public DeviceUpdateActivity_ViewBinding(final DeviceUpdateActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finish();
      }
    });
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
