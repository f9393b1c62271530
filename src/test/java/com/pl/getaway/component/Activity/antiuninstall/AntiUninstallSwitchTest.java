package com.pl.getaway.component.Activity.antiuninstall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;

import app.shared.PreferenceHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Anti-uninstall on, with the app as active device admin: the user's switch turns it off and
 * gives up device admin, unless a delay setting holds changes back.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiUninstallSwitchTest {

    public DevicePolicyManager dpm;
    public ComponentName admin;

    @Before
    public void protectedState() {
        // The app as it runs once the privacy policy is agreed to.
        GetAwayApplication.getInstance().onPolicyConfirmed();
        GetAwayApplication.getInstance().initLifecycleHandler();
        Context app = RuntimeEnvironment.getApplication();
        dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        admin = DeviceUtil.getAdminComponent(app);
        shadowOf(dpm).setActiveAdmin(admin);
        PreferenceHelper.putBoolean("both_tag_is_anti_uninstall", true);
        // As in a fresh process: no modify window is open yet.
        DelayTaskUtil.isDelayActive = false;
    }

    public void userTurnsItOff() {
        AntiUninstallGuideActivity activity = Robolectric.setupActivity(AntiUninstallGuideActivity.class);
        activity.switchView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void turningOffGivesUpDeviceAdmin() {
        userTurnsItOff();
        assertFalse(PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", true));
        assertFalse(dpm.isAdminActive(admin));
    }

    @Test
    public void delaySettingKeepsProtectionOn() {
        PreferenceHelper.putInt("both_tag_delay_setting_min", 30);
        userTurnsItOff();
        assertTrue(PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", false));
        assertTrue(dpm.isAdminActive(admin));
    }
}
