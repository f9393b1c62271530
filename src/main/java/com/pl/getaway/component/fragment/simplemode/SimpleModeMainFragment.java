/*
 * Hosts the simple-mode home screen: a bottom navigation bar whose tabs swap child fragments
 * inside one container, plus the first-install guide that walks the user across those tabs.
 * setupMenu fills the fragments and titles maps keyed by menu item id. setupNavigation then wires
 * the bar to switchFragment and selects defaultMenuId, and both run in that order on the first
 * onCreateView. Event bus messages received between onResume and onPause select a tab and
 * sometimes open a further screen. A nested dialog class lets the user pick which simple-mode
 * features to enable and stores the choice in preferences.
 */
package com.pl.getaway.component.fragment.simplemode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.UserSignUpHintActivity;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.component.fragment.labs.LabsFragment;
import com.pl.getaway.component.fragment.me.MeSimpleModeFragment;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.component.fragment.pomodoro.PomodoroSimpleModeFragment;
import com.pl.getaway.component.fragment.pomodoro.PomodoroSimpleModeTableFragment;
import com.pl.getaway.component.fragment.punish.PunishSimpleModeSimpleTableFragment;
import com.pl.getaway.component.fragment.punish.PunishSimpleModeTableFragment;
import com.pl.getaway.component.fragment.sleeping.SleepSimpleModeFragment;
import com.pl.getaway.component.fragment.sleeping.SleepSimpleModeTableFragment;
import com.pl.getaway.component.fragment.usage.UsageSimpleModeFragment;
import com.pl.getaway.component.fragment.usage.UsageSimpleModeTableFragment;
import com.pl.getaway.databinding.FragmentMainNewUiBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.FirstGuideCard;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.DialogConfig;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.GeneralSettingRedirect;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.GuideStepEvent;
import app.shared.LabsEvent;
import app.shared.MeCardEvent;
import app.shared.MeFunctionEvent;
import app.shared.MeFunctionEvent2;
import app.shared.MeGuideEvent;
import app.shared.MeSettingEvent;
import app.shared.PomoEvent;
import app.shared.PomodoroOpenEvent;
import app.shared.PomodoroSelectEvent;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.PunishCardEvent;
import app.shared.PunishCardEvent2;
import app.shared.PunishOpenEvent;
import app.shared.PunishSelectEvent;
import app.shared.PunishSwitchEvent;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.github.amlcurran.showcaseview.targets.Target;
import app.shared.SleepJobEvent;
import app.shared.SleepSwitchEvent;
import app.shared.SyncSettingEvent;
import app.shared.ToastUtil2;
import app.shared.UsageOpenEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Child fragments are added once and then toggled with show and hide rather than replaced, so each
 * tab keeps its state while the host is alive.
 */
public class SimpleModeMainFragment extends BaseFragment {
    /**
     * Tab fragments keyed by bottom-navigation menu item id, filled by setupMenu; an id with no
     * entry makes the navigation listener reject that selection.
     */
    public Map<Integer, BaseFragment> fragments = new HashMap<>();
    /**
     * Menu id selected when navigation is set up. It stays 0 until setupMenu picks the first
     * enabled tab, which is why each branch tests for 0 before assigning.
     */
    public int defaultMenuId;
    /**
     * Titles keyed by menu id. switchFragment uses the title as the transaction tag, so two tabs
     * sharing a title would replace each other in the container.
     */
    public Map<Integer, String> titles = new HashMap<>();
    /**
     * Child fragment now shown. It is hidden on the next switch and told it is visible by
     * notifyChildShown or onResume.
     */
    public Fragment currentFragment;
    /**
     * Created on the first onCreateView and reused when the view is requested again, so setupMenu
     * and setupNavigation run only once per instance.
     */
    public FragmentMainNewUiBinding binding;

    /**
     * Static entry used by the navigation listener; it only forwards to switchFragment on the
     * given host.
     */
    public static void showFragment(SimpleModeMainFragment simpleModeMainFragment, Fragment fragment, String title) {
        simpleModeMainFragment.switchFragment(fragment, title);
    }

