/*
 * Emits text for one cache key from a downloaded cache file, a bundled asset, or a fresh download.
 * On subscribe it checks the cache file's age against maxAgeMillis. It reads cached text when
 * onlyCache is set, or when useStale is set and the cache is fresh. Then, if the cache is out of
 * date and a url is given, it runs a DownloadTask on the io scheduler and re-reads the file
 * through readFileAndEmit. DownloadTask reads the same instance's downloadManager, cacheKey and
 * url fields.
 */
package app.shared;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.RxUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class CachedFileSource implements ObservableOnSubscribe<String> {


    public final DownloadManager downloadManager;
    public final String cacheKey;
    public final long maxAgeMillis;
    public final boolean onlyCache;
    public final boolean useStale;
    public final String cachePath;
    public final String url;

    public CachedFileSource(DownloadManager downloadManager, String cacheKey, long maxAgeMillis, boolean onlyCache, boolean useStale, String cachePath, String url) {
        this.downloadManager = downloadManager;
        this.cacheKey = cacheKey;
        this.maxAgeMillis = maxAgeMillis;
        this.onlyCache = onlyCache;
        this.useStale = useStale;
        this.cachePath = cachePath;
        this.url = url;
    }

    @Override
    public void subscribe(@NonNull final ObservableEmitter<String> emitter) throws Exception {
        // The file is keyed by cacheKey, not by url, so fetches sharing a key share one file.
        File file = DownloadManager.getCacheFile(cacheKey);
        // 判断是否过期
        long age = TimeUtil.getSystemTimeMillis() - file.lastModified();
        boolean outOfDate = true;
        // The cache counts as stale when the clock reads earlier than the file's modification
        // time, when it is older than maxAgeMillis, or when the file is missing. For example,
        // maxAgeMillis 60000 and a file written 90000 ms ago gives outOfDate true.
        if (age < 0 || TimeUtil.getSystemTimeMillis() - file.lastModified() > maxAgeMillis
                || !file.exists()) {
            outOfDate = true;
        } else {
            outOfDate = false;
        }
        boolean hasCache = false;
        // A fresh cache without onlyCache or useStale skips this block and the download too, so
        // the stream completes without emitting anything.
        if (onlyCache || (useStale && !outOfDate)) {
            InputStream inputStream = null;
            try {
                if (file.exists()) {
                    inputStream = new FileInputStream(file);
                }
                else if(!TextUtils.isEmpty(cachePath)){
                    inputStream = AppContextHolder.appContext.getAssets().open(cachePath);
                }
                if(inputStream != null) {
                    emitter.onNext(FileUtil.readStreamText(inputStream));
                    hasCache = true;
                } else {
                    hasCache = false;
                    if(!emitter.isDisposed()) {
                        emitter.onError(new RuntimeException("no old file"));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure deletes the cache file, signals the error and returns, so no
                // download follows.
                file.delete();
                if(!emitter.isDisposed()) {
                    emitter.onError(e);
                }
                return;
            } finally {
                FileUtil.closeQuietly(inputStream);
            }
        }
        if (outOfDate && !TextUtils.isEmpty(url)) {
            // Without a network, the stream fails only if nothing came from the cache; with cached
            // text already delivered, the download is still attempted.
            if(!MobileDataChecker.isNetworkAvailable() && !hasCache){
                if(!emitter.isDisposed()) {
                    emitter.onError(new Exception("No network!"));
                }
                return;
            }
            // 下载并开启这个过程
            Observable.fromCallable(new DownloadTask(this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(RxUtils.createOnNextError(new Callback2<String>() {
                        @Override
                        public void call(String s) {
                            // The download result is always an empty string; the freshly written
                            // file is read instead.
                            readFileAndEmit(useStale, file, emitter, s);
                        }
                    }, new Callback2<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            emitError(emitter, throwable);
                        }
                    }));
            // Returns without onComplete; completion or error comes later from the download
            // callbacks on an io thread.
            return;
        }
        emitter.onComplete();
    }

    /**
     * Skipping disposed emitters keeps the error out of RxJava's global undeliverable-error
     * handler.
     */
    public static void emitError(@NonNull ObservableEmitter<String> emitter, Throwable throwable) {
        if(!emitter.isDisposed()) {
            emitter.onError(throwable);
        }
    }

    /**
     * Re-reads the cache file and completes, but only when useStale is set; s is not used. If the
     * download left no file, the FileInputStream constructor throws and that error is delivered.
     */
    public static void readFileAndEmit(boolean useStale, File file, @NonNull ObservableEmitter<String> emitter, String s) {
        if (useStale) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                emitter.onNext(FileUtil.readStreamText(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
                if(!emitter.isDisposed()) {
                    emitter.onError(e);
                }
                return;
            } finally {
                FileUtil.closeQuietly(inputStream);
            }
            emitter.onComplete();
        }
    }
}
