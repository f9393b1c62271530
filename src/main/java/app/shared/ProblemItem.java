/*
 * Defines a help-list row that reports its view type for a position and fills a
 * CommomProblemAdapter.ProblemViewHolder for that position.
 */
package app.shared;

import com.pl.getaway.component.Activity.help.CommomProblemAdapter;

public interface ProblemItem {
    int getItemViewType(int position);

    void bindViewHolder(CommomProblemAdapter.ProblemViewHolder holder, int position);
}
