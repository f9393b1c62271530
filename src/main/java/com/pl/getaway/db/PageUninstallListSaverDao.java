/*
 * Maps PageUninstallListSaver objects to rows of PAGE_UNINSTALL_LIST_SAVER for greenDAO, binding
 * values on write and rebuilding entities from cursor rows on read. The list of PageUninstallList
 * objects is held in one TEXT column as JSON via the pageUninstallListsConverter field:
 * convertToDatabaseValue serializes it in both bindValues overloads, and convertToEntityProperty
 * parses it back with fastjson in both readEntity overloads. Every column is nullable; a null
 * field leaves its column NULL, and a NULL column reads back as null without calling the
 * converter. Properties, createTable, 1-based bind indexes and cursor offsets share one column
 * order, e.g. pageUninstallLists is ordinal 2, bind index 3 and offset + 2.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.component.fragment.labs.page.PageUninstallList;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PAGE_UNINSTALL_LIST_SAVER"; the page list is stored as JSON text.
 */
public class PageUninstallListSaverDao extends AbstractDao<PageUninstallListSaver, Long> {

    public static final String TABLENAME = "PAGE_UNINSTALL_LIST_SAVER";

    /**
     * Properties of entity PageUninstallListSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreateId = new Property(1, Long.class, "createId", false, "CREATE_ID");
        public final static Property PageUninstallLists = new Property(2, String.class, "pageUninstallLists", false, "PAGE_UNINSTALL_LISTS");
        public final static Property ObjectId = new Property(3, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
    }

    /**
     * Built with isList true, so reading uses JSON.parseArray with PageUninstallList as the
     * element class and returns a List; false would make it parse a single object.
     */
    private final JsonPropertyConverter<List<PageUninstallList>> pageUninstallListsConverter = new JsonPropertyConverter<>(PageUninstallList.class, true);

    public PageUninstallListSaverDao(DaoConfig config) {
        super(config);
    }

    public PageUninstallListSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is a no-op on an existing table; with false SQLite
        // fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_UNINSTALL_LIST_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CREATE_ID\" INTEGER," + // 1: createId
                "\"PAGE_UNINSTALL_LISTS\" TEXT," + // 2: pageUninstallLists
                "\"OBJECT_ID\" TEXT," + // 3: objectId
                "\"NAME\" TEXT);"); // 4: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_UNINSTALL_LIST_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PageUninstallListSaver entity) {
        // The statement is reused, so clearing makes each null field skipped below go in as NULL
        // rather than a value left from the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key column NULL, so SQLite's AUTOINCREMENT assigns one, which
        // updateKeyAfterInsert copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        // createId is a boxed Long; a null is skipped, not unboxed, and stored as NULL.
        if (createId != null) {
            stmt.bindLong(2, createId);
        }

        List<PageUninstallList> pageUninstallLists = entity.getPageUninstallLists();
        // The null check means the converter never gets null here, so bindString always receives
        // JSON text; an empty list still yields text and is stored.
        if (pageUninstallLists != null) {
            stmt.bindString(3, pageUninstallListsConverter.convertToDatabaseValue(pageUninstallLists));
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PageUninstallListSaver entity) {
        // Mirrors the DatabaseStatement overload column for column, including the JSON conversion.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long createId = entity.getCreateId();
        if (createId != null) {
            stmt.bindLong(2, createId);
        }

        List<PageUninstallList> pageUninstallLists = entity.getPageUninstallLists();
        if (pageUninstallLists != null) {
            stmt.bindString(3, pageUninstallListsConverter.convertToDatabaseValue(pageUninstallLists));
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(4, objectId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PageUninstallListSaver readEntity(Cursor cursor, int offset) {
        // The JSON column is parsed only when not NULL, giving a List of PageUninstallList; the
        // other columns are copied with isNull checks since none is NOT NULL.
        PageUninstallListSaver entity = new PageUninstallListSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createId
            cursor.isNull(offset + 2) ? null : pageUninstallListsConverter.convertToEntityProperty(cursor.getString(offset + 2)), // pageUninstallLists
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // objectId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PageUninstallListSaver entity, int offset) {
        // Refills an existing entity in place through its setters, using the same columns and
        // converter as the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPageUninstallLists(cursor.isNull(offset + 2) ? null : pageUninstallListsConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setObjectId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }

    @Override
    public final Long updateKeyAfterInsert(PageUninstallListSaver entity, long rowId) {
        // The rowid from the insert, e.g. 3, becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PageUninstallListSaver entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageUninstallListSaver entity) {
        // Unlike getKey, expects a non-null entity; true once an id was set or assigned by an
        // insert.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
