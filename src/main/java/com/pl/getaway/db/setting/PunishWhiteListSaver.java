/*
 * Holds one named punish whitelist: a JSON array of strings, a JSON list of advanced settings, a
 * create id and two default switches. It is stored both as a database row and as a cloud object.
 * Each value lives twice: in a plain field that the full constructor fills, and in the object's
 * key-value data that the getters read. prepareDataToUse copies the fields into that data, and the
 * static loaders run it after reading from the database. compareStrick scores how another
 * whitelist differs from this one.
 */
package com.pl.getaway.db.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.labs.vpn.VPNGlobalSettingCard;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.PunishWhiteListSaverDao;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.situation.SituationScore;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import app.shared.ComparableWhiteList;
import app.shared.Logger;
import app.shared.SaveCallback3;
import app.shared.SituationComparator;

import java.util.ArrayList;
import java.util.List;

@AVClassName(PunishWhiteListSaver.PUNISH_WHITE_LIST_SAVER)
@Keep
public class PunishWhiteListSaver extends AbsAvObjectSaver implements ComparableWhiteList {
    /**
     * The cloud class name registered through the annotation is this string, which differs from
     * the Java class name.
     */
    public final static String PUNISH_WHITE_LIST_SAVER = "NewPunishWhiteListSaver";
    public final static String CREATE_ID = "createId";
    public final static String NAME = "name";
    public final static String ADVANCED_SETTING_LIST = "advancedSettingList";
    public final static String PUNISH_WHITE_LIST = "punish_white_list";
    public static final String APP_DEFAULT_VPN_CONNECTABLE = "appDefaultVpnConnectable";
    public static final String APP_DEFAULT_FILTER_NOTICE = "appDefaultFilterNotice";
    /**
     * -1 means no whitelist. 1 is the default list's id and the fallback used by
     * loadPunishWhiteList.
     */
    public static final long NONE_PUNISH_WHITE_LIST_CREATE_ID = -1;
    public static final long DEFAULT_PUNISH_WHITE_LIST_CREATE_ID = 1;



    /**
     * Returns 1 while no saver has create id 1, otherwise one above the largest id. Ids {1, 2, 5}
     * give 6, and ids {3, 4} give 1, so the default slot is filled first. maxId starts at 1, so an
     * id at or below 1 never raises it.
     */
    public static long generateProperCreateId() {
        long maxId = 1;
        boolean have1 = false;
        final List<PunishWhiteListSaver> savers = getAllPunishWhiteListSavers();
        for (PunishWhiteListSaver saver : savers) {
            if (saver.getCreateId() == DEFAULT_PUNISH_WHITE_LIST_CREATE_ID) {
                have1 = true;
            }
            if (maxId < saver.getCreateId()) {
                maxId = saver.getCreateId();
            }
        }
        if (!have1) {
            return DEFAULT_PUNISH_WHITE_LIST_CREATE_ID;
        } else {
            return maxId + 1;
        }
    }



    /**
     * Each loaded row goes through prepareDataToUse so that getters, which read object data, see
     * the database fields. A null result from loadAll is returned as is.
     */
    public static List<PunishWhiteListSaver> getAllPunishWhiteListSavers() {
        final List<PunishWhiteListSaver> punishWhiteListSavers = AppDatabase.getInstance().getPunishWhiteListSaverDao().loadAll();
        if (punishWhiteListSavers != null) {
            for (PunishWhiteListSaver punishWhiteListSaver : punishWhiteListSavers) {
                punishWhiteListSaver.prepareDataToUse();
            }
        }
        return punishWhiteListSavers;
    }

