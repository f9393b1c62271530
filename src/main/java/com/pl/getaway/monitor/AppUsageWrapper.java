/*
 * Mutable per-app usage snapshot for the monitor, carried across Parcel boundaries.
 * setCanNotUseNow is the one mutator with a side effect: it asks MonitorHandler to refresh its UI
 * when the blocked state flips. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel holds no field names.
 */
package com.pl.getaway.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.pl.getaway.db.setting.MonitorBlackListSaver;

public class AppUsageWrapper implements Parcelable {
    /**
     * Read back with AdvancedBlackSetting's class loader; a null value round-trips as null through
     * writeParcelable and readParcelable.
     */
    public MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting;
    /**
     * 最后使用时间
     */
    public long lastUseTime;
    /**
     * 下次可使用的时间
     */
    public long nextCanUseMillis;
    /**
     * 今日已使用时长
     */
    public long todayUseLength;
    /**
     * 今日已使用时长（包含非白名单程序时长）
     */
    public long todayUseLengthIncludeNonWhite;
    /**
     * 本次使用时长
     */
    public long usingLength;
    /**
     * 本次监控使用时长
     */
    public long thisMonitorUseLength;
    /**
     * 本次监控打开次数
     */
    public long thisMonitorStartTimesCount;

    /**
     * 今日打开次数
     */
    public long todayStartTimesCount;
    /**
     * 本次开始使用记录的开始时间
     */
    public long settingStartTimeMillis;

    public boolean onlyUseVpn = false;
    public boolean onlyUseFilterNotice = false;
    /**
     * The Parcel constructor assigns this directly, so unparcelling never triggers the UI refresh
     * in setCanNotUseNow.
     */
    public boolean canNotUseNow = false;

    public AppUsageWrapper() {
    }

    public boolean getCanNotUseNow() {
        return canNotUseNow;
    }

    public void setCanNotUseNow(boolean canNotUseNow) {
        // XOR is true only when the value changes, so passing true while it is already true skips
        // the refresh. The refresh is requested before the field is assigned.
        if(this.canNotUseNow ^ canNotUseNow){
            MonitorHandler.getInstance().refreshUi();
        }
        this.canNotUseNow = canNotUseNow;
    }

    @Override
    public String toString() {
        return "AppUsageWrapper{" +
                "advancedBlackSetting=" + advancedBlackSetting +
                ", lastUseTime=" + lastUseTime +
                ", nextCanUseMillis=" + nextCanUseMillis +
                ", todayUseLength=" + todayUseLength +
                ", todayUseLengthIncludeNonWhite=" + todayUseLengthIncludeNonWhite +
                ", usingLength=" + usingLength +
                ", thisMonitorUseLength=" + thisMonitorUseLength +
                ", thisMonitorStartTimesCount=" + thisMonitorStartTimesCount +
                ", todayStartTimesCount=" + todayStartTimesCount +
                ", settingStartTimeMillis=" + settingStartTimeMillis +
                ", onlyUseVpn=" + onlyUseVpn +
                ", onlyUseFilterNotice=" + onlyUseFilterNotice +
                ", canNotUseNow=" + canNotUseNow +
                '}';
    }

    /**
     * Reads in exactly writeToParcel's order; each boolean comes back from a byte, where any
     * nonzero value means true.
     */
    public AppUsageWrapper(Parcel source) {
        this.advancedBlackSetting = source.readParcelable(MonitorBlackListSaver.AdvancedBlackSetting.class.getClassLoader());
        this.lastUseTime = source.readLong();
        this.nextCanUseMillis = source.readLong();
        this.todayUseLength = source.readLong();
        this.todayUseLengthIncludeNonWhite = source.readLong();
        this.usingLength = source.readLong();
        this.thisMonitorUseLength = source.readLong();
        this.thisMonitorStartTimesCount = source.readLong();
        this.todayStartTimesCount = source.readLong();
        this.settingStartTimeMillis = source.readLong();
        this.onlyUseVpn = source.readByte() != 0;
        this.onlyUseFilterNotice = source.readByte() != 0;
        this.canNotUseNow = source.readByte() != 0;
    }

    /**
     * Parcelable requires this; createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<AppUsageWrapper> CREATOR = new Creator<AppUsageWrapper>() {
        @Override
        public AppUsageWrapper createFromParcel(Parcel source) {
            return new AppUsageWrapper(source);
        }

        @Override
        public AppUsageWrapper[] newArray(int size) {
            return new AppUsageWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.advancedBlackSetting, flags);
        dest.writeLong(this.lastUseTime);
        dest.writeLong(this.nextCanUseMillis);
        dest.writeLong(this.todayUseLength);
        dest.writeLong(this.todayUseLengthIncludeNonWhite);
        dest.writeLong(this.usingLength);
        dest.writeLong(this.thisMonitorUseLength);
        dest.writeLong(this.thisMonitorStartTimesCount);
        dest.writeLong(this.todayStartTimesCount);
        dest.writeLong(this.settingStartTimeMillis);
        dest.writeByte((byte) (this.onlyUseVpn ? 1 : 0));
        dest.writeByte((byte) (this.onlyUseFilterNotice ? 1 : 0));
        dest.writeByte((byte) (this.canNotUseNow ? 1 : 0));
    }
}
