/*
 * Builds WheelView input listeners that turn typed text into a wheel index. Every factory ends in
 * create, which parses the trimmed text, rejects values outside min to max and lets the mapper
 * choose the index. The named variants differ only in name; the hour and minute ones fix the range
 * and use the value itself as the index.
 */
package app.shared;

import com.pl.wheelview.WheelView;

/**
 * 滚轮的数字输入：把输入的数字换成滚轮的下标，超出范围或不是数字时给 -1（不选）。
 */
public class IntRangeProvider {

    /**
     * Accepts whole numbers from min to max and gives the wheel index the mapper makes of them.
     */
    public static WheelView.OnInputListener create(final int min, final int max, final Predicate<Integer, Integer> toIndex) {
        return text -> {
            int value;
            try {
                // Null text becomes an empty string, so parseInt throws and the result is -1; " 7
                // " trims and parses to 7.
                value = Integer.parseInt(text == null ? "" : text.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
            // Both ends are inclusive: with 0 and 23, 23 is accepted and 24 gives -1.
            if (value < min || value > max) {
                return -1;
            }
            Integer index = toIndex.call(value);
            // A mapper that returns null also means no selection.
            return index == null ? -1 : index;
        };
    }

    public static WheelView.OnInputListener of(int min, int max, Predicate<Integer, Integer> toIndex) {
        return create(min, max, toIndex);
    }

    public static WheelView.OnInputListener inputListener(int min, int max, Predicate<Integer, Integer> toIndex) {
        return create(min, max, toIndex);
    }

    public static WheelView.OnInputListener createInputListener(int min, int max, Predicate<Integer, Integer> toIndex) {
        return create(min, max, toIndex);
    }

    public static WheelView.OnInputListener rangeInputListener(int min, int max, Predicate<Integer, Integer> toIndex) {
        return create(min, max, toIndex);
    }

    public static WheelView.OnInputListener mapRange(int min, int max, Predicate<Integer, Integer> toIndex) {
        return create(min, max, toIndex);
    }

    /**
     * Hours 0 to 23 on a wheel that starts at 0.
     */
    public static WheelView.OnInputListener hourInputListener() {
        return create(0, 23, value -> value);
    }

    /**
     * Minutes 0 to 59 on a wheel that starts at 0.
     */
    public static WheelView.OnInputListener minuteInputListener() {
        return create(0, 59, value -> value);
    }

    public static WheelView.OnInputListener formatHour() {
        return hourInputListener();
    }

    public static WheelView.OnInputListener formatMinute() {
        return minuteInputListener();
    }
}
