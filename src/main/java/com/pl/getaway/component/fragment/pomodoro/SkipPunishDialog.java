/*
 * Confirmation dialog for skipping a pomodoro lock screen; it requires a skip reason tag.
 * onBuildDone finds the dialog views, shows the prepared HTML message in the title view and loads
 * the last used reason as the single shown tag. Clicks on the tag area or a tag open a picker
 * whose result replaces the reason. On confirm, a positive-mode skip posts an event with the
 * reason, a normal skip is charged through the points manager, and changed tag data is then saved
 * locally and to the cloud.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;

import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.network.bean.JobTagBean;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.CloudJobTagRecord;
import app.shared.CollectionUtil;
import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.SkipPunishEvent;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

class SkipPunishDialog extends SimpleDialog.Builder {
    private final PomoStatusHelper owner;
    private final String message;
    private final boolean positive;

    SkipPunishDialog(PomoStatusHelper owner, int resId, String message, boolean positive) {
        super(resId);
        this.owner = owner;
        this.message = message;
        this.positive = positive;
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        super.onNegativeActionClicked(fragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        super.onPositiveActionClicked(fragment);
        // An empty reason stops here with a toast, so no skip happens and tag data is not saved;
        // the superclass handler has already run by this point.
        if (TextUtils.isEmpty(reasonTag)) {
            ToastUtil2.showText("请选择跳过原因");
            return;
        }
        if (positive) {
            EventBus.getDefault().post(new SkipPunishEvent(reasonTag));
            ToastUtil2.showTextRes(R.string.skip_punish_of_positive_pomo);
        } else {
            // A false result from the points manager is reported as not enough points; tag data is
            // still saved afterwards.
            if (!PointsManager.skipPunish(owner.activity, owner.rootView, reasonTag))
                ToastUtil2.showTextRes(R.string.skip_punish_with_not_enough_point);
        }
        saveTagData();
        Analytics.onEvent("click_pomo_skip_punish");
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.contentMargin(0);
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleView = (TextView) dialog.findViewById(cn.leancloud.R.id.title);
        mottoHintView = (TextView) dialog.findViewById(R.id.motto_hint);
        tagLayout = dialog.findViewById(R.id.delay_tag_layout);
        tagContainer = (TagContainerLayout) dialog.findViewById(R.id.delay_tag);
        dialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
        // The message passed in by PomoStatusHelper is shown in the title view as 14dp HTML text,
        // with the motto hint hidden.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mottoHintView.setVisibility(View.GONE);
        titleView.setText(Html.fromHtml(message));

        initViews();
    }

    public TextView titleView;
    public TextView mottoHintView;
    public View tagLayout;
    public TagContainerLayout tagContainer;
    public String reasonTag;
    public JobTagBean jobTagBean;
    public boolean tagChanged = false;

    public final void initViews() {
        jobTagBean = JobTagBean.getJobTagBean();
        // The last confirmed reason is kept in preferences, with a fixed default tag, so it is
        // preselected each time the dialog opens.
        reasonTag = PreferenceHelper.getString("monitor_tag_last_skip_punish_reason_tag", "娱乐一下");
        tagLayout.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(reasonTag))
            tagContainer.removeAllTags();
        else
            tagContainer.setTags(reasonTag);
        tagLayout.setOnClickListener(this::onTagLayoutClick);
        tagContainer.setOnTagClickListener(new SkipTagClickListener(this));
    }

    private void onTagLayoutClick(View v) {
        openTagPicker();
    }

    static void showTagPicker(SkipPunishDialog dialog) {
        dialog.openTagPicker();
    }

    public final void openTagPicker() {
        // The current reason, if any, is passed as the preselected entry. The offered tags come
        // from jobTagBean.skipTag, which belongs to the bean that saveTagData later writes.
        List<String> checkedPick = new ArrayList<>();
        if (!TextUtils.isEmpty(reasonTag))
            checkedPick.add(reasonTag);
        CheckJobFragment.showTagSelectDialog(owner.activity, "跳过屏保", checkedPick, jobTagBean.skipTag,
                1, tags -> { }, this::applyPickedTags);
    }

    private void applyPickedTags(List<String> tags) {
        // An empty pick clears the reason without touching the stored preference; otherwise the
        // first tag becomes the reason and is remembered for next time.
        if (CollectionUtil.isEmpty(tags))
            reasonTag = "";
        else {
            reasonTag = tags.get(0);
            PreferenceHelper.putString("monitor_tag_last_skip_punish_reason_tag", reasonTag);
        }
        tagChanged = true;
        if (TextUtils.isEmpty(reasonTag))
            tagContainer.removeAllTags();
        else
            tagContainer.setTags(reasonTag);
    }

    public void saveTagData() {
        // Saves only after the picker has returned at least once; the local save runs before the
        // background cloud save of the same bean.
        if (!tagChanged)
            return;
        JobTagBean.saveJobTagBean(jobTagBean);
        CloudJobTagRecord cloudJobTagRecord = new CloudJobTagRecord();
        cloudJobTagRecord.setJobTagBean(jobTagBean);
        cloudJobTagRecord.saveInBackgroundNew();
    }
}
