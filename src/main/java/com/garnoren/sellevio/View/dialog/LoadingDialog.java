/*
 * Builds the loading dialog through a fluent Builder. Its setters only store options; create()
 * inflates the layout, applies the options and returns a new dialog without showing it.
 */
package com.garnoren.sellevio.View.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garnoren.sellevio.R;

/**
 * A spinner with a message (dialog_loading). Instances come from Builder.
 */
public class LoadingDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create().
     */
    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both dismiss options default to false, so unless they are set the dialog closes only
         * from code.
         */
        private boolean cancelable = false;
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Whether the back key dismisses the dialog.
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Whether a touch outside dismisses the dialog.
         */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDialog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tipTextView = view.findViewById(R.id.tipTextView);
            // A null message sets the text view to GONE, leaving only the spinner in the layout.
            if (message != null) {
                tipTextView.setText(message);
                tipTextView.setVisibility(View.VISIBLE);
            } else {
                tipTextView.setVisibility(View.GONE);
            }
            // Each call inflates its own view and makes a new dialog, so one Builder can produce
            // several instances.
            LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);
            dialog.setContentView(view);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
