/*
 * Extends the SDK's built-in user record with typed accessors for the app's own user columns, plus
 * static helpers for the email, phone, password and third-party account flows. Each getter reads
 * its column from the object's key-value store and caches it in a public field. Each setter writes
 * through put and mirrors the value into that field, and a few setters also record it in
 * preferences. The auth helpers turn the SDK's Rx results into callbacks, and successful logins
 * call the DeviceEventLog hooks before the caller's callback runs. Two helpers build a Retrofit
 * client against the routed API endpoint so they can reach UserApi calls directly.
 */
package com.pl.getaway.db.leancloud;

import android.text.TextUtils;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.LogInCallback;
import cn.leancloud.callback.RequestPasswordResetCallback;
import cn.leancloud.callback.SaveCallback;
import cn.leancloud.callback.SignUpCallback;
import cn.leancloud.convertor.ObserverBuilder;
import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AVOSService;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.core.AppRouter;
import cn.leancloud.core.PaasClient;
import cn.leancloud.core.StorageClient;
import cn.leancloud.types.AVNull;
import cn.leancloud.utils.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.RxUtils;

import io.reactivex.functions.Consumer;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import app.shared.ToastUtil;
import app.shared.PrefsUtil;
import io.reactivex.Observer;
import app.shared.LogUtil2;
import retrofit2.Retrofit;
import io.reactivex.disposables.Disposable;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import app.shared.OauthUserInfo;
import io.reactivex.Observable;
import app.shared.UserApi;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentMap;

import okhttp3.OkHttpClient;

/**
 * The annotation binds this subclass to the built-in "_User" class, so SDK calls that are given
 * LeanCloudUser.class produce instances of this type.
 */
@AVClassName("_User")
public class LeanCloudUser extends AVUser {
    /**
     * These public fields are caches of the store's columns. A field is only current right after
     * its getter or setter runs, so read through the getters rather than the fields.
     */
    public String jobTagBeanSaverId;
    public String settingsSaverId;
    public String pointSaverId;
    public String doubleAppListSaverId;
    public String punishViewSaverId;
    public String punishViewHSaverId;
    public String usageWhiteListSaverId;
    public String floatViewSaverId;
    public String leanToUseSaverId;
    /**
     * Holds JSON array text such as ["r1","r2"], not a list; addJoinedRoomId, removeJoinedRoomId
     * and getJoinedRoomIdSet parse and rewrite it.
     */
    public String joinedRoomIdList;
    public String nickName;
    public String avatarUrl;
    public String pictureId;
    public String pictureIdH;
    public String paperId;

