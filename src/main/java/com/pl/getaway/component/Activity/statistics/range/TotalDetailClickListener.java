/*
 * Handles a tap on the combined row of the upload dialog by listing the pomodoro, monitor and
 * sleep scores whose sum is the combined score, e.g. 30 + 80 + 400 = 510. A wait message shows
 * until todayScore is loaded. The checked day chooses the data, and today is used whenever its box
 * is checked.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.view.View;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader.ScoreData;

import app.shared.ToastUtil2;

public class TotalDetailClickListener implements View.OnClickListener {
    public final UploadRankDialogBuilder builder;

    public TotalDetailClickListener(UploadRankDialogBuilder builder) {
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
                "综合得分：" + (scoreData.pomodoroMinutes + scoreData.monitorScore + scoreData.sleepMinutes),
                "番茄得分：" + scoreData.pomodoroMinutes + "分" + "\n" +
                        "监督得分：" + scoreData.monitorScore + "分" + "\n" +
                        "睡眠得分：" + scoreData.sleepMinutes + "分" + "\n"
        );
    }
}
