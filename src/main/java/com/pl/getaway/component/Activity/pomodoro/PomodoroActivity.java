/*
 * Shows the pomodoro screen in a centered, scaled-in window sized like a dialog, hosting either
 * the job fragment or the table fragment, as chosen by an intent extra. Between onResume and
 * onPause it is registered on EventBus, bound to GetAwayService, and running a ten-second timer
 * that refreshes the clock text and may prompt for a time sync. Start, stop and skip-punish events
 * are forwarded to the service through the AIDL interface once the binding callback has stored it;
 * until then they are dropped. A start event passed in the intent is re-posted on EventBus shortly
 * after creation.
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.leancloud.R;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.MemberRenewActivity;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.pomodoro.PomodoroJobFragment;
import com.pl.getaway.component.fragment.pomodoro.PomodoroTableFragment;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.util.DialogUtil;

import app.shared.AidlConnection;
import app.shared.AidlProvider;
import app.shared.Analytics;
import app.shared.SystemServiceUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.Logger;
import app.shared.PomodoroLoadRequest;
import app.shared.PomodoroSituationManager;
import app.shared.SkipPunishEvent;
import app.shared.StopPomodoroEvent;
import app.shared.TimeSyncEvent;
import app.shared.TimeUtil;

import java.util.Timer;
import java.util.TimerTask;

public class PomodoroActivity extends BaseActivity implements AidlProvider {

    /**
     * Set in findViews to the window's content root; the enter animation scales it.
     */
    public FrameLayout contentFrame;
    public boolean onlyShowJob = false;
    public ObjectAnimator enterAnimator;
    public TextView serverTimeView;
    public AidlConnection aidlConnection;
    public GetAwayAidl aidl;
    public AidlConnection.AidlCallback aidlCallback;
    public Timer refreshTimer;
    /**
     * System millis of the last prompt handling; 0 lets the first timer tick show the prompt if
     * the synced time is off.
     */
    public long lastSyncTime = 0;

    public static Intent createIntent(Context context, boolean onlyShowJob, Events.StartPomoEvent startPomoEvent) {
        Intent intent = new Intent(context, PomodoroActivity.class);
        // An Activity context can launch into its own task; any other context needs
        // FLAG_ACTIVITY_NEW_TASK or startActivity fails.
        if (DensityUtil.getActivity(context) instanceof Activity) {
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("flag_only_show_job", onlyShowJob);
        // The event may be null, as start passes; onCreate then posts nothing.
        intent.putExtra("com.pl.getaway.component.Activity.getaway.event", startPomoEvent);
        return intent;
    }

    public static void postStartEvent(Events.StartPomoEvent startPomoEvent) {
        EventBus.getDefault().post(startPomoEvent);
    }

    public static void start(Context context, boolean showJob) {
        context.startActivity(createIntent(context, showJob, null));
    }

    public final void startEnterAnimation() {
        // Animates 0 to 1 over 250 ms, and the listener applies each value to both scale axes.
        // This only builds the animator; onCreate starts it.
        enterAnimator = ObjectAnimator.ofFloat(contentFrame, "_enter", 0f, 1.0f).setDuration(250);
        enterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                contentFrame.setScaleX(value);
                contentFrame.setScaleY(value);
                // The first frame has value 0, so the content becomes visible while still scaled
                // to nothing.
                if (value == 0) {
                    contentFrame.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void showContentFragment() {
        // onlyShowJob is read from the intent in onCreate before this runs.
        if (onlyShowJob) {
            replaceFragment(R.id.content, new PomodoroJobFragment());
        } else {
            PomodoroTableFragment pomodoroTableFragment = new PomodoroTableFragment();
            // In this screen the table fragment is shown without its setting tab.
            pomodoroTableFragment.setShowSettingTab(false);
            replaceFragment(R.id.content, pomodoroTableFragment);
        }
    }

    public final void findViews() {
        // android.R.id.content is the window's content root, so the animation scales the whole
        // layout.
        contentFrame = (FrameLayout) findViewById(android.R.id.content);
        serverTimeView = (TextView) findViewById(com.pl.getaway.getaway.fast.R.id.server_time);
    }

    public final void setupWindow() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) SystemServiceUtil.getSystemService(this, Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        double widthRate = 0.9;
        // The window is 90% of the display width and 80% of its height; on a 1080x2340 display
        // that is 972x1872 pixels.
        windowParams.width = (int) (metrics.widthPixels * widthRate);
        windowParams.gravity = Gravity.CENTER;
        double heightRate = 0.8;
        windowParams.height = (int) (metrics.heightPixels * heightRate);
        getWindow().setAttributes(windowParams);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().getAttributes().windowAnimations = com.pl.getaway.getaway.fast.R.anim.anim_scale_in;
    }

    public final void showSyncDialog() {
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return "立即同步时间";
            }

            @Override
            public String getNegativeText() {
                return "我知道了";
            }

            @Override
            public String getTitle() {
                return "同步时间出错啦！";
            }

            @Override
            public String getMessage() {
                return "检测到您的时间不正常，可能影响到您的日程安排和会员功能，请同步时间！\n\n也可以前往“设置”->“立即同步时间”进行操作!\n\n如果频繁出现问题，可以联系开发者反馈";
            }


            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // The positive button starts a server time sync and logs the manual click.
                TimeSyncHandler.syncServerTimeInProcess(true);
                Analytics.logEvent("click_sync_server_time_manually", PomodoroActivity.this.getClass().getSimpleName());
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                // Any dismissal resets lastSyncTime to now, so if the synced time is still below
                // the threshold the prompt can return on a tick more than a minute later.
                lastSyncTime = TimeUtil.getSystemTimeMillis();
            }
        });
    }

    @Override
    public GetAwayAidl getAidl() {
        // Null until onConnected stores the interface.
        return this.aidl;
    }

    public final void startRefreshTimer() {
        // Cancels any earlier timer so repeated onResume calls never leave two timers running.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = new Timer("PomodoroActivity");
        // The first run is immediate, then one every 10 seconds on the timer thread; the work is
        // posted to serverTimeView so views are touched only on the UI thread.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                serverTimeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Prompts only when the last prompt handling is over a minute old and the
                        // synced clock reads below the fixed millisecond threshold.
                        if (lastSyncTime < TimeUtil.getSystemTimeMillis() - 1 * DateUtils.MINUTE_IN_MILLIS
                                && TimeUtil.getSyncedTimeMillis() < 1000000000000L) {
                            showSyncDialog();
                            // Pushes lastSyncTime a day ahead so later ticks skip the prompt while
                            // the dialog is open; dismissal then resets it to now.
                            lastSyncTime = TimeUtil.getSystemTimeMillis() + DateUtils.DAY_IN_MILLIS;
                        }
                        serverTimeView.setText(TimeUtil.getTodayDateString() + "  " + TimeUtil.getCurrentTimeText());
                    }
                });
            }
        }, 0, 10 * DateUtils.SECOND_IN_MILLIS);
    }

    public final void stopRefreshTimer() {
        // Cancel stops future runs; a Runnable already posted to the view may still run.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the window finishes the activity.
        setFinishOnTouchOutside(true);
        Analytics.onEvent("click_pomodoro_activity");
        // The callback must exist before the AidlConnection that wraps it; onConnected stores the
        // interface for the event handlers, and binderDied restarts the service.
        aidlCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl aidl) {
                PomodoroActivity.this.aidl = aidl;
            }

            @Override
            public void binderDied() {
                // 重启服务
                GetAwayService.startGetAwayService();
            }
        };
        aidlConnection = new AidlConnection(aidlCallback);
        onlyShowJob = getIntent().getBooleanExtra("flag_only_show_job", false);
        // The layout must be set before findViews looks up the server time view.
        setContentView(com.pl.getaway.getaway.fast.R.layout.activity_pomodoro);
        setupWindow();
        findViews();
        showContentFragment();
        // startEnterAnimation only builds enterAnimator, so it must come before start or the call
        // hits null.
        startEnterAnimation();
        enterAnimator.start();
        MemberRenewActivity.checkMemberRenew(this, true);
        try {
            Events.StartPomoEvent startPomoEvent = getIntent().getParcelableExtra("com.pl.getaway.component.Activity.getaway.event");
            if (startPomoEvent != null) {
                // The event is re-posted after 300 ms rather than at once; any exception reading
                // the parcel extra is swallowed and nothing is posted.
                DelayedRunner.postDelayed(() -> postStartEvent(startPomoEvent), 300L);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Releases the shared situation manager before the activity is torn down.
        PomodoroSituationManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * EventBus delivers this on a background thread because of the method name; the event is
     * dropped if the service is not yet connected.
     */
    public void onEventBackgroundThread(SkipPunishEvent event) {
        if (aidl != null) {
            try {
                aidl.skipPunish(event.punishId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(PomodoroLoadRequest request) {
        if (aidl != null) {
            try {
                Analytics.onEvent("click_pomodoro_activity_start");
                // The request's handler is sent to the service serialized as JSON; a
                // RemoteException is only printed.
                aidl.startPomodoro(request.handler.toJson());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onEventMainThread(StopPomodoroEvent event) {
        if (aidl != null) {
            try {
                Analytics.onEvent("click_pomodoro_activity_stop");
                aidl.stopPomodoro();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 绑定后台服务
        bindService(new Intent(this, GetAwayService.class),
                aidlConnection,
                BIND_AUTO_CREATE);
        if (Logger.isEnabled())
            Logger.log("bindservice over");
        startRefreshTimer();
    }

    @Override
    public void onPause() {
        // Unregistering, unbinding and stopping the timer mirror onResume, so subscriptions, the
        // binding and refreshes exist only while resumed; unbindService throws when not bound, and
        // that is ignored.
        EventBus.getDefault().unregister(this);
        try {
            unbindService(aidlConnection);
        } catch (Throwable e) {
        }
        stopRefreshTimer();
        super.onPause();
    }

    public void onEventMainThread(TimeSyncEvent event) {
        // Refreshes the clock text as soon as a TimeSyncEvent arrives instead of waiting for the
        // next timer tick.
        serverTimeView.setText(TimeUtil.getTodayDateString() + "  " + TimeUtil.getCurrentTimeText());
    }
}
