package app.shared;

import android.view.View;

/**
 * 卡片列表中的一张卡片。
 */
public interface Card {

    View getView();

    /**
     * Re-reads the card's data and updates its views.
     */
    void refresh();
}
