/*
 * Models one deal payment record as a cloud object whose attributes live as strings in the
 * inherited put/getString map, mirrored in plain Java fields that the local database DAO reads and
 * fills. Each getter re-reads its attribute from the map and caches it into its field, while each
 * setter writes both; prepareDataToUse copies fields back into the map, so rows loaded by the DAO
 * must go through it before getters return their values. getDeals is the entry point: it either
 * reads the local table, or first wipes it, downloads the user's records from a server endpoint
 * through saveSettingFromCloudToLocal, stores them and then reads the table. Static helpers answer
 * questions over the stored rows, such as whether a direct deal break was paid within the last ten
 * minutes.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import app.shared.AppDatabase;
import app.shared.CallableTask;
import app.shared.ChecksumUtil;
import app.shared.CollectionUtil;
import app.shared.HttpClientProvider;
import app.shared.ObjectEquals;
import app.shared.PreferenceHelper;
import app.shared.SaveCallback3;
import app.shared.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Booleans are kept in the attribute map as the strings "1" and "0", and numbers as decimal
 * strings, so every typed getter parses text and every typed setter formats it.
 */
@AVClassName("DealPaymentSaver")
@Keep
public class DealPaymentSaver extends AbsAvObjectSaver {
    /**
     * Public name that matches both the class name and the value given to the AVClassName
     * annotation.
     */
    public static final String DEAL_PAYMENT_SAVER = "DealPaymentSaver";
    /**
     * Attribute keys passed to put and getString; the text of each key, not the constant's name,
     * is what the stored data and the server JSON must use.
     */
    private static final String _ID = "_id";
    private static final String OBJECTID = "objectid";
    private static final String USERID = "userId";
    private static final String APPID = "appid";
    private static final String MCH_ID = "mch_id";
    private static final String BODY = "body";
    private static final String BODY_TYPE = "body_type";
    private static final String OUT_TRADE_NO = "out_trade_no";
    private static final String TOTAL_FEE = "total_fee";
    private static final String SPBILL_CREATE_IP = "spbill_create_ip";
    private static final String PREPAYID = "prepayid";
    private static final String NONCE_STR = "nonce_str";
    private static final String PREPAY_TIMESTAMP = "prepay_timestamp";
    private static final String CASH_FEE = "cash_fee";
    private static final String OPENID = "openid";
    private static final String TRADE_TYPE = "trade_type";
    private static final String BANK_TYPE = "bank_type";
    private static final String TRANSACTION_ID = "transaction_id";
    private static final String TIME_END = "time_end";
    /**
     * The key text here differs from the constant and field names, so server data must carry it
     * under this longer name.
     */
    private static final String COMPLETE_DATE = "deal_config_complete_date";
    private static final String ALREADY_COMPLETE = "already_complete";
    private static final String ALREADY_BREAK_DEAL = "already_break_deal";
    private static final String BREAK_DEAL_DATE = "break_deal_date";
    private static final String REFUNDING_STATUS = "refundingStatus";
    private static final String DEAL_FREE_REFUND_DAYS = "deal_free_refund_days";
    private static final String DEAL_CONFIG_FEE = "deal_config_fee";
    private static final String EFFECT_DAYS = "effect_days";
    private static final String DEAL_DESC_JSON = "dealDescJson";

    /**
     * Values kept in refundingStatus; a missing or empty attribute parses to 0, so an unset record
     * reads as STATUS_NONE.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_REFUNDING = 1;
    public static final int STATUS_REFUNDED = 2;
    public static final int STATUS_REFUND_FAILED = 3;

    /**
     * Holds the same key text as USERID, so either constant addresses the same attribute.
     */
    private static final String USER_ID = "userId";
    /**
     * Local database row id; it is never written to the attribute map, and only the full
     * constructor and set_id assign it.
     */
    private Long _id;
    private String objectId;
    private String userId;
    private String appid;
    private String mch_id;
    private String body;
    private String body_type;
    private String out_trade_no;
    private int total_fee;
    private String spbill_create_ip;
    private String prepayid;
    private String nonce_str;
    private String prepay_timestamp;
    private int cash_fee;
    private String openid;
    private String trade_type;
    private String bank_type;
    private String transaction_id;
    private String time_end;
    private String complete_date;
    private boolean already_complete;
    private boolean already_break_deal;
    private String break_deal_date;
    private int refundingStatus;
    private int deal_free_refund_days;
    private int deal_config_fee;
    private int effect_days;
    private String dealDescJson;

