/*
 * Maps WhiteNoiseListSaver entities to the five-column WHITE_NOISE_LIST_SAVER table for greenDAO,
 * covering table creation, statement binding and cursor reads. The WhiteNoiseList field is kept as
 * JSON text through WhiteNoiseJsonConverter: toJson when binding and fromJson when reading. Every
 * column except the key may be NULL. A null field is stored as NULL and read back as null. The
 * Properties ordinals, the bind indexes (each one higher) and the cursor offsets describe the same
 * column order and must be kept in step.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.setting.WhiteNoiseList;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;
import app.shared.WhiteNoiseJsonConverter;

/**
 * DAO for table "WHITE_NOISE_LIST_SAVER".
 */
public class WhiteNoiseListSaverDao extends AbstractDao<WhiteNoiseListSaver, Long> {

    public static final String TABLENAME = "WHITE_NOISE_LIST_SAVER";

    public WhiteNoiseListSaverDao(DaoConfig config) {
        super(config);
    }

    /**
     * Properties of entity WhiteNoiseListSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the autoincrement primary key. CreateId is a separate nullable integer column with
         * no key role here.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property CreateId = new Property(1, Long.class, "createId", false, "CREATE_ID");
        public static final Property WhiteNoiseList = new Property(2, String.class, "whiteNoiseList", false, "WHITE_NOISE_LIST");
        public static final Property ObjectId = new Property(3, String.class, "objectId", false, "OBJECT_ID");
        public static final Property Name = new Property(4, String.class, "name", false, "NAME");
    }

    /**
     * Converts between WhiteNoiseList objects and the JSON text stored in WHITE_NOISE_LIST.
     */
    private final WhiteNoiseJsonConverter whiteNoiseListConverter = new WhiteNoiseJsonConverter();

    public WhiteNoiseListSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of raising an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WHITE_NOISE_LIST_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_ID\" INTEGER," + // 1: createId
                "\"WHITE_NOISE_LIST\" TEXT," + // 2: whiteNoiseList
                "\"OBJECT_ID\" TEXT," + // 3: objectId
                "\"NAME\" TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WHITE_NOISE_LIST_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WhiteNoiseListSaver entity) {
        // The statement may be reused, so bindings are cleared first; otherwise a skipped null
        // field would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving a null id unbound lets SQLite assign the next autoincrement key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // createId is a boxed Long, so it can be absent, and it is then stored as NULL.
        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }
 
        WhiteNoiseList whiteNoiseList = entity.getWhiteNoiseList();
        if (whiteNoiseList != null) {
            // The list is serialised to JSON at bind index 3, the column whose ordinal is 2.
            stmt.bindString(3, whiteNoiseListConverter.toJson(whiteNoiseList));
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so a change to one
     * must be copied to the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, WhiteNoiseListSaver entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }
 
        WhiteNoiseList whiteNoiseList = entity.getWhiteNoiseList();
        if (whiteNoiseList != null) {
            stmt.bindString(3, whiteNoiseListConverter.toJson(whiteNoiseList));
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column relative to offset, giving null when that column is
        // NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WhiteNoiseListSaver readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. The JSON column is parsed only when it is not
        // NULL, so an empty cell gives a null list without calling fromJson.
        WhiteNoiseListSaver entity = new WhiteNoiseListSaver( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createId
            cursor.isNull(offset + 2) ? null : whiteNoiseListConverter.fromJson(cursor.getString(offset + 2)), // whiteNoiseList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WhiteNoiseListSaver entity, int offset) {
        // Updates an existing entity in place, with the same offsets and null handling as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setWhiteNoiseList(cursor.isNull(offset + 2) ? null : whiteNoiseListConverter.fromJson(cursor.getString(offset + 2)));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    public final Long updateKeyAfterInsert(WhiteNoiseListSaver entity, long rowId) {
        // Writes the row id from the insert back into the entity, so the entity now has its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WhiteNoiseListSaver entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates against rows of this entity.
        return true;
    }
    
    @Override
    public boolean hasKey(WhiteNoiseListSaver entity) {
        // An entity with a null id is treated as not yet inserted.
        return entity.getId() != null;
    }

}
