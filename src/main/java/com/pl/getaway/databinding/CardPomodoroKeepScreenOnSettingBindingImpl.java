/*
 * Keeps the keep-screen-on switch in step with an observable flag on the view model. setViewModel
 * and the change callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits under the lock, re-reads the flag, re-registers its listener
 * and sets the switch. Two observed slots exist: slot 0 watches the view model and slot 1 watches
 * its keepScreenOnState.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CardPomodoroKeepScreenOnSettingBindingImpl extends CardPomodoroKeepScreenOnSettingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public CardPomodoroKeepScreenOnSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has two tagged views, so mapBindings fills a two-entry array: index 0 is the
        // root LinearLayout and index 1 is the switch.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public CardPomodoroKeepScreenOnSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (com.pl.getaway.view.SwitchTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tags read during mapping and then tagging the root with this binding lets
        // the runtime find this binding again from the root view.
        this.mboundView0.setTag(null);
        this.keepScreenOnSwitch.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with only the full-refresh bit, so the first
        // executeBindings applies every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the view model. Any other id returns false, which tells the caller the
        // variable does not belong to this layout.
        if (1 == variableId) {
            setViewModel((com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel ViewModel) {
        // Moves the slot 0 listener from any earlier view model onto this one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the slot of the changed observable to its handler. A true result means a rebind is
        // needed; an unknown slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel) object, fieldId);
            case 1 :
                return onChangeKeepScreenOnState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel ViewModel, int fieldId) {
        // Field id 0 means the whole object reported a change; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeKeepScreenOnState(androidx.databinding.ObservableBoolean KeepScreenOnState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelKeepScreenOnStateGet = false;
        com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelKeepScreenOnState = null;

        // 0x7 covers every flag, so a view model swap, a flag change or a full refresh each
        // re-read the value. Example: when keepScreenOnState is set to true,
        // onChangeKeepScreenOnState sets 0x2, and this pass reads true and checks the switch.
        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.keepScreenOnState
                    viewModelKeepScreenOnState = viewModel.keepScreenOnState;
                }
                // Registering again on each pass keeps the slot 1 listener on the
                // ObservableBoolean that the current view model holds.
                updateRegistration(1, viewModelKeepScreenOnState);


                if (viewModelKeepScreenOnState != null) {
                    // read viewModel.keepScreenOnState.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelKeepScreenOnStateGet = viewModelKeepScreenOnState.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            // With no view model or no flag the value stays false, so the switch is unchecked.
            this.keepScreenOnSwitch.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelKeepScreenOnStateGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.keepScreenOnState
        flag 2 (0x4L): null
    flag mapping end*/
}
