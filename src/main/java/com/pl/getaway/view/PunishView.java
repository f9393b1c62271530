/*
 * Builds the punish screen in code on top of BasePunishView: a background image, then a key layout
 * holding the clock, the target, the time-left circle, the motto, a hidden toast line and a
 * white-list and skip row. Visibility, colours, sizes and drag offsets are read from
 * PreferenceHelper keys prefixed with h_ in landscape, so each orientation keeps its own style.
 * While countdownRunning is set, a main-thread Handler re-posts one Runnable every second to
 * refresh the time from MonitorHandler's finish handler. Skipping is gated by a per-type bitmask.
 * The white-list dialog loads app lists off the UI thread into a static soft-referenced cache.
 * Starting an app shows a ContinueDialog instead when the screen is locked and the start is not
 * forced.
 */
package com.pl.getaway.view;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.punish.SelectedListAdapterInPunish;
import com.pl.getaway.component.Activity.punish.SelectedListAdcanceSettingAdapterInPunish;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.handler.TargetPicker;
import com.pl.getaway.db.setting.PunishViewSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.RxUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.text.Collator;
import java.io.IOException;

import org.json.JSONException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import app.shared.BaseMonitor;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.LazyProvider;
import app.shared.LogUtil2;
import app.shared.Logger;
import app.shared.PomodoroMonitor;
import app.shared.PositivePomodoroMonitor;
import app.shared.PreferenceHelper;
import app.shared.PunishStateEvent;
import app.shared.SkipPunishEvent;
import app.shared.SleepMonitor;
import app.shared.TaskFinishedEvent;
import app.shared.TimeUtil;
import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The punish screen: the time left of the running task's punishment, the motto and target, and
 * the white list, from which the allowed apps can be opened. It is shown as the accessibility
 * overlay (PunishViewController) or inside PunishActivity, and in the preview screens.
 */
public class PunishView extends BasePunishView {
    private static final String TAG = "PunishView";
    /**
     * retryStartWhiteList gives up once index reaches this, so indices 0, 1 and 2 are tried.
     */
    public static final int MAX_START_RETRY = 3;
    public static final long COUNTDOWN_MILLIS = 1000L;

    /**
     * What hosts the view: the overlay controller or an activity.
     */
    public interface PunishHost {
        void finish();

        boolean isFinishing();
    }

    /**
     * Static, so every PunishView instance shares the white-list lists until
     * notifyWhiteListChanged or clearCaches drops them.
     */
    public static SoftReference<WhiteListCache> cachedPunishInfoRef;
    /**
     * Picked once by onResumePunish and reused on later resumes, so the motto doesn't change on
     * every resume; clearCaches resets it.
     */
    public static String cachedMotto;

