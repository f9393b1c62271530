package app.shared;

import android.view.View;

import com.pl.getaway.component.Activity.pomodoro.PomoAddAdapter;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;

/**
 * Provides static hooks for clicks and long clicks on pomodoro list items. Each hook receives the
 * item listener, the clicked view, its position and the item.
 */
public final class PomoItemHandlers {
    public static void onPomoItemClick(
            PomoAddAdapter.PomoItemListener pomoItemListener, View view, int position,
            final PomoAddBean.Pomo pomo) {
    }

    public static void onPomoItemLongClick(
            PomoAddAdapter.PomoItemListener pomoItemListener, View view, int position,
            final PomoAddBean.Pomo pomo) {
    }
}
