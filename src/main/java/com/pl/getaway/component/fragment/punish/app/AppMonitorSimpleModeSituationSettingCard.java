/*
 * Lists per-app monitoring situations and lets the user add, edit, toggle and search them,
 * refusing saved changes that would weaken a running setup. Reads and writes go through the
 * AdvancedMonitorManager passed to the base card as listener. The AppMonitorSituationAdapter shows
 * either a grid grouped by package or a vertical list. Adding or editing flows from onAddItem
 * through an app picker and a settings dialog into checkEditAllowed, which ends by calling
 * checkConflicts before anything is saved and rescheduled. While attached, refreshTask reloads
 * every 30 seconds, and refresh rebuilds the label lists that filterApps searches with the current
 * query.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseAddBaseSituationHandlerActivity;
import com.pl.getaway.component.Activity.BaseAddISituationHandlerActivity;
import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.component.fragment.setting.SettingSelfControlSituationStrickCompareFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.ItemAppMonitorSituationListNormalBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.situation.appmonitor.AppMonitorSituationAdapter;
import com.pl.getaway.situation.appmonitor.SelectAppHelper;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.AdvancedMonitorManager;
import app.shared.Analytics;
import app.shared.AppDatabase;
import de.greenrobot.event.EventBus;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CallableTask;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.PinyinConverter;
import app.shared.PreferenceHelper;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.RefreshEvent2;
import app.shared.SituationConflicts;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The fields below hold the display mode, the search state and the label caches that refresh fills
 * and filterApps reads.
 */
public class AppMonitorSimpleModeSituationSettingCard extends BaseSituationSettingCard<AppMonitorSituation> {
    /**
     * True uses the 4-column grid, where taps open a per-app screen; false uses the plain vertical
     * list. Set it through setSortTypeApp so the layout manager and adapter grouping stay in step.
     */
    public boolean sortTypeApp;
    /**
     * When non-empty, new items skip the app picker and are created for this package; it is also
     * forwarded to the adapter as search text.
     */
    public String sortTypeAppPackageName;
    /**
     * Single-app picker tagged "appMonitor", created in configureFields; the add and edit
     * callbacks pass themselves to it, so a reselected app comes back into the same flow.
     */
    public SelectAppHelper appSelectHelper;

    /**
     * The three label lists run parallel to situations: index i of each holds the upper-cased
     * label, pinyin and initials of situations.get(i). refresh rebuilds them together, and
     * filterApps relies on all four having the same length and order.
     */
    public List<String> labelNames;
    public List<String> labelPinyin;
    public List<String> labelInitials;
    /**
     * Snapshot of listener.getAll() taken in refresh; filterApps filters this snapshot rather than
     * the live manager list.
     */
    public List<AppMonitorSituation> situations;
    /**
     * Last applied search, stored upper-cased by filterApps; refresh reapplies it so the filter
     * survives a reload. Null or empty means no filter.
     */
    public String query;

