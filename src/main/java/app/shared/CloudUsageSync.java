package app.shared;

import android.app.Activity;

import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import java.util.ArrayList;
import java.util.List;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.callback.DeleteCallback;

/**
 * The usage statistics the user once backed up to the cloud (the monitor and punish statistics):
 * restoring them into the local database, and deleting them from the cloud, as the backup is no
 * longer kept up to date.
 */
public class CloudUsageSync {
    public static final List<Class<? extends AbsAvObjectSaver>> STAT_CLASSES = new ArrayList<>();

    static {
        STAT_CLASSES.add(MonitorStatisticsSaver.class);
        STAT_CLASSES.add(PunishStatisticsSaver.class);
    }

    public interface RestoreCallback {
        /**
         * Before the cur-th of total non-empty kinds is written; not called when the cloud has
         * nothing.
         */
        void onStep(int cur, int total);

        void onError(Throwable throwable);

        void onFinish();
    }

    public static <T extends AVObject> AVQuery<T> queryOfUser(Class<T> clazz, LeanCloudUser user) {
        AVQuery<T> query = AVQuery.getQuery(clazz);
        query.whereEqualTo("user", user);
        return query;
    }

    /**
     * Reads the user's statistics from the cloud and adds them to the local ones, off the main
     * thread; the callbacks come from that thread.
     */
    public static void restoreFromCloud(RestoreCallback callback) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            callback.onError(new Exception("用户为空"));
            return;
        }
        new Thread(() -> {
            try {
                List<List<? extends AbsAvObjectSaver>> found = new ArrayList<>();
                for (Class<? extends AbsAvObjectSaver> clazz : STAT_CLASSES) {
                    List<? extends AbsAvObjectSaver> list = LeanCloudHelper.findAllByQuery(queryOfUser(clazz, user));
                    if (!CollectionUtil.isEmpty(list)) {
                        found.add(list);
                    }
                }
                for (int i = 0; i < found.size(); i++) {
                    callback.onStep(i + 1, found.size());
                    List<? extends AbsAvObjectSaver> list = found.get(i);
                    for (AbsAvObjectSaver saver : list) {
                        saver.prepareDataToUse();
                    }
                    list.get(0).saveDataToLocal(list, false);
                }
                callback.onFinish();
            } catch (Throwable t) {
                callback.onError(t);
            }
        }, "CloudUsageSync").start();
    }

    /**
     * Deletes the user's statistics from the cloud, one kind after the other, and tells the user
     * how it went.
     */
    public static void clearCloudData(Activity activity) {
        LeanCloudUser user = LeanCloudUser.getCurrentLoginUser();
        if (user == null) {
            ToastUtil2.show("请先登录");
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.showWithText("正在清除云端使用统计数据……");
        clearNext(activity, loadingDialog, user, 0);
    }

    public static void clearNext(Activity activity, LoadingDialog loadingDialog, LeanCloudUser user, int index) {
        if (index >= STAT_CLASSES.size()) {
            loadingDialog.dismiss();
            ToastUtil2.show("已清除云端使用统计数据");
            return;
        }
        LeanCloudHelper.deleteAllByQuery(queryOfUser(STAT_CLASSES.get(index), user), new DeleteCallback() {
            @Override
            public void done(AVException e) {
                activity.runOnUiThread(() -> {
                    if (e != null) {
                        loadingDialog.dismiss();
                        ToastUtil2.showWithError("清除云端数据出错了：", e);
                        return;
                    }
                    clearNext(activity, loadingDialog, user, index + 1);
                });
            }
        });
    }
}