    public static final String DEBUG_USERID = "";

    /**
     * Used for records built from server JSON and as a throwaway instance for calling instance
     * methods such as saveSettingFromCloudToLocal.
     */
    public DealPaymentSaver() {
    }

    /**
     * Removes every row of the local table, whatever user it belongs to.
     */
    public static void deleteAll() {
        AppDatabase.getInstance().getDealPaymentSaverDao().deleteAll();
    }

    /**
     * Passes needScheduler as true, so the stream is composed with
     * RxUtils.observableIoMainTransformer before it is returned.
     */
    public static Observable<List<DealPaymentSaver>> getDeals(boolean refreshFromCloud) {
        return getDeals(refreshFromCloud, true);
    }

    /**
     * Checks the local table only, with no login check and no cloud refresh; true as soon as at
     * least one row has body_type "make_deal".
     */
    public static boolean hadMakeDealBefore(){
        return !CollectionUtil.isEmpty(AppDatabase.getInstance().getDealPaymentSaverDao().queryBuilder().where(DealPaymentSaverDao.Properties.Body_type.eq("make_deal")).list());
    }

    /**
     * Blocks the calling thread on a local-only getDeals, so an error from it, such as no
     * logged-in user, is rethrown here. Example: with a synced time of 1,000,000 ms and a pay
     * stamp of 500,000 ms the gap is 500,000 ms, under the 600,000 ms window, so the result is
     * true; Math.abs also lets stamps up to ten minutes ahead of the clock match.
     */
    public static boolean hasBreakDealIn10Min() {
        long curTime = TimeUtil.getSyncedTimeMillis();
        List<DealPaymentSaver> deals = getDeals(false).blockingFirst();
        if(deals == null)
            return false;
        for (DealPaymentSaver deal:deals){
            if(TextUtils.equals("deal_break_direct",deal.getBody_type()) && Math.abs(curTime-deal.getRealPayTimeStamp())<10*60*1000){
                return true;
            }
        }
        return false;
    }

    /**
     * Null or empty text gives 0; any other non-numeric text throws NumberFormatException, which
     * only the effect_days and free-refund-days getters catch.
     */
    private int parseInt(String s) {
        if (TextUtils.isEmpty(s))
            return 0;
        return Integer.parseInt(s);
    }

