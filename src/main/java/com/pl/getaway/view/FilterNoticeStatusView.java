/*
 * Shows, as a grid, the apps whose notifications are currently blocked, fetched from the
 * background service over a bound AIDL interface. Attaching to a window registers for EventBus
 * events and binds the service. The connection callback then stores the aidl handle, which both
 * updateView and AppStatusDialogBuilder read. updateView walks a chain of checks: service switch,
 * membership, global filter switch, binding. It then either shows a message in place of the grid
 * or loads the app list, hiding non-launcher packages unless showAllApps is set. Refreshes come
 * from the refresh button, the ALL toggle, RefreshEvent4 events (run 500 ms later) and an optional
 * one-minute timer. Tapping an app opens its status dialog.
 */
package com.pl.getaway.view;

import android.annotation.SuppressLint;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.databinding.ViewAppMonitorStatusBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.WePayManager;

import app.shared.AidlConnection;
import de.greenrobot.event.EventBus;
import app.shared.PrefsUtil;
import app.shared.RefreshEvent4;
import app.shared.ItemStateListener;
import app.shared.ScreenUtil;
import app.shared.ThreadUtil;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FilterNoticeStatusView extends FrameLayout {
    public ViewAppMonitorStatusBinding binding;
    public AppStatusAdapter adapter;
    /**
     * The full list last returned by the service, before launcher filtering. It is reassigned each
     * time updateView gets past the aidl check without a remote failure.
     */
    public ForbiddenConnectAppInfo[] appInfos;
    /**
     * Created by startTimer and nulled by stopTimer; timerTask is replaced together with it.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * false hides packages that have no launcher entry; the ALL button flips it.
     */
    public boolean showAllApps = false;

    /**
     * Null until the service connection reports onConnected. While it is null, updateView returns
     * early and the dialog's row taps end in their toasts.
     */
    public GetAwayAidl aidl;
    public AidlConnection.AidlCallback serviceCallback;
    public AidlConnection serviceConnection;

    public ActionListener clickListener;

    /**
     * Every constructor inflates and wires the layout through initViews, so binding and adapter
     * are set before any other method runs.
     */
    public FilterNoticeStatusView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public void setClickListener(ActionListener clickListener) {
        this.clickListener = clickListener;
    }

    public FilterNoticeStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterNoticeStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Binds a plain array of ForbiddenConnectAppInfo. setInfos stores the array reference as
     * given, so callers follow it with notifyDataSetChanged.
     */
    public static class AppStatusAdapter extends RecyclerView.Adapter {

        public Context context;
        public ForbiddenConnectAppInfo[] infos;
        public OnAppItemListener listener;

        public AppStatusAdapter(Context context) {
            this.context = context;
        }

        public void setInfos(ForbiddenConnectAppInfo[] infos) {
            this.infos = infos;
        }

        public void setListener(OnAppItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null array counts as zero items, which is how updateView empties the grid when the
            // service returns no apps.
            return infos == null ? 0 : infos.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item root gets no layout params from its
            // parent's type.
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_monitor_status, null);

            return new FilterNoticeStatusView.AppStatusAdapter.AppViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            AppViewHolder viewHolder = (AppViewHolder) holder;

            if (position >= infos.length) {
                viewHolder.iconView.setImageResource(R.drawable.ic_selection_empty);
            } else {
                // Icon and label are looked up by package name on every bind. A null icon leaves
                // the image view as it was.
                Drawable icon = AppListHelper.getAppIcon(context, infos[position].packageName);
                String name = AppListHelper.getAppLabel(GetAwayApplication.getInstance(), infos[position].packageName);
                viewHolder.nameView.setText(name);
                if (icon != null) {
                    viewHolder.iconView.setImageDrawable(icon);
                }
            }

            // Captured by both listeners below; null when position is past the array.
            ForbiddenConnectAppInfo tmpInfo = position >= infos.length ? null : infos[position];
            viewHolder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, tmpInfo);
                }
            });
            viewHolder.rootView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != listener) {
                        listener.onItemLongClick(v, position, tmpInfo);
                    }

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        public class AppViewHolder extends RecyclerView.ViewHolder{
            public View rootView;
            public ImageView iconView;
            public TextView nameView;

            public AppViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                iconView = itemView.findViewById(R.id.app_icon);
                nameView = itemView.findViewById(R.id.app_name);
            }
        }
    }


    public final void initViews() {
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        binding = ViewAppMonitorStatusBinding.inflate(LayoutInflater.from(getContext()), this, true);
        binding.title.setText("屏蔽通知状态");
        binding.appList.setLayoutManager(new GridLayoutManager(getContext(), 5, LinearLayoutManager.VERTICAL, false));
        adapter = new AppStatusAdapter(getContext());
        adapter.setListener(new OnAppItemListener() {
            @Override
            public void onItemLongClick(View view, int position, ForbiddenConnectAppInfo info) {
                // A long press shows a bubble only for app category entries; other apps ignore it.
                if (AppCategoryHelper.isCategoryName(info.packageName)) {
                    AppCategoryHelper.showCategoryBubble(getContext(), info.packageName, view, binding.getRoot().getRootView());
                }
            }

            @Override
            public void onItemClick(int position, ForbiddenConnectAppInfo info) {
                // A tap opens the status dialog. The view's context must resolve to a BaseActivity
                // for this cast.
                showAppDialog((BaseActivity) ScreenUtil.getActivity(getContext()), info);
            }
        });
        // Drag and swipe are off, so the list is only for viewing and tapping.
        binding.appList.setLongPressDragEnabled(false);
        binding.appList.setItemViewSwipeEnabled(false);
        binding.appList.setNestedScrollingEnabled(true);
        binding.appList.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int state) {
                // Redraws every item once a touch interaction returns to idle.
                if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        binding.appList.setAdapter(adapter);
        // Close is forwarded to whoever set clickListener; with none set, the button does nothing.
        binding.close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAction();
                }
            }
        });

        binding.allAppList.setVisibility(View.VISIBLE);
        binding.allAppList.setOnClickListener(this::toggleShowMode);
        binding.refresh.setOnClickListener(this::onRefreshClick);
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateView() {
        try{
            // The checks run in order. The first one that fails shows its message in place of the
            // grid and returns, leaving the adapter's data untouched.
            final boolean isServiceEnabled = PrefsUtil.getBoolean("both_tag_is_run_service", true);
            if(!isServiceEnabled){
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("未开启手机控功能\n请在【我的->通用设置】中开启");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                return;
            }

            if(!WePayManager.getInstance().isMember()){
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("高级会员已过期");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                return;
            }

            if(!FilterNoticeGlobalSettingCard.isFilterNoticeEnabled()){
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("未开启【屏蔽通知】总开关");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                return;
            }

            // Before the service connects there is nothing to fetch, so the previous content stays
            // on screen.
            if(aidl == null){
                return;
            }

            // infos stays null when the service returns nothing, and the adapter treats null as
            // zero items.
            ForbiddenConnectAppInfo[] infos = null;
            appInfos = aidl.getFilterNoticeAppInfos();
            if (null == appInfos || appInfos.length == 0) {
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("目前没有屏蔽通知的APP哦~");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            } else {
                infos = appInfos;
                if(!showAllApps){
                    // Keeps only packages outside the non-launcher set. For example, three blocked
                    // apps where one is a background service without a launcher entry leaves two
                    // to show.
                    List<ForbiddenConnectAppInfo> filterInfos = new ArrayList<>(appInfos.length);
                    Set<String > notLaunchablePackages =  AppListHelper.getNonLauncherPackages(GetAwayApplication.getInstance());
                    for (ForbiddenConnectAppInfo info : appInfos){
                        if(!notLaunchablePackages.contains(info.packageName)){
                            filterInfos.add(info);
                        }
                    }
                    infos = filterInfos.toArray(new ForbiddenConnectAppInfo[0]);
                    // When every blocked app is a non-launcher package, the message points the
                    // user to the ALL toggle and the adapter is emptied.
                    if (null == infos || infos.length == 0){
                        binding.appNotEffectNow.setVisibility(View.VISIBLE);
                        binding.appList.setVisibility(View.GONE);
                        binding.appNotEffectNow.setText("目前屏蔽通知的APP\n都是后台服务\n\n点击右上角ALL查看");
                        binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        adapter.setInfos(infos);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                binding.appNotEffectNow.setVisibility(View.GONE);
                binding.appList.setVisibility(View.VISIBLE);
                int screenWidth = ScreenUtil.getScreenWidth(getContext());
                // COMPLEX_UNIT_DIP is the constant 1, so this is (screenWidth - 160) * 5 / 70 in
                // integer math. On a 1080 px screen that gives 920 * 5 / 70 = 65, so more than 65
                // apps switch the grid to a fixed 490 dp height.
                int widthItemNum = (screenWidth - 120 - TypedValue.COMPLEX_UNIT_DIP * 40) * 5 / (TypedValue.COMPLEX_UNIT_DIP * 70);
                if(infos.length > widthItemNum){
                    // 数量较多时固定列表高度，改为滑动显示
                    binding.appList.getLayoutParams().height = (int) ScreenUtil.dp2px(490);
                } else {
                    binding.appList.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                }
            }
            adapter.setInfos(infos);
            adapter.notifyDataSetChanged();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void showAppDialog(BaseActivity activity, final ForbiddenConnectAppInfo info){
        // The builder keeps this view to reach aidl later, and contentView sets the layout the
        // builder fills in onBuildDone.
        Dialog.Builder builder = new AppStatusDialogBuilder(this, activity, info);
        final String title = activity.getString(R.string.confirm);
        final String cancel = activity.getString(R.string.cancel);
        builder.positiveAction(title).negativeAction(cancel).contentView(R.layout.dialog_forbidden_connect_status);
        // Shown with a null tag through the activity's support fragment manager.
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, matching the unregister in onDetachedFromWindow.
        EventBus.getDefault().register(this);
        // A new callback and connection are made on every attach, and aidl is set again once that
        // connection reports onConnected.
        serviceCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl aidl) {
                FilterNoticeStatusView.this.aidl = aidl;
            }

            @Override
            public void binderDied() {
                // Service death only restarts the service; aidl is not cleared here.
                GetAwayService.startGetAwayService();
            }
        };
        serviceConnection = new AidlConnection(serviceCallback);
        Intent intent = new Intent(getContext(), GetAwayService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        try{
            // Throwables are swallowed so that detaching goes on to stop the timer even if
            // unbinding fails.
            getContext().unbindService(serviceConnection);
        } catch (Throwable ignore){

        }
        // The timer stops on detach, so periodic refresh resumes only if startTimer is called
        // again.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention. The refresh runs
     * 500 ms later rather than at once.
     */
    public void onEventMainThread(RefreshEvent4 event) {
        ThreadUtil.runOnMainDelayed(this::onDelayedRefresh, 500);
    }


    private void toggleShowMode(View view){
        // Flipping the flag and calling updateView re-filters the list the service returns.
        showAllApps = !showAllApps;
        ToastUtil.show("切换成显示" + (showAllApps ? "【所有APP】" : "【能启动的APP】"));
        updateView();
    }

    private void onRefreshClick(View view) {
        updateView();
    }

    private void onDelayedRefresh() {
        updateView();
    }
    public void startTimer() {
        // stopTimer nulls timer first, so the null check below always passes and each call
        // replaces any running schedule.
        stopTimer();
        if (timer == null) {
            timer = new Timer("ForbiddenConnectStatusView");
            timerTask = new TimerTask() {
                private void refreshStatus() {
                    updateView();
                }

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the view update is posted to
                    // the main thread.
                    ThreadUtil.runOnMain(this::refreshStatus);
                }
            };
            // First run after 100 ms, then every 60 000 ms until stopTimer.
            timer.schedule(timerTask, 100, 60 * 1000);
        }
    }

    public void stopTimer() {
        if (timer != null) {
            // A cancelled Timer cannot be scheduled again, so it is dropped and startTimer builds
            // a new one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Fired by the close button.
     */
    public interface ActionListener {
        void onAction();
    }

    /**
     * Callbacks from AppStatusAdapter. info is null for positions past the bound array.
     */
    public interface OnAppItemListener {
        void onItemLongClick(View view, int position, ForbiddenConnectAppInfo info);
        void onItemClick(int position, ForbiddenConnectAppInfo info);
    }
}
