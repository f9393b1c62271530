/*
 * Callable that downloads a source's url into the cache under its key and returns an empty string
 * whatever the outcome.
 */
package app.shared;

import java.util.concurrent.Callable;

public class DownloadTask implements Callable<String>{

    public final CachedFileSource source;

    public DownloadTask(CachedFileSource source) {
        this.source = source;
    }

    @Override
    public String call() throws Exception {
        source.downloadManager.downloadAndCache(source.cacheKey, source.url);
        return "";
    }
}
