/*
 * Line-chart card plotting one count per label from an ordered map, at x positions 0, 1, 2 in
 * insertion order. Callers set the map, the visible width, the axis name and the label size, then
 * call refreshChart, which builds the chart data and fixes the viewport on the latest
 * viewPortWidth positions. setCurrentDate selects a point and scrolls to it, while
 * ValueTouchListener turns taps into TrendSelectListener callbacks; both share selectedIndex, so
 * the same index is not reported twice.
 */
package com.pl.getaway.component.fragment.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.animation.ChartAnimationListener;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.PointValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class JobTrendStatisticsCardOnTop extends AbsFrameLayoutCard {

    /**
     * Label to count in display order; null counts plot as 0.
     */
    public LinkedHashMap<String, Integer> dayCounts;
    public TextView titleView;
    public LineChartView chart;
    public LineChartData lineData;
    /**
     * Largest count from the last getData run; sets the y-axis range and the viewport top.
     */
    public int maxValue = 0;
    public int dayCount = 0;
    /**
     * Number of x units shown at once; must be set before refreshChart.
     */
    public int viewPortWidth;
    /**
     * Index of the point last selected, either by setCurrentDate or by a tap.
     */
    public int selectedIndex;
    public String yLabelName;
    public int labelSize;
    public TrendSelectListener trendSelectCallback;

    public JobTrendStatisticsCardOnTop(Context context) {
        super(context);
        initView();
    }

    public JobTrendStatisticsCardOnTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public JobTrendStatisticsCardOnTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void refresh() {

    }

    public final void initView() {
        LayoutInflater.from(context).inflate(R.layout.card_trend_statistics, this);
        chart = findViewById(R.id.chart);
        titleView = findViewById(R.id.trend_title);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setDate(LinkedHashMap<String, Integer> dateCounts) {
        this.dayCounts = dateCounts;
    }

    /**
     * Rebuilds the line from dayCounts, recomputing maxValue and dayCount as it goes, and hands
     * the result to the chart; refreshChart reads both values afterwards.
     */
    private void getData() {
        maxValue = 0;
        // 数据
        List<Line> lines = new ArrayList<Line>();
        List<PointValue> points = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        int index = 0;
        dayCount = dayCounts.size();
        LinkedHashMap<String, Integer> cases = dayCounts;
        for (String s : cases.keySet()) {
            int count = 0;
            if (cases.get(s) != null){
                count = cases.get(s);
            }
            PointValue dataPoint = new PointValue(index, count);
            points.add(dataPoint);
            if (maxValue  < count) {
                maxValue  = count;
            }
            axisValues.add(new AxisValue(index).setLabel(s));
            index++;
        }
        Line line = new Line(points);
        // line 颜色
        line.setColor(context.getResources().getColor(R.color.colorAccent));
        line.setStrokeWidth(2);
        // 点 形状 CIRCLE SQUARE
        line.setShape(ValueShape.CIRCLE);
        // false 取消填充区域
        line.setFilled(false);
        line.setHasLabels(false);
        // Values show a label only while selected, which setCurrentDate and taps control.
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);// 是否显示点
        line.setPointRadius(3);// 点的大小.int dp
        line.setPointColor(context.getResources().getColor(R.color.colorAccent));// 每个点的自订颜色
        lines.add(line);

        // Bottom axis labels each point with its map key at the same index; the left axis runs
        // from 0 to maxValue plus the larger of 4 and a fifth of maxValue, e.g. max 30 gives 0 to
        // 36 and max 10 gives 0 to 14.
        lineData = new LineChartData(lines);
        // 底部 label
        lineData.setAxisXBottom(new Axis(axisValues)
                .setHasLines(true)
                .setTextSize(labelSize)
                .setTextColor(context.getResources().getColor(R.color.secondary_text))
                .setMaxLabelChars(8)
        );
        // 左边 label
        lineData.setAxisYLeft(Axis.generateAxisFromRange(0, maxValue + Math.max(4, (int) (maxValue * 0.2)), 1)
                .setHasLines(true)
                .setName(yLabelName)
                .setTextSize(8)
                .setTextColor(context.getResources().getColor(R.color.secondary_text))
        );

        chart.setLineChartData(lineData);
    }

    public void refreshChart() {
        // Nothing is drawn until setDate has supplied a map.
        if(dayCounts == null){
            return;
        }
        getData();
        chart.setZoomEnabled(false);// 缩放
        chart.setScrollEnabled(true);// true 拖拽
        // Automatic viewport calculation is off so the hand-set viewports below are kept.
        chart.setViewportCalculationEnabled(false);
        chart.setValueSelectionEnabled(true);
        chart.setOnValueTouchListener(new ValueTouchListener());
        // Maximum viewport spans x from -1 to dayCount, one unit beyond the first and last index,
        // and y from 0 to the same headroom as the axis.
        Viewport viewport = new Viewport(chart.getMaximumViewport());
        viewport.top = maxValue + Math.max(4, (int) (maxValue * 0.2));
        viewport.right = dayCount;
        viewport.bottom = 0;
        viewport.left = -1;
        chart.setMaximumViewport(viewport);
        // 设置chart所能缩放的最大极限
        chart.setMaxZoom(viewport.width());
        Viewport viewport1 = new Viewport(chart.getMaximumViewport());
        // Show only the last viewPortWidth units; e.g. 30 days with width 7 gives 23 to 30. With
        // fewer units than the width, the full range from -1 is shown.
        if(viewport1.right >= viewPortWidth){
            viewport1.left = viewport1.right - viewPortWidth;
        }

        chart.setViewportAnimationListener(new ChartAnimationListener() {
            @Override
            public void onAnimationStarted() {

            }

            @Override
            public void onAnimationFinished() {
                // The listener removes itself once the first animation ends, so later viewport
                // animations run without it.
                chart.setViewportAnimationListener(null);
            }
        });
        chart.setCurrentViewportWithAnimation(viewport1);
    }

    public void setCurrentDate(int currentIndex){
        selectedIndex = currentIndex;
        if(currentIndex >=0 && currentIndex < dayCount){
            chart.selectValue(new SelectedValue(0, currentIndex, SelectedValue.SelectedValueType.LINE));
        }else{
            chart.selectValue(new SelectedValue(0, -1, SelectedValue.SelectedValueType.LINE));
        }
        Viewport viewport = chart.getCurrentViewport();
        // Slide the current viewport, keeping its width, until the selected index is inside it;
        // e.g. a view of 23 to 30 with index 20 becomes 20 to 27, and with index 35 becomes 28 to
        // 35.
        if (viewport.left > selectedIndex){
            viewport.right = viewport.right - viewport.left + selectedIndex;
            viewport.left = selectedIndex;
        }else if(viewport.right < selectedIndex){
            viewport.left = viewport.left + selectedIndex - viewport.right;
            viewport.right = selectedIndex;
        }
        chart.setCurrentViewportWithAnimation(viewport);
    }

    public void setViewPortWidth(int viewPortWidth) {
        this.viewPortWidth = viewPortWidth;
    }

    public void setyLableName(String yLableName) {
        this.yLabelName = yLableName;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public void setTrendSelectCallback(TrendSelectListener trendSelectCallback) {
        this.trendSelectCallback = trendSelectCallback;
    }

    public interface TrendSelectListener{
        void onSelected(int position);
    }

    public class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueDeselected() {
        }

        @Override
        public void onValueSelected(int setIndex, int pointIndex, PointValue value) {
            // Only a change of point is reported; with no callback set, selectedIndex stays
            // unchanged.
            if(selectedIndex != pointIndex && trendSelectCallback != null){
                selectedIndex = pointIndex;
                trendSelectCallback.onSelected(pointIndex);
            }
        }
    }
}
