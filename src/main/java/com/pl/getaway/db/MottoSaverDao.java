/*
 * Maps MottoSaver objects to rows of MOTTO_SAVER for greenDAO; bindValues writes content, author,
 * the isUpload flag and objectId, and readEntity rebuilds entities from cursor rows. Writing reads
 * through MottoSaver's content, author and isUpload getters, which return the values stored by put
 * and refresh the Java fields from them. readEntity(Cursor, int) fills only the Java fields
 * through the constructor, and MottoSaver calls prepareDataToUse to copy them into the put store
 * before such entities are used or saved. The other readEntity goes through setters, which fill
 * both.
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
 * DAO for table "MOTTO_SAVER".
 */
public class MottoSaverDao extends AbstractDao<MottoSaver, Long> {

    public static final String TABLENAME = "MOTTO_SAVER";

    /**
     * Properties of entity MottoSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        /**
         * Stored as INTEGER 1 or 0; queries such as IsUpload.eq(true) in MottoSaver compare
         * against that column.
         */
        public final static Property IsUpload = new Property(3, boolean.class, "isUpload", false, "IS_UPLOAD");
        public final static Property ObjectId = new Property(4, String.class, "objectId", false, "OBJECT_ID");
    }

    public MottoSaverDao(DaoConfig config) {
        super(config);
    }

    public MottoSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MOTTO_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"AUTHOR\" TEXT," + // 2: author
                "\"IS_UPLOAD\" INTEGER NOT NULL ," + // 3: isUpload
                "\"OBJECT_ID\" TEXT);"); // 4: objectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOTTO_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, MottoSaver entity) {
        // Clearing first makes each null field skipped below go in as NULL rather than a value
        // left from the previous entity on the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key column NULL, so SQLite's AUTOINCREMENT assigns one.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Binds what getContent returns, which comes from the put store; constructor-only values
        // reach that store through prepareDataToUse.
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        // The boolean becomes 1L or 0L and is always bound, matching the NOT NULL column.
        stmt.bindLong(4, entity.getIsUpload() ? 1L: 0L);

        // getObjectId prefers the superclass's non-empty objectId and falls back to the Java
        // field.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, MottoSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
        stmt.bindLong(4, entity.getIsUpload() ? 1L: 0L);

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, e.g. column 0 when offset is 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MottoSaver readEntity(Cursor cursor, int offset) {
        // Fills only the constructor's Java fields; any nonzero IS_UPLOAD reads as true, e.g. 1
        // gives true and 0 gives false.
        MottoSaver entity = new MottoSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.getShort(offset + 3) != 0, // isUpload
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // objectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MottoSaver entity, int offset) {
        // These setters also put content, author and isUpload, so an entity refilled here needs no
        // prepareDataToUse.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsUpload(cursor.getShort(offset + 3) != 0);
        entity.setObjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(MottoSaver entity, long rowId) {
        // The new rowid, e.g. 15, becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MottoSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MottoSaver entity) {
        // Unlike getKey, expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
