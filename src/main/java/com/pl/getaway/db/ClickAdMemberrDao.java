/*
 * Maps ClickAdMember entities to and from rows of the five-column CLICK_AD_MEMBERR table for
 * greenDAO. createTable and dropTable build or remove the table. The base DAO then calls
 * bindValues to fill insert and update statements, and readKey and readEntity to turn cursor rows
 * back into keys and entities. After an insert it calls updateKeyAfterInsert to hand the generated
 * row id to the entity.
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
 * DAO for table "CLICK_AD_MEMBERR".
 */
public class ClickAdMemberrDao extends AbstractDao<ClickAdMember, Long> {

    /**
     * createTable and dropTable spell the table name out in their SQL instead of using this
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "CLICK_AD_MEMBERR";

    /**
     * Properties of entity ClickAdMember.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ClickTimeMillis = new Property(1, long.class, "clickTimeMillis", false, "CLICK_TIME_MILLIS");
        public final static Property ClickCounts = new Property(2, int.class, "clickCounts", false, "CLICK_COUNTS");
        public final static Property ShareCounts = new Property(3, int.class, "shareCounts", false, "SHARE_COUNTS");
        public final static Property TodayNeedAdClick = new Property(4, int.class, "todayNeedAdClick", false, "TODAY_NEED_AD_CLICK");
    }


    public ClickAdMemberrDao(DaoConfig config) {
        super(config);
    }

    public ClickAdMemberrDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is set, and in that case creating a table that already exists
        // fails with an SQL error instead of being skipped.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT lets SQLite choose _id whenever parameter 1 is left NULL. The other four
        // columns reject NULL, which is why bindValues binds them unconditionally.
        db.execSQL("CREATE TABLE " + constraint + "\"CLICK_AD_MEMBERR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"CLICK_TIME_MILLIS\" INTEGER NOT NULL ," + // 1: clickTimeMillis
                "\"CLICK_COUNTS\" INTEGER NOT NULL ," + // 2: clickCounts
                "\"SHARE_COUNTS\" INTEGER NOT NULL ," + // 3: shareCounts
                "\"TODAY_NEED_AD_CLICK\" INTEGER NOT NULL );"); // 4: todayNeedAdClick
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLICK_AD_MEMBERR\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ClickAdMember entity) {
        // Statements are reused between entities, so clearing first keeps a previous entity's id
        // bound in slot 1 from leaking into an entity that has none.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns a fresh row id, which
        // updateKeyAfterInsert then stores on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameters are 1-based and follow column order: getTimeMillis fills CLICK_TIME_MILLIS,
        // getClickCount fills CLICK_COUNTS, getPunishCount fills SHARE_COUNTS and getMinutes fills
        // TODAY_NEED_AD_CLICK.
        stmt.bindLong(2, entity.getTimeMillis());
        stmt.bindLong(3, entity.getClickCount());
        stmt.bindLong(4, entity.getPunishCount());
        stmt.bindLong(5, entity.getMinutes());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, ClickAdMember entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTimeMillis());
        stmt.bindLong(3, entity.getClickCount());
        stmt.bindLong(4, entity.getPunishCount());
        stmt.bindLong(5, entity.getMinutes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 for a plain query on this
        // table.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public ClickAdMember readEntity(Cursor cursor, int offset) {
        // Argument order must match the ClickAdMember constructor: with offset 0, _id comes from
        // column 0 and todayNeedAdClick from column 4.
        ClickAdMember entity = new ClickAdMember(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.getLong(offset + 1), // clickTimeMillis
            cursor.getInt(offset + 2), // clickCounts
            cursor.getInt(offset + 3), // shareCounts
            cursor.getInt(offset + 4) // todayNeedAdClick
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ClickAdMember entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimeMillis(cursor.getLong(offset + 1));
        entity.setClickCount(cursor.getInt(offset + 2));
        entity.setPunishCount(cursor.getInt(offset + 3));
        entity.setMinutes(cursor.getInt(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(ClickAdMember entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ClickAdMember entity) {
        // Tolerates a null entity, whereas hasKey calls getId directly and so needs a non-null
        // one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ClickAdMember entity) {
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
