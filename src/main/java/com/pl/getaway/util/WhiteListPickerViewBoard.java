/*
 * Runs a single floating overlay board for editing one of three app lists, chosen by the type
 * passed to configure: type 1 is the punish whitelist with an extra auto-add row, type 2 is the
 * monitor whitelist, and type 3 is the monitor blacklist. A caller must call attachContext and
 * then configure before show. show loads installed apps and the chosen saver into shared lists,
 * builds a fresh controller, and then either re-shows the existing view or inflates one and adds
 * it to the WindowManager on the main thread. addApp, removeApp and the item dialogs change the
 * same list objects the adapters draw from. saveChanges writes them back through the saver and
 * broadcasts a refresh, and dismissBoard removes the views and returns the board to its
 * unconfigured state.
 */
package com.pl.getaway.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.MonitorWhiteListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.ConfirmDialog;
import app.shared.DelayedRunner;
import app.shared.PreferenceHelper;
import app.shared.ForegroundAppWatcher;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the board view's touch listener so the whole panel can be dragged. One instance lives
 * for the whole process, so every field keeps its value between shows until reset clears it.
 */
public class WhiteListPickerViewBoard implements View.OnClickListener, View.OnTouchListener {
    /**
     * A new controller is created on every show and set to null by reset. The close button
     * forwards to its menu item 0.
     */
    public WhiteListPickerViewController controller;
    /**
     * Set only for type 1 in initBoardView. It becomes the points-based level for the list whose
     * create id is 1, or 1024 for any other list. It caps addApp, pads both adapters and bounds
     * the save loop.
     */
    private int maxSelectCount;
    //屏幕方向，横排和竖排的时候坐标的换算不同
    private int rotation;
    //面板
    public View boardView;
    //标题
    public TextView titleView;
    //已选数量
    private TextView selectedCountView;
    //已选名单列表
    public RecyclerView selectedRecyclerView;
    /**
     * Holds at most one live local receiver. Each dialog path unregisters the previous one before
     * registering its own, and each receiver unregisters itself and clears this field after its
     * first delivery.
     */
    private BroadcastReceiver actionReceiver;

    //自动添加名单列表
    public RecyclerView autoAddRecyclerView;

    //设置悬浮窗参数
    private WindowManager.LayoutParams layoutParams;

    /**
     * Assigned only in attachContext. show, resetPosition and dismissBoard all use it, so
     * attachContext has to run first.
     */
    private WindowManager windowManager;

    /**
     * Starts as the application instance given by the holder, and attachContext can replace it.
     */
    private Context context;

    //所有app信息
    private List<ApplicationInfoWrap> allAppWraps;
    /**
     * These list objects are cleared and refilled on each load rather than replaced, and only
     * reset nulls them. The adapters keep references to the same objects, so an edit here appears
     * after a notify call.
     */
    private List<ApplicationInfoWrap> selectedWraps;
    /**
     * Type 1 only: entries that are both saved in the punish list and found among the dialer, SMS
     * and intent-handler packages.
     */
    private List<ApplicationInfoWrap> autoAddWraps;//免疫列表
    /**
     * Type 1 only: installed apps found in that handler set. addApp and removeApp use membership
     * here to send an app to the auto-add row instead of the selected row.
     */
    private List<ApplicationInfoWrap> whiteListWraps;//白名单列表

    /**
     * Filled from preferences by loadBlackTagList when the type is 1.
     */
    private List<String> blackListTags;//整合黑名单中的APP tag

    /**
     * Each pair holds the saver read from the database and the saver that saving writes to. They
     * are the same object unless copy mode made the second a new saver with a freshly generated
     * create id.
     */
    private MonitorBlackListSaver monitorBlackListSaver;
    private MonitorBlackListSaver monitorBlackListEdited;
    private MonitorWhiteListSaver monitorWhiteListSaver;
    private MonitorWhiteListSaver monitorWhiteListEdited;
    /**
     * Type 1 write target. In copy mode it is a separate saver; otherwise it is the same object as
     * loadedPunishSaver.
     */
    private PunishWhiteListSaver punishSaver;//保存时写入
    private PunishWhiteListSaver loadedPunishSaver;//读取数据库中的数据

    //打开全屏板的intent
    private Intent launchIntent;
    //主线程
    private Handler mainHandler;
    //触屏定位
    private float touchOffsetX;
    /**
     * The finger's position inside the board at ACTION_DOWN. It is subtracted from raw screen
     * coordinates so the grabbed point stays under the finger, and it is zeroed on ACTION_UP so a
     * later reset to 0,0 lands exactly in the corner.
     */
    private float touchOffsetY;
    //触屏锁定，为true时不响应触屏事件
    private boolean touchLocked = false;

    /**
     * configure only accepts a new type while this is -1, and reset sets it back to -1.
     */
    private int boardType = -1;//-1为未配置状态

    //已选app列表 适配器
    private SelectedListAdapter selectedAdapter;

    //免疫名单 适配器
    private SelectedListAdapter autoAddAdapter;

    /**
     * -2001 means build a new saver with a generated id. Any other value is passed to the saver's
     * load method.
     */
    private long createId = -1;
    /**
     * When true and createId is not -2001, the loaded data is shown but saved into a new saver.
     */
    private boolean createCopy = false;