    public boolean horizontal;
    /**
     * Tells setHorizontal whether the current orientation's style has been applied;
     * clearHorizontalApplied resets it to force the style to be applied again.
     */
    public boolean horizontalApplied;
    public boolean countdownRunning;
    public ImageView backgroundIv;
    public LinearLayout circleLayout;
    public LinearLayout horizontalLayout;
    public LinearLayout functionLayout;
    public TextView remainTimeTv;
    public TextView desTv;
    public TextView mottoTv;
    public TextView targetTv;
    public TextView sysTimeTv;
    public TextView toastTv;
    public TextView whiteListButton;
    public TextView skipButton;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run refreshes the display and posts itself again one second later while
     * countdownRunning is true. scheduleStopCountdown clears the flag and removes the pending
     * post.
     */
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            refreshCountdownState(0);
            if (countdownRunning) {
                handler.postDelayed(this, COUNTDOWN_MILLIS);
            }
        }
    };

    /**
     * Waits for the screen to be unlocked, then runs the callback once.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        public final Callback callback;

        public ScreenReceiver(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts on every ACTION_USER_PRESENT it receives while registered; other actions are
            // ignored.
            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                callback.call();
            }
        }

        public void registerReceiver(Context context) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }

        public void unregisterReceiver(Context context) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // any failure is swallowed and the call can be made more than once.
            try {
                context.unregisterReceiver(this);
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * The white-list dialog's lists, kept while the list (title) and the task's list id are the
     * same.
     */
    public static class WhiteListCache {
        public List<ApplicationInfo> launchableApps;
        public List<ApplicationInfo> whiteListApps;
        public List<ApplicationInfo> allApps;
        public List<String> whitePackages;
        public List<String> blackPackages;
        public String title;
        public long startMillis;
        public long createMillis;

        /**
         * Argument order matters. loadWhiteList stores its allApps, blockedApps and selectedApps
         * in the launchableApps, whiteListApps and allApps slots, and reads them back from the
         * same slots.
         */
        public WhiteListCache(List<ApplicationInfo> launchableApps, List<ApplicationInfo> whiteListApps, List<ApplicationInfo> allApps,
                              List<String> whitePackages, List<String> blackPackages, String title, long startMillis, long createMillis) {
            this.launchableApps = launchableApps;
            this.whiteListApps = whiteListApps;
            this.allApps = allApps;
            this.whitePackages = whitePackages;
            this.blackPackages = blackPackages;
            this.title = title;
            this.startMillis = startMillis;
            this.createMillis = createMillis;
        }

        public static String getTitle(WhiteListCache cache) {
            return cache.title;
        }

        public static long getStartMillis(WhiteListCache cache) {
            return cache.startMillis;
        }

        public static List<String> getWhitePackages(WhiteListCache cache) {
            return cache.whitePackages;
        }

        public static List<String> getBlackPackages(WhiteListCache cache) {
            return cache.blackPackages;
        }
    }

    public PunishView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buildViews();
    }

    public PunishView(Context context, PunishHost punishHost) {
        super(context, punishHost);
        buildViews();
    }

    /**
     * Background image, the time circle (time left and task), motto, target and system time, and
     * the function row (white list, skip).
     */
    public final void buildViews() {
        // Black shows wherever no custom background picture is loaded.
        setBackgroundColor(Color.BLACK);
        backgroundIv = new ImageView(context);
        // Every view gets a resource id, because RelativeLayout rules refer to them and
        // positionName turns the id into the preference key for saved positions.
        backgroundIv.setId(R.id.background_iv);
        backgroundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundIv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // All texts and rows sit in keyLayout, which is drawn over the full-screen background
        // image.
        keyLayout = new KeyRelativeLayout(context, null);
        keyLayout.setId(R.id.keyRl);
        keyLayout.setFocusableInTouchMode(true);
        addView(keyLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ALIGN_PARENT_TOP takes no subject view, so the overload without an anchor is used.
        sysTimeTv = addText(R.id.sys_time, 16, RelativeLayout.ALIGN_PARENT_TOP);
        targetTv = addText(R.id.target, 16, RelativeLayout.BELOW, R.id.sys_time);

        circleLayout = new LinearLayout(context);
        circleLayout.setId(R.id.punish_time_circle);
        circleLayout.setOrientation(LinearLayout.VERTICAL);
        circleLayout.setGravity(Gravity.CENTER);
        remainTimeTv = newText(R.id.punish_remain_time, 40);
        desTv = newText(R.id.punish_des, 14);
        circleLayout.addView(remainTimeTv);
        circleLayout.addView(desTv);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centred in the parent; the motto is anchored below it.
        circleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        keyLayout.addView(circleLayout, circleParams);

        mottoTv = addText(R.id.motto, 16, RelativeLayout.BELOW, R.id.punish_time_circle);

        functionLayout = new LinearLayout(context);
        functionLayout.setId(R.id.punish_function_layout);
        functionLayout.setGravity(Gravity.CENTER);
        whiteListButton = newText(R.id.punish_white_list, 16);
        whiteListButton.setText(R.string.float_punish_white_list);
        // A tap opens the white list. Skipping is offered both by the skip button and by a long
        // press on the time left.
        whiteListButton.setOnClickListener(v -> showWhiteListAppDialog());
        skipButton = newText(R.id.punish_view_close, 16);
        skipButton.setText(R.string.confirm_skip);
        skipButton.setOnClickListener(v -> showSkipPunishDialog());
        remainTimeTv.setOnLongClickListener(v -> {
            showSkipPunishDialog();
            return true;
        });
        int padding = (int) DensityUtil.dp(16);
        whiteListButton.setPadding(padding, padding, padding, padding);
        skipButton.setPadding(padding, padding, padding, padding);
        functionLayout.addView(whiteListButton);
        functionLayout.addView(skipButton);
        // horizontalLayout is another name for the function row and is what getHorizontalLayout
        // returns.
        horizontalLayout = functionLayout;
        RelativeLayout.LayoutParams functionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        functionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        keyLayout.addView(functionLayout, functionParams);

        toastTv = addText(R.id.toast, 14, RelativeLayout.ABOVE, R.id.punish_function_layout);
        // The toast line sits just above the function row and is hidden until it is used.
        toastTv.setVisibility(GONE);
        initViews();
    }

    public final TextView newText(int id, int sizeSp) {
        TextView textView = new TextView(context);
        textView.setId(id);
        textView.setTextColor(Color.WHITE);
        // setTextSize(float) works in sp, so these sizes scale with the user's font setting.
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    public final TextView addText(int id, int sizeSp, int rule) {
        return addText(id, sizeSp, rule, 0);
    }

    public final TextView addText(int id, int sizeSp, int rule, int anchor) {
        TextView textView = newText(id, sizeSp);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // An anchor of 0 means a rule with no subject view; any other value is the id of the view
        // the rule is relative to.
        if (anchor == 0) {
            params.addRule(rule);
        } else {
            params.addRule(rule, anchor);
        }
        keyLayout.addView(textView, params);
        return textView;
    }

    /*
     * 样式
     */

    public String prefixedKey(String key) {
        // For example, in landscape monitor_tag_punish_show_motto becomes
        // h_monitor_tag_punish_show_motto, so the two orientations are styled independently.
        return horizontal ? "h_" + key : key;
    }

    /**
     * Shows the parts the user chose for this orientation, with their colours and sizes.
     */
    public void applyPunishStyle() {
        // System time, motto and target are hidden unless their setting is turned on.
        sysTimeTv.setVisibility(PreferenceHelper.getBoolean(prefixedKey("monitor_tag_punish_show_sys_time"), false) ? VISIBLE : GONE);
        mottoTv.setVisibility(PreferenceHelper.getBoolean(prefixedKey("monitor_tag_punish_show_motto"), false) ? VISIBLE : GONE);
        targetTv.setVisibility(PreferenceHelper.getBoolean(prefixedKey("monitor_tag_punish_show_target"), false) ? VISIBLE : GONE);
        // The circle is shown by default. When it is turned off it is only made INVISIBLE, so it
        // keeps its space and the motto anchored below it stays in place.
        circleLayout.setVisibility(PreferenceHelper.getBoolean(prefixedKey("monitor_tag_punish_show_circle_layout"), true) ? VISIBLE : INVISIBLE);
        applyTextStyle(sysTimeTv, "sysTime");
        applyTextStyle(mottoTv, "motto");
        applyTextStyle(targetTv, "target");
        // The circle's style key uses the name circlyLayout and is applied to the time-left text
        // only; desTv keeps its default look.
        applyTextStyle(remainTimeTv, "circlyLayout");
        restorePositions();
    }

    public final void applyTextStyle(TextView view, String name) {
        int size = PreferenceHelper.getInt(prefixedKey("DIY_PUNISH_TEXT_SIZE_" + name), 0);
        // A missing or zero size keeps the current size. Colour and background are always set,
        // falling back to white text on a transparent background.
        if (size > 0) {
            view.setTextSize(size);
        }
        view.setTextColor(PreferenceHelper.getInt(prefixedKey("DIY_PUNISH_TEXT_COLOR_" + name), Color.WHITE));
        view.setBackgroundColor(PreferenceHelper.getInt(prefixedKey("DIY_PUNISH_BG_COLOR_" + name), Color.TRANSPARENT));
    }

    public final View[] movableViews() {
        // These are the five views the user can drag. Each needs a resource id because
        // positionName looks up its entry name.
        return new View[]{sysTimeTv, targetTv, mottoTv, circleLayout, functionLayout};
    }

    public final String positionName(View view) {
        // Resource entry names such as punish_time_circle become part of the position keys, so
        // renaming an id loses its saved position.
        return getResources().getResourceEntryName(view.getId());
    }

    public final void restorePositions() {
        for (View view : movableViews()) {
            // Positions are stored as translations, so the RelativeLayout rules stay in force and
            // a missing key (0) puts the view back where layout placed it. For example, the
            // motto's x in landscape is stored under h_monitor_tag_punish_view_pos_x_motto.
            view.setTranslationX(PreferenceHelper.getFloat(prefixedKey("monitor_tag_punish_view_pos_x_" + positionName(view)), 0f));
            view.setTranslationY(PreferenceHelper.getFloat(prefixedKey("monitor_tag_punish_view_pos_y_" + positionName(view)), 0f));
        }
    }

    public void saveAllPositions(PunishViewSaver saver) {
        for (View view : movableViews()) {
            // The keys get their prefix from the saver rather than from prefixedKey, so the caller
            // decides which orientation's positions are written.
            PreferenceHelper.putFloat(saver.addPrefix("monitor_tag_punish_view_pos_x_" + positionName(view)), view.getTranslationX());
            PreferenceHelper.putFloat(saver.addPrefix("monitor_tag_punish_view_pos_y_" + positionName(view)), view.getTranslationY());
        }
    }

    public void resetAllPositions(List<Integer> viewIds) {
        for (View view : movableViews()) {
            // Only the listed ids are reset; the int id is boxed and matched by value. Both the
            // translation and the stored keys are cleared, so the next restore also gives 0.
            if (viewIds.contains(view.getId())) {
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                PreferenceHelper.remove(prefixedKey("monitor_tag_punish_view_pos_x_" + positionName(view)));
                PreferenceHelper.remove(prefixedKey("monitor_tag_punish_view_pos_y_" + positionName(view)));
            }
        }
    }

    public void setHorizontal(boolean horizontal) {
        // Returns early only when the orientation is unchanged and already applied, so the first
        // call always applies it.
        if (this.horizontal == horizontal && horizontalApplied) {
            return;
        }
        this.horizontal = horizontal;
        horizontalApplied = true;
        // Landscape stacks the white-list and skip buttons vertically; portrait puts them side by
        // side.
        functionLayout.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        applyPunishStyle();
        // The background is reloaded because each orientation has its own picture file.
        loadSplashImage();
    }

    public void clearHorizontalApplied() {
        horizontalApplied = false;
    }

    public static boolean isHorizontal(PunishView punishView) {
        return punishView.horizontal;
    }

    public View getHorizontalLayout() {
        return horizontalLayout;
    }

    public View getPunishCircleLayout() {
        return circleLayout;
    }

    public static TextView getRemainTimeTv(PunishView punishView) {
        return punishView.remainTimeTv;
    }

    public void loadSplashImage() {
        loadBackgroundImage(backgroundIv, horizontal, null);
    }

    /**
     * The user's own picture for this orientation, if one is saved; otherwise the plain colour.
     */
    public static void loadBackgroundImage(ImageView imageView, boolean horizontal, @Nullable Callback2<Throwable> errorCallback) {
        // Portrait reads custom_pic.jpg and landscape reads custom_picH.jpg, both from the app's
        // files directory.
        File file = new File(GetAwayApplication.getInstance().getFilesDir(), horizontal ? "custom_picH.jpg" : "custom_pic.jpg");
        if (!file.exists()) {
            // With no picture the drawable is cleared, so the black background shows.
            imageView.setImageDrawable(null);
            return;
        }
        try {
            // decodeFile returns null for an image it can't decode, which clears the view. A
            // thrown error such as OutOfMemoryError is logged and passed to errorCallback when one
            // is given.
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
        } catch (Throwable t) {
            Logger.error(TAG, "loadBackgroundImage", t);
            if (errorCallback != null) {
                errorCallback.call(t);
            }
        }
    }

    public void requestPunishConfig() {
        applyPunishStyle();
        refreshCountdownState(0);
    }

    /*
     * 倒计时与状态
     */

    /**
     * Shows the punishing (or running) task's time left and the clock.
     */
    public void refreshCountdownState(int state) {
        BaseMonitor monitor = MonitorHandler.getInstance().getFinishHandler();
        // With no running task both time texts are blanked and the clock is not updated.
        if (monitor == null) {
            desTv.setText("");
            remainTimeTv.setText("");
            return;
        }
        // The time left is the monitor's notification text; desTv is left as it is.
        remainTimeTv.setText(monitor.getNotifyText());
        sysTimeTv.setText(TimeUtil.getCurrentTimeString());
    }

    public void scheduleCountdown() {
        // The flag stops a second call from starting a second chain of one-second ticks.
        if (!countdownRunning) {
            countdownRunning = true;
            handler.post(countdownRunnable);
        }
    }

    public void scheduleStopCountdown() {
        countdownRunning = false;
        // Removing the pending post stops the next tick at once instead of waiting for it to run.
        handler.removeCallbacks(countdownRunnable);
    }

    public void onResumePunish() {
        if (cachedMotto == null) {
            cachedMotto = pickMotto(context);
        }
        mottoTv.setText(cachedMotto);
        TargetSaver target = getTargetSaver(context);
        // getTargetSaver falls back to the default target, so the empty text appears only if that
        // default is null as well.
        targetTv.setText(target == null ? "" : target.getDescription());
        refreshCountdownState(0);
    }

    public void onPausePunish() {
        dismissAllDialogs();
    }

    public void onPunishFinished(PunishStateEvent event) {
        // Only an event reporting the punishment as no longer active closes the screen.
        if (!event.active) {
            scheduleStopCountdown();
            finishContainer();
        }
    }

    public void onTaskFinished(TaskFinishedEvent event) {
        scheduleStopCountdown();
        finishContainer();
    }

    public void onBackKeyUp() {
        onClosed();
    }

    public void release() {
        scheduleStopCountdown();
        // Clears every pending post on this handler, not only the countdown.
        handler.removeCallbacksAndMessages(null);
        dismissAllDialogs();
    }

    /*
     * 缓存
     */

    public static SoftReference<WhiteListCache> getCachedPunishInfoRef() {
        return cachedPunishInfoRef;
    }

    public static void setCachedPunishInfoRef(SoftReference<WhiteListCache> ref) {
        cachedPunishInfoRef = ref;
    }

    public static void notifyWhiteListChanged() {
        cachedPunishInfoRef = null;
    }

    public static void clearCaches() {
        cachedPunishInfoRef = null;
        cachedMotto = null;
    }

    public static void resetStaticState() {
        clearCaches();
    }

    public static String peekCachedMotto() {
        return cachedMotto;
    }

    public static String pickMotto(Context context) {
        try {
            List<MottoSaver> mottos = MottoSaver.getAllMottos(context);
            if (!CollectionUtil.isEmpty(mottos)) {
                // Picks at random: with 5 mottos, nextInt(5) returns 0 to 4. An empty list or any
                // failure gives an empty string.
                return mottos.get(new Random().nextInt(mottos.size())).getMotto();
            }
        } catch (Throwable t) {
            Logger.error(TAG, "pickMotto", t);
        }
        return "";
    }

    /** The target to show, picked in the user's target mode; a running challenge's target counts. */
    public static TargetSaver getTargetSaver(Context context) {
        try {
            TargetSaver target = TargetPicker.pickTarget(context);
            // A null pick, an IOException or a JSONException all give the default target.
            return target == null ? TargetSaver.getDefault() : target;
        } catch (IOException | JSONException e) {
            return TargetSaver.getDefault();
        }
    }

    public static void sortAppInfos(List<ApplicationInfo> apps) {
        final Context context = GetAwayApplication.getInstance();
        // Sorts in place with a Chinese-locale collator; the labels are looked up again on every
        // comparison.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Collections.sort(apps, (a, b) -> collator.compare(AppListHelper.getAppLabel(context, a.packageName), AppListHelper.getAppLabel(context, b.packageName)));
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /*
     * 跳过
     */

    /**
     * The skip dialog, with the points the skip costs. It is offered only when the task's type may
     * be skipped (the skip setting's bits: pomodoro 1, punish 2, sleep 4).
     */
    public final void showSkipPunishDialog() {
        // With no running task there is nothing to skip, so the screen is closed directly.
        BaseMonitor monitor = MonitorHandler.getInstance().getFinishHandler();
        if (monitor == null) {
            finishContainer();
            return;
        }
        if (!isSkipAllowed(monitor)) {
            toaster.showText("当前任务不允许跳过屏保");
            return;
        }
        int points = PointsManager.getPoints();
        // The cost is refreshed before the message is built, so the dialog shows the current
        // price.
        int cost = PointsManager.refreshSkipPointCost();
        boolean superStrict = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
        String msg = buildSkipConfirmMessage(false, true, superStrict, cost, points, context);
        SkipPunishDialog builder = new SkipPunishDialog(this, R.style.SimpleDialogLight, msg, new int[]{cost}, points);
        builder.contentView(R.layout.dialog_skip_punish);
        configure(builder);
    }

    public static boolean isSkipAllowed(BaseMonitor monitor) {
        // Maps the monitor to one bit: sleep 4, either pomodoro type 1, anything else 2. The
        // default setting 7 allows every type. A setting of 5 allows sleep and pomodoro, while
        // other tasks give 5 & 2 = 0 and are refused.
        int type;
        if (monitor instanceof SleepMonitor) {
            type = 4;
        } else if (monitor instanceof PomodoroMonitor || monitor instanceof PositivePomodoroMonitor) {
            type = 1;
        } else {
            type = 2;
        }
        return (PreferenceHelper.getInt("both_tag_is_use_skip_punish", 7) & type) > 0;
    }

    /**
     * The skip's confirmation text: ending a positive pomodoro, or the points it costs.
     */
    public static String buildSkipConfirmMessage(boolean finishPositive, boolean costPoints, boolean superStrict, int cost, int points, Context context) {
        // A positive pomodoro gets its own fixed question and no cost line.
        if (finishPositive) {
            return "确定提前结束正向番茄吗？";
        }
        StringBuilder builder = new StringBuilder("确定跳过本次屏保吗？");
        if (costPoints) {
            // For example, a cost of 10 and 50 points add a second line with both numbers;
            // super-strict mode adds a third line.
            builder.append("\n跳过需要消耗").append(cost).append("积分，当前积分").append(points);
        }
        if (superStrict) {
            builder.append("\n当前为超级严格模式");
        }
        return builder.toString();
    }

    public static void invokeSkipPunish(PunishView punishView, String reason) {
        // The skip is posted on the default EventBus before the screen closes.
        EventBus.getDefault().post(new SkipPunishEvent(reason));
        punishView.finishContainer();
    }

    /*
     * 白名单
     */

    public final void showWhiteListAppDialog() {
        WhiteListDialogBuilder builder = new WhiteListDialogBuilder(this, R.style.SimpleDialogLight);
        builder.contentView(R.layout.dialog_situation_add_activity_white_list);
        configure(builder);
    }

    public static void onWhiteListAppLongClick(PunishView punishView, ApplicationInfo info) {
        // A long press shows the app's label as a toast.
        punishView.toaster.show(AppListHelper.getAppLabel(punishView.context, info.packageName));
    }

    public static void showPunishWhiteListAppChoser(PunishView punishView, ApplicationInfo appInfo, List<ResolveInfo> resolveInfos) {
        // Reuses the white-list dialog's layout; the chooser builder repurposes its views.
        ResolveChooserDialogBuilder builder = new ResolveChooserDialogBuilder(punishView, R.style.SimpleDialogLight, resolveInfos, appInfo);
        builder.contentView(R.layout.dialog_situation_add_activity_white_list);
        punishView.configure(builder);
    }

    public static void startWhiteListApp(PunishView punishView, ApplicationInfo info, int index, boolean forced, boolean second) {
        retryStartWhiteList(punishView, info, index, forced, second, null);
    }

    /**
     * Starts a white-listed app. A locked screen is unlocked first (ContinueDialog waits for it and
     * retries); after MAX_START_RETRY tries it gives up with a toast.
     */
    public static void retryStartWhiteList(PunishView punishView, ApplicationInfo info, int index, boolean forced, boolean second, LazyProvider callback) {
        Context context = punishView.context;
        // Checked first, so a retry past the limit only shows the toast.
        if (index >= MAX_START_RETRY) {
            punishView.toaster.show("此APP可能无法主动打开\n请尝试从桌面或其他APP进入");
            return;
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // On a locked screen, unless the start is forced, a ContinueDialog is shown with the same
        // arguments and nothing is launched now. second and callback are used only on this path.
        if (!forced && keyguardManager != null && keyguardManager.isKeyguardLocked()) {
            DialogUtil.showCallbackDialogForView(punishView, new ContinueDialog(punishView, info, index, forced, second, callback));
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(info.packageName);
        // An app with no launcher entry gets the same toast as one that ran out of retries.
        if (intent == null) {
            punishView.toaster.show("此APP可能无法主动打开\n请尝试从桌面或其他APP进入");
            return;
        }
        launch(punishView, intent);
    }

    public static void startChosenApp(PunishView punishView, ApplicationInfo appInfo, ResolveInfo resolveInfo, int index, boolean forced) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // An explicit component from the chosen ResolveInfo, so the picked activity starts rather
        // than the package's default launcher entry.
        intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
        launch(punishView, intent);
    }

    public static void launch(PunishView punishView, Intent intent) {
        // NEW_TASK is needed because the context here need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MonitorHandler.prepareActivityIntent(punishView.context, intent);
            punishView.context.startActivity(intent);
            // The screen closes only after startActivity returns; a failure keeps it open and
            // shows the toast.
            punishView.finishContainer();
        } catch (Throwable t) {
            Logger.error(TAG, "launch", t);
            punishView.toaster.show("此APP可能无法主动打开\n请尝试从桌面或其他APP进入");
        }
    }

    /**
     * 白名单打开
     */
    public static class WhiteListDialogBuilder extends SimpleDialog.Builder {
        public SelectedListAdapterInPunish adapter;
        public TextView selectedAppView, saverNameView;
        public RecyclerView appList;
        public ImageButton editButton;
        public ImageView showAllButton;
        public List<ApplicationInfo> blockedApps, selectedApps, allApps;
        public List<String> vpnPackages;
        public List<String> notifyPackages;
        public String saverName;
        /**
         * Holds the monitor's remaining value, which is compared with the cache's start value to
         * decide whether to reuse it.
         */
        public long monitorVersion;

        /**
         * Only decides whether populateList shows the saver name.
         */
        public boolean editEnabled;

        public final PunishView punishView;

        public WhiteListDialogBuilder(PunishView punishView, int layoutId) {
            super(layoutId);
            this.punishView = punishView;
        }

        /**
         * A field initializer runs before the constructor body, so the listener is ready when
         * onBuildDone attaches it.
         */
        public View.OnClickListener showAllListener = new ShowAllAppsClickListener(this);

        /**
         * Reuses the soft-cached lists only while both the title and the monitor start value still
         * match. Otherwise it rebuilds them and replaces the cache. The soft reference lets the cache
         * be dropped under memory pressure.
         */
        private Boolean loadWhiteList() throws Exception {
            // The cache key is read fresh on every load: the monitor value and the foreground app
            // name.
            monitorVersion = MonitorHandler.getInstance().getMonitorRemaining();
            saverName = MonitorHandler.getInstance().getForegroundAppName();
            PunishView.WhiteListCache cache = PunishView.getCachedPunishInfoRef() == null ? null : (PunishView.WhiteListCache) PunishView.getCachedPunishInfoRef().get();
            if (cache != null && TextUtils.equals(PunishView.WhiteListCache.getTitle(cache), saverName) && PunishView.WhiteListCache.getStartMillis(cache) == monitorVersion) {
                LogUtil2.debug("PunishView", "showWhiteListAppDialog cached");
                // Read from the same slots the constructor call below fills, so the three lists
                // come back under their own names.
                allApps = cache.launchableApps;
                blockedApps = cache.whiteListApps;
                selectedApps = cache.allApps;
                vpnPackages = PunishView.WhiteListCache.getWhitePackages(cache);
                notifyPackages = PunishView.WhiteListCache.getBlackPackages(cache);
                // These reassignments reproduce the values that were already compared equal, so the
                // fields stay consistent with the cache.
                saverName = PunishView.WhiteListCache.getTitle(cache);
                monitorVersion = PunishView.WhiteListCache.getStartMillis(cache);
            } else {
                LogUtil2.debug("PunishView", "showWhiteListAppDialog not cached");
                // Copied so that sorting does not reorder the list owned by MonitorHandler.
                List<ApplicationInfo> installedApps = new ArrayList<>(MonitorHandler.getInstance().getInstalledApps());
                List<String> whiteNames = MonitorHandler.getInstance().getWhiteNames();
                List<String> blackNames = MonitorHandler.getInstance().getBlackNames();
                vpnPackages = whiteNames;
                notifyPackages = blackNames;
                // Only the first list of each resolved pair is used.
                List<ApplicationInfo> whiteListApps = AppListHelper.resolveAppInfoPair(whiteNames, false, true).first;
                List<ApplicationInfo> notifyListApps = AppListHelper.resolveAppInfoPair(blackNames, false, true).first;
                PunishView.sortAppInfos(installedApps);
                blockedApps = new ArrayList<>();
                // blockedApps is a new, empty list passed along with the sorted installed apps;
                // the returned list becomes selectedApps.
                selectedApps = AppListHelper.filterLaunchableApps(punishView.context, installedApps, blockedApps);
                // Going through a HashSet merges installed, vpn and notify apps without duplicates,
                // then the result is sorted again because set order is undefined.
                Set<ApplicationInfo> allApps = new HashSet<>(installedApps);
                allApps.addAll(whiteListApps);
                allApps.addAll(notifyListApps);
                List<ApplicationInfo> apps = new ArrayList<>(allApps);
                PunishView.sortAppInfos(apps);
                this.allApps = apps;
                // Positional: this.allApps, blockedApps and selectedApps go into the
                // launchableApps, whiteListApps and allApps slots, and the synced time is stored
                // as createMillis.
                cache = new PunishView.WhiteListCache(this.allApps, blockedApps, selectedApps, vpnPackages, notifyPackages, saverName, monitorVersion, TimeUtil.getSyncedTimeMillis());
                PunishView.setCachedPunishInfoRef(new SoftReference<>(cache));
            }
            // Always true. The value exists only because fromCallable needs a non-null result;
            // failures surface as exceptions.
            return true;
        }

        private void populateList(Dialog dialog, Boolean result) {
            dialog.findViewById(R.id.loading_white_list).setVisibility(View.GONE);
            appList = (RecyclerView) dialog.findViewById(R.id.selectedApp);
            appList.setVisibility(View.VISIBLE);
            // The punish view's measured height in pixels, which has a meaningful value only once
            // the view has been laid out.
            int measuredHeight = punishView.getMeasuredHeight();
            // Switches to a 6-column grid with smaller items when the view is short and has more than
            // 36 apps, or when five columns of 54dp rows would not fit in the height minus 200dp.
            boolean smallDevice = measuredHeight < 640 && CollectionUtil.size(selectedApps) > 6 * 6 ||
                    (measuredHeight - DensityUtil.dp(200)) / DensityUtil.dp(54) * 5f < CollectionUtil.size(selectedApps);
            // For example, if dp(200) is 600 and dp(54) is 162, a height of 1500 gives (1500 -
            // 600) / 162 * 5 ≈ 27.8, so 30 selected apps switch the grid to six columns.
            GridLayoutManager layoutManager;
            // Landscape always uses ten columns. The other arguments are the span count and
            // vertical orientation (1).
            if (PunishView.isHorizontal(punishView))
                layoutManager = new GridLayoutManager(punishView.context, 10, 1, false);
            else
                layoutManager = new GridLayoutManager(punishView.context, smallDevice ? 6 : 5, 1, false);
            appList.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(punishView.context, 1);
            dividerItemDecoration.setDrawable(punishView.context.getResources().getDrawable(R.drawable.situation_divider));
            appList.addItemDecoration(dividerItemDecoration);
            adapter = new SelectedListAdapterInPunish(punishView.context, smallDevice);
            // The adapter gets both the full merged list and the selected list.
            adapter.setApps(allApps, selectedApps);

            saverNameView.setText(saverName);
            // The saver name shows only when it is non-empty and editing is enabled.
            if (TextUtils.isEmpty(saverName) || !editEnabled)
                saverNameView.setVisibility(View.GONE);
            else
                saverNameView.setVisibility(View.VISIBLE);
            adapter.setListener(new AppItemListener(this));
            appList.setAdapter(adapter);
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
            dialog.layoutParams(-1, -2);
            dialog.contentMargin(0);
            selectedAppView = (TextView) dialog.findViewById(R.id.selectedApp_tv);
            saverNameView = (TextView) dialog.findViewById(R.id.punish_white_list_saver_name);
            editButton = (ImageButton) dialog.findViewById(R.id.edit_button);
            showAllButton = (ImageView) dialog.findViewById(R.id.show_all_apps);
            showAllButton.setOnClickListener(showAllListener);
            // Editing is off in this dialog: the edit button is hidden and show-all is offered
            // instead.
            editButton.setVisibility(View.GONE);
            showAllButton.setVisibility(View.VISIBLE);
            // Loading runs on the monitor's scheduler so the state it reads is not read from the UI
            // thread. The views are touched back on the main thread.
            Observable.fromCallable(this::loadWhiteList)
                    .subscribeOn(AndroidSchedulers.from(MonitorHandler.getInstance().getStateChanges()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(RxUtils.createOnNext(result -> populateList(dialog, result)));
        }

        @Override
        public void onPositiveActionClicked(DialogFragment fragment) {
            // Both buttons close the punish view in the same way.
            punishView.onClosed();
        }

        @Override
        public void onNegativeActionClicked(DialogFragment fragment) {
            punishView.onClosed();
        }

        public static boolean getEditEnabled(WhiteListDialogBuilder dialog) {
            return dialog.editEnabled;
        }

        public static void setEditEnabled(WhiteListDialogBuilder dialog, boolean editEnabled) {
            dialog.editEnabled = editEnabled;
        }

        public static TextView getSaverNameView(WhiteListDialogBuilder dialog) {
            return dialog.saverNameView;
        }

        public static String getSaverName(WhiteListDialogBuilder dialog) {
            return dialog.saverName;
        }

        public static TextView getSelectedAppView(WhiteListDialogBuilder dialog) {
            return dialog.selectedAppView;
        }
    }

    /**
     * 选择要打开的Activity
     */
    public static class ResolveChooserDialogBuilder extends SimpleDialog.Builder {

        public RecyclerView appList;
        public SelectedListAdcanceSettingAdapterInPunish adapter;
        public ImageButton editButton;
        public TextView titleView;

        public final PunishView punishView;
        /**
         * A raw list of ResolveInfo entries, handed to the adapter as it is.
         */
        public final List resolveInfos;
        public final ApplicationInfo appInfo;

        public ResolveChooserDialogBuilder(PunishView punishView, int layoutId, List resolveInfos, ApplicationInfo appInfo) {
            super(layoutId);
            this.punishView = punishView;
            this.resolveInfos = resolveInfos;
            this.appInfo = appInfo;
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            dialog.layoutParams(-1, -2);
            dialog.contentMargin(0);
            // The list is ready at build time, so the loading indicator shared with the whitelist
            // layout is hidden at once.
            dialog.findViewById(R.id.loading_white_list).setVisibility(View.GONE);
            appList = (RecyclerView) dialog.findViewById(R.id.selectedApp);
            appList.setVisibility(View.VISIBLE);
            titleView = (TextView) dialog.findViewById(R.id.selectedApp_tv);
            editButton = (ImageButton) dialog.findViewById(R.id.edit_button);
            // The shared layout's title view is reused to show the chooser prompt instead.
            titleView.setText(R.string.open_selected);
            editButton.setVisibility(View.GONE);
            // Chooser entries are shown one per row, unlike the app grid.
            LinearLayoutManager layoutManager = new LinearLayoutManager(punishView.context, LinearLayoutManager.VERTICAL, false);
            appList.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(punishView.context, 1);
            dividerItemDecoration.setDrawable(punishView.context.getResources().getDrawable(R.drawable.situation_divider));
            appList.addItemDecoration(dividerItemDecoration);
            adapter = new SelectedListAdcanceSettingAdapterInPunish(punishView.context);
            adapter.setResolveInfos(resolveInfos);
            // Item taps go through ResolveItemListener, which receives this builder.
            adapter.setListener(new ResolveItemListener(this));
            appList.setAdapter(adapter);
        }

        @Override
        public void onPositiveActionClicked(DialogFragment fragment) {
            this.punishView.onClosed();
        }

        @Override
        public void onNegativeActionClicked(DialogFragment fragment) {
            this.punishView.onClosed();
        }
    }
}
