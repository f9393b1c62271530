/*
 * Binds pomodoro job handlers to RecyclerView rows. Each row's text goes into a
 * PomodoroSituationItemViewModel, and views are shown or hidden directly on the holder. reload
 * first reads the id of the running pomodoro situation through the host activity's AIDL interface
 * into currentSituationId, then hands over to the base reload. While binding, each handler's saver
 * id is compared with that id to mark the running row and pick its status text. Each row's start
 * button either opens the manual start activity or broadcasts the job for an immediate start. Its
 * switch checks the punishment state, lets the listener veto the change, then saves the handler
 * through the provider's DAO.
 */
package com.pl.getaway.situation.pomodoro;

import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.databinding.ItemPomodoroSituationListNormalBinding;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationAdapter;
import com.pl.getaway.util.DelayTaskUtil;

import app.shared.AidlProvider;
import app.shared.Analytics;
import app.shared.CheckedChangeListener;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil;

/**
 * 数据显示相关适配器
 */
public class PomodoroSituationAdapter extends BaseSituationAdapter<PomodoroSituationHandler> {
    /**
     * Id of the running pomodoro situation, or -1 when the AIDL interface is absent; reload sets
     * it and bindNormalViewHolder reads it.
     */
    public long currentSituationId = -1L;
    public AidlProvider activity;

    public PomodoroSituationAdapter(BaseSituationSettingCard card, SituationManager provider) {
        super(card, provider);

        // The card's host activity must implement AidlProvider, or this cast throws
        // ClassCastException.
        activity = (AidlProvider) DensityUtil.getActivity(card);
    }

