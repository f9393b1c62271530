/*
 * Binds the bottom_dialog_pomo_rest_type layout: a LinearLayout root with a hint ImageView, a
 * RadioGroup and four rest-type AppCompatRadioButtons. Either inflate overload creates the tree
 * and passes it to bind. bind checks six child ids in order and throws on the first absent one;
 * otherwise it fills every final field through the constructor.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class BottomDialogPomoRestTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found under the hint id, so the field name and the id differ here.
   */
  @NonNull
  public final ImageView hintImage;

  @NonNull
  public final RadioGroup punishTypeGroup;

  @NonNull
  public final AppCompatRadioButton restTypeAuto;

  @NonNull
  public final AppCompatRadioButton restTypeManually;

  @NonNull
  public final AppCompatRadioButton restTypeManuallyRestFree;

  @NonNull
  public final AppCompatRadioButton restTypeSubtask;

  /**
   * Stores each view as given; bind passes the views in the same order it looks them up.
   */
  public BottomDialogPomoRestTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView hintImage, @NonNull RadioGroup punishTypeGroup,
      @NonNull AppCompatRadioButton restTypeAuto,
      @NonNull AppCompatRadioButton restTypeManually,
      @NonNull AppCompatRadioButton restTypeManuallyRestFree,
      @NonNull AppCompatRadioButton restTypeSubtask) {
    this.rootView = rootView;
    this.hintImage = hintImage;
    this.punishTypeGroup = punishTypeGroup;
    this.restTypeAuto = restTypeAuto;
    this.restTypeManually = restTypeManually;
    this.restTypeManuallyRestFree = restTypeManuallyRestFree;
    this.restTypeSubtask = restTypeSubtask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDialogPomoRestTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDialogPomoRestTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the attach step in this method's hands; with
    // attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.bottom_dialog_pomo_rest_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDialogPomoRestTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order decides which id is reported: if both rest_type_auto and rest_type_subtask are
    // absent, id stops at R.id.rest_type_auto, because the third check breaks first.
    missingId: {
      id = R.id.hint;
      ImageView hintImage = ViewBindings.findChildViewById(rootView, id);
      if (hintImage == null) {
        break missingId;
      }

      id = R.id.punish_type_group;
      RadioGroup punishTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (punishTypeGroup == null) {
        break missingId;
      }

      id = R.id.rest_type_auto;
      AppCompatRadioButton restTypeAuto = ViewBindings.findChildViewById(rootView, id);
      if (restTypeAuto == null) {
        break missingId;
      }

      id = R.id.rest_type_manually;
      AppCompatRadioButton restTypeManually = ViewBindings.findChildViewById(rootView, id);
      if (restTypeManually == null) {
        break missingId;
      }

      id = R.id.rest_type_manually_rest_free;
      AppCompatRadioButton restTypeManuallyRestFree = ViewBindings.findChildViewById(rootView, id);
      if (restTypeManuallyRestFree == null) {
        break missingId;
      }

      id = R.id.rest_type_subtask;
      AppCompatRadioButton restTypeSubtask = ViewBindings.findChildViewById(rootView, id);
      if (restTypeSubtask == null) {
        break missingId;
      }

      // Reached only when all six lookups return views; the cast requires the given root to be a
      // LinearLayout.
      return new BottomDialogPomoRestTypeBinding((LinearLayout) rootView, hintImage,
          punishTypeGroup, restTypeAuto, restTypeManually, restTypeManuallyRestFree,
          restTypeSubtask);
    }
    // getResourceName turns the int id into a readable entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
