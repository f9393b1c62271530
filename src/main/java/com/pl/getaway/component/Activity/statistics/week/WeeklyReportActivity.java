/*
 * Activity that compares the selected week with the week before it, as a list of cards. onCreate
 * sets up the toolbar and an adapter bound to the cards list, then calls refreshData to set the
 * week days. onStart shows a loading dialog and runs loadData through an Rx chain delayed by 500
 * ms; onLoadFinished then rebuilds every card from reportData. The date picker (members only) and
 * the category toggle change reportData and call renderCards again. Sharing captures cardList as a
 * bitmap. Both Rx subscriptions are kept in fields and disposed in onDestroy.
 */
package com.pl.getaway.component.Activity.statistics.week;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType;
import com.pl.getaway.component.Activity.statistics.ReportEndCard;
import com.pl.getaway.component.Activity.statistics.SettingDailyReportActivity;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.Activity.statistics.daily.DailyStatistics;
import com.pl.getaway.component.Activity.statistics.daily.WeeklyReportPomoTimeCard;
import com.pl.getaway.component.Activity.statistics.daily.WeeklyReportScreenOnTimeCard;
import com.pl.getaway.component.Activity.statistics.daily.WeeklyReportSleepTimeCard;
import com.pl.getaway.component.Activity.statistics.daily.WeeklyReportUseTimeCard;
import com.pl.getaway.component.Activity.statistics.usage.UsageStatisticsOfDayActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.bubble.BubbleManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.BiConsumer;
import app.shared.CallableTask;
import app.shared.Card;
import app.shared.DailyCompareCard;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import app.shared.HintPopup;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.StatusBarUtil;
import io.reactivex.Observer;
import app.shared.UsageStat;
import app.shared.WeeklyReportData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.animators.FadeInAnimator;

public class WeeklyReportActivity extends BaseActivity {
    public Toolbar toolbar;
    public RecyclerView cardList;
    public CardListAdapter cardAdapter;
    public DailyCompareCard appUsageCard;
    public WeeklyReportScreenOnTimeCard screenOnCard;
    public WeeklyReportPomoTimeCard pomoTimeCard;
    public WeeklyReportSleepTimeCard sleepTimeCard;
    public WeeklyReportTimeTableCard timeTableCard;
    public WeeklyReportUseTimeCard useTimeCard;
    public LoadingDialog loadingDialog;

    public Disposable loadDisposable;
    public Disposable shareDisposable;
    /**
     * Single data source for every card. loadData, the date picker and the category toggle all
     * change it.
     */
    public WeeklyReportData reportData = new WeeklyReportData();
    /**
     * Always returns true.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Stores the disposable on the given activity and returns it. The anonymous callbacks below
     * use this and the other static helpers to reach the activity.
     */
    public static Disposable setLoadDisposable(WeeklyReportActivity activity, Disposable disposable) {
        activity.loadDisposable = disposable;
        return disposable;
    }

    public static void refreshCardsFromActivity(WeeklyReportActivity activity) {
        activity.renderCards();
    }

    public static void shareReportFromActivity(WeeklyReportActivity activity) {
        activity.shareReport();
    }

    public static Disposable setShareDisposable(WeeklyReportActivity activity, Disposable disposable) {
        activity.shareDisposable = disposable;
        return disposable;
    }


    /**
     * Besides launching the screen, this logs the click_check_weekly_report analytics event.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WeeklyReportActivity.class);
        context.startActivity(intent);
        Analytics.onEvent("click_check_weekly_report");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.grey_status_bar);
        // Uses the daily report layout, which must contain the toolbar and card_list ids looked up
        // below.
        setContentView(R.layout.activity_daily_report);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("周报");

        cardList = findViewById(R.id.card_list);
        cardAdapter = new CardListAdapter(this, false);
        // The cards field is already set by its initializer at this point. renderCards clears and
        // refills this same list object, then calls notifyDataSetChanged.
        cardAdapter.setCards(cards);

        cardList.setItemAnimator(new FadeInAnimator());
        cardList.setAdapter(cardAdapter);

        // This only sets up the week days; the statistics are loaded in onStart.
        refreshData();

    }

    /**
     * Anchors the hint on the share_usage menu item view. onPrepareOptionsMenu calls it 300 ms
     * after the menu is prepared.
     */
    private void showShareTooltip() {
        HintPopup.show(this,
                findViewById(R.id.share_usage),
                getString(R.string.share_to_show_off));
    }

