/*
 * Gathers VIP item settings in public mutable fields and copies them into a new VipConfig in
 * build. Chained setters cover some fields, and the rest are assigned directly. A single shared
 * instance comes from getInstance, which runs reset before returning it. A caller should therefore
 * finish building before anything else calls getInstance again.
 */
package com.pl.getaway.component.Activity.vip;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import app.shared.Callback2;

import java.util.List;

public class VipConfigBuilder {
    public VipDescHelper.VipItemType sourceType;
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

    public int closeIconRes;
    @DrawableRes
    public int buttonIconRes;

    public boolean showBadge;
    public boolean enabled;
    public CharSequence buttonText;
    public CharSequence headline;
    public CharSequence description;
    public CharSequence footer;
    public CharSequence tooltip;
    public List<String> features;
    public Callback2<Context> contextSupplier;

    public int maxWidth;
    public int layoutRes;
    public int heroImageRes;

    /**
     * Lazily created shared builder, and getInstance hands this same object to every caller.
     */
    public static VipConfigBuilder instance;

    /**
     * Creates the instance under a class lock with a second null check, so concurrent first calls
     * produce one builder. It then resets the builder on every call, so state left by an earlier
     * build does not leak into the next config.
     */
    public static VipConfigBuilder getInstance() {
        if (instance == null) {
            synchronized (VipConfigBuilder.class) {
                if (instance == null) {
                    instance = new VipConfigBuilder();
                }
            }
        }
        instance.reset();
        return instance;
    }

    /**
     * Copies each field into a fresh VipConfig through its setters. Reference fields such as
     * features and contextSupplier are passed as the same objects. Resetting the builder
     * afterwards leaves the built config untouched, but later changes to a shared list still show
     * through it.
     */
    public VipConfig build() {
        VipConfig config = new VipConfig();
        config.setSourceType(sourceType);
        config.setIconResId(iconResId);
        config.setPrimaryColor(primaryColor);
        config.setSecondaryColor(secondaryColor);
        config.setHeaderIconRes(headerIconRes);
        config.setTintColor(tintColor);
        config.setFooterIconRes(footerIconRes);
        config.setSubtitleRes(subtitleRes);
        config.setTitle(title);
        config.setSubtitle(subtitle);
        config.setHeadline(headline);
        config.setDescription(description);
        config.setHeadlineColor(headlineColor);
        config.setFooter(footer);
        config.setFooterColor(footerColor);
        config.setButtonText(buttonText);
        config.setBadgeRes(badgeRes);
        config.setMaxWidth(maxWidth);
        config.setLayoutRes(layoutRes);
        config.setFeatures(features);
        config.setHeroImageRes(heroImageRes);
        config.setCloseIconRes(closeIconRes);
        config.setButtonIconRes(buttonIconRes);
        config.setShowBadge(showBadge);
        config.setEnabled(enabled);
        config.setTooltip(tooltip);
        config.setContextSupplier(contextSupplier);
        return config;
    }

    /**
     * Text fields go back to empty strings rather than null, while tooltip, features, sourceType
     * and contextSupplier go back to null. enabled returns to true to match the default in
     * VipConfig.
     */
    public final void reset() {
        sourceType = null;
        iconResId = 0;
        primaryColor = 0;
        secondaryColor = 0;
        title = "";
        subtitle = "";
        headerIconRes = 0;
        // Unlike the 0 used for the resource-id fields, -1 as a packed ARGB int is 0xFFFFFFFF.
        tintColor = -1;
        footerIconRes = 0;
        subtitleRes = 0;
        headline = "";
        description = "";
        headlineColor = 0;
        footer = "";
        footerColor = 0;
        buttonText = "";
        badgeRes = 0;
        maxWidth = 0;
        features = null;
        heroImageRes = 0;
        closeIconRes = 0;
        buttonIconRes = 0;
        showBadge = false;
        enabled = true;
        tooltip = null;
        contextSupplier = null;
    }

    public VipConfigBuilder setIconResId(@DrawableRes int iconRes) {
        this.iconResId = iconRes;
        return this;
    }

    public VipConfigBuilder setButtonText(CharSequence buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public VipConfigBuilder setContextSupplier(Callback2<Context> supplier) {
        contextSupplier = supplier;
        return this;
    }

    /**
     * Sets both color resource ids in one call, since no chained setter sets just one of them.
     */
    public VipConfigBuilder setColors(@ColorRes int primaryColor, @ColorRes int secondaryColor) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        return this;
    }

    public VipConfigBuilder setHeaderIconRes(@DrawableRes int headerIconRes) {
        this.headerIconRes = headerIconRes;
        return this;
    }

    public VipConfigBuilder setTintColor(@ColorInt int tint) {
        tintColor = tint;
        return this;
    }

    public VipConfigBuilder setSourceType(VipDescHelper.VipItemType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public VipConfigBuilder setFooter(CharSequence footer) {
        this.footer = footer;
        return this;
    }

    public VipConfigBuilder setHeadline(CharSequence headlineText) {
        headline = headlineText;
        return this;
    }
}
