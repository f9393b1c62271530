/*
 * Sets up a supervised-use task and a sleep plan on one page and saves both. onCreate finds the
 * views and gives each row a listener that shares this activity's one-element and plain arrays and
 * lists, so a value written by a listener is what gets saved. loadSaved fills them from the tasks
 * an earlier run saved, and refreshPunishViews redraws the punish rows after each change.
 * applySettings builds fresh handlers from the arrays and gives them the stored record of any
 * earlier task with the same name, so each run replaces that task rather than adding one. Static
 * helpers provide cycle text, card-title binding and the simple-mode switches.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WeekDay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.PrefUtil;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SleepSituationManager;
import app.shared.ToastUtil2;

/**
 * The quick-setting wizard: one page that sets up supervised phone use (a punish task) and a sleep
 * plan. The click listeners and callbacks beside this class edit the arrays below in place, and
 * the "effect now" button saves them as the two tasks named with FAST_SETTING_PREFIX, replacing
 * the ones an earlier run saved.
 */
public class FastSettingActivity extends BaseActivity {

    public static final String FAST_SETTING_PREFIX = "快速设置--";
    public static final String PUNISH_NAME = FAST_SETTING_PREFIX + "监督玩机";
    public static final String SLEEP_NAME = FAST_SETTING_PREFIX + "睡眠计划";

    /**
     * Punish mode: 0 no supervision, 1 a break after each stretch of continuous use, 2 a lasting
     * break once the total use passes the limit.
     */
    public final int[] punishMode = {1};
    /**
     * Start, end, break minutes, continuous-use minutes, total-use minutes.
     */
    public final String[] punishValues = {"08:00", "22:00", "5", "30", "120"};
    /**
     * Holiday, workday, computed by the end time.
     */
    public final boolean[] punishCycleFlags = {false, false, false};
    /**
     * Starts as the list WeekDay.getWeekDays returns; loadSaved replaces it only when a saved task
     * has its own list.
     */
    public final List<WeekDay> punishWeekDays = new ArrayList<>(Arrays.asList(WeekDay.getWeekDays()));

    /**
     * Bedtime first, wake time second; the range may cross midnight, as the defaults 23:00 to
     * 07:00 do.
     */
    public final String[] sleepValues = {"23:00", "07:00"};
    // Sleep plans are computed by the end time by default, as the day after decides bedtime.
    public final boolean[] sleepCycleFlags = {false, false, true};
    public final List<WeekDay> sleepWeekDays = new ArrayList<>(Arrays.asList(WeekDay.getWeekDays()));

    public TextView punishNameView;
    public TextView punishTimeView;
    public TextView punishPunishView;
    public TextView punishIntervalView;
    public TextView punishTotalIntervalView;
    public TextView punishWeekView;
    public CheckBox sleepCheck;
    public TextView sleepTimeView;
    public TextView sleepWeekView;

    /**
     * The order must match the punishMode values 0, 1 and 2, because chooseMode stores the chosen
     * index directly.
     */
    public static CharSequence[] getModeTitles(Context context) {
        return new CharSequence[]{"不使用监督玩机", "连续玩机后屏保休息", "累计玩机超时后持续屏保"};
    }

    /**
     * For example, workday true with fromEnd true gives 法定工作日（按结束时间）.
     */
    public static String getCyclePeriodText(boolean holiday, boolean workday, boolean fromEnd, List<WeekDay> weekDays) {
        return getCycleBaseText(holiday, workday, weekDays) + (fromEnd ? "（按结束时间）" : "");
    }

    /**
     * Sleep plans count by the end time unless told otherwise, so only the other case is named.
     */
    public static String getSleepCyclePeriodText(boolean holiday, boolean workday, boolean fromEnd, List<WeekDay> weekDays) {
        return getCycleBaseText(holiday, workday, weekDays) + (fromEnd ? "" : "（按开始时间）");
    }

    public static String getCycleBaseText(boolean holiday, boolean workday, List<WeekDay> weekDays) {
        // Holiday wins over workday and both win over the week days, so a set holiday flag hides
        // the chosen days from the text.
        if (holiday) {
            return "法定节假日";
        }
        if (workday) {
            return "法定工作日";
        }
        return WeekDay.getWeekdayDescribe(weekDays);
    }

