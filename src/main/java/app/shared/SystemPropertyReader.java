package app.shared;

import java.lang.reflect.Method;

/**
 * Reads an Android system property (android.os.SystemProperties, which apps reach only by
 * reflection); the default when it is unset or can't be read.
 */
public class SystemPropertyReader {

    public static String get(String key, String defValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, defValue);
            return value == null ? defValue : value;
        } catch (Throwable e) {
            return defValue;
        }
    }
}
