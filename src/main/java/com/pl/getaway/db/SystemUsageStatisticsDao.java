/*
 * Maps SystemUsageStatistics entities to the SYSTEM_USAGE_STATISTICS table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. The two bindValues methods write an
 * entity into a statement, and readKey and both readEntity methods rebuild an entity from a cursor
 * row. Properties describes the same six columns for queries. All of them share one column order
 * (id, time stamp, package, class, event type, then a sixth integer column filled from the
 * entity's flags), so a column change has to be made in every one of them together.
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

import com.pl.getaway.db.statistics.SystemUsageStatistics;

public class SystemUsageStatisticsDao extends AbstractDao<SystemUsageStatistics, Long> {

    public static final String TABLENAME = "SYSTEM_USAGE_STATISTICS";

    public SystemUsageStatisticsDao(DaoConfig config) {
        super(config);
    }

    public SystemUsageStatisticsDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite choose the _id whenever none is bound; the trailing comments
        // give each column's 0-based cursor position as readEntity uses it.
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_USAGE_STATISTICS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_TIME_STAMP\" INTEGER NOT NULL ," + // 1: mTimeStamp
                "\"M_PACKAGE\" TEXT," + // 2: mPackage
                "\"M_CLASS\" TEXT," + // 3: mClass
                "\"M_EVENT_TYPE\" INTEGER NOT NULL ," + // 4: mEventType
                "\"M_INSTANCE_ID\" INTEGER NOT NULL );"); // 5: mInstanceId
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_USAGE_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SystemUsageStatistics entity) {
        // Statements are reused between entities; clearing first means a parameter left unbound
        // below reads as NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the insert stores NULL and SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimeStamp());

        String mPackage = entity.getPackageName();
        // Package and class are nullable columns, so null values are simply left unbound.
        if (mPackage != null) {
            stmt.bindString(3, mPackage);
        }

        String mClass = entity.getClassName();
        if (mClass != null) {
            stmt.bindString(4, mClass);
        }
        stmt.bindLong(5, entity.getEventType());
        // Flags go to parameter 6, the M_INSTANCE_ID column; bind positions are 1-based while the
        // cursor positions in readEntity are 0-based, hence the shift by one.
        stmt.bindLong(6, entity.getFlags());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, SystemUsageStatistics entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimeStamp());

        String mPackage = entity.getPackageName();
        if (mPackage != null) {
            stmt.bindString(3, mPackage);
        }

        String mClass = entity.getClassName();
        if (mClass != null) {
            stmt.bindString(4, mClass);
        }
        stmt.bindLong(5, entity.getEventType());
        stmt.bindLong(6, entity.getFlags());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the key sits at offset + 0; a
        // NULL id maps to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SystemUsageStatistics readEntity(Cursor cursor, int offset) {
        // NOT NULL columns are read directly, and nullable ones are checked with isNull first;
        // with offset 3, for example, the time stamp comes from column 4 and the sixth value from
        // column 8.
        SystemUsageStatistics entity = new SystemUsageStatistics(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // mTimeStamp
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mPackage
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mClass
                cursor.getInt(offset + 4), // mEventType
                cursor.getInt(offset + 5) // mInstanceId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SystemUsageStatistics entity, int offset) {
        // Refills an existing entity with the same column mapping as the constructor-based
        // readEntity, writing the sixth column into flags.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeStamp(cursor.getLong(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEventType(cursor.getInt(offset + 4));
        entity.setFlags(cursor.getInt(offset + 5));
    }

    @Override
    public final Long updateKeyAfterInsert(SystemUsageStatistics entity, long rowId) {
        // Writes the row id that the database assigned back into the entity after an insert, and
        // returns it as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SystemUsageStatistics entity) {
        // A null entity has no key and yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemUsageStatistics entity) {
        // An entity counts as keyed once it has an id, whether set by the caller or written back
        // by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Ordinals 0 to 5 follow the column order of createTable, and Id is the primary key mapped to
     * _id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MTimeStamp = new Property(1, long.class, "mTimeStamp", false, "M_TIME_STAMP");
        public final static Property MPackage = new Property(2, String.class, "mPackage", false, "M_PACKAGE");
        public final static Property MClass = new Property(3, String.class, "mClass", false, "M_CLASS");
        public final static Property MEventType = new Property(4, int.class, "mEventType", false, "M_EVENT_TYPE");
        /**
         * Named after M_INSTANCE_ID, the column that bindValues fills from getFlags.
         */
        public final static Property MInstanceId = new Property(5, int.class, "mInstanceId", false, "M_INSTANCE_ID");
    }
}
