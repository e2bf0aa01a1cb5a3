// Stand-in for the RangeSeekBar library (com.jaygoo.widget.OnRangeChangedListener), which no
// registry serves: told when the bar's value changes and when a drag starts and ends.
package com.jaygoo.widget;

public interface OnRangeChangedListener {
    /** leftValue: the thumb's value; rightValue: the top of the range; isFromUser: a drag set it. */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
