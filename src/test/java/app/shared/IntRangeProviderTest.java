/*
 * Checks the wheel input listeners built by IntRangeProvider: text that parses to a number in
 * range maps to a wheel index, anything else gives -1.
 */
package app.shared;

import static org.junit.Assert.assertEquals;

import com.pl.wheelview.WheelView;

import org.junit.Test;

public class IntRangeProviderTest {

    @Test
    public void typedNumberInRangeIsMappedToItsWheelIndex() {
        WheelView.OnInputListener listener = IntRangeProvider.create(1, 12, month -> month - 1);

        assertEquals(0, listener.onInput("1"));
        // The input is trimmed to 12, which is in 1..12, and month - 1 maps it to index 11.
        assertEquals(11, listener.onInput(" 12 "));
    }

    @Test
    public void outOfRangeOrNonNumbersSelectNothing() {
        WheelView.OnInputListener listener = IntRangeProvider.hourInputListener();

        // Hours run up to 23, so 24 is out of range.
        assertEquals(-1, listener.onInput("24"));
        assertEquals(-1, listener.onInput("-1"));
        assertEquals(-1, listener.onInput("abc"));
        assertEquals(-1, listener.onInput(""));
    }
}
