/*
 * Maps FilteredNoticeSaver entities to rows of the FILTERED_NOTICE_SAVER SQLite table through
 * greenDAO's AbstractDao hooks. Most fields are stored directly as TEXT, INTEGER or 0/1 boolean
 * columns. The bitmap, largeIcon and smallIcon Bitmaps and the extras Bundle, however, are turned
 * into BLOB bytes by converter fields on the way in and back into objects on the way out.
 * bindValues writes values by 1-based statement position, and both readEntity forms read them at
 * 0-based cursor offsets, each following the twenty-two-column order of Properties. After an
 * insert, updateKeyAfterInsert stores the generated id on the entity.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.os.Bundle;

import app.shared.AppDaoSession;
import app.shared.BitmapConverter;
import app.shared.BundleConverter;
import app.shared.FilteredNoticeSaver;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FILTERED_NOTICE_SAVER".
*/
public class FilteredNoticeSaverDao extends AbstractDao<FilteredNoticeSaver, Long> {

    /**
     * Must match the table name spelled inside the SQL of createTable and dropTable, or queries
     * and DDL would address different tables.
     */
    public static final String TABLENAME = "FILTERED_NOTICE_SAVER";

    /**
     * Properties of entity FilteredNoticeSaver.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal: its place in createTable, its cursor offset in
         * readEntity, and one less than its bind index. For example, noticeId has ordinal 21, bind
         * index 22 and cursor position offset + 21. Id is the only property flagged as primary
         * key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * mTimeStamp and mTimeout are primitive longs, so their columns are NOT NULL and
         * bindValues binds them on every write without a null check.
         */
        public final static Property MTimeStamp = new Property(1, long.class, "mTimeStamp", false, "M_TIME_STAMP");
        public final static Property MPackage = new Property(2, String.class, "mPackage", false, "M_PACKAGE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Key = new Property(5, String.class, "key", false, "KEY");
        public final static Property GroupKey = new Property(6, String.class, "groupKey", false, "GROUP_KEY");
        public final static Property OverrideGroupKey = new Property(7, String.class, "overrideGroupKey", false, "OVERRIDE_GROUP_KEY");
        public final static Property TickerText = new Property(8, String.class, "tickerText", false, "TICKER_TEXT");
        public final static Property Category = new Property(9, String.class, "category", false, "CATEGORY");
        public final static Property MGroupKey = new Property(10, String.class, "mGroupKey", false, "M_GROUP_KEY");
        public final static Property MSortKey = new Property(11, String.class, "mSortKey", false, "M_SORT_KEY");
        public final static Property BigPictureStyle = new Property(12, boolean.class, "bigPictureStyle", false, "BIG_PICTURE_STYLE");
        /**
         * byte[] here is the stored column type. The entity itself holds a Bitmap for bitmap,
         * largeIcon and smallIcon and a Bundle for extras, converted by the fields below.
         */
        public final static Property Bitmap = new Property(13, byte[].class, "bitmap", false, "BITMAP");
        public final static Property Extras = new Property(14, byte[].class, "extras", false, "EXTRAS");
        public final static Property MChannelId = new Property(15, String.class, "mChannelId", false, "M_CHANNEL_ID");
        public final static Property MTimeout = new Property(16, long.class, "mTimeout", false, "M_TIMEOUT");
        public final static Property HadShowResult = new Property(17, boolean.class, "hadShowResult", false, "HAD_SHOW_RESULT");
        public final static Property LargeIcon = new Property(18, byte[].class, "largeIcon", false, "LARGE_ICON");
        public final static Property SmallIcon = new Property(19, byte[].class, "smallIcon", false, "SMALL_ICON");
        public final static Property Tag = new Property(20, String.class, "tag", false, "TAG");
        public final static Property NoticeId = new Property(21, int.class, "noticeId", false, "NOTICE_ID");
    }

    /**
     * One final converter per converted column, created with the DAO. Both bindValues overloads
     * and both readEntity forms reuse the same instance for that column, so writing and reading a
     * column go through the same converter object.
     */
    private final BitmapConverter bitmapConverter = new BitmapConverter();
    private final BundleConverter extrasConverter = new BundleConverter();
    private final BitmapConverter largeIconConverter = new BitmapConverter();
    private final BitmapConverter smallIconConverter = new BitmapConverter();

    public FilteredNoticeSaverDao(DaoConfig config) {
        super(config);
    }
    
