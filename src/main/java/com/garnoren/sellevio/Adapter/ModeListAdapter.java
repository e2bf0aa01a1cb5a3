/*
 * Shows a list of drawables, one per row, each set as the image of that row's iv_mode view; the
 * list and the row layout both come from the caller through the constructor.
 */
package com.garnoren.sellevio.Adapter;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.sellevio.R;

import java.util.List;

public class ModeListAdapter extends BaseQuickAdapter<Drawable, BaseViewHolder> {

    public ModeListAdapter(int layoutResId, @Nullable List<Drawable> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Drawable item) {
        helper.setImageDrawable(R.id.iv_mode,item);
    }
}
