/*
 * Holds the display data and the selection state for the payment plan choices in the VIP purchase
 * section. PurchaseSectionBuilder is one reused, chainable builder: obtain() resets the shared
 * instance and returns it, the setters fill it, and build() copies the fields into a new
 * PurchaseInfo. A PaymentOption wraps one PurchaseInfo together with the selected and enabled
 * flags, which the helper and panel code set and read while they render. isAvailable() needs both
 * the enabled flag and a fallbackInfo, so an option reports available only after both have been
 * supplied.
 */
package com.pl.getaway.component.Activity.vip;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;

public class PaymentOption {
  // Display data for one purchase section.
  public static class PurchaseInfo {
    // Identifies the underlying plan bundle.
    public PaymentBundel.BundelBean.PaymentType paymentType;
    /**
     * These strings start empty, so a section can be shown before every setter has run; count has
     * no initial value and stays null until setCount runs.
     */
    public String saving = "";
    public String count;
    public String unit = "";
    public String price = "";
    public String originLine = "";
    public String unitPriceText = "";
    /**
     * Text sizes copied from the builder: reset() starts them at 28 and 12, but buildInfo passes 0
     * for both, or 21 for the price of the yearly_200 plan.
     */
    public float priceSize;
    public float unitSize;
    public boolean highlighted = false;
    public boolean centerPriceStrikethrough = false;
    /**
     * Each of these holds an Android resource id; bottomRes stays 0 unless the TYPE_GET_VIP source
     * supplies the section-bottom drawable.
     */
    @DrawableRes public int selectedBg;
    @DrawableRes public int tagBg;
    @DrawableRes public int bottomRes;
    @ColorRes public int highlightColor;
    /**
     * The builder gives no default for this one, and reset() leaves it untouched; buildInfo sets
     * it to the centre price highlight colour.
     */
    @ColorRes public int centerColor;

    public PurchaseInfo() {}

    public int getSelectedBg() {
      return selectedBg;
    }

    public String getUnitPriceText() {
      return unitPriceText;
    }

    public int getBottomRes() {
      return bottomRes;
    }

    public PaymentBundel.BundelBean.PaymentType getPaymentType() {
      return paymentType;
    }

    public String getOriginLine() {
      return originLine;
    }

    public float getUnitSize() {
      return unitSize;
    }

    public String getSaving() {
      return saving;
    }

    public int getTagBg() {
      return tagBg;
    }

    public int getCenterColor() {
      return centerColor;
    }

    public int getHighlightColor() {
      return highlightColor;
    }

    public String getCount() {
      return count;
    }

    public float getPriceSize() {
      return priceSize;
    }

    public String getUnit() {
      return unit;
    }

    public String getPrice() {
      return price;
    }

    public boolean isHighlighted() {
      return highlighted;
    }

    /**
     * Whether the centre (original) price is drawn with a strikethrough span; nothing sets it, so
     * it stays false.
     */
    public boolean isCenterPriceStrikethrough() {
      return centerPriceStrikethrough;
    }

    public void setSelectedBg(int selectedBg) {
      this.selectedBg = selectedBg;
    }

    public void setUnitPriceText(String unitPriceText) {
      this.unitPriceText = unitPriceText;
    }

    public void setBottomRes(int bottomRes) {
      this.bottomRes = bottomRes;
    }

    public void setPaymentType(PaymentBundel.BundelBean.PaymentType paymentType) {
      this.paymentType = paymentType;
    }

    public void setOriginLine(String originLine) {
      this.originLine = originLine;
    }

    public void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
    }

    public void setUnitSize(float unitSize) {
      this.unitSize = unitSize;
    }

    public void setSaving(String saving) {
      this.saving = saving;
    }

    public void setTagBg(int tagBg) {
      this.tagBg = tagBg;
    }

    public void setHighlightColor(int highlightColor) {
      this.highlightColor = highlightColor;
    }

    public void setCenterColor(int centerColor) {
      this.centerColor = centerColor;
    }

