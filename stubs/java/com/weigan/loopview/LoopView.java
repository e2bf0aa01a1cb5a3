// Stand-in for the LoopView library (com.weigan.loopview.LoopView), which no registry serves: a
// vertical wheel picker. Dragging or flinging turns it, it settles on the nearest item and
// reports that item's index; by default the wheel wraps around (setNotLoop stops at the ends).
package com.weigan.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the items as flat, evenly spaced rows of text, seven rows tall, at a fixed 16sp with fixed
 * colours, and ignores the attributes passed in. The library's LoopView instead draws a curved
 * drum and takes its text size, colours and visible count from XML attributes.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 7;
    private static final int CENTER_TEXT_COLOR = 0xFF313131;
    private static final int OUTER_TEXT_COLOR = 0xFFAFAFAF;
    private static final int DIVIDER_COLOR = 0xFFC5C5C5;

    private final List<String> items = new ArrayList<>();
    private boolean loop = true;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final int itemHeight;
    private final OverScroller flingCalculator;
    private VelocityTracker velocityTracker;
    private ValueAnimator settleAnimator;
    /** Scroll distance in pixels: item i is centred when offset == i * itemHeight. */
    private int offset;
    private float lastTouchY;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(DIVIDER_COLOR);
        itemHeight = (int) (textSize * 2);
        flingCalculator = new OverScroller(context);
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** The wheel stops at the first and last item instead of wrapping around. */
    public void setNotLoop() {
        loop = false;
        offset = clamp(offset);
        invalidate();
    }

    /** Turns the wheel to position without reporting it to the listener. */
    public void setCurrentPosition(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        stopSettling();
        offset = position * itemHeight;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, dividerPaint);
        if (count == 0) {
            return;
        }
        int first = Math.floorDiv(offset, itemHeight) - VISIBLE_ITEMS / 2 - 1;
        int last = first + VISIBLE_ITEMS + 2;
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        for (int position = first; position <= last; position++) {
            if (!loop && (position < 0 || position >= count)) {
                continue;
            }
            float itemCenterY = centerY + position * itemHeight - offset;
            boolean centered = Math.abs(itemCenterY - centerY) < itemHeight / 2f;
            textPaint.setColor(centered ? CENTER_TEXT_COLOR : OUTER_TEXT_COLOR);
            canvas.drawText(items.get(Math.floorMod(position, count)), centerX, itemCenterY - textOffset, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset = clamp(offset + (int) (lastTouchY - event.getY()));
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int target = offset;
                if (Math.abs(velocityY) > itemHeight) {
                    flingCalculator.fling(0, offset, 0, -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    target = flingCalculator.getFinalY();
                    flingCalculator.abortAnimation();
                }
                settleTo(clamp(Math.round(target / (float) itemHeight) * itemHeight));
                break;
        }
        return true;
    }

    private int clamp(int value) {
        if (loop || items.isEmpty()) {
            return value;
        }
        return Math.max(0, Math.min(value, (items.size() - 1) * itemHeight));
    }

    /** Turns to target (a multiple of itemHeight), then reports the item found there. */
    private void settleTo(int target) {
        if (target == offset) {
            onSettled();
            return;
        }
        settleAnimator = ValueAnimator.ofInt(offset, target);
        settleAnimator.setDuration(Math.min(600, 150 + Math.abs(target - offset) / 4));
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(animation -> {
            offset = (int) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                onSettled();
            }
        });
        settleAnimator.start();
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void onSettled() {
        int index = Math.floorMod(Math.floorDiv(offset, itemHeight), items.size());
        // A wrapped wheel keeps its offset within the first turn.
        offset = index * itemHeight;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(index);
        }
    }
}
