/*
 * Soft-keyboard helpers for touch handling: one tells whether a view is among given EditTexts, one
 * whether a raw touch point lies inside any given view, and one hides the keyboard for a view's
 * window; all are static and hold no state.
 */
package com.tordetia.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardTool {
    /**
     * True only when v is an EditText and the same instance as one of editTexts; a null or empty
     * list gives false.
     */
    public static boolean isFocusEditText(View v, View... editTexts) {
        if ((v instanceof EditText) && editTexts != null && editTexts.length > 0) {
            for (View view : editTexts) {
                if (v == view) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTouchView(View[] views, MotionEvent ev) {
        if (views == null || views.length == 0) {
            return false;
        }
        // One buffer is reused for every view's screen position.
        int[] l = new int[2];
        for (View view : views) {
            view.getLocationOnScreen(l);
            int left = l[0];
            int top = l[1];
            // Strict bounds put edges outside; with left 10 and width 100, raw x must lie strictly
            // between 10 and 110.
            if (ev.getRawX() > left && ev.getRawX() < left + view.getWidth() && ev.getRawY() > top && ev.getRawY() < top + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public static void hideInputForce(Activity activity, View editText) {
        // A null activity or view does nothing.
        if (activity == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
