/*
 * Builds the membership-upgrade prompts shown for individual premium features, and supplies the
 * grouped feature lists that other screens display. A VipItemType goes through buildItemInfo,
 * which returns a VipConfig holding the headline, footer, optional extra text, icon, gradient
 * color pair and, for most items, a navigation method. showPurchaseEntry chooses between two
 * dialogs: a free-trial prompt (showDescDialogWithButton) for newly installed users, and the plain
 * purchase prompt (showDescDialog). Both dialogs lead to VipPurchaseDialog. FeatureFlags are read
 * on every call, so list contents and some footers follow the current flag values. Every member is
 * static and nothing is stored between calls.
 */
package com.pl.getaway.component.Activity.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.pl.getaway.advice.analysis.PlayDoctorFragment;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.PreviewVerticalPunishActivity;
import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListGroupActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroAddActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListGroupActivity;
import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity;
import com.pl.getaway.component.Activity.statistics.usage.SelectAppToShowActivity;
import com.pl.getaway.component.Activity.statistics.usage.TimeLineActivity;
import com.pl.getaway.component.Activity.statistics.week.WeeklyReportActivity;
import com.pl.getaway.component.Activity.support.AdClickMemberActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.user.deal.DealSettingFragment;
import com.pl.getaway.component.Activity.vip.coupon.CouponActivity;
import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseEditActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.labs.doubleapp.DoubleAppSettingFragment;
import com.pl.getaway.component.fragment.labs.page.PageUninstallSettingFragment;
import com.pl.getaway.component.fragment.labs.sharesettiing.ShareSettingsHistoryActivity;
import com.pl.getaway.component.fragment.labs.vpn.VPNSettingFragment;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.component.fragment.punish.PunishAddActivity;
import com.pl.getaway.component.fragment.punish.app.AppMonitorJobFragment;
import com.pl.getaway.component.fragment.punish.app.PunishAppMonitorPunishSettingFragment;
import com.pl.getaway.component.fragment.setting.SettingSelfControlFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.usage.UsageWhiteListActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.view.GradientBgButton;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.Analytics;
import app.shared.AppConfig;
import de.greenrobot.event.EventBus;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;
import app.shared.PayAction;
import app.shared.PomoEvent;
import app.shared.PunishCardEvent2;
import app.shared.PunishSelectEvent;
import app.shared.SleepJobEvent;
import app.shared.SyncSettingEvent;
import app.shared.ToastUtil2;

import java.util.ArrayList;

public class VipDescHelper {
    /**
     * Each constant selects one case in buildItemInfo, and the get*Items methods below group the
     * constants into the lists that screens show. The comment groups inside the enum are headings
     * only and have no effect on behaviour.
     */
    public enum VipItemType {
        vip_job_unlimited,
        first_buy_to_use_job,
        vip_punish_white_app_monitor_list_advance,
        vip_job_strike_flexible,

        // 番茄
        pomo_job_unlimite,
        pomo_auto_job_unlimite,

        // 监督
        punish_job_unlimite,
        punish_job_monitor_together,
        punish_job_priority,
        punish_job_bind_app_monitor,
        punish_app_monitor_unlimite,
        punish_app_monitor_item_unlimite,
        punish_app_monitor_reset_time,
        punish_step_punish_inteval_time,
        punish_float_view_hidden_icon,

        // 睡眠
        sleep_job_unlimite,

        // 白噪声
        white_noise_unlimite,
        white_noise_download,

        // 使用详情
        usage_select_multi_apps,
        usage_exclude_app,
        usage_select_time_line,
        usage_export_time_line,
        usage_create_range_room,
        usage_join_more_room,
        usage_weekly_report_select,
        usage_play_doctor_select,

        // 白名单
        punish_view_white_list_unlimite,
        punish_view_white_list_item_unlimite,
        punish_view_white_list_bind_job,
        punish_view_white_list_advance,
        punish_view_download_pic,
        punish_view_job_strike,

        // 特权功能
        setting_app_category,
        setting_vpn_setting,
        setting_filter_notice_setting,
        setting_double_app_setting,
        setting_reserve_open,
        setting_page_uninstall,

        // 其他
        other_sync_setting,
        other_auto_refund_deal,
        other_share_setting,
        other_close_ad,
        create_coupon,
        other_more_privilege

    }

    /**
     * Tells getItemsForType which list to build and is passed on to VipPurchaseDialog and the
     * analytics label. Only TYPE_GET_VIP is tested by name, so any other value follows the non-VIP
     * path.
     */
    public enum PurchaseSource {
        /**
         * 购买会员
         */
        TYPE_GET_VIP,
        /**
         * getItemsForType sends this value, and any value that is not TYPE_GET_VIP, to the
         * pomodoro item list.
         */
        TYPE_GET_PRODUCTS
    }

