/*
 * Builds a statistics tile from the card_item_statistics layout, with a title view and a value
 * view bound once in the constructor through initView. Callers set the title and an HTML-formatted
 * value, then may change the value's top margin, line mode, colour and size. setValue applies a
 * colour from usageColors, so a later setValueTextColor call overrides it. refresh does nothing.
 */
package com.pl.getaway.component.fragment.statistics;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pl.getaway.component.baseCard.AbsCard;
import com.pl.getaway.getaway.fast.R;

import java.util.Random;

public class ItemStatisticsCard extends AbsCard {
    public static final int[] usageColors = new int[] {
            R.color.usage_green
    };
    public static Random random = new Random();
    static {
        random.setSeed(System.nanoTime());
    }

    public ItemStatisticsCard(Context context) {
        super(context);
        initView();
    }
    public final void initView() {
        FrameLayout.inflate(context, R.layout.card_item_statistics, this);
        titleView = findViewById(cn.leancloud.R.id.title);
        valueView = findViewById(R.id.value);
    }
    public TextView titleView;
    public TextView valueView;

    @Override
    public void refresh() {

    }
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValue(String value) {
        valueView.setText(Html.fromHtml(value));
        // usageColors has one entry, so nextInt(1) always returns index 0 and the value is always
        // shown in usage_green.
        int i = random.nextInt(usageColors.length);
        valueView.setTextColor(getResources().getColor(usageColors[i]));
    }

    public void setValueMarginTop(int marginTop) {
        // The cast assumes the value view sits in a LinearLayout; only the top margin changes, and
        // the other three margins are copied from the current params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) valueView.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, marginTop, layoutParams.rightMargin, layoutParams.bottomMargin);
    }

    public void setValueSingleLine(boolean singleLine) {
        valueView.setSingleLine(singleLine);
    }

    public void setValueTextColor(int color) {
        valueView.setTextColor(color);
    }
    public void setValueTextSize(int size) {
        // The size is read in dp, not sp.
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
