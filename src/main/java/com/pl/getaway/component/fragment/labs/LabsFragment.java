/*
 * Builds the labs menu as a list of setting cards and sends each card's tap to a feature screen.
 * setupCards appends cards to the inherited cardList in display order, and FeatureFlags switches
 * decide which groups appear. Every card goes through addCard, which wraps its listener in a
 * new-user check that can show showNewUserDialog instead. While the fragment is resumed it listens
 * on the default EventBus, and a LabsEvent opens the self-control settings and then clears the
 * sticky copy. In simple mode, onHiddenChanged sets the action bar title when the fragment is
 * shown and keeps the fragment's own toolbar hidden.
 */
package com.pl.getaway.component.fragment.labs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.component.fragment.labs.doubleapp.DoubleAppSettingFragment;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeSettingFragment;
import com.pl.getaway.component.fragment.labs.page.PageUninstallSettingFragment;
import com.pl.getaway.component.fragment.labs.sharesettiing.ShareSettingsHistoryActivity;
import com.pl.getaway.component.fragment.labs.vpn.VPNSettingFragment;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.component.fragment.setting.SettingSelfControlFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.paper.PreviewPaperActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.muyu.MuYuActivity;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.permission.EasyPermissions;
import com.pl.getaway.view.dialog.RoundDialog;

import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.LabsEvent;
import app.shared.PermissionHelper;
import app.shared.PreferenceHelper;
import app.shared.SettingCard;

/**
 * cardList and toolbar are inherited from BaseSimpleModeSettingRecyclerFragment. Cards must be
 * added through addCard so that the new-user gate applies to them.
 */
