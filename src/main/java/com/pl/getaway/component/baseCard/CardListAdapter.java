/*
 * RecyclerView adapter whose items are ready-made Card views: each card's own view becomes the
 * item view instead of being inflated. A card's view type is its hashCode modulo 1000000, so
 * onCreateViewHolder can find the card again from the type and wrap its view; binding does nothing
 * further. Cards are appended or removed with matching insert and remove notifications.
 */
package com.pl.getaway.component.baseCard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.shared.Card;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<Card> cards;

    public CardListAdapter(Context context, boolean isVertical) {
        cards = new ArrayList<>();
    }

    public void addCard(Card card) {
        addCardUnique(card, false);
    }

    /**
     * @param card   需要添加的card
     * @param unique 是否判断唯一
     */
    public boolean addCardUnique(Card card, boolean unique) {
        // With unique true, a card is refused when one of exactly the same class is already listed
        // (a subclass counts as a different class); with false it is always appended. Returns
        // whether the card was added.
        boolean canAdd = true;
        for (int i = 0; i < cards.size(); i++) {
            if (unique && card.getClass().equals(cards.get(i).getClass())) {
                canAdd = false;
            }
        }
        if (canAdd) {
            cards.add(card);
            notifyItemInserted(cards.size() - 1);
        }
        return canAdd;
    }

    public void removeCard(View view) {
        for (int i = 0; i < cards.size(); i++) {
            // Compares by reference and removes only the first entry that is the same object as
            // the view.
            if (view == cards.get(i)) {
                cards.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public static class ViewHolder<T extends View> extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull T itemView) {
            super(itemView);
        }

        public void bind(T view) {

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        for (Card card : cards) {
            if (card.hashCode() % 1000000 == viewType) {
                return new ViewHolder<>(card.getView());
            }
        }
        return null;
    }

    public void setCards(List<Card> cards) {
        this.cards = cards;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).hashCode() % 1000000;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(cards.get(position).getView());
    }
}
