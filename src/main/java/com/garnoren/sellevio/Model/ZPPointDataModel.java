package com.garnoren.sellevio.Model;

/**
 * A point created on the device: index is its row (0 for A), isStartPoint marks the latest one.
 */
public class ZPPointDataModel {
    public int index;
    public boolean isStartPoint;
}
