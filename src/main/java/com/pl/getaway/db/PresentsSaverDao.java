/*
 * Maps PresentsSaver entities onto the nine-column PRESENTS_SAVER table for greenDAO's
 * AbstractDao. Writing goes through the entity's getters, which read the AVObject map rather than
 * the plain fields. An entity therefore must have its values in that map, through setters or
 * prepareDataToUse, before it is saved. Reading has two paths: readEntity(cursor, offset) fills
 * only the fields through the constructor, while readEntity(cursor, entity, offset) uses the
 * setters and so fills the AVObject map too. The _id key is autoincremented by SQLite and written
 * back after an insert.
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

public class PresentsSaverDao extends AbstractDao<PresentsSaver, Long> {

    public static final String TABLENAME = "PRESENTS_SAVER";

    /**
     * Properties of entity PresentsSaver.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n, bind index n+1 and cursor offset+n must all point at the same column;
         * changing the order in one place means changing it in createTable, in both bindValues
         * methods and in both readEntity methods.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Body_type = new Property(3, String.class, "body_type", false, "BODY_TYPE");
        public final static Property Prepay_timestamp = new Property(4, String.class, "prepay_timestamp", false, "PREPAY_TIMESTAMP");
        public final static Property Time_end = new Property(5, String.class, "time_end", false, "TIME_END");
        public final static Property Reason = new Property(6, String.class, "reason", false, "REASON");
        public final static Property Reason_url = new Property(7, String.class, "reason_url", false, "REASON_URL");
        public final static Property Convert_to = new Property(8, String.class, "convert_to", false, "CONVERT_TO");
    }


    public PresentsSaverDao(DaoConfig config) {
        super(config);
    }

    public PresentsSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS and does nothing when
        // the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PRESENTS_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"OBJECT_ID\" TEXT," + // 1: objectId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"BODY_TYPE\" TEXT," + // 3: body_type
                "\"PREPAY_TIMESTAMP\" TEXT," + // 4: prepay_timestamp
                "\"TIME_END\" TEXT," + // 5: time_end
                "\"REASON\" TEXT," + // 6: reason
                "\"REASON_URL\" TEXT," + // 7: reason_url
                "\"CONVERT_TO\" TEXT);"); // 8: convert_to
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRESENTS_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PresentsSaver entity) {
        // Clearing first makes every null field below go in as NULL rather than a value bound for
        // an earlier entity.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id is left unbound, so SQLite assigns the next autoincrement value.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // getObjectId returns the AVObject's id when it is non-empty and the OBJECT_ID value
        // otherwise.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }

        // This getter and the ones after it read the AVObject map and overwrite the entity's
        // fields with what they find, so binding also changes those fields.
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String body_type = entity.getBody_type();
        if (body_type != null) {
            stmt.bindString(4, body_type);
        }

        String prepay_timestamp = entity.getPrepay_timestamp();
        if (prepay_timestamp != null) {
            stmt.bindString(5, prepay_timestamp);
        }

        String time_end = entity.getTime_end();
        if (time_end != null) {
            stmt.bindString(6, time_end);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(7, reason);
        }

        String reason_url = entity.getReason_url();
        if (reason_url != null) {
            stmt.bindString(8, reason_url);
        }

        String convert_to = entity.getConvert_to();
        if (convert_to != null) {
            stmt.bindString(9, convert_to);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PresentsSaver entity) {
        // Same binding as the DatabaseStatement version above; the two must stay in step.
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

        String body_type = entity.getBody_type();
        if (body_type != null) {
            stmt.bindString(4, body_type);
        }

        String prepay_timestamp = entity.getPrepay_timestamp();
        if (prepay_timestamp != null) {
            stmt.bindString(5, prepay_timestamp);
        }

        String time_end = entity.getTime_end();
        if (time_end != null) {
            stmt.bindString(6, time_end);
        }

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(7, reason);
        }

        String reason_url = entity.getReason_url();
        if (reason_url != null) {
            stmt.bindString(8, reason_url);
        }

        String convert_to = entity.getConvert_to();
        if (convert_to != null) {
            stmt.bindString(9, convert_to);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PresentsSaver readEntity(Cursor cursor, int offset) {
        // The constructor sets only the Java fields, so entities created here need
        // prepareDataToUse before their getters return the stored values.
        PresentsSaver entity = new PresentsSaver(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // body_type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // prepay_timestamp
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // time_end
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // reason
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // reason_url
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // convert_to
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PresentsSaver entity, int offset) {
        // Going through the setters also puts each value into the AVObject map, so a refreshed
        // entity can be read through its getters right away.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // setObjectId also hands the value to the AVObject's own setObjectId.
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBody_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrepay_timestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime_end(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReason(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setReason_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConvert_to(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    public final Long updateKeyAfterInsert(PresentsSaver entity, long rowId) {
        // After an insert the row id becomes the entity's _id, so a later insertOrReplace targets
        // the same row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PresentsSaver entity) {
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PresentsSaver entity) {
        // Dereferences entity, so unlike getKey it needs a non-null argument.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows and refresh existing instances in place.
        return true;
    }

}
