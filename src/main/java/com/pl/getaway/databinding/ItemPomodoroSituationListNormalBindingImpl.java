/*
 * Keeps one pomodoro situation list item in step with its PomodoroSituationItemViewModel through a
 * bitmask of pending changes held in mDirtyFlags. setViewModel and the per-field onChange handlers
 * only set bits and ask for a rebind. executeBindings later takes and clears the mask under the
 * object lock. It rereads just the observable fields whose own bit, the model bit or the
 * full-refresh bit is set, re-registers listeners on them, and pushes the values into the switch
 * and text views. Bit 5 (the model) and bit 7 (full refresh) are in every field's mask, so
 * replacing the model or invalidating everything refreshes all bound views.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;

public class ItemPomodoroSituationListNormalBindingImpl extends ItemPomodoroSituationListNormalBinding  {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the ids of views that get no bound values to slots 8 to 15 of the bindings array;
        // slots 0 to 7 are the tagged views cast in the second constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_root, 8);
        sViewsWithIds.put(R.id.situation_check_layout, 9);
        sViewsWithIds.put(R.id.pomo_start, 10);
        sViewsWithIds.put(R.id.reserve_setting_tv, 11);
        sViewsWithIds.put(R.id.auto_start_layout, 12);
        sViewsWithIds.put(R.id.situation_info_second_ll, 13);
        sViewsWithIds.put(R.id.situation_describe_pomo_divider, 14);
        sViewsWithIds.put(R.id.running_flag, 15);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView mboundView0;

    public ItemPomodoroSituationListNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the length of the bindings array, one slot for each index 0 to 15, so the highest
        // index used, 15, still fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ItemPomodoroSituationListNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of observable local slots, ids 0 to 6 as dispatched in onFieldChange;
        // each cast must match the view type found in the layout, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 7
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[15]
            , (androidx.appcompat.widget.SwitchCompat) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (com.pl.getaway.view.TextView_AutoFit) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (android.view.View) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (com.pl.getaway.view.TextView_AutoFit) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the binding tags that the layout put on the tagged views, now that mapBindings
        // has used them to fill the array.
        this.mboundView0.setTag(null);
        this.enableSwitch.setTag(null);
        this.situationTitle.setTag(null);
        this.situationNextTime.setTag(null);
        this.nextTimeDesc.setTag(null);
        this.name.setTag(null);
        this.statusText.setTag(null);
        this.stopAction.setTag(null);
        // setRootTag links the root view back to this binding so it can be found from the view;
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 7, the full-refresh bit, which every mask in executeBindings
                // includes, so the next pass rereads every field; assigning instead of OR-ing also
                // replaces the all-ones starting value of mDirtyFlags.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit is a change that executeBindings has not applied yet, since that
            // method resets the mask to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of the view model variable
        if (1 == variableId) {
            // A value of another type throws ClassCastException here rather than making the method
            // return false.
            setViewModel((com.pl.getaway.situation.pomodoro.PomodoroSituationItemViewModel) variable);
        }
        else {
            // Unknown ids report false so the caller can tell the variable does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.pl.getaway.situation.pomodoro.PomodoroSituationItemViewModel ViewModel) {
        // Moves the slot 5 listener onto the new model before it is stored, so its whole-object
        // notifications reach onChangeViewModel; passing null leaves slot 5 with no model to
        // watch.
        updateRegistration(5, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 5 sits in every mask of executeBindings, so a new model, null included,
            // refreshes all bound views.
            mDirtyFlags |= 0x20L;
        }
        // Announces property id 1, the viewModel variable, to anything observing this binding.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 to 4 are string fields, 5 is the
        // model and 6 is the checked flag; each handler turns a whole-object change into its own
        // dirty bit.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelDescribe((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelSubtitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelWeekdayText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModel((com.pl.getaway.situation.pomodoro.PomodoroSituationItemViewModel) object, fieldId);
            case 6 :
                return onChangeViewModelChecked((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot reports no change, so no rebind is requested.
        return false;
    }
    // field id 0 means that all properties of the observed object changed
    public final boolean onChangeViewModelTime(androidx.databinding.ObservableField<java.lang.String> ViewModelTime, int fieldId) {
        // Any other fieldId returns false and marks nothing; bit 0 (0x1) drives statusText, and
        // returning true lets the base class request a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelDescribe(androidx.databinding.ObservableField<java.lang.String> ViewModelDescribe, int fieldId) {
        // Bit 1 (0x2) drives the text of nextTimeDesc.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitle(androidx.databinding.ObservableField<java.lang.String> ViewModelSubtitle, int fieldId) {
        // Bit 2 (0x4) drives the text of situationNextTime.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelWeekdayText(androidx.databinding.ObservableField<java.lang.String> ViewModelWeekdayText, int fieldId) {
        // Bit 3 (0x8) drives the text of stopAction.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(androidx.databinding.ObservableField<java.lang.String> ViewModelTitle, int fieldId) {
        // Bit 4 (0x10) drives both situationTitle and name.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(com.pl.getaway.situation.pomodoro.PomodoroSituationItemViewModel ViewModel, int fieldId) {
        // Bit 5 (0x20) means the model itself reported a full change; since it sits in every mask,
        // all six field reads run again and their listeners are re-registered.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelChecked(androidx.databinding.ObservableBoolean ViewModelChecked, int fieldId) {
        // Bit 6 (0x40) drives the checked state of enableSwitch.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the mask in one locked step, so a change that arrives while this pass
        // runs sets a new bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> viewModelTime = null;
        java.lang.String viewModelDescribeGet = null;
        java.lang.String viewModelSubtitleGet = null;
        java.lang.String viewModelWeekdayTextGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelDescribe = null;
        // Read once into a local so that a setViewModel call during this pass cannot swap the
        // model halfway through.
        com.pl.getaway.situation.pomodoro.PomodoroSituationItemViewModel viewModel = mViewModel;
        java.lang.String viewModelTimeGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelSubtitle = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelWeekdayText = null;
        java.lang.String viewModelTitleGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitle = null;
        androidx.databinding.ObservableBoolean viewModelChecked = null;
        // These defaults stay when the model or a field is null: the text views then get null and
        // the switch gets false.
        boolean viewModelCheckedGet = false;

        // 0xff covers all eight bits; with none of them set there is nothing to read or write.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0xa1 = 0x80 | 0x20 | 0x01, that is full refresh, new model or time change. Example:
            // after only onChangeViewModelTime, dirtyFlags is 0x1, so this block runs, while 0x1 &
            // 0xa2 is 0 and the describe block is skipped.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.time
                        viewModelTime = viewModel.statusText;
                    }
                    // Points slot 0 at whatever field the current model holds, or at null when
                    // there is no model, so notifications come from the field that is actually
                    // shown.
                    updateRegistration(0, viewModelTime);


                    if (viewModelTime != null) {
                        // read viewModel.time.get()
                        viewModelTimeGet = viewModelTime.get();
                    }
            }
            // 0xa2 = 0x80 | 0x20 | 0x02; this slot reads the model's restDescription field.
            if ((dirtyFlags & 0xa2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.describe
                        viewModelDescribe = viewModel.restDescription;
                    }
                    updateRegistration(1, viewModelDescribe);


                    if (viewModelDescribe != null) {
                        // read viewModel.describe.get()
                        viewModelDescribeGet = viewModelDescribe.get();
                    }
            }
            // 0xa4 adds bit 2; this slot reads the model's timeRange field.
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.timeRange;
                    }
                    updateRegistration(2, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.get()
                        viewModelSubtitleGet = viewModelSubtitle.get();
                    }
            }
            // 0xa8 adds bit 3; this slot reads the model's weekdayText field.
            if ((dirtyFlags & 0xa8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.weekdayText
                        viewModelWeekdayText = viewModel.weekdayText;
                    }
                    updateRegistration(3, viewModelWeekdayText);


                    if (viewModelWeekdayText != null) {
                        // read viewModel.weekdayText.get()
                        viewModelWeekdayTextGet = viewModelWeekdayText.get();
                    }
            }
            // 0xb0 adds bit 4; this slot reads the model's title field.
            if ((dirtyFlags & 0xb0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
                    updateRegistration(4, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.get()
                        viewModelTitleGet = viewModelTitle.get();
                    }
            }
            // 0xe0 adds bit 6; the checked value falls back to false when the model or its flag is
            // null.
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.checked
                        viewModelChecked = viewModel.checked;
                    }
                    updateRegistration(6, viewModelChecked);


                    if (viewModelChecked != null) {
                        // read viewModel.checked.get()
                        viewModelCheckedGet = viewModelChecked.get();
                    }
            }
        }
        // The view updates reuse the same masks, so a view is written only when its value was
        // reread above in this pass.
        if ((dirtyFlags & 0xe0L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enableSwitch, viewModelCheckedGet);
        }
        if ((dirtyFlags & 0xb0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.situationTitle, viewModelTitleGet);
            // name shows the same title string as situationTitle.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, viewModelTitleGet);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            // situationNextTime shows the string read from the model's timeRange field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.situationNextTime, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // nextTimeDesc is bound to describe (restDescription).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nextTimeDesc, viewModelDescribeGet);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            // statusText is bound to the time field (statusText).
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, viewModelTimeGet);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            // stopAction shows the string read from the model's weekdayText field.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stopAction, viewModelWeekdayTextGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.time
        flag 1 (0x2L): viewModel.describe
        flag 2 (0x4L): viewModel.subtitle
        flag 3 (0x8L): viewModel.weekdayText
        flag 4 (0x10L): viewModel.title
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): viewModel.checked
        flag 7 (0x80L): null
    flag mapping end*/
}
