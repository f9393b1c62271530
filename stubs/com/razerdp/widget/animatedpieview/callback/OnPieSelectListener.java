// Stand-in for razerdp's AnimatedPieView library: told which slice was touched, and whether it
// now floats up (selected) or down.
package com.razerdp.widget.animatedpieview.callback;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

public interface OnPieSelectListener {
    void onSelectPie(IPieInfo pieInfo, int index, boolean isFloatUp);
}
