/*
 * Builds the dialog that pauses the punish screen for a chosen number of minutes, or starts a
 * manual rest, and charges points for the pause. onBuildDone finds the views, clamps and shows the
 * minute picker, then runs calcPointsCost and updateTitle and, outside manual rest, wires the
 * reason tag. DelayTimeSelectListener and DelayTagClickListener write back into the public state
 * fields and call the static bridges, so price, title and reason stay in step with the picker. On
 * confirm the code checks the total pause limit, the balance and the reason, deducts and records
 * points, then asks MonitorHandler to start and posts events 200 ms later. selectedMinute is a
 * zero-based picker index, so every minute count shown or passed on is selectedMinute + 1.
 */
package com.pl.getaway.view;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.network.bean.JobTagBean;

import app.shared.Analytics;
import app.shared.CloudJobTagRecord;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishStartEvent;
import app.shared.PunishStateEvent;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Inputs fixed by the caller are final fields; the selection state below them is mutable and is
 * read and written directly by the listener classes in this package.
 */
class DelayPunishDialog extends SimpleDialog.Builder {

    public final PunishView punishView;
    public final int startMinute;
    public final int maxMinute;
    public final boolean isManualRest;
    public final String presetReason;
    public final boolean isPositivePomo;

    /**
     * Pause minutes already used, counted against totalLimit in the confirm check and shown in the
     * titles.
     */
    public final int usedMinutes;
    /**
     * Balance compared with pointsCost on confirm; the new balance is this value minus the cost.
     */
    public final int availablePoints;

    /**
     * Rest figures used only by the manual rest title.
     */
    public final int restUsedMinutes;
    public final int restMaxMinutes;
    /**
     * Only adds an extra line to the default title.
     */
    public final boolean hasManualRest;
    public final int totalLimit;

    /**
     * Zero-based wheel index; the chosen duration is this plus one.
     */
    public int selectedMinute;
    public int pointsCost;
    /**
     * Set by any pick, clearing included; only the delay branch of the confirm handler saves job
     * tags when it is true.
     */
    public boolean tagChanged;

    public TextView titleView;
    public TextView mottoView;

    public MinTimePicker timePicker;
    public View tagLayout;
    public TagContainerLayout tagContainer;
    public String reason;
    /**
     * Loaded in setupTags; its delayTag list feeds the reason picker.
     */
    public JobTagBean jobTagBean;

    public DelayPunishDialog(PunishView punishView, int theme, int startMinute, int maxMinute, boolean isManualRest, String presetReason, boolean isPositivePomo, int usedMinutes, int remainingPoints, int restUsedMinutes, int restMaxMinutes, boolean hasManualRest, int totalLimit) {
        super(theme);
        this.punishView = punishView;
        this.startMinute = startMinute;
        this.maxMinute = maxMinute;
        this.isManualRest = isManualRest;
        this.presetReason = presetReason;
        this.isPositivePomo = isPositivePomo;
        this.usedMinutes = usedMinutes;
        this.availablePoints = remainingPoints;
        this.restUsedMinutes = restUsedMinutes;
        this.restMaxMinutes = restMaxMinutes;
        this.hasManualRest = hasManualRest;
        this.totalLimit = totalLimit;
        // Converts the one-based start into an index, e.g. startMinute 15 gives index 14;
        // onBuildDone later clamps it into the picker range.
        selectedMinute = startMinute - 1;
        pointsCost = 0;
        tagChanged = false;
    }

    /**
     * Static bridges called by the listener classes.
     */
    public static void recalcPointsFor(DelayPunishDialog dialog) {
        dialog.calcPointsCost();
    }

    public static void refreshTitleFor(DelayPunishDialog dialog) {
        dialog.updateTitle();
    }

    public static void openReasonPickerFor(DelayPunishDialog dialog) {
        dialog.openReasonPicker();
    }

    /**
     * Runs 200 ms after a confirmed manual rest; the toast shows the one-based minute count.
     */
    private void onManualRestStarted() {
        EventBus.getDefault().post(new PunishStartEvent());
        EventBus.getDefault().post(new PunishStateEvent());
        ToastUtil2.show(punishView.context.getString(R.string.delay_punish_now_of_pomo_manual_rest, selectedMinute + 1 + ""));
    }

    private void onDelayStarted() {
        EventBus.getDefault().post(new PunishStartEvent());
        EventBus.getDefault().post(new PunishStateEvent());
        ToastUtil2.show(punishView.context.getString(R.string.delay_punish_now, selectedMinute + 1 + ""));
    }

    private void onTagLayoutClick(View v) {
        openReasonPicker();
    }

