/*
 * Saves one PunishSituationHandler per row in a two-column table keyed by a Long id. The handler
 * is turned into a string through handlerConverter on every write and back into an object on every
 * read. bindValues and readEntity share that converter and the column order set by the Properties
 * ordinals: id at 0, handler at 1. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.shared.PunishSituationHandlerConverter;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.situation.punish.PunishSituationHandler;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * Maps PunishHandlerSaver rows to the PUNISH_HANDLER_SAVER table; the handler object is
 * stored as one TEXT column produced by handlerConverter.
 */
public class PunishHandlerSaverDao extends AbstractDao<PunishHandlerSaver, Long> {

    public static final String TABLENAME = "PUNISH_HANDLER_SAVER";

    /**
     * Properties of entity PunishHandlerSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Handler = new Property(1, String.class, "handler", false, "HANDLER");
    }

    /**
     * One converter instance per DAO, used by both bindValues overloads and both readEntity
     * overloads. Any string it writes must be one it can read back, or stored handlers cannot be
     * restored.
     */
    private final PunishSituationHandlerConverter handlerConverter = new PunishSituationHandlerConverter();

    public PunishHandlerSaverDao(DaoConfig config) {
        super(config);
    }

    public PunishHandlerSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with no id gets a new one
        // from SQLite; HANDLER is a nullable TEXT column.
        db.execSQL("CREATE TABLE " + constraint + "\"PUNISH_HANDLER_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HANDLER\" TEXT);"); // 1: handler
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUNISH_HANDLER_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * Binds id at index 1 and the converted handler at index 2 after clearing earlier bindings;
     * the SQLiteStatement overload below must do the same.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PunishHandlerSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null handler is left unbound and stored as NULL, and the converter is not called for
        // it.
        PunishSituationHandler handler = entity.getHandler();
        if (handler != null) {
            stmt.bindString(2, handlerConverter.convertToDatabaseValue(handler));
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PunishHandlerSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PunishSituationHandler handler = entity.getHandler();
        if (handler != null) {
            stmt.bindString(2, handlerConverter.convertToDatabaseValue(handler));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PunishHandlerSaver readEntity(Cursor cursor, int offset) {
        // A NULL HANDLER column becomes a null handler without calling the converter; any other
        // text, even an empty string, is passed to convertToEntityProperty.
        PunishHandlerSaver entity = new PunishHandlerSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : handlerConverter.convertToEntityProperty(cursor.getString(offset + 1)) // handler
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PunishHandlerSaver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHandler(cursor.isNull(offset + 1) ? null : handlerConverter.convertToEntityProperty(cursor.getString(offset + 1)));
     }

    @Override
    public final Long updateKeyAfterInsert(PunishHandlerSaver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PunishHandlerSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PunishHandlerSaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
