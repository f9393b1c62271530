/*
 * Callback that receives an int index whenever that index changes.
 */
package app.shared;

public interface IndexListener {
    void onIndexChanged(int index);
}
