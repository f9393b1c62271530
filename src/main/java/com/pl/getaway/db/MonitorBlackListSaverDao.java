/*
 * Maps MonitorBlackListSaver entities to the MONITOR_BLACK_LIST_SAVER table for greenDAO: it
 * creates and drops the table, binds entity fields to statement parameters, and reads cursor rows
 * back into entities. createTable, both bindValues overloads, the readEntity methods and
 * Properties share one column order: id, createId, advancedSettingList, monitorBlackList,
 * objectId, name. The Long id is the primary key. Changing the order in one place without the
 * others would put values into the wrong columns.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.db.setting.MonitorBlackListSaver;

import app.shared.AppDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MonitorBlackListSaverDao extends AbstractDao<MonitorBlackListSaver, Long> {

    public static final String TABLENAME = "MONITOR_BLACK_LIST_SAVER";

    public MonitorBlackListSaverDao(DaoConfig config) {
        super(config);
    }

    public MonitorBlackListSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement is a no-op when the table already exists; with false,
     * SQLite raises an error in that case.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_ID\" INTEGER," + // 1: createId
                "\"ADVANCED_SETTING_LIST\" TEXT," + // 2: advancedSettingList
                "\"MONITOR_BLACK_LIST\" TEXT," + // 3: monitorBlackList
                "\"OBJECT_ID\" TEXT," + // 4: objectId
                "\"NAME\" TEXT);"); // 5: name
    }

    /**
     * With ifExists true a missing table is ignored; with false, SQLite raises an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, MonitorBlackListSaver entity) {
        // The statement may be reused, so clearing first makes a null field leave its parameter
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // Bind indices are 1-based, one above the Property ordinal. A null id stays unbound and so
        // is NULL, which lets SQLite assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }

        String advancedSettingList = entity.getAdvancedSettingList();
        if (advancedSettingList != null) {
            stmt.bindString(3, advancedSettingList);
        }

        String monitorBlackList = entity.getMonitorBlackList();
        if (monitorBlackList != null) {
            stmt.bindString(4, monitorBlackList);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, MonitorBlackListSaver entity) {
        // Same binding as the DatabaseStatement overload, applied to a plain Android
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }

        String advancedSettingList = entity.getAdvancedSettingList();
        if (advancedSettingList != null) {
            stmt.bindString(3, advancedSettingList);
        }

        String monitorBlackList = entity.getMonitorBlackList();
        if (monitorBlackList != null) {
            stmt.bindString(4, monitorBlackList);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(5, objectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, so offset + 0 is _id;
        // with an offset of 3 the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public MonitorBlackListSaver readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the six columns in order; a NULL column gives a null field.
        MonitorBlackListSaver entity = new MonitorBlackListSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // advancedSettingList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // monitorBlackList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // objectId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MonitorBlackListSaver entity, int offset) {
        // Overwrites every field of an existing entity in place, including setting fields to null
        // where the row has NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAdvancedSettingList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMonitorBlackList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setObjectId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(MonitorBlackListSaver entity, long rowId) {
        // Stores the row id SQLite assigned into the entity, so hasKey returns true for it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MonitorBlackListSaver entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations on this entity type.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(MonitorBlackListSaver entity) {
        // A null id marks an entity that has not been stored yet.
        return entity.getId() != null;
    }

    /**
     * Each Property gives ordinal, Java type, field name, primary-key flag and column name. The
     * ordinal matches the cursor offset and bind index minus one: Name is ordinal 5, read at
     * offset + 5 and bound at index 6.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateId = new Property(1, Long.class, "createId", false, "CREATE_ID");
        public final static Property AdvancedSettingList = new Property(2, String.class, "advancedSettingList", false, "ADVANCED_SETTING_LIST");
        public final static Property MonitorBlackList = new Property(3, String.class, "monitorBlackList", false, "MONITOR_BLACK_LIST");
        public final static Property ObjectId = new Property(4, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
    }

}
