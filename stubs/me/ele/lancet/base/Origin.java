// Stand-in for Lancet's me.ele.lancet.base.Origin (build-time AOP by ele.me). Nothing weaves the
// hook classes here, so the placeholder for "the original call" is never reached at run time.
package me.ele.lancet.base;

public final class Origin {

    private Origin() {
    }

    /** In a woven hook this runs the original call; unwoven, there is no original to run. */
    public static Object call() {
        throw new IllegalStateException("Lancet hooks are not woven in this build");
    }

    public static void callVoid() {
        throw new IllegalStateException("Lancet hooks are not woven in this build");
    }
}
