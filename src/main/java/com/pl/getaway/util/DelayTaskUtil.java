/*
 * Decides whether the user may change or stop a task while self-control limits are on: either a
 * scheduled lock window or a delay that must be reserved in advance and waited out. The state
 * lives in a few static fields mirrored to preference keys. checkCanRunTask is the UI-facing gate
 * that shows toasts, and updateDelayState recomputes the same state without UI. reserveNow,
 * cancelReserve, startDelayModify and clearDelayState move between states. The state codes run 1
 * to 5: 1 means no delay is set, 2 no reservation, 3 a reservation still pending, 4 the delay has
 * elapsed, 5 modification is open. A separate 60-second countdown confirmation dialog guards
 * closing a task.
 */
package com.pl.getaway.util;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.deal.DealDialogHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.DefaultPicType;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.DialogCallbackDefaults;
import de.greenrobot.event.EventBus;
import app.shared.LabsEvent;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.PunishState;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder; every method reads and writes the same shared static state, so callers see
 * one global delay state per process.
 */
public class DelayTaskUtil {
    /**
     * Kept only in memory and starts false on each process start, unlike delayState and
     * lastStartModifyTime, which are reloaded from preferences.
     */
    public static boolean isDelayActive = false;
    public static boolean isDialogShowing = false;
    /**
     * Time at which the 10-minute modification window opened; 0 means no window is open. Every
     * change is written back to the same preference key.
     */
    public static long lastStartModifyTime = PreferenceHelper.getLong("both_tag_delay_setting_last_start_modify", 0L);
    /**
     * Holds the state code 1 to 5 described above; it defaults to 1 when nothing is stored.
     */
    public static int delayState = PreferenceHelper.getInt("both_tag_delay_setting_last_state", 1);
    public static void showSettingGuideDialog(BaseActivity activity) {
        if (DeviceCheck.isRestricted()) return;
        // Counter incremented on each call; with remainder 3 modulo 4 the guide appears on the
        // 3rd, 7th, 11th… call.
        PrefUtil.putInt("open_setting_counts", PrefUtil.getInt("open_setting_counts", 0) + 1);
        if((PrefUtil.getInt("open_setting_counts", 0) % 4) != 3)
            return;
        int delay = PreferenceHelper.getInt("both_tag_delay_setting_min", 0);
        boolean hasReverseSetting = PreferenceHelper.contains("both_tag_reverse_setting_start");
        boolean hasDelegateSetting = PreferenceHelper.contains("use_reserve_enable_setting");
        // The guide is only offered when none of the delay, scheduled-lock or reserve-enable
        // settings has been configured.
        if(delay <= 0 && !hasReverseSetting && !hasDelegateSetting) {
            DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return "总是忍不住关闭任务？";
                }

                @Override
                public String getMessage() {
                    return "【手机控】提供了多种方法防止这种情况，提高自控力，包括：\n" +
                                    "\n1、定时修改设置" +
                                    "\n2、预约修改设置" +
                                    "\n3、应用启动密码" +
                                    "\n4、定时开启开关" +
                                    "\n5、定时关闭功能" +
                                    "\n6、网络时间" +
                                    "\n7、防卸载/防绕过等";
                }

                @Override
                public String getNegativeText() {
                    return activity.getString(R.string.cancel);
                }

                @Override
                public String getPositiveText() {
                    return activity.getString(R.string.go_to_set);
                }

                @Override
                public void onPositiveClick() {
                    DefaultPicType.startShowHint("self_control_function");
                    DelayedRunner.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new LabsEvent());
                        }
                    }, 500L);
                    // Resetting to -2 means the next increments give -1, 0, 1, 2, 3, so the guide
                    // can appear again only on the fifth call after this one.
                    PrefUtil.putInt("open_setting_counts", -2);
                }
            });
        }
    }

    public static boolean canRunTask(View v) {
        return checkCanRunTask(v, null);
    }

    /**
     * Returns true when the task may run now, and false after showing a toast that explains why
     * (only when v is non-null). It updates delayState as a side effect. The scheduled-lock branch
     * takes priority over the delay branches.
     */
    public static boolean checkCanRunTask(View v, String hint) {
        // With the service flag off, no restriction applies at all.
        if(!PreferenceHelper.getBoolean("both_tag_is_run_service", true))
            return true;
        long currentTime = TimeUtil.now();
        int delayMin = PreferenceHelper.getInt("both_tag_delay_setting_min", 0);
        long delayTime = delayMin * 60000L;

        String startStr = PreferenceHelper.getString("both_tag_reverse_setting_start", "");
        String endStr = PreferenceHelper.getString("both_tag_reverse_setting_end", "");

        if(ScheduleUtils.parseTimeOfDay(startStr).valid && ScheduleUtils.parseTimeOfDay(endStr).valid) {
            //有定时开启关闭，处理定时
            if (PreferenceHelper.getBoolean("both_tag_use_server_time", false) && !TimeSyncHandler.isServerSynced()) {
                showServerTimeError(v);
                return false;
            }
            // Weekday filter is stored as a JSON array of WeekDay values; a parse failure is only
            // logged and falls through to the default below.
            String jsonString = PreferenceHelper.getString("both_tag_reverse_setting_weekday", "");
            boolean selectHoliday = PreferenceHelper.getBoolean("both_tag_reverse_setting_holiday", false);
            boolean selectWork = PreferenceHelper.getBoolean("both_tag_reverse_setting_workday", false);
            boolean selectByCycleStart = PreferenceHelper.getBoolean("both_tag_reverse_setting_cycle_from_start", true);
            List<WeekDay> weekdayList = null;
            try {
                if (!TextUtils.isEmpty(jsonString))
                    weekdayList = JSON.parseArray(jsonString, WeekDay.class);
            }catch (Throwable e){
                e.printStackTrace();
            }
            // An empty or missing filter means every day of the week counts.
            if(CollectionUtil.isEmpty(weekdayList)) {
                weekdayList = new ArrayList<>();
                weekdayList.add(WeekDay.Sun);
                weekdayList.add(WeekDay.Mon);
                weekdayList.add(WeekDay.Tues);
                weekdayList.add(WeekDay.Wed);
                weekdayList.add(WeekDay.Thur);
                weekdayList.add(WeekDay.Fri);
                weekdayList.add(WeekDay.Sat);
            }
            int validScheduleResult = ScheduleUtils.getLimitMinutes(selectHoliday, selectWork, selectByCycleStart, weekdayList, startStr, endStr, CalendarDay.today(), WeekDay.values()[TimeUtil.getWeekDayIndex()], TimeUtil.getTimeOfDay());
            // getLimitMinutes returns -1 when now is outside the lock window, so any other value
            // means the lock is in force and the task may not run.
            boolean isOpening = (validScheduleResult != -1);
            if(!isOpening) {
                return true;
            }
            if(v != null)
                ReverseSettingUtil.showReverseSettingIntro(v, hint);
            return false;
        }else if(lastStartModifyTime != 0 && currentTime - lastStartModifyTime > 600000L){
            clearDelayState();//十分钟无视防作弊
            PreferenceHelper.putLong("both_tag_delay_setting_order_start", 0L);
            delayState = 1;
            PreferenceHelper.putInt("both_tag_delay_setting_last_state", 1);
            return checkCanRunTask(v, hint);//可以开启
        }else if(isDelayActive){
            delayState = 5;
            PreferenceHelper.putInt("both_tag_delay_setting_last_state", 5);
            return true;
        }else if(delayTime == 0){
            isDelayActive = true;
            delayState = 1;
            PreferenceHelper.putInt("both_tag_delay_setting_last_state", 1);
            return true;
        }else {
            if(PreferenceHelper.getBoolean("both_tag_use_server_time", false) && !TimeSyncHandler.isServerSynced()){
                showServerTimeError(v);
                return false;
            }
            // With no stored reservation, getDelayEndTime returns now + delay, so it can't be in
            // the past.
            long delayEndTime = getDelayEndTime(currentTime);
            // The end is past and differs from delayTime, so a real reservation start was stored
            // and its delay has elapsed. A start of 0 makes delayEndTime equal delayTime and is
            // excluded. Example: a 30-minute delay reserved at T gives end T+1800000; any later
            // now qualifies.
            if(delayEndTime < currentTime && delayTime != delayEndTime){
                //可以修改当前预约
                long checkModifyTime = lastStartModifyTime;
                // After clearDelayState and zeroing the reservation, the rerun finds delayEndTime
                // == delayTime and a saved start of 0, so it lands in the state-2 branch and
                // returns false.
                if(checkModifyTime != 0 && currentTime - checkModifyTime > 600000L && delayState == 5) {
                    clearDelayState();//十分钟无视防作弊
                    PreferenceHelper.putLong("both_tag_delay_setting_order_start", 0L);
                    return checkCanRunTask(v, hint);//可以开启
                }
                // Elapsed delay with modification already started: allow, and open the 10-minute
                // window if it isn't running yet.
                if(delayState == 5) {
                    isDelayActive = true;
                    if (checkModifyTime == 0) {
                        lastStartModifyTime = currentTime;
                        PreferenceHelper.putLong("both_tag_delay_setting_last_start_modify", currentTime);
                    }

                    return true;
                }else{
                    // Elapsed delay without modification started: state 4. The toast's action
                    // opens the delay dialog so the user can start modifying.
                    if(v != null) {
                        ToastUtil.showWithAction(v, R.string.delay_setting_start_to_modify_msg, R.string.delay_setting_start_to_modify_now, v1 -> ReverseSettingUtil.showDelaySettingDialog((BaseActivity) DensityUtil.getActivity(v)));
                    }else{
                        ToastUtil2.showRes(R.string.delay_setting_start_to_modify_need_to_restart);
                    }
                    delayState = 4;
                    PreferenceHelper.putInt("both_tag_delay_setting_last_state", 4);
                    return false;
                }
            }
            // Defaulting to currentTime lets "no key stored" be told apart from a real
            // reservation: a result equal to now or 0 means nothing is pending.
            long savedReserveTime = PreferenceHelper.getLong("both_tag_delay_setting_order_start", currentTime);
            if(savedReserveTime != currentTime && savedReserveTime != 0) {
                if(v != null) {
                    // Remaining whole minutes rounded up by adding 1, e.g. 90000 ms left gives 1 +
                    // 1 = 2 minutes. Above 1440 minutes the day-and-time form is used.
                    int statusDelay = (int) ((delayEndTime - TimeUtil.now()) / 60000L + 1);
                    String attachTime;
                    if (statusDelay > 24 * 60) //大于24小时，就显示是几天几点几分后
                        attachTime = v.getContext().getString(R.string.delay_setting_attach_day, TimeUtil.formatDuration(statusDelay), TimeUtil.formatDayTime(delayEndTime));
                    else //显示是几点几分
                        attachTime = v.getContext().getString(R.string.delay_setting_attach, statusDelay + "", TimeUtil.formatTime(delayEndTime));
                    // Unless deals are disabled, the toast offers breaking a deal to skip the
                    // wait.
                    if(!PreferenceHelper.getBoolean("both_tag_disable_deal", false)) {
                        BaseActivity activity = (BaseActivity) DensityUtil.getActivity(v);
                        ToastUtil.showTextWithActionText(v,
                                (!TextUtils.isEmpty(hint) ? (hint + "，") : "") + v.getContext().getString(R.string.delay_setting_already, attachTime),
                                v.getContext().getString(R.string.skip_delay_setting_with_break_deal),
                                v1 -> {
                                    if (activity != null)
                                        DealDialogHelper.showDealDialogForActivity(activity);
                                });
                    }else{
                        ToastUtil.showText(v,
                                (!TextUtils.isEmpty(hint) ? (hint + "，") : "") + v.getContext().getString(R.string.delay_setting_already, attachTime));
                    }
                }
                // State 3: a reservation is pending and its delay has not run out.
                delayState = 3;
                PreferenceHelper.putInt("both_tag_delay_setting_last_state", 3);
            }else {
                // State 2: no reservation yet; the toast's action calls reserveNow to start the
                // countdown.
                if (v != null)
                    ToastUtil.showTextWithAction(v, TextUtils.isEmpty(hint) ? GetAwayApplication.getInstance().getString(R.string.delay_setting_start_only_can_strong) : (hint + "，" + GetAwayApplication.getInstance().getString(R.string.delay_setting_start)), R.string.delay_setting_now, view1 -> reserveNow());
                delayState = 2;
                PreferenceHelper.putInt("both_tag_delay_setting_last_state", 2);
            }
            // Both waiting states deny the task and close any modification window flag.
            isDelayActive = false;
            return false;
        }
    }

    /**
     * Reservation start plus the delay in ms. A stored start of 0 yields just the delay length,
     * which the callers use to detect "no reservation".
     */
    public static long getDelayEndTime(long currentTime) {
        return PreferenceHelper.getInt("both_tag_delay_setting_min", 0) * 60000L + PreferenceHelper.getLong("both_tag_delay_setting_order_start", currentTime);
    }

    public static int getDelayState() {
        return delayState;
    }

    /**
     * True when a delay is set or any scheduled-lock start time has been stored, even an empty or
     * invalid one.
     */
    public static boolean hasDelaySetting() {
        return PreferenceHelper.getInt("both_tag_delay_setting_min", 0) != 0
                || PreferenceHelper.contains("both_tag_reverse_setting_start");
    }

    public static void runCallback(Callback callback) {
        callback.call();
    }

    /**
     * Stores now as the reservation start; the delay counts from this moment in getDelayEndTime.
     */
    public static void reserveNow(){
        PreferenceHelper.putLong("both_tag_delay_setting_order_start", TimeUtil.now());
        ToastUtil2.showText("已预约，你也可以随时取消预约");
    }

    /**
     * Zeroing the start makes getDelayEndTime return exactly the delay length, which the callers
     * treat as no reservation.
     */
    public static void cancelReserve(){
        PreferenceHelper.putLong("both_tag_delay_setting_order_start", 0L);
        delayState = 2;
        PreferenceHelper.putInt("both_tag_delay_setting_last_state", 2);
    }

    /**
     * Cancels the reservation only when a modification window was active, then closes the window
     * and drops to state 2 both in memory and in preferences.
     */
    public static void clearDelayState() {
        if(isDelayActive)
            cancelReserve();
        isDelayActive = false;
        lastStartModifyTime = 0;
        PreferenceHelper.putLong("both_tag_delay_setting_last_start_modify", 0L);
        delayState = 2;
        PreferenceHelper.putInt("both_tag_delay_setting_last_state", 2);
    }

    /**
     * Opens modification (state 5). The start time is recorded only if none is set, so repeated
     * calls do not extend the 10-minute window.
     */
    public static void startDelayModify() {
        delayState = 5;
        PreferenceHelper.putInt("both_tag_delay_setting_last_state", 5);
        isDelayActive = true;
        if(lastStartModifyTime == 0) {
            lastStartModifyTime = TimeUtil.now();
            PreferenceHelper.putLong("both_tag_delay_setting_last_start_modify", lastStartModifyTime);
        }
    }

    /**
     * Recomputes delayState without showing UI and returns it. It follows the same order as the
     * delay branches of checkCanRunTask: no delay, expired window, elapsed reservation, pending
     * reservation, none.
     */
    public static int updateDelayState() {
        int delayMin = PreferenceHelper.getInt("both_tag_delay_setting_min", 0);
        long delayTime = delayMin * 60000L;
        if(delayTime == 0) {
            isDelayActive = true;
            delayState = 1;
            PreferenceHelper.putInt("both_tag_delay_setting_last_state", 1);
            return delayState;
        }else {
            // While server time is required but not synced, states 4 and 5 fall back to 3. This is
            // set in memory only and not persisted, so a restart reloads the stored value.
            if (PreferenceHelper.getBoolean("both_tag_use_server_time", false) && !TimeSyncHandler.isServerSynced()) {
                if (delayState == 4 || delayState == 5) {
                    delayState = 3;
                    return 3;
                }
            }
            long currentTime = TimeUtil.now();
            long checkModifyTime = lastStartModifyTime;
            // An expired 10-minute window cancels the reservation outright, so the user must
            // reserve and wait again.
            if(checkModifyTime != 0 && currentTime - checkModifyTime > 600000L){
                clearDelayState();//十分钟无视防作弊，自动取消预约
                PreferenceHelper.putLong("both_tag_delay_setting_order_start", 0L);
                delayState = 2;
                PreferenceHelper.putInt("both_tag_delay_setting_last_state", 2);
                return delayState;//可以开启
            }
            long delayEndTime = getDelayEndTime(currentTime);
            // Same elapsed-reservation test as in checkCanRunTask: the end is in the past and a
            // real start time was stored.
            if (delayEndTime < currentTime && delayTime != delayEndTime) {//判断作弊
                if(delayState != 5) { //开始修改之后十分钟无视
                    isDelayActive = false;
                    delayState = 4;
                    PreferenceHelper.putInt("both_tag_delay_setting_last_state", 4);
                    return delayState;//可以修改当前预约
                }else{
                    // Keeps state 5 and opens the window only if it has no start yet, so its 10
                    // minutes keep counting from the first modification.
                    if(lastStartModifyTime == 0) {
                        lastStartModifyTime = currentTime;
                        PreferenceHelper.putLong("both_tag_delay_setting_last_start_modify", currentTime);
                    }
                    isDelayActive = true;
                    delayState = 5;
                    PreferenceHelper.putInt("both_tag_delay_setting_last_state", 5);
                    return delayState;//可以修改当前预约
                }
            }
            // Any stored start other than 0 means a reservation is still counting down.
            long savedReserveTime = PreferenceHelper.getLong("both_tag_delay_setting_order_start", currentTime);
            if (!(savedReserveTime == currentTime || savedReserveTime == 0)) {
                isDelayActive = false;
                delayState = 3;
                PreferenceHelper.putInt("both_tag_delay_setting_last_state", 3);
                return delayState;
            }
        }
        // Falls through to state 2 when there is no reservation, including when the stored start
        // is 0.
        isDelayActive = false;
        delayState = 2;
        PreferenceHelper.putInt("both_tag_delay_setting_last_state", 2);
        return delayState;//可以开始预约
    }

    /**
     * Shown when server time must be used but is not yet synced. With a null view nothing is
     * shown.
     */
    public static void showServerTimeError(View v){
        if(v == null)
            return;
        if(!PreferenceHelper.getBoolean("both_tag_disable_deal", false)) {
            BaseActivity baseActivity = (BaseActivity) DensityUtil.getActivity(v);
            ToastUtil.showTextWithActionText(v,
                    baseActivity.getString(R.string.modify_after_sync_server_time),
                    v.getContext().getString(R.string.skip_delay_setting_with_break_deal),
                    v1 -> {
                        if (baseActivity != null)
                            DealDialogHelper.showDealDialogForActivity(baseActivity);
                    });
        }else{
            ToastUtil.showText(v,
                    GetAwayApplication.getInstance().getString(R.string.modify_after_sync_server_time));
        }
    }

    public static void confirmCloseTask(BaseActivity baseActivity, String title, Callback callback){
        confirmWithMessage(baseActivity, title, "关闭任务", callback);
    }

    public static void confirmWithMessage(DialogBuilderCallback com, String title, String confirmText, Callback callback){
        showConfirmDialog(com, "main_tag_wait_one_min_setting", true, title, confirmText, callback);
    }

    public static void showConfirmDialog(DialogBuilderCallback com, String key, boolean defVal, String title, String confirmText, Callback callback){
        // The stored flag defaults to true only for the one-minute-wait key; for any other key it
        // defaults to false. defVal does not affect this default and is used only in onConfirm.
        final boolean startEnabled = PreferenceHelper.getBoolean(key, TextUtils.equals(key, "main_tag_wait_one_min_setting"));
        // Posting the callback instead of calling it directly keeps the callback async, as it is
        // on the dialog path.
        if(!startEnabled){
            DelayedRunner.post(() -> runCallback(callback));
            return;
        }
        DialogUtil.showCountdownDialog(com, new DialogUtil.CountdownDialogCallback() {

            @Override
            public void onShow(Dialog dialog) {
                super.onShow(dialog);
                // isDialogShowing is set on show and cleared on dismiss, so other code can tell
                // whether this confirmation is on screen.
                isDialogShowing = true;
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                isDialogShowing = false;
            }

            @Override
            public String getTitle() {
                return "提示";
            }

            @Override
            public String getMessage() {
                boolean isFreeMode = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);
                return title + "\n\n如果自控力不足，可以前往【我的-实验室-自控力】进行相关设置" + (isFreeMode ? "\n\nPS：自由探索模式中仅需等待5秒" : "");
            }

            @Override
            public String getNegativeText() {
                return GetAwayApplication.getInstance().getResources().getString(R.string.cancel);
            }

            @Override
            public int getCountdownSeconds() {
                // The user must wait 60 seconds of countdown before confirming.
                return 60;
            }

            @Override
             public String getPositiveText() {
                return confirmText;
            }

            @Override
            public boolean onConfirm() {
                // The callback runs unless defVal is true and a punishment is active. In that case
                // a toast explains why and false is returned instead of confirming.
                if (!defVal || !PunishState.isPunishing()) {
                    DelayedRunner.post(() -> runCallback(callback));
                    return DialogCallbackDefaults.confirm(this);
                }
                // The toast depends on whether the punishment also forbids modification.
                if (PunishState.isModifyForbidden())
                    ToastUtil2.showRes(R.string.detail_set_set_in_punish_can_not_modify);
                else
                    ToastUtil2.showRes(R.string.detail_set_set_in_punish);
                return false;
            }

        });

    }


}
