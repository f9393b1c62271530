/*
 * Wraps one PunishSituationHandler so it can be stored both as a LeanCloud record and in the local
 * database. prePareToSaveToCloud writes the id, the handler's JSON and, for a logged-in user,
 * owner fields and a read-all, owner-write ACL. parseAndSaveFromCloud parses that JSON and passes
 * the handler through convertToNewFormat. It then links the handler to this saver and saves it
 * locally. The handler's objectId is copied both ways, tying the local row to one cloud record.
 */
package com.pl.getaway.db.situation;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVACL;
import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.situation.punish.PunishSituationHandler;

import app.shared.BaseCloudSaver;
import app.shared.CloudSaverHelper;
import app.shared.HandlerSaver;
import app.shared.AppDatabase;

@AVClassName("PunishHandlerSaver")
@Keep
public class PunishHandlerSaver extends BaseCloudSaver implements HandlerSaver<PunishSituationHandler> {
    private Long id;

    private PunishSituationHandler handler;

    /**
     * Snapshot made by cloneOriginSaver; null until then, so change checks need that call first.
     */
    private PunishSituationHandler origin;

    @Override
    public void cloneOriginSaver() {
        this.origin = handler.clone();
    }

    public PunishHandlerSaver(Long id, PunishSituationHandler handler) {
        this.id = id;
        this.handler = handler;
    }

    public void setId(Long id) {
        // Sets both the record value and the field; the constructor sets only the field.
        put("id", id);
        this.id = id;
    }

    @Override
    public void setObjectId(String objectId) {
        // Null or empty drops objectId from the server data and assigns the field directly;
        // otherwise the superclass setter runs.
        if(TextUtils.isEmpty(objectId)){
            getServerData().remove("objectId");
            this.objectId = objectId;
        }
        else{
            super.setObjectId(objectId);
        }
    }

    @Override
    public void delete() {
        // Local row first, then prePareToSaveToCloud so the record has the handler's objectId
        // before the cloud delete, which happens only when a user is logged in.
        AppDatabase.getInstance().getPunishHandlerSaverDao().delete(this);
        prePareToSaveToCloud();
        if (LeanCloudUser.getCurrentLoginUser() != null)
            deleteEventually();
    }

    @Override
    public Long getId() {
        return id;
    }

    /**
     * id and handler stay null until parseAndSaveFromCloud or the setters fill them.
     */
    public PunishHandlerSaver() {

    }

    /**
     * Returns false and changes nothing when total or interval mode is already on. Otherwise, max
     * mode becomes total mode, with interval copied into totalInterval. Without max mode, interval
     * mode is switched on. Example: max on, interval 30 gives total on, totalInterval 30, result
     * true.
     */
    public static boolean convertToNewFormat(PunishSituationHandler punishHandler) {
        if(punishHandler.isUseTotalPunishTime() || punishHandler.isUseIntervalPunishTime())
            return false;
        if (punishHandler.isUseMaxPunishTime()) {
            punishHandler.setUseTotalPunishTime(true);
            punishHandler.setTotalInterval(punishHandler.getInterval());
        } else if(!punishHandler.isUseMaxPunishTime() ){
            punishHandler.setUseIntervalPunishTime(true);
        }
        return true;
    }

    @Override
    public void parseAndSaveFromCloud() {
        this.id = getLong("id");
        this.handler = JSON.parseObject(getString("PunishSituationHandler"), PunishSituationHandler.class);
        // Converted before saveToDb, so the stored copy is in the new format.
        convertToNewFormat(handler);
        // objectId is set before saving so the row keeps its link to the cloud record; pulled
        // handlers are marked not in use.
        this.handler.setObjectId(getObjectId());
        this.handler.setHandlerSaver(this);
        this.handler.setIsUsing(false);
        this.handler.saveToDb();
    }


    @Override
    public void prePareToSaveToCloud() {
        put("id", id);
        put("PunishSituationHandler", handler.toJson());
        AVObject owner = LeanCloudUser.getCurrentLoginUser();
        if(owner != null){
            put("user", owner);
            put("userId", owner.getObjectId());
            // Public read, write only for the logged-in owner; skipped entirely when logged out.
            AVACL avacl = new AVACL();
            avacl.setPublicReadAccess(true);
            avacl.setWriteAccess(LeanCloudUser.getCurrentLoginUser(), true);
            avacl.setPublicWriteAccess(false);
            setACL(avacl);
        }

        // Last step; an empty objectId removes the key through the override.
        setObjectId(handler.getObjectId());
    }


    @Override
    public PunishSituationHandler getHandler() {
        return handler;
    }

    @Override
    public PunishSituationHandler getOriginSaver() {
        return origin;
    }

    @Override
    public void setHandler(PunishSituationHandler handler) {
        // Same key used by prePareToSaveToCloud and parseAndSaveFromCloud.
        put("PunishSituationHandler", handler.toJson());
        setObjectId(handler.getObjectId());
        this.handler = handler;
    }

    public String getCloudClassName() {
        // Must equal the @AVClassName value.
        return "PunishHandlerSaver";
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
