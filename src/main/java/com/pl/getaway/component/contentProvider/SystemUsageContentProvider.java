/*
 * Gives other processes raw SQL reads against the StatsRefresher database through query, and lets
 * getType trigger a system-usage fill. insert, update and delete change nothing and report 0 or
 * null.
 */
package com.pl.getaway.component.contentProvider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.shared.RxInit;
import app.shared.StatsRefresher;

public class SystemUsageContentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The selection argument is run as a complete SQL statement, with selectionArgs bound to
        // its placeholders; the URI, projection and sortOrder play no part.
        return StatsRefresher.getInstance().getDatabase().rawQuery(selection, selectionArgs);
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Only a path of the form "/action/value_fill_system_usage" starts the fill, and the reply
        // is null in every case.
        String[] splits = uri.getPath().split("/");
        String head = splits[1];
        if (TextUtils.equals(head, "action")){
            if (TextUtils.equals(splits[2], "value_fill_system_usage")){
                RxInit.fillSystemUsage();
            }
        }
        return null;
    }

}
