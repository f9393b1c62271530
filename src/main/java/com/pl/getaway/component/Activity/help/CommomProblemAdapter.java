/*
 * A RecyclerView adapter for the common-problem list that hands each row's work to its
 * ProblemItem. The item at a position picks the row's view type. onCreateViewHolder maps that type
 * to one of three item classes to build the view and holder. The same item then binds the holder,
 * so the adapter keeps no row state beyond the list itself.
 */
package com.pl.getaway.component.Activity.help;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.help.item.ProblemEmptyItem;
import com.pl.getaway.component.Activity.help.item.ProblemIndicatorItem;
import com.pl.getaway.component.Activity.help.item.ProblemNormalItem;

import java.util.ArrayList;
import java.util.List;

import app.shared.ProblemItem;

/**
 * The common-problem list: section headers (view type 1), problems (2) and the empty row (3). Each
 * item binds its own holder.
 */
public class CommomProblemAdapter extends RecyclerView.Adapter<CommomProblemAdapter.ProblemViewHolder> {
    public List<ProblemItem> items = new ArrayList<>();

    public void setItems(List<ProblemItem> items) {
        // A null list becomes an empty one, so getItemCount gives 0 rather than failing; nothing
        // is redrawn here, so the caller must notify the adapter afterwards.
        this.items = items == null ? new ArrayList<ProblemItem>() : items;
    }

    @Override
    public int getItemViewType(int position) {
        // The item decides its own type and is also given its position.
        return items.get(position).getItemViewType(position);
    }

    @NonNull
    @Override
    public ProblemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1 or 2 falls to the empty row, so an unexpected type still gets a
        // holder.
        switch (viewType) {
            case 1:
                return ProblemIndicatorItem.createViewHolder(ProblemIndicatorItem.createView(parent));
            case 2:
                return ProblemNormalItem.createViewHolder(ProblemNormalItem.createView(parent));
            default:
                return ProblemEmptyItem.createViewHolder(ProblemEmptyItem.createView(parent));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ProblemViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ProblemViewHolder extends RecyclerView.ViewHolder {
        public ProblemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
