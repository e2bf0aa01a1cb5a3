/*
 * Describes one stored point, the element type of the list that ReadPointsCallback delivers.
 * Speed, index, flag and device type are ints while the step is a String, and every field is
 * public besides the partial accessors.
 */
package com.sellevio.sdk.model;

import java.io.Serializable;

/**
 * @name model
 */
public class ZPPointModel implements Serializable {

    //region 基础属性
    public int pointSpeed;
    /**
     * Kept as a String, so callers must parse it before doing arithmetic.
     */
    public String pointStep;
    public int pointIndex;
    public int pointFlag;
    public int pointDevType;
    //endregion

    @Override
    public String toString() {
        return "ZPPointModel{" +
                "pointSpeed=" + pointSpeed +
                ", pointStep='" + pointStep + '\'' +
                ", pointIndex=" + pointIndex +
                ", pointFlag=" + pointFlag +
                ", pointDevType=" + pointDevType +
                '}';
    }

    public int getPointSpeed() {
        return pointSpeed;
    }

    public void setPointSpeed(int pointSpeed) {
        this.pointSpeed = pointSpeed;
    }

    public String getPointStep() {
        return pointStep;
    }

    public void setPointStep(String pointStep) {
        this.pointStep = pointStep;
    }

    /**
     * Index and flag have setters but no getters; read them through the public fields.
     */
    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public void setPointFlag(int pointFlag) {
        this.pointFlag = pointFlag;
    }
}
