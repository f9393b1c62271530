/*
 * Displays the apps whose network access the bound service currently blocks, as a five-column grid
 * inside a titled card, and opens a dialog explaining which setting blocks a tapped app. Attaching
 * to a window binds the service and registers for refresh events. The connection callback stores
 * the binder in aidl, which refresh then queries; detaching undoes both and stops any timer.
 * refresh checks several preconditions in order and replaces the grid with a message at the first
 * that fails. It can then drop packages that cannot be launched before handing the array to
 * AppStatusAdapter. Refreshes come from the refresh button, the show-all toggle, RefreshEvent
 * posts and an optional one-minute timer.
 */
package com.pl.getaway.view;

import android.content.Context;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.monitorlist.SelectedListAdapter;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.databinding.ViewAppMonitorStatusBinding;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.AdvancedMonitorManager;
import app.shared.AidlConnection;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.ItemStateListener;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.RefreshEvent;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The host embeds this card and may set an ActionListener for the close button. Until the service
 * connection delivers aidl, refresh changes nothing, so the view keeps its inflated state.
 */
public class ForbiddenConnectStatusView extends FrameLayout {
    public ViewAppMonitorStatusBinding binding;
    public AppStatusAdapter adapter;
    /**
     * Created only by startTimer and cleared by stopTimer, so a non-null value means a periodic
     * refresh is scheduled.
     */
    public Timer timer;
    public TimerTask timerTask;
    public AidlConnection.AidlCallback aidlCallback;
    public AidlConnection serviceConnection;
    /**
     * Null until the service connection reports onConnected; refresh and the dialog's lookup
     * helpers treat null as not connected.
     */
    public GetAwayAidl aidl;
    /**
     * Starts false, so the first refresh filters out packages that cannot be launched.
     */
    public boolean showAll;     //true: 显示全部APP，false: 只显示能启动的APP
    /**
     * Last array returned by the service before launcher filtering, including a null or empty
     * result; the adapter may hold a filtered copy instead.
     */
    public ForbiddenConnectAppInfo[] appInfos;
    /**
     * Optional; the close button does nothing while it is null.
     */
    public ActionListener clickListener;

