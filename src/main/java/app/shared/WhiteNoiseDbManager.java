/*
 * Serves the white noise operations on the player side. Each single-noise call looks up the
 * noise's database row by id and takes its file object. The file's object id is the key into
 * WhiteNoiseCache for both the cached file and the progress. Playing and stopping reach
 * WhiteNoisePlayController through the cached file's absolute path, so a noise's player can be
 * addressed only while its file is cached. List operations go straight to the controller, and
 * AppDatabase.ensureInit runs before each database read.
 */
package app.shared;

import com.pl.getaway.db.WhiteNoiseData;
import com.pl.getaway.whitenoise.IWhiteNoiseManager;
import com.pl.getaway.whitenoise.WhiteNoise;
import com.pl.getaway.whitenoise.WhiteNoiseCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.leancloud.AVFile;

/**
 * The player's side of the white noise operations that WhiteNoiseProvider receives: the noises in
 * the database with their download state, their cached files, and the players of
 * WhiteNoisePlayController. A noise's file is cached under its file object's id, as the player does.
 */
public class WhiteNoiseDbManager {

    public static WhiteNoiseDbManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM creates the single instance the first time getInstance touches this
     * class.
     */
    public static class InstanceHolder {
        public static final WhiteNoiseDbManager instance = new WhiteNoiseDbManager();
    }

    /**
     * Every noise in the database, with downloadProcess 100 once its file is cached.
     */
    public List<WhiteNoise> getAllWhiteNoises() {
        AppDatabase.ensureInit();
        List<WhiteNoise> list = new ArrayList<>();
        List<WhiteNoiseData> datas = WhiteNoiseData.getAllWhiteNoiseDatas();
        // A null result from the database gives an empty list rather than null.
        if (datas == null) {
            return list;
        }
        WhiteNoiseCache cache = WhiteNoiseCache.getInstance();
        for (WhiteNoiseData data : datas) {
            AVFile file = data.getFileObject();
            int progress = 0;
            boolean downloading = false;
            // A row without a file object reads as progress 0 and not downloading.
            if (file != null) {
                // A cached file counts as 100 whatever progress the cache has recorded; otherwise
                // the cache's recorded progress is used.
                progress = cache.getCachedFile(file.getObjectId()) != null ? 100 : cache.getProgress(file.getObjectId());
                // Downloading only while under 100 and the cache holds pending callbacks under the
                // file's url; progress 40 with no pending entry reads as not downloading.
                downloading = progress < 100 && cache.pendingCallbacks.containsKey(file.getUrl());
            }
            list.add(new WhiteNoise(data.getId(), data.getIsFree(), data.getSize(), data.getName(), data.getObjectId(), downloading, progress));
        }
        return list;
    }

    public void startDownload(long noiseId) {
        AVFile file = getFile(noiseId);
        // An unknown noise or an already cached file returns early, so a cached noise is never
        // fetched again.
        if (file == null || WhiteNoiseCache.getInstance().getCachedFile(file.getObjectId()) != null) {
            return;
        }
        // No callback is passed, so this download only fills the cache; play passes one so the
        // player starts when the download finishes.
        WhiteNoiseCache.getInstance().fetchFile(file.getObjectId(), file.getUrl(), null);
    }

    public int getDownloadProgress(long noiseId) {
        AVFile file = getFile(noiseId);
        if (file == null) {
            return 0;
        }
        WhiteNoiseCache cache = WhiteNoiseCache.getInstance();
        // Same rule as in getAllWhiteNoises: a cached file means 100.
        return cache.getCachedFile(file.getObjectId()) != null ? 100 : cache.getProgress(file.getObjectId());
    }

    /**
     * Plays one noise at volume 0-100; a noise not yet cached is downloaded first, then played.
     */
    public void play(long noiseId, int volume) {
        AVFile file = getFile(noiseId);
        if (file == null) {
            return;
        }
        File cached = WhiteNoiseCache.getInstance().getCachedFile(file.getObjectId());
        if (cached != null) {
            WhiteNoisePlayController.getInstance().startPlayer(cached.getAbsolutePath(), volume);
        } else {
            // The lambda captures volume, so the player starts at the requested volume once the
            // fetch delivers the file.
            WhiteNoiseCache.getInstance().fetchFile(file.getObjectId(), file.getUrl(),
                    downloaded -> WhiteNoisePlayController.getInstance().startPlayer(downloaded.getAbsolutePath(), volume));
        }
    }

    public void stop(long noiseId) {
        AVFile file = getFile(noiseId);
        if (file == null) {
            return;
        }
        File cached = WhiteNoiseCache.getInstance().getCachedFile(file.getObjectId());
        // An uncached noise has no player path, so there is nothing to stop.
        if (cached != null) {
            WhiteNoisePlayController.getInstance().stopPlayer(cached.getAbsolutePath());
        }
    }

    public void playList(long createId, String playList, int type, int durationMillis) {
        WhiteNoisePlayController.getInstance().playList(createId, playList, type, durationMillis);
    }

    /**
     * closePlayer true removes the list; false only pauses it.
     */
    public void stopList(long createId, int type, boolean closePlayer) {
        WhiteNoisePlayController.getInstance().pauseList(createId, type, closePlayer);
    }

    public void stopAll() {
        WhiteNoisePlayController.getInstance().clearAll();
    }

    public IWhiteNoiseManager.PlayingListData getPlayingList(int type) {
        return WhiteNoisePlayController.getInstance().getListForType(type);
    }

    /**
     * Stops the noise and deletes its cached file, so it reads as not downloaded.
     */
    public void delete(long noiseId) {
        AVFile file = getFile(noiseId);
        if (file == null) {
            return;
        }
        File cached = WhiteNoiseCache.getInstance().getCachedFile(file.getObjectId());
        if (cached != null) {
            // The player is stopped before the file is removed, because the player is addressed by
            // that path.
            WhiteNoisePlayController.getInstance().stopPlayer(cached.getAbsolutePath());
            cached.delete();
        }
        // Progress is cleared even when nothing was cached, so a partial download's progress is
        // dropped as well.
        WhiteNoiseCache.getInstance().clearProgress(file.getObjectId());
    }

    /**
     * Null for an unknown id or a row without a file object; every single-noise operation above
     * starts here.
     */
    private AVFile getFile(long noiseId) {
        AppDatabase.ensureInit();
        WhiteNoiseData data = WhiteNoiseData.getWhiteNoiseData(noiseId);
        return data == null ? null : data.getFileObject();
    }
}
