/*
 * Binds the in-notice card views without driving any of them from data. The static sViewsWithIds
 * table tells mapBindings to place the view with id pomodoro_show_notify_rl at index 1, which
 * becomes switchView. executeBindings only clears the dirty flags, so hasPendingBindings turns
 * false after a pass and no view is changed by it.
 */
package com.pl.getaway.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public class CardPomodoroInNoticeSettingBindingImpl extends CardPomodoroInNoticeSettingBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Index 1 is where the constructor reads switchView, so the view with this id must be a
    // SwitchTextView or the cast there fails.
    sViewsWithIds.put(R.id.pomodoro_show_notify_rl, 1);
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public CardPomodoroInNoticeSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public CardPomodoroInNoticeSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 given to mapBindings is a view count; the 1 here is the number of observer slots, and
    // slot 0 is the view model case in onFieldChange.
    super(bindingComponent, root, 1
        , (SwitchTextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Sets flag 0x2 so hasPendingBindings reports true until the first executeBindings pass clears
    // it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            androidXDatabindingViewDataBindingNullCheckDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (androidXDatabindingViewDataBindingNullCheckDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setViewModel((PomodoroSettingCardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable PomodoroSettingCardViewModel ViewModel) {
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((PomodoroSettingCardViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Only fieldId 0 sets flag 0x1 and returns true; other ids are ignored and report no change.
   */
  public final boolean onChangeViewModel(PomodoroSettingCardViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        androidXDatabindingViewDataBindingNullCheckDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flag word is the whole pass, which makes hasPendingBindings return false
    // afterwards.
    synchronized(this) {
      androidXDatabindingViewDataBindingNullCheckDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long androidXDatabindingViewDataBindingNullCheckDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel
      flag 1 (0x2L): null
    flag mapping end*/
}
