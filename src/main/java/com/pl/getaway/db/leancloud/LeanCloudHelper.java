/*
 * Wraps LeanCloud's RxJava calls for captcha, SMS, save, fetch, delete and query into the SDK's
 * callback interfaces. Failures are wrapped in a new AVException, except captcha and SMS errors,
 * which are cast. Bulk saves and deletes over 100 objects are split into 100-object chunks, run
 * with blocking calls inside Observable.fromCallable; smaller lists use one asynchronous call.
 * Batch save results are scanned for per-item error objects, and the first one found is reported.
 * Query helpers fetch every match by counting on a clone and then paging through fresh clones with
 * skip and limit, either synchronously or in the background.
 */
package com.pl.getaway.db.leancloud;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.leancloud.AVException;
import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.callback.AVCallback;
import cn.leancloud.callback.CountCallback;
import cn.leancloud.callback.DeleteCallback;
import cn.leancloud.callback.FindCallback;
import cn.leancloud.callback.GetCallback;
import cn.leancloud.callback.GetFileCallback;
import cn.leancloud.callback.RequestMobileCodeCallback;
import cn.leancloud.callback.SaveCallback;
import cn.leancloud.convertor.ObserverBuilder;
import cn.leancloud.sms.AVCaptcha;
import cn.leancloud.sms.AVCaptchaDigest;
import cn.leancloud.sms.AVCaptchaOption;
import cn.leancloud.sms.AVCaptchaValidateResult;
import cn.leancloud.sms.AVSMS;
import cn.leancloud.sms.AVSMSOption;
import cn.leancloud.types.AVNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pl.getaway.util.RxUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LeanCloudHelper {
    /**
     * No-op callback for fire-and-forget saves; done ignores the error, so save failures through
     * it are lost.
     */
    public static final SaveCallback emptySaveCallback = new SaveCallback() {

        @Override
        public void done(AVException e) {

        }
    };

    /**
     * Discards the placeholder string that saveInBatches returns. The real outcome has already
     * gone to the callback.
     */
    static void ignoreSaveBatchResult(String ignored) {
    }

    /**
     * Discards the placeholder string from deleteInBatches. The real outcome has already gone to
     * the callback.
     */
    static void ignoreDeleteBatchResult(String ignored) {
    }



    /**
     * Relays the digest, or the error cast to AVException, through callback.internalDone.
     */
    public static void requestCaptcha(AVCaptchaOption option, final @NonNull AVCallback<AVCaptchaDigest> callback) {
        AVCaptcha.requestCaptchaInBackground(option).subscribe(RxUtils.createFromSubscriber(new Observer<AVCaptchaDigest>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull AVCaptchaDigest avCaptchaDigest) {
                callback.internalDone(avCaptchaDigest, null);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.internalDone(null, (AVException) throwable);
            }

            @Override
            public void onComplete() {

            }
        }));
    }


    /**
     * The result carries no data, so success is signalled by done(null).
     */
    public static void requestSmsCode(String phone, AVSMSOption option, final @NonNull RequestMobileCodeCallback callback) {
        AVSMS.requestSMSCodeInBackground(phone, option).subscribe(RxUtils.createFromSubscriber(new Observer<AVNull>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {

            }

            @Override
            public void onNext(@NonNull AVNull avNull) {
                callback.done(null);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.done((AVException) throwable);
            }

            @Override
            public void onComplete() {

            }
        }));
    }


    /**
     * Receives exceptions thrown out of the saveInBatches pipeline, such as a failing blocking
     * save.
     */
    private static void onSaveFailure(SaveCallback callback, Throwable throwable) {
        callback.done(new AVException(throwable));
    }


    /**
     * Success passes null to done. The saved object itself is not given to the callback.
     */
    public static <T extends AVObject> void saveObjectWithCallback(final T object, final @NonNull SaveCallback<T> callback) {
        object.saveInBackground().subscribe(avObject -> onSaveSuccess(callback, avObject), throwable ->  onSaveObjectError(callback, throwable));
    }

    private static void onSaveSuccess(SaveCallback callback, AVObject obj) throws Exception {
        callback.done(null);
    }

    private static void onSaveObjectError(SaveCallback callback, Throwable throwable) throws Exception {
        callback.done(new AVException(throwable));
    }

    static void onSaveAllError(SaveCallback callback, Throwable throwable) throws Exception {
        callback.done(new AVException(throwable));
    }

    /**
     * Fire-and-forget save whose outcome is discarded by emptySaveCallback.
     */
    public static <T extends AVObject> void saveObject(T object) {
        saveObjectWithCallback(object, emptySaveCallback);
    }




    /**
     * On success only the validation token from the result is passed on.
     */
    public static void verifyCaptcha(String code, AVCaptchaDigest digest, final @NonNull AVCallback<String> callback) {
        AVCaptcha.verifyCaptchaCodeInBackground(code, digest).subscribe(RxUtils.createFromSubscriber(new Observer<AVCaptchaValidateResult>() {
            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            @Override
            public void onNext(@NonNull AVCaptchaValidateResult avCaptchaValidateResult) {
                callback.internalDone(avCaptchaValidateResult.getToken(), null);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                callback.internalDone(null, (AVException)throwable);
            }

            @Override
            public void onComplete() {

            }
        }));
    }


    /**
     * Saves in chunks of 100, blocking the calling thread on one saveAll per chunk. Example: 250
     * objects go as [0,100), [100,200) and [200,250). It stops at the first per-item error and
     * reports it, so later chunks are never sent and earlier ones stay saved. If blockingFirst
     * throws, the exception escapes to the caller and this method never calls the callback. The
     * returned "" is only an onNext value.
     */
    static String saveInBatches(List leanCloudObjects, SaveCallback callback) throws Exception {
        for (int i = 0; i < leanCloudObjects.size(); ) {
            int end = i + 100;
            if (end > leanCloudObjects.size()) {
                end = leanCloudObjects.size();
            }
            List<AVObject> batchList = new ArrayList<>(100);
            batchList.addAll(leanCloudObjects.subList(i, end));
            JSONArray result = AVObject.saveAllInBackground(batchList).blockingFirst();
            // A null or empty result counts as success for this chunk.
            if (result == null  || result.size() == 0) {
                i = i + 100;
                continue;
            }
            boolean isOK = true;
            for (int j = 0; j < result.size(); j++) {
                JSONObject object = result.getJSONObject(j);
                JSONObject error = object.getJSONObject("error");
                // Only the first error in the chunk reaches the callback.
                if (error != null) {
                    int code = error.getInteger("code");
                    String message = error.getString("error");
                    AVException exception = new AVException(code, message);
                    isOK = false;
                    callback.done(exception);
                    break;
                }
            }
            if (!isOK) {
                return "";
            }
            i = i + 100;
        }
        callback.done(null);
        return "";
    }


    /**
     * Single-call counterpart of saveInBatches. A null or empty result is success; otherwise the
     * first item carrying an error object decides the outcome.
     */
    static void onSaveAllResult(SaveCallback callback, JSONArray result) throws Exception {
        if (result == null  || result.size() == 0) {
            callback.done(null);
            return;
        }
        for (int j = 0; j < result.size(); j++) {
            JSONObject object = result.getJSONObject(j);
            JSONObject error = object.getJSONObject("error");
            if (error != null) {
                int code = error.getInteger("code");
                String message = error.getString("error");
                AVException exception = new AVException(code, message);
                callback.done(exception);
                return;
            }
        }
        callback.done(null);
    }

    /**
     * Looks up the AVFile by objectId and passes it, or a wrapped error, to the callback.
     */
    public static void getFileByObjectId(String fileId, final @NonNull GetFileCallback callback) {
        AVFile.withObjectIdInBackground(fileId).subscribe(new Consumer<AVFile>() {
            @Override
            public void accept(AVFile file) throws Exception {
                callback.done(file, null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.done(null, new AVException(throwable));
            }
        });
    }

    /**
     * Deletes every row the query matches on the server.
     */
    public static void deleteAllByQuery(AVQuery objectAVQuery, final @NonNull DeleteCallback callback) {
        objectAVQuery.deleteAllInBackground().subscribe(new Consumer<AVNull>() {
            @Override
            public void accept(AVNull avNull) throws Exception {
                callback.done(null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.done(new AVException(throwable));
            }
        });
    }


    /**
     * More than 100 objects are deleted in 100-object chunks by deleteInBatches inside
     * fromCallable, composed with RxUtils.observableIoTransformer. 100 or fewer use a single
     * deleteAll call. Example: 101 objects take the chunked path as 100 then 1.
     */
    public static <T extends AVObject> void deleteAllBatched(List<T> objectList, @NonNull DeleteCallback callback){
        if (CollectionUtil.size(objectList) > 100) {
            Observable.fromCallable(() -> deleteInBatches(objectList, callback)).compose(RxUtils.observableIoTransformer()).subscribe(RxUtils.createOnNextError(LeanCloudHelper::ignoreDeleteBatchResult, (e) -> onDeleteError(callback, e)));
        } else {
            AVObject.deleteAllInBackground(objectList).subscribe(new Consumer<AVNull>() {
                @Override
                public void accept(AVNull leanCloudObjects) throws Exception {
                    callback.done(null);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    callback.done(new AVException(throwable));
                }
            });
        }
    }

    private static void onDeleteError(DeleteCallback callback, Throwable throwable) {
        callback.done(new AVException(throwable));
    }


    /**
     * Unlike saveInBatches, it does not inspect per-item results. A chunk failure throws out of
     * blockingFirst, leaving earlier chunks deleted and sending the error to onDeleteError through
     * the subscriber.
     */
    static String deleteInBatches(List leanCloudObjects, DeleteCallback callback) throws Exception {
        for (int i = 0; i < leanCloudObjects.size(); ) {
            int end = i + 100;
            if (end > leanCloudObjects.size()) {
                end = leanCloudObjects.size();
            }
            List batchList = new ArrayList(100);
            batchList.addAll(leanCloudObjects.subList(i, end));
            AVObject.deleteAllInBackground(batchList).blockingFirst();
            i = i + 100;
        }
        callback.done(null);
        return "";
    }

    /**
     * The callback may be null, since both outcome handlers check it before calling.
     */
    public static <T extends AVObject> void deleteObject(final T object, @Nullable  DeleteCallback callback){
        object.deleteInBackground().subscribe(avNull -> {
            onDeleteSuccess(callback, avNull);
        }, throwable -> {
            onDeleteFailure(callback, throwable);
        });
    }

    static void onDeleteSuccess(DeleteCallback callback, AVNull obj) throws Exception {
        if (callback != null) {
            callback.done(null);
        }
    }
    private static void onDeleteFailure(DeleteCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.done(new AVException(throwable));
        }
    }

    /**
     * The fetched object is cast to T unchecked before it is delivered.
     */
    public static <T extends AVObject> void fetchObject(final T object, final @NonNull GetCallback<T> callback){
        object.fetchInBackground().subscribe(new Consumer<AVObject>() {
            @Override
            public void accept(AVObject leanCloudObjects) throws Exception {
                callback.done((T) leanCloudObjects, null);
            }
        }, new Consumer<Throwable>()  {
            @Override
            public void accept(Throwable throwable) throws Exception {
                callback.done(null, new AVException(throwable));
            }
        });
    }


    /**
     * 分页查询全部结果
     */
    public static <T extends AVObject> List<T> findAllByQuery(AVQuery<T> query){
        int pageLimit = 100;

        // Counting uses a clone. If cloning is unsupported, the method falls back to a single find
        // capped at 1000 results.
        AVQuery queryCountClone = null;
        try {
            queryCountClone = query.clone();
        } catch (CloneNotSupportedException e) {
            return query.limit(1000).find();
        }
        // Blocking count, which also pre-sizes the result list.
        int total = queryCountClone.count();
        List<T> results = new ArrayList<>(total);

        // Pages start at 0 and step by 100 while skip <= total, so a multiple of 100 costs one
        // extra request. Example: total 250 gives skips 0, 100, 200; total 200 also gives 0, 100,
        // 200. A page whose clone fails is skipped silently, which can leave the list short.
        for (int skip=0; skip <= total; skip+=pageLimit){
            try {
                AVQuery queryClone = query.clone();
                List<T> tempResults = queryClone.skip(skip).limit(pageLimit).find();
                results.addAll(tempResults);
            } catch (CloneNotSupportedException e) {
                // pass
            }
        }
        return results;
    }


    /**
     * 在后台分页查询全部结果
     */
    public static <T extends AVObject> void findAllInBackground(AVQuery<T> query, @NonNull FindCallback<T> callback){
        int pageLimit = 100;
        // If cloning fails, a single findInBackground runs with whatever limit the query already
        // has.
        AVQuery queryCountClone = null;
        try {
            queryCountClone = query.clone();
        } catch (CloneNotSupportedException e) {
            query.findInBackground().subscribe(ObserverBuilder.buildSingleObserver(callback));
            return;
        }
        queryCountClone.countInBackground().subscribe(ObserverBuilder.buildSingleObserver(new CountCallback() {
            @Override
            public void done(int count, AVException e) {
                // The count error is wrapped in another AVException before delivery.
                if (e != null) {
                    callback.done(null, new AVException(e));
                    return;
                }
                // Zero matches deliver an empty list rather than null; e is null here.
                if (count == 0) {
                    callback.done(new ArrayList<>(), e);
                    return;
                }
                List<T> results = new ArrayList<>(count);
                // Pages are fetched with blocking find calls inside fromCallable, composed with
                // RxUtils.observableIoMainTransformer. The bound is the same skip <= count as
                // findAllByQuery, so a count of 100 requests skips 0 and 100. Results, or a
                // wrapped error, then go to the callback.
                Observable.fromCallable(() -> {
                    for (int skip=0; skip <= count; skip+=pageLimit){
                        try {
                            AVQuery queryClone = query.clone();
                            List<T> tempResults = queryClone.skip(skip).limit(pageLimit).find();
                            results.addAll(tempResults);
                        } catch (CloneNotSupportedException ce) {
                            // pass
                        }
                    }
                    return results;
                }).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createOnNextError(list -> callback.done(list, null), throwable -> callback.done(null, new AVException(throwable))));
            }
        }));
    }

    /**
     * 获取排序规则下查询的第一个对象
     * 数据无时返回null
     * @param query lean cloud query
     */
    public static <T extends AVObject> void getFirstObject(AVQuery<T> query, final @NonNull GetCallback<T> callback){
        // Counts first, so an empty result is detected before getFirstInBackground is called.
        query.countInBackground().subscribe(ObserverBuilder.buildSingleObserver(new CountCallback() {
            @Override
            public void done(int i, AVException e) {
                // With count 0, e is null, yet the callback still gets a non-null AVException
                // built from it, together with a null object.
                if (e != null || i < 1) {
                    callback.done(null, new AVException(e));
                    return;
                }
                query.getFirstInBackground().subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T obj) throws Exception {
                        callback.done(obj,null);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        callback.done(null,new AVException(throwable));
                    }
                });
            }
        }));
    }

    /**
     * Same 100-object threshold as deleteAllBatched. Larger lists go to saveInBatches inside
     * fromCallable with RxUtils.observableIoTransformer, where a thrown exception reaches
     * onSaveFailure. Otherwise a single saveAll runs, and onSaveAllResult scans its result array.
     */
    public static <T extends AVObject> void saveAllBatched(List<T> objects, @NonNull SaveCallback callback){
        if (CollectionUtil.size(objects) > 100) {
            Observable.fromCallable(() -> saveInBatches(objects, callback)).compose(RxUtils.observableIoTransformer()).subscribe(RxUtils.createOnNextError(LeanCloudHelper::ignoreSaveBatchResult, (e) -> onSaveFailure(callback, e)));
        } else {
            AVObject.saveAllInBackground(objects).subscribe(array -> onSaveAllResult(callback, array), (e) -> onSaveAllError(callback, e));
        }
    }


}
