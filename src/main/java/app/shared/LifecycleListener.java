package app.shared;

/**
 * Lifecycle callbacks of the fragment a guide is attached to.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroyView();

    void onDestroy();
}
