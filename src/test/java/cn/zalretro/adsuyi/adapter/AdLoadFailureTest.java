/*
 * Recorder writes each listener callback as a string, so a test can assert exactly which callbacks
 * came and how many. SdkInitManager.instance is cleared before each test so the CSJ start state of
 * one test does not carry into the next.
 */
package cn.zalretro.adsuyi.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;
import cn.zalretro.adsuyi.ad.listener.ADSuyiAdapterListener;
import cn.zalretro.adsuyi.adapter.toutiao.c.SdkInitManager;

/**
 * No ad platform is available in this build: a request must end in one failure report, and a
 * failed CSJ start must fail later requests at once instead of starting again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLoadFailureTest {

    /**
     * Failures are stored as "failed <code> <message>", so a test can match the code by its
     * prefix.
     */
    static class Recorder implements ADSuyiAdapterListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(List<?> adInfos) {
            calls.add("success");
        }

        @Override
        public void onFailed(int code, String message) {
            calls.add("failed " + code + " " + message);
        }

        @Override
        public void onEvent(String event, int code, String message) {
            calls.add(event);
        }
    }

    @Before
    public void resetInitManager() {
        // getInstance then builds a new manager, so each test begins before any CSJ start attempt.
        SdkInitManager.instance = null;
    }

    @Test
    public void gdtRewardVideoReportsNoAdOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        cn.zalretro.adsuyi.adapter.gdt.RewardVodAdLoader loader = new cn.zalretro.adsuyi.adapter.gdt.RewardVodAdLoader();
        loader.loadAd(activity, "pos", new ADExtraData(), recorder);
        // Runs callbacks posted to the main looper, so a late second report would also be counted.
        ShadowLooper.idleMainLooper();

        assertEquals(1, recorder.calls.size());
        // The recorded text is passed as the assertion message, so a mismatch shows what was
        // reported.
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).startsWith("failed 5004"));
        // After the failure the loader reports itself expired.
        assertTrue(loader.hasExpired());
    }

    @Test
    public void failedCsjStartFailsLaterRequestsWithoutRetry() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder first = new Recorder();
        Recorder second = new Recorder();

        new cn.zalretro.adsuyi.adapter.toutiao.BannerAdLoader().loadAd(activity, "pos", new ADExtraData(), first);
        // A second CSJ request made after the first one's start has failed.
        new cn.zalretro.adsuyi.adapter.toutiao.RewardVodAdLoader().loadAd(activity, "pos", new ADExtraData(), second);

        assertEquals(1, first.calls.size());
        assertTrue(first.calls.get(0), first.calls.get(0).startsWith("failed 20001"));
        assertEquals(2, SdkInitManager.getInstance().state);
        // One failure, code -1, and no second start attempt with its 20001 error.
        assertEquals("[failed -1 初始化异常]", second.calls.toString());
    }
}
