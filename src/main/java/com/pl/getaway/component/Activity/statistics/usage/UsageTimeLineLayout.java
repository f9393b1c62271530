/*
 * Stacks a title TextView over a RecyclerView that has nested scrolling turned off and rows from
 * PunishResultTimeLineAdapter. bindDay and bindCustomRange each turn a time window into a list of
 * UsageSegment through UsageTimeLineBuilder.buildTimeLine. show() then stores that list and the
 * title. The adapter and exportTimeLine both read the stored list, so an export always reflects
 * the last bind. MyViewHolder fills one row's views from a segment without needing an adapter, and
 * UsageSegment is the plain record passed through all of these.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.punish.PunishResultTimeLineAdapter;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.ScheduleUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.shared.TimeUtil;

/**
 * Shows one day (or a part of it) as a timeline: a title line, then one row per segment built by
 * UsageTimeLineBuilder from the usage and supervision records.
 */
public class UsageTimeLineLayout extends LinearLayout {
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private final TextView titleView;
    private final PunishResultTimeLineAdapter adapter;
    /**
     * Replaced by show() on each bind; starting empty means an unbound layout shows no rows and
     * exports only a title line.
     */
    private List<UsageSegment> segments = new ArrayList<>();
    /**
     * Set by each bind before show(), so titleView and the share chooser use the same text.
     */
    private String title = "";

    public UsageTimeLineLayout(Context context) {
        this(context, null);
    }

    public UsageTimeLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Off so that, inside a scrolling parent, the list moves with it rather than taking part
        // in nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PunishResultTimeLineAdapter(context);
        // The adapter gets the empty list at once, so it has items to count before the first bind.
        adapter.setItems(segments);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The whole day with every kind of event, supervision records included.
     */
    public void bindDay(CalendarDay day, String dateLabel, List<UsageStatistics> usageRecords,
                        List<PunishStatisticsSaver> punishRecords, int dataSource) {
        // The window runs from the day's start to one DAY_MILLIS later, e.g. T to T + 86,400,000.
        // DAY_MILLIS also goes where bindCustomRange passes durationMax, and supervision records
        // are included here.
        long start = day.getDate().getTime();
        // A null or empty label gives an empty title, which show() hides.
        title = TextUtils.isEmpty(dateLabel) ? "" : dateLabel;
        show(UsageTimeLineBuilder.buildTimeLine(start, start + DAY_MILLIS, DAY_MILLIS,
                true, true, true, true, true, true, true, false,
                usageRecords, punishRecords));
    }

    /**
     * The part of the day from "H:mm" to "H:mm" ("24:00" is the day's end), usage records only.
     */
    public void bindCustomRange(CalendarDay day, String from, String to, List<UsageStatistics> usageRecords,
                                long durationMax, boolean showBootShutdownProcessEvent, boolean showLockUnlockScreenEvent,
                                boolean showNormalUseEvent, boolean showPomoEvent, boolean showPunishEvent,
                                boolean showSleepEvent) {
        long dayStart = day.getDate().getTime();
        // Offsets are added to the day's start, e.g. "9:30" adds 9 × 3,600,000 + 30 × 60,000 =
        // 34,200,000 ms.
        long start = dayStart + timeOfDayMillis(from);
        long end = dayStart + timeOfDayMillis(to);
        // The title uses the raw input strings, not the parsed times.
        title = from + " - " + to;
        // Only usage records go in: null takes the place of the supervision records, and the last
        // two flags are false, unlike bindDay.
        show(UsageTimeLineBuilder.buildTimeLine(start, end, durationMax,
                showBootShutdownProcessEvent, showLockUnlockScreenEvent, showNormalUseEvent, showPomoEvent,
                showPunishEvent, showSleepEvent, false, false,
                usageRecords, null));
    }

    private static long timeOfDayMillis(String time) {
        // Any negative value the parsers return is clamped to 0, so a bad part counts as zero
        // rather than moving the window back.
        int hour = Math.max(0, ScheduleUtils.parseValidHour(time));
        int minute = Math.max(0, ScheduleUtils.parseValidMinute(time));
        // The 1000L keeps each product long; 23:59 gives 82,800,000 + 3,540,000 = 86,340,000 ms.
        return hour * 60 * 60 * 1000L + minute * 60 * 1000L;
    }

