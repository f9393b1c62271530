/*
 * Wraps one AppMonitorSituation so it can be stored both as a LeanCloud record and as a row in the
 * local database. On the way out, prePareToSaveToCloud writes the id and the handler as JSON. When
 * a user is logged in, it also writes the owner and an ACL. On the way in, parseAndSaveFromCloud
 * rebuilds the handler from that JSON and saves it locally. The handler's objectId links the two
 * copies: setHandler and prePareToSaveToCloud copy it onto this record, and parsing copies it
 * back.
 */
package com.pl.getaway.db.situation;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVACL;
import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;

import app.shared.BaseCloudSaver;
import app.shared.CloudSaverHelper;
import app.shared.HandlerSaver;
import app.shared.AppDatabase;

@AVClassName("AppMonitorHandlerSaver")
@Keep
public class AppMonitorHandlerSaver extends BaseCloudSaver implements HandlerSaver<AppMonitorSituation> {
    private Long id;

    private AppMonitorSituation handler;
    /**
     * Snapshot of handler taken by cloneOriginSaver; it stays null until that call, so run
     * cloneOriginSaver before asking hadChangedFromOrigin.
     */
    private AppMonitorSituation origin;

    public AppMonitorHandlerSaver(Long id, AppMonitorSituation handler) {
        this.id = id;
        this.handler = handler;
    }

    public String getCloudClassName() {
        return "AppMonitorHandlerSaver";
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

    @Override
    public void cloneOriginSaver() {
        this.origin = handler.clone();
    }

    @Override
    public void delete() {
        // The local row goes first; prePareToSaveToCloud then sets this record's objectId from the
        // handler so the cloud delete hits the right record. With nobody logged in, only the local
        // row is removed.
        AppDatabase.getInstance().getAppMonitorHandlerSaverDao().delete(this);
        prePareToSaveToCloud();
        if (LeanCloudUser.getCurrentLoginUser() != null)
            deleteEventually();
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * Leaves id and handler null; parseAndSaveFromCloud or the setters must fill them before
     * prePareToSaveToCloud, which calls handler.toJson().
     */
    public AppMonitorHandlerSaver() {

    }

    @Override
    public void parseAndSaveFromCloud() {
        this.id = getLong("id");
        this.handler = JSON.parseObject(getString("AppMonitorSituationHandler"), AppMonitorSituation.class);
        // The cloud objectId is set before saveToDb so the stored copy keeps its link to the cloud
        // record; every pulled handler is marked not in use.
        this.handler.setObjectId(getObjectId());
        this.handler.setHandlerSaver(this);
        this.handler.setIsUsing(false);
        this.handler.saveToDb();
    }

    @Override
    public void prePareToSaveToCloud() {
        put("id", id);
        put("AppMonitorSituationHandler", handler.toJson());
        AVObject owner = LeanCloudUser.getCurrentLoginUser();
        if (owner != null) {
            put("user", owner);
            put("userId", owner.getObjectId());
            // Anyone may read the record, only the logged-in owner may write it.
            AVACL avacl = new AVACL();
            avacl.setPublicReadAccess(true);
            avacl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);
            avacl.setPublicWriteAccess(false);
            setACL(avacl);
        }

        // Runs last; an empty objectId goes through the override below and removes the key.
        setObjectId(handler.getObjectId());
    }

    public void setId(Long id) {
        put("id", id);
        this.id = id;
    }

    @Override
    public void setObjectId(String objectId) {
        // On null or empty, drops objectId from the server data and assigns the field directly
        // instead of calling the superclass setter.
        if(TextUtils.isEmpty(objectId)){
            getServerData().remove("objectId");
            this.objectId = objectId;
        }
        else{
            super.setObjectId(objectId);
        }
    }

    @Override
    public AppMonitorSituation getHandler() {
        return handler;
    }

    @Override
    public AppMonitorSituation getOriginSaver() {
        return origin;
    }

    @Override
    public void setHandler(AppMonitorSituation handler) {
        // Same key that prePareToSaveToCloud writes and parseAndSaveFromCloud reads.
        put("AppMonitorSituationHandler", handler.toJson());
        setObjectId(handler.getObjectId());
        this.handler = handler;
    }

}
