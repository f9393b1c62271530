package com.pl.getaway.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.MonitorTaskService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.shared.MonitorState;

/**
 * From a running supervise job and the app reported in front by the accessibility service to the
 * punish screen: the job's rule (its play interval used up) decides, and the white list lets an
 * app through.
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorHandlerPunishTest {

    /**
     * The supervise job, with its interval rule reduced to a flag.
     */
    public static class SuperviseJob extends MonitorState {
        public boolean intervalUsedUp;

        @Override
        public boolean shouldPunish(boolean screenOn, boolean inCall, boolean force, boolean isException, ComponentName top) {
            return intervalUsedUp;
        }

        @Override
        public boolean isPunishing() {
            return intervalUsedUp;
        }

        @Override
        public long getWhiteListId() {
            return -1L;
        }
    }

    public MonitorHandler handler;
    public SuperviseJob job;
    public ShadowApplication app;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        app = shadowOf(application);
        MonitorTaskService.instance = Robolectric.setupService(MonitorTaskService.class);
        handler = MonitorHandler.getInstance();
        // The handler outlives the test that made it; it starts screens from this test's app.
        handler.context = application;
        // Whatever the app's start queued on the monitor thread runs first.
        shadowOf(handler.getStateChanges()).idle();
        job = new SuperviseJob();
        handler.monitors.clear();
        handler.monitors.add(job);
        handler.started = true;
        app.clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        handler.started = false;
        handler.monitors.clear();
        MonitorTaskService.instance = null;
    }

    public Intent bringToFront(String packageName) {
        handler.onAccessibilityWindowChanged(new ComponentName(packageName, packageName + ".MainActivity"));
        shadowOf(handler.getStateChanges()).idle();
        return app.getNextStartedActivity();
    }

    @Test
    public void blacklistedAppDuringPunishmentOpensPunishScreen() {
        job.intervalUsedUp = true;
        Intent started = bringToFront("com.example.game");
        assertNotNull(started);
        assertEquals(PunishActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appIsNotBlockedWhileTheJobAllowsPlay() {
        job.intervalUsedUp = false;
        assertNull(bringToFront("com.example.game"));
    }

    @Test
    public void whitelistedAppIsLetThrough() {
        job.intervalUsedUp = true;
        // With no white list chosen, the in-call screen is always on the white list.
        assertNull(bringToFront("com.android.incallui"));
    }
}
