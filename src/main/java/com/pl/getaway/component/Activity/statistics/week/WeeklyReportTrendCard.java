/*
 * Card that shows a line chart for weekly trends. Each of the three constructors calls initView,
 * which inflates the chart layout into this card, attaches a touch listener whose callbacks do
 * nothing, and turns off zoom. setTodayDate and setYestodayDate write the two date labels, and
 * refresh does nothing.
 */
package com.pl.getaway.component.Activity.statistics.week;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;
import android.widget.TextView;

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;

import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;

import lecho.lib.hellocharts.view.LineChartView;

public class WeeklyReportTrendCard extends AbsFrameLayoutCard {
    public LineChartView chartView;
    /**
     * Two rows by seven columns; the constructors use these to size a local float array.
     */
    public int rowCount = 2;
    public int columnCount = 7;

    public WeeklyReportTrendCard(Context context) {
        super(context);
        float[][] data = new float[rowCount][columnCount];
        initView(context);
    }

    public WeeklyReportTrendCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        float[][] data = new float[rowCount][columnCount];
        initView(context);
    }

    public WeeklyReportTrendCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float[][] data = new float[rowCount][columnCount];
        initView(context);
    }

    public void initView(Context context) {
        // Stores the context on the base card's field before inflating the layout.
        this.context = context;

        // Inflates with this card as the parent, so the views below are found inside it.
        LayoutInflater.from(context).inflate(R.layout.view_weekly_report_trend_chart, this);
        Spinner trendBySpinner = findViewById(R.id.trend_spinner);
        chartView = findViewById(R.id.trend_chart);
        chartView.setOnValueTouchListener(new ValueTouchListener());
        chartView.setZoomEnabled(false);
    }

    @Override
    public void refresh() {

    }

    /**
     * The today date goes into sample_desc2 and the yesterday date into sample_desc, the reverse
     * of what the id names suggest.
     */
    public void setTodayDate(String todayDate) {
        ((TextView) findViewById(R.id.sample_desc2)).setText(todayDate);
    }

    public void setYestodayDate(String yesterdayDate) {
        ((TextView) findViewById(R.id.sample_desc)).setText(yesterdayDate);
    }

    // 折线点触摸监听
    public class ValueTouchListener implements LineChartOnValueSelectListener {

        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {

        }

        @Override
        public void onValueDeselected() {

        }

    }
}
