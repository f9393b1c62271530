/*
 * Screen for creating, editing or copying a punish monitoring task. initData loads either a fresh
 * task starting now or an existing handler from PunishSituationManager by situationIndex.
 * fillFields copies that task's values into the inherited time fields and the three wheels, and
 * the wheel listeners, priority picker, mode sheet and black-list picker then update this
 * activity's fields. onConfirm passes those fields to saveSituation, which blocks member-only
 * choices, writes the values onto editingHandler and adds or saves it through the manager before
 * reloading. Interval and total values are held as zero-based wheel indices and get one added back
 * when saved, and punishMode 0, 1 and 2 select interval-only, total-only or both flags.
 */
package com.pl.getaway.component.fragment.punish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseAddBaseSituationHandlerActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListGroupActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.databinding.BottomDialogPunishSituationTypeBinding;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.rey.material.app.BottomSheetDialog;
import com.pl.getaway.view.NewUISwitchTextView;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.WheelViewDialogUtil;
import com.pl.wheelview.WheelView;

import app.shared.Analytics;
import app.shared.AdvancedMonitorManager;
import app.shared.CollectionUtil;
import app.shared.FeatureFlags;
import app.shared.IntRangeProvider;
import app.shared.PunishSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.WheelValueListener;
import app.shared.DeviceCheck;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * situation, situationIndex, saveInNewSituation, nameEdit and the start, end and weekday fields
 * are inherited. editingHandler is the object that is finally saved: situation itself when
 * editing, a clone without a saver when copying, and replaced by a freshly built handler for new
 * or copied tasks once saveSituation runs.
 */
public class PunishAddActivity extends BaseAddBaseSituationHandlerActivity<PunishSituationHandler> {
    /**
     * Each WheelValueListener forwards the selected value and its text to the bound setter;
     * inflateViews pairs the interval and total wheels with converters that subtract one.
     */
    public WheelView.OnSelectListener intervalWheelListener = new WheelValueListener<>(this::setIntervalFromWheel);
    public WheelView.OnSelectListener punishTimeWheelListener = new WheelValueListener<>(this::onPunishTimeChanged);
    public WheelView.OnSelectListener maxTimeWheelListener = new WheelValueListener<>(this::setTotalIntervalFromWheel);
    public NewUISwitchTextView monitorBlackListItem, priorityItem;
    public NewUISwitchTextView ignoreWhiteListSwitch;
    public WheelView intervalWheel, punishTimeWheel, maxTimeWheel;
    public PunishSituationHandler editingHandler;
    public TextView punishTitleView;
    public SwitchTextView punishTypeLayout;
    public TextView punishTypeText;
    public View intervalTypeLayout, intervalTypeDivider;
    public View maxTypeLayout;
    public TextView situationDistanceText;
    /**
     * intervalValue and totalIntervalIndex are zero-based, so a chosen 15 is held as 14.
     * reminderMode is the punish wheel value, where 0 means reminder only. punishMode is 0, 1 or 2
     * and indexes the labels in refreshPunishModeViewsState.
     */
    public int intervalValue, reminderMode, punishMode;
    public int totalIntervalIndex, priorityValue;
    /**
     * Set by the first confirm made with the shortest total time, so the warning shows once and
     * the next confirm goes on to save.
     */
    public boolean hasShownShortTimeDialog = false;
    /**
     * Read only after monitorBlackListChanged is set, and both are set together in
     * onActivityResult. Until then the refresh, apply and open methods use the handler's own id,
     * so the -2 start value is never used.
     */
    public long monitorBlackListId = -2L;
    public boolean monitorBlackListChanged = false;

    /**
     * defaultMoveTo becomes the request code the caller sees in its onActivityResult. context must
     * be an Activity or the cast throws. The extras carry the list position and whether saving
     * should create a new task instead of overwriting the existing one.
     */
    public static void startForResult(Context context, int targetPosition, int defaultMoveTo, boolean saveInNewSituation) {
        Intent starter = new Intent(context, PunishAddActivity.class);
        starter.putExtra("com.pl.getaway.situation.punish.position", targetPosition);
        starter.putExtra("save_in_new_situation_flag", saveInNewSituation);
        ((Activity) context).startActivityForResult(starter, defaultMoveTo);
    }

    /**
     * Used as the punish-time wheel's converter, so wheel values 0 to 360 pass through unchanged.
     */
    public static Integer identityConverter(Integer value) {
        return value;
    }


