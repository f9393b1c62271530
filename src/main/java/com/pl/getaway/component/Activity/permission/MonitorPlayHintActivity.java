/*
 * Shows a non-cancelable reminder dialog after a stretch of continuous phone use. launch packs the
 * minute count into an intent extra and starts this activity. onCreate reads the count back and
 * closes when it is absent. Otherwise it calls showPlayEndDialog, which combines the count with
 * today's total usage from StatisticsQuery. Confirming the dialog either leaves the screen to the
 * share card or finishes the activity and tries the clock-in notice.
 */
package com.pl.getaway.component.Activity.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.Activity.points.NoticeClockInSatisfiedActivity;
import com.pl.getaway.component.fragment.help.ShareToFriendCard;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.StatisticsQuery;
import app.shared.TimeUtil;

/**
 * 弹出连续玩机时长提醒对话框。
 */
public class MonitorPlayHintActivity extends BaseDialogActivity {

    /**
     * 尝试显示监督提醒的分享卡片。
     */
    public static boolean showMonitorShareCard(Activity context) {
        // The result is whatever ShareToFriendCard.tryShow reports; the confirm handler below
        // treats true as "card shown" and then keeps this activity open.
        return ShareToFriendCard.tryShow(context, "monitor_play", "监督提醒", "main_tag_monitor_show_times_since_last_rate10020080", 2, 3, 6);
    }

    public static void showPlayEndDialog(AppCompatActivity context, int playTimeMinutes){
        // Usage is queried against the local white list including member entries, and totalTime is
        // treated as milliseconds by the division below.
        long todayMillis = StatisticsQuery.queryUsage(UsageWhiteListSaver.getLocalUsageWhiteListWithMember()).totalTime;
        // Dividing by 60 000 truncates to whole minutes, e.g. 5 399 999 ms becomes 89; the int
        // cast is applied after the division.
        String usageString = TimeUtil.formatDurationChinese((int) (todayMillis / (1000L * 60)));
        new RoundDialog.Builder(context)
                .setIconRes(R.drawable.monitor_play_end_icon)
                .setTitle2("休息一会儿吧")
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setTitleSize(20)
                .setSubtitle(StringUtil.applyNumberSpans("已经连续玩机 " + playTimeMinutes + " 分钟了~", context.getResources().getColor(R.color.colorAccent), Typeface.DEFAULT_BOLD))
                .setSubtitleSize(16)
                .setSubtitleColorRes(R.color.common_grey_01)
                .setContent(StringUtil.applyWordSpan("今天已经使用手机 " + usageString + "\n", usageString, context.getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD))
                .setContentColorRes(R.color.new_ui_setting_text_light_grey)
                .setContentTextSize(12.0F)
                .setCancelable2(false)
                .setPositiveText(context.getString(R.string.confirm_known), () -> {
                    // When the share card took over, the activity is neither finished nor followed
                    // by the clock-in notice.
                    if (showMonitorShareCard(context)){
                        return;
                    }
                    context.finish();
                    NoticeClockInSatisfiedActivity.tryLaunchClockInNotice(context, 4);
                })
                .build()
                .show();
    }

    public static void launch(Context context, int playTimeMinutes) {
        Intent intent = new Intent(context, MonitorPlayHintActivity.class);
        // A non-Activity context such as a service or the application has no task to join, so
        // startActivity needs FLAG_ACTIVITY_NEW_TASK.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("extra_play_minutes", playTimeMinutes);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);
        // An empty View is the content; the only visible UI is the dialog.
        setContentView(new View(this));
        int playMinutes = getIntent().getIntExtra("extra_play_minutes", -1);
        // -1 is the default for a missing extra; a caller passing -1 to launch gets the same
        // immediate finish.
        if(playMinutes == -1){
            finish();
            return;
        }
        showPlayEndDialog(this, playMinutes);

    }

}