    /**
     * Fills a card's title row: the first ImageView gets the tinted icon, the first TextView the
     * title and the second the description. A plain TextView gets the title with the icon on its
     * left.
     */
    public static void bindCardTitle(View titleView, String title, String desc, int iconRes, int color) {
        if (titleView == null) {
            return;
        }
        Drawable icon = ContextCompat.getDrawable(titleView.getContext(), iconRes);
        icon = DensityUtil.tint(icon, color);
        // Checked before ViewGroup: a TextView, including buttons and check boxes, gets the title
        // and the tinted drawable, and the description is dropped.
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
            DensityUtil.setTintedDrawable((TextView) titleView, icon);
            return;
        }
        if (!(titleView instanceof ViewGroup)) {
            return;
        }
        List<TextView> texts = new ArrayList<>();
        ImageView iconView = findViews((ViewGroup) titleView, texts);
        if (iconView != null) {
            iconView.setImageDrawable(icon);
        }
        // The size checks allow a row with one TextView or none; any TextViews past the second
        // stay as they were.
        if (texts.size() > 0) {
            texts.get(0).setText(title);
        }
        if (texts.size() > 1) {
            texts.get(1).setText(desc);
        }
    }

    /**
     * Collects the TextViews under the group in layout order and returns the first ImageView.
     */
    public static ImageView findViews(ViewGroup group, List<TextView> texts) {
        // Walks depth first in child order. For [ImageView, LinearLayout[TextView a, TextView b]]
        // it returns the ImageView and texts becomes [a, b]; an ImageView nested in an earlier
        // group wins over a later top-level one.
        ImageView image = null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // TextViews are tested first, so subclasses such as buttons are collected as text.
            if (child instanceof TextView) {
                texts.add((TextView) child);
            } else if (child instanceof ImageView) {
                if (image == null) {
                    image = (ImageView) child;
                }
            } else if (child instanceof ViewGroup) {
                ImageView inner = findViews((ViewGroup) child, texts);
                if (image == null) {
                    image = inner;
                }
            }
        }
        return image;
    }

    // Simple mode (新手模式) shows the short settings pages; DeviceCheck reads the same key.

    public static void enterSimpleMode() {
        // Writes the same use_simple_mode key that exitSimpleMode clears; nothing on this page
        // reads it.
        PrefUtil.putBoolean("use_simple_mode", true);
    }

    public static void exitSimpleMode() {
        PrefUtil.putBoolean("use_simple_mode", false);
    }

    /**
     * The guide was skipped by a user who knows the app: the full pages are shown.
     */
    public static void applyQuickSettings() {
        exitSimpleMode();
    }

    /**
     * A first start without setup: the app opens in simple mode with every function in the menus,
     * so it can be tried out before anything is supervised.
     */
    public static void applyFreeModeSettings() {
        enterSimpleMode();
        PrefUtil.putBoolean("show_menu_pomo", true);
        PrefUtil.putBoolean("show_menu_punish", true);
        PrefUtil.putBoolean("show_menu_sleep", true);
        PrefUtil.putBoolean("show_menu_usage", true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("快速设置");
        tintToolbar(this, toolbar);

        punishNameView = findViewById(R.id.fast_setting_punish_name);
        punishTimeView = findViewById(R.id.fast_setting_punish_title);
        punishPunishView = findViewById(R.id.fast_setting_punish_punish);
        punishIntervalView = findViewById(R.id.fast_setting_punish_interval);
        punishTotalIntervalView = findViewById(R.id.fast_setting_punish_total_interval);
        punishWeekView = findViewById(R.id.fast_setting_punish_week);
        sleepCheck = findViewById(R.id.fast_setting_sleep);
        sleepTimeView = findViewById(R.id.fast_setting_sleep_title);
        sleepWeekView = findViewById(R.id.fast_setting_sleep_week);

        // Every listener gets the field arrays and lists themselves, not copies, so what it writes
        // is what applySettings later saves.
        findViewById(R.id.fast_setting_punish_layout).setOnClickListener(this::chooseMode);
        punishTimeView.setOnClickListener(new TimeRangeClickListener(this, punishMode, punishValues, punishTimeView));
        // After a punish time edit, the callback redraws all punish rows from the arrays.
        Callback2<Integer> onPunishTime = mode -> refreshPunishViews();
        PunishTimeClickListener punishTimeListener = new PunishTimeClickListener(this, punishMode, punishValues, onPunishTime);
        punishPunishView.setOnClickListener(punishTimeListener);
        punishIntervalView.setOnClickListener(punishTimeListener);
        punishTotalIntervalView.setOnClickListener(punishTimeListener);
        punishWeekView.setOnClickListener(new CyclePeriodClickListener(this, punishMode, punishCycleFlags, punishWeekDays, punishWeekView));

        sleepTimeView.setOnClickListener(new SleepRangeClickListener(this, sleepCheck, sleepValues, sleepTimeView));
        sleepWeekView.setOnClickListener(new SleepCyclePeriodClickListener(this, sleepCheck, sleepCycleFlags, sleepWeekDays, sleepWeekView));

        findViewById(R.id.fast_setting_effect_now).setOnClickListener(v -> applySettings());

        // loadSaved must fill the arrays before the rows are drawn. The sleep rows are drawn here
        // because no refresh method covers them.
        loadSaved();
        refreshPunishViews();
        sleepTimeView.setText(sleepValues[0] + " - " + sleepValues[1]);
        sleepWeekView.setText(getSleepCyclePeriodText(sleepCycleFlags[0], sleepCycleFlags[1], sleepCycleFlags[2], sleepWeekDays));
    }

    /**
     * Starts from the tasks an earlier run saved, so the page shows what is in force.
     */
    public void loadSaved() {
        PunishSituationHandler punish = findPunishHandler();
        if (punish != null) {
            // A task not in use maps to 0 whatever its other settings; otherwise the total-time
            // flag picks 2 over 1.
            punishMode[0] = !punish.isIsusing() ? 0 : punish.isUseTotalPunishTime() ? 2 : 1;
            punishValues[0] = punish.getStart();
            punishValues[1] = punish.getEnd();
            punishValues[2] = punish.getPunish();
            punishValues[3] = punish.getInterval();
            // A task saved without a total keeps the default of 120 minutes.
            if (punish.getTotalInterval() != null) {
                punishValues[4] = punish.getTotalInterval();
            }
            copyCycle(punish, punishCycleFlags, punishWeekDays);
        }
        SleepSituationHandler sleep = findSleepHandler();
        // With no saved sleep plan the box starts checked, so a first run turns the sleep plan on
        // unless the user unchecks it.
        sleepCheck.setChecked(sleep == null || sleep.isIsusing());
        if (sleep != null) {
            sleepValues[0] = sleep.getStart();
            sleepValues[1] = sleep.getEnd();
            copyCycle(sleep, sleepCycleFlags, sleepWeekDays);
        }
    }

    public static void copyCycle(BaseSituationHandler handler, boolean[] flags, List<WeekDay> weekDays) {
        flags[0] = handler.isHoliday();
        flags[1] = handler.isWorkday();
        flags[2] = handler.isFromEnd();
        // A null week-day list keeps the defaults already in the list; a present list replaces
        // them entirely, even when it is empty.
        if (handler.getWeekDay() != null) {
            weekDays.clear();
            weekDays.addAll(handler.getWeekDay());
        }
    }

    /**
     * Matched by exact name and the first match is returned; null means no earlier run saved one
     * or the manager gave no list.
     */
    public static PunishSituationHandler findPunishHandler() {
        List<PunishSituationHandler> handlers = PunishSituationManager.getInstance().getAllHandlers();
        if (handlers != null) {
            for (PunishSituationHandler handler : handlers) {
                if (PUNISH_NAME.equals(handler.getName())) {
                    return handler;
                }
            }
        }
        return null;
    }

    public static SleepSituationHandler findSleepHandler() {
        List<SleepSituationHandler> handlers = SleepSituationManager.getInstance().getAllHandlers();
        if (handlers != null) {
            for (SleepSituationHandler handler : handlers) {
                if (SLEEP_NAME.equals(handler.getName())) {
                    return handler;
                }
            }
        }
        return null;
    }

    public void chooseMode(View v) {
        // The dialog edits a copy, so cancelling leaves punishMode unchanged; only the positive
        // button commits the choice and redraws.
        final int[] checked = {punishMode[0]};
        DialogUtil.showSingleChoiceDialog(this, new DialogUtil.SingleChoiceCallback() {
            @Override
            public String getTitle() {
                return "监督玩机方式";
            }

            @Override
            public CharSequence[] getItems() {
                return getModeTitles(FastSettingActivity.this);
            }

            @Override
            public int getSelectedIndex() {
                return checked[0];
            }

            @Override
            public void onItemChecked(int index, boolean isChecked) {
                // Only check events move the choice; an uncheck keeps the last index.
                if (isChecked) {
                    checked[0] = index;
                }
            }

            @Override
            public boolean validateSelection(int index) {
                return true;
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                punishMode[0] = checked[0];
                refreshPunishViews();
            }
        });
    }

    public void refreshPunishViews() {
        int mode = punishMode[0];
        punishNameView.setText(getModeTitles(this)[mode]);
        punishTimeView.setText(punishValues[0] + " - " + punishValues[1]);
        punishPunishView.setText("屏保" + punishValues[2] + "分钟");
        punishIntervalView.setText("连续玩机" + punishValues[3] + "分钟");
        punishTotalIntervalView.setText("累计玩机" + punishValues[4] + "分钟");
        // Mode 1 shows the break and continuous-use rows, mode 2 only the total-use row and mode 0
        // none of them. Every text is still written, so switching modes shows current values.
        punishPunishView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        punishIntervalView.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        punishTotalIntervalView.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        punishWeekView.setText(getCyclePeriodText(punishCycleFlags[0], punishCycleFlags[1], punishCycleFlags[2], punishWeekDays));
    }

    /**
     * Saves both tasks. Nothing is changed while a punishment is running, as on every settings
     * page.
     */
    public void applySettings() {
        if (PunishState.isInPunish()) {
            ToastUtil2.show(R.string.detail_set_set_in_punish);
            return;
        }
        // The week days are copied into a new list, so later edits on this page do not change the
        // saved task. Every mode saves all values, the total included.
        PunishSituationHandler punish = new PunishSituationHandler(PUNISH_NAME, punishCycleFlags[0], punishCycleFlags[1], punishCycleFlags[2],
                new ArrayList<>(punishWeekDays), punishValues[0], punishValues[1], punishValues[3], punishValues[2]);
        punish.setUseTotalPunishTime(punishMode[0] == 2);
        punish.setTotalInterval(punishValues[4]);
        // Mode 0 still saves the task, only switched off, so its values come back on the next
        // visit.
        punish.setIsUsing(punishMode[0] != 0);
        PunishSituationManager manager = PunishSituationManager.getInstance();
        PunishSituationHandler oldPunish = findPunishHandler();
        // A first save inserts the new handler. Later saves give it the old handler's saver, so
        // updateHandler writes over the stored task of the same name instead of adding a second
        // one.
        if (oldPunish == null) {
            manager.insertHandler(punish);
        } else {
            punish.setHandlerSaver(oldPunish.getHandlerSaver());
        }
        manager.updateHandler(punish);

        SleepSituationHandler sleep = SleepSituationManager.getInstance().createHandler(SLEEP_NAME, sleepCycleFlags[0], sleepCycleFlags[1], sleepCycleFlags[2],
                new ArrayList<>(sleepWeekDays), sleepValues[0], sleepValues[1]);
        // The check box only turns the plan on or off; its times and days are saved either way.
        sleep.setIsUsing(sleepCheck.isChecked());
        SleepSituationHandler oldSleep = findSleepHandler();
        if (oldSleep == null) {
            SleepSituationManager.getInstance().insertHandler(sleep);
        } else {
            sleep.setHandlerSaver(oldSleep.getHandlerSaver());
        }
        SleepSituationManager.getInstance().updateHandler(sleep);

        // Set only after both tasks are saved.
        PrefUtil.putBoolean("fast_setting_done", true);
        Analytics.onEvent("value_fast_setting_mode", "" + punishMode[0]);
        ToastUtil2.show("设置已生效");
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up finishes without saving, so edits made since the last applySettings are lost.
        finish();
        return true;
    }
}
