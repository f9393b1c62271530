/*
 * Handles a tap on the sleep row of the upload dialog by showing that the sleep score equals the
 * sleep task minutes for the checked day. Until todayScore is loaded it only shows a wait message.
 * After that, today is used when its box is checked, and yesterday otherwise.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.view.View;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader.ScoreData;

import app.shared.ToastUtil2;

public class SleepDetailClickListener implements View.OnClickListener {
    public final UploadRankDialogBuilder builder;

    public SleepDetailClickListener(UploadRankDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View view) {
        if (builder.todayScore == null) {
            ToastUtil2.show(builder.fragment.getString(R.string.loading_please_wait));
            return;
        }
        ScoreData scoreData = builder.todayCb.isChecked() ? builder.todayScore : builder.yesterdayScore;
        builder.showScoreDetail(
                "睡眠得分：" + scoreData.sleepMinutes,
                "睡眠任务时间：" + (scoreData.sleepMinutes) + "分钟"
        );
    }
}
