/*
 * Builds and refreshes the app's persistent foreground notification and registers its notification
 * channels. The static initializer creates the channels once, when the class loads. Each instance
 * builds a Notification in its constructor. updateNotice later rebuilds a RemoteViews layout on
 * that same object, with up to eight text lines, action buttons chosen by mode, and tap targets.
 * Text color goes through getTextColor, which keeps a user-chosen color or picks one for the
 * current night mode and caches it. Nothing here posts the notification; callers fetch it with
 * getForegroundNotification.
 */
package com.pl.getaway.notice;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.Activity.whitenoiselist.WhiteNoiseListPlayActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.StringUtil;

import app.shared.AppStateChecker;
import app.shared.DensityUtil;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.ThemeUtil;
import app.shared.TimeUtil;

import java.lang.reflect.Method;
import java.util.Arrays;

public class GetAwayNotice {

    /**
     * Filled in by reflection on first use in setSafeText and reused after that, so the method
     * lookup happens only once.
     */
    public static Method safeCharSequenceMethod = null;
    /**
     * Static initializers run in textual order, so this name is set before the static block below
     * needs it for the filter-notice channel.
     */
    public static final String filterNoticeChannelName = GetAwayApplication.getInstance().getString(R.string.notification_channel_name_filter_notice);

    static {
        // Runs once, on class load, so the channels exist before any instance builds a
        // notification that names one of them.
        createNotificationChannels();
    }

    public Notification foregroundNotification;
    public Context context;
    /**
     * Field initializers run before the constructor body, so these intents already exist when
     * setupForegroundNotification and updateNotice attach them to views.
     */
    public PendingIntent pomodoroIntent
            = createPendingActivityIntent(GetAwayApplication.getInstance(), PomodoroActivity.class, "");
    public PendingIntent whiteNoiseIntent
            = createPendingActivityIntent(GetAwayApplication.getInstance(), WhiteNoiseListPlayActivity.class, "");
    public PendingIntent resumePunishIntent
            = createBroadcastIntent(GetAwayApplication.getInstance().getPackageName(), 123458, "fastresume_punish_broadcast");
    public PendingIntent contentIntent = null;
    public Bitmap logoBitmap;
    public RemoteViews remoteViews;
    /**
     * There are only eight rows. updateNotice shows one line of the message per row and drops any
     * lines past the eighth.
     */
    public static final int[] noticeContentIds = {R.id._notice_content1, R.id._notice_content2, R.id._notice_content3, R.id._notice_content4,
            R.id._notice_content5, R.id._notice_content6, R.id._notice_content7, R.id._notice_content8};
    /**
     * Remembers which splash class the current contentIntent targets, so updateNotice rebuilds
     * that intent only when the class changes. It starts null, which forces a build on the first
     * update.
     */
    public Class<? extends SplashActivity> lastActivityClass;

    /**
     * Both Exception and Error are swallowed here, so construction always succeeds but may leave
     * foregroundNotification null. updateNotice covers that case by creating it again.
     */
    public GetAwayNotice(Context context) {
        try {
            this.context = context;
            setupForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error ignored) {

        }
    }

    /**
     * Holds the color last chosen for cachedUiMode. It is reused while the night-mode bits stay
     * the same.
     */
    public static int cachedTextColor = 0;

    /**
     * Runs a one-time migration first: if a custom text color was saved but the DIY flag was never
     * stored, the flag is set to true. With DIY on, the argument is returned as is. Otherwise the
     * color is chosen from dark mode and recomputed only when the uiMode night bits differ from
     * the cached ones.
     */
    public static int getTextColor(int getAwayGrayColor) {
        if (!colorInitialized) {
            if (PreferenceHelper.contains("notice_text_color")
                    && !PreferenceHelper.contains("both_tag_diy_notice_content_text_color")) {
                PreferenceHelper.put("both_tag_diy_notice_content_text_color", true);
            }
            colorInitialized = true;
        }
        boolean useDiy = PreferenceHelper.getBoolean("both_tag_diy_notice_content_text_color", false);
        if (!useDiy) {
            int nightMode = GetAwayApplication.getInstance().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (!((cachedUiMode != null) && (cachedUiMode == nightMode))) {
                // The one-element array lets the callback write the chosen color back. The value
                // read next is whatever the callback has stored by then, or the original argument
                // if it has stored nothing.
                final int[] colorState = {getAwayGrayColor};
                ThemeUtil.checkDarkMode(isDark -> applyTextColorByMode(colorState, isDark));
                getAwayGrayColor = colorState[0];
                cachedTextColor = getAwayGrayColor;
                cachedUiMode = nightMode;
            } else {
                getAwayGrayColor = cachedTextColor;
            }
        }
        return getAwayGrayColor;
    }