    /**
     * An empty pick clears the reason without touching the stored last reason; otherwise only the
     * first tag is kept and remembered as the default for the next dialog.
     */
    private void onReasonPicked(List<String> tag) {
        if (CollectionUtil.isEmpty(tag))
            reason = "";
        else {
            reason = tag.get(0);
            PreferenceHelper.putString("monitor_tag_last_delay_punish_reason_tag", reason);
        }
        tagChanged = true;
        if (TextUtils.isEmpty(reason))
            tagContainer.removeAllTags();
        else
            tagContainer.setTags(reason);
    }

    public final void calcPointsCost() {
        // Manual rest and positive pomo are free; otherwise PointsManager prices the one-based
        // duration given the minutes already used.
        pointsCost = (isManualRest || isPositivePomo) ? 0 : PointsManager.calcRewardPoints(selectedMinute + 1, usedMinutes);
    }

    public final void setupTags() {
        jobTagBean = JobTagBean.getJobTagBean();
        // A preset reason wins; without one the last remembered delay reason is used, with a fixed
        // default when none was stored.
        reason = TextUtils.isEmpty(presetReason) ?
                PreferenceHelper.getString("monitor_tag_last_delay_punish_reason_tag", "娱乐一下")
                : this.presetReason;
        tagLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(reason))
            tagContainer.removeAllTags();
        else
            tagContainer.setTags(reason);
        // Tapping the layout or the tag itself both open the same reason picker.
        tagLayout.setOnClickListener(this::onTagLayoutClick);
        tagContainer.setOnTagClickListener(new DelayTagClickListener(this));
    }

    public final void updateTitle() {
        Spanned title;
        // Three title layouts: positive pomo, manual rest and the default. Each colours the
        // balance green and the minutes and cost red, and turns newlines into <br /> so
        // Html.fromHtml keeps the line breaks.
        if (isPositivePomo) {
            title = Html.fromHtml(punishView.context.getString(R.string.delay_punish_title_of_positive_pomo
                    , "" + "时长不限"
                    , usedMinutes + ""
                    , "<font color=\"#279B5E\"><b>" + availablePoints + "</b></font>"
                    , "<font color=\"#FF0000\"><b>" + (selectedMinute + 1) + "</b></font>"
                    , "<font color=\"#FF0000\"><b>" + pointsCost + "</b></font>").replace("\n", "<br />"));
        } else if (isManualRest) {
            title = Html.fromHtml(punishView.context.getString(R.string.delay_punish_title_of_pomo_manual_rest
                    , restUsedMinutes + ""
                    , restMaxMinutes + ""
                    , "<font color=\"#279B5E\"><b>" + availablePoints + "</b></font>"
                    , "<font color=\"#FF0000\"><b>" + (selectedMinute + 1) + "</b></font>"
                    , "<font color=\"#FF0000\"><b>" + pointsCost + "</b></font>").replace("\n", "<br />"));
        } else {
            // In free mode a note is appended to the default title only, before the newline
            // replacement, so its blank lines also become breaks.
            String info = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false) ? "\n\n当前在自由探索模式中，暂停屏保不消耗积分" : "";
            title = Html.fromHtml((punishView.context.getString(R.string.delay_punish_title
                    , hasManualRest ? "可手动休息时间剩余0分钟\n" : ""
                    , totalLimit + ""
                    , usedMinutes + ""
                    , "<font color=\"#279B5E\"><b>" + availablePoints + "</b></font>"
                    , "<font color=\"#FF0000\"><b>" + (selectedMinute + 1) + "</b></font>"
                    , "<font color=\"#FF0000\"><b>" + pointsCost + "</b></font>")
                    + info
            ).replace("\n", "<br />"));
        }
        titleView.setText(title);
    }

    /**
     * Preselects the current reason when there is one and offers jobTagBean.delayTag as
     * candidates; only the picked callback changes state.
     */
    public final void openReasonPicker() {
        final List<String> reasonListForShow = new ArrayList<>();
        if (!TextUtils.isEmpty(reason))
            reasonListForShow.add(this.reason);

        CheckJobFragment.showTagSelectDialog(punishView, "暂停屏保"
                , reasonListForShow
                , jobTagBean.delayTag
                , 1
                , this::onReasonPreview
                , this::onReasonPicked);
    }

    private void onReasonPreview(List<String> reason) {

    }

    /**
     * Closes this dialog, then fires a long click on the punish view's remaining-time view.
     */
    @Override
    public void onNeutralActionClicked(DialogFragment dialog) {
        punishView.onClosed();
        PunishView.getRemainTimeTv(punishView).performLongClick();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialog) {
        punishView.onClosed();
    }

    /**
     * The limit check applies only outside positive pomo and manual rest. Example: 25 used, limit
     * 30 and 10 minutes chosen gives 35 > 30, so the hint shows 25 used and 5 left, and nothing is
     * charged or logged.
     */
    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // 暂停总时长不能超过上限
        if (!isPositivePomo && !isManualRest && usedMinutes + selectedMinute + 1 > totalLimit) {
            punishView.toaster.showText(punishView.context.getString(R.string.delay_punish_over_head_hint
                    , usedMinutes + ""
                    , totalLimit - usedMinutes + ""));
            return;
        }
        // Recomputed because selecting() moves selectedMinute while scrolling without updating
        // pointsCost.
        calcPointsCost();
        // A zero cost passes even with no points left.
        if (availablePoints >= pointsCost || pointsCost == 0) {
            if (pointsCost != 0) {
                String freeInfo;
                // A reason is required only when points would be charged.
                if (TextUtils.isEmpty(reason)) {
                    punishView.toaster.showText("请选择暂停原因");
                    return;
                } else if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
                    // Free mode zeroes the cost, so the balance and history writes below record no
                    // spending.
                    pointsCost = 0;
                    PointsManager.setFreeMode(true);
                    freeInfo = "，自由探索模式中不消耗积分";
                } else {
                    PointsManager.setFreeMode(false);
                    freeInfo = "";
                }
                // Updates the live balance, the stored increment and the history entry with the
                // same cost.
                PointsManager.setPoints(availablePoints - pointsCost);
                PointSaver.addPointIncrement(-pointsCost);
                PointsHistorySaver.savePointHistory(pointsCost, 7, "暂停屏保" + (selectedMinute + 1) + "分钟" + freeInfo);
            }
            // Every successful path closes the dialog and completes the guide task.
            punishView.onClosed();
            GuideTaskRegistry.onTaskCompleted("learn_to_use_delay_punish");
            // Manual rest refreshes the punish times instead of starting a delay and never saves
            // reason tags, since setupTags does not run in this mode.
            if (isManualRest) {
                EventBus.getDefault().post(new PunishStartEvent());
                MonitorHandler.getInstance().refreshPunishTimes(selectedMinute + 1);
                // PunishStartEvent is posted now and again, with a state event and a toast, 200 ms
                // later.
                DelayedRunner.runDelayed(this::onManualRestStarted, 200);
                PreferenceHelper.putInt("last_delay_punish_time_manual_rest_pomo", selectedMinute + 1);
            } else {
                EventBus.getDefault().post(new PunishStartEvent());
                MonitorHandler.getInstance().delayPunish(selectedMinute + 1, reason);
                DelayedRunner.runDelayed(this::onDelayStarted, 200);
                // Remembers the one-based duration for later dialogs.
                PreferenceHelper.putInt("last_delay_punish_time", selectedMinute + 1);
                // Job tags are stored locally and in a background cloud record only when a pick
                // happened.
                if (tagChanged) {
                    JobTagBean.saveJobTagBean(jobTagBean);
                    CloudJobTagRecord jobTagRecord = new CloudJobTagRecord();
                    jobTagRecord.setJobTagBean(jobTagBean);
                    jobTagRecord.saveInBackgroundNew();
                }
            }
        } else {
            punishView.toaster.showTextRes(R.string.no_enough_points);
        }
        // Logged after a successful start or after the not-enough-points toast, but not after the
        // limit or missing-reason returns.
        Analytics.onEventValue("value_delay_punish", (selectedMinute + 1) + "");
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT.
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0, 0, 0, 0);
        // Views must be found first: updateTitle writes titleView and setupTags uses tagLayout and
        // tagContainer.
        timePicker = dialog.findViewById(R.id.timepicker);
        // The title id comes from the cn.leancloud R class, the others from the app's own R.
        titleView = dialog.findViewById(cn.leancloud.R.id.title);
        mottoView = dialog.findViewById(R.id.motto_hint);
        tagLayout = dialog.findViewById(R.id.delay_tag_layout);
        tagContainer = dialog.findViewById(R.id.delay_tag);
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mottoView.setVisibility(View.VISIBLE);
        // A fixed quote is shown when no motto is cached.
        mottoView.setText(TextUtils.isEmpty(PunishView.peekCachedMotto())
                ? "成功的秘诀，在永不改变既定的目的。——卢梭"
                : PunishView.peekCachedMotto());
        timePicker.setMaxMinute(maxMinute);
        // Clamps to 0..maxMinute-1; e.g. startMinute 30 with maxMinute 20 gives index 29, clamped
        // to 19, so 20 minutes is shown.
        if (selectedMinute < 0)
            selectedMinute = 0;
        else if (selectedMinute >= maxMinute)
            selectedMinute = maxMinute - 1;
        timePicker.setCurrent(selectedMinute);
        timePicker.setTimeSelectListener(new DelayTimeSelectListener(this));
        // Cost must be computed before updateTitle, which prints pointsCost.
        calcPointsCost();
        updateTitle();
        if (!isManualRest)
            setupTags();
    }
}
