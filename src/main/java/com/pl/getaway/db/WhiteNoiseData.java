/*
 * Holds one white-noise entry (name, size, free flag, attached file) that exists both as a
 * LeanCloud object and as a local greenDAO row. Each value is kept twice: in a plain field used by
 * the local DAO, and in the cloud object's key map through put and get. Setters write both copies,
 * while the getters other than getId reload the field from the map. For that reason an entity
 * loaded from the database must go through prepareDataToUse first, and the static lookups do this.
 * Server lists pass through beforeSaveDataToLocal and then saveDataToLocal, while the upload
 * methods report success without sending anything.
 */
package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.whitenoise.WhiteNoiseCache;

import app.shared.AppDatabase;
import app.shared.ChecksumUtil;
import app.shared.CollectionUtil;
import app.shared.ObjectEquals;
import app.shared.SaveCallback3;
import app.shared.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

@AVClassName("WhiteNoiseData")
@Keep
public class WhiteNoiseData extends CloudSettingSaver<WhiteNoiseData> {
    /**
     * Saver name and key names used with put and get on the cloud object's map.
     */
    public static final String WHITE_NOISE_DATA = "WhiteNoiseData";
    public static final String FILE_OBJECT = "fileObject";
    public static final String IS_FREE = "is_free";
    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String CREATE_ID = "createId";
    /**
     * Plain copies of the values that the local DAO constructor and the getters fill.
     */
    private Long id;
    private boolean isFree;
    private long size;
    private String name;
    private String objectId;
    private AVFile fileObject;

    static public List<WhiteNoiseData> getAllWhiteNoiseDatas() {
        // Ordered by size, ascending. Each result is prepared so its fields also appear in the
        // cloud object's map.
        List<WhiteNoiseData> localData = AppDatabase.getInstance().getWhiteNoiseDataDao().queryBuilder().orderAsc(WhiteNoiseDataDao.Properties.Size).list();
        if(localData != null) {
            for (WhiteNoiseData d : localData) {
                d.prepareDataToUse();
            }
        }
        return localData;
    }

    static public WhiteNoiseData getWhiteNoiseData(long id) {
        // Looks up by primary key and returns null when no row has that id.
        WhiteNoiseData localData = AppDatabase.getInstance().getWhiteNoiseDataDao().load(id);
        if(localData != null)
            localData.prepareDataToUse();
        return localData;
    }

    static public WhiteNoiseData getWhiteNoiseDataWithObjectId(String objectId) {
        // unique() returns null when nothing matches, and greenDAO throws when more than one row
        // shares the objectId.
        WhiteNoiseData localData = AppDatabase.getInstance().getWhiteNoiseDataDao().queryBuilder()
                .where(WhiteNoiseDataDao.Properties.ObjectId.eq(objectId))
                .unique();
        if(localData != null)
            localData.prepareDataToUse();
        return localData;
    }

    @Override
    public List<WhiteNoiseData> beforeSaveDataToLocal(List<WhiteNoiseData> all) {
        // 开启过滤时, 跳过本地未缓存且创建于 2018-05-28 的数据, 并为缺少 objectId 的文件对象补全 objectId
        SettingConfig settingConfig = SettingConfig.parseSettingConfig();
        // The filter setting is parsed again on every call.
        boolean filterSleep = settingConfig.isFilterTinySleep();
        // Sized for the worst case, in which every item is kept.
        List<WhiteNoiseData> temp = new ArrayList<>(all.size());
        if(filterSleep){
            for (WhiteNoiseData fromSever : all) {
                String itemObjectId = fromSever.getObjectId();
                Object cachedFile = WhiteNoiseCache.getInstance().getCachedFile(itemObjectId);
                // An item is dropped only when it was created on the listed day and has no cached
                // file. Items with a null creation time are always kept.
                boolean isEmpty = fromSever.getCreatedAt() != null &&
                        TextUtils.equals("2018-05-28", TimeUtil.formatDate(fromSever.getCreatedAt().getTime()))
                        && cachedFile == null;
                if(!isEmpty) {
                    AVObject avObject = fromSever.getFileObject();
                    // When the file object has no objectId, the "id" entry from its server data is
                    // copied in, but only if that entry is a String. The item's file object must
                    // be non-null for this step.
                    if (TextUtils.isEmpty(avObject.getObjectId())) {
                        Object id = fromSever.getFileObject().getServerData().get("id");
                        if (id != null && (id instanceof String))
                            avObject.setObjectId((String) id);
                    }
                    temp.add(fromSever);
                }
            }
            return temp;
        }

        // With the filter off, the same list comes back unchanged and file-object ids are not
        // filled in.
        return all;
    }


    @Override
    public Request createRequest() {
        FormBody.Builder builder = new FormBody.Builder()
                .addEncoded("objectName", getSaverName());
        // The hour is taken from server time rather than the device clock.
        Date currentHour = new Date(TimeSyncHandler.getCurrentServerMillis());
        SimpleDateFormat format = TimeUtil.createTimeFormat("yyyyMMddHH");
        String time = format.format(currentHour);
        // The checksum input is the yyyyMMddHH stamp, then the saver name, then a fixed suffix.
        // Because the stamp has hour precision, two requests in the same server hour carry the
        // same checksum.
        String source = time + getSaverName() + "YOUR_CHECKSUM_SALT";
        String checksum = ChecksumUtil.checksum(source);
        builder.addEncoded("checksum", checksum);
        Request build = new Request.Builder()
                .url("https://api.example/queryObjectSaversOfGlobal.php")
                .post(builder.build())
                .build();
        return build;
    }

