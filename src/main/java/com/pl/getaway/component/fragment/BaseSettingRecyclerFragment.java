/*
 * Base for settings-style card lists. It optionally puts a one-time overlay guide on top of the
 * list and then runs a two-step guide sequence. createRootView chooses the layout. onCreateView
 * builds the adapter once and calls initViews. For MeFragment and HelpFragment it also wraps the
 * root in an ad container when ads are allowed. The sequence starts either from a true visible
 * hint or from the overlay's confirm button, depending on shouldShowGuide. It is skipped once the
 * preference guide_tag_getaway_pomo_setting is set.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.component.fragment.help.HelpFragment;
import com.pl.getaway.component.fragment.me.MeFragment;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.AdCardHelper;
import app.shared.Card;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import app.shared.PrefUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class BaseSettingRecyclerFragment extends BaseFragment {
    public List<Card> cards = new ArrayList<>();
    public CardListAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;

    public static Boolean canShowAd() {
        // Ads need both the AdCardHelper switch and the AdManager switch.
        return AdCardHelper.isEnabled() && AdManager.isAdEnabled();
    }

    /**
     * With shouldShowGuide false, this only inflates the plain layout. Otherwise the overlay
     * layout is inflated, and its confirm button hides the overlay, reports the checkbox result,
     * and starts showGuide.
     */
    public final View createRootView(final LayoutInflater inflater, @Nullable final ViewGroup tabContainer) {
        if (shouldShowGuide()) {
            View guideRoot = inflater.inflate(R.layout.fragment_common_setting_with_guide, tabContainer, false);
            CheckBox checkBox = guideRoot.findViewById(R.id.guide_do_not_show);
            View guideLayout = guideRoot.findViewById(R.id.setting_guide_layout);
            // Returning true consumes every touch, so taps do not reach the list under the overlay
            // while it is visible.
            guideLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // consume touch event
                    return true;
                }
            });
            AVObject user = LeanCloudUser.getCurrentLoginUser();
            // && binds tighter than ||. The box is checked if install was over 10 days ago, or a
            // logged-in user's account is over 10 days old by the synced clock. For example,
            // installed 12 days ago gives checked. Installed 3 days ago with an account created 15
            // days ago also gives checked. Installed 3 days ago with no user gives unchecked.
            boolean isNew = ScheduleUtils.getDaysSinceInstall() > 10 ||
                    user != null && user.getCreatedAt() != null &&
                            TimeUtil.daysBetweenStrings(
                                    TimeUtil.formatDate(user.getCreatedAt().getTime()),
                                    TimeUtil.formatDate(new Date(TimeUtil.getSyncedTimeMillis()).getTime())
                            ) > 10;
            checkBox.setChecked(isNew);
            guideRoot.findViewById(R.id.guide_confirm_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setVisibility(View.GONE);
                    boolean showDoNotShowIsChecked = checkBox.isChecked();
                    // Inverted: onGuideChecked receives true when the "do not show" box is left
                    // unchecked.
                    boolean showGuide = !showDoNotShowIsChecked;
                    BaseSettingRecyclerFragment.this.onGuideChecked(showGuide);
                    BaseSettingRecyclerFragment.this.showGuide();
                }
            });
            return guideRoot;
        } else {
            return inflater.inflate(R.layout.fragment_common_setting, tabContainer, false);
        }
    }

    public void initViews() {
    }

    public boolean shouldShowGuide() {
        return false;
    }

    public void onGuideChecked(boolean isChecked) {

    }

    public Pair<View, View> getGuideViews() {
        return null;
    }

    public void showGuide() {
        boolean shown = PrefUtil.getBoolean("guide_tag_getaway_pomo_setting", false);
        if (shown) {
            return;
        }
        // With zero or one card, the guide is skipped.
        if (cards.size() < 2) {
            return;
        }
        // Unlike the job fragment, the targets are resolved now, before the delay, so the runnable
        // uses the views that exist at call time.
        final Pair<View, View> guideViews = getGuideViews();
        if (guideViews == null || guideViews.first == null || guideViews.second == null)
            return;
        // Posts on recyclerView, so this must run after onCreateView has set it. The 100 ms delay
        // matches the job fragment.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    List<View> views = new ArrayList<>(2);
                    views.add(guideViews.first);
                    views.add(guideViews.second);
                    List<String> texts = new ArrayList<>(2);
                    texts.add(getString(R.string.show_case_pomo_intro));
                    texts.add(getString(R.string.show_case_pomo_setting));
                    GuideHelper.showSequence(
                            (BaseActivity) getActivity(),
                            views, texts,
                            "guide_tag_getaway_pomo_setting",
                            new GuideSequence.GuideClickListener() {
                                @Override
                                public void onGuideClick(View view, int index) {
                                    if (index == 0) {
                                        // Tapping guide step 0 or 1 clicks the matching target
                                        // view.
                                        guideViews.first.performClick();
                                    } else if (index == 1) {
                                        guideViews.second.performClick();
                                    }
                                }
                            }, false);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 100);
    }

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater, @Nullable final ViewGroup tabContainer, @Nullable final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = createRootView(inflater, tabContainer);
            // The wrapped view replaces rootView, so the card_list lookup below must find the list
            // inside the wrapper.
            if ((this instanceof MeFragment || this instanceof HelpFragment) && BaseSettingRecyclerFragment.canShowAd()) {
                rootView = AdCardHelper.wrapView(getActivity(), rootView);
            }
            recyclerView = rootView.findViewById(R.id.card_list);
            adapter = new CardListAdapter(rootView.getContext(), false);
            adapter.setCards(cards);
            recyclerView.setItemAnimator(new FadeInUpAnimator());
            recyclerView.setAdapter(adapter);
            initViews();
            // Covers a real show that came before the view existed.
            if (isRealVisible()) {
                AdCardHelper.showInAdapter(this.getContext(), adapter);
            }
            adapter.notifyDataSetChanged();
        }
        // The cached view is detached from any earlier parent before it is returned.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the overlay guide is used, the sequence starts from its confirm button instead, so
        // the visible hint does not start it.
        if (isVisibleToUser && !shouldShowGuide())
            showGuide();
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        if (rootView == null)
            return;
        if ((this instanceof MeFragment || this instanceof HelpFragment) && BaseSettingRecyclerFragment.canShowAd()) {
            // The supplier re-checks canShowAd on every refresh of the wrapped ad.
            AdCardHelper.refresh(getActivity(), rootView, () -> BaseSettingRecyclerFragment.canShowAd());
        }
        AdCardHelper.showInAdapter(rootView.getContext(), adapter);
    }
}
