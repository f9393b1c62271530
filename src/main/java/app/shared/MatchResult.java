/*
 * Two-valued outcome of a match check: matched or not matched.
 */
package app.shared;

public enum MatchResult {

    MATCHED,
    NOT_MATCHED,
    ;

}
