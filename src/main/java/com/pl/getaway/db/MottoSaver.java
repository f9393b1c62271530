package com.pl.getaway.db;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.shared.AppDatabase;
import app.shared.CloudSync;
import app.shared.CollectionUtil;
import app.shared.Logger;
import app.shared.SaveCallback3;

import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.handler.MottoHelper;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One motto, its text and its author, kept both in the local MOTTO_SAVER table and in the cloud
 * class "MottoSaver". Each getter reads the cloud-side field and refreshes the Java field; each
 * setter writes both.
 */
@AVClassName(MottoSaver.MOTTO_SAVER)
@Keep
public class MottoSaver extends AbsAvObjectSaver {
    public static final String MOTTO_SAVER = "MottoSaver";
    public static final String ID = "id";
    public static final String CONTENT = "content";
    public static final String AUTHOR = "author";
    public static final String IS_UPLOAD = "isUpload";
    private Long id;
    private String content;
    private String author;
    private boolean isUpload;
    private String objectId;

    /**
     * Returns the stored mottos. On first use the table is empty, and it is filled from the
     * mottos shipped in the assets.
     */
    public static List<MottoSaver> getAllMottos(Context context) throws IOException, JSONException {
        List<MottoSaver> mottos = AppDatabase.getInstance().getMottoSaverDao().loadAll();
        if (CollectionUtil.isEmpty(mottos)) {
            mottos = MottoHelper.loadMottosFromAssets(context);
            if (!CollectionUtil.isEmpty(mottos)) {
                AppDatabase.getInstance().getMottoSaverDao().saveInTx(mottos);
            }
            return mottos;
        }
        for (MottoSaver motto : mottos) {
            motto.prepareDataToUse();
        }
        return mottos;
    }

    /**
     * Saves the list locally, then uploads all local mottos. A blank saver drives the upload; it is
     * marked uploaded before the attempt and the mark is cleared only on success.
     */
    public static void saveMottosToDbAndCloud(List<MottoSaver> mottoSavers) {
        if (CollectionUtil.isEmpty(mottoSavers))
            return;
        for (MottoSaver mottoSaver : mottoSavers) {
            mottoSaver.prepareDataToUse();
        }
        AppDatabase.getInstance().getMottoSaverDao().saveInTx(mottoSavers);
        MottoSaver cloudSaver = new MottoSaver();
        CloudSync.markUploaded(cloudSaver);
        cloudSaver.saveSettingFromLocalToCloud(new SaveCallback3() {
            @Override
            public void onError(Exception e) {
                CloudSync.markUploaded(cloudSaver);
                Logger.d("convertFromJsonFile", "MottoSaver onError+" + e);
            }

            @Override
            public void onSuccess() {
                CloudSync.clearUploadTag(cloudSaver);
                Logger.d("convertFromJsonFile", "MottoSaver onSuccess");
            }
        });
    }

    public MottoSaver(Long id, String content, String author, boolean isUpload, String objectId) {
        this.id = id;
        this.content = content;
        this.author = author;
        this.isUpload = isUpload;
        this.objectId = objectId;
    }

    public MottoSaver() {
    }

    /**
     * The text shown for the motto, and the key that tells two mottos apart: the content, followed
     * by the author when there is one.
     */
    public String getMotto() {
        String author = getAuthor();
        if (TextUtils.isEmpty(author)) {
            return getContent();
        }
        return getContent() + " —— " + author;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        content = getString(CONTENT);
        return content;
    }

    public void setContent(String content) {
        put(CONTENT, content);
        this.content = content;
    }

    public String getAuthor() {
        author = getString(AUTHOR);
        return author;
    }

    public void setAuthor(String author) {
        put(AUTHOR, author);
        this.author = author;
    }

    public boolean getIsUpload() {
        isUpload = getBoolean(IS_UPLOAD);
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        put(IS_UPLOAD, isUpload);
        this.isUpload = isUpload;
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
        AppDatabase.getInstance().getMottoSaverDao().insertOrReplace(this);
    }

    @Override
    public void deleteFromLocal() {
        AppDatabase.getInstance().getMottoSaverDao().delete(this);
    }

    @Override
    public boolean deleteAllInCloudIfNotEmpty() {
        return true;
    }

    @Override
    public <T> void saveDataToLocal(List<T> list, boolean overwriteExist) {
        if (!CollectionUtil.isEmpty(list)) {
            if (overwriteExist) {
                AppDatabase.getInstance().getMottoSaverDao().deleteAll();
            }
            List<MottoSaver> newData = new ArrayList<>(list.size());
            for (T t : list) {
                newData.add((MottoSaver) t);
            }
            AppDatabase.getInstance().getMottoSaverDao().saveInTx(newData);
        }
    }

    /**
     * Only the mottos the user added are uploaded; the ones from the assets stay local.
     */
    @Override
    public List<MottoSaver> getAllLocalDataToUpload() {
        return AppDatabase.getInstance().getMottoSaverDao().queryBuilder()
                .where(MottoSaverDao.Properties.IsUpload.eq(true))
                .list();
    }

    @Override
    public void prepareDataToUse() {
        setContent(content);
        setAuthor(author);
        setIsUpload(isUpload);
    }
}
