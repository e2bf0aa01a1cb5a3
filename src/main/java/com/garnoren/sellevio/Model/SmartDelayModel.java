/*
 * Plain bean for the saved smart timelapse settings, with one getter and setter per column, read
 * and written through SmartDelayModelDao. Unlike CustomDelayModel, the frame count pcs is an int,
 * while exposure and interval times stay text.
 */
package com.garnoren.sellevio.Model;

/**
 * Saved smart timelapse settings, one row of SMART_DELAY_MODEL. The field order is the column
 * order of SmartDelayModelDao.
 */
public class SmartDelayModel {
    /**
     * Null until the row is inserted; the DAO writes the generated key back.
     */
    private Long id;
    /**
     * Kept as given; this class checks no value.
     */
    private int type;
    /**
     * Links the settings to one device.
     */
    private String deviceMac;
    /**
     * An int here, so it can be used in arithmetic without parsing, unlike the text pcs of
     * CustomDelayModel.
     */
    private int pcs;
    private double playTime;
    /**
     * Whole number only, while playTime keeps fractions.
     */
    private int waitTime;
    /**
     * Times are kept as the text the user entered.
     */
    private String exposureTime;
    private String noiseExposureTime;
    private boolean noiseExposureStatus;
    /**
     * Text, so a caller must parse it before using it as a number.
     */
    private String intervalTime;
    /**
     * Stored as given; no range is enforced here.
     */
    private int speed;
    /**
     * Three separate ints saved as given; this class does not check that they agree with each
     * other.
     */
    private int scenePosition;
    private int scenePositionX;
    private int scenePositionY;

    /**
     * Parameters follow the same order as the fields and so the columns; adding a column means
     * adding it at the same place in the field list, this constructor and the DAO.
     */
    public SmartDelayModel(Long id, int type, String deviceMac, int pcs, double playTime, int waitTime, String exposureTime, String noiseExposureTime, boolean noiseExposureStatus, String intervalTime, int speed, int scenePosition, int scenePositionX, int scenePositionY) {
        this.id = id;
        this.type = type;
        this.deviceMac = deviceMac;
        this.pcs = pcs;
        this.playTime = playTime;
        this.waitTime = waitTime;
        this.exposureTime = exposureTime;
        this.noiseExposureTime = noiseExposureTime;
        this.noiseExposureStatus = noiseExposureStatus;
        this.intervalTime = intervalTime;
        this.speed = speed;
        this.scenePosition = scenePosition;
        this.scenePositionX = scenePositionX;
        this.scenePositionY = scenePositionY;
    }

    /**
     * Leaves id null, so a row built this way and filled by the setters gets a new key on insert.
     */
    public SmartDelayModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getPcs() {
        return pcs;
    }

    public void setPcs(int pcs) {
        this.pcs = pcs;
    }

    public double getPlayTime() {
        return playTime;
    }

    public void setPlayTime(double playTime) {
        this.playTime = playTime;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public String getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public String getNoiseExposureTime() {
        return noiseExposureTime;
    }

    public void setNoiseExposureTime(String noiseExposureTime) {
        this.noiseExposureTime = noiseExposureTime;
    }

    public boolean getNoiseExposureStatus() {
        return noiseExposureStatus;
    }

    public void setNoiseExposureStatus(boolean noiseExposureStatus) {
        this.noiseExposureStatus = noiseExposureStatus;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getScenePosition() {
        return scenePosition;
    }

    public void setScenePosition(int scenePosition) {
        this.scenePosition = scenePosition;
    }

    public int getScenePositionX() {
        return scenePositionX;
    }

    public void setScenePositionX(int scenePositionX) {
        this.scenePositionX = scenePositionX;
    }

    public int getScenePositionY() {
        return scenePositionY;
    }

    public void setScenePositionY(int scenePositionY) {
        this.scenePositionY = scenePositionY;
    }
}
