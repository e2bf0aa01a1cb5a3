/*
 * Loading popup using the panorama-mode loading layout. Its back-press handler logs the event and
 * returns true, so Back neither dismisses it nor reaches anything else.
 */
package com.garnoren.sellevio.View;

import android.content.Context;
import android.view.View;

import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;

import razerdp.basepopup.BasePopupWindow;

public class SmartDelayLoadingPW extends BasePopupWindow {

    public SmartDelayLoadingPW(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.view_pw_panorama_mode_loading);
    }

    /**
     * Returning true consumes the back press, so the popup stays visible until code dismisses it.
     */
    @Override
    public boolean onBackPressed() {
        LogUtilApp.log("--SmartDelayLoadingPW--onBackPressed");
        return true;
    }
}
