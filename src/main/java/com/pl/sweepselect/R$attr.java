/*
 * Holds integer resource IDs for the ten attributes of the SweepSelect styleable;
 * R$styleable.SweepSelect repeats the same values in the same order.
 */
package com.pl.sweepselect;

public final class R$attr {
    public static final int chooseMode = 2130968796;
    public static final int emptyPrefix = 2130969024;
    public static final int itemString = 2130969166;
    public static final int normalColor = 2130969407;
    public static final int normalSize = 2130969408;
    public static final int numberEachLine = 2130969414;
    public static final int selectedColor = 2130969520;
    public static final int selectedSize = 2130969521;
    public static final int singleLine = 2130969572;
    public static final int spaceEachLine = 2130969576;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$attr() {}
}