    /**
     * Returns false without touching the notification when not forced and the device lacks support
     * or the feature is off. The caller then falls back to the custom view. Otherwise the text is
     * split into a title and a body: "a\nb\nc" gives title "a" and body "b\nc", while a single
     * line gives a null title. Failures are reported but still return true.
     */
    public static boolean setSafeText(Notification notice, CharSequence charSequence, boolean force) {
        if (!force && (!DeviceUtil.isSafeTextDevice || !DeviceUtil.isSafeTextEnabled)) {
            return false;
        }
        try {
            String titleText = null;
            String msgText = null;
            if (charSequence != null) {
                String[] split = charSequence.toString().split("\n");
                // The length is zero only for text made solely of newlines, since split drops
                // trailing empty strings. In that case both title and body stay null.
                if (split.length != 0) {
                    if (split.length == 1) {
                        msgText = split[0];
                    } else {
                        titleText = split[0];
                        msgText = StringUtil.joinWithSeparator("\n", Arrays.asList(Arrays.copyOfRange(split, 1, split.length)));
                    }
                }
            }
            if (safeCharSequenceMethod == null) {
                safeCharSequenceMethod = Notification.class.getMethod("safeCharSequence", CharSequence.class);
            }
            notice.extras.putCharSequence(Notification.EXTRA_TITLE, (CharSequence) safeCharSequenceMethod.invoke(null, titleText));
            notice.extras.putCharSequence(Notification.EXTRA_TEXT, (CharSequence) safeCharSequenceMethod.invoke(null, msgText));
        } catch (Throwable e) {
            GetAwayApplication.getInstance().reportError(e);
        }
        return true;
    }

    /**
     * Guards the one-time preference migration at the top of getTextColor for the life of the
     * process.
     */
    public static boolean colorInitialized = false;
    public static Integer cachedUiMode = null;

