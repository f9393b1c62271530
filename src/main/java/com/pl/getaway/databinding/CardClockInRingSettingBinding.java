/*
 * Binds the card_clock_in_ring_setting layout. inflate builds the view tree and passes the root to
 * bind, which requires one SwitchTextView child with id notice_clock_in_ring and a LinearLayout
 * root. If the child is missing, bind throws a NullPointerException naming its resource; if the
 * root is another type, it throws a ClassCastException.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public final class CardClockInRingSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SwitchTextView noticeClockInRing;

  public CardClockInRingSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardRoot, @NonNull SwitchTextView noticeClockInRing) {
    this.rootView = rootView;
    this.noticeClockInRing = noticeClockInRing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardClockInRingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters. Attaching happens through addView, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_clock_in_ring_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardClockInRingSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast comes before the lookup, so a wrong root type fails before the id is checked.
      LinearLayout cardRoot = (LinearLayout) rootView;

      id = R.id.notice_clock_in_ring;
      SwitchTextView noticeClockInRing = ViewBindings.findChildViewById(rootView, id);
      if (noticeClockInRing == null) {
        break missingId;
      }

      return new CardClockInRingSettingBinding((LinearLayout) rootView, cardRoot, noticeClockInRing);
    }
    // There is only one break, which leaves id at notice_clock_in_ring, so this message always
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
