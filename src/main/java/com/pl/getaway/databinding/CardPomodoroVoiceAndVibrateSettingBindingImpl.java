/*
 * Keeps the voice and vibrate card in step with three observable values on the view model.
 * vibrateState drives ringSwitch, voiceState drives both voiceSwitch and ringRestSwitch, and
 * voiceTypeText supplies the text of the voiceTypeText view. Each listener sets one bit in
 * mDirtyFlags and asks for a rebind. executeBindings takes and clears the bits under the lock,
 * re-reads each value whose mask matches, re-registers its listener and updates only the affected
 * views. Slot 2 watches the view model; slots 0, 1 and 3 watch the text, voice and vibrate values.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pl.getaway.getaway.fast.R;

public class CardPomodoroVoiceAndVibrateSettingBindingImpl extends CardPomodoroVoiceAndVibrateSettingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are placed after the tagged ones, at
        // indices 5 to 10.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pomodoro_ring_rl, 5);
        sViewsWithIds.put(R.id.pomodoro_ring, 6);
        sViewsWithIds.put(R.id.pomodoro_ring_rest_rl, 7);
        sViewsWithIds.put(R.id.pomodoro_ring_rest, 8);
        sViewsWithIds.put(R.id.pomodoro_ring_voice_type_rl, 9);
        sViewsWithIds.put(R.id.pomodoro_ring_voice_type, 10);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public CardPomodoroVoiceAndVibrateSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has eleven entries: indices 0 to 4 are the tagged views, with 0 being the root
        // LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public CardPomodoroVoiceAndVibrateSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four observable slots are reserved. The indices map like this: bindings[4] becomes
        // ringSwitch, bindings[1] voiceSwitch, bindings[2] ringRestSwitch and bindings[3]
        // voiceTypeText, while the labels and the id-only views come from indices 5 to 10.
        super(bindingComponent, root, 4
            , (com.pl.getaway.view.SwitchTextView) bindings[4]
            , (com.pl.getaway.view.SwitchTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (com.pl.getaway.view.SwitchTextView) bindings[7]
            , (com.pl.getaway.view.SwitchTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (com.pl.getaway.view.SwitchTextView) bindings[9]
            , (com.pl.getaway.view.SwitchTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Only the views at indices 0 to 4 were found by tag, so only they have their tag cleared.
        this.mboundView0.setTag(null);
        this.ringSwitch.setTag(null);
        this.voiceSwitch.setTag(null);
        this.ringRestSwitch.setTag(null);
        this.voiceTypeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-refresh bit; setting it alone makes the next pass update all
                // three bound values.
                mDirtyFlags = 0x10L;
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
        // In this class the view model uses slot 2 and bit 0x4.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 3 map to text, voice, view model and vibrate. Any other slot returns false
        // and triggers nothing.
        switch (localFieldId) {
            case 0 :
                // This cast to ObservableField<String> is unchecked. It holds because slot 0 is
                // only registered with viewModel.voiceTypeText.
                return onChangeVoiceTypeText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVoiceState((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModel((com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel) object, fieldId);
            case 3 :
                return onChangeVibrateState((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVoiceTypeText(androidx.databinding.ObservableField<java.lang.String> VoiceTypeText, int fieldId) {
        // Only field id 0, a change of the whole object, marks the text dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVoiceState(androidx.databinding.ObservableBoolean VoiceState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVibrateState(androidx.databinding.ObservableBoolean VibrateState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVibrateStateGet = false;
        java.lang.String viewModelVoiceTypeTextGet = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelVoiceStateGet = false;
        androidx.databinding.ObservableField<java.lang.String> viewModelVoiceTypeText = null;
        com.pl.getaway.component.fragment.pomodoro.PomodoroSettingCardViewModel viewModel = mViewModel;
        androidx.databinding.ObservableBoolean viewModelVibrateState = null;
        androidx.databinding.ObservableBoolean viewModelVoiceState = null;

        // 0x15 means full refresh (0x10), view model (0x4) or voiceTypeText (0x1). Example: a text
        // change alone gives dirtyFlags 0x1, which passes this test but fails 0x16 and 0x1c, so
        // only the text is re-read.
        if ((dirtyFlags & 0x15L) != 0) {


                if (viewModel != null) {
                    // read viewModel.voiceTypeText
                    viewModelVoiceTypeText = viewModel.voiceTypeText;
                }
                // Keeps slot 0 on the text field of the current view model, so later edits set
                // 0x1.
                updateRegistration(0, viewModelVoiceTypeText);


                if (viewModelVoiceTypeText != null) {
                    // read viewModel.voiceTypeText.get()
                    viewModelVoiceTypeTextGet = viewModelVoiceTypeText.get();
                }
        }
        // 0x16 means full refresh, view model or voiceState (0x2).
        if ((dirtyFlags & 0x16L) != 0) {


                if (viewModel != null) {
                    // read viewModel.voiceState
                    viewModelVoiceState = viewModel.voiceState;
                }
                updateRegistration(1, viewModelVoiceState);


                if (viewModelVoiceState != null) {
                    // read viewModel.voiceState.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelVoiceStateGet = viewModelVoiceState.get();
                }
        }
        // 0x1c means full refresh, vibrateState (0x8) or view model.
        if ((dirtyFlags & 0x1cL) != 0) {


                if (viewModel != null) {
                    // read viewModel.vibrateState
                    viewModelVibrateState = viewModel.vibrateState;
                }
                updateRegistration(3, viewModelVibrateState);


                if (viewModelVibrateState != null) {
                    // read viewModel.vibrateState.get()
                    androidxDatabindingViewDataBindingSafeUnboxViewModelVibrateStateGet = viewModelVibrateState.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // ringSwitch shows vibrateState, or false when the view model or its value is absent.
            this.ringSwitch.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelVibrateStateGet);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // A single voiceState value drives two switches, so both change together on every
            // voice or view model update.
            this.voiceSwitch.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelVoiceStateGet);
            this.ringRestSwitch.setChecked(androidxDatabindingViewDataBindingSafeUnboxViewModelVoiceStateGet);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Passes null when there is no view model or no text field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.voiceTypeText, viewModelVoiceTypeTextGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.voiceTypeText
        flag 1 (0x2L): viewModel.voiceState
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.vibrateState
        flag 4 (0x10L): null
    flag mapping end*/
}
