/*
 * Provides a card of four quick pomodoro actions: a start sheet, an order-time dialog, a
 * scheduled-order dialog and a positive-pomodoro launch. It also runs two first-use aids.
 * showIntroHint shows the intro card once its conditions hold, and showPomoGuide shows a masked
 * overlay over the start button with a looping hand animation. Both are triggered by
 * GuideStepEvent, which greenrobot EventBus delivers to onEventMainThread. The guideView field is
 * shared between showPomoGuide and its confirm callback.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.ScheduleUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.GuideView;
import com.pl.sweepselect.SweepSelect;

import app.shared.Analytics;
import app.shared.BackPressListener;
import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.GuideStepEvent;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.PomodoroSituationManager;
import app.shared.TimeUtil;

public class PomodoroSimpleModeFastStartCard extends AbsFrameLayoutCard {

    /**
     * It is assigned the first time showPomoGuide runs and is never cleared, so each card instance
     * builds the guide overlay at most once.
     */
    public GuideView guideView;

    public PomodoroSimpleModeFastStartCard(Context context) {
        super(context);
        initView(context);
    }

    public PomodoroSimpleModeFastStartCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PomodoroSimpleModeFastStartCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflates with attachToRoot set to true so the layout becomes this card's content, which
        // lets the later findViewById calls find the buttons.
        LayoutInflater.from(context).inflate(R.layout.card_pomodoro_simple_mode_fast_start, this, true);
        SweepSelect sweepSelect = (SweepSelect) findViewById(R.id.pomo_fast_start);
        showIntroHint();
        findViewById(R.id.fast_setting_pomo_simple).setOnClickListener(this::onSimpleClick);
        findViewById(R.id.fast_setting_pomo_delay).setOnClickListener(this::onDelayClick);
        findViewById(R.id.fast_setting_pomo_order).setOnClickListener(v -> onOrderClick(context, v));
        findViewById(R.id.fast_setting_pomo_positive).setOnClickListener(this::onPositiveClick);
        refresh();
    }

    public final void showIntroHint() {
        BaseIntroduceCard introduceCard = (PomodoroIntroduceCard) findViewById(R.id.pomo_intro);
        // Shows the intro only when the device is supported, the first-install guide has reached
        // step 11 or later, and no flag has been stored for this intro card's class, because the
        // key includes the class name.
        if (DeviceCheck.isSupported() && PreferenceHelper.getInt("guide_show_first_install_step", 1) >= 11
                && !PrefUtil.getBoolean("has_introduced_simple_mode" + introduceCard.getClass().getName(), false)) {
            introduceCard.showIntroduce();
        }
    }

    private void onSimpleClick(View view) {
        showFastStartSheet(context);
    }

    /**
     * It is static so other screens can open the same sheet without this card. The sheet's
     * direct-start action dismisses the dialog, and the second callback passed to setupSweepSelect
     * does nothing.
     */
    public static void showFastStartSheet(Context context) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        View innerView = LayoutInflater.from(context).inflate(R.layout.bottom_pomodoro_fast_start, null, false);
        PomodoroFastStartCard.setupSweepSelect((SweepSelect) innerView.findViewById(R.id.pomo_fast_start), innerView.findViewById(R.id.fast_pomo_start_direct), () -> {
            dismissDialog(dialog);
        }, PomodoroSimpleModeFastStartCard::doNothing);
        dialog.setContentView(innerView);
        // This must follow setContentView, because innerView has the sheet container as its parent
        // only after it is set as content.
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from((View) innerView.getParent());
        // Waits for the show event before changing the sheet state, so the sheet opens half
        // expanded rather than in its default state.
        dialog.setOnShowListener(dialog1 -> expandSheet(bottomSheetBehavior, dialog1));
        dialog.show();
    }

    public static void dismissDialog(BottomSheetDialog dialog) {
        dialog.dismiss();
    }

    public static void doNothing() {
    }

    public static void expandSheet(BottomSheetBehavior<View> bottomSheetBehavior, DialogInterface dialog1) {
        // 半展开
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
    }

    private void onDelayClick(View view) {
        PomodoroFastStartCard.showOrderTimeDialog(context);
    }

    public static void onOrderClick(Context context, View view) {
        // 开始预约番茄任务
        String startTime = TimeUtil.formatTimeInZone(TimeUtil.getSyncedTimeMillis() + PreferenceHelper.getLong("fast_pomo_order_start_distance", 3600000L));
        int duration = PreferenceHelper.getInt("fast_pomo_order_start_duration", 60);
        startPomoOrder(context, startTime, ScheduleUtils.addMinutes(startTime, duration).format());
    }

    /**
     * Reads the job length (default 25) and rest length (default 5). The dialog gets a start of
     * synced now plus one hour and an end of synced now plus the stored distance plus one hour.
     * With the defaults at 10:00 that is 11:00 to 12:00.
     */
    public static void startPomoOrder(Context context, String start, String finalEndTime) {
        int jobLen = PreferenceHelper.getInt("fast_pomo_job_length", 25);
        int restLen = PreferenceHelper.getInt("fast_pomo_rest_length", 5);
        PreferenceHelper.getInt("fast_pomo_loops", 3);
        PomodoroFastStartCard.showScheduledJobDialog(context, TimeUtil.formatTimeInZone(TimeUtil.getSyncedTimeMillis() + 3600000L),
                TimeUtil.formatTimeInZone(TimeUtil.getSyncedTimeMillis() + PreferenceHelper.getLong("fast_pomo_order_start_distance", 3600000L) + 3600000L), jobLen, restLen);
    }

    private void onPositiveClick(View view) {
        PomoManuallyStartActivity.startPositivePomo(context);
    }

    @Override
    public void refresh() {

    }

    public void onEventMainThread(GuideStepEvent event) {
        // Both steps act only while the card is visible. Removing the sticky step-6 event stops it
        // from being delivered again and reopening the guide.
        if (event.step == 6 && isShown()) {
            EventBus.getDefault().removeStickyEvent(event);
            // 6 显示番茄快速开始指引
            showPomoGuide();
        } else if (event.step == 19 && isShown()) {
            // 19 显示介绍提示
            showIntroHint();
        }
    }

    /**
     * Places the guide text 8 dp below the on-screen bottom edge of the start button and centers
     * it horizontally. It gives the view passed in by the layout listener a 48 dp left margin. The
     * hand animation starts 100 ms later, after the layout.
     */
    private void positionGuide(View guideLayout, Runnable pomoAnimRunnable, View targetView) {
        // 设置lp
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) guideLayout.getLayoutParams();
        Rect rect = new Rect();
        findViewById(R.id.fast_setting_pomo_simple).getGlobalVisibleRect(rect);
        // getGlobalVisibleRect returns window coordinates, so the top margin assumes the guide's
        // parent starts at the window's top edge.
        lp.topMargin = rect.bottom + (int) DensityUtil.dpToPx(8);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        arrowLp.leftMargin = (int) DensityUtil.dpToPx(48);

        DelayedRunner.postDelayed(pomoAnimRunnable, 100);
    }

    public final void showPomoGuide() {
        if (guideView != null) {
            return;
        }
        // Returning true consumes every back press while the guide is up, so back cannot leave the
        // guide half finished. The confirm callback removes this listener again.
        final BackPressListener interceptBackListener = new BackPressListener() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };
        Activity activity = DensityUtil.getActivity(this);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addBackPressListener(interceptBackListener);
        }
        ImageView indicateView = new ImageView(getContext());
        indicateView.setImageResource(R.drawable.hand_down);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_click);
        final Runnable pomoAnimRunnable = new Runnable() {
            @Override
            public void run() {
                indicateView.startAnimation(animation);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 再来一次
                DelayedRunner.postDelayed(pomoAnimRunnable, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        indicateView.setAnimation(animation);
        // 设置指引tv
        final View guideLayout = LayoutInflater.from(getContext()).inflate(R.layout.guide_layout_with_up_arrow, null);
        ((TextView) guideLayout.findViewById(R.id.guide_confirm)).setText("去试试");
        ((TextView) guideLayout.findViewById(R.id.guide_msg)).setText(R.string.guide_first_pomo);
        ((TextView) guideLayout.findViewById(R.id.guide_step)).setText("6/19");
        Analytics.logEvent("value_show_first_use_guide_step", "6");
        // Both the "去试试" button and a tap on the highlighted target go through this callback. It
        // stops the animation loop, hides the overlay, restores back handling, creates a quick
        // pomodoro situation with the default name, and opens the start activity.
        final Callback onConfirmClickListener = () -> {
            // 点击确定之后，开启一个专注
            animation.cancel();
            DelayedRunner.removeCallbacks(pomoAnimRunnable);
            // guideView is assigned before show is called, so it is set whenever a click can reach
            // this line.
            guideView.hide();
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                baseActivity.removeBackPressListener(interceptBackListener);
            }
            // 发起番茄
            PomodoroSituationHandler situationHandler = PomodoroSituationManager.getInstance().createSituation(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name), "1");
            PomoManuallyStartActivity.startPomoActivity(DensityUtil.getActivity(context), situationHandler, true, true, false);
        };
        guideLayout.findViewById(R.id.guide_confirm_layout).setOnClickListener(v -> {
            onConfirmClickListener.call();
        });
        (guideView = new GuideView.Builder(getContext())
                .setTargetView(findViewById(R.id.fast_setting_pomo_simple))
                .setCustomGuideView(indicateView)
                .setTextGuideView(guideLayout)
                .setOnTargetClickListener(() -> {
                    // 点击执行番茄钟
                    onConfirmClickListener.call();
                })
                .setShape(GuideView.Shape.CIRCULAR)
                .setOffset((int)DensityUtil.dpToPx(24),0)
                .setBgColor(getResources().getColor(R.color.new_ui_guide_view_mask))
                .setOnLayoutListener(targetView -> positionGuide(guideLayout, pomoAnimRunnable, targetView))
                .build())
                .show();
    }
}
