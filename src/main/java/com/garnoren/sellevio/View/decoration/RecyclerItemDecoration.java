package com.garnoren.sellevio.View.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration{
    private int itemNum;

    public RecyclerItemDecoration(int itemSpaceLeft, int itemSpaceCenter, int itemNum) {
        this.itemSpaceLeft = itemSpaceLeft;
        this.itemSpaceCenter = itemSpaceCenter;
        this.itemNum = itemNum;
    }

    private int itemSpaceLeft;
    private int itemSpaceCenter;


    /**
     * Offsets depend on the item's column, its position modulo itemNum. The first column gets
     * itemSpaceLeft on the left and half of itemSpaceCenter on the right, the last column the
     * reverse, and the columns between half of itemSpaceCenter on each side. itemNum 0 throws
     * ArithmeticException.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Nothing is offset while the list has no attached children.
        if(parent.getChildCount() > 0){
            if(position % itemNum == 0){
                outRect.left = itemSpaceLeft;
                outRect.right = itemSpaceCenter / 2;
            }else if((position % itemNum) == (itemNum - 1)){
                outRect.left = itemSpaceCenter / 2;
                outRect.right = itemSpaceLeft;
            }else{
                outRect.left = itemSpaceCenter / 2;
                outRect.right = itemSpaceCenter / 2;
            }
        }
    }

}
