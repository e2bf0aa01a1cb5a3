/*
 * Sets item spacing by writing margins straight into each item's layout params rather than filling
 * outRect. The first and last items get a wide outer margin so they can sit near the middle, and
 * every other side gets pageMargin dp. All items get 10 px above and below.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Utils.Tools;

/**
 * 设置RecyclerView 子项的间距
 */
public class GalleryItemDecoration1 extends RecyclerView.ItemDecoration {
    private int pageMargin = 10;
    private int mLeftPageVisibleWidth;// 左边page暴露的宽度

    /**
     * 规定每个item的布局。
     */
    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        // Computed once and cached: the screen width minus 80dp, converted to dp by Tools.px2dip,
        // then halved. dpToPx turns it back into pixels below.
        if (mLeftPageVisibleWidth == 0) {
            mLeftPageVisibleWidth = getScreenWidth(itemView.getContext()) - Tools.dip2px(itemView.getContext(), 80);
            mLeftPageVisibleWidth = Tools.px2dip(itemView.getContext(), mLeftPageVisibleWidth) / 2;
        }
        Log.e("---", "" + itemView.getWidth());

        /**
         * 解决左右两边的间距问题
         */
        int itemPosition = parent.getChildAdapterPosition(itemView);
        int itemCount = parent.getAdapter().getItemCount();
        int left = itemPosition == 0?dpToPx(mLeftPageVisibleWidth):dpToPx(pageMargin);
        int right = itemPosition == itemCount - 1?dpToPx(mLeftPageVisibleWidth):dpToPx(pageMargin);
        // Changing the layout params here leaves outRect to the base call, so the visible spacing
        // comes from the margins alone.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.setMargins(left, 10, right, 10);
        itemView.setLayoutParams(layoutParams);

        super.getItemOffsets(outRect, itemView, parent, state);
    }


    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Uses the system display density and rounds to nearest. For example, 10dp at density 3
        // gives (int)(30 + 0.5) = 30 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width of the default display in pixels, taken from the window service.
     */
    public static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return manager.getDefaultDisplay().getWidth();
    }
}