    public final void switchFragment(Fragment targetFragment, String title) {
        FragmentManager fm = getChildFragmentManager();
        // Reselecting the visible fragment returns at once, so no transaction is begun and no hide
        // is queued.
        if (targetFragment == currentFragment)
            return;
        FragmentTransaction ft = fm.beginTransaction();
        boolean fragmentJustAdded = false;
        // Lookup is by tag. The same instance under that tag is simply shown again, while a
        // different instance under the same tag is removed and the target added in its place.
        Fragment fragment = fm.findFragmentByTag(title);
        if (fragment != null) {
            if (fragment == targetFragment)
                ft.show(targetFragment);
            else {
                ft.remove(fragment);
                ft.add(R.id.main_container, targetFragment, title);
                fragmentJustAdded = true;
            }
        } else {
            ft.add(R.id.main_container, targetFragment, title);
            fragmentJustAdded = true;
        }
        // The previous fragment is hidden in the same transaction, so the old and new tabs swap in
        // a single commit.
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // commit is asynchronous, so currentFragment is updated here before the transaction has
        // actually run.
        ft.commit();
        currentFragment = targetFragment;
        // A freshly added fragment gets no onHiddenChanged call from the transaction, so when the
        // host is resumed the visibility notice is posted to run after the commit. Otherwise
        // nothing is posted here, and onResume sends a notice only on the host's first resume.
        if (fragmentJustAdded && resumed)
            DelayedRunner.post(this::notifyChildShown);
    }

    /**
     * Runs from the posted callback and notifies whichever fragment is current at that moment, not
     * necessarily the one that triggered the post.
     */
    private void notifyChildShown() {
        currentFragment.onHiddenChanged(false);
    }

    /**
     * Compact screens get the simple fragment variants and wider screens the table variants. Tabs
     * are checked in the fixed order pomodoro, punish, sleep, usage, and the first enabled one
     * becomes the default: with pomodoro hidden and punish shown, defaultMenuId becomes
     * menu_punish.
     */
    public void setupMenu() {
        if (DeviceCheck.isCompactScreen()) {
            if (PrefUtil.getBoolean("show_menu_pomo", true)) {
                fragments.put(R.id.menu_pomodoro, new PomodoroSimpleModeFragment());
                titles.put(R.id.menu_pomodoro, "番茄工作");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_pomodoro;
            }
            if (PrefUtil.getBoolean("show_menu_punish", true)) {
                fragments.put(R.id.menu_punish, new PunishSimpleModeSimpleTableFragment());
                titles.put(R.id.menu_punish, "监督玩机");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_punish;
            }
            if (PrefUtil.getBoolean("show_menu_sleep", true)) {
                fragments.put(R.id.menu_sleep, new SleepSimpleModeFragment());
                titles.put(R.id.menu_sleep, "睡眠计划");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_sleep;
            }
            if (PrefUtil.getBoolean("show_menu_usage", true)) {
                fragments.put(R.id.menu_usage, new UsageSimpleModeFragment());
                titles.put(R.id.menu_usage, "统计");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_usage;
            }
            // The me tab's fragment is registered regardless of preferences.
            fragments.put(R.id.menu_me, new MeSimpleModeFragment());
        } else {
            if (PrefUtil.getBoolean("show_menu_pomo", true)) {
                fragments.put(R.id.menu_pomodoro, new PomodoroSimpleModeTableFragment());
                titles.put(R.id.menu_pomodoro, "番茄工作");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_pomodoro;
            }
            if (PrefUtil.getBoolean("show_menu_punish", true)) {
                fragments.put(R.id.menu_punish, new PunishSimpleModeTableFragment());
                titles.put(R.id.menu_punish, "监督玩机");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_punish;
            }
            if (PrefUtil.getBoolean("show_menu_sleep", true)) {
                fragments.put(R.id.menu_sleep, new SleepSimpleModeTableFragment());
                titles.put(R.id.menu_sleep, "睡眠计划");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_sleep;
            }
            if (PrefUtil.getBoolean("show_menu_usage", true)) {
                fragments.put(R.id.menu_usage, new UsageSimpleModeTableFragment());
                titles.put(R.id.menu_usage, "统计");
                if (defaultMenuId == 0)
                    defaultMenuId = R.id.menu_usage;
            }
            fragments.put(R.id.menu_me, new MeSimpleModeFragment());
            // On wider screens the me tab becomes the default when all four feature tabs are
            // disabled.
            if (defaultMenuId == 0)
                defaultMenuId = R.id.menu_me;
        }
        // The usage-first flag overrides the order-based default, but only when the usage tab was
        // enabled and so has a title entry.
        if (FeatureFlags.usageFirst && titles.get(R.id.menu_usage) != null)
            defaultMenuId = R.id.menu_usage;

        // Item visibility reads the same preference keys and defaults as the map-building above,
        // keeping hidden menu items and unregistered fragments in step.
        binding.bottomNavigation.getMenu().findItem(R.id.menu_pomodoro).setVisible(PrefUtil.getBoolean("show_menu_pomo", true));
        binding.bottomNavigation.getMenu().findItem(R.id.menu_punish).setVisible(PrefUtil.getBoolean("show_menu_punish", true));
        binding.bottomNavigation.getMenu().findItem(R.id.menu_sleep).setVisible(PrefUtil.getBoolean("show_menu_sleep", true));
        binding.bottomNavigation.getMenu().findItem(R.id.menu_usage).setVisible(PrefUtil.getBoolean("show_menu_usage", true));
        // The me title is added after both branches, so it exists on every screen size.
        titles.put(R.id.menu_me, "我的");

    }

