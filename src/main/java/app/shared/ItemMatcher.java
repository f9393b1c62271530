/*
 * Single test telling whether a given Candidate item matches.
 */
package app.shared;

public interface ItemMatcher {
    boolean matches(Candidate item);
}
