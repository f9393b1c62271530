/*
 * Inflates and binds a history card whose root is a CardView holding three TextViews: an ad-click
 * count, a date and a share count. inflate builds item_free_member_history and passes it to bind,
 * which looks up the three in that order and throws on the first missing one. The views that are
 * found are stored with the root in public final fields.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemFreeMemberHistoryBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView clickAdTimesText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView shareTimesText;

  public ItemFreeMemberHistoryBinding(@NonNull CardView rootView,
      @NonNull TextView clickAdTimesText, @NonNull TextView dateText,
      @NonNull TextView shareTimesText) {
    this.rootView = rootView;
    this.clickAdTimesText = clickAdTimesText;
    this.dateText = dateText;
    this.shareTimesText = shareTimesText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFreeMemberHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_free_member_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFreeMemberHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child.
    int id;
    missingId: {
      // The order matters only for the error: if both click_ad_times and date are missing, the
      // message names click_ad_times because the break happens at the first null.
      id = R.id.click_ad_times;
      TextView clickAdTimesText = ViewBindings.findChildViewById(rootView, id);
      if (clickAdTimesText == null) {
        break missingId;
      }

      id = R.id.date;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.share_times;
      TextView shareTimesText = ViewBindings.findChildViewById(rootView, id);
      if (shareTimesText == null) {
        break missingId;
      }

      return new ItemFreeMemberHistoryBinding((CardView) rootView, clickAdTimesText, dateText,
          shareTimesText);
    }
    // A failing lookup reaches here with id set to the missing child, for example R.id.date when
    // only the date view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
