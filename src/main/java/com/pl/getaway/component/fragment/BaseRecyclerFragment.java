/*
 * Base for card-list tabs backed by a RecyclerView. The view, divider, adapter and fade-in
 * animator are built once and reused. Subclasses fill the cards list in initViews. That hook runs
 * after the adapter has been given the list and before notifyDataSetChanged, so its cards appear
 * in that refresh. An ad is offered to the adapter whenever the fragment becomes really visible.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.baseCard.CardListAdapter;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.getaway.fast.R;

import app.shared.AdCardHelper;
import app.shared.Card;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInUpAnimator;

public class BaseRecyclerFragment extends BaseFragment {
    /**
     * Passed to the adapter in onCreateView, so subclasses should fill this list rather than
     * replace it.
     */
    public List<Card> cards = new ArrayList<>();
    public CardListAdapter adapter;
    public View rootView;
    public RecyclerView recyclerView;

    public void initViews() {
    }

    @Nullable
    @Override
    public View onCreateView(
            final LayoutInflater inflater, @Nullable final ViewGroup tabContainer, @Nullable final Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common, tabContainer, false);
            recyclerView = rootView.findViewById(R.id.card_list);
            DividerItemDecoration divider = new DividerItemDecoration(getActivity(), 1);
            recyclerView.addItemDecoration(divider);
            adapter = new CardListAdapter(rootView.getContext(), false);
            adapter.setCards(cards);
            recyclerView.setItemAnimator(new FadeInUpAnimator());
            recyclerView.setAdapter(adapter);
            initViews();
            // Handles a real show that came before the view existed; onRealShow skips that case
            // while rootView is null.
            if (isRealVisible())
                AdCardHelper.showInAdapter(this.getContext(), adapter);
            adapter.notifyDataSetChanged();
        }
        // The cached view is detached from any previous parent, since a view can have only one
        // parent.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        return rootView;
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        // Visibility changes can arrive before onCreateView has run.
        if (rootView == null)
            return;
        AdCardHelper.showInAdapter(rootView.getContext(), adapter);
    }
}