    private void show(List<UsageSegment> built) {
        // A null result becomes an empty list, so the adapter and exportTimeLine iterate without
        // null checks.
        segments = built == null ? new ArrayList<UsageSegment>() : built;
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        adapter.setItems(segments);
        // Every row is redrawn, since the list may be a different object from the one before.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shares the shown timeline as text, one line per segment.
     */
    public void exportTimeLine() {
        // The first line is the title, possibly empty. Each segment then gets a line with its
        // start time, its app label when it has a package, whole seconds, and its description.
        StringBuilder text = new StringBuilder(title).append('\n');
        for (UsageSegment segment : segments) {
            text.append(TimeUtil.formatTimeSeconds(segment.startTime)).append("  ");
            if (!TextUtils.isEmpty(segment.packageName)) {
                text.append(AppListHelper.getAppLabel(getContext(), segment.packageName)).append("  ");
            }
            // Integer division truncates, so a 95,400 ms segment exports as "95s".
            text.append(segment.duration / 1000).append("s");
            if (!TextUtils.isEmpty(segment.descText)) {
                text.append("  ").append(segment.descText);
            }
            text.append('\n');
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The flag is also set on the chooser intent, because the chooser is what gets started.
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        getContext().startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * A row of the timeline layout (item_punish_result_time_line's views) that can be bound to a
     * segment outside a list.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView duringText;
        /**
         * bind checks descText and iconLayout for null, but uses the other views directly, so the
         * row layout must contain those.
         */
        public final TextView descText;
        public final LinearLayout iconLayout;
        public final View stateIconLayout;
        public final ImageView stateIcon;
        public final View monitorIconLayout;
        public final ImageView monitorIcon;

        public MyViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.time_line_time);
            duringText = view.findViewById(R.id.time_line_during);
            descText = view.findViewById(R.id.time_line_desc);
            iconLayout = view.findViewById(R.id.time_line_icon_layout);
            stateIconLayout = view.findViewById(R.id.time_line_state_icon_layout);
            stateIcon = view.findViewById(R.id.time_line_state_icon);
            monitorIconLayout = view.findViewById(R.id.time_line_state_icon_in_monitor_layout);
            monitorIcon = view.findViewById(R.id.time_line_state_icon_in_monitor);
        }

        /**
         * Shows the segment's start, length, description and state icon; with showAppIcons, also
         * the icons of the apps used in it.
         */
        public void bind(UsageSegment segment, boolean showAppIcons) {
            Context context = itemView.getContext();
            timeText.setText(TimeUtil.formatTimeSeconds(segment.startTime));
            // Whole minutes are shown when there is at least one, otherwise seconds. For example,
            // 95,400 ms gives "1分" and 42,000 ms gives "42秒".
            long minute = segment.duration / (60 * 1000);
            long second = segment.duration / 1000 % 60;
            duringText.setText(minute > 0 ? minute + "分" : second + "秒");
            if (descText != null) {
                descText.setText(segment.descText);
                descText.setVisibility(TextUtils.isEmpty(segment.descText) ? GONE : VISIBLE);
            }
            // The icon is looked up by packageName; a null result leaves the text color and the
            // icon images as they are.
            Pair<android.graphics.drawable.Drawable, Integer> eventIcon = UsageTimeLineBuilder.getEventIcon(segment.packageName);
            if (eventIcon != null) {
                // eventIcon.second is a color resource id, resolved here into the duration text
                // color.
                duringText.setTextColor(context.getResources().getColor(eventIcon.second));
                (segment.monitorTask ? monitorIcon : stateIcon).setImageDrawable(eventIcon.first);
            }
            // Exactly one icon holder is visible, chosen by monitorTask, matching the ImageView
            // that received the drawable above.
            monitorIconLayout.setVisibility(segment.monitorTask ? VISIBLE : GONE);
            stateIconLayout.setVisibility(segment.monitorTask ? GONE : VISIBLE);
            if (iconLayout != null) {
                // Cleared first so a reused row drops the previous segment's icons; with
                // showAppIcons false it stays empty.
                iconLayout.removeAllViews();
                if (showAppIcons) {
                    int size = context.getResources().getDimensionPixelSize(R.dimen.height_small);
                    // appPackages is a LinkedHashSet, so icons follow insertion order with no
                    // repeats.
                    for (String appPackage : segment.appPackages) {
                        ImageView icon = new ImageView(context);
                        icon.setScaleType(ImageView.ScaleType.FIT_XY);
                        icon.setImageDrawable(AppListHelper.getAppIcon(context, appPackage));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                        lp.rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.margin_normal);
                        iconLayout.addView(icon, lp);
                    }
                }
            }
        }
    }

    /**
     * One stretch of the timeline: an app's use, a task, or an event, with the flags and the
     * description its row shows.
     */
    public static class UsageSegment {
        public long startTime;
        /**
         * In milliseconds, as both the export (÷1000) and bind (÷60,000) treat it.
         */
        public long duration;
        public String packageName;
        public String descText;
        public int descColorRes;
        public int upperFlagRes;
        public int lowerFlagRes;
        public boolean isTask;
        public boolean monitorTask;
        public boolean isModeEdge;
        public boolean auxiliaryStable;
        /**
         * Both collections start non-null, so rows can iterate them without checks.
         */
        public Set<String> appPackages = new LinkedHashSet<>();
        public List<UsageStatistics> usageRecords = new ArrayList<>();
        // Sums that the usage analysis adds up per segment.
        public long reserveMillisA;
        public long reserveMillisB;
        public long reserveMillisC;

        @Override
        public String toString() {
            // Leaves out the resource flags, package set, records and sums.
            return "UsageSegment{startTime=" + startTime + ", duration=" + duration + ", packageName=" + packageName
                    + ", descText=" + descText + ", isTask=" + isTask + ", monitorTask=" + monitorTask + "}";
        }
    }
}
