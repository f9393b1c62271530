/*
 * Lays out a grid where the first headerCount items share rows spanCount items wide, the last
 * header stretches to fill the rest of its row, and every later item takes a full row. Span
 * indexes and group indexes are computed directly from these rules.
 */
package com.pl.getaway.component.fragment.statistics;

import androidx.annotation.Size;
import androidx.recyclerview.widget.GridLayoutManager;

public class UsageStatisticsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public int headerCount = 0;
    // a span count for grouping items
    public int spanCount;

    public UsageStatisticsSpanSizeLookup(@Size(min = 1) int spanCount) {
        this.spanCount = spanCount;
        // Span indexes are not cached, so a later setHeaderCount affects the next layout pass
        // without stale cached values.
        setSpanIndexCacheEnabled(false);
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public int getSpanGroupIndex(int adapterPosition, int spanCount) {
        if (adapterPosition < headerCount) {
            return adapterPosition / spanCount;
        } else {
            // Header rows are rounded up; with 7 headers and a span count of 2 they take 4 groups,
            // so position 7 falls in group 4.
            int groupedInHeaders = (headerCount + spanCount - 1) / spanCount;
            return adapterPosition - headerCount + groupedInHeaders;
        }
    }

    @Override
    public int getSpanIndex(int position, int spanCount) {
        if (position < headerCount) {
            return position % spanCount;
        } else {
            return 0;
        }
    }

    @Override
    public int getSpanSize(int position) {
        // The last header fills the remainder of its row; with spanCount 3 and 7 headers, position
        // 6 has 6 % 3 = 0 and gets a span of 3.
        if (position < headerCount - 1) {
            return 1;
        } else if (position == headerCount - 1) {
            return spanCount - (position % spanCount);
        } else {
            return spanCount;
        }
    }
}
