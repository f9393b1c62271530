package app.shared;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.JobService;

/**
 * 保活：每隔一段时间由系统唤起一次应用进程，进程起来后应用自己恢复监控服务。
 */
public class KeepAliveScheduler {

    public static final int KEEP_ALIVE_JOB_ID = 20001;
    private static final long PERIOD_MILLIS = 15 * 60 * 1000L;

    /**
     * A periodic job on JobService, kept across reboots; scheduling it again replaces the old one.
     */
    public static void scheduleKeepAlive(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        JobInfo job = new JobInfo.Builder(KEEP_ALIVE_JOB_ID, new ComponentName(context, JobService.class))
                .setPeriodic(PERIOD_MILLIS)
                .setPersisted(true)
                .build();
        try {
            scheduler.schedule(job);
        } catch (RuntimeException e) {
            Logger.warnWithThrowable("KeepAliveScheduler", "schedule keep-alive job failed", e);
        }
    }

    /**
     * No watcher process ships with this build, so there is nothing to run; the app always passes
     * an empty command.
     */
    public static void runWatcherCommand(Context context, String command, String argument) {
        if (TextUtils.isEmpty(command)) {
            return;
        }
        Logger.warn("KeepAliveScheduler", "no watcher for command " + command);
    }
}