    @Nullable
    private static PunishWhiteListSaver getPunishWhiteListSaverById(long createId) {
        final List<PunishWhiteListSaver> punishWhiteListSavers = AppDatabase.getInstance().getPunishWhiteListSaverDao().queryBuilder()
                .where(PunishWhiteListSaverDao.Properties.CreateId.eq(createId))
                .list();
        if (punishWhiteListSavers != null) {
            if (punishWhiteListSavers.size() > 1) {
                final PunishWhiteListSaver saver = punishWhiteListSavers.get(0);
                punishWhiteListSavers.remove(saver);
                AppDatabase.getInstance().getPunishWhiteListSaverDao().deleteInTx(punishWhiteListSavers);
                return saver;
            } else if (punishWhiteListSavers.size() == 1) {
                return punishWhiteListSavers.get(0);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Deprecated
    public static PunishWhiteListSaver loadOldLocalData() {
        final Application application = GetAwayApplication.getInstance();
        final SharedPreferences sp = application.getSharedPreferences("GetAway_sp_both" , Activity.MODE_PRIVATE);
        boolean openFire = sp.getBoolean("both_tag_white_list_open", false);
        if (openFire) {
            final PunishWhiteListSaver saver = new PunishWhiteListSaver();
            saver.setCreateId(1L);
            Logger.d("convertFromOldFile", "PunishWhiteListSaver start");
            List<String> whiteList = new ArrayList<>(PointsManager.calcMaxLevel());
            for (int i = 0; i < PointsManager.calcMaxLevel(); i++) {
                final String str = sp.getString("both_tag_white_list_" + i, "");
                if (!TextUtils.isEmpty(str)) {
                    whiteList.add(str);
                }
            }
            final String json = JSON.toJSONString(whiteList);
            Logger.d("convertFromOldFile", "PunishWhiteListSaver json=" + json);
            saver.setPunishWhiteList(json);
            return saver;
        }
        return null;
    }

    /**
     * -1 yields a new, empty saver that is not stored. An unknown id falls back to the saver with
     * id 1, and if that is missing too, to a new saver set to id 1. In both fallback cases the
     * caller gets a list other than the one asked for.
     */
    public static PunishWhiteListSaver loadPunishWhiteList(long createId) {
        if (createId == NONE_PUNISH_WHITE_LIST_CREATE_ID) {
            return new PunishWhiteListSaver();
        }
        PunishWhiteListSaver punishWhiteListSaver;
        punishWhiteListSaver =  getPunishWhiteListSaverById(createId);
        if (punishWhiteListSaver == null) {
            punishWhiteListSaver =  getPunishWhiteListSaverById(1);
            if (punishWhiteListSaver == null) {
                punishWhiteListSaver = new PunishWhiteListSaver();
                punishWhiteListSaver.setCreateId(DEFAULT_PUNISH_WHITE_LIST_CREATE_ID);
            }
        }
        // Required because the database fills only the fields, while getters read object data.
        punishWhiteListSaver.prepareDataToUse();
        return punishWhiteListSaver;
    }

    /**
     * Null or empty input does nothing. Each saver is prepared before saveInTx so the stored rows
     * and the object data agree. The later loadAll read is used only for logging.
     */
    public static void savePunishWhiteListsToDbAndCloud(List<PunishWhiteListSaver> saverList) {
        if(CollectionUtil.isEmpty(saverList)) {
            return;
        }
        for (PunishWhiteListSaver punishWhiteListSaver : saverList) {
            punishWhiteListSaver.prepareDataToUse();
        }
        Logger.d("convertFromOldFile", "PunishWhiteListSaver savePunishWhiteListsToDbAndCloud=" + saverList);
        AppDatabase.getInstance().getPunishWhiteListSaverDao().saveInTx(saverList);
        List<PunishWhiteListSaver> loadAll = AppDatabase.getInstance().getPunishWhiteListSaverDao().loadAll();
        Logger.d("convertFromOldFile", "PunishWhiteListSaver loadAll size=" + loadAll.size() + " ,data=" + loadAll);
        // The upload runs on a fresh saver with the upload mark set. The mark is cleared on
        // success and set again on error.
        final PunishWhiteListSaver saver = new PunishWhiteListSaver();
        CloudSync.markUploaded(saver);
        saver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onSuccess() {
                CloudSync.clearUploadTag(saver);
                Logger.d("convertFromOldFile", "savePunishWhiteListsToDbAndCloud onSuccess");
            }

            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(saver);
                Logger.d("convertFromOldFile", "savePunishWhiteListsToDbAndCloud onError+" + e);
            }
        });
    }

