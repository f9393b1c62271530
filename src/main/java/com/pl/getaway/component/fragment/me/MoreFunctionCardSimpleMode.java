/*
 * Builds the "more functions" card: rows for the simple-mode and free-mode switches, help,
 * punishment-view settings, general settings, about and ad-member support, plus a four-column grid
 * of shortcuts that the user can reorder in a bottom sheet, with the order saved as JSON in
 * preferences. Each constructor runs initView, which inflates the layout, sets row visibility by
 * mode, builds the grid through addFunctions, wires the click listeners, then calls refresh and
 * checkGuideShow. refresh recomputes the click-guide badges and the free-mode entrance. It runs
 * again on activity resume, on the close-free-mode broadcast and on member-change events. The
 * static open* helpers start the target screens so other code can reuse them.
 */
package com.pl.getaway.component.fragment.me;

import android.content.BroadcastReceiver;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.Activity.permission.CheckPermissionWrapper;
import com.pl.getaway.component.Activity.share.SelectToShareActivity;
import com.pl.getaway.component.Activity.share.ShareStepsActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.component.fragment.appcategory.AppCategoryListFragment;
import com.pl.getaway.component.fragment.help.ShareToFriendCard;
import com.pl.getaway.component.fragment.labs.LabsFragment;
import com.pl.getaway.component.fragment.punishview.PunishViewTabSimpleModeFragment;
import com.pl.getaway.component.fragment.setting.SettingTabSimpleModeFragment;
import com.pl.getaway.component.fragment.simplemode.ContainerActivityWithToolbar;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeHelpFragment;
import com.pl.getaway.component.fragment.simplemode.SimplePunishViewSettingFragment;
import com.pl.getaway.component.fragment.usage.ranking.UsageRankingSimpleModeTableFragment;
import com.pl.getaway.component.fragment.whitenoise.WhiteNoiseSimpleModeTableFragment;
import com.pl.getaway.databinding.BottomEditMoreFunctionBinding;
import com.pl.getaway.databinding.CardMoreFunctionSimpleModeBinding;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.freemode.FreeModeIntroActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.dialog.RoundDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.AppConfig;
import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.ContextHelper;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.GuideHelper;
import app.shared.ShowStudyGuideEvent;
import app.shared.GuideShape;
import app.shared.GuideStepEvent;
import app.shared.DialogConfig;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import app.shared.ItemStateListener;
import app.shared.Logger;
import app.shared.MemberChangedEvent;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.PunishState;
import app.shared.SimpleModeChangeEvent;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The card's `context` is an inherited field that initView assigns. Several click paths cast it to
 * BaseActivity, so the card must live in a BaseActivity.
 */
