/*
 * A statistics card that shows a TimeTableView grid with a title and up to four colour legend
 * entries. The layout is inflated and its views are cached once per constructor call, and each
 * setter only updates those cached views. Setting the item colours starts the grid animation, and
 * refresh replays it.
 */
package com.pl.getaway.component.fragment.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.pl.getaway.component.baseCard.AbsCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TimeTableView;

public class TimeTableStatisticsCard  extends AbsCard {
    public TextView titleView;
    public View sampleView;
    public TextView sampleDescView;
    public View sample2View;
    public TextView sampleDesc2View;
    public View sample3View;
    public TextView sampleDesc3View;
    public TextView sampleDesc4View;
    public View sample4View;
    public TimeTableView timeTable;

    public TimeTableStatisticsCard(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inflates the layout into this card and caches its child views; both constructors call it
     * because every setter dereferences these fields.
     */
    public final void initViews() {
        inflate(context, R.layout.card_item_time_table_statistics, this);
        titleView = findViewById(R.id.time_table_title);
        timeTable = findViewById(R.id.time_table);
        sampleDescView = findViewById(R.id.sample_desc);
        sampleView = findViewById(R.id.sample);
        sampleDesc2View = findViewById(R.id.sample_desc2);
        sample2View = findViewById(R.id.sample2);
        sampleDesc3View = findViewById(R.id.sample_desc3);
        sample3View = findViewById(R.id.sample3);
        sampleDesc4View = findViewById(R.id.sample_desc4);
        sample4View = findViewById(R.id.sample4);
    }

    public TimeTableStatisticsCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Rows run down and columns run across; the TimeTableView column count is set before the row
     * count.
     */
    public void setTableSize(int rowNum, int columnNum){
        timeTable.setColumnNum(columnNum);
        timeTable.setRowNum(rowNum);
    }

    @Override
    public void refresh() {
        // Guards against a refresh arriving before the grid view exists.
        if(timeTable != null)
            timeTable.startAnimation();
    }

    public void setItemBackgroundColor(int itemBackgroundColor) {
        this.timeTable.setItemBackgroundColor(itemBackgroundColor);
    }

    /**
     * The first legend entry only changes its colour and text, and keeps the visibility the layout
     * gives it.
     */
    public void setSampleColor(@ColorInt int sampleColor) {
        this.sampleView.setBackgroundColor(sampleColor);
    }

    /**
     * Entries two to four are made visible by their setters, so a legend entry appears only when
     * the caller sets it.
     */
    public void setSampleColor2(@ColorInt int sampleColor) {
        this.sample2View.setBackgroundColor(sampleColor);
        this.sample2View.setVisibility(VISIBLE);
    }

    public void setSampleColor3(@ColorInt int sampleColor) {
        this.sample3View.setBackgroundColor(sampleColor);
        this.sample3View.setVisibility(VISIBLE);

    }

    public void setSampleColor4(@ColorInt int sampleColor) {
        this.sample4View.setBackgroundColor(sampleColor);
        this.sample4View.setVisibility(VISIBLE);

    }

    public void setSampleDesc(String sampleDesc) {
        this.sampleDescView.setText(sampleDesc);
    }

    public void setSampleDesc2(String sampleDesc) {
        this.sampleDesc2View.setText(sampleDesc);
        this.sampleDesc2View.setVisibility(VISIBLE);
    }

    public void setSampleDesc3(String sampleDesc) {
        this.sampleDesc3View.setText(sampleDesc);
        this.sampleDesc3View.setVisibility(VISIBLE);
    }

    public void setSampleDesc4(String sampleDesc) {
        this.sampleDesc4View.setText(sampleDesc);
        this.sampleDesc4View.setVisibility(VISIBLE);
    }

    public void setTextArray(CharSequence[] textArray) {
        timeTable.setTextArray(textArray);
    }

    /**
     * Applying new colours starts the animation straight away, so the cell count should match the
     * size set through setTableSize.
     */
    public void setTimeTableItemColor(int[] itemColor) {
        this.timeTable.setItemColors(itemColor);
        this.timeTable.startAnimation();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
