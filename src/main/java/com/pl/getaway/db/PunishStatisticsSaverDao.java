/*
 * Maps PunishStatisticsSaver records to one SQLite table through greenDAO's AbstractDao, keyed by
 * a Long id. Scalar fields are stored directly, the boolean skiped as 1 or 0, and four
 * List<String> fields each go through their own JsonPropertyConverter into TEXT columns. Each
 * Properties ordinal is the field's cursor offset on reads and, plus one, its statement index on
 * writes. So Properties, createTable, both bindValues overloads and both readEntity overloads must
 * keep the twenty-one fields in one order. Only the id, the String fields and the four lists can
 * be null, and every primitive column is NOT NULL and always bound.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "PUNISH_STATISTICS_SAVER". The four tag lists are stored as JSON text.
 */
public class PunishStatisticsSaverDao extends AbstractDao<PunishStatisticsSaver, Long> {

    /**
     * Repeated as a literal in createTable and dropTable.
     */
    public static final String TABLENAME = "PUNISH_STATISTICS_SAVER";

    /**
     * Properties of entity PunishStatisticsSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primary key at ordinal 0, stored in column _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Date = new Property(1, String.class, "date", false, "DATE");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
        public final static Property Punishtime = new Property(3, long.class, "punishtime", false, "PUNISHTIME");
        public final static Property RestPunishTime = new Property(4, long.class, "restPunishTime", false, "REST_PUNISH_TIME");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        /**
         * A boolean kept in an INTEGER NOT NULL column. bindValues writes 1 for true and 0 for
         * false, and readEntity treats any nonzero value as true.
         */
        public final static Property Skiped = new Property(6, boolean.class, "skiped", false, "SKIPED");
        public final static Property Skip_time = new Property(7, long.class, "skip_time", false, "SKIP_TIME");
        public final static Property Skip_cost = new Property(8, int.class, "skip_cost", false, "SKIP_COST");
        public final static Property Screen_on_times = new Property(9, int.class, "screen_on_times", false, "SCREEN_ON_TIMES");
        public final static Property Task_detail = new Property(10, String.class, "task_detail", false, "TASK_DETAIL");
        public final static Property Delay_minutes = new Property(11, int.class, "delay_minutes", false, "DELAY_MINUTES");
        public final static Property Earned_points = new Property(12, int.class, "earned_points", false, "EARNED_POINTS");
        public final static Property ObjectId = new Property(13, String.class, "objectId", false, "OBJECT_ID");
        /**
         * First of four list properties (ordinals 14 to 17). Each is declared as String.class
         * because its column holds the converter's text form of the list, not the List itself.
         */
        public final static Property SkipTag = new Property(14, String.class, "skipTag", false, "SKIP_TAG");
        public final static Property DelayTag = new Property(15, String.class, "delayTag", false, "DELAY_TAG");
        public final static Property JobTag = new Property(16, String.class, "jobTag", false, "JOB_TAG");
        public final static Property DeletedWhiteList = new Property(17, String.class, "deletedWhiteList", false, "DELETED_WHITE_LIST");
        public final static Property TimeMillis = new Property(18, long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property PunishTimeMillis = new Property(19, long.class, "punishTimeMillis", false, "PUNISH_TIME_MILLIS");
        public final static Property RestPunishTimeMillis = new Property(20, long.class, "restPunishTimeMillis", false, "REST_PUNISH_TIME_MILLIS");
    }

    /**
     * A separate converter for each list column. Each one is used only for its own column in both
     * bindValues and both readEntity overloads, and the text it writes is the text it must parse
     * back.
     */
    private final JsonPropertyConverter<List<String>> skipTagConverter = new JsonPropertyConverter<>(String.class, true);
    private final JsonPropertyConverter<List<String>> delayTagConverter = new JsonPropertyConverter<>(String.class, true);
    private final JsonPropertyConverter<List<String>> jobTagConverter = new JsonPropertyConverter<>(String.class, true);
    private final JsonPropertyConverter<List<String>> deletedWhiteListConverter = new JsonPropertyConverter<>(String.class, true);

    public PunishStatisticsSaverDao(DaoConfig config) {
        super(config);
    }

