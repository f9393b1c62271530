// Stand-in for the ADSuyi ad SDK core's ADSuyiAdUtil: release helpers for ads and ad infos.
package cn.zalretro.adsuyi.util;

import java.util.ArrayList;
import java.util.List;

import cn.zalretro.adsuyi.ad.listener.ADSuyiRelease;

public class ADSuyiAdUtil {

    public static boolean isReleased(ADSuyiRelease release) {
        return release == null || release.isReleased();
    }

    /** Releases every item of the list and empties it. */
    public static void releaseList(List<?> list) {
        if (list == null) {
            return;
        }
        for (Object item : new ArrayList<>(list)) {
            if (item instanceof ADSuyiRelease) {
                ((ADSuyiRelease) item).release();
            }
        }
        list.clear();
    }
}
