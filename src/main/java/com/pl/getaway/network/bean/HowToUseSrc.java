/*
 * Holds a titled group of guide links, each with a title, URL, description and clicked flag. The
 * links are split into a main list and a second list, which fastjson fills from the JSON keys
 * "data" and "otherFlavor".
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep()
public class HowToUseSrc {
    private String groupTitle;
    /**
     * The field is named guideData, but it is read from and written to the JSON key "data".
     */
    @JSONField(name = "data")
    private List<Data> guideData;
    @JSONField(name = "otherFlavor")
    private List<Data> otherFlavor;

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<Data> getGuideData() {
        return guideData;
    }

    public List<Data> getOtherFlavor() {
        return otherFlavor;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setGuideData(List<Data> guideData) {
        this.guideData = guideData;
    }

    public void setOtherFlavor(List<Data> otherFlavor) {
        this.otherFlavor = otherFlavor;
    }

    @Keep()
    public static class Data {
        public String title;
        public String url;
        public String desc;
        /**
         * Starts false on every new Data, and setHadClicked lets callers change it.
         */
        public boolean hadClicked = false;

        public String getDesc() {
            return desc;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public boolean isHadClicked() {
            return hadClicked;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHadClicked(boolean hadClicked) {
            this.hadClicked = hadClicked;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    ", desc='" + desc + '\'' +
                    ", hadClicked=" + hadClicked +
                    '}';
        }
    }
}
