/*
 * Wraps one SleepSituationHandler so it can be kept both as a LeanCloud record and in the local
 * database. prePareToSaveToCloud writes the id, the handler's JSON and, if a user is logged in,
 * the owner and an ACL. parseAndSaveFromCloud reads that JSON back, marks the handler not in use,
 * links it to this saver and saves it locally. The handler's objectId is carried across in both
 * directions so both copies refer to one cloud record.
 */
package com.pl.getaway.db.situation;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVACL;
import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.situation.sleep.SleepSituationHandler;

import app.shared.BaseCloudSaver;
import app.shared.CloudSaverHelper;
import app.shared.HandlerSaver;
import app.shared.AppDatabase;

@AVClassName("SleepHandlerSaver")
@Keep
public class SleepHandlerSaver extends BaseCloudSaver implements HandlerSaver<SleepSituationHandler> {
    private Long id;

    private SleepSituationHandler handler;
    /**
     * Filled by cloneOriginSaver; null before that, so change detection needs that call first.
     */
    private SleepSituationHandler origin;

    public SleepHandlerSaver(Long id, SleepSituationHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    public void setId(Long id) {
        // Writes the record value too; the constructor sets only the field.
        put("id", id);
        this.id = id;
    }

    @Override
    public void cloneOriginSaver() {
        origin = handler.clone();
    }

    @Override
    public void delete() {
        // Deletes locally first, then sets the handler's objectId on the record so
        // deleteEventually targets it; logged out, the cloud record stays.
        AppDatabase.getInstance().getSleepHandlerSaverDao().delete(this);
        prePareToSaveToCloud();
        if (LeanCloudUser.getCurrentLoginUser() != null)
            deleteEventually();
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Leaves id and handler null until parseAndSaveFromCloud or the setters run.
     */
    public SleepHandlerSaver() {

    }

    @Override
    public void parseAndSaveFromCloud() {
        this.id = getLong("id");
        this.handler = JSON.parseObject(getString("SleepSituationHandler"), SleepSituationHandler.class);
        this.handler.setIsUsing(false);
        // objectId and the back-link are set before saveToDb so the saved row keeps its cloud
        // link.
        this.handler.setObjectId(getObjectId());
        this.handler.setHandlerSaver(this);
        this.handler.saveToDb();
    }

    @Override
    public void prePareToSaveToCloud() {
        put("id", id);
        put("SleepSituationHandler", handler.toJson());

        AVObject owner = LeanCloudUser.getCurrentLoginUser();
        if(owner != null){
            put("user", owner);
            put("userId", owner.getObjectId());
            // Public read, owner-only write; skipped when no user is logged in.
            AVACL avacl = new AVACL();
            avacl.setPublicReadAccess(true);
            avacl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);
            avacl.setPublicWriteAccess(false);
            setACL(avacl);
        }

        // Last; an empty objectId drops the key through the override.
        setObjectId(handler.getObjectId());
    }

    @Override
    public SleepSituationHandler getHandler() {
        return handler;
    }

    @Override
    public SleepSituationHandler getOriginSaver() {
        return origin;
    }

    @Override
    public void setHandler(SleepSituationHandler handler) {
        // Key shared with prePareToSaveToCloud and parseAndSaveFromCloud.
        put("SleepSituationHandler", handler.toJson());
        setObjectId(handler.getObjectId());
        this.handler = handler;
    }

    @Override
    public void setObjectId(String objectId) {
        // Null or empty removes objectId from the server data and sets the field directly; other
        // values go to the superclass setter.
        if(TextUtils.isEmpty(objectId)){
            getServerData().remove("objectId");
            this.objectId = objectId;
        }
        else{
            super.setObjectId(objectId);
        }
    }

    public String getCloudClassName() {
        // Must match the @AVClassName value.
        return "SleepHandlerSaver";
    }

    @Override
    public boolean hadChangedFromOrigin() {
        return CloudSaverHelper.hadChangedFromOrigin(this);
    }

    @Override
    public void prepareDataToUse() {
        CloudSaverHelper.prepareDataToUse(this);
    }

    @Override
    public void saveToCloud() {
        CloudSaverHelper.saveToCloud(this);
    }
}
