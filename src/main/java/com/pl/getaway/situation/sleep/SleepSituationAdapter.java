/*
 * Binds a RecyclerView list of sleep schedule entries, with one row per entry showing its time
 * range, a status line, any reserved on/off change and a switch that enables or disables the
 * entry. loadSituations runs after the base class loads the list and records two things: whether
 * any entry is enabled, and which enabled entry has the fewest remaining minutes.
 * bindNormalViewHolder reads those two fields to pick each row's icon tint and which dialog a
 * click opens. Starting early, restarting a skipped entry and toggling the switch each check
 * punish and monitoring state first, then persist through provider's DAO.
 */
package com.pl.getaway.situation.sleep;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.databinding.ItemSleepSituationListNormalBinding;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationAdapter;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.AlarmHelper;
import app.shared.PunishState;
import app.shared.CheckedChangeListener;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;
import app.shared.PreferenceHelper;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

public class SleepSituationAdapter extends BaseSituationAdapter<SleepSituationHandler> {
    /**
     * Cleared to true by loadSituations and set back to false as soon as one enabled entry is
     * seen, or while a sleep is active; before the first load it is false.
     */
    public boolean noneUsing = false;
    /**
     * Assigned in loadSituations only when an enabled entry beats the running minimum, and cleared
     * to null in the in-sleep branch; showStartDialog compares rows against it by reference.
     */
    public SleepSituationHandler nearestHandler;

    public SleepSituationAdapter(BaseSituationSettingCard clickListener, SleepSituationManager situationManager) {
        super(clickListener, situationManager);
    }

    @Override
    public void loadSituations() {
        // The base load must run first so that situations holds the fresh list before the scan
        // below.
        super.loadSituations();
        noneUsing = true;
        // 计算最近要执行的任务
        if (AlarmHelper.isInSleep()) {
            // During an active sleep nothing can be started early, so there is no nearest entry
            // and noneUsing stays false; every clickable row then gets the divider tint, because
            // no handler equals null.
            nearestHandler = null;
            noneUsing = false;
        } else {
            // Starting at Long.MAX_VALUE lets the first enabled entry always win, and the strict
            // comparison keeps the earlier entry on ties: with remaining minutes 90, 30, 30 the
            // second entry becomes nearestHandler.
            long minTime = Long.MAX_VALUE;
            for (SleepSituationHandler sleepSituationHandler : situations) {
                if (sleepSituationHandler.isIsusing()) {
                    noneUsing = false;
                    long count = ScheduleUtils.getRemainingMinutes(sleepSituationHandler);
                    if (count < minTime) {
                        minTime = count;
                        nearestHandler = sleepSituationHandler;
                    }
                }
            }
        }
    }

