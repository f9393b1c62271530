/*
 * Builds the detail dialog for one finished job record, where val$pair.first is a
 * PunishStatisticsSaver and val$pair.second is the pomodoro, sleep or punish handler behind it.
 * onBuildDone looks up the views and fills in the title, icon, time range and an HTML summary. It
 * also wires the share and hint buttons, then loads the usage timeline through an Rx chain and
 * hands it to the adapter. Tag edits go through the show*TagPicker methods: their selection
 * callbacks replace a working list, set tagsChanged and call refreshTags. The positive action
 * writes the three lists back to the record and saves it, and dismissal refreshes the fragment's
 * list and disposes the stored subscriptions.
 */
package com.pl.getaway.component.Activity.statistics;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.punish.PunishResultTimeLineAdapter;
import com.pl.getaway.component.Activity.statistics.usage.UsageTimeLineBuilder;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import app.shared.Callback2;
import app.shared.HintPopup;
import app.shared.PreferenceHelper;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CheckJobDoneDialogBuilder extends SimpleDialog.Builder {
    public TextView jobTitle;
    public ImageView jobIcon;
    public TextView timeText;
    public TextView realJobDetail;
    public TextView punishTimeText;
    public TextView skipText;
    public TextView skipTagHint;
    public View skipLayout;
    public TextView delayText;
    public TextView delayTagHint;
    public TextView addTagHint;
    public TagContainerLayout skipTagLayout;
    public TagContainerLayout delayTagLayout;
    public TagContainerLayout jobTagLayout;
    public View delayLayout;
    /**
     * Working tag lists shown by refreshTags. They start as the record's own lists and are
     * replaced by picker selections, and they reach the record only in onPositiveActionClicked.
     */
    public List<String> skipTags;
    public List<String> delayTags;
    public List<String> jobTags;
    public View needSkipTag;
    public View needDelayTag;
    public View needJobTag;
    /**
     * Becomes true after the first picker selection. From then on refreshTags switches the
     * dialog's actions to cancel and save.
     */
    public boolean tagsChanged;
    /**
     * Kept so that refreshTags can change the dialog's actions after the build.
     */
    public Dialog dialog;
    /**
     * Subscription of the share capture, stored by ShareObserver. It stays null until the share
     * button is used, which is why onDismiss checks it.
     */
    public Disposable initDisposable;
    /**
     * Subscription of the timeline load, stored through StatisticsLoadCallback and disposed in
     * onDismiss.
     */
    public Disposable statisticsDisposable;
    /**
     * HTML built per job type in onBuildDone. Earned points are added for pomodoro and sleep jobs,
     * and the result is rendered into punishTimeText.
     */
    public String summaryText;
    public final CheckJobFragment this$0;
    /**
     * Epoch-millisecond bounds of the job, computed in CheckJobFragment.onStatisticsClick. When
     * the record was skipped, the end already excludes the skipped time.
     */
    public final long val$finalEnd;
    public final long val$finalStart;
    public final boolean val$isPomodoro;
    public final boolean val$isSleep;
    public final Pair val$pair;
    /**
     * Hour-and-minute strings of the same bounds, shown in the time range and compared by
     * ScheduleUtils.subtractTimes.
     */
    public final String val$startHourAndMinute;
    public final String val$endHourAndMinute;

    /**
     * Callers must keep this parameter order: the end values come before the start values, both
     * for the millis and for the formatted strings.
     */
    public CheckJobDoneDialogBuilder(CheckJobFragment fragment, int theme, boolean isPomodoro, Pair pair, long finalEnd, long finalStart, boolean isSleep, String endHourAndMinute, String startHourAndMinute) {
        super(theme);
        this.tagsChanged = false;
        this.this$0 = fragment;
        this.val$isPomodoro = isPomodoro;
        this.val$pair = pair;
        this.val$finalEnd = finalEnd;
        this.val$finalStart = finalStart;
        this.val$isSleep = isSleep;
        this.val$endHourAndMinute = endHourAndMinute;
        this.val$startHourAndMinute = startHourAndMinute;
    }

    /**
     * Static setter used by ShareObserver; returns its argument unchanged.
     */
    public static Disposable setInitDisposable(CheckJobDoneDialogBuilder builder, Disposable disposable) {
        builder.initDisposable = disposable;
        return disposable;
    }

    /**
     * Lets ShareClickListener hide and restore the detail link around a capture.
     */
    public static TextView getRealJobDetail(CheckJobDoneDialogBuilder builder) {
        return builder.realJobDetail;
    }

    /**
     * Static setter used by StatisticsLoadCallback; returns its argument unchanged.
     */
    public static Disposable setStatisticsDisposable(CheckJobDoneDialogBuilder builder, Disposable disposable) {
        builder.statisticsDisposable = disposable;
        return disposable;
    }

    /**
     * Opens the original pomodoro plan as a read-only dialog with its sub-task detail button
     * enabled. val$pair.second must be a PomodoroSituationHandler.
     */
    private void onPomodoroDetailClick(Pair pair, View v) {
        CheckJobFragment.showPomodoroDialog((BaseActivity) this.this$0.getActivity(), "原番茄任务计划", (PomodoroSituationHandler) pair.second, true);
    }

    /**
     * Opens the original sleep plan as a read-only dialog. val$pair.second must be a
     * SleepSituationHandler.
     */
    private void onSleepDetailClick(Pair pair, View v) {
        CheckJobFragment.showSleepDialog((BaseActivity) this.this$0.getActivity(), "原睡眠任务计划", (SleepSituationHandler) pair.second);
    }

    // Builds the usage timeline of the job's period, widened by three minutes on each side.
    public static List loadTimeLine(Pair pair) throws Exception {
        // The end is start plus punish time plus rest time, minus skip time when the record was
        // skipped. Example: punish 1,500,000 ms, rest 300,000 ms and skip 600,000 ms give end =
        // start + 1,200,000 ms, that is twenty minutes.
        long usageStart = ((PunishStatisticsSaver) pair.first).getStartTimeMillis();
        long usageEnd;
        if (((PunishStatisticsSaver) pair.first).getSkiped()) {
            usageEnd = ((PunishStatisticsSaver) pair.first).getPunishTimeMillis()
                    + ((PunishStatisticsSaver) pair.first).getRestPunishTimeMillis() + usageStart
                    - ((PunishStatisticsSaver) pair.first).getSkip_time();
        } else {
            usageEnd = ((PunishStatisticsSaver) pair.first).getPunishTimeMillis()
                    + ((PunishStatisticsSaver) pair.first).getRestPunishTimeMillis() + usageStart;
        }
        // Called inside Observable.fromCallable, so an exception goes to the subscriber's error
        // path instead of the caller. The record itself is passed as a one-element list next to
        // the queried usage.
        return UsageTimeLineBuilder.buildTimeLine(usageStart, usageEnd, DateUtils.DAY_IN_MILLIS, false, false, true, true, true, true,
                true, true,
                StatisticsQuery.queryBetween(usageStart - 180000L, 180000L + usageEnd),
                Collections.singletonList((PunishStatisticsSaver) pair.first));
    }

    /**
     * Receives the list from the Rx chain in onBuildDone and replaces every item of the adapter.
     */
    public static void showTimeLine(PunishResultTimeLineAdapter adapter, List timeLine) {
        adapter.setItems(timeLine);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBuildDone(final Dialog dialogFragment) {
        // -1 equals MATCH_PARENT, so the dialog takes the full window width. Zero content margins
        // let the layout reach the edges.
        dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogFragment.contentMargin(0, 0, 0, 0);
        // refreshTags uses this reference later to change the actions.
        this.dialog = dialogFragment;
        this.jobIcon = (ImageView) dialogFragment.findViewById(R.id.job_icon);
        this.jobTitle = (TextView) dialogFragment.findViewById(R.id.job_title);
        this.timeText = (TextView) dialogFragment.findViewById(cn.leancloud.R.id.time);
        this.realJobDetail = (TextView) dialogFragment.findViewById(R.id.real_job_detail);
        this.punishTimeText = (TextView) dialogFragment.findViewById(R.id.punish_time);
        this.skipLayout = dialogFragment.findViewById(R.id.skiped_layout);
        this.skipText = (TextView) dialogFragment.findViewById(R.id.skiped);
        this.skipTagHint = (TextView) dialogFragment.findViewById(R.id.skip_tag);
        this.delayLayout = dialogFragment.findViewById(R.id.delay_layout);
        this.delayText = (TextView) dialogFragment.findViewById(R.id.delay);
        this.delayTagHint = (TextView) dialogFragment.findViewById(R.id.delay_tag);
        this.addTagHint = (TextView) dialogFragment.findViewById(R.id.add_tag);
        this.skipTagLayout = (TagContainerLayout) dialogFragment.findViewById(R.id.skip_tag_layout);
        this.delayTagLayout = (TagContainerLayout) dialogFragment.findViewById(R.id.delay_tag_layout);
        this.jobTagLayout = (TagContainerLayout) dialogFragment.findViewById(R.id.job_tag_layout);
        this.needSkipTag = dialogFragment.findViewById(R.id.need_skip_tag);
        this.needDelayTag = dialogFragment.findViewById(R.id.need_delay_tag);
        this.needJobTag = dialogFragment.findViewById(R.id.need_job_tag);
        View hintBt = dialogFragment.findViewById(R.id.hint_button);
        // Opens a help dialog about job tags through HintDialogContent.
        hintBt.setOnClickListener(new HintClickListener(this));
        View shareBt = dialogFragment.findViewById(R.id.share_button);
        // The flag is written by ShareObserver.onNext once a share bitmap has been produced. Until
        // then the longer hint interval applies.
        boolean isFirstShow = !PreferenceHelper.getBoolean("had_click_share_job", false);
        // Hint at sharing every three days until the user has shared once, then daily.
        if ((isFirstShow && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("LAST_SHOW_SHARE_JOB_HINT_MILLIS", 0L) >= DateUtils.DAY_IN_MILLIS * 3)
                || (!isFirstShow && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong("LAST_SHOW_SHARE_JOB_HINT_MILLIS", 0L) >= DateUtils.DAY_IN_MILLIS)) {
            // The time is stored before the popup shows, so the next dialog within the interval
            // stays quiet. With no stored time, the default 0 makes the first check pass.
            PreferenceHelper.putLong("LAST_SHOW_SHARE_JOB_HINT_MILLIS", TimeUtil.getSyncedTimeMillis());
            HintPopup.show(this.this$0.getActivity(), shareBt, this.this$0.getString(R.string.share_to_show_off));
        }
        // ShareClickListener captures job_done_layout into a bitmap and hides both buttons while
        // doing so.
        shareBt.setOnClickListener(new ShareClickListener(this, dialogFragment, shareBt, hintBt));
        // Picks the branch from the type flags: pomodoro first, then sleep, otherwise a punish
        // record. The cast of val$pair.second must match the branch taken.
        if (this.val$isPomodoro) {
            this.jobTitle.setText("已执行-番茄任务\n" + ((PomodoroSituationHandler) this.val$pair.second).getDescribe());
            this.realJobDetail.setVisibility(View.VISIBLE);
            this.realJobDetail.setOnClickListener(v -> onPomodoroDetailClick(this.val$pair, v));
            Drawable drawable = DrawableCompat.wrap(this.this$0.getResources().getDrawable(R.drawable.menu_pomodoro));
            DrawableCompat.setTint(drawable, this.this$0.getResources().getColor(R.color.usage_oringe));
            this.jobIcon.setImageDrawable(drawable);

            // Skip time counts only when the record was skipped, and a negative value is treated
            // as 0 in the subtraction below.
            long totalSkipedTime = 0;
            if (((PunishStatisticsSaver) this.val$pair.first).getSkiped()) {
                totalSkipedTime = ((PunishStatisticsSaver) this.val$pair.first).getSkip_time();
            }
            long workMills = ((PunishStatisticsSaver) this.val$pair.first).getPunishTimeMillis() - (totalSkipedTime > 0 ? totalSkipedTime : 0);
            // Integer division floors: 1,559,999 ms gives 25 minutes.
            long workMinutes = workMills / 60000;
            // Rest is the whole job window minus the whole work minutes. Example: a 1,800,000 ms
            // window with 25 work minutes gives (1,800,000 − 1,500,000) / 60,000 = 5 rest minutes.
            long restMinutes = ((this.val$finalEnd - this.val$finalStart) - workMinutes * 60000) / 60000;
            String workText = "";
            String restText = "";
            // A count of zero or below shows a fixed no-work or no-rest text instead of a number.
            if (workMinutes > 0) {
                workText = "工作<font size=33 color=\"#009688\"><b>" + workMinutes + "</b></font>分钟";
            } else {
                workText += "无工作";
            }
            if (restMinutes > 0) {
                restText = "休息<font size=33 color=\"#FF5435\"><b>" + restMinutes + "</b></font>分钟";
            } else {
                restText += "无休息";
            }
            // After the branches above both texts are non-empty, so the first branch is taken and
            // joins them with a full-width comma.
            if (!TextUtils.isEmpty(workText) && !TextUtils.isEmpty(restText)) {
                this.summaryText = workText + "，" + restText;
            } else if (TextUtils.isEmpty(workText)) {
                this.summaryText = restText;
            } else {
                this.summaryText = workText;
            }
        } else if (this.val$isSleep) {
            this.jobTitle.setText("已执行-睡眠任务\n" + ((SleepSituationHandler) this.val$pair.second).getName());
            this.realJobDetail.setVisibility(View.VISIBLE);
            this.realJobDetail.setOnClickListener(v -> onSleepDetailClick(this.val$pair, v));
            Drawable drawable = DrawableCompat.wrap(this.this$0.getResources().getDrawable(R.drawable.menu_sleep));
            DrawableCompat.setTint(drawable, this.this$0.getResources().getColor(R.color.usage_purple));
            this.jobIcon.setImageDrawable(drawable);

            // Uses the same net-minutes rule as the pomodoro branch. The result is shown as sleep
            // minutes, and no rest figure is derived.
            long totalSkipedTime = 0;
            if (((PunishStatisticsSaver) this.val$pair.first).getSkiped()) {
                totalSkipedTime = ((PunishStatisticsSaver) this.val$pair.first).getSkip_time();
            }
            long workMills = ((PunishStatisticsSaver) this.val$pair.first).getPunishTimeMillis() - (totalSkipedTime > 0 ? totalSkipedTime : 0);
            long workMinutes = workMills / 60000;
            this.summaryText = "睡眠<font size=33 color=\"#009688\"><b>" + workMinutes + "</b></font>分钟";
        } else {
            this.jobTitle.setText("已执行-监督屏保\n" + ((PunishSituationHandler) this.val$pair.second).getName());
            // Punish records have no plan dialog here, so the detail link is hidden.
            this.realJobDetail.setVisibility(View.GONE);
            Drawable drawable = DrawableCompat.wrap(this.this$0.getResources().getDrawable(R.drawable.menu_punish));
            DrawableCompat.setTint(drawable, this.this$0.getResources().getColor(R.color.usage_green));
            this.jobIcon.setImageDrawable(drawable);

            // Uses the same net-minutes rule, shown as screen-lock minutes.
            long totalSkipedTime = 0;
            if (((PunishStatisticsSaver) this.val$pair.first).getSkiped()) {
                totalSkipedTime = ((PunishStatisticsSaver) this.val$pair.first).getSkip_time();
            }
            long workMills = ((PunishStatisticsSaver) this.val$pair.first).getPunishTimeMillis() - (totalSkipedTime > 0 ? totalSkipedTime : 0);
            long workMinutes = workMills / 60000;
            this.summaryText = "屏保<font size=33 color=\"#FF5435\"><b>" + workMinutes + "</b></font>分钟";
        }

        // Only the nextDay flag of the result is read. When it is set, the end time gets a
        // next-day prefix in the range text.
        ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(this.val$endHourAndMinute,
                this.val$startHourAndMinute);
        String nextDayText = "";
        if (timeOfDay.nextDay) {
            nextDayText = "次日";
        }

        // The record's date goes on a small first line, and the start-to-end range on the second.
        this.timeText.setText(Html.fromHtml("<font><small><small>" + ((PunishStatisticsSaver) this.val$pair.first).getDate() + "</small></small></font>" + "<br/>  " + this.val$startHourAndMinute + " - " + nextDayText + this.val$endHourAndMinute));
        // Earned points are appended only for pomodoro and sleep records.
        if (this.val$isPomodoro || this.val$isSleep) {
            this.summaryText += "，获得<font size=33 color=\"#009688\"><b>" + ((PunishStatisticsSaver) this.val$pair.first).getEarned_points() + "</b></font>积分";
        }
        this.punishTimeText.setText(Html.fromHtml(this.summaryText));
        // The pickers work on copies of these lists, so the record keeps its original tags until
        // the positive action writes them back.
        this.skipTags = ((PunishStatisticsSaver) this.val$pair.first).getSkipTag();
        this.delayTags = ((PunishStatisticsSaver) this.val$pair.first).getDelayTag();
        this.jobTags = ((PunishStatisticsSaver) this.val$pair.first).getJobTag();
        // Must follow the view lookups and list assignments above, since it reads both.
        refreshTags();

        // The hint texts show only while a tag group is empty, and each opens the matching picker.
        this.skipTagHint.setOnClickListener(new SkipTagAddClickListener(this));
        this.delayTagHint.setOnClickListener(new DelayTagAddClickListener(this));
        this.addTagHint.setOnClickListener(new JobTagEditClickListener(this));

        RecyclerView recyclerView = (RecyclerView) dialogFragment.findViewById(R.id.time_line);
        // This timeline shows no filter notice, so both notice views are hidden.
        dialogFragment.findViewById(R.id.show_filtered_notice).setVisibility(View.GONE);
        dialogFragment.findViewById(R.id.filtered_notice_list).setVisibility(View.GONE);
        dialogFragment.findViewById(R.id.show_time_line).setBackgroundResource(R.drawable.button_green_solid_n);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.this$0.getActivity()));
        PunishResultTimeLineAdapter adapter = new PunishResultTimeLineAdapter(this.this$0.getActivity());
        recyclerView.setAdapter(adapter);

        // loadTimeLine runs when the chain is subscribed, through
        // RxUtils.observableIoMainTransformer, and the lambda that receives the result captures
        // the adapter. StatisticsLoadCallback stores the subscription for onDismiss.
        Observable.fromCallable(() -> loadTimeLine(this.val$pair)).compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createWithMessage(timeLine -> showTimeLine(adapter, timeLine), new StatisticsLoadCallback(this)));
    }

    /**
     * Syncs the skip, pause and job tag sections with the record and the working lists; it runs at
     * build time and after every picker selection. The skip section appears only for skipped
     * records, and the pause section only when delay minutes exceed 0. In each section a non-empty
     * list shows chips that reopen the picker, while an empty list shows the add hint plus a
     * need-tag marker.
     */
    public final void refreshTags() {
        if (((PunishStatisticsSaver) this.val$pair.first).getSkiped()) {
            // Skip minutes round up: 61,000 ms gives ceil(1.0167) = 2 minutes.
            this.skipText.setText(Html.fromHtml("跳过<font size=33 color=\"#FF5435\"><b>" + ((int) Math.ceil(((double) ((PunishStatisticsSaver) this.val$pair.first).getSkip_time()) * 1.0 / 60000.0)) + "</b></font>分钟消耗" + ((PunishStatisticsSaver) this.val$pair.first).getSkip_cost() + "积分"));
            this.skipLayout.setVisibility(View.VISIBLE);
            if (this.skipTags.size() > 0) {
                this.skipTagLayout.setVisibility(View.VISIBLE);
                this.skipTagHint.setVisibility(View.GONE);
                this.needSkipTag.setVisibility(View.GONE);
                this.skipTagLayout.setTags(this.skipTags);
                this.skipTagLayout.setOnTagClickListener(new SkipTagSelectListener(this));
                this.skipTagLayout.setOnClickListener(new SkipTagEditClickListener(this));
            } else {
                this.skipTagLayout.setVisibility(View.GONE);
                this.skipTagHint.setVisibility(View.VISIBLE);
                this.needSkipTag.setVisibility(View.VISIBLE);
            }
        } else {
            this.skipLayout.setVisibility(View.GONE);
        }
        if (((PunishStatisticsSaver) this.val$pair.first).getDelay_minutes() > 0) {
            this.delayText.setText(Html.fromHtml("暂停<font size=33 color=\"#FF5435\"><b>" + ((PunishStatisticsSaver) this.val$pair.first).getDelay_minutes() + "</b></font>分钟"));
            this.delayLayout.setVisibility(View.VISIBLE);
            if (this.delayTags.size() > 0) {
                this.delayTagLayout.setVisibility(View.VISIBLE);
                this.delayTagHint.setVisibility(View.GONE);
                this.needDelayTag.setVisibility(View.GONE);
                this.delayTagLayout.setTags(this.delayTags);
                this.delayTagLayout.setOnTagClickListener(new DelayTagSelectListener(this));
                this.delayTagLayout.setOnClickListener(new DelayTagEditClickListener(this));
            } else {
                this.delayTagLayout.setVisibility(View.GONE);
                this.delayTagHint.setVisibility(View.VISIBLE);
                this.needDelayTag.setVisibility(View.VISIBLE);
            }
        } else {
            this.delayLayout.setVisibility(View.GONE);
        }
        if (this.jobTags.size() > 0) {
            this.jobTagLayout.setVisibility(View.VISIBLE);
            this.addTagHint.setVisibility(View.GONE);
            this.needJobTag.setVisibility(View.GONE);
            this.jobTagLayout.setTags(this.jobTags);
            this.jobTagLayout.setOnTagClickListener(new JobTagSelectListener(this));
            this.jobTagLayout.setOnClickListener(new JobTagAddClickListener(this));
        } else {
            this.jobTagLayout.setVisibility(View.GONE);
            this.addTagHint.setVisibility(View.VISIBLE);
            this.needJobTag.setVisibility(View.VISIBLE);
        }
        // Once any selection has been made, the dialog offers cancel and save instead of its
        // initial confirm action.
        if (this.tagsChanged) {
            this.dialog.negativeAction(R.string.cancel);
            this.dialog.positiveAction(R.string.save);
        }
    }

    /**
     * Passes the picker a copy of skipTags, so its edits stay local until its save, along with a
     * limit of one selected tag. It also passes the fragment's full skip-tag list, which the
     * picker edits in place. The first callback runs when that full list changes and asks the host
     * to refresh; the second receives the saved selection.
     */
    public void showSkipTagPicker() {
        List<String> cache = new ArrayList<>(this.skipTags.size());
        cache.addAll(this.skipTags);
        CheckJobFragment.showTagSelectDialog((BaseActivity) this.this$0.getActivity(), "跳过屏保", cache, CheckJobFragment.getJobTag(this.this$0).skipTag, 1, new Callback2<List<String>>() {
            public void call(List<String> list) {
                CheckJobDoneDialogBuilder.this.onSkipTagSaved(list);
            }
        }, new Callback2<List<String>>() {
            public void call(List<String> list) {
                CheckJobDoneDialogBuilder.this.setSkipTags(list);
            }
        });
    }

    /**
     * Same flow as showSkipTagPicker, for pause tags.
     */
    public void showDelayTagPicker() {
        List<String> cache = new ArrayList<>(this.delayTags.size());
        cache.addAll(this.delayTags);
        CheckJobFragment.showTagSelectDialog((BaseActivity) this.this$0.getActivity(), "暂停屏保", cache, CheckJobFragment.getJobTag(this.this$0).delayTag, 1, new Callback2<List<String>>() {
            public void call(List<String> list) {
                CheckJobDoneDialogBuilder.this.onDelayTagSaved(list);
            }
        }, new Callback2<List<String>>() {
            public void call(List<String> list) {
                CheckJobDoneDialogBuilder.this.setDelayTags(list);
            }
        });
    }

    /**
     * Same flow, for job tags, using the fragment's job-tag list.
     */
    public void showJobTagPicker() {
        List<String> cache = new ArrayList<>(this.jobTags.size());
        cache.addAll(this.jobTags);
        CheckJobFragment.showTagSelectDialog((BaseActivity) this.this$0.getActivity(), "任务", cache, CheckJobFragment.getJobTag(this.this$0).jobTag, 1, new Callback2<List<String>>() {
            public void call(List<String> list) {
                CheckJobDoneDialogBuilder.this.onJobTagSaved(list);
            }
        }, new Callback2<List<String>>() {
            public void call(List<String> list) {
                CheckJobDoneDialogBuilder.this.setJobTags(list);
            }
        });
    }

    /**
     * Replaces the working list with the picker's selection and redraws the tag sections.
     */
    private void setSkipTags(List<String> strings) {
        this.skipTags = strings;
        this.tagsChanged = true;
        refreshTags();
    }

    /**
     * The list argument is not read; the host reloads with its cache cleared.
     */
    private void onJobTagSaved(List<String> strings) {
        this.this$0.host.refresh(true);
    }

    private void setJobTags(List<String> strings) {
        this.jobTags = strings;
        this.tagsChanged = true;
        refreshTags();
    }

    private void onDelayTagSaved(List<String> strings) {
        this.this$0.host.refresh(true);
    }

    private void setDelayTags(List<String> strings) {
        this.delayTags = strings;
        this.tagsChanged = true;
        refreshTags();
    }

    private void onSkipTagSaved(List<String> tags) {
        this.this$0.host.refresh(true);
    }

    /**
     * Writes all three working lists to the record and saves it through saveToDbAndCloud. It then
     * notifies the fragment's list so its rows redraw, before the base action runs.
     */
    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        ((PunishStatisticsSaver) this.val$pair.first).setDelayTag(this.delayTags);
        ((PunishStatisticsSaver) this.val$pair.first).setSkipTag(this.skipTags);
        ((PunishStatisticsSaver) this.val$pair.first).setJobTag(this.jobTags);
        ((PunishStatisticsSaver) this.val$pair.first).saveToDbAndCloud();
        CheckJobFragment.getAdapter(this.this$0).notifyDataSetChanged();
        super.onPositiveActionClicked(dialogFragment);
    }

    /**
     * Refreshes the fragment's list on every dismissal. It then disposes the timeline subscription
     * and, if sharing was started, the capture subscription.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        CheckJobFragment.getAdapter(this.this$0).notifyDataSetChanged();
        this.statisticsDisposable.dispose();
        if (this.initDisposable != null) {
            this.initDisposable.dispose();
        }
    }
}
