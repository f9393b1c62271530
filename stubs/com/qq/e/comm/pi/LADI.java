// Stand-in for Tencent's GDT ad SDK (com.qq.e.comm.pi.LADI): the bidding side of a loaded ad.
package com.qq.e.comm.pi;

public interface LADI {
    int getECPM();

    void sendWinNotification(int price);

    void sendLossNotification(int price, int reason, String adnId);
}
