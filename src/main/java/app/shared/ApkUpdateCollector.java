/*
 * Collects ApkUpdateInfo entries parsed from JSON into the shared updates list, filling in
 * defaultChannel when a parsed entry's c value is null or empty.
 */
package app.shared;

import android.text.TextUtils;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApkUpdateCollector
{
    public List updates = new ArrayList();
    public String packageName;
    public String defaultChannel;
    public int versionCode;
    public Callback3 source;

    public void addFromJson(JSONObject json)
    {
        ApkUpdateInfo update = new ApkUpdateInfo();
        update.a(json);
        if (TextUtils.isEmpty(update.c)) {
            update.c = defaultChannel;
        }
        updates.add(update);
    }
}
