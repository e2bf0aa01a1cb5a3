/*
 * Presents a screen-sized dialog with a single enter button that forwards taps to the
 * OnActionListener given at construction; cancelling by back key and by outside touch are both
 * turned off. Everything is configured in init(), which the constructor calls. The tap handler
 * does not dismiss, so the dialog stays up until the listener or other code closes it.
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

public class ParamSameDialog extends Dialog {
    private Context context;
    private OnActionListener listener;
    private TextView tvEnter;

    public ParamSameDialog(Context context, OnActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        init();
    }

    private void init() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
            setContentView(R.layout.dialog_param_same);
            tvEnter = findViewById(R.id.tv_enter);
            setCanceledOnTouchOutside(false);
            setCancelable(false);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Width and height come from the display size, so the half-transparent background
            // fills the screen.
            lp.width = DisplayUtil.getScreenWidth(context);
            lp.height = DisplayUtil.getScreenHeight(context);
            getWindow().setAttributes(lp);
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEnter();
                    }
                }
            });
        }
    }

    public interface OnActionListener {
        void onEnter();
    }
}
