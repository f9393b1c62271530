/*
 * Job service that only logs in debug mode. Returning false from onStartJob means no work
 * continues, and returning false from onStopJob asks the system not to reschedule the job.
 */
package com.pl.getaway.component;

import android.annotation.TargetApi;
import android.app.job.JobParameters;

import app.shared.Logger;

@TargetApi(21)
public class JobService extends android.app.job.JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        if(Logger.isDebug()) {
            Logger.debug("JobService", "onStartJob");
        }

        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        if(Logger.isDebug()) {
            Logger.debug("JobService", "onStopJob");
        }

        return false;
    }
}
