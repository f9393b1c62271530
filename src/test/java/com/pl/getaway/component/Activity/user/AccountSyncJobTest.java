/*
 * Runs two cloud sync operations with a logged-in user while the SDK points at an unreachable
 * server, and checks how each one ends. setUp starts the SDK, redirects it and makes a user with
 * an id and a session token current. tearDown removes that user so later tests start logged out.
 * sync passes in a callback that records each outcome and then waits, so a test can compare the
 * whole list of outcomes with a single error.
 */
package com.pl.getaway.component.Activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.component.Activity.target.TargetMottoJobTest;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.shared.SaveCallback3;
import cn.leancloud.AVUser;
import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AVOSService;
import cn.leancloud.core.PaasClient;

/**
 * A logged-in user syncs while the server cannot be reached: an upload ends in its error callback,
 * and a failed restore from the cloud leaves the local data as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncJobTest {

    /** Points the SDK at a closed port of this machine, so no request leaves it. */
    public static void serverUnreachable() throws Exception {
        AVOSCloud.setServer(AVOSService.API, "http://localhost:1");
        // Field.set with a null target only works on static fields, so both of these are statics
        // of PaasClient; they are cleared right after the server address is changed.
        for (String name : new String[]{"apiService", "storageClient"}) {
            Field field = PaasClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        LeanCloudUtil.init(GetAwayApplication.getInstance());
        serverUnreachable();
        LeanCloudUser user = new LeanCloudUser();
        user.setObjectId("user-1");
        // The object id and session token are set before the user is made current.
        user.internalChangeSessionToken("session-1");
        AVUser.changeCurrentUser(user, false);
    }

    @After
    public void tearDown() {
        AVUser.changeCurrentUser(null, false);
    }

    /** Runs one sync part and waits for its callbacks: "error" or "success" each time. */
    public static List<String> sync(Consumer<SaveCallback3> part) throws Exception {
        // Callbacks may arrive on another thread, so the list must accept writes while the test
        // thread reads it.
        List<String> results = new CopyOnWriteArrayList<>();
        part.accept(new SaveCallback3() {
            @Override
            public void onSuccess() {
                results.add("success");
            }

            @Override
            public void onError(Exception e) {
                results.add("error");
            }
        });
        // Polls up to 200 times, 50 ms apart, about ten seconds in all, and stops at the first
        // outcome; each round idles the main looper so callbacks posted there can run.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A further 200 ms and one more idle catch any second callback, so a single-entry result
        // means no more came in that time.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void uploadWithTheServerUnreachableEndsInItsErrorCallback() throws Exception {
        // A motto is saved locally first, so the upload has data to send.
        TargetMottoJobTest.addMottoOnItsScreen("千里之行，始于足下");

        assertEquals(Collections.singletonList("error"), sync(callback -> new MottoSaver().saveSettingFromLocalToCloud(callback)));
    }

    @Test
    public void failedRestoreFromTheCloudKeepsTheLocalData() throws Exception {
        new TargetSaver("2026-12-01", "学会游泳", false).saveToDbAndCloud();

        assertEquals(Collections.singletonList("error"), sync(callback -> new TargetSaver().saveSettingFromCloudToLocal(callback)));
        List<TargetSaver> targets = TargetSaver.getAllTargetsWithoutSelfDiscipline(GetAwayApplication.getInstance());
        // The target saved before the failed restore is still in the local list.
        assertTrue(targets.stream().anyMatch(target -> "学会游泳".equals(target.getDescription())));
    }
}
