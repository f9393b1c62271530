/*
 * Stores a named category of app package names with one or more usage types, kept in a local DAO
 * table and synced as LeanCloud AppCategorySaver objects. Each value lives twice: in a plain
 * field, which the full constructor fills, and in the AVObject map, which getters read and setters
 * write. prepareDataToUse copies the fields into the map, so the query helpers call it on loaded
 * rows before reading names, types or packages. Types and packages are JSON array strings; the
 * static helpers turn them into package sets, maps keyed by a prefixed name, or display text.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.collection.ArrayMap;
import androidx.core.util.Pair;

import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.SituationScore;

import app.shared.AppDatabase;
import app.shared.ComparableWhiteList;
import app.shared.CollectionUtil;
import app.shared.PinyinConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

@AVClassName("AppCategorySaver")
@Keep
public class AppCategorySaver extends AbsAvObjectSaver implements ComparableWhiteList {
    public static final String APP_CATEGORY_SAVER = "AppCategorySaver";
    /**
     * Keys under which values are put into the AVObject map; the getters read them back by the
     * same keys.
     */
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String PACKAGES = "packages";
    public static final String IS_MANUALLY = "isManually";
    public static final String TYPE_APP_MONITOR = "appMonitor";
    /**
     * Plain copies of the map values; getters overwrite them from the map, and prepareDataToUse
     * pushes them into it.
     */
    private Long id;
    private Long createId;
    private boolean isManually;
    private String name, type, packages;

    /**
     * Returns the score for priority Integer.MIN_VALUE whatever the arguments are.
     */
    public SituationScore compareStrick(ComparableWhiteList another, boolean defaultWhenNull, boolean sameAs) {
        return  SituationScore.fromPriority(Integer.MIN_VALUE);
    }

    @Override
    public List<String> convertToList() {
        // Parses the packages JSON array into a list of package names.
        return JSON.parseArray(getPackages(), String.class);
    }

    @Override
    public List<MonitorBlackListSaver.AdvancedBlackSetting> convertToAdvancedSetting() {
        return null;
    }

    @Override
    public String getTypeName() {
        return GetAwayApplication.getInstance().getString(R.string.app_category);
    }

    public static List<AppCategorySaver> getAllAppCategory() {
        // Each loaded row gets prepareDataToUse so the getters, which read the map, see the stored
        // field values.
        List<AppCategorySaver> list = AppDatabase.getInstance().getAppCategorySaverDao().loadAll();
        for (AppCategorySaver app : list) {
            app.prepareDataToUse();
        }
        return list;
    }

    public static AppCategorySaver getAppCategory(long createId) {
        List<AppCategorySaver> query = AppDatabase.getInstance().getAppCategorySaverDao().queryBuilder().where(AppCategorySaverDao.Properties.CreateId.eq(createId)).list();
        for (AppCategorySaver app : query) {
            app.prepareDataToUse();
        }
        // Returns the first row with this createId, or null when none matches.
        return CollectionUtil.isEmpty(query) ? null : query.get(0);
    }

    /**
     * Returns 1 unless some category already uses 1; otherwise one more than the largest createId.
     * Example: ids {1, 3} give 4, ids {2, 5} give 1, no categories give 1.
     */
    public static long generateProperCreateId() {
        boolean hasOne = false;
        long maxId = 1;
        for (AppCategorySaver app : getAllAppCategory()) {
            if (app.getCreateId() == 1) {
                hasOne = true;
            }
            if (maxId < app.getCreateId()) {
                maxId = app.getCreateId();
            }
        }
        return hasOne ? maxId + 1 : 1;
    }

    public static final String TYPE_WHITE_LIST = "whiteList";
    public static final String TYPE_STATISTICS = "statistics";
    public static final String TYPE_DEAL_USAGE_LIMIT = "dealUsageLimit";

    public static final String[] ALL_TYPES = new String[]{
            TYPE_APP_MONITOR,
            TYPE_WHITE_LIST,
            TYPE_STATISTICS,
            TYPE_DEAL_USAGE_LIMIT
    };

    public static final String[] ALL_TYPES_DESC = new String[]{
            "APP监督",
            "屏保白名单",
            "使用统计",
            "戒机保证金"
    };

    /**
     * Null or empty input stands for all four types. A non-empty list is sorted in place, so the
     * caller's list order changes.
     */
    public static String getTypeDesc(List<String> type) {
        if (CollectionUtil.isEmpty(type)) {
            type = new ArrayList<>();
            type.addAll(Arrays.asList(ALL_TYPES));
        }
        // 排序
        Collections.sort(type, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        StringBuilder descBuilder = new StringBuilder();
        // Each known type adds its label and a newline; unknown strings add nothing. Example:
        // [whiteList, appMonitor] sorts to appMonitor, whiteList and yields two lines.
        for (String s : type) {
            switch (s) {
                case TYPE_APP_MONITOR:
                    descBuilder.append("APP监督\n");
                    break;
                case TYPE_WHITE_LIST:
                    descBuilder.append("屏保白名单\n");
                    break;
                case TYPE_STATISTICS:
                    descBuilder.append("使用统计\n");
                    break;
                case TYPE_DEAL_USAGE_LIMIT:
                    descBuilder.append("戒机保证金\n");
                    break;
            }
        }
        // Drops the trailing newline; with no known types the result is an empty string.
        if (descBuilder.length() > 0) {
            descBuilder.deleteCharAt(descBuilder.length() - 1);
        }
        return descBuilder.toString();
    }

    public static Map<String, Set<String>> queryAllAppCategoryMap() {
        List<AppCategorySaver> allAppCategory = AppDatabase.getInstance().getAppCategorySaverDao().loadAll();
        // Keys are the name with a "分类：" prefix; two categories with the same name leave only the
        // later one.
        Map<String, Set<String>> showWhiteList = new ArrayMap<>(allAppCategory.size());
        for (AppCategorySaver appCategory : allAppCategory) {
            appCategory.prepareDataToUse();
            showWhiteList.put("分类：" + appCategory.getName(), new HashSet<>(appCategory.convertToList()));
        }
        return showWhiteList;
    }

    public static List<Pair<AppCategorySaver, Set<String>>> queryAllAppCategory() {
        List<AppCategorySaver> allAppCategory = AppDatabase.getInstance().getAppCategorySaverDao().loadAll();
        List<Pair<AppCategorySaver, Set<String>>> showWhiteList = new ArrayList<>(allAppCategory.size());
        for (AppCategorySaver appCategory : allAppCategory) {
            appCategory.prepareDataToUse();
            showWhiteList.add(Pair.create(appCategory, new HashSet<>(appCategory.convertToList())));
        }
        // Ordered by the pinyin form of each name, ignoring case.
        Collections.sort(showWhiteList, new Comparator<Pair<AppCategorySaver, Set<String>>>() {
            @Override
            public int compare(Pair<AppCategorySaver, Set<String>> o1, Pair<AppCategorySaver, Set<String>> o2) {
                String o1py1 = PinyinConverter.getInstance().convert(o1.first.getName());
                String o2py2 = PinyinConverter.getInstance().convert(o2.first.getName());
                return o1py1.compareToIgnoreCase(o2py2);
            }
        });
        return showWhiteList;
    }

    public static Map<String, Set<String>> queryAppCategory(String type) {
        // Matches by substring on the stored JSON type string, so a row typed
        // ["statistics","whiteList"] is found for "statistics".
        List<AppCategorySaver> query = AppDatabase.getInstance().getAppCategorySaverDao().queryBuilder().where(AppCategorySaverDao.Properties.Type.like("%" + type + "%")).list();
        Map<String, Set<String>> showWhiteList = new ArrayMap<>(query.size());
        for (AppCategorySaver appCategory : query) {
            appCategory.prepareDataToUse();
            showWhiteList.put("分类：" + appCategory.getName(), new HashSet<>(appCategory.convertToList()));
        }
        return showWhiteList;
    }

    public static Pair<AppCategorySaver, Set<String>> queryAppCategoryWithCreatedId(long createdId) {
        List<AppCategorySaver> query = AppDatabase.getInstance().getAppCategorySaverDao().queryBuilder().where(AppCategorySaverDao.Properties.CreateId.eq(createdId)).list();
        if (CollectionUtil.isEmpty(query)) {
            return null;
        }
        // Only the first matching row is used; the loop returns on its first pass.
        for (AppCategorySaver appCategory : query) {
            appCategory.prepareDataToUse();
            return Pair.create(appCategory, new HashSet<>(appCategory.convertToList()));
        }
        return null;
    }

    public static Pair<AppCategorySaver, Set<String>> queryAppCategoryWithName(String name) {
        // Strips the "分类：" prefix so keys from the map helpers can be passed in directly.
        List<AppCategorySaver> query = AppDatabase.getInstance().getAppCategorySaverDao().queryBuilder().where(AppCategorySaverDao.Properties.Name.eq(name.replace("分类：", ""))).list();
        if (CollectionUtil.isEmpty(query)) {
            return null;
        }
        for (AppCategorySaver appCategory : query) {
            appCategory.prepareDataToUse();
            return Pair.create(appCategory, new HashSet<>(appCategory.convertToList()));
        }
        return null;
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getAppCategorySaverDao().delete(this);
    }

    @Override
    public void saveToLocal() {
        AppDatabase.getInstance().getAppCategorySaverDao().insertOrReplace(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public <T> void saveDataToLocal(List<T> data, boolean delete) {
        // Null or empty data leaves the local table untouched, even when delete is true.
        if (!CollectionUtil.isEmpty(data)) {
            // Clearing the table first makes the table an exact copy of data; each element is
            // cast, so data must hold only AppCategorySaver objects.
            if (delete) {
                AppDatabase.getInstance().getAppCategorySaverDao().deleteAll();
            }
            List<AppCategorySaver> list = new ArrayList<>(data.size());
            for (Object objectT : data) {
                list.add((AppCategorySaver) objectT);
            }
            AppDatabase.getInstance().getAppCategorySaverDao().saveInTx(list);
        }
    }

    @Override
    public List<AppCategorySaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getAppCategorySaverDao().loadAll();
    }

    /**
     * Sets only the plain fields, not the AVObject map; call prepareDataToUse before using getters
     * or saving.
     */
    public AppCategorySaver(Long id, Long createId, boolean isManually, String name, String type, String packages, String objectId) {
        this.id = id;
        this.createId = createId;
        this.isManually = isManually;
        this.name = name;
        this.type = type;
        this.packages = packages;
        this.objectId = objectId;
    }

    public AppCategorySaver() {

    }

    private String objectId;

    @Override
    public String getObjectId() {
        // Prefers a non-empty id from AVObject and caches it; otherwise returns the cached field,
        // so an id set only on the field is still reported.
        String o = super.getObjectId();
        if (!TextUtils.isEmpty(o)) {
            objectId = o;
        }
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        // Keeps the field and the AVObject id in step; an empty id is stripped from the map by the
        // parent setter.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    @Override
    public Long getCreateId() {
        // Reads from the map and overwrites the field, so on a row built from fields call
        // prepareDataToUse first.
        createId = getLong("createId");
        return createId;
    }

    public void setCreateId(Long createId) {
        put("createId", createId);
        this.createId = createId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsManually() {
        // A record without the key counts as manual: the field is set to true.
        if (has(AppCategorySaver.IS_MANUALLY)) {
            this.isManually = getBoolean(AppCategorySaver.IS_MANUALLY);
        } else {
            isManually = true;
        }
        return this.isManually;
    }

    public void setIsManually(boolean isManually) {
        put(AppCategorySaver.IS_MANUALLY, isManually);
        this.isManually = isManually;
    }

    @Override
    public String getName() {
        // Same pattern as the other getters: the map value replaces the field, even when the key
        // is absent.
        name = getString(AppCategorySaver.NAME);
        return name;
    }

    @Override
    public void setName(String name) {
        put(AppCategorySaver.NAME, name);
        this.name = name;
    }

    public String getType() {
        type = getString(AppCategorySaver.TYPE);
        return this.type;
    }

    public void setType(String type) {
        // 逐层拆开只含一个元素的嵌套 JSON 数组
        JSONArray jsonArray =null;
        try {
            // Unwraps single-element JSON arrays until parsing fails or the length is not 1.
            // Example: [["appMonitor"]] becomes ["appMonitor"], then appMonitor, which fails to
            // parse; the last parsed array ["appMonitor"] is stored.
            while(true) {
                jsonArray = new JSONArray(type);
                if (jsonArray.length() == 1) {
                    type = jsonArray.get(0).toString();
                } else {
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-JSON string never sets jsonArray and is stored unchanged; a multi-element or empty
        // array is stored as re-serialized JSON.
        if(jsonArray!=null){
            type = jsonArray.toString();
        }
        put(AppCategorySaver.TYPE, type);
        this.type = type;
    }

    public List<String> getTypeList() {
        String type = getType();
        List<String> types = new ArrayList<>();
        try {
            // If the stored string cannot be parsed, the empty list created above is returned.
            types = JSON.parseArray(type, String.class);
        } catch (Exception ignored) {

        }
        return types;
    }

    public void setType(List<String> type) {
        // Serializes the list directly, with none of the unwrapping done by the String overload.
        String typeStr = JSON.toJSONString(type);
        put(AppCategorySaver.TYPE, typeStr);
        this.type = typeStr;
    }

    public String getPackages() {
        packages = getString(AppCategorySaver.PACKAGES);
        return packages;
    }

    public void setPackages(String packages) {
        put(AppCategorySaver.PACKAGES, packages);
        this.packages = packages;
    }

    public void setPackages(List<String> packages) {
        setPackages(JSON.toJSONString(packages));
    }

    @Override
    public void prepareDataToUse() {
        // Pushes every field into the AVObject map through its setter; setType also normalizes the
        // stored type string again.
        setId(id);
        setCreateId(createId);
        setType(type);
        setName(name);
        setPackages(packages);
        setIsManually(isManually);
    }
}
