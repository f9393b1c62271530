/*
 * Lets the user choose a daily schedule of five time periods and exposes it through the
 * TimeRangeProvider getters. Each click on a label opens a picker dialog, and its result goes to
 * setters that refresh the matching label in the view binding and store the value. Four flags mark
 * a period as unset; its getters then return an empty string and its label shows a dash. The
 * binding is inflated once and reused, so the pickers and setters need onCreateView to have run
 * first. readyCallback fires once, when that binding first exists.
 */
package com.pl.getaway.advice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseFragment;
import com.pl.getaway.databinding.FragAdviceTimeBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.HourMinTimePicker;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.Callback;
import app.shared.TimeRangeProvider;
import app.shared.TimeUtil;

public class AdviceTimeFragment extends BaseFragment implements TimeRangeProvider {

    public FragAdviceTimeBinding binding;

    public String wakeUpTime = "05:00";
    public String morningStart = "08:00";
    public String morningEnd = "12:00";
    public String noonStart = "12:30";
    public String noonEnd = "13:30";
    public String afternoonStart = "14:00";
    public String afternoonEnd = "18:00";
    public String sleepStart = "23:00";
    /**
     * Each flag hides its period: getters return "" and setters show a dash without storing the
     * new value. sleepUnset also covers the wake-up time, because wake-up is the end of the sleep
     * range.
     */
    public boolean morningUnset = false, noonUnset = false, afternoonUnset = false, sleepUnset = false;
    /**
     * Runs once, right after the binding is first inflated and its click listeners are attached,
     * so it must be set before the first onCreateView to fire at all.
     */
    public Callback readyCallback;

    @Override
    public String getWakeUpTime() {
        // Wake-up is the end of the sleep range, so it follows sleepUnset rather than having a
        // flag of its own.
        return sleepUnset ? "" : wakeUpTime;
    }

    @Override
    public String getMorningStart() {
        return morningUnset ? "" : morningStart;
    }

    @Override
    public String getMorningEnd() {
        return morningUnset ? "" : morningEnd;
    }

    @Override
    public String getNoonStart() {
        return noonUnset ? "" : noonStart;
    }

    @Override
    public String getNoonEnd() {
        return noonUnset ? "" : noonEnd;
    }

    @Override
    public String getAfternoonStart() {
        return afternoonUnset ? "" : afternoonStart;
    }

    @Override
    public String getAfternoonEnd() {
        return afternoonUnset ? "" : afternoonEnd;
    }

    @Override
    public String getSleepStart() {
        return sleepUnset ? "" : sleepStart;
    }

    public void setReadyCallback(Callback readyCallback) {
        this.readyCallback = readyCallback;
    }

    public void setSleepUnset(boolean sleepUnset) {
        this.sleepUnset = sleepUnset;
    }

    public void setNoonUnset(boolean noonUnset) {
        this.noonUnset = noonUnset;
    }

    public void setAfternoonUnset(boolean afternoonUnset) {
        this.afternoonUnset = afternoonUnset;
    }

    public void setMorningUnset(boolean morningUnset) {
        this.morningUnset = morningUnset;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept across view recreation, so inflation, listener wiring and the ready
        // callback happen only on the first call.
        if (binding == null){
            binding = FragAdviceTimeBinding.inflate(inflater, container, false);
            bindClickListeners();
            if (readyCallback != null){
                readyCallback.call();
            }
        }
        // A reused root may still be attached to the container of an earlier view, and a view that
        // already has a parent cannot be added again, so it is detached before being returned.
        if (((ViewGroup)binding.getRoot().getParent()) != null)
            ((ViewGroup)binding.getRoot().getParent()).removeView(binding.getRoot());
        return binding.getRoot();
    }

    public final void bindClickListeners() {
        binding.setWakeUpTime.setOnClickListener(this::pickWakeUpTime);
        binding.setWorkMorningTime.setOnClickListener(this::pickMorningTime);
        binding.setSleepNoonTime.setOnClickListener(this::pickNoonTime);
        binding.setWorkAfternoonTime.setOnClickListener(this::pickAfternoonTime);
        binding.setSleepTime.setOnClickListener(this::pickSleepTime);
    }

