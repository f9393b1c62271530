/*
 * A floating control panel that an activity shows over its content while the free-mode preference
 * flag is on, or in demo mode. Each of the four action rows writes its own set of break_deal_scope
 * preference flags, calls DealDialogHelper.breakDeal(true), shows a toast and then calls
 * notifyStateChanged so other components refresh. The panel switches between the full board and a
 * small side handle through collapse and expand. Both refuse to run while isAnimating is set, and
 * both save the vertical position. setupDrag moves the whole view within the screen bounds and
 * treats a short tap as a click; restorePosition reapplies the saved Y once the root has been
 * sized.
 */
package com.pl.getaway.freemode;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.Activity.user.deal.DealDialogHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.databinding.ViewFreeModeBoardBinding;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;

import app.shared.VibrateUtils;
import app.shared.ToastUtil2;
import app.shared.Callback2;
import app.shared.PreferenceHelper;
import app.shared.RefreshSettingEvent;
import app.shared.Logger;
import app.shared.ConfirmDialog;
import app.shared.DensityUtil;
import app.shared.PomodoroMonitor;
import app.shared.TimeUtil;
import app.shared.AdvancedMonitorManager;
import app.shared.Analytics;
import app.shared.AppMonitorStopEvent;
import app.shared.PunishJobStopEvent;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.CollectionUtil;
import app.shared.DealStopEvent;
import de.greenrobot.event.EventBus;

public class FreeModeControlView extends FrameLayout {
    /**
     * Computed once in initView. The height comes from screenHeightDp converted to pixels. Both
     * values bound dragging, expanding and the restored position.
     */
    public int screenHeight;
    public int screenWidth;
    /**
     * Movement threshold in pixels. A gesture becomes a drag only after the raw X or Y moves more
     * than 8dp from the down point; until then ACTION_UP counts as a tap.
     */
    public static final float touchSlop = DensityUtil.dpToPx(8f);

    // set while the panel is collapsed into the side handle
    public boolean isExpanded;
    /**
     * Set to true as collapse or expand starts its animations, and cleared only in the handle's
     * fade animation end listener. While it is true, both collapse and expand return at once.
     */
    public boolean isAnimating;
    /**
     * Set on the first move past touchSlop and kept until the gesture ends, so later small moves
     * keep tracking the finger.
     */
    public boolean isDragging;
    /**
     * Set only through the boolean constructor. It makes shouldBlockClick reject every action and
     * makes savePosition and restorePosition do nothing.
     */
    public boolean isDemo;

    /**
     * Receiver for the exit dialog's result broadcasts. showExitDialog unregisters any earlier one
     * before registering a new one, and onReceive clears this field after unregistering itself.
     */
    public BroadcastReceiver closeReceiver;
    /**
     * Set by longPressRunnable 500 ms after touch down, unless a drag removes the callback first.
     * It is reset when the gesture ends.
     */
    public boolean isLongPressed;

    public ViewFreeModeBoardBinding binding;

    /**
     * Optional context for onCloseCurrentTaskClick. When it is set and its advanced black setting
     * is individual, that handler looks up the matching app monitor situation.
     */
    @Nullable
    public AppUsageWrapper appUsageWrapper;


    public FreeModeControlView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FreeModeControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FreeModeControlView(@NonNull Context context, boolean isDemo) {
        super(context);
        this.isDemo = isDemo;
        initView();
    }

    public FreeModeControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the board into this view and wires the four action rows and the collapse and exit
     * buttons. dragFlag only drags, while shrinkLayout drags and also expands on tap.
     * restorePosition runs in the DensityUtil.getViewSize callback, because it clamps Y with the
     * root's measured height.
     */
    public final void initView() {
        screenHeight = (int) DensityUtil.dpToPx(getResources().getConfiguration().screenHeightDp);
        screenWidth = DensityUtil.getScreenWidth(getContext());
        binding = ViewFreeModeBoardBinding.inflate(LayoutInflater.from(getContext()), this);

        binding.clearPasswordLayout.setOnClickListener(this::onClearPasswordClick);
        binding.closeServiceLayout.setOnClickListener(this::onCloseMasterSwitchClick);
        binding.skipPunishLayout.setOnClickListener(this::onCloseCurrentTaskClick);
        binding.cancelDelaySettingLayout.setOnClickListener(this::onCloseTimedClick);

        binding.shrinkNow.setOnClickListener(this::onCollapseClick);
        binding.closeNow.setOnClickListener(this::onExitClick);
        setupDrag(binding.dragFlag, null);
        setupDrag(binding.shrinkLayout, this::onExpandClick);
        DensityUtil.getViewSize(binding.getRoot(), new Callback2<int[]>() {
            @Override
            public void call(int[] content) {
                FreeModeControlView.this.restorePosition();
            }
        });
    }

