/*
 * A settings row without a switch that opens the history of filtered notifications; it shows only
 * a go icon and holds no state, so refresh does nothing.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerInMonitorActivity;
import com.pl.getaway.databinding.CardOneSwitchSettingTemplateBinding;
import com.pl.getaway.getaway.fast.R;

public class FilteredNoticeCheckCard extends AbsSettingCard {
    public CardOneSwitchSettingTemplateBinding binding;

    public final void setupView(Context context) {
        binding = CardOneSwitchSettingTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        binding.oneSwitch.setText(R.string.check_filtered_notice);
        // Hides the hint text, shows the go icon and hides the switch, so the row works as a plain
        // link.
        binding.oneSwitch.setUseHint(false);
        binding.oneSwitch.setGoIconVisible(true);
        binding.oneSwitch.setSwitchVisible(false);
        binding.oneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built by SimpleModeContainerActivity with the title and the
                // fragment class, then its component is replaced so the history opens in
                // SimpleModeContainerInMonitorActivity.
                Intent intent = SimpleModeContainerActivity.createIntent(FilteredNoticeCheckCard.this.context, FilteredNoticeCheckCard.this.context.getString(R.string.check_filtered_notice), FilteredNoticesHistoryFragment.class);
                intent.setComponent(new ComponentName(FilteredNoticeCheckCard.this.context, SimpleModeContainerInMonitorActivity.class));
                FilteredNoticeCheckCard.this.context.startActivity(intent);
            }
        });
    }

    public FilteredNoticeCheckCard(Context context) {
        super(context);
        setupView(context);
        refresh();
    }

    @Override
    public void refresh() {

    }
}
