// Stand-in for the flexible-divider library
// (com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration), which no registry
// serves: draws a vertical line of one colour after each item but the last of a horizontal list,
// inset from top and bottom by the margin.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a fixed 2-pixel solid line with a Paint and ignores the builder's context, so the line is
 * black when no colour is set. The library's decoration instead falls back to the theme's list
 * divider drawable.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DEFAULT_SIZE = 2;

    private final Paint paint = new Paint();
    private final int margin;

    private VerticalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        this.margin = builder.margin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.right = DEFAULT_SIZE;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int lastPosition = state.getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= lastPosition) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            float left = child.getRight() + params.rightMargin + child.getTranslationX();
            float top = child.getTop() - params.topMargin + margin + child.getTranslationY();
            float bottom = child.getBottom() + params.bottomMargin - margin + child.getTranslationY();
            canvas.drawRect(left, top, left + DEFAULT_SIZE, bottom, paint);
        }
    }

    public static class Builder {
        private int color = 0xFF000000;
        private int margin;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        /** margin: the inset, in pixels, at both the top and the bottom of each line. */
        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
