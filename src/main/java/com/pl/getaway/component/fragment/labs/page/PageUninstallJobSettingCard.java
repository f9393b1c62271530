/*
 * Renders a settings card with a switch that turns page blocking on for tasks and a row that picks
 * the default page-blocking list, both stored through PreferenceHelper. Clicks pass through one
 * shared listener that opens list-group screens or flips the switch. The switch's change listener
 * saves the value, regenerates the settings JSON and, when turning off, offers a delayed
 * re-enable. A picked list id comes back through an activity-result listener, is shown in a dialog
 * with the pomodoro, punish and sleep handlers that use the default list, and is saved only from
 * that dialog; refresh() rebuilds the switch, summary and any pending scheduled change from stored
 * preferences.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.databinding.CardPageUninstallJobSettingBinding;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Callback;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SleepSituationManager;
import app.shared.ToastUtil;
import app.shared.CollectionUtil;
import app.shared.PomodoroSituationManager;

import java.util.ArrayList;
import java.util.List;

public class PageUninstallJobSettingCard extends AbsSettingCard {
    /**
     * Set on every click and read by the switch's change listener, which acts only while it is
     * true; keepEnabled and confirmDisable clear it before calling setChecked so their own switch
     * change is not handled as a user action.
     */
    public boolean userTriggered = false;
    public CardPageUninstallJobSettingBinding binding;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            userTriggered = true;
            // Editing list groups is checked before the punish state, so it stays reachable while
            // punishing; every other click is refused during punishment.
            if (view == binding.checkPageUninstallSettingGroups) {
                BaseListGroupActivity.startEditMode(mContext, PageUninstallListGroupActivity.class);
                return;
            }
            if (PunishState.isPunishing()) {
                ToastUtil.show(view, R.string.detail_set_set_in_punish);
                return;
            }
            // The switch is only toggled here; the delay check and saving happen in its change
            // listener, which applies the delay check only when turning off.
            if (view == binding.pageUninstallSettingInJobs) {
                ((SwitchTextView) view).setChecked(!(((SwitchTextView) view).isSwitchChecked()));
                return;
            }
            if (!DelayTaskUtil.canRunTask(view)) {
                return;
            }
            if (view == binding.selectDefaultPageUninstallList) {
                ((BaseActivity) mContext).addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 110) {
                            ((BaseActivity) mContext).removeActivityResultListener(this);
                            if (resultCode == Activity.RESULT_OK) {
                                // -100 marks a missing extra, so the dialog opens only when the
                                // picker sent back an id.
                                long pageUninstallListId = data.getLongExtra("selected_saver_create_id", -100L);
                                if (pageUninstallListId != -100L)
                                    showDefaultListDialog(pageUninstallListId);
                            }
                        }
                        return true;
                    }
                });
                // Passes the stored default id, or -1 when none is stored, as the current
                // selection, under the same request code 110 the listener waits for.
                BaseListGroupActivity.startForSelection((Activity) mContext, PreferenceHelper.getLong("both_tag_default_page_uninstall_list_id", -1L), 110, PageUninstallListGroupActivity.class);
            }
        }
    };

    @NonNull
    public static List<BaseSituationHandler> getHandlersUsingDefaultList() {
        List<BaseSituationHandler> handlers = new ArrayList<>();
        List<PomodoroSituationHandler> pomodoroSituationHandlers = PomodoroSituationManager.getInstance().getHandlers();
        List<PunishSituationHandler> punishSituationHandlers = PunishSituationManager.getInstance().getHandlers();
        List<SleepSituationHandler> sleepSituationHandlers = SleepSituationManager.getInstance().getHandlers();
        if (!CollectionUtil.isEmpty(pomodoroSituationHandlers)) {
            for (PomodoroSituationHandler handler : pomodoroSituationHandlers) {
                if (handler.isUsingSelectedDefaultPageUninstallList())
                    handlers.add(handler);
            }
        }
        if (!CollectionUtil.isEmpty(punishSituationHandlers)) {
            for (PunishSituationHandler handler : punishSituationHandlers) {
                if (handler.isUsingSelectedDefaultPageUninstallList())
                    handlers.add(handler);
            }
        }
        if (!CollectionUtil.isEmpty(sleepSituationHandlers)) {
            for (SleepSituationHandler handler : sleepSituationHandlers) {
                if (handler.isUsingSelectedDefaultPageUninstallList())
                    handlers.add(handler);
            }
        }
        return handlers;
    }


    public PageUninstallJobSettingCard(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        // The binding attaches to this card, and all three clickable views share clickListener so
        // the punishment and delay checks live in one place.
        binding = CardPageUninstallJobSettingBinding.inflate(LayoutInflater.from(context), this, true);

        binding.pageUninstallSettingInJobs.setOnClickListener(clickListener);
        binding.checkPageUninstallSettingGroups.setOnClickListener(clickListener);
        binding.selectDefaultPageUninstallList.setOnClickListener(clickListener);
        binding.pageUninstallSettingInJobs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Persists the switch value and regenerates the settings JSON; when switched off it
            // also opens a sheet whose chosen time schedules this key to turn back on.
            private void applySetting(boolean checked) {
                PreferenceHelper.putBoolean("both_tag_page_uninstall_setting_in_job", checked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                if (!checked) {
                    ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) mContext, "sp", true, millis -> {
                        scheduleReserveEnable(millis);
                    });
                }
                refresh();
            }

            // Runs when the user backs out of the monitor warning: the switch goes back on and
            // nothing is saved.
            private void keepEnabled() {
                userTriggered = false;
                binding.pageUninstallSettingInJobs.setChecked(true);
                refresh();
            }

            // Runs the save, then sets the switch off with userTriggered cleared so that change is
            // not handled a second time.
            private void confirmDisable(Callback callback) {
                callback.call();
                refresh();
                userTriggered = false;
                binding.pageUninstallSettingInJobs.setChecked(false);
            }

            private void scheduleReserveEnable(Long millis) {
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_page_uninstall_setting_in_job", true, millis.longValue());
                refresh();
            }


            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // A user turning the switch off must pass DelayTaskUtil; if not, the switch is
                // forced back on and nothing is saved.
                if (userTriggered && !isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    binding.pageUninstallSettingInJobs.setChecked(true);
                    return;
                }
                if (userTriggered) {
                    // Non-members are shown the purchase screen, but the code still goes on to
                    // save the change.
                    if (!WePayManager.getInstance().isMember()) {
                        VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(mContext), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_page_uninstall);
                    }
                    // The scheduled reserve setting for this key is passed to
                    // deleteScheduleSpReserveSetting, with the new value, before anything is
                    // saved.
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_page_uninstall_setting_in_job", isChecked, false);

                    Callback saveAction = () -> {
                        applySetting(isChecked);
                    };
                    if (!isChecked) {
                        // When the monitor warning is shown it returns true and the save waits for
                        // the user's choice: cancel keeps the switch on, confirm saves and turns
                        // it off; with no warning the value is saved at once.
                        if (AntiUninstallGuideActivity.showMonitorWarningIfRunning((BaseActivity) mContext, () -> {
                            keepEnabled();
                        }, () -> {
                            confirmDisable(saveAction);
                        })) {
                            return;
                        }
                    }
                    saveAction.call();
                }
            }
        });


        // A long press on the switch opens reserve-setting handling for the same key, and its
        // callback redraws the card.
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) mContext, binding.pageUninstallSettingInJobs, "both_tag_page_uninstall_setting_in_job", () ->
                refreshCard());

        refresh();
    }


    public final void showDefaultListDialog(long pageUninstallListId) {
        List<BaseSituationHandler> handlers = getHandlersUsingDefaultList();
        String title = mContext.getString(R.string.select_default_page_uninstall_list_title);
        String baseString = mContext.getResources().getString(R.string.select_default_page_uninstall_list_msg);
        // A third line introducing the affected tasks is appended only when some handler uses the
        // default list.
        String msg = CollectionUtil.isEmpty(handlers) ? baseString : baseString + "\n\t\t3、下列使用默认屏蔽页面组合的任务：";
        // The new id is written only when the dialog runs the callback given here.
        PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback((BaseActivity) mContext, handlers, title, msg, null, () -> {
            saveDefaultListId(pageUninstallListId);
        }, null, null);
    }

    /**
     * Stores the id and regenerates the settings JSON so the new default is included, then redraws
     * the summary.
     */
    private void saveDefaultListId(long listId) {
        PreferenceHelper.putLong("both_tag_default_page_uninstall_list_id", listId);
        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
        updateListSummary();
    }

    private void refreshCard() {
        refresh();
    }

    public void updateListSummary() {
        long selectedListId = PreferenceHelper.getLong("both_tag_default_page_uninstall_list_id", -1L);
        // Ids 1 and -1 are always shown plainly, while any other id is struck through for
        // non-members; id 5 without membership, for example, shows the expiry line above the list
        // name. setFlags(0) replaces all paint flags, which clears a strike-through left by an
        // earlier call.
        if (selectedListId == 1L || selectedListId == -1L || WePayManager.getInstance().isMember()) {
            binding.selectDefaultPageUninstallListName.getPaint().setFlags(0);
            binding.selectDefaultPageUninstallListName.setText(buildListSummary(selectedListId, true));
        } else {
            binding.selectDefaultPageUninstallListName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.selectDefaultPageUninstallListName.setText(buildListSummary(selectedListId, false));
        }
    }

    public final CharSequence buildListSummary(long listId,
                                               boolean isMember) {
        // The name is loaded before the id is checked, so the lookup runs for every id, including
        // -1.
        String name = PageUninstallListSaver.loadPageUninstallList(listId).getName();
        String summary = "";
        if (listId == -1L) {
            summary += "不使用屏蔽页面组合（全局屏蔽页面组合仍然可能生效）";
            return summary;
        }
        // Id 1 gets no heading, only the bracketed name; other ids get a heading, with an expiry
        // line first when isMember is false.
        if (listId != 1L && isMember) {
            summary += "屏蔽页面组合:\n";
        } else if (listId != 1L) {
            summary += "会员过期失效\n屏蔽页面组合:\n";
        }
        if (!TextUtils.isEmpty(name)) {
            summary += "(" + name + ")";
        } else {
            summary += "(未命名屏蔽页面组合)";
        }
        return summary;
    }

    @Override
    public void refresh() {
        boolean usePageUninstall = PreferenceHelper.getBoolean("both_tag_page_uninstall_setting_in_job", false);
        binding.pageUninstallSettingInJobs.setChecked(usePageUninstall);
        updateListSummary();
        ReserveSettingSaver settingSaver = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_page_uninstall_setting_in_job", !usePageUninstall);
        long millis = -1;
        if (settingSaver != null) {
            millis = settingSaver.getMillis();
        }
        ReverseSettingUtil.updateSwitchText(binding.pageUninstallSettingInJobs, mContext.getString(R.string.page_uninstall_setting_in_jobs), !usePageUninstall, millis);
    }
}
