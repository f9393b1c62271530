/*
 * Represents a section header in the help list. It stores a title string, inflates the indicator
 * layout through static factories and reports view type 1. On binding it writes the title into the
 * divider binding that the holder found inside its view, so only the text changes when a holder is
 * reused.
 */
package com.pl.getaway.component.Activity.help.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.help.CommomProblemAdapter;
import com.pl.getaway.databinding.CardDividerBinding;
import com.pl.getaway.getaway.fast.R;

import app.shared.ProblemItem;

public class ProblemIndicatorItem implements ProblemItem {
    public String text;

    public ProblemIndicatorItem(Context context, String text) {
        this.text = text;
    }

    public static CommomProblemAdapter.ProblemViewHolder createViewHolder(View view) {
        return new IndicatorViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.item_problem_indicator, parent, false);
        return root;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public static class IndicatorViewHolder extends CommomProblemAdapter.ProblemViewHolder {
        public CardDividerBinding binding;

        public IndicatorViewHolder(View v) {
            super(v);
            // Binds the nested divider_layout rather than the root view. The hint icon is hidden
            // once here, because bindViewHolder only sets text.
            binding = CardDividerBinding.bind(v.findViewById(R.id.divider_layout));
            binding.hintIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindViewHolder(CommomProblemAdapter.ProblemViewHolder holder, int position) {
        // The cast assumes the holder was built by createViewHolder for type 1; any other holder
        // throws ClassCastException.
        IndicatorViewHolder viewHolder = (IndicatorViewHolder) holder;
        viewHolder.binding.dividerTitle.setText(text);
    }
}
