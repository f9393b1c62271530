/*
 * Builds the dialog for one monitor plan, shown read-only through CheckJobFragment.bindPunishView.
 * When val$pair.second holds records, a count title and one inflated row per record follow. Each
 * row shows the record's time range and net screen-lock minutes, plus a marker when
 * PunishStatisticsSaver.needToAddTag is true. Clicking a row opens the finished-record dialog
 * through MonitorHistoryClickListener.
 */
package com.pl.getaway.component.Activity.statistics;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.TimeUtil;

import java.util.Collection;
import java.util.List;

class CheckJobMonitorDialogBuilder extends SimpleDialog.Builder {
    public final CheckJobFragment this$0;
    public final PunishSituationHandler val$situationHandler;
    public final Pair val$pair;

    public CheckJobMonitorDialogBuilder(CheckJobFragment checkJobFragment, int theme, PunishSituationHandler punishSituationHandler, Pair pair) {
        super(theme);
        this.this$0 = checkJobFragment;
        this.val$situationHandler = punishSituationHandler;
        this.val$pair = pair;
    }

    @Override
    public void onBuildDone(Dialog dialogFragment) {
        dialogFragment.layoutParams(-1, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogFragment.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
        ViewStub viewStub = (ViewStub) dialogFragment.findViewById(R.id.job_stub);
        viewStub.setLayoutResource(R.layout.item_punish_situation_list_normal);
        viewStub.inflate();
        CheckJobFragment.bindPunishView(this.this$0.getActivity(), dialogFragment.findViewById(R.id.item_root), this.val$situationHandler);
        // When CollectionUtil.isEmpty reports the list empty, the history title and list are left
        // untouched.
        if (!CollectionUtil.isEmpty((Collection) this.val$pair.second)) {
            LinearLayout historyLayout = (LinearLayout) dialogFragment.findViewById(R.id.job_history_list);
            TextView historyTitle = (TextView) dialogFragment.findViewById(R.id.history_title);
            historyTitle.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);

            // The count is the number of records in the list.
            String titleText = "已触发<font size=33 color=\"#FF5435\"><b>" + ((List) this.val$pair.second).size() + "</b></font>次屏保";
            historyTitle.setText(Html.fromHtml(titleText));
            for (PunishStatisticsSaver saver : (List<PunishStatisticsSaver>) this.val$pair.second) {
                long start = 0;
                long end = 0;
                if (saver != null) {
                    start = saver.getStartTimeMillis();
                    if (saver.getSkiped()) {
                        // Same end formula as CheckJobFragment.onStatisticsClick, so the row and
                        // the dialog it opens show the same range.
                        end = saver.getPunishTimeMillis() + start + saver.getRestPunishTimeMillis() - saver.getSkip_time();
                    } else {
                        end = saver.getPunishTimeMillis() + start + saver.getRestPunishTimeMillis();
                    }
                }

                String startHourAndMinute = TimeUtil.formatTime(start);
                String endHourAndMinute = TimeUtil.formatTime(end);
                // Each row is inflated against historyLayout without being attached, then added at
                // the end of the loop body, which keeps list order.
                View itemView = LayoutInflater.from(this.this$0.host.getActivity()).inflate(R.layout.item_check_job_monitor, historyLayout, false);
                final AppCompatImageView situationIcon = (AppCompatImageView) itemView.findViewById(R.id.situation_icon);
                TextView infoName = (TextView) itemView.findViewById(R.id.situation_info_name);
                TextView infoTime = (TextView) itemView.findViewById(R.id.situation_info_time);
                TextView infoInterval = (TextView) itemView.findViewById(R.id.situation_info_interval);
                TextView infoPunish = (TextView) itemView.findViewById(R.id.situation_info_punish);
                ImageView situationNeedTag = (ImageView) itemView.findViewById(R.id.situation_need_tag);
                if (PunishStatisticsSaver.needToAddTag(saver)) {
                    situationNeedTag.setVisibility(View.VISIBLE);
                } else {
                    situationNeedTag.setVisibility(View.GONE);
                }
                Drawable drawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_punish));
                DrawableCompat.setTint(drawable, itemView.getResources().getColor(R.color.usage_green));
                situationIcon.setImageDrawable(drawable);

                // Every row carries the plan's name, not a per-record name.
                infoName.setText(this.val$situationHandler.getName());
                infoTime.setText(startHourAndMinute + "-" + endHourAndMinute);
                infoPunish.setVisibility(View.VISIBLE);
                infoInterval.setVisibility(View.GONE);
                infoName.setTextColor(itemView.getResources().getColor(R.color.text_color_grey));
                infoTime.setTextColor(itemView.getResources().getColor(R.color.text_color_grey));
                // Net minutes are floored. Example: 1,500,000 − 300,000 = 1,200,000 ms gives 20
                // minutes.
                infoPunish.setText("屏保" + (saver.getPunishTimeMillis() - saver.getSkip_time()) / 60000L + "分钟");
                itemView.setOnClickListener(new MonitorHistoryClickListener(this, saver));
                historyLayout.addView(itemView);
            }
            historyLayout.requestLayout();
        }
    }

    /**
     * Both overrides only delegate to the base builder.
     */
    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        super.onNeutralActionClicked(dialogFragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        super.onPositiveActionClicked(dialogFragment);
    }
}
