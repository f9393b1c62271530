package cn.zalretro.adsuyi.adapter.gdt.util;

import com.qq.e.comm.pi.LADI;

import java.util.List;

/**
 * Tells the platform how its bid ended. On a win it is sent the highest competing price (second
 * price), or its own price when nobody else bid; on a loss, the winning price and the reason code.
 */
public class BiddingReporter {

    // adnId for a loss to another network than GDT itself
    public static final String OTHER_ADN = "2";

    public static void reportWin(LADI ad, List<Double> otherWins) {
        if (ad == null) return;
        reportWinWithEcpm(ad, ad.getECPM(), otherWins);
    }

    public static void reportWinWithEcpm(LADI ad, int ecpm, List<Double> otherWins) {
        if (ad == null) return;
        int price = highest(otherWins);
        ad.sendWinNotification(price > 0 ? price : ecpm);
    }

    public static void reportLoss(LADI ad, int reason, List<Double> prices) {
        if (ad == null) return;
        ad.sendLossNotification(highest(prices), reason, OTHER_ADN);
    }

    /**
     * The highest price in the list, rounded to whole cents; -1 for a null or empty list.
     */
    public static int highest(List<Double> prices) {
        int max = -1;
        if (prices != null) {
            for (Double price : prices) {
                if (price != null && Math.round(price) > max) {
                    max = (int) Math.round(price);
                }
            }
        }
        return max;
    }
}