    /**
     * Set in onAttachedToWindow and cleared in onDetachedFromWindow; refreshTask checks it, so a
     * queued run does nothing and stops rescheduling once the view is detached.
     */
    public boolean attached = false;
    /**
     * Self-rescheduling reload: each run refreshes, removes every other queued copy of itself,
     * then posts itself 30000 ms later. Extra posts from onAttachedToWindow and onEventMainThread
     * therefore collapse into a single 30-second cycle at the next run.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                refresh();
                removeCallbacks(refreshTask);
                postDelayed(this, 30 * 1000);
            }
        }
    };

    /**
     * Registered for the "fastone_time_punishhandler_over" action only while attached. Each
     * broadcast waits 500 ms, then clears the AppDatabase session before refreshing the adapter,
     * so the refresh comes after the clear.
     */
    public BroadcastReceiver timePunishOverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 延迟刷新
            DelayedRunner.runDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.clearSession();
                    adapter.refresh();
                }
            }, 500);
        }
    };

    /**
     * Chains to the listener constructor with the shared manager, then applies the layout mode.
     * setSortTypeApp touches recyclerView and adapter, so it runs only after the base constructor
     * has returned.
     */
    public AppMonitorSimpleModeSituationSettingCard(@NonNull Context context, boolean sortTypeApp) {
        this(context, AdvancedMonitorManager.getInstance());
        setSortTypeApp(sortTypeApp);
    }

    /**
     * Counts situations in the global manager rather than in the adapter; 5 or more reaches the
     * limit, so 4 still allows one more.
     */
    @Override
    public boolean isCountLimitReached() {
        return CollectionUtil.size(AdvancedMonitorManager.getInstance().getSituations()) >= 5;
    }

    public AppMonitorSimpleModeSituationSettingCard(@NonNull Context context, @NonNull AdvancedMonitorManager listener) {
        super(context, listener);
    }

    /**
     * Lets the 4-column grid mix full-width rows with app cells: view types 0, 2 and 3 take all 4
     * spans, and every other type takes 1, so four app cells fit in a row.
     */
    public class ItemSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return (adapter.getItemViewType(position) == 2
                    || adapter.getItemViewType(position) == 0
                    || adapter.getItemViewType(position) == 3) ? 4 : 1;
        }
    }

    /**
     * Builds the adapter around this card and the manager, sets the title, hint and guide
     * resources, and creates the picker for the hosting activity. DensityUtil.getActivity resolves
     * that activity from context, and the cast to BaseActivity throws if the card lives in another
     * kind of activity.
     */
    @Override
    public void configureFields() {
        context.getString(R.string.set_app_monitor_situation);
        adapter = new AppMonitorSituationAdapter(this, (AdvancedMonitorManager) listener);
        titleRes = R.string.situation_setting_app_monitor_title;
        hintRes = R.string.situation_setting_app_monitor_hint;
        guideExtraRes = R.string.query_word_monitor_app;
        appSelectHelper = new SelectAppHelper(((BaseActivity) DensityUtil.getActivity(context)), "appMonitor");
    }

    /**
     * On every touch-down anywhere in the card, any open soft keyboard is hidden before children
     * see the event; the event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            DensityUtil.hideSoftInput(this);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否可以添加时间段限制
     */
    @Override
    public boolean canDelayClose(AppMonitorSituation situation) {
        // && binds tighter than ||, so this is true when delayed tasks can run and strict
        // comparison is off. Only otherwise does checkConflicts run, with the situation as its own
        // oldSit so it drops out of its own conflict list; any conflict found shows a dialog and
        // yields false.
        return DelayTaskUtil.canRunTask(null) && !PunishState.isStrictCompareEnabled() || !checkConflicts(situation, situation);
    }

    /**
     * 是否可以修改或删除
     *
     * @param situation 当前的时间段
     * @param oldSit    旧的时间段
     * @return true: 可修改/删除
     */
    public final boolean checkEditAllowed(AppMonitorSituation situation, @Nullable AppMonitorSituation oldSit) {
        // 任务处于惩罚当中
        if (PunishState.isInPunish()) {
            ToastUtil2.showRes(R.string.detail_set_edit_in_punish_not_allow_modify);
            return false;
        }
        // 旧设置正在使用时，只能增强任务强度
        if (null != oldSit && oldSit.isIsusing()) {
            // Reached only when the old setting is in use. Unless delayed tasks can run with
            // strict modify off, changing the monitored package is refused outright with a toast.
            if (!(DelayTaskUtil.canRunTask(null) && !PunishState.isStrictModifyEnabled())
                    && !TextUtils.equals(oldSit.getAdvancedBlackSetting().packageName, situation.getAdvancedBlackSetting().packageName)) {
                ToastUtil2.showText("不能修改被监督的APP");
                return false;
            }

            // Scores the new setting against the old one; increase requires both a non-negative
            // score and a time range that covers the old one. The diff text picks, in order: a
            // fixed time/period line when time is not covered, else the listed weaker items, else
            // the items that may be weaker, else an empty string.
            SituationScore situationStrict = situation.compareStrick(oldSit);
            boolean increase = situationStrict.isNonNegative() && situationStrict.isTimeCovered();
            final String diff;
            if (!situationStrict.isTimeCovered())
                diff = "● 可能变弱的设置：\n\t\t - 任务时间/周期";
            else {
                List<String> situationReduce = situationStrict.getNegativeMessages();
                String situationReduceStr = CollectionUtil.isEmpty(situationReduce) ? "" : "● 变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", situationReduce);
                if (TextUtils.isEmpty(situationReduceStr)) {
                    List<String> situationMaybe = situationStrict.getMessages();
                    String situationMaybeStr = CollectionUtil.isEmpty(situationMaybe) ? "" : "● 可能变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", situationMaybe);
                    diff = situationMaybeStr;
                } else
                    diff = situationReduceStr;
            }
            // checkStrictness decides, given increase and the diff text, whether the edit may
            // proceed; a false result aborts with nothing saved.
            if (!BaseAddISituationHandlerActivity.checkStrictness((BaseActivity) context, false, increase, "设置只能增强任务强度，否则不能保存" + "\n\n请修改：\n" + diff, false))
                return false;
        }
        // APP分类需要VIP
        if (AppCategoryHelper.isCategoryName(situation.getAdvancedBlackSetting().packageName)) {
            // Entries whose package name AppCategoryHelper treats as a category name require
            // membership; non-members are sent to the purchase page and the edit is refused.
            if (!WePayManager.getInstance().isMember()) {
                // 显示购买VIP页面
                VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(context), VipDescHelper.PurchaseSource.TYPE_GET_VIP,
                        VipDescHelper.VipItemType.setting_app_category);
                return false;
            }
        }
        // 选择了【不消耗监督任务的玩机时间】时，检查与监督任务时间的重叠
        List<PunishSituationHandler> situationHandlers = PunishSituationManager.getInstance().getHandlers();
        // Only settings that opt out of spending the monitor task's phone time are checked against
        // punish handlers. The app category map is loaded once and reused for every handler.
        if (situation.getAdvancedBlackSetting().doNotCostMonitorTime) {
            Map<String, Set<String>> map = AppCategorySaver.queryAppCategory("appMonitor");
            // For each punish handler whose time overlaps this situation: if its black list names
            // the app directly, or names a category whose set contains the app, the handler is
            // skipped. Otherwise a strictness dialog decides, and any refusal returns false before
            // checkConflicts runs.
            for (PunishSituationHandler punishSituationHandler : situationHandlers) {
                if (SituationConflicts.isOverlapping(punishSituationHandler, situation)) {
                    List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettings = MonitorBlackListSaver.loadMonitorBlackList(punishSituationHandler.getMonitorBlackListSaverId()).convertToAdvancedSetting();
                    if (null != advancedBlackSettings) {
                        // Becomes true at the first entry that names the app or a category
                        // containing it, and break ends the scan there. A null settings list skips
                        // this test and falls through to the strictness checks.
                        boolean 包含设定APP的白名单_或设定APP = false;
                        for (MonitorBlackListSaver.AdvancedBlackSetting advancedBlackSetting : advancedBlackSettings) {
                            // 白名单包含设定APP
                            if (TextUtils.equals(advancedBlackSetting.packageName, situation.getAdvancedBlackSetting().packageName)) {
                                包含设定APP的白名单_或设定APP = true;
                                break;
                            }
                            // 白名单中的APP分类包含设定APP
                            if (AppCategoryHelper.isCategoryName(advancedBlackSetting.packageName)) {
                                Set<String> appList = map.get(advancedBlackSetting.packageName);
                                if (appList != null && appList.contains(situation.getAdvancedBlackSetting().packageName)) {
                                    包含设定APP的白名单_或设定APP = true;
                                    break;
                                }
                            }
                        }
                        // 已在该任务的白名单中，跳过
                        if (包含设定APP的白名单_或设定APP)
                            continue;
                    }
                    // 旧设置同样不消耗监督任务的玩机时间时，时间范围不变大即可
                    if (null != oldSit && oldSit.getAdvancedBlackSetting().doNotCostMonitorTime) {
                        // When the old setting also opted out, the edit passes silently only if
                        // compareRange gives a real value of 0 or less, meaning the range did not
                        // grow. MIN_VALUE and MAX_VALUE count as no usable comparison; in that
                        // case, as with a positive range, the strictness dialog must allow the
                        // edit or the method returns false.
                        int range = SituationConflicts.compareRange(situation, oldSit);
                        if ((range != Integer.MIN_VALUE && range != Integer.MAX_VALUE && range <= 0)
                                || BaseAddISituationHandlerActivity.checkStrictness((BaseActivity) context, false, false, "设置只能增强任务强度，否则不能保存" + "\n\n请修改：\n" + "APP监督与监督任务时间有重叠，且选择了【不消耗监督任务的玩机时间】，时间范围不能变大", false)) {
                            continue;
                        }
                        return false;
                    }
                    // Either there is no old setting or it did not opt out, so switching the
                    // option on over an overlapping handler needs the strictness dialog to allow
                    // it.
                    if (!BaseAddISituationHandlerActivity.checkStrictness((BaseActivity) context, false, false, "设置只能增强任务强度，否则不能保存" + "\n\n请修改：\n" + "APP监督与监督任务时间有重叠，不能选择【不消耗监督任务的玩机时间】", false)) {
                        return false;
                    }
                }
            }
        }
        // 设置冲突无法生效显示错误
        return !checkConflicts(situation, oldSit);
    }

    /**
     * 检查设置冲突
     *
     * @param situation 当前的时间段
     * @param oldSit    旧的时间段
     * @return true: 无法保存显示错误
     */
    public final boolean checkConflicts(AppMonitorSituation situation, AppMonitorSituation oldSit) {
        /// 设置冲突判断
        List<AppMonitorSituation> situations = listener.getAll();
        // 看看有没有和当前APP冲突的
        List<AppMonitorSituation> appSituations = new ArrayList<>();
        // 有包含关系的APP分类
        List<SituationItem> categorySituations = new ArrayList<>();
        // Sorts every saved situation into one of two lists. Entries with the same package as the
        // new one go to appSituations. Entries with a different package go to categorySituations
        // only when either side is a category name; plain different-app pairs are ignored. oldSit
        // is matched by reference and left out of both lists, so an edited situation never
        // conflicts with its own stored version.
        for (AppMonitorSituation temp : situations) {
            if (TextUtils.equals(temp.getAdvancedBlackSetting().packageName, situation.getAdvancedBlackSetting().packageName)) {
                // 同一APP的其它设置
                if (oldSit != temp)
                    appSituations.add(temp);
                continue;
            }
            if (AppCategoryHelper.isCategoryName(temp.getAdvancedBlackSetting().packageName) || AppCategoryHelper.isCategoryName(situation.getAdvancedBlackSetting().packageName)) {
                if (oldSit != temp) {
                    categorySituations.add(temp);
                }
            }
        }
        // Only same-package entries that SituationConflicts.isOverlapping reports as overlapping
        // are collected; same-package entries at separate times are allowed to coexist.
        List<AppMonitorSituation> confectSituations = new ArrayList<>();
        // 有时间冲突的
        for (AppMonitorSituation situation1 : appSituations) {
            if (SituationConflicts.isOverlapping(situation, situation1))
                confectSituations.add(situation1);
        }
        if (!CollectionUtil.isEmpty(confectSituations)) {
            // A same-package overlap always blocks the save, whatever the strict mode: the list
            // dialog is shown and true is returned.
            showConflictDialog(((BaseActivity) context), confectSituations, "设置冲突了", "新设置与下列独立APP监督的时间段设置冲突了，请重新设置，请确保监督时间段不重叠", () -> noOp(), null, null);
            return true;
        } else if (!(DelayTaskUtil.canRunTask(null) && !PunishState.isStrictCompareEnabled())) {
            // 检查与APP分类设置的冲突
            Pair<List<SituationItem>, String> conflict = BaseAddBaseSituationHandlerActivity.collectConflictingSituations(situation, categorySituations);
            List<SituationItem> conflictingSituations = conflict.first;
            // Any category conflict shows a dialog with the optional suggestion and a button that
            // opens the strict-compare settings page, then blocks the save.
            if (!CollectionUtil.isEmpty(conflictingSituations)) {
                // 显示这些冲突的任务
                String suggestion = conflict.second;
                // 显示冲突
                PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback(((BaseActivity) context), conflictingSituations, "无法保存", "定时修改/定时修改/屏保中，当前设置会覆盖以下任务，导致原设置失效，任务强度变弱。", (TextUtils.isEmpty(suggestion) ? "" : "修改建议：\n" + suggestion + "\n\n") + "也可以前往【我的-实验室-自控力-在不可修改时段的操作】调整设置、查看对比规则", new Callback() {
                    @Override
                    public void call() {
                    }
                }, "前往查看", new CallableTask<Boolean>() {
                    @Override
                    public Boolean call() {
                        SimpleModeContainerActivity.start(((BaseActivity) context), context.getString(R.string.situation_strick_compare_setting), SettingSelfControlSituationStrickCompareFragment.class);
                        return true;
                    }
                });
                return true;
            }
        }
        // No same-package overlap, and either relaxed mode or no category conflict, so saving may
        // go on.
        return false;
    }

    /**
     * Empty body, passed as the cancel action where nothing should happen on dismiss.
     */
    public static void noOp() {
    }

    /**
     * 展示冲突或影响的任务
     *
     * @param activity          activity
     * @param effectedSituation 影响的情况
     * @param title             title
     * @param message           message
     * @param dismissCallback   对话框消失回调
     * @param confirmCallback   确认回调
     */
    public static void showConflictDialog(BaseActivity activity, List<AppMonitorSituation> effectedSituation,
                                          String title, String message, Callback dismissCallback,
                                          String confirmText, CallableTask<Boolean> confirmCallback) {
        // Anonymous builder that also holds the list's holder and adapter classes; these read
        // activity and effectedSituation captured from this method.
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            private TextView titleView;
            private TextView messageView;
            private RecyclerView listView;

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The confirm task decides whether the dialog closes: super closes it only when
                // call() returns true, and otherwise the dialog stays open.
                Boolean allowContinue = confirmCallback.call();
                if (allowContinue)
                    super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                // Closes the dialog first, then runs the dismiss callback.
                super.onNegativeActionClicked(dialog);
                dismissCallback.call();
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, giving a full-width
                // dialog that is as tall as its content.
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);

                // 设置内容
                titleView = dialog.findViewById(R.id.effected_app_title);
                messageView = dialog.findViewById(R.id.effected_app_msg);
                listView = dialog.findViewById(R.id.effected_app_list);
                titleView.setText(title);
                messageView.setText(message);

                // With no affected situations the list is hidden, and only the title and message
                // remain.
                if (CollectionUtil.isEmpty(effectedSituation))
                    listView.setVisibility(View.GONE);
                else {
                    listView.setVisibility(View.VISIBLE);
                    listView.setLayoutManager(new LinearLayoutManager(activity));
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, LinearLayout.VERTICAL);
                    itemDecoration.setDrawable(activity.getResources().getDrawable(R.drawable.situation_divider));
                    listView.addItemDecoration(itemDecoration);
                    // The adapter is created only after the views exist and is kept on the
                    // builder.
                    effectAdapter = new EffectAdapter();
                    listView.setAdapter(effectAdapter);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onCancel(dialog);
            }

            private EffectAdapter effectAdapter;

            class EffectViewHolder extends RecyclerView.ViewHolder {
                private AppCompatImageView iconView;
                private TextView nameView;
                private TextView descView;

                public EffectViewHolder(View itemView) {
                    super(itemView);
                    iconView = itemView.findViewById(R.id.handler_icon);
                    nameView = itemView.findViewById(R.id.handler_info_name);
                    descView = itemView.findViewById(R.id.handler_info_desc);
                }

                public void bind(AppMonitorSituation appMonitorSituation) {
                    // Each row shows the app icon, the start–end time and the weekday description;
                    // tapping the row opens a detail dialog for that one situation.
                    iconView.setImageDrawable(AppListHelper.getAppIcon(activity, appMonitorSituation.getAdvancedBlackSetting().packageName));
                    nameView.setText("监督时间 : " + appMonitorSituation.getStart() + " - " + appMonitorSituation.getEnd());
                    descView.setText("循环周期 : " + appMonitorSituation.getWeekdayDescribe());
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SimpleDialog.Builder builder = buildDetailDialog(activity, "有冲突的APP监督设置", appMonitorSituation);
                            DialogUtil.showBuilderDialog(activity, builder);
                        }
                    });
                }
            }

            class EffectAdapter extends RecyclerView.Adapter<EffectViewHolder> {
                @Override
                public void onBindViewHolder(EffectViewHolder effectViewHolder, int i) {
                    AppMonitorSituation appMonitorSituation = effectedSituation.get(i);
                    effectViewHolder.bind(appMonitorSituation);
                }

                @Override
                public EffectViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                    return new EffectViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_effected_handler, viewGroup, false));
                }

                @Override
                public int getItemCount() {
                    return CollectionUtil.size(effectedSituation);
                }
            }
        };
        // Confirm and cancel labels are always set; the neutral button uses confirmText exactly as
        // given, which callers may pass as null.
        builder.contentView(R.layout.dialog_effected_handler);
        builder.positiveAction(activity.getString(R.string.confirm));
        builder.negativeAction(activity.getString(R.string.cancel));
        builder.neutralAction(confirmText);
        // Shown through the activity's support fragment manager with no tag.
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Reuses the list-item layout and AppMonitorSituationAdapter.bindItemView, so the detail
     * dialog draws a situation the same way as a list row. The builder is returned without being
     * shown, leaving display to the caller.
     */
    public static SimpleDialog.Builder buildDetailDialog(BaseActivity activity, String title, AppMonitorSituation item) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            public void onBuildDone(Dialog dialog) {
                // 全屏的宽度
                dialog.layoutParams(-1, -2);
                // Full width, with a 16 dp top margin converted to pixels.
                dialog.contentMargin(0, (int) DensityUtil.dp2px(16), 0, 0);
                ViewStub viewStub = dialog.findViewById(R.id.job_stub);
                // The stub's layout must be set before inflate(); the inflated view is then
                // wrapped by the generated view binding.
                viewStub.setLayoutResource(R.layout.item_app_monitor_situation_list_normal);
                View inflate = viewStub.inflate();
                ItemAppMonitorSituationListNormalBinding binding = ItemAppMonitorSituationListNormalBinding.bind(inflate);
                AppMonitorSituationAdapter.bindItemView(activity, item, binding, false);
            }
        };
        builder.title(title).positiveAction(activity.getString(R.string.confirm_known));
        builder.contentView(R.layout.dialog_check_job_todo);
        return builder;
    }


    /**
     * Pairs with onDetachedFromWindow: it marks the card attached, registers the receiver and
     * posts refreshTask, which starts the 30-second cycle.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fastone_time_punishhandler_over");
        context.registerReceiver(timePunishOverReceiver, intentFilter);
        post(refreshTask);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        // Unregisters through the same context that registered the receiver. attached is cleared
        // first and pending refreshTask posts are removed, so the cycle stops.
        context.unregisterReceiver(timePunishOverReceiver);
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus main-thread handler for RefreshEvent2: it posts a refresh now and another one
     * second later. Both go through refreshTask, whose removeCallbacks folds them into the single
     * 30-second cycle.
     */
    public void onEventMainThread(RefreshEvent2 event) {
        post(refreshTask);
        // 一秒后再刷新一次
        DelayedRunner.runDelayed(() -> post(refreshTask), 1000);
    }

    @CallSuper
    @Override
    public void checkServiceEnabled() {
        // The "both_tag_is_punish_monitor_run" preference defaults to true when unset. When it is
        // false, the dialog's action turns it back on, posts PunishNoticeAfterPunishEvent, logs an
        // analytics event and saves the setting. When it is true, the base check runs instead.
        boolean b = PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true);
        if (!b) {
            showServiceDisabledDialog("因为没有“开启监督玩机”\n\n在“监督”->“监督功能设置”->“开启监督玩机”开启", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreferenceHelper.put("both_tag_is_punish_monitor_run", true);
                    EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                    Analytics.onEvent("value_punish_run", true + "");
                    SettingsSaver.getInstance().setPunishRun(true);
                }
            });
        } else
            super.checkServiceEnabled();
    }

    /**
     * 提示任务是否可以生效
     */
    @Override
    public boolean isTaskRunning(AppMonitorSituation situation) {
        // A situation counts as running only when both service preferences are on (each defaults
        // to true) and it can act soon or now. canHandleNow is evaluated only when canHandleSoon
        // is false.
        return PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)
                && PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && (SituationConflicts.canHandleSoon(situation) || situation.canHandleNow());
    }

    /**
     * Reloads the adapter, takes a fresh snapshot and rebuilds the three label lists in the same
     * order, then reapplies the saved query so the visible filter matches the new data.
     */
    @Override
    public void refresh() {
        adapter.reload();
        this.situations = listener.getAll();
        labelNames = new ArrayList<>(this.situations.size());
        labelPinyin = new ArrayList<>(this.situations.size());
        labelInitials = new ArrayList<>(this.situations.size());
        for (AppMonitorSituation situation : this.situations) {
            String appLabel = AppListHelper.getAppLabel(context, situation.getAdvancedBlackSetting().packageName);
            // Labels are upper-cased here and the query in filterApps, which makes matching
            // case-insensitive; for example a label "Ab" is stored as "AB" and matches the query
            // "ab".
            labelNames.add(appLabel.toUpperCase());
            labelPinyin.add(PinyinConverter.getInstance().toPinyin(appLabel).toUpperCase());
            labelInitials.add(PinyinConverter.getInstance().toInitials(appLabel).toUpperCase());
        }
        filterApps(query);
    }

    /**
     * Grid mode uses 4 columns with ItemSpanSizeLookup, no divider and WRAP_CONTENT width. List
     * mode uses a vertical LinearLayoutManager with the divider and MATCH_PARENT width. In list
     * mode the decoration is removed before it is added, so repeated calls never stack two
     * dividers. Finally the adapter is reattached, told whether to group by package, and notified.
     */
    public void setSortTypeApp(boolean sortTypeApp) {
        this.sortTypeApp = sortTypeApp;
        if (sortTypeApp) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setSpanSizeLookup(new ItemSpanSizeLookup());
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            recyclerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        recyclerView.setAdapter(adapter);
        ((AppMonitorSituationAdapter) adapter).setGroupByPackage(sortTypeApp);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the package and forwards it to the adapter as search text; onAddItem later uses the
     * stored value to skip the app picker.
     */
    public void setSortTypeAppPackageName(String sortTypeAppPackageName) {
        this.sortTypeAppPackageName = sortTypeAppPackageName;
        ((AppMonitorSituationAdapter) adapter).setSearchText(sortTypeAppPackageName);
    }

    /**
     * position -1 means a new situation; any other position edits the adapter item at that index.
     * A separate callback is built for each case, then invoked from the branch at the end.
     */
    @Override
    public void onAddItem(int position, boolean byAdd) {
        BaseActivity activity = (BaseActivity) DensityUtil.getActivity(context);
        Callback2<ApplicationInfo> nextOperation = position == -1 ? new Callback2<ApplicationInfo>() {
            // New-item save: records the guide task, runs checkEditAllowed with no old situation,
            // and only on success adds, persists and schedules the reserve job. The VPN and
            // notice-filter guide tasks complete only when the saved situation opts in and the
            // matching global feature is on. The check result is returned to the settings dialog
            // callback.
            Boolean saveNewSituation(AppMonitorSituation situation) {
                // 学习APP监督了
                GuideTaskRegistry.onTaskCompleted("learn_to_use_app_monitor_task");
                boolean b = checkEditAllowed(situation, null);
                if (b) {
                    AdvancedMonitorManager.getInstance().addSituation(situation);
                    AdvancedMonitorManager.getInstance().saveSituation(situation);
                    situation.scheduleOneTimeJobReserveSetting();
                    if (situation.getAdvancedBlackSetting().effect_in_vpn &&
                            VPNGlobalSettingCard.isVpnSwitchOn() &&
                            VPNGlobalSettingCard.isJobVpnForced()) {
                        GuideTaskRegistry.onTaskCompleted("learn_to_use_vpn_manual_in_app_monitor");
                    }
                    if (situation.getAdvancedBlackSetting().effect_in_filter_notice &&
                            FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() &&
                            FilterNoticeGlobalSettingCard.isAdvancedModeActive()) {
                        GuideTaskRegistry.onTaskCompleted("learn_to_use_filter_notice_manual_in_app_monitor");
                    }
                }
                return b;
            }

            private void reselectApp(BaseActivity activity) {
                // Hands this callback back to the picker, so choosing another app re-enters call()
                // and builds a fresh situation for it.
                appSelectHelper.showSingleDialog(activity, this);
            }

            @Override
            public void call(@Nullable ApplicationInfo applicationInfo) {
                // Wraps the picked app with a new default AdvancedBlackSetting carrying its
                // package. The same setting object goes onto the new situation, so the wrap and
                // the situation share it.
                List<ApplicationInfoWrap> checksStub = new ArrayList<>();
                ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
                applicationInfoWrap.appInfo = applicationInfo;
                applicationInfoWrap.advancedSetting = new MonitorBlackListSaver.AdvancedBlackSetting();
                applicationInfoWrap.advancedSetting.packageName = applicationInfo.packageName;

                AppMonitorSituation situation = new AppMonitorSituation();
                situation.setAdvancedBlackSetting(applicationInfoWrap.advancedSetting);
                checksStub.add(applicationInfoWrap);
                // The flag passed here is true only when no fixed package is set; the last
                // argument reopens the picker through reselectApp.
                ApplicationInfoWrap.showIndividualSettingDialog(activity, situation, checksStub, (situationNew) -> {
                    return saveNewSituation(situationNew);
                }, TextUtils.isEmpty(sortTypeAppPackageName), () -> {
                    reselectApp(activity);
                });
            }
        } : new Callback2<ApplicationInfo>() {
            // 保存设置
            Boolean saveSituation(boolean byAdd, int position, AppMonitorSituation situation) {
                // 学习APP监督了
                GuideTaskRegistry.onTaskCompleted("learn_to_use_app_monitor_task");
                // In the edit callback the guide tasks complete before any check, unlike in the
                // new-item path.
                if (situation.getAdvancedBlackSetting().effect_in_vpn &&
                        VPNGlobalSettingCard.isVpnSwitchOn() &&
                        VPNGlobalSettingCard.isJobVpnForced()) {
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_vpn_manual_in_app_monitor");
                }
                if (situation.getAdvancedBlackSetting().effect_in_filter_notice &&
                        FilterNoticeGlobalSettingCard.isFilterNoticeEnabled() &&
                        FilterNoticeGlobalSettingCard.isAdvancedModeActive()) {
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_filter_notice_manual_in_app_monitor");
                }
                // When byAdd is set, a new situation is added after the check. Otherwise the
                // edited copy is checked against the original at position, and on success its
                // time, holiday, workday, weekday and black-list setting are copied onto the
                // original. The original object, not the copy, is then saved and rescheduled.
                if (byAdd) {
                    boolean b = checkEditAllowed(situation, null);
                    if (b) {
                        AdvancedMonitorManager.getInstance().addSituation(situation);
                        AdvancedMonitorManager.getInstance().saveSituation(situation);
                        situation.scheduleOneTimeJobReserveSetting();
                    }
                    return b;
                } else {
                    AppMonitorSituation situationOrigin = ((AppMonitorSituationAdapter) adapter).getItem(position);
                    boolean b = checkEditAllowed(situation, situationOrigin);
                    if (b) {
                        situationOrigin.setStart(situation.getStart());
                        situationOrigin.setEnd(situation.getEnd());
                        situationOrigin.setHoliday(situation.isHoliday());
                        situationOrigin.setWorkday(situation.isWorkday());
                        situationOrigin.setWeekDay(situation.getWeekDay());
                        situationOrigin.setAdvancedBlackSetting(situation.getAdvancedBlackSetting());
                        AdvancedMonitorManager.getInstance().saveSituation(situationOrigin);
                        // 重新调度计划任务
                        situationOrigin.scheduleOneTimeJobReserveSetting();
                    }
                    return b;
                }
            }

            private void reselectApp(BaseActivity activity) {
                appSelectHelper.showSingleDialog(activity, this);
            }

            @Override
            public void call(ApplicationInfo applicationInfo) {
                // position indexes the adapter's current items; a missing item shows an error
                // toast and stops.
                AppMonitorSituation item = ((AppMonitorSituationAdapter) adapter).getItem(position);
                if (null == item) {
                    ToastUtil2.showText("数据错误，请重试");
                    return;
                }
                // Edits are made on a clone; saveSituation copies the fields back onto the
                // original only after the check passes.
                AppMonitorSituation copy = item.clone();

                List<ApplicationInfoWrap> checksStub = new ArrayList<>();
                ApplicationInfoWrap applicationInfoWrap = new ApplicationInfoWrap();
                applicationInfoWrap.advancedSetting = copy.getAdvancedBlackSetting();
                // The first call passes null, so a placeholder ApplicationInfo carries the
                // existing package. After a reselection, the picked app's package replaces the one
                // in the copy's setting.
                if (null == applicationInfo) {
                    applicationInfoWrap.appInfo = new ApplicationInfo();
                    applicationInfoWrap.appInfo.packageName = copy.getAdvancedBlackSetting().packageName;
                } else {
                    applicationInfoWrap.appInfo = applicationInfo;
                    applicationInfoWrap.advancedSetting.packageName = applicationInfo.packageName;
                }
                copy.setAdvancedBlackSetting(applicationInfoWrap.advancedSetting);
                checksStub.add(applicationInfoWrap);
                ApplicationInfoWrap.showIndividualSettingDialog(activity, copy, checksStub, (situation) -> {
                    return saveSituation(byAdd, position, situation);
                }, TextUtils.isEmpty(sortTypeAppPackageName), () -> {
                    reselectApp(activity);
                });
            }
        };
        // A new item goes through the picker unless a fixed package is set; in that case a
        // placeholder ApplicationInfo holding only that package name goes straight to the
        // callback. Editing starts with null, which the edit callback reads as keep the current
        // app.
        if (position == -1) {
            // 直接选择APP
            if (TextUtils.isEmpty(sortTypeAppPackageName))
                appSelectHelper.showSingleDialog(activity, nextOperation);
            else {
                ApplicationInfo appInfo = new ApplicationInfo();
                appInfo.packageName = sortTypeAppPackageName;
                nextOperation.call(appInfo);
            }
        } else {
            nextOperation.call(null);
        }
    }

    /**
     * Returns true at each early exit and false after the direct path at the end. Turning a
     * situation on stops at the first exit when canDelayClose is false.
     */
    @Override
    public boolean onItemToggle(AppMonitorSituation t,
                                   int position,
                                   View itemView,
                                   boolean checked) {
        if (checked && !canDelayClose(t)) {
            return true;
        }
        // The saver's class name and id identify this situation's scheduled reserve settings in
        // ReserveSettingSaver.
        AppMonitorHandlerSaver handlerSaver = (AppMonitorHandlerSaver) t.getHandlerSaver();
        // 如果该任务已经正在执行了，取消任务需要等1分钟
        if (!checked && !DelayTaskUtil.hasDelaySetting() &&
                PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)
                && PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && t.canHandleNow()) {
            // Turning off a situation that is acting now, with no delay setting and both service
            // preferences on: after the confirmed 1-minute wait it is marked unused, saved and
            // refreshed. A sheet then offers a re-enable time, defaulting to 00:00 on the day
            // after its next effect day. Choosing a time deletes the existing schedule before
            // scheduling the new one, so only one remains.
            DelayTaskUtil.confirmCloseTask((BaseActivity) context, "监督正在生效中，本次操作需要等待1分钟方可继续。",
                    () -> {
                        t.setIsUsing(false);
                        AdvancedMonitorManager.getInstance().saveSituation(t);
                        refresh();
                        ReverseSettingUtil.showEnableSheet(((BaseActivity) context), "db", true, TimeUtil.nextDay(t.getNextEffectDay()), "00:00", (executeTime) -> {
                            // 删掉下次执行的任务，用该任务的设定时间作为下次计划的执行时间
                            ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, true);
                            ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, executeTime);
                            refresh();
                        });
                    });
            return true;
        }
        // Same flow for a situation that is not acting now but that canHandleSoon reports as about
        // to start. It runs only when the block above did not, since that block returns.
        if (!checked && !DelayTaskUtil.hasDelaySetting() &&
                PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)
                && SituationConflicts.canHandleSoon(t)) {
            // 离监督开始时间不到30分钟的，需要等待至少1分钟
            DelayTaskUtil.confirmCloseTask((BaseActivity) context, "由于离监督开始时间不到30分钟，本次操作需要等待1分钟方可继续。",
                    () -> {
                        // 终止该任务的执行
                        t.setIsUsing(false);
                        AdvancedMonitorManager.getInstance().saveSituation(t);
                        refresh();
                        ReverseSettingUtil.showEnableSheet(((BaseActivity) context), "db", true, TimeUtil.nextDay(t.getNextEffectDay()), "00:00", (executeTime) -> {
                            // 删掉下次执行的任务，用该任务的设定时间作为下次计划的执行时间
                            ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, true);
                            ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, executeTime);
                            refresh();
                        });
                    });
            return true;
        }
        // 删除已经存在的计划任务
        ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), checked, false);
        // Direct path: existing scheduled settings are deleted first, with checked passed through.
        // Turning on marks the situation in use, shows the setting guide and reschedules the
        // one-time reserve job. Turning off goes straight to the time sheet and schedules
        // re-enabling at the chosen time.
        if (checked) {
            t.setIsUsing(true);
            DelayTaskUtil.showSettingGuideDialog((BaseActivity) context);
            // 如果开启了定时任务，重新调度与此对应的定时任务
            t.scheduleOneTimeJobReserveSetting();
            refresh();
        } else {
            // 立刻显示执行时间选择
            ReverseSettingUtil.showEnableSheet(((BaseActivity) context), "db", true, TimeUtil.nextDay(t.getNextEffectDay()), "00:00", (executeTime) -> {
                // 用设定时间重新调度该计划任务
                ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, executeTime);
                refresh();
            });
        }
        return false;
    }

    /**
     * In grid mode a tap opens the per-app job screen with the package under
     * "extra_app_package_name"; list mode keeps the base behaviour.
     */
    @Override
    public void onItemClick(View view, int position, AppMonitorSituation appMonitorSituation) {
        if (sortTypeApp) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_app_package_name", appMonitorSituation.getAdvancedBlackSetting().packageName);
            SimpleModeContainerActivity.startWithArguments(context, "独立APP监督", AppMonitorJobFragment.class, bundle);
        } else
            super.onItemClick(view, position, appMonitorSituation);
    }

    /**
     * An empty or null query clears the filter by passing null to setItems. Otherwise the
     * upper-cased query is matched as a substring against pinyin, then initials, then name, and
     * the else-if chain adds each situation at most once. For example, "ab" becomes "AB" and keeps
     * any situation whose initials contain "AB", even if its name does not. The query is stored
     * last so refresh can reapply it.
     */
    public void filterApps(String query) {
        if (TextUtils.isEmpty(query)) {
            ((AppMonitorSituationAdapter) adapter).setItems(null);
            adapter.notifyDataSetChanged();
        } else {
            query = query.toUpperCase();
            List<AppMonitorSituation> filtedSituations = new ArrayList<>();
            for (int i = 0; i < situations.size(); i++) {
                if (labelPinyin.get(i).contains(query))
                    filtedSituations.add(situations.get(i));
                else if (labelInitials.get(i).contains(query))
                    filtedSituations.add(situations.get(i));
                else if (labelNames.get(i).contains(query))
                    filtedSituations.add(situations.get(i));
            }
            ((AppMonitorSituationAdapter) adapter).setItems(filtedSituations);
            adapter.notifyDataSetChanged();
        }
        this.query = query;
    }
}
