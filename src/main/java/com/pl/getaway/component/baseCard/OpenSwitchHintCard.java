/*
 * A card view that shows one hint row for the first pending item in an ordered list of switch
 * items, and lets a tap turn that item on or run its fix. Items either name a boolean preference,
 * and are pending while it reads false, or carry a condition and are pending while it returns
 * true. Static factory methods build the ordered lists for each screen from the master service
 * switch, feature switches, membership checks, permission checks and VPN checks.
 * refreshSwitchViews drives the view: it runs on construction, on setSwitchDatas, on activity
 * resume and on EventBus events received while the card is attached. A tap acts either at once or
 * after a confirm dialog, then writes the preference, calls the item's action and refreshes.
 */
package com.pl.getaway.component.baseCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayNotificationListenerService;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.databinding.CardOpenSwitchHintBinding;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.permission.EasyPermissions;
import com.pl.getaway.util.permission.PermissionChecker;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.vpn.LocalVPNActivity;

import app.shared.Callback;
import app.shared.ToastUtil2;
import app.shared.PreferenceHelper;
import app.shared.RefreshSettingEvent;
import app.shared.DensityUtil;
import app.shared.Card;
import app.shared.PunishJobStopEvent;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.CollectionUtil;
import de.greenrobot.event.EventBus;
import app.shared.CallableTask;
import app.shared.AidlProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Card whose getView is the frame itself; the inflated hint row is its only content, and the whole
 * card is the click target.
 */
public class OpenSwitchHintCard extends FrameLayout implements Card {
    public CardOpenSwitchHintBinding binding;
    /**
     * Added to the host BaseActivity on attach, so coming back from a settings screen or purchase
     * page re-checks conditions such as permissions and membership.
     */
    public BaseActivity.OnResumeListener resumeListener
            = new BaseActivity.OnResumeListener(){
        @Override
        public void onResume() {
            refresh();
        }
    };

    /**
     * One hint candidate, with either key or condition set depending on the constructor.
     * directToggle true means a tap acts without a confirm dialog, and the prefix and suffix texts
     * are hidden.
     */
    public static class SwitchItem2 {
        public String key;
        public String title;
        public boolean directToggle;
        public Callback action;
        public CallableTask<Boolean> condition;
        /**
         * A key-based item made here needs confirmation, so the user sees a dialog before the
         * preference is turned on.
         */
        public SwitchItem2(String key, String title, Callback action){
            this(key, title, false, action);
        }

        public SwitchItem2(String key, String title, boolean directToggle, Callback action) {
            this.key = key;
            this.title = title;
            this.directToggle = directToggle;
            this.action = action;
        }

        /**
         * Leaves key null, so a tap writes no preference; the item goes away only once its action
         * makes the condition false and a later refresh runs.
         */
        public SwitchItem2(CallableTask<Boolean> condition, String title, boolean directToggle, Callback action) {
            this.condition = condition;
            this.title = title;
            this.directToggle = directToggle;
            this.action = action;
        }
    }

    /**
     * Order matters: only the first pending item is shown, so earlier entries hide later ones
     * until they are resolved.
     */
    public List<SwitchItem2> switchItems;