    private Long id;

    private String advancedSettingList;

    private Long createId;

    private String punishWhiteList;

    private String objectId;

    private String name;

    /**
     * Both default switches start true, and their getters return true when the key is absent, so
     * data without them reads as enabled.
     */
    private boolean appDefaultVpnConnectable = true;

    private boolean appDefaultFilterNotice = true;

    /**
     * Fills only the fields, not the object data; prepareDataToUse copies them over before getters
     * can see them.
     */
    public PunishWhiteListSaver(Long id, Long createId, String punishWhiteList,
            String advancedSettingList, String objectId, String name,
            boolean appDefaultVpnConnectable, boolean appDefaultFilterNotice) {
        this.id = id;
        this.createId = createId;
        this.punishWhiteList = punishWhiteList;
        this.advancedSettingList = advancedSettingList;
        this.objectId = objectId;
        this.name = name;
        this.appDefaultVpnConnectable = appDefaultVpnConnectable;
        this.appDefaultFilterNotice = appDefaultFilterNotice;
    }

    public PunishWhiteListSaver() {
    }

    /**
     * Serializes the list with fastjson and stores the resulting string, the same form the String
     * overload takes.
     */
    public void setPunishWhiteList(List<String> punishWhiteList) {
        final String json = JSON.toJSONString(punishWhiteList);
        put(PUNISH_WHITE_LIST, json);
        this.punishWhiteList = json;
    }

