/*
 * Maps ReserveSettingSaver entities to and from the RESERVE_SETTING_SAVER SQLite table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into a prepared statement, and readKey and both readEntity methods
 * turn a cursor row back into a key or an entity. Column order is shared by Properties, the CREATE
 * TABLE text, the bind indexes and the cursor offsets, so all four must change together.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.setting.ReserveSettingSaver;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "RESERVE_SETTING_SAVER".
*/
public class ReserveSettingSaverDao extends AbstractDao<ReserveSettingSaver, Long> {

    /**
     * Matches the name written out literally in createTable and dropTable; the SQL strings do not
     * use this constant, so a rename must touch all three places.
     */
    public static final String TABLENAME = "RESERVE_SETTING_SAVER";

    /**
     * Properties of entity ReserveSettingSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which is also the column's position
         * in createTable and its cursor offset in readEntity; the last argument is the SQL column
         * name, and the key lives in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property SpKey = new Property(2, String.class, "spKey", false, "SP_KEY");
        public final static Property DbClass = new Property(3, String.class, "dbClass", false, "DB_CLASS");
        public final static Property DbId = new Property(4, Long.class, "dbId", false, "DB_ID");
        /**
         * Boolean properties are stored as INTEGER 0 or 1 in NOT NULL columns, so they map to
         * primitive fields; apart from the key, only Type, SpKey, DbClass and DbId may be NULL.
         */
        public final static Property ToState = new Property(5, boolean.class, "toState", false, "TO_STATE");
        public final static Property Millis = new Property(6, long.class, "millis", false, "MILLIS");
        public final static Property Silent = new Property(7, boolean.class, "silent", false, "SILENT");
        public final static Property ForbiddenEdit = new Property(8, boolean.class, "forbiddenEdit", false, "FORBIDDEN_EDIT");
        public final static Property AutoDelete = new Property(9, boolean.class, "autoDelete", false, "AUTO_DELETE");
    }


    public ReserveSettingSaverDao(DaoConfig config) {
        super(config);
    }
    
    public ReserveSettingSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false, SQLite rejects creating a table that is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"RESERVE_SETTING_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"SP_KEY\" TEXT," + // 2: spKey
                "\"DB_CLASS\" TEXT," + // 3: dbClass
                "\"DB_ID\" INTEGER," + // 4: dbId
                "\"TO_STATE\" INTEGER NOT NULL ," + // 5: toState
                "\"MILLIS\" INTEGER NOT NULL ," + // 6: millis
                "\"SILENT\" INTEGER NOT NULL ," + // 7: silent
                "\"FORBIDDEN_EDIT\" INTEGER NOT NULL ," + // 8: forbiddenEdit
                "\"AUTO_DELETE\" INTEGER NOT NULL );"); // 9: autoDelete
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RESERVE_SETTING_SAVER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, ReserveSettingSaver entity) {
        // Clearing matters because a statement can be reused: a nullable field skipped below must
        // end up NULL, not keep the previous entity's value. Each bind index is the Property
        // ordinal plus one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so the insert gets a fresh AUTOINCREMENT key that
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String spKey = entity.getSpKey();
        if (spKey != null) {
            stmt.bindString(3, spKey);
        }
 
        String dbClass = entity.getDbClass();
        if (dbClass != null) {
            stmt.bindString(4, dbClass);
        }
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(5, dbId);
        }
        // Booleans are written as 1L or 0L; for example, toState true binds 1 at index 6 (ordinal
        // 5).
        stmt.bindLong(6, entity.getToState() ? 1L: 0L);
        stmt.bindLong(7, entity.getMillis());
        stmt.bindLong(8, entity.getSilent() ? 1L: 0L);
        stmt.bindLong(9, entity.getForbiddenEdit() ? 1L: 0L);
        stmt.bindLong(10, entity.getAutoDelete() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, ReserveSettingSaver entity) {
        // Same binding as the DatabaseStatement overload, used on the plain Android
        // SQLiteStatement path; the two bodies must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String spKey = entity.getSpKey();
        if (spKey != null) {
            stmt.bindString(3, spKey);
        }
 
        String dbClass = entity.getDbClass();
        if (dbClass != null) {
            stmt.bindString(4, dbClass);
        }
 
        Long dbId = entity.getDbId();
        if (dbId != null) {
            stmt.bindLong(5, dbId);
        }
        stmt.bindLong(6, entity.getToState() ? 1L: 0L);
        stmt.bindLong(7, entity.getMillis());
        stmt.bindLong(8, entity.getSilent() ? 1L: 0L);
        stmt.bindLong(9, entity.getForbiddenEdit() ? 1L: 0L);
        stmt.bindLong(10, entity.getAutoDelete() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ReserveSettingSaver readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so with offset 3 the id
        // comes from column 3 and autoDelete from column 12; any nonzero stored flag reads back as
        // true.
        ReserveSettingSaver entity = new ReserveSettingSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // spKey
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbClass
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // dbId
            cursor.getShort(offset + 5) != 0, // toState
            cursor.getLong(offset + 6), // millis
            cursor.getShort(offset + 7) != 0, // silent
            cursor.getShort(offset + 8) != 0, // forbiddenEdit
            cursor.getShort(offset + 9) != 0 // autoDelete
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReserveSettingSaver entity, int offset) {
        // Refills an existing instance with the same column mapping as the constructor-based
        // readEntity, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSpKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbClass(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDbId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setToState(cursor.getShort(offset + 5) != 0);
        entity.setMillis(cursor.getLong(offset + 6));
        entity.setSilent(cursor.getShort(offset + 7) != 0);
        entity.setForbiddenEdit(cursor.getShort(offset + 8) != 0);
        entity.setAutoDelete(cursor.getShort(offset + 9) != 0);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ReserveSettingSaver entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so later updates and deletes
        // address the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ReserveSettingSaver entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ReserveSettingSaver entity) {
        // entity must be non-null here; an entity with a null id counts as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Declares that loaded entity objects of this type may be updated in place.
        return true;
    }
    
}
