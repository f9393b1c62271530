// Stand-in for the vico chart library (1.x, as the app uses it), core.marker.Marker's target: the entries picked at one x.
package com.patrykandpatrick.vico.core.marker;

import com.patrykandpatrick.vico.core.entry.ChartEntry;

import java.util.List;

public class ChartSelection {
    public final float x;
    public final List<EntryModel> entries;

    public ChartSelection(float x, List<EntryModel> entries) {
        this.x = x;
        this.entries = entries;
    }

    /**
     * Unlike vico's Marker.EntryModel, this stub stores no on-screen location and adds a series
     * index.
     */
    public static class EntryModel {
        private final ChartEntry entry;
        private final int index;
        private final int seriesIndex;
        private final int color;

        public EntryModel(ChartEntry entry, int index, int seriesIndex, int color) {
            this.entry = entry;
            this.index = index;
            this.seriesIndex = seriesIndex;
            this.color = color;
        }

        public ChartEntry getEntry() {
            return entry;
        }

        public int getIndex() {
            return index;
        }

        public int getSeriesIndex() {
            return seriesIndex;
        }

        public int getColor() {
            return color;
        }
    }
}
