// Stand-in for the NewbieGuide library (com.app.hubert.guide.core.Controller), which no registry
// serves: shows a guide's pages one after another in an overlay on the activity's decor view,
// dimming all but the highlighted views. A guide is shown once per label: the count is kept in
// the SharedPreferences file "NewbieGuide" under the label.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;

import java.util.List;

public class Controller {
    private static final String PREFERENCES_NAME = "NewbieGuide";
    /** Shade over everything that is not highlighted. */
    private static final int BACKGROUND_COLOR = 0xB2000000;

    private final Activity activity;
    private final String label;
    private final List<GuidePage> guidePages;
    private final SharedPreferences preferences;
    private GuideLayout currentLayout;
    private int currentIndex = -1;

    public Controller(Activity activity, String label, List<GuidePage> guidePages) {
        this.activity = activity;
        this.label = label;
        this.guidePages = guidePages;
        this.preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Shows the first page, unless this label has been shown before. */
    public void show() {
        int showCount = preferences.getInt(label, 0);
        if (showCount >= 1 || guidePages.isEmpty()) {
            return;
        }
        preferences.edit().putInt(label, showCount + 1).apply();
        showPage(0);
    }

    /** Takes the current page off the screen; the guide ends. */
    public void remove() {
        if (currentLayout != null && currentLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) currentLayout.getParent()).removeView(currentLayout);
        }
        currentLayout = null;
    }

    /** Forgets that this label was shown, so show() shows it again. */
    public void resetLabel() {
        preferences.edit().remove(label).apply();
    }

    private void showPage(int index) {
        remove();
        currentIndex = index;
        GuidePage page = guidePages.get(index);
        GuideLayout layout = new GuideLayout(activity, page);
        View pageView = LayoutInflater.from(activity).inflate(page.layoutResId, layout, false);
        layout.addView(pageView);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        currentLayout = layout;
        // show() may run inside a layout pass (a list adapter binding its row), where the decor
        // view's layout request is dropped: ask again once that pass is over.
        layout.post(layout::requestLayout);
        if (page.onLayoutInflatedListener != null) {
            page.onLayoutInflatedListener.onLayoutInflated(pageView, this);
        }
    }

    /** Moves to the next page, or ends the guide after the last one. */
    private void showNextPage() {
        if (currentIndex + 1 < guidePages.size()) {
            showPage(currentIndex + 1);
        } else {
            remove();
        }
    }

    /** The overlay: shades the screen except the highlights and takes every touch. */
    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Rect rect = new Rect();
        private final int[] location = new int[2];

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
        }

        /** The highlight's bounds in this overlay's coordinates. */
        private Rect highlightBounds(View view) {
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            getLocationInWindow(location);
            rect.set(left - location[0], top - location[1],
                    left - location[0] + view.getWidth(), top - location[1] + view.getHeight());
            return rect;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            for (View view : page.highLights) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutRect(highlightBounds(view));
                } else {
                    canvas.clipRect(highlightBounds(view), Region.Op.DIFFERENCE);
                }
            }
            canvas.drawColor(BACKGROUND_COLOR);
            canvas.restore();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            for (int i = 0; i < page.highLights.size(); i++) {
                View view = page.highLights.get(i);
                if (highlightBounds(view).contains((int) event.getX(), (int) event.getY())) {
                    showNextPage();
                    HighlightOptions options = page.highlightOptions.get(i);
                    if (options != null && options.onClickListener != null) {
                        options.onClickListener.onClick(view);
                    }
                    return true;
                }
            }
            if (page.everywhereCancelable) {
                showNextPage();
            }
            return true;
        }
    }
}
