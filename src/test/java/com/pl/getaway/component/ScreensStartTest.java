/*
 * Starts app screens the way their callers start them and checks that each one stays open and
 * shows its main view or its dialog. Every case goes through open(), which first empties
 * Robolectric's queues of started activities and services, then runs the entry, takes the one
 * Intent it started, checks that the Intent resolves to the expected class, and builds the
 * activity from it. The table-driven test collects failures across all rows and reports them
 * together. The remaining tests follow one flow each: a confirm dialog's dismiss broadcast, a
 * sleep notice's PendingIntent, the VPN and wallpaper hand-offs, and a WeChat pay reply.
 */
package com.pl.getaway.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeActivity;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.FloatSelectConfirmActivity;
import com.pl.getaway.component.Activity.SleepManuallyStartActivity;
import com.pl.getaway.component.Activity.SystemSettingGuideActivity;
import com.pl.getaway.component.Activity.antiuninstall.OtherAntiUninstallSettingActivity;
import com.pl.getaway.component.Activity.clockin.ClockInActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.motto.MottoActivity;
import com.pl.getaway.component.Activity.notify.SettingNotifyActivity;
import com.pl.getaway.component.Activity.points.NoticeClockInSatisfiedActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListGroupActivity;
import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity;
import com.pl.getaway.component.Activity.share.SelectToShareActivity;
import com.pl.getaway.component.Activity.share.ShareStepsActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobActivity;
import com.pl.getaway.component.Activity.statistics.SettingDailyReportActivity;
import com.pl.getaway.component.Activity.statistics.range.DailyUsageRangeActivity;
import com.pl.getaway.component.Activity.statistics.range.JoinRoomActivity;
import com.pl.getaway.component.Activity.support.FreeMemberHistoryActivity;
import com.pl.getaway.component.Activity.support.PresentsMember2Activity;
import com.pl.getaway.component.Activity.support.PresentsMember3Activity;
import com.pl.getaway.component.Activity.support.PresentsMemberActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.target.TargetActivity;
import com.pl.getaway.component.Activity.user.deal.DealMakeActivity;
import com.pl.getaway.component.Activity.vip.coupon.CouponIntroActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.sleeping.SleepAddActivity;
import com.pl.getaway.component.paper.GetawayPaperService;
import com.pl.getaway.component.paper.PreviewPaperActivity;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseListPlayActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.getaway.wxapi.WXPayEntryActivity;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.muyu.MuYuActivity;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.vpn.ForbiddenConnectService;
import com.pl.getaway.vpn.LocalVPNActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import app.shared.ConfirmDialog;
import app.shared.PurchaseFlowListener;
import app.shared.SleepSituationManager;
import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts each screen the way the app starts it (its own start method, or the Intent its caller
 * builds) and checks that it stays open and shows its content, or its dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    public BaseActivity host;

    /**
     * The way the app opens a screen. start may throw checked exceptions, such as sending a
     * PendingIntent.
     */
    interface Entry {
        void start(BaseActivity host) throws Exception;
    }

    /**
     * Covers screens that the app opens with an explicit Intent that has no extras.
     */
    public static void plain(BaseActivity host, Class<?> cls) {
        host.startActivity(new Intent(host, cls));
    }

    /** Screens with their own content, the view each must show (0: its content), and how the app opens each. */
    final Object[][] screens = {
            {TargetActivity.class, 0, (Entry) host -> plain(host, TargetActivity.class)},
            {MottoActivity.class, 0, (Entry) host -> plain(host, MottoActivity.class)},
            {MuYuActivity.class, R.id.mu_yu_view, (Entry) MuYuActivity::start},
            {ClockInActivity.class, R.id.clock_in_start, (Entry) host -> ClockInActivity.startClockIn(host, 2)},
            {CommonProblemActivity.class, 0, (Entry) host -> CommonProblemActivity.startWithQuery(host, new String[]{"悬浮窗"})},
            {SleepAddActivity.class, 0, (Entry) host -> SleepAddActivity.start(host, -1, 11012, false)},
            {DealMakeActivity.class, R.id.break_deal_now, (Entry) host -> host.startActivity(DealMakeActivity.createDealIntent(host, null, false))},
            {SettingFloatViewActivity.class, R.id.show_float_view, (Entry) host -> plain(host, SettingFloatViewActivity.class)},
            {SystemSettingGuideActivity.class, 0, (Entry) host -> SystemSettingGuideActivity.start(RuntimeEnvironment.getApplication(), "悬浮窗", "1、找到悬浮窗权限")},
            {SettingNotifyActivity.class, 0, (Entry) host -> plain(host, SettingNotifyActivity.class)},
            {SettingDailyReportActivity.class, 0, (Entry) host -> plain(host, SettingDailyReportActivity.class)},
            {CheckJobActivity.class, R.id.job_list, (Entry) host -> CheckJobActivity.start(host, CalendarDay.today())},
            {JoinRoomActivity.class, 0, (Entry) host -> JoinRoomActivity.start(host, "")},
            {DailyUsageRangeActivity.class, 0, (Entry) host -> DailyUsageRangeActivity.start(host, "room1")},
            {SelfDisciplineChallengeActivity.class, R.id.content_container, (Entry) SelfDisciplineChallengeActivity::start},
            {SupportAuthorActivity.class, 0, (Entry) host -> SupportAuthorActivity.launch(host, true)},
            {PresentsMemberActivity.class, R.id.goto_get, (Entry) host -> plain(presentsRun(host), PresentsMemberActivity.class)},
            {PresentsMember2Activity.class, R.id.goto_get, (Entry) host -> plain(presentsRun(host), PresentsMember2Activity.class)},
            {PresentsMember3Activity.class, R.id.goto_get, (Entry) host -> plain(presentsRun(host), PresentsMember3Activity.class)},
            {FreeMemberHistoryActivity.class, R.id.history_list, (Entry) host -> plain(host, FreeMemberHistoryActivity.class)},
            {SelectToShareActivity.class, R.id.select_list, (Entry) host -> plain(host, SelectToShareActivity.class)},
            {ShareStepsActivity.class, R.id.goto_select_share, (Entry) host -> plain(host, ShareStepsActivity.class)},
            {PunishWhiteListGroupActivity.class, 0, (Entry) host -> BaseListGroupActivity.startEditMode(host, PunishWhiteListGroupActivity.class)},
            {OtherAntiUninstallSettingActivity.class, 0, (Entry) host -> OtherAntiUninstallSettingActivity.launch(host, false)},
            {CouponIntroActivity.class, 0, (Entry) host -> plain(host, CouponIntroActivity.class)},
            {WhiteNoiseListPlayActivity.class, R.id.card_list, (Entry) host -> plain(host, WhiteNoiseListPlayActivity.class)},
    };

    /**
     * The first present config's end time as it was before presentsRun changed it. It stays 0 when
     * no presents screen was opened.
     */
    public long presentsUntil;

    /** The cloud config announces running presents, which the member card checks before it opens them. */
    public BaseActivity presentsRun(BaseActivity host) {
        // Moves the end of all three present configs seven days (7 × 86,400,000 ms) past the
        // server time, so they count as running when the screen opens.
        CloudConfig config = CloudConfig.get();
        // Saved so that presentsEnd can restore it after the test. Only the first config's value
        // is kept.
        presentsUntil = config.presentConfig.activityLastMillis;
        long until = TimeSyncHandler.getCurrentServerMillis() + 7 * 86400000L;
        config.presentConfig.activityLastMillis = until;
        config.presentConfig2.activityLastMillis = until;
        config.presentConfig3.activityLastMillis = until;
        // Returns the host unchanged, so the call can sit inline inside an entry.
        return host;
    }

    @After
    public void presentsEnd() {
        // Runs only if presentsRun saved a non-zero end. The saved value is then written back into
        // all three configs.
        if (presentsUntil != 0) {
            CloudConfig config = CloudConfig.get();
            config.presentConfig.activityLastMillis = presentsUntil;
            config.presentConfig2.activityLastMillis = presentsUntil;
            config.presentConfig3.activityLastMillis = presentsUntil;
        }
    }

    /** Screens that are a dialog over whatever is shown. */
    final Object[][] dialogs = {
            {NoticeClockInSatisfiedActivity.class, (Entry) host -> NoticeClockInSatisfiedActivity.launchSignInPointsNotice(RuntimeEnvironment.getApplication(), 5)},
    };

    @Before
    public void agreeToThePolicy() {
        // As the splash does once the user agrees: the app's setup runs.
        GetAwayApplication.getInstance().onPolicyConfirmed();
        // The lifecycle handler is set up after the policy set-up, following the splash.
        GetAwayApplication.getInstance().initLifecycleHandler();
        // Runs whatever the set-up posted to the main looper before any screen is built.
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void eachScreenOpensAndShowsItsContent() throws Exception {
        List<String> failures = new ArrayList<>();
        // Each row runs in its own try block, and any Throwable, including an assertion error, is
        // recorded so the remaining rows still run. The test then fails once with every failure
        // listed.
        for (Object[] row : screens) {
            try {
                ActivityController<?> c = open((Class<?>) row[0], (Entry) row[2]);
                // A screen that finishes itself during setup, for example because its extras are
                // rejected, fails here.
                assertFalse(row[0] + " finished", c.get().isFinishing());
                ViewGroup content = c.get().findViewById(android.R.id.content);
                // The unboxed Integer chooses the view. With 0, the first child of the content
                // frame stands for the screen's own layout.
                View main = (Integer) row[1] == 0 ? content.getChildAt(0) : c.get().findViewById((Integer) row[1]);
                Rect onScreen = new Rect();
                // getGlobalVisibleRect returns false when the view is clipped away entirely, and
                // the height check rejects a view that is laid out empty.
                assertTrue(row[0] + " shows nothing", main != null && main.isShown()
                        && main.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
                // Tears the screen down before the next row, so its later work does not mix with
                // the next screen's.
                c.pause().stop().destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(row[0] + ": " + t);
            }
        }
        for (Object[] row : dialogs) {
            try {
                ActivityController<?> c = open((Class<?>) row[0], (Entry) row[1]);
                assertFalse(row[0] + " finished", c.get().isFinishing());
                // The latest dialog Robolectric has seen. It must still be showing.
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(row[0] + " shows no dialog", dialog != null && dialog.isShowing());
                c.pause().stop().destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                failures.add(row[0] + ": " + t);
            }
        }
        assertTrue(failures.toString(), failures.isEmpty());
    }

    /** The confirm dialog over other apps shows, and tells its caller when it closes, however it is closed. */
    @Test
    public void confirmDialogTellsItsCallerWhenItCloses() throws Exception {
        List<String> actions = new ArrayList<>();
        // A local broadcast receiver records each action that arrives for the dismiss action.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, new IntentFilter("fastfloat_show_advance_list_dismiss"));
        // Opens the confirm screen with separate actions for confirming and cancelling. The test
        // closes the dialog by dismissing it, which is neither.
        ActivityController<?> c = open(FloatSelectConfirmActivity.class, host -> ConfirmDialog.startDialog(host,
                "确认", "确认现在退出吗？", "确认退出", "取消", "", "fastaction_ok", "fastaction_cancel", "", null, true));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // Local broadcasts are delivered through a main-looper handler, so the receiver sees
        // nothing until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one dismiss broadcast must arrive, and neither the confirm action nor the cancel
        // action is received.
        assertEquals(Arrays.asList("fastfloat_show_advance_list_dismiss"), actions);
        assertTrue(c.get().isFinishing());
    }

    /** Opened from the notice that a sleep starts soon: a dialog offers to start it now. */
    @Test
    public void sleepNoticeOpensTheEarlyStartDialog() throws Exception {
        Notices notices = new Notices();
        // Registered only while the notice is built, to capture the notification event posted on
        // the default EventBus.
        EventBus.getDefault().register(notices);
        // A sleep from 13:00 to 14:00 on the first seven WeekDay values.
        SleepSituationHandler sleep = SleepSituationManager.getInstance().buildHandler("午睡", false, false, false,
                new ArrayList<>(Arrays.asList(WeekDay.values()).subList(0, 7)), "13:00", "14:00");
        SleepManuallyStartActivity.sendSleepNotification(sleep);
        EventBus.getDefault().unregister(notices);
        assertNotNull("no notice posted", notices.last);

        // Sending the notice's content PendingIntent starts the screen, and open() then checks
        // that the screen is SleepManuallyStartActivity.
        ActivityController<?> c = open(SleepManuallyStartActivity.class, host -> notices.last.contentIntent.send());
        assertFalse(c.get().isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    /** Screens without content of their own hand on to the system and close. */
    @Test
    public void vpnAndWallpaperScreensHandOnAndClose() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen asks the system for VPN consent. That consent Intent is the next activity it
        // starts.
        ActivityController<?> vpn = open(LocalVPNActivity.class, host -> LocalVPNActivity.start(app));
        // The system asks the user to let the app set up a VPN; the user agrees.
        Intent consent = shadowOf(app).getNextStartedActivity();
        // Returns RESULT_OK for that request through the activity's result callback, as if the
        // user had agreed.
        shadowOf(vpn.get()).receiveResult(consent, Activity.RESULT_OK, null);
        assertTrue(vpn.get().isFinishing());
        // After consent, the screen must start the connection-blocking service and finish.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ForbiddenConnectService.class.getName(), service.getComponent().getClassName());

        ActivityController<?> paper = open(PreviewPaperActivity.class,
                host -> host.startActivity(new Intent(host, PreviewPaperActivity.class)));
        // The wallpaper screen finishes at once after handing over to the system's live-wallpaper
        // preview.
        assertTrue(paper.get().isFinishing());
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
        ComponentName wallpaper = preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        // The preview Intent names the app's own wallpaper service as the live wallpaper to show.
        assertEquals(GetawayPaperService.class.getName(), wallpaper.getClassName());
    }

    /** WeChat's pay result, sent to the app's entry as the SDK sends it, reaches the waiting purchase. */
    @Test
    public void weChatPayResultReachesTheWaitingPurchase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Index 0 marks success and index 1 marks failure, so the test can check both that success
        // arrived and that failure did not.
        boolean[] result = new boolean[2];
        WePayManager.setPaymentListener(new PurchaseFlowListener() {
            @Override
            public void onSuccess() {
                result[0] = true;
            }

            @Override
            public void onFailure() {
                result[1] = true;
            }
        });
        WePayManager.getInstance().registerPayReceiver();
        // Clears the entry screen's static result flags, so a result left over from an earlier
        // test cannot pass this one.
        WXPayEntryActivity.resetResult();

        PayResp resp = new PayResp();
        // A successful pay response, written into a Bundle as the SDK does.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // The SDK sender starts the activity named in args, and the next line captures the Intent
        // it built.
        MMessageActV2.send(app, args);
        Intent reply = shadowOf(app).getNextStartedActivity();
        // WeChat adds its token to what the SDK's sender puts in.
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // The entry screen must resolve as WXPayEntryActivity, handle the reply, set its static
        // flags, notify the listener and finish.
        ActivityController<?> c = open(WXPayEntryActivity.class, host -> app.startActivity(reply));

        assertTrue(c.get().isFinishing());
        assertTrue(WXPayEntryActivity.payResultReceived && WXPayEntryActivity.paySuccess);
        assertTrue("the purchase got no success", result[0] && !result[1]);
        // The static flags are cleared again, so they do not leak into later tests.
        WXPayEntryActivity.resetResult();
    }

    /**
     * greenrobot EventBus calls onEvent methods by name and parameter type. last keeps only the
     * most recent notice.
     */
    public static class Notices {
        public Events.UpdateNotification last;

        public void onEvent(Events.UpdateNotification notification) {
            last = notification;
        }
    }

    /**
     * Waits for posted work once, after setup. Screens whose later work needs more time are
     * checked only in the state they reach here.
     */
    public ActivityController<?> open(Class<?> expected, Entry entry) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Empties both queues, with an empty loop body, so the next started activity and service
        // come from this entry alone. The VPN test relies on this when it reads the next started
        // service.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null) {
        }
        entry.start(host);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(expected + " not started", intent);
        // Resolving the Intent checks that the manifest routes it somewhere. An activity alias
        // reports its target in targetActivity, so either name is compared against the expected
        // class.
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(expected.getName(), info.targetActivity != null ? info.targetActivity : info.name);
        // Built from the started Intent so the screen receives the extras its caller put in.
        ActivityController<?> c = Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }
}
