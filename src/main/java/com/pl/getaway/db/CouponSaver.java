/*
 * Keeps a coupon in two copies at once: the cloud object's key-value map, read and written through
 * put and the typed getters, and plain Java fields that the local coupon table persists. Each
 * setter writes both copies, and each getter reads the map and then overwrites its field. Rows
 * read from the local table fill only the fields, so prepareDataToUse must copy them into the map
 * before any getter is used; the static local queries do this for every row they return. Static
 * helpers then filter the current user's coupons, pick the best one for a payment, and refresh the
 * local table from the server. A static cache of owned coupons sits in front of those helpers, and
 * cleanCacheSavers drops it.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.RxUtils;

import app.shared.BackgroundExecutor;
import app.shared.CallableTask;
import app.shared.ChecksumUtil;
import app.shared.CollectionUtil;
import app.shared.CouponRefreshEvent;
import app.shared.DelayedRunner;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.HttpClientProvider;
import app.shared.Logger;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.SaveCallback3;
import app.shared.AppDatabase;
import app.shared.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@AVClassName(CouponSaver.COUPON_SAVER)
@Keep
public class CouponSaver extends CloudSettingSaver<CouponSaver> {
    /**
     * Serves as the cloud class name in the annotation, as the objectName form field in
     * createRequest, and as the value of getSaverName.
     */
    public static final String COUPON_SAVER = "CouponSaver";
    /**
     * Local table row key, separate from the cloud objectId.
     */
    private Long _id;
    private String objectId;
    private long createTime;
    private long usedTime;
    /**
     * Expiry time in milliseconds, compared against the synced server clock; a coupon stays usable
     * only while server time is below it.
     */
    private long lastTime;
    private String name;
    private String createUser;
    private String ownerUser;
    private String consumeUser;
    private String discountType;
    /**
     * Read according to discountType: with "reduce" it is a fixed amount off, and with "discount"
     * the amount off is totalFee * discount / 100.
     */
    private int discount;
    /**
     * JSON array text of the payment type identifiers this coupon applies to; getPaymentBundleList
     * parses it.
     */
    private String paymentBundles;
    private boolean canGiveAway;
    private boolean isFromMember;
    private boolean forTotalFeeAfterBuy;
    private String code;
    private String body_type;
    private String out_trade_no;
    private String total_fee;
    private static final String LAST_TIME = "lastTime";
    private static final String USED_TIME = "usedTime";
    private static final String OWNER_USER = "ownerUser";
    private static final String CONSUME_USER = "consumeUser";
    private static final String OBJECTID = "objectid";

    /**
     * The next getAllMyOwnCoupons call reads the local table again; refetchAllCoupon calls this
     * before it downloads.
     */
    public static void cleanCacheSavers(){
        Logger.d("refreshMembers", "cleanCacheSavers ");
        sCachedSavers = null;
    }
    public static final String DISCOUNT = "discount";
    public static final String DISCOUNT_TYPE = "discountType";
    public static final String DISCOUNT_TYPE_DISCOUNT = "discount";
    public static final String DISCOUNT_TYPE_REDUCE = "reduce";
    public static final String PAYMENT_BUNDLES = "paymentBundles";
    public static final String CAN_GIVE_AWAY = "canGiveAway";
    public static final String IS_FROM_MEMBER = "isFromMember";
    public static final String FOR_TOTAL_FEE_AFTER_BUY = "forTotalFeeAfterBuy";
    private static final String CREATE_TIME = "createTime";
    public static final String CREATE_USER = "createUser";
    private static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String DEBUG_USERID = "";

    /**
     * Clears the whole local coupon table, including rows that belong to other users.
     */
    public static void deleteAll(){
        AppDatabase.getInstance().getCouponSaverDao().deleteAll();
    }

    public static void deleteAllInLocal() {
        AppDatabase.getInstance().getCouponSaverDao().deleteAll();
    }

    /**
     * Matches rows created by the current user whose owner is empty or is that same user, sorted
     * by expiry with the latest first. Returns a new empty list when nobody is logged in.
     */
    public static List<CouponSaver> getAllMyCreatedCoupons(){
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if(currentLoginUser == null){
            return new ArrayList<>();
        }
        List<CouponSaver> list = AppDatabase.getInstance().getCouponSaverDao().queryBuilder().where(CouponSaverDao.Properties.CreateUser.eq(currentLoginUser.getObjectId()))
                .whereOr(CouponSaverDao.Properties.OwnerUser.isNull(), CouponSaverDao.Properties.OwnerUser.eq(currentLoginUser.getObjectId()))
                .orderDesc(CouponSaverDao.Properties.LastTime).list();
        if(!CollectionUtil.isEmpty(list)){
            for(CouponSaver couponSaver : list){
                couponSaver.prepareDataToUse();
            }
        }
        return list;
    }

    /**
     * Holds the list from the last getAllMyOwnCoupons query. It is not keyed by user, so it keeps
     * its rows until cleanCacheSavers sets it back to null.
     */
    private static List<CouponSaver> sCachedSavers = null;
    /**
     * The cache is consulted only after the login check, so a logged-out caller gets an empty list
     * even when the cache is filled. Later calls return the same list object, so a caller that
     * changes it also changes the cache.
     */
    public static List<CouponSaver> getAllMyOwnCoupons(){
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if(currentLoginUser == null){
            return new ArrayList<>();
        }
        if(sCachedSavers != null){
            return sCachedSavers;
        }
        List<CouponSaver> list = AppDatabase.getInstance().getCouponSaverDao().queryBuilder().where(CouponSaverDao.Properties.OwnerUser.eq(currentLoginUser.getObjectId()))
                .orderDesc(CouponSaverDao.Properties.LastTime).list();
        if(!CollectionUtil.isEmpty(list)){
            for(CouponSaver couponSaver : list){
                couponSaver.prepareDataToUse();
            }
        }
        sCachedSavers = list;
        return list;
    }

    public boolean canUseNow(){
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        if(currentLoginUser == null){
            return false;
        }
        String userId = currentLoginUser.getObjectId();
        // All four tests must hold; a consume user that is null or empty both count as not
        // consumed.
        return getUsedTime() == 0 // 没有被使用过
                && TextUtils.isEmpty(getConsumeUser()) // 没有被消费过
                && TextUtils.equals(getOwnerUser(), userId) // 拥有者为自己
                && TimeSyncHandler.getCurrentServerMillis() < getLastTime(); // 还没过期

    }

    /**
     * Applies the same four tests as canUseNow to the owned list. When nobody is logged in the
     * owned list is already empty, so the empty-string user id is never compared.
     */
    public static List<CouponSaver> getAllCanUseCoupons(){
        List<CouponSaver> allMyOwnCoupons = getAllMyOwnCoupons();
        List<CouponSaver> canUseList = new ArrayList<>();
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        String userId = currentLoginUser != null ? currentLoginUser.getObjectId() : "";
        for(CouponSaver saver: allMyOwnCoupons){
            if(saver.getUsedTime() == 0 // 没有被使用过
                    && TextUtils.isEmpty(saver.getConsumeUser()) // 没有被消费过
                    && TextUtils.equals(saver.getOwnerUser(), userId) // 拥有者为自己
                    && TimeSyncHandler.getCurrentServerMillis() < saver.getLastTime()){ // 还没过期
                canUseList.add(saver);
            }
        }
        return canUseList;
    }

    /**
     * Returns the usable coupon with the largest amount off for this payment type, or null when
     * none lists the type. Example with totalFee 1000: a reduce coupon of 150 saves 150 and a
     * discount coupon of 20 saves 1000*20/100 = 200, so the discount coupon wins. The comparison
     * is strict, so on a tie the coupon seen first is kept, which in the expiry-descending list is
     * the one that expires later.
     */
    public static CouponSaver getBestCoupon(PaymentBundel.BundelBean.PaymentType paymentType){
        List<CouponSaver> canUseCoupons = getAllCanUseCoupons();
        CouponSaver bestCouponSaver = null;
        int bestReduceMoney = 0;
        for(CouponSaver saver: canUseCoupons){
            // Coupons whose bundle list does not contain the type are skipped before any amount is
            // computed.
            if(!saver.getPaymentBundleList().contains(paymentType.type)){
                continue;
            }
            // For the first matching coupon of an unknown discount type this stays at
            // bestReduceMoney, which is still 0, so that coupon is taken with a saving of 0.
            int currentReduceMoney = bestReduceMoney;
            if(bestCouponSaver == null){
                if(TextUtils.equals(saver.getDiscountType(), DISCOUNT_TYPE_REDUCE)){
                    currentReduceMoney = saver.getDiscount();
                }
                else if(TextUtils.equals(saver.getDiscountType(), DISCOUNT_TYPE_DISCOUNT)){
                    // The int cast drops the fraction: 999 * 15 / 100 = 149.85 becomes 149.
                    currentReduceMoney = (int) (paymentType.totalFee * saver.getDiscount() / 100d);
                }
                bestCouponSaver = saver;
                bestReduceMoney = currentReduceMoney;
                continue;
            }
            if(TextUtils.equals(saver.getDiscountType(), DISCOUNT_TYPE_REDUCE)){
                currentReduceMoney = saver.getDiscount();
            }
            else if(TextUtils.equals(saver.getDiscountType(), DISCOUNT_TYPE_DISCOUNT)){
                currentReduceMoney = (int) (paymentType.totalFee * saver.getDiscount() / 100d);
            }
            else{
                // Unknown discount types score 0, so any later known coupon with a positive saving
                // replaces them.
                currentReduceMoney = 0;
            }
            if(bestReduceMoney < currentReduceMoney){
                bestCouponSaver = saver;
                bestReduceMoney = currentReduceMoney;
            }
        }
        return bestCouponSaver;
    }

    /**
     * Asks the cloud for the coupon with this objectId, but only if it is unowned or owned by the
     * current user, not consumed and not used. At most one result is returned. A logged-in user is
     * required, because its id is read without a null check.
     */
    public static Observable<List<CouponSaver>> queryCouponFromCloud(String objectId){
        AVQuery<CouponSaver> query = AVQuery.getQuery(CouponSaver.class);
        query.whereEqualTo("objectId", objectId);
        //      未被下载，或者已经被下载
        query.whereContainedIn(OWNER_USER, CollectionUtil.toList(new String[]{LeanCloudUser.getCurrentLoginUser().getObjectId(), null}));
        query.whereEqualTo(CONSUME_USER, null);
        query.whereEqualTo(USED_TIME, null);
        query.limit(1);
        query.orderByDescending("createdAt");
        return query.findInBackground();
    }

    public static CouponSaver queryCouponFromLocal(String objectId){
        // Returns the first matching row after filling its map, or null when no row has that
        // objectId.
        List<CouponSaver> list = AppDatabase.getInstance().getCouponSaverDao().queryBuilder().where(CouponSaverDao.Properties.ObjectId.eq(objectId)).list();
        if(!CollectionUtil.isEmpty(list)){
            list.get(0).prepareDataToUse();
            return list.get(0);
        }
        return null;
    }

    /**
     * Sets only the Java fields; the cloud map stays empty until prepareDataToUse runs.
     */
    public CouponSaver(Long _id, String objectId, long createTime, long usedTime, long lastTime, String name, String createUser, String ownerUser, String consumeUser, String discountType, int discount, String paymentBundles, boolean canGiveAway, boolean isFromMember, String code, String body_type, String out_trade_no, String total_fee, boolean forTotalFeeAfterBuy) {
        this._id = _id;
        this.objectId = objectId;
        this.createTime = createTime;
        this.usedTime = usedTime;
        this.lastTime = lastTime;
        this.name = name;
        this.createUser = createUser;
        this.ownerUser = ownerUser;
        this.consumeUser = consumeUser;
        this.discountType = discountType;
        this.discount = discount;
        this.paymentBundles = paymentBundles;
        this.canGiveAway = canGiveAway;
        this.isFromMember = isFromMember;
        this.code = code;
        this.body_type = body_type;
        this.out_trade_no = out_trade_no;
        this.total_fee = total_fee;
        this.forTotalFeeAfterBuy = forTotalFeeAfterBuy;
    }

    @Override
    public void prepareDataToUse() {
        setName(name);
        setCreateTime(createTime);
        setUsedTime(usedTime);
        setLastTime(lastTime);
        setCreateUser(createUser);
        setOwnerUser(ownerUser);
        setConsumeUser(consumeUser);
        setDiscountType(discountType);
        setDiscount(discount);
        setPaymentBundles(paymentBundles);
        setCanGiveAway(canGiveAway);
        setIsFromMember(isFromMember);
        setCode(code);
        setBody_type(body_type);
        setOut_trade_no(out_trade_no);
        setTotal_fee(total_fee);
        setForTotalFeeAfterBuy(forTotalFeeAfterBuy);
    }

    public CouponSaver() {

    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Stores the id both in the field kept locally and on the cloud object.
     */
    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    /**
     * Every setter below writes the map first and then the field, so both copies hold the same
     * value afterwards.
     */
    public void setName(String name) {
        put(NAME, name);
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        put(CREATE_TIME, createTime);
        this.createTime = createTime;
    }

    public void setUsedTime(long usedTime) {
        put(USED_TIME, usedTime);
        this.usedTime = usedTime;
    }

    public void setLastTime(long lastTime) {
        put(LAST_TIME, lastTime);
        this.lastTime = lastTime;
    }

    public void setCreateUser(String createUser) {
        put(CREATE_USER, createUser);
        this.createUser = createUser;
    }

    public void setOwnerUser(String ownerUser) {
        put(OWNER_USER, ownerUser);
        this.ownerUser = ownerUser;
    }

    public void setConsumeUser(String consumeUser) {
        put(CONSUME_USER, consumeUser);
        this.consumeUser = consumeUser;
    }

    public void setDiscountType(String discountType) {
        put(DISCOUNT_TYPE, discountType);
        this.discountType = discountType;
    }

    public void setDiscount(int discount) {
        put(DISCOUNT, discount);
        this.discount = discount;
    }

    public void setPaymentBundles(String paymentBundles) {
        put(PAYMENT_BUNDLES, paymentBundles);
        this.paymentBundles = paymentBundles;
    }

    public void setCanGiveAway(boolean canGiveAway) {
        put(CAN_GIVE_AWAY, canGiveAway);
        this.canGiveAway = canGiveAway;
    }

    public void setIsFromMember(boolean isFromMember) {
        put(IS_FROM_MEMBER, isFromMember);
        this.isFromMember = isFromMember;
    }

    public void setForTotalFeeAfterBuy(boolean forTotalFeeAfterBuy) {
        put(FOR_TOTAL_FEE_AFTER_BUY, forTotalFeeAfterBuy);
        this.forTotalFeeAfterBuy = forTotalFeeAfterBuy;
    }

    public void setCode(String code) {
        put("code", code);
        this.code = code;
    }

    public void setBody_type(String body_type) {
        put("body_type", body_type);
        this.body_type = body_type;
    }

    public void setOut_trade_no(String out_trade_no) {
        put("out_trade_no", out_trade_no);
        this.out_trade_no = out_trade_no;
    }

    public void setTotal_fee(String total_fee) {
        put("total_fee", total_fee);
        this.total_fee = total_fee;
    }

    public Long get_id() {
        return _id;
    }

    @Override
    public String getObjectId() {
        // Prefers a non-empty cloud id and stores it in the field. Otherwise it falls back to the
        // field, as for a row loaded from the local table.
        String cloudObjectId = super.getObjectId();
        if(!TextUtils.isEmpty(cloudObjectId)){
            objectId = cloudObjectId;
        }
        return objectId;
    }

    public String getName() {
        // Every getter below reads the map and assigns the result back to its field. On an object
        // whose map was never filled, a getter therefore resets the field to the map's default
        // value.
        return name = getString(NAME);
    }

    public long getCreateTime() {
        return createTime = getLong(CREATE_TIME);
    }

    public long getUsedTime() {
        return usedTime = getLong(USED_TIME);
    }

    public long getLastTime() {
        return lastTime = getLong(LAST_TIME);
    }

    public String getCreateUser() {
        return createUser = getString(CREATE_USER);
    }

    public String getOwnerUser() {
        return ownerUser = getString(OWNER_USER);
    }

    public String getConsumeUser() {
        return consumeUser = getString(CONSUME_USER);
    }

    public String getDiscountType() {
        return discountType = getString(DISCOUNT_TYPE);
    }

    public int getDiscount() {
        return discount = getInt(DISCOUNT);
    }

    public String getPaymentBundles() {
        return paymentBundles = getString(PAYMENT_BUNDLES);
    }

    public List<String> getPaymentBundleList() {
        // A null parse result becomes an empty list, so callers can call contains without a null
        // check.
        List<String> list = JSON.parseArray(getPaymentBundles(), String.class);
        return list == null ? new ArrayList<>() : list;
    }

    public boolean getCanGiveAway() {
        return canGiveAway = getBoolean(CAN_GIVE_AWAY);
    }
    public boolean getIsFromMember() { return isFromMember = getBoolean(IS_FROM_MEMBER);
    }
    public boolean getForTotalFeeAfterBuy() { return forTotalFeeAfterBuy = getBoolean(FOR_TOTAL_FEE_AFTER_BUY);
    }

    public String getCode() {
        return code = getString("code");
    }
    public String getBody_type() {
        return body_type = getString("body_type");
    }
    public String getOut_trade_no() {
        return out_trade_no = getString("out_trade_no");
    }
    public String getTotal_fee() {
        return total_fee = getString("total_fee");
    }



    @Override
    public String toString() {
        // Built from the fields rather than the map, so it shows the values as they were last
        // synced by a setter or getter.
        return "CouponSaver{" +
                "_id=" + _id +
                ", objectId='" + objectId + '\'' +
                ", createTime=" + createTime +
                ", usedTime=" + usedTime +
                ", lastTime=" + lastTime +
                ", name='" + name + '\'' +
                ", createUser='" + createUser + '\'' +
                ", ownerUser='" + ownerUser + '\'' +
                ", consumeUser='" + consumeUser + '\'' +
                ", discountType='" + discountType + '\'' +
                ", discount=" + discount +
                ", paymentBundles='" + paymentBundles + '\'' +
                ", canGiveAway=" + canGiveAway +
                ", isFromMember=" + isFromMember +
                ", code='" + code + '\'' +
                ", body_type='" + body_type + '\'' +
                ", out_trade_no='" + out_trade_no + '\'' +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }

    @Override
    public void deleteFromLocal() {
        // Deletes by this entity's local key.
        AppDatabase.getInstance().getCouponSaverDao().delete(this);
    }

    @Override
    public List<CouponSaver> getAllLocalDataToUpload() {
        return new ArrayList<>();
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    @Override
    public void afterSaveDateToLocal(List<CouponSaver> list) {
        if(!CollectionUtil.isEmpty(list)){
            List<String> allUserId = new ArrayList<>();
            for(CouponSaver saver : list){
                String ownerUser = saver.getOwnerUser();
                if(!TextUtils.isEmpty(ownerUser) && !allUserId.contains(ownerUser)){
                    allUserId.add(ownerUser);
                }
                String createUser = saver.getCreateUser();
                if(!TextUtils.isEmpty(createUser) && !allUserId.contains(createUser)){
                    allUserId.add(createUser);
                }
                if(saver.getForTotalFeeAfterBuy()){
                    PreferenceHelper.putLong("main_tag_sign_up_coupon_expire_millis",
                            Math.max(PreferenceHelper.getLong("main_tag_sign_up_coupon_expire_millis", 0L), saver.getLastTime()));
                }
            }
            // The user lookup runs off the calling thread, so the save does not wait for it.
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    SimpleUser.queryUser(allUserId);
                }
            });
        }
    }

    @Override
    public void saveToLocal() {
        // Inserts the row, or replaces the one with the same key.
        AppDatabase.getInstance().getCouponSaverDao().insertOrReplace(this);
    }

    @Override
    public <T> void saveDataToLocal(List<T> list, boolean needDeleteBeforeSave) {
        if(needDeleteBeforeSave){
            AppDatabase.getInstance().getCouponSaverDao().deleteAll();
        }
        if(!CollectionUtil.isEmpty(list)){
            List<CouponSaver> entities = new ArrayList<>(list.size());
            for(T item : list){
                entities.add((CouponSaver) item);
            }
            AppDatabase.getInstance().getCouponSaverDao().saveInTx(entities);
        }
    }

    public static void checkCoupon(){
        // Returns at once when the feature flag is set or nobody is logged in.
        if(FeatureFlags.checkDisabled){
            return;
        }
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if(user == null){
            return;
        }
        // Posts the user id, a checksum of that id plus a fixed suffix, and the app type. When the
        // reply code is 0, it narrows msg and then refetches all coupons with empty callbacks. The
        // work runs through the IO transformer, and errors are rethrown as RuntimeException to the
        // logging observer.
        Observable.fromCallable(new CallableTask<String>() {
            @Override
            public String call() {
                OkHttpClient client = HttpClientProvider.getClient();
                FormBody.Builder builder = new FormBody.Builder()
                        .addEncoded("userId", user.getObjectId());
                builder.addEncoded("checksum", ChecksumUtil.compute(user.getObjectId() + "<checksum-salt>"));

                builder.addEncoded("app_type", WePayManager.getAppType());

                Request request = new Request.Builder()
                        .url("https://api.example/coupon/createNewUser.php")
                        .post(builder.build())
                        .build();
                Call call = client.newCall(request);
                String res = "";
                // try-with-resources closes the response even when parsing throws.
                try (Response response = call.execute()){
                    String result = response.body().string();
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("code") == 0){
                        res = jsonObject.getString("msg");
                        // The greedy pattern spans from the first opening brace to the last
                        // closing brace, so "ok {a}{b}" becomes "{a}{b}". Without any braces, msg
                        // is kept as it is.
                        Pattern pattern = Pattern.compile("\\{.*\\}");
                        Matcher matcher = pattern.matcher(res);
                        if (matcher.find()) {
                            res = res.substring(matcher.start(), matcher.end());
                        }
                        // 简单更新即可
                        refetchAllCoupon(new SaveCallback3() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return res;
            }
        }).compose(RxUtils.observableIoTransformer())
                .subscribe(RxUtils.createLoggingObserver());

    }

    public static void refetchAllCoupon(SaveCallback3 saveCallback3) {
        // Clears the cache first, so readers re-query the local table instead of getting the list
        // from before the download.
        cleanCacheSavers();
        // A new instance is created only to run the base class download-and-save flow, with
        // createRequest supplying the request.
        CouponSaver couponSaver = new CouponSaver();
        couponSaver.saveSettingFromCloudToLocal(saveCallback3);
    }

    public static void maybeRefetchAllCoupon(){
        // Refetches only if the stored time is within 60 seconds of the synced clock. Example:
        // stored 100000 and now 130000 give 30000 < 60000, so a delayed refetch is posted and a
        // CouponRefreshEvent follows if it succeeds. In every other case the key is removed, and a
        // missing key is removed harmlessly. The key is kept in the refetch branch, so each call
        // within that minute refetches again.
        String key = "last_bug_member_use_coupon_millis";
        if(PreferenceHelper.hasKey(key)
                && TimeUtil.getSyncedTimeMillis() - PreferenceHelper.getLong(key, TimeUtil.getSyncedTimeMillis()) < 60 * 1000L){
            DelayedRunner.post(new Runnable() {
                @Override
                public void run() {
                    refetchAllCoupon(new SaveCallback3() {
                        @Override
                        public void onSuccess() {
                            EventBus.getDefault().post(new CouponRefreshEvent());
                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            });
        }
        else{
            PreferenceHelper.remove(key);
        }
    }

    @Override
    public CouponSaver createNewInstance() {
        return new CouponSaver();
    }

    @Override
    public String getSaverName() {
        return COUPON_SAVER;
    }

    @Override
    public Request createRequest() {
        // Needs a logged-in user, because its id is read without a null check.
        LeanCloudUser currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        FormBody.Builder builder = new FormBody.Builder()
                .addEncoded("userId", currentLoginUser.getObjectId());

        builder.addEncoded("objectName", COUPON_SAVER);
        // The checksum covers the user id, the saver name and a fixed suffix, so it differs from
        // the one checkCoupon sends for the same user.
        builder.addEncoded("checksum", ChecksumUtil.compute(currentLoginUser.getObjectId() + COUPON_SAVER + "<checksum-salt>"));
        builder.addEncoded("app_type", WePayManager.getAppType());
        return new Request.Builder()
                .url("https://api.example/queryCouponSavers.php")
                .post(builder.build())
                .build();
    }
}
