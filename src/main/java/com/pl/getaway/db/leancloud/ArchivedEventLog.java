/*
 * Manages the LeanCloud SDK's offline request queue for this app's records. It reaches into the
 * ArchivedRequests singleton by reflection for its saveObjects and deleteObjects maps, its timer,
 * and its private getArchivedFile and sendArchivedRequest methods. Loading the class runs a
 * one-time sweep that filters queued saves and deletes and removes their archived and command
 * cache files, then swaps the SDK's timer for this class's own retry timer. Instances override
 * saveEventually and deleteEventually. When online they call the server directly and when offline
 * they queue. On failure they either drop the request and its files or requeue it, depending on
 * the error and the logged-in user.
 */
package com.pl.getaway.db.leancloud;

import android.text.TextUtils;
import android.util.Pair;

import cn.leancloud.AVException;
import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.leancloud.ArchivedRequests;
import cn.leancloud.cache.PersistenceUtil;
import cn.leancloud.core.AppConfiguration;
import cn.leancloud.network.NetworkingDetector;
import cn.leancloud.types.AVNull;
import cn.leancloud.utils.StringUtil;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.BreakDealHistorySaver;
import com.pl.getaway.db.setting.SettingsSaver;

import app.shared.DeletableEventLog;
import app.shared.CloudSync;
import app.shared.ReflectUtil;
import io.reactivex.Observer;
import app.shared.ErrorReporter;
import io.reactivex.disposables.Disposable;
import app.shared.CollectionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Subclasses inherit the queue handling below. The static block runs once, when the class is first
 * initialized.
 */
public class ArchivedEventLog extends AVObject {
    /**
     * Cached result of internalId(). Once set it is never recomputed, so the first id chosen is
     * kept.
     */
    private String internalId;
    static {
        // Both queues are swept, with resend and redelete enabled, before the SDK timer is
        // cancelled and replaced.
        removeInvalidSaveRequests(true);
        removeInvalidDeleteRequests(true);
        removeArchivedRequestsTask();
    }

    /**
     * Retry timer created by startNewTime. It is null after stopNewTime.
     */
    public static Timer timer;

    /**
     * Removes the on-disk traces of a queued request: the archived file the SDK derives from the
     * object and its save or delete kind, and the command cache file named by the object's uuid.
     * It does not touch the in-memory queue maps, so callers remove the key themselves.
     */
    public static void deleteArchivedRequest(AVObject object, boolean isDelete){
        File file = getArchivedFile(object, isDelete);
        PersistenceUtil.sharedInstance().forceDeleteFile(file);
        String internalId = object.getUuid();
        File commandFile = new File(AppConfiguration.getCommandCacheDir(), internalId);
        PersistenceUtil.sharedInstance().forceDeleteFile(commandFile);
    }

