package app.shared;

import cn.zalretro.adsuyi.ADSuyiSdk;

/**
 * The device's OAID, as the ad SDK reads it once it has started; null or empty while it is not
 * known.
 */
public class OaidHelper {

    public static String getOaid() {
        return ADSuyiSdk.getInstance().getOAID();
    }
}
