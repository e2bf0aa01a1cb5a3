/*
 * Binds the views of SelectedTypeActivityNew: topLeftIv and topRightIv get debounced click
 * listeners that pass the clicked view to onViewClicked, and topCenterIv and rvDeviceType are
 * assigned directly. unbind nulls those four fields and removes both listeners. Calling unbind a
 * second time throws, because target is cleared on the first call.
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

public class SelectedTypeActivityNew_ViewBinding implements Unbinder {
    public SelectedTypeActivityNew target;

    /**
     * Both clickable views are kept so that unbind can remove their listeners.
     */
    public View viewTopLeftIv;

    public View viewTopRightIv;

    public SelectedTypeActivityNew_ViewBinding(SelectedTypeActivityNew target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.topLeftIv, "field 'topLeftIv' and method 'onViewClicked'");
        target.topLeftIv = Utils.castView(view, R.id.topLeftIv, "field 'topLeftIv'", ImageView.class);
        viewTopLeftIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.topCenterIv = Utils.findRequiredViewAsType(source, R.id.topCenterIv, "field 'topCenterIv'", ImageView.class);
        // tvDeviceType must be in the layout or this lookup throws. It is held only in the local
        // view variable, which is then reused for topRightIv.
        view = Utils.findRequiredViewAsType(source, R.id.tvDeviceType, "field 'tvDeviceType'", TextView.class);
        target.rvDeviceType = Utils.findRequiredViewAsType(source, R.id.rvDeviceType, "field 'rvDeviceType'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.topRightIv, "field 'topRightIv' and method 'onViewClicked'");
        target.topRightIv = Utils.castView(view, R.id.topRightIv, "field 'topRightIv'", ImageView.class);
        viewTopRightIv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectedTypeActivityNew target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topLeftIv = null;
        target.topCenterIv = null;
        target.rvDeviceType = null;
        target.topRightIv = null;

        // The listeners are removed after the field references are cleared, using the views saved
        // during binding.
        viewTopLeftIv.setOnClickListener(null);
        viewTopLeftIv = null;
        viewTopRightIv.setOnClickListener(null);
        viewTopRightIv = null;
    }
}
