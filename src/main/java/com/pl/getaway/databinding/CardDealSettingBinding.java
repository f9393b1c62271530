/*
 * Binds the card_deal_setting layout. inflate builds the view tree and hands its root to bind,
 * which requires five child views and a LinearLayout root before it constructs the binding.
 * Lookups run in a fixed order, and the first absent id stops bind with a NullPointerException
 * carrying that id's resource name.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardDealSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView directBreakDealPrice;

  /**
   * Declared as a plain TextView, so any TextView subclass with id direct_break_deal_price_desc
   * can be bound here.
   */
  @NonNull
  public final TextView directBreakDealPriceDesc;

  public CardDealSettingBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchTextView directBreakDealPrice, @NonNull TextView directBreakDealPriceDesc,
      @NonNull SwitchTextView disableDeal, @NonNull LinearLayout refundDealConfig,
      @NonNull SwitchTextView refundDealInterval, @NonNull TextView refundDealIntervalDesc) {
    this.rootView = rootView;
    this.directBreakDealPrice = directBreakDealPrice;
    this.directBreakDealPriceDesc = directBreakDealPriceDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardDealSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only contributes layout parameters; the addView below does the
    // attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_deal_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDealSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order is direct_break_deal_price, its desc, disable_deal, refund_deal_interval,
      // then its desc. For example, if only the last two are missing, the message names
      // refund_deal_interval.
      id = R.id.direct_break_deal_price;
      SwitchTextView directBreakDealPrice = ViewBindings.findChildViewById(rootView, id);
      if (directBreakDealPrice == null) {
        break missingId;
      }

      id = R.id.direct_break_deal_price_desc;
      TextView directBreakDealPriceDesc = ViewBindings.findChildViewById(rootView, id);
      if (directBreakDealPriceDesc == null) {
        break missingId;
      }

      id = R.id.disable_deal;
      SwitchTextView disableDeal = ViewBindings.findChildViewById(rootView, id);
      if (disableDeal == null) {
        break missingId;
      }

      // This cast sits between lookups. If the first three children are present but the root is
      // not a LinearLayout, bind fails here with ClassCastException before the refund ids are
      // checked.
      LinearLayout refundDealConfig = (LinearLayout) rootView;

      id = R.id.refund_deal_interval;
      SwitchTextView refundDealInterval = ViewBindings.findChildViewById(rootView, id);
      if (refundDealInterval == null) {
        break missingId;
      }

      id = R.id.refund_deal_interval_desc;
      TextView refundDealIntervalDesc = ViewBindings.findChildViewById(rootView, id);
      if (refundDealIntervalDesc == null) {
        break missingId;
      }

      return new CardDealSettingBinding((LinearLayout) rootView, directBreakDealPrice,
          directBreakDealPriceDesc, disableDeal, refundDealConfig, refundDealInterval,
          refundDealIntervalDesc);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
