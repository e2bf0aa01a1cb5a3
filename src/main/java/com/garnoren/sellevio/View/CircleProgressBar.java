/*
 * Draws a ring progress indicator whose look is fixed once, from XML attributes, in the
 * constructor. The constructor sets up three paints. onSizeChanged fits the drawing square inside
 * the view, inset by half the progress stroke, and builds the gradient shader for that size.
 * onDraw then uses those bounds and the progress that setProgress stores. The value is clamped to
 * 100 both for the swept angle or lit ticks and for the printed percentage.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.garnoren.sellevio.R;

/**
 * Round progress indicator for the shooting popups: a background ring and, over it, the progress
 * from 0 to 100 drawn clockwise from progress_start_degree as ticks (style line), a filled sector
 * (solid) or an arc (solid_line), with the percentage in the middle. Values above 100 draw a full
 * ring.
 */
public class CircleProgressBar extends View {
    /**
     * Values of the progress_style attribute. Only SOLID switches the paints to FILL and makes the
     * arcs pass through the centre.
     */
    private static final int LINE = 0;
    private static final int SOLID = 1;
    private static final int SOLID_LINE = 2;
    /**
     * Values of the progress_shader attribute. Any value other than RADIAL or SWEEP falls back to
     * a linear gradient.
     */
    private static final int LINEAR = 0;
    private static final int RADIAL = 1;
    private static final int SWEEP = 2;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress = 0;
    /**
     * Progress is read as a percentage of this, so 50 gives a 180-degree sweep.
     */
    private final int max = 100;
    private final int style;
    private final int shader;
    /**
     * Number of ticks in LINE style, spread evenly round the whole circle: 45 ticks sit 8 degrees
     * apart.
     */
    private final int lineCount;
    /**
     * Radial length of each tick, measured inward from the outer edge of bounds.
     */
    private final float lineWidth;
    private final float startDegree;
    private final int startColor;
    private final int endColor;
    /**
     * When true, the arc styles paint the background only over the part the progress leaves
     * uncovered, instead of as a full ring under it.
     */
    private final boolean drawBackgroundOutsideProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The defaults below are given in dp and scaled by this density, so 4 dp of line width is
        // 8 px at density 2.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        style = a.getInt(R.styleable.CircleProgressBar_progress_style, LINE);
        shader = a.getInt(R.styleable.CircleProgressBar_progress_shader, LINEAR);
        lineCount = a.getInt(R.styleable.CircleProgressBar_line_count, 45);
        lineWidth = a.getDimension(R.styleable.CircleProgressBar_line_width, 4 * density);
        startDegree = a.getInt(R.styleable.CircleProgressBar_progress_start_degree, -90);
        startColor = a.getColor(R.styleable.CircleProgressBar_progress_start_color, Color.WHITE);
        // The end colour defaults to the start colour, which gives a single-colour shader unless
        // the attribute is set.
        endColor = a.getColor(R.styleable.CircleProgressBar_progress_end_color, startColor);
        drawBackgroundOutsideProgress = a.getBoolean(R.styleable.CircleProgressBar_drawBackgroundOutsideProgress, false);
        float strokeWidth = a.getDimension(R.styleable.CircleProgressBar_progress_stroke_width, density);
        int cap = a.getInt(R.styleable.CircleProgressBar_progress_stroke_cap, 0);
        float blurRadius = a.getDimension(R.styleable.CircleProgressBar_progress_blur_radius, 0);
        // blurStyle is used as an index into BlurMaskFilter.Blur.values(), so 0 picks NORMAL.
        int blurStyle = a.getInt(R.styleable.CircleProgressBar_progress_blur_style, 0);
        backgroundPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_background_color, Color.DKGRAY));
        textPaint.setColor(a.getColor(R.styleable.CircleProgressBar_progress_text_color, startColor));
        textPaint.setTextSize(a.getDimension(R.styleable.CircleProgressBar_progress_text_size, 11 * density));
        // Every attribute has been read by this point; the TypedArray must not be used after it is
        // recycled.
        a.recycle();

        // Cap attribute 1 is round and 2 is square; any other value, including the default 0,
        // gives butt ends.
        Paint.Cap paintCap = cap == 1 ? Paint.Cap.ROUND : cap == 2 ? Paint.Cap.SQUARE : Paint.Cap.BUTT;
        // Both ring paints share style, width and cap, so the background and progress line up
        // exactly. The text paint keeps its own settings.
        for (Paint paint : new Paint[]{progressPaint, backgroundPaint}) {
            paint.setStyle(style == SOLID ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(paintCap);
        }
        // Only the progress paint is blurred, so the background ring stays sharp.
        if (blurRadius > 0) {
            progressPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.values()[blurStyle]));
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // invalidate schedules onDraw. The value is not clamped here, only when it is drawn.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke keeps the stroke inside the view. A 200x100 view with a 10
        // px stroke gets radius 45 and bounds 55..145 by 5..95.
        float inset = progressPaint.getStrokeWidth() / 2;
        float radius = Math.min(w, h) / 2f - inset;
        bounds.set(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        Shader gradient;
        // The gradient depends on bounds, so it is rebuilt on every size change. Math.max keeps
        // the radial radius positive when the view is smaller than the stroke.
        if (shader == RADIAL) {
            gradient = new RadialGradient(cx, cy, Math.max(radius, 1), startColor, endColor, Shader.TileMode.CLAMP);
        } else if (shader == SWEEP) {
            // A sweep gradient starts at the 3 o'clock direction, whatever startDegree is.
            gradient = new SweepGradient(cx, cy, startColor, endColor);
        } else {
            // Vertical gradient from the top of the ring to its bottom.
            gradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, startColor, endColor, Shader.TileMode.CLAMP);
        }
        progressPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is clamped before scaling: 25 gives 90 degrees, and 150 gives a full 360.
        float sweep = 360f * Math.min(progress, max) / max;
        if (style == LINE) {
            float cx = bounds.centerX();
            float cy = bounds.centerY();
            float outer = bounds.width() / 2;
            float inner = outer - lineWidth;
            // The lit count is truncated: 45 ticks at 50% give 22.5, so 22 are lit.
            int lit = (int) (lineCount * Math.min(progress, max) / (float) max);
            for (int i = 0; i < lineCount; i++) {
                // Tick i sits at startDegree plus i/lineCount of a turn. Canvas angles grow
                // clockwise because y points down, so -90 puts the first tick at 12 o'clock.
                double angle = Math.toRadians(startDegree + 360.0 * i / lineCount);
                float cos = (float) Math.cos(angle);
                float sin = (float) Math.sin(angle);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin,
                        i < lit ? progressPaint : backgroundPaint);
            }
        } else {
            if (drawBackgroundOutsideProgress) {
                // The background starts where progress ends. At 25% with start -90 it runs from 0
                // for 270 degrees.
                canvas.drawArc(bounds, startDegree + sweep, 360 - sweep, style == SOLID, backgroundPaint);
            } else {
                // The full background ring is drawn first so the progress arc lands on top of it.
                canvas.drawArc(bounds, 0, 360, style == SOLID, backgroundPaint);
            }
            canvas.drawArc(bounds, startDegree, sweep, style == SOLID, progressPaint);
        }
        // Ascent is negative, so subtracting half of descent+ascent from the centre puts the
        // text's vertical middle on the ring centre.
        float textY = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        // Uses the same clamp as the ring, so 150 prints 100%.
        canvas.drawText(Math.min(progress, max) + "%", bounds.centerX(), textY, textPaint);
    }
}
