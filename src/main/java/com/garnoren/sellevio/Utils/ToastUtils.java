/*
 * Shows a short or long toast using the custom toast_common layout, with the text in tv_toast and
 * the toast centered on screen. The Activity overload posts the short toast to the UI thread, so
 * it can be called from a background thread. The Context overloads call straight through on the
 * current thread.
 */
package com.garnoren.sellevio.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garnoren.sellevio.R;

/**
 * 显示Toast消息
 */

public class ToastUtils {

    public static void showToastCenter(final android.content.Context context, String msg) {
        showCustomToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToastCenterLong(final android.content.Context context, String msg) {
        showCustomToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showCustomToast(final Activity context, final String text) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showCustomToast(context, text, Toast.LENGTH_SHORT);
            }
        });
    }

    private static void showCustomToast(final android.content.Context context, String text, int duration) {
        try {
            // Inflated with a null parent, since a toast view has none; any failure, such as a
            // missing view, is printed and no toast appears.
            View view = LayoutInflater.from(context).inflate(R.layout.toast_common, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_toast);
            tv_content.setText(text);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(duration);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
