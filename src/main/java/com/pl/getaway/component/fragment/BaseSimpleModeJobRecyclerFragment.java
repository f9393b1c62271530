/*
 * Builds a simple-mode screen that shows one setting card inside a frame container, with an add
 * button above it and a switch hint card. onCreateView inflates the layout only once. It passes
 * the switch data from getSwitchDatas to the hint card, lets subclasses assign settingCard in
 * setupCards, adds that card to the container and wires the add button to it. A two-step highlight
 * guide starts when the fragment becomes visible, using the views from getGuideViews. It is gated
 * by a stored preference flag and by the guideShown2 field. Ad content is attached to settingCard
 * on creation and again on each onRealShow.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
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
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class BaseSimpleModeJobRecyclerFragment extends BaseSimpleModeFragment {
    /**
     * Assigned once in onCreateView. A click forwards to settingCard.checkGuideAndAdd, and a long
     * click only shows a short toast.
     */
    public FloatingActionButton addButton;
    /**
     * Set to true the first time showGuide gets past its preference check. Later visibility
     * changes in the same instance then schedule nothing, even if the guide views were not ready
     * on that first try.
     */
    public boolean guideShown2 = false;
    /**
     * Kept across view recreation, so onCreateView inflates only once and afterwards returns the
     * same tree.
     */
    public View rootView;
    public OpenSwitchHintCard switchHintCard;

    /**
     * Must be assigned by setupCards before onCreateView adds it to cardListContainer, because
     * addView rejects a null child.
     */
    public BaseSituationSettingCard settingCard;
    public FrameLayout cardListContainer;
    @Override
    public String getTitle() {
        return "";
    }

    /**
     * Subclasses return the two views to highlight: the intro target first, then the setting
     * target. Null, or a pair with a null side, makes the guide skip without showing anything.
     */
    public Pair<View, View> getGuideViews() {
        return null;
    }

    /**
     * Does nothing once the preference "guide_tag_sleep_situation" is true, and that same key is
     * handed to GuideHelper.showSequence. The guide views are fetched only when the delayed
     * runnable runs, 100 ms later, not at call time.
     */
    public void showGuide() {
        if (!PrefUtil.getBoolean("guide_tag_sleep_situation", false)) {
            if (guideShown2) {
                return;
            }
            guideShown2 = true;
            // The no-argument Handler binds to the calling thread's Looper, so this needs a thread
            // with a Looper, such as the main thread that delivers setUserVisibleHint.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Pair<View, View> pair = getGuideViews();
                    if (pair == null || pair.first == null || pair.second == null) {
                        return;
                    }

                    // Any failure, such as a host that is not a BaseActivity or getString on a
                    // detached fragment, is caught and printed. In that case the guide simply does
                    // not appear.
                    try {
                        List<View> views = new ArrayList<>(2);
                        views.add(pair.first);
                        views.add(pair.second);
                        List<String> hints = new ArrayList<>(2);
                        hints.add(getString(R.string.show_case_pomo_intro));
                        hints.add(getString(R.string.show_case_pomo_setting));
                        GuideHelper.showSequence((BaseActivity) BaseSimpleModeJobRecyclerFragment.this.getActivity(),
                                views, hints, "guide_tag_sleep_situation", new GuideSequence.GuideClickListener() {
                                    @Override
                                    public void onGuideClick(View v, int index) {
                                        // Tapping a guide step clicks its target: index 0 clicks
                                        // the first view and index 1 the second. Any other index
                                        // is ignored.
                                        if (index == 0) {
                                            pair.first.performClick();
                                        } else if (index == 1) {
                                            pair.second.performClick();
                                        }
                                    }
                                }, true);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                }
            }, 100);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds the tree. Later calls, after the view was destroyed, go straight
        // to reusing the stored rootView.
        if (rootView != null) {

        } else {
            rootView = inflater.inflate(R.layout.fragment_common_job_simple_mode_new_ui, container, false);
            addButton = rootView.findViewById(R.id.situation_add);
            switchHintCard = rootView.findViewById(R.id.open_switch_hint_card);
            // getSwitchDatas is called before setupCards, so its data cannot depend on anything
            // setupCards creates.
            switchHintCard.setSwitchDatas(getSwitchDatas());
            cardListContainer = rootView.findViewById(R.id.card_list_container);
            setupToolbar(rootView);
            // Subclass hook. settingCard must be non-null once it returns, since the next line
            // adds it to the container.
            setupCards();
            cardListContainer.addView(settingCard);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (settingCard != null) {
                        settingCard.checkGuideAndAdd(v);
                    }
                }
            });
            addButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ToastUtil2.showShort("新建");
                    return true;
                }
            });
            AdCardHelper.attachToCard(getContext(), settingCard);
        }
        ViewParent parent;
        // A reused rootView can still be attached to the previous container. Detaching it avoids
        // the exception Android raises when a view that already has a parent is added again.
        if ((parent = rootView.getParent()) != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }

    /**
     * The default hands null to the switch hint card. Subclasses override this to supply their
     * switch items.
     */
    public List<OpenSwitchHintCard.SwitchItem2> getSwitchDatas() {
        return null;
    }

    public void setupCards() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the guide; hiding does nothing.
        if (isVisibleToUser) {
            showGuide();
        }
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        // Skipped before the first onCreateView. After that it re-attaches ad content to the same
        // settingCard on every real show.
        if (rootView != null) {
            AdCardHelper.attachToCard(rootView.getContext(), settingCard);
        }
    }
}