    /**
     * Shows the purchase prompt for one item. Its text and colors come from buildItemInfo, so
     * vipItemType must be non-null and must have a case there. A non-empty title shows above the
     * content. The dialog's positive button reaches purchaseCallback through callDescItemView.
     * goToCheckCallback is optional: when it is null, the neutral button gets null text and no
     * check action.
     */
    public static void showDescDialog(
            BaseActivity activity,
            PurchaseSource purchaseSource,
            VipItemType vipItemType,
            String title,
            PayAction<PurchaseSource, String, VipItemType> purchaseCallback,
            Callback2<Context> goToCheckCallback) {
        // An empty or null title hides desc_title and drops the 16dp top margin set on the custom
        // view below.
        boolean showTitle = !TextUtils.isEmpty(title);
        // Computed once here and read by both the builder chain and the view setup that follows,
        // so all parts of the dialog show the same config.
        VipConfig vipConfig = buildItemInfo(vipItemType);
        // The background for the notice strip: the standard blue rounded rectangle, tinted with a
        // fixed opaque color so it stands apart from the positive button, which uses the untinted
        // drawable.
        Drawable lightBtnBg = DensityUtil.tintDrawable(activity.getResources().getDrawable(R.drawable.rect_rounded_large_tantan_blue), Color.parseColor("#FF355668"));
        // The notice text is non-empty only when the item is not the coupon item and
        // AdMemberHelper reports the ad-based trial as available; tapping it runs
        // supportAuthorForBoost. The config's footer goes into the subtitle and its buttonText
        // into the content line. The positive button passes purchaseSource and vipItemType
        // unchanged to callDescItemView.
        RoundDialog roundDialog = new RoundDialog.Builder(activity)
                .setTitle2(vipConfig.getHeadline())
                .setCustomViewRes(R.layout.dialog_vip_desc)
                .setCustomViewAtTop()
                .setNotice(!isCouponItem(vipItemType) && AdMemberHelper.isAdMemberExperienceAvailable() ? "想要免费体验？戳我试试" : "", () -> supportAuthorForBoost(activity))
                .setNoticeBackground(lightBtnBg)
                .setNoticeColor(Color.parseColor("#ccffffff"))
                .setCustomViewMargins(0, showTitle ? (int) DensityUtil.dpToPx(16) : 0, 0, 0)
                .setPositiveBackground(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.rect_rounded_large_tantan_blue))
                .setSubtitle(vipConfig.getFooter())
                .setContent(vipConfig.getButtonText())
                .setPositiveTextRes(R.string.VIP_BOOST_PURCHASE_IMMEDIATELY, () -> callDescItemView(purchaseCallback, purchaseSource, vipItemType))
                .setNegativeTextRes(R.string.confirm_known)
                .setNeutralText(goToCheckCallback == null ? null : activity.getString(R.string.go_to_check), () -> onGoToCheck(goToCheckCallback, activity))
                .build();
        // These views come from dialog_vip_desc, which the builder inflated. They are looked up
        // after build() so the layout exists, and filled before show() so the dialog appears
        // already complete.
        View customView = roundDialog.getCustomView();
        GradientBgButton bgGradient = customView.findViewById(R.id.bg_gradient);
        TextView descTitleView = customView.findViewById(R.id.desc_title);
        ImageView iconView = customView.findViewById(cn.leancloud.R.id.icon);
        // The visibility is set both ways, so the result does not depend on the layout's default.
        if (showTitle) {
            descTitleView.setVisibility(View.VISIBLE);
            descTitleView.setText(title);
        } else {
            descTitleView.setVisibility(View.GONE);
        }
        // Resource id 0 means a color was not set. If either id is 0, the gradient and icon are
        // left as the layout defines them. Every case in buildItemInfo passes two color resource
        // ids to setColors, and they are turned into color ints here through the activity's
        // resources.
        if (vipConfig.getPrimaryColor() != 0 && vipConfig.getSecondaryColor() != 0){
            bgGradient.setVisibility(View.VISIBLE);
            bgGradient.setButtonColorStart(activity.getResources().getColor(vipConfig.getPrimaryColor()));
            bgGradient.setButtonColorEnd(activity.getResources().getColor(vipConfig.getSecondaryColor()));
            // The icon is wrapped with DrawableCompat so that setTint works on older API levels
            // too, then tinted white to sit on the gradient. An icon id of 0 hides the view.
            if (vipConfig.getIconResId() != 0){
                iconView.setVisibility(View.VISIBLE);
                Drawable wrappedDrawable = DrawableCompat.wrap(activity.getResources().getDrawable(vipConfig.getIconResId()));
                DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
                iconView.setImageDrawable(wrappedDrawable);
            }else {
                iconView.setVisibility(View.GONE);
            }
        }

