/*
 * Builds the usage charts' marker and daily-average threshold line, sizing both from the system
 * display density so dp values become pixels.
 */
package app.shared;

import android.graphics.Color;

import com.patrykandpatrick.vico.core.chart.decoration.ThresholdLine;
import com.patrykandpatrick.vico.core.marker.ChartMarker;

/**
 * The usage charts' marker and their daily-average line.
 */
public class ChartMarkerHelper {

    public static final int MARKER_BACKGROUND = 0xCC333333;
    public static final int AVERAGE_LINE_COLOR = 0xFFFF9800;

    public static ChartMarker createMarker() {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // 12 * density turns 12 dp into pixels; at density 3 that is 36 px.
        return new ChartMarker(Color.WHITE, MARKER_BACKGROUND, 0x1F3D7EFF, 12 * density);
    }

    /**
     * A horizontal line at the day average, labelled "日均".
     */
    public static ThresholdLine createThresholdLine(int dayAverage) {
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        // The line is placed at dayAverage, and its dp sizes are scaled the same way, so 10 dp
        // becomes 30 px at density 3.
        return new ThresholdLine(dayAverage, "日均", AVERAGE_LINE_COLOR, density, 10 * density);
    }
}
