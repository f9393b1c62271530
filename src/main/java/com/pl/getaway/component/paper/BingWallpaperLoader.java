/*
 * Resolves today's Bing homepage image into a wallpaper URL and hands it to a callback.
 * loadBingWallpaper reuses the image held in lastImage when lastDate equals today, or else fetches
 * the archive JSON. handleBingImage then builds the URL, saves it to preferences and refreshes
 * that cache. handleBingError falls back to the saved URL when the host cannot be resolved. The
 * static lastImage and lastDate pair is shared across the process.
 */
package com.pl.getaway.component.paper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.network.bean.BingImage;
import com.pl.getaway.util.RxUtils;

import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.ErrorReporter;
import app.shared.HttpClientProvider;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class BingWallpaperLoader {
    public static String lastDate;
    public static BingImage lastImage;

    /**
     * Blocking request, so it must run off the main thread. A null parse result becomes an
     * exception and IO errors are wrapped as unchecked, so both reach the Rx error path.
     */
    public static BingImage fetchBingImage() throws Exception {
        Request request = new Request.Builder().url("https://cn.bing.com/HPImageArchive.aspx?format=js&idx=0&n=1&mkt=zh-CN").build();
        final Call call = HttpClientProvider.getClient().newCall(request);
        try (Response response = call.execute()) {
            BingImage bingImage = JSON.parseObject(response.body().string(), BingImage.class);
            if (bingImage != null) {
                return bingImage;
            }
            throw new NullPointerException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    public static void handleBingImage(Callback2<String> callback, BingImage bingImage) {
        int width = DensityUtil.getScreenWidth(GetAwayApplication.getInstance());
        int height = DensityUtil.getScreenHeight(GetAwayApplication.getInstance());
        String url;
        // Screens up to 1080x1920 get the 1920x1080 file, and anything larger in either dimension
        // gets UHD; for example, a 1080x2340 screen fails the height test and gets UHD.
        if (width <= 1080 && height <= 1920) {
            url = "https://cn.bing.com" + bingImage.getImages().get(0).getUrlbase() + "_1920x1080.jpg";
        } else {
            url = "https://cn.bing.com" + bingImage.getImages().get(0).getUrlbase() + "_UHD.jpg";
        }
        // The date suffix makes the URL differ each day. The stored copy is the fallback that
        // handleBingError uses.
        String timeStamp = "&date=" + TimeUtil.getTodayDateString();
        url = url + timeStamp;
        PreferenceHelper.putString("both_tag_last_bing_paper_url", url);
        callback.call(url);
        lastImage = bingImage;
        lastDate = TimeUtil.getTodayDateString();
    }

    public static void handleBingError(Callback2<String> callback, Callback2<Throwable> callback1, Throwable e) {
        // Only an UnknownHostException somewhere in the cause chain triggers the fallback; the
        // error callback still runs afterwards when one is given.
        if ((Boolean) ErrorReporter.findCause(e, UnknownHostException.class).first) {
            String lastPaperUrl = PreferenceHelper.getString("both_tag_last_bing_paper_url", "");
            if (!TextUtils.isEmpty(lastPaperUrl)) {
                callback.call(lastPaperUrl);
            }
        }
        if (null != callback1) {
            callback1.call(e);
        }
    }

    public static void loadBingWallpaper(@NonNull Callback2<String> callback, @Nullable Callback2<Throwable> callback1) {
        //bing一天一更新，如果已经获取同一天的，就不继续请求
        Observable<BingImage> bingImageObservable;
        if (lastImage != null && TextUtils.equals(lastDate, TimeUtil.getTodayDateString())) {
            bingImageObservable = Observable.just(lastImage);
        } else {
            bingImageObservable = Observable.fromCallable(()-> fetchBingImage());
        }
        // retry(1) resubscribes once after a failure, so a fetch gets one extra attempt before the
        // error handler runs.
        bingImageObservable.compose(RxUtils.observableIoMainTransformer())
        .retry(1L)
        .subscribe(RxUtils.createOnNextError(
                bingImage -> handleBingImage(callback, bingImage),
                e -> handleBingError(callback, callback1, e)));
    }
}
