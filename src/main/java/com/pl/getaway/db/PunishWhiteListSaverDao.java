/*
 * Maps PunishWhiteListSaver entities to rows of one SQLite table for greenDAO. createTable and
 * dropTable manage the schema, the bindValues pair writes the entity's eight fields into an insert
 * or update statement, and the readEntity pair rebuilds an entity from a cursor row. All of these
 * depend on one column order: the ordinals in Properties, the CREATE TABLE column list, the
 * 1-based bind indexes and the cursor offsets must line up. After an insert, the new row id is
 * written back into the entity, and later updates and deletes find the row by that id.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.setting.PunishWhiteListSaver;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PUNISH_WHITE_LIST_SAVER".
 */
public class PunishWhiteListSaverDao extends AbstractDao<PunishWhiteListSaver, Long> {

    /**
     * The base class and queries use this name, but createTable and dropTable spell it out again,
     * so a rename has to touch all three.
     */
    public static final String TABLENAME = "PUNISH_WHITE_LIST_SAVER";

    /**
     * Properties of entity PunishWhiteListSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal and the fourth marks the primary key. A
         * field's bind index is its ordinal plus one, so Name at ordinal 5 is bound at index 6 and
         * read at offset + 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateId = new Property(1, Long.class, "createId", false, "CREATE_ID");
        public final static Property PunishWhiteList = new Property(2, String.class, "punishWhiteList", false, "PUNISH_WHITE_LIST");
        public final static Property AdvancedSettingList = new Property(3, String.class, "advancedSettingList", false, "ADVANCED_SETTING_LIST");
        public final static Property ObjectId = new Property(4, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * The two flags are primitive booleans, so their columns are INTEGER NOT NULL, while every
         * other column allows NULL.
         */
        public final static Property AppDefaultVpnConnectable = new Property(6, boolean.class, "appDefaultVpnConnectable", false, "APP_DEFAULT_VPN_CONNECTABLE");
        public final static Property AppDefaultFilterNotice = new Property(7, boolean.class, "appDefaultFilterNotice", false, "APP_DEFAULT_FILTER_NOTICE");
    }

    public PunishWhiteListSaverDao(DaoConfig config) {
        super(config);
    }

    public PunishWhiteListSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id lets SQLite choose the key when an entity is inserted with a null
        // id. The row id it picks comes back through updateKeyAfterInsert.
        db.execSQL("CREATE TABLE " + constraint + "\"PUNISH_WHITE_LIST_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_ID\" INTEGER," + // 1: createId
                "\"PUNISH_WHITE_LIST\" TEXT," + // 2: punishWhiteList
                "\"ADVANCED_SETTING_LIST\" TEXT," + // 3: advancedSettingList
                "\"OBJECT_ID\" TEXT," + // 4: objectId
                "\"NAME\" TEXT," + // 5: name
                "\"APP_DEFAULT_VPN_CONNECTABLE\" INTEGER NOT NULL ," + // 6: appDefaultVpnConnectable
                "\"APP_DEFAULT_FILTER_NOTICE\" INTEGER NOT NULL );"); // 7: appDefaultFilterNotice
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUNISH_WHITE_LIST_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PunishWhiteListSaver entity) {
        // Statements are reused between entities, so the bindings are cleared first. A null field
        // is then left unbound and written as NULL, rather than keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }

        String punishWhiteList = entity.getPunishWhiteList();
        if (punishWhiteList != null) {
            stmt.bindString(3, punishWhiteList);
        }

        String advancedSettingList = entity.getAdvancedSettingList();
        if (advancedSettingList != null) {
            stmt.bindString(4, advancedSettingList);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // The flags are always bound, as 1 or 0, to match their NOT NULL columns.
        stmt.bindLong(7, entity.getAppDefaultVpnConnectable() ? 1L: 0L);
        stmt.bindLong(8, entity.getAppDefaultFilterNotice() ? 1L: 0L);
    }

    /**
     * This repeats the DatabaseStatement overload for the raw Android statement. Both overloads
     * must change together, or the two write paths would store different rows.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PunishWhiteListSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }

        String punishWhiteList = entity.getPunishWhiteList();
        if (punishWhiteList != null) {
            stmt.bindString(3, punishWhiteList);
        }

        String advancedSettingList = entity.getAdvancedSettingList();
        if (advancedSettingList != null) {
            stmt.bindString(4, advancedSettingList);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getAppDefaultVpnConnectable() ? 1L: 0L);
        stmt.bindLong(8, entity.getAppDefaultFilterNotice() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so it sits at offset itself. A NULL
        // key reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PunishWhiteListSaver readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads a
        // plain query (offset 0) or a block inside a wider row. Each nullable column is tested
        // with isNull so that NULL becomes a Java null.
        PunishWhiteListSaver entity = new PunishWhiteListSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // punishWhiteList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // advancedSettingList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objectId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getShort(offset + 6) != 0, // appDefaultVpnConnectable
            cursor.getShort(offset + 7) != 0 // appDefaultFilterNotice
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PunishWhiteListSaver entity, int offset) {
        // Every field is overwritten, and a field is set to null where its column is NULL, so
        // nothing from the entity's previous state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPunishWhiteList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdvancedSettingList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setObjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any nonzero value reads back as true, not only 1.
        entity.setAppDefaultVpnConnectable(cursor.getShort(offset + 6) != 0);
        entity.setAppDefaultFilterNotice(cursor.getShort(offset + 7) != 0);
     }

    @Override
    public final Long updateKeyAfterInsert(PunishWhiteListSaver entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it makes hasKey true, so a later save
        // of the same object updates this row instead of inserting another one.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PunishWhiteListSaver entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PunishWhiteListSaver entity) {
        // This is true once the id is set, either by the caller or by updateKeyAfterInsert. The
        // entity itself must not be null.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells the base class that the entity's fields, its key included, can be set after
        // construction, which updateKeyAfterInsert and the three-argument readEntity rely on.
        return true;
    }

}
