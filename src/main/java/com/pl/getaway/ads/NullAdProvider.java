/*
 * Placeholder provider reporting the Null type before policy confirmation.
 */
package com.pl.getaway.ads;

public class NullAdProvider extends BaseAdWrap {

    @Override
    public AdType getAdType() {
        return AdType.Null;
    }
}
