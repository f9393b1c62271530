// Stand-in for the vico chart library (1.x, as the app uses it), core.entry.FloatEntry.
package com.patrykandpatrick.vico.core.entry;

public class FloatEntry implements ChartEntry {
    private final float x;
    private final float y;

    public FloatEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }
}
