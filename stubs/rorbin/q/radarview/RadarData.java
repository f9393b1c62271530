// Stand-in for rorbin's RadarView library (rorbin.q.radarview.RadarData): one data set of the
// radar, a value for each vertex, with its colour and value labels.
package rorbin.q.radarview;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class RadarData {
    final List<Float> values;
    List<String> valueTexts = new ArrayList<>();
    boolean valueTextEnabled;
    float valueTextSize = 24;
    int valueTextColor = Color.WHITE;
    int color = Color.BLUE;

    public RadarData(List<Float> values) {
        this.values = values == null ? new ArrayList<Float>() : new ArrayList<>(values);
    }

    public void setValueTexts(List<String> valueTexts) {
        this.valueTexts = valueTexts == null ? new ArrayList<String>() : valueTexts;
    }

    public void setValueTextEnabled(boolean enabled) {
        valueTextEnabled = enabled;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
