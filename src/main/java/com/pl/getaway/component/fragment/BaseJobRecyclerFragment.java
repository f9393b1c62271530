/*
 * Base for job-list tabs. It inflates one layout with a hint card, a card container and an add
 * button, and it reuses that view on every later onCreateView. Subclasses provide the hint items,
 * assign situationCard in setupCards, and return the two guide targets. The add button forwards
 * clicks to situationCard. Each real show asks AdCardHelper to show an ad in that card. A true
 * visible hint schedules a two-step guide at most once per instance, unless the preference
 * guide_tag_sleep_situation, the same key given to GuideHelper.showSequence, is set.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.AdCardHelper;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import app.shared.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseJobRecyclerFragment extends BaseFragment {
    public BaseSituationSettingCard situationCard;
    public OpenSwitchHintCard hintCard;
    public FrameLayout cardContainer;
    public View rootView;
    public FloatingActionButton addButton;
    /**
     * Set before the delayed post and never reset, so repeated visible hints post the guide only
     * once per instance.
     */
    public boolean guideScheduled = false;

    /**
     * Must assign situationCard, because onCreateView adds it to cardContainer right after this
     * call and adding a null child view fails.
     */
    public void setupCards() {
    }

    public List<OpenSwitchHintCard.SwitchItem2> getHintItems(){
        return null;
    }

    /**
     * Return the targets for guide steps 0 and 1. Null, or a null member, skips the guide
     * silently.
     */
    public Pair<View, View> getGuideViews() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            showGuide();
    }

    public void showGuide() {
        if (!PrefUtil.getBoolean("guide_tag_sleep_situation", false)) {
            if (guideScheduled) {
                return;
            }
            guideScheduled = true;
            // The guide views are fetched inside the runnable, 100 ms later, rather than now.
            // Views created in between are therefore picked up.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final Pair<View, View> guideViews = getGuideViews();
                    if (guideViews == null || guideViews.first == null || guideViews.second == null)
                        return;
                    try {
                        // 显示引导
                        List<View> views = new ArrayList<>(2);
                        views.add(guideViews.first);
                        views.add(guideViews.second);
                        List<String> texts = new ArrayList<>(2);
                        texts.add(getString(R.string.show_case_pomo_intro));
                        texts.add(getString(R.string.show_case_pomo_setting));
                        GuideHelper.showSequence(
                                (BaseActivity) getActivity(),
                                views, texts,
                                "guide_tag_sleep_situation",
                                new GuideSequence.GuideClickListener() {
                                    @Override
                                    public void onGuideClick(View view, int index) {
                                        // Tapping a guide step clicks its view. Index 0 maps to
                                        // first and index 1 maps to second; other indexes do
                                        // nothing.
                                        if (index == 0) {
                                            guideViews.first.performClick();
                                        } else if (index == 1) {
                                            guideViews.second.performClick();
                                        }
                                    }
                                },
                                true);
                    } catch (Throwable t) {
                        // Any failure, such as getString failing after the fragment has detached,
                        // is printed and the guide is dropped.
                        t.printStackTrace();
                    }
                }
            }, 100);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater, @Nullable final ViewGroup tabContainer, @Nullable final Bundle savedInstanceState) {
        // The view is built once and cached, so later calls return the same tree with its cards
        // intact.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_job, tabContainer, false);
            addButton = rootView.findViewById(R.id.situation_add);
            hintCard = rootView.findViewById(R.id.open_switch_hint_card);
            hintCard.setSwitchDatas(getHintItems());
            cardContainer = rootView.findViewById(R.id.card_list_container);
            setupCards();
            cardContainer.addView(situationCard);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (situationCard != null) {
                        situationCard.checkGuideAndAdd(view);
                    }
                }
            });
            // Covers a real show that happened before the view existed, when onRealShow returned
            // early because rootView was null.
            if (isRealVisible())
                AdCardHelper.showInCard(this.getContext(), situationCard);
        }
        // A cached view may still sit in its old container. It is removed because a view can have
        // only one parent.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        // Visibility can change before onCreateView has built the view.
        if (rootView == null)
            return;
        AdCardHelper.showInCard(rootView.getContext(), situationCard);
    }
}
