/*
 * Maps ShareSettingsSaver entities to the SHARE_SETTINGS_SAVER table for greenDAO, reading and
 * writing eight columns in a fixed order. Seven of the columns may be NULL. createdAtMillis is a
 * primitive long, so it is always written and always read. The static schema methods, the two
 * bindValues overloads and the two readEntity overloads must all keep the same column order. Keys
 * flow from SQLite back into the entity through updateKeyAfterInsert, and hasKey reports whether
 * that has happened.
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
 * DAO for table "SHARE_SETTINGS_SAVER".
 */
public class ShareSettingsSaverDao extends AbstractDao<ShareSettingsSaver, Long> {

    /**
     * createTable and dropTable quote this name literally instead of using the constant, so the
     * three must be kept equal by hand.
     */
    public static final String TABLENAME = "SHARE_SETTINGS_SAVER";

    /**
     * Properties of entity ShareSettingsSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's bind index is its ordinal plus one. For example, Desc at ordinal 5 is bound
         * at index 6 and read from offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property ConfigJson = new Property(2, String.class, "configJson", false, "CONFIG_JSON");
        public final static Property ZipUrl = new Property(3, String.class, "zipUrl", false, "ZIP_URL");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Desc = new Property(5, String.class, "desc", false, "DESC");
        public final static Property OwnerUserId = new Property(6, String.class, "ownerUserId", false, "OWNER_USER_ID");
        /**
         * The only primitive field, which is why CREATED_AT_MILLIS is the only NOT NULL column
         * besides the key.
         */
        public final static Property CreatedAtMillis = new Property(7, long.class, "createdAtMillis", false, "CREATED_AT_MILLIS");
    }

    public ShareSettingsSaverDao(DaoConfig config) {
        super(config);
    }

    public ShareSettingsSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DESC is an SQL keyword, so every column name is wrapped in double quotes; without the
        // quotes this statement would not parse.
        db.execSQL("CREATE TABLE " + constraint + "\"SHARE_SETTINGS_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OBJECT_ID\" TEXT," + // 1: objectId
                "\"CONFIG_JSON\" TEXT," + // 2: configJson
                "\"ZIP_URL\" TEXT," + // 3: zipUrl
                "\"NAME\" TEXT," + // 4: name
                "\"DESC\" TEXT," + // 5: desc
                "\"OWNER_USER_ID\" TEXT," + // 6: ownerUserId
                "\"CREATED_AT_MILLIS\" INTEGER NOT NULL );"); // 7: createdAtMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHARE_SETTINGS_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, ShareSettingsSaver entity) {
        // The statement object is reused, so old bindings are cleared. Each null string below is
        // then skipped and lands in the row as NULL.
        stmt.clearBindings();

        // A null id is left unbound, so an insert stores NULL in the AUTOINCREMENT key and SQLite
        // assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }

        String configJson = entity.getConfigJson();
        if (configJson != null) {
            stmt.bindString(3, configJson);
        }

        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(4, zipUrl);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        String ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindString(7, ownerUserId);
        }
        // Always bound, even when the value is 0, since the column does not accept NULL.
        stmt.bindLong(8, entity.getCreatedAtMillis());
    }

    /**
     * This must mirror the DatabaseStatement overload index for index, because greenDAO writes
     * through either statement type.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, ShareSettingsSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }

        String configJson = entity.getConfigJson();
        if (configJson != null) {
            stmt.bindString(3, configJson);
        }

        String zipUrl = entity.getZipUrl();
        if (zipUrl != null) {
            stmt.bindString(4, zipUrl);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(6, desc);
        }

        String ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindString(7, ownerUserId);
        }
        stmt.bindLong(8, entity.getCreatedAtMillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0. NULL becomes a null Long, so an unsaved row can't be
        // mistaken for id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ShareSettingsSaver readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal so the entity can sit anywhere in a wider cursor
        // row. createdAtMillis needs no isNull test because its column is NOT NULL.
        ShareSettingsSaver entity = new ShareSettingsSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // configJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // zipUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // desc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ownerUserId
            cursor.getLong(offset + 7) // createdAtMillis
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ShareSettingsSaver entity, int offset) {
        // Refreshes an existing object in place, writing every field, so fields whose columns are
        // NULL are reset to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConfigJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setZipUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOwnerUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedAtMillis(cursor.getLong(offset + 7));
     }

    @Override
    public final Long updateKeyAfterInsert(ShareSettingsSaver entity, long rowId) {
        // Copies SQLite's new row id into the entity and returns it as the key, so a later save or
        // delete of this object targets the row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ShareSettingsSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShareSettingsSaver entity) {
        // A null id means the entity has never been inserted; greenDAO's save then inserts it
        // instead of updating.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
