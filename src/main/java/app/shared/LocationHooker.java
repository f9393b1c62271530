/*
 * Proxies LocationManager.getLastKnownLocation through Lancet. It returns null until the privacy
 * policy is confirmed, and after that serves results through HookResultCache.
 */
package app.shared;

import android.location.Location;
import android.location.LocationManager;

import androidx.core.util.Pair;

import com.pl.getaway.component.GetAwayApplication;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LocationHooker {
    @Proxy("getLastKnownLocation")
    @TargetClass("android.location.LocationManager")
    public static Location hookLastKnownLocation(LocationManager context, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            Logger.errorPair("PrivacyHooker","getLastKnownLocation" + name);
            return null;
        }
        String key = "getLastKnownLocation" + name;
        Pair pair = HookResultCache.lookup(key);
        Location result = (Location) pair.second;
        // When the first element of the cache pair is true, the real lookup runs and its result is
        // stored under the provider-specific key. Otherwise the cached second element is returned.
        if ((Boolean) pair.first) {
            result = context.getLastKnownLocation(name);
            HookResultCache.store(key, result);
        }
        return result;
    }
}
