/*
 * Shows guide tasks grouped under level headers, lets the user search them, open a task's details,
 * start its floating guide, or claim its points. On every resume, loadItems pulls task progress
 * from the cloud when a user is logged in, waits at least 500 ms, and builds TaskItem rows from
 * GuideTaskRegistry. It then fills both items and allItems and scrolls near the first claimable or
 * unfinished task. filterItems narrows items out of allItems, and searchQuery keeps the query for
 * highlighting in rows and dialogs. Claiming marks the task done, adds points locally, pushes
 * progress to the cloud, then reloads the list.
 */
package com.pl.getaway.component.Activity.points;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.databinding.ActivityLearnToUseBinding;
import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.databinding.ItemLearnToUseBinding;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.LearnToUseSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.floatguide.FloatSettingGuideController;
import com.pl.getaway.floatguide.FloatSettingGuideEntrance;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.dialog.RoundDialog;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.ErrorReporter;
import app.shared.FeatureFlags;
import app.shared.LoadingDialog;
import app.shared.PointsNotifier;
import app.shared.PreferenceHelper;
import app.shared.RedisSyncUtil;
import app.shared.SaveCallback3;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * items is what the adapter shows; allItems is the full list from the last load, and filtering
 * always starts from it.
 */
public class LearnToUseActivity extends BaseActivity {
    private ActivityLearnToUseBinding binding;
    private Disposable disposable;
    private List<TaskItem> items, allItems;
    private MyAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Adapter position to scroll to after a load; buildItems writes it and the scroll code in
     * loadItems reads it.
     */
    private int firstUnfinishedPosition;
    /**
     * Trimmed, lowercased query from the last filterItems call; it is passed to
     * StringUtil.applyWordSpan in each place a title, description or step text is shown.
     */
    String searchQuery = "";

