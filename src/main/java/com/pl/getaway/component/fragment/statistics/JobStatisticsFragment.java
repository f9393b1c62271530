/*
 * Base screen for task statistics: subclasses supply loadData and the share title, and this class
 * owns the card grid, date header, loading bar and sharing. The host passes punish records and
 * selected days. setSelectedDays triggers refreshData, which updates the day/week/month radio
 * group and the header text; reloadData then clears the cards and schedules loadData 300 ms later
 * on the handler. showJobTagTrend sums tag durations and counts into a spinner-driven chart card
 * and signals dataReadySubject, which releases the one-time showGuide sequence. Date mode changes
 * and date-picker requests go back out through StatisticsCallback.
 */
package com.pl.getaway.component.fragment.statistics;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.statistics.JobStaticticsActivityWithType;
import com.pl.getaway.component.Activity.statistics.ShareBitmapActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.view.RecyclerViewScrollNearBottomListener;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Analytics;
import app.shared.Callback2;
import app.shared.Card;
import app.shared.TimeUtil;
import app.shared.GuideHelper;
import app.shared.HintPopup;
import app.shared.ScreenUtil;
import app.shared.ThreadUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

abstract public class JobStatisticsFragment extends BaseFragment {

    /**
     * Shared with cardAdapter through setCards in onCreateView; reloadData empties it through the
     * adapter.
     */
    public List<Card> cards = new ArrayList<>();

    public View rootView;
    public ContentLoadingProgressBar loadingBar;
    public JobTagTrendCard jobTagTrendCard;
    public RecyclerView cardList;
    public RadioGroup dateRadioGroup;
    public CardListAdapter cardAdapter;
    public TextView timeView;
    public View.OnClickListener clickListener;

    public Handler handler;
    /**
     * Holds the subscription of the latest share capture so onDestroy can dispose it.
     */
    public Disposable disposable;
    public UsageStatisticsSpanSizeLookup spanSizeLookup;

    /**
     * Its size picks dateMode in updateDateUi: one day means day mode, seven means week mode, any
     * other size means month mode.
     */
    public List<CalendarDay> selectedDays;
    public List<MonitorStatisticsSaver> monitorSavers;
    public List<PunishStatisticsSaver> punishSavers;
    public List<UsageStatistics> statisticsSavers;
    public StatisticsCallback callback;
    // 1 按天，2 按周，3 按月
    public int dateMode = 1;

    /**
     * Per-fragment flag that keeps showGuideIfNeeded to one card hint, alongside the activity-wide
     * flag.
     */
    public boolean guideShown = false;

    public JobStatisticsFragment() {

    }

    /**
     * If punishSavers is still null, refreshData returns early and nothing loads; setPunishSavers
     * by itself triggers no refresh.
     */
    public void setSelectedDays(List<CalendarDay> days) {
        this.selectedDays = days;
        refreshData();
    }

    public void setMonitorSavers(List<MonitorStatisticsSaver> savers) {
        this.monitorSavers = savers;
    }

    public void setPunishSavers(List<PunishStatisticsSaver> savers) {
        this.punishSavers = savers;
    }

    /**
     * Needs cardAdapter, loadingBar and handler from onCreateView. Cards are removed from last to
     * first, so the indices still to visit stay valid if a removal shrinks the shared list.
     */
    public final void reloadData() {
        if(isDataNotReady())return;
        for (int i = cards.size() - 1; i >=0 ; i--) {
            cardAdapter.removeCard((View) cards.get(i));
        }
        loadingBar.show();
        // Clearing pending messages first makes several reloads within 300 ms collapse into a
        // single loadData call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 300);
    }

    public void setCallback(StatisticsCallback callback) {
        this.callback = callback;
    }

    public abstract void loadData();
    public abstract String getShareTitle();

