// Stand-in for the RecyclerView layout-manager library (com.leochuan.ScaleLayoutManager), which
// no registry serves: a linear layout manager whose first and last items can reach the centre,
// that scales each item by its distance from the centre (the centred item largest) and tells
// which item is centred.
package com.leochuan;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScaleLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private final float centerScale;
    private final float minScale;
    /** Space before the first and after the last item, so that each can be centred. */
    private int centeringPadding;

    protected ScaleLayoutManager(Context context, int orientation, int itemSpace, float centerScale, float minScale) {
        super(context, orientation, false);
        this.itemSpace = itemSpace;
        this.centerScale = centerScale;
        this.minScale = minScale;
    }

    /** The adapter position of the item nearest the centre (0 while nothing is laid out). */
    public int getCurrentPosition() {
        View closest = null;
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float distance = Math.abs(distanceFromCenter(child));
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = child;
            }
        }
        return closest == null ? 0 : getPosition(closest);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (itemSpace != 0) {
            view.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View child, @NonNull RecyclerView parent,
                                           @NonNull RecyclerView.State state) {
                    if (getOrientation() == HORIZONTAL) {
                        outRect.right = itemSpace;
                    } else {
                        outRect.bottom = itemSpace;
                    }
                }
            });
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() > 0 && !state.isPreLayout()) {
            // The items are taken to be of one size: an attached one, or else the first, measured.
            View sample = getChildCount() > 0 ? getChildAt(0) : recycler.getViewForPosition(0);
            if (getChildCount() == 0) {
                measureChildWithMargins(sample, 0, 0);
            }
            int itemSize = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(sample) : getDecoratedMeasuredHeight(sample);
            int space = getOrientation() == HORIZONTAL ? getWidth() : getHeight();
            centeringPadding = Math.max(0, (space - itemSize) / 2);
            if (getChildCount() == 0) {
                recycler.recycleView(sample);
            }
        }
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        transformChildren();
        return scrolled;
    }

    /** Keeps the items beside the centred one laid out, within the centring padding. */
    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        extraLayoutSpace[0] = centeringPadding;
        extraLayoutSpace[1] = centeringPadding;
    }

    @Override
    public int getPaddingLeft() {
        return super.getPaddingLeft() + (getOrientation() == HORIZONTAL ? centeringPadding : 0);
    }

    @Override
    public int getPaddingRight() {
        return super.getPaddingRight() + (getOrientation() == HORIZONTAL ? centeringPadding : 0);
    }

    @Override
    public int getPaddingTop() {
        return super.getPaddingTop() + (getOrientation() == VERTICAL ? centeringPadding : 0);
    }

    @Override
    public int getPaddingBottom() {
        return super.getPaddingBottom() + (getOrientation() == VERTICAL ? centeringPadding : 0);
    }

    /** Signed distance of the child's centre from the centre of the list, along the scroll axis. */
    protected float distanceFromCenter(View child) {
        if (getOrientation() == HORIZONTAL) {
            return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    - (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        }
        return (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                - (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
    }

    /** Scales each child: centerScale at the centre down to minScale one item away and beyond. */
    protected void transformChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float itemSize = getOrientation() == HORIZONTAL ? getDecoratedMeasuredWidth(child) : getDecoratedMeasuredHeight(child);
            float fraction = Math.min(1f, Math.abs(distanceFromCenter(child)) / Math.max(1f, itemSize));
            float scale = centerScale - (centerScale - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    public static class Builder {
        private final Context context;
        private final int itemSpace;
        private int orientation = HORIZONTAL;

        /** itemSpace: the gap between items in pixels. */
        public Builder(Context context, int itemSpace) {
            this.context = context;
            this.itemSpace = itemSpace;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public ScaleLayoutManager build() {
            return new ScaleLayoutManager(context, orientation, itemSpace, 1f, 0.8f);
        }
    }
}
