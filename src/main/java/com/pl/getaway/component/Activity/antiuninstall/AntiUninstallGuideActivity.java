/*
 * Shows the anti-uninstall settings screen: a master switch backed by the
 * both_tag_is_anti_uninstall preference, and a numbered list of nine guide cards, from
 * device-admin and accessibility setup up to a payment-backed deposit. buildGuideItems fills
 * guideItems. The RecyclerView adapter reads that list, and so does the ViewPager while the bottom
 * sheet is open. reloadPages rebuilds the cards and refreshes both views, and onResume calls it so
 * the rows update after a return from a system settings page. currentPage is shared by the list
 * and the sheet, so a tapped row opens the sheet at that card. The switch reacts only to user
 * taps: the click handler sets ignoreSwitchChange before toggling, AntiUninstallSwitchListener
 * acts only while it is set, and applySwitchState clears it before syncing the switch from
 * preferences.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideAdapter.GuideCard;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideAdapter.GuideStep;
import com.pl.getaway.component.Activity.user.deal.DealPaymentActivity;
import com.pl.getaway.component.Activity.welcome.CircleIndicator;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.component.fragment.labs.page.DiyUninstallListActivity;
import com.pl.getaway.databinding.ActivityAntiUninstallGuideBinding;
import com.pl.getaway.databinding.BottomAntiUninstallGuideBinding;
import com.pl.getaway.databinding.ItemCheckPermissionBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.rey.material.app.BottomSheetDialog;
import com.pl.getaway.view.SizePageTransformer;
import com.pl.getaway.view.SwitchTextView;

import app.shared.AccessibilityHelper;
import app.shared.ClipboardUtil;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PomodoroSituationManager;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;
import app.shared.Callback;

import java.util.ArrayList;
import java.util.List;

public class AntiUninstallGuideActivity extends BaseActivity {

    /**
     * Switch bound to the anti-uninstall preference; applySwitchState sets both its checked state
     * and its text.
     */
    public SwitchTextView switchView;
    public Toolbar toolbar;
    public ActivityAntiUninstallGuideBinding binding;
    public AntiUninstallListAdapter listAdapter;
    /**
     * Non-null only while the guide sheet is open: showGuideSheet assigns it and the sheet's
     * onDismiss clears it, which is why reloadPages checks for null.
     */
    public ViewPager pager;
    /**
     * True only between a user tap on the switch and the next applySwitchState. The switch
     * listener ignores check changes while it is false, so setChecked calls made by code do not
     * restart the enable or disable flow.
     */
    public boolean ignoreSwitchChange;
    /**
     * Refilled in place by buildGuideItems, so the list adapter and the pager adapter always read
     * the current cards. The card order here is both the row order and the page order.
     */
    public List<AntiUninstallGuideAdapter.GuideCard> guideItems = new ArrayList<>();
    /**
     * Index into guideItems of the card the sheet opens on. Row taps and paging inside the sheet
     * set it, and it survives reloads.
     */
    public int currentPage = 0;

    /**
     * Adapter for the numbered card list, with one row per guideItems entry.
     */
    public class AntiUninstallListAdapter extends RecyclerView.Adapter<AntiUninstallListItemViewHolder> {
        @NonNull
        @Override
        public AntiUninstallListItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AntiUninstallListItemViewHolder(
                    LayoutInflater.from(AntiUninstallGuideActivity.this).inflate(R.layout.item_check_permission, parent, false)
            );
        }

        @Override
        public void onBindViewHolder(@NonNull AntiUninstallListItemViewHolder holder, int position) {
            AntiUninstallGuideAdapter.GuideCard card = guideItems.get(position);
            AntiUninstallGuideAdapter.GuideStep callback = card.callback;
            // position + 1 is evaluated as an int addition before the string concatenation, so row
            // 0 shows "1.".
            holder.binding.sequence.setText(position + 1 + ".");
            // isPermissionGranted returns true while the step still needs the user's action, for
            // example while device admin is off. Such rows show their number, and finished rows
            // show the already-set marker instead.
            if (callback.isPermissionGranted(AntiUninstallGuideActivity.this)) {
                holder.binding.hadSet.setVisibility(View.GONE);
                holder.binding.sequenceLayout.setVisibility(View.VISIBLE);
            } else {
                holder.binding.hadSet.setVisibility(View.VISIBLE);
                holder.binding.sequenceLayout.setVisibility(View.GONE);
            }
            holder.binding.checkPermissionHint.setHint(card.hint);
            holder.binding.checkPermissionHint.setMsg(card.message);
            // Tapping a card whose step offers an extra action opens the sheet at that card. For
            // other cards, the card's own action runs only while the step is still pending; a
            // finished step just shows a toast.
            holder.binding.getRoot().setOnClickListener(view -> {
                if (callback.shouldShowUpdate(AntiUninstallGuideActivity.this)){
                    currentPage = position;
                    showGuideSheet();
                } else {
                    if (callback.isPermissionGranted(view.getContext()))
                        card.onGotoClickListener.onClick(view);
                    else ToastUtil2.show("已获得权限，无需再设置");
                }
            });
            // A long press always opens the sheet at this card, even for steps whose tap goes
            // straight to settings.
            holder.binding.getRoot().setOnLongClickListener(view -> {
                currentPage = position;
                showGuideSheet();
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtil.size(guideItems);
        }
    }

    /**
     * View holder that binds the item_check_permission row layout.
     */
    public class AntiUninstallListItemViewHolder extends CardListAdapter.ViewHolder {

        public ItemCheckPermissionBinding binding;

        public AntiUninstallListItemViewHolder(View itemView) {
            super(itemView);
            binding = ItemCheckPermissionBinding.bind(itemView);
        }
    }

    /**
     * Refresh callback handed to the reserve long-click handler in onCreate.
     */
    private void refreshSwitchState() {
        applySwitchState();
    }

    // Returns true when a pomodoro, sleep or punish task is running or starts soon; the change then waits for a delayed confirmation.
    public static boolean showMonitorWarningIfRunning(BaseActivity activity, Callback refreshSwitchState, Callback onConfirm) {
        // When both_tag_is_run_service is false (it defaults to true), nothing is checked and the
        // caller applies the change directly.
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
            return false;
        }

        // Each task type counts only when it is pending soon and its own enable preference, true
        // by default, is on. For example, a sleep task pending soon does not block while
        // both_tag_is_sleep_monitor_run is false.
        boolean pomodoroRunning = SituationConflicts.isPendingSoon(PomodoroSituationManager.getInstance())
                && PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true);
        boolean sleepRunning = SituationConflicts.isPendingSoon(SleepSituationManager.getInstance())
                && PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true);
        boolean punishRunning = SituationConflicts.isPendingSoon(PunishSituationManager.getInstance())
                && PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true);

        if (!pomodoroRunning && !sleepRunning && !punishRunning) {
            return false;
        }

        // The caller's refresh runs first, so the switch returns to its stored state while the
        // delay dialog is shown.
        refreshSwitchState.call();
        String msg = null;
        // Messages are chosen in the order punish, sleep, pomodoro. For punish, a null handler on
        // the picked situation selects the "starts in under 30 minutes" text; otherwise the
        // "already in effect" text is used.
        if (punishRunning)
            msg = PunishSituationManager.getInstance().pickSuitableSituation().handler == null ? "由于有监督任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。"
                    : "由于有监督任务正在生效中，本次操作需要等待1分钟方可继续。";
        else if (sleepRunning) {
            msg = "由于有睡眠任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
        } else if (pomodoroRunning) {
            msg = "由于有番茄任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
        }
        // onConfirm runs only after the delayed confirmation; returning true tells the caller not
        // to apply the change itself.
        DelayTaskUtil.confirmCloseTask(activity, msg, onConfirm);
        return true;
    }

    /**
     * Clears guideItems and refills it with nine cards. Each card pairs its texts, a click action
     * that opens the matching setting, and a GuideStep that decides the row state and the sheet
     * buttons.
     */
    public final void buildGuideItems() {
        guideItems.clear();

        // Device-admin card: it stays pending while admin is inactive, and it has no extra sheet
        // action, so a tap goes straight to the setting.
        GuideCard employ = new GuideCard(0, "普通防卸载", "开启设备管理器权限",
                "在有些手机上可以起到防卸载的作用\n\n但大部分国产机型上可能无效\n\n还需要使用强力防卸载！",
                "在有些手机上可以起到防卸载的作用，但大部分国产机型上可能无效",
                view -> SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getManagerGuide()),
                new GuideStep() {
                    @Override
                    public boolean isPermissionGranted(Context context) {
                        return !DeviceUtil.isAdminActive(context);
                    }

                    @Override
                    public void onUpdateClick(View view) {
                    }

                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return false;
                    }

                    @Override
                    public String getUploadText() {
                        return null;
                    }

                    @Override
                    public boolean shouldShowIcon() {
                        return false;
                    }

                    @Override
                    public String getGotoSettingHint(Context context) {
                        return null;
                    }
                });
        guideItems.add(employ);

        // Accessibility card: it stays pending until the monitoring service's accessibility
        // setting is on.
        GuideCard access = new GuideCard(1, "普通防卸载", "开启辅助服务（无障碍）权限",
                "可以对一些卸载操作进行自动屏蔽\n\n但是大部分国产机型可以直接从桌面卸载\n\n所以还需要使用强力防卸载！\n\n* 有可能引起一些错误屏蔽，如果出现，请关闭防卸载！",
                "可以对一些操作进行自动屏蔽",
                view -> SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getAccessibilityGuide()),
                new GuideStep() {
                    @Override
                    public boolean isPermissionGranted(Context context) {
                        return !MonitorTaskService.isAccessibilitySettingsOn(context);
                    }

                    @Override
                    public void onUpdateClick(View view) {
                    }

                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return false;
                    }

                    @Override
                    public String getUploadText() {
                        return null;
                    }

                    @Override
                    public boolean shouldShowIcon() {
                        return false;
                    }

                    @Override
                    public String getGotoSettingHint(Context context) {
                        return null;
                    }
                });
        guideItems.add(access);

        // Launcher download card: its step stays pending until the separate anti-uninstall
        // launcher package is installed.
        GuideCard power = new GuideCard(2, "强力防卸载", "下载防卸载桌面",
                "* 用于屏蔽国产手机从桌面卸载【手机控】的操作！\n\n* 如果隐藏手机控图标后，也可以用来启动手机控",
                "用于屏蔽国产手机从桌面卸载【手机控】的操作！",
                view -> {
                    // Where downloads are restricted, the user is only told to search for the
                    // launcher.
                    if (AccessibilityHelper.isDownloadRestricted(AntiUninstallGuideActivity.this)) {
                        ToastUtil2.show("请自行搜索【防卸载桌面】使用");
                        return;
                    }
                    String url = AntiUninstallGuideAdapter.getLauncherUrl();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    // If no app handles the browsable VIEW intent, the URL is copied to the
                    // clipboard so it can be pasted into a browser.
                    try {
                        startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ClipboardUtil.copy(AntiUninstallGuideActivity.this, url);
                        ToastUtil2.show("已复制到剪贴板，请打开浏览器粘贴地址查看");
                    }
                },
                new GuideStep() {
                    @Override
                    public boolean isPermissionGranted(Context context) {
                        return !DeviceUtil.isAppInstalled("com.pl.antiuninstall.launcher");
                    }
                    @Override
                    public void onUpdateClick(View view) {
                    }
                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return false;
                    }
                    @Override
                    public String getUploadText() {
                        return "";
                    }
                    @Override
                    public boolean shouldShowIcon() {
                        return true;
                    }
                    @Override
                    public String getGotoSettingHint(Context context) {
                        return null;
                    }
                });
        guideItems.add(power);
        // One helper is shared by the default-launcher card's click action and its step, so both
        // read the same launcher state.
        SetDefaultLauncherHelper mSetDefaultLauncherHelper = new SetDefaultLauncherHelper(this);

        GuideCard defaultHome = new GuideCard(3, "强力防卸载", "将防卸载桌面设置为默认桌面",
                mSetDefaultLauncherHelper.isDefaultLauncher() ? "点击下面的按钮，检查防卸载桌面的更新" :
                    "* 点击下面的按钮，在开启的窗口中选择“设置为默认”\n\n* 防卸载桌面也需要设置权限，设置好默认桌面以后，按Home键进入新桌面，并进行设置！\n\n* 有些手机无法自动设置成默认桌面，请自行百度如何设置！\n\n* 有些10以上系统手机已经不允许修改默认桌面了，无法设置",
                "好默认桌面以后，按Home键会进入新桌面，而不是系统桌面",
                new DefaultLauncherClickListener(this, this, mSetDefaultLauncherHelper),
                new DefaultLauncherItemActions(this, mSetDefaultLauncherHelper, this));
        guideItems.add(defaultHome);

        // Hide-icon card. Its step is ShortcutItemActions, whose extra sheet action adds a
        // home-screen shortcut as another way to open the app.
        GuideCard hideLauncher = new GuideCard(4, "高级防卸载", "隐藏手机控的图标", "* 注意：注意：注意：请仔细阅读\n" +
                "隐藏图标以后，无法从系统桌面打开手机控，也无法直接卸载！\n" +
                "\n* 部分10以上系统手机已经不允许隐藏图标了\n" +
                "\n隐藏后只能通过以下方法打开手机控：\n1、从手机控的通知栏打开；" +
                "\n2、从手机控的快捷方式打开；\n" +
                "3、从防卸载桌面的“左侧边栏”或“关于” 打开；\n" +
                "4、长按防卸载桌面，添加“桌面小控件”或“动作” 打开；\n" +
                "5、从系统通知栏的“开关”中，点击“启动手机控”打开；\n" +
                "6、在系统桌面添加“桌面小控件”打开\n",
                "隐藏图标以后，无法从系统桌面打开手机控，也无法卸载！",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Blocked while a punishment is active.
                        if (PunishState.isPunishing()) {
                            ToastUtil.show(view, R.string.detail_set_set_in_punish);
                            return;
                        }
                        // On Android 10 and later, hiding is refused while
                        // forbidden_waste_time_in_getaway is on and the icon is still shown; that
                        // option has to be turned off first.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                                PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false) &&
                                !PreferenceHelper.getBoolean("hide_launcher", false)) {
                            ToastUtil2.show("请先关闭【我的-实验室-防卸载-特殊防卸载设置-防止从手机控绕过屏保】再设置");
                            return;
                        }
                        // If the icon is already hidden, it is shown again, but only when
                        // DelayTaskUtil allows the change now; otherwise a toast says a scheduled
                        // change is in progress.
                        if (PreferenceHelper.getBoolean("hide_launcher", false)) {
                            if (DelayTaskUtil.canRunTask(view)) {
                                PreferenceHelper.put("hide_launcher", false);
                                DeviceUtil.updateLauncherComponents(AntiUninstallGuideActivity.this);
                                // The broadcast asks for the notification to be rebuilt, and
                                // reloadPages then refreshes card texts such as the hide/show
                                // hint.
                                GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
                                ToastUtil2.show("桌面图标已显示");
                                reloadPages();
                            } else ToastUtil2.show("预约/定时修改中，禁止修改");
                            return;
                        }
                        // Hiding needs confirmation. The callback's keepOnRotate hook is where the
                        // preference is set, the launcher components are updated and the pages are
                        // reloaded.
                        DialogUtil.showFreeModeDialog((BaseActivity) (DensityUtil.getActivity(view)), new DialogUtil.IndexedDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return view.getResources().getString(R.string.confirm_continue);
                            }
                            @Override
                            public String getNegativeText() {
                                return view.getResources().getString(R.string.cancel);
                            }
                            @Override
                            public String getTitle() {
                                return AntiUninstallGuideActivity.this.getString(R.string.attention_titlex3);
                            }
                            @Override
                            public boolean keepOnRotate() {
                                PreferenceHelper.put("hide_launcher", true);
                                ToastUtil2.show("桌面图标已隐藏");
                                DeviceUtil.updateLauncherComponents(AntiUninstallGuideActivity.this);
                                GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
                                reloadPages();
                                return true;
                            }
                            @Override
                            public String getMessage() {
                                String msg = "";
                                // On Android 10 and later, the message starts with a note on how
                                // to recover if hiding fails.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    msg += "● 部分10以上系统手机已经不允许隐藏图标了，如果隐藏失败了，点击图标会打开应用管理，请重新设置成【显示桌面图标】恢复\n\n";
                                }
                                msg += "● 请仔细阅读功能说明！！！\n";
                                msg += "● 请仔细阅读功能说明！！！\n";
                                msg += "● 请确保已仔细阅读功能说明，否则可能无法启动手机控！！！\n";
                                return msg;
                            }
                            @Override
                            public int getSelectedIndex() {
                                return 10;
                            }
                        });
                    }
                },
                new ShortcutItemActions(this, this));
        guideItems.add(hideLauncher);

        // ADB guide card. Its step always offers the extra action, so tapping the row opens the
        // sheet. The card action opens the article in the in-app web view, and the sheet's extra
        // button opens it in the system browser.
        GuideCard termux = new GuideCard(5, "超级防卸载", "adb命令行防卸载",
                "* 如果你的动手能力比较强，可以试试这个方法\n\n需要准备：\n1、电脑\n2、usb线连接\n3、一步步跟着做，不用着急",
                "如果你的动手能力比较强，可以试试这个方法，需要连接电脑操作",
                view -> WebActivity.openUrl(this, "https://zhuanlan.zhihu.com/p/693629350"),
                new GuideStep() {
                    @Override
                    public void onUpdateClick(View view) {
                        WebActivity.openInBrowser(AntiUninstallGuideActivity.this, "https://zhuanlan.zhihu.com/p/693629350");
                    }
                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return true;
                    }
                    @Override
                    public String getUploadText() {
                        return "从系统浏览器中查看";
                    }
                    @Override
                    public boolean shouldShowIcon() {
                        return false;
                    }
                    @Override
                    public String getGotoSettingHint(Context context) {
                        return "查看设置方法";
                    }
                    // Always pending, so the row never shows the already-set marker.
                    public boolean isPermissionGranted(Context context) {
                        return true;
                    }
                });
        guideItems.add(termux);

        GuideCard blackMask = new GuideCard(6, "超级防卸载", "添加全局屏蔽页面", "* 如果还是能卸载，可以把有可能用于卸载手机控的页面屏蔽掉，在打开这些页面的时候会自动触发返回，如果短时间内频繁触发，则会启动强力屏保，防止被卸载\n" +
                "\n*【手机控】的页面不支持用防卸载屏蔽" +
                "\n\n* 使用中发现任何问题，请多次尝试，或反馈开发者修复",
                "可以把有可能用于卸载手机控的页面屏蔽掉，在打开这些页面的时候会自动触发返回",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the global list of pages to block.
                        DiyUninstallListActivity.openGlobalSetting(AntiUninstallGuideActivity.this);
                    }
                },
                new GuideStep() {
                    @Override
                    public void onUpdateClick(View view) {
                    }
                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return false;
                    }
                    @Override
                    public String getUploadText() {
                        return null;
                    }
                    @Override
                    public boolean shouldShowIcon() {
                        return false;
                    }
                    @Override
                    public String getGotoSettingHint(Context context) {
                        return null;
                    }
                    // These last three cards are always pending and have no extra sheet action, so
                    // a tap always runs the card's own action.
                    public boolean isPermissionGranted(Context context) {
                        return true;
                    }
                });
        guideItems.add(blackMask);

        // Special-settings card. Its action first shows OtherSettingsConfirmDialog, which
        // discourages opening the settings.
        GuideCard superStrick = new GuideCard(7, "超级防卸载", "特殊防卸载设置", "* 有些手机上的一些设置会让手机控无法运行，如果你已经发现了这些设置，可以进来看有没有已有的屏蔽方法\n" +
                "\n* 如果你暂时没有发现这样的设置，请不要进入这个设置\n" +
                "\n* 如果你发现了其他设置，而【手机控】还没有提供屏蔽的，可以反馈给我们",
                "有些手机上的一些设置会让手机控无法运行，如果你已经发现了这些设置，可以进来看有没有已有的屏蔽方法",
                new OtherSettingsClickListener(this, this),
                new GuideStep() {
                    @Override
                    public void onUpdateClick(View view) {
                    }
                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return false;
                    }
                    @Override
                    public String getUploadText() {
                        return null;
                    }
                    @Override
                    public boolean shouldShowIcon() {
                        return false;
                    }
                    @Override
                    public String getGotoSettingHint(Context context) {
                        return null;
                    }
                    public boolean isPermissionGranted(Context context) {
                        return true;
                    }
                });
        guideItems.add(superStrick);

        // Deposit card: tapping the row always opens the payment screen.
        GuideCard midnight = new GuideCard(8, "终极防卸载", "戒机保证金防卸载", "* 看来常规方法已经阻止不了你了，试试这个吧\n" +
                "\n* 戒机保证金 —— 若卸载或绕过就会全额扣除保证金\n" +
                "\n* 具体规则请进入后查看“问号”",
                "看来常规方法已经阻止不了你了，试试这个吧",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = DealPaymentActivity.createIntent(AntiUninstallGuideActivity.this, true, false);
                        startActivity(intent);
                    }
                },
                new GuideStep() {
                    @Override
                    public void onUpdateClick(View view) {
                    }
                    @Override
                    public boolean shouldShowUpdate(Context context) {
                        return false;
                    }
                    @Override
                    public String getUploadText() {
                        return null;
                    }
                    @Override
                    public boolean shouldShowIcon() {
                        return false;
                    }
                    @Override
                    public String getGotoSettingHint(Context context) {
                        return null;
                    }
                    public boolean isPermissionGranted(Context context) {
                        return true;
                    }
                });
        guideItems.add(midnight);
    }

    /**
     * Rebuilds the cards and refreshes every view that shows them: the open sheet's pager gets a
     * new adapter restored to currentPage, and the list is fully rebound. listAdapter must already
     * exist, so this works only after onCreate has set it.
     */
    public final void reloadPages() {
        buildGuideItems();
        if (pager != null) {
            pager.setAdapter(new AntiUninstallGuideAdapter(this, guideItems));
            pager.setCurrentItem(currentPage);
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Clears ignoreSwitchChange first so the switch listener skips the setChecked below. It then
     * shows the stored preference and, through ReverseSettingUtil, a switch text that includes any
     * scheduled change to the opposite value. reserve is that change's time in millis, or -1 when
     * none is scheduled.
     */
    public final void applySwitchState() {
        ignoreSwitchChange = false;
        boolean antiEnabled = PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", false);
        switchView.setChecked(antiEnabled);
        ReserveSettingSaver scheduled = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_is_anti_uninstall", !antiEnabled);
        long reserve = scheduled != null ? scheduled.getMillis() : -1;
        ReverseSettingUtil.updateSwitchText(switchView, getString(R.string.anti_uninstall_switch), !antiEnabled, reserve);
    }

    public final void showGuideSheet() {
        BottomAntiUninstallGuideBinding binding = BottomAntiUninstallGuideBinding.inflate(LayoutInflater.from(this));
        ViewGroup.LayoutParams layoutParams = binding.rootLayout.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The sheet is four fifths of the screen height; for example, a 2400 px screen gives a
        // 1920 px sheet.
        layoutParams.height = DensityUtil.getScreenHeight(this) * 4 / 5;
        binding.rootLayout.setLayoutParams(layoutParams);
        BottomDialogUtil.show(binding.getRoot(), new BottomDialogUtil.DialogOptions() {
            @Override
            public void onContentSet(BottomSheetDialog dialog, View rootView) {
                // The pager field is assigned only here, so reloadPages updates the sheet only
                // while it is open.
                pager = binding.introduction;
                CircleIndicator indicator = binding.indicator;
                pager.setAdapter(new AntiUninstallGuideAdapter(AntiUninstallGuideActivity.this, guideItems));
                indicator.setViewPager(pager);
                pager.setPageMargin(30);
                // Three pages on each side stay alive, so nearby cards are not rebuilt while the
                // user swipes.
                pager.setOffscreenPageLimit(3);
                pager.setPageTransformer(true, new SizePageTransformer());
                pager.setCurrentItem(currentPage);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }
                    @Override
                    public void onPageSelected(int position) {
                        // Records the visible card so the next sheet and reloadPages reopen on it.
                        currentPage = position;
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                binding.completeImage.setOnClickListener(v -> dialog.dismiss());
            }

            @Override
            public void onDismiss() {
                // Cleared so reloadPages stops touching the dismissed pager.
                pager = null;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getPositiveText() {
                return null;
            }

            @Override
            public String getNegativeText() {
                return null;
            }

            @Override
            public int getBehaviorState() {
                return 6;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        binding = ActivityAntiUninstallGuideBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.anti_uninstall_title);
        // The cards are built before the list adapter is attached, because the adapter reads
        // guideItems for its item count.
        buildGuideItems();

        switchView = findViewById(R.id.anti_uninstall_rl);
        // The switch's own click path. It is refused during a punishment; otherwise it marks the
        // change as user-made and flips the switch, which triggers AntiUninstallSwitchListener.
        switchView.setOnClickListener(v -> {
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            ignoreSwitchChange = true;
            switchView.setChecked(!switchView.isSwitchChecked());
        });

        switchView.setOnCheckedChangeListener(new AntiUninstallSwitchListener(this));
        // Long presses go to ReverseSettingUtil for the same preference key, with
        // refreshSwitchState as the callback that redraws the switch.
        ReverseSettingUtil.setSpReserveLongClick(this, switchView, "both_tag_is_anti_uninstall", this::refreshSwitchState);

        binding.antiUninstallList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        listAdapter = new AntiUninstallListAdapter();
        binding.antiUninstallList.setAdapter(listAdapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.anti_uninstall_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the learn-to-use guide task for this screen as completed.
        GuideTaskRegistry.onTaskCompleted("learn_to_use_check_anti_uninstall");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's list action opens the guide sheet at the current card.
        if (item.getItemId() == R.id.action_list) {
            showGuideSheet();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the cards so the rows reflect permissions granted elsewhere, then resyncs the
        // switch; applySwitchState also clears ignoreSwitchChange.
        reloadPages();
        ignoreSwitchChange = false;
        applySwitchState();
    }

}
