/*
 * Lets the user pick which monitored-app blacklist is the default, and shows the current choice. A
 * click opens a list-group selection screen for result with request code 110. The returned id goes
 * through a confirmation dialog that lists the punish modes relying on the default list, and only
 * on confirm is it saved to preferences and SettingsSaver and the label redrawn. The label depends
 * on the saved id and membership: -1 means no monitoring, 1 is the basic list, and other ids are
 * advanced lists, shown as expired with strike-through for non-members. Changes are refused while
 * a punishment is running.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListGroupActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishWhiteListDefaultSettingCard;
import com.pl.getaway.databinding.CardPunishAppMonitorListDefaultSettingBinding;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.CollectionUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PunishAppMonitorListDefaultSettingCard
        extends AbsSettingCard
{
    public CardPunishAppMonitorListDefaultSettingBinding binding;
    public boolean userTouched = false;
    /**
     * Shared click handler. It sets userTouched before any guard, so even a rejected click counts
     * as a touch.
     */
    public OnClickListener clickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            userTouched = true;
            // DelayTaskUtil decides whether the click may run now; when it refuses, nothing else
            // happens.
            if (!DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            if (id == R.id.select_default_app_monitor_list)
            {
                Context context = cardContext;
                BaseActivity activity = (BaseActivity) context;
                // Registered on the hosting BaseActivity just before the picker is launched,
                // because the result arrives through that activity rather than through this card.
                PreferenceManager.OnActivityResultListener onActivityResultListener = new PreferenceManager.OnActivityResultListener()
                {
                    @Override
                    public boolean onActivityResult(int requestCode, int resultCode, Intent data)
                    {
                        // Only request code 110 is handled, which is the code passed to
                        // startForSelection below; the method returns true for every code anyway.
                        if (requestCode == 110) {
                            BaseActivity activity = (BaseActivity) cardContext;

                            // Removes itself on the first matching result, so each click leaves at
                            // most one listener registered.
                            activity.removeActivityResultListener(this);
                            if (resultCode == Activity.RESULT_OK)
                            {
                                // -100 marks a result that carries no id. For example, a result
                                // without the extra falls through and nothing is saved.
                                long id = data.getLongExtra("selected_saver_create_id", -100);
                                if (id != -100)
                                    showSelectDialog(id);
                            }
                        }
                        return true;
                    }
                };
                activity.addActivityResultListener(onActivityResultListener);
                // The current default id (1 when never saved) is passed so the picker can start
                // from the existing choice.
                BaseListGroupActivity.startForSelection((Activity) cardContext, PreferenceHelper.getLong("both_tag_default_monitor_app_list_id", 1), 110, MonitorBlackListGroupActivity.class);
            }

        }
    };

    public PunishAppMonitorListDefaultSettingCard(Context context)
    {
        super(context);
        initView(context);
    }

    /**
     * 获取所有正在使用默认监督APP列表id的模式
     */
    @NonNull
    public static List<BaseSituationHandler> getUsingHandlers()
    {
        // 使用应用内黑名单的模式
        List<BaseSituationHandler> usingHandlers = new ArrayList<>();
        // Builds a new list that is never null. It stays empty when the manager reports no punish
        // handlers or none of them uses the default blacklist.
        List<PunishSituationHandler> punishHandlers = PunishSituationManager.getInstance().getHandlers();
        if (!CollectionUtil.isEmpty(punishHandlers)) {
            for (PunishSituationHandler punishHandler : punishHandlers) {
                if (punishHandler.isUsingSelecetdDefaultBlackListList())
                    usingHandlers.add(punishHandler);
            }
        }
        return usingHandlers;
    }

    /**
     * Writes the id to local preferences and to SettingsSaver, then redraws the label so the card
     * shows the new choice at once.
     */
    private void saveDefaultMonitorListId(long defaultMonitorListId)
    {
        PreferenceHelper.putLong("both_tag_default_monitor_app_list_id", defaultMonitorListId);
        SettingsSaver.getInstance().setDefaultMonitorAppListId(defaultMonitorListId);
        updateStatusView();
    }

    /**
     * Builds the label from the saved id and the membership flag. Id 1 gives the basic heading
     * plus the list name in parentheses. Id 5 with isMember false gives the expired prefix before
     * the advanced heading. Id -1 gives only the no-monitoring text.
     */
    public final CharSequence buildStatusText(long savedListId, boolean isMember)
    {
        String text = "";
        // The saver is loaded for every id, including -1, before the id is checked.
        MonitorBlackListSaver loadedSaver = MonitorBlackListSaver.loadMonitorBlackList(savedListId);
        String name = loadedSaver.getName();
        if (savedListId == -1)
            text += "不使用APP监督";
        else
        {
            // The basic list with id 1 never shows as expired, so it is labelled basic whatever
            // the membership flag.
            if (savedListId == 1 || isMember)
            {
                if (savedListId == 1)
                {
                    text += "基础APP监督:\n";
                }
                else
                {
                    text += "高级APP监督:\n";
                }

            }
            else // 不是会员，且选择的非默认APP监督列表
                text += "会员过期失效\n高级APP监督:\n";
            // A name that TextUtils reports as empty falls back to the unnamed placeholder.
            if (!TextUtils.isEmpty(name))
                text += "(" + name + ")";
            else
                text += "(未命名APP监督)";
        }
        return text;
    }

    public final void initView(Context context)
    {
        // Attaches the inflated layout to this card, wires the switch row to the shared click
        // listener, and fills the label at once through refresh.
        binding = CardPunishAppMonitorListDefaultSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.selectSwitch.setOnClickListener(clickListener);
        refresh();
    }

    public final void showSelectDialog(long id)
    {
        // The handlers found here both trigger the extra message line and are passed to the dialog
        // so it can list them.
        List<BaseSituationHandler> usingHandlers = getUsingHandlers();
        String msg;
        String title = cardContext.getString(R.string.select_app_monitor_list_title);
        msg = cardContext.getResources().getString(R.string.select_app_monitor_list_msg);
        if (!CollectionUtil.isEmpty(usingHandlers))
        {
            msg += "\n\t\t3、下列使用默认APP监督的任务：";
        }

        // Only the confirm callback is supplied, so cancelling leaves the saved id unchanged.
        PunishWhiteListDefaultSettingCard.showEffectDialogNoCallback((BaseActivity) cardContext, usingHandlers, title, msg, null, () -> {
            saveDefaultMonitorListId(id);
        }, null, null);
    }


    public void updateStatusView()
    {
        // The default of 1 means a user who never chose a list sees the basic list.
        long saveId = PreferenceHelper.getLong("both_tag_default_monitor_app_list_id", 1);
        // 非会员用户选择的是旧的列表，非默认的APP监督
        if (saveId != 1 && saveId != -1 && !WePayManager.getInstance().isMember())
        {
            // 加删除线
            binding.nameText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Passing isMember false produces the expired-member heading, matching the
            // strike-through.
            binding.nameText.setText(buildStatusText(saveId, false));
        }
        else
        {
            // 去掉删除线
            binding.nameText.getPaint().setFlags(0);
            // Passing true does not matter for ids 1 and -1, because buildStatusText never
            // consults the flag for them; for a member's other ids it yields the advanced heading.
            binding.nameText.setText(buildStatusText(saveId, true));
        }
    }

    @Override
    public void refresh()
    {
        updateStatusView();
    }
}
