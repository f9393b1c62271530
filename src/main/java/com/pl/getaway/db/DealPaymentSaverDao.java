/*
 * Maps DealPaymentSaver objects to rows of the DEAL_PAYMENT_SAVER SQLite table through greenDAO's
 * AbstractDao, keyed by a Long _id. createTable and dropTable manage the schema. The two
 * bindValues overloads copy an entity's fields into an insert or update statement, and readKey and
 * the readEntity methods turn a cursor row back into a key or an entity. Every method relies on
 * one shared column order: Properties ordinal n is cursor column offset+n and statement parameter
 * n+1. Adding, removing or moving a column therefore means changing Properties, the CREATE TABLE
 * text, both bindValues methods and both readEntity methods together.
 */
package com.pl.getaway.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.shared.AppDaoSession;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEAL_PAYMENT_SAVER".
*/
public class DealPaymentSaverDao extends AbstractDao<DealPaymentSaver, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell the name out
     * rather than reading this constant.
     */
    public static final String TABLENAME = "DEAL_PAYMENT_SAVER";

    /**
     * Properties of entity DealPaymentSaver.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal doubles as the cursor column index relative to offset, so _id is
         * always column offset+0, and it is the only property marked as primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_id");
        public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Appid = new Property(3, String.class, "appid", false, "APPID");
        public final static Property Mch_id = new Property(4, String.class, "mch_id", false, "MCH_ID");
        public final static Property Body = new Property(5, String.class, "body", false, "BODY");
        public final static Property Body_type = new Property(6, String.class, "body_type", false, "BODY_TYPE");
        public final static Property Out_trade_no = new Property(7, String.class, "out_trade_no", false, "OUT_TRADE_NO");
        /**
         * Properties of primitive type, such as this int, map to NOT NULL columns. For example,
         * Total_fee has ordinal 8, is read with cursor.getInt(offset + 8) and is bound as
         * parameter 9.
         */
        public final static Property Total_fee = new Property(8, int.class, "total_fee", false, "TOTAL_FEE");
        public final static Property Spbill_create_ip = new Property(9, String.class, "spbill_create_ip", false, "SPBILL_CREATE_IP");
        public final static Property Prepayid = new Property(10, String.class, "prepayid", false, "PREPAYID");
        public final static Property Nonce_str = new Property(11, String.class, "nonce_str", false, "NONCE_STR");
        public final static Property Prepay_timestamp = new Property(12, String.class, "prepay_timestamp", false, "PREPAY_TIMESTAMP");
        public final static Property Cash_fee = new Property(13, int.class, "cash_fee", false, "CASH_FEE");
        public final static Property Openid = new Property(14, String.class, "openid", false, "OPENID");
        public final static Property Trade_type = new Property(15, String.class, "trade_type", false, "TRADE_TYPE");
        public final static Property Bank_type = new Property(16, String.class, "bank_type", false, "BANK_TYPE");
        public final static Property Transaction_id = new Property(17, String.class, "transaction_id", false, "TRANSACTION_ID");
        public final static Property Time_end = new Property(18, String.class, "time_end", false, "TIME_END");
        public final static Property Complete_date = new Property(19, String.class, "complete_date", false, "COMPLETE_DATE");
        /**
         * Booleans are stored as INTEGER: they are written as 1L or 0L and read back as true for
         * any nonzero value.
         */
        public final static Property Already_complete = new Property(20, boolean.class, "already_complete", false, "ALREADY_COMPLETE");
        public final static Property Already_break_deal = new Property(21, boolean.class, "already_break_deal", false, "ALREADY_BREAK_DEAL");
        public final static Property Break_deal_date = new Property(22, String.class, "break_deal_date", false, "BREAK_DEAL_DATE");
        public final static Property RefundingStatus = new Property(23, int.class, "refundingStatus", false, "REFUNDING_STATUS");
        public final static Property Deal_free_refund_days = new Property(24, int.class, "deal_free_refund_days", false, "DEAL_FREE_REFUND_DAYS");
        public final static Property Deal_config_fee = new Property(25, int.class, "deal_config_fee", false, "DEAL_CONFIG_FEE");
        public final static Property Effect_days = new Property(26, int.class, "effect_days", false, "EFFECT_DAYS");
        public final static Property DealDescJson = new Property(27, String.class, "dealDescJson", false, "DEAL_DESC_JSON");
    }


    /**
     * Passes only the DaoConfig to the base class, with no session attached.
     */
    public DealPaymentSaverDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Like the single-argument constructor, but also hands the AppDaoSession to the base class.
     */
    public DealPaymentSaverDao(DaoConfig config, AppDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order. Primitive fields get NOT NULL, while TEXT columns
        // accept NULL because their Java fields are nullable Strings. AUTOINCREMENT on _id lets
        // SQLite assign the key when an insert leaves that parameter unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"DEAL_PAYMENT_SAVER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"OBJECT_ID\" TEXT," + // 1: objectId
                "\"USER_ID\" TEXT," + // 2: userId
                "\"APPID\" TEXT," + // 3: appid
                "\"MCH_ID\" TEXT," + // 4: mch_id
                "\"BODY\" TEXT," + // 5: body
                "\"BODY_TYPE\" TEXT," + // 6: body_type
                "\"OUT_TRADE_NO\" TEXT," + // 7: out_trade_no
                "\"TOTAL_FEE\" INTEGER NOT NULL ," + // 8: total_fee
                "\"SPBILL_CREATE_IP\" TEXT," + // 9: spbill_create_ip
                "\"PREPAYID\" TEXT," + // 10: prepayid
                "\"NONCE_STR\" TEXT," + // 11: nonce_str
                "\"PREPAY_TIMESTAMP\" TEXT," + // 12: prepay_timestamp
                "\"CASH_FEE\" INTEGER NOT NULL ," + // 13: cash_fee
                "\"OPENID\" TEXT," + // 14: openid
                "\"TRADE_TYPE\" TEXT," + // 15: trade_type
                "\"BANK_TYPE\" TEXT," + // 16: bank_type
                "\"TRANSACTION_ID\" TEXT," + // 17: transaction_id
                "\"TIME_END\" TEXT," + // 18: time_end
                "\"COMPLETE_DATE\" TEXT," + // 19: complete_date
                "\"ALREADY_COMPLETE\" INTEGER NOT NULL ," + // 20: already_complete
                "\"ALREADY_BREAK_DEAL\" INTEGER NOT NULL ," + // 21: already_break_deal
                "\"BREAK_DEAL_DATE\" TEXT," + // 22: break_deal_date
                "\"REFUNDING_STATUS\" INTEGER NOT NULL ," + // 23: refundingStatus
                "\"DEAL_FREE_REFUND_DAYS\" INTEGER NOT NULL ," + // 24: deal_free_refund_days
                "\"DEAL_CONFIG_FEE\" INTEGER NOT NULL ," + // 25: deal_config_fee
                "\"EFFECT_DAYS\" INTEGER NOT NULL ," + // 26: effect_days
                "\"DEAL_DESC_JSON\" TEXT);"); // 27: dealDescJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not present makes execSQL throw; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEAL_PAYMENT_SAVER\"";
        db.execSQL(sql);
    }

    /**
     * Fills a reusable prepared statement from the entity through greenDAO's Database abstraction.
     * Parameter indexes are 1-based, so each property's slot is its ordinal plus one.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, DealPaymentSaver entity) {
        // Null String fields are skipped rather than bound, so an unbound slot has to mean NULL.
        // Clearing first stops values left over from the previous entity bound with this statement
        // from being written into this row.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 unbound, that is NULL, which lets the AUTOINCREMENT column
        // pick a new id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(4, appid);
        }
 
        String mch_id = entity.getMch_id();
        if (mch_id != null) {
            stmt.bindString(5, mch_id);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
 
        String body_type = entity.getBody_type();
        if (body_type != null) {
            stmt.bindString(7, body_type);
        }
 
        String out_trade_no = entity.getOut_trade_no();
        if (out_trade_no != null) {
            stmt.bindString(8, out_trade_no);
        }
        // Primitive fields are bound unconditionally because they cannot be null and their columns
        // are NOT NULL.
        stmt.bindLong(9, entity.getTotal_fee());
 
        String spbill_create_ip = entity.getSpbill_create_ip();
        if (spbill_create_ip != null) {
            stmt.bindString(10, spbill_create_ip);
        }
 
        String prepayid = entity.getPrepayid();
        if (prepayid != null) {
            stmt.bindString(11, prepayid);
        }
 
        String nonce_str = entity.getNonce_str();
        if (nonce_str != null) {
            stmt.bindString(12, nonce_str);
        }
 
        String prepay_timestamp = entity.getPrepay_timestamp();
        if (prepay_timestamp != null) {
            stmt.bindString(13, prepay_timestamp);
        }
        // CASH_FEE is ordinal 13, hence slot 14 here and cursor column offset+13 in readEntity.
        stmt.bindLong(14, entity.getCash_fee());
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(15, openid);
        }
 
        String trade_type = entity.getTrade_type();
        if (trade_type != null) {
            stmt.bindString(16, trade_type);
        }
 
        String bank_type = entity.getBank_type();
        if (bank_type != null) {
            stmt.bindString(17, bank_type);
        }
 
        String transaction_id = entity.getTransaction_id();
        if (transaction_id != null) {
            stmt.bindString(18, transaction_id);
        }
 
        String time_end = entity.getTime_end();
        if (time_end != null) {
            stmt.bindString(19, time_end);
        }
 
        String complete_date = entity.getComplete_date();
        if (complete_date != null) {
            stmt.bindString(20, complete_date);
        }
        // true becomes 1 and false becomes 0, matching the nonzero test used when reading.
        stmt.bindLong(21, entity.getAlready_complete() ? 1L: 0L);
        stmt.bindLong(22, entity.getAlready_break_deal() ? 1L: 0L);
 
        String break_deal_date = entity.getBreak_deal_date();
        if (break_deal_date != null) {
            stmt.bindString(23, break_deal_date);
        }
        stmt.bindLong(24, entity.getRefundingStatus());
        stmt.bindLong(25, entity.getDeal_free_refund_days());
        stmt.bindLong(26, entity.getDeal_config_fee());
        stmt.bindLong(27, entity.getEffect_days());
 
        String dealDescJson = entity.getDealDescJson();
        if (dealDescJson != null) {
            // The last slot, 28, corresponds to ordinal 27, the final column of the table.
            stmt.bindString(28, dealDescJson);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but against Android's
     * SQLiteStatement directly. The two must stay identical, or rows written through one path
     * would differ from rows written through the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, DealPaymentSaver entity) {
        // Cleared for the same reason as in the other overload: skipping null fields only works on
        // a blank statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String objectId = entity.getObjectId();
        if (objectId != null) {
            stmt.bindString(2, objectId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(4, appid);
        }
 
        String mch_id = entity.getMch_id();
        if (mch_id != null) {
            stmt.bindString(5, mch_id);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(6, body);
        }
 
        String body_type = entity.getBody_type();
        if (body_type != null) {
            stmt.bindString(7, body_type);
        }
 
        String out_trade_no = entity.getOut_trade_no();
        if (out_trade_no != null) {
            stmt.bindString(8, out_trade_no);
        }
        stmt.bindLong(9, entity.getTotal_fee());
 
        String spbill_create_ip = entity.getSpbill_create_ip();
        if (spbill_create_ip != null) {
            stmt.bindString(10, spbill_create_ip);
        }
 
        String prepayid = entity.getPrepayid();
        if (prepayid != null) {
            stmt.bindString(11, prepayid);
        }
 
        String nonce_str = entity.getNonce_str();
        if (nonce_str != null) {
            stmt.bindString(12, nonce_str);
        }
 
        String prepay_timestamp = entity.getPrepay_timestamp();
        if (prepay_timestamp != null) {
            stmt.bindString(13, prepay_timestamp);
        }
        stmt.bindLong(14, entity.getCash_fee());
 
        String openid = entity.getOpenid();
        if (openid != null) {
            stmt.bindString(15, openid);
        }
 
        String trade_type = entity.getTrade_type();
        if (trade_type != null) {
            stmt.bindString(16, trade_type);
        }
 
        String bank_type = entity.getBank_type();
        if (bank_type != null) {
            stmt.bindString(17, bank_type);
        }
 
        String transaction_id = entity.getTransaction_id();
        if (transaction_id != null) {
            stmt.bindString(18, transaction_id);
        }
 
        String time_end = entity.getTime_end();
        if (time_end != null) {
            stmt.bindString(19, time_end);
        }
 
        String complete_date = entity.getComplete_date();
        if (complete_date != null) {
            stmt.bindString(20, complete_date);
        }
        stmt.bindLong(21, entity.getAlready_complete() ? 1L: 0L);
        stmt.bindLong(22, entity.getAlready_break_deal() ? 1L: 0L);
 
        String break_deal_date = entity.getBreak_deal_date();
        if (break_deal_date != null) {
            stmt.bindString(23, break_deal_date);
        }
        stmt.bindLong(24, entity.getRefundingStatus());
        stmt.bindLong(25, entity.getDeal_free_refund_days());
        stmt.bindLong(26, entity.getDeal_config_fee());
        stmt.bindLong(27, entity.getEffect_days());
 
        String dealDescJson = entity.getDealDescJson();
        if (dealDescJson != null) {
            stmt.bindString(28, dealDescJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, and offset lets that block start
        // anywhere in a wider row. A NULL _id comes back as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DealPaymentSaver readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose parameter order must match
        // the column order. Nullable columns are checked with isNull first so that NULL stays
        // null, while NOT NULL primitive columns are read directly.
        DealPaymentSaver entity = new DealPaymentSaver( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mch_id
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // body
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // body_type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // out_trade_no
            cursor.getInt(offset + 8), // total_fee
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // spbill_create_ip
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // prepayid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // nonce_str
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // prepay_timestamp
            cursor.getInt(offset + 13), // cash_fee
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // openid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // trade_type
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // bank_type
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // transaction_id
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // time_end
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // complete_date
            cursor.getShort(offset + 20) != 0, // already_complete
            cursor.getShort(offset + 21) != 0, // already_break_deal
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // break_deal_date
            cursor.getInt(offset + 23), // refundingStatus
            cursor.getInt(offset + 24), // deal_free_refund_days
            cursor.getInt(offset + 25), // deal_config_fee
            cursor.getInt(offset + 26), // effect_days
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // dealDescJson
        );
        // Only the current row is read; the cursor position is left as it was.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DealPaymentSaver entity, int offset) {
        // Refills an existing entity in place using the same column mapping as the
        // constructor-based readEntity, so the two methods must change together.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMch_id(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBody(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBody_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOut_trade_no(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTotal_fee(cursor.getInt(offset + 8));
        entity.setSpbill_create_ip(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPrepayid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNonce_str(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrepay_timestamp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCash_fee(cursor.getInt(offset + 13));
        entity.setOpenid(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTrade_type(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setBank_type(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTransaction_id(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTime_end(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setComplete_date(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean.
        entity.setAlready_complete(cursor.getShort(offset + 20) != 0);
        entity.setAlready_break_deal(cursor.getShort(offset + 21) != 0);
        entity.setBreak_deal_date(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setRefundingStatus(cursor.getInt(offset + 23));
        entity.setDeal_free_refund_days(cursor.getInt(offset + 24));
        entity.setDeal_config_fee(cursor.getInt(offset + 25));
        entity.setEffect_days(cursor.getInt(offset + 26));
        // The last column, offset+27, matches the final parameter 28 bound in bindValues.
        entity.setDealDescJson(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(DealPaymentSaver entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so after an insert with a null _id
        // the object carries the key it was given. Because _id is the INTEGER PRIMARY KEY, it
        // holds the same value as the rowid.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DealPaymentSaver entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DealPaymentSaver entity) {
        // True once _id is set, for example after updateKeyAfterInsert has stored the row id; a
        // freshly built entity with a null _id reports false.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Reports to the base class that entities of this type may be updated; the value is fixed
        // at true.
        return true;
    }
    
}
