/*
 * Maps WhiteNoiseData entities to the six-column WHITE_NOISE_DATA table for greenDAO, which calls
 * these methods to create the table, bind inserts and updates, and rebuild entities from cursors.
 * The column order is fixed in three places that must agree: the Properties ordinals, the 1-based
 * bind indexes and the 0-based cursor offsets. isFree is stored as the integer 0 or 1. The AVFile
 * field goes both ways as text through AvFileConverter. The id is an autoincrement key that the
 * database assigns when the id is left null, and updateKeyAfterInsert copies it back.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.leancloud.AVFile;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import app.shared.AvFileConverter;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "WHITE_NOISE_DATA".
 */
public class WhiteNoiseDataDao extends AbstractDao<WhiteNoiseData, Long> {

    public static final String TABLENAME = "WHITE_NOISE_DATA";

    public WhiteNoiseDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * Properties of entity WhiteNoiseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, and each ordinal equals the cursor offset that readEntity
         * uses for that column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property IsFree = new Property(1, boolean.class, "isFree", false, "IS_FREE");
        public static final Property Size = new Property(2, long.class, "size", false, "SIZE");
        public static final Property Name = new Property(3, String.class, "name", false, "NAME");
        public static final Property ObjectId = new Property(4, String.class, "objectId", false, "OBJECT_ID");
        public static final Property FileObject = new Property(5, String.class, "fileObject", false, "FILE_OBJECT");
    }

    /**
     * One converter per DAO instance serves both binding and reading.
     */
    private final AvFileConverter fileObjectConverter = new AvFileConverter();

    public WhiteNoiseDataDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_NOISE_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_FREE\" INTEGER NOT NULL ," + // 1: isFree
                "\"SIZE\" INTEGER NOT NULL ," + // 2: size
                "\"NAME\" TEXT," + // 3: name
                "\"OBJECT_ID\" TEXT," + // 4: objectId
                "\"FILE_OBJECT\" TEXT);"); // 5: fileObject
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_NOISE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WhiteNoiseData entity) {
        // A reused statement keeps its earlier bindings, so without clearing, a null field here
        // would inherit the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert writes NULL and SQLite assigns the next
        // autoincrement value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true binds 1 and false binds 0, filling the NOT NULL integer column.
        stmt.bindLong(2, entity.getIsFree() ? 1L: 0L);
        stmt.bindLong(3, entity.getSize());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }
 
        AVFile fileObject = entity.getFileObject();
        if (fileObject != null) {
            // Bind index 6 is FILE_OBJECT, one higher than its ordinal 5.
            stmt.bindString(6, fileObjectConverter.convertToDatabaseValue(fileObject));
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; the two
     * must be changed together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, WhiteNoiseData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsFree() ? 1L: 0L);
        stmt.bindLong(3, entity.getSize());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }
 
        AVFile fileObject = entity.getFileObject();
        if (fileObject != null) {
            stmt.bindString(6, fileObjectConverter.convertToDatabaseValue(fileObject));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, at offset 0 from where this entity's columns start in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WhiteNoiseData readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as isFree true. NULL text columns come back as null, and
        // the converter is skipped for a NULL FILE_OBJECT.
        WhiteNoiseData entity = new WhiteNoiseData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isFree
            cursor.getLong(offset + 2), // size
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objectId
            cursor.isNull(offset + 5) ? null : fileObjectConverter.convertToEntityProperty(cursor.getString(offset + 5)) // fileObject
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WhiteNoiseData entity, int offset) {
        // Refills an existing entity in place, using the same offsets and null handling as the
        // constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsFree(cursor.getShort(offset + 1) != 0);
        entity.setSize(cursor.getLong(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setObjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFileObject(cursor.isNull(offset + 5) ? null : fileObjectConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    public final Long updateKeyAfterInsert(WhiteNoiseData entity, long rowId) {
        // Copies the new row's id into the entity so that later updates and deletes can find that
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WhiteNoiseData entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public boolean hasKey(WhiteNoiseData entity) {
        // An entity without an id counts as not yet stored.
        return entity.getId() != null;
    }

}
