/*
 * Stores one sleep-handler object per SLEEP_HANDLER_SAVER row for greenDAO. The handler has no
 * columns of its own: on the way in, handlerConverter turns it into a single TEXT value, and on
 * the way out turns that text back into a SleepSituationHandler. The rest follows the usual
 * pattern. The key is left to AUTOINCREMENT when null, copied back after insert, and used by
 * hasKey to tell saved rows from new ones.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.shared.SleepSituationHandlerConverter;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.situation.sleep.SleepSituationHandler;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Maps SleepHandlerSaver rows to the SLEEP_HANDLER_SAVER table; the handler object is
 * stored as one TEXT column produced by handlerConverter.
 */
public class SleepHandlerSaverDao extends AbstractDao<SleepHandlerSaver, Long> {

    public static final String TABLENAME = "SLEEP_HANDLER_SAVER";

    /**
     * Properties of entity SleepHandlerSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because the column holds the converter's text; the entity field
         * itself is a SleepSituationHandler.
         */
        public final static Property Handler = new Property(1, String.class, "handler", false, "HANDLER");
    }

    /**
     * A single converter instance per DAO serves both directions, so text written by bindValues is
     * parsed back by the same converter in readEntity.
     */
    private final SleepSituationHandlerConverter handlerConverter = new SleepSituationHandlerConverter();

    public SleepHandlerSaverDao(DaoConfig config) {
        super(config);
    }

    public SleepHandlerSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SLEEP_HANDLER_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HANDLER\" TEXT);"); // 1: handler
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SLEEP_HANDLER_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SleepHandlerSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        SleepSituationHandler handler = entity.getHandler();
        if (handler != null) {
            // The converter runs only for a non-null handler. A null handler leaves the column
            // unbound, and after clearBindings that stores NULL.
            stmt.bindString(2, handlerConverter.convertToDatabaseValue(handler));
        }
    }

    /**
     * Same two bindings as the DatabaseStatement overload; the converter call must match so both
     * paths store identical text.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SleepHandlerSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        SleepSituationHandler handler = entity.getHandler();
        if (handler != null) {
            stmt.bindString(2, handlerConverter.convertToDatabaseValue(handler));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SleepHandlerSaver readEntity(Cursor cursor, int offset) {
        // A NULL HANDLER column yields a null handler without calling the converter. Any other
        // text is handed to convertToEntityProperty as it stands.
        SleepHandlerSaver entity = new SleepHandlerSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : handlerConverter.convertToEntityProperty(cursor.getString(offset + 1)) // handler
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SleepHandlerSaver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Replaces the entity's handler with a newly converted object rather than changing the old
        // one, and sets it to null when the column is NULL.
        entity.setHandler(cursor.isNull(offset + 1) ? null : handlerConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }

    @Override
    public final Long updateKeyAfterInsert(SleepHandlerSaver entity, long rowId) {
        // Sets the id SQLite chose, making hasKey true, so saving this object again updates this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SleepHandlerSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SleepHandlerSaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
