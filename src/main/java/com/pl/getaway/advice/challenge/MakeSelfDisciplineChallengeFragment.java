/*
 * Walks the user through setting up a 21-day screen-time challenge on one reused layout, changing
 * which sections are visible at each step. showStartView runs first from onCreateView, and its
 * confirm button leads to showSelectView. showPermissionDialog then either asks for usage access
 * or calls loadData, whose callback opens showInputView. onConfirmTargetInput turns the typed
 * limit into sub-targets, and onConfirmInput saves them through saveChallenge. Fields carry state
 * between the steps: challengeConfig from the start step, weekUsage and todayUsage from loadData,
 * and targetList and startTomorrow from the target step. newConfig gathers everything before it is
 * saved.
 */
package com.pl.getaway.advice.challenge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pl.getaway.advice.AppCategoryAdvice;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.target.TargetAdapter;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.component.fragment.usage.UsageWhiteListActivity;
import com.pl.getaway.databinding.FragSelfDisciplineChallengeBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.ChallengeConfig;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.view.dialog.RoundDialog;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AppCategoryGroups;
import app.shared.Analytics;
import app.shared.CollectionUtil;
import io.reactivex.functions.BiFunction;
import app.shared.DealCheckResult;
import io.reactivex.disposables.Disposable;
import app.shared.DensityUtil;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import io.reactivex.Observer;
import app.shared.RxInit;
import app.shared.ForegroundAppWatcher;
import app.shared.StatisticsQuery;
import io.reactivex.functions.Function;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.UsageStat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

/**
 * Each step rebinds the click listeners of confirmButton and cancelButton, so the handler a button
 * runs depends on the last show method or callback that set it.
 */
public class MakeSelfDisciplineChallengeFragment extends BaseFragment {
    /**
     * Receives the saved config as the last action of saveChallenge.
     */
    public ChallengeSavedListener listener;
    /**
     * Inflated once in onCreateView and kept, so a recreated view reuses the same widgets and
     * shows whatever step was last set up.
     */
    public FragSelfDisciplineChallengeBinding binding;
    /**
     * Texts and links for every step, read from the setting config in showStartView; later steps
     * dereference it, so showStartView must run before them.
     */
    public ChallengeConfig challengeConfig;
    /**
     * Challenge already stored when the screen opened, or null; if it exists and is unfinished,
     * saveChallenge abandons it and deletes its target before saving the new one.
     */
    public SelfDisciplineChallengeConfig currentConfig;
    /**
     * Built up across the steps: reference averages in applyUsageLists, targetMillis in
     * onConfirmTargetInput, then challenge count and start and end times in saveChallenge.
     */
    public SelfDisciplineChallengeConfig newConfig = new SelfDisciplineChallengeConfig();
    /**
     * Usage summary of the past days, turned into per-day values by applyUsageLists when any
     * records exist; read by onConfirmTargetInput, showInputView and the load callback.
     */
    public UsageStat weekUsage;
    /**
     * Usage summary from today's date up to the query time, compared with 80% of the first target
     * to decide startTomorrow.
     */
    public UsageStat todayUsage;
    /**
     * Position 0 to 5 of the tapped option in showSelectView, read as (selectedIndex + 1) hours
     * when the load callback compares it with the daily average.
     */
    public int selectedIndex;
    /**
     * Subscription of the latest loadData call, disposed in onDestroy.
     */
    public Disposable disposable;
    /**
     * Sub-targets built by onConfirmTargetInput and saved one by one in saveChallenge; it must be
     * filled before the final confirm runs.
     */
    public ArrayList<TargetSaver> targetList;
    /**
     * Set in showStartView when any challenge config is stored, and used to pick the repeat texts
     * in several steps; nothing here sets it back to false.
     */
    public boolean isAgain;
    public boolean inputChanged;
    /**
     * Set by the final confirm; once it is set, showInputView no longer refills the hour field or
     * adds text watchers.
     */
    public boolean confirmed;
    /**
     * Shown at the start of loadData and dismissed in onError or onComplete.
     */
    public LoadingDialog loadingDialog;
    /**
     * When set, every start, since and end date computed here falls one day earlier than when
     * clear, with an offset of 0 for the first day instead of 1. It is set when today's usage is
     * under 80% of the first target, and nothing here clears it.
     */
    public boolean startTomorrow;