    /**
     * Runs after 500 ms. The hint anchors on the first child of the card list and is skipped when
     * that child reaches either screen edge (rect.left <= 0 or rect.right at screen width),
     * because the card is then cut off.
     */
    public void showGuideIfNeeded() {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity() == null)
                    return;
                // The cast assumes the host is JobStaticticsActivityWithType. guideShown is set
                // before the target checks, so a failed check still stops this fragment from
                // trying again.
                if(!(((JobStaticticsActivityWithType)getActivity()).isCardGuideShown()) && !guideShown){
                    guideShown = true;
                    View target = cardList.getChildAt(0);
                    if (target == null)
                        return;
                    if (getActivity() == null)
                        return;
                    Rect rect = new Rect();
                    target.getGlobalVisibleRect(rect);
                    if (rect.right >= ScreenUtil.getScreenWidth(getActivity()) || rect.left <= 0)
                        return;
                    HintPopup.show(getActivity(), target, "点击卡片查看任务详情");
                    ((JobStaticticsActivityWithType)getActivity()).setCardGuideShown(true);
                }
            }
        }, 500);
    }

    /**
     * Reports not-ready when the fragment is detached or punishSavers or selectedDays is missing;
     * monitorSavers is not checked. hideLoading is posted to the bar's message queue instead of
     * running right away.
     */
    public boolean isDataNotReady() {
        if(getActivity() == null || punishSavers == null || selectedDays == null){
            if(loadingBar != null)
                loadingBar.post(() -> hideLoading());
            return true;
        }
        return false;
    }
    /**
     * Splits minutes into hours and remaining minutes, wrapping the unit characters in small font
     * for Html.fromHtml. For example, 125 gives hours 2 and minute 5 and shows both units; 45
     * gives hours 0, so only the minute part is returned.
     */
    public static String formatDuration(int minutes){
        int hours = minutes / 60;
        int minute = minutes - hours * 60;
        if(hours == 0)
            return String.format("%d<font><small><small><small>分</small></small></small></font>", minute);
        return String.format("%d<font><small><small><small>时</small></small></small></font>%d<font><small><small><small>分</small></small></small></font>", hours, minute);
    }
    /**
     * Implemented by the host. setPeriod gets the same 1/2/3 codes as dateMode, showDatePicker is
     * requested from the date button or the menu, and onItemSelected2 runs before any options item
     * is handled.
     */
    public interface StatisticsCallback{
        void onDataChanged(String count, List<CalendarDay> days, List<PunishStatisticsSaver> punishSavers);
        void showDatePicker();
        void onItemSelected2();
        void setPeriod(int period);
    }

    /**
     * Localized units and labels, filled by initStrings on each onCreateView before the header
     * text is built.
     */
    public String yearUnit;
    public String monthUnit;
    public String dateUnit;
    public String todayText;
    public String delayTimeLabel;
    public String interruptCountLabel;
    public String interruptTimeLabel;
    public String whiteListPlayTimeLabel;

    public String getCountUnit() {
        return "<font><small><small><small>"+ GetAwayApplication.getInstance().getString(R.string.unit_count) +"</small></small></small></font>";
    }
    /**
     * Marks data as ready first, so a waiting showGuide subscription fires while the chart is
     * still being built. Each record's time is split evenly among its tags, and each tag gets one
     * count per record.
     */
    public void showJobTagTrend(List<PunishStatisticsSaver> savers){
        dataReadySubject.onNext(true);
        jobTagTrendCard = new JobTagTrendCard(getActivity());
        List<String> titleList = new ArrayList<>();
        titleList.add("任务标签--任务时长 分布");
        titleList.add("任务标签--任务次数 分布");
        titleList.add("跳过标签--跳过时长 分布");
        titleList.add("跳过标签--跳过次数 分布");
        titleList.add("暂停标签--暂停时长 分布");
        // 任务时长
        HashMap<String, Integer> jobTagMap = new HashMap<>();
        // 任务次数
        HashMap<String, Integer> jobTagCountMap = new HashMap<>();
        // 跳过时长
        HashMap<String, Integer> skipTagMap = new HashMap<>();
        // 跳过次数
        HashMap<String, Integer> skipTagCountMap = new HashMap<>();
        // 暂停时长
        HashMap<String, Integer> delayTagMap = new HashMap<>();
        for (PunishStatisticsSaver punishSaver : savers) {
            List<String> jobTags = punishSaver.getJobTag();
            List<String> skipTags = punishSaver.getSkipTag();
            List<String> delayTags = punishSaver.getDelayTag();

            int jSize = jobTags.size();
            int kSize = skipTags.size();
            int dSize = delayTags.size();

            long time = punishSaver.getPunishTimeMillis();
            int skipLong = (int) punishSaver.getSkip_time();
            int delay = (int) punishSaver.getDelay_minutes();
            // Task minutes leave out skipped time. With 3,600,000 ms of punish time and a skip of
            // 600,000 ms, punishLong is 3,000,000 / 1000 / 60 = 50, so two job tags gain 25 each.
            // A negative skip value counts as zero here.
            int punishLong = (int) ((time - (skipLong > 0 ? skipLong : 0)) / 1000 / 60);

            for (String jobTag : jobTags) {
                Integer minutes = jobTagMap.get(jobTag);
                // jSize cannot be zero inside this loop, because it only runs when jobTags has
                // elements; integer division drops any remainder minutes.
                jobTagMap.put(jobTag, (minutes == null ? 0 : minutes) + (punishLong / jSize));
                Integer counts = jobTagCountMap.get(jobTag);
                jobTagCountMap.put(jobTag, (counts == null ? 0 : counts) + 1);
            }
            for (String skipTag : skipTags) {
                Integer minutes = skipTagMap.get(skipTag);
                // Here skipLong is in milliseconds and is split among the skip tags before
                // conversion to minutes; 600,000 ms over two tags gives each tag 5.
                skipTagMap.put(skipTag, (minutes == null ? 0 : minutes) + (int) ((skipLong / kSize) / 1000 / 60));
                Integer counts = skipTagCountMap.get(skipTag);
                skipTagCountMap.put(skipTag, (counts == null ? 0 : counts) + 1);
            }
            for (String delayTag : delayTags) {
                Integer minutes = delayTagMap.get(delayTag);
                // delay is already in minutes and is split evenly across the delay tags, with the
                // remainder dropped.
                delayTagMap.put(delayTag, (minutes == null ? 0 : minutes) + delay / dSize);
            }
        }

        // The listener captures the five maps, so switching spinner entries redraws from totals
        // computed once here; positions follow the order of titleList.
        jobTagTrendCard.setupSpinner(titleList, 0, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0:{
                        jobTagTrendCard.setDateAndShow(jobTagMap);
                        jobTagTrendCard.setUnit("Min");
                        break;
                    }
                    case 1:{
                        jobTagTrendCard.setDateAndShow(jobTagCountMap);
                        jobTagTrendCard.setUnit("次");
                        break;
                    }
                    case 2:{
                        jobTagTrendCard.setDateAndShow(skipTagMap);
                        jobTagTrendCard.setUnit("Min");
                        break;
                    }
                    case 3:{
                        jobTagTrendCard.setDateAndShow(skipTagCountMap);
                        jobTagTrendCard.setUnit("次");
                        break;
                    }
                    case 4:{
                        jobTagTrendCard.setDateAndShow(delayTagMap);
                        jobTagTrendCard.setUnit("次");
                        break;
                    }
                }
                jobTagTrendCard.refresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Before any spinner event, the card shows the per-tag count map.
        jobTagTrendCard.setDateAndShow(jobTagCountMap);
        jobTagTrendCard.refresh();
    }

    /**
     * Handles the in-layout date button and a share_usage view; callback must already be set when
     * the date button is tapped.
     */
    public View.OnClickListener toolbarClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.choose_date) {
                callback.showDatePicker();
                Analytics.onEvent("click_statistics_choose_date");
            } else if (v.getId() == R.id.share_usage) {
                share();
            }
        }
    };

    /**
     * Subclasses that override this must call super so the shared labels are loaded.
     */
    @CallSuper
    public void initStrings() {
        yearUnit = getString(R.string.unit_year);
        monthUnit = getString(R.string.unit_month);
        dateUnit = getString(R.string.unit_date);
        String tillNow = getString(R.string.till_now);
        todayText = getString(R.string.today);
        delayTimeLabel = getString(R.string.delay_time);
        interruptCountLabel = getString(R.string.interrupt_count);
        interruptTimeLabel = getString(R.string.interrupt_time);
        whiteListPlayTimeLabel = getString(R.string.punish_white_list_play_time);
    }

    /**
     * The header and radio group are synced before the cards are reloaded.
     */
    public final void refreshData() {
        if(isDataNotReady())return;
        updateDateUi();
        reloadData();
    }

    public final void updateDateUi() {
        if(isDataNotReady())return;
        if (dateRadioGroup == null)
            return;
        if (selectedDays.size() == 1)
            dateMode = 1;
        else if (selectedDays.size() == 7)
            dateMode = 2;
        else
            dateMode = 3;
        List<CalendarDay> days = selectedDays;
        // Removing the listener before check stops this programmatic selection from calling
        // callback.setPeriod and logging a click event.
        dateRadioGroup.setOnCheckedChangeListener(null);
        if (dateMode == 1)
            dateRadioGroup.check(R.id.per_day);
        else if (dateMode == 2)
            dateRadioGroup.check(R.id.per_week);
        else if (dateMode == 3)
            dateRadioGroup.check(R.id.per_month);

        // User taps update dateMode and ask the host for the matching period.
        dateRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.per_day) {
                    dateMode = 1;
                    callback.setPeriod(1);
                    Analytics.onEvent("click_statistics_day");
                } else if(checkedId == R.id.per_week) {
                    dateMode = 2;
                    callback.setPeriod(2);
                    Analytics.onEvent("click_statistics_week");
                }else if(checkedId == R.id.per_month) {
                    dateMode = 3;
                    callback.setPeriod(3);
                    Analytics.onEvent("click_statistics_month");
                }
            }
        });


        // A single day shows its weekday, with a highlighted today label above it when it is
        // today; the display adds one to getMonth(). Any other count uses the first and last
        // entries of selectedDays as the ends of the range.
        if (days.size() == 1) {
            String dateRange="";
            if (CalendarDay.today().equals(days.get(0))) {
                dateRange = "<font size=33 color=\"#009688\"><b><big><big>" + todayText + "</big></big></b></font>" + "<br/>    "+ days
                        .get(0).getYear() + yearUnit + (days.get(0).getMonth() + 1) + monthUnit + days
                        .get(0).getDay() + dateUnit + "(" + TimeUtil.getWeekDayFromCalendar(days.get(0).getCalendar())
                        .getWeekDayCH() + ")";
            } else {
                dateRange = "<font size=33 ><b><big><big>" + days.get(0).getYear() + yearUnit + (days
                        .get(0).getMonth() + 1) + monthUnit + days.get(0).getDay() + dateUnit + "(" + TimeUtil
                        .getWeekDayFromCalendar(days.get(0).getCalendar()).getWeekDayCH() + ")</big></big></b></font>";
            }
            timeView.setText(Html.fromHtml(dateRange));
        } else {
            String fromDate = "<font size=33 ><b><big><big>" + days.get(0).getYear() + yearUnit + (days
                    .get(0).getMonth() + 1) + monthUnit + days.get(0).getDay() + dateUnit + "</big></big></b></font>";
                String toDate = days.get(days.size() - 1).getYear() + yearUnit + (days.get(days.size() - 1).getMonth() + 1) + monthUnit + days.get(days.size() - 1).getDay() + dateUnit;
                String dateRange = fromDate + "<br/>    —— " + toDate;
                timeView.setText(Html.fromHtml(dateRange));

        }

    }
    /**
     * dataReadySubject is a BehaviorSubject, so a call made after showJobTagTrend still receives
     * the latest true; take(1) allows one showing per call.
     */
    public void showGuide(){
        dataReadySubject
                .filter(isReady -> isReady)
                .take(1)
                .subscribe(RxUtils.createOnNext(new Callback2<Boolean>() {
                    @Override
                    public void call(Boolean arg) {
                        // getChildAt(1) returns null if the list has fewer than two laid-out
                        // children when this runs after 50 ms.
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null)
                                    return;
                                List<View> targetList = new ArrayList<>(3);
                                targetList.add(getActivity().findViewById(R.id.choose_date));
                                targetList.add(cardList.getChildAt(1));
                                // Targets pair with texts by position; the help text gets a null
                                // anchor.
                                targetList.add(null);
                                List<String> texts = new ArrayList<>(3);
                                texts.add(getString(R.string.show_case_usage_statistics_menu));
                                texts.add(getString(R.string.show_case_usage_statistics_item));
                                texts.add(getString(R.string.show_case_usage_statistics_help));
                                GuideHelper.showSequenceSimple((BaseActivity) getActivity(), targetList, texts, "guide_tag_usage_fragment_menu", false);
                            }
                        }, 50);
                    }
                }));
    }
    public BehaviorSubject<Boolean> dataReadySubject = BehaviorSubject.create();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The menu flag, strings and handler are set on every call, but the views are bound only
        // the first time.
        setHasOptionsMenu(true);
        initStrings();
        handler = new Handler();

        // rootView is kept when the view is recreated, so bindings, the adapter and listeners
        // survive, and refreshData runs only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pomodoro_statistics, container, false);
            timeView = rootView.findViewById(cn.leancloud.R.id.time);
            loadingBar = rootView.findViewById(R.id.loading);
            cardList = rootView.findViewById(R.id.card_list);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

            ImageView chooseDateIv = rootView.findViewById(R.id.choose_date);
            chooseDateIv.setOnClickListener(toolbarClickListener);

            // Three-column grid; the span lookup decides how many columns each card takes.
            spanSizeLookup = new UsageStatisticsSpanSizeLookup(3);
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
            cardList.setLayoutManager(gridLayoutManager);
            cardList.addItemDecoration(new DividerItemDecoration(getActivity(), 101));

            cardAdapter = new CardListAdapter(getActivity(), false);
            cardAdapter.setCards(cards);
            cardList.setItemAnimator(new SlideInUpAnimator());
            cardList.setAdapter(cardAdapter);

            dateRadioGroup = rootView.findViewById(R.id.date_layout);
            // Called only after cardAdapter, handler and dateRadioGroup exist, because reloadData
            // and updateDateUi use them.
            refreshData();
            cardList.setOnScrollListener(new RecyclerViewScrollNearBottomListener() {
                @Override
                public void onNearBottom() {
                    // When the list nears its bottom, the share hint appears once, tracked by a
                    // flag on the host activity.
                    if(getActivity() instanceof JobStaticticsActivityWithType && !((JobStaticticsActivityWithType)getActivity()).isShareGuideShown()){
                        ((JobStaticticsActivityWithType)getActivity()).setShareGuideShown(true);
                        HintPopup.show(getActivity(), getActivity().findViewById(R.id.share_usage), getString(R.string.share_to_show_off));
                    }
                }
            });
        }
        // A reused rootView may still be attached to its previous container; detaching it lets the
        // new container add it.
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.job_statistics, menu);
        final MenuItem shareMenu = menu.findItem(R.id.share_usage);
        BaseActivity.tintIcon(getActivity(), shareMenu.getIcon());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // onItemSelected2 fires for every menu item, including items passed on to the superclass.
        if(callback != null){
            callback.onItemSelected2();
        }
        if (item.getItemId() == R.id.choose_date) {
            callback.showDatePicker();
            Analytics.onEvent("click_statistics_choose_date");
            return true;
        } else if (item.getItemId() == R.id.share_usage) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the latest share capture if it is still pending when the fragment is destroyed.
        if(disposable != null){
            disposable.dispose();
        }
    }

    /**
     * Captures the whole root view as a bitmap on the main thread, then passes it with the
     * subclass's share title to ShareBitmapActivity; errors are only printed.
     */
    public final void share() {
        CheckJobFragment.captureBitmap(rootView, null, null)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxUtils.createFromSubscriber(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Bitmap b) {
                        ShareBitmapActivity.shareBitmap((BaseActivity) getActivity(),
                                b, getShareTitle(), getString(R.string.share_bitmap_default_qr), "job");
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));

    }

    private void hideLoading() {
        loadingBar.hide();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Visibility changes re-sync the radio group and header; updateDateUi returns early until
        // the data and views are ready.
        updateDateUi();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateDateUi();
    }
}
