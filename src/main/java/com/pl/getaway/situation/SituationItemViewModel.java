/*
 * Observable state for one situation row in the data-bound item layout. BaseSituationAdapter
 * writes each field in bindNormalViewHolder, and enabled starts as true until a row is bound.
 */
package com.pl.getaway.situation;

import androidx.databinding.BaseObservable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

public class SituationItemViewModel extends BaseObservable {
    public ObservableInt position = new ObservableInt(0);
    public ObservableField<String> weekdayText = new ObservableField<>();
    public ObservableField<String> startTime = new ObservableField<>();
    public ObservableField<String> endTime = new ObservableField<>();
    public ObservableBoolean enabled = new ObservableBoolean(true);
}
