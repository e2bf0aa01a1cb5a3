/*
 * Popup window that shows the rocker guidance page layout as its content, set right after the base
 * constructor runs.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.View;

import com.garnoren.sellevio.R;

import razerdp.basepopup.BasePopupWindow;

public class GuiDeRockerWP extends BasePopupWindow {

    public GuiDeRockerWP(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.view_guidance_page4);
    }
}
