package app.shared;

import com.pl.getaway.db.leancloud.LeanCloudHelper;
import com.pl.getaway.db.leancloud.LeanCloudUser;

import cn.leancloud.AVObject;

/**
 * The parts of HandlerSaver that every saver type does the same way.
 */
public class CloudSaverHelper {

    /**
     * Without an origin copy the saver counts as changed.
     */
    public static boolean hadChangedFromOrigin(HandlerSaver<?> saver) {
        if (saver.getOriginSaver() == null || saver.getHandler() == null) {
            return true;
        }
        return !saver.getHandler().toJson().equals(saver.getOriginSaver().toJson());
    }

    /**
     * Copies the id and the handler into the cloud key map.
     */
    public static void prepareDataToUse(HandlerSaver<?> saver) {
        saver.prePareToSaveToCloud();
    }

    /**
     * Uploads only while a user is logged in.
     */
    public static void saveToCloud(HandlerSaver<?> saver) {
        if (LeanCloudUser.getCurrentLoginUser() == null) {
            return;
        }
        saver.prePareToSaveToCloud();
        LeanCloudHelper.saveObject((AVObject) saver);
    }
}
