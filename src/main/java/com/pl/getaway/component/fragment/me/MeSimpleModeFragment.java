/*
 * Simple-mode version of the me page, listing user, optional member and more-function cards on a
 * white background with bottom padding. It registers with EventBus while setting up the cards and
 * unregisters in onDestroy, which also starts an async cleanup in the app list helper; each real
 * show schedules usage score generation.
 */
package com.pl.getaway.component.fragment.me;

import com.pl.getaway.component.fragment.BaseSimpleModeRecyclerFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.UsageRankingUploader;
import com.pl.getaway.util.AppListHelper;

import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;

public class MeSimpleModeFragment extends BaseSimpleModeRecyclerFragment {

    @Override
    public String getTitle() {
        return getString(R.string.me_menu_short);
    }

    @Override
    public void setupCards() {
        cardList.add(new UserCardSimpleMode(getActivity()));
        if (FeatureFlags.memberEnabled) {
            cardList.add(new MemberCardSimpleMode(getActivity()));
        }
        cardList.add(new MoreFunctionCardSimpleMode(getActivity()));
        recyclerView.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        recyclerView.setPadding(0, 0, 0, getActivity().getResources().getDimensionPixelSize(R.dimen.margin_four));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        AppListHelper.gcAsync();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        UsageRankingUploader.scheduleScoreGeneration();
    }

}
