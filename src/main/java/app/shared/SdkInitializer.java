/*
 * Initialises the SDK once per process through three entry points that all lead to initInternal.
 * initInternal normalises the context and stops early where ProcessChecker.isOtherProcess is true.
 * Otherwise it sets up the core and modules synchronously, optionally adds an event tracker and
 * marks itself initialised. The remaining app, component and task setup is deferred through
 * MainThreadHandler. The other static methods send events, crash callbacks and custom crash data
 * through EventDispatcher, EventTracker and CoreManager.
 */
package app.shared;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * SDK 初始化入口.
 */
public final class SdkInitializer {

    /**
     * Set only after core and module setup return; an exception before that leaves it false, so a
     * later call tries again.
     */
    public static boolean initialized;

    public static synchronized void init(@NonNull final Context context, @NonNull final SdkParams info,
                                         boolean enableEvent, boolean defaultConfig) {
        // Passes sendNow as false.
        initWithOptions(context, info, enableEvent, false, defaultConfig);
    }

    public static synchronized void initWithOptions(@NonNull final Context context,
                                                    @NonNull final SdkParams info,
                                                    boolean reportEvent,
                                                    boolean sendNow,
                                                    boolean defaultConfig) {
        // The single reportEvent flag is passed as both enableEvent and reportEvent.
        initInternal(context, info, reportEvent, reportEvent, sendNow, defaultConfig);
    }

    public static synchronized void initInternal(@NonNull final Context context, @NonNull final SdkParams info,
                                                  boolean enableEvent, boolean reportEvent, boolean sendNow, boolean defaultConfig) {
        // Checked before the null checks, so once initialised, later calls return even with null
        // arguments; the static methods are synchronized, so two concurrent callers can't both get
        // past this check.
        if (initialized) {
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        if (info == null) {
            throw new IllegalArgumentException("params must be not null.");
        }

        Context appContext = context;
        // An Application is used as it is; any other context is replaced by its application
        // context.
        if (!(context instanceof Application)) {
            appContext = context.getApplicationContext();
        }

        // 如果是非主进程，跳过
        if (ProcessChecker.isOtherProcess(appContext)) {
            // Returns without setting initialized, so each later call in that process runs this
            // check again.
            return;
        }

        final Context fContext = appContext;

        CoreManager.initCore(appContext, info);

        ModuleInitializer.initModules(appContext);

        // 埋点事件上报
        if (enableEvent || reportEvent) {
            // A tracker is added only when enableEvent is true; with reportEvent alone, the
            // EventTracker instance is fetched and nothing is added.
            EventTracker tracker = EventTracker.getInstance();
            if (enableEvent) {
                tracker.addTracker(new com.bytedance.dk.yp.kt.v(appContext));
            }
        }

        // Marked before the deferred work runs, so a second call in the meantime returns early and
        // does not post that work again.
        initialized = true;

        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {

                AppInitializer.getInstance().init(fContext);

                ComponentInitializer.initComponents(fContext);

                if (defaultConfig) {
                    TaskInitializer.getInstance(fContext).start();
                }
            }
        });
    }

    /**
     * Posts the dispatch through MainThreadHandler rather than calling EventDispatcher on the
     * caller's thread.
     */
    public static void dispatchOnUiThread(final SdkEvent event) {
        MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.dispatch(event);
            }
        });
    }

    public static void registerCallback(CrashHandler crashHandler) {
        CoreManager.getCrashComponent().register(crashHandler);
    }

    @Deprecated
    public static void reportEvent(String eventId) {
        // 是否启用
        if (!CoreManager.getInstance().isEnabled()) {
            return;
        }
        EventTracker.trackEvent(eventId);
    }

    public static void updateCustomData(Map<? extends String, ? extends String> data) {
        // Null or empty maps are ignored and never reach the crash component.
        if (data == null || data.isEmpty()) {
            return;
        }
        CoreManager.getCrashComponent().updateData(data);
    }
}
