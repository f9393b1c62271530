/*
 * Callback that receives a progress count and its total, both as longs.
 */
package app.shared;

public interface ProgressListener {
    public void onProgress(
            long progress, long total);
}
