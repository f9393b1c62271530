/*
 * Drives the PIN entry of a lock view by clicking its keys as a user would, and records each PIN
 * the view hands to its callback. pinView sets up a four-digit pad whose callback stores the PIN
 * and returns a fixed answer; press finds each key by its label and clicks it. The tests check
 * when a PIN is reported and that a rejected one is cleared.
 */
package com.pl.getaway.component.Activity.lock;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LockWrapperViewTest {

    @Test
    public void pinIsReportedWhenTheLastDigitIsTyped() {
        List<String> pins = new ArrayList<>();
        LockWrapperView view = pinView(pins, false);

        // The arrow key removes the 9, so the digits left are 1, 2, 3, 4, and the callback fires
        // once, on the last of them.
        press(view, "1", "2", "9", "←", "3", "4");

        assertEquals(1, pins.size());
        assertEquals("1234", pins.get(0));
    }

    @Test
    public void rejectedPinIsClearedForTheNextTry() {
        List<String> pins = new ArrayList<>();
        LockWrapperView view = pinView(pins, false);

        // With accept false, 5555 is rejected; the next four digits give a fresh 1234 as the
        // second report, not digits added to the old entry.
        press(view, "5", "5", "5", "5", "1", "2", "3", "4");

        assertEquals(2, pins.size());
        assertEquals("1234", pins.get(1));
    }

    private static LockWrapperView pinView(List<String> pins, boolean accept) {
        LockWrapperView view = new LockWrapperView(RuntimeEnvironment.getApplication());
        // The returned value is the answer to the PIN; both tests pass false, so every PIN is
        // rejected.
        view.setCallback(pin -> {
            pins.add(pin);
            return accept;
        });
        view.showPinView(4);
        return view;
    }

    private static void press(View root, String... keys) {
        for (String key : keys) {
            findKey(root, key).performClick();
        }
    }

    private static View findKey(View view, String label) {
        // Only a TextView with a click listener counts as a key, so a plain label with the same
        // text is passed over. The search is depth-first and the first match wins; null means no
        // key in this subtree.
        if (view instanceof TextView && view.hasOnClickListeners() && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findKey(group.getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
