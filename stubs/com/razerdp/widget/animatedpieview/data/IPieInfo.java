// Stand-in for razerdp's AnimatedPieView library (com.razerdp.widget.animatedpieview.data.IPieInfo):
// one slice of the pie.
package com.razerdp.widget.animatedpieview.data;

import android.graphics.Bitmap;

public interface IPieInfo {
    double getValue();

    int getColor();

    String getDesc();

    Bitmap getIcon();
}
