/*
 * A dialog-styled screen that shows one pomodoro task before it runs and lets the user run it now,
 * skip it, reserve it, or defer it. The static launchers and the notification put the handler as
 * JSON, its saver id and mode flags into the intent. onCreate and onNewIntent rebuild a
 * PomodoroSituationHandler from those extras. bindViews must run before setupActions, which fills
 * every view and wires the buttons according to the flags (manual, fast, order, positive). Confirm
 * hands the handler to PomodoroMonitor, PositivePomodoroMonitor or the handler store, while cancel
 * and StartLaterSheet report back through runUpdatePendingLater. A clock timer, started in
 * onResume and stopped in onPause, refreshes the shown time and end time every 10 seconds.
 */
package com.pl.getaway.component.Activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.NotificationManagerCompat;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.pl.getaway.component.Activity.permission.CheckPermissionWrapper;
import com.pl.getaway.component.Activity.statistics.CheckJobFragment;
import com.pl.getaway.component.Activity.vip.MemberRenewActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.databinding.BottomPomoStartLatterSettingBinding;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.network.bean.JobTagBean;
import com.pl.getaway.situation.pomodoro.PomodoroRestType;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.BottomDialogUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;

import app.shared.AppConfig;
import app.shared.Analytics;
import app.shared.CloudJobTagRecord;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.ContextHelper;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.DialogConfig;
import de.greenrobot.event.EventBus;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.PositivePomodoroMonitor;
import app.shared.PomoListChangedEvent;
import app.shared.PomodoroLoadRequest;
import app.shared.PomodoroMonitor;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.TimeSyncEvent;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PomoManuallyStartActivity extends BaseDialogActivity {
    /**
     * Comes from the "is_start_manually" extra and defaults to true. showPomoNotification sends
     * false, which enables resetAutoStartPomo and the start-later entry.
     */
    public boolean isStartManually = true;
    public boolean isFastStart = false;
    /**
     * When true, confirm saves the task as a reservation in the handler list instead of starting
     * it now.
     */
    public boolean isOrderPomo = false;
    /**
     * True when initPomoHandler finds that the handler can run now. It shows the "end at set time"
     * checkbox and lets the start-later entry appear.
     */
    public boolean isInUse = false;
    /**
     * A count-up pomodoro opened by startPositivePomo. The handler is created fresh, and most
     * detail views and punish-type editing are hidden.
     */
    public boolean isPositive = false;
    public PomodoroSituationHandler pomoHandler;
    public AppCompatCheckBox endInSettedTimeCheckBox;
    public TagContainerLayout pomoNameTags;
    public String jobName;
    public JobTagBean jobTagBean;
    /**
     * Set by the tag picker. onStop then saves jobTagBean locally and to the cloud only when this
     * is true.
     */
    public boolean jobTagChanged;
    /**
     * Only after the user picks a name does confirm copy jobName into the handler's description.
     * The initial jobName is not written back.
     */
    public boolean jobNameSet = false;

    public Timer pomoTimer;
    public ViewGroup pomoNameLayout;
    public TextView autoStartTitle;
    public TextView autoStartMsg;
    public TextView pomoStartTimeView;
    public TextView pomoWeekView;
    public TextView pomoDescView;
    public TextView confirmView;
    public TextView cancelView;
    public TextView selectPleaseText;
    public TextView startLaterView;
    public View permissionFixHint;

    public LinearLayout punishWhiteListLayout;
    public TextView punishWhiteListDesc;
    public ImageView punishWhiteListEdit;
    public LinearLayout punishTypeLayout;
    public TextView punishTypeDesc;
    public ImageView punishTypeEdit;
    public Timer clockTimer;
    public TextView serverTimeView;
    /**
     * The handler's start time captured when it is in use. It is restored when "end at set time"
     * is checked, so the end time stays as scheduled.
     */
    public String startTime;
    /**
     * Holds a system-time mark rather than a difference. The clock timer shows the time-sync
     * dialog only once this mark is more than 60 s behind the current system time.
     */
    public long serverTimeOffset = 0L;
    /**
     * Makes the permission dialog appear at most once per screen: the first confirm may stop to
     * show it, and a second confirm proceeds. The guide sets it ahead of its automatic click.
     */
    public boolean permissionChecked;
    public boolean showFirstInstallGuide;
    /**
     * -1 means no stored saver. The notification id, the handler lookup and resetAutoStartPomo all
     * key on this value.
     */
    public long pomoHandlerSaverId;

    /**
     * True only while the first-install hint is still pending and the stored guide step is 6, 7, 8
     * or 9. A missing step reads as -1 and gives false. showGuide's last step stores 11, so this
     * turns false afterwards.
     */
    public static boolean shouldShowFirstInstallGuide() {
        int hintedFirstInstallStep = PreferenceHelper.getInt("guide_show_first_install_step", -1);
        return AppConfig.isShowHintPending("main_tag_already_show_first_install_guide") && (
                hintedFirstInstallStep == 6
                        || hintedFirstInstallStep == 7
                        || hintedFirstInstallStep == 8
                        || hintedFirstInstallStep == 9);
    }

    /**
     * A new binding and a new StartLaterSheet are made on each tap. The sheet finishes this
     * activity when its positive action is taken.
     */
    private void showStartLaterDialog(View view) {
        BottomPomoStartLatterSettingBinding bottomPomoStartLatterSettingBinding = BottomPomoStartLatterSettingBinding.inflate(LayoutInflater.from(this), null, false);
        BottomDialogUtil.show(bottomPomoStartLatterSettingBinding.getRoot(), new StartLaterSheet(this, bottomPomoStartLatterSettingBinding));
    }

    private void onJobNameClick(View view) {
        openJobPicker();
    }

    /**
     * Only the flag is recorded here. The picker works on jobTagBean.jobTag, and onStop persists
     * jobTagBean when this flag is set.
     */
    private void onJobTagPicked(List<String> tags) {
        jobTagChanged = true;
    }

    /**
     * The first selected tag becomes the job name. A null or empty selection falls back to the
     * no-name string. jobNameSet lets confirm copy the name into the handler.
     */
    private void onJobNameSelected(List<String> tags) {
        if (!CollectionUtil.isEmpty(tags)) {
            jobName = tags.get(0);
        } else {
            jobName = getString(R.string.no_name_job);
        }
        jobNameSet = true;
        pomoNameTags.setTags(jobName);
    }

    /**
     * Posts a notification that reopens this screen with is_start_manually false. The
     * PendingIntent request code and the notification id use the same formula, offset plus saver
     * id, so cancelPomoNotification can remove the notification later. Without a saver the id is
     * computed with -1. silent is passed inverted into two flags of the UpdateNotification event.
     * A null handler posts nothing, and an empty description falls back to the widget name.
     */
    public static void showPomoNotification(Context context, PomodoroSituationHandler pomoHandler, boolean silent) {
        if (pomoHandler == null) {
            return;
        }
        long pomoHandlerSaverId = pomoHandler.getHandlerSaver() == null ? -1L : pomoHandler.getHandlerSaver().getId();
        String describe = pomoHandler.getDescribe();
        if (TextUtils.isEmpty(describe)) {
            describe = context.getString(R.string.pomodoro_widget);
        }
        String content = describe + "-" + pomoHandler.getPomoAddBean().getDescription(true, 40);
        Intent pomoIntent = new Intent(context, PomoManuallyStartActivity.class);
        pomoIntent.putExtra("pomo_json", pomoHandler.toJson());
        pomoIntent.putExtra("is_start_manually", false);
        pomoIntent.putExtra("pomo_handler_saver_id", pomoHandlerSaverId);
        pomoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Android 12 (API 31) and later require an explicit mutability flag on PendingIntents, so
        // FLAG_IMMUTABLE is added there. FLAG_CANCEL_CURRENT replaces any earlier intent with the
        // same request code, so a tap delivers the newest handler JSON.
        int pendingFlag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
        PendingIntent pomoPendingIntent = PomoPendingIntentHook.getActivity(
                GetAwayApplication.getInstance(),
                (int) (1111110L + pomoHandlerSaverId),
                pomoIntent,
                pendingFlag);
        EventBus.getDefault()
                .post(new Events.UpdateNotification("已到任务时间：" + pomoHandler.getStart() + " - " + pomoHandler.getEnd() + "\n" + content, "getaway_pomo", !silent, !silent, false,
                        (int) (1111110L + pomoHandlerSaverId),
                        pomoPendingIntent));
    }

    /**
     * Resolves the saver id, using -1 when the handler has no saver, and serializes the handler
     * for launchPomoActivity.
     */
    public static void startPomoActivity(Context context, PomodoroSituationHandler pomoHandler, boolean isStartManually, boolean isFastStart, boolean isOrderPomo) {
        long pomoHandlerSaverId = pomoHandler.getHandlerSaver() == null ? -1L : ((PomoHandlerSaver) pomoHandler.getHandlerSaver()).getId();
        launchPomoActivity(context, pomoHandler.toJson(), pomoHandlerSaverId, isStartManually, isFastStart, isOrderPomo);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the caller's context may be a service or the
     * application rather than an Activity.
     */
    public static void launchPomoActivity(Context context, String pomoJson, long pomoHandlerSaverId, boolean isStartManually, boolean isFastStart, boolean isOrderPomo) {
        Intent pomoIntent = new Intent(context, PomoManuallyStartActivity.class);
        pomoIntent.putExtra("pomo_json", pomoJson);
        pomoIntent.putExtra("is_start_manually", isStartManually);
        pomoIntent.putExtra("pomo_handler_saver_id", pomoHandlerSaverId);
        pomoIntent.putExtra("is_fast_start", isFastStart);
        pomoIntent.putExtra("is_order_pomo", isOrderPomo);
        pomoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pomoIntent);
    }

    /**
     * No JSON or saver id is sent. initPomoHandler checks is_positive first and builds a fresh
     * handler, so nothing else is needed.
     */
    public static void startPositivePomo(Context context) {
        Intent pomoIntent = new Intent(context, PomoManuallyStartActivity.class);
        pomoIntent.putExtra("is_positive", true);
        pomoIntent.putExtra("is_fast_start", true);
        pomoIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(pomoIntent);
    }

    /**
     * Rebuilds the id that showPomoNotification used. With no saver id nothing is cancelled.
     */
    public void cancelPomoNotification() {
        if (pomoHandlerSaverId != -1L) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(GetAwayApplication.getInstance());
            notificationManagerCompat.cancel((int) (1111110L + pomoHandlerSaverId));
        }
    }

    /**
     * Runs only for a non-manual start of an auto-start task whose weekday set contains
     * WeekDay.NULL. It finds the stored handler with the same saver id that is also auto-start,
     * neither holiday nor workday, and has WeekDay.NULL. That handler is marked not in use, saved
     * to the database and cloud, and a delayed refresh is sent. The loop stops at the first match,
     * so at most one handler changes.
     */
    public void resetAutoStartPomo() {
        if (!isStartManually) {
            if (pomoHandler.isAutoStart() && pomoHandler.getWeekDay() != null && pomoHandler.getWeekDay().contains(WeekDay.NULL)) {
                for (PomodoroSituationHandler handler : PomodoroSituationManager.getInstance().getHandlers()) {
                    if (handler.getHandlerSaver().getId() == pomoHandlerSaverId && handler.isAutoStart() && !handler.isHoliday() && !handler.isWorkday() && handler.getWeekDay() != null && handler.getWeekDay().contains(WeekDay.NULL)) {
                        handler.setIsUsing(false);
                        handler.saveToDbAndCloud();
                        PomodoroMonitor.sendRefreshBroadcastDelayed();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns the handler's pause minutes, whitelist id and punish type into dialog input. hasLevel
     * is true only when all three are -1. Example: 30, 1 and 1, the values initPomoHandler gives a
     * positive task, produce hasLevel false, level 30, hasWhitelist true and normalShield true.
     * Positive tasks and the first-install guide force enabled. Positive tasks also set
     * pauseLimited. skipEnabled is always set.
     */
    @NonNull
    public DialogUtil.SettingListener.SettingInput buildPunishConfig() {
        int level = pomoHandler.getPauseMin();
        int whiteListId = pomoHandler.getUseSkip();
        int punishType = pomoHandler.getPunishType();

        DialogUtil.SettingListener.SettingInput settingInput = new DialogUtil.SettingListener.SettingInput();

        // init setting config
        settingInput.hasLevel = !(level != -1 || whiteListId != -1 || punishType != -1);
        // punishType 0 or below selects the strong shield, 1 the normal shield and 2 the
        // strongest. Any other value sets none of the three.
        if (!settingInput.hasLevel) {
            settingInput.level = level;
            settingInput.hasWhitelist = whiteListId > 0;
            settingInput.strongShield = punishType <= 0;
            settingInput.normalShield = punishType == 1;
            settingInput.strongestShield = punishType == 2;

        }
        if (isPositive) {
            settingInput.enabled = true;
            settingInput.pauseLimited = true;
        }
        if (showFirstInstallGuide) {
            settingInput.enabled = true;
        }
        settingInput.skipEnabled = true;
        return settingInput;
    }

    /**
     * The start-later entry appears only for a non-manual start that is in use and not
     * isAutoStartInFive. The click listener is attached either way.
     */
    public final void refreshStartLaterView() {
        if (!isStartManually && isInUse && !pomoHandler.isAutoStartInFive()) {
            startLaterView.setVisibility(View.VISIBLE);
        } else {
            startLaterView.setVisibility(View.GONE);
        }
        startLaterView.setOnClickListener((View v) -> showStartLaterDialog(v));
    }

    /**
     * Every later method reads these fields, so this must run before setupActions. onNewIntent
     * skips it and reuses the views already bound.
     */
    public final void bindViews() {
        autoStartTitle = findViewById(R.id.auto_start_title);
        autoStartMsg = findViewById(R.id.auto_start_msg);
        pomoNameTags = findViewById(R.id.pomo_name);
        pomoNameLayout = findViewById(R.id.pomo_name_layout);
        pomoStartTimeView = findViewById(R.id.pomo_start_time);
        pomoWeekView = findViewById(R.id.pomo_week);
        pomoDescView = findViewById(R.id.pomo_desc);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        startLaterView = findViewById(R.id.start_later);
        selectPleaseText = findViewById(R.id.select_please);
        permissionFixHint = findViewById(R.id.permission_fix_hint);
        punishWhiteListLayout = findViewById(R.id.pomo_punish_white_list_layout);
        punishWhiteListDesc = findViewById(R.id.pomo_punish_white_list_desc);
        punishWhiteListEdit = findViewById(R.id.pomo_punish_white_list_edit);
        punishTypeLayout = findViewById(R.id.pomo_punish_type_layout);
        punishTypeDesc = findViewById(R.id.pomo_punish_type_desc);
        punishTypeEdit = findViewById(R.id.pomo_punish_type_edit);
        endInSettedTimeCheckBox = findViewById(R.id.end_in_setted_time);
        serverTimeView = findViewById(R.id.server_time);
    }

    /**
     * Builds the whitelist summary. With id -1 it shows plain text. Otherwise it loads the saver,
     * adds its name if set, and lists the app labels in small font inside HTML. The result passes
     * through Html.fromHtml.
     */
    public void refreshWhiteListText() {
        long whiteListId = pomoHandler.getPunishWhiteListSaverId();
        String prefix = "屏保白名单 —— ";
        if (pomoHandler.isUsingSelectedDefaultWhiteList()) {
            prefix += "默认屏保白名单：";
        }
        if (whiteListId == -1) {
            punishWhiteListDesc.setText(prefix + "不使用白名单(点击选择)");
        } else {
            PunishWhiteListSaver saver = PunishWhiteListSaver.loadPunishWhiteList(whiteListId);
            List<String> whiteList = saver.convertToList();
            String saverName = saver.getName();
            if (!TextUtils.isEmpty(saverName)) {
                prefix += saverName + ": ";
            } else {
                prefix += "";
            }
            if (!CollectionUtil.isEmpty(whiteList)) {
                prefix += "<font color=\"#cee9e9e9\"><small><small>";
                StringBuilder txtSb = new StringBuilder("(");
                for (String packageName : whiteList) {
                    // Packages that are no longer installed throw NameNotFoundException and are
                    // left out of the list, so the summary can be shorter than the stored list.
                    try {
                        txtSb.append(AppListHelper.getAppLabelOrThrow(this, packageName)).append("、");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Drops the trailing separator. For labels A and B the builder holds "(A、B、",
                // which becomes "(A、B" and then "(A、B)" once the bracket is appended.
                int pos = txtSb.lastIndexOf("、");
                if (pos >= 0 && pos < txtSb.length()) {
                    txtSb.deleteCharAt(pos);
                }
                txtSb.append(")");
                prefix += txtSb.toString();
                prefix += "</small></small></font>";
            } else {
                prefix += "空(点击选择)";
            }
            punishWhiteListDesc.setText(Html.fromHtml(prefix));
        }
    }

    /**
     * Returns false when no handler can be built, and onCreate or onNewIntent then finish the
     * screen. The order is: a positive task gets a fresh handler; a stored handler is cloned by
     * saver id; failing that, the JSON extra is parsed. Cloning means edits made here don't touch
     * the stored handler until confirm saves it.
     */
    public final boolean initPomoHandler(String json) {
        pomoHandler = null;
        if (isPositive) {
            isInUse = false;
            pomoHandler =
                    PomodoroSituationManager.getInstance()
                            .createHandler(GetAwayApplication.getInstance().getString(R.string.positive_pomo_name), "25");
            // These three values make buildPunishConfig report a level of 30, a whitelist and the
            // normal shield.
            pomoHandler.setPauseMin(30); // 默认30
            pomoHandler.setUseSkip(1);
            pomoHandler.setPunishType(1);
            return true;
        }
        if (pomoHandlerSaverId != -1L) {
            // The loop does not break, so if several stored handlers share the id, the last one is
            // cloned.
            for (PomodoroSituationHandler handler : PomodoroSituationManager.getInstance().getHandlers()) {
                if (handler.getHandlerSaver().getId() == pomoHandlerSaverId) {
                    pomoHandler = handler.clone();
                }
            }
        }
        if (pomoHandler == null && !TextUtils.isEmpty(json)) {
            try {
                pomoHandler = PomodoroSituationHandler.creatFromJson(json);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        if (pomoHandler == null) {
            return false;
        }
        if (pomoHandler.getPomoAddBean() == null) {
            pomoHandler.syncContentWithBean();
        }
        // An in-use task keeps its original start in startTime. A non-manual, non-order task that
        // is not in use loses "end at set time" and runs as an ordinary pomodoro.
        if (pomoHandler != null && pomoHandler.canHandleNowIfNotSkipedAndInUse()) {
            isInUse = true;
            startTime = pomoHandler.getStart();
        } else if (!isStartManually && !isOrderPomo) {
            pomoHandler.setAutoStartWithStartEndTime(false);
        }
        return true;
    }

    /**
     * Moves the handler's start to time and shows the resulting end time, with a next-day prefix
     * when the span crosses midnight. Nothing happens without a handler.
     */
    public final void applyStartTime(String time) {
        if (pomoHandler == null) {
            return;
        }
        // The condition reduces to "not auto-start, or neither order nor fast". An auto-start task
        // opened for ordering or a fast start keeps its scheduled start, and the end-time line is
        // not rewritten.
        if ((pomoHandler.isAutoStart() && !isOrderPomo && !isFastStart) || !pomoHandler.isAutoStart()) {
            pomoHandler.setStart(time);
            boolean overADay = pomoHandler.isOverADay();
            pomoStartTimeView.setText(getString(R.string.pomo_end_time, (overADay ? "次日" : "") + pomoHandler.getEnd()));
        }
    }

    /**
     * Chooses title and message from the mode in priority order: positive, manual auto-start
     * (split into order, fast or plain), non-manual not isAutoStartInFive, and everything else.
     */
    public final void refreshTitle() {
        if (isPositive) {
            autoStartTitle.setText(R.string.positive_pomo_name);
            autoStartMsg.setText("预约番茄任务详情：");
        } else if (isStartManually && pomoHandler.isAutoStart()) {
            if (isOrderPomo) {
                autoStartTitle.setText("预约定时番茄任务");
                autoStartMsg.setText("预约番茄任务详情：");
            } else {
                if (isFastStart) {
                    autoStartTitle.setText(R.string.auto_start_pomo_title_from_broadcast);
                    autoStartMsg.setText(R.string.manually_start_pomo_msg_broadcast);
                } else {
                    autoStartTitle.setText(R.string.auto_start_pomo_title_manually);
                    autoStartMsg.setText(R.string.auto_start_pomo_msg_manually);
                }
            }
        } else if (!isStartManually && !pomoHandler.isAutoStartInFive()) {
            autoStartTitle.setText(R.string.auto_start_pomo_title_in_five);
            autoStartMsg.setText(R.string.auto_start_pomo_msg_in_five);
        } else {
            autoStartTitle.setText(R.string.auto_start_pomo_title_from_broadcast);
            autoStartMsg.setText(R.string.manually_start_pomo_msg_broadcast);
        }
    }

    /**
     * Fills all views from the handler and the mode flags and attaches every listener. It runs
     * again from onNewIntent, so each listener is replaced rather than added. pomoHandler must be
     * non-null and bindViews must already have run.
     */
    public final void setupActions() {
        // If the app's master service switch is off, the user is offered the chance to turn it on.
        // Confirming stores the preference, saves the setting in the background and starts
        // GetAwayService.
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
            DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getMessage() {
                    return GetAwayApplication.getInstance().getString(R.string.app_name_short) + "功能总开关尚未开启，是否现在开启？";
                }

                @Override
                public String getPositiveText() {
                    return getString(R.string.confirm);
                }

                @Override
                public String getNegativeText() {
                    return getString(R.string.cancel);
                }

                @Override
                public void onPositiveClick() {
                    ToastUtil2.showText("已开启！");
                    PreferenceHelper.putBoolean("both_tag_is_run_service", Boolean.TRUE);
                    SettingsSaver.getInstance().setServiceRun(true);
                    SettingsSaver.getInstance().saveInBackgroundNew();
                    GetAwayService.startGetAwayService();
                }
            });
        }

        pomoHandler.isIsusing();
        permissionFixHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextHelper.showPermissionCheck(PomoManuallyStartActivity.this, null);
            }
        });

        // Only fast starts may edit the whitelist and punish type, and each edit first stops the
        // pomo timer. In novice mode the punish dialog is refused with a toast before anything
        // changes.
        if (isFastStart) {
            selectPleaseText.setText("请选择屏保设置：");
            punishWhiteListEdit.setVisibility(View.VISIBLE);
            punishWhiteListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showWhiteListDialog();
                    cancelPomoTimer();
                }
            });

            punishTypeEdit.setVisibility(View.VISIBLE);
            punishTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceCheck.isNoviceMode()) {
                        ToastUtil2.showText("新手模式不支持定制单个任务的屏保强度\n修改屏保强度请前往【我的-屏保设置】");
                        return;
                    }
                    cancelPomoTimer();
                    final DialogUtil.SettingListener.SettingInput settingInput = buildPunishConfig();
                    DialogUtil.showPunishTypeDialog(PomoManuallyStartActivity.this, settingInput, new DialogUtil.SettingListener() {
                        @Override
                        public void accept(DialogUtil.SettingListener.SettingInput t) {
                            // The dialog result is written back into the handler's three fields.
                            // Rebuilding the input from the handler then keeps the summary in line
                            // with what is stored.
                            DialogUtil.SettingListener.SettingResult result = DialogUtil.SettingListener.SettingInput.toResult(t);
                            pomoHandler.setPunishType(result.skipMode);
                            pomoHandler.setPauseMin(result.level);
                            pomoHandler.setUseSkip(result.whitelist);
                            StringUtil.setPunishTypeText(punishTypeDesc, 1, buildPunishConfig());
                        }
                    });
                }
            });
            // Runs after the fast-start wiring, so for positive tasks it replaces the punish-type
            // listener and hides the edit icon.
            if (isPositive) {
                punishTypeEdit.setVisibility(View.GONE);
                punishTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil2.showText("正计时番茄，不支持定制屏保强度~");
                    }
                });
            }
        } else {
            // Tasks that are not fast starts show the settings read-only. Both rows only toast
            // that the task must be edited elsewhere.
            selectPleaseText.setText("屏保设置：");
            punishWhiteListEdit.setVisibility(View.GONE);
            punishTypeEdit.setVisibility(View.GONE);
            punishWhiteListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.showText("已定制任务，不支持运行时修改，请编辑任务修改");
                }
            });
            punishTypeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.showText("已定制任务，不支持运行时修改，请编辑任务修改");
                }
            });
        }

        // When in use, the checkbox switches between the original startTime and the current time.
        // When not in use, the listener is removed so a hidden box cannot alter the handler.
        if (isInUse) {
            endInSettedTimeCheckBox.setVisibility(View.VISIBLE);
            endInSettedTimeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    pomoHandler.setAutoStartWithStartEndTime(isChecked);

                    if (isChecked) {
                        applyStartTime(startTime);
                    } else {
                        applyStartTime(TimeUtil.getNowTimeStr());
                    }
                    // show dialog for sure
                    if (!isChecked) {
                        DialogUtil.showCallbackDialogForActivity(PomoManuallyStartActivity.this, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getMessage() {
                                return "若不选择\"按预定时间结束\"，则会当做普通番茄任务，从头到尾执行每一个子任务，导致任务结束时间比原定时间晚！";
                            }

                            @Override
                            public String getPositiveText() {
                                return getString(R.string.confirm_known);
                            }

                            // Rechecking the box runs the listener again with true, which restores
                            // startTime and the flag.
                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                                endInSettedTimeCheckBox.setChecked(true);
                            }

                            @Override
                            public String getNegativeText() {
                                return "恢复\"按预定时间结束\"";
                            }
                        });
                    }
                }
            });
            // Called after the listener is attached, so a change of state here runs the listener
            // and applies the matching start time.
            endInSettedTimeCheckBox.setChecked(pomoHandler.isAutoStartWithStartEndTime());
        } else {
            endInSettedTimeCheckBox.setVisibility(View.GONE);
            endInSettedTimeCheckBox.setOnCheckedChangeListener(null);
        }

        // These refreshes read the handler state set up above. refreshTitle relies on isAutoStart
        // and the mode flags being final for this intent.
        refreshWhiteListText();

        StringUtil.setPunishTypeText(punishTypeDesc, 1, buildPunishConfig());

        refreshTitle();

        cancelPomoTimer();
        // An empty handler description falls back to the last positive job name for positive
        // tasks, or to the no-name string otherwise.
        if (TextUtils.isEmpty(pomoHandler.getDescribe())) {
            String lastPositivePomoJobTag = PreferenceHelper.getString("last_positive_pomo_job_tag", "");
            if (isPositive && !TextUtils.isEmpty(lastPositivePomoJobTag)) {
                jobName = lastPositivePomoJobTag;
            } else {
                jobName = getString(R.string.no_name_job);
            }
        } else {
            jobName = pomoHandler.getDescribe();
        }

        pomoNameTags.setTags(jobName);
        pomoNameLayout.setOnClickListener((View v) -> onJobNameClick(v));
        pomoNameTags.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {
                openJobPicker();
            }

            @Override
            public void onTagLongClick(int position, String text) {
                openJobPicker();
            }

            @Override
            public void onTagCrossClick(int position) {

            }
        });

        // The rest type is read before syncContentWithBean runs. The branches below use this
        // earlier value, while times and bean come from the synced handler.
        PomodoroRestType nowPomoRestType = pomoHandler.getPomoRestType();
        String descForPomoType = "";
        pomoHandler.syncContentWithBean();
        // Three display cases. An auto-start task opened neither for order nor fast shows its
        // schedule and a live end time. An auto-start order or fast start shows the fixed run
        // window. A non-auto task starts now and, unless it is a sub-task pomodoro, adds its total
        // work minutes.
        if (pomoHandler.isAutoStart() && !isOrderPomo && !isFastStart) {
            pomoStartTimeView.setVisibility(View.VISIBLE);
            pomoWeekView.setVisibility(View.VISIBLE);
            pomoWeekView.setText(getString(R.string.pomo_auto_start_time,
                    pomoHandler.getStart() + " - " + (
                            !pomoHandler.isOverADay() ? "" : "次日"
                    ) + pomoHandler.getEnd()));
            applyStartTime(TimeUtil.getNowTimeStr());
        } else {
            if (pomoHandler.isAutoStart()) {
                pomoStartTimeView.setVisibility(View.VISIBLE);
                pomoWeekView.setVisibility(View.GONE);
                pomoStartTimeView.setText(getString(R.string.pomo_auto_run_time,
                        pomoHandler.getStart() + " - " + (
                                !pomoHandler.isOverADay() ? "" : "次日"
                        ) + pomoHandler.getEnd()));
            } else {
                pomoStartTimeView.setVisibility(View.VISIBLE);
                applyStartTime(TimeUtil.getNowTimeStr());
                pomoWeekView.setVisibility(View.GONE);
                // sub-task pomodoros don't show the total work time
                if (nowPomoRestType != PomodoroRestType.SUB_TASK) {
                    descForPomoType += pomoHandler.getTotalWorkTime() + "Min\n";
                }
            }
        }
        // Each rest type adds its own summary. A sub-task pomodoro lists its sub-tasks from the
        // bean with no length limit, and shows an error text if the bean is missing.
        if (nowPomoRestType == PomodoroRestType.SUB_TASK) {
            if (pomoHandler.getPomoAddBean() == null) {
                descForPomoType += "获取详情发生错误";
            } else {
                descForPomoType += pomoHandler.getPomoAddBean().getDescription(false, Integer.MAX_VALUE);
            }
        } else if (nowPomoRestType == PomodoroRestType.INTERVAL) {
            descForPomoType += "每工作" + pomoHandler.getWorkTime() + "Min，自动休息" + pomoHandler.getRestTime() + "Min";
        } else if (nowPomoRestType == PomodoroRestType.WORK_FIRST) {
            descForPomoType += "每工作" + pomoHandler.getWorkTime() + "Min，获得" + pomoHandler.getRestTime() + "Min可休息时间\n手动休息";
        } else if (nowPomoRestType == PomodoroRestType.REST_FREE) {
            descForPomoType += "累计可以休息" + pomoHandler.getTotalRestTime() + "Min\n手动休息";
        }
        pomoDescView.setText(getString(R.string.pomo_auto_start_desc, descForPomoType));

        // Positive tasks have no schedule or sub-tasks to describe, so the detail rows and the
        // divider are hidden.
        if (isPositive) {
            autoStartMsg.setVisibility(View.GONE);
            pomoStartTimeView.setVisibility(View.GONE);
            pomoWeekView.setVisibility(View.GONE);
            pomoDescView.setVisibility(View.GONE);
            findViewById(R.id.select_divider).setVisibility(View.GONE);
        }

        // Declining reports to the monitor with no delay, passing the checkbox state. It then
        // undoes the auto-start mark, removes the notification and closes the screen.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PomodoroMonitor.getInstance().runUpdatePendingLater(false, false, endInSettedTimeCheckBox.isChecked(), 0L);
                resetAutoStartPomo();
                cancelPomoNotification();
                cancelPomoTimer();
                finish();
            }
        });

        // Order mode reserves the task instead of starting it.
        if (isOrderPomo) {
            cancelView.setText(R.string.cancel);
            confirmView.setText("预约番茄任务");
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PunishState.isInPunish()) {
                        ToastUtil2.showRes(R.string.start_punish_in_punish_not_allow_modify);
                        return;
                    }
                    // isOrderPomo is true in this branch, so the conflict check always runs. The
                    // dialog is only considered when a punish is running or DelayTaskUtil refuses
                    // the task, and a true result aborts.
                    if (isStartManually || isFastStart || isOrderPomo) {
                        // Positive tasks skip the pomodoro and sleep comparisons. A running punish
                        // forces the punish comparison whatever the preference says.
                        if (PunishState.hasRunningPunish() || !DelayTaskUtil.canRunTask(null)) {
                            if (SituationConflicts.showConflictDialog(PomoManuallyStartActivity.this,
                                    pomoHandler, "无法" + (isOrderPomo ? "预约" : "执行"),
                                    !isPositive && PreferenceHelper.getBoolean("strick_compare_pomo_when_pomo", true),
                                    !isPositive && PreferenceHelper.getBoolean("strick_compare_sleep_when_pomo", true),
                                    PunishState.hasRunningPunish() || PreferenceHelper.getBoolean("strick_compare_punish_when_pomo", false),
                                    PreferenceHelper.getBoolean("strick_compare_app_monitor_when_pomo", false))) {
                                return;
                            }
                        }
                    }
                    // A reservation needs auto-start enabled. Without it the user is offered the
                    // chance to turn it on: the preference and setting are saved and a
                    // settings-update broadcast is sent. The click still ends here, so the user
                    // must tap again.
                    if (!PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true)) {
                        DialogUtil.showCallbackDialog(PomoManuallyStartActivity.this, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return "开启功能";
                            }

                            @Override
                            public String getNegativeText() {
                                return "保持关闭";
                            }

                            @Override
                            public String getMessage() {
                                return "因为没有开启【自动执行番茄工作】\n\n在【番茄工作】->【番茄功能设置】->【自动执行番茄工作】开启";
                            }

                            @Override
                            public void onPositiveClick() {
                                PreferenceHelper.putBoolean("both_tag_pomodoro_auto_start", Boolean.TRUE);
                                Analytics.onEvent("value_pomodoro_auto_start", true + "");
                                SettingsSaver.getInstance().setPomoAutoStart(true);
                                sendBroadcast(new Intent("fastpomodoro_setting_update"));
                            }

                            @Override
                            public String getTitle() {
                                return "任务无法预约执行";
                            }
                        });
                        return;
                    }
                    // The first confirm may stop to show the permission dialog when a recheck is
                    // due and a required permission is missing. Because the flag is set first, the
                    // next tap goes through.
                    if (!permissionChecked) {
                        permissionChecked = true;
                        CheckPermissionWrapper checkPermissionWrapper = ContextHelper.getPermissionWrapper(PomoManuallyStartActivity.this);
                        if (checkPermissionWrapper != null && checkPermissionWrapper.isRecheckDue() && checkPermissionWrapper.hasMissingRequired()) {
                            ContextHelper.showPermissionDialog(PomoManuallyStartActivity.this, true, null).subscribe(RxUtils.createLoggingObserver());
                            return;
                        }
                    }
                    // Disabling the button before saving keeps a second tap from adding the
                    // handler twice before finish takes effect.
                    confirmView.setEnabled(false);

                    if (jobNameSet) {
                        pomoHandler.setDescribe(jobName);
                        if (isPositive) {
                            PreferenceHelper.putString("last_positive_pomo_job_tag", jobName);
                        }
                    }

                    // Adds and persists the handler, schedules its one-time reservation, reloads
                    // the monitor from storage, then notifies list screens and sends a delayed
                    // refresh broadcast.
                    PomodoroSituationManager.getInstance().addHandler(pomoHandler);
                    PomodoroSituationManager.getInstance().saveHandler(pomoHandler);
                    pomoHandler.scheduleOneTimeJobReserveSetting();
                    PomodoroMonitor.getInstance().restoreFromStorage();
                    EventBus.getDefault().post(new PomoListChangedEvent());
                    cancelPomoTimer();
                    PomodoroMonitor.sendRefreshBroadcastDelayed();
                    finish();
                    if (DeviceCheck.isNoviceMode()) {
                        ToastUtil2.showText("预约任务已保存到【任务列表中】\n执行后自动删除");
                    } else {
                        ToastUtil2.showText("预约任务已保存到\"番茄任务\"列表中\n执行后自动删除");
                    }
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_pomo_order");
                }
            });
        } else {
            // Run mode starts the task immediately.
            confirmView.setText("立刻执行");
            cancelView.setText("不执行");
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Without the "modify in punish" preference any punish blocks the start. With
                    // it, only strict or forced punishes block.
                    boolean modifyInPunish = PreferenceHelper.getBoolean("main_tag_modify_in_punish", false);
                    if (!modifyInPunish && PunishState.isInAnyPunish()) {
                        ToastUtil2.showRes(R.string.start_punish_in_punish_not_allow_modify);
                        return;
                    }
                    if (modifyInPunish && (PunishState.isInStrictPunish() || PunishState.isInForcedPunish())) {
                        ToastUtil2.showRes(R.string.start_punish_in_punish_can_not_modify);
                        return;
                    }

                    // With "end at set time" checked, the clock timer may have moved the start to
                    // now, so the original start is restored before running.
                    if (isInUse && endInSettedTimeCheckBox.isChecked()) {
                        pomoHandler.setStart(startTime);
                        pomoHandler.isOverADay();
                    }

                    if (isStartManually || isFastStart || isOrderPomo) {
                        if (PunishState.hasRunningPunish() || !DelayTaskUtil.canRunTask(null)) {
                            if (SituationConflicts.showConflictDialog(PomoManuallyStartActivity.this,
                                    pomoHandler, "无法" + (isOrderPomo ? "预约" : "执行"),
                                    !isPositive && PreferenceHelper.getBoolean("strick_compare_pomo_when_pomo", true),
                                    !isPositive && PreferenceHelper.getBoolean("strick_compare_sleep_when_pomo", true),
                                    PunishState.hasRunningPunish() || PreferenceHelper.getBoolean("strick_compare_punish_when_pomo", false),
                                    PreferenceHelper.getBoolean("strick_compare_app_monitor_when_pomo", false))) {
                                return;
                            }
                        }
                    }
                    if (!permissionChecked) {
                        permissionChecked = true;
                        CheckPermissionWrapper checkPermissionWrapper = ContextHelper.getPermissionWrapper(PomoManuallyStartActivity.this);
                        if (checkPermissionWrapper != null && checkPermissionWrapper.isRecheckDue() && checkPermissionWrapper.hasMissingRequired()) {
                            ContextHelper.showPermissionDialog(PomoManuallyStartActivity.this, true, null).subscribe(RxUtils.createLoggingObserver());
                            return;
                        }
                    }

                    confirmView.setEnabled(false);
                    ToastUtil2.showRes(R.string.pomodoro_quick_toast);

                    if (jobNameSet) {
                        pomoHandler.setDescribe(jobName);
                        if (isPositive) {
                            PreferenceHelper.putString("last_positive_pomo_job_tag", jobName);
                        }
                    }
                    // Positive tasks start only from the whitelist id and description. Other tasks
                    // go to PomodoroMonitor together with their saver id, and list screens are
                    // notified.
                    if (isPositive) {
                        PositivePomodoroMonitor.getInstance().scheduleStart(pomoHandler.getPunishWhiteListSaverId(), pomoHandler.getDescribe());
                        GuideTaskRegistry.onTaskCompleted("learn_to_use_pomo_positive");
                    } else {
                        PomodoroMonitor.getInstance().startPomodoro(new PomodoroLoadRequest(pomoHandler, pomoHandlerSaverId));
                        EventBus.getDefault().post(new PomoListChangedEvent());
                        GuideTaskRegistry.onTaskCompleted("learn_to_use_pomo_fast");
                    }
                    // Runs after the start so a one-time auto-start handler is marked not in use
                    // once it has run.
                    resetAutoStartPomo();
                    cancelPomoTimer();
                    finish();
                }
            });
        }
        // Runs last so it sees the isInUse value for the current intent.
        refreshStartLaterView();
    }

    /**
     * First-install walkthrough. It forces the normal shield, level 30 and a whitelist into the
     * handler, then highlights the punish type (step 7), the whitelist (step 8) and the confirm
     * button (step 9) in turn. It runs after setupActions, so these values replace the punish
     * summary shown there.
     */
    public final void showGuide() {
        DialogUtil.SettingListener.SettingInput settingInput = buildPunishConfig();
        settingInput.enabled = true;
        settingInput.hasLevel = false;
        settingInput.normalShield = true;
        settingInput.level = 30;
        settingInput.hasWhitelist = true;
        DialogUtil.SettingListener.SettingResult result = DialogUtil.SettingListener.SettingInput.toResult(settingInput);

        pomoHandler.setPunishType(result.skipMode);
        pomoHandler.setPauseMin(result.level);
        pomoHandler.setUseSkip(result.whitelist);
        StringUtil.setPunishTypeText(punishTypeDesc, 1, buildPunishConfig());

        // 指引去选择屏保
        DialogConfig.GuideHighlightParams params = GuideHelper.createDefaultArrowParams();
        params.gravity = Gravity.TOP;
        // Half the screen width, for example 540 px on a 1080 px screen.
        params.width = DensityUtil.getScreenWidth(this) * 2 / 4;
        params.margin = (int) DensityUtil.dp2px(16.0F);

        GuideHelper.showGuideAtStep(PomoManuallyStartActivity.this,
                punishTypeLayout,
                GuideShape.GuideShapeType.ROUND_RECTANGLE,
                "选择合适的【屏保强度】提高戒机效果\n\n等体验过屏保后再来尝试修改吧~",
                "下一步",
                72, 5, params, 7, new Callback2<View>() {
                    @Override
                    public void call(View arg) {
                        DialogConfig.GuideHighlightParams params = GuideHelper.createDefaultArrowParams();
                        params.gravity = Gravity.TOP;
                        params.width = DensityUtil.getScreenWidth(PomoManuallyStartActivity.this) * 2 / 4;
                        params.margin = (int) DensityUtil.dp2px(16.0F);

                        GuideHelper.showGuideAtStep(PomoManuallyStartActivity.this,
                                punishWhiteListLayout,
                                GuideShape.GuideShapeType.ROUND_RECTANGLE,
                                "【屏保白名单】是在屏保中也可以使用的APP\n" +
                                        "默认只有电话/短信/系统\n\n" +
                                        "等体验过屏保后再来尝试修改吧~",
                                "下一步",
                                88, 5, params, 8, new Callback2<View>() {
                                    @Override
                                    public void call(View arg) {
                                        DialogConfig.GuideHighlightParams params = GuideHelper.createDefaultArrowParams();
                                        params.gravity = Gravity.TOP;
                                        params.width = DensityUtil.getScreenWidth(PomoManuallyStartActivity.this) * 2 / 4;
                                        params.margin = (int) DensityUtil.dp2px(16.0F);

                                        GuideHelper.showGuideAtStep(PomoManuallyStartActivity.this,
                                                confirmView,
                                                GuideShape.GuideShapeType.ROUND_RECTANGLE,
                                                "确认设置好后，就可以执行了",
                                                "立刻执行",
                                                72, 5, params, 9, new Callback2<View>() {
                                                    // Marks the permission check as done so the click
                                                    // below isn't stopped by the dialog, stores step 11
                                                    // so shouldShowFirstInstallGuide turns false, posts
                                                    // the interactive flag, runs confirm and then opens
                                                    // the launcher.
                                                    @Override
                                                    public void call(View arg) {
                                                        permissionChecked = true;
                                                        PreferenceHelper.putInt("guide_show_first_install_step", 11);
                                                        MonitorHandler.getInstance().postInteractiveFlag(true);
                                                        confirmView.performClick();
                                                        DeviceUtil.startLauncher(PomoManuallyStartActivity.this);
                                                    }
                                                });
                                    }
                                });
                    }
                });
    }

    /**
     * The current name is passed as the single preselected entry and jobTagBean.jobTag as the
     * options. Changes arrive through onJobTagPicked and onJobNameSelected.
     */
    public final void openJobPicker() {
        List<String> names = new ArrayList<>();
        names.add(jobName);
        CheckJobFragment.showTagSelectDialog(
                this,
                "任务",
                names,
                jobTagBean.jobTag,
                1,
                this::onJobTagPicked,
                this::onJobNameSelected);
    }


    /**
     * Offers a manual server-time sync. Dismissing the dialog, whichever button is used, sets
     * serverTimeOffset to now, so the clock check can show it again once 60 s have passed if the
     * synced time is still below its threshold.
     */
    public final void showTimeSyncDialog() {
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return "同步时间出错啦！";
            }

            @Override
            public String getMessage() {
                return "检测到您的时间不正常，可能影响到您的日程安排和会员功能，请同步时间！\n\n也可以前往【我的-实验室-自控力-立即同步时间】进行操作!\n\n如果频繁出现问题，可以联系开发者反馈";
            }

            @Override
            public String getPositiveText() {
                return "立即同步时间";
            }

            @Override
            public String getNegativeText() {
                return "我知道了";
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                TimeSyncHandler.syncServerTimeInProcess(true);
                Analytics.onEvent("click_sync_server_time_manually", PomoManuallyStartActivity.this.getClass().getSimpleName());
            }

            @Override
            public void onDismiss() {
                super.onDismiss();
                serverTimeOffset = TimeUtil.getSystemTimeMillis();
            }
        });
    }

    /**
     * The dialog window takes the full screen width.
     */
    @Override
    public int getDialogWidth(DisplayMetrics displayMetrics) {
        return displayMetrics.widthPixels;
    }

    /**
     * Refused in novice mode. Otherwise it shows a WhiteListDialogBuilder, whose items, clear row
     * and edit button change or edit the handler's whitelist.
     */
    public void showWhiteListDialog() {
        if (DeviceCheck.isNoviceMode()) {
            ToastUtil2.showText("新手模式不支持定制单个任务的屏保白名单\n修改白名单请前往【我的-屏保设置】");
            return;
        }
        final Dialog.Builder builder = new WhiteListDialogBuilder(PomoManuallyStartActivity.this);
        builder.negativeAction(getString(R.string.cancel))
                .positiveAction("编辑白名单")
                .contentView(R.layout.dialog_pomo_manually_start_white);
        DialogFragment.newInstance(builder)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Any earlier timer is cancelled so that only one runs. The task runs on the Timer thread and
     * posts its work to the UI thread through serverTimeView.
     */
    public final void startClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
        }
        clockTimer = new Timer("PomoManuallyStartActivity");
        TimerTask pomoTimerTask = new TimerTask() {
            @Override
            public void run() {
                serverTimeView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog appears when the stored mark is over 60 s old and the synced
                        // time is below the threshold. The mark is then pushed 24 h ahead.
                        if (serverTimeOffset < TimeUtil.getSystemTimeMillis() - 60000L &&
                                TimeUtil.getSyncedTimeMillis() < 1_000_000_000_000L
                        ) {
                            showTimeSyncDialog();
                            // 24h 弹一次
                            serverTimeOffset = TimeUtil.getSystemTimeMillis() + 24 * 60 * 60 * 1000;
                        }
                        serverTimeView.setText(TimeUtil.getTodayDateStr() + "  " + TimeUtil.getNowTimeStr());
                        // When "end at set time" is unchecked, the start follows the current time
                        // on every tick, so the shown end time moves forward with it.
                        if (isInUse && endInSettedTimeCheckBox.isChecked()) {
                            applyStartTime(startTime);
                        } else {
                            applyStartTime(TimeUtil.getNowTimeStr());
                        }
                    }
                });
            }
        };
        // First tick immediately, then every 10 000 ms.
        clockTimer.schedule(pomoTimerTask, 0, 10_000);
    }

    public final void cancelClockTimer() {
        if (clockTimer != null) {
            clockTimer.cancel();
        }
    }

    public final void cancelPomoTimer() {
        if (pomoTimer != null) {
            pomoTimer.cancel();
        }
    }


    /**
     * Steps run in a required order. Extras are read before initPomoHandler, and a failure
     * finishes the screen before any view is touched. bindViews precedes setupActions. Outside
     * touches don't close the dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_pomo_manually_start);
        isStartManually = getIntent().getBooleanExtra("is_start_manually", true);
        isFastStart = getIntent().getBooleanExtra("is_fast_start", false);
        isOrderPomo = getIntent().getBooleanExtra("is_order_pomo", false);
        isPositive = getIntent().getBooleanExtra("is_positive", false);
        String json = getIntent().getStringExtra("pomo_json");
        pomoHandlerSaverId = getIntent().getLongExtra("pomo_handler_saver_id", -1L);
        if (!initPomoHandler(json)) {
            ToastUtil2.showText("数据错误，请重试");
            finish();
            return;
        }
        jobTagBean = JobTagBean.getJobTagBean();
        // If server time has never been set, a sync is started and the user is warned. The screen
        // continues without waiting.
        if (!TimeSyncHandler.isServerTimeSet()) {
            TimeSyncHandler.syncServerTime();
            ToastUtil2.showText("数据可能未同步，请检查会员功能是否可用，以免引起问题!");
        }
        bindViews();
        setupActions();

        // 屏保指引
        showFirstInstallGuide = shouldShowFirstInstallGuide();
        if (showFirstInstallGuide) {
            showGuide();
        } else {
            MemberRenewActivity.checkMemberRenew(this, false);
            GuideUtil.showIntroTipIfNeeded();
        }
    }

    /**
     * Called by EventBus on the main thread while registered between onResume and onPause. It
     * refreshes the clock text at once after a time sync.
     */
    public void onEventMainThread(TimeSyncEvent event) {
        serverTimeView.setText(TimeUtil.getTodayDateStr() + "  " + TimeUtil.getNowTimeStr());
    }

    /**
     * Reuses the bound views and rebuilds the handler and listeners for the new extras. The guide
     * check is not repeated here.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isStartManually = intent.getBooleanExtra("is_start_manually", true);
        isFastStart = intent.getBooleanExtra("is_fast_start", false);
        isOrderPomo = intent.getBooleanExtra("is_order_pomo", false);
        isPositive = intent.getBooleanExtra("is_positive", false);
        String json = intent.getStringExtra("pomo_json");
        pomoHandlerSaverId = intent.getLongExtra("pomo_handler_saver_id", -1L);
        if (!initPomoHandler(json)) {
            ToastUtil2.showText("数据错误，请重试");
            finish();
            return;
        }
        setupActions();
    }

    /**
     * Stops the clock and unregisters from EventBus, matching the registrations made in onResume.
     */
    @Override
    public void onPause() {
        cancelClockTimer();
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        CheckPermissionWrapper checkPermissionWrapper = ContextHelper.getPermissionWrapper(this);
        // A missing required permission shows the alert hint, a missing optional one shows the
        // grey hint, and otherwise the hint is hidden.
        if (checkPermissionWrapper.hasMissingRequired()) {
            permissionFixHint.setVisibility(View.VISIBLE);
            permissionFixHint.setBackgroundResource(R.drawable.bg_alert_permission_fix_hint);
        } else if (checkPermissionWrapper.hasMissingOptional()) {
            permissionFixHint.setVisibility(View.VISIBLE);
            permissionFixHint.setBackgroundResource(R.drawable.bg_alert_permission_fix_hint_grey);
        } else {
            permissionFixHint.setVisibility(View.GONE);
        }
        startClockTimer();
        // 检测逻辑冲突
        if (isStartManually || isFastStart || isOrderPomo) {
            // Unlike confirm, this check ignores running punishes and passes the punish comparison
            // only from the preference.
            if (!DelayTaskUtil.canRunTask(null)) {
                SituationConflicts.showConflictDialog(PomoManuallyStartActivity.this,
                        pomoHandler, "无法" + (isOrderPomo ? "预约" : "执行"),
                        !isPositive && PreferenceHelper.getBoolean("strick_compare_pomo_when_pomo", true),
                        !isPositive && PreferenceHelper.getBoolean("strick_compare_sleep_when_pomo", true),
                        PreferenceHelper.getBoolean("strick_compare_punish_when_pomo", false),
                        PreferenceHelper.getBoolean("strick_compare_app_monitor_when_pomo", false));
            }
        }
    }

    /**
     * Persists job tags edited in the picker, locally and as a cloud record, only when a change
     * was flagged.
     */
    @Override
    public void onStop() {
        if (jobTagChanged) {
            JobTagBean.saveJobTagBean(jobTagBean);
            CloudJobTagRecord cloudJobTagRecord = new CloudJobTagRecord();
            cloudJobTagRecord.setJobTagBean(jobTagBean);
            cloudJobTagRecord.saveInBackgroundNew();
        }
        super.onStop();
    }

    /**
     * Plain pass-through to PendingIntent.getActivity with the caller's flags.
     */
    public static PendingIntent createPendingActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /**
     * Back is ignored. Together with setFinishOnTouchOutside(false), the screen does not close on
     * back or on an outside touch.
     */
    @Override
    public void onBackPressed() {
    }

}
