/*
 * Holds the app settings fetched from the server and turns them into a typed object.
 * parseSettingConfig downloads a JSON file, parses it with fastjson into this class and hands the
 * loader to ConfigCache; callers then read values through the plain getters. Every field starts at
 * a default, so a key missing from the JSON, a null parse result, or any exception while fetching
 * or parsing still yields a usable object. WenjuanConfig and other callers invoke the no-argument
 * overload each time they need a setting.
 */
package com.pl.getaway.network.bean;

import android.text.format.DateUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import app.shared.ConfigCache;
import app.shared.DownloadManager;
import app.shared.FeatureFlags;

import java.util.List;

@Keep
public class SettingConfig {
    /**
     * These strings stay null unless the JSON supplies them, so callers must handle null.
     */
    private String antiUninstallLauncherUrl;
    private String oaidCertUrl;
    private String oaidCertMd5;
    /**
     * The boolean and numeric initial values below are what callers get when the JSON omits a key
     * or loading fails completely.
     */
    private boolean isSharedMemberOpen = true;
    /**
     * At 0, both isMarketsApproved and isSmallerThanMarketsApproved return false until the config
     * supplies a value at or above their threshold.
     */
    private long marketsApprovedVersion = 0;
    private boolean isAdOpen = true;
    private boolean isRewardSharedMemberWhenClockIn = true;
    private boolean isRandomRewardPoints = true;
    private boolean isRewardPointsWatchVideoFirst = true;
    private int rewardPointsWhenSharedClockIn = 5;
    private int rewardPointsWhenClockInEveryDay = 2;
    private int rewardPointsWhenClockInEveryWeek = 20;
    private int rewardPointsWhenClockInEveryMonth = 100;
    private int rewardPointsWhenClockInEveryYear = 1500;
    private boolean pointHistorySaverSaveClose = false;
    private boolean filterTinySleep = true;
    private boolean filterTinySleepHint = false;
    private boolean useFullUpload = true;
    // 14 days
    private long fullUploadIntervalMillis = 1209600000L;
    private int antiUninstallLauncherVersionCode = 0;
    private long lastUpdateHolidayMillis = 0;

    /**
     * Because this is initialized, getChallengeConfig returns a non-null value unless the JSON or
     * the setter puts null here.
     */
    private ChallengeConfig challengeConfig = new ChallengeConfig();
    /**
     * This has no default, so it is null whenever the JSON lacks the key; WenjuanConfig checks for
     * that before iterating.
     */
    private List<WenjuanConfig> wenjuanConfig;
    /**
     * Computed once when the class initializes, then appended to the base download URL in
     * parseSettingConfig.
     */
    public static final String CONFIG_FILE_NAME = FeatureFlags.getFileName("setting_config.json");

    /**
     * Passes 3 * 60000 = 180000 ms, which is exactly the floor that the other overload applies.
     */
    @NonNull
    public static SettingConfig parseSettingConfig() {
        return parseSettingConfig(3 * DateUtils.MINUTE_IN_MILLIS);
    }

    /**
     * Gives ConfigCache.getOrLoad a loader lambda along with l floored at three minutes. For
     * example, l = 60000 passes 180000, while l = 600000 passes 600000 unchanged.
     */
    @NonNull
    public static SettingConfig parseSettingConfig(long l) {
        return ConfigCache.getOrLoad(SettingConfig.class, () -> {
            try {
                String basicDownloadUrl = "https://cloud.example/files/";
                // blockingFirst holds the calling thread until fetch emits its first value, so
                // calling this on the main thread can stall it; any error thrown here goes to the
                // catch below.
                final String text = DownloadManager.getInstance().fetch("setting_config.json", basicDownloadUrl + CONFIG_FILE_NAME, "setting_config.json", 0, true, true).blockingFirst();
                SettingConfig settingConfig = JSON.parseObject(text, SettingConfig.class);
                // fastjson returns null for empty or null text, and this fallback keeps the
                // @NonNull promise.
                return settingConfig == null ? new SettingConfig() : settingConfig;
            } catch (Throwable t) {
                return new SettingConfig();
            }
        }, Math.max(l, 3 * DateUtils.MINUTE_IN_MILLIS));
    }

    public String getAntiUninstallLauncherUrl() {
        return antiUninstallLauncherUrl;
    }

    public int getAntiUninstallLauncherVersionCode() {
        return antiUninstallLauncherVersionCode;
    }

    public ChallengeConfig getChallengeConfig() {
        return challengeConfig;
    }

    public long getFullUploadIntervalMillis() {
        return fullUploadIntervalMillis;
    }

    public long getLastUpdateHolidayMillis() {
        return lastUpdateHolidayMillis;
    }

    public long getMarketsApprovedVersion() {
        return marketsApprovedVersion;
    }

    public String getOaidCertMd5() {
        return oaidCertMd5;
    }

    public String getOaidCertUrl() {
        return oaidCertUrl;
    }

    public int getRewardPointsWhenClockInEveryDay() {
        return rewardPointsWhenClockInEveryDay;
    }

    public int getRewardPointsWhenClockInEveryMonth() {
        return rewardPointsWhenClockInEveryMonth;
    }

    public int getRewardPointsWhenClockInEveryWeek() {
        return rewardPointsWhenClockInEveryWeek;
    }

    public int getRewardPointsWhenClockInEveryYear() {
        return rewardPointsWhenClockInEveryYear;
    }

