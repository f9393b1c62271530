/*
 * Clicks a report end card twice and counts how often its share action runs, expecting one run per
 * click.
 */
package com.pl.getaway.component.Activity.statistics;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportEndCardTest {

    @Test
    public void everyTapOnTheEndCardSharesTheReport() {
        // A one-element array lets the lambda change the count, since a captured local must stay
        // effectively final.
        final int[] shares = {0};
        ReportEndCard card = new ReportEndCard(RuntimeEnvironment.getApplication(), () -> {
            shares[0]++;
            return null;
        });

        card.performClick();
        card.performClick();

        assertEquals(2, shares[0]);
    }
}
