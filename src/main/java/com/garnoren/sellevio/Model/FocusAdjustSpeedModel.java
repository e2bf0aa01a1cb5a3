/*
 * Mutable holder with public fields for one named speed setting: speedProgress starts at 50,
 * isOriginalColor at true, and isPoint and isEnable at false.
 */
package com.garnoren.sellevio.Model;

public class FocusAdjustSpeedModel {
    public String name;
    public int speedProgress = 50;
    public boolean isPoint = false;
    public boolean isOriginalColor = true;
    public boolean isEnable = false;

    @Override
    public String toString() {
        return "FocusAdjustModel{" +
                "name='" + name + '\'' +
                ", speedProgress=" + speedProgress +
                ", isPoint=" + isPoint +
                ", isOriginalColor=" + isOriginalColor +
                '}';
    }
}