    /**
     * One colour resource drives both the sleep icon tint and the status text colour, so the two
     * always match.
     */
    public final void applyTintColor(NormalViewHolder holder, @ColorRes int colorRes) {
        Drawable drawable = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.menu_sleep));
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        holder.iconView.setImageDrawable(drawable);
        holder.statusText.setTextColor(context.getResources().getColor(colorRes));
    }

    /**
     * Flow is punish guards, then an optional conflict check, then one of three dialogs: a confirm
     * for the nearest entry, a confirm for a copy when nothing is enabled, or an explanation that
     * only the nearest entry can start early.
     */
    private void showStartDialog(SleepSituationHandler handler, View view) {
        // 检测惩罚模式
        boolean canModifyInPunish = PreferenceHelper.getBoolean("main_tag_modify_in_punish", false);
        // Without permission to edit during punishment, any active monitoring blocks the start;
        // with permission, an active sleep or forced punishment still blocks it.
        if (!canModifyInPunish && AlarmHelper.isMonitoring()) {
            ToastUtil.show(view, R.string.start_punish_in_punish_not_allow_modify);
            return;
        } else if (canModifyInPunish && (AlarmHelper.isInSleep() || PunishState.isInForcedPunish())) {
            ToastUtil.show(view, R.string.start_punish_in_punish_can_not_modify);
            return;
        }

        // The conflict check runs on a copy with no saver, no object id and a start time of now,
        // so it is tested as a new entry beginning immediately and the stored entry is left
        // untouched.
        BaseSituationHandler baseHandler = handler.clone();
        // 拷贝一份，以当前时间为开始时间检查冲突
        baseHandler.setHandlerSaver(null);
        baseHandler.setObjectId(null);
        baseHandler.setStart(TimeUtil.getCurrentTimeString());
        // The conflict dialog is consulted only under strict punishment or when DelayTaskUtil
        // refuses to run the task; showConflictDialog returning true aborts the start.
        if ((PunishState.isInStrictPunish() || !DelayTaskUtil.canRunTask(null))
                && SituationConflicts.showConflictDialog((BaseActivity) DensityUtil.getActivity(context), baseHandler, "无法开始执行", false, false,
                PunishState.isInStrictPunish() || PreferenceHelper.getBoolean("strick_compare_punish_when_sleep", false),
                PreferenceHelper.getBoolean("strick_compare_app_monitor_when_sleep", false))) {
            return;
        }


        // The nearest entry is started as itself, so scheduleEarlySleep receives the stored
        // handler rather than a copy.
        if (handler == nearestHandler) {
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return context.getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return context.getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    SituationConflicts.scheduleEarlySleep(handler);
                }

                @Override
                public String getTitle() {
                    return "提前开始睡眠计划";
                }

                @Override
                public String getMessage() {
                    // When the end time compares before the current time, the end falls on the
                    // next day and the prefix is added; for example, now 23:10 with an end of
                    // 07:00 gets the prefix, while an end of 23:30 does not.
                    String endPrefix = TimeUtil.compareTimeStrings(handler.getEnd(), TimeUtil.getCurrentTimeString()) < 0 ? "次日" : "";
                    return "确认立即开始这条睡眠计划吗？\n\n【现在】开始执行，【" + endPrefix + handler.getEnd() + "】结束";
                }
            });
            return;
        }
        // With no enabled entries there is nothing to bypass, so starting any row is allowed.
        if (noneUsing) {
            // 没有开启中的任务，复制一份直接开始
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return context.getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return context.getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    // Only the clone is enabled, given a start time of now and scheduled; the
                    // stored entry keeps its own start time and enabled state.
                    SleepSituationHandler handlerClone = handler.clone();
                    handlerClone.setHandlerSaver(null);
                    handlerClone.setObjectId(null);
                    handlerClone.setStart(TimeUtil.getCurrentTimeString());
                    handlerClone.setIsUsing(true);
                    SituationConflicts.scheduleEarlySleep(handlerClone);
                }

                @Override
                public String getTitle() {
                    return "开始睡眠计划";
                }

                @Override
                public String getMessage() {
                    String endPrefix = TimeUtil.compareTimeStrings(handler.getEnd(), TimeUtil.getCurrentTimeString()) < 0 ? "次日" : "";
                    return "确认立即开始这条睡眠计划吗？\n\n【现在】开始执行，【" + endPrefix + handler.getEnd() + "】结束";
                }

            });
        } else {
            // 只能提前开始最临近的任务
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {

                @Override
                public String getPositiveText() {
                    return context.getString(R.string.confirm_known);
                }

                @Override
                public String getMessage() {
                    return "为了防止使用新任务绕过原有睡眠计划，只能提前开始当前最临近执行的任务哦~";
                }

            });
        }
    }


    /**
     * Uses the same punish guards as showStartDialog; on confirm it clears the day's skipped flag
     * for this entry and saves it, leaving the end time as stored.
     */
    private void showRestartDialog(SleepSituationHandler handler, View view) {
        // 检测惩罚模式
        boolean canModifyInPunish = PreferenceHelper.getBoolean("main_tag_modify_in_punish", false);
        if (!canModifyInPunish && AlarmHelper.isMonitoring()) {
            ToastUtil.show(view, R.string.start_punish_in_punish_not_allow_modify);
            return;
        } else if (canModifyInPunish && (AlarmHelper.isInSleep() || PunishState.isInForcedPunish())) {
            ToastUtil.show(view, R.string.start_punish_in_punish_can_not_modify);
            return;
        }

        DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return context.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return context.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                DailyClickSaver.setSleepSkiped(handler, false);
                BaseSituationHandler baseSituationHandler = handler;
                provider.getDao().save(handler);
            }

            @Override
            public String getTitle() {
                return "重新开始已跳过的任务";
            }

            @Override
            public String getMessage() {
                return "任务仍然会严格按照预设的结束时间结束，现在立即开始吗？";
            }

        });
    }

    @Override
    public void bindNormalViewHolder(BaseSituationAdapter.NormalViewHolder baseHolder, final int position) {
        NormalViewHolder holder = (NormalViewHolder) baseHolder;
        // Guards against a position that is no longer in the list.
        if (position >= situations.size()) {
            return;
        }
        if (FeatureFlags.usePurpleBackground) {
            holder.itemView.findViewById(R.id.item_root).setBackgroundResource(R.color.usage_statistics_purple);
        }
        SleepSituationHandler handler = situations.get(position);
        String time = handler.getStart() + "-" + handler.getEnd();
        holder.viewModel.endTime.set(time);
        holder.badgeView.setVisibility(View.GONE);
        boolean clickable = true;
        // Status text priority is the global service switch, then the sleep-monitor switch, then
        // the skipped flag, then the countdown; both switches default to on when the preference is
        // missing.
        if (handler.isIsusing()) {
            if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                // 总开关未开启
                holder.viewModel.nameText.set("【手机控】总开关未开启");
            } else if (!PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true)) {
                holder.viewModel.nameText.set("【开启睡眠计划】未开启");
            } else if (DailyClickSaver.isSleepSkiped(handler)) {
                holder.viewModel.nameText.set("已跳过睡眠任务");
                applyTintColor(holder, R.color.usage_purple);
                // A skipped row's click opens the restart dialog, and clickable=false stops the
                // start-dialog listener further down from replacing it and keeps the purple tint
                // applied here.
                holder.clickView.setOnClickListener(v -> showRestartDialog(handler, v));
                clickable = false;
            } else {
                holder.viewModel.nameText.set(SleepSituationHandler.countDistanceDesc(handler));
                if (handler.canHandleNow()) {
                    // The badge appears only for a counting-down entry whose canHandleNow is true;
                    // it was hidden above, so recycled rows do not keep a stale badge.
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.viewModel.nameText.set("未开启任务");
        }
        // 预约设置
        if (reserveSavers.containsKey(handler.getHandlerSaver().getId())) {
            ReserveSettingSaver reserveSettingSaver = reserveSavers.get(handler.getHandlerSaver().getId());
            if (reserveSettingSaver == null) {
                holder.reserveText.setVisibility(View.GONE);
            } else {
                holder.reserveText.setVisibility(View.VISIBLE);
                long millis = reserveSettingSaver.getMillis();
                // The text gives the reserved on or off time label, then the date and time of the
                // reservation on a second line.
                holder.reserveText.setText(new StringBuilder().append("已预约").append(reserveSettingSaver.getToState() ? "开启时间" : "关闭时间").append("\n").append(TimeUtil.formatDate(millis)).append(" ").append(TimeUtil.formatTime(millis)).toString());
            }
        } else {
            holder.reserveText.setVisibility(View.GONE);
        }
        // 其他文字描述
        holder.viewModel.weekDaysText.set(handler.getName());
        if (TextUtils.isEmpty(handler.getName())) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }
        holder.viewModel.startTime.set(handler.getWeekdayDescribe());
        holder.viewModel.typeIndex.set(position);

        // The listener is detached before setChecked so that setting a recycled switch to this
        // entry's state does not fire the listener left by the previous binding.
        holder.switchButton.setOnCheckedChangeListener(null);
        holder.switchButton.setChecked(handler.isIsusing());
        holder.viewModel.enabled.set(handler.isIsusing());

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position, handler);
                }
            }
        });

        if (clickable) {
            // The icon is grey (divider) when some entry is enabled and this row is not the
            // nearest, and purple otherwise; for example, with entries A (nearest) and B both
            // enabled, A is purple and B is grey.
            applyTintColor(holder, !noneUsing && handler != nearestHandler ? R.color.divider : R.color.usage_purple);
            holder.clickView.setOnClickListener(v -> showStartDialog(handler, v));
        }
        final NormalViewHolder finalHolder = holder;
        holder.switchButton.setOnCheckedChangeListener(new CheckedChangeListener() {


            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // Turning an entry off needs DelayTaskUtil's approval, and on refusal the switch
                // is flipped back, which calls this listener again with the restored value.
                if (!isChecked) {
                    if (!DelayTaskUtil.canRunTask(buttonView)) {
                        finalHolder.switchButton.setChecked(!isChecked);
                        return;
                    }
                }
                // While monitoring, a locked state rejects every toggle and turning off is always
                // rejected. Turning on is first reverted and routed through showEnableConfirm;
                // ignoreChanges is set beforehand so a later call with isChecked true skips this
                // branch instead of asking again.
                if (AlarmHelper.isMonitoring()) {
                    if (AlarmHelper.isNotModifyingInPunish()) {
                        // 惩罚时点击了开关, 弹Toast进行提示
                        ToastUtil.show(buttonView, R.string.detail_set_edit_in_punish_not_allow_modify);
                        finalHolder.switchButton.setChecked(!isChecked);
                        return;
                    } else if (!isChecked) {
                        ToastUtil.show(buttonView, R.string.detail_set_set_in_punish_can_not_modify);
                        finalHolder.switchButton.setChecked(!isChecked);
                        return;
                    } else if (!ignoreChanges && isChecked) {
                        // 设置为开启状态进行安全检测
                        finalHolder.switchButton.setChecked(!isChecked);
                        ignoreChanges = true;
                        BaseSituationSettingCard.showEnableConfirm((AppCompatActivity) context, buttonView, this);
                        return;
                    }
                }
                if (position >= situations.size()) return;
                // Nothing to do when the switch already matches the stored state, which also
                // absorbs the re-entrant calls caused by the reverts above.
                if (handler.isIsusing() == isChecked) {
                    return;
                }
                if (listener != null) {
                    boolean currentState = handler.isIsusing();
                    boolean result = listener.onItemToggle(handler, position, buttonView, isChecked);
                    // A true result from the card listener vetoes the toggle, so the switch, the
                    // handler and the view model are all restored to the state captured before the
                    // call.
                    if (result) {
                        buttonView.setChecked(currentState);
                        handler.setIsUsing(currentState);
                        finalHolder.viewModel.enabled.set(currentState);
                        return;
                    }
                }

                // An accepted toggle updates the model and view model, then persists through the
                // DAO; enabling also asks the card to check that the background service is
                // running.
                handler.setIsUsing(isChecked);

                finalHolder.viewModel.enabled.set(isChecked);

                provider.getDao().save(handler);

                if (isChecked) {
                    card.checkServiceEnabled();
                }
            }

        });
    }

    @Override
    public RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because the RecyclerView attaches row views
        // itself.
        ItemSleepSituationListNormalBinding itemBinding = ItemSleepSituationListNormalBinding.inflate(LayoutInflater.from(context), parent, false);
        ViewGroup view = (ViewGroup) itemBinding.getRoot();
        NormalViewHolder holder = new NormalViewHolder(view);
        holder.bindViews(itemBinding);
        return holder;
    }

    /**
     * Every field except rootView stays null until bindViews runs, so createNormalViewHolder calls
     * it straight after construction.
     */
    public class NormalViewHolder extends BaseSituationAdapter.NormalViewHolder {
        private SwitchCompat switchButton;
        public View rootView;
        private View clickView;
        private ImageView iconView;
        private TextView reserveText;
        public View badgeView;
        private TextView statusText;
        private TextView nameText;
        private SleepSituationItemViewModel viewModel;

        public NormalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

        }

        public void bindViews(ItemSleepSituationListNormalBinding itemBinding) {
            // Each holder gets its own view model set on the binding, so the viewModel.set calls
            // in bindNormalViewHolder update the row's layout.
            SleepSituationItemViewModel model = viewModel = new SleepSituationItemViewModel();

            RelativeLayout root = itemBinding.root;
            switchButton = itemBinding.toggleSwitch;
            badgeView = itemBinding.divider;
            nameText = itemBinding.describeText;
            reserveText = itemBinding.titleText;
            clickView = itemBinding.detailLayout;
            iconView = itemBinding.iconImage;
            statusText = itemBinding.countText;
            itemBinding.setViewModel(model);
        }
    }
}
