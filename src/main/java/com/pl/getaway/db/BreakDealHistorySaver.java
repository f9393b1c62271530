package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;

import cn.leancloud.annotation.AVClassName;

import java.util.List;

/**
 * One break of a deal: which deal, the kind of break, when and why. Kept both as a local row and as
 * a cloud object; each getter reads the cloud-side field and refreshes the Java field, and each
 * setter writes both.
 */
@AVClassName(BreakDealHistorySaver.BREAK_DEAL_HISTORY_SAVER)
@Keep
public class BreakDealHistorySaver extends AbsAvObjectSaver {
    public static final String BREAK_DEAL_HISTORY_SAVER = "BreakDealHistorySaver";
    public static final String ID = "id";
    public static final String DEAL_ID = "dealId";
    public static final String TYPE = "type";
    public static final String TIME = "time";
    public static final String REASON = "reason";
    private Long id;
    private String dealId;
    private int type;
    private long time;
    private String reason;
    private String objectId;

    /**
     * A new, unsaved record for the deal with the given objectId.
     */
    public static BreakDealHistorySaver newBreakDealHistorySaver(String dealId, int type, long time, String reason) {
        BreakDealHistorySaver saver = new BreakDealHistorySaver();
        saver.setDealId(dealId);
        saver.setType(type);
        saver.setTime(time);
        saver.setReason(reason);
        return saver;
    }

    /**
     * Returns the local record of the deal with the given objectId, or null when none is stored or
     * the id is empty.
     */
    public static BreakDealHistorySaver getHisotryById(String dealId) {
        if (TextUtils.isEmpty(dealId)) {
            return null;
        }
        List<BreakDealHistorySaver> savers = AppDatabase.getInstance().getBreakDealHistorySaverDao().queryBuilder()
                .where(BreakDealHistorySaverDao.Properties.DealId.eq(dealId))
                .list();
        if (CollectionUtil.isEmpty(savers)) {
            return null;
        }
        BreakDealHistorySaver saver = savers.get(0);
        saver.prepareDataToUse();
        return saver;
    }

    public static void deleteAll() {
        AppDatabase.getInstance().getBreakDealHistorySaverDao().deleteAll();
    }

    public BreakDealHistorySaver(Long id, String dealId, int type, long time, String reason, String objectId) {
        this.id = id;
        this.dealId = dealId;
        this.type = type;
        this.time = time;
        this.reason = reason;
        this.objectId = objectId;
    }

    public BreakDealHistorySaver() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDealId() {
        dealId = getString(DEAL_ID);
        return dealId;
    }

    public void setDealId(String dealId) {
        put(DEAL_ID, dealId);
        this.dealId = dealId;
    }

    public int getType() {
        type = getInt(TYPE);
        return type;
    }

    public void setType(int type) {
        put(TYPE, type);
        this.type = type;
    }

    public long getTime() {
        time = getLong(TIME);
        return time;
    }

    public void setTime(long time) {
        put(TIME, time);
        this.time = time;
    }

    public String getReason() {
        reason = getString(REASON);
        return reason;
    }

    public void setReason(String reason) {
        put(REASON, reason);
        this.reason = reason;
    }

    @Override
    public String getObjectId() {
        String id = super.getObjectId();
        if (!TextUtils.isEmpty(id)) {
            objectId = id;
        }
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getBreakDealHistorySaverDao().insertOrReplace(this);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getBreakDealHistorySaverDao().delete(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    /**
     * Rows downloaded from the cloud get no local id, so they are inserted as new rows.
     */
    @Override
    public <T> void saveDataToLocal(List<T> data, boolean delete) {
        if (!CollectionUtil.isEmpty(data)) {
            if (delete) {
                deleteAll();
            }
            for (T item : data) {
                BreakDealHistorySaver saver = (BreakDealHistorySaver) item;
                saver.setId(null);
            }
            AppDatabase.getInstance().getBreakDealHistorySaverDao().insertInTx((List<BreakDealHistorySaver>) data);
        }
    }

    @Override
    public List<BreakDealHistorySaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getBreakDealHistorySaverDao().loadAll();
    }

    /**
     * Copies the Java fields, as the DAO set them, into the cloud fields.
     */
    @Override
    public void prepareDataToUse() {
        setDealId(dealId);
        setType(type);
        setTime(time);
        setReason(reason);
    }
}
