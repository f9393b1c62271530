/*
 * Holds ad settings read from a downloaded JSON file: splash-ad forcing and its interval,
 * install-age thresholds in days, a weighted list of provider types, and the splash provider load
 * time. parseAdConfig hands ConfigCache.getOrLoad, under the AdConfig class, a loader that fetches
 * the named file through DownloadManager and parses it with fastjson. A failure or a null parse
 * yields an instance with the field defaults, so the method never returns null. The accessors
 * serve fastjson binding, and @Keep retains them when the build shrinks code.
 */
package com.pl.getaway.ads;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import app.shared.ConfigCache;
import app.shared.DownloadManager;

import java.util.List;

@Keep
public class AdConfig
{
    public static final String GENERATE_AD_CONFIG_JSON_FILE_NAME = "general_config.json";
    public static final String AD_CONFIG_JSON_FILE_NAME = "admobile_config.json";
    /**
     * Each default below survives when the JSON omits the key or when loading fails.
     */
    private boolean forceOpenSplashAd = false; // 是否始终展示开屏广告不论activity是否启动
    private long forceOpenSplashAdIntervalMinutes = 3; //始终展示开屏广告的间隔
    private int autoOpenSplashAdSinceInstallDays = 3; // 多长时间后，打开获取后广告可以自动弹开屏广告
    private int autoOpenOtherAdSinceInstallDays = 3; // 多长时间后，打开获取后广告可以自动打开插屏广告和激励广告
    /**
     * Null whenever the JSON has no type array, including in the fallback instance, so readers
     * must handle null.
     */
    private List<TypeConfig> type;
    /**
     * Milliseconds; 1500 unless configured.
     */
    private int splashProviderLoadMillis = 1500;

    /**
     * One provider entry: a name, an in-use flag and an integer weight, exposed both as public
     * fields and through accessors.
     */
    @Keep
    public static class TypeConfig
    {
        public String name;
        public boolean isUsing;
        public int weight;

        public String getName()
        {
            return name;
        }

        public int getWeight()
        {
            return weight;
        }

        public boolean isUsing()
        {
            return isUsing;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setUsing(boolean using)
        {
            isUsing = using;
        }

        public void setWeight(int weight)
        {
            this.weight = weight;
        }
    }

    @NonNull
    public static AdConfig parseAdConfig(String fileName){
        // The loader runs only when ConfigCache supplies no cached value; the trailing argument is
        // passed through as given.
        return ConfigCache.getOrLoad(AdConfig.class, () -> {
            try {
                String remoteUrl ="https://cloud.example/files/"+fileName;
                String path = "ads/"+fileName;
                String cacheKey = "ad_config_"+fileName;
                // blockingFirst blocks the calling thread until the fetch emits its first value.
                String configDownloaded = (String) DownloadManager.getInstance().fetch(cacheKey, remoteUrl, path, 0, true, true).blockingFirst();
                AdConfig adConfig = JSON.parseObject(configDownloaded, AdConfig.class);
                // fastjson returns null for empty or "null" content, which is replaced by the
                // defaults.
                return adConfig==null?new AdConfig():adConfig;
            } catch (Throwable e) {
                // Any network, cast or parse error falls back to a default instance.
                return new AdConfig();
            }
        }, 0);
    }

    public int getAutoOpenOtherAdSinceInstallDays()
    {
        return autoOpenOtherAdSinceInstallDays;
    }

    public int getAutoOpenSplashAdSinceInstallDays()
    {
        return autoOpenSplashAdSinceInstallDays;
    }

    public long getForceOpenSplashAdIntervalMinutes()
    {
        return forceOpenSplashAdIntervalMinutes;
    }

    public int getSplashProviderLoadMillis() {return splashProviderLoadMillis;}

    public List<TypeConfig> getType()
    {
        return type;
    }

    public boolean isForceOpenSplashAd()
    {
        return forceOpenSplashAd;
    }

    public void setAutoOpenOtherAdSinceInstallDays(int autoOpenOtherAdSinceInstallDays)
    {
        this.autoOpenOtherAdSinceInstallDays = autoOpenOtherAdSinceInstallDays;
    }

    public void setAutoOpenSplashAdSinceInstallDays(int autoOpenSplashAdSinceInstallDays)
    {
        this.autoOpenSplashAdSinceInstallDays = autoOpenSplashAdSinceInstallDays;
    }

    public void setForceOpenSplashAd(boolean forceOpenSplashAd)
    {
        this.forceOpenSplashAd = forceOpenSplashAd;
    }

    public void setForceOpenSplashAdIntervalMinutes(long forceOpenSplashAdIntervalMinutes)
    {
        this.forceOpenSplashAdIntervalMinutes = forceOpenSplashAdIntervalMinutes;
    }
    public void setSplashProviderLoadMillis(int splashProviderLoadMillis) {this.splashProviderLoadMillis = splashProviderLoadMillis;}

    public void setType(List<TypeConfig> type)
    {
        this.type = type;
    }
}
