/*
 * Holds one app's usage for a day as an entry in the DailyUsageStatistics per-app list, with
 * fields p, u, t and n as filled by the item constructor below.
 */
package com.pl.getaway.db.statistics;

import androidx.annotation.Keep;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.view.UsageFrequencyLayout;

@Keep
public class UsageOfApps {
    public String p;
    public long u;
    public long t;
    public String n;

    public String getN() {
        return this.n;
    }

    public String getP() {
        return this.p;
    }

    public long getU() {
        return this.u;
    }

    public long getT() {
        return this.t;
    }

    public void setN(String n) {
        this.n = n;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setU(long u) {
        this.u = u;
    }

    public void setT(long t) {
        this.t = t;
    }

    public UsageOfApps() {
    }

    /**
     * Copies package name, usage time and launch count from the item, then looks up the label once
     * at construction. So n keeps the label as it was when the row was built, and filling many
     * days repeats the lookup for each app on each day.
     */
    public UsageOfApps(UsageFrequencyLayout.UsageItem item) {
        p = item.packageName;
        this.t = item.usageTime;
        this.u = item.launchCount;
        n = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), p);
    }
}
