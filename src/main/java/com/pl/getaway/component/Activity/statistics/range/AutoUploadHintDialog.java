/*
 * Supplies the texts and buttons of a dialog that suggests turning on automatic leaderboard
 * upload; UploadRankDialogBuilder shows it in place of an upload on some confirmations. The
 * neutral button stores a flag that stops later hints. The positive button sets the auto-upload
 * switch, then opens the upload settings dialog on the fragment's activity.
 */
package com.pl.getaway.component.Activity.statistics.range;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.usage.ranking.UsageRankingSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.PrefUtil;
import app.shared.PreferenceHelper;

public class AutoUploadHintDialog extends DialogUtil.DefaultDialogCallback {
    public final UploadRankDialogBuilder builder;

    public AutoUploadHintDialog(UploadRankDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public String getTitle() {
        return "自动上传排行榜";
    }

    @Override
    public String getMessage() {
        return "您也可以设置自动上传排行榜功能，避免重复手动操作" + "\n\n" + "PS：注意，上传排行榜后，其他人可以看到你的使用情况哦~";
    }

    @Override
    public String getNeutralText() {
        return "不再提醒";
    }

    @Override
    public void onNeutralClick() {
        // UploadRankDialogBuilder.onPositiveActionClicked reads this key and never shows the hint
        // again once it is true.
        PrefUtil.put("no_more_hint_auto_upload", true);
    }

    @Override
    public String getNegativeText() {
        return builder.fragment.getString(R.string.cancel);
    }

    @Override
    public String getPositiveText() {
        return "设置";
    }

    @Override
    public void onPositiveClick() {
        PreferenceHelper.put("auto_upload_ranking_switch", true);
        UsageRankingSettingCard.showUploadSettingDialog((BaseActivity) builder.fragment.getActivity());
    }
}
