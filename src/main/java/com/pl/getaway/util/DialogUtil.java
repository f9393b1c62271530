/*
 * Builds and shows the app's dialogs. Each one is a SimpleDialog.Builder subclass that is either
 * wrapped in a DialogFragment and shown on an activity's support fragment manager, or handed to a
 * DialogBuilderCallback through configure. Callers describe a dialog with a DialogCallback or one
 * of its list, countdown or picker variants. The show methods read its texts once while building,
 * and the anonymous builders pass each button to it before the builder's own handler closes the
 * dialog. Builders that need view state find their views in onBuildDone and keep them in fields,
 * so onBuildDone must run before any button handler reads them. The strictness-setting builder
 * edits one shared SettingInput through static helpers, ModeClickListener and refreshViews, then
 * gives that same object to a SettingListener on confirm.
 */
package com.pl.getaway.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSuperStrickSettingFragment;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.CyclePeriodSelector;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogBuilderCallback;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.ReplaceNameTextView;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.HourMinTimePickerSmall;
import com.pl.getaway.view.FromToTimePicker;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import app.shared.FeatureFlags;
import app.shared.Callback;
import app.shared.Callback2;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import app.shared.DensityUtil;
import app.shared.Analytics;
import app.shared.BiConsumer;
import app.shared.DeviceCheck;
import app.shared.DialogDefaults;
import app.shared.Logger;
import app.shared.NotificationAccessHelper;
import app.shared.PickModeHelper;
import app.shared.PreferenceHelper;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;
import app.shared.TimeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

/**
 * Holds no static fields, so two open dialogs share nothing through this class; all per-dialog
 * state lives in the builder instances and captured locals.
 */
public class DialogUtil {
    /**
     * Receives the SettingInput that PunishStrickSettingDialogBuilder edited, at the moment the
     * user confirms; it is the same object the caller passed to showPunishTypeDialog, mutated in
     * place.
     */
    public interface SettingListener {
        void accept(SettingInput input);

        /**
         * Compact form of a SettingInput produced by toResult; after conversion a field keeps -1
         * only when all three of level, whitelist and skipMode were -1.
         */
        class SettingResult {
            public boolean enabled;
            public int level;
            public int whitelist;
            public int skipMode;
        }

        /**
         * Mutable state shared by the strictness dialog, setMode, applyLevel and refreshViews;
         * enabled false means the task follows the global setting, and the three shield flags are
         * meant to be set one at a time by setMode and applyLevel.
         */
        class SettingInput {
            public boolean
                    enabled = false,
                    normalShield,
                    strongShield,
                    strongestShield,
                    skipEnabled,
                    pauseEnabled,
                    hasLevel,
                    hasWhitelist,
                    pauseLimited,
                    pauseLong;
            /** Set for settings that stay in force without membership. */
            public boolean free;
            /**
             * -1 means no ready-made level is chosen; applyLevel writes 1 to 5 here and sets
             * hasLevel together with it.
             */
            public int level = -1;

            /**
             * Maps each optional part to -1 when absent, then either marks the whole result
             * enabled (all parts absent) or disabled with every absent part replaced by 0.
             * Example: level 3, hasWhitelist false, only strongShield set gives level 3, whitelist
             * -1 then 0, skipMode 0, enabled false.
             */
            public static SettingResult toResult(SettingInput result) {
                SettingResult publishResult = new SettingResult();
                // Provisional value only: both branches below overwrite enabled, so the final flag
                // depends solely on whether all three parts are -1.
                publishResult.enabled = result.hasLevel;
                publishResult.level = result.level;
                // 1 when a whitelist applies, -1 otherwise; the -1 may become 0 below.
                publishResult.whitelist = result.hasWhitelist ? 1 : -1;
                // Checked in priority order: strongestShield gives 2, then normalShield gives 1,
                // then strongShield gives 0, and none of them gives -1. If several flags are set,
                // the earlier check wins.
                publishResult.skipMode = result.strongestShield ? 2 : (result.normalShield ? 1 : (result.strongShield ? 0 : -1));

                // True when at least one part is present, e.g. level 2 with no whitelist and no
                // shield; a fresh SettingInput with level -1 and no flags takes the else branch.
                if (!(publishResult.level == -1 && publishResult.whitelist == -1 && publishResult.skipMode == -1)) {
                    publishResult.enabled = false;
                    if (publishResult.level == -1)
                        publishResult.level = 0;
                    if (publishResult.whitelist == -1)
                        publishResult.whitelist = 0;
                    if (publishResult.skipMode == -1)
                        publishResult.skipMode = 0;
                } else {
                    // Reached only when level, whitelist and skipMode are all -1, so the result
                    // carries just the enabled flag.
                    publishResult.enabled = true;
                }
                return publishResult;
            }
        }

    }

