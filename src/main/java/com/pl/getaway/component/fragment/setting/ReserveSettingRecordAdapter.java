/*
 * Lists scheduled setting changes as rows, one for each ReserveSettingSaver. A saver either turns
 * something on or turns it off at a given time. Each row shows the direction, the date and time,
 * and a description. Rows of type "db" are matched by id against the live handlers of the matching
 * manager; a click opens that task's detail dialog. Other rows map their preference key to a
 * label, and a click opens the edit dialog. Every path ends in showEditDialog, which deletes or
 * reschedules the saver under checks on PunishState, the modify window and membership, then saves
 * through ReserveSettingSaver and redraws with notifyDataSetChanged.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.labs.page.DiyUninstallListActivity;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.databinding.ItemReserveSettingRecordBinding;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SimpleDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AdvancedMonitorManager;
import app.shared.CollectionUtil;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.Date;
import java.util.List;

/**
 * description：
 * 预约修改设置记录列表的适配器
 */
public class ReserveSettingRecordAdapter extends RecyclerView.Adapter<ReserveSettingRecordAdapter.ReserveSettingRecordHolder> {
    /**
     * Cast to BaseActivity by every dialog helper below, so it must be a BaseActivity instance or
     * the casts throw ClassCastException.
     */
    public Context context;
    /**
     * The list reference is stored as given, so deleting a row below also removes the saver from
     * the caller's list.
     */
    public List<ReserveSettingSaver> settingSavers;

    public ReserveSettingRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the view after swapping the
     * list.
     */
    public void setSettingSavers(List<ReserveSettingSaver> settingSavers) {
        this.settingSavers = settingSavers;
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(settingSavers);
    }

    /**
     * Builds the task detail dialog through CheckJobFragment and passes it to showActionDialog,
     * which adds the delete-or-modify action for this saver.
     */
    private void showPomodoroDetail(PomodoroSituationHandler handler, ReserveSettingSaver saver, View v) {
        showActionDialog(CheckJobFragment.createPomodoroDialog((BaseActivity) context, "任务详情", handler, false), saver);
    }

    private void showPunishDetail(PunishSituationHandler handler, ReserveSettingSaver saver, View v) {
        showActionDialog(CheckJobFragment.createPunishDialog((BaseActivity) context, "任务详情", handler), saver);
    }
    /**
     * Same pattern as the pomodoro detail, but the dialog comes from the app-monitor settings
     * card.
     */
    private void showAppMonitorDetail(AppMonitorSituation appSituation, ReserveSettingSaver saver, View view) {
        showActionDialog(AppMonitorSimpleModeSituationSettingCard.buildDetailDialog((BaseActivity) context, "任务详情", appSituation), saver);
    }

    private void showSleepDetail(SleepSituationHandler handler, ReserveSettingSaver saver, View v) {
        showActionDialog(CheckJobFragment.createSleepDialog((BaseActivity) context, "任务详情", handler), saver);
    }
    /**
     * Opens the global custom-block list, not an entry tied to the clicked saver.
     */
    private void openDiyUninstallList( View view) {
        DiyUninstallListActivity.openGlobalSetting(context);
    }

    /**
     * Rows that are not of type "db" skip any detail dialog and go straight to the edit dialog.
     */
    private void onDetailClick(ReserveSettingSaver saver, View v) {
        showEditDialog(saver);
    }

