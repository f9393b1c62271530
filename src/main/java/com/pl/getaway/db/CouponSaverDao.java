/*
 * Maps CouponSaver entities to a 19-column SQLite table through greenDAO. Each bindValues overload
 * reads the entity's getters and binds them as statement parameters 1 to 19 in Properties order,
 * writing booleans as 1 or 0 and skipping null strings so those columns hold NULL. readEntity does
 * the reverse from a cursor at a given offset, either building a new CouponSaver or refilling an
 * existing one. The key field is _id, which updateKeyAfterInsert fills after an insert.
 * createTable must have run first, and its column order, the Properties ordinals, the bind indices
 * and the cursor offsets must all stay aligned.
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
 * DAO for table "COUPON_SAVER".
 */
public class CouponSaverDao extends AbstractDao<CouponSaver, Long> {

    public static final String TABLENAME = "COUPON_SAVER";

    /**
     * Properties of entity CouponSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Named _id after the entity's key field, so query code refers to Properties._id and the
         * entity exposes get_id and set_id.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        /**
         * Ordinals give the cursor offset of each column, and the statement parameter is the
         * ordinal plus one; for example, CreateTime is offset 2 and parameter 3.
         */
        public final static Property CreateTime = new Property(2, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UsedTime = new Property(3, long.class, "usedTime", false, "USED_TIME");
        public final static Property LastTime = new Property(4, long.class, "lastTime", false, "LAST_TIME");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property CreateUser = new Property(6, String.class, "createUser", false, "CREATE_USER");
        public final static Property OwnerUser = new Property(7, String.class, "ownerUser", false, "OWNER_USER");
        public final static Property ConsumeUser = new Property(8, String.class, "consumeUser", false, "CONSUME_USER");
        public final static Property DiscountType = new Property(9, String.class, "discountType", false, "DISCOUNT_TYPE");
        public final static Property Discount = new Property(10, int.class, "discount", false, "DISCOUNT");
        public final static Property PaymentBundles = new Property(11, String.class, "paymentBundles", false, "PAYMENT_BUNDLES");
        /**
         * The boolean properties are stored as INTEGER 1 or 0, since SQLite has no boolean column
         * type.
         */
        public final static Property CanGiveAway = new Property(12, boolean.class, "canGiveAway", false, "CAN_GIVE_AWAY");
        public final static Property IsFromMember = new Property(13, boolean.class, "isFromMember", false, "IS_FROM_MEMBER");
        public final static Property Code = new Property(14, String.class, "code", false, "CODE");
        public final static Property Body_type = new Property(15, String.class, "body_type", false, "BODY_TYPE");
        public final static Property Out_trade_no = new Property(16, String.class, "out_trade_no", false, "OUT_TRADE_NO");
        public final static Property Total_fee = new Property(17, String.class, "total_fee", false, "TOTAL_FEE");
        public final static Property ForTotalFeeAfterBuy = new Property(18, boolean.class, "forTotalFeeAfterBuy", false, "FOR_TOTAL_FEE_AFTER_BUY");
    }

    public CouponSaverDao(DaoConfig config) {
        super(config);
    }

