/*
 * Gives the TTAdSdk coordinates from ADSuyiSdk's location, reading it again on every call so later
 * updates are seen. When that location is null, both getters return 0, which is also a valid
 * coordinate.
 */
package cn.zalretro.adsuyi.adapter.toutiao.d;

import android.location.Location;

import cn.zalretro.adsuyi.ADSuyiSdk;

import com.bytedance.sdk.openadsdk.LocationProvider;

class AdLocationProvider implements LocationProvider {

    public AdLocationProvider(CustomControllerImpl controller) {
    }

    /**
     * @return SDK初始化时获取的位置数据。
     */
    @Override
    public double getLatitude() {
        Location location = ADSuyiSdk.getInstance().getLocation();
        if (location != null) {
            return location.getLatitude();
        }
        return 0;
    }

    /**
     * @return SDK初始化时获取的位置数据。
     */
    @Override
    public double getLongitude() {
        Location location = ADSuyiSdk.getInstance().getLocation();
        if (location != null) {
            return location.getLongitude();
        }
        return 0;
    }
}
