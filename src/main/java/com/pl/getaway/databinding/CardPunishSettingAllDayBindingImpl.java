/*
 * Keeps a card's three text views and one switch in step with a punish-setting view model, using
 * Android data binding's dirty-flag scheme. setViewModel and the per-observable change callbacks
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of the
 * bits and clears them under the lock. It then reads, re-registers and writes only the observables
 * whose bits are set. Bits 0x10 (new view model) and 0x20 (invalidate all) are part of every mask,
 * so either one makes all four views refresh.
 */
package com.pl.getaway.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pl.getaway.component.fragment.punish.PunishSettingCardAdvanceViewModel;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

/**
 * Generated binding for the all-day punish card. Views are reached through fields of the parent
 * binding, and the bound view model is held in mViewModel.
 */
public class CardPunishSettingAllDayBindingImpl extends CardPunishSettingAllDayBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These three views have ids but no binding expressions. mapBindings stores them at slots
        // 5, 6 and 7 of the bindings array, after the root and the four bound views in slots 0 to
        // 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.punish_all_day_length_rl, 5);
        sViewsWithIds.put(R.id.punish_all_day_interval_rl, 6);
        sViewsWithIds.put(R.id.punish_all_day_punish_rl, 7);
    }

    public CardPunishSettingAllDayBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 must cover the highest slot index used, which is 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public CardPunishSettingAllDayBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of local observable slots (0 to 4) that updateRegistration and
        // onFieldChange use. The casts require the views in the layout to have exactly these types
        // at these slots.
        super(bindingComponent, root, 5
            , (LinearLayout) bindings[0]
            , (SwitchTextView) bindings[6]
            , (AppCompatTextView) bindings[3]
            , (SwitchTextView) bindings[5]
            , (AppCompatTextView) bindings[2]
            , (SwitchTextView) bindings[7]
            , (AppCompatTextView) bindings[4]
            , (SwitchTextView) bindings[1]
            );
        // The layout tags on the bound views were only needed for mapBindings to find them, so
        // they are cleared once the views are stored in fields.
        this.firstText.setTag(null);
        this.fourthSwitch.setTag(null);
        this.root.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings pass writes every view, even
        // before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, but nothing is lost, because 0x20 is included in every
            // mask that executeBindings tests.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a rebind is still owed. The field's initial all-ones value reads
            // as pending until the first pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one this layout accepts. Any other id returns false, so
        // callers can tell that the variable does not belong to this layout.
        if (1 == variableId) {
            setViewModel((PunishSettingCardAdvanceViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PunishSettingCardAdvanceViewModel ViewModel) {
        // Slot 4 watches the view model object itself. A property change notification from it
        // arrives as onFieldChange(4, ...).
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 appears in all four masks in executeBindings, so replacing the view model
            // rereads and re-registers all four observables.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration. Slots 0 to 3 are the view
        // model's observables and slot 4 is the view model. An unknown slot returns false and
        // schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelChecked((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelDesc((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelSubtitle((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeViewModel((PunishSettingCardAdvanceViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelChecked(ObservableBoolean ViewModelChecked, int fieldId) {
        // For ObservableBoolean and ObservableField, a value change is reported with fieldId 0.
        // Any other id is ignored and does not mark the view dirty.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelDesc(ObservableField<String> ViewModelDesc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitle(ObservableField<String> ViewModelSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change (fieldId 0) sets bit 0x10, which forces all four observables to be
     * reread.
     */
    public final boolean onChangeViewModel(PunishSettingCardAdvanceViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking the bits and zeroing them inside one lock means a change that lands while views
        // are being written sets new bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSubtitleGet = null;
        String viewModelTitleGet = null;
        boolean viewModelCheckedGet = false;
        String viewModelDescGet = null;
        PunishSettingCardAdvanceViewModel viewModel = this.mViewModel;

        // 0x3f is the union of all six flag bits, so nothing is read when no bit is set.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 is checked (0x1), view model (0x10) and invalidate (0x20). For example, if only
            // punishText changes, the flags are 0x2, so only the 0x32 branch runs and the switch
            // is left alone.
            if ((dirtyFlags & 0x31L) != 0) {
                ObservableBoolean viewModelChecked = null;
                if (viewModel != null) {
                    // read viewModel.checked
                    viewModelChecked = viewModel.checked;
                }
                // Registering a null observable drops the listener left by a previous view model,
                // so an old view model can no longer mark this binding dirty.
                updateRegistration(0, viewModelChecked);
                // With no view model or no observable, the switch ends up unchecked, because the
                // local keeps its default of false.
                if (viewModelChecked != null) {
                    // read viewModel.checked.get()
                    viewModelCheckedGet = viewModelChecked.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                ObservableField<String> viewModelDesc = null;
                if (viewModel != null) {
                    // read viewModel.punishText
                    viewModelDesc = viewModel.punishText;
                }
                // Slot 1 watches punishText, and its value later goes to thirdText.
                updateRegistration(1, viewModelDesc);
                if (viewModelDesc != null) {
                    viewModelDescGet = viewModelDesc.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.intervalText
                    viewModelTitle = viewModel.intervalText;
                }
                // Slot 2 watches intervalText, and its value later goes to firstText.
                updateRegistration(2, viewModelTitle);
                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                ObservableField<String> viewModelSubtitle = null;
                if (viewModel != null) {
                    // read viewModel.lengthText
                    viewModelSubtitle = viewModel.lengthText;
                }
                // Slot 3 watches lengthText, and its value later goes to secondText.
                updateRegistration(3, viewModelSubtitle);
                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
        }
        // All reads finish before any view is written. Each view is touched only when its own mask
        // matches, and a missing view model writes null text.
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.firstText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.secondText, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.thirdText, viewModelDescGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.fourthSwitch.setChecked(viewModelCheckedGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.checked
        flag 1 (0x2L): viewModel.punishText
        flag 2 (0x4L): viewModel.intervalText
        flag 3 (0x8L): viewModel.lengthText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
    */
}
