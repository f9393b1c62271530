/*
 * Builds a card of quick-start pomodoro entries and the static dialogs behind them; every start
 * path ends by passing a PomodoroSituationHandler from PomodoroSituationManager.createQuickHandler
 * to PomoManuallyStartActivity.startPomoActivity. A SweepSelect strip shows up to eight preset
 * lengths held in the static jobNames list. That list is loaded once when the class loads and is
 * written back to jobFile when a preset is edited by long press. Tapping a row opens a
 * work/rest/loop picker, a delayed single-block task, or a from-to scheduled task, and the loop
 * picker can switch to a start-now-until-an-end-time variant; another row starts an open-ended
 * count-up pomo. Last-used lengths, loop counts, rest type and delays are kept in
 * PreferenceHelper, so each dialog reopens with the previous choice, and two EventBus handlers let
 * other screens click a row by number or trigger the first-use guide.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.Activity.pomodoro.PomodoroAddActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.FastPomoJobPicker;
import com.pl.getaway.view.FromToTimePicker;
import com.pl.getaway.view.GuideView;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.HourMinTimePickerSmall;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WheelViewDialogUtil;
import com.pl.sweepselect.SweepSelect;
import com.pl.wheelview.WheelView;

import app.shared.Analytics;
import app.shared.BackPressListener;
import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DialogConfig;
import app.shared.DownloadManager;
import de.greenrobot.event.EventBus;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.GuideStepEvent;
import app.shared.IntRangeProvider;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.TimeUtil;
import app.shared.ToastHelper;
import app.shared.Callback2;
import app.shared.WheelValueListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PomodoroFastStartCard extends AbsFrameLayoutCard {

    /**
     * The strip of preset lengths. initViews fills and wires it through setupSweepSelect, and the
     * first-use guide highlights its parent view.
     */
    public SweepSelect fastStartSelect;
    /**
     * Stays null until showFirstUseGuide builds the guide and is never reset here, so it serves as
     * the once-per-card guard at the top of that method.
     */
    public GuideView guideView;
    /**
     * Static and shared by every card and every caller of the static helpers. editJobLengthAt
     * replaces entries in place, so an edit made through one strip is seen by all of them. Entries
     * are expected to be a number followed by "Min", such as "25Min".
     */
    public static List<String> jobNames;
    /**
     * Cache location of the preset list. The static block deletes it when loading fails, and
     * editJobLengthAt overwrites it with the JSON of jobNames after each successful edit.
     */
    public static File jobFile = DownloadManager.getCacheFile("fast_pomo_job.json");

    static {
        try {
            // blockingFirst holds the class-loading thread until the fetch emits its first value.
            // The value is cast to String and parsed with fastjson as a JSON array of strings. Any
            // exception on the way, whether from the fetch, the cast or the parse, lands in the
            // catch below.
            jobNames = JSON.parseArray((String) DownloadManager.getInstance().fetch("fast_pomo_job.json", "", "fast_pomo_job.json", Long.MAX_VALUE, true, false).blockingFirst(), String.class);
        } catch (Exception e) {
            // On failure the cached file is deleted and the card starts with no presets, so the
            // strip shows no items rather than failing to load the class.
            jobFile.delete();
            jobNames = new ArrayList<>();
        }
        // Keeps at most eight presets, so a ten-item list keeps indexes 0 to 7. subList returns a
        // view backed by the parsed list, so later set calls on jobNames write through to that
        // list.
        if (jobNames.size() > 8) {
            jobNames = jobNames.subList(0, 8);
        }
    }

    /**
     * Each constructor calls initViews right after the superclass constructor, so the inflated
     * children and fastStartSelect exist as soon as the card is created.
     */
    public PomodoroFastStartCard(Context context) {
        super(context);
        initViews(context);
    }

    public PomodoroFastStartCard(Context context, AttributeSet set) {
        super(context, set);
        initViews(context);
    }

    public PomodoroFastStartCard(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initViews(context);
    }

    /**
     * Shows step 6 of the first-use guide over the row that holds the preset strip. It is built at
     * most once per card because guideView is never cleared. While the guide is up, back presses
     * are swallowed, so it can be left only through its confirm button or by tapping the
     * highlighted target. Both paths run guideConfirm, which tears the guide down and starts a
     * quick pomo with "1" as the length string, where the other immediate starts pass a minute
     * count.
     */
    public final void showFirstUseGuide() {
        //只显示一次；引导期间拦截返回键
        if (guideView != null)
            return;
        // Returning true reports every back press as handled, so the host activity does nothing
        // while the guide is showing. guideConfirm removes the same instance again.
        BackPressListener backPressListener = new BackPressListener() {
            @Override
            public boolean onBackPressed() {
                return true;
            }
        };
        Activity activity = DensityUtil.getActivity(this);
        // Only a BaseActivity accepts back-press listeners. In any other host the guide can still
        // be dismissed by back, but guideConfirm skips the removal in the same way.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).addBackPressListener(backPressListener);
        }

        final ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.hand_down);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_click);
        // Each run restarts the hand animation, and onAnimationEnd reposts this runnable after 500
        // ms. Together they make the arrow pulse in a loop with half-second pauses until
        // guideConfirm stops the cycle.
        final Runnable animateRunnable = new Runnable() {
            @Override
            public void run() {
                arrow.startAnimation(animation);
            }
        };
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DelayedRunner.postDelayed(animateRunnable, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attaching the animation does not start the loop. The first run of animateRunnable is
        // posted by positionGuideViews 100 ms after the guide lays out.
        arrow.setAnimation(animation);

        View tipView = LayoutInflater.from(getContext()).inflate(R.layout.guide_layout_with_up_arrow, null);
        ((TextView) tipView.findViewById(R.id.guide_confirm)).setText("去试试");
        TextView guideMsg = (TextView) tipView.findViewById(R.id.guide_msg);
        TextView stepText = (TextView) tipView.findViewById(R.id.guide_step);
        guideMsg.setText(R.string.guide_first_pomo);
        // The step label and the analytics value both use 6, the same step number that
        // onEventMainThread(GuideStepEvent) checks before calling this method.
        stepText.setText("6/19");
        Analytics.onEvent("value_show_first_use_guide_step", "6");
        Callback guideConfirm = () -> {
            // The animation is cancelled before the pending runnable is removed. A cancel can
            // report onAnimationEnd, which posts animateRunnable again, so removing it afterwards
            // also clears that repost.
            animation.cancel();
            DelayedRunner.remove(animateRunnable);
            guideView.hide();
            if (activity instanceof BaseActivity)
                ((BaseActivity) activity).removeBackPressListener(backPressListener);
            // The handler is built and the pomo activity launched only after the guide is hidden
            // and the back listener is removed. This leaves the host activity able to handle back
            // again once the new screen returns.
            PomodoroSituationHandler pomodoroSituationHandler = PomodoroSituationManager.getInstance().createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name),
                    "1");
            PomoManuallyStartActivity.startPomoActivity(DensityUtil.getActivity(mContext), pomodoroSituationHandler, true, true, false);
        };
        // The confirm button and the target tap both end in the same guideConfirm callback, so
        // both ways out leave the guide in the same state.
        tipView.findViewById(R.id.guide_confirm_layout).setOnClickListener(v -> invokeCallbackOnClick(guideConfirm, v));
        // The target is the parent of the strip, so the highlight covers the whole quick-start row
        // and not only the strip. positionGuideViews runs from the layout listener to place the
        // tip and the arrow.
        guideView = new GuideView.Builder(getContext())
                .setTargetView((View) findViewById(R.id.pomo_fast_start).getParent())
                .setCustomGuideView(arrow)
                .setTextGuideView(tipView)
                .setOnTargetClickListener(() -> invokeCallback(guideConfirm))
                .setShape(GuideView.Shape.RECTANGULAR)
                .setOffset((int) DensityUtil.dpToPx(24), 0)
                .setBgColor(getResources().getColor(R.color.new_ui_guide_view_mask))
                .setOnLayoutListener(v -> positionGuideViews(tipView, animateRunnable, v))
                .build();
        guideView.show();
    }

    /**
     * Called when the guide lays out. It places the tip 8 dp below the visible bottom edge of the
     * strip, centered horizontally, and moves the arrow 48 dp in from the left. For example, a
     * strip bottom at 600 px on a density-2 screen gives a topMargin of 616. Both casts need
     * RelativeLayout parameters, so the guide views must sit in a RelativeLayout. It then
     * schedules the first pulse of the arrow.
     */
    private void positionGuideViews(View guide, Runnable animateRunnable, View v) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guide.getLayoutParams();
        Rect rect = new Rect();
        findViewById(R.id.pomo_fast_start).getGlobalVisibleRect(rect);
        layoutParams.topMargin = rect.bottom + (int) DensityUtil.dpToPx(8f);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams jumpLayoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        jumpLayoutParams.leftMargin = (int) DensityUtil.dpToPx(48f);
        DelayedRunner.postDelayed(animateRunnable, 100);
    }

    /**
     * Each hint method ignores the clicked view and shows a titled explanation through
     * GuideUtil.showMessageWithOptions. This one covers the immediate mode: work X, rest Y, repeat
     * N times, or work until a chosen time with automatic, manual or no rest. The cast needs the
     * card to be hosted in a BaseActivity.
     */
    private void showJobHintGuide(View v) {
        GuideUtil.showMessageWithOptions((BaseActivity) DensityUtil.getActivity(mContext),
                mContext.getString(R.string.start_fast_pomo_job),
                "立即开始一个番茄任务，可以选择两种模式：\n" +
                        "● 工作X分钟，休息Y分钟，循环N次；\n" +
                        "● 任务执行到Z时刻，可以选择自动休息、手动休息、或不休息\n" +
                        "\n" +
                        "可以选择屏保强度和屏保白名单。",
                mContext.getString(R.string.query_word_pomo)
        );
    }

    /**
     * Explains the from-to booking mode: the user picks the start and end times and the rest
     * style. The booked task is added to the task list, can be adjusted before it runs, and is
     * removed after it runs.
     */
    private void showInTimesHintGuide(View v) {
        GuideUtil.showMessageWithOptions((BaseActivity) DensityUtil.getActivity(mContext),
                mContext.getString(R.string.start_fast_pomo_in_future),
                "预约一个番茄任务，选择开始和结束的时间\n" +
                        "\n" +
                        "可以选择自动休息、手动休息、或不休息\n" +
                        "\n" +
                        "可以选择屏保强度和屏保白名单。\n" +
                        "\n" +
                        "预约后，将在【番茄任务】中添加一个任务，可以在执行前调整，执行完成后会自动删除。",
                mContext.getString(R.string.query_word_pomo)
        );
    }

    /**
     * Explains the delayed mode, whose single work block starts after a chosen delay with no rest
     * in between. Like the from-to booking, it adds a task to the list that is removed after it
     * runs.
     */
    private void showDistanceHintGuide(View v) {
        GuideUtil.showMessageWithOptions((BaseActivity) DensityUtil.getActivity(mContext),
                mContext.getString(R.string.start_fast_pomo_in_distance),
                "预约一个番茄任务，在一段时间后自动开始执行\n" +
                        "\n" +
                        "可以设置屏保时长，中间不休息\n" +
                        "\n" +
                        "可以选择屏保强度和屏保白名单。\n" +
                        "\n" +
                        "预约后，将在【番茄任务】中添加一个任务，可以在执行前调整，执行完成后会自动删除。",
                mContext.getString(R.string.query_word_pomo)
        );
    }

    /**
     * Explains the count-up mode: no preset end and no rests, with pause or stop at any time. It
     * also warns that other timed tasks end it at once, and that its points are a quarter of a
     * countdown pomo's, capped at 360.
     */
    private void showPositiveHintGuide(View v) {
        GuideUtil.showMessageWithOptions((BaseActivity) DensityUtil.getActivity(mContext),
                mContext.getString(R.string.pomo_fast_start_positive),
                "立即开始正计时番茄任务，不预设结束时间，中间不设休息，随时可以暂停或结束，暂停/结束不消耗积分\n" +
                        "\n" +
                        "适用于时间安排不确定的时候\n" +
                        "\n" +
                        "PS：若有其他定时执行的任务（番茄、睡眠），则会立即结束当前正计时任务，优先执行其他任务\n" +
                        "\n" +
                        "PSPS：由于随时结束的特殊性，获得的积分相当于倒计时番茄任务的四分之一，且最多360分",
                mContext.getString(R.string.query_word_pomo)
        );
    }

    /**
     * The clicked view is ignored; PomoManuallyStartActivity.startPositivePomo does all the work
     * of starting the count-up pomo.
     */
    private void startManualPomo(View v) {
        PomoManuallyStartActivity.startPositivePomo(mContext);
    }

    /**
     * Static so that any screen with its own strip can reuse it. The saved length, 25 by default,
     * is split into hours and minutes for the picker, so 95 becomes "1:35"; minutes are not
     * zero-padded, so 65 becomes "1:5". The activity used for the picker comes from the view, and
     * the activity used for the start comes from fastStartSelect.
     */
    public static void showDirectLengthPicker(SweepSelect fastStartSelect, Callback invokeAfterStart, View view) {
        int time = PreferenceHelper.getInt("fast_pomo_direct_length", 25);
        int hour = time / 60;
        int minute = time - hour * 60;
        WheelViewDialogUtil.showHourMinPicker((BaseActivity) DensityUtil.getActivity(view), "选择番茄时长，直接开始", hour + ":" + minute, new HourMinTimePicker.HourMinResultListener() {
            @Override
            public void onResult(int hour, int minute) {
                // The picked value is turned back into minutes, so 1:35 gives 95. That value is
                // saved as the next default and also passed as the quick handler's length string.
                int time = hour * 60 + minute;
                //保存时长
                PreferenceHelper.putInt("fast_pomo_direct_length", time);
                PomodoroSituationHandler pomodoroSituationHandler = PomodoroSituationManager.getInstance().createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name),
                        String.valueOf(time));
                PomoManuallyStartActivity.startPomoActivity(DensityUtil.getActivity(fastStartSelect), pomodoroSituationHandler, true, true, false);
                // invokeAfterStart runs only after a start. onCancel below does nothing, so a
                // cancelled pick never calls either callback.
                if (invokeAfterStart != null)
                    invokeAfterStart.call();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Opens PomodoroAddActivity for a result from the activity that hosts the context. The view
     * parameter is unused, so callers such as the fallback dialog pass null. The cast needs that
     * activity to be a BaseActivity.
     */
    public static void openPomodoroAdd(Context v, View view) {
        PomodoroAddActivity.launchForResult((BaseActivity) DensityUtil.getActivity(v), -1, 111, true);
    }

    /**
     * The body is empty; initViews still calls it as its last step.
     */
    @Override
    public void refresh() {
    }

    /**
     * Other screens post values 1 to 4 to click the job, count-up, delayed and from-to rows.
     * performClick runs the same listeners a tap would, so the VIP checks on rows 3 and 4 still
     * apply. Any other value is ignored.
     */
    public void onEventMainThread(Events.StartPomoEvent event) {
        switch (event.value) {
            case 1: {
                findViewById(R.id.pomo_fast_start_job_layout).performClick();
                break;
            }
            case 2: {
                findViewById(R.id.pomo_fast_start_positive_layout).performClick();
                break;
            }
            case 3: {
                findViewById(R.id.pomo_fast_start_in_distance_layout).performClick();
                break;
            }
            case 4: {
                findViewById(R.id.pomo_fast_start_in_times_layout).performClick();
                break;
            }
            default:
        }
    }

    public void onEventMainThread(GuideStepEvent guideStepEvent) {
        // Acts only when the card is actually visible. Removing the sticky event means later
        // subscribers do not replay step 6, while a card that is not shown leaves the event in
        // place for the next one to register.
        if (guideStepEvent.step == 6 && isShown()) {
            EventBus.getDefault().removeStickyEvent(guideStepEvent);
            showFirstUseGuide();
        }
    }

    /**
     * Inflates the card layout into this view first, because every findViewById below depends on
     * it, then wires each row and hint. refresh is called last.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.card_pomodoro_fast_start, this, true);
        fastStartSelect = findViewById(R.id.pomo_fast_start);
        findViewById(R.id.fast_pomo_start_job_hint).setOnClickListener(this::showJobHintGuide);
        findViewById(R.id.fast_pomo_start_in_times_hint).setOnClickListener(this::showInTimesHintGuide);
        findViewById(R.id.fast_pomo_start_in_distance_hint).setOnClickListener(this::showDistanceHintGuide);
        findViewById(R.id.pomo_fast_start_positive_hint).setOnClickListener(this::showPositiveHintGuide);
        findViewById(R.id.pomo_fast_start_positive_layout).setOnClickListener(this::startManualPomo);
        // With null callbacks the card does nothing extra after a preset start or after a preset
        // edit.
        setupSweepSelect(fastStartSelect, findViewById(R.id.fast_pomo_start_direct), null, null);
        findViewById(R.id.pomo_fast_start_job_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to 25 minutes of work, 5 of rest and 3 loops until
                // showJobPickerDialog saves the user's own values.
                int time = PreferenceHelper.getInt("fast_pomo_job_length", 25);
                int restTime = PreferenceHelper.getInt("fast_pomo_rest_length", 5);
                int loops = PreferenceHelper.getInt("fast_pomo_loops", 3);
                showJobPickerDialog(mContext, time, restTime, loops);
            }
        });
        findViewById(R.id.pomo_fast_start_in_distance_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both booking rows require isVipFeatureAvailable(true). Without it the purchase
                // screen opens instead, and mContext must be a BaseActivity for the cast.
                boolean unlimitedFastPomoUsed = PomodoroSituationManager.getInstance().isVipFeatureAvailable(true);
                if (!unlimitedFastPomoUsed) {
                    VipDescHelper.showPurchase((BaseActivity) mContext, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.pomo_auto_job_unlimite);
                    return;
                }
                showOrderTimeDialog(mContext);
            }
        });
        findViewById(R.id.pomo_fast_start_in_times_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean unlimitedFastPomoUsed = PomodoroSituationManager.getInstance().isVipFeatureAvailable(true);
                if (!unlimitedFastPomoUsed) {
                    VipDescHelper.showPurchase((BaseActivity) mContext, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.pomo_auto_job_unlimite);
                    return;
                }
                int time = PreferenceHelper.getInt("fast_pomo_job_length", 25);
                int restTime = PreferenceHelper.getInt("fast_pomo_rest_length", 5);
                int loops = PreferenceHelper.getInt("fast_pomo_loops", 3);
                // The default range starts one hour from now and ends one hour after now plus the
                // saved distance, which is one hour unless a booking stored another value. At
                // 14:00 with nothing saved, this gives 15:00 to 16:00.
                showScheduledJobDialog(mContext,
                        TimeUtil.formatMillis(TimeUtil.currentTimeMillis() + 1000 * 3600),
                        TimeUtil.formatMillis(TimeUtil.currentTimeMillis() + PreferenceHelper.getLong("fast_pomo_order_start_distance", 1000L * 3600) + 1000 * 3600),
                        time,
                        restTime);
            }
        });
        refresh();
    }

    /**
     * Adapts the callback to a click listener; the clicked view is not used.
     */
    private static void invokeCallbackOnClick(Callback callback, View v) {
        callback.call();
    }

    private static void invokeCallback(Callback callback) {
        callback.call();
    }

    /**
     * Shared by this card and by other screens with their own strip and callbacks. It loads the
     * static presets into the strip. A plain selection starts a quick pomo of that length, a long
     * press edits the preset instead, and directLengthView opens the free-length picker.
     */
    public static void setupSweepSelect(SweepSelect fastStartSelect, View directLengthView, Callback invokeAfterStart, Callback invokeAfterTimeEdit) {
        fastStartSelect.setItemStrings(jobNames.toArray(new CharSequence[]{}));
        fastStartSelect.setOnSelectResultListener(new SweepSelect.SelectResultListener() {
            // Belongs to this one listener instance. It is set by a long press so that the
            // selection result the strip reports for the same gesture is dropped.
            private boolean skipNext = false;

            @Override
            public void onSelectResult(boolean[] mSelectStates) {
                // The flag is cleared as soon as it is used, so only the single result that
                // follows a long press is skipped.
                if (skipNext) {
                    skipNext = false;
                    return;
                }
                if (mSelectStates == null)
                    return;
                //取第一个选中的项
                for (int i = 0; i < mSelectStates.length; i++) {
                    // Only the first selected index is used. Index i is read from jobNames, so the
                    // strip's items must stay in the same order as the list.
                    if (mSelectStates[i]) {
                        // "25Min" becomes 25. A name that does not parse is logged and nothing
                        // starts, but the return that follows still ends the scan, so later
                        // selected items are never tried.
                        String item = jobNames.get(i).replaceAll("Min", "");
                        try {
                            int time = Integer.parseInt(item);
                            PomodoroSituationHandler pomodoroSituationHandler = PomodoroSituationManager.getInstance().createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name),
                                    String.valueOf(time));
                            PomoManuallyStartActivity.startPomoActivity(DensityUtil.getActivity(fastStartSelect), pomodoroSituationHandler, true, true, false);
                            if (invokeAfterStart != null)
                                invokeAfterStart.call();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }

            @Override
            public void onItemLongClick(int position, boolean isSelected) {
                // 跳过随后的一次选择结果
                skipNext = true;
                editJobLengthAt(fastStartSelect, position, invokeAfterTimeEdit);
            }
        });
        directLengthView.setOnClickListener(v -> showDirectLengthPicker(fastStartSelect, invokeAfterStart, v));
    }

    /**
     * Edits one preset length. An out-of-range index does nothing. The current name is parsed for
     * the picker's starting value, and the result is written into jobNames and saved to jobFile.
     * The strip is reloaded, other listeners are told through a broadcast, and the callback runs
     * whether the user confirms or cancels.
     */
    private static void editJobLengthAt(SweepSelect fastStartSelect, int index, Callback callback) {
        if (index < 0 || index >= jobNames.size())
            return;
        String jobName = jobNames.get(index);
        String item = jobName.replaceAll("Min", "");
        // Used when the name does not parse, so a malformed entry opens the picker at 0:5.
        int time = 5;
        try {
            time = Integer.parseInt(item);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int initHour = time / 60;
        int initMin = time - initHour * 60;
        WheelViewDialogUtil.showHourMinPicker((BaseActivity) DensityUtil.getActivity(fastStartSelect),
                "选择快速番茄时间", initHour + ":" + initMin, new HourMinTimePicker.HourMinResultListener() {
                    @Override
                    public void onResult(int hour, int minute) {
                        // The new length is stored as a name; 1 hour 30 minutes becomes "90Min",
                        // the same format the selection listener strips.
                        jobNames.set(index, hour * 60 + minute + "Min");
                        //保存
                        String filesString = JSON.toJSONString(jobNames);
                        try {
                            FileUtil.writeFileText(jobFile, filesString);
                        } catch (IOException e) {
                            ToastHelper.show("保存失败了，请重试！");
                            // If the file cannot be written, the in-memory entry is restored to
                            // its old name, so the list keeps matching what is on disk. The strip
                            // is still reloaded and the broadcast still sent.
                            jobNames.set(index, jobName);
                            e.printStackTrace();
                        }
                        // Reloads the strip from jobNames so the edited or restored name appears.
                        // The broadcast action is fixed here, and any receiver registered for it
                        // elsewhere is expected to reload its presets.
                        fastStartSelect.setItemStrings(jobNames.toArray(new CharSequence[]{}));
                        GetAwayApplication.getInstance()
                                .sendBroadcast(new Intent("fast.com.pl.getaway.refresh.fastpomo"));
                        if (callback != null)
                            callback.call();
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null)
                            callback.call();
                    }
                });
    }

    /**
     * Opens the from-to booking dialog. Before that, a counter of calls is bumped, and on exactly
     * the fourth call the user is steered once toward adding a recurring task. That happens
     * through a highlight guide when the add button is visible, or through a two-button dialog
     * otherwise, and in both cases the booking dialog is not opened on that call.
     */
    public static void showScheduledJobDialog(Context context, String fromTime, String toTime, int jobLengthInMin, int restLengthInMin) {
        //第4次使用时引导用户添加循环任务
        int fastUseCount = PrefUtil.getInt("both_tag_fast_start_pomo_count", 0);
        // Incremented on every call, including the re-entry from the fallback dialog, so that
        // re-entry sees 5 and goes straight to the booking dialog.
        PrefUtil.put("both_tag_fast_start_pomo_count", ++fastUseCount);
        if (fastUseCount == 4) {
            // The key is marked true before anything is shown, so the fourth-use prompt appears at
            // most once even if the user dismisses it.
            String key = GuideUtil.getTipText(R.id.situation_add) + PomodoroSituationSettingCard.class.getSimpleName();
            boolean guiding = PrefUtil.getBoolean(key, false);
            if (!guiding) {
                PrefUtil.put(key, true);
                Activity activity = DensityUtil.getActivity(context);
                View anchorView = null;
                if (activity != null) {
                    anchorView = activity.findViewById(R.id.situation_add);
                }
                // The highlight needs the add button to exist in the current activity and be on
                // screen. Otherwise the code falls through to the plain dialog below.
                if (anchorView != null && anchorView.isShown()) {
                    Callback2<View> confirm = v ->
                            openPomodoroAdd(context, v);
                    GuideShape.GuideShapeType guideShapeType = GuideShape.GuideShapeType.CIRCLE;
                    DialogConfig.GuideHighlightParams guideHighlightParams = GuideHelper.createDefaultArrowParams();
                    // Padding is set in raw units, while width and height are converted from 32 dp
                    // to pixels.
                    guideHighlightParams.padding = 48;
                    guideHighlightParams.width = (int) DensityUtil.dpToPx(32f);
                    guideHighlightParams.height = (int) DensityUtil.dpToPx(32f);
                    GuideHelper.showGuide(activity, anchorView,
                            guideShapeType,
                            "试试添加循环任务吧\n\n" +
                                    "需要定期循环执行的任务，可以添加到番茄任务列表中，方便管理",
                            "去试试",
                            106,
                            5, guideHighlightParams, confirm);
                    return;
                }
                // The fallback dialog offers to open the add screen or to continue booking.
                // Continuing calls this method again with the same times and lengths. The cast
                // requires context to be a BaseActivity.
                DialogUtil.showCallbackDialog((BaseActivity) context, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return context.getString(R.string.go_to_set);
                    }

                    @Override
                    public void onNegativeClick() {
                        showScheduledJobDialog(context, fromTime, toTime, jobLengthInMin, restLengthInMin);
                    }

                    @Override
                    public void onPositiveClick() {
                        openPomodoroAdd(context, null);
                    }

                    @Override
                    public String getNegativeText() {
                        return "继续预约";
                    }

                    @Override
                    public String getTitle() {
                        return "试试添加循环任务吧";
                    }

                    @Override
                    public String getMessage() {
                        return "需要定期循环执行的任务，可以点【右下角加号】添加到番茄任务列表中，方便管理";
                    }
                });
                return;
            }
        }

        // A local builder that captures the method's parameters. Its fields hold the live dialog
        // state: the picked from and to times, the work and rest minutes, and the rest type.
        // refreshPreview renders that state into the title.
        class SituationRepeatDialog extends SimpleDialog.Builder {
            private TextView titleView;
            private FromToTimePicker rangePicker;
            private FastPomoJobPicker jobPicker;

            // 0:自动休息 1:手动休息 2:不休息
            private int restType = PreferenceHelper.getInt("last_fast_pomo_rest_type", 0);
            private TextView autoButton;
            private TextView manualButton;
            private TextView noButton;
            private int fromHour, fromMinute, toHour, toMinute;
            /**
             * Seeded from the caller and updated by the picker's onValuesSelected. The positive
             * action checks these values, not the picker's own wheels.
             */
            int workMinutes = jobLengthInMin;
            int restMinutes = restLengthInMin;

            SituationRepeatDialog(int styleId) {
                super(styleId);
            }

            /**
             * Renders three lines into the title: the run window with next-day marks, how long
             * until it starts, and a summary of the chosen rest style. If a distance from now is
             * negative, the code treats that time of day as already past.
             */
            private void refreshPreview() {
                int fromDistance = ScheduleUtils.getMinutesBetween(TimeUtil.nowHourMinute(), fromHour + ":" + fromMinute);
                int toDistance = ScheduleUtils.getMinutesBetween(TimeUtil.nowHourMinute(), toHour + ":" + toMinute);
                ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(TimeUtil.formatHourMinute(toHour, toMinute), TimeUtil.formatHourMinute(fromHour, fromMinute));
                int durationMin = timeOfDay.hour * 60 + timeOfDay.minute;
                // fitInADay means the end is not before the start on the clock. At 14:00 with
                // 15:00-16:00, both distances are positive and fitInADay is true, so neither time
                // gets the next-day mark. At 23:00 with 23:30-00:30, fitInADay is false, so only
                // the end is marked as next day.
                boolean fitInADay = fromHour * 60 + fromMinute <= toHour * 60 + toMinute;
                boolean toNextDay = !(toDistance >= 0 && (fromDistance <= 0 || toDistance <= 0 || fitInADay));
                // The start is marked next day only when both times have already passed today and
                // the range does not cross midnight. For example, 09:00-10:00 chosen at 14:00 runs
                // tomorrow.
                boolean fromNextDay = fromDistance < 0 && toDistance < 0 && fitInADay;
                String startEndText = StringUtil.wrapWithColorSmall(
                        (fromNextDay ? "次日" : "") + TimeUtil.formatHourMinute(fromHour, fromMinute) +
                                " - " +
                                (toNextDay ? "次日" : "") + TimeUtil.formatHourMinute(toHour, toMinute),
                        " 执行", "#727272", 3);
                // A future start shows its distance. A start that is tomorrow shows the rest of
                // the day, so a start 300 minutes ago shows 1140 minutes. Otherwise, when the
                // window is already under way, it shows "now".
                String fromText = fromDistance >= 0 ? TimeUtil.formatDuration(Math.abs(fromDistance)) + "后" : fromNextDay ? TimeUtil.formatDuration(24 * 60 - Math.abs(fromDistance)) + "后" : "现在";
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall(fromText, " 开始 ", "#727272", 3);
                String type = "";
                if (restType == 0) {
                    String jobTitle;
                    if (workMinutes > 0)
                        jobTitle = "每工作" + workMinutes + "分钟";
                    else
                        jobTitle = type += "不工作";
                    String restTitle;
                    if (restMinutes > 0)
                        restTitle = jobTitle + "，自动休息" + restMinutes + "分钟";
                    else
                        restTitle = jobTitle + "，不休息";
                    // The loop count is the window length divided by one work-plus-rest cycle,
                    // shown to two decimals. A 60-minute window with 25 and 5 reads 2.00.
                    String loopText = String.format("，循环%.2f次", durationMin * 1.0 / (workMinutes + restMinutes));
                    type = restTitle + loopText;
                } else if (restType == 1) {
                    String jobTitle;
                    if (workMinutes > 0)
                        jobTitle = "每工作" + workMinutes + "分钟";
                    else
                        jobTitle = type += "不工作";
                    String restTitle;

                    if (restMinutes > 0)
                        restTitle = jobTitle + "，获得" + restMinutes + "分钟休息时间，手动休息";
                    else
                        restTitle = jobTitle + "，不休息";
                    type = restTitle;
                } else if (restType == 2) {
                    // With no rest the preview shows only the total length of the window.
                    type = "连续工作" + durationMin + "分钟，不休息";
                }
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall("", type, "#dddddd", 3);
                titleView.setText(Html.fromHtml(startEndText));
            }

            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                // Both lengths at zero would build a task with no blocks, so the dialog stays open
                // and shows a hint.
                if (workMinutes == 0 && restMinutes == 0) {
                    ToastHelper.show(context.getString(R.string.pomo_job_rest_all_zero_hint));
                    return;
                }
                // The task itself is built and started in the picker's onValuesChanged callback
                // below. notifyResult is called before super, while the picker is still attached.
                jobPicker.notifyResult();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the dialog fills
                // the screen width and wraps its height.
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);
                titleView = dialog.findViewById(cn.leancloud.R.id.title);
                rangePicker = dialog.findViewById(R.id.from_to_picker);
                jobPicker = dialog.findViewById(R.id.timepicker);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(context.getResources().getColor(R.color.primary_text));

                autoButton = dialog.findViewById(R.id.fast_rest_type_auto);
                manualButton = dialog.findViewById(R.id.fast_rest_type_manual);
                noButton = dialog.findViewById(R.id.fast_rest_type_no);
                // Each rest-type button sets restType, highlights itself and greys the other two.
                // It also adjusts the picker's labels or hides it, then refreshes the preview. The
                // no-rest button hides the work and rest picker entirely.
                autoButton.setOnClickListener((View v) -> {
                    restType = 0;
                    autoButton.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    manualButton.setBackground(null);
                    noButton.setBackground(null);
                    autoButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_second_text));
                    manualButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    noButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    jobPicker.setVisibility(View.VISIBLE);
                    jobPicker.setWorkTitle("每工作");
                    jobPicker.setRestTitle("自动休息");
                    refreshPreview();
                });
                manualButton.setOnClickListener((View v) -> {
                    restType = 1;
                    manualButton.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    autoButton.setBackground(null);
                    noButton.setBackground(null);
                    manualButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_second_text));
                    autoButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    noButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    jobPicker.setVisibility(View.VISIBLE);
                    jobPicker.setWorkTitle("每工作");
                    jobPicker.setRestTitle("获得休息时间");
                    refreshPreview();
                });
                noButton.setOnClickListener((View v) -> {
                    restType = 2;
                    noButton.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    autoButton.setBackground(null);
                    manualButton.setBackground(null);
                    noButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_second_text));
                    autoButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    manualButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    jobPicker.setVisibility(View.GONE);
                    refreshPreview();
                });

                // A placeholder title; the first refreshPreview replaces it with the formatted
                // preview.
                titleView.setText("预约番茄起止时间");
                jobPicker.setLoopVisibility(false);
                // The listener is registered before setTimeRange, so any result the picker reports
                // for the initial range also reaches the fields and the preview.
                rangePicker.setOnResultListener(new FromToTimePicker.OnTimeRangeResultListener() {
                    @Override
                    public void onWeekRangeResult(boolean fromTimeChecked, boolean toTimeChecked, boolean weekDayChecked, List<WeekDay> weekDays) {

                    }

                    @Override
                    public void onTimeRangeResult(int from_hour, int from_minute, int to_hour, int to_minute) {
                        fromHour = from_hour;
                        fromMinute = from_minute;
                        toHour = to_hour;
                        toMinute = to_minute;
                        refreshPreview();
                    }
                });
                // Seeds the range picker with the caller's formatted from and to times; the
                // weekday row is hidden because a booking runs only once.
                rangePicker.setTimeRange(null, fromTime, toTime);
                rangePicker.setWeekVisibility(false);

                jobPicker.setOnResultListener(new FastPomoJobPicker.OnResultListener() {
                    @Override
                    public void onValuesSelected(int time, int restTime, int loops) {
                        workMinutes = time;
                        restMinutes = restTime;
                        refreshPreview();
                    }

                    @Override
                    public void onValuesChanged(int time, int restTime, int loops) {
                        // Builds the one-off booked task. The window length is end minus start as
                        // times of day, so 15:00 to 16:00 gives 60 minutes.
                        String end = TimeUtil.formatHourMinute(toHour, toMinute);
                        ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(end, TimeUtil.formatHourMinute(fromHour, fromMinute));
                        int totalTimeInMin = timeOfDay.hour * 60 + timeOfDay.minute;
                        PomodoroSituationHandler task = PomodoroSituationManager.getInstance().createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_order_default_name), String.valueOf(totalTimeInMin));
                        PomoAddBean pomoAddBean = new PomoAddBean();
                        boolean shouldAddAtStart = true;
                        int currentTotalTimeInMin = 0;
                        // Auto rest fills the window with alternating work blocks (type 1) and
                        // rest blocks (type 2), cutting the last one short. With 60 minutes, 25
                        // and 10, the blocks are 25, 10 and 25. With 50 minutes, the blocks are
                        // 25, 10 and a cut-down 15. The loop stops when a pass adds nothing.
                        if (restType == 0) {
                            // 交替模式，直接添加工作和休息模式
                            while (shouldAddAtStart) {
                                shouldAddAtStart = false;
                                if (time > 0 && currentTotalTimeInMin < totalTimeInMin) {
                                    currentTotalTimeInMin += time * 1;
                                    if (currentTotalTimeInMin <= totalTimeInMin) {
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, time * 1));
                                        shouldAddAtStart = true;
                                    } else {
                                        // 超时，最后一个工作任务
                                        currentTotalTimeInMin -= time * 1;
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, totalTimeInMin - currentTotalTimeInMin));
                                        break;
                                    }
                                }

                                if (restTime > 0 && currentTotalTimeInMin < totalTimeInMin) {
                                    currentTotalTimeInMin += restTime * 1;
                                    if (currentTotalTimeInMin <= totalTimeInMin) {
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 2, restTime * 1));
                                        shouldAddAtStart = true;
                                    } else {
                                        // 超时，最后一个休息任务
                                        currentTotalTimeInMin -= restTime * 1;
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 2, totalTimeInMin - currentTotalTimeInMin));
                                        break;
                                    }
                                }

                            }
                        } else {
                            // Manual rest and no rest both use one work block that spans the whole
                            // window. Rest minutes are kept on the task only for manual rest and
                            // set to 0 for no rest.
                            task.setRestType(PomodoroRestType.WORK_FIRST);
                            pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, totalTimeInMin));
                            task.setWorkTime(time);
                            task.setRestTime(restType == 1 ? restTime : 0);
                        }
                        task.setPomoAddBean(pomoAddBean);
                        //设置自启动时间
                        task.setAutoStartWithStartEndTime(true);

                        // Marks the task active and set to start itself at its start and end
                        // times. It is also deleted once it starts, which makes the booking
                        // one-off.
                        task.setIsUsing(true);
                        task.setAutoStart(true);

                        task.setStart(TimeUtil.formatHourMinute(fromHour, fromMinute));
                        task.setEnd(TimeUtil.formatHourMinute(toHour, toMinute));
                        task.setAutoDeleteWhenStart(true);
                        // The weekday list holds only WeekDay.NULL, the same value the delayed and
                        // until-end-time tasks use.
                        List<WeekDay> weekDays = new ArrayList<>();
                        weekDays.add(WeekDay.NULL);
                        task.setWeekDay(weekDays);
                        PreferenceHelper.putInt("fast_pomo_job_length", workMinutes);
                        PreferenceHelper.putInt("fast_pomo_rest_length", restMinutes);
                        PreferenceHelper.putInt("last_fast_pomo_rest_type", restType);
                        // 记录距离现在时间
                        String now = TimeUtil.nowHourMinute();
                        // Saves the distance from now to the booked start in milliseconds; 90
                        // minutes ahead stores 5,400,000. The next booking adds this value, plus
                        // an hour, to now for its default end.
                        long distance = ScheduleUtils.getMinutesBetween(now, TimeUtil.formatHourMinute(fromHour, fromMinute)) * 60 * 1000L;
                        PreferenceHelper.putLong("fast_pomo_order_start_distance", distance);
                        // The last flag is true for both booking dialogs and false for the
                        // immediate starts.
                        PomoManuallyStartActivity.startPomoActivity(context, task, true, true, true);
                    }
                });
                // The loop wheel is hidden in this dialog, so the value 2 passed to it has no
                // visible effect.
                jobPicker.initWheels(jobLengthInMin, restLengthInMin, 2);
                // Clicking the saved type applies its styling and the first preview. A saved value
                // outside 0 to 2 clicks nothing.
                if (restType == 0)
                    autoButton.performClick();
                else if (restType == 1)
                    manualButton.performClick();
                else if (restType == 2)
                    noButton.performClick();
            }
        }

        Dialog.Builder builder = new SituationRepeatDialog(R.style.SimpleDialogLight);
        builder.contentView(R.layout.dialog_fast_pomo_job_order_start_end_time_picker);
        builder.positiveAction(context.getString(R.string.confirm_next)).negativeAction(context.getString(R.string.cancel));
        DialogFragment dialog = com.pl.getaway.view.DialogFragment.newInstance(builder);
        // The show requires an AppCompatActivity behind context. Any Throwable, including a failed
        // cast, is printed, and no dialog appears.
        try {
            dialog.show(((AppCompatActivity) DensityUtil.getActivity(context)).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the immediate work/rest/loop dialog. The picker's loop wheel is zero-based, while the
     * stored and displayed loop count is one-based, so the code converts between them when it
     * seeds the wheels and when it reads a selection back. The neutral action swaps to
     * showLoopJobDialog.
     */
    public static void showJobPickerDialog(Context context, int initJobLengthInMin, int initRestLengthInMin, int loopCount) {
        class SituationRepeatDialog extends SimpleDialog.Builder {
            TextView titleView;
            FastPomoJobPicker jobPicker;
            int workMinutes = initJobLengthInMin;
            int restMinutes = initRestLengthInMin;
            /**
             * A one-based count of cycles, used for the 24-hour check, the preview and the saved
             * preference.
             */
            int loops = loopCount;

            SituationRepeatDialog(int styleId) {
                super(styleId);
            }

            @Override
            public void onNeutralActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                // The dialog is closed first, then the until-end-time dialog opens with the
                // current lengths.
                super.onNeutralActionClicked(fragment);
                PomodoroFastStartCard.showLoopJobDialog(context, workMinutes, restMinutes);
            }

            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                // The total is one cycle times loops. For example, 25 plus 5 over 50 loops gives
                // 1500, which is over 1440, so the dialog stays open with a toast.
                int time = workMinutes * 1 + restMinutes * 1;
                int timeInMin = time * loops;
                if (timeInMin > 24 * 60) {
                    ToastHelper.show("任务总时长不能超过24小时");
                    return;
                }
                if (workMinutes == 0 && restMinutes == 0) {
                    ToastHelper.show(context.getString(R.string.pomo_job_rest_all_zero_hint));
                    return;
                }
                // Unlike the other dialogs, super runs before notifyResult here, so the dialog is
                // dismissed first and the task is started afterwards.
                super.onPositiveActionClicked(fragment);
                jobPicker.notifyResult();
            }


            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);
                titleView = dialog.findViewById(cn.leancloud.R.id.title);
                jobPicker = dialog.findViewById(R.id.timepicker);
                refreshText();
                jobPicker.setOnResultListener(new FastPomoJobPicker.OnResultListener() {
                    @Override
                    public void onValuesSelected(int time, int restTime, int loops) {
                        workMinutes = time;
                        restMinutes = restTime;
                        // Converts the zero-based wheel value into a cycle count, so wheel
                        // position 2 means three cycles.
                        SituationRepeatDialog.this.loops = loops + 1;
                        refreshText();
                    }

                    @Override
                    public void onValuesChanged(int time, int restTime, int loops) {
                        // Uses the callback's zero-based loops value to compute the length string
                        // passed to createQuickHandler.
                        int timeInMin = (time * 1 + restTime * 1) * loops;
                        PomodoroSituationHandler task = PomodoroSituationManager.getInstance()
                                .createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name),
                                        String.valueOf(timeInMin));
                        PomoAddBean pomoAddBean = new PomoAddBean();
                        // Adds loops + 1 rounds, skipping any zero-length part; picker value 2
                        // with 25 and 5 gives six blocks: three work and three rest.
                        for (int i = 0; i < loops + 1; i++) {
                            if (time > 0) {
                                pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, time * 1));
                            }
                            if (restTime > 0) {
                                pomoAddBean.addPomo(new PomoAddBean.Pomo("", 2, restTime * 1));
                            }
                        }
                        task.setPomoAddBean(pomoAddBean);
                        PreferenceHelper.putInt("fast_pomo_job_length", workMinutes);
                        PreferenceHelper.putInt("fast_pomo_rest_length", restMinutes);
                        // The stored count is the one-based value, which is why initWheels
                        // subtracts one when it reopens.
                        PreferenceHelper.putInt("fast_pomo_loops", SituationRepeatDialog.this.loops);
                        PomoManuallyStartActivity.startPomoActivity(context, task, true, true, false);
                    }
                });
                // The wheels are seeded from the parameters, which the row click reads from the
                // saved preferences.
                jobPicker.initWheels(initJobLengthInMin, initRestLengthInMin, loopCount - 1);
            }

            /**
             * Shows the start ("now"), the projected end, and a summary. At 23:00, three cycles of
             * 40 minutes end at 01:00, which is marked as the next day. A total over 24 hours
             * replaces the end line with a warning instead.
             */
            public void refreshText() {
                int time = workMinutes * 1 + restMinutes * 1;
                int timeInMin = time * loops;

                ScheduleUtils.TimeOfDay end = ScheduleUtils.addMinutes(TimeUtil.nowHourMinute(), timeInMin);
                String startEndText = StringUtil.wrapWithColorSmall("现在", " 开始 ", "#727272", 3);
                if (timeInMin > 24 * 60)
                    startEndText += "<br/>" + StringUtil.wrapWithColorSmall("糟糕", " 肝过24小时了，请调整~", "#FF5435", 3);
                else
                    startEndText += "<br/>" + StringUtil.wrapWithColorSmall((end.nextDay ? "预计次日" : "预计") + end.format(), " 结束", "#727272", 3);
                String type = "";
                String jobTitle;
                if (workMinutes > 0)
                    jobTitle = "工作" + workMinutes + "分钟";
                else
                    jobTitle = type += "不工作";
                String restTitle;
                if (restMinutes > 0)
                    restTitle = jobTitle + "，休息" + restMinutes + "分钟";
                else
                    restTitle = jobTitle + "，不休息";
                String loopText = "，循环" + loops + "次";
                type = restTitle + loopText;
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall("", type, "#dddddd", 3);
                titleView.setText(Html.fromHtml(startEndText));
            }
        }

        Dialog.Builder builder = new SituationRepeatDialog(R.style.SimpleDialogLight);
        builder.contentView(R.layout.dialog_fast_pomo_job_picker);
        // The neutral label switches this dialog to the until-end-time variant.
        builder.positiveAction(context.getString(R.string.confirm_next)).neutralAction("定时结束").negativeAction(context.getString(R.string.cancel));
        DialogFragment dialog = com.pl.getaway.view.DialogFragment.newInstance(builder);
        try {
            dialog.show(((AppCompatActivity) DensityUtil.getActivity(context)).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the delayed booking. Two wheels choose the delay, from 0 to 120 minutes, and the work
     * length, from 1 to 240 minutes. Confirming builds a one-off task that starts itself once the
     * delay has passed, works without a rest, and is deleted when it starts.
     */
    public static void showOrderTimeDialog(Context context) {
        class SituationRepeatDialog extends SimpleDialog.Builder {
            private TextView titleView;
            private WheelView delayWheel;
            private WheelView punishWheel;

            /**
             * Defaults are a 10-minute delay and 25 minutes of work until startScheduledPomo saves
             * new values.
             */
            int delayMinutes = PreferenceHelper.getInt("fast_pomo_job_delay", 10);
            int punishMinutes = PreferenceHelper.getInt("fast_pomo_job_delay_punish", 25);

            SituationRepeatDialog(int styleId) {
                super(styleId);
            }

            @Override
            public void onNeutralActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                super.onNeutralActionClicked(fragment);
            }

            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                // The dialog is dismissed before the task is built and started.
                super.onPositiveActionClicked(fragment);
                startScheduledPomo();
            }

            /**
             * At 14:50 with a 20-minute delay and 25 minutes of work, the task runs from 15:10 to
             * 15:35 as a single 25-minute work block.
             */
            public void startScheduledPomo() {
                int time = punishMinutes * 1;
                int timeDis = delayMinutes * 1;

                ScheduleUtils.TimeOfDay dateTime1 = ScheduleUtils.addMinutes(TimeUtil.nowHourMinute(), timeDis);
                ScheduleUtils.TimeOfDay dateTime2 = ScheduleUtils.addMinutes(TimeUtil.nowHourMinute(), time + timeDis);
                // The length string passed to createQuickHandler is the start's minute of the day;
                // for 15:10 it is 910.
                int timeInMin = dateTime1.hour * 60 + dateTime1.minute;
                PomodoroSituationHandler task = PomodoroSituationManager.getInstance()
                        .createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_order_default_name),
                                String.valueOf(timeInMin));
                PomoAddBean pomoAddBean = new PomoAddBean();
                pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, time * 1));
                task.setPomoAddBean(pomoAddBean);
                //设置自启动时间
                task.setAutoStartWithStartEndTime(true);

                task.setIsUsing(true);
                task.setAutoStart(true);

                task.setStart(dateTime1.format());
                task.setEnd(dateTime2.format());
                task.setAutoDeleteWhenStart(true);
                List<WeekDay> weekDays = new ArrayList<>();
                weekDays.add(WeekDay.NULL);
                task.setWeekDay(weekDays);
                PreferenceHelper.putInt("fast_pomo_job_delay", delayMinutes);
                PreferenceHelper.putInt("fast_pomo_job_delay_punish", punishMinutes);
                PomoManuallyStartActivity.startPomoActivity(context, task, true, true, true);
            }

            /**
             * Previews the delay, the projected end with a next-day mark when now plus delay plus
             * length passes midnight, and the single work block with no rest.
             */
            public void refreshText() {
                int time = punishMinutes * 1;
                int timeDis = delayMinutes * 1;

                ScheduleUtils.TimeOfDay dateTime2 = ScheduleUtils.addMinutes(TimeUtil.nowHourMinute(), time + timeDis);
                String startEndText = StringUtil.wrapWithColorSmall(timeDis + "分钟后", " 开始 ", "#727272", 3);
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall((dateTime2.nextDay ? "预计次日" : "预计") + dateTime2.format(), " 结束", "#727272", 3);
                String type = "";
                String jobTitle;
                jobTitle = "工作" + time + "分钟";
                String restTitle = jobTitle + "，不休息";
                type = restTitle;
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall("", type, "#dddddd", 3);
                titleView.setText(Html.fromHtml(startEndText));
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);
                titleView = dialog.findViewById(cn.leancloud.R.id.title);
                delayWheel = (WheelView) dialog.findViewById(R.id.delay_time);
                punishWheel = (WheelView) dialog.findViewById(R.id.punish_time);
                refreshText();
                // On the delay wheel the position equals the minutes, from 0 to 120.
                BaseAddISituationHandlerActivity.initWheel(delayWheel, new WheelValueListener<>((data, position) -> {
                    delayMinutes = data;
                    refreshText();
                }), IntRangeProvider.create(0, 120, value -> value));

                // The length wheel is offset by one: position 0 means 1 minute, so the listener
                // adds 1 and setDefault below subtracts 1.
                BaseAddISituationHandlerActivity.initWheel(punishWheel, new WheelValueListener<>((data, position) -> {
                    punishMinutes = data + 1;
                    refreshText();
                }), IntRangeProvider.create(1, 240, value -> value - 1));
                //加载初始数据
                delayWheel.setData(BaseAddISituationHandlerActivity.createRangeData(0, 120));
                punishWheel.setData(BaseAddISituationHandlerActivity.createRangeData(1, 240));

                // Sets the saved values as the starting positions, converted to wheel indexes as
                // described above.
                delayWheel.setDefault(delayMinutes);
                punishWheel.setDefault(punishMinutes - 1);
            }
        }

        Dialog.Builder builder = new SituationRepeatDialog(R.style.SimpleDialogLight);
        builder.contentView(R.layout.dialog_fast_pomo_job_order_time_picker);
        builder.positiveAction(context.getString(R.string.confirm_next)).negativeAction(context.getString(R.string.cancel));
        DialogFragment dialog = com.pl.getaway.view.DialogFragment.newInstance(builder);
        try {
            dialog.show(((AppCompatActivity) DensityUtil.getActivity(context)).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialog that starts now and runs until a chosen clock time. The hour and minute
     * wheels set the end time, and the rest-type buttons and work/rest picker work as in the
     * booking dialog. The neutral action swaps back to showJobPickerDialog.
     */
    public static void showLoopJobDialog(Context context, int initJobLengthInMin, int initRestLengthInMin) {
        class SituationRepeatDialog extends SimpleDialog.Builder {
            private TextView titleView;
            private FastPomoJobPicker jobPicker;
            private HourMinTimePickerSmall hourMinPicker;

            // 0:自动休息 1:手动休息 2:不休息
            private int restType = PreferenceHelper.getInt("last_fast_pomo_rest_type", 0);
            private TextView autoButton;
            private TextView manualButton;
            private TextView noButton;
            /**
             * Despite their names, these hold the chosen end time, filled in by the hour and
             * minute wheels below.
             */
            private int fromHour, fromMinute;
            int workMinutes = initJobLengthInMin;
            int restMinutes = initRestLengthInMin;

            SituationRepeatDialog(int styleId) {
                super(styleId);
            }

            /**
             * A negative distance to the end time means that time is tomorrow, so a day is added
             * before dividing. At 22:00 with an end of 01:00, the distance of -1260 becomes 180,
             * which is 6.00 cycles of 25 and 5.
             */
            public void refreshText() {
                int endDistance = ScheduleUtils.getMinutesBetween(TimeUtil.nowHourMinute(), fromHour + ":" + fromMinute);
                String endText = TimeUtil.formatHourMinute(fromHour, fromMinute);
                ScheduleUtils.getMinutesBetween(TimeUtil.nowHourMinute(), "23:59");

                boolean nextDay = endDistance < 0;
                String startEndText = StringUtil.wrapWithColorSmall("现在", " 开始 ", "#727272", 3);
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall((nextDay ? "预计次日" : "预计") + endText, " 结束", "#727272", 3);
                String type = "";
                if (restType == 0) {
                    String jobTitle;
                    if (workMinutes > 0)
                        jobTitle = "每工作" + workMinutes + "分钟";
                    else
                        jobTitle = type += "不工作";
                    String restTitle;
                    if (restMinutes > 0)
                        restTitle = jobTitle + "，自动休息" + restMinutes + "分钟";
                    else
                        restTitle = jobTitle + "，不休息";
                    String loopText = String.format("，循环%.2f次", (nextDay ? endDistance + 24 * 60 : endDistance) * 1.0 / (workMinutes + restMinutes));
                    type = restTitle + loopText;
                } else if (restType == 1) {
                    String jobTitle;
                    if (workMinutes > 0)
                        jobTitle = "每工作" + workMinutes + "分钟";
                    else
                        jobTitle = type += "不工作";
                    String restTitle;

                    if (restMinutes > 0)
                        restTitle = jobTitle + "，获得" + restMinutes + "分钟休息时间，手动休息";
                    else
                        restTitle = jobTitle + "，不休息";
                    type = restTitle;
                } else if (restType == 2) {
                    type = "连续工作" + (nextDay ? endDistance + 24 * 60 : endDistance) + "分钟，不休息";
                }
                startEndText += "<br/>" + StringUtil.wrapWithColorSmall("", type, "#dddddd", 3);
                titleView.setText(Html.fromHtml(startEndText));
            }

            @Override
            public void onNeutralActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                super.onNeutralActionClicked(fragment);
                // The loop dialog reopens with the current lengths and the saved loop count, which
                // defaults to 3.
                PomodoroFastStartCard.showJobPickerDialog(context, workMinutes, restMinutes, PreferenceHelper.getInt("fast_pomo_loops", 3));
            }

            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment fragment) {
                // Both lengths at zero would give an empty task, so the dialog stays open; the
                // task is built in onValuesChanged.
                if (workMinutes == 0 && restMinutes == 0) {
                    ToastHelper.show(context.getString(R.string.pomo_job_rest_all_zero_hint));
                    return;
                }
                jobPicker.notifyResult();
                super.onPositiveActionClicked(fragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);
                titleView = dialog.findViewById(cn.leancloud.R.id.title);
                jobPicker = dialog.findViewById(R.id.timepicker);
                // No loop count is needed here, because the end time decides how many cycles fit.
                jobPicker.setLoopVisibility(false);

                autoButton = dialog.findViewById(R.id.fast_rest_type_auto);
                manualButton = dialog.findViewById(R.id.fast_rest_type_manual);
                noButton = dialog.findViewById(R.id.fast_rest_type_no);
                autoButton.setOnClickListener((View v) -> {
                    restType = 0;
                    autoButton.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    manualButton.setBackground(null);
                    noButton.setBackground(null);
                    autoButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_second_text));
                    manualButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    noButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    jobPicker.setVisibility(View.VISIBLE);
                    jobPicker.setWorkTitle("每工作");
                    jobPicker.setRestTitle("自动休息");
                    refreshText();
                });
                manualButton.setOnClickListener((View v) -> {
                    restType = 1;
                    manualButton.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    autoButton.setBackground(null);
                    noButton.setBackground(null);
                    manualButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_second_text));
                    autoButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    noButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    jobPicker.setVisibility(View.VISIBLE);
                    jobPicker.setWorkTitle("每工作");
                    jobPicker.setRestTitle("获得休息时间");
                    refreshText();
                });
                noButton.setOnClickListener((View v) -> {
                    restType = 2;
                    noButton.setBackgroundResource(R.drawable.tf_rect_rounded_light_shape);
                    autoButton.setBackground(null);
                    manualButton.setBackground(null);
                    noButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_second_text));
                    autoButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    manualButton.setTextColor(context.getResources().getColor(R.color.new_ui_setting_text_light_grey));
                    jobPicker.setVisibility(View.GONE);
                    refreshText();
                });

                jobPicker.setOnResultListener(new FastPomoJobPicker.OnResultListener() {
                    @Override
                    public void onValuesSelected(int time, int restTime, int loops) {
                        workMinutes = time;
                        restMinutes = restTime;
                        refreshText();
                    }

                    @Override
                    public void onValuesChanged(int time, int restTime, int loops) {
                        int totalTimeInMin;
                        String endText = (fromHour + ":" + fromMinute);
                        // The window runs from now to the chosen end, computed as the difference
                        // between two times of day.
                        ScheduleUtils.TimeOfDay timeOfDay = ScheduleUtils.subtractTimes(endText, TimeUtil.nowHourMinute());
                        totalTimeInMin = timeOfDay.hour * 60 + timeOfDay.minute;
                        PomodoroSituationHandler task = PomodoroSituationManager.getInstance()
                                .createQuickHandler(GetAwayApplication.getInstance().getString(R.string.pomodoro_quick_default_name),
                                        String.valueOf(totalTimeInMin));
                        PomoAddBean pomoAddBean = new PomoAddBean();
                        boolean shouldAddAtStart = true;
                        int currentTotalTimeInMin = 0;
                        // Same fill as in the booking dialog: work and rest blocks alternate until
                        // the window is full, and the last block is cut to fit.
                        if (restType == 0) {
                            // 交替模式，直接添加工作和休息模式
                            while (shouldAddAtStart) {
                                shouldAddAtStart = false;
                                if (time > 0 && currentTotalTimeInMin < totalTimeInMin) {
                                    currentTotalTimeInMin += time * 1;
                                    if (currentTotalTimeInMin <= totalTimeInMin) {
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, time * 1));
                                        shouldAddAtStart = true;
                                    } else {
                                        // 超时，最后一个工作任务
                                        currentTotalTimeInMin -= time * 1;
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, totalTimeInMin - currentTotalTimeInMin));
                                        break;
                                    }
                                }

                                if (restTime > 0 && currentTotalTimeInMin < totalTimeInMin) {
                                    currentTotalTimeInMin += restTime * 1;
                                    if (currentTotalTimeInMin <= totalTimeInMin) {
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 2, restTime * 1));
                                        shouldAddAtStart = true;
                                    } else {
                                        // 超时，最后一个休息任务
                                        currentTotalTimeInMin -= restTime * 1;
                                        pomoAddBean.addPomo(new PomoAddBean.Pomo("", 2, totalTimeInMin - currentTotalTimeInMin));
                                        break;
                                    }
                                }

                            }
                        } else {
                            task.setRestType(PomodoroRestType.WORK_FIRST);
                            pomoAddBean.addPomo(new PomoAddBean.Pomo("", 1, totalTimeInMin));
                            task.setWorkTime(time);
                            task.setRestTime(restType == 1 ? restTime : 0);
                        }
                        task.setPomoAddBean(pomoAddBean);
                        //设置自启动时间
                        task.setAutoStartWithStartEndTime(true);

                        task.setIsUsing(true);
                        task.setAutoStart(true);

                        // Unlike the bookings, the start is now, the task is not deleted once it
                        // starts, and the final flag is false.
                        task.setStart(TimeUtil.nowHourMinute());
                        task.setEnd(endText);
                        List<WeekDay> weekDays = new ArrayList<>();
                        weekDays.add(WeekDay.NULL);
                        task.setWeekDay(weekDays);
                        PreferenceHelper.putInt("fast_pomo_job_length", workMinutes);
                        PreferenceHelper.putInt("fast_pomo_rest_length", restMinutes);
                        PreferenceHelper.putInt("last_fast_pomo_rest_type", restType);
                        PomoManuallyStartActivity.startPomoActivity(context, task, true, true, false);
                    }
                });
                // The loop wheel is hidden, so the loop argument has no effect here.
                jobPicker.initWheels(initJobLengthInMin, initRestLengthInMin, 2);

                //选择结束时间
                hourMinPicker = dialog.findViewById(R.id.hour_min_picker);
                titleView = dialog.findViewById(cn.leancloud.R.id.title);
                // The wheel's selected id is used directly as the hour, and likewise as the minute
                // for the second wheel. Both listeners refresh the preview while the wheel is
                // still moving.
                WheelView fromHourWheel = hourMinPicker.findViewById(R.id.from_hour);
                fromHourWheel.setOnSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        fromHour = id;
                        refreshText();
                    }

                    @Override
                    public void selecting(int id, String text) {
                        fromHour = id;
                        refreshText();
                    }
                });
                WheelView fromMinuteWheel = hourMinPicker.findViewById(R.id.from_minute);
                fromMinuteWheel.setOnSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void endSelect(int id, String text) {
                        fromMinute = id;
                        refreshText();
                    }

                    @Override
                    public void selecting(int id, String text) {
                        fromMinute = id;
                        refreshText();
                    }
                });
                hourMinPicker.setOnResultListener(new HourMinTimePickerSmall.HourMinSmallResultListener() {
                    @Override
                    public void onResult(int hour, int minute) {
                        // The small picker's result only refreshes the preview and closes the
                        // dialog; the end time already comes from the wheel listeners.
                        refreshText();
                        dialog.dismiss();
                    }
                });
                // Seeds the end wheels one hour from now.
                hourMinPicker.setCurrentDate(TimeUtil.formatMillis(TimeUtil.currentTimeMillis() + 1000 * 3600));

                // Applies the saved rest type's styling, then the final refreshText draws the
                // preview with the seeded end time.
                if (restType == 0)
                    autoButton.performClick();
                else if (restType == 1)
                    manualButton.performClick();
                else if (restType == 2)
                    noButton.performClick();
                refreshText();
            }
        }

        Dialog.Builder builder = new SituationRepeatDialog(R.style.SimpleDialogLight);
        builder.contentView(R.layout.dialog_fast_pomo_job_picker_with_end_time);
        // The neutral label switches back to the loop-count dialog, and the positive label
        // confirms the start.
        builder.positiveAction(context.getString(R.string.confirm_next)).neutralAction("循环任务").negativeAction(context.getString(R.string.cancel));
        DialogFragment dialog = com.pl.getaway.view.DialogFragment.newInstance(builder);
        try {
            dialog.show(((AppCompatActivity) DensityUtil.getActivity(context)).getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
