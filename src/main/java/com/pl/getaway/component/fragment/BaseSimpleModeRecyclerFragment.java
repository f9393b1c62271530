/*
 * Builds a simple-mode screen that lists Card objects in a RecyclerView through a CardListAdapter.
 * onCreateView wires the list only once. It lets subclasses fill cardList in setupCards, attaches
 * ad content to the adapter, then refreshes the list. The same root view is returned on later
 * calls, and onRealShow re-attaches ad content on each real show.
 */
package com.pl.getaway.component.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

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

public class BaseSimpleModeRecyclerFragment extends BaseSimpleModeFragment {
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * Handed to adapter.setCards before setupCards runs. notifyDataSetChanged is called only after
     * setupCards and the ad attach have both finished.
     */
    public List<Card> cardList = new ArrayList<>();
    public CardListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {

        } else {
            rootView = inflater.inflate(R.layout.fragment_common_simple_mode_new_ui, container, false);
            recyclerView = rootView.findViewById(R.id.card_list);
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
            adapter = new CardListAdapter(rootView.getContext(), false);
            adapter.setCards(cardList);
            recyclerView.setItemAnimator(new FadeInUpAnimator());
            recyclerView.setAdapter(adapter);
            setupToolbar(rootView);
            // Runs after the adapter is installed. The notifyDataSetChanged below makes the list
            // show whatever setupCards added.
            setupCards();
            AdCardHelper.attachToAdapter(getContext(), adapter);
            adapter.notifyDataSetChanged();
        }
        ViewParent parent;
        // Detaches a reused rootView from its old parent so the caller can add it again without an
        // exception.
        if ((parent = rootView.getParent()) != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        return rootView;
    }

    public void setupCards() {
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        if (rootView != null) {
            AdCardHelper.attachToAdapter(rootView.getContext(), adapter);
        }
    }

}
