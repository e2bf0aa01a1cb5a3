/*
 * Event with an open flag, a guide flag and a pointSize value. The five constructors set different
 * subsets, and any field a constructor skips keeps its default of false or 0.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_OpenMenu {
    private boolean isOpen;
    private boolean isGuide;
    private int pointSize;

    public MessageEvent_OpenMenu() {
    }

    public MessageEvent_OpenMenu(boolean isOpen, int pointSize) {
        this.isOpen = isOpen;
        this.pointSize = pointSize;
    }

    public MessageEvent_OpenMenu(boolean isOpen, int pointSize, boolean isGuide) {
        this.isOpen = isOpen;
        this.pointSize = pointSize;
        this.isGuide = isGuide;
    }

    /**
     * This form, like the single-flag form, leaves pointSize at 0, so a receiver cannot tell it
     * apart from an explicit 0.
     */
    public MessageEvent_OpenMenu(boolean isOpen, boolean isGuide) {
        this.isOpen = isOpen;
        this.isGuide = isGuide;
    }

    public MessageEvent_OpenMenu(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public int getPointSize() {
        return pointSize;
    }

    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isGuide() {
        return isGuide;
    }

    public void setGuide(boolean guide) {
        isGuide = guide;
    }
}
