package com.sellevio.sdk.model;

import java.io.Serializable;

/**
 * @name model
 */
public class ZPPointModel implements Serializable {

    //region 基础属性
    public int pointSpeed;
    /**
     * pointStep is held as a String, while speed, index, flag and device type are int.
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
}
