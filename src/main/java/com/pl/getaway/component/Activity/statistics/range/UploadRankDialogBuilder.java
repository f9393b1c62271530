/*
 * Builds the dialog in which the user picks yesterday or today and uploads that day's score to the
 * current leaderboard. onBuildDone finds the views and wires the checkbox and detail listeners,
 * which read this builder's public fields. It checks yesterday by default and loads both days'
 * ScoreData in an Rx stream before bindScores fills the score rows. Confirming requires a login,
 * then either shows the auto-upload hint or passes the chosen score to the fragment's uploadScore.
 * Both days come from the server-synced clock read when the builder is created.
 */
package com.pl.getaway.component.Activity.statistics.range;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.handler.UsageRankingUploader.ScoreData;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.reactivex.Observable;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Date;

class UploadRankDialogBuilder extends SimpleDialog.Builder {
    public final DailyUsageRangeInTypeFragment fragment;
    public LinearLayout pomoLayout;
    public LinearLayout monitorLayout;
    public LinearLayout sleepLayout;
    public LinearLayout totalLayout;
    public LinearLayout yesterdayLayout;
    public LinearLayout todayLayout;
    public CheckBox yesterdayCb;
    public CheckBox todayCb;
    public TextView uploadTitle;
    public TextView yesterdayText;
    public TextView todayText;
    public View hintButton;
    public TextView pomoTitle;
    public TextView monitorTitle;
    public TextView sleepTitle;
    public TextView totalTitle;
    public TextView pomoCheckText;
    public TextView monitorCheckText;
    public TextView sleepCheckText;
    public TextView totalCheckText;
    /**
     * Read once at construction, so a dialog left open across midnight keeps its original two
     * days.
     */
    public long nowMillis = TimeSyncHandler.getCurrentServerMillis();
    /**
     * Exactly one day earlier in millis; loadScores maps both values to their calendar day.
     */
    public long yesterdayMillis = nowMillis - DateUtils.DAY_IN_MILLIS;
    /**
     * Both stay null until loadScores finishes; the listeners use todayScore being non-null as the
     * sign that loading is done.
     */
    public ScoreData todayScore;
    public ScoreData yesterdayScore;

    public UploadRankDialogBuilder(DailyUsageRangeInTypeFragment dailyUsageRangeInTypeFragment, int simpleDialogLight) {
        super(simpleDialogLight);
        this.fragment = dailyUsageRangeInTypeFragment;
    }

    /**
     * Row taps keep exactly one box checked; the confirm handler still handles none or both being
     * checked.
     */
    private void selectYesterday(View view) {
        yesterdayCb.setChecked(true);
        todayCb.setChecked(false);
    }

    private void selectToday(View view) {
        todayCb.setChecked(true);
        yesterdayCb.setChecked(false);
    }

    /**
     * Called from the Observable in onBuildDone. It stores both days' scores in fields and returns
     * an empty string, because bindScores only needs the signal.
     */
    private String loadScores() throws Exception {
        todayScore = UsageRankingUploader.getScoreData(CalendarDay.from(new Date(nowMillis)).getDate().getTime());
        yesterdayScore = UsageRankingUploader.getScoreData(CalendarDay.from(new Date(yesterdayMillis)).getDate().getTime());
        return "";
    }

    /**
     * Sets the four check texts and shows the checked day's scores; yesterday wins here if both
     * boxes are checked.
     */
    private void bindScores(String result) {
        pomoCheckText.setText("点击查看");
        monitorCheckText.setText("点击查看");
        sleepCheckText.setText("点击查看");
        totalCheckText.setText("点击查看");
        if (yesterdayCb.isChecked()) {
            bindScoreRows(yesterdayScore);
        } else if (todayCb.isChecked()) {
            bindScoreRows(todayScore);
        }
    }

    /**
     * Fills the four score titles; the combined value is pomodoro + monitor + sleep, so 30, 80 and
     * 400 give 510.
     */
    public void bindScoreRows(ScoreData scoreData) {
        pomoTitle.setText(fragment.getString(R.string.upload_pomo) + scoreData.pomodoroMinutes + "分");
        monitorTitle.setText(fragment.getString(R.string.upload_monitor) + scoreData.monitorScore + "分");
        sleepTitle.setText(fragment.getString(R.string.upload_sleep) + scoreData.sleepMinutes + "分");
        totalTitle.setText(fragment.getString(R.string.upload_total) + (scoreData.pomodoroMinutes + scoreData.monitorScore + scoreData.sleepMinutes) + "分");
    }

