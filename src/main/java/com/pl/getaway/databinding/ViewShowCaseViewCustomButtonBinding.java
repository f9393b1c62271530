/*
 * Binds a FrameLayout-rooted button layout: bind finds guide_confirm and then showcase_button
 * under the given view, and builds the binding with the root cast to FrameLayout, keeping
 * guideConfirm as a final field.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ViewShowCaseViewCustomButtonBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView guideConfirm;

  public ViewShowCaseViewCustomButtonBinding(@NonNull FrameLayout rootView,
      @NonNull TextView guideConfirm, @NonNull FrameLayout showcaseButton) {
    this.rootView = rootView;
    this.guideConfirm = guideConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewShowCaseViewCustomButtonBinding bind(@NonNull View rootView) {
    int id;
    // The id of the first child not found stays in id and is reported by resource name after the
    // block.
    missingId: {
      id = R.id.guide_confirm;
      TextView guideConfirm = ViewBindings.findChildViewById(rootView, id);
      if (guideConfirm == null) {
        break missingId;
      }

      id = R.id.showcase_button;
      FrameLayout showcaseButton = ViewBindings.findChildViewById(rootView, id);
      if (showcaseButton == null) {
        break missingId;
      }

      // rootView must be a FrameLayout; any other view type makes this cast throw
      // ClassCastException even after both children were found.
      return new ViewShowCaseViewCustomButtonBinding((FrameLayout) rootView, guideConfirm,
          showcaseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
