/*
 * Opens screens, cards and dialogs from a plain BaseActivity host the way the app does, and checks
 * their views are on screen and carry text. Setup agrees to the privacy policy first, as the app
 * does, and starts the host. open takes the intent the app last recorded as started, checks its
 * class and builds that activity from it. assertShows and assertShowsText need a shown view with a
 * non-empty visible area, while rowsWithText counts shown setting rows and checks that each has
 * text. Several tests then click through a card or dialog and read the state that follows.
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
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.FloatSelectConfirmActivity;
import com.pl.getaway.component.Activity.antiuninstall.OtherAntiUninstallSettingActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.settingfloat.FloatIntroduceCard;
import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity;
import com.pl.getaway.component.Activity.statistics.SettingDailyReportActivity;
import com.pl.getaway.component.Activity.target.TargetActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TargetPicker;
import com.pl.getaway.muyu.MuYuActivity;
import com.pl.getaway.view.SwitchTextView;

import app.shared.ConfirmDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Cards and dialogs, opened the way the app opens them, show their views with words. */
@RunWith(RobolectricTestRunner.class)
public class CardsShowTest {

    /**
     * The host every test starts screens from; it is built again before each test.
     */
    public BaseActivity host;

    @Before
    public void agreeToThePolicy() {
        GetAwayApplication.getInstance().onPolicyConfirmed();
        GetAwayApplication.getInstance().initLifecycleHandler();
        // The looper is idled so work posted while the app starts runs before the host is built.
        shadowOf(Looper.getMainLooper()).idle();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    public <T extends Activity> T open(Class<T> cls) {
        // Robolectric records each started activity; getNextStartedActivity takes the oldest one
        // off that queue, so each call uses up one start.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(cls + " not started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The activity is built from the recorded intent, so it gets the extras the app put in.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static void assertShows(View view) {
        Rect onScreen = new Rect();
        // isShown alone passes for a view with no size; the visible rect must also have height for
        // the view to count as on screen.
        assertTrue(view + " not shown", view.isShown() && view.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
    }

    public static void assertShowsText(TextView view) {
        assertShows(view);
        assertTrue(view + " has no text", view.getText().length() > 0);
    }

    /** Each row shown has its words; returns how many rows are shown. */
    public static int rowsWithText(View view) {
        // A shown setting row is checked and counted as one without searching inside it; any other
        // view adds up the rows among its children.
        if (view instanceof SwitchTextView && view.isShown()) {
            assertTrue(view.getId() + " has no text", ((SwitchTextView) view).getText().length() > 0);
            assertShows(view);
            return 1;
        }
        int rows = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rows += rowsWithText(((ViewGroup) view).getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void woodenFishShowsItsImage() {
        MuYuActivity.start(host);
        MuYuActivity activity = open(MuYuActivity.class);
        assertShows(activity.findViewById(R.id.muyu_image));
        assertShowsText(activity.findViewById(R.id.muyu_count));
    }

    @Test
    public void targetCardOffersTheThreeModes() {
        host.startActivity(new Intent(host, TargetActivity.class));
        TargetActivity activity = open(TargetActivity.class);
        RadioGroup mode = activity.findViewById(R.id.mode);
        // The screen starts in random mode.
        assertEquals(R.id.random, mode.getCheckedRadioButtonId());
        for (int id : new int[]{R.id.random, R.id.loop, R.id.single}) {
            assertShowsText(mode.findViewById(id));
        }
        mode.findViewById(R.id.loop).performClick();
        // After a click on loop, the picker stores mode 2.
        assertEquals(2, TargetPicker.getTargetMode());
    }

    @Test
    public void floatIntroCardShowsItsHintAndButtons() {
        host.startActivity(new Intent(host, SettingFloatViewActivity.class));
        SettingFloatViewActivity activity = open(SettingFloatViewActivity.class);
        FloatIntroduceCard card = activity.findViewById(R.id.float_intro);
        assertShowsText(card.findViewById(R.id.tips_hint));
        assertShowsText(card.findViewById(R.id.tips_hint_close));
        // Clicking the hint hides it and brings up the title and confirm button checked next.
        card.hintLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.hintLayout.isShown());
        assertShowsText(card.findViewById(R.id.tips_title));
        TextView confirm = card.findViewById(R.id.confirm);
        assertShowsText(confirm);
        // The confirm button steps the card forward: the first click shows the preview, and the
        // second turns the button into a close button and shows query_more.
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShowsText(card.findViewById(R.id.show_pre));
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭", confirm.getText().toString());
        assertShowsText(card.findViewById(R.id.query_more));
    }

    @Test
    public void settingRowsShowTheirWords() {
        host.startActivity(new Intent(host, SettingDailyReportActivity.class));
        SettingDailyReportActivity daily = open(SettingDailyReportActivity.class);
        // The daily report screen shows exactly four rows, each with text; the two time labels are
        // separate text views, checked after.
        assertEquals(4, rowsWithText(daily.findViewById(android.R.id.content)));
        assertShowsText(daily.findViewById(R.id.current_dayly_report_start_time));
        assertShowsText(daily.findViewById(R.id.current_dayly_report_notice_time));

        OtherAntiUninstallSettingActivity.launch(host, false);
        OtherAntiUninstallSettingActivity other = open(OtherAntiUninstallSettingActivity.class);
        // The other anti-uninstall screen is only required to show at least four rows.
        assertTrue(rowsWithText(other.findViewById(android.R.id.content)) >= 4);
    }

    @Test
    public void floatListBoardOpensTheAppsOptions() {
        List<Intent> sent = new ArrayList<>();
        // One receiver listens for both actions the dialog sends and keeps them in arrival order.
        IntentFilter filter = new IntentFilter("fastfloat_show_advance_list_app_wraper_save");
        filter.addAction("fastfloat_show_advance_list_dismiss");
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, filter);
        // A bare wrap holding only a package name is enough for both dialogs to open.
        ApplicationInfoWrap wrap = new ApplicationInfoWrap();
        wrap.appInfo = new ApplicationInfo();
        wrap.appInfo.packageName = "com.example.app";

        // The dialog is shown through FloatSelectConfirmActivity, so that activity is opened
        // before the latest dialog is read.
        ConfirmDialog.showAdvanceWhiteList(host, wrap, false, false);
        Activity activity = open(FloatSelectConfirmActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The white-list box starts checked.
        assertTrue(((CheckBox) dialog.findViewById(R.id.white_list_cb)).isChecked());
        dialog.findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        // Local broadcasts are delivered through the main looper, so it is idled before the list
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The save broadcast comes first, carrying the wrap with white list on and the package
        // copied into its advanced setting; the dismiss broadcast follows, and the activity
        // closes.
        assertEquals("fastfloat_show_advance_list_app_wraper_save", sent.get(0).getAction());
        ApplicationInfoWrap saved = sent.get(0).getParcelableExtra("float_show_advance_list_app_wraper");
        assertTrue(saved.advancedSetting.whiteList);
        assertEquals("com.example.app", saved.advancedSetting.packageName);
        assertEquals("fastfloat_show_advance_list_dismiss", sent.get(1).getAction());
        assertTrue(activity.isFinishing());

        // The same wrap opens the monitor list dialog through the same activity, which is checked
        // by its title.
        ConfirmDialog.showAdvanceMonitorList(host, wrap);
        open(FloatSelectConfirmActivity.class);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.advance_black_title);
        assertEquals("APP监督", title.getText().toString());
    }
}
