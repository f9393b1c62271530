/*
 * Downloads white-noise audio files over HTTP into a per-app cache directory and reports percent
 * progress. Each file is keyed by a uri whose URL-encoded form is its file name. A download writes
 * into a "__temp__"-prefixed file and renames it to the final name only once the stream is done,
 * and the constructor deletes temp leftovers. fetchFile merges concurrent requests for one URL, so
 * there is one background download and a shared callback list. pendingCallbacks and
 * downloadProgress are plain maps shared by the calling thread and the download thread.
 */
package com.pl.getaway.whitenoise;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.RxUtils;

import app.shared.AppConstants;
import app.shared.Callback2;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.shared.HttpClientProvider;
import app.shared.OptionalValue;
import app.shared.Analytics;
import app.shared.ToastUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class WhiteNoiseCache {
    public static final String storageCacheDir = Environment.getExternalStorageDirectory() + File.separator + AppConstants.APP_DIR_NAME + File.separator + "whiteNoiseCache" + File.separator;
    /**
     * Built at class load from the application instance, so GetAwayApplication must exist before
     * this class is first touched.
     */
    public static final String filesCacheDir = GetAwayApplication.getInstance().getExternalFilesDir(null) + File.separator + AppConstants.APP_DIR_NAME + File.separator + "whiteNoiseCache" + File.separator;
    /**
     * Callbacks waiting for a download, keyed by download URL, not by cache uri. An entry exists
     * from the first fetchFile until that download completes or errors.
     */
    public Map<String, List<Callback2<File>>> pendingCallbacks = new HashMap<>();
    /**
     * Percent done per cache uri, from 0 to 100, and set to 100 whenever a finished file is found.
     */
    public Map<String, Integer> downloadProgress = new HashMap<>();

    /**
     * The instance is created when InstanceHolder is first used, which runs the constructor and so
     * cleans temp files at that moment.
     */
    public static class InstanceHolder {
        public static WhiteNoiseCache instance = new WhiteNoiseCache();

        public static WhiteNoiseCache getInstance() {
            return instance;
        }
    }

    public static WhiteNoiseCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public WhiteNoiseCache() {
        // Removes files left by interrupted downloads each time an instance is made.
        cleanTempFiles();
    }

    public File getCachedFile(String uri) {
        // Uses only the final name, so a half-written temp file is never returned.
        File file = resolveCacheFile(uri, false);
        if (file != null && file.exists()) {
            // 存在，进度置为100
            downloadProgress.put(uri, 100);
            return file;
        }
        return null;
    }

    // 删除temp文件
    public void cleanTempFiles() {
        // 找到所有名字包含__temp__的文件，把它删了
        File parent = resolveCacheFile("", false).getParentFile();
        // Matches any name containing "__temp__", not only names that start with it.
        File[] files = parent.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().contains("__temp__");
            }
        });
        if (files == null)
            return;
        for (File file : files) {
            String replaced = file.getName().replaceFirst("__temp__", "");
            try {
                // The decoded name is not kept; the delete runs only when decoding does not throw,
                // so an UnsupportedEncodingException leaves that file in place.
                URLDecoder.decode(replaced, "utf-8");
                file.delete();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 for a uri with no entry, for example after clearProgress or before a download
     * starts.
     */
    public int getProgress(String uri) {
        Integer integer = downloadProgress.get(uri);
        if (integer != null)
            return integer;
        else
            return 0;
    }

    /**
     * Blocking network call through OkHttp's synchronous execute, so it must run off the main
     * thread. Returns the finished file, or null on an empty URL, a non-200 reply, a missing body
     * or any exception.
     */
    public final File download(String uri, String urlString) {
        OkHttpClient okHttpClient = HttpClientProvider.getClient();
        // This check comes before the cache lookup, so an empty URL returns null even when the
        // file is already cached.
        if (TextUtils.isEmpty(urlString))
            return null;
        File file = resolveCacheFile(uri, false);
        // A cache hit skips the network completely.
        if (file.exists()) {
            downloadProgress.put(uri, 100);
            return file;
        }
        Request request = new Request.Builder().url(urlString).build();
        Call call = okHttpClient.newCall(request);
        try {
            Response response = call.execute();
            if (response == null) {// 如果什么也没返回，代表出错了，直接返回
                return null;
            }
            try {
                // Any other status, or a null body, falls through the finally block to the final
                // return null.
                if (response.code() == 200) {
                    if (response.body() != null) {// 只有code == 200,并且body不为null的情况下才继续进行，否则直接返回null
                        long total = response.body().contentLength();
                        InputStream inputStream = response.body().byteStream();// 获取流
                        // Writes into the temp name so that an interrupted download never looks
                        // like a finished file.
                        File tempFile = resolveCacheFile(uri, true);
                        if (tempFile != null && inputStream != null) {
                            tempFile.getParentFile().mkdirs();
                            if (tempFile.exists())
                                tempFile.createNewFile();
                            // 流写入
                            byte[] buffer = new byte[1024 * 4];
                            FileOutputStream outputStream = new FileOutputStream(tempFile);
                            int len = -1;
                            int currentTotal = 0;
                            while ((len = inputStream.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, len);
                                currentTotal += len;
                                // The 100L makes the product a long, so large files do not
                                // overflow an int. Example: 2,000 of 8,000 bytes gives 2,000 × 100
                                // / 8,000 = 25.
                                downloadProgress.put(uri, (int) (currentTotal * 100L / total));
                            }
                            outputStream.flush();
                            outputStream.close();
                            // The old file is removed before the rename so that the temp file can
                            // take its name.
                            file.delete();// 删除原来的文件
                            tempFile.renameTo(file);// 更改文件名字
                            downloadProgress.put(uri, 100);
                        }
                        return file;
                    }
                }
            } finally {
                // The response is closed on every path out of the try, and errors from closing are
                // ignored.
                try {
                    response.close();
                } catch (Throwable e) {
                    // cant do any thing
                }
            }
        } catch (Throwable e) {
            // Any Throwable, network or disk, shows this toast and then returns null.
            ToastUtil.show("下载错误，请重试");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取缓存目录下的文件
     *
     * @param uri         文件uri
     * @param isTempCache 是否为临时缓存文件，临时缓存文件会被清除
     * @return 缓存文件，编码失败时为null
     */
    @Nullable
    public static File resolveCacheFile(String uri, boolean isTempCache) {
        File file = null;
        try {
            // The uri is URL-encoded into a single file name. Example: uri "a b" becomes "a+b", or
            // "__temp__a+b" for the temp copy.
            file = new File(filesCacheDir + (isTempCache ? "__temp__" : "") + URLEncoder.encode(uri, "utf-8"));
            // Creates the directory on every call, so callers can write without checking that it
            // exists.
            file.getParentFile().mkdirs();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Afterwards getProgress reports 0 for this uri.
     */
    public void clearProgress(String uri) {
        downloadProgress.remove(uri);
    }

    /**
     * Callbacks run only on success; on failure they are dropped without a call.
     */
    public void fetchFile(String uri, String fileUrl, final Callback2<File> callback) {
        Analytics.onEvent("click_download_white_noise_total");
        List<Callback2<File>> editSaverWithCallbacks = pendingCallbacks.get(fileUrl);
        // No list means no download is running for this URL, so this caller starts one.
        if (editSaverWithCallbacks == null) {
            List<Callback2<File>> newCallbacks = new ArrayList<>();
            newCallbacks.add(callback);
            pendingCallbacks.put(fileUrl, newCallbacks);
            // Null is wrapped as an empty OptionalValue because RxJava 2 treats a null from
            // fromCallable as an error.
            Observable<OptionalValue<File>> observable = Observable.fromCallable(new Callable<OptionalValue<File>>() {
                @Override
                public OptionalValue<File> call() throws Exception {
                    File file = WhiteNoiseCache.this.download(uri, fileUrl);
                    if (file == null)
                        return OptionalValue.empty();
                    return OptionalValue.of(file);
                }
            });
            observable.compose(RxUtils.observableIoTransformer())
                    .subscribe(RxUtils.createFromSubscriber(new Observer<OptionalValue<File>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(OptionalValue<File> fileMaybe) {
                            // Reads the list again so that callbacks added while the download ran
                            // are included.
                            List<Callback2<File>> editSaverWithCallbacks = pendingCallbacks.get(fileUrl);
                            // A failed download returns here, so no callback learns of the
                            // failure.
                            if (editSaverWithCallbacks == null || !fileMaybe.isPresent())
                                return;
                            for (Callback2<File> fileediteSaverWithCallback : editSaverWithCallbacks) {
                                if (fileediteSaverWithCallback != null) {
                                    fileediteSaverWithCallback.call(fileMaybe.get());
                                }
                            }
                        }

                        @Override
                        public void onComplete() {
                            // Removing the entry lets a later fetchFile for this URL start a new
                            // download.
                            pendingCallbacks.remove(fileUrl);
                        }

                        @Override
                        public void onError(Throwable e) {
                            pendingCallbacks.remove(fileUrl);
                        }
                    }));
        } else {
            // Joins the running download instead of starting a second one.
            editSaverWithCallbacks.add(callback);
            pendingCallbacks.put(fileUrl, editSaverWithCallbacks);
        }
    }
}
