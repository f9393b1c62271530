/*
 * Parcelable record that pairs a package name and app label with its AdvancedBlackSetting so it
 * can be passed between components. The Parcel constructor reads both strings and then the
 * setting, in the order writeToParcel writes them. Changing one order without the other corrupts
 * every field after the change.
 */
package com.pl.getaway.monitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.pl.getaway.db.setting.MonitorBlackListSaver;

public class ForbiddenConnectAppInfo implements Parcelable {
    public String packageName;
    public String appName;
    public MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting;

    public ForbiddenConnectAppInfo(String packageName, String appName, MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting) {
        this.packageName = packageName;
        this.appName = appName;
        this.advancedBlackSetting = advancedBlackSetting;
    }

    public ForbiddenConnectAppInfo(Parcel source) {
        this.packageName = source.readString();
        this.appName = source.readString();
        // Uses AdvancedBlackSetting's class loader so the nested Parcelable can be resolved; null
        // round-trips as null.
        this.advancedBlackSetting = source.readParcelable(MonitorBlackListSaver.AdvancedBlackSetting.class.getClassLoader());
    }

    public static final Creator<ForbiddenConnectAppInfo> CREATOR = new Creator<ForbiddenConnectAppInfo>() {
        @Override
        public ForbiddenConnectAppInfo createFromParcel(Parcel source) {
            return new ForbiddenConnectAppInfo(source);
        }

        @Override
        public ForbiddenConnectAppInfo[] newArray(int size) {
            return new ForbiddenConnectAppInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        dest.writeParcelable(this.advancedBlackSetting, flags);
    }
}
