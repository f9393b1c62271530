package com.pl.getaway.aidl;

import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;

// The calls the app's screens make on GetAwayService, which runs the monitor.
interface GetAwayAidl {
    void foregroundSwitch();
    void serviceStateSwitch();
    void punishSettingUpdate();
    void sleepSettingUpdate();
    void redetectLoginState(boolean isLogin);
    void startPomodoro(String jsonOfSituationHandler);
    void stopPomodoro();
    void startNextPomo(int nextIndex);
    long getResumePunishCost();
    long getCurrentPomoSituationId();
    long getCurrentPunishSituationId();
    long getCurrentSleepSituationId();
    long getCurrentPunishWhiteListSaverId();
    ForbiddenConnectAppInfo[] getForbiddenConnectAppInfos();
    ForbiddenConnectAppInfo[] getFilterNoticeAppInfos();
    AppUsageWrapper[] getEffectAppMonitor();
    void setImage();
    void skipPunish(String reason);
    void punishFloatUpdate();
    void startVPN();
    void stopVPN();
    boolean isVPNRunning();
    boolean isInPomo();
    boolean isInPositivePomo();
    boolean isInPositivePomoRest();
    int pomoIndex();
    long getLastUpdatePushMillis();
    boolean isAccessibilityServiceWorkStable();
    boolean isNotificationListenerWorkStable();
    void recoverPunishState();
    void recoverFilterNoticeState();
}
