/*
 * Shows which app monitors are in effect right now as a five-column grid of icons, and drives the
 * dialogs for inspecting one app's monitor settings and for pausing or resuming its monitoring for
 * points. While attached to a window the view binds to GetAwayService and keeps the returned AIDL
 * interface. refreshStatus asks that interface for the active monitors and puts them in
 * AppStatusAdapter. Refreshes come from the refresh button, from RefreshEvent2 events on the event
 * bus, and from an optional one-minute timer. The static pause helpers work through a
 * DialogBuilderCallback rather than this view, so they can run from any host. They share
 * sumPauseCost for both the pause charge and the refund on early resume.
 */
package com.pl.getaway.view;

import android.content.Context;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.monitorlist.SelectedListAdapter;
import com.pl.getaway.component.Activity.user.deal.DealDialogHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.databinding.ViewAppMonitorStatusBinding;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PauseAppMonitorSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.MottoHelper;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.wheelview.WheelView;

import app.shared.AdvancedMonitorManager;
import app.shared.AidlConnection;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.ItemStateListener;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.RefreshEvent2;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom FrameLayout whose state depends on the service binding made in onAttachedToWindow;
 * refreshStatus changes nothing in the list until that binding has delivered an interface.
 */
public class AppMonitorStatusView extends FrameLayout {

    /**
     * Callback for the close button; the view only forwards the tap and never closes itself.
     */
    public interface ActionListener {
        void onClose();
    }

    /**
     * Receives taps on grid cells; the view installs its own implementation in initViews, so
     * outside code does not normally set this.
     */
    public interface AppItemListener {
        void onItemClick(int position, AppUsageWrapper app);

        void onItemLongClick(View view, int position, AppUsageWrapper wrapper);
    }

    public ViewAppMonitorStatusBinding binding;
    public ActionListener clickListener;
    public AppStatusAdapter adapter;
    /**
     * Last array returned by the service in refreshStatus; it may be null or empty, and the same
     * reference is handed to the adapter without copying on this side.
     */
    public AppUsageWrapper[] effectAppMonitors;
    /**
     * Null until the service connection reports onConnected; every caller here checks it for null
     * before use.
     */
    public GetAwayAidl aidl;
    public AidlConnection.AidlCallback connectionCallback;
    public AidlConnection serviceConnection;
    /**
     * Null whenever no periodic refresh is running; startRefreshTimer creates a new timer only
     * while this is null.
     */
    public Timer refreshTimer;
    public TimerTask refreshTask;

    public AppMonitorStatusView(Context context) {
        super(context);
        initViews();
    }

