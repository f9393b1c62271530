/*
 * Models one payment record that lives in two places at once: as a cloud object whose values sit
 * in its key map, and as a local database row whose values sit in plain fields. Each setter writes
 * both copies. Each getter reads the key map and overwrites the matching field, so an instance
 * rebuilt from the database must call prepareDataToUse before any getter. The static helpers load
 * local rows, keep only the signed-in user's records, and can merge in gift records.
 * saveSettingFromCloudToLocal downloads the user's payments over HTTP and replaces every local row
 * with them.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;

import app.shared.HttpClientProvider;
import app.shared.PreferenceHelper;
import app.shared.AppDatabase;
import app.shared.SaveCallback3;
import app.shared.CollectionUtil;
import io.reactivex.Observable;
import app.shared.CallableTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The annotation ties instances to the cloud class name held in WE_PAY_PAYMENT_SAVER.
 */
@AVClassName(WePayPaymentSaver.WE_PAY_PAYMENT_SAVER)
@Keep
public class WePayPaymentSaver extends AbsAvObjectSaver {
    public static final String DEBUG_USERID = "";
    public static final String WE_PAY_PAYMENT_SAVER = "WePayPayment";
    /**
     * These three keys are public so other code can read the same entries from the key map; the
     * private keys below are used only here.
     */
    public static final String BODY_TYPE = "body_type";
    public static final String OUT_TRADE_NO = "out_trade_no";
    public static final String TOTAL_FEE = "total_fee";

    private static final String APPID = "appid";
    private static final String BANK_TYPE = "bank_type";
    private static final String BODY = "body";
    private static final String CASH_FEE = "cash_fee";
    private static final String MCH_ID = "mch_id";
    private static final String NONCE_STR = "nonce_str";
    private static final String OBJECTID = "objectid";
    private static final String OPENID = "openid";
    private static final String PREPAYID = "prepayid";
    private static final String PREPAY_TIMESTAMP = "prepay_timestamp";
    private static final String SPBILL_CREATE_IP = "spbill_create_ip";
    private static final String TIME_END = "time_end";
    private static final String TRADE_TYPE = "trade_type";
    private static final String TRANSACTION_ID = "transaction_id";
    private static final String USERID = "userId";
    private static final String _ID = "_id";

    /**
     * Local database key; it never goes into the cloud key map.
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

    public WePayPaymentSaver() {
        super();
    }

    /**
     * All-fields constructor used to rebuild a record from a local row. It fills only the fields,
     * so the key map stays empty until prepareDataToUse copies the fields into it.
     */
    public WePayPaymentSaver(Long _id, String objectId, String userId, String appid, String mch_id, String body, String body_type, String out_trade_no, int total_fee, String spbill_create_ip, String prepayid, String nonce_str, String prepay_timestamp, int cash_fee, String openid, String trade_type, String bank_type, String transaction_id, String time_end) {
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
    }

