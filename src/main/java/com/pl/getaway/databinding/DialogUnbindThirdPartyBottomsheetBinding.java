/*
 * Binds a bottom-sheet layout with a LinearLayout root to its three AppCompatButton children,
 * cancel, rebind and unbind. Only the three-argument inflate is offered, so callers must always
 * state the parent and whether to attach. It inflates the layout and calls bind, which looks up
 * each button by id and then returns a binding, or throws an exception naming the first button it
 * did not find.
 */
package com.pl.getaway.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pl.getaway.getaway.fast.R;

public final class DialogUnbindThirdPartyBottomsheetBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton rebind;

  @NonNull
  public final AppCompatButton unbind;

  public DialogUnbindThirdPartyBottomsheetBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton cancel, @NonNull AppCompatButton rebind,
      @NonNull AppCompatButton unbind) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.rebind = rebind;
    this.unbind = unbind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnbindThirdPartyBottomsheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToRoot) {
    // parent is used only for layout params during inflation; attaching is done next, so
    // attachToRoot must be false when parent is null.
    View root = inflater.inflate(R.layout.dialog_unbind_third_party_bottomsheet, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnbindThirdPartyBottomsheetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each id is assigned before its lookup, so the break leaves id at the button that was not
    // found, and the exception after the block reports that id.
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.rebind;
      AppCompatButton rebind = ViewBindings.findChildViewById(rootView, id);
      if (rebind == null) {
        break missingId;
      }

      id = R.id.unbind;
      AppCompatButton unbind = ViewBindings.findChildViewById(rootView, id);
      if (unbind == null) {
        break missingId;
      }

      // All three buttons were found at this point; the cast requires the layout root to be a
      // LinearLayout.
      return new DialogUnbindThirdPartyBottomsheetBinding((LinearLayout) rootView, cancel, rebind,
          unbind);
    }
    // Example: if cancel and rebind are found but unbind is not, id is R.id.unbind, and its
    // resource name in package:type/entry form goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