    /**
     * Private so that only the holder builds an instance. The main-looper handler lets view work
     * posted from any thread run on the UI thread.
     */
    private WhiteListPickerViewBoard(Context context) {
        this.context = context;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Holder idiom: the JVM initializes this nested class once, on the first getInstance call, so
     * the board is created lazily and exactly once.
     */
    private static class InstanceHolder {
        private static WhiteListPickerViewBoard instance = new WhiteListPickerViewBoard(GetAwayApplication.getInstance());

        public static WhiteListPickerViewBoard getInstance() {
            return instance;
        }
    }

    public static WhiteListPickerViewBoard getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Replaces any pending receiver, registers a one-shot receiver for the two advance-list
     * actions, and shows a two-button dialog with the given text. The receiver opens the
     * membership screen only when the action it is delivered is fastoption_start.
     */
    private void showMembershipDialog(String str) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fastfloat_show_advance_list_dismiss");
        intentFilter.addAction("fastfloat_show_advance_list_app_wraper_save");
        if (actionReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                if ("fastoption_start".equals(action)) {
                    //买会员
                    Intent clickIntent = VipAct.createIntent(context);
                    // Starting an activity from a context that is not an Activity, such as the
                    // application context this board starts with, requires NEW_TASK.
                    clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(clickIntent);
                }
                // Unregistering inside onReceive makes the receiver one-shot, so a later dialog
                // cannot trigger this handler.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                actionReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, intentFilter);
        ConfirmDialog.showDialog(context, "", str, context.getString(R.string.how_to_get_member), "取消", "", "fastbuy_member_action", "fastoption_cancel", "", null);

    }

    private void showMembershipDialogDelayed(final String str) {
        // Runs 600 ms later through DelayedRunner. The save paths that call this return false
        // right away, so the dialog appears after the caller has finished handling the failed
        // save.
        DelayedRunner.postDelayed(() -> showMembershipDialog(str), 600L);
    }

    /**
     * 显示APP高级设置弹框
     *
     * @param wrap
     */
    private void showAppOptions(final ApplicationInfoWrap wrap) {
        //注册广播接受器
        IntentFilter intentFilter = new IntentFilter();
        // The options dialog answers with one of these two local broadcasts. Only the save action
        // changes anything.
        intentFilter.addAction("fastfloat_show_advance_list_dismiss");
        intentFilter.addAction("fastfloat_show_advance_list_app_wraper_save");
        if (actionReceiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
        actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                String action = intent.getAction();
                // Copies the edited advanced setting from the parcelled wrap back into the board's
                // own wrap object, so both rows see the change without being rebuilt.
                if ("fastfloat_show_advance_list_app_wraper_save".equals(action)) {
                    ApplicationInfoWrap appInfo = intent.getParcelableExtra("float_show_advance_list_app_wraper");
                    wrap.advancedSetting = appInfo.advancedSetting;
                    //刷新
                    if (wrap.advancedSetting == null) {
                        //移除名单
                        selectedWraps.remove(wrap);
                        selectedAdapter.notifyDataSetChanged();
                        if (boardType == 1) {
                            autoAddWraps.remove(wrap);
                            autoAddAdapter.notifyDataSetChanged();
                        }
                    }
                }
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                actionReceiver = null;
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, intentFilter);
        //弹框
        if (boardType == 1) {
            // Only types 1 and 3 open a dialog. The type 1 dialog also receives the list-wide VPN
            // and notice-filter defaults so it can show the effective values.
            ConfirmDialog.showAdvanceWhiteList(context, wrap, appDefaultVpnConnectable, appDefaultFilterNotice);
        } else if (boardType == 3) {
            ConfirmDialog.showAdvanceMonitorList(context, wrap);
        }
    }

    //初始化板view及其控件
    private void initBoardView() {
        // Inflated with no parent because it becomes a top-level overlay window. The root view
        // itself receives the drag touches.
        boardView = View.inflate(context, R.layout.float_white_list_board, null);
        boardView.setOnTouchListener(this);
        titleView = boardView.findViewById(R.id.float_picker_title);
        selectedCountView = boardView.findViewById(R.id.selectedApp_tv);
        // The title follows the board type. An unknown type keeps the layout's own text.
        if (boardType == 1) {
            titleView.setText(R.string.float_punish_white_list);
        } else if (boardType == 2) {
            titleView.setText(R.string.float_monitor_white_list);
        } else if (boardType == 3) {
            titleView.setText(R.string.float_monitor_black_list);
        }
        boardView.findViewById(R.id.float_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller != null)
                    controller.onMenuItemClick(0);
            }
        });

        //已选名单列表
        selectedRecyclerView = boardView.findViewById(R.id.selectedApp);

        //无论什么模式都需要默认展开已选列表
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Orientation 1 matches LinearLayoutManager.VERTICAL's value, which puts the divider
        // between items of the horizontal row.
        DividerItemDecoration decor = new DividerItemDecoration(context, 1);
        decor.setDrawable(context.getResources().getDrawable(R.drawable.situation_divider));
        selectedRecyclerView.addItemDecoration(decor);
        selectedAdapter = new SelectedListAdapter(context);
        // The adapter keeps the selectedWraps reference, so loadLists must fill that list before
        // this runs; show keeps that order.
        selectedAdapter.setWraps(selectedWraps);
        selectedAdapter.setOnItemActionListener(new OnItemActionListener() {
            @Override
            public void onItemCountChanged(int selectedCount) {
                // Only type 1 shows the counter. It reads the list size rather than the padded
                // count argument: 3 selected with a maximum of 5 shows "3/5". Because getItemCount
                // calls this, the text is refreshed whenever the RecyclerView asks for the count.
                if (boardType == 1) {
                    selectedCountView.setText(context.getString(R.string.selected_white_list_in_board, selectedWraps.size() + "/" + maxSelectCount));
                }
            }

            @Override
            public void onItemClick(int positon, ApplicationInfoWrap wrap) {
                showAppOptions(wrap);

            }

            @Override
            public void onItemLongClick(int positon, final ApplicationInfoWrap app) {
                // The contains check ignores a long-press on a wrap that was already removed but
                // is still drawn by a stale binding.
                if (selectedWraps.contains(app)) {
                    //注册广播接受器
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("fastoption_start");
                    intentFilter.addAction("fastoption_cancel");
                    intentFilter.addAction("fastoption_delete");
                    if (actionReceiver != null)
                        LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
                    actionReceiver = new BroadcastReceiver() {
                        @Override
                        public void onReceive(Context receiverContext, Intent intent) {
                            String action = intent.getAction();
                            if ("fastoption_start".equals(action)) {
                                // Apps with no launcher activity give a null intent. Any Throwable
                                // from starting is caught and reported with a toast instead of
                                // being allowed to crash the overlay.
                                Intent clickIntent = context.getPackageManager().getLaunchIntentForPackage(app.appInfo.packageName);
                                if (clickIntent != null)
                                    clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    context.startActivity(clickIntent);
                                } catch (Throwable clickThrow) {
                                    ToastUtil2.showText(context.getString(R.string.punish_white_list_try_open_failed));
                                }
                            } else if ("fastoption_cancel".equals(action)) {
                                //do nothing
                            } else if ("fastoption_delete".equals(action)) {
                                // The index is read before removal so notifyItemRemoved gets the
                                // position the row had while it was still in the list.
                                int delIndex = selectedWraps.indexOf(app);
                                selectedWraps.remove(app);
                                selectedAdapter.notifyItemRemoved(delIndex);
                            }
                            //移除广播接收器
                            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                            actionReceiver = null;
                        }
                    };
                    LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, intentFilter);
                    //弹框
                    ConfirmDialog.showDialog(context, AppListHelper.getAppLabel(GetAwayApplication.getInstance(), app.appInfo.packageName), "请选择操作", "尝试启动", "取消", "删除", "fastoption_start", "fastoption_cancel", "fastoption_delete", null);
                }
            }
        });
        selectedRecyclerView.setAdapter(selectedAdapter);

        // Only the punish whitelist has the auto-add row, and it is also the only mode that sets a
        // selection limit.
        if (boardType == 1) {
            boardView.findViewById(R.id.punish_white_auto_added).setVisibility(View.VISIBLE);

            autoAddRecyclerView = boardView.findViewById(R.id.auto_add_App);
            TextView autoAddTv = boardView.findViewById(R.id.auto_add_App_tv);
            {
                autoAddRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                DividerItemDecoration decor2 = new DividerItemDecoration(context, 1);
                decor2.setDrawable(context.getResources().getDrawable(R.drawable.situation_divider));
                autoAddRecyclerView.addItemDecoration(decor2);
                autoAddAdapter = new SelectedListAdapter(context);
                autoAddAdapter.setWraps(autoAddWraps);
                autoAddAdapter.setOnItemActionListener(new OnItemActionListener() {
                    @Override
                    public void onItemCountChanged(int selectedCount) {

                    }

                    @Override
                    public void onItemClick(int positon, ApplicationInfoWrap wrap) {
                        showAppOptions(wrap);
                    }

                    @Override
                    public void onItemLongClick(int positon, final ApplicationInfoWrap app) {
                        // Mirrors the selected-row handler above but edits autoAddWraps and
                        // autoAddAdapter.
                        if (autoAddWraps.contains(app)) {
                            //注册广播接受器
                            IntentFilter intentFilter = new IntentFilter();
                            intentFilter.addAction("fastoption_start");
                            intentFilter.addAction("fastoption_cancel");
                            intentFilter.addAction("fastoption_delete");
                            if (actionReceiver != null)
                                LocalBroadcastManager.getInstance(context).unregisterReceiver(actionReceiver);
                            actionReceiver = new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context receiverContext, Intent intent) {
                                    String action = intent.getAction();
                                    if ("fastoption_start".equals(action)) {
                                        Intent clickIntent = context.getPackageManager().getLaunchIntentForPackage(app.appInfo.packageName);
                                        if (clickIntent != null)
                                            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        try {
                                            context.startActivity(clickIntent);
                                        } catch (Throwable clickThrow) {
                                            ToastUtil2.showText(context.getString(R.string.punish_white_list_try_open_failed));
                                        }
                                    } else if ("fastoption_cancel".equals(action)) {
                                        //do nothing
                                    } else if ("fastoption_delete".equals(action)) {
                                        // As above, the index is taken before the removal so the
                                        // removal animation targets the correct row.
                                        int delIndex = autoAddWraps.indexOf(app);
                                        autoAddWraps.remove(app);
                                        autoAddAdapter.notifyItemRemoved(delIndex);
                                    }
                                    //移除广播接收器
                                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                                    actionReceiver = null;
                                }
                            };
                            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver, intentFilter);
                            //弹框
                            ConfirmDialog.showDialog(context, AppListHelper.getAppLabel(GetAwayApplication.getInstance(), app.appInfo.packageName), "请选择操作", boardType == 1 ? "尝试启动" : "", "取消", "删除", "fastoption_start", "fastoption_cancel", "fastoption_delete", null);

                        }
                    }
                });
                autoAddRecyclerView.setAdapter(autoAddAdapter);

                if (boardType == 1) {
                    //计算最大选择数量
                    if (punishSaver.getCreateId() == 1)
                        maxSelectCount = PointsManager.calcMaxLevel();
                    else {
                        maxSelectCount = 1024;
                    }
                    // Setting a limit makes each adapter report exactly maxSelectCount cells, with
                    // the unused ones drawn as empty slots. For example, a maximum of 4 with 1 app
                    // gives 1 icon and 3 placeholders.
                    selectedAdapter.setLimit(maxSelectCount);
                    autoAddAdapter.setLimit(maxSelectCount);
                    selectedAdapter.notifyDataSetChanged();
                    autoAddAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /** 重置窗口坐标到左上角，并锁定触屏*/
    private void resetPosition() {
        // Posted to the main thread because it touches the window. It sets touchLocked, which
        // makes onTouch consume events without moving the board, and it records the current
        // rotation so show can detect the next change.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                touchLocked = true;
                //记录当前方向
                rotation = windowManager.getDefaultDisplay().getRotation();
                float x;
                float y;
                int width;
                int height;
                if (Build.VERSION.SDK_INT >= 13) {
                    Point size = new Point();
                    windowManager.getDefaultDisplay().getSize(size);
                    width = size.x;
                    height = size.y;
                } else {
                    width = windowManager.getDefaultDisplay().getWidth();
                    height = windowManager.getDefaultDisplay().getHeight();
                }
                // Moves to the top-left corner. updateBoardPosition still subtracts the touch
                // offsets, which ACTION_UP has already zeroed.
                x = 0;
                y = 0;
                updateBoardPosition(x, y);
            }
        });

    }

    /*更新悬浮窗坐标（左上角为原点）*/
    private void updateBoardPosition(float fx, float fy) {
        // Converts raw screen coordinates into the window origin. For example, a finger at
        // (300,500) that first pressed at (40,20) inside the board puts the window at (260,480).
        layoutParams.x = (int) (fx - touchOffsetX);
        layoutParams.y = (int) (fy - touchOffsetY);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // Any failure, such as the view not being attached, is swallowed so that a drag cannot
        // crash the overlay.
        try {
            windowManager.updateViewLayout(boardView, layoutParams);
        } catch (Throwable e) {
        }

    }

    /** 加载已安装的APP*/
    private void loadInstalledApps() {
        // The foreground watcher is updated before the app query runs.
        ForegroundAppWatcher.update();
        List<ApplicationInfo> appInfo = AppListHelper.queryInstalledApps(true);
        // An empty or null query gives an empty list, not null, because every load mode and the
        // controller iterate over allAppWraps.
        if (CollectionUtil.isEmpty(appInfo)) {
            this.allAppWraps = new ArrayList<>();
            return;
        }
        // Each new wrap starts with a null advancedSetting, which the load modes fill in when a
        // setting applies.
        List<ApplicationInfoWrap> wraps = new ArrayList<>(appInfo.size());
        for (ApplicationInfo aI : appInfo) {
            ApplicationInfoWrap wrap = new ApplicationInfoWrap();
            wrap.appInfo = aI;
            wraps.add(wrap);
        }
        this.allAppWraps = wraps;
    }

    /** 加载数据 根据 TYPE 加载不同名单*/
    private void loadLists() {
        // Installed apps must be loaded first because every mode matches saved package names
        // against allAppWraps. The database session is cleared before the savers are read.
        loadInstalledApps();
        AppDatabase.clearSession();
        // Any type other than 1, 2 or 3 loads only the installed apps.
        switch (boardType) {
            case 1:
                //加载整合黑名单
                loadBlackTagList();
                loadPunishMode();
                break;
            case 2:
                loadWhiteListMode();
                break;
            case 3:
                loadBlackListMode();
                break;
        }
    }

    /** 加载惩罚白名单*/
    private void loadPunishMode() {
        // Each list is cleared in place when it already exists, so the adapters from an earlier
        // show keep working on the same objects.
        if (this.selectedWraps == null)
            this.selectedWraps = new ArrayList<>();
        else
            this.selectedWraps.clear();
        if (this.whiteListWraps == null)
            this.whiteListWraps = new ArrayList<>();
        else
            this.whiteListWraps.clear();
        if (this.autoAddWraps == null)
            this.autoAddWraps = new ArrayList<>();
        else
            this.autoAddWraps.clear();
        // The load source is either a new empty saver with a generated id (createId -2001) or the
        // stored list for createId.
        if (createId == -2001L) {
            loadedPunishSaver = new PunishWhiteListSaver();
            loadedPunishSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());
        } else {
            loadedPunishSaver = PunishWhiteListSaver.loadPunishWhiteList(createId);
        }

        // Copy mode: the stored list is read but saving goes into a new saver with a new id. For a
        // new list this is skipped, because that list is already fresh.
        if (createId != -2001L && createCopy) {
            punishSaver = new PunishWhiteListSaver();
            punishSaver.setCreateId(PunishWhiteListSaver.generateProperCreateId());
        } else {
            punishSaver = loadedPunishSaver;
        }

        // The defaults come from the write target, so in copy mode they are the new saver's values
        // and not the stored list's.
        appDefaultVpnConnectable = punishSaver.getAppDefaultVpnConnectable();
        appDefaultFilterNotice = punishSaver.getAppDefaultFilterNotice();
        if (createId == 1L)
            loadedPunishSaver.convertToList().size();

        // setPackage collects the system handler packages. wrapPackage and realWhiteSetPakageSet
        // begin as copies of the handler and saved packages and lose each name that matches an
        // installed entry, so whatever is left afterwards has no entry in allAppWraps.
        Set<String> setPackage = new HashSet<>();
        Set<String> wrapPackage = new HashSet<>();
        Set<String> realWhiteSetPakageSet = new HashSet<>();
        realWhiteSetPakageSet.addAll(loadedPunishSaver.convertToList());
        List<MonitorBlackListSaver.AdvancedBlackSetting> tempAdBlackSettingList = loadedPunishSaver.convertToAdvancedSetting();
        Map<String, MonitorBlackListSaver.AdvancedBlackSetting> tempAdBlackSettingMap = new HashMap<>();
        // Settings are indexed by package name. Null entries are skipped, and when a package
        // appears twice the later entry wins.
        if (!CollectionUtil.isEmpty(tempAdBlackSettingList)) {
            for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : tempAdBlackSettingList) {
                if (advancedBlackSetting != null)
                    tempAdBlackSettingMap.put(advancedBlackSetting.packageName, advancedBlackSetting);
            }
        }
        // If a handler query fails, the exception is logged and loading continues with the
        // packages already gathered.
        try {
            AppListHelper.queryDialerActivities(context, setPackage);
            AppListHelper.querySmsActivities(context, setPackage);
            AppListHelper.collectIntentHandlers(context, setPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        wrapPackage.addAll(setPackage);

        CollectionUtil.isEmpty(this.blackListTags);
        // Example: saved {a,b}, handlers {b,c}, installed {a,b}. a goes to selected. b goes to
        // whiteListWraps and autoAdd. c is left in wrapPackage and later becomes a placeholder in
        // autoAdd.
        for (ApplicationInfoWrap appInfoWrap : allAppWraps) {
            final String appPackageName = appInfoWrap.appInfo.packageName;
            if (setPackage.contains(appPackageName)) {
                {
                    //没有保存的高级设置时使用默认设置
                    if ((appInfoWrap.advancedSetting = tempAdBlackSettingMap.get(appPackageName)) == null) {
                        appInfoWrap.advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                        appInfoWrap.advancedSetting.whiteList = true;
                        appInfoWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                        appInfoWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                        appInfoWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                        appInfoWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                        appInfoWrap.advancedSetting.packageName = appPackageName;
                    }
                    whiteListWraps.add(appInfoWrap);
                    // Removing the name here means wrapPackage ends up holding only handler
                    // packages with no matching installed entry.
                    wrapPackage.remove(appPackageName);
                }
            }
            if (realWhiteSetPakageSet.contains(appPackageName)) {
                //没有保存的高级设置时使用默认设置
                if ((appInfoWrap.advancedSetting = tempAdBlackSettingMap.get(appPackageName)) == null) {
                    appInfoWrap.advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                    appInfoWrap.advancedSetting.whiteList = true;
                    appInfoWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                    appInfoWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                    appInfoWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                    appInfoWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                    appInfoWrap.advancedSetting.packageName = appPackageName;
                }
                // A saved app that is also a system handler goes to the auto-add row. Any other
                // saved app goes to the selected row.
                if (setPackage.contains(appPackageName)) {
                    autoAddWraps.add(appInfoWrap);
                    wrapPackage.remove(appPackageName);
                } else {
                    selectedWraps.add(appInfoWrap);
                }
                // Removing the name here leaves only saved packages with no matching installed
                // entry, which the second leftover loop turns into placeholders.
                realWhiteSetPakageSet.remove(appPackageName);
            }
        }
        // Handler packages with no installed entry get a placeholder wrap whose ApplicationInfo
        // carries only the package name. It is added to allAppWraps, so the controller lists it
        // too, and to the auto-add row.
        if (!CollectionUtil.isEmpty(wrapPackage)) {
            //未安装的自动添加APP
            for (String packageName : wrapPackage) {
                ApplicationInfoWrap addedWrap = new ApplicationInfoWrap();
                addedWrap.appInfo = new ApplicationInfo();
                addedWrap.appInfo.packageName = packageName;
                if ((addedWrap.advancedSetting = tempAdBlackSettingMap.get(packageName)) == null) {
                    addedWrap.advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                    addedWrap.advancedSetting.whiteList = true;
                    addedWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                    addedWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                    addedWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                    addedWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                    addedWrap.advancedSetting.packageName = packageName;
                }
                allAppWraps.add(addedWrap);
                autoAddWraps.add(addedWrap);
            }
        }
        // Saved packages with no installed entry are kept the same way, as placeholders in the
        // selected row, so saving does not drop them.
        if (!CollectionUtil.isEmpty(realWhiteSetPakageSet)) {
            for (String packageName : realWhiteSetPakageSet) {
                ApplicationInfoWrap addedWrap = new ApplicationInfoWrap();
                addedWrap.appInfo = new ApplicationInfo();
                addedWrap.appInfo.packageName = packageName;
                if ((addedWrap.advancedSetting = tempAdBlackSettingMap.get(packageName)) == null) {
                    addedWrap.advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                    addedWrap.advancedSetting.whiteList = true;
                    addedWrap.advancedSetting.effect_in_vpn = !appDefaultVpnConnectable;
                    addedWrap.advancedSetting.effect_in_vpn_white_list_forbidden_connect = false;
                    addedWrap.advancedSetting.effect_in_filter_notice = !appDefaultFilterNotice;
                    addedWrap.advancedSetting.effect_in_filter_notice_white_list_forbidden_connect = false;
                    addedWrap.advancedSetting.packageName = packageName;
                }
                allAppWraps.add(addedWrap);
                selectedWraps.add(addedWrap);
            }
        }
    }

    /** 加载监控白名单*/
    private void loadWhiteListMode() {
        if (this.selectedWraps == null)
            this.selectedWraps = new ArrayList<>();
        else
            this.selectedWraps.clear();
        // Uses the same new, load and copy choices as the punish mode, with the monitor whitelist
        // saver.
        if (createId == -2001L) {
            monitorWhiteListSaver = new MonitorWhiteListSaver();
            monitorWhiteListSaver.setCreateId(MonitorWhiteListSaver.generateProperCreateId());
        } else {
            monitorWhiteListSaver = MonitorWhiteListSaver.loadMonitorWhiteList(createId);
        }
        if (createId != -2001L && createCopy) {
            monitorWhiteListEdited = new MonitorWhiteListSaver();
            monitorWhiteListEdited.setCreateId(MonitorWhiteListSaver.generateProperCreateId());
        } else {
            monitorWhiteListEdited = monitorWhiteListSaver;
        }

        // Only saved packages that match an installed entry are shown. Unlike the other two modes,
        // no placeholders are made here, so saveMonitorWhiteList writes only the matched packages.
        Set<String> mutexSetSet = new HashSet<>();
        mutexSetSet.addAll(monitorWhiteListSaver.convertToList());
        for (ApplicationInfoWrap appInfoWrap : allAppWraps) {
            final String appPackageName = appInfoWrap.appInfo.packageName;
            //监控名单上有已经安装的APP
            if (mutexSetSet.contains(appPackageName)) {
                selectedWraps.add(appInfoWrap);
            }
        }
    }

    /** 加载监控黑名单*/
    private void loadBlackListMode() {
        if (this.selectedWraps == null)
            this.selectedWraps = new ArrayList<>();
        else
            this.selectedWraps.clear();
        // Uses the same new, load and copy choices as the punish mode, with the monitor blacklist
        // saver.
        if (createId == -2001L) {
            monitorBlackListSaver = new MonitorBlackListSaver();
            monitorBlackListSaver.setCreateId(MonitorBlackListSaver.generateProperCreateId());
        } else {
            monitorBlackListSaver = MonitorBlackListSaver.loadMonitorBlackList(createId);
        }

        if (createId != -2001L && createCopy) {
            monitorBlackListEdited = new MonitorBlackListSaver();
            monitorBlackListEdited.setCreateId(MonitorBlackListSaver.generateProperCreateId());
        } else {
            monitorBlackListEdited = monitorBlackListSaver;
        }

        Set<String> setPackage = new HashSet<>();
        //加载常规黑名单
        setPackage.addAll(monitorBlackListSaver.convertToList());
        //高级设置
        List<MonitorBlackListSaver.AdvancedBlackSetting> tempAdBlackSettingList = monitorBlackListSaver.convertToAdvancedSetting();
        Map<String, MonitorBlackListSaver.AdvancedBlackSetting> tempAdBlackSettingMap = new HashMap<>();
        if (!CollectionUtil.isEmpty(tempAdBlackSettingList)) {
            for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : tempAdBlackSettingList) {
                tempAdBlackSettingMap.put(advancedBlackSetting.packageName, advancedBlackSetting);
            }
        }
        for (ApplicationInfoWrap appInfoWrap : allAppWraps) {
            final String appPackageName = appInfoWrap.appInfo.packageName;
            //黑名单上有已经安装的APP
            if (setPackage.contains(appPackageName)) {
                // An app with no saved advanced setting keeps null here, which
                // saveMonitorBlackList skips when collecting settings.
                appInfoWrap.advancedSetting = tempAdBlackSettingMap.get(appPackageName);
                selectedWraps.add(appInfoWrap);
                // Matched names are removed so the set ends up holding only packages missing from
                // allAppWraps.
                setPackage.remove(appPackageName);
            }
        }
        // Unmatched blacklist packages become placeholder wraps in allAppWraps and in the selected
        // row, together with any saved setting.
        if (!CollectionUtil.isEmpty(setPackage)) {
            //未安装的APP
            for (String packageName : setPackage) {
                ApplicationInfoWrap addedWrap = new ApplicationInfoWrap();
                addedWrap.appInfo = new ApplicationInfo();
                addedWrap.appInfo.packageName = packageName;
                addedWrap.advancedSetting = tempAdBlackSettingMap.get(packageName);
                allAppWraps.add(addedWrap);
                selectedWraps.add(addedWrap);
            }
        }
    }

    /** 加载最新的整合黑名单*/
    private void loadBlackTagList() {
        // Reads a stored count and then one tag per index from 0 to count minus 1. A count of 0
        // gives an empty list.
        int activityCount = PreferenceHelper.getInt("both_tag_black_list_activity_count", 0);
        List<String> blackListTags = new ArrayList<>();
        for (int i = 0; i < activityCount; i++) {
            String activityTag = PreferenceHelper.getString("both_tag_black_list_activity_" + i, "");
            blackListTags.add(activityTag);
        }
        this.blackListTags = blackListTags;
    }

    /*====================init====================*/
    //设置context并获取WindowManager
    public void attachContext(Context context) {
        // Also obtains the WindowManager from the new context. This must run before show, which is
        // the first place windowManager is used.
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    //初始化，配置面板，返回true则配置完
    public boolean configure(int type, long createId, boolean createCopy, Intent launchFullIntent) {
        // Accepts the settings only while the board is unconfigured and returns whether they were
        // taken. Calls made before dismissBoard resets the board return false and change nothing.
        boolean flag = false;
        if (boardType == -1) {
            this.boardType = type;
            this.createId = createId;
            this.createCopy = createCopy;
            this.launchIntent = launchFullIntent;
            flag = true;
        }
        return flag;
    }

    /** 展现面板 外部调用*/
    public void show() {
        // Lists and the controller are rebuilt on every call. The adapters see the new contents
        // because the load methods refill the same list objects.
        loadLists();
        initController();
        // When the view already exists, it is only made visible again, and its position is reset
        // if the screen rotated since the last recorded rotation.
        if (boardView != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    boardView.setVisibility(View.VISIBLE);
                    //方向发生变化，重置位置
                    if (rotation != windowManager.getDefaultDisplay().getRotation()) {
                        resetPosition();
                    }
                }
            });
            return;
        }
        initBoardView();
        final DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays. Older versions
        // use the system error window type.
        int layoutParamsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;

        if (Build.VERSION.SDK_INT >= 13) {
            Point displaySize = new Point();
            windowManager.getDefaultDisplay().getSize(displaySize);
        } else {
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        }

        // Stored so that the next show can tell whether the orientation changed.
        rotation = windowManager.getDefaultDisplay().getRotation();

        // WRAP_CONTENT sizes the window to the board. FLAG_NOT_FOCUSABLE leaves key input with the
        // window underneath, and TRANSLUCENT allows a transparent background.
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, layoutParamsType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 0;
        // Added on the main thread. A failure is only logged, which leaves the board unattached.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(boardView, layoutParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 初始化controller*/
    private void initController() {
        // Order matters: the mode and the app list are set before the controller gets this board
        // and shows its own floating view.
        controller = new WhiteListPickerViewController(context);
        controller.setPickerMode(boardType);
        controller.setAppList(allAppWraps);
        controller.setBoard(this);//设置controller的 WhiteListPickerViewBoard
        controller.showFloatView();
    }

    public void dismissBoard() {
        // Does nothing unless the board has been attached and shown.
        if (windowManager == null || boardView == null)
            return;
        try {
            // Removes the board, then the controller's view, then clears state, and only after
            // that opens the caller's launch intent with NEW_TASK, since the context need not be
            // an Activity. Any Throwable shows a retry toast.
            windowManager.removeView(boardView);
            if (controller != null)
                controller.removeFloatView();
            reset();
            if (launchIntent != null) {
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            }
        } catch (Throwable t) {
            ToastUtil2.showText("出错了，请重试");
            t.printStackTrace();
        }

    }

    /**
     * Returns to the unconfigured state so configure is accepted again. The window manager,
     * context, savers, launch intent and position fields are kept.
     */
    private void reset() {
        boardView = null;
        boardType = -1;
        allAppWraps = null;
        selectedWraps = null;
        autoAddWraps = null;
        whiteListWraps = null;
        blackListTags = null;

        boardView = null;
        titleView = null;
        selectedRecyclerView = null;
        autoAddRecyclerView = null;
        selectedAdapter = null;
        autoAddAdapter = null;
        controller = null;
    }

    /*====================touch====================*/
    //拖动面板
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While locked, every event is consumed without moving the board.
        if (touchLocked) {
            return true;
        }
        float xf = event.getRawX();
        float yf = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the board, giving the grab offset that
                // updateBoardPosition subtracts.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateBoardPosition(xf, yf);
                break;
            // The last raw position is applied and the offsets are zeroed. The case falls through
            // to default, which only breaks.
            case MotionEvent.ACTION_UP:
                updateBoardPosition(xf, yf);
                touchOffsetX = 0;
                touchOffsetY = 0;
            default:
                break;
        }
        // Returning true consumes ACTION_DOWN, which is required for the move and up events to
        // keep arriving here.
        return true;
    }

    /**
     * Apps in whiteListWraps (type 1 handler apps) go to the auto-add row, and everything else
     * goes to the selected row. Only type 1 enforces the cap, and a full row returns false. An app
     * already in the selected row is scrolled to, and one already in the auto-add row is left as
     * is. Both of these return true.
     */
    public boolean addApp(ApplicationInfoWrap wrap) {
        //添加到白名单或者免疫名单
        if (whiteListWraps != null && whiteListWraps.contains(wrap)) {
            if (!autoAddWraps.contains(wrap)) {
                if (boardType == 1) {
                    // Example: with a maximum of 5 and 5 apps already in the row, a sixth app is
                    // refused with a toast.
                    if (autoAddWraps.size() >= maxSelectCount) {
                        ToastUtil2.showTextRes(R.string.lock_points_to_get_more_white_list);
                        return false;
                    }
                }
                autoAddWraps.add(wrap);
                autoAddAdapter.notifyDataSetChanged();
                // Scrolls so the newly appended icon is visible.
                autoAddRecyclerView.smoothScrollToPosition(autoAddWraps.size() - 1);
            }
        } else if (selectedWraps != null) {
            if (!selectedWraps.contains(wrap)) {
                if (boardType == 1) {
                    if (selectedWraps.size() >= maxSelectCount) {
                        ToastUtil2.showTextRes(R.string.lock_points_to_get_more_white_list);
                        return false;
                    }
                }
                selectedWraps.add(wrap);
                selectedAdapter.notifyDataSetChanged();
                selectedRecyclerView.smoothScrollToPosition(selectedWraps.size() - 1);
            } else {
                int index = selectedWraps.indexOf(wrap);
                selectedRecyclerView.smoothScrollToPosition(index);
            }
        }
        return true;
    }

    /**
     * 从名单中移除应用
     *
     * @param wrap 移除的APP
     */
    public boolean removeApp(ApplicationInfoWrap wrap) {
        //从白名单或者免疫名单移除
        if (whiteListWraps != null && whiteListWraps.contains(wrap)) {
            if (autoAddWraps.contains(wrap)) {
                autoAddWraps.remove(wrap);
                autoAddAdapter.notifyDataSetChanged();
            }
        } else {
            if (selectedWraps.contains(wrap)) {
                selectedWraps.remove(wrap);
                selectedAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    public boolean saveChanges() {
        // Saves according to the board type. A false result means a membership check blocked the
        // save and nothing was written. An unconfigured board saves nothing and returns true.
        switch (boardType) {
            case 1:
                final boolean b;
                b = savePunishWhiteList(selectedWraps, autoAddWraps);
                return b;
            case 2:
                return saveMonitorWhiteList(selectedWraps);
            case 3:
                return saveMonitorBlackList(selectedWraps);
        }
        return true;
    }

    //保存白名单
    private boolean saveMonitorWhiteList(List<ApplicationInfoWrap> saveWraps) {
        // A null list saves nothing but still returns true. Package names are written in list
        // order, and a global broadcast tells listeners to reload.
        if (saveWraps != null) {
            List<String> packages = new ArrayList<>(saveWraps.size());
            for (int i = 0; i < saveWraps.size(); i++) {
                packages.add(saveWraps.get(i).appInfo.packageName);
            }
            monitorWhiteListEdited.setMonitorWhiteList(packages);
            monitorWhiteListEdited.saveToDbAndCloud();
            //通知刷新
            context.sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
        }
        return true;
    }

    //保存黑名单
    private boolean saveMonitorBlackList(List<ApplicationInfoWrap> saveWraps) {
        if (saveWraps != null) {
            List<String> packages = new ArrayList<>(saveWraps.size());
            List<MonitorBlackListSaver.AdvancedBlackSetting> settings = new ArrayList<>(saveWraps.size());
            // Null settings are left out. An entry counts as advanced when it is forbidden or when
            // any limit field is zero or more, so negative limits do not count.
            int advancedSettingCount = 0;
            for (int i = 0; i < saveWraps.size(); i++) {
                String packageName = saveWraps.get(i).appInfo.packageName;
                if (saveWraps.get(i).advancedSetting != null) {
                    settings.add(saveWraps.get(i).advancedSetting);
                    if (saveWraps.get(i).advancedSetting.secondsInARow >= 0
                            || saveWraps.get(i).advancedSetting.thisMonitorUsageMin >= 0
                            || saveWraps.get(i).advancedSetting.thisMonitorStartTimes >= 0
                            || saveWraps.get(i).advancedSetting.todayStartTimes >= 0
                            || saveWraps.get(i).advancedSetting.allDayUsageMin >= 0
                            || saveWraps.get(i).advancedSetting.forbiden) {
                        advancedSettingCount++;
                    }
                }
                packages.add(packageName);
            }
            // Up to 5 advanced entries are allowed for everyone. With 6 or more and no membership,
            // the dialog is scheduled and nothing is saved.
            if (advancedSettingCount > 5 && !WePayManager.getInstance().isMember()) {
                showMembershipDialogDelayed("您设置的高级APP监督功能超过5条\n\n需要先加入高级会员才能使用该功能");
                return false;
            }
            {
                monitorBlackListEdited.setMonitorBlackList(packages);
                monitorBlackListEdited.setAdvancedSettingList(settings);
                monitorBlackListEdited.saveToDbAndCloud();
                //通知刷新
                context.sendBroadcast(new Intent("fastrefresh_monitor_white_list_broadcast"));
            }
        }
        return true;
    }

    //保存白名单app及免疫app
    private boolean savePunishWhiteList(List<ApplicationInfoWrap> saveWraps, List<ApplicationInfoWrap> autoAddWraps) {
        // The loop runs to maxSelectCount, so at most that many selected apps are saved. For
        // example, a maximum of 3 with 5 selected keeps the first 3. Indexes past the list's end
        // and null entries are skipped.
        List<String> packages = new ArrayList<>(saveWraps.size());
        List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSetting = new ArrayList<>(saveWraps.size());
        boolean advancedSettingFound = false;
        boolean effect_in_vpn_forced = VPNGlobalSettingCard.isWhitelistForced();
        boolean effect_in_filter_notice_forced = FilterNoticeGlobalSettingCard.isWhitelistAdvancedMode();
        for (int i = 0; i < maxSelectCount; i++) {
            if (i >= saveWraps.size() || saveWraps.get(i) == null) {
                continue;
            }
            packages.add(saveWraps.get(i).appInfo.packageName);
            // Null settings are stored as null here, so packages and settings stay aligned index
            // by index.
            advancedBlackSetting.add(saveWraps.get(i).advancedSetting);
            //发现存在需要高级会员的规则
            if (saveWraps.get(i).advancedSetting != null &&
                    (saveWraps.get(i).advancedSetting.secondsInARow >= 0
                            || saveWraps.get(i).advancedSetting.thisMonitorUsageMin >= 0
                            || saveWraps.get(i).advancedSetting.allDayUsageMin >= 0
                            || saveWraps.get(i).advancedSetting.allDayUsageMinIncludeNonWhite >= 0
                            || (effect_in_vpn_forced && ((appDefaultVpnConnectable && saveWraps.get(i).advancedSetting.effect_in_vpn_white_list_forbidden_connect) ||
                            (!appDefaultVpnConnectable && saveWraps.get(i).advancedSetting.whiteList != saveWraps.get(i).advancedSetting.effect_in_vpn)))
                            || (effect_in_filter_notice_forced && ((appDefaultFilterNotice && saveWraps.get(i).advancedSetting.effect_in_filter_notice_white_list_forbidden_connect) ||
                            (!appDefaultFilterNotice && saveWraps.get(i).advancedSetting.whiteList != saveWraps.get(i).advancedSetting.effect_in_filter_notice)))
                    )) {
                advancedSettingFound = true;
            }
        }
        //检查免疫名单
        if (autoAddWraps != null) {
            // Auto-add apps are appended after the selected ones with no cap. The null check uses
            // the parameter while the elements are read from the field, and saveChanges passes
            // that same field.
            for (int i = 0; i < autoAddWraps.size(); i++) {
                packages.add(this.autoAddWraps.get(i).appInfo.packageName);
                advancedBlackSetting.add(this.autoAddWraps.get(i).advancedSetting);
                //发现存在需要高级会员的规则
                if (this.autoAddWraps.get(i).advancedSetting != null &&
                        (this.autoAddWraps.get(i).advancedSetting.secondsInARow >= 0
                                || this.autoAddWraps.get(i).advancedSetting.thisMonitorUsageMin >= 0
                                || this.autoAddWraps.get(i).advancedSetting.allDayUsageMin >= 0
                                || this.autoAddWraps.get(i).advancedSetting.allDayUsageMinIncludeNonWhite >= 0
                                || (effect_in_vpn_forced && ((appDefaultVpnConnectable && this.autoAddWraps.get(i).advancedSetting.effect_in_vpn_white_list_forbidden_connect) ||
                                (!appDefaultVpnConnectable && this.autoAddWraps.get(i).advancedSetting.whiteList != this.autoAddWraps.get(i).advancedSetting.effect_in_vpn)))
                                || (effect_in_filter_notice_forced && ((appDefaultFilterNotice && this.autoAddWraps.get(i).advancedSetting.effect_in_filter_notice_white_list_forbidden_connect) ||
                                (!appDefaultFilterNotice && this.autoAddWraps.get(i).advancedSetting.whiteList != this.autoAddWraps.get(i).advancedSetting.effect_in_filter_notice)))
                        )) {
                    advancedSettingFound = true;
                }
            }
        }
        // Unlike the blacklist, a single advanced entry is enough to require membership.
        if (advancedSettingFound && !WePayManager.getInstance().isMember()) {
            showMembershipDialogDelayed("普通会员只能选择“不限制使用”，高级会员才可以设置其他高级屏保白名单功能！");
            return false;
        }
        // Writes packages, settings and both defaults to the write target, which in copy mode is
        // the new saver, then broadcasts the refresh.
        punishSaver.setPunishWhiteList(packages);
        punishSaver.setAdvancedSettingList(advancedBlackSetting);
        punishSaver.setAppDefaultVpnConnectable(appDefaultVpnConnectable);
        punishSaver.setAppDefaultFilterNotice(appDefaultFilterNotice);
        punishSaver.saveToDbAndCloud();
        //通知刷新
        context.sendBroadcast(new Intent("fastrefresh_punish_white_list_broadcast"));
        return true;
    }

    /**
     * Read from punishSaver in loadPunishMode, passed to the options dialog, used in the
     * advanced-rule test, and saved back with the list.
     */
    private boolean appDefaultVpnConnectable;
    private boolean appDefaultFilterNotice;

    //选中app 的rv
    public class SelectedListAdapter extends RecyclerView.Adapter {
        private List<ApplicationInfoWrap> wraps;
        private int limit = -1;
        private Context context;
        private OnItemActionListener listener;

        public void setWraps(List<ApplicationInfoWrap> wraps) {
            this.wraps = wraps;
        }

        public void setLimit(int limit) {
            this.limit = limit;
        }

        public void setOnItemActionListener(OnItemActionListener listener) {
            this.listener = listener;
        }

        public SelectedListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflating with a null parent means the item root's layout parameters are not
            // applied.
            View root = LayoutInflater.from(context).inflate(R.layout.item_selected_app_list_in_picker_view_board, null);
            AppViewHolder holder = new AppViewHolder(root);
            return holder;
        }

        @Override
        public int getItemCount() {
            // Example: limit 5 with 2 wraps gives 5 cells, 3 of them empty. Each count query also
            // notifies the listener, which is how the board's counter stays current.
            int count;
            if (limit == -1) {
                count = wraps.size();
            } else {
                count = limit;
            }
            if (listener != null) {
                listener.onItemCountChanged(count);
            }
            return count;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
            AppViewHolder holder = (AppViewHolder) holder1;
            // Placeholder cells clear their listeners because a recycled holder may still carry
            // handlers from an app it showed before.
            if (position >= wraps.size()) {
                holder.iconView.setImageResource(R.drawable.ic_selection_empty);
                holder.rootView.setOnClickListener(null);
                holder.rootView.setOnLongClickListener(null);
                holder.nameView.setText(null);
            } else {
                // A null wrap or null appInfo is passed to the helper as a null package name.
                if (wraps.get(position) != null && wraps.get(position).appInfo != null) {
                    holder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, wraps.get(position).appInfo.packageName));
                    holder.nameView.setText(AppListHelper.getAppLabel(context, wraps.get(position).appInfo.packageName));
                } else {
                    holder.iconView.setImageDrawable(AppListHelper.getAppIcon(context, null));
                    holder.nameView.setText(AppListHelper.getAppLabel(context, null));
                }
                // The handlers capture the wrap object, and the board's handlers work from that
                // object through contains and indexOf rather than the captured position, which can
                // go stale after a removal.
                final ApplicationInfoWrap wrap = wraps.get(position);
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(position, wrap);
                        }
                    }
                });
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onItemLongClick(position, wrap);
                        }
                        return true;
                    }
                });
            }
        }

        /**
         * Caches the icon and name views of one cell so that binding does no lookups.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder
        {
            View rootView;
            ImageView iconView;
            TextView nameView;

            public AppViewHolder(View rootView) {
                super(rootView);
                this.rootView = rootView;
                iconView = rootView.findViewById(R.id.app_icon);
                nameView = rootView.findViewById(R.id.app_name);
            }
        }
    }


    /** 选中app rv的适配器的接口*/
    public interface OnItemActionListener {
        void onItemCountChanged(int count);

        void onItemClick(int position, ApplicationInfoWrap wrap);

        void onItemLongClick(int position, ApplicationInfoWrap wrap);
    }

    @Override
    public void onClick(View v) {


    }

}
