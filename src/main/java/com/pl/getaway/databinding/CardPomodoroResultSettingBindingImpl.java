/*
 * Binds the result card's two switches to two observable flags on the view model: firstSwitch
 * follows showPunishWhenFinish, and secondSwitch follows showPunishWhenFinishSub. Listeners on the
 * view model and on each flag set bits in mDirtyFlags and ask for a rebind. executeBindings takes
 * and clears the bits under the lock and refreshes only the switches whose inputs changed. Slot 1
 * watches the view model; slots 0 and 2 watch the two flags.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class CardPomodoroResultSettingBindingImpl extends CardPomodoroResultSettingBinding {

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

    public CardPomodoroResultSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three tagged views are mapped: index 0 is the root, index 1 is secondSwitch and index 2
        // is firstSwitch. The constructor passes them in swapped order to match the superclass
        // arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public CardPomodoroResultSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (com.pl.getaway.view.SwitchTextView) bindings[2]
            , (com.pl.getaway.view.SwitchTextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        setRootTag(root);
        // Sets only the full-refresh bit 0x8, so the first pass pushes both values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
        // In this class the view model sits in slot 1, so its dirty bit is 0x2 rather than 0x1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that variable id 1, the view model, has changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match those given to updateRegistration: 0 and 2 for the two flags,
        // and 1 for the view model.
        switch (localFieldId) {
            case 0 :
                return onChangeSecondSwitchState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModel((com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel) object, fieldId);
            case 2 :
                return onChangeFirstSwitchState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeSecondSwitchState(androidx.databinding.ObservableBoolean SecondSwitchState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFirstSwitchState(androidx.databinding.ObservableBoolean FirstSwitchState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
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
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowPunishWhenFinishSubGet = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelShowPunishWhenFinishGet = false;
        androidx.databinding.ObservableBoolean viewModelShowPunishWhenFinishSub = null;
        androidx.databinding.ObservableBoolean viewModelShowPunishWhenFinish = null;
        com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel viewModel = mViewModel;

        // 0xf is the union of all four bits, and the two inner masks split the work. 0xb means
        // full refresh, view model or the Sub flag; 0xe means full refresh, view model or
        // showPunishWhenFinish.
        if ((dirtyFlags & 0xfL) != 0) {

            // Example: when only showPunishWhenFinishSub fires, dirtyFlags is 0x1. Since 0x1 & 0xb
            // is 0x1, this branch runs; since 0x1 & 0xe is 0, firstSwitch is left alone.
            if ((dirtyFlags & 0xbL) != 0) {

                if (viewModel != null) {
                    // read viewModel.showPunishWhenFinishSub
                    viewModelShowPunishWhenFinishSub = viewModel.showPunishWhenFinishSub;
                }
                // Points slot 0 at the current Sub flag, so its later changes set bit 0x1.
                updateRegistration(0, viewModelShowPunishWhenFinishSub);


                if (viewModelShowPunishWhenFinishSub != null) {
                    // read viewModel.showPunishWhenFinishSub.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowPunishWhenFinishSubGet = viewModelShowPunishWhenFinishSub.get();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                if (viewModel != null) {
                    // read viewModel.showPunishWhenFinish
                    viewModelShowPunishWhenFinish = viewModel.showPunishWhenFinish;
                }
                // Points slot 2 at the current showPunishWhenFinish, so its changes set bit 0x4.
                updateRegistration(2, viewModelShowPunishWhenFinish);


                if (viewModelShowPunishWhenFinish != null) {
                    // read viewModel.showPunishWhenFinish.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelShowPunishWhenFinishGet = viewModelShowPunishWhenFinish.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {

            // The value defaults to false when the view model or its flag is null, which leaves
            // the switch unchecked.
            this.firstSwitch.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelShowPunishWhenFinishGet);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // This uses the same mask as the read above, so it never applies a value that was not
            // just read.
            this.secondSwitch.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelShowPunishWhenFinishSubGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.showPunishWhenFinishSub
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.showPunishWhenFinish
        flag 3 (0x8L): null
    flag mapping end*/
}
