/*
 * Stores one row per phone, with a time, in a SQLite table and answers whether a phone has a row.
 * Each call first checks its inputs, then creates the table at most once per instance before using
 * it.
 */
package app.shared;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The table behind AppInitializer: one row per recorded phone. The table is created on first
 * use; a missing database (the helper failed to open it) stores and finds nothing.
 */
public class RecordTable {
    public static final String TABLE = "record";
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_TIME = "time";

    /**
     * This is set after the first CREATE on any database and is never reset, so later calls skip
     * the CREATE whatever database they pass.
     */
    public boolean created;

    public void ensureTable(SQLiteDatabase database) {
        if (!created) {
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (" + COLUMN_PHONE + " TEXT PRIMARY KEY, " + COLUMN_TIME + " INTEGER)");
            created = true;
        }
    }

    public void insert(SQLiteDatabase database, RecordItem item) {
        if (database == null || item == null || item.phone == null) {
            return;
        }
        ensureTable(database);
        ContentValues values = new ContentValues();
        values.put(COLUMN_PHONE, item.phone);
        values.put(COLUMN_TIME, item.time);
        // Phone is the primary key, so recording the same phone again replaces its row and keeps
        // only the newest time.
        database.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public boolean exists(SQLiteDatabase database, String phone) {
        if (database == null || phone == null) {
            return false;
        }
        ensureTable(database);
        // Limit 1 is enough, because the answer only needs to know whether any row came back.
        try (Cursor cursor = database.query(TABLE, new String[]{COLUMN_PHONE}, COLUMN_PHONE + " = ?", new String[]{phone}, null, null, null, "1")) {
            return cursor.moveToFirst();
        }
    }
}