    public void setCount(String count) {
      this.count = count;
    }

    public void setPriceSize(float priceSize) {
      this.priceSize = priceSize;
    }

    public void setUnit(String unit) {
      this.unit = unit;
    }

    public void setIcon(int icon) {}

    public void setPrice(String price) {
      this.price = price;
    }

    public void setSubtitle(String subtitle) {}

    public void setFooter(String footer) {}

    public void setImage(int image) {}

    public void setOriginPrice(String originPrice) {}
  }

  // Represents one payment option rendered in the purchase section.
  public PaymentOption() {}

  // Stores presentation metadata for the option.
  public PurchaseInfo info;

  // Must be set for isAvailable() to report true.
  public PurchaseInfo fallbackInfo;

  public PurchaseInfo getInfo() {
    return info;
  }

  public boolean isSelected() {
    return selected;
  }

  // Enabled flag checked by isAvailable().
  public boolean enabled = false;
  // Tracks whether this option is currently selected.
  public boolean selected = false;

  /**
   * Both conditions must hold. An option built by DefaultPurchaseSectionProvider is disabled and
   * has no fallbackInfo, so this returns false for it; setting enabled to true alone still gives
   * false while fallbackInfo is null.
   */
  public boolean isAvailable() {
    return enabled && (fallbackInfo != null);
  }

  public void setInfo(PurchaseInfo info) {
    this.info = info;
  }


  public void setSelected(boolean selected) {
    this.selected = selected;
  }


  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public static class PurchaseSectionBuilder {
    /**
     * One builder shared by every caller, created lazily inside obtain(); all callers write into
     * this same object.
     */
    public static PurchaseSectionBuilder instance;
    public PaymentBundel.BundelBean.PaymentType paymentType;
    public String saving = "";
    public String subtitle = "";
    public String originPrice = "";
    public String count = "";
    public String unit = "";
    public String price = "";
    public String originLine = "";
    public String unitPriceText = "";
    public String footer = "";
    public float priceSize;
    public float unitSize;
    public boolean highlighted = false;
    @DrawableRes public int selectedBg = R.drawable.vip_alert_dialog_price_section_bg_select;
    @DrawableRes public int tagBg = R.drawable.vip_alert_dialog_price_tag_bg;
    @DrawableRes public int icon;
    @DrawableRes public int image;
    @DrawableRes public int bottomRes;
    @ColorRes public int highlightColor = R.color.vip_alert_price_highlight;
    @ColorRes public int centerColor;


    /**
     * Creates the instance the first time, inside a lock on the class with a second null check,
     * then resets it on every call. Because the object is shared, a caller must finish its chain
     * with build() before anyone else calls obtain(); otherwise the second caller's reset() wipes
     * the first caller's values.
     */
    public static PurchaseSectionBuilder obtain() {
      if (instance == null) {
        synchronized (PurchaseSectionBuilder.class) {
          if (instance == null) {
            instance = new PurchaseSectionBuilder();
          }
        }
      }
      // Runs even when the instance already existed, so no field from an earlier use reaches the
      // next build.
      instance.reset();
      return instance;
    }

    /**
     * Each call makes a new PurchaseInfo, so reusing or resetting the builder afterwards does not
     * change infos that were already built. Two builds in a row give two separate objects with
     * equal values.
     */
    public PurchaseInfo build() {
      PurchaseInfo purchaseInfo = new PurchaseInfo();
      purchaseInfo.setPaymentType(paymentType);
      purchaseInfo.setSaving(saving);
      purchaseInfo.setSubtitle(subtitle);
      purchaseInfo.setOriginPrice(originPrice);
      purchaseInfo.setCount(count);
      purchaseInfo.setUnit(unit);
      purchaseInfo.setPrice(price);
      purchaseInfo.setOriginLine(originLine);
      purchaseInfo.setUnitPriceText(unitPriceText);
      purchaseInfo.setFooter(footer);
      purchaseInfo.setPriceSize(priceSize);
      purchaseInfo.setUnitSize(unitSize);
      purchaseInfo.setHighlighted(highlighted);
      purchaseInfo.setHighlightColor(highlightColor);
      purchaseInfo.setTagBg(tagBg);
      purchaseInfo.setIcon(icon);
      purchaseInfo.setImage(image);
      purchaseInfo.setSelectedBg(selectedBg);
      purchaseInfo.setBottomRes(bottomRes);
      purchaseInfo.setCenterColor(centerColor);
      return purchaseInfo;
    }

    /**
     * Restores the defaults: empty strings, a null plan, sizes 28 and 12, no icon, image or bottom
     * drawable, and the standard selected background, tag background and highlight colour. These
     * resource defaults match the field initializers, so a freshly created builder and a reset one
     * behave alike.
     */
    public final void reset() {
      paymentType = null;
      saving = "";
      subtitle = "";
      count = "";
      unit = "";
      price = "";
      originLine = "";
      unitPriceText = "";
      footer = "";
      priceSize = 28f;
      unitSize = 12f;
      highlighted = false;
      selectedBg = R.drawable.vip_alert_dialog_price_section_bg_select;
      tagBg = R.drawable.vip_alert_dialog_price_tag_bg;
      image = 0;
      icon = 0;
      bottomRes = 0;
      highlightColor = R.color.vip_alert_price_highlight;
    }

    /**
     * Each setter stores its argument without checks and returns this builder, so calls can be
     * chained as buildInfo does.
     */
    public PurchaseSectionBuilder setSelectedBg(@DrawableRes int selectedBg) {
      this.selectedBg = selectedBg;
      return this;
    }

    public PurchaseSectionBuilder setUnitPriceText(String unitPriceText) {
      this.unitPriceText = unitPriceText;
      return this;
    }

    public PurchaseSectionBuilder setBottomRes(@DrawableRes int bottomRes) {
      this.bottomRes = bottomRes;
      return this;
    }

    public PurchaseSectionBuilder setPaymentType(PaymentBundel.BundelBean.PaymentType paymentType) {
      this.paymentType = paymentType;
      return this;
    }

    public PurchaseSectionBuilder setOriginLine(String originLine) {
      this.originLine = originLine;
      return this;
    }

    public PurchaseSectionBuilder setCenterColor(@ColorRes int centerColor) {
      this.centerColor = centerColor;
      return this;
    }

    public PurchaseSectionBuilder setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
      return this;
    }

    public PurchaseSectionBuilder setUnitSize(float unitSize) {
      this.unitSize = unitSize;
      return this;
    }

    public PurchaseSectionBuilder setFooter(String footer) {
      this.footer = footer;
      return this;
    }

    public PurchaseSectionBuilder setSaving(String saving) {
      this.saving = saving;
      return this;
    }

    public PurchaseSectionBuilder setTagBg(@DrawableRes int tagBg) {
      this.tagBg = tagBg;
      return this;
    }

    public PurchaseSectionBuilder setHighlightColor(@ColorRes int highlightColor) {
      this.highlightColor = highlightColor;
      return this;
    }

    public PurchaseSectionBuilder setCount(String count) {
      this.count = count;
      return this;
    }

    public PurchaseSectionBuilder setPriceSize(float priceSize) {
      this.priceSize = priceSize;
      return this;
    }

    public PurchaseSectionBuilder setUnit(String unit) {
      this.unit = unit;
      return this;
    }

    public PurchaseSectionBuilder setIcon(@DrawableRes int icon) {
      this.icon = icon;
      return this;
    }

    public PurchaseSectionBuilder setSubtitle(String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    public PurchaseSectionBuilder setPrice(String price) {
      this.price = price;
      return this;
    }

    public PurchaseSectionBuilder setImage(@DrawableRes int image) {
      this.image = image;
      return this;
    }

    public PurchaseSectionBuilder setOriginPrice(String originPrice) {
      this.originPrice = originPrice;
      return this;
    }
  }
}
