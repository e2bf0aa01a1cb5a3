/*
 * Builds a modal message dialog through a nested Builder. The Builder inflates one layout and
 * finds its title, message, two buttons, divider and custom-view container. Each setter fills one
 * part, makes it visible and returns the Builder for chaining. create() must be the last call: it
 * wires both buttons to run the caller's listener, if any, and then dismiss. It also applies the
 * cancelable flag to both the back key and outside touches, and sizes the window to 73% of the
 * screen width with content height. The constructor is private, so instances only come from the
 * Builder.
 */
package com.garnoren.sellevio.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.DisplayUtil;

public class CommonDialog extends Dialog {

    private Context context;

    private CommonDialog(Context context) {
        super(context);
        this.context = context;
        if (getWindow() != null) {
            // #80000000 is ARGB black at alpha 0x80, about half opacity, which dims the window
            // behind the layout.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        }
    }

    public interface OnClickCancelListener {
        void onClick();
    }

    public interface OnClickEnterListener {
        void onClick();
    }

    public static class Builder {

        private Context mContext;
        private CommonDialog mDialog;
        private View mLayout;
        private TextView mTitle;
        private TextView mMessage;
        private TextView tvEnter;
        private TextView tvCancel;
        private LinearLayout mView;
        private View vLine;
        private OnClickEnterListener enterListener = null;
        private OnClickCancelListener cancelListener = null;
        /**
         * Stays false unless setCancelable(true) is called; in that case create() lets both the
         * back key and touches outside the layout close the dialog.
         */
        private boolean cancelable = false;

        public Builder(Context context) {
            mContext = context;
            mDialog = new CommonDialog(context);
            // The dialog and its views exist from construction on and the setters write into them
            // directly. Setter order therefore does not matter, but one Builder only ever produces
            // this one dialog instance.
            mLayout = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_common, null, false);
            mTitle = mLayout.findViewById(R.id.tv_title);
            mMessage = mLayout.findViewById(R.id.tv_content);
            tvEnter = mLayout.findViewById(R.id.tv_enter);
            tvCancel = mLayout.findViewById(R.id.tv_cancel);
            vLine = mLayout.findViewById(R.id.v_line);
            mView = mLayout.findViewById(R.id.layout);
        }

        public Builder setTitle(String title) {
            mTitle.setText(title);
            mTitle.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setMessage(String msg) {
            mMessage.setText(msg);
            mMessage.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setCancelable(boolean canCancel) {
            this.cancelable = canCancel;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickEnterListener listener) {
            this.enterListener = listener;
            tvEnter.setVisibility(View.VISIBLE);
            tvEnter.setText(text);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickCancelListener listener) {
            this.cancelListener = listener;
            tvCancel.setVisibility(View.VISIBLE);
            // The divider appears only with the negative button, so a dialog with just a positive
            // button shows no separating line.
            vLine.setVisibility(View.VISIBLE);
            tvCancel.setText(text);
            return this;
        }

        public Builder setView(View view) {
            // addView appends, so calling setView more than once stacks the views in the container
            // instead of replacing the earlier one.
            mView.addView(view);
            mView.setVisibility(View.VISIBLE);
            return this;
        }

        public CommonDialog create() {
            // The listener fields are read at click time. A setPositiveButton or setNegativeButton
            // call made after create() still changes which callback runs.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick();
                    }
                    // Dismiss follows the callback whether or not a listener was set, so either
                    // button always closes the dialog.
                    mDialog.dismiss();
                }
            });
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterListener != null) {
                        enterListener.onClick();
                    }
                    mDialog.dismiss();
                }
            });
            mDialog.setContentView(mLayout);
            mDialog.setCancelable(cancelable);
            mDialog.setCanceledOnTouchOutside(cancelable);
            WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            // Example: on a 1080-pixel-wide screen the width is (int)(1080 * 0.73) = (int)788.4 =
            // 788 pixels; the cast truncates rather than rounds.
            lp.width = (int) (DisplayUtil.getScreenWidth(mContext) * 0.73f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setAttributes(lp);
            return mDialog;
        }

    }
}
