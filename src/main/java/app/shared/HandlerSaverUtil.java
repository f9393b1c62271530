/*
 * Moves situation handlers between their in-memory objects, the local greenDAO tables and
 * LeanCloud, for four saver kinds: pomodoro, punish, sleep and app monitor. toSavers lazily
 * attaches a HandlerSaver to each handler and toHandlers goes the other way; the load methods read
 * a table and seed it once from defaults; push and sync methods replace the user's whole cloud set
 * by deleting, then batch-saving through DeleteThenSaveCallback and SaveAllCallback; pull methods
 * wipe the local table, refill it from the cloud and reload the matching manager. Most cloud paths
 * first check for a signed-in LeanCloudUser.
 */
package app.shared;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.callback.DeleteCallback;
import cn.leancloud.callback.FindCallback;

import org.greenrobot.greendao.AbstractDao;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.SituationItem;

import java.util.ArrayList;
import java.util.List;

public class HandlerSaverUtil {
    /**
     * Casts each saver's handler to the caller's type and links it back to its saver, so later
     * saves reuse that saver; a null list yields an empty list rather than null.
     */
    @SuppressWarnings("unchecked")
    public static <T extends SituationItem> List<T> toHandlers(List<? extends HandlerSaver> list) {
        if (list == null)
            return new ArrayList<>(1);
        List<T> handlers = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); ++i) {
            T handler = (T) list.get(i).getHandler();
            handler.setHandlerSaver(list.get(i));
            handlers.add(handler);
        }
        return handlers;
    }

    /**
     * Unlike toHandlers, a null list returns null. Each handler without a saver gets one from its
     * own newHandlerSaver, linked in both directions, so repeated calls return the same saver
     * objects rather than new ones.
     */
    public static List<HandlerSaver> toSavers(List<? extends SituationItem> list) {
        if (list == null)
            return null;
        List<HandlerSaver> savers = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); ++i) {
            SituationItem handler = list.get(i);
            // 如果创建handler的时候没有设置saver，则加到这里取
            HandlerSaver handlerSaver = handler.getHandlerSaver();
            if (handlerSaver == null) {
                handlerSaver = HandlerSaverFactory.create(handler);
                handlerSaver.setHandler(handler);
                handler.setHandlerSaver(handlerSaver);
            }
            savers.add(handlerSaver);
        }
        return savers;
    }

    /**
     * Chooses the DAO by the saver's runtime class, then stores the row id returned by
     * insertOrReplace on the saver so the next save replaces that row instead of adding one; a
     * saver of any other class is not written.
     */
    public static void saveLocal(HandlerSaver saver) {
        if (saver instanceof PomoHandlerSaver) {
            AbstractDao dao =
                    AppDatabase.getInstance().getPomoHandlerSaverDao();
            PomoHandlerSaver pomoSaver = (PomoHandlerSaver) saver;
            pomoSaver.setId(dao.insertOrReplace(pomoSaver));
        } else if (saver instanceof PunishHandlerSaver) {
            AbstractDao dao =
                    AppDatabase.getInstance().getPunishHandlerSaverDao();
            PunishHandlerSaver punishSaver = (PunishHandlerSaver) saver;
            punishSaver.setId(dao.insertOrReplace(punishSaver));
        } else if (saver instanceof SleepHandlerSaver) {
            AbstractDao dao =
                    AppDatabase.getInstance().getSleepHandlerSaverDao();
            SleepHandlerSaver sleepHandlerSaver = (SleepHandlerSaver) saver;
            sleepHandlerSaver.setId(dao.insertOrReplace(sleepHandlerSaver));
        } else if (saver instanceof AppMonitorHandlerSaver) {
            AbstractDao dao =
                    AppDatabase.getInstance().getAppMonitorHandlerSaverDao();
            AppMonitorHandlerSaver appMonitorHandlerSaver = (AppMonitorHandlerSaver) saver;
            appMonitorHandlerSaver.setId(dao.insertOrReplace(appMonitorHandlerSaver));
        }
    }

    public static class HandlerSaverFactory {
        public static HandlerSaver create(SituationItem handler) {
            return handler.newHandlerSaver();
        }
    }

    /**
     * Returns the stored app monitor savers. When the table is empty and the init flag is unset,
     * the flag is written first, the default situations are converted to savers and stored in one
     * transaction, and the method calls itself to read them back with their ids.
     */
    public static List<? extends HandlerSaver> loadAppMonitorSavers() {
        List<? extends HandlerSaver> savers = AppDatabase.getInstance().getAppMonitorHandlerSaverDao().loadAll();
        if (CollectionUtil.isEmpty(savers) && !PreferenceHelper.getBoolean("main_tag_init_app_monitor", false)) {
            // 写入默认的
            PreferenceHelper.put("main_tag_init_app_monitor", Boolean.TRUE);
            List<SituationItem> handlers = new ArrayList<>();
            handlers.addAll(SituationConflicts.loadAppMonitorSituations("app_monitor_situation"));
            savers = toSavers(handlers);
            if (!CollectionUtil.isEmpty(savers))
                AppDatabase.getInstance().getAppMonitorHandlerSaverDao().saveInTx((List<AppMonitorHandlerSaver>) savers);
            // The recursion ends after one level because the flag is now true, so even if the
            // defaults were empty the second call skips seeding and returns the empty table.
            return loadAppMonitorSavers();
        }
        // cloneOriginSaver runs on every returned saver, including ones read back after seeding.
        for (HandlerSaver saver : savers)
            saver.cloneOriginSaver();

        return savers;
    }

    /**
     * Same seed-once pattern as the app monitor loader, with its own flag and the pomodoro
     * defaults.
     */
    public static List<? extends HandlerSaver> loadPomoSavers() {
        List<? extends HandlerSaver> savers = AppDatabase.getInstance().getPomoHandlerSaverDao().loadAll();
        if (CollectionUtil.isEmpty(savers) && !PreferenceHelper.getBoolean("main_tag_init_pomo", false)) {
            // 写入默认的
            PreferenceHelper.put("main_tag_init_pomo", Boolean.TRUE);
            List<SituationItem> handlers = new ArrayList<>();
            handlers.addAll(SituationConflicts.loadPomoSituations("pomodoro_situation.xml"));
            savers = toSavers(handlers);
            if (!CollectionUtil.isEmpty(savers))
                AppDatabase.getInstance().getPomoHandlerSaverDao().saveInTx((List<PomoHandlerSaver>) savers);
            return loadPomoSavers();
        }

        for (HandlerSaver saver : savers)
            saver.cloneOriginSaver();

        return savers;
    }

    /**
     * Same seed-once pattern, for punish savers.
     */
    public static List<? extends HandlerSaver> loadPunishSavers() {
        List<? extends HandlerSaver> savers = AppDatabase.getInstance().getPunishHandlerSaverDao().loadAll();
        if (CollectionUtil.isEmpty(savers) && !PreferenceHelper.getBoolean("main_tag_init_punish", false)) {
            // 写入默认的
            PreferenceHelper.put("main_tag_init_punish", Boolean.TRUE);
            List<SituationItem> handlers = new ArrayList<>();
            handlers.addAll(SituationConflicts.loadPunishSituations("punish_situation.xml"));
            savers = toSavers(handlers);
            if (!CollectionUtil.isEmpty(savers))
                AppDatabase.getInstance().getPunishHandlerSaverDao().saveInTx((List<PunishHandlerSaver>) savers);
            return loadPunishSavers();
        }
        for (HandlerSaver saver : savers)
            saver.cloneOriginSaver();

        return savers;
    }

    /**
     * Same seed-once pattern, for sleep savers.
     */
    public static List<? extends HandlerSaver> loadSleepSavers() {
        List<? extends HandlerSaver> savers = AppDatabase.getInstance().getSleepHandlerSaverDao().loadAll();
        if (CollectionUtil.isEmpty(savers) && !PreferenceHelper.getBoolean("main_tag_init_sleep", false)) {
            // 写入默认的
            PreferenceHelper.put("main_tag_init_sleep", Boolean.TRUE);
            List<SituationItem> handlers = new ArrayList<>();
            handlers.addAll(SituationConflicts.loadSleepSituations("sleep_situation.xml"));
            savers = toSavers(handlers);
            if (!CollectionUtil.isEmpty(savers))
                AppDatabase.getInstance().getSleepHandlerSaverDao().saveInTx((List<SleepHandlerSaver>) savers);
            return loadSleepSavers();
        }
        for (HandlerSaver saver : savers)
            saver.cloneOriginSaver();

        return savers;
    }

    /**
     * Replaces every cloud object of clazz owned by the current user with the given savers.
     * Without a current user it reports an error and stops.
     */
    public static void saveAllToCloud(final Class<? extends AVObject> clazz, final List<? extends HandlerSaver> list, final SaveCallback3 callback) {
        if (LeanCloudUser.getCurrentUser() == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        // An empty list deletes all of the user's objects of clazz and saves nothing.
        if (CollectionUtil.isEmpty(list)) {
            // 清空所有
            AVQuery<? extends AVObject> q = AVQuery.getQuery(clazz);
            q.whereEqualTo("user", LeanCloudUser.getCurrentUser());
            LeanCloudHelper.deleteAllByQuery(q, new DeleteCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        callback.onError(new RuntimeException(clazz.getSimpleName() + " saveAllToCloud error :" + e.getCode(), e));
                    }
                    callback.onSuccess();
                }
            });
            return;
        }
        // 准备需要保存的各个对象
        List<AVObject> objectList = new ArrayList<>(list.size());
        for (HandlerSaver saver : list) {
            saver.prePareToSaveToCloud();
            // Each saver must also be an AVObject, or this cast throws.
            AVObject o = (AVObject) saver;
            // The id is reset because each saver is saved again after the user's old objects of
            // this class are deleted.
            saver.setObjectId("");
            objectList.add(o);
        }
        // 清理之前的所有
        CloudSync.markHandlerUploaded(list.get(0));
        AVQuery<? extends AVObject> q = AVQuery.getQuery(clazz);
        q.whereEqualTo("user", LeanCloudUser.getCurrentUser());
        // The first saver has just been marked as uploading, and SaveAllCallback clears that same
        // mark after success. The delete must finish before saving: the query matches every object
        // of clazz for the user, so saving first would let the delete remove the new objects;
        // DeleteThenSaveCallback starts the batch save only once the delete succeeds.
        LeanCloudHelper.deleteAllByQuery(q, new DeleteThenSaveCallback(objectList, list, callback, clazz));
    }

    public static void pushAppMonitorToCloud(final SaveCallback3 callback) {
        saveAllToCloud(AppMonitorHandlerSaver.class, toSavers(AdvancedMonitorManager.getInstance().getHandlers()), callback);
    }

    /**
     * Writes all savers in one transaction on the DAO picked from the first element's class, so
     * the list must hold a single saver kind; an empty list or an unknown kind writes nothing.
     */
    public static void saveLocalAll(List<? extends HandlerSaver> savers) {
        if (CollectionUtil.isEmpty(savers))
            return;
        if (!CollectionUtil.isEmpty(savers)) {
            if (savers.get(0) instanceof PomoHandlerSaver) {
                AppDatabase.getInstance().getPomoHandlerSaverDao().saveInTx((List<PomoHandlerSaver>) savers);
            } else if (savers.get(0) instanceof PunishHandlerSaver) {
                AppDatabase.getInstance().getPunishHandlerSaverDao().saveInTx((List<PunishHandlerSaver>) savers);
            } else if (savers.get(0) instanceof SleepHandlerSaver) {
                AppDatabase.getInstance().getSleepHandlerSaverDao().saveInTx((List<SleepHandlerSaver>) savers);
            } else if (savers.get(0) instanceof AppMonitorHandlerSaver) {
                AppDatabase.getInstance().getAppMonitorHandlerSaverDao().saveInTx((List<AppMonitorHandlerSaver>) savers);
            }
        }
    }

    /**
     * Downloads every object of clazz owned by the logged-in user and makes the local table match
     * it. Without a login user it reports an error and queries nothing; on a query error the local
     * table is left untouched.
     */
    public static void fetchFromCloud(final Class clazz, final SaveCallback3 callback) {
        LeanCloudUser currentUser = LeanCloudUser.getCurrentLoginUser();
        if (currentUser == null) {
            callback.onError(new Exception("登录信息错误"));
            return;
        }
        AVQuery<AVObject> q = AVQuery.getQuery(clazz);
        q.whereEqualTo("user", currentUser);
        LeanCloudHelper.findAllInBackground(q, new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // Only a successful query clears the local table, and it does so even when the
                // cloud returns no objects, so the cloud set replaces local data entirely.
                if (e == null) {
                    // 清空对应的数据库
                    if (clazz == PomoHandlerSaver.class) {
                        AppDatabase.getInstance().getPomoHandlerSaverDao().deleteAll();
                    } else if (clazz == PunishHandlerSaver.class) {
                        AppDatabase.getInstance().getPunishHandlerSaverDao().deleteAll();
                    } else if (clazz == SleepHandlerSaver.class) {
                        AppDatabase.getInstance().getSleepHandlerSaverDao().deleteAll();
                    } else if (clazz == AppMonitorHandlerSaver.class) {
                        AppDatabase.getInstance().getAppMonitorHandlerSaverDao().deleteAll();
                    }
                    // 保存
                    if (avObjects != null) {
                        // Each returned object must be a HandlerSaver, or the cast throws.
                        for (AVObject o1 : avObjects) {
                            ((HandlerSaver) o1).parseAndSaveFromCloud();
                        }
                    }
                    callback.onSuccess();
                } else {
                    callback.onError(new RuntimeException(clazz.getSimpleName() + " saveFromCloudToLocal error :" + e.getCode(), e));
                }
            }
        });
    }

    /**
     * After a successful pull the manager reloads, so its in-memory handlers reflect the rewritten
     * table before the caller hears of success; errors are wrapped with a kind-specific message.
     */
    public static void pullAppMonitorFromCloud(final SaveCallback3 callback) {
        fetchFromCloud(AppMonitorHandlerSaver.class, new SaveCallback3() {
            @Override
            public void onSuccess() {
                AdvancedMonitorManager.getInstance().reload();
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(new RuntimeException("saveAppMonitorFromCloudToLocal error", e));
            }
        });
    }

    /**
     * Same pull flow for pomodoro savers, reloading PomodoroSituationManager.
     */
    public static void pullPomoFromCloud(final SaveCallback3 callback) {
        fetchFromCloud(PomoHandlerSaver.class, new SaveCallback3() {
            @Override
            public void onSuccess() {
                PomodoroSituationManager.getInstance().reload();
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(new RuntimeException("savePomoFromCloudToLocal error", e));
            }
        });
    }

    /**
     * Pushes the manager's current handlers, replacing the user's whole cloud set for this kind.
     */
    public static void pushPomoToCloud(final SaveCallback3 callback) {
        saveAllToCloud(PomoHandlerSaver.class, toSavers(PomodoroSituationManager.getInstance().getHandlers()), callback);
    }

    /**
     * Saves the given handlers locally, then replaces the cloud set with a callback that ignores
     * both outcomes, so callers learn nothing of the cloud step; the local write happens even with
     * no signed-in user.
     */
    public static void syncPomo(List<? extends BaseSituationHandler> handlers) {
        List<? extends HandlerSaver> savers = HandlerSaverUtil.toSavers(handlers);
        HandlerSaverUtil.saveLocalAll(savers);
        saveAllToCloud(PomoHandlerSaver.class, savers, new SaveCallback3() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Same pull flow for punish savers, reloading PunishSituationManager.
     */
    public static void pullPunishFromCloud(final SaveCallback3 callback) {
        fetchFromCloud(PunishHandlerSaver.class, new SaveCallback3() {
            @Override
            public void onSuccess() {
                PunishSituationManager.getInstance().reload();
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(new RuntimeException("savePunishFromCloudToLocal error", e));
            }
        });
    }

    /**
     * Same push flow, for the punish manager's handlers.
     */
    public static void pushPunishToCloud(final SaveCallback3 callback) {
        saveAllToCloud(PunishHandlerSaver.class, toSavers(PunishSituationManager.getInstance().getHandlers()), callback);
    }

    /**
     * Same as syncPomo, for punish savers.
     */
    public static void syncPunish(List<? extends BaseSituationHandler> handlers) {
        List<? extends HandlerSaver> savers = HandlerSaverUtil.toSavers(handlers);
        HandlerSaverUtil.saveLocalAll(savers);
        saveAllToCloud(PunishHandlerSaver.class, savers, new SaveCallback3() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Attaches a saver the same way toSavers does if the handler has none, then writes it only to
     * its local table.
     */
    public static void saveHandler(SituationItem handler) {
        HandlerSaver saver = handler.getHandlerSaver();
        if (saver == null) {
            saver = HandlerSaverFactory.create(handler);
            saver.setHandler(handler);
            handler.setHandlerSaver(saver);
        }
        saveLocal(saver);
    }

    /**
     * Saves only to the cloud, and only with a signed-in user; no local row is written.
     */
    public static void saveHandlerToCloud(SituationItem handler) {
        HandlerSaver saver = handler.getHandlerSaver();
        if (saver == null) {
            saver = HandlerSaverFactory.create(handler);
            saver.setHandler(handler);
            handler.setHandlerSaver(saver);
        }
        if (LeanCloudUser.getCurrentUser() != null)
            saver.saveToCloud();
    }

    /**
     * Local write first, then a cloud save when a user is signed in.
     */
    public static void saveHandlerAndSync(SituationItem handler) {
        HandlerSaver saver = handler.getHandlerSaver();
        if (saver == null) {
            saver = HandlerSaverFactory.create(handler);
            saver.setHandler(handler);
            handler.setHandlerSaver(saver);
        }
        saveLocal(saver);
        if (LeanCloudUser.getCurrentUser() != null)
            saver.saveToCloud();
    }

    /**
     * Same pull flow for sleep savers, reloading SleepSituationManager.
     */
    public static void pullSleepFromCloud(final SaveCallback3 callback) {
        fetchFromCloud(SleepHandlerSaver.class, new SaveCallback3() {
            @Override
            public void onSuccess() {
                SleepSituationManager.getInstance().reload();
                callback.onSuccess();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(new RuntimeException("saveSleepFromCloudToLocal error", e));
            }
        });
    }

    /**
     * Same push flow, for the sleep manager's handlers.
     */
    public static void pushSleepToCloud(final SaveCallback3 callback) {
        saveAllToCloud(SleepHandlerSaver.class, toSavers(SleepSituationManager.getInstance().getHandlers()), callback);
    }

    /**
     * Same as syncPomo, for sleep savers.
     */
    public static void syncSleep(List<? extends BaseSituationHandler> handlers) {
        List<? extends HandlerSaver> savers = HandlerSaverUtil.toSavers(handlers);
        HandlerSaverUtil.saveLocalAll(savers);
        saveAllToCloud(SleepHandlerSaver.class, savers, new SaveCallback3() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Saves one saver to the cloud. On success the handler takes the cloud objectId and is written
     * to the database, and the upload mark set before the save is cleared.
     */
    public static void saveOneToCloud(final HandlerSaver saver) {
        saver.prePareToSaveToCloud();
        CloudSync.markHandlerUploaded(saver);
        LeanCloudHelper.saveObjectWithCallback((AVObject) saver, new SaveCallback2() {
            // Lives in the callback instance, so the retry below reuses this same object and a
            // second failure with the same codes stops there.
            boolean retried = false;

            @Override
            public void done(AVException e) {
                if (e == null) {
                    // 保存objectId
                    saver.getHandler().setObjectId(((AVObject) saver).getObjectId());
                    saver.getHandler().saveToDb();
                    CloudSync.clearHandlerUploadTag(saver);
                } else if (e.getCode() == 1 || e.getCode() == 403) {
                    // Error codes 1 and 403 get a single retry with the objectId reset; any other
                    // error, or a second failure, ends without a callback and leaves the upload
                    // mark set.
                    if (retried)
                        return;
                    saver.setObjectId("");
                    retried = true;
                    LeanCloudHelper.saveObjectWithCallback((AVObject) saver, this);
                }
            }
        });
    }
}
