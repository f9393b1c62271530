/*
 * Callback that receives one reading of three float values: x, y and z.
 */
package app.shared;

public interface ValuesListener {
    void onValues(float x, float y, float z);
}
