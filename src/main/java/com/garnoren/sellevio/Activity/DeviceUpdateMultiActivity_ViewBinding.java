/*
 * Binds the views of DeviceUpdateMultiActivity: the back image gets a debounced click listener
 * that finishes the activity, and the list view is assigned to rvDevice. unbind clears the target
 * and removes the listener, and calling it a second time throws.
 */
package com.garnoren.sellevio.Activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class DeviceUpdateMultiActivity_ViewBinding implements Unbinder {
    public DeviceUpdateMultiActivity target;

    public View viewIvBack;

    public DeviceUpdateMultiActivity_ViewBinding(DeviceUpdateMultiActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
        // Kept so that unbind can remove the click listener.
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rvDevice, "field 'rvDevice'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceUpdateMultiActivity target = this.target;
        // target is cleared on the first call, so this check makes a repeated unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDevice = null;

        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
