/*
 * Stores DailyClickSaver entities in a three-column SQLite table through greenDAO: a generated
 * key, a date string and the DailyClick object as JSON text. The bindValues overloads serialize
 * the DailyClick with dailyClickConverter.toJson and bind it as parameter 3. The readEntity
 * methods parse that column back with fromJson, so both directions depend on the same converter
 * instance. createTable must have run before inserts or queries.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.shared.DailyClickJsonConverter;
import com.pl.getaway.db.dailyClick.DailyClick;
import com.pl.getaway.db.dailyClick.DailyClickSaver;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DAILY_CLICK_SAVER": one row per day, with the DailyClick stored as JSON text by
 * dailyClickConverter.
 */
public class DailyClickSaverDao extends AbstractDao<DailyClickSaver, Long> {

    public static final String TABLENAME = "DAILY_CLICK_SAVER";

    /**
     * Properties of entity DailyClickSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DATE is a plain TEXT column with no UNIQUE constraint, so the table itself accepts
         * several rows with the same date.
         */
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property DailyClick = new Property(2, String.class, "dailyClick", false, "DAILY_CLICK");
    }

    /**
     * Created once per DAO and used by all four read and write methods; JSON written by toJson
     * must be readable by fromJson for rows to load.
     */
    private final DailyClickJsonConverter dailyClickConverter = new DailyClickJsonConverter();

    public DailyClickSaverDao(DaoConfig config) {
        super(config);
    }

    public DailyClickSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_CLICK_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"DAILY_CLICK\" TEXT);"); // 2: dailyClick
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_CLICK_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DailyClickSaver entity) {
        // Resets parameters to NULL so a null date or dailyClick skipped below does not keep a
        // value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        // With id null, parameter 1 stays NULL and SQLite assigns a new AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        DailyClick dailyClick = entity.getDailyClick();
        // A null DailyClick is stored as NULL and is never passed to toJson.
        if (dailyClick != null) {
            stmt.bindString(3, dailyClickConverter.toJson(dailyClick));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DailyClickSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }

        DailyClick dailyClick = entity.getDailyClick();
        if (dailyClick != null) {
            stmt.bindString(3, dailyClickConverter.toJson(dailyClick));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailyClickSaver readEntity(Cursor cursor, int offset) {
        // A NULL DAILY_CLICK column skips fromJson and yields a null dailyClick; with offset 0 the
        // three values come from cursor columns 0, 1 and 2.
        DailyClickSaver entity = new DailyClickSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.isNull(offset + 2) ? null : dailyClickConverter.fromJson(cursor.getString(offset + 2)) // dailyClick
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailyClickSaver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDailyClick(cursor.isNull(offset + 2) ? null : dailyClickConverter.fromJson(cursor.getString(offset + 2)));
     }

    @Override
    public final Long updateKeyAfterInsert(DailyClickSaver entity, long rowId) {
        // Writes the generated row id back so later updates target the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailyClickSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyClickSaver entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
