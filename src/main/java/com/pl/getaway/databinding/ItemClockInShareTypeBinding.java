/*
 * Binds an already inflated row that holds an icon and a label under a LinearLayout root. bind
 * looks up the share_type_iv ImageView and then the share_type_tv TextView, and throws if either
 * is absent. It stores both in public final fields next to the root.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ItemClockInShareTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView shareTypeIcon;

  @NonNull
  public final TextView shareTypeText;

  public ItemClockInShareTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView shareTypeIcon, @NonNull TextView shareTypeText) {
    this.rootView = rootView;
    this.shareTypeIcon = shareTypeIcon;
    this.shareTypeText = shareTypeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClockInShareTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child.
    int id;
    missingId: {
      id = R.id.share_type_iv;
      ImageView shareTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareTypeIcon == null) {
        break missingId;
      }

      // This is reached only after the icon was found, so if the label is missing, id now holds
      // share_type_tv and the error names the label rather than the icon.
      id = R.id.share_type_tv;
      TextView shareTypeText = ViewBindings.findChildViewById(rootView, id);
      if (shareTypeText == null) {
        break missingId;
      }

      return new ItemClockInShareTypeBinding((LinearLayout) rootView, shareTypeIcon, shareTypeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