    public FilteredNoticeSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the DDL becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table and its rows untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TEXT and BLOB columns accept NULL. The five primitive fields (two longs, two booleans
        // and the int noticeId) get NOT NULL columns because bindValues always binds them. An
        // unbound _id lets SQLite assign the key.
        db.execSQL("CREATE TABLE " + constraint + "\"FILTERED_NOTICE_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"M_TIME_STAMP\" INTEGER NOT NULL ," + // 1: mTimeStamp
                "\"M_PACKAGE\" TEXT," + // 2: mPackage
                "\"TITLE\" TEXT," + // 3: title
                "\"CONTENT\" TEXT," + // 4: content
                "\"KEY\" TEXT," + // 5: key
                "\"GROUP_KEY\" TEXT," + // 6: groupKey
                "\"OVERRIDE_GROUP_KEY\" TEXT," + // 7: overrideGroupKey
                "\"TICKER_TEXT\" TEXT," + // 8: tickerText
                "\"CATEGORY\" TEXT," + // 9: category
                "\"M_GROUP_KEY\" TEXT," + // 10: mGroupKey
                "\"M_SORT_KEY\" TEXT," + // 11: mSortKey
                "\"BIG_PICTURE_STYLE\" INTEGER NOT NULL ," + // 12: bigPictureStyle
                "\"BITMAP\" BLOB," + // 13: bitmap
                "\"EXTRAS\" BLOB," + // 14: extras
                "\"M_CHANNEL_ID\" TEXT," + // 15: mChannelId
                "\"M_TIMEOUT\" INTEGER NOT NULL ," + // 16: mTimeout
                "\"HAD_SHOW_RESULT\" INTEGER NOT NULL ," + // 17: hadShowResult
                "\"LARGE_ICON\" BLOB," + // 18: largeIcon
                "\"SMALL_ICON\" BLOB," + // 19: smallIcon
                "\"TAG\" TEXT," + // 20: tag
                "\"NOTICE_ID\" INTEGER NOT NULL );"); // 21: noticeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so a missing table is not an error; dropping deletes all saved
        // rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILTERED_NOTICE_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's database abstraction. Each value goes
     * to its property ordinal plus one; for example, tag (ordinal 20) is bound at 21.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, FilteredNoticeSaver entity) {
        // Statements can be reused and nullable fields are skipped when null. Clearing first makes
        // every skipped slot NULL instead of leaving the previous entity's value in it.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving slot 1 unbound for a null id makes SQLite generate the key on insert;
        // updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound unconditionally; a primitive long cannot be null.
        stmt.bindLong(2, entity.getMTimeStamp());
 
        String mPackage = entity.getMPackage();
        if (mPackage != null) {
            stmt.bindString(3, mPackage);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(7, groupKey);
        }
 
        String overrideGroupKey = entity.getOverrideGroupKey();
        if (overrideGroupKey != null) {
            stmt.bindString(8, overrideGroupKey);
        }
 
        String tickerText = entity.getTickerText();
        if (tickerText != null) {
            stmt.bindString(9, tickerText);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }
 
        String mGroupKey = entity.getMGroupKey();
        if (mGroupKey != null) {
            stmt.bindString(11, mGroupKey);
        }
 
        String mSortKey = entity.getMSortKey();
        if (mSortKey != null) {
            stmt.bindString(12, mSortKey);
        }
        // Stored as 1 for true and 0 for false, matching the != 0 test in readEntity.
        stmt.bindLong(13, entity.isBigPictureStyle() ? 1L: 0L);
 
        Bitmap bitmap = entity.getBitmap();
        // Only a non-null Bitmap reaches the converter. A null one leaves BLOB slot 14 NULL, which
        // readEntity maps back to null without calling the converter.
        if (bitmap != null) {
            stmt.bindBlob(14, bitmapConverter.toBytes(bitmap));
        }
 
        Bundle extras = entity.getExtras();
        if (extras != null) {
            // The Bundle is stored as the bytes from extrasConverter.toBytes, and reading uses the
            // same converter's toBundle. Any change to that byte format must keep both directions
            // compatible, or previously saved rows will not read back.
            stmt.bindBlob(15, extrasConverter.toBytes(extras));
        }
 
        String mChannelId = entity.getMChannelId();
        if (mChannelId != null) {
            stmt.bindString(16, mChannelId);
        }
        // mTimeout and hadShowResult are primitives, so slots 17 and 18 are filled on every call.
        stmt.bindLong(17, entity.getMTimeout());
        stmt.bindLong(18, entity.isHadShowResult() ? 1L: 0L);
 
        Bitmap largeIcon = entity.getLargeIcon();
        if (largeIcon != null) {
            // largeIcon and smallIcon each use their own BitmapConverter, writing slots 19 and 20
            // respectively; a null icon leaves its slot NULL.
            stmt.bindBlob(19, largeIconConverter.toBytes(largeIcon));
        }
 
        Bitmap smallIcon = entity.getSmallIcon();
        if (smallIcon != null) {
            stmt.bindBlob(20, smallIconConverter.toBytes(smallIcon));
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(21, tag);
        }
        // The int noticeId widens to long for binding without loss, and readEntity reads it back
        // with getInt.
        stmt.bindLong(22, entity.getNoticeId());
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement. Positions,
     * null checks and converters must stay identical in both.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, FilteredNoticeSaver entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMTimeStamp());
 
        String mPackage = entity.getMPackage();
        if (mPackage != null) {
            stmt.bindString(3, mPackage);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(6, key);
        }
 
        String groupKey = entity.getGroupKey();
        if (groupKey != null) {
            stmt.bindString(7, groupKey);
        }
 
        String overrideGroupKey = entity.getOverrideGroupKey();
        if (overrideGroupKey != null) {
            stmt.bindString(8, overrideGroupKey);
        }
 
