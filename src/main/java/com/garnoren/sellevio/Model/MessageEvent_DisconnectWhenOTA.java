/*
 * Event holding an activity tag, a name and an open flag, all set only through its constructors.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_DisconnectWhenOTA {
    private int ActivityTag;
    private String BleName;
    private boolean isOpen;
    public MessageEvent_DisconnectWhenOTA(int ActivityTag,String bleName,boolean isOpen) {
        this.ActivityTag = ActivityTag;
        this.BleName = bleName;
        this.isOpen = isOpen;
    }
    /**
     * Only ActivityTag is set here; BleName stays null and isOpen false.
     */
    public MessageEvent_DisconnectWhenOTA(int ActivityTag) {
        this.ActivityTag = ActivityTag;
    }

    public MessageEvent_DisconnectWhenOTA() {
    }
}