    @Override
    public void bindNormalViewHolder(BaseSituationAdapter.NormalViewHolder normalHolder, final int position) {
        // createNormalViewHolder below builds normal rows as this class's NormalViewHolder, so the
        // cast matches them.
        final NormalViewHolder holder = (NormalViewHolder) normalHolder;

        // A position past the handler list leaves the row as it was last bound.
        if (position >= situations.size())
            return;

        if (FeatureFlags.DEBUG) {
            holder.itemView.findViewById(R.id.item_root).setBackgroundResource(R.color.usage_statistics_red);
        }

        PomodoroSituationHandler handler = situations.get(position);

        // 描述性文字的控件
        holder.detailLayout.setVisibility(View.GONE);
        // An unnamed job gets a placeholder title and no start icon. Its description gets three
        // lines for auto-start jobs and four otherwise.
        if (TextUtils.isEmpty(handler.getDescribe())) {
            holder.viewModel.title.set(context.getString(R.string.no_name_job));
            holder.manualStartIcon.setVisibility(View.GONE);
            holder.autoStartIcon.setVisibility(View.GONE);
            if (handler.isAutoStart()) {
                holder.descriptionText.setLines(3);
            } else {
                holder.descriptionText.setLines(4);
            }
        } else {
            holder.detailLayout.setVisibility(View.VISIBLE);
            if (handler.isAutoStart()) {
                holder.autoStartIcon.setVisibility(View.VISIBLE);
                holder.manualStartIcon.setVisibility(View.GONE);
            } else {
                holder.autoStartIcon.setVisibility(View.GONE);
                holder.manualStartIcon.setVisibility(View.VISIBLE);
            }
            holder.descriptionText.setLines(3);

            // The marker text is cleared on the in-memory handler, so a later bind of the same
            // handler takes the empty-name branch above.
            if (handler.getDescribe().equals("__DEFAULT_JOD__")) {
                handler.setDescribe("");
                holder.viewModel.title.set(context.getString(R.string.pomodoro_quick_default_name));
            } else
                holder.viewModel.title.set(handler.getDescribe());
        }
        // 总开关
        holder.toggleSwitch.setOnCheckedChangeListener(null);
        // The old listener was removed just before, so this programmatic setChecked does not run
        // toggle logic left over from the handler this recycled row held before.
        holder.toggleSwitch.setChecked(handler.isIsusing());
        holder.viewModel.checked.set(handler.isIsusing());
        // Only auto-start jobs show the enable switch.
        if (handler.isAutoStart()) {
            holder.toggleSwitch.setVisibility(View.VISIBLE);
        } else {
            holder.toggleSwitch.setVisibility(View.GONE);
        }
        holder.viewModel.autoStartVisible.set(handler.isAutoStart());
        // 状态
        PomoHandlerSaver handlerSaver = (PomoHandlerSaver) handler.getHandlerSaver();
        // A handler with no saver never counts as running.
        if (handlerSaver != null && handlerSaver.getId() == currentSituationId)
            holder.runningIndicator.setVisibility(View.VISIBLE);
        else
            holder.runningIndicator.setVisibility(View.GONE);
        // 详细
        if (handler.isAutoStart()) {
            holder.autoStartLayout.setVisibility(View.VISIBLE);
            holder.detailLayout.setVisibility(View.VISIBLE);
            // The first failing condition picks the status. The order is: the service preference
            // is off, the pomodoro auto-start preference is off, the job is disabled, the job was
            // skipped, the job is running, and otherwise a countdown. Missing preferences count as
            // true.
            if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                holder.viewModel.statusText.set("【手机控】总开关未开启");
            } else if (!PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true)) {
                holder.viewModel.statusText.set("【自动执行番茄工作】未开启");
            } else if (!handler.isIsusing()) {
                holder.viewModel.statusText.set("未开启任务");
            } else if (DailyClickSaver.isPomoSkiped(handler)) {
                holder.viewModel.statusText.set("已跳过番茄任务");
            } else if (handlerSaver != null && handlerSaver.getId() == currentSituationId) {
                holder.viewModel.statusText.set(PomodoroSituationHandler.countDistanceDesc(handler));
            } else {
                // A job that is not the running one reuses the countdown text, with its
                // in-progress phrase replaced to say the time window is active but the job did not
                // auto-start.
                holder.viewModel.statusText.set(PomodoroSituationHandler.countDistanceDesc(handler).replace("番茄进行中", "在番茄时间内，但未自动执行"));
            }
            // reserveSavers is keyed by saver id. A key can map to null, which hides the
            // reservation text the same way a missing key does.
            if (reserveSavers.containsKey(handler.getHandlerSaver().getId())) {
                ReserveSettingSaver reserveSettingSaver = reserveSavers.get(handler.getHandlerSaver().getId());
                if (reserveSettingSaver != null) {
                    holder.reserveText.setVisibility(View.VISIBLE);
                    long millis = reserveSettingSaver.getMillis();
                    // The text says whether the reservation switches the job on or off, followed
                    // by the date and time formatted from its millis.
                    holder.reserveText.setText("已预约" + (reserveSettingSaver.getToState() ? "开启时间" : "关闭时间") + "\n" + TimeUtil.formatDate(millis) + " " + TimeUtil.formatTimeInZone(millis));
                } else {
                    holder.reserveText.setVisibility(View.GONE);
                }
            } else {
                holder.reserveText.setVisibility(View.GONE);
            }
        } else {
            // Manual jobs hide the auto-start section and get a fixed status.
            holder.autoStartLayout.setVisibility(View.GONE);
            holder.viewModel.statusText.set("未开启");
        }
        // 星期
        holder.viewModel.weekdayText.set(handler.getWeekdayDescribe());
        // 时间
        handler.isOverADay();
        // For example, a start of 9:00 and an end of 11:00 give "9:00-11:00" when the job has an
        // end time, and "9:00执行" when it does not.
        if (handler.isAutoStartWithStartEndTime()) {
            String timeRange = handler.getStart() + "-" + handler.getEnd();
            holder.viewModel.timeRange.set(timeRange);

        } else {
            String timeRange = handler.getStart() + "执行";
            holder.viewModel.timeRange.set(timeRange);
        }

        // 详细
        if (handler.getPomoRestType() == PomodoroRestType.SUB_TASK) {
            if (handler.getPomoAddBean() != null) {
                String preference = handler.getPomoAddBean().getDescription(false, Integer.MAX_VALUE);
                holder.viewModel.restDescription.set(preference);
                holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            } else {
                holder.viewModel.restDescription.set(handler.getMinutes() + context.getString(R.string.unite_min));
                holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            }
        } else {
            // For example, a manual INTERVAL job with total work 100, work 25 and rest 5 shows
            // "100Min\n每工作25Min，自动休息5Min". Auto-start jobs drop the first line.
            String restDescription = "";
            if (!handler.isAutoStart()) {
                restDescription = handler.getTotalWorkTime() + "Min\n";
            }
            if (handler.getPomoRestType() == PomodoroRestType.INTERVAL) {
                restDescription += "每工作" + handler.getWorkTime() + "Min，自动休息" + handler.getRestTime() + "Min";
            } else if (handler.getPomoRestType() == PomodoroRestType.WORK_FIRST) {
                restDescription += "每工作" + handler.getWorkTime() + "Min，获得" + handler.getRestTime() + "Min可休息时间\n手动休息";
            } else if (handler.getPomoRestType() == PomodoroRestType.REST_FREE) {
                restDescription += "累计可以休息" + handler.getTotalRestTime() + "Min\n手动休息";
            }
            holder.viewModel.restDescription.set(restDescription);
            // The size is set again because a recycled row may still carry the 10dp size from the
            // SUB_TASK branch.
            holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        // 点击
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(view, position, handler);
            }});
        holder.viewModel.position.set(position);
        // 开始
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(handler.getDescribe())) {
                    context.getString(R.string.no_name_job);
                } else if (handler.getDescribe().equals("__DEFAULT_JOD__")) {
                    handler.setDescribe("");
                    context.getString(R.string.pomodoro_quick_default_name);
                } else {
                    handler.getDescribe();
                }
                Analytics.onEvent("click_pomodoro_start_job");
                // Auto-start jobs open PomoManuallyStartActivity. Other jobs broadcast an
                // immediate start whose extras carry the handler as JSON and its saver id, or -1L
                // when the handler has no saver.
                if (handler.isAutoStart()) {
                    PomoManuallyStartActivity.startPomoActivity(context, handler, true, false, false);
                } else {
                    // 广播立即启动
                    long pomo_handler_save_id = handler.getHandlerSaver() == null ? -1L : ((PomoHandlerSaver) handler.getHandlerSaver()).getId();
                    Intent intent = new Intent("fastpomodoro_start_from_widget_broadcast");
                    intent.putExtra("pomodoro_handler", handler.toJson());
                    intent.putExtra("pomodoro_handler_save_id", pomo_handler_save_id);
                    context.sendBroadcast(intent);
                }
            }
        });
        // 预约
        holder.reserveText.setOnClickListener(view -> {
            // Tapping the reservation text clicks the switch, which runs the switch listener
            // below.
            holder.toggleSwitch.performClick();
        });
        // 开关
        holder.toggleSwitch.setOnCheckedChangeListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching off needs DelayTaskUtil.canRunTask to allow it. If it does not, the
                // switch is set back, and that setChecked calls this listener again.
                if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    holder.toggleSwitch.setChecked(!isChecked);
                    return;
                }
                // While punishing, an edit lock refuses any change and switching off is refused.
                // Switching on sets ignoreChanges, reverts the switch, and passes this listener to
                // showEnableConfirm.
                if (PunishState.isPunishing()) {
                    if (PunishState.isEditLocked()) {
                        ToastUtil.show(buttonView, R.string.detail_set_edit_in_punish_not_allow_modify);
                        holder.toggleSwitch.setChecked(!isChecked);
                        return;
                    }
                    if (!isChecked) {
                        ToastUtil.show(buttonView, R.string.detail_set_set_in_punish_can_not_modify);
                        holder.toggleSwitch.setChecked(!isChecked);
                        return;
                    }
                    if (!this.ignoreChanges && isChecked) {
                        this.ignoreChanges = true;
                        holder.toggleSwitch.setChecked(!isChecked);
                        BaseSituationSettingCard.showEnableConfirm((AppCompatActivity) context, buttonView, this);
                        return;
                    }
                }
                if (position >= situations.size())
                    return;
                // Stops when the handler already holds the requested state, which covers calls
                // from setChecked reverts that restore the stored value.
                if (handler.isIsusing() == isChecked)
                    return;
                // A true result from onItemToggle vetoes the change, and the switch, handler and
                // view model are all rolled back to the old value.
                if (listener != null) {
                    boolean oldValue = handler.isIsusing();
                    if (listener.onItemToggle(handler, position, buttonView, isChecked)) {
                        buttonView.setChecked(oldValue);
                        handler.setIsUsing(oldValue);
                        holder.viewModel.checked.set(oldValue);
                        return;
                    }
                }
                // The change is committed to the handler and view model and persisted. Enabling a
                // job also makes the card run its service check.
                handler.setIsUsing(isChecked);
                holder.viewModel.checked.set(isChecked);
                provider.getDao().save(handler);
                if (isChecked) {
                    card.checkServiceEnabled();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        ItemPomodoroSituationListNormalBinding binding = ItemPomodoroSituationListNormalBinding.inflate(LayoutInflater.from(context), parent, false);
        ViewGroup contentView = (ViewGroup) binding.getRoot();
        final NormalViewHolder holder = new NormalViewHolder(contentView);
        holder.bindViews(binding);
        return holder;
    }

    @Override
    public void reload() {
        try {
            // Runs before the base reload so that rows bound afterwards compare against the fresh
            // id. A RemoteException keeps the previous id.
            currentSituationId = activity.getAidl() == null ? -1L : activity.getAidl().getCurrentPomoSituationId();
        } catch (RemoteException remoteException) {
            remoteException.printStackTrace();
        }
        super.reload();
    }

    /**
     * 3、列表item 控件
     */
    public class NormalViewHolder extends BaseSituationAdapter.NormalViewHolder {
        public View startButton;
        public TextView manualStartIcon;
        public TextView descriptionText;
        public LinearLayout autoStartLayout;
        public TextView autoStartIcon;
        public View detailLayout;
        public TextView reserveText;
        public View runningIndicator;
        public SwitchCompat toggleSwitch;
        public PomodoroSituationItemViewModel viewModel;

        public NormalViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder gets its own view model, which is set on the binding so the bound text
         * follows it. contentView is made unclickable with no listener, so it does not consume
         * taps itself.
         */
        public void bindViews(ItemPomodoroSituationListNormalBinding binding) {
            viewModel = new PomodoroSituationItemViewModel();
            contentView = binding.container;
            runningIndicator = binding.divider;
            manualStartIcon = binding.situationTitle;
            descriptionText = binding.nextTimeDesc;
            autoStartLayout = binding.actionSettings;
            autoStartIcon = binding.name;
            reserveText = binding.desc;
            detailLayout = binding.separator;
            toggleSwitch = binding.enableSwitch;
            startButton = binding.contentLayout;
            binding.setViewModel(viewModel);
            contentView.setOnClickListener(null);
            contentView.setClickable(false);
        }
    }
}
