// Stand-in for the RangeSeekBar library (com.jaygoo.widget.RangeSeekBar), which no registry
// serves: a single-thumb seek bar over the range 0..100. A drag or setProgress moves the thumb
// and tells the listener (isFromUser says which).
package com.jaygoo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

public class RangeSeekBar extends View {
    /**
     * The range is fixed at 0..100 in this stub, unlike the library's bar, whose range can be set
     * from code or from layout attributes.
     */
    private static final float MIN_VALUE = 0f;
    private static final float MAX_VALUE = 100f;

    /** Set by VerticalRangeSeekBar: the bar runs from bottom (minimum) to top. */
    protected boolean vertical;

    private float value = MIN_VALUE;
    private OnRangeChangedListener listener;
    private Drawable progressDrawable = new ColorDrawable(0xFF4BD962);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float trackThickness;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Apart from passing attrs on to View, this stub ignores them, unlike the library, which reads
     * its own styled attributes (range, mode, colours and thumb look) from the layout.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        trackThickness = 4 * density;
        trackPaint.setColor(0xFFD7D7D7);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbBorderPaint.setColor(0xFFBDBDBD);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Moves the thumb to value (kept within the range) and reports it as not from the user. */
    public void setProgress(float value) {
        setValue(value, false);
    }

    /** The drawable (or colour) that fills the bar up to the thumb. */
    public void setProgressDrawableId(int drawableId) {
        progressDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        invalidate();
    }

    private void setValue(float newValue, boolean fromUser) {
        value = Math.max(MIN_VALUE, Math.min(MAX_VALUE, newValue));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, value, MAX_VALUE, fromUser);
        }
    }

    private int length() {
        return vertical ? getHeight() : getWidth();
    }

    private int crossSize() {
        return vertical ? getWidth() : getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int cross = (int) (thumbRadius * 2 + 2);
        if (vertical) {
            setMeasuredDimension(resolveSize(cross + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        } else {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(cross + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (vertical) {
            // Draw as if horizontal: x grows from the bottom edge upwards.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }
        float centerY = crossSize() / 2f;
        float start = thumbRadius;
        float end = length() - thumbRadius;
        float thumbX = start + (end - start) * (value - MIN_VALUE) / (MAX_VALUE - MIN_VALUE);
        float half = trackThickness / 2;
        canvas.drawRect(start, centerY - half, end, centerY + half, trackPaint);
        if (progressDrawable != null) {
            progressDrawable.setBounds((int) start, (int) (centerY - half), (int) thumbX, (int) (centerY + half));
            progressDrawable.draw(canvas);
        }
        canvas.drawCircle(thumbX, centerY, thumbRadius - 1, thumbPaint);
        canvas.drawCircle(thumbX, centerY, thumbRadius - 1, thumbBorderPaint);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float position = vertical ? getHeight() - event.getY() : event.getX();
        float fraction = (position - thumbRadius) / Math.max(1f, length() - 2 * thumbRadius);
        float touchedValue = MIN_VALUE + fraction * (MAX_VALUE - MIN_VALUE);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(touchedValue, true);
                break;
            case MotionEvent.ACTION_MOVE:
                setValue(touchedValue, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setValue(touchedValue, true);
                }
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                break;
        }
        return true;
    }
}
