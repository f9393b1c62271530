/*
 * Stores scheduled on/off changes for settings and carries them out when their time comes. A
 * record points either at a boolean SharedPreferences key (type "sp") or at one row of a named
 * handler table (type "db"). Each record also holds a target state and an absolute trigger time.
 * The static schedule and save methods write the record through the greenDAO
 * ReserveSettingSaverDao. Only the monitor process arms timers, on a private HandlerThread; any
 * other process sends ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST so the monitor process reloads
 * every record and re-arms them all. When a timer fires, the change is applied, the record is
 * deleted, an optional notice is shown, and other components are told to refresh.
 */
package com.pl.getaway.db.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.ReserveSettingSaverDao;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.AppListHelper;

import app.shared.DelayedRunner;
import app.shared.ToastUtil2;
import app.shared.MonitorState;
import app.shared.PreferenceHelper;
import app.shared.RefreshSettingEvent;
import app.shared.AppDatabase;
import app.shared.PunishSituationManager;
import org.greenrobot.greendao.query.QueryBuilder;
import app.shared.PomodoroMonitor;
import app.shared.TimeUtil;
import app.shared.SleepMonitor;
import app.shared.AdvancedMonitorManager;
import app.shared.PunishState;
import app.shared.CollectionUtil;
import app.shared.AppConfig;
import de.greenrobot.event.EventBus;
import app.shared.PomodoroSituationManager;
import app.shared.SleepSituationManager;

import java.util.List;

@Keep
public class ReserveSettingSaver implements Cloneable{
    /**
     * Primary key. It stays null until the first DAO save inserts the row, after which the same
     * object is updated in place by delete or save calls.
     */
    private Long id;
    private String type; // 类型 (sp/db)
    private String spKey; // SharedPreference Key，若为sp型，此项需要填充
    private String dbClass; // 若为db型用于查找的数据库类名
    private Long dbId; // 若为db型用于查找的数据库中 ID，需要配合 dbClass 来查询
    private boolean toState; // 目标状态，true启用 false停用
    /**
     * Absolute wall-clock time in milliseconds. scheduleReserveSetting compares it with
     * TimeUtil.currentTimeMillis() to get the delay, so a past value fires almost at once.
     */
    private long millis; // 生效时间
    /**
     * Silent records still run, but the notification and toast are skipped.
     * loadAllReserveSettingSavers(false) also leaves them out.
     */
    private boolean silent; // 是否静默更新
    private boolean forbiddenEdit; // 是否禁止编辑
    /**
     * In the runnable, an autoDelete record still sets the target's in-use flag first, then
     * deletes the handler or the DiyUninstallSaver instead of saving it. An sp record ignores this
     * flag.
     */
    private boolean autoDelete; // 到时间后自动删除设置，不会启用/禁用

    public static final String TYPE_SP = "sp";
    public static final String TYPE_DB = "db";
    /**
     * Asks the monitor process to drop all pending timers and re-arm them from the database. It is
     * sent by other processes, by the alarm set for far-off records, and after some deletions.
     */
    public static final String ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST = "fastaction_schedule_reserve_setting_broad_cast";
    /**
     * Sent after a scheduled change has been applied.
     * registerRefreshSettingAfterReserveSettingBroadCast reacts to it by reloading the situation
     * managers.
     */
    public static final String ACTION_REFRESH_SETTING_AFTER_RESERVE_SETTING_BROAD_CAST = "fastaction_refresh_setting_after_reserve_setting_broad_cast";

    /**
     * Full constructor used by the DAO when it reads rows. It sets every persisted column
     * directly, without any checks.
     */
    public ReserveSettingSaver(Long id, String type, String spKey, String dbClass, Long dbId, boolean toState, long millis, boolean silent, boolean forbiddenEdit, boolean autoDelete) {
        this.id = id;
        this.type = type;
        this.spKey = spKey;
        this.dbClass = dbClass;
        this.dbId = dbId;
        this.toState = toState;
        this.millis = millis;
        this.silent = silent;
        this.forbiddenEdit = forbiddenEdit;
        this.autoDelete = autoDelete;
    }

    public ReserveSettingSaver() {
    }

    public boolean getToState() {
        return this.toState;
    }

    public void setToState(boolean toState) {
        this.toState = toState;
    }