    /**
     * Shared by the detail listeners: shows a one-button dialog with the given title and msg under
     * a fixed explanation line.
     */
    public void showScoreDetail(String title, String msg) {
        DialogUtil.showCallbackDialog((AppCompatActivity) fragment.getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getPositiveText() {
                return fragment.getString(R.string.confirm);
            }

            @Override
            public String getMessage() {
                return "由以下部分计算得到：" + "\n\n" + msg;
            }
        });
    }

    @Override
    public void onPositiveActionClicked(final DialogFragment fragment) {
        if (TextUtils.isEmpty(this.fragment.userId)) {
            DialogUtil.showCallbackDialog((AppCompatActivity) this.fragment.getActivity(), new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return UploadRankDialogBuilder.this.fragment.getActivity().getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return UploadRankDialogBuilder.this.fragment.getActivity().getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    Intent intent = new Intent(UploadRankDialogBuilder.this.fragment.getActivity(), LoginActivity.class);
                    UploadRankDialogBuilder.this.fragment.getActivity().startActivity(intent);
                }

                @Override
                public String getMessage() {
                    return "需要登录才能上传排行榜！";
                }
            });
            return;
        }
        boolean yesChecked = yesterdayCb.isChecked();
        boolean todayChecked = todayCb.isChecked();
        if (!todayChecked && !yesChecked) {
            ToastUtil2.show("至少选择一天");
            return;
        }
        // Today takes precedence when both boxes are checked.
        ScoreData ladyScore = null;
        if (todayChecked) {
            ladyScore = todayScore;
        } else if (yesChecked) {
            ladyScore = yesterdayScore;
        }
        // The counter cycles through 0..4. The hint replaces the upload when the counter lands on
        // 1, auto-upload is off and hints were not turned off. From a fresh counter, that happens
        // on confirmations 1, 6, 11 and so on.
        PrefUtil.put("upload_ranking_count", (PrefUtil.getInt("upload_ranking_count", 0) + 1) % 5);
        if (PrefUtil.getInt("upload_ranking_count", 0) % 5 == 1
                && !PreferenceHelper.getBoolean("auto_upload_ranking_switch", false)
                && !PrefUtil.getBoolean("no_more_hint_auto_upload", false)) {
            DialogUtil.showCallbackDialog((AppCompatActivity) this.fragment.getActivity(), new AutoUploadHintDialog(this));
        } else {
            // super runs only on the upload path, after uploadScore has started.
            this.fragment.uploadScore(ladyScore);
            super.onPositiveActionClicked(fragment);
        }
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        dialog.layoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        yesterdayLayout = dialog.findViewById(R.id.yestoday_layout);
        todayLayout = dialog.findViewById(R.id.today_layout);
        pomoLayout = dialog.findViewById(R.id.pomo_layout);
        monitorLayout = dialog.findViewById(R.id.monitor_layout);
        sleepLayout = dialog.findViewById(R.id.sleep_layout);
        totalLayout = dialog.findViewById(R.id.total_layout);
        yesterdayCb = dialog.findViewById(R.id.yestoday_cb);
        todayCb = dialog.findViewById(R.id.today_cb);
        uploadTitle = dialog.findViewById(R.id.upload_title);
        yesterdayText = dialog.findViewById(R.id.yestoday_text);
        todayText = dialog.findViewById(R.id.today_text);
        hintButton = dialog.findViewById(R.id.hint_button);
        pomoCheckText = dialog.findViewById(R.id.check_pomo);
        monitorCheckText = dialog.findViewById(R.id.check_monitor);
        sleepCheckText = dialog.findViewById(R.id.check_sleep);
        totalCheckText = dialog.findViewById(R.id.check_total);
        pomoTitle = dialog.findViewById(R.id.title_pomo);
        monitorTitle = dialog.findViewById(R.id.title_monitor);
        sleepTitle = dialog.findViewById(R.id.title_sleep);
        totalTitle = dialog.findViewById(R.id.title_total);
        // All views above must exist in dialog_daily_usage_range_upload; each is dereferenced
        // without a null check.
        uploadTitle.setText("请选择上传的时间");

        hintButton.setOnClickListener(new HintButtonClickListener(this));
        todayText.setText("（今天）" + TimeUtil.formatDate(nowMillis));
        yesterdayText.setText("（昨天）" + TimeUtil.formatDate(yesterdayMillis));
        yesterdayLayout.setOnClickListener(view -> selectYesterday(view));
        todayLayout.setOnClickListener(view -> selectToday(view));
        yesterdayCb.setOnCheckedChangeListener(new YesterdayCheckedListener(this));
        todayCb.setOnCheckedChangeListener(new TodayCheckedListener(this));
        // This fires YesterdayCheckedListener, but the scores are still null at this point, so the
        // rows are filled later by bindScores.
        yesterdayCb.setChecked(true);
        pomoLayout.setOnClickListener(new PomoDetailClickListener(this));
        monitorLayout.setOnClickListener(new MonitorDetailClickListener(this));
        sleepLayout.setOnClickListener(new SleepDetailClickListener(this));
        totalLayout.setOnClickListener(new TotalDetailClickListener(this));

        // Loads both days' scores through the io/main transformer, then bindScores updates the
        // texts with the result.
        Observable.fromCallable(() -> loadScores()).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createOnNext(this::bindScores));
    }
}
