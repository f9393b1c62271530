/*
 * A data holder with getters and setters. The two booleans use get-prefixed accessors
 * (getHorizontal, getAllowToShare) rather than is-prefixed ones.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

/**
 * A shareable picture from the downloaded picture list: its url, name, category and orientation.
 */
@Keep()
public class SharingPic {
    private String url;
    private String name;
    private String type;
    /**
     * This flag and allowToShare are primitives, so they are false when absent from the parsed
     * data and can never be null.
     */
    private boolean horizontal;
    private boolean allowToShare;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean getHorizontal() {
        return horizontal;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean getAllowToShare() {
        return allowToShare;
    }

    public void setAllowToShare(boolean allowToShare) {
        this.allowToShare = allowToShare;
    }
}
