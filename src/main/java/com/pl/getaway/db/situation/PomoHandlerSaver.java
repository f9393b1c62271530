/*
 * Wraps one PomodoroSituationHandler so it can live both as a LeanCloud record and as a row in the
 * local database. prePareToSaveToCloud fills the record from the handler: its id, its JSON and, if
 * a user is logged in, owner fields and an ACL. parseAndSaveFromCloud goes the other way, parsing
 * that JSON, linking the handler back to this saver and saving it locally. Both directions pass
 * the handler's objectId across, so the two copies stay tied to one cloud record.
 */
package com.pl.getaway.db.situation;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVACL;
import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import app.shared.BaseCloudSaver;
import app.shared.CloudSaverHelper;
import app.shared.HandlerSaver;
import app.shared.AppDatabase;

@AVClassName("PomoHandlerSaver")
@Keep
public class PomoHandlerSaver extends BaseCloudSaver implements HandlerSaver<PomodoroSituationHandler> {
    private Long id;

    private PomodoroSituationHandler handler;

    /**
     * Copy of handler made by cloneOriginSaver; null until then, and CloudSaverHelper gets it
     * through getOriginSaver when checking for changes.
     */
    private PomodoroSituationHandler origin;

    @Override
    public void cloneOriginSaver() {
        this.origin = handler.clone();
    }

    public PomoHandlerSaver(Long id, PomodoroSituationHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    public void setId(Long id) {
        // Writes the id into the record as well as the field; the constructor sets only the field,
        // leaving the record value to prePareToSaveToCloud.
        put("id", id);
        this.id = id;
    }

    @Override
    public void delete() {
        AppDatabase.getInstance().getPomoHandlerSaverDao().delete(this);
        // Called after the local delete so the record carries the handler's objectId before
        // deleteEventually; logged out, the cloud record is left alone.
        prePareToSaveToCloud();
        if (LeanCloudUser.getCurrentLoginUser() != null)
            deleteEventually();
    }

    @Override
    public void setObjectId(String objectId) {
        // Null or empty removes objectId from the server data and sets the field directly; any
        // other value goes to the superclass setter.
        if(TextUtils.isEmpty(objectId)){
            getServerData().remove("objectId");
            this.objectId = objectId;
        }
        else{
            super.setObjectId(objectId);
        }
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * id and handler stay null until parseAndSaveFromCloud or the setters run.
     */
    public PomoHandlerSaver() {
    }

    @Override
    public void parseAndSaveFromCloud() {
        this.id = getLong("id");
        this.handler = JSON.parseObject(getString("PomodoroSituationHandler"), PomodoroSituationHandler.class);
        // The objectId and the back-link to this saver are set before saveToDb, so the saved row
        // points at its cloud record; isUsing is always reset to false.
        this.handler.setObjectId(getObjectId());
        this.handler.setHandlerSaver(this);
        this.handler.setIsUsing(false);
        this.handler.saveToDb();
    }

    @Override
    public void prePareToSaveToCloud() {
        put("id", id);
        put("PomodoroSituationHandler", handler.toJson());
        // Without a logged-in user, no owner fields or ACL are written.
        AVObject owner = LeanCloudUser.getCurrentLoginUser();
        if(owner != null){
            put("user", owner);
            put("userId", owner.getObjectId());
            AVACL avacl = new AVACL();
            // 将其设置为公共可读
            avacl.setPublicReadAccess(true);
            // 设置只有当前用户可以写入
            avacl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);
            avacl.setPublicWriteAccess(false);
            setACL(avacl);
        }

        // Last step; copies the handler's objectId, and an empty one clears the key through
        // setObjectId.
        setObjectId(handler.getObjectId());
    }

    @Override
    public PomodoroSituationHandler getHandler() {
        return handler;
    }

    @Override
    public PomodoroSituationHandler getOriginSaver() {
        return origin;
    }

    @Override
    public void setHandler(PomodoroSituationHandler handler) {
        // Key must match the one prePareToSaveToCloud writes and parseAndSaveFromCloud reads.
        put("PomodoroSituationHandler", handler.toJson());
        setObjectId(handler.getObjectId());
        this.handler = handler;
    }

    public String getCloudClassName() {
        // Matches the @AVClassName value; change both together.
        return "PomoHandlerSaver";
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
