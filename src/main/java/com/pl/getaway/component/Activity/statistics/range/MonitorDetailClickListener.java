/*
 * Handles a tap on the monitor row of the upload dialog by listing the parts of the monitor score
 * for the checked day. Until todayScore is loaded it only shows a wait message. After that it uses
 * today when today's box is checked, and yesterday otherwise.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.view.View;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader.ScoreData;

import app.shared.ToastUtil2;

public class MonitorDetailClickListener implements View.OnClickListener {
    public final UploadRankDialogBuilder builder;

    public MonitorDetailClickListener(UploadRankDialogBuilder builder) {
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
                "监督得分：" + scoreData.monitorScore,
                "监督任务时长：" + (scoreData.underMonitorMillis / 60000) + "分钟" + "\n" +
                        "监督任务中玩机时长：" + (scoreData.playMillis / 60000) + "分钟" + "\n" + "\n" +

                        "手机使用时长：" + (scoreData.usageMillis / 60000) + "分钟" + "\n" +
                        "解锁次数：" + (scoreData.unlockTimes) + "次" + "\n" +
                        "App开启次数：" + (scoreData.appOpenTimes) + "次"
        );
    }
}
