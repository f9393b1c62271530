/*
 * Supplies a placeholder row for the help list that shows a fixed empty layout and carries no
 * data: static factories inflate the layout and wrap it in a holder, view type 3 identifies it,
 * and binding does nothing.
 */
package com.pl.getaway.component.Activity.help.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pl.getaway.component.Activity.help.CommomProblemAdapter;
import com.pl.getaway.getaway.fast.R;

import app.shared.ProblemItem;

public class ProblemEmptyItem implements ProblemItem {
    public ProblemEmptyItem(Context context) {
    }

    public static CommomProblemAdapter.ProblemViewHolder createViewHolder(View view) {
        return new EmptyViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false: the parent only supplies layout params, and the list attaches the
        // row itself.
        View root = inflater.inflate(R.layout.item_problem_empty, parent, false);
        return root;
    }

    @Override
    public int getItemViewType(int position) {
        // Must differ from the codes 1 and 2 used by the indicator and normal items so this code
        // keeps selecting the empty layout.
        return 3;
    }

    public static class EmptyViewHolder extends CommomProblemAdapter.ProblemViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void bindViewHolder(CommomProblemAdapter.ProblemViewHolder holder, int position) {

    }
}
