/*
 * Builds a simple-mode settings screen: a RecyclerView of Card objects, optionally covered by a
 * guide panel, followed by a two-step highlight guide. onCreateView gets its root from
 * createRootView only once, wires the adapter to cardList, calls setupCards, attaches ad content
 * and refreshes the list. When shouldShowGuide is true, the panel blocks touches until its confirm
 * button is pressed. The confirm button reports the checkbox choice to onGuideDismissed and then
 * calls showGuide. Otherwise showGuide runs each time the fragment becomes visible. It only
 * proceeds while a stored preference flag is unset and cardList holds at least two cards.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.AdCardHelper;
import app.shared.Card;
import app.shared.DensityUtil;
import app.shared.GuideHelper;
import app.shared.GuideSequence;
import app.shared.PrefUtil;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class BaseSimpleModeSettingRecyclerFragment extends BaseSimpleModeFragment {
    public View rootView;
    public RecyclerView recyclerView;
    public List<Card> cardList = new ArrayList<>();
    public CardListAdapter adapter;

    @Override
    public float getElevation() {
        return DensityUtil.dpToPx(2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {

        } else {
            // createRootView chooses between two layouts. Both must contain card_list, because the
            // recyclerView found here is used unconditionally below.
            rootView = createRootView(inflater, container);
            setupToolbar(rootView);
            recyclerView = rootView.findViewById(R.id.card_list);
            adapter = new CardListAdapter(rootView.getContext(), false);
            adapter.setCards(cardList);
            recyclerView.setItemAnimator(new FadeInUpAnimator());
            recyclerView.setAdapter(adapter);
            setupCards();
            AdCardHelper.attachToAdapter(getContext(), adapter);
            adapter.notifyDataSetChanged();
        }
        ViewParent parent;
        if ((parent = rootView.getParent()) != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Final, so subclasses steer it only through shouldShowGuide and onGuideDismissed. The guide
     * layout is used only when shouldShowGuide returns true at the moment the view is first built.
     */
    public final View createRootView(LayoutInflater inflater, @Nullable ViewGroup container) {
        if (shouldShowGuide()) {
            View result = inflater.inflate(R.layout.fragment_common_setting_with_guide_simple_mode, container, false);
            CheckBox guideCheckbox = result.findViewById(R.id.guide_do_not_show);
            View guideLayout = result.findViewById(R.id.setting_guide_layout);
            // Consuming every touch stops taps on the guide panel from reaching the settings
            // beneath it until the panel is set to GONE.
            guideLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // 安装天数大于10，或账号创建时间较久时视为老用户，默认将复选框置为是。
            AVObject leanCloudUser = LeanCloudUser.getCurrentUser();
            // Example: installed for 11 days, or an account created 11 calendar days ago, counts as old and
            // pre-checks the box; exactly 10 of either does not.
            boolean isOldUser = ScheduleUtils.getDaysSinceInstall() > 10
                    || (leanCloudUser != null && leanCloudUser.getCreatedAt() != null &&
                    TimeUtil.dayDiff(
                            TimeUtil.dayStart(leanCloudUser.getCreatedAt().getTime()),
                            TimeUtil.dayStart(new Date(TimeUtil.now()).getTime())
                    ) > 10);
            guideCheckbox.setChecked(isOldUser);
            result.findViewById(R.id.guide_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is hidden first, then the checkbox choice is reported, then the
                    // highlight guide is attempted right away.
                    guideLayout.setVisibility(View.GONE);
                    boolean dontShow = guideCheckbox.isChecked();
                    // onGuideDismissed receives true when the box is left unchecked and false when
                    // it is checked.
                    onGuideDismissed(!dontShow);
                    showGuide();
                }
            });
            return result;
        } else {
            return inflater.inflate(R.layout.fragment_common_setting_simple_mode, container, false);
        }
    }

    public void setupCards() {
    }

    /**
     * The default, false, uses the plain layout and lets setUserVisibleHint start the guide
     * directly.
     */
    public boolean shouldShowGuide() {
        return false;
    }

    public Pair<View, View> getGuideViews() {
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // While the guide panel is in use, the highlight guide waits for the confirm click
            // instead of starting on visibility.
            if (!shouldShowGuide()) {
                showGuide();
            }
        }
    }

    /**
     * Hook for subclasses to act on the checkbox choice; the default ignores it.
     */
    public void onGuideDismissed(boolean forever) {
    }

    public void showGuide() {
        if (!PrefUtil.getBoolean("guide_tag_getaway_pomo_setting", false)) {
            // With fewer than two cards, this call returns without setting any flag, so the next
            // trigger tries again.
            if (cardList.size() < 2) {
                return;
            }

            // The guide views are fetched before the delay, and the runnable is posted on
            // recyclerView. Both require onCreateView to have run already.
            Pair<View, View> pair = getGuideViews();
            if (pair == null || pair.first == null || pair.second == null) {
                return;
            }
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Failures such as a host that is not a BaseActivity, or a fragment detached
                    // during the delay, are caught and printed. The guide is then left unshown.
                    try {
                        List<View> views = new ArrayList<>(2);
                        views.add(pair.first);
                        views.add(pair.second);
                        List<String> hints = new ArrayList<>(2);
                        hints.add(getString(R.string.show_case_pomo_intro));
                        hints.add(getString(R.string.show_case_pomo_setting));
                        GuideHelper.showSequence((BaseActivity) BaseSimpleModeSettingRecyclerFragment.this.getActivity(),
                                views, hints, "guide_tag_getaway_pomo_setting", new GuideSequence.GuideClickListener() {
                                    @Override
                                    public void onGuideClick(View v, int index) {
                                        // Tapping a guide step clicks its target: index 0 clicks
                                        // the first view and index 1 the second. Other indexes are
                                        // ignored.
                                        if (index == 0) {
                                            pair.first.performClick();
                                        } else if (index == 1) {
                                            pair.second.performClick();
                                        }
                                    }
                                }, false);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            }, 100);
        }
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        // Skipped before the first onCreateView. Afterwards it re-attaches ad content to the same
        // adapter on every real show.
        if (rootView != null) {
            AdCardHelper.attachToAdapter(rootView.getContext(), adapter);
        }
    }
}
