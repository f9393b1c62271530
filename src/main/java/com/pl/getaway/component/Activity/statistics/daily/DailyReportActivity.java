/*
 * Shows a daily report that compares a chosen day with the day before it as a scrolling list of
 * cards, all read from one DailyReportStatistics object. onCreate sets up the toolbar and the
 * RecyclerView with an adapter bound to the shared cards list, then primes the report's date range
 * and settings. Each onStart runs loadReportData off an Observable and, when the result arrives,
 * onDataLoaded calls buildCards, which clears and refills the cards list. The date picker and the
 * compare card's toggle change reportData and call buildCards again without reloading. Sharing
 * captures the card list as a bitmap, and both Rx subscriptions are disposed in onDestroy.
 */
package com.pl.getaway.component.Activity.statistics.daily;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType;
import com.pl.getaway.component.Activity.statistics.ReportEndCard;
import com.pl.getaway.component.Activity.statistics.ReportEvaluationCard;
import com.pl.getaway.component.Activity.statistics.SettingDailyReportActivity;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.bubble.BubbleManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import io.reactivex.Observable;
import app.shared.BiConsumer;
import app.shared.CallableTask;
import app.shared.Card;
import app.shared.DailyReportStatistics;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import app.shared.HintPopup;
import app.shared.LoadingDialog;
import app.shared.PreferenceHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.StatusBarUtil;
import io.reactivex.Observer;
import app.shared.TimeUtil;
import app.shared.UsageStat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

/**
 * 每日使用详情：屏幕点亮时间，使用时长等记录
 */
