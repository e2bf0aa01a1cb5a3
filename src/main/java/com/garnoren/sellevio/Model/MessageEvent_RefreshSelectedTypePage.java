/*
 * Event wrapping a single refresh flag; the no-arg constructor leaves it false until setRefresh is
 * called.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_RefreshSelectedTypePage {
    private boolean Refresh;

    public MessageEvent_RefreshSelectedTypePage() {
    }

    public MessageEvent_RefreshSelectedTypePage(boolean refresh) {
        this.Refresh = refresh;
    }

    public boolean isRefresh() {
        return Refresh;
    }

    public void setRefresh(boolean refresh) {
        Refresh = refresh;
    }
}