    public int getRewardPointsWhenSharedClockIn() {
        return rewardPointsWhenSharedClockIn;
    }

    public List<WenjuanConfig> getWenjuanConfig() {
        return wenjuanConfig;
    }

    public boolean isAdOpen() {
        return isAdOpen;
    }

    public boolean isFilterTinySleep() {
        return filterTinySleep;
    }

    public boolean isFilterTinySleepHint() {
        return filterTinySleepHint;
    }

    /**
     * Inclusive comparison: a marketsApprovedVersion equal to the threshold returns true.
     */
    public boolean isMarketsApproved() {
        return 10_020_080L <= marketsApprovedVersion;
    }

    public boolean isPointHistorySaverSaveClose() {
        return pointHistorySaverSaveClose;
    }

    public boolean isRandomRewardPoints() {
        return isRandomRewardPoints;
    }

    public boolean isRewardPointsWatchVideoFirst() {
        return isRewardPointsWatchVideoFirst;
    }

    public boolean isRewardSharedMemberWhenClockIn() {
        return isRewardSharedMemberWhenClockIn;
    }

    public boolean isSharedMemberOpen() {
        return isSharedMemberOpen;
    }

    /**
     * Strict comparison: at the threshold itself this returns false, and one above it returns
     * true, which is the only case where it differs from isMarketsApproved.
     */
    public boolean isSmallerThanMarketsApproved() {
        return 10_020_080L < marketsApprovedVersion;
    }

    public boolean isUseFullUpload() {
        return useFullUpload;
    }

    public void setAdOpen(boolean adOpen) {
        isAdOpen = adOpen;
    }

    public void setAntiUninstallLauncherUrl(String antiUninstallLauncherUrl) {
        this.antiUninstallLauncherUrl = antiUninstallLauncherUrl;
    }

    public void setAntiUninstallLauncherVersionCode(int antiUninstallLauncherVersionCode) {
        this.antiUninstallLauncherVersionCode = antiUninstallLauncherVersionCode;
    }

    public void setChallengeConfig(ChallengeConfig challengeConfig) {
        this.challengeConfig = challengeConfig;
    }

    public void setFilterTinySleep(boolean filterTinySleep) {
        this.filterTinySleep = filterTinySleep;
    }

    public void setFilterTinySleepHint(boolean filterTinySleepHint) {
        this.filterTinySleepHint = filterTinySleepHint;
    }

    public void setFullUploadIntervalMillis(long fullUploadIntervalMillis) {
        this.fullUploadIntervalMillis = fullUploadIntervalMillis;
    }

    public void setLastUpdateHolidayMillis(long lastUpdateHolidayMillis) {
        this.lastUpdateHolidayMillis = lastUpdateHolidayMillis;
    }

    public void setMarketsApprovedVersion(long marketsApprovedVersion) {
        this.marketsApprovedVersion = marketsApprovedVersion;
    }

    public void setOaidCertMd5(String oaidCertMd5) {
        this.oaidCertMd5 = oaidCertMd5;
    }

    public void setOaidCertUrl(String oaidCertUrl) {
        this.oaidCertUrl = oaidCertUrl;
    }

    public void setPointHistorySaverSaveClose(boolean pointHistorySaverSaveClose) {
        this.pointHistorySaverSaveClose = pointHistorySaverSaveClose;
    }

    public void setRandomRewardPoints(boolean randomRewardPoints) {
        isRandomRewardPoints = randomRewardPoints;
    }

    public void setRewardPointsWatchVideoFirst(boolean rewardPointsWatchVideoFirst) {
        isRewardPointsWatchVideoFirst = rewardPointsWatchVideoFirst;
    }

    public void setRewardPointsWhenClockInEveryDay(int rewardPointsWhenClockInEveryDay) {
        this.rewardPointsWhenClockInEveryDay = rewardPointsWhenClockInEveryDay;
    }

    public void setRewardPointsWhenClockInEveryMonth(int rewardPointsWhenClockInEveryMonth) {
        this.rewardPointsWhenClockInEveryMonth = rewardPointsWhenClockInEveryMonth;
    }

    public void setRewardPointsWhenClockInEveryWeek(int rewardPointsWhenClockInEveryWeek) {
        this.rewardPointsWhenClockInEveryWeek = rewardPointsWhenClockInEveryWeek;
    }

    public void setRewardPointsWhenClockInEveryYear(int rewardPointsWhenClockInEveryYear) {
        this.rewardPointsWhenClockInEveryYear = rewardPointsWhenClockInEveryYear;
    }

    public void setRewardPointsWhenSharedClockIn(int rewardPointsWhenSharedClockIn) {
        this.rewardPointsWhenSharedClockIn = rewardPointsWhenSharedClockIn;
    }

    public void setRewardSharedMemberWhenClockIn(boolean rewardSharedMemberWhenClockIn) {
        isRewardSharedMemberWhenClockIn = rewardSharedMemberWhenClockIn;
    }

    public void setSharedMemberOpen(boolean sharedMemberOpen) {
        isSharedMemberOpen = sharedMemberOpen;
    }

    public void setUseFullUpload(boolean useFullUpload) {
        this.useFullUpload = useFullUpload;
    }

    public void setWenjuanConfig(List<WenjuanConfig> wenjuanConfig) {
        this.wenjuanConfig = wenjuanConfig;
    }
}
