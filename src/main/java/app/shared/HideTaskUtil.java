/*
 * Keeps three sets of activity class names and uses them to keep this app's listed screens out of
 * the recent-tasks list and the back stack. setExcludeFromRecentsFlag marks an Intent before
 * launch, hideTaskOnStart flags the running task of a listed activity, and hideTaskOnStop finishes
 * the activity and can remove its task. hideAllTasks works on every task of the app when no
 * activity is visible. The sets are filled once in the static initializer and only read
 * afterwards. Each task method catches any Throwable in its main work and reports it through the
 * application instead of throwing.
 */
package app.shared;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.FloatSelectConfirmActivity;
import com.pl.getaway.component.Activity.KeepAliveActivity;
import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.Activity.SleepManuallyStartActivity;
import com.pl.getaway.component.Activity.SystemSettingGuideActivity;
import com.pl.getaway.component.Activity.getaway.AutoRemoveActivity;
import com.pl.getaway.component.Activity.getaway.PushAutoRemoveActivity;
import com.pl.getaway.component.Activity.lock.LockActivity;
import com.pl.getaway.component.Activity.permission.MonitorPlayHintActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity;
import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity2;
import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity3;
import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity4;
import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity5;
import com.pl.getaway.component.Activity.punish.PunishAntiFreeFormWindowActivity6;
import com.pl.getaway.component.Activity.user.RestoreDataActivity;
import com.pl.getaway.component.Activity.user.RestoreUsageDataActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistorNotLauncher;
import com.pl.getaway.component.Activity.welcome.SplashActivityWithNoHistory;
import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseListPlayActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HideTaskUtil {
    /**
     * Activities whose own task is excluded from recents at start and may be removed at stop;
     * hideTaskOnStop checks this set only after noHistoryActivities has already let the call
     * through.
     */
    public static final Set<String> hideTaskActivities = new HashSet<>();
    /**
     * Names that get FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS at launch; it holds every name in
     * hideTaskActivities plus LockActivity and FloatSelectConfirmActivity.
     */
    public static final Set<String> excludeFromRecentsActivities;
    /**
     * Names that get FLAG_ACTIVITY_NO_HISTORY at launch and that hideTaskOnStop finishes without
     * force; the punish activities, FloatSelectConfirmActivity and RestoreUsageDataActivity are
     * not here, so a non-forced stop leaves them running.
     */
    public static final Set<String> noHistoryActivities;

    static {
        hideTaskActivities.add(PunishActivity.class.getName());
        hideTaskActivities.add(PunishAntiFreeFormWindowActivity.class.getName());
        hideTaskActivities.add(PunishAntiFreeFormWindowActivity2.class.getName());
        hideTaskActivities.add(PunishAntiFreeFormWindowActivity3.class.getName());
        hideTaskActivities.add(PunishAntiFreeFormWindowActivity4.class.getName());
        hideTaskActivities.add(PunishAntiFreeFormWindowActivity5.class.getName());
        hideTaskActivities.add(PunishAntiFreeFormWindowActivity6.class.getName());
        hideTaskActivities.add(SplashActivityWithNoHistory.class.getName());
        hideTaskActivities.add(SplashActivityWithNoHistorNotLauncher.class.getName());
        hideTaskActivities.add(KeepAliveActivity.class.getName());
        hideTaskActivities.add(AutoRemoveActivity.class.getName());
        hideTaskActivities.add(SystemSettingGuideActivity.class.getName());
        hideTaskActivities.add(PushAutoRemoveActivity.class.getName());
        hideTaskActivities.add(RestoreUsageDataActivity.class.getName());

        excludeFromRecentsActivities = new HashSet<>();
        excludeFromRecentsActivities.add(PunishActivity.class.getName());
        excludeFromRecentsActivities.add(PunishAntiFreeFormWindowActivity.class.getName());
        excludeFromRecentsActivities.add(PunishAntiFreeFormWindowActivity2.class.getName());
        excludeFromRecentsActivities.add(PunishAntiFreeFormWindowActivity3.class.getName());
        excludeFromRecentsActivities.add(PunishAntiFreeFormWindowActivity4.class.getName());
        excludeFromRecentsActivities.add(PunishAntiFreeFormWindowActivity5.class.getName());
        excludeFromRecentsActivities.add(PunishAntiFreeFormWindowActivity6.class.getName());
        excludeFromRecentsActivities.add(SplashActivityWithNoHistory.class.getName());
        excludeFromRecentsActivities.add(SplashActivityWithNoHistorNotLauncher.class.getName());
        excludeFromRecentsActivities.add(KeepAliveActivity.class.getName());
        excludeFromRecentsActivities.add(AutoRemoveActivity.class.getName());
        excludeFromRecentsActivities.add(SystemSettingGuideActivity.class.getName());
        excludeFromRecentsActivities.add(PushAutoRemoveActivity.class.getName());
        excludeFromRecentsActivities.add(LockActivity.class.getName());
        excludeFromRecentsActivities.add(FloatSelectConfirmActivity.class.getName());
        excludeFromRecentsActivities.add(RestoreUsageDataActivity.class.getName());

        noHistoryActivities = new HashSet<>();
        noHistoryActivities.add(SplashActivityWithNoHistory.class.getName());
        noHistoryActivities.add(SplashActivityWithNoHistorNotLauncher.class.getName());
        noHistoryActivities.add(KeepAliveActivity.class.getName());
        noHistoryActivities.add(AutoRemoveActivity.class.getName());
        noHistoryActivities.add(SystemSettingGuideActivity.class.getName());
        noHistoryActivities.add(PushAutoRemoveActivity.class.getName());
        noHistoryActivities.add(LockActivity.class.getName());

        // These six names go into all three sets, so they are hidden at start, flagged at launch,
        // and finished with their task removed at stop.
        hideTaskActivities.add(PomodoroActivity.class.getName());
        hideTaskActivities.add(WhiteNoiseListPlayActivity.class.getName());
        hideTaskActivities.add(SleepManuallyStartActivity.class.getName());
        hideTaskActivities.add(PomoManuallyStartActivity.class.getName());
        hideTaskActivities.add(MonitorPlayHintActivity.class.getName());
        hideTaskActivities.add(RestoreDataActivity.class.getName());

        excludeFromRecentsActivities.add(PomodoroActivity.class.getName());
        excludeFromRecentsActivities.add(WhiteNoiseListPlayActivity.class.getName());
        excludeFromRecentsActivities.add(SleepManuallyStartActivity.class.getName());
        excludeFromRecentsActivities.add(PomoManuallyStartActivity.class.getName());
        excludeFromRecentsActivities.add(MonitorPlayHintActivity.class.getName());
        excludeFromRecentsActivities.add(RestoreDataActivity.class.getName());

        noHistoryActivities.add(PomodoroActivity.class.getName());
        noHistoryActivities.add(WhiteNoiseListPlayActivity.class.getName());
        noHistoryActivities.add(SleepManuallyStartActivity.class.getName());
        noHistoryActivities.add(PomoManuallyStartActivity.class.getName());
        noHistoryActivities.add(MonitorPlayHintActivity.class.getName());
        noHistoryActivities.add(RestoreDataActivity.class.getName());

    }
    /**
     * 隐藏所有任务
     */
    public static void hideAllTasks(){
        // Nothing here reads the sets; every task of the app is treated the same, apart from the
        // two punish activities spared below.
        try {
            ActivityManager am = (ActivityManager) SystemServices.getService(GetAwayApplication.getInstance(), Context.ACTIVITY_SERVICE);
            // ActivityManager.getAppTasks and AppTask exist only from API 21, so older devices do
            // nothing.
            if(am==null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            List<ActivityManager.AppTask> tasks = SystemServices.getAppTasks(am);
            // Stops when the app has no tasks or when BaseActivity reports a visible activity, so
            // a task on screen is left untouched.
            if(CollectionUtil.isEmpty(tasks) || BaseActivity.hasVisibleActivity())
                return;
            // With the default 0 tasks are removed; any other stored value leaves them in place,
            // only excluded from recents, and the number itself is not used further here.
            int delay = PrefsUtil.getInt("both_tag_hide_activity_task_delay", 0);
            for(ActivityManager.AppTask task : tasks){
                // Applied to every task before the removal check, so even spared tasks drop out of
                // recents.
                task.setExcludeFromRecents(true);
                if(delay == 0){
                    ActivityManager.RecentTaskInfo recentTaskInfo = task.getTaskInfo();
                    if(recentTaskInfo != null){
                        ComponentName componentName = recentTaskInfo.baseIntent != null ? recentTaskInfo.baseIntent.getComponent() : null;
                        // A task based on PunishActivity or PunishAntiFreeFormWindowActivity is
                        // kept; tasks based on the variants 2 to 6 fall through and are removed.
                        if(componentName != null
                                && (componentName.getClassName().equals(PunishActivity.class.getName())
                                || componentName.getClassName().equals(PunishAntiFreeFormWindowActivity.class.getName())
                        ))
                            continue;
                    }
                    // Finishes every activity in the task and removes the task from recents.
                    task.finishAndRemoveTask();
                }
            }
        } catch (Throwable e){
            GetAwayApplication.getInstance().reportError(new RuntimeException("hideAllTask error " +e.getMessage(), e));
        }
    }

    /**
     * Acts only for activities in hideTaskActivities, and only on the first app task whose base
     * intent names this activity's class; if this activity was launched into a task started by
     * another activity, no task matches and nothing changes.
     */
    public static void hideTaskOnStart(Activity activity) {
        if(AppStateUtils.isTaskHidingDisabled())
            return;
        try {
            ActivityManager am = (ActivityManager) SystemServices.getService(GetAwayApplication.getInstance(), Context.ACTIVITY_SERVICE);
            if(am==null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            if(!hideTaskActivities.contains(activity.getClass().getName()))
                return;
            List<ActivityManager.AppTask> tasks = SystemServices.getAppTasks(am);
            if(CollectionUtil.isEmpty(tasks))
                return;
            for(ActivityManager.AppTask task : tasks){
                ActivityManager.RecentTaskInfo recentTaskInfo = task.getTaskInfo();
                if(recentTaskInfo != null){
                    ComponentName componentName = recentTaskInfo.baseIntent != null ? recentTaskInfo.baseIntent.getComponent() : null;
                    if(componentName != null
                            && componentName.getClassName().equals(activity.getClass().getName())){
                        task.setExcludeFromRecents(true);
                        LogUtil2.debug("HideTaskUtil","hideTaskOnStart activity=" + activity);
                        return;
                    }
                }
            }
        } catch (Throwable e){
            GetAwayApplication.getInstance().reportError(new RuntimeException("hideTaskOnDestroy error " +e.getMessage(), e));
        }
    }

    /**
     * 在activity onstop时候调用一下
     */
    public static void hideTaskOnStop(Activity activity, boolean force) {
        // Returns when a dialog is marked as showing and the screen is off or locked, leaving the
        // activity running.
        if(AppStateUtils.isTaskHidingDisabled())
            return;
        if(DelayTaskUtil.isDialogShowing && !DeviceUtil.isScreenOnAndUnlocked(GetAwayApplication.getInstance())){
            return;
        }
        // force skips both set checks, so any activity can be finished and its task removed.
        if(!force && !noHistoryActivities.contains(activity.getClass().getName()))
            return;
        try {
            LogUtil2.debug("HideTaskUtil","hideTaskOnStop activity=" + activity);
            // The activity is finished before the API and ActivityManager checks, so on older
            // devices it still finishes and only task removal is skipped.
            activity.finish();
            ActivityManager am = (ActivityManager) SystemServices.getService(GetAwayApplication.getInstance(), Context.ACTIVITY_SERVICE);
            if(am==null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            if(!force && !hideTaskActivities.contains(activity.getClass().getName()))
                return;
            List<ActivityManager.AppTask> tasks = SystemServices.getAppTasks(am);
            if(CollectionUtil.isEmpty(tasks))
                return;
            for(ActivityManager.AppTask task : tasks){
                ActivityManager.RecentTaskInfo recentTaskInfo = task.getTaskInfo();
                if(recentTaskInfo != null){
                    ComponentName componentName = recentTaskInfo.baseIntent != null ? recentTaskInfo.baseIntent.getComponent() : null;
                    if(componentName != null
                            && componentName.getClassName().equals(activity.getClass().getName())){
                        // numActivities and topActivity are read only from API 23. Example: a task
                        // with base and top both this activity and numActivities 1 is removed; if
                        // this activity started another in the same task, numActivities is 2 and
                        // the task stays.
                        if(Build.VERSION.SDK_INT >= 23 && recentTaskInfo.numActivities<=1  // 如果有多个activity则无效
                                && recentTaskInfo.topActivity != null && recentTaskInfo.topActivity.getClassName().equals(activity.getClass().getName())){
                            task.finishAndRemoveTask();
                            LogUtil2.debug("HideTaskUtil","hideTaskOnStop appTask activity=" + activity);
                        }
                        // Stops at the first matching task whether or not it was removed.
                        return;
                    }
                }
            }
        } catch (Throwable e){
            GetAwayApplication.getInstance().reportError(new RuntimeException("hideTaskOnStop error " +e.getMessage(), e));
        }
    }

    /**
     * Call on an Intent before starting it; an Intent without a component is left unchanged, and
     * addFlags keeps any flags already set. LockActivity is in both sets and gets both flags;
     * FloatSelectConfirmActivity gets only the recents flag.
     */
    public static void setExcludeFromRecentsFlag(Intent intent){
        if(AppStateUtils.isTaskHidingDisabled())
            return;
        try {
            ComponentName componentName = intent.getComponent();
            if(componentName != null && excludeFromRecentsActivities.contains(componentName.getClassName())) {
                LogUtil2.debug("HideTaskUtil","setFlagOfExcludeTasOnStart componentName=" + componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            }
            if(componentName != null && noHistoryActivities.contains(componentName.getClassName())) {
                LogUtil2.debug("HideTaskUtil","setFlagOfExcludeTasOnStart componentName=" + componentName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            }
        } catch (Throwable e){
            GetAwayApplication.getInstance().reportError(new RuntimeException("setFlagOfExcludeTasOnStart error " +e.getMessage(), e));
        }
    }

    /**
     * Passes straight through to SystemServices.getSystemService with the same arguments.
     */
    public static Object getSystemService(GetAwayApplication application, String serviceName) {
        return SystemServices.getSystemService(application, serviceName);
    }
}
