// Stand-in for razerdp's AnimatedPieView library (com.razerdp.widget.animatedpieview.data.SimplePieInfo):
// a slice with its value, colour, description and an optional icon.
package com.razerdp.widget.animatedpieview.data;

import android.graphics.Bitmap;

public class SimplePieInfo implements IPieInfo {
    private final double value;
    private final int color;
    private final String desc;
    private Bitmap icon;
    private int iconWidth;
    private int iconHeight;

    public SimplePieInfo(double value, int color, String desc) {
        this.value = value;
        this.color = color;
        this.desc = desc;
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Bitmap getIcon() {
        return icon;
    }

    public SimplePieInfo setIcon(Bitmap icon) {
        this.icon = icon;
        return this;
    }

    public SimplePieInfo setIconWidth(float iconWidth) {
        this.iconWidth = (int) iconWidth;
        return this;
    }

    public SimplePieInfo setIconHeight(float iconHeight) {
        this.iconHeight = (int) iconHeight;
        return this;
    }

    public int getIconWidth() {
        return iconWidth;
    }

    public int getIconHeight() {
        return iconHeight;
    }
}
