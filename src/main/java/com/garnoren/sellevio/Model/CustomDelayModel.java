/*
 * Plain bean for one saved row of custom delay settings, with a getter and setter per column, read
 * and written through CustomDelayModelDao. One class serves three modes, so fields that one mode
 * does not use keep their defaults (0, false or null) in that mode's row.
 */
package com.garnoren.sellevio.Model;

/**
 * Saved settings of the custom timelapse, stop motion and camera modes, one row of
 * CUSTOM_DELAY_MODEL each; modelType tells them apart (1 custom delay, 2 stop motion, 3 camera).
 */
public class CustomDelayModel {
    /**
     * Null until the row is inserted; the DAO writes the generated key back.
     */
    private Long id;
    /**
     * An int kept as given and separate from modelType; this class does not check either value.
     */
    private int type;
    private int modelType;
    /**
     * Ties the saved settings to one device, so a caller looking up settings needs both this and
     * modelType.
     */
    private String deviceMac;
    /**
     * Counts and frame rate are kept as the text shown in their fields.
     */
    private String pcs;
    /**
     * Text, like pcs, so a caller doing arithmetic must parse it and handle an empty or
     * non-numeric value.
     */
    private String fps;
    /**
     * A double, unlike the int waitTime, so fractional values survive a save and reload.
     */
    private double playTime;
    private int waitTime;
    /**
     * Index of the frame rate in the FPS wheel.
     */
    private int fpsPosition;
    /**
     * Both exposure times are text and are stored without checks.
     */
    private String exposureTime;
    private String noiseExposureTime;
    /**
     * Stored next to noiseExposureTime; this class does not tie the two together, so a caller must
     * keep them consistent.
     */
    private boolean noiseExposureStatus;
    /**
     * Text, like the other times, not a number of a fixed unit.
     */
    private String intervalTime;
    /**
     * Frames skipped in stop motion.
     */
    private String goPcs;

    /**
     * Takes every field in declaration order; a null id makes insert generate the key.
     */
    public CustomDelayModel(Long id, int type, int modelType, String deviceMac, String pcs, String fps, double playTime, int waitTime, int fpsPosition, String exposureTime, String noiseExposureTime, boolean noiseExposureStatus, String intervalTime, String goPcs) {
        this.id = id;
        this.type = type;
        this.modelType = modelType;
        this.deviceMac = deviceMac;
        this.pcs = pcs;
        this.fps = fps;
        this.playTime = playTime;
        this.waitTime = waitTime;
        this.fpsPosition = fpsPosition;
        this.exposureTime = exposureTime;
        this.noiseExposureTime = noiseExposureTime;
        this.noiseExposureStatus = noiseExposureStatus;
        this.intervalTime = intervalTime;
        this.goPcs = goPcs;
    }

    /**
     * Gives modelType 0, which is none of the three mode values, so set it before saving.
     */
    public CustomDelayModel() {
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

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getPcs() {
        return pcs;
    }

    public void setPcs(String pcs) {
        this.pcs = pcs;
    }

    public String getFps() {
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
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

    public int getFpsPosition() {
        return fpsPosition;
    }

    public void setFpsPosition(int fpsPosition) {
        this.fpsPosition = fpsPosition;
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

    /**
     * A boolean getter named get rather than is, the form the DAO calls.
     */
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

    public String getGoPcs() {
        return goPcs;
    }

    public void setGoPcs(String goPcs) {
        this.goPcs = goPcs;
    }
}
