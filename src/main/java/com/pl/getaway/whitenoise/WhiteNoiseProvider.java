/*
 * A content provider used as a command channel. getType reads an operation name from the first
 * path segment and its arguments from the segments after it. It runs the operation on
 * WhiteNoiseDbManager and returns a string, which is JSON for list queries and a number for
 * download progress. insert, query and delete split the path the same way but return no data, and
 * update forwards to insert.
 */
package com.pl.getaway.whitenoise;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;

import app.shared.WhiteNoiseDbManager;

public class WhiteNoiseProvider extends ContentProvider {

    static {
        new UriMatcher(UriMatcher.NO_MATCH);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A path starting with "/" splits with an empty first element, so "/a/b" gives ["", "a",
        // "b"]. A path with fewer than two segments throws ArrayIndexOutOfBoundsException, and a
        // null values throws NullPointerException.
        String[] uriParam = uri.getPath().split("/");
        String type = uriParam[1];
        String operator = uriParam[2];
        values.get("value");

        return null;
    }

    @Override
    public Cursor query(Uri uri,String[] projection, String selection, String[] selectionArgs,String sortOrder) {
        String[] uriParam = uri.getPath().split("/");
        String type = uriParam[1];
        String operator = uriParam[2];
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] uriParam = uri.getPath().split("/");
        String type = uriParam[1];
        String operator = uriParam[2];
        return 0;
    }

    /**
     * Update data by delegating to insert.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,String[] selectionArgs) {
        insert(uri, values);
        // Zero is reported whatever insert did.
        return 0;
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Splitting "/play/5/1" gives ["", "play", "5", "1"], so the operation is "play", the
        // noise id is 5 and the play flag is 1.
        String[] uriParam = uri.getPath().split("/");
        String operator = uriParam[1];
        // Recognized operations that produce no output return the literal string "null", and
        // unknown operations return an empty string.
        String ret = "null";
        switch(operator){
            case "getWhiteNoise":
                ret = JSON.toJSONString(WhiteNoiseDbManager.getInstance().getAllWhiteNoises());
                break;
            case "startDownload":
                // A non-numeric segment makes the parse throw NumberFormatException, and a missing
                // segment throws ArrayIndexOutOfBoundsException.
                long noiseId1 = Long.parseLong(uriParam[2]);
                WhiteNoiseDbManager.getInstance().startDownload(noiseId1);
                break;
            case "getDownloadProcess":
                long noiseId2 = Long.parseLong(uriParam[2]);
                ret = "" + WhiteNoiseDbManager.getInstance().getDownloadProgress(noiseId2);
                break;
            case "play":
                long noiseId3 = Long.parseLong(uriParam[2]);
                int playFlag = Integer.parseInt(uriParam[3]);
                WhiteNoiseDbManager.getInstance().play(noiseId3, playFlag);
                break;
            case "stop":
                long noiseId4 = Long.parseLong(uriParam[2]);
                WhiteNoiseDbManager.getInstance().stop(noiseId4);
                break;
            case "playList":
                long createId1 = Long.parseLong(uriParam[2]);
                // getPath is decoded before splitting, so the name must not contain "/", or the
                // type and duration would shift to the wrong segments.
                String name1 = uriParam[3];
                int type1 = Integer.parseInt(uriParam[4]);
                int duration1 = Integer.parseInt(uriParam[5]);
                WhiteNoiseDbManager.getInstance().playList(createId1, name1, type1, duration1);
                break;

            case "stopList":
                long createId2 = Long.parseLong(uriParam[2]);
                int type2 = Integer.parseInt(uriParam[3]);
                // Boolean.parseBoolean never throws; anything other than "true", in any letter
                // case, becomes false.
                boolean failApply2 = Boolean.parseBoolean(uriParam[4]);
                WhiteNoiseDbManager.getInstance().stopList(createId2, type2, failApply2);
                break;

            case "stopAll":
                WhiteNoiseDbManager.getInstance().stopAll();
                break;


            case "getPlayingList":
                int type = Integer.parseInt(uriParam[2]);
                // When there is no playing list of the requested type, ret keeps the string
                // "null".
                IWhiteNoiseManager.PlayingListData data = WhiteNoiseDbManager.getInstance().getPlayingList(type);
                if(data != null){
                    ret = JSON.toJSONString(data);
                }
                break;



            case "delete":
                long noiseId = Long.parseLong(uriParam[2]);
                WhiteNoiseDbManager.getInstance().delete(noiseId);
                break;

            default:
                ret = "";
                break;
        }
        return ret;
    }
}