    public String getSpKey() {
        return this.spKey;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDbClass() {
        return this.dbClass;
    }

    public void setDbClass(String dbClass) {
        this.dbClass = dbClass;
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public long getMillis() {
        return this.millis;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getSilent() {
        return this.silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean getForbiddenEdit() {
        return this.forbiddenEdit;
    }

    public void setForbiddenEdit(boolean forbiddenEdit) {
        this.forbiddenEdit = forbiddenEdit;
    }

    public boolean getAutoDelete() {
        return this.autoDelete;
    }

    public void setAutoDelete(boolean autoDelete) {
        this.autoDelete = autoDelete;
    }

    /**
     * Read once, when the class loads, and it decides each scheduling path below. It is true only
     * in the process that runs the monitor and owns sHandler's timers.
     */
    public static final boolean sIsMonitorProcess = GetAwayApplication.getInstance().isMonitorProcess();
    /**
     * Created lazily by scheduleReserveSetting on its own HandlerThread. All pending records queue
     * on this single thread, so they run one after another.
     */
    private static Handler sHandler ;

    /**
     * Saves a record someone built by hand, then either arms its timer here or asks the monitor
     * process to reschedule everything. That split is the same one the schedule* methods use.
     */
    public static void save(ReserveSettingSaver reserveSettingSaver) {
        AppDatabase.getInstance().getReserveSettingSaverDao().save(reserveSettingSaver);
        if(sIsMonitorProcess)
            scheduleReserveSetting(reserveSettingSaver);
        else
            sendScheduleReserveSettingNotify();
    }
    /**
     * Deletes only the database row. A timer already posted for this record still fires, unless
     * applyAllReserveSettings runs first and clears the handler.
     */
    public static void deleteReserveSetting(ReserveSettingSaver reserveSettingSaver) {
        if(reserveSettingSaver != null)
            AppDatabase.getInstance().getReserveSettingSaverDao().delete(reserveSettingSaver);
    }
    public static void deleteAll() {
        AppDatabase.getInstance().getReserveSettingSaverDao().deleteAll();
    }

    /**
     * Returns the first record for this table and row, whatever its target state, or null when
     * there is none.
     */
    public static ReserveSettingSaver loadScheduledDbReserveSetting(String dbClass, Long id){
        QueryBuilder<ReserveSettingSaver> qb = AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder();
        List<ReserveSettingSaver> list = qb.where(qb.and(ReserveSettingSaverDao.Properties.DbClass.eq(dbClass), ReserveSettingSaverDao.Properties.DbId.eq(id)))
                .build().list();
        return CollectionUtil.isEmpty(list) ? null : list.get(0);
    }
    /**
     * Returns every record tied to any row of the given table. The result can be empty, but it is
     * not replaced with null.
     */
    public static List<ReserveSettingSaver> loadScheduledDbReserveSettingForClass(String dbClass){
        QueryBuilder<ReserveSettingSaver> qb = AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder();
        List<ReserveSettingSaver> list = qb.where(ReserveSettingSaverDao.Properties.DbClass.eq(dbClass))
                .build().list();
        return list;
    }
    /**
     * Matches on key and target state together. For example, a key with both an "on" and an "off"
     * record yields only the one whose toState matches.
     */
    public static ReserveSettingSaver loadScheduledSpReserveSetting(String spKey, boolean toState){
        List<ReserveSettingSaver> list = AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder()
                .where(ReserveSettingSaverDao.Properties.SpKey.eq(spKey), ReserveSettingSaverDao.Properties.ToState.eq(toState)).build().list();
        return CollectionUtil.isEmpty(list) ? null : list.get(0);
    }
    /**
     * Same match as loadScheduledSpReserveSetting, but for several keys in one IN query, and it
     * returns every hit.
     */
    public static List<ReserveSettingSaver> loadScheduledSpReserveSettings(boolean toState, String ... spKey){
        return AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder()
                .where(ReserveSettingSaverDao.Properties.SpKey.in(spKey), ReserveSettingSaverDao.Properties.ToState.eq(toState)).build().list();
    }

    /**
     * Records come back ordered by trigger time, earliest first. With containSilent true, both OR
     * branches together cover every row, so all records are returned. With false, both branches
     * test Silent = false, so silent records are left out.
     */
    public static List<ReserveSettingSaver> loadAllReserveSettingSavers(boolean containSilent){
        QueryBuilder<ReserveSettingSaver> qb = AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder();
        return qb.orderAsc(ReserveSettingSaverDao.Properties.Millis)
                .whereOr(ReserveSettingSaverDao.Properties.Silent.eq(false), ReserveSettingSaverDao.Properties.Silent.eq(containSilent))
                .build().list();
    }

    /**
     * Removes the target's records in both directions. The toState=true records are removed with
     * the flag set to true, so no rescheduling happens. The toState=false records are removed with
     * the caller's toState as the flag, so rescheduling follows only when toState is false.
     */
    public static void deleteScheduleDbReserveSetting(String dbClass, Long dbId, boolean toState){
        deleteScheduleDbReserveSetting(dbClass, dbId, true, true);
        deleteScheduleDbReserveSetting(dbClass, dbId, false, toState);
    }


    /**
     * Deletes every record that matches the table, row and target state in one transaction. Note
     * that rescheduling is triggered when notifyReserveSetting is false, not when it is true.
     */
    public static void deleteScheduleDbReserveSetting(String dbClass, Long id, boolean toState, boolean notifyReserveSetting){
        QueryBuilder<ReserveSettingSaver> qb = AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder();
        AppDatabase.getInstance().getReserveSettingSaverDao().deleteInTx(qb
                .where(qb.and(ReserveSettingSaverDao.Properties.DbClass.eq(dbClass), ReserveSettingSaverDao.Properties.DbId.eq(id), ReserveSettingSaverDao.Properties.ToState.eq(toState)))
                .build().list());
        // After deletion, reloading all records clears the timers of the deleted rows. The monitor
        // process does it directly; any other process broadcasts the request.
        if(!notifyReserveSetting){
            if(sIsMonitorProcess)
                applyAllReserveSettings();
            else
                GetAwayApplication.getInstance().sendBroadcast(new Intent(ReserveSettingSaver.ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST));
        }
    }
    /**
     * The sp version of the deletion above: it matches on key and target state, and reschedules
     * under the same inverted flag.
     */
    public static void deleteScheduleSpReserveSetting(String spKey, boolean toState, boolean notifyReserveSetting){
        QueryBuilder<ReserveSettingSaver> qb = AppDatabase.getInstance().getReserveSettingSaverDao().queryBuilder();
        AppDatabase.getInstance().getReserveSettingSaverDao().deleteInTx(qb
                .where(ReserveSettingSaverDao.Properties.SpKey.eq(spKey), ReserveSettingSaverDao.Properties.ToState.eq(toState))
                .build().list());
        if(!notifyReserveSetting){
            if(sIsMonitorProcess)
                applyAllReserveSettings();
            else
                GetAwayApplication.getInstance().sendBroadcast(new Intent(ReserveSettingSaver.ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST));
        }
    }

    public static void scheduleDbReserveSetting(String dbClass, Long dbId, boolean toState,  long millis){
        scheduleDbReserveSetting(dbClass, dbId, toState, millis, false);
    }
    public static void scheduleDbReserveSetting(String dbClass, Long dbId, boolean toState, long millis, boolean silent){
        scheduleDbReserveSetting(dbClass, dbId, toState, false, millis, silent);
    }
    /**
     * Builds a db record and persists it before scheduling. The runnable later deletes that same
     * object, so its id must be set by this save. forbiddenEdit is left false here.
     */
    public static void scheduleDbReserveSetting(String dbClass, Long dbId, boolean toState, boolean autoDelete, long millis, boolean silnent){
        ReserveSettingSaver reserveSettingSaver = new ReserveSettingSaver();
        reserveSettingSaver.setType(TYPE_DB);
        reserveSettingSaver.setDbClass(dbClass);
        reserveSettingSaver.setDbId(dbId);
        reserveSettingSaver.setToState(toState);
        reserveSettingSaver.setMillis(millis);
        reserveSettingSaver.setSilent(silnent);
        reserveSettingSaver.setAutoDelete(autoDelete);
        AppDatabase.getInstance().getReserveSettingSaverDao().save(reserveSettingSaver);
        if(sIsMonitorProcess)
            scheduleReserveSetting(reserveSettingSaver);
        else
            sendScheduleReserveSettingNotify();
    }

    public static void scheduleSpReserveSetting(String spKey, boolean toState, long millis){
        scheduleSpReserveSetting(spKey, toState, millis, false);
    }

    public static void scheduleSpReserveSetting(String spKey, boolean toState, long millis, boolean dryRun){
        scheduleSpReserveSetting(spKey, toState, millis, dryRun, false);
    }
    /**
     * Builds an sp record. autoDelete and forbiddenEdit stay false, so when it fires, the key's
     * value is always written rather than dropped.
     */
    public static void scheduleSpReserveSetting(String spKey, boolean toState, long millis,
                                                boolean dryRun, boolean silent){
        ReserveSettingSaver reserveSettingSaver = new ReserveSettingSaver();
        reserveSettingSaver.setType(TYPE_SP);
        reserveSettingSaver.setSpKey(spKey);
        reserveSettingSaver.setToState(toState);
        reserveSettingSaver.setMillis(millis);
        reserveSettingSaver.setSilent(silent);
        AppDatabase.getInstance().getReserveSettingSaverDao().save(reserveSettingSaver);
        // A dry run only stores the record. It takes effect the next time applyAllReserveSettings
        // runs, for example on the schedule broadcast or a screen-on event.
        if(dryRun)
            return;
        if(sIsMonitorProcess)
            scheduleReserveSetting(reserveSettingSaver);
        else
            sendScheduleReserveSettingNotify();
    }

    /**
     * The monitor process's receiver from registerScheduleReserveSettingBroadCast handles this by
     * calling applyAllReserveSettings.
     */
    public static void sendScheduleReserveSettingNotify(){
        GetAwayApplication.getInstance().sendBroadcast(new Intent(ReserveSettingSaver.ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST));
    }

    /**
     * Arms one record. It posts a runnable on sHandler after the delay until millis, and adds a
     * system alarm as a backup when the time is more than a minute away.
     */
    private static void scheduleReserveSetting(ReserveSettingSaver reserveSettingSaver){
        if(!sIsMonitorProcess)
            return;
        if(sHandler == null){
            HandlerThread thread = new HandlerThread("ReserveSettingSaver");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        // A negative delay, for a time already past, makes postDelayed run the task as soon as the
        // thread is free.
        long delay = reserveSettingSaver.millis - TimeUtil.currentTimeMillis();
        // 超过一分钟时另设闹钟，到点后再广播重新调度
        if(delay > 60_000)
            PunishState.setAlarm(GetAwayApplication.getInstance(), reserveSettingSaver.millis+3000, ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST, 11086);
        sHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reloads the three monitors' state before applying, so the handler lists read
                // below reflect what is currently stored.
                PomodoroMonitor.getInstance().restoreFromStorage();
                MonitorState.getInstance().loadPunishSettings();
                SleepMonitor.getInstance().reloadState();
                // Blocks the handler thread for two seconds after the reload. Any other due record
                // waits behind this one.
                try{
                    Thread.sleep(2000);
                }catch (InterruptedException e){}
                // Stays empty if no handler matches the record's dbId. In that case no
                // notification or toast is shown, but the record is still deleted.
                String promptLabel = "";
                String promptState = reserveSettingSaver.toState ? "开启" : "关闭";
                // For db records, dbClass picks which manager to search. Each branch finds the
                // handler whose saver id equals dbId, sets its in-use flag, saves or deletes it,
                // and stops at the first match.
                if(TextUtils.equals(ReserveSettingSaver.TYPE_DB, reserveSettingSaver.type)){
                    if(PomoHandlerSaver.class.getName().equals(reserveSettingSaver.dbClass)){
                        for(PomodoroSituationHandler pomodoroSituationHandler : PomodoroSituationManager.getInstance().getHandlers()){
                            PomoHandlerSaver pomoHandlerSaver = (PomoHandlerSaver) pomodoroSituationHandler.getHandlerSaver();
                            if(reserveSettingSaver.dbId.equals(pomoHandlerSaver.getId())){
                                promptLabel = "番茄工作任务-【" + pomodoroSituationHandler.toString() + '】';
                                pomodoroSituationHandler.setIsUsing(reserveSettingSaver.toState);
                                if(reserveSettingSaver.autoDelete)
                                    PomodoroSituationManager.getInstance().delete(pomodoroSituationHandler);
                                else
                                    PomodoroSituationManager.getInstance().save(pomodoroSituationHandler);
                                break;
                            }
                        }
                        // Runs after the loop even when nothing matched, so the pomodoro monitor
                        // always picks up the stored state.
                        PomodoroMonitor.getInstance().restoreFromStorage();
                    }else if(PunishHandlerSaver.class.getName().equals(reserveSettingSaver.dbClass)){
                        for(PunishSituationHandler punishSituationHandler : PunishSituationManager.getInstance().getHandlers()){
                            PunishHandlerSaver punishHandlerSaver = (PunishHandlerSaver) punishSituationHandler.getHandlerSaver();
                            if(reserveSettingSaver.dbId.equals(punishHandlerSaver.getId())){
                                promptLabel = "监督玩机任务-【" + punishSituationHandler.toString() + '】';
                                punishSituationHandler.setIsUsing(reserveSettingSaver.toState);
                                if(reserveSettingSaver.autoDelete)
                                    PunishSituationManager.getInstance().delete(punishSituationHandler);
                                else
                                    PunishSituationManager.getInstance().save(punishSituationHandler);
                                break;
                            }
                        }
                        // Reloads the punish settings so a newly enabled or disabled job takes
                        // effect in the monitor.
                        MonitorState.getInstance().loadPunishSettings();
                    }else if(AppMonitorHandlerSaver.class.getName().equals(reserveSettingSaver.dbClass)){
                        for(AppMonitorSituation handler : AdvancedMonitorManager.getInstance().getHandlers()){
                            AppMonitorHandlerSaver punishHandlerSaver = (AppMonitorHandlerSaver) handler.getHandlerSaver();
                            if(reserveSettingSaver.dbId.equals(punishHandlerSaver.getId())){
                                promptLabel = "独立APP监督-【" + handler.toString() + '】';
                                handler.setIsUsing(reserveSettingSaver.toState);
                                if(reserveSettingSaver.autoDelete)
                                    AdvancedMonitorManager.getInstance().delete(handler);
                                else
                                    AdvancedMonitorManager.getInstance().save(handler);
                                break;
                            }
                        }
                        // App-monitor handlers are refreshed through the app-usage reload on
                        // MonitorState.
                        MonitorState.getInstance().refreshAppUsage();
                    }else if(SleepHandlerSaver.class.getName().equals(reserveSettingSaver.dbClass)){
                        for(SleepSituationHandler pomodoroSituationHandler : SleepSituationManager.getInstance().getHandlers()){
                            SleepHandlerSaver sleepHandlerSaver = (SleepHandlerSaver) pomodoroSituationHandler.getHandlerSaver();
                            if(reserveSettingSaver.dbId.equals(sleepHandlerSaver.getId())){
                                promptLabel = "睡眠计划任务-【" + pomodoroSituationHandler.toString() + '】';
                                pomodoroSituationHandler.setIsUsing(reserveSettingSaver.toState);
                                if(reserveSettingSaver.autoDelete)
                                    SleepSituationManager.getInstance().delete(pomodoroSituationHandler);
                                else
                                    SleepSituationManager.getInstance().save(pomodoroSituationHandler);
                                break;
                            }
                        }
                        SleepMonitor.getInstance().reloadState();
                    }else if(DiyUninstallSaver.class.getName().equals(reserveSettingSaver.dbClass)){
                        final List<DiyUninstallSaver> allDiyUninstallSavers = DiyUninstallSaver.getAllDiyUninstallSaver();
                        for(DiyUninstallSaver diyUninstallSaver : allDiyUninstallSavers){
                            if(reserveSettingSaver.dbId.equals(diyUninstallSaver.getId())){
                                String name = diyUninstallSaver.getName();
                                // With no stored name, a label is built from the app's label for
                                // the package. With neither a name nor a package, the placeholder
                                // text below is used.
                                if(TextUtils.isEmpty(name) && !TextUtils.isEmpty(diyUninstallSaver.getPackageName())){

                                    name = "对" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(),diyUninstallSaver.getPackageName()) + "的防卸载";
                                }
                                promptLabel = "屏蔽页面-【" + (TextUtils.isEmpty(name) ? "一条未命名设置" : name) + '】';
                                // The target state is applied to all three use flags, so the entry
                                // is switched on or off in every context together.
                                diyUninstallSaver.setIsUse(reserveSettingSaver.toState);
                                diyUninstallSaver.setIsUseInPunish(reserveSettingSaver.toState);
                                diyUninstallSaver.setIsUseInMonitor(reserveSettingSaver.toState);
                                if(reserveSettingSaver.autoDelete)
                                    diyUninstallSaver.deleteFromDbAndCloud();
                                else
                                    diyUninstallSaver.saveToDbAndCloud();
                                break;
                            }
                        }
                    }
                    // Sent for every db record, whichever table it belongs to, and even if nothing
                    // matched.
                    GetAwayApplication.getInstance().sendBroadcast(new Intent(AppConfig.REFRESH_UNINSTALL_ACTION));
                }else if(TextUtils.equals(ReserveSettingSaver.TYPE_SP, reserveSettingSaver.type)){
                    // This key is handled differently: instead of storing a boolean, firing it
                    // removes five stored preference keys and sets the stored minutes to 0.
                    if(TextUtils.equals("reserve_disable_delay_settings", reserveSettingSaver.spKey)){
                        PreferenceHelper.remove("both_tag_reverse_setting_weekday");
                        PreferenceHelper.remove("both_tag_reverse_setting_holiday");
                        PreferenceHelper.remove("both_tag_reverse_setting_workday");
                        PreferenceHelper.remove("both_tag_reverse_setting_start");
                        PreferenceHelper.remove("both_tag_reverse_setting_end");
                        PreferenceHelper.putInt("both_tag_delay_setting_min", 0);
                    }else{
                        // Any other key simply receives toState as a boolean preference.
                        PreferenceHelper.putBoolean(reserveSettingSaver.spKey, reserveSettingSaver.toState);
                    }
                    // Picks the notice text for known keys. The default branch makes sure an sp
                    // record always gets a label.
                    switch (reserveSettingSaver.spKey){
                        case "both_tag_vpn_switch":
                            promptLabel = "功能开关" + "【屏蔽联网】功能总开关";
                            break;
                        case "both_tag_page_uninstall_setting_in_job":
                            promptLabel = "功能开关" + "编辑任务时定制【屏蔽页面】开关";
                            break;
                        case "both_tag_check_double_apps":
                            promptLabel = "功能开关" + "【检测双开应用】开关";
                            break;
                        case "both_tag_is_punish_monitor_run":
                            promptLabel = "功能开关" + "-【开启监督玩机】";
                            break;
                        case "both_tag_is_sleep_monitor_run":
                            promptLabel = "功能开关" + "-【开启睡眠计划】";
                            break;
                        case "both_tag_pomodoro_auto_start":
                            promptLabel = "功能开关"  + "-【自动执行番茄工作】";
                            break;
                        case "both_tag_is_anti_uninstall":
                            promptLabel = "功能开关" + "-【防卸载总开关】";
                            break;
                        case "both_tag_is_run_service":
                            promptLabel = "功能开关" +  "-【" + GetAwayApplication.getInstance().getString(R.string.app_name_short) + "总开关】";
                            break;
                        case "reserve_disable_delay_settings":
                            promptLabel = "功能开关" +  "-【预约/定时修改设置】";
                            break;
                        default: promptLabel = "功能开关" + "设置";
                    }
                    // An sp key can affect any monitor, so all three reload, the uninstall refresh
                    // is sent, and a sound plays.
                    PomodoroMonitor.getInstance().restoreFromStorage();
                    MonitorState.getInstance().loadPunishSettings();
                    SleepMonitor.getInstance().reloadState();
                    GetAwayApplication.getInstance().sendBroadcast(new Intent(AppConfig.REFRESH_UNINSTALL_ACTION));
                    MonitorHandler.getInstance().playPomodoroSound();
                }
                // The refresh-notification broadcast and the row deletion happen for every record
                // type. Deleting here keeps a record from firing again on the next
                // applyAllReserveSettings.
                GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
                AppDatabase.getInstance().getReserveSettingSaverDao().delete(reserveSettingSaver);
                // Shown only when a target was found (the label is set) and the record is not
                // silent. The same text goes to the notification event and the toast.
                if(!TextUtils.isEmpty(promptLabel) && !reserveSettingSaver.silent){
                    final String content = promptLabel + "已到预设时间，自动" + promptState;
                    EventBus.getDefault().post(new Events.UpdateNotification(
                            content,
                            "getaway_other",
                            MonitorHandler.getInstance().isScreenOnState(), false, false));
                    ToastUtil2.show(content);
                }

                // Other processes reload their managers from this broadcast, then the running
                // service is refreshed.
                GetAwayApplication.getInstance().sendBroadcast(new Intent(ReserveSettingSaver.ACTION_REFRESH_SETTING_AFTER_RESERVE_SETTING_BROAD_CAST));
                GetAwayService.sendRunningRefresh();
            }
        }, delay);
    }

    /**
     * Re-arms every stored record from scratch. Clearing sHandler first means a record is not
     * posted twice when this is called again.
     */
    public static void applyAllReserveSettings(){
        if(!sIsMonitorProcess)
            return;
        if(sHandler != null)
            sHandler.removeCallbacksAndMessages(null);
        // Clears greenDAO's cached session, so that rows written by another process are read fresh
        // instead of served from the identity cache.
        AppDatabase.clearSession();
        // Silent records are included, since they must still fire even though they are hidden from
        // the list views.
        final List<ReserveSettingSaver> reserveSettingSavers = loadAllReserveSettingSavers(true);
        if(!CollectionUtil.isEmpty(reserveSettingSavers)){
            for(ReserveSettingSaver reserveSettingSaver : reserveSettingSavers){
                scheduleReserveSetting(reserveSettingSaver);
            }
        }
    }


    /**
     * Registers, in the calling process, a receiver that reloads cached situation data after a
     * scheduled change. It posts RefreshSettingEvent so that subscribers can redraw.
     */
    public static void registerRefreshSettingAfterReserveSettingBroadCast(){
        IntentFilter intentFilter = new IntentFilter(ACTION_REFRESH_SETTING_AFTER_RESERVE_SETTING_BROAD_CAST);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The session is cleared before the reload so that the managers see the rows the
                // monitor process just changed.
                AppDatabase.clearSession();
                PomodoroSituationManager.getInstance().reload();
                PunishSituationManager.getInstance().reload();
                SleepSituationManager.getInstance().reload();
                EventBus.getDefault().post(new RefreshSettingEvent());
            }
        };
        GetAwayApplication.getInstance().registerReceiver(receiver, intentFilter);
    }

    /**
     * Registers the receiver that re-arms all records, on the explicit schedule action and on
     * screen-on. applyAllReserveSettings returns at once outside the monitor process.
     */
    public static void registerScheduleReserveSettingBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReserveSettingSaver.ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            // Holds the time of the last screen-on rescheduling. It starts at 0, so the first
            // screen-on after registration always reschedules.
            public long lastTriggerMillis = 0;
            @Override
            public void onReceive(Context context, Intent intent) {
                // The explicit action reschedules at once, with no throttling.
                if(TextUtils.equals(intent.getAction(), ACTION_SCHEDULE_RESERVE_SETTING_BROAD_CAST)){
                    ReserveSettingSaver.applyAllReserveSettings();
                }else{
                    // 亮屏时最多每分钟重新调度一次
                    long now = TimeUtil.currentTimeMillis();
                    // Example: screen on at t=0 reschedules; at t=30s nothing happens; at t=61s it
                    // reschedules again, 200 ms later through DelayedRunner.
                    if(now - lastTriggerMillis > 60000){
                        DelayedRunner.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ReserveSettingSaver.applyAllReserveSettings();
                            }
                        }, 200);
                        lastTriggerMillis = TimeUtil.currentTimeMillis();
                    }
                }
            }
        };
        GetAwayApplication.getInstance().registerReceiver(receiver, intentFilter);
    }

    /**
     * Shallow copy through Object.clone. Every field is a primitive, a String or a Long, so the
     * copy shares no mutable state. It keeps the id, so saving the copy writes to the same row.
     */
    @NonNull
    @Override
    public ReserveSettingSaver clone(){
        try {
            return (ReserveSettingSaver)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
