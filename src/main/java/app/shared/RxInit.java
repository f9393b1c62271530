package app.shared;

import android.os.Build;

import com.pl.getaway.db.statistics.SystemUsageStatistics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Keeps the system usage records up to date: a fill reads the usage events the system logged since
 * the last fill into the system usage database (Android 5 and later). Registered observers are told
 * after every fill; initialized emits once the first fill of this process is done, and later
 * subscribers get that value at once. Fills run one at a time.
 */
public class RxInit {
    public static final String FILL_FINISHED = "finishFillSystemUsage";

    public static final RxInit INSTANCE = new RxInit();

    public static final BehaviorSubject<String> initialized = BehaviorSubject.create();

    /** A value given at once, for running work right after the current call has gone on. */
    public static final Observable<String> source = Observable.just("");

    public static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public final PublishSubject<String> fillFinished = PublishSubject.create();

    /** Tells the observer after each fill. */
    public void register(Observer<String> observer) {
        fillFinished.subscribe(observer);
    }

    /** Fills now, on the calling thread. */
    public static synchronized void fillSystemUsage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SystemUsageStatistics.fillStatisticsFromEvents();
        }
        INSTANCE.fillFinished.onNext(FILL_FINISHED);
        if (!initialized.hasValue()) {
            initialized.onNext(FILL_FINISHED);
        }
    }

    /** Starts a fill in the background. */
    public static void init() {
        worker.execute(RxInit::fillSystemUsage);
    }

    /** Before reading usage: fills now unless this process has filled already. */
    public static void ensureInit() {
        if (!initialized.hasValue()) {
            fillSystemUsage();
        }
    }

    public static void ensureInitialized() {
        ensureInit();
    }
}