    public OpenSwitchHintCard(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public OpenSwitchHintCard(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Items are stored before initView so its first refresh can already show a hint; the other
     * constructors leave the list null, and the card stays hidden until setSwitchDatas is called.
     */
    public OpenSwitchHintCard(@NonNull Context context, List<SwitchItem2> switchItems) {
        super(context);
        this.switchItems = switchItems;
        initView(context);
    }

    public OpenSwitchHintCard(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public View getView() {
        return this;
    }

    public final void initView(Context context){
        // Attaching adds the layout as a child of this frame; binding must exist before refresh,
        // which reads its views.
        binding = CardOpenSwitchHintBinding.inflate(LayoutInflater.from(context), this, true);
        refresh();
    }

    // Shows the first item whose switch is off or whose condition still holds; hides the hint otherwise.
    public final void refreshSwitchViews(){
        // A null list counts as empty, so cards built by the plain constructors start hidden.
        if(CollectionUtil.isEmpty(switchItems)){
            binding.hintLayout.setVisibility(GONE);
        }else{
            boolean hadSwitchShown = false;
            for (SwitchItem2 item:switchItems) {
                if(hadSwitchShown)
                    break;
                // A missing key counts as open, so only the condition can make such an item
                // pending; a key that was never written reads true and so counts as on. Example:
                // the key stored as false gives hadOpen false, and the item is shown.
                boolean hadOpen = item.key == null || PreferenceHelper.getBoolean(item.key, true);
                // The condition is asked only when the switch reads open, so an item with both a
                // key and a condition shows if the switch is off or the condition holds.
                if(hadOpen && item.condition!= null && item.condition.call()){
                    hadOpen = false;
                }
                if(!hadOpen){
                    binding.hintLayout.setVisibility(VISIBLE);
                    if(item.directToggle){
                        binding.hintPrefix.setVisibility(GONE);
                        binding.hintSuffix.setVisibility(GONE);
                    }else {
                        binding.hintPrefix.setVisibility(VISIBLE);
                        binding.hintSuffix.setVisibility(VISIBLE);
                    }
                    binding.hint.setText(item.title);
                    // The listener is replaced on every refresh and captures the item being shown,
                    // so a tap acts on the visible hint.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(item.directToggle){
                                // Condition items have no key, so only the action runs. For
                                // example, the membership item opens the purchase page, and the
                                // hint stays until isMember returns true at a later refresh.
                                if (item.key != null) {
                                    PreferenceHelper.put(item.key, true);
                                }
                                if(item.action != null)
                                    item.action.call();
                                // Refreshing at once lets the next pending item replace this one.
                                // Example: with the master switch and the sleep switch both off,
                                // the sleep list first shows the master switch; enabling it moves
                                // the hint to the sleep switch.
                                refresh();
                            }else {
                                // The dialog needs the hosting activity; if none can be found from
                                // the view, the tap is ignored.
                                AppCompatActivity activity = (AppCompatActivity) DensityUtil.getActivity(v);
                                if(activity == null)
                                    return;
                                DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                                    @Override
                                    public String getPositiveText() {
                                        return activity.getString(R.string.confirm);
                                    }

                                    @Override
                                    public String getNegativeText() {
                                        return activity.getString(R.string.cancel);
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        if (item.key != null) {
                                            PreferenceHelper.put(item.key, true);
                                        }
                                        if(item.action != null)
                                            item.action.call();
                                        refresh();
                                        // Posts the setting change on the EventBus so other
                                        // subscribers can redraw; only the dialog path posts it,
                                        // not the direct-toggle path.
                                        EventBus.getDefault().post(new RefreshSettingEvent());
                                    }

                                    @Override
                                    public String getMessage() {
                                        // The message names the item's title and warns that the
                                        // feature takes effect at once and that, during a time
                                        // period when changes are not allowed, the switch cannot
                                        // be turned off again after enabling.
                                        return "是否立即开启 [" + item.title + "] ？" + "\n\n注意：\n1、相关功能会立即开始生效" + "\n2、如果当前在不能修改的时间段，开启后将无法关闭开关";
                                    }
                                });
                            }
                        }
                    });
                    hadSwitchShown = true;
                }
            }
            // Reached when every item reads open and no condition holds, e.g. all switches are
            // true and all permissions are granted.
            if(!hadSwitchShown)
                binding.hintLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the card is attached, paired with the unregister in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
        Activity activity = DensityUtil.getActivity(this);
        // Only BaseActivity offers resume callbacks; in other hosts the card refreshes only on
        // events and explicit calls.
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).addOnResumeListener(resumeListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A punishment notice may go with switch changes, so the list is checked again on the main
     * thread.
     */
    public void onEventMainThread(PunishNoticeAfterPunishEvent event){
        refreshSwitchViews();
    }

    @Override
    public void refresh() {
        refreshSwitchViews();
    }

    public void setSwitchDatas(List<SwitchItem2> switchItems) {
        this.switchItems = switchItems;
        refresh();
    }

    public void onEventMainThread(PunishJobStopEvent event){
        refreshSwitchViews();
    }

    /**
     * A null targetClass refreshes every card; otherwise only cards that are instances of that
     * class refresh.
     */
    public void onEventMainThread(RefreshSettingEvent event){
        if (event != null) {
            Class clazz = event.targetClass;
            if (clazz == null || clazz.isInstance(this)){
                refresh();
            }
        }
    }
    /**
     * The master switch comes before the feature switch, so with both off the hint asks for the
     * master switch first.
     */
    public static List<SwitchItem2> getSleepSwitch(){
        List<SwitchItem2> switchItems = new ArrayList<>();
        addMasterSwitch(switchItems);
        // Key-based with confirmation; once enabled, the action sends a broadcast announcing the
        // sleep setting change.
        switchItems.add(new SwitchItem2("both_tag_is_sleep_monitor_run", "睡眠功能开关", OpenSwitchHintCard::sendSleepSettingUpdate));
        return switchItems;
    }

    @NonNull
    public static List<SwitchItem2> getPunishSwitch() {
        List<SwitchItem2> switchItems = new ArrayList<>();
        addMasterSwitch(switchItems);
        switchItems.add(new SwitchItem2("both_tag_is_punish_monitor_run", "监督功能开关", OpenSwitchHintCard::sendPunishSettingUpdate));
        return switchItems;
    }

    public static List<SwitchItem2> getPomoSwitch(){
        List<SwitchItem2> switchItems = new ArrayList<>();
        addMasterSwitch(switchItems);
        switchItems.add(new SwitchItem2("both_tag_pomodoro_auto_start", "番茄自动执行开关", OpenSwitchHintCard::sendPomodoroSettingUpdate));
        return switchItems;
    }

    /**
     * A single direct-toggle item. Its preference reads true until it is set false, so the hint
     * shows only while the flag is false; a tap sets it true and opens the help page, which hides
     * the hint.
     */
    @NonNull
    public static List<SwitchItem2> getCheckPermissionSwitch() {
        List<SwitchItem2> switchItems = new ArrayList<>();
        SwitchItem2 switchItem = new SwitchItem2("both_tag_had_show_permission_dangerous",
                "【" + GetAwayApplication.getInstance().getString(com.qq.e.R.string.app_name) + "】会泄露我的隐私吗？点击查看",
                true, OpenSwitchHintCard::openHelpPage);
        switchItems.add(switchItem);
        return switchItems;
    }



    /**
     * Checks run in order: membership, then the accessibility service, then the master switch. A
     * non-member sees only the membership hint, even if the other two are also missing.
     */
    public static List<SwitchItem2> getDoubleAppSwitches(BaseActivity activity, View view) {
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !WePayManager.getInstance().isMember();
            }
        }, "需要【高级会员】才能检测双开应用", true, ()-> openVipDoubleAppSetting(activity)));
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance());
            }
        }, "需要【辅助服务权限】才能测双开应用", true, () -> openDoubleAppAccessibility(view)));
        addMasterSwitch(switchItems);
        return switchItems;
    }

    public static List<SwitchItem2> getNotificationSwitches(BaseActivity activity, View view) {
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                // The notification listener check runs only on API 18 and later, where
                // NotificationListenerService exists; on older versions the condition is false and
                // the item never shows.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && !GetAwayNotificationListenerService.isEnabled(activity)){
                    return true;
                }
                return false;
            }
        }, "需要【通知栏管理】权限才能屏蔽通知", true, () -> openNotificationListenerSetting(view)));

        // This list has no master switch, so the card says nothing about the service switch on
        // this screen.
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE");
            }
        }, "需要【读取通话状态】权限才能在屏蔽通知时接听电话", true, () -> requestPhoneStatePermission(activity)));
        return switchItems;
    }

    public static List<SwitchItem2> getCustomNotificationSwitches(BaseActivity activity, View view) {
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && !GetAwayNotificationListenerService.isEnabled(activity)){
                    return true;
                }
                return false;
            }
        }, "需要【通知栏管理】权限才能自定义屏蔽通知", true, () -> openCustomNotificationSetting(view)));

        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE");
            }
        }, "需要【读取通话状态】权限才能在屏蔽通知时接听电话", true, () -> requestPhoneStatePermissionForNotice(activity)));

        // Membership comes last here, unlike the other lists, so permission hints are shown before
        // the purchase hint.
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !WePayManager.getInstance().isMember();
            }
        }, "需要【高级会员】才能屏蔽通知", true, () -> openVipNoticeFilterSetting(activity)));
        return switchItems;
    }

    //手机总开关
    public static void addMasterSwitch(List<SwitchItem2> switchItems) {
        // Shared by most lists; its action asks the running service to refresh so the new
        // preference value is picked up.
        switchItems.add(new SwitchItem2("both_tag_is_run_service", "手机控总开关", OpenSwitchHintCard::startGetAwayService));
    }

    public static void startGetAwayService(){
        GetAwayService.sendRunningRefresh();
    }

    public static void openHelpPage(){
        WebActivity.openUrl(GetAwayApplication.getInstance(), "https://help.example/docs/privacy");
    }

    public static void openVipDoubleAppSetting(BaseActivity activity) {
        VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_double_app_setting);
    }

    public static void openDoubleAppAccessibility(View view) {
        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getAccessibilityGuide());
    }

    public static void openNotificationListenerSetting(View view) {
        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getNotificationListenerGuide());
    }

    public static void requestPhoneStatePermission(BaseActivity activity) {
        try {
            // Request code 10 is also used by the other phone-state requests, so the result cannot
            // tell them apart by code. Any exception ends in a toast asking the user to retry.
            EasyPermissions.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 10);
        } catch (Exception e) {
            ToastUtil2.show("申请权限失败，请重试");
        }
    }

    public static void openCustomNotificationSetting(View view) {
        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getNotificationListenerGuide());
    }

    public static void requestPhoneStatePermissionForNotice(BaseActivity activity) {
        try {
            EasyPermissions.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 10);
        } catch (Exception e) {
            ToastUtil2.show("申请权限失败，请重试");
        }
    }

    public static void openVipNoticeFilterSetting(BaseActivity activity) {
        VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_filter_notice_setting);
    }

    /**
     * The membership and accessibility checks always come first; the master and anti-uninstall
     * switches are added only when the caller asks for them.
     */
    public static List<SwitchItem2> getBlockPageSwitches(BaseActivity activity, View view, boolean needAntiUninstallSwitch) {
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !WePayManager.getInstance().isMember();
            }
        }, "需要【高级会员】才能使用屏蔽页面", true, () -> openVipPageUninstall(activity)));
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance());
            }
        }, "需要【辅助服务权限】才能使用屏蔽页面", true, () -> openAccessibilityForPage(view)));
        // These are appended after the condition items, so the anti-uninstall switch is asked for
        // only after membership, accessibility and the master switch are all in place.
        if(needAntiUninstallSwitch){
            addMasterSwitch(switchItems);
            // 添加防卸载开关
            switchItems.add(new SwitchItem2("both_tag_is_anti_uninstall", "防卸载总开关", OpenSwitchHintCard::sendUninstallSyncBroadcast));
        }
        return switchItems;
    }

    public static List<SwitchItem2> getBlockNetworkSwitches(BaseActivity activity, View view) {
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !WePayManager.getInstance().isMember();
            }
        }, "需要【高级会员】才能使用屏蔽联网", true, () -> openVipVpnSetting(activity)));
        // Pending while the VPN is not running; the action asks the remote service to start it,
        // and the hint stays until a later refresh sees the VPN running.
        switchItems.add(new SwitchItem2(() -> isVpnNotStarted(), "需要授予【VPN权限】才能使用屏蔽联网", true, () -> startVpn(activity)));
        addMasterSwitch(switchItems);
        return switchItems;
    }

    public static void openAccessibilityForPage(View view) {
        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getAccessibilityGuide());
    }

    public static void openVipPageUninstall(BaseActivity activity) {
        VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_page_uninstall);
    }

    public static void openVipVpnSetting(BaseActivity activity) {
        VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_vpn_setting);
    }

    public static Boolean isVpnNotStarted() {
        return !LocalVPNActivity.isVpnRunning();
    }

    public static void startVpn(BaseActivity activity) {
        // Only hosts that expose the AIDL binder can start the VPN; otherwise, or when the binder
        // is null, the tap does nothing, and a RemoteException is only printed.
        if(activity instanceof AidlProvider){
            try {
                GetAwayAidl aidl = ((AidlProvider) activity).getAidl();
                if(aidl != null)
                    aidl.startVPN();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public static void openAccessibilitySettings(View view) {
        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getAccessibilityGuide());
    }

    public static void requestPhoneStatePermissionForBlock(BaseActivity activity) {
        try {
            EasyPermissions.requestPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"}, 10);
        } catch (Exception e) {
            ToastUtil2.show("申请权限失败，请重试");
        }
    }

    /**
     * Sends an action-only broadcast with no extras from the application context, so it works
     * without an activity; the punish and pomodoro senders below do the same with their own
     * actions.
     */
    public static void sendSleepSettingUpdate() {
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastsleep_setting_update"));
    }

    public static void sendPunishSettingUpdate() {
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastpunish_setting_update"));
    }

    public static void sendPomodoroSettingUpdate() {
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastpomodoro_setting_update"));
    }
    /**
     * The phone-state check comes before the accessibility check, so a missing phone permission is
     * asked for first.
     */
    public static List<SwitchItem2> getScreenLockPermissionSwitches(BaseActivity activity, View view){
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE");
            }
        }, "需要【读取通话状态】权限才能在变砖屏保时接听电话", true, () -> requestPhoneStatePermissionForBlock(activity)));
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call(){
                return !MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance());
            }
        }, "需要【辅助服务】权限才能自动关闭屏幕", true, () -> openAccessibilitySettings(view)));
        return switchItems;
    }

    /**
     * Runs after the anti-uninstall preference has been set true, and hands the sync off to the
     * saver's broadcast.
     */
    public static void sendUninstallSyncBroadcast(){
        DiyUninstallSaver.sendSyncUninstallBroadcast();
    }

    /**
     * A generic single-item list; the caller's itemType is passed straight through to the purchase
     * page.
     */
    public static List<SwitchItem2> getVipSwitches(BaseActivity activity, VipDescHelper.VipItemType itemType) {
        List<SwitchItem2> switchItems = new ArrayList<>();
        switchItems.add(new SwitchItem2(new CallableTask<Boolean>() {
            @Override
            public Boolean call() {
                return !WePayManager.getInstance().isMember();
            }
        }, "需要【高级会员】才能使用", true, () -> openVipSetting(activity, itemType)));
        return switchItems;
    }

    public static void openVipSetting(BaseActivity activity, VipDescHelper.VipItemType itemType) {
        VipDescHelper.showPurchase(activity, VipDescHelper.PurchaseSource.TYPE_GET_VIP, itemType);
    }
}
