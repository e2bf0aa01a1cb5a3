// Stand-in for the ACProgress library (cc.cloudist.acplibrary.ACProgressFlower), which no
// registry serves: a small progress dialog with a ring of petals; the highlight turns round the
// ring (clockwise), fading from the theme colour to the fade colour behind it.
package cc.cloudist.acplibrary;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;

public class ACProgressFlower extends Dialog {
    private static final int PETALS = 12;

    private final Builder builder;
    private ValueAnimator spinner;

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int size = (int) (100 * getContext().getResources().getDisplayMetrics().density);
        FlowerView flowerView = new FlowerView(getContext());
        setContentView(flowerView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(size, size);
        }
        spinner = ValueAnimator.ofInt(0, PETALS);
        spinner.setDuration(PETALS * 80L);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(animation -> flowerView.setLeading((int) animation.getAnimatedValue()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        spinner.start();
    }

    @Override
    protected void onStop() {
        spinner.cancel();
        super.onStop();
    }

    private class FlowerView extends View {
        private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint petalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int leading;

        FlowerView(Context context) {
            super(context);
            backgroundPaint.setColor(0xCC000000);
            petalPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        void setLeading(int leading) {
            if (this.leading != leading % PETALS) {
                this.leading = leading % PETALS;
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), size / 8, size / 8, backgroundPaint);
            petalPaint.setStrokeWidth(size / 16);
            float inner = size / 8;
            float outer = size / 3;
            int step = builder.direction == ACProgressConstant.DIRECT_CLOCKWISE ? 1 : -1;
            for (int i = 0; i < PETALS; i++) {
                // Petal i trails the leading petal by `behind` places in the spin direction.
                int behind = Math.floorMod(step * (leading - i), PETALS);
                petalPaint.setColor(blend(builder.themeColor, builder.fadeColor, behind / (float) (PETALS - 1)));
                double angle = 2 * Math.PI * i / PETALS - Math.PI / 2;
                float sin = (float) Math.sin(angle);
                float cos = (float) Math.cos(angle);
                canvas.drawLine(cx + inner * cos, cy + inner * sin, cx + outer * cos, cy + outer * sin, petalPaint);
            }
        }
    }

    private static int blend(int from, int to, float ratio) {
        float keep = 1 - ratio;
        return Color.argb((int) (Color.alpha(from) * keep + Color.alpha(to) * ratio),
                (int) (Color.red(from) * keep + Color.red(to) * ratio),
                (int) (Color.green(from) * keep + Color.green(to) * ratio),
                (int) (Color.blue(from) * keep + Color.blue(to) * ratio));
    }

    /**
     * Only direction, themeColor and fadeColor can be set here, and no text is drawn; the
     * library's Builder also takes options such as text and petalCount.
     */
    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }
}
