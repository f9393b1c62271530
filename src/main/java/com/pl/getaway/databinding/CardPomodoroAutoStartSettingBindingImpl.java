/*
 * Keeps the auto-start switch's checked state in step with viewModel.showIntro. setViewModel, and
 * change callbacks on the view model or its showIntro ObservableBoolean, set bits in a shared
 * dirty-flag word and schedule a rebind. executeBindings then takes and clears those bits under
 * the instance lock, re-reads showIntro, re-registers a listener on it and calls setChecked. Each
 * method here reads and writes the flag word inside synchronized(this).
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
import com.pl.getaway.view.SwitchTextView;

public class CardPomodoroAutoStartSettingBindingImpl extends CardPomodoroAutoStartSettingBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  public final LinearLayout rootLayout;

  public CardPomodoroAutoStartSettingBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings fills an array of 2 views; the next constructor reads the root LinearLayout at
    // index 0 and the switch at index 1.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  public CardPomodoroAutoStartSettingBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 2 is the local field count: slot 0 observes showIntro and slot 1 observes the view model,
    // matching the cases of onFieldChange.
    super(bindingComponent, root, 2
        , (SwitchTextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.switchView.setTag(null);
    setRootTag(root);
    // Sets flag 0x4 so the first executeBindings pushes an initial value even before any view
    // model is set. With no view model, the switch ends unchecked.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            androidXDatabindingViewDataBindingNullCheckDirtyFlags = 0x4L;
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
    // Registers the view model in observer slot 1 before storing it, so later changes to it reach
    // onChangeViewModel. Flag 0x2 then forces showIntro to be re-read.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      androidXDatabindingViewDataBindingNullCheckDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelShowIntro((androidx.databinding.ObservableBoolean) object, fieldId);
      case 1 :
        return onChangeViewModel((PomodoroSettingCardViewModel) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeViewModelShowIntro(androidx.databinding.ObservableBoolean ViewModelShowIntro, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        androidXDatabindingViewDataBindingNullCheckDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeViewModel(PomodoroSettingCardViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        androidXDatabindingViewDataBindingNullCheckDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = androidXDatabindingViewDataBindingNullCheckDirtyFlags;
      androidXDatabindingViewDataBindingNullCheckDirtyFlags = 0;
    }
    boolean viewModelShowIntroGet = false;
    androidx.databinding.ObservableBoolean viewModelShowIntro = null;
    com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel viewModel = mViewModel;

    // Any of the three flags triggers a full re-read. For example, a showIntro change sets 0x1;
    // 0x1 & 0x7 is non-zero, so the new value is fetched and applied.
    if ((dirtyFlags & 0x7L) != 0) {



        if (viewModel != null) {
          // read viewModel.showIntro
          viewModelShowIntro = viewModel.showIntro;
        }
        // Re-registering slot 0 on each pass moves the listener to the current showIntro object,
        // or drops it when the view model or its field is null.
        updateRegistration(0, viewModelShowIntro);


        if (viewModelShowIntro != null) {
          // read viewModel.showIntro.get()
          viewModelShowIntroGet = viewModelShowIntro.get();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.switchView.setChecked(viewModelShowIntroGet);
    }
  }
  // dirty flag
  public  long androidXDatabindingViewDataBindingNullCheckDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.showIntro
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
    flag mapping end*/
}
