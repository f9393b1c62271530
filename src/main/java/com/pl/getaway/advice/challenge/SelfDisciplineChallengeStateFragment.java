/*
 * Shows the state of a 21-day challenge. It loads challenge statistics through an Rx pipeline,
 * binds the current target and usage cards, and switches between an in-progress view and a
 * finished summary by the days elapsed since the start. The returned view is a FrameLayout holding
 * a spacer and the binding root, so overlays such as the yesterday calendar card and
 * congratulation animations can be stacked over the content. Confirming the yesterday bottom sheet
 * starts the ConfirmAnimationListener chain, which ends in shareChallenge. Reset and abandon are
 * handed to ChallengeCallback.
 */
package com.pl.getaway.advice.challenge;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.advice.AdviceMainFragment;
import com.pl.getaway.advice.analysis.PlayDoctorFragment;
import com.pl.getaway.component.Activity.target.TargetAdapter;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.component.fragment.help.ShareToFriendCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.usage.UsageStatisticsTodayCard;
import com.pl.getaway.databinding.FragSelfDisciplineChallengeStatBinding;
import com.pl.getaway.databinding.IncludeSelfDisciplineChallengeStatBinding;
import com.pl.getaway.databinding.IncludeSelfDisciplineChallengeYesterdayBinding;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.dialog.RoundDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DealCheckResult;
import app.shared.DensityUtil;
import app.shared.DialogConfig;
import app.shared.DisplayUtil2;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.LoadingDialog;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import app.shared.RxInit;
import app.shared.StatisticsQuery;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.UsageStat;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 21天自律挑战的状态显示，排行榜，重设等等
 */
public class SelfDisciplineChallengeStateFragment extends BaseFragment {
    /**
     * Subscription of the latest stats load, kept so onDestroy can cancel it.
     */
    public Disposable disposable;
    /**
     * View returned by onCreateView. Overlays are added to it at runtime, and DismissListener
     * removes the yesterday overlay from it.
     */
    public FrameLayout container;
    /**
     * Null until setConfig. Most methods here read it without a null check, so it must be set
     * before refreshChallengeState runs with a view.
     */
    public SelfDisciplineChallengeConfig config = null;
    /**
     * True once 21 or more days have passed since the start. prepareStats and the load observer
     * read it to choose which statistics and which screen to show.
     */
    public boolean finished = false;
    /**
     * Target shown on the usage card: the current target while in progress, or a merged target of
     * all scores once finished.
     */
    public TargetSaver target;
    /**
     * Usage to compare against, filled by prepareStats: the loader's stats, a since-midnight
     * average, or the average of the end day.
     */
    public UsageStat averageStats;
    /**
     * Baseline built from the config's reference values. It is the other side of the comparison on
     * the usage cards.
     */
    public UsageStat referenceStats;
    public ChallengeCallback callback;
    /**
     * Sits under the binding root inside container. Its height follows the state layout's position
     * (see the layout listener in onCreateView).
     */
    public View spacerView;
    public LoadingDialog loadingDialog;
    public FragSelfDisciplineChallengeStatBinding binding;

