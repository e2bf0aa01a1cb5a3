// Stand-in for the RecyclerView layout-manager library (com.leochuan.CenterSnapHelper), which no
// registry serves: after a scroll or fling the item nearest the centre is brought to the centre
// (androidx's LinearSnapHelper does exactly that with ScaleLayoutManager's centred padding).
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