    public CouponSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive field (the times, discount and the booleans) gets a NOT NULL column,
        // while the String columns and the Long key accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COUPON_SAVER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"OBJECT_ID\" TEXT," + // 1: objectId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 2: createTime
                "\"USED_TIME\" INTEGER NOT NULL ," + // 3: usedTime
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 4: lastTime
                "\"NAME\" TEXT," + // 5: name
                "\"CREATE_USER\" TEXT," + // 6: createUser
                "\"OWNER_USER\" TEXT," + // 7: ownerUser
                "\"CONSUME_USER\" TEXT," + // 8: consumeUser
                "\"DISCOUNT_TYPE\" TEXT," + // 9: discountType
                "\"DISCOUNT\" INTEGER NOT NULL ," + // 10: discount
                "\"PAYMENT_BUNDLES\" TEXT," + // 11: paymentBundles
                "\"CAN_GIVE_AWAY\" INTEGER NOT NULL ," + // 12: canGiveAway
                "\"IS_FROM_MEMBER\" INTEGER NOT NULL ," + // 13: isFromMember
                "\"CODE\" TEXT," + // 14: code
                "\"BODY_TYPE\" TEXT," + // 15: body_type
                "\"OUT_TRADE_NO\" TEXT," + // 16: out_trade_no
                "\"TOTAL_FEE\" TEXT," + // 17: total_fee
                "\"FOR_TOTAL_FEE_AFTER_BUY\" INTEGER NOT NULL );"); // 18: forTotalFeeAfterBuy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COUPON_SAVER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, CouponSaver entity) {
        // Clears all 19 parameters to NULL first, so a null string skipped below stores NULL
        // rather than a value bound for an earlier coupon on the same statement.
        stmt.clearBindings();

        Long _id = entity.get_id();
        // A null _id leaves parameter 1 NULL, so SQLite picks the next AUTOINCREMENT key. A set
        // _id is bound as is, which lets insertOrReplace overwrite that row.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        // objectId is an ordinary nullable column here; nothing in this schema makes it unique.
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
        // The three times are primitives and are always bound, so an unset time is stored as 0.
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUsedTime());
        stmt.bindLong(5, entity.getLastTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(7, createUser);
        }

        String ownerUser = entity.getOwnerUser();
        if (ownerUser != null) {
            stmt.bindString(8, ownerUser);
        }

        String consumeUser = entity.getConsumeUser();
        if (consumeUser != null) {
            stmt.bindString(9, consumeUser);
        }

        String discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindString(10, discountType);
        }
        // discount is an int bound as a long, so any int value fits the INTEGER column.
        stmt.bindLong(11, entity.getDiscount());

        String paymentBundles = entity.getPaymentBundles();
        if (paymentBundles != null) {
            stmt.bindString(12, paymentBundles);
        }
        // Booleans become 1L or 0L; for example, canGiveAway true binds 1, and readEntity turns
        // any nonzero value back into true.
        stmt.bindLong(13, entity.getCanGiveAway() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsFromMember() ? 1L: 0L);

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(15, code);
        }

        String body_type = entity.getBody_type();
        if (body_type != null) {
            stmt.bindString(16, body_type);
        }

        String out_trade_no = entity.getOut_trade_no();
        if (out_trade_no != null) {
            stmt.bindString(17, out_trade_no);
        }

        String total_fee = entity.getTotal_fee();
        if (total_fee != null) {
            stmt.bindString(18, total_fee);
        }
        // Parameter 19 is the last. A new column would need its own index here, in the other
        // overload, in createTable and in both readEntity methods.
        stmt.bindLong(19, entity.getForTotalFeeAfterBuy() ? 1L: 0L);
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the Android SQLiteStatement path; the
     * two must stay identical.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, CouponSaver entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
        stmt.bindLong(3, entity.getCreateTime());
        stmt.bindLong(4, entity.getUsedTime());
        stmt.bindLong(5, entity.getLastTime());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }

        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(7, createUser);
        }

        String ownerUser = entity.getOwnerUser();
        if (ownerUser != null) {
            stmt.bindString(8, ownerUser);
        }

        String consumeUser = entity.getConsumeUser();
        if (consumeUser != null) {
            stmt.bindString(9, consumeUser);
        }

        String discountType = entity.getDiscountType();
        if (discountType != null) {
            stmt.bindString(10, discountType);
        }
        stmt.bindLong(11, entity.getDiscount());

        String paymentBundles = entity.getPaymentBundles();
        if (paymentBundles != null) {
            stmt.bindString(12, paymentBundles);
        }
        stmt.bindLong(13, entity.getCanGiveAway() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsFromMember() ? 1L: 0L);

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(15, code);
        }

        String body_type = entity.getBody_type();
        if (body_type != null) {
            stmt.bindString(16, body_type);
        }

        String out_trade_no = entity.getOut_trade_no();
        if (out_trade_no != null) {
            stmt.bindString(17, out_trade_no);
        }

        String total_fee = entity.getTotal_fee();
        if (total_fee != null) {
            stmt.bindString(18, total_fee);
        }
        stmt.bindLong(19, entity.getForTotalFeeAfterBuy() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CouponSaver readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 18 in ordinal order, so with offset 5 the key is
        // cursor column 5 and forTotalFeeAfterBuy is column 23. Nullable columns are tested with
        // isNull first; NOT NULL ones are read directly.
        CouponSaver entity = new CouponSaver(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.getLong(offset + 2), // createTime
            cursor.getLong(offset + 3), // usedTime
            cursor.getLong(offset + 4), // lastTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // createUser
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ownerUser
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // consumeUser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // discountType
            cursor.getInt(offset + 10), // discount
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // paymentBundles
            cursor.getShort(offset + 12) != 0, // canGiveAway
            cursor.getShort(offset + 13) != 0, // isFromMember
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // code
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // body_type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // out_trade_no
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // total_fee
            cursor.getShort(offset + 18) != 0 // forTotalFeeAfterBuy
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CouponSaver entity, int offset) {
        // Refills an existing CouponSaver field by field through its setters, in the same column
        // order as the constructor call above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.getLong(offset + 2));
        entity.setUsedTime(cursor.getLong(offset + 3));
        entity.setLastTime(cursor.getLong(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateUser(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOwnerUser(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setConsumeUser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDiscountType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDiscount(cursor.getInt(offset + 10));
        entity.setPaymentBundles(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getShort reads the 1 or 0 stored by bindValues, and comparing with 0 maps it back to a
        // boolean.
        entity.setCanGiveAway(cursor.getShort(offset + 12) != 0);
        entity.setIsFromMember(cursor.getShort(offset + 13) != 0);
        entity.setCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setBody_type(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setOut_trade_no(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTotal_fee(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setForTotalFeeAfterBuy(cursor.getShort(offset + 18) != 0);
     }

    @Override
    public final Long updateKeyAfterInsert(CouponSaver entity, long rowId) {
        // Copies the row id SQLite generated into _id, so a later update or delete of this entity
        // addresses the inserted row.
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CouponSaver entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CouponSaver entity) {
        // Dereferences entity directly, so, unlike getKey, a null entity is not allowed here.
        return entity.get_id() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets the base class call updateKeyAfterInsert after inserts, including
        // batch inserts.
        return true;
    }

}
