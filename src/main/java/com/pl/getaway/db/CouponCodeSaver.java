/*
 * Represents one coupon code record held in three forms at once: a LeanCloud object's key-value
 * data, a row in the local greenDAO table, and plain Java fields. Setters write both the cloud key
 * and the field. Getters re-read the cloud key and overwrite the field, so the key-value data is
 * the source of truth once prepareDataToUse has copied the fields into it.
 * queryCanCreateCouponFromCloud fetches claimable codes from a coupon HTTP endpoint and turns them
 * into instances. saveSettingFromCloudToLocal replaces the local table with the current user's own
 * cloud rows, and getAllCouponCodes loads that table once into a static cache that
 * cleanCacheSavers clears.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.FindCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.WePayManager;

import app.shared.AppDatabase;
import app.shared.CallableTask;
import app.shared.CollectionUtil;
import app.shared.ChecksumUtil;
import app.shared.HttpClientProvider;
import app.shared.Logger;
import io.reactivex.Observable;
import app.shared.SaveCallback3;
import io.reactivex.functions.Function;
import app.shared.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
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
 * 自己的每条优惠码数据
 */
//云端类名
@AVClassName(CouponCodeSaver.COUPON_CODE_SAVER)
@Keep
public class CouponCodeSaver extends AbsAvObjectSaver {

  //表名
  public static final String COUPON_CODE_SAVER = "CouponCodeSaver";

  //详细数据
  //优惠码
  public static final String CODE = "code";
  //创造时间
  public static final String CREATE_TIME = "createTime";
  //结束时间
  public static final String LAST_TIME = "lastTime";
  //创建用户id
  public static final String CREATE_USER = "createUser";
  //整个系列优惠码的最大兑换量
  public static final String MAX_EXCHANGE_COUNT = "maxExchangeCount";
  //每个人兑换的最大量
  public static final String MAX_EXCHANGE_COUNT_FOR_ONE = "maxExchangeCountForOne";
  //当前兑换量
  public static final String CURRENT_EXCHANGE_COUNT = "currentExchangeCount";
  //兑换礼券的有效期，毫秒数
  public static final String EXCHANGE_VALID_DURATION = "exchangeValidDuration";
  //是否是把这个优惠给永久会员专用的
  public static final String ONLY_FOR_FOREVER_MEMBER = "onlyForForeverMember";

  //数据库自带，不需要显示到云端
  private Long _id;
  /**
   * Field copies of each stored value; the 16-argument constructor fills only these, so they reach
   * the key-value data only when prepareDataToUse runs.
   */
  private String code;
  private String name;
  private String objectId;
  private long createTime;
  private long lastTime;
  private String discountType;
  private String createUser;
  private long maxExchangeCount;
  private long currentExchangeCount;
  private long exchangeValidDuration;
  /**
   * Defaults to one exchange per user, but the getter reads the stored key, so this default takes
   * effect only after prepareDataToUse has pushed it.
   */
  private long maxExchangeCountForOne = 1;
  private boolean onlyForForeverMember;
  private int discount;
  private String paymentBundles;

  private boolean canGiveAway;

  public CouponCodeSaver() {
    super();
  }

  /**
   * Used by the DAO's readEntity to rebuild a row; it assigns fields only and calls no put, so
   * callers such as getAllCouponCodes run prepareDataToUse before reading through the getters.
   */
  public CouponCodeSaver(Long _id, String objectId, String code, long createTime, long lastTime, String createUser, long maxExchangeCount, long maxExchangeCountForOne, long currentExchangeCount, long exchangeValidDuration, boolean onlyForForeverMember, String name, String discountType, int discount, String paymentBundles, boolean canGiveAway) {
    this._id = _id;
    this.objectId = objectId;
    this.code = code;
    this.createTime = createTime;
    this.lastTime = lastTime;
    this.createUser = createUser;
    this.maxExchangeCount = maxExchangeCount;
    this.maxExchangeCountForOne = maxExchangeCountForOne;
    this.currentExchangeCount = currentExchangeCount;
    this.exchangeValidDuration = exchangeValidDuration;
    this.onlyForForeverMember = onlyForForeverMember;
    this.name = name;
    this.discountType = discountType;
    this.discount = discount;
    this.paymentBundles = paymentBundles;
    this.canGiveAway = canGiveAway;
  }

  /**
   * Like every setter here, writes the cloud key first and then the field, keeping both copies
   * equal.
   */
  public void setCurrentExchangeCount(long currentExchangeCount) {
    put(CURRENT_EXCHANGE_COUNT, currentExchangeCount);
    this.currentExchangeCount = currentExchangeCount;
  }

  /**
   * Answers false to the parent's delete-all request, declining cloud bulk deletion for this
   * table.
   */
  @Override
  public boolean deleteAllInCloudIfNotEmpty() {
    return false;
  }

