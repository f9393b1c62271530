/*
 * Keeps one floating guide entrance on the decor view of each eligible activity and feeds it the
 * current guide task. startGuide registers the lifecycle callbacks once and loads the task from
 * preferences. After that, each resume either attaches the entrance or removes it, depending on
 * whether a task exists. saveTask stores the task key, broadcasts a refresh action when the key
 * changes, and emits a signal through a throttled subject that updates all entrances on the main
 * thread. Removed entrances are hidden, detached and pushed as weak references onto a stack so
 * addEntrance can reuse them.
 */
package com.pl.getaway.floatguide;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.BaseDialogActivity;
import com.pl.getaway.component.Activity.SystemSettingGuideActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;

import app.shared.ActivityLifecycleAdapter;
import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.BackpressureStrategy;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FloatSettingGuideController {
    /**
     * Created eagerly when the class is first used, and the constructor registers the receiver on
     * the application context, so GetAwayApplication.getInstance() must already return a non-null
     * context at that point.
     */
    public static final FloatSettingGuideController instance = new FloatSettingGuideController();

    public Context context;
    /**
     * Detached entrances waiting for reuse, held weakly so an unused view can be collected;
     * addEntrance builds a fresh entrance when a popped reference has been cleared.
     */
    public final Stack<WeakReference<FloatSettingGuideEntrance>> recycledEntrances = new Stack<>();
    /**
     * Entrances currently attached to a window; relayoutEntrances and refreshEntrances both walk
     * this set.
     */
    public final Set<FloatSettingGuideEntrance> entrances = new HashSet<>();
    public GuideTaskRegistry.GuideTask currentTask;
    public final Object refreshSignal = new Object();
    /**
     * A BehaviorSubject replays its latest item to new subscribers, so the subscription made in
     * startGuide gets one refresh immediately.
     */
    public final BehaviorSubject<Object> refreshSubject = BehaviorSubject.createDefault(refreshSignal);

    /**
     * Gate for loadTask; it starts true and the receiver sets it true again whenever the refresh
     * broadcast arrives.
     */
    public boolean needRefresh = true;
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), REFRESH_SETTING_ACTION))
                needRefresh = true;
        }
    };
    private static final String REFRESH_SETTING_ACTION = "fastcom.pl.getaway.floatguide.floatsettingguidecontroller.action_refresh_setting";

    public FloatSettingGuideController() {
        context = GetAwayApplication.getInstance();
        context.registerReceiver(refreshReceiver, new IntentFilter(REFRESH_SETTING_ACTION));
    }

    public static FloatSettingGuideController getInstance() {
        return instance;
    }

    public GuideTaskRegistry.GuideTask getCurrentTask() {
        return currentTask;
    }

    public void relayoutEntrances() {
        for (FloatSettingGuideEntrance entrance : entrances) {
            entrance.restorePosition();
        }
    }

    /**
     * Only BaseActivity screens get an entrance; dialog, punish and system-setting-guide screens
     * are skipped, and addEntrance casts the decor view to FrameLayout.
     */
    public void attachToActivity(Activity activity) {
        if (!(activity instanceof BaseActivity) || activity instanceof BaseDialogActivity
                || activity instanceof PunishActivity || activity instanceof SystemSettingGuideActivity)
            return;
        addEntrance((ViewGroup) activity.getWindow().getDecorView());
    }

    /**
     * An entrance already present under the fixed id is only updated, which keeps each window at
     * one entrance. Otherwise a recycled entrance is popped, or a new one is made when the stack
     * is empty or the reference was cleared. Any old parent is detached first, because a view can
     * have only one parent. The entrance is then added 300dp wide and wrap-height, 100dp from the
     * top.
     */
    public void addEntrance(ViewGroup rootView) {
        FloatSettingGuideEntrance entrance = rootView.findViewById(R.id.float_setting_guide_entrance);
        if (entrance != null) {
            if (currentTask != null)
                entrance.update(currentTask);
            return;
        }
        if (recycledEntrances.empty()) {
            entrance = new FloatSettingGuideEntrance(context, this);
            entrance.setId(R.id.float_setting_guide_entrance);
        } else {
            entrance = recycledEntrances.pop().get();
            if (entrance == null) {
                entrance = new FloatSettingGuideEntrance(context, this);
                entrance.setId(R.id.float_setting_guide_entrance);
            }
        }
        if (entrance.getParent() != null)
            ((ViewGroup) entrance.getParent()).removeView(entrance);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) DensityUtil.dp2px(300), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = (int) DensityUtil.dp2px(100);
        ((FrameLayout) rootView).addView(entrance, layoutParams);
        entrances.add(entrance);
        entrance.setVisibility(View.VISIBLE);
        if (currentTask != null)
            entrance.update(currentTask);
    }

    /**
     * On destroy, the activity's entrance goes to the recycle stack. On resume, the entrance is
     * attached or removed according to task presence, and then every entrance gets the current
     * task.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            super.onActivityDestroyed(activity);
            removeEntranceFrom(activity.getWindow().getDecorView());
        }

        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            if (detachIfNoTask(activity))
                return;
            refreshEntrances(currentTask);
        }
    };

    /**
     * Returns true when there is no task and the window's entrance was removed; otherwise it
     * attaches or updates the entrance and returns false.
     */
    public boolean detachIfNoTask(Activity activity) {
        if (currentTask == null) {
            removeEntranceFrom(activity.getWindow().getDecorView());
            return true;
        } else {
            attachToActivity(activity);
        }
        return false;
    }

    /**
     * Removal goes through the iterator inside the recycle callback, so the set shrinks during the
     * loop without ConcurrentModificationException. The branch tests currentTask, while updates
     * use the task argument.
     */
    public final void refreshEntrances(GuideTaskRegistry.GuideTask task) {
        if (entrances.isEmpty())
            return;
        Iterator<FloatSettingGuideEntrance> iterator = entrances.iterator();
        while (iterator.hasNext()) {
            FloatSettingGuideEntrance entrance = iterator.next();
            if (currentTask == null) {
                recycleEntrance(entrance, new Callback2<FloatSettingGuideEntrance>() {
                    @Override
                    public void call(FloatSettingGuideEntrance fse) {
                        iterator.remove();
                    }
                });
            } else
                entrance.update(task);
        }
    }

    /**
     * A missing or empty key clears currentTask, and a key absent from the registry map also
     * yields null. The stored shrink flag is copied into the task's shown field.
     */
    public void loadTask() {
        if (needRefresh) {
            String taskKey = PreferenceHelper.getString("both_tag_learn_to_use_guide_task_sp", null);
            boolean shrink = PreferenceHelper.getBoolean("main_tag_learn_to_use_guide_shrink", false);
            if (TextUtils.isEmpty(taskKey))
                currentTask = null;
            else {
                currentTask = GuideTaskRegistry.taskMap.get(taskKey);
                if (currentTask != null)
                    currentTask.shown = shrink;
            }
        }
    }

    /**
     * Finds the entrance by the same fixed id that addEntrance assigns; the callback then drops it
     * from the entrances set.
     */
    public void removeEntranceFrom(View rootView) {
        FloatSettingGuideEntrance entrance = rootView.findViewById(R.id.float_setting_guide_entrance);
        if (entrance == null)
            return;
        recycleEntrance(entrance, c -> removeEntrance(entrance, c));
    }

    private void removeEntrance(FloatSettingGuideEntrance entrance, FloatSettingGuideEntrance e) {
        entrances.remove(entrance);
    }

    /**
     * The entrance must have a parent, because getParent() is cast and used directly. The callback
     * runs after detaching and before the push onto the stack.
     */
    public final void recycleEntrance(FloatSettingGuideEntrance entrance, Callback2<FloatSettingGuideEntrance> callback) {
        entrance.setVisibility(View.INVISIBLE);
        ((ViewGroup) entrance.getParent()).removeView(entrance);
        callback.call(entrance);
        recycledEntrances.push(new WeakReference<>(entrance));
    }

    /**
     * For example, going from key A to key B writes B and broadcasts; saving A while A is stored
     * skips the broadcast but still notifies. A null task stores a null key.
     */
    public void saveTask(GuideTaskRegistry.GuideTask task) {
        currentTask = task;
        String lastKey = PreferenceHelper.getString("both_tag_learn_to_use_guide_task_sp", null);
        String currentKey = task == null ? null : task.taskKey;
        PreferenceHelper.putString("both_tag_learn_to_use_guide_task_sp", currentKey);
        if (!TextUtils.equals(lastKey, currentKey)) {
            context.sendBroadcast(new Intent(REFRESH_SETTING_ACTION));
        }
        notifyRefresh();
    }

    /**
     * Guards the one-time setup in startGuide.
     */
    public boolean registered;

    /**
     * The refresh subscription is made only on the first call, and only when a task exists at that
     * moment; later calls just reload the task and attach or remove the entrance.
     */
    public void startGuide(Activity activity) {
        if (!registered) {
            registered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
            loadTask();
            if (detachIfNoTask(activity))
                return;
            // Refresh signals are throttled to one per 160 ms on the update thread, keeping the
            // latest, and handled on the scheduler from AndroidSchedulers.mainThread(), which is expected to be the main
            // thread since views are touched.
            refreshSubject.throttleLatest(160L, TimeUnit.MILLISECONDS, Schedulers.from(updateExecutor))
                    .toFlowable(BackpressureStrategy.LATEST)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRefreshSignal, FloatSettingGuideController::logError);
        } else {
            loadTask();
            detachIfNoTask(activity);
        }
    }

    /**
     * A single named thread that only serves as the timing scheduler for throttleLatest.
     */
    public final ExecutorService updateExecutor = Executors.newSingleThreadExecutor(
            r -> new Thread(r, "UPDATE_THREAD"));

    /**
     * Reached on the main thread through observeOn, so touching views here is allowed.
     */
    private void onRefreshSignal(Object signal) throws Exception {
        refreshEntrances(currentTask);
    }

    public static void logError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
    }

    /**
     * Bursts of calls within 160 ms collapse into one refresh, and the latest signal is kept.
     */
    public final void notifyRefresh() {
        refreshSubject.onNext(refreshSignal);
    }
}
