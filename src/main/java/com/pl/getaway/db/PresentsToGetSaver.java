/*
 * Keeps per-user present request records that come from the cloud object store and are cached in a
 * local table, and looks one up by activity title. Each property lives twice: in a plain field,
 * which the table DAO fills through the constructor, and in the cloud object's key map, which
 * setters write and getters read back into the field. Because getters overwrite the field from the
 * map, a row loaded from the table must go through prepareDataToUse before its getters are used,
 * as getSaver does. Cloud data reaches the table through refetchAll and saveDataToLocal. The
 * upload list is always empty, and deleteAll touches only the local table.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.network.bean.CloudConfig;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.SaveCallback3;

import java.util.ArrayList;
import java.util.List;

@AVClassName("PresentsToGetSaver")
@Keep
public class PresentsToGetSaver extends CloudSettingSaver<PresentsToGetSaver> {
    public static final String PRESENTS_TO_GET_SAVER = "PresentsToGetSaver";
    /**
     * Keys under which each property is stored in the cloud object's key map; they differ from the
     * upper-case column names the DAO uses for the table.
     */
    private static final String _ID = "_id";
    private static final String USERID = "userId";
    private static final String REASON = "reason";
    private static final String REASON_URL_JSON = "reason_url_json";
    private static final String ATTACH_URL_JSON = "attach_url_json";
    private static final String CONVERT_TO = "convert_to";
    private static final String CONVERT_TO_DETAIL = "convert_to_detail";
    private static final String STATUS = "status";
    private static final String STATUS_DESC = "status_desc";


    /**
     * Values held in status: -1 needs modification, 0 processing, 1 done.
     */
    public static final int STATUS_NEED_TO_MODIFY = -1;
    public static final int STATUS_PROCESSING = 0;
    public static final int STATUS_DONE = 1;
    public static final String DEBUG_USERID = "";

    /**
     * Cached copy of the cloud object id; the constructor sets only this field, so getObjectId
     * falls back to it when the superclass has none.
     */
    private String objectId;

    private Long _id;
    private String userId;
    private String reason;
    private String reason_url_json;
    private String attach_url_json;
    private String convert_to;
    private String convert_to_detail;
    private int status;
    private String status_desc;

    public PresentsToGetSaver() {
    }

    /**
     * Used by the DAO's two-argument readEntity to rebuild a row: it fills fields only and writes
     * nothing into the key map, which is why prepareDataToUse must run before the getters.
     */
    public PresentsToGetSaver(Long _id, String objectId, String userId, String reason, String reason_url_json, String attach_url_json,
                              String convert_to, String convert_to_detail, int status, String status_desc) {
        this._id = _id;
        this.objectId = objectId;
        this.userId = userId;
        this.reason = reason;
        this.reason_url_json = reason_url_json;
        this.attach_url_json = attach_url_json;
        this.convert_to = convert_to;
        this.convert_to_detail = convert_to_detail;
        this.status = status;
        this.status_desc = status_desc;
    }

    public static void deleteAll() {
        // 不删除服务器数据
        deleteAllInLocal();
    }

    public static void deleteAllInLocal() {
        AppDatabase.getInstance().getPresentsToGetSaverDao().deleteAll();
    }

    /**
     * Returns null when no user is logged in, the table is empty or nothing matches. Rows are
     * scanned in load order: a row with an empty userId matches any user, a row with another
     * user's id is skipped, and the first remaining row whose reason equals the activity title
     * wins. Example: rows (userId empty, reason "A") then (current user, reason "A") with title
     * "A" return the first row.
     */
    public static PresentsToGetSaver getSaver(CloudConfig.PresentConfig presentConfig) {
        final AVObject loginUser = LeanCloudUser.getCurrentLoginUser();
        if (loginUser == null) {
            return null;
        }
        final String userId = loginUser.getObjectId();
        String activityTitle = presentConfig.activityTitle;
        final List<PresentsToGetSaver> savers = AppDatabase.getInstance().getPresentsToGetSaverDao().loadAll();
        if (CollectionUtil.isEmpty(savers)) {
            return null;
        }
        for (PresentsToGetSaver saver : savers) {
            // Must run before getUserId and getReason, which read the key map and would otherwise
            // replace the loaded fields with whatever the map holds.
            saver.prepareDataToUse();
            if (!TextUtils.isEmpty(saver.getUserId()) && !TextUtils.equals(saver.getUserId(), userId)) {
                continue;
            }
            if (TextUtils.equals(activityTitle, saver.getReason())) {
                return saver;
            }
        }
        return null;
    }

    /**
     * A blank instance serves only as the entry point to the inherited cloud-to-local download;
     * the callback is passed through unchanged.
     */
    public static void refetchAll(SaveCallback3 saveCallback) {
        PresentsToGetSaver instance = new PresentsToGetSaver();
        instance.saveSettingFromCloudToLocal(saveCallback);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getPresentsToGetSaverDao().delete(this);
    }

    @Override
    public PresentsToGetSaver createNewInstance() {
        return new PresentsToGetSaver();
    }

    /**
     * Always empty, so this saver offers no local rows for upload.
     */
    @Override
    public List<PresentsToGetSaver> getAllLocalDataToUpload() {
        return new ArrayList<>();
    }


    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    /**
     * Like every map-backed getter below, this reads the key map and overwrites the field with the
     * result, so after a call the field mirrors the map rather than what the constructor set.
     */
    public String getAttach_url_json() {
        attach_url_json = getString(ATTACH_URL_JSON);
        return attach_url_json;
    }

    public String getConvert_to() {
        convert_to = getString(CONVERT_TO);
        return convert_to;
    }

    public String getConvert_to_detail() {
        convert_to_detail = getString(CONVERT_TO_DETAIL);
        return convert_to_detail;
    }

    /**
     * A non-empty id from the superclass refreshes the cached field; otherwise the cached value,
     * possibly null, is returned, as for a row rebuilt by the DAO constructor path.
     */
    @Override
    public String getObjectId() {
        String objId = super.getObjectId();
        if (!TextUtils.isEmpty(objId)) {
            this.objectId = objId;
        }
        return this.objectId;
    }

    public String getReason() {
        reason = getString(REASON);
        return reason;
    }

    public String getReason_url_json() {
        reason_url_json = getString(REASON_URL_JSON);
        return reason_url_json;
    }

    @Override
    public String getSaverName() {
        return PRESENTS_TO_GET_SAVER;
    }

    public int getStatus() {
        status = getInt(STATUS);
        return status;
    }

    public String getStatus_desc() {
        status_desc = getString(STATUS_DESC);
        return status_desc;
    }

    public String getUserId() {
        userId = getString(USERID);
        return userId;
    }

    /**
     * The local table key lives only in this field and is never put into the key map.
     */
    public Long get_id() {
        return _id;
    }

    /**
     * Copies every field into the key map through the setters; objectId and _id are left alone.
     */
    @Override
    public void prepareDataToUse() {
        setUserId(userId);
        setReason(reason);
        setReason_url_json(reason_url_json);
        setAttach_url_json(attach_url_json);
        setConvert_to(convert_to);
        setConvert_to_detail(convert_to_detail);
        setStatus(status);
        setStatus_desc(status_desc);
    }

    /**
     * The delete runs before the empty check, so an empty or null list with needDeleteBeforeSave
     * true still clears the table. The cast assumes every element is a PresentsToGetSaver; another
     * type fails with ClassCastException in the loop. All rows are written in one transaction by
     * saveInTx.
     */
    @Override
    public <T> void saveDataToLocal(List<T> datas, boolean needDeleteBeforeSave) {
        if (needDeleteBeforeSave) {
            AppDatabase.getInstance().getPresentsToGetSaverDao().deleteAll();
        }
        if (CollectionUtil.isEmpty(datas)) {
            return;
        }
        List<PresentsToGetSaver> saverDatas = new ArrayList<>(datas.size());
        for (PresentsToGetSaver data : ((List<PresentsToGetSaver>) datas)) {
            saverDatas.add(data);
        }
        AppDatabase.getInstance().getPresentsToGetSaverDao().saveInTx(saverDatas);
    }

    /**
     * Replaces the row with the same _id, or inserts a new row when _id is null, after which the
     * DAO writes the generated key back into the entity.
     */
    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getPresentsToGetSaverDao().insertOrReplace(this);
    }

    /**
     * Each setter writes both the field and the key map so the two stay in step; setObjectId
     * likewise updates the cached field and the superclass.
     */
    public void setAttach_url_json(String attach_url_json) {
        this.attach_url_json = attach_url_json;
        put(ATTACH_URL_JSON, attach_url_json);
    }

    public void setConvert_to(String convert_to) {
        this.convert_to = convert_to;
        put(CONVERT_TO, convert_to);
    }

    public void setConvert_to_detail(String convert_to_detail) {
        this.convert_to_detail = convert_to_detail;
        put(CONVERT_TO_DETAIL, convert_to_detail);
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setReason(String reason) {
        this.reason = reason;
        put(REASON, reason);
    }

    public void setReason_url_json(String reason_url_json) {
        this.reason_url_json = reason_url_json;
        put(REASON_URL_JSON, reason_url_json);
    }

    public void setStatus(int status) {
        this.status = status;
        put(STATUS, status);
    }

    public void setStatus_desc(String status_desc) {
        this.status_desc = status_desc;
        put(STATUS_DESC, status_desc);
    }

    public void setUserId(String userId) {
        this.userId = userId;
        put(USERID, userId);
    }

    /**
     * Only the field changes; the DAO calls this after an insert with the new row id.
     */
    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Reads the fields directly rather than through the getters, so it shows cached values and
     * does not overwrite them from the key map.
     */
    @Override
    public String toString() {
        return "PresentsToGetSaver{" +
                "_id=" + _id +
                ", objectId='" + objectId + '\'' +
                ", userId='" + userId + '\'' +
                ", reason='" + reason + '\'' +
                ", reason_url_json='" + reason_url_json + '\'' +
                ", attach_url_json='" + attach_url_json + '\'' +
                ", convert_to='" + convert_to + '\'' +
                ", convert_to_detail='" + convert_to_detail + '\'' +
                ", status=" + status +
                ", status_desc='" + status_desc + '\'' +
                '}';
    }
}
