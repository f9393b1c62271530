/*
 * Removes the controller's punish view from both window managers it may have been added to: the
 * monitor service's, when one is set, and the application context's. Each removal is tried on its
 * own and its failure, such as the view not being attached there, is swallowed, so the second
 * removal still runs.
 */
package app.shared;

import android.content.Context;
import android.view.WindowManager;

import com.pl.getaway.component.MonitorTaskService;

public class RemoveViewRunnable implements Runnable {
    private static final String TAG = "PunishViewController";

    public final PunishViewController controller;

    public RemoveViewRunnable(PunishViewController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        try {
            if (controller.monitorService != null)
                ((WindowManager) ReflectUtilB.getSystemServiceOfMonitor(controller.monitorService, Context.WINDOW_SERVICE)).removeView(controller.punishView);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "removeRunnable", e);
            }
        }

        try {
            ((WindowManager) controller.context.getSystemService(Context.WINDOW_SERVICE)).removeView(controller.punishView);
        } catch (Throwable e) {
            if (Logger.isDebug()) {
                Logger.error(TAG, "removeRunnable2", e);
            }
        }
    }

    public static Object getMonitorServiceObject(MonitorTaskService service, String name) {
        return ReflectUtilB.getMonitorService(service, name);
    }
}
