/*
 * Stores each record both as a LeanCloud AVObject, through CloudSettingSaver, and as a row in the
 * local PRESENTS_SAVER table. Each setter writes the Java field and the matching AVObject key,
 * while each getter reads the AVObject key and overwrites the field with it. As a result, the
 * AVObject map holds the value that counts once prepareDataToUse has copied the fields into it.
 * getAllPresentsSavers loads the local rows, runs that copy and drops rows owned by another user.
 * getAllAndConvertToWePayments then turns rows marked for conversion into zero-fee
 * WePayPaymentSaver records.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.network.bean.PaymentBundel;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.SaveCallback3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@AVClassName(PresentsSaver.PRESENTS_SAVER)
@Keep
public class PresentsSaver extends CloudSettingSaver<PresentsSaver> {
    public final static String PRESENTS_SAVER = "PresentsSaver";

    private static final String OBJECTID = "objectid";
    /**
     * Keys in the AVObject map used by put and getString; they are separate from the SQLite column
     * names in PresentsSaverDao.
     */
    private static final String USERID = "userId";
    private static final String BODY_TYPE = "body_type";
    private static final String PREPAY_TIMESTAMP = "prepay_timestamp";
    private static final String TIME_END = "time_end";
    private static final String REASON = "reason";
    private static final String REASON_URL = "reason_url";
    private static final String CONVERT_TO = "convert_to";
    private static final String _ID = "_id";

    /**
     * Local row key, never put into the AVObject; it stays null until the entity is inserted or
     * read back from the table.
     */
    private Long _id;

    /**
     * Holds the value from the OBJECT_ID column, which getObjectId returns when the AVObject
     * itself has no id.
     */
    private String objectId;

    private String userId;

    private String body_type;

    // 时间等信息
    private String prepay_timestamp;
    private String time_end;

    private String reason;
    private String reason_url;

    /**
     * 可选转换类型，不一定有。比如转换成微信支付的
     */
    private String convert_to;

    public PresentsSaver(Long _id, String objectId, String userId, String body_type, String prepay_timestamp, String time_end, String reason, String reason_url, String convert_to) {
        this._id = _id;
        this.objectId = objectId;
        this.userId = userId;
        this.body_type = body_type;
        this.prepay_timestamp = prepay_timestamp;
        this.time_end = time_end;
        this.reason = reason;
        this.reason_url = reason_url;
        this.convert_to = convert_to;
    }

    public PresentsSaver() {

    }

    @Override
    public String getSaverName() {
        return PRESENTS_SAVER;
    }

    /**
     * The payment bundle is fetched once and shared by every conversion; only rows whose
     * convert_to equals "WePayPayment" are converted, and the others are left out of the result.
     */
    public static List<WePayPaymentSaver> getAllAndConvertToWePayments() {
        List<PresentsSaver> presentsSavers = getAllPresentsSavers();
        List<WePayPaymentSaver> savers = new ArrayList<>(presentsSavers.size());
        PaymentBundel paymentBundel = PaymentBundel.getPaymentBundelSync();
        for(PresentsSaver presentsSaver : presentsSavers){
            if (TextUtils.equals(presentsSaver.convert_to, "WePayPayment")) {
                savers.add(presentsSaver.convertToWePayPaymentSaver(paymentBundel));
            }
        }
        return savers;
    }

    public static List<PresentsSaver> getAllPresentsSavers() {
        AVObject user = LeanCloudUser.getCurrentLoginUser();
        // With no logged-in user, nothing is loaded and an empty list comes back.
        if (user == null) return new ArrayList<>();
        String userId = user.getObjectId();
        List<PresentsSaver> savers = AppDatabase.getInstance().getPresentsSaverDao().loadAll();
        if (!CollectionUtil.isEmpty(savers)) {
            for (Iterator<PresentsSaver> it = savers.iterator(); it.hasNext(); ) {
                PresentsSaver payment = it.next();
                // Rows from readEntity only have their fields set; this copies them into the
                // AVObject so that getUserId, which reads the map, sees the stored value.
                payment.prepareDataToUse();
                // Rows with an empty userId are kept for any user, and only rows naming a
                // different user are removed; for example, current user "u1" keeps "" and "u1" but
                // drops "u2".
                if (!TextUtils.isEmpty(payment.getUserId()) && !TextUtils.equals(payment.getUserId(), userId))
                    it.remove();
            }
        }
        return savers;
    }

    /**
     * A blank instance serves only as the receiver for the inherited saveSettingFromCloudToLocal,
     * and the callback is passed straight through.
     */
    public static void refetchAll(SaveCallback3 saveCallback) {
        PresentsSaver presentsSaver = new PresentsSaver();
        presentsSaver.saveSettingFromCloudToLocal(saveCallback);
    }

    @Override
    public PresentsSaver createNewInstance() {
        return new PresentsSaver();
    }

    /**
     * An empty list means this saver supplies no local rows for upload.
     */
    @Override
    public List<PresentsSaver> getAllLocalDataToUpload() {
        return new ArrayList<>();
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    public static void deleteAll() {
        AppDatabase.getInstance().getPresentsSaverDao().deleteAll();
    }


    /**
     * Looks up body_type among the bundle's monthly and daily payment types and uses the first
     * match's body as the label; with no match, the label stays empty and the body is only the
     * fixed prefix. Both fee fields are zero, and out_trade_no joins reason and reason_url with a
     * newline, so "r" and "u" give "r\nu".
     */
    public WePayPaymentSaver convertToWePayPaymentSaver(PaymentBundel paymentBundel){
        String bodyTypeTil = "";
        List<PaymentBundel.BundelBean.PaymentType> bundels = paymentBundel.getMonthlyAndDayly();
        if(!CollectionUtil.isEmpty(bundels)){
            for(PaymentBundel.BundelBean.PaymentType type : bundels)
            if(TextUtils.equals(type.type, getBody_type())){
                bodyTypeTil = type.body;
                break;
            }
        }
        WePayPaymentSaver saver = new WePayPaymentSaver();
        saver.setBody_type(getBody_type());
        saver.setPrepay_timestamp(getPrepay_timestamp());
        saver.setUserId(getUserId());
        saver.setTime_end(getTime_end());
        saver.setBody("赠送：" + bodyTypeTil);
        saver.setTotal_fee(0);
        saver.setCash_fee(0);
        saver.setOut_trade_no(getReason() + "\n" + getReason_url());
        return saver;
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getPresentsSaverDao().delete(this);
    }

    /**
     * When deleteFirst is set, the whole table is cleared first, so the call replaces the local
     * set; each element is cast to PresentsSaver and all of them are saved in one transaction.
     * With empty data, only the optional delete runs.
     */
    @Override
    public <T> void saveDataToLocal(List<T> data, boolean deleteFirst) {
        if (deleteFirst) {
            AppDatabase.getInstance().getPresentsSaverDao().deleteAll();
        }
        if (!CollectionUtil.isEmpty(data)) {
            List<PresentsSaver> paymentSavers = new ArrayList<>(data.size());
            for (T singleRet : data) {
                paymentSavers.add((PresentsSaver) singleRet);
            }
            AppDatabase.getInstance().getPresentsSaverDao().saveInTx(paymentSavers);
        }
    }

    @Override
    public void saveToLocal() {
        // insertOrReplace adds a new row when _id is null and replaces the row with that key
        // otherwise.
        AppDatabase.getInstance().getPresentsSaverDao().insertOrReplace(this);
    }

    public static void deleteAllInLocal() {
        AppDatabase.getInstance().getPresentsSaverDao().deleteAll();
    }

    public String getBody_type() {
        // Reads the AVObject value and overwrites the field with it; the other string getters
        // below follow the same pattern.
        return body_type = getString(BODY_TYPE);
    }

    public String getConvert_to() {
        return convert_to = getString(CONVERT_TO);
    }

    @Override
    public String getObjectId() {
        // A non-empty AVObject id wins and is cached in the field; otherwise the id loaded from
        // the table is returned.
        String avobjectid = super.getObjectId();
        if (!TextUtils.isEmpty(avobjectid))
            objectId = avobjectid;
        return objectId;
    }

    public String getPrepay_timestamp() {
        return prepay_timestamp = getString(PREPAY_TIMESTAMP);
    }

    public String getReason() {
        return reason = getString(REASON);
    }

    public String getReason_url() {
        return reason_url = getString(REASON_URL);
    }

    public String getTime_end() {
        return time_end = getString(TIME_END);
    }

    public String getUserId() {
        return userId = getString(USERID);
    }

    public Long get_id() {
        return _id;
    }

    /**
     * Copies each mirrored field into the AVObject through its setter; objectId and _id are not
     * included.
     */
    @Override
    public void prepareDataToUse() {
        setUserId(userId);
        setBody_type(body_type);
        setPrepay_timestamp(prepay_timestamp);
        setTime_end(time_end);
        setReason(reason);
        setReason_url(reason_url);
        setConvert_to(convert_to);
    }


    /**
     * Each setter keeps the field and the AVObject key in step, so a value set here is what the
     * getters and the DAO's bindValues later read.
     */
    public void setBody_type(String body_type) {
        this.body_type = body_type;
        put(BODY_TYPE, body_type);
    }

    public void setConvert_to(String convert_to) {
        this.convert_to = convert_to;
        put(CONVERT_TO, convert_to);
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setPrepay_timestamp(String prepay_timestamp) {
        this.prepay_timestamp = prepay_timestamp;
        put(PREPAY_TIMESTAMP, prepay_timestamp);
    }

    public void setReason(String reason) {
        this.reason = reason;
        put(REASON, reason);
    }

    public void setReason_url(String reason_url) {
        this.reason_url = reason_url;
        put(REASON_URL, reason_url);
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
        put(TIME_END, time_end);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        put(USERID, userId);
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "PresentsSaver{" +
                "_id=" + _id +
                ", objectId='" + objectId + '\'' +
                ", userId='" + userId + '\'' +
                ", body_type='" + body_type + '\'' +
                ", prepay_timestamp='" + prepay_timestamp + '\'' +
                ", time_end='" + time_end + '\'' +
                ", reason='" + reason + '\'' +
                ", reason_url='" + reason_url + '\'' +
                ", convert_to='" + convert_to + '\'' +
                '}';
    }
}
