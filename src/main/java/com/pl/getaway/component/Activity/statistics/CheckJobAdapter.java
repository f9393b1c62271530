/*
 * Feeds a RecyclerView with up to three sections: situations still to run, finished statistics
 * records, and punish situations paired with the records they triggered. Each section is led by a
 * title row, and a single empty row is shown when all three lists are empty. getItemCount derives
 * each section's row count and caches it in public fields. getItemViewType and the index helpers
 * map an adapter position to a section and list index from those cached counts, so they match the
 * lists only after getItemCount has run. onCreateViewHolder picks a layout and holder by view
 * type, onBindViewHolder routes each holder to its list entry, and row taps go to the listener
 * given to setListener.
 */
package com.pl.getaway.component.Activity.statistics;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.TimeUtil;
import app.shared.CollectionUtil;

import java.util.List;

/**
 * View type codes used throughout: 100 finished row, 101 pending row, 102 pending title, 103
 * finished title, 201 monitor row, 203 monitor title, 303 empty placeholder.
 */
public class CheckJobAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row counts per section including its title row, or 0 when the backing list is empty;
     * rewritten on every getItemCount call and read by all position mapping.
     */
    public int monitorSectionSize;
    public int doneSectionSize;
    public int todoSectionSize;

    /**
     * Switches finished rows between a grey 14dp display and a primary-colour 10dp display that
     * prefixes the record date; it affects no other row kind.
     */
    public boolean editable = false;
    /**
     * Each pair holds a statistics record and the handler it came from; the handler half may be
     * null and the finished-row binder falls back to tag or placeholder text then.
     */
    public List<Pair<PunishStatisticsSaver, BaseSituationHandler>> doneList;
    public List<BaseSituationHandler> todoList;
    /**
     * Each punish situation is paired with the records it triggered; an empty or null record list
     * shows the never-triggered text.
     */
    public List<Pair<PunishSituationHandler, List<PunishStatisticsSaver>>> monitorList;

    /**
     * The lists are kept by reference, so changes made to them later appear once getItemCount is
     * called again.
     */
    public CheckJobAdapter(@NonNull List<Pair<PunishStatisticsSaver, BaseSituationHandler>> doneList,
                           @NonNull List<BaseSituationHandler> todoList,
                           List<Pair<PunishSituationHandler, List<PunishStatisticsSaver>>> punishList) {
        this.doneList = doneList;
        this.todoList = todoList;
        this.monitorList = punishList;
    }

    public int doneIndex(int position) {
        if (!isDoneItem(position))
            return -1;
        return position - todoSectionSize - 1;
    }

    /**
     * Skips both earlier sections and the monitor title; with section sizes 3 and 4, position 8
     * maps to index 0.
     */
    public int monitorIndex(int position) {
        if (!isMonitorItem(position))
            return -1;
        return position - todoSectionSize - doneSectionSize - 1;
    }

    /**
     * Subtracts only the pending title, so it is meaningful only when the pending section is
     * first; title positions are not filtered out, so callers check the view type first as
     * onBindViewHolder does.
     */
    public int todoIndex(int position) {
        if (isDoneItem(position) || isMonitorItem(position))
            return -1;
        return position - 1;
    }

    public boolean isDoneItem(int position) {
        return getItemViewType(position) == 100;
    }

    public boolean isMonitorItem(int position) {
        return getItemViewType(position) == 201;
    }

    @Override
    public int getItemCount() {
        // Counts are reset first so a list that has become empty drops its whole section, title
        // included.
        todoSectionSize = 0;
        doneSectionSize = 0;
        monitorSectionSize = 0;
        int count = 0;
        if (todoList.size() > 0) {
            todoSectionSize = todoList.size() + 1;
        }
        count += todoSectionSize;
        if (doneList.size() > 0) {
            doneSectionSize = doneList.size() + 1;
        }
        count += doneSectionSize;
        if (monitorList.size() > 0) {
            monitorSectionSize = monitorList.size() + 1;
        }
        count += monitorSectionSize;
        // With all three lists empty one row is still reported so the empty placeholder (type 303)
        // can be shown.
        return count == 0 ? 1 : count;
    }

    @Override
    public int getItemViewType(int position) {
        // This case is only reachable when every cached section count is zero, which also holds
        // before getItemCount has run.
        if (position == 0 && todoSectionSize == 0 && doneSectionSize == 0 && monitorSectionSize == 0)
            return 303;
        // An empty pending section has size 0, so no position falls here and position 0 moves on
        // to the finished section.
        if (position < todoSectionSize) {
            if (position == 0)
                return 102; // 待执行 标题
            return 101; // 待执行 任务
        }
        // Example with sizes 3, 4 and 2: position 3 is the finished title and positions 4 to 6 are
        // finished rows.
        if (position >= (todoSectionSize) && position < (todoSectionSize + doneSectionSize)) {
            if (position == (todoSectionSize))
                return 103; // 完成标题
            return 100; // 已完成 任务
        }
        // The monitor title follows directly after the first two sections; with sizes 3 and 4 that
        // is position 7.
        if (position == (todoSectionSize + doneSectionSize)) {
            return 203; // 监督标题
        }
        // Every position after the monitor title is treated as a monitor row, so positions must
        // stay below the count returned by getItemCount.
        return 201; // 监督任务
    }

    /**
     * Must use the same type codes as inflateView; all three title types fall through to
     * TitleViewHolder.
     */
    public RecyclerView.ViewHolder createViewHolder(View view, int viewType) {
        if (viewType == 100)
            return new DoneViewHolder(view);
        if (viewType == 101)
            return new TodoViewHolder(view);
        if (viewType == 201)
            return new MonitorViewHolder(view);
        if (viewType == 303)
            return new EmptyViewHolder(view);
        return new TitleViewHolder(view);
    }

    /**
     * The finished, pending and monitor rows share one row layout and differ only in what their
     * holders bind into it.
     */
    public View inflateView(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 100) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_job_monitor, parent, false);
        } else if (viewType == 101) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_job_monitor, parent, false);
        } else if (viewType == 201) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_job_monitor, parent, false);
        } else if (viewType == 303) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_job_empty, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_check_job_title, parent, false);
        }
        return view;
    }


    /**
     * Shows a pending pomodoro or sleep situation; its fields come from the shared row layout.
     */
    public class TodoViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView timeView;
        public TextView punishView;
        public TextView intervalView;
        public TextView intervalTotalView;
        public ImageView icon;

        public TodoViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.situation_icon);
            icon = itemView.findViewById(R.id.situation_icon);
            nameView = itemView.findViewById(R.id.situation_info_name);
            timeView = itemView.findViewById(R.id.situation_info_time);
            intervalView = itemView.findViewById(R.id.situation_info_interval);
            intervalTotalView = itemView.findViewById(R.id.situation_info_interval_total);
            punishView = itemView.findViewById(R.id.situation_info_punish);
        }

        /**
         * Only pomodoro and sleep handlers get icon, name, time and interval text here, and the
         * punish line is hidden for both.
         */
        public void bind(BaseSituationHandler situation) {

            boolean isPomodoro = situation instanceof PomodoroSituationHandler;
            boolean isSleep = situation instanceof SleepSituationHandler;
            if (isPomodoro) {
                Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_pomodoro));
                DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_oringe));
                icon.setImageDrawable(drawable);
                final PomodoroSituationHandler pomodoroSituation = (PomodoroSituationHandler) situation;
                nameView.setText(pomodoroSituation.getDescribe());
                // Time shows as start-end from the handler, and the interval line carries the
                // handler's countDistanceDesc text.
                timeView.setText(pomodoroSituation.getStart() + "-" + pomodoroSituation.getEnd());

                punishView.setVisibility(View.GONE);
                intervalView.setVisibility(View.VISIBLE);
                intervalView.setText(PomodoroSituationHandler.countDistanceDesc(pomodoroSituation));
            } else if (isSleep) {
                Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_sleep));
                DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_purple));
                icon.setImageDrawable(drawable);
                final SleepSituationHandler sleepSituationHandler = (SleepSituationHandler) situation;
                nameView.setText(sleepSituationHandler.getName());
                // When the sleep span crosses midnight the next-day marker is inserted before the
                // end time.
                timeView.setText(sleepSituationHandler.getStart() + "-" + (sleepSituationHandler.isOverADay() ? "次日" : "") + sleepSituationHandler.getEnd());

                punishView.setVisibility(View.GONE);
                intervalView.setVisibility(View.VISIBLE);
                intervalView.setText(SleepSituationHandler.countDistanceDesc(sleepSituationHandler));
            }
            // Visibility is set on every bind because recycled rows may still carry the state a
            // monitor or finished row left.
            intervalTotalView.setVisibility(View.GONE);
            // Checked after the text is set, so a situation with an empty name collapses the name
            // line.
            if (!TextUtils.isEmpty(nameView.getText())) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // setListener must have been called before a row can be tapped, since the listener is
            // called directly.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSituationClick(situation);
                }
            });
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Shows a punish situation together with how many of its records were triggered; the usage
     * line exists only in this row kind.
     */
    public class MonitorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView punishView;
        public TextView usageView;
        public TextView intervalView;
        public TextView intervalTotalView;
        public AppCompatImageView icon;


        public MonitorViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.situation_icon);
            nameView = itemView.findViewById(R.id.situation_info_name);
            timeView = itemView.findViewById(R.id.situation_info_time);
            intervalView = itemView.findViewById(R.id.situation_info_interval);
            intervalTotalView = itemView.findViewById(R.id.situation_info_interval_total);
            punishView = itemView.findViewById(R.id.situation_info_punish);
            usageView = itemView.findViewById(R.id.situation_info_usage);
            // The usage line and grey name/time colours never change per item, so they are set
            // once when the holder is created.
            usageView.setVisibility(View.VISIBLE);
            int colorTextGrey = itemView.getResources().getColor(R.color.text_color_grey);
            nameView.setTextColor(colorTextGrey);
            timeView.setTextColor(colorTextGrey);

        }

        /**
         * Bound from monitorList; the pair's first half supplies the texts and its second half the
         * trigger count.
         */
        public void bind(Pair<PunishSituationHandler, List<PunishStatisticsSaver>> item) {
            PunishSituationHandler punishSituation = item.first;

            Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_punish));
            DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_green));
            icon.setImageDrawable(drawable);

            nameView.setText(punishSituation.getName());
            timeView.setText(punishSituation.getStart() + "-" + punishSituation.getEnd());

            // These visibilities are reset again below depending on which punish modes the
            // situation uses.
            punishView.setVisibility(View.VISIBLE);
            intervalView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(nameView.getText())) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // Total mode shows the cumulative usage limit in minutes; otherwise the total line is
            // hidden.
            if (punishSituation.isUseTotalPunishTime()) {
                intervalTotalView.setText("累计玩机" + punishSituation.getTotalInterval() + itemView.getResources().getString(R.string.unite_min));
                intervalTotalView.setVisibility(View.VISIBLE);
            } else {
                intervalTotalView.setVisibility(View.GONE);
            }
            // Interval mode shows the per-session usage limit and the punish length; a punish
            // value of "0" shows the reset hint string instead of a minute count.
            if (punishSituation.isUseIntervalPunishTime()) {
                intervalView.setText("玩机" + punishSituation.getInterval() + itemView.getResources().getString(R.string.unite_min));
                if (punishSituation.getPunish().equals("0")) {
                    punishView.setText(itemView.getResources().getString(R.string.punish_reset_hint));
                } else {
                    punishView.setText("屏保" + punishSituation.getPunish() + itemView.getResources().getString(R.string.unite_min));
                }
                punishView.setVisibility(View.VISIBLE);
                intervalView.setVisibility(View.VISIBLE);
            } else {
                intervalView.setVisibility(View.GONE);
                punishView.setVisibility(View.GONE);
            }

            // The trigger count is the size of the record list, drawn in bold red through
            // Html.fromHtml.
            if (CollectionUtil.isEmpty(item.second))
                usageView.setText("未触发过屏保");
            else
                usageView.setText(Html.fromHtml("已触发<font size=33 color=\"#FF5435\"><b>" + item.second.size() + "</b></font>次屏保"));
            // Passes the whole pair so the listener gets both the situation and its records.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMonitorClick(item);
                }
            });
        }
    }

    /**
     * Shows one finished statistics record, picking icon, texts and durations by the record's type
     * string.
     */
    public class DoneViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView punishView;
        public TextView intervalView;
        public TextView intervalTotalView;
        public AppCompatImageView icon;
        public ImageView needTagView;

        public DoneViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.situation_icon);
            nameView = itemView.findViewById(R.id.situation_info_name);
            timeView = itemView.findViewById(R.id.situation_info_time);
            intervalView = itemView.findViewById(R.id.situation_info_interval);
            intervalTotalView = itemView.findViewById(R.id.situation_info_interval_total);
            punishView = itemView.findViewById(R.id.situation_info_punish);
            needTagView = itemView.findViewById(R.id.situation_need_tag);
        }

        /**
         * The type string selects pomodoro, sleep or, for any other value, the punish layout, and
         * item.second is cast to the matching handler class.
         */
        public void bind(Pair<PunishStatisticsSaver, BaseSituationHandler> item) {
            String type = item.first.getType();
            boolean isPomodoro = TextUtils.equals(type, "statistics_type_pomodoro");
            boolean isSleep = TextUtils.equals(type, "statistics_type_sleep");
            // End time is start plus punish and rest lengths, minus skip time when skipped; e.g.
            // punish 1,500,000 ms and rest 300,000 ms with no skip give an end 30 minutes after
            // start.
            long startTimeMillis = 0;
            long endTimeMillis = 0;
            if (item.first != null) {
                startTimeMillis = item.first.getStartTimeMillis();
                if (item.first.getSkiped()) {
                    endTimeMillis = item.first.getPunishTimeMillis() + startTimeMillis + item.first.getRestPunishTimeMillis() - item.first.getSkip_time();
                } else
                    endTimeMillis = item.first.getPunishTimeMillis() + item.first.getRestPunishTimeMillis() + startTimeMillis;
            }
            // Both ends are formatted with TimeUtil.formatTimeInZone before being compared for the
            // next-day check below.
            String start = TimeUtil.formatTimeInZone(startTimeMillis);
            String end = TimeUtil.formatTimeInZone(endTimeMillis);
            // Colours are set in both branches because recycled holders keep whatever the previous
            // bind set.
            if (!editable) {
                int colorTextGrey = itemView.getResources().getColor(R.color.text_color_grey);
                nameView.setTextColor(colorTextGrey);
                timeView.setTextColor(colorTextGrey);
            } else {
                int colorPrimary = itemView.getResources().getColor(R.color.primary_text);
                nameView.setTextColor(colorPrimary);
                timeView.setTextColor(colorPrimary);
            }
            // The tag marker is shown or hidden according to PunishStatisticsSaver.needToAddTag
            // for this record.
            if (PunishStatisticsSaver.needToAddTag(item.first)) {
                needTagView.setVisibility(View.VISIBLE);
            } else {
                needTagView.setVisibility(View.GONE);
            }
            // Only the first job tag takes part in naming the row.
            List<String> tags = item.first.getJobTag();
            String firstTag = null;
            if (!CollectionUtil.isEmpty(tags)) {
                firstTag = tags.get(0);
            }
            if (isPomodoro) {
                Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_pomodoro));
                DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_oringe));
                icon.setImageDrawable(drawable);

                final PomodoroSituationHandler pomodoroSituationHandler = (PomodoroSituationHandler) item.second;
                // Name rule: a first tag equal to the handler name shows once; with no handler
                // name the tag alone shows; otherwise the tag is followed by the name in
                // parentheses, wrapped by wrapWithSmallTags and rendered as HTML. With no tag the
                // handler name is used, or the unnamed-task text when there is no handler.
                if (!TextUtils.isEmpty(firstTag)) {
                    String situationName = pomodoroSituationHandler == null ? "" : pomodoroSituationHandler.getDescribe();
                    if (TextUtils.equals(situationName, firstTag)) {
                        nameView.setText(situationName);
                    } else if (TextUtils.isEmpty(situationName)) {
                        nameView.setText(firstTag);
                    } else {
                        nameView.setText(Html.fromHtml(StringUtil.wrapWithSmallTags(firstTag, "(" + situationName + ")", 2)));
                    }
                } else if (pomodoroSituationHandler != null) {
                    nameView.setText(pomodoroSituationHandler.getDescribe());
                } else {
                    nameView.setText("无名任务");
                }

                // subtractTimes on the formatted end and start decides whether the next-day marker
                // goes before the end time.
                ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(end, start);
                timeView.setText(start + "-" + (timeOfDay.nextDay ? "次日" : "") + end);

                punishView.setVisibility(View.VISIBLE);
                intervalView.setVisibility(View.VISIBLE);

                // A skip time of zero or less counts as no skip.
                long skipTimeMillis = item.first.getSkiped() ? item.first.getSkip_time() : 0;
                if (skipTimeMillis <= 0) skipTimeMillis = 0;
                // Work minutes are punish time minus skip, and rest minutes are the remaining
                // span; e.g. punish 25 min, rest 5 min, skip 10 min gives an end 20 minutes after
                // start, 15 work and 5 rest minutes.
                long punishMin = (item.first.getPunishTimeMillis() - skipTimeMillis) / 1000 / 60;
                long restMin = (endTimeMillis - startTimeMillis - punishMin * 60 * 1000) / 1000 / 60;
                if (punishMin > 0)
                    punishView.setText("工作" + TimeUtil.formatDurationChinese((int) punishMin));
                else
                    punishView.setText("无工作");
                // Zero or negative minutes show the no-rest text instead of a duration.
                if (restMin > 0)
                    intervalView.setText("休息" + TimeUtil.formatDurationChinese((int) restMin));
                else
                    intervalView.setText("无休息");
            } else if (isSleep) {
                Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_sleep));
                DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_purple));
                icon.setImageDrawable(drawable);
                final SleepSituationHandler sleepSituationHandler = (SleepSituationHandler) item.second;
                if (!TextUtils.isEmpty(firstTag)) {
                    String situationName = sleepSituationHandler == null ? "" : sleepSituationHandler.getName();
                    if (TextUtils.equals(situationName, firstTag)) {
                        nameView.setText(situationName);
                    } else if (TextUtils.isEmpty(situationName)) {
                        nameView.setText(firstTag);
                    } else {
                        nameView.setText(Html.fromHtml(StringUtil.wrapWithSmallTags(firstTag, "(" + situationName + ")", 2)));
                    }
                } else if (sleepSituationHandler != null) {
                    nameView.setText(sleepSituationHandler.getName());
                } else {
                    nameView.setText("无名任务");
                }
                ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(end, start);
                timeView.setText(start + "-" + (timeOfDay.nextDay ? "次日" : "") + end);

                punishView.setVisibility(View.VISIBLE);
                intervalView.setVisibility(View.GONE);

                long skipTimeMillis = item.first.getSkiped() ? item.first.getSkip_time() : 0;
                if (skipTimeMillis <= 0) skipTimeMillis = 0;
                // Sleep minutes are punish time minus skip time, truncated to whole minutes by the
                // integer divisions.
                long sleepMin = (item.first.getPunishTimeMillis() - skipTimeMillis) / 1000 / 60;
                punishView.setText("睡眠" + TimeUtil.formatDurationChinese((int) sleepMin));
            } else {
                Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_punish));
                DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_green));
                icon.setImageDrawable(drawable);

                final PunishSituationHandler punishSituationHandler = (PunishSituationHandler) item.second;
                if (!TextUtils.isEmpty(firstTag)) {
                    String situationName = punishSituationHandler == null ? "" : punishSituationHandler.getName();
                    if (TextUtils.equals(situationName, firstTag)) {
                        nameView.setText(situationName);
                    } else if (TextUtils.isEmpty(situationName)) {
                        nameView.setText(firstTag);
                    } else {
                        nameView.setText(Html.fromHtml(StringUtil.wrapWithSmallTags(firstTag, "(" + situationName + ")", 2)));
                    }
                } else if (punishSituationHandler != null) {
                    nameView.setText(punishSituationHandler.getName());
                } else {
                    nameView.setText("无名任务");
                }
                // Punish records show start-end with no next-day check.
                timeView.setText(start + "-" + end);
                punishView.setVisibility(View.VISIBLE);
                intervalView.setVisibility(View.GONE);

                long skipTimeMillis = item.first.getSkiped() ? item.first.getSkip_time() : 0;
                if (skipTimeMillis <= 0) skipTimeMillis = 0;
                // Punish minutes use the same skip rule as above, e.g. 600,000 ms punish with a
                // 120,000 ms skip gives 8 minutes.
                long punishMin = (item.first.getPunishTimeMillis() - skipTimeMillis) / 1000 / 60;
                punishView.setText("屏保" + TimeUtil.formatDurationChinese((int) punishMin));
            }
            // The total line is hidden for every finished record, and the name line collapses when
            // the chosen name is empty.
            intervalTotalView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(nameView.getText())) {
                nameView.setVisibility(View.VISIBLE);
            } else {
                nameView.setVisibility(View.GONE);
            }
            // In editable mode the date is prefixed to the time text, which must already be final
            // at this point; both branches set sizes so recycled rows don't keep the other mode's
            // size.
            if (editable) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                String timeText = timeView.getText().toString();
                timeView.setText(item.first.getDate() + "  " + timeText);
            } else {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            }
            // Hands the record and handler pair to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStatisticsClick(item);
                }
            });
        }
    }

    /**
     * Used for all three title view types; the text is chosen in onBindViewHolder.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById((R.id.target_title));
        }

        public void setTitle(String title) {
            titleView.setText(title);
        }
    }

    /**
     * Receives taps from pending, finished and monitor rows; title and empty rows register no
     * click handler.
     */
    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; rows show the new mode only after they are bound again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * One callback per clickable row kind, each receiving the same object that row was bound from.
     */
    public interface ItemClickListener {
        void onStatisticsClick(Pair<PunishStatisticsSaver, BaseSituationHandler> item);

        void onMonitorClick(Pair<PunishSituationHandler, List<PunishStatisticsSaver>> item);

        void onSituationClick(BaseSituationHandler situation);
    }


    /**
     * The holder type and the position type are both checked before indexing, so a holder never
     * reads a list with the -1 the index helpers return for other types.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DoneViewHolder) {
            DoneViewHolder ch = (DoneViewHolder) holder;
            if (isDoneItem(position)) {
                int index = doneIndex(position);
                ch.bind(doneList.get(index));
            }
        } else if (holder instanceof MonitorViewHolder) {
            MonitorViewHolder ch = (MonitorViewHolder) holder;
            if (isMonitorItem(position)) {
                int index = monitorIndex(position);
                ch.bind(monitorList.get(index));
            }
        } else if (holder instanceof TodoViewHolder) {
            TodoViewHolder ch = (TodoViewHolder) holder;
            if (!isDoneItem(position) && !isMonitorItem(position)) {
                int index = todoIndex(position);
                ch.bind(todoList.get(index));
            }
        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder th = (TitleViewHolder) holder;
            // Type 102 gets the pending title and 203 the monitor title; every other title, i.e.
            // 103, gets the finished title.
            if (getItemViewType(position) == 102) {
                th.setTitle("待执行任务");
            } else if (getItemViewType(position) == 203) {
                th.setTitle("监督任务和屏保");
            } else {
                th.setTitle("已完成任务");
            }
        } else if (holder instanceof EmptyViewHolder) {

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflateView(parent, viewType);
        RecyclerView.ViewHolder holder = createViewHolder(v, viewType);
        return holder;
    }
}
