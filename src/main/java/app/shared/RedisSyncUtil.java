package app.shared;

import com.pl.getaway.util.RxUtils;

import io.reactivex.Observable;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server keeps each user's saved objects in a cache under a key; after a save the key is
 * dropped there, so the next read of the list gets the saved data.
 */
public class RedisSyncUtil {
    public static final String URL = "https://sync.example/deleteRedisKey.php";

    /**
     * Drops the cache key on the server; onDone or onError is called on the main thread.
     */
    public static void sync(String key, Callback onDone, Callback2<Throwable> onError) {
        Observable.fromCallable(() -> {
                    FormBody.Builder builder = new FormBody.Builder()
                            .addEncoded("key", key)
                            .addEncoded("checksum", ChecksumUtil.digest(key + "CHECKSUM_SALT"));
                    Request request = new Request.Builder().url(URL).post(builder.build()).build();
                    try (Response response = HttpClientProvider.getClient().newCall(request).execute()) {
                        String result = response.body() == null ? "" : response.body().string();
                        int code = new org.json.JSONObject(result).getInt("code");
                        if (code != 0) {
                            throw new Exception("sync redis key error, result=" + result);
                        }
                        return result;
                    }
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(result -> onDone.call(), onError));
    }
}
