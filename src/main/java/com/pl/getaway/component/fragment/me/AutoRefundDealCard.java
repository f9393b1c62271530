/*
 * Shows one switch that turns automatic refund handling on or off when enough points are
 * available, stored as a boolean preference and mirrored into the settings saver. A click sets
 * userTriggered and flips the switch; the checked-change listener persists the new value only when
 * that flag is set, and refresh clears it before loading the stored value so programmatic updates
 * are not saved again.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;

/**
 * 自动处理退款卡片
 */
public class AutoRefundDealCard extends AbsSettingCard {
    public AutoRefundDealCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Guards the checked-change listener; only the click handler sets it, and refresh resets it.
     */
    public boolean userTriggered = false;
    public SwitchTextView autoRefundSwitch;

    public void initView(Context context) {
        cardContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_auto_refund_deal,
                this);

        autoRefundSwitch = findViewById(R.id.auto_refund_when_point_enough);
        // refresh runs before the listeners are attached, so the initial load cannot trigger a
        // save.
        refresh();
        autoRefundSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                userTriggered = true;
                autoRefundSwitch.setChecked(!autoRefundSwitch.isSwitchChecked());
            }
        });
        autoRefundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (userTriggered) {
                    // Only enabling needs membership; a non-member sees the purchase page and the
                    // switch is set back off, which re-enters this listener with false while the
                    // flag is still set, storing false.
                    if (isChecked && !WePayManager.getInstance().isMember()) {
                        VipDescHelper.showPurchase((BaseActivity) cardContext, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.other_auto_refund_deal);
                        autoRefundSwitch.setChecked(false);
                        return;
                    }
                    // Both the preference and the settings saver are updated so they hold the same
                    // value.
                    PreferenceHelper.putBoolean("main_tag_auto_refund_deal_when_enough_point", isChecked);
                    SettingsSaver.getInstance().setAutoRefundDealWhenEnoughPoint(isChecked);
                }
            }
        });
    }

    @Override
    public void refresh() {
        userTriggered = false;
        autoRefundSwitch.setChecked(PreferenceHelper.getBoolean("main_tag_auto_refund_deal_when_enough_point", false));
    }

    public AutoRefundDealCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AutoRefundDealCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