    public AppMonitorStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AppMonitorStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Called from every constructor, so the binding, grid and adapter exist before the view is
     * attached and before any refresh.
     */
    public final void initViews() {
        binding = ViewAppMonitorStatusBinding.inflate(LayoutInflater.from(getContext()), this, true);

        // Five columns laid out vertically; the pause dialog's single-app grid uses the same
        // column count.
        binding.appList.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        adapter = new AppStatusAdapter(getContext());
        adapter.setListener(new AppItemListener() {
            @Override
            public void onItemClick(int position, AppUsageWrapper app) {
                // The cast assumes the view sits inside a BaseActivity, because the status dialog
                // needs a fragment manager and a DialogBuilderCallback from it.
                buildStatusDialog((BaseActivity) DensityUtil.getActivity(getContext()), app);
            }

            @Override
            public void onItemLongClick(View view, int position, AppUsageWrapper wrapper) {
                // Long press does something only for entries whose package name is a category
                // name, where it shows a bubble describing the category anchored on the pressed
                // cell.
                if (AppCategoryHelper.isCategoryName(wrapper.advancedBlackSetting.packageName)) {
                    AppCategoryHelper.showCategoryBubble(getContext(), wrapper.advancedBlackSetting.packageName, view, binding.getRoot().getRootView());
                }
            }
        });
        // Drag and swipe are turned off so the list acts as a plain grid and taps reach the item
        // listeners.
        binding.appList.setLongPressDragEnabled(false);
        binding.appList.setItemViewSwipeEnabled(false);
        binding.appList.setNestedScrollingEnabled(true);
        binding.appList.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int position) {
                // When the reported value is 0 the whole grid is rebound, which redraws any cell
                // left in a changed state.
                if (position == 0) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        binding.appList.setAdapter(adapter);
        binding.close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClose();
                }
            }
        });
        // The refresh button runs the same refreshStatus path as the timer and the event handler.
        binding.refresh.setOnClickListener(this::onRefreshClick);
    }

    private void onRefreshClick(View view) {
        refreshStatus();
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Binding happens on attach and unbinding on detach, so the service link lives exactly as long
     * as the view is on screen.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Registering here lets onEventMainThread receive RefreshEvent2; the matching unregister
        // is in onDetachedFromWindow, and registering twice without it would fail.
        EventBus.getDefault().register(this);

        connectionCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl connectedAidl) {
                // Stores the interface for later calls; no refresh is started here, so the grid
                // stays as it was until the next refresh trigger.
                AppMonitorStatusView.this.aidl = connectedAidl;
            }

            @Override
            public void binderDied() {
                // If the service process dies, it is started again; a new interface arrives only
                // through a later onConnected.
                GetAwayService.startGetAwayService();
            }
        };
        serviceConnection = new AidlConnection(connectionCallback);
        Intent intent = new Intent(getContext(), GetAwayService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregister first so no event can schedule a refresh once the view is being torn down.
        EventBus.getDefault().unregister(this);
        // Unbinding a connection that was never registered throws on Android, so any error here is
        // swallowed to let detach finish.
        try {
            getContext().unbindService(serviceConnection);
        } catch (Throwable ignore) {
        }
        // Stops the periodic refresh so the timer thread does not keep posting work for a detached
        // view.
        stopRefreshTimer();
        super.onDetachedFromWindow();
    }

    /**
     * By the event bus naming convention this runs on the main thread; the refresh is delayed 500
     * ms so the service has time to update its state before it is read.
     */
    public void onEventMainThread(RefreshEvent2 refresh) {
        DelayedRunner.runOnMainThreadDelayed(this::onDelayedRefresh, 500L);
    }

    private void onDelayedRefresh() {
        refreshStatus();
    }

    /**
     * Price of pausing pauseMinutes more minutes when alreadyPauseMinutes were already used;
     * counting starts at the next minute index. Example: already 2, pause 3 gives sumPauseCost(3,
     * 3) = 3 + 4 + 5 = 12 points.
     */
    public static int calcPauseCost(int pauseMinutes, int alreadyPauseMinutes) {
        return sumPauseCost(alreadyPauseMinutes + 1, pauseMinutes);
    }

    // Each paused minute costs its own index in points, capped at 20 points per minute.
    public static int sumPauseCost(int startMinute, int continueMinutes) {
        // endMinute is one past the last charged minute index; the charged minutes are startMinute
        // through endMinute - 1.
        int endMinute = startMinute + continueMinutes;
        // Whole range stays at or below index 19, so the cost is an arithmetic series. Example:
        // start 3, continue 4 gives (3 + 3 + 4 - 1) * 4 / 2 = 18 = 3 + 4 + 5 + 6.
        if (endMinute <= 20) {
            return (startMinute + startMinute + continueMinutes - 1) * continueMinutes / 2;
        }
        // Range crosses the cap: the series startMinute..20, then 20 points for each minute after
        // index 20. Example: start 18, continue 5, end 23 gives 38 * 3 / 2 = 57 plus (23 - 21) *
        // 20 = 40, total 97.
        if (startMinute <= 20) {
            return (startMinute + 20) * (20 - startMinute + 1) / 2 + (endMinute - 20 - 1) * 20;
        }
        // Range starts past the cap, so every minute costs the flat 20. Zero or negative
        // continueMinutes gives zero or a negative total here.
        return continueMinutes * 20;
    }

    /**
     * Picks one of several states in order: service switch off, monitor master switch off, screen
     * saver without a resume cost, then the service's list of effective monitors. The first
     * matching state wins; each message state hides the grid.
     */
    public void refreshStatus() {
        try {
            // -1 marks no service connection; the screen-saver branch treats any negative value as
            // having no resume cost.
            int minutes = aidl != null ? (int) aidl.getResumePunishCost() : -1;
            // Both switches default to true when the preference was never written, so a fresh
            // install goes straight to the service query.
            if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("未开启手机控功能\n请在【我的->通用设置】中开启");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            } else if (!PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)) {
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("未开启监督总开关\n请在【监督功能设置】中开启");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            } else if (PunishState.isInScreenSaver() && minutes < 0) {
                binding.appNotEffectNow.setVisibility(View.VISIBLE);
                binding.appList.setVisibility(View.GONE);
                binding.appNotEffectNow.setText("屏保中，APP监督不生效\n若需要限制白名单APP的使用量，请用屏保白名单高级设置");
                binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
            } else {
                // Without a connected interface nothing in the view changes, and the previous grid
                // and message stay as they were.
                if (aidl != null) {
                    effectAppMonitors = aidl.getEffectAppMonitor();
                    if (effectAppMonitors == null || effectAppMonitors.length == 0) {
                        binding.appNotEffectNow.setVisibility(View.VISIBLE);
                        binding.appList.setVisibility(View.GONE);
                        binding.appNotEffectNow.setText("目前没有生效的APP监督哦~");
                        binding.appNotEffectNow.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                    } else {
                        binding.appNotEffectNow.setVisibility(View.GONE);
                        binding.appList.setVisibility(View.VISIBLE);
                    }
                    // The adapter takes the array even when it is null or empty; getItemCount then
                    // reports 0.
                    adapter.setApps(effectAppMonitors);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a read-only view of one app's current monitor settings with a single neutral action to
     * pause it; confirm and cancel just close the dialog.
     */
    public final void buildStatusDialog(BaseActivity activity, AppUsageWrapper wrapper) {
        // The anonymous builder holds the dialog's views as fields because onBuildDone fills them
        // after the layout has been inflated.
        Dialog.Builder builder = new SimpleDialog.Builder() {
            CheckBox forbidCheckBox;
            CheckBox whiteListCheckBox;
            CheckBox costMonitorCheckBox;
            CheckBox allDayUsageCheckBox;
            CheckBox usageMinCheckBox;
            CheckBox startTimesCheckBox;
            CheckBox allDayStartCheckBox;
            CheckBox secondsCheckBox;
            CheckBox connectCheckBox;
            CheckBox recoverTimeCheckBox;
            CheckBox filterNoticeCheckBox;
            LinearLayout normalMonitorLayout;
            CheckBox normalMonitorCheckBox;
            LinearLayout forbidLayout;
            LinearLayout connectLayout;
            LinearLayout filterNoticeLayout;
            LinearLayout whiteListLayout;
            LinearLayout costMonitorTimeLayout;
            LinearLayout allDayUsageLayout;
            LinearLayout usageMinLayout;
            LinearLayout startTimesLayout;
            LinearLayout allDayStartLayout;
            LinearLayout secondsInARowLayout;
            LinearLayout recoverTimeLayout;
            LinearLayout individualLayout;
            TextView secondsRestText;
            TextView usageMinText;
            TextView allDayUsageMinText;
            TextView allDayStartTimesText;
            TextView startTimesText;
            TextView secondsInARowText;
            TextView connectHintText;
            TextView advanceTitle;
            TextView individualText;
            TextView usageMinAlreadyText;
            TextView startTimesAlreadyText;
            TextView allDayUsageAlreadyText;
            TextView allDayStartAlreadyText;
            RecyclerView appsRecycler;
            // Set when any advanced rule is active (forbid, network, notice filter, timers,
            // limits); it decides whether the advanced title is shown. The white-list rows do not
            // affect it.
            boolean hasActiveSetting;

            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                // Pausing is refused for apps whose setting reports nothing to pause; the dialog
                // stays open in that case because super is not called.
                if (!wrapper.advancedBlackSetting.shouldPause()) {
                    ToastUtil2.showText("APP已设置成不监督，无需暂停");
                    return;
                }
                // The activity is passed as both context and DialogBuilderCallback, so the pause
                // dialogs are shown by the activity.
                AppMonitorStatusView.requestPause(activity, activity, wrapper);
                super.onNeutralActionClicked(fragment);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                super.onNegativeActionClicked(dialogFragment);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(0);

                appsRecycler = dialog.findViewById(R.id.apps_to_set);
                // A one-item grid showing the app; the item is built by hand from the package name
                // and the setting, without looking up the installed application.
                appsRecycler.setLayoutManager(new GridLayoutManager(activity, 5));
                SelectedListAdapter adapter = new SelectedListAdapter(activity);
                adapter.setListener(new SelectedListAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, ApplicationInfo applicationInfo) {
                        if (AppCategoryHelper.isCategoryName(applicationInfo.packageName)) {
                            AppCategoryHelper.showCategoryBubble(activity, applicationInfo.packageName, view, appsRecycler.getRootView());
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position, ApplicationInfo applicationInfo) {
                        if (AppCategoryHelper.isCategoryName(applicationInfo.packageName)) {
                            AppCategoryHelper.showCategoryBubble(activity, applicationInfo.packageName, view, appsRecycler.getRootView());
                        }
                    }
                });
                // The adapter expects ApplicationInfoWrap items, so a bare ApplicationInfo
                // carrying only the package name is wrapped together with the setting.
                List<ApplicationInfoWrap> appPackages = new ArrayList<>();
                ApplicationInfoWrap wrap = new ApplicationInfoWrap();
                wrap.advancedSetting = wrapper.advancedBlackSetting;
                wrap.appInfo = new ApplicationInfo();
                wrap.appInfo.packageName = wrapper.advancedBlackSetting.packageName;
                appPackages.add(wrap);
                adapter.setItems(appPackages);
                appsRecycler.setAdapter(adapter);
                TextView title = dialog.findViewById(R.id.advance_black_title);
                title.setText("APP监督状态");
                dialog.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GuideUtil.showMessageWithOptions(activity, "“APP监督状态”说明", activity.getString(R.string.running_punish_black_list_status_hint), activity.getString(R.string.query_word_monitor_app));
                    }
                });
                normalMonitorLayout = dialog.findViewById(R.id.normal_monitor_layout);
                normalMonitorCheckBox = dialog.findViewById(R.id.normal_monitor_cb);

                whiteListLayout = dialog.findViewById(R.id.white_list_layout);
                whiteListCheckBox = dialog.findViewById(R.id.white_list_cb);

                recoverTimeLayout = dialog.findViewById(R.id.white_list_recover_time_layout);
                recoverTimeCheckBox = dialog.findViewById(R.id.white_list_recover_time_cb);

                forbidLayout = dialog.findViewById(R.id.forbiddon_layout);
                forbidCheckBox = dialog.findViewById(R.id.forbiddon_cb);

                connectLayout = dialog.findViewById(R.id.forbiddon_connect_layout);
                connectCheckBox = dialog.findViewById(R.id.forbiddon_connect_cb);
                connectHintText = dialog.findViewById(R.id.forbiddon_connect_tv);
                filterNoticeLayout = dialog.findViewById(R.id.filter_notice_layout);
                filterNoticeCheckBox = dialog.findViewById(R.id.filter_notice_cb);
                TextView checkTv = dialog.findViewById(R.id.filter_notice_tv);

                costMonitorTimeLayout = dialog.findViewById(R.id.do_not_cost_monitor_time_layout);
                costMonitorCheckBox = dialog.findViewById(R.id.do_not_cost_monitor_time_cb);

                allDayUsageLayout = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_layout);
                allDayUsageCheckBox = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_cb);
                allDayUsageMinText = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_et);

                secondsInARowLayout = dialog.findViewById(R.id.secondsInARow_layout);
                secondsCheckBox = dialog.findViewById(R.id.secondsInARow_cb);
                secondsInARowText = dialog.findViewById(R.id.secondsInARow_et);
                secondsRestText = dialog.findViewById(R.id.secondsRestInARow_et);

                usageMinLayout = dialog.findViewById(R.id.thisMonitorUsageMin_layout);
                usageMinCheckBox = dialog.findViewById(R.id.thisMonitorUsageMin_cb);
                usageMinText = dialog.findViewById(R.id.thisMonitorUsageMin_et);

                startTimesLayout = dialog.findViewById(R.id.thisMonitorStartTimes_layout);
                startTimesCheckBox = dialog.findViewById(R.id.thisMonitorStartTimes_cb);
                startTimesText = dialog.findViewById(R.id.thisMonitorStartTimes_et);

                allDayStartLayout = dialog.findViewById(R.id.allDayStartTimes_layout);
                allDayStartCheckBox = dialog.findViewById(R.id.allDayStartTimes_cb);
                allDayStartTimesText = dialog.findViewById(R.id.allDayStartTimes_et);

                advanceTitle = dialog.findViewById(R.id.advance_title);

                usageMinAlreadyText = dialog.findViewById(R.id.thisMonitorUsageMin_already);
                startTimesAlreadyText = dialog.findViewById(R.id.thisMonitorStartTimes_already);
                allDayUsageAlreadyText = dialog.findViewById(R.id.allDayUsageMinIncludeNonWhite_already);
                allDayStartAlreadyText = dialog.findViewById(R.id.allDayStartTimes_already);

                individualLayout = dialog.findViewById(R.id.is_individual_layout);
                individualText = dialog.findViewById(R.id.is_individual);

                hasActiveSetting = false;
                MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting = wrapper.advancedBlackSetting;
                // The label row opens either the detail of the matching standalone monitor or the
                // monitor list of the punish task running now.
                if (advancedBlackSetting.individual) {
                    individualText.setText("独立APP监督");
                    individualLayout.setOnClickListener(view -> openIndividualSetting(advancedBlackSetting, activity, view));
                } else {
                    individualText.setText("APP监督组合");
                    individualLayout.setOnClickListener(view -> openCurrentTask(activity, view));
                }

                if (advancedBlackSetting.forbiden) {
                    hasActiveSetting = true;
                    forbidCheckBox.setChecked(true);
                } else {
                    forbidCheckBox.setChecked(false);
                    forbidLayout.setVisibility(View.GONE);
                }

                // The network row appears only when the setting is shown in network mode and
                // network blocking is forced by a job or globally forbidden.
                boolean jobVpnForcedOrIsGlobalForbidInSimpleMode = advancedBlackSetting.effect_in_vpn_only_display &&
                        (VPNGlobalSettingCard.isJobVpnForced() || VPNGlobalSettingCard.isGlobalForbidden());
                if (jobVpnForcedOrIsGlobalForbidInSimpleMode) {
                    hasActiveSetting = true;
                    connectCheckBox.setChecked(true);
                    // The hint text is replaced only when the setting does not block the network
                    // itself; it then tells whether blocking follows the usage limits or comes
                    // from simple mode.
                    if (!advancedBlackSetting.effect_in_vpn) {
                        if (advancedBlackSetting.effect_in_vpn_follow_forbidden) {
                            connectHintText.setText("联网跟随使用限制");
                        } else {
                            connectHintText.setText("禁止联网（简易模式、跟随使用限制）");
                        }
                    }
                } else {
                    connectCheckBox.setChecked(false);
                    connectLayout.setVisibility(View.GONE);
                }

                boolean isFilterNoticeEffect = false;
                // Same rule as the network row, applied to notice filtering: the row needs the
                // display flag and an active advanced or easy mode.
                boolean jobFilterNotice2ForcedOrIsGlobalForbidInSimpleMode = advancedBlackSetting.effect_in_filter_notice_only_display &&
                        (FilterNoticeGlobalSettingCard.isAdvancedModeActive() || FilterNoticeGlobalSettingCard.isEasyModeEnabled());
                if (jobFilterNotice2ForcedOrIsGlobalForbidInSimpleMode) {
                    if (!advancedBlackSetting.effect_in_filter_notice) {
                        if (advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {
                            checkTv.setText("屏蔽通知跟随使用限制");
                        } else {
                            checkTv.setText("禁止发通知（简易模式、跟随使用限制）");
                        }
                    }
                    isFilterNoticeEffect = true;
                    hasActiveSetting = true;
                    filterNoticeCheckBox.setChecked(true);
                    filterNoticeLayout.setVisibility(View.VISIBLE);
                } else {
                    filterNoticeCheckBox.setChecked(false);
                    filterNoticeLayout.setVisibility(View.GONE);
                }

                // normal monitoring applies only when none of the white list options is set
                boolean isNormalMonitor = true;
                if (advancedBlackSetting.whiteList) {
                    whiteListCheckBox.setChecked(true);
                    isNormalMonitor = false;
                } else {
                    whiteListCheckBox.setChecked(false);
                    whiteListLayout.setVisibility(View.GONE);
                }

                // Any of the three white-list style options clears isNormalMonitor, so the normal
                // row is shown only when none of them is set.
                if (advancedBlackSetting.whiteListRecoverTime) {
                    recoverTimeCheckBox.setChecked(true);
                    isNormalMonitor = false;
                } else {
                    recoverTimeCheckBox.setChecked(false);
                    recoverTimeLayout.setVisibility(View.GONE);

                }

                if (advancedBlackSetting.doNotCostMonitorTime) {
                    costMonitorCheckBox.setChecked(true);
                    isNormalMonitor = false;
                } else {
                    costMonitorCheckBox.setChecked(false);
                    costMonitorTimeLayout.setVisibility(View.GONE);
                }

                if (isNormalMonitor) {
                    normalMonitorCheckBox.setChecked(true);
                } else {
                    normalMonitorLayout.setVisibility(View.GONE);
                }


                // A zero or negative run length means no continuous-use limit, so its row is
                // hidden; otherwise both the run length and the rest length are shown.
                if (advancedBlackSetting.secondsInARow > 0L) {
                    secondsInARowText.setText("" + advancedBlackSetting.secondsInARow);
                    secondsRestText.setText("" + advancedBlackSetting.secondsRestInARow);
                    secondsCheckBox.setChecked(true);
                    hasActiveSetting = true;
                } else {
                    secondsCheckBox.setChecked(false);
                    secondsInARowLayout.setVisibility(View.GONE);
                }

                if (advancedBlackSetting.thisMonitorUsageMin > 0L) {
                    usageMinText.setText("" + advancedBlackSetting.thisMonitorUsageMin);
                    // Used milliseconds are shown as whole minutes with truncation, e.g. 150000 ms
                    // shows as 2.
                    usageMinAlreadyText.setText("" + wrapper.thisMonitorUseLength / 60000L);
                    usageMinCheckBox.setChecked(true);
                    hasActiveSetting = true;
                } else {
                    usageMinCheckBox.setChecked(false);
                    usageMinLayout.setVisibility(View.GONE);
                }


                if (advancedBlackSetting.allDayUsageMin > 0L) {
                    allDayUsageMinText.setText("" + advancedBlackSetting.allDayUsageMin);
                    allDayUsageAlreadyText.setText("" + wrapper.todayUseLength / 60000L);
                    allDayUsageCheckBox.setChecked(true);
                    hasActiveSetting = true;
                } else {
                    allDayUsageCheckBox.setChecked(false);
                    allDayUsageLayout.setVisibility(View.GONE);
                }


                if (advancedBlackSetting.todayStartTimes > 0L) {
                    allDayStartTimesText.setText("" + advancedBlackSetting.todayStartTimes);
                    allDayStartAlreadyText.setText("" + wrapper.todayStartTimesCount);
                    allDayStartCheckBox.setChecked(true);
                    hasActiveSetting = true;
                } else {
                    allDayStartCheckBox.setChecked(false);
                    allDayStartLayout.setVisibility(View.GONE);
                }

                if (advancedBlackSetting.thisMonitorStartTimes > 0L) {
                    startTimesText.setText("" + advancedBlackSetting.thisMonitorStartTimes);
                    startTimesAlreadyText.setText("" + wrapper.thisMonitorStartTimesCount);
                    startTimesCheckBox.setChecked(true);
                    hasActiveSetting = true;
                } else {
                    startTimesCheckBox.setChecked(false);
                    startTimesLayout.setVisibility(View.GONE);
                }

                // Advanced title visibility follows hasActiveSetting as collected by the branches
                // above.
                advanceTitle.setVisibility(hasActiveSetting ? View.VISIBLE : View.GONE);
                // Check boxes are set again from the setting after all rows are laid out; each
                // value matches what the branches above already set.
                forbidCheckBox.setChecked(advancedBlackSetting.forbiden);
                connectCheckBox.setChecked(jobVpnForcedOrIsGlobalForbidInSimpleMode);
                filterNoticeCheckBox.setChecked(isFilterNoticeEffect);
                whiteListCheckBox.setChecked(advancedBlackSetting.whiteList);
                recoverTimeCheckBox.setChecked(advancedBlackSetting.whiteListRecoverTime);
                costMonitorCheckBox.setChecked(advancedBlackSetting.doNotCostMonitorTime);
            }

            // Finds the punish task running now and opens its monitor list; it shows a toast when
            // no task runs or the service is unavailable.
            private void openCurrentTask(BaseActivity activity, View anchorView) {
                long situationId;
                try {
                    // Both a missing interface and a failed remote call end up as -1, the value
                    // meaning that no task is running.
                    situationId = aidl != null ? aidl.getCurrentPunishSituationId() : -1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    situationId = -1;
                }
                if (situationId == -1) {
                    ToastUtil2.showText("目前没有监督任务在执行");
                    return;
                }
                // Every handler whose saver id equals the running id opens its list, so matching
                // ids in more than one handler open more than one screen.
                for (PunishSituationHandler handler : PunishSituationManager.getInstance().getHandlers()) {
                    PunishHandlerSaver saver = (PunishHandlerSaver) handler.getHandlerSaver();
                    if (saver != null && saver.getId().longValue() == situationId) {
                        MonitorBlackListActivity.launch(activity, handler.getMonitorBlackListSaverId(), false);
                    }
                }
            }

            // Opens a detail dialog for each monitor situation whose setting equals this one; with
            // no match nothing happens.
            private void openIndividualSetting(MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting, BaseActivity activity, View anchorView) {
                for (AppMonitorSituation situation : AdvancedMonitorManager.getInstance().getSituations()) {
                    if (advancedBlackSetting.equals(situation.getAdvancedBlackSetting())) {
                        DialogUtil.showBuilderDialog(activity,
                                AppMonitorSimpleModeSituationSettingCard.buildDetailDialog(activity, "生效的独立APP监督", situation));
                    }
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
            }
        };
        // Neutral "pause" is added next to confirm and cancel, and the layout is supplied here so
        // onBuildDone can find its views.
        builder.positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel))
                .neutralAction("暂停监督").contentView(R.layout.dialog_monitor_black_status);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Entry point for pausing one app's monitor. With a pause already running it shows the resume
     * dialog; otherwise it checks the allowance and, after a one-minute wait confirmation, opens
     * the minute picker.
     */
    public static void requestPause(Context context, DialogBuilderCallback callback, AppUsageWrapper appUsageWrapper) {
        String packageName = appUsageWrapper.advancedBlackSetting.packageName;
        // The pair's first element is the amount already paused for this app, and its second is
        // the pause record currently running, or null when none runs.
        Pair<Long, PauseAppMonitorSaver> pair = PauseAppMonitorSaver.getAlreadyPauseMillis(appUsageWrapper);
        long alreadyPauseMinutes = pair.first;
        long todayAlreadyPauseMinutes = PauseAppMonitorSaver.getTodayAlreadyPauseMillis();
        PointsManager.getPoints();
        int allowPauseMinutes = (int) appUsageWrapper.advancedBlackSetting.allowPauseMinutes;
        // An allowance of zero or less forbids pausing outright, before the running pause is even
        // considered.
        if (allowPauseMinutes <= 0) {
            ToastUtil2.showText("当前APP不允许暂停监督");
            return;
        }
        if (pair.second != null) {
            // Today's total pause minus the planned length of the running pause, i.e. what was
            // already used before it; the resume dialog uses this for the double-cost threshold
            // and the refund price.
            long alreadyContinueMillis = todayAlreadyPauseMinutes - (pair.second.getEndMills() - pair.second.getStartMillis());
            ResumeDialog resumeDialog = new ResumeDialog(pair, alreadyContinueMillis, context, packageName);
            DialogUtil.showCallbackDialogForView(callback, resumeDialog);
        } else {
            int pausePointPray = Math.min(30, allowPauseMinutes);
            // Minutes still allowed for this app; zero or less means the allowance is used up and
            // no picker is shown.
            long headRoom = allowPauseMinutes - alreadyPauseMinutes;
            if (headRoom <= 0) {
                ToastUtil2.showText("当前APP已暂停监督超过" + allowPauseMinutes + "分钟");
                return;
            }
            String msg = "需要等待1分钟才能操作暂停APP监督";
            String title = "开始操作";
            // The preference key tracks the one-minute wait; the picker opens only from the
            // callback after the wait is confirmed.
            DelayTaskUtil.showConfirmDialog(callback, "both_tag_wait_one_min_pause_app_monitor", false, msg, title,
                    () -> showPauseWheelDialog(context, callback, appUsageWrapper));
        }
    }

    /**
     * Thin entry point that only builds the picker dialog; the builder hands the dialog to the
     * callback itself.
     */
    public static void showPauseWheelDialog(Context context, DialogBuilderCallback callback, AppUsageWrapper appUsageWrapper) {
        buildPauseWheelDialog(context, callback, appUsageWrapper);
    }

    /**
     * Builds the minute picker for a new pause. The shown price, the points check and the charge
     * all use values captured here when the dialog is built.
     */
    public static void buildPauseWheelDialog(Context context, DialogBuilderCallback callback, AppUsageWrapper appUsageWrapper) {
        String packageName = appUsageWrapper.advancedBlackSetting.packageName;
        Pair<Long, PauseAppMonitorSaver> pair = PauseAppMonitorSaver.getAlreadyPauseMillis(appUsageWrapper);
        long todayAlreadyPauseMinutes = PauseAppMonitorSaver.getTodayAlreadyPauseMillis();
        // 1800000 ms is 30 minutes; once today's pauses reach that, every point cost in this
        // dialog is doubled.
        boolean isDoublePoints = todayAlreadyPauseMinutes >= 1800000L;
        int points = PointsManager.getPoints();
        long alreadyPauseMinutes = pair.first;
        int allowPauseMinutes = (int) appUsageWrapper.advancedBlackSetting.allowPauseMinutes;
        int pausePointPray = Math.min(30, allowPauseMinutes);
        // The last chosen length, defaulting to 2 minutes, is remembered so the wheel opens on it
        // again.
        int lastTime = PreferenceHelper.getInt("last_pause_app_monitor_time", 2);
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            MinTimePicker timePicker;
            TextView subTitle;
            TextView titleText;
            TextView mottoText;
            // Wheel index, which is zero-based: index n means n + 1 minutes.
            private int selectedMinute = lastTime - 1;
            int pointsCost = 0;

            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                super.onNeutralActionClicked(fragment);
                // The neutral action appears only for users who may trade their way out of the
                // punishment. A non-activity host is closed first, then the trade dialog is shown
                // by whichever kind of host asked.
                if (!(callback instanceof BaseActivity)) {
                    callback.onClosed();
                }
                if (callback instanceof BasePunishView) {
                    ((BasePunishView) callback).showDealDialog(appUsageWrapper);
                } else if (callback instanceof BaseActivity) {
                    DealDialogHelper.showDealDialog(context, callback, appUsageWrapper);
                } else {
                    // A host that is neither a punish view nor an activity cannot show the trade
                    // dialog, and this is reported by throwing.
                    throw new RuntimeException("should showBreakDealDialog now");
                }
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialogFragment) {
                // Activity hosts stay open on cancel; any other host is told to close.
                super.onNegativeActionClicked(dialogFragment);
                if (callback instanceof BaseActivity) {
                    // do nothing
                } else {
                    callback.onClosed();
                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // The already-used minutes plus the chosen minutes may not exceed the allowance.
                // Example: already 5, allowance 10, index 5 (6 minutes) gives 11 > 10 and the
                // pause is refused.
                if (alreadyPauseMinutes + selectedMinute + 1L > allowPauseMinutes) {
                    ToastUtil2.showText(context.getString(R.string.pause_app_monitor_over_head_hint, "" + alreadyPauseMinutes, "" + (allowPauseMinutes - alreadyPauseMinutes)));
                    return;
                }
                // The cost is recomputed here, because the wheel can change the index without an
                // endSelect.
                computePointCost();
                // The points check runs before super, so a refused pause leaves the dialog open.
                if (points < pointsCost && pointsCost != 0) {
                    ToastUtil2.showRes(R.string.no_enough_points);
                    return;
                }
                super.onPositiveActionClicked(dialogFragment);
                // Non-activity hosts are closed, and punish views also finish their container,
                // before the pause is recorded.
                if (callback instanceof BaseActivity) {
                    // do nothing
                } else {
                    callback.onClosed();
                }
                if (callback instanceof BasePunishView) {
                    ((BasePunishView) callback).finishContainer();
                }
                // Points are deducted and logged only for a non-zero cost; in free mode the cost
                // becomes 0, so the balance is left unchanged and the zero charge still goes into
                // the history.
                if (pointsCost != 0) {
                    String freeModeHint = "";
                    if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
                        pointsCost = 0;
                        freeModeHint = "，自由探索模式中不消耗积分";
                    }
                    PointsManager.setPoints(points - pointsCost);
                    PointSaver.addPointIncrement(-pointsCost);
                    PointsHistorySaver.savePointHistory(pointsCost,
                            14,
                            "暂停监督【" + AppListHelper.getAppLabel(context, packageName) + "】" + (selectedMinute + 1) + "分钟" + freeModeHint);
                }
                // Stored as the one-based minute count so the next dialog opens on the same
                // length.
                PreferenceHelper.putInt("last_pause_app_monitor_time", selectedMinute + 1);
                ToastUtil2.showText(context.getString(R.string.pause_app_monitor_now, "【" + AppListHelper.getAppLabel(context, packageName) + "】" + (selectedMinute + 1)));
                // The chosen minutes in milliseconds, e.g. index 2 gives 3 * 60000 = 180000 ms.
                long usedTime = (selectedMinute + 1) * 60000L;
                PauseAppMonitorSaver.pauseAppMonitor(packageName, usedTime, pointsCost, PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false));
                // Broadcast so other components can update their pause state; the extra carries
                // the pause length in milliseconds.
                Intent intent = new Intent("fastapp_monitor_pause_update");
                intent.putExtra("fastapp_monitor_pause_millis_extra", usedTime);
                GetAwayApplication.getInstance().sendBroadcast(intent);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // Full-width dialog with no content margin so the wheel layout fills the width.
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(0, 0, 0, 0);

                timePicker = dialog.findViewById(R.id.timepicker);
                subTitle = dialog.findViewById(R.id.sub_title);
                titleText = dialog.findViewById(cn.leancloud.R.id.title);
                mottoText = dialog.findViewById(R.id.motto_hint);
                titleText.setText("暂停监督\n\t\t" + AppListHelper.getAppLabel(context, packageName));
                subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                mottoText.setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.hint_button_btn).setOnClickListener(v -> {
                            showPunishHint(callback, context, v);
                        }
                );

                // Both read failures fall back to null, and the fixed motto below covers that and
                // the empty case.
                String motto;
                try {
                    motto = MottoHelper.getMottoForDisplay(context);
                } catch (IOException e) {
                    e.printStackTrace();
                    motto = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    motto = null;
                }
                if (TextUtils.isEmpty(motto)) {
                    motto = "成功的秘诀，在永不改变既定的目的。——卢梭";
                }
                mottoText.setText(motto);

                // The wheel offers up to min(30, allowance) minutes.
                timePicker.setMaxMinute(pausePointPray);
                // The remembered index is clamped into the wheel range, e.g. a saved 40 minutes
                // gives index 39, which drops to 29 when the wheel maximum is 30.
                if (selectedMinute < 0) {
                    selectedMinute = 0;
                } else if (selectedMinute >= pausePointPray) {
                    selectedMinute = pausePointPray - 1;
                }

                timePicker.setCurrent(selectedMinute);
                // selecting only tracks the index while the wheel moves; endSelect also reprices
                // and rewrites the hint.
                timePicker.setTimeSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void selecting(int i, String s) {
                        selectedMinute = i;
                    }

                    @Override
                    public void endSelect(int i, String s) {
                        selectedMinute = i;
                        computePointCost();
                        updateHintText();
                    }
                });
                // Prices and shows the starting selection before the user touches the wheel.
                computePointCost();
                updateHintText();
            }

            private void computePointCost() {
                // Price for selectedMinute + 1 new minutes after the minutes already used, doubled
                // past today's 30 minutes. Example: index 2, already 2, single rate gives
                // sumPauseCost(3, 3) = 12.
                pointsCost = ((isDoublePoints ? 2 : 1) * calcPauseCost(selectedMinute + 1, (int) alreadyPauseMinutes));
            }

            // Rewrites the sub-title with the allowance, used minutes, point balance, chosen
            // minutes and cost, and adds a free-mode note when it applies.
            private void updateHintText() {
                boolean isFreeMode = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);
                String hint = "";
                if (isFreeMode) {
                    hint = "\n\n当前在自由探索模式中，暂停APP监督不消耗积分";
                }

                // Html.fromHtml ignores plain line breaks, so each newline becomes a br tag after
                // the coloured spans are inserted.
                Spanned text = Html.fromHtml((context.getString(R.string.pause_app_monitor_title,
                        (isDoublePoints ? "今天累计APP暂停时间超过30分钟，消耗积分翻倍\n" : ""),
                        "" + allowPauseMinutes, "" + alreadyPauseMinutes,
                        "<font color=\"#279B5E\"><b>" + points + "</b></font>",
                        "<font color=\"#FF0000\"><b>" + (selectedMinute + 1) + "</b></font>",
                        "<font color=\"#FF0000\"><b>" + pointsCost + "</b></font>") + hint).replace("\n", "<br />"));
                subTitle.setText(text);
            }
        };
        builder.positiveAction(context.getString(R.string.confirm_pause))
                .negativeAction(context.getString(R.string.cancel))
                .contentView(R.layout.dialog_app_monitor_pause_wheel_view);
        // The trade action is offered only when trading is not disabled, the global user flag is
        // on, the balance is zero or below, and a user is logged in.
        boolean disableDeal = PreferenceHelper.getBoolean("both_tag_disable_deal", false);
        if (!disableDeal && FeatureFlags.isGlobalUserEnable) {
            LeanCloudUser loginUser = LeanCloudUser.getCurrentLoginUser();
            if (points <= 0 && loginUser != null) {
                // 免罚交易
                builder.neutralAction(context.getString(R.string.skip_punish_with_break_deal));
            }
        }
        // The callback receives the builder and is responsible for showing it.
        callback.configure(builder);
    }

    /**
     * Explains the pause punishment in a plain message dialog shown through the same callback
     * host.
     */
    private static void showPunishHint(DialogBuilderCallback callback, Context context, View anchorView) {
        DialogUtil.showCallbackDialogForView(callback, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return context.getString(R.string.confirm_known);
            }

            @Override
            public String getMessage() {
                // Each line break is doubled, so the explanation shows blank lines between its
                // paragraphs.
                String msg = context.getString(R.string.app_monitor_punish_view).replaceAll("\n", "\n\n");
                return msg;
            }

            @Override
            public String getTitle() {
                return "暂停APP监督";
            }
        });
    }

    public void setClickListener(ActionListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Binds one cell per effective monitor, showing its icon and label; taps go to the
     * AppItemListener supplied by the view.
     */
    public static class AppStatusAdapter extends RecyclerView.Adapter {
        public AppUsageWrapper[] apps;
        public Context context;
        public AppItemListener listener;

        public AppStatusAdapter(Context context) {
            this.context = context;
        }

        public void setApps(AppUsageWrapper[] apps) {
            this.apps = apps;
        }

        public void setListener(AppItemListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            // A null array counts as empty, so the grid can be bound before the first refresh.
            return apps == null ? 0 : apps.length;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AppViewHolder holder2 = (AppViewHolder) holder;
            // An index past the array shows a placeholder icon and gives a null wrapper to the
            // listeners.
            if (position >= apps.length) {
                holder2.icon.setImageResource(R.drawable.ic_selection_empty);
            } else {
                Drawable icon = AppListHelper.getAppIcon(context, apps[position].advancedBlackSetting.packageName);
                holder2.nameText.setText(AppListHelper.getAppLabel(GetAwayApplication.getInstance(), apps[position].advancedBlackSetting.packageName));
                if (icon != null) {
                    holder2.icon.setImageDrawable(icon);
                }
            }
            int finalPosition = position;
            // Captured per bind so the click handlers report the item that was bound to this
            // holder.
            AppUsageWrapper appWrapper = position >= apps.length ? null : apps[position];
            holder2.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the long-press handler, this tap handler calls the listener without
                    // checking it for null, so the listener must be set before binding.
                    listener.onItemClick(finalPosition, appWrapper);
                }
            });

            holder2.rootView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onItemLongClick(view, finalPosition, appWrapper);
                    }
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's root layout parameters are not
            // applied from XML.
            View view = LayoutInflater.from(context).inflate(R.layout.item_app_monitor_status, null);
            return new AppViewHolder(view);
        }

        public class AppViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView icon;
            public TextView nameText;

            public AppViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                icon = itemView.findViewById(R.id.app_icon);
                nameText = itemView.findViewById(R.id.app_name);
            }
        }
    }

    /**
     * Dialog for a pause already running. Once a second it recomputes the time left and the points
     * an early resume would give back; the neutral action ends the pause and pays that refund.
     */
    public static class ResumeDialog extends DialogUtil.DefaultDialogCallback {
        public final Pair<Long, PauseAppMonitorSaver> pair;
        public final long alreadyContinueMillis;
        public final Context context;
        public final String packageName;
        /**
         * Despite the name, this holds the minutes elapsed since the pause started, rounded up;
         * e.g. 90 seconds elapsed gives 2. Each tick updates it.
         */
        public long remainingMinutes;
        public Timer countdownTimer;
        /**
         * Refund computed by the latest tick; it stays 0 if resume is pressed before the first
         * tick runs.
         */
        public int refundPoints;

        public ResumeDialog(Pair<Long, PauseAppMonitorSaver> pair, long alreadyContinueMillis, Context context, String packageName) {
            this.pair = pair;
            this.alreadyContinueMillis = alreadyContinueMillis;
            this.context = context;
            this.packageName = packageName;
            // Computed once here so it already has a value before the first tick runs.
            remainingMinutes = (long) Math.ceil(1.0 * (TimeUtil.getSyncedTimeMillis() - pair.second.getStartMillis()) / 60000.0);
            countdownTimer = new Timer("AppMonitorStatusView");
            refundPoints = 0;
        }

        @Override
        public void onNeutralClick() {
            long remainingSeconds = (pair.second.getEndMills() - TimeUtil.getSyncedTimeMillis()) / 1000L;
            String freeModeHint = "";
            // Pauses taken in free mode cost nothing, so resuming them refunds nothing either.
            if (pair.second.getIsDelayInFreeMode()) {
                freeModeHint = "，自由探索模式中不返还积分";
                refundPoints = 0;
            }
            // Credits the refund and logs the planned and actual minutes, using history type 8.
            PointsManager.setPoints(PointsManager.getPoints() + refundPoints);
            PointSaver.addPointIncrement(refundPoints);
            PointsHistorySaver.savePointHistory(refundPoints, 8, "恢复暂停的APP监督，原定暂停" + ((pair.second.getEndMills() - pair.second.getStartMillis()) / 60000L) + "分钟，实际暂停" + remainingMinutes + "分钟" + freeModeHint);
            // Time still left on the pause; it is passed to the saver and broadcast with the same
            // action and extra as a new pause.
            long resumeMillis = pair.second.getEndMills() - TimeUtil.getSyncedTimeMillis();
            pair.second.resumeAppMonitor(resumeMillis, refundPoints);

            Intent intent = new Intent("fastapp_monitor_pause_update");
            intent.putExtra("fastapp_monitor_pause_millis_extra", resumeMillis);
            GetAwayApplication.getInstance().sendBroadcast(intent);
        }

        @Override
        public String getPositiveText() {
            return context.getString(R.string.confirm_known);
        }

        @Override
        public String getNeutralText() {
            return context.getString(R.string.app_monitor_resume);
        }

        @Override
        public String getTitle() {
            return "监督暂停中";
        }

        @Override
        public String getMessage() {
            return "";
        }

        /**
         * Ticks start at once and repeat every second until the dialog is dismissed or the pause
         * runs out.
         */
        @Override
        public void onDialogCreated(Dialog dialog) {
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so dialog updates are posted to
                    // the main thread.
                    DelayedRunner.runOnMainThread(() -> showResumeHint(pair, alreadyContinueMillis, dialog, context, packageName));
                }

                private void showResumeHint(Pair<Long, PauseAppMonitorSaver> pair, long alreadyContinueMillis, Dialog dialog, Context context, String packageName) {
                    int remainingSeconds = (int) ((pair.second.getEndMills() - TimeUtil.getSyncedTimeMillis()) / 1000L);
                    // Here the doubling applies only above 30 minutes of earlier pausing, using
                    // the pre-pause total captured in requestPause.
                    boolean isDoublePoints = alreadyContinueMillis > 1800000L;
                    remainingMinutes = (long) Math.ceil(1.0 * (TimeUtil.getSyncedTimeMillis() - pair.second.getStartMillis()) / 60000.0);
                    int maxMinute = (int) ((pair.second.getEndMills() - pair.second.getStartMillis()) / 60000L);
                    int alreadyPauseMinutes = (int) (alreadyContinueMillis / 60000L);
                    // Price of the full planned pause, charged as if no earlier minutes were used;
                    // only the difference from newPauseCost matters for the refund.
                    int originPauseCost = calcPauseCost(maxMinute, alreadyPauseMinutes);

                    // Price of the minutes elapsed plus one. Example: plan 10, none earlier,
                    // elapsed 3 gives 55 - 10 = 45 points back.
                    int newPauseCost = calcPauseCost((int) remainingMinutes + 1, alreadyPauseMinutes);
                    refundPoints = (isDoublePoints ? 2 : 1) * (originPauseCost - newPauseCost);
                    // A free-mode pause or a negative difference is clamped to no refund.
                    if (pair.second.getIsDelayInFreeMode() || refundPoints < 0) {
                        refundPoints = 0;
                    }
                    // While time remains, the message shows the countdown and the refund, with the
                    // refund words emphasised; once it runs out the dialog closes itself.
                    if (remainingSeconds > 0) {
                        String refundHint = "返还" + refundPoints + "积分";
                        ((SimpleDialog) dialog).message(StringUtil.applyWordSpan(AppListHelper.getAppLabel(context, packageName) + "暂停监督中，剩余【" + TimeUtil.formatDurationSeconds(remainingSeconds) + "】" + "，现在恢复监督可以" + refundHint, refundHint, context.getResources().getColor(R.color.text_color_import), Typeface.DEFAULT_BOLD));
                    } else {
                        dialog.dismiss();
                    }
                }
            }, 0L, 1000L);
        }

        @Override
        public void onDismiss() {
            // Cancelling stops the ticks; a cancelled Timer cannot be scheduled again, so each
            // dialog instance counts down only once.
            countdownTimer.cancel();
            super.onDismiss();
        }
    }

    /**
     * Starts a refresh soon after the call and then once a minute, replacing any timer already
     * running.
     */
    public void startRefreshTimer() {
        // Stopping first clears refreshTimer, so the null check below always passes and a fresh
        // timer is created.
        stopRefreshTimer();

        if (refreshTimer == null) {
            refreshTimer = new Timer("AppMonitorStatusView2");
            refreshTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer runs on its own thread, so refreshStatus is posted to the main
                    // thread where the views can be touched.
                    DelayedRunner.runOnMainThread(() -> refreshNow());
                }

                private void refreshNow() {
                    refreshStatus();
                }
            };
            // First run after 100 ms, then every 60000 ms (one minute).
            refreshTimer.schedule(refreshTask, 100L, 60000L);
        }
    }

    /**
     * Cancels the timer and clears the field; safe to call repeatedly, since a null field means
     * nothing to stop.
     */
    public void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

}
