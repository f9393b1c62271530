/*
 * Loads the category list and pages of shared pictures from a remote service through
 * DownloadManager, parsing the JSON with fastjson. loadSharingPics builds the page URL, maps the
 * response to SharingPic objects and calls the callback on the main thread. Empty results and
 * failures both end in onError.
 */
package com.pl.getaway.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.network.bean.SharingPic;

import app.shared.DownloadManager;
import app.shared.CollectionUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SharingPicUtils {
    public interface SharingPicCallback {
        void onLoaded(List<SharingPic> list);

        void onError();
    }

    /**
     * Pages start at 1, with 20 items each, so page 3 gives from=40. Returns null only if the
     * encoding call throws.
     */
    public static String buildListUrl(String tag, boolean horizontal, int page) {
        try {
            return "https://service.example/list.php?listType=" + URLEncoder.encode(tag, "utf-8")
                    + "&horizontal=" + horizontal + "&limit=20&from=" + ((page -1) * 20);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Blocks the calling thread until the download emits, so it must run off the main thread. An
     * empty reply, or one without a parsable type array, falls back to a single built-in category.
     */
    public static List<String> loadSharingPicTypes(Context context) {
        String txt = (String) DownloadManager.getInstance().fetch("sharingPicTypes.json", "https://service.example/files/sharingPicTypes.json", "sharingPicTypes.json", 24 * 60 * 60 * 1000, true, false).blockingFirst();
        if (!(TextUtils.isEmpty(txt))) {
            try {
                return JSON.parseObject(txt).getJSONArray("type").toJavaList(String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<String> defaultList = new ArrayList<>();
        defaultList.add("动漫");
        return defaultList;
    }

    public static List parseSharingPics(String source) throws Exception {
        // Empty text or the literal [null] gives null, which RxJava 2's map turns into a
        // NullPointerException; that goes down the error path to onError.
        if (TextUtils.isEmpty(source) || TextUtils.equals(source, "[null]"))
            return null;
        return JSON.parseArray(source, SharingPic.class);
    }

    public static void notifySuccess(SharingPicCallback callback, List o) throws Exception {
        // An empty or null list is reported as an error rather than as an empty load.
        if (!CollectionUtil.isEmpty(o))
            callback.onLoaded(o);
        else
            callback.onError();
    }

    public static void notifyFailure(SharingPicCallback callback, Throwable t) throws Exception {
        callback.onError();
    }

    public static Disposable loadSharingPics(String tag, boolean horizontal, int page, SharingPicCallback sharingPicCallback) {
        // The first fetch argument joins tag, orientation and page, giving one distinct string per
        // page.
        return DownloadManager.getInstance()
                .fetch(tag + "_" + horizontal + "_" + page, buildListUrl(tag, horizontal, page), "", 0, false, true)
                .map(result -> parseSharingPics(result)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(sharingPics -> notifySuccess(sharingPicCallback, sharingPics), e -> notifyFailure(sharingPicCallback, e));
    }
}