    private void pickWakeUpTime(View v) {
        // The dialog starts at the stored wake-up time. If sleep is unset, setWakeUpTime discards
        // the picked value and only redraws the dash.
        WheelViewDialogUtil.showHourMinPicker((BaseActivity) getActivity(), getString(R.string.advice_wake_up_time), wakeUpTime, new HourMinTimePicker.HourMinResultListener() {
            @Override
            public void onResult(int curHour, int curMin) {
                setWakeUpTime(TimeUtil.formatClock(curHour, curMin));
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void pickMorningTime(View v) {
        // The hint action marks the period unset and calls setMorningEnd only to redraw the label
        // as a dash; the stored start and end are kept. On confirm the flag is cleared before the
        // setters run, otherwise they would return early and drop the new times.
        DialogUtil.showFromToTimePickerWithHint((BaseActivity) getActivity(), getString(R.string.advice_work_morning_time), morningStart, morningEnd, true,"不设置", () -> {
            morningUnset = true;
            setMorningEnd(morningEnd);
        }, (start, end) -> {
            morningUnset = false;
            // Start is stored before end, so setMorningEnd builds its label from the new start.
            // Picking 09:00 to 11:30 therefore ends with the label 09:00-11:30.
            setMorningStart(start);
            setMorningEnd(end);
        });
    }
    private void pickNoonTime(View v) {
        DialogUtil.showFromToTimePickerWithHint((BaseActivity) getActivity(), getString(R.string.advice_sleep_noon_time), noonStart, noonEnd, true,"不设置", () -> {
            noonUnset = true;
            setNoonEnd(noonEnd);
        }, (start, end) -> {
            noonUnset = false;
            setNoonStart(start);
            setNoonEnd(end);
        });
    }
    private void pickAfternoonTime(View v) {
        DialogUtil.showFromToTimePickerWithHint((BaseActivity) getActivity(), getString(R.string.advice_work_afternoon_time), afternoonStart, afternoonEnd, true,"不设置", () -> {
            afternoonUnset = true;
            setAfternoonEnd(afternoonEnd);
        }, (start, end) -> {
            afternoonUnset = false;
            setAfternoonStart(start);
            setAfternoonEnd(end);
        });
    }

    private void pickSleepTime(View v) {
        // Sleep is picked as a range from sleepStart to wakeUpTime, so confirming it also moves
        // the wake-up time.
        DialogUtil.showFromToTimePickerWithHint((BaseActivity) getActivity(), getString(R.string.advice_sleep_time), sleepStart, wakeUpTime, false,"不设置", () -> {
            sleepUnset = true;
            setWakeUpTime(wakeUpTime);
        }, (start, end) -> {
            sleepUnset = false;
            // setSleepStart runs first, so setWakeUpTime compares the wake-up time against the new
            // sleep start when deciding whether to add the next-day prefix.
            setSleepStart(start);
            setWakeUpTime(end);
        });
    }

    /**
     * Needs the binding to be inflated. The comparison uses the incoming value, not the stored
     * one. With sleep at 23:00, a new wake-up of 05:00 gives a label of 23:00- followed by the
     * next-day prefix and 05:00, while a wake-up of 23:30 gets no prefix.
     */
    public void setWakeUpTime(String wakeUpTime) {
        if (sleepUnset){
            binding.setSleepTime.setText("——");
            return;
        }
        // A sleep start later than the wake-up time means waking up on the next day
        int diffWithSleepTime = TimeUtil.compareTime(sleepStart, wakeUpTime);
        boolean isNextDay = diffWithSleepTime > 0;
        String fixWakeUpTime = (isNextDay ? "次日" : "") + wakeUpTime;
        binding.setSleepTime.setText(sleepStart + "-" + fixWakeUpTime);
        this.wakeUpTime = wakeUpTime;
    }

    /**
     * Mirrors setWakeUpTime: the new sleep start is compared with the stored wake-up time, and the
     * field is written only after the label.
     */
    public void setSleepStart(String sleepStart) {
        if (sleepUnset){
            binding.setSleepTime.setText("——");
            return;
        }
        int diffWithSleepTime = TimeUtil.compareTime(sleepStart, wakeUpTime);
        boolean isNextDay = diffWithSleepTime > 0;
        String fixWakeUpTime = (isNextDay ? "次日" : "") + wakeUpTime;
        binding.setSleepTime.setText(sleepStart + "-" + fixWakeUpTime);
        this.sleepStart = sleepStart;
    }

    /**
     * The label pairs the new start with the stored end, and nothing is stored while the morning
     * is unset. The noon and afternoon setters below follow the same pattern.
     */
    public void setMorningStart(String morningStart) {
        if (morningUnset){
            binding.setWorkMorningTime.setText("——");
            return;
        }
        binding.setWorkMorningTime.setText(morningStart + "-" + morningEnd);
        this.morningStart = morningStart;
    }

    public void setMorningEnd(String morningEnd) {
        if (morningUnset){
            binding.setWorkMorningTime.setText("——");
            return;
        }
        binding.setWorkMorningTime.setText(morningStart + "-" + morningEnd);
        this.morningEnd = morningEnd;
    }

    public void setNoonStart(String noonStart) {
        if (noonUnset){
            binding.setSleepNoonTime.setText("——");
            return;
        }
        binding.setSleepNoonTime.setText(noonStart + "-" + noonEnd);
        this.noonStart = noonStart;
    }

    public void setNoonEnd(String noonEnd) {
        if (noonUnset){
            binding.setSleepNoonTime.setText("——");
            return;
        }
        binding.setSleepNoonTime.setText(noonStart + "-" + noonEnd);
        this.noonEnd = noonEnd;
    }

    public void setAfternoonStart(String afternoonStart) {
        if (afternoonUnset){
            binding.setWorkAfternoonTime.setText("——");
            return;
        }
        binding.setWorkAfternoonTime.setText(afternoonStart + "-" + afternoonEnd);
        this.afternoonStart = afternoonStart;
    }

    public void setAfternoonEnd(String afternoonEnd) {
        if (afternoonUnset){
            binding.setWorkAfternoonTime.setText("——");
            return;
        }
        binding.setWorkAfternoonTime.setText(afternoonStart + "-" + afternoonEnd);
        this.afternoonEnd = afternoonEnd;
    }
}
