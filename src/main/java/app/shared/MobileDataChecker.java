package app.shared;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state checks: whether any network is up, whether it is Wi-Fi, and whether the current
 * network may carry a large upload (it is not metered mobile data).
 */
public class MobileDataChecker {

    @SuppressWarnings("deprecation")
    public static NetworkInfo getActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isConnected();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** A full upload may run on a connected network that is not metered. */
    public static boolean isAllowed() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationHolder.application.getSystemService(Context.CONNECTIVITY_SERVICE);
        return isConnected() && cm != null && !cm.isActiveNetworkMetered();
    }

    /** The device's first IPv4 address that is not loopback, or "" when it has none. */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            Logger.d("MobileDataChecker", "getIpAddress failed: " + e);
        }
        return "";
    }
}