    /**
     * Below API 26 there are no channels, so the answer is simply true.
     */
    public static boolean isAnyChannelVibrating(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        NotificationManager notificationManager = (NotificationManager) PendingIntentHooker.proxyGetWrapperSystemService(GetAwayApplication.getInstance(), Context.NOTIFICATION_SERVICE);
        // true only when none of the other channels vibrates and the punish-app channel does
        return !(notificationManager.getNotificationChannel("getaway_foreground").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_pomo").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_punish").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_sleep").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_sleep_manually").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_white").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_usage").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_punish_view").shouldVibrate()
                || notificationManager.getNotificationChannel("getaway_other").shouldVibrate()
                || !notificationManager.getNotificationChannel("getaway_punish_app").shouldVibrate());
    }


    /**
     * Creating a channel whose id already exists changes only its name and description; the
     * platform keeps the user's settings. The enableVibration and sound values here therefore
     * apply only the first time a channel is made.
     */
    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) PendingIntentHooker.proxyGetWrapperSystemService(GetAwayApplication.getInstance(), Context.NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel("getaway_foreground"
                , "常驻通知栏", NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("常驻通知栏，显示当前任务状态");
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        notificationChannel.setSound(null, null);

        NotificationChannel notificationChannelPomo = new NotificationChannel("getaway_pomo"
                , "番茄工作", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelPomo.setDescription("番茄工作的通知");
        notificationChannelPomo.enableVibration(true);
        notificationChannelPomo.enableLights(true);

        NotificationChannel notificationChannelPunish = new NotificationChannel("getaway_punish"
                , "监督玩机", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelPunish.setDescription("监督玩机的通知");
        notificationChannelPunish.enableVibration(true);
        notificationChannelPunish.enableLights(true);

        NotificationChannel notificationChannelWhite = new NotificationChannel("getaway_white"
                , "白噪声", NotificationManager.IMPORTANCE_LOW);
        notificationChannelWhite.setDescription("播放白噪声时的常驻通知");
        notificationChannelWhite.enableVibration(false);
        notificationChannelWhite.enableLights(false);
        notificationChannelWhite.setSound(null, null);

        NotificationChannel notificationChannelSleep = new NotificationChannel("getaway_sleep"
                , "睡眠计划", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelSleep.setDescription("睡眠计划的通知");
        notificationChannelSleep.enableVibration(true);
        notificationChannelSleep.enableLights(true);

        NotificationChannel notificationChannelSleepManually = new NotificationChannel("getaway_sleep_manually"
                , "睡眠提前开始", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelSleepManually.setDescription("睡眠提前开始的通知");
        notificationChannelSleepManually.enableVibration(false);
        notificationChannelSleepManually.enableLights(false);

        NotificationChannel notificationChannelUsageCount = new NotificationChannel("getaway_usage"
                , "使用统计", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelUsageCount.setDescription("日报、周报的查看提示");
        notificationChannelUsageCount.enableVibration(true);
        notificationChannelUsageCount.enableLights(true);

        NotificationChannel notificationChannelPunishView = new NotificationChannel("getaway_punish_view"
                , "屏保通知", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelPunishView.setDescription("高级屏保白名单使用超时的通知");
        notificationChannelPunishView.enableVibration(true);
        notificationChannelPunishView.enableLights(true);

        NotificationChannel notificationChannelOther = new NotificationChannel("getaway_other"
                , "其他通知", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelOther.setDescription("其他类型的通知");
        notificationChannelOther.enableVibration(true);
        notificationChannelOther.enableLights(true);

        NotificationChannel notificationChannelPunishApp = new NotificationChannel("getaway_punish_app"
                , "APP监督", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelPunishApp.setDescription("APP监督的通知");
        notificationChannelPunishApp.enableVibration(true);
        notificationChannelPunishApp.enableLights(true);

        NotificationChannel notificationChannelAntiUninstall = new NotificationChannel("getaway_anti_uninstall"
                , "防卸载通知", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelAntiUninstall.setDescription("防卸载相关的通知");
        notificationChannelAntiUninstall.enableVibration(true);
        notificationChannelAntiUninstall.enableLights(true);
        notificationChannelAntiUninstall.setSound(null, null);

        NotificationChannel notificationChannelAccount = new NotificationChannel("getaway_account"
                , "账号通知", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannelAccount.setDescription("账号、会员、保证金相关的通知");
        notificationChannelAccount.enableVibration(true);
        notificationChannelAccount.enableLights(true);
        notificationChannelAccount.setSound(null, null);

        NotificationChannel filterNoticeChannel = new NotificationChannel("getaway_filter_notice"
                , filterNoticeChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        filterNoticeChannel.setDescription("屏蔽通知时用于补发通知");
        filterNoticeChannel.enableVibration(true);
        filterNoticeChannel.enableLights(true);

        if (null != notificationManager) {
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannelPomo);
            notificationManager.createNotificationChannel(notificationChannelPunish);
            notificationManager.createNotificationChannel(notificationChannelWhite);
            notificationManager.createNotificationChannel(notificationChannelSleep);
            notificationManager.createNotificationChannel(notificationChannelSleepManually);
            notificationManager.createNotificationChannel(notificationChannelUsageCount);
            notificationManager.createNotificationChannel(notificationChannelPunishView);
            notificationManager.createNotificationChannel(notificationChannelOther);
            notificationManager.createNotificationChannel(notificationChannelPunishApp);
            notificationManager.createNotificationChannel(notificationChannelAntiUninstall);
            notificationManager.createNotificationChannel(notificationChannelAccount);
            notificationManager.createNotificationChannel(filterNoticeChannel);
        } else if (Logger.isEnabled()) {
            Logger.log("In Target Api 26 or more , Notification Channel create failed. Reason: Get notificationManager failed");
        }

    }

    /**
     * 0xB3000000 is black with alpha 0xB3, about 70 percent opaque. It is used for light mode,
     * while dark mode takes ThemeUtil.darkTextColor.
     */
    public static void applyTextColorByMode(int[] colorState, Boolean isDark) {
        if (isDark) {
            colorState[0] = ThemeUtil.darkTextColor;
        } else {
            colorState[0] = 0xB3000000;
        }
    }

    /**
     * Builds a separate, text-only notification layout and does not touch the foreground
     * notification. A bitmap shows the logo and sets its image. If there is no bitmap, showImage
     * alone decides whether the logo view is visible.
     */
    public RemoteViews createNoticeViews(int textColor, boolean showTitle, boolean showImage, Bitmap bitmap, CharSequence content) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout._notification_trans_text_only);
        textColor = getTextColor(textColor);
        if (showTitle) {
            remoteViews.setViewVisibility(R.id._notice_title, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id._notice_title, View.GONE);
        }
        if (bitmap != null) {
            remoteViews.setViewVisibility(R.id._notice_logo, View.VISIBLE);
            remoteViews.setImageViewBitmap(R.id._notice_logo, bitmap);
        } else if (showImage) {
            remoteViews.setViewVisibility(R.id._notice_logo, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id._notice_logo, View.GONE);
        }
        remoteViews.setTextColor(R.id._notice_title, textColor);
        // A unit of 1 is TypedValue.COMPLEX_UNIT_DIP, so these sizes are in dp.
        remoteViews.setTextViewTextSize(R.id._notice_title, 1, 16.f);
        remoteViews.setTextColor(R.id._notice_content1, textColor);
        remoteViews.setTextViewTextSize(R.id._notice_content1, 1, 14.f);
        remoteViews.setTextViewText(R.id._notice_content1, content);
        // Content longer than 42 characters hides the time and app-info row to leave room for the
        // text. Shorter content shows the current synced time in month-day form.
        if (content.length() > 42) {
            remoteViews.setViewVisibility(R.id._notice_app_info_layout, View.GONE);
        } else {
            remoteViews.setTextViewText(R.id._notice_time, TimeUtil.formatMonthDayTime(TimeUtil.getSyncedTimeMillis()));
            remoteViews.setTextColor(R.id._notice_time, textColor);
            remoteViews.setViewVisibility(R.id._notice_app_info_layout, View.VISIBLE);
            if (isAppInfoEnabled()) {
                // 自定义小图标
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Icon icon = Icon.createWithResource(GetAwayApplication.getInstance(), R.mipmap._getaway_ic_small);
                    // The small icon is tinted with the same text color, so it matches the text in
                    // both light and dark themes.
                    icon.setTint(textColor);
                    remoteViews.setViewVisibility(R.id._notice_logo_small, View.VISIBLE);
                    remoteViews.setImageViewIcon(R.id._notice_logo_small, icon);
                } else {
                    remoteViews.setViewVisibility(R.id._notice_logo_small, View.GONE);
                }

                remoteViews.setViewVisibility(R.id._notice_app_name, View.VISIBLE);
                remoteViews.setTextColor(R.id._notice_app_name, textColor);
            }
        }
        remoteViews.setTextViewTextSize(R.id._notice_content1, 1, 14.f);
        if (!DeviceUtil.isNewNotificationStyle) {
            remoteViews.setViewPadding(R.id._Layout_notify_msearch, ((int) DensityUtil.dp2px(8)), 0, (int) DensityUtil.dp2px(8), 0);
        }
        return remoteViews;
    }

    public static boolean isAppInfoEnabled() {
        return AppStateChecker.shouldShowAppName();
    }

    public static NotificationCompat.Builder createNotificationBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * The newer style gives a titled notification that asks to be shown immediately as a
     * foreground service. The older style uses the compat builder with an empty title. The
     * foregroundNotification field must be assigned before updateNotice runs; if it were not,
     * updateNotice would see null and call this method again.
     */
    public final void createForegroundNotification() {
        if (DeviceUtil.isNewNotificationStyle) {
            foregroundNotification = new Notification.Builder(context, "getaway_foreground")
                    .setContentTitle(GetAwayApplication.getInstance().getString(R.string.foreground_notify_title))
                    .setContentText("")
                    .setWhen(0).setSmallIcon(R.drawable.logo_without_bg)
                    .setOngoing(true)
                    .setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setAutoCancel(false)
                    .build();
        } else {
            foregroundNotification = createNotificationBuilder(context, "getaway_foreground").setContentTitle("")
                    .setContentText("").setWhen(0).setSmallIcon(R.drawable.logo_without_bg).setOngoing(true).setPriority(NotificationManager.IMPORTANCE_DEFAULT)
                    .setAutoCancel(false)
                    .build();
        }
        int textColor = PreferenceHelper.getInt("notice_text_color", GetAwayApplication.getInstance().getResources().getColor(R.color.secondary_text));
        int alpha = PreferenceHelper.getInt("notice_text_alpha", 70);
        // The stored alpha is a percentage. For example, the default 70 becomes (int)(70 * 255 /
        // 100) = 178, and that value replaces the saved color's alpha.
        textColor = Color.argb((int) (alpha * 255d / 100), Color.red(textColor)
                , Color.green(textColor), Color.blue(textColor));
        // The first fill is an empty message with the logo shown, the white-noise flag on, no
        // punish mode, no point value, not silent, and in the locked state.
        updateNotice("", textColor, true, false, true, false, 0, false, true);
    }

    //构建PendingIntent
    public final PendingIntent createPendingActivityIntent(Context context, Class<? extends Activity> cls, String action) {
        Intent startActivityIntent = new Intent(context, cls);
        startActivityIntent.setAction(action);
        startActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 10086 and FLAG_UPDATE_CURRENT are shared with createActivityIntent. Intents
        // that resolve to the same component and action therefore share one PendingIntent, and the
        // newest extras win.
        return PendingIntentHooker.proxyGetActivity(context, 10086, startActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The first argument is the target package, the second is the request code, and the third is
     * the broadcast action. Setting the package limits delivery to that one app.
     */
    public final PendingIntent createBroadcastIntent(String s, int i, String s1) {
        Intent intent = new Intent(s1);
        intent.setPackage(s);
        return PendingIntentHooker.proxyGetBroadcast(GetAwayApplication.getInstance(), i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createActivityIntent(Context context, Class<? extends Activity> cls) {
        Intent i = new Intent(context, cls);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntentHooker.proxyGetActivity(context, 10086, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public Notification getForegroundNotification() {
        return foregroundNotification;
    }

    /**
     * The launcher icon is decoded lazily on the first call and then kept for this instance.
     */
    public Bitmap getLogoBitmap() {
        if (logoBitmap == null) {
            // 默认logo
            logoBitmap = BitmapFactory.decodeResource(GetAwayApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        }
        return logoBitmap;
    }

    /**
     * Must run after context is set, because both the launch intent and the builder use it.
     * Afterwards the flags are overwritten with only FLAG_ONGOING_EVENT, and tapping the
     * notification opens the current splash activity.
     */
    public final void setupForegroundNotification() {
        try {
            PendingIntent launchIntent = createActivityIntent(context, DeviceUtil.getSplashActivityClass());
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createForegroundNotification();
            foregroundNotification.flags = Notification.FLAG_ONGOING_EVENT;
            foregroundNotification.contentIntent = launchIntent;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the whole foreground notification from scratch. This picks up changed preferences
     * such as the text color and alpha.
     */
    public void refresh() {
        setupForegroundNotification();
    }

    //更新前台通知
    public void updateNotice(String msg, int textColor, boolean showImage, boolean switchShow
            , boolean notifyWhiteNoice
            , boolean punishMode
            , long randomWidth, boolean silent, boolean isLocking) {
        // Lazily builds the notification if construction failed. createForegroundNotification
        // itself calls back in here with the notification already set, so this does not loop.
        if (foregroundNotification == null) {
            createForegroundNotification();
        }

        // The view is rebuilt on every call and kept in the field, rather than editing the
        // previous RemoteViews.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout._notification_trans);
        textColor = getTextColor(textColor);
        if (showImage) {
            remoteViews.setViewVisibility(R.id._notice_logo, View.VISIBLE);
        } else {
            remoteViews.setViewVisibility(R.id._notice_logo, View.GONE);
        }

        remoteViews.setTextColor(R.id._notice_app_name, textColor);
        remoteViews.setTextColor(R.id._notice_content1, textColor);
        remoteViews.setTextColor(R.id._notice_content2, textColor);
        remoteViews.setTextColor(R.id._notice_content3, textColor);
        remoteViews.setTextColor(R.id._notice_content4, textColor);
        remoteViews.setTextColor(R.id._notice_content5, textColor);
        remoteViews.setTextColor(R.id._notice_content6, textColor);
        remoteViews.setTextColor(R.id._notice_content7, textColor);
        remoteViews.setTextColor(R.id._notice_content8, textColor);
        remoteViews.setTextColor(R.id._notice_time, textColor);

        // Punish mode overrides switchShow, so only the punish branch below lays out the buttons.
        if (punishMode) {
            switchShow = false;
        }

        try {
            String[] split = msg.split("\n");
            int count = split.length;
            // Text size falls as the line count grows: 14 for one line, 12 for two or three lines,
            // and 10 for four or more.
            int textSize = 10;
            switch (count) {
                case 1 -> {
                    textSize = 14;
                    // With one line, the app-name row appears only if it is enabled and the line
                    // is under 50 characters.
                    if (isAppInfoEnabled() && split[0].length() < 50) {
                        remoteViews.setViewVisibility(R.id._notice_app_name_layout, View.VISIBLE);
                    }
                }
                case 2 -> {
                    textSize = 12;
                    // Inside an arrow case, break leaves the switch. So with two lines, the
                    // app-name row is shown only when it is enabled and both lines are under 25
                    // characters.
                    if (!isAppInfoEnabled() || split[0].length() >= 25 || split[1].length() >= 25) {
                        break;
                    }
                    remoteViews.setViewVisibility(R.id._notice_app_name_layout, View.VISIBLE);
                }
                case 3 -> textSize = 12;
            }
            for (int i = 0; i < noticeContentIds.length; i++) {
                final int id = noticeContentIds[i];
                // Rows up to the line count get text and become visible; the rest are hidden. For
                // example, a 3-line message fills rows 1 to 3 and hides rows 4 to 8.
                if (i < count) {
                    remoteViews.setTextViewTextSize(id, 1, textSize);
                    remoteViews.setTextViewText(id, split[i]);
                    remoteViews.setViewVisibility(id, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(id, View.GONE);
                }
            }
            remoteViews.setTextViewText(R.id._notice_time, isLocking ? context.getString(R.string.notify_locked) : context.getString(R.string.notify_unlock));
            remoteViews.setOnClickPendingIntent(R.id._notice_show_pomo, pomodoroIntent);
            remoteViews.setOnClickPendingIntent(R.id._notice_pomo_iv, pomodoroIntent);
            remoteViews.setOnClickPendingIntent(R.id._notice_white_notice_iv, whiteNoiseIntent);
            remoteViews.setOnClickPendingIntent(R.id._notice_show_white_noise, whiteNoiseIntent);
            remoteViews.setOnClickPendingIntent(R.id._notice_resume_punish, resumePunishIntent);
            // Zero selects the fixed text. Any other value is formatted into the resume-punish
            // label.
            if (randomWidth == 0) {
                remoteViews.setTextViewText(R.id._notice_resume_punish, context.getString(R.string.start_resume_punish_return_no_point));
            } else {
                remoteViews.setTextViewText(R.id._notice_resume_punish, context.getString(R.string._start_resume_punish, randomWidth));
            }
            // Punish mode shows the switches bar with only the resume button, plus the white-noise
            // icon when white noise is flagged. Both flags together show the pomodoro and
            // white-noise icons. Either flag alone shows its single text button, and neither hides
            // them all.
            if (punishMode) {
                remoteViews.setViewVisibility(R.id._notice_switches, View.VISIBLE);
                remoteViews.setViewVisibility(R.id._notice_show_pomo, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_pomo_iv, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_resume_punish, View.VISIBLE);
                remoteViews.setViewVisibility(R.id._notice_show_white_noise, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_white_notice_iv, notifyWhiteNoice ? View.VISIBLE : View.GONE);
            } else if (switchShow && notifyWhiteNoice) {
                remoteViews.setViewVisibility(R.id._notice_switches, View.VISIBLE);
                remoteViews.setViewVisibility(R.id._notice_pomo_iv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id._notice_white_notice_iv, View.VISIBLE);
                remoteViews.setViewVisibility(R.id._notice_show_pomo, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_white_noise, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_resume_punish, View.GONE);
            } else if (switchShow) {
                remoteViews.setViewVisibility(R.id._notice_switches, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_pomo, View.VISIBLE);
                remoteViews.setViewVisibility(R.id._notice_resume_punish, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_white_noise, View.GONE);
            } else if (notifyWhiteNoice) {
                remoteViews.setViewVisibility(R.id._notice_switches, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_pomo, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_resume_punish, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_white_noise, View.VISIBLE);
            } else {
                remoteViews.setViewVisibility(R.id._notice_switches, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_pomo, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_resume_punish, View.GONE);
                remoteViews.setViewVisibility(R.id._notice_show_white_noise, View.GONE);
            }
        } catch (Exception | Error ignored) {
        }
        if (!DeviceUtil.isNewNotificationStyle) {
            remoteViews.setViewPadding(R.id._Layout_notify_msearch, ((int) DensityUtil.dp2px(8)), 0, (int) DensityUtil.dp2px(8), 0);
        }

        // The class is compared by reference, and the contentIntent is recreated only when the
        // splash class has changed.
        Class<? extends Activity> targetClass = (Class<? extends Activity>) DeviceUtil.getSplashActivityClass();
        if (targetClass != lastActivityClass) {
            lastActivityClass = (Class<? extends SplashActivity>) targetClass;
            contentIntent = createActivityIntent(context, DeviceUtil.getSplashActivityClass());
        }

        remoteViews.setOnClickPendingIntent(R.id._Layout_notify_msearch, contentIntent);
        // This applies only if the lazy creation above did not produce a notification. In that
        // case the rebuilt view is left in remoteViews, and nothing is attached.
        if (foregroundNotification == null) {
            return;
        }
        // When the safe-text path handled the message, the collapsed view is left alone so the
        // title and text extras it set are used. Otherwise the custom view becomes the collapsed
        // layout. The expanded layout always gets the custom view.
        if (!setSafeText(this.foregroundNotification, msg, false)) {
            this.foregroundNotification.contentView = remoteViews;
        }

        this.foregroundNotification.bigContentView = remoteViews;
        // Below Android N the PRIORITY constants are used. From N on, the IMPORTANCE_MIN or
        // IMPORTANCE_HIGH values are stored in the same field, with silent choosing the lower one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            this.foregroundNotification.priority = silent ? Notification.PRIORITY_MIN : Notification.PRIORITY_MAX;
        } else {
            this.foregroundNotification.priority = silent ? NotificationManager.IMPORTANCE_MIN : NotificationManager.IMPORTANCE_HIGH;
        }
        this.foregroundNotification.when = TimeUtil.getSystemTimeMillis();
        // Setting defaults to zero turns off the default sound, vibration and lights for the
        // updated notification. This method only changes the object; it does not post it.
        this.foregroundNotification.defaults = 0;

    }

    /**
     * Thin static wrappers. The first goes through PendingIntentHooker, while the two below call
     * the platform PendingIntent factories directly.
     */
    public static Object getSystemService(GetAwayApplication application, String name) {
        return PendingIntentHooker.proxyGetSystemService(application, name);
    }

    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
