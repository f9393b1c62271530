package com.pl.getaway.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.ClockInSaver;

import app.shared.TimeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Points earned by the daily sign-in and spent on skipping the punish screen, and the clock-in
 * streak that sets a clock-in task's reward.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsJobTest {
    public final List<Integer> signIns = new ArrayList<>();

    @Before
    public void setUp() {
        // Points are kept by the monitor process; from the main process the change would go to it
        // through the provider, which this one-process host serves to itself.
        GetAwayApplication.getInstance().monitorProcess = true;
        LeanCloudUtil.init(GetAwayApplication.getInstance());
        // Past the first seconds after the monitor's start, in which no points are earned.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        TimeSyncHandler.setServerMillisFromMainProcess(System.currentTimeMillis(), SystemClock.elapsedRealtime());
    }

    public void signIn() {
        PointsManager.signIn(GetAwayApplication.getInstance(), null, new PointsManager.SignInCallback() {
            @Override
            public void onSignInSuccess(int points) {
                signIns.add(points);
            }

            @Override
            public void onSignInFailed() {
                signIns.add(-1);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        GetAwayApplication.getInstance().monitorProcess = false;
    }

    @Test
    public void signInPaysOncePerDayAndMoreOnTheNextDay() {
        signIn();
        signIn();
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        signIn();

        assertEquals(List.of(5, -1, 10), signIns);
        assertEquals(15, PointsManager.getPoints());
    }

    @Test
    public void skippingThePunishScreenCostsPointsAndRaisesTheNextCost() {
        PointsManager.setPoints(70);
        assertTrue(PointsManager.skipPunish(GetAwayApplication.getInstance(), null, "test"));
        assertEquals(20, PointsManager.getPoints());
        assertEquals(60, PointsManager.refreshSkipPointCost());

        assertTrue(PointsManager.skipPunish(GetAwayApplication.getInstance(), null, "test"));
        assertEquals(-40, PointsManager.getPoints());
        assertFalse(PointsManager.skipPunish(GetAwayApplication.getInstance(), null, "test"));
        assertEquals(-40, PointsManager.getPoints());
    }

    @Test
    public void pointsAboveTheUnlockedMaximumAreLocked() {
        PointsManager.setMaxUnlockedPoints(100);
        PointsManager.setPoints(350);

        assertEquals(100, PointsManager.getPoints());
        assertEquals(250, PointsManager.getLockedPoints());
        assertEquals(8, PointsManager.calcMaxLevel());
    }

    public static void clockInDaysAgo(int clockInType, int daysAgo) {
        long now = System.currentTimeMillis();
        TimeUtil.setSyncTime(now - daysAgo * 86400000L, SystemClock.elapsedRealtime());
        ClockInSaver.clockInNow(clockInType, now, true);
        TimeUtil.setSyncTime(now, SystemClock.elapsedRealtime());
    }

    @Test
    public void clockInStreakRaisesTheTaskRewardAndAGapResetsIt() {
        clockInDaysAgo(3, 2);
        clockInDaysAgo(3, 1);
        clockInDaysAgo(3, 0);
        clockInDaysAgo(1, 3);
        clockInDaysAgo(1, 0);

        // The streak plus two: three days in a row give 5, a streak of one after a gap gives 3.
        assertEquals(5, TaskCenterActivity.getStreakReward(3));
        assertEquals(3, TaskCenterActivity.getStreakReward(1));
    }
}
