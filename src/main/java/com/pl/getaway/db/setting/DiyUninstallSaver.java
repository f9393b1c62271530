/*
 * Holds one user-defined rule record: a package name, a class name, a name, a JSON content list
 * and several flags. The record is persisted in a local table through a DAO and mirrored into the
 * inherited keyed store that the cloud base class works with. Each property lives twice: a plain
 * field, which the all-field constructor fills, and a keyed entry, which setters write and getters
 * reread. prepareDataToUse copies fields into keys, so the loaders call it before handing rows
 * out. saveToLocal, saveDataToLocal and deleteFromLocal finish with sendSyncUninstallBroadcast,
 * which stores a reduced JSON copy of all rows in preferences and then broadcasts so other
 * components reload it.
 */
package com.pl.getaway.db.setting;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.AbsAvObjectSaver;
import com.pl.getaway.db.DiyUninstallSaverDao;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.StringUtil;

import app.shared.AppConfig;
import app.shared.AppDatabase;
import app.shared.CollectionUtil;
import app.shared.PinyinConverter;
import app.shared.PreferenceHelper;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@AVClassName(DiyUninstallSaver.DIY_UNINSTALL_SAVER)
@Keep
public class DiyUninstallSaver extends AbsAvObjectSaver implements Cloneable {

    /**
     * Cached cloud object id; getObjectId falls back to it when the inherited id is empty, and
     * clone copies it.
     */
    private String objectId;

    public static final String DIY_UNINSTALL_SAVER = "DiyUninstallSaver";

    public static final String PACKAGE_NAME = "packageName";
    public static final String NAME = "name";
    public static final String REAL_CLASS_NAME = "realClassName";
    public static final String CONTENT_JSON = "contentJson";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String IS_USE = "isUse";
    public static final String IS_USE_IN_PUNISH = "isUseInPunish";
    public static final String IS_USE_IN_MONITOR = "isUseInMonitor";
    public static final String INCLUDE_REST = "includeRest";
    public static final String NOT_IN_PAUSE_PUNISH = "notInPausePunish";
    //普遍性惩罚类型
    public static final String PUNISH_TYPE = "punishType";
    //只惩罚一次然后回退
    public static final int PUNISH_TYPE_BACK_ONLY = 0;
    //智能惩罚
    public static final int PUNISH_TYPE_SMART = -1;

    /**
     * Defaults to -1, PUNISH_TYPE_SMART, which matches what getPunishType returns when the key is
     * absent.
     */
    private int punishType = -1;

    /**
     * Assigned once in the static block; prepareDataToUse stamps it onto records that have no
     * device info.
     */
    public static final String RAW_DEVICE_INFO;

    //文字卸载的标志类名
    public static final String FLAG_OF_UNINSTALL_TEXT = "___uninstall_text___";

