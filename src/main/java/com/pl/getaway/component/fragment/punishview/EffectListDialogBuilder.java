/*
 * Builds a confirmation dialog that lists the situations a change would affect: pomodoro, sleep,
 * punish and per-app monitor tasks. Callers pass a title, a message, optional bottom text, the
 * item list and callbacks. When the dialog is built, onBuildDone fills the header views and
 * attaches EffectAdapter, which creates one EffectViewHolder per item. Each holder picks its icon,
 * name and schedule text from the item's runtime type, and opens that type's detail dialog when
 * tapped. The positive button runs the close callback, the neutral button closes only if the
 * supplied check allows it, and dismissal runs the optional dismiss callback.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback;
import app.shared.CallableTask;
import app.shared.CollectionUtil;

import java.util.List;

class EffectListDialogBuilder extends SimpleDialog.Builder {
    private final String titleText, msgText, bottomText;
    /**
     * Raw list read by the adapter. Every element must be a SituationItem, because
     * onBindViewHolder casts each one and any other type throws ClassCastException. When the list
     * is null or empty, the list view is hidden.
     */
    private final List handlers;
    /**
     * These view fields are assigned in onBuildDone and stay null until the dialog is built.
     */
    public TextView titleView, msgView, bottomMsgView;
    public RecyclerView effectListView;
    /**
     * Stays null when handlers is empty, because onBuildDone then skips creating the adapter.
     */
    public EffectAdapter effectAdapter;
    private final BaseActivity hostActivity;
    private final Callback onCloseCallback;
    @Nullable
    private final Callback onDismissCallback;
    private final CallableTask<Boolean> canCloseCallable;

    /**
     * Only stores the arguments and touches no view. The content layout the caller sets must
     * therefore contain the ids that onBuildDone looks up.
     */
    public EffectListDialogBuilder(int simpleDialogLight, String title, String msg, String bottomMsg, List handlers,
                                   @NonNull BaseActivity activity, Callback onCloseCallback, CallableTask<Boolean> canCloseCallable, @Nullable Callback onDismissCallback) {
        super(simpleDialogLight);
        this.titleText = title;
        this.msgText = msg;
        this.bottomText = bottomMsg;
        this.handlers = handlers;
        this.hostActivity = activity;
        this.onCloseCallback = onCloseCallback;
        this.canCloseCallable = canCloseCallable;
        this.onDismissCallback = onDismissCallback;
    }

    @Override
    public void onNeutralActionClicked(DialogFragment dialogFragment) {
        // The neutral button exists only with a hint, so canCloseCallable is set then. When it
        // returns false the dialog stays open.
        if (canCloseCallable.call()) {
            super.onNeutralActionClicked(dialogFragment);
        }
    }

    @Override
    public void onPositiveActionClicked(DialogFragment dialogFragment) {
        // The base handling runs before onCloseCallback. There is no null check, so every caller
        // must pass a close callback.
        super.onPositiveActionClicked(dialogFragment);
        onCloseCallback.call();
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        super.onBuildDone(dialog);
        // The dialog fills the screen width, sizes its height to the content, and has no margin
        // around the content.
        dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.contentMargin(0);
        // These ids come from the layout the caller passes to contentView. With any other layout,
        // findViewById returns null and the setText calls below fail.
        titleView = dialog.findViewById(R.id.effected_app_title);
        msgView = dialog.findViewById(R.id.effected_app_msg);
        bottomMsgView = dialog.findViewById(R.id.effected_app_bottom_msg);
        effectListView = dialog.findViewById(R.id.effected_app_list);
        titleView.setText(titleText);
        msgView.setText(msgText);
        // Null or empty bottom text hides its view entirely instead of leaving a blank line.
        if (TextUtils.isEmpty(bottomText)) {
            bottomMsgView.setVisibility(View.GONE);
        } else {
            bottomMsgView.setVisibility(View.VISIBLE);
            bottomMsgView.setText(bottomText);
        }
        if (CollectionUtil.isEmpty(handlers)) {
            effectListView.setVisibility(View.GONE);
        } else {
            effectListView.setVisibility(View.VISIBLE);
            effectListView.setLayoutManager(new LinearLayoutManager(hostActivity));
            DividerItemDecoration decoration = new DividerItemDecoration(hostActivity, 1);
            decoration.setDrawable(hostActivity.getResources().getDrawable(R.drawable.situation_divider));
            effectListView.addItemDecoration(decoration);
            effectAdapter = new EffectAdapter();
            effectListView.setAdapter(effectAdapter);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs the base cancel handling, then the dismiss callback only if one was given.
        super.onCancel(dialog);
        if (onDismissCallback != null)
            onDismissCallback.call();
    }

    /**
     * Rows are inflated from item_effected_handler against the parent without attaching. Each row
     * is bound by position from the same handlers list that supplies the item count.
     */
    public class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {
        @NonNull
        @Override
        public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new EffectViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.item_effected_handler, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull EffectViewHolder effectViewHolder, int i) {
            effectViewHolder.bindHandler((SituationItem) handlers.get(i));
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(handlers);
        }
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView iconView;
        public TextView nameView;
        public TextView descView;

        public EffectViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.handler_icon);
            nameView = itemView.findViewById(R.id.handler_info_name);
            descView = itemView.findViewById(R.id.handler_info_desc);
        }

        /**
         * The four type flags are computed once and kept final so the click listener below can
         * reuse them. The first matching instanceof branch sets the icon, the title and the
         * schedule text.
         */
        public void bindHandler(SituationItem situation) {
            Drawable wrapDrawable;
            final boolean isPomodoro = situation instanceof PomodoroSituationHandler;
            final boolean isSleep = situation instanceof SleepSituationHandler;
            final boolean isPunish = situation instanceof PunishSituationHandler;
            final boolean isAppMonitor = situation instanceof AppMonitorSituation;
            if (isPomodoro) {
                PomodoroSituationHandler handler = (PomodoroSituationHandler) situation;
                wrapDrawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_pomodoro));
                DrawableCompat.setTint(wrapDrawable, itemView.getResources().getColor(R.color.usage_oringe));//指定颜色
                iconView.setImageDrawable(wrapDrawable);
                // An empty description falls back to a placeholder name followed by the
                // description from getPomoAddBean. Only auto-start tasks show their time range and
                // weekdays; the others show a manual-run label.
                String describe = handler.getDescribe();
                if (!TextUtils.isEmpty(describe)) nameView.setText(describe);
                else
                    nameView.setText("无名任务(" + handler.getPomoAddBean().getDescription(true, Integer.MAX_VALUE) + ")");
                if (handler.isAutoStart())
                    descView.setText(situation.getStart() + "-" + situation.getEnd() + " : " + situation.getWeekdayDescribe());
                else
                    descView.setText("手动执行");
            } else if (isSleep) {
                wrapDrawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_sleep));
                DrawableCompat.setTint(wrapDrawable, itemView.getResources().getColor(R.color.usage_purple));//指定颜色
                iconView.setImageDrawable(wrapDrawable);
                String name = ((SleepSituationHandler) situation).getName();
                if (!TextUtils.isEmpty(name)) nameView.setText(name);
                else nameView.setText("无名任务");
                descView.setText(situation.getStart() + "-" + situation.getEnd() + " : " + situation.getWeekdayDescribe());
            } else if (isPunish) {
                wrapDrawable = DrawableCompat.wrap(itemView.getResources().getDrawable(R.drawable.menu_punish));
                DrawableCompat.setTint(wrapDrawable, itemView.getResources().getColor(R.color.usage_green));//指定颜色
                iconView.setImageDrawable(wrapDrawable);
                PunishSituationHandler handler = (PunishSituationHandler) situation;
                String name = handler.getName();
                String interval = "";
                // The interval text depends on which punish modes are on. With both modes it shows
                // the interval and the total, with total alone only the total, and otherwise only
                // the interval. A punish value of "0" replaces the lock minutes with the reset
                // hint. Example: interval 10, punish 5, total 60 with both modes gives
                // (玩10分-锁5分，累计玩60分) after the name.
                if (handler.isUseTotalPunishTime() && handler.isUseIntervalPunishTime()) {
                    if (handler.getPunish().equals("0"))
                        interval = "玩" + handler.getInterval() + "分-" + hostActivity.getString(R.string.punish_reset_hint);
                    else
                        interval = "玩" + handler.getInterval() + "分-锁" + handler.getPunish() + "分";
                    interval += "，累计玩" + handler.getTotalInterval() + "分";
                } else if (handler.isUseTotalPunishTime()) {
                    interval = "累计玩" + handler.getTotalInterval() + "分";
                } else {
                    if (handler.getPunish().equals("0"))
                        interval = "玩" + handler.getInterval() + "分-" + hostActivity.getString(R.string.punish_reset_hint);
                    else
                        interval = "玩" + handler.getInterval() + "分-锁" + handler.getPunish() + "分";
                }
                String timeDescribe = "(" + interval + ")";
                if (!TextUtils.isEmpty(name)) nameView.setText(name + timeDescribe);
                else nameView.setText("无名任务" + timeDescribe);
                descView.setText(situation.getStart() + "-" + situation.getEnd() + " : " + situation.getWeekdayDescribe());
            } else if (isAppMonitor) {
                AppMonitorSituation appMonitorSituation = (AppMonitorSituation) situation;
                // App monitor items take their icon and label from the package named in the
                // advanced black setting, not from a fixed drawable.
                iconView.setImageDrawable(AppListHelper.getAppIcon(itemView.getContext(), appMonitorSituation.getAdvancedBlackSetting().packageName));
                nameView.setText("独立APP监督："+ AppListHelper.getAppLabel(itemView.getContext(), appMonitorSituation.getAdvancedBlackSetting().packageName));
                descView.setText(situation.getStart() + "-" + situation.getEnd() + " : " + situation.getWeekdayDescribe());
            }
            // A new listener is set on every bind, so a recycled row always opens the dialog of
            // the item it now shows. For an item of none of the four types, the listener does
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPomodoro) {
                        CheckJobFragment.showPomodoroDialog(hostActivity, "受影响的番茄工作", (PomodoroSituationHandler) situation, false);
                    } else if (isSleep) {
                        CheckJobFragment.showSleepDialog(hostActivity, "受影响的睡眠计划", (SleepSituationHandler) situation);
                    } else if (isPunish) {
                        CheckJobFragment.showPunishDialog(hostActivity, "受影响的监督玩机", (PunishSituationHandler) situation);
                    } else if (isAppMonitor) {
                        // App monitor details come back as a builder, which DialogUtil then shows.
                        SimpleDialog.Builder builder = AppMonitorSimpleModeSituationSettingCard.buildDetailDialog(hostActivity, "受影响的独立APP监督", (AppMonitorSituation) situation);
                        DialogUtil.showBuilderDialog(hostActivity, builder);
                    }
                }
            });
        }
    }
}