    public void setAppUsageWrapper(@Nullable AppUsageWrapper appUsageWrapper) {
        this.appUsageWrapper = appUsageWrapper;
    }

    /**
     * Adds the panel only in demo mode or while the free-mode flag is on. The id lookup keeps a
     * second panel out of an activity that already has one. Width and height are wrap-content (-2)
     * and the panel is centered vertically; restorePosition later sets the actual Y.
     */
    public static void addToActivity(BaseActivity activity, boolean isDemo) {
        if(isDemo || PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)){
            if(activity.findViewById(R.id.free_mode_controller_view) != null)
                return;
            FreeModeControlView freeModeControlView = new FreeModeControlView(activity, isDemo);
            freeModeControlView.setId(R.id.free_mode_controller_view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.gravity = Gravity.CENTER_VERTICAL;
            activity.addContentView(freeModeControlView, params);
        }
    }

    /**
     * Writes every scope flag, with only cancel_password set to true and the monitor id set to -1,
     * so values left by another handler cannot widen what breakDeal(true) applies. A toast
     * follows, and then the state-change broadcast.
     */
    private void onClearPasswordClick(View view) {
        if(shouldBlockClick()){
            return;
        }
        PreferenceHelper.putBoolean("break_deal_scope_skip_current_punish", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_punish_job", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_app_monitor", false);
        PreferenceHelper.putInt("break_deal_scope_close_app_monitor_id", -1);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_delay_setting", false);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_password", true);
        PreferenceHelper.putBoolean("break_deal_scope_close_running_service", false);
        PreferenceHelper.putBoolean("break_deal_scope_reopen_running_service", false);
        DealDialogHelper.breakDeal(true);
        ToastUtil2.show("已清空启动密码");
        notifyStateChanged();
    }

    /**
     * Same pattern, with only close_running_service enabled. Because this turns off the master
     * switch, it also calls showDealGuaranteeWarning before the state-change broadcast.
     */
    private void onCloseMasterSwitchClick(View view) {
        if(shouldBlockClick()){
            return;
        }
        PreferenceHelper.putBoolean("break_deal_scope_skip_current_punish", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_punish_job", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_app_monitor", false);
        PreferenceHelper.putInt("break_deal_scope_close_app_monitor_id", -1);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_delay_setting", false);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_password", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_running_service", true);
        PreferenceHelper.putBoolean("break_deal_scope_reopen_running_service", false);
        DealDialogHelper.breakDeal(true);
        ToastUtil2.show("已关闭手机控总开关");
        showDealGuaranteeWarning();
        notifyStateChanged();
    }

    /**
     * Enables three scopes: skip the current punishment, close the punish job and close the app
     * monitor. For the monitor id it searches the running situations for one whose advanced black
     * setting equals the wrapper's. For example, a match whose handler saver id is 42 stores 42
     * and sets hasMonitor. With no wrapper, or with a setting that is not individual, the id is
     * -1. With an individual setting and no match, the id key is left as it was and hasMonitor
     * stays false.
     */
    private void onCloseCurrentTaskClick(View view) {
        if(shouldBlockClick()){
            return;
        }

        boolean hasMonitor = false;
        if (appUsageWrapper != null) {
            if (appUsageWrapper.advancedBlackSetting.individual) {
                for (AppMonitorSituation situation : AdvancedMonitorManager.getInstance().getSituations()) {
                    if (appUsageWrapper.advancedBlackSetting.equals(situation.getAdvancedBlackSetting())) {
                        hasMonitor = true;
                        PreferenceHelper.putLong("break_deal_scope_close_app_monitor_id", situation.getHandlerSaver().getId());
                        // Only the first matching situation is recorded.
                        break;
                    }
                }
            } else {
                PreferenceHelper.putInt("break_deal_scope_close_app_monitor_id", -1);
            }
        } else {
            PreferenceHelper.putInt("break_deal_scope_close_app_monitor_id", -1);
        }
        PreferenceHelper.putBoolean("break_deal_scope_skip_current_punish", true);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_punish_job", true);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_app_monitor", true);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_delay_setting", false);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_password", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_running_service", false);
        PreferenceHelper.putBoolean("break_deal_scope_reopen_running_service", false);
        DealDialogHelper.breakDeal(true);
        // The extra app-monitor part of the toast is appended only when a matching situation was
        // found.
        ToastUtil2.show("已关闭当前生效的监督任务/屏保" + (hasMonitor ? "/APP监督" : ""));
        notifyStateChanged();
    }

    /**
     * Enables only cancel_delay_setting. Like the master-switch action, it warns about an active
     * deal guarantee before broadcasting the state change.
     */
    private void onCloseTimedClick(View view) {
        if(shouldBlockClick()){
            return;
        }
        PreferenceHelper.putBoolean("break_deal_scope_skip_current_punish", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_punish_job", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_current_app_monitor", false);
        PreferenceHelper.putInt("break_deal_scope_close_app_monitor_id", -1);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_delay_setting", true);
        PreferenceHelper.putBoolean("break_deal_scope_cancel_password", false);
        PreferenceHelper.putBoolean("break_deal_scope_close_running_service", false);
        PreferenceHelper.putBoolean("break_deal_scope_reopen_running_service", false);
        DealDialogHelper.breakDeal(true);
        ToastUtil2.show("已关闭定时/预约修改");
        showDealGuaranteeWarning();
        notifyStateChanged();
    }

    private void onCollapseClick(View view) {
        collapse(true);
    }

    private void onExpandClick(View view) {
        expand();
    }

    private void onExitClick(View view) {
        showExitDialog();
    }

    /**
     * Static, so other code can trigger it without a panel. It posts five EventBus events and
     * sends two app-wide broadcasts, then asks PomodoroMonitor for a delayed refresh, so listeners
     * re-read the state that breakDeal just changed.
     */
    public static void notifyStateChanged(){
        EventBus.getDefault().post(new RefreshSettingEvent());
        EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
        EventBus.getDefault().post(new AppMonitorStopEvent());
        EventBus.getDefault().post(new PunishJobStopEvent());
        EventBus.getDefault().post(new DealStopEvent());
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastone_time_sleephandler_over"));
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastone_time_punishhandler_over"));
        PomodoroMonitor.sendRefreshBroadcastDelayed();
    }

    /**
     * Turns the board into the side handle. With animation, the side is chosen by comparing the
     * root's center with the screen middle. For example, with screenWidth 1080, x 700 and width
     * 400, the center is 900, which is more than 540. The pivot then goes to the board's right
     * edge and the handle is right-aligned, so the board shrinks toward the right. Without
     * animation, the pivot and gravity set by the caller stay as they are, as in restorePosition.
     */
    public final void collapse(boolean needAnimate){
        if(isAnimating)
            return;
        if(needAnimate){
            if(binding.getRoot().getX() + binding.getRoot().getMeasuredWidth()/2 > screenWidth/2){
                binding.expandLayout.setPivotX(binding.expandLayout.getMeasuredWidth());
                ((LayoutParams) binding.shrinkLayout.getLayoutParams()).gravity = Gravity.RIGHT;
            }else{
                binding.expandLayout.setPivotX(0);
                ((LayoutParams) binding.shrinkLayout.getLayoutParams()).gravity = Gravity.LEFT;
            }
        }
        // The handle starts at alpha 0 and fades in while the board scales to 10% width and fades
        // out, over 300 ms, or 1 ms when no animation is wanted.
        binding.shrinkLayout.setVisibility(VISIBLE);
        binding.shrinkNow.setVisibility(GONE);
        binding.shrinkLayout.setAlpha(0);
        int delay = needAnimate?300: 1;
        binding.expandLayout.animate()
                .scaleX(0.1f)
                .alpha(0)
                .setDuration(delay).start();
        // The end listener sits on the handle's fade only. It hides the board and clears
        // isAnimating, so the board's own animation ending is never waited on.
        binding.shrinkLayout.animate().alpha(1)
                .setDuration(delay)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        binding.expandLayout.setVisibility(INVISIBLE);
                        isAnimating=false;
                        savePosition();
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                }).start();
        // The flags are set after the animations start. savePosition saves Y now and again when
        // the fade ends.
        isExpanded=true;
        isAnimating=true;
        savePosition();
    }

    /**
     * Acts only when the deal feature flag is on and DealBreakChecker finds an unbroken deal. The
     * stored JSON description is parsed when present. Otherwise defaults are used, and because
     * limitModify is true the warning toast always shows in that case. Any active limit triggers
     * the toast: limitModify, a positive unstable or stable millis value, or non-empty usage
     * limits.
     */
    public final void showDealGuaranteeWarning() {
        if (PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) {
            DealPaymentSaver dealPaymentSaver = DealBreakChecker.findUnbrokenDeal(false);
            if (dealPaymentSaver != null) {
                String dealDescJson = dealPaymentSaver.getDealDescJson();
                DealDesc dealDesc = null;
                if (!TextUtils.isEmpty(dealDescJson)) {
                    dealDesc = JSON.parseObject(dealDescJson, DealDesc.class);
                } else {
                    // default limits when the deal has no stored description
                    dealDesc = new DealDesc();
                    // 10 * 60 * 1000 = 600000 ms, a ten-minute background limit.
                    dealDesc.backgroundUnstableMillis = 10 * 60 * 1000;
                    dealDesc.backgroundStableMillis = -1;
                    dealDesc.limitModify = true;
                }
                if (dealDesc != null && (dealDesc.limitModify || dealDesc.accessPermissionUnstableMillis > 0 || dealDesc.backgroundStableMillis > 0 || dealDesc.backgroundUnstableMillis > 0 || !CollectionUtil.isEmpty(dealDesc.usageLimits))) {
                    ToastUtil2.show("【戒机保证金】生效中，关闭总开关可能引起抵扣保证金，请尽快恢复开启");
                }
            }
        }
    }

    /**
     * Returns true when the caller must stop. The demo check comes first, so a demo panel only
     * toasts and stays. If the free-mode flag is off, for example after exiting elsewhere, it
     * toasts and also removes this panel from its parent.
     */
    public final boolean shouldBlockClick() {
        if(isDemo){
            ToastUtil2.show("演示中，点击无效");
            return true;
        }
        if(!PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)){
            ToastUtil2.show("已关闭自由探索模式，关闭操作窗口");
            ((ViewGroup)getParent()).removeView(FreeModeControlView.this);
            return true;
        }
        return false;
    }

    /**
     * The confirm dialog reports its result by broadcasting the action strings passed to it, so
     * the receiver is registered before the dialog starts. Any of the three actions unregisters
     * the receiver. Only the confirm action records the analytics event, clears the free-mode
     * flag, removes this panel and toasts.
     */
    public final void showExitDialog() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fastaction_close_free_mode_now");
        intentFilter.addAction("fastaction_close_free_mode_cancel");
        intentFilter.addAction("fastfloat_show_advance_list_dismiss");
        if (closeReceiver != null) {
            getContext().unregisterReceiver(closeReceiver);
        }
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("fastaction_close_free_mode_now".equals(intent.getAction())) {
                    Analytics.onEvent("value_free_mode_config", "quite");
                    PreferenceHelper.putBoolean("main_tag_is_in_free_mode", false);
                    ((ViewGroup)getParent()).removeView(FreeModeControlView.this);
                    ToastUtil2.show("已退出自由探索模式");
                }
                getContext().unregisterReceiver(this);
                closeReceiver = null;
            }
        };
        getContext().registerReceiver(closeReceiver, intentFilter);
        ConfirmDialog.startDialog(getContext(),
                getContext().getString(R.string.double_check_title),
                "确认现在退出【自由探索模式】吗？\n\n如果有需要，您仍然可以重新进入本模式，在【我的】页中进入",
                "确认退出",
                "取消", "", "fastaction_close_free_mode_now", "fastaction_close_free_mode_cancel", "", null, false);
    }

    /**
     * Restores the board from the handle and slides the root so the board fits on screen. With a
     * right-aligned handle, a negative x, which dragging allows while collapsed, moves to 0. With
     * a left-aligned handle, a right edge past the screen moves in. For example, screenWidth 1080,
     * width 600 and x 700 give targetX 480.
     */
    public final void expand() {
        if(isAnimating)
            return;
        float targetX = binding.getRoot().getX();
        if(((LayoutParams) binding.shrinkLayout.getLayoutParams()).gravity == Gravity.RIGHT){
            if(binding.getRoot().getX() < 0){
                targetX = 0;
            }
        }else if(binding.getRoot().getX() + binding.getRoot().getMeasuredWidth()> screenWidth){
            targetX = screenWidth - binding.getRoot().getMeasuredWidth();
        }
        // The board is made visible at alpha 0 before it scales back to full width and fades in,
        // alongside the 300 ms slide.
        binding.expandLayout.setVisibility(VISIBLE);
        binding.expandLayout.setAlpha(0);
        binding.getRoot().animate().x(targetX).setDuration(300).start();
        binding.expandLayout.animate()
                .scaleX(1)
                .alpha(1)
                .setDuration(300).start();
        binding.shrinkLayout.animate().alpha(0).setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        binding.shrinkLayout.setVisibility(GONE);
                        binding.shrinkNow.setVisibility(VISIBLE);
                        isAnimating = false;
                        savePosition();
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                }).start();
        // Cleared here; the handle's fade end listener then hides the handle, shows the collapse
        // button and clears isAnimating.
        isExpanded=false;
        isAnimating=true;
        savePosition();
    }

    /**
     * Moves this whole view, not dragView, by changing its translation. It uses raw screen
     * coordinates, so the offset stays stable while the view moves under the finger. The listener
     * returns true for every event so it receives the full gesture. clickListener may be null,
     * making the view drag-only.
     */
    public final void setupDrag(View dragView, OnClickListener clickListener) {
        dragView.setOnTouchListener(new OnTouchListener() {
            private float downX, downY;
            private float startTranslationX, startTranslationY;
            

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final float x = event.getRawX();
                final float y = event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = x;
                        downY = y;
                        // Saves the starting translation so each move applies the total
                        // displacement from the down point instead of adding up small steps.
                        startTranslationX = getTranslationX();
                        startTranslationY = getTranslationY();
                        isDragging=false;
                        isLongPressed=false;
                        if (Logger.isLoggable())
                            Logger.log("FreeModeControlView", "ACTION_DOWN time=" + TimeUtil.now());
                        // Long press fires after 500 ms unless a drag or a dragged release removes
                        // the callback first.
                        postDelayed(longPressRunnable, 500);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 检测是否超过滑动阈值
                        if (isDragging || Math.abs(x - downX) > touchSlop
                                || Math.abs(y - downY) > touchSlop) {
                            isDragging = true;
                            removeCallbacks(longPressRunnable);
                            setTranslationX(x - downX + startTranslationX);
                            setTranslationY(y - downY + startTranslationY);
                            // Horizontal bounds are normally 0 to screenWidth minus the width.
                            // When collapsed, the hidden board still takes up width, so the range
                            // widens by the board width minus the handle width on the side away
                            // from the handle. For example, with a 600 board and a 100 handle, a
                            // right-aligned handle gets leftRange -500, which lets the handle
                            // reach the left edge.
                            int rightRange = screenWidth - getMeasuredWidth();
                            int leftRange = 0;
                            if (isExpanded) {
                                if (((LayoutParams) binding.shrinkLayout.getLayoutParams()).gravity == Gravity.RIGHT) {
                                    leftRange = -(binding.expandLayout.getMeasuredWidth() - binding.shrinkLayout.getMeasuredWidth());
                                } else {
                                    rightRange += binding.expandLayout.getMeasuredWidth() - binding.shrinkLayout.getMeasuredWidth();
                                }
                            }
                            // getX equals getLeft plus the translation, so clamping sets the
                            // translation to bound minus getLeft.
                            if (getX() < leftRange) {
                                setTranslationX(leftRange - getLeft());
                            }
                            if (getX() > rightRange) {
                                setTranslationX(rightRange - getLeft());
                            }
                            if (getY() < 0) {
                                setTranslationY(-getTop());
                            }
                            // The bottom limit is screenHeight minus the view height minus the
                            // status bar height.
                            if (getY() > screenHeight - getMeasuredHeight() - DensityUtil.getStatusBarHeight(getContext())) {
                                setTranslationY(screenHeight - getMeasuredHeight() - DensityUtil.getStatusBarHeight(getContext()) - getTop());
                            }
                            // Y is saved on every move step, so an interrupted gesture still
                            // leaves the latest position.
                            savePosition();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (Logger.isLoggable())
                            Logger.log("FreeModeControlView", "ACTION_UP time=" + TimeUtil.now());
                        // A tap is an up event with no drag so far and no more than touchSlop of
                        // movement on either axis; only then is clickListener called.
                        if (!isDragging && Math.abs(x - downX) <= touchSlop && Math.abs(y - downY) <= touchSlop) {
                            if (clickListener != null)
                                clickListener.onClick(dragView);
                        } else {
                            // Any other release applies the final displacement with the same
                            // bounds as a move, then saves Y.
                            removeCallbacks(longPressRunnable);
                            setTranslationX(x - downX + startTranslationX);
                            setTranslationY(y - downY + startTranslationY);
                            int rightRange = screenWidth - getMeasuredWidth();
                            int leftRange = 0;
                            if (isExpanded) {
                                if (((LayoutParams) binding.shrinkLayout.getLayoutParams()).gravity == Gravity.RIGHT) {
                                    leftRange = -(binding.expandLayout.getMeasuredWidth() - binding.shrinkLayout.getMeasuredWidth());
                                } else {
                                    rightRange += binding.expandLayout.getMeasuredWidth() - binding.shrinkLayout.getMeasuredWidth();
                                }
                            }
                            if (getX() < leftRange) {
                                setTranslationX(leftRange - getLeft());
                            }
                            if (getX() > rightRange) {
                                setTranslationX(rightRange - getLeft());
                            }
                            if (getY() < 0) {
                                setTranslationY(-getTop());
                            }
                            if (getY() > screenHeight - getMeasuredHeight() - DensityUtil.getStatusBarHeight(getContext())) {
                                setTranslationY(screenHeight - getMeasuredHeight() - DensityUtil.getStatusBarHeight(getContext()) - getTop());
                            }
                            savePosition();
                        }
                        // falls through to reset the drag state
                    case MotionEvent.ACTION_OUTSIDE:
                        // Reached by ACTION_OUTSIDE and also by falling through from ACTION_UP, so
                        // both end the gesture with clean drag and long-press state.
                        downX = 0;
                        downY = 0;
                        isDragging = false;
                        isLongPressed = false;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Posted on this view by setupDrag. It marks the long press and gives a 10 ms vibration as
     * feedback.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (Logger.isLoggable()) {
                Logger.log("FreeModeControlView", "longPressRunnable time=" + TimeUtil.now());
            }
            isLongPressed = true;
            VibrateUtils.vibrate(10);
        }
    };

    /**
     * Does nothing in demo mode. With a saved Y, it pins X to 0 and clamps Y to screenHeight minus
     * the height: a saved 2000 with screen 1920 and height 200 becomes 1720. It then forces a left
     * handle and pivot and collapses without animation. With nothing saved, the view is placed at
     * two-thirds of the screen height in integer math, so 1920 becomes 1280, and stays expanded.
     */
    public void restorePosition(){
        if(isDemo){
            return;
        }
        if(PreferenceHelper.contains("main_tag_free_mode_view_y")){
            binding.getRoot().setX(0);
            float y = PreferenceHelper.getFloat("main_tag_free_mode_view_y", 0);
            if(y > screenHeight - binding.getRoot().getMeasuredHeight())
                y = screenHeight - binding.getRoot().getMeasuredHeight();
            binding.getRoot().setY(y);
            ((LayoutParams) binding.shrinkLayout.getLayoutParams()).gravity = Gravity.LEFT;
            binding.expandLayout.setPivotX(0);
            collapse(false);
        }else {
            binding.getRoot().setY(screenHeight * 2/3);
        }
    }

    public void savePosition(){
        if(isDemo)
            return;
        // Only Y is saved; restorePosition always puts X back at 0.
        PreferenceHelper.putFloat("main_tag_free_mode_view_y", binding.getRoot().getY());
    }
}
