/*
 * Plain data holders for a named app package and its pages, each Page holding a name and a list of
 * Saver entries. A Saver carries a content JSON string, a class name string and a mayNotGetContent
 * flag. None of the classes has logic beyond getters and setters. @Keep keeps their names through
 * code shrinking.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PresetPageUninstall {
    private String name;
    private String packageName;
    private List<Page> pages;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<Page> getPages() {
        return pages;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPages(List<Page> pages) {
        this.pages = pages;
    }

    /**
     * A page is identified only by its name and holds its Saver entries in list order.
     */
    @Keep
    public static class Page {
        private String name;
        private List<Saver> saver;

        public String getName() {
            return name;
        }

        public List<Saver> getSaver() {
            return saver;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSaver(List<Saver> saver) {
            this.saver = saver;
        }

    }

    /**
     * contentJson and realClassName are stored as raw strings; nothing here parses the JSON or
     * resolves the class.
     */
    @Keep
    public static class Saver {
        private String contentJson;
        private String realClassName;
        private boolean mayNotGetContent;

        public String getContentJson() {
            return contentJson;
        }

        public String getRealClassName() {
            return realClassName;
        }

        public boolean isMayNotGetContent() {
            return mayNotGetContent;
        }

        public void setContentJson(String contentJson) {
            this.contentJson = contentJson;
        }

        public void setMayNotGetContent(boolean mayNotGetContent) {
            this.mayNotGetContent = mayNotGetContent;
        }

        public void setRealClassName(String realClassName) {
            this.realClassName = realClassName;
        }

    }
}
