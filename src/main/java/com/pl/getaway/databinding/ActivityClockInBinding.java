/*
 * Binds the clock-in layout, exposing its RelativeLayout root, its toolbar, a close ImageView and
 * a LinearLayout panel. inflate builds the view and hands it to bind, which resolves three
 * required children by ID and throws with the name of the first one that is missing.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityClockInBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout whyClockInEffects;

  public ActivityClockInBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull Toolbar toolbar, @NonNull LinearLayout whyClockInEffects) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.toolbar = toolbar;
    this.whyClockInEffects = whyClockInEffects;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClockInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClockInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the root is inflated unattached and
    // only added to the parent afterwards.
    View root = inflater.inflate(R.layout.activity_clock_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClockInBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the view that failed, which the code after the block reports;
    // when all lookups succeed the method returns from inside the block.
    missingId: {
      // The closeButton field is looked up under the close_why_clock_in_effects ID rather than an
      // ID matching the field name, so layout edits must keep that ID.
      id = R.id.close_why_clock_in_effects;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, R.id.close_why_clock_in_effects);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.why_clock_in_effects;
      LinearLayout whyClockInEffects = ViewBindings.findChildViewById(rootView, R.id.why_clock_in_effects);
      if (whyClockInEffects == null) {
        break missingId;
      }

      return new ActivityClockInBinding((RelativeLayout) rootView, closeButton, toolbar,
          whyClockInEffects);
    }
    // getResourceName converts the failing ID into a readable resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
