/*
 * Wraps a RelativeLayout toolbar that must contain two ImageButton children, help and update. bind
 * checks that both exist before building the wrapper, and getRoot hands back the root view.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class CardToolbarGreyWithHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public CardToolbarGreyWithHintBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton help, @NonNull ImageButton update) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardToolbarGreyWithHintBinding bind(@NonNull View rootView) {
    // The id under lookup is declared outside the labelled block so that, after a break, it still
    // names the first missing child; help is checked before update.
    int id;
    missingId: {
      id = R.id.help;
      ImageButton help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.update;
      ImageButton update = ViewBindings.findChildViewById(rootView, id);
      if (update == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // both buttons were found.
      return new CardToolbarGreyWithHintBinding((RelativeLayout) rootView, help, update);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
