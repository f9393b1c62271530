package app.shared;

import androidx.core.util.Pair;

import java.util.HashMap;
import java.util.Map;

/**
 * 隐私接口（ANDROID_ID、MAC 地址、位置等）的结果缓存：每个接口只真正调用一次，之后返回缓存的值。
 */
public class HookResultCache {

    private static final Map<String, Object> cache = new HashMap<>();

    /**
     * first is true when nothing is cached under the key yet (the real call must be made); second
     * is the cached value, which may itself be null.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Pair<Boolean, T> lookup(String key) {
        if (!cache.containsKey(key)) {
            return new Pair<>(true, null);
        }
        return new Pair<>(false, (T) cache.get(key));
    }

    public static synchronized void store(String key, Object value) {
        cache.put(key, value);
    }
}
