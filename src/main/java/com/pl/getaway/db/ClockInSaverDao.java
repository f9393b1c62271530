/*
 * Maps ClockInSaver entities to rows of the eight-column CLOCK_IN_SAVER table for greenDAO, and
 * ClockInSaver's queries filter and sort on its Properties. bindValues reads each value through
 * the entity's getters, which return what is in the entity's key-value store. readEntity either
 * builds a new entity through the constructor, filling only plain fields, or refreshes an existing
 * one through setters, which fill the store as well. After an insert, updateKeyAfterInsert gives
 * the new row id to the entity.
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
 * DAO for table "CLOCK_IN_SAVER".
 */
public class ClockInSaverDao extends AbstractDao<ClockInSaver, Long> {

    /**
     * createTable and dropTable repeat this name literally inside their SQL.
     */
    public static final String TABLENAME = "CLOCK_IN_SAVER";

    /**
     * Properties of entity ClockInSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property id maps to the column named _id. The leading number is the column's position,
         * which readEntity adds to the cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property RealTime = new Property(3, long.class, "realTime", false, "REAL_TIME");
        public final static Property IsFromOldData = new Property(4, boolean.class, "isFromOldData", false, "IS_FROM_OLD_DATA");
        public final static Property MakeUpTime = new Property(5, long.class, "makeUpTime", false, "MAKE_UP_TIME");
        public final static Property ClockInType = new Property(6, int.class, "clockInType", false, "CLOCK_IN_TYPE");
        public final static Property ObjectId = new Property(7, String.class, "objectId", false, "OBJECT_ID");
    }


    public ClockInSaverDao(DaoConfig config) {
        super(config);
    }

    public ClockInSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATE and OBJECT_ID are the only nullable columns, matching the two String slots
        // bindValues may leave unbound; every other column must be bound.
        db.execSQL("CREATE TABLE " + constraint + "\"CLOCK_IN_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"REAL_TIME\" INTEGER NOT NULL ," + // 3: realTime
                "\"IS_FROM_OLD_DATA\" INTEGER NOT NULL ," + // 4: isFromOldData
                "\"MAKE_UP_TIME\" INTEGER NOT NULL ," + // 5: makeUpTime
                "\"CLOCK_IN_TYPE\" INTEGER NOT NULL ," + // 6: clockInType
                "\"OBJECT_ID\" TEXT);"); // 7: objectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLOCK_IN_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ClockInSaver entity) {
        // Statements are reused, so clearing first keeps another entity's id, date or objectId
        // from staying bound when this entity's value is null.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // getDate reads the key-value store, not the date field, so setDate or prepareDataToUse
        // must have put the value there first.
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getRealTime());
        // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back with getShort
        // != 0.
        stmt.bindLong(5, entity.getIsFromOldData() ? 1L: 0L);
        stmt.bindLong(6, entity.getMakeUpTime());
        stmt.bindLong(7, entity.getClockInType());
 
        // getObjectId prefers a non-empty superclass id, so a cloud id can replace the stored
        // OBJECT_ID on the next save.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(8, objectId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ClockInSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getRealTime());
        stmt.bindLong(5, entity.getIsFromOldData() ? 1L: 0L);
        stmt.bindLong(6, entity.getMakeUpTime());
        stmt.bindLong(7, entity.getClockInType());
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(8, objectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public ClockInSaver readEntity(Cursor cursor, int offset) {
        // Fills fields only, not the store, so the getters need prepareDataToUse first. Nullable
        // TEXT columns come back as null, and argument order must match the constructor's
        // parameter order.
        ClockInSaver entity = new ClockInSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getLong(offset + 2), // time
            cursor.getLong(offset + 3), // realTime
            cursor.getShort(offset + 4) != 0, // isFromOldData
            cursor.getLong(offset + 5), // makeUpTime
            cursor.getInt(offset + 6), // clockInType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // objectId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClockInSaver entity, int offset) {
        // Setters write both the fields and the store, so an instance refreshed here needs no
        // prepareDataToUse. The conditional expression is a Long, so setId(Long) runs and a NULL
        // _id becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setRealTime(cursor.getLong(offset + 3));
        entity.setIsFromOldData(cursor.getShort(offset + 4) != 0);
        entity.setMakeUpTime(cursor.getLong(offset + 5));
        entity.setClockInType(cursor.getInt(offset + 6));
        entity.setObjectId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ClockInSaver entity, long rowId) {
        // rowId is a primitive long, so this resolves to ClockInSaver.setId(long).
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClockInSaver entity) {
        // Tolerates a null entity, unlike hasKey, which calls getId directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClockInSaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
