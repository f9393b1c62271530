/*
 * Downloads text over HTTP into per-key cache files under the app's files directory, and exposes
 * them as Observables. fetch wraps a CachedFileSource, which calls back into getCacheFile and,
 * through DownloadTask, into downloadAndCache. downloadAndCache bypasses HTTP caches, writes the
 * body to a temporary file and renames it onto the cache file. A shared instance is available
 * through InstanceHolder or getInstance, although the constructor is also public.
 */
package app.shared;

import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pl.getaway.util.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import io.reactivex.Observable;

public class DownloadManager {

    public static class InstanceHolder{

        public static DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager get() {
            return INSTANCE;
        }
    }

    /**
     * Computed when the class initializes, so AppContextHolder.appContext must be set before
     * DownloadManager is first used.
     */
    public static final String CACHE_DIR = AppContextHolder.appContext.getFilesDir().getAbsolutePath() + File.separator + "cacheFiles" + File.separator;

    /**
     * Seeded with the process id, and used only to name temporary files in downloadAndCache.
     */
    public Random random = new Random(Process.myPid());


    public Observable<String> fetch(String cacheKey, String url, String cachePath, long maxAge, boolean onlyCache, boolean useStale) {
        return Observable.create(new CachedFileSource(this, cacheKey, maxAge, onlyCache, useStale, cachePath, url));
    }

    public static DownloadManager getInstance() {
        return InstanceHolder.get();
    }

    public DownloadManager() {
    }

    @Nullable
    public static File getCacheFile(String url){
        File file = null;
        try {
            file = new File(CACHE_DIR + URLEncoder.encode(url, "utf-8"));
            file.getParentFile().mkdirs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return file;
    }

    public final File downloadAndCache(String cacheKey, String url) {
        OkHttpClient client = HttpClientProvider.getOkHttpClient();

        // Returns null for an empty url or key, a non-200 status, a missing body, or any thrown
        // error, which is printed and swallowed.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cacheKey)) {
            // FORCE_NETWORK together with a no-cache header makes the request go to the server
            // instead of being answered from a cache.
            Call call = client.newCall(new Request.Builder().url(url).cacheControl(CacheControl.FORCE_NETWORK)
                    .addHeader("Cache-Control", "no-cache").build());
            try {
                Response response = call.execute();
                try {
                    if (response != null) {
                        if (response.code() == 200 && response.body() != null) {
                            // string() reads the whole body into memory as text.
                            String str = response.body().string();
                            File salveFile = getCacheFile(cacheKey);
                            // An empty body writes nothing, but the cache file is still returned
                            // below and may hold older content or not exist.
                            if(salveFile != null && !TextUtils.isEmpty(str)){
                                // Write to a temporary file first, then move it over the cache file
                                File tmp = new File(salveFile.getAbsolutePath() + "_tmp_" + random.nextInt(1000000000));
                                salveFile.getParentFile().mkdirs();
                                if(tmp.exists()){
                                    tmp.createNewFile();
                                }
                                FileUtil.writeFileText(tmp, str);
                                // The old file is deleted before the rename, so for a short moment
                                // no cache file exists for readers.
                                salveFile.delete();
                                tmp.renameTo(salveFile);
                            }
                            if(LogUtil2.isDeviceEnabled()){
                                LogUtil2.debugPair("FileCacheManager", "response:"+str);
                            }
                            return salveFile;
                        }
                    }
                }finally {
                    // Closing the response releases its connection on every path, including the
                    // early return above.
                    if(response != null)
                        response.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Deletes the key's cached file if present, so the next fetch sees it as out of date.
     */
    public void removeCache(String cacheKey) {
        File file = getCacheFile(cacheKey);
        if(file.exists()){
            file.delete();
        }
    }
}
