/*
 * Builds the dialog for skipping the punish screen outright: it shows a caller-supplied HTML
 * title, a motto and a single reason tag. On confirm it either skips at once or closes and shows
 * SkipConfirmCallback's warning, which then performs the skip. The reason starts from the last
 * remembered skip reason and changes through CheckJobFragment's tag picker. Each pick sets
 * tagChanged, which saveTagIfChanged uses to decide whether to store the job tags locally and in a
 * background cloud record.
 */
package com.pl.getaway.view;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.leancloud.R;

import co.lujun.androidtagview.TagContainerLayout;

import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.network.bean.JobTagBean;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.Analytics;
import app.shared.CloudJobTagRecord;
import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

class SkipPunishDialog extends SimpleDialog.Builder {

    public final PunishView punishView;
    public final String title;

    public TextView titleView;
    public TextView mottoView;
    public View tagLayout;
    public TagContainerLayout tagContainer;

    /**
     * Only costs[0] is read, as the price of a skip.
     */
    public final int[] costs;
    public final int remainingPoints;
    public String reason;
    public JobTagBean jobTagBean;
    /**
     * Set by any pick, clearing included; read only by saveTagIfChanged.
     */
    public boolean tagChanged = false;

    public SkipPunishDialog(PunishView punishView, int theme, String title, int[] costs, int remainingPoints) {
        super(theme);
        this.punishView = punishView;
        this.title = title;
        this.costs = costs;
        this.remainingPoints = remainingPoints;
    }

    /**
     * Static bridges used by SkipTagClickListener and SkipConfirmCallback.
     */
    public static void openReasonPickerFor(SkipPunishDialog dialog) {
        dialog.openReasonPicker();
    }

    public static String getReason(SkipPunishDialog dialog) {
        return dialog.reason;
    }

    private void onTagLayoutClick(View v) {
        openReasonPicker();
    }

    /**
     * An empty pick clears the reason without touching the stored last reason; otherwise the first
     * tag is kept and remembered under the skip key.
     */
    private void onReasonPicked(List<String> tag) {
        if (CollectionUtil.isEmpty(tag))
            reason = "";
        else {
            reason = tag.get(0);
            PreferenceHelper.putString("monitor_tag_last_skip_punish_reason_tag", reason);
        }
        tagChanged = true;
        if (TextUtils.isEmpty(reason))
            tagContainer.removeAllTags();
        else
            tagContainer.setTags(reason);
    }

    public final void setupViews() {
        jobTagBean = JobTagBean.getJobTagBean();
        // Unlike the delay dialog there is no preset reason: the last skip reason or a fixed
        // default is used.
        reason = PreferenceHelper.getString("monitor_tag_last_skip_punish_reason_tag", "娱乐一下");
        tagLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(reason))
            tagContainer.removeAllTags();
        else
            tagContainer.setTags(reason);
        tagLayout.setOnClickListener(this::onTagLayoutClick);
        tagContainer.setOnTagClickListener(new SkipTagClickListener(this));
    }

    /**
     * Called on both skip paths, directly or from SkipConfirmCallback, after the skip is invoked.
     */
    public void saveTagIfChanged() {
        if (tagChanged) {
            JobTagBean.saveJobTagBean(jobTagBean);
            CloudJobTagRecord jobTagRecord = new CloudJobTagRecord();
            jobTagRecord.setJobTagBean(jobTagBean);
            jobTagRecord.saveInBackgroundNew();
        }
    }

    public final void openReasonPicker() {
        final List<String> reasonListForShow = new ArrayList<>();
        if (!TextUtils.isEmpty(reason))
            reasonListForShow.add(this.reason);

        // Same picker as the delay dialog but titled for skipping and fed from jobTagBean.skipTag.
        CheckJobFragment.showTagSelectDialog(punishView, "跳过屏保"
                , reasonListForShow
                , jobTagBean.skipTag
                , 1
                , this::onReasonPreview
                , this::onReasonPicked);
    }

    private void onReasonPreview(List<String> reason) {

    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialog) {
        punishView.onClosed();
        PunishView.getRemainTimeTv(punishView).performLongClick();
    }

    @Override
    public void onNegativeActionClicked(DialogFragment dialog) {
        punishView.onClosed();
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialog) {
        // The reason is required before any point check, so the warning also needs a reason.
        if (TextUtils.isEmpty(reason)) {
            punishView.toaster.showText("请选择跳过原因");
            return;
        }

        // 积分不足以跳过时，先弹出确认框
        if (costs[0] > remainingPoints && remainingPoints > 0
                && !PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)
                && !(ScheduleUtils.isNewInstall()
                && PreferenceHelper.getInt("monitor_tag_free_skip_punish_times_in_three_day", 10) > 0)
        ) {
            // The warning appears only when the cost exceeds the balance, some points remain, free
            // mode is off and new-install free skips (default 10) are not available. E.g. cost 50
            // with 20 points warns; with 60 or 0 points the skip runs directly.
            punishView.onClosed();
            DialogUtil.showCallbackDialogForView(punishView, new SkipConfirmCallback(this));
            return;
        }

        // Direct path: close, skip with the current reason, save tags if changed, then log.
        punishView.onClosed();
        PunishView.invokeSkipPunish(punishView, reason);
        saveTagIfChanged();
        Analytics.onEvent("click__confirm_skip_punish");
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // Here R is cn.leancloud.R, so only the title id comes from it; the other ids are
        // qualified with the app's R.
        dialog.contentMargin(0);
        dialog.layoutParams(-1, -2);
        titleView = dialog.findViewById(R.id.title);
        mottoView = dialog.findViewById(com.pl.getaway.getaway.fast.R.id.motto_hint);
        tagLayout = dialog.findViewById(com.pl.getaway.getaway.fast.R.id.delay_tag_layout);
        tagContainer = dialog.findViewById(com.pl.getaway.getaway.fast.R.id.delay_tag);
        dialog.findViewById(com.pl.getaway.getaway.fast.R.id.title_layout).setVisibility(View.VISIBLE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mottoView.setVisibility(View.VISIBLE);
        mottoView.setText(TextUtils.isEmpty(PunishView.peekCachedMotto())
                ? "成功的秘诀，在永不改变既定的目的。——卢梭"
                : PunishView.peekCachedMotto());
        // The title is caller-supplied HTML, shown as given.
        titleView.setText(Html.fromHtml(title));
        // Runs last because it needs tagLayout and tagContainer found above.
        setupViews();
    }
}
