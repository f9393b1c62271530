package app.shared;

import cn.leancloud.AVObject;

/**
 * Base of the records that wrap one situation handler as a cloud object.
 */
public abstract class BaseCloudSaver extends AVObject implements DataPreparable {

    @Override
    public abstract void prepareDataToUse();
}
