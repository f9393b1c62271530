/*
 * When run, releases the target's entry through ConfigManager and clears its pending field, but
 * does nothing unless ConfigManager reports the entry as active.
 */
package app.shared;

public class CleanupRunnable implements Runnable {
    public final CleanupTarget target;
    public CleanupRunnable(CleanupTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        if(ConfigManager.isActive(target.owner, target.entry)){
            ConfigManager.release(target.owner, target.entry, target.extra);
            target.entry.pending = null;
        }
    }
}