    public MakeSelfDisciplineChallengeFragment(@NonNull ChallengeSavedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs two usage queries. The first covers the date WEEK_USAGE_DAYS days before today up to
     * today's date, and the second covers today's date up to the current time. RxInit.init runs
     * before both, and any exception goes into the loadData stream.
     */
    public static Pair<List<UsageStatistics>, List<UsageStatistics>> queryUsageLists() throws Exception {
        RxInit.init();
        CalendarDay d = CalendarDay.today();
        long endTme = d.getDate().getTime();
        // With WEEK_USAGE_DAYS at 6, the range ends at today's date; today's partial day is
        // queried separately below.
        List<UsageStatistics> statisticsStringMap = StatisticsQuery.queryStatistics(TimeUtil.addDays(CalendarDay.today(), -WEEK_USAGE_DAYS).getDate().getTime(), endTme);
        long endTime2 = TimeUtil.currentTimeMillis();
        List<UsageStatistics> todayStatisticsStringMap = StatisticsQuery.queryStatistics(endTme, endTime2);
        return Pair.create(statisticsStringMap, todayStatisticsStringMap);
    }

    /**
     * Returns the installed-app list from AppListHelper; loadData runs it through fromCallable and
     * feeds the list to buildAppCategories.
     */
    public static List<ApplicationInfo> queryInstalledApps() throws Exception {
        Context context = GetAwayApplication.getInstance();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> list = AppListHelper.queryInstalledApps(true);
        return list;
    }

    /**
     * Resolves six app categories (contact, life, work, study, fun and game) into
     * AppCategoryGroups. For each one, a category already stored under the fixed prefix plus the
     * category's name wins, and its packages are copied as they are. Otherwise the suggested
     * package list from AppCategoryAdvice is filtered down to installed apps. The result is then
     * saved as a new automatic category that covers every type in ALL_TYPES. So saving happens
     * only on a load where the category is missing; later loads read it back from the map.
     */
    private AppCategoryGroups buildAppCategories(List<ApplicationInfo> list) throws Exception {
        // Package names of installed apps, used to drop suggestions that are not installed.
        Set<String> installed = new HashSet<>(list.size());
        for (ApplicationInfo info : list) {
            installed.add(info.packageName);
        }
        // Map from stored category key to its package set; it is read once, so categories saved
        // further down are not looked up again in this call.
        Map<String, Set<String>> queryAllAppCategoryMap = AppCategorySaver.queryAllAppCategoryMap();
        AppCategoryAdvice appCategoryAdvice = AppCategoryAdvice.parseSettingConfig();
        AppCategoryGroups appCategoryGroups = new AppCategoryGroups();
        List<String> type = Arrays.asList(AppCategorySaver.ALL_TYPES);
        if (queryAllAppCategoryMap.containsKey("分类：" + getString(R.string.advice_app_contact))) {
            appCategoryGroups.contactApps.addAll(queryAllAppCategoryMap.get("分类：" + getString(R.string.advice_app_contact)));
        } else {
            for (String str : appCategoryAdvice.getContactAppList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.contactApps.add(str);
                }
            }
            AppCategorySaver appCategorySaver = new AppCategorySaver();
            appCategorySaver.setCreateId(AppCategorySaver.generateProperCreateId());
            appCategorySaver.setName(getString(R.string.advice_app_contact));
            appCategorySaver.setPackages(appCategoryGroups.contactApps);
            appCategorySaver.setIsManually(false);
            // Each saver gets its own copy of the type list.
            appCategorySaver.setType(new ArrayList<>(type));
            appCategorySaver.saveToDbAndCloud();
        }
        if (queryAllAppCategoryMap.containsKey("分类：" + getString(R.string.advice_app_life))) {
            appCategoryGroups.lifeApps.addAll(queryAllAppCategoryMap.get("分类：" + getString(R.string.advice_app_life)));
        } else {
            for (String str : appCategoryAdvice.getLifeAppList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.lifeApps.add(str);
                }
            }
            AppCategorySaver appCategorySaver = new AppCategorySaver();
            appCategorySaver.setCreateId(AppCategorySaver.generateProperCreateId());
            appCategorySaver.setName(getString(R.string.advice_app_life));
            appCategorySaver.setPackages(appCategoryGroups.lifeApps);
            appCategorySaver.setIsManually(false);
            appCategorySaver.setType(new ArrayList<>(type));
            appCategorySaver.saveToDbAndCloud();
        }
        // Work differs from the others. When it is stored, all its packages go to workApps and
        // workToStudentApps stays empty. When it is built, work and work-to-student suggestions
        // are kept in separate groups but saved together as one work category.
        if (queryAllAppCategoryMap.containsKey("分类：" + getString(R.string.advice_app_work))) {
            appCategoryGroups.workApps.addAll(queryAllAppCategoryMap.get("分类：" + getString(R.string.advice_app_work)));
        } else {
            for (String str : appCategoryAdvice.getWorkAppList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.workApps.add(str);
                }
            }
            for (String str : appCategoryAdvice.getWorkAppToStudentList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.workToStudentApps.add(str);
                }
            }
            // Example: 3 installed work apps and 2 installed work-to-student apps give a saved
            // category of 5 packages.
            List<String> workAppList = new ArrayList<>(appCategoryGroups.workApps.size() + appCategoryGroups.workToStudentApps.size());
            workAppList.addAll(appCategoryGroups.workApps);
            workAppList.addAll(appCategoryGroups.workToStudentApps);
            AppCategorySaver appCategorySaver = new AppCategorySaver();
            appCategorySaver.setCreateId(AppCategorySaver.generateProperCreateId());
            appCategorySaver.setName(getString(R.string.advice_app_work));
            appCategorySaver.setPackages(workAppList);
            appCategorySaver.setIsManually(false);
            appCategorySaver.setType(new ArrayList<>(type));
            appCategorySaver.saveToDbAndCloud();
        }
        if (queryAllAppCategoryMap.containsKey("分类：" + getString(R.string.advice_app_study))) {
            appCategoryGroups.studyApps.addAll(queryAllAppCategoryMap.get("分类：" + getString(R.string.advice_app_study)));
        } else {
            for (String str : appCategoryAdvice.getStudyAppList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.studyApps.add(str);
                }
            }
            AppCategorySaver appCategorySaver = new AppCategorySaver();
            appCategorySaver.setCreateId(AppCategorySaver.generateProperCreateId());
            appCategorySaver.setName(getString(R.string.advice_app_study));
            appCategorySaver.setPackages(appCategoryGroups.studyApps);
            appCategorySaver.setIsManually(false);
            appCategorySaver.setType(new ArrayList<>(type));
            appCategorySaver.saveToDbAndCloud();
        }
        if (queryAllAppCategoryMap.containsKey("分类：" + getString(R.string.advice_app_fun))) {
            appCategoryGroups.funApps.addAll(queryAllAppCategoryMap.get("分类：" + getString(R.string.advice_app_fun)));
        } else {
            for (String str : appCategoryAdvice.getFunAppList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.funApps.add(str);
                }
            }
            AppCategorySaver appCategorySaver = new AppCategorySaver();
            appCategorySaver.setCreateId(AppCategorySaver.generateProperCreateId());
            appCategorySaver.setName(getString(R.string.advice_app_fun));
            appCategorySaver.setPackages(appCategoryGroups.funApps);
            appCategorySaver.setIsManually(false);
            appCategorySaver.setType(new ArrayList<>(type));
            appCategorySaver.saveToDbAndCloud();
        }
        if (queryAllAppCategoryMap.containsKey("分类：" + getString(R.string.advice_app_game))) {
            appCategoryGroups.gameApps.addAll(queryAllAppCategoryMap.get("分类：" + getString(R.string.advice_app_game)));
        } else {
            for (String str : appCategoryAdvice.getGameAppList()) {
                if (installed.contains(str)) {
                    appCategoryGroups.gameApps.add(str);
                }
            }
            AppCategorySaver appCategorySaver = new AppCategorySaver();
            appCategorySaver.setCreateId(AppCategorySaver.generateProperCreateId());
            appCategorySaver.setName(getString(R.string.advice_app_game));
            appCategorySaver.setPackages(appCategoryGroups.gameApps);
            appCategorySaver.setIsManually(false);
            appCategorySaver.setType(new ArrayList<>(type));
            appCategorySaver.saveToDbAndCloud();
        }
        return appCategoryGroups;
    }

    /**
     * Turns the two raw record lists into summaries. Today's summary is kept as a total. The
     * weekly one is divided by the number of calendar days from the first record's start to the
     * last record's end, inclusive, and the per-day figures go into newConfig as reference values,
     * together with the covered span. With an empty weekly list none of this happens, so newConfig
     * keeps its defaults and weekUsage holds the plain summary. This runs inside the loadData
     * stream, so weekUsage is set before onNext reads it.
     */
    public final void applyUsageLists(AppCategoryGroups appCategoryGroups, List<UsageStatistics> weekUsages, List<UsageStatistics> todayUsages) {
        weekUsage = UsageStatistics.summarizeUsages(weekUsages);
        todayUsage = UsageStatistics.summarizeUsages(todayUsages);
        if (!CollectionUtil.isEmpty(weekUsages)) {
            long startTime = weekUsages.get(0).getStartTime();
            long endTime = weekUsages.get(weekUsages.size() - 1).getEndTime();
            newConfig.referenceStartMillis = startTime;
            newConfig.referenceEndMillis = endTime;
            // The day count is inclusive: if daysBetween returns 6, days is 7, and 14 hours in
            // total become 2 hours per day.
            int days = (int) TimeUtil.daysBetween(CalendarDay.from(new Date(startTime)), CalendarDay.from(new Date(endTime))) + 1;
            weekUsage.totalTime /= days;
            // Counts use integer division, so 20 launches over 7 days become 2.
            weekUsage.punishCount /= days;
            weekUsage.launchCount /= days;
            weekUsage.unlockCount /= days;
            newConfig.referenceUsageMillis = weekUsage.totalTime;
            newConfig.referencePunishTimes = weekUsage.punishCount;
            newConfig.referenceAppUsageTimes = weekUsage.launchCount;
            newConfig.referenceUnlockTimes = weekUsage.unlockCount;
        }
    }

    /**
     * Number of days before today that the weekly query reaches back; read by queryUsageLists.
     */
    private static int WEEK_USAGE_DAYS = 6;

    /**
     * Opens the system settings guide for usage access; used by the positive button of the
     * missing-permission dialog.
     */
    public static void requestUsagePermission(View v) {
        SystemSettingGuides.openPermissionSetting(v, SystemSettingGuides.getUsageAccessGuide());
    }

    /**
     * Opens the screen for editing the apps left out of usage, from the select step.
     */
    private void onUsageWhiteListClick(View v) {
        UsageWhiteListActivity.start(getActivity());
    }

    /**
     * Records the event and opens the page about the permission; used as the notice action of the
     * missing-permission dialog.
     */
    private void openDangerousPage() {
        Analytics.onEvent("click_challenge_setting_dangerous");
        WebActivity.openUrl(getActivity(), challengeConfig.permissionDangerousUrl);
    }

    /**
     * Same action as openDangerousPage, with the click-listener signature that readMeLayout needs.
     */
    private void onDangerousClick(View v) {
        Analytics.onEvent("click_challenge_setting_dangerous");
        WebActivity.openUrl(getActivity(), challengeConfig.permissionDangerousUrl);
    }

    /**
     * Handler of the select step's confirm button. If the foreground watcher reports no usage
     * stats, the permission counts as missing: a dialog offers to open settings, and readMeLayout
     * becomes the permission link while the select step stays on screen. Otherwise the select
     * section gives way to the result layout, the chosen range label and a trimmed usage card.
     * loadData then fetches the numbers, and its callback rewires the confirm button to the next
     * step.
     */
    private void showPermissionDialog(View v) {
        boolean permissionMissing = ForegroundAppWatcher.getInstance().isUsageStatsEmpty();
        if (permissionMissing) {
            Analytics.onEvent("click_challenge_setting_no_permission");
            new RoundDialog.Builder(getActivity())
                    .setIconRes(R.drawable.check_permission_dialog_icon)
                    .setTitle2("缺少读取使用量权限")
                    .setTypeface(Typeface.DEFAULT_BOLD)
                    .setNotice(challengeConfig.permissionDangerousTitle, this::openDangerousPage)
                    .setContent("无法获取使用手机的情况")
                    .setContentColorRes(R.color.common_grey_02)
                    .setContentTextSize(14)
                    .setContentGravity(Gravity.CENTER)
                    .setPositiveText("开启权限", () -> requestUsagePermission(v))
                    .setNegativeText("暂不开启")
                    .build()
                    .show();
            binding.readMeLayout.setVisibility(View.VISIBLE);
            binding.readMe.setText(challengeConfig.permissionDangerousTitle);
            binding.readMeLayout.setOnClickListener(this::onDangerousClick);
        } else {
            binding.guideImage.setVisibility(View.GONE);
            binding.guideImageHorizontal.setImageDrawable(getResources().getDrawable(R.drawable.push_to_use_punish));
            binding.selectLayout.setVisibility(View.GONE);
            binding.selectResultLayout.setVisibility(View.VISIBLE);

            String title = "";
            // Labels by position: 0 shows under 2 hours, 5 shows over 5 hours, and 1 to 4 show 2
            // to 5 hours, so position 3 shows 4 hours.
            if (selectedIndex == 0) {
                title = "<2小时";
            } else if (selectedIndex == 5) {
                title = ">5小时";
            } else {
                title = (selectedIndex + 1) + "小时";
            }
            binding.usageSelectDesc.setText(title);
            binding.usageCard.setTitle("最近7天平均每天");
            binding.usageCard.hideTimeSelector();
            binding.usageCard.hideGoButton();
            binding.usageCard.hideLegend();
            binding.usageCard.setTotalHeight((int) DensityUtil.dp2px(120));
            binding.setUsageWhiteList.setVisibility(View.GONE);
            loadData();
            Analytics.onEvent("click_challenge_setting_show_result");
        }
    }

    /**
     * Length of the whole challenge in days; the target dates, the step count and the subtitle
     * text all derive from it.
     */
    private static final int SELF_DISCIPLINE_SUB_DAYS = 21;

    /**
     * Handler of the split button. Reads hours and minutes, where either may be empty but not
     * both, and checks the total against a range derived from the daily average. It then stores
     * the total as targetMillis, builds targetList in one of three shapes, and shows it with the
     * confirm and edit buttons. Non-numeric input or a value outside the range shows a toast and
     * returns before targetMillis or targetList change.
     */
    private void onConfirmTargetInput(View v) {
        if (TextUtils.isEmpty(binding.subTitleEt.getText()) && TextUtils.isEmpty(binding.subTitleEtMin.getText())) {
            ToastUtil2.show("请输入目标");
            return;
        }
        double totalMinutes;
        try {
            double hours = !TextUtils.isEmpty(binding.subTitleEt.getText()) ?
                    Double.parseDouble(binding.subTitleEt.getText().toString()) : 0;
            double minutes = !TextUtils.isEmpty(binding.subTitleEtMin.getText()) ?
                    Double.parseDouble(binding.subTitleEtMin.getText().toString()) : 0;
            // Example: 2 hours and 30 minutes give 150 minutes; decimals parse too, so 1.5 hours
            // give 90.
            totalMinutes = hours * 60 + minutes;
        } catch (NumberFormatException e) {
            ToastUtil2.show("请输入合法数字");
            return;
        }
        // average daily usage of the last week, in minutes
        double usageMinutes = weekUsage.totalTime * 1.0 / 60000;
        // The lower bound is a third of the average, capped at 30 and at least 1: an average of
        // 180 minutes gives 30, an average of 12 gives 4, and an average of 0 gives 1.
        double minMinutes = (double) Math.max(1, Math.floor(Math.min(30, usageMinutes / 3)));
        // The upper bound is the average plus 2 hours but never under 4 hours: an average of 180
        // minutes gives 300, and an average of 60 gives 240.
        double maxMinutes = Math.ceil(Math.max(usageMinutes + 60 * 2, 60 * 4));

        String advice = "\n建议设置在[" + TimeUtil.formatMinutes((int) minMinutes) + " - " + TimeUtil.formatMinutes((int) maxMinutes) + "]区间";
        if (totalMinutes > maxMinutes) {
            ToastUtil2.show(challengeConfig.inputToBigger + advice);
            return;
        }
        if (totalMinutes < minMinutes) {
            ToastUtil2.show(challengeConfig.inputToSmall + advice);
            return;
        }
        newConfig.targetMillis = (long) (totalMinutes * 60 * 1000);
        // 输入法关掉
        DensityUtil.hideKeyboard(binding.subTitleEt);
        binding.selectResultLayout.setVisibility(View.GONE);
        binding.splitTarget.setVisibility(View.GONE);
        binding.targetRecyclerView.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.VISIBLE);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        binding.targetRecyclerView.setLayoutManager(llm);
        binding.targetRecyclerView.setHasFixedSize(true);
        binding.targetRecyclerView.setItemAnimator(new FadeInUpAnimator());
        TargetAdapter targetAdapter = new TargetAdapter();
        // There are three shapes. A target above the average gives one target covering all 21
        // days. A target below the average that is either within an hour of it (when the average
        // exceeds 2 hours) or above half of it gives steps of CHALLENGE_SUB_LENGTH[0] days.
        // Anything else, including a target exactly equal to the average, gives steps of
        // CHALLENGE_SUB_LENGTH[1] days. With an average of 180, 240 takes the first shape, 150 the
        // second and 60 the third.
        if (totalMinutes > usageMinutes) {
            // Example: a 240-minute target gives an 80% mark of 192 minutes, so 100 minutes used
            // today sets the flag.
            if (todayUsage.totalTime < (long) (totalMinutes * 0.8 * 60 * 1000)) {
                startTomorrow = true;
            }
            binding.targetRecyclerView.getLayoutParams().height = (int) DensityUtil.dp2px(160);
            targetAdapter.setSectionTitle("简单的小目标");
            TargetSaver targetSaver = new TargetSaver();
            // With the flag clear, the single target runs from tomorrow (start offset 1) to day
            // 21; with it set, it runs from today to day 20.
            targetSaver.setSince(TimeUtil.formatDay(TimeUtil.addDays(CalendarDay.today(), SELF_DISCIPLINE_SUB_DAYS - (startTomorrow ? 1 : 0))));
            targetSaver.setSelfDisciplineIndex(0);
            targetSaver.setStartDate(TimeUtil.formatDay(TimeUtil.addDays(CalendarDay.today(), 1 - (startTomorrow ? 1 : 0))));
            targetSaver.setSelfDisciplineTarget(true);
            targetSaver.setSelfDisciplineMillis(newConfig.targetMillis);
            targetList = CollectionUtil.newArrayList(targetSaver);
        } else if (totalMinutes < usageMinutes && (usageMinutes > 60 * 2 && totalMinutes > usageMinutes - 60 || 2 * totalMinutes > usageMinutes)) {
            int splitDays = SelfDisciplineChallengeConfig.CHALLENGE_SUB_LENGTH[0];
            binding.targetRecyclerView.getLayoutParams().height = (int) DensityUtil.dp2px(280);
            targetAdapter.setSectionTitle("分解成每周小目标");
            targetList = buildTargets(totalMinutes, usageMinutes, splitDays);
        } else {
            int splitDays = SelfDisciplineChallengeConfig.CHALLENGE_SUB_LENGTH[1];
            binding.targetRecyclerView.getLayoutParams().height = (int) DensityUtil.dp2px(240);
            targetAdapter.setSectionTitle("分解成" + splitDays + "天小目标");
            targetList = buildTargets(totalMinutes, usageMinutes, splitDays);
        }

        // Only the middle list of the adapter gets entries; the proposed targets are shown in edit
        // mode with display mode 1.
        targetAdapter.setTargets(Collections.<TargetSaver>emptyList(), targetList, Collections.<TargetSaver>emptyList());
        targetAdapter.setEditMode(true);
        targetAdapter.setDisplayMode(1);
        binding.targetRecyclerView.setAdapter(targetAdapter);
        binding.targetRecyclerView.setLongPressDragEnabled(false);
        // The dialog appears only while the flag is clear, which is the case where the start dates
        // above were put on tomorrow.
        if (!startTomorrow) {
            DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm_known);
                }

                @Override
                public String getTitle() {
                    return "自律挑战明天开始";
                }

                @Override
                public String getMessage() {
                    return "今天的手机使用量已经超过小目标的80%，自律挑战将从明天开始，今天先调整好相关设置吧";
                }
            });
        }
        Analytics.onEvent("click_challenge_setting_split_target");
    }

    /**
     * Splits the challenge into steps of the given length, lowering the daily limit evenly from
     * the average (passed as maxMinutes) down to the typed target. The divisor is
     * SELF_DISCIPLINE_SUB_DAYS / length with integer division, and the loop runs for each i with i
     * * length below 21. It also sets startTomorrow from the first step, and the date offsets of
     * all steps use that flag.
     */
    public final ArrayList<TargetSaver> buildTargets(double totalMinutes, double maxMinutes, int length) {
        ArrayList<TargetSaver> list = new ArrayList<>();
        for (int i = 0; i * length < SELF_DISCIPLINE_SUB_DAYS; i++) {
            // Example with an average of 180, a target of 150 and a length of 7: three steps of
            // 170, 160 and 150 minutes, the last one equal to the target.
            double minutes = maxMinutes - (maxMinutes - totalMinutes) * (i + 1.0) / (double) (SELF_DISCIPLINE_SUB_DAYS / length);
            long millis = (long) (minutes * 60 * 1000);
            if (i == 0) {
                // Checked only for the first step and before any date is computed, so all steps
                // get the same offset; a 170-minute step gives a mark of 136 minutes.
                if (todayUsage.totalTime < (long) (millis * 0.8)) {
                    startTomorrow = true;
                }
            }
            TargetSaver targetSaver = new TargetSaver();
            targetSaver.setSelfDisciplineIndex(i + 1);
            // With a length of 7 and the flag clear, the steps cover days 1 to 7, 8 to 14 and 15
            // to 21 after today; with the flag set, every range moves one day earlier.
            targetSaver.setSince(TimeUtil.formatDay(TimeUtil.addDays(CalendarDay.today(), (i + 1) * length - (startTomorrow ? 1 : 0))));
            targetSaver.setStartDate(TimeUtil.formatDay(TimeUtil.addDays(CalendarDay.today(), 1 + i * length - (startTomorrow ? 1 : 0))));
            targetSaver.setSelfDisciplineTarget(true);
            targetSaver.setSelfDisciplineMillis(millis);
            list.add(targetSaver);
        }
        return list;
    }

    /**
     * Handler of the edit button in the target step. Setting the hour field to its own text fires
     * the text watchers, which hide the targets and bring back the split button; the cursor and
     * keyboard then return to the hour field.
     */
    private void onEditInput(View v) {
        binding.subTitleEt.setText(binding.subTitleEt.getText());
        binding.subTitleEt.setSelection(binding.subTitleEt.getText().length());
        binding.subTitleEt.requestFocus();
        DensityUtil.showKeyboard(binding.subTitleEt);
    }

    /**
     * Handler of the final confirm, which shows only after onConfirmTargetInput has displayed the
     * button and filled targetList.
     */
    private void onConfirmInput(View v) {
        confirmed = true;
        Analytics.onEvent("click_challenge_setting_confirm_target");
        saveChallenge();
    }

    /**
     * Records the event and opens the page that explains how the challenge works.
     */
    private void openWhyPage(View v) {
        Analytics.onEvent("click_challenge_setting_why");
        WebActivity.openUrl(getActivity(), challengeConfig.whyEffectsUrl);
    }

    /**
     * The start step's confirm button leads to the select step.
     */
    private void onStartClick(View v) {
        showSelectView();
    }

    /**
     * Cancel in the start step closes the whole activity.
     */
    private void onCancelClick(View v) {
        getActivity().finish();
    }

    /**
     * Builds the layout and opens the start step only on the first call. Later calls return the
     * same root, removed from any earlier parent first, since a view can have only one parent.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (binding == null) {
            binding = FragSelfDisciplineChallengeBinding.inflate(inflater, container, false);
            binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Keeps the content container at least as tall as the root each time the root
                    // is laid out.
                    binding.container.setMinimumHeight(bottom - top);
                }
            });
            showStartView();
        }
        if (binding.getRoot().getParent() != null)
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        return binding.getRoot();
    }

    /**
     * Writes the new challenge. An unfinished current challenge is first abandoned, its target is
     * deleted and a refresh broadcast goes out. The new config starts at today plus 1 ^ flag days
     * (1 when clear, 0 when set) and ends at today plus 21 minus the flag, matching the target
     * dates from onConfirmTargetInput. Each target then gets the config's description and is
     * saved, a second refresh broadcast is sent, and the listener receives the config.
     */
    public final void saveChallenge() {
        if (currentConfig != null && !currentConfig.isFinish()) {
            TargetSaver.deleteCurrentSelfDisciplineTarget(currentConfig);
            SelfDisciplineChallengeConfig.abandonChallenge(currentConfig);
            getActivity().sendBroadcast(new Intent("fastrefresh_self_discipline_challenge_broadcast"));
        }
        // Every challenge saved here gets a count of 1.
        newConfig.challengeTimes = 1;
        newConfig.startChallengeMillis = TimeUtil.addDays(CalendarDay.today(), 1 ^ (startTomorrow ? 1 : 0)).getDate().getTime();
        newConfig.endChallengeMillis = TimeUtil.addDays(CalendarDay.today(), SELF_DISCIPLINE_SUB_DAYS - (startTomorrow ? 1 : 0)).getDate().getTime();
        SelfDisciplineChallengeConfig.saveChallenge(newConfig);
        for (TargetSaver targetSaver : targetList) {
            targetSaver.setDescription(newConfig.description());
            targetSaver.saveToDbAndCloud();
        }
        getActivity().sendBroadcast(new Intent("fastrefresh_self_discipline_challenge_broadcast"));
        listener.onChallengeSaved(newConfig);
    }

    /**
     * First step, run once from onCreateView. Loads the current challenge and the setting texts,
     * marks a repeat when any challenge is stored, fills the history list, and puts the visibility
     * of every section used by later steps into a known state. The subtitle takes the challenge
     * length as a format argument only on a first attempt.
     */
    public void showStartView() {
        Analytics.onEvent("click_challenge_setting_start");
        currentConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig();
        SettingConfig settingConfig = SettingConfig.parseSettingConfig();
        challengeConfig = settingConfig.getChallengeConfig();
        List<SelfDisciplineChallengeConfig> configs = SelfDisciplineChallengeConfig.getAll();
        if (!CollectionUtil.isEmpty(configs)) {
            this.isAgain = true;
        }
        SelfDisciplineChallengeTargetFragment.buildHistoryItems(getActivity(), binding.historyLayout, false);
        binding.title.setVisibility(View.VISIBLE);
        binding.subTitle.setVisibility(View.VISIBLE);
        binding.readMeLayout.setVisibility(View.VISIBLE);
        binding.subTitleLayout.setVisibility(View.GONE);
        binding.selectResultLayout.setVisibility(View.GONE);
        binding.targetLayout.setVisibility(View.GONE);
        binding.selectLayout.setVisibility(View.GONE);
        binding.guideImage.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.VISIBLE);
        binding.cancelButton.setVisibility(View.VISIBLE);
        binding.setUsageWhiteList.setVisibility(View.GONE);

        if (isAgain) {
            binding.title.setText(challengeConfig.startAgainTitle);
            binding.subTitle.setText(String.format(challengeConfig.startAgainSubTitle));
        } else {
            binding.title.setText(challengeConfig.startTitle);
            binding.subTitle.setText(String.format(challengeConfig.startSubTitle, SELF_DISCIPLINE_SUB_DAYS));
        }
        binding.guideImage.setImageDrawable(getResources().getDrawable(R.drawable.config_function_new_user));
        binding.confirmButton.setText(challengeConfig.startConfirm);
        binding.cancelButton.setText(challengeConfig.startNegative);
        binding.readMe.setText(challengeConfig.whyEffectsTitle);
        binding.readMeLayout.setOnClickListener(this::openWhyPage);
        binding.confirmButton.setOnClickListener(this::onStartClick);
        binding.cancelButton.setOnClickListener(this::onCancelClick);
    }

    /**
     * Second step: six options for the user's guess of daily usage. The confirm button stays
     * invisible until an option is tapped and then leads to showPermissionDialog, while cancel
     * stays hidden.
     */
    public final void showSelectView() {
        Analytics.onEvent("click_challenge_setting_select");
        binding.title.setVisibility(View.VISIBLE);
        binding.subTitle.setVisibility(View.VISIBLE);
        binding.subTitleLayout.setVisibility(View.GONE);
        binding.readMeLayout.setVisibility(View.GONE);
        binding.selectLayout.setVisibility(View.VISIBLE);
        binding.guideImage.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.INVISIBLE);
        binding.cancelButton.setVisibility(View.INVISIBLE);
        binding.setUsageWhiteList.setVisibility(View.VISIBLE);

        binding.title.setText(challengeConfig.selectTitle);
        if (isAgain) {
            binding.subTitle.setText(challengeConfig.selectAgainSubTitle);
        } else {
            binding.subTitle.setText(challengeConfig.selectSubTitle);
        }
        binding.guideImage.setImageDrawable(getResources().getDrawable(R.drawable.push_to_use_punish));
        final List<TextView> viewList = CollectionUtil.newArrayList(
                binding.select1, binding.select2, binding.select3,
                binding.select4, binding.select5, binding.select6
        );
        // One listener serves all six options: it highlights the tapped one, greys the others and
        // records its position; selectedIndex stays 0 only if the clicked view is not in the list.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.confirmButton.setVisibility(View.VISIBLE);
                selectedIndex = 0;
                for (int i = 0; i < viewList.size(); i++) {
                    TextView view = viewList.get(i);
                    if (v == view) {
                        view.setBackgroundResource(R.drawable.rect_rounded_large_tantan_blue);
                        view.setTextColor(getResources().getColor(R.color.white));
                        selectedIndex = i;
                    } else {
                        view.setBackgroundResource(R.drawable.rect_rounded_large_tantan_blue_light);
                        view.setTextColor(getResources().getColor(R.color.primary_text));
                    }
                }
            }
        };
        for (View view : viewList) {
            view.setOnClickListener(listener);
        }
        binding.setUsageWhiteList.setOnClickListener(this::onUsageWhiteListClick);
        binding.confirmButton.setText(challengeConfig.checkResult);
        binding.confirmButton.setOnClickListener(this::showPermissionDialog);
    }

    /**
     * Target step, opened from the load callback. Hides the earlier sections, shows the input and
     * the usage card, and wires the split, confirm and edit buttons; confirm and cancel stay
     * invisible until a split has been done.
     */
    public final void showInputView() {
        Analytics.onEvent("click_challenge_setting_input");
        binding.title.setVisibility(View.GONE);
        binding.subTitle.setVisibility(View.GONE);
        binding.readMeLayout.setVisibility(View.GONE);
        binding.selectLayout.setVisibility(View.GONE);
        binding.subTitleLayout.setVisibility(View.VISIBLE);
        binding.selectResultLayout.setVisibility(View.VISIBLE);
        binding.selectResultTopLayout.setVisibility(View.GONE);
        binding.guideImage.setVisibility(View.GONE);
        binding.confirmButton.setVisibility(View.INVISIBLE);
        binding.cancelButton.setVisibility(View.INVISIBLE);
        binding.targetLayout.setVisibility(View.VISIBLE);
        binding.targetRecyclerView.setVisibility(View.GONE);
        binding.usageCard.setTitle(challengeConfig.oldTitle);
        binding.subTitle.setText(String.format(challengeConfig.inputTitle, SELF_DISCIPLINE_SUB_DAYS));

        if (!confirmed) {
            // The suggested hours are half the daily average in whole hours when it exceeds 4
            // hours, else 2; an average of 7.5 hours gives 7 / 2 = 3.
            binding.subTitleEt.setText((weekUsage.totalTime > 4 * 60 * 60 * 1000 ? weekUsage.totalTime / (60 * 60 * 1000) / 2 : 2) + "");
            binding.subTitleEt.setSelection(binding.subTitleEt.getText().length());
            binding.subTitleEt.requestFocus();
            DensityUtil.showKeyboard(binding.subTitleEt);
            TextWatcher textWatcher = new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                // Any edit in either field discards the shown split: the list and buttons hide and
                // the split button returns, so a changed value must be split again before it can
                // be confirmed.
                @Override
                public void afterTextChanged(Editable s) {
                    inputChanged = false;
                    binding.selectResultLayout.setVisibility(View.VISIBLE);
                    binding.splitTarget.setVisibility(View.VISIBLE);
                    binding.targetRecyclerView.setVisibility(View.GONE);
                    binding.confirmButton.setVisibility(View.INVISIBLE);
                    binding.cancelButton.setVisibility(View.INVISIBLE);
                    // Minutes are capped at 59; the setText fires this watcher again, which then
                    // stops because 59 is under 60. An empty or non-numeric minutes field falls
                    // into the catch and shows the invalid-number toast.
                    try {
                        int c = Integer.parseInt(binding.subTitleEtMin.getText().toString());
                        if (c >= 60) {
                            binding.subTitleEtMin.setText((60 - 1) + "");
                            binding.subTitleEtMin.setSelection(binding.subTitleEtMin.getText().length());
                        }
                    } catch (NumberFormatException e) {
                        ToastUtil2.show("请输入合法数字");
                    }
                }
            };
            binding.subTitleEt.addTextChangedListener(textWatcher);
            binding.subTitleEtMin.addTextChangedListener(textWatcher);
        }

        binding.guideImage.setImageDrawable(getResources().getDrawable(R.drawable.config_function_new_user));
        binding.confirmButton.setText(challengeConfig.inputConfirm);
        binding.cancelButton.setText(challengeConfig.inputEdit);
        binding.splitTarget.setOnClickListener(this::onConfirmTargetInput);
        binding.confirmButton.setOnClickListener(this::onConfirmInput);
        binding.cancelButton.setOnClickListener(this::onEditInput);
    }

    /**
     * Shows a loading dialog and combines two streams: installed apps turned into categories, and
     * the two usage queries. zip waits for both, applyUsageLists fills the usage fields, and one
     * empty string is emitted to signal completion. On an error the whole chain is subscribed once
     * more before onError reports it.
     */
    public final void loadData() {
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.showMessage("正在读取数据~");
        Observable<AppCategoryGroups> appCategoryGroupsObservable
                = Observable.fromCallable(MakeSelfDisciplineChallengeFragment::queryInstalledApps)
                .map(this::buildAppCategories);

        Observable<Pair<List<UsageStatistics>, List<UsageStatistics>>> usageMapObservable
                = Observable.fromCallable(MakeSelfDisciplineChallengeFragment::queryUsageLists);

        Observable.zip(appCategoryGroupsObservable, usageMapObservable, new BiFunction<AppCategoryGroups, Pair<List<UsageStatistics>, List<UsageStatistics>>, DealCheckResult<AppCategoryGroups, List<UsageStatistics>, List<UsageStatistics>>>() {
            @Override
            public DealCheckResult<AppCategoryGroups, List<UsageStatistics>, List<UsageStatistics>> apply(AppCategoryGroups appUsageGroups, Pair<List<UsageStatistics>, List<UsageStatistics>> usageLists) throws Exception {
                return DealCheckResult.of(appUsageGroups, usageLists.first, usageLists.second);
            }
        }).map(new Function<DealCheckResult<AppCategoryGroups, List<UsageStatistics>, List<UsageStatistics>>, String>() {
            @Override
            public String apply(DealCheckResult<AppCategoryGroups, List<UsageStatistics>, List<UsageStatistics>> appCategoryGroupsListListDealCheckResult) throws Exception {
                applyUsageLists(appCategoryGroupsListListDealCheckResult.first, appCategoryGroupsListListDealCheckResult.second, appCategoryGroupsListListDealCheckResult.third);
                return "";
            }
        }).compose(RxUtils.observableIoMainTransformer()).retry(1).subscribe(RxUtils.createFromSubscriber(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(String string) {
                binding.usageCard.setUsageWrapper(weekUsage);
                // Compares the daily average with the chosen option read as selectedIndex + 1
                // hours. Example: position 2 means 3 hours, and an average of 4.5 hours gives plus
                // 1.5 hours, beyond the one-hour margin, so the bigger text shows. A difference
                // within plus or minus one hour, inclusive, shows the almost text.
                long diffUsage = weekUsage.totalTime - (selectedIndex + 1) * 60 * 60 * 1000L;
                if (diffUsage > 60 * 60 * 1000) {
                    binding.selectedLabel.setText(isAgain ? challengeConfig.checkResultAgainBigger : challengeConfig.checkResultBigger);
                } else if (diffUsage < -60 * 60 * 1000) {
                    binding.selectedLabel.setText(isAgain ? challengeConfig.checkResultAgainSmaller : challengeConfig.checkResultSmaller);
                } else {
                    binding.selectedLabel.setText(isAgain ? challengeConfig.checkResultAgainAlmost : challengeConfig.checkResultAlmost);
                }
                binding.confirmButton.setText(challengeConfig.gotoSetTarget);
                // The confirm button leads to the input step only once the numbers have arrived.
                binding.confirmButton.setOnClickListener(v -> showInputView());
            }

            @Override
            public void onError(Throwable e) {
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

    @Override
    public void onDestroy() {
        // Disposes the load subscription so its callbacks do not run against the views after the
        // fragment is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Implemented by the host and called once at the end of each saveChallenge with the config
     * that was just stored.
     */
    public interface ChallengeSavedListener {
        void onChallengeSaved(SelfDisciplineChallengeConfig savedChallengeConfig);
    }
}
