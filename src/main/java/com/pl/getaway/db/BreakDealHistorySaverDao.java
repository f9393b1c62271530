/*
 * Maps BreakDealHistorySaver entities to a six-column SQLite table through greenDAO. The
 * bindValues overloads read each value through the entity's getters and bind them as parameters 1
 * to 6. Those getters take dealId, type, time and reason from the cloud-side fields, and take
 * objectId from the cloud object when it has a non-empty one. readEntity builds or refills
 * entities from a cursor at a given offset, and updateKeyAfterInsert writes the generated row id
 * back. The table must exist, via createTable, before inserts or queries, and its column order
 * must match the Properties ordinals.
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
 * DAO for table "BREAK_DEAL_HISTORY_SAVER".
 */
public class BreakDealHistorySaverDao extends AbstractDao<BreakDealHistorySaver, Long> {

    public static final String TABLENAME = "BREAK_DEAL_HISTORY_SAVER";

    /**
     * Properties of entity BreakDealHistorySaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DealId = new Property(1, String.class, "dealId", false, "DEAL_ID");
        /**
         * type and time are primitives, so their columns are NOT NULL and bindValues always binds
         * them; an unset value is stored as 0, never NULL.
         */
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
        public final static Property Reason = new Property(4, String.class, "reason", false, "REASON");
        public final static Property ObjectId = new Property(5, String.class, "objectId", false, "OBJECT_ID");
    }

    public BreakDealHistorySaverDao(DaoConfig config) {
        super(config);
    }

    public BreakDealHistorySaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BREAK_DEAL_HISTORY_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEAL_ID\" TEXT," + // 1: dealId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"TIME\" INTEGER NOT NULL ," + // 3: time
                "\"REASON\" TEXT," + // 4: reason
                "\"OBJECT_ID\" TEXT);"); // 5: objectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BREAK_DEAL_HISTORY_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, BreakDealHistorySaver entity) {
        // Resets all parameters to NULL so nullable fields skipped below do not keep a value bound
        // for an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // getDealId reads the cloud-side field and overwrites the Java field, so what gets bound
        // is the value set through setDealId or copied over by prepareDataToUse, not one placed
        // only by the constructor.
        String dealId = entity.getDealId();
        if (dealId != null) {
            stmt.bindString(2, dealId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTime());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(5, reason);
        }

        // getObjectId prefers the cloud object's id when it is non-empty and otherwise falls back
        // to the stored field.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(6, objectId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, BreakDealHistorySaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String dealId = entity.getDealId();
        if (dealId != null) {
            stmt.bindString(2, dealId);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getTime());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(5, reason);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(6, objectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BreakDealHistorySaver readEntity(Cursor cursor, int offset) {
        // The constructor fills only the Java fields. Because the getters read the cloud-side
        // fields, callers such as getHisotryById call prepareDataToUse on the result before using
        // it.
        BreakDealHistorySaver entity = new BreakDealHistorySaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dealId
            cursor.getInt(offset + 2), // type
            cursor.getLong(offset + 3), // time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reason
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // objectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BreakDealHistorySaver entity, int offset) {
        // Refills an existing entity through its setters, which write both the cloud-side and Java
        // fields, so no prepareDataToUse step is needed afterwards.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDealId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
        entity.setReason(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setObjectId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    public final Long updateKeyAfterInsert(BreakDealHistorySaver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BreakDealHistorySaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BreakDealHistorySaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
