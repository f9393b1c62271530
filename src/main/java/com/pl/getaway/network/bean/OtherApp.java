/*
 * A plain data holder with private fields and matching getters and setters, so a bean-based JSON
 * parser can fill it by property name; @Keep stops shrinking from removing these members.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

/**
 * One of the maker's other apps, as listed in the downloaded apps JSON.
 */
@Keep()
public class OtherApp {
    /**
     * Every field stays null until it is set; this class applies no defaults and no checks.
     */
    private String name;
    private String packageName;
    private String icon;
    private String desc;
    private String descDetail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescDetail() {
        return descDetail;
    }

    public void setDescDetail(String descDetail) {
        this.descDetail = descDetail;
    }
}
