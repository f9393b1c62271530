/*
 * Runnable that calls the static y.d with the y instance given at construction.
 */
package app.shared;

public class PushTask implements Runnable {

    public final com.xiaomi.push.y owner;

    public PushTask(com.xiaomi.push.y owner) {
        this.owner = owner;
    }

    @Override public void run() {
        com.xiaomi.push.y.d(owner);
    }
}
