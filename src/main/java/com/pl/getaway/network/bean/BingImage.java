/*
 * Data holder for a deserialized image feed: a list of image entries and a block of tooltip
 * strings. It has no logic. Every field is private with a matching getter and setter, and @Keep
 * stops code shrinking from removing or renaming these members, so reflective access to them still
 * works in shrunk builds.
 */
package com.pl.getaway.network.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep()
public class BingImage {
    /**
     * Image entries in the order they were set. No default list is created, so this is null until
     * set.
     */
    private List<Images> images;
    /**
     * Null until set.
     */
    private Tooltips tooltips;

    public List<Images> getImages() {
        return images;
    }

    public Tooltips getTooltips() {
        return tooltips;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public void setTooltips(Tooltips tooltips) {
        this.tooltips = tooltips;
    }

    /**
     * Static nested class, so it can be built on its own without a BingImage. It holds five label
     * strings with no defaults.
     */
    @Keep()
    public static class Tooltips {
        private String loading;
        private String next;
        private String previous;
        private String walle;
        private String walls;

        public String getLoading() {
            return loading;
        }

        public String getNext() {
            return next;
        }

        public String getPrevious() {
            return previous;
        }

        public String getWalle() {
            return walle;
        }

        public String getWalls() {
            return walls;
        }

        public void setLoading(String loading) {
            this.loading = loading;
        }

        public void setNext(String next) {
            this.next = next;
        }

        public void setPrevious(String previous) {
            this.previous = previous;
        }

        public void setWalle(String walle) {
            this.walle = walle;
        }

        public void setWalls(String walls) {
            this.walls = walls;
        }
    }

    /**
     * Inner, non-static class, so each Images instance is created through an enclosing BingImage
     * instance.
     */
    @Keep
    public class Images {
        /**
         * bot, drk and top are stored as int and stay 0 when never set.
         */
        private int bot;
        private String copyright;
        private String copyrightlink;
        private int drk;
        /**
         * enddate, fullstartdate and startdate are kept as raw strings. Nothing here parses or
         * checks them.
         */
        private String enddate;
        private String fullstartdate;
        /**
         * A list of strings, null until set.
         */
        private List<String> hs;
        private String hsh;
        private String quiz;
        private String startdate;
        private String title;
        private int top;
        /**
         * url and urlbase are stored separately, and neither is derived from the other here.
         */
        private String url;
        private String urlbase;
        /**
         * Defaults to false.
         */
        private boolean wp;

        public int getBot() {
            return bot;
        }

        public String getCopyright() {
            return copyright;
        }

        public String getCopyrightlink() {
            return copyrightlink;
        }

        public int getDrk() {
            return drk;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getFullstartdate() {
            return fullstartdate;
        }

        public List<String> getHs() {
            return hs;
        }

        public String getHsh() {
            return hsh;
        }

        public String getQuiz() {
            return quiz;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getTitle() {
            return title;
        }

        public int getTop() {
            return top;
        }

        public String getUrl() {
            return url;
        }

        public String getUrlbase() {
            return urlbase;
        }

        public boolean getWp() {
            return wp;
        }

        public void setBot(int bot) {
            this.bot = bot;
        }

        public void setCopyright(String copyright) {
            this.copyright = copyright;
        }

        public void setCopyrightlink(String copyrightlink) {
            this.copyrightlink = copyrightlink;
        }

        public void setDrk(int drk) {
            this.drk = drk;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setFullstartdate(String fullstartdate) {
            this.fullstartdate = fullstartdate;
        }

        public void setHs(List<String> hs) {
            this.hs = hs;
        }

        public void setHsh(String hsh) {
            this.hsh = hsh;
        }

        public void setQuiz(String quiz) {
            this.quiz = quiz;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUrlbase(String urlbase) {
            this.urlbase = urlbase;
        }

        public void setWp(boolean wp) {
            this.wp = wp;
        }
    }
}
