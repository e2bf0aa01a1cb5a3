package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garnoren.sellevio.R;

/**
 * Plain PopupWindow holding the focus adjust speed layout, as wide as its parent and as high as
 * its content. It takes focus so the speed fields can be typed into.
 */
public class FocusAdjustPopupWin extends PopupWindow {

    public FocusAdjustPopupWin(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_win_focus_adjust, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
