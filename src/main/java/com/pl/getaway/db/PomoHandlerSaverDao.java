/*
 * Maps PomoHandlerSaver entities onto the two-column POMO_HANDLER_SAVER table for greenDAO's
 * AbstractDao. AbstractDao calls bindValues to write a row, and readKey or readEntity to turn a
 * cursor row back into an entity. The handler object is kept as TEXT: handlerConverter turns it
 * into a string on the way in and back into a PomodoroSituationHandler on the way out, so the
 * stored format is whatever that converter produces. Ids come from SQLite's autoincrement key and
 * are copied back onto the entity after an insert.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import app.shared.PomodoroSituationHandlerConverter;
import org.greenrobot.greendao.Property;

public class PomoHandlerSaverDao extends AbstractDao<PomoHandlerSaver, Long> {

    public static final String TABLENAME = "POMO_HANDLER_SAVER";

    /**
     * Properties of entity PomoHandlerSaver.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must agree with the column order in createTable and the cursor offsets
         * below: Id is column 0 (bind index 1, offset+0) and Handler is column 1 (bind index 2,
         * offset+1).
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Handler = new Property(1, String.class, "handler", false, "HANDLER");
    }

    /**
     * One converter serves every bind and read made through this DAO instance.
     */
    private final PomodoroSituationHandlerConverter handlerConverter = new PomodoroSituationHandlerConverter();

    public PomoHandlerSaverDao(DaoConfig config) {
        super(config);
    }

    public PomoHandlerSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POMO_HANDLER_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HANDLER\" TEXT);"); // 1: handler
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POMO_HANDLER_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PomoHandlerSaver entity) {
        // Clearing first makes any field skipped below go in as NULL instead of a value left from
        // an earlier entity on the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite's AUTOINCREMENT picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PomodoroSituationHandler handler = entity.getHandler();
        if (handler != null) {
            stmt.bindString(2, handlerConverter.convertToDatabaseValue(handler));
        }
    }

    /**
     * Same binding as the DatabaseStatement version above; the two must stay in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PomoHandlerSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        PomodoroSituationHandler handler = entity.getHandler();
        if (handler != null) {
            stmt.bindString(2, handlerConverter.convertToDatabaseValue(handler));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PomoHandlerSaver readEntity(Cursor cursor, int offset) {
        // A NULL HANDLER column gives a null handler without calling the converter.
        PomoHandlerSaver entity = new PomoHandlerSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : handlerConverter.convertToEntityProperty(cursor.getString(offset + 1)) // handler
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PomoHandlerSaver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHandler(cursor.isNull(offset + 1) ? null : handlerConverter.convertToEntityProperty(cursor.getString(offset + 1)));
    }

    @Override
    public final Long updateKeyAfterInsert(PomoHandlerSaver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PomoHandlerSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PomoHandlerSaver entity) {
        // Unlike getKey, this reads entity without a null check, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
