/*
 * Finds the fragment_container view in the given source and assigns it, as a FrameLayout, to
 * DeviceControlActivity's flContent field.
 */
package com.garnoren.sellevio.Activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class DeviceControlActivity_ViewBinding implements Unbinder {
  public DeviceControlActivity target;

  public DeviceControlActivity_ViewBinding(DeviceControlActivity target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'flContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // unbind only drops the target reference, so calling it a second time throws
    // IllegalStateException.
    DeviceControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
