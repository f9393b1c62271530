/*
 * Holds the display settings of one VIP item as public mutable fields with setters and getters:
 * texts, drawable and color resource ids, a feature list, flags and a context callback.
 * VipConfigBuilder.build fills an instance by copying its own fields across one setter at a time.
 * Equality is by value, so a config can be found in a list by its content. VipPurchaseDialog
 * relies on this when it moves the item for the current source to the front of the list.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.shared.Callback2;
import app.shared.ObjectEquals;

import java.util.List;

/**
 * Configuration model for VIP items.
 */
public class VipConfig {
    /**
     * Starts true, so a config made with new and left untouched counts as enabled, and
     * VipConfigBuilder.reset also restores true.
     */
    public boolean enabled = true;

    /**
     * Compared with == in equals, so two configs match only when both hold the same constant or
     * both hold null.
     */
    public VipDescHelper.VipItemType sourceType;

    public CharSequence headline;

    public CharSequence description;

    public CharSequence footer;

    public CharSequence buttonText;

    /**
     * The setter stores the caller's list reference as is, so later changes to that list are seen
     * through this config.
     */
    public List<String> features;

    public CharSequence tooltip;

    /**
     * Zero stands for unset in VipConfigBuilder.reset for these ints, except tintColor, which
     * reset sets to -1.
     */
    public int iconResId;
    public int primaryColor;
    public int secondaryColor;
    public String title;
    public String subtitle;
    public int headerIconRes;
    public int tintColor;
    public int footerIconRes;
    public int subtitleRes;
    public int headlineColor;
    public int footerColor;
    public int badgeRes;

    @DrawableRes
    public int heroImageRes;
    @DrawableRes
    public int closeIconRes;
    @DrawableRes
    public int buttonIconRes;

    public boolean showBadge;
    public int maxWidth;
    public int layoutRes;
    /**
     * Callback that receives a Context. It is the only field left out of both equals and hashCode,
     * so two configs that differ only here compare equal.
     */
    public Callback2<Context> contextSupplier;

    public void setHeaderIconRes(@DrawableRes int headerIconRes) {
        this.headerIconRes = headerIconRes;
    }

    public void setTintColor(@ColorInt int tintColor) {
        this.tintColor = tintColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTooltip(CharSequence tooltip) {
        this.tooltip = tooltip;
    }

    public void setSourceType(VipDescHelper.VipItemType sourceType) {
        this.sourceType = sourceType;
    }

    public void setCloseIconRes(@DrawableRes int closeIconRes) {
        this.closeIconRes = closeIconRes;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
    }

    public void setDescription(CharSequence description) {
        this.description = description;
    }

    public void setFooter(CharSequence footer) {
        this.footer = footer;
    }

    public void setFooterColor(@ColorRes int footerColor) {
        this.footerColor = footerColor;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHeadline(CharSequence headlineText) {
        this.headline = headlineText;
    }

    public void setHeadlineColor(@ColorRes int headlineColor) {
        this.headlineColor = headlineColor;
    }

    public int getIconResId() {
        return iconResId;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public Callback2<Context> getContextSupplier() {
        return contextSupplier;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getButtonIconRes() {
        return buttonIconRes;
    }

    public int getHeaderIconRes() {
        return headerIconRes;
    }

    public int getTintColor() {
        return tintColor;
    }

    public VipDescHelper.VipItemType getSourceType() {
        return sourceType;
    }

    public CharSequence getFooter() {
        return footer;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public boolean getShowBadge() {
        return showBadge;
    }

    public void setFeatures(List<String> features) {
        this.features = features;
    }

    public void setFooterIconRes(@DrawableRes int footerIconRes) {
        this.footerIconRes = footerIconRes;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setIconResId(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
    }

    public void setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
    }

    public void setBadgeRes(int badgeRes) {
        this.badgeRes = badgeRes;
    }

    public void setContextSupplier(Callback2<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    public void setSecondaryColor(@ColorRes int secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setPrimaryColor(@ColorRes int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setButtonIconRes(@DrawableRes int buttonIconRes) {
        this.buttonIconRes = buttonIconRes;
    }

    public void setHeroImageRes(@DrawableRes int heroImageRes) {
        this.heroImageRes = heroImageRes;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Matches only an object whose class is exactly VipConfig, because it compares getClass rather
     * than using instanceof, so a subclass instance never equals a plain config and the relation
     * stays symmetric.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || VipConfig.class != object.getClass()) {
            return false;
        }
        VipConfig other = (VipConfig) object;
        // The cheap int, boolean and enum comparisons run before the object comparisons, so most
        // mismatches end early.
        return iconResId == other.iconResId
                && primaryColor == other.primaryColor
                && secondaryColor == other.secondaryColor
                && headerIconRes == other.headerIconRes
                && tintColor == other.tintColor
                && footerIconRes == other.footerIconRes
                && subtitleRes == other.subtitleRes
                && headlineColor == other.headlineColor
                && footerColor == other.footerColor
                && enabled == other.enabled
                && badgeRes == other.badgeRes
                && maxWidth == other.maxWidth
                && layoutRes == other.layoutRes
                && heroImageRes == other.heroImageRes
                && closeIconRes == other.closeIconRes
                && buttonIconRes == other.buttonIconRes
                && showBadge == other.showBadge
                && sourceType == other.sourceType
                && ObjectEquals.equal(title, other.title)
                && ObjectEquals.equal(subtitle, other.subtitle)
                && ObjectEquals.equal(headline, other.headline)
                && ObjectEquals.equal(description, other.description)
                && ObjectEquals.equal(footer, other.footer)
                && ObjectEquals.equal(buttonText, other.buttonText)
                && ObjectEquals.equal(features, other.features)
                && ObjectEquals.equal(tooltip, other.tooltip);
    }

    /**
     * Hashes the same 26 fields that equals compares, in a different order, so configs that are
     * equal hash alike, as hash-based collections need; contextSupplier is excluded here as well.
     */
    @Override
    public int hashCode() {
        return ObjectEquals.hash(sourceType, iconResId, primaryColor, secondaryColor, headerIconRes, tintColor, footerIconRes, subtitleRes, title, subtitle, headline, headlineColor, description, footer, footerColor, enabled, buttonText, badgeRes, maxWidth, layoutRes, features, heroImageRes, closeIconRes, buttonIconRes, showBadge, tooltip);
    }
}
