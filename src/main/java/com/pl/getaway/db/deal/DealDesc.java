/*
 * Holds a deal's settings: millisecond thresholds and flags for permission and background states,
 * plus a list of usage limits that each pair a cycle, a usage type, a direction and a time in
 * milliseconds. The limit fields hold the string codes declared as constants here, and
 * UsageLimit's static describe methods turn those codes into Chinese labels that both toString
 * methods print. An unknown code does not throw in these methods but falls back to an error label,
 * while a null code does throw, because a switch on a null String raises NullPointerException.
 */
package com.pl.getaway.db.deal;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.AppListHelper;

import java.util.ArrayList;
import java.util.List;

@Keep
public class DealDesc {
    /**
     * Direction codes for UsageLimit.limitTo: getLimitToDesc labels LIMIT_TO_DOWN "at least" and
     * LIMIT_TO_UP "at most".
     */
    public final static String LIMIT_TO_DOWN = "limit_to_down";
    public final static String LIMIT_TO_UP = "limit_to_up";
    /**
     * Cycle codes for UsageLimit.limitCycle; each _PER_WEEK variant is labelled as an average per
     * day over the last seven days rather than a single day.
     */
    public final static String CYCLE_EVERYDAY = "cycle_everyday";
    public final static String CYCLE_EVERYDAY_PER_WEEK = "cycle_everyday_per_week";
    public final static String CYCLE_EVERY_WORKDAY = "cycle_every_workday";
    public final static String CYCLE_EVERY_WORKDAY_PER_WEEK = "cycle_every_workday_per_week";
    public final static String CYCLE_EVERY_HOLIDAY = "cycle_every_holiday";
    public final static String CYCLE_EVERY_HOLIDAY_PER_WEEK = "cycle_every_holiday_per_week";
    /**
     * Usage type codes for UsageLimit.limitUsageType; only TYPE_APP also reads limitedPackage when
     * building its label.
     */
    public final static String TYPE_APP = "type_app";
    public final static String TYPE_POMO = "type_pomo";
    public final static String TYPE_MONITOR = "type_monitor";
    public final static String TYPE_SLEEP = "type_sleep";



    public long usagePermissionUnstableMillis;
    public long backgroundUnstableMillis;
    public long backgroundStableMillis;
    public boolean checkPermission;
    public long accessPermissionUnstableMillis;
    public long floatPermissionUnstableMillis;
    public long backgroundStartPermissionUnstableMillis;

    public List<UsageLimit> usageLimits = new ArrayList<>();
    public boolean limitModify;
    /**
     * Starts at -1 rather than 0, so toString prints -1 when the value was never assigned.
     */
    public long forbidden_refund_days = -1;

    public void addUsageLimit(UsageLimit usageLimit){
        usageLimits.add(usageLimit);
    }

    public void removeUsageLimit(UsageLimit usageLimit){
        // List.remove relies on equals, which UsageLimit does not override, so only the same
        // instance is removed, and only its first occurrence; an equal-looking copy leaves the
        // list unchanged.
        usageLimits.remove(usageLimit);
    }

    @Keep
    public static class UsageLimit{
        public String limitCycle;
        public String limitUsageType;
        public String limitTo;
        public String limitedPackage;
        /**
         * Leaves every code null and limitTimeMillis 0, so the codes must be set before toString
         * or getUsageTypeDesc, which switch on them.
         */
        public UsageLimit(){

        }

        public static String getLimitCycleDesc(String limitCycle){
            switch (limitCycle){
                case CYCLE_EVERYDAY: return "每天";
                case CYCLE_EVERYDAY_PER_WEEK: return "近7天平均每天";
                case CYCLE_EVERY_WORKDAY: return "每个法定工作日";
                case CYCLE_EVERY_WORKDAY_PER_WEEK: return "近7天平均每个法定工作日";
                case CYCLE_EVERY_HOLIDAY: return "每个法定节假日";
                case CYCLE_EVERY_HOLIDAY_PER_WEEK: return "近7天平均每个法定节假日";
                default: return "时间错误";
            }
        }

        public String getUsageTypeDesc(){
            return getUsageTypeDesc(limitUsageType, limitedPackage);
        }

        public static String getUsageTypeDesc(String limitUsageType, String limitedPackage){
            switch (limitUsageType){
                case TYPE_APP:
                    // A null or empty package gives the plain "APP" label; otherwise the app label
                    // is looked up through the application instance, so a package labelled X
                    // prints as "APP-【X】".
                    if(TextUtils.isEmpty(limitedPackage))
                        return "APP";
                    else
                        return "APP-【" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), limitedPackage) + "】";
                case TYPE_MONITOR: return "使用手机时间";
                case TYPE_POMO: return "番茄时间";
                case TYPE_SLEEP: return "睡眠时间";
                default: return "类型错误";
            }
        }

        public static String getLimitToDesc(String limitTo){
            switch (limitTo){
                case LIMIT_TO_DOWN: return "至少";
                case LIMIT_TO_UP: return "最多";
                default: return "限制错误";
            }
        }

        /**
         * Set by both full constructors and printed as a raw number by toString, unlike the coded
         * fields, which are printed as labels.
         */
        public long limitTimeMillis;

        /**
         * Leaves limitedPackage null, which getUsageTypeDesc treats as empty, so a TYPE_APP limit
         * built here is labelled plain "APP".
         */
        public UsageLimit(String limitCycle, String limitUsageType, String limitTo, long limitTimeMillis) {
            this.limitCycle = limitCycle;
            this.limitUsageType = limitUsageType;
            this.limitTo = limitTo;
            this.limitTimeMillis = limitTimeMillis;
        }

        public UsageLimit(String limitCycle, String limitUsageType, String limitTo, String limitedPackage, long limitTimeMillis) {
            this.limitCycle = limitCycle;
            this.limitUsageType = limitUsageType;
            this.limitTo = limitTo;
            this.limitedPackage = limitedPackage;
            this.limitTimeMillis = limitTimeMillis;
        }

        @Override
        public String toString() {
            // Prints labels instead of raw codes, so for TYPE_APP the app label is resolved
            // through the application instance.
            return "UsageLimit{\'" + getLimitCycleDesc(limitCycle) + "\', \'" + getUsageTypeDesc(limitUsageType, limitedPackage) + "\', \'" + getLimitToDesc(limitTo)
                    + "\', limitTimeMillis=" + limitTimeMillis + '}';
        }
    }

    @Override
    public String toString() {
        // usageLimits is rendered through List.toString, which calls UsageLimit.toString on each
        // entry.
        return "DealDesc{" +
                "backgroundUnstableMillis=" + backgroundUnstableMillis +
                ", backgroundStableMillis=" + backgroundStableMillis +
                ", checkPermission=" + checkPermission +
                ", accessPermissionUnstableMillis=" + accessPermissionUnstableMillis +
                ", floatPermissionUnstableMillis=" + floatPermissionUnstableMillis +
                ", backgroundStartPermissionUnstableMillis=" + backgroundStartPermissionUnstableMillis +
                ", usagePermissionUnstableMillis=" + usagePermissionUnstableMillis +
                ", usageLimits=" + usageLimits +
                ", limitModify=" + limitModify +
                ", forbidden_refund_days=" + forbidden_refund_days +
                '}';
    }
}