    public static void requestPasswordReset(String email, RequestPasswordResetCallback callback) {
        // Bridges the Rx result to the callback. Success arrives as a single AVNull in onNext,
        // which reports done(null).
        AVUser.requestPasswordResetInBackground(email).subscribe(RxUtils.createFromSubscriber(new Observer<AVNull>() {
            @Override
            public void onError(Throwable e) {
                // Only AVException errors reach the caller's callback; any other throwable is
                // wrapped and sent to the application's error reporting instead.
                if (e instanceof AVException)
                    callback.done((AVException) e);
                else {
                    // 上报错误
                    GetAwayApplication.getInstance().reportError(new RuntimeException("requestPasswordResetInBackground error", e));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(AVNull avNull) {
                callback.done(null);
            }
        }));
    }

    /**
     * Resets a password with an SMS code by calling UserApi directly, because the request body is
     * built here as a plain map.
     */
    public static Observable<AVNull> resetPasswordBySmsCode(String code, String password, String mobilePhone) {
        // The map becomes the request body, while the SMS code is passed to UserApi as a separate
        // argument.
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("password", password);
        dataMap.put("mobilePhoneNumber", mobilePhone);
        // Reuses the SDK's shared HTTP client rather than building a new one for this request.
        OkHttpClient okhttpClient = PaasClient.getGlobalOkHttpClient();
        // blockingFirst blocks the calling thread until the router yields the API endpoint for the
        // current application ID.
        String endpoint = AppRouter.getInstance().getEndpoint(AVOSCloud.getApplicationId(), AVOSService.API).blockingFirst();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(endpoint)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okhttpClient)
                .build();
        UserApi userApi = retrofit.create(UserApi.class);
        // Wrapping the call in a StorageClient applies the SDK's configured asynchronous mode and
        // default scheduler, the same settings the SDK uses for its own requests.
        StorageClient userClient = new StorageClient(userApi, AppConfiguration.isAsynchronized(), AppConfiguration.getDefaultScheduler());
        return userClient.wrapObservable(userApi.resetPasswordBySmsCode(code, dataMap));
    }

    public static void logInWithPassword(String username, String password, LogInCallback<LeanCloudUser> callback) {
        // The password is stored before the login result is known, so it is kept whatever the
        // outcome; getSavedPassword reads the same key.
        PrefsUtil.putString("main_tag_lc_pass_word", password);
        AVUser.logIn(username, password, LeanCloudUser.class).subscribe(ObserverBuilder.buildSingleObserver(new LogInCallback<LeanCloudUser>() {
            @Override
            public void done(LeanCloudUser avUser, AVException e) {
                // The device-event hooks run only when there is no error and a non-null user. The
                // caller's callback runs in every case with the SDK's user and exception.
                if (e == null && avUser != null) {
                    DeviceEventLog.initRecord(avUser);
                    DeviceEventLog.logLogin();
                }
                callback.done(avUser, e);
            }
        }));
    }


    public static void signUpByEmail(String email, String pass, SignUpCallback signUpCallback) {
        LeanCloudUser user = new LeanCloudUser();// 新建 AVUser 对象实例
        user.setEmail(email);// 设置邮箱
        user.setUsername(email + UUID.randomUUID());// 设置用户名
        user.setPassword(pass);// 设置密码
        // The device ID is attached before signUpInBackground so that it is sent with the new user
        // record.
        DeviceEventLog.attachDeviceId(user);
        user.signUpInBackground().subscribe(ObserverBuilder.buildSingleObserver(signUpCallback));
    }

    public static void signUpOrLoginByMobile(String mobilePhoneNumber, String password, String sms_code, SignUpCallback callback) {
        LeanCloudUser user = new LeanCloudUser();// 新建 AVUser 对象实例
        user.setMobilePhoneNumber(mobilePhoneNumber);// 设置手机号码
        user.setPassword(password);// 设置密码
        DeviceEventLog.attachDeviceId(user);
        // One request either creates the account or logs into an existing one using the phone
        // number and SMS code. The callback receives the user that the server returns.
        AVUser.signUpOrLoginByMobilePhoneInBackground(mobilePhoneNumber, sms_code, LeanCloudUser.class).subscribe(ObserverBuilder.buildSingleObserver(callback));
    }

    public static void loginWithThirdParty(OauthUserInfo info, LogInCallback<LeanCloudUser> callback) {
        // These authData keys match the ones in bindThirdParty, so an account that logs in and an
        // account that binds store the same shape for a platform.
        Map<String, Object> authData = new HashMap<>();
        authData.put("expires_in", info.expiresIn);
        authData.put("uid", info.openId);
        authData.put("access_token", info.oauthToken);
        authData.put("refresh_token", info.refreshToken);
        authData.put("nickname", info.name);
        authData.put("gender", info.gender);
        authData.put("province", info.province);
        authData.put("city", info.city);
        authData.put("country", info.country);
        authData.put("headimgurl", info.iconUrl);
        // The platform key is prefixed with "getaway_", so a platformName of "qq" is stored under
        // "getaway_qq". getThirdPartyNickname and unbindThirdParty build the same prefixed key.
        AVUser.loginWithAuthData(LeanCloudUser.class, authData, "getaway_" + info.platformName, info.unionId, info.appName, true).subscribe(ObserverBuilder.buildSingleObserver(new LogInCallback<LeanCloudUser>() {
            @Override
            public void done(LeanCloudUser avUser, AVException e) {
                if (e == null && avUser != null) {
                    DeviceEventLog.initRecord(avUser);
                    DeviceEventLog.logLogin();
                    // 没头像的，用第三方默认的头像和昵称进行更新
                    if (TextUtils.isEmpty(avUser.getAvatarUrl())) {
                        avUser.setAvatarUrl(info.iconUrl);
                        avUser.setNickName(info.name);
                        LeanCloudHelper.saveObjectWithCallback(avUser, new SaveCallback() {
                            @Override
                            public void done(AVException e1) {
                                // The save result decides what the callback reports; a save error
                                // is passed along with the already logged-in user.
                                if (e1 == null) {
                                    callback.done(avUser, null);
                                }else {
                                    callback.done(avUser, e1); // 返回第二部异常
                                }
                            }
                        });
                        // Returning here keeps the callback at the end of the method from also
                        // running, so the callback fires only once, from the save result.
                        return;
                    }
                }
                callback.done(avUser, e);
            }
        }));
    }

    /**
     * Unlinks two entries in sequence: first the "getaway_"-prefixed platform key, then
     * secondPlatform exactly as given. The second unlink starts only after the first succeeds, and
     * every ending path refreshes this user from the server.
     */
    public void unbindThirdParty(String platform, String secondPlatform, SaveCallback callback){
        dissociateWithAuthData("getaway_" + platform).subscribe(new Consumer<AVUser>() {
            @Override
            public void accept(AVUser avUser1) throws Exception {
                dissociateWithAuthData(secondPlatform).subscribe(new Consumer<AVUser>() {
                    @Override
                    public void accept(AVUser avUser2) throws Exception {
                        // The callback reports success only once both unlinks have finished.
                        callback.done(null);
                        refreshUser(LeanCloudUser.this);
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshUser(LeanCloudUser.this);
                    }
                });
            }
        },new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable instanceof AVException)
                    callback.done((AVException) throwable);
                else {
                    // 上报错误
                    GetAwayApplication.getInstance().reportError(new RuntimeException("thirdPartyUnbind error", throwable));
                }
                // The refresh also runs on failure, so the local copy is re-read from the server
                // after the partial or failed change.
                refreshUser(LeanCloudUser.this);
            }
        });
    }

    /**
     * Builds the client the same way as resetPasswordBySmsCode. The session token goes to UserApi
     * as its own argument, and the phone number goes in the body map.
     */
    public static Observable<AVNull> requestMobileCode(String sessionToken, String phoneNumber) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("mobilePhoneNumber", phoneNumber);
        OkHttpClient okhttpClient = PaasClient.getGlobalOkHttpClient();
        String endpoint = AppRouter.getInstance().getEndpoint(AVOSCloud.getApplicationId(), AVOSService.API).blockingFirst();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(endpoint).addConverterFactory(FastJsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okhttpClient).build();
        UserApi userApi = retrofit.create(UserApi.class);
        StorageClient userClient = new StorageClient(userApi, AppConfiguration.isAsynchronized(), AppConfiguration.getDefaultScheduler());
        return userClient.wrapObservable(userApi.requestMobileCode(sessionToken, dataMap));
    }


    /**
     * Exposes the SDK's map of pending changes, which holds local edits not yet saved.
     * bindThirdParty clears it to drop a failed authData edit.
     */
    public static ConcurrentMap getOperations(LeanCloudUser user) {
        return user.operations;
    }

    public static void refreshUser(LeanCloudUser user) {
        user.refreshUserInfo();
    }

    public static LeanCloudUser getCurrentLoginUser() {
        // The cast assumes the current user was created as a LeanCloudUser; any other AVUser
        // subclass would throw ClassCastException here.
        return (LeanCloudUser) AVUser.getCurrentUser();
    }

    public static String getSavedPassword() {
        // Returns the last password written by logInWithPassword or setPassword, or an empty
        // string if none was stored.
        return PrefsUtil.getString("main_tag_lc_pass_word", "");
    }


    /**
     * The refresh runs fire-and-forget: the emitted object is ignored, and any error only shows a
     * toast asking the user to retry.
     */
    public final void refreshUserInfo() {
        refreshInBackground().subscribe(new Consumer<AVObject>() {
            @Override
            public void accept(AVObject avObject) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (throwable != null)
                    ToastUtil.show("刷新用户信息出错了，请重试一下");
            }
        });
    }

    public void setAvatarUrl(String avatarUrl) {
        // The avatar is also recorded under a last-login preference key, separate from the user
        // record. setNickName does the same for the nickname.
        PrefsUtil.putString("main_tag_last_login_user_avatar_url", avatarUrl);
        // put records the value on the object locally; it reaches the server only when the object
        // is saved.
        put("avatarUrl", avatarUrl);
        this.avatarUrl = avatarUrl;
    }

    public void setDoubleAppListSaverId(String doubleAppListSaverId) {
        put("doubleAppListSaverId", doubleAppListSaverId);
        this.doubleAppListSaverId = doubleAppListSaverId;
    }

    public void setFloatViewSaverId(String floatViewSaverId) {
        put("floatViewSaverId", floatViewSaverId);
        this.floatViewSaverId = floatViewSaverId;
    }

    public void setJobTagBeanSaverId(String jobTagBeanSaverId) {
        put("jobTagBeanSaverId", jobTagBeanSaverId);
        this.jobTagBeanSaverId = jobTagBeanSaverId;
    }

    public void setJoinedRoomIdList(String joinedRoomIdList) {
        put("joinedRoomIdList", joinedRoomIdList);
        this.joinedRoomIdList = joinedRoomIdList;
    }

    /**
     * Serializes the list as it is, keeping its order and any duplicates. If serialization throws,
     * null is stored, which clears the column.
     */
    public void setJoinedRoomIdListFromList(List<String> joinedRoomIds) {
        String joinedRoomIdListStr = null;
        try {
            joinedRoomIdListStr = JSON.toJSONString(joinedRoomIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        put("joinedRoomIdList", joinedRoomIdListStr);
        this.joinedRoomIdList = joinedRoomIdListStr;
    }

    public void setLeanToUseSaverId(String leanToUseSaverId) {
        put("leanToUseSaverId", leanToUseSaverId);
        this.leanToUseSaverId = leanToUseSaverId;
    }

    public void setNickName(String nickName) {
        PrefsUtil.putString("main_tag_last_login_user_nick_name", nickName);
        this.nickName = nickName;
        put("nickName", nickName);
    }

    /**
     * Unlike setNickName, this writes no preference and saves at once through LeanCloudHelper,
     * reporting the result to the callback.
     */
    public void setNickNameAndSave(String nickName, SaveCallback<LeanCloudUser> callback) {
        this.nickName = nickName;
        put("nickName", nickName);
        LeanCloudHelper.saveObjectWithCallback(this, callback);
    }

    public void setPaperId(String paperId) {
        // Any throwable from put is printed and swallowed, and the field is assigned either way.
        // setPictureId and setPictureIdH follow the same pattern.
        try {
            put("paperId", paperId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        this.paperId = paperId;
    }

    public void setPictureId(String pictureId) {
        try {
            put("pictureId", pictureId);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        this.pictureId = pictureId;
    }

    public void setPictureIdH(String pictureIdH) {
        try {
            put("pictureIdH", pictureIdH);
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        this.pictureIdH = pictureIdH;
    }

    public void setPointSaverId(String pointSaverId) {
        put("pointSaverId", pointSaverId);
        this.pointSaverId = pointSaverId;
    }

    public void setPunishViewHSaverId(String punishViewHSaverId) {
        put("punishViewHSaverId", punishViewHSaverId);
        this.punishViewHSaverId = punishViewHSaverId;
    }

    public void setPunishViewSaverId(String punishViewSaverId) {
        put("punishViewSaverId", punishViewSaverId);
        this.punishViewSaverId = punishViewSaverId;
    }

    public void setSettingsSaverId(String settingsSaverId) {
        put("settingsSaverId", settingsSaverId);
        this.settingsSaverId = settingsSaverId;
    }

    public void setUsageWhiteListSaverId(String usageWhiteListSaverId) {
        put("usageWhiteListSaverId", usageWhiteListSaverId);
        this.usageWhiteListSaverId = usageWhiteListSaverId;
    }

    /**
     * Read-modify-write through JSON: the stored array is parsed into a set, the room is added,
     * and the set is written back as an array. Adding an ID that is already present changes
     * nothing. Order is not kept, because of the HashSet. If parsing fails, the set starts empty,
     * so only roomId is written.
     */
    public void addJoinedRoomId(String roomId){
        String joinRoomIds = getJoinedRoomIdList();
        Set<String> tSets = new HashSet<>();
        if(!TextUtils.isEmpty(joinRoomIds)){
            try {
                tSets.addAll(JSON.parseArray(joinRoomIds, String.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tSets.add(roomId);
        setJoinedRoomIdList(JSON.toJSONString(tSets));
    }

    /**
     * Mirrors addJoinedRoomId. Removing an absent ID rewrites the same set, and removing the last
     * ID stores "[]" rather than null.
     */
    public void removeJoinedRoomId(String roomId){
        String joinRoomIds = getJoinedRoomIdList();
        Set<String> tSets = new HashSet<>();
        if(!TextUtils.isEmpty(joinRoomIds)){
            try {
                tSets.addAll(JSON.parseArray(joinRoomIds, String.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tSets.remove(roomId);
        setJoinedRoomIdList(JSON.toJSONString(tSets));
    }

    /**
     * Links a provider account to this logged-in user, using the same authData shape and the same
     * "getaway_" key as loginWithThirdParty.
     */
    public void bindThirdParty(OauthUserInfo info, SaveCallback callback){
        Map<String, Object> authData = new HashMap<>();
        authData.put("expires_in", info.expiresIn);
        authData.put("uid", info.openId);
        authData.put("access_token", info.oauthToken);
        authData.put("refresh_token", info.refreshToken);
        authData.put("nickname", info.name);
        authData.put("gender", info.gender);
        authData.put("province", info.province);
        authData.put("city", info.city);
        authData.put("country", info.country);
        authData.put("headimgurl", info.iconUrl);
        associateWithAuthData(authData, "getaway_" + info.platformName,  info.unionId, info.appName, true).subscribe(ObserverBuilder.buildSingleObserver(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if(e != null) {
                    // The server's unique-field message is replaced with a user-facing one, saying
                    // this third-party account is already bound to another account and must be
                    // unbound first. Other errors pass through unchanged.
                    if(e.getMessage() != null && e.getMessage().contains("A unique field was given a value that is already taken.")){
                        callback.done(new AVException("这个第三方账号已绑定了其他账号，请先解绑再操作", e));
                    }
                    else
                        callback.done(e);
                    // Clearing the pending changes drops the local authData edit so a later save
                    // does not resend it. The refresh then reloads the server's state.
                    LeanCloudUser.getOperations(LeanCloudUser.this).clear();
                    refreshInBackground().subscribe(RxUtils.createLoggingObserver());
                }
                else {
                    callback.done(null);
                }
            }
        }));
    }

    @Override
    public String getCreatedAtString() {
        // createdAt is read from serverData through getDateOrString, so its format depends on how
        // the value arrived.
        return getDateOrString("createdAt");
    }

    /**
     * Normalizes a date column that may arrive in several forms: a string is returned as is, a
     * Date is formatted by StringUtil, and a JSON object yields its "iso" member. Any other type
     * falls back to toString.
     */
    public String getDateOrString(String key) {
        Object time = serverData.get(key);
        if (time instanceof String) {
            return (String) time;
        } else if (time instanceof Date) {
            return StringUtil.stringFromDate((Date) time);
        } else if (time instanceof JSONObject) {
            JSONObject obj = (JSONObject) time;
            return obj.getString("iso");
        } else {
            return time.toString();
        }
    }

    @Override
    public String getUpdatedAtString() {
        return getDateOrString("updatedAt");
    }

    public String getAvatarUrl() {
        // Each getter refreshes its public field from the store before returning it, so the field
        // follows the latest put or server value.
        this.avatarUrl = getString("avatarUrl");
        return this.avatarUrl;
    }

    /**
     * Returns the provider nickname stored in authData under the "getaway_" key, falling back to
     * the uid. For example, {"getaway_qq":{"uid":"123"}} with no nickname gives "123".
     */
    public String getThirdPartyNickname(String platform){
        String key = "getaway_" + platform;
        Object authDataObj = get("authData");
        Map<String, Object> authDataMap = null;
        if (authDataObj instanceof Map<?, ?>) {
            // 类型判断已经覆盖
            authDataMap = (Map<String, Object>) authDataObj;
        } else if (authDataObj instanceof List<?>){

        } else if(authDataObj instanceof JSONObject){
            authDataMap = JSON.parseObject(JSON.toJSONString(authDataObj), Map.class);
            LogUtil2.log("authDataObj=" + authDataObj);

        }
        if (authDataMap != null) {
            // Looks up the same prefixed key that loginWithThirdParty and bindThirdParty write. An
            // unlinked platform yields null.
            HashMap<String, Object> obj = (HashMap<String, Object>) authDataMap.get(key);
            String nickname = null;
            if (obj != null) {
                if (obj.get("nickname") != null)
                    nickname = obj.get("nickname").toString();
                else if (obj.get("uid") != null)
                    nickname = obj.get("uid").toString();
            }
            return nickname;
        } else
            return null;
    }

    public String getDoubleAppListSaverId() {
        this.doubleAppListSaverId = getString("doubleAppListSaverId");
        return this.doubleAppListSaverId;
    }

    public String getFloatViewSaverId() {
        this.floatViewSaverId = getString("floatViewSaverId");
        return this.floatViewSaverId;
    }

    public String getJobTagBeanSaverId() {
        this.jobTagBeanSaverId = getString("jobTagBeanSaverId");
        return this.jobTagBeanSaverId;
    }

    public String getJoinedRoomIdList() {
        this.joinedRoomIdList = getString("joinedRoomIdList");
        return this.joinedRoomIdList;
    }

    /**
     * Builds a new set on every call, so changing it does not change the user. It is empty when
     * the column is missing, empty, or cannot be parsed.
     */
    public Set<String> getJoinedRoomIdSet() {
        String joinedRoomIdList = getJoinedRoomIdList();
        Set<String> set = new HashSet<>();
        if(!TextUtils.isEmpty(joinedRoomIdList)){
            try {
                set.addAll(JSON.parseArray(joinedRoomIdList, String.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return set;
    }

    public String getLeanToUseSaverId() {
        this.leanToUseSaverId = getString("leanToUseSaverId");
        return this.leanToUseSaverId;
    }

    public String getNickName() {
        this.nickName = getString("nickName");
        return this.nickName;
    }

    public String getPaperId() {
        this.paperId = getString("paperId");
        return this.paperId;
    }

    public String getPictureId() {
        this.pictureId = getString("pictureId");
        return this.pictureId;
    }

    public String getPictureIdH() {
        this.pictureIdH = getString("pictureIdH");
        return this.pictureIdH;
    }

    /**
     * Any AVException from the SDK's saveEventually is sent to error reporting instead of reaching
     * the caller.
     */
    @Override
    public void saveEventually() {
        try {
            super.saveEventually();
        } catch (AVException e) {
            GetAwayApplication.getInstance().reportError(e);
        }
    }

    @Override
    public void setPassword(String password) {
        // Each non-null password set through this class, including during sign-up, is also written
        // to the preference key that getSavedPassword reads. Passing null leaves the previously
        // stored value in place.
        super.setPassword(password);
        if (password != null)
            PrefsUtil.putString("main_tag_lc_pass_word", password);
    }


    /**
     * Like the getters above, this re-reads the column into its field, so callers always see the
     * store's value.
     */
    public String getPointSaverId() {
        this.pointSaverId = getString("pointSaverId");
        return this.pointSaverId;
    }

    public String getPunishViewHSaverId() {
        this.punishViewHSaverId = getString("punishViewHSaverId");
        return this.punishViewHSaverId;
    }

    public String getPunishViewSaverId() {
        this.punishViewSaverId = getString("punishViewSaverId");
        return this.punishViewSaverId;
    }

    public String getSettingsSaverId() {
        this.settingsSaverId = getString("settingsSaverId");
        return this.settingsSaverId;
    }


    public String getUsageWhiteListSaverId() {
        this.usageWhiteListSaverId = getString("usageWhiteListSaverId");
        return this.usageWhiteListSaverId;
    }
}