    /**
     * Must run after setupMenu, because the listener reads the maps and the final selection needs
     * defaultMenuId.
     */
    public void setupNavigation() {
        binding.bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // A selection without a fragment returns false, so the bar does not highlight that
                // item and the container is left unchanged.
                BaseFragment baseFragment = fragments.get(item.getItemId());
                if (baseFragment != null) {
                    showFragment(SimpleModeMainFragment.this, baseFragment, titles.get(item.getItemId()));
                    // Opening the me tab also asks the sign-up hint screen whether to show itself.
                    if (item.getItemId() == R.id.menu_me)
                        UserSignUpHintActivity.checkShowHint(getActivity());
                    return true;
                }
                return false;
            }
        });
        // Selecting the default item here fires the listener above, which adds and shows the first
        // tab fragment.
        binding.bottomNavigation.setSelectedItemId(defaultMenuId);
    }

    /**
     * Dialog for choosing which of three simple-mode features are on. Each card toggles a flag and
     * its colors; confirm stores the flags only when at least one is set, and cancel closes
     * without saving.
     */
    public static class ModeSelectDialog {
        public BaseActivity activity;
        public RoundDialog dialog;
        public CardView pomoCard, punishCard, sleepCard;
        public TextView pomoTitle, pomoDesc, punishTitle, punishDesc, sleepTitle, sleepDesc;
        /**
         * Working selection, loaded from preferences in show2 and written back only by a valid
         * confirm.
         */
        public boolean pomoChecked, punishChecked, sleepChecked;

        public ModeSelectDialog(BaseActivity activity) {
            this.activity = activity;
        }

        /**
         * Unchecked cards get a white background with secondary-color text; checked cards take the
         * given color resource as background with white text.
         */
        public void setCardState(boolean isChecked, CardView cardView, TextView title, TextView desc, int resId) {
            if (isChecked == false) {
                cardView.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
                title.setTextColor(activity.getResources().getColor(R.color.secondary_text));
                desc.setTextColor(activity.getResources().getColor(R.color.secondary_text));
            } else {
                cardView.setCardBackgroundColor(activity.getResources().getColor(resId));
                title.setTextColor(activity.getResources().getColor(R.color.white));
                desc.setTextColor(activity.getResources().getColor(R.color.white));
            }
        }

        /**
         * The dialog is built and shown before any card view is looked up, because the views are
         * read from its content view. It is not cancelable, so only the two buttons close it.
         */
        public void show2(Callback callback) {
            RoundDialog.Builder builder = new RoundDialog.Builder(activity)
                    .setCustomViewRes(R.layout.dialog_select_simple_mode)
                    .setCancelable2(false)
                    .setNegativeText(activity.getString(R.string.cancel), this::dismissDialog)
                    .setPositiveTextRes(R.string.confirm, () -> confirmSelection(callback));
            dialog = builder.build();
            dialog.show();

            View contentView = dialog.getContentView();
            pomoCard = contentView.findViewById(R.id.pomo_layout);
            pomoTitle = contentView.findViewById(R.id.pomo_title);
            pomoDesc = contentView.findViewById(R.id.pomo_desc);
            punishCard = contentView.findViewById(R.id.punish_layout);
            punishTitle = contentView.findViewById(R.id.punish_title);
            punishDesc = contentView.findViewById(R.id.punish_desc);
            sleepCard = contentView.findViewById(R.id.sleep_layout);
            sleepTitle = contentView.findViewById(R.id.sleep_title);
            sleepDesc = contentView.findViewById(R.id.sleep_desc);
            // Each click flips that card's flag and repaints it with its own color resource, the
            // same one used for the initial paint below.
            pomoCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pomoChecked = !pomoChecked;
                    setCardState(pomoChecked, pomoCard, pomoTitle, pomoDesc, R.color.molandi_2);
                }
            });
            punishCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    punishChecked = !punishChecked;
                    setCardState(punishChecked, punishCard, punishTitle, punishDesc, R.color.molandi_1);
                }
            });
            sleepCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sleepChecked = !sleepChecked;
                    setCardState(sleepChecked, sleepCard, sleepTitle, sleepDesc, R.color.molandi_4);
                }
            });

            // Initial state comes from stored preferences, defaulting to nothing selected, and the
            // cards are painted to match.
            pomoChecked = PrefUtil.getBoolean("use_simple_mode_pomo", false);
            punishChecked = PrefUtil.getBoolean("use_simple_mode_punish", false);
            sleepChecked = PrefUtil.getBoolean("use_simple_mode_sleep", false);

            setCardState(pomoChecked, pomoCard, pomoTitle, pomoDesc, R.color.molandi_2);
            setCardState(punishChecked, punishCard, punishTitle, punishDesc, R.color.molandi_1);
            setCardState(sleepChecked, sleepCard, sleepTitle, sleepDesc, R.color.molandi_4);
        }

        private void dismissDialog() {
            dialog.dismiss();
        }

        /**
         * At least one feature must be chosen; otherwise a toast asks the user to tap a card and
         * the dialog stays open. On success the three feature flags and the overall simple-mode
         * flag are saved, the dialog closes, and the callback runs before the choice is logged.
         */
        private void confirmSelection(Callback callback) {
            if (pomoChecked == true || punishChecked == true || sleepChecked == true) {
                PrefUtil.putBoolean("use_simple_mode_pomo", pomoChecked);
                PrefUtil.putBoolean("use_simple_mode_punish", punishChecked);
                PrefUtil.putBoolean("use_simple_mode_sleep", sleepChecked);
                PrefUtil.putBoolean("use_simple_mode", true);
                dialog.dismiss();
                callback.call();
                // The logged value concatenates one marker per chosen feature, so pomo plus sleep
                // gives "_pomoChecked__sleepChecked_".
                Analytics.logEvent("value_simple_mode_config", (pomoChecked ? "_pomoChecked_" : "") +
                        (punishChecked ? "_punishChecked_" : "") +
                        (sleepChecked ? "_sleepChecked_" : ""));
            } else {
                ToastUtil2.show("至少选择一种功能\n点击卡片选择");
            }
        }
    }

    /**
     * guideShown lets guide steps 11 and 12 act at most once per instance; childShown limits the
     * onResume visibility notice to the first resume; resumed tells switchFragment whether to post
     * that notice itself.
     */
    public boolean guideShown, childShown, resumed;

    /**
     * Final step of the unsegmented tour, reached from the free-mode hint. It clears the sticky
     * guide step, then removes the stored step preference for an unsegmented guide or stores 16
     * for a segmented one.
     */
    private void finishGuide(View view) {
        EventBus.getDefault().removeStickyEvent(GuideStepEvent.class);
        if (!FirstGuideCard.isSegmented())
            PreferenceHelper.remove("guide_show_first_install_step");
        else
            PreferenceHelper.putInt("guide_show_first_install_step", 16);
        // After the tour ends, a single-button dialog advises checking the top card of each tab
        // before the next tutorial step.
        DialogUtil.showCallbackDialog((AppCompatActivity) getActivity(), new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return getString(R.string.confirm_known);
            }

            @Override
            public String getMessage() {
                return "建议您自行查看每种类型顶部的红色卡片\n" +
                        "\n" +
                        "完成后再进行下一步新手教程";
            }
        });
    }

    /**
     * Step 16 points at the free-mode switch, found in the activity's layout rather than this
     * fragment's view, and moves the arrow to the left edge of the previous target.
     */
    private void showFreeModeHint(DialogConfig.GuideHighlightParams highlightParams, View spotView, int margin) {
        View spot = getActivity().findViewById(R.id.switch_to_free_mode);
        highlightParams.left = spotView.getLeft();
        GuideHelper.showGuideAtStep(getActivity(), spot,
                GuideShape.GuideShapeType.ROUND_RECTANGLE,
                "【自由探索模式】\n\n" +
                        "开启此模式后，您可以随意尝试各种设置\n" +
                        "不用担心设置错误导致手机不可用\n\n" +
                        "稍后您可以自行开启"
                , "下一步",
                margin, 3, highlightParams, 16,
                this::finishGuide)
        ;
    }

    /**
     * Switches to the me tab. An unsegmented guide shows the free-mode hint after 500 ms so the
     * tab switch can take effect, while a segmented guide jumps straight to step 18 by storing it
     * and posting a new step event.
     */
    private void showMeGuide(DialogConfig.GuideHighlightParams highlightParams, View spotView, int margin, View invalid) {
        binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
        if (!FirstGuideCard.isSegmented())
            DelayedRunner.postDelayed(() -> showFreeModeHint(highlightParams, spotView, margin), 500);
        else {
            EventBus.getDefault().removeStickyEvent(GuideStepEvent.class);
            PreferenceHelper.putInt("guide_show_first_install_step", 18);
            EventBus.getDefault().post(new GuideStepEvent(18));
        }
    }

    /**
     * Step 15 highlights the sleep tab with the arrow at the tab's left edge; its next button
     * continues to showMeGuide.
     */
    private void showSleepGuide(DialogConfig.GuideHighlightParams highlightParams, int margin) {
        View spot = binding.bottomNavigation.findViewById(R.id.menu_sleep);
        highlightParams.left = spot.getLeft();
        GuideHelper.showGuideAtStep(getActivity(), spot,
                GuideShape.GuideShapeType.CIRCLE,
                "【睡眠计划】\n\n定时执行，避免熬夜，早睡早起精神好"
                , "下一步",
                margin, 3, highlightParams, 15,
                (view) -> showMeGuide(highlightParams, spot, margin, view)
        );
    }

    /**
     * Selects the sleep tab, then waits 500 ms before highlighting it so the switch has taken
     * effect.
     */
    private void advanceToSleepGuide(DialogConfig.GuideHighlightParams highlightParams, int margin, View invalid) {
        binding.bottomNavigation.setSelectedItemId(R.id.menu_sleep);
        DelayedRunner.postDelayed(() -> showSleepGuide(highlightParams, margin), 500);
    }

    /**
     * Step 14 centers the arrow on the punish tab: with left 200 and right 400 it sits at 300.
     */
    private void showPunishGuide(DialogConfig.GuideHighlightParams highlightParams, int margin) {
        View spot = binding.bottomNavigation.findViewById(R.id.menu_punish);
        highlightParams.left = (spot.getRight() + spot.getLeft()) / 2;
        GuideHelper.showGuideAtStep(getActivity(), spot,
                GuideShape.GuideShapeType.CIRCLE,
                "【监督玩机】\n\n" +
                        "可以限制连续玩机时间、累计玩机时间、\n" +
                        "监督APP，防止沉迷手机"
                , "下一步",
                margin, 3, highlightParams, 14,
                (view) -> advanceToSleepGuide(highlightParams, margin, view)
        );
    }

    /**
     * Same select-then-delay pattern as advanceToSleepGuide, for the punish tab.
     */
    private void advanceToPunishGuide(DialogConfig.GuideHighlightParams highlightParams, int margin, View invalid) {
        binding.bottomNavigation.setSelectedItemId(R.id.menu_punish);
        DelayedRunner.postDelayed(() -> showPunishGuide(highlightParams, margin), 500);
    }

    /**
     * Step 13 starts the tab tour: pomodoro 13, punish 14, sleep 15, then me. One highlightParams
     * object is shared and its left offset rewritten by each later step, so the steps must keep
     * this order.
     */
    public void showPomodoroGuide() {
        DialogConfig.GuideHighlightParams highlightParams = GuideHelper.createDefaultArrowParams();
        highlightParams.margin = 48;
        highlightParams.size = (int) DensityUtil.dpToPx(56);
        // With usage-first the arrow starts mid-screen, otherwise 32 dp from the left edge.
        if (FeatureFlags.usageFirst)
            highlightParams.left = DensityUtil.getScreenWidth(getActivity()) / 2;
        else
            highlightParams.left = (int) DensityUtil.dpToPx(32);
        int margin = 144;
        GuideHelper.showGuideAtStep(getActivity(), binding.bottomNavigation.findViewById(R.id.menu_pomodoro),
                GuideShape.GuideShapeType.CIRCLE,
                "【番茄工作】\n\n在工作学习时使用，保持专注不分心\n\n可以立即屏保、预约定时屏保、正计时任务",
                "下一步", margin, 3, highlightParams, 13,
                (view) -> {
                    advanceToPunishGuide(highlightParams, margin, view);
                }
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and configures the bar and tabs; later calls return the
        // same root.
        if (binding == null) {
            binding = FragmentMainNewUiBinding.inflate(inflater, container, false);
            if (DeviceCheck.isCompactScreen()) {
                binding.bottomNavigation.setItemHorizontalTranslationEnabled(false);
                binding.bottomNavigation.setLabelVisibilityMode(1);
            } else {
                binding.bottomNavigation.setItemHorizontalTranslationEnabled(true);
                binding.bottomNavigation.setLabelVisibilityMode(0);
            }
            setupMenu();
            setupNavigation();
        }

        // 检查并从父容器中移除当前视图
        if (binding.getRoot().getParent() != null) {
            ((ViewGroup) binding.getRoot().getParent()).removeView(binding.getRoot());
        }
        // A view can have only one parent, so the reused root is detached from any earlier
        // container above; returning it still attached would make the framework's addView throw.
        return binding.getRoot();
    }

    // 番茄模式事件
    public void onEventMainThread(PomodoroOpenEvent pomodoroOpenEvent) {
        // Bus handlers run on the main thread and only while registered between onResume and
        // onPause. Each selects a tab through the bar, so the navigation listener performs the
        // child switch.
        if (pomodoroOpenEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    public void onEventMainThread(PomodoroSelectEvent pomodoroSelectEvent) {
        // Select events lead to the pomodoro tab just like open events.
        if (pomodoroSelectEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    public void onEventMainThread(PomoEvent pomoEvent) {
        if (pomoEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
        }
    }

    /**
     * When this fragment becomes visible again it resets the action bar title to the simple-mode
     * name; the activity must be a BaseActivity with a support action bar.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            ((BaseActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.simple_mode_name));
        }
    }

    @Override
    public void onPause() {
        // Events posted while paused no longer reach this fragment.
        EventBus.getDefault().unregister(this);
        // Cleared so switchFragment stops posting visibility notices while paused.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the child check so switches made after this point post their own notice.
        resumed = true;
        // Only the first resume notifies the current child, covering the default tab added by
        // setupNavigation before the fragment was resumed.
        if (childShown == false) {
            childShown = true;
            if (currentFragment != null) {
                currentFragment.onHiddenChanged(false);
            }
        }

        EventBus.getDefault().register(this);

    }

    // 监督玩机事件
    public void onEventMainThread(PunishOpenEvent punishOpenEvent) {
        if (punishOpenEvent != null) {
            // All five punish-related events only select the punish tab.
            binding.bottomNavigation.setSelectedItemId(R.id.menu_punish);
        }
    }

    public void onEventMainThread(PunishSwitchEvent punishSwitchEvent) {
        if (punishSwitchEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_punish);
        }
    }

    public void onEventMainThread(PunishCardEvent2 punishCardEvent2) {
        if (punishCardEvent2 != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_punish);
        }
    }

    public void onEventMainThread(PunishCardEvent punishCardEvent) {
        if (punishCardEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_punish);
        }
    }

    public void onEventMainThread(PunishSelectEvent punishSelectEvent) {
        if (punishSelectEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_punish);
        }
    }

    // 睡眠计划事件
    public void onEventMainThread(SleepJobEvent sleepJobEvent) {
        if (sleepJobEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_sleep);
            // The sticky copy is removed after use, so it is not kept for later sticky
            // subscribers.
            EventBus.getDefault().removeStickyEvent(SleepJobEvent.class);
        }
    }

    public void onEventMainThread(SleepSwitchEvent sleepSwitchEvent) {
        if (sleepSwitchEvent != null) {
            // Switch events select the sleep tab without touching the sticky store.
            binding.bottomNavigation.setSelectedItemId(R.id.menu_sleep);
        }
    }

    // 统计模式事件
    public void onEventMainThread(UsageOpenEvent usageOpenEvent) {
        if (usageOpenEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_usage);
            // Consumed from the sticky store like the sleep job event.
            EventBus.getDefault().removeStickyEvent(UsageOpenEvent.class);
        }
    }

    public void onEventMainThread(SyncSettingEvent syncSettingEvent) {
        if (syncSettingEvent != null) {
            // A settings sync event also lands on the usage tab.
            binding.bottomNavigation.setSelectedItemId(R.id.menu_usage);
        }
    }

    // 设置主页事件
    public void onEventMainThread(MeGuideEvent meGuideEvent) {
        if (meGuideEvent != null) {
            // The sticky guide event is consumed, then the more-functions guide opens over the me
            // tab.
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            EventBus.getDefault().removeStickyEvent(MeGuideEvent.class);
            MoreFunctionCardSimpleMode.openGuide(getActivity());
        }
    }

    public void onEventMainThread(MeFunctionEvent2 meFunctionEvent2) {
        if (meFunctionEvent2 != null) {
            // Both function event types select the me tab and open the punish view setting screen.
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openPunishViewSetting(getActivity());
        }
    }

    public void onEventMainThread(MeFunctionEvent meFunctionEvent) {
        if (meFunctionEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openPunishViewSetting(getActivity());
        }
    }

    public void onEventMainThread(MeSettingEvent meSettingEvent) {
        if (meSettingEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            // Only selects the me tab, then consumes the sticky event.
            EventBus.getDefault().removeStickyEvent(MeSettingEvent.class);
        }
    }

    public void onEventMainThread(LabsEvent labsEvent) {
        if (labsEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            // Labs opens in a separate container activity titled with the labs menu string, with
            // the me tab selected underneath.
            SimpleModeContainerActivity.start(getActivity(), getResources().getString(R.string.labs_menu), LabsFragment.class);
        }
    }

    public void onEventMainThread(MeCardEvent meCardEvent) {
        if (meCardEvent != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            // Card events and general setting redirects both open the settings screen over the me
            // tab.
            MoreFunctionCardSimpleMode.openSettings(getActivity());
        }
    }

    public void onEventMainThread(GeneralSettingRedirect generalSettingRedirect) {
        if (generalSettingRedirect != null) {
            binding.bottomNavigation.setSelectedItemId(R.id.menu_me);
            MoreFunctionCardSimpleMode.openSettings(getActivity());
        }
    }

    // 引导
    public void onEventMainThread(GuideStepEvent guideStepEvent) {
        // Step 6 makes sure the pomodoro tab is showing, selecting it only when another tab is
        // current.
        if (guideStepEvent.step == 6) {
            if (binding.bottomNavigation.getSelectedItemId() != R.id.menu_pomodoro) {
                binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
            }
        }
        // Step 11 clears the sticky step; a segmented guide then skips ahead by storing and
        // posting step 18. The double negation is the same as a plain isSegmented() check.
        if (guideStepEvent.step == 11 && guideShown == false) {
            EventBus.getDefault().removeStickyEvent(GuideStepEvent.class);
            if (!!FirstGuideCard.isSegmented()) {
                PreferenceHelper.putInt("guide_show_first_install_step", 18);
                EventBus.getDefault().post(new GuideStepEvent(18));
            }

        } else if (guideStepEvent.step == 12 && guideShown == false) {
            // Set first so a repeated step-12 event cannot build a second showcase.
            guideShown = true;
            // A targetless showcase attached to the decor view that blocks touches to the screen
            // beneath it.
            new ShowcaseView.Builder(getActivity())
                    .setTarget(Target.NONE).blockAllTouches()
                    .useDecorViewAsParent().setStyle(R.style.CustomShowcaseSmallTheme)
                    .replaceEndButton(R.layout.guide_layout)
                    .setShowcaseEventListener(new SimpleShowcaseEventListener() {
                        @Override
                        public void onShowcaseViewShow(ShowcaseView showcaseView) {
                            TextView textView = showcaseView.findViewById(R.id.guide_confirm);
                            textView.setText("下一步");
                            textView = showcaseView.findViewById(R.id.guide_msg);
                            TextView guideStep = showcaseView.findViewById(R.id.guide_step);
                            textView.setText("我们建议将时间划分为不同时段\n" +
                                    "\n" +
                                    "每段可以设置不同的任务类型\n" +
                                    "\n" +
                                    "根据你的需要进行灵活定制\n" +
                                    "\n一起来了解一下吧");
                            // The label shows this as step 12 of 19.
                            guideStep.setText("12/19");
                            Analytics.logEvent("value_show_first_use_guide_step", "12");
                            showcaseView.setShouldCentreText(true);
                            View view = showcaseView.findViewById(R.id.guide_confirm_layout);
                            // Confirm hides the showcase, makes sure pomodoro is selected, then
                            // starts the step 13 tab tour 500 ms later.
                            view.setOnClickListener((theView) -> {
                                showcaseView.hide();
                                if (binding.bottomNavigation.getSelectedItemId() != R.id.menu_pomodoro) {
                                    binding.bottomNavigation.setSelectedItemId(R.id.menu_pomodoro);
                                }
                                DelayedRunner.postDelayed(this::restartPomodoroGuide, 500);
                            });
                            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) showcaseView.findViewById(R.id.guide_layout).getLayoutParams();
                            // Lifts the guide panel 180 dp above the bottom edge of the showcase.
                            layoutParams.bottomMargin = (int) DensityUtil.dpToPx(180);
                        }

                        // Inside this anonymous listener `this` is the listener, so the delayed
                        // runner's method reference needs this wrapper to reach the fragment's
                        // showPomodoroGuide.
                        private void restartPomodoroGuide() {
                            showPomodoroGuide();
                        }
                    }).build();
        }
    }

}