    public SelfDisciplineChallengeStateFragment(@NonNull ChallengeCallback callback) {
        this.callback = callback;
    }
    /**
     * Sums the list with summarizeUsages, then divides total time and the three counters by the
     * number of calendar days covered. The day count is taken from the first element's start and
     * the last element's end, so it only means something when the list is in time order. Example:
     * entries from Monday morning to Wednesday night give 2 + 1 = 3 days, so 6 hours of total time
     * becomes 2 hours per day. An empty list returns the summary undivided.
     */
    public static UsageStat averageOf(List<UsageStatistics> usageStatisticsList) {
        UsageStat usageStatistics = UsageStatistics.summarizeUsages(usageStatisticsList);
        if (!CollectionUtil.isEmpty(usageStatisticsList)) {
            long t = usageStatisticsList.get(0).getStartTime();
            long tt = usageStatisticsList.get(usageStatisticsList.size() - 1).getEndTime();
            CalendarDay t0 = CalendarDay.from(new Date(t));
            CalendarDay tt0 = CalendarDay.from(new Date(tt));
            // The +1 makes the range inclusive: entries that all fall on one day give
            // daysBetweenDays 0 and a divisor of 1, not 0.
            int day = (int) TimeUtil.daysBetweenDays(t0, tt0) + 1;
            usageStatistics.totalTime /= day;
            usageStatistics.punishCount /= day;
            usageStatistics.launchCount /= day;
            usageStatistics.unlockCount /= day;
        }
        return usageStatistics;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view tree is built only once and reused on later onCreateView calls, so state set on
        // the binding survives when the view is recreated.
        if (binding == null) {
            binding = FragSelfDisciplineChallengeStatBinding.inflate(inflater, container, false);
            this.container = new FrameLayout(getActivity());
            spacerView = new View(getActivity());
            binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Keeps the inner container at least as tall as the whole root, so the content
                    // fills the screen even when it is short.
                    binding.container.setMinimumHeight(bottom - top);
                }
            });
            // Added before the binding root, so the FrameLayout draws the spacer underneath the
            // content.
            this.container.addView(spacerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.container.addView(binding.getRoot());
            binding.stateLayout.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Spacer height = top of the state layout + 164 dp. Example: a state layout at
                    // top 300 px on a 3x screen gives 300 + 492 = 792 px.
                    spacerView.getLayoutParams().height = (int) (top + DensityUtil.dpToPx(164));
                }
            });
            // If setConfig ran before the view existed, fill the screen now. refreshChallengeState
            // itself returns early while binding is null.
            if (config != null) {
                refreshChallengeState();
            }
        }
        // A view can have only one parent, so the reused container is detached from the previous
        // parent before it is returned again.
        if (this.container.getParent() != null) {
            ((ViewGroup) this.container.getParent()).removeView(this.container);
        }
        return this.container;
    }

    @Override
    public void onDestroy() {
        // Stops a pending stats load so its observer does not touch views after the fragment is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Shows a loading dialog, then fetches stats for config from ChallengeStatsLoader. The map
     * step runs prepareStats to fill averageStats before the result reaches the observer. The
     * observer binds the usage card, then shows either the finished summary or the yesterday
     * sheet, then the settings guide. The loading dialog is dismissed on completion or on error.
     */
    public final void loadChallengeData() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showMessage("正在读取数据~");
        new ChallengeStatsLoader().observeResult(config, true)
                .map(result -> {
                    return prepareStats(result);
                })
                .compose(RxUtils.observableIoMainTransformer())
                .take(1)
                .subscribe(RxUtils.createFromSubscriber(new Observer<ChallengeStatsLoader.StatsResult>() {

                    @Override
                    public void onNext(ChallengeStatsLoader.StatsResult result) {
                        // Uses target and referenceStats set by refreshChallengeState or
                        // showFinishedState, and averageStats set in prepareStats.
                        binding.stateLayout.usageCard.bindData(config, target, referenceStats, averageStats);
                        if (finished) {
                            showFinishedState(result);
                        } else {
                            // The yesterday sheet is considered only when there are scores.
                            // showYesterdayDialog still returns without showing anything if none
                            // of them is for yesterday.
                            if (!CollectionUtil.isEmpty(result.scores)) {
                                showYesterdayDialog(result);
                            }
                        }
                        showAdviceGuideIfNeeded();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        ToastUtil2.showError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                }));

    }

    /**
     * Chooses averageStats. Finished: the average over the 24 hours starting at
     * endChallengeMillis. In progress: the loader's own stats, or, when these are null, the
     * average from today's midnight to the synced current time. The result passes through
     * unchanged.
     */
    private ChallengeStatsLoader.StatsResult prepareStats(ChallengeStatsLoader.StatsResult result) throws Exception {
        if (finished) {
            RxInit.ensureInitialized();
            long from = config.endChallengeMillis;
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int, so adding it to the long
            // end time does not overflow.
            long to = config.endChallengeMillis + 1000 * 60 * 60 * 24;
            averageStats = averageOf(StatisticsQuery.queryRange(from, to));
        }else {
            UsageStat statForTarget = result.stats;
            if (statForTarget == null) {
                RxInit.ensureInitialized();
                long from = CalendarDay.today().getDate().getTime();
                long to = TimeUtil.getSyncedTimeMillis();
                averageStats = averageOf(StatisticsQuery.queryRange(from, to));
            } else {
                averageStats = statForTarget;
            }
        }
        return result;
    }


    /**
     * Builds a bottom sheet with yesterday's score, target and usage against the reference
     * baseline. It also prepares a hidden overlay in container holding the whole challenge
     * calendar, with yesterday's mark held back. Confirming the sheet swaps the target layout for
     * that calendar and starts the ConfirmAnimationListener chain, which adds the mark and flies
     * the result card onto it.
     */
    public final void showYesterdayDialog(ChallengeStatsLoader.StatsResult result) {
        IncludeSelfDisciplineChallengeStatBinding dialogBinding = IncludeSelfDisciplineChallengeStatBinding.inflate(getActivity().getLayoutInflater());
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.getRoot().setBackgroundResource(R.color.new_ui_setting_background_grey);
        dialogBinding.settingAdviceIcon.setVisibility(View.VISIBLE);
        dialogBinding.readMeLayout.setVisibility(View.INVISIBLE);
        dialogBinding.subTitle.setVisibility(View.GONE);
        dialogBinding.usageCardShort.setVisibility(View.VISIBLE);
        dialogBinding.usageCard.setVisibility(View.GONE);
        dialogBinding.usageCardShort.initView();
        dialogBinding.usageCardShort.initListener();
        dialogBinding.usageCardShort.setTitle("昨天使用情况");
        boolean passed = false;
        DealCheckResult<SelfDisciplineScore, UsageStat, TargetSaver> yesterdayResult = null;
        // Keeps the last score whose date equals yesterday's midnight, so a later duplicate
        // replaces an earlier one. dateMillis must be stored as the exact start of the day for the
        // equality to match.
        for (DealCheckResult<SelfDisciplineScore, UsageStat, TargetSaver> item : result.scores) {
            CalendarDay yesterday = TimeUtil.addDays(CalendarDay.today(), -1);
            long yesterdayMilis = yesterday.getDate().getTime();
            if (item.first.dateMillis == yesterdayMilis) {
                yesterdayResult = item;
            }
        }
        // No score for yesterday: the sheet and views built so far are dropped and nothing is
        // shown.
        if (yesterdayResult == null) {
            return;
        }
        // 100 or below counts as passed: a percent of 100 passes, 101 fails.
        passed = yesterdayResult.first.percent <= 100;
        dialogBinding.analysisIcon.setVisibility(View.GONE);
        dialogBinding.rangeIcon.setVisibility(View.GONE);
        dialogBinding.settingAdviceIcon.setText(passed ? "再接再厉" : "今天，再加把劲儿");
        dialogBinding.settingAdviceIcon.setIconVisible(false);
        dialogBinding.titleText.setText(passed ? StringUtil.applyWordSpan("恭喜你，昨天自律已达标",
                "已达标",
                UsageStatisticsTodayCard.parseUsageColor(0.0), Typeface.DEFAULT_BOLD)
                : StringUtil.applyWordSpan("很遗憾，昨天自律没有达标",
                "没有达标",
                UsageStatisticsTodayCard.parseUsageColor(100.0), Typeface.DEFAULT_BOLD));
        View yesterdayTargetView = getActivity().getLayoutInflater().inflate(R.layout.item_target, null);
        dialogBinding.targetLayout.addView(yesterdayTargetView);
        TargetAdapter.DefaultViewHolder targetViewHolder = new TargetAdapter.DefaultViewHolder(yesterdayTargetView);
        TargetSaver yesterdayTarget = yesterdayResult.third;
        targetViewHolder.bind(yesterdayTarget, true, true);
        UsageStat compare = new UsageStat();
        compare.totalTime = config.referenceUsageMillis;
        compare.punishCount = config.referencePunishTimes;
        compare.launchCount = config.referenceAppUsageTimes;
        compare.unlockCount = config.referenceUnlockTimes;
        dialogBinding.usageCardShort.bind(config, yesterdayTarget, compare, yesterdayResult.second);
        final String anim;
        // A pass also adds the confetti view to the sheet. Both branches play their result
        // animation once.
        if (passed) {
            showSuccessAnimation(dialog);
            anim = "lottie/success.json";
            dialogBinding.animationView.setAnimation(anim);
            dialogBinding.animationView.loop(false);
            dialogBinding.animationView.playAnimation();
        } else {
            anim = "lottie/failed.json";
            dialogBinding.animationView.setAnimation(anim);
            dialogBinding.animationView.loop(false);
            dialogBinding.animationView.playAnimation();
        }
        // The overlay uses the same animation file, jumped to its last frame, and stays invisible
        // until the confirm click.
        IncludeSelfDisciplineChallengeYesterdayBinding yesterdayBinding = IncludeSelfDisciplineChallengeYesterdayBinding.inflate(getLayoutInflater());
        container.addView(yesterdayBinding.getRoot());
        yesterdayBinding.animationView.setAnimation(anim);
        yesterdayBinding.animationView.setProgress(1);
        yesterdayBinding.getRoot().setVisibility(View.INVISIBLE);
        long start = config.startChallengeMillis;
        long end = config.endChallengeMillis;
        CalendarDay up = CalendarDay.from(new Date(start));
        CalendarDay down = CalendarDay.from(new Date(end));
        // Each month is passed one higher than CalendarDay gives it, e.g. a CalendarDay month of 0
        // is passed as 1.
        yesterdayBinding.calendarView.setRange(up.getYear(), up.getMonth() + 1, up.getDay(), down.getYear(), down.getMonth() + 1, down.getDay());
        yesterdayBinding.calendarView.scrollToCurrent();
        Map<String, com.haibin.calendarview.Calendar> schemeDate = new HashMap<>();
        CalendarDay today = CalendarDay.today();
        CalendarDay yesterday = TimeUtil.previousDay(today);
        String yesterdayStr = null;
        com.haibin.calendarview.Calendar yesterdayMark = null;
        // Collects a coloured scheme for every score of every target, keyed by the scheme's string
        // form; equal keys overwrite. Yesterday's scheme is kept out of the map and handed to
        // ConfirmAnimationListener, which adds it after the card has moved.
        if (result.targets != null) {
            for (TargetSaver targetSaver : result.targets) {
                List<SelfDisciplineScore> scoreList = targetSaver.getSelfDisciplineScore();
                if (!CollectionUtil.isEmpty(scoreList)) {
                    for (SelfDisciplineScore score : scoreList) {
                        int percent = score.percent;
                        com.haibin.calendarview.Calendar scheme = SelfDisciplineChallengeTargetFragment.createScheme(score.dateMillis, UsageStatisticsTodayCard.parseUsageColor(percent), percent + "");
                        if (score.dateMillis == yesterday.getDate().getTime()) {
                            yesterdayMark = scheme;
                            yesterdayStr = scheme.toString();
                        } else {
                            schemeDate.put(scheme.toString(), scheme);
                        }
                    }
                }
            }
        }

        yesterdayBinding.calendarView.setSchemeDate(schemeDate);
        final boolean finalPassed = passed;
        // An array, so the anonymous layout listener can write the calendar position that the
        // click handler later reads.
        final int[] targetLocation = new int[2];
        Rect targetVisibleRect = new Rect();
        Rect cardVisibleRect = new Rect();
        int[] cardLocation = new int[2];
        final com.haibin.calendarview.Calendar finalYesterdayMark = yesterdayMark;
        final String finalYesterdayStr = yesterdayStr;
        // Runs on each layout of the sheet's animation view. It sizes the overlay calendar to the
        // target card's width and centers it horizontally. It centers the calendar vertically on
        // the target layout's top, relative to the fragment root. It also places the overlay's
        // animation card at the sheet card's x and near the sheet's top edge.
        View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                binding.stateLayout.targetLayout.getLocationOnScreen(targetLocation);
                binding.stateLayout.targetLayout.getGlobalVisibleRect(targetVisibleRect);
                int[] rootLocation = new int[2];
                binding.getRoot().getLocationOnScreen(rootLocation);
                yesterdayBinding.calendarLayout.getLayoutParams().width = binding.stateLayout.targetLayout.findViewById(R.id.target_card).getMeasuredWidth();
                yesterdayBinding.calendarLayout.setX((DensityUtil.getScreenWidth(getActivity()) - yesterdayBinding.calendarLayout.getMeasuredWidth()) / 2);
                // Example: target top at 900 px on screen, root at 100 px, calendar 400 px tall
                // gives y = 900 − 100 − 200 = 600.
                yesterdayBinding.calendarLayout.setY(targetLocation[1] - rootLocation[1] - yesterdayBinding.calendarLayout.getMeasuredHeight() / 2);
                // From here on the array holds the calendar's x/y inside container, not screen
                // coordinates; estimatedY builds on it.
                targetLocation[0] = (int) yesterdayBinding.calendarLayout.getX();
                targetLocation[1] = (int) yesterdayBinding.calendarLayout.getY();

                Window window = dialog.getWindow();
                int[] dialogLocation = new int[2];
                window.getDecorView().getLocationOnScreen(dialogLocation);
                dialogBinding.animationView.getLocationOnScreen(cardLocation);
                dialogBinding.animationView.getGlobalVisibleRect(cardVisibleRect);
                yesterdayBinding.animationView.setX(cardLocation[0]);
                // Root height minus sheet content height approximates where the top of the sheet
                // sits over the fragment.
                int estimatedHeight = binding.getRoot().getMeasuredHeight() - dialogBinding.getRoot().getMeasuredHeight();
                yesterdayBinding.animationView.setY(estimatedHeight);
            }
        };
        dialogBinding.animationView.addOnLayoutChangeListener(layoutListener);
        // The sheet's view is the parent of the content root, which is what
        // BottomSheetBehavior.from needs. It is expanded on show so the whole content is visible.
        View bottomSheet = (View) dialogBinding.getRoot().getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        dialog.setOnShowListener((dialog1) -> expandOnShow(behavior, dialog1));
        dialogBinding.settingAdviceIcon.setOnClickListener(view -> {
            if (finalPassed) {
                Analytics.onEvent("click_challenge_state_confirm_yesterday_suc");
            } else {
                Analytics.onEvent("click_challenge_state_confirm_yesterday_fail");
            }
            // Stops position tracking, so the coordinates computed so far stay fixed while the
            // sheet closes.
            dialogBinding.animationView.removeOnLayoutChangeListener(layoutListener);
            if (Build.VERSION.SDK_INT >= 21) {
                yesterdayBinding.animationView.setElevation(40);
            }
            CalendarDay firstDayOfMonth;
            CalendarDay last;
            // The first day of the month is always the 1st of yesterday's month. If yesterday and
            // today fall in the same week, or in different weeks with today not the 1st, last is
            // today. If today is the 1st, yesterday is in the previous month: the calendar first
            // scrolls up (yesterday's week + 1) rows of 40 dp, and last is yesterday. Example:
            // yesterday in week 5 scrolls by −240 dp.
            if (yesterday.getCalendar().get(Calendar.WEEK_OF_MONTH) != today.getCalendar().get(Calendar.WEEK_OF_MONTH)) {
                if (today.getDay() == 1) {
                    yesterdayBinding.calendarView.monthRecyclerView.scrollBy(0, (int) (-(yesterday.getCalendar().get(Calendar.WEEK_OF_MONTH) + 1) * DensityUtil.dpToPx(40)));
                    firstDayOfMonth = CalendarDay.from(yesterday.getYear(), yesterday.getMonth(), 1);
                    last = yesterday;
                } else {
                    firstDayOfMonth = CalendarDay.from(yesterday.getYear(), yesterday.getMonth(), 1);
                    last = today;
                }
            } else {
                firstDayOfMonth = CalendarDay.from(yesterday.getYear(), yesterday.getMonth(), 1);
                last = today;
            }
            today.getCalendar().setFirstDayOfWeek(Calendar.SUNDAY);
            yesterday.getCalendar().setFirstDayOfWeek(Calendar.SUNDAY);
            firstDayOfMonth.getCalendar().setFirstDayOfWeek(Calendar.SUNDAY);
            int yesterdayDayOfWeek = yesterday.getCalendar().get(Calendar.DAY_OF_WEEK);
            // Rows between the month's first week and last's week, with at most 2 scrolled.
            // Example: first day in week 1 and last in week 4 give weekDelta 3, deltaRow 2, so the
            // calendar scrolls down 80 dp.
            int weekDelta = last.getCalendar().get(Calendar.WEEK_OF_MONTH) - firstDayOfMonth.getCalendar().get(Calendar.WEEK_OF_MONTH);
            int deltaRow = (weekDelta > 2 ? 2 : weekDelta);
            int deltaYPixel = (int) (deltaRow * DensityUtil.dpToPx(40));
            //自动滚动到指定周
            yesterdayBinding.calendarView.monthRecyclerView.scrollBy(0, deltaYPixel);
            // Column from DAY_OF_WEEK, where Sunday is 1, so Sunday is column 0 and Saturday
            // column 6. Example: calendar x 20, content width 700, Wednesday (4) gives 20 + 700 ×
            // 3 / 7 = 320.
            int estimatedX = (int) (yesterdayBinding.calendarLayout.getX() + (yesterdayBinding.calendarLayout.getMeasuredWidth() - yesterdayBinding.calendarLayout.getPaddingLeft() - yesterdayBinding.calendarLayout.getPaddingRight()) * (yesterdayDayOfWeek - 1) / 7);
            // Rows below the calendar top that were not scrolled away, plus 2, each 40 dp.
            // Example: weekDelta 3, deltaRow 2 gives 3 rows, 120 dp below the calendar's y.
            int estimatedY = (int) (targetLocation[1] + (weekDelta + 2 - deltaRow) * DensityUtil.dpToPx(40));
            yesterdayBinding.getRoot().setVisibility(View.VISIBLE);
            yesterdayBinding.calendarLayout.setAlpha(0.0f);
            yesterdayBinding.calendarLayout.setScaleY(0.5f);
            // The target layout fades and stretches about a pivot at 75% of its height. The
            // calendar starts transparent at half height and overshoots into place 200 ms later.
            // The end of the calendar animation starts ConfirmAnimationListener.
            binding.stateLayout.targetLayout.setPivotY(binding.stateLayout.targetLayout.getMeasuredHeight() * 0.75f);
            binding.stateLayout.targetLayout.animate().alpha(0).scaleY(1.3f)
                    .setDuration(500).setStartDelay(100);
            yesterdayBinding.calendarLayout.animate().alpha(1f).scaleY(1f)
                    .setInterpolator(new OvershootInterpolator()).setDuration(500).setStartDelay(200)
                    .setListener(new ConfirmAnimationListener(this, yesterdayBinding, schemeDate, finalYesterdayStr, finalYesterdayMark, estimatedX, estimatedY));

            // Dismissing also removes the confetti view through the listener set in
            // showSuccessAnimation.
            dialog.dismiss();
        });
        dialog.show();
    }

    private void scrollToSettingGuide() {
        // 10000 is far past any real content height, so the scroll view ends up at its bottom. The
        // guide appears 200 ms later, once the scroll has settled.
        binding.scrollView.scrollTo(0, 10000);
        binding.getRoot().postDelayed(SelfDisciplineChallengeStateFragment.this::showSettingGuide, 200);
    }

    /**
     * Points an arrow guide at the settings button. A click on it goes to onSettingsGuideClick.
     */
    private void showSettingGuide() {
        Callback2<View> callback2 = this::onSettingsGuideClick;
        DialogConfig.GuideHighlightParams param = GuideHelper.createDefaultArrowParams();
        param.gravity = Gravity.TOP;
        param.offset = DensityUtil.getScreenWidth(getActivity()) / 5;
        param.margin = (int) DensityUtil.dpToPx(16);
        GuideHelper.showGuide(getActivity()
                , binding.stateLayout.settingAdviceIcon
                , GuideShape.GuideShapeType.ROUND_RECTANGLE
                , "设置自律任务\n\n达成挑战目标"
                , "开始设置"
                , 68
                , 3
                , param
                , callback2);
    }

    private void onSettingsGuideClick(View view) {
        binding.stateLayout.settingAdviceIcon.performClick();
        // Stores the flag that showAdviceGuideIfNeeded checks, so the guide is shown until it is
        // clicked once.
        PrefUtil.put("guide_tag_already_show_setting_advice_frag", true);
    }

    /**
     * Only stores the config. The screen is filled by refreshChallengeState, or by onCreateView
     * when the view is first built.
     */
    public void setConfig(SelfDisciplineChallengeConfig config) {
        this.config = config;
    }

    /**
     * Finished-challenge screen. refreshChallengeState calls it with null, and the stats observer
     * calls it with the loaded result. It merges the scores of all targets into one synthetic
     * target with the last target's settings and the challenge start date. Once averageStats is
     * known, it compares end-day and average scores with the goal and picks the texts and
     * animation.
     */
    public final void showFinishedState(ChallengeStatsLoader.StatsResult result) {
        //UI
        binding.stateLayout.titleText.setText("恭喜你，完成自律挑战");
        binding.stateLayout.titleText.setTextColor(getResources().getColor(R.color.vip_badge_bg_end));
        binding.stateLayout.titleText.setTextColor(getResources().getColor(R.color.grey_status_bar));
        binding.stateLayout.usageCardShort.setVisibility(View.VISIBLE);
        binding.stateLayout.usageCard.setVisibility(View.GONE);
        binding.stateLayout.usageCardShort.initView();
        binding.stateLayout.usageCardShort.initListener();
        binding.stateLayout.usageCardShort.setTitle(TimeUtil.formatDate(config.endChallengeMillis) + " 使用情况");
        binding.stateLayout.settingAdviceIcon.setText("再次发起自律挑战");
        binding.stateLayout.settingAdviceIcon.setOnClickListener(this::onRestartClick);
        View targetFinishView = getActivity().getLayoutInflater().inflate(R.layout.item_target, null);
        binding.stateLayout.targetLayout.addView(targetFinishView);
        TargetAdapter.DefaultViewHolder viewHolder = new TargetAdapter.DefaultViewHolder(targetFinishView);
        // Without a loader result, the targets are read straight from storage for this config.
        List<TargetSaver> scores = result == null ? TargetSaver.getAllSelfDisciplineTargets(config) : result.targets;
        // No targets at all: the host is told to reset and the user gets an error toast.
        if (CollectionUtil.isEmpty(scores)) {
            callback.onReset();
            ToastUtil2.show("挑战结束数据错误，请重新设置自律挑战");
            return;
        }
        String startDateStr = TimeUtil.formatDate(config.startChallengeMillis);
        TargetSaver lastTarget = scores.get(scores.size() - 1);
        TargetSaver allScoreTarget = new TargetSaver();
        allScoreTarget.setSelfDisciplineIndex(0);
        allScoreTarget.setSelfDisciplineTarget(lastTarget.getSelfDisciplineTarget());
        allScoreTarget.setSelfDisciplineMillis(lastTarget.getSelfDisciplineMillis());
        allScoreTarget.setSince(lastTarget.getSince());
        allScoreTarget.setDescription(lastTarget.getDescription());
        allScoreTarget.setStartDate(startDateStr);
        List<SelfDisciplineScore> allScoreList = new ArrayList<>();
        for (TargetSaver score : scores) {
            List<SelfDisciplineScore> scoreList = score.getSelfDisciplineScore();
            if (!CollectionUtil.isEmpty(scoreList)) {
                allScoreList.addAll(scoreList);
            }
        }
        allScoreTarget.setSelfDisciplineScoreJson(allScoreList);
        viewHolder.bind(allScoreTarget, true, false);
        viewHolder.itemView.findViewById(R.id.desc).setVisibility(View.GONE);
        targetFinishView.setOnClickListener(this::onTargetCardClick);
        binding.reset.setVisibility(View.GONE);
        binding.stateLayout.rangeIcon.setVisibility(View.GONE);
        binding.stateLayout.analysisIcon.setVisibility(View.GONE);
        binding.stateLayout.readMeLayout.setVisibility(View.INVISIBLE);
        // On the first call, before the load finishes, averageStats is still null, so the
        // comparison waits for the observer's call.
        if (averageStats == null) {
            return;
        }
        Analytics.onEvent("click_challenge_state_finish_enter");

        this.target = allScoreTarget;
        this.referenceStats = new UsageStat();
        this.referenceStats.totalTime = config.referenceUsageMillis;
        this.referenceStats.punishCount = config.referencePunishTimes;
        this.referenceStats.launchCount = config.referenceAppUsageTimes;
        this.referenceStats.unlockCount = config.referenceUnlockTimes;
        binding.stateLayout.usageCardShort.bind(config, allScoreTarget, referenceStats, averageStats);
        boolean complete = true;
        int passedScore = 0;
        int todayScore = 100;
        // todayScore is the percent of the score dated at endChallengeMillis; if there is none it
        // stays 100, which passes. passedScore becomes the integer mean of all percents. Example:
        // 80, 120 and 110 sum to 310, and 310 / 3 = 103, so the average fails; an end-day score of
        // 90 would still make the challenge complete.
        for (SelfDisciplineScore score : allScoreList) {
            if (score.dateMillis == config.endChallengeMillis) {
                todayScore = score.percent;
            }
            int per = score.percent;
            passedScore += per;
        }
        if (!allScoreList.isEmpty()) {
            passedScore /= allScoreList.size();
        }
        complete = todayScore <= 100 || passedScore <= 100;
        final String anim;
        if (complete) {
            binding.stateLayout.titleText.setText("恭喜你，自律挑战成功");
            binding.stateLayout.titleText.setTextColor(getResources().getColor(R.color.vip_badge_bg_end));
            if (todayScore <= 100 && passedScore <= 100) {
                binding.stateLayout.contentText.setText(TimeUtil.formatDate(config.endChallengeMillis) + "使用量 和 平均使用量 都满足目标");
            } else if (todayScore <= 100) {
                binding.stateLayout.contentText.setText(TimeUtil.formatDate(config.endChallengeMillis) + "使用量 满足目标");
            } else {
                binding.stateLayout.contentText.setText("平均使用量 满足目标");
            }
            anim = "lottie/all_challenge_success.json";
        } else {
            binding.stateLayout.titleText.setText("完成自律挑战，成功只差一步");
            binding.stateLayout.titleText.setTextColor(getResources().getColor(R.color.grey_status_bar));
            binding.stateLayout.contentText.setText("可惜使用量超出目标了，下次一定行的");
            anim = "lottie/all_challenge_success_2.json";
        }
        binding.stateLayout.contentText.setVisibility(View.VISIBLE);
        binding.stateLayout.animationView.setVisibility(View.VISIBLE);
        binding.stateLayout.animationView.setAnimation(anim);
        binding.stateLayout.animationView.loop(false);
        binding.stateLayout.animationView.playAnimation();
        // The celebration animation spans the width and is 4/3 of the screen width tall. It is
        // pinned to the top of container just below the status bar.
        if (complete) {
            LottieAnimationView animationView = new LottieAnimationView(getActivity());
            animationView.setAnimation("lottie/congratulations.json");
            animationView.loop(false);
            animationView.playAnimation();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , (int) (DisplayUtil2.getScreenWidth(getActivity()) * 1.3333333333333333));
            params.gravity = Gravity.TOP;
            params.topMargin = DensityUtil.getStatusBarHeight(getActivity());
            container.addView(animationView, params);
        }
    }

    private void onResetConfirmed() {
        callback.onReset();
        Analytics.onEvent("click_challenge_state_give_up_reset");
    }

    /**
     * Info dialog about the leaderboard. Its positive button opens the coming-soon dialog.
     */
    private void showLeaderboardDialog(View view) {
        new RoundDialog.Builder(getActivity())
                .setIconRes(R.drawable.check_permission_dialog_icon)
                .setTitle2("自律挑战排行榜")
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setContent("上传手机使用时长，跟小伙伴一起来自律挑战，还可以自定义玩机时长计算规则哦")
                .setContentColorRes(R.color.common_grey_01)
                .setContentTextSize(14)
                .setCancelable2(true)
                .setPositiveText("前往查看", this::showComingSoonDialog)
                .setNegativeText("关闭")
                .build()
                .show();
    }

    private void showComingSoonDialog() {
        DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return "攻城狮正在加班开发中，很快会和大家见面哦~";
            }

            @Override
            public String getTitle() {
                return "Coming soon~";
            }

            @Override
            public void onNegativeClick() {
                // Fires an analytics value event when the negative button is pressed.
                Analytics.onValueEvent("value_challenge_be_quick", "range");
            }

            @Override
            public String getNegativeText() {
                return "关闭";
            }

            @Override
            public String getNeutralText() {
                return "催一下";
            }
        });
    }

    private void openAdviceSettings(View view) {
        SimpleModeContainerActivity.start(getActivity(), getString(R.string.setting_advice_title), AdviceMainFragment.class);
    }

    /**
     * Does nothing until the view exists; otherwise it starts the async load first. Days since the
     * start choose the state: negative shows "starts tomorrow", 0 to 20 show day n+1, and 21 or
     * more mean finished. Example: a start 5 days ago gives days = 5 and the label "第6天". The
     * finished case hands over to showFinishedState and returns. Otherwise it binds the current
     * target, the reference baseline and the button actions.
     */
    public void refreshChallengeState() {
        if (binding == null) {
            return;
        }
        loadChallengeData();
        //UI
        binding.stateLayout.titleText.setText("21天自律挑战");
        CalendarDay startDay = CalendarDay.from(new Date(config.startChallengeMillis));
        long days = TimeUtil.daysBetweenDays(startDay, CalendarDay.today());
        String dayCount = "";
        if (days < 0) {
            finished = false;
            dayCount = "明天开始";
        } else if (days < 21) {
            dayCount = "第" + (days + 1) + "天";
            finished = false;
        } else {
            dayCount = "已结束";
            finished = true;
        }
        if (finished) {
            showFinishedState(null);
            return;
        }
        GuideTaskRegistry.onTaskCompleted("learn_to_use_self_discipline");
        SelfDisciplineChallengeTargetFragment.buildHistoryItems(getActivity(), binding.historyLayout, false);
        Analytics.onEvent("click_challenge_state_enter");
        binding.stateLayout.titleText.setTextColor(getResources().getColor(R.color.primary_text));
        // The digits in the day label get a fixed colour, bold type and a size of 49 dp.
        CharSequence daySpannable = StringUtil.applyNumberSpansSized(dayCount, Color.parseColor("#ff5435"), Typeface.DEFAULT_BOLD, (int) DensityUtil.dpToPx(49));
        binding.stateLayout.subTitle.setText(daySpannable);
        binding.stateLayout.animationView.setVisibility(View.GONE);
        binding.stateLayout.animationView.setImageDrawable(getResources().getDrawable(R.drawable.config_function_new_user));
        binding.stateLayout.usageCard.initView();
        binding.stateLayout.usageCard.initListener();
        View targetFinishView = getActivity().getLayoutInflater().inflate(R.layout.item_target, null);
        binding.stateLayout.targetLayout.addView(targetFinishView);
        TargetAdapter.DefaultViewHolder viewHolder = new TargetAdapter.DefaultViewHolder(targetFinishView);
        TargetSaver target = TargetSaver.getCurrentSelfDisciplineTarget(config);
        // No current target for this config: the host resets and the user gets an error toast.
        if (target == null) {
            callback.onReset();
            ToastUtil2.show("数据错误，请重新设置自律挑战");
            return;
        }
        this.target = target;
        this.referenceStats = new UsageStat();
        this.referenceStats.totalTime = config.referenceUsageMillis;
        this.referenceStats.punishCount = config.referencePunishTimes;
        this.referenceStats.launchCount = config.referenceAppUsageTimes;
        this.referenceStats.unlockCount = config.referenceUnlockTimes;
        viewHolder.bind(target, true, true);
        targetFinishView.setOnClickListener(this::onTargetClick);
        binding.stateLayout.readMeLayout.setVisibility(View.GONE);
        binding.reset.setOnClickListener(this::showGiveUpDialog);
        // With the Long.MAX_VALUE default, the "new advice" label appears only after a time has
        // been stored under this key and reached.
        long nextShowAdviceMillis = PreferenceHelper.getLong("self_discipline_challenge_next_advice_millis", Long.MAX_VALUE);
        if (TimeUtil.getSyncedTimeMillis() >= nextShowAdviceMillis) {
            binding.stateLayout.settingAdviceIcon.setText("新设置建议");
        } else {
            binding.stateLayout.settingAdviceIcon.setText("设置建议");
        }
        binding.stateLayout.settingAdviceIcon.setOnClickListener(this::openAdviceSettings);
        binding.stateLayout.rangeIcon.setOnClickListener(this::showLeaderboardDialog);
        if (finished) {
            binding.stateLayout.analysisIcon.setText(R.string.play_doctor_title);
            binding.stateLayout.analysisIcon.setOnClickListener(view -> openPlayDoctorForChallenge(startDay, view));
        } else {
            binding.stateLayout.analysisIcon.setText(R.string.play_doctor_title);
            binding.stateLayout.analysisIcon.setOnClickListener(this::openPlayDoctorToday);
        }
    }

    /**
     * Range from the start day's midnight to the end day's midnight.
     */
    private void openPlayDoctorForChallenge(CalendarDay startDay, View view) {
        CalendarDay endDay = CalendarDay.from(new Date(config.endChallengeMillis));
        long from = startDay.getDate().getTime();
        long to = endDay.getDate().getTime();
        PlayDoctorFragment.startWithRange(getActivity(), from, to);
    }

    /**
     * Both ends of the range are yesterday's midnight.
     */
    private void openPlayDoctorToday(View view) {
        CalendarDay today = CalendarDay.today();
        today = TimeUtil.previousDay(today);
        long from = today.getDate().getTime();
        long to = today.getDate().getTime();
        PlayDoctorFragment.startWithRange(getActivity(), from, to);
    }

    private void onAbandonConfirmed() {
        callback.onAbandon(config);
        Analytics.onEvent("click_challenge_state_give_up_abandon");
    }

    /**
     * Three choices: the positive button just closes, the neutral button resets through the
     * callback, and the negative button abandons through the callback.
     */
    private void showGiveUpDialog(View view) {
        Analytics.onEvent("click_challenge_state_give_up");
        new RoundDialog.Builder(getActivity())
                .setIconRes(R.drawable.check_permission_dialog_icon)
                .setTitle2("这就要放弃自律了吗？")
                .setTypeface(Typeface.DEFAULT_BOLD)
                .setContent("自律如储蓄，点滴积累方成富翁")
                .setContentColorRes(R.color.new_ui_setting_text_light_grey)
                .setContentTextSize(14)
                .setCancelable2(true)
                .setPositiveText("继续坚持自律")
                .setNeutralText("重新设置自律挑战", this::onResetConfirmed)
                .setNegativeText("我要放弃自律挑战", this::onAbandonConfirmed)
                .build()
                .show();
    }

    private void onRestartClick(View view) {
        callback.onReset();
    }

    private void onTargetClick(View view) {
        Analytics.onEvent("click_challenge_state_target");
        SelfDisciplineChallengeTargetActivity.start(getActivity(), config);
    }

    private void onTargetCardClick(View view) {
        Analytics.onEvent("click_challenge_state_target");
        SelfDisciplineChallengeTargetActivity.start(getActivity(), config);
    }

    public static void removeAnimationView(LottieAnimationView animationView, DialogInterface dialog) {
        ((ViewGroup) animationView.getParent()).removeView(animationView);
    }

    /**
     * Adds a one-shot confetti animation at the bottom of the sheet window. The dismiss listener
     * detaches it again; setting this listener replaces any dismiss listener the dialog had
     * before.
     */
    public final void showSuccessAnimation(BottomSheetDialog dialog) {
        LottieAnimationView animationView = new LottieAnimationView(getActivity());
        animationView.setAnimation("lottie/congratulations.json");
        animationView.loop(false);
        animationView.playAnimation();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        dialog.addContentView(animationView, params);
        dialog.setOnDismissListener(d -> {
            removeAnimationView(animationView, d);
        });
    }

    /**
     * The guide runs only until its flag is stored by onSettingsGuideClick. It starts 500 ms later
     * so the content has been laid out before scrolling.
     */
    public void showAdviceGuideIfNeeded() {
        if (PrefUtil.getBoolean("guide_tag_already_show_setting_advice_frag", false)) {
            return;
        }
        binding.getRoot().postDelayed(this::scrollToSettingGuide, 500);
    }

    public static void expandOnShow(BottomSheetBehavior behavior, DialogInterface dialog1) {
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void shareChallenge() {
        // Reached from an animation callback after a delay, when the fragment may already be
        // detached; without an activity there is nothing to show.
        if (getActivity() == null) {
            return;
        }
        ShareToFriendCard.showShareIfNeeded(getActivity(), "challenge", "自律挑战", "main_tag_challenge_show_times_since_last_rate10020080", 1, 1, 1);
    }

    /**
     * Implemented by the host: onAbandon receives the config to give up, and onReset asks for the
     * challenge to be set up again.
     */
    public interface ChallengeCallback {
        void onAbandon(SelfDisciplineChallengeConfig config);

        void onReset();
    }
}
