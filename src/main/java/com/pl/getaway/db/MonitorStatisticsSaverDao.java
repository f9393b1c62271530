/*
 * A greenDAO DAO that maps MonitorStatisticsSaver to a seven-column table keyed by an
 * autoincrement _id. The column order in Properties, in the cursor offsets (offset + i) and in the
 * statement indexes (i + 1) must stay the same. Writes read values through the entity's getters,
 * so keyed values and caps apply. Reads through the constructor fill only plain fields, while
 * reads into an existing entity go through the setters. After an insert, the row id is written
 * back into the entity.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MONITOR_STATISTICS_SAVER".
 */
public class MonitorStatisticsSaverDao extends AbstractDao<MonitorStatisticsSaver, Long> {

    public static final String TABLENAME = "MONITOR_STATISTICS_SAVER";

    /**
     * Properties of entity MonitorStatisticsSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in a cursor row; Id is the only one marked as
         * primary key.
         */
        public final static Property ObjectId = new Property(0, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property Date = new Property(2, long.class, "date", false, "DATE");
        public final static Property Monitor_time = new Property(3, long.class, "monitor_time", false, "MONITOR_TIME");
        public final static Property Monitor_white_list_play_time = new Property(4, long.class, "monitor_white_list_play_time", false, "MONITOR_WHITE_LIST_PLAY_TIME");
        public final static Property Play_time = new Property(5, long.class, "play_time", false, "PLAY_TIME");
        public final static Property Punish_white_list_play_time = new Property(6, long.class, "punish_white_list_play_time", false, "PUNISH_WHITE_LIST_PLAY_TIME");
    }


    public MonitorStatisticsSaverDao(DaoConfig config) {
        super(config);
    }

    public MonitorStatisticsSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same flag also adds IF NOT EXISTS to the index statement, so createTable can be
        // rerun without failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MONITOR_STATISTICS_SAVER\" (" + //
                "\"OBJECT_ID\" TEXT," + // 0: objectId
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"DATE\" INTEGER NOT NULL ," + // 2: date
                "\"MONITOR_TIME\" INTEGER NOT NULL ," + // 3: monitor_time
                "\"MONITOR_WHITE_LIST_PLAY_TIME\" INTEGER NOT NULL ," + // 4: monitor_white_list_play_time
                "\"PLAY_TIME\" INTEGER NOT NULL ," + // 5: play_time
                "\"PUNISH_WHITE_LIST_PLAY_TIME\" INTEGER NOT NULL );");
        // The DATE index serves the saver's date lookups and its ascending order-by-date query.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MONITOR_STATISTICS_SAVER_DATE ON \"MONITOR_STATISTICS_SAVER\"" +
                " (\"DATE\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONITOR_STATISTICS_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * Indexes start at 1. A null objectId or id stays unbound after clearBindings and is stored as
     * NULL; a NULL _id lets the table assign an autoincrement key.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, MonitorStatisticsSaver entity) {
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getMonitor_time());
        stmt.bindLong(5, entity.getMonitor_white_list_play_time());
        stmt.bindLong(6, entity.getPlay_time());
        stmt.bindLong(7, entity.getPunish_white_list_play_time());
    }

    /**
     * Same bindings for the platform SQLiteStatement.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, MonitorStatisticsSaver entity) {
        stmt.clearBindings();

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(1, objectId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getDate());
        stmt.bindLong(4, entity.getMonitor_time());
        stmt.bindLong(5, entity.getMonitor_white_list_play_time());
        stmt.bindLong(6, entity.getPlay_time());
        stmt.bindLong(7, entity.getPunish_white_list_play_time());
    }

    /**
     * The key is in the second column, so it is read at offset + 1; NULL gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public Long getKey(MonitorStatisticsSaver entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MonitorStatisticsSaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The constructor sets only the plain fields, so callers must run prepareDataToUse before
     * reading through the getters.
     */
    @Override
    public MonitorStatisticsSaver readEntity(Cursor cursor, int offset) {
        MonitorStatisticsSaver entity = new MonitorStatisticsSaver( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // objectId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.getLong(offset + 2), // date
                cursor.getLong(offset + 3), // monitor_time
                cursor.getLong(offset + 4), // monitor_white_list_play_time
                cursor.getLong(offset + 5), // play_time
                cursor.getLong(offset + 6) // punish_white_list_play_time
        );
        return entity;
    }

    /**
     * Unlike the constructor path, the setters also fill the keyed values, so the entity can be
     * read at once.
     */
    @Override
    public void readEntity(Cursor cursor, MonitorStatisticsSaver entity, int offset) {
        entity.setObjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDate(cursor.getLong(offset + 2));
        entity.setMonitor_time(cursor.getLong(offset + 3));
        entity.setMonitor_white_list_play_time(cursor.getLong(offset + 4));
        entity.setPlay_time(cursor.getLong(offset + 5));
        entity.setPunish_white_list_play_time(cursor.getLong(offset + 6));
    }

    /**
     * Stores the new row id in the entity so that later insert-or-replace calls overwrite this row
     * instead of adding one.
     */
    @Override
    public final Long updateKeyAfterInsert(MonitorStatisticsSaver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
}
