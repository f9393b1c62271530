/*
 * Mutable holder for a float array plus count and offset ints.
 */
package app.shared;

public class PathData {

    public int count;
    public int offset;
    public float[] values = new float[0];

}
