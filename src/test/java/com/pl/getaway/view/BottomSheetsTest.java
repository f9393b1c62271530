/*
 * The @Before step confirms the policy, initialises the lifecycle handler and drains the main
 * looper before building a BaseActivity host, so every test opens its sheet from a set-up
 * activity. Each test triggers a sheet through the app's own entry point and idles the main looper
 * so posted work runs. It then hands the latest dialog to assertShown, which checks that the
 * dialog is showing, that the expected content view is visible, and the BottomSheetBehavior state.
 */
package com.pl.getaway.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.PreviewVerticalPunishActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.pomodoro.PomodoroSimpleModeFastStartCard;
import com.pl.getaway.component.fragment.punishview.PreviewPunishSettingBaseCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.appmonitor.SelectAppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Bottom sheets opened the way the app opens them: each shows its content, and the sheets that
 * expand themselves through their BottomSheetBehavior are in that state once shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomSheetsTest {

    public BaseActivity host;

    @Before
    public void agreeToThePolicy() {
        GetAwayApplication.getInstance().onPolicyConfirmed();
        GetAwayApplication.getInstance().initLifecycleHandler();
        // Idling here runs whatever the two calls above posted, before the host activity is
        // created.
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /** The multi-select app picker waits for the app list, then opens fully expanded over it. */
    @Test
    public void appPickerOpensExpanded() {
        SelectAppHelper helper = new SelectAppHelper(host, null);
        helper.showMultiDialog(host, null, null, app -> null, false, apps -> {
        });
        // The picker shows its dialog only after loading the app list, so the loop keeps draining
        // the main looper until dialogShowing turns true or ten seconds of uptime pass; the extra
        // idle afterwards lets the show itself finish.
        long until = SystemClock.uptimeMillis() + 10000;
        while (!helper.dialogShowing && SystemClock.uptimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(ShadowDialog.getLatestDialog(), R.id.all_app_list, BottomSheetBehavior.STATE_EXPANDED);
    }

    /** The picture setting of the screen-saver preview offers the picture sources, expanded. */
    @Test
    public void previewPictureSourcesOpenExpanded() {
        // The system runs the app's service, which the preview binds.
        Application app = RuntimeEnvironment.getApplication();
        Intent service = new Intent(app, GetAwayService.class);
        // Creating the service directly and registering its binder means a bindService call for
        // GetAwayService from the preview receives this binder.
        IBinder binder = Robolectric.buildService(GetAwayService.class, service).create().get().onBind(service);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GetAwayService.class), binder);
        PreviewPunishSettingBaseCard.openPreview(host);
        // openPreview only records the start request and Robolectric does not launch it, so the
        // recorded intent is used below to build the preview activity by hand.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PreviewVerticalPunishActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = Robolectric.buildActivity(PreviewVerticalPunishActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.findViewById(R.id.image_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(ShadowDialog.getLatestDialog(), R.id.choose_pic, BottomSheetBehavior.STATE_EXPANDED);
    }

    /** The simple mode's fast pomodoro start opens half expanded. */
    @Test
    public void fastStartOpensHalfExpanded() {
        PomodoroSimpleModeFastStartCard.showFastStartSheet(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(ShadowDialog.getLatestDialog(), R.id.pomo_fast_start, BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    /**
     * Fails when no dialog is showing or when the content id is missing or hidden. The state is
     * read from the design_bottom_sheet frame, the view the Material bottom sheet dialog attaches
     * its behavior to.
     */
    private static void assertShown(Dialog dialog, int id, int state) {
        assertTrue("no sheet shown", dialog != null && dialog.isShowing());
        View content = dialog.findViewById(id);
        assertTrue("the sheet does not show its content", content != null && content.isShown());
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        assertEquals(state, BottomSheetBehavior.from(sheet).getState());
    }
}
