/*
 * Pie-chart card showing how task-tag counts split, with an optional spinner above it. Callers
 * store the counts with setDateAndShow, which also sums them into total, set the unit, then call
 * refresh. refresh builds either one slice per tag or five grey placeholder slices, replaces the
 * config's data and starts the chart. initView, called from every constructor, creates the views
 * and one shared AnimatedPieViewConfig, and every later bind reuses that same config object.
 */
package com.pl.getaway.component.fragment.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper;
import com.pl.getaway.component.baseCard.AbsCard;
import com.pl.getaway.getaway.fast.R;
import com.razerdp.widget.animatedpieview.AnimatedPieView;

import app.shared.DensityUtil;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class JobTagTrendCard extends AbsCard {
    public Spinner spinner;
    public AnimatedPieView pieView;
    /**
     * Tag name to count; set through setDateAndShow so that total stays the sum of these values.
     */
    public HashMap<String, Integer> tagCounts;
    public String unit;
    public AnimatedPieViewConfig pieConfig;

    public List<IPieInfo> items;
    /**
     * Sum of all tag counts, used as the denominator of each slice value.
     */
    public int total;

    public JobTagTrendCard(Context context) {
        super(context);
        initView(context);
    }

    public JobTagTrendCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JobTagTrendCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void bindTagData(){
        // Done before the loop so the getAppColor calls of this bind begin from a reset colour
        // index.
        UsageStatisticsHelper.resetColorIndex();
        List<IPieInfo> pieChartItems = new ArrayList<>();
        for (String key : tagCounts.keySet()) {
            // Slice value is the tag's count over the total, times 0.1; e.g. 3 of a total of 10
            // gives 0.03. Relies on setDateAndShow having computed total for this same map.
            double rate = tagCounts.get(key) * 0.1 / total;
            int sliceColor = UsageStatisticsHelper.getAppColor(getContext(), "");
            // Label joins tag, count and unit with no separator, e.g. tag "Read", count 3 and unit
            // "x" give "Read3x".
            String desc = key + tagCounts.get(key) + unit;
            SimplePieInfo pieChartItem = new SimplePieInfo(rate, sliceColor, desc);
            pieChartItems.add(pieChartItem);
        }
        items = pieChartItems;
        pieConfig.animatePie(true);
        pieConfig.canTouch(true);
        pieConfig.drawText(true);
        // Clearing first replaces the previous slices; without it each refresh would add to the
        // old ones.
        pieConfig.getDatas().clear();
        pieConfig.addDatas(items);
    }

    // Grey placeholder slices shown while there is no tag data
    public final void bindEmptyData(){
        List<IPieInfo> pieChartItems = new ArrayList<>();
        // Five slices with values 0 to 4 in the divider colour, with animation, touch and text
        // turned off for the placeholder.
        for(int i = 0; i < 5; i++){
            SimplePieInfo pieChartItem = new SimplePieInfo(i, getContext().getResources().getColor(R.color.new_ui_divider_light), "");
            pieChartItems.add(pieChartItem);
        }
        items = pieChartItems;
        pieConfig.animatePie(false);
        pieConfig.canTouch(false);
        pieConfig.drawText(false);
        pieConfig.getDatas().clear();
        pieConfig.addDatas(items);
    }

    public void initView(Context context) {
        this.context = context;
        // The spinner and chart lookups below depend on this inflate; the stored context is later
        // used by setupSpinner for its adapter.
        LayoutInflater.from(context).inflate(R.layout.view_column_trend_chart, this);
        spinner = findViewById(R.id.trend_spinner);
        pieView = findViewById(R.id.trend_chart);

        // One config object is kept: the chart receives it once here, and the bind methods only
        // change its flags and data.
        pieConfig = new AnimatedPieViewConfig();
        pieConfig.autoSize(true).drawText(true).canTouch(true)
                .strokeMode(true).strokeWidth((int) DensityUtil.dp2px(40f))
                .duration(300L).startAngle(0f).textSize(DensityUtil.dp2px(10f))
                .guideLineWidth((int) DensityUtil.dp2px(1f)).splitAngle(DensityUtil.dp2px(1f))
                .interpolator(new DecelerateInterpolator())
                .animOnTouch(true).pieRadiusRatio(1f)
                .floatUpDuration(300L).floatDownDuration(300L)
                .animatePie(true)
                .textGravity(Gravity.CENTER)
                .focusAlpha(150)
                .floatUpDistance(DensityUtil.dp2px(10f))
                .floatExpandSize(DensityUtil.dp2px(10f));
        pieView.applyConfig(pieConfig);
    }

    /**
     * position must be a valid index into spinnerItem; the spinner is shown only once this runs.
     */
    public void setupSpinner(List<String> spinnerItem, int position, AdapterView.OnItemSelectedListener onItemSelectedListener){
        ArrayAdapter<String> statisticDateAdapter = new ArrayAdapter<>(context, R.layout.item_weekly_report_trend_menu, spinnerItem);
        spinner.setAdapter(statisticDateAdapter);
        spinner.setOnItemSelectedListener(onItemSelectedListener);
        spinner.setSelection(position);
        spinner.setVisibility(VISIBLE);
    }

    @Override
    public void refresh() {
        // Null or empty counts fall back to placeholders; either way the chart is restarted with
        // the new data.
        if (tagCounts != null && tagCounts.size() != 0) {
            bindTagData();
        }else {
            bindEmptyData();
        }
        pieView.start();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch start, ask the parents not to intercept this gesture so a scrolling
        // container does not take over touches on the pie.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setDateAndShow(HashMap<String, Integer> tagCounts) {

        this.tagCounts = tagCounts;
        // total is reset to zero on each call, so the sum always matches the map just stored; e.g.
        // {a=2, b=5} gives 7.
        if (tagCounts == null || tagCounts.size() == 0) {
            total = 0;
        }else{
            total = 0;
            for (String key : tagCounts.keySet()){
                total += tagCounts.get(key);
            }
        }
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
