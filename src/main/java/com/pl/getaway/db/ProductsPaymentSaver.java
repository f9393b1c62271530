/*
 * Holds one payment record as a cloud object and as a row in the local database, keeping each
 * value both in a plain field and in the key-value store that put and getString use. Setters write
 * both copies, while getters read the store and overwrite the field, so the store is the source
 * getters trust. Rows loaded from the local database have only their fields filled, so
 * prepareDataToUse must run before any getter to copy those fields into the store. The static
 * methods load, filter, clear or refetch all stored payments for the logged-in user.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.SaveCallback3;
import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@AVClassName(ProductsPaymentSaver.PRODUCTS_PAYMENT_SAVER)
@Keep
public class ProductsPaymentSaver extends CloudSettingSaver<ProductsPaymentSaver> {
    public static final String DEBUG_USERID = "";


    /**
     * Keys under which each value sits in the store; BODY_TYPE, OUT_TRADE_NO and TOTAL_FEE are
     * public so other code can name the same keys.
     */
    private static final String OBJECTID = "objectid";
    private static final String USERID = "userId";
    private static final String _ID = "_id";
    private static final String APPID = "appid";
    private static final String BANK_TYPE = "bank_type";
    private static final String BODY = "body";
    public static final String BODY_TYPE = "body_type";
    private static final String CASH_FEE = "cash_fee";
    private static final String MCH_ID = "mch_id";
    private static final String NONCE_STR = "nonce_str";
    private static final String OPENID = "openid";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String TOTAL_FEE = "total_fee";
    private static final String PREPAYID = "prepayid";
    private static final String PREPAY_TIMESTAMP = "prepay_timestamp";
    private static final String SPBILL_CREATE_IP = "spbill_create_ip";
    private static final String TRADE_TYPE = "trade_type";
    private static final String TRANSACTION_ID = "transaction_id";
    private static final String TIME_END = "time_end";
    private static final String TOTAL_POINT = "total_point";
    /**
     * The same constant names the cloud class in the annotation and is returned by getSaverName,
     * so both always agree.
     */
    public static final String PRODUCTS_PAYMENT_SAVER = "ProductsPaymentSaver";

    /**
     * Local database key; it is never put into the store, so it exists only on the local side.
     */
    private Long _id;
    private String objectId;
    private String userId;
    private String appid;
    private String bank_type;
    private String body;
    private String body_type;
    private int cash_fee;
    private String mch_id;
    private String nonce_str;
    private String openid;
    private String out_trade_no;
    private String prepay_timestamp;
    private String prepayid;
    private String spbill_create_ip;
    private int total_fee;
    private String trade_type;
    private String transaction_id;
    private String time_end;
    private int total_point;

    /**
     * Fills only the plain fields and puts nothing into the store, so getters on a new instance
     * read an empty store until prepareDataToUse or the setters run.
     */
    public ProductsPaymentSaver(Long _id, String objectId, String userId, String appid, String mch_id, String body, String body_type, String out_trade_no, int total_fee,
                                String spbill_create_ip, String prepayid, String nonce_str, String prepay_timestamp, int cash_fee, String openid, String trade_type,
                                String bank_type, String transaction_id, String time_end, int total_point) {
        this._id = _id;
        this.objectId = objectId;
        this.userId = userId;
        this.appid = appid;
        this.mch_id = mch_id;
        this.body = body;
        this.body_type = body_type;
        this.out_trade_no = out_trade_no;
        this.total_fee = total_fee;
        this.spbill_create_ip = spbill_create_ip;
        this.prepayid = prepayid;
        this.nonce_str = nonce_str;
        this.prepay_timestamp = prepay_timestamp;
        this.cash_fee = cash_fee;
        this.openid = openid;
        this.trade_type = trade_type;
        this.bank_type = bank_type;
        this.transaction_id = transaction_id;
        this.time_end = time_end;
        this.total_point = total_point;
    }

    public ProductsPaymentSaver() {
    }

    public static void deleteAll() {
        AppDatabase.getInstance().getProductsPaymentSaverDao().deleteAll();
    }

    public static void deleteAllInLocal() {
        AppDatabase.getInstance().getProductsPaymentSaverDao().deleteAll();
    }

    /**
     * Returns an empty list when no user is logged in, otherwise every local row whose userId is
     * empty or equals the logged-in user's object id.
     */
    public static List<ProductsPaymentSaver> getAllPayment() {
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if (currentLoginUser == null)
            return new ArrayList<>();
        String currentUserId = currentLoginUser.getObjectId();
        String userId = currentUserId;
        List<ProductsPaymentSaver> productsPaymentSavers = AppDatabase.getInstance().getProductsPaymentSaverDao().loadAll();
        if (!CollectionUtil.isEmpty(productsPaymentSavers)) {
            Iterator<ProductsPaymentSaver> iterator = productsPaymentSavers.iterator();
            while (iterator.hasNext()) {
                ProductsPaymentSaver productsPaymentSaver = iterator.next();
                // Must come before getUserId: the getter replaces the field with the store value,
                // and for a freshly loaded row only the field holds the user id.
                productsPaymentSaver.prepareDataToUse();

                // keep records without a user and records of the logged-in user
                if (!TextUtils.isEmpty(productsPaymentSaver.getUserId()) && !TextUtils.equals(productsPaymentSaver.getUserId(), userId)) {
                    iterator.remove();
                }
            }
        }
        return productsPaymentSavers;
    }

    /**
     * Uses a blank instance only as the entry point for copying cloud data into the local table,
     * passing the callback through.
     */
    public static void refetchAllPayment(SaveCallback3 callback3) {
        new ProductsPaymentSaver().saveSettingFromCloudToLocal(callback3);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getProductsPaymentSaverDao().delete(this);
    }

    @Override
    public List<ProductsPaymentSaver> getAllLocalDataToUpload() {
        ArrayList<ProductsPaymentSaver> productsPaymentSavers = new ArrayList<>();
        return productsPaymentSavers;
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    public String getAppid() {
         appid = getString(APPID);
        return appid;
    }

    public String getBank_type() {
         bank_type = getString(BANK_TYPE);
        return bank_type;
    }

    public String getBody() {
         body = getString(BODY);
        return body;
    }

    public String getBody_type() {
         body_type = getString(BODY_TYPE);
        return body_type;
    }

    /**
     * Integer values are stored as strings, so this parses them back: setCash_fee(500) stores
     * "500" and this returns 500. A missing or non-numeric value makes parseInt throw, the catch
     * swallows it, and the last cached field value is returned instead, 0 on a fresh instance.
     */
    public int getCash_fee() {
        try {
             cash_fee = Integer.parseInt(getString(CASH_FEE));
        } catch (NumberFormatException e) {
        }
        return cash_fee;
    }


    public String getMch_id() {
         mch_id = getString(MCH_ID);
        return mch_id;
    }

    public String getNonce_str() {
         nonce_str = getString(NONCE_STR);
        return nonce_str;
    }

    @Override
    public String getObjectId() {
        String serverObjectId = super.getObjectId();
        if (!TextUtils.isEmpty(serverObjectId))
            this.objectId = serverObjectId;
        return objectId;
    }

    public String getOpenid() {
         openid = getString(OPENID);
        return openid;
    }

    public String getOut_trade_no() {
         out_trade_no = getString(OUT_TRADE_NO);
        return out_trade_no;
    }

    public String getPrepay_timestamp() {
         prepay_timestamp = getString(PREPAY_TIMESTAMP);
        return prepay_timestamp;
    }

    public String getPrepayid() {
         prepayid = getString(PREPAYID);
        return prepayid;
    }

    public String getSpbill_create_ip() {
         spbill_create_ip = getString(SPBILL_CREATE_IP);
        return spbill_create_ip;
    }

    public String getTime_end() {
         time_end = getString(TIME_END);
        return time_end;
    }

    /**
     * Same parse and fallback as getCash_fee: a stored "abc" leaves total_fee at its previous
     * value.
     */
    public int getTotal_fee() {
        try {
             total_fee = Integer.parseInt(getString(TOTAL_FEE));
        } catch (NumberFormatException e) {
        }
        return total_fee;
    }

    /**
     * Same parse and fallback as getCash_fee, applied to the point total.
     */
    public int getTotal_point() {
        try {
            total_point = Integer.parseInt(getString(TOTAL_POINT));
        } catch (NumberFormatException e) {
        }
        return total_point;
    }

    public String getTrade_type() {
         trade_type = getString(TRADE_TYPE);
        return trade_type;
    }

    public String getTransaction_id() {
         transaction_id = getString(TRANSACTION_ID);
        return transaction_id;
    }

    @Override
    public String getSaverName() {
        return PRODUCTS_PAYMENT_SAVER;
    }

    /**
     * Reads the store, not the field; call prepareDataToUse first on rows loaded from the local
     * table, or the field is overwritten with whatever the store holds.
     */
    public String getUserId() {
         userId = getString(USERID);
        return userId;
    }

    public Long get_id() {
        return _id;
    }

    @Override
    public void prepareDataToUse() {
        setAppid(appid);
        setBank_type(bank_type);
        setBody(body);
        setBody_type(body_type);
        setCash_fee(cash_fee);
        setMch_id(mch_id);
        setNonce_str(nonce_str);
        setOpenid(openid);
        setOut_trade_no(out_trade_no);
        setPrepay_timestamp(prepay_timestamp);
        setPrepayid(prepayid);
        setSpbill_create_ip(spbill_create_ip);
        setTotal_fee(total_fee);
        setTrade_type(trade_type);
        setTransaction_id(transaction_id);
        setUserId(userId);
        setTime_end(time_end);
        setTotal_point(total_point);
    }

    @Override
    public <T> void saveDataToLocal(List<T> list, boolean removeDataBeforeSaveNewData) {
        if (removeDataBeforeSaveNewData)
            AppDatabase.getInstance().getProductsPaymentSaverDao().deleteAll();
        if (!CollectionUtil.isEmpty(list)) {
            List<ProductsPaymentSaver> chains = new ArrayList<>(list.size());
            for (ProductsPaymentSaver dataToUpload : (List<ProductsPaymentSaver>) (List) list)
                chains.add(dataToUpload);
            AppDatabase.getInstance().getProductsPaymentSaverDao().saveInTx(chains);
        }
    }

    @Override
    public void saveToLocal() {
        // Inserts this row, or replaces the existing row with the same local key.
        AppDatabase.getInstance().getProductsPaymentSaverDao().insertOrReplace(this);
    }

    @Override
    public ProductsPaymentSaver createNewInstance() {
        return new ProductsPaymentSaver();
    }

    public void setAppid(String appid) {
        this.appid = appid;
        put(APPID, appid);
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
        put(BANK_TYPE, bank_type);
    }

    public void setBody(String body) {
        this.body = body;
        put(BODY, body);
    }

    public void setBody_type(String body_type) {
        this.body_type = body_type;
        put(BODY_TYPE, body_type);
    }

    /**
     * Stores the integer as its decimal string, for example 500 becomes "500", which getCash_fee
     * parses back.
     */
    public void setCash_fee(int cash_fee) {
        this.cash_fee = cash_fee;
        put(CASH_FEE, cash_fee + "");
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
        put(MCH_ID, mch_id);
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        put(NONCE_STR, nonce_str);
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
        put(OPENID, openid);
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
        put(OUT_TRADE_NO, out_trade_no);
    }

    public void setPrepay_timestamp(String prepay_timestamp) {
        this.prepay_timestamp = prepay_timestamp;
        put(PREPAY_TIMESTAMP, prepay_timestamp);
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
        put(PREPAYID, prepayid);
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
        put(SPBILL_CREATE_IP, spbill_create_ip);
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
        put(TIME_END, time_end);
    }

    /**
     * Stored as a decimal string for getTotal_fee to parse back.
     */
    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
        put(TOTAL_FEE,  total_fee + "");
    }

    /**
     * Stored as a decimal string for getTotal_point to parse back.
     */
    public void setTotal_point(int total_point) {
        this.total_point = total_point;
        put(TOTAL_POINT,  total_point + "");
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
        put(TRADE_TYPE, trade_type);
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
        put(TRANSACTION_ID, transaction_id);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        put(USERID, userId);
    }

    /**
     * Only sets the local key; nothing goes into the store.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "ProductsPaymentSaver{" +
                "_id=" + _id +
                ", objectId='" + objectId + '\'' +
                ", userId='" + userId + '\'' +
                ", appid='" + appid + '\'' +
                ", mch_id='" + mch_id + '\'' +
                ", body='" + body + '\'' +
                ", body_type='" + body_type + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", total_fee=" + total_fee +
                ", spbill_create_ip='" + spbill_create_ip + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", nonce_str='" + nonce_str + '\'' +
                ", prepay_timestamp='" + prepay_timestamp + '\'' +
                ", cash_fee=" + cash_fee +
                ", openid='" + openid + '\'' +
                ", trade_type='" + trade_type + '\'' +
                ", bank_type='" + bank_type + '\'' +
                ", transaction_id='" + transaction_id + '\'' +
                ", time_end='" + time_end + '\'' +
                '}';
    }
}
