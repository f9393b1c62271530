/*
 * Shows a card with no data of its own that opens TimeLineActivity when tapped. initView inflates
 * the time line layout, hides the bottom divider of its switch row and sets the click listener.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.statistics.usage.TimeLineActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public class UsageTimeLineCard extends AbsFrameLayoutCard {

    public UsageTimeLineCard(Context context) {
        super(context);
        initView(context);
    }

    public UsageTimeLineCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UsageTimeLineCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Left empty because the card loads no figures and only serves as an entry point.
     */
    @Override
    public void refresh() {

    }

    public void initView(Context context) {
        // context is inherited from AbsFrameLayoutCard; the click handler reads it to start the
        // activity.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_usage_time_line, this);
        SwitchTextView textView = findViewById(R.id.show_daily_report);
        // Hides the divider under the switch row, which is the card's only row.
        textView.setBottomDividerVisibility(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UsageTimeLineCard.this.context, TimeLineActivity.class);
                UsageTimeLineCard.this.context.startActivity(intent);
            }
        });
    }



}
