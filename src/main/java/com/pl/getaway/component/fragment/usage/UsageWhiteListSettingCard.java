/*
 * A settings card whose only tap target opens the statistics whitelist screen for members and the
 * purchase prompt for everyone else. Every constructor runs init, which stores the context,
 * inflates the card layout into the card and wires the click. Membership is checked at each tap,
 * not when the card is built.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.WePayManager;

import app.shared.DensityUtil;

public class UsageWhiteListSettingCard extends AbsSettingCard {

    public UsageWhiteListSettingCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public UsageWhiteListSettingCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UsageWhiteListSettingCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both static accessors return the same context stored by init. The click listener reads it
     * from the card instance.
     */
    public static Context contextForStats(UsageWhiteListSettingCard card) {
        return card.context;
    }

    public static Context contextForVip(UsageWhiteListSettingCard card) {
        return card.context;
    }

    public void init(Context context) {
        // The context must be stored before the listener is set, because the listener's accessors
        // read this field.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_statistics_white_list_setting, this);

        findViewById(R.id.statistics_white_list).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Membership is read from WePayManager on every click, so a purchase made later
                // takes effect without rebuilding the card.
                if (WePayManager.getInstance().isMember())
                    UsageWhiteListActivity.start(contextForStats(UsageWhiteListSettingCard.this));
                else
                    VipDescHelper.showPurchase((BaseActivity)DensityUtil.getActivity(contextForVip(UsageWhiteListSettingCard.this)), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.usage_exclude_app);
            }
        });

        // refresh is empty in this class, so this call changes nothing here.
        refresh();
    }

    @Override
    public void refresh() {
    }
}
