package com.pl.getaway.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.monitor.MonitorHandlerPunishTest;

import app.shared.PreferenceHelper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The notification listener with the filter switched on and its global mode "filter while
 * punishing": while a job punishes, a game's notification is dropped and the white list's is
 * kept; with no punishment nothing is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationFilterTest {

    public MonitorHandler handler;
    public MonitorHandlerPunishTest.SuperviseJob job;
    public GetAwayNotificationListenerService listener;
    public Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GetAwayApplication.getInstance().onPolicyConfirmed();
        install("com.example.game");
        install("com.android.incallui");
        PreferenceHelper.putBoolean("both_tag_filter_notice_switch", true);
        PreferenceHelper.putInt("both_tag_filter_notice_global_mode", 1);
        listener = Robolectric.setupService(GetAwayNotificationListenerService.class);
        listener.onListenerConnected();
        MonitorTaskService.instance = Robolectric.setupService(MonitorTaskService.class);
        handler = MonitorHandler.getInstance();
        // The handler outlives the test that made it; it starts screens from this test's app.
        handler.context = app;
        job = new MonitorHandlerPunishTest.SuperviseJob();
        handler.monitors.clear();
        handler.monitors.add(job);
        handler.started = true;
        // The settings are read again, now that the listener is connected.
        handler.refreshAfterChange();
        shadowOf(handler.getStateChanges()).idle();
    }

    @After
    public void tearDown() {
        handler.started = false;
        handler.monitors.clear();
        MonitorTaskService.instance = null;
    }

    public void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Whether the listener drops a notification from the given app, with the game in front. */
    public boolean dropped(String packageName) {
        handler.onAccessibilityWindowChanged(new ComponentName("com.example.game", "com.example.game.MainActivity"));
        shadowOf(handler.getStateChanges()).idle();
        Notification notification = new NotificationCompat.Builder(app, "default")
                .setSmallIcon(R.drawable.logo_without_bg).setContentTitle("新消息").build();
        StatusBarNotification sbn = new StatusBarNotification(packageName, packageName, 1, "tag", 0, 0, 0,
                notification, Process.myUserHandle(), System.currentTimeMillis());
        listener.onNotificationPosted(sbn);
        return GetAwayNotificationListenerService.filteredNotificationsByKey.remove(sbn.getKey()) != null;
    }

    @Test
    public void punishingJobDropsTheGamesNotificationAndKeepsTheWhiteLists() {
        job.intervalUsedUp = true;
        assertTrue(dropped("com.example.game"));
        assertFalse(dropped("com.android.incallui"));
    }

    @Test
    public void noPunishmentDropsNothing() {
        job.intervalUsedUp = false;
        assertFalse(dropped("com.example.game"));
    }
}