    public List<Card> cards = new ArrayList<>();

    public final void refreshData() {
        reportData.initWeekDays();
    }

    /**
     * Runs as the Rx callable. It fixes the time range before loading statistics, and any
     * exception goes to the subscriber. The returned 0 only signals that loading finished.
     */
    private Integer loadData() throws Exception {
        reportData.initTimeRange();
        reportData.loadStatistics();
        return 0;
    }

    /**
     * Receives loadData's result, draws the cards, and closes the dialog that onStart created.
     */
    private void onLoadFinished(Integer v) {
        renderCards();
        loadingDialog.dismiss();
    }

    /**
     * Creates new instances of every card on each call, so dates, data and listeners are all
     * applied again. It runs after a load, after a new date range is picked, and after the
     * grouping toggle changes.
     */
    public final void renderCards() {
        // The this-week and last-week labels are passed to every card through its today and
        // yesterday setters.
        String todayDate = reportData.getThisWeekLabel();
        String yesterdayDate = reportData.getLastWeekLabel();

        useTimeCard = new WeeklyReportUseTimeCard(this);
        useTimeCard.setDateClickListener(new WeeklyReportUseTimeCard.DateClickListener() {
            @Override
            public void onPrevDateClick() {
                showDatePicker();
            }

            @Override
            public void onCurrentDateClick() {
                showDatePicker();
            }
        });
        String todayDateDuration = reportData.getRangeTitle();
        useTimeCard.setTodayDateDuration(todayDateDuration);
        String yesterdayDateDuration = reportData.getLastRangeTitle();
        useTimeCard.setYestodayDateDuration(yesterdayDateDuration);

        List<UsageStat> lastDaily = reportData.getLastWeekDailySummaries();
        List<UsageStat> todayDaily = reportData.getThisWeekDailySummaries();
        // 设置日期
        useTimeCard.setTodayDate(todayDate);
        useTimeCard.setYestodayDate(yesterdayDate);
        // weekDayNames gives the per-day labels; the last-week and this-week daily summaries are
        // drawn side by side.
        useTimeCard.updateReport(reportData.weekDayNames, lastDaily, todayDaily);

        UsageStat summaryLast = reportData.getLastWeekSummary();
        UsageStat summaryToday = reportData.getThisWeekSummary();
        List<PunishStatisticsSaver> todayPunishList = reportData.getPunishStatistics();
        List<PunishStatisticsSaver> lastPunishList = reportData.getLastPunishStatistics();
        screenOnCard = new WeeklyReportScreenOnTimeCard(this);
        screenOnCard.setTodayDate(todayDate);
        screenOnCard.setYestodayDate(yesterdayDate);
        // The screen-on card compares the two weeks' unlock counts.
        screenOnCard.updateComparison(summaryLast.unlockCount, summaryToday.unlockCount);
        screenOnCard.showWeeklyChart(reportData.weekDayNames, lastDaily, todayDaily);

        pomoTimeCard = new WeeklyReportPomoTimeCard(this);
        pomoTimeCard.setTodayDate(todayDate);
        pomoTimeCard.setYestodayDate(yesterdayDate);
        // The pomodoro card and the sleep card are built from the same pair of daily
        // punish-statistics lists.
        pomoTimeCard.updateReport(
                reportData.weekDayNames,
                reportData.getLastDailyPunishStatistics(),
                reportData.getDailyPunishStatistics());

        sleepTimeCard = new WeeklyReportSleepTimeCard(this);
        sleepTimeCard.setTodayDate(todayDate);
        sleepTimeCard.setYestodayDate(yesterdayDate);
        sleepTimeCard.showSleepComparison(
                reportData.weekDayNames,
                reportData.getLastDailyPunishStatistics(),
                reportData.getDailyPunishStatistics());

        timeTableCard = new WeeklyReportTimeTableCard(this);
        timeTableCard.setTodayDate(todayDate);
        timeTableCard.setYestodayDate(yesterdayDate);
        timeTableCard.showComparison(
                reportData.getLastWeekDays(),
                lastPunishList,
                reportData.getLastUsageStatistics(),
                reportData.getThisWeekDays(),
                todayPunishList,
                reportData.getUsageStatistics()
        );

        // The third argument is read from the previous appUsageCard before it is replaced, so
        // getShowLength carries over across rebuilds; on the first render it is true.
        appUsageCard = new DailyCompareCard(
                this,
                reportData.groupByCategory,
                appUsageCard == null || appUsageCard.getShowLength(),
                new DailyStatistics.CardListener() {
                    @Override
                    public void onUseAppCategoryChanged(boolean showLength) {
                        // An unchanged value does nothing. A change re-ranks the usage data and
                        // rebuilds all cards.
                        if (showLength != reportData.groupByCategory) {
                            reportData.groupByCategory = showLength;
                            reportData.rankUsage();
                            refreshCardsFromActivity(WeeklyReportActivity.this);
                        }
                    }
                });
        // totalTime divided by 60000 gives whole minutes, and integer division drops the
        // remainder: 5,430,000 becomes 90.
        appUsageCard.setTodayDate(todayDate, (int) (summaryToday.totalTime / 60000L));
        appUsageCard.setYesterdayDate(yesterdayDate, (int) (summaryLast.totalTime / 60000L));
        appUsageCard.updateData(
                reportData.weekDayNames,
                reportData.lastUsageRankByTime,
                reportData.usageRankByTime,
                reportData.getLastDailyRankByTime(),
                reportData.getDailyUsageRankByTime()
        );

        // Fixed card order: use time, app usage, screen-on, pomodoro, sleep, time table, then the
        // end card, whose callback starts sharing.
        cards.clear();
        cards.add(useTimeCard);
        cards.add(appUsageCard);
        cards.add(screenOnCard);
        cards.add(pomoTimeCard);
        cards.add(sleepTimeCard);
        cards.add(timeTableCard);
        cards.add(new ReportEndCard(this, new CallableTask() {
            @Override
            public Object call() {
                shareReportFromActivity(WeeklyReportActivity.this);
                return null;
            }
        }));

        // Called only after the list has been refilled, so the adapter sees the complete new set.
        cardAdapter.notifyDataSetChanged();

        // Shared by the three usage cards. After the user confirms, it opens the per-day usage
        // screen with the arguments true and 3.
        View.OnClickListener occ = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showCallbackDialog(
                        WeeklyReportActivity.this,
                        new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return getString(R.string.confirm);
                            }

                            @Override
                            public String getNegativeText() {
                                return getString(R.string.cancel);
                            }

                            @Override
                            public String getMessage() {
                                return "即将前往【每日使用详情】页面";
                            }

                            @Override
                            public void onPositiveClick() {
                                UsageStatisticsOfDayActivity.launch(
                                        WeeklyReportActivity.this,
                                        true,
                                        3);
                            }
                        });
            }
        };

        // Shows a confirm dialog that names the target page, then opens
        // JobStaticticsActivityWithType with the given type key.
        BiConsumer<String, String> onToJobStatics = new BiConsumer<String, String>() {
            @Override
            public void call(final String title, final String type) {
                DialogUtil.showCallbackDialog(
                        WeeklyReportActivity.this,
                        new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return getString(R.string.confirm);
                            }

                            @Override
                            public String getNegativeText() {
                                return getString(R.string.cancel);
                            }

                            @Override
                            public String getMessage() {
                                return "即将前往【" + title + "】页面";
                            }

                            @Override
                            public void onPositiveClick() {
                                JobStaticticsActivityWithType.start(WeeklyReportActivity.this, type);
                            }
                        });
            }
        };
        // Listeners are attached after every card has been built; the pomodoro, sleep and
        // time-table cards each pass their own title and type.
        useTimeCard.setOnClickListener(occ);
        appUsageCard.setOnClickListener(occ);
        screenOnCard.setOnClickListener(occ);
        pomoTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToJobStatics.call(
                        "番茄任务统计",
                        "statistics_type_pomodoro");
            }
        });
        sleepTimeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToJobStatics.call(
                        "睡眠任务统计",
                        "statistics_type_sleep");
            }
        });
        timeTableCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onToJobStatics.call(
                        "监督任务统计",
                        "statistics_type_punish");
            }
        });
    }

    /**
     * Logs the click first. Non-members get the purchase prompt and return here. Members get a
     * picker seeded with the first day of each week list, so both lists must be non-empty. The
     * picked weeks go to setWeekDays, and the cards are then redrawn with renderCards.
     */
    public void showDatePicker() {
        Analytics.onEventWithValue("click_statistics_show_date_picker", "weekly");
        if (!WePayManager.getInstance().isMember()) {
            VipDescHelper.showPurchase(
                    WeeklyReportActivity.this,
                    VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                    VipDescHelper.VipItemType.usage_weekly_report_select
            );
            return;
        }
        DialogUtil.showWeekDateRangePicker(this,
                reportData.getLastWeekDays().get(0),
                reportData.getThisWeekDays().get(0),
                WeekDay.values()[reportData.getFirstDayOfWeek()],
                new DialogUtil.DateRangeListener() {
                    @Override
                    public void onRangeChanged(List<CalendarDay> lastWeek, List<CalendarDay> thisWeek) {
                        reportData.setWeekDays(lastWeek, thisWeek);
                        refreshCardsFromActivity(WeeklyReportActivity.this);
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets the week days only; the data load is started from onStart.
        refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.daily_report, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The tooltip is shown 300 ms after each menu preparation.
        DelayedRunner.runDelayed(() -> showShareTooltip(), 300L);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three items are handled: settings opens SettingDailyReportActivity, share starts a
        // capture, and choose_date opens the picker; anything else goes to the superclass.
        if (item.getItemId() == R.id.setting) {
            // 跳转到APP每日使用设置页面
            Intent intent = new Intent(this, SettingDailyReportActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == R.id.share_usage) {
            shareReportFromActivity(WeeklyReportActivity.this);
            return true;
        } else if (item.getItemId() == R.id.choose_date) {
            showDatePicker();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // One dialog is created on the first start and reused on later starts.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showMessage("加载数据~~");
        WeeklyReportActivity activity = this;
        // Each onStart begins a new load. fromCallable runs loadData when the chain is subscribed,
        // its result is held back by 500 ms, and onLoadFinished receives it.
        Observable.fromCallable(activity::loadData)
                .delay(500, TimeUnit.MILLISECONDS)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createWithMessage(activity::onLoadFinished, new BiConsumer<Disposable, String>() {
                    @Override
                    public void call(Disposable disposable, String s) {
                        // The newest load subscription goes into loadDisposable so that onDestroy
                        // can dispose it.
                        setLoadDisposable(activity, disposable);
                    }
                }));
    }

    public final void shareReport() {
        WeeklyReportActivity activity = this;
        // Capture and delivery both run on the main thread, where the card views are drawn.
        CheckJobFragment.captureBitmap(cardList, () -> activity.showShareHint(), null)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createFromSubscriber(
                        new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // Kept in shareDisposable so that onDestroy can dispose the
                                // capture.
                                setShareDisposable(activity, disposable);
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // Hands the captured image to ShareBitmapActivity with a fixed
                                // caption, the default QR string, and the "weekly" tag.
                                ShareBitmapActivity.shareBitmap(
                                        activity,
                                        bitmap,
                                        "了解自己，是为了战胜自己！",
                                        getString(R.string.share_bitmap_default_qr),
                                        "weekly");
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // A failed capture is only printed; the user sees nothing.
                                throwable.printStackTrace();
                            }

                            @Override
                            public void onComplete() {

                            }
                        }));
    }


    /**
     * Passed to captureBitmap as its callback. It sends the share_to_show_off text to
     * BubbleManager.notifyDismiss with false.
     */
    private void showShareHint() {
        BubbleManager.getInstance().notifyDismiss(getString(R.string.share_to_show_off), false);
    }

    @Override
    public void onDestroy() {
        // Both subscriptions are disposed before the superclass teardown; either may still be null
        // if it never started.
        if (loadDisposable != null) loadDisposable.dispose();
        if (shareDisposable != null) shareDisposable.dispose();
        super.onDestroy();
    }
}