        String tickerText = entity.getTickerText();
        if (tickerText != null) {
            stmt.bindString(9, tickerText);
        }
 
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }
 
        String mGroupKey = entity.getMGroupKey();
        if (mGroupKey != null) {
            stmt.bindString(11, mGroupKey);
        }
 
        String mSortKey = entity.getMSortKey();
        if (mSortKey != null) {
            stmt.bindString(12, mSortKey);
        }
        stmt.bindLong(13, entity.isBigPictureStyle() ? 1L: 0L);
 
        Bitmap bitmap = entity.getBitmap();
        if (bitmap != null) {
            stmt.bindBlob(14, bitmapConverter.toBytes(bitmap));
        }
 
        Bundle extras = entity.getExtras();
        if (extras != null) {
            stmt.bindBlob(15, extrasConverter.toBytes(extras));
        }
 
        String mChannelId = entity.getMChannelId();
        if (mChannelId != null) {
            stmt.bindString(16, mChannelId);
        }
        stmt.bindLong(17, entity.getMTimeout());
        stmt.bindLong(18, entity.isHadShowResult() ? 1L: 0L);
 
        Bitmap largeIcon = entity.getLargeIcon();
        if (largeIcon != null) {
            stmt.bindBlob(19, largeIconConverter.toBytes(largeIcon));
        }
 
        Bitmap smallIcon = entity.getSmallIcon();
        if (smallIcon != null) {
            stmt.bindBlob(20, smallIconConverter.toBytes(smallIcon));
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(21, tag);
        }
        stmt.bindLong(22, entity.getNoticeId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FilteredNoticeSaver readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must line up with the column
        // ordinals. Each BLOB column is tested with isNull before its converter sees any bytes;
        // for example, a row whose LARGE_ICON is NULL produces largeIcon null without calling
        // largeIconConverter.
        FilteredNoticeSaver entity = new FilteredNoticeSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mTimeStamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mPackage
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // key
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupKey
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // overrideGroupKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tickerText
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // category
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mGroupKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // mSortKey
            cursor.getShort(offset + 12) != 0, // bigPictureStyle
            cursor.isNull(offset + 13) ? null : bitmapConverter.toBitmap(cursor.getBlob(offset + 13)), // bitmap
            cursor.isNull(offset + 14) ? null : extrasConverter.toBundle(cursor.getBlob(offset + 14)), // extras
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // mChannelId
            cursor.getLong(offset + 16), // mTimeout
            cursor.getShort(offset + 17) != 0, // hadShowResult
            cursor.isNull(offset + 18) ? null : largeIconConverter.toBitmap(cursor.getBlob(offset + 18)), // largeIcon
            cursor.isNull(offset + 19) ? null : smallIconConverter.toBitmap(cursor.getBlob(offset + 19)), // smallIcon
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // tag
            cursor.getInt(offset + 21) // noticeId
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, as when an entity is refreshed,
     * using the same offsets and converters as the constructor form.
     */
    @Override
    public void readEntity(Cursor cursor, FilteredNoticeSaver entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMTimeStamp(cursor.getLong(offset + 1));
        entity.setMPackage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setKey(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGroupKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOverrideGroupKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTickerText(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMGroupKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMSortKey(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBigPictureStyle(cursor.getShort(offset + 12) != 0);
        // A NULL BLOB sets the field to null, replacing any Bitmap or Bundle the instance held
        // before; otherwise the bytes are decoded by the column's converter.
        entity.setBitmap(cursor.isNull(offset + 13) ? null : bitmapConverter.toBitmap(cursor.getBlob(offset + 13)));
        entity.setExtras(cursor.isNull(offset + 14) ? null : extrasConverter.toBundle(cursor.getBlob(offset + 14)));
        entity.setMChannelId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMTimeout(cursor.getLong(offset + 16));
        entity.setHadShowResult(cursor.getShort(offset + 17) != 0);
        entity.setLargeIcon(cursor.isNull(offset + 18) ? null : largeIconConverter.toBitmap(cursor.getBlob(offset + 18)));
        entity.setSmallIcon(cursor.isNull(offset + 19) ? null : smallIconConverter.toBitmap(cursor.getBlob(offset + 19)));
        entity.setTag(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // noticeId is read with getInt, matching the int the entity holds.
        entity.setNoticeId(cursor.getInt(offset + 21));
     }
    
    /**
     * rowId is the key SQLite produced for the new row. Storing it lets the same instance be
     * updated or deleted later.
     */
    @Override
    public final Long updateKeyAfterInsert(FilteredNoticeSaver entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FilteredNoticeSaver entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FilteredNoticeSaver entity) {
        // Dereferences the entity, so the caller must pass a non-null one; an entity not yet
        // inserted, with id null, reports false.
        return entity.getId() != null;
    }

    @Override    
    public final boolean isEntityUpdateable() {
        // Constant true. These entities expose setters, which the three-argument readEntity and
        // updateKeyAfterInsert use to modify existing instances.
        return true;
    }
    
}
