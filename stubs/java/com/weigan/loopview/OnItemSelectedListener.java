// Stand-in for the LoopView library (com.weigan.loopview.OnItemSelectedListener), which no
// registry serves: told which item the wheel settled on.
package com.weigan.loopview;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
