/*
 * Binds the card_labs_common layout, a LinearLayout root holding one SwitchTextView and two
 * AppCompatImageViews. inflate builds the view tree and passes it to bind, which looks up the
 * three children by id and stores them in final fields. bind returns a binding only when all three
 * are present; otherwise it throws, naming the first id it could not find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardLabsCommonBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView clickStv;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatImageView vipIcon;

  public CardLabsCommonBinding(@NonNull LinearLayout rootView, @NonNull SwitchTextView clickStv,
      @NonNull AppCompatImageView icon, @NonNull AppCompatImageView vipIcon) {
    this.rootView = rootView;
    this.clickStv = clickStv;
    this.icon = icon;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLabsCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the parent supply layout params without adding
    // the view yet; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.card_labs_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLabsCommonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set just before each lookup, so on a break it still holds the id of the view that was
    // not found.
    missingId: {
      id = R.id.click_stv;
      SwitchTextView clickStv = ViewBindings.findChildViewById(rootView, id);
      if (clickStv == null) {
        break missingId;
      }

      // This id constant comes from another package's R class rather than the app's own; the
      // lookup finds the icon only if that constant equals the id the layout gives it.
      id = cn.leancloud.R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.vip_icon;
      AppCompatImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; any other root fails here with
      // ClassCastException.
      return new CardLabsCommonBinding((LinearLayout) rootView, clickStv, icon, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
