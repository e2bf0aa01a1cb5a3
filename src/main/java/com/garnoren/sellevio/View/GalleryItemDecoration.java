/*
 * Pads RecyclerView items so the first and last ones can sit centered, with 30 px on the inner
 * sides.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Utils.Tools;

/**
 * 设置RecyclerView 子项的间距
 */
public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public GalleryItemDecoration(Context context){
        this.context = context;
    }

    //每一项的宽度
    private int childWidth;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        //recyclerview的宽度
        int rWidth = parent.getWidth();
        // The first call assumes a 300dp item. Later calls read the measured width of the first
        // attached child instead.
        if (childWidth == 0){
            //每一项的宽度为300dp，需要把dp转为px
            childWidth = Tools.dip2px(context, 300);
        }else {
            childWidth = parent.getChildAt(0).getMeasuredWidth();
        }

        //左右偏移的距离
        int margin = (rWidth - childWidth) / 2;

        int margin1 = 30;

        //获取当前item的位置
        int itemPosition = parent.getChildAdapterPosition(view);

        //给第一项和最后一项左、右偏移出对应的距离
        outRect.left = itemPosition == 0 ? margin : margin1;
        outRect.right = itemPosition != parent.getAdapter().getItemCount() - 1 ? margin1 : margin;

    }
}
