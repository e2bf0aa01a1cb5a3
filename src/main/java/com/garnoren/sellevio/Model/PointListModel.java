/*
 * Plain bean for one point entry: a boxed Long id, integer type and position, and string name,
 * progress and speed text, each with a getter and setter.
 */
package com.garnoren.sellevio.Model;

public class PointListModel {
    /**
     * id is a boxed Long, so it is null after the no-arg constructor, and unboxing it into a long
     * then throws NullPointerException.
     */
    private Long id;
    private int pointType;
    private int pointPosition;
    private String pointName;
    /**
     * Progress and speed are held as text rather than numbers; no method here parses or validates
     * them.
     */
    private String pointProgress;
    private String speedString;

    public PointListModel(Long id, int pointType, int pointPosition, String pointName, String pointProgress, String speedString) {
        this.id = id;
        this.pointType = pointType;
        this.pointPosition = pointPosition;
        this.pointName = pointName;
        this.pointProgress = pointProgress;
        this.speedString = speedString;
    }

    public PointListModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPointPosition() {
        return pointPosition;
    }

    public void setPointPosition(int pointPosition) {
        this.pointPosition = pointPosition;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointProgress() {
        return pointProgress;
    }

    public void setPointProgress(String pointProgress) {
        this.pointProgress = pointProgress;
    }

    public String getSpeedString() {
        return speedString;
    }

    public void setSpeedString(String speedString) {
        this.speedString = speedString;
    }
}
