/*
 * Stands in for WifiInfo.getMacAddress through the @TargetClass and @Proxy annotations. It returns
 * an empty string until the policy is confirmed, null when AppStateChecker's device check passes,
 * and otherwise a value kept in HookResultCache.
 */
package app.shared;

import android.net.wifi.WifiInfo;

import androidx.core.util.Pair;

import com.pl.getaway.component.GetAwayApplication;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class MacAddressHooker {
    @TargetClass("android.net.wifi.WifiInfo")
    @Proxy("getMacAddress")
    public static String hookMacAddress(WifiInfo instance) {
        if(!GetAwayApplication.policyConfirmed) {
            LogUtil2.debugPair("PrivacyHooker", "getMacAddress");
            return "";
        }
        if (AppStateChecker.isVivo()) {
            return null;
        }
        Pair cache = HookResultCache.lookup("getMacAddress");

        String macAddress = (String) cache.second;
        // When cache.first is true, the real getter runs and its result is stored under the same
        // key.
        if ((Boolean) cache.first) {
            macAddress = instance.getMacAddress();
            HookResultCache.store("getMacAddress", macAddress);
        }

        return macAddress;

    }
}