    /**
     * Deletes the row matching this entity from the local table.
     */
    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getDealPaymentSaverDao().delete(DealPaymentSaver.this);
    }
    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }
    /**
     * Compares the superclass state plus the cached fields, not _id; the fields reflect the
     * attribute map only as of the last getter, setter or prepareDataToUse call.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        DealPaymentSaver that = (DealPaymentSaver) o;
        return total_fee == that.total_fee &&
                cash_fee == that.cash_fee &&
                already_complete == that.already_complete &&
                already_break_deal == that.already_break_deal &&
                refundingStatus == that.refundingStatus &&
                deal_free_refund_days == that.deal_free_refund_days &&
                deal_config_fee == that.deal_config_fee &&
                effect_days == that.effect_days &&
                ObjectEquals.equal(objectId, that.objectId) &&
                ObjectEquals.equal(userId, that.userId) &&
                ObjectEquals.equal(appid, that.appid) &&
                ObjectEquals.equal(mch_id, that.mch_id) &&
                ObjectEquals.equal(body, that.body) &&
                ObjectEquals.equal(body_type, that.body_type) &&
                ObjectEquals.equal(out_trade_no, that.out_trade_no) &&
                ObjectEquals.equal(spbill_create_ip, that.spbill_create_ip) &&
                ObjectEquals.equal(prepayid, that.prepayid) &&
                ObjectEquals.equal(nonce_str, that.nonce_str) &&
                ObjectEquals.equal(prepay_timestamp, that.prepay_timestamp) &&
                ObjectEquals.equal(openid, that.openid) &&
                ObjectEquals.equal(trade_type, that.trade_type) &&
                ObjectEquals.equal(bank_type, that.bank_type) &&
                ObjectEquals.equal(transaction_id, that.transaction_id) &&
                ObjectEquals.equal(time_end, that.time_end) &&
                ObjectEquals.equal(complete_date, that.complete_date) &&
                ObjectEquals.equal(break_deal_date, that.break_deal_date) &&
                ObjectEquals.equal(dealDescJson, that.dealDescJson);
    }

    /**
     * Returns a new empty list each time, so no local record is ever offered for upload and data
     * flows only from the cloud to the local table.
     */
    @Override
    public List<DealPaymentSaver> getAllLocalDataToUpload() {
        return new ArrayList<>();
    }

    /**
     * Only a stored 1 gives true; "0", empty or missing all give false, and the parsed value also
     * overwrites the cached field.
     */
    public boolean getAlready_break_deal() {
        return already_break_deal = intToBoolean(parseInt(getString(ALREADY_BREAK_DEAL)));
    }

    public boolean getAlready_complete() {
        return already_complete = intToBoolean(parseInt(getString(ALREADY_COMPLETE)));
    }

    /**
     * String getters all follow this pattern: refresh the field from the attribute map, then
     * return it, so a missing key leaves the field with whatever getString yields.
     */
    public String getAppid() {
        return appid = getString(APPID);
    }

    public String getBank_type() {
        return bank_type = getString(BANK_TYPE);
    }

    public String getBody() {
        return body = getString(BODY);
    }

    public String getBody_type() {
        return body_type = getString(BODY_TYPE);
    }

    public String getBreak_deal_date() {
        return break_deal_date = getString(BREAK_DEAL_DATE);
    }

    public int getCash_fee() {
        return cash_fee = parseInt(getString(CASH_FEE));
    }

    public String getComplete_date() {
        return complete_date = getString(COMPLETE_DATE);
    }

    public String getDealDescJson(){
        dealDescJson = getString(DEAL_DESC_JSON);
        return dealDescJson;
    }

    public int getDeal_config_fee() {
        return deal_config_fee = parseInt(getString(DEAL_CONFIG_FEE));
    }

    /**
     * When the stored text is not a number the exception is swallowed and the previous field value
     * is returned, 0 on a fresh object or the value from the constructor or the last setter.
     */
    public int getDeal_free_refund_days(){
        try {
            deal_free_refund_days = parseInt(getString(DEAL_FREE_REFUND_DAYS));
        }catch (NumberFormatException ignore){
        }
        return deal_free_refund_days;
    }

    public int getEffect_days(){
        try {
            effect_days = parseInt(getString(EFFECT_DAYS));
        }catch (NumberFormatException ignore){
        }
        return effect_days;
    }

    /**
     * Takes forbidden_refund_days from the stored DealDesc JSON unless it is 0 or -1, which both
     * mean fall back to effect_days. Example: a value of 7 returns 7, while -1 returns
     * effect_days; with no DealDesc JSON stored the fallback is taken directly.
     */
    public int getForbiddenRefundDay(){
        String dealDescJson = getDealDescJson();
        if(!TextUtils.isEmpty(dealDescJson)){
            final DealDesc dealDesc = JSON.parseObject(dealDescJson, DealDesc.class);
            long day = dealDesc.forbidden_refund_days;
            if(day != 0 && day !=-1){
                // The long from DealDesc is narrowed to int here.
                return (int) day;
            }
        }
        return getEffect_days();
    }

    public String getMch_id() {
        return mch_id = getString(MCH_ID);
    }

    public String getNonce_str() {
        return nonce_str = getString(NONCE_STR);
    }

    /**
     * Prefers the superclass id when it is non-empty, and otherwise returns the cached field,
     * which the full constructor fills for rows read from the database.
     */
    @Override
    public String getObjectId() {
        String superId = super.getObjectId();
        if (!TextUtils.isEmpty(superId))
            objectId = superId;
        return objectId;
    }

    public String getOpenid() {
        return openid = getString(OPENID);
    }

    public String getOut_trade_no() {
        return out_trade_no = getString(OUT_TRADE_NO);
    }

    public String getPrepay_timestamp() {
        return prepay_timestamp = getString(PREPAY_TIMESTAMP);
    }

    public String getPrepayid() {
        return prepayid = getString(PREPAYID);
    }

    /**
     * Returns the later of two instants in epoch milliseconds: prepay_timestamp read as seconds
     * and multiplied by 1000, and time_end parsed as a wall-clock time. Example: prepay_timestamp
     * "100" gives 100,000 ms, and the result is that or the parsed time_end, whichever is larger.
     * A missing or non-numeric prepay_timestamp throws NumberFormatException before time_end is
     * read.
     */
    public long getRealPayTimeStamp() {
        final long prepayTimeStamp = Long.parseLong(getPrepay_timestamp()) * 1000;
        String timeEnd = getTime_end();
        // time_end 格式为 yyyyMMddHHmmss（东八区）
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeEnd);
        } catch (ParseException e) {
            // An unparseable time_end becomes an unchecked exception, which callers such as
            // hasBreakDealIn10Min pass upward.
            throw new RuntimeException(e);
        }
        return Math.max(prepayTimeStamp, date != null ? date.getTime() : 0L);
    }

    public int getRefundingStatus() {
        return refundingStatus = parseInt(getString(REFUNDING_STATUS));
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip = getString(SPBILL_CREATE_IP);
    }

    public String getTime_end() {
        return time_end = getString(TIME_END);
    }

    public int getTotal_fee() {
        return total_fee = parseInt(getString(TOTAL_FEE));
    }

    public String getTrade_type() {
        return trade_type = getString(TRADE_TYPE);
    }

    public String getTransaction_id() {
        return transaction_id = getString(TRANSACTION_ID);
    }

    public String getUserId() {
        return userId = getString(USERID);
    }

    public Long get_id() {
        return this._id;
    }

    /**
     * Unlike equals, the hash input includes _id alongside the superclass hash and every cached
     * field.
     */
    @Override
    public int hashCode() {
        return ObjectEquals.hash(super.hashCode(), _id, objectId, userId, appid, mch_id, body, body_type, out_trade_no, total_fee, spbill_create_ip, prepayid, nonce_str, prepay_timestamp, cash_fee, openid, trade_type, bank_type, transaction_id, time_end, complete_date, already_complete, already_break_deal, break_deal_date, refundingStatus, deal_free_refund_days, deal_config_fee, effect_days, dealDescJson);
    }

    /**
     * Pushes each cached field into the attribute map through its setter, the step that makes
     * DAO-loaded rows readable through the getters, which otherwise read only the map. Booleans
     * and ints are written as "1"/"0" and decimal strings.
     */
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
        setComplete_date(complete_date);
        setAlready_complete(already_complete);
        setAlready_break_deal(already_break_deal);
        setBreak_deal_date(break_deal_date);
        setRefundingStatus(refundingStatus);
        setDeal_free_refund_days(deal_free_refund_days);
        setDeal_config_fee(deal_config_fee);
        setEffect_days(effect_days);
        setDealDescJson(dealDescJson);
    }

    /**
     * With clearLocal the whole table is emptied first, even when localData is null or empty, so
     * an empty download still leaves no rows.
     */
    @Override
    public <T> void saveDataToLocal(List<T> localData, boolean clearLocal) {
        if (clearLocal)
            AppDatabase.getInstance().getDealPaymentSaverDao().deleteAll();
        if (CollectionUtil.isEmpty(localData))
            return;
        final List<DealPaymentSaver> saveList = new ArrayList<>(localData.size());
        for (T t : localData) {
            // Each element must be a DealPaymentSaver; any other type throws ClassCastException
            // after the clear step and before anything is saved.
            DealPaymentSaver dealPaymentSaver = (DealPaymentSaver) t;
            saveList.add(dealPaymentSaver);
        }
        // All rows are written through the DAO's saveInTx in one call.
        AppDatabase.getInstance().getDealPaymentSaverDao().saveInTx(saveList);
    }

    /**
     * Requires a logged-in user and otherwise fails through the callback at once. The HTTP call
     * runs inside fromCallable, its text is turned into records in map, and the subscriber
     * replaces the local table and then calls onSuccess; any thrown error reaches callback.onError
     * instead.
     */
    @Override
    public void saveSettingFromCloudToLocal(final SaveCallback3 callback) {
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        final DealPaymentSaver saver = this;
        Observable.fromCallable(new CallableTask<String>() {
            @Override
            public String call() {
                OkHttpClient okHttpClient = HttpClientProvider.getClient();
                String objectId = LeanCloudUser.getCurrentLoginUser().getObjectId();
                FormBody.Builder builder = new FormBody.Builder();
                // The form carries the user id, a checksum computed over the id joined with a
                // fixed suffix, and the app type from WePayManager.
                builder.addEncoded("userId", objectId);
                final String checkSum = ChecksumUtil.getChecksum(objectId + "<CHECKSUM_SALT>");
                builder.addEncoded("checksum", checkSum);
                builder.addEncoded("app_type", WePayManager.getAppType());
                Call call = okHttpClient.newCall(new Request.Builder().url("https://cloud.example/deal_payment_new.php").post(builder.build()).build());
                try {
                    Response response = call.execute();
                    try {
                        // A non-200 status throws here; the outer catch wraps it so the stream
                        // fails and the callback's onError runs.
                        if (response.code() != 200)
                            throw new IllegalStateException();
                        final String result = response.body().string();
                        final org.json.JSONObject json = new org.json.JSONObject(result);
                        final int resultCode = json.getInt("code");
                        // Codes 0 and 1 are both treated as success; any other code is reported
                        // through the application and yields an empty string.
                        if (resultCode == 0 || resultCode == 1) {
                            String msg = json.getString("msg");
                            // 只取 msg 中的 JSON 数组部分
                            Matcher matcher = Pattern.compile("\\[.*\\]").matcher(msg);
                            // The pattern is greedy and its dot does not match line breaks, so it
                            // spans from the first "[" to the last "]" on one line; if no match is
                            // found the whole msg is returned unchanged. Example: "ok[{...}]"
                            // becomes "[{...}]".
                            if (matcher.find()) {
                                msg = msg.substring(matcher.start(), matcher.end());
                            }
                            return msg;
                        } else {
                            GetAwayApplication.getInstance().reportError(new RuntimeException("deal_payment_new error ,code != 0" + ",result=" + result + ",user=" + objectId));
                            return "";
                        }
                    } finally {
                        // The response is closed in every case, and an error while closing is
                        // ignored so it cannot hide the real result.
                        if (response != null)
                            try {
                                response.close();
                            } catch (Throwable ignored) {
                            }
                    }
                } catch (Throwable t) {
                    // Every failure inside the call, including bad JSON and a missing code field,
                    // is rethrown unchecked so it reaches the subscriber's error path.
                    t.printStackTrace();
                    throw new RuntimeException(t);
                }
            }
        }).map(response -> {
            final Object parseObject = JSON.parseArray(response);
            // Anything that does not parse to a JSONArray yields an empty list, which the
            // subscriber still saves with clearing, so the local table ends up empty.
            if (parseObject instanceof JSONArray) {
                final JSONArray jsonArray = (JSONArray) parseObject;
                final List<DealPaymentSaver> rebuildObject = new LinkedList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    Object object = jsonArray.get(i);
                    // Array elements that are not JSON objects are skipped.
                    if (object instanceof JSONObject) {
                        // Each object's entries are copied into a plain HashMap, which is handed
                        // to resetServerData on a fresh record.
                        Map<String, Object> json = new HashMap<>();
                        final JSONObject jsonObject = (JSONObject) object;
                        final Set<String> keySet = jsonObject.keySet();
                        for (String key : keySet) {
                            json.put(key, jsonObject.get(key));
                        }
                        DealPaymentSaver setting_class = new DealPaymentSaver();
                        setting_class.resetServerData(json);
                        rebuildObject.add(setting_class);
                    }
                }
                return rebuildObject;
            } else return Collections.emptyList();
        }).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createOnNextError(dealPaymentSaverCloudList -> {
            // The table is replaced and the preference flag reset before onSuccess runs, so a
            // caller that reads the database inside onSuccess, as getDeals does, sees the new
            // rows.
            if (dealPaymentSaverCloudList != null) {
                saver.saveDataToLocal(dealPaymentSaverCloudList, true);
                PreferenceHelper.put("main_tag_need_to_refresh_deal_because_of_refund", Boolean.FALSE);
                callback.onSuccess();
            }
        }, throwable -> callback.onError(new Exception(throwable.getMessage(), throwable))));
    }

    /**
     * Writes this entity to the local table through the DAO's insertOrReplace.
     */
    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getDealPaymentSaverDao().insertOrReplace(DealPaymentSaver.this);
    }

    /**
     * Setters write both the field and the attribute map, keeping the two in step; booleans are
     * stored as "1" or "0".
     */
    public void setAlready_break_deal(boolean already_break_deal) {
        this.already_break_deal = already_break_deal;
        put(ALREADY_BREAK_DEAL, "" + booleanToInt(already_break_deal));
    }

    public void setAlready_complete(boolean already_complete) {
        this.already_complete = already_complete;
        put(ALREADY_COMPLETE, "" + booleanToInt(already_complete));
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

    public void setBreak_deal_date(String break_deal_date) {
        this.break_deal_date = break_deal_date;
        put(BREAK_DEAL_DATE, break_deal_date);
    }

    public void setCash_fee(int cash_fee) {
        this.cash_fee = cash_fee;
        put(CASH_FEE, "" + cash_fee);
    }

    public void setComplete_date(String complete_date) {
        this.complete_date = complete_date;
        put(COMPLETE_DATE, complete_date);
    }

    public void setDealDescJson(String dealDescJson) {
        this.dealDescJson = dealDescJson;
        put(DEAL_DESC_JSON, dealDescJson);
    }

    /**
     * Serializes the given DealDesc with fastjson and stores the text, which getForbiddenRefundDay
     * later parses back.
     */
    public void setDealDescJson(DealDesc desc){
        dealDescJson = JSON.toJSONString(desc);
        put(DEAL_DESC_JSON, dealDescJson);
    }

    public void setDeal_config_fee(int deal_config_fee) {
        this.deal_config_fee = deal_config_fee;
        put(DEAL_CONFIG_FEE, "" + deal_config_fee);
    }

    public void setDeal_free_refund_days(int deal_free_refund_days) {
        this.deal_free_refund_days = deal_free_refund_days;
        put(DEAL_FREE_REFUND_DAYS, "" + deal_free_refund_days);
    }

    public void setEffect_days(int effect_days) {
        this.effect_days = effect_days;
        put(EFFECT_DAYS, "" + effect_days);
    }


    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
        put(MCH_ID, mch_id);
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        put(NONCE_STR, nonce_str);
    }

    /**
     * Writes the id both to the field and to the superclass so getObjectId returns it whichever
     * source it reads.
     */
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

    public void setRefundingStatus(int refundingStatus) {
        this.refundingStatus = refundingStatus;
        put(REFUNDING_STATUS, "" + refundingStatus);
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
        put(SPBILL_CREATE_IP, spbill_create_ip);
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
        put(TIME_END, time_end);
    }

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
        put(TOTAL_FEE, "" + total_fee);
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
     * Sets only the local row id; nothing is written to the attribute map.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    private int booleanToInt(boolean b) {
        return b ? 1 : 0;
    }

    /**
     * Only 1 maps to true; any other number, including 2 or -1, maps to false.
     */
    private boolean intToBoolean(int i) {
        return i == 1 ? true : false;
    }

    /**
     * Prints the cached fields, which show the map only as of the last sync;
     * deal_free_refund_days, deal_config_fee, effect_days, dealDescJson and _id are not printed.
     */
    @Override
    public String toString() {
        return "DealPaymentSaver{" +
                "objectId='" + objectId + '\'' +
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
                ", complete_date='" + complete_date + '\'' +
                ", already_complete=" + already_complete +
                ", already_break_deal=" + already_break_deal +
                ", break_deal_date='" + break_deal_date + '\'' +
                ", refundingStatus=" + refundingStatus +
                '}';
    }

    /**
     * Fills only the fields, not the attribute map, which is why getDeals calls prepareDataToUse
     * on every loaded row before handing it out.
     */
    public DealPaymentSaver(Long _id, String objectId, String userId, String appid, String mch_id, String body, String body_type, String out_trade_no, int total_fee, String spbill_create_ip, String prepayid, String nonce_str, String prepay_timestamp, int cash_fee, String openid, String trade_type, String bank_type, String transaction_id, String time_end, String complete_date, boolean already_complete, boolean already_break_deal, String break_deal_date, int refundingStatus, int deal_free_refund_days, int deal_config_fee, int effect_days, String dealDescJson) {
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
        this.complete_date = complete_date;
        this.already_complete = already_complete;
        this.already_break_deal = already_break_deal;
        this.break_deal_date = break_deal_date;
        this.refundingStatus = refundingStatus;
        this.deal_free_refund_days = deal_free_refund_days;
        this.deal_config_fee = deal_config_fee;
        this.effect_days = effect_days;
        this.dealDescJson = dealDescJson;
    }

    /**
     * Each subscription runs the work again. With no logged-in user it emits an error; otherwise
     * it emits the local table's rows once and completes. With refreshFromCloud the table is
     * cleared before the download, so a failed download leaves it empty and the error reaches the
     * subscriber. With needScheduler false the stream runs on whatever thread subscribes.
     */
    public static Observable<List<DealPaymentSaver>> getDeals(boolean refreshFromCloud, boolean needScheduler) {
        Observable<List<DealPaymentSaver>> dealPaymentOb = Observable.create(new ObservableOnSubscribe<List<DealPaymentSaver>>() {

            @Override
            public void subscribe(final ObservableEmitter<List<DealPaymentSaver>> emitter) throws Exception {
                if (LeanCloudUser.getCurrentLoginUser() == null) {
                    emitter.onError(new RuntimeException("getDeals user == null"));
                    return;
                }
                Runnable getFromDb = new Runnable() {
                    @Override
                    public void run() {
                        // loadAll's result is emitted as is, so an empty table gives an empty or
                        // null list rather than an error.
                        List<DealPaymentSaver> d = AppDatabase.getInstance().getDealPaymentSaverDao().loadAll();
                        if (!CollectionUtil.isEmpty(d))
                            for (DealPaymentSaver dealPaymentSaverDb : d) {
                                dealPaymentSaverDb.setTotallyOverWriteAndPrepareToUseForJson();
                                // Copies the DAO-filled fields into the attribute map so the
                                // getters return the stored values.
                                dealPaymentSaverDb.prepareDataToUse();
                            }
                        emitter.onNext(d);
                        emitter.onComplete();
                    }
                };
                if (refreshFromCloud) {
                    // Old rows are removed before the download starts, so they are gone whether
                    // the download succeeds or fails.
                    DealPaymentSaver.deleteAll();
                    new DealPaymentSaver().saveSettingFromCloudToLocal(new SaveCallback3() {
                        @Override
                        public void onSuccess() {
                            getFromDb.run();
                        }

                        @Override
                        public void onError(Exception e) {
                            emitter.onError(e);
                        }
                    });
                } else {
                    getFromDb.run();
                }
            }
        });
        if (!needScheduler)
            return dealPaymentOb;
        else return dealPaymentOb.compose(RxUtils.observableIoMainTransformer());

    }
}
