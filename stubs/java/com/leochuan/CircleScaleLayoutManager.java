// Stand-in for the RecyclerView layout-manager library (com.leochuan.CircleScaleLayoutManager),
// which no registry serves: a horizontal wheel. Items run along the top of a circle of the given
// radius (dropping and tilting away from the centre), the centred one drawn at centerScale.
package com.leochuan;

import android.content.Context;
import android.view.View;

public class CircleScaleLayoutManager extends ScaleLayoutManager {
    private final int radius;

    private CircleScaleLayoutManager(Context context, int radius, float centerScale, boolean reverseLayout) {
        super(context, HORIZONTAL, 0, centerScale, 1f);
        this.radius = radius;
        setReverseLayout(reverseLayout);
    }

    @Override
    protected void transformChildren() {
        super.transformChildren();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float x = Math.max(-radius, Math.min(radius, distanceFromCenter(child)));
            // A point x along the chord from the circle's top lies r - sqrt(r² - x²) lower, its
            // tangent turned by asin(x / r).
            child.setTranslationY((float) (radius - Math.sqrt((double) radius * radius - x * x)));
            child.setRotation(radius > 0 ? (float) Math.toDegrees(Math.asin(x / radius)) : 0f);
        }
    }

    public static class Builder {
        private final Context context;
        private int radius;
        private float centerScale = 1.2f;
        private boolean reverseLayout;

        public Builder(Context context) {
            this.context = context;
            this.radius = (int) (200 * context.getResources().getDisplayMetrics().density);
        }

        /** radius: the circle's radius in pixels. */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setCenterScale(float centerScale) {
            this.centerScale = centerScale;
            return this;
        }

        public Builder setReverseLayout(boolean reverseLayout) {
            this.reverseLayout = reverseLayout;
            return this;
        }

        public CircleScaleLayoutManager build() {
            return new CircleScaleLayoutManager(context, radius, centerScale, reverseLayout);
        }
    }
}