public class LabsFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        // The fragment must be attached here, because getActivity() is dereferenced without a
        // check.
        return getActivity().getString(R.string.labs_menu);
    }

    @Override
    public void setupCards() {
        // The divider goes in first, so it always sits at the top. Every card after it appears in
        // the order its addCard call runs.
        cardList.add(new DividerCard(getActivity()));
        // These cards appear only in simple mode. With isSimpleMode false, the list starts
        // directly at the self-control card.
        if (FeatureFlags.isSimpleMode) {
            addCard(R.string.introduction, R.drawable.ic_help_black, 16, getActivity().getResources().getColor(R.color.vip_location_bg_start), false, "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonProblemActivity.startWithQuery(((BaseActivity) getActivity()), null);
                }
            });
            addCard(R.string.white_noise_menu, R.drawable.menu_white_noise, 16, getActivity().getResources().getColor(R.color.vip_super_like_bg_start), false, "", "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreFunctionCardSimpleMode.openWhiteNoise(getContext());
                }
            });
            // The deal card is shown if either flag is set. For example, showDeal false and
            // showDealAlt true still adds it.
            if (FeatureFlags.showDeal || FeatureFlags.showDealAlt) {
                addCard(R.string.my_deal, R.drawable.deal_now_ic, 16, getActivity().getResources().getColor(R.color.vip_badge_bg_end), false, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both boolean arguments to createIntent are false for this entry point.
                        Intent intent = DealPaymentActivity.createIntent(getActivity(), false, false);
                        getActivity().startActivity(intent);
                    }
                });
            }
            // This is the first card that passes true for ishintShow, together with a hint string.
            // Cards that pass false also pass an empty hint.
            addCard(R.string.app_category, R.drawable.app_category_icon, 16, getActivity().getResources().getColor(R.color.vip_boost_bg_start), true, getString(R.string.app_category_hint), "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreFunctionCardSimpleMode.openAppCategory(getActivity());
                }
            });

            if (FeatureFlags.showUsageRoom) {
                addCard(R.string.usage_room_intro_title, R.drawable.usage_range, 16, getActivity().getResources().getColor(R.color.vip_location_bg_start), false, "", "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MoreFunctionCardSimpleMode.openRanking(getActivity());
                    }
                });
            }
        }

        // The self-control card is added whatever the flags say. Its tap opens the same page that
        // onEventMainThread opens for a LabsEvent.
        addCard(R.string.self_control_title, R.drawable.menu_edit, 16, getActivity().getResources().getColor(R.color.vip_undo_bg_end), false, "总是不自觉，临时修改设置？这里有一些解决办法：\n● 预约修改，修改前需要提前预约\n● 定时修改，设置成在到最理智的时间才能修改\n● 启动密码，可以请别人设置启动密码，协助并监督自己自律\n● 网络时间，防止修改系统时间绕过", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleModeContainerActivity.start(getActivity(), getActivity().getString(R.string.self_control_title), SettingSelfControlFragment.class);
            }
        });
        if (FeatureFlags.showAntiUninstall) {
            // This card and the page-uninstall card use text size 14, while every other card uses
            // 16. Both are behind the same showAntiUninstall flag.
            addCard(R.string.anti_uninstall_title, R.drawable.icon_anti_uninstall, 14, getActivity().getResources().getColor(R.color.colorAccent), false, "忍不住想卸载?这里提供了一些方法增加卸载难度，如果有需要可以看看，不过有些方法已经在新系统上失效了，有些方法可能需要比较强的动手能力哦", "卸载", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AntiUninstallGuideActivity.class);
                    getActivity().startActivity(intent);
                }
            });
            // Here the button text is the card's own title string. The cards with an empty button
            // text pass "" instead.
            addCard(R.string.page_uninstall_title, R.drawable.icon_page_uninstall, 14, getActivity().getResources().getColor(R.color.usage_blue), true, "有些APP不得不用，但是它的某些功能又很容易让人沉迷，此时可以选择屏蔽掉这个页面，还可以结合关键词进行屏蔽", getActivity().getString(R.string.page_uninstall_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleModeContainerActivity.start(getActivity(),getActivity().getString(R.string.page_uninstall_title), PageUninstallSettingFragment.class);
                }
            });
        }

        if (FeatureFlags.showFilterNotice) {
            addCard(R.string.filter_notice_title, R.drawable.icon_filter_notice, 16, getActivity().getResources().getColor(R.color.vip_badge_bg_end), true, "收到APP的通知容易导致分心，此时可以使用屏蔽通知，将不重要APP的通知屏蔽掉，只保留重要的通知", getActivity().getString(R.string.filter_notice_title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleModeContainerActivity.start(getActivity(),getActivity().getString(R.string.filter_notice_title), FilterNoticeSettingFragment.class);
                }
            });
        }
        if(FeatureFlags.showVpn){
            addCard (R.string.vpn_title, R.drawable.icon_vpn_setting, 16, getActivity().getResources().getColor(R.color.new_ui_accent_color), true, "有时【禁止使用】也无法完全阻止使用，此时可以使用屏蔽联网，比如：\n1. 爱奇艺、b站的悬浮窗播放视频\n2. 音乐软件在后台播放\n3. b站只看缓存的学习视频，不看推荐的短视频", getActivity().getString(R.string.vpn_title),
                new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         SimpleModeContainerActivity.start(getActivity(), getActivity().getString(R.string.vpn_title), VPNSettingFragment.class);
                     }
            });
        }
        addCard(R.string.unlock_time_wallpaper, R.drawable.vip_timer, 16, getActivity().getResources().getColor(R.color.usage_yellow), false, "在桌面壁纸背景上显示手机的解锁次数，每次点亮屏幕都可以给自己更直观的提醒", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览壁纸
                if (!PermissionHelper.hasPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") && !DeviceUtil.isAndroid11Plus) {
                    // The storage permission is asked for only when it is missing and
                    // DeviceUtil.isAndroid11Plus is false. Otherwise the preview opens directly.
                    // Request code 10 must match whatever handles the permission result.
                    EasyPermissions.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10);
                } else {
                    // The preference is written only when it reads false, and it also reads false
                    // when missing. Once set, later taps skip the write and go straight to the
                    // preview.
                    if (!PreferenceHelper.getBoolean("monitor_tag_paper_show_sys_unlock_time", false)) {
                        PreferenceHelper.put("monitor_tag_paper_show_sys_unlock_time", Boolean.TRUE);
                    }
                    Intent intent = new Intent(getActivity(), PreviewPaperActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        if(FeatureFlags.showShareSettings){
            addCard (R.string.share_settings, R.drawable.vip_setting, 16, getActivity().getResources().getColor(R.color.usage_blue), true, "可以将你的设置打包分享给朋友，一键生效",
                    "", new View.OnClickListener() {
                      @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ShareSettingsHistoryActivity.class);
                            getActivity().startActivity(intent);
                      }
            });

        }

        if (FeatureFlags.showDoubleApp){
                // The title resource check_double_app is one of the three exempt from the new-user
                // gate in addCard. This card therefore opens even in new-user mode.
                addCard(R.string.check_double_app, R.drawable.icon_double_app, 16, getActivity().getResources().getColor(R.color.usage_purple), true, "系统双开应用是原理是工作在另一个工作空间的，所以正常方式无法检测到在使用，我们通过自身算法能够成功检测，但也可能工作不稳定，可以尝试", getString(R.string.check_double_app),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SimpleModeContainerActivity.start(getActivity(), getActivity().getString(R.string.check_double_app), DoubleAppSettingFragment.class);
                           }
                        });
        }

        addCard(R.string.qiao_mu_yu, R.drawable.muyu, 16, getActivity().getResources().getColor(R.color.common_grey_01), false, "敲电子木鱼，积赛博功德", "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is passed through DensityUtil.getActivity before MuYuActivity.start
                // receives it.
                MuYuActivity.start(DensityUtil.getActivity(getActivity()));
            }
        });
    }

    /**
     * 声明一个新手不用看的功能
     */
    public static void showNewUserDialog(Activity activity){
        // The dialog has a single positive button, and its callback onNotNowClicked does nothing.
        // No path leads from this dialog to the feature.
        new RoundDialog.Builder(activity).
                setIconRes(R.drawable.config_function_new_user).
                setTitle2("眼馋这个功能吗？").
                setSubtitle("但它对新手来说可能太复杂了\n先熟悉基础功能，循序渐进的使用吧").
                setContent("如果坚持想看看，可以退出【新手模式】").
                setCancelable2(true).
                setPositiveText("暂不查看", () -> onNotNowClicked()).
                showDialog();
    }

    /**
     * The caller's listener is not registered directly. It is wrapped so that the new-user
     * decision is made at tap time, not when the card is built.
     */
    public final void addCard(@StringRes final int titleRes, @DrawableRes int iconRes, final int textSize, @ColorInt int themeColor, boolean ishintShow, String hint, String buttonText, final View.OnClickListener clickListener) {
        // Every card shares the fragment's activity as context and keeps all the display
        // parameters given to addCard.
        cardList.add(new SettingCard(getActivity(), titleRes, iconRes, textSize, themeColor, ishintShow, hint, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 判断是否为新手模式
                if(DeviceCheck.isNewUserMode() && !(titleRes ==R.string.qiao_mu_yu  || titleRes ==R.string.unlock_time_wallpaper || titleRes ==R.string.check_double_app)){
                    // 声明一个新手不用看的功能
                    showNewUserDialog(getActivity());
                    // The early return keeps the wrapped listener from running after the dialog is
                    // shown.
                    return;
                }
                // A null clickListener would throw here at tap time, not when addCard is called.
                clickListener.onClick(view);
            }
        }));
    }

    // 收到事件后打开自控设置页，并移除该粘性事件
    public void onEventMainThread(LabsEvent event) {
        // Delivery depends on the registration made in onResume, so events posted while the
        // fragment is paused do not reach this method. After handling, the stored sticky LabsEvent
        // is cleared.
        if (event != null) {
            SimpleModeContainerActivity.start(getActivity(), getActivity().getString(R.string.self_control_title), SettingSelfControlFragment.class);
            // The page is started before the sticky LabsEvent is removed. Any later LabsEvent
            // still opens the page again.
            EventBus.getDefault().removeStickyEvent(LabsEvent.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Outside simple mode, this method only calls super.
        if (FeatureFlags.isSimpleMode) {
            if (!hidden) {
                // The activity is cast to BaseActivity to reach getSupportActionBar(). A null
                // action bar skips the title update.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity.getSupportActionBar() != null) {
                    activity.getSupportActionBar().setTitle(getTitle());
                }
            }
            // The toolbar is set to GONE both when hiding and when showing, so in simple mode the
            // action bar title set above is the only title shown.
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This unregister pairs with the register in onResume. Keeping them in these two callbacks
        // means each pause is preceded by exactly one registration.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment registers on each resume and unregisters on each pause, so it receives
        // LabsEvent only while resumed.
        EventBus.getDefault().register(this);
    }

    // “暂不查看”按钮的回调，无需处理
    public static void onNotNowClicked() {}
}
