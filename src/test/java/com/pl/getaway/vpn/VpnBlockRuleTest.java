package com.pl.getaway.vpn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The VPN's rule layer as the monitor loop runs it: with the VPN switch on and its global mode
 * "cut off while punishing", a punishing job cuts every installed app off except the white list,
 * and the VPN is started for them; with no punishment it stays off.
 */
@RunWith(RobolectricTestRunner.class)
public class VpnBlockRuleTest {

    public MonitorHandler handler;
    public MonitorHandlerPunishTest.SuperviseJob job;
    public Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app lists installed apps only once the privacy policy is agreed to.
        GetAwayApplication.getInstance().onPolicyConfirmed();
        install("com.example.game");
        install("com.android.incallui");
        PreferenceHelper.putBoolean("both_tag_vpn_switch", true);
        PreferenceHelper.putInt("both_tag_vpn_forbidden_global_mode", 1);
        MonitorTaskService.instance = Robolectric.setupService(MonitorTaskService.class);
        handler = MonitorHandler.getInstance();
        // The handler outlives the test that made it; it starts screens from this test's app.
        handler.context = app;
        shadowOf(handler.getStateChanges()).idle();
        job = new MonitorHandlerPunishTest.SuperviseJob();
        handler.monitors.clear();
        handler.monitors.add(job);
        handler.started = true;
        shadowOf(app).clearNextStartedActivities();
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

    public void bringGameToFront() {
        handler.onAccessibilityWindowChanged(new ComponentName("com.example.game", "com.example.game.MainActivity"));
        shadowOf(handler.getStateChanges()).idle();
    }

    @Test
    public void punishingJobCutsOffAllButTheWhiteList() {
        job.intervalUsedUp = true;
        bringGameToFront();
        Set<String> cutOff = handler.getForbiddenConnectApps();
        assertTrue(cutOff.contains("com.example.game"));
        assertFalse(cutOff.contains("com.android.incallui"));
        assertTrue(ForbiddenConnectService.shouldRun());
        // The VPN is started (through its permission screen) for the apps cut off.
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.contains(LocalVPNActivity.class.getName()));
    }

    @Test
    public void noPunishmentLeavesTheVpnOff() {
        job.intervalUsedUp = false;
        bringGameToFront();
        assertTrue(handler.getForbiddenConnectApps().isEmpty());
        assertFalse(ForbiddenConnectService.shouldRun());
    }
}
