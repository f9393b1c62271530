/*
 * Sends JSON payloads to an upload URL built from the configured host, either by caching them on
 * disk or by posting them directly. buildUploadData only saves the payload and returns the stored
 * path. uploadAsync posts on TaskExecutor without saving anything. uploadSync saves first and
 * deletes the saved file only after a successful post. Each method skips null or empty objects.
 */
package app.shared;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    @SuppressLint("StaticFieldLeak")
    public static volatile UploadManager instance;

    public volatile Context context;

    public UploadManager(@NonNull Context context) {
        this.context = context;
    }

	public static UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager(CoreManager.getContext());
		}
		return instance;
	}

    @Nullable
    public String buildUploadData(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                String url = UploadHttp.buildUrl(CoreManager.getConfig().getHost());
                return UploadStore.save(UploadPaths.getCacheDir(context), UploadPaths.getDefaultName(), url, jsonObject, UploadHttp.getDefaultFlag());
            } catch (Throwable th) {
            }
        }
        // Reached when the payload is null or empty, or when building the URL or saving threw,
        // because the catch swallows every Throwable.
        return null;
    }

    public void uploadAsync(final JSONObject data) {
        if (data != null && data.length() != 0) {
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    String url = UploadHttp.buildUrl(CoreManager.getConfig().getHost());
                    try {
                        // The scene tag is written into the caller's own JSONObject, so the caller
                        // sees that field afterwards.
                        data.put("upload_scene","direct");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UploadHttp.post(url, data.toString());
                }
            });
        }
    }

    public void uploadSync(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.length() > 0) {
            try {
                String requestUrl = UploadHttp.buildUrl(CoreManager.getConfig().getHost());
                String path = UploadStore.save(UploadPaths.getCacheDir(context), UploadPaths.getDirectName(), requestUrl, jsonObject, UploadHttp.getDirectFlag());
                jsonObject.put("upload_scene","direct");
                // A failed post, or any exception, leaves the saved file in place.
                if (UploadHttp.post(requestUrl, jsonObject.toString()).isSuccess()) {
                    UploadStore.delete(path);
                }
            } catch (Throwable th) {
            }
        }
    }
}