  /**
   * Dropping the cache forces the next getAllCouponCodes call to reload from the local table.
   */
  public static void cleanCacheSavers() {
    Logger.debug("refreshMembers", "cleanCacheSavers ");
    sCachedSavers = null;
  }

  /**
   *
   * @param onlyForForeverMember 如果传true，只获取永久会员方案的优惠劵
   */
  public static Observable<List<CouponCodeSaver>> queryCanCreateCouponFromCloud(@Nullable String code, boolean onlyForForeverMember) {
    // Builds a cold Observable: the HTTP call runs only on subscribe, an IOException is emitted as
    // an error, and the map step turns any parse failure into an empty list instead of an error.
    return Observable.fromCallable(new CallableTask<String>() {
      @Override
      public String call() {
        // 从礼券服务器获取可以领取规则
        OkHttpClient client = HttpClientProvider.getClient();
        // The checksum input is the flag text, then the code when present, then a fixed suffix;
        // e.g. true with code ABC signs trueABC plus that suffix, matching the fields actually
        // sent.
        String checksumBuilder = onlyForForeverMember + "";
        FormBody.Builder formBody = new FormBody.Builder()
            .addEncoded("onlyForForeverMember", onlyForForeverMember + "");
        // A null or empty code sends no code field and adds nothing to the checksum input.
        if (!TextUtils.isEmpty(code)) {
          //礼券码
          formBody.addEncoded("code", code);
          checksumBuilder = checksumBuilder + code;
        }
        formBody.addEncoded("checksum", ChecksumUtil.sign(checksumBuilder + "<checksum-salt>"))
            //我们的应用类型
            .addEncoded("app_type", WePayManager.getAppType());
        Request request = new Request.Builder()
            .url("https://coupon-server.example/coupon/queryCouponCodeSaver.php")
            .post(formBody.build())
            .build();
        Call call = client.newCall(request);
        try {
          Response response = call.execute();
          String result;
          try {
            result = response.body().string();
            // 解析结果
            Pattern pattern = Pattern.compile("\\[.*\\]");
            Matcher matcher = pattern.matcher(result);
            // The greedy match keeps text from the first [ to the last ] on one line, since . does
            // not cross line breaks; e.g. ok[{"a":1}] becomes [{"a":1}]. With no match the whole
            // body is passed on unchanged.
            if (matcher.find()) {
              int s = matcher.start();
              int e = matcher.end();
              result = result.substring(s, e);
            }
          } finally {
            // The response is closed even if reading the body throws; errors from close are
            // ignored so they do not replace the result.
            if (response != null) {
              try {
                response.close();
              } catch (Throwable throwable) {
              }
            }
          }
          return result;
        } catch (IOException e) {
          e.printStackTrace();
          // Wrapping in RuntimeException makes fromCallable deliver onError to the subscriber.
          throw new RuntimeException(e);
        }
      }
    }).map(new Function<String, List<CouponCodeSaver>>() {
      @Override
      public List<CouponCodeSaver> apply(String result) throws Exception {
        try {
          // Non-array or unparsable JSON yields an empty list, and array entries that are not JSON
          // objects are skipped.
          Object datas = JSON.parseArray(result);
          List<CouponCodeSaver> couponCodeSaverList = null;
          if (datas instanceof JSONArray) {
            couponCodeSaverList = new LinkedList<>();
            for (int i = 0; i < ((JSONArray) datas).size(); i++) {
              Object data = ((JSONArray) datas).get(i);
              if (data instanceof JSONObject) {
                Map<String, Object> map = new HashMap<>();
                for (String key : ((JSONObject) data).keySet()) {
                  map.put(key, ((JSONObject) data).get(key));
                }
                CouponCodeSaver item = new CouponCodeSaver();
                // Loads the JSON keys as the object's server data, so the getters, which read
                // stored keys, return the JSON values.
                item.resetServerData(map);
                couponCodeSaverList.add(item);
              }
            }
          } else {
            // This empty list is immutable, unlike the LinkedList returned when an array was
            // parsed.
            couponCodeSaverList = Collections.emptyList();
          }
          return couponCodeSaverList;
        } catch (Exception e) {
          return Collections.emptyList();
        }
      }
    });
  }

  /**
   * Clears only the local table; the static cache keeps its list until cleanCacheSavers runs.
   */
  public static void deleteAll() {
    AppDatabase.getInstance().getCouponCodeSaverDao().deleteAll();
  }

  @Override
  public void deleteFromLocal() {
    AppDatabase.getInstance().getCouponCodeSaverDao().delete(this);
  }

  @Override
  public List<CouponCodeSaver> getAllLocalDataToUpload() {
    // Returns a fresh empty list, so no local row is offered for upload.
    return new ArrayList<>();
  }

