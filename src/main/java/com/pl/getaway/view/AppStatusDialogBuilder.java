/*
 * Fills in the detail dialog that opens when a user taps an app in the notification-blocking
 * status grid. It shows that single app and which rule is blocking its notifications.
 * FilterNoticeStatusView.showAppDialog creates the builder and supplies the content layout.
 * onBuildDone then looks up that layout's views, puts the app into a five-column grid and picks
 * two labels from forbiddenInfo.advancedBlackSetting. Tapping the rule row opens one of three
 * things: the matching independent situation dialog, the blacklist of the running punish
 * situation, or the current punish white list. The last two are found through the status view's
 * shared aidl binding.
 */
package com.pl.getaway.view;

import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.RemoteException;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListActivity;
import com.pl.getaway.component.Activity.monitorlist.SelectedListAdapter;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeSituationSettingCard;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;

import app.shared.AdvancedMonitorManager;
import app.shared.PunishSituationManager;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The status view is kept only for its aidl field, which is still null if the service has not
 * connected by the time a row is tapped.
 */
class AppStatusDialogBuilder extends SimpleDialog.Builder {
    private final BaseActivity activity;
    /**
     * These view fields stay null until onBuildDone runs, and they are reassigned on each build.
     */
    public RecyclerView appList;
    public TextView individualText;
    public TextView connectText;
    public LinearLayout connectLayout;
    public LinearLayout individualLayout;
    /**
     * The app being shown. A null advancedBlackSetting on it selects the white-list branch in
     * onBuildDone instead of a monitor-setting branch.
     */
    private final ForbiddenConnectAppInfo forbiddenInfo;
    private final FilterNoticeStatusView statusView;

    public AppStatusDialogBuilder(FilterNoticeStatusView statusView, BaseActivity activity, ForbiddenConnectAppInfo info) {
        super();
        this.statusView = statusView;
        this.activity = activity;
        this.forbiddenInfo = info;
    }

    /**
     * Scans every monitor situation and opens a detail dialog for each one whose advanced setting
     * equals s. With no match nothing is shown, and each match opens its own dialog.
     */
    private static void showIndividualSettings(MonitorBlackListSaver.AdvancedBlackSetting s, BaseActivity activity, View v) {
        for (AppMonitorSituation situation : AdvancedMonitorManager.getInstance().getSituations()) {
            if (s.equals(situation.getAdvancedBlackSetting())) {
                DialogUtil.showBuilderDialog(activity,
                        AppMonitorSimpleModeSituationSettingCard.buildDetailDialog(activity, "生效的独立APP监督", situation));
            }
        }
    }

