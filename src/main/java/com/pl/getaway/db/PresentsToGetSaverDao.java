/*
 * Maps PresentsToGetSaver records to the PRESENTS_TO_GET_SAVER SQLite table through greenDAO. The
 * column order 0 to 9 is fixed in three places: the CREATE statement, the Properties ordinals and
 * the bind and cursor indices, so adding or moving a column means changing all three together.
 * Writes read values through the entity's getters and bind them to 1-based statement slots; reads
 * turn cursor columns, counted from the offset, back into an entity. The _id column is the
 * autoincrement key and is written back into the entity after insert.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class PresentsToGetSaverDao extends AbstractDao<PresentsToGetSaver, Long> {
    public static final String TABLENAME = "PRESENTS_TO_GET_SAVER";

    public PresentsToGetSaverDao(DaoConfig presentsToGetSaverDao) {
        super(presentsToGetSaverDao);
    }

    public PresentsToGetSaverDao(DaoConfig presentsToGetSaverDao, AppDaoSession daoSession) {
        super(presentsToGetSaverDao, daoSession);
    }

    /**
     * Only STATUS is NOT NULL, because it maps to a primitive int; every other column, the key
     * included, may be null, and a null _id on insert lets SQLite assign the next row id. With
     * ifNotExists true an existing table is left as is.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // executes the SQL statement
        db.execSQL("CREATE TABLE " + constraint + "\"PRESENTS_TO_GET_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"OBJECT_ID\" TEXT," +
                "\"USER_ID\" TEXT," +
                "\"REASON\" TEXT," +
                "\"REASON_URL_JSON\" TEXT," +
                "\"ATTACH_URL_JSON\" TEXT," +
                "\"CONVERT_TO\" TEXT," +
                "\"CONVERT_TO_DETAIL\" TEXT," +
                "\"STATUS\" INTEGER NOT NULL ," +
                "\"STATUS_DESC\" TEXT);");
    }

    /**
     * Removes the table and every row in it; ifExists adds IF EXISTS so a missing table is not an
     * error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESENTS_TO_GET_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * With every slot cleared first, a null field is stored as NULL simply by skipping its bind,
     * and no value from the statement's previous use survives. Slots are one ahead of the column
     * index: slot 2 is OBJECT_ID, column 1. The getters used here reload values from the entity's
     * key map, so an entity rebuilt by the constructor must have had prepareDataToUse called
     * before it is written.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PresentsToGetSaver entity) {
        // clears the previous bindings
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }

        String reason_url_json = entity.getReason_url_json();
        if (reason_url_json != null) {
            stmt.bindString(5, reason_url_json);
        }

        String attach_url_json = entity.getAttach_url_json();
        if (attach_url_json != null) {
            stmt.bindString(6, attach_url_json);
        }

        String convert_to = entity.getConvert_to();
        if (convert_to != null) {
            stmt.bindString(7, convert_to);
        }

        String convert_to_detail = entity.getConvert_to_detail();
        if (convert_to_detail != null) {
            stmt.bindString(8, convert_to_detail);
        }
        // Bound unconditionally since status is a primitive and its column is NOT NULL.
        stmt.bindLong(9, entity.getStatus());

        String status_desc = entity.getStatus_desc();
        if (status_desc != null) {
            stmt.bindString(10, status_desc);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; the
     * two must be kept identical in slot order.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PresentsToGetSaver entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(4, reason);
        }

        String reason_url_json = entity.getReason_url_json();
        if (reason_url_json != null) {
            stmt.bindString(5, reason_url_json);
        }

        String attach_url_json = entity.getAttach_url_json();
        if (attach_url_json != null) {
            stmt.bindString(6, attach_url_json);
        }

        String convert_to = entity.getConvert_to();
        if (convert_to != null) {
            stmt.bindString(7, convert_to);
        }

        String convert_to_detail = entity.getConvert_to_detail();
        if (convert_to_detail != null) {
            stmt.bindString(8, convert_to_detail);
        }
        stmt.bindLong(9, entity.getStatus());

        String status_desc = entity.getStatus_desc();
        if (status_desc != null) {
            stmt.bindString(10, status_desc);
        }
    }

    /**
     * Returns null both for a null entity and for an entity that has not been inserted yet.
     */
    @Override
    public Long getKey(PresentsToGetSaver entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /**
     * A null _id means the entity has no row in the table yet.
     */
    @Override
    public boolean hasKey(PresentsToGetSaver entity) {
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The key is the first column of the row, which may start at a non-zero offset within the
     * cursor.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds the entity through the constructor, which fills fields only and leaves the key map
     * empty; status uses getInt without a null check because its column is NOT NULL.
     */
    @Override
    public PresentsToGetSaver readEntity(Cursor cursor, int offset) {
        PresentsToGetSaver entity = new PresentsToGetSaver(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // reason
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // reason_url_json
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // attach_url_json
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // convert_to
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // convert_to_detail
                cursor.getInt(offset + 8), // status
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // status_desc
        );
        return entity;
    }

    /**
     * Unlike the constructor path, this goes through the setters, so both the fields and the key
     * map are filled and the getters return the loaded values at once.
     */
    @Override
    public void readEntity(Cursor cursor, PresentsToGetSaver entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReason(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReason_url_json(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAttach_url_json(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setConvert_to(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setConvert_to_detail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setStatus_desc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /**
     * Stores the row id SQLite assigned so later updates and deletes find this row; for example,
     * an insert with a null _id into a table whose highest id ever used is 4 yields 5.
     */
    @Override
    public final Long updateKeyAfterInsert(PresentsToGetSaver entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    /**
     * Column metadata for query building: the first argument is the column index, the third the
     * entity field name, the boolean marks the primary key and the last gives the column name.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Reason = new Property(3, String.class, "reason", false, "REASON");
        public final static Property Reason_url_json = new Property(4, String.class, "reason_url_json", false, "REASON_URL_JSON");
        public final static Property Attach_url_json = new Property(5, String.class, "attach_url_json", false, "ATTACH_URL_JSON");
        public final static Property Convert_to = new Property(6, String.class, "convert_to", false, "CONVERT_TO");
        public final static Property Convert_to_detail = new Property(7, String.class, "convert_to_detail", false, "CONVERT_TO_DETAIL");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
        public final static Property Status_desc = new Property(9, String.class, "status_desc", false, "STATUS_DESC");
    }

}