  public boolean getCanGiveAway() {
    // Every getter refreshes its field from the stored key before returning, so a value set only
    // through the constructor is replaced by the stored one.
    this.canGiveAway = getBoolean("canGiveAway");
    return canGiveAway;
  }

  public String getCode() {
    this.code = getString(CODE);
    return code;
  }

  public long getCreateTime() {
    this.createTime = getLong(CREATE_TIME);
    return createTime;
  }

  public String getCreateUser() {
    this.createUser = getString(CREATE_USER);
    return createUser;
  }

  public long getCurrentExchangeCount() {
    this.currentExchangeCount = getLong(CURRENT_EXCHANGE_COUNT);
    return currentExchangeCount;
  }

  public int getDiscount() {
    this.discount = getInt("discount");
    return discount;
  }

  public String getDiscountType() {
    this.discountType = getString("discountType");
    return discountType;
  }

  public long getExchangeValidDuration() {
    this.exchangeValidDuration = getLong(EXCHANGE_VALID_DURATION);
    return exchangeValidDuration;
  }

  public List<String> getPaymentBundleList() {
    // Parses the JSON string array stored under paymentBundles; a null parse result is replaced
    // with an empty mutable list.
    List<String> paymentBundleList = JSON.parseArray(getPaymentBundles(), String.class);
    if (paymentBundleList == null) {
      paymentBundleList = new ArrayList<>();
    }
    return paymentBundleList;
  }

  public long getLastTime() {
    this.lastTime = getLong(LAST_TIME);
    return lastTime;
  }

  public long getMaxExchangeCount() {
    this.maxExchangeCount = getLong(MAX_EXCHANGE_COUNT);
    return maxExchangeCount;
  }

  public long getMaxExchangeCountForOne() {
    this.maxExchangeCountForOne = getLong(MAX_EXCHANGE_COUNT_FOR_ONE);
    return maxExchangeCountForOne;
  }

  public String getName() {
    this.name = getString("name");
    return name;
  }

  @Override
  public String getObjectId() {
    // Prefers the id held by the cloud object; the field is only a fallback, filled from the local
    // row when the cloud id is empty.
    String parentId = super.getObjectId();
    if (!TextUtils.isEmpty(parentId)) {
      objectId = parentId;
    }
    return objectId;
  }

  public boolean getOnlyForForeverMember() {
    this.onlyForForeverMember = getBoolean(ONLY_FOR_FOREVER_MEMBER);
    return onlyForForeverMember;
  }

  public String getPaymentBundles() {
    this.paymentBundles = getString("paymentBundles");
    return paymentBundles;
  }

  public Long get_id() {
    return _id;
  }

  public CouponSaver parseToCouponSaver(boolean needRestartValidDurationTime) {
    CouponSaver couponSaver = new CouponSaver();
    couponSaver.setCode(getCode());
    couponSaver.setName(getName());
    couponSaver.setCreateTime(TimeUtil.getSyncedTimeMillis());
    // Restarting counts validity from now, otherwise from this code's lastTime; e.g. start
    // 1,000,000 and duration 86,400,000 give an expiry of 87,400,000.
    long startTime = needRestartValidDurationTime ? TimeUtil.getSyncedTimeMillis() : getLastTime();
    couponSaver.setLastTime(startTime + getExchangeValidDuration());
    // The new coupon is owned by the logged-in user, not by the creator of this code.
    couponSaver.setCreateUser(LeanCloudUser.getCurrentLoginUser().getObjectId());
    couponSaver.setDiscountType(getDiscountType());
    couponSaver.setDiscount(getDiscount());
    couponSaver.setPaymentBundles(getPaymentBundles());
    couponSaver.setCanGiveAway(getCanGiveAway());
    // The code's member-only flag is carried over as the coupon's from-member marker.
    couponSaver.setIsFromMember(getOnlyForForeverMember());
    return couponSaver;
  }

  @Override
  public void prepareDataToUse() {
    // Replays every field through its setter so the stored keys match the values read from the
    // table; run this before calling getters on a row-built instance.
    setCode(code);
    setCreateTime(createTime);
    setLastTime(lastTime);
    setCreateUser(createUser);
    setMaxExchangeCount(maxExchangeCount);
    setMaxExchangeCountForOne(maxExchangeCountForOne);
    setCurrentExchangeCount(currentExchangeCount);
    setExchangeValidDuration(exchangeValidDuration);
    setOnlyForForeverMember(onlyForForeverMember);
    setName(name);
    setDiscountType(discountType);
    setDiscount(discount);
    setPaymentBundles(paymentBundles);
    setCanGiveAway(canGiveAway);
  }

