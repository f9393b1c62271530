/*
 * Inflates or binds the member purchase hint dialog layout and exposes its close icon, countdown,
 * hint and price texts, auto-fitting title and subtitle, and the buy-button container under a
 * RelativeLayout root. Both inflate overloads end in bind, which resolves nine children by id in a
 * fixed order and throws naming the first one absent. When all nine are present it builds the
 * binding, casting the root to RelativeLayout. The stored fields are final, so a binding keeps the
 * same view references for its whole life.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.TextView_AutoFit;

public final class DialogMemberBuyHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView countDown;

  @NonNull
  public final TextView foreverMemberHint;

  @NonNull
  public final LinearLayout gotoBuyLayout;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView_AutoFit subtitle;

  @NonNull
  public final TextView_AutoFit title;

  public DialogMemberBuyHintBinding(@NonNull RelativeLayout rootView, @NonNull ImageView close,
      @NonNull TextView countDown, @NonNull TextView foreverMemberHint, @NonNull TextView gotoBuy,
      @NonNull LinearLayout gotoBuyLayout, @NonNull TextView price,
      @NonNull LinearLayout priceLayout, @NonNull TextView_AutoFit subtitle,
      @NonNull TextView_AutoFit title) {
    this.rootView = rootView;
    this.close = close;
    this.countDown = countDown;
    this.foreverMemberHint = foreverMemberHint;
    this.gotoBuyLayout = gotoBuyLayout;
    this.price = price;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * detached for the caller to place.
   */
  @NonNull
  public static DialogMemberBuyHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the inflated view is added to it
   * directly after inflation.
   */
  @NonNull
  public static DialogMemberBuyHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // without adding the view, so attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.dialog_member_buy_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to RelativeLayout only in the final constructor call, so a root of another
   * class fails with ClassCastException after all nine lookups have succeeded.
   */
  @NonNull
  public static DialogMemberBuyHintBinding bind(@NonNull View rootView) {
    // Resolve each required child; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.count_down;
      TextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.forever_member_hint;
      TextView foreverMemberHint = ViewBindings.findChildViewById(rootView, id);
      if (foreverMemberHint == null) {
        break missingId;
      }

      id = R.id.goto_buy;
      TextView gotoBuy = ViewBindings.findChildViewById(rootView, id);
      if (gotoBuy == null) {
        break missingId;
      }

      id = R.id.goto_buy_layout;
      LinearLayout gotoBuyLayout = ViewBindings.findChildViewById(rootView, id);
      if (gotoBuyLayout == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.price_layout;
      LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView_AutoFit subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = cn.leancloud.R.id.title;
      TextView_AutoFit title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogMemberBuyHintBinding((RelativeLayout) rootView, close, countDown,
          foreverMemberHint, gotoBuy, gotoBuyLayout, price, priceLayout, subtitle, title);
    }
    // Only break statements reach here, with id set to the lookup that returned null, for example
    // price_layout when that child is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
