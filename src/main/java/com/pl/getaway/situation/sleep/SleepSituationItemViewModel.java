/*
 * Holds observable fields that a data-binding layout reads; setting a field updates the bound
 * views, and the class adds no logic.
 */
package com.pl.getaway.situation.sleep;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

/**
 * Binding fields for one row of the sleep plan list; enabled starts true.
 */
public class SleepSituationItemViewModel extends BaseObservable {
    /**
     * typeIndex starts at 0. The fields are public and mutable, so binders set them directly.
     */
    public ObservableInt typeIndex = new ObservableInt(0);

    /**
     * The text fields start null until a row is bound.
     */
    public ObservableField<String> nameText = new ObservableField<>();
    public ObservableField<String> weekDaysText = new ObservableField<>();
    public ObservableField<String> startTime = new ObservableField<>();
    public ObservableField<String> endTime = new ObservableField<>();
    public ObservableBoolean enabled = new ObservableBoolean(true);
}
