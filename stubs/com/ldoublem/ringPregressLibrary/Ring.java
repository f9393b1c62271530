// Stand-in for ldoublem's RingProgress library (com.ldoublem.ringPregressLibrary.Ring): one ring's
// progress (0 to 100), its labels and its start and end colours.
package com.ldoublem.ringPregressLibrary;

public class Ring {
    public final int progress;
    public final String name;
    public final String value;
    public final int startColor;
    public final int endColor;

    public Ring(int progress, String name, String value, int startColor, int endColor) {
        this.progress = progress;
        this.name = name;
        this.value = value;
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