    /**
     * Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case.
     */
    public static Intent createIntent(Context context) {
        Intent intentItem = new Intent(context, LearnToUseActivity.class);
        if (!(context instanceof Activity)) {
            intentItem.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intentItem;
    }

    public static void start(Context context) {
        context.startActivity(createIntent(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records in preferences that this screen has been opened.
        PreferenceHelper.putBoolean("had_enter_learn_to_use", true);
        //状态栏的处理
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        binding = ActivityLearnToUseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.learn_to_use_title);
        new MyAdapter();
        // Creates the adapter the list actually uses; it must exist before onResume calls
        // loadItems, because onNext and filterItems both call adapter.notifyDataSetChanged.
        initRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.learn_to_use_activity_menu, menu);
        tintToolbar(this, binding.toolbar);

        // Below Honeycomb the search action is hidden instead of set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Associate searchable configuration with the SearchView
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.action_search).getActionView();
            // search_src_text is the SearchView's own text field, recolored to match the toolbar
            // text.
            SearchView.SearchAutoComplete  searchEdit = searchView.findViewById(R.id.search_src_text);
            searchEdit.setTextColor(getResources().getColor(R.color.primary_text));
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            // Filtering runs on every text change, not on submit; returning false from
            // onQueryTextSubmit leaves submission to the SearchView's default handling.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String s) {
                    filterItems(searchView.getQuery().toString());
                    return true;
                }
            });
            // Closing the search view resets the list to the full set; returning false lets the
            // SearchView finish its own close handling.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    filterItems("");
                    return false;
                }
            });
            // The same variable first holds the magnifier icon and then the close button, and both
            // drawables are tinted.
            ImageView closeButtonImage = searchView.findViewById(R.id.search_mag_icon);
            tintIcon(this, closeButtonImage.getDrawable());
            closeButtonImage = searchView.findViewById(R.id.search_close_btn);
            tintIcon(this, closeButtonImage.getDrawable());
        }else {
            menu.findItem(R.id.action_search).setVisible(false);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Disposes the subscription of the most recent load so its callbacks stop once the screen
        // is gone.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            GuideUtil.showMessageWithTitle(LearnToUseActivity.this, getString(R.string.learn_to_use_title),
                    getString(R.string.learn_to_use_hint, getString(R.string.app_name_short), getString(R.string.app_name_short)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up progress made in the task guide or after logging in.
        loadItems();
    }

    /**
     * Before the first load finishes allItems is null, so the call only shows a toast and leaves
     * searchQuery unchanged.
     */
    void filterItems(String query) {
        if (allItems == null) {
            ToastUtil2.show("加载中，请稍后");
            return;
        }
        String lowerCaseQuery = query.trim().toLowerCase();
        searchQuery = lowerCaseQuery;
        List<TaskItem> filteredItems = new ArrayList<>();
        // An empty query shows allItems itself, the same list object, not a copy.
        if (TextUtils.isEmpty(lowerCaseQuery)) {
            filteredItems = allItems;
        } else {
            // Example: query " WiFi " becomes "wifi"; a task whose title, description or steps
            // contain "wifi" in any case is kept, and the else-if chain adds it only once even if
            // several fields match.
            for (TaskItem item : allItems) {
                // 总是展示分隔条目
                if (item.viewType == 1) {
                    filteredItems.add(item);
                    continue;
                }
                if (item.info == null) {
                    continue;
                }
                // 名称、描述或步骤中包含
                if (!TextUtils.isEmpty(item.info.title) && item.info.title.toLowerCase().contains(lowerCaseQuery)) {
                    filteredItems.add(item);
                } else if (!TextUtils.isEmpty(item.info.description) && item.info.description.toLowerCase().contains(lowerCaseQuery)) {
                    filteredItems.add(item);
                } else
                    if (!TextUtils.isEmpty(item.info.steps) && item.info.steps.toLowerCase().contains(lowerCaseQuery)) {
                    filteredItems.add(item);
                }
            }
        }
        items = filteredItems;
        adapter.notifyDataSetChanged();
    }

    /**
     * Lays the rows out in one vertical, non-reversed column.
     */
    private void initRecyclerView() {
        adapter = new MyAdapter();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        binding.selectList.setLayoutManager(layoutManager);
        binding.selectList.setAdapter(adapter);
    }

    private void loadItems() {
        // The dialog is created once and reused by later loads and by claiming.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showMessage("加载中~");
        // combineLatest emits only after both sources have emitted, so the list appears no sooner
        // than 500 ms after the load starts and only after the cloud sync reports back. take(1)
        // keeps the first result and completes the chain, which lets onComplete dismiss the
        // dialog. The string emitted by syncFromCloud is dropped by collectItems.
        Observable.combineLatest(Observable.timer(500, TimeUnit.MILLISECONDS),  Observable.create(this::syncFromCloud), (aLong, o) -> o)
                .take(1)
                .map(this::collectItems)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createFromSubscriber(new Observer<List<TaskItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Kept so onDestroy can dispose it; each new load replaces the stored
                        // value.
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull List<TaskItem> list) {
                        // Both fields point to the same new list, so the full list is shown again
                        // after a reload while searchQuery keeps its old value.
                        items = list;
                        allItems = list;
                        adapter.notifyDataSetChanged();
                        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(LearnToUseActivity.this) {
                            @Override
                            protected int getVerticalSnapPreference() {
                                // SNAP_TO_START puts the target row at the top edge of the list
                                // when the scroll ends.
                                return LinearSmoothScroller.SNAP_TO_START;
                            }
                        };
                        // Runs 300 ms after the list refresh; targets before position 5 are close
                        // enough to the top that no scroll is made.
                        DelayedRunner.runDelayed(() -> {
                            if (firstUnfinishedPosition < 5) {
                                return; // 靠前的任务无需滚动
                            }
                            /*
                            firstUnfinishedPosition 左右的两个 item，滑动到顶位置
                             */
                            binding.selectList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                boolean hadSmoothScroll = false;

                                @Override
                                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                        if (!hadSmoothScroll) {
                                            hadSmoothScroll = true;
                                            DensityUtil.highlightView(binding.selectList.getLayoutManager().findViewByPosition(firstUnfinishedPosition), null);
                                        }
                                    }
                                }
                            });
                            // Example: with firstUnfinishedPosition 8, row 6 is scrolled to the
                            // top, so the target row appears third with two rows above it.
                            smoothScroller.setTargetPosition(firstUnfinishedPosition - 2);
                            binding.selectList.getLayoutManager().startSmoothScroll(smoothScroller);
                        }, 300);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed cloud sync ends up here too, so the list keeps its previous
                        // contents.
                        ToastUtil2.show("出错了：" + ErrorReporter.getMessage(e));
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        loadingDialog.dismiss();
                    }
                }));
    }

    /**
     * Without a logged-in user it emits at once and the list is built from local data only.
     * Otherwise it emits after LearnToUseSaver copies the cloud settings to local storage, or
     * passes the failure on as a stream error. The emitter is never completed; take(1) in
     * loadItems ends the chain.
     */
    private void syncFromCloud(ObservableEmitter<String> emitter) throws Exception {
        LeanCloudUser currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if (currentLoginUser == null) {
            emitter.onNext("");
            return;
        }
        LearnToUseSaver aSaver = new LearnToUseSaver();
        aSaver.saveSettingFromCloudToLocal(new SaveCallback3() {
            @Override
            public void onSuccess() {
                emitter.onNext("");
            }

            @Override
            public void onError(Exception e) {
                ToastUtil2.show("出错了：" + ErrorReporter.getMessage(e));
                emitter.onError(e);
            }
        });
    }

    /**
     * The argument is ignored; rows come from GuideTaskRegistry state, which the preceding sync
     * has updated.
     */
    private List<TaskItem> collectItems(Object o) throws Exception {
        List<TaskItem> items = new ArrayList<>();
        buildItems(items);
        return items;
    }

    /**
     * Row order follows taskMap's iteration order, and itemIndex counts every entry, headers
     * included, so the saved indices match adapter positions in the unfiltered list.
     */
    private void buildItems(List<TaskItem> lis) {
        firstUnfinishedPosition = 0;
        int pendingUnclaimed = -1;
        int unclaimed = -1;
        int itemIndex = 0;
        for (Map.Entry<String, GuideTaskRegistry.GuideTask> taskInfo : GuideTaskRegistry.taskMap.entrySet()) {
            // Keys listed in levelTaskKeys become header rows (type 1); every other entry becomes
            // a task row (type 5).
            if (GuideTaskRegistry.levelTaskKeys.contains(taskInfo.getKey())) {
                TaskItem taskItem = new TaskItem(taskInfo.getValue(), 1);
                lis.add(taskItem);
            } else {
                TaskItem taskItem = new TaskItem(taskInfo.getValue(), 5);
                lis.add(taskItem);
                // A ready task counts as claimed. Otherwise the task is claimable if its reward
                // can be taken, and the first such index is kept; any remaining task counts as not
                // started, and the first of those is kept too.
                if (GuideTaskRegistry.isTaskReady(taskInfo.getValue().taskKey)) {
                    taskItem.done = true;
                } else if (GuideTaskRegistry.canGetReward(taskInfo.getValue().rewardKey)){
                    taskItem.claimable = true;
                    if (pendingUnclaimed == -1) {
                        pendingUnclaimed = itemIndex;
                    }
                } else {
                    if (unclaimed == -1) {
                        unclaimed = itemIndex;
                    }
                }
            }
            ++itemIndex;
        }
        // Example: headers at 0 and 4, tasks 1 to 3 claimed, task 5 not started and task 6
        // claimable gives position 6, since a claimable task wins over an unstarted one. With
        // neither, the position stays 0.
        if (pendingUnclaimed >= 0) {
            firstUnfinishedPosition = pendingUnclaimed; // 优先定位到首个待领取任务
        } else if (unclaimed >= 0) {
            firstUnfinishedPosition = unclaimed; // 其次定位到首个未完成任务
        }
    }

    /**
     * viewType 1 is a header and 5 is a task, the two values onCreateViewHolder accepts.
     */
    public static class TaskItem {
        public boolean done; // 未开始或已开始未领取的是 false，已领取的是 true
        public boolean claimable; // 是否可以领取
        public GuideTaskRegistry.GuideTask info;
        public int viewType;

        public TaskItem(GuideTaskRegistry.GuideTask info, int type) {
            this.info = info;
            viewType = type;
        }
    }

    /**
     * Header row built from the divider layout included in item_learn_to_use_divider; its hint
     * icon is hidden and its title is enlarged to 19dip in bold.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        private CardDividerBinding binding;
        private TextView descView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            binding = CardDividerBinding.bind(itemView.findViewById(R.id.divider_layout));
            descView = itemView.findViewById(R.id.desc_tv);
            binding.hintIcon.setVisibility(View.GONE);
            binding.dividerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            binding.dividerTitle.setTextColor(itemView.getResources().getColor(R.color.new_ui_setting_text_primary_text));
            binding.dividerTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }
        /**
         * The description line is hidden when empty so a header with only a title takes no extra
         * space.
         */
        public void bind(String title, String desc) {
            binding.dividerTitle.setText(title);
            descView.setText(desc);
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
            } else {
                descView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // items is null until the first load completes; getItemCount covers that case, so this
            // is only asked for positions inside the list.
            return items.get(position).viewType;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 1:
                    View dividerView = LayoutInflater.from(LearnToUseActivity.this).inflate(R.layout.item_learn_to_use_divider, parent, false);
                    return new DividerViewHolder(dividerView);
                case 5:
                    View aView = LayoutInflater.from(LearnToUseActivity.this).inflate(R.layout.item_learn_to_use, parent, false);
                    return new LearnToUseVH(aView);
            }
            // Any view type other than 1 or 5 ends here.
            throw new RuntimeException("wrong type");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TaskItem item = items.get(position);
            // Each holder class gets its own binding; a header takes its title and description
            // from the same GuideTask fields a task row uses.
            if (holder instanceof LearnToUseVH) {
                ((LearnToUseVH) holder).bind(item);
            } else if (holder instanceof DividerViewHolder){
                // Header rows are forced to full width and content height, and layout params are
                // created if the view has none yet.
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                holder.itemView.setLayoutParams(layoutParams);
                ((DividerViewHolder)holder).bind(item.info.title, item.info.description);
            }
        }


        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }
    }

    /**
     * Task row: shows title, description and points, and sets the action button for one of three
     * states: claimed, claimable or not started.
     */
    public class LearnToUseVH extends RecyclerView.ViewHolder {
        ItemLearnToUseBinding binding;

        public LearnToUseVH(View itemView) {
            super(itemView);
            binding = ItemLearnToUseBinding.bind(itemView);
        }

        /**
         * Recycled holders may have served another task, so every bind sets the text, tint and
         * click listener again.
         */
        public void bind(TaskItem item) {
            binding.title.setText(StringUtil.applyWordSpan(item.info.title,
                    searchQuery, getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD));
            binding.desc.setText(StringUtil.applyWordSpan(item.info.description,
                    searchQuery, getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD));
            binding.points.setText("+" + item.info.points + "积分");
            // A claimed task gets a grey button that only forwards to the row click, which opens
            // the details dialog.
            if (item.done) {
                binding.getPointsText.setText("已领取");
                ViewCompat.setBackgroundTintList(binding.getPointsLayout, ColorStateList.valueOf(getResources().getColor(R.color.divider)));
                binding.getPointsLayout.setOnClickListener(this::performItemClick);
            } else {
                ViewCompat.setBackgroundTintList(binding.getPointsLayout, ColorStateList.valueOf(getResources().getColor(R.color.new_ui_accent_color)));
                // An unclaimed task gets the accent tint; its button claims points when a reward
                // is available and starts the guide otherwise.
                if (item.claimable) {
                    binding.getPointsText.setText("领取积分");
                    binding.getPointsLayout.setOnClickListener(v -> onClaimClick(item, v));
                } else {
                    binding.getPointsText.setText("开始任务");
                    binding.getPointsLayout.setOnClickListener(v -> onStartTaskClick(item, v));
                }
            }
            binding.getRoot().setOnClickListener(v -> onDetailClick(item, v));
        }

        private void performItemClick(View v) {
            binding.getRoot().performClick();
        }

        /**
         * Without a logged-in user nothing changes: a toast is shown and the login screen opens.
         * Otherwise the task is marked done and its points are added locally before the cloud
         * save. The row's TaskItem flags are not changed here, so the new state shows once
         * loadItems rebuilds the list.
         */
        private void onClaimClick(TaskItem item, View view) {
            LeanCloudUser currentUser = LeanCloudUser.getCurrentLoginUser();
            if (currentUser == null) {
                ToastUtil2.show("登录后才能领取积分哦~");
                Intent intent = new Intent(LearnToUseActivity.this, LoginActivity.class);
                startActivity(intent);
                return;
            }
            // 标记完成
            GuideTaskRegistry.markTaskDone(item.info.taskKey);
            adapter.notifyDataSetChanged();
            // 领取积分操作
            loadingDialog.showMessage("保存中~");
            int points = item.info.points;
            // Raises the local total by the task's points and records the same amount as an
            // increment in PointSaver; a history entry names the task.
            PointsManager.setPoints(PointsManager.getPoints() + points);
            PointSaver.addPointIncrement(points);
            PointsNotifier.showPointsGained(LearnToUseActivity.this, points);
            PointsHistorySaver.savePointHistory(points, 35, "完成任务：" + item.info.title);
            // 同步到云端
            LearnToUseSaver aSaver = new LearnToUseSaver();
            // Every outcome calls loadItems. That reuses loadingDialog, replacing the saving
            // message, and dismisses it when the reload completes.
            SaveCallback3 callback3 = new SaveCallback3() {
                @Override
                public void onSuccess() {
                    // In offline mode the list reloads right after the save, without the Redis
                    // step.
                    if (FeatureFlags.offlineMode) {
                        loadItems();
                        return;
                    }
                    // 完成后重新读取列表
                    String key = "_______redisKeyOfObjectSaverOfUser_______LearnToUseSaver____" + currentUser.getObjectId();
                    // The key joins a fixed prefix with the user's object id; the list reloads
                    // after the sync succeeds or fails.
                    RedisSyncUtil.sync(key, () -> loadItems(), e -> onUploadError(e));
                }

                @Override
                public void onError(Exception e) {
                    ToastUtil2.showError("保存出错了：", e);
                    loadItems();
                }

                private void onUploadError(Throwable throwable) {
                    ToastUtil2.showError("保存数据出错了：", throwable);
                    loadItems();
                }
            };
            aSaver.saveSettingFromLocalToCloud(callback3);
        }

        /**
         * Resets the floating guide panel to expanded at its default position, then saves the task
         * before starting the guide, so the guide opens on this task.
         */
        private void onStartTaskClick(TaskItem item, View v) {
            // 开始面板引导
            PreferenceHelper.putBoolean("main_tag_learn_to_use_guide_shrink", false);
            PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_left", FloatSettingGuideEntrance.defaultLeft);
            PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_top", FloatSettingGuideEntrance.defaultTop);

            FloatSettingGuideController.getInstance().saveTask(item.info);
            FloatSettingGuideController.getInstance().startGuide(LearnToUseActivity.this);
        }

        /**
         * Details dialog showing title, description and steps, with search matches highlighted;
         * its positive button starts the floating guide for this task.
         */
        private void onDetailClick(TaskItem item, View view) {
            RoundDialog.Builder builder = new RoundDialog.Builder(LearnToUseActivity.this)
                            .setTitle2(StringUtil.applyWordSpan(item.info.title,
                                    searchQuery, getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD))
                    .setSubtitle(StringUtil.applyWordSpan(item.info.description,
                            searchQuery, getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD))
                    .setSubtitleGravity(Gravity.LEFT)
                    .setContent(StringUtil.applyWordSpan("操作步骤：\n" + item.info.steps,
                            searchQuery, getResources().getColor(R.color.new_ui_setting_text_import), Typeface.DEFAULT_BOLD))
                    .setContentGravity(Gravity.LEFT)
                    .setContentTextSize(12)
                    .setContentColorRes(R.color.new_ui_setting_text_light_grey);
            builder.setPositiveText("显示任务面板", new Runnable() {
                @Override
                public void run() {
                    // 开始面板引导
                    FloatSettingGuideEntrance.resetPreferences();
                    FloatSettingGuideController.getInstance().saveTask(item.info);
                    FloatSettingGuideController.getInstance().startGuide(LearnToUseActivity.this);
                }
            }).setNegativeText("关闭").showDialog();
        }
    }
}
