package com.pl.getaway.component.fragment.pomodoro;

import com.pl.getaway.component.fragment.BaseRecyclerFragment;

/**
 * The "fast start" pomodoro tab: the fast start card, which starts a pomodoro at once, by length
 * or by order, and the card that opens the pomodoro job screen.
 */
public class PomodoroFastJobFragment extends BaseRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new PomodoroFastStartCard(getActivity()));
        cards.add(new PomoJobCard(getActivity()));
    }
}
