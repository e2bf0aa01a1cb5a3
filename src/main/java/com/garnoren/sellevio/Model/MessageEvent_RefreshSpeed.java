/*
 * Event carrying a speed value and a flag telling whether it came from video mode; both are plain
 * mutable fields.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_RefreshSpeed {
    private boolean isFromVideoMode;
    private int speedValue;

    public MessageEvent_RefreshSpeed() {
    }

    /**
     * The single-int form leaves isFromVideoMode false, so it reads the same as an explicit false.
     */
    public MessageEvent_RefreshSpeed(int speedValue) {
        this.speedValue = speedValue;
    }

    public MessageEvent_RefreshSpeed(boolean isFromVideoMode, int speedValue) {
        this.isFromVideoMode = isFromVideoMode;
        this.speedValue = speedValue;
    }

    public boolean isFromVideoMode() {
        return isFromVideoMode;
    }

    public void setFromVideoMode(boolean fromVideoMode) {
        isFromVideoMode = fromVideoMode;
    }

    public int getSpeedValue() {
        return speedValue;
    }

    public void setSpeedValue(int speedValue) {
        this.speedValue = speedValue;
    }
}
