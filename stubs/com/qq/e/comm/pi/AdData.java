// Stand-in for Tencent's GDT ad SDK (com.qq.e.comm.pi.AdData): the data bound to an express ad view.
package com.qq.e.comm.pi;

public interface AdData {
    int getAdPatternType();
}
