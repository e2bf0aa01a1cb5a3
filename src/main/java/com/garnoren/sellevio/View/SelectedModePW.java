package com.garnoren.sellevio.View;

import android.content.Context;

import com.garnoren.sellevio.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The mode wheel popup (view_pw_selected_mode). DeviceControlActivity fills its rv_mode wheel and
 * texts and decides what a choice does.
 */
public class SelectedModePW extends BasePopupWindow {

    public SelectedModePW(Context context) {
        super(context);
        setContentView(R.layout.view_pw_selected_mode);
    }
}
