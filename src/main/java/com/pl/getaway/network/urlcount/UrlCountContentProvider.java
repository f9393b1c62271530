/*
 * Forwards analytics events to EventTracker, taking them in through ContentProvider insert or
 * update calls. The first path segment of the URI picks the tracker method, and the ContentValues
 * carry the event id, the value or extra map entries. Query, getType and delete do no work.
 */
package com.pl.getaway.network.urlcount;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import app.shared.EventTracker;

import java.util.HashMap;

public class UrlCountContentProvider extends ContentProvider {


    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // For a path like /TYPE_EVENT, split yields ["", "TYPE_EVENT"]. The leading slash leaves
        // index 0 empty, so index 1 holds the event type.
        String[] split = uri.getPath().split("/");
        // Arrow cases never fall through. A type matching no case is ignored, and the URI is still
        // returned.
        switch (split[1]) {
            case "TYPE_EVENT" -> {
                EventTracker.onEvent(values.getAsString("EVENT_ID"));
            }
            case "TYPE_EVENT_VALUE" -> {
                String eventId = values.getAsString("EVENT_ID");
                EventTracker.onEventValue(eventId, values.getAsString("EVENT_VALUE"));
            }
            case "TYPE_EVENT_MAP" -> {
                HashMap<String, String> values2Map = new HashMap<>();
                // Every entry is copied as a string, then EVENT_ID is removed so that only the
                // remaining pairs reach onEventMap as attributes.
                for (String key : values.keySet()) {
                    values2Map.put(key, values.getAsString(key));
                }
                String eventId = values2Map.remove("EVENT_ID");
                EventTracker.onEventMap(eventId, values2Map);
            }
            case "TYPE_ON_PAGE_START" -> {
                EventTracker.onPageStart(values.getAsString("EVENT_VALUE"));
            }
            case "TYPE_ON_PAGE_END" -> {
                EventTracker.onPageEnd(values.getAsString("EVENT_VALUE"));
            }
            case "TYPE_SIGN_IN" -> {
                EventTracker.onSignIn(values.getAsString("EVENT_VALUE"));
            }
            case "TYPE_SIGN_OUT" -> {
                EventTracker.onSignOut();
            }
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // An update is handled exactly like an insert, and it always reports zero rows changed.
        insert(uri, values);
        return 0;
    }
}
