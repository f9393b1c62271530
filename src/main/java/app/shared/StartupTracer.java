package app.shared;

/**
 * The PerfTrace written as StartupTracer, whose steps are recorded with record().
 */
public class StartupTracer extends PerfTrace {

    public StartupTracer(String tag, String label, boolean verbose) {
        super(tag, label, verbose);
    }

    public void record(String step) {
        mark(step);
    }
}
