/*
 * Inflates or wraps a layout with a LinearLayout root and binds its two AppCompatTextView children
 * into final fields. Both inflate overloads funnel into bind, which looks up each child by
 * resource ID in order and throws a NullPointerException naming the first ID it cannot find. A
 * binding that is returned therefore holds non-null views.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class IncludePresentsRewardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView presentMemberLikes;

  @NonNull
  public final AppCompatTextView presentMemberReward;

  public IncludePresentsRewardBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView presentMemberLikes,
      @NonNull AppCompatTextView presentMemberReward) {
    this.rootView = rootView;
    this.presentMemberLikes = presentMemberLikes;
    this.presentMemberReward = presentMemberReward;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePresentsRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToParent false, so the returned root is not attached to
    // any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePresentsRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and attachment is done by hand below; passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.include_presents_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePresentsRewardBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID here first, so after a break id names the view that was not found.
    int id;
    missingId: {
      id = R.id.present_member_likes;
      AppCompatTextView presentMemberLikes = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberLikes == null) {
        break missingId;
      }

      id = R.id.present_member_reward;
      AppCompatTextView presentMemberReward = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberReward == null) {
        break missingId;
      }

      return new IncludePresentsRewardBinding((LinearLayout) rootView, presentMemberLikes,
          presentMemberReward);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
