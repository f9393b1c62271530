/*
 * Stores SelfDisciplineChallengeConfig entities in the SELF_DISCIPLINE_CHALLENGE_CONFIG SQLite
 * table through greenDAO's AbstractDao. createTable and dropTable manage the schema, and
 * bindValues copies an entity's fields into a prepared statement in column order. readEntity
 * builds a new entity from a cursor row starting at a given offset or refills an existing one.
 * Every column except the autoincrement key is NOT NULL, so each field other than id is a
 * primitive that is always bound. Properties ordinals, CREATE TABLE order, bind indexes and cursor
 * offsets must stay aligned.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SELF_DISCIPLINE_CHALLENGE_CONFIG".
*/
public class SelfDisciplineChallengeConfigDao extends AbstractDao<SelfDisciplineChallengeConfig, Long> {

    public static final String TABLENAME = "SELF_DISCIPLINE_CHALLENGE_CONFIG";

    /**
     * Properties of entity SelfDisciplineChallengeConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal (first argument) is the column position used as the cursor offset;
         * ChallengeTimes and the three Reference*Times counters are int, the millisecond values
         * are long, and Abandon is boolean.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ChallengeTimes = new Property(1, int.class, "challengeTimes", false, "CHALLENGE_TIMES");
        public final static Property StartChallengeMillis = new Property(2, long.class, "startChallengeMillis", false, "START_CHALLENGE_MILLIS");
        public final static Property EndChallengeMillis = new Property(3, long.class, "endChallengeMillis", false, "END_CHALLENGE_MILLIS");
        public final static Property TargetMillis = new Property(4, long.class, "targetMillis", false, "TARGET_MILLIS");
        public final static Property ReferenceStartMillis = new Property(5, long.class, "referenceStartMillis", false, "REFERENCE_START_MILLIS");
        public final static Property ReferenceEndMillis = new Property(6, long.class, "referenceEndMillis", false, "REFERENCE_END_MILLIS");
        public final static Property Abandon = new Property(7, boolean.class, "abandon", false, "ABANDON");
        public final static Property ReferenceUsageMillis = new Property(8, long.class, "referenceUsageMillis", false, "REFERENCE_USAGE_MILLIS");
        public final static Property ReferencePunishTimes = new Property(9, int.class, "referencePunishTimes", false, "REFERENCE_PUNISH_TIMES");
        public final static Property ReferenceAppUsageTimes = new Property(10, int.class, "referenceAppUsageTimes", false, "REFERENCE_APP_USAGE_TIMES");
        public final static Property ReferenceUnlockTimes = new Property(11, int.class, "referenceUnlockTimes", false, "REFERENCE_UNLOCK_TIMES");
    }


    public SelfDisciplineChallengeConfigDao(DaoConfig config) {
        super(config);
    }
    
    public SelfDisciplineChallengeConfigDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false, SQLite rejects
        // creating it a second time.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SELF_DISCIPLINE_CHALLENGE_CONFIG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CHALLENGE_TIMES\" INTEGER NOT NULL ," + // 1: challengeTimes
                "\"START_CHALLENGE_MILLIS\" INTEGER NOT NULL ," + // 2: startChallengeMillis
                "\"END_CHALLENGE_MILLIS\" INTEGER NOT NULL ," + // 3: endChallengeMillis
                "\"TARGET_MILLIS\" INTEGER NOT NULL ," + // 4: targetMillis
                "\"REFERENCE_START_MILLIS\" INTEGER NOT NULL ," + // 5: referenceStartMillis
                "\"REFERENCE_END_MILLIS\" INTEGER NOT NULL ," + // 6: referenceEndMillis
                "\"ABANDON\" INTEGER NOT NULL ," + // 7: abandon
                "\"REFERENCE_USAGE_MILLIS\" INTEGER NOT NULL ," + // 8: referenceUsageMillis
                "\"REFERENCE_PUNISH_TIMES\" INTEGER NOT NULL ," + // 9: referencePunishTimes
                "\"REFERENCE_APP_USAGE_TIMES\" INTEGER NOT NULL ," + // 10: referenceAppUsageTimes
                "\"REFERENCE_UNLOCK_TIMES\" INTEGER NOT NULL );"); // 11: referenceUnlockTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SELF_DISCIPLINE_CHALLENGE_CONFIG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, SelfDisciplineChallengeConfig entity) {
        // Each bind index is the Property ordinal plus one. Clearing first means that an entity
        // with a null id leaves index 1 unset, so the insert receives a new AUTOINCREMENT key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // int counts widen to long when bound; for example, challengeTimes 3 binds 3L at index 2
        // and is read back with getInt at offset + 1.
        stmt.bindLong(2, entity.getChallengeTimes());
        stmt.bindLong(3, entity.getStartChallengeMillis());
        stmt.bindLong(4, entity.getEndChallengeMillis());
        stmt.bindLong(5, entity.getTargetMillis());
        stmt.bindLong(6, entity.getReferenceStartMillis());
        stmt.bindLong(7, entity.getReferenceEndMillis());
        // abandon is stored as 1 or 0 and read back as getShort(...) != 0, so any nonzero value
        // means true.
        stmt.bindLong(8, entity.getAbandon() ? 1L: 0L);
        stmt.bindLong(9, entity.getReferenceUsageMillis());
        stmt.bindLong(10, entity.getReferencePunishTimes());
        stmt.bindLong(11, entity.getReferenceAppUsageTimes());
        stmt.bindLong(12, entity.getReferenceUnlockTimes());
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, SelfDisciplineChallengeConfig entity) {
        // Mirrors the DatabaseStatement overload for the raw SQLiteStatement path; any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getChallengeTimes());
        stmt.bindLong(3, entity.getStartChallengeMillis());
        stmt.bindLong(4, entity.getEndChallengeMillis());
        stmt.bindLong(5, entity.getTargetMillis());
        stmt.bindLong(6, entity.getReferenceStartMillis());
        stmt.bindLong(7, entity.getReferenceEndMillis());
        stmt.bindLong(8, entity.getAbandon() ? 1L: 0L);
        stmt.bindLong(9, entity.getReferenceUsageMillis());
        stmt.bindLong(10, entity.getReferencePunishTimes());
        stmt.bindLong(11, entity.getReferenceAppUsageTimes());
        stmt.bindLong(12, entity.getReferenceUnlockTimes());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL there gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SelfDisciplineChallengeConfig readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow Properties order. A nonzero offset shifts every read, so
        // with offset 5 the id comes from column 5 and referenceUnlockTimes from column 16. Only
        // id is checked for NULL.
        SelfDisciplineChallengeConfig entity = new SelfDisciplineChallengeConfig(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // challengeTimes
            cursor.getLong(offset + 2), // startChallengeMillis
            cursor.getLong(offset + 3), // endChallengeMillis
            cursor.getLong(offset + 4), // targetMillis
            cursor.getLong(offset + 5), // referenceStartMillis
            cursor.getLong(offset + 6), // referenceEndMillis
            cursor.getShort(offset + 7) != 0, // abandon
            cursor.getLong(offset + 8), // referenceUsageMillis
            cursor.getInt(offset + 9), // referencePunishTimes
            cursor.getInt(offset + 10), // referenceAppUsageTimes
            cursor.getInt(offset + 11) // referenceUnlockTimes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SelfDisciplineChallengeConfig entity, int offset) {
        // Refills an existing instance using the same column mapping as the constructor-based
        // readEntity; keep the two in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChallengeTimes(cursor.getInt(offset + 1));
        entity.setStartChallengeMillis(cursor.getLong(offset + 2));
        entity.setEndChallengeMillis(cursor.getLong(offset + 3));
        entity.setTargetMillis(cursor.getLong(offset + 4));
        entity.setReferenceStartMillis(cursor.getLong(offset + 5));
        entity.setReferenceEndMillis(cursor.getLong(offset + 6));
        entity.setAbandon(cursor.getShort(offset + 7) != 0);
        entity.setReferenceUsageMillis(cursor.getLong(offset + 8));
        entity.setReferencePunishTimes(cursor.getInt(offset + 9));
        entity.setReferenceAppUsageTimes(cursor.getInt(offset + 10));
        entity.setReferenceUnlockTimes(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SelfDisciplineChallengeConfig entity, long rowId) {
        // Writes the row id that SQLite assigned back into the entity, so later updates target
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SelfDisciplineChallengeConfig entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SelfDisciplineChallengeConfig entity) {
        // entity must be non-null here; a null id means the entity is treated as having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Declares that loaded entities of this type may be updated in place.
        return true;
    }
    
}
