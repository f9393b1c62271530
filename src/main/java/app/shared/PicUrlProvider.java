package app.shared;

import android.content.Context;

/**
 * The url of the net picture chosen for the punish page, one for each orientation, kept in the
 * preferences under AppConfig.getMonitorTagPrefix(horizontal), where the punish view savers read
 * and write it too.
 */
public class PicUrlProvider {
    public static PicUrlProvider instance;

    public final Context context;
    public String netPicUrl;
    public String netPicUrlH;

    public PicUrlProvider(Context context) {
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized PicUrlProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PicUrlProvider(context);
        }
        return instance;
    }

    public static String getNetPicUrl(boolean horizontal) {
        return PreferenceHelper.getString(AppConfig.getMonitorTagPrefix(horizontal), "");
    }

    /**
     * Reads the urls again, as the savers may have written them meanwhile.
     */
    public void refresh() {
        netPicUrl = getNetPicUrl(false);
        netPicUrlH = getNetPicUrl(true);
    }

    public void setNetPicUrl(boolean horizontal, String url) {
        PreferenceHelper.putString(AppConfig.getMonitorTagPrefix(horizontal), url);
        if (horizontal) {
            netPicUrlH = url;
        } else {
            netPicUrl = url;
        }
    }
}