public class MoreFunctionCardSimpleMode extends AbsFrameLayoutCard {
    public CardMoreFunctionSimpleModeBinding binding;
    /**
     * Grid items in display order. The main adapter holds this same list object, so
     * loadFunctionOrder's in-place sort shows up once the adapter is notified. The edit sheet
     * works on a copy.
     */
    public List<MoreFunctionItem> functionItems = new ArrayList<>();
    public MoreFunctionAdapter adapter;
    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow. On each resume it
     * refreshes, so badges and the free-mode switch pick up changes made on other screens.
     */
    public BaseActivity.ActivityLifecycleListener resumeListener = new BaseActivity.ActivityDestroyCallback() {
        @Override
        public void onResume() {
            MoreFunctionCardSimpleMode.this.refresh();
        }
    };
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, and the check repeats it before refreshing the
            // card.
            if (intent.getAction().equals("fastaction_close_free_mode_now")) {
                MoreFunctionCardSimpleMode.this.refresh();
            }
        }
    };
    /**
     * Paired with closeReceiver in onAttachedToWindow and onDetachedFromWindow.
     */
    public IntentFilter closeFilter = new IntentFilter("fastaction_close_free_mode_now");

    /**
     * All three constructors end in initView, so a card built from code or from XML reaches the
     * same state.
     */
    public MoreFunctionCardSimpleMode(Context context) {
        super(context);
        initView(context);
    }

    public MoreFunctionCardSimpleMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreFunctionCardSimpleMode(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Opens the category list fragment inside SimpleModeContainerActivity, titled from a string
     * resource.
     */
    public static void openAppCategory(Context ctx) {
        SimpleModeContainerActivity.start(ctx,
                ctx.getResources().getString(R.string.app_category), AppCategoryListFragment.class);
    }

    public static void openSettings(Context context) {
        SimpleModeContainerActivity.start(context,
                context.getString(R.string.setting_menu), SettingTabSimpleModeFragment.class);
    }

    /**
     * The current mode picks both the container and the fragment: the toolbar container with the
     * simple fragment in simple mode, otherwise the tabbed fragment.
     */
    public static void openPunishViewSetting(Context context) {
        if (DeviceCheck.isSimpleMode())
            ContainerActivityWithToolbar.start(context,
                    context.getString(R.string.punish_view_setting_menu), SimplePunishViewSettingFragment.class);
        else
            SimpleModeContainerActivity.start(context,
                    context.getString(R.string.punish_view_setting_menu), PunishViewTabSimpleModeFragment.class);
    }

    /**
     * The step-by-step share screen appears only when its flag is on and the app is outside simple
     * mode. Every other case falls back to the share picker.
     */
    public static void shareApp(Context context) {
        if (FeatureFlags.shareStepsEnabled && !DeviceCheck.isSimpleMode())
            context.startActivity(new Intent(context, ShareStepsActivity.class));
        else
            context.startActivity(new Intent(context, SelectToShareActivity.class));
    }

    public static void openRanking(Context context) {
        SimpleModeContainerActivity.start(context, "排行榜房间", UsageRankingSimpleModeTableFragment.class);
    }

    public static void openWhiteNoise(Context ctx) {
        SimpleModeContainerActivity.start(ctx, "白噪声", WhiteNoiseSimpleModeTableFragment.class);
    }

    /**
     * Opens the usage help, the same page as the card's help item.
     */
    public static void openGuide(Context context) {
        // Marking the intro as seen clears the help badge on the next refreshClickGuides and stops
        // checkGuideShow from scheduling the intro guide. The cast requires an Activity context.
        PreferenceHelper.putBoolean("had_enter_intro", true);
        CommonProblemActivity.startWithQuery((BaseActivity) context, null);
    }

    /**
     * These private handlers are passed as method references to the grid items built in
     * addFunctions.
     */
    private void onHelpClicked(View view) {
        openGuide(context);
    }

    private void onWhiteNoiseClicked(View view) {
        openWhiteNoise(context);
    }

    private void onDealClicked(View view) {
        // Both boolean arguments are passed as false. Their meaning sits inside
        // DealPaymentActivity.
        Intent intent = DealPaymentActivity.createIntent(context, false, false);
        context.startActivity(intent);
    }

    private void onAppCategoryClicked(View view) {
        openAppCategory(context);
    }

    private void onRankingClicked(View view) {
        openRanking(context);
    }

    private void onEditClicked(View view) {
        showEditDialog();
    }

    /**
     * The order of steps matters. context is set first because addFunctions and the static
     * accessors read it. addFunctions must run before refresh because refreshClickGuides calls
     * adapter.notifyDataSetChanged, and the adapter is only created in addFunctions.
     */
    public void initView(Context context) {
        this.context = context;
        binding = CardMoreFunctionSimpleModeBinding.inflate(LayoutInflater.from(context), this, true);
        // In simple mode the switch shows as checked and its text invites leaving the mode. The
        // general-settings row is shown explicitly only in this branch.
        if (DeviceCheck.isSimpleMode()) {
            binding.switchToNormalMode.setChecked(true);
            binding.switchToNormalMode.setVisibility(VISIBLE);
            binding.switchToNormalMode.setTitleAndDesc(getResources().getString(R.string.simple_mode_name), "退出新手模式，探索更多功能！\n" + (FeatureFlags.fullVersion ? "APP分类、保证金、屏蔽联网、屏蔽页面……" : "灵活定制自律任务"));
            binding.goToHelp.setVisibility(GONE);
            binding.moreFunctionLayout.setVisibility(VISIBLE);
            binding.goToCommonSetting.setVisibility(VISIBLE);
            // The ad-member row shows for non-members and for members of the click-ad kind. Both
            // branches apply the same rule.
            if (!WePayManager.getInstance().isMember() || WePayManager.getInstance().isClickAdMember()) {
                binding.clickAdMember.setVisibility(VISIBLE);
            } else {
                binding.clickAdMember.setVisibility(GONE);
            }
        } else {
            binding.goToHelp.setVisibility(GONE);
            binding.moreFunctionLayout.setVisibility(VISIBLE);
            binding.switchToNormalMode.setVisibility(VISIBLE);
            binding.switchToNormalMode.setChecked(false);
            binding.switchToNormalMode.setTitleAndDesc(getResources().getString(R.string.simple_mode_name), "屏蔽多余设置，简单易上手");

            if (!WePayManager.getInstance().isMember() || WePayManager.getInstance().isClickAdMember()) {
                binding.clickAdMember.setVisibility(VISIBLE);
            } else {
                binding.clickAdMember.setVisibility(GONE);
            }
        }
        // Applied after both branches, so this flag hides the switch whatever the mode.
        if (FeatureFlags.simpleModeHidden) {
            binding.switchToNormalMode.setVisibility(GONE);
        }
        addFunctions();

        binding.switchToNormalMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is read at click time, not at init time, so the same listener serves
                // both directions after a mode change.
                if (DeviceCheck.isSimpleMode()) {
                    // The learn-to-use task counts as done as soon as the exit dialog opens, not
                    // only when the user confirms.
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_simple_mode");
                    new RoundDialog.Builder(getSimpleModeDialogContext(MoreFunctionCardSimpleMode.this))
                            .setIconRes(R.drawable.config_function_new_user)
                            .setTitle2("准备试试更丰富的设置？\n给你更多戒机功能")
                            .setContent("你可能会觉得\"复杂繁琐\"\n通过学习任务、查看帮助说明，循序渐进的使用吧")
                            .setCancelable2(false)
                            .setPositiveText("退出新手模式", this::exitSimpleMode)
                            .setNegativeText("暂不退出", this::keepSimpleMode)
                            .showDialog();
                } else {
                    // The entered-simple-mode flag is recorded before the dialog opens, even if
                    // the user then declines.
                    PrefUtil.putBoolean("main_tag_had_enter_simple_mode", true);
                    showSimpleModeDialogFrom((BaseActivity) getExitSimpleModeContext(MoreFunctionCardSimpleMode.this));
                }
            }

            // The negative button's callback changes nothing, so the app stays in simple mode.
            private void keepSimpleMode() {

            }

            // Leaves the mode, completes the exit guide task and logs the choice. It then posts
            // SimpleModeChangeEvent so subscribers elsewhere can react to the new mode.
            private void exitSimpleMode() {
                FastSettingActivity.exitSimpleMode();
                GuideTaskRegistry.onTaskCompleted("learn_to_use_exit_simple_mode");
                Analytics.onEvent("value_simple_mode_config", "quite");
                EventBus.getDefault().post(new SimpleModeChangeEvent());
            }
        });

        refreshFreeModeEntrance();

        binding.clickAdMember.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The true argument is passed through unchanged. Marking "open_ad_guide" as shown
                // makes isShowHintPending false, so the refresh that follows removes this row's
                // badge at once.
                SupportAuthorActivity.launch((BaseActivity) getAdGuideContext(MoreFunctionCardSimpleMode.this), true);
                AppConfig.setHintShown("open_ad_guide");
                MoreFunctionCardSimpleMode.this.refreshClickGuides();
            }
        });
        binding.goToHelp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as openGuide, plus an immediate badge refresh so the help dot
                // disappears without waiting for resume.
                PreferenceHelper.putBoolean("had_enter_intro", true);
                CommonProblemActivity.startWithQuery((BaseActivity) getHelpContext(MoreFunctionCardSimpleMode.this), null);
                MoreFunctionCardSimpleMode.this.refreshClickGuides();
            }
        });
        binding.goToPunishViewSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Badges are refreshed right after launching. The pending hints they read may
                // change on the opened screen, and resume then refreshes them again.
                openPunishViewSetting(getPunishViewContext(MoreFunctionCardSimpleMode.this));
                MoreFunctionCardSimpleMode.this.refreshClickGuides();
            }
        });
        binding.goToCommonSetting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings(getSettingContext(MoreFunctionCardSimpleMode.this));
                MoreFunctionCardSimpleMode.this.refreshClickGuides();
            }
        });
        binding.goToAbout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the launching context and the title's string source come from the card's
                // own context.
                SimpleModeContainerActivity.start(getAboutContext(MoreFunctionCardSimpleMode.this), getAboutStringContext(MoreFunctionCardSimpleMode.this).getString(R.string.about), SimpleModeHelpFragment.class);
            }
        });
        // Opens the bottom sheet for reordering the grid.
        binding.editMoreFunction.setOnClickListener(this::onEditClicked);

        // Runs only after every listener and the adapter exist. The guide check comes last so any
        // guide targets a grid that is already populated.
        refresh();
        checkGuideShow();
    }

    /**
     * Reads {"function_list":[{"id":...,"isEnabled":...}]} into a list, then sorts functionItems
     * in place by each id's position in that list. Only the ids affect the result; the stored
     * enabled flags are not copied onto functionItems. Example: saved [share, help] with current
     * [help, white_noise, share] gives indices 1, 100, 0, so the order becomes [share, help,
     * white_noise].
     */
    public final void loadFunctionOrder() {

        String functionsJson = PreferenceHelper.getString("main_tag_more_function_list", "");

        List<MoreFunctionItem> olderList = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(functionsJson);

            JSONArray functionArr = jsonObject.getJSONArray("function_list");

            int length = functionArr.length();
            for (int i = 0; i < length; i++) {
                JSONObject functionJobj = functionArr.getJSONObject(i);
                olderList.add(new MoreFunctionItem(
                        functionJobj.getString("id"),
                        functionJobj.getBoolean("isEnabled")));
            }
        } catch (JSONException e) {
        }
        if (CollectionUtil.isEmpty(olderList)) {
            return;
        }

        Collections.sort(functionItems, new Comparator<MoreFunctionItem>() {
            @Override
            public int compare(MoreFunctionItem o1, MoreFunctionItem o2) {
                // Indices are small (a list position or 100), so the subtraction cannot overflow.
                return orderIndex(o1) - orderIndex(o2);
            }

            private int orderIndex(MoreFunctionItem o) {
                for (int i = 0; i < olderList.size(); i++) {
                    if (TextUtils.equals(o.id, olderList.get(i).id)) {
                        return i;
                    }
                }
                // Ids that are absent from the saved list rank after every saved id.
                // Collections.sort is stable, so several unsaved items keep their relative add
                // order.
                return 100;
            }
        });
    }

    /**
     * There are three states. In free mode the switch is checked and a click offers to leave.
     * Outside free mode, while the entrance preference is true (the default), it is unchecked and
     * a click opens the intro. Otherwise the row is hidden. setOnClickListener replaces the
     * previous listener, so repeated refreshes do not stack handlers.
     */
    public final void refreshFreeModeEntrance() {
        if (PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false)) {
            binding.switchToFreeMode.setChecked(true);
            binding.switchToFreeMode.setTitleAndDesc(getResources().getString(R.string.free_mode_name), "探索完后，就可以退出到正常使用了");
            binding.switchToFreeMode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh content view is inflated on every click, so each dialog gets its own
                    // animation view. The casts below assume the animation view's parent in that
                    // layout is a FrameLayout. They size it to 240 by 100 dp, centred
                    // horizontally.
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_check_self_discipline_challenge_result, null);
                    LottieAnimationView lottieAnimationView = contentView.findViewById(R.id.animationView);
                    ((FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams()).width = (int) DensityUtil.dp2px(240);
                    ((FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams()).height = (int) DensityUtil.dp2px(100);
                    ((FrameLayout.LayoutParams) lottieAnimationView.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                    lottieAnimationView.loop(true);
                    lottieAnimationView.playAnimation();
                    lottieAnimationView.setAnimation("lottie/free_mode_exit.json");

                    // The dialog cannot be cancelled, so it closes only through one of its three
                    // buttons: exit, show the intro, or stay.
                    new RoundDialog.Builder(getFreeModeExitContext(MoreFunctionCardSimpleMode.this))
                            .setCustomView(contentView)
                            .setCustomViewAtTop()
                            .setContentTopMargin(-1)
                            .setTitle2("探索完成了吗？")
                            .setContent("退出自由探索模式\n正式开始自律之旅吧")
                            .setCancelable2(false)
                            .setPositiveText("退出自由探索模式", this::exitFreeMode)
                            .setNegativeText("查看说明", this::showFreeModeIntro)
                            .setNeutralText("暂不退出", this::keepFreeMode)
                            .showDialog();

                }

                // Only clears the preference, logs the event and posts SimpleModeChangeEvent. The
                // switch itself is redrawn on a later refresh.
                private void exitFreeMode() {
                    PreferenceHelper.putBoolean("main_tag_is_in_free_mode", false);
                    Analytics.onEvent("value_free_mode_config", "quite");
                    EventBus.getDefault().post(new SimpleModeChangeEvent());
                }

                private void showFreeModeIntro() {
                    // The false argument here contrasts with true on the entry path below. Its
                    // meaning sits inside FreeModeIntroActivity.
                    FreeModeIntroActivity.launch(getFreeModeIntroContext(MoreFunctionCardSimpleMode.this), false);
                }

                private void keepFreeMode() {

                }
            });
        } else if (PrefUtil.getBoolean("main_tag_show_free_mode_entrance", true)) {
            binding.switchToFreeMode.setChecked(false);
            binding.switchToFreeMode.setTitleAndDesc(getResources().getString(R.string.free_mode_name), "无负担尝试新功能，可以一键恢复设置");
            binding.switchToFreeMode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FreeModeIntroActivity.launch(getFreeModeEntranceContext(MoreFunctionCardSimpleMode.this),
                            true);
                }
            });
        } else {
            binding.switchToFreeMode.setVisibility(GONE);
        }
    }

    /**
     * Each badge is derived from pending hints and preferences. Refreshing also has a side effect:
     * when the permission wrapper reports that a guide is needed and its hint is not already
     * pending, the hint is started. With no wrapper available, the permission part stays false.
     */
    public void refreshClickGuides() {
        boolean punishViewDiyShowing = AppConfig.isShowHintPending("punish_view_diy");
        boolean punishViewStrikeShowing = AppConfig.isShowHintPending("punish_strike_function");
        boolean notEnoughInWhiteList = !PrefUtil.getBoolean("had_enter_punish_white_list_group", false);
        boolean selfControlFuncShowing = AppConfig.isShowHintPending("self_control_function");
        boolean adGuideShowing = AppConfig.isShowHintPending("open_ad_guide");
        boolean permissionGuideNeeded = false;
        CheckPermissionWrapper wrapper = ContextHelper.getPermissionWrapper(context);
        if (wrapper != null) {
            permissionGuideNeeded = wrapper.isPermissionGuideNeeded();
            if (permissionGuideNeeded && !AppConfig.isShowHintPending("check_permission_guide")) {
                AppConfig.startShowHint("check_permission_guide");
            }
        }
        // General settings shows a dot for the self-control hint or a needed permission guide.
        // Punishment view shows one for either of its hints, or while the whitelist group has
        // never been entered.
        binding.goToCommonSetting.setClickGuide(selfControlFuncShowing || permissionGuideNeeded);
        binding.goToPunishViewSetting.setClickGuide(punishViewDiyShowing || punishViewStrikeShowing || notEnoughInWhiteList);
        binding.goToHelp.setClickGuide(!PreferenceHelper.getBoolean("had_enter_intro", false));
        binding.clickAdMember.setClickGuide(adGuideShowing);
        // The grid items' clickGuide flags are not recomputed here. The call only rebinds, so a
        // flag cleared by an item's click wrapper is reflected as a hidden dot.
        adapter.notifyDataSetChanged();
    }

    /**
     * Help is always added first, and feature flags gate the other optional items. The saved order
     * is then applied before the adapter sees the list. The id strings are the keys stored in the
     * saved JSON, so renaming one moves that item to the end (index 100) for users with a saved
     * order.
     */
    public final void addFunctions() {
        // Only the help item uses the badge constructor. Its dot starts on until the intro has
        // been entered, and its click wrapper clears it.
        functionItems.add(new MoreFunctionItem("___function_id_help___",
                R.drawable.new_ui_me_more_function_help,
                "使用说明",
                !PreferenceHelper.getBoolean("had_enter_intro", false),
                this::onHelpClicked));

        if (FeatureFlags.whiteNoiseEnabled) {
            functionItems.add(new MoreFunctionItem("___function_id_white_noise___",
                    R.drawable.new_ui_me_more_function_white_noise,
                    "白噪声",
                    this::onWhiteNoiseClicked));
        }
        if (FeatureFlags.dealEnabled || FeatureFlags.dealPreviewEnabled) {
            functionItems.add(new MoreFunctionItem("___function_id_deal___",
                    R.drawable.new_ui_me_more_function_deal,
                    "保证金",
                    this::onDealClicked));
        }
        functionItems.add(new MoreFunctionItem("___function_id_app_category___",
                R.drawable.new_ui_me_more_function_app_category,
                getContext().getString(R.string.app_category),
                this::onAppCategoryClicked));

        if (FeatureFlags.rankingEnabled) {
            functionItems.add(new MoreFunctionItem("___function_id_ranke___",
                    R.drawable.new_ui_me_more_function_ranke,
                    "排行榜",
                    this::onRankingClicked));
        }

        functionItems.add(new MoreFunctionItem("___function_id_lab___",
                R.drawable.new_ui_me_more_function_lab,
                getResources().getString(R.string.labs_menu),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleModeContainerActivity.start(getLabsContext(MoreFunctionCardSimpleMode.this),
                                getResources().getString(R.string.labs_menu),
                                LabsFragment.class);
                    }
                }));

        functionItems.add(new MoreFunctionItem("___function_id_rate___",
                R.drawable.new_ui_me_more_function_rate,
                getResources().getString(R.string.rate_app_title),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareToFriendCard.rateApp(MoreFunctionCardSimpleMode.this.getContext());
                    }
                }));

        functionItems.add(new MoreFunctionItem("___function_id_share___",
                R.drawable.new_ui_me_more_function_share,
                getResources().getString(R.string.share_app_title),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareApp(getShareContext(MoreFunctionCardSimpleMode.this));
                    }
                }));

        // Sorting happens before the adapter is created, so the first bind already shows the saved
        // order.
        loadFunctionOrder();

        // Four columns, vertical. Nested scrolling is disabled, so the grid takes no part in
        // nested scrolling with the enclosing list.
        binding.moreFunctionList.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        binding.moreFunctionList.setNestedScrollingEnabled(false);
        // The adapter keeps a reference to functionItems rather than a copy, so later sorts apply
        // after a notify.
        adapter = new MoreFunctionAdapter(context, functionItems);
        binding.moreFunctionList.setAdapter(adapter);
        // Fixed values: the bar is full at 10 of 10 and the dot is set to 1.
        binding.moreFunctionProgress.setMax(10);
        binding.moreFunctionProgress.setProgress(10);
        binding.moreFunctionProgressDot.setProgress(1);
    }

    /**
     * Drags rearrange only tempFunctionItems, a copy of the list. Close discards them, and Save
     * persists them as JSON, re-sorts functionItems from that JSON and rebinds the main grid.
     */
    public final void showEditDialog() {
        BottomSheetDialog sheetDialog = new BottomSheetDialog(context) {
            @Override
            public void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };

        BottomEditMoreFunctionBinding editMoreFunctionBinding = BottomEditMoreFunctionBinding.inflate(LayoutInflater.from(context), null, false);

        SwipeMenuRecyclerView recyclerView = editMoreFunctionBinding.functionList;
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        // Items move by long-press drag only. Swiping is disabled here and by the zero swipe flags
        // below.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setNestedScrollingEnabled(true);

        // Working on a copy keeps the visible grid unchanged until Save. The local `adapter`
        // shadows the card's field of the same name.
        List<MoreFunctionItem> tempFunctionItems = new ArrayList<>(functionItems);
        EditMoreFunctionAdapter adapter = new EditMoreFunctionAdapter(context, tempFunctionItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemMovementListener(new OnItemMovementListener() {
            @Override
            public int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return 0;
            }

            @Override
            public int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // All four directions are allowed because a grid item can move to a neighbour on
                // any side.
                return ItemTouchHelper.UP
                        | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT
                        | ItemTouchHelper.RIGHT;
            }
        });
        recyclerView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int i) {
                // State 0 is ItemTouchHelper.ACTION_STATE_IDLE, so this fires when a drag ends and
                // rebinds every item 500 ms later.
                if (i == 0) {
                    recyclerView.postDelayed(() -> {
                        adapter.notifyDataSetChanged();
                    }, 500);
                }
            }
        });
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Moving with adjacent swaps shifts every item in between by one, as a
                // remove-and-insert would. Example: [A,B,C,D] moved from 0 to 3 swaps (0,1),
                // (1,2), (2,3) and gives [B,C,D,A], which matches notifyItemMoved(0, 3).
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                if (fromPosition < tempFunctionItems.size() && toPosition < tempFunctionItems.size()) {
                    // 交换两个下标的数据
                    if (fromPosition < toPosition) {
                        for (int i = fromPosition; i < toPosition; i++) {
                            Collections.swap(tempFunctionItems, i, i + 1);
                        }
                    } else {
                        for (int i = fromPosition; i > toPosition; i--) {
                            Collections.swap(tempFunctionItems, i, i - 1);
                        }
                    }
                    // 推送到Adapter中更新
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }
                // Returns true even when the bounds check skipped the move.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // Only logs. Swipes are disabled, so this is not expected to run.
                Logger.log("onItemDismiss+" + srcHolder.getAdapterPosition());
            }
        });
        // The content has a parent only after setContentView. The rounded background and
        // BottomSheetBehavior.from both need that parent container.
        sheetDialog.setContentView(editMoreFunctionBinding.getRoot());
        ((View) editMoreFunctionBinding.getRoot().getParent()).setBackgroundResource(R.drawable.bg_new_ui_bottom_whit_top_corner);
        BottomSheetBehavior<View> from = BottomSheetBehavior.from((View) editMoreFunctionBinding.getRoot().getParent());
        // Neither back nor an outside touch closes the sheet. Only the close and save buttons
        // dismiss it.
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        // Expands fully on show, so the whole grid is visible without dragging the sheet up.
        sheetDialog.setOnShowListener(dialogInterface -> {
            from.setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        editMoreFunctionBinding.close.setOnClickListener(view -> {
            sheetDialog.dismiss();
        });
        // Writes one object per item in the copy's order, using the same keys loadFunctionOrder
        // reads. The same JSON goes to preferences and to SettingsSaver. If building the JSON
        // throws, nothing is saved, yet the re-sort and dismiss below still run.
        editMoreFunctionBinding.saveEdit.setOnClickListener(view -> {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                int i = 0;
                for (MoreFunctionItem item : tempFunctionItems) {
                    JSONObject functionJobj = new JSONObject();
                    functionJobj.put("id", item.id);
                    functionJobj.put("isEnabled", item.enabled);
                    jsonArray.put(i++, functionJobj);
                }
                jsonObject.put("function_list", jsonArray);
                String json = jsonObject.toString();
                PreferenceHelper.putString("main_tag_more_function_list", json);
                SettingsSaver.getInstance().setMoreFunctionJson(json);
            } catch (JSONException e) {
            }

            // functionItems is re-sorted from the JSON just written, so it follows the copy's
            // order. `this.adapter` inside the lambda is the card's grid adapter, not the local
            // edit adapter.
            loadFunctionOrder();
            this.adapter.updateItems(functionItems);

            sheetDialog.dismiss();
        });
        sheetDialog.show();
    }

    /**
     * Reads the sticky GuideStepEvent, so a step posted before this card existed still applies.
     * The intro guide has priority, and the learn-to-use guide is offered only after the intro has
     * been seen. Both run after a 300 ms delay.
     */
    public final void checkGuideShow() {
        GuideStepEvent guideStepEvent = EventBus.getDefault().getStickyEvent(GuideStepEvent.class);
        // No guide here while steps 12 to 15 are in progress
        if (guideStepEvent != null && guideStepEvent.step >= 12 && guideStepEvent.step < 16) {
            return;
        }
        if (!PreferenceHelper.getBoolean("had_enter_intro", false)) {
            DelayedRunner.runDelayed(this::showIntroGuide, 300);
        } else if (!PreferenceHelper.getBoolean("had_enter_learn_to_use", false)) {
            DelayedRunner.runDelayed(MoreFunctionCardSimpleMode::showLearnToUseGuide, 300);
        }
    }

    private void showIntroGuide() {
        // The card may be detached by the time the delayed call runs. With no parent there is
        // nothing to anchor the guide to.
        if (getParent() == null) {
            return;
        }
        // The tip points at child 0, which is the help item as long as no saved order has moved
        // help from the first slot.
        View view = binding.moreFunctionList.getChildAt(0);
        DialogConfig.GuideHighlightParams options = GuideHelper.createDefaultArrowParams();
        options.gravity = 48;
        options.offset = (int) DensityUtil.dp2px(40);
        // The arrow centres on the cell horizontally. For example, left 0 and right 200 give
        // centerX 100.
        options.centerX = (view.getLeft() + view.getRight()) / 2;
        GuideHelper.showGuide(DensityUtil.getActivity(this),
                view,
                GuideShape.GuideShapeType.CIRCLE,
                "如果在使用中遇到问题，可以在这里查看使用说明",
                "我知道了",
                86,
                3,
                options,
                this::onIntroGuideClicked);
    }

    /**
     * Marks the intro as seen, scrolls the enclosing list back to the top and chains into the
     * study guide through the same sticky event showLearnToUseGuide posts. The cast assumes the
     * card's direct parent is a RecyclerView.
     */
    private void onIntroGuideClicked(View view) {
        PreferenceHelper.putBoolean("had_enter_intro", true);
        ((RecyclerView) getParent()).scrollToPosition(0);
        EventBus.getDefault().postSticky(new ShowStudyGuideEvent());
    }

    public static void showLearnToUseGuide() {
        // Posted sticky, so a subscriber that registers later still receives the latest event.
        EventBus.getDefault().postSticky(new ShowStudyGuideEvent());
    }


    /**
     * The note defaults to a suggestion to use normal mode. It is cleared when 10 or fewer
     * statistics records exist, and a member note replaces it regardless. Example: a non-member
     * with 5 records gets an empty note, and a member with 20 gets the member note.
     */
    public static void showSimpleModeDialog(BaseActivity activity) {
        String se = "PS：如果已经熟悉设置了，建议使用普通模式哦";
        if (CollectionUtil.size(PunishStatisticsSaver.getTotalDataSinceInstalled()) <= 10) {
            se = "";
        }
        if (WePayManager.getInstance().isMember()) {
            se = "PS：高级会员功能可能会受到影响哦";
        }
        new RoundDialog.Builder(activity)
                .setIconRes(R.drawable.config_function_new_user)
                .setTitle2("设置太复杂了？")
                .setSubtitle("屏蔽一切多余设置，戒手机也可以很简单")
                .setContent(se)
                .setCancelable2(false)
                .setPositiveText("进入新手模式", MoreFunctionCardSimpleMode::startSimpleMode)
                .setNegativeText("暂不进入", MoreFunctionCardSimpleMode::onSimpleModeSkip)
                .showDialog();
    }

    /**
     * Each of these static accessors returns the card's context. The click handlers reach the
     * Activity through them, and some callers cast the result to BaseActivity.
     */
    public static Context getSimpleModeDialogContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getExitSimpleModeContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getFreeModeIntroContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getFreeModeEntranceContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getLabsContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getShareContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getAdGuideContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getHelpContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getPunishViewContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getSettingContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getAboutContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getAboutStringContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    public static Context getFreeModeExitContext(MoreFunctionCardSimpleMode moreFunctionCardSimpleMode) {
        return moreFunctionCardSimpleMode.context;
    }

    /**
     * Plain pass-through to showSimpleModeDialog.
     */
    public static void showSimpleModeDialogFrom(BaseActivity baseActivity) {
        showSimpleModeDialog(baseActivity);
    }


    /**
     * Callback for the decline button, which takes no action.
     */
    public static void onSimpleModeSkip() {
    }

    /**
     * Entering is refused during an active punishment. It is also refused while a reverse-setting
     * start key exists or the delayed-setting minutes are above 0. Each refusal shows a toast and
     * returns before any state changes. Only when both checks pass does it enter the mode,
     * complete the task and post SimpleModeChangeEvent.
     */
    public static void startSimpleMode() {
        if (PunishState.isPunishing()) {
            ToastUtil2.showResource(R.string.detail_set_set_in_punish);
            return;
        }
        if (PreferenceHelper.contains("both_tag_reverse_setting_start") || PreferenceHelper.getInt("both_tag_delay_setting_min", 0) > 0) {
            ToastUtil2.showText("设置了定时/预约修改，不能使用新手模式哦~");
            return;
        }
        FastSettingActivity.enterSimpleMode();
        GuideTaskRegistry.onTaskCompleted("learn_to_use_simple_mode");
        EventBus.getDefault().post(new SimpleModeChangeEvent());
    }

    @Override
    public void onAttachedToWindow() {
        // The listener and receiver are added here and removed in onDetachedFromWindow. Android
        // throws on unregistering a receiver that was never registered, so these two methods must
        // stay paired.
        super.onAttachedToWindow();
        ((BaseActivity) context).addLifecycleListener(resumeListener);
        context.registerReceiver(closeReceiver, closeFilter);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(resumeListener);
        // Mirrors the registration in onAttachedToWindow, undone before the superclass detaches.
        context.unregisterReceiver(closeReceiver);
        super.onDetachedFromWindow();
    }

    /**
     * By greenrobot EventBus naming, this runs on the main thread when this object is a registered
     * subscriber. Membership changes which rows and badges apply, so the card refreshes.
     */
    public void onEventMainThread(MemberChangedEvent event) {
        if (event != null) {
            refresh();
        }
    }

    /**
     * Badges are recomputed first, then the free-mode row. Callers are init, resume, the close
     * broadcast and member events.
     */
    @Override
    public void refresh() {
        refreshClickGuides();
        refreshFreeModeEntrance();
    }

    /**
     * Binds each grid cell from its MoreFunctionItem: icon, title, click listener and badge dot.
     */
    public static class MoreFunctionAdapter extends RecyclerView.Adapter<MoreFucntionViewHolder> {
        public Context context;
        public List<MoreFunctionItem> items;

        public MoreFunctionAdapter(Context context, List<MoreFunctionItem> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public MoreFucntionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MoreFucntionViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.item_me_more_fuction,
                                    parent,
                                    false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull MoreFucntionViewHolder holder, int position) {
            holder.iconView.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).title);
            holder.itemView.setOnClickListener(items.get(position).listener);
            holder.clickGuideView.setVisibility(items.get(position).clickGuide ? VISIBLE : GONE);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }

        /**
         * The save path passes the list the adapter already holds. The full notify still rebinds
         * every cell in the new order.
         */
        public void updateItems(List<MoreFunctionItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * SwipeMenuAdapter splits creation in two steps: onCreateContentView inflates the cell, and
     * onCompatCreateViewHolder wraps it. Click listeners and badges are not bound here, so tapping
     * does nothing while editing.
     */
    public static class EditMoreFunctionAdapter extends SwipeMenuAdapter<MoreFucntionViewHolder> {
        public Context context;
        public List<MoreFunctionItem> items;

        public EditMoreFunctionAdapter(Context context, List<MoreFunctionItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public View onCreateContentView(ViewGroup view, int viewType) {
            return LayoutInflater.from(context)
                    .inflate(R.layout.item_me_more_fuction,
                            view,
                            false);
        }

        @Override
        public void onBindViewHolder(@NonNull MoreFucntionViewHolder holder, int position) {
            holder.iconView.setImageResource(items.get(position).iconRes);
            holder.titleView.setText(items.get(position).title);
            // A disabled item's icon is tinted with the divider colour to look inactive. Enabled
            // items get the plain resource.
            if (!items.get(position).enabled) {
                Drawable wrapDrawable = DrawableCompat.wrap(context.getResources().getDrawable(items.get(position).iconRes) /* 原图 */);
                DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context, R.color.divider) /* 新颜色 */);
                holder.iconView.setImageDrawable(wrapDrawable);
            } else {
                holder.iconView.setImageResource(items.get(position).iconRes);
            }
        }

        @Override
        public MoreFucntionViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new MoreFucntionViewHolder(realContentView);
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(items);
        }
    }

    /**
     * Both adapters use the same item layout, so this holder resolves the title, icon and badge
     * views by id once.
     */
    public static class MoreFucntionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public View clickGuideView;

        public MoreFucntionViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.more_function_tv);
            iconView = itemView.findViewById(R.id.more_function_iv);
            clickGuideView = itemView.findViewById(R.id.click_guide);
        }
    }

    /**
     * Three constructors: a plain grid item, a grid item with a badge, and an id-plus-enabled
     * record. loadFunctionOrder is the only caller of the last one, whose icon, title and listener
     * stay unset.
     */
    public static class MoreFunctionItem {
        public String id;
        @DrawableRes
        public int iconRes;
        public String title;
        public View.OnClickListener listener;
        public boolean enabled = true;
        public boolean clickGuide = false;

        public MoreFunctionItem(String id, @DrawableRes int iconRes, String title, View.OnClickListener listener) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.listener = listener;
        }

        public MoreFunctionItem(String id, @DrawableRes int iconRes, String title, boolean clickGuide, View.OnClickListener listener) {
            this.id = id;
            this.iconRes = iconRes;
            this.title = title;
            this.clickGuide = clickGuide;
            this.listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before delegating, so the next bind hides the dot. The
                    // change is in memory only. The persisted state is the preference the help
                    // handler writes.
                    MoreFunctionItem.this.clickGuide = false;
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            };
        }

        public MoreFunctionItem(String id, boolean enabled) {
            this.enabled = enabled;
            this.id = id;
        }
    }
}
