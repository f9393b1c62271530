/*
 * Builds the card list of the me page: a user card, a member card only when the member feature
 * flag is on, and a points card. When the fragment is shown again it sets the action bar title, if
 * the activity has an action bar.
 */
package com.pl.getaway.component.fragment.me;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.FeatureFlags;

/**
 * 我的页面
 */
public class MeFragment extends BaseSettingRecyclerFragment {

    @Override
    public void initViews() {
        cards.add(new UserCard(getActivity()));
        if (FeatureFlags.memberEnabled) {
            cards.add(new MemberCard(getActivity()));
        }
        cards.add(new PointsCard(getActivity()));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppCompatActivity activity = (BaseActivity) getActivity();
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().setTitle(R.string.me_menu);
        }
    }


}
