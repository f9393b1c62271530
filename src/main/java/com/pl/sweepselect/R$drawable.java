/*
 * Holds the integer resource ID of one drawable.
 */
package com.pl.sweepselect;

public final class R$drawable {
    public static final int dafault_background = 2131231014;

    private R$drawable() {}
}
