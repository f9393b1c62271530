/*
 * Maps SimpleUser entities to the SIMPLE_USER table for greenDAO. SimpleUser.queryUser fills the
 * table from the cloud and saves the batch with saveInTx, and SimpleUser.querySingleUser reads one
 * row back by filtering on the UserId property. Of the four columns, only the key is filled in by
 * SQLite. updateKeyAfterInsert and hasKey together decide whether a later save of the same object
 * updates its row or inserts a new one.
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
 * DAO for table "SIMPLE_USER": the names of other users shown in lists.
 */
public class SimpleUserDao extends AbstractDao<SimpleUser, Long> {

    public static final String TABLENAME = "SIMPLE_USER";

    /**
     * Properties of entity SimpleUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * querySingleUser filters on this property, and it returns the first match when several
         * rows share a user id.
         */
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(3, String.class, "nickName", false, "NICK_NAME");
    }

    public SimpleUserDao(DaoConfig config) {
        super(config);
    }

    public SimpleUserDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // USER_ID carries no UNIQUE constraint. The table holds one row per user only because
        // SimpleUser.queryUser first looks up an existing row and updates it instead of creating a
        // second one.
        db.execSQL("CREATE TABLE " + constraint + "\"SIMPLE_USER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"NICK_NAME\" TEXT);"); // 3: nickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SIMPLE_USER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, SimpleUser entity) {
        // Clearing first matters because the statement is reused. A null userName or nickName
        // would otherwise keep the previous user's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // Rows reused by SimpleUser.queryUser already carry an id and are bound here for an
        // update. New rows have a null id, so the key is left for SQLite to assign.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
    }

    /**
     * Must bind the same four indexes as the DatabaseStatement overload above.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SimpleUser entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(4, nickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SimpleUser readEntity(Cursor cursor, int offset) {
        // offset + ordinal locates each column, so id is read at offset + 0 and nickName at offset
        // + 3. A NULL nickName comes back as null, which makes getProperDisplayName fall back to
        // userName.
        SimpleUser entity = new SimpleUser(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // nickName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SimpleUser entity, int offset) {
        // Overwrites all four fields of the given object, so a column that is now NULL also clears
        // the field in memory.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNickName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    @Override
    public final Long updateKeyAfterInsert(SimpleUser entity, long rowId) {
        // Fills in the id SQLite assigned, so a later queryUser call that finds this row through
        // querySingleUser will update it rather than insert a duplicate.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SimpleUser entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SimpleUser entity) {
        // saveInTx checks this for each entity: with an id it updates, and with none it inserts.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
