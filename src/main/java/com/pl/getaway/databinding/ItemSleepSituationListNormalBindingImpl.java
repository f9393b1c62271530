/*
 * Binds one sleep-situation list card to a SleepSituationItemViewModel. The constructor finds the
 * views and marks everything stale. After that, setViewModel or any observed field change sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later consumes those bits, reads the
 * model and writes text and checked state into five views. The model and each of its five
 * observables own a listener slot (0–5) and a matching dirty bit, while bit 6 (0x40) means refresh
 * everything. mDirtyFlags is read and written under a lock on this.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;

public class ItemSleepSituationListNormalBindingImpl extends ItemSleepSituationListNormalBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id get slots 6–13 in the bindings array, and slots 0–5 hold the
        // tagged views, so the two ranges must not overlap or a view would be cast to the wrong
        // type.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_root, 6);
        sViewsWithIds.put(R.id.situation_check_layout, 7);
        sViewsWithIds.put(R.id.sleep_start, 8);
        sViewsWithIds.put(R.id.sleep_start_iv, 9);
        sViewsWithIds.put(R.id.sleep_start_tv, 10);
        sViewsWithIds.put(R.id.reserve_setting_tv, 11);
        sViewsWithIds.put(R.id.situation_info_second_ll, 12);
        sViewsWithIds.put(R.id.running_flag, 13);
    }
    /**
     * Root card taken from slot 0 of the bindings array; its tag is cleared in the constructor
     * like the other bound views.
     */
    @NonNull
    public final androidx.cardview.widget.CardView cardRoot;

    public ItemSleepSituationListNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fills a 14-slot array (indices 0–13) with the layout's views, then hands it to the array
        // constructor, which casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ItemSleepSituationListNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observable listener slots, matching localFieldId cases 0–5 in
        // onFieldChange; each cast must match the view type at its slot or construction throws
        // ClassCastException.
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[13]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.pl.getaway.view.TextView_AutoFit) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        // Tags on the bound views are cleared once they have been mapped, so the views carry no
        // binding markers afterwards.
        this.toggleSwitch.setTag(null);
        this.subtitleText.setTag(null);
        this.describeText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        // Ties this binding to its root view, then invalidateAll schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: only bit 0x40 is set, and every mask in executeBindings
                // includes 0x40, so all five views are refreshed on the next pass.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True whenever any bit is set, that is, between a change and the executeBindings pass
            // that clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is recognised; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        if (1 == variableId) {
            setViewModel((com.pl.getaway.situation.sleep.SleepSituationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pl.getaway.situation.sleep.SleepSituationItemViewModel ViewModel) {
        // Moves slot 4 onto the new model, or clears it if null, so a whole-model change reaches
        // onViewModel; bit 0x10 appears in every field mask, so all children are re-read.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies observers of this binding that variable 1 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a listener callback to the handler for the slot that was registered; an unknown
        // slot returns false, meaning nothing needs rebinding.
        switch (localFieldId) {
            case 0 :
                return onViewModelEndTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onViewModelNameText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onViewModelStartTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onViewModelWeekDaysText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onViewModel((com.pl.getaway.situation.sleep.SleepSituationItemViewModel) object, fieldId);
            case 5 :
                return onViewModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change an ObservableField reports from set, marks bit 0x1;
     * any other id is ignored and returns false.
     */
    public final boolean onViewModelEndTime(androidx.databinding.ObservableField<java.lang.String> ViewModelEndTime, int fieldId) {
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
    public final boolean onViewModelNameText(androidx.databinding.ObservableField<java.lang.String> ViewModelNameText, int fieldId) {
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
    public final boolean onViewModelStartTime(androidx.databinding.ObservableField<java.lang.String> ViewModelStartTime, int fieldId) {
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
    public final boolean onViewModelWeekDaysText(androidx.databinding.ObservableField<java.lang.String> ViewModelWeekDaysText, int fieldId) {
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
    public final boolean onViewModelEnabled(androidx.databinding.ObservableBoolean ViewModelEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * A whole-object change on the model sets 0x10, which makes the next pass re-read every
     * observable field from it.
     */
    public final boolean onViewModel(com.pl.getaway.situation.sleep.SleepSituationItemViewModel ViewModel, int fieldId) {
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
        // Snapshot and clear under the lock, so a change that arrives during binding sets fresh
        // bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelEndTimeGet = null;
        java.lang.String viewModelNameTextGet = null;
        java.lang.String viewModelStartTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelEndTime = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelNameText = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelStartTime = null;
        com.pl.getaway.situation.sleep.SleepSituationItemViewModel viewModel = mViewModel;
        java.lang.String viewModelWeekDaysTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWeekDaysText = null;
        boolean viewModelEnabledGet = false;
        androidx.databinding.ObservableBoolean viewModelEnabled = null;

        // 0x7f covers all seven bits. Each inner mask joins one field's bit with the model bit
        // 0x10 and the full-refresh bit 0x40, for example 0x51 = 0x40 | 0x10 | 0x1 for endTime.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.endTime
                        viewModelEndTime = viewModel.endTime;
                    }
                    // Registration runs even when the field is null, so a slot held for a previous
                    // model's observable is switched or dropped; a null model or field leaves the
                    // text null.
                    updateRegistration(0, viewModelEndTime);


                    if (viewModelEndTime != null) {
                        // read viewModel.endTime.get()
                        viewModelEndTimeGet = viewModelEndTime.get();
                    }
            }
            if ((dirtyFlags & 0x52L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nameText
                        viewModelNameText = viewModel.nameText;
                    }
                    updateRegistration(1, viewModelNameText);


                    if (viewModelNameText != null) {
                        // read viewModel.nameText.get()
                        viewModelNameTextGet = viewModelNameText.get();
                    }
            }
            if ((dirtyFlags & 0x54L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startTime
                        viewModelStartTime = viewModel.startTime;
                    }
                    updateRegistration(2, viewModelStartTime);


                    if (viewModelStartTime != null) {
                        // read viewModel.startTime.get()
                        viewModelStartTimeGet = viewModelStartTime.get();
                    }
            }
            if ((dirtyFlags & 0x58L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.weekDaysText
                        viewModelWeekDaysText = viewModel.weekDaysText;
                    }
                    updateRegistration(3, viewModelWeekDaysText);


                    if (viewModelWeekDaysText != null) {
                        // read viewModel.weekDaysText.get()
                        viewModelWeekDaysTextGet = viewModelWeekDaysText.get();
                    }
            }
            // 0x70 is the enabled bit 0x20 plus 0x10 and 0x40; with a null model or field the
            // switch ends up unchecked because the local default is false.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.enabled
                        viewModelEnabled = viewModel.enabled;
                    }
                    updateRegistration(5, viewModelEnabled);


                    if (viewModelEnabled != null) {
                        // read viewModel.enabled.get()
                        viewModelEnabledGet = viewModelEnabled.get();
                    }
            }
        }
        // The setter blocks use the same masks as the read blocks, so a view is written only when
        // its source was read in this pass.
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, viewModelEnabledGet);
        }
        if ((dirtyFlags & 0x52L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelNameTextGet);
        }
        if ((dirtyFlags & 0x58L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.describeText, viewModelWeekDaysTextGet);
        }
        // endTime feeds timeText here, and startTime feeds statusText below.
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, viewModelEndTimeGet);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelStartTimeGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.endTime
        flag 1 (0x2L): viewModel.nameText
        flag 2 (0x4L): viewModel.startTime
        flag 3 (0x8L): viewModel.weekDaysText
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.enabled
        flag 6 (0x40L): null
    flag mapping end*/
}
