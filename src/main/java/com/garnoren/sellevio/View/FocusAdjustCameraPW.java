/*
 * A BasePopupWindow whose content is the camera focus-adjust layout, inflated from its layout id.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.View;

import com.garnoren.sellevio.R;

import razerdp.basepopup.BasePopupWindow;

public class FocusAdjustCameraPW extends BasePopupWindow {

    public FocusAdjustCameraPW(Context context){
        super(context);
        // The content is set in the constructor, so callers can look up its child views right
        // after construction.
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.popup_win_focus_adjust_camera);
    }
}
