/*
 * Settings screen that fills the inherited cardList: a general divider and the auto-refund card
 * always, then a divider and a DealSettingCard when a feature flag allows. When destroyed, it
 * marks the interval guide task complete.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.view.Menu;
import android.view.MenuInflater;

import androidx.annotation.NonNull;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.component.fragment.me.AutoRefundDealCard;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;

import app.shared.FeatureFlags;

public class DealSettingFragment extends BaseSimpleModeSettingRecyclerFragment {
    @Override
    public String getTitle() {
        return getString(R.string.deal_setting);
    }

    @Override
    public void setupCards() {
      cardList.add(
              new DividerCard(getContext(),"通用设置")
      );
        cardList.add(
                new AutoRefundDealCard(getActivity())
        );


        // While this flag is off, the DealSettingCard and its divider are never added.
        if (FeatureFlags.dealSettingEnabled) {
            cardList.add(
                    new DividerCard(getContext(),"解锁保证金设置")
            );
            cardList.add(new DealSettingCard(getActivity()));
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the same guide task that opening the refund-interval picker marks, so leaving this
        // screen completes it even if the picker was never opened.
        GuideTaskRegistry.onTaskCompleted("learn_to_use_set_forbidden_length");
    }
}
