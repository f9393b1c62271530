package app.shared;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * 图片加载的初始化：设好 Picasso 单例（Picasso 自带的 ContentProvider 没有合并进清单）。
 * GetAwayApplication sets the same singleton; whichever runs first wins and the other is refused.
 */
public class ImageLoaderInitializer {

    private static boolean initialized;

    /**
     * Only the first call has an effect; Picasso refuses a second singleton.
     */
    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(context.getApplicationContext()).build());
        } catch (IllegalStateException e) {
            // The singleton was already set, by GetAwayApplication or an earlier Picasso.get().
        }
    }
}
