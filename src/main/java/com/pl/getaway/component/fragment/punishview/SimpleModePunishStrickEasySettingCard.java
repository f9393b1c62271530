/*
 * Lets the user pick a preset punishment strength level from a dialog. A click leads to
 * showPunishLevelDialog, which is blocked while a punishment is running or when the delay gate
 * refuses. The dialog opens on the stored level, which defaults to 0. Choosing a level calls
 * onPunishLevelSelected, which enforces beginner-mode limits, stores the level and applies it
 * through PunishStrickSettingCard. It then refreshes this card and posts a CardRefreshEvent so
 * other cards reload.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.NewUISwitchTextView;

import app.shared.CardRefreshEvent;
import app.shared.DeviceCheck;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;
import de.greenrobot.event.EventBus;

public class SimpleModePunishStrickEasySettingCard extends AbsFrameLayoutCard {

    public NewUISwitchTextView punishStrikeDescView;

    public SimpleModePunishStrickEasySettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_simple_mode_punish_strick_easy_setting, this);
        punishStrikeDescView = findViewById(R.id.fast_setting_punish_strike_desc);
        setOnClickListener((v) -> onCardClicked(v));
        FastSettingActivity.bindCardTitle(findViewById(R.id.fast_setting_punish_strike_title), mContext.getString(R.string.fast_setting_punish_type_title), mContext.getString(R.string.fast_setting_punish_type_desc),
                R.drawable.punish_view_lock, getResources().getColor(R.color.vip_undo_bg_end));
        refresh();
    }

    private void onCardClicked(View v) {
        showPunishLevelDialog();
    }

    public final void showPunishLevelDialog() {
        // The punishing check comes before the delay gate, so during a punishment the user sees
        // the toast and no delay task is consulted.
        if (PunishState.isPunishing()) {
            ToastUtil.show(this, R.string.detail_set_set_in_punish);
            return;
        }
        if (!DelayTaskUtil.canRunTask(this)) {
            return;
        }


        // mContext is cast to BaseActivity, so the card must be built with such an activity as its
        // context; the current level preselects the dialog.
        DialogUtil.showEasySettingDialog((BaseActivity) mContext, PreferenceHelper.getInt("both_tag_punish_strick_esay_setting_level", 0), (integer) -> onPunishLevelSelected(integer));
    }

    private void onPunishLevelSelected(Integer integer) {
        // In beginner mode, levels 0 and 5 are rejected: choosing 5 stores nothing, shows a toast
        // and reopens the dialog through the same gates.
        if (DeviceCheck.isBeginnerMode()) {
            if (integer == 0) {
                ToastUtil2.show("新手模式不能设置自定义强度，请重新设置");
                showPunishLevelDialog();
                return;
            }
            if (integer == 5) {
                ToastUtil2.show("新手模式不能设置地狱级强度，请重新设置");
                showPunishLevelDialog();
                return;
            }
        }
        // The guide task is only marked complete once a level has been accepted.
        GuideTaskRegistry.onTaskCompleted("learn_to_use_global_punish_type");
        // The level is stored before it is applied, so the stored value and the applied settings
        // match.
        PreferenceHelper.putInt("both_tag_punish_strick_esay_setting_level", integer);
        PunishStrickSettingCard.applyEasySettingLevel(integer);
        refresh();
        // Other cards that subscribe to CardRefreshEvent reload after the level changes.
        EventBus.getDefault().post(new CardRefreshEvent());
    }

    /**
     * Called through the EventBus when a CardRefreshEvent is posted.
     */
    public void onEventMainThread(CardRefreshEvent cardRefreshEvent) {
        // This rereads the stored level, so the label follows changes made elsewhere.
        refresh();
    }

    @Override
    public void refresh() {
        // The same default of 0 is used here as in the dialog, so an unset level shows the
        // description for 0.
        int level = PreferenceHelper.getInt("both_tag_punish_strick_esay_setting_level", 0);
        punishStrikeDescView.setText(PunishStrickSettingCard.getEasySettingLevelDesc(level));
    }
}
