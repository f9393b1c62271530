/*
 * Shows picker dialogs for hour/minute/second, hour/minute, a single string list and year/month,
 * each as a DialogFragment on the activity's support fragment manager. Each full picker method
 * subclasses SimpleDialog.Builder anonymously, and its onBuildDone finds the picker in the content
 * layout and configures it. For the time and year/month pickers, onBuildDone also attaches a
 * listener that reports to the caller and dismisses the dialog, while the button overrides only
 * ask the picker to report. The picker field is assigned only in onBuildDone, so the button
 * handlers depend on it having run first. The list-picker overloads chain down to
 * showWheelPickerFull, filling their missing options with null.
 */
package com.pl.getaway.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.GuideUtil;
import com.pl.wheelview.WheelView;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.Callback;
import app.shared.IntRangeProvider;

import java.util.ArrayList;

public class WheelViewDialogUtil {
    /**
     * Only a confirm reaches onResultListener, carrying the chosen hour, minute and second;
     * onValueChanged is ignored.
     */
    public static void showThreeWheelPicker(BaseActivity activity, String bottomTitle, String title, int selectedHour, int selectedMin, int selectedSecond, ThreeWheelPicker.OnResultListener onResultListener) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public ThreeWheelPicker threeWheelPicker;

            @Override
            public void onBuildDone(final Dialog alertDialog) {
                // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT, so the dialog fills the
                // width and wraps its height; every builder here opens with these same two calls.
                alertDialog.layoutParams(-1, -2);
                alertDialog.contentMargin(0);
                threeWheelPicker = (ThreeWheelPicker) alertDialog.findViewById(R.id.timepicker);
                TextView titleView = (TextView) alertDialog.findViewById(R.id.title);
                // TextUtils.isEmpty is true for null as well as for "", so either one hides the
                // title view.
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(title);
                }
                threeWheelPicker.setLabels(activity.getString(R.string.unite_hour_zn), activity.getString(R.string.unite_min_zn2), activity.getString(R.string.unite_sec_zh));
                // The minute and second wheels share getRangeData(59) and the minute input
                // listener because both wheels span the same values.
                threeWheelPicker.setData(HourMinTimePicker.getHourData(), HourMinTimePicker.getRangeData(59), HourMinTimePicker.getRangeData(59), selectedHour, selectedMin, selectedSecond, IntRangeProvider.hourInputListener(), IntRangeProvider.minuteInputListener(), IntRangeProvider.minuteInputListener());
                threeWheelPicker.setOnResultListener(new ThreeWheelPicker.OnResultListener() {
                    @Override
                    public void onResult(int first, int second, int third) {
                        onResultListener.onResult(first, second, third);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onValueChanged(int first, int second, int third) {

                    }

                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                    }
                });
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // super is not called, so on confirm the only dismiss is the one inside the picker
                // listener above.
                threeWheelPicker.notifyResult();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                threeWheelPicker.notifyCancel();
            }
        };
        // bottomTitle becomes the dialog's own title; the title argument only fills the view
        // inside the content layout.
        builder.title(bottomTitle).positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel));
        // This layout must hold a ThreeWheelPicker with id timepicker and a TextView with id
        // title, which onBuildDone casts and uses without null checks.
        builder.contentView(R.layout.dialog_day_hour_min_time_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Reuses the three-wheel layout with its first wheel hidden and starting at index 0, so
     * hourMinResultListener receives only hour and minute. Cancelling dismisses the dialog and
     * then reports onCancel.
     */
    public static void showDayHourMinPicker(BaseActivity activity, String bottomTitle, int selectedHour, int selectedMin, HourMinTimePicker.HourMinResultListener hourMinResultListener) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public ThreeWheelPicker timePicker;

            @Override
            public void onBuildDone(final Dialog alertDialog) {
                alertDialog.layoutParams(-1, -2);
                alertDialog.contentMargin(0);
                timePicker = (ThreeWheelPicker) alertDialog.findViewById(R.id.timepicker);
                TextView titleView = (TextView) alertDialog.findViewById(R.id.title);
                // The title view is always hidden here, so bottomTitle is the only title shown.
                titleView.setVisibility(View.GONE);
                timePicker.setFirstVisibility(false);
                // The hidden wheel holds "0" and "1", matching rangeInputListener(0, 1, e -> e),
                // which maps a typed value straight to its index.
                ArrayList<String> dayData = new ArrayList<>(2);
                for (int i = 0; i <= 1; i++) {
                    dayData.add("" + i);
                }
                timePicker.setData(dayData, HourMinTimePicker.getHourData(), HourMinTimePicker.getRangeData(59), 0, selectedHour, selectedMin, IntRangeProvider.rangeInputListener(0, 1, e -> e), IntRangeProvider.hourInputListener(), IntRangeProvider.minuteInputListener());
                timePicker.setOnResultListener(new ThreeWheelPicker.OnResultListener() {
                    @Override
                    public void onResult(int first, int second, int third) {
                        // first, the hidden wheel's value, is dropped.
                        hourMinResultListener.onResult(second, third);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onValueChanged(int first, int second, int third) {

                    }

                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                        hourMinResultListener.onCancel();
                    }
                });
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                timePicker.notifyResult();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                timePicker.notifyCancel();
            }
        };
        builder.title(bottomTitle).positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_day_hour_min_time_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * initDate is passed unchanged to HourMinTimePicker.setCurrentDate after the result listener
     * is attached. Both confirm and cancel reach hourMinResultListener before the dialog is
     * dismissed.
     */
    public static void showHourMinPicker(BaseActivity activity, String bottomTitle, String initDate, HourMinTimePicker.HourMinResultListener hourMinResultListener) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public HourMinTimePicker timePicker;

            @Override
            public void onBuildDone(final Dialog alertDialog) {
                alertDialog.layoutParams(-1, -2);
                alertDialog.contentMargin(0);
                timePicker = (HourMinTimePicker) alertDialog.findViewById(R.id.timepicker);
                timePicker.setOnResultListener(new HourMinTimePicker.HourMinResultListener() {

                    @Override
                    public void onResult(int hour, int minute) {
                        hourMinResultListener.onResult(hour, minute);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        hourMinResultListener.onCancel();
                        alertDialog.dismiss();
                    }
                });
                timePicker.setCurrentDate(initDate);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                timePicker.notifyResult();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                // This picker's cancel() is used here, where the other pickers call notifyCancel.
                timePicker.cancel();
            }
        };
        builder.title(bottomTitle).positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel));
        // This is a different layout from the three-wheel pickers; its timepicker view must be an
        // HourMinTimePicker.
        builder.contentView(R.layout.dialog_hour_min_time_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Callbacks used by showWheelPickerFull, whose names do not match when they fire.
     * onItemChanged fires while scrolling, onItemSelected when a scroll ends, and onItemScrolled
     * on confirm with the final index and text. onCancel fires on the cancel button.
     */
    public interface WheelPickerListener {
        void onItemScrolled(int selectedIndex, String selectedText);

        void onItemSelected(int selectedIndex, String selectedText);

        void onItemChanged(int selectedIndex, String selectedText);

        void onCancel();
    }

    /**
     * Plain list picker with no input listener, hint, neutral button or callback.
     */
    public static void showWheelPicker(BaseActivity activity, ArrayList<String> data, int defaultSelect, String title, WheelPickerListener onResultListener) {
        showWheelPickerWithInput(activity, data, defaultSelect, title, null, onResultListener);
    }


    public static void showWheelPickerWithInput(BaseActivity activity, ArrayList<String> data, int defaultSelect, String title, WheelView.OnInputListener onInputListener, WheelPickerListener onResultListener) {
        showWheelPickerWithTitle(activity, data, defaultSelect, title, null, onInputListener, onResultListener);
    }
    /**
     * Adds a hint message, which moves the title into the content layout (see
     * showWheelPickerFull).
     */
    public static void showWheelPickerWithTitle(BaseActivity activity, ArrayList<String> data, int defaultSelect, String title, String hintMessage, WheelView.OnInputListener onInputListener, WheelPickerListener onResultListener) {
        showWheelPickerFull(activity, data, defaultSelect, title, hintMessage, null, null, onInputListener, onResultListener);
    }

    /**
     * data must be non-empty, and defaultSelect is the starting index. A non-empty hintMessage
     * moves the title into the layout's own title bar and adds a hint button. subTitle labels the
     * neutral button, whose click runs callback when callback is not null.
     */
    public static void showWheelPickerFull(BaseActivity activity, ArrayList<String> data, int defaultSelect, String title, String hintMessage, String subTitle, Callback callback, WheelView.OnInputListener onInputListener, WheelPickerListener onResultListener) {
        // Built without a style argument, unlike the other pickers here.
        Dialog.Builder builder = new SimpleDialog.Builder() {
            // Tracks the latest index reported by the wheel so that confirm can report it; it
            // starts at defaultSelect.
            public int currentSelectIndex = defaultSelect;
            public MinTimePicker timePicker;

            public static void showHintMessage(BaseActivity activity, String hintMessage, View v) {
                GuideUtil.showMessage(activity, hintMessage);
            }

            @Override
            public void onBuildDone(final Dialog alertDialog) {
                alertDialog.layoutParams(-1, -2);
                alertDialog.contentMargin(0);
                timePicker = (MinTimePicker) alertDialog.findViewById(R.id.timepicker);
                // With a hint message, the in-layout title bar and hint button are shown, and the
                // dialog's own title is set to "" below so the title does not appear twice.
                if (!TextUtils.isEmpty(hintMessage)) {
                    alertDialog.findViewById(R.id.title_layout).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(title)) {
                        TextView titleView = (TextView) alertDialog.findViewById(R.id.title);
                        titleView.setText(title);
                    }
                    View hintBtn = alertDialog.findViewById(R.id.hint_button_btn);
                    hintBtn.setVisibility(View.VISIBLE);
                    // Tapping the hint button shows hintMessage through GuideUtil.showMessage.
                    hintBtn.setOnClickListener(v -> showHintMessage(activity, hintMessage, hintBtn));
                }
                timePicker.setData(data);
                timePicker.setCurrent(currentSelectIndex);
                timePicker.setOnInputListener(onInputListener);
                // Both scroll callbacks update currentSelectIndex, so confirm uses the last index
                // seen even if the wheel is still settling.
                timePicker.setTimeSelectListener(new WheelView.OnSelectListener() {
                    @Override
                    public void endSelect(int selectedIndex, String selectedText) {
                        onResultListener.onItemSelected(selectedIndex, selectedText);
                        currentSelectIndex = selectedIndex;
                    }

                    @Override
                    public void selecting(int selectedIndex, String selectedText) {
                        onResultListener.onItemChanged(selectedIndex, selectedText);
                        currentSelectIndex = selectedIndex;
                    }
                });
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // Only the upper end is clamped. For example, with 5 items and an index of 7,
                // confirm reports index 4 and that item's text.
                if (currentSelectIndex >= data.size()) {
                    currentSelectIndex = data.size() - 1;
                }
                onResultListener.onItemScrolled(currentSelectIndex, data.get(currentSelectIndex));
                // Unlike the time pickers, this builder hands the click on to the base builder
                // through super.
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                onResultListener.onCancel();
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                // callback is optional, and the neutral click still goes on to the base handler.
                if (callback != null) {
                    callback.call();
                }
                super.onNeutralActionClicked(dialog);
            }
        };
        // subTitle may be null when coming from the shorter overloads; it is passed to
        // neutralAction unchanged.
        builder.title(TextUtils.isEmpty(hintMessage) ? title : "").positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel))
                .neutralAction(subTitle);
        builder.contentView(R.layout.dialog_wheel_view);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Adds a neutral "today" button. Both initDate and today's date are read with
     * CalendarDay.getMonth, the same value YearMonthTimePicker uses as its month wheel index.
     */
    public static void showYearMonthPicker(BaseActivity activity, String title, CalendarDay initDate, YearMonthTimePicker.ResultListener onResultListener) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public YearMonthTimePicker timePicker;

            @Override
            public void onBuildDone(final Dialog alertDialog) {
                alertDialog.layoutParams(-1, -2);
                alertDialog.contentMargin(0);
                timePicker = (YearMonthTimePicker) alertDialog.findViewById(R.id.timepicker);
                timePicker.setOnResultListener(new YearMonthTimePicker.ResultListener() {

                    @Override
                    public void onResult(int year, int month) {
                        onResultListener.onResult(year, month);
                        alertDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        onResultListener.onCancel();
                        alertDialog.dismiss();
                    }
                });
                timePicker.setCurrentDate(initDate);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                timePicker.notifyResult();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                timePicker.notifyCancel();
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                // Tracing a tap: onResultListener.onResult receives today's year and month, then
                // notifyCancel runs the picker listener's onCancel. As a result, the caller also
                // receives onCancel and the dialog is dismissed.
                CalendarDay calendarDay = CalendarDay.today();
                onResultListener.onResult(calendarDay.getYear(), calendarDay.getMonth());
                timePicker.notifyCancel();
            }
        };
        builder.title(title).positiveAction(activity.getString(R.string.confirm)).neutralAction(activity.getString(R.string.today)).negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_year_month_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }
}
