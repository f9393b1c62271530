package com.pl.getaway.component.Activity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.CyclePeriodSelector;
import com.pl.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import com.pl.getaway.util.AppListHelper;
import app.shared.DeviceCheck;
import app.shared.PunishState;
import app.shared.ToastUtil2;

/**
 * Base of the pages that add or edit one task (pomodoro, punish, sleep, app monitor). It reads which
 * task to edit from the intent, hosts the subclass's normal and advanced setting views, runs the
 * shared time range (four wheels in the normal setting view) and the cycle period, and saves
 * through onConfirm once checkBeforeSave passes.
 * <p>
 * Order in onCreate: initViews, inflateViews, the shared views, initData, then
 * refreshDistanceText.
 */
public abstract class BaseAddISituationHandlerActivity<T extends SituationItem> extends BaseActivity {

    public static final String EXTRA_POSITION = "com.pl.getaway.situation.punish.position";
    public static final String EXTRA_SAVE_IN_NEW = "save_in_new_situation_flag";
    public static final int MENU_LEARN_GUIDE = Menu.FIRST;

    /**
     * Index of the task in its manager, or -1 for a new task.
     */
    public int situationIndex = -1;
    /**
     * The edits are saved as a new task, leaving the loaded one as it is.
     */
    public boolean saveInNewSituation;
    /**
     * A task is being written new (or as a copy), as PomodoroAddActivity's isEdit names it; false
     * when a saved task is changed in place, where the strength rule applies.
     */
    public boolean editMode;

    /**
     * The task as loaded by initData; originalHandler keeps it for comparing with the edits.
     */
    public T situation;
    public T originalHandler;

    public Context context;
    public View rootView;
    public View normalSettingView;
    public View advanceSettingView;
    public TextView extraTextView;
    public TextView cyclePeriodView;

    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public WheelView startHourWheel;
    public WheelView startMinuteWheel;
    public WheelView endHourWheel;
    public WheelView endMinuteWheel;

    public boolean holiday;
    public boolean workday;
    public boolean fromEnd;
    public List<WeekDay> weekDays = new ArrayList<>();

    // ===== Static helpers, also used by cards and list pages =====