    /**
     * Every constructor ends in initView, so the binding and adapter exist before any other method
     * can run.
     */
    public ForbiddenConnectStatusView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ForbiddenConnectStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ForbiddenConnectStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * Inflates the card into this layout and wires the grid, its adapter and the three header
     * buttons; no data is loaded here, the grid stays empty until refresh runs.
     */
    public final void initView() {
        binding = ViewAppMonitorStatusBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.title.setText("屏蔽联网状态");
        binding.appList.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        adapter = new AppStatusAdapter(getContext());
        adapter.setListener(new AppItemListener() {
            @Override
            public void onItemLongPress(View view, int position, ForbiddenConnectAppInfo list) {
                // Only category entries react to a long press: a bubble for the category is
                // anchored to the pressed item and shown over the window's root view.
                if (AppCategoryHelper.isCategoryName(list.packageName)) {
                    AppCategoryHelper.showCategoryBubble(getContext(), list.packageName, view, binding.getRoot().getRootView());
                }
            }

            @Override
            public void onItemClick(int position, ForbiddenConnectAppInfo list) {
                // Casts the activity resolved from the view's context to BaseActivity, because the
                // dialog is shown through its fragment manager.
                showAppDialog((BaseActivity) DensityUtil.getActivity(getContext()), list);
            }
        });
        // Dragging and swiping are turned off, so the grid only displays and reacts to taps.
        binding.appList.setLongPressDragEnabled(false);
        binding.appList.setItemViewSwipeEnabled(false);
        binding.appList.setNestedScrollingEnabled(true);
        binding.appList.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Rebinds every item once a touch interaction returns to the idle state.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        binding.appList.setAdapter(adapter);
        binding.close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ForbiddenConnectStatusView.this.clickListener != null){
                    ForbiddenConnectStatusView.this.clickListener.onConfirm();
                }
            }
        });
        binding.allAppList.setVisibility(VISIBLE);
        binding.allAppList.setOnClickListener(v -> toggleShowAll(v));
        binding.refresh.setOnClickListener(v -> onRefreshClick(v));
    }

    public void notifyAdapterChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Flips the filter, toasts which set is now shown, and reloads at once so the grid matches the
     * toast.
     */
    private void toggleShowAll(View v){
        this.showAll = !this.showAll;
        ToastUtil2.show("切换成显示" + (showAll?"【所有APP】":"【能启动的APP】"));
        ForbiddenConnectStatusView.this.refresh();
    }

    private void onRefreshClick(View v){
        ForbiddenConnectStatusView.this.refresh();
    }

    /**
     * Target of the delayed RefreshEvent handler; it only forwards to refresh.
     */
    private void scheduleRefresh() {
        refresh();
    }

    /**
     * Checks run in a fixed order so the most basic missing requirement is reported first; for
     * example, with the service flag off the user never sees the membership or VPN message. Every
     * message state hides the grid and uses 19 dp text.
     */
    public void refresh() {
        try {
            // The flag defaults to true, so a missing preference counts as the feature being on.
            if(!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                binding.appNotEffectNow.setVisibility(VISIBLE);
                binding.appList.setVisibility(GONE);
                binding.appNotEffectNow.setText("未开启手机控功能\n请在【我的->通用设置】中开启");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                return;
            }
            if (!WePayManager.getInstance().isMember()) {
                binding.appNotEffectNow.setVisibility(VISIBLE);
                binding.appList.setVisibility(GONE);
                binding.appNotEffectNow.setText("高级会员已过期");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                return;
            }
            if (!VPNGlobalSettingCard.isVpnSwitchOn()){
                binding.appNotEffectNow.setVisibility(VISIBLE);
                binding.appList.setVisibility(GONE);
                binding.appNotEffectNow.setText("未开启【屏蔽联网】总开关");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                return;
            }
            // Without a connected binder the method leaves the current display untouched.
            if (aidl != null) {
                ForbiddenConnectAppInfo[] appInfos = aidl.getForbiddenConnectAppInfos();
                this.appInfos = appInfos;
                if (appInfos == null || appInfos.length == 0) {
                    binding.appNotEffectNow.setVisibility(VISIBLE);
                    binding.appList.setVisibility(GONE);
                    binding.appNotEffectNow.setText("目前没有屏蔽联网的APP哦~");
                    binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    // Clearing the local array makes the adapter below receive null, which it
                    // counts as zero items.
                    appInfos = null;
                } else {
                    if (!showAll) {
                        // 过滤掉不能启动的APP
                        List<ForbiddenConnectAppInfo> mainAppInfos = new ArrayList<>(appInfos.length);
                        // 过滤掉不能从启动器启动的包
                        Set<String> nonLauncherPackages = AppListHelper.getNonLauncherPackages(GetAwayApplication.getInstance());
                        // Keeps the service's order and drops every package found in the
                        // non-launcher set.
                        for (ForbiddenConnectAppInfo appInfo : appInfos) {
                            if (!nonLauncherPackages.contains(appInfo.packageName))
                                mainAppInfos.add(appInfo);
                        }
                        appInfos = mainAppInfos.toArray(new ForbiddenConnectAppInfo[0]);
                        // When every blocked package is a background one, the message points at
                        // the ALL toggle. Returning here skips setApps, so the adapter keeps its
                        // previous data behind the hidden grid.
                        if (appInfos == null || appInfos.length == 0){
                            binding.appNotEffectNow.setVisibility(VISIBLE);
                            binding.appList.setVisibility(GONE);
                            binding.appNotEffectNow.setText("目前屏蔽联网的APP\n都是后台服务\n\n点击右上角ALL查看");
                            binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                            return;
                        }
                    }
                    binding.appNotEffectNow.setVisibility(GONE);
                    binding.appList.setVisibility(VISIBLE);
                    // Estimates how many icons fit across the screen from its width in dp, less
                    // fixed margins of 120 and 40; multiplying before dividing keeps precision.
                    // For a 360 dp screen: (360 - 160) * 5 / 70 = 1000 / 70 = 14. So 15 or more
                    // apps get a fixed 490 dp height and the grid scrolls, while 14 or fewer wrap
                    // their content.
                    int oneLineNum = (DensityUtil.getScreenWidthDp(getContext()) - 120 - 40) * 5 / 70;
                    if (appInfos.length > oneLineNum) {
                        binding.appList.getLayoutParams().height = (int) DensityUtil.dpToPx(490f);
                    } else {
                        binding.appList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                }
                adapter.setApps(appInfos);
                adapter.notifyDataSetChanged();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog for one blocked app showing its icon, the kind of blocking in effect and
     * which settings group causes it. Tapping the group row opens the matching settings screen or
     * detail dialog.
     */
    public final void showAppDialog(BaseActivity activity, ForbiddenConnectAppInfo info) {
        Dialog.Builder builder = new SimpleDialog.Builder() {
            public LinearLayout connectLayout;
            public TextView statusText;
            public LinearLayout individualLayout;
            public TextView individualText;
            public RecyclerView appList;

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(Gravity.NO_GRAVITY);
                ((TextView)dialog.findViewById(R.id.advance_black_title)).setText("屏蔽联网状态");
                appList = dialog.findViewById(R.id.apps_to_set);
                appList.setLayoutManager(new GridLayoutManager(activity, 5));
                SelectedListAdapter adapter = new SelectedListAdapter(activity);
                adapter.setListener(new SelectedListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ApplicationInfo selectInfo) {
                        if (AppCategoryHelper.isCategoryName(selectInfo.packageName)) {
                            AppCategoryHelper.showCategoryBubble(activity, selectInfo.packageName, view, appList.getRootView());
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position, ApplicationInfo selectInfo) {
                        if (AppCategoryHelper.isCategoryName(selectInfo.packageName)) {
                            AppCategoryHelper.showCategoryBubble(activity, selectInfo.packageName, view, appList.getRootView());
                        }
                    }
                });
                // The dialog's adapter works with ApplicationInfo, so a bare one carrying only the
                // package name is built for the single entry.
                List<ApplicationInfoWrap> apps = new ArrayList<>();
                ApplicationInfoWrap e = new ApplicationInfoWrap();
                e.appInfo = new ApplicationInfo();
                e.appInfo.packageName = info.packageName;
                apps.add(e);
                adapter.setItems(apps);
                appList.setAdapter(adapter);
                dialog.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The hint button opens an explanation text with a search option, both
                        // read from string resources.
                        GuideUtil.showMessageWithOptions(activity, "“屏蔽联网状态”说明", activity.getString(R.string.forbidden_connect_app_status_hint), activity.getString(R.string.query_word_vpn));
                    }
                });
                // 屏蔽联网状态
                connectLayout = dialog.findViewById(R.id.forbiddon_connect_layout);
                CheckBox connectCb = dialog.findViewById(R.id.forbiddon_connect_cb);
                statusText = dialog.findViewById(R.id.forbiddon_connect_tv);
                // 生效的是哪一个检测组
                individualLayout = dialog.findViewById(R.id.is_individual_layout);
                individualText = dialog.findViewById(R.id.is_individual);

                connectLayout.setVisibility(VISIBLE);
                // A null setting means the app is blocked by neither an individual monitor nor a
                // monitor group. The row then points at the whitelist of the running punishment,
                // and the status line shows the app name.
                MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = info.advancedBlackSetting;
                if (advancedBlackSetting != null){
                    // 独立APP监督
                    if (advancedBlackSetting.individual){
                        individualText.setText("独立APP监督");
                        individualLayout.setOnClickListener(v -> showIndividualMonitor(advancedBlackSetting, activity, v));
                        if (advancedBlackSetting.effect_in_vpn_follow_forbidden){
                            statusText.setText("联网跟随使用限制");
                        } else if (VPNGlobalSettingCard.isGlobalForbidden()) {
                            statusText.setText("禁止联网（简易模式、跟随使用限制）");
                        } else {
                            statusText.setText("禁止联网");
                        }
                    } else {
                        // The group case mirrors the individual one but checks isForbiddenByMode
                        // instead of the global flag.
                        individualText.setText("APP监督组合");
                        individualLayout.setOnClickListener(v -> openMonitorGroup(activity, v));
                        if (advancedBlackSetting.effect_in_vpn_follow_forbidden){
                            statusText.setText("联网跟随使用限制");
                        } else if(VPNGlobalSettingCard.isForbiddenByMode()){
                            statusText.setText("禁止联网（简易模式、跟随使用限制）");
                        } else {
                            statusText.setText("禁止联网");
                        }
                    }
                } else {
                    individualText.setText("屏保白名单");
                    individualLayout.setOnClickListener(v -> openWhiteList(activity, v));
                    statusText.setText(info.appName);
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onDismiss(@NonNull DialogInterface dialog) {
                super.onDismiss(dialog);
            }

            // Asks the service for the running whitelist id. No binder and a failed call are both
            // treated as -1, which ends with a toast instead of opening the whitelist screen.
            private void openWhiteList(BaseActivity activity, View v){
                long id;
                try {
                    id = aidl != null ? aidl.getCurrentPunishWhiteListSaverId() : -1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    id = -1;
                }
                if (id == -1){
                    ToastUtil2.show("目前没有屏保在执行，查询不到屏保白名单组合");
                    return;
                }
                PunishWhiteListActivity.startActivityWithIds(activity, id, false);
            }

            // Resolves the running situation id the same way, then scans the handlers for those
            // whose saver has that id and opens each match's black-list screen. Handlers without a
            // saver are skipped; if several share the id, a screen opens for each, and if none
            // matches, nothing happens.
            private void openMonitorGroup(BaseActivity activity, View v) {
                long id;
                try {
                    id = aidl != null ? aidl.getCurrentPunishSituationId() : -1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    id = -1;
                }
                if (id == -1){
                    ToastUtil2.show("目前没有监督任务在执行");
                    return;
                }
                List<PunishSituationHandler> punishSituationHandlers = PunishSituationManager.getInstance().getHandlers();
                for (PunishSituationHandler handler : punishSituationHandlers){
                    PunishHandlerSaver handlerSaver = (PunishHandlerSaver) handler.getHandlerSaver();
                    if (handlerSaver != null && handlerSaver.getId().longValue() == id){
                        MonitorBlackListActivity.launch(activity, handler.getMonitorBlackListSaverId(), false);
                    }
                }
            }

            // Compares this app's setting with each app monitor situation's setting by equals and
            // shows a detail dialog for every match; with no match the tap does nothing.
            private void showIndividualMonitor(MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting, BaseActivity activity, View v) {
                List<AppMonitorSituation> appMonitorSituations = AdvancedMonitorManager.getInstance().getAppMonitorSituations();
                for (AppMonitorSituation situation : appMonitorSituations) {
                    if (advancedBlackSetting.equals(situation.getAdvancedBlackSetting())) {
                        DialogUtil.showBuilderDialog(activity, AppMonitorSimpleModeSituationSettingCard.buildDetailDialog(activity, "生效的独立APP监督", situation));
                    }
                }

            }
        };
        // Buttons and layout are set on the builder before DialogFragment wraps it; onBuildDone
        // then fills in that layout once it exists.
        builder.positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel)).contentView(R.layout.dialog_forbidden_connect_status);
        DialogFragment f = DialogFragment.newInstance(builder);
        f.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Pairs with onDetachedFromWindow: each attach registers with EventBus again and binds the
     * service with a new callback and connection object.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        aidlCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl aidl) {
                // Only stores the binder; the list is not loaded until the next refresh.
                ForbiddenConnectStatusView.this.aidl = aidl;
            }

            @Override
            public void binderDied() {
                // A dead service is restarted rather than reported to the user.
                GetAwayService.startGetAwayService();
            }
        };
        serviceConnection = new AidlConnection(aidlCallback);
        Intent i = new Intent(getContext(), GetAwayService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running, so binding works even
        // when it was stopped.
        getContext().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        try {
            // Any error from unbinding is swallowed, so unregistering, stopping the timer and the
            // superclass call still run.
            getContext().unbindService(serviceConnection);
        } catch (Throwable ignore){
        }
        this.stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread; the refresh itself
     * waits a further 500 ms.
     */
    public void onEventMainThread(RefreshEvent o) {
        DelayedRunner.postDelayed(this::scheduleRefresh, 500);
    }

    /**
     * stopTimer clears any existing timer first, so the null check then passes and a single new
     * timer is created. The first refresh comes after 100 ms, then one every 60 000 ms.
     */
    public void startTimer() {
        this.stopTimer();
        if (timer == null) {
            this.timer = new Timer("ForbiddenConnectStatusView");
            this.timerTask = new TimerTask() {
                private void refreshSafely() {
                    refresh();
                }

                @Override
                public void run() {
                    // TimerTask.run executes on the Timer's own thread, so the view work in
                    // refresh is handed to DelayedRunner instead of being done here.
                    DelayedRunner.post(this::refreshSafely);
                }
            };
            timer.schedule(timerTask, 100, 60000);
        }
    }

    /**
     * Cancelling the Timer also drops its scheduled task; it does nothing when no timer exists.
     */
    public void stopTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    public void setClickListener(ActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Binds a plain array of blocked apps. Callers call notifyDataSetChanged after setApps
     * themselves, as refresh does.
     */
    public static class AppStatusAdapter extends RecyclerView.Adapter {

        public ForbiddenConnectAppInfo[] apps;
        public AppItemListener listener;
        public Context context;

        public AppStatusAdapter(Context context) {
            this.context = context;
        }

        public void setApps(ForbiddenConnectAppInfo[] apps) {
            this.apps = apps;
        }

        public void setListener(AppItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null array, as set for an empty service result, shows zero items.
            return apps == null ? 0 : apps.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            AppViewHolder appViewholder = ((AppViewHolder) holder);
            Drawable drawable = null;
            // Positions past the array end show the empty placeholder and pass a null app to the
            // listeners.
            if (position >= apps.length) {
                appViewholder.iconView.setImageResource(R.drawable.ic_selection_empty);
            } else {
                // Icon and label are both looked up by package name; the label uses the
                // application context, the icon the adapter's own context.
                drawable = AppListHelper.getAppIcon(context, apps[position].packageName);
                appViewholder.nameView.setText(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), apps[position].packageName));
                // drawable有可能为Null
                if (drawable != null) {
                    appViewholder.iconView.setImageDrawable(drawable);
                }
            }
            // Position and app are captured at bind time, so the listeners receive the values of
            // the latest bind.
            ForbiddenConnectAppInfo appInfo = position >= apps.length ? null : apps[position];
            appViewholder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, appInfo);
                }
            });
            appViewholder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != listener)
                        listener.onItemLongPress(v, position, appInfo);
                    // Returning true consumes the long press so it does not also trigger the
                    // click.
                    return true;
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_app_monitor_status, null);
            return new AppViewHolder(view);
        }


        /**
         * Caches the icon and name views found once per inflated item.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public View itemView;

            public AppViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                iconView = (ImageView) itemView.findViewById(R.id.app_icon);
                nameView = (TextView) itemView.findViewById(R.id.app_name);
            }
        }
    }

    /**
     * Receives taps from the grid; appInfo is null for a placeholder position.
     */
    public interface AppItemListener {
        void onItemLongPress(View view, int position, ForbiddenConnectAppInfo appInfo);

        void onItemClick(int position, ForbiddenConnectAppInfo appInfo);
    }

    /**
     * Called when the close button is pressed.
     */
    public interface ActionListener{
        void onConfirm();
    }
}
