package com.pl.getaway.component.Activity.statistics.daily;

/**
 * Shared types of the daily and weekly report cards.
 */
public class DailyStatistics {

    /**
     * Hears the card's app / app-category switch.
     */
    public interface CardListener {
        void onUseAppCategoryChanged(boolean useAppCategory);
    }
}
