/*
 * Drives the screen that creates or edits one pomodoro task. initData loads the stored handler at
 * situationIndex or builds a default one, copies its fields into activity state, then binds the
 * wheels, the sub-task grid and the run-type and rest-type pickers. User edits flow into shared
 * fields (start and end time, autoStart, autoStartInFive, restType, the four minute values) and
 * into pomoAddBean, a clone of the stored sub-task list that the adapter and every dialog change.
 * On confirm, checkAndSave validates the length, the purchase limits and conflicts, and
 * saveAndFinish calls fillHandler to write everything into situationHandler, save it through
 * PomodoroSituationManager and reschedule its reserve setting.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.app.Activity;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseAddBaseSituationHandlerActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.databinding.BottomDialogPomoRestTypeBinding;
import com.pl.getaway.databinding.BottomDialogPomoRunTypeBinding;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StateCheckUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.rey.material.app.BottomSheetDialog;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;
import com.pl.wheelview.WheelView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.AdvancedMonitorManager;
import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.IntRangeProvider;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import app.shared.ItemStateListener;
import app.shared.Logger;
import app.shared.PomodoroSituationManager;
import app.shared.PunishSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.WheelValueListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pl.sweepselect.SweepSelect;
import android.text.Html;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.FastPomoJobPicker;

public class PomodoroAddActivity extends BaseAddBaseSituationHandlerActivity<PomodoroSituationHandler> implements PomoAddAdapter.PomoItemListener {
    public PomodoroSituationHandler situationHandler;
    /**
     * Indexed by run type, computed the same way in updateRunTypeText and showRunTypeDialog: 0
     * when autoStart is false, 1 when autoStart and autoStartInFive are both true, and 2 when only
     * autoStart is true.
     */
    public static final String[] runTypeNames = {"手动执行", "定时自动执行", "定时提醒执行"};
    /**
     * Indexed by restType.ordinal() in updateRestTypeText, while showRestTypeDialog turns radio
     * choice 0 to 3 back into PomodoroRestType.values()[i]. The dialog pairs these choices with
     * SUB_TASK, INTERVAL, WORK_FIRST and REST_FREE in that order, so the labels must follow the
     * enum's declaration order.
     */
    public static final String[] restTypeNames = {"自定义子任务", "等间隔自动休息", "手动休息\n积累休息时间", "手动休息\n总计休息时间"};

    public View autoStartLayout;
    public TextView situationDistance;
    public View workRestTypeDetail;

    public TextView situationTimeTitle;

    public TextView fromToInterval;
    public TextView toInterval;

    public View workTimeSettingCard;
    public View totalWorkTimeLayout;
    public TextView workRestDetail;
    public WheelView workRestRestWheel;
    public WheelView workRestWorkWheel;
    public TextView workRestDetailFirst;
    public TextView workRestDetailInterval;
    public TextView workRestDetailSecond;

    /**
     * Work minutes for a manually run non-sub-task task: the wheel index plus one, so 1 to 1440.
     * fillHandler overwrites it with the start-to-end span when autoStart is on.
     */
    public int totalWorkTime;
    public WheelView totalWorkTimeWheel;
    public WheelView.OnSelectListener totalWorkTimeListener = new WheelValueListener<>(this::onTotalWorkTimeChanged);
    /**
     * Total rest minutes shown for REST_FREE. The wheel starts at 0, so the value equals the wheel
     * index (0 to 360) with no offset.
     */
    public int totalRestTime;
    public WheelView totalRestTypeWheel;
    public WheelView.OnSelectListener totalRestTimeListener = new WheelValueListener<>(this::onTotalRestTimeChanged);

    /**
     * Work minutes per cycle: the wheel index plus one (1 to 360). updateTotalRestHint divides the
     * total length by it to count whole cycles.
     */
    public int workTime;
    /**
     * Rest minutes per cycle, equal to the wheel index (0 to 360).
     */
    public int restTime;
    public WheelView.OnSelectListener workTimeListener = new WheelValueListener<>(this::onWorkTimeChanged);
    public WheelView.OnSelectListener restTimeListener = new WheelValueListener<>(this::onRestTimeChanged);

    public View pomoListLayout;
    public SwipeMenuRecyclerView pomoList;
    public PomoAddAdapter pomoAdapter;
    /**
     * Holds the labels "1" to "1440", built in initPomoList. Every dialog wheel over this list
     * maps index i to i + 1 minutes.
     */
    public ArrayList<String> minuteItems;
    /**
     * The pomo a sub-task dialog is editing; the save paths find it by equality or by reference.
     * Null means the dialog adds a new pomo instead.
     */
    public PomoAddBean.Pomo editingItem;
    public PomoAddBean pomoAddBean;
    public PomodoroRestType restType;
    /**
     * Fallback wheel index for PomoEditBuilder when its wheel reports no selection (-1).
     * showSubTaskDialog resets it to 0 before opening the repeat picker.
     */
    public int selectedRestIndex;
    /**
     * The open sub-task dialog, kept so its repeat link can dismiss it before the repeat picker
     * opens.
     */
    public DialogFragment addDialog;
    /**
     * The field of the job dialog whose value the end-time picker was opened for.
     */
    public View focusView;
    public SwitchTextView restTypeLayout;
    public TextView restTypeText;
    public TextView runTypeText;
    public SwitchTextView runTypeLayout;
    /**
     * True for both timed run types. Together with autoStartInFive it picks one of the three run
     * types indexed in runTypeNames.
     */
    public boolean autoStart;
    public boolean autoStartInFive;

    /**
     * Wheel callback for total work. The wheel's first label is 1, so index 119 gives 120 minutes,
     * after which the rest estimate is recomputed.
     */
    private void onTotalWorkTimeChanged(Integer index, String s) {
        totalWorkTime = index + 1;
        updateTotalRestHint();
    }

    private void onWorkTimeChanged(Integer index, String s) {
        workTime = index + 1;
        updateTotalRestHint();
    }

    /**
     * The rest wheel starts at 0, so its index is the minute value itself.
     */
    private void onRestTimeChanged(Integer index, String s) {
        restTime = index;
        updateTotalRestHint();
    }

    /**
     * Only stores the value. The rest estimate in updateTotalRestHint does not depend on the total
     * rest time, so nothing is refreshed.
     */
    private void onTotalRestTimeChanged(Integer index, String s) {
        totalRestTime = index;
    }

    /**
     * Maps a typed value to a wheel index for wheels whose first label is 1, as
     * totalWorkTimeWheel's is: typing 25 gives index 24.
     */
    public static Integer toZeroBased(Integer index) {
        return index - 1;
    }

    /**
     * Mapping for wheels whose first label is 0, where the typed value and the index coincide.
     */
    public static Integer identityValue(Integer index) {
        return index;
    }

    /**
     * Same value-minus-one mapping as toZeroBased, given to the per-cycle work wheel.
     */
    public static Integer toZeroBasedAlt(Integer index) {
        return index - 1;
    }

    /**
     * Same identity mapping as identityValue, given to the total rest wheel.
     */
    public static Integer identityValueAlt(Integer index) {
        return index;
    }

    private void onRestTypeClicked(View view) {
        showRestTypeDialog();
    }

    private void onRunTypeClicked(View view) {
        showRunTypeDialog();
    }

    @Override
    public String getTitleText() {
        return "番茄";
    }

    @Override
    public String getExtraText() {
        return getString(R.string.pomo_add_hint);
    }

    @Override
    public void inflateViews() {
        // Both layouts are inflated without a parent. initViews2 and initPomoList later look up
        // their views inside normalSettingView.
        normalSettingView = LayoutInflater.from(this).inflate(R.layout.include_pomo_add_situation_normal_settiing, null, false);
        advanceSettingView = LayoutInflater.from(this).inflate(R.layout.include_pomo_add_situation_advance_setting, null, false);
    }

    @Override
    public List<SituationItem> getOtherSituations() {
        if (situationHandler != null) {
            PomodoroSituationHandler currentChecking = (PomodoroSituationHandler) situationHandler;
            if (!currentChecking.isAutoStart()) {
                // 手动执行番茄的不做检查
                return new ArrayList<>();
            }
        }
        List<SituationItem> otherSituations = new ArrayList<>(PomodoroSituationManager.getInstance().getSituations());
        otherSituations.addAll(SleepSituationManager.getInstance().getSituations());
        otherSituations.addAll(PunishSituationManager.getInstance().getSituations());
        otherSituations.addAll(AdvancedMonitorManager.getInstance().getSituations());
        return otherSituations;
    }

    @Override
    public SituationItem pickHighestPriority(List<SituationItem> otherSituations) {
        PomodoroSituationManager.getInstance().sortByPriority((List) otherSituations);
        return otherSituations.get(0);
    }

    @Override
    public void refreshDistanceText() {
        // Returns before any view is touched when the start fields do not form a valid time of
        // day.
        if (!ScheduleUtils.parseTimeOfDay(startHour + ":" + startMinute).valid) {
            return;
        }

        PomodoroSituationHandler s = buildSituationHandlerForStart();
        String totalDesc = TimeUtil.formatDuration(s.getTotalPomoLengthMin());
        String endTime = s.getEnd();
        // 添加默认星期
        if (CollectionUtil.isEmpty(weekDays)) {
            if (weekDays == null) {
                weekDays = new ArrayList<>();
            }
            weekDays.add(WeekDay.NULL);
        }
        s.setWeekDay(weekDays);
        String distanceText = "";
        if (restType != PomodoroRestType.SUB_TASK) {
            if (autoStart) {
                distanceText = PomodoroSituationHandler.countDistanceDesc(s) + "，持续" + totalDesc;
            }
        } else if (restType == PomodoroRestType.SUB_TASK) {
            if (autoStart) {
                distanceText = PomodoroSituationHandler.countDistanceDesc(s) + "，持续" + totalDesc + "，【" + endTime + "】结束";
            } else {
                distanceText = "任务累计持续" + totalDesc + "，需要手动开始执行";
            }
        }
        situationDistance.setText(distanceText);
        // A timed task labels each grid cell from the start time; a manual task hides the labels.
        if (autoStart) {
            pomoAdapter.setStartTime(startHour, startMinute);
        } else {
            pomoAdapter.setShowTime(false);
        }
        updateTotalRestHint();
    }

    /**
     * Binds the normal-settings views and sets up the four minute wheels. It must run before
     * applyInitialValues, which calls setDefault on these wheels. Each range given to initWheel
     * matches the labels from initWheelData: total work 1 to 1440, per-cycle work 1 to 360, and
     * rest and total rest 0 to 360.
     */
    public final void initViews2() {
        autoStartLayout = normalSettingView.findViewById(R.id.auto_start_layout);

        situationDistance = normalSettingView.findViewById(R.id.situation_distance);

        situationTimeTitle = normalSettingView.findViewById(R.id.situation_time_title);
        fromToInterval = normalSettingView.findViewById(R.id.from_to_interval);
        toInterval = normalSettingView.findViewById(R.id.to_interval);

        // 自动开始相关的时间设置初始化
        workTimeSettingCard = normalSettingView.findViewById(R.id.work_time_setting_card);
        totalWorkTimeLayout = normalSettingView.findViewById(R.id.total_work_time_layout);
        TextView totalWorkTime = normalSettingView.findViewById(R.id.total_work_time);

        totalWorkTimeWheel = normalSettingView.findViewById(R.id.total_work_time_wheel);

        totalRestTypeDetail = normalSettingView.findViewById(R.id.total_rest_type_detail);
        totalRestTypeWheel = normalSettingView.findViewById(R.id.total_rest_type_wheel);

        workRestTypeDetail = normalSettingView.findViewById(R.id.work_rest_type_detail);
        workRestDetailFirst = normalSettingView.findViewById(R.id.work_rest_detail_first);
        workRestDetailInterval = normalSettingView.findViewById(R.id.work_rest_detail_interval);
        workRestDetailSecond = normalSettingView.findViewById(R.id.work_rest_detail_second);
        workRestDetail = normalSettingView.findViewById(R.id.work_rest_detail);
        workRestWorkWheel = normalSettingView.findViewById(R.id.work_rest_detail_work_wheel);
        workRestRestWheel = normalSettingView.findViewById(R.id.work_rest_detail_rest_wheel);

        BaseAddISituationHandlerActivity.initWheel(totalWorkTimeWheel, totalWorkTimeListener, IntRangeProvider.create(1, 1440, PomodoroAddActivity::toZeroBased));
        BaseAddISituationHandlerActivity.initWheel(workRestWorkWheel, workTimeListener, IntRangeProvider.create(1, 360, PomodoroAddActivity::toZeroBasedAlt));
        BaseAddISituationHandlerActivity.initWheel(workRestRestWheel, restTimeListener, IntRangeProvider.create(0, 360, PomodoroAddActivity::identityValue));
        BaseAddISituationHandlerActivity.initWheel(totalRestTypeWheel, totalRestTimeListener, IntRangeProvider.create(0, 360, PomodoroAddActivity::identityValueAlt));
        // Fills the wheel labels so that index and minutes relate with the same offsets the range
        // providers above use.
        initWheelData();

        runTypeLayout = normalSettingView.findViewById(R.id.run_type_layout);
        runTypeText = normalSettingView.findViewById(R.id.run_type);
        restTypeLayout = normalSettingView.findViewById(R.id.rest_type_layout);
        restTypeText = normalSettingView.findViewById(R.id.rest_type);

        // Both type rows open a bottom sheet. Confirming there rewrites the type fields and calls
        // refreshVisibility.
        restTypeLayout.setOnClickListener(this::onRestTypeClicked);
        runTypeLayout.setOnClickListener(this::onRunTypeClicked);
    }

    /**
     * Builds the sub-task grid over pomoAddBean, six cells per row, and appends one empty pomo as
     * the trailing add cell. Add dialogs insert before the last item, so this empty item stays at
     * the end. showDragSortDialog removes it while sorting and adds a new one on dismiss, and
     * fillHandler strips empty pomos before saving.
     */
    public final void initPomoList() {
        pomoListLayout = normalSettingView.findViewById(R.id.pomo_list_layout);
        pomoList = normalSettingView.findViewById(R.id.pomo_list);
        minuteItems = new ArrayList<>();
        // Index i holds the label i + 1, so wheels over this list turn an index into minutes by
        // adding one.
        for (int i = 1; i <= 1440; i++) {
            minuteItems.add("" + i);
        }
        pomoList.setLayoutManager(new GridLayoutManager(this, 6, RecyclerView.VERTICAL, false));
        // Long-press dragging is only enabled in the separate drag-sort sheet.
        pomoList.setLongPressDragEnabled(false); // 长按拖拽
        pomoList.setItemViewSwipeEnabled(false);
        pomoList.setNestedScrollingEnabled(true);
        if (pomoAddBean == null) {
            pomoAddBean = new PomoAddBean();
        }
        // 添加一个空的项
        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 0, 0));
        Analytics.onEvent("click_pomo_edit_mode");
        // The read-only name shows a default label when the bean has no name. The editor gets the
        // raw, possibly empty, name.
        String s = pomoAddBean.getName();
        if (TextUtils.isEmpty(s)) {
            nameText.setText(getString(R.string.no_name_job));
        } else {
            nameText.setText(s);
        }
        nameEdit.setText(s);
        pomoAdapter = new PomoAddAdapter(pomoAddBean, this);
        pomoList.setAdapter(pomoAdapter);
        // A size of 1 means the list holds only the empty add cell. Otherwise real sub-tasks
        // exist, so the name edit icon is shown.
        if (pomoAddBean.getPomos().size() == 1) {
            // 如果为空，预选中空的条目
            pomoAdapter.setSelectedPosition(0);
            pomoAdapter.clearSelection();
        } else {
            pomoAdapter.clearSelection();
            nameEditIcon.setVisibility(View.VISIBLE);
        }
        // 试着保持位置在底部
        pomoList.scrollToPosition(pomoAddBean.getPomos().size() - 1);
    }

    /**
     * Called after the list changes. It clears the adapter's selection, then refreshDistanceText
     * recomputes the length, the summary and the rest estimate.
     */
    public final void refreshAll() {
        pomoAdapter.clearSelection();
        refreshDistanceText();
    }

    /**
     * Asks whether a task that can run right now should start at once. "Use now" saves with
     * isUsing true and "use later" saves with it false. The neutral button only closes the dialog,
     * so the user keeps editing.
     */
    public void showHandleNowDialog(PomodoroSituationHandler han, int position) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            @Override
            public void onNeutralActionClicked(DialogFragment dialogFragment) {
                super.onNeutralActionClicked(dialogFragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                saveAndFinish(false);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                saveAndFinish(true);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        };
        builder.message(getString(R.string.detail_set_handle_now_msg))
                .title(getString(R.string.detail_set_pomo_handle_now_title))
                .positiveAction(getString(R.string.use_now))
                .neutralAction(getString(R.string.modified));
        // isEdit is true when situationIndex is -1, which is the case where initData built a new
        // handler.
        boolean isEdit = situationIndex == -1;
        // && binds tighter than ||. "Use later" is therefore offered for a new task, or when the
        // state check passes and no punish state is active.
        if (StateCheckUtil.isSatisfied(null) && !PunishState.isActive() || isEdit) {
            builder.negativeAction(getString(R.string.use_later));
        }
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    @Override
    public PomodoroSituationHandler createHandler() {
        PomodoroSituationHandler situationHandler = PomodoroSituationManager.getInstance().newHandler("", "25");
        PomoAddBean handlerBean = pomoAddBean.clone();
        if (restType != PomodoroRestType.SUB_TASK) {
            if (autoStart) {
                int length = ScheduleUtils.getMinutesBetween(TimeUtil.toTimeString(startHour, startMinute), TimeUtil.toTimeString(endHour, endMinute));
                // 跨天加上24小时
                if (length < 0) {
                    length += 1440;
                }
                LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
                PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                pomo.setName(handlerBean.getName());
                pomo.setType(1);
                pomo.setTimeMin(length);
                pomos.add(pomo);
                handlerBean.setPomos(pomos);
            } else {
                LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
                PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                pomo.setName(handlerBean.getName());
                pomo.setType(1);
                pomo.setTimeMin(totalWorkTime);
                pomos.add(pomo);
                handlerBean.setPomos(pomos);
            }
        }
        situationHandler.setPomoAddBean(handlerBean);
        situationHandler.setDescribe(handlerBean.getName());
        situationHandler.setIsUsing(true);
        situationHandler.setAutoStart(autoStart);
        situationHandler.setAutoStartInFive(autoStartInFive);
        situationHandler.setAutoStartWithStartEndTime(true);
        situationHandler.setStart(startHour + ":" + startMinute);
        situationHandler.setHoliday(holiday);
        situationHandler.setWorkday(workday);
        situationHandler.setFromEnd(fromEnd);
        // list is the activity's own weekDays, so a WeekDay.NULL marker added here stays in the
        // form state.
        List<WeekDay> list = weekDays;
        if (CollectionUtil.isEmpty(list)) {
            list.add(WeekDay.NULL);
        }
        situationHandler.setWeekDay(list);
        situationHandler.setRestType(restType);
        situationHandler.setTotalWorkTime(totalWorkTime);
        situationHandler.setTotalRestTime(totalRestTime);
        situationHandler.setWorkTime(workTime);
        situationHandler.setRestTime(restTime);

        situationHandler.isOverADay();

        return situationHandler;
    }

    @NonNull
    public final PomodoroSituationHandler buildSituationHandlerForStart() {
        // 设置时间
        final String today8am = startHour + ":" + startMinute;
        PomodoroSituationHandler han = PomodoroSituationManager.getInstance().newHandler("", "25");
        PomoAddBean handlerBean = pomoAddBean.clone();
        if (restType != PomodoroRestType.SUB_TASK) {
            if (autoStart) {
                int length = ScheduleUtils.getMinutesBetween(TimeUtil.toTimeString(startHour, startMinute), TimeUtil.toTimeString(endHour, endMinute));
                // 跨天加上24小时
                if (length < 0) {
                    length += 1440;
                }
                // Counts the end minute as well, so 09:00 to 09:29 gives 29 + 1 = 30 minutes.
                // createHandler and fillHandler do not add this minute.
                length++;
                LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
                PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                pomo.setName(handlerBean.getName());
                pomo.setType(1);
                pomo.setTimeMin(length);
                pomos.add(pomo);
                handlerBean.setPomos(pomos);
            } else {
                LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
                PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                pomo.setName(handlerBean.getName());
                pomo.setType(1);
                pomo.setTimeMin(totalWorkTime);
                pomos.add(pomo);
                handlerBean.setPomos(pomos);
            }
        }
        han.setPomoAddBean(handlerBean);
        han.setHoliday(holiday);
        han.setWorkday(workday);
        han.setFromEnd(fromEnd);
        han.setStart(today8am);
        han.isOverADay();
        return han;
    }

    @Override
    public void onConfirm() {
        final boolean isEdit = situationIndex == -1;
        if (checkAndSave(isEdit)) {
            return;
        }
        // 正常保存
        saveAndFinish(isEdit ? true : situation.isIsusing());
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that shows something, returning
     * true. The order is: total length above 1440 minutes or at most 0, the auto-start quota, the
     * five-task limit for non-members, the reserve-setting conflict, and finally the start-now
     * question. Returns false only when nothing was shown and the caller should save directly.
     */
    public boolean checkAndSave(boolean isEdit) {
        // 检查一些错误设置
        int totalPomoLengthMin = buildSituationHandlerForStart().getTotalPomoLengthMin();
        if (totalPomoLengthMin > 1440) {
            if (restType == PomodoroRestType.SUB_TASK) {
                ToastUtil2.show("任务的总时间超过24小时，请减少一些子任务吧！");
            } else {
                ToastUtil2.show("任务的总时间超过24小时，请修改！");
            }
            return true;
        }

        if (totalPomoLengthMin <= 0) {
            if (restType == PomodoroRestType.SUB_TASK) {
                ToastUtil2.show("请至少添加一个任务！");
            } else {
                ToastUtil2.show("任务的总时间不能为0！");
            }
            return true;
        }

        // The auto-start quota is asked about a new slot when the task is created or saved as a
        // new situation.
        if (autoStart && !PomodoroSituationManager.getInstance().canAddAutoJob(saveInNewSituation || situationIndex == -1)) {
            VipDescHelper.showPurchase(PomodoroAddActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.pomo_auto_job_unlimite);
            return true;
        }

        // 检查番茄配置数量
        if (saveInNewSituation) {
            // Non-members may keep at most 5 pomodoro situations. This check applies only when
            // saveInNewSituation is set.
            int CAN_SET_COUNT = 5;
            if (CollectionUtil.size(PomodoroSituationManager.getInstance().getSituations()) >= CAN_SET_COUNT && !WePayManager.getInstance().isMember()) {
                VipDescHelper.showPurchase(PomodoroAddActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.vip_job_unlimited);
                return true;
            }
        }
        // The conflict and start-now checks need the run type and weekdays, so the full handler
        // from createHandler is used here instead of the preview.
        final PomodoroSituationHandler han = createHandler();
        // 判断和手动修改时间的冲突关系
        if (checkReverseConflict(isEdit, han)) return true;

        // 检查当前可能的冲突问题
        if (han.canHandleNow() && (isEdit || situation.isIsusing())) {
            showHandleNowDialog(han, situationIndex);
            return true;
        }
        return false;
    }

    /**
     * Compares the task with the reserve-setting window stored in preferences; without a stored
     * start it returns false at once. Otherwise it builds a sleep-style handler from the stored
     * flags, weekdays, start and end. If SituationConflicts finds an overlap, it shows a warning
     * whose positive button saves anyway, and returns true.
     */
    public final boolean checkReverseConflict(boolean isEdit, PomodoroSituationHandler han) {
        String reverseStart = PreferenceHelper.getString("both_tag_reverse_setting_start", "");
        if (!TextUtils.isEmpty(reverseStart)) {
            String reverseEnd = PreferenceHelper.getString("both_tag_reverse_setting_end", "");
            String weeks = PreferenceHelper.getString("both_tag_reverse_setting_weekday", "");
            // This local list shadows the activity's weekDays, so both the conflict handler and
            // the message below use the reserve setting's days, not the task's.
            List<WeekDay> weekDays = null;
            if (!TextUtils.isEmpty(weeks)) {
                try {
                    weekDays = JSON.parseArray(weeks, WeekDay.class);
                } catch (Throwable ignore) {
                    ignore.printStackTrace();
                }
            }
            if (CollectionUtil.isEmpty(weekDays)) {
                weekDays = new ArrayList<>();
                weekDays.add(WeekDay.Sun);
                weekDays.add(WeekDay.Mon);
                weekDays.add(WeekDay.Tues);
                weekDays.add(WeekDay.Wed);
                weekDays.add(WeekDay.Thur);
                weekDays.add(WeekDay.Fri);
                weekDays.add(WeekDay.Sat);
            }
            boolean handleItemOnFront = SituationConflicts.hasConflict(SleepSituationManager.getInstance().buildHandler(
                    "",
                    PreferenceHelper.getBoolean("both_tag_reverse_setting_holiday", false),
                    PreferenceHelper.getBoolean("both_tag_reverse_setting_workday", false),
                    !PreferenceHelper.getBoolean("both_tag_reverse_setting_cycle_from_start", false),
                    weekDays,
                    reverseStart,
                    reverseEnd
            ), han);
            if (handleItemOnFront) {
                // The day part of the message first follows the task's own holiday and workday
                // flags. Only when both are off does it list the reserve setting's weekdays; the
                // stored window times are appended after it.
                String msg = holiday ?
                        "当前任务可能与已设置的定时修改冲突，任务中不能修改设置，请确认是否保存：\n\n定时修改设置为：\n" +
                                getString(R.string.holiday_in_law) :
                        workday ?
                                "当前任务可能与已设置的定时修改冲突，任务中不能修改设置，请确认是否保存：\n\n定时修改设置为：\n" +
                                        getString(R.string.workday_in_law) :
                                "当前任务可能与已设置的定时修改冲突，任务中不能修改设置，请确认是否保存：\n\n定时修改设置为：\n" +
                                        (CollectionUtil.isEmpty(weekDays) ? "每天" : WeekDay.getWeekdayDescribe(weekDays));
                msg += "\n";
                msg += reverseStart;
                msg += " - ";
                msg += reverseEnd;
                msg += "可以修改设置";
                String finalMsg = msg;
                DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {

                    @Override
                    public String getNegativeText() {
                        return getString(R.string.modified);
                    }

                    @Override
                    public String getTitle() {
                        return getString(R.string.attention_title);
                    }

                    @Override
                    public String getMessage() {
                        return finalMsg;
                    }

                    @Override
                    public void onPositiveClick() {
                        if (han.canHandleNow() && (isEdit || situation.isIsusing())) {
                            showHandleNowDialog(han, situationIndex);
                        } else {
                            saveAndFinish(isEdit ? true : situation.isIsusing());
                        }
                    }

                    @Override
                    public String getPositiveText() {
                        return "仍然保存";
                    }
                });
                return true;
            }
        }
        return false;
    }

    @Override
    public void initData() {
        if (situationIndex != -1) {
            situation = PomodoroSituationManager.getInstance().getHandlers().get(situationIndex);
        } else {
            // A new task defaults to a timed, switched-on INTERVAL task from 09:00 to 09:29.
            situation = PomodoroSituationManager.getInstance().newHandler("", "29");
            ((PomodoroSituationHandler) situation).setAutoStart(true);
            ((PomodoroSituationHandler) situation).setIsUsing(true);
            ((PomodoroSituationHandler) situation).setRestType(PomodoroRestType.INTERVAL);
            situation.setStart("09:00");
            situation.setEnd("09:29");
        }
        //初始化番茄列表状态
        PomoAddBean temp = situation.getPomoAddBean();
        if (temp == null) {
            pomoAddBean = new PomoAddBean();
        } else {
            pomoAddBean = temp.clone();
        }

        // Saving an existing task as a new situation works on a clone whose saver is cleared, and
        // fillHandler adds that clone as a new handler. An in-place edit changes the stored
        // handler object itself.
        if (saveInNewSituation && situationIndex != -1) {
            situationHandler = (PomodoroSituationHandler) situation.clone();
            situationHandler.setHandlerSaver(null);
        } else {
            situationHandler = (PomodoroSituationHandler) situation;
        }
        List<WeekDay> weekDays = ((PomodoroSituationHandler) situation).getWeekDay();
        // WeekDay.NULL is the marker written when no weekday was picked. It is turned back into
        // null here, so applyInitialValues starts from an empty list.
        if (weekDays != null && weekDays.contains(WeekDay.NULL)) {
            // 查看是否就是 特殊的 null
            weekDays = null;
        }
        situation.isOverADay();
        String start = situation.getStart();
        String end = situation.getEnd();
        // A new, manual or start-less task gets a default window starting one hour and ending two
        // hours from now. Only fields that do not parse as a valid time are replaced. When adding
        // the hours crosses midnight, the start becomes 00:00 and the end 23:59: at 23:30 the
        // start would be 00:30 and the end 01:30 next day, so they become 00:00 and 23:59.
        if (situationIndex == -1 || TextUtils.isEmpty(start) || !situation.isAutoStart()) {
            ScheduleUtils.TimeOfDay s = ScheduleUtils.addTimes(TimeUtil.currentTime(), "01:00");
            ScheduleUtils.TimeOfDay e = ScheduleUtils.addTimes(TimeUtil.currentTime(), "02:00");
            if (!ScheduleUtils.parseTimeOfDay(start).valid) {
                if (s.nextDay) {
                    start = "00:00";
                } else {
                    start = s.format();
                }
            }
            if (!ScheduleUtils.parseTimeOfDay(end).valid) {
                if (e.nextDay) {
                    end = "23:59";
                } else {
                    end = e.format();
                }
            }
        }

        if (situation.isAutoStart()) {
            autoStart = true;
        } else {
            autoStart = false;
        }

        restType = ((PomodoroSituationHandler) situation).getPomoRestType();

        totalWorkTime = ((PomodoroSituationHandler) situation).getTotalWorkTime();
        totalRestTime = ((PomodoroSituationHandler) situation).getTotalRestTime();
        workTime = ((PomodoroSituationHandler) situation).getWorkTime();
        restTime = ((PomodoroSituationHandler) situation).getRestTime();
        // A stored total work time of 0 becomes 120 for a timed task, or the length of the
        // existing sub-tasks for a manual one.
        if (totalWorkTime == 0) {
            if (autoStart) {
                totalWorkTime = 120;
            } else {
                totalWorkTime = situation.getTotalPomoLengthMin();
            }
        }
        // 新建的其他选项都给自带一些设置
        if (situationIndex == -1) {
            totalWorkTime = 120;
            totalRestTime = 30;
            workTime = 25;
            restTime = 5;
        } else {
            if (restType == PomodoroRestType.SUB_TASK) {
                if (totalRestTime == 0) {
                    totalRestTime = 30;
                }
                if (workTime == 0) {
                    workTime = 25;
                }
                if (restTime == 0) {
                    restTime = 30;
                }
            } else if (restType == PomodoroRestType.INTERVAL || restType == PomodoroRestType.WORK_FIRST) {
                if (totalRestTime == 0) {
                    totalRestTime = 30;
                }
                if (workTime == 0) {
                    workTime = 25;
                }
            } else if (restType == PomodoroRestType.REST_FREE) {
                if (workTime == 0) {
                    workTime = 25;
                }
                if (restTime == 0) {
                    restTime = 5;
                }
            }
        }

        // 初始化手动和自动执行的选项
        autoStart = ((PomodoroSituationHandler) situation).isAutoStart();
        autoStartInFive = ((PomodoroSituationHandler) situation).isAutoStartInFive();
        initViews2();
        updateRunTypeText();
        updateRestTypeText();

        initPomoList();
        refreshVisibility();
        applyInitialValues(situation.isAutoStart(),
                situation.isHoliday(),
                situation.isWorkday(),
                situation.isFromEnd(),
                weekDays != null ? weekDays.toArray(new WeekDay[1]) : null,
                start, end, totalWorkTime, totalRestTime, workTime, restTime);
    }

    /**
     * Writes the form into situationHandler and persists it. Unlike createHandler, it changes
     * pomoAddBean itself: for non-sub-task types the live bean gets a single work pomo. For a
     * timed task totalWorkTime also becomes the start-to-end span without the extra minute, so
     * 09:00 to 11:00 stores 120. isOn becomes the handler's isUsing flag.
     */
    public final void fillHandler(boolean isOn) {
        pomoAddBean.setName(nameEdit.getText().toString());
        if (restType != PomodoroRestType.SUB_TASK) {
            if (autoStart) {
                int length = ScheduleUtils.getMinutesBetween(TimeUtil.toTimeString(startHour, startMinute), TimeUtil.toTimeString(endHour, endMinute));
                // 跨天加上24小时
                if (length < 0) {
                    length += 1440;
                }
                LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
                PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                pomo.setName(pomoAddBean.getName());
                pomo.setType(1);
                pomo.setTimeMin(length);
                pomos.add(pomo);
                pomoAddBean.setPomos(pomos);
                totalWorkTime = length;
            } else {
                LinkedList<PomoAddBean.Pomo> pomos = new LinkedList<>();
                PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                pomo.setName(pomoAddBean.getName());
                pomo.setType(1);
                pomo.setTimeMin(totalWorkTime);
                pomos.add(pomo);
                pomoAddBean.setPomos(pomos);
            }
        }
        situationHandler.setPomoAddBean(pomoAddBean);
        situationHandler.setDescribe(pomoAddBean.getName());
        // Empty pomos, including the grid's trailing add cell, are removed from pomoAddBean before
        // the handler is saved below.
        pomoAddBean.removeEmptyPomos();
        situationHandler.setIsUsing(isOn);
        situationHandler.setAutoStart(autoStart);
        situationHandler.setAutoStartInFive(autoStartInFive);
        situationHandler.setAutoStartWithStartEndTime(true);
        situationHandler.setStart(startHour + ":" + startMinute);
        situationHandler.isOverADay();
        situationHandler.setAutoDeleteWhenStart(false);
        // 添加默认星期设置
        List<WeekDay> list = weekDays;
        if (CollectionUtil.isEmpty(list)) {
            list.add(WeekDay.NULL);
        }
        situationHandler.setHoliday(holiday);
        situationHandler.setWorkday(workday);
        situationHandler.setFromEnd(fromEnd);
        situationHandler.setWeekDay(list);
        situationHandler.setRestType(restType);
        situationHandler.setTotalWorkTime(totalWorkTime);
        situationHandler.setTotalRestTime(totalRestTime);
        situationHandler.setWorkTime(workTime);
        situationHandler.setRestTime(restTime);
        // The base activity's page, whitelist, punish, VPN and notice-filter settings are applied
        // to the handler before it is stored.
        applyPageUninstallId(situationHandler);
        applyPunishWhiteId(situationHandler);
        applyPunishSettings(situationHandler);
        applyVpnSettings(situationHandler);
        applyFilterNoticeSettings(situationHandler);
        //存储至数据库
        if (saveInNewSituation || situationIndex == -1) {
            PomodoroSituationManager.getInstance().addHandler(situationHandler);
            PomodoroSituationManager.getInstance().saveHandler(situationHandler);
        } else {
            PomodoroSituationManager.getInstance().saveHandler(situationHandler);
        }
        PomodoroSituationManager.getInstance().reload();
        DailyClickSaver.setPomoSkiped(situationHandler, false);
    }

    /**
     * Pushes the starting values into the form; the parameters polluted, core and profession
     * become holiday, workday and fromEnd. An hour or minute that parses to -1 puts its wheel at
     * index 0. The one-based minute wheels get the value minus one (120 total work minutes is
     * index 119), and the zero-based rest wheels get the raw value. weekDays is always replaced by
     * a new list.
     */
    public void applyInitialValues(boolean autoStart, boolean polluted, boolean core, boolean profession, WeekDay[] weekdays, String start, String end, int totalWorkTime, int totalRestTime, int workTime, int restTime) {
        this.autoStart = autoStart;
        startHour = ScheduleUtils.parseValidHour(start);
        startMinute = ScheduleUtils.parseValidMinute(start);
        endHour = ScheduleUtils.parseValidHour(end);
        endMinute = ScheduleUtils.parseValidMinute(end);
        startHourWheel.setDefault(startHour == -1 ? 0 : startHour);
        startMinuteWheel.setDefault(startMinute == -1 ? 0 : startMinute);
        endHourWheel.setDefault(endHour == -1 ? 0 : endHour);
        endMinuteWheel.setDefault(endMinute == -1 ? 0 : endMinute);
        totalWorkTimeWheel.setDefault(totalWorkTime - 1);
        totalRestTypeWheel.setDefault(totalRestTime);
        workRestWorkWheel.setDefault(workTime - 1);
        workRestRestWheel.setDefault(restTime);
        holiday = polluted;
        workday = core;
        fromEnd = profession;
        weekDays = new ArrayList<>();
        if (weekdays != null) {
            weekDays.addAll(Arrays.asList(weekdays));
        }
    }

    /**
     * These labels must line up with the IntRangeProvider ranges given in initViews2, since both
     * sides convert between wheel index and minutes with the same offset.
     */
    public final void initWheelData() {
        workRestRestWheel.setData(BaseAddISituationHandlerActivity.createRangeData(0, 360));
        workRestWorkWheel.setData(BaseAddISituationHandlerActivity.createRangeData(1, 360));
        totalWorkTimeWheel.setData(BaseAddISituationHandlerActivity.createRangeData(1, 1440));
        totalRestTypeWheel.setData(BaseAddISituationHandlerActivity.createRangeData(0, 360));
    }

    /**
     * 显示添加子任务对话框
     */
    public void showSubTaskDialog(boolean isWork, int defaultVal, String defaultName, boolean isAutoRest) {
        // Wheel index i means i + 1 minutes, so a defaultVal of 25 preselects index 24. The repeat
        // link closes this dialog and opens showRepeatPicker with 25 minutes for work or 5 for
        // rest as its work default. Cancel removes empty pomos from the list. Save builds a pomo
        // from the typed name (a generic focus label when empty), the type chosen by isWork and
        // the wheel minutes.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            private RadioButton restTypeAuto;
            private WheelView minuteSelect;
            private TextView repeatJob;
            private EditText situationName;

            private void initViews(Dialog dialog) {
                situationName = (EditText) dialog.findViewById(R.id.situation_name);
                if (TextUtils.isEmpty(defaultName)) {
                    situationName.setHint("");
                } else {
                    situationName.setText(defaultName);
                }
                minuteSelect = (WheelView) dialog.findViewById(R.id.minute_select);
                minuteSelect.setChooseIncludeEnable(true);
                minuteSelect.setScrollCycle(true);
                minuteSelect.setData(minuteItems);
                minuteSelect.setDefault(defaultVal - 1);
                repeatJob = (TextView) dialog.findViewById(R.id.repeat_job);

                RadioButton settingJob = (RadioButton) dialog.findViewById(R.id.rest_type_manually);
                restTypeAuto = (RadioButton) dialog.findViewById(R.id.rest_type_auto);
                if (isAutoRest) {
                    restTypeAuto.setChecked(true);
                } else {
                    settingJob.setChecked(true);
                }
                repeatJob.setOnClickListener(view -> {
                    addDialog.dismiss();
                    selectedRestIndex = 0;
                    showRepeatPicker((isWork ? 25 : 5), 0);
                });

            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9) - 2 * dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.moder_min_padding) - dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_top), (ViewGroup.LayoutParams.WRAP_CONTENT));
                initViews(dialog);
            }


            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
                // 自定义流程，清除空白的item
                pomoAddBean.removeEmptyPomos();
                pomoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                PomoAddBean.Pomo p = new PomoAddBean.Pomo();
                String jobName = situationName.getText().toString();
                if (jobName.isEmpty()) {
                    jobName = "专注任务";
                }
                p.setName(jobName);
                p.setType(isWork ? PomoAddBean.Pomo.TYPE_WORK : PomoAddBean.Pomo.TYPE_REST);
                p.setTimeMin(minuteSelect.getCurrentIndex() + 1);
                // An unchanged edit returns here; the super call above has already closed the
                // dialog.
                if (p.equals(editingItem)) {
                    return;
                }
                // A new item goes before the adapter's last cell, the empty add cell, so that cell
                // stays at the end. An edit replaces the old item at the index where indexOf finds
                // editingItem.
                if (editingItem == null) {
                    // 插在最后一个item的前面
                    pomoAddBean.getPomos().add(pomoAdapter.getItemCount() - 1, p);
                } else {
                    // 编辑的时候，不影响item的位置，该在哪里还在哪里
                    pomoAddBean.getPomos().set(pomoAddBean.getPomos().indexOf(editingItem), p);
                }
                // 刷新
                pomoAdapter.notifyDataSetChanged();
                nameEditIcon.setVisibility(View.VISIBLE);
                refreshAll();
                // 新建一个保持选中状态
                if (editingItem == null) {
                    pomoAdapter.setSelectedPosition(pomoAddBean.getPomos().size() - 1);
                    pomoAdapter.notifyDataSetChanged();
                }
            }

        };
        builder.contentView(R.layout.dialog_add_pomo_bean);
        builder.title(editingItem == null ? "添加子任务" : "编辑子任务");
        builder.positiveAction(getString(R.string.save));
        builder.negativeAction(getString(R.string.cancel));
        if (editingItem == null) {
            builder.neutralAction("循环任务");
        } else {
            builder.neutralAction(getString(R.string.delete_situation));
        }
        addDialog = DialogFragment.newInstance(builder);
        // Any Throwable from showing the dialog is only printed, so no dialog appears and the
        // caller is not told.
        try {
            addDialog.show(getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onAddLongClick(View view, int position) {
        showJobPicker(25, 5);
    }

    @Override
    public void onWorkLongClick(View view, int position, PomoAddBean.Pomo pomo) {
        showDragSortDialog();
    }

    @Override
    public void onRestClick(View view, int position, PomoAddBean.Pomo pomo) {
        editingItem = pomo;
        showSubTaskDialog(false, pomo.getTimeMin(), pomo.getName(), false);
        // 编辑的时候，删除该条目，保持当前位置的空符号
        pomoAdapter.removeItem(position);
        Analytics.onEvent("click_pomo_modify_rest");
    }

    @Override
    public void onRestLongClick(View view, int position, PomoAddBean.Pomo pomo) {
        showDragSortDialog();
    }

    @Override
    public void onAddClick(View view, int position) {
        editingItem = null;
        showSubTaskDialog(true, 25, "", false);
        // 删除该条目，保持当前位置的空符号
        pomoAdapter.removeItem(position);
        Analytics.onEvent("click_pomo_modify_add");
    }

    @Override
    public void onWorkClick(View view, int position, PomoAddBean.Pomo pomo) {
        editingItem = pomo;
        showSubTaskDialog(true, pomo.getTimeMin(), pomo.getName(), false);
        // 编辑的时候，删除该条目，保持当前位置的空符号
        pomoAdapter.removeItem(position);
        Analytics.onEvent("click_pomo_modify_job");
    }

    /**
     * 展示专注任务选择对话框
     *
     * @param defaultJobTime  默认工作时间
     * @param defaultRestTime 默认休息时间
     */
    public final void showJobPicker(int defaultJobTime, int defaultRestTime) {
        // Offers two ways to add cycles: simple add inserts one work pomo and one rest pomo, while
        // repeat adds the pair as many times as the repeat wheel (1 to 20) shows. Wheel indices
        // become minutes by adding one, so defaults of 25 and 5 preselect indices 24 and 4.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            private WheelView jobMinuteSelect;
            private WheelView restMinuteSelect;
            private WheelView repeatSelect;
            private RadioButton repeatRadio;
            private RadioButton simpleAddRadio;
            private View repeatWrap;
            private TextView setEndTime;

            private void initViews(Dialog dialog) {
                jobMinuteSelect = (WheelView) dialog.findViewById(R.id.job_minute_select);
                jobMinuteSelect.setChooseIncludeEnable(true);
                jobMinuteSelect.setScrollCycle(true);
                jobMinuteSelect.setData(minuteItems);
                jobMinuteSelect.setDefault(defaultJobTime - 1);
                restMinuteSelect = (WheelView) dialog.findViewById(R.id.rest_minute_select);
                restMinuteSelect.setChooseIncludeEnable(true);
                restMinuteSelect.setScrollCycle(true);
                restMinuteSelect.setData(minuteItems);
                restMinuteSelect.setDefault(defaultRestTime - 1);
                repeatSelect = (WheelView) dialog.findViewById(R.id.time_reapeat_times);
                repeatSelect.setChooseIncludeEnable(true);
                repeatSelect.setScrollCycle(true);
                ArrayList<String> data = new ArrayList<>();
                for (int i = 1; i <= 20; i++) {
                    data.add("" + i);
                }
                repeatSelect.setData(data);
                repeatWrap = dialog.findViewById(R.id.repeat_wrap);
                repeatRadio = ((RadioButton) dialog.findViewById(R.id.time_reapeat_radio));
                final RadioGroup grp = (RadioGroup) dialog.findViewById(R.id.radio_group);
                View endTimeWrap = dialog.findViewById(R.id.end_time_wrap);
                EditText endDate = ((EditText) dialog.findViewById(R.id.end_date));
                setEndTime = ((TextView) dialog.findViewById(R.id.set_end_time));
                simpleAddRadio = ((RadioButton) dialog.findViewById(R.id.simple_add_radio));
                // Tapping a wheel or the end-date field selects the repeat option, while any of
                // them gaining focus selects simple add.
                final View.OnClickListener choose = v -> grp.check(repeatRadio.getId());
                // The end-time row is offered only for timed tasks, since an end time needs a
                // start time.
                endTimeWrap.setVisibility(autoStart ? View.VISIBLE : View.GONE);
                setEndTime.setOnClickListener(v -> {
                    // The job dialog closes before the time picker opens.
                    getDialog().dismiss();
                    // 弹出一个时间选择弹窗
                    focusView = endDate;
                    showTimePicker(PomodoroAddActivity.this.endHour, PomodoroAddActivity.this.endMinute);
                });

                final View.OnFocusChangeListener listener = (view, hasFocus) -> {
                    if (hasFocus) {
                        grp.check(simpleAddRadio.getId());
                    }
                };
                restMinuteSelect.setFocusableInTouchMode(true);
                jobMinuteSelect.setOnFocusChangeListener(listener);
                restMinuteSelect.setOnFocusChangeListener(listener);
                repeatSelect.setOnFocusChangeListener(listener);
                setEndTime.setOnFocusChangeListener(listener);
                endDate.setOnFocusChangeListener(listener);
                endDate.setOnClickListener(choose);
                jobMinuteSelect.setOnClickListener(choose);
                restMinuteSelect.setOnClickListener(choose);
                repeatSelect.setOnClickListener(choose);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9) - 2 * dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.moder_min_padding) - dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_top), (ViewGroup.LayoutParams.WRAP_CONTENT));
                initViews(dialog);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                simpleAddRadio.setOnCheckedChangeListener(null);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialogFragment) {
                super.onNeutralActionClicked(dialogFragment);
                // 切换成指定时间结束
                showTimePicker(PomodoroAddActivity.this.endHour, PomodoroAddActivity.this.endMinute);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                int jobTime = jobMinuteSelect.getCurrentIndex() + 1;
                int restTime = restMinuteSelect.getCurrentIndex() + 1;
                // Simple add inserts both pomos before the last item, so the empty add cell stays
                // last; refreshAll then recomputes the summary.
                if (simpleAddRadio.isChecked()) {
                    PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                    pomo.setName("专注任务");
                    pomo.setType(PomoAddBean.Pomo.TYPE_WORK);
                    pomo.setTimeMin(jobTime);
                    pomoAddBean.getPomos().add(pomoAddBean.getPomos().size() - 1, pomo);

                    pomo = new PomoAddBean.Pomo();
                    pomo.setName("小憩一下");
                    pomo.setType(PomoAddBean.Pomo.TYPE_REST);
                    pomo.setTimeMin(restTime);
                    pomoAddBean.getPomos().add(pomoAddBean.getPomos().size() - 1, pomo);
                    pomoAdapter.notifyDataSetChanged();
                    nameEditIcon.setVisibility(View.VISIBLE);
                    refreshAll();
                } else {
                    // The repeat branch appends each pair with add(pomo) at the very end of the
                    // list. For example, job index 24, rest index 4 and repeat index 3 add four
                    // 25/5 pairs: eight pomos and 120 minutes.
                    int needRepeat = repeatSelect.getCurrentIndex() + 1;
                    for (int i = 0; i < needRepeat; i++) {
                        PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                        pomo.setName("专注任务");
                        pomo.setType(PomoAddBean.Pomo.TYPE_WORK);
                        pomo.setTimeMin(jobTime);
                        pomoAddBean.getPomos().add(pomo);
                        pomo = new PomoAddBean.Pomo();
                        pomo.setName("小憩一下");
                        pomo.setType(PomoAddBean.Pomo.TYPE_REST);
                        pomo.setTimeMin(restTime);
                        pomoAddBean.getPomos().add(pomo);
                    }
                    pomoAdapter.notifyDataSetChanged();
                    nameEditIcon.setVisibility(View.VISIBLE);
                    refreshAll();
                }
            }

        };
        builder.contentView(R.layout.dialog_fast_pomo_job_picker);
        builder.positiveAction(getString(R.string.confirm)).negativeAction(getString(R.string.cancel));
        // The timed-end button exists only for timed tasks and opens showTimePicker at the current
        // end time.
        if (autoStart) {
            builder.neutralAction("定时结束");
        }
        DialogFragment f = DialogFragment.newInstance(builder);
        try {
            // Shown through the support fragment manager of the activity that
            // DensityUtil.getActivity resolves. Any failure is printed and the dialog is skipped.
            androidx.fragment.app.DialogFragment android2Fragment = f;
            androidx.fragment.app.FragmentManager fragmentManager = ((AppCompatActivity) DensityUtil.getActivity(PomodoroAddActivity.this)).getSupportFragmentManager();
            android2Fragment.show(fragmentManager, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * 定时结束: opens the timed plan dialog, which fills the list with work and rest pomodoros up
     * to the end time picked there; the given hour and minute are its starting choice.
     */
    public final void showTimePicker(int hour, int minute) {
        // 25 and 5 are passed to the dialog as its work and rest minutes. Its start hour and
        // minute are then set from the arguments before the layout is attached and the dialog
        // shown.
        PomoTimerPickerDialog builder = new PomoTimerPickerDialog(this, R.style.SimpleDialogLight, 25, 5);
        builder.startHour = hour;
        builder.startMinute = minute;
        builder.contentView(R.layout.dialog_fast_pomo_job_picker_with_end_time);
        builder.positiveAction(getString(R.string.confirm)).negativeAction(getString(R.string.cancel));
        DialogUtil.showBuilderDialog(this, builder);
    }

    /**
     * 展示循环任务的
     *
     * @param defaultJobTime  默认工作时间
     * @param defaultRestTime 默认休息时间
     */
    public final void showRepeatPicker(int defaultJobTime, int defaultRestTime) {
        // Adds a fixed block of four work-and-rest pairs, each inserted before the last item so
        // the empty add cell stays at the end. With 25 and 5 chosen, this adds eight pomos
        // totalling 120 minutes. The neutral button only closes the dialog, and refreshAll updates
        // the summary after a save.
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            private WheelView jobMinuteSelect;
            private WheelView restMinuteSelect;

            private void initViews(Dialog dialog) {
                jobMinuteSelect = (WheelView) dialog.findViewById(R.id.job_minute_select);
                jobMinuteSelect.setChooseIncludeEnable(true);
                jobMinuteSelect.setScrollCycle(true);
                jobMinuteSelect.setData(minuteItems);
                jobMinuteSelect.setDefault(defaultJobTime - 1);
                restMinuteSelect = (WheelView) dialog.findViewById(R.id.rest_minute_select);
                restMinuteSelect.setChooseIncludeEnable(true);
                restMinuteSelect.setScrollCycle(true);
                restMinuteSelect.setData(minuteItems);
                restMinuteSelect.setDefault(defaultRestTime - 1);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams((int) (getResources().getDisplayMetrics().widthPixels * 0.9) - 2 * dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.moder_min_padding) - dialog.getContext().getResources().getDimensionPixelOffset(R.dimen.dialog_top), (ViewGroup.LayoutParams.WRAP_CONTENT));
                initViews(dialog);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialogFragment) {
                super.onNeutralActionClicked(dialogFragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
                int jobTime = jobMinuteSelect.getCurrentIndex() + 1;
                int restTime = restMinuteSelect.getCurrentIndex() + 1;
                for (int i = 0; i < 4; i++) {
                    PomoAddBean.Pomo pomo = new PomoAddBean.Pomo();
                    pomo.setName("专注任务");
                    pomo.setType(PomoAddBean.Pomo.TYPE_WORK);
                    pomo.setTimeMin(jobTime);
                    pomoAddBean.getPomos().add(pomoAddBean.getPomos().size() - 1, pomo);

                    pomo = new PomoAddBean.Pomo();
                    pomo.setName("小憩一下");
                    pomo.setType(PomoAddBean.Pomo.TYPE_REST);
                    pomo.setTimeMin(restTime);
                    pomoAddBean.getPomos().add(pomoAddBean.getPomos().size() - 1, pomo);
                }
                pomoAdapter.notifyDataSetChanged();
                nameEditIcon.setVisibility(View.VISIBLE);
                refreshAll();
            }
        };
        builder.contentView(R.layout.dialog_fast_pomo_job_picker_with_end_time);
        builder.positiveAction(getString(R.string.confirm)).neutralAction("循环任务");
        builder.negativeAction(getString(R.string.cancel));
        DialogFragment f = DialogFragment.newInstance(builder);
        try {
            androidx.fragment.app.DialogFragment android2Fragment = f;
            androidx.fragment.app.FragmentManager fragmentManager = ((AppCompatActivity) DensityUtil.getActivity(PomodoroAddActivity.this)).getSupportFragmentManager();
            android2Fragment.show(fragmentManager, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * 底部弹窗，拖拽排序子任务
     */
    public final void showDragSortDialog() {
        // Sorts pomoAddBean in place inside a bottom sheet, using its own adapter created with a
        // null listener instead of this activity. Empty pomos are removed first, so adapter
        // positions equal list indices while dragging. onDismiss appends a new empty add cell and
        // refreshes the main grid.
        View dialogContentView = LayoutInflater.from(this).inflate(R.layout.bottom_pomodoro_add_drag_sub_tast, null, false);
        BottomDialogUtil.show(dialogContentView, new BottomDialogUtil.DefaultDialogOptions() {
            @Override
            public void onContentSet(final BottomSheetDialog dialog, View rootView) {
                final SwipeMenuRecyclerView pomoList = rootView.findViewById(R.id.pomo_list_in_drag_layout);
                pomoList.setLayoutManager(new GridLayoutManager(PomodoroAddActivity.this, 6, RecyclerView.VERTICAL, false));
                pomoAddBean.removeEmptyPomos();
                PomoAddAdapter pomoAddAdapter = new PomoAddAdapter(pomoAddBean, null);
                pomoList.setAdapter(pomoAddAdapter);
                if (autoStart) {
                    pomoAddAdapter.setStartTime(startHour, startMinute);
                } else {
                    pomoAddAdapter.setShowTime(false);
                }
                pomoList.setLongPressDragEnabled(true); // 长按拖拽
                pomoList.setItemViewSwipeEnabled(false);
                pomoList.setNestedScrollingEnabled(true);
                pomoList.setOnItemMovementListener(new OnItemMovementListener() {

                    @Override
                    public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // With no pomos nothing can be dragged. Otherwise items may move in all
                        // four directions, which a grid of six columns needs.
                        if (pomoAddBean == null || pomoAddBean.getPomos().size() == 0) {
                            return 0;
                        }
                        return (ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
                    }

                    @Override
                    public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                        // Swiping never removes items in this sheet.
                        return 0;
                    }
                });

                pomoList.setOnItemStateChangedListener(new OnItemStateChangedListener() {
                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        // When a drag ends, a full refresh is posted 500 ms later so every cell is
                        // redrawn for the new order.
                        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                            pomoList.postDelayed(() -> pomoAddAdapter.notifyDataSetChanged(), 500);
                        }
                    }
                });

                pomoList.setOnItemMoveListener(new OnItemMoveListener() {
                    @Override
                    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                        int fromPosition = srcHolder.getAdapterPosition();
                        int toPosition = targetHolder.getAdapterPosition();
                        // Out-of-range or empty cases change nothing but are still reported as
                        // handled.
                        if (pomoAddBean == null || pomoAddBean.getPomos().size() == 0) {
                            return true;
                        }
                        if (fromPosition >= pomoAddBean.getPomos().size() || toPosition >= pomoAddBean.getPomos().size()) {
                            return true;
                        }
                        // Moves the item by adjacent swaps so the other items keep their order.
                        // Moving from 0 to 2 in [a, b, c] swaps (0,1) and then (1,2), giving [b,
                        // c, a].
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(pomoAddBean.getPomos(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(pomoAddBean.getPomos(), i, i - 1);
                            }
                        }
                        pomoAddAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }

                    @Override
                    public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
                        Logger.debug("onItemDismiss+" + viewHolder.getAdapterPosition());
                    }
                });
            }

            public String getPositiveText() {
                return GetAwayApplication.getInstance().getString(R.string.confirm_close);
            }

            @Override
            public void onDismiss() {
                // 增加一个空的进来
                pomoAddBean.addPomo(new PomoAddBean.Pomo("", 0, 0));
                pomoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * startNow becomes the handler's isUsing flag through fillHandler. fillHandler runs first so
     * the handler holds the final settings before its schedule is rebuilt. The reserve schedule
     * stored under the saver's class name and id is deleted and a one-time job is scheduled. The
     * matching guide task is then completed, and the screen closes with RESULT_OK.
     */
    public void saveAndFinish(boolean startNow) {
        fillHandler(startNow);
        // The cast requires the handler's saver to be a PomoHandlerSaver.
        PomoHandlerSaver saver = (PomoHandlerSaver) situationHandler.getHandlerSaver();
        // 删除上一次的闹钟设置
        ReserveSettingSaver.deleteScheduleDbReserveSetting(saver.getClass().getName(), saver.getId(), true, false);
        situationHandler.scheduleOneTimeJobReserveSetting();
        if (situationHandler.isAutoStart()) {
            GuideTaskRegistry.onTaskCompleted("learn_to_use_pomo_task_auto");
        } else {
            GuideTaskRegistry.onTaskCompleted("learn_to_use_pomo_task_manual");
        }
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Shows the controls for the current run type and rest type, then refreshes the summary. The
     * shared helpers run first and the per-type lines after them override parts of their layout.
     * For example, REST_FREE hides the per-cycle row that showTaskTimeFields just showed and shows
     * the total-rest row instead. A manual non-sub-task task shows the total-work wheel in place
     * of the summary line.
     */
    public final void refreshVisibility() {
        if (autoStart) {
            autoStartLayout.setVisibility(View.VISIBLE);
            pomoAdapter.setStartTime(startHour, startMinute);
        } else {
            autoStartLayout.setVisibility(View.GONE);
            pomoAdapter.setShowTime(false);
        }
        if (restType == PomodoroRestType.SUB_TASK) {
            showSubTaskFields();
            totalWorkTimeLayout.setVisibility(View.GONE);
            workTimeSettingCard.setVisibility(View.GONE);
            situationDistance.setVisibility(View.VISIBLE);
        } else {
            showTaskTimeFields();
            if (autoStart) {
                totalWorkTimeLayout.setVisibility(View.GONE);
                situationDistance.setVisibility(View.VISIBLE);
            } else {
                totalWorkTimeLayout.setVisibility(View.VISIBLE);
                situationDistance.setVisibility(View.GONE);
            }
            if (restType == PomodoroRestType.INTERVAL) {
                workRestTypeDetail.setVisibility(View.VISIBLE);
                totalRestTypeDetail.setVisibility(View.GONE);
                // INTERVAL and WORK_FIRST share the per-cycle wheels and differ only in the
                // sentence around them.
                workRestDetailFirst.setText("每工作");
                workRestDetailInterval.setText("后");
                workRestDetailSecond.setText("自动休息");
            } else if (restType == PomodoroRestType.WORK_FIRST) {
                workRestTypeDetail.setVisibility(View.VISIBLE);
                totalRestTypeDetail.setVisibility(View.GONE);
                workRestDetailFirst.setText("每工作");
                workRestDetailInterval.setText("获得");
                workRestDetailSecond.setText("休息时间");
            } else if (restType == PomodoroRestType.REST_FREE) {
                workRestTypeDetail.setVisibility(View.GONE);
                totalRestTypeDetail.setVisibility(View.VISIBLE);
            }
            workTimeSettingCard.setVisibility(View.VISIBLE);
        }
        refreshDistanceText();
    }

    /**
     * Estimates total rest as whole work cycles times restTime, using integer division. Timed from
     * 09:00 to 11:00: the preview gives 121 minutes, 121 / 25 = 4 cycles, and 4 × 5 = 20 minutes.
     * Manual with totalWorkTime 120 gives the same 20. The manual-rest suffix is added only for
     * WORK_FIRST and REST_FREE.
     */
    public final void updateTotalRestHint() {
        String hint = (restType == PomodoroRestType.SUB_TASK || restType == PomodoroRestType.INTERVAL) ? "" : "，需要手动开始休息";
        // When restTime is 0, the branch below also computes 0 and replaces this text with the
        // same figure.
        if (restTime == 0) {
            workRestDetail.setText("预计总共可以休息0分钟" + hint);
        }
        if (autoStart) {
            int length = buildSituationHandlerForStart().getTotalPomoLengthMin();
            workRestDetail.setText("预计总共可以休息" + ((length / workTime) * restTime) + "分钟" + hint);
        } else {
            workRestDetail.setText("预计总共可以休息" + ((totalWorkTime / workTime) * restTime) + "分钟" + hint);
        }
    }

    /**
     * Layout for the time-window rest types: a start-to-end range with the per-cycle row, and the
     * sub-task list hidden.
     */
    public final void showTaskTimeFields() {
        situationTimeTitle.setText("任务时间");
        endHourWheel.setVisibility(View.VISIBLE);
        endMinuteWheel.setVisibility(View.VISIBLE);
        fromToInterval.setVisibility(View.VISIBLE);
        toInterval.setVisibility(View.VISIBLE);
        workRestTypeDetail.setVisibility(View.VISIBLE);
        pomoListLayout.setVisibility(View.GONE);
    }

    /**
     * Layout for SUB_TASK: only a start time is shown, since the length comes from the visible
     * list. The end wheels and the per-cycle and total-work rows are hidden.
     */
    public final void showSubTaskFields() {
        situationTimeTitle.setText("任务开始时间");
        endHourWheel.setVisibility(View.GONE);
        endMinuteWheel.setVisibility(View.GONE);
        fromToInterval.setVisibility(View.GONE);
        toInterval.setVisibility(View.GONE);
        totalWorkTimeLayout.setVisibility(View.GONE);
        workRestTypeDetail.setVisibility(View.GONE);
        pomoListLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Row holding the total-rest wheel; refreshVisibility shows it only for REST_FREE.
     */
    public View totalRestTypeDetail;

    /**
     * Opens a bottom sheet preset to the current restType. On confirm, the checked radio becomes
     * index 0 to 3 in the order subtask, auto, manual, manual rest-free, with any other radio
     * counting as 3. PomodoroRestType.values()[index] is stored, and the label and visible
     * controls are refreshed. Returning true closes the sheet.
     */
    public final void showRestTypeDialog() {
        BottomDialogPomoRestTypeBinding binding = BottomDialogPomoRestTypeBinding.inflate(getLayoutInflater());
        BottomDialogUtil.show(binding.getRoot(), new BottomDialogUtil.ConfirmDialogOptions() {

            @Override
            public void onContentSet(BottomSheetDialog dialog, View rootView) {
                PomodoroRestType rt = restType;
                switch (rt) {
                    case SUB_TASK:
                        binding.restTypeSubtask.setChecked(true);
                        break;
                    case INTERVAL:
                        binding.restTypeAuto.setChecked(true);
                        break;
                    case WORK_FIRST:
                        binding.restTypeManually.setChecked(true);
                        break;
                    case REST_FREE:
                        binding.restTypeManuallyRestFree.setChecked(true);
                        break;
                }
                binding.hintImage.setOnClickListener(this::onGuideClick);
            }

            @Override
            public boolean dismissOnPositive() {
                int selectedPunishTypeDetail = binding.punishTypeGroup.getCheckedRadioButtonId() == binding.restTypeSubtask.getId() ? 0 :
                        binding.punishTypeGroup.getCheckedRadioButtonId() == binding.restTypeAuto.getId() ? 1 :
                                binding.punishTypeGroup.getCheckedRadioButtonId() == binding.restTypeManually.getId() ? 2 :
                                        3;
                restType = PomodoroRestType.values()[selectedPunishTypeDetail];
                updateRestTypeText();
                refreshVisibility();
                return true;
            }

            private void onGuideClick(View view) {
                GuideUtil.showMessageWithTitle(PomodoroAddActivity.this,
                        getString(R.string.pomo_rest_type),
                        getString(R.string.pomo_rest_type_hint));
            }
        });
    }

    public final void updateRestTypeText() {
        restTypeText.setText(restTypeNames[restType.ordinal()]);
    }

    /**
     * Same pattern for the run type: the sheet starts on manual (0), auto start (1, autoStart and
     * autoStartInFive) or timed reminder (2, autoStart only). Confirming writes both flags back,
     * with an unmatched radio counting as 2. The grid is redrawn because its time labels depend on
     * autoStart.
     */
    public final void showRunTypeDialog() {
        BottomDialogPomoRunTypeBinding binding = BottomDialogPomoRunTypeBinding.inflate(getLayoutInflater());
        BottomDialogUtil.show(binding.getRoot(), new BottomDialogUtil.ConfirmDialogOptions() {

            @Override
            public void onContentSet(BottomSheetDialog dialog, View rootView) {
                int selectedType = autoStart && autoStartInFive ? 1 :
                        autoStart && !autoStartInFive ? 2 :
                                0;
                switch (selectedType) {
                    case 0:
                        binding.runTypeManually.setChecked(true);
                        break;
                    case 1:
                        binding.runTypeAutoStart.setChecked(true);
                        break;
                    case 2:
                        binding.runTypeAutoNotice.setChecked(true);
                        break;
                }
                binding.hint.setOnClickListener(this::onGuideClick);
            }

            @Override
            public boolean dismissOnPositive() {
                int selectedPunishTypeDetail = binding.punishTypeGroup.getCheckedRadioButtonId() == binding.runTypeManually.getId() ? 0 :
                        binding.punishTypeGroup.getCheckedRadioButtonId() == binding.runTypeAutoStart.getId() ? 1 :
                                2;
                switch (selectedPunishTypeDetail) {
                    case 0:
                        autoStartInFive = false;
                        autoStart = false;
                        break;
                    case 1:
                        autoStartInFive = true;
                        autoStart = true;
                        break;
                    case 2:
                        autoStart = true;
                        autoStartInFive = false;
                        break;
                }
                pomoAdapter.notifyDataSetChanged();
                updateRunTypeText();
                refreshVisibility();
                return true;
            }

            private void onGuideClick(View view) {
                GuideUtil.showMessageWithTitle(PomodoroAddActivity.this,
                        getString(R.string.pomo_run_type),
                        getString(R.string.pomo_run_type_hint));
            }
        });
    }

    /**
     * Uses the same flag-to-index mapping as showRunTypeDialog, so the label and the sheet's
     * preset agree.
     */
    public final void updateRunTypeText() {
        int type = autoStart && autoStartInFive ? 1 :
                autoStart && !autoStartInFive ? 2 :
                        0;
        runTypeText.setText(runTypeNames[type]);
    }

    /**
     * Starts this screen for a result, passing the position and the save-as-new flag as extras.
     * saveAndFinish answers with RESULT_OK.
     */
    public static void launchForResult(Activity activity, int position, int requestCode, boolean saveInNewSituation) {
        Intent intent = new Intent(activity, PomodoroAddActivity.class);
        intent.putExtra("com.pl.getaway.situation.punish.position", position);
        intent.putExtra("save_in_new_situation_flag", saveInNewSituation);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Dialog builder for adding or editing one pomo through a minute wheel, a quick-select strip,
     * a name field and a work/rest mode radio. All of it writes through owner to the activity's
     * editingItem, pomoAddBean, pomoAdapter and pomoList. Wheel index i means i + 1 minutes, and
     * workMode picks type 1 for work or 2 for rest.
     */
    static class PomoEditBuilder extends SimpleDialog.Builder{
        public final int defaultMinutes;
        public final boolean isWork;
        public final PomodoroAddActivity owner;
        /**
         * When true, confirming only closes the dialog without touching the list.
         */
        public final boolean skipSave;
        public final String initialName;
        public WheelView timeWheel;
        public boolean workMode = true;
        public ImageView nameToggleButton;
        public TextView nameText;
        public TextInputEditText nameEditText;
        public boolean editMode = false;
        public TextInputLayout nameEditLayout;
        public RadioGroup modeRadioGroup;
        public SweepSelect quickSelect;

        public PomoEditBuilder(PomodoroAddActivity activity,int i, boolean work, String name, int minutes, boolean skip) {
            super(i);
            owner = activity;
            isWork = work;
            initialName = name;
            defaultMinutes = minutes;
            skipSave = skip;
        }

        @Override
        public void onNeutralActionClicked(DialogFragment dialogFragment) {
            // With an item being edited, the neutral button removes it from the list, clears the
            // selection and refreshes the grid. With no item, it opens the quick job picker with
            // 25 and 5 instead. Either way the super call then closes this dialog.
            if (owner.editingItem != null) {
                int indexOf = owner.pomoAddBean.getPomos().indexOf(owner.editingItem);
                owner.pomoAddBean.getPomos().remove(owner.editingItem);
                owner.pomoAdapter.setSelectedPosition(-1);
                owner.pomoAdapter.notifyItemRemoved(indexOf);
                owner.pomoAdapter.notifyDataSetChanged();
            }else{
                owner.showJobPicker(25, 5);
            }
            super.onNeutralActionClicked(dialogFragment);
        }

        @Override
        public void onNegativeActionClicked(DialogFragment dialogFragment) {
            super.onNegativeActionClicked(dialogFragment);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialogFragment) {
            if (skipSave) {
                super.onPositiveActionClicked(dialogFragment);
                return;
            }
            // A value of -1 means the wheel has no selection, so owner's selectedRestIndex is used
            // instead.
            int selected = timeWheel.getSelected();
            if (selected == -1)
                selected = owner.selectedRestIndex;
            // Sums every other pomo, skipping the edited one by reference so its old length is not
            // counted twice.
            int total = 0;
            for (PomoAddBean.Pomo pomo : owner.pomoAddBean.getPomos()) {
                if (owner.editingItem != pomo)
                    total += pomo.getTimeMin();
            }
            int min = (selected + 1) * 1;
            // 1440 minutes = 24 hours
            if ((long) (total + min) >= 1440L) {
                ToastUtil2.show("累计时长超过24小时了，请调整");
            } else {
                String trim = nameEditText.getText().toString().trim();
                // A new pomo is appended with addPomo and kept as editingItem. An edit changes the
                // existing object's fields in place, so it keeps its position. Both paths clear
                // the selection, let the adapter apply default names and scroll to the end.
                if (owner.editingItem == null) {
                    owner.editingItem = new PomoAddBean.Pomo(trim, workMode ? 1 : 2, min);
                    owner.pomoAddBean.addPomo(owner.editingItem);
                    owner.pomoAdapter.setSelectedPosition(-1);
                    owner.pomoAdapter.applyDefaultNames();
                    owner.pomoAdapter.notifyDataSetChanged();
                    owner.pomoList.scrollToPosition(owner.pomoAddBean.getPomos().size() - 1);
                } else {
                    owner.editingItem.setName(trim);
                    owner.editingItem.setTimeMin(min);
                    owner.editingItem.setType(workMode ? 1 : 2);
                    owner.pomoAdapter.setSelectedPosition(-1);
                    owner.pomoAdapter.applyDefaultNames();
                    owner.pomoAdapter.notifyDataSetChanged();
                    owner.pomoList.scrollToPosition(owner.pomoAddBean.getPomos().size() - 1);
                }
                super.onPositiveActionClicked(dialogFragment);
            }
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout sizes.
            dialog.layoutParams(-1, -2);
            dialog.contentMargin(0);
            timeWheel = (WheelView) dialog.findViewById(R.id.time_picker);
            quickSelect = (SweepSelect) dialog.findViewById(R.id.pomo_time_quick);
            LinearLayout nameLayout = (LinearLayout) dialog.findViewById(R.id.pomo_name_layout);
            nameText = (TextView) dialog.findViewById(R.id.pomo_name);
            nameEditLayout = (TextInputLayout) dialog.findViewById(R.id.pomo_name_edit_layout);
            nameEditText = (TextInputEditText) dialog.findViewById(R.id.pomo_name_edit);
            nameToggleButton = (ImageView) dialog.findViewById(R.id.pomo_name_to_edit);
            nameToggleButton.setOnClickListener(new PomodoroNameToggleListener(this));
            // An empty initial name shows the default work or rest name for the mode, in both the
            // label and the editor.
            if (TextUtils.isEmpty(initialName)){
                if (isWork){
                    nameText.setText(owner.getString(R.string.default_work_pomo_name));
                    nameEditText.setText(owner.getString(R.string.default_work_pomo_name));
                }else{
                    nameText.setText(owner.getString(R.string.default_rest_pomo_name));
                    nameEditText.setText(owner.getString(R.string.default_rest_pomo_name));
                }
            }else{
                nameText.setText(initialName);
                nameEditText.setText(initialName);
            }
            modeRadioGroup = (RadioGroup) dialog.findViewById(R.id.mode_rg);
            modeRadioGroup.setOnCheckedChangeListener(new PomodoroModeChangeListener(this));
            if (isWork){
                modeRadioGroup.check(R.id.mode_pomo);
            }else{
                modeRadioGroup.check(R.id.mode_rest);
            }
            String[] options = owner.getResources().getStringArray(R.array.pomo_time_quick_cn);
            quickSelect.setOnSelectResultListener(new PomodoroQuickSelectListener(this, options));
            timeWheel.setData(owner.minuteItems);
            // A defaultMinutes of 25 preselects index 24; 0 or less falls back to index 0.
            int i = Integer.valueOf(defaultMinutes / 1).intValue() - 1;
            timeWheel.setDefault(i >= 0 ? i : 0);
            timeWheel.setOnSelectListener(new PomodoroTimeWheelListener(this, options));
            // typed minutes (at least 1) become a wheel index
            timeWheel.setOnInputListener(IntRangeProvider.create(1, 1440, input -> {
                if (((Integer) input).intValue() < 1)
                    input = 1;
                return Integer.valueOf(((Integer) input).intValue() / 1 - 1);
            }));
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            super.onDismiss(dialogInterface);
            // Every dismissal, whether saved or cancelled, refreshes the summary through
            // refreshAll.
            owner.refreshAll();
        }
    }

    /**
     * Dialog builder that adds workMinutes of work and restMinutes of rest, repeated cycleCount
     * times, through a FastPomoJobPicker. Its title previews the resulting length and, for timed
     * tasks, the end time. cycleCount starts at 3, and the picker's cycle wheel gets cycleCount -
     * 1 as a zero-based index.
     */
    static class QuickPomoBuilder extends SimpleDialog.Builder {
        public final PomodoroAddActivity owner;
        public final int initialWork;
        public final int initialRest;
        public int workMinutes;
        public int restMinutes;
        public int cycleCount;
        public TextView titleView;
        public FastPomoJobPicker jobPicker;

        public QuickPomoBuilder(PomodoroAddActivity activity, int i, int work, int rest) {
            super(i);
            owner = activity;
            initialWork = work;
            initialRest = rest;
            workMinutes = work;
            restMinutes = rest;
            cycleCount = 3;
        }

        @Override
        public void onNeutralActionClicked(DialogFragment dialogFragment) {
            super.onNeutralActionClicked(dialogFragment);
            // Hands the current work and rest minutes to the four-cycle repeat picker.
            owner.showRepeatPicker(workMinutes, restMinutes);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialogFragment) {
            // Confirming is refused while the new cycles plus the existing list reach 1440
            // minutes. For example, 25 + 5 over 3 cycles is 90, so an existing 1350 gives exactly
            // 1440 and is rejected. Otherwise the dialog closes and the picker reports its result.
            int total = 0;
            for (PomoAddBean.Pomo pomo : owner.pomoAddBean.getPomos()) {
                total += pomo.getTimeMin();
            }
            // 1440 minutes = 24 hours
            if ((long) ((workMinutes * 1 + restMinutes * 1) * cycleCount + total) >= 1440L) {
                ToastUtil2.show("累计时长超过24小时了，请调整");
            } else {
                super.onPositiveActionClicked(dialogFragment);
                jobPicker.notifyResult();
            }
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(-1, -2);
            dialog.contentMargin(0);
            titleView = (TextView) dialog.findViewById(R.id.title);
            jobPicker = (FastPomoJobPicker) dialog.findViewById(com.pl.getaway.getaway.fast.R.id.timepicker);
            updateTitle();
            jobPicker.setOnResultListener(new PomodoroJobPickerListener(this));
            jobPicker.initWheels(initialWork, initialRest, cycleCount - 1);
        }

        /**
         * Rebuilds the HTML title from total = (work + rest) × cycles + the existing list length.
         * A timed task shows the start clock, the total and a predicted end: 09:00 with 25/5 × 3
         * and an empty list gives 90 minutes and an end of 10:30. Above 1440 minutes the note
         * turns red and the end time is masked.
         */
        public void updateTitle() {
            int total = 0;
            for (PomoAddBean.Pomo pomo : owner.pomoAddBean.getPomos()) {
                total += pomo.getTimeMin();
            }
            int totalMin = (workMinutes * 1 + restMinutes * 1) * cycleCount + total;
            String timeText;
            if (owner.autoStart)
                timeText = TimeUtil.formatClock(owner.startHour, owner.startMinute);
            else
                timeText = "累计" + totalMin + "分钟";
            String text = StringUtil.wrapWithColorSmall(
                    timeText,
                    (long) totalMin > 1440L ? " 糟糕, 肝过24小时了，请调整~" : (owner.autoStart ? " 开始，累计" + totalMin + "分钟" : ""),
                    (long) totalMin > 1440L ? "#FF5435" : "#727272", 3);
            if (owner.autoStart){
                String endTimeText;
                ScheduleUtils.TimeOfDay end = ScheduleUtils.addMinutes(TimeUtil.formatClock(owner.startHour, owner.startMinute), totalMin);
                if ((long)totalMin > 1440L){
                    endTimeText = "**** ";
                }else
                    endTimeText = "预计" + end.format();
                text = text + "<br/>" + StringUtil.wrapWithColorSmall(endTimeText," 结束", "#727272", 3);
            }
            // Zero work or zero rest minutes are spelled out as no work or no rest instead of 0
            // minutes.
            String statusText;
            if (workMinutes > 0)
                statusText = "工作" + workMinutes * 1 + "分钟";
            else
                statusText = "" + "不工作";
            if (restMinutes > 0)
                statusText = statusText + "，休息" + restMinutes * 1 + "分钟";
            else
                statusText = statusText + "，不休息";
            String fullText = text + "<br/>" + StringUtil.wrapWithColorSmall("", statusText + "，循环" + cycleCount + "次", "#dddddd", 3);
            titleView.setText(Html.fromHtml(fullText));
        }
    }
}
