/*
 * Runs a floating overlay that has two window forms: a small collapsed icon (arcIconView) and an
 * expanded panel (expandedView), both added through WindowManager with the single shared
 * windowParams. Callers hand three kinds of tip snapshots (punish time, punish, usage) to the
 * inner TipRenderer. The renderer resolves their TipState to collapse, expand or hide the overlay,
 * binds their texts into the panel rows, and widens the window to fit the widest text. Window and
 * view work is funnelled through a main-looper handler, where messages 10011 and 10010 redraw the
 * collapsed icon and step it towards a screen edge. Touch handling drags, taps and long-presses
 * the overlay and saves separate portrait and landscape positions in preferences, and a Timer
 * reposts the renderer once a second after attachExpandedView starts it.
 */
package com.pl.getaway.util;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;
import androidx.core.view.ViewCompat;
import androidx.core.widget.ImageViewCompat;

import com.pl.getaway.component.Activity.PomoManuallyStartActivity;
import com.pl.getaway.component.Activity.SystemSettingGuideActivity;
import com.pl.getaway.component.Activity.getaway.AutoRemoveActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.MonitorMode;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;

import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.FeatureFlags;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SafeHandler;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.VibrateUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the single touch listener for both the icon and the panel, and is reached as a
 * process-wide instance through getInstance.
 */
public class TipViewController implements View.OnTouchListener {

    static {
        DensityUtil.dpToPx(16);
    }

    /**
     * Cached measured height of the expanded panel in pixels; 0 means it has not been measured
     * yet. It is static, so every instance shares it, and measureAndPlace and snapParamsToEdge use
     * it to centre the panel and the icon vertically on each other.
     */
    public static float measuredHeight = 0;
    /**
     * Icon height in dp, taken as preference floatview_hide_size * 20 / 100; the default of 150
     * gives 30 dp.
     */
    public static float hideHeight = 20;
    /**
     * Icon width in dp, computed the same way as hideHeight; it is applied only in the message
     * 10011 branch, while the other sizing paths use hideHeight for both sides.
     */
    public static float hideWidth = 20;

    public Context context;
    public WindowManager windowManager;
    public Display display;
    public WindowManager.LayoutParams windowParams;
    public ViewGroup expandedView;
    public LinearLayout arcIconView;
    public ImageView icon;
    public LinearLayout appInfoLayoutWrapper;
    public ImageView appIconView;
    public TextView appNameText;
    public TextView appAlreadyUsageDescText;
    public TextView appAlreadyUsageText;
    public TextView whiteAppIntervalDescText;
    public TextView whiteAppIntervalText;
    public LinearLayout appIntervalLayout;
    public LinearLayout appInJobLayout;
    public LinearLayout appAllDayLayout;
    public TextView appIntervalDescText;
    public TextView appInJobDescText;
    public TextView appAllDayDescText;
    public TextView whiteAppInJobDescText;
    public TextView whiteAppInJobText;
    public TextView whiteAppAllDayDescText;
    public TextView whiteAppAllDayText;
    public TextView appIntervalText;
    public TextView appInJobText;
    public TextView appAllDayText;
    public LinearLayout jobInfoLayout;
    public TextView jobInfoText;
    public ImageView jobIconView;
    public View appAlreadyUsageLayout;
    public View whiteListAppInfoLayout;
    public View whiteAppIntervalLayout;
    public View whiteAppInJobLayout;
    public View whiteAppAllDayLayout;
    public View monitorAppInfoLayout;
    public TextView backToPunishText;
    public TextView whiteListTitleText;
    public TextView monitorAppTitleText;
    public View divider0_0View;
    public View divider0_1View;
    public View divider0_2View;
    public View divider1View;
    public View divider2View;
    public View divider3View;
    public View punishLayout;
    public View punishInfoLayout;
    public ImageView punishInfoIconView;
    public TextView punishInfoText;
    public LinearLayout monitorLayout;
    public LinearLayout stepInfoLayout;
    public TextView stepInfoText;
    public ImageView stepIconView;
    public LinearLayout usageInfoLayout;
    public TextView usageInfoText;
    public ImageView usageIconView;
    public LinearLayout selfDisciplineLayout;
    public TextView selfDisciplineInfoText;
    public ImageView selfDisciplineIconView;

    /**
     * State a tip snapshot asks for: expand keeps the panel attached, hide switches to the
     * collapsed icon, and none removes the overlay; resolveDisplayState ranks expand over hide
     * over none.
     */
    public enum TipState {
        none, hide, expand
    }

    /**
     * Snapshot of the usage rows (today's usage, challenge target, per-app usage). Callers fill it
     * and pass it to setUsageInfo.
     */
    public static class UsageTipInfo implements Cloneable {
        /**
         * Thread-safe pool that holds up to 5 released instances; obtain takes one from it when
         * available.
         */
        public static Pools.Pool<UsageTipInfo> pool = new Pools.SynchronizedPool<>(5);
        public TipState state;
        public boolean showTodayUsage;
        public String usageTodayText;
        public boolean showSelfDisciplineTarget;
        public String targetText;
        public boolean showAppUsageToday;
        public String packageName;
        public String appUsageText;

        /**
         * Reuses a pooled instance when one has been released, and otherwise allocates a new one;
         * a reused instance keeps whatever field values it had before.
         */
        @NonNull
        public static UsageTipInfo obtain() {
            UsageTipInfo instance = pool.acquire();
            if (instance == null) {
                instance = new UsageTipInfo();
            }
            return instance;
        }

        /**
         * Compares only the three show flags; the state and the texts are ignored, so a text-only
         * change returns false. A null target counts as changed, which lets the setters mark the
         * renderer dirty when an info is cleared.
         */
        public boolean isChangedFrom(UsageTipInfo target) {
            if (target == null) {
                return true;
            }
            if (showTodayUsage != target.showTodayUsage) {
                return true;
            }
            if (showSelfDisciplineTarget != target.showSelfDisciplineTarget) {
                return true;
            }
            return showAppUsageToday != target.showAppUsageToday;
        }

        /**
         * Shallow copy via Object.clone; the strings and the state enum are shared with the source
         * rather than duplicated.
         */
        @Override
        public UsageTipInfo clone() throws CloneNotSupportedException {
            return (UsageTipInfo) super.clone();
        }
    }

    /**
     * Snapshot of the punishment rows (punish info, back-to-punish link and the three white-list
     * app rows). Each row is shown only when both its show flag and its row flag are true.
     */
    public static class PunishTipInfo implements Cloneable {
        /**
         * Thread-safe pool that holds up to 5 released instances.
         */
        public static Pools.Pool<PunishTipInfo> pool = new Pools.SynchronizedPool<>(5);
        public TipState state;
        public boolean showPunishInfo;
        public boolean showBackToPunish;
        public boolean showPunishInfoRow;
        public boolean showBackToPunishRow;
        public boolean showWhiteAppInterval;
        public boolean showWhiteAppInJob;
        public boolean showWhiteAppAllDay;
        public String punishInfoText;
        public String extraText;
        public String whiteIntervalText;
        public String whiteInJobText;
        public String whiteAllDayText;

        /**
         * Reuses a pooled instance or allocates a new one; a reused instance is not reset.
         */
        @NonNull
        public static PunishTipInfo obtain() {
            PunishTipInfo instance = pool.acquire();
            if (instance == null) {
                instance = new PunishTipInfo();
            }
            return instance;
        }

        /**
         * True when any of the three white-list rows is requested; TipRenderer.run uses this to
         * decide whether the app header is needed.
         */
        public boolean hasWhiteAppInfo() {
            return showWhiteAppInterval || showWhiteAppInJob || showWhiteAppAllDay;
        }

        /**
         * Checks the seven show and row flags in turn and returns at the first difference; a null
         * target counts as changed, and texts and state are not compared.
         */
        public boolean isChangedFrom(PunishTipInfo target) {
            if (target == null) {
                return true;
            }
            if (showPunishInfo != target.showPunishInfo) {
                return true;
            }
            if (showBackToPunish != target.showBackToPunish) {
                return true;
            }
            if (showPunishInfoRow != target.showPunishInfoRow) {
                return true;
            }
            if (showBackToPunishRow != target.showBackToPunishRow) {
                return true;
            }
            if (showWhiteAppInterval != target.showWhiteAppInterval) {
                return true;
            }
            if (showWhiteAppInJob != target.showWhiteAppInJob) {
                return true;
            }
            return showWhiteAppAllDay != target.showWhiteAppAllDay;
        }

        /**
         * Shallow copy; the string fields are shared with the source.
         */
        @Override
        public PunishTipInfo clone() throws CloneNotSupportedException {
            return (PunishTipInfo) super.clone();
        }
    }

    /**
     * Snapshot of the timing rows: the per-app time, interval and all-day rows, plus the
     * punish-left and all-day-left rows. packageName ties the per-app rows to the app named in the
     * header.
     */
    public static class PunishTimeTipInfo implements Cloneable {
        /**
         * Thread-safe pool that holds up to 5 released instances.
         */
        public static Pools.Pool<PunishTimeTipInfo> pool = new Pools.SynchronizedPool<>(5);
        public TipState state;
        public boolean showCurrentAppTime;
        public boolean showCurrentAppIntervalTime;
        public boolean showCurrentAppAllDayTime;
        public boolean showPunishLeftTime;
        public boolean showAllDayLeftTime;
        public String packageName;
        public String currentAppTimeText;
        public String intervalTimeText;
        public String allDayTimeText;
        public String punishLeftTimeText;
        public String allDayTimeLeftText;

        /**
         * Reuses a pooled instance or allocates a new one; a reused instance is not reset.
         */
        @NonNull
        public static PunishTimeTipInfo obtain() {
            PunishTimeTipInfo instance = pool.acquire();
            if (instance == null) {
                instance = new PunishTimeTipInfo();
            }
            return instance;
        }

        /**
         * Compares the five show flags only; a null target counts as changed.
         */
        public boolean isChangedFrom(PunishTimeTipInfo target) {
            if (target == null) {
                return true;
            }
            if (showCurrentAppTime != target.showCurrentAppTime) {
                return true;
            }
            if (showCurrentAppIntervalTime != target.showCurrentAppIntervalTime) {
                return true;
            }
            if (showCurrentAppAllDayTime != target.showCurrentAppAllDayTime) {
                return true;
            }
            if (showPunishLeftTime != target.showPunishLeftTime) {
                return true;
            }
            return showAllDayLeftTime != target.showAllDayLeftTime;
        }

        /**
         * True when any per-app row is requested; used together with the other infos to decide
         * whether the app header is shown.
         */
        public boolean hasCurrentAppInfo() {
            return showCurrentAppTime || showCurrentAppIntervalTime || showCurrentAppAllDayTime;
        }

        /**
         * Shallow copy; the string fields are shared with the source.
         */
        @Override
        public PunishTimeTipInfo clone() throws CloneNotSupportedException {
            return (PunishTimeTipInfo) super.clone();
        }
    }

