// Stand-in for the vico chart library (1.x, as the app uses it), views.chart.ChartView: a column
// chart of the producer's series (stacked or side by side), with start-axis labels and guidelines,
// bottom labels, decorations, and a marker over the selected column. No zoom, scroll or animation.
package com.patrykandpatrick.vico.views.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.patrykandpatrick.vico.core.axis.BottomAxis;
import com.patrykandpatrick.vico.core.axis.StartAxis;
import com.patrykandpatrick.vico.core.chart.CartesianChart;
import com.patrykandpatrick.vico.core.chart.ChartContext;
import com.patrykandpatrick.vico.core.chart.ChartRange;
import com.patrykandpatrick.vico.core.chart.HorizontalLayout;
import com.patrykandpatrick.vico.core.chart.decoration.Decoration;
import com.patrykandpatrick.vico.core.entry.ChartEntry;
import com.patrykandpatrick.vico.core.entry.EntryProducer;
import com.patrykandpatrick.vico.core.marker.ChartClickListener;
import com.patrykandpatrick.vico.core.marker.ChartMarker;
import com.patrykandpatrick.vico.core.marker.ChartSelection;
import com.patrykandpatrick.vico.core.scroll.ChartScrollSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

public class ChartView extends View {

    /**
     * In this stub, bar and marker colours come from this fixed palette by series index, wrapping
     * after four series; vico takes them from the chart's column components instead.
     */
    private static final int[] SERIES_COLORS = {0xFF3D7EFF, 0xFFB3C8F5, 0xFFFFA726, 0xFF9E9E9E};

