/*
 * Shows a history of recorded notices for a time range and an optional package list, inserting a
 * divider row before each new day and feeding a side bar with year, month and day titles for
 * jumping. The fields items, startTime, endTime and packageFilter are shared state: loadNotices
 * reads the filter values, rebuilds items and hands them to the adapter, while the swipe listener,
 * scroll listener and side bar all index into that same list. Deleting a record or a whole day,
 * and confirming the filter dialog, each end by calling refreshList, which reruns loadNotices.
 * onCreateView must create binding and adapter before the first loadNotices, since that method
 * writes to both.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingAppListAdapter;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.DialogFilteredNoticeFilterBinding;
import com.pl.getaway.databinding.FragmentFilteredNoticesBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WaveSideBarView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import app.shared.VibrateUtils;
import app.shared.ToastUtil2;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import app.shared.TimeUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import app.shared.FilteredNoticeSaver;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FilteredNoticesHistoryFragment extends BaseSimpleModeFragment {
    /**
     * Rows exactly as handed to the adapter: real records mixed with divider rows tagged
     * ____TITLE_DIVIDER____, so an adapter position is also an index here. It stays null until the
     * first loadNotices.
     */
    public List<FilteredNoticeSaver> items;
    public FilteredNoticeHistoryAdapter adapter;
    public FragmentFilteredNoticesBinding binding;
    /**
     * Both start at 0 and change only when the filter dialog is confirmed; loadNotices passes them
     * straight to the query.
     */
    public long startTime, endTime;
    /**
     * Null means no package list is passed to the query; after a confirmed filter it becomes the
     * dialog's selectedPackages list object itself.
     */
    public List<String> packageFilter = null;
    public SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = FilteredNoticesHistoryFragment.this.getResources().getDimensionPixelSize(R.dimen.height_large);
            SwipeMenuItem deleteItem = new SwipeMenuItem(FilteredNoticesHistoryFragment.this.getActivity())
                    .setBackgroundColor(FilteredNoticesHistoryFragment.this.getResources().getColor(R.color.text_color_import))
                    .setText(FilteredNoticesHistoryFragment.this.getString(R.string.delete_situation))
                    .setImage(R.drawable.ic_delete_black_36dp)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // The right menu holds only this item, so the click listener treats menu position 0 as
            // delete.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    public SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            // The adapter position indexes items directly, which holds because the adapter was
            // given that same list.
            int adapterPosition = closeable.getAdapterPosition();
            int menuPosition = closeable.getPosition();
            closeable.closeMenu();
            if (menuPosition == 0) { //删除
                FilteredNoticeSaver item = items.get(adapterPosition);
                // A divider row stands for a whole day, so swiping it deletes every record of that
                // day; any other row deletes just that record.
                if (TextUtils.equals(item.getTag(), "____TITLE_DIVIDER____"))
                    deleteDayNotices(FilteredNoticesHistoryFragment.this, item);
                else
                    deleteNotice(FilteredNoticesHistoryFragment.this, item);
            }
        }
    };

    @Override
    public String getTitle() {
        return getString(R.string.check_filtered_notice);
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.filtered_notice_history_menu);
        BaseActivity.tintToolbar(getActivity(), toolbar);
        Menu menu = toolbar.getMenu();

        MenuItem settingItem = menu.findItem(R.id.action_setting);
        settingItem.setOnMenuItemClickListener(this::onSettingMenuClick);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        filterItem.setOnMenuItemClickListener(this::onFilterMenuClick);
    }

    private boolean onSettingMenuClick(MenuItem item) {
        SimpleModeContainerActivity.start(getActivity(), getActivity().getString(R.string.filter_notice_in_punish_setting), FilterNoticeFunctionSettingFragment.class);
        return true;
    }

    private boolean onFilterMenuClick(MenuItem item) {
        showFilterDialog();
        return true;
    }

    public final void loadNotices() {
        List<FilteredNoticeSaver> rows = FilteredNoticeSaver.query(startTime, endTime, packageFilter, false);
        items = new ArrayList<>(CollectionUtil.size(rows));
        List<Pair<String, String>> dayTitles = new ArrayList<>();
        String lastDay = null;
        String lastMonth = null;
        String lastYear = null;
        // A divider is added whenever a row's formatted day differs from the previous row's, so
        // each day gets a single header only if the query returns rows grouped by day.
        for (FilteredNoticeSaver fn : rows) {
            String day = TimeUtil.formatDate(fn.getTime());
            if (!TextUtils.equals(lastDay, day)) { //增加标题
                // The side bar labels are cut from the formatted day: for a shape like yyyy-MM-dd,
                // the last two chars give dd plus 日, chars 2 to 4 give yy plus 年, and chars 5 to 7
                // give MM plus 月. These offsets rely on formatDate producing that layout.
                String dayDesc = day.substring(day.length() - 2, day.length()) + "日";
                String yearDesc = day.substring(2, 4) + "年";
                String monthDesc = day.substring(5, 7) + "月";
                // A year title is added only when the two-digit year changes and a month title
                // only when the month text changes. Each pair keeps the label first and, second,
                // the prefix of the day text (four chars for a year, seven for a month, the whole
                // day otherwise) used later to find the matching divider.
                if (!TextUtils.equals(lastYear, yearDesc)) {
                    lastYear = yearDesc;
                    dayTitles.add(Pair.create(lastYear, day.substring(0, 4)));
                }
                if (!TextUtils.equals(lastMonth, monthDesc)) {
                    lastMonth = monthDesc;
                    dayTitles.add(Pair.create(lastMonth, day.substring(0, 7)));
                }
                dayTitles.add(Pair.create(dayDesc, day));

                lastDay = day;
                // The divider is a new, unsaved record whose time is the parsed start of its day;
                // deleteDayNotices counts 24 hours from that time.
                FilteredNoticeSaver dividerItem = new FilteredNoticeSaver();
                dividerItem.setTag("____TITLE_DIVIDER____");
                dividerItem.setTime(TimeUtil.parseDate(day));
                dividerItem.setDayText(day);
                items.add(dividerItem);
            }
            items.add(fn);
        }
        // Labels ending in 年 or 月 are drawn bold in the side bar.
        binding.sideBar.setBoldLetters(CollectionUtil.toList(new String[]{"年", "月"}));
        // With no records the side bar is hidden and no touch listener is set.
        if (CollectionUtil.isEmpty(dayTitles)) {
            binding.sideBar.setVisibility(View.GONE);
        } else {
            binding.sideBar.setVisibility(View.VISIBLE);
            binding.sideBar.setLetters(dayTitles);
            // On touch, the list scrolls to the first divider matching the touched title: for a
            // year or month the divider's day text must start with the stored prefix, for a day it
            // must equal it. If no divider matches, nothing scrolls.
            binding.sideBar.setOnTouchLetterChangeListener(day -> {
                int index = -1;
                boolean isYear = day.first.endsWith("年");
                boolean isMonth = day.first.endsWith("月");
                for (int i = 0; i < items.size(); i++) {
                    FilteredNoticeSaver item = items.get(i);
                    if (!TextUtils.equals(item.getTag(), "____TITLE_DIVIDER____"))
                        continue;
                    if (isYear || isMonth) {
                        if (item.getDayText().startsWith(day.second)) {
                            index = i;
                            break;
                        }
                    } else {
                        if (TextUtils.equals(item.getDayText(), day.second)) {
                            index = i;
                            break;
                        }
                    }
                }
                if (index != -1)
                    binding.recyclerView.scrollToPosition(index);
            });
        }
        adapter.setItems(items);
    }

    public final void deleteDayNotices(FilteredNoticeSaver item) {
        // Covers the divider's time up to 1000*60*60*24 = 86,400,000 ms later. The rows are
        // queried once before the dialog opens, so the count shown and the rows deleted are those
        // present at that moment.
        List<FilteredNoticeSaver> dayNotices = FilteredNoticeSaver.queryBetween(item.getTime(), item.getTime() + 1000 * 60 * 60 * 24);
        DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return getString(R.string.attention_title);
            }

            @Override
            public CharSequence getMessage() {
                return "是否要删除【" + item.getDayText() + "】的所有通知记录？共"
                        + dayNotices.size() + "条。\n\n删除后无法恢复";
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm_delete);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // Each record is deleted one by one, then refreshList rebuilds the list, so the
                // day's divider disappears along with its rows.
                for (FilteredNoticeSaver fn : dayNotices)
                    fn.delete();
                ToastUtil2.show("已删除");
                refreshList(FilteredNoticesHistoryFragment.this);
            }
        });
    }

    /**
     * Asks for confirmation, then deletes only this record and rebuilds the list.
     */
    public final void deleteNotice(FilteredNoticeSaver item) {
        DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {

            @Override
            public String getTitle() {
                return getString(R.string.attention_title);
            }

            @Override
            public CharSequence getMessage() {
                return "是否要删除本条通知记录？\n\n删除后无法恢复";
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.confirm_delete);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                item.delete();
                ToastUtil2.show("已删除");
                refreshList(FilteredNoticesHistoryFragment.this);
            }
        });
    }

    /**
     * Builds the filter dialog as an anonymous builder subclass whose own startTime, endTime and
     * binding fields shadow the fragment's. That is why confirming writes back through the static
     * setStartTime and setEndTime helpers.
     */
    public final void showFilterDialog() {

        SimpleDialog.Builder simpleDialogBuilder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public DialogFilteredNoticeFilterBinding binding;
            public long startTime, endTime;
            public List<ApplicationInfoWrap> allItems = new ArrayList<>();
            public List<ApplicationInfoWrap> filteredItems = new ArrayList<>();
            public List<String> allPackageNames = new ArrayList<>();
            public List<String> selectedPackages = new ArrayList<>();
            public FastSettingAppListAdapter adapter;
            // These are starting values for the range scan in onBuildDone: any record time lies
            // below Long.MAX_VALUE and above 0. With no records both keep these values, so the
            // dialog opens with startTime = Long.MAX_VALUE and endTime = 0.
            public long minTime = Long.MAX_VALUE, maxTime = 0;

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            private void onStartPicked(CalendarDay day, String time) {
                // Combines the picked day and time text into milliseconds and shows the result in
                // the start date and time fields.
                startTime = ScheduleUtils.getTimeMillisOnDay(day, time);
                binding.startDate.setText(TimeUtil.formatDate(startTime));
                binding.startTime.setText(TimeUtil.formatTime(startTime));
            }

            private void showStartPicker(View v) {
                // The picker gets the current start as its initial day and time, with the start
                // and end days as its other two date arguments.
                DialogUtil.showDateTimePicker((BaseActivity) FilteredNoticesHistoryFragment.this.getActivity(), CalendarDay.from(new Date(startTime)), CalendarDay.from(new Date(startTime)), CalendarDay.from(new Date(endTime)), TimeUtil.formatTime(startTime), this::onStartPicked);
            }

            private void onEndPicked(CalendarDay day, String time) {
                // Same as the start case, but writes the dialog's endTime and its end fields.
                endTime = ScheduleUtils.getTimeMillisOnDay(day, time);
                binding.endDate.setText(TimeUtil.formatDate(endTime));
                binding.endTime.setText(TimeUtil.formatTime(endTime));
            }

            private void showEndPicker(View v) {
                DialogUtil.showDateTimePicker((BaseActivity) FilteredNoticesHistoryFragment.this.getActivity(), CalendarDay.from(new Date(endTime)), CalendarDay.from(new Date(startTime)), CalendarDay.from(new Date(endTime)), TimeUtil.formatTime(endTime), this::onEndPicked);
            }

            // Returns false so the long press is not consumed; on release Android then also fires
            // the click listener, so the vibration and toast come before toggleSelectAll inverts
            // the selection.
            public static boolean onLongClickInvert(View v) {
                VibrateUtils.vibrate(50L);
                ToastUtil2.show("反选");
                return false;
            }

            // Inverts the selection rather than selecting all: every app currently selected drops
            // out and every other app is added. With apps A, B and C and with A and B selected,
            // only C is left selected.
            private void toggleSelectAll(View v) {
                List<String> newSelectedPackages = new ArrayList<>();
                for (ApplicationInfoWrap item : allItems) {
                    if (selectedPackages.contains(item.appInfo.packageName)) {
                        filteredItems.remove(item);
                        newSelectedPackages.remove(item.appInfo.packageName);
                    } else {
                        filteredItems.add(item);
                        newSelectedPackages.add(item.appInfo.packageName);
                    }
                }
                // The list is cleared and refilled in place, so the adapter listener and the
                // positive action keep using the same object.
                selectedPackages.clear();
                selectedPackages.addAll(newSelectedPackages);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                // packageFilter takes the selected list object itself, then the dialog's range is
                // copied into the fragment before the list is rebuilt.
                packageFilter = selectedPackages;
                setStartTime(FilteredNoticesHistoryFragment.this, startTime);
                setEndTime(FilteredNoticesHistoryFragment.this, endTime);
                refreshList(FilteredNoticesHistoryFragment.this);
            }


            @Override
            public void onBuildDone(Dialog dialog) {
                Set<String> allPackagesSet = new HashSet<>();
                // Scans every record from the unfiltered query to find the earliest and latest
                // times and the distinct package names; the set removes duplicate packages.
                for (FilteredNoticeSaver fn : FilteredNoticeSaver.query(0, 0, null, false)) {
                    if (fn.getTime() > maxTime)
                        maxTime = fn.getTime();
                    if (fn.getTime() < minTime)
                        minTime = fn.getTime();
                    if (!TextUtils.equals(fn.getTag(), "____TITLE_DIVIDER____")) {
                        allPackagesSet.add(fn.getPackageName());
                    }
                }
                // The dialog opens on the full span of stored records, not on the fragment's
                // current range.
                startTime = minTime;
                endTime = maxTime;
                for (String packageName : allPackagesSet) {
                    ApplicationInfoWrap app = new ApplicationInfoWrap();
                    // A bare ApplicationInfo carrying only the package name wraps each app for the
                    // grid adapter.
                    ApplicationInfo applicationInfo = new ApplicationInfo();
                    applicationInfo.packageName = packageName;
                    app.appInfo = applicationInfo;
                    allPackageNames.add(packageName);
                    // Every package starts selected, so confirming without changes restricts the
                    // list to all packages found.
                    selectedPackages.add(packageName);
                    allItems.add(app);
                    filteredItems.add(app);
                }

                dialog.contentMargin(0);
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The binding can only be made here, after the content view has been inflated into
                // the dialog.
                binding = DialogFilteredNoticeFilterBinding.bind(dialog.findViewById(R.id.root_layout));
                binding.startDate.setText(TimeUtil.formatDate(startTime));
                binding.startTime.setText(TimeUtil.formatTime(startTime));
                binding.endDate.setText(TimeUtil.formatDate(endTime));
                binding.endTime.setText(TimeUtil.formatTime(endTime));

                binding.startLayout.setOnClickListener(this::showStartPicker);
                binding.endLayout.setOnClickListener(this::showEndPicker);
                binding.selectOther.setOnLongClickListener(v -> onLongClickInvert(v));
                binding.selectOther.setOnClickListener(this::toggleSelectAll);

                // Apps are shown in a vertical grid of five columns.
                GridLayoutManager layoutManager = new GridLayoutManager(FilteredNoticesHistoryFragment.this.getContext(), 5, GridLayoutManager.VERTICAL, false);

                binding.appListView.setLayoutManager(layoutManager);

                DividerItemDecoration itemDecoration = new DividerItemDecoration(FilteredNoticesHistoryFragment.this.getContext(), 1);
                itemDecoration.setDrawable(FilteredNoticesHistoryFragment.this.getContext().getResources().getDrawable(R.drawable.situation_divider));
                binding.appListView.addItemDecoration(itemDecoration);

                adapter = new FastSettingAppListAdapter(FilteredNoticesHistoryFragment.this.getContext());
                adapter.setListener(new FastSettingAppListAdapter.OnAppActionListener() {

                    @Override
                    public void onItemClick(int index, ApplicationInfoWrap item) {
                        // Tapping an app toggles its package in selectedPackages and its wrapper
                        // in filteredItems, then redraws the grid so isSelected is asked again.
                        if (selectedPackages.contains(item.appInfo.packageName)) {
                            selectedPackages.remove(item.appInfo.packageName);
                            filteredItems.remove(item);
                        } else {
                            selectedPackages.add(item.appInfo.packageName);
                            filteredItems.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean isSelected(int index, ApplicationInfoWrap item) {
                        return selectedPackages.contains(item.appInfo.packageName);
                    }
                });
                adapter.setItems(allItems);
                binding.appListView.setAdapter(adapter);
            }
        };
        simpleDialogBuilder.title("请选择筛选条件")
                .contentView(R.layout.dialog_filtered_notice_filter)
                .positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel));
        DialogUtil.showBuilderDialog((AppCompatActivity) getActivity(), simpleDialogBuilder);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and sets up the toolbar and list, then fills the list; binding and
        // adapter must exist before loadNotices runs.
        binding = FragmentFilteredNoticesBinding.inflate(inflater, container, false);
        RelativeLayout root = binding.getRoot();

        setupToolbar(binding.getRoot());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // 滑动时如果是分割线 高亮sideBar
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // When the top visible row is a divider, its day text becomes the side bar's
                // current letter. The bounds check skips positions outside items, including -1
                // when nothing is visible.
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (CollectionUtil.size(items) > firstVisibleItemPosition && firstVisibleItemPosition >= 0) {
                    FilteredNoticeSaver firstVisibleItem = items.get(firstVisibleItemPosition);
                    if (firstVisibleItem != null && TextUtils.equals(firstVisibleItem.getTag(), "____TITLE_DIVIDER____")) {
                        binding.sideBar.setCurrentLetter(firstVisibleItem.getDayText());
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        binding.recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        binding.recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);
        // 创建适配器，显示处理过的通知栏
        adapter = new FilteredNoticeHistoryAdapter(getActivity(), null);
        binding.recyclerView.setAdapter(adapter);
        loadNotices();
        return root;
    }

    /**
     * These static helpers only forward to instance members, giving the anonymous listener and
     * dialog classes one fixed way to reach this fragment.
     */
    public static void deleteDayNotices(FilteredNoticesHistoryFragment fragment, FilteredNoticeSaver item) {
        fragment.deleteDayNotices(item);
    }

    public static void deleteNotice(FilteredNoticesHistoryFragment fragment, FilteredNoticeSaver item) {
        fragment.deleteNotice(item);
    }

    /**
     * Stores the value in the fragment and returns that same value.
     */
    public static long setStartTime(FilteredNoticesHistoryFragment fragment, long startTime) {
        fragment.startTime = startTime;
        return startTime;
    }

    public static long setEndTime(FilteredNoticesHistoryFragment fragment, long endTime) {
        fragment.endTime = endTime;
        return endTime;
    }

    public static FragmentFilteredNoticesBinding getBinding(FilteredNoticesHistoryFragment fragment) {
        return fragment.binding;
    }

    /**
     * Rebuilds items from storage through loadNotices.
     */
    public static void refreshList(FilteredNoticesHistoryFragment fragment) {
        fragment.loadNotices();
    }

}
