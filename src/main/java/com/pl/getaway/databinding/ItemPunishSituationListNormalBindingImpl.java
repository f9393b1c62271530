/*
 * Binds one punish-situation list item to a PunishSituationItemViewModel. setModel stores the
 * model and marks it dirty, and listeners on the model's seven observable fields each set one bit
 * in mDirtyFlags. executeBindings then reads the bits, re-reads only the affected fields and
 * pushes them into the switch and six text views. Every read and write of mDirtyFlags happens
 * inside synchronized(this), and the constructor ends with invalidateAll so the first pass fills
 * every view.
 */
package com.pl.getaway.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.getaway.fast.R;

public class ItemPunishSituationListNormalBindingImpl extends ItemPunishSituationListNormalBinding  {

    /**
     * Null because this layout pulls in no other binding layouts; it is passed straight to
     * mapBindings.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression, mapped to binding slots 8 to 12.
        // mapBindings stores each one at that index of the bindings array, so the array
        // constructor can pass them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_root, 8);
        sViewsWithIds.put(R.id.situation_check_layout, 9);
        sViewsWithIds.put(R.id.priority, 10);
        sViewsWithIds.put(R.id.reserve_setting_tv, 11);
        sViewsWithIds.put(R.id.running_flag, 12);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView rootCard;

    /**
     * Collects the root and its descendants into a 13-slot array and delegates to the array
     * constructor. The slots are 0 to 12: the root at 0, bound views at 1 to 7 and id-only views
     * at 8 to 12.
     */
    public ItemPunishSituationListNormalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ItemPunishSituationListNormalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 is the number of observable slots this binding can register, matching local field
        // ids 0 to 7 used by updateRegistration and onFieldChange. Each cast must match the view
        // type in the layout, or a ClassCastException is thrown here.
        super(bindingComponent, root, 8
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.view.View) bindings[12]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.pl.getaway.view.TextView_AutoFit) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            );
        // Slot 0 holds the root view, which is a CardView.
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        // Clears the tags that mapBindings used to find the bound views, leaving each view's tag
        // free for other uses.
        this.rootCard.setTag(null);
        this.enableSwitch.setTag(null);
        this.actionText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.statusText.setTag(null);
        this.tagText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Runs last, once every view field is assigned. It sets only flag 0x100, which every mask
        // in executeBindings includes, so the first pass writes all seven views even before a
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Overwrites rather than ORs the flags, since 0x100 alone already selects every branch in
        // executeBindings; for example, 0x100 & 0x141 is non-zero.
        synchronized(this) {
                mDirtyFlags = 0x100L;
        }
        // Schedules executeBindings rather than running the bindings here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit that executeBindings has not yet cleared means the views still lag behind the
        // model.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stays true only for id 1. Any other id returns false, so the caller can tell the
        // variable does not belong to this layout.
        boolean variableSet = true;
        // variable id 1 is the model
        if (1 == variableId) {
            // Throws ClassCastException if the object is not a PunishSituationItemViewModel; null
            // is accepted and clears the views on the next pass.
            setModel((com.pl.getaway.situation.punish.PunishSituationItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.pl.getaway.situation.punish.PunishSituationItemViewModel Model) {
        // Slot 6 listens to the model object itself and replaces any listener on the previous
        // model; a null model leaves no listener in this slot.
        updateRegistration(6, Model);
        this.model = Model;
        synchronized(this) {
            // 0x40 is part of every mask in executeBindings, so a new model refreshes all seven
            // views, not just one.
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that variable 1 now has a new value.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change from registration slot localFieldId to the handler for that slot.
        // Unknown slots return false, meaning no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onField0Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onField1Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onField2Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onField3Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onField4Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onField5Changed((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onViewModelChanged((com.pl.getaway.situation.punish.PunishSituationItemViewModel) object, fieldId);
            case 7 :
                return onBooleanFieldChanged((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, model.weekDay, bit 0x1. ObservableField reports a value change with field id 0,
     * which sets the bit and returns true to ask for a rebind; any other field id is ignored and
     * returns false.
     */
    public final boolean onField0Changed(androidx.databinding.ObservableField<java.lang.String> field0, int fieldId) {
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
    /**
     * Slot 1, model.interval, bit 0x2, following the same field-id-0 rule; executeBindings sends
     * this value to subtitleText.
     */
    public final boolean onField1Changed(androidx.databinding.ObservableField<java.lang.String> field1, int fieldId) {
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
    /**
     * Slot 2, model.punish, bit 0x4; the value ends up in statusText.
     */
    public final boolean onField2Changed(androidx.databinding.ObservableField<java.lang.String> field2, int fieldId) {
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
    /**
     * Slot 3, model.start, bit 0x8; the value ends up in tagText.
     */
    public final boolean onField3Changed(androidx.databinding.ObservableField<java.lang.String> field3, int fieldId) {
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
     * Slot 4, model.name, bit 0x10; the value ends up in titleText.
     */
    public final boolean onField4Changed(androidx.databinding.ObservableField<java.lang.String> field4, int fieldId) {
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
    /**
     * Slot 5, model.end, bit 0x20; the value ends up in actionText.
     */
    public final boolean onField5Changed(androidx.databinding.ObservableField<java.lang.String> field5, int fieldId) {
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
     * A whole-model change sets 0x40, which makes the next pass re-read every field rather than
     * only one.
     */
    public final boolean onViewModelChanged(com.pl.getaway.situation.punish.PunishSituationItemViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7, model.using, bit 0x80; only the enable switch branch, mask 0x1c0, reacts to it.
     */
    public final boolean onBooleanFieldChanged(androidx.databinding.ObservableBoolean BooleanField, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives while the views are
        // being written then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so a setModel arriving mid-pass cannot mix two models in one
        // update.
        com.pl.getaway.situation.punish.PunishSituationItemViewModel model = this.model;
        java.lang.String modelWeekDayGet = null;
        boolean modelUsingGet = false;
        java.lang.String modelIntervalGet = null;
        java.lang.String modelPunishGet = null;
        java.lang.String modelStartGet = null;
        java.lang.String modelNameGet = null;
        java.lang.String modelEndGet = null;
        androidx.databinding.ObservableField<java.lang.String> modelWeekDay = null;
        androidx.databinding.ObservableField<java.lang.String> modelInterval = null;
        androidx.databinding.ObservableField<java.lang.String> modelPunish = null;
        androidx.databinding.ObservableField<java.lang.String> modelStart = null;
        androidx.databinding.ObservableField<java.lang.String> modelName = null;
        androidx.databinding.ObservableBoolean modelUsing = null;
        androidx.databinding.ObservableField<java.lang.String> modelEnd = null;

        // 0x1ff covers all nine flag bits; when none is set, no field is read.
        if ((dirtyFlags & 0x1ffL) != 0) {


            // Each mask is the field's own bit, plus 0x40 for the model, plus 0x100 for
            // invalidate-all. For weekDay that is 0x1 | 0x40 | 0x100 = 0x141, and the other blocks
            // follow the same rule with their own bit.
            if ((dirtyFlags & 0x141L) != 0) {

                    if (model != null) {
                        // read model.weekDay
                        modelWeekDay = model.weekDay;
                    }
                    // Re-registers slot 0 on the current weekDay field before reading it, so a
                    // later change to that field marks bit 0x1. Passing null when there is no
                    // model or field leaves the slot without a listener.
                    updateRegistration(0, modelWeekDay);


                    // With no model or field the value stays null, and timeText is later set to
                    // null text.
                    if (modelWeekDay != null) {
                        // read model.weekDay.get()
                        modelWeekDayGet = modelWeekDay.get();
                    }
            }
            if ((dirtyFlags & 0x142L) != 0) {

                    if (model != null) {
                        // read model.interval
                        modelInterval = model.interval;
                    }
                    updateRegistration(1, modelInterval);


                    if (modelInterval != null) {
                        // read model.interval.get()
                        modelIntervalGet = modelInterval.get();
                    }
            }
            if ((dirtyFlags & 0x144L) != 0) {

                    if (model != null) {
                        // read model.punish
                        modelPunish = model.punish;
                    }
                    updateRegistration(2, modelPunish);


                    if (modelPunish != null) {
                        // read model.punish.get()
                        modelPunishGet = modelPunish.get();
                    }
            }
            if ((dirtyFlags & 0x148L) != 0) {

                    if (model != null) {
                        // read model.start
                        modelStart = model.start;
                    }
                    updateRegistration(3, modelStart);


                    if (modelStart != null) {
                        // read model.start.get()
                        modelStartGet = modelStart.get();
                    }
            }
            if ((dirtyFlags & 0x150L) != 0) {

                    if (model != null) {
                        // read model.name
                        modelName = model.name;
                    }
                    updateRegistration(4, modelName);


                    if (modelName != null) {
                        // read model.name.get()
                        modelNameGet = modelName.get();
                    }
            }
            if ((dirtyFlags & 0x160L) != 0) {

                    if (model != null) {
                        // read model.end
                        modelEnd = model.end;
                    }
                    updateRegistration(5, modelEnd);


                    if (modelEnd != null) {
                        // read model.end.get()
                        modelEndGet = modelEnd.get();
                    }
            }
            // 0x1c0 = 0x80 | 0x40 | 0x100, the mask for model.using.
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (model != null) {
                        // read model.using
                        modelUsing = model.using;
                    }
                    updateRegistration(7, modelUsing);


                    // Without a model or field, modelUsingGet stays false and the switch is
                    // unchecked.
                    if (modelUsing != null) {
                        // read model.using.get()
                        modelUsingGet = modelUsing.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1c0L) != 0) {

            // Views are written only after all reads, each behind the same mask as its read. A
            // pass with only 0x80 set therefore touches just the switch and leaves all six text
            // views alone.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.enableSwitch, modelUsingGet);
        }
        if ((dirtyFlags & 0x160L) != 0) {

            // actionText receives model.end. The other pairings also follow the code rather than
            // the names: subtitleText gets interval, timeText gets weekDay, statusText gets punish
            // and tagText gets start.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionText, modelEndGet);
        }
        if ((dirtyFlags & 0x150L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelNameGet);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, modelIntervalGet);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, modelWeekDayGet);
        }
        if ((dirtyFlags & 0x144L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, modelPunishGet);
        }
        if ((dirtyFlags & 0x148L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagText, modelStartGet);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.weekDay
        flag 1 (0x2L): model.interval
        flag 2 (0x4L): model.punish
        flag 3 (0x8L): model.start
        flag 4 (0x10L): model.name
        flag 5 (0x20L): model.end
        flag 6 (0x40L): model
        flag 7 (0x80L): model.using
        flag 8 (0x100L): null
    flag mapping end*/
}