    /**
     * Empty body, so calling it sends nothing.
     */
    @Override
    public void saveInBackgroundNew() {
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getWhiteNoiseDataDao().delete(this);
    }

    @Override
    public String getSaverName() {
        return WHITE_NOISE_DATA;
    }

    @Override
    public List<WhiteNoiseData> getAllLocalDataToUpload() {
        // Returns all rows without calling prepareDataToUse on them.
        return AppDatabase.getInstance().getWhiteNoiseDataDao().loadAll();
    }

    @Override
    public void saveSettingFromLocalToCloud(SaveCallback3 callback) {
        // Reports success at once without uploading anything.
        callback.onSuccess();
    }

    @Override
    public <T> void saveDataToLocal(List<T> dataList, boolean clearBeforeSave) {
        // For a null or empty list nothing happens, not even the clear requested by
        // clearBeforeSave.
        if (!CollectionUtil.isEmpty(dataList)) {
            if (clearBeforeSave)
                AppDatabase.getInstance().getWhiteNoiseDataDao().deleteAll();
            List<WhiteNoiseData> whiteNoiseDataList = new ArrayList<>(dataList.size());
            for (T data : dataList) {
                // An element that is not a WhiteNoiseData throws ClassCastException here, after
                // the table may already have been cleared.
                whiteNoiseDataList.add((WhiteNoiseData) data);
            }
            // Writes every item in one transaction.
            AppDatabase.getInstance().getWhiteNoiseDataDao().saveInTx(whiteNoiseDataList);
        }
    }

    @Override
    public void saveToDbAndCloud() {
        innerSaveToDbAndCloud(false);
    }

    /**
     * Sets only the plain fields, not the cloud map, so the new object still needs
     * prepareDataToUse.
     */
    public WhiteNoiseData(Long id, boolean isFree, long size, String name, String objectId, AVFile fileObject) {
        this.id = id;
        this.isFree = isFree;
        this.size = size;
        this.name = name;
        this.objectId = objectId;
        this.fileObject = fileObject;
    }

    public WhiteNoiseData() {

    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public void saveInBackground(SaveCallback saveCallback) {
        // Calls done with no error, which reports success immediately.
        saveCallback.done(null);
    }

    @Override
    public WhiteNoiseData createNewInstance() {
        return new WhiteNoiseData();
    }

    @Override
    public void prepareDataToUse() {
        // Pushes each loaded field into the cloud map through its setter. id stays field-only
        // because setId does not call put.
        setId(id);
        setIsFree(isFree);
        setName(name);
        setSize(size);
        setFileObject(fileObject);
    }

    @Override
    public void saveToLocal() {
        // insertOrReplace overwrites any existing row with the same id.
        AppDatabase.getInstance().getWhiteNoiseDataDao().insertOrReplace(WhiteNoiseData.this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality also depends on the parent's equals. The objectId field is not compared here.
        if (!super.equals(o)) return false;
        WhiteNoiseData that = (WhiteNoiseData) o;
        return isFree == that.isFree &&
                size == that.size &&
                ObjectEquals.equals(id, that.id) &&
                ObjectEquals.equals(name, that.name) &&
                ObjectEquals.equals(fileObject, that.fileObject);
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(super.hashCode(), id, isFree, size, name, fileObject);
    }

    public AVFile getFileObject() {
        // The assignment refreshes the field from the map, so a missing key replaces the field
        // with whatever get returns for it.
        return fileObject = (AVFile) get(FILE_OBJECT);
    }

    public Long getId() {
        return id;
    }

    public boolean getIsFree() {
        return isFree = getBoolean(IS_FREE);
    }

    public String getName() {
        return name = getString(NAME);
    }

    public long getSize() {
        return size = getLong(SIZE);
    }

    public void setFileObject(AVFile fileObject) {
        // Both copies are updated so later getters and DAO writes agree.
        put(FILE_OBJECT, fileObject);
        this.fileObject = fileObject;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFree(boolean isFree) {
        put(IS_FREE, isFree);
        this.isFree = isFree;
    }

    public void setName(String name) {
        put(NAME, name);
        this.name = name;
    }

    @Override
    public String getObjectId() {
        // A non-empty id from the cloud object wins and is cached in the field. Otherwise the
        // stored field is returned, for example the value loaded from the database.
        String superObjectId = super.getObjectId();
        if(!TextUtils.isEmpty(superObjectId))
            objectId = superObjectId;
        return objectId;
    }

    @Override
    public void setObjectId(String objectId) {
        this.objectId = objectId;
        // Sets both copies so the DAO and the cloud object report the same id.
        super.setObjectId(objectId);
    }

    public void setSize(long size) {
        put(SIZE, size);
        this.size = size;
    }
}
