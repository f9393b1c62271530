/*
 * Shows a card with a seven-day line chart for one statistics type, taking its data key, palette
 * and titles from a CardDataProvider. initView inflates the layout and builds a ChartHolder. Its
 * setup calls loadData to fill the shared dayLabels, values, total and min/max fields, then adds
 * two line sets over the same values and runs the show animation through m. The animating flag,
 * checked by scheduleAnimation and m, keeps a second show from starting while one runs; the show's
 * end action sets the title from total. update reloads the fields and pushes them into the
 * existing sets.
 */
package com.pl.getaway.component.Activity.statistics;

import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.Tooltip;
import com.db.chart.view.LineChartView;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.BounceEase;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WeekDay;

import app.shared.Analytics;
import app.shared.BaseCardHolder;
import app.shared.DensityUtil;
import app.shared.DisplayUtil;
import app.shared.TimeUtil;

public class StatisticsCardWithType extends AbsFrameLayoutCard {
    public Context context;

    public ChartHolder holder;
    /**
     * dayCount must not exceed the lengths of dayLabels and values, and loadData reads that many
     * entries from the day counts.
     */
    public int dayCount = 7;
    public String[] dayLabels = new String[7];
    public float[] values = new float[7];
    public float maxValue = 0;
    public float minValue = 0;

    private Handler handler = new Handler();
    /**
     * Sum of the seven loaded values; zero selects the provider's empty title instead of
     * getTitle(total).
     */
    public int total;

    /**
     * True from the moment m starts a show until the show's end action finishes, so scheduled or
     * repeated calls are skipped.
     */
    public boolean animating = false;
    public CardDataProvider dataProvider;
    public String type;
    /**
     * Read by position up to index 6, so the provider must supply at least seven parseable colors.
     */
    public String[] colors;

    public StatisticsCardWithType(Context context) {
        super(context);
        initView(context);
    }

    public StatisticsCardWithType(Context context, CardDataProvider dataProvider) {
        super(context);
        this.dataProvider = dataProvider;
        this.type = dataProvider.getType();
        this.colors = dataProvider.getColors();
        initView(context);
    }

    public StatisticsCardWithType(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StatisticsCardWithType(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Each palette is read by position: 0 to 2 color the dashed set's line, dots and dot strokes,
     * 3 to 5 do the same for the solid set, and 6 is the card background.
     */
    public static final String[] paletteGreen = {"#758cbb", "#2d374c", "#388E3C", "#b3b5bb", "#2d374c",
            "#ffc755","#98525A"};
    public static final String[] paletteRed = {"#758cbb", "#2d374c", "#D32F2F", "#b3b5bb", "#2d374c",
            "#ffc755","#7B8B6F"};
    public static final String[] paletteOrange = {"#758cbb", "#2d374c", "#388E3C", "#b3b5bb", "#2d374c",
            "#FF5435","#69647B"};

    /**
     * Fills the arrays so that index 6 is today and index 0 is six days ago, by walking i days
     * back and writing each value to slot dayCount - i - 1.
     */
    public final void loadData() {
        total = 0;
        int[] eachLengthCount2;
        if (TextUtils.equals(type, "statistics_type_punish")) {
            eachLengthCount2 = new int[7];
            for (int i = 0; i < 7; i++) {
                // Each day's start is found by stepping whole days back from today's start; the
                // monitored time is turned into whole minutes by integer division, so 90 seconds
                // counts as 1.
                MonitorStatisticsSaver mon = MonitorStatisticsSaver.getTimeFromMonitorTableWithDate(TimeUtil.getTodayStart() - DateUtils.DAY_IN_MILLIS * i);
                eachLengthCount2[i] = mon == null ? 0 : (int) (mon.getMonitor_time() / DateUtils.MINUTE_IN_MILLIS);
            }
        } else {
            // The returned array is read as one count per day, with index i meaning i days ago,
            // and needs at least seven entries.
            eachLengthCount2 = PunishStatisticsSaver.getLast7DayEachLengthCountWithType(type);
        }

        WeekDay[] weekDays = WeekDay.values();
        int dayOfWeek2 = TimeUtil.getCurrentWeekDayIndex();

        for (int i = 0; i < dayCount; i++) {
            int times = eachLengthCount2[i];
            // Label for i days ago; with today at week index 3, i = 0 gives (7 + 3) % 7 = 3 and i
            // = 1 gives 2, wrapping to 6 when i = 4.
            dayLabels[dayCount - i - 1] = WeekDay.values()[(dayCount + dayOfWeek2 - i) % 7].getWeekDayCH();
            values[dayCount - i - 1] = times;
            total += times;
            // maxValue and minValue are not cleared at the start, so they keep the extremes from
            // earlier loads on the same card.
            if (values[dayCount - i - 1] > maxValue) maxValue = values[dayCount - i - 1];
            if (values[dayCount - i - 1] < minValue) minValue = values[dayCount - i - 1];
        }
        //为空所以给予默认值
        if (minValue == maxValue && maxValue == 0) {
            // With an all-zero week these defaults give the chart a y range of 0 to 13 through
            // maxValue + 3 in setup.
            maxValue = 10;
            minValue = -3;
            values = new float[]{0, 0, 0, 0, 0, 0, 0};
        }
    }

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_statics, this);
        CardView cardView = findViewById(R.id.statics_card);
        // The ChartHolder constructor reads colors[6], so colors must already be set; only the
        // provider constructor sets it before calling initView.
        holder = new ChartHolder(cardView, context);
        holder.init();
    }