    /**
     * Decides in canShowFloatView when the overlay may appear; it is parsed from a preference
     * string with MonitorMode.valueOf.
     */
    public MonitorMode showEffectType;
    /**
     * expandedWidth is scale * 156 dp in pixels, applied by applyTheme once the panel has window
     * layout params.
     */
    public int textColor, expandedWidth;
    /**
     * Opacities are preference percentages divided by 100, so the default 70 gives 0.7. alpha
     * applies to the panel background, hideAlpha to the icon and textAlpha to the text colour.
     */
    public float alpha = 1.0f, hideAlpha = 1.0f, textAlpha;
    public int textSize;
    /**
     * Ratio of the chosen text size to 14 dp. For example, a text size of 21 gives 1.5, so each
     * icon column becomes 60 dp wide instead of 40 dp.
     */
    public double scale;
    /**
     * Selects which of the two window flag sets updateOrCreateWindowParams uses; it takes effect
     * only when the params are rebuilt.
     */
    public boolean touchable;
    public boolean stickToEdge;
    /**
     * When true, the overlay is in panel form (refreshTip attaches expandedView); when false, it
     * is in icon form. TipRenderer.run flips it according to the resolved TipState.
     */
    public boolean remainExpanded;
    /**
     * Long-press options; longPressRunnable runs only the first enabled one, in field order.
     */
    public boolean lockScreenOnLongPress;
    public boolean openPomoOnLongPress;
    public boolean startPositivePomoOnLongPress;
    public boolean openSettingOnLongPress;
    public boolean openFloatSettingOnLongPress;
    public int diyBgColor;
    public Drawable customIcon;
    public long lastIconModified = -1;
    public long lastIconResId = 0;
    /**
     * Drawable resource ids indexed by bgPosition; this index must stay inside the array or
     * adjustHideIcon throws.
     */
    public int bgIcons[];
    public int bgPosition = 0;
    /**
     * Display rotation seen when the params were created or at the last checkRotation. Rotations 0
     * and 2 read and write the portrait position keys, and every other value uses the landscape
     * keys.
     */
    public int rotation;
    public int screenWidth, screenHeight;
    /**
     * Slop in pixels (20 dp). It separates a tap from a drag and defines how close to a screen
     * edge counts as being at that edge.
     */
    public int touchSlop;
    /**
     * View groups that applyTheme restyles together. A view may sit in several lists; for example,
     * the small description texts are also in textViewList.
     */
    public List<TextView> textViewList = new ArrayList<>(10);
    public List<TextView> smallTextViewList = new ArrayList<>(3);
    public List<TextView> titleTextViewList = new ArrayList<>(3);
    public List<View> dividerViewList = new ArrayList<>(3);
    public List<ImageView> iconViewList = new ArrayList<>(3);
    /**
     * Main-looper handler that serializes window work and handles messages 10011 and 10010; it is
     * created in the constructor.
     */
    public Handler mainHandler;
    public TipRenderer tipRenderer = new TipRenderer();
    /**
     * Display density, captured when windowParams is first built; message 10010 moves the icon by
     * 10 * density pixels per step.
     */
    public float density = 0;
    /**
     * Raw screen coordinates recorded at ACTION_DOWN, plus the touch offset inside the view.
     * Dragging places the window at raw minus offset, so the finger keeps its spot on the view.
     */
    public float downX, downY, touchOffsetX, touchOffsetY;
    /**
     * touchLocked drops all touches while checkRotation and message 10010 snap the icon. The other
     * flags track the current gesture and are reset on ACTION_UP or ACTION_OUTSIDE.
     */
    public boolean touchLocked, dragging, longPressFired, moveToEdge, hideAnimationPending;
    /**
     * Makes ensureShown re-add the window. It is set in the constructor, in reloadSettings and by
     * removeTipView, and cleared by ensureShown.
     */
    public boolean needsReattach;
    /**
     * Records whether expandedView is currently added, so that removeFloatViews calls removeView
     * only on a view that was added.
     */
    public boolean expandedAdded;
    /**
     * Set to true once the icon window has been added and back to false when refreshTip adds the
     * panel, so it marks icon form; removeFloatViews does not clear it.
     */
    public boolean layoutAttached;
    /**
     * Records whether arcIconView is currently added; like expandedAdded, it guards removeView.
     */
    public boolean arcIconShown;
    /**
     * Preview mode. While set, the public setters ignore incoming info, canShowFloatView returns
     * true before checking the monitor state, and the renderer shows this app's own package;
     * reloadSettings sets it and disableFloatView clears it.
     */
    public boolean shown;
    /**
     * While false, every renderer run hides the overlay and attachExpandedView does nothing.
     */
    public boolean enabled = false;
    public String currentPackageName;
    /**
     * Package whose icon and label are currently bound in the header; the empty string forces a
     * rebind on the next render.
     */
    public String lastPackageName;
    /**
     * Periodic repost task. It is created and cancelled only while holding the refreshTimer
     * monitor, so at most one task is scheduled.
     */
    public volatile TimerTask refreshTask;
    public Timer refreshTimer = new Timer("NewTipViewController");
    /**
     * Scratch rectangle reused for hit-testing the back-to-punish text in onTouch.
     */
    public Rect touchRect = new Rect();

