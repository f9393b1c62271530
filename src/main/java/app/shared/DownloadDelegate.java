/*
 * Download listener that decides from the file on disk whether a task is complete. It hands finish
 * and progress events to the main looper as posted runnables, using the main thread id and
 * main-looper Handler it captures at construction.
 */
package app.shared;

import android.os.Handler;
import android.os.Looper;

public class DownloadDelegate implements DownloadListener {

    public String TAG = "CommonDownloadDelegate";

    public final long threadId;
    public final Handler mainHandler;

    public DownloadDelegate() {
        mainHandler = new Handler(Looper.getMainLooper());
        threadId = ThreadUtils.getMainThreadId();
    }

    @Override
    public int onDownloadFinished(final DownloadTask task, final boolean isDownloadSuccess) {
        // Posts only when called from a thread other than the captured main thread; a call on that
        // thread posts nothing.
        if (Thread.currentThread().getId() != threadId) {
            Logger.log(TAG, "onFinishDownload " + FileUtils.getFileSize(task.filePath));
            mainHandler.post(new DownloadFinishRunnable(this, isDownloadSuccess, task));

        }

        return 0;
    }

    @Override
    public boolean isDownloadComplete(DownloadTask t) {
        long fileSize = FileUtils.getFileSize(t.filePath);

        // Compares the size on disk with totalLength. If they are equal and the APK check passes,
        // it returns true. A larger file is deleted and reset to 0, and a smaller one resumes from
        // its size. With totalLength 100, a 40-byte file sets downloadedLength to 40 and returns
        // false.
        if (fileSize > 0) {
            if (fileSize == t.totalLength) {
                if (ApkIntegrityChecker.getInstance().isApkValid(t)) {
                    t.downloadedLength = t.totalLength;
                    return true;
                }
                FileUtils.deleteFile(t.filePath);
                t.downloadedLength = 0;

            } else if (fileSize > t.totalLength) {
                FileUtils.deleteFile(t.filePath);
                t.downloadedLength = 0;

            } else {
                t.downloadedLength = fileSize;
            }

        } else {
            t.downloadedLength = 0;
        }

        return false;
    }

    @Override
    public int onProgressChanged(final DownloadTask task) {
        Logger.log(TAG, "CommonDownloadDelegate onProgressChanged "
                + task.url + " "
                + task.downloadedLength + " "
                + task.totalLength + " "
                + task.id);
        if (Thread.currentThread().getId() != threadId) {
            mainHandler.post(new ProgressRunnable(this, task));
        }
        return 0;
    }
}
