/*
 * Maps CouponCodeSaver objects to and from the COUPON_CODE_SAVER SQLite table for greenDAO.
 * Properties fixes each column's ordinal, and createTable declares the columns in that order.
 * bindValues writes an entity into statement slot ordinal plus one, and readEntity reads cursor
 * column offset plus ordinal, so all four must change together. Values are taken through the
 * entity's getters, which read its stored keys rather than its fields, and rows come back either
 * through the constructor, which sets fields only, or through the setters. The _id column is the
 * auto-increment key, written back by updateKeyAfterInsert.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import app.shared.AppDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "COUPON_CODE_SAVER".
*/
public class CouponCodeSaverDao extends AbstractDao<CouponCodeSaver, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "COUPON_CODE_SAVER";

    /**
     * Properties of entity CouponCodeSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, used as the cursor offset and, plus one, as
         * the bind index; only _id is marked as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastTime = new Property(4, long.class, "lastTime", false, "LAST_TIME");
        public final static Property CreateUser = new Property(5, String.class, "createUser", false, "CREATE_USER");
        public final static Property MaxExchangeCount = new Property(6, long.class, "maxExchangeCount", false, "MAX_EXCHANGE_COUNT");
        public final static Property MaxExchangeCountForOne = new Property(7, long.class, "maxExchangeCountForOne", false, "MAX_EXCHANGE_COUNT_FOR_ONE");
        public final static Property CurrentExchangeCount = new Property(8, long.class, "currentExchangeCount", false, "CURRENT_EXCHANGE_COUNT");
        public final static Property ExchangeValidDuration = new Property(9, long.class, "exchangeValidDuration", false, "EXCHANGE_VALID_DURATION");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0.
         */
        public final static Property OnlyForForeverMember = new Property(10, boolean.class, "onlyForForeverMember", false, "ONLY_FOR_FOREVER_MEMBER");
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
        public final static Property DiscountType = new Property(12, String.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property Discount = new Property(13, int.class, "discount", false, "DISCOUNT");
        public final static Property PaymentBundles = new Property(14, String.class, "paymentBundles", false, "PAYMENT_BUNDLES");
        public final static Property CanGiveAway = new Property(15, boolean.class, "canGiveAway", false, "CAN_GIVE_AWAY");
    }


    public CouponCodeSaverDao(DaoConfig config) {
        super(config);
    }
    
    public CouponCodeSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does not fail on an existing table, so repeated
        // setup is possible.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields map to NOT NULL columns and object fields to nullable ones;
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"COUPON_CODE_SAVER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OBJECT_ID\" TEXT," + // 1: objectId
                "\"CODE\" TEXT," + // 2: code
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 4: lastTime
                "\"CREATE_USER\" TEXT," + // 5: createUser
                "\"MAX_EXCHANGE_COUNT\" INTEGER NOT NULL ," + // 6: maxExchangeCount
                "\"MAX_EXCHANGE_COUNT_FOR_ONE\" INTEGER NOT NULL ," + // 7: maxExchangeCountForOne
                "\"CURRENT_EXCHANGE_COUNT\" INTEGER NOT NULL ," + // 8: currentExchangeCount
                "\"EXCHANGE_VALID_DURATION\" INTEGER NOT NULL ," + // 9: exchangeValidDuration
                "\"ONLY_FOR_FOREVER_MEMBER\" INTEGER NOT NULL ," + // 10: onlyForForeverMember
                "\"NAME\" TEXT," + // 11: name
                "\"DISCOUNT_TYPE\" TEXT," + // 12: discountType
                "\"DISCOUNT\" INTEGER NOT NULL ," + // 13: discount
                "\"PAYMENT_BUNDLES\" TEXT," + // 14: paymentBundles
                "\"CAN_GIVE_AWAY\" INTEGER NOT NULL );"); // 15: canGiveAway
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUPON_CODE_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CouponCodeSaver entity) {
        // Clearing first matters because null strings and a null _id are skipped below and must
        // end up as SQL NULL, not a value left from the previous row.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            // A null _id stays unbound, so SQLite assigns the next key on insert.
            stmt.bindLong(1, _id);
        }
 
        // getObjectId prefers the cloud id, so the stored value can differ from the entity's
        // field.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        // These getters re-read stored keys, so an entity whose fields were never pushed by
        // prepareDataToUse is saved with the stored keys' values, not its fields.
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getLastTime());
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }
        stmt.bindLong(7, entity.getMaxExchangeCount());
        stmt.bindLong(8, entity.getMaxExchangeCountForOne());
        stmt.bindLong(9, entity.getCurrentExchangeCount());
        stmt.bindLong(10, entity.getExchangeValidDuration());
        // true is written as 1 and false as 0; readEntity reverses this with != 0.
        stmt.bindLong(11, entity.getOnlyForForeverMember() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        String discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindString(13, discountType);
        }
        stmt.bindLong(14, entity.getDiscount());
 
        String paymentBundles = entity.getPaymentBundles();
        if (paymentBundles != null) {
            stmt.bindString(15, paymentBundles);
        }
        stmt.bindLong(16, entity.getCanGiveAway() ? 1L: 0L);
    }

    /**
     * Same bindings for the platform SQLiteStatement; any change to the other overload must be
     * repeated here.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CouponCodeSaver entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getLastTime());
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(6, createUser);
        }
        stmt.bindLong(7, entity.getMaxExchangeCount());
        stmt.bindLong(8, entity.getMaxExchangeCountForOne());
        stmt.bindLong(9, entity.getCurrentExchangeCount());
        stmt.bindLong(10, entity.getExchangeValidDuration());
        stmt.bindLong(11, entity.getOnlyForForeverMember() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
 
        String discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindString(13, discountType);
        }
        stmt.bindLong(14, entity.getDiscount());
 
        String paymentBundles = entity.getPaymentBundles();
        if (paymentBundles != null) {
            stmt.bindString(15, paymentBundles);
        }
        stmt.bindLong(16, entity.getCanGiveAway() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns sit inside a wider cursor; the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CouponCodeSaver readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, and NOT NULL columns are read directly;
        // arguments follow the constructor's parameter order, which here equals the column order.
        CouponCodeSaver entity = new CouponCodeSaver( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.getLong(offset + 3), // createTime
            cursor.getLong(offset + 4), // lastTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createUser
            cursor.getLong(offset + 6), // maxExchangeCount
            cursor.getLong(offset + 7), // maxExchangeCountForOne
            cursor.getLong(offset + 8), // currentExchangeCount
            cursor.getLong(offset + 9), // exchangeValidDuration
            cursor.getShort(offset + 10) != 0, // onlyForForeverMember
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // name
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // discountType
            cursor.getInt(offset + 13), // discount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // paymentBundles
            cursor.getShort(offset + 15) != 0 // canGiveAway
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CouponCodeSaver entity, int offset) {
        // Refreshes an existing instance through setters, which also write the stored keys, unlike
        // the constructor path that fills fields only.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setLastTime(cursor.getLong(offset + 4));
        entity.setCreateUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMaxExchangeCount(cursor.getLong(offset + 6));
        entity.setMaxExchangeCountForOne(cursor.getLong(offset + 7));
        entity.setCurrentExchangeCount(cursor.getLong(offset + 8));
        entity.setExchangeValidDuration(cursor.getLong(offset + 9));
        entity.setOnlyForForeverMember(cursor.getShort(offset + 10) != 0);
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDiscountType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDiscount(cursor.getInt(offset + 13));
        entity.setPaymentBundles(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCanGiveAway(cursor.getShort(offset + 15) != 0);
     }
    
    @Override
    public final Long updateKeyAfterInsert(CouponCodeSaver entity, long rowId) {
        // Stores the rowid SQLite assigned as the entity's _id, so later updates and deletes find
        // the row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CouponCodeSaver entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CouponCodeSaver entity) {
        // A null _id means the entity has not been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Tells greenDAO that entities can be refreshed in place through the setter-based
        // readEntity.
        return true;
    }
    
}
