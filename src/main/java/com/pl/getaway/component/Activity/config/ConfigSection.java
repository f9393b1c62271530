/*
 * Holds the data behind the config screen: a section with a title, an enabled flag and an ordered
 * list of items. Each item carries its display data, the preference keys it writes, its checked
 * state and an optional action. The builder-style setters return the section so that calls can be
 * chained. The item list stays null until the first addItem.
 */
package com.pl.getaway.component.Activity.config;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import app.shared.DensityUtil;
import app.shared.ObjectEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConfigSection {
    public List<ConfigItem> items;
    public String title;
    /**
     * When false, saveSectionSettings writes only each item's pref keys and skips its tag keys.
     */
    public boolean enabled;

    public static class ConfigItem {
        @DrawableRes
        public int iconRes;
        @ColorInt
        public int iconTint;
        /**
         * The 4 dp default is computed whenever an item is created; only the padding constructor
         * overrides it.
         */
        public int padding = (int) DensityUtil.dpToPx(4.0F);
        public String title;
        public String description;
        public String link;
        /**
         * prefKeys are always written on save, while tagKeys are written only for an enabled
         * section; both hold the item's checked value.
         */
        public List<String> prefKeys;
        public List<String> tagKeys;
        public boolean checked;
        public Runnable action;

        /**
         * Leaves action null and padding at its default; both key lists are stored as given.
         */
        public ConfigItem(int iconRes, @ColorInt int iconTint, String title, String description, String link, List<String> prefKeys, List<String> tagKeys, boolean checked) {
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.title = title;
            this.description = description;
            this.link = link;
            this.prefKeys = prefKeys;
            this.tagKeys = tagKeys;
            this.checked = checked;
        }

        // single pref key
        public ConfigItem(int iconRes, @ColorInt int iconTint, String title, String description, String link, String prefKey, String tagKey, boolean checked, Runnable action) {
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.title = title;
            this.description = description;
            this.link = link;
            this.prefKeys = Collections.singletonList(prefKey);
            this.tagKeys = Collections.singletonList(tagKey);
            this.checked = checked;
            this.action = action;
        }

        // single pref key, custom padding
        public ConfigItem(int iconRes, @ColorInt int iconTint, int padding, String title, String description, String link, String prefKey, List<String> tagKeys, boolean checked, Runnable action) {
            this.iconRes = iconRes;
            this.iconTint = iconTint;
            this.padding = padding;
            this.title = title;
            this.description = description;
            this.link = link;
            this.prefKeys = Collections.singletonList(prefKey);
            this.tagKeys = tagKeys;
            this.checked = checked;
            this.action = action;
        }

        /**
         * padding and action are left out of equality, so two items that differ only in those
         * compare equal. hashCode uses the same fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ConfigItem that = (ConfigItem) o;
            return iconRes == that.iconRes && iconTint == that.iconTint && checked == that.checked && ObjectEquals.equal(title, that.title) && ObjectEquals.equal(description, that.description) && ObjectEquals.equal(link, that.link) && ObjectEquals.equal(prefKeys, that.prefKeys) && ObjectEquals.equal(tagKeys, that.tagKeys);
        }

        @Override
        public int hashCode() {
            return ObjectEquals.hash(iconRes, iconTint, title, description, link, prefKeys, tagKeys, checked);
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public static ConfigSection create() {
        return new ConfigSection();
    }

    /**
     * Creates the list on first use and returns this, so items can be chained.
     */
    public ConfigSection addItem(ConfigItem item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);
        return this;
    }

    public ConfigSection setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ConfigSection setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Two sections are equal when the titles, the enabled flags and the item lists are equal, with
     * the lists compared element by element using ConfigItem.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ConfigSection section = (ConfigSection) o;
        return enabled == section.enabled && ObjectEquals.equal(title, section.title) && ObjectEquals.equal(items, section.items);
    }

    @Override
    public int hashCode() {
        return ObjectEquals.hash(title, enabled, items);
    }
}
