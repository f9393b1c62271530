/*
 * A settings card that shows how much space the app's databases directory uses and lets the user
 * wipe the stored usage statistics after a confirmation. Clicking the button goes through
 * onClearRequested to showClearConfirmDialog. When the deposit preference is on, the dialog only
 * informs the user and offers no clearing. Otherwise the confirm action checks the delay and
 * punishment gates, empties the statistics tables, resets two preferences and calls
 * clearUsageData. While the card is attached, a lifecycle listener refreshes the size text on
 * every resume. The card's context has to be a BaseActivity that is also an AppCompatActivity.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;

import app.shared.AlarmHelper;
import app.shared.Analytics;
import app.shared.AppDatabase;
import app.shared.PreferenceHelper;
import app.shared.StatsRefresher;
import app.shared.ToastUtil2;

import java.io.File;

public class CleanUsageHistorySettingCard extends AbsSettingCard {

    /**
     * Holds the formatted size of the databases directory.
     */
    public TextView statsText;

    /**
     * Registered only while the card is attached, so the size is recomputed each time the host
     * activity resumes.
     */
    public BaseActivity.ActivityLifecycleListener historyListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {
        }
    };

    public CleanUsageHistorySettingCard(Context context) {
        super(context);
        initCardView(context);
    }

    public CleanUsageHistorySettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardView(context);
    }

    public CleanUsageHistorySettingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCardView(context);
    }

    /**
     * Every constructor ends here, so cardContext is set before the casts in the attach and dialog
     * code.
     */
    public void initCardView(Context context) {
        cardContext = context;
        LayoutInflater.from(cardContext).inflate(R.layout.card_statistics_clear_history_setting, this);
        statsText = findViewById(R.id.clear_statisticses_tv);
        findViewById(R.id.clear_statisticses).setOnClickListener(clearClickListener);
        refresh();
    }

    /**
     * Called after the tables are emptied. The size text is refreshed through post, so it runs on
     * the view's UI thread after the clearing calls return.
     */
    public final void clearUsageData() {
        AppDatabase.clearSession();
        StatsRefresher.refresh();
        post(this::refreshStatsTextInternal);
    }

    private void refreshStatsTextInternal() {
        refresh();
    }

    public final void showClearConfirmDialog() {
        // While this preference is true, the only dialog shown is a notice with a single confirm
        // button, and nothing is deleted.
        if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)){
            DialogUtil.showCallbackDialog((AppCompatActivity) cardContext, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return CleanUsageHistorySettingCard.getCardContext(CleanUsageHistorySettingCard.this).getString(R.string.confirm_known);
                }

                @Override
                public String getMessage() {
                    return "【戒机保证金】生效中，不能清除使用统计数据，否则会损失保证金！";
                }
            });
        }else {
            DialogUtil.showCallbackDialog((AppCompatActivity) cardContext, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return "继续清除";
                }

                @Override
                public String getNegativeText() {
                    return CleanUsageHistorySettingCard.getCardContextAlt(CleanUsageHistorySettingCard.this).getString(R.string.cancel);
                }

                @Override
                public String getMessage() {
                    String message = "";
                    //提示在做自律挑战
                    SelfDisciplineChallengeConfig currentSelfDisciplineChallengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
                    // The challenge warning is added only when a challenge config exists and is
                    // not finished. In that case the message is the warning, a blank line, then
                    // the question.
                    if (currentSelfDisciplineChallengeConfig != null && !currentSelfDisciplineChallengeConfig.isFinish())
                        message += "自律挑战进行中，清除使用统计数据会导致统计数据不一致，可能影响挑战效果，建议完成挑战后再修改\n\n";

                    message += "确认要清除所有使用统计数据吗？";
                    return message;
                }

                @Override
                public void onPositiveClick() {
                    super.onPositiveClick();
                    // If the delay gate refuses, the method returns and nothing is cleared.
                    if (!DelayTaskUtil.canRunTask(CleanUsageHistorySettingCard.this))
                        return;
                    // Clearing is also blocked during a punishment, with a toast explaining why.
                    if (AlarmHelper.isInPunish()) {
                        ToastUtil2.showRes(R.string.count_not_set_during_punish);
                        return;
                    }
                    Analytics.onEvent("click_clear_statistic");
                    // Empties each statistics table through its DAO, then resets the last-record
                    // timestamp to 0 and the daily-fill flag to false alongside the data.
                    AppDatabase.getInstance().getUsageStatisticsDao().deleteAll();
                    AppDatabase.getInstance().getDailyUsageStatisticsDao().deleteAll();
                    AppDatabase.getInstance().getUsageStatisticsDao().deleteAll();
                    AppDatabase.getInstance().getSystemUsageStatisticsDao().deleteAll();
                    StatsRefresher.getInstance().getSystemUsageStatisticsDao().deleteAll();
                    PreferenceHelper.putLong("monitor_tag_last_system_usage_record_millis", 0);
                    PreferenceHelper.putValue("main_tag_had_fill_daily_usage_statistics", Boolean.FALSE);
                    ToastUtil2.showText("本地数据已清空");
                    // Runs after the deletes so the session clear, the stats refresh and the size
                    // text all follow the emptied tables.
                    clearUsageDataFor(CleanUsageHistorySettingCard.this);
                }

            });
        }
    }

    public static void clearUsageDataFor(CleanUsageHistorySettingCard card) {
        card.clearUsageData();
    }

    /**
     * Registers on attach and removes on detach, so the listener lives only as long as the card is
     * on screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) cardContext).addLifecycleListener(historyListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) cardContext).removeLifecycleListener(historyListener);
        // The listener is removed before the superclass detaches the view.
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        // The size is measured on the databases folder that sits beside the files directory, under
        // the app's data directory.
        GetAwayApplication application = GetAwayApplication.getInstance();
        // 显示数据库目录的占用大小
        String sizeText = FileUtil.formatFileSize(new File(new File(application.getFilesDir().getParent()), "databases"));
        statsText.setText(sizeText);
    }

    public View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is shared by id, so only the clear button opens the dialog.
            if (v.getId() == R.id.clear_statisticses)
                CleanUsageHistorySettingCard.onClearRequested(CleanUsageHistorySettingCard.this);
        }
    };

    /**
     * Static accessors that let the anonymous dialog callbacks read the card's context.
     */
    public static Context getCardContext(CleanUsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static Context getCardContextAlt(CleanUsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static void onClearRequested(CleanUsageHistorySettingCard card) {
        card.showClearConfirmDialog();
    }

}