    public PunishStatisticsSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The twelve primitive-backed columns are INTEGER NOT NULL, matching the unconditional
        // binds below; the four list columns are plain TEXT holding converter output.
        db.execSQL("CREATE TABLE " + constraint + "\"PUNISH_STATISTICS_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATE\" TEXT," + // 1: date
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"PUNISHTIME\" INTEGER NOT NULL ," + // 3: punishtime
                "\"REST_PUNISH_TIME\" INTEGER NOT NULL ," + // 4: restPunishTime
                "\"TYPE\" TEXT," + // 5: type
                "\"SKIPED\" INTEGER NOT NULL ," + // 6: skiped
                "\"SKIP_TIME\" INTEGER NOT NULL ," + // 7: skip_time
                "\"SKIP_COST\" INTEGER NOT NULL ," + // 8: skip_cost
                "\"SCREEN_ON_TIMES\" INTEGER NOT NULL ," + // 9: screen_on_times
                "\"TASK_DETAIL\" TEXT," + // 10: task_detail
                "\"DELAY_MINUTES\" INTEGER NOT NULL ," + // 11: delay_minutes
                "\"EARNED_POINTS\" INTEGER NOT NULL ," + // 12: earned_points
                "\"OBJECT_ID\" TEXT," + // 13: objectId
                "\"SKIP_TAG\" TEXT," + // 14: skipTag
                "\"DELAY_TAG\" TEXT," + // 15: delayTag
                "\"JOB_TAG\" TEXT," + // 16: jobTag
                "\"DELETED_WHITE_LIST\" TEXT," + // 17: deletedWhiteList
                "\"TIME_MILLIS\" INTEGER NOT NULL ," + // 18: timeMillis
                "\"PUNISH_TIME_MILLIS\" INTEGER NOT NULL ," + // 19: punishTimeMillis
                "\"REST_PUNISH_TIME_MILLIS\" INTEGER NOT NULL );"); // 20: restPunishTimeMillis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and its rows; with ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUNISH_STATISTICS_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * Writes the entity into an insert or update statement at index = ordinal + 1, so date
     * (ordinal 1) goes to 2 and restPunishTimeMillis (ordinal 20) to 21. Null objects are skipped
     * and stay NULL because bindings are cleared first.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, PunishStatisticsSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        // time, punishtime and restPunishTime are primitive longs, bound every time even when
        // zero.
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getPunishtime());
        stmt.bindLong(5, entity.getRestPunishTime());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // SQLite has no boolean type, so skiped is stored as 1L or 0L.
        stmt.bindLong(7, entity.getSkiped() ? 1L: 0L);
        stmt.bindLong(8, entity.getSkip_time());
        // int values are widened to long for binding; a skip_cost of 5 binds as 5L.
        stmt.bindLong(9, entity.getSkip_cost());
        stmt.bindLong(10, entity.getScreen_on_times());

        String task_detail = entity.getTask_detail();
        if (task_detail != null) {
            stmt.bindString(11, task_detail);
        }
        stmt.bindLong(12, entity.getDelay_minutes());
        stmt.bindLong(13, entity.getEarned_points());

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(14, objectId);
        }

        // A null list stays NULL. Any other list, empty included, goes through its converter and
        // is bound as text.
        List<String> skipTag = entity.getSkipTag();
        if (skipTag != null) {
            stmt.bindString(15, skipTagConverter.convertToDatabaseValue(skipTag));
        }

        List<String> delayTag = entity.getDelayTag();
        if (delayTag != null) {
            stmt.bindString(16, delayTagConverter.convertToDatabaseValue(delayTag));
        }

        List<String> jobTag = entity.getJobTag();
        if (jobTag != null) {
            stmt.bindString(17, jobTagConverter.convertToDatabaseValue(jobTag));
        }

        List<String> deletedWhiteList = entity.getDeletedWhiteList();
        if (deletedWhiteList != null) {
            stmt.bindString(18, deletedWhiteListConverter.convertToDatabaseValue(deletedWhiteList));
        }
        // The last three longs fill indexes 19 to 21; a new field would start at index 22 here and
        // in the overload below.
        stmt.bindLong(19, entity.getTimeMillis());
        stmt.bindLong(20, entity.getPunishTimeMillis());
        stmt.bindLong(21, entity.getRestPunishTimeMillis());
    }

    /**
     * Same bindings for a raw Android SQLiteStatement; keep the indexes and null handling
     * identical to the overload above.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, PunishStatisticsSaver entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String date = entity.getDate();
        if (date != null) {
            stmt.bindString(2, date);
        }
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getPunishtime());
        stmt.bindLong(5, entity.getRestPunishTime());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
        // Same 1 or 0 encoding as above, so both overloads store skiped alike.
        stmt.bindLong(7, entity.getSkiped() ? 1L: 0L);
        stmt.bindLong(8, entity.getSkip_time());
        stmt.bindLong(9, entity.getSkip_cost());
        stmt.bindLong(10, entity.getScreen_on_times());

        String task_detail = entity.getTask_detail();
        if (task_detail != null) {
            stmt.bindString(11, task_detail);
        }
        stmt.bindLong(12, entity.getDelay_minutes());
        stmt.bindLong(13, entity.getEarned_points());

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(14, objectId);
        }

        List<String> skipTag = entity.getSkipTag();
        if (skipTag != null) {
            stmt.bindString(15, skipTagConverter.convertToDatabaseValue(skipTag));
        }

        List<String> delayTag = entity.getDelayTag();
        if (delayTag != null) {
            stmt.bindString(16, delayTagConverter.convertToDatabaseValue(delayTag));
        }

        List<String> jobTag = entity.getJobTag();
        if (jobTag != null) {
            stmt.bindString(17, jobTagConverter.convertToDatabaseValue(jobTag));
        }

        List<String> deletedWhiteList = entity.getDeletedWhiteList();
        if (deletedWhiteList != null) {
            stmt.bindString(18, deletedWhiteListConverter.convertToDatabaseValue(deletedWhiteList));
        }
        stmt.bindLong(19, entity.getTimeMillis());
        stmt.bindLong(20, entity.getPunishTimeMillis());
        stmt.bindLong(21, entity.getRestPunishTimeMillis());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id at offset + 0, null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PunishStatisticsSaver readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the current row, reading field k from offset + k. Nullable
        // columns go through isNull, and NOT NULL columns are read directly. skiped becomes true
        // for any nonzero value, so a stored 1 gives true and 0 gives false. List columns are
        // parsed by their converters only when not NULL.
        PunishStatisticsSaver entity = new PunishStatisticsSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
            cursor.getLong(offset + 2), // time
            cursor.getLong(offset + 3), // punishtime
            cursor.getLong(offset + 4), // restPunishTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.getShort(offset + 6) != 0, // skiped
            cursor.getLong(offset + 7), // skip_time
            cursor.getInt(offset + 8), // skip_cost
            cursor.getInt(offset + 9), // screen_on_times
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // task_detail
            cursor.getInt(offset + 11), // delay_minutes
            cursor.getInt(offset + 12), // earned_points
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // objectId
            cursor.isNull(offset + 14) ? null : skipTagConverter.convertToEntityProperty(cursor.getString(offset + 14)), // skipTag
            cursor.isNull(offset + 15) ? null : delayTagConverter.convertToEntityProperty(cursor.getString(offset + 15)), // delayTag
            cursor.isNull(offset + 16) ? null : jobTagConverter.convertToEntityProperty(cursor.getString(offset + 16)), // jobTag
            cursor.isNull(offset + 17) ? null : deletedWhiteListConverter.convertToEntityProperty(cursor.getString(offset + 17)), // deletedWhiteList
            cursor.getLong(offset + 18), // timeMillis
            cursor.getLong(offset + 19), // punishTimeMillis
            cursor.getLong(offset + 20) // restPunishTimeMillis
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PunishStatisticsSaver entity, int offset) {
        // Refills an existing entity field by field through setters, with the same offsets and
        // null rules as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setPunishtime(cursor.getLong(offset + 3));
        entity.setRestPunishTime(cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getShort != 0 turns the stored 1 or 0 back into true or false.
        entity.setSkiped(cursor.getShort(offset + 6) != 0);
        entity.setSkip_time(cursor.getLong(offset + 7));
        entity.setSkip_cost(cursor.getInt(offset + 8));
        entity.setScreen_on_times(cursor.getInt(offset + 9));
        entity.setTask_detail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDelay_minutes(cursor.getInt(offset + 11));
        entity.setEarned_points(cursor.getInt(offset + 12));
        entity.setObjectId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // NULL stays a null list and other text is handed to skipTagConverter; the next three
        // lines do the same with their own converters.
        entity.setSkipTag(cursor.isNull(offset + 14) ? null : skipTagConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setDelayTag(cursor.isNull(offset + 15) ? null : delayTagConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setJobTag(cursor.isNull(offset + 16) ? null : jobTagConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setDeletedWhiteList(cursor.isNull(offset + 17) ? null : deletedWhiteListConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setTimeMillis(cursor.getLong(offset + 18));
        entity.setPunishTimeMillis(cursor.getLong(offset + 19));
        entity.setRestPunishTimeMillis(cursor.getLong(offset + 20));
     }

    @Override
    public final Long updateKeyAfterInsert(PunishStatisticsSaver entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert. Because _id is INTEGER PRIMARY
        // KEY, the row id equals the key; 12 sets id 12.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PunishStatisticsSaver entity) {
        // Null for a null entity or for one not yet saved.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PunishStatisticsSaver entity) {
        // True once the id is set, so save picks update over insert; it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}
