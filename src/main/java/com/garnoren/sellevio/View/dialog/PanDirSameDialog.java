/*
 * Shows a full-screen dialog that neither the back key nor outside touches can close, with cancel
 * and retry buttons that call onCancel and onRetry on the listener given to the constructor. The
 * constructor runs init(), which sets the layout, sizes the window and wires the buttons. Neither
 * click handler dismisses the dialog, so closing it is left to the listener.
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

public class PanDirSameDialog extends Dialog {
    private Context context;
    private OnPanSameDirListener listener;
    private TextView tvCancel;
    private TextView tvRetry;

    public PanDirSameDialog(Context context, OnPanSameDirListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        // All setup sits inside this check, so without a window no layout is set and tvCancel and
        // tvRetry stay null.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            setContentView(R.layout.dialog_pan_same_dir);
            tvCancel = findViewById(R.id.tv_cancel);
            tvRetry = findViewById(R.id.tv_retry);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // The window is sized to the full screen so the translucent background covers the
            // whole display.
            lp.width = DisplayUtil.getScreenWidth(context);
            lp.height = DisplayUtil.getScreenHeight(context);
            getWindow().setAttributes(lp);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener the tap does nothing.
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            tvRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
        }
    }

    public interface OnPanSameDirListener {
        void onCancel();

        void onRetry();
    }
}
