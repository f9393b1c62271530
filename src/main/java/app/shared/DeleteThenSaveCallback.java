/*
 * Runs after the user's old cloud objects of clazz are deleted: on success it batch-saves
 * objectList with a SaveAllCallback that reaches back through this instance for the savers,
 * callback and class; on a delete error it reports the class name and error code and saves
 * nothing.
 */
package app.shared;

import cn.leancloud.AVException;
import cn.leancloud.callback.DeleteCallback;

import com.pl.getaway.db.leancloud.LeanCloudHelper;

import java.util.List;

public class DeleteThenSaveCallback extends DeleteCallback {
    public final List objectList;
    public final List<? extends HandlerSaver> handlerList;
    public final SaveCallback3 callback;
    public final Class clazz;

    public DeleteThenSaveCallback(List objectList, List<? extends HandlerSaver> handlerList, SaveCallback3 callback, Class clazz) {
        this.objectList = objectList;
        this.handlerList = handlerList;
        this.callback = callback;
        this.clazz = clazz;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            LeanCloudHelper.saveAllBatched(objectList, new SaveAllCallback(this));
        } else {
            callback.onError(new RuntimeException(clazz.getSimpleName() + " saveAllToCloud error :" + e.getCode(), e));
        }
    }
}
