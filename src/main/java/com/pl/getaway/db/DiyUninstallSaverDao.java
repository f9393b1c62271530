/*
 * Maps DiyUninstallSaver entities to rows of the DIY_UNINSTALL_SAVER SQLite table through the
 * hooks that greenDAO's AbstractDao calls when it inserts, updates, loads and refreshes. The
 * static createTable and dropTable run the schema DDL. bindValues writes entity fields into a
 * prepared statement by 1-based position, and the readEntity methods read them back from a cursor
 * starting at a 0-based offset. Both directions must keep the same thirteen-column order declared
 * in Properties, with the key column first. After an insert, updateKeyAfterInsert copies the row
 * id that the database assigned into the entity, so later updates and deletes can find the row.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.setting.DiyUninstallSaver;

import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DIY_UNINSTALL_SAVER".
*/
public class DiyUninstallSaverDao extends AbstractDao<DiyUninstallSaver, Long> {

    /**
     * Must match the table name written literally inside the SQL of createTable and dropTable;
     * renaming one without the others would send queries and DDL to different tables.
     */
    public static final String TABLENAME = "DIY_UNINSTALL_SAVER";

    /**
     * Properties of entity DiyUninstallSaver.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. It equals the column's place in createTable
         * and its cursor offset in readEntity, and it is one less than its bind index in
         * bindValues. Id is the only property whose primary-key flag is true, and it maps to the
         * _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PackageName = new Property(1, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property RealClassName = new Property(2, String.class, "realClassName", false, "REAL_CLASS_NAME");
        public final static Property ContentJson = new Property(3, String.class, "contentJson", false, "CONTENT_JSON");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property DeviceInfo = new Property(5, String.class, "deviceInfo", false, "DEVICE_INFO");
        /**
         * Boolean properties are stored as INTEGER 0 or 1: bindValues writes them that way and
         * readEntity treats any non-zero value as true.
         */
        public final static Property IsUse = new Property(6, boolean.class, "isUse", false, "IS_USE");
        public final static Property IsUseInPunish = new Property(7, boolean.class, "isUseInPunish", false, "IS_USE_IN_PUNISH");
        public final static Property IsUseInMonitor = new Property(8, boolean.class, "isUseInMonitor", false, "IS_USE_IN_MONITOR");
        public final static Property IncludeRest = new Property(9, boolean.class, "includeRest", false, "INCLUDE_REST");
        public final static Property NotInPausePunish = new Property(10, boolean.class, "notInPausePunish", false, "NOT_IN_PAUSE_PUNISH");
        public final static Property ObjectId = new Property(11, String.class, "objectId", false, "OBJECT_ID");
        public final static Property PunishType = new Property(12, int.class, "punishType", false, "PUNISH_TYPE");
    }


    public DiyUninstallSaverDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the AppDaoSession on to AbstractDao together with the table configuration.
     */
    public DiyUninstallSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The five string columns and OBJECT_ID accept NULL. Every boolean column and the int
        // PUNISH_TYPE are NOT NULL, matching the primitive fields that bindValues binds
        // unconditionally. Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite generates the
        // key when that slot is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DIY_UNINSTALL_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PACKAGE_NAME\" TEXT," + // 1: packageName
                "\"REAL_CLASS_NAME\" TEXT," + // 2: realClassName
                "\"CONTENT_JSON\" TEXT," + // 3: contentJson
                "\"NAME\" TEXT," + // 4: name
                "\"DEVICE_INFO\" TEXT," + // 5: deviceInfo
                "\"IS_USE\" INTEGER NOT NULL ," + // 6: isUse
                "\"IS_USE_IN_PUNISH\" INTEGER NOT NULL ," + // 7: isUseInPunish
                "\"IS_USE_IN_MONITOR\" INTEGER NOT NULL ," + // 8: isUseInMonitor
                "\"INCLUDE_REST\" INTEGER NOT NULL ," + // 9: includeRest
                "\"NOT_IN_PAUSE_PUNISH\" INTEGER NOT NULL ," + // 10: notInPausePunish
                "\"OBJECT_ID\" TEXT," + // 11: objectId
                "\"PUNISH_TYPE\" INTEGER NOT NULL );"); // 12: punishType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is not there is not an error; the drop
        // discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIY_UNINSTALL_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's database abstraction. The bind index
     * is the property ordinal plus one; for example, punishType (ordinal 12) goes to index 13.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DiyUninstallSaver entity) {
        // A statement can be reused for several entities, and null fields are skipped rather than
        // bound. Without clearing, a value left over from the previous entity would be written
        // where this entity has null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the key on insert;
        // updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String realClassName = entity.getRealClassName();
        if (realClassName != null) {
            stmt.bindString(3, realClassName);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(4, contentJson);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String deviceInfo = entity.getDeviceInfo();
        if (deviceInfo != null) {
            stmt.bindString(6, deviceInfo);
        }
        // Primitive booleans are bound on every call as 1 or 0, because their columns reject NULL.
        stmt.bindLong(7, entity.getIsUse() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsUseInPunish() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsUseInMonitor() ? 1L: 0L);
        stmt.bindLong(10, entity.getIncludeRest() ? 1L: 0L);
        stmt.bindLong(11, entity.getNotInPausePunish() ? 1L: 0L);
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
        stmt.bindLong(13, entity.getPunishType());
    }

    /**
     * Same positions and null handling as the DatabaseStatement overload, for Android's own
     * statement type; a column change must be made in both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DiyUninstallSaver entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(2, packageName);
        }
 
        String realClassName = entity.getRealClassName();
        if (realClassName != null) {
            stmt.bindString(3, realClassName);
        }
 
        String contentJson = entity.getContentJson();
        if (contentJson != null) {
            stmt.bindString(4, contentJson);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String deviceInfo = entity.getDeviceInfo();
        if (deviceInfo != null) {
            stmt.bindString(6, deviceInfo);
        }
        stmt.bindLong(7, entity.getIsUse() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsUseInPunish() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsUseInMonitor() ? 1L: 0L);
        stmt.bindLong(10, entity.getIncludeRest() ? 1L: 0L);
        stmt.bindLong(11, entity.getNotInPausePunish() ? 1L: 0L);
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(12, objectId);
        }
        stmt.bindLong(13, entity.getPunishType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code works when
        // other columns precede them; the key sits at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DiyUninstallSaver readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which must line up with the
        // column ordinals. A NULL text column yields a null field; for example, a row without
        // OBJECT_ID gives objectId null.
        DiyUninstallSaver entity = new DiyUninstallSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // packageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // realClassName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentJson
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceInfo
            cursor.getShort(offset + 6) != 0, // isUse
            cursor.getShort(offset + 7) != 0, // isUseInPunish
            cursor.getShort(offset + 8) != 0, // isUseInMonitor
            cursor.getShort(offset + 9) != 0, // includeRest
            cursor.getShort(offset + 10) != 0, // notInPausePunish
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // objectId
            cursor.getInt(offset + 12) // punishType
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, as when an entity is refreshed,
     * reading the same offsets as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, DiyUninstallSaver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPackageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRealClassName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsUse(cursor.getShort(offset + 6) != 0);
        entity.setIsUseInPunish(cursor.getShort(offset + 7) != 0);
        entity.setIsUseInMonitor(cursor.getShort(offset + 8) != 0);
        entity.setIncludeRest(cursor.getShort(offset + 9) != 0);
        entity.setNotInPausePunish(cursor.getShort(offset + 10) != 0);
        entity.setObjectId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPunishType(cursor.getInt(offset + 12));
     }
    
    /**
     * rowId is the key SQLite produced for the new row. Writing it back lets this same instance be
     * updated or deleted afterwards.
     */
    @Override
    public final Long updateKeyAfterInsert(DiyUninstallSaver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DiyUninstallSaver entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiyUninstallSaver entity) {
        // Unlike getKey, this dereferences the entity, so the caller must pass a non-null one. An
        // entity never inserted, with id null, reports false.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Constant true. This DAO's entities expose setters, which the three-argument readEntity
        // and updateKeyAfterInsert use to change existing instances.
        return true;
    }
    
}
