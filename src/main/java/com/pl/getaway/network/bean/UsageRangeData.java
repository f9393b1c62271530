/*
 * Carries one row of a usage ranking: several long totals, a nested MonitorUserRange and the User
 * the row belongs to, all bound to JSON by fastjson through the getters and setters. itemType and
 * the user shortcut accessors carry JSONField(deserialize = false, serialize = false), so they are
 * never read from or written to JSON; itemType stays 0 until setItemType is called. The shortcut
 * accessors reach directly into User's private fields, which Java allows from the enclosing class.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class UsageRangeData {
    @Keep
    public static class User {

        private String avatar;
        private String id;
        private String name;

        public User() {
        }


        public String getAvatar() {
            return this.avatar;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private long clockInMonitor;
    private long clockInPomo;
    private long clockInSleep;
    private long clockInWakeUp;
    @JSONField(deserialize = false, serialize = false)
    private int itemType;
    private MonitorUserRange monitor;
    private long pomo;
    private long sleep;

    /**
     * Stays null if the JSON has no user object; every shortcut accessor below depends on it being
     * set.
     */
    private User user;

    public UsageRangeData() {
    }

    public long getClockInMonitor() {
        return this.clockInMonitor;
    }

    public long getClockInPomo() {
        return this.clockInPomo;
    }

    public long getClockInSleep() {
        return this.clockInSleep;
    }

    public long getClockInWakeUp() {
        return this.clockInWakeUp;
    }

    @JSONField(deserialize = false, serialize = false)
    public int getItemType() {
        return this.itemType;
    }

    public MonitorUserRange getMonitor() {
        return this.monitor;
    }

    public long getPomo() {
        return this.pomo;
    }

    public long getSleep() {
        return this.sleep;
    }

    public User getUser() {
        return this.user;
    }

    /**
     * Dereferences user without a check, so it throws NullPointerException when user is null.
     * getUserId and getUserName behave the same way.
     */
    @JSONField(deserialize = false, serialize = false)
    public String getUserAvatar() {
        return user.avatar;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getUserId() {
        return user.id;
    }

    @JSONField(deserialize = false, serialize = false)
    public String getUserName() {
        return user.name;
    }

    public void setClockInMonitor(long clockInMonitor) {
        this.clockInMonitor = clockInMonitor;
    }

    public void setClockInPomo(long clockInPomo) {
        this.clockInPomo = clockInPomo;
    }

    public void setClockInSleep(long clockInSleep) {
        this.clockInSleep = clockInSleep;
    }

    public void setClockInWakeUp(long clockInWakeUp) {
        this.clockInWakeUp = clockInWakeUp;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMonitor(MonitorUserRange monitor) {
        this.monitor = monitor;
    }

    public void setPomo(long pomo) {
        this.pomo = pomo;
    }

    public void setSleep(long sleep) {
        this.sleep = sleep;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Writes into the existing User instead of creating one, so setUser must have run first or
     * this throws NullPointerException. The same holds for setUserId and setUserName.
     */
    @JSONField(deserialize = false, serialize = false)
    public void setUserAvatar(String avatar) {
        this.user.avatar = avatar;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setUserId(String id) {
        this.user.id = id;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setUserName(String name) {
        this.user.name = name;
    }
}
