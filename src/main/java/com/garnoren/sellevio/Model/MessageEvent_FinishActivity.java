package com.garnoren.sellevio.Model;

/**
 * true closes DeviceControlActivity; false sends it back to video mode.
 */
public class MessageEvent_FinishActivity {
    private boolean isFinish;

    public MessageEvent_FinishActivity(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
