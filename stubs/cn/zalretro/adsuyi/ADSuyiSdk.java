// Stand-in for the ADSuyi ad SDK core (cn.zalretro.adsuyi.ADSuyiSdk): the SDK state the project's
// own adapters read. Nothing initialises it here, so it holds no context or config until set.
package cn.zalretro.adsuyi;

import android.content.Context;
import android.location.Location;

import cn.zalretro.adsuyi.config.ADSuyiInitConfig;

public class ADSuyiSdk {

    private static final ADSuyiSdk INSTANCE = new ADSuyiSdk();

    private Context context;
    private ADSuyiInitConfig config;
    private float initiallyDensity = 1f;

    public static ADSuyiSdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, ADSuyiInitConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.initiallyDensity = context.getResources().getDisplayMetrics().density;
    }

    public Context getContext() {
        return context;
    }

    public ADSuyiInitConfig getConfig() {
        return config;
    }

    public float getInitiallyDensity() {
        return initiallyDensity;
    }

    public boolean isDebug() {
        return config != null && config.isDebug();
    }

    public int getDownloadTip() {
        return config != null ? config.getDownloadTip() : 1;
    }

    public Location getLocation() {
        return null;
    }

    public String getOAID() {
        return null;
    }

    public String getAndroidId() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getMac() {
        return null;
    }
}
