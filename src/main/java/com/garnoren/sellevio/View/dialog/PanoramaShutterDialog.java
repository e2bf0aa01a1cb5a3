/*
 * Shows a full-screen, non-cancelable dialog with one enter button that calls onEnter on the
 * OnShutterListener passed to the constructor. init() runs during construction to set the layout,
 * size the window and wire the button. The handler does not dismiss, so the listener decides when
 * the dialog goes away.
 */
package com.garnoren.sellevio.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.DisplayUtil;

public class PanoramaShutterDialog extends Dialog {
    private Context context;
    private OnShutterListener listener;
    private TextView tvEnter;

    public PanoramaShutterDialog(Context context, OnShutterListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        // Setup runs only when a window exists; otherwise no layout is set and tvEnter stays null.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            setContentView(R.layout.dialog_panorama_shutter);
            tvEnter = findViewById(R.id.tv_enter);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.width = DisplayUtil.getScreenWidth(context);
            lp.height = DisplayUtil.getScreenHeight(context);
            getWindow().setAttributes(lp);
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener a tap does nothing.
                    if (listener != null) {
                        listener.onEnter();
                    }
                }
            });
        }
    }

    public interface OnShutterListener {
        void onEnter();
    }
}
