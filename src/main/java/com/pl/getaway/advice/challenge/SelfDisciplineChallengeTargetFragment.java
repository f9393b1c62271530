/*
 * Shows a self-discipline challenge's targets next to a vertical calendar whose days are marked
 * with daily score percentages. onCreateView inflates the binding once, initViews wires the header
 * and calendar listeners, and loadTargets then takes one of three paths: with a challenge config
 * it fills the list from ChallengeStatsLoader; without one it lists the current targets when at
 * most one valid challenge exists, or otherwise switches to a history list. Selecting a calendar
 * day highlights the target whose date span contains it. buildHistoryItems and HistoryAdapter are
 * static and receive their context and binding as arguments.
 */
package com.pl.getaway.advice.challenge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.VerticalCalendarView;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeTargetAdapter.TargetItem;
import com.pl.getaway.component.Activity.target.TargetAdapter;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.component.fragment.usage.UsageStatisticsTodayCard;
import com.pl.getaway.databinding.FragSelfDisciplineChallengeTargetBinding;
import com.pl.getaway.databinding.IncludeSelfDisciplineChallengeHistoryBinding;
import com.pl.getaway.databinding.ItemSelfDisciplineChallengeHistoryBinding;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.RxUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;


import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import app.shared.LoadingDialog;
import io.reactivex.Observer;
import app.shared.Predicate;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class SelfDisciplineChallengeTargetFragment extends BaseSimpleModeFragment implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener {

    public FragSelfDisciplineChallengeTargetBinding binding;
    public TextView dateText;
    public TextView yearText;
    public TextView todayLabel;
    public TextView dayText;
    public VerticalCalendarView calendarView;
    public SwipeMenuRecyclerView recyclerView;
    public SwipeMenuRecyclerView historyRecyclerView;
    /**
     * Rows currently shown. setupRecycler, loadTargets and the stats result each replace it, and
     * onCalendarSelect and the history click listener read it.
     */
    public List<TargetItem> items;
    /**
     * Year the picker opens at when the date text is tapped; each day selection updates it.
     */
    public int selectedYear;
    public SelfDisciplineChallengeTargetAdapter adapter;
    /**
     * Set through setChallengeConfig. When it is null, loadTargets takes the current-or-history
     * paths.
     */
    public SelfDisciplineChallengeConfig challengeConfig;
    public LoadingDialog loadingDialog;
    /**
     * Source of the score marks drawn by updateSchemes.
     */
    public List<TargetSaver> targets;
    /**
     * Subscription of the stats load, disposed in onDestroy.
     */
    public Disposable disposable3;
    /**
     * Today's percentage from the stats result. -1 means there is no value, so updateSchemes adds
     * no mark for today.
     */
    public int todayPercent = -1;

    @Override
    public String getTitle() {
        return getString(R.string.self_discipline_challenge_target);
    }

    /**
     * Rebuilds every calendar mark from the scores of all targets, plus today's percent. Marks are
     * keyed by calendarScheme.toString(), so a later put with an equal key replaces the earlier
     * mark; today's mark is put last.
     */
    public final void updateSchemes() {
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if(targets != null) {
            for (TargetSaver saver : targets) {
                List<SelfDisciplineScore> scoreList = saver.getSelfDisciplineScore();
                if(!CollectionUtil.isEmpty(scoreList)) {
                    for(SelfDisciplineScore score : scoreList){
                        int percent = score.percent;
                        com.haibin.calendarview.Calendar calendarScheme = createScheme(score.dateMillis, UsageStatisticsTodayCard.parseUsageColor(percent), "" + percent); //使用百分比作为点旁的文字

                        map.put(calendarScheme.toString(),
                                calendarScheme);
                    }
                }
            }
        }
        if(todayPercent >= 0){
            com.haibin.calendarview.Calendar calendarScheme = createScheme(TimeUtil.getSyncedTimeMillis(), UsageStatisticsTodayCard.parseUsageColor(todayPercent), "" + todayPercent); //使用百分比作为点旁的文字
            map.put(calendarScheme.toString(), calendarScheme);
        }
        calendarView.setSchemeDate(map);
    }

    @NonNull
    public static com.haibin.calendarview.Calendar createScheme(long dateMillis, int color, String percent) {
        CalendarDay calendarDay = new CalendarDay(new Date(dateMillis));
        com.haibin.calendarview.Calendar calendarScheme = new com.haibin.calendarview.Calendar();
        calendarScheme.setYear(calendarDay.getYear());
        calendarScheme.setMonth(calendarDay.getMonth() + 1);
        calendarScheme.setDay(calendarDay.getDay());
        calendarScheme.setSchemeColor(color);
        calendarScheme.setSchemeText(percent);
        return calendarScheme;
    }

    /**
     * While the year picker is open the date text shows a year, so year paging keeps it current.
     */
    @Override
    public void onYearChange(int year) {
        dateText.setText(String.valueOf(year));
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onCalendarSelect(com.haibin.calendarview.Calendar scheme, boolean isClick) {
        todayLabel.setVisibility(View.VISIBLE);
        yearText.setVisibility(View.VISIBLE);
        dateText.setText(scheme.getMonth() + "月" + scheme.getDay() + "日");
        yearText.setText(String.valueOf(scheme.getYear()));
        todayLabel.setText(scheme.getSchemeText());
        selectedYear = scheme.getYear();
        // Converts back to CalendarDay's zero-based month; for example, scheme month 3 becomes 2.
        CalendarDay currentDay = CalendarDay.from(scheme.getYear(), scheme.getMonth() - 1, scheme.getDay());
        long currentTimeMillis = currentDay.getDate().getTime();

        if (items != null) {
            // Every matching target is selected in turn, so when spans overlap the last match
            // stays highlighted. Title rows have no saver and are skipped.
            for (int i = 0; i < items.size(); i++) {
                TargetSaver saver = items.get(i).saver;
                if (saver == null)
                    continue;
                long from = TimeUtil.parseDateMillis(saver.getStartDate());
                long to = TimeUtil.parseDateMillis(saver.getSince());
                // Both bounds are inclusive and are compared as parsed millisecond values, with
                // since as the end of the span.
                if (from <= currentTimeMillis && currentTimeMillis <= to) {
                    adapter.setSelectedIndex(i);
                    recyclerView.scrollToPosition(i);
                    // setSelectedIndex does not redraw, so this full refresh is what moves the
                    // highlight.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendarScheme) {

    }

    /**
     * Without a config, both branches build the list and then set the calendar range, marks and
     * header in the same call. With a config, a placeholder row is shown until
     * ChallengeStatsLoader emits the real rows.
     */
    public void loadTargets() {
        if (challengeConfig == null) {
            if(CollectionUtil.size(SelfDisciplineChallengeConfig.getAllValid()) <= 1){
                // 自律挑战记录不多于1条，展示当前挑战目标
                targets = TargetSaver.getAllSelfDisciplineTargets();
                // setupRecycler replaces items and adapter, so the real list is built after it.
                setupRecycler();
                items = new ArrayList<>();
                TargetItem configItem = new TargetItem();
                configItem.title = "本期自律挑战小目标";
                items.add(configItem);
                // The title occupies row 0, so the first target is row 1, which is why the
                // selected index is set to 1.
                items.addAll(CollectionUtil.map(targets, SelfDisciplineChallengeTargetFragment::toAdapterItem));

                adapter.setItems(items);
                adapter.setSelectedIndex(1);
            }else{
                // 用户的自律挑战记录多于1，展示历史记录
                toolbar.setTitle(R.string.self_discipline_challenge_target_history);
                binding.calendarLayout.setVisibility(View.GONE);
                binding.toolLayout.setVisibility(View.GONE);
                binding.historyList.setVisibility(View.VISIBLE);
                // From here on recyclerView refers to the second list, so setupRecycler and later
                // selections act on the history view.
                recyclerView = historyRecyclerView; // 使用第二个view
                setupRecycler();
                // Passing true means an unfinished current challenge also gets a row, titled as in
                // progress.
                items = buildHistoryItems(getActivity(), binding.historyLayout, true);
                adapter.setItems(items);
                adapter.setSelectedIndex(1);
                adapter.setListener(new TargetAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Title rows have no saver and do nothing; target rows open the screen for
                        // their own challenge config.
                        if(items.get(position).saver != null){
                            SelfDisciplineChallengeTargetActivity.start(getActivity(), items.get(position).config);
                        }
                    }
                });
            }
            if (challengeConfig != null) {
                long startChallengeMillis = challengeConfig.startChallengeMillis;
                long endChallengeMillis = challengeConfig.endChallengeMillis;
                CalendarDay startDay = CalendarDay.from(new Date(startChallengeMillis));
                CalendarDay endDay = CalendarDay.from(new Date(endChallengeMillis));
                calendarView.setRange(startDay.getYear(), startDay.getMonth() + 1, startDay.getDay(), endDay.getYear(), endDay.getMonth() + 1, endDay.getDay());
            } else {
                // The range runs from the new Date(0) day to 365 days after today.
                CalendarDay today = CalendarDay.today();
                long after365 = TimeUtil.addDays(today, 365).getDate().getTime();
                CalendarDay startDay = CalendarDay.from(new Date(0));
                CalendarDay endDay = CalendarDay.from(new Date(after365));
                calendarView.setRange(startDay.getYear(), startDay.getMonth() + 1, startDay.getDay(), endDay.getYear(), endDay.getMonth() + 1, endDay.getDay());
            }
            // Marks and header are refreshed here because this path has no asynchronous load.
            updateSchemes();
            updateHeader();
            return;
        }
        // Shows the loading placeholder row until the stats arrive.
        setupRecycler();

        long startChallengeMillis = challengeConfig.startChallengeMillis;
        long endChallengeMillis = challengeConfig.endChallengeMillis;
        CalendarDay startDay = CalendarDay.from(new Date(startChallengeMillis));
        CalendarDay endDay = CalendarDay.from(new Date(endChallengeMillis));
        long todayMillis = CalendarDay.today().getDate().getTime();
        // Limits the calendar to the challenge's own start and end days, with CalendarDay's
        // zero-based months shifted by one.
        calendarView.setRange(startDay.getYear(), startDay.getMonth() + 1, startDay.getDay(), endDay.getYear(), endDay.getMonth()+1, endDay.getDay());
        // 展示计算loading
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("正在读取数据~");
        ChallengeStatsLoader statsLoader = new ChallengeStatsLoader();
        // retry(1) resubscribes once after the first error, so onError only sees a second failure.
        statsLoader.observeResult(challengeConfig, false)
                .compose(RxUtils.observableIoMainTransformer())
                .retry(1)
                .subscribe(RxUtils.createFromSubscriber(new Observer<ChallengeStatsLoader.StatsResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can cancel the load if the screen is destroyed
                        // first.
                        disposable3 = d;
                    }

                    @Override
                    public void onNext(ChallengeStatsLoader.StatsResult result) {
                        // Each emission rebuilds the list from scratch: a header row, then one row
                        // per target, with row 1 selected.
                        todayPercent = result.todayPercent;
                        targets = result.targets;
                        items = new ArrayList<>();
                        // 加上标题
                        TargetItem configItem = new TargetItem();
                        configItem.title = "本期自律挑战小目标";
                        items.add(configItem);
                        items.addAll(CollectionUtil.map(targets, SelfDisciplineChallengeTargetFragment::toAdapterItem));
                        adapter.setItems(items);
                        adapter.setSelectedIndex(1);
                        // Marks depend on todayPercent and targets, both assigned just above.
                        refreshSchemes(SelfDisciplineChallengeTargetFragment.this);
                        updateHeader();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is dismissed on error or completion, not on each emission.
                        loadingDialog.dismiss();
                        ToastUtil2.showError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }
                }));
    }

    private static void refreshSchemes(SelfDisciplineChallengeTargetFragment self) {
        self.updateSchemes();
    }

    /**
     * Wraps a target as a target row and leaves config null.
     */
    public static TargetItem toAdapterItem(TargetSaver e) {
        TargetItem targetItem = new TargetItem();
        targetItem.saver = e;
        return targetItem;
    }

    /**
     * Sets up whichever list recyclerView currently refers to and gives it a new adapter holding
     * one placeholder title row. Callers must call setItems afterwards to show real rows, as every
     * loadTargets path does.
     */
    public final void setupRecycler(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new FadeInUpAnimator());

        adapter = new SelfDisciplineChallengeTargetAdapter();

        items = new ArrayList<>();
        TargetItem targetItem = new TargetItem();
        targetItem.title = "自律挑战目标加载中";
        items.add(targetItem);
        adapter.setItems(items);
        adapter.setSelectedIndex(1);

        recyclerView.setAdapter(adapter);
        recyclerView.setLongPressDragEnabled(false); // 禁止长按拖拽
    }

    /**
     * 初始化控件
     */

    public void initViews() {
        dateText = binding.tvMonthDay;
        yearText = binding.tvYear;
        todayLabel = binding.tvLunar;
        RelativeLayout mRelativeTool = binding.toolLayout;
        calendarView = binding.calendarView;
        dayText = binding.tvCurrentDay;

        recyclerView = binding.recyclerView;
        historyRecyclerView = binding.secondRecyclerView;

        // When DensityUtil reports a screen height below 960, the calendar is shrunk to 200 dp.
        if (DensityUtil.getScreenHeight(getActivity()) < 960) {
            calendarView.getLayoutParams().height = (int) DensityUtil.dpToPx( 200);
        }
        // Tapping the date opens the year picker at the last selected year and turns the header
        // into a year-only display, which onYearChange then keeps updated.
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.showYearSelectLayout(selectedYear);
                todayLabel.setVisibility(View.GONE);
                yearText.setVisibility(View.GONE);
                dateText.setText(String.valueOf(selectedYear));
            }
        });
        // Tapping the current-day area closes the picker and restores the header through
        // updateHeader.
        binding.currentDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.closeYearSelectLayout();
                updateHeader();
            }
        });

        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnYearChangeListener(this);
        // The header shows today's date until a day is selected.
        yearText.setText(String.valueOf(calendarView.getCurYear()));
        selectedYear = calendarView.getCurYear();
        dateText.setText(calendarView.getCurMonth() + "月" + calendarView.getCurDay() + "日");
        todayLabel.setText("今日");
        dayText.setText(String.valueOf(calendarView.getCurDay()));

    }

    /**
     * With a config, jumps the calendar to today when today lies inside the challenge, otherwise
     * to its start day, then copies the selected day into the header and schedules scrollToMonth
     * through DelayedRunner. Without a config it only jumps to today.
     */
    public void updateHeader() {
        if (challengeConfig != null) {
            CalendarDay currentDay = CalendarDay.today();
            CalendarDay startDay = CalendarDay.from(new Date(challengeConfig.startChallengeMillis));
            CalendarDay endDay = CalendarDay.from(new Date(challengeConfig.endChallengeMillis));
            long todayMillis = CalendarDay.today().getDate().getTime();
            if(todayMillis >= challengeConfig.startChallengeMillis && todayMillis <= challengeConfig.endChallengeMillis)
                calendarView.scrollToCurrent();
            else
                calendarView.scrollToCalendar(startDay.getYear(), startDay.getMonth() + 1, startDay.getDay());
            com.haibin.calendarview.Calendar calendarScheme = calendarView.getSelectedCalendar();
            dateText.setText(calendarScheme.getMonth() + "月" + calendarScheme.getDay() + "日");
            yearText.setText(String.valueOf(calendarScheme.getYear()));
            todayLabel.setText(calendarScheme.getSchemeText());

            DelayedRunner.runDelayed(() -> {
                scrollToMonth(startDay, currentDay);
            });
        } else
            calendarView.scrollToCurrent();
    }

    private void scrollToMonth(CalendarDay startDay, CalendarDay currentDay) {
        // Scrolls far up first so the month list starts from a known position before the relative
        // scroll below.
        calendarView.monthRecyclerView.scrollBy(0, -1000000); // 滚动到顶部，将数据重置
        CalendarDay firstDayOfStartMonth = CalendarDay.from(startDay.getYear(), startDay.getMonth(), 1);
        currentDay.getCalendar().setFirstDayOfWeek(Calendar.SUNDAY);
        firstDayOfStartMonth.getCalendar().setFirstDayOfWeek(Calendar.SUNDAY);
        // Rows to move, at 40 dp each. Example: today in week 4 of its month and the start month's
        // 1st in week 1 gives 4 - 1 + 1 = 4 rows, which is 160 dp.
        int scrollToMonth = currentDay.getCalendar().get(Calendar.WEEK_OF_MONTH)
                           -firstDayOfStartMonth.getCalendar().get(Calendar.WEEK_OF_MONTH) + 1;
        calendarView.monthRecyclerView.scrollBy(0, (int) (scrollToMonth * DensityUtil.dpToPx(40)));
    }

    /**
     * Must be called before the first onCreateView, because loadTargets runs only on first
     * inflation and reads it then.
     */
    public void setChallengeConfig(SelfDisciplineChallengeConfig challengeConfig){
        this.challengeConfig = challengeConfig;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated and loaded only on the first call. Later calls return the cached
        // root, so list and calendar state carry over.
        showMainMenu = false;
        showBackButton = true;
        if (binding == null) {
            binding = FragSelfDisciplineChallengeTargetBinding.inflate(inflater, container, false);
            initViews();
            setupToolbar(binding.getRoot());
            loadTargets();
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container before it is returned.
        if (binding.getRoot().getParent() != null)
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (disposable3 != null)
            disposable3.dispose();
        super.onDestroy();
    }

    /**
     * Opens the target screen with no config, which leads loadTargets into its current-or-history
     * paths.
     */
    public static void onHistoryClick(IncludeSelfDisciplineChallengeHistoryBinding view, View v) {
        SelfDisciplineChallengeTargetActivity.start(view.getRoot().getContext(), null);
    }

    /**
     * For each valid challenge that has targets, adds a numbered title row and one synthetic
     * target row, then fills the given summary card. The card is hidden and an empty list is
     * returned when there are no challenges, or when the only one is the unfinished current
     * challenge. In-progress challenges are skipped when showInProgress is false; otherwise they
     * get rows but stay out of the count and the summary strip.
     */
    public static List<TargetItem> buildHistoryItems(Context context, IncludeSelfDisciplineChallengeHistoryBinding view, boolean showInProgress) {
        List<TargetItem> items = new ArrayList<>();
        List<TargetItem> summaryItem = new ArrayList<>();
        List<SelfDisciplineChallengeConfig> challengeConfigs = SelfDisciplineChallengeConfig.getAllValid();
        SelfDisciplineChallengeConfig currentSelfDisciplineChallengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        // 没有挑战，或只有一个进行中的挑战，不显示卡片
        if(CollectionUtil.size(challengeConfigs) == 0 || (CollectionUtil.size(challengeConfigs) == 1 &&
                currentSelfDisciplineChallengeConfig != null && !currentSelfDisciplineChallengeConfig.isFinish() &&
                CollectionUtil.find(challengeConfigs, new Predicate<SelfDisciplineChallengeConfig, Boolean>() {
            @Override
            public Boolean call(SelfDisciplineChallengeConfig e) {
                return e.equals(currentSelfDisciplineChallengeConfig);
            }
        }) != null )){
            view.getRoot().setVisibility(View.GONE);
            return items;
        }
        view.getRoot().setVisibility(View.VISIBLE);
        // si numbers only the challenges that produce rows, so skipped ones leave no gaps: with
        // three configs where the second has no targets, the titles read 1 and 2.
        int si = 0;
        int failCount = 0;
        int count = 0;
        for(int i = 0; i < challengeConfigs.size(); i++){
            SelfDisciplineChallengeConfig config = challengeConfigs.get(i);
            boolean processing = false;
            if (currentSelfDisciplineChallengeConfig != null && !currentSelfDisciplineChallengeConfig.isFinish() && config.equals(currentSelfDisciplineChallengeConfig)) {
                if(!showInProgress)
                    continue;
                processing = true;
            }
            // 构造配置
            List<TargetSaver> allSelfDisciplineTargets = TargetSaver.getAllSelfDisciplineTargets(config);
            if(CollectionUtil.isEmpty(allSelfDisciplineTargets))
                continue;
            // The last target of the challenge supplies the summary row's target, duration, since
            // and description.
            TargetSaver targetSaver = allSelfDisciplineTargets.get(allSelfDisciplineTargets.size() - 1);
            TargetSaver localTargetSaver = new TargetSaver();
            localTargetSaver.setSelfDisciplineIndex(0);
            localTargetSaver.setSelfDisciplineTarget(targetSaver.getSelfDisciplineTarget());
            localTargetSaver.setSelfDisciplineMillis(targetSaver.getSelfDisciplineMillis());
            localTargetSaver.setSince(targetSaver.getSince());
            localTargetSaver.setDescription(targetSaver.getDescription());
            // The row's span starts at the challenge start and ends at the last target's since.
            localTargetSaver.setStartDate(TimeUtil.formatDate(config.startChallengeMillis));
            // 合并所有目标的得分
            List<SelfDisciplineScore> selfDisciplineScoreList = new ArrayList<>();
            for(TargetSaver saver : allSelfDisciplineTargets) {
                List<SelfDisciplineScore> saverScoreList = saver.getSelfDisciplineScore();
                if(!CollectionUtil.isEmpty(saverScoreList)){
                    selfDisciplineScoreList.addAll(saverScoreList);
                }
            }
            localTargetSaver.setSelfDisciplineScoreJson(selfDisciplineScoreList);
            // 标题
            TargetItem temp = new TargetItem();
            // ++si increments before concatenation, so the first title reads "第1次自律挑战".
            temp.title = "第" + (++si) + "次自律挑战" + (processing ? "进行中" : "");
            items.add(temp);
            TargetItem temp2 = new TargetItem();
            temp2.saver = localTargetSaver;
            temp2.config = config;
            items.add(temp2);
            // Only rows that are not in progress count toward the total and go into the summary
            // strip.
            if(!processing) {
                count++;
                summaryItem.add(temp);
                summaryItem.add(temp2);
            }
        }
        view.count.setText(count + "次");
        view.successCount.setText(0 + "次");
        view.failedCount.setText(failCount + "次");
        // When showInProgress is false, the card links to the full history screen and its summary
        // icons are clickable too.
        if(!showInProgress) {
            view.getRoot().setOnClickListener(v -> onHistoryClick(view, v));
        }
        // The adapter drops the title rows itself, leaving one icon per counted challenge.
        SelfDisciplineChallengeTargetFragment.HistoryAdapter adapter = new HistoryAdapter(context, summaryItem, !showInProgress);
        view.summaryList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        view.summaryList.setAdapter(adapter);
        return items;
    }

    /**
     * Horizontal strip with one animation icon per summary target row.
     */
    public static class HistoryAdapter extends RecyclerView.Adapter<SelfDisciplineChallengeTargetFragment.HistoryAdapter.VH> {
        public List<TargetItem> items;
        public Context context;
        public boolean clickable;
        public static Boolean hasTarget(TargetItem e) {
            return e.saver != null;
        }

        public HistoryAdapter(Context context, List<TargetItem> items, boolean clickable) {
            this.context = context;
            // Title rows are filtered out here, so every position maps to a row with a saver and a
            // config.
            this.items = CollectionUtil.filter(items, HistoryAdapter::hasTarget);
            this.clickable = clickable;
        }

        @Override
        public void onBindViewHolder(@NonNull SelfDisciplineChallengeTargetFragment.HistoryAdapter.VH holder, int position) {
            holder.bindItem(items.get(position), clickable);
        }

        @NonNull
        @Override
        public SelfDisciplineChallengeTargetFragment.HistoryAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root starts with no layout params; VH then gives
            // it a fixed 40 dp square.
            ItemSelfDisciplineChallengeHistoryBinding binding = ItemSelfDisciplineChallengeHistoryBinding.inflate(LayoutInflater.from(context));
            return new SelfDisciplineChallengeTargetFragment.HistoryAdapter.VH(binding.getRoot());
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }

        public static class VH extends RecyclerView.ViewHolder {
            public ItemSelfDisciplineChallengeHistoryBinding binding;

            public VH(@NonNull View itemView) {
                super(itemView);
                binding = ItemSelfDisciplineChallengeHistoryBinding.bind(itemView);
                ViewGroup.LayoutParams params = binding.getRoot().getLayoutParams();
                int size = (int) DensityUtil.dpToPx(40);
                // Creates params when none exist, then forces both sides to 40 dp.
                if(params == null)
                    params = new ViewGroup.LayoutParams(size, size);
                params.height = size;
                params.width = size;

                binding.getRoot().setLayoutParams(params);
            }

            private void onItemClick(View v) {
                SelfDisciplineChallengeTargetActivity.start(binding.getRoot().getContext(), null);
            }

            /**
             * Picks the animation from the scores. The second file plays only when the integer
             * average of all percents is above 100 and the score dated exactly at the challenge
             * end is also above 100. Example: 120 and 110, with 110 at the end, average 115 and
             * pick the second; 101 and 100 average 100 and pick the first. With no scores the
             * first plays.
             */
            public void bindItem(TargetItem item, boolean clickable) {
                List<SelfDisciplineScore> scoreList = item.saver.getSelfDisciplineScore();
                String anim;
                if(CollectionUtil.isEmpty(scoreList)){
                    anim = "lottie/all_challenge_success.json";
                }else{
                    int todayScorePercent = 0;
                    int percentSum = 0;
                    for(SelfDisciplineScore s : scoreList){
                        int percent = s.percent;
                        percentSum += percent;
                        // Only an exact timestamp match with endChallengeMillis counts. If none
                        // matches, todayScorePercent stays 0 and the first animation is used.
                        if(s.dateMillis == item.config.endChallengeMillis){
                            todayScorePercent = percent;
                        }
                    }
                    int percent = percentSum/ scoreList.size();
                    if(percent > 100 && todayScorePercent > 100)
                        anim = "lottie/all_challenge_success_2.json";
                    else
                        anim = "lottie/all_challenge_success.json";
                }
                binding.historyItem.setAnimation(anim);
                binding.historyItem.loop(false);
                binding.historyItem.playAnimation();
                if(clickable)
                    binding.getRoot().setOnClickListener(v->onItemClick(v));
            }
        }
    }

}
