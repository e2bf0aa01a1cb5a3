/*
 * Event carrying an activity tag, a device name, an open flag, a guide flag and a MAC string, with
 * getters, setters and a toString. Four field-setting constructors cover different subsets in
 * different argument orders. Whatever a constructor omits keeps false, 0 or null.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_RefreshMainPage {
    private int ActivityTag;
    private String BleName;
    private boolean isOpen;
    private boolean isGuide;
    private String mac;
    public MessageEvent_RefreshMainPage() {
    }

    /**
     * Leaves isGuide false and mac null.
     */
    public MessageEvent_RefreshMainPage(int ActivityTag,String bleName,boolean isOpen) {
        this.ActivityTag = ActivityTag;
        this.BleName = bleName;
        this.isOpen = isOpen;
    }

    public MessageEvent_RefreshMainPage(int ActivityTag,String bleName,boolean isOpen,boolean isGuide) {
        this.ActivityTag = ActivityTag;
        this.BleName = bleName;
        this.isOpen = isOpen;
        this.isGuide = isGuide;
    }

    public MessageEvent_RefreshMainPage(int ActivityTag,String bleName,boolean isOpen,boolean isGuide,String mac) {
        this.ActivityTag = ActivityTag;
        this.BleName = bleName;
        this.isOpen = isOpen;
        this.isGuide = isGuide;
        this.mac = mac;
    }

    /**
     * Differs from the (int, String, boolean, boolean) overload only in the type of its fourth
     * argument, so passing a boolean or a String chooses between them at compile time. In this
     * form isGuide stays false.
     */
    public MessageEvent_RefreshMainPage(int ActivityTag,String bleName,boolean isOpen,String mac) {
        this.ActivityTag = ActivityTag;
        this.BleName = bleName;
        this.mac = mac;
        this.isOpen = isOpen;
    }

    public int getActivityTag() {
        return ActivityTag;
    }

    public void setActivityTag(int activityTag) {
        ActivityTag = activityTag;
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

    public String getBleName() {
        return BleName;
    }

    public void setBleName(String bleName) {
        BleName = bleName;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // BleName and mac are printed inside quotes, so an unset value appears as 'null'.
        return "MessageEvent_RefreshMainPage{" +
                "ActivityTag=" + ActivityTag +
                ", BleName='" + BleName + '\'' +
                ", isOpen=" + isOpen +
                ", isGuide=" + isGuide +
                ", mac='" + mac + '\'' +
                '}';
    }
}
