/*
 * Gives typed access to the views of the sign-in success item layout. bind() looks up each
 * required child id under the given root in a fixed order. On the first lookup that returns null
 * it turns that id into its resource name and throws NullPointerException. Otherwise it hands
 * every view to the constructor, which stores them in final fields. getRoot() then returns the
 * same RelativeLayout that bind() received.
 */
package com.pl.getaway.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SignInSuccessUnitView;
import com.pl.getaway.view.TextView_AutoFit;

public final class ItemSignInSuccessBinding implements ViewBinding {
  /**
   * The outermost view of the item, which is the object passed to bind(), cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView signInContinuous;

  @NonNull
  public final FrameLayout signInLayout;

  @NonNull
  public final LinearLayout signInNextDayLayout;

  @NonNull
  public final TextView signInPointNextDay;

  @NonNull
  public final TextView signInPointNextDayPrefix;

  @NonNull
  public final TextView_AutoFit signInText;

  /**
   * unit1 to unit6 and unitN are all the same custom view type and are looked up by the ids unit_1
   * to unit_6 and unit_n.
   */
  @NonNull
  public final SignInSuccessUnitView unit1;

  @NonNull
  public final SignInSuccessUnitView unit2;

  @NonNull
  public final SignInSuccessUnitView unit3;

  @NonNull
  public final SignInSuccessUnitView unit4;

  @NonNull
  public final SignInSuccessUnitView unit5;

  @NonNull
  public final SignInSuccessUnitView unit6;

  @NonNull
  public final SignInSuccessUnitView unitN;

  /**
   * Called by bind() only after every lookup has returned non-null, so each argument is expected
   * to be non-null as annotated.
   */
  public ItemSignInSuccessBinding(@NonNull RelativeLayout root,
      @NonNull TextView signInContinuous, @NonNull LinearLayout signInHint,
      @NonNull FrameLayout signInLayout, @NonNull LinearLayout signInNextDayLayout,
      @NonNull TextView signInPointNextDay, @NonNull TextView signInPointNextDayPrefix,
      @NonNull LinearLayout signInPointsLayout, @NonNull TextView_AutoFit signInText,
      @NonNull SignInSuccessUnitView unit1, @NonNull SignInSuccessUnitView unit2,
      @NonNull SignInSuccessUnitView unit3, @NonNull SignInSuccessUnitView unit4,
      @NonNull SignInSuccessUnitView unit5, @NonNull SignInSuccessUnitView unit6,
      @NonNull SignInSuccessUnitView unitN) {
    this.root = root;
    this.signInContinuous = signInContinuous;
    this.signInLayout = signInLayout;
    this.signInNextDayLayout = signInNextDayLayout;
    this.signInPointNextDay = signInPointNextDay;
    this.signInPointNextDayPrefix = signInPointNextDayPrefix;
    this.signInText = signInText;
    this.unit1 = unit1;
    this.unit2 = unit2;
    this.unit3 = unit3;
    this.unit4 = unit4;
    this.unit5 = unit5;
    this.unit6 = unit6;
    this.unitN = unitN;
  }

  /**
   * Required by ViewBinding; this is the view a caller adds to a parent or sets as content.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * The precondition is that rootView is the inflated root of this layout, a RelativeLayout
   * containing every id looked up below; otherwise the call throws instead of returning a partial
   * binding.
   */
  @NonNull
  public static ItemSignInSuccessBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so a missing one can be reported by name.
    int id;
    // A labeled block: any failed lookup breaks out to the throw below with id still naming the
    // view that was missing, so if several are missing only the first one in this order is
    // reported.
    missingId: {
      id = R.id.sign_in_continuous;
      TextView signInContinuous = ViewBindings.findChildViewById(rootView, id);
      if (signInContinuous == null) {
        break missingId;
      }

      // sign_in_hint must be present as well, so a layout without it fails here just like one
      // missing a view that is kept in a field.
      id = R.id.sign_in_hint;
      LinearLayout signInHint = ViewBindings.findChildViewById(rootView, id);
      if (signInHint == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      FrameLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_next_day_layout;
      LinearLayout signInNextDayLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInNextDayLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_point_next_day;
      TextView signInPointNextDay = ViewBindings.findChildViewById(rootView, id);
      if (signInPointNextDay == null) {
        break missingId;
      }

      id = R.id.sign_in_point_next_day_prefix;
      TextView signInPointNextDayPrefix = ViewBindings.findChildViewById(rootView, id);
      if (signInPointNextDayPrefix == null) {
        break missingId;
      }

      // sign_in_points_layout is required in the same way; its absence stops bind() with this id
      // in the message.
      id = R.id.sign_in_points_layout;
      LinearLayout signInPointsLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInPointsLayout == null) {
        break missingId;
      }

      id = R.id.sign_in_text;
      TextView_AutoFit signInText = ViewBindings.findChildViewById(rootView, id);
      if (signInText == null) {
        break missingId;
      }

      // The seven unit views are checked in order unit_1 to unit_6, then unit_n, and each one must
      // exist.
      id = R.id.unit_1;
      SignInSuccessUnitView unit1 = ViewBindings.findChildViewById(rootView, id);
      if (unit1 == null) {
        break missingId;
      }

      id = R.id.unit_2;
      SignInSuccessUnitView unit2 = ViewBindings.findChildViewById(rootView, id);
      if (unit2 == null) {
        break missingId;
      }

      id = R.id.unit_3;
      SignInSuccessUnitView unit3 = ViewBindings.findChildViewById(rootView, id);
      if (unit3 == null) {
        break missingId;
      }

      id = R.id.unit_4;
      SignInSuccessUnitView unit4 = ViewBindings.findChildViewById(rootView, id);
      if (unit4 == null) {
        break missingId;
      }

      id = R.id.unit_5;
      SignInSuccessUnitView unit5 = ViewBindings.findChildViewById(rootView, id);
      if (unit5 == null) {
        break missingId;
      }

      id = R.id.unit_6;
      SignInSuccessUnitView unit6 = ViewBindings.findChildViewById(rootView, id);
      if (unit6 == null) {
        break missingId;
      }

      id = R.id.unit_n;
      SignInSuccessUnitView unitN = ViewBindings.findChildViewById(rootView, id);
      if (unitN == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ItemSignInSuccessBinding((RelativeLayout) rootView, signInContinuous, signInHint,
          signInLayout, signInNextDayLayout, signInPointNextDay, signInPointNextDayPrefix,
          signInPointsLayout, signInText, unit1, unit2, unit3, unit4, unit5, unit6, unitN);
    }
    // getResourceName converts the numeric id into its readable resource name, for example one
    // ending in id/sign_in_text, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
