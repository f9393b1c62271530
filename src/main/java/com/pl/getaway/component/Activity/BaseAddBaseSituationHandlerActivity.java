/*
 * Backs the add and edit screens for a task: it binds the name row and five setting rows
 * (blocked-page list, screensaver whitelist, screensaver strength, network blocking, notice
 * filtering), keeps the user's pending choices in fields, and writes them onto a new handler at
 * save time. Each row starts from originalHandler's values and changes only when a dialog is
 * confirmed or a picker returns through onActivityResult. createHandlerFromUi builds the handler
 * from createHandler and then the apply methods. checkBeforeSave runs that build and then decides
 * whether saving may go ahead, comparing strength against originalHandler and against other active
 * tasks through collectConflictingSituations. Subclasses supply the handler, the other situations
 * and the priority rule for same-type tasks.
 */
package com.pl.getaway.component.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroAddActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListGroupActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.fragment.labs.filternotice.FilterNoticeGlobalSettingCard;
import com.pl.getaway.component.fragment.labs.page.PageUninstallListGroupActivity;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.component.fragment.me.MoreFunctionCardSimpleMode;
import com.pl.getaway.component.fragment.punish.PunishAddActivity;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.component.fragment.setting.SettingSelfControlSituationStrickCompareFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.sleeping.SleepAddActivity;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.SituationScore;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.NewUISwitchTextView;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Callback;
import app.shared.CallableTask;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.FilterNoticeCard;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.TimeUtil;
import app.shared.TipToast;
import app.shared.ToastUtil;
import app.shared.VpnSettingCard;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增任务基类 Activity
 *
 * @param <T> Handler（situation）的类型
 */