    private final CartesianChart chart = new CartesianChart();
    private final BottomAxis bottomAxis = new BottomAxis();
    private final StartAxis startAxis = new StartAxis();
    private EntryProducer entryProducer;
    private HorizontalLayout horizontalLayout = HorizontalLayout.Segmented.INSTANCE;
    private ChartScrollSpec<?> chartScrollSpec;
    private boolean zoomEnabled = true;
    private ChartMarker marker;
    private boolean selectMarkOnlyOnTap;
    private ChartClickListener chartClickListener;
    private Float selectedX;
    private Float touchX;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint();
    private final RectF plot = new RectF();
    private final ChartContext chartContext = new ChartContext() {
        @Override
        public float getDensity() {
            return getResources().getDisplayMetrics().density;
        }
    };

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        labelPaint.setColor(Color.GRAY);
        labelPaint.setTextSize(10 * density);
        guidePaint.setColor(0x22000000);
        guidePaint.setStrokeWidth(density);
    }

    public void setEntryProducer(EntryProducer entryProducer) {
        this.entryProducer = entryProducer;
        invalidate();
    }

    public EntryProducer getEntryProducer() {
        return entryProducer;
    }

    public CartesianChart getChart() {
        return chart;
    }

    public BottomAxis getBottomAxis() {
        return bottomAxis;
    }

    public StartAxis getStartAxis() {
        return startAxis;
    }

    /**
     * The flag is stored but never read in this stub, so nothing ever zooms, unlike vico, where it
     * turns pinch-to-zoom on.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * The spec is stored but never read in this stub: the chart never scrolls, auto-scrolls or
     * takes an initial scroll position, whereas vico does all three when its spec enables them.
     */
    public void setChartScrollSpec(ChartScrollSpec<?> chartScrollSpec) {
        this.chartScrollSpec = chartScrollSpec;
    }

    public void setHorizontalLayout(HorizontalLayout horizontalLayout) {
        if (horizontalLayout != null) {
            this.horizontalLayout = horizontalLayout;
            invalidate();
        }
    }

    public void setMarker(ChartMarker marker) {
        this.marker = marker;
        invalidate();
    }

    public void setSelectMarkOnlyOnTap(boolean selectMarkOnlyOnTap) {
        this.selectMarkOnlyOnTap = selectMarkOnlyOnTap;
    }

    public void setChartClickListener(ChartClickListener chartClickListener) {
        this.chartClickListener = chartClickListener;
    }

    /** The x whose column is marked; null marks none. */
    public void setSelectedX(Float selectedX) {
        this.selectedX = selectedX;
        invalidate();
    }

    public Float getSelectedX() {
        return selectedX;
    }

    /** Hides the marker shown while touching. */
    public void hideMarker() {
        touchX = null;
        invalidate();
    }

    // ---- model ----

    private List<List<ChartEntry>> series() {
        return entryProducer != null ? entryProducer.getEntries() : Collections.<List<ChartEntry>>emptyList();
    }

    /** The distinct x values of all series, in order. */
    public List<Float> xValues() {
        TreeSet<Float> xs = new TreeSet<>();
        for (List<ChartEntry> s : series()) {
            for (ChartEntry e : s) {
                if (e != null) xs.add(e.getX());
            }
        }
        ChartRange range = chart.getAxisValuesOverrider();
        List<Float> out = new ArrayList<>();
        for (Float x : xs) {
            if (range != null && ((range.minX != null && x < range.minX) || (range.maxX != null && x > range.maxX))) {
                continue;
            }
            out.add(x);
        }
        return out;
    }

    public float minY() {
        ChartRange range = chart.getAxisValuesOverrider();
        return range != null && range.minY != null ? range.minY : 0f;
    }

    public float maxY() {
        ChartRange range = chart.getAxisValuesOverrider();
        float max;
        if (range != null && range.maxY != null) {
            max = range.maxY;
        } else {
            max = 0f;
            for (Float x : xValues()) {
                float sum = 0f;
                for (ChartSelection.EntryModel m : entriesAt(x)) {
                    float y = m.getEntry().getY();
                    if (chart.getMergeMode() == CartesianChart.MergeMode.Stack) {
                        sum += y;
                    } else {
                        sum = Math.max(sum, y);
                    }
                }
                max = Math.max(max, sum);
            }
        }
        return max > minY() ? max : minY() + 1f;
    }

    /** The entries of every series at x, in series order. */
    public List<ChartSelection.EntryModel> entriesAt(float x) {
        List<ChartSelection.EntryModel> out = new ArrayList<>();
        List<List<ChartEntry>> all = series();
        for (int s = 0; s < all.size(); s++) {
            List<ChartEntry> list = all.get(s);
            for (int i = 0; i < list.size(); i++) {
                ChartEntry e = list.get(i);
                if (e != null && e.getX() == x) {
                    out.add(new ChartSelection.EntryModel(e, i, s, SERIES_COLORS[s % SERIES_COLORS.length]));
                }
            }
        }
        return out;
    }

    // ---- layout ----

    private void layoutPlot(float minY, float maxY, int steps) {
        float density = getResources().getDisplayMetrics().density;
        float labelWidth = 0f;
        for (int i = 0; i <= steps; i++) {
            float v = minY + (maxY - minY) * i / steps;
            labelWidth = Math.max(labelWidth, labelPaint.measureText(startAxis.format(v, chartContext).toString()));
        }
        plot.set(getPaddingLeft() + labelWidth + 6 * density, getPaddingTop() + labelPaint.getTextSize(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - labelPaint.getTextSize() - 6 * density);
        if (horizontalLayout instanceof HorizontalLayout.FullWidth) {
            HorizontalLayout.FullWidth full = (HorizontalLayout.FullWidth) horizontalLayout;
            plot.left += full.startPadding;
            plot.right -= full.endPadding;
        }
    }

    private float columnWidth(int count) {
        return count > 0 ? plot.width() / count : plot.width();
    }

    /** The column index under a view x, or -1. */
    public int columnAt(float viewX, int count) {
        if (count == 0 || viewX < plot.left || viewX > plot.right) return -1;
        return Math.min(count - 1, (int) ((viewX - plot.left) / columnWidth(count)));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Float> xs = xValues();
        float minY = minY();
        float maxY = maxY();
        int steps = Math.max(1, startAxis.getItemPlacer().getStepCount());
        layoutPlot(minY, maxY, steps);
        if (plot.width() <= 0 || plot.height() <= 0) return;

        // start axis labels and guidelines
        for (int i = 0; i <= steps; i++) {
            float v = minY + (maxY - minY) * i / steps;
            float y = yOf(v, minY, maxY);
            if (startAxis.getGuideline() != null) {
                canvas.drawLine(plot.left, y, plot.right, y, guidePaint);
            }
            String label = startAxis.format(v, chartContext).toString();
            canvas.drawText(label, plot.left - labelPaint.measureText(label) - 4, y + labelPaint.getTextSize() / 3, labelPaint);
        }

        float colWidth = columnWidth(xs.size());
        int seriesCount = Math.max(1, series().size());
        Float marked = touchX != null ? touchX : selectedX;
        // Columns here are laid out one per distinct x, with no gaps. For example, x values 1, 2
        // and 5 give three adjacent columns, whereas vico spaces entries by their x step and would
        // leave empty slots at 3 and 4.
        for (int k = 0; k < xs.size(); k++) {
            float x = xs.get(k);
            float left = plot.left + k * colWidth;
            if (marked != null && marked == x && marker != null) {
                canvas.drawRect(left, plot.top, left + colWidth, plot.bottom, marker.indicatorPaint);
            }
            // In this stub, bars fill a fixed 60% of their column, centred, whatever the width;
            // vico sizes columns by their thickness and spacing in dp.
            float barLeft = left + colWidth * 0.2f;
            float barWidth = colWidth * 0.6f;
            float stackBase = minY;
            for (ChartSelection.EntryModel m : entriesAt(x)) {
                float y = m.getEntry().getY();
                barPaint.setColor(m.getColor());
                if (chart.getMergeMode() == CartesianChart.MergeMode.Stack) {
                    canvas.drawRect(barLeft, yOf(stackBase + y, minY, maxY), barLeft + barWidth, yOf(stackBase, minY, maxY), barPaint);
                    stackBase += y;
                } else {
                    float w = barWidth / seriesCount;
                    float l = barLeft + w * m.getSeriesIndex();
                    canvas.drawRect(l, yOf(y, minY, maxY), l + w, plot.bottom, barPaint);
                }
            }
            int spacing = bottomAxis.getItemPlacer().spacing;
            int offset = bottomAxis.getItemPlacer().offset;
            if (k >= offset && (k - offset) % spacing == 0) {
                String label = bottomAxis.format(x, chartContext).toString();
                canvas.drawText(label, left + (colWidth - labelPaint.measureText(label)) / 2,
                        plot.bottom + labelPaint.getTextSize() + 4, labelPaint);
            }
        }

        for (Decoration decoration : chart.getDecorations()) {
            decoration.draw(canvas, plot, minY, maxY);
        }

        if (marked != null && marker != null && marker.getLabelFormatter() != null) {
            int k = xs.indexOf(marked);
            if (k >= 0) {
                drawMarker(canvas, marker.getLabelFormatter().getLabel(entriesAt(marked)).toString(), plot.left + (k + 0.5f) * colWidth);
            }
        }
    }

    private void drawMarker(Canvas canvas, String text, float centerX) {
        if (text.isEmpty()) return;
        String[] lines = text.split("\n");
        float lineHeight = marker.textPaint.getTextSize() * 1.2f;
        float width = 0f;
        for (String line : lines) width = Math.max(width, marker.textPaint.measureText(line));
        float pad = marker.textPaint.getTextSize() / 3;
        float left = Math.max(plot.left, Math.min(centerX - width / 2 - pad, plot.right - width - 2 * pad));
        RectF box = new RectF(left, plot.top, left + width + 2 * pad, plot.top + lines.length * lineHeight + 2 * pad);
        canvas.drawRoundRect(box, pad, pad, marker.backgroundPaint);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], box.left + pad, box.top + pad + (i + 0.8f) * lineHeight, marker.textPaint);
        }
    }

    private float yOf(float value, float minY, float maxY) {
        float clamped = Math.max(minY, Math.min(maxY, value));
        return plot.bottom - (clamped - minY) / (maxY - minY) * plot.height();
    }

    // ---- touch ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Float> xs = xValues();
        int k = columnAt(event.getX(), xs.size());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (!selectMarkOnlyOnTap) {
                    touchX = k >= 0 ? xs.get(k) : null;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                touchX = null;
                Float x = k >= 0 ? xs.get(k) : null;
                if (selectMarkOnlyOnTap) {
                    selectedX = x;
                }
                invalidate();
                if (chartClickListener != null) {
                    List<ChartSelection.EntryModel> models = x != null ? entriesAt(x) : new ArrayList<ChartSelection.EntryModel>();
                    chartClickListener.onChartClick(x != null ? new ChartSelection(x, models) : null, models);
                }
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                hideMarker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
