/*
 * Runs under Robolectric to check two things about HandlerScheduler. First, observeOn emissions
 * arrive only when the main looper runs, and they arrive on that looper. Second, disposing a
 * worker cancels its delayed work and refuses new work.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerSchedulerTest {

    @Test
    public void observeOnDeliversOnTheHandlerLooperAfterItRuns() {
        HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
        List<String> received = new ArrayList<>();
        List<Boolean> onMain = new ArrayList<>();
        Observable.just("a", "b").observeOn(scheduler).subscribe(s -> {
            received.add(s);
            // Records, for each item, whether the callback ran on the main looper's thread.
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        });
        // Nothing arrives until the looper runs the posted message.
        assertTrue(received.isEmpty());
        // idle() runs every message queued on the paused main looper, so both items arrive here in
        // their original order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("a", "b"), received);
        assertEquals(List.of(true, true), onMain);
    }

    @Test
    public void disposingTheWorkerDropsPendingDelayedWork() {
        HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
        Scheduler.Worker worker = scheduler.createWorker();
        List<String> ran = new ArrayList<>();
        // Due at 100 ms; the later idleFor(200 ms) would run it unless dispose removed it.
        worker.schedule(() -> ran.add("late"), 100, TimeUnit.MILLISECONDS);
        worker.dispose();
        // Work scheduled after dispose is refused as well.
        assertTrue(worker.schedule(() -> ran.add("after")).isDisposed());
        // Moving the looper clock past the 100 ms delay shows the cancelled task was dropped
        // rather than only delayed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ran.isEmpty());
    }
}