    /**
     * Same pattern as the list setter above: the settings are stored as one JSON string in both
     * the object and the field.
     */
    public void setAdvancedSettingList(List<MonitorBlackListSaver.AdvancedBlackSetting> advancedSettingList) {
        final String json = JSON.toJSONString(advancedSettingList);
        put(ADVANCED_SETTING_LIST, json);
        this.advancedSettingList = json;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdvancedSettingList() {
        return advancedSettingList = getString(ADVANCED_SETTING_LIST);
    }

    public void setAdvancedSettingList(String advancedSettingList) {
        put(ADVANCED_SETTING_LIST, advancedSettingList);
        this.advancedSettingList = advancedSettingList;
    }

    @Override
    public Long getCreateId() {
        return createId = getLong(CREATE_ID);
    }

    public void setCreateId(Long createId) {
        put(CREATE_ID, createId);
        this.createId = createId;
    }

    public String getPunishWhiteList() {
        return punishWhiteList = getString(PUNISH_WHITE_LIST);
    }

    public void setPunishWhiteList(String punishWhiteList) {
        put(PUNISH_WHITE_LIST, punishWhiteList);
        this.punishWhiteList = punishWhiteList;
    }

    /**
     * Prefers the superclass object id when it is non-empty and caches it in the field. Otherwise
     * it returns the field, which may hold an id set through the constructor.
     */
    @Override
    public String getObjectId() {
        final String objectId = super.getObjectId();
        if(!TextUtils.isEmpty(objectId)){
            this.objectId = objectId;
        }
        return this.objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    @Override
    public void setName(String name) {
        put(NAME, name);
        this.name = name;
    }

    @Override
    public String getName() {
        return name = getString(NAME);
    }

    /**
     * A missing key yields true, not the current field value, matching the field's initial
     * default.
     */
    public boolean getAppDefaultVpnConnectable() {
        if (has(APP_DEFAULT_VPN_CONNECTABLE)) {
            appDefaultVpnConnectable = getBoolean(APP_DEFAULT_VPN_CONNECTABLE);
        } else {
            appDefaultVpnConnectable = true;
        }
        return appDefaultVpnConnectable;
    }

    public void setAppDefaultVpnConnectable(boolean appDefaultVpnConnectable) {
        put(APP_DEFAULT_VPN_CONNECTABLE, appDefaultVpnConnectable);
        this.appDefaultVpnConnectable = appDefaultVpnConnectable;
    }

    public boolean getAppDefaultFilterNotice() {
        if(has(APP_DEFAULT_FILTER_NOTICE)){
            appDefaultFilterNotice = getBoolean(APP_DEFAULT_FILTER_NOTICE);
        }else {
            appDefaultFilterNotice = true;
        }
        return appDefaultFilterNotice;
    }

    public void setAppDefaultFilterNotice(boolean appDefaultFilterNotice) {
        put(APP_DEFAULT_FILTER_NOTICE, appDefaultFilterNotice);
        this.appDefaultFilterNotice = appDefaultFilterNotice;
    }

    @Override
    public String getTypeName() {
        return GetAwayApplication.getInstance().getString(com.pl.getaway.getaway.fast.R.string.title_punish_white_list);
    }

    /**
     * Pushes every field into the object data through the setters; the two JSON values use the
     * String overloads because the fields are strings. id and objectId are not touched here.
     */
    @Override
    public void prepareDataToUse() {
        setCreateId(createId);
        setName(name);
        setPunishWhiteList(punishWhiteList);
        setAdvancedSettingList(advancedSettingList);
        setAppDefaultVpnConnectable(appDefaultVpnConnectable);
        setAppDefaultFilterNotice(appDefaultFilterNotice);
    }

    @Override
    public <T> void saveDataToLocal(List<T> cloudDatas, boolean del) {
        if(CollectionUtil.isEmpty(cloudDatas)){
            return;
        }
        if(del){
            AppDatabase.getInstance().getPunishWhiteListSaverDao().deleteAll();
        }
        final List<PunishWhiteListSaver> saverList = new ArrayList<>(cloudDatas.size());
        for (T cloudData : cloudDatas) {
            saverList.add((PunishWhiteListSaver) cloudData);
        }
        AppDatabase.getInstance().getPunishWhiteListSaverDao().saveInTx(saverList);
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_punish_white_list_broadcast"));
    }

    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getPunishWhiteListSaverDao().insertOrReplace(this);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getPunishWhiteListSaverDao().delete(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public List<PunishWhiteListSaver> getAllLocalDataToUpload() {
        List<PunishWhiteListSaver> models = AppDatabase.getInstance().getPunishWhiteListSaverDao().loadAll();
        return models;
    }

    /**
     * Combines two scores. One compares the VPN default switch, and the other compares the string
     * lists. calculateScore merges them, and the result is returned together with the block,
     * negative and positive notices.
     */
    public SituationScore compareStrick(ComparableWhiteList another, boolean setStrick, boolean needStrick) {
        final List<String> selfListString = convertToList();
        final List<String> anotherListString = another.convertToList();
        boolean selfOneEmpty = CollectionUtil.isEmpty(selfListString);
        boolean anotherOneEmpty = CollectionUtil.isEmpty(anotherListString);
        List<String> negativeNotices = new ArrayList<>();
        List<String> blockNotices = new ArrayList<>();
        List<String> positiveNotices = new ArrayList<>();
        // Starts at -1, and only the branch where this list is non-empty and the other is empty
        // leaves it there.
        int blackListCompareScore = -1;
        int vpnConnectableCompareScore = 0;
        // The VPN default counts only when the other list is of this class, the global VPN switch
        // is on and whitelisting is not forbidden. It reads the other's field directly, not its
        // getter.
        if (another instanceof PunishWhiteListSaver && VPNGlobalSettingCard.isVpnSwitchOn() && !VPNGlobalSettingCard.isWhitelistForbidden()) {
            final boolean anotherAppDefaultVpnConnectable = ((PunishWhiteListSaver) another).appDefaultVpnConnectable;
            if(appDefaultVpnConnectable != anotherAppDefaultVpnConnectable){
                // This true and the other false scores -1; the reverse scores 1. Both cases add
                // the same title to the negative notices.
                if(appDefaultVpnConnectable && !anotherAppDefaultVpnConnectable) {
                    vpnConnectableCompareScore = -1;
                    final Application instance = GetAwayApplication.getInstance();
                    negativeNotices.add(instance.getString(com.pl.getaway.getaway.fast.R.string.default_app_vpn_setting_title));
                }else if(!appDefaultVpnConnectable && anotherAppDefaultVpnConnectable) {
                    vpnConnectableCompareScore = 1;
                    final Application instance = GetAwayApplication.getInstance();
                    negativeNotices.add(instance.getString(com.pl.getaway.getaway.fast.R.string.default_app_vpn_setting_title));
                }
            }
        }
        // Empty lists skip the comparator. Both empty gives 0. Only this one empty gives 1 with a
        // negative notice. Only the other empty keeps -1 with a positive notice.
        if (selfOneEmpty && anotherOneEmpty) {
            blackListCompareScore = 0;
        } else if (selfOneEmpty && !anotherOneEmpty) {
            blackListCompareScore = 1;
            negativeNotices.add("屏保白名单为空");
        } else if (!selfOneEmpty && anotherOneEmpty) {
            positiveNotices.add("屏保白名单不为空");
        } else {
            // The comparator's value picks which notices are kept. MIN_VALUE is tested before the
            // negative case because it is negative too.
            final SituationScore compareResult = SituationComparator.compare(this, another, true);
            blackListCompareScore = compareResult.getValue();
            if(blackListCompareScore > 0) {
                negativeNotices.addAll(compareResult.getNegativeMessages());
            }else if (blackListCompareScore == Integer.MIN_VALUE) {
                blockNotices.addAll(compareResult.getMessages());
            }else if(blackListCompareScore < 0) {
                positiveNotices.addAll(compareResult.getPositiveMessages());
            }
        }
        // Example: list score 2 and VPN score 1 give 3, while list score -1 and VPN score 1 give
        // MIN_VALUE.
        int finalScore = calculateScore(blackListCompareScore, vpnConnectableCompareScore);
        return SituationScore.createWithoutOrigin(0, finalScore, blockNotices, negativeNotices, positiveNotices);
    }

    // Scores with opposite signs cannot be combined and yield Integer.MIN_VALUE
    private int calculateScore(int blackListCompareScore, int vpnConnectableCompareScore) {
        // Zero combines with either sign, so 0 and -1 give -1. A MIN_VALUE input always gives
        // MIN_VALUE.
        int finalScore;
        if (blackListCompareScore == 0 && vpnConnectableCompareScore == 0) {
            finalScore = 0;
        } else if (blackListCompareScore != Integer.MIN_VALUE && vpnConnectableCompareScore != Integer.MIN_VALUE) {
            if (blackListCompareScore >= 0 && vpnConnectableCompareScore >= 0 || blackListCompareScore <= 0 && vpnConnectableCompareScore <= 0) {
                finalScore = blackListCompareScore + vpnConnectableCompareScore;
            } else {
                finalScore = Integer.MIN_VALUE;
            }
        } else {
            finalScore = Integer.MIN_VALUE;
        }
        return finalScore;
    }

    @Override
    public List<String> convertToList() {
        // A null parse result becomes a new empty list, so callers can iterate without a null
        // check.
        final List<String> whiteList = JSON.parseArray(getPunishWhiteList(), String.class);
        if (whiteList == null) {
            return new ArrayList<>();
        }
        return whiteList;
    }

    @Override
    public List<MonitorBlackListSaver.AdvancedBlackSetting> convertToAdvancedSetting() {
        List<MonitorBlackListSaver.AdvancedBlackSetting> advancedBlackSettings = null;
        final String advancedSettingList = getAdvancedSettingList();
        // Parse failures are printed and leave the result null, so callers must handle null here.
        try {
            advancedBlackSettings = JSON.parseArray(advancedSettingList, MonitorBlackListSaver.AdvancedBlackSetting.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return advancedBlackSettings;
    }
}
