/*
 * Shows a card with entries that open the daily report, the weekly report and, when enabled, the
 * play doctor screen, and animates the daily entry while DailyReportActivity reports that the
 * daily report window is open. Each constructor calls initView once to build the views. After
 * that, updateReportState switches the card between an idle state and a highlighted state. It runs
 * on attach, on refresh, and from a lifecycle listener registered with the host BaseActivity: on
 * resume it re-evaluates the state, and on pause it forces the idle state so the looping animation
 * stops.
 */
package com.pl.getaway.component.fragment.usage;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pl.getaway.advice.analysis.PlayDoctorFragment;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.daily.DailyReportActivity;
import com.pl.getaway.component.Activity.statistics.week.WeeklyReportActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.DeviceCheck;
import app.shared.FeatureFlags;

public class DailyReportCard extends AbsFrameLayoutCard {

    /**
     * Kept from the constructor. It is cast to BaseActivity on attach and detach and to Activity
     * for the play doctor click, so the card must be created with a context that is a
     * BaseActivity.
     */
    public Context cardContext;

    public View dailyLayout;
    public View weeklyLayout;
    public TextView dailyText;
    public TextView weeklyText;

    /**
     * Both are null until the first highlighted update. Every update cancels whatever pair is
     * currently held before replacing it or leaving it cancelled.
     */
    public Animation dailyAnimation;
    public Animation weeklyAnimation;

    public View dailyContainer;

    /**
     * Created with no looper argument, so it is bound to the thread that builds the view.
     * Detaching clears every callback and message still queued on it.
     */
    public Handler handler = new Handler();

    public DailyReportCard(Context context) {
        super(context);
        initView(context);
    }

    public DailyReportCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DailyReportCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        cardContext = context;
        View.inflate(context, R.layout.card_daily_report, this);

        dailyContainer = findViewById(R.id.show_daily_report_layout_container);
        dailyLayout = findViewById(R.id.show_daily_report_layout);
        dailyText = findViewById(R.id.show_daily_report);

        weeklyLayout = findViewById(R.id.show_weekly_report_layout);
        weeklyText = findViewById(R.id.show_weekly_report);


        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DailyReportActivity.launch(cardContext);
            }
        });

        weeklyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeeklyReportActivity.start(cardContext);
            }
        });

        View playDoctor = findViewById(R.id.show_play_doctor_layout);
        // The play doctor entry is shown only when the plus feature flag is on and the device is
        // not restricted. Otherwise it is set to GONE, so it takes no space in the layout.
        if (FeatureFlags.PLUS_FEATURE_ENABLED && !DeviceCheck.isRestricted()){
            playDoctor.setVisibility(VISIBLE);
            playDoctor.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requires the card's context to be an Activity.
                    PlayDoctorFragment.startIfPermitted(((Activity) cardContext));
                }
            });
        }else {
            playDoctor.setVisibility(GONE);
        }
    }

    /**
     * onResume re-evaluates the report window and may restart the animation. onPause forces the
     * idle state, so the endlessly repeating animation stops while the activity is paused. The
     * other callbacks do nothing.
     */
    public BaseActivity.ActivityLifecycleListener activityListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            updateReportState(false);
        }

        @Override
        public void onPause() {
            updateReportState(true);
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

    };

    /**
     * A paused value of true forces the idle state whatever the time. With false, the result
     * depends only on DailyReportActivity.isInDailyReportWindow(false). Example: inside the
     * window, false loads fresh animations and shows the today text, while true at the same moment
     * cancels them and shows the unfinished text.
     */
    public void updateReportState(boolean paused) {
        if (paused || !DailyReportActivity.isInDailyReportWindow(false)) {
            if (null != dailyAnimation) {
                dailyAnimation.cancel();
            }
            if (null != weeklyAnimation) {
                weeklyAnimation.cancel();
            }
            // Both branches reset the container to visible at full vertical scale, so each state
            // starts from the same container appearance.
            dailyContainer.setVisibility(VISIBLE);
            dailyContainer.setScaleY(1f);
            dailyText.setText(R.string.click_to_check_daily_report_unfinished);
            weeklyText.setText(R.string.click_to_check_weekly_report);
        } else {
            dailyContainer.setVisibility(VISIBLE);
            dailyContainer.setScaleY(1f);
            // The previous animations must be cancelled before the fields are overwritten. Once
            // replaced, they could no longer be reached from this card to stop them.
            if (null != dailyAnimation) {
                dailyAnimation.cancel();
            }
            if (null != weeklyAnimation) {
                weeklyAnimation.cancel();
            }
            dailyAnimation = AnimationUtils.loadAnimation(cardContext, R.anim.anim_scale_in_daily_report_show);
            // A repeat count of -1 makes the animation loop until it is cancelled.
            dailyAnimation.setRepeatCount(-1);
            weeklyAnimation = AnimationUtils.loadAnimation(cardContext, R.anim.anim_scale_in_daily_report_show);
            weeklyAnimation.setRepeatCount(-1);
            dailyLayout.setAnimation(dailyAnimation);

            dailyText.setText(R.string.click_to_check_toady_daily_report);
            weeklyText.setText(R.string.click_to_check_weekly_report);

            dailyAnimation.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) cardContext).addLifecycleListener(activityListener);
        updateReportState(false);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ((BaseActivity) cardContext).removeLifecycleListener(activityListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void refresh() {
        updateReportState(false);
    }
}
