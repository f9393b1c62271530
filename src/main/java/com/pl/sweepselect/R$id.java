/*
 * Holds three integer ID resource constants, used by name.
 */
package com.pl.sweepselect;

public final class R$id {
    public static final int multySweep = 2131297854;
    public static final int singleSweep = 2131298753;
    public static final int singleTap = 2131298754;

    private R$id() {}
}
