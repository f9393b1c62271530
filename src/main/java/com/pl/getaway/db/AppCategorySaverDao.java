/*
 * Maps AppCategorySaver entities to a seven-column table through greenDAO. createTable defines the
 * columns, and Properties names them with indexes in the same order. bindValues writes an entity
 * into an insert or update statement by 1-based column position, and readEntity reads it back from
 * a cursor starting at a given offset. The id column is the autoincrement key, and after an insert
 * it is copied back into the entity.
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
 * DAO for table "APP_CATEGORY_SAVER".
 *
 * type and packages hold the joined lists as plain text; the entity splits them.
 */
public class AppCategorySaverDao extends AbstractDao<AppCategorySaver, Long> {

    public static final String TABLENAME = "APP_CATEGORY_SAVER";

    /**
     * Properties of entity AppCategorySaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each index is the column's position in createTable and in readEntity. bindValues uses
         * index + 1 because statement bindings are 1-based, so adding or reordering a column means
         * changing all of these places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateId = new Property(1, Long.class, "createId", false, "CREATE_ID");
        /**
         * boolean.class is a primitive type, which matches the NOT NULL column and the
         * unconditional binding in bindValues.
         */
        public final static Property IsManually = new Property(2, boolean.class, "isManually", false, "IS_MANUALLY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property Packages = new Property(5, String.class, "packages", false, "PACKAGES");
        public final static Property ObjectId = new Property(6, String.class, "objectId", false, "OBJECT_ID");
    }

    public AppCategorySaverDao(DaoConfig config) {
        super(config);
    }

    public AppCategorySaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_CATEGORY_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_ID\" INTEGER," + // 1: createId
                "\"IS_MANUALLY\" INTEGER NOT NULL ," + // 2: isManually
                "\"NAME\" TEXT," + // 3: name
                "\"TYPE\" TEXT," + // 4: type
                "\"PACKAGES\" TEXT," + // 5: packages
                "\"OBJECT_ID\" TEXT);"); // 6: objectId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_CATEGORY_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, AppCategorySaver entity) {
        // Clearing first makes any field skipped below bind as NULL, instead of keeping a value
        // from the previous entity bound to the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next autoincrement key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }
        // The boolean is stored as 1 or 0 and is always bound, because the column is NOT NULL.
        stmt.bindLong(3, entity.getIsManually() ? 1L: 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String packages = entity.getPackages();
        if (packages != null) {
            stmt.bindString(6, packages);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(7, objectId);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, AppCategorySaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }
        stmt.bindLong(3, entity.getIsManually() ? 1L: 0L);

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String packages = entity.getPackages();
        if (packages != null) {
            stmt.bindString(6, packages);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(7, objectId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same reader works
        // when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppCategorySaver readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order. NULL columns become null, and isManually
        // is true for any non-zero stored value.
        AppCategorySaver entity = new AppCategorySaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createId
            cursor.getShort(offset + 2) != 0, // isManually
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packages
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // objectId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppCategorySaver entity, int offset) {
        // Overwrites every field of an existing instance from the cursor row, using the same rules
        // as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIsManually(cursor.getShort(offset + 2) != 0);
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackages(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setObjectId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }

    @Override
    public final Long updateKeyAfterInsert(AppCategorySaver entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so the entity can be updated or deleted by
        // key afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppCategorySaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AppCategorySaver entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
