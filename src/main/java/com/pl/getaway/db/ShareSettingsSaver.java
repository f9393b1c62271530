/*
 * Represents a shared-settings record kept both as a LeanCloud cloud object of class
 * ShareSettingsSaver and as a row in the local table reached through ShareSettingsSaverDao. Each
 * setter writes a Java field and puts the same value into the object's key-value map. Each getter
 * reads the map and overwrites the field, so prepareDataToUse must run after a local load, before
 * any getter, to push the loaded fields into the map. Static helpers load, sort, save and delete
 * local rows, and loadWithObjectId falls back to a cloud query when no local row has the requested
 * objectId.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.annotation.AVClassName;

import com.alibaba.fastjson.JSON;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

@AVClassName("ShareSettingsSaver")
@Keep
public class ShareSettingsSaver extends AbsAvObjectSaver {
    /**
     * Map keys used by the setters and getters; ERROR_OBJECT_ID is instead an objectId value that
     * loadWithObjectId uses to mark a failed cloud lookup.
     */
    public static final String CONFIG_JSON = "configJson";
    public static final String NAME = "name";
    public static final String DESC = "desc";
    public static final String OWNER_USER_ID = "ownerUserId";
    public static final String CREATED_AT_MILLIS = "createdAtMillis";
    public static final String ZIP_URL = "zipUrl";
    public static final String ERROR_OBJECT_ID = "error_object_id";
    
    /**
     * id is the local table key and is only ever held in this field, never put into the map;
     * objectId is mirrored here so getObjectId can fall back to it.
     */
    private Long id;
    private String objectId;
    public String zipUrl;
    private String name;
    private String desc;
    private String ownerUserId;
    public String configJson;

    private long createdAtMillis;

    public ShareSettingsSaver(){
    }

    public ShareSettingsSaver(Long id, String objectId, String configJson, String zipUrl, String name, String desc,
            String ownerUserId, long createdAtMillis) {
        this.id = id;
        this.objectId = objectId;
        this.configJson = configJson;
        this.zipUrl = zipUrl;
        this.name = name;
        this.desc = desc;
        this.ownerUserId = ownerUserId;
        this.createdAtMillis = createdAtMillis;
    }

    public static void deleteAll(){
        AppDatabase.getInstance().getShareSettingsSaverDao().deleteAll();
    }

    public static List<ShareSettingsSaver> getAllLocalData(){
        // prepareDataToUse must run before sort, because the comparator reads createdAtMillis
        // through the getter, and the getter reads the map.
        List<ShareSettingsSaver> all = AppDatabase.getInstance().getShareSettingsSaverDao().loadAll();
        for(ShareSettingsSaver s : all){
            s.prepareDataToUse();
        }
        sort(all);
        return all;
    }

    public static ShareSettingsSaver loadLocalWithObjectId(String objectId) {
        // When several rows share an objectId only the first is returned; with no match the result
        // is null.
        List<ShareSettingsSaver> result = AppDatabase.getInstance().getShareSettingsSaverDao().queryBuilder().where(ShareSettingsSaverDao.Properties.ObjectId.eq(objectId)).build().list();
        if (!CollectionUtil.isEmpty(result)) {
            result.get(0).prepareDataToUse();
            return result.get(0);
        }
        return null;
    }

    public static ShareSettingsSaver loadShareSetting(long id){
        // Loads by local key; a missing row gives null, and prepareDataToUse is then skipped.
        ShareSettingsSaver shareSettingsSaver = AppDatabase.getInstance().getShareSettingsSaverDao().load(id);
        if(shareSettingsSaver != null){
            shareSettingsSaver.prepareDataToUse();
        }
        return shareSettingsSaver;
    }

    public static Observable<ShareSettingsSaver> loadWithObjectId(String objectId){
        List<ShareSettingsSaver> result = AppDatabase.getInstance().getShareSettingsSaverDao().queryBuilder().where(ShareSettingsSaverDao.Properties.ObjectId.eq(objectId)).build().list();
        if (!CollectionUtil.isEmpty(result)) {
            result.get(0).prepareDataToUse();
            return Observable.just(result.get(0));
        }
        // The cloud query runs only when the Observable is subscribed, on whatever scheduler the
        // caller chooses.
        return Observable.fromCallable(new Callable<ShareSettingsSaver>() {
            @Override
            public ShareSettingsSaver call() throws Exception {
                ShareSettingsSaver avObject = null;
                try {
                    // Any exception from the query is swallowed and leaves avObject null.
                    avObject = AVQuery.getQuery(ShareSettingsSaver.class).whereEqualTo("objectId", objectId).getFirst();
                } catch (Exception e) {}
                if (avObject != null) {
                    // A record found in the cloud is cached locally, and its owner is passed to
                    // SimpleUser.queryUser.
                    avObject.saveToLocal();
                    List<String> userIds = new ArrayList<>();
                    userIds.add(avObject.getOwnerUserId());
                    SimpleUser.queryUser(userIds);
                }else{
                    // Instead of null the stream emits a placeholder whose objectId is
                    // ERROR_OBJECT_ID, so subscribers compare against that value to detect a miss;
                    // RxJava's fromCallable would signal an error for a null result.
                    avObject = new ShareSettingsSaver();
                    avObject.setObjectId(ERROR_OBJECT_ID);
                }
                return avObject;
            }
        });
    }

    public static void sort(List<ShareSettingsSaver> list){
        // Sorts in place, oldest first: createdAtMillis values 300, 100, 200 become 100, 200, 300.
        Collections.sort(list, new Comparator<ShareSettingsSaver>() {
            @Override
            public int compare(ShareSettingsSaver o1, ShareSettingsSaver o2) {
                return Long.compare(o1.getCreatedAtMillis(), o2.getCreatedAtMillis());
            }
        });
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getShareSettingsSaverDao().delete(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return false;
    }

    @Override
    public List<ShareSettingsSaver> getAllLocalDataToUpload() {
        return Collections.emptyList();
    }

    @Override
    public void prepareDataToUse() {
        // Passes each loaded field through its setter so the map holds it; without this, the
        // getters would replace these fields with whatever the map holds.
        setName(name);
        setDesc(desc);
        setOwnerUserId(ownerUserId);
        setConfigJson(configJson);
        setCreatedAtMillis(createdAtMillis);
        setZipUrl(zipUrl);
    }

    public void parseUser() {
        // Reads the "user" entry as an object reference and stores its objectId as the owner; does
        // nothing when the entry is absent.
        AVObject userObj = ((AVObject) get("user"));
        if (userObj != null) {
            setOwnerUserId(userObj.getObjectId());
        }
    }

    @Override
    public <T> void saveDataToLocal(List<T> t, boolean isUserData) {
        // A null or empty list changes nothing, even when isUserData is true; otherwise isUserData
        // first clears the whole table. Every element must be a ShareSettingsSaver or the cast
        // throws.
        if (!CollectionUtil.isEmpty(t)) {
            if(isUserData){
                AppDatabase.getInstance().getShareSettingsSaverDao().deleteAll();
            }
            List<ShareSettingsSaver> result = new ArrayList<>(t.size());
            for (T t1 : t) {
                result.add((ShareSettingsSaver) t1);
            }
            AppDatabase.getInstance().getShareSettingsSaverDao().saveInTx(result);
        }
    }

    @Override
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(false);
    }

    @Override
    public void saveToLocal() {
        // Replaces any existing row that has the same key.
        AppDatabase.getInstance().getShareSettingsSaverDao().insertOrReplace(this);
    }

    public static void saveToLocal(List<ShareSettingsSaver> shareSettingsSaver) {
        if(!CollectionUtil.isEmpty(shareSettingsSaver)){
            AppDatabase.getInstance().getShareSettingsSaverDao().saveInTx(shareSettingsSaver);
        }
    }

    public void setConfigJson(GreenDaoSettingsBackAndRestoreHelper.Config config) {
        // Serialises the config with fastjson and stores the same string both in the field and
        // under CONFIG_JSON.
        put(CONFIG_JSON, this.configJson = JSON.toJSONString(config));
    }
    public void setConfigJson(String configJson){
        put(CONFIG_JSON, this.configJson = configJson);
    }

    public void setCreatedAtMillis(long millis) {
        put(CREATED_AT_MILLIS, this.createdAtMillis = millis);
    }

    public void setDesc(String desc) {
        put(DESC, this.desc = desc);
    }

    public void setId(Long id) {
        this.id = id;
    }
    public void setName(String name) {
        put(NAME, this.name = name);
    }

    @Override
    public void setObjectId(String objectId) {
        // Kept in two places: getObjectId prefers the base class value but falls back to this
        // field.
        this.objectId = objectId;
        super.setObjectId(objectId);
    }

    public void setOwnerUserId(String ownerUserId) {
        put(OWNER_USER_ID, this.ownerUserId = ownerUserId);
    }

    public void setZipUrl(String url){
        put(ZIP_URL, this.zipUrl = url);
    }

    public String getConfigJson() {
        // Reads CONFIG_JSON from the map and caches it in the field, overwriting any value that
        // was never put; call prepareDataToUse first on locally loaded objects. The other
        // map-backed getters follow the same pattern.
        return configJson = getString(CONFIG_JSON);
    }

    public long getCreatedAtMillis() {
        return createdAtMillis = getLong(CREATED_AT_MILLIS);
    }

    public String getDesc() {
        return desc = getString(DESC);
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name = getString(NAME);
    }

    @Override
    public String getObjectId() {
        // A non-empty base objectId wins and refreshes the field; a null or empty one leaves the
        // field, such as the value restored from the local table, as the result.
        String objectId = super.getObjectId();
        if(!TextUtils.isEmpty(objectId)){
            this.objectId = objectId;
        }
        return this.objectId;
    }

    public String getOwnerUserId() {
        return ownerUserId = getString(OWNER_USER_ID);
    }

    public String getZipUrl() {
        return zipUrl = getString(ZIP_URL);
    }
}