public abstract class BaseAddBaseSituationHandlerActivity<T extends BaseSituationHandler>
        extends BaseAddISituationHandlerActivity<T> {

    /**
     * True while the name row shows the text input instead of the plain label; each click on the
     * row flips it.
     */
    public boolean nameEditing = false;

    public LinearLayout nameLayout;
    public TextView nameText;
    public TextInputLayout nameEditLayout;
    public TextInputEditText nameEdit;
    public ImageView nameEditIcon;
    public NewUISwitchTextView vpnSwitch;
    public NewUISwitchTextView punishTypeSwitch;
    public NewUISwitchTextView punishWhiteSwitch;
    public NewUISwitchTextView pageUninstallSwitch;
    /**
     * Id returned by the whitelist picker. It is read only when punishWhiteSelected is true;
     * otherwise originalHandler's list id is used.
     */
    public long punishWhiteSaverId = -2L;
    /**
     * Id returned by the blocked-page picker. It is read only when pageUninstallSelected is true.
     */
    public long pageUninstallSaverId = -2L;
    public NewUISwitchTextView filterNoticeSwitch;
    /**
     * Set only by a successful whitelist picker result in onActivityResult, and never cleared
     * here.
     */
    public boolean punishWhiteSelected = false;
    public boolean pageUninstallSelected = false;
    /**
     * Becomes true once the strength dialog is confirmed. Until then buildPunishDialogParams and
     * applyPunishSettings take all strength values from originalHandler.
     */
    public boolean customPunishSet;
    /**
     * When true, the custom strength is written as pauseMin, useSkip and punishType all equal to
     * -1.
     */
    public boolean noPunishSetting;
    public int pauseMin;
    public boolean useSkip;
    /**
     * The type flags are read in order: punishTypeZero gives type 0, then punishTypeOne gives type
     * 1, and any other case gives type 2.
     */
    public boolean punishTypeZero;
    public boolean punishTypeOne;
    public boolean punishTypeTwo;
    /**
     * Makes the midnight-to-midnight prompt in checkBeforeSave appear only once per screen
     * instance, so the next save attempt goes past it.
     */
    public boolean doubleCheckShown;
    /**
     * These -1 starting values are replaced by originalHandler's values in bindFilterNoticeSwitch
     * and bindVpnSwitch before any text or dialog reads them.
     */
    public int filterNotice = -1;
    public int diyAppMonitorFilterNotice = -1;
    public int diyPunishWhiteFilterNotice = -1;
    public int diyVpnSetting = -1;
    public int diyAppMonitorVpnSetting = -1;
    public int diyPunishWhiteVpnSetting = -1;

    /**
     * A pomodoro handler counts as inactive when it does not start automatically or is not in use;
     * any other handler counts as inactive only when it is not in use. For example, a pomodoro
     * that is in use but has auto start off is inactive.
     */
    public static <T extends BaseSituationHandler> boolean isHandlerInactive(T handler) {
        boolean isPomodoro = handler instanceof PomodoroSituationHandler;
        if (isPomodoro) {
            PomodoroSituationHandler pomodoro = (PomodoroSituationHandler) handler;
            return !pomodoro.isAutoStart() || !handler.isIsusing();
        } else {
            return !handler.isIsusing();
        }
    }

    /**
     * Returns the others that would lose out to newSituation: each one must be in use, must start
     * by time, and its score must be weaker with its time covered. The hint comes from the first
     * such item whose score has messages. Definite negative messages are preferred, and general
     * messages are the fallback. When no conflicting item has messages, the hint is null.
     */
    public static Pair<List<SituationItem>, String> collectConflictingSituations(SituationItem newSituation, List<SituationItem> others) {
        List<SituationItem> conflicting = new ArrayList<>();
        String hint = null;
        for (SituationItem other : others) {
            // The score compares newSituation against other. isWeaker and isTimeCovered are read
            // from this single comparison.
            SituationScore score = newSituation.compareStrick(other);
            boolean isUsing = other.isIsusing();
            // 番茄钟只有自动开始时才算在生效
            boolean startsByTime = !(other instanceof PomodoroSituationHandler) || ((PomodoroSituationHandler) other).isAutoStart();
            if (isUsing && startsByTime && score.isWeaker() && score.isTimeCovered()) {
                conflicting.add(other);
                // Once a hint exists, later conflicts are still collected but do not change the
                // text.
                if (hint == null) {
                    List msg = score.getNegativeMessages();
                    if (!CollectionUtil.isEmpty(msg)) {
                        // Messages are joined with a newline and an indented dash, so each
                        // weakened setting appears as its own bullet line under the header.
                        hint = "● 变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", msg);
                    }
                    if (hint == null) {
                        List msg2 = score.getMessages();
                        if (!CollectionUtil.isEmpty(msg2)) {
                            hint = "● 可能变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", msg2);
                        }
                    }
                }
            }
        }
        return Pair.create(conflicting, hint);
    }

    /**
     * In novice mode a dialog offers to open the global screensaver settings instead of a per-task
     * list. Otherwise the list picker opens with request code 1258, and its result comes back to
     * onActivityResult.
     */
    private void openPunishWhiteListPicker(long punishWhiteSaverId) {
        if (DeviceCheck.isNoviceMode()) {
            // 新手模式提示去自定义屏保白名单
            DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {

                @Override
                public String getMessage() {
                    return "新手模式中不支持对任务定制【屏保白名单】，会使用默认的屏保白名单\n\n你也可以修改默认的屏保白名单，会同时影响所有任务哦";
                }

                @Override
                public String getTitle() {
                    return "定制屏保白名单";
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.go_to_set);
                }

                @Override
                public void onPositiveClick() {
                    // Opens the shared screensaver settings screen, which applies to every task
                    // rather than only to this one.
                    MoreFunctionCardSimpleMode.openPunishViewSetting(BaseAddBaseSituationHandlerActivity.this);
                }
            });
        } else {
            // The given id is passed so the picker can mark the list that is currently in effect.
            BaseListGroupActivity.startForSelection(this, punishWhiteSaverId, 1258, PunishWhiteListGroupActivity.class);
        }
    }

    public final void updatePageUninstallText() {
        // The effective id is the picked one when the user has chosen, and otherwise
        // originalHandler's saved list id.
        long pageUninstallId = pageUninstallSelected ? pageUninstallSaverId : originalHandler.getPageUninstallListSaverId();
        PageUninstallListSaver saver = PageUninstallListSaver.loadPageUninstallList(pageUninstallId);
        String pageUninstallListName = saver.getName();

        String text = "";
        // The default-setting prefix appears only while the task still uses its own default list
        // and nothing has been picked on this screen.
        if (!pageUninstallSelected && originalHandler.isUsingSelectedDefaultPageUninstallList()) {
            text += "使用默认设置：";
        }

        // Id -1 shows the not-in-use text and no list name. Any other id shows the list's name in
        // brackets, or the unnamed text when the name is empty.
        if (pageUninstallId == -1) {
            text += "(不使用屏蔽页面组合，全局屏蔽页面组合仍然生效）";
        } else {
            if (!TextUtils.isEmpty(pageUninstallListName)) {
                text += ("(" + pageUninstallListName + ")");
            } else {
                text += ("(未命名)");
            }

            if (pageUninstallId != -1) {
                // For non-members the membership-expired note is appended after the name. For
                // example, a list named Work gives "(Work)" followed by that note.
                if (!WePayManager.getInstance().isMember()) {
                    text += ("会员过期失效");
                }
            }
        }

        pageUninstallSwitch.setTitleAndDesc("屏蔽页面组合", text);
    }

    /**
     * The number passed depends on which subclass this screen is: 1 for pomodoro, 2 for
     * screensaver, 4 for sleep, and 1 for any other. The shared formatter receives it with the
     * same params that the strength dialog would open with.
     */
    public final void updatePunishTypeText() {
        int predefineLevelAnyEffect;
        if (this instanceof PomodoroAddActivity) {
            predefineLevelAnyEffect = 1;
        } else if (this instanceof PunishAddActivity) {
            predefineLevelAnyEffect = 2;
        } else if (this instanceof SleepAddActivity) {
            predefineLevelAnyEffect = 4;
        } else {
            predefineLevelAnyEffect = 1;
        }

        StringUtil.setPunishTypeSwitchText(punishTypeSwitch, predefineLevelAnyEffect, this.buildPunishDialogParams());
    }


    public final void updatePunishWhiteText() {
        long punishWhiteSaverId;
        // The choice between the picked id and originalHandler's id follows the same rule as
        // updatePageUninstallText.
        if (punishWhiteSelected) {
            punishWhiteSaverId = BaseAddBaseSituationHandlerActivity.this.punishWhiteSaverId;
        } else {
            punishWhiteSaverId = originalHandler.getPunishWhiteListSaverId();
        }
        PunishWhiteListSaver saver = PunishWhiteListSaver.loadPunishWhiteList(punishWhiteSaverId);
        String punishWhiteListName = saver.getName();
        String title;

        String text = "";
        // The default-setting prefix appears only while the task keeps its default whitelist and
        // nothing has been picked here.
        if (!punishWhiteSelected && originalHandler.isUsingSelectedDefaultWhiteList()) {
            text += "使用默认设置：";
        }

        // Id -1 shows the not-in-use text; any other id shows the list name, or the unnamed text
        // when the name is empty.
        if (punishWhiteSaverId == -1) {
            text += "(不使用屏保白名单)";
        } else {
            if (!TextUtils.isEmpty(punishWhiteListName)) {
                text += ("(" + punishWhiteListName + ")");
            } else {
                text += ("(未命名)");
            }

            if (punishWhiteSaverId != 1) {
                if (!WePayManager.getInstance().isMember()) {
                    text += ("会员过期失效");
                }
            }
        }
        title = "屏保白名单";
        punishWhiteSwitch.setTitleAndDesc(title, text);
    }

    public final void updateFilterNoticeText() {
        int filterNotice = BaseAddBaseSituationHandlerActivity.this.filterNotice;
        int diyAppMonitorFilterNotice = BaseAddBaseSituationHandlerActivity.this.diyAppMonitorFilterNotice;
        int diyPunishWhiteFilterNotice = BaseAddBaseSituationHandlerActivity.this.diyPunishWhiteFilterNotice;
        CharSequence text;
        // Mode 2 lists each part separately, and the app-monitor part appears only for screensaver
        // handlers. For a screensaver handler the text reads app monitor, its label, a separator,
        // then whitelist and its label. Other handler types show only the whitelist part. Every
        // other mode shows a single global label.
        if (filterNotice == 2) {
            text = (originalHandler instanceof PunishSituationHandler ? "APP监督：" + FilterNoticeGlobalSettingCard.getAppMonitorModeLabel(diyAppMonitorFilterNotice) + "；" : "");
            text = text + "屏保白名单：" + FilterNoticeGlobalSettingCard.getWhitelistModeLabel(diyPunishWhiteFilterNotice);
        } else {
            text = FilterNoticeGlobalSettingCard.getGlobalModeLabel(filterNotice);
        }

        String title = getString(R.string.filter_notice_title);
        filterNoticeSwitch.setTitleAndDesc(title, text);
    }

    /**
     * 刷新一下文案提示
     */
    public final void updateVpnText() {
        int vpnSetting = this.diyVpnSetting;
        int diyAppMonitorVpnSetting = this.diyAppMonitorVpnSetting;
        int diyPunishWhiteVpnSetting = this.diyPunishWhiteVpnSetting;

        CharSequence sb;
        // This uses the same layout as the notice text: mode 2 splits into app-monitor and
        // whitelist parts, and every other value maps to one description.
        if (vpnSetting == 2) {
            sb = (originalHandler instanceof PunishSituationHandler ? "APP监督：" + VPNGlobalSettingCard.getAppMonitorDesc(diyAppMonitorVpnSetting) + "；" : "");
            sb = sb + "屏保白名单：" + VPNGlobalSettingCard.getPunishWhiteDesc(diyPunishWhiteVpnSetting);
        } else {
            sb = VPNGlobalSettingCard.getVpnDesc(vpnSetting);
        }

        String title = getString(R.string.vpn_title);
        vpnSwitch.setTitleAndDesc(title, sb);
    }

    /**
     * Copies the three pending notice values onto the handler. Choosing mode 0 also marks the
     * matching guide step as done.
     */
    public void applyFilterNoticeSettings(T handler) {
        handler.setFilterNotice(filterNotice);
        handler.setDiyAppMonitorFilterNoticeSetting(diyAppMonitorFilterNotice);
        handler.setDiyPunishWhiteFilterNoticeSetting(diyPunishWhiteFilterNotice);
        // 引导标识
        if (filterNotice == 0) {
            GuideTaskRegistry.onTaskCompleted("learn_to_use_set_filter_notice_in_job");
        }
    }

    /**
     * Only the name row is bound here; the setting rows need rootView and are bound in
     * onPostCreate and again in onResume.
     */
    @Override
    public void initViews() {
        bindViews();
    }

    /**
     * Uses the picked id when there is one; otherwise it carries over originalHandler's id. A null
     * handler is skipped.
     */
    public void applyPageUninstallId(T handler) {
        if (pageUninstallSelected && handler != null) {
            handler.setPageUninstallId(pageUninstallSaverId);
        } else {
            if (handler != null) {
                handler.setPageUninstallId(originalHandler.getPageUninstallId());
            }
        }
    }

    /**
     * Copies the three pending network values onto the handler. Mode 0 also completes the matching
     * guide step.
     */
    public void applyVpnSettings(T handler) {
        handler.setDiyVPNSetting(diyVpnSetting);
        handler.setDiyAppMonitorVPNSetting(diyAppMonitorVpnSetting);
        handler.setDiyPunishWhiteVPNSetting(diyPunishWhiteVpnSetting);
        // 引导标识
        if (diyVpnSetting == 0) {
            GuideTaskRegistry.onTaskCompleted("learn_to_use_set_vpn_in_job");
        }
    }

    /**
     * Looks up the name views and makes a click on the whole row toggle between viewing and
     * editing the name.
     */
    public void bindViews() {
        nameLayout = findViewById(R.id.pomo_name_layout);
        nameText = findViewById(R.id.pomo_name);
        nameEditLayout = findViewById(R.id.pomo_name_edit_layout);
        nameEdit = findViewById(R.id.pomo_name_edit);
        nameEditIcon = findViewById(R.id.pomo_name_to_edit);
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode swaps the icon to a done mark with 8dp vertical padding,
                // shows the input, puts the cursor after the existing text and opens the keyboard.
                if (!nameEditing) {
                    // 进入编辑状态
                    nameEditing = true;
                    nameEditIcon.setImageResource(R.drawable.ic_done);
                    int padding = (int) DensityUtil.dp2px(8.0F);
                    nameEditIcon.setPadding(0, padding, 0, padding);
                    nameEditLayout.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.GONE);
                    nameEdit.setSelection(nameEdit.getText().length());
                    DensityUtil.showKeyboard(nameEdit);
                } else {
                    // 结束编辑，把输入的名字显示出来
                    String name = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        nameText.setText(getString(R.string.no_name_job));
                    } else {
                        nameText.setText(name);
                    }
                    nameEditing = !nameEditing;
                    nameEditIcon.setImageResource(R.drawable.ic_edit_job_name);
                    int padding = (int) DensityUtil.dp2px(12.0F);
                    nameEditIcon.setPadding(0, padding, 0, padding);
                    nameEditLayout.setVisibility(View.GONE);
                    nameText.setVisibility(View.VISIBLE);
                    DensityUtil.hideKeyboard(nameEdit);
                }
            }
        });
    }

    @Override
    public String getExtraText() {
        // No extra text is added by this base class.
        return "";
    }

    @NonNull
    public abstract T createHandler();

    /**
     * Given two items, returns the one that takes effect. checkBeforeSave compares the result by
     * identity with the items it passed in, so the result must be one of the list's own elements.
     */
    public abstract SituationItem pickHighestPriority(List<SituationItem> confilicts);

    @NonNull
    public abstract List<SituationItem> getOtherSituations();

    //创建任务
    @NonNull
    public T createHandlerFromUi() {
        // Each apply step either writes a value picked on this screen or copies originalHandler's
        // value, so untouched rows keep the saved setting.
        T handler = createHandler();
        applyPageUninstallId(handler);
        applyPunishWhiteId(handler);
        applyPunishSettings(handler);
        applyVpnSettings(handler);
        applyFilterNoticeSettings(handler);
        return handler;
    }

    //菜单选择的返回处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1258 belongs to the whitelist picker and 1256 to the blocked-page picker. A
        // result other than OK leaves the pending selection unchanged. A missing extra is read as
        // -1, which the rows show as not in use.
        if (requestCode == 1258 && resultCode == RESULT_OK) {
            punishWhiteSelected = true;
            punishWhiteSaverId = data.getLongExtra("selected_saver_create_id", -1);
            updatePunishWhiteText();
            GuideTaskRegistry.onTaskCompleted("learn_to_use_job_punish_type");
        } else if (requestCode == 1256 && resultCode == RESULT_OK) {
            pageUninstallSelected = true;
            pageUninstallSaverId = data.getLongExtra("selected_saver_create_id", -1);
            updatePageUninstallText();
            GuideTaskRegistry.onTaskCompleted("learn_to_use_set_page_uninstall_in_job");
        } else {
            // Any other request, including other result codes for these two requests, goes to the
            // parent class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        // The rows are bound after super so that rootView, which the parent sets up, is available.
        super.onPostCreate(savedInstanceState);
        initHeaderViews(rootView);
        initNameViews();

        bindPageUninstallSwitch(rootView);
        bindPunishWhiteSwitch(rootView);
        bindPunishTypeSwitch(rootView);
        bindVpnSwitch(rootView);
        bindFilterNoticeSwitch(rootView);
    }

    @Override
    public void onResume() {
        // Rebinding refreshes each row's text after returning from other screens, such as the list
        // editors. The notice and network binds also reload their values from originalHandler.
        super.onResume();
        bindPunishWhiteSwitch(rootView);
        bindPunishTypeSwitch(rootView);
        bindVpnSwitch(rootView);
        bindFilterNoticeSwitch(rootView);
        bindPageUninstallSwitch(rootView);
    }

    @NonNull
    public DialogUtil.SettingListener.SettingInput buildPunishDialogParams() {
        DialogUtil.SettingListener.SettingInput input = new DialogUtil.SettingListener.SettingInput();

        boolean hasLevel;
        int level;
        boolean hasWhitelist;
        boolean strongShield;
        boolean normalShield;
        boolean strongestShield;

        // The starting point is originalHandler's saved strength. All three values equal to -1
        // means no per-task strength, which is passed to the dialog as hasLevel.
        int pauseMin = originalHandler.getPauseMin();
        int useSkip = originalHandler.getUseSkip();
        int punishType = originalHandler.getPunishType();
        // 三项都为 -1 表示未单独设置
        hasLevel = pauseMin == -1 && useSkip == -1 && punishType == -1;
        // After the dialog has been confirmed on this screen, its result replaces the saved
        // values: either all -1 when no setting was chosen, or the stored fields.
        if (customPunishSet) {
            if (noPunishSetting) {
                hasLevel = true;
                pauseMin = -1;
                useSkip = -1;
                punishType = -1;
            } else {
                hasLevel = false;
                pauseMin = this.pauseMin;
                useSkip = this.useSkip ? 1 : 0;
                if (punishTypeZero) {
                    punishType = 0;
                } else if (punishTypeOne) {
                    punishType = 1;
                } else {
                    punishType = 2;
                }
            }
        }
        // Worked example: pauseMin 5, useSkip 1 and punishType 1 give level 5, hasWhitelist true
        // and normalShield. Type -1 or 0 sets strongShield, and type 2 sets strongestShield.
        level = pauseMin;
        hasWhitelist = useSkip > 0;
        strongShield = punishType <= 0;
        normalShield = punishType == 1;
        strongestShield = punishType == 2;

        input.hasLevel = hasLevel;
        // Level, whitelist and shield fields are filled only when a per-task strength exists;
        // otherwise the input keeps its defaults.
        if (!hasLevel) {
            input.level = level;
            input.hasWhitelist = hasWhitelist;

            input.strongShield = strongShield;
            input.normalShield = normalShield;
            input.strongestShield = strongestShield;
        }
        // Only one extra option is enabled, chosen by which subclass this screen is: skip for
        // pomodoro, pause for screensaver, long pause for sleep.
        if (this instanceof PomodoroAddActivity) {
            input.skipEnabled = true;
        } else if (this instanceof PunishAddActivity) {
            input.pauseEnabled = true;
        } else if (this instanceof SleepAddActivity) {
            input.pauseLong = true;
        }
        return input;
    }

    /**
     * The row is hidden unless the stored preference flag is true, but its values are still loaded
     * and its click listener set. applyFilterNoticeSettings therefore writes them in either case.
     */
    public void bindFilterNoticeSwitch(View parent) {
        filterNoticeSwitch = parent.findViewById(R.id.set_job_filter_notice);
        if (!PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false)) {
            filterNoticeSwitch.setVisibility(View.GONE);
        }
        filterNotice = originalHandler.getFilterNotice();
        diyAppMonitorFilterNotice = originalHandler.getDiyAppMonitorFilterNoticeSetting();
        diyPunishWhiteFilterNotice = originalHandler.getDiyPunishWhiteFilterNoticeSetting();
        updateFilterNoticeText();
        filterNoticeSwitch.setOnClickListener(new View.OnClickListener() {

            private void openDialog() {
                showFilterNoticeDialog();
            }

            @Override
            public void onClick(View v) {
                runGuarded(this::openDialog);
            }
        });
    }

    /**
     * Runs the action of a settings row's click, unless the screen is already closing (a dialog
     * shown then would have no window).
     */
    public void runGuarded(Runnable action) {
        if (!isFinishing()) {
            action.run();
        }
    }

    /**
     * The card edits a clone of originalHandler seeded with the pending values, so cancelling
     * leaves the fields untouched and reopening shows the last confirmed choice.
     */
    public final void showFilterNoticeDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            public BaseSituationHandler clonedHandler;

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
                LinearLayout myView = new LinearLayout(BaseAddBaseSituationHandlerActivity.this);
                myView.setOrientation(LinearLayout.VERTICAL);
                try {
                    clonedHandler = originalHandler.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    clonedHandler = null;
                }
                clonedHandler.setFilterNotice(filterNotice);
                clonedHandler.setDiyAppMonitorFilterNoticeSetting(diyAppMonitorFilterNotice);
                clonedHandler.setDiyPunishWhiteFilterNoticeSetting(diyPunishWhiteFilterNotice);
                FilterNoticeCard filterNoticeSettingView = new FilterNoticeCard(BaseAddBaseSituationHandlerActivity.this, clonedHandler);
                myView.addView(filterNoticeSettingView);
                dialog.contentView(myView);
                dialog.backgroundColor(0);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                // The confirmed values are read back from the clone that the card edited.
                int selectedFilterNotice = clonedHandler.getFilterNotice();
                int selectedDiyAppMonitorFilterNotice = clonedHandler.getDiyAppMonitorFilterNoticeSetting();
                int selectedDiyPunishWhiteFilterNotice = clonedHandler.getDiyPunishWhiteFilterNoticeSetting();

                // Mode 2 with both parts at -1, at 1, or at 0 is the same as a plain mode. The
                // user is told to pick that plain mode directly, and the method returns without
                // storing anything or calling super.
                if (selectedFilterNotice == 2 && selectedDiyAppMonitorFilterNotice == -1 && selectedDiyPunishWhiteFilterNotice == -1) {
                    TipToast.show("请直接在\"本任务【屏蔽通知】设置\"中选择【跟随全局】");
                    return;
                }

                if (selectedFilterNotice == 2 && selectedDiyAppMonitorFilterNotice == 1 && selectedDiyPunishWhiteFilterNotice == 1) {
                    TipToast.show("请直接在\"本任务【屏蔽通知】设置\"中选择【简易模式】");
                    return;
                }

                if (selectedFilterNotice == 2 && selectedDiyAppMonitorFilterNotice == 0 && selectedDiyPunishWhiteFilterNotice == 0) {
                    TipToast.show("请直接在\"本任务【屏蔽通知】设置\"中选择【不使用】");
                    return;
                }

                // Non-members get the purchase prompt instead, and the pending values stay as they
                // were.
                if (!WePayManager.getInstance().isMember()) {
                    // 提示充钱
                    VipDescHelper.showPurchase(BaseAddBaseSituationHandlerActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_filter_notice_setting);
                    return;
                }


                // Values are stored only after every check passes; the row text is then refreshed
                // to match.
                filterNotice = selectedFilterNotice;
                diyAppMonitorFilterNotice = selectedDiyAppMonitorFilterNotice;
                diyPunishWhiteFilterNotice = selectedDiyPunishWhiteFilterNotice;
                super.onPositiveActionClicked(dialogFragment);
                // 刷新ui
                updateFilterNoticeText();
            }
        };

        builder.title(getString(R.string.filter_notice_title))
                .positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel));
        DialogUtil.showBuilderDialog(this, builder);
    }

    /**
     * Like the notice row: hidden unless the preference flag is set, and always loaded from
     * originalHandler when bound.
     */
    public void bindVpnSwitch(View parent) {
        vpnSwitch = parent.findViewById(R.id.set_job_vpn);
        if (!PreferenceHelper.getBoolean("both_tag_vpn_setting_in_job", false)) {
            vpnSwitch.setVisibility(View.GONE);
        }
        diyVpnSetting = originalHandler.getDiyVPNSetting();
        diyAppMonitorVpnSetting = originalHandler.getDiyAppMonitorVPNSetting();
        diyPunishWhiteVpnSetting = originalHandler.getDiyPunishWhiteVPNSetting();
        updateVpnText();
        vpnSwitch.setOnClickListener(new View.OnClickListener() {

            private void openDialog() {
                showVpnDialog();
            }

            @Override
            public void onClick(View v) {
                runGuarded(this::openDialog);
            }
        });
    }

    /**
     * Works like showFilterNoticeDialog on the three network values: it edits a seeded clone,
     * rejects mode 2 combinations that match a plain mode, and requires membership before storing.
     */
    public final void showVpnDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            public BaseSituationHandler clonedHandler;

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
                LinearLayout myView = new LinearLayout(BaseAddBaseSituationHandlerActivity.this);
                myView.setOrientation(LinearLayout.VERTICAL);
                try {
                    clonedHandler = originalHandler.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    clonedHandler = null;
                }
                clonedHandler.setDiyVPNSetting(diyVpnSetting);
                clonedHandler.setDiyAppMonitorVPNSetting(diyAppMonitorVpnSetting);
                clonedHandler.setDiyPunishWhiteVPNSetting(diyPunishWhiteVpnSetting);
                VpnSettingCard vpnSettingView = new VpnSettingCard(BaseAddBaseSituationHandlerActivity.this, clonedHandler);
                myView.addView(vpnSettingView);
                dialog.contentView(myView);
                dialog.backgroundColor(0);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                int selectedVpnSetting = clonedHandler.getDiyVPNSetting();
                int selectedDiyAppMonitorVpnSetting = clonedHandler.getDiyAppMonitorVPNSetting();
                int selectedDiyPunishWhiteVpnSetting = clonedHandler.getDiyPunishWhiteVPNSetting();

                // These are the same three combinations the notice dialog rejects. Each stops the
                // method before the values are stored or super is called.
                if (selectedVpnSetting == 2 && selectedDiyAppMonitorVpnSetting == -1 && selectedDiyPunishWhiteVpnSetting == -1) {
                    TipToast.show("请直接在\"本任务【屏蔽联网】设置\"中选择【跟随全局】");
                    return;
                }
                if (selectedVpnSetting == 2 && selectedDiyAppMonitorVpnSetting == 1 && selectedDiyPunishWhiteVpnSetting == 1) {
                    TipToast.show("请直接在\"本任务【屏蔽联网】设置\"中选择【简易模式】");
                    return;
                }
                if (selectedVpnSetting == 2 && selectedDiyAppMonitorVpnSetting == 0 && selectedDiyPunishWhiteVpnSetting == 0) {
                    TipToast.show("请直接在\"本任务【屏蔽联网】设置\"中选择【不使用】");
                    return;
                }
                if (!WePayManager.getInstance().isMember()) {
                    // 提示充钱
                    VipDescHelper.showPurchase(BaseAddBaseSituationHandlerActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_vpn_setting);
                    return;
                }
                diyVpnSetting = selectedVpnSetting;
                diyAppMonitorVpnSetting = selectedDiyAppMonitorVpnSetting;
                diyPunishWhiteVpnSetting = selectedDiyPunishWhiteVpnSetting;
                super.onPositiveActionClicked(dialogFragment);
                updateVpnText();
            }
        };
        builder.title(getString(R.string.vpn_title))
                .positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel));
        DialogUtil.showBuilderDialog(this, builder);
    }

    /**
     * With a confirmed custom strength, it writes either all -1 or the stored values, with the
     * type taken from the first set flag in order 0, 1, 2. Without one, it copies type, pause and
     * skip from originalHandler.
     */
    public void applyPunishSettings(T handler) {
        if (customPunishSet && handler != null) {
            int pauseMin2;
            int useSkip2;
            int punishType2;
            if (noPunishSetting) {
                pauseMin2 = -1;
                useSkip2 = -1;
                punishType2 = -1;
            } else {
                pauseMin2 = pauseMin;
                useSkip2 = useSkip ? 1 : 0;
                punishType2 = (punishTypeZero ? 0 : (punishTypeOne ? 1 : 2));
            }
            handler.setPunishType(punishType2);
            handler.setPauseMin(pauseMin2);
            handler.setUseSkip(useSkip2);
        } else {
            handler.setPunishType(originalHandler.getPunishType());
            handler.setUsePause(originalHandler.getUsePause());
            handler.setUseSkip(originalHandler.getUseSkip());
        }

    }

    /**
     * When the preference flag is false the row is hidden and gets no click listener, so the
     * picker can't be reached from here.
     */
    public void bindPageUninstallSwitch(View parent) {
        pageUninstallSwitch = parent.findViewById(R.id.select_page_uninstall_list);
        boolean both = PreferenceHelper.getBoolean("both_tag_page_uninstall_setting_in_job", false);
        if (!both) {
            pageUninstallSwitch.setVisibility(View.GONE);
        } else {
            updatePageUninstallText();
            pageUninstallSwitch.setVisibility(View.VISIBLE);
            pageUninstallSwitch.setOnClickListener(new View.OnClickListener() {

                private void openDialog() {
                    openPageUninstallPicker();
                }

                @Override
                public void onClick(View v) {
                    runGuarded(this::openDialog);
                }
            });
        }
    }

    /**
     * The picker opens with the currently effective id marked, and its result comes back under
     * request code 1256.
     */
    public void openPageUninstallPicker() {
        long pageUninstallListId = pageUninstallSelected ? pageUninstallSaverId : originalHandler.getPageUninstallListSaverId();
        BaseListGroupActivity.startForSelection(this, pageUninstallListId, 1256, PageUninstallListGroupActivity.class);
    }

    /**
     * Same rule as applyPageUninstallId: the picked id if there is one, else originalHandler's,
     * and a null handler is skipped.
     */
    public void applyPunishWhiteId(T handler) {
        if (punishWhiteSelected && handler != null) {
            handler.setPunishWhiteId(punishWhiteSaverId);
        } else {
            if (handler != null) {
                handler.setPunishWhiteId(originalHandler.getPunishWhiteId());
            }
        }
    }

    /**
     * Refreshes the strength summary and sets the click behaviour: novice mode points to the
     * global strength settings, and otherwise the strength dialog opens.
     */
    public void bindPunishTypeSwitch(View parent) {
        punishTypeSwitch = parent.findViewById(R.id.select_punish_type);
        updatePunishTypeText();

        punishTypeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isNewUser = DeviceCheck.isNoviceMode();
                if (isNewUser) {
                    // 新手模式提示去自定义屏保强度
                    DialogUtil.showCallbackDialog(BaseAddBaseSituationHandlerActivity.this, new DialogUtil.DefaultDialogCallback() {

                        @Override
                        public String getMessage() {
                            return "新手模式中不支持对任务定制屏保强度，默认使用全局屏保强度\n\n你也可以修改全局屏保强度，会同时影响所有任务哦";
                        }

                        @Override
                        public String getTitle() {
                            return "定制屏保强度";
                        }

                        @Override
                        public String getNegativeText() {
                            return getString(R.string.cancel);
                        }

                        @Override
                        public String getPositiveText() {
                            return getString(R.string.go_to_set);
                        }

                        @Override
                        public void onPositiveClick() {
                            MoreFunctionCardSimpleMode.openPunishViewSetting(BaseAddBaseSituationHandlerActivity.this);
                        }
                    });
                } else {
                    // The dialog opens with the values currently in effect, including any result
                    // confirmed earlier on this screen.
                    DialogUtil.SettingListener.SettingInput input = buildPunishDialogParams();

                    DialogUtil.showPunishTypeDialog(BaseAddBaseSituationHandlerActivity.this, input, new DialogUtil.SettingListener() {
                        @Override
                        public void accept(DialogUtil.SettingListener.SettingInput result) {
                            // Storing the result and setting customPunishSet makes later calls to
                            // buildPunishDialogParams and applyPunishSettings use these values.
                            // result.hasLevel maps to noPunishSetting, which reverses how the
                            // params were built.
                            customPunishSet = true;
                            noPunishSetting = result.hasLevel;
                            pauseMin = result.level;
                            useSkip = result.hasWhitelist;
                            punishTypeZero = result.strongShield;
                            punishTypeOne = result.normalShield;
                            punishTypeTwo = result.strongestShield;
                            updatePunishTypeText();
                        }
                    });

                }
            }
        });
    }

    /**
     * The whitelist row is always visible; a click first shows the apps in the effective list
     * through showPunishWhiteListPicker.
     */
    public void bindPunishWhiteSwitch(View parent) {
        punishWhiteSwitch = parent.findViewById(R.id.select_punish_white_list);
        updatePunishWhiteText();
        punishWhiteSwitch.setVisibility(View.VISIBLE);
        punishWhiteSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPunishWhiteListPicker();
            }
        });
    }

    /**
     * Id -1 opens the picker directly. Any other id loads the list and removes some entries, as
     * described below. The remaining apps are then shown through confirmMultiAction, whose action
     * opens the picker.
     */
    public void showPunishWhiteListPicker() {
        long punishWhiteListId = punishWhiteSelected ? punishWhiteSaverId : originalHandler.getPunishWhiteListSaverId();
        if (punishWhiteListId == -1) {
            // 如果是不使用屏保白名单，那么就直接进入
            BaseListGroupActivity.startForSelection(this, punishWhiteListId, 1258, PunishWhiteListGroupActivity.class);
            return;
        }
        PunishWhiteListSaver saver = PunishWhiteListSaver.loadPunishWhiteList(punishWhiteListId);
        List<String> packNameList = saver.convertToList();
        List<MonitorBlackListSaver.AdvancedBlackSetting> settingList = saver.convertToAdvancedSetting();
        boolean vpnSwitchOn = VPNGlobalSettingCard.isVpnSwitchOn();
        // The removal below is skipped only when the network switch is on and the whitelist is
        // forced.
        boolean whitelistForced = vpnSwitchOn && VPNGlobalSettingCard.isWhitelistForced();
        if (!whitelistForced && !CollectionUtil.isEmpty(settingList)) {
            // 就把那些高级设置给移除
            for (MonitorBlackListSaver.AdvancedBlackSetting setting : settingList) {
                // Removes non-whitelist entries that take effect in VPN and have all four limits
                // negative, so they are not shown among the list's apps.
                if (setting != null && !setting.whiteList && setting.effect_in_vpn) {
                    if (
                            setting.secondsInARow < 0
                                    && setting.thisMonitorUsageMin < 0
                                    && setting.allDayUsageMinIncludeNonWhite < 0
                                    && setting.allDayUsageMin < 0
                    ) {
                        packNameList.remove(setting.packageName);
                    }
                }
            }
        }
        // Package names are turned into app entries for display; only the first element of the
        // returned pair is used.
        List appList = (List) AppListHelper.resolveAppInfoPair(packNameList, saver.getId() == null, false).first;
        confirmMultiAction(
                appList,
                punishWhiteListId <= 1,
                "屏保白名单",
                () -> openPunishWhiteListPicker(punishWhiteListId)

        );
    }


    @Override
    public boolean checkBeforeSave() {
        // The handler is built from the current UI so that every check sees exactly what would be
        // saved.
        T handler = createHandlerFromUi();
        boolean isPomodoro = handler instanceof PomodoroSituationHandler;
        // The time check applies to every non-pomodoro handler, and to a pomodoro only when its
        // rest type is not SUB_TASK and it starts automatically.
        boolean usingTime = !isPomodoro || !PomodoroRestType.SUB_TASK.equals(((PomodoroSituationHandler) handler).getPomoRestType()) && ((PomodoroSituationHandler) handler).isAutoStart();
        String start = handler.getStart();
        String end = handler.getEnd();
        // 00:00 - 00:00 只生效 1 分钟，提示是否改成全天
        if (usingTime && !doubleCheckShown && TimeUtil.compareTimeStrings(start, "00:00") == 0 && TimeUtil.compareTimeStrings(start, end) == 0) {
            // Either button closes the prompt, and this save returns false; because the flag is
            // now set, the next save attempt skips this check.
            doubleCheckShown = true;
            DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {

                @Override
                public String getMessage() {
                    return "您设置了任务时间【00:00 - 00:00】，表示的生效范围仅这1分钟\n\n如果要设置全天，请设置成【00:00 - 23:59】\n\n需要改成全天生效吗？";
                }

                @Override
                public String getTitle() {
                    return getString(R.string.double_check_title);
                }

                @Override
                public String getPositiveText() {
                    return "保持不变";
                }

                @Override
                public String getNegativeText() {
                    return "改成全天生效";
                }

                @Override
                public void onNegativeClick() {
                    startHour = 23;
                    startMinute = 59;
                    startHourWheel.setDefault(23);
                    startMinuteWheel.setDefault(startMinute);
                    super.onNegativeClick();
                }
            });
            return false;
        }
        boolean original_usingTime = !(situation instanceof PomodoroSituationHandler) || (((PomodoroSituationHandler) situation).isAutoStart() && situation.isIsusing());
        boolean original_usingSituation = !(situation instanceof PomodoroSituationHandler) && situation.isIsusing();
        boolean new_usingTime = !(originalHandler instanceof PomodoroSituationHandler) || (((PomodoroSituationHandler) originalHandler).isAutoStart() && originalHandler.isIsusing());
        boolean new_usingSituation = !(originalHandler instanceof PomodoroSituationHandler) && originalHandler.isIsusing();
        boolean originalUsingTimeTask = (!(handler instanceof PomodoroSituationHandler) || (((PomodoroSituationHandler) handler).isAutoStart() && handler.isIsusing()));
        boolean originalUsingSituation = !(handler instanceof PomodoroSituationHandler) && handler.isIsusing();
        // Saving with conflicts is allowed only when a delayed task can run and no screensaver is
        // in effect; otherwise conflicting settings block the save.
        boolean canRun = DelayTaskUtil.canRunTask(null) && !PunishState.isPunishing();
        // When editMode is true, a modify lock refuses the save. If saving is not currently free,
        // any active task that the new handler would weaken blocks it. Otherwise the save passes
        // without a strength comparison.
        if (editMode) {
            boolean editInPunish = PunishState.isModifyLocked();
            if (editInPunish) {
                ToastUtil.show(context.getString(R.string.detail_set_edit_in_punish_not_allow_modify));
                return false;
            } else {
                if (!canRun) {
                    // Here the other situations are checked as returned, without removing
                    // originalHandler.
                    Pair<List<SituationItem>, String> situationItemStringPair = collectConflictingSituations(handler, getOtherSituations());
                    if (!CollectionUtil.isEmpty(situationItemStringPair.first)) {
                        // 提示会变弱和可能变弱的任务
                        PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback(
                                this,
                                situationItemStringPair.first,
                                "无法保存",
                                "预约修改/定时修改/屏保中，当前设置会覆盖以下任务，导致原设置失效，任务强度变弱。",
                                (TextUtils.isEmpty(situationItemStringPair.second) ? "" : "修改建议：\n" + situationItemStringPair.second + "\n\n") + "也可以前往【我的-实验室-自控力-在不可修改时段的操作】调整设置、查看对比规则",
                                new Callback() {
                                    // The dismiss callback does nothing; the second button opens
                                    // the screen that compares task strength.
                                    @Override
                                    public void call() {
                                    }
                                },
                                "前往查看",
                                new CallableTask<Boolean>() {
                                    @Override
                                    public Boolean call() {
                                        SimpleModeContainerActivity.start(BaseAddBaseSituationHandlerActivity.this, getString(R.string.situation_strick_compare_setting), SettingSelfControlSituationStrickCompareFragment.class);
                                        return true;
                                    }
                                }
                        );
                        return false;
                    }
                }
                return true;
            }
        }
        // From here on the code handles a saved task changed in place; an inactive situation can
        // be saved with no strength checks.
        boolean inactive = isHandlerInactive((BaseSituationHandler) situation);
        if (inactive) {
            return true;
        }
        // An active task cannot be changed while modifying is locked.
        boolean editInPunish = PunishState.isModifyLocked();
        if (editInPunish) {
            ToastUtil.show(context.getString(R.string.detail_set_edit_in_punish_not_allow_modify));
            return false;
        }
        // 变强不限制，所以只判断变弱
        SituationScore score = handler.compareStrick(originalHandler, false);
        // The change counts as not weaker only when no setting scores negative and the new time
        // range covers the old one.
        boolean notWeaker = score.isNonNegative() && score.isTimeCovered();
        String weakTip = "";
        if (notWeaker) {
            // 先把正在编辑的任务给剔除了，不然肯定冲突
            List<SituationItem> allData = getOtherSituations();
            allData.remove(originalHandler);
            Pair<List<SituationItem>, String> pair = collectConflictingSituations(handler, allData);
            boolean conflict = !CollectionUtil.isEmpty(pair.first);
            // Splits the conflicts into two lists: items the original already overrode, and items
            // the new handler would override. Items of another type count only when their handler
            // priority is below originalHandler's and SituationConflicts reports a clash. Items of
            // the same type are decided by pickHighestPriority.
            if (conflict) {
                List<SituationItem> originConflict = new ArrayList<>();
                List<SituationItem> newConflict = new ArrayList<>();
                // 复制一份新的，最后提示用的
                List<SituationItem> newOriginConflict = new ArrayList<>(pair.first);
                for (SituationItem situationItem : pair.first) {
                    if (situationItem.getClass() != originalHandler.getClass()) {
                        if (situationItem.getHandlerPriority() < originalHandler.getHandlerPriority()) {
                            if (SituationConflicts.isConflicting(situationItem, originalHandler)) {
                                originConflict.add(situationItem);
                            }
                            if (SituationConflicts.isConflicting(situationItem, handler)) {
                                newConflict.add(situationItem);
                            }
                        }
                    } else {
                        // 同类任务按优先级决定谁生效
                        List<SituationItem> holdCompare = new ArrayList<>();
                        holdCompare.add(situationItem);
                        holdCompare.add(originalHandler);
                        SituationItem highestPriority = pickHighestPriority(holdCompare);
                        if (highestPriority == originalHandler) {
                            originConflict.add(situationItem);
                            newOriginConflict.remove(situationItem);
                        }
                        List<SituationItem> holdCompareNew = new ArrayList<>();
                        holdCompareNew.add(situationItem);
                        holdCompareNew.add(handler);
                        SituationItem highestPriorityNew = pickHighestPriority(holdCompareNew);
                        if (highestPriorityNew == handler) {
                            newConflict.add(situationItem);
                        }
                    }
                }
                // The save is blocked only when saving is not currently free and the two lists
                // differ by List.equals, which compares order and elements. For example, if the
                // original overrode task A and the new handler also overrides only A, the lists
                // are equal and the save passes.
                if (!canRun && !originConflict.equals(newConflict)) {
                    PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback(
                            this,
                            newOriginConflict,
                            "无法保存",
                            "预约修改/定时修改/屏保中，当前设置会覆盖以下任务，导致原设置失效，任务强度变弱。",
                            (TextUtils.isEmpty(pair.second) ? "" : "修改建议：\n" + pair.second + "\n\n") + "也可以前往【我的-实验室-自控力-在不可修改时段的操作】调整设置、查看对比规则",
                            new Callback() {
                                @Override
                                public void call() {
                                }
                            },
                            "前往查看",
                            new CallableTask<Boolean>() {
                                @Override
                                public Boolean call() {
                                    SimpleModeContainerActivity.start(BaseAddBaseSituationHandlerActivity.this, getString(R.string.situation_strick_compare_setting), SettingSelfControlSituationStrickCompareFragment.class);
                                    return true;
                                }
                            }
                    );
                    return false;
                }
            }
        } else {
            // A weaker change whose time is not covered gets a fixed tip naming task time and
            // cycle. Otherwise the tip lists negative messages, or general messages when there are
            // no negative ones.
            if (!score.isTimeCovered()) {
                weakTip = "● 可能变弱的设置：\n\t\t - 任务时间/周期";
            } else {
                String negative = "";
                List weaks = score.getNegativeMessages();
                if (!CollectionUtil.isEmpty(weaks)) {
                    negative = "● 变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", weaks);
                }
                if (TextUtils.isEmpty(negative)) {
                    List confusingMsg = score.getMessages();
                    if (!CollectionUtil.isEmpty(confusingMsg)) {
                        negative = "● 可能变弱的设置：\n\t\t - " + StringUtil.joinWithSeparator("\n\t\t - ", confusingMsg);
                    }
                }
                weakTip = negative;
            }
        }
        // The final decision goes to checkStrictness. Because inactive tasks returned earlier, the
        // pass flag equals notWeaker here, and weakTip is appended to the text listing what to
        // change.
        return BaseAddISituationHandlerActivity.checkStrictness(this, editMode, inactive || notWeaker, "设置只能增强任务强度，否则不能保存\n\n请修改：\n" + weakTip, true);
    }

    @Nullable
    @Override
    public String getSearchKeyword() {
        // Every subclass returns the sleep search word unless it overrides this method.
        return getString(R.string.query_word_sleep);
    }


}