  @Override
  public <T> void saveDataToLocal(List<T> datas, boolean needClean) {
    // needClean empties the table first, giving replace-all behaviour; with needClean true and an
    // empty list the table ends up empty.
    if (needClean) {
      AppDatabase.getInstance().getCouponCodeSaverDao().deleteAll();
    }
    if (!CollectionUtil.isEmpty(datas)) {
      List<CouponCodeSaver> entities = new ArrayList<>(datas.size());
      for (T data : datas) {
        // Each element must be a CouponCodeSaver, otherwise the cast throws ClassCastException.
        entities.add((CouponCodeSaver) data);
      }
      AppDatabase.getInstance().getCouponCodeSaverDao().saveInTx(entities);
    }
  }

  @Override
  public void saveSettingFromCloudToLocal(SaveCallback3 callback) {
    AVObject user = LeanCloudUser.getCurrentLoginUser();
    // Without a logged-in user the callback receives an error and no query is sent.
    if (user == null) {
      callback.onError(new Exception("用户为空"));
      return;
    }
    AVQuery query = AVQuery.getQuery(getClass());
    // Selects only rows created by this user, newest update first, with at most 1000 per query.
    query.whereEqualTo(CREATE_USER, user.getObjectId());
    query.orderByDescending("updatedAt");
    query.limit(1000);
    LeanCloudHelper.findAllInBackground(query, new FindCallback<AbsAvObjectSaver>() {
      @Override
      public void done(List<AbsAvObjectSaver> list, AVException avException) {
        if (avException == null) {
          // A successful fetch replaces the whole local table, so rows gone from the cloud also
          // disappear locally.
          saveDataToLocal(list, true);
          callback.onSuccess();
        } else {
          callback.onError(avException);
        }
      }
    });
  }

  @Override
  public void saveToLocal() {
    // insertOrReplace keys on _id, so an existing row with the same _id is overwritten.
    AppDatabase.getInstance().getCouponCodeSaverDao().insertOrReplace(this);
  }

  public void setCanGiveAway(boolean canGiveAway) {
    put("canGiveAway", canGiveAway);
    this.canGiveAway = canGiveAway;
  }

  public void setCode(String code) {
    put(CODE, code);
    this.code = code;
  }

  public void setCreateTime(long createTime) {
    put(CREATE_TIME, createTime);
    this.createTime = createTime;
  }

  public void setCreateUser(String createUser) {
    put(CREATE_USER, createUser);
    this.createUser = createUser;
  }

  public void setDiscount(int discount) {
    put("discount", discount);
    this.discount = discount;
  }

  public void setDiscountType(String discountType) {
    put("discountType", discountType);
    this.discountType = discountType;
  }

  public void setExchangeValidDuration(long exchangeValidDuration) {
    put(EXCHANGE_VALID_DURATION, exchangeValidDuration);
    this.exchangeValidDuration = exchangeValidDuration;
  }

  public void setLastTime(long lastTime) {
    put(LAST_TIME, lastTime);
    this.lastTime = lastTime;
  }

  public void setMaxExchangeCount(long maxExchangeCount) {
    put(MAX_EXCHANGE_COUNT, maxExchangeCount);
    this.maxExchangeCount = maxExchangeCount;
  }

  public void setMaxExchangeCountForOne(long maxExchangeCountForOne) {
    put(MAX_EXCHANGE_COUNT_FOR_ONE, maxExchangeCountForOne);
    this.maxExchangeCountForOne = maxExchangeCountForOne;
  }

  public void setName(String name) {
    put("name", name);
    this.name = name;
  }

  @Override
  public void setObjectId(String objectId) {
    // Sets the field before the parent so getObjectId's fallback and the cloud id agree.
    this.objectId = objectId;
    super.setObjectId(objectId);
  }

  public void setOnlyForForeverMember(boolean onlyForForeverMember) {
    put(ONLY_FOR_FOREVER_MEMBER, onlyForForeverMember);
    this.onlyForForeverMember = onlyForForeverMember;
  }

  public void setPaymentBundles(String paymentBundles) {
    put("paymentBundles", paymentBundles);
    this.paymentBundles = paymentBundles;
  }

  public void set_id(Long _id) {
    this._id = _id;
  }

  /**
   * Process-wide cache of the local table; null means it has not been loaded yet.
   */
  private static List<CouponCodeSaver> sCachedSavers;

  public static List<CouponCodeSaver> getAllCouponCodes() {
    // Returns the same list object on every call, so changes one caller makes to it are seen by
    // all later callers.
    if (sCachedSavers != null) {
      return sCachedSavers;
    }
    List<CouponCodeSaver> couponCodeSavers = AppDatabase.getInstance().getCouponCodeSaverDao().loadAll();
    if (!CollectionUtil.isEmpty(couponCodeSavers)) {
      for (CouponCodeSaver item : couponCodeSavers) {
        item.prepareDataToUse();
      }
    }
    // An empty result is cached as well, so only cleanCacheSavers triggers a reload.
    sCachedSavers = couponCodeSavers;
    return sCachedSavers;
  }
}
