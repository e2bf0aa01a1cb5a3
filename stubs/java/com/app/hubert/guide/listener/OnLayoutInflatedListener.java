// Stand-in for the NewbieGuide library (com.app.hubert.guide.listener.OnLayoutInflatedListener),
// which no registry serves: told when a guide page's layout has been inflated.
package com.app.hubert.guide.listener;

import android.view.View;

import com.app.hubert.guide.core.Controller;

public interface OnLayoutInflatedListener {
    /** view: the page's inflated layout; controller: the guide showing it. */
    void onLayoutInflated(View view, Controller controller);
}