    /**
     * Converter for the priority picker, so the index picked is the priority itself.
     */
    public static Integer identityConverterForPriority(Integer value) {
        return value;
    }

    private void onPunishTypeClick(View view) {
        showPunishTypeSheet();
    }

    /**
     * Toggles the switch by hand, then reports its new state as the text true or false.
     */
    private void onIgnoreWhiteListClick(View view) {
        ignoreWhiteListSwitch.setChecked(!ignoreWhiteListSwitch.isSwitchChecked());
        Analytics.reportValue("value_ignore_white_list_in_monitor", ignoreWhiteListSwitch.isSwitchChecked() + "");
    }

    /**
     * Maps the interval wheel's 1 to 360 onto indices 0 to 359: a chosen 15 becomes 14, and
     * saveSituation stores it back as 15.
     */
    public static Integer decrementIntervalValue(Integer value) {
        return value - 1;
    }

    private void setIntervalFromWheel(Integer value, String text) {
        intervalValue = value;
    }

    /**
     * Any non-zero value switches the title to forced rest in the secondary color; only 0 gives
     * the reminder title in the highlight color.
     */
    private void onPunishTimeChanged(Integer value, String text) {
        reminderMode = value;
        if (reminderMode == 0) {
            punishTitleView.setText("仅提醒休息");
            punishTitleView.setTextColor(getResources().getColor(R.color.new_ui_setting_text_import));
        } else {
            punishTitleView.setText("强制休息");
            punishTitleView.setTextColor(getResources().getColor(R.color.new_ui_setting_text_second_text));
        }
    }

    /**
     * Maps the total wheel's 1 to 720 onto indices 0 to 719. Index 0, the one-minute case, is the
     * one onConfirm warns about.
     */
    public static Integer decrementTotalValue(Integer value) {
        return value - 1;
    }

    private void setTotalIntervalFromWheel(Integer value, String text) {
        totalIntervalIndex = value;
    }

