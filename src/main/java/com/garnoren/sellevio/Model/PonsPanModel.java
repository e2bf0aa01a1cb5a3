/*
 * Plain bean holding an id plus ten settings (four ints, five strings and one boolean) that
 * describe one setup, including exposure, noise-exposure, wait and interval timing. It is built
 * either empty or with every field at once, read and changed through getter and setter pairs, and
 * printed in full by toString.
 */
package com.garnoren.sellevio.Model;

public class PonsPanModel {
    /**
     * The boxed Long id is null after the no-arg constructor, and unboxing it into a long would
     * throw NullPointerException.
     */
    private Long id;
    private int comsIndex;
    private int ratioIndex;
    private int lensFocal;
    /**
     * exposureTime, noiseExposureTime, pcsHorizontal, pcsVertical and intervalTime are held as
     * strings; no method here parses or checks them.
     */
    private String exposureTime;
    private String noiseExposureTime;
    private boolean noiseExposureStatus;
    private int waitTime;
    private String pcsHorizontal;
    private String pcsVertical;
    private String intervalTime;
    /**
     * Sets intervalTime to an empty string but leaves the other four strings null. On such an
     * instance, exposureTime.length() throws NullPointerException, while intervalTime.length()
     * returns 0.
     */
    public PonsPanModel(){
        intervalTime = "";
    }
    /**
     * Assigns every field, so a null intervalTime passed here replaces the empty-string default
     * that the no-arg constructor gives.
     */
    public PonsPanModel(Long id,int comsIndex, int ratioIndex, int lensFocal, String exposureTime, String noiseExposureTime, boolean noiseExposureStatus,
                        int waitTime, String pcsHorizontal, String pcsVertical, String intervalTime) {
        this.id = id;
        this.comsIndex = comsIndex;
        this.ratioIndex = ratioIndex;
        this.lensFocal = lensFocal;
        this.exposureTime = exposureTime;
        this.noiseExposureTime = noiseExposureTime;
        this.noiseExposureStatus = noiseExposureStatus;
        this.waitTime = waitTime;
        this.pcsHorizontal = pcsHorizontal;
        this.pcsVertical = pcsVertical;
        this.intervalTime = intervalTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getComsIndex() {
        return comsIndex;
    }

    public void setComsIndex(int comsIndex) {
        this.comsIndex = comsIndex;
    }

    public int getRatioIndex() {
        return ratioIndex;
    }

    public void setRatioIndex(int ratioIndex) {
        this.ratioIndex = ratioIndex;
    }

    public int getLensFocal() {
        return lensFocal;
    }

    public void setLensFocal(int lensFocal) {
        this.lensFocal = lensFocal;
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
     * Returns the primitive boolean, which is false on an instance built with the no-arg
     * constructor.
     */
    public boolean getNoiseExposureStatus() {
        return noiseExposureStatus;
    }

    public void setNoiseExposureStatus(boolean noiseExposureStatus) {
        this.noiseExposureStatus = noiseExposureStatus;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public String getPcsHorizontal() {
        return pcsHorizontal;
    }

    public void setPcsHorizontal(String pcsHorizontal) {
        this.pcsHorizontal = pcsHorizontal;
    }

    public String getPcsVertical() {
        return pcsVertical;
    }

    public void setPcsVertical(String pcsVertical) {
        this.pcsVertical = pcsVertical;
    }

    public String getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(String intervalTime) {
        this.intervalTime = intervalTime;
    }

    @Override
    public String toString() {
        // Strings appear in single quotes, so a no-arg instance prints intervalTime as '' and the
        // other strings as 'null'.
        return "PonsPanModel{" +
                "id=" + id +
                ", comsIndex=" + comsIndex +
                ", ratioIndex=" + ratioIndex +
                ", lensFocal=" + lensFocal +
                ", exposureTime='" + exposureTime + '\'' +
                ", noiseExposureTime='" + noiseExposureTime + '\'' +
                ", noiseExposureStatus=" + noiseExposureStatus +
                ", waitTime=" + waitTime +
                ", pcsHorizontal='" + pcsHorizontal + '\'' +
                ", pcsVertical='" + pcsVertical + '\'' +
                ", intervalTime='" + intervalTime + '\'' +
                '}';
    }
}