    /**
     * Unless the user chose to ignore it, checks whether notifications are enabled and, if they
     * are not, shows a dialog offering the system setting two seconds later. The view is kept only
     * to open the settings guide from the positive button.
     */
    public static void showNotifyDisabledDialog(final BaseActivity activity, final View view) {
        boolean NOTIFY_DISABLED_IGNORE = PreferenceHelper.getBoolean("main_tag_notify_disabled_ignore", false);
        // Once the ignore flag is stored by the neutral button, every later call returns here
        // without checking notification access.
        if (!NOTIFY_DISABLED_IGNORE) {
            if (!NotificationAccessHelper.areNotificationsEnabled(activity.getApplicationContext())) {
                // Posting on the main looper means the dialog is built on the UI thread whatever
                // thread calls this method; the 2000 ms delay runs before both the finishing check
                // and the dialog.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The activity may have started finishing during the delay; showing a
                            // fragment dialog on it then would fail or leak, so the dialog is
                            // skipped.
                            if (!activity.isFinishing()) {
                                DialogUtil.showCallbackDialog(activity, new DialogUtil.DefaultDialogCallback() {
                                    @Override
                                    public CharSequence getMessage() {
                                        return activity.getString(R.string.notify_disabled_msg);
                                    }

                                    @Override
                                    public String getTitle() {
                                        return activity.getString(R.string.notify_disabled_title);
                                    }

                                    @Override
                                    public String getPositiveText() {
                                        return activity.getString(R.string.request_notify_setting);
                                    }

                                    @Override
                                    public String getNeutralText() {
                                        return activity.getString(R.string.ignore);
                                    }

                                    @Override
                                    public String getNegativeText() {
                                        return activity.getString(R.string.cancel);
                                    }

                                    @Override
                                    public void onNeutralClick() {
                                        // The ignore choice is persisted, so later calls stop at
                                        // the preference check and this dialog is not offered
                                        // again.
                                        super.onNeutralClick();
                                        //取消弹窗
                                        PreferenceHelper.put("main_tag_notify_disabled_ignore", true);
                                        Analytics.onEvent("click_notify_disabled_ignore");
                                    }

                                    @Override
                                    public void onPositiveClick() {
                                        // The settings guide is opened from the view passed in;
                                        // the dialog itself closes through the builder's default
                                        // positive handling.
                                        super.onPositiveClick();
                                        //申请开启通知权限
                                        SystemSettingGuides.openPermissionSetting(view, SystemSettingGuides.getNotificationGuide());
                                        Analytics.onEvent("click_notify_disabled_confirm");
                                    }

                                    @Override
                                    public void onNegativeClick() {
                                        super.onNegativeClick();
                                        Analytics.onEvent("click_notify_disabled_cancel");
                                    }
                                });
                            }
                        } catch (Throwable throwable) {
                            // Any failure while building or showing the dialog is printed and
                            // dropped, so the posted runnable never throws on the main thread.
                            throwable.printStackTrace();
                        }
                        // Logs whenever the delayed runnable runs, including when the activity was
                        // finishing and no dialog was shown.
                        if (Logger.isEnabled()) {
                            Logger.log("areNotificationsEnabled==false");
                        }
                    }
                }, 2000);
            }
        }
    }


    /**
     * Describes one dialog: the getters supply title, message and button labels when the dialog is
     * built, and the click methods receive the matching button press. DefaultDialogCallback gives
     * null texts and empty handlers, so implementers override only what they use.
     */
    public interface DialogCallback {
        void onDialogCreated(Dialog dialog);

        String getTitle();

        CharSequence getMessage();

        String getPositiveText();

        String getNeutralText();

        String getNegativeText();

        /**
         * Still called on the positive button by showCallbackDialog, showCallbackDialogForView,
         * showMultiChoiceDialog and showSingleChoiceDialog.
         */
        @Deprecated
        void onPositiveClick();

        void onNeutralClick();

        void onNegativeClick();

        boolean keepOnRotate();

        void onDismiss();

        boolean shouldShowTitle();

        boolean shouldDismissOnBack();
    }


    /**
     * Shows a plain message dialog driven by the callback. Each button and the dismissal reach the
     * callback first, then the builder's own handler, so the callback still sees the dialog state
     * before it closes.
     */
    public static void showCallbackDialog(final AppCompatActivity activity, final DialogCallback callback) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                callback.onNeutralClick();
                super.onNeutralActionClicked(dialog);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                callback.onNegativeClick();
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                callback.onPositiveClick();
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
                super.onDismiss(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, the same values the
                // nested builders pass by name.
                dialog.layoutParams(-1, -2);
                callback.onDialogCreated(dialog);
            }
        };
        // The message is read once here; later changes inside the callback do not reach the open
        // dialog.
        CharSequence message = callback.getMessage();
        // Text containing a font tag is parsed as HTML. Other text goes through
        // StringUtil.formatParagraphs, except a SpannableStringBuilder, which is passed on as is.
        // Any other Spanned becomes a plain string through toString and loses its spans.
        if (message != null && message.toString().contains("<font"))
            message = Html.fromHtml(message.toString());
        else if (message != null && !(message instanceof SpannableStringBuilder))
            message = StringUtil.formatParagraphs(message.toString());
        builder.message(message).title(callback.getTitle());
        builder.positiveAction(callback.getPositiveText())
                .negativeAction(callback.getNegativeText())
                .neutralAction(callback.getNeutralText());
        // The builder is handed to a DialogFragment, so the dialog is rebuilt through the builder
        // callbacks whenever the fragment creates it.
        androidx.fragment.app.DialogFragment dialog = DialogFragment.newInstance(builder);
        try {
            // Show failures, such as the IllegalStateException thrown when the activity has
            // already saved its state, are printed and dropped, so callers get no sign that
            // nothing appeared.
            dialog.show(activity.getSupportFragmentManager(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same behaviour as showCallbackDialog; it exists only to take a BaseActivity.
     */
    public static void showCallbackDialogForActivity(final BaseActivity activity, final DialogCallback callback) {
        showCallbackDialog(activity, callback);
    }

    /**
     * Builds the same kind of dialog as showCallbackDialog, but does not show it: the builder is
     * passed to context.configure, which decides how to present it. Only font-tagged messages are
     * converted here; other text reaches the builder unchanged.
     */
    public static void showCallbackDialogForView(final DialogBuilderCallback context, final DialogCallback callback) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                callback.onNeutralClick();
                super.onNeutralActionClicked(dialog);
                // After each button, a context that is not a BaseActivity gets onClosed; dismissal
                // by other means (onDismiss below) does not call it.
                if (!(context instanceof BaseActivity))
                    context.onClosed();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                callback.onNegativeClick();
                super.onNegativeActionClicked(dialog);
                if (!(context instanceof BaseActivity))
                    context.onClosed();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                callback.onPositiveClick();
                super.onPositiveActionClicked(dialog);
                if (!(context instanceof BaseActivity))
                    context.onClosed();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
                super.onDismiss(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                callback.onDialogCreated(dialog);
            }
        };
        CharSequence message = callback.getMessage();
        if (message != null && message.toString().contains("<font"))
            message = Html.fromHtml(message.toString());
        builder.message(message).title(callback.getTitle());
        builder.positiveAction(callback.getPositiveText())
                .negativeAction(callback.getNegativeText())
                .neutralAction(callback.getNeutralText());
        // The caller's DialogBuilderCallback owns presentation from here; this method returns
        // without showing anything itself.
        context.configure(builder);
    }

    /**
     * Base callback with null texts and empty handlers; the three behaviour flags are answered by
     * DialogDefaults with this callback as argument.
     */
    public static class DefaultDialogCallback implements DialogCallback {
        @Override
        public void onDialogCreated(Dialog dialog) {

        }

        public CharSequence getMessage() {
            return null;
        }


        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getPositiveText() {
            return null;
        }

        @Override
        public String getNeutralText() {
            return null;
        }


        @Override
        public String getNegativeText() {
            return null;
        }

        @Override
        public void onPositiveClick() {

        }

        @Override
        public void onNeutralClick() {

        }

        @Override
        public void onNegativeClick() {

        }

        @Override
        public boolean keepOnRotate() {
            // Delegates so shared defaults can inspect the concrete callback type; subclasses
            // override to force a value.
            return DialogDefaults.keepOnRotate(this);
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean shouldShowTitle() {
            return DialogDefaults.shouldShowTitle(this);
        }

        @Override
        public boolean shouldDismissOnBack() {
            return DialogDefaults.shouldDismissOnBack(this);
        }
    }

    /**
     * Adds an index to the callback; CountdownDialogCallback reuses it to report its countdown
     * length.
     */
    public static abstract class IndexedDialogCallback extends DefaultDialogCallback {
        public abstract int getSelectedIndex();
    }

    /**
     * Callback for showMultiChoiceDialog: items, preselected indices, per-item changes and a
     * validation step that can keep the dialog open.
     */
    public static abstract class MultiChoiceCallback extends DefaultDialogCallback {
        public abstract void onItemChecked(int index, boolean isChecked);

        public abstract CharSequence[] getItems();

        /**
         * Final and null: a multi-choice dialog shows the item list instead of a message, and
         * subclasses cannot add one.
         */
        @Override
        public final CharSequence getMessage() {
            return super.getMessage();
        }

        /**
         * Indices that start checked; passed to multiChoiceItems together with getItems.
         */
        public abstract int[] getSelectedIndices();

        /**
         * Gets the checked indices with out-of-range entries already set to -1; returning false
         * keeps the dialog open and skips onPositiveClick.
         */
        public abstract boolean validateSelection(int[] indices);
    }

    /**
     * Reads the stored free-mode flag and passes it, the callback and the context to
     * CountdownBuilder, then lets the context present the builder.
     */
    public static void showFreeModeDialog(DialogBuilderCallback context, IndexedDialogCallback callback) {
        boolean IS_IN_FREE_MODE = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);
        // The preference is read at the moment the dialog is built, so a change while the dialog
        // is open is not seen by this builder.
        CountdownBuilder builder = new CountdownBuilder(R.style.SimpleDialogLight, IS_IN_FREE_MODE, callback, context);
        builder.message(callback.getMessage()).title(callback.getTitle());
        builder.positiveAction(callback.getPositiveText())
                .negativeAction(callback.getNegativeText())
                .neutralAction(callback.getNeutralText());
        context.configure(builder);
    }

    /**
     * Callback of showCountdownDialog: the positive action waits getCountdownSeconds() (5 in free
     * mode) and then closes the dialog only when onConfirm() returns true.
     */
    public static abstract class CountdownDialogCallback extends IndexedDialogCallback {
        public void onShow(Dialog dialog) {
        }

        /**
         * Seconds the positive button must wait; it is also returned as the selected index.
         */
        public abstract int getCountdownSeconds();

        /**
         * Default confirmation comes from the shared DialogCallbackDefaults; override to veto
         * closing.
         */
        public boolean onConfirm() {
            return app.shared.DialogCallbackDefaults.confirm(this);
        }

        /**
         * Exposes the countdown length through the IndexedDialogCallback type that
         * CountdownBuilder takes, so code that only knows that type reads the seconds as the
         * index.
         */
        @Override
        public int getSelectedIndex() {
            return getCountdownSeconds();
        }

        /**
         * Routes creation to onShow, so subclasses override onShow rather than onDialogCreated.
         */
        @Override
        public void onDialogCreated(Dialog dialog) {
            onShow(dialog);
        }
    }

    /**
     * Like showFreeModeDialog, but the positive button is gated by the countdown and by onConfirm.
     * Because of short-circuit evaluation, onConfirm is not called while the countdown is still
     * running.
     */
    public static void showCountdownDialog(DialogBuilderCallback context, final CountdownDialogCallback countdownCallback) {
        boolean IS_IN_FREE_MODE = PreferenceHelper.getBoolean("main_tag_is_in_free_mode", false);
        CountdownBuilder builder = new CountdownBuilder(R.style.SimpleDialogLight, IS_IN_FREE_MODE, countdownCallback, context) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // A refused confirm keeps the dialog open.
                if (elapsedSeconds >= waitSeconds && countdownCallback.onConfirm()) {
                    super.onPositiveActionClicked(dialog);
                }
            }
        };
        // Texts come from the countdown callback and are read once here, before configure receives
        // the builder.
        builder.message(countdownCallback.getMessage()).title(countdownCallback.getTitle());
        builder.positiveAction(countdownCallback.getPositiveText())
                .negativeAction(countdownCallback.getNegativeText())
                .neutralAction(countdownCallback.getNeutralText());
        context.configure(builder);
    }

    /**
     * Callback for showSingleChoiceDialog; getSelectedIndex is the initially checked row and
     * validateSelection can keep the dialog open.
     */
    public static abstract class SingleChoiceCallback extends DefaultDialogCallback {
        public abstract void onItemChecked(int index, boolean isChecked);

        public abstract CharSequence[] getItems();

        /**
         * Final and null, so a single-choice dialog never shows a message above its items.
         */
        @Override
        public final CharSequence getMessage() {
            return super.getMessage();
        }

        public abstract int getSelectedIndex();

        /**
         * Called only with an index inside the item array; returning false leaves the dialog open.
         */
        public abstract boolean validateSelection(int index);
    }


    /**
     * Shows a calendar with a small time picker; min and max bound the calendar only when both are
     * non-null, and time is the initial clock value parsed by DateTimePickerBuilder.
     */
    public static void showDateTimePicker(BaseActivity activity, CalendarDay day, CalendarDay min, CalendarDay max, String time, DateTimeListener listener) {
        Dialog.Builder builder = new DateTimePickerBuilder(R.style.SimpleDialogLight, time, min, max, day, listener);
        // The title literal is fixed here rather than taken from resources, while the button
        // labels come from string resources.
        builder.title("请选择时间和日期：")
                .positiveAction(activity.getString(R.string.confirm_next))
                .negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_date_time_picker);
        // Unlike showBuilderDialog, a show failure here is not caught and propagates to the
        // caller.
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Shows any prepared builder; a failure while showing is printed and swallowed, so nothing
     * reaches the caller.
     */
    public static void showBuilderDialog(AppCompatActivity activity, Dialog.Builder builder) {
        try {
            DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Receives both selected dates when the two-calendar dialog is confirmed.
     */
    public interface DoubleDateListener {
        void onDatesChanged(CalendarDay left, CalendarDay right);
    }

    /**
     * Shows two calendars side by side, preselecting left and right. Confirm reports whatever each
     * calendar has selected at that moment; the date listeners do nothing, so there is no
     * cross-checking between the two dates.
     */
    public static void showDoubleDatePicker(final BaseActivity activity, final CalendarDay left, final CalendarDay right, final DoubleDateListener listener) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            // Filled in onBuildDone and read on confirm, so confirm depends on the dialog having
            // been built.
            private MaterialCalendarView leftCalendar, rightCalendar;

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                // Removes side margins and keeps a 16 dp top margin so the calendars use the full
                // dialog width.
                dialog.contentMargin(0, (int) DensityUtil.dpToPx(16), 0, 0);
                // Uses dark status bar icons on the dialog window, matching the light dialog
                // style.
                StatusBarUtil.setLightStatusBar(dialog.getWindow(), true);
                leftCalendar = dialog.findViewById(R.id.calendarView);
                rightCalendar = dialog.findViewById(R.id.calendarView_right);

                //左边的日期选择
                leftCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                    }
                });

                // Preselection happens after the listener is attached, so the listener may receive
                // this initial selection; it ignores all events anyway.
                leftCalendar.setDateSelected(left, true);

                //右边的日期选择
                rightCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                    }
                });
                rightCalendar.setDateSelected(right, true);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The listener runs before the builder's own positive handling closes the dialog.
                listener.onDatesChanged(leftCalendar.getSelectedDate(), rightCalendar.getSelectedDate());
                super.onPositiveActionClicked(dialog);
            }
        };
        builder.positiveAction(activity.getString(R.string.confirm));
        builder.negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_double_date_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Lets the user choose a strictness level on a 0 to 5 seek bar, where 0 is the custom setting
     * and 1 to 5 are ready-made levels. Each change rewrites the title and a colored description,
     * and confirm passes the final position to callback.
     */
    public static void showEasySettingDialog(final BaseActivity activity, int initProgress, @NonNull final Callback2<Integer> callback) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            private TextView titleView, descView;
            private SeekBar seekBar;

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The builder's positive handling runs first and the callback afterwards, still
                // reading the seek bar field captured in onBuildDone.
                super.onPositiveActionClicked(dialog);
                callback.call(seekBar.getProgress());
            }

            // All views are found here and the listener is attached before the initial progress is
            // set, so the first setProgress already draws the text.
            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0);
                titleView = dialog.findViewById(R.id.easy_setting_title);
                descView = dialog.findViewById(R.id.easy_setting_desc);
                seekBar = dialog.findViewById(R.id.easy_setting_seek_bar);
                // Range 0 to 5: the switch below handles 1 to 5 and sends 0 to the default branch.
                seekBar.setMax(5);
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // The title is recomputed on every change, including the redirected ones,
                        // from PunishStrickSettingCard.getLevelName.
                        titleView.setText("屏保强度级别 - " + PunishStrickSettingCard.getLevelName(progress));
                        String desc = "";
                        // Cases 1 to 5 are the fixed levels; default covers 0, the custom
                        // position.
                        switch (progress) {
                            case 1:
                                //普通级别：可以回到桌面，可使用白名单，可跳过，能暂停屏保
                                desc = "普通屏保：可以回到桌面\n" +
                                        "可以使用屏保白名单APP\n" +
                                        "可以跳过屏保\n" +
                                        "可以暂停屏保30分钟";
                                break;
                            case 2:
                                desc = "强力屏保：不可以回到桌面\n" +
                                        "可以使用屏保白名单APP\n" +
                                        "可以跳过屏保\n" +
                                        "可以暂停屏保10分钟";
                                break;
                            case 3:
                                desc = "强力屏保：不可以回到桌面\n" +
                                        "可以使用屏保白名单APP\n" +
                                        "不可以跳过屏保\n" +
                                        "可以暂停屏保5分钟";
                                break;
                            case 4:
                                desc = "强力屏保：不可以回到桌面\n" +
                                        "可以使用屏保白名单APP\n" +
                                        "不可以跳过屏保\n" +
                                        "不可以暂停屏保";
                                break;
                            case 5:
                                //变砖级别：不可以回到桌面，不可使用白名单，不可跳过，不能暂停屏保
                                if (!FeatureFlags.canTurnOffScreen) {
                                    //自动关闭不可用
                                    seekBar.setProgress(4);
                                    // Calling setProgress inside the listener re-enters
                                    // onProgressChanged with 4, which draws that description;
                                    // returning here skips drawing text for the refused 5.
                                    // Example: dragging to 5 without screen-off support ends at
                                    // level 4.
                                    return;
                                }
                                desc = "变砖屏保：自动关闭屏幕，手机几乎【变砖】\n" +
                                        "               点击设置变砖屏保\n" +
                                        "不可以使用屏保白名单APP\n" +
                                        "不可以跳过屏保\n" +
                                        "不可以暂停屏保";
                                break;
                            default:
                                // When custom levels are disabled on this device, position 0 is
                                // pushed to 1 the same way, so the bar cannot rest on custom.
                                if (DeviceCheck.isCustomLevelDisabled()) {
                                    seekBar.setProgress(1);
                                    return;
                                }
                                //自定义
                                desc = "" +
                                        "屏保类型 - 自定义\n" +
                                        "屏保白名单APP - 自定义\n" +
                                        "跳过屏保 - 自定义\n" +
                                        "暂停屏保 - 自定义";
                        }
                        // Phrases to color; each phrase is paired with the color at the same index
                        // in the list below.
                        ArrayList<String> list = new ArrayList();
                        list.add("可以");
                        list.add("允许");
                        list.add("不可以");
                        list.add("屏蔽通知，仅允许");
                        list.add("关闭屏幕");
                        list.add("不过由于变砖无法处理通知");
                        // The first two phrases get the accent color and the other four the
                        // emphasis color, in the same order as the phrase list.
                        ArrayList<Integer> colors = new ArrayList<>();
                        colors.add(activity.getResources().getColor(R.color.colorAccent));
                        colors.add(activity.getResources().getColor(R.color.colorAccent));
                        colors.add(activity.getResources().getColor(R.color.new_ui_setting_text_import));
                        colors.add(activity.getResources().getColor(R.color.new_ui_setting_text_import));
                        colors.add(activity.getResources().getColor(R.color.new_ui_setting_text_import));
                        colors.add(activity.getResources().getColor(R.color.new_ui_setting_text_import));

                        // Builds the colored text from desc, the phrase list, the color list and
                        // the default typeface, then returns a builder that can take further
                        // spans.
                        SpannableStringBuilder colorSpan = StringUtil.setAllOccurrenceSpans(desc, list, colors, Typeface.DEFAULT);
                        // The link phrase appears only in the level-5 text, so the clickable span
                        // is added only there.
                        int startIndex = desc.indexOf("点击设置变砖屏保");
                        if (startIndex >= 0) {
                            // The span covers the 8 characters of the link phrase; tapping it
                            // opens the super-strict settings screen, and updateDrawState draws it
                            // blue and underlined.
                            colorSpan.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    SimpleModeContainerActivity.start(activity, activity.getString(R.string.super_strick_mode_setting), PunishStrickSuperStrickSettingFragment.class);
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint p) {
                                    p.setColor(activity.getResources().getColor(R.color.text_color_blue));
                                    p.setUnderlineText(true);
                                }
                            }, startIndex, startIndex + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        descView.setText(colorSpan);
                        // Without LinkMovementMethod the TextView would not pass taps to the
                        // ClickableSpan.
                        descView.setMovementMethod(LinkMovementMethod.getInstance());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // setProgress does not notify when the value is unchanged, so jumping to 5 first
                // makes the next call fire even when initProgress is 0, the bar's starting value.
                // Without screen-off support, 5 is itself redirected to 4.
                seekBar.setProgress(5);
                // Example: initProgress 0 moves the bar from 5 (or 4) to 0, which runs the default
                // branch and shows the custom text, or is pushed to 1 on devices without custom
                // levels.
                seekBar.setProgress(initProgress);

            }
        };


        // Uses the strictness layout whose ids are looked up in onBuildDone.
        builder.contentView(R.layout.dialog_punish_strick_easy_setting).positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel));
        androidx.fragment.app.DialogFragment dialog = DialogFragment.newInstance(builder);
        // Show failures are swallowed without logging, so the caller's callback is simply never
        // called.
        try {
            dialog.show(activity.getSupportFragmentManager(), null);
        } catch (Throwable throwable) {

        }
    }

    /**
     * Edits a name in a single text field with title as both dialog title and field hint; confirm
     * passes the text on only when it has at most maxLength characters.
     */
    public static void showEditNameDialog(final BaseActivity activity, final String title, final String name, final int maxLength, final Callback2<String> callback) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            private EditText nameEdit;
            private TextInputLayout nameLayout;

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The text is read as typed; no trimming, so spaces count toward maxLength.
                String name = nameEdit.getText().toString();
                // A name that is too long shows a toast and leaves the dialog open without calling
                // the callback.
                if (name.length() > maxLength)
                    ToastUtil2.show("请保持在" + maxLength + "个字以内");
                else {
                    // The dialog is closed before the callback receives the name.
                    super.onPositiveActionClicked(dialog);
                    callback.call(name);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onCancel(dialog);
            }

            // The parent's onBuildDone runs first, then the width is widened and the field filled.
            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
                nameEdit = dialog.findViewById(R.id.white_list_name);
                nameLayout = dialog.findViewById(R.id.white_list_name_layout);
                nameLayout.setHint(title);
                String newName;
                // A null name is shown as an empty field so the cursor position below is valid.
                if (name == null) {
                    newName = "";
                } else
                    newName = name;
                nameEdit.setText(newName);
                // Puts the cursor after the last character, so typing appends to the existing
                // name.
                nameEdit.setSelection(newName.length());
            }
        };
        builder.contentView(R.layout.dialog_white_list_group_edit_name);
        builder.title(title);
        builder.positiveAction(activity.getString(R.string.confirm));
        builder.negativeAction(activity.getString(R.string.cancel));
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * From Android 13 an app installed outside a store may not get accessibility until the user
     * allows restricted settings in its app info page; this explains the steps and opens that page.
     */
    public static void showRestrictedSettingDialog(final BaseActivity activity) {
        // Explains how to allow restricted settings and opens this app's system info page from the
        // positive button; the negative button only closes the dialog.
        showCallbackDialogForActivity(activity, new DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "需要先允许受限制的设置";
            }

            @Override
            public CharSequence getMessage() {
                return "系统限制了本应用开启辅助服务。\n请在【应用信息】页面点击右上角菜单，选择【允许受限制的设置】，然后再回来开启辅助服务";
            }

            @Override
            public String getPositiveText() {
                return "去应用信息";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // The package: URI makes the system settings open the details page of this exact
                // package.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                // If no activity can handle the settings intent, a toast replaces the page and the
                // dialog still closes.
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    ToastUtil2.showRes(R.string.open_setting_failed_diy);
                }
                // Called after the start attempt, so the dialog closes whether or not the settings
                // page opened.
                super.onPositiveClick();
            }
        });
    }

    /**
     * Tells the user that this build cannot use the accessibility features and offers a page where
     * the full version can be obtained; no title is set, so the callback returns null.
     */
    public static void showAccessibilityDialog(final AppCompatActivity activity) {
        showCallbackDialog(activity, new DefaultDialogCallback() {
            @Override
            public CharSequence getMessage() {
                return "对不起，由于Google Play禁止应用使用辅助服务权限，因此您无法使用本应用的完整功能，您可以从其他应用市场下载完整版功能的版本，也可以进入反馈QQ群获取";
            }

            @Override
            public String getPositiveText() {
                return "获取完整功能";
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // Opens the in-app WebActivity with the target address in the url extra instead of
                // an external browser.
                Intent intent = new Intent();
                intent.putExtra("url", "http://sj.qq.com/myapp/detail.htm?apkName=com.pl.getaway.getaway");
                intent.setClass(activity, WebActivity.class);
                activity.startActivity(intent);
                super.onPositiveClick();
            }
        });
    }


    /**
     * Shows a checkbox list from callback.getItems. Each toggle reaches onItemChecked at once, and
     * confirm closes only when validateSelection accepts the cleaned-up index array.
     */
    public static void showMultiChoiceDialog(AppCompatActivity activity, MultiChoiceCallback callback) {
        // Items are read once, and their length bounds the index check on confirm.
        CharSequence[] items = callback.getItems();

        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            // The builder records the change first, then the callback hears it.
            @Override
            public void onSelectionChanged(int which, boolean isChecked) {
                super.onSelectionChanged(which, isChecked);
                callback.onItemChecked(which, isChecked);
            }


            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // A null result (nothing tracked) becomes an empty array, so validateSelection
                // never receives null.
                int[] selected = getSelectedIndexes();
                if (null == selected)
                    selected = new int[0];
                // Out-of-range entries are replaced with -1, not removed, so the array keeps its
                // length. Example: 3 items with checked {0, 5} becomes {0, -1}.
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] < 0 || selected[i] >= items.length)
                        selected[i] = -1;
                }
                // A false result leaves the dialog open and skips onPositiveClick.
                if (callback.validateSelection(selected))
                {
                    // onPositiveClick runs before the builder closes the dialog.
                    callback.onPositiveClick();
                    super.onPositiveActionClicked(dialog);
                }
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
                callback.onDialogCreated(dialog);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
                super.onDismiss(dialog);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                callback.onNeutralClick();
                super.onNeutralActionClicked(dialog);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                callback.onNegativeClick();
                super.onNegativeActionClicked(dialog);
            }
        };
        // The preselected indices must refer to positions in the same items array.
        builder.multiChoiceItems(items, callback.getSelectedIndices())
                .title(callback.getTitle());
        builder.positiveAction(callback.getPositiveText())
                .neutralAction(callback.getNeutralText())
                .negativeAction(callback.getNegativeText());
        showBuilderDialog(activity, builder);
    }

    /**
     * Opens the per-task strictness dialog on input. The builder edits input directly, and the
     * listener receives that same object on confirm.
     */
    public static void showPunishTypeDialog(BaseActivity activity, SettingListener.SettingInput input, SettingListener listener) {
        // The builder keeps the activity to open the help and easy-setting dialogs from its rows.
        Dialog.Builder builder = new PunishStrickSettingDialogBuilder(R.style.SimpleDialogLight, activity, input, listener);
        builder.positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel))
                .contentView(R.layout.dialog_situation_select_punish_type);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Shows the ranking rules as two tabs in a pager. Each page is a scrolling text view, built on
     * demand by the adapter from the titles and messages lists.
     */
    public static void showUsageRuleDialog(final BaseActivity activity) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            // Filled in onBuildDone; the adapter reads both lists by position, so they must stay
            // the same length.
            private List<String> titles = new ArrayList<>();
            private List<String> messages = new ArrayList<>();
            private TabLayout tabLayout;
            private ViewPager viewPager;

            @Override
            public void onBuildDone(final Dialog dialog) {
                // Fixed 480 dp height so the pager has room to scroll.
                dialog.layoutParams(-1, (int) DensityUtil.dpToPx(480.0f));
                dialog.contentMargin(0);

                // Titles and messages are added before the adapter is set, because getCount reads
                // titles.size() as soon as the pager asks for pages.
                titles.add("上传规则");
                titles.add("得分规则");
                messages.add(activity.getString(R.string.usage_range_ruler_upload_msg));
                messages.add(activity.getString(R.string.usage_range_ruler_score_msg));
                tabLayout = dialog.findViewById(R.id.dialog_table_indicator);
                viewPager = dialog.findViewById(R.id.dialog_table_container);
                // The adapter returns the ScrollView itself as the page key, which is why
                // isViewFromObject compares by identity and destroyItem removes that view.
                viewPager.setAdapter(new PagerAdapter() {
                    @Override
                    public int getCount() {
                        return titles.size();
                    }

                    @Override
                    public boolean isViewFromObject(View view, Object o) {
                        return view == o;
                    }

                    @Override
                    public void destroyItem(ViewGroup container, int position, Object object) {
                        container.removeView(((View) object));
                    }

                    @Override
                    public Object instantiateItem(ViewGroup container, final int position) {
                        // Each call builds a new ScrollView wrapping a ReplaceNameTextView; pages
                        // are not cached beyond what the pager keeps.
                        ScrollView scrollView = new ScrollView(activity);
                        TextView textView = new ReplaceNameTextView(activity);
                        // The text view gets the same fixed 480 dp height as the dialog, inside
                        // the scroll container.
                        scrollView.addView(textView, new ViewGroup.LayoutParams(-1, (int) DensityUtil.dpToPx(480.0f)));
                        textView.setTextColor(activity.getResources().getColor(R.color.secondary_text));
                        int margin = (int) DensityUtil.dpToPx(16.0f);
                        textView.setPadding(margin, margin, margin, margin);
                        textView.setLineSpacing(0, 1.2f);
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        textView.setText(messages.get(position));
                        // The page must be added to the container before it is returned, as the
                        // PagerAdapter contract requires.
                        container.addView((View) scrollView, new ViewGroup.LayoutParams(-1, -1));
                        return scrollView;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return titles.get(position);
                    }
                });
                // The page listener only calls its parent; tab syncing is done by
                // setupWithViewPager.
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);

                    }
                });
                // Tab labels come from getPageTitle, so the tabs follow the titles list.
                tabLayout.setupWithViewPager(viewPager);

                // The parent's onBuildDone is called last, after the pager is fully set up.
                super.onBuildDone(dialog);
            }
        };
        builder.contentView(R.layout.dialog_view_pager)
                .title("“排行榜”规则说明")
                .positiveAction(activity.getString(R.string.confirm));
        try {
            DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Shows the cycle-period selector, whose behaviour lives in CycleTypeDialogUtil. The caller's
     * selectedWeekDays list is modified in place: WeekDay.NULL is removed from it.
     */
    public static void showCyclePeriodDialog(final BaseActivity activity, String title, boolean weekRuleEnabled, boolean includeToday, boolean workdayOnly, List<WeekDay> selectedWeekDays, final CyclePeriodSelector.OnCyclePeriodChangeListener callback) {
        final WeekDay[] weekDays = WeekDay.getWeekDays();
        // The builder receives the same list object that is cleaned below, so it sees the removal
        // if it reads the list later.
        Dialog.Builder builder = new CycleTypeDialogUtil(weekRuleEnabled, includeToday, selectedWeekDays, activity, callback, workdayOnly);
        // List.remove takes out only the first WeekDay.NULL entry.
        selectedWeekDays.remove(WeekDay.NULL);
        CharSequence[] strings = new CharSequence[7];
        for (int index = 0; index < weekDays.length; index++) {
            WeekDay weekDay = weekDays[index];
            strings[index] = weekDay.getWeekDayCH();
        }
        int[] s = new int[selectedWeekDays.size()];
        for (int i = 0; i < selectedWeekDays.size(); i++) {
            WeekDay weekDay = selectedWeekDays.get(i);
            s[i] = weekDay.ordinal();
        }
        builder.contentView(R.layout.dialog_cycle_period_selector_fast)
                .title(title)
                .positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel));
        showBuilderDialog(activity, builder);
    }


    /**
     * Entry of the ringtone picker; ringtone starts null and is loaded the first time the row is
     * checked.
     */
    public static class RingtoneItem {
        public Uri uri;
        public Ringtone ringtone;

        public RingtoneItem(int id, Uri uri, String title) {
            this.uri = uri;

        }
    }

    /**
     * Supplies the current ringtone URI, the labels, and receives the chosen item or the cancel
     * signal.
     */
    public interface RingtoneCallback {
        String getCurrentUri();


        void onRingtoneSelected(RingtoneItem item);

        String getTitle();

        String getPositiveText();

        String getNeutralText();

        String getNegativeText();

        void onCancel();
    }

    /**
     * Lists the system sounds of the given RingtoneManager type as single-choice rows. Checking a
     * row plays a preview, confirm reports the checked item, and the neutral button plays the
     * default notification sound before calling onCancel.
     */
    public static void showRingtonePickerDialog(final Activity activity, int type, final RingtoneCallback callback) {
        // The stored value, 5 by default, is passed to playUri as the legacy stream type for
        // previews.
        final int cycleType = PreferenceHelper.getInt("both_tag_pomodoro_voice_type", 5);
        String initUri = callback.getCurrentUri();
        // An empty or null current URI becomes null, so no row matches and nothing starts checked.
        final Uri initialUri = TextUtils.isEmpty(initUri) ? null : Uri.parse(initUri);

        final List<RingtoneItem> items = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // The manager is created on the activity, so the cursor belongs to its context.
        RingtoneManager ringtoneManager = new RingtoneManager(activity);
        ringtoneManager.setType(type);
        // Columns 0, 1 and 2 are RingtoneManager's id, title and URI columns.
        Cursor cursor = ringtoneManager.getCursor();
        int initialIndex = -1;

        // A null or empty cursor leaves both lists empty, and the dialog shows no rows.
        if (null != cursor && cursor.moveToFirst()) {
            int index = 0;
            do {
                int ringtoneId = cursor.getInt(0);
                String title = cursor.getString(1);
                String URI = cursor.getString(2);
                // Each row's URI is the base URI column plus "/" and the id; this string must
                // equal the parsed current URI for the row to start checked.
                Uri uri = Uri.parse(URI + "/" + ringtoneId);
                // If several rows matched, the last one would win, since initialIndex is
                // overwritten on each match.
                if (uri.equals(initialUri))
                    initialIndex = index;
                items.add(new RingtoneItem(ringtoneId, uri, title));
                titles.add(title);
                index++;
            } while (cursor.moveToNext());
        }
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            // Last row checked by the user; stopPlaying only acts while it is set and has a loaded
            // Ringtone.
            private RingtoneItem selectedItem;

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
            }

            // Only a check, never an uncheck, starts a preview.
            @Override
            public void onSelectionChanged(int which, boolean isChecked) {
                super.onSelectionChanged(which, isChecked);
                if (isChecked) {
                    // Guards against an index outside the loaded rows.
                    if (items.size() > which) {
                        stopPlaying();
                        RingtoneItem item = items.get(which);
                        // The Ringtone is loaded lazily and cached on the item; it only gates
                        // playback, while sound comes from playUri's MediaPlayer.
                        if (null == item.ringtone)
                            item.ringtone = RingtoneManager.getRingtone(activity, item.uri);
                        if (null != item.ringtone)
                            playItem(item);
                        // Recorded even when no Ringtone could be loaded.
                        selectedItem = item;
                    }
                }
            }

            // Playback stops and the dialog closes before the chosen item is reported; an
            // unchecked or out-of-range index reports nothing.
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                stopPlaying();
                super.onPositiveActionClicked(dialog);
                int selectedIndex = getSelectedIndex();
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    RingtoneItem selected = items.get(selectedIndex);
                    callback.onRingtoneSelected(selected);
                }
            }

            // Also runs after the negative button or back press, so a preview never keeps playing
            // after the dialog is gone.
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                stopPlaying();
            }

            // Shared by playUri and stopPlaying; at most one preview player is kept, and it is
            // replaced on each play.
            private MediaPlayer mediaPlayer;

            // The device's current default notification sound, used by the neutral button.
            private Uri getDefaultRingtoneUri() {
                return RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);
            }

            // Errors from loading or preparing the media are printed and ignored, so a bad URI
            // just plays nothing.
            private void playItem(RingtoneItem item) {
                try {
                    playUri(item.uri, cycleType);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // Stops and releases the player only while it is playing; a player that has already
            // finished is left as is.
            public void stopPlaying() {
                if (null != selectedItem && null != selectedItem.ringtone) {
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        try {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                        // Cleared so the next play creates a fresh player.
                        mediaPlayer = null;
                    }
                }
            }

            // Closes the dialog, then plays the default notification sound, then reports cancel,
            // so that sound continues after the dialog is gone.
            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                super.onNeutralActionClicked(dialog);
                stopPlaying();
                // Despite its name, this plays getDefaultRingtoneUri rather than the checked row.
                playSelectedItem();
                callback.onCancel();
            }

            private void playSelectedItem() {
                try {
                    playUri(getDefaultRingtoneUri(), cycleType);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            // Replaces any playing preview with a new one-shot MediaPlayer on the given stream
            // type; IOException from setDataSource or prepare reaches the caller, which catches
            // it.
            private void playUri(Uri uri, int cycleType) throws IOException {
                // A previous player is released only while it is playing before being replaced.
                if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    mediaPlayer = null;
                }
                MediaPlayer mp = new MediaPlayer();
                // The application context is used for the data source, so the player does not hold
                // the activity.
                mp.setDataSource(GetAwayApplication.getInstance(), uri);
                // From API 21 the stream type is given through AudioAttributes' legacy stream
                // type; older versions use setAudioStreamType.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP))
                    mp.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(cycleType).build());
                else
                    mp.setAudioStreamType(cycleType);
                // prepare is synchronous and blocks the calling thread until the sound is loaded.
                mp.prepare();
                mediaPlayer = mp;
                // Plays once; no completion listener is set, so the player stays assigned after it
                // ends.
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
            }
        };
        // initialIndex -1 shows the list with no row checked.
        builder.items(titles.toArray(new String[]{}), initialIndex)
                .title(callback.getTitle());
        builder.positiveAction(callback.getPositiveText())
                .neutralAction(callback.getNeutralText())
                .negativeAction(callback.getNegativeText());
        androidx.fragment.app.DialogFragment dialog = DialogFragment.newInstance(builder);
        // The activity must be an AppCompatActivity; otherwise this cast throws
        // ClassCastException.
        dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), null);
    }

    /**
     * Shows the week days as checkboxes with the given days checked and passes the confirmed days
     * to callback. WeekDay.NULL is removed from the caller's list in place.
     */
    public static void showWeekDayDialog(final BaseActivity activity, String title, List<WeekDay> selectedWeekDays, final Callback2<List<WeekDay>> callback) {
        final WeekDay[] weekDays = WeekDay.getWeekDays();
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // Checked positions are mapped back through weekDays, so each position must index
                // that array.
                int[] positions = getSelectedIndexes();
                final List<WeekDay> selecedWeekDays = new ArrayList<>();
                // A null result means no checks, and the callback receives an empty list.
                if (null != positions)
                    for (int position : positions) {
                        selecedWeekDays.add(weekDays[position]);
                    }
                // The callback receives the list before the builder closes the dialog.
                callback.call(selecedWeekDays);
                super.onPositiveActionClicked(dialog);
            }
        };
        // List.remove drops only the first WeekDay.NULL, before the selection indices are built.
        selectedWeekDays.remove(WeekDay.NULL);
        // Sized for seven labels; getWeekDays must return at most seven days or the loop overflows
        // the array.
        CharSequence[] strings = new CharSequence[7];
        for (int index = 0; index < weekDays.length; index++) {
            WeekDay weekDay = weekDays[index];
            strings[index] = weekDay.getWeekDayCH();
        }
        // Preselection uses each day's ordinal, while confirm maps positions through weekDays, so
        // both rely on ordinal matching the day's index in getWeekDays.
        int[] s = new int[selectedWeekDays.size()];
        for (int i = 0; i < selectedWeekDays.size(); i++) {
            WeekDay weekDay = selectedWeekDays.get(i);
            s[i] = weekDay.ordinal();
        }
        // Labels and preselected indices are fixed here, when the dialog is built.
        builder.multiChoiceItems(strings, s)
                .title(title);
        builder.positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel));
        DialogUtil.showBuilderDialog(activity, builder);
    }

    public interface DateListener {
        void onDateSelected(CalendarDay date);
    }

    public interface DateRangeListener {
        void onRangeChanged(List<CalendarDay> start, List<CalendarDay> end);
    }

    public interface DateTimeListener {
        void onDateTimeSelected(CalendarDay date, String time);
    }

    /**
     * Shows one-choice rows from callback.getItems; confirm closes only with an in-range checked
     * row that validateSelection accepts.
     */
    public static void showSingleChoiceDialog(AppCompatActivity activity, SingleChoiceCallback callback) {
        // Read once, and its length bounds the index on confirm.
        CharSequence[] items = callback.getItems();
        SimpleDialog.Builder builder = new SimpleDialog.Builder() {
            @Override
            public void onSelectionChanged(int which, boolean isChecked) {
                super.onSelectionChanged(which, isChecked);
                callback.onItemChecked(which, isChecked);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // Index of the checked row as tracked by the builder; a negative value means no
                // row is checked.
                int selected = getSelectedIndex();
                // With nothing checked or a rejected choice, the press is ignored and the dialog
                // stays open.
                if (selected >= 0 && selected < items.length && callback.validateSelection(selected)) {
                    callback.onPositiveClick();
                    super.onPositiveActionClicked(dialog);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
                super.onDismiss(dialog);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                callback.onNeutralClick();
                super.onNeutralActionClicked(dialog);
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                callback.onNegativeClick();
                super.onNegativeActionClicked(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(-1, -2);
                callback.onDialogCreated(dialog);
            }
        };
        builder.items(items, callback.getSelectedIndex())
                .title(callback.getTitle());
        builder.positiveAction(callback.getPositiveText())
                .neutralAction(callback.getNeutralText())
                .negativeAction(callback.getNegativeText());
        showBuilderDialog(activity, builder);
    }

    /**
     * Single date with no bounds: min and max are passed as null, so the bounds step is skipped.
     */
    public static void showDatePicker(BaseActivity activity, CalendarDay day, DateListener listener) {
        showDateRangePicker(activity, day, null, null, listener);
    }

    /**
     * Picks one date, scrolled to and preselected on day; min and max restrict the calendar only
     * when both are non-null.
     */
    public static void showDateRangePicker(final BaseActivity activity, final CalendarDay day, final CalendarDay min, final CalendarDay max, final DateListener listener) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            private MaterialCalendarView calendarView;


            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
                dialog.contentMargin(0, (int) DensityUtil.dpToPx(16), 0, 0);
                StatusBarUtil.setLightStatusBar(dialog.getWindow(), true);
                calendarView = dialog.findViewById(R.id.calendarView);
                calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

                    }
                });

                // Bounds are committed through the calendar state before the current date is set.
                if (min != null && max != null)
                    calendarView.state().edit()
                            .setMinimumDate(min)
                            .setMaximumDate(max)
                            .commit();

                // The visible month is moved to day before it is marked selected.
                calendarView.setCurrentDate(day);
                calendarView.setDateSelected(day, true);
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // The listener receives the calendar's current selection, then the dialog closes.
                listener.onDateSelected(calendarView.getSelectedDate());
                super.onPositiveActionClicked(dialog);
            }
        };
        builder.positiveAction(activity.getString(R.string.confirm));
        builder.negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_date_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }


    /**
     * Same dialog without a neutral button label or neutral callback.
     */
    public static void showFromToTimePicker(BaseActivity activity, String title, String from, String to, boolean setNegtiveBtn, BiConsumer<String, String> onFromToTimeChangeListener) {
        showFromToTimePickerWithHint(activity, title, from, to, setNegtiveBtn, null, null, onFromToTimeChangeListener);
    }

    /**
     * hint becomes the neutral button's label, and neutralBtnCallback runs when that button is
     * pressed; both may be null.
     */
    public static void showFromToTimePickerWithHint(BaseActivity activity, String title, String from, String to, boolean setNegtiveBtn, String hint, final Callback neutralBtnCallback, BiConsumer<String, String> onFromToTimeChangeListener) {
        Dialog.Builder builder = new TimeRangePickerDialogBuilder(R.style.SimpleDialogLight, from, to, setNegtiveBtn, onFromToTimeChangeListener, neutralBtnCallback);
        builder.contentView(R.layout.dialog_from_to_time_picker);
        // Labels are read from resources through getResources, the same strings other methods read
        // through getString.
        builder.title(title)
                .positiveAction(activity.getResources().getString(R.string.confirm))
                .neutralAction(hint)
                .negativeAction(activity.getResources().getString(R.string.cancel));
        showBuilderDialog(activity, builder);
    }

    /**
     * Two calendars each showing a full week; the first day of the week comes from weekDay.
     */
    public static void showWeekDateRangePicker(final BaseActivity activity, CalendarDay initialStart, CalendarDay initialEnd, WeekDay weekDay, final DateRangeListener listener) {
        // All selection logic lives in WeekRangePickerBuilder; this method only sets labels,
        // layout and shows it.
        Dialog.Builder builder = new WeekRangePickerBuilder(R.style.SimpleDialogLight, initialStart, initialEnd, weekDay, listener);
        builder.positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel));
        builder.contentView(R.layout.dialog_double_date_picker);
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }


    /**
     * Asks how to start a pick. The negative button starts PickModeHelper with the given settings,
     * and the neutral button runs cancel with a null view. When pickTimes equals 5, no dialog is
     * shown and cancel runs with the window's decor view.
     */
    public static void showPickModeDialog(final AppCompatActivity activity, final int pickTimes, final long pickInterval, final boolean strick, final View.OnClickListener cancel, final Class targetActivity) {
        // Early exit: cancel must handle both a null view and the decor view.
        if (pickTimes == 5) {
            cancel.onClick(activity.getWindow().getDecorView());
            return;
        }

        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                // The pick starts after the dialog's own negative handling has closed it.
                PickModeHelper.startPick(activity, pickTimes, pickInterval, strick, targetActivity);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialog) {
                super.onNeutralActionClicked(dialog);
                // Passes null as the clicked view, so cancel cannot rely on its argument.
                cancel.onClick(null);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(-1, -2);
            }
        };
        builder.message(activity.getString(R.string.choose_pick_mode_msg))
                .title(activity.getString(R.string.choose_pick_mode_title));
        // No positive action is set; the two choices sit on the negative and neutral buttons.
        builder.negativeAction(activity.getString(R.string.start_float_pick))
                .neutralAction(activity.getString(R.string.start_normal_pick));
        DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Date and time picker. The calendar and time picker are found in onBuildDone, and hour and
     * minute start from initialTime. TimeListener updates them when the picker reports.
     */
    static class DateTimePickerBuilder extends SimpleDialog.Builder {
        public final String initialTime;
        public final CalendarDay minDate, maxDate, selectedDate;
        public final DialogUtil.DateTimeListener dateTimeListener;
        public MaterialCalendarView calendarView;
        public HourMinTimePickerSmall timePicker;
        /**
         * Start from initialTime through ScheduleUtils, so confirm has a value even if the picker
         * never reports.
         */
        public int hour;
        public int minute;

        public DateTimePickerBuilder(int resId, String initialTime, CalendarDay minDate, CalendarDay maxDate, CalendarDay selectedDate, DialogUtil.DateTimeListener dateTimeListener) {
            super(resId);
            this.initialTime = initialTime;
            this.minDate = minDate;
            this.maxDate = maxDate;
            this.selectedDate = selectedDate;
            this.dateTimeListener = dateTimeListener;
        }

        @Override
        public void onBuildDone(final Dialog dialog) {
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
            StatusBarUtil.setLightStatusBar(dialog.getWindow(), true);
            calendarView = dialog.findViewById(R.id.calendarView);
            timePicker = dialog.findViewById(R.id.timepicker);
            calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                }
            });
            // The listener is attached before the picker is set to initialTime, so results after
            // that reach hour and minute.
            timePicker.setOnResultListener(new TimeListener(this));
            // Parsed here as the fallback for confirm; parseValidHour and parseValidMinute decide
            // what a bad string yields.
            hour = ScheduleUtils.parseValidHour(initialTime);
            minute = ScheduleUtils.parseValidMinute(initialTime);
            // Shows initialTime in the picker; the calendar bounds and selection are set
            // afterwards.
            timePicker.setCurrentDate(initialTime);
            // Restrict the selectable range only when both bounds are given
            if (minDate != null && maxDate != null)
                calendarView.state().edit().setMinimumDate(minDate).setMaximumDate(maxDate).commit();
            // Scrolls to selectedDate before marking it, the same order as showDateRangePicker.
            calendarView.setCurrentDate(selectedDate);
            calendarView.setDateSelected(selectedDate, true);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialog) {
            // Order matters: notifyResult runs first so TimeListener can overwrite hour and minute
            // before they are formatted; otherwise the values parsed from initialTime would be
            // reported.
            timePicker.notifyResult();
            // TimeUtil.formatClock turns the stored hour and minute into the time string.
            dateTimeListener.onDateTimeSelected(calendarView.getSelectedDate(), TimeUtil.formatClock(hour, minute));
            super.onPositiveActionClicked(dialog);
        }

        /**
         * Writes picker results into the owning builder's fields; it holds only the owner
         * reference.
         */
        static class TimeListener implements HourMinTimePickerSmall.HourMinSmallResultListener {
            public final DateTimePickerBuilder owner;

            public TimeListener(DateTimePickerBuilder dialog) {
                owner = dialog;
            }

            /**
             * Both fields are written together, so confirm never mixes an old hour with a new
             * minute.
             */
            @Override
            public void onResult(int hour, int minute) {
                owner.hour = hour;
                // Called by the picker with the chosen time; onPositiveActionClicked reads these fields once notifyResult()
                // has run.
                owner.minute = minute;
            }
        }
    }

    /**
     * Two calendars in range mode, each snapping any tapped date to its whole week; confirm
     * reports both calendars' selected date lists.
     */
    static class WeekRangePickerBuilder extends SimpleDialog.Builder {
        public final CalendarDay leftDate, rightDate;
        public final WeekDay weekStart;
        public final DialogUtil.DateRangeListener listener;
        public MaterialCalendarView leftCalendar, rightCalendar;

        public WeekRangePickerBuilder(int resId, CalendarDay leftDate, CalendarDay rightDate, WeekDay weekStart, DialogUtil.DateRangeListener listener) {
            super(resId);
            this.leftDate = leftDate;
            this.rightDate = rightDate;
            this.weekStart = weekStart;
            this.listener = listener;
        }

        /**
         * Same layout setup as the other calendar dialogs; listeners are attached before the
         * initial weeks are drawn.
         */
        @Override
        public void onBuildDone(final Dialog dialog) {
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.contentMargin(0, (int) DensityUtil.dpToPx(16.0F), 0, 0);
            StatusBarUtil.setLightStatusBar(dialog.getWindow(), true);
            leftCalendar = dialog.findViewById(R.id.calendarView);
            rightCalendar = dialog.findViewById(R.id.calendarView_right);
            // Each calendar has its own listener class, so a tap reselects the week only on that
            // calendar.
            leftCalendar.setOnDateChangedListener(new LeftDateListener(this));
            rightCalendar.setOnDateChangedListener(new RightDateListener(this));
            // Both calendars open with the weeks containing the given dates already selected.
            selectWeek(leftCalendar, leftDate);
            selectWeek(rightCalendar, rightDate);
        }

        // Selects the whole week that contains the given day as a range
        public void selectWeek(@NonNull MaterialCalendarView calendarView, @NonNull CalendarDay calendarDay) {
            // Collects the seven days of the week, first to last; only the two ends are used for
            // the range.
            List<CalendarDay> dates = new ArrayList<>();
            final int y = calendarDay.getYear();
            final int m = calendarDay.getMonth();
            final int d = calendarDay.getDay();
            Calendar calendar = Calendar.getInstance();
            // Sets the date from CalendarDay's fields and reads it back the same way, so both
            // sides share one month convention.
            calendar.set(y, m, d);
            // Converts the WeekDay ordinal to a Calendar day constant: ordinal 0 gives 2
            // (Calendar.MONDAY) and ordinal 6 gives 8 % 7 = 1 (Calendar.SUNDAY).
            calendar.setFirstDayOfWeek((weekStart.ordinal() + 2) % 7);
            // Days since the week's first day. Example: the week starts on Monday (2) and the date
            // is Wednesday (4), so current is 2.
            int current = calendar.get(DAY_OF_WEEK) - calendar.getFirstDayOfWeek();
            // Wraps days before the start day. Example: Sunday (1) in a Monday week gives -1 + 7 =
            // 6.
            if (current < 0) current += 7;
            // Days from the date to the end of the week, counting the date. Example: current 2
            // gives next 5, so i runs from -2 to 4, which is seven days from Monday to Sunday.
            int next = 7 - current;
            // The loop always runs seven times, since -current to next - 1 spans 7 values.
            for (int i = -current; i < next; i++) {
                calendar.add(DATE, i);
                dates.add(new CalendarDay(calendar.get(YEAR), calendar.get(MONTH), calendar.get(DATE)));
                // Undoes the offset so every iteration starts again from the original date.
                calendar.add(DATE, -i);
            }
            // Range mode is set on each call before selecting, so the calendar keeps range
            // behaviour after every tap.
            calendarView.setSelectionMode(MaterialCalendarView.SELECTION_MODE_RANGE);
            calendarView.selectRange(dates.get(0), dates.get(dates.size() - 1));
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialog) {
            // Both lists come straight from the calendars, in the order the calendars return them,
            // with the same week rule on each side.
            listener.onRangeChanged(leftCalendar.getSelectedDates(), rightCalendar.getSelectedDates());
            super.onPositiveActionClicked(dialog);
        }


        /**
         * Snaps taps on the left calendar to the tapped date's week.
         */
        static class LeftDateListener implements OnDateSelectedListener {
            public final WeekRangePickerBuilder owner;

            public LeftDateListener(WeekRangePickerBuilder dialog) {
                owner = dialog;
            }

            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Uses the owner's week start, so both calendars follow the same first day.
                owner.selectWeek(owner.leftCalendar, date);
            }
        }

        static class RightDateListener implements OnDateSelectedListener {
            public final WeekRangePickerBuilder owner;

            public RightDateListener(WeekRangePickerBuilder dialog) {
                owner = dialog;
            }

            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                owner.selectWeek(owner.rightCalendar, date);
            }
        }
    }

    /**
     * The from-to time picker dialog: confirm reports both times as "HH:mm", the neutral button
     * runs neutralBtnCallback. Without setNegtiveBtn the dialog shows no cancel button.
     */
    static class TimeRangePickerDialogBuilder extends SimpleDialog.Builder {
        /**
         * Raw strings passed in; picker setup uses these, while confirm uses the parsed fields
         * below.
         */
        public final String from;
        public final String to;
        public final boolean setNegtiveBtn;
        public final BiConsumer<String, String> onFromToTimeChangeListener;
        public final Callback neutralBtnCallback;
        /**
         * Seeded in the constructor and replaced by the picker's results, so confirm without
         * touching the picker reports the parsed from and to times.
         */
        public int fromHour, fromMinute, toHour, toMinute;

        public TimeRangePickerDialogBuilder(int resId, String from, String to, boolean setNegtiveBtn, BiConsumer<String, String> onFromToTimeChangeListener, Callback neutralBtnCallback) {
            super(resId);
            this.from = from;
            this.to = to;
            this.setNegtiveBtn = setNegtiveBtn;
            this.onFromToTimeChangeListener = onFromToTimeChangeListener;
            this.neutralBtnCallback = neutralBtnCallback;
            // Parsing in the constructor makes the fields valid before onBuildDone runs.
            fromHour = ScheduleUtils.parseValidHour(from);
            fromMinute = ScheduleUtils.parseValidMinute(from);
            toHour = ScheduleUtils.parseValidHour(to);
            toMinute = ScheduleUtils.parseValidMinute(to);
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Removes the negative button from the built dialog even if the caller set a label for
            // it.
            if (!setNegtiveBtn) {
                dialog.negativeAction(null);
            }
            FromToTimePicker picker = dialog.findViewById(R.id.from_to_picker);
            // Only the time range is used here; the week part of the picker is hidden.
            picker.setWeekVisibility(false);
            picker.setOnResultListener(new FromToTimePicker.OnTimeRangeResultListener() {
                @Override
                public void onTimeRangeResult(int hourFrom, int minuteFrom, int hourTo, int minuteTo) {
                    fromHour = hourFrom;
                    fromMinute = minuteFrom;
                    toHour = hourTo;
                    toMinute = minuteTo;
                }

                // Week results are ignored because the week part is hidden.
                @Override
                public void onWeekRangeResult(boolean isHoliday, boolean isWorkday, boolean isCycleStart, List<WeekDay> days) {
                }
            });
            // Called after the listener is attached, so any result it triggers reaches the fields;
            // null leaves the week days unset.
            picker.setTimeRange(null, from, to);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialog) {
            // Both times are formatted through TimeUtil.formatClock before the dialog closes.
            onFromToTimeChangeListener.call(TimeUtil.formatClock(fromHour, fromMinute), TimeUtil.formatClock(toHour, toMinute));
            super.onPositiveActionClicked(dialog);
        }

        @Override
        public void onNeutralActionClicked(DialogFragment dialog) {
            // showFromToTimePicker passes null, so the callback is optional.
            if (neutralBtnCallback != null) {
                neutralBtnCallback.call();
            }
            super.onNeutralActionClicked(dialog);
        }
    }

    /**
     * The per-task screen-saver strictness dialog: follow the global setting, or pick a mode
     * (normal, strict, super strict) with pause and skip, or a ready-made level. Confirm hands the
     * choice to the listener.
     */
    static class PunishStrickSettingDialogBuilder extends SimpleDialog.Builder {
        /**
         * Used to start the help and easy-setting dialogs from rows of this dialog.
         */
        public final BaseActivity activity;
        /**
         * The caller's object, edited in place by every option row and handed to the listener on
         * confirm.
         */
        public final SettingListener.SettingInput config;
        public final SettingListener listener;
        /**
         * Set by every row click and cleared after a ready-made level is applied; while true,
         * refreshViews leaves the pause box as the user set it.
         */
        public boolean userEditingPause;
        /**
         * Kept so the static helpers can refresh the views of this dialog.
         */
        public Dialog dialog;
        /**
         * Any of these stays null when its row or check box is missing from the layout;
         * refreshViews and confirm check for null.
         */
        public CompoundButton followGlobalCb, normalModeCb, strickModeCb, superStrickModeCb, pauseCb, skipCb;

        public PunishStrickSettingDialogBuilder(int resId, BaseActivity activity, SettingListener.SettingInput input, SettingListener listener) {
            super(resId);
            this.activity = activity;
            this.config = input;
            this.listener = listener;
        }

        /**
         * The check box of an option row: the first one found inside it.
         */
        private static CompoundButton findBox(View row) {
            // A null row fails both instanceof tests and returns null.
            if (row instanceof CompoundButton) {
                return (CompoundButton) row;
            }
            // Depth-first search: a box nested in an earlier child wins over a box in a later
            // sibling.
            if (row instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) row;
                for (int i = 0; i < group.getChildCount(); i++) {
                    CompoundButton box = findBox(group.getChildAt(i));
                    if (box != null) {
                        return box;
                    }
                }
            }
            return null;
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            this.dialog = dialog;
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // One listener serves all rows and dispatches on the clicked view's id.
            ModeClickListener clickListener = new ModeClickListener(this);
            // Rows missing from the layout are skipped rather than failing.
            int[] rows = {R.id.icon_hint, R.id.follow_global_layout, R.id.easy_punish_strick_setting, R.id.normal_mode_layout,
                    R.id.strick_mode_layout, R.id.super_strick_mode_layout, R.id.pause_layout, R.id.skip_layout};
            for (int id : rows) {
                View row = dialog.findViewById(id);
                if (row != null) {
                    row.setOnClickListener(clickListener);
                }
            }
            // Boxes are looked up after the click listeners are set and before the first refresh.
            followGlobalCb = findBox(dialog.findViewById(R.id.follow_global_layout));
            normalModeCb = findBox(dialog.findViewById(R.id.normal_mode_layout));
            strickModeCb = findBox(dialog.findViewById(R.id.strick_mode_layout));
            superStrickModeCb = findBox(dialog.findViewById(R.id.super_strick_mode_layout));
            pauseCb = findBox(dialog.findViewById(R.id.pause_layout));
            skipCb = findBox(dialog.findViewById(R.id.skip_layout));
            // Draws the boxes from the initial config.
            refreshViews(this, dialog);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment dialog) {
            // Pause and skip are taken from the boxes at confirm time, replacing what applyLevel
            // or the caller stored; a missing box counts as unchecked.
            config.pauseEnabled = pauseCb != null && pauseCb.isChecked();
            config.skipEnabled = skipCb != null && skipCb.isChecked();
            // The listener receives the same SettingInput object, then the dialog closes.
            listener.accept(config);
            super.onPositiveActionClicked(dialog);
        }

        /**
         * Static accessors let the nested listeners reach builder state through one path.
         */
        public static SettingListener.SettingInput getConfig(PunishStrickSettingDialogBuilder owner) {
            return owner.config;
        }

        public static Dialog getDialog(PunishStrickSettingDialogBuilder owner) {
            return owner.dialog;
        }

        /**
         * Returns 0 when no ready-made level is set, which opens the easy-setting bar at the
         * custom position.
         */
        public static int getLevel(PunishStrickSettingDialogBuilder owner) {
            return owner.config.hasLevel ? owner.config.level : 0;
        }

        /**
         * 0 normal, 1 strict, 2 super strict; choosing a mode leaves the global setting and the
         * ready-made level.
         */
        public static void setMode(PunishStrickSettingDialogBuilder owner, int mode) {
            // Pause and skip are left untouched; only the mode and level change.
            SettingListener.SettingInput config = owner.config;
            config.enabled = true;
            // Clearing the level means a later easy-setting dialog opens at the custom position.
            config.hasLevel = false;
            config.level = -1;
            config.normalShield = mode == 0;
            config.strongShield = mode == 1;
            config.strongestShield = mode == 2;
            refreshViews(owner, owner.dialog);
        }

        /**
         * Applies a ready-made level (1 to 5, as showEasySettingDialog describes them); 0 keeps the
         * custom choice.
         */
        public static void applyLevel(PunishStrickSettingDialogBuilder owner, SettingListener.SettingInput config, int level) {
            // Level 0 (custom) only clears the level; enabled, the mode flags, pause and skip stay
            // as they were.
            if (level <= 0) {
                config.hasLevel = false;
                config.level = -1;
                return;
            }
            config.enabled = true;
            config.hasLevel = true;
            config.level = level;
            config.normalShield = level == 1;
            // Example: level 3 sets strongShield, turns skip off and keeps pause on; level 5 sets
            // strongestShield with both skip and pause off.
            config.strongShield = level >= 2 && level <= 4;
            config.strongestShield = level == 5;
            // Skip is allowed only up to level 2, pause only up to level 3.
            config.skipEnabled = level <= 2;
            config.pauseEnabled = level <= 3;
        }

        /**
         * Copies config into the boxes; the dialog argument is not read, since the boxes are
         * already held by owner.
         */
        public static void refreshViews(PunishStrickSettingDialogBuilder owner, Dialog dialog) {
            SettingListener.SettingInput config = owner.config;
            // While following the global setting, every mode box is shown unchecked whatever the
            // shield flags hold.
            boolean followGlobal = !config.enabled;
            if (owner.followGlobalCb != null) owner.followGlobalCb.setChecked(followGlobal);
            if (owner.normalModeCb != null) owner.normalModeCb.setChecked(!followGlobal && config.normalShield);
            if (owner.strickModeCb != null) owner.strickModeCb.setChecked(!followGlobal && config.strongShield);
            if (owner.superStrickModeCb != null) owner.superStrickModeCb.setChecked(!followGlobal && config.strongestShield);
            // Skipped while the user is editing, so a mode change does not undo a manual pause
            // toggle.
            if (owner.pauseCb != null && !owner.userEditingPause) owner.pauseCb.setChecked(config.pauseEnabled);
            // Skip has no editing guard and is always redrawn from config.
            if (owner.skipCb != null) owner.skipCb.setChecked(config.skipEnabled);
        }

        /**
         * Handles every option row of the strictness dialog by id, editing the shared config and
         * redrawing the boxes.
         */
        static class ModeClickListener implements View.OnClickListener {
            public final PunishStrickSettingDialogBuilder owner;

            public ModeClickListener(PunishStrickSettingDialogBuilder owner) {
                this.owner = owner;
            }

            /**
             * Receives the seek bar position from showEasySettingDialog, from 0 for custom to 5.
             */
            private void onStrictnessChosen(Integer i) {
                applyLevel(owner, getConfig(owner), i);
                // Cleared before the refresh so the pause box shows the pause rule of the chosen
                // level.
                owner.userEditingPause = false;
                refreshViews(owner, getDialog(owner));
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Set for every row, including the help and easy-setting rows, before dispatching.
                owner.userEditingPause = true;
                if (id == R.id.icon_hint) {
                    // Opens the help text as a separate callback dialog on the same activity.
                    DialogUtil.showCallbackDialogForActivity(owner.activity, new VideoHelpItem(this));
                } else if (id == R.id.follow_global_layout) {
                    // Only enabled is cleared; the mode flags stay, so the boxes show them again
                    // if a mode is picked later.
                    getConfig(owner).enabled = false;
                    refreshViews(owner, getDialog(owner));
                } else if (id == R.id.easy_punish_strick_setting) {
                    // Opens the level bar at the current level; the choice comes back through
                    // onStrictnessChosen.
                    DialogUtil.showEasySettingDialog(owner.activity, getLevel(owner), this::onStrictnessChosen);
                } else if (id == R.id.normal_mode_layout) {
                    setMode(owner, 0);
                } else if (id == R.id.strick_mode_layout) {
                    setMode(owner, 1);
                } else if (id == R.id.super_strick_mode_layout) {
                    setMode(owner, 2);
                } else if (id == R.id.pause_layout) {
                    // Pause and skip rows toggle the box only; config takes the box states on
                    // confirm.
                    owner.pauseCb.setChecked(!owner.pauseCb.isChecked());
                } else if (id == R.id.skip_layout) {
                    owner.skipCb.setChecked(!owner.skipCb.isChecked());
                }
            }
        }

        /**
         * Help dialog for the strictness rows; the neutral button opens an external help page
         * through CommonProblemActivity.
         */
        static class VideoHelpItem extends DialogUtil.DefaultDialogCallback {
            public final ModeClickListener owner;

            public VideoHelpItem(ModeClickListener listener) {
                owner = listener;
            }

            @Override
            public String getPositiveText() {
                return owner.owner.activity.getString(R.string.confirm_known);
            }

            @Override
            public String getNeutralText() {
                return "视频说明";
            }

            @Override
            public String getTitle() {
                return "定制任务的屏保强度";
            }

            @Override
            public String getMessage() {
                return "若选择【跟随全局设置】，会根据“屏保设置”->“屏保强度”设置页面中的设置执行。\n" +
                        "\n" +
                        "高级会员可以选择其他项，给不同的任务设置不同的屏保强度";
            }

            /**
             * Opens the help page without calling super; what the dialog does afterwards is left
             * to the builder's neutral handling.
             */
            @Override
            public void onNeutralClick() {
                CommonProblemActivity.startWithUrl(owner.owner.activity, "https://www.yuque.com/example-team/xa82bq/lxfuwd");
            }
        }
    }
}
