/*
 * Creates threads for downloads and names each one "downloadthread#" plus an atomic counter that
 * starts at 1, so names run #1, #2 and so on and never repeat within one factory.
 */
package app.shared;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public DownloadThreadFactory(Downloader downloader) {}

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "downloadthread#" + this.threadCounter.getAndIncrement());
    }
}
