/*
 * Callback receiving a single integer progress value.
 */
package app.shared;

public interface ProgressListener2
{
	void onProgress(int progress);
}