    /**
     * Posted 500 ms after ACTION_DOWN and removed by movement or by ACTION_UP. Setting
     * longPressFired stops the following ACTION_UP from also being handled as a tap.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (Logger.isDebug()) {
                Logger.debug("TipViewController", "longPressRunnable time=" + TimeUtil.getSyncedTimeMillis());
            }
            longPressFired = true;
            VibrateUtils.vibrate(10L);
            // Only the first enabled option in this else-if chain runs, so lock screen wins over
            // opening the pomodoro screen, and so on down the chain.
            if (lockScreenOnLongPress) {
                //  锁屏
                if (DeviceUtil.isAdminActive(context)) {
                    DeviceUtil.lockScreen(context);
                } else {
                    ToastUtil2.show("缺少【辅助服务】权限和【设备管理器】权限，无法锁屏");
                }
            } else if (openPomoOnLongPress) {
                PomodoroActivity.start(context, false);
            } else if (startPositivePomoOnLongPress) {
                PomoManuallyStartActivity.startPositivePomo(context);
            } else if (openSettingOnLongPress) {
                AutoRemoveActivity.start(context);
            } else if (openFloatSettingOnLongPress) {
                Intent toFloatSetting = new Intent(context, SettingFloatViewActivity.class);
                // NEW_TASK is required because context can be the application rather than an
                // activity, as it is for the InstanceHolder instance.
                toFloatSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(toFloatSetting);
            }
        }
    };

    /**
     * Fades and shrinks the icon to nothing over one second with an anticipate-overshoot curve.
     * When the animation ends, it removes the overlay and schedules showRunnable to decide whether
     * the overlay comes back.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (TipViewController.this) {
                if (arcIconView == null)
                    return;
                // Clears the click listener so the icon cannot be clicked while it is
                // disappearing.
                arcIconView.setOnClickListener(null);
                arcIconView.animate().alpha(0).scaleX(0f).scaleY(0f)
                        .setDuration(1000)
                        .setInterpolator(new AnticipateOvershootInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (hideAnimationPending) {
                                    return;
                                }
                                removeTipView();
                                hideAnimationPending = false;
                                // Both callbacks are cleared so repeated hides leave a single
                                // pending show. One second later, showRunnable checks
                                // canShowFloatView again.
                                mainHandler.removeCallbacks(showRunnable);
                                mainHandler.removeCallbacks(hideRunnable);
                                mainHandler.postDelayed(showRunnable, 1000);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).start();
            }
        }
    };

    /**
     * Re-attaches the overlay in its current form (panel when remainExpanded, icon otherwise) if
     * canShowFloatView allows it; otherwise it removes everything.
     */
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (!canShowFloatView()) {
                removeTipView();
                return;
            }
            if (remainExpanded)
                refreshTip();
            else
                addTipViewToWindow();
        }
    };

    /**
     * Builds a fully populated timing sample with placeholder texts for preview mode. It is
     * allocated with new, not from the pool, and reloadSettings overwrites its flags from
     * preferences.
     */
    public static PunishTimeTipInfo previewPunishTimeTipInfo() {
        PunishTimeTipInfo info = new PunishTimeTipInfo();
        info.showCurrentAppTime = true;
        info.showCurrentAppIntervalTime = true;
        info.showCurrentAppAllDayTime = true;
        info.showPunishLeftTime = true;
        info.showAllDayLeftTime = true;
        info.packageName = GetAwayApplication.getInstance().getPackageName();
        info.currentAppTimeText = "123:45";
        info.intervalTimeText = "123分 45次";
        info.allDayTimeText = "123分 45次";
        info.punishLeftTimeText = "123:45 共00:00";
        // Joins the two string resources around the placeholder 999 to form the all-day-remaining
        // sample text.
        info.allDayTimeLeftText = GetAwayApplication.getInstance().getString(R.string.all_day_remain_prefix) + "999"
                + GetAwayApplication.getInstance().getString(R.string.unite_min_zn2);
        return info;
    }

    /**
     * Builds a punishment sample with every row flag on, for preview mode; reloadSettings then
     * applies the user's flags.
     */
    public static PunishTipInfo previewPunishTipInfo() {
        PunishTipInfo info = new PunishTipInfo();
        info.showPunishInfo = true;
        info.showBackToPunish = true;
        info.showPunishInfoRow = true;
        info.showBackToPunishRow = true;
        info.showWhiteAppInterval = true;
        info.showWhiteAppInJob = true;
        info.showWhiteAppAllDay = true;
        info.punishInfoText = "123:45";
        GetAwayApplication.getInstance().getPackageName();
        info.whiteIntervalText = "12:34";
        info.whiteInJobText = "123分";
        info.whiteAllDayText = "123分";
        return info;
    }

    /**
     * Builds a usage sample with all three rows on, for preview mode; its packageName is this app,
     * so the per-app row matches the preview header.
     */
    public static UsageTipInfo previewUsageTipInfo() {
        UsageTipInfo info = new UsageTipInfo();
        info.showTodayUsage = true;
        info.usageTodayText = "6时54分 32次";
        info.showSelfDisciplineTarget = true;
        info.targetText = "7时00分 98%";
        info.showAppUsageToday = true;
        info.packageName = GetAwayApplication.getInstance().getPackageName();
        info.appUsageText = "1时23分 45次";
        return info;
    }

    /**
     * 加载本地配置
     */
    public void reloadSettings() {
        // Runs under the controller lock so that touch handling and the handler cannot use
        // windowParams while it is being replaced.
        synchronized (this) {
            needsReattach = true;
            //先存储上次悬浮窗的位置
            if (windowParams != null) {
                // The current position is saved only if a position was stored before, so a
                // first-run default position is not written out.
                if (PreferenceHelper.contains("float_view_port_x") || PreferenceHelper.contains("float_view_land_x")) {
                    // Rotations 0 and 2 store under the portrait keys and the others under the
                    // landscape keys; checkRotation and updateOrCreateWindowParams read them back
                    // the same way.
                    if (rotation == 0 || rotation == 2) {
                        PreferenceHelper.putInt("float_view_port_x", windowParams.x);
                        PreferenceHelper.putInt("float_view_port_y", windowParams.y);
                    } else {
                        PreferenceHelper.putInt("float_view_land_x", windowParams.x);
                        PreferenceHelper.putInt("float_view_land_Y", windowParams.y);
                    }
                }
                // Dropping the params makes the next updateOrCreateWindowParams rebuild them with
                // the new touchable flags and the saved position.
                windowParams = null;
            }

            //显示时机
            String showEffectTypeString = PreferenceHelper.getString("both_tag_float_view_show_effect_type", MonitorMode.inMonitorAndPunish.name());
            // valueOf throws IllegalArgumentException if the stored string names no MonitorMode
            // constant.
            showEffectType = MonitorMode.valueOf(showEffectTypeString);
            textColor = PreferenceHelper.getInt("floatview_text_color", Color.parseColor("#000000"));
            textAlpha = PreferenceHelper.getInt("floatview_text_alpha", 70) / 100f;
            textSize = PreferenceHelper.getInt("floatview_text_size_", 14);
            scale = textSize * 1.0 / 14;
            tipRenderer.measurePaint.setTextSize(DensityUtil.dpToPx(textSize));
            // Extra pixels added to the widest measured text to get the panel width. At scale 1
            // and density 2 this is 80 + 8 = 88 px.
            tipRenderer.textSize = (int) (scale * DensityUtil.dpToPx(40) + DensityUtil.dpToPx(4));
            expandedWidth = (int) (scale * DensityUtil.dpToPx(156));
            alpha = PreferenceHelper.getInt("floatview_alpha", 70) / 100f;
            hideAlpha = PreferenceHelper.getInt("floatview_hide_alpha", 70) / 100f;
            touchSlop = (int) DensityUtil.dpToPx(20);
            touchable = PreferenceHelper.getBoolean("floatview_is_touchable", false);
            //最小宽高 和透明度还有是否吸附
            hideWidth = PreferenceHelper.getFloat("floatview_hide_size", 150) * 20 / 100f;
            hideHeight = PreferenceHelper.getFloat("floatview_hide_size", 150) * 20 / 100f;
            stickToEdge = PreferenceHelper.getBoolean("floatview_is_stick", false);
            bgPosition = PreferenceHelper.getInt("floatview_bg_position", 2);
            remainExpanded = PreferenceHelper.getBoolean("float_is_remain_expanded", false);
            lockScreenOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_lock_screen", false);
            openPomoOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_open_pomo", false);
            startPositivePomoOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_start_positive_pomo", false);
            openSettingOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_open_setting", false);
            openFloatSettingOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_open_float_setting", true);
            removeTipView();

            // With expandedView cleared, the next removeFloatViews calls initViews, which inflates
            // new views and reads every style setting, including diyBgColor.
            expandedView = null;
            removeTipView();
            applyTheme();
            // Clears the pending snapshots so that only the preview infos set below are rendered.
            tipRenderer.pendingPunishTimeInfo = null;
            tipRenderer.pendingPunishInfo = null;
            tipRenderer.pendingUsageInfo = null;
            // Enters preview mode so that real tip updates are ignored while the settings are
            // being previewed.
            shown = true;
            // Starts from the full preview sample and turns each row on or off from its
            // preference.
            PunishTimeTipInfo punishTimeTipInfo = previewPunishTimeTipInfo();
            boolean showPunishLeftTime = PreferenceHelper.getBoolean("float_show_punish_left_time", true);
            punishTimeTipInfo.showPunishLeftTime = showPunishLeftTime;
            // The all-day-left row requires both the feature flag and the preference.
            punishTimeTipInfo.showAllDayLeftTime = FeatureFlags.allDayTimeLeft && PreferenceHelper.getBoolean("float_show_punish_allday_left_time", false);
            punishTimeTipInfo.showCurrentAppTime = PreferenceHelper.getBoolean("float_show_punish_current_app_left_time", false);
            punishTimeTipInfo.showCurrentAppIntervalTime = PreferenceHelper.getBoolean("float_show_punish_current_app_left_time", true);
            punishTimeTipInfo.showCurrentAppAllDayTime = PreferenceHelper.getBoolean("float_show_punish_current_app_all_day_left_time", true);
            tipRenderer.setPunishTimeInfo(punishTimeTipInfo);
            UsageTipInfo usageTipInfo = previewUsageTipInfo();
            boolean showTodayUsage = PreferenceHelper.getBoolean("float_show_usage_today", true);
            boolean showSelfDisciplineTarget = PreferenceHelper.getBoolean("float_show_self_discipline_challenge_target", true);
            boolean showAppUsageToday = PreferenceHelper.getBoolean("float_show_app_usage_today", true);
            usageTipInfo.showTodayUsage = showTodayUsage;
            usageTipInfo.showSelfDisciplineTarget = showSelfDisciplineTarget;
            usageTipInfo.showAppUsageToday = showAppUsageToday;
            tipRenderer.setUsageInfo(usageTipInfo);
            PunishTipInfo punishTipInfo = previewPunishTipInfo();
            boolean showPunishInfo = PreferenceHelper.getBoolean("float_show_punish_info", true);
            boolean showBackToPunish = PreferenceHelper.getBoolean("float_show_back_to_punish", false);
            punishTipInfo.showPunishInfo = showPunishInfo;
            punishTipInfo.showBackToPunish = showBackToPunish;
            punishTipInfo.showPunishInfoRow = PreferenceHelper.getBoolean("float_show_punish_info", true);
            punishTipInfo.showBackToPunishRow = PreferenceHelper.getBoolean("float_show_back_to_punish", false);
            punishTipInfo.showWhiteAppInterval = PreferenceHelper.getBoolean("float_show_punish_current_white_app_left_time", true);
            punishTipInfo.showWhiteAppInJob = PreferenceHelper.getBoolean("float_show_punish_current_white_app_left_time", true);
            punishTipInfo.showWhiteAppAllDay = PreferenceHelper.getBoolean("float_show_punish_current_white_app_all_day_left_time", true);
            tipRenderer.setPunishInfo(punishTipInfo);
            // Clearing the package forces the renderer to rebind the header icon and label.
            lastPackageName = "";
            // Re-attaches in the form chosen by remainExpanded.
            if (remainExpanded)
                refreshTip();
            else
                addTipViewToWindow();

            // Cancels any pending fade-out and posts one render pass so the preview contents are
            // bound.
            mainHandler.removeCallbacks(hideRunnable);
            mainHandler.post(tipRenderer);
        }
    }

    /**
     * Switches to icon form. It returns early unless the monitor is running non-white; otherwise
     * the window work is posted to the main thread, followed by an icon refresh and a message
     * 10011.
     */
    public void addTipViewToWindow() {
        if (!MonitorHandler.getInstance().isRunningNonWhite()) {
            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TipViewController.this) {
                    // The window is square, hideHeight dp on each side; the icon view is sized to
                    // match in adjustHideIcon.
                    updateOrCreateWindowParams(DensityUtil.dpToPx(hideHeight), DensityUtil.dpToPx(hideHeight));
                    // Removes both views first, because adding a view that WindowManager already
                    // holds throws.
                    removeFloatViews();
                    if (Logger.isDebug()) {
                        Logger.debug("TipViewController", "addView1");
                    }
                    //添加窗口
                    try {
                        // Restores opacity and scale, which hideRunnable's animation leaves at
                        // zero.
                        arcIconView.setAlpha(hideAlpha);
                        arcIconView.setScaleX(1);
                        arcIconView.setScaleY(1);
                        arcIconView.setOnTouchListener(TipViewController.this);
                        // When coming from the panel (layoutAttached false), the panel position is
                        // turned back into an icon position and x is snapped to the nearer edge.
                        if (!layoutAttached)
                            snapParamsToEdge(windowParams);
                        arcIconView.setVisibility(View.VISIBLE);
                        windowManager.addView(arcIconView, windowParams);
                        arcIconShown = true;
                        layoutAttached = true;
                    } catch (Throwable e) {
                        if (Logger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Both are queued after the add runnable above, so on the main queue they run after the
        // icon is added.
        adjustHideIcon();
        mainHandler.sendEmptyMessage(10011);
    }

    /**
     * Leaves preview mode, forgets the bound package, posts the fade-out and broadcasts an action
     * that other code can react to.
     */
    public synchronized void disableFloatView() {
        shown = false;
        lastPackageName = "";
        mainHandler.post(hideRunnable);
        context.sendBroadcast(new Intent("fastrefresh_monitor_float_view_broadcast"));
    }

    /**
     * Moves the overlay only while the icon is attached or the panel is pinned. Coordinates are
     * clamped to zero or more, but no upper bound is applied here.
     */
    public final synchronized void moveWindowTo(float x, float y) {
        if (windowParams == null)
            return;
        if (layoutAttached || remainExpanded) {
            windowParams.x = (int) x;
            windowParams.y = (int) y;
            if (windowParams.x < 0) {
                windowParams.x = 0;
            }
            if (windowParams.y < 0) {
                windowParams.y = 0;
            }
            // With TOP|LEFT gravity, x and y are offsets from the top-left corner of the screen.
            windowParams.gravity = Gravity.TOP | Gravity.LEFT;
            // Only the icon window is updated directly; in panel form the renderer below pushes
            // windowParams to expandedView.
            if (layoutAttached) {
                try {
                    if (MonitorHandler.getInstance().isRunningNonWhite())
                        windowManager.updateViewLayout(arcIconView, windowParams);
                } catch (Throwable e) {
                    if (Logger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (remainExpanded) {
            runTipRenderer();
        }
    }

    public void setCurrentPackageName(String currentPackageName) {
        this.currentPackageName = currentPackageName;
    }

    /**
     * Refreshes the icon image and size. Any pending message 10011 is dropped first so that it
     * does not run with the old icon, and it is re-sent at the end unless a drag is in progress.
     */
    public final void adjustHideIcon() {
        mainHandler.removeMessages(10011);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A custom image file takes priority and is decoded again only when its
                // modification time changes. lastIconModified starts at -1, so the first pass
                // always loads an image.
                File file = new File(SettingFloatViewActivity.hideImagePath);
                if (file.exists()) {
                    if (file.lastModified() != lastIconModified) {
                        customIcon = new BitmapDrawable(SettingFloatViewActivity.hideImagePath);
                        lastIconModified = file.lastModified();
                    }
                } else {
                    // Without the file, the resource icon is loaded again when switching back from
                    // a custom image (lastIconModified not 0) or when bgPosition changes; 0 then
                    // marks a resource as in use.
                    if (lastIconModified != 0 || bgPosition != lastIconResId) {
                        customIcon = context.getResources().getDrawable(bgIcons[bgPosition]);
                        lastIconResId = bgPosition;
                        lastIconModified = 0;
                    }
                }
                icon.setImageDrawable(customIcon);

                // The icon view and the window are both set to hideHeight dp square, so the window
                // fits the image.
                LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams) icon.getLayoutParams());
                p.width = (int) DensityUtil.dpToPx(hideHeight);
                p.height = (int) DensityUtil.dpToPx(hideHeight);
                icon.setLayoutParams(p);
                updateOrCreateWindowParams(DensityUtil.dpToPx(hideHeight), DensityUtil.dpToPx(hideHeight));

                try {
                    if (MonitorHandler.getInstance().isRunningNonWhite())
                        windowManager.updateViewLayout(arcIconView, windowParams);
                } catch (Throwable e) {
                    if (Logger.isDebug()) {
                        e.printStackTrace();
                    }
                    if (Logger.isDebug()) {
                        Logger.debug("TipViewController", "adjustHideFloatImageIcon e=" + e);
                    }
                }
                // While dragging, the message is not re-sent; the gesture code sends message 10011
                // itself when the icon reaches an edge.
                if (!dragging)
                    mainHandler.sendEmptyMessage(10011);
            }
        });
    }

    /**
     * Gets the window service and default display, reads the icon size, builds the handler and
     * inflates the views. needsReattach is set last so that the first ensureShown attaches the
     * overlay.
     */
    public TipViewController(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        hideWidth = PreferenceHelper.getFloat("floatview_hide_size", 150) * 20 / 100;
        hideHeight = PreferenceHelper.getFloat("floatview_hide_size", 150) * 20 / 100;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            context.getResources().getDimensionPixelSize(resourceId);
        }
        bgIcons = SettingFloatViewActivity.floatViewIcons;

        // The error callback receives failures reported by the handler and forwards them to
        // reportError.
        mainHandler = new SafeHandler(Looper.getMainLooper(), e -> {
            reportError(e);
        }) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Messages are handled under the controller lock, so they do not interleave with
                // synchronized methods called from other threads.
                synchronized (TipViewController.this) {
                    switch (msg.what) {
                        case 10011//收起
                        :
                            if (!layoutAttached) {
                                addTipViewToWindow();
                            }
                            arcIconView.setAlpha(hideAlpha);
                            arcIconView.setOnTouchListener(TipViewController.this);
                            expandedView.setOnTouchListener(TipViewController.this);
                            LinearLayout.LayoutParams p = ((LinearLayout.LayoutParams) icon.getLayoutParams());
                            // The icon takes hideWidth by hideHeight dp; clearing gravity drops
                            // any earlier placement inside the icon layout.
                            p.width = (int) DensityUtil.dpToPx(hideWidth);
                            p.height = (int) DensityUtil.dpToPx(hideHeight);
                            p.gravity = 0;
                            icon.setLayoutParams(p);

                            // Counts as the left side when x is within touchSlop of 0 under
                            // TOP|LEFT gravity. In both branches, eye_open is the fallback when no
                            // custom icon is loaded.
                            if ((windowParams.x <= touchSlop) && ((windowParams.gravity & (Gravity.TOP | Gravity.LEFT)) == (Gravity.TOP | Gravity.LEFT))) {//当前位置在屏幕左侧
                                if (customIcon != null)
                                    icon.setImageDrawable(customIcon);
                                else
                                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.eye_open));
                                icon.setPadding(0, 0, 0, 0);
                            } else {//当前位置屏幕右侧
                                if (customIcon != null)
                                    icon.setImageDrawable(customIcon);
                                else
                                    icon.setImageDrawable(context.getResources().getDrawable(R.drawable.eye_open));
                                icon.setPadding(0, 0, 0, 0);
                            }
                            // Resizes the window to the icon and then lets moveWindowTo clamp the
                            // position and push it to WindowManager.
                            updateOrCreateWindowParams((int) DensityUtil.dpToPx(hideWidth), (int) DensityUtil.dpToPx(hideHeight));
                            moveWindowTo(windowParams.x, windowParams.y);
                            // A position strictly between the edges is saved and then snapped by
                            // checkRotation. For example, with x = 300 on a 1080 px screen,
                            // checkRotation targets 0, message 10010 walks the icon there, and the
                            // next message 10011 sees x == 0 and stops.
                            if (windowParams.x != 0 && windowParams.x != screenWidth) {
                                if (rotation == 0 || rotation == 2) {
                                    PreferenceHelper.putInt("float_view_port_x", windowParams.x);
                                    PreferenceHelper.putInt("float_view_port_y", windowParams.y);
                                } else {
                                    PreferenceHelper.putInt("float_view_land_x", windowParams.x);
                                    PreferenceHelper.putInt("float_view_land_Y", windowParams.y);
                                }
                                checkRotation();
                            }
                            break;
                        case 10010//吸附
                        :
                            int whichSide = (int) msg.obj;
                            if (whichSide == 0) {
                                // Each step moves 10 * density px, clamped at the target. At
                                // density 3 a 300 px trip takes 10 steps, about 100 ms at 10 ms
                                // each.
                                windowParams.x -= 10 * density;
                                if (windowParams.x < 0) {
                                    windowParams.x = 0;
                                }
                            } else {
                                windowParams.x += 10 * density;
                                if (windowParams.x > whichSide) {
                                    windowParams.x = whichSide;
                                }
                            }
                            moveWindowTo(windowParams.x, windowParams.y);
                            if (windowParams.x != whichSide) {
                                // Reposts itself every 10 ms until x reaches the target exactly;
                                // the clamping above guarantees that it gets there.
                                mainHandler.sendMessageDelayed(mainHandler.obtainMessage(10010, whichSide), 10);
                            } else {
                                // At the target, touches are accepted again, the edge position is
                                // saved for the current orientation, and the icon is redrawn.
                                touchLocked = false;
                                if (rotation == 0 || rotation == 2) {
                                    PreferenceHelper.putInt("float_view_port_x", windowParams.x);
                                    PreferenceHelper.putInt("float_view_port_y", windowParams.y);
                                } else {
                                    PreferenceHelper.putInt("float_view_land_x", windowParams.x);
                                    PreferenceHelper.putInt("float_view_land_Y", windowParams.y);
                                }
                                mainHandler.sendEmptyMessage(10011);
                            }
                            break;
                    }
                }
            }
        };
        touchSlop = (int) DensityUtil.dpToPx(20);
        initViews();
        needsReattach = true;
    }

    /**
     * Applies size, colours and opacities to the panel. The width is set only when the panel
     * already has window layout params, which happens once it has been added.
     */
    public final void applyTheme() {
        // Inflating with a null parent leaves getLayoutParams null until WindowManager.addView
        // assigns the params, hence the null check.
        WindowManager.LayoutParams p = ((WindowManager.LayoutParams) expandedView.getLayoutParams());
        if (p != null) {
            p.width = expandedWidth;
            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            expandedView.setLayoutParams(p);
        }
        // The background tint keeps diyBgColor's RGB with alpha taken from the panel opacity; 0.7
        // becomes (int) 178.5 = 178.
        ViewCompat.setBackgroundTintList(expandedView, ColorStateList.valueOf(Color.argb((int) (alpha * 255),
                Color.red(diyBgColor), Color.green(diyBgColor), Color.blue(diyBgColor))));
        int targetColor = Color.argb((int) (textAlpha * 255),
                Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        for (TextView textView : textViewList) {
            textView.setTextColor(targetColor);
            // DIP units keep the text in dp, the same unit measurePaint uses, so measured widths
            // match what is drawn.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        }
        for (TextView smallTextView : smallTextViewList) {
            // The description labels get a fixed width of scale * 40 dp.
            setViewSize(smallTextView, (int) (this.scale * DensityUtil.dpToPx(40)), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        for (TextView textView : titleTextViewList) {
            textView.setTextColor(targetColor);
            // Titles use half the text size with integer division, so 15 gives 7.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize / 2);
        }
        for (View divider : dividerViewList) {
            divider.setBackgroundColor(targetColor);
            // Dividers are scale * 128 dp wide and half a dp thick, coloured like the text.
            setViewSize(divider, (int) (scale * DensityUtil.dpToPx(128)), (int) (DensityUtil.dpToPx(0.5f)));
        }
        for (ImageView iconView : iconViewList) {
            ImageViewCompat.setImageTintList(iconView, ColorStateList.valueOf(targetColor));
            setViewSize(iconView, (int) (scale * DensityUtil.dpToPx(40)), (int) (scale * DensityUtil.dpToPx(32)));
        }
        // The app icon keeps its own colours and only follows the panel opacity.
        appIconView.setAlpha(alpha);
        setViewSize(appIconView, (int) (scale * DensityUtil.dpToPx(40)), (int) (scale * DensityUtil.dpToPx(32)));
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Turns icon coordinates into panel coordinates: y moves up by half the height difference so
     * the panel is centred on the icon, and x snaps to 0 or screenWidth. For example, an icon at y
     * 1000 that is 90 px tall, with a panel 390 px tall, gives y = 1000 - 150 = 850.
     */
    public final void measureAndPlace(WindowManager.LayoutParams params) {
        // On the first use, the panel is measured once and a one-shot layout listener records its
        // real height after the first layout, recomputing y from the icon's original y.
        if (measuredHeight == 0) {//在未初始化时需要等待一次渲染完成后记录的高度信息，之后记录值即可
            expandedView.measure(View.MeasureSpec.makeMeasureSpec((int) DensityUtil.dpToPx(hideWidth), View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec((int) DensityUtil.dpToPx(500), View.MeasureSpec.UNSPECIFIED));

            // Keeps the icon y before the synchronous shift further down, so the listener computes
            // from the icon position and not from the shifted one.
            int point = params.y;
            expandedView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    expandedView.removeOnLayoutChangeListener(this);
                    measuredHeight = expandedView.getMeasuredHeight();
                    params.y = (int) (point - (measuredHeight - DensityUtil.dpToPx(hideHeight)) / 2);
                    try {
                        if (MonitorHandler.getInstance().isRunningNonWhite())
                            windowManager.updateViewLayout(expandedView, windowParams);
                    } catch (Throwable e) {
                        if (Logger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // On the first use, this height comes from the UNSPECIFIED measure above, and the listener
        // replaces it after layout.
        measuredHeight = expandedView.getMeasuredHeight();
        params.y = (int) (params.y - (measuredHeight - DensityUtil.dpToPx(hideHeight)) / 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point realSize = new Point();
            if (display != null) {
                display.getSize(realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } else {
                screenWidth = (int) DensityUtil.dpToPx(1080);
                screenHeight = (int) DensityUtil.dpToPx(1920);
            }
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        // Snaps to the nearer edge: on a 1080 px screen, x 600 becomes 1080 and x 400 becomes 0.
        if (params.x > screenWidth / 2) {
            params.x = screenWidth;
        } else {
            params.x = 0;
        }
    }

    /**
     * Inverse of measureAndPlace: it adds the half height difference back so the icon sits at the
     * centre of where the panel was, and snaps x to the nearer edge. The y shift is skipped while
     * measuredHeight is still 0.
     */
    public final void snapParamsToEdge(WindowManager.LayoutParams windowParams) {
        if (measuredHeight != 0)
            windowParams.y = (int) (windowParams.y + (measuredHeight - DensityUtil.dpToPx(hideHeight)) / 2);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point realSize = new Point();
            if (display != null) {
                display.getSize(realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } else {
                screenWidth = (int) DensityUtil.dpToPx(1080);
                screenHeight = (int) DensityUtil.dpToPx(1920);
            }
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        if (windowParams.x > screenWidth / 2) {
            windowParams.x = screenWidth;
        } else {
            windowParams.x = 0;
        }
    }

    /**
     * Runs a render pass synchronously on the calling thread instead of posting it.
     */
    public final void runTipRenderer() {
        tipRenderer.run();
    }

    public void hideTip() {
        removeTipView();
    }

    /**
     * Switches to panel form. It sizes the params to the last measured text width or to
     * WRAP_CONTENT, removes both windows and drops any queued render; the posted part then adds
     * the panel and renders into it.
     */
    public final void refreshTip() {
        if (!MonitorHandler.getInstance().isRunningNonWhite()) {
            return;
        }
        updateTipSize();
        removeFloatViews();

        mainHandler.removeCallbacks(this.tipRenderer);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TipViewController.this) {
                    try {
                        expandedView.setVisibility(View.VISIBLE);
                        expandedView.setOnTouchListener(TipViewController.this);
                        // Only when coming from the icon are the params still in icon coordinates
                        // and in need of conversion.
                        if (layoutAttached)
                            measureAndPlace(windowParams);
                        windowManager.addView(expandedView, windowParams);
                        expandedAdded = true;
                        windowManager.updateViewLayout(expandedView, windowParams);
                        // Cleared before the render, because TipRenderer.run returns early while
                        // layoutAttached is true.
                        layoutAttached = false;
                        runTipRenderer();
                    } catch (Throwable e) {
                        if (Logger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the style and behaviour settings, measures the screen, inflates both layouts, looks up
     * every row view and registers the views in the theme lists. applyTheme and the touch
     * listeners come last, once the lists are filled.
     */
    public final void initViews() {
        showEffectType = MonitorMode.valueOf(PreferenceHelper.getString("both_tag_float_view_show_effect_type", MonitorMode.inMonitorAndPunish.name()));
        stickToEdge = PreferenceHelper.getBoolean("floatview_is_stick", false);
        remainExpanded = PreferenceHelper.getBoolean("float_is_remain_expanded", false);
        lockScreenOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_lock_screen", false);
        openPomoOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_open_pomo", false);
        startPositivePomoOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_start_positive_pomo", false);
        openSettingOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_open_setting", false);
        openFloatSettingOnLongPress = PreferenceHelper.getBoolean("floatview_long_click_open_float_setting", true);
        // 获取屏幕大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point realSize = new Point();
            if (display != null) {
                display.getSize(realSize);
                screenWidth = realSize.x;
                screenHeight = realSize.y;
            } else {
                screenWidth = (int) DensityUtil.dpToPx(1080);
                screenHeight = (int) DensityUtil.dpToPx(1920);
            }
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        alpha = PreferenceHelper.getInt("floatview_alpha", 70) / 100f;
        hideAlpha = PreferenceHelper.getInt("floatview_hide_alpha", 70) / 100f;
        // The panel background colour is read only here; reloadSettings reaches it by clearing
        // expandedView, which makes initViews run again.
        diyBgColor = PreferenceHelper.getInt("floatview_diy_bg_color", Color.parseColor("#ffffffff"));
        textColor = PreferenceHelper.getInt("floatview_text_color", Color.parseColor("#000000"));
        textAlpha = PreferenceHelper.getInt("floatview_text_alpha", 70) / 100f;
        textSize = PreferenceHelper.getInt("floatview_text_size_", 14);
        scale = textSize * 1.0 / 14;
        tipRenderer.measurePaint.setTextSize(DensityUtil.dpToPx(textSize));
        tipRenderer.textSize = (int) (scale * DensityUtil.dpToPx(40) + DensityUtil.dpToPx(4));
        expandedWidth = (int) (scale * DensityUtil.dpToPx(156));
        touchable = PreferenceHelper.getBoolean("floatview_is_touchable", false);
        bgPosition = PreferenceHelper.getInt("floatview_bg_position", 2);
        // Inflating with a null parent drops the root's XML layout params, so these views have
        // none until they are added to the window.
        arcIconView = (LinearLayout) View.inflate(context, R.layout.arc_float_icon, null);
        icon = arcIconView.findViewById(R.id.float_image);
        expandedView = (ViewGroup) View.inflate(context, R.layout.expanded_view_float, null);
        appInfoLayoutWrapper = expandedView.findViewById(R.id.app_info_layout_wrapper);
        appAlreadyUsageLayout = expandedView.findViewById(R.id.app_already_usage_layout);
        appAlreadyUsageDescText = expandedView.findViewById(R.id.app_already_usage_desc);
        appAlreadyUsageText = expandedView.findViewById(R.id.app_already_usage);
        whiteListAppInfoLayout = expandedView.findViewById(R.id.white_list_app_info_layout);
        whiteAppIntervalLayout = expandedView.findViewById(R.id.white_app_interval_layout);
        whiteAppInJobLayout = expandedView.findViewById(R.id.white_app_in_job_layout);
        whiteAppAllDayLayout = expandedView.findViewById(R.id.white_app_all_day_layout);
        monitorAppInfoLayout = expandedView.findViewById(R.id.monitor_app_info_layout);
        LinearLayout appInfoLayout = expandedView.findViewById(R.id.app_info_layout);
        appIntervalLayout = expandedView.findViewById(R.id.app_interval_layout);
        appInJobLayout = expandedView.findViewById(R.id.app_in_job_layout);
        appAllDayLayout = expandedView.findViewById(R.id.app_all_day_layout);
        whiteAppIntervalDescText = expandedView.findViewById(R.id.white_app_interval_desc);
        whiteAppIntervalText = expandedView.findViewById(R.id.white_app_interval);
        whiteAppInJobDescText = expandedView.findViewById(R.id.white_app_in_job_desc);
        whiteAppInJobText = expandedView.findViewById(R.id.white_app_in_job);
        whiteAppAllDayDescText = expandedView.findViewById(R.id.white_app_all_day_desc);
        whiteAppAllDayText = expandedView.findViewById(R.id.white_app_all_day);
        appNameText = expandedView.findViewById(R.id.app_name);
        appIntervalText = expandedView.findViewById(R.id.app_interval);
        appInJobText = expandedView.findViewById(R.id.app_in_job);
        appAllDayText = expandedView.findViewById(R.id.app_all_day);
        appIconView = expandedView.findViewById(R.id.app_icon);
        appIntervalDescText = expandedView.findViewById(R.id.app_interval_desc);
        appInJobDescText = expandedView.findViewById(R.id.app_in_job_desc);
        appAllDayDescText = expandedView.findViewById(R.id.app_all_day_desc);
        whiteListTitleText = expandedView.findViewById(R.id.white_list_title);
        monitorAppTitleText = expandedView.findViewById(R.id.monitor_app_title);
        divider0_0View = expandedView.findViewById(R.id.divider0_0);
        divider0_1View = expandedView.findViewById(R.id.divider0_1);
        divider0_2View = expandedView.findViewById(R.id.divider0_2);
        punishLayout = expandedView.findViewById(R.id.punish_layout);
        punishInfoLayout = expandedView.findViewById(R.id.punish_info_layout);
        backToPunishText = expandedView.findViewById(R.id.back_to_punish);
        punishInfoIconView = expandedView.findViewById(R.id.punish_info_icon);
        punishInfoText = expandedView.findViewById(R.id.punish_info);
        monitorLayout = expandedView.findViewById(R.id.monitor_layout);
        jobInfoLayout = expandedView.findViewById(R.id.job_info_layout);
        jobIconView = expandedView.findViewById(R.id.job_icon);
        stepInfoLayout = expandedView.findViewById(R.id.step_info_layout);
        stepIconView = expandedView.findViewById(R.id.step_icon);
        jobInfoText = expandedView.findViewById(R.id.job_info);
        stepInfoText = expandedView.findViewById(R.id.step_info);
        usageInfoLayout = expandedView.findViewById(R.id.usage_info_layout);
        usageIconView = expandedView.findViewById(R.id.usage_icon);
        usageInfoText = expandedView.findViewById(R.id.usage_info);
        selfDisciplineLayout = expandedView.findViewById(R.id.self_discipline_target_layout);
        selfDisciplineIconView = expandedView.findViewById(R.id.self_discipline_target_icon);
        selfDisciplineInfoText = expandedView.findViewById(R.id.self_discipline_target_info);
        divider1View = expandedView.findViewById(R.id.divider1);
        divider2View = expandedView.findViewById(R.id.divider2);
        divider3View = expandedView.findViewById(R.id.divider3);
        // Every text view here receives the text colour and text size in applyTheme.
        textViewList.add(backToPunishText);
        textViewList.add(punishInfoText);
        textViewList.add(appAlreadyUsageDescText);
        textViewList.add(appAlreadyUsageText);
        textViewList.add(whiteAppIntervalDescText);
        textViewList.add(whiteAppIntervalText);
        textViewList.add(whiteAppInJobDescText);
        textViewList.add(whiteAppInJobText);
        textViewList.add(whiteAppAllDayDescText);
        textViewList.add(whiteAppAllDayText);
        textViewList.add(appNameText);
        textViewList.add(appIntervalText);
        textViewList.add(appInJobText);
        textViewList.add(appAllDayText);
        textViewList.add(jobInfoText);
        textViewList.add(usageInfoText);
        textViewList.add(selfDisciplineInfoText);
        textViewList.add(stepInfoText);
        textViewList.add(appIntervalDescText);
        textViewList.add(appInJobDescText);
        textViewList.add(appAllDayDescText);
        // Description labels, which also get the fixed width in applyTheme in addition to their
        // colour and size.
        smallTextViewList.add(appAlreadyUsageDescText);
        smallTextViewList.add(whiteAppIntervalDescText);
        smallTextViewList.add(whiteAppInJobDescText);
        smallTextViewList.add(whiteAppAllDayDescText);
        smallTextViewList.add(appIntervalDescText);
        smallTextViewList.add(appInJobDescText);
        smallTextViewList.add(appAllDayDescText);
        dividerViewList.add(divider0_0View);
        dividerViewList.add(divider0_1View);
        dividerViewList.add(divider0_2View);
        dividerViewList.add(divider1View);
        dividerViewList.add(divider2View);
        dividerViewList.add(divider3View);
        titleTextViewList.add(whiteListTitleText);
        titleTextViewList.add(monitorAppTitleText);
        // Row icons, which are tinted with the text colour and sized scale * 40 by scale * 32 dp.
        iconViewList.add(punishInfoIconView);
        iconViewList.add(jobIconView);
        iconViewList.add(usageIconView);
        iconViewList.add(selfDisciplineIconView);
        iconViewList.add(stepIconView);
        applyTheme();

        expandedView.setOnTouchListener(this);
        arcIconView.setOnTouchListener(this);
    }

    /**
     * Changes the existing layout params in place, so the view must already have params from its
     * parent; the new size applies at the next layout pass.
     */
    public final void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    /**
     * Decides visibility from the mode. allTime follows isFloatViewAllowed, none hides the
     * overlay, and preview mode shows it regardless of permission. Otherwise the monitor modes
     * require monitoring, the punish modes require punishing, and both still require permission.
     * For example, inPunish while monitoring but not punishing returns false.
     */
    public final boolean canShowFloatView() {
        boolean allowed = MonitorHandler.getInstance().isFloatViewAllowed();
        MonitorMode mode = showEffectType;
        if (mode == MonitorMode.allTime) {
            return allowed;
        }
        if (mode == MonitorMode.none) {
            return false;
        }
        if (shown) {
            return true;
        }
        boolean punishing = PunishState.isPunishing();
        boolean monitoring = MonitorHandler.getInstance().isMonitoring();
        if ((showEffectType == MonitorMode.inMonitor || showEffectType == MonitorMode.inMonitorAndPunish) && monitoring) {
            return allowed;
        }
        if ((showEffectType == MonitorMode.inPunish || showEffectType == MonitorMode.inMonitorAndPunish) && punishing) {
            return allowed;
        }
        return false;
    }

    /**
     * Hides the overlay if it may not show. It re-adds the window when needsReattach is set or the
     * caller asks for it, and then checks for a rotation change.
     */
    public final void ensureShown(boolean updatePos) {
        if (!canShowFloatView()) {
            //如果当前不需要显示，则直接隐藏所有的
            removeTipView();
            return;
        }

        // updatePos is true when the renderer has just flipped between panel and icon form, so the
        // window is re-added in the new form.
        if (needsReattach || updatePos) {
            if (Logger.isDebug()) {
                Logger.debug("TipViewController", "添加floatview");
            }
            if (remainExpanded)
                refreshTip();
            else
                addTipViewToWindow();
            needsReattach = false;
        }

        // A changed display rotation means the saved position for the other orientation has to be
        // loaded.
        synchronized (this) {
            if (arcIconView != null) {
                arcIconView.setVisibility(View.VISIBLE);
                if (rotation != display.getRotation())
                    checkRotation();
            }
        }
    }

    /**
     * Restores the saved position for the current orientation and snaps it to the nearer edge
     * through message 10010. It does nothing unless the icon is attached and params exist.
     */
    public final void checkRotation() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //悬浮窗不存在时不要旋转
                if (!layoutAttached || windowParams == null)
                    return;
                // Touches are ignored until message 10010 reaches the edge and clears this flag.
                touchLocked = true;
                rotation = display.getRotation();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                    Point realSize = new Point();
                    if (display != null) {
                        display.getSize(realSize);
                        screenWidth = realSize.x;
                        screenHeight = realSize.y;
                    } else {
                        screenWidth = (int) DensityUtil.dpToPx(1080);
                        screenHeight = (int) DensityUtil.dpToPx(1920);
                    }
                } else {
                    screenWidth = display.getWidth();
                    screenHeight = display.getHeight();
                }
                if (rotation == 0 || rotation == 2) {
                    windowParams.x = PreferenceHelper.getInt("float_view_port_x", windowParams.x);
                    windowParams.y = PreferenceHelper.getInt("float_view_port_y", windowParams.y);
                } else {
                    windowParams.x = PreferenceHelper.getInt("float_view_land_x", windowParams.x);
                    windowParams.y = PreferenceHelper.getInt("float_view_land_Y", windowParams.y);
                }
                // The target is 0 or screenWidth. For example, on a landscape screen 2340 px wide,
                // a saved x of 1500 is past 1170, so the icon snaps right.
                int whichSide = 0;
                if (windowParams.x > screenWidth / 2) {
                    whichSide = screenWidth;
                }
                mainHandler.sendMessage(mainHandler.obtainMessage(10010, whichSide));
            }
        });
    }

    /**
     * Render pass posted to the main handler. Setters from any thread swap in the latest snapshots
     * under this object's lock; run copies them out, resolves the display state, binds each group
     * of rows, shows or hides dividers, and resizes the window to the widest text.
     */
    public class TipRenderer implements Runnable {
        /**
         * Set when a setter sees the first info or changed show flags, and cleared at the end of
         * each full run; attachExpandedView counts it as visible content.
         */
        public volatile boolean dirty = true;
        public volatile PunishTimeTipInfo punishTimeInfo;
        public volatile PunishTimeTipInfo pendingPunishTimeInfo;
        public volatile PunishTipInfo punishInfo;
        public volatile PunishTipInfo pendingPunishInfo;
        public volatile UsageTipInfo usageInfo;
        public volatile UsageTipInfo pendingUsageInfo;
        /**
         * Widest text measured during the current run, in pixels; it is reset at the start of each
         * run.
         */
        public long maxTextWidth;
        /**
         * Given the same pixel size as the row text in initViews and reloadSettings, so that
         * measureText predicts the drawn width.
         */
        public Paint measurePaint = new Paint();
        /**
         * Padding in pixels added to maxTextWidth to get the window width; it is set by the
         * controller from scale.
         */
        public int textSize;
        public String currentText;
        /**
         * Group flags recorded during a run; they drive the divider rules and the final hide when
         * nothing is visible.
         */
        public boolean showAppInfo;
        public boolean showWhiteAppInfo;
        public boolean showMonitorInfo;
        public boolean showIntervalInfo;
        public boolean hasPunishText;
        public boolean hasStepText;
        public boolean hasSelfDisciplineText;
        public TipState displayState;

        /**
         * Keeps the largest width seen; texts of 120 px and then 200 px leave 200. Null texts are
         * skipped.
         */
        public final void accumulateTextWidth(String text) {
            if (text == null)
                return;
            int current = (int) measurePaint.measureText(text);
            if (maxTextWidth < current)
                maxTextWidth = (long) current;
        }

        public final TipState getDisplayStateField() {
            return displayState;
        }

        @Override
        public void run() {
            // Drops other queued copies of this runnable so that bursts of posts from setters and
            // the timer collapse into a single pass.
            mainHandler.removeCallbacks(tipRenderer);
            if (!enabled) {
                hideTip();
                return;
            }
            // In icon form there is no panel to render into, so the pass stops here.
            if (layoutAttached)
                return;
            if (windowParams == null)
                return;
            PunishTimeTipInfo renderPunishTimeInfo;
            PunishTipInfo renderPunishInfo;
            UsageTipInfo renderUsageInfo;
            // Reads all three snapshots under the same lock the setters use, so the pass works
            // from one consistent set.
            synchronized (this) {
                renderPunishTimeInfo = punishTimeInfo;
                renderPunishInfo = punishInfo;
                renderUsageInfo = usageInfo;
            }
            displayState = tipRenderer.resolveDisplayState(renderPunishTimeInfo, renderPunishInfo, renderUsageInfo);
            boolean oldRemainExpanded = remainExpanded;
            Logger.debug("TipViewController", "show_near_punish_type=" + displayState);
            // hide or expand sets remainExpanded; if the form changed, ensureShown re-adds the
            // window in the new form. For example, going from icon form to expand calls
            // refreshTip. A null state leaves the form unchanged.
            if (displayState == TipState.hide) {
                setRemainExpanded(false);
                ensureShown(oldRemainExpanded != remainExpanded);
            } else if (displayState == TipState.expand) {
                setRemainExpanded(true);
                ensureShown(oldRemainExpanded != remainExpanded);
            } else if (displayState == TipState.none) {
                hideTip();
                return;
            }
            // Per-pass accumulators are reset before the groups are bound.
            maxTextWidth = 0l;
            showAppInfo = false;
            showWhiteAppInfo = false;
            showMonitorInfo = false;
            showIntervalInfo = false;
            hasPunishText = false;
            hasStepText = false;
            hasSelfDisciplineText = false;
            // The app header is needed when any info asks for per-app rows.
            if (((renderPunishTimeInfo != null && renderPunishTimeInfo.hasCurrentAppInfo())
                    || (renderPunishInfo != null && renderPunishInfo.hasWhiteAppInfo())
                    || (renderUsageInfo != null && renderUsageInfo.showAppUsageToday))) {
                String packageName = currentPackageName;
                // In preview mode the header shows this app, matching the packageName in the
                // preview samples.
                if (shown)
                    packageName = GetAwayApplication.getInstance().getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    if (Logger.isDebug()) {
                        Logger.debug("TipViewController", "currentPackageName = " + packageName);
                    }
                    appInfoLayoutWrapper.setVisibility(View.VISIBLE);
                    showAppInfo = true;
                    // The icon and label are looked up only when the package changes; currentText
                    // keeps the last label, so its width is still counted on unchanged passes.
                    if (!TextUtils.equals(lastPackageName, packageName)) {
                        appIconView.setImageDrawable(AppListHelper.getAppIcon(context, packageName));
                        currentText = "【" + AppListHelper.getAppLabel(context, packageName) + "】";
                        appNameText.setText(currentText);
                        lastPackageName = packageName;
                    }
                    accumulateTextWidth(currentText);
                } else {
                    appInfoLayoutWrapper.setVisibility(View.GONE);
                }
            } else {
                appInfoLayoutWrapper.setVisibility(View.GONE);
                // Forgetting the package means the header is bound again the next time it is
                // needed.
                lastPackageName = "";
            }
            // Each non-null snapshot binds its own rows; a null snapshot hides its groups.
            if (renderPunishInfo != null) {
                bindPunishInfo(renderPunishInfo);
            } else {
                punishLayout.setVisibility(View.GONE);
                whiteListAppInfoLayout.setVisibility(View.GONE);
            }
            if (renderPunishTimeInfo != null) {
                bindPunishTimeInfo(renderPunishTimeInfo);
            } else {
                monitorLayout.setVisibility(View.GONE);
                monitorAppInfoLayout.setVisibility(View.GONE);
            }
            if (renderUsageInfo != null) {
                bindUsageInfo(renderUsageInfo);
            } else {
                usageInfoLayout.setVisibility(View.GONE);
                selfDisciplineLayout.setVisibility(View.GONE);
            }
            // Each divider shows only when the group flags it depends on are all set. For example,
            // with punish text and self-discipline text but no step text, divider1 shows and
            // divider3 stays hidden.
            if (showIntervalInfo && (showMonitorInfo || showWhiteAppInfo)) {
                divider0_0View.setVisibility(View.VISIBLE);
            } else {
                divider0_0View.setVisibility(View.GONE);
            }
            if (showWhiteAppInfo && showMonitorInfo) {
                divider0_1View.setVisibility(View.VISIBLE);
            } else {
                divider0_1View.setVisibility(View.GONE);
            }
            if (showAppInfo && (hasPunishText || hasStepText || hasSelfDisciplineText)) {
                divider0_2View.setVisibility(View.VISIBLE);
            } else {
                divider0_2View.setVisibility(View.GONE);
            }
            if (hasPunishText && (hasStepText || hasSelfDisciplineText)) {
                divider1View.setVisibility(View.VISIBLE);
            } else {
                divider1View.setVisibility(View.GONE);
            }
            if (hasStepText && hasSelfDisciplineText) {
                divider3View.setVisibility(View.VISIBLE);
            } else {
                divider3View.setVisibility(View.GONE);
            }
            // Width is the widest text plus padding, for example 200 + 88 = 288 px. With nothing
            // measured, the previous width is kept.
            if (maxTextWidth > 0) {
                windowParams.width = (int) (maxTextWidth + textSize);
            }
            try {
                // Layout updates are skipped unless the monitor is running non-white; failures,
                // such as a panel that is not attached, are printed in debug builds only.
                if (MonitorHandler.getInstance().isRunningNonWhite())
                    windowManager.updateViewLayout(expandedView, windowParams);
            } catch (Throwable e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
            }
            // If no group ended up visible, the whole overlay is removed.
            if (!showAppInfo && !showWhiteAppInfo && !showMonitorInfo && !showIntervalInfo && !hasPunishText && !hasStepText && !hasSelfDisciplineText)
                hideTip();
            dirty = false;
        }

        /**
         * Resolves the display state from the current snapshots without rendering;
         * attachExpandedView uses it when the window has to be re-added.
         */
        public final TipState computeDisplayState() {
            PunishTimeTipInfo renderPunishTimeInfo;
            PunishTipInfo renderPunishInfo;
            UsageTipInfo renderUsageInfo;
            synchronized (this) {
                renderPunishTimeInfo = punishTimeInfo;
                renderPunishInfo = punishInfo;
                renderUsageInfo = usageInfo;
            }
            return resolveDisplayState(renderPunishTimeInfo, renderPunishInfo, renderUsageInfo);
        }

        /**
         * Checks expand across all three infos, then hide, then none, in the order punish time,
         * punish, usage. For example, punish time hide with usage expand gives expand. Returns
         * null when every info is null or has a null state.
         */
        public final TipState resolveDisplayState(PunishTimeTipInfo renderPunishTimeInfo, PunishTipInfo renderPunishInfo, UsageTipInfo renderUsageInfo) {
            if (renderPunishTimeInfo != null && renderPunishTimeInfo.state == TipState.expand) {
                return TipState.expand;
            }
            if (renderPunishInfo != null && renderPunishInfo.state == TipState.expand) {
                return TipState.expand;
            }
            if (renderUsageInfo != null && renderUsageInfo.state == TipState.expand) {
                return TipState.expand;
            }
            if (renderPunishTimeInfo != null && renderPunishTimeInfo.state == TipState.hide) {
                return TipState.hide;
            }
            if (renderPunishInfo != null && renderPunishInfo.state == TipState.hide) {
                return TipState.hide;
            }
            if (renderUsageInfo != null && renderUsageInfo.state == TipState.hide) {
                return TipState.hide;
            }
            if (renderPunishTimeInfo != null && renderPunishTimeInfo.state == TipState.none) {
                return TipState.none;
            }
            if (renderPunishInfo != null && renderPunishInfo.state == TipState.none) {
                return TipState.none;
            }
            if (renderUsageInfo != null && renderUsageInfo.state == TipState.none) {
                return TipState.none;
            }
            return null;
        }

        /**
         * Per-app rows appear only when this info's package matches the package bound in the
         * header, so they sit under the matching app name.
         */
        public void bindPunishTimeInfo(PunishTimeTipInfo punishTimeInfo) {
            if (TextUtils.equals(lastPackageName, punishTimeInfo.packageName)
                    && (punishTimeInfo.showCurrentAppTime || punishTimeInfo.showCurrentAppIntervalTime || punishTimeInfo.showCurrentAppAllDayTime)) {
                monitorAppInfoLayout.setVisibility(View.VISIBLE);
                showMonitorInfo = true;
                if (punishTimeInfo.showCurrentAppTime) {
                    appIntervalLayout.setVisibility(View.VISIBLE);
                    appIntervalText.setText(punishTimeInfo.currentAppTimeText);
                    accumulateTextWidth(punishTimeInfo.currentAppTimeText);
                } else {
                    appIntervalLayout.setVisibility(View.GONE);
                }
                if (punishTimeInfo.showCurrentAppIntervalTime) {
                    appInJobLayout.setVisibility(View.VISIBLE);
                    appInJobText.setText(punishTimeInfo.intervalTimeText);
                    accumulateTextWidth(punishTimeInfo.intervalTimeText);
                } else {
                    appInJobLayout.setVisibility(View.GONE);
                }
                if (punishTimeInfo.showCurrentAppAllDayTime) {
                    appAllDayLayout.setVisibility(View.VISIBLE);
                    appAllDayText.setText(punishTimeInfo.allDayTimeText);
                    accumulateTextWidth(punishTimeInfo.allDayTimeText);
                } else {
                    appAllDayLayout.setVisibility(View.GONE);
                }
            } else {
                monitorAppInfoLayout.setVisibility(View.GONE);
            }
            // The step group holds the punish-left and all-day-left rows and counts as step text
            // when either row is requested.
            if (!punishTimeInfo.showPunishLeftTime && !punishTimeInfo.showAllDayLeftTime) {
                monitorLayout.setVisibility(View.GONE);
            } else {
                monitorLayout.setVisibility(View.VISIBLE);
                hasStepText = true;
                if (punishTimeInfo.showPunishLeftTime) {
                    jobInfoLayout.setVisibility(View.VISIBLE);
                    jobInfoText.setText(punishTimeInfo.punishLeftTimeText);
                    accumulateTextWidth(punishTimeInfo.punishLeftTimeText);
                } else {
                    jobInfoLayout.setVisibility(View.GONE);
                }
                if (punishTimeInfo.showAllDayLeftTime) {
                    stepInfoLayout.setVisibility(View.VISIBLE);
                    stepInfoText.setText(punishTimeInfo.allDayTimeLeftText);
                    accumulateTextWidth(punishTimeInfo.allDayTimeLeftText);
                } else {
                    stepInfoLayout.setVisibility(View.GONE);
                }
            }
            // divider2 separates the two step rows and shows only when both rows are shown.
            if (punishTimeInfo.showPunishLeftTime && punishTimeInfo.showAllDayLeftTime) {
                divider2View.setVisibility(View.VISIBLE);
            } else {
                divider2View.setVisibility(View.GONE);
            }
        }

        /**
         * Each punishment row needs both its row flag and its show flag.
         */
        public void bindPunishInfo(PunishTipInfo punishInfo) {
            if (punishInfo.showPunishInfoRow && punishInfo.showPunishInfo) {
                punishInfoLayout.setVisibility(View.VISIBLE);
                punishInfoText.setText(punishInfo.punishInfoText);
                accumulateTextWidth(punishInfo.punishInfoText);
                hasPunishText = true;
            } else {
                punishInfoLayout.setVisibility(View.GONE);
            }
            if (punishInfo.showBackToPunishRow && punishInfo.showBackToPunish) {
                backToPunishText.setVisibility(View.VISIBLE);
                // This fixed text is also what onTouch hit-tests to open the punish screen.
                backToPunishText.setText("回到屏保页面");
                accumulateTextWidth("回到屏保页面");
                hasPunishText = true;
            } else {
                backToPunishText.setVisibility(View.GONE);
            }
            // With no white-list row requested, the whole block hides and showWhiteAppInfo stays
            // false.
            if (!punishInfo.showWhiteAppInterval && !punishInfo.showWhiteAppInJob && !punishInfo.showWhiteAppAllDay) {
                whiteListAppInfoLayout.setVisibility(View.GONE);
                return;
            }
            whiteListAppInfoLayout.setVisibility(View.VISIBLE);
            showWhiteAppInfo = true;
            if (punishInfo.showWhiteAppInterval) {
                whiteAppIntervalLayout.setVisibility(View.VISIBLE);
                whiteAppIntervalText.setText(punishInfo.whiteIntervalText);
                accumulateTextWidth(punishInfo.whiteIntervalText);
            } else {
                whiteAppIntervalLayout.setVisibility(View.GONE);
            }
            if (punishInfo.showWhiteAppInJob) {
                whiteAppInJobLayout.setVisibility(View.VISIBLE);
                whiteAppInJobText.setText(punishInfo.whiteInJobText);
                accumulateTextWidth(punishInfo.whiteInJobText);
            } else {
                whiteAppInJobLayout.setVisibility(View.GONE);
            }
            if (punishInfo.showWhiteAppAllDay) {
                whiteAppAllDayLayout.setVisibility(View.VISIBLE);
                whiteAppAllDayText.setText(punishInfo.whiteAllDayText);
                accumulateTextWidth(punishInfo.whiteAllDayText);
            } else {
                whiteAppAllDayLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Today's usage and the challenge target both count as self-discipline text. The per-app
         * usage row additionally needs a non-empty package and text, and a package matching the
         * header.
         */
        public void bindUsageInfo(UsageTipInfo usageInfo) {
            if (usageInfo.showTodayUsage) {
                usageInfoLayout.setVisibility(View.VISIBLE);
                usageInfoText.setText(usageInfo.usageTodayText);
                accumulateTextWidth(usageInfo.usageTodayText);
                hasSelfDisciplineText = true;
            } else {
                usageInfoLayout.setVisibility(View.GONE);
            }
            if (usageInfo.showSelfDisciplineTarget) {
                selfDisciplineLayout.setVisibility(View.VISIBLE);
                selfDisciplineInfoText.setText(usageInfo.targetText);
                accumulateTextWidth(usageInfo.targetText);
                hasSelfDisciplineText = true;
            } else {
                selfDisciplineLayout.setVisibility(View.GONE);
            }
            if (usageInfo.showAppUsageToday
                    && !TextUtils.isEmpty(usageInfo.packageName)
                    && !TextUtils.isEmpty(usageInfo.appUsageText)
                    && TextUtils.equals(lastPackageName, usageInfo.packageName)) {
                appAlreadyUsageLayout.setVisibility(View.VISIBLE);
                appAlreadyUsageText.setText(usageInfo.appUsageText);
                accumulateTextWidth(usageInfo.appUsageText);
                showIntervalInfo = true;
            } else {
                appAlreadyUsageLayout.setVisibility(View.GONE);
            }
        }

        /**
         * dirty is set when the first non-null info arrives or when the show flags differ,
         * including a switch to null. The reference is replaced regardless, so text-only changes
         * still appear on the next pass.
         */
        public synchronized void setPunishTimeInfo(PunishTimeTipInfo punishTimeInfo) {
            if (this.punishTimeInfo != null) {
                if (this.punishTimeInfo.isChangedFrom(punishTimeInfo)) {
                    dirty = true;
                }
            } else if (punishTimeInfo != null) {
                dirty = true;
            }
            this.punishTimeInfo = punishTimeInfo;
        }

        public synchronized void setPunishInfo(PunishTipInfo punishInfo) {
            if (this.punishInfo != null) {
                if (this.punishInfo.isChangedFrom(punishInfo)) {
                    dirty = true;
                }
            } else if (punishInfo != null) {
                dirty = true;
            }
            this.punishInfo = punishInfo;
        }

        public synchronized void setUsageInfo(UsageTipInfo usageInfo) {
            if (this.usageInfo != null) {
                if (this.usageInfo.isChangedFrom(usageInfo)) {
                    dirty = true;
                }
            } else if (usageInfo != null) {
                dirty = true;
            }
            this.usageInfo = usageInfo;
        }
    }

    /**
     * Wraps the error with a fixed prefix and forwards it to the application's error reporting.
     */
    public static void reportError(Throwable e) {
        GetAwayApplication.getInstance().reportError(new RuntimeException("NewTipViewController error " + e.getMessage(), e));
    }

    /**
     * Returns false when no window params exist yet, and consumes every event while a snap
     * animation has locked touches.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (Logger.isDebug()) {
            Logger.debug("TipViewController", "event:" + event);
        }
        if (windowParams == null)
            return false;
        if (touchLocked)
            return true;

        // Raw coordinates are screen-based and drive dragging; event.getX and getY are relative to
        // the touched view.
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = eventX;
                downY = eventY;
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                dragging = false;
                longPressFired = false;
                moveToEdge = false;
                if (Logger.isDebug()) {
                    Logger.debug("TipViewController", "ACTION_DOWN time=" + TimeUtil.getSyncedTimeMillis());
                }
                // While the panel is showing, a press on the back-to-punish text opens the punish
                // screen and is not consumed.
                backToPunishText.getGlobalVisibleRect(touchRect);
                if (!layoutAttached && touchRect.contains((int) event.getX(), (int) event.getY())) {
                    PunishActivity.startPunishActivity(context);
                    return false;
                }
                // A press on a panel that is not pinned collapses it back to the icon.
                if (!layoutAttached && !remainExpanded) {
                    addTipViewToWindow();
                    return false;
                }
                // Starts the long-press timer, which movement beyond the slop or ACTION_UP
                // cancels.
                mainHandler.postDelayed(longPressRunnable, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the slop is exceeded, dragging stays true for the rest of the gesture.
                if (dragging || Math.abs(eventX - downX) > touchSlop || Math.abs(eventY - downY) > touchSlop) {
                    dragging = true;
                    //吸附到两边
                    if ((windowParams.x <= touchSlop) && (eventX <= downX) && (eventX <= touchSlop)) {
                        moveToEdge = true;
                        mainHandler.sendEmptyMessage(10011);
                    } else if (((screenWidth - eventX - DensityUtil.dpToPx(hideHeight)) <= touchSlop) && (eventX >= downX)) {
                        moveToEdge = true;
                        mainHandler.sendEmptyMessage(10011);
                    } else if (layoutAttached) {
                        adjustHideIcon();
                    }
                    mainHandler.removeCallbacks(longPressRunnable);
                }
                // With stick-to-edge on, the window does not follow the finger. Otherwise, a
                // finger at raw (500, 800) with offset (15, 15) puts the window at (485, 785).
                if (!stickToEdge) {
                    moveWindowTo(eventX - touchOffsetX, eventY - touchOffsetY);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (Logger.isDebug()) {
                    Logger.debug("TipViewController", "ACTION_UP time=" + TimeUtil.getSyncedTimeMillis());
                }
                // Movement means the gesture ends as a drag. A short press without a fired long
                // press is a tap, which opens the punish screen, shows a one-time guide, or
                // expands the panel.
                if (dragging || Math.abs(eventX - downX) > touchSlop || Math.abs(eventY - downY) > touchSlop) {
                    mainHandler.removeCallbacks(longPressRunnable);
                } else if (!longPressFired) {
                    mainHandler.removeCallbacks(longPressRunnable);
                    if (!dragging) {
                        backToPunishText.getGlobalVisibleRect(touchRect);
                        if (!layoutAttached && touchRect.contains((int) event.getX(), (int) event.getY())) {
                            PunishActivity.startPunishActivity(context);
                            return true;
                        }
                        // The guide appears when the device check fails and the guide has not been
                        // shown yet; storing the flag makes this happen once.
                        if (!DeviceCheck.isValid() && !PreferenceHelper.getBoolean("has_guide_to_float_view_setting", false)) {
                            SystemSettingGuideActivity.start(context, "悬浮窗", "1、【" + GetAwayApplication.getInstance().getString(com.qq.e.R.string.app_name) + "】在运行的过程中，可以显示悬浮窗，点击展开/隐藏悬浮窗\n\n2、悬浮窗可以直观的提醒您当前的任务情况，显示屏保时间、剩余玩机、全天已使用时间统计等\n\n3、通过：【手机控】->通用设置->通用->“自定义悬浮窗提醒”可以设置悬浮窗功能");
                            PreferenceHelper.putBoolean("has_guide_to_float_view_setting", Boolean.TRUE);
                        } else {
                            refreshTip();
                        }
                    }
                }
                if (!stickToEdge) {
                    moveWindowTo(eventX - touchOffsetX, eventY - touchOffsetY);
                }
                downY = 0;
                downX = 0;
                // Saves the drop position for the current orientation; checkRotation then reloads
                // it and snaps to the nearer edge.
                if (rotation == 0 || rotation == 2) {
                    PreferenceHelper.putInt("float_view_port_x", windowParams.x);
                    PreferenceHelper.putInt("float_view_port_y", windowParams.y);
                } else {
                    PreferenceHelper.putInt("float_view_land_x", windowParams.x);
                    PreferenceHelper.putInt("float_view_land_Y", windowParams.y);
                }
                checkRotation();
                dragging = false;
                // 继续执行与 ACTION_OUTSIDE 相同的收尾
            case MotionEvent.ACTION_OUTSIDE:
                // Collapses a panel that is not pinned back to the icon, both for outside touches
                // and at the end of ACTION_UP.
                if (!layoutAttached && !remainExpanded) {
                    addTipViewToWindow();
                }
                // A pending edge snap from the drag is finished with a message 10011 10 ms later.
                if (moveToEdge)
                    mainHandler.sendEmptyMessageDelayed(10011, 10);
                moveToEdge = false;
                dragging = false;
                longPressFired = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Detaches both windows and hides their views. It inflates views first if reloadSettings
     * cleared them, and removes nothing unless the monitor is running non-white.
     */
    public final void removeFloatViews() {
        if (expandedView == null)
            initViews();
        if (windowManager == null)
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (!MonitorHandler.getInstance().isRunningNonWhite())
            return;
        // Each removal is attempted only if that view was added, and its flag is cleared only when
        // removeView succeeds.
        if (expandedAdded) {
            try {
                windowManager.removeView(expandedView);
                expandedAdded = false;
            } catch (Exception e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        if (arcIconShown) {
            try {
                windowManager.removeView(arcIconView);
                arcIconShown = false;
            } catch (Exception e) {
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }

        if (expandedView != null) {
            expandedView.setVisibility(View.GONE);
            expandedView.setOnTouchListener(null);
        }
        if (arcIconView != null) {
            arcIconView.setVisibility(View.INVISIBLE);
            arcIconView.setOnTouchListener(null);
        }
    }

    /**
     * Uses the last measured width plus padding, or WRAP_CONTENT (-2) when nothing has been
     * measured yet; the height is WRAP_CONTENT.
     */
    public final void updateTipSize() {
        updateOrCreateWindowParams(tipRenderer != null && tipRenderer.maxTextWidth > 0 ? tipRenderer.maxTextWidth + tipRenderer.textSize : -2L, -2.0F);
    }

    /**
     * The first call builds the params with density, flags, window type, screen size, rotation and
     * the saved position. Later calls change only the size. For example, a 1080x2340 portrait
     * screen with nothing saved starts at x 1080, y 1170.
     */
    public final void updateOrCreateWindowParams(float width, float height) {
        int w = (int) width, h = (int) height;
        if (windowParams == null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            density = displayMetrics.density;
            // 根据是否可触摸选择窗口标志
            int showFlag = touchable ? 201852184 : 202114344;
            // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays; older
            // versions choose between phone and toast window types.
            int layoutType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) || (Build.VERSION.SDK_INT < 19) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WindowManager.LayoutParams.TYPE_PHONE : WindowManager.LayoutParams.TYPE_TOAST;
            if (Build.VERSION.SDK_INT >= 13) {
                Point realSize = new Point();
                if (display != null) {
                    display.getSize(realSize);
                    screenWidth = realSize.x;
                    screenHeight = realSize.y;
                } else {
                    screenWidth = (int) DensityUtil.dpToPx(1080);
                    screenHeight = (int) DensityUtil.dpToPx(1920);
                }
            } else {
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
            rotation = display.getRotation();
            //用于记录用户上次使用的存储位置
            int fv_port_x = screenWidth;
            int fv_port_y = screenHeight / 2;
            int fv_land_x = screenWidth;
            int fv_land_y = screenHeight / 2;
            if (rotation == 0 || rotation == 2) {
                fv_port_x = PreferenceHelper.getInt("float_view_port_x", fv_port_x);
                fv_port_y = PreferenceHelper.getInt("float_view_port_y", fv_port_y);
            } else {
                fv_land_x = PreferenceHelper.getInt("float_view_land_x", fv_land_x);
                fv_land_y = PreferenceHelper.getInt("float_view_land_Y", fv_land_y);
            }
            // Creating the params once keeps the position shared between icon and panel form;
            // reloadSettings clears them to force a rebuild.
            windowParams = new WindowManager.LayoutParams(w, h, layoutType, showFlag, PixelFormat.TRANSLUCENT);
            windowParams.gravity = Gravity.TOP | Gravity.LEFT;
            windowParams.x = (rotation == 0 || rotation == 2) ? fv_port_x : fv_land_x;
            windowParams.y = (rotation == 0 || rotation == 2) ? fv_port_y : fv_land_y;
        } else {
            windowParams.width = w;
            windowParams.height = h;
        }
    }

    /**
     * Ignored in preview mode. A render is posted right away only when the bound package differs
     * from the current one; otherwise the change shows on the next pass, such as the timer's
     * once-a-second post.
     */
    public void setPunishTimeInfo(PunishTimeTipInfo punishTimeInfo) {
        if (shown) {
            return;
        }
        tipRenderer.setPunishTimeInfo(punishTimeInfo);
        if (!TextUtils.equals(lastPackageName, currentPackageName)) {
            mainHandler.post(tipRenderer);
        }
    }

    /**
     * Same gating as setPunishTimeInfo: ignored in preview mode, with an immediate render only
     * when the package changed.
     */
    public void setPunishInfo(PunishTipInfo punishInfo) {
        if (shown) {
            return;
        }
        tipRenderer.setPunishInfo(punishInfo);
        if (!TextUtils.equals(lastPackageName, currentPackageName)) {
            mainHandler.post(tipRenderer);
        }
    }

    /**
     * Same gating as setPunishTimeInfo, applied to the usage snapshot.
     */
    public void setUsageInfo(UsageTipInfo usageInfo) {
        if (shown) {
            return;
        }
        tipRenderer.setUsageInfo(usageInfo);
        if (!TextUtils.equals(lastPackageName, currentPackageName)) {
            mainHandler.post(tipRenderer);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, with the application as
     * context; class initialization runs once, so concurrent first calls see the same instance.
     */
    public static class InstanceHolder {
        public static TipViewController instance = new TipViewController(GetAwayApplication.getInstance());

        public static TipViewController getInstance() {
            return instance;
        }
    }

    public static TipViewController getInstance() {
        return InstanceHolder.getInstance();
    }

    public final void setRemainExpanded(boolean value) {
        remainExpanded = value;
    }

    /**
     * Applies the renderer's last state on the main thread. Re-adding the window is requested only
     * if there is content, a state was passed in, and the form actually changed.
     */
    private void applyTipState(boolean hasVisibleContent, TipState requestedState) {
        TipState currentState = tipRenderer.getDisplayStateField();
        boolean oldRemainExpanded = remainExpanded;
        if (currentState == TipState.hide) {
            setRemainExpanded(false);
        } else if (currentState == TipState.expand) {
            setRemainExpanded(true);
        } else if (currentState == TipState.none) {
            hideTip();
            return;
        }
        if (hasVisibleContent) {
            ensureShown(requestedState != null && oldRemainExpanded != remainExpanded);
        }
    }

    /**
     * Does nothing while disabled. It resolves the state fresh when a reattach is pending, decides
     * whether any content exists, posts the form change, and starts the once-a-second render timer
     * if it is not already running.
     */
    public void attachExpandedView() {
        if (!enabled)
            return;
        TipState displayState = needsReattach ? tipRenderer.computeDisplayState() : tipRenderer.getDisplayStateField();
        if (displayState == TipState.hide) {
            setRemainExpanded(false);
        } else if (displayState == TipState.expand) {
            setRemainExpanded(true);
        } else if (displayState == TipState.none) {
            hideTip();
            return;
        }
        boolean hasVisibleContent = tipRenderer.dirty
                || tipRenderer.showAppInfo
                || tipRenderer.showWhiteAppInfo
                || tipRenderer.showMonitorInfo
                || tipRenderer.showIntervalInfo
                || tipRenderer.hasPunishText
                || tipRenderer.hasStepText
                || tipRenderer.hasSelfDisciplineText;
        mainHandler.post(() -> applyTipState(hasVisibleContent, displayState));
        if (hasVisibleContent) {
            // Start and cancel both lock refreshTimer, so at most one task is scheduled. Delay 0
            // and period 1000 ms mean the first render is posted at once.
            synchronized (refreshTimer) {
                if (refreshTask == null) {
                    refreshTask = new TimerTask() {
                        @Override
                        public void run() {
                            mainHandler.post(tipRenderer);
                        }
                    };
                    refreshTimer.schedule(refreshTask, 0, 1000);
                }
            }
        }
    }

    /**
     * Stops the render timer, drops pending shows and icon redraws, then detaches the views and
     * marks a reattach as needed.
     */
    public final synchronized void removeTipView() {
        synchronized (refreshTimer) {
            if (refreshTask != null) {
                refreshTask.cancel();
                refreshTask = null;
            }
        }
        mainHandler.removeCallbacks(showRunnable);
        mainHandler.removeMessages(10011);
        // The views are added on the main thread, so removal and the flag resets run there too;
        // from another thread they are posted.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            removeFloatViews();
            needsReattach = true;
            moveToEdge = false;
            dragging = false;
            longPressFired = false;
            if (Logger.isDebug()) {
                Logger.debug("TipViewController", "移除floatview");
            }
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    removeFloatViews();
                    needsReattach = true;
                    moveToEdge = false;
                    dragging = false;
                    longPressFired = false;
                }
            });
        }
    }
}
