/*
 * Maps PauseAppMonitorSaver entities to rows of the PAUSE_APP_MONITOR_SAVER SQLite table through
 * greenDAO's AbstractDao. Each constant in Properties fixes a column's position. createTable uses
 * that position for column order, bindValues uses position plus one as the statement parameter,
 * and readEntity uses offset plus position as the cursor column, so all three must change
 * together. After an insert, updateKeyAfterInsert writes the new row id back into the entity, and
 * getKey and hasKey then report it.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.setting.PauseAppMonitorSaver;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PauseAppMonitorSaverDao extends AbstractDao<PauseAppMonitorSaver, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PAUSE_APP_MONITOR_SAVER";

    /**
     * Properties of entity PauseAppMonitorSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is the only nullable Long and the primary key. The other columns hold primitives
         * in NOT NULL columns, except packageName, which may be NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DateMillis = new Property(1, Long.TYPE, "dateMillis", false, "DATE_MILLIS");
        public final static Property PackageName = new Property(2, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property StartMillis = new Property(3, Long.TYPE, "startMillis", false, "START_MILLIS");
        public final static Property EndMills = new Property(4, Long.TYPE, "endMills", false, "END_MILLS");
        public final static Property CostPoint = new Property(5, Long.TYPE, "costPoint", false, "COST_POINT");
        /**
         * The boolean is kept in an INTEGER column as 0 or 1; see bindValues and readEntity.
         */
        public final static Property IsDelayInFreeMode = new Property(6, boolean.class, "isDelayInFreeMode", false, "IS_DELAY_IN_FREE_MODE");
    }


    public PauseAppMonitorSaverDao(DaoConfig config) {
        super(config);
    }

    public PauseAppMonitorSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the same prefix goes on both the table and the index, so calling
        // this again on an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT lets SQLite assign an id when the _id parameter is left NULL. The
        // ascending index on DATE_MILLIS serves queries that filter or order by that column.
        db.execSQL("CREATE TABLE " + constraint + "\"PAUSE_APP_MONITOR_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE_MILLIS\" INTEGER NOT NULL ," + // 1: dateMillis
                "\"PACKAGE_NAME\" TEXT," + // 2: packageName
                "\"START_MILLIS\" INTEGER NOT NULL ," + // 3: startMillis
                "\"END_MILLS\" INTEGER NOT NULL ," + // 4: endMills
                "\"COST_POINT\" INTEGER NOT NULL ," + // 5: costPoint
                "\"IS_DELAY_IN_FREE_MODE\" INTEGER NOT NULL );"); // 6: isDelayInFreeMode
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PAUSE_APP_MONITOR_SAVER_DATE_MILLIS " +
                "ON \"PAUSE_APP_MONITOR_SAVER\"" +
                " (\"DATE_MILLIS\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAUSE_APP_MONITOR_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PauseAppMonitorSaver entity) {
        // clearBindings resets every parameter to NULL. A skipped bind for a null id then lets
        // AUTOINCREMENT choose the key, and a null package name is stored as NULL rather than a
        // value left over from an earlier entity on a reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDateMillis());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        stmt.bindLong(4, entity.getStartMillis());
        stmt.bindLong(5, entity.getEndMills());
        stmt.bindLong(6, entity.getCostPoint());
        // True is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(7, entity.getIsDelayInFreeMode() ? 1L: 0L);
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PauseAppMonitorSaver entity) {
        // Binds the same parameters as the DatabaseStatement overload, but for Android's
        // SQLiteStatement, so a column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDateMillis());

        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(3, packageName);
        }
        stmt.bindLong(4, entity.getStartMillis());
        stmt.bindLong(5, entity.getEndMills());
        stmt.bindLong(6, entity.getCostPoint());
        stmt.bindLong(7, entity.getIsDelayInFreeMode() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset plus 0, and a NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PauseAppMonitorSaver readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its constructor in property order. The offset lets the
        // columns start anywhere in a wider cursor row; for example, with offset 7, dateMillis
        // comes from cursor column 8.
        PauseAppMonitorSaver entity = new PauseAppMonitorSaver(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // dateMillis
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // packageName
                cursor.getLong(offset + 3), // startMillis
                cursor.getLong(offset + 4), // endMills
                cursor.getLong(offset + 5), // costPoint
                cursor.getShort(offset + 6) != 0 // isDelayInFreeMode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PauseAppMonitorSaver entity, int offset) {
        // Refills an existing entity in place through its setters, using the same column positions
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDateMillis(cursor.getLong(offset + 1));
        entity.setPackageName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartMillis(cursor.getLong(offset + 3));
        entity.setEndMills(cursor.getLong(offset + 4));
        entity.setCostPoint(cursor.getLong(offset + 5));
        entity.setIsDelayInFreeMode(cursor.getShort(offset + 6) != 0);
    }

    @Override
    public final Long updateKeyAfterInsert(PauseAppMonitorSaver entity, long rowId) {
        // Writing the row id back lets later update or delete calls find this row, and hasKey then
        // returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PauseAppMonitorSaver entity) {
        // A null entity yields a null key here, while hasKey below dereferences its argument and
        // so needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PauseAppMonitorSaver entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this entity, not only insert
        // them.
        return true;
    }

}
