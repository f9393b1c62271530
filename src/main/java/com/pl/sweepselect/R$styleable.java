/*
 * Describes the SweepSelect styleable: an array of attribute IDs plus an index constant for each
 * entry in that array.
 */
package com.pl.sweepselect;

public final class R$styleable {
    /**
     * Attribute ID array, the kind passed to obtainStyledAttributes; results are read back using
     * the index constants below.
     */
    public static final int[] SweepSelect;
    /**
     * Each constant is a position in SweepSelect. Example: SweepSelect_itemString is 2, which
     * picks the third ID, equal to R$attr.itemString.
     */
    public static final int SweepSelect_chooseMode = 0;
    public static final int SweepSelect_emptyPrefix = 1;
    public static final int SweepSelect_itemString = 2;
    public static final int SweepSelect_normalColor = 3;
    public static final int SweepSelect_normalSize = 4;
    public static final int SweepSelect_numberEachLine = 5;
    public static final int SweepSelect_selectedColor = 6;
    public static final int SweepSelect_selectedSize = 7;
    public static final int SweepSelect_singleLine = 8;
    public static final int SweepSelect_spaceEachLine = 9;

    static {
        // Each ID here equals the R$attr constant of the same name, in index order.
        SweepSelect = new int[]{2130968796, 2130969024, 2130969166, 2130969407, 2130969408, 2130969414, 2130969520, 2130969521, 2130969572, 2130969576};
    }

    private R$styleable() {}
}
