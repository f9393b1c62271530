package com.pl.getaway.component.fragment.punishview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;

import app.shared.PreferenceHelper;
import app.shared.SleepMonitor;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The punish screen's strength, saved as the settings card saves it, is what the monitor code
 * reads: a strong level locks the phone to the punish screen and forbids skipping a job that
 * follows the global setting; the custom level leaves the settings as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class PunishStrengthSettingTest {

    @Before
    public void appRunning() {
        GetAwayApplication.getInstance().onPolicyConfirmed();
        GetAwayApplication.getInstance().initLifecycleHandler();
    }

    @Test
    public void strongLevelLocksAndForbidsSkipping() {
        SleepSituationHandler plan = new SleepSituationHandler();
        assertTrue(SleepMonitor.getInstance().isHandlerSkippable(plan));
        PunishStrickSettingCard.saveStrickLevel(3);
        assertTrue(MonitorHandler.getInstance().canLock());
        assertFalse(SleepMonitor.getInstance().isHandlerSkippable(plan));
        assertEquals(5, PunishStrickSettingCard.getPauseMinByType(4));
    }

    @Test
    public void customLevelKeepsTheSettings() {
        PreferenceHelper.putInt(PunishStrickSettingCard.KEY_PAUSE_MIN_PREFIX + 4, 20);
        PunishStrickSettingCard.saveStrickLevel(0);
        assertEquals(20, PunishStrickSettingCard.getPauseMinByType(4));
        assertTrue(SleepMonitor.getInstance().isHandlerSkippable(new SleepSituationHandler()));
    }
}
