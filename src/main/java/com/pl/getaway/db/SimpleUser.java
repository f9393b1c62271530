package com.pl.getaway.db;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.shared.AppDatabase;
import app.shared.CollectionUtil;

import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Local copy of the public name of another user (the owner of a coupon or of a shared setting),
 * so lists can show it without asking the cloud on every bind.
 */
@Keep
public class SimpleUser {
    private Long id;
    private String userId;
    private String userName;
    private String nickName;

    /**
     * Fetches the given users from the cloud and stores their names locally. It blocks on the
     * network, so callers run it off the main thread. Empty ids and failed queries store nothing.
     */
    public static void queryUser(List<String> userIds) {
        if (CollectionUtil.isEmpty(userIds)) {
            return;
        }
        List<String> ids = new ArrayList<>(userIds.size());
        for (String userId : userIds) {
            if (!TextUtils.isEmpty(userId) && !ids.contains(userId)) {
                ids.add(userId);
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        List<AVUser> users;
        try {
            AVQuery<AVUser> query = AVUser.getQuery();
            query.whereContainedIn("objectId", ids);
            query.limit(ids.size());
            users = query.find();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (CollectionUtil.isEmpty(users)) {
            return;
        }
        List<SimpleUser> simpleUsers = new ArrayList<>(users.size());
        for (AVUser user : users) {
            // An existing row of the same user is updated in place instead of adding a second row.
            SimpleUser simpleUser = querySingleUser(user.getObjectId());
            if (simpleUser == null) {
                simpleUser = new SimpleUser();
                simpleUser.setUserId(user.getObjectId());
            }
            simpleUser.setUserName(user.getUsername());
            simpleUser.setNickName(user.getString("nickName"));
            simpleUsers.add(simpleUser);
        }
        AppDatabase.getInstance().getSimpleUserDao().saveInTx(simpleUsers);
    }

    /**
     * Returns the stored user with this id, or null when it was never fetched.
     */
    public static SimpleUser querySingleUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        List<SimpleUser> users = AppDatabase.getInstance().getSimpleUserDao().queryBuilder()
                .where(SimpleUserDao.Properties.UserId.eq(userId))
                .list();
        return CollectionUtil.isEmpty(users) ? null : users.get(0);
    }

    public SimpleUser(Long id, String userId, String userName, String nickName) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
    }

    public SimpleUser() {
    }

    /**
     * The nick name when the user set one, otherwise the account name.
     */
    public String getProperDisplayName() {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        return userName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
