/*
 * Holds two keys and two values as a left and right pair. All four fields are final and are set
 * once in the constructor.
 */
package app.shared;

public class DualEntryPair {
    /**
     * The arguments are stored as given, with no null checks or copying.
     */
    public DualEntryPair(IntegerKeyframeAnimation leftKey, IntegerKeyframeAnimation rightKey, EntryValue leftValue, EntryValue rightValue) {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    public final IntegerKeyframeAnimation leftKey;

    public final IntegerKeyframeAnimation rightKey;

    public final EntryValue leftValue;

    public final EntryValue rightValue;
}
