package app.shared;

import java.util.ArrayList;

/**
 * Callback deciding whether a list of items is accepted.
 */
public interface ItemFilter {
    /**
     * Decides whether to accept the given items.
     *
     * @param p parameter
     * @return {@code true} to accept and {@code false} to reject
     */
    boolean accept(ArrayList<BaseKeyframeAnimation2> p);
}