    /**
     * The rule that edits may only make a task stronger. A weaker change is refused when the check
     * is forced (a list in use by a task, a read-only page) or while strict mode
     * supervises; the reason is shown in a dialog, or as a toast when showDialog is false.
     *
     * @return true when the change may be saved
     */
    public static boolean checkStrictness(BaseActivity activity, boolean force, boolean stronger, String reason, boolean showDialog) {
        if (stronger) {
            return true;
        }
        if (!force && !PunishState.isInStrictPunish()) {
            return true;
        }
        if (showDialog && activity != null) {
            DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return "不能保存";
                }

                @Override
                public CharSequence getMessage() {
                    return reason;
                }

                @Override
                public String getPositiveText() {
                    return activity.getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return null;
                }
            });
        } else {
            ToastUtil2.showLong(reason);
        }
        return false;
    }

    /**
     * Wires a wheel: selection goes to listener, typed numbers through input.
     */
    public static void initWheel(WheelView wheel, WheelView.OnSelectListener listener, WheelView.OnInputListener input) {
        wheel.setOnSelectListener(listener);
        wheel.setOnInputListener(input);
        wheel.setWithInputText(input != null);
    }

    /**
     * The numbers from start to end, both included, as wheel items.
     */
    public static List<String> createRangeData(int start, int end) {
        List<String> data = new ArrayList<>();
        for (int i = start; i <= end; i++) {
            data.add(String.valueOf(i));
        }
        return data;
    }

    // ===== Hooks =====

    /**
     * The subclass's own views that need no settings views, e.g. the name row.
     */
    public void initViews() {
    }

    /**
     * Inflates normalSettingView (which holds the time wheels) and advanceSettingView.
     */
    public void inflateViews() {
    }

    /**
     * Loads the task at situationIndex into situation and the fields, or builds a new one.
     */
    public abstract void initData();

    public abstract void refreshDistanceText();

    /**
     * The kind of task, e.g. "监督", for the default title.
     */
    public String getSituationTypeName() {
        return "";
    }

    public String getTitleText() {
        return (editMode ? "添加" : "编辑") + getSituationTypeName() + "任务";
    }

    public String getSubtitle() {
        return "";
    }

    public boolean isTitleDisabled() {
        return false;
    }

    /**
     * The hint shown under the settings.
     */
    public String getExtraText() {
        return "";
    }

    @Nullable
    public String getSearchKeyword() {
        return null;
    }

    public void showLearnGuide() {
    }

    /**
     * Called after the time range or the cycle changed.
     */
    public void onDataChanged() {
    }

    public boolean useSkip() {
        return true;
    }

    public boolean checkBeforeSave() {
        return true;
    }

    /**
     * Saves the task; the save button calls it once checkBeforeSave passed.
     */
    public void onConfirm() {
        finish();
    }

    /**
     * Hides the name row on pages that name no task.
     */
    public void initNameViews() {
        View nameLayout = findViewById(R.id.pomo_name_layout);
        if (nameLayout != null) {
            nameLayout.setVisibility(isTitleDisabled() ? View.GONE : View.VISIBLE);
        }
    }

    // ===== Page =====

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        situationIndex = getIntent().getIntExtra(EXTRA_POSITION, -1);
        saveInNewSituation = getIntent().getBooleanExtra(EXTRA_SAVE_IN_NEW, false);
        editMode = situationIndex == -1 || saveInNewSituation;

        setContentView(R.layout.activity_base_add_activity);
        rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initViews();
        inflateViews();
        if (normalSettingView != null) {
            ((ViewGroup) findViewById(R.id.normal_setting_container)).addView(normalSettingView);
            bindTimeViews(normalSettingView);
        }
        if (advanceSettingView != null) {
            ((ViewGroup) findViewById(R.id.advance_setting_container)).addView(advanceSettingView);
        }
        findViewById(R.id.save_job).setOnClickListener(v -> {
            if (checkBeforeSave()) {
                onConfirm();
            }
        });

        initData();
        if (isFinishing()) {
            return;
        }
        originalHandler = situation;
        initHeaderViews(rootView);
        refreshCycleText();
        refreshDistanceText();
        tintToolbar(this, toolbar);
    }

    /**
     * Title, subtitle and the hint above the settings; safe to call again.
     */
    public void initHeaderViews(View root) {
        getSupportActionBar().setTitle(getTitleText());
        getSupportActionBar().setSubtitle(getSubtitle());
        String extra = getExtraText();
        extraTextView = root.findViewById(R.id.extra_text);
        extraTextView.setText(extra);
        extraTextView.setVisibility(TextUtils.isEmpty(extra) ? View.GONE : View.VISIBLE);
    }

    /**
     * Wires the four time wheels and the cycle row of the normal setting view, where present.
     */
    public void bindTimeViews(View parent) {
        startHourWheel = parent.findViewById(R.id.start_hour);
        startMinuteWheel = parent.findViewById(R.id.start_minute);
        endHourWheel = parent.findViewById(R.id.end_hour);
        endMinuteWheel = parent.findViewById(R.id.end_minute);
        if (startHourWheel != null) {
            startHourWheel.setData(createRangeData(0, 23));
            startMinuteWheel.setData(createRangeData(0, 59));
            endHourWheel.setData(createRangeData(0, 23));
            endMinuteWheel.setData(createRangeData(0, 59));
            initWheel(startHourWheel, (id, text) -> {
                startHour = id;
                onTimeChanged();
            }, null);
            initWheel(startMinuteWheel, (id, text) -> {
                startMinute = id;
                onTimeChanged();
            }, null);
            initWheel(endHourWheel, (id, text) -> {
                endHour = id;
                onTimeChanged();
            }, null);
            initWheel(endMinuteWheel, (id, text) -> {
                endMinute = id;
                onTimeChanged();
            }, null);
        }
        cyclePeriodView = parent.findViewById(R.id.cycle_period);
        View cycleLayout = parent.findViewById(R.id.cycle_period_layout);
        if (cycleLayout != null) {
            cycleLayout.setOnClickListener(v -> showCyclePeriodDialog());
        }
    }

    public void onTimeChanged() {
        refreshDistanceText();
        onDataChanged();
    }

    public void showCyclePeriodDialog() {
        DialogUtil.showCyclePeriodDialog(this, "设置循环周期", holiday, workday, fromEnd, weekDays, new CyclePeriodSelector.OnCyclePeriodChangeListener() {
            @Override
            public void onCyclePeriodChanged(boolean isHoliday, boolean isWorkday, boolean startFromStart, @NonNull List<WeekDay> days) {
                holiday = isHoliday;
                workday = isWorkday;
                fromEnd = !startFromStart;
                weekDays = new ArrayList<>(days);
                refreshCycleText();
                onDataChanged();
            }
        });
    }

    public void refreshCycleText() {
        if (cyclePeriodView == null) {
            return;
        }
        String text = holiday ? "法定节假日" : workday ? "法定工作日" : WeekDay.getWeekdayDescribe(weekDays);
        cyclePeriodView.setText(fromEnd ? text + "（按结束时间）" : text);
    }

    /**
     * Shows the apps of the list a task uses. A basic list (limited) cannot be swapped in simple
     * mode; otherwise the positive button runs changeAction to pick another list.
     */
    public void confirmMultiAction(List apps, boolean limited, String title, Runnable changeAction) {
        StringBuilder names = new StringBuilder();
        if (apps != null) {
            for (Object app : apps) {
                String name = app instanceof ApplicationInfo
                        ? AppListHelper.getAppLabel(this, ((ApplicationInfo) app).packageName) : String.valueOf(app);
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(name);
            }
        }
        final boolean canChange = !(limited && DeviceCheck.isSimpleMode());
        final String message = (names.length() == 0 ? "当前没有APP" : "当前包含：" + names)
                + (canChange ? "" : "\n\n新手模式下只能使用基础组合");
        DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public CharSequence getMessage() {
                return message;
            }

            @Override
            public String getPositiveText() {
                return canChange ? "修改" : getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return canChange ? getString(R.string.cancel) : null;
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                if (canChange && changeAction != null) {
                    changeAction.run();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_LEARN_GUIDE, Menu.NONE, "教程");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == MENU_LEARN_GUIDE) {
            showLearnGuide();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
