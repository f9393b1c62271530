/*
 * Handles the result of the batch save that DeleteThenSaveCallback starts. On success it copies
 * each saver's new objectId onto its handler, rewrites all savers locally so the ids persist,
 * clears the first saver's upload mark and reports success to the owner's callback. A failure is
 * logged each time.
 */
package app.shared;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;

import com.pl.getaway.db.leancloud.LeanCloudHelper;

import java.util.List;

public class SaveAllCallback extends SaveCallback2 {
    public boolean retried = false;
    public final DeleteThenSaveCallback owner;

    public SaveAllCallback(DeleteThenSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void done(AVException e) {
        if (e == null) {
            Logger.d("HandlerSaverUtil", "saveAllInBackground success");
            // 保存所有的id
            for (HandlerSaver saver : owner.handlerList) {
                saver.getHandler().setObjectId(((AVObject) saver).getObjectId());
            }
            HandlerSaverUtil.saveLocalAll(owner.handlerList);
            CloudSync.clearHandlerUploadTag(owner.handlerList.get(0));
            owner.callback.onSuccess();
        } else {
            // Codes 1 and 403 trigger one resave of the same objects with ids reset and this
            // callback reused; retried stops a second retry, so the next failure goes to onError.
            if (!retried && (e.getCode() == 1 || e.getCode() == 403)) {
                for (Object o : owner.objectList)
                    ((AVObject) o).setObjectId("");
                retried = true;
                LeanCloudHelper.saveAllBatched(owner.objectList, this);
            } else {
                owner.callback.onError(new RuntimeException(owner.clazz.getSimpleName() + " saveAllToCloud error :" + e.getCode(), e));
            }
            Logger.d("HandlerSaverUtil", "saveAllInBackground failed:" + e);
        }
    }
}
