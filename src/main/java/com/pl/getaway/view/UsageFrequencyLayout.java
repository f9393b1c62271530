/*
 * Shows per-app usage either as an animated pie chart or as a list of horizontal bars.
 * setUsageDataWithDays records the mode and day count, then calls updateData. updateData sorts the
 * apps by usage time and by launch count, keeps the largest of each as the bar scale, and picks
 * the list that matches the mode. For the pie, it also builds slices that fold a small tail into
 * one "其余" slice. The pie branch hands those slices to AnimatedPieView. The list branch lets
 * MyAdapter bind currentUsageWrappers, where each bar's width comes from the item's share of the
 * maximum and its tint from its per-day value.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsHelper;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.razerdp.widget.animatedpieview.AnimatedPieView;

import app.shared.BitmapUtils;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.DisplayUtil2;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.razerdp.widget.animatedpieview.data.IPieInfo;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class UsageFrequencyLayout extends RelativeLayout {

    public AnimatedPieView pieView;
    public View pieChartLayout;
    public View emptyView;
    public RecyclerView detailList;
    public MyAdapter adapter;

    /**
     * When true, lists and slices are ordered and labelled by usage time; when false, by launch
     * count. Each data setter overwrites it.
     */
    public boolean durationMode = true;
    public boolean showPie = true;

    public List<UsageItem> sortedByDuration, sortedByCount;
    public List<UsageItem> currentUsageWrappers;
    public List<IPieInfo> pieItems;

    /**
     * Largest usage time in milliseconds and largest launch count in the current summary. They are
     * the denominators that make the top item's bar span pieWidth. An empty summary falls back to
     * 30 minutes and 30 launches.
     */
    public long maxDuration;
    public int maxCount;
    /**
     * Full bar length in pixels: screen width minus 96dp.
     */
    public int pieWidth;

    /**
     * Days the summary covers. Values are divided by it for daily averages and colour bands, and
     * those divisions are integer divisions, so it must not be zero.
     */
    public int dayCount;

    public ItemClickListener clickListener;

    /**
     * Receives taps and long taps on list rows, with the position captured at bind time and the
     * bound item.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position, UsageItem usageItem);
        void onItemLongClick(View view, int position, UsageItem usageItem);
    }

    public UsageFrequencyLayout(Context context) {
        super(context);
        initView(context);
    }

    public UsageFrequencyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UsageFrequencyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 使用时间计算颜色
     * 0~10min    绿色
     * 10~20min   绿色渐变黄色
     * 20~40min   黄色
     * 40~90min   黄色渐变红色
     * 90min以上  红色
     */
    public static int colorForDuration(long duration, float progress) {
        int green = Color.parseColor("#2baf2b");
        int yellow = Color.parseColor("#d4e157");
        int read = Color.parseColor("#e84e40");
        // Bands are in milliseconds. In the two blending bands, progress picks the mix, so 15
        // minutes at progress 0.5 lies halfway between green and yellow. The flat bands ignore
        // progress.
        if (duration < 10 * 60_000L) {
            return green;
        } else if (duration < 20 * 60_000L) {
            // 由绿色渐变黄色
            return blendColor(progress, green, yellow);
        } else if (duration < 40 * 60_000L) {
            return yellow;
        } else if (duration < 90 * 60_000L) {
            // 由黄色渐变红色
            return blendColor(progress, yellow, read);
        } else {
            return read;
        }
    }

    /**
     * 启动次数计算颜色
     */
    public static int colorForCount(int count, float progress) {
        int green = Color.parseColor("#2baf2b");
        int yellow = Color.parseColor("#d4e157");
        int read = Color.parseColor("#e84e40");
        // Bands are under 5, 5 to 9, 10 to 24, 25 to 49, and 50 or more launches. The second and
        // fourth blend by progress, as in colorForDuration.
        if (count < 5) {
            return green;
        } else if (count < 10) {
            return blendColor(progress, green, yellow);
        } else if (count < 25) {
            return yellow;
        } else if (count < 50) {
            // 由黄色渐变红色
            return blendColor(progress, yellow, read);
        } else {
            return read;
        }
    }

    /**
     * Interpolates each ARGB channel linearly and truncates toward zero. Progress 0 gives start
     * and 1 gives end; a channel going from 40 to 200 at progress 0.25 becomes 80. progress is
     * expected within 0..1.
     */
    public static int blendColor(float progress, int start, int end) {
        int startR = Color.red(start);
        int startB = Color.blue(start);
        int startG = Color.green(start);
        int startA = Color.alpha(start);

        int endR = Color.red(end);
        int endG = Color.green(end);
        int endB = Color.blue(end);
        int endA = Color.alpha(end);

        int a = (int) (startA + (endA - startA) * progress);
        int r = (int) (startR + (endR - startR) * progress);
        int g = (int) (startG + (endG - startG) * progress);
        int b = (int) (startB + (endB - startB) * progress);
        return Color.argb(a, r, g, b);
    }

    /**
     * Rebuilds both sorted lists, the maxima, the current list and, when showPie is set, pieItems.
     * It reads durationMode and showPie, so they must be assigned first. A null appUsage map is
     * treated as empty, which leaves both lists empty and the maxima at their defaults.
     */
    public final void updateData(UsageStatisticsHelper.UsageSummary usageSummary) {
        long launchCount = usageSummary.sessionCount;
        long totalDuration = usageSummary.totalDuration;
        HashMap<String, UsageItem> appUsage = usageSummary.appUsage;
        if (appUsage == null) {
            appUsage = new HashMap<>();
        }
        sortedByDuration = new ArrayList<>(appUsage.size());
        sortedByCount = new ArrayList<>(appUsage.size());
        sortedByDuration.addAll(appUsage.values());
        sortedByCount.addAll(appUsage.values());
        // Both sorts are descending, so index 0 of each list holds the maximum read below.
        Collections.sort(sortedByDuration, new Comparator<UsageItem>() {
            @Override
            public int compare(UsageItem o1, UsageItem o2) {
                return (int) -(o1.usageTime - o2.usageTime);
            }
        });
        Collections.sort(sortedByCount, new Comparator<UsageItem>() {
            @Override
            public int compare(UsageItem o1, UsageItem o2) {
                return -(o1.launchCount - o2.launchCount);
            }
        });
        if (!CollectionUtil.isEmpty(sortedByDuration)) {
            maxDuration = sortedByDuration.get(0).usageTime;
        } else {
            maxDuration = 30 * 60_000L;
        }
        if (!CollectionUtil.isEmpty(sortedByCount)) {
            maxCount = sortedByCount.get(0).launchCount;
        } else {
            maxCount = 30;
        }
        if (durationMode) {
            currentUsageWrappers = sortedByDuration;
        } else {
            currentUsageWrappers = sortedByCount;
        }
        if (showPie) {
            float percentCount = 0;
            List<IPieInfo> result = new ArrayList<>();
            UsageStatisticsHelper.resetColorIndex();
            final String titleEx = durationMode ? "分钟" : "次";
            final float iconSize = DensityUtil.dp2px(12);
            // In duration mode the percentage denominator is the total in milliseconds, while
            // slice values are minutes. totalMinute is truncated by integer division before the
            // ceil, so 150000 ms gives 2.
            final long totalCount = durationMode ? (long) Math.ceil(totalDuration) : launchCount;
            final long totalMinute = durationMode ? (long) Math.ceil((totalDuration / 60_000L)) : launchCount;
            for (UsageItem usageItem : currentUsageWrappers) {
                // The slice value is the app's minutes, truncated the same way, or its launch
                // count. The label adds the unit and the share to one decimal: 30 of 120 minutes
                // shows 25.0%.
                int value = durationMode ? (int) Math.ceil((usageItem.usageTime / 60_000L)) : usageItem.launchCount;
                float percent = (durationMode ? usageItem.usageTime : usageItem.launchCount) * 100f / totalCount;
                final String appName = UsageStatisticsHelper.getAppName(getContext(), usageItem.packageName);
                SimplePieInfo pieChartItem = new SimplePieInfo(
                        value,
                        UsageStatisticsHelper.getAppColor(getContext(), usageItem.packageName),
                        appName + " " + value + titleEx + " " + String.format("%.1f", percent) + "%");
                pieChartItem.setIcon(BitmapUtils.drawableToBitmap(AppListHelper.getAppIcon(getContext(), usageItem.packageName)))
                        .setIconWidth(iconSize)
                        .setIconHeight(iconSize);
                result.add(pieChartItem);
                percentCount += percent;
                // 剩余部分占比小于10%时，把剩余的合并为“其余”一项
                float surplusPercent = 100f - percentCount;
                // A tail slice is added only when apps remain, the remainder is under 10%, and
                // either at least 8 slices exist with more than one app left, or the remaining
                // apps average 5% or less. Example: 20 apps with 92% covered by the first 8 leaves
                // 8% over 12 apps, so the tail is made there.
                if (currentUsageWrappers.size() > result.size() && surplusPercent < 10f &&
                        (result.size() >= 8 && currentUsageWrappers.size() - result.size() > 1 || (surplusPercent / (currentUsageWrappers.size() - result.size()) <= 5f))) {
                    // The tail value is the remainder's share of totalMinute, or of the launch
                    // total in count mode, truncated. The label's count is read before the tail is
                    // added, so it equals the apps left out (12 in the example above). The tail
                    // reuses the current app's colour.
                    int surplusValue = (int) (totalMinute * surplusPercent / 100);
                    result.add(new SimplePieInfo(
                            surplusValue,
                            UsageStatisticsHelper.getAppColor(getContext(), usageItem.packageName),
                            "其余" + (currentUsageWrappers.size() - result.size()) + "个 " + surplusValue + titleEx + " " + String.format("%.1f", surplusPercent) + "%"));
                    // Stopping here keeps the folded apps out of the chart.
                    break;
                }
            }
            pieItems = result;
        }
    }

    /**
     * Called from every constructor, so the child views, the adapter and pieWidth are ready before
     * any data is applied. It inflates the layout into this view and gives the detail list a
     * vertical layout manager and a slide-in item animator.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_usage_frequency, this);
        pieView = findViewById(R.id.animatedPieView);
        pieChartLayout = findViewById(R.id.pie_chart_layout);
        emptyView = findViewById(R.id.empty_view);
        detailList = findViewById(R.id.detail_list);
        adapter = new MyAdapter();
        detailList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        detailList.setItemAnimator(new SlideInUpAnimator());
        detailList.setAdapter(adapter);
        detailList.setNestedScrollingEnabled(false);
        pieWidth = (int) (DisplayUtil2.getScreenWidth(DensityUtil.getActivity(this)) - DensityUtil.dp2px(96));
        DensityUtil.dp2px(32);
    }

    /**
     * Single-day shortcut, so no daily averages are appended to list rows.
     */
    public void setUsageData(boolean durationMode, boolean showPie, UsageStatisticsHelper.UsageSummary usageSummary) {
        setUsageDataWithDays(durationMode, showPie, usageSummary, 1);
    }


    /**
     * Fields are assigned before updateData because it reads durationMode and showPie. The pie
     * branch hides the list and the empty view. The list branch refreshes the adapter and shows
     * the empty view only when there are no apps.
     */
    public void setUsageDataWithDays(boolean durationMode, boolean showPie, UsageStatisticsHelper.UsageSummary usageSummary, int days) {
        this.durationMode = durationMode;
        this.showPie = showPie;
        dayCount = days;
        updateData(usageSummary);
        if (showPie) {
            pieChartLayout.setVisibility(VISIBLE);
            detailList.setVisibility(GONE);
            // A fresh config is built on every call from the newly computed pieItems, then applied
            // and started.
            AnimatedPieViewConfig pieChartConfig = new AnimatedPieViewConfig();
            pieChartConfig
                    .addDatas(pieItems)
                    .drawText(true)
                    .canTouch(true)
                    .autoSize(true)
                    .strokeMode(true)
                    .strokeWidth((int) DensityUtil.dp2px(40))
                    .duration(500)
                    .startAngle(0)
                    .textSize(DensityUtil.dp2px(8))
                    .guideLineWidth((int) DensityUtil.dp2px(1))
                    .splitAngle(DensityUtil.dp2px(1))
                    .interpolator(new DecelerateInterpolator())
                    .animOnTouch(true)
                    .floatUpDuration(300)
                    .floatDownDuration(300)
                    .animatePie(true)
                    .textGravity(Gravity.CENTER)
                    .focusAlpha(150)
                    .floatUpDistance(DensityUtil.dp2px(5))
                    .floatExpandSize(DensityUtil.dp2px(5));
            pieView.applyConfig(pieChartConfig);
            pieView.start();
            emptyView.setVisibility(GONE);
        } else {
            pieChartLayout.setVisibility(GONE);
            detailList.setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
            // sortedByCount holds the same apps as sortedByDuration, so this test works in either
            // mode.
            if (CollectionUtil.isEmpty(sortedByCount)) {
                emptyView.setVisibility(VISIBLE);
            } else {
                emptyView.setVisibility(GONE);
            }
        }
    }

    public List<UsageItem> getCurrentUsageWrappers() {
        return currentUsageWrappers;
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces the shown rows without recomputing maxDuration or maxCount, so the bars stay scaled
     * to the last summary's maximum.
     */
    public void setCurrentUsageWrappers(List<UsageItem> currentUsageWrappers) {
        this.currentUsageWrappers = currentUsageWrappers;
        adapter.notifyDataSetChanged();
    }

    /**
     * One app's totals. usageTime is in milliseconds, as every minute conversion divides it by
     * 60000.
     */
    public static class UsageItem {
        public String packageName;
        public long usageTime;
        public int launchCount;
    }

    /**
     * Reads currentUsageWrappers on each call. The outer fields durationMode, dayCount, the maxima
     * and pieWidth decide which figure is the title and how the bar is drawn.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        public MyAdapter() {
            getContext().getPackageManager();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Positions beyond the current list leave the row unchanged.
            if (position >= currentUsageWrappers.size()) {
                return;
            }
            UsageItem usageItem = currentUsageWrappers.get(position);
            // If looking up the icon or name throws, the row falls back to the package name and a
            // hint icon, and tapping the icon toasts the package name.
            try {
                holder.iconView.setImageDrawable(AppListHelper.getAppIcon(getContext(), usageItem.packageName));
                holder.nameView.setText(UsageStatisticsHelper.getAppName(getContext(), usageItem.packageName));
            } catch (Throwable e) {
                e.printStackTrace();
                holder.nameView.setText(usageItem.packageName);
                holder.iconView.setImageResource(R.drawable.ic_hint_icon);
                holder.iconView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.show(usageItem.packageName);
                    }
                });
            }
            if (durationMode) {
                // Whole minutes, truncated. Under one minute, a fixed label replaces the formatted
                // duration.
                int minuteUsageTime = (int) (usageItem.usageTime / 60_000L);
                if (minuteUsageTime < 1) {
                    holder.titleView.setText("<1分钟");
                } else {
                    // With more than one day, the daily average is appended using integer
                    // division, so 50 minutes over 3 days averages 16.
                    holder.titleView.setText(TimeUtil.formatDurationChinese((minuteUsageTime))
                            + (dayCount == 1 ? "" : ("  日均" + TimeUtil.formatDurationChinese((minuteUsageTime / dayCount)))));
                }
                // The launch average rounds up instead, so 7 launches over 3 days shows 3.
                holder.subTitleView.setText(usageItem.launchCount + "次" + (dayCount == 1 ? "" : ("  日均" + (int) Math.ceil((usageItem.launchCount / (double) dayCount)) + "次")));
                // Share of the largest usage time. The top item gets 1 and so a bar the full
                // pieWidth long.
                float p = (usageItem.usageTime * 1f) / maxDuration;
                Drawable drawable = getContext().getResources().getDrawable(com.pl.getaway.getaway.fast.R.drawable.button_green_solid);
                // The band comes from the per-day duration, while p only sets the blend inside a
                // band. For example, 50 minutes over 2 days is 25 per day, which falls in the flat
                // yellow band.
                DrawableCompat.setTint(drawable, colorForDuration(usageItem.usageTime / dayCount, p));
                holder.barView.setImageDrawable(drawable);
                // The cast requires the bar to sit in a RelativeLayout. When it has no params yet,
                // new ones are made and only their width is then set.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) holder.barView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                layoutParams.width = (int) (pieWidth * p);
                holder.barView.setLayoutParams(layoutParams);
            } else {
                // Count mode swaps the roles: launches become the title and time the subtitle,
                // with the same rounding rules.
                holder.titleView.setText(usageItem.launchCount + "次" + (dayCount == 1 ? "" : ("  日均" + (int) Math.ceil((usageItem.launchCount / (double) dayCount)) + "次")));
                int minuteUsageTime = (int) (usageItem.usageTime / 60_000L);
                if (minuteUsageTime < 1) {
                    holder.subTitleView.setText("<1分钟");
                } else {
                    holder.subTitleView.setText(TimeUtil.formatDurationChinese(minuteUsageTime) + (dayCount == 1 ? "" : ("  日均" + TimeUtil.formatDurationChinese(minuteUsageTime / dayCount))));
                }
                // Share of the highest launch count, which scales the bar exactly as in duration
                // mode.
                float p = (usageItem.launchCount * 1f) / maxCount;
                Drawable drawable = getContext().getResources().getDrawable(com.pl.getaway.getaway.fast.R.drawable.button_green_solid);
                // The band uses whole launches per day: 12 launches over 2 days gives 6, which
                // falls in a blending band.
                DrawableCompat.setTint(drawable, colorForCount(usageItem.launchCount / dayCount, p));
                holder.barView.setImageDrawable(drawable);
                holder.barView.setImageDrawable(drawable);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) holder.barView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                layoutParams.width = (int) (pieWidth * p);
                holder.barView.setLayoutParams(layoutParams);
            }
            // Position and item are captured at bind time, so the listeners report the row as it
            // was bound.
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(v, position, usageItem);
                    }
                }
            });
            holder.rootView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemLongClick(v, position, usageItem);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_usage_statistics_frequency, parent, false));
        }

        @Override
        public int getItemCount() {
            // Before any data is set the list is null and no rows are shown.
            return currentUsageWrappers == null ? 0 : currentUsageWrappers.size();
        }

        /**
         * Holds one row's views, looked up once when the row is inflated.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView iconView;
            public TextView nameView;
            public ImageView barView;
            public TextView titleView;
            public TextView subTitleView;

            public MyViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                iconView = (ImageView) itemView.findViewById(R.id.usage_frequency_icon);
                nameView = (TextView) rootView.findViewById(R.id.usage_frequency_name);
                barView = (ImageView) rootView.findViewById(R.id.usage_frequency_show);
                titleView = (TextView) rootView.findViewById(R.id.usage_frequency_title);
                subTitleView = (TextView) rootView.findViewById(R.id.usage_frequency_sub_title);
            }
        }
    }
}