public class DailyReportActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView cardList;
    /**
     * buildCards clears and refills this same list and then calls notifyDataSetChanged on the
     * adapter that was handed it in onCreate; the scroll listener also reads its size.
     */
    public List<Card> cards = new ArrayList<>();
    public CardListAdapter cardListAdapter;

    public LoadingDialog loadingDialog;
    public DailyReportUseTimeCard useTimeCard;
    public DailyCompareCard dailyReportOptionCard;
    public DailyReportScreenOnTimeCard screenOnTimeCard;
    public DailyReportPomoTimeCard pomoTimeCard;
    public DailyReportSleepTimeCard sleepTimeCard;
    public DailyReportTimeTableCard timeTableCard;
    public ReportEvaluationCard evaluationCard;
    /**
     * Each field holds only the latest subscription: every startLoading or shareUsage call
     * overwrites it, and onDestroy disposes whatever is stored.
     */
    public Disposable loadDisposable, shareDisposable;
    /**
     * All cards are filled from this object, so changes to its date range or lock-time flag show
     * up only after buildCards runs again.
     */
    public DailyReportStatistics reportData = new DailyReportStatistics();

    public DailyReportActivity() {
        new Handler(Looper.getMainLooper());
    }

    /**
     * The activity is started first and the analytics event is logged afterwards.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, DailyReportActivity.class));
        Analytics.onEvent("click_check_daily_report");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The grey status bar is applied to the window's decor view before the layout is inflated.
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, com.pl.getaway.getaway.fast.R.color.grey_status_bar);
        setContentView(com.pl.getaway.getaway.fast.R.layout.activity_daily_report);
        toolbar = findViewById(com.pl.getaway.getaway.fast.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("日报");
        cardList = findViewById(com.pl.getaway.getaway.fast.R.id.card_list);
        cardListAdapter = new CardListAdapter(this, false);
        cardListAdapter.setCards(cards);
        cardList.setItemAnimator(new FadeInAnimator());
        cardList.setAdapter(cardListAdapter);
        cardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // This cast requires the list to use a LinearLayoutManager; any other manager
                // would throw here on the first scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastItem = layoutManager.findLastVisibleItemPosition();
                // The check fires when the last card is visible: with the seven cards added by
                // buildCards, that is position 6.
                if (lastItem == cards.size() - 1 && evaluationCard != null) {
                    evaluationCard.startAnimation();

                }
            }
        });

        //检查是否在日报通知的时间之内
        boolean inDailyReportWindow = isInDailyReportWindow(false);
        if (inDailyReportWindow) {
            DailyClickSaver.setTodayDailyReportNotice(true);
        }
        // These run on the main thread before the first load; loadReportData calls initDateRange
        // again on every load, but initSettings is called only here.
        reportData.initDateRange();
        reportData.initSettings();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The load runs each time the activity becomes visible, including on return from the
        // settings page or another page opened from here.
        startLoading();
    }

    public final void startLoading() {
        // The dialog is created and shown only on the first call; later onStart calls reuse the
        // field, and once dismissed it is not shown again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.showMessage("加载数据~~");
        }
        // loadReportData runs inside the Observable, the result is held for 500 ms before it is
        // emitted, and RxUtils supplies the scheduler transformer; onDataLoaded receives the value
        // and the Disposable is saved for onDestroy.
        Observable.fromCallable(this::loadReportData)
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createWithMessage(this::onDataLoaded, new BiConsumer<Disposable, String>() {
                    @Override
                    public void call(Disposable disposable, String s) {
                        loadDisposable = disposable;

                    }
                }));
    }

    /**
     * The returned 0 carries no data; onDataLoaded ignores its argument and reads everything from
     * reportData.
     */
    private Integer loadReportData() throws Exception {
        reportData.initDateRange();
        reportData.loadStatistics();
        return 0;
    }

    /**
     * The cards are built before the dialog is dismissed, and any exception from dismiss is
     * swallowed so it cannot escape this callback.
     */
    private void onDataLoaded(Integer i) {
        buildCards();
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * 构筑所有信息卡片
     */
    public final void buildCards() {
        // Every call creates new card instances and replaces these fields, so state held inside
        // the old cards is not carried over.
        useTimeCard = new DailyReportUseTimeCard(DailyReportActivity.this);
        useTimeCard.setDateClickListener(new DailyReportUseTimeCard.DateClickListener() {
            @Override
            public void onTitleClick() {
                showDatePicker();
            }

            @Override
            public void onStandardClick() {
                showDatePicker();
            }
        });
        String todayDate = reportData.getTodayDate(), yestodayDate = reportData.getYesterdayDate();
        UsageStat todayUsageSobriety = reportData.getTodayUsage(), yestodayUsageSobriety = reportData.getYesterdayUsage();
        useTimeCard.setTodayDateDuration(reportData.getTodayDateDuration());
        useTimeCard.setYestodayDateDuration(reportData.getYesterdayDateDuration());
        useTimeCard.setTodayDate(todayDate);
        useTimeCard.setYestodayDate(yestodayDate);
        // Usage totals are in milliseconds and integer division truncates to whole minutes, e.g.
        // 5,430,000 ms becomes 90.
        useTimeCard.setTimeCompare((int) (todayUsageSobriety.totalTime / DateUtils.MINUTE_IN_MILLIS), (int) (yestodayUsageSobriety.totalTime / DateUtils.MINUTE_IN_MILLIS));
        // The hint shows only when the user has not picked a date themselves and the first label
        // is the literal string 昨天.
        useTimeCard.setDateHintShow(!reportData.dateManuallyChosen && TextUtils.equals(todayDate, "昨天"));

        screenOnTimeCard = new DailyReportScreenOnTimeCard(DailyReportActivity.this);
        screenOnTimeCard.setTodayDate(todayDate);
        screenOnTimeCard.setYestodayDate(yestodayDate);
        screenOnTimeCard.showComparison(todayUsageSobriety.unlockCount, yestodayUsageSobriety.unlockCount);

        pomoTimeCard = new DailyReportPomoTimeCard(DailyReportActivity.this);
        pomoTimeCard.setTodayDate(todayDate);
        pomoTimeCard.setYestodayDate(yestodayDate);
        pomoTimeCard.updateComparison(reportData.todayJobStats, reportData.yesterdayJobStats);

        sleepTimeCard = new DailyReportSleepTimeCard(DailyReportActivity.this);
        sleepTimeCard.setTodayDate(todayDate);
        sleepTimeCard.setYestodayDate(yestodayDate);
        sleepTimeCard.updateComparison(reportData.todayJobStats, reportData.yesterdayJobStats);

        timeTableCard = new DailyReportTimeTableCard(DailyReportActivity.this);
        timeTableCard.setTodayDate(todayDate);
        timeTableCard.setYestodayDate(yestodayDate);
        timeTableCard.bindReport(reportData.todayTimeTableStart, reportData.todayTimeTableEnd, reportData.todayJobStats, reportData.todayTimeTableJobs, reportData.yesterdayTimeTableStart, reportData.yesterdayTimeTableEnd, reportData.yesterdayJobStats, reportData.yesterdayTimeTableJobs);

        // The toggle updates reportData only when the value actually changes, then recalculates
        // and rebuilds every card in place; no new load is started.
        dailyReportOptionCard = new DailyCompareCard(this, reportData.useLockTimeAsUsage, new DailyCompareCard.CardListener() {
            @Override
            public void onStateChanged(boolean isUseLockTimeAsUsage) {
                if (isUseLockTimeAsUsage != reportData.useLockTimeAsUsage) {
                    reportData.useLockTimeAsUsage = isUseLockTimeAsUsage;
                    reportData.recalculate();
                    buildCards();
                }
            }
        });
        dailyReportOptionCard.setTodayLabel(todayDate, (int) (yestodayUsageSobriety.totalTime / DateUtils.MINUTE_IN_MILLIS));
        dailyReportOptionCard.setYesterdayLabel(yestodayDate, (int) (todayUsageSobriety.totalTime / DateUtils.MINUTE_IN_MILLIS));
        dailyReportOptionCard.setLockStats(reportData.todayLockStats, reportData.yesterdayLockStats);


        // The list is rebuilt in a fixed order: use time, compare option, screen-on, pomodoro,
        // sleep, time table, then the end card last.
        cards.clear();

        cards.add(useTimeCard);
        cards.add(dailyReportOptionCard);
        cards.add(screenOnTimeCard);
        cards.add(pomoTimeCard);
        cards.add(sleepTimeCard);
        cards.add(timeTableCard);

        // The end card's callback starts the same share flow as the toolbar share item; its return
        // value is unused.
        cards.add(new ReportEndCard(DailyReportActivity.this, new CallableTask() {
            @Override
            public Object call() {
                shareUsage();
                return null;
            }
        }));
        // The adapter is told about the new list only after all seven cards have been added.
        cardListAdapter.notifyDataSetChanged();


        // 点击事件
        View.OnClickListener linkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCallbackDialogForActivity(DailyReportActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return getString(com.pl.getaway.getaway.fast.R.string.confirm);
                    }

                    @Override
                    public String getNegativeText() {
                        return getString(com.pl.getaway.getaway.fast.R.string.cancel);
                    }

                    @Override
                    public String getMessage() {
                        return "即将前往【每日使用详情】页面";
                    }

                    @Override
                    public void onPositiveClick() {
                        UsageStatisticsOfDayActivity.launch(DailyReportActivity.this, true, 3);

                    }
                });
            }
        };

        // 标签的点击事件
        BiConsumer<String, String> linkClickListener2 = new BiConsumer<String, String>() {
            @Override
            public void call(String str1, String str2) {
                DialogUtil.showCallbackDialogForActivity(DailyReportActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return getString(com.pl.getaway.getaway.fast.R.string.confirm);
                    }

                    @Override
                    public String getNegativeText() {
                        return getString(com.pl.getaway.getaway.fast.R.string.cancel);
                    }

                    @Override
                    public String getMessage() {
                        return "即将前往【" + str1 + "】页面";
                    }

                    @Override
                    public void onPositiveClick() {
                        JobStaticticsActivityWithType.start(DailyReportActivity.this, str2);

                    }
                });
            }
        };


        useTimeCard.setOnClickListener(linkClickListener);
        dailyReportOptionCard.setOnClickListener(linkClickListener);
        screenOnTimeCard.setOnClickListener(linkClickListener);
        // Each job card maps to its own type string: pomodoro, sleep and punish.
        pomoTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkClickListener2.call("番茄任务统计", "statistics_type_pomodoro");
            }
        });
        sleepTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkClickListener2.call("睡眠任务统计", "statistics_type_sleep");
            }
        });
        timeTableCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linkClickListener2.call("监督任务统计", "statistics_type_punish");
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.pl.getaway.getaway.fast.R.menu.daily_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // super runs first. If this activity is the root of its task, GetAwayActivity is then
        // opened on its usage page, so backing out does not simply close the task.
        super.onBackPressed();
        if (isTaskRoot()) {
            GetAwayActivity.launchWithPage(DailyReportActivity.this, "page_usage", true);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 在这里显示提示
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                showShareHint();
            }
        }, 300);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == com.pl.getaway.getaway.fast.R.id.setting) {// 每日报告配置页面
            startActivity(new Intent(DailyReportActivity.this, SettingDailyReportActivity.class));
            return true;
        } else if (item.getItemId() == com.pl.getaway.getaway.fast.R.id.share_usage) { // 分享
            shareUsage();
            return true;
        } else if (item.getItemId() == com.pl.getaway.getaway.fast.R.id.choose_date) { //手动切换时间
            showDatePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showShareHint() {
        // The popup is anchored to the toolbar's share item view, found by its menu id.
        HintPopup.show(this, findViewById(com.pl.getaway.getaway.fast.R.id.share_usage), getString(com.pl.getaway.getaway.fast.R.string.share_to_show_off));

    }

    private void showShareTip() {
        // This dismisses the bubble keyed by the same share_to_show_off string that showShareHint
        // displays. It is passed to captureBitmap as a callback.
        BubbleManager.getInstance().notifyDismiss(getString(com.pl.getaway.getaway.fast.R.string.share_to_show_off), false);
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are disposed before super.onDestroy, so their callbacks do not run
        // once this runs.
        if (loadDisposable != null)
            loadDisposable.dispose();
        if (shareDisposable != null)
            shareDisposable.dispose();
        super.onDestroy();
    }

    /**
     * 时间选择弹窗
     */
    public void showDatePicker() {
        Analytics.onEventWithValue("click_statistics_show_date_picker", "daily");
        // The picker opens on the current start and end dates. On a change, the range is set and
        // the cards are rebuilt directly; this path does not call startLoading.
        DialogUtil.showDoubleDatePicker(DailyReportActivity.this, reportData.getStartDate(), reportData.getEndDate(), new DialogUtil.DoubleDateListener() {
            @Override
            public void onDatesChanged(CalendarDay start, CalendarDay end) {
                reportData.setDateRange(start, end);
                buildCards();
            }
        });
    }

    /**
     * 截屏并分享
     */
    public final void shareUsage() {
        // The card list is captured into a bitmap, with showShareTip passed as the capture
        // callback. Subscription and delivery are both on the main thread. Errors are only
        // printed. Each emitted bitmap is handed to ShareBitmapActivity with a caption, the
        // default QR string and the tag daily.
        CheckJobFragment.captureBitmap(cardList, () -> showShareTip(), null).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {

            @Override
            public void onSubscribe(Disposable disposable) {
                shareDisposable = disposable;
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Bitmap bitmap) {
                ShareBitmapActivity.shareBitmap(DailyReportActivity.this, bitmap, "一步一个脚印，进步看得见", getString(com.pl.getaway.getaway.fast.R.string.share_bitmap_default_qr), "daily");

            }
        }));
    }

    /**
     * The method is static and public, so code outside this activity can call it. fromNotice picks
     * which preference sets the start time: notice time (default 22:30) or end time (default
     * 22:00). It returns true only when ScheduleUtils.subtractTimes(now, start) marks the result
     * valid and not nextDay.
     */
    public static boolean isInDailyReportWindow(boolean fromNotice) {
        String startTime = fromNotice ? PreferenceHelper.getString("dayly_report_notice_time", "22:30") : PreferenceHelper.getString("dayly_report_end_time", "22:00");
        String now = TimeUtil.getCurrentTime();
        ScheduleUtils.TimeOfDay toTime = ScheduleUtils.subtractTimes(now, startTime);
        return toTime.valid && !toTime.nextDay;
    }
}
