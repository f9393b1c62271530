package app.shared;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.pl.getaway.getaway.fast.R;

/**
 * Controller of a chart card with a play and a refresh button. The buttons are disabled while the
 * chart animates and enabled again by the end action that init passes to setup.
 */
public class BaseCardHolder {
    public final View playButton;
    public final View refreshButton;
    /**
     * Flips on each update, so a subclass can tell which of two data states it shows.
     */
    public boolean initialized;

    private final Runnable unlockAction = new Runnable() {
        @Override
        public void run() {
            playButton.setEnabled(true);
            refreshButton.setEnabled(true);
        }
    };

    /**
     * Run after replay has taken the chart away: draws the card again from the start.
     */
    public final Runnable updateAction = new Runnable() {
        @Override
        public void run() {
            init();
        }
    };

    public BaseCardHolder(CardView card) {
        playButton = card.findViewById(R.id.play);
        refreshButton = card.findViewById(R.id.update);
    }

    public void init() {
        setup(unlockAction);
    }

    /**
     * Fills and shows the chart; the subclass runs endAction when its animation ends.
     */
    public void setup(Runnable endAction) {
        lockControls();
        initialized = false;
    }

    public void update() {
        lockControls();
        initialized = !initialized;
    }

    /**
     * Takes the chart away; the subclass runs endAction when its animation ends.
     */
    public void replay(Runnable endAction) {
        lockControls();
    }

    private void lockControls() {
        playButton.setEnabled(false);
        refreshButton.setEnabled(false);
    }
}
