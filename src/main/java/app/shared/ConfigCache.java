package app.shared;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程配置的内存缓存：每种配置一份，过了给定的时长才重新加载。
 */
public class ConfigCache {

    private static final Map<Class<?>, Entry> cache = new HashMap<>();

    private static class Entry {
        final Object value;
        final long loadedAt;

        Entry(Object value, long loadedAt) {
            this.value = value;
            this.loadedAt = loadedAt;
        }
    }

    /**
     * The cached value when it was loaded less than maxAgeMillis ago; otherwise loads it again.
     * Loads of one kind do not run at the same time.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getOrLoad(Class<T> type, CallableTask<T> loader, long maxAgeMillis) {
        synchronized (type) {
            Entry entry;
            synchronized (cache) {
                entry = cache.get(type);
            }
            long now = SystemClock.elapsedRealtime();
            if (entry != null && now - entry.loadedAt < maxAgeMillis) {
                return (T) entry.value;
            }
            T value = loader.call();
            synchronized (cache) {
                cache.put(type, new Entry(value, now));
            }
            return value;
        }
    }

    public static <T> T getCached(Class<T> type, CallableTask<T> loader, long maxAgeMillis) {
        return getOrLoad(type, loader, maxAgeMillis);
    }
}
