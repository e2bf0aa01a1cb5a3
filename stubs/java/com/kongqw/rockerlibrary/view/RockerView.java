// Stand-in for the rocker (joystick) library (com.kongqw.rockerlibrary.view.RockerView), which no
// registry serves: a round joystick. The knob follows the finger within the area and returns to
// the centre on release; listeners hear the start, the geometry (centre and travel radius), every
// move (as a direction or an angle, with the knob's position) and the finish.
package com.kongqw.rockerlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RockerView extends View {

    /** Which directions a shake listener tells apart. */
    public enum DirectionMode {
        /** Left and right only. */
        DIRECTION_2_HORIZONTAL
    }

    /** When listeners are called; only MOVE is in use, which is what this view does. */
    public enum CallBackMode {
        /** On every move of the knob. */
        CALL_BACK_MODE_MOVE
    }

    public enum Direction {
        DIRECTION_LEFT,
        DIRECTION_RIGHT,
        DIRECTION_CENTER
    }

    public interface OnShakeListener {
        void onStart();

        /** The horizontal geometry: left end of the knob's travel, centre x, top of the travel. */
        void directionX(int startX, float centerX, int minY);

        /** The vertical geometry: top end of the knob's travel, centre y, top of the travel. */
        void directionY(int startY, float centerY, int minY);

        /** The knob's direction from the centre and its position in this view. */
        void direction(Direction direction, double rockerX, double rockerY);

        void onFinish();
    }

    public interface OnAngleChangeListener {
        void onStart();

        void directionX(int startX, float centerX, int minY);

        void directionY(int startY, float centerY, int minY);

        /** angle in degrees, clockwise from the right (0..360), and the knob's position. */
        void angle(double angle, double rockerX, double rockerY);

        void onFinish();
    }

    private Drawable areaBackground;
    private Drawable rockerBackground;
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rockerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;
    private DirectionMode directionMode;
    private OnShakeListener onShakeListener;
    private OnAngleChangeListener onAngleChangeListener;
    private float rockerX;
    private float rockerY;
    private boolean tracking;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        areaPaint.setColor(0xFFD0D0D0);
        rockerPaint.setColor(0xFF808080);
    }

    public void setAreaBackground(Drawable drawable) {
        areaBackground = drawable;
        invalidate();
    }

    public void setRockerBackground(Drawable drawable) {
        rockerBackground = drawable;
        invalidate();
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode directionMode, OnShakeListener listener) {
        this.directionMode = directionMode;
        this.onShakeListener = listener;
    }

    public void setOnAngleChangeListener(OnAngleChangeListener listener) {
        this.onAngleChangeListener = listener;
    }

    private float centerX() {
        return getWidth() / 2f;
    }

    private float centerY() {
        return getHeight() / 2f;
    }

    private float areaRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    private float rockerRadius() {
        return areaRadius() * 0.35f;
    }

    /** How far the knob's centre can go from the area's centre. */
    private float travelRadius() {
        return areaRadius() - rockerRadius();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rockerX = centerX();
        rockerY = centerY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float area = areaRadius();
        if (areaBackground != null) {
            areaBackground.setBounds((int) (centerX() - area), (int) (centerY() - area),
                    (int) (centerX() + area), (int) (centerY() + area));
            areaBackground.draw(canvas);
        } else {
            canvas.drawCircle(centerX(), centerY(), area, areaPaint);
        }
        float rocker = rockerRadius();
        if (rockerBackground != null) {
            rockerBackground.setBounds((int) (rockerX - rocker), (int) (rockerY - rocker),
                    (int) (rockerX + rocker), (int) (rockerY + rocker));
            rockerBackground.draw(canvas);
        } else {
            canvas.drawCircle(rockerX, rockerY, rocker, rockerPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                int travel = (int) travelRadius();
                int startX = (int) (centerX() - travel);
                int startY = (int) (centerY() - travel);
                if (onShakeListener != null) {
                    onShakeListener.onStart();
                    onShakeListener.directionX(startX, centerX(), startY);
                    onShakeListener.directionY(startY, centerY(), startY);
                }
                if (onAngleChangeListener != null) {
                    onAngleChangeListener.onStart();
                    onAngleChangeListener.directionX(startX, centerX(), startY);
                    onAngleChangeListener.directionY(startY, centerY(), startY);
                }
                moveRocker(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) {
                    moveRocker(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    tracking = false;
                    rockerX = centerX();
                    rockerY = centerY();
                    invalidate();
                    if (onShakeListener != null) {
                        onShakeListener.onFinish();
                    }
                    if (onAngleChangeListener != null) {
                        onAngleChangeListener.onFinish();
                    }
                }
                break;
        }
        return true;
    }

    /** Puts the knob under the finger, kept within the travel radius, and reports the move. */
    private void moveRocker(float x, float y) {
        float dx = x - centerX();
        float dy = y - centerY();
        double distance = Math.hypot(dx, dy);
        float travel = travelRadius();
        if (distance > travel && distance > 0) {
            dx = (float) (dx * travel / distance);
            dy = (float) (dy * travel / distance);
        }
        rockerX = centerX() + dx;
        rockerY = centerY() + dy;
        invalidate();
        // CALL_BACK_MODE_MOVE, the only mode: every move is reported.
        if (onShakeListener != null && directionMode == DirectionMode.DIRECTION_2_HORIZONTAL) {
            Direction direction = dx < 0 ? Direction.DIRECTION_LEFT
                    : dx > 0 ? Direction.DIRECTION_RIGHT : Direction.DIRECTION_CENTER;
            onShakeListener.direction(direction, rockerX, rockerY);
        }
        if (onAngleChangeListener != null && (dx != 0 || dy != 0)) {
            // y grows downwards, so atan2 already runs clockwise from the right.
            double angle = Math.toDegrees(Math.atan2(dy, dx));
            onAngleChangeListener.angle(angle < 0 ? angle + 360 : angle, rockerX, rockerY);
        }
    }
}
