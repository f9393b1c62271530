package app.shared;

import com.pl.wheelview.WheelView;

/**
 * Passes the wheel's final selection, its index and text, to a callback once scrolling stops.
 */
public class WheelValueListener<C extends BiConsumer<Integer, String>> implements WheelView.OnSelectListener {
    public final C callback;

    public WheelValueListener(C callback) {
        this.callback = callback;
    }

    @Override
    public void endSelect(int id, String text) {
        callback.call(id, text);
    }
}
