package app.shared;

import cn.leancloud.AVObject;
import cn.leancloud.callback.SaveCallback;

/**
 * LeanCloud's save callback for any AVObject: done(e) runs once the save has finished, with e
 * null on success.
 */
public abstract class SaveCallback2 extends SaveCallback<AVObject> {
}
