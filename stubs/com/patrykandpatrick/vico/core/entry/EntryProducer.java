// Stand-in for the vico chart library (1.x, as the app uses it), core.entry.ChartEntryModelProducer: holds the chart's series.
package com.patrykandpatrick.vico.core.entry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class EntryProducer {
    private final List<List<ChartEntry>> entries = new ArrayList<>();

    public EntryProducer(List<? extends List> entryCollections, Executor backgroundExecutor, ChartDataSet diffProcessor) {
        setEntries(entryCollections);
    }

    /** Each element is one series, a list of ChartEntry. */
    public void setEntries(List<? extends List> entryCollections) {
        entries.clear();
        if (entryCollections != null) {
            for (List<?> series : entryCollections) {
                List<ChartEntry> copy = new ArrayList<>();
                if (series != null) {
                    for (Object entry : series) {
                        copy.add((ChartEntry) entry);
                    }
                }
                entries.add(copy);
            }
        }
    }

    public List<List<ChartEntry>> getEntries() {
        return entries;
    }
}
