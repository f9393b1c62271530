package app.shared;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.whitenoise.IWhiteNoiseManager;
import com.pl.getaway.whitenoise.WhiteNoise;
import com.pl.getaway.whitenoise.WhiteNoisePlaySingleService;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' side of the white noise player: every call goes through WhiteNoiseProvider, which
 * runs in the player's process, as one operation in the path of the provider uri.
 */
public class WhiteNoiseDownloader {
    public static final String URI = "content://com.pl.getaway.getaway.fast.whitenoiseprovider";

    public static WhiteNoiseDownloader getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static final WhiteNoiseDownloader instance = new WhiteNoiseDownloader();
    }

    /**
     * Starts the player's process, so the downloads and the sounds started later keep running.
     */
    public void init() {
        WhiteNoisePlaySingleService.startPlayback();
    }

    /**
     * Sends one operation; the path segments are encoded, the provider reads them decoded.
     */
    public final String call(Object... segments) {
        StringBuilder builder = new StringBuilder(URI);
        for (Object segment : segments) {
            builder.append('/').append(Uri.encode(String.valueOf(segment)));
        }
        return GetAwayApplication.getInstance().getContentResolver().getType(Uri.parse(builder.toString()));
    }

    /**
     * All white noises, downloaded or not; empty while none are known yet.
     */
    public List<WhiteNoise> getWhiteNoises() {
        String json = call("getWhiteNoise");
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(json, WhiteNoise.class);
    }

    public void download(long noiseId) {
        call("startDownload", noiseId);
    }

    /**
     * The download progress of a noise in percent, 100 once its file is there.
     */
    public int getProgress(long noiseId) {
        String progress = call("getDownloadProcess", noiseId);
        try {
            return Integer.parseInt(progress);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void delete(long noiseId) {
        call("delete", noiseId);
    }

    /**
     * Plays one noise at the given volume (0-100).
     */
    public void play(long noiseId, int volume) {
        call("play", noiseId, volume);
    }

    public void stop(long noiseId) {
        call("stop", noiseId);
    }

    public void stopAll() {
        call("stopAll");
    }

    /**
     * Plays a list for durationMillis; playList is the list as JSON, empty for the saved one.
     */
    public void playList(long createId, String playList, int type, int durationMillis) {
        call("playList", createId, playList, type, durationMillis);
    }

    public void stopPlayList(long createId, int type, boolean closePlayer) {
        call("stopList", createId, type, closePlayer);
    }

    /**
     * The list of the given type that is playing, or null.
     */
    public IWhiteNoiseManager.PlayingListData getPlayingListData(int type) {
        String json = call("getPlayingList", type);
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return null;
        }
        return JSON.parseObject(json, IWhiteNoiseManager.PlayingListData.class);
    }
}