    /**
     * Returns local records for the signed-in user, or an empty list when nobody is signed in.
     * Each record is prepared first so that getUserId reads a real value rather than overwriting
     * the field with an empty map entry. A record with an empty userId is kept, so rows with no
     * owner are shown to every user.
     */
    public static List<WePayPaymentSaver> getAllPayment() {
        AVObject currentUser = LeanCloudUser.getCurrentLoginUser();
        if (currentUser == null)
            return new ArrayList<>(); // 没登陆就啥也没有
        String currentUserID = currentUser.getObjectId();
        List<WePayPaymentSaver> allPayments = AppDatabase.getInstance().getWePayPaymentSaverDao().loadAll();
        if (!CollectionUtil.isEmpty(allPayments)) {
            Iterator<WePayPaymentSaver> iterator = allPayments.iterator();
            while (iterator.hasNext()) {
                WePayPaymentSaver save = iterator.next();
                save.prepareDataToUse();
                String userId = save.getUserId();
                if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, currentUserID))
                    iterator.remove(); // 移除不属于自己的订单纪录

            }
        }
        return allPayments;
    }

    /**
     * Merges the user's payments with gift records converted to the same type, then sorts by
     * time_end in ascending string order. That order is chronological only while all time_end
     * values have the same fixed-width digit format, for example "20200102" sorts after
     * "20200101".
     */
    public static List<WePayPaymentSaver> getAllPaymentWithPresents() {
        List<WePayPaymentSaver> allPayments = getAllPayment();
        List<WePayPaymentSaver> allAndConvertToWePayments = PresentsSaver.getAllAndConvertToWePayments();
        if(allPayments == null)
            allPayments = new ArrayList<>(allAndConvertToWePayments.size());
        allPayments.addAll(allAndConvertToWePayments);
        Collections.sort(allPayments, new Comparator<WePayPaymentSaver>() {
            @Override
            public int compare(WePayPaymentSaver o1, WePayPaymentSaver o2) {
                return o1.getTime_end().compareTo(o2.getTime_end());
            }
        });
        return allPayments;
    }

    public static boolean had200YearPayment() {
        List<WePayPaymentSaver> allPayment = getAllPayment();
        for (WePayPaymentSaver saver : allPayment) {
            // Needs an exact, case-sensitive match on the body type; a type that merely contains
            // "yearly_200" does not count.
            if (saver.getBody_type().equals("yearly_200"))
                return true;
        }
        return false;
    }

    /**
     * Counts every local row, with no filter by user or sign-in state, so the result can differ
     * from checking whether getAllPayment is empty.
     */
    public static boolean hadPayment() {
        long count = AppDatabase.getInstance().getWePayPaymentSaverDao().count();
        return count > 0;
    }

    public static void refetchAllPayment(final SaveCallback3 onFetchPaymentListener) {
        // The new empty instance only provides an entry point to the instance method; the records
        // it fetches are new objects, not this one.
        final WePayPaymentSaver sample = new WePayPaymentSaver();
        sample.saveSettingFromCloudToLocal(onFetchPaymentListener);
    }

    /**
     * Removes every local row for every user; deleteAllInLocal below does exactly the same thing.
     */
    public static void deleteAll() {
        AppDatabase.getInstance().getWePayPaymentSaverDao().deleteAll();
    }

    public static void deleteAllInLocal() {
        AppDatabase.getInstance().getWePayPaymentSaverDao().deleteAll();
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getWePayPaymentSaverDao().delete(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {

        return false;
    }

    @Override
    public List<WePayPaymentSaver> getAllLocalDataToUpload() {
        return new ArrayList<>();
    }

    public String getAppid() {
        // Each string getter follows this pattern: it reads the key map and caches the result in
        // the field, so a missing key sets the field to null.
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

    public int getCash_fee() {
        // Fees are stored in the key map as decimal strings, so this parses the string back to a
        // number. For example, setCash_fee(150) stores "150" and this returns 150.
        String cash_fee = getString(CASH_FEE);
        this.cash_fee = Integer.parseInt(cash_fee);
        return this.cash_fee;
    }

    public String getMch_id() {
        return mch_id = getString(MCH_ID);
    }

    public String getNonce_str() {
        return nonce_str = getString(NONCE_STR);
    }

    @Override
    public String getObjectId() {
        // Prefers the id held by the cloud object and caches it. When that id is empty, it falls
        // back to the field, which the constructor may have set from a local row.
        String objectid = super.getObjectId();
        if (!TextUtils.isEmpty(objectid))
            this.objectId = objectid;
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

    public String getSpbill_create_ip() {
        return spbill_create_ip = getString(SPBILL_CREATE_IP);
    }

    public String getTime_end() {
        return time_end = getString(TIME_END);
    }

    public int getTotal_fee() {
        // Same string-to-number round trip as getCash_fee: setTotal_fee(100) puts "100", and this
        // returns 100.
        String total_fee = getString(TOTAL_FEE);
        this.total_fee = Integer.parseInt(total_fee);
        return this.total_fee;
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
    }

    @Override
    public <T> void saveDataToLocal(List<T> data, boolean deleteLocalDataFisrt) {
        // Passing true clears the whole table before inserting, even when data is empty, so an
        // empty download leaves no local rows.
        if (deleteLocalDataFisrt)
            deleteAll();
        if (!CollectionUtil.isEmpty(data)) {
            // Every element must already be a WePayPaymentSaver; the cast is unchecked until this
            // loop runs. All records are then written in one transaction.
            List<WePayPaymentSaver> saveList = new ArrayList<>(data.size());
            for (T o : data) {
                saveList.add((WePayPaymentSaver) o);
            }
            AppDatabase.getInstance().getWePayPaymentSaverDao().saveInTx(saveList);
        }
    }

    @Override
    public void saveSettingFromCloudToLocal(final SaveCallback3 _onFetchAllSubscription) {
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            _onFetchAllSubscription.onError(new Exception("用户为空"));
            return;
        }
        final WePayPaymentSaver selfSaver = this;
        Observable.fromCallable(new CallableTask<String>() {
            @Override
            public String call() {
                // The request is a form POST carrying the user id, the cloud class name and the
                // app type from WePayManager. The values are added already encoded, so they go on
                // the wire unchanged.
                OkHttpClient httpClient = HttpClientProvider.getClient();
                FormBody.Builder formBodyBuilder = new FormBody.Builder()
                        .addEncoded("userId", LeanCloudUser.getCurrentLoginUser().getObjectId())
                        .addEncoded("saverName", WE_PAY_PAYMENT_SAVER)
                        .addEncoded("app_type", WePayManager.getAppType());
                Call call = httpClient.newCall(new Request.Builder()
                        .url("https://payments.example/member_payment.php")
                        .post(formBodyBuilder.build())
                        .build());
                try (Response response = call.execute()) {
                    String s = response.body().string();
                    // the response may wrap the JSON array in other text
                    Pattern pJSON = Pattern.compile("\\[.*\\]");
                    Matcher mJSON = pJSON.matcher(s);
                    if (mJSON.find())
                        s = s.substring(mJSON.start(), mJSON.end());
                    return s;
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrowing makes the I/O failure end the stream with an error, so it reaches
                    // the error handler below instead of producing a value.
                    throw new RuntimeException(e);
                }

            }
        })
                .map(s -> {
                    // Builds one record per JSON object in the array and skips any element that is
                    // not an object. Each object's keys are copied into a map and loaded as the
                    // record's server data, so the getters can read them.
                    Object parse = (JSONArray)JSON.parseArray(s);
                    if (!(parse instanceof JSONArray))
                        return Collections.emptyList();
                    LinkedList<AVObject> bannerList = new LinkedList<>();
                    JSONArray objArray = ((JSONArray) parse);
                    for (int i = 0; i < objArray.size(); i++) {
                        Object objObj = objArray.get(i);
                        if (!(objObj instanceof JSONObject))
                            continue;
                        Map<String, Object> map = new HashMap<>();
                        JSONObject jObj = (JSONObject) objObj;
                        for (String key : jObj.keySet())
                            map.put(key, jObj.get(key));
                        AVObject banner = new WePayPaymentSaver();
                        banner.resetServerData(map);
                        bannerList.add(banner);
                    }
                    return bannerList;
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(list -> {
                            if (list != null) {
                                // Replaces all local rows with the downloaded list before scanning
                                // it.
                                selfSaver.saveDataToLocal(list, true);
                                long max = 0;
                                for (WePayPaymentSaver saver : (List<WePayPaymentSaver>) list) {
                                    // Finds the latest prepay_timestamp among records whose body
                                    // type does not contain "dayly", and converts seconds to
                                    // milliseconds. For example, values "1500" and "900" give
                                    // 1500000. If no record qualifies, or the list is empty, 0 is
                                    // stored.
                                    if(!saver.getBody_type().contains("dayly"))
                                        max = Math.max(max, Long.parseLong(saver.getPrepay_timestamp())*1000);
                                }
                                PreferenceHelper.putLong("main_tag_last_buy_monthly_member_millis", max);
                                _onFetchAllSubscription.onSuccess();
                            }
                        },
                        e -> {
                            // Only the message of the original error is passed on; its type and
                            // stack trace are dropped.
                            _onFetchAllSubscription.onError(new Exception(e.getMessage()));
                        }));
    }

    @Override
    public void saveToLocal() {
        // Inserts this record by its local key, or replaces the row if one exists.
        AppDatabase.getInstance().getWePayPaymentSaverDao().insertOrReplace(this);
    }

    @Override
    public void setObjectId(String objectId) {
        // Keeps the field and the cloud id the same, which getObjectId relies on when the cloud id
        // is empty.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setAppid(String appid) {
        // Each setter follows this pattern: it writes the field for the local row and the same
        // value into the key map under its key.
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

    public void setCash_fee(int cash_fee) {
        this.cash_fee = cash_fee;
        // Stored as a decimal string so the getter's parse round-trips; the int field keeps the
        // number for the local row.
        put(CASH_FEE, cash_fee+"");
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
        put(MCH_ID, mch_id);

    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
        put(NONCE_STR, nonce_str);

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

    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
        put(TOTAL_FEE, total_fee+"");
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

    public void set_id(Long _id) {
        // Changes only the local key; the key map never holds _id.
        this._id = _id;
    }

    @Override
    public String toString() {
        // Prints the cached fields, not the key map, so values set only through the map show up
        // here only after their getter has been called.
        return "WePayPaymentSaver{" +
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
