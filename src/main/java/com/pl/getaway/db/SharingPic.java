/*
 * Holds one shared picture as key-value entries of a LeanCloud object, using the field names
 * declared as constants, and passes saving to LeanCloudHelper together with the caller's callback.
 * Every setter only changes the local object; nothing reaches the cloud until saveInBackground is
 * called.
 */
package com.pl.getaway.db;

import androidx.annotation.Keep;

import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;
import cn.leancloud.callback.SaveCallback;

import com.pl.getaway.db.leancloud.LeanCloudHelper;

/**
 * A punish-screen picture a user offers to share, saved to the cloud class "SharingPic" for
 * review. allowToShare stays false until the picture is approved.
 */
@AVClassName(SharingPic.SHARING_PIC)
@Keep
public class SharingPic extends AVObject {
    public static final String SHARING_PIC = "SharingPic";
    public static final String ALLOW_TO_SHARE = "allowToShare";
    public static final String NAME = "name";
    public static final String HORIZONTAL = "horizontal";
    public static final String TYPE = "type";
    public static final String URL = "url";

    public void setAllowToShare(boolean allowToShare) {
        // Stored under the same key that queries for approved pictures would filter on.
        put(ALLOW_TO_SHARE, allowToShare);
    }

    public void setName(String name) {
        put(NAME, name);
    }

    public void setHorizontal(boolean horizontal) {
        put(HORIZONTAL, horizontal);
    }

    public void setType(String type) {
        put(TYPE, type);
    }

    public void setUrl(String url) {
        put(URL, url);
    }

    public void saveInBackground(SaveCallback callback) {
        LeanCloudHelper.saveObjectWithCallback(this, callback);
    }
}
