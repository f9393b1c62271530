/*
 * A settings card whose whole surface opens the global page-blocking settings through
 * DiyUninstallListActivity.openGlobalSetting. It inflates its binding layout straight into itself,
 * and its refresh does nothing.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPageUninstallGlobalSettingBinding;

public class PageUninstallGlobalSettingCard extends AbsSettingCard {
    public PageUninstallGlobalSettingCard(Context context) {
        super(context);
        initLayout(context);
    }

    public final void initLayout(Context context) {
        CardPageUninstallGlobalSettingBinding.inflate(LayoutInflater.from(context), this, true);
        setOnClickListener(onCardClickListener);
        refresh();
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initLayout attaches it.
     */
    public View.OnClickListener onCardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DiyUninstallListActivity.openGlobalSetting(context);
        }
    };

    @Override
    public void refresh() {

    }
}
