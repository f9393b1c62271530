/*
 * Maps UsageRankingRoom objects to rows of a local SQLite table through greenDAO's AbstractDao,
 * keyed by a Long row id. createTable and dropTable manage the schema. The two bindValues methods
 * copy an entity's fields into a prepared insert or update statement, and readKey and the
 * readEntity methods turn cursor rows back into entities. All of these share one column layout:
 * the Properties ordinals, the CREATE TABLE order, the 1-based bind indices and the cursor offsets
 * must line up, so adding or moving a column means editing every one of them together.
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
 * DAO for table "USAGE_RANKING_ROOM".
 */
public class UsageRankingRoomDao extends AbstractDao<UsageRankingRoom, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out again instead of using this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "USAGE_RANKING_ROOM";

    /**
     * Properties of entity UsageRankingRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's 0-based position and is used as the cursor offset in
         * readEntity. The bind index for the same column is the ordinal plus one. Only Id is
         * flagged as the primary key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property RoomId = new Property(2, String.class, "roomId", false, "ROOM_ID");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property Password = new Property(4, String.class, "password", false, "PASSWORD");
        /**
         * Searchable is a primitive boolean, so unlike the String columns it is never null and is
         * stored as an INTEGER 0 or 1 under a NOT NULL constraint.
         */
        public final static Property Searchable = new Property(5, boolean.class, "searchable", false, "SEARCHABLE");
        public final static Property ObjectId = new Property(6, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Members = new Property(7, String.class, "members", false, "MEMBERS");
        public final static Property OwnerUserId = new Property(8, String.class, "ownerUserId", false, "OWNER_USER_ID");
    }

    public UsageRankingRoomDao(DaoConfig config) {
        super(config);
    }

    public UsageRankingRoomDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // if the table already exists. With false, execSQL fails when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USAGE_RANKING_ROOM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ROOM_ID\" TEXT," + // 2: roomId
                "\"DESC\" TEXT," + // 3: desc
                "\"PASSWORD\" TEXT," + // 4: password
                "\"SEARCHABLE\" INTEGER NOT NULL ," + // 5: searchable
                "\"OBJECT_ID\" TEXT," + // 6: objectId
                "\"MEMBERS\" TEXT," + // 7: members
                "\"OWNER_USER_ID\" TEXT);"); // 8: ownerUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USAGE_RANKING_ROOM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UsageRankingRoom entity) {
        // The statement can be reused, so clearing first matters. A parameter skipped below for a
        // null field would otherwise keep the previous entity's value, whereas after clearing it
        // is stored as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite's INTEGER PRIMARY KEY AUTOINCREMENT
        // picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        // The boolean is always bound, as 1 or 0, to satisfy the NOT NULL column. For example,
        // searchable true binds 1L to parameter 6, and readEntity reads that back as true.
        stmt.bindLong(6, entity.getSearchable() ? 1L: 0L);

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(7, objectId);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, members);
        }

        String ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindString(9, ownerUserId);
        }
    }

    /**
     * This overload does the same binding for Android's SQLiteStatement. The two bindValues
     * methods must stay identical, or stored rows would differ depending on which statement type
     * is passed in.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UsageRankingRoom entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String roomId = entity.getRoomId();
        if (roomId != null) {
            stmt.bindString(3, roomId);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }

        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(5, password);
        }
        stmt.bindLong(6, entity.getSearchable() ? 1L: 0L);

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(7, objectId);
        }

        String members = entity.getMembers();
        if (members != null) {
            stmt.bindString(8, members);
        }

        String ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindString(9, ownerUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the key sits at
        // offset + 0 even when other columns come before it in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UsageRankingRoom readEntity(Cursor cursor, int offset) {
        // Arguments must follow the UsageRankingRoom constructor's parameter order. The id is
        // checked with isNull first because Cursor.getLong on a NULL column does not return null.
        UsageRankingRoom entity = new UsageRankingRoom(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // password
            cursor.getShort(offset + 5) != 0, // searchable
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // objectId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // members
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // ownerUserId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UsageRankingRoom entity, int offset) {
        // Refills an existing entity in place using the same column offsets as the constructor
        // form above, so a column change in one readEntity must also be made in the other.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPassword(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Any non-zero stored value reads as true, and only 0 reads as false.
        entity.setSearchable(cursor.getShort(offset + 5) != 0);
        entity.setObjectId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMembers(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOwnerUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }

    @Override
    public final Long updateKeyAfterInsert(UsageRankingRoom entity, long rowId) {
        // After an insert, this stores the row id SQLite assigned, so hasKey becomes true and
        // later saves update this row instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UsageRankingRoom entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UsageRankingRoom entity) {
        // Unlike getKey, this calls getId directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true allows existing rows of this table to be updated and saved.
        return true;
    }

}
