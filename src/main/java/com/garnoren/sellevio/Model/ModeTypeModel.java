package com.garnoren.sellevio.Model;

/**
 * Both public flags start false, and there are no accessors.
 */
public class ModeTypeModel {
    //to make
    public boolean toMake;
    //to start make
    public boolean toStart;
}
