// Stand-in for the CSJ (Pangle) ad SDK's LocationProvider.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
    double getLatitude();

    double getLongitude();
}
