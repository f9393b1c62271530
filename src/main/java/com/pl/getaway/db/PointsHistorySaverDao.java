/*
 * Maps PointsHistorySaver records to rows of the POINTS_HISTORY_SAVER table through greenDAO's
 * AbstractDao. Column positions in Properties are shared by createTable, by bindValues (parameter
 * equals position plus one) and by both readEntity forms (cursor column equals offset plus
 * position), so they must change together. The constructor form of readEntity fills only the
 * entity's plain fields. The in-place form goes through setters that also fill the entity's
 * key-value map, and the loaders in PointsHistorySaver call prepareDataToUse to copy
 * constructor-filled fields into that map.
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

public class PointsHistorySaverDao extends AbstractDao<PointsHistorySaver, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "POINTS_HISTORY_SAVER";

    /**
     * Properties of entity PointsHistorySaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Reward, type, total and totalLocked are primitive ints in NOT NULL columns; only reason
         * may be NULL.
         */
        public final static Property Reward = new Property(1, int.class, "reward", false, "REWARD");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Reason = new Property(3, String.class, "reason", false, "REASON");
        /**
         * Time holds milliseconds and is the column PointsHistorySaver filters with between and
         * orders by.
         */
        public final static Property Time = new Property(4, Long.TYPE, "time", false, "TIME");
        public final static Property Total = new Property(5, int.class, "total", false, "TOTAL");
        public final static Property TotalLocked = new Property(6, int.class, "totalLocked", false, "TOTAL_LOCKED");
    }


    public PointsHistorySaverDao(DaoConfig config) {
        super(config);
    }

    public PointsHistorySaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this again on an existing schema does not fail; unlike
        // the pause-monitor table, no index is created.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POINTS_HISTORY_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REWARD\" INTEGER NOT NULL ," + // 1: reward
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"REASON\" TEXT," + // 3: reason
                "\"TIME\" INTEGER NOT NULL ," + // 4: time
                "\"TOTAL\" INTEGER NOT NULL ," + // 5: total
                "\"TOTAL_LOCKED\" INTEGER NOT NULL );"); // 6: totalLocked
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINTS_HISTORY_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PointsHistorySaver entity) {
        // clearBindings resets every parameter to NULL, so a null id lets AUTOINCREMENT assign one
        // and a null reason is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // These getters read the entity's key-value map rather than its plain fields, so the
        // values bound are the ones put there by the setters or by prepareDataToUse.
        stmt.bindLong(2, entity.getReward());
        stmt.bindLong(3, entity.getType());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        stmt.bindLong(5, entity.getTime());
        // getTotal and getTotalLocked return Integer.MIN_VALUE when the map lacks their key, and
        // that value is stored as it is.
        stmt.bindLong(6, entity.getTotal());
        stmt.bindLong(7, entity.getTotalLocked());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PointsHistorySaver entity) {
        // Binds the same parameters as the DatabaseStatement overload, but for Android's
        // SQLiteStatement, so a column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReward());
        stmt.bindLong(3, entity.getType());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }
        stmt.bindLong(5, entity.getTime());
        stmt.bindLong(6, entity.getTotal());
        stmt.bindLong(7, entity.getTotalLocked());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 0, and a NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PointsHistorySaver readEntity(Cursor cursor, int offset) {
        // The constructor sets only the plain fields, so records built here need prepareDataToUse
        // before their getters return these values.
        PointsHistorySaver entity = new PointsHistorySaver(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // reward
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reason
                cursor.getLong(offset + 4), // time
                cursor.getInt(offset + 5), // total
                cursor.getInt(offset + 6) // totalLocked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PointsHistorySaver entity, int offset) {
        // The setters write both the field and the map, so an entity refilled here is ready
        // without prepareDataToUse; with offset 3, for example, reward comes from cursor column 4.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setReward(cursor.getInt(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setReason(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.getLong(offset + 4));
        entity.setTotal(cursor.getInt(offset + 5));
        entity.setTotalLocked(cursor.getInt(offset + 6));
    }

    @Override
    public final Long updateKeyAfterInsert(PointsHistorySaver entity, long rowId) {
        // Writing the row id back makes hasKey true, so a later save on the same entity updates
        // this row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PointsHistorySaver entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument and
        // so needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointsHistorySaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity, not only insert
        // them.
        return true;
    }

}
