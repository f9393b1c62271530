// Stand-in for the ADSuyi ad SDK core's ADSSPExtraUtil: reads a typed value from a request's
// extra map, falling back to the default when it is missing or of another type.
package cn.zalretro.adsuyi.util;

import cn.zalretro.adsuyi.ad.adapter.bean.ADExtraData;

public class ADSSPExtraUtil {

    @SuppressWarnings("unchecked")
    public static <T> T getExtraMapValue(ADExtraData extraData, String key, T defaultValue) {
        if (extraData == null || key == null) {
            return defaultValue;
        }
        Object value = extraData.getExtraMap().get(key);
        if (value == null || (defaultValue != null && !defaultValue.getClass().isInstance(value))) {
            return defaultValue;
        }
        return (T) value;
    }
}
