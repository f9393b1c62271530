package app.shared;

/**
 * Drives the start after a reboot: the booting screen is shown while the monitor process
 * (step 1) and the accessibility assistant (step 2) report in, and removed when the boot
 * finishes.
 */
public class BootManager {

    private static final BootManager INSTANCE = new BootManager();

    public boolean bootStarted;
    public boolean bootFinished;

    public static BootManager getInstance() {
        return INSTANCE;
    }

    /** Shows the booting screen once; later calls while booting do nothing. */
    public synchronized void startLockedBoot() {
        if (bootStarted) {
            return;
        }
        bootStarted = true;
        bootFinished = false;
        Logger.logInfo("BootManager", "startLockedBoot");
        BootingViewController.getInstance().show();
    }

    /** The monitor process answered the start query. */
    public void bootStep1() {
        Logger.logInfo("BootManager", "bootStep1");
        BootingViewController.getInstance().setMonitorStarted();
        BootingViewController.getInstance().refreshCountdown();
    }

    /** The accessibility assistant answered the start query. */
    public void bootStep2() {
        Logger.logInfo("BootManager", "bootStep2");
        BootingViewController.getInstance().setAssistantStarted();
        BootingViewController.getInstance().refreshCountdown();
    }

    public synchronized void finishBoot() {
        Logger.logInfo("BootManager", "finishBoot");
        bootFinished = true;
        bootStarted = false;
        BootingViewController.getInstance().dismiss();
    }

    /** True while the booting screen is up and the boot has not finished. */
    public boolean isPending() {
        return bootStarted && !bootFinished;
    }
}
