/*
 * Maps UsageStatistics records to a local SQLite table through greenDAO. Each row has a Long
 * autoincrement key, start, end and duration times, a package name, a state string and two flags.
 * The bindValues overloads write an entity into a prepared statement, and the readEntity forms
 * read it back, all using the column positions declared in Properties and createTable. Only the
 * id, package name and state columns may hold NULL; the other columns are NOT NULL and are always
 * bound.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.statistics.UsageStatistics;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "USAGE_STATISTICS": one row per foreground stretch of an app.
 */
public class UsageStatisticsDao extends AbstractDao<UsageStatistics, Long> {

    public static final String TABLENAME = "USAGE_STATISTICS";

    /**
     * Properties of entity UsageStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The three time columns are primitive longs, so they cannot be null. bindValues always
         * binds them, and readEntity reads them without an isNull check.
         */
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property DuringTime = new Property(3, long.class, "duringTime", false, "DURING_TIME");
        public final static Property PackageName = new Property(4, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsInMonitor = new Property(5, boolean.class, "isInMonitor", false, "IS_IN_MONITOR");
        public final static Property State = new Property(6, String.class, "state", false, "STATE");
        public final static Property IsAccessOn = new Property(7, boolean.class, "isAccessOn", false, "IS_ACCESS_ON");
    }

    public UsageStatisticsDao(DaoConfig config) {
        super(config);
    }

    public UsageStatisticsDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, execSQL fails if the table already exists; with true, it does
        // nothing in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USAGE_STATISTICS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 2: endTime
                "\"DURING_TIME\" INTEGER NOT NULL ," + // 3: duringTime
                "\"PACKAGE_NAME\" TEXT," + // 4: packageName
                "\"IS_IN_MONITOR\" INTEGER NOT NULL ," + // 5: isInMonitor
                "\"STATE\" TEXT," + // 6: state
                "\"IS_ACCESS_ON\" INTEGER NOT NULL );"); // 7: isAccessOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USAGE_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UsageStatistics entity) {
        // Resets every parameter so that a null id, package name or state is stored as SQL NULL,
        // not a value left over from the previous entity bound to this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indices are the Properties ordinals plus one; for example, startTime has ordinal 1
        // and goes to parameter 2.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuringTime());

        // The package name column is filled from getPackageName2, and readEntity puts it back with
        // setPackageName.
        String packageName = entity.getPackageName2();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }
        // isInMonitor true binds 1L and false binds 0L; readEntity maps any non-zero value back to
        // true.
        stmt.bindLong(6, entity.isInMonitor() ? 1L: 0L);

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
        stmt.bindLong(8, entity.isAccessOn() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, UsageStatistics entity) {
        // This overload mirrors the DatabaseStatement one for Android's SQLiteStatement, and both
        // must bind the same values at the same indices.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getEndTime());
        stmt.bindLong(4, entity.getDuringTime());

        String packageName = entity.getPackageName2();
        if (packageName != null) {
            stmt.bindString(5, packageName);
        }
        stmt.bindLong(6, entity.isInMonitor() ? 1L: 0L);

        String state = entity.getState();
        if (state != null) {
            stmt.bindString(7, state);
        }
        stmt.bindLong(8, entity.isAccessOn() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, at offset + 0; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UsageStatistics readEntity(Cursor cursor, int offset) {
        // Arguments follow the UsageStatistics constructor's parameter order. The time columns are
        // read without an isNull check because NOT NULL guarantees them a value.
        UsageStatistics entity = new UsageStatistics(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // endTime
            cursor.getLong(offset + 3), // duringTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // packageName
            cursor.getShort(offset + 5) != 0, // isInMonitor
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // state
            cursor.getShort(offset + 7) != 0 // isAccessOn
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UsageStatistics entity, int offset) {
        // This in-place variant refreshes an existing entity and must read the same offsets as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setDuringTime(cursor.getLong(offset + 3));
        entity.setPackageName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInMonitor(cursor.getShort(offset + 5) != 0);
        entity.setState(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccessOn(cursor.getShort(offset + 7) != 0);
     }

    @Override
    public final Long updateKeyAfterInsert(UsageStatistics entity, long rowId) {
        // Writes back the row id SQLite chose for an insert made with a null id, so the entity can
        // afterwards be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsageStatistics entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UsageStatistics entity) {
        // Calls getId on entity directly, so unlike getKey it cannot take a null entity.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
