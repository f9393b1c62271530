/*
 * Creates, migrates and reads a SQLite database named "monitor", whose single table of the same
 * name stores one row per recorded session: date, time, punish time, type, skip data, screen-on
 * count, delay, earned points and task detail. onCreate builds the full version-4 schema.
 * onUpgrade brings a version 1 or 3 database up to that schema by adding columns with addColumn
 * and back-filling them. loadAll reads every row, ordered by time, into PunishStatisticsSaver
 * objects through parseCursor, and clearRecords empties the table; each of these opens and closes
 * its own database handle.
 */
package com.pl.getaway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

import app.shared.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class StatisticsDBHelper extends SQLiteOpenHelper {

    public StatisticsDBHelper(Context context) {
        // Version 4 is the schema that onCreate builds; opening a database stored at a lower
        // version runs onUpgrade first.
        super(context, "monitor", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // New installs get every column that onUpgrade adds, so no migration runs for them; "if
        // not exists" makes the call a no-op when the table is already there.
        String sql = "create table if not exists monitor (" +
                "_id integer primary key," +
                "date varchar," +
                "time integer," +
                "punishtime integer," +
                "type varchar," +
                "skiped bool," +
                "skip_time integer," +
                "skip_cost integer," +
                "screen_on_times integer," +
                "delay_minutes integer," +
                "earned_points integer," +
                "task_detail varchar )";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch matches one exact old version: from version 1 three columns are missing,
        // from version 3 only delay_minutes and earned_points.
        if (oldVersion == 1) {
            // 做数据转换
            addColumn(db, "monitor", "punishtime", "integer");
            // SQLite rejects adding a column that already exists, so these calls depend on the
            // stored version number being accurate; added columns read NULL in existing rows,
            // which is why the updates below fill them.
            addColumn(db, "monitor", "delay_minutes", "integer");
            addColumn(db, "monitor", "earned_points", "integer");
            // 更新先前版本的punishtime
            ContentValues values = new ContentValues();
            // Old pomodoro rows take the current pomodoro length from preferences, or 25 when it
            // is unset.
            values.put("punishtime", PreferenceHelper.getInt("both_tag_pomodoro_time", 25));
            db.update("monitor", values, "type = ?", new String[]{"statistics_type_pomodoro"});
            values = new ContentValues();
            // Old sleep rows get 6 * 60 = 360; rows of any other type keep NULL in punishtime.
            values.put("punishtime", 6 * 60);
            db.update("monitor", values, "type = ?", new String[]{"statistics_type_sleep"});
            values = new ContentValues();
            values.put("delay_minutes", 0);
            values.put("earned_points", 0);
            // A null where clause updates every row, so all old rows start with 0 delay and 0
            // points.
            db.update("monitor", values, null, null);
        }
        if (oldVersion == 3) {
            addColumn(db, "monitor", "delay_minutes", "integer");
            addColumn(db, "monitor", "earned_points", "integer");
            ContentValues values = new ContentValues();
            values.put("delay_minutes", 0);
            values.put("earned_points", 0);
            db.update("monitor", values, null, null);
        }
    }

    public final void addColumn(SQLiteDatabase db, String table, String column, String type) {
        // The leading space separates column name and type: addColumn(db, "monitor",
        // "earned_points", "integer") runs "alter table monitor add column earned_points integer".
        type = " " + type;
        db.execSQL("alter table " + table + " add column " + column + type);
    }

    public List<PunishStatisticsSaver> loadAll() {
        SQLiteDatabase db = getReadableDatabase();
        // A null column list selects all columns, and rows come back in ascending time order.
        Cursor cursor = db.query("monitor", null, null, null, null, null, "time");
        List<PunishStatisticsSaver> list = parseCursor(cursor);
        // parseCursor has already copied every row into objects, so the cursor and database can be
        // closed before the list is returned.
        cursor.close();
        db.close();
        return list;
    }

    @NonNull
    public final List<PunishStatisticsSaver> parseCursor(Cursor cursor) {
        List<PunishStatisticsSaver> list = new ArrayList<>();
        // Indexes are looked up once, by name, so the mapping below does not depend on the column
        // order in the table.
        int id = cursor.getColumnIndex("_id");
        int date = cursor.getColumnIndex("date");
        int time = cursor.getColumnIndex("time");
        int punishtime = cursor.getColumnIndex("punishtime");
        int type = cursor.getColumnIndex("type");
        int skiped = cursor.getColumnIndex("skiped");
        int skip_time = cursor.getColumnIndex("skip_time");
        int skip_cost = cursor.getColumnIndex("skip_cost");
        int screen_on_times = cursor.getColumnIndex("screen_on_times");
        int task_detail = cursor.getColumnIndex("task_detail");
        int delay_minutes = cursor.getColumnIndex("delay_minutes");
        int earned_points = cursor.getColumnIndex("earned_points");
        // An empty cursor skips the loop and yields an empty list, never null.
        if (cursor.moveToFirst()) {
            do {
                PunishStatisticsSaver model = new PunishStatisticsSaver();
                model.setId(cursor.getInt(id));
                model.setDate(cursor.getString(date));
                model.setTime(cursor.getLong(time));
                model.setPunishtime(cursor.getLong(punishtime));
                model.setType(cursor.getString(type));
                // The bool column holds an integer; only 1 reads as skipped, while 0 or NULL reads
                // as not skipped.
                model.setSkiped(cursor.getInt(skiped) == 1);
                model.setSkip_time(cursor.getLong(skip_time));
                model.setSkip_cost(cursor.getInt(skip_cost));
                model.setScreen_on_times(cursor.getInt(screen_on_times));
                model.setTask_detail(cursor.getString(task_detail));
                model.setDelay_minutes(cursor.getInt(delay_minutes));
                model.setEarned_points(cursor.getInt(earned_points));
                list.add(model);
            } while (cursor.moveToNext());
        }
        return list;
    }

    /**
     * Synchronized on this helper, so two clearRecords calls never overlap; only the rows are
     * deleted, and the table itself stays.
     */
    public synchronized void clearRecords() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete("monitor", null, null);
        db.close();
    }
}
