/*
 * Plain bean for one key point: integer type and tag, plus position and speed stored as strings.
 * The no-arg constructor leaves everything at 0 or null, and the full constructor sets all four
 * fields.
 */
package com.garnoren.sellevio.Model;

public class SlideKeyPointListData {

    private int pointType;
    private int pointTag;
    /**
     * Position and speed are stored as text; no method here converts or checks them.
     */
    private String pointPosition;
    private String pointSpeed;

    public SlideKeyPointListData() {
    }

    public SlideKeyPointListData(int pointType, int pointTag, String pointPosition, String pointSpeed) {
        this.pointType = pointType;
        this.pointTag = pointTag;
        this.pointPosition = pointPosition;
        this.pointSpeed = pointSpeed;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public int getPointTag() {
        return pointTag;
    }

    public void setPointTag(int pointTag) {
        this.pointTag = pointTag;
    }

    public String getPointPosition() {
        return pointPosition;
    }

    public void setPointPosition(String pointPosition) {
        this.pointPosition = pointPosition;
    }

    public String getPointSpeed() {
        return pointSpeed;
    }

    public void setPointSpeed(String pointSpeed) {
        this.pointSpeed = pointSpeed;
    }
}
