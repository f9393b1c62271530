// Stand-in for Tencent's GDT ad SDK: the bidding state shared by the stand-in ad objects; nothing loads, so
// the price is -1 and win/loss notifications are only recorded.
package com.qq.e.comm.pi;

public class BiddingAd implements LADI {
    private int lastNotifiedPrice = -1;

    @Override
    public int getECPM() {
        return -1;
    }

    @Override
    public void sendWinNotification(int price) {
        lastNotifiedPrice = price;
    }

    @Override
    public void sendLossNotification(int price, int reason, String adnId) {
        lastNotifiedPrice = price;
    }

    public int getLastNotifiedPrice() {
        return lastNotifiedPrice;
    }
}
