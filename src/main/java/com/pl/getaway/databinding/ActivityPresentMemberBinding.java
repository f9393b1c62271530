/*
 * Binds the present-member screen: inflate builds R.layout.activity_present_member, and bind
 * resolves nineteen child views by id in a fixed order before calling the constructor. The
 * constructor takes all nineteen plus the LinearLayout root but stores only thirteen of those
 * twenty. The ScrollView with id ad_member_layout and the six title views other than the request
 * title must therefore exist in the layout, yet they cannot be reached through the binding. Any
 * lookup that returns null ends binding with a NullPointerException naming that id, so a binding
 * is either complete or not created at all.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class ActivityPresentMemberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Looked up under id goto_get, whose spelling differs from this field's name.
   */
  @NonNull
  public final TextView goToGet;

  @NonNull
  public final TextView helpMeWrite;

  @NonNull
  public final AppCompatTextView presentMemberAction;

  @NonNull
  public final AppCompatTextView presentMemberAttention;

  @NonNull
  public final AppCompatTextView presentMemberCountDown;

  @NonNull
  public final AppCompatTextView presentMemberHowToGet;

  @NonNull
  public final AppCompatTextView presentMemberObject;

  @NonNull
  public final AppCompatTextView presentMemberRequest;

  /**
   * The request title is the only title view kept as a field; the other titles are checked in bind
   * but dropped by the constructor.
   */
  @NonNull
  public final AppCompatTextView presentMemberRequestTitle;

  /**
   * Typed as a LinearLayout rather than a text view, so the layout must declare it as one, or
   * binding fails with a ClassCastException on the assignment.
   */
  @NonNull
  public final LinearLayout presentMemberRewardsLayout;

  @NonNull
  public final AppCompatTextView presentMemberTime;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order must match the argument order in bind, because many neighbouring parameters
   * share the AppCompatTextView type and a swapped pair would still compile while wiring the wrong
   * views.
   */
  public ActivityPresentMemberBinding(@NonNull LinearLayout rootView, @NonNull ScrollView adMemberLayout,
      @NonNull TextView goToGet, @NonNull TextView helpMeWrite,
      @NonNull AppCompatTextView presentMemberAction,
      @NonNull AppCompatTextView presentMemberActionTitle,
      @NonNull AppCompatTextView presentMemberAttention,
      @NonNull AppCompatTextView presentMemberAttentionTitle,
      @NonNull AppCompatTextView presentMemberCountDown,
      @NonNull AppCompatTextView presentMemberHowToGet,
      @NonNull AppCompatTextView presentMemberHowToGetTitle,
      @NonNull AppCompatTextView presentMemberObject,
      @NonNull AppCompatTextView presentMemberObjectTitle,
      @NonNull AppCompatTextView presentMemberRequest,
      @NonNull AppCompatTextView presentMemberRequestTitle,
      @NonNull LinearLayout presentMemberRewardsLayout,
      @NonNull AppCompatTextView presentMemberRewardsTitle,
      @NonNull AppCompatTextView presentMemberTime,
      @NonNull AppCompatTextView presentMemberTimeTitle, @NonNull Toolbar toolbar) {
    // Only thirteen of the twenty parameters are stored; adMemberLayout and the title parameters
    // other than presentMemberRequestTitle go no further than this constructor.
    this.rootView = rootView;
    this.goToGet = goToGet;
    this.helpMeWrite = helpMeWrite;
    this.presentMemberAction = presentMemberAction;
    this.presentMemberAttention = presentMemberAttention;
    this.presentMemberCountDown = presentMemberCountDown;
    this.presentMemberHowToGet = presentMemberHowToGet;
    this.presentMemberObject = presentMemberObject;
    this.presentMemberRequest = presentMemberRequest;
    this.presentMemberRequestTitle = presentMemberRequestTitle;
    this.presentMemberRewardsLayout = presentMemberRewardsLayout;
    this.presentMemberTime = presentMemberTime;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPresentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only provides layout parameters; the view is added to a
    // non-null parent afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_present_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPresentMemberBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id for the error message.
    int id;
    missingId: {
      // The first check is for a view that has no field, yet removing it from the layout still
      // makes every bind fail.
      id = R.id.ad_member_layout;
      ScrollView adMemberLayout = ViewBindings.findChildViewById(rootView, id);
      if (adMemberLayout == null) {
        break missingId;
      }

      // Worked example: if ad_member_layout is present but goto_get is absent, id now holds
      // goto_get's value. The break then leaves the block, no later lookup runs, and the message
      // names goto_get.
      id = R.id.goto_get;
      TextView goToGet = ViewBindings.findChildViewById(rootView, id);
      if (goToGet == null) {
        break missingId;
      }

      id = R.id.help_me_write;
      TextView helpMeWrite = ViewBindings.findChildViewById(rootView, id);
      if (helpMeWrite == null) {
        break missingId;
      }

      id = R.id.present_member_action;
      AppCompatTextView presentMemberAction = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberAction == null) {
        break missingId;
      }

      // Title views such as this one are only checked for presence; the value is passed to the
      // constructor and discarded there.
      id = R.id.present_member_action_title;
      AppCompatTextView presentMemberActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberActionTitle == null) {
        break missingId;
      }

      id = R.id.present_member_attention;
      AppCompatTextView presentMemberAttention = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberAttention == null) {
        break missingId;
      }

      id = R.id.present_member_attention_title;
      AppCompatTextView presentMemberAttentionTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberAttentionTitle == null) {
        break missingId;
      }

      id = R.id.present_member_count_down;
      AppCompatTextView presentMemberCountDown = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberCountDown == null) {
        break missingId;
      }

      id = R.id.present_member_how_to_get;
      AppCompatTextView presentMemberHowToGet = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberHowToGet == null) {
        break missingId;
      }

      id = R.id.present_member_how_to_get_title;
      AppCompatTextView presentMemberHowToGetTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberHowToGetTitle == null) {
        break missingId;
      }

      id = R.id.present_member_object;
      AppCompatTextView presentMemberObject = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberObject == null) {
        break missingId;
      }

      id = R.id.present_member_object_title;
      AppCompatTextView presentMemberObjectTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberObjectTitle == null) {
        break missingId;
      }

      id = R.id.present_member_request;
      AppCompatTextView presentMemberRequest = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberRequest == null) {
        break missingId;
      }

      id = R.id.present_member_request_title;
      AppCompatTextView presentMemberRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberRequestTitle == null) {
        break missingId;
      }

      id = R.id.present_member_rewards_layout;
      LinearLayout presentMemberRewardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberRewardsLayout == null) {
        break missingId;
      }

      id = R.id.present_member_rewards_title;
      AppCompatTextView presentMemberRewardsTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberRewardsTitle == null) {
        break missingId;
      }

      id = R.id.present_member_time;
      AppCompatTextView presentMemberTime = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberTime == null) {
        break missingId;
      }

      // This is the last text view checked; after it only the toolbar remains, so the constructor
      // below receives nineteen verified child views.
      id = R.id.present_member_time_title;
      AppCompatTextView presentMemberTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (presentMemberTimeTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the root cast assumes the layout's top
      // element is a LinearLayout and throws a ClassCastException otherwise.
      return new ActivityPresentMemberBinding((LinearLayout) rootView, adMemberLayout, goToGet,
          helpMeWrite, presentMemberAction, presentMemberActionTitle, presentMemberAttention,
          presentMemberAttentionTitle, presentMemberCountDown, presentMemberHowToGet,
          presentMemberHowToGetTitle, presentMemberObject, presentMemberObjectTitle,
          presentMemberRequest, presentMemberRequestTitle, presentMemberRewardsLayout,
          presentMemberRewardsTitle, presentMemberTime, presentMemberTimeTitle, toolbar);
    }
    // id still holds the value set just before the failing lookup, so the message points at the
    // first absent view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
