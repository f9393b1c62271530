package cn.zalretro.adsuyi.adapter.gdt.util;

import com.qq.e.ads.cfg.VideoOption;

/**
 * The video option of self-rendered native video ads: autoplay on WIFI, muted as requested.
 */
public class VideoOptionFactory {

    public static VideoOption create(boolean mute) {
        return new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(mute)
                .build();
    }
}
