/*
 * Base for savers of type T that fetch the current user's stored objects from a web endpoint and
 * write them to local storage. createRequest builds a form POST carrying the user id,
 * getSaverName(), an app type and a checksum. saveSettingFromCloudToLocal sends that request in an
 * Rx chain and pulls a bracketed JSON array out of the reply. It turns each array object into a
 * fresh T through createNewInstance() and resetServerData. The list then passes through
 * beforeSaveDataToLocal, saveDataToLocal and afterSaveDateToLocal before the callback is told.
 * getDateOrString reduces date fields that arrive in several types to one string.
 */
package com.pl.getaway.db;

import cn.leancloud.AVObject;
import cn.leancloud.utils.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;

import app.shared.Callback2;
import app.shared.CallableTask;
import app.shared.ChecksumUtil;
import app.shared.HttpClientProvider;
import io.reactivex.Observable;
import app.shared.SaveCallback3;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public abstract class CloudSettingSaver<T extends CloudSettingSaver> extends AbsAvObjectSaver{
    //region part for http request
    public static final String DEBUG_USERID =  "";
    /**
     * Needs a logged-in user, because that user's object id is read for both the userId field and
     * the checksum.
     */
    public Request createRequest() {
        FormBody.Builder builder = new FormBody.Builder()
                .addEncoded("userId", LeanCloudUser.getCurrentLoginUser().getObjectId());

        builder.addEncoded("objectName", getSaverName());

        // The checksum is ChecksumUtil.hash over the user id, the saver name and a fixed salt,
        // joined in that order. Changing the order, the salt or the name changes the value sent.
        builder.addEncoded("checksum", ChecksumUtil.hash(LeanCloudUser.getCurrentLoginUser().getObjectId() + getSaverName() + "CHECKSUM_SALT_PLACEHOLDER"));
        builder.addEncoded("app_type", WePayManager.getAppType());
        return new Request.Builder()
                .url("https://cloud-service.example/queryObjectSavers.php")
                .post(builder.build())
                .build();
    }
    //endregion

    public abstract String getSaverName();
    @Override
    public String getCreatedAtString() {
        return getDateOrString("createdAt");
    }

    /**
     * Returns the value at key as text, whatever form it was stored in. A String is returned as
     * is, a Date goes through StringUtil.stringFromDate, and a fastjson JSONObject gives its "iso"
     * entry. A missing value gives null, and anything else gives toString().
     */
    public String getDateOrString(String key) {
        Object dateOrString = serverData.get(key);
        if (dateOrString instanceof String) {
            return (String) dateOrString;
        } else if (dateOrString instanceof Date) {
            return StringUtil.stringFromDate((Date) dateOrString);
        } else if (dateOrString instanceof JSONObject) {
            return ((JSONObject) dateOrString).getString("iso");
        } else if (dateOrString == null) {
            return null;
        }
        return dateOrString.toString();
    }

    /**
     * 获取修改日期
     */
    @Override
    public String getUpdatedAtString() {
        return getDateOrString("updatedAt");
    }

    /**
     * 根据云端 map 数据重置本地信息
     *
     * @param dataMap 云端数据
     */
    @Override
    public void resetServerData(Map<String, Object> dataMap) {
        super.resetServerData(dataMap);
    }

    /**
     * Called once per array element, so it must return a new object each time. Otherwise the list
     * holds one object repeated, left with the last element's data.
     */
    public abstract T createNewInstance();

    @Override
    public void saveSettingFromCloudToLocal(final SaveCallback3 callback){
        Observable.fromCallable(new CallableTask<String>() {
            @Override
            public String call() {
                Request request = createRequest();
                final Call call = HttpClientProvider.getClient().newCall(request);
                try {
                    Response execute = call.execute();
                    try {
                        final String result = execute.body().string();
                        final org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                        int code = jsonObject.getInt("code");
                        // Codes 0 and 1 both count as success. Any other code is reported and
                        // falls through to the empty-string return.
                        if (code == 0 || code == 1) {
                            String msg = jsonObject.getString("msg");
                            // The greedy pattern keeps the span from the first '[' to the last
                            // ']'. For example, "ok [{..},{..}] done" becomes "[{..},{..}]". A msg
                            // with no brackets is passed on whole.
                            Pattern compile = Pattern.compile("\\[.*\\]");
                            Matcher matcher = compile.matcher(msg);
                            if(matcher.find()) {
                                msg = msg.substring(matcher.start(), matcher.end());
                            }
                            return msg;
                        } else {
                            GetAwayApplication.getInstance().reportError(new RuntimeException("queryPresentsSavers error ,code != 0,result="+ result));
                        }
                    } finally {
                        if (execute != null) {
                            execute.close();
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    throw new RuntimeException(e);
                }
                return "";
            }
        }).map(new Function<String, List<T>>() {
            @SuppressWarnings("unchecked")
            @Override
            public List<T> apply(String value) throws Exception {
                // Anything parseArray returns that is not a JSONArray, including null, gives an
                // empty list rather than an error.
                Object parse = JSON.parseArray(value);
                if (parse instanceof JSONArray) {
                    List<T> daos = new LinkedList<>();
                    JSONArray array = (JSONArray) parse;
                    for (int i = 0; i < array.size(); i++) {
                        Object line = array.get(i);
                        // Array elements that are not objects are skipped.
                        if (line instanceof JSONObject) {
                            AVObject object = AVObject.parseAVObject(((JSONObject) line).toJSONString());
                            T dao = createNewInstance();
                            dao.resetServerData(object.getServerData());
                            daos.add(dao);
                        }
                    }

                    return daos;
                }
                return Collections.emptyList();
            }
        }).compose(RxUtils.<List<T>>observableIoMainTransformer()).subscribe(RxUtils.createOnNextError(new Callback2<List<T>>() {
            @Override
            public void call(List<T> presents) {
                if (presents != null) {
                    // The list returned by the before hook, not the parsed list, is what gets
                    // saved and handed to the after hook.
                    presents = beforeSaveDataToLocal(presents);
                    saveDataToLocal(presents, true);
                    afterSaveDateToLocal(presents);
                    callback.onSuccess();
                } else {
                    callback.onError(new NullPointerException("savers == null"));
                }
            }
        }, new Callback2<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Only the message of the failure is kept; its type and stack trace are dropped.
                callback.onError(new Exception(e.getMessage()));
            }
        }));
    }

    /**
     * The default returns the list unchanged, and subclasses may filter or replace it before
     * saving.
     */
    public List<T> beforeSaveDataToLocal(List<T> presents){
        return presents;
    }

    /**
     * The default does nothing. It runs after the local save and before callback.onSuccess.
     */
    public void afterSaveDateToLocal(List<T> presents){

    }
}