    private void openCurrentBlackList(BaseActivity activity, View v) {
        // -1 means no running punish situation. It also stays -1 when the service is not bound or
        // the remote call throws, so all three cases end in the same toast.
        long id = -1;
        try {
            if (statusView.aidl != null) {
                id = statusView.aidl.getCurrentPunishSituationId();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (id == -1) {
            ToastUtil.show("目前没有监督任务在执行");
            return;
        }
        // Matches handlers by their saver id against the remote id and opens the blacklist that
        // the matching handler points to. Handlers with a null saver are skipped.
        List<PunishSituationHandler> handlers = PunishSituationManager.getInstance().getHandlers();
        for (PunishSituationHandler handler : handlers) {
            PunishHandlerSaver handlerSaver = (PunishHandlerSaver) handler.getHandlerSaver();
            if (handlerSaver != null && handlerSaver.getId() == id) {
                MonitorBlackListActivity.launch(activity, handler.getMonitorBlackListSaverId(), false);
            }
        }
    }


    private void openCurrentWhiteList(BaseActivity activity, View v) {
        // Same -1 sentinel as openCurrentBlackList: an unbound service, a RemoteException or no
        // active white list all lead to the toast.
        long id = -1;
        try {
            if (statusView.aidl != null) {
                id = statusView.aidl.getCurrentPunishWhiteListSaverId();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if (id == -1) {
            ToastUtil.show("目前没有屏保在执行，查询不到屏保白名单组合");
            return;
        }
        // The remote id is passed straight through as the white-list saver id to open.
        PunishWhiteListActivity.startActivityWithIds(activity, id, false);
    }

    @Override
    public void onNegativeActionClicked(DialogFragment fragment) {
        super.onNegativeActionClicked(fragment);
    }

    @Override
    public void onPositiveActionClicked(DialogFragment fragment) {
        super.onPositiveActionClicked(fragment);
    }

    @Override
    public void onBuildDone(Dialog dialog) {
        // -1 and -2 are the values of Android's MATCH_PARENT and WRAP_CONTENT, so the dialog spans
        // the width and takes its content's height.
        dialog.layoutParams(-1, -2);
        dialog.contentMargin(0);
        TextView titleView = dialog.findViewById(R.id.advance_black_title);
        titleView.setText("屏蔽通知状态");
        appList = dialog.findViewById(R.id.apps_to_set);
        // Five columns, though the list below only ever holds the one app.
        appList.setLayoutManager(new GridLayoutManager(activity, 5));
        SelectedListAdapter adapter = new SelectedListAdapter(activity);
        adapter.setListener(new SelectedListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ApplicationInfo info) {
                // Click and long click act the same way. Only entries whose package name is an app
                // category name get a bubble; ordinary apps do nothing.
                if (AppCategoryHelper.isCategoryName(info.packageName)) {
                    AppCategoryHelper.showCategoryBubble(activity, info.packageName, view, appList.getRootView());
                }
            }

            @Override
            public void onItemLongClick(View view, int position, ApplicationInfo info) {
                if (AppCategoryHelper.isCategoryName(info.packageName)) {
                    AppCategoryHelper.showCategoryBubble(activity, info.packageName, view, appList.getRootView());
                }
            }
        });
        // Wraps a bare ApplicationInfo carrying only the package name, which is all the adapter is
        // given to identify the app.
        List<ApplicationInfoWrap> selectedApps = new ArrayList<>();
        ApplicationInfoWrap wrap = new ApplicationInfoWrap();
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = forbiddenInfo.packageName;
        wrap.appInfo = info;
        selectedApps.add(wrap);
        adapter.setItems(selectedApps);
        appList.setAdapter(adapter);
        dialog.findViewById(R.id.hint_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuideUtil.showMessageWithOptions(activity, "“屏蔽通知状态”说明", activity.getString(R.string.filter_notice_app_status_hint), activity.getString(R.string.query_word_filter_notice));
            }
        });
        connectLayout = dialog.findViewById(R.id.forbiddon_connect_layout);
        CheckBox cb = dialog.findViewById(R.id.forbiddon_connect_cb);
        connectText = dialog.findViewById(R.id.forbiddon_connect_tv);
        individualLayout = dialog.findViewById(R.id.is_individual_layout);
        individualText = dialog.findViewById(R.id.is_individual);
        // The connect row is always made visible; only its text varies with the case below.
        connectLayout.setVisibility(View.VISIBLE);
        // There are three cases: an independent monitor setting, a setting from a monitor group,
        // or no setting at all, which is the white-list case. In the first two, the connect text
        // depends first on effect_in_filter_notice_follow_forbidden and then on a global mode
        // flag.
        if (null != forbiddenInfo.advancedBlackSetting) {
            if (forbiddenInfo.advancedBlackSetting.individual) {
                individualText.setText("独立APP监督");
                individualLayout.setOnClickListener(v -> showIndividualSettings(forbiddenInfo.advancedBlackSetting, activity, v));
                if (forbiddenInfo.advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {
                    connectText.setText("屏蔽通知跟随使用限制");
                } else {
                    // This branch checks isAdvancedModeActive, while the group branch below checks
                    // isEasyModeEnabled.
                    if (FilterNoticeGlobalSettingCard.isAdvancedModeActive()) {
                        connectText.setText("禁止发通知（简易模式、跟随使用限制）");
                    } else {
                        connectText.setText("禁止发通知");
                    }
                }
            } else {
                individualText.setText("APP监督组合");
                individualLayout.setOnClickListener(v -> openCurrentBlackList(activity, v));
                if (forbiddenInfo.advancedBlackSetting.effect_in_filter_notice_follow_forbidden) {
                    connectText.setText("屏蔽通知跟随使用限制");
                } else {
                    if (FilterNoticeGlobalSettingCard.isEasyModeEnabled()) {
                        connectText.setText("禁止发通知（简易模式、跟随使用限制）");
                    } else {
                        connectText.setText("禁止发通知");
                    }
                }
            }

        } else {
            individualText.setText("屏保白名单");
            individualLayout.setOnClickListener(v -> openCurrentWhiteList(activity, v));
            // With no monitor setting, the connect row shows the app name carried in the info
            // instead of a rule description.
            connectText.setText(forbiddenInfo.appName);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
