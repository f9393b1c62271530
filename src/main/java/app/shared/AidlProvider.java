package app.shared;

import com.pl.getaway.aidl.GetAwayAidl;

/**
 * A screen bound to the monitor service; null until the service is connected.
 */
public interface AidlProvider {
    GetAwayAidl getAidl();
}