    /**
     * Adds an action button to a detail dialog that was already built; pressing it opens the edit
     * dialog for the same saver, so details and editing are one tap apart.
     */
    public void showActionDialog(SimpleDialog.Builder dialogBuilder, ReserveSettingSaver saver) {
        dialogBuilder.setActionText("删除或修改");
        dialogBuilder.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(saver);
            }
        });
        DialogUtil.showBuilderDialog((BaseActivity) context, dialogBuilder);
    }

    /**
     * Three choices: the positive button deletes the saver, the neutral button reschedules it, and
     * the negative button cancels. Punish state and modify permission are read once here only to
     * word the message; each click handler checks them again when it runs.
     */
    public void showEditDialog(final ReserveSettingSaver saver) {
        // 记录弹窗时的屏保状态与可修改状态，用于删除确认的提示文案
        final boolean isPunishing = PunishState.isActive();
        final boolean canModify = DelayTaskUtil.canRunTask(null);
        DialogUtil.showFreeModeDialog((BaseActivity) context, new DialogUtil.IndexedDialogCallback() {
            @Override
            public int getSelectedIndex() {
                return 10;
            }

            @Override
            public String getTitle() {
                return "注意";
            }

            @Override
            public String getMessage() {
                // Warnings are added only for auto-close records. An auto-open record shows just
                // the confirmation line, even during 屏保 or outside the modify window.
                String message = "确认要删除这条【" + (saver.getToState() ? "自动开启" : "自动关闭") + "】功能吗？";
                if (!saver.getToState()) {
                    if (isPunishing) {
                        message += "\n\n当前在屏保中，删除此设置后需要屏保结束才能重新设置哦";
                    }
                    if (!canModify) {
                        message += "\n\n当前不在可修改时间，删除此设置可能无法重新设置";
                    }
                }
                return message;
            }

            @Override
            public String getNeutralText() {
                return "仅修改时间";
            }

            @Override
            public String getPositiveText() {
                return context.getString(R.string.delete_situation);
            }

            @Override
            public String getNegativeText() {
                return context.getString(R.string.cancel);
            }

            @Override
            public void onNeutralClick() {
                // While PunishState is active, auto-open records cannot be rescheduled. This check
                // runs before the membership check, so non-members get this toast rather than the
                // purchase page.
                if (saver.getToState() && PunishState.isActive()) {
                    ToastUtil2.show("屏保中，不允许修改自动开启开关");
                    return;
                }
                // Rescheduling is for members only; anyone else is sent to the purchase screen
                // with this feature as the source.
                if (!WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase((BaseActivity) context, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_reserve_open);
                    return;
                }
                // The picker opens at the saver's current time. The same calendarDay and time are
                // reused each time the picker is reopened after a rejection.
                CalendarDay calendarDay = CalendarDay.from(new Date(saver.getMillis()));
                String time = TimeUtil.formatTimeInZone(saver.getMillis());
                DialogUtil.showDateTimePicker((BaseActivity) context, calendarDay, null, null, time, new DialogUtil.DateTimeListener() {
                    // Turns a suggested millis value into a day and a time string, then runs it
                    // back through onDateTimeSelected. A time suggested by the conflict check
                    // therefore passes every validation again.
                    private void pickFromMillis(Long aLong) {
                    onDateTimeSelected(CalendarDay.from(new Date(aLong)), TimeUtil.formatTimeInZone(aLong));
                }

                    @Override
                    public void onDateTimeSelected(CalendarDay day, String pickedTime) {
                        // The result is the picked time of day minus the current default time.
                        // Only its nextDay flag is used, to judge a pick made on today's date.
                        ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(pickedTime, TimeUtil.getDefaultTimeString());
                        boolean after = day.isAfter(CalendarDay.today());
                        // A later day is always accepted. Today is accepted only when nextDay is
                        // false. An earlier day is refused, and the picker reopens with this same
                        // listener so the user can try again.
                        if (!(after || (day.equals(CalendarDay.today()) && !timeOfDay.nextDay))) {
                            ToastUtil2.show("预约时间必须晚于当前时刻！");
                            DialogUtil.showDateTimePicker((BaseActivity) context, calendarDay, null, null, time, this);
                            return;
                        }
                        long newMillis = ScheduleUtils.getTimeMillisOnDay(day, pickedTime);
                        // Moving an auto-close earlier is checked against three rules. During
                        // PunishState it is refused and the picker reopens.
                        if (!saver.getToState() && newMillis < saver.getMillis()) {
                            if (PunishState.isActive()) {
                                ToastUtil2.show("屏保中，自动关闭的时间不能比原设置早");
                                DialogUtil.showDateTimePicker((BaseActivity) context, calendarDay, null, null, time, this);
                                return;
                            }
                            // With close_reserve_disable_setting on and the "only when cannot
                            // modify" flag off, moving earlier is always refused. With that flag
                            // on, it is refused only outside the modify window. Both refusals
                            // return without reopening the picker.
                            if (!saver.getToState() && PreferenceHelper.getBoolean("close_reserve_disable_setting", false)) {
                                if (!PreferenceHelper.getBoolean("close_reserve_disable_setting_only_when_can_not_modify", false)) {
                                    ToastUtil2.show(context.getString(R.string.already_set_can_not_set_auto_close) + "，自动关闭的时间不能比原设置早");
                                    return;
                                }
                                if (!DelayTaskUtil.canRunTask(null)) {
                                    ToastUtil2.show(context.getString(R.string.already_set_can_not_set_auto_close_when_can_not_modify) + "，自动关闭的时间不能比原设置早");
                                    return;
                                }
                            }
                        }
                        // The conflict check runs only when the change tightens the schedule: an
                        // auto-close moved earlier or an auto-open moved later. For example, an
                        // auto-open at 10:00 moved to 11:00 is checked, but moved to 9:00 it is
                        // saved directly. A false result aborts; the check's callbacks either feed
                        // a suggested time to pickFromMillis or reopen the picker.
                        if ((!saver.getToState() && newMillis < saver.getMillis()) || (saver.getToState() && newMillis > saver.getMillis())) {
                            if (!ReverseSettingUtil.checkConflict((BaseActivity) context,
                                    saver.getType(),
                                    "修改预约",
                                    newMillis,
                                    selected -> pickFromMillis(selected),
                                    () -> DialogUtil.showDateTimePicker((BaseActivity) context, calendarDay, null, null, time, this)))
                                return;
                        }
                        // The saver is changed in place, and it is the same object held in
                        // settingSavers, so the redraw shows the new time without reloading.
                        saver.setMillis(newMillis);
                        ReserveSettingSaver.save(saver);
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onPositiveClick() {
                // Deleting an auto-open record is blocked during PunishState or outside the modify
                // window. Auto-close records are deleted with no check here.
                if (saver.getToState()){
                    // 屏保中或不在可修改时段，不允许删除自动开启开关
                    if (PunishState.isActive()){
                        ToastUtil2.show("屏保中，不允许删除自动开启开关");
                        return;
                    }
                    if(!DelayTaskUtil.canRunTask(null) ) {
                        ToastUtil2.show("不在可修改时间，不允许删除自动开启开关");
                        return;
                    }
                }
                // The saver is removed from memory first and then from storage. The schedule
                // notify runs after the deletion, and the redraw comes last, once the list has
                // shrunk.
                settingSavers.remove(saver);
                ReserveSettingSaver.deleteReserveSetting(saver);
                ReserveSettingSaver.sendScheduleReserveSettingNotify();
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ReserveSettingRecordHolder holder, int position) {
        ReserveSettingSaver reserveSetting = settingSavers.get(position);
        if (reserveSetting.getToState()) {
            getBinding(holder).settingType.setText("自动开启");
            getBinding(holder).settingType.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            getBinding(holder).settingType.setText("自动关闭");
            getBinding(holder).settingType.setTextColor(context.getResources().getColor(R.color.text_color_import));
        }
        // Savers flagged silent get a suffix after the on/off label.
        if (reserveSetting.getSilent()) {
            getBinding(holder).settingType.setText(getBinding(holder).settingType.getText() + " (非手动设置)");
        }
        String descContent;
        String timeRange;
        // The date is followed by a time that includes seconds.
        timeRange = TimeUtil.formatDate(reserveSetting.getMillis()) + " " + TimeUtil.formatTimeSeconds(reserveSetting.getMillis());
        getBinding(holder).settingTime.setText(timeRange);
        // A "db" row refers to a stored record by class name and id; the branches below look up
        // that id among the live objects of the class.
        if (TextUtils.equals(reserveSetting.getType(), "db")) {
            String className = reserveSetting.getDbClass();
            // Default label. It survives only in the custom-block branch: when no saver matches
            // the id, or when the matched saver's name is empty, in which case text is appended
            // after this label.
            descContent = "屏蔽页面";
            if (PomoHandlerSaver.class.getName().equals(className)) {
                // A pomodoro row with no matching handler gets an empty description and no new
                // click listener.
                descContent = "";
                for (PomodoroSituationHandler handler : PomodoroSituationManager.getInstance().getHandlers()) {
                    if(reserveSetting.getDbId().equals(((PomoHandlerSaver) handler.getHandlerSaver()).getId())){
                        descContent = "番茄工作任务-【" + handler.toString() + "】";
                        getBinding(holder).getRoot().setOnClickListener(v -> showPomodoroDetail(handler, reserveSetting, v));
                        break;
                    }
                }
            } else if (PunishHandlerSaver.class.getName().equals(className)) {
                descContent = "监督玩机任务";
                for (PunishSituationHandler handler : PunishSituationManager.getInstance().getHandlers()) {
                    if(reserveSetting.getDbId().equals(((PunishHandlerSaver) handler.getHandlerSaver()).getId())){
                        descContent = "监督玩机任务-【" + handler.toString() + "】";
                        getBinding(holder).getRoot().setOnClickListener(v -> showPunishDetail(handler, reserveSetting, v));
                        break;
                    }
                }
            }
            else if (AppMonitorHandlerSaver.class.getName().equals(className)) {
                descContent = "独立APP监督";
                // On a match this branch sets the description itself and returns early, skipping
                // the shared setText at the end. With no match, the plain label falls through to
                // that setText.
                for (AppMonitorSituation appSituation : AdvancedMonitorManager.getInstance().getSituations()) {
                    if(reserveSetting.getDbId().equals(appSituation.getHandlerSaver().getId())){
                        descContent = "独立APP监督-【" + appSituation.toString() + "】";
                        getBinding(holder).getRoot().setOnClickListener(v -> showAppMonitorDetail(appSituation, reserveSetting, v));
                        getBinding(holder).settingDesc.setText(descContent);
                        return;
                    }
                }
            }
            else if (SleepHandlerSaver.class.getName().equals(className)) {
                descContent = "睡眠计划任务";
                for (SleepSituationHandler handler : SleepSituationManager.getInstance().getHandlers()) {
                    if(reserveSetting.getDbId().equals(((SleepHandlerSaver) handler.getHandlerSaver()).getId())){
                        descContent = "睡眠计划任务-【" + handler.toString() + "】";
                        getBinding(holder).getRoot().setOnClickListener(v -> showSleepDetail(handler, reserveSetting, v));
                        getBinding(holder).settingDesc.setText(descContent);
                        return;
                    }
                }
            }
            else if (DiyUninstallSaver.class.getName().equals(className)) {
                // Custom-block rows search every stored DiyUninstallSaver for the id. The
                // description is built from the name, the target and the keyword list.
                List<DiyUninstallSaver> allDiyUninstallSaver = DiyUninstallSaver.getAllDiyUninstallSaver();
                for (DiyUninstallSaver diyUninstallSaver : allDiyUninstallSaver) {
                    if (reserveSetting.getDbId().equals(diyUninstallSaver.getId())) {
                        if(!TextUtils.isEmpty(diyUninstallSaver.getName()))
                            descContent = "屏蔽页面-【" + diyUninstallSaver.getName() + "】";
                        String packageName = diyUninstallSaver.getPackageName();
                        descContent += "\n";
                        // This package marker means a global keyword list, so no app label is
                        // looked up.
                        if (TextUtils.equals("___uninstall_text___", packageName))
                            descContent += "全局屏蔽关键字\n所有应用的所有页面";
                        else if (TextUtils.isEmpty(diyUninstallSaver.getRealClassName())) {
                            descContent += AppListHelper.getAppLabel(context, packageName) + " (" + packageName + ")\n本应用的所有页面";
                        } else
                            descContent += AppListHelper.getAppLabel(context, packageName) + " (" + packageName + ")\n页面：" + diyUninstallSaver.getRealClassName();
                        List<String> dataList = diyUninstallSaver.convertToList();
                        StringBuilder dataDescBuilder = new StringBuilder();
                        if (CollectionUtil.isEmpty(dataList))
                            dataDescBuilder.append("内容为空");
                        else {
                            dataDescBuilder.append("内容：");
                            for (String s : dataList) {
                                dataDescBuilder.append("(" + s + ")-");
                            }
                            // Drops the trailing dash. For example, the list ["a","b"] builds
                            // "(a)-(b)-", which becomes "(a)-(b)".
                            dataDescBuilder.replace(dataDescBuilder.length() - 1, dataDescBuilder.length(), "");
                        }
                        descContent += "\n" + dataDescBuilder;
                        getBinding(holder).getRoot().setOnClickListener(v -> openDiyUninstallList(v));
                        break;
                    }
                }
            }
            else
                descContent = "";

        } else {
            // The key must not be null, because a switch on a null String throws
            // NullPointerException.
            String key = reserveSetting.getSpKey();
            switch (key) {
                case "both_tag_is_anti_uninstall":
                    descContent =  "防卸载总开关";
                    break;
                case "both_tag_check_double_apps":
                    descContent = "【检测双开应用】开关";
                    break;
                case "reserve_disable_delay_settings":
                    // The label depends only on whether the preference key exists, not on its
                    // value.
                    if (PreferenceHelper.contains("both_tag_reverse_setting_start")) {
                        descContent = "【定时修改设置】开关";
                    } else {
                        descContent = "【预约修改设置】开关";
                    }
                    break;
                case "both_tag_vpn_switch":
                    descContent = "【屏蔽联网】功能总开关";
                    break;
                case "both_tag_is_run_service":
                    descContent = "【手机控】功能总开关";
                    break;
                case "both_tag_pomodoro_auto_start":
                    descContent = "【自动执行番茄工作】开关";
                    break;
                case "both_tag_is_sleep_monitor_run":
                    descContent = "【开启睡眠计划】开关";
                    break;
                case "both_tag_is_punish_monitor_run":
                    descContent = "【开启监督玩机】开关";
                    break;
                case "notice_clock_in_wake_up_when_satisfied":
                    descContent = context.getString(R.string.notice_clock_in_wake_up);
                    break;
                case "notice_clock_in_sleep_when_satisfied":
                    descContent = context.getString(R.string.notice_clock_in_sleep);
                    break;
                case "notice_clock_in_monitor_when_satisfied":
                    descContent = context.getString(R.string.notice_clock_in_monitor);
                    break;
                case "notice_clock_in_pomo_when_satisfied":
                    descContent = context.getString(R.string.notice_clock_in_pomo);
                    break;
                case "both_tag_page_uninstall_setting_in_job":
                    descContent = "编辑任务时定制【屏蔽页面】开关";
                    break;
                // Any key not listed here falls back to a generic label.
                default:
                    descContent = "其他开关";
                    break;
            }
            // Every non-db row opens the edit dialog directly.
            getBinding(holder).getRoot().setOnClickListener(v -> {
                onDetailClick(reserveSetting, v);
            });
        }
        getBinding(holder).settingDesc.setText(descContent);
    }


    @NonNull
    @Override
    public ReserveSettingRecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent for layout params but not attached, because
        // RecyclerView attaches it itself.
        ReserveSettingRecordHolder holder = new ReserveSettingRecordHolder(ItemReserveSettingRecordBinding.inflate(LayoutInflater.from(context), parent, false));
        return holder;
    }

    private static ItemReserveSettingRecordBinding getBinding(ReserveSettingRecordHolder holder) {
        return holder.binding;
    }

    /**
     * Holds the generated binding so that binding can reach the row's views without repeated
     * lookups.
     */
    public static class ReserveSettingRecordHolder extends RecyclerView.ViewHolder {
        public ItemReserveSettingRecordBinding binding;

        public ReserveSettingRecordHolder(ItemReserveSettingRecordBinding itemView) {
            super(itemView.getRoot());
            binding = itemView;
        }
    }


}
