/*
 * Fetches the current user's saved copy of one named settings object from a sync server over HTTP
 * and merges it into this object's server data, all inside one Rx chain. The first stage posts the
 * user id, the name from getSaverName and a checksum, then cuts the bracketed array out of the
 * reply's msg field. The second stage parses that array and copies its single entry into
 * serverData before calling onDataSynchronized. Threading comes from
 * RxUtils.observableIoMainTransformer, and subclasses only supply getSaverName.
 */
package com.pl.getaway.db.setting;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.utils.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;

import app.shared.AbsPreferenceSaver;
import app.shared.CallableTask;
import app.shared.ChecksumUtil;
import app.shared.HttpClientProvider;
import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class CloudObjectRefresher extends AbsPreferenceSaver {
    
    @Override
    public Observable<AVObject> refreshInBackground(final String objectId) {
        // The user is read when refreshInBackground is called, not when the Observable is
        // subscribed, so the request uses whoever was logged in at that moment.
        final LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        return Observable.fromCallable(new CallableTask<String>() {
            @Override
            public String call() {
                OkHttpClient client = HttpClientProvider.getClient();
                FormBody.Builder builder = new FormBody.Builder()
                        .addEncoded("userId", user.getObjectId());
                builder.addEncoded("objectName", getSaverName());
                // checksum over userId + objectName + salt
                builder.addEncoded("checksum", ChecksumUtil.digest(user.getObjectId() + getSaverName() + "CHECKSUM_SALT"));
                String appType = WePayManager.getAppType();
                builder.addEncoded("app_type", appType);
                Request build = new Request.Builder()
                        .url("https://sync.example/queryObjectSaverOfUser.php")
                        .post(builder.build())
                        .build();
                Call call = client.newCall(build);
                try (Response response = call.execute()) {
                    String result = response.body().string();
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    int code = jsonObject.getInt("code");
                    // Codes 0 and 1 are both treated as success; any other code is reported and
                    // the method falls through to its final return.
                    if(code == 0 || code == 1) {
                        String msg = jsonObject.getString("msg");
                        // Greedy match from the first '[' to the last ']', without DOTALL, so it
                        // cannot span a line break; e.g. msg "ok [{...}] done" yields "[{...}]",
                        // and a msg with no brackets is returned whole.
                        Pattern pattern = Pattern.compile("\\[.*\\]");
                        Matcher m = pattern.matcher(msg);
                        if (m.find()) {
                            int start = m.start();
                            int end = m.end();
                            msg = msg.substring(start, end);
                        }
                        return msg;
                    }else {
                        GetAwayApplication.getInstance().reportError(new RuntimeException("queryObjectSaverOfUser error ,code != 0,result=" + result
                                + ",objectName=" + getSaverName() + ",userId=" + user.getObjectId()));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any failure, whether the HTTP call, a missing body or JSON parsing, is
                    // rethrown wrapped so it reaches subscribers as onError.
                    throw new RuntimeException(e);
                }
                return "";
            }
        })
                .map(new Function<String, AVObject>() {
            @Override
            public AVObject apply(String json) throws Exception {
                Object jsonObj = JSON.parseArray(json);
                if (jsonObj instanceof JSONArray) {
                    final JSONArray array = (JSONArray) jsonObj;
                    // Exactly one element is merged; an empty array returns this object unchanged
                    // without calling onDataSynchronized; two or more elements, or a non-object
                    // element, fall through to the AVException below.
                    if (array.size() == 1) {
                        Object jsonObj1 = array.get(0);
                        if (jsonObj1 instanceof JSONObject) {
                            AVObject avObject = AVObject.parseAVObject(((JSONObject) jsonObj1).toJSONString());
                            // In full-overwrite mode every local key is dropped and replaced by
                            // the server copy.
                            if (totallyOverwrite) {
                                serverData.clear();
                                serverData.putAll(avObject.getServerData());
                            } else {
                                // 如果当前对象是刚刚新建的，copy 一份新的 _User 对象，需要保留相关的 sessionToken
                                if (StringUtil.isEmpty(objectId)) {
                                    if (className.equals("_User")) {
                                        Object sessionToken = serverData.get("sessionToken");
                                        serverData.clear();
                                        if (sessionToken != null) {
                                            serverData.put("sessionToken", sessionToken);
                                        }
                                    } else {
                                        serverData.clear();
                                    }
                                }
                                // putAll replaces keys present in the server copy and leaves other
                                // local keys untouched.
                                serverData.putAll(avObject.getServerData());
                            }
                            onDataSynchronized();
                            return CloudObjectRefresher.this;
                        }
                    }else if(array.size() == 0) {
                        return CloudObjectRefresher.this;
                    }
                }
                // Reached for any parse result that is not an array, or an array with more than
                // one element, or one whose element is not an object.
                throw new AVException(404, "queryObjectSaverOfUser error, content = " + json);
            }
        })
                .compose(RxUtils.observableIoMainTransformer());
    }
    
    /**
     * Sent as objectName and folded into the checksum, so it must match the name the server stores
     * the object under.
     */
    public abstract String getSaverName();
}
