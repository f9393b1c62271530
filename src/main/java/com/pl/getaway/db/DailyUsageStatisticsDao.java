/*
 * Maps DailyUsageStatistics objects to rows of DAILY_USAGE_STATISTICS for greenDAO's AbstractDao,
 * which calls bindValues when writing and readKey or readEntity when reading a cursor row. Columns
 * count from 0 in Properties, createTable and cursor offsets, but from 1 in statement bindings, so
 * usageOfApps is ordinal 2, bind index 3 and cursor column offset + 2. The per-app list goes
 * through the usageOfAppsConverter field, toJson on write and fromJson on read, with a NULL column
 * standing for a null list.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.statistics.DailyUsageStatistics;
import com.pl.getaway.db.statistics.UsageOfApps;
import app.shared.UsageJsonConverter;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DAILY_USAGE_STATISTICS": one row per day, with the per-app usage list stored as
 * JSON text by usageOfAppsConverter.
 */
public class DailyUsageStatisticsDao extends AbstractDao<DailyUsageStatistics, Long> {

    public static final String TABLENAME = "DAILY_USAGE_STATISTICS";

    /**
     * Properties of entity DailyUsageStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the column order in createTable and the offsets in both readEntity
         * methods; a new column means shifting all three together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DateMillis = new Property(1, long.class, "dateMillis", false, "DATE_MILLIS");
        public final static Property UsageOfApps = new Property(2, String.class, "usageOfApps", false, "USAGE_OF_APPS");
        public final static Property UnlockTimes = new Property(3, int.class, "unlockTimes", false, "UNLOCK_TIMES");
        public final static Property TotalMillis = new Property(4, long.class, "totalMillis", false, "TOTAL_MILLIS");
        public final static Property UseAppTimes = new Property(5, long.class, "useAppTimes", false, "USE_APP_TIMES");
    }

    /**
     * One converter shared by both bindValues overloads and both readEntity overloads, so writing
     * and reading use the same JSON form.
     */
    private final UsageJsonConverter usageOfAppsConverter = new UsageJsonConverter();

    public DailyUsageStatisticsDao(DaoConfig config) {
        super(config);
    }

    public DailyUsageStatisticsDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAILY_USAGE_STATISTICS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MILLIS\" INTEGER NOT NULL ," + // 1: dateMillis
                "\"USAGE_OF_APPS\" TEXT," + // 2: usageOfApps
                "\"UNLOCK_TIMES\" INTEGER NOT NULL ," + // 3: unlockTimes
                "\"TOTAL_MILLIS\" INTEGER NOT NULL ," + // 4: totalMillis
                "\"USE_APP_TIMES\" INTEGER NOT NULL );"); // 5: useAppTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY_USAGE_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DailyUsageStatistics entity) {
        // Statements are reused across entities, so clearing makes every column skipped below,
        // such as a null id or null list, go in as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves column 1 NULL, so SQLite's AUTOINCREMENT assigns a new key, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDateMillis());

        List<UsageOfApps> usageOfApps = entity.getUsageOfApps();
        // Only a null list leaves the column NULL; an empty list is still converted and stored.
        if (usageOfApps != null) {
            stmt.bindString(3, usageOfAppsConverter.toJson(usageOfApps));
        }
        // unlockTimes is an int widened to long; the counters and dateMillis are primitives, so
        // they are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getUnlockTimes());
        stmt.bindLong(5, entity.getTotalMillis());
        stmt.bindLong(6, entity.getUseAppTimes());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DailyUsageStatistics entity) {
        // Same bindings as the DatabaseStatement overload; both must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDateMillis());

        List<UsageOfApps> usageOfApps = entity.getUsageOfApps();
        if (usageOfApps != null) {
            stmt.bindString(3, usageOfAppsConverter.toJson(usageOfApps));
        }
        stmt.bindLong(4, entity.getUnlockTimes());
        stmt.bindLong(5, entity.getTotalMillis());
        stmt.bindLong(6, entity.getUseAppTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DailyUsageStatistics readEntity(Cursor cursor, int offset) {
        // Builds a new entity in column order; only the nullable id and JSON columns are checked
        // with isNull, the NOT NULL columns are read directly.
        DailyUsageStatistics entity = new DailyUsageStatistics(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // dateMillis
            cursor.isNull(offset + 2) ? null : usageOfAppsConverter.fromJson(cursor.getString(offset + 2)), // usageOfApps
            cursor.getInt(offset + 3), // unlockTimes
            cursor.getLong(offset + 4), // totalMillis
            cursor.getLong(offset + 5) // useAppTimes
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DailyUsageStatistics entity, int offset) {
        // Refills an existing entity in place through its setters, reading the same columns as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateMillis(cursor.getLong(offset + 1));
        entity.setUsageOfApps(cursor.isNull(offset + 2) ? null : usageOfAppsConverter.fromJson(cursor.getString(offset + 2)));
        entity.setUnlockTimes(cursor.getInt(offset + 3));
        entity.setTotalMillis(cursor.getLong(offset + 4));
        entity.setUseAppTimes(cursor.getLong(offset + 5));
     }

    @Override
    public final Long updateKeyAfterInsert(DailyUsageStatistics entity, long rowId) {
        // Receives the rowid of the insert, e.g. 42, which becomes both the entity's id and the
        // returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DailyUsageStatistics entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DailyUsageStatistics entity) {
        // Unlike getKey, expects a non-null entity; true once an id was set or assigned by an
        // insert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
