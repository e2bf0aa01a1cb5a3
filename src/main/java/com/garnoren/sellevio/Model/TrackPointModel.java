package com.garnoren.sellevio.Model;

/**
 * One row of the video mode's point list (A to F): isLight marks a created point, isCheck the
 * current one.
 */
public class TrackPointModel {
    public String pointLetter;
    public boolean isLight;
    public boolean isCheck;
}
