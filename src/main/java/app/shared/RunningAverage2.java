package app.shared;

/**
 * Helper to update a running average.
 */

public class RunningAverage2 {
    public float sum;

    public int count;

    /**
     * Adds one sample; halves sum and count when the count reaches Integer.MAX_VALUE.
     *
     * @param x the value to add
     */
    public void addSample(float x) {
        sum += x;
        count++;
        // Halving keeps sum / count about the same: 2147483647 samples become 1073741823.
        if (count == Integer.MAX_VALUE) {
            sum /= 2;
            count /= 2;
        }
    }

}
