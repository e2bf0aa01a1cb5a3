/*
 * A full-width, content-height BasePopupWindow showing the focus-adjust layout; unlike the camera
 * popup, it passes explicit width and height to the base constructor.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnoren.sellevio.R;

import razerdp.basepopup.BasePopupWindow;

public class FocusAdjustSpeedPW extends BasePopupWindow {

    public FocusAdjustSpeedPW(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_win_focus_adjust);
    }
}