    public void scheduleAnimation() {
        // This check only skips posting; m checks the flag again, since a show may start during
        // the 500 ms delay.
        if (!animating) {
            //延迟执行
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.m();
                }
            }, 500);
        }
    }

    @Override
    public void refresh() {
        scheduleAnimation();
    }

    public class ChartHolder extends BaseCardHolder {
        public final Context context;
        public final LineChartView chart;
        public Tooltip tooltip;
        public Runnable callback;
        public TextView titleView;

        public ChartHolder(CardView cardView, Context context) {
            super(cardView);
            this.context = context;
            chart = cardView.findViewById(R.id.chart1);
            cardView.setCardBackgroundColor(Color.parseColor(colors[6]));
            titleView = StatisticsCardWithType.this.findViewById(R.id.statistics_title);
            // Both the play button and a chart click open the detail screen for this card's type.
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail();
                    Analytics.onEvent("click_statistic_card_play");
                }
            });
            refreshButton.setOnClickListener(v -> {
                // The title is reset before the chart is dismissed, and m sets it again from total
                // once the next show ends.
                titleView.setText(R.string.card_title_statistics);
                replay(updateAction);
                Analytics.onEvent("click_statistic_card_update");
            });
        }

        @Override
        public void replay(Runnable runnable) {
            super.replay(runnable);
            // Any failure while dismissing is printed and swallowed, so the replay request does
            // not propagate an error to the click handler.
            try {
                chart.dismissAllTooltips();
                chart
                        .dismiss(new Animation()
                                .setEasing(new BounceEase())
                                .setEndAction(runnable));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setup(Runnable endAction) {
            super.setup(endAction);
            // Data must be loaded before the line sets are built, as both sets wrap the current
            // dayLabels and values arrays.
            loadData();
            tooltip = new Tooltip(context, R.layout.linechart_three_tooltip, R.id.value);

            TextView textView = tooltip.findViewById(R.id.cross);

            tooltip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
            if (TextUtils.equals(type, "statistics_type_punish")) {
                textView.setText("Min");
                // The punish type gets a 65 dp wide tooltip, any other type 85 dp; the pivot below
                // uses 65 dp in both cases.
                tooltip.setDimensions((int) DensityUtil.dpToPx(65), (int) DensityUtil.dpToPx(25));
            } else {
                textView.setText("Min");
                tooltip.setDimensions((int) DensityUtil.dpToPx(85), (int) DensityUtil.dpToPx(25));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tooltip.setEnterAnimation(
                        PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 1))
                        .setDuration(200);

                tooltip.setExitAnimation(
                        PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                        PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                        PropertyValuesHolder.ofFloat(View.SCALE_X, 0))
                        .setDuration(200);

                tooltip.setPivotX(DensityUtil.dpToPx(65) / 2);
                tooltip.setPivotY(DensityUtil.dpToPx(25));
            }


            // The dashed set begins at entry 5, so its visible part is the final stretch from
            // yesterday to today.
            LineSet set = new LineSet(dayLabels, values);
            set.setColor(Color.parseColor(colors[0]))
                    .setDotsColor(Color.parseColor(colors[1]))
                    .setDotsStrokeColor(Color.parseColor(colors[2]))
                    .setThickness(4)
                    .setSmooth(true)
                    .setDashed(new float[]{10f, 10f})
                    .beginAt(5);
            chart.addData(set);

            // Same data drawn solid with endAt(6), so the two sets share the points but differ in
            // where each is drawn.
            LineSet set1 = new LineSet(dayLabels, values);
            set1
                    .setColor(Color.parseColor(colors[3]))
                    .setDotsColor(Color.parseColor(colors[4]))
                    .setDotsStrokeColor(Color.parseColor(colors[5]))
                    .setThickness(4)
                    .setSmooth(true)
                    .endAt(6);
            chart.addData(set1);

            // The y range is 0 to maxValue + 3, so a peak of 4 gives 0 to 7; y labels and both
            // axes are hidden.
            chart.setBorderSpacing((int) DensityUtil.dpToPx(8))
                    .setAxisBorderValues(0, (int) maxValue + 3)
                    .setYLabels(AxisController.LabelPosition.NONE)
                    .setLabelsColor(Color.parseColor("#ffffff"))
                    .setXAxis(false)
                    .setYAxis(false);

            // Kept so that m's end action and update can both run the holder's end action after an
            // animation.
            this.callback = endAction;
            chart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.onEvent("click_statistic_card_chart");
                    openDetail();
                }
            });
            m();
        }

        /**
         * Shows the chart once, guarded by animating; the end action runs callback, places the
         * tooltip on entry 5 with its value, pops the title in and then clears animating.
         */
        public void m() {
            if (animating)
                return;
            animating = true;
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    (callback).run();
                    tooltip.prepare(chart.getEntriesArea(0).get(5), values[5]);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        titleView.setAlpha(0);
                        titleView.setScaleX(0);
                        titleView.setScaleY(0);
                        titleView.animate().alpha(1).scaleX(1).scaleY(1).setDuration(300).setInterpolator(new OvershootInterpolator()).start();
                    }
                    if (total == 0) {
                        titleView.setText(dataProvider.getEmptyTitle());
                    } else {
                        titleView.setText(dataProvider.getTitle(total));
                    }
                    animating = false;
                }
            };
            // On older platforms the chart is hidden instead and the title is set at once;
            // animating stays true in that branch, so later m calls return immediately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Animation anim = new Animation();
                anim
                        .setEasing(new BounceEase())
                        .setEndAction(action);
                chart.show(anim);
            } else {
                chart.setVisibility(View.GONE);
                if (total == 0) {
                    titleView.setText(dataProvider.getEmptyTitle());
                } else {
                    titleView.setText(dataProvider.getTitle(total));
                }
                // With the chart hidden, the whole card takes the click that opens the detail
                // screen.
                StatisticsCardWithType.this.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Analytics.onEvent("click_statistic_card");
                        openDetail();
                    }
                });
            }
        }

        public final void openDetail() {
            // The cast requires the card's context to be an Activity; any other context throws
            // ClassCastException.
            JobStaticticsActivityWithType.start((Activity) context, type);
        }

        @Override
        public void update() {
            super.update();
            // Reloads the shared arrays, then pushes the same values into set 0 and set 1, which
            // keeps the two sets in step.
            loadData();
            chart.dismissAllTooltips();
            if (initialized) {
                chart.updateValues(0, values);
                chart.updateValues(1, values);
            } else {
                chart.updateValues(0, values);
                chart.updateValues(1, values);
            }

            // The end action is set on the chart's current animation before notifyDataUpdate so
            // the callback runs after the updated values animate in.
            chart.getChartAnimation().setEndAction(callback);
            chart.notifyDataUpdate();
        }
    }

    /**
     * Supplies the palette, the data type key and the titles; getTitle receives the seven-day
     * total and is used only when it is non-zero.
     */
    public interface CardDataProvider {
        String[] getColors();
        String getType();
        String getEmptyTitle();
        String getTitle(int totalNumber);
    }
}
