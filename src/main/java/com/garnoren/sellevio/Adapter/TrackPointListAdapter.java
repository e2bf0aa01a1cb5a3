/*
 * Shows track points as lettered circles, with the item's isCheck flag picking the background and
 * isLight picking the text color. setCanClick toggles a mask view in every row and rebinds all of
 * them, so the rows are locked or unlocked together.
 */
package com.garnoren.sellevio.Adapter;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garnoren.sellevio.Model.TrackPointModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.View.holder.XBaseViewHolder;

import java.util.List;

public class TrackPointListAdapter extends BaseQuickAdapter<TrackPointModel, XBaseViewHolder> {
    /**
     * Starts true, so the mask stays hidden until setCanClick(false) is called.
     */
    private boolean canClick = true;

    public TrackPointListAdapter(int layoutResId, @Nullable List<TrackPointModel> data) {
        super(layoutResId, data);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(XBaseViewHolder holder, TrackPointModel item) {
        holder.setIsRecyclableX(false);
        // When clicks are allowed the mask is gone, disabled and not clickable; otherwise it is
        // visible, enabled and clickable.
        if (canClick) {
            holder.getView(R.id.maskView).setVisibility(View.GONE);
            holder.getView(R.id.maskView).setEnabled(false);
            holder.getView(R.id.maskView).setClickable(false);
        } else {
            holder.getView(R.id.maskView).setVisibility(View.VISIBLE);
            holder.getView(R.id.maskView).setEnabled(true);
            holder.getView(R.id.maskView).setClickable(true);
        }
        holder.setText(R.id.tv_track_point,item.pointLetter);
        TextView textView = holder.getView(R.id.tv_track_point);
        if (item.isCheck){
            textView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circlecorner_bg5,null));
        } else {
            textView.setBackground(getContext().getResources().getDrawable(R.drawable.shape_circlecorner_bg4,null));
        }
        // The two-argument getColor needs API 23, so older devices keep the layout's text color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (item.isLight){
                textView.setTextColor(getContext().getResources().getColor(R.color.light_purple,null));
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.background,null));
            }
        }
    }
}
