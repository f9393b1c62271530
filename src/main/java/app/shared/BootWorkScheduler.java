package app.shared;

import android.app.job.JobScheduler;
import android.content.Context;

import com.pl.getaway.component.GetAwayApplication;

/**
 * The job that retries the start after a reboot. It is cancelled once the boot service is done
 * or the boot receiver hands the start over.
 */
public class BootWorkScheduler {

    public static final int BOOT_JOB_ID = 20002;

    public static void cancel() {
        try {
            JobScheduler scheduler = (JobScheduler) GetAwayApplication.getInstance().getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (scheduler != null) {
                scheduler.cancel(BOOT_JOB_ID);
            }
        } catch (RuntimeException e) {
            Logger.warnWithThrowable("BootWorkScheduler", "cancel boot job failed", e);
        }
    }
}