    static {
        // Starts empty so the final field still gets a value if reading the Build fields throws.
        String info = "";
        try {
            info = Build.BRAND + "-" +
                    Build.DEVICE + "-" +
                    Build.DISPLAY;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        RAW_DEVICE_INFO = info;
    }

    /**
     * Plain mirrors of the keyed entries; the all-field constructor fills only these, and each
     * getter overwrites its field with the keyed value.
     */
    private String packageName, realClassName, contentJson, name, deviceInfo;
    private boolean isUse, isUseInPunish, isUseInMonitor, includeRest, notInPausePunish;

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public void prepareDataToUse() {
        // Only records without device info get this device's string; an existing value is kept.
        if (TextUtils.isEmpty(deviceInfo)) {
            setDeviceInfo(RAW_DEVICE_INFO);
        }
        // Each setter both puts the value under its key and rewrites the field, so afterwards
        // getters return what the constructor or clone stored instead of reading keys that were
        // never written.
        setRealClassName(realClassName);
        setName(name);
        setContentJson(contentJson);
        setPackageName(packageName);
        setIsUse(isUse);
        setIsUseInPunish(isUseInPunish);
        setIsUseInMonitor(isUseInMonitor);
        setNotInPausePunish(notInPausePunish);
        setIncludeRest(includeRest);
        setPunishType(punishType);
    }

    /**
     * Looks up by objectId when it is non-empty, otherwise by local row id. If several rows match,
     * the first is kept and the rest are deleted from the table in one transaction, so repeated
     * lookups settle on one row; returns null when nothing matches.
     */
    public static DiyUninstallSaver getDiyUninstallSaver(String objectId, Long id) {
        WhereCondition condition;
        if (TextUtils.isEmpty(objectId))
            condition = DiyUninstallSaverDao.Properties.Id.eq(id);
        else
            condition = DiyUninstallSaverDao.Properties.ObjectId.eq(objectId);
        List<DiyUninstallSaver> diyUninstallSaverList = AppDatabase.getInstance()
                .getDiyUninstallSaverDao()
                .queryBuilder()
                .where(condition)
                .list();
        DiyUninstallSaver diyUninstallSaver = null;
        if (diyUninstallSaverList != null) {
            if (diyUninstallSaverList.size() > 1) {
                diyUninstallSaver = diyUninstallSaverList.get(0);
                // Taking the kept row out of the list first keeps deleteInTx from deleting it too.
                diyUninstallSaverList.remove(diyUninstallSaver);
                AppDatabase.getInstance()
                        .getDiyUninstallSaverDao()
                        .deleteInTx(diyUninstallSaverList);
            } else if (diyUninstallSaverList.size() == 1) {
                diyUninstallSaver = diyUninstallSaverList.get(0);
            }
            if (diyUninstallSaver != null)
                diyUninstallSaver.prepareDataToUse();
        }
        return diyUninstallSaver;
    }

    /**
     * Local row key, used by getDiyUninstallSaver when no objectId is given.
     */
    private Long id;

    /**
     * Builds one DiyUninstallSaverSimple per row carrying id, package, class, name, device info,
     * isUse and content, but no punish flags or punish type. The JSON goes into preferences before
     * either broadcast is sent, so receivers reading
     * DiyUninstallSaverSimple.getAllDiyUninstallSaverSimple see the new list; any throwable is
     * printed and swallowed, so callers never get an error.
     */
    public static void sendSyncUninstallBroadcast() {
        try {
            Intent intent = new Intent(AppConfig.REFRESH_UNINSTALL_ACTION);
            List<DiyUninstallSaver> list = getAllDiyUninstallSaver();
            List<DiyUninstallSaverSimple> uninstallSaverSimples = new ArrayList<>(list.size());
            for (DiyUninstallSaver uninstallSaver : list) {
                DiyUninstallSaverSimple uninstallSaverSimple = new DiyUninstallSaverSimple();
                uninstallSaverSimple.setContentJson(uninstallSaver.getContentJson());
                uninstallSaverSimple.setId(uninstallSaver.getId());
                uninstallSaverSimple.setIsUse(uninstallSaver.getIsUse());
                uninstallSaverSimple.setName(uninstallSaver.getName());
                uninstallSaverSimple.setDeviceInfo(uninstallSaver.getDeviceInfo());
                uninstallSaverSimple.setPackageName(uninstallSaver.getPackageName());
                uninstallSaverSimple.setRealClassName(uninstallSaver.getRealClassName());
                uninstallSaverSimples.add(uninstallSaverSimple);
            }
            PreferenceHelper.putString("fastjson_diy_uninstall_list_broadcast", JSON.toJSONString(uninstallSaverSimples));
            GetAwayApplication.getInstance().sendBroadcast(intent);
            GetAwayApplication.getInstance().sendBroadcast(new Intent("fastrefresh_punish_setting_broadcast"));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs prepareDataToUse on every loaded row so the getters see the stored values.
     */
    public static List<DiyUninstallSaver> getAllDiyUninstallSaver() {
        List<DiyUninstallSaver> diyUninstallSavers = AppDatabase.getInstance()
                .getDiyUninstallSaverDao()
                .loadAll();
        if (diyUninstallSavers != null)
            for (DiyUninstallSaver diyUninstallSaver : diyUninstallSavers)
                diyUninstallSaver.prepareDataToUse();
        return diyUninstallSavers;
    }

    /**
     * Lowercases the whole JSON before parsing, so every returned entry is lowercase; null
     * content, unparsable JSON or a null parse result all give an empty list. Example:
     * ["Foo","BAR"] gives [foo, bar].
     */
    public List<String> convertToList() {
        String json = getContentJson();
        if (json != null)
            json = json.toLowerCase();

        List<String> list = null;
        try {
            list = JSON.parseArray(json, String.class);
        } catch (Throwable e) {
        }

        if (list == null)
            list = new ArrayList<>();

        return list;
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getDiyUninstallSaverDao().delete(this);
        // Republishing after the delete drops this row from the preference copy.
        sendSyncUninstallBroadcast();
    }

    @Override
    public List<DiyUninstallSaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getDiyUninstallSaverDao().loadAll();
    }

    public void saveUsageForThreeMin() {
    }

    @Override
    public <T> void saveDataToLocal(List<T> list, final boolean isReplaceOldData) {
        // An empty list leaves the table untouched, even when isReplaceOldData is true.
        if (!CollectionUtil.isEmpty(list)) {
            if (isReplaceOldData)
                AppDatabase.getInstance()
                        .getDiyUninstallSaverDao()
                        .deleteAll();
            // Each element is cast, so an element of another type throws ClassCastException after
            // the optional deleteAll has already run.
            List<DiyUninstallSaver> realList = new ArrayList<>(list.size());
            for (T object : list)
                realList.add((DiyUninstallSaver) object);

            AppDatabase.getInstance()
                    .getDiyUninstallSaverDao()
                    .saveInTx(realList);
            sendSyncUninstallBroadcast();
        }
    }

    @Override
    public void saveToLocal() {
        // Inserts, or replaces the row with the same key, then republishes the preference copy.
        AppDatabase.getInstance()
                .getDiyUninstallSaverDao()
                .insertOrReplace(this);
        sendSyncUninstallBroadcast();
    }


    public DiyUninstallSaver() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        // Rereads the keyed entry and refreshes the field, so a value set only through the
        // all-field constructor is not seen here until prepareDataToUse runs.
        packageName = getString(PACKAGE_NAME);
        return packageName;
    }

    public void setPackageName(String packageName) {
        put(PACKAGE_NAME, packageName);
        this.packageName = packageName;
    }

    public String getRealClassName() {
        realClassName = getString(REAL_CLASS_NAME);
        return realClassName;
    }

    public void setRealClassName(String realClassName) {
        put(REAL_CLASS_NAME, realClassName);
        this.realClassName = realClassName;
    }

    public String getContentJson() {
        contentJson = getString(CONTENT_JSON);
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        put(CONTENT_JSON, contentJson);
        this.contentJson = contentJson;
    }

    public boolean getIsUse() {
        isUse = getBoolean(IS_USE);
        return isUse;
    }

    public void setIsUse(boolean isUse) {
        put(IS_USE, isUse);
        this.isUse = isUse;
    }

    public boolean getIsUseInPunish() {
        isUseInPunish = getBoolean(IS_USE_IN_PUNISH);
        return isUseInPunish;
    }

    public void setIsUseInPunish(boolean isUseInPunish) {
        put(IS_USE_IN_PUNISH, isUseInPunish);
        this.isUseInPunish = isUseInPunish;
    }

    public boolean getIsUseInMonitor() {
        isUseInMonitor = getBoolean(IS_USE_IN_MONITOR);
        return isUseInMonitor;
    }

    public void setIsUseInMonitor(boolean isUseInMonitor) {
        put(IS_USE_IN_MONITOR, isUseInMonitor);
        this.isUseInMonitor = isUseInMonitor;
    }

    public boolean getNotInPausePunish() {
        notInPausePunish = getBoolean(NOT_IN_PAUSE_PUNISH);
        return notInPausePunish;
    }

    public void setNotInPausePunish(boolean notInPausePunish) {
        put(NOT_IN_PAUSE_PUNISH, notInPausePunish);
        this.notInPausePunish = notInPausePunish;
    }

    public boolean getIncludeRest() {
        includeRest = getBoolean(INCLUDE_REST);
        return includeRest;
    }

    public void setIncludeRest(boolean includeRest) {
        put(INCLUDE_REST, includeRest);
        this.includeRest = includeRest;
    }

    public int getPunishType() {
        // An absent key yields -1 (smart) rather than whatever getInt would give; a record whose
        // keys never got punishType reads as -1, while one stored with 0 reads as
        // PUNISH_TYPE_BACK_ONLY.
        if (!has(PUNISH_TYPE))
            punishType = -1;
        else
            punishType = getInt(PUNISH_TYPE);
        return punishType;
    }

    public void setPunishType(int punishType) {
        put(PUNISH_TYPE, punishType);
        this.punishType = punishType;
    }

    @Override
    public String getObjectId() {
        // Prefers the inherited id; the cached field answers only when that is empty, for example
        // after the all-field constructor set objectId without a put.
        String temp = super.getObjectId();
        if (!TextUtils.isEmpty(temp))
            objectId = temp;
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        // Sets both copies so that either source consulted by getObjectId agrees.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public String getName() {
        name = getString(NAME);
        return name;
    }

    public void setName(String name) {
        put(NAME, name);
        this.name = name;
    }

    public String getDeviceInfo() {
        deviceInfo = getString(DEVICE_INFO);
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        put(DEVICE_INFO, deviceInfo);
        this.deviceInfo = deviceInfo;
    }

    @NonNull
    @Override
    public DiyUninstallSaver clone() {
        // Copies plain fields, then prepareDataToUse writes them into the copy's keyed store; the
        // copy gets no local id.
        DiyUninstallSaver c = new DiyUninstallSaver();
        c.packageName = packageName;
        c.realClassName = realClassName;
        c.contentJson = contentJson;
        c.name = name;
        c.deviceInfo = deviceInfo;
        c.isUse = isUse;
        c.isUseInPunish = isUseInPunish;
        c.isUseInMonitor = isUseInMonitor;
        c.objectId = objectId;
        c.punishType = punishType;
        c.prepareDataToUse();
        return c;
    }

    /**
     * Sets only the plain fields and never calls put, so the keyed store stays empty until
     * prepareDataToUse runs, which getDiyUninstallSaver and getAllDiyUninstallSaver both do.
     */
    public DiyUninstallSaver(
            Long id,
            String packageName,
            String realClassName,
            String contentJson,
            String name,
            String deviceInfo,
            boolean isUse,
            boolean isUseInPunish,
            boolean isUseInMonitor,
            boolean includeRest,
            boolean notInPausePunish,
            String objectId,
            int punishType) {
        this.id = id;
        this.packageName = packageName;
        this.realClassName = realClassName;
        this.contentJson = contentJson;
        this.name = name;
        this.deviceInfo = deviceInfo;
        this.isUse = isUse;
        this.isUseInPunish = isUseInPunish;
        this.isUseInMonitor = isUseInMonitor;
        this.includeRest = includeRest;
        this.notInPausePunish = notInPausePunish;
        this.objectId = objectId;
        this.punishType = punishType;
    }

    /**
     * Sorts in place by package label, then name, then real class name, then content length with
     * longer content first. Labels and names are compared after PinyinConverter conversion,
     * ignoring case; a package equal to FLAG_OF_UNINSTALL_TEXT is compared as that flag string
     * itself instead of through an app label.
     */
    public static void sort(List<DiyUninstallSaver> diyUninstallSaverList) {
        Collections.sort(diyUninstallSaverList, new Comparator<DiyUninstallSaver>() {
            @Override
            public int compare(DiyUninstallSaver o1, DiyUninstallSaver o2) {
                // Stays 0 when both packages match, so the order falls to the later keys.
                int i1 = 0;
                if (!TextUtils.equals(o1.getPackageName(), o2.getPackageName())) {
                    if (TextUtils.equals(o1.getPackageName(), DiyUninstallSaver.FLAG_OF_UNINSTALL_TEXT)) {
                        i1 = PinyinConverter.getInstance().convert(FLAG_OF_UNINSTALL_TEXT).compareToIgnoreCase(
                                PinyinConverter.getInstance().convert(
                                        AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o2.getPackageName())
                                )
                        );
                    } else if (TextUtils.equals(o2.getPackageName(), DiyUninstallSaver.FLAG_OF_UNINSTALL_TEXT)) {
                        i1 = -PinyinConverter.getInstance().convert(FLAG_OF_UNINSTALL_TEXT).compareToIgnoreCase(
                                PinyinConverter.getInstance().convert(
                                        AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o1.getPackageName())
                                )
                        );
                    } else
                        i1 = PinyinConverter.getInstance().convert(
                                AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o1.getPackageName())
                        ).compareToIgnoreCase(
                                PinyinConverter.getInstance().convert(
                                        AppListHelper.getAppLabel(GetAwayApplication.getInstance(), o2.getPackageName())
                                )
                        );
                }
                String name1 = o1.getName();
                String name2 = o2.getName();
                if (TextUtils.isEmpty(name1))
                    name1 = "";
                if (TextUtils.isEmpty(name2))
                    name2 = "";
                int i2 = PinyinConverter.getInstance().convert(name1).compareToIgnoreCase(
                        PinyinConverter.getInstance().convert(name2)
                );
                // Scales the earlier result until its magnitude is at least the later one's, so
                // after ret = i1 * 10 + i2 the sign comes from i1 whenever i1 is non-zero.
                // Example: i1 = 1, i2 = -5 makes i1 10, giving 100 - 5 = 95, still positive; with
                // i1 = 0 the result is just i2.
                while (Math.abs(i2) > Math.abs(i1) && i1 != 0) {
                    i1 = i1 * 10;
                }
                int ret = i1 * 10 + i2;

                String realClass1 = o1.getRealClassName();
                String realClass2 = o2.getRealClassName();
                // Empty class names get the same fixed filler, so two empty ones compare equal.
                if (TextUtils.isEmpty(realClass1))
                    realClass1 = "aaaaaaaaa";
                if (TextUtils.isEmpty(realClass2))
                    realClass2 = "aaaaaaaaa";
                int i3 = realClass1.compareToIgnoreCase(realClass2);
                // Same scaling as for the name, so the class comparison only decides when package
                // and name tie.
                while (Math.abs(i3) > Math.abs(ret) && ret != 0) {
                    ret = ret * 10;
                }
                ret = ret * 10 + i3;

                //按照惩罚内容长短排序
                int i4 = StringUtil.safeLength(o2.getContentJson())
                        - StringUtil.safeLength(o1.getContentJson());

                // i4 is o2's content length minus o1's, so longer content sorts first; lengths 4
                // for o1 and 10 for o2 give 6, placing o2 ahead, and the scaling keeps it the last
                // tie-breaker.
                while (Math.abs(i4) > Math.abs(ret) && ret != 0) {
                    ret = ret * 10;
                }
                ret = ret * 10 + i4;

                return ret;
            }
        });
    }

}
