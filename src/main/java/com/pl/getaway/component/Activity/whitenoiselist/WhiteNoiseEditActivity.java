/*
 * Lets the user build or edit a combination of white noise sounds. It lists the available sounds,
 * downloads the ones not yet on the device, and hands downloaded ones to a presenter that drives
 * the playback controller. start() launches the screen for a result, and onCreate works out which
 * list is loaded and which list is written on save. Each onStart runs the permission check, which
 * builds the views and presenter, loads the sound list (fetching it from the cloud when none is
 * cached) and starts playback. Download progress is polled on the shared handler, and the exit
 * dialog decides whether the selection is saved.
 */
package com.pl.getaway.component.Activity.whitenoiselist;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.PermissionActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.WhiteNoiseData;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.permission.EasyPermissions;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.GuideView;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.WhiteNoiseControllerView;
import com.pl.getaway.whitenoise.WhiteNoise;
import com.pl.getaway.whitenoise.WhiteNoisePlaySingleService;

import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import app.shared.LoadingDialog;
import app.shared.MobileDataChecker;
import app.shared.ObjectEquals;
import app.shared.PrefUtil;
import app.shared.SaveCallback3;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.WhiteNoiseChangeEvent;
import app.shared.WhiteNoiseDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WhiteNoiseEditActivity extends BaseActivity {
    /**
     * The list whose sounds are loaded into the presenter when the sound list is ready.
     */
    private WhiteNoiseListSaver listSaver;
    /**
     * The list that the presenter's selection is written into on save; it is either the same
     * object as listSaver or a fresh list with its own generated id.
     */
    private WhiteNoiseListSaver editingListSaver;
    /**
     * Id read from the launch intent; -1 means it was missing, and onCreate then finishes at once.
     */
    private long createId = -1;
    /**
     * When true for an existing list, saving goes to a new list instead of overwriting the loaded
     * one, and the exit dialog applies the list-count limit for non-members.
     */
    private boolean saveCreateId = false;
    WhiteNoiseEditPresenter presenter;
    /**
     * filteredWhiteNoises is whiteNoises itself when the search query is empty, otherwise a new
     * list of the matches.
     */
    private List<WhiteNoise> whiteNoises, filteredWhiteNoises;
    /**
     * Sounds keyed by objectId, given to both the presenter and the adapter; filtering changes
     * only the adapter's items, never this map.
     */
    private Map<String, WhiteNoise> whiteNoiseMap;
    /**
     * Runs the delayed guide steps and the download pollers on the main thread.
     */
    Handler handler;

    private RecyclerView recyclerView;
    private WhiteNoiseEditAdapter adapter;
    private Toolbar toolbar;
    private WhiteNoiseControllerView controllerView;
    private GuideView guideView;
    private ImageView settingGuideImage;
    /**
     * Set in onStop from whether the presenter was active, so onStart can restart it.
     */
    private boolean needResume;
    private boolean filterTinySleepHint;
    /**
     * Time of the last accepted cloud refresh; starting at 0 lets the first refresh pass the 3000
     * ms throttle.
     */
    private long lastRefreshTime;
    /**
     * Once the user confirms downloading over mobile data, later downloads on this screen skip the
     * warning dialog.
     */
    private boolean downloadConfirmed;

    /**
     * The context must be an Activity because the cast below needs it to call
     * startActivityForResult; the caller gets RESULT_OK only when the list was saved.
     */
    public static void start(Context activity, long createId, int requestCode, boolean save) {
        // Initialises the downloader and notifies event-bus subscribers of a white noise change
        // before the screen opens.
        WhiteNoiseDownloader.getInstance().init();
        EventBus.getDefault().post(new WhiteNoiseChangeEvent());
        Intent intent = new Intent(activity, WhiteNoiseEditActivity.class);
        intent.putExtra("white_noise_list_create_id", createId);
        intent.putExtra("white_noise_list_save_create_id", save);
        ((Activity) activity).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        StatusBarUtil.setStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_white_noise_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_done_black_cn);

        createId = getIntent().getLongExtra("white_noise_list_create_id", -1);
        saveCreateId = getIntent().getBooleanExtra("white_noise_list_save_create_id", false);
        // Without a valid id there is nothing to load, so the screen closes before any view or
        // presenter is set up.
        if (createId == -1) {
            ToastUtil2.show("参数错误！");
            finish();
            return;
        }

        // -2001 means a new list is being created
        if (createId == -2001L) {
            // A brand-new list gets a freshly generated id, so the saved list never reuses the
            // -2001 marker.
            this.listSaver = new WhiteNoiseListSaver();
            this.listSaver.setCreateId(WhiteNoiseListSaver.generateProperCreateId());
        } else
            listSaver = WhiteNoiseListSaver.loadWhiteNoiseList(createId);
        // New lists and lists edited in place are written back to the same object; otherwise edits
        // go into a separate new list, leaving the loaded list unchanged.
        if (createId == -2001L || !saveCreateId)
            editingListSaver = listSaver;
        else {
            editingListSaver = new WhiteNoiseListSaver();
            editingListSaver.setCreateId(WhiteNoiseListSaver.generateProperCreateId());
        }
        WhiteNoiseDownloader.getInstance().init();
        final SettingConfig settingConfig = SettingConfig.parseSettingConfig();
        // The config flag decides whether the hint below is shown; tapping the hint opens an info
        // dialog with a single confirm button.
        filterTinySleepHint = settingConfig.isFilterTinySleepHint();

        settingGuideImage = findViewById(R.id.white_noise_setting_guide);
        if (filterTinySleepHint) {
            TextView filterTinySleepHint = findViewById(R.id.filter_tiny_sleep_hint);
            filterTinySleepHint.setVisibility(View.VISIBLE);
            filterTinySleepHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showCallbackDialog(WhiteNoiseEditActivity.this, new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getMessage() {
                            return getString(R.string.white_noise_comes_from_little_sleep_msg);
                        }

                        @Override
                        public String getPositiveText() {
                            return getString(R.string.confirm_known);
                        }
                    });
                }
            });
        }
    }

    /**
     * Android 11 and above skip the storage permission request and load directly. Below that, the
     * views are built only after the permission is granted, and denial closes the screen. This
     * runs from onStart, so the presenter and adapter are rebuilt each time the screen becomes
     * visible.
     */
    private void checkPermissionAndLoad() {
        if (!DeviceUtil.isAndroid11Plus) {
            requestPermission(new PermissionActivity.PermissionListener() {
                @Override
                public void onGranted() {
                    initViews();
                    loadWhiteNoises();
                    WhiteNoisePlaySingleService.startPlayback();
                }

                @Override
                public void onDenied() {
                    finish();
                }
            }, R.string.white_noise_download_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            initViews();
            loadWhiteNoises();
            WhiteNoisePlaySingleService.startPlayback();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        EasyPermissions.showSettingsDialogIfDenied(this, getString(R.string.white_noise_download_permission_denied),
                R.string.setting, R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }, perms);
    }

    /**
     * Handles the search intent delivered through onNewIntent; other intent actions are ignored.
     */
    private void handleSearchIntent(Intent searchIntent) {
        final String action = searchIntent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            final String query = searchIntent.getStringExtra(SearchManager.QUERY);
            filterWhiteNoises(query);
        }
    }

    @Override
    public void onNewIntent(final Intent intent) {
        handleSearchIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getMenuInflater().inflate(R.menu.white_noise_edit_activity_menu, menu);
            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchItem = menu.findItem(R.id.ab_search);
            // The search field and its icons are found by resource ids from a library's R class so
            // their colours can be changed.
            final SearchView searchView = (SearchView) searchItem.getActionView();
            int searchSrcTextId = cn.leancloud.R.id.search_src_text;
            SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(searchSrcTextId);
            searchEditText.setTextColor(getResources().getColor(R.color.primary_text));
            searchView.setQueryHint("Search");
            searchView.setIconifiedByDefault(false);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            // Filtering happens on every text change. Submit returns false and leaves the default
            // handling, which can deliver an ACTION_SEARCH intent to onNewIntent.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    filterWhiteNoises(searchView.getQuery().toString());
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    return false;
                }
            });
            // Closing the search clears the filter so the full list shows again.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    filterWhiteNoises("");
                    return false;
                }
            });
            MenuItem refresh = menu.findItem(R.id.refresh);
            refresh.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    refreshFromCloud();
                    return true;
                }
            });
            // Help clears the stored guide tag first; without that, showGuide would not show a
            // guide that has already been seen.
            MenuItem help = menu.findItem(R.id.action_help);
            help.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    PrefUtil.resetGuide("guide_tag_white_noise_edit");
                    showGuide();
                    return true;
                }
            });

            int searchMagIconId = cn.leancloud.R.id.search_mag_icon;
            ImageView searchMagIcon = (ImageView) searchView.findViewById(searchMagIconId);
            BaseActivity.tintIcon(this, searchMagIcon.getDrawable());

            int searchCloseBtn = cn.leancloud.R.id.search_close_btn;
            ImageView closeButton = (ImageView) searchView.findViewById(searchCloseBtn);
            BaseActivity.tintIcon(this, closeButton.getDrawable());
        }
        BaseActivity.tintToolbar(this, toolbar);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Before the sound list is loaded there is nothing to save, so back behaves normally. With
        // sounds in the presenter the user is asked whether to save; with none the screen just
        // closes and sets no result.
        if (whiteNoises == null)
            super.onBackPressed();
        else if (presenter.hasNoise()) {
            showExitDialog();
        } else finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        checkPermissionAndLoad();

        // Runs after checkPermissionAndLoad, so on devices that load directly the presenter
        // restarted here is the one that was just rebuilt.
        if (needResume) {
            if (presenter != null) presenter.start();
        }
    }

    @Override
    public void onStop() {
        if (presenter != null) {
            // Records whether playback was running before stopping it, so it resumes on the next
            // start only if it had been active.
            needResume = presenter.isActive();
            presenter.stop();
        }
        super.onStop();
    }

    /**
     * Two-step guide. The 100 ms delay gives the list time to lay out its first row. The first
     * step points at that row's name view and may point at null when the list has no rows.
     * Clicking step 0 waits 250 ms, then shows an overlay around the settings guide image with a
     * picture and a close button.
     */
    public void showGuide() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Views are built only after the permission check, so the guide does nothing
                // before that.
                if (controllerView == null)
                    return;
                List<View> views = new ArrayList<>(4);
                View name = null;
                try {
                    name = recyclerView.getChildAt(0) == null ? recyclerView.getChildAt(0) : recyclerView.getChildAt(0).findViewById(R.id.app_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                views.add(name);
                List<String> msgs = new ArrayList<>(4);
                msgs.add("点击选中或下载白噪声");
                GuideHelper.showSequence(WhiteNoiseEditActivity.this, views, msgs, "guide_tag_white_noise_edit", new GuideSequence.GuideClickListener() {
                    void showGuideCase() {
                        settingGuideImage.setVisibility(View.VISIBLE);

                        TextView title = new ReplaceNameTextView(WhiteNoiseEditActivity.this);
                        title.setText("操作方法如上图");
                        title.setTextColor(getResources().getColor(R.color.white));
                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);

                        final View customButton = LayoutInflater.from(WhiteNoiseEditActivity.this)
                                .inflate(R.layout.view_show_case_view_custom_button, null);
                        customButton.findViewById(R.id.showcase_button).setOnClickListener(view -> {
                            settingGuideImage.setVisibility(View.GONE);
                            guideView.hide();
                        });

                        ImageView descImage = new ImageView(WhiteNoiseEditActivity.this);
                        descImage.setImageResource(R.drawable.white_noise_guide);
                        guideView = new GuideView.Builder(WhiteNoiseEditActivity.this)
                                .setTargetView(settingGuideImage)
                                .setTextGuideView(title)
                                .setCustomGuideView(descImage)
                                .setDirection(GuideView.Direction.BOTTOM)
                                .setShape(GuideView.Shape.RECTANGULAR)
                                .setRadius((int) DensityUtil.dp2px(4.0F))
                                .setBgColor(getResources().getColor(R.color.new_ui_guide_view_mask))
                                .setOffset((int) DensityUtil.dp2px(16.0F), (int) DensityUtil.dp2px(200.0F))
                                .setOnLayoutListener(anchorView -> {
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
                                    lp.width = settingGuideImage.getMeasuredWidth();
                                    lp.height = settingGuideImage.getMeasuredHeight();
                                    Rect outRect = new Rect();
                                    settingGuideImage.requestRectangleOnScreen(outRect);
                                    lp.topMargin = outRect.top;

                                    RelativeLayout.LayoutParams layoutParams =
                                            new RelativeLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                                    layoutParams.bottomMargin = (int) DensityUtil.dp2px(50f);

                                    // A view can have only one parent, so the button is detached
                                    // before being added again; the layout callback can run more
                                    // than once.
                                    if (customButton.getParent() != null)
                                        ((ViewGroup) customButton.getParent()).removeView(customButton);
                                    guideView.addView(customButton, layoutParams);
                                })
                                .build();
                        guideView.setClickable(false);
                        guideView.show();
                    }

                    @Override
                    public void onGuideClick(View view, int index) {
                        if (index == 0) {
                            // Only the first guide step leads on to the second overlay.
                            handler.postDelayed(() -> showGuideCase(), 250);
                        }
                    }
                }, false);
            }
        }, 100);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.white_noise_list);
        controllerView = (WhiteNoiseControllerView) findViewById(R.id.whiteNoiseController);

        presenter = new WhiteNoiseEditPresenter(this, controllerView);
        presenter.bindCallbacks();

        adapter = new WhiteNoiseEditAdapter(this);
        adapter.setListener(new WhiteNoiseEditAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(View view, int pos, final WhiteNoise whiteNoise) {
                if (whiteNoise.downloadProcess != 100) {
                    if (!whiteNoise.isFree && !WePayManager.getInstance().isMember())
                        VipDescHelper.showPurchase(WhiteNoiseEditActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.white_noise_download);
                    else if (!MobileDataChecker.isWifiConnected() && !downloadConfirmed) {
                        DialogUtil.showCallbackDialog(WhiteNoiseEditActivity.this, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getMessage() {
                                return "您当前使用的是数据流量，下载白噪声将会消耗很多流量！\n\n要继续吗？";
                            }

                            // Confirming sets downloadConfirmed, so later downloads skip this
                            // dialog; the neutral button downloads this one sound without
                            // remembering the choice.
                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                downloadConfirmed = true;
                                whiteNoise.isDownloading = true;
                                WhiteNoiseDownloader.getInstance().download(whiteNoise.id);
                                handler.postDelayed(new DownloadProgressPoller(whiteNoise), 100);
                                Analytics.onEvent("click_download_white_noise_main");
                            }

                            @Override
                            public void onNeutralClick() {
                                whiteNoise.isDownloading = true;
                                WhiteNoiseDownloader.getInstance().download(whiteNoise.id);
                                handler.postDelayed(new DownloadProgressPoller(whiteNoise), 100);
                                Analytics.onEvent("click_download_white_noise_main");
                            }

                            @Override
                            public String getNegativeText() {
                                return getString(R.string.cancel);
                            }

                            @Override
                            public String getNeutralText() {
                                return getString(R.string.ignore);
                            }

                            @Override
                            public String getPositiveText() {
                                return getString(R.string.confirm);
                            }
                        });
                    } else {
                        whiteNoise.isDownloading = true;
                        WhiteNoiseDownloader.getInstance().download(whiteNoise.id);
                        handler.postDelayed(new DownloadProgressPoller(whiteNoise), 100);
                        Analytics.onEvent("click_download_white_noise_main");
                    }
                } else
                    presenter.addNoise(whiteNoise);
            }

            @Override
            public void onItemLongClick(View view, int pos, final WhiteNoise whiteNoise) {
                // The menu appears only for downloaded sounds. Delete removes the sound from the
                // presenter, deletes its file and resets progress to 0. Re-download does the same
                // after the membership check, then downloads again and starts a new poller.
                if (whiteNoise.downloadProcess == 100) {
                    String[] menuText = {"重新下载", "删除缓存"};
                    int[] menuIds = new int[]{R.id.white_noise_refresh, R.id.white_noise_delete};
                    BaseSituationSettingCard.showPopupMenu(WhiteNoiseEditActivity.this, menuText, null, menuIds, menuId -> {
                        switch (menuId) {
                            case R.id.white_noise_delete:
                                presenter.removeNoise(whiteNoise);
                                WhiteNoiseDownloader.getInstance().delete(whiteNoise.id);
                                whiteNoise.isDownloading = false;
                                whiteNoise.downloadProcess = 0;
                                adapter.notifyDataSetChanged();
                                break;
                            case R.id.white_noise_refresh:
                                if (!whiteNoise.isFree && !WePayManager.getInstance().isMember())
                                    VipDescHelper.showPurchase(WhiteNoiseEditActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.white_noise_download);
                                else {
                                    presenter.removeNoise(whiteNoise);
                                    WhiteNoiseDownloader.getInstance().delete(whiteNoise.id);
                                    whiteNoise.isDownloading = true;
                                    whiteNoise.downloadProcess = 0;
                                    WhiteNoiseDownloader.getInstance().download(whiteNoise.id);
                                    handler.postDelayed(new DownloadProgressPoller(whiteNoise), 100);
                                }
                                break;
                        }

                    }).showAsDropDown(view, view.getMeasuredWidth() / 4, -view.getMeasuredHeight() / 2);
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.situation_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    /**
     * When no sounds are cached, it fetches from the cloud and returns; the cloud callback calls
     * this method again. The map is keyed by objectId, so a later sound with the same objectId
     * replaces an earlier one. The presenter is loaded from listSaver before the adapter gets the
     * items.
     */
    private void loadWhiteNoises() {
        whiteNoises = WhiteNoiseDownloader.getInstance().getWhiteNoises();
        if (CollectionUtil.isEmpty(whiteNoises)) {
            //从云端获取数据
            refreshFromCloud();
            return;
        }
        whiteNoiseMap = new HashMap<>(whiteNoises.size());
        for (WhiteNoise whiteNoise : whiteNoises)
            whiteNoiseMap.put(whiteNoise.objectId, whiteNoise);
        presenter.load(listSaver, whiteNoiseMap);
        adapter.setItems(whiteNoises);
        adapter.setItemMap(whiteNoiseMap);
        adapter.notifyDataSetChanged();
        showGuide();
    }

    /**
     * Does nothing before the list is loaded. Otherwise it matches case-insensitively on the name,
     * so "RAIN" matches a sound named "Light rain". An empty or null query shows every sound
     * again.
     */
    private void filterWhiteNoises(String query) {
        if (whiteNoises == null)
            return;
        if (TextUtils.isEmpty(query))
            filteredWhiteNoises = whiteNoises;
        else {
            filteredWhiteNoises = new ArrayList<>();
            for (WhiteNoise whiteNoise : whiteNoises) {
                if (whiteNoise.name.toString().toLowerCase().contains(query.toLowerCase()))
                    filteredWhiteNoises.add(whiteNoise);
            }
        }
        if (adapter != null) {
            adapter.setItems(filteredWhiteNoises);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Throttles to one refresh per 3000 ms. A click at 10000 ms followed by one at 11500 ms gives
     * a gap of 1500, so the second only shows a toast. The throttle also stops an immediate retry
     * when an error reload finds the list still empty and calls back in here.
     */
    private void refreshFromCloud() {
        if (isFinishing())
            return;
        long systemTimeMillis = TimeUtil.getSystemTimeMillis();
        if (systemTimeMillis - lastRefreshTime < 3000) {
            ToastUtil2.show("你刷新太快啦，慢一点吧");
            return;
        }
        lastRefreshTime = systemTimeMillis;
        Analytics.onEvent("click_refresh_white_noise");
        final LoadingDialog loadingDialog = new LoadingDialog(WhiteNoiseEditActivity.this);
        loadingDialog.show();
        new WhiteNoiseData().saveSettingFromCloudToLocal(new SaveCallback3() {
            @Override
            public void onSuccess() {
                // Dismissing can throw once the window has gone; the exception is printed so that
                // reloading still runs.
                try {
                    loadingDialog.dismiss();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                // Success reloads only when the views exist, since loadWhiteNoises needs the
                // presenter and the adapter.
                if (presenter != null) {
                    presenter.refreshUi();
                    loadWhiteNoises();
                }
            }

            @Override
            public void onError(Exception e) {
                try {
                    loadingDialog.dismiss();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                ToastUtil2.showError("刷新出错啦，请重试！", e);
                // Even on error the cached list is reloaded, so sounds that are already cached
                // still show.
                loadWhiteNoises();
            }
        });
    }

    /**
     * The presenter writes its current selection into the editing list before that list is saved
     * to the database and the cloud.
     */
    private void saveEditingList() {
        presenter.save(editingListSaver);
        editingListSaver.saveToDbAndCloud();
    }

    /**
     * Polls one sound's progress every 300 ms and refreshes the list until the progress reaches
     * 100. Two pollers are equal when they track the same sound.
     */
    public class DownloadProgressPoller implements Runnable {
        public WhiteNoise whiteNoise;

        public DownloadProgressPoller(WhiteNoise whiteNoise) {
            this.whiteNoise = whiteNoise;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || DownloadProgressPoller.class != o.getClass()) return false;
            DownloadProgressPoller that = (DownloadProgressPoller) o;
            return ObjectEquals.isEqual(whiteNoise, that.whiteNoise);
        }

        @Override
        public int hashCode() {
            return ObjectEquals.hash(whiteNoise);
        }

        @Override
        public void run() {
            if (whiteNoise.downloadProcess != 100) {
                // Reads the downloader's progress into the sound so the adapter shows it; the loop
                // ends once this reaches 100.
                whiteNoise.downloadProcess = WhiteNoiseDownloader.getInstance().getProgress(whiteNoise.id);
                adapter.notifyDataSetChanged();
                handler.postDelayed(this, 300);
            } else
                handler.removeCallbacks(this);
        }
    }

    /**
     * Three choices: keep editing, leave without saving and without setting a result, or save and
     * leave with RESULT_OK.
     */
    private void showExitDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                super.onNeutralActionClicked(dialog);
                WhiteNoiseEditActivity.this.finish();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                GuideTaskRegistry.onTaskCompleted("learn_to_use_white_noise");
                // Non-members who would create an additional list while at least 3 lists exist are
                // sent to the purchase screen instead; nothing is saved and the screen stays open.
                if (saveCreateId && CollectionUtil.size(WhiteNoiseListSaver.getAllWhiteNoiseListSavers()) >= 3 &&
                        !WePayManager.getInstance().isMember())
                    VipDescHelper.showPurchase(WhiteNoiseEditActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.white_noise_unlimite);
                else {
                    saveEditingList();
                    WhiteNoiseEditActivity.this.setResult(Activity.RESULT_OK);
                    WhiteNoiseEditActivity.this.finish();
                }
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        builder.title("是否保存白噪声组合！");
        builder.negativeAction("再试试")
                .neutralAction("直接退出")
                .positiveAction("保存并退出");
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);

        // Showing the fragment can throw, for example after the state has been saved; it is caught
        // so back press does not crash.
        try {
            dialogFragment.show(getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
