package com.garnoren.sellevio.Model;

/**
 * A keyframe point that exists on the device, by its index.
 */
public class ZPPointDataModel {
    public int index;
    public boolean isStartPoint;
}
