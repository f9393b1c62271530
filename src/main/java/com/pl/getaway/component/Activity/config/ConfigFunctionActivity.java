/*
 * Shows a screen where the user picks which features appear in the main menu and, optionally,
 * turns their function switches on or off. onCreate reads two intent flags, wires a ConfigAdapter,
 * builds the single section and shows it. Both the "next" view and the adapter's "save and go"
 * path lead to confirmAndApply. It may refuse or confirm first, then calls applyAndFinish, which
 * persists every item's state, notifies other components, finishes the activity and runs any
 * pending action after one second. startConfigFunction is the launcher that sets the two flags.
 */
package com.pl.getaway.component.Activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.freemode.FreeModeIntroActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;

import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.ConfigClosedEvent;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.PomodoroSelectEvent;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.PunishSwitchEvent;
import app.shared.SleepSwitchEvent;
import app.shared.StatusBarUtil;
import app.shared.SyncSettingEvent;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigFunctionActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView configList;
    public TextView descView;
    public View gotoNextView;
    public View settingMenuView;
    public ConfigSection currentSection;
    public List<ConfigSection> sections;
    public ConfigAdapter adapter;
    /**
     * Read from the "from_set_show_guide_hide" extra. When true, confirmAndApply explains that the
     * switch states will change too and offers a visibility-only choice.
     */
    public boolean fromGuideHide;
    /**
     * Read from the "change_func_switch" extra. It becomes the section's enabled flag; when false,
     * tag keys are left untouched and the user is warned that only page visibility changes.
     */
    public boolean changeFuncSwitch;

    private void openFreeModeIntro() {
        FreeModeIntroActivity.launch(this, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is set up before setContentView, on the decor view.
        StatusBarUtil.setupStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_config_function);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.show_hide_func);
        fromGuideHide = getIntent().getBooleanExtra("from_set_show_guide_hide", false);
        changeFuncSwitch = getIntent().getBooleanExtra("change_func_switch", false);

        descView = findViewById(R.id.desc);
        configList = findViewById(R.id.config_list);
        gotoNextView = findViewById(R.id.goto_next_tv);
        settingMenuView = findViewById(R.id.main_menu_setting);
        configList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ConfigAdapter();
        // Sends the adapter's "save and go" through the same checks and dialogs as the "next"
        // button, with the row's action passed along.
        adapter.setActionCallback(action -> confirmAndApplyFromAdapter(action));
        DividerItemDecoration decor = new DividerItemDecoration(this, 1);
        decor.setDrawable(getResources().getDrawable(R.drawable.situation_list_divider));
        configList.addItemDecoration(decor);
        configList.setAdapter(adapter);
        // buildSections must run before selectSection(0), which indexes into sections.
        buildSections();
        selectSection(0);
    }

    public final void buildSections() {
        sections = new ArrayList<>();
        // The section's enabled flag follows changeFuncSwitch, and saveSectionSettings reads it to
        // decide whether tag keys are written.
        ConfigSection sectionShowFunc = ConfigSection.create()
                .setTitle("你可以在" + GetAwayApplication.getInstance().getString(R.string.app_name_short) + "中开启/关闭以下功能，已开启的功能将在主界面菜单中展示\n也可以选择仅只调整页面显示，不影响功能")
                .setEnabled(changeFuncSwitch);
        // Added only when FeatureFlags.showNewStyle is set. Its action is null, so tapping its row
        // returns early in the adapter; only its switch matters.
        if (FeatureFlags.showNewStyle)
            sectionShowFunc.addItem(new ConfigSection.ConfigItem(R.drawable.menu_setting, getResources().getColor(R.color.vip_badge_bg_end), "新UI样式", "更符合中国人的审美和操作习惯", "", "new_style_switch", "new_style_switch", PrefUtil.getBoolean("new_style_switch", false), null));
        // Each item takes its checked state from its menu pref key, defaulting to true, and lists
        // the tag keys switched along with it. The usage item has three tag keys and 4 dp padding.
        // The free-mode item has an empty link, so its hint is hidden, and uses 8 dp padding.
        sectionShowFunc.addItem(new ConfigSection.ConfigItem(R.drawable.menu_pomodoro, getResources().getColor(R.color.usage_oringe), "番茄工作", "学习工作时远离手机诱惑，提高工作效率", "https://docs.example/guide/pomodoro", "show_menu_pomo", "both_tag_pomodoro_auto_start", PrefUtil.getBoolean("show_menu_pomo", true), () -> postPomodoroEvent()))
                .addItem(new ConfigSection.ConfigItem(R.drawable.menu_punish, getResources().getColor(R.color.usage_green), "监督玩机", "防止长时间沉迷手机，减少手机依赖", "https://docs.example/guide/punish", "show_menu_punish", "both_tag_is_punish_monitor_run", PrefUtil.getBoolean("show_menu_punish", true), () -> postPunishEvent()))
                .addItem(new ConfigSection.ConfigItem(R.drawable.menu_sleep, getResources().getColor(R.color.usage_purple), "睡眠计划", "减少睡前玩手机，养成早睡早起好习惯", "https://docs.example/guide/sleep", "show_menu_sleep", "both_tag_is_sleep_monitor_run", PrefUtil.getBoolean("show_menu_sleep", true), () -> postSleepEvent()))
                .addItem(new ConfigSection.ConfigItem(R.drawable.menu_usage, getResources().getColor(R.color.usage_blue), (int) DensityUtil.dpToPx(4.0F), "使用统计", "我们会从多种维度统计你的使用情况，做分析和展示", "https://docs.example/guide/usage", "show_menu_usage", CollectionUtil.asList(new String[]{"float_show_usage_today", "use_dayly_report", "main_tag_show_usage_in_notice"}), PrefUtil.getBoolean("show_menu_usage", true), () -> postUsageEvent()))
                .addItem(new ConfigSection.ConfigItem(R.drawable.new_ui_me_free_mode_icon, getResources().getColor(R.color.new_ui_accent_color), (int) DensityUtil.dpToPx(8.0F), "自由探索模式", "无负担尝试新功能，可以一键恢复设置\n如果你担心自己通过这个功能降低监控强度，可以关闭", "", "main_tag_show_free_mode_entrance", CollectionUtil.asList(new String[]{"main_tag_is_in_free_mode"}), PrefUtil.getBoolean("main_tag_show_free_mode_entrance", true), () -> openFreeModeIntro()));

        sections.add(sectionShowFunc);
    }

    /**
     * These static posters serve as row actions; each posts one event to the default EventBus for
     * subscribers elsewhere to handle.
     */
    public static void postUsageEvent() {
        EventBus.getDefault().post(new SyncSettingEvent());
    }

    public static void postSleepEvent() {
        EventBus.getDefault().post(new SleepSwitchEvent());
    }

    public static void postPunishEvent() {
        EventBus.getDefault().post(new PunishSwitchEvent());
    }

    public static void postPomodoroEvent() {
        EventBus.getDefault().post(new PomodoroSelectEvent());
    }

    /**
     * For every item, checked is always written to each pref key, but to the tag keys only when
     * the section is enabled. For example, with changeFuncSwitch false, unchecking the pomodoro
     * row stores show_menu_pomo=false and leaves both_tag_pomodoro_auto_start as it was.
     */
    public static void saveSectionSettings(List<ConfigSection> sections) {
        Map<String, String> table = new HashMap<>();
        for (ConfigSection section : sections) {
            for (ConfigSection.ConfigItem item : section.items) {
                if (!CollectionUtil.isEmpty(item.prefKeys)) {
                    for (String key : item.prefKeys)
                        PrefUtil.put(key, item.checked);
                }
                if (section.enabled && !CollectionUtil.isEmpty(item.tagKeys)) {
                    for (String key : item.tagKeys)
                        PreferenceHelper.putBoolean(key, item.checked);
                }
                // The analytics table is keyed by title, so items sharing a title overwrite each
                // other, leaving only the last value.
                table.put(item.title, "" + item.checked);
            }
        }
        Analytics.onEvent("value_config_function_config", table);
    }

    /**
     * action is null when called from the "next" view, and non-null from the adapter. Every branch
     * that goes ahead ends in applyAndFinish.
     */
    public final void confirmAndApply(Runnable action) {
        Runnable finishAction = () -> applyAndFinish(action);
        // While punishing, only a toast is shown; nothing is saved and the screen stays open.
        if (PunishState.isPunishing()) {
            // 正在惩罚时不修改设置
            ToastUtil.show(getString(R.string.detail_set_set_in_punish));
            return;
        }
        // 不修改功能开关时，只调整页面显示
        if (!changeFuncSwitch) {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    return "您开启了预约修改/定时修改\n\n您现在修改的设置只会调整功能页面是否显示，但是功能开关仍然会保持不变";
                }

                @Override
                public String getPositiveText() {
                    return "只调整页面显示";
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    finishAction.run();
                }
            });
            return;
        }
        // 引导界面下打开的，告知会同时修改功能开关
        if (fromGuideHide) {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    return "我们将根据您现在的设置调整：\n" +
                            "1、功能的页面显示\n" +
                            "2、功能对应开关的状态";
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onNeutralClick() {
                    for (ConfigSection section : sections)
                        section.setEnabled(false);
                    finishAction.run();
                }

                @Override
                public String getNeutralText() {
                    return "只调整页面显示";
                }

                @Override
                public void onPositiveClick() {
                    finishAction.run();
                }
            });
        } else {
            // With no special case, settings are applied at once, without a dialog.
            finishAction.run();
        }
    }

    private void confirmAndApplyFromAdapter(Runnable action) {
        confirmAndApply(action);
    }

    public static void runCallback(Runnable runnable) {
        runnable.run();
    }

    /**
     * Settings are saved before anything else, so the broadcast and
     * FeatureFlags.notifyConfigChanged() see the new values. The action is deferred 1000 ms, so it
     * runs after finish() and the closed event.
     */
    private void applyAndFinish(Runnable action) {
        saveSectionSettings(sections);
        // 配置一下功能，标记一下已经配置过功能了
        GuideTaskRegistry.onTaskCompleted("learn_to_use_function_mode");
        PrefUtil.put("last_config_function_millis", System.currentTimeMillis());
        sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
        FeatureFlags.notifyConfigChanged();
        finish();
        EventBus.getDefault().post(new ConfigClosedEvent());
        if (action != null)
            DelayedRunner.postDelayed(() -> runCallback(action), 1000L);
    }

    /**
     * position must be a valid index into sections. The click listeners are re-set on each
     * selection, and "next" always applies without an action.
     */
    public final void selectSection(int position) {
        currentSection = sections.get(position);
        descView.setText(currentSection.title);
        adapter.setSection(currentSection);
        gotoNextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigFunctionActivity.this.confirmAndApply(null);
            }
        });
        settingMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSettingMenuAction();
            }
        });
    }

    public final void onSettingMenuAction() {
    }

    /**
     * fromNotice is stored under the "from_set_show_guide_hide" key that onCreate reads into
     * fromGuideHide.
     */
    public static void startConfigFunction(BaseActivity baseActivity, boolean fromNotice, boolean changeFuncSwitch) {
        Intent intent = new Intent(baseActivity, ConfigFunctionActivity.class);
        intent.putExtra("from_set_show_guide_hide", fromNotice);
        intent.putExtra("change_func_switch", changeFuncSwitch);
        baseActivity.startActivity(intent);
    }
}
