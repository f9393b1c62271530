/*
 * Opens a version-1 SQLite database named "monitor_monitor" whose table holds one row per date
 * with four integer totals. It can clear that table or read all of its rows into
 * MonitorStatisticsSaver objects. Every method is synchronized on the instance, and the two data
 * methods each close the database they opened.
 */
package com.pl.getaway.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.shared.Logger;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MonitorDBHelper extends SQLiteOpenHelper {
    //version 1
    public MonitorDBHelper(Context context) {
        super(context, "monitor_monitor", null, 1);
    }

    //所以在首次调用handler中的getWritableDatabase（）的时候会创建数据表
    @Override
    synchronized public void onCreate(SQLiteDatabase db) {
        // date is the primary key, so the table keeps at most one row per date value.
        db.execSQL("create table if not exists monitor_monitor " +
                "(date integer primary key," +
                "monitor integer," +
                "white integer," +
                "play integer," +
                "punish integer " +
                ")");
    }

    /**
     * The version is still 1, so there is nothing to migrate yet.
     */
    @Override
    synchronized public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    synchronized public void clearTable(){
        SQLiteDatabase mWritableDatabase = getWritableDatabase();
        // A null where clause deletes every row.
        mWritableDatabase.delete("monitor_monitor", null, null);
        mWritableDatabase.close();
    }

    synchronized public List<MonitorStatisticsSaver> readAllStatistics(){
        SQLiteDatabase database = getReadableDatabase();
        String tableName = "monitor_monitor";
        // Null arguments select all columns and all rows with no ordering.
        Cursor cursor = database.query(tableName, null, null, null, null, null, null);
        List<MonitorStatisticsSaver> allTime = new ArrayList<>();
        // Column indexes are looked up once before the loop; getColumnIndex returns -1 for a name
        // the cursor lacks.
        int date_Index = cursor.getColumnIndex("date");
        int monitor_Index = cursor.getColumnIndex("monitor");
        int white_Index = cursor.getColumnIndex("white");
        int play_Index = cursor.getColumnIndex("play");
        int punish_Index = cursor.getColumnIndex("punish");
        // On an empty table moveToFirst returns false and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                MonitorStatisticsSaver saver = new MonitorStatisticsSaver();
                saver.setDate(cursor.getLong(date_Index));
                saver.setMonitor_time(cursor.getLong(monitor_Index));
                saver.setMonitor_white_list_play_time(cursor.getLong(white_Index));
                saver.setPlay_time(cursor.getLong(play_Index));
                saver.setPunish_white_list_play_time(cursor.getLong(punish_Index));
                allTime.add(saver);
            } while (cursor.moveToNext());
        }
        database.close();
        Logger.d("convertFromJsonFile", "getTimeFromMonitorTableSinceInstalled:" + allTime);
        return allTime;
    }

}
