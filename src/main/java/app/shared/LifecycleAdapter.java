/*
 * Supplies empty onStart, onStop and onDestroy bodies, so subclasses override only the calls they
 * need.
 */
package app.shared;

public abstract class LifecycleAdapter implements LifecycleListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
