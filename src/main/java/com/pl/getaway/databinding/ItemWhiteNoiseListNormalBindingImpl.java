/*
 * Binds one white-noise list card to a WhiteNoiseListItemViewModel. setViewModel and field-change
 * callbacks set bits in mDirtyFlags and request a rebind, and executeBindings later consumes those
 * bits, reads the four string observables and writes them into text views. The model owns listener
 * slot 4 and bit 0x10, and its fields own slots and bits 0–3. Bit 0x20 forces a full refresh. The
 * flags are read and written under a lock on this.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;

public class ItemWhiteNoiseListNormalBindingImpl extends ItemWhiteNoiseListNormalBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id take slots 5–7; slots 0–4 hold the tagged views, so the ranges
        // must stay disjoint for the casts in the constructor to hold.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_root, 5);
        sViewsWithIds.put(R.id.start_play, 6);
        sViewsWithIds.put(R.id.playing_flag, 7);
    }
    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;

    public ItemWhiteNoiseListNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds an 8-slot array (indices 0–7) of the layout's views for the array constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ItemWhiteNoiseListNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the count of observable slots, matching localFieldId cases 0–4 in
        // onFieldChange; each cast must match the view at that slot.
        super(bindingComponent, root, 5
            , (android.widget.RelativeLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        // Tags are cleared on the views that receive text, once they have been mapped.
        this.name.setTag(null);
        this.thirdNoise.setTag(null);
        this.secondNoise.setTag(null);
        this.otherNoise.setTag(null);
        // Links this binding to its root view, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x20, which every field mask includes, so the next pass rewrites all
                // four text views.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work while any dirty bit remains set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is accepted; other ids return false to tell the caller the variable
        // is not part of this layout.
        if (1 == variableId) {
            setViewModel((com.pl.getaway.component.fragment.whitenoise.WhiteNoiseListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pl.getaway.component.fragment.whitenoise.WhiteNoiseListItemViewModel ViewModel) {
        // Moves listener slot 4 onto the new model, or clears it when null; bit 0x10 is in every
        // field mask, so all four strings are re-read.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by the slot registered in executeBindings or setViewModel; an unknown slot
        // returns false and no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onViewModelSecondNoise((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onViewModelFirstNoise((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onViewModelThirdNoise((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onViewModelName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onViewModel((com.pl.getaway.component.fragment.whitenoise.WhiteNoiseListItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change an ObservableField reports from set, marks bit 0x1;
     * other ids return false.
     */
    public final boolean onViewModelSecondNoise(androidx.databinding.ObservableField<java.lang.String> ViewModelSecondNoise, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onViewModelFirstNoise(androidx.databinding.ObservableField<java.lang.String> ViewModelFirstNoise, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onViewModelThirdNoise(androidx.databinding.ObservableField<java.lang.String> ViewModelThirdNoise, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onViewModelName(androidx.databinding.ObservableField<java.lang.String> ViewModelName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A whole-object change on the model sets 0x10, forcing every field to be read again.
     */
    public final boolean onViewModel(com.pl.getaway.component.fragment.whitenoise.WhiteNoiseListItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock lets changes that arrive mid-bind set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelSecondNoiseGet = null;
        java.lang.String viewModelFirstNoiseGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSecondNoise = null;
        java.lang.String viewModelThirdNoiseGet = null;
        java.lang.String viewModelNameGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelFirstNoise = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelThirdNoise = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelName = null;
        com.pl.getaway.component.fragment.whitenoise.WhiteNoiseListItemViewModel viewModel = mViewModel;

        // 0x3f spans all six bits. Each inner mask is one field bit plus 0x10 and 0x20, for
        // example 0x31 = 0x20 | 0x10 | 0x1 for secondNoise.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondNoise
                        viewModelSecondNoise = viewModel.secondNoise;
                    }
                    // Registration runs even for a null field, so the slot drops any observable
                    // left from a previous model; a null model or field leaves the string null.
                    updateRegistration(0, viewModelSecondNoise);


                    if (viewModelSecondNoise != null) {
                        // read viewModel.secondNoise.get()
                        viewModelSecondNoiseGet = viewModelSecondNoise.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.firstNoise
                        viewModelFirstNoise = viewModel.firstNoise;
                    }
                    updateRegistration(1, viewModelFirstNoise);


                    if (viewModelFirstNoise != null) {
                        // read viewModel.firstNoise.get()
                        viewModelFirstNoiseGet = viewModelFirstNoise.get();
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.thirdNoise
                        viewModelThirdNoise = viewModel.thirdNoise;
                    }
                    updateRegistration(2, viewModelThirdNoise);


                    if (viewModelThirdNoise != null) {
                        // read viewModel.thirdNoise.get()
                        viewModelThirdNoiseGet = viewModelThirdNoise.get();
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.name
                        viewModelName = viewModel.name;
                    }
                    updateRegistration(3, viewModelName);


                    if (viewModelName != null) {
                        // read viewModel.name.get()
                        viewModelNameGet = viewModelName.get();
                    }
            }
        }
        // Each setter uses the same mask as its read block, so a view changes only when its source
        // string was re-read in this pass.
        if ((dirtyFlags & 0x38L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelNameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The view named thirdNoise gets firstNoise text here, and otherNoise gets thirdNoise
            // text below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdNoise, viewModelFirstNoiseGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondNoise, viewModelSecondNoiseGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.otherNoise, viewModelThirdNoiseGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.secondNoise
        flag 1 (0x2L): viewModel.firstNoise
        flag 2 (0x4L): viewModel.thirdNoise
        flag 3 (0x8L): viewModel.name
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
