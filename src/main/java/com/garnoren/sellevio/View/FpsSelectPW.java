/*
 * Popup window whose content is inflated from the FPS selection layout, set as the content view
 * right after the base constructor runs.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.View;

import com.garnoren.sellevio.R;

import razerdp.basepopup.BasePopupWindow;

public class FpsSelectPW extends BasePopupWindow {

    public FpsSelectPW(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.view_pw_fps_select);
    }

}
