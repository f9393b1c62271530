/*
 * Exposes a shared key-value store, plus membership and points commands, to other processes
 * through ContentProvider calls that are keyed by the URI path. Every method splits the path on
 * "/", so "/int/foo" yields ["", "int", "foo"]: index 1 is a type or command and index 2 a key or
 * parameter. insert, update and delete write to KeyValueStore. getType acts as the read and
 * command channel and returns every result as a string. query never returns a cursor.
 */
package com.pl.getaway.component.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.util.MembershipManager;

import app.shared.KeyValueStore;
import app.shared.PreferenceHelper;

public class GetAwayContentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // An update is handled as an insert of the same values, and 0 is reported whatever was
        // written.
        insert(uri, values);
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A path with fewer than two segments after the leading slash makes splits[2] throw
        // ArrayIndexOutOfBoundsException; the same holds in insert, query and getType.
        String[] splits = uri.getPath().split("/");
        String type = splits[1];
        String key = splits[2];
        if (KeyValueStore.contains(key))
            KeyValueStore.remove(key);
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] splits = uri.getPath().split("/");
        String type = splits[1];
        String key = splits[2];
        // Only the "value" entry is used; if it is absent or null, ContentValues.get yields null
        // and nothing is stored, so any earlier value stays in place.
        Object object = values.get("value");
        if (null != object){
            KeyValueStore.put(key, object);
        }
        return null;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] splits = uri.getPath().split("/");
        String type = splits[1];
        String key = splits[2];

        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Both commands and reads arrive here; branches that only cause side effects fall through
        // to the empty string at the end.
        String[] splits = uri.getPath().split("/");
        String type = splits[1];
        if (type.equals("current_member_type")){
            final String param = splits[2];
            if (param.equals("value_current_member_type")){
                return MembershipManager.getInstance().getMembershipType();
            }
            if (param.equals("value_current_member_duration")){
                MembershipManager.MonthlyDuration monthlyDuration = MembershipManager.getInstance().getCurrentMonthlyDuration();
                if (null == monthlyDuration)
                    return "null";
                // A missing duration is sent as the literal text "null"; otherwise the reply is
                // "start,end,isPresentMember", for example "100,200,true" for start 100 and end
                // 200.
                return monthlyDuration.start + "," + monthlyDuration.end + "," + monthlyDuration.isPresentMember;
            }
            if (param.equals("value_current_member_refresh")){
                // This branch needs a fourth segment, as in
                // "/current_member_type/value_current_member_refresh/true"; Boolean.parseBoolean
                // gives true only for "true" in any letter case.
                final String needWaitStr = splits[3];
                boolean needWait = Boolean.parseBoolean(needWaitStr);
                MembershipManager.getInstance().reload();
            }
            else if (param.equals("value_save_point_to_cloud")){
                // Points, locked points, skip cost, unlocked maximum and sign-in data are pushed
                // through PointSaver in this order; sign-in falls back to reward 5 and time 0 when
                // the preferences are unset.
                PointSaver.savePoint(PointsManager.getPoints());
                PointSaver.saveLockedPoint(PointsManager.getLockedPoints());
                PointSaver.saveSkipCost(PointsManager.refreshSkipPointCost());
                PointSaver.saveMaxUnlockedPoints(PointsManager.getMaxUnlockedPoints());
                PointSaver.saveSignIn(PreferenceHelper.getInt("main_tag_signin_reward", 5),
                        PreferenceHelper.getLong("last_signin_millis", 0L));
            }
            else if (param.equals("value_could_click_more_ad")){
                MembershipManager.getInstance().isShowAd();
            }
            else if (param.equals("value_current_active_deal")){
                // Replies "true" when ad-free and otherwise the text "null", the same empty marker
                // the duration branch uses.
                return MembershipManager.getInstance().isAdFree() ? "true" : "null";
            }
        }
        else if (type.equals("clean")){
            KeyValueStore.clear();
        }
        else {
            final String key = splits[2];
            if (type.equals("contain")){
                // Replies "true" or "false" as text.
                return KeyValueStore.contains(key) + "";
            }
            else {
                // The path's first segment is passed as the type to KeyValueStore.getValue; string
                // concatenation turns a null value into "null".
                Object value = KeyValueStore.getValue(key, type);
                return value+"";
            }
        }
        return "";
    }

}
