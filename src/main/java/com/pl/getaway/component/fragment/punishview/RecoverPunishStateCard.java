/*
 * Shows a card with a single button that asks the app to recover the punish-screen state. A click
 * posts a RecoverPunishStateEvent on the default EventBus for any subscriber to handle, logs an
 * analytics event, and shows a confirmation toast. refresh() is empty, so the card has no stored
 * state to reload.
 */
package com.pl.getaway.component.fragment.punishview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Analytics;
import app.shared.RecoverPunishStateEvent;
import app.shared.ToastUtil2;
import de.greenrobot.event.EventBus;

public class RecoverPunishStateCard extends AbsSettingCard {

    public SwitchTextView recoverPunishStateButton;

    public RecoverPunishStateCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Field initializers run before the constructor body, so this listener is set by the time
     * initView attaches it.
     */
    public View.OnClickListener recoverPunishStateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The id check means the listener does nothing if it is attached to any view other
            // than recover_punish_state.
            if (id == R.id.recover_punish_state) {
                EventBus.getDefault().post(new RecoverPunishStateEvent());
                Analytics.onEvent("click_recover_punish_state");
                ToastUtil2.show("已刷新屏保状态，请查看");
            }
        }
    };

    public final void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_recover_punish_state, this);
        recoverPunishStateButton = findViewById(R.id.recover_punish_state);
        recoverPunishStateButton.setOnClickListener(recoverPunishStateClickListener);
        refresh();
    }

    @Override
    public void refresh() {

    }
}
