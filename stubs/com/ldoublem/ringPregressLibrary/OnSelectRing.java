// Stand-in for ldoublem's RingProgress library (com.ldoublem.ringPregressLibrary.OnSelectRing):
// told which ring was touched.
package com.ldoublem.ringPregressLibrary;

public interface OnSelectRing {
    default void Selected(int index) {
    }
}