    private static File getArchivedFile(AVObject object, boolean isDelete) {
        File file = null;

        try {
            // Calls the SDK's private getArchivedFile by reflection. Any failure is reported and
            // null is returned.
            file = ReflectUtil.on(ArchivedRequests.getInstance()).call("getArchivedFile", object, isDelete).get();
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("EventLog getArchivedFile error ", e));
        }
        return file;
    }

    /**
     * Cancels the timer the SDK created for its queue and starts this class's replacement timer.
     */
    private static void removeArchivedRequestsTask() {
        Timer timer = ReflectUtil.on(ArchivedRequests.getInstance()).field("timer").get();
        timer.cancel();
        startNewTime();
    }


    /**
     * Empties the in-memory delete queue, because every branch adds its key. Keys are collected
     * first and removed after the loop, so the map is not changed while its keySet is iterated.
     * DeletableEventLog entries get no files removed here. When justDelete is true, they are
     * reissued through their own deleteEventually.
     */
    private static void removeInvalidDeleteRequests(boolean justDelete) {
        try {
            Map<String, AVObject> deleteObjects = ReflectUtil.on(ArchivedRequests.getInstance()).field("deleteObjects").get();
            Set<String> keys = new HashSet<>();
            for (String key : deleteObjects.keySet()) {
                AVObject object = deleteObjects.get(key);
                if (object instanceof DeletableEventLog) {
                    if (justDelete) {
                        object.deleteEventually();
                    }
                    keys.add(key);
                } else if (object instanceof AVFile) {
                    deleteArchivedRequest(object, true);
                    keys.add(key);
                } else {
                    deleteArchivedRequest(object,false);
                    keys.add(key);
                }
            }

            if (!CollectionUtil.isEmpty(keys)) {
                for (String key : keys) {
                    deleteObjects.remove(key);
                }
            }
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("EventLog removeInvalidDeleteRequests error " + e.getMessage(), e));
        }
    }


    /**
     * Filters the save queue. DeviceEventLog entries are dropped and, when resend is true, saved
     * again. AVUser entries are dropped only when someone is logged in and the ids differ;
     * otherwise they stay queued. This makes AVUser the only kind that can survive the sweep.
     * SettingsSaver entries are dropped either way.
     */
    private static void removeInvalidSaveRequests(boolean resend) {
        try {
            Map<String, AVObject> saveObjects = ReflectUtil.on(ArchivedRequests.getInstance()).field("saveObjects").get();
            Set<String> keys = new HashSet<>();
            for (String key : saveObjects.keySet()) {
                AVObject object = saveObjects.get(key);
                if (object instanceof DeviceEventLog) {
                    if (resend) {
                        ((DeviceEventLog) object).saveEventually();
                    }
                    keys.add(key);
                } else if (object instanceof AVUser) {
                    // Example: logged-in id A and queued user id B means the entry is dropped.
                    // Same id A, or nobody logged in, means the entry is kept.
                    AVUser loginUser = LeanCloudUser.getCurrentLoginUser();
                    if (loginUser != null && !TextUtils.equals(object.getObjectId(), loginUser.getObjectId())) {
                        deleteArchivedRequest(object,false);
                        keys.add(key);
                    }
                } else if (object instanceof SettingsSaver) {
                    AVUser loginUser = LeanCloudUser.getCurrentLoginUser();
                    AVUser user = (AVUser) ((SettingsSaver) object).get("user");
                    // When the owner matches the login, or either one is null, the else branch
                    // also marks the setting as uploaded in CloudSync.
                    if (loginUser != null && user != null && !TextUtils.equals(user.getObjectId(), loginUser.getObjectId())) {
                        deleteArchivedRequest(object,false);
                        keys.add(key);
                    } else {
                        deleteArchivedRequest(object,false);
                        keys.add(key);
                        CloudSync.markSettingUploaded((SettingsSaver) object);
                    }
                } else if (object instanceof BreakDealHistorySaver) {
                    deleteArchivedRequest(object,false);
                    keys.add(key);
                } else {
                    deleteArchivedRequest(object,false);
                    keys.add(key);
                }
            }
            if (!CollectionUtil.isEmpty(keys)) {
                for (String key : keys) {
                    saveObjects.remove(key);
                }
            }
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("EventLog removeInvalidSaveRequests error " + e.getMessage(), e));
        }
    }

    /**
     * Restarts the retry timer. Both queue maps are fetched once here and captured by the task, so
     * every run reads these same map objects.
     */
    public static void startNewTime() {
        stopNewTime();
        Map<String, AVObject> saveObjects = ReflectUtil.on(ArchivedRequests.getInstance()).field("saveObjects").get();
        Map<String, AVObject> deleteObjects =ReflectUtil.on(ArchivedRequests.getInstance()).field("deleteObjects").get();

        // Daemon timer. The first run comes after 10 s, then one every 15 s.
        timer = new Timer(true);
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                AVObject.logger.i("begin to run startNewTime for archived request.");
                NetworkingDetector networkingDetector = AppConfiguration.getGlobalNetworkingDetector();
                // With no detector or no connection, this tick does nothing and the next one tries
                // again.
                if (networkingDetector == null || !networkingDetector.isConnected()) {
                    AVObject.logger.i("ignore startNewTime bcz networking is unavailable.");
                    return;
                }
                if (saveObjects.isEmpty() && deleteObjects.isEmpty()) {
                    AVObject.logger.i("ignore startNewTime bcz request queue is empty.");
                    return;
                }

                // The save queue is sent with isDelete false and the delete queue with true.
                if (saveObjects.size() > 0) {
                    ReflectUtil.on(ArchivedRequests.getInstance()).call("sendArchivedRequest", saveObjects, false);
                }
                if (deleteObjects.size() > 0) {
                    ReflectUtil.on(ArchivedRequests.getInstance()).call("sendArchivedRequest", deleteObjects, true);
                }
                AVObject.logger.i("end to run startNewTime for archived request.");
            }
        };
        timer.schedule(timerTask, 10000, 15000);
    }

    public static void stopNewTime() {
        if (timer!=null) {
            timer.cancel();
            timer = null;
            AVObject.logger.i("stopNewTime for archived request.");
        }
    }

    /**
     * Hands this object to the SDK queue, which the retry timer later sends.
     */
    public void add2ArchivedRequest(boolean isDelete) {
        ArchivedRequests archivedRequests = ArchivedRequests.getInstance();
        if (isDelete) {
            archivedRequests.deleteEventually(this);
        } else {
            archivedRequests.saveEventually(this);
        }
    }


    /**
     * When online, deletes immediately; when offline or on a retryable error, queues. Any outcome
     * that is not requeued removes this object's archived files and sweeps the delete queue with
     * justDelete false, so queued DeletableEventLog entries are dropped without being reissued.
     */
    @Override
    public void deleteEventually() {
        // An object never saved has no objectId, so nothing is deleted or queued.
        if (StringUtil.isEmpty(this.getObjectId())) {
            AVObject.logger.w("objectId is empty, you couldn't delete a persistent object.");
            return;
        }
        NetworkingDetector networkingDetector = AppConfiguration.getGlobalNetworkingDetector();
        if (networkingDetector == null || !networkingDetector.isConnected()) {
            add2ArchivedRequest(true);
        } else {
            this.deleteInBackground().subscribe(new Observer<AVNull>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(AVNull o) {
                    AVObject.logger.d("succeed to delete directly.");
                    deleteArchivedRequest(ArchivedEventLog.this, true);
                    removeInvalidDeleteRequests(false);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are checked in order. First comes the read-only message. Next comes
                    // no logged-in user, or a userId field that does not match that user. Last
                    // comes an AVException in the cause chain with a code below 499. Each of these
                    // drops the request.
                    if (e.getMessage() != null && e.getMessage().contains("Log object is readonly.")) {
                        deleteArchivedRequest(ArchivedEventLog.this, true);
                        removeInvalidDeleteRequests(false);
                    } else {
                        AVUser loginUser = LeanCloudUser.getCurrentLoginUser();
                        if (loginUser == null || !TextUtils.equals(ArchivedEventLog.this.getString("userId"), loginUser.getObjectId())) {
                            deleteArchivedRequest(ArchivedEventLog.this, true);
                            removeInvalidDeleteRequests(false);
                        } else {
                            Pair<Boolean, AVException> booleanAVExceptionPair = ErrorReporter.findCause(e, AVException.class);

                            // Example: code 403 is dropped. Code 500, or no AVException in the
                            // chain, requeues the delete.
                            if (booleanAVExceptionPair != null && booleanAVExceptionPair.first && booleanAVExceptionPair.second.getCode() < 499) {
                                deleteArchivedRequest(ArchivedEventLog.this, true);
                                removeInvalidDeleteRequests(false);
                            } else {
                                add2ArchivedRequest(true);
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Uses the uuid while the object has no objectId, otherwise the objectId, but only the first
     * time it is computed. An object that asked for its id before being saved keeps the uuid
     * afterwards.
     */
    @Override
    public String internalId() {
        if (!TextUtils.isEmpty(internalId)) {
            return internalId;
        }
        if (StringUtil.isEmpty(this.getObjectId())) {
            internalId = this.getUuid();
            return internalId;
        }
        internalId = this.getObjectId();
        return internalId;
    }

    /**
     * Returns early when there are no pending operations. A circular reference is reported with
     * code 100001 and the save is abandoned without queueing.
     */
    @Override
    public void saveEventually() {
        if (operations.isEmpty()) {
            return;
        }
        if (hasCircleReference(new HashMap<>())) {
            GetAwayApplication.getInstance().reportError(new AVException(100001, "EventLog saveEventually Found a circular dependency when saving."));
            return;
        }
        NetworkingDetector networkingDetector = AppConfiguration.getGlobalNetworkingDetector();
        if (networkingDetector == null || !networkingDetector.isConnected()) {
            add2ArchivedRequest(false);
        } else {
            this.saveInBackground().subscribe(new Observer<AVObject>() {
                @Override
                public void onSubscribe(Disposable disposable) {

                }

                @Override
                public void onNext(AVObject o) {
                    AVObject.logger.d("succeed to save directly");
                    // On success, this object's save-kind files are removed and the save queue is
                    // swept without resending.
                    deleteArchivedRequest(ArchivedEventLog.this, false);
                    removeInvalidSaveRequests(false);
                }

                @Override
                public void onError(Throwable e) {
                    // Same error order as deleteEventually, but it sweeps the save queue with
                    // resend false.
                    if (e.getMessage() != null && e.getMessage().contains("Log object is readonly.")) {
                        deleteArchivedRequest(ArchivedEventLog.this, false);
                        removeInvalidSaveRequests(false);
                    } else {
                        AVUser loginUser = LeanCloudUser.getCurrentLoginUser();
                        if (loginUser == null || !TextUtils.equals(ArchivedEventLog.this.getString("userId"), loginUser.getObjectId())) {
                            deleteArchivedRequest(ArchivedEventLog.this, false);
                            removeInvalidSaveRequests(false);
                        } else {
                            Pair<Boolean, AVException> booleanAVExceptionPair = ErrorReporter.findCause(e, AVException.class);

                            if (booleanAVExceptionPair != null && booleanAVExceptionPair.first && booleanAVExceptionPair.second.getCode() < 499) {
                                deleteArchivedRequest(ArchivedEventLog.this, false);
                                removeInvalidSaveRequests(false);
                            } else {
                                // Retryable failure, such as code 499 or above or a
                                // non-AVException error, so the save goes back to the SDK queue.
                                add2ArchivedRequest(false);
                            }
                        }
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
