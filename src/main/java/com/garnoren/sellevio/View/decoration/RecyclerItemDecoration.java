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
     * Offsets depend on the screen width modulo itemNum, not on the item position, so every item
     * gets the same offsets. For example, 1080px with itemNum 4 leaves remainder 0, giving
     * itemSpaceLeft on the left and half of itemSpaceCenter on the right. itemNum 0 throws
     * ArithmeticException.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int screenWidth = parent.getResources().getDisplayMetrics().widthPixels;

        // Nothing is offset while the list has no attached children.
        if(parent.getChildCount() > 0){
            if(screenWidth % itemNum == 0){
                outRect.left = itemSpaceLeft;
                outRect.right = itemSpaceCenter / 2;
            }else if((screenWidth % itemNum) == (itemNum - 1)){
                outRect.left = itemSpaceCenter / 2;
                outRect.right = itemSpaceLeft;
            }else{
                outRect.left = itemSpaceCenter / 2;
                outRect.right = itemSpaceCenter / 2;
            }
        }
    }

}
