/*
 * Settings card that shows the current default punish white list and lets the user choose another
 * one. A tap, refused while punishment is active, registers a one-shot result listener and opens
 * the white list group screen for selection with request code 110. The chosen id then appears in a
 * confirmation dialog listing every pomodoro, punish and sleep task that uses the default list,
 * and confirming saves it. The default id is stored in preferences under one key: 1 means the
 * basic list, -1 means no list, and any other id is an advanced list that needs membership. The
 * static showEffectDialog helpers build that dialog without needing a card instance.
 */
package com.pl.getaway.component.fragment.punishview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.punishwhiteList.PunishWhiteListGroupActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Callback;
import app.shared.CallableTask;
import app.shared.CollectionUtil;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SleepSituationManager;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PunishWhiteListDefaultSettingCard extends AbsSettingCard {


    public TextView defaultWhiteListName;
    public SwitchTextView selectWhiteListView;

    /**
     * The checks run in order: first the DelayTaskUtil gate, then the punishing state, and only
     * then the id match. A tap during punishment therefore only shows a toast.
     */
    public OnClickListener selectClickListener = new OnClickListener() {

        @Override
        public void onClick(final View v) {
            handlingClick = true;
            int id = v.getId();
            if (!DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            if (id == R.id.select_default_white_list) {
                ((BaseActivity) context).addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                        if (requestCode == 110) {
                            ((BaseActivity) context).removeActivityResultListener(this);
                            if (resultCode == Activity.RESULT_OK) {
                                // 成功返回
                                long selectedWhiteId = data.getLongExtra("selected_saver_create_id", -100L);
                                if (selectedWhiteId == -100L)
                                    return true;
                                PunishWhiteListDefaultSettingCard.this.showWhiteListPicker(selectedWhiteId);
                                // The guide task counts as completed as soon as the confirmation
                                // dialog opens, before the user confirms the choice.
                                GuideTaskRegistry.onTaskCompleted("learn_to_use_set_default_white_list");
                            }
                        }
                        return true;
                    }
                });
                // Passes the current default id (1 when unset) together with request code 110, the
                // code the listener above waits for.
                BaseListGroupActivity.startForSelection((Activity) context,
                        PreferenceHelper.getLong("both_tag_default_white_list_id", 1L),
                        110, PunishWhiteListGroupActivity.class
                );
            }
        }
    };
    public boolean handlingClick;

    public PunishWhiteListDefaultSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates into the card itself, wires the selector and fills in the name. context is stored
     * first because the click listener casts it to BaseActivity and Activity, so the card must be
     * created with an activity context.
     */
    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_punish_white_list_default_setting, this);
        selectWhiteListView = (SwitchTextView) findViewById(R.id.select_default_white_list);
        defaultWhiteListName = (TextView) findViewById(R.id.default_white_list_name);
        selectWhiteListView.setOnClickListener(selectClickListener);
        refresh();
    }

    @Override
    public void refresh() {
        updateDefaultWhiteListName();
    }

    public final void showWhiteListPicker(long selectedWhiteId) {
        List<BaseSituationHandler> effectHandlers = collectEffectedHandlers();
        String title = context.getString(R.string.select_punish_white_list_title);
        String msg = context.getResources().getString(R.string.select_punish_white_list_msg);
        // The extra line about affected tasks is appended only when at least one task uses the
        // default list. The dialog still opens when none do, with its list hidden.
        if (!CollectionUtil.isEmpty(effectHandlers))
            msg += "\n\t\t4、下列使用默认白名单的任务：";
        // No dismiss callback is passed, so the selection is saved only from the positive button.
        // canCloseTask is null here, and there is no neutral button to call it.
        showEffectDialogNoCallback((BaseActivity) context, effectHandlers, title, msg, null, () -> {
            saveDefaultWhiteListId(selectedWhiteId);
        }, null, null);
    }

    public static <T extends SituationItem> void showEffectDialogNoCallback(BaseActivity activity, List<T> handlers,
                                                                            String title, String msg, String bottomMsg, Callback onCloseCallback, String hint,
                                                                            CallableTask<Boolean> canCloseTask) {
        showEffectDialog(activity, handlers, title, msg, bottomMsg, onCloseCallback, null, hint, canCloseTask);
    }

    /**
     * Shows a confirm/cancel dialog listing the affected situations. onCloseCallback runs from the
     * positive button; the neutral button, labelled with hint, runs canCloseTask, and its result
     * decides whether the dialog closes.
     */
    public static <T extends SituationItem> void showEffectDialog(BaseActivity activity, List<T> handlers,
                                                                  String title, String msg, String bottomMsg, Callback onCloseCallback, Callback onDismissCallback, String hint,
                                                                  CallableTask<Boolean> canCloseTask) {
        Dialog.Builder builder = new EffectListDialogBuilder(R.style.SimpleDialogLight, title, msg, bottomMsg, handlers, activity, onCloseCallback, canCloseTask, onDismissCallback);
        builder.contentView(R.layout.dialog_effected_handler);
        builder.positiveAction(activity.getString(R.string.confirm));
        builder.negativeAction(activity.getString(R.string.cancel));
        builder.neutralAction(hint);
        final DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * The preference is written before the label refresh because updateDefaultWhiteListName reads
     * the id back from preferences. SettingsSaver receives the same id.
     */
    private void saveDefaultWhiteListId(long whiteListId) {
        PreferenceHelper.putLong("both_tag_default_white_list_id", whiteListId);
        SettingsSaver.getInstance().setDefaultWhiteListId(whiteListId);
        updateDefaultWhiteListName();
    }

    public void updateDefaultWhiteListName() {
        long defaultWhiteListId = PreferenceHelper.getLong("both_tag_default_white_list_id", 1L);
        // Strike-through marks an advanced list the user can no longer use, meaning any id other
        // than 1 and -1 without membership. Example: id 5 for a non-member gives the struck-out
        // expired-membership title, while id 1 or -1 is never struck out. setFlags replaces the
        // whole flag set, so 0 also clears any other paint flags.
        if (defaultWhiteListId != 1L && defaultWhiteListId != -1L && !WePayManager.getInstance().isMember()) {
            defaultWhiteListName.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            defaultWhiteListName.setText(buildWhiteListTitle(defaultWhiteListId, false));
        } else {
            defaultWhiteListName.getPaint().setFlags(0); //去掉任何效果
            defaultWhiteListName.setText(buildWhiteListTitle(defaultWhiteListId, true));
        }
    }

    /**
     * Builds the label from the id and the member flag. -1 gives the no-white-list text alone and
     * 1 gives the basic prefix. Any other id gives the advanced prefix, with an extra expired line
     * when member is false. The list name, or an unnamed placeholder, follows in parentheses.
     */
    public final CharSequence buildWhiteListTitle(long id, boolean member) {
        String listName = PunishWhiteListSaver.loadPunishWhiteList(id).getName();
        String title = "";
        if (id == -1L) {
            title += "不使用白名单";
        } else {
            if (id != 1L && member) {
                title += "高级白名单:\n";
            } else if (id != 1L) {
                title += "会员过期失效\n高级白名单:\n";
            } else {
                title += "基础白名单:\n";
            }
            if (!TextUtils.isEmpty(listName))
                title += "(" + listName + ")";
            else
                title += "(未命名白名单)";
        }
        return title;
    }

    /**
     * @return 收集所有使用默认白名单的情景
     */
    @NonNull
    public static List<BaseSituationHandler> collectEffectedHandlers() {
        // Scans the three task managers in the order pomodoro, punish, sleep and keeps each
        // handler that reports using the default list. The result is never null and is empty when
        // nothing matches; app monitor situations are not scanned.
        List<BaseSituationHandler> effectedHandlers = new ArrayList<>();
        List<PomodoroSituationHandler> pomodoroHandlers = PomodoroSituationManager.getInstance().getHandlers();
        List<PunishSituationHandler> punishHandlers = PunishSituationManager.getInstance().getHandlers();
        List<SleepSituationHandler> sleepHandlers = SleepSituationManager.getInstance().getHandlers();
        if (!CollectionUtil.isEmpty(pomodoroHandlers)) {
            for (PomodoroSituationHandler handler : pomodoroHandlers) {
                if (handler.isUsingSelectedDefaultWhiteList()) {
                    effectedHandlers.add(handler);
                }
            }
        }
        if (!CollectionUtil.isEmpty(punishHandlers)) {
            for (PunishSituationHandler handler : punishHandlers) {
                if (handler.isUsingSelectedDefaultWhiteList()) {
                    effectedHandlers.add(handler);
                }
            }
        }
        if (!CollectionUtil.isEmpty(sleepHandlers)) {
            for (SleepSituationHandler handler : sleepHandlers) {
                if (handler.isUsingSelectedDefaultWhiteList()) {
                    effectedHandlers.add(handler);
                }
            }
        }
        return effectedHandlers;
    }
}
