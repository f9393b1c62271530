/*
 * Provides an abstract card view that lists situation tasks in a RecyclerView and runs the edit,
 * clone, delete and timed open/close actions chosen for them through punishment, deal-limit and
 * reserve checks. Subclasses supply the layout, strings and adapter in configureFields, which
 * initView calls from the constructor before it wires up the header, divider and adapter. Tapping
 * a row opens a popup menu built by createPopupMenu. The chosen index goes to onSituationAction,
 * which may show a dialog, a toast or a wait confirmation, and otherwise hands it to
 * performAction. Adding an item goes through checkGuideAndAdd and addNewSituation, which apply the
 * member count limit, the punish edit lock and a one-time guide before calling onAddItem.
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.advice.AdviceMainFragment;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.permission.CheckPermissionWrapper;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.pomodoro.PomodoroSituationSettingCard;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.component.fragment.setting.SelfControlSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationAdapter;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.PopupWindow;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Analytics;
import app.shared.BackPressListener;
import app.shared.Callback2;
import app.shared.Card;
import app.shared.CheckedChangeListener;
import app.shared.ContextHelper;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.HandlerSaver;
import app.shared.MeSettingEvent;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.Predicate;
import app.shared.PunishState;
import app.shared.SituationManager;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;

public abstract class BaseSituationSettingCard<T extends SituationItem> extends FrameLayout implements Card, BackPressListener, BaseSituationAdapter.SituationListener<T> {
    /**
     * Default layout, title and hint resources that configureFields may replace before initView
     * inflates and reads them.
     */
    public int layoutRes = R.layout.card_situation_setting;
    public int titleRes = R.string.situation_setting_pomo_title;
    public int hintRes = R.string.situation_setting_hint;
    /**
     * Resource passed as the fourth text to the hint dialog when the header hint button is tapped.
     */
    public int guideExtraRes = 0;
    public View hintButton;
    public ViewGroup headerView;
    /**
     * Assigned by the subclass in configureFields; initView dereferences it right away, so it must
     * be non-null by then.
     */
    public BaseSituationAdapter adapter;
    public DividerItemDecoration itemDecoration;
    public RecyclerView recyclerView;
    public Context context;
    public SituationManager<T> listener;
    /**
     * Set on the first call to checkServiceEnabled that finds the service switch on, so the
     * permission recheck runs at most once per card instance.
     */
    public boolean permissionChecked;
    // The item menu shown last, closed by the back key.
    public PopupWindow itemMenu;

    public BaseSituationSettingCard(Context context, SituationManager<T> listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // initView runs inside this constructor, so configureFields in a subclass runs before that
        // subclass's field initializers and constructor body; values it needs must be assigned
        // inside configureFields itself.
        initView();
    }

    public abstract void configureFields();

    /**
     * Free-plan limit: with 5 items in the adapter, 5 >= 5 is true, and addNewSituation shows the
     * purchase sheet to non-members instead of adding.
     */
    public boolean isCountLimitReached() {
        return adapter.getSize() >= 5;
    }

    /**
     * Passes the card itself as the anchor view, so toasts raised by onSituationAction for menu
     * picks appear near the card rather than near the row.
     */
    private void onMenuItemSelected(T item, int position, Integer itemId) {
        onSituationAction(this, item, position, itemId);
    }

    /**
     * The action codes match performAction: 0 edit, 1 clone, 2 delete, 3 timed open/close. They
     * equal the popup menu index because onItemClick passes no menuItemIds.
     */
    public void onSituationAction(View itemView, T item, int position, int action) {
        // 定时任务是否正在运行
        boolean isTaskRunning;
        // A pomodoro item counts as running only when it is both auto-start and in use; any other
        // item only needs to be in use.
        if (item instanceof PomodoroSituationHandler) {
            isTaskRunning = ((PomodoroSituationHandler) item).isAutoStart() && item.isIsusing();
        } else {
            isTaskRunning = item.isIsusing();
        }
        // For a pomodoro card whose item at this position is not both auto-start and in use, all
        // guards below are skipped and the action goes straight to performAction.
        if (!isPomodoroUnavailable(position)) {
            boolean isPunishing = PunishState.isPunishing();
            boolean modifyInPunish = PreferenceHelper.getBoolean("main_tag_modify_in_punish", false);
            boolean isItemInReserveSetting = isTaskRunning(item);
            // Called with a null view here, so it only reports whether modification is allowed;
            // the delete branch below calls it again with the item view.
            boolean canModifyTaskDueToDealLimit = DelayTaskUtil.canRunTask(null);
            // 已经达到预约时间
            boolean isReserveTimePassed = DelayTaskUtil.getDelayState() == 4;
            boolean isReservingTask = DelayTaskUtil.getDelayState() == 2;
            // Editing a running task while punishing or while the deal limit blocks changes never
            // opens the editor directly. A dialog offers read-only viewing through the positive
            // button, plus a neutral button that depends on the delay state.
            if (isTaskRunning && (isPunishing || !canModifyTaskDueToDealLimit) && action == 0) {
                DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getMessage() {
                        // While punishing, the message depends only on modifyInPunish; the
                        // reserve-related text is used only when the dialog was reached through
                        // the deal limit.
                        if (isPunishing) {
                            if (modifyInPunish) {
                                return "正在屏保中，设置了允许增强任务，可以查看任务，或者增强任务强度，但不能减弱任务强度";
                            } else {
                                return "正在屏保中，未设置允许增强任务，只能查看设置，不能保存编辑\n\n可以在【手机控-我的-实验室-自控力-屏保中允许增强设置】开启";
                            }
                        }
                        return "预约/定时修改中" + (isReserveTimePassed ? "\n\n目前已经达到预约时间，可以开始设置了，是否开始设置?" : "，可以查看任务，或者增强任务强度，但不能减弱任务强度");
                    }

                    @Override
                    public void onPositiveClick() {
                        openEditor(position, false);
                    }

                    @Override
                    public String getPositiveText() {
                        return context.getString(R.string.check);
                    }

                    @Override
                    public String getNegativeText() {
                        return context.getString(R.string.cancel);
                    }

                    @Override
                    public String getNeutralText() {
                        // An empty neutral text is returned while punishing, or when the delay
                        // state is neither 4 nor 2.
                        if (!isPunishing) {
                            if (isReserveTimePassed) {
                                return context.getString(R.string.delay_setting_start_to_modify_now);
                            }
                            if (isReservingTask) {
                                return context.getString(R.string.delay_setting_now);
                            }
                        }
                        return "";
                    }

                    @Override
                    public void onNeutralClick() {
                        // State 4 starts the delayed modification and opens the editor right away;
                        // state 2 only calls reserveNow and leaves the editor closed.
                        if (isReserveTimePassed) {
                            DelayTaskUtil.startDelayModify();
                            ToastUtil2.show("现在可以开始设置了");
                            openEditor(position, false);
                            return;
                        }
                        if (isReservingTask) {
                            DelayTaskUtil.reserveNow();
                        }
                    }
                });
                return;
            } else if (isTaskRunning && isPunishing && (!modifyInPunish || (action != 0 && action != 1))) {
                if (action == 0 || action == 1) {
                    ToastUtil.showNear(itemView, R.string.detail_set_edit_in_punish_not_allow_modify);
                } else {
                    ToastUtil.showNear(itemView, R.string.detail_set_set_not_allow_in_punish);
                }
                return;
            } else if (isTaskRunning && isItemInReserveSetting
                    && (canModifyTaskDueToDealLimit && (action == 0 || action == 2 || action == 3)
                    || (!canModifyTaskDueToDealLimit && action == 3 && !PreferenceHelper.getBoolean("close_reserve_disable_setting", false)))) {
                String actionText;
                if (action == 0) {
                    actionText = "编辑";
                } else if (action == 2) {
                    actionText = "删除";
                } else {
                    actionText = "定时关闭";
                }
                // canHandleNow only picks which message text is shown; both confirmations end in
                // performAction with the same arguments.
                if (item.canHandleNow()) {
                    DelayTaskUtil.confirmWithMessage((BaseActivity) context, "任务正在生效中，本次操作需要等待1分钟方可继续。", actionText, ()->applyModifyAfterWait(item, position, action, isTaskRunning));
                } else {
                    DelayTaskUtil.confirmWithMessage((BaseActivity) context, "由于离任务开始时间不到30分钟，本次操作需要等待1分钟方可继续。", actionText, ()->applyModifyAfterDelay(item, position, action, isTaskRunning));
                }
                return;
            } else if (isTaskRunning && !canModifyTaskDueToDealLimit && action == 2) {
                //点击删除提示
                DelayTaskUtil.canRunTask(itemView);
                return;
            }
        }
        // Reached when no guard matched, including every action on an item that is not running.
        performAction(item, position, action, isTaskRunning);
    }

    private void applyModifyAfterWait(T item, int position, int action, boolean isTaskRunning) {
        performAction(item, position, action, isTaskRunning);
    }

    private void applyModifyAfterDelay(T item, int position, int action, boolean isTaskRunning) {
        performAction(item, position, action, isTaskRunning);
    }

    public void performAction(T item, int position, int action, boolean isTaskRunning) {
        switch (action) {
            case 0:
                openEditor(position, false);
                break;
            case 1:
                // The clone case uses the same 5-item free limit as isCountLimitReached and shows
                // the same purchase sheet to non-members.
                if (adapter.getSize() >= 5 && !WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.vip_job_unlimited);
                    return;
                }
                // The guide task is marked complete before the editor opens, even if the user then
                // leaves the editor without saving.
                GuideTaskRegistry.onTaskCompleted("learn_to_use_clone_task");
                openEditor(position, true);
                break;
            case 2:
                showDeleteDialog(position, this);
                break;
            case 3: {
                if (isTaskRunning) {
                    // Timed close is refused outright when close_reserve_disable_setting is on and
                    // the narrower only_when_can_not_modify flag is off. With both flags on, it is
                    // refused only while canRunTask reports that changes are blocked.
                    if (PreferenceHelper.getBoolean("close_reserve_disable_setting", false)) {
                        if (PreferenceHelper.getBoolean("close_reserve_disable_setting_only_when_can_not_modify", false)) {
                            if (!DelayTaskUtil.canRunTask(null)) {
                                ToastUtil2.show(context.getString(R.string.already_set_can_not_set_auto_close_when_can_not_modify));
                                return;
                            }
                        } else {
                            ToastUtil2.show(context.getString(R.string.already_set_can_not_set_auto_close));
                            return;
                        }
                    }
                    // Looks up any existing scheduled close for this handler, keyed by the handler
                    // saver's class name and id, so the dialog can show it and the callback can
                    // replace it.
                    ReserveSettingSaver saver = ReserveSettingSaver.loadScheduledDbReserveSetting(item.getHandlerSaver().getClass().getName(), item.getHandlerSaver().getId());
                    BaseActivity activity = (BaseActivity) context;
                    ReverseSettingUtil.showReserveSettingDialog(activity, "db", saver, false, new Callback2<Long>() {
                        @Override
                        public void call(Long delayMs) {
                            // A non-null delay replaces the old schedule with a new close (flag
                            // false). A null result deletes the schedule and sends the reserve
                            // notification. The list reloads in both cases.
                            if (delayMs != null) {
                                HandlerSaver handlerSaver = item.getHandlerSaver();
                                ReserveSettingSaver.deleteReserveSetting(saver);
                                ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), false, delayMs);
                            } else {
                                ReserveSettingSaver.deleteReserveSetting(saver);
                                ReserveSettingSaver.sendScheduleReserveSettingNotify();
                            }
                            refresh();
                        }
                    });
                    // Runs as soon as the dialog is shown, not when the user picks a time.
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_auto_close_job");
                } else {
                    // 设置定时开启
                    ReverseSettingUtil.showEnableSheetWithValidator((BaseActivity) context, "db", false, null, "00:00", new Predicate<Long, Boolean>() {
                        @Override
                        public Boolean call(Long content) {
                            return canDelayClose(item) ? true : false;
                        }
                    }, newTimestamp -> rescheduleAutoStart(item, newTimestamp));
                }
            }
            break;
        }
    }

    /**
     * Removes any existing schedule for this handler before adding the new start time (flag true,
     * unlike the false used for timed close). It then reloads the list and marks the auto-open
     * guide task done.
     */
    private void rescheduleAutoStart(T item, Long newTimestamp) {
        HandlerSaver handlerSaver = item.getHandlerSaver();
        ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, true);
        ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, newTimestamp);
        refresh();
        GuideTaskRegistry.onTaskCompleted("learn_to_use_auto_open_job");
    }

    public boolean canShowMenu(View anchorView) {
        return adapter.addFooter(anchorView);
    }

    /**
     * The adapter deletion runs from the dialog's onDismiss with coverView, not from the
     * positive-button handler.
     */
    public void showDeleteDialog(int position, View coverView) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                super.onDismiss(dialogInterface);
                adapter.deleteItem(position, coverView);
            }


            @Override
            public void onBuildDone(Dialog dialog) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                dialog.layoutParams(-1, -2);
            }
        };
        builder
                .positiveAction(context.getString(R.string.confirm))
                .negativeAction(context.getString(R.string.cancel))
                .title(context.getString(R.string.detail_set_delete_title));

        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        // The context must be an AppCompatActivity for the fragment manager lookup.
        dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    public void openEditor(int position, boolean isClone) {
        // The advice dialog appears only when the device is both flagged as risky and rooted; in
        // every other case the editor opens at once.
        if (!DeviceCheck.isRiskDevice() || !DeviceCheck.isRooted()) {
            onAddItem(position, isClone);
        } else {
            // The lambda is the advice dialog's negative action, so the editor opens only if the
            // user chooses to edit on their own.
            showSettingAdvice(() -> addAfterPermission(position, isClone), context);
        }
    }

    private void addAfterPermission(int position, boolean isClone) {
        onAddItem(position, isClone);
    }

    /**
     * Hook called at the end of initView, after the header, list and hint button exist.
     */
    public void onInitViews() {
    }

    @Override
    public void refresh() {
        adapter.reload();
    }

    /**
     * No-op here; subclasses open their editor. A position of -1 is used for a brand-new item from
     * addNewSituation.
     */
    public void onAddItem(int position, boolean isClone) {

    }

    public void initView() {
        configureFields();
        // Clearing existing children lets initView run again without stacking a second copy of the
        // layout.
        if (getChildCount() != 0) {
            removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutRes, this);

        // Requires configureFields to have created the adapter; otherwise this line throws.
        adapter.setContext(context);

        // The header is inflated without attaching it to the card and handed to the adapter, which
        // shows it as part of the list.
        headerView = (ViewGroup) inflater.inflate(R.layout.card_situation_setting_header, this, false);
        recyclerView = findViewById(R.id.situation_list);
        adapter.setShowEmpty(false);
        adapter.setListener(this);
        itemDecoration = new DividerItemDecoration(context, LinearLayout.VERTICAL);
        Drawable divider = context.getResources().getDrawable(R.drawable.situation_list_divider);
        itemDecoration.setDrawable(divider);
        recyclerView.setItemAnimator(new FadeInRightAnimator());
        // Keeps up to 8 recycled views of adapter view type 1.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 8);
        adapter.setHeader(headerView);
        // AppMonitorSimpleModeSituationSettingCard gets no layout manager, divider or adapter
        // here, so the list is set up elsewhere for that card.
        if (!(this instanceof AppMonitorSimpleModeSituationSettingCard)) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setAdapter(adapter);
        }

        hintButton = headerView.findViewById(R.id.hint_button);
        hintButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideUtil.showMessageWithOptions(((BaseActivity) DensityUtil.getActivity(v)), getResources().getString(titleRes), getResources().getString(hintRes) + getResources().getString(R.string.situation_setting_base_hint), getResources().getString(guideExtraRes));
                // Records that the tip was seen under a key built from the button's tip text plus
                // the concrete card class name, so each card subclass tracks its own flag.
                PrefUtil.putBoolean(GuideUtil.getTipText(v.getId()) + BaseSituationSettingCard.this.getClass().getSimpleName(), true);
            }
        });

        onInitViews();
    }

    @Override
    public void onCountChanged(int limit) {

    }

    public void checkGuideAndAdd(View v) {
        // Same risk-and-rooted gate as openEditor, here guarding the creation of a new item.
        if (!DeviceCheck.isRiskDevice() || !DeviceCheck.isRooted()) {
            addNewSituation(v);
        } else {
            showSettingAdvice(() -> addAfterGuide(v), context);
        }
    }

    private void addAfterGuide(View v) {
        addNewSituation(v);
    }

    public void addNewSituation(View v) {
        // Checks run in order: member count limit, then punish edit lock, then the one-time guide.
        // A blocked user sees only the first reason that applies.
        if (isCountLimitReached() && !WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.vip_job_unlimited);
            return;
        }
        if (PunishState.isPunishEditLocked()) {
            ToastUtil2.showRes(R.string.detail_set_edit_in_punish_not_allow_modify);
            return;
        }
        String tipId = GuideUtil.getTipText(v.getId());
        String guideTip = tipId + getClass().getSimpleName();
        // 说明没有提示过
        if (!PrefUtil.getBoolean(guideTip, false)) {
            GuideUtil.showProblemDialog(((BaseActivity) DensityUtil.getActivity(context)),
                    getResources().getString(titleRes),
                    context.getString(hintRes) + getResources().getString(R.string.situation_setting_base_hint), null,
                    () -> addAfterGuideClick(v));
            PrefUtil.putBoolean(guideTip, true);
        } else {
            // Empty-state display is turned on only once an add actually happens; initView starts
            // with it off.
            adapter.setShowEmpty(true);
            // Passes -1 as the position together with the clone flag set to true.
            onAddItem(-1, true);
            Analytics.onEvent("click_detail_add");
        }
    }

    private void addAfterGuideClick(View v) {
        checkGuideAndAdd(v);
    }

    /**
     * The listener receives null as its view when the positive button is pressed.
     */
    public void showServiceDisabledDialog(String message, OnClickListener onClickListener) {
        DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public void onPositiveClick() {
                onClickListener.onClick(null);
            }

            @Override
            public String getPositiveText() {
                return "开启功能";
            }

            @Override
            public String getNegativeText() {
                return "保持关闭";
            }

            @Override
            public String getTitle() {
                return "任务无法自动执行";
            }
        });
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Rooted devices always get only edit, clone and delete. Otherwise a fourth entry at index 3
     * appears: timed open for items not in use and timed close for items in use. Pomodoro items
     * get it only when they are auto-start.
     */
    @Override
    public void onItemClick(View view, int position, T item) {
        int[] menuIcons;
        String[] menuTexts;
        String editText = "  编  辑  ";
        String cloneText = "  克  隆  ";
        String deleteText = "  删  除  ";
        if (DeviceCheck.isRooted()) {
            menuTexts = new String[]{editText, cloneText, deleteText};
            menuIcons = new int[]{R.drawable.ic_edit, R.drawable.ic_clone, R.drawable.ic_delete};
        } else {
            if (!item.isIsusing()) {
                if (item instanceof PomodoroSituationHandler && !((PomodoroSituationHandler) item).isAutoStart()) {
                    menuTexts = new String[]{editText, cloneText, deleteText};
                    menuIcons = new int[]{R.drawable.ic_edit, R.drawable.ic_clone, R.drawable.ic_delete};
                } else {
                    menuTexts = new String[]{editText, cloneText, deleteText, "定时开启"};
                    menuIcons = new int[]{R.drawable.ic_edit, R.drawable.ic_clone, R.drawable.ic_delete, R.drawable.ic_close_in_time};
                }
            } else {
                if (!(item instanceof PomodoroSituationHandler) || ((PomodoroSituationHandler) item).isAutoStart()) {
                    menuTexts = new String[]{editText, cloneText, deleteText, "定时关闭"};
                    menuIcons = new int[]{R.drawable.ic_edit, R.drawable.ic_clone, R.drawable.ic_delete, R.drawable.ic_close_in_time};
                } else {
                    menuTexts = new String[]{editText, cloneText, deleteText};
                    menuIcons = new int[]{R.drawable.ic_edit, R.drawable.ic_clone, R.drawable.ic_delete};
                }
            }
        }
        // The popup index is passed through unchanged as the action code, since no menuItemIds are
        // given. Tapping the fourth row, for example, yields action 3.
        PopupWindow popupMenu = showPopupMenu(context, menuTexts, menuIcons, null, (integer) -> onMenuItemSelected(item, position, integer));
        itemMenu = popupMenu;
        // Drops the menu a quarter of the row's width to the right, with its top raised by half
        // the row's height.
        popupMenu.showAsDropDown(view, view.getMeasuredWidth() / 4, -view.getMeasuredHeight() / 2);
    }

    @Override
    public void onItemLongClick(View view) {

    }

    /**
     * Back closes the item menu while it is open; otherwise the key goes on to the activity.
     */
    @Override
    public boolean onBackPressed() {
        if (itemMenu != null && itemMenu.isShowing()) {
            itemMenu.dismiss();
            return true;
        }
        return false;
    }

    /**
     * 判断任务是否正在运行
     */
    public abstract boolean isTaskRunning(T item);

    /**
     * 判断任务是否能执行定时开启等操作
     */
    public abstract boolean canDelayClose(T item);

    /**
     * Returns false and does nothing here; subclasses that support toggling override it.
     */
    @Override
    public boolean onItemToggle(T item, int position, View view, boolean isChecked) {
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is paired with unregistration in onDetachedFromWindow. getContext()
        // must be a BaseActivity, or the cast throws.
        EventBus.getDefault().register(this);
        ((BaseActivity) getContext()).addBackPressListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters before calling super, in reverse order to onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        ((BaseActivity) getContext()).removeBackPressListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Subclasses that override this must call through, because both the service-switch prompt and
     * the one-time permission check live here.
     */
    @CallSuper
    public void checkServiceEnabled() {
        // 检查是否已启动服务
        boolean isServiceEnabled = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        // The service switch preference is treated as on when it has never been written.
        if (!isServiceEnabled) {
            showServiceDisabledDialog("因为总开关没有开启\n\n在【我的-通用设置-开启手机控功能】开启", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the switch on is refused while the deal limit is active and no delay
                    // or reserve modification is set; only an explanatory dialog is shown then.
                    if (SelfControlSettingCard.isDealLimitActive() && !DealBreakChecker.isDelayOrReverseActive()) {
                        DialogUtil.showCallbackDialog((BaseActivity) context, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getMessage() {
                                return "【戒机保证金】生效中，目前没设置【预约修改】或【定时修改】，开启总开关会直接抵扣保证金，请先按要求进行设置！";
                            }

                            @Override
                            public String getPositiveText() {
                                return context.getString(R.string.confirm_known);
                            }
                        });
                        return;
                    }
                    // Enabling writes the preference, updates the settings saver and asks the
                    // service to refresh its running state, in that order.
                    PreferenceHelper.putBoolean("both_tag_is_run_service", Boolean.TRUE);
                    SettingsSaver.getInstance().setServiceRun(true);
                    GetAwayService.sendRunningRefresh();
                }
            });
        } else {
            // The flag is set before checking, so a missing permission wrapper still counts as
            // checked for this instance.
            if (!permissionChecked) {
                permissionChecked = true;
                CheckPermissionWrapper permissionWrapper = ContextHelper.getPermissionWrapper(context);
                if (permissionWrapper != null) {
                    if (permissionWrapper.isRecheckDue()) {
                        if (permissionWrapper.isPermissionGuideNeeded()) {
                            ContextHelper.showPermissionDialog(context, true, null)
                                    .subscribe(RxUtils.createLoggingObserver());
                        }
                    }
                }
            }
        }
    }

    public static PopupWindow showPopupMenu(final Context context, final String[] menuTexts,
                                            @DrawableRes final int[] menuDrawableIds,
                                            @IdRes final int[] menuItemIds,
                                            final Callback2<Integer> onMenuItemClick) {
        // Delegates with no bitmap icons, so icons come from the drawable ids or are hidden when
        // those are null too.
        return createPopupMenu(context, menuTexts, null, menuDrawableIds, menuItemIds, onMenuItemClick);
    }

    public static PopupWindow createPopupMenu(final Context context,
                                              final String[] menuTexts,
                                              final Bitmap[] menuBitmapIcons,
                                              @DrawableRes final int[] menuDrawableIds,
                                              @IdRes final int[] menuItemIds,
                                              final Callback2<Integer> onMenuItemClick) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final PopupWindow popupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_situation_menu));

        // menuBitmapIcons, menuDrawableIds and menuItemIds, when non-null, must each have at least
        // this many entries, since they are indexed by the same loop counter.
        int menuTextLength = menuTexts.length;

        linearLayout.removeAllViews();
        Paint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtil.dp2px(16));
        // Every text is measured at 16dp, and the widest plus 4dp becomes the fixed text width of
        // every row, so icons and labels line up in one column.
        float maxTextLength = 0;
        for (String text : menuTexts) {
            float measureText = textPaint.measureText(text);
            if (measureText > maxTextLength) {
                maxTextLength = measureText;
            }
        }
        maxTextLength += DensityUtil.dp2px(4);
        for (int i = 0; i < menuTexts.length; i++) {
            View menuView = LayoutInflater.from(context).inflate(R.layout.item_pop_menu_situation, linearLayout, false);
            TextView menuText = (TextView) menuView.findViewById(R.id.menu_body);
            ImageView menuImage = (ImageView) menuView.findViewById(R.id.menu_icon);
            menuText.setText(menuTexts[i]);
            // Bitmaps win over drawable ids; with neither, the icon view is hidden.
            if (menuBitmapIcons != null) {
                menuImage.setImageBitmap(menuBitmapIcons[i]);
            } else {
                if (menuDrawableIds != null) {
                    menuImage.setImageResource(menuDrawableIds[i]);
                } else {
                    menuImage.setVisibility(View.GONE);
                }
            }
            ViewGroup.LayoutParams layoutParams = menuText.getLayoutParams();
            layoutParams.width = (int) (maxTextLength);
            // With menuItemIds null, the callback gets the row index. With ids, it gets
            // menuItemIds[i], so the caller's codes need not match row order.
            int actualPosition = menuItemIds == null ? i : menuItemIds[i];
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before the popup is dismissed.
                    onMenuItemClick.call(actualPosition);
                    popupWindow.dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DensityUtil.dp2px(40));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            linearLayout.addView(menuView, params);
            // Dividers go only between rows: three entries produce two 62dp-wide, 0.5dp-tall
            // dividers.
            if (i < menuTextLength - 1) {
                View divider = new View(context);
                divider.setBackgroundResource(R.color.divider);
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams((int) DensityUtil.dp2px(62), (int) DensityUtil.dp2px(0.5f));
                dividerParams.gravity = Gravity.CENTER_HORIZONTAL;
                linearLayout.addView(divider, dividerParams);
            }
        }
        // Measuring with 0 specs (UNSPECIFIED) gives the layout its natural size before the
        // wrap-content popup is shown.
        linearLayout.measure(0, 0);
        // View elevation exists only from API 21, so older versions skip the shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            linearLayout.setElevation(DensityUtil.dp2px(4));
        }
        return popupWindow;
    }

    /**
     * Returns false for every card type except PomodoroSituationSettingCard, and false when the
     * adapter has no item at the position.
     */
    public final boolean isPomodoroUnavailable(int position) {
        if (this instanceof PomodoroSituationSettingCard) {
            final PomodoroSituationHandler itemInDB = (PomodoroSituationHandler) adapter.getSituation(position);
            return itemInDB != null && (!itemInDB.isAutoStart() || !itemInDB.isIsusing());
        }
        return false;
    }

    /**
     * Replaces whatever the header's container holds with the single given view.
     */
    public void setHeaderView(View header) {
        ViewGroup headerContainer = (ViewGroup) headerView.findViewById(R.id.head_container);
        headerContainer.removeAllViews();
        headerContainer.addView(header);
    }

    /**
     * Shows or hides the hint text and the hint button together.
     */
    public void setHintShow(boolean isShow) {
        View hintTextView = headerView.findViewById(R.id.menu_hint);
        View hintButton = headerView.findViewById(R.id.hint_button);
        hintTextView.setVisibility(isShow ? VISIBLE : GONE);
        hintButton.setVisibility(isShow ? VISIBLE : GONE);
    }


    /**
     * The positive button opens the setting advice screen, the negative button runs
     * goNormalRunnable, and the notice link posts a MeSettingEvent.
     */
    public static void showSettingAdvice(Runnable goNormalRunnable, Context context) {
        new RoundDialog.Builder(context)
                .setIconRes(R.drawable.config_function_new_user)
                .setTitle2("推荐使用【设置建议】")
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setContent("3分钟搞定任务设置，帮你拯救更多时间")
                .setNotice("如果已经熟悉设置了，可以退出【新手模式】", BaseSituationSettingCard::postEventNotice)
                .setCancelable2(true)
                .setPositiveText(context.getString(R.string.setting_advice_title), () -> openAdvice(context))
                .setNegativeText("我要自己编辑", goNormalRunnable)
                .showDialog();
    }

    public static void showEnableConfirm(AppCompatActivity activity, CompoundButton cb, CheckedChangeListener listener) {
        DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
            // Records whether the positive button was pressed before the dialog is dismissed.
            boolean confirm = false;

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                confirm = true;
                cb.setChecked(true);
            }

            @Override
            public void onDismiss() {
                if (!confirm)
                    listener.ignoreChanges = false;
            }

            @Override
            public String getTitle() {
                return "是否要开启本任务？";
            }

            @Override
            public String getMessage() {
                return "注意：当前在屏保中，只能改强，不能改弱。\n\n建议等屏保结束后再操作，避免出错";
            }

        });
    }

    /**
     * Opens the advice fragment in the simple-mode container, titled with the setting advice
     * string.
     */
    public static void openAdvice(Context context) {
        SimpleModeContainerActivity.start(context, context.getString(R.string.setting_advice_title), AdviceMainFragment.class);
    }

    /**
     * Posted when the user taps the beginner-mode notice in the setting advice dialog.
     */
    public static void postEventNotice() {
        EventBus.getDefault().post(new MeSettingEvent());
    }
}
