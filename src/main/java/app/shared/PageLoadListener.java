/*
 * Callback for a page load's progress, its cancellation, or its completion text.
 */
package app.shared;

public interface PageLoadListener {
	void onProgress(int progress, String message);

	void onCancel();

	void onComplete(String charSequence);
}
