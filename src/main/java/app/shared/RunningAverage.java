/*
 * Accumulates a total and a count. When count reaches Integer.MAX_VALUE, both are halved, which
 * keeps total/count nearly unchanged.
 */
package app.shared;

public class RunningAverage {

    public int count;
    public float total;

    public void add(float value) {
        this.total += value;
        this.count++;
        if (this.count == Integer.MAX_VALUE) {
            this.total /= 2.0F;
            this.count /= 2;
        }
    }
}
