/*
 * Runs a three-step setup wizard in a ViewPager: daily times, then app categories, then a
 * generated solution that uses both earlier pages as its inputs. A segmented control and
 * previous/next buttons move between the steps and keep the button labels in sync. When the app
 * page reports that it is initialized, it pushes a value into pageSubject. That triggers one
 * background load: installed apps are fetched, grouped from saved categories or from suggested
 * lists, and passed to the app page. The time page gets its saved times when it signals that it is
 * ready, and on the last step the next button calls checkLevelAdvice instead of moving on.
 */
package com.pl.getaway.advice;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.component.fragment.BaseSimpleModeFragment;
import com.pl.getaway.databinding.FragAdviceMainBinding;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.RxUtils;

import app.shared.AppCategoryGroups;
import app.shared.LoadingDialog;
import app.shared.Callback;
import app.shared.PreferenceHelper;
import io.reactivex.Observer;
import app.shared.PrefUtil;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdviceMainFragment extends BaseSimpleModeFragment {
    /**
     * Created once in onCreateView; while it is non-null the pages, pager and load are not rebuilt
     * when the view is requested again.
     */
    public FragAdviceMainBinding binding;

    public AdviceAppFragment appFragment;
    public AdviceTimeFragment timeFragment;
    public AdviceSolutionFragment solutionFragment;

    public LoadingDialog progressDialog;
    /**
     * Subscription from loadAdvice, disposed in onDestroy if it is still active.
     */
    public Disposable disposable2;

    //是否已经加载过分类信息
    public boolean categoryLoaded = false;
    // 时间是否改变
    public boolean timeSettingsChanged = PreferenceHelper.hasKey("advice_setting_time_wake_up")
            || PreferenceHelper.hasKey("advice_setting_time_work_morning_start_time")
            || PreferenceHelper.hasKey("advice_setting_time_work_morning_end_time")
            || PreferenceHelper.hasKey("advice_setting_time_sleep_noon_start_time")
            || PreferenceHelper.hasKey("advice_setting_time_sleep_noon_end_time")
            || PreferenceHelper.hasKey("advice_setting_time_work_after_noon_start_time")
            || PreferenceHelper.hasKey("advice_setting_time_work_after_noon_end_time")
            || PreferenceHelper.hasKey("advice_setting_time_sleep_time");

    /**
     * Page order is fixed: 0 is time, 1 is apps, 2 is solution. onNextClick, updateStepButtons and
     * the segment index all depend on these positions, and the pager adapter reads its pages from
     * this list.
     */
    public List<BaseFragment> fragments = new ArrayList<>(3);

    /**
     * A PublishSubject does not replay, so a value emitted before loadAdvice subscribes is lost.
     * After subscription, take(1) makes only the first value start the load. The string itself is
     * ignored.
     */
    public PublishSubject<String> pageSubject = PublishSubject.create();

    /**
     * Returns true so the menu click counts as handled.
     */
    private boolean onHelpClicked(MenuItem item) {
        GuideUtil.showMessageWithTitle((BaseActivity) getActivity(), getString(R.string.setting_advice_title),
                "根据你当前的自律挑战目标，只需设置好适合你的【作息时间】和【APP分类】即可生成设置\n\n" +
                        "如果对设置不够满意，保存后也可以前往设置页继续编辑\n\n" +
                        "注意：生成的设置会覆盖已有设置，会被覆盖内容为：全局屏保强度、APP分类、和以【自律--】开头的设置项：\n" +
                        "● 番茄任务\n" +
                        "● 睡眠任务\n" +
                        "● 监督任务\n" +
                        "● 基础屏保白名单组合\n" +
                        "● 基础APP监督组合");
        return true;
    }

    @Override
    public String getTitle() {
        return getString(R.string.setting_advice_title);
    }

    @Override
    public void setupMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.activity_help_menu);
        BaseActivity.tintToolbar(getActivity(), toolbar);
        toolbar.getMenu().findItem(R.id.action_help).setOnMenuItemClickListener(this::onHelpClicked);
    }

    /**
     * Each setting falls back to a default literal. A period is flagged unset when either of its
     * two values comes back empty. For example, an empty wake time flags the sleep period even if
     * the sleep time is stored. Flags are only ever set to true here and are raised before any
     * times are assigned.
     */
    private void loadTimeSettings() {
        String wakeTime = PreferenceHelper.getString("advice_setting_time_wake_up", "05:00");
        String morningStart = PreferenceHelper.getString("advice_setting_time_work_morning_start_time", "08:00");
        String morningEnd = PreferenceHelper.getString("advice_setting_time_work_morning_end_time", "12:00");
        String noonStart = PreferenceHelper.getString("advice_setting_time_sleep_noon_start_time", "12:30");
        String noonEnd = PreferenceHelper.getString("advice_setting_time_sleep_noon_end_time", "13:30");
        String afternoonStart = PreferenceHelper.getString("advice_setting_time_work_after_noon_start_time", "14:00");
        String afternoonEnd = PreferenceHelper.getString("advice_setting_time_work_after_noon_end_time", "18:00");
        String sleepTime = PreferenceHelper.getString("advice_setting_time_sleep_time", "23:00");
        if (TextUtils.isEmpty(wakeTime) || TextUtils.isEmpty(sleepTime))
            timeFragment.setSleepUnset(true);
        if (TextUtils.isEmpty(morningStart) || TextUtils.isEmpty(morningEnd))
            timeFragment.setMorningUnset(true);
        if (TextUtils.isEmpty(noonStart) || TextUtils.isEmpty(noonEnd))
            timeFragment.setNoonUnset(true);
        if (TextUtils.isEmpty(afternoonStart) || TextUtils.isEmpty(afternoonEnd))
            timeFragment.setAfternoonUnset(true);
        timeFragment.setWakeUpTime(wakeTime);
        timeFragment.setMorningStart(morningStart);
        timeFragment.setMorningEnd(morningEnd);
        timeFragment.setNoonStart(noonStart);
        timeFragment.setNoonEnd(noonEnd);
        timeFragment.setAfternoonStart(afternoonStart);
        timeFragment.setAfternoonEnd(afternoonEnd);
        timeFragment.setSleepStart(sleepTime);
    }

    /**
     * Must run before initViewPager, because the adapter and the offscreen limit read the
     * fragments list that this fills.
     */
    public final void initFragments() {
        initTimeFragment();
        appFragment = new AdviceAppFragment();
        appFragment.setMainFragment(this);
        // The app page's init signal is what starts the category load in loadAdvice.
        appFragment.setInitCallback(new Callback() {
            @Override
            public void call() {
                pageSubject.onNext("");
            }
        });

        solutionFragment = new AdviceSolutionFragment();
        // The solution page keeps references to the other two pages as the sources of its
        // settings.
        solutionFragment.setPunishSettings(appFragment);
        solutionFragment.setTimeSettings(timeFragment);

        fragments.add(timeFragment);
        fragments.add(appFragment);
        fragments.add(solutionFragment);
    }

    /**
     * 初始化 时间页面
     */
    public final void initTimeFragment() {
        timeFragment = new AdviceTimeFragment();
        // Saved times are written back only when the time page reports ready, not when it is
        // created.
        timeFragment.setReadyCallback(() -> {
            // 回填时间设置
            loadTimeSettings();
        });
    }

    public void initViewPager() {
        binding.viewpager.setAdapter(new AdviceStepAdapter(getChildFragmentManager()));
        // The limit equals the page count (3), so no step page is released while the user moves
        // between steps.
        binding.viewpager.setOffscreenPageLimit(fragments.size());
        binding.viewpager.setPageMargin(10);

        // Both segment taps and swipes call updateStepButtons. A segment tap jumps without
        // animation.
        binding.scv.setOnSegmentChangedListener((index) -> {
            if (binding.viewpager != null) {
                binding.viewpager.setCurrentItem(index, false);
                updateStepButtons(index);
            }
        });
        binding.scv.setViewPager(binding.viewpager);
        binding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateStepButtons(position);
            }
        });
        binding.cancelBtn.setOnClickListener(this::onPreviousClick);
        binding.neutralBtn.setOnClickListener(this::onNextClick);
        // Sets up the step-0 buttons directly, because the page listener only reacts to later page
        // changes.
        updateStepButtons(0);
    }

    /**
     * 点击上一步
     */
    private void onPreviousClick(View v) {
        int index = binding.viewpager.getCurrentItem();
        // Stays put on the first step.
        if (index != 0)
            binding.viewpager.setCurrentItem(index - 1, true);
    }

    /**
     * 点击下一步
     */
    private void onNextClick(View v) {
        int index = binding.viewpager.getCurrentItem();
        // Steps 0 and 1 advance. On step 2 the button is labelled save and delegates to the
        // solution page.
        if (index != 2)
            binding.viewpager.setCurrentItem(index + 1, true);
        else {
            solutionFragment.checkLevelAdvice();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before setupToolbar, which runs only on the first creation.
        showMainMenu = false;
        showBackButton = true;
        if (binding == null) {
            binding = FragAdviceMainBinding.inflate(inflater, container, false);
            initFragments();
            initViewPager();
            setupToolbar(binding.getRoot());
            // true means saved categories take priority over suggested ones.
            loadAdvice(true);
        }
        // If we are returning from backstack, there might be an existing parent
        if (binding.getRoot().getParent() != null) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        // Records that the user has opened this page.
        PrefUtil.put("guide_tag_already_enter_advice_frag", true);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (disposable2 != null && !disposable2.isDisposed())
            disposable2.dispose();
        super.onDestroy();
    }

    /**
     * 加载对应的配置信息
     */
    public void loadAdvice(boolean needLoadSavedInfo) {
        // A new dialog is created on every call. It is dismissed in onComplete, which runs after
        // the single item allowed by take(1).
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.setMessage("生成中~");
        // The first pageSubject value becomes the installed-app list and then an
        // AppCategoryGroups. take(1) then completes the stream, so later emissions do nothing.
        pageSubject
                .map(s -> loadInstalledApps(s))
                .map(appInfo -> buildCategories(needLoadSavedInfo, appInfo))
                .compose(RxUtils.observableIoMainTransformer())
                .take(1)
                .subscribe(RxUtils.createFromSubscriber(new Observer<AppCategoryGroups>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable2 = d;
                    }

                    @Override
                    public void onNext(AppCategoryGroups appGroup) {
                        // Copies each group into the app page. The work list combines two groups
                        // because the app page has a single work category.
                        appFragment.setContactList(appGroup.contactApps);
                        appFragment.setLifeList(appGroup.lifeApps);
                        // Presized to the exact total. When work comes from saved categories,
                        // workToStudentApps is empty and only workApps is added.
                        List<String> workList = new ArrayList<>(appGroup.workApps.size() + appGroup.workToStudentApps.size());
                        workList.addAll(appGroup.workApps);
                        workList.addAll(appGroup.workToStudentApps);
                        appFragment.setWorkList(workList);
                        appFragment.setStudyList(appGroup.studyApps);
                        appFragment.setFunList(appGroup.funApps);
                        appFragment.setGameList(appGroup.gameApps);
                        // 时间和分类都已有保存记录时，直接跳转到最后一步
                        if (timeSettingsChanged && categoryLoaded)
                            binding.scv.setSelectedIndex(2);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        progressDialog.dismiss();
                    }
                }));
    }

    // 加载设备已安装App
    public static List<ApplicationInfo> loadInstalledApps(String s) throws Exception {
        // The pipeline's string argument is not used. The flag passed to queryInstalledApps is
        // always true.
        return AppListHelper.queryInstalledApps(true);
    }

    // 填充产生App分组
    private AppCategoryGroups buildCategories(boolean needLoadSavedInfo, List<ApplicationInfo> appInfoList) throws Exception {
        // Used only to filter suggested lists down to installed packages. Saved category sets are
        // copied without this check.
        Set<String> installedSet = new HashSet<>(appInfoList.size());
        for (ApplicationInfo applicationInfo : appInfoList)
            installedSet.add(applicationInfo.packageName);

        Map<String, Set<String>> categoryAppMap;
        // With false, the map is empty, so every group below is built from suggestions and
        // categoryLoaded is not changed.
        if (needLoadSavedInfo) {
            // 使用已保存的分类信息
            categoryAppMap = AppCategorySaver.queryAllAppCategoryMap();
        } else {
            // 不使用已保存的分类信息
            categoryAppMap = new HashMap<>();
        }

        // Suggested package lists per category, used only where no saved category exists.
        AppCategoryAdvice categoryAdvice = AppCategoryAdvice.parseSettingConfig();
        AppCategoryGroups appGroup = new AppCategoryGroups();
        // 联络组
        if (categoryAppMap.containsKey("分类：" + getString(R.string.advice_app_contact))) {
            // Each category is handled on its own. If the map has the key "分类：" plus that
            // category's label, the saved set is used whole and categoryLoaded becomes true. For
            // example, a map holding only the work key gives saved work apps, suggested apps for
            // the other five categories, and categoryLoaded true. Nothing here resets the flag to
            // false.
            appGroup.contactApps.addAll(categoryAppMap.get("分类：" + getString(R.string.advice_app_contact)));
            categoryLoaded = true;
        } else {
            for (String appId : categoryAdvice.getContactAppList())
                if (installedSet.contains(appId))
                    appGroup.contactApps.add(appId);
        }
        // 生活
        if (categoryAppMap.containsKey("分类：" + getString(R.string.advice_app_life))) {
            appGroup.lifeApps.addAll(categoryAppMap.get("分类：" + getString(R.string.advice_app_life)));
            categoryLoaded = true;
        } else {
            for (String appId : categoryAdvice.getLifeAppList())
                if (installedSet.contains(appId))
                    appGroup.lifeApps.add(appId);
        }
        // 工作
        if (categoryAppMap.containsKey("分类：" + getString(R.string.advice_app_work))) {
            appGroup.workApps.addAll(categoryAppMap.get("分类：" + getString(R.string.advice_app_work)));
            categoryLoaded = true;
        } else {
            // workToStudentApps is filled only on this suggestion path, as a second list alongside
            // workApps.
            for (String appId : categoryAdvice.getWorkAppList())
                if (installedSet.contains(appId))
                    appGroup.workApps.add(appId);
            for (String appId : categoryAdvice.getWorkAppToStudentList())
                if (installedSet.contains(appId))
                    appGroup.workToStudentApps.add(appId);
        }
        // 学习
        if (categoryAppMap.containsKey("分类：" + getString(R.string.advice_app_study))) {
            appGroup.studyApps.addAll(categoryAppMap.get("分类：" + getString(R.string.advice_app_study)));
            categoryLoaded = true;
        } else {
            for (String appId : categoryAdvice.getStudyAppList())
                if (installedSet.contains(appId))
                    appGroup.studyApps.add(appId);
        }
        // 娱乐
        if (categoryAppMap.containsKey("分类：" + getString(R.string.advice_app_fun))) {
            appGroup.funApps.addAll(categoryAppMap.get("分类：" + getString(R.string.advice_app_fun)));
            categoryLoaded = true;
        } else {
            for (String appId : categoryAdvice.getFunAppList())
                if (installedSet.contains(appId))
                    appGroup.funApps.add(appId);
        }
        // 游戏
        if (categoryAppMap.containsKey("分类：" + getString(R.string.advice_app_game))) {
            appGroup.gameApps.addAll(categoryAppMap.get("分类：" + getString(R.string.advice_app_game)));
            categoryLoaded = true;
        } else {
            for (String appId : categoryAdvice.getGameAppList())
                if (installedSet.contains(appId))
                    appGroup.gameApps.add(appId);
        }
        // Groups with no saved entry and no installed suggestions stay as built by
        // AppCategoryGroups.
        return appGroup;
    }

    /**
     * 更新按钮
     */
    public void updateStepButtons(int index) {
        // On the solution step the level is refreshed first, so entering step 2 from either a
        // swipe or a segment tap updates it. Index values other than 0 to 2 leave the buttons as
        // they are.
        if (index == 2) {
            solutionFragment.refreshLevel();
            binding.cancelBtn.setVisibility(View.VISIBLE);
            binding.cancelBtn.setText("上一步");
            binding.neutralBtn.setVisibility(View.VISIBLE);
            binding.neutralBtn.setText("保存");
        } else if (index == 1) {
            binding.cancelBtn.setVisibility(View.VISIBLE);
            binding.cancelBtn.setText("上一步");
            binding.neutralBtn.setVisibility(View.VISIBLE);
            binding.neutralBtn.setText("下一步");
        } else if (index == 0) {
            // The previous button is hidden on the first step; its label is still reset so it
            // reads correctly when shown again.
            binding.cancelBtn.setVisibility(View.GONE);
            binding.cancelBtn.setText("上一步");
            binding.neutralBtn.setVisibility(View.VISIBLE);
            binding.neutralBtn.setText("下一步");
        }
    }

    /**
     * Serves pages straight from the fragments list, so the page count and order follow that list.
     */
    public class AdviceStepAdapter extends FragmentPagerAdapter {

        public AdviceStepAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return CollectionUtil.size(fragments);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