    /**
     * In newbie mode only the group with id 1 can be customised, so the dialog sends the user to
     * MonitorBlackListActivity for that id and ignores whiteGroupSaverId. Otherwise the group
     * picker opens with request code 1260, which onActivityResult reads.
     */
    private void showMonitorBlackListDialog(long whiteGroupSaverId) {
        if (DeviceCheck.isNewbieMode()) {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return getString(R.string.go_to_set);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    MonitorBlackListActivity.launch(PunishAddActivity.this, 1L, false);
                }

                @Override
                public String getTitle() {
                    return "定制APP监督组合";
                }

                @Override
                public String getMessage() {
                    return "新手模式中只能定制【基础APP监督组合】，会覆盖【独立APP监督】的设置，并且会同时影响所有监督任务哦";
                }
            });
        } else {
            BaseListGroupActivity.startForSelection(this, whiteGroupSaverId, 1260, MonitorBlackListGroupActivity.class);
        }
    }

    /**
     * Offers P 0 to P 20 (21 entries; 120 is only the list's starting capacity), opening at
     * priorityValue. Only onItemScrolled acts. Every scroll stores the index and relabels the item
     * at once, and a non-member picking above 0 is shown the purchase page. saveSituation checks
     * this rule again before saving.
     */
    public final void showPriorityDialog() {
        ArrayList<String> list = new ArrayList<>(120);

        for (int i = 0; i <= 20; i++) {
            list.add("P " + i);
        }
        WheelViewDialogUtil.showWheelPickerWithTitle(this, list, priorityValue, "任务优先级", "监督任务每次只有一条可以生效， " + "如果当前时间在多个任务内， 则优先级最高的任务生效！\n\n优先级相同再按起始时间顺序排列，第一条生效。\n\n数字越大优先级越高，P1大于P0", IntRangeProvider.create(0, 20, PunishAddActivity::identityConverterForPriority), new WheelViewDialogUtil.WheelPickerListener() {
            @Override
            public void onItemChanged(int requestId, String tag) {

            }

            @Override
            public void onItemSelected(int requestId, String tag) {

            }

            @Override
            public void onItemScrolled(int index, String item) {
                priorityValue = index;
                refreshPriorityLabel();
                if (priorityValue > 0 && !WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase(PunishAddActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_job_priority);
                }
                // Completes the priority guide task on any scroll, whether or not the value
                // changed.
                GuideTaskRegistry.onTaskCompleted("learn_to_use_punish_priority");
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * If saveSituation returns false, the screen stays open with its fields unchanged.
     */
    @Override
    public void onConfirm() {
        // Warn once when the total play time is set to the shortest value
        if (totalIntervalIndex == 0 && !hasShownShortTimeDialog) {
            hasShownShortTimeDialog = true;
            DialogUtil.showCallbackDialogForActivity(PunishAddActivity.this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public void onPositiveClick() {
                    // Index 2 is wheel value 3, matching the offered 3 minutes. Declining keeps
                    // index 0, and the next confirm saves because the flag is already set.
                    totalIntervalIndex = 2;
                    maxTimeWheel.setDefault(totalIntervalIndex);
                }

                @Override
                public String getPositiveText() {
                    return "改成3分钟";
                }

                @Override
                public String getNegativeText() {
                    return "我知道了";
                }

                @Override
                public String getTitle() {
                    return "累计玩机时长太短";
                }

                @Override
                public String getMessage() {
                    return "累计玩机时长太短可能导致任务难以关闭\n\n如果您希望彻底限制玩机时间，可以考虑使用【番茄任务】或者【睡眠任务】哦";
                }
            });
            return;
        }
        // saveSituation may show a toast or the purchase page and return false instead of saving.
        if (saveSituation(situationIndex, holiday, workday, fromEnd, weekDays, startHour, startMinute, endHour, endMinute, intervalValue, reminderMode, totalIntervalIndex, priorityValue, nameEdit.getText().toString(), punishMode, ignoreWhiteListSwitch.isSwitchChecked())) {
            PunishHandlerSaver saver = (PunishHandlerSaver) editingHandler.getHandlerSaver();
            // Removes the reserve setting stored under this saver's class name and id before
            // scheduling a fresh one-time job for the saved handler.
            ReserveSettingSaver.deleteScheduleDbReserveSetting(saver.getClass().getName(), saver.getId(), true, false);
            editingHandler.scheduleOneTimeJobReserveSetting();
            // Mode 2 sets both flags, so it completes the continuous guide task rather than the
            // total one.
            if (editingHandler.isUseIntervalPunishTime()) {
                GuideTaskRegistry.onTaskCompleted("learn_to_use_punish_task_continuous");
            } else if (editingHandler.isUseTotalPunishTime()) {
                GuideTaskRegistry.onTaskCompleted("learn_to_use_punish_task_total");
            }
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public String getExtraText() {
        return getString(R.string.punish_add_hint);
    }

    @NonNull
    @Override
    public PunishSituationHandler createHandler() {
        // Times are joined without zero padding, so 9 and 5 become 9:5.
        PunishSituationHandler handler = PunishSituationManager.getInstance().buildHandler(nameEdit.getText().toString(), holiday, workday, fromEnd, weekDays, startHour + ":" + startMinute, endHour + ":" + endMinute, intervalValue + 1 + "", reminderMode + "");
        switch (punishMode) {
            case 0:
                handler.setUseIntervalPunishTime(true);
                handler.setUseTotalPunishTime(false);
                break;
            case 1:
                handler.setUseIntervalPunishTime(false);
                handler.setUseTotalPunishTime(true);
                break;
            case 2:
                handler.setUseIntervalPunishTime(true);
                handler.setUseTotalPunishTime(true);
                break;
        }
        handler.setPriority(priorityValue);
        handler.setTotalInterval(totalIntervalIndex + 1 + "");
        handler.setIgnoreWhiteList(ignoreWhiteListSwitch.isSwitchChecked());
        applyMonitorBlackId(handler);
        return handler;
    }

    @Override
    public void initData() {
        // situationIndex -1 means a new task. It starts at the current time and ends 8 hours later, or
        // at 23:59 when adding 8 hours would pass midnight. For example, 17:30 plus 08:00
        // overflows, so the end becomes 23:59.
        if (situationIndex == -1) {
            // This handler only provides defaults. fillFields below sets the actual fields from
            // literals: interval 15, punish 15, total 120, an empty name and priority 0.
            situation = PunishSituationManager.getInstance().buildNewHandler("", null, TimeUtil.getCurrentTime(), "23:59", "15", "15");
            ScheduleUtils.TimeOfDay timeBean = ScheduleUtils.addTimes(TimeUtil.getCurrentTime(), "08:00");
            if (timeBean.nextDay) {
                fillFields(false, false, false, new WeekDay[]{WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()]}, TimeUtil.getCurrentTime(), "23:59", "15", "15", "120", "", 0);
            } else {
                fillFields(false, false, false, new WeekDay[]{WeekDay.values()[TimeUtil.getCurrentWeekDayIndex()]}, TimeUtil.getCurrentTime(), timeBean.format(), "15", "15", "120", "", 0);
            }
        } else {
            // A stale index finishes the screen with a toast and returns before any field or view
            // is set.
            if (situationIndex >= PunishSituationManager.getInstance().getHandlerList().size()) {
                finish();
                ToastUtil2.showText("数据获取错误，请重试");
                return;
            }
            situation = PunishSituationManager.getInstance().getHandlerList().get(situationIndex);
            // An empty weekday list, or one holding the NULL marker that saveSituation writes when
            // no day is chosen, loads as null, so weekDays starts empty.
            if (CollectionUtil.isEmpty(((PunishSituationHandler) situation).getWeekDay()) || ((PunishSituationHandler) situation).getWeekDay().contains(WeekDay.NULL)) {
                fillFields(situation.isHoliday(), situation.isWorkday(), situation.isFromEnd(), null, situation.getStart(), situation.getEnd(), situation.getInterval(), situation.getPunish(), situation.getTotalInterval(), situation.getName(), situation.getPriority());
            } else {
                fillFields(situation.isHoliday(), situation.isWorkday(), situation.isFromEnd(), ((PunishSituationHandler) situation).getWeekDay().toArray(new WeekDay[1]), situation.getStart(), situation.getEnd(), situation.getInterval(), situation.getPunish(), situation.getTotalInterval(), situation.getName(), situation.getPriority());
            }
        }
        // Copying an existing task clones it and clears the saver so the copy is not tied to the
        // original's saver. saveSituation later replaces editingHandler with a freshly built
        // handler whenever saveInNewSituation is set.
        if (saveInNewSituation && situationIndex != -1) {
            editingHandler = situation.clone();
            ((PunishSituationHandler) editingHandler).setHandlerSaver(null);
        } else {
            editingHandler = situation;
        }
        // Both refreshes use values set above: the black-list text reads situation's id until a
        // group is picked, and the priority label reads priorityValue from fillFields.
        refreshMonitorBlackListText();
        refreshPriorityLabel();
        // Both flags give 2, total only gives 1, and anything else, including neither flag, gives
        // 0.
        punishMode = 0;
        if (editingHandler.isUseTotalPunishTime() && editingHandler.isUseIntervalPunishTime()) {
            punishMode = 2;
        } else if (editingHandler.isUseTotalPunishTime()) {
            punishMode = 1;
        }
        refreshPunishModeViewsState();
        ignoreWhiteListSwitch.setChecked(situation.isIgnoreWhiteList());
    }

    @Override
    public void inflateViews() {
        // Must run before initData, because fillFields and the refresh methods write into the
        // views and wheels found here.
        normalSettingView = LayoutInflater.from(this).inflate(R.layout.include_punish_add_situation_normal_setting, null, false);
        advanceSettingView = LayoutInflater.from(this).inflate(R.layout.include_punish_add_situation_advance_setting, null, false);
        priorityItem = advanceSettingView.findViewById(R.id.select_priority);
        monitorBlackListItem = advanceSettingView.findViewById(R.id.select_monitor_black_list);
        ignoreWhiteListSwitch = advanceSettingView.findViewById(R.id.ignore_white_list_in_monitor);
        punishTypeLayout = normalSettingView.findViewById(R.id.punish_type_layout);
        punishTypeText = normalSettingView.findViewById(R.id.punish_type);
        intervalTypeLayout = normalSettingView.findViewById(R.id.interval_type_layout);
        intervalTypeDivider = normalSettingView.findViewById(R.id.interval_type_divider);
        punishTimeWheel = normalSettingView.findViewById(R.id.punish_time);
        punishTitleView = normalSettingView.findViewById(R.id.punish_title);
        intervalWheel = normalSettingView.findViewById(R.id.interval_time);
        maxTypeLayout = normalSettingView.findViewById(R.id.max_type_layout);
        maxTimeWheel = normalSettingView.findViewById(R.id.max_time);
        punishTypeLayout.setOnClickListener(this::onPunishTypeClick);
        monitorBlackListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMonitorBlackListSetting();
            }
        });
        priorityItem.setOnClickListener(new View.OnClickListener() {
            private void openPriority() {
                showPriorityDialog();
            }

            @Override
            public void onClick(View v) {
                runGuarded(this::openPriority);
            }
        });
        ignoreWhiteListSwitch.setOnClickListener(this::onIgnoreWhiteListClick);
        situationDistanceText = normalSettingView.findViewById(R.id.situation_distance);
        // Each wheel's provider range matches the display data set below (1 to 360, 0 to 360 and 1
        // to 720), so wheel positions line up with the converters.
        BaseAddISituationHandlerActivity.initWheel(intervalWheel, intervalWheelListener, IntRangeProvider.create(1, 360, PunishAddActivity::decrementIntervalValue));
        BaseAddISituationHandlerActivity.initWheel(punishTimeWheel, punishTimeWheelListener, IntRangeProvider.create(0, 360, PunishAddActivity::identityConverter));
        BaseAddISituationHandlerActivity.initWheel(maxTimeWheel, maxTimeWheelListener, IntRangeProvider.create(1, 720, PunishAddActivity::decrementTotalValue));
        intervalWheel.setData(BaseAddISituationHandlerActivity.createRangeData(1, 360));
        punishTimeWheel.setData(BaseAddISituationHandlerActivity.createRangeData(0, 360));
        maxTimeWheel.setData(BaseAddISituationHandlerActivity.createRangeData(1, 720));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1260 is the request code used by both group-picker launches in this class.
        if (requestCode == 1260) {
            if (resultCode == Activity.RESULT_OK) {
                monitorBlackListChanged = true;
                // The picked id comes from the selected_saver_create_id extra, or -1 if the extra
                // is absent.
                monitorBlackListId = data.getLongExtra("selected_saver_create_id", -1L);
            }
        }
        // The label refresh and the black-list guide task run for every returning request,
        // including cancels and other codes, before the base class handles the result.
        refreshMonitorBlackListText();
        GuideTaskRegistry.onTaskCompleted("learn_to_use_punish_black_list");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public SituationItem pickHighestPriority(List<SituationItem> currentList) {
        // Because the maximum starts at 0, get(0) below needs at least one item with priority 0 or
        // more; an empty list makes it throw.
        int maxPriority = 0;
        for (SituationItem item : currentList) {
            if (((PunishSituationHandler) item).getPriority() > maxPriority) {
                maxPriority = ((PunishSituationHandler) item).getPriority();
            }
        }
        List<SituationItem> filteredList = new ArrayList<>();
        for (SituationItem item : currentList) {
            if (((PunishSituationHandler) item).getPriority() == maxPriority) {
                filteredList.add(item);
            }
        }
        // The raw List cast lets the manager's sort accept the SituationItem list.
        PunishSituationManager.getInstance().sort((List) filteredList);
        return filteredList.get(0);
    }

    @Override
    public List<SituationItem> getOtherSituations() {
        // Copies the punish list into a new list before adding the advanced monitors, so the
        // manager's own list is not extended.
        List<SituationItem> allMonitors = new ArrayList<>(PunishSituationManager.getInstance().getSituationList());
        allMonitors.addAll(AdvancedMonitorManager.getInstance().getSituationList());
        return allMonitors;
    }

    /**
     * Uses the picked group if one came back, otherwise the handler's own. An id of -1 shows the
     * all-apps text. Any other id shows the group name in brackets, or 未命名 when the name is blank,
     * plus an expiry note for non-members unless the id is 1. For example, a non-member with group
     * 7 named Games sees (Games)会员过期失效.
     */
    public final void refreshMonitorBlackListText() {
        long blackListSaverId;
        if (monitorBlackListChanged) {
            blackListSaverId = monitorBlackListId;
        } else {
            blackListSaverId = situation.getMonitorBlackListSaverId();
        }
        String name = MonitorBlackListSaver.loadMonitorBlackList(blackListSaverId).getName();
        String desc;
        if (blackListSaverId == -1L) {
            desc = "" + getString(R.string.all_app_normal_monitor);
        } else {
            desc = "";
            if (!TextUtils.isEmpty(name)) {
                desc += "(" + name + ")";
            } else {
                desc += "(未命名)";
            }
            if (blackListSaverId != 1 && !WePayManager.getInstance().isMember()) {
                desc += "会员过期失效";
            }
        }

        monitorBlackListItem.setTitleAndDesc("APP监督组合设置", desc);
        // The item is hidden entirely when the feature flag is off, though its text is still
        // updated.
        if (FeatureFlags.monitorBlackListEnabled) {
            monitorBlackListItem.setVisibility(View.VISIBLE);
        } else {
            monitorBlackListItem.setVisibility(View.GONE);
        }
    }

    /**
     * For example, priority 3 for a non-member reads P 3(会员过期失效), while priority 0 reads P 0 for
     * everyone.
     */
    public final void refreshPriorityLabel() {
        String priorityPrefix = "P ";
        if (priorityValue > 0 && !WePayManager.getInstance().isMember()) {
            priorityPrefix += priorityValue + "(会员过期失效)";
        } else {
            priorityPrefix += priorityValue;
        }
        priorityItem.setTitleAndDesc("任务优先级", priorityPrefix);
    }

    /**
     * punishMode must be 0, 1 or 2 because it indexes the types array directly. Mode 0 shows only
     * the interval row and its divider, mode 1 only the total row, and mode 2 both.
     */
    public final void refreshPunishModeViewsState() {
        String[] types = {"连续玩机", "累计玩机", "同时监督"};
        punishTypeText.setText(types[punishMode]);
        switch (punishMode) {
            case 0:
                intervalTypeLayout.setVisibility(View.VISIBLE);
                intervalTypeDivider.setVisibility(View.VISIBLE);
                maxTypeLayout.setVisibility(View.GONE);
                break;
            case 1:
                intervalTypeLayout.setVisibility(View.GONE);
                intervalTypeDivider.setVisibility(View.GONE);
                maxTypeLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                intervalTypeLayout.setVisibility(View.VISIBLE);
                intervalTypeDivider.setVisibility(View.VISIBLE);
                maxTypeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * A null handler is skipped. Without a new pick, the id is taken from situation rather than
     * from the handler passed in, so a freshly built handler for a copy still gets the original's
     * group.
     */
    public void applyMonitorBlackId(PunishSituationHandler handler) {
        if (monitorBlackListChanged && handler != null) {
            handler.setMonitorBlackId(monitorBlackListId);
        } else if (handler != null) {
            handler.setMonitorBlackId(situation.getMonitorBlackId());
        }
    }

    /**
     * Returns false, leaving the screen open, when the built handler is invalid or a non-member
     * makes a member-only choice: a priority above 0, saving as new while the manager already
     * lists five or more tasks, or mode 2. Otherwise it writes every field onto editingHandler,
     * adds the handler first when it is new or a copy, then saves and reloads the manager.
     */
    public boolean saveSituation(int position, boolean holiday, boolean workday, boolean fromEnd, List<WeekDay> weekDayList, int startH, int startM, int endH, int endM, int intervalIndex, int punishTime, int totalTimeIndex, int priority, String situationName, int punishMode, boolean ignoreWhiteList) {
        // onConfirm passes the activity's weekDays list, so this changes it in place. An empty
        // selection is stored as the single NULL marker that initData reads back as no days.
        if (CollectionUtil.isEmpty(weekDayList)) {
            weekDayList.add(WeekDay.NULL);
        }
        // Validity is checked before any membership check, so invalid input gets the toast and no
        // purchase page.
        PunishSituationHandler saveHandler = createHandlerFromUi();
        if (saveHandler.isInvalid()) {
            ToastUtil2.showRes(R.string.snackbar_invalide);
            return false;
        }
        // For a new task or a copy, the fresh handler becomes the one saved; when editing, the
        // existing handler is updated in place.
        if (position == -1 || saveInNewSituation) {
            editingHandler = saveHandler;
        }
        boolean isMember = WePayManager.getInstance().isMember();
        if (priority > 0 && !isMember) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_job_priority);
            return false;
        }
        if (saveInNewSituation && CollectionUtil.size(PunishSituationManager.getInstance().getSituationList()) >= 5 && !WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.vip_job_unlimited);
            return false;
        }
        // The punishMode parameter hides the field. Mode 2 is checked for membership here and also
        // in the type sheet.
        switch (punishMode) {
            case 0:
                editingHandler.setUseIntervalPunishTime(true);
                editingHandler.setUseTotalPunishTime(false);
                break;
            case 1:
                editingHandler.setUseIntervalPunishTime(false);
                editingHandler.setUseTotalPunishTime(true);
                break;
            case 2:
                if (!isMember) {
                    VipDescHelper.showPurchase(this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_job_monitor_together);
                    return false;
                }
                editingHandler.setUseIntervalPunishTime(true);
                editingHandler.setUseTotalPunishTime(true);
                break;
        }
        editingHandler.setPriority(priority);
        editingHandler.setHoliday(holiday);
        editingHandler.setWorkday(workday);
        editingHandler.setFromEnd(fromEnd);
        ((PunishSituationHandler) editingHandler).setWeekDay(weekDayList);
        editingHandler.setStart(startH + ":" + startM);
        editingHandler.setEnd(endH + ":" + endM);
        // New tasks start enabled; edits and copies keep the original task's enabled state.
        boolean isNewCreation = situationIndex == -1;
        editingHandler.setIsUsing(isNewCreation || situation.isIsusing());
        editingHandler.setName(situationName);
        // Indices go back to wheel values: an intervalIndex of 14 is stored as 15, and a
        // totalTimeIndex of 0 as 1.
        editingHandler.setInterval("" + (intervalIndex + 1));
        editingHandler.setPunish("" + punishTime);
        editingHandler.setTotalInterval("" + (totalTimeIndex + 1));
        editingHandler.setIgnoreWhiteList(ignoreWhiteList);
        applyPageUninstallId((PunishSituationHandler) editingHandler);
        applyPunishWhiteId((PunishSituationHandler) editingHandler);
        applyPunishSettings((PunishSituationHandler) editingHandler);
        applyVpnSettings((PunishSituationHandler) editingHandler);
        applyFilterNoticeSettings((PunishSituationHandler) editingHandler);
        // Runs last, so a group picked on this screen overrides any id set earlier on
        // editingHandler.
        applyMonitorBlackId(editingHandler);
        // An edit only saves. A new or copied task is added to the manager's list first and then
        // saved, and reload follows in both cases.
        if (position != -1 && !saveInNewSituation) {
            PunishSituationManager.getInstance().save((PunishSituationHandler) editingHandler);
        } else {
            PunishSituationManager.getInstance().add((PunishSituationHandler) editingHandler);
            PunishSituationManager.getInstance().save((PunishSituationHandler) editingHandler);
        }
        PunishSituationManager.getInstance().reload();
        return true;
    }

    @Override
    public void refreshDistanceText() {
        String start = startHour + ":" + startMinute;
        String end = endHour + ":" + endMinute;
        ScheduleUtils.TimeOfDay distance = ScheduleUtils.subtractTimes(end, start);
        if (!distance.nextDay) {
            String textTime = TimeUtil.formatMinutes(distance.hour * 60 + distance.minute + 1);
            String distanceText = "持续 " + textTime;
            situationDistanceText.setText(distanceText);
            situationDistanceText.setTextColor(getResources().getColor(R.color.new_ui_setting_text_light_grey));
        } else {
            situationDistanceText.setText(R.string.detail_set_invalide);
            situationDistanceText.setTextColor(getResources().getColor(R.color.new_ui_setting_text_import));
        }
    }

    @Override
    public boolean useSkip() {
        return false;
    }

    @Override
    public String getSituationTypeName() {
        return "监督";
    }

    /**
     * Copies a task's text values into the activity fields and sets the wheel defaults.
     * Non-numeric interval, punish or total text makes parseInt throw. The name label falls back
     * to a placeholder when the name is empty, while the edit box gets the raw name.
     */
    public void fillFields(boolean holiday, boolean workday, boolean fromEnd, WeekDay[] days, String start, String end, String interval, String punish, String totalInterval, String situationName, int priority) {
        if (TextUtils.isEmpty(situationName)) {
            nameText.setText(R.string.no_name_job);
        } else {
            nameText.setText(situationName);
        }
        nameEdit.setText(situationName);
        startHour = ScheduleUtils.parseValidHour(start);
        startMinute = ScheduleUtils.parseValidMinute(start);
        endHour = ScheduleUtils.parseValidHour(end);
        endMinute = ScheduleUtils.parseValidMinute(end);
        // intervalValue and totalIntervalIndex hold zero-based wheel indices, as the wheel
        // listeners set them and saveSituation reads them.
        intervalValue = Math.max(Integer.parseInt(interval) - 1, 0);
        reminderMode = Integer.parseInt(punish);
        totalIntervalIndex = Math.max(Integer.parseInt(totalInterval) - 1, 0);
        priorityValue = priority;
        startHourWheel.setDefault(startHour);
        startMinuteWheel.setDefault(startMinute);
        endHourWheel.setDefault(endHour);
        endMinuteWheel.setDefault(endMinute);
        intervalWheel.setDefault(intervalValue);
        // Only the wheel default is clamped at 0; reminderMode keeps a negative value exactly as
        // read.
        punishTimeWheel.setDefault(reminderMode < 0 ? 0 : reminderMode);
        maxTimeWheel.setDefault(totalIntervalIndex);
        this.holiday = holiday;
        this.workday = workday;
        this.fromEnd = fromEnd;
        // A growable ArrayList is used because saveSituation may add the NULL marker, which the
        // fixed-size list from Arrays.asList would reject. Null days leave the list empty.
        this.weekDays = new ArrayList<>();
        if (days != null) {
            this.weekDays.addAll(Arrays.asList(days));
        }
    }

    /**
     * With no group picked (-1), the group picker opens directly. Otherwise the group's apps are
     * listed for confirmation, and that action opens showMonitorBlackListDialog with the same id.
     */
    public final void openMonitorBlackListSetting() {
        long currentId;
        if (monitorBlackListChanged) {
            currentId = monitorBlackListId;
        } else {
            currentId = situation.getMonitorBlackListSaverId();
        }
        if (currentId == -1L) {
            BaseListGroupActivity.startForSelection(this, currentId, 1260, MonitorBlackListGroupActivity.class);
        } else {
            MonitorBlackListSaver saver = MonitorBlackListSaver.loadMonitorBlackList(currentId);
            List<String> pkgNames = saver.convertToList();
            List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettings = saver.convertToAdvancedSetting();
            // Unless VPN is both on and forced for jobs, an app whose advanced setting enables
            // only effect_in_vpn, with every other flag off and every count or minute limit below
            // zero, is removed from the list shown.
            boolean allowAll = VPNGlobalSettingCard.isVpnSwitchOn() && VPNGlobalSettingCard.isJobVpnForced();
            if (!allowAll && !CollectionUtil.isEmpty(advancedBlackSettings)) {
                for (MonitorBlackListSaver.AdvancedBlackSetting setting : advancedBlackSettings) {
                    if (setting != null && setting.effect_in_vpn && !setting.whiteList && !setting.whiteListRecoverTime && !setting.forbiden && setting.secondsInARow < 0 && setting.thisMonitorUsageMin < 0 && !setting.doNotCostMonitorTime && setting.thisMonitorStartTimes < 0 && setting.allDayUsageMinIncludeNonWhite < 0 && setting.allDayUsageMin < 0 && setting.todayStartTimes < 0) {
                        pkgNames.remove(setting.packageName);
                    }
                }
            }
            List appInfos = (List) AppListHelper.resolveAppInfoPair(pkgNames, false, true).first;
            confirmMultiAction(appInfos, currentId <= 1, "APP监督组合设置", () -> showMonitorBlackListDialog(currentId));
        }
    }


    public final void showPunishTypeSheet() {
        // Opens the sheet with the radio for the current punishMode already checked.
        final BottomDialogPunishSituationTypeBinding binding = BottomDialogPunishSituationTypeBinding.inflate(getLayoutInflater());
        BottomDialogUtil.show(binding.getRoot(), new BottomDialogUtil.ConfirmDialogOptions() {
            @Override
            public void onContentSet(BottomSheetDialog bottomSheetDialog, View view) {
                switch (punishMode) {
                    case 0:
                        binding.punishTypeInterval.setChecked(true);
                        break;
                    case 1:
                        binding.punishTypeMax.setChecked(true);
                        break;
                    case 2:
                        binding.punishTypeBoth.setChecked(true);
                        break;
                }
                binding.hint.setOnClickListener(v -> showPunishTypeGuide(v));
            }

            private void showPunishTypeGuide(View v) {
                GuideUtil.showMessageWithTitle(PunishAddActivity.this, getString(R.string.punish_type), getString(R.string.punish_type_hint));
            }

            @Override
            public boolean dismissOnPositive() {
                // The interval radio maps to 0 and the total radio to 1. Anything else, including
                // no selection, maps to 2.
                int newType;
                if (binding.punishTypeGroup.getCheckedRadioButtonId() == binding.punishTypeInterval.getId()) {
                    newType = 0;
                } else if (binding.punishTypeGroup.getCheckedRadioButtonId() == binding.punishTypeMax.getId()) {
                    newType = 1;
                } else {
                    newType = 2;
                }
                // Mode 2 without membership opens the purchase page and returns false, leaving
                // punishMode unchanged.
                if (newType == 2 && !WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase(PunishAddActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_job_monitor_together);
                    return false;
                }
                // A valid choice updates only punishMode and the visible rows; the handler's flags
                // are written later by saveSituation.
                punishMode = newType;
                refreshPunishModeViewsState();
                return true;
            }
        });
    }

}