        // Nothing above shows the dialog, so it appears only after every view has been set up.
        roundDialog.show();
    }

    /**
     * Main entry point for upgrade prompts. dismissCallback reaches VipPurchaseDialog only on the
     * purchase path; the free-trial path neither takes nor forwards it.
     */
    public static void showPurchaseEntry(BaseActivity activity, PurchaseSource purchaseSource, VipItemType vipItemType, Callback dismissCallback) {
        // When purchasing is switched off, the user sees only a toast. The return comes before
        // Analytics.record, so nothing is logged in that case.
        if (!FeatureFlags.purchaseEnabled) {
            ToastUtil2.show("coming soon~");
            return;
        }
        // The label joins the caller's class name, source and item, e.g.
        // X_TYPE_GET_VIP_other_close_ad for an activity named X, so one event name covers every
        // prompt.
        Analytics.record("value_show_purchase_desc_dialog", activity.getClass().getSimpleName() + "_" + purchaseSource.name() + "_" + vipItemType.name());
        // New users who have not seen the ad guide are offered the free trial first
        if (ScheduleUtils.getDaysSinceInstall() <= 3 && !AppConfig.isShowHintStarted("open_ad_guide") && AdMemberHelper.isAdMemberExperienceAvailable() && !isCouponItem(vipItemType)) {
            // All four conditions must hold. For example, on day 2 after install, with the
            // open_ad_guide hint never started and the trial available, a pomo_job_unlimite
            // request comes here; on day 4, or for create_coupon, it takes the else branch.
            // allowRun is false, so the dialog's notice stays empty and the trial is offered
            // through its neutral button, which runs supportAuthor.
            showDescDialogWithButton(activity, purchaseSource, vipItemType, false, "免费体验", () -> supportAuthor(activity));
        } else {
            // The lambda captures activity, source, item and dismissCallback. callDescItemView
            // calls it back with the same source and item plus a fixed button name, so the
            // captured values and the reported ones match. Passing null as goToCheckCallback
            // leaves the check action off this dialog.
            showDescDialog(activity, purchaseSource, vipItemType, "获得高级会员", (purchaseSource1, button, vipItemType1) -> purchaseItem(activity, purchaseSource, vipItemType, dismissCallback, purchaseSource1, button, vipItemType1), null);
        }
    }

    /**
     * Only create_coupon counts. Both dialogs use this test to withhold the free-trial notice for
     * the coupon item, and showPurchaseEntry uses it to keep that item off the trial path.
     */
    public static boolean isCouponItem(VipItemType vipItemType) {
        return vipItemType == VipItemType.create_coupon;
    }

    /**
     * The button name passed to purchaseCallback is always the literal VipDescItemView; source and
     * item are forwarded exactly as received.
     */
    public static void callDescItemView(PayAction<PurchaseSource, String, VipItemType> purchaseCallback, PurchaseSource purchaseSource, VipItemType vipItemType) {
        purchaseCallback.call(purchaseSource, "VipDescItemView", vipItemType);
    }

    /**
     * Builds the purchase dialog from the captured purchaseSource and vipItemType. The last three
     * parameters hold what the PayAction reported; on the showDescDialog path these equal the
     * captured values.
     */
    public static void purchaseItem(final BaseActivity activity, PurchaseSource purchaseSource, VipItemType vipItemType, Callback dismissCallback, PurchaseSource purchaseSource1, String button, VipItemType vipItemType1) {
        // dismissCallback may be null; showPurchase always passes null.
        new VipPurchaseDialog.Builder(activity).setPurchaseAndSource(purchaseSource, vipItemType).setDismissCallback(dismissCallback).build().show();
    }

    /**
     * buildPomoItem, buildVipItem and buildSettingItem each return buildItemInfo's result
     * unchanged. Choosing one over another changes only the name at the call site, not the config.
     */
    public static VipConfig buildPomoItem(VipItemType vipItemType) {
        return buildItemInfo(vipItemType);
    }

    public static VipConfig buildVipItem(VipItemType vipItemType) {
        return buildItemInfo(vipItemType);
    }

    public static VipConfig buildSettingItem(VipItemType vipItemType) {
        return buildItemInfo(vipItemType);
    }

    /**
     * Builds a new VipConfig on every call by chaining setters on VipConfigBuilder.getInstance()
     * and ending with build(). It reads GetAwayApplication's resources for the tint color, so the
     * application instance must already exist. A null argument throws NullPointerException at the
     * switch.
     */
    public static VipConfig buildItemInfo(VipItemType vipItemType) {
        switch (vipItemType) {
            // This case sets no context supplier, so the config carries no navigation method.
            // first_buy_to_use_job, vip_job_strike_flexible, punish_view_white_list_bind_job,
            // punish_view_job_strike and other_more_privilege are the same.
            case vip_job_unlimited:
                // Each case follows one pattern. The header and list icon use the same drawable.
                // setTintColor receives a color int already resolved from application resources,
                // while setColors receives start and end color resource ids that the dialogs
                // resolve later through the activity.
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("任务数量无上限")
                        .setFooter("普通会员上限为5条")
                        .build();
            // Uses the job-list menu icon instead of a vip_ icon, with the same super_like color
            // pair as vip_job_unlimited.
            case first_buy_to_use_job:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.menu_job_list)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.menu_job_list)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("自律任务")
                        .setFooter("执行自律任务，有效拯救时间")
                        .build();
            // The footer is built on each call from two flags. With both on, it ends with the
            // page-blocking and network-blocking clauses; with only vpnEnabled on, just the
            // network clause is added; with both off, it is the base sentence alone.
            case vip_job_strike_flexible:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_strick)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_strick)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("灵活定制任务")
                        .setFooter("给不同的任务设置不同的屏保强度、屏保白名单" + (FeatureFlags.pageUninstallEnabled ? "、屏蔽页面" : "") + (FeatureFlags.vpnEnabled ? "、屏蔽联网……" : ""))
                        .build();
            // Its navigation goes through openPunishAddFromBoost, which opens the same add-punish
            // screen used by several punish_job items.
            case vip_punish_white_app_monitor_list_advance:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_interval)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_interval)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("高级屏保白名单")
                        .setFooter("白名单数量无限制，同时可以限制白名单APP的连续使用时间、累计使用时间等")
                        .setContextSupplier(VipDescHelper::openPunishAddFromBoost)
                        .build();
            // The pomodoro items use the vip_undo color pair. This one brings the user back to the
            // main activity through a PomoEvent instead of opening an editor.
            case pomo_job_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_undo_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_undo_bg_start, R.color.vip_undo_bg_end)
                        .setHeadline("番茄任务数量无上限")
                        .setFooter("普通会员上限为5条")
                        .setContextSupplier(VipDescHelper::openPomoEvent)
                        .build();
            // Opens the pomodoro add screen for result, unlike pomo_job_unlimite, which only posts
            // an event.
            case pomo_auto_job_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_timer)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_undo_bg_start))
                        .setIconResId(R.drawable.vip_timer)
                        .setColors(R.color.vip_undo_bg_start, R.color.vip_undo_bg_end)
                        .setHeadline("定时执行番茄任务无上限")
                        .setFooter("普通会员上限为3条")
                        .setContextSupplier(VipDescHelper::openPomodoroAdd)
                        .build();
            // The punish_* items use the vip_location color pair. This one posts a
            // PunishCardEvent2 after launching the main activity.
            case punish_job_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("监督任务数量无上限")
                        .setFooter("普通会员上限为5条")
                        .setContextSupplier(VipDescHelper::openPunishJobEvent)
                        .build();
            // openPunishAddFromVip, openPunishAddPriority and openPunishAddBindApp make the same
            // call as openPunishAddFromBoost. Results from all four arrive with request code 11011
            // and cannot be told apart by the code.
            case punish_job_monitor_together:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_timer)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_timer)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("同时监督连续和累计玩机")
                        .setFooter("普通会员同时只能监督其中一项")
                        .setContextSupplier(VipDescHelper::openPunishAddFromVip)
                        .build();
            case punish_job_priority:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_priority)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_priority)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("定制监督任务的优先级")
                        .setFooter("普通会员只能选默认优先级")
                        .setContextSupplier(VipDescHelper::openPunishAddPriority)
                        .build();
            case punish_job_bind_app_monitor:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_app_monitor)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_app_monitor)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("监督任务绑定不同APP监督组合")
                        .setFooter("普通会员只能绑定默认APP监督组合")
                        .setContextSupplier(VipDescHelper::openPunishAddBindApp)
                        .build();
            // The per-app item limit goes to the app-monitor job fragment, while
            // punish_app_monitor_unlimite below opens the group editor. The two items are easy to
            // mix up.
            case punish_app_monitor_item_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("APP高级监督设置条目无上限")
                        .setFooter("普通会员只能设置5条APP监督")
                        .setContextSupplier(VipDescHelper::openAppMonitorJob)
                        .build();
            case punish_app_monitor_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("APP监督组合设置无上限")
                        .setFooter("普通会员只能编辑默认APP监督组合")
                        .setContextSupplier(VipDescHelper::openMonitorBlackListGroup)
                        .build();
            // Its navigation opens the container screen hosting the app-monitor punish setting
            // fragment, titled from the app_monitor_punish_setting string.
            case punish_app_monitor_reset_time:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_timer)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_timer)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("定制APP监督中全天限制的重置时刻")
                        .setFooter("普通会员只能使用默认时间，00:00")
                        .setContextSupplier(VipDescHelper::openAppMonitorPunishSetting)
                        .build();
            // Navigation posts PunishSelectEvent after launching the main activity.
            case punish_step_punish_inteval_time:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_interval)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_interval)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("定制阶梯监督超时后的玩机/屏保时长")
                        .setFooter("普通会员只能使用默认时间，玩1休3")
                        .setContextSupplier(VipDescHelper::openStepPunishEvent)
                        .build();
            // The only sleep item; it uses the vip_boost color pair and navigates through
            // SleepJobEvent.
            case sleep_job_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_boost_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_boost_bg_start, R.color.vip_boost_bg_end)
                        .setHeadline("睡眠任务数量无上限")
                        .setFooter("普通会员上限为5条")
                        .setContextSupplier(VipDescHelper::openSleepJobEvent)
                        .build();
            // The white-noise items share the vip_unlimited_likes pair. This one opens white noise
            // from the more-functions card; white_noise_download opens the editor.
            case white_noise_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_unlimited_likes_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_unlimited_likes_bg_start, R.color.vip_unlimited_likes_bg_end)
                        .setHeadline("白噪声组合数量无上限")
                        .setFooter("普通会员上限为3条")
                        .setContextSupplier(VipDescHelper::openMoreFunction)
                        .build();
            // One of the two cases that set buttonText. Both dialogs show it as the content line,
            // not as a button label.
            case white_noise_download:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_cloud)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_unlimited_likes_bg_start))
                        .setIconResId(R.drawable.vip_cloud)
                        .setColors(R.color.vip_unlimited_likes_bg_start, R.color.vip_unlimited_likes_bg_end)
                        .setHeadline("白噪声下载无限制")
                        .setFooter("普通会员只能下载部分白噪声")
                        .setButtonText("下载白噪声需要消耗大量的服务器带宽")
                        .setContextSupplier(VipDescHelper::openWhiteNoiseEdit)
                        .build();
            // The usage_* items share the super_like pair with the settings items.
            case usage_select_multi_apps:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("APP使用详情不限制数量")
                        .setFooter("普通会员最多选中一个APP")
                        .setContextSupplier(VipDescHelper::openSelectAppsForUsage)
                        .build();
            // The second case with buttonText. Here it states the apps excluded by default.
            case usage_exclude_app:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_setting)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("设置不被统计的应用")
                        .setFooter("普通会员不能自定义")
                        .setButtonText("默认不统计【桌面、设置、手机控】")
                        .setContextSupplier(VipDescHelper::openUsageWhiteList)
                        .build();
            case usage_weekly_report_select:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("查看历史周报统计无限制")
                        .setFooter("普通会员只能查看最近两周的周报")
                        .setContextSupplier(VipDescHelper::openWeeklyReport)
                        .build();
            // Navigation goes through PlayDoctorFragment.startIfPermitted, so the screen opens
            // only when that method allows it.
            case usage_play_doctor_select:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.daily_report_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.daily_report_setting)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("定制详细诊断设置")
                        .setFooter("普通会员只能使用默认设置")
                        .setContextSupplier(VipDescHelper::openPlayDoctor)
                        .build();
            // usage_export_time_line and usage_select_time_line both start TimeLineActivity with a
            // bare intent, so both reach the same screen in the same state.
            case usage_export_time_line:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_excel)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_excel)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("导出时光轴的记录到表格文件")
                        .setFooter("普通会员不能导出")
                        .setContextSupplier(VipDescHelper::openTimeLineExport)
                        .build();
            case usage_select_time_line:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_timer)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_timer)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("选择时间段查看时光轴")
                        .setFooter("普通会员只能查看00:00-23:59")
                        .setContextSupplier(VipDescHelper::openTimeLine)
                        .build();
            // Both room items call MoreFunctionCardSimpleMode.openRanking, through two separate
            // helpers.
            case usage_create_range_room:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_setting)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("创建排行榜房间")
                        .setFooter("普通会员不能创建，只能加入1个房间")
                        .setContextSupplier(VipDescHelper::openMoreFunctionCard)
                        .build();
            case usage_join_more_room:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("加入排行榜房间数量无限制")
                        .setFooter("普通会员只能加入1个房间")
                        .setContextSupplier(VipDescHelper::openMoreFunctionCardAlt)
                        .build();
            // The punish_view_* whitelist items use the vip_location pair. This one opens the
            // whitelist group editor in edit mode.
            case punish_view_white_list_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("屏保白名单组合设置无上限")
                        .setFooter("普通会员只能编辑默认屏保白名单组合")
                        .setContextSupplier(VipDescHelper::openPunishWhiteListGroup)
                        .build();
            // Sets no context supplier, so there is no navigation method for this item.
            case punish_view_white_list_bind_job:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_setting)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("给任务绑定不同的屏保白名单")
                        .setFooter("普通会员只能绑定默认屏保白名单")
                        .build();
            // punish_view_white_list_item_unlimite and punish_view_white_list_advance both open
            // PunishWhiteListActivity.startEditor through separate helpers.
            case punish_view_white_list_item_unlimite:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("屏保白名单的数量达到1024个")
                        .setFooter("普通会员默认6个，可以锁定积分换取白名单数量")
                        .setContextSupplier(VipDescHelper::openPunishWhiteList)
                        .build();
            case punish_view_white_list_advance:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_interval)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_interval)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("限制屏保白名单的使用量")
                        .setFooter("普通会员只能使用默认设置")
                        .setContextSupplier(VipDescHelper::openWhiteListAdvance)
                        .build();
            // Navigation opens PreviewVerticalPunishActivity with a bare intent.
            case punish_view_download_pic:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_cloud)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_cloud)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("保存网络屏保的壁纸到本地")
                        .setFooter("普通会员无法保存")
                        .setContextSupplier(VipDescHelper::openPunishPreview)
                        .build();
            // Like punish_view_white_list_bind_job, this case sets no context supplier.
            case punish_view_job_strike:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_strick)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_location_bg_start))
                        .setIconResId(R.drawable.vip_strick)
                        .setColors(R.color.vip_location_bg_start, R.color.vip_location_bg_end)
                        .setHeadline("定制每个任务的屏保强度")
                        .setFooter("普通会员所有任务使用相同的【全局屏保强度】")
                        .build();
            // The setting_* items each open a feature screen, mostly inside
            // SimpleModeContainerActivity with a title taken from string resources.
            case setting_app_category:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.punish_view_white)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.punish_view_white)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("使用【APP分类】功能")
                        .setFooter("可以把同类型APP当成一个APP，设置统一的监控限制")
                        .setContextSupplier(VipDescHelper::openAppCategoryCard)
                        .build();
            case setting_vpn_setting:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.icon_vpn_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.icon_vpn_setting)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("使用【屏蔽联网】功能")
                        .setFooter("可以设置一些APP禁止联网，并跟随任务生效")
                        .setContextSupplier(VipDescHelper::openVpnSetting)
                        .build();
            case setting_filter_notice_setting:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.icon_filter_notice)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.icon_filter_notice)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("使用【屏蔽通知】功能")
                        .setFooter("可以设置一些APP禁止发通知，并跟随任务生效")
                        .setContextSupplier(VipDescHelper::openFilterNoticeSetting)
                        .build();
            case setting_double_app_setting:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.icon_double_app)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.icon_double_app)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("使用【检测双开应用】功能")
                        .setFooter("可以检测双开应用，对双开应用分别定制监控")
                        .setContextSupplier(VipDescHelper::openDoubleAppSetting)
                        .build();
            // Reuses the vip_app_monitor drawable that other_close_ad and
            // punish_job_bind_app_monitor also use.
            case setting_page_uninstall:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_app_monitor)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_app_monitor)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("使用【屏蔽页面】功能")
                        .setFooter("可以屏蔽APP中的具体页面或关键词，并跟随任务生效")
                        .setContextSupplier(VipDescHelper::openPageUninstallSetting)
                        .build();
            // Navigation opens the self-control settings fragment.
            case setting_reserve_open:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_timer)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_super_like_bg_start))
                        .setIconResId(R.drawable.vip_timer)
                        .setColors(R.color.vip_super_like_bg_start, R.color.vip_super_like_bg_end)
                        .setHeadline("使用【定时开启/关闭功能】功能")
                        .setFooter("可以提前预约开启/关闭任务和功能")
                        .setContextSupplier(VipDescHelper::openSelfControlSetting)
                        .build();
            // The other_* items, create_coupon and punish_float_view_hidden_icon use the vip_badge
            // color pair.
            case other_sync_setting:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_cloud)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.vip_cloud)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("手动同步设置到云端次数无上限")
                        .setFooter("普通会员限制1天1次")
                        .setContextSupplier(VipDescHelper::openSyncSettingEvent)
                        .build();
            // Navigation opens the deal settings fragment in the container activity.
            case other_auto_refund_deal:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_interval)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.vip_interval)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("自动赎回到期的【保证金】")
                        .setFooter("普通会员需要手动赎回")
                        .setContextSupplier(VipDescHelper::openDealSetting)
                        .build();
            case other_share_setting:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.vip_setting)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("使用【分享设置】功能")
                        .setFooter("普通会员仅允许使用5次")
                        .setContextSupplier(VipDescHelper::openShareSettingsHistory)
                        .build();
            // The footer states that trial membership does not remove ads; this matters because
            // the trial offer is shown next to these prompts.
            case other_close_ad:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_app_monitor)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.vip_app_monitor)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("去除所有广告")
                        .setFooter("普通会员也可以手动关闭一些广告\n注：免费体验会员不会去除广告")
                        .setContextSupplier(VipDescHelper::openAdClickMember)
                        .build();
            // isCouponItem singles out this item, so neither dialog offers a free-trial notice for
            // it and showPurchaseEntry never sends it down the trial path.
            case create_coupon:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.ic_coupon)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.ic_coupon)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("永久会员可以创建优惠券")
                        .setFooter("优惠券可以分享给朋友，在购买高级会员时使用，比普通会员领取的优惠力度更大")
                        .setContextSupplier(VipDescHelper::openCouponPage)
                        .build();
            // Navigation starts SettingFloatViewActivity with a bare intent.
            case punish_float_view_hidden_icon:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_setting)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.vip_setting)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("定制悬浮窗图标")
                        .setFooter("普通会员只能使用内置图标")
                        .setContextSupplier(VipDescHelper::openFloatViewSetting)
                        .build();
            // A catch-all entry placed last in getOtherPrivilegeItems; it has no navigation
            // method.
            case other_more_privilege:
                return VipConfigBuilder.getInstance()
                        .setSourceType(vipItemType)
                        .setHeaderIconRes(R.drawable.vip_unlimit)
                        .setTintColor(GetAwayApplication.getInstance().getResources().getColor(R.color.vip_badge_bg_start))
                        .setIconResId(R.drawable.vip_unlimit)
                        .setColors(R.color.vip_badge_bg_start, R.color.vip_badge_bg_end)
                        .setHeadline("其他正在不断丰富的功能...")
                        .setFooter("我们会继续努力满足你的戒机需要")
                        .build();
        }
        // Every VipItemType constant has a return case above, so this line is reached only if a
        // constant is added without a matching case. Both dialogs would then fail when reading the
        // config.
        return null;
    }

    /**
     * The activity that DensityUtil.getActivity returns for context must be a BaseActivity, or the
     * cast throws ClassCastException. The same rule applies to every helper below that casts.
     */
    public static void openPunishAddFromBoost(Context context) {
        PunishAddActivity.startForResult(((BaseActivity) DensityUtil.getActivity(context)), -1, 11011, true);
    }

    /**
     * The main activity is launched first and the PomoEvent is posted right after, on the default
     * bus. The event reaches the subscribers registered on that bus when the post is made.
     */
    public static void openPomoEvent(Context context) {
        GetAwayActivity.launch(((BaseActivity) DensityUtil.getActivity(context)));
        EventBus.getDefault().post(new PomoEvent());
    }

    /**
     * Request code 111 keeps this result separate from the 11011 results of the punish add
     * screens.
     */
    public static void openPomodoroAdd(Context context) {
        PomodoroAddActivity.launchForResult(((BaseActivity) DensityUtil.getActivity(context)), -1, 111, true);
    }

    /**
     * Same launch-then-post pattern as openPomoEvent, with PunishCardEvent2.
     */
    public static void openPunishJobEvent(Context context) {
        GetAwayActivity.launch(((BaseActivity) DensityUtil.getActivity(context)));
        EventBus.getDefault().post(new PunishCardEvent2());
    }

    public static void openPunishAddFromVip(Context context) {
        PunishAddActivity.startForResult(((BaseActivity) DensityUtil.getActivity(context)), -1, 11011, true);
    }

    public static void openPunishAddPriority(Context context) {
        PunishAddActivity.startForResult(((BaseActivity) DensityUtil.getActivity(context)), -1, 11011, true);
    }

    public static void openPunishAddBindApp(Context context) {
        PunishAddActivity.startForResult(((BaseActivity) DensityUtil.getActivity(context)), -1, 11011, true);
    }

    /**
     * This helper and several below pass context straight to a start method with no activity
     * lookup. Here the title is a literal string rather than a string resource.
     */
    public static void openAppMonitorJob(Context context) {
        SimpleModeContainerActivity.start(context, "独立APP监督", AppMonitorJobFragment.class);
    }

    /**
     * Passes DensityUtil.getActivity's result without a cast, so this helper does not need a
     * BaseActivity.
     */
    public static void openMonitorBlackListGroup(Context context) {
        BaseListGroupActivity.startEditMode(DensityUtil.getActivity(context), MonitorBlackListGroupActivity.class);
    }

    public static void openAppMonitorPunishSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getString(R.string.app_monitor_punish_setting), PunishAppMonitorPunishSettingFragment.class);
    }

    /**
     * Same launch-then-post pattern, with PunishSelectEvent.
     */
    public static void openStepPunishEvent(Context context) {
        GetAwayActivity.launch(((BaseActivity) DensityUtil.getActivity(context)));
        EventBus.getDefault().post(new PunishSelectEvent());
    }

    /**
     * Same launch-then-post pattern, with SleepJobEvent.
     */
    public static void openSleepJobEvent(Context context) {
        GetAwayActivity.launch(((BaseActivity) DensityUtil.getActivity(context)));
        EventBus.getDefault().post(new SleepJobEvent());
    }
    
    public static void openMoreFunction(Context context) {
        MoreFunctionCardSimpleMode.openWhiteNoise(context);
    }
    
    /**
     * Request code 11018 identifies this editor's result; the other arguments are passed
     * unchanged.
     */
    public static void openWhiteNoiseEdit(Context context) {
        WhiteNoiseEditActivity.start(context, -2001L, 11018, true);
    }

    public static void openSelectAppsForUsage(Context context) {
        SelectAppToShowActivity.launch(context, true, 3, null);
    }

    public static void openUsageWhiteList(Context context) {
        UsageWhiteListActivity.start(context);
    }

    public static void openWeeklyReport(Context context) {
        WeeklyReportActivity.start(context);
    }

    public static void openPlayDoctor(Context context) {
        PlayDoctorFragment.startIfPermitted(context);
    }

    /**
     * startActivity with a bare intent needs an Activity context. From any other context, Android
     * requires FLAG_ACTIVITY_NEW_TASK, which is not set here; the same applies to the other
     * bare-intent helpers.
     */
    public static void openTimeLineExport(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        context.startActivity(intent);
    }

    public static void openTimeLine(Context context) {
        Intent intent = new Intent(context, TimeLineActivity.class);
        context.startActivity(intent);
    }

    public static void openMoreFunctionCard(Context context) {
        MoreFunctionCardSimpleMode.openRanking(context);
    }

    public static void openMoreFunctionCardAlt(Context context) {
        MoreFunctionCardSimpleMode.openRanking(context);
    }

    /**
     * Same edit-mode start as openMonitorBlackListGroup, but for the whitelist group activity.
     */
    public static void openPunishWhiteListGroup(Context context) {
        BaseListGroupActivity.startEditMode(DensityUtil.getActivity(context), PunishWhiteListGroupActivity.class);
    }

    public static void openPunishWhiteList(Context context) {
        PunishWhiteListActivity.startEditor(context);
    }

    public static void openWhiteListAdvance(Context context) {
        PunishWhiteListActivity.startEditor(context);
    }

    /**
     * Starts the preview screen with a bare intent and no extras.
     */
    public static void openPunishPreview(Context context) {
        Intent intent = new Intent(context, PreviewVerticalPunishActivity.class);
        context.startActivity(intent);
    }

    /**
     * Delegates to the more-functions card, as openMoreFunction and openRanking do.
     */
    public static void openAppCategoryCard(Context context) {
        MoreFunctionCardSimpleMode.openAppCategory(context);
    }

    public static void openVpnSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getResources().getString(R.string.vpn_title), VPNSettingFragment.class);
    }

    public static void openFilterNoticeSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getResources().getString(R.string.filter_notice_title), VPNSettingFragment.class);
    }

    /**
     * Opens the double-app settings fragment in the container activity under the check_double_app
     * title.
     */
    public static void openDoubleAppSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getResources().getString(R.string.check_double_app), DoubleAppSettingFragment.class);
    }

    public static void openPageUninstallSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getString(R.string.page_uninstall_title), PageUninstallSettingFragment.class);
    }

    public static void openSelfControlSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getString(R.string.self_control_title), SettingSelfControlFragment.class);
    }

    /**
     * Same launch-then-post pattern, with SyncSettingEvent.
     */
    public static void openSyncSettingEvent(Context context) {
        GetAwayActivity.launch(((BaseActivity) DensityUtil.getActivity(context)));
        EventBus.getDefault().post(new SyncSettingEvent());
    }

    public static void openDealSetting(Context context) {
        SimpleModeContainerActivity.start(context, context.getString(R.string.deal_setting), DealSettingFragment.class);
    }

    public static void openShareSettingsHistory(Context context) {
        Intent intent = new Intent(context, ShareSettingsHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Passes false to AdClickMemberActivity.launch; the dialogs' free-trial paths use
     * SupportAuthorActivity instead.
     */
    public static void openAdClickMember(Context context) {
        AdClickMemberActivity.launch(context, false);
    }

    /**
     * Passes the looked-up activity to CouponActivity.start, with the remaining flags and id given
     * as literals.
     */
    public static void openCouponPage(Context context) {
        CouponActivity.start(DensityUtil.getActivity(context), false, -1L, false, true);
    }

    public static void openFloatViewSetting(Context context) {
        Intent intent = new Intent(context, SettingFloatViewActivity.class);
        context.startActivity(intent);
    }

    /**
     * supportAuthor, supportAuthorForPurchase and supportAuthorForBoost each launch
     * SupportAuthorActivity with true. They differ only in caller: the trial button from
     * showPurchaseEntry, the notice in showDescDialogWithButton, and the notice in showDescDialog.
     */
    public static void supportAuthor(BaseActivity activity) {
        SupportAuthorActivity.launch(activity, true);
    }

    public static void supportAuthorForPurchase(BaseActivity activity) {
        SupportAuthorActivity.launch(activity, true);
    }

    public static void supportAuthorForBoost(BaseActivity activity) {
        SupportAuthorActivity.launch(activity, true);
    }

    /**
     * Dismisses before running the callback, so anything the callback opens is not covered by the
     * dialog. A null callback throws only after the dialog has closed.
     */
    public static void onOptionClick(RoundDialog roundDialog, Callback callback, View view) {
        roundDialog.dismiss();
        callback.call();
    }

    /**
     * The same as showPurchaseEntry, but with no dismiss callback for the purchase dialog.
     */
    public static void showPurchase(BaseActivity activity, PurchaseSource purchaseSource, VipItemType vipItemType) {
        showPurchaseEntry(activity, purchaseSource, vipItemType, null);
    }

    /**
     * The trial-style prompt. Unlike showDescDialog, it sets its own buttons in the
     * dialog_vip_desc_with_btn layout and skips RoundDialog's button slots. A non-empty button
     * text shows a neutral button that runs callback; allowRun is an additional condition for
     * showing the free-trial notice.
     */
    public static void showDescDialogWithButton(BaseActivity activity, PurchaseSource purchaseSource, VipItemType vipItemType, boolean allowRun, String button, Callback callback) {
        // Logs the same event and label format as showPurchaseEntry, so both dialog types count
        // under one event name.
        Analytics.record("value_show_purchase_desc_dialog", activity.getClass().getSimpleName() + "_" + purchaseSource.name() + "_" + vipItemType.name());
        // title is a non-empty literal, so showTitle is always true here: the top margin is always
        // 16dp and desc_title is always shown.
        String title = "获得高级会员";
        boolean showTitle = !TextUtils.isEmpty(title);
        // Like showDescDialog, this relies on a non-null config for vipItemType.
        VipConfig vipConfig = buildItemInfo(vipItemType);
        // The builder sets no positive or negative text and no headline or subtitle. Those are
        // written into the layout's own views below. The notice needs allowRun in addition to the
        // non-coupon and trial-available checks.
        RoundDialog roundDialog = new RoundDialog.Builder(activity)
                .setCustomViewRes(R.layout.dialog_vip_desc_with_btn)
                .setCustomViewAtTop()
                .setCustomViewMargins(0, showTitle ? (int) DensityUtil.dpToPx(16) : 0, 0, 0)
                .setNotice(!isCouponItem(vipItemType) && allowRun && AdMemberHelper.isAdMemberExperienceAvailable() ? "想要免费体验？戳我试试" : "", () -> supportAuthorForPurchase(activity))
                .setNoticeColor(Color.parseColor("#ccffffff"))
                .build();
        // Every id looked up below must exist in dialog_vip_desc_with_btn. A missing one makes
        // findViewById return null, and the next call on it throws.
        View customView = roundDialog.getCustomView();
        GradientBgButton bgGradient = customView.findViewById(R.id.bg_gradient);
        TextView descTitleView = customView.findViewById(R.id.desc_title);
        TextView headlineView = customView.findViewById(cn.leancloud.R.id.title);
        TextView subtitleView = customView.findViewById(R.id.subtitle);
        TextView contentView = customView.findViewById(cn.leancloud.R.id.content);

        ImageView iconView = customView.findViewById(cn.leancloud.R.id.icon);
        Button positiveButton = customView.findViewById(R.id.positive);
        Button negativeButton = customView.findViewById(R.id.negative);
        Button neutralButton = customView.findViewById(R.id.neutral);
        // The button labels match the resources showDescDialog gives its builder, so both prompts
        // read the same.
        positiveButton.setText(R.string.VIP_BOOST_PURCHASE_IMMEDIATELY);
        negativeButton.setText(R.string.confirm_known);

        // The positive background is the same untinted blue drawable that showDescDialog uses for
        // its positive button.
        positiveButton.setBackground(GetAwayApplication.getInstance().getResources().getDrawable(R.drawable.rect_rounded_large_tantan_blue));
        // Purchase goes through onPurchaseClick, which closes this dialog before opening
        // VipPurchaseDialog without a dismiss callback.
        positiveButton.setOnClickListener(v -> onPurchaseClick(roundDialog, activity, purchaseSource, vipItemType, v));
        negativeButton.setOnClickListener(v -> onDismissClick(roundDialog, v));
        // An empty or null label hides the neutral button, and callback is then never wired.
        // showPurchaseEntry always passes a label and supportAuthor.
        if (TextUtils.isEmpty(button)){
            neutralButton.setVisibility(View.GONE);
        }else {
            neutralButton.setText(button);
            neutralButton.setOnClickListener(v -> onOptionClick(roundDialog, callback, v));
        }
        if (showTitle) {
            descTitleView.setVisibility(View.VISIBLE);
            descTitleView.setText("获得高级会员");
        } else {
            descTitleView.setVisibility(View.GONE);
        }
        // The headline, footer and buttonText each show only when non-empty. When empty, the view
        // is hidden instead of taking blank space, so the two configs that set buttonText are the
        // only ones with a content line.
        if (!TextUtils.isEmpty(vipConfig.getHeadline())) {
            headlineView.setVisibility(View.VISIBLE);
            headlineView.setText(vipConfig.getHeadline());
        } else {
            headlineView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vipConfig.getFooter())) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(vipConfig.getFooter());
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(vipConfig.getButtonText())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(vipConfig.getButtonText());
        } else {
            contentView.setVisibility(View.GONE);
        }

        // The same gradient and white-tinted icon rule as in showDescDialog: both color ids must
        // be non-zero, and an icon id of 0 hides the icon.
        if (vipConfig.getPrimaryColor() != 0 && vipConfig.getSecondaryColor() != 0){
            bgGradient.setVisibility(View.VISIBLE);
            bgGradient.setButtonColorStart(activity.getResources().getColor(vipConfig.getPrimaryColor()));
            bgGradient.setButtonColorEnd(activity.getResources().getColor(vipConfig.getSecondaryColor()));
            if (vipConfig.getIconResId() != 0){
                iconView.setVisibility(View.VISIBLE);
                Drawable wrappedDrawable = DrawableCompat.wrap(activity.getResources().getDrawable(vipConfig.getIconResId()));
                DrawableCompat.setTint(wrappedDrawable, Color.WHITE);
                iconView.setImageDrawable(wrappedDrawable);
            }else {
                iconView.setVisibility(View.GONE);
            }
        }
        // Shown only after all views and listeners are in place.
        roundDialog.show();
    }

    /**
     * The view parameter matches the click-listener lambda. The dialog closes first, then the
     * purchase dialog opens for the same source and item.
     */
    public static void onPurchaseClick(RoundDialog roundDialog, BaseActivity activity, PurchaseSource purchaseSource, VipItemType vipItemType, View view) {
        roundDialog.dismiss();
        new VipPurchaseDialog.Builder(activity).setPurchaseAndSource(purchaseSource, vipItemType).build().show();
    }

    public static void onDismissClick(RoundDialog roundDialog, View view) {
        roundDialog.dismiss();
    }

    /**
     * Uses a reference comparison, so a null source does not throw and takes the pomodoro branch.
     * The VIP branch returns configs already built by getVipItems.
     */
    public static ArrayList<VipConfig> getItemsForType(PurchaseSource purchaseSource) {
        if (purchaseSource == PurchaseSource.TYPE_GET_VIP)
            return getVipItems();
        return CollectionUtil.mapList(getPomoItems(), pomoItem -> buildPomoItem(pomoItem));
    }

    /**
     * A disabled flag puts null at its slot instead of shortening the argument list. For example,
     * with playDoctorEnabled off and rangeRoomEnabled on, the sixth argument is null and the last
     * two are the room items.
     */
    public static ArrayList<VipItemType> getUsageItems() {
        return CollectionUtil.toArrayList(
                VipItemType.usage_select_multi_apps,
                VipItemType.usage_exclude_app,
                VipItemType.usage_select_time_line,
                VipItemType.usage_export_time_line,
                VipItemType.usage_weekly_report_select,
                FeatureFlags.playDoctorEnabled ? VipItemType.usage_play_doctor_select : null,
                FeatureFlags.rangeRoomEnabled ? VipItemType.usage_create_range_room : null,
                FeatureFlags.rangeRoomEnabled ? VipItemType.usage_join_more_room : null
        );
    }

    /**
     * The simple layout replaces the whole list with four fixed items and ignores every other
     * flag.
     */
    public static ArrayList<VipItemType> getSettingItems() {
        if (FeatureFlags.simpleVipLayout)
            return CollectionUtil.toArrayList(
                    VipDescHelper.VipItemType.vip_job_unlimited,
                    VipDescHelper.VipItemType.white_noise_download,
                    VipDescHelper.VipItemType.white_noise_unlimite,
                    VipDescHelper.VipItemType.other_close_ad
            );
        // The first argument is always a null literal. Each later flagged slot is null when its
        // flag is off, while setting_app_category and setting_reserve_open are always present.
        return CollectionUtil.toArrayList(
                null,
                VipItemType.setting_app_category,
                FeatureFlags.vpnEnabled ? VipItemType.setting_vpn_setting : null,
                FeatureFlags.filterNoticeEnabled ? VipItemType.setting_filter_notice_setting : null,
                FeatureFlags.pageUninstallEnabled ? VipItemType.setting_page_uninstall : null,
                FeatureFlags.doubleAppEnabled ? VipItemType.setting_double_app_setting : null,
                VipItemType.setting_reserve_open
        );
    }

    /**
     * A one-item list; sleep has no flagged entries.
     */
    public static ArrayList<VipItemType> getSleepItems() {
        return CollectionUtil.listOf(VipItemType.sleep_job_unlimite);
    }

    /**
     * Returns built configs instead of item types. The simple layout's four items go through
     * buildVipItem and the full list through buildSettingItem, and both give buildItemInfo's
     * result.
     */
    public static ArrayList<VipConfig> getVipItems() {
        if (FeatureFlags.simpleVipLayout)
            return CollectionUtil.mapList(CollectionUtil.toArrayList(
                    VipDescHelper.VipItemType.vip_job_unlimited,
                    VipDescHelper.VipItemType.white_noise_download,
                    VipDescHelper.VipItemType.white_noise_unlimite,
                    VipDescHelper.VipItemType.other_close_ad
            ), VipDescHelper::buildVipItem);
        // Mixes items from the vip, setting, usage and other groups. The vpn, filter-notice,
        // page-uninstall and play-doctor slots depend on flags; the rest are always present.
        return CollectionUtil.mapList(CollectionUtil.toArrayList(
                VipItemType.vip_job_unlimited,
                VipItemType.setting_app_category,
                FeatureFlags.vpnEnabled ? VipItemType.setting_vpn_setting : null,
                FeatureFlags.filterNoticeEnabled ? VipItemType.setting_filter_notice_setting : null,
                FeatureFlags.pageUninstallEnabled ? VipItemType.setting_page_uninstall : null,
                FeatureFlags.playDoctorEnabled ? VipItemType.usage_play_doctor_select : null,
                VipItemType.vip_punish_white_app_monitor_list_advance,
                VipItemType.vip_job_strike_flexible,
                VipItemType.setting_double_app_setting,
                VipItemType.other_close_ad
        ), VipDescHelper::buildSettingItem);
    }

    /**
     * Fixed two-item list. getItemsForType maps it to configs for the non-VIP source.
     */
    public static ArrayList<VipItemType> getPomoItems() {
        return CollectionUtil.listOf(VipItemType.pomo_job_unlimite,
                VipItemType.pomo_auto_job_unlimite);
    }

    /**
     * Two slots depend on flags: bind_app_monitor comes fifth only when bindAppMonitorEnabled is
     * on, and the step punish item comes last only when stepPunishEnabled is on.
     */
    public static ArrayList<VipItemType> getPunishItems() {
        return CollectionUtil.toArrayList(
                VipItemType.punish_job_unlimite,
                VipItemType.punish_job_monitor_together,
                VipItemType.punish_job_priority,
                VipItemType.punish_app_monitor_unlimite,
                FeatureFlags.bindAppMonitorEnabled ? VipItemType.punish_job_bind_app_monitor : null,
                VipItemType.punish_app_monitor_item_unlimite,
                VipItemType.punish_app_monitor_reset_time,
                FeatureFlags.stepPunishEnabled ? VipItemType.punish_step_punish_inteval_time : null
        );
    }

    /**
     * Fixed order: the unlimited-combinations item first, then downloads.
     */
    public static ArrayList<VipItemType> getWhiteNoiseItems() {
        return CollectionUtil.listOf(
                VipItemType.white_noise_unlimite,
                VipItemType.white_noise_download
        );
    }

    /**
     * All six whitelist items, with no flags involved.
     */
    public static ArrayList<VipItemType> getWhiteListItems() {
        return CollectionUtil.toArrayList(
                VipItemType.punish_view_white_list_unlimite,
                VipItemType.punish_view_white_list_item_unlimite,
                VipItemType.punish_view_white_list_bind_job,
                VipItemType.punish_view_white_list_advance,
                VipItemType.punish_view_download_pic,
                VipItemType.punish_view_job_strike
        );
    }
    /**
     * The share, close-ad and coupon slots depend on flags. other_more_privilege is always the
     * last argument.
     */
    public static ArrayList<VipItemType> getOtherPrivilegeItems() {
        return CollectionUtil.toArrayList(
                VipItemType.other_sync_setting,
                VipItemType.other_auto_refund_deal,
                FeatureFlags.shareSettingEnabled ? VipItemType.other_share_setting : null,
                FeatureFlags.closeAdEnabled ? VipItemType.other_close_ad : null,
                FeatureFlags.couponEnabled ? VipItemType.create_coupon : null,
                VipItemType.punish_float_view_hidden_icon,
                VipItemType.other_more_privilege
        );
    }

    /**
     * Passes the activity to the callback as its Context; the raw Callback2 type means the
     * argument type is not checked at compile time.
     */
    public static void onGoToCheck(Callback2 callback2, BaseActivity activity) {
        callback2.call(activity);
    }

    /**
     * True only for widths strictly below 960 in the units DensityUtil.getScreenWidth reports. For
     * example, 720 gives true, while 960 and 1080 give false.
     */
    public static boolean isSmallScreen(Activity activity) {
        return DensityUtil.getScreenWidth(activity) < 960;
    }
}
