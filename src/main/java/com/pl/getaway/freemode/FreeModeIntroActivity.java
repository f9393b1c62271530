/*
 * Shows a scrolling explanation of free mode under a toolbar and, when the caller asks for it and
 * the mode is not already on, a button that turns the mode on through enterFreeMode and then
 * closes the screen. launch passes the caller's wish as an intent extra, and onCreate combines it
 * with the stored free-mode flag, so the button never appears while that flag is already set.
 * enterFreeMode can also be called without this screen: it writes the flag, marks the guide task
 * done, logs an analytics event and posts a mode-change event for listeners.
 */
package com.pl.getaway.freemode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SimpleModeChangeEvent;
import app.shared.ToastUtil2;
import de.greenrobot.event.EventBus;

/**
 * Explains free mode (自由探索模式). Opened from the entrance it also offers to enter it; the way out
 * is the FreeModeControlView shown while the mode is on.
 */
public class FreeModeIntroActivity extends BaseActivity {

    /**
     * Intent extra key for the boolean that asks for the enter button; when the extra is missing,
     * onCreate reads false.
     */
    public static final String EXTRA_SHOW_ENTER = "free_mode_show_enter";

    public static final String INTRO = "在自由探索模式中，你可以无负担地尝试各项功能：\n\n"
            + "● 暂停屏保不消耗积分\n"
            + "● 任务和设置照常生效，可以随时调整\n"
            + "● 屏幕上会显示自由探索的悬浮按钮，点击即可退出，并一键恢复设置\n\n"
            + "如果你担心自己通过这个模式降低监控强度，可以在【功能配置】中关闭它的入口。";

    /**
     * Decided once in onCreate; true only when the extra asked for the button and free mode was
     * off at that moment.
     */
    public boolean showEnter;

    public static void launch(Context context, boolean showEnter) {
        Intent intent = new Intent(context, FreeModeIntroActivity.class);
        intent.putExtra(EXTRA_SHOW_ENTER, showEnter);
        // Starting an activity from a service or the application context needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Turns free mode on; refused during a punishment, which it would make free to pause.
     *
     * @return true when the mode is on now
     */
    public static boolean enterFreeMode() {
        // Checked first, so a refusal leaves the preference, the guide task, analytics and
        // listeners untouched; the toast tells the user why nothing happened.
        if (PunishState.isPunishing()) {
            ToastUtil2.show(R.string.detail_set_set_in_punish);
            return false;
        }
        // The flag is written before the event is posted, so a subscriber that reads the
        // preference on the event already sees free mode on.
        PreferenceHelper.putBoolean("main_tag_is_in_free_mode", true);
        GuideTaskRegistry.onTaskCompleted("learn_to_use_free_mode");
        Analytics.onEvent("value_free_mode_config", "enter");
        EventBus.getDefault().post(new SimpleModeChangeEvent());
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showEnter = getIntent().getBooleanExtra(EXTRA_SHOW_ENTER, false)
                && !PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);

        // 16dp converted to pixels; for example a density of 2.5 gives 40 px, used for the text
        // padding and the button margins.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(this);
        TextView intro = new TextView(this);
        intro.setText(INTRO);
        intro.setTextSize(16);
        intro.setPadding(padding, padding, padding, padding);
        scroll.addView(intro);
        // Height 0 with weight 1 gives the scroll view all the space left after the toolbar and
        // the optional button, so the button stays at the bottom while long text scrolls.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (showEnter) {
            Button enter = new Button(this);
            enter.setText("进入" + getString(R.string.free_mode_name));
            enter.setGravity(Gravity.CENTER);
            enter.setOnClickListener(v -> {
                // The screen stays open when entering is refused, so the punishment toast shows
                // over it.
                if (enterFreeMode()) {
                    finish();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            root.addView(enter, params);
        }
        // The toolbar has to be part of the content view before setSupportActionBar; the up arrow
        // and the title are then set through the action bar.
        setContentView(root);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.free_mode_name));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes this
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
