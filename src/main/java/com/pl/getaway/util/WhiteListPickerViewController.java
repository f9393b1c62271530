/*
 * Runs a draggable floating icon in an overlay window that lets the user add or remove the
 * foreground app on a list held by a WhiteListPickerViewBoard, then save it. The icon container
 * and an ArcMenu container share one layoutParams object, and the code detaches both before
 * attaching either. A short tap swaps the icon for the expanded arc menu, and picking an item or
 * touching again swaps back through showFloatIcon. Most view work is posted to a main-looper
 * handler and synchronized on the controller. After a drag, the position is stored per orientation
 * and the icon slides to the nearer side edge through repeated 10010 messages, with touches
 * ignored until it arrives.
 */
package com.pl.getaway.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pl.getaway.component.Activity.monitorlist.ApplicationInfoWrap;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.view.arc.ArcMenu;

import app.shared.Analytics;
import app.shared.ConfirmDialog;
import app.shared.DensityUtil;
import app.shared.ForegroundAppWatcher;
import app.shared.Logger;
import app.shared.PreferenceHelper;
import app.shared.RoundColorDrawable;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.VibrateUtils;

import java.util.ArrayList;
import java.util.List;

public class WhiteListPickerViewController implements View.OnTouchListener {
    /**
     * Menu width and height in dp, and with floatIconSize the basis of the zone bands and the
     * vertical menu offset; although static, every constructor resets both values.
     */
    public static float arcMenuSize = 146;
    public static float floatIconSize = 50f;
    public Context context;
    public WindowManager windowManager;
    /**
     * Stays zero until updateLayoutSize first builds layoutParams; it scales the 10-per-step slide
     * toward the edge in the handler.
     */
    public float density = 0.0f;
    /**
     * One params object for whichever container is attached, built once in updateLayoutSize and
     * only resized afterwards, so x and y carry over between icon and menu.
     */
    public WindowManager.LayoutParams layoutParams;
    public LinearLayout iconContainer;
    public ViewGroup arcContainer;
    public ArcMenu arcMenu;
    public Drawable iconDrawable;
    public ImageView floatImage;
    /**
     * 屏幕宽高
     */
    public int screenWidth, screenHeight;
    /**
     * True once the icon is added and false once the arc menu is shown; onTouch treats false as
     * "menu open" and collapses back to the icon on any touch.
     */
    public boolean iconShown;                // 弹窗图标是否展示
    public int rotation;
    public List<ApplicationInfoWrap> appList;                     // app列表
    public WhiteListPickerViewBoard board;
    /**
     * 手指按下的位置
     */
    public float downX, downY;
    public int[] iconResIds;
    public String[] itemDescriptions;
    /**
     * Chosen in setupArcMenu from expanded (1 or 0.6) and applied both to the first menu item and
     * to the icon container in showFloatIcon.
     */
    public float iconAlpha = 1.0f; // 绝对透明度

    public int iconPadding = (int) DensityUtil.dp2px(3);
    public int menuItemPadding = (int) DensityUtil.dp2px(8);
    /**
     * Set by snapToNearestEdge and cleared by the handler when the slide reaches its target; while
     * set, onTouch consumes every event without acting.
     */
    public boolean touchLocked = false;// 贴边移动过程中，是否处于锁定状态。

    /**
     * Order matters: initViews must run before resetLayout, which reads the arcMenu it inflates,
     * and viewDetached starts true so the first showFloatView adds the icon.
     */
    public WhiteListPickerViewController(Context context) {

        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        arcMenuSize = 146;
        floatIconSize = 50f;
        // 个别机型通过getIdentifier无法获取到status_bar_height，这时保持为0
        int statusBarHeightId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightId);
        }

        // Drives the slide to the edge: each 10010 message carries the target x as obj, where 0
        // means slide left and any other value slides right up to it, moving 10 * density px per
        // message every 10 ms. Example with density 3, x 900 and target 1080: x goes 930, 960 …
        // 1080 after six messages.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                synchronized (WhiteListPickerViewController.this) {
                    if (msg.what == 10010) {
                        // obj is the boxed int that snapToNearestEdge put in the message.
                        int xx = (int) msg.obj;
                        if (xx == 0) {
                            // 图标移动到左边
                            layoutParams.x -= 10 * density;
                            // Clamping to exactly 0 lets the equality check below end the loop
                            // even when the step overshoots.
                            if (layoutParams.x < 0) {
                                layoutParams.x = 0;
                            }
                        } else {
                            // 图标移动到右边
                            layoutParams.x += 10 * density;
                            // Same clamp on the right, so x lands exactly on the target rather
                            // than stepping past it forever.
                            if (layoutParams.x > xx) {
                                layoutParams.x = xx;
                            }
                        }
                        moveIconToPosition(layoutParams.x, layoutParams.y);
                        // Keep stepping until the target is reached; on arrival touches are
                        // unlocked and the final position is saved for the current orientation.
                        if (layoutParams.x != xx) {
                            handler.sendMessageDelayed(handler.obtainMessage(10010, xx), 10);
                        } else {
                            touchLocked = false;
                            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                                PreferenceHelper.putInt(SP_WHITE_PICKER_POR_X, layoutParams.x);
                                PreferenceHelper.putInt(SP_WHITE_PICKER_POR_Y, layoutParams.y);
                            } else {
                                PreferenceHelper.putInt(SP_WHITE_PICKER_LAND_X, layoutParams.x);
                                PreferenceHelper.putInt(SP_WHITE_PICKER_LAND_Y, layoutParams.y);
                            }
                        }
                    }
                }

            }
        };
        // Only checked for null by longPressRunnable, which opens the splash screen when it is
        // non-null.
        pendingItems = new ArrayList<>();
        // A fixed 20 dp slop, e.g. 60 px at density 3, decides when a touch counts as a drag and
        // when the icon is near an edge.
        touchSlop = (int) DensityUtil.dp2px(20);
        initViews();
        resetLayout();
        viewDetached = true;
    }

    /**
     * Recomputes the paddings and, if the menu already has layout params, makes it an arcMenuSize
     * dp square at scale 1; run at construction and on each menu rebuild.
     */
    public final void resetLayout() {
        iconPadding = (int) (DensityUtil.dp2px(3) * 1.0f);
        menuItemPadding = (int) (DensityUtil.dp2px(8) * 1.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arcMenu.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = (int) DensityUtil.dp2px(arcMenuSize);
            layoutParams.height = (int) DensityUtil.dp2px(arcMenuSize);
            arcMenu.setLayoutParams(layoutParams);
        }
        arcMenu.setScale(1);
    }

    public int touchSlop;

    /**
     * Reads the screen size, inflates the icon and menu containers and routes both containers'
     * touches to onTouch; removeViews also calls it if arcContainer is null.
     */
    public final void initViews() {
        expanded = true;
        fixedPosition = false;

        // Display.getSize is used from API 13; older levels fall back to getWidth and getHeight.
        // The same pattern is repeated wherever the screen size is refreshed.
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        iconAlpha = 1;

        iconContainer = (LinearLayout) View.inflate(context, R.layout.arc_float_icon, null);
        floatImage = (ImageView) iconContainer.findViewById(R.id.float_image);
        arcContainer = (RelativeLayout) View.inflate(context, R.layout.arc_view_float, null);
        arcMenu = (ArcMenu) arcContainer.findViewById(R.id.arc_menu);
        initMenuItems();
        // Selecting a mode in the arc menu collapses back to the floating icon.
        arcMenu.setOnModeSeletedListener(new ArcMenu.OnModeSelectedListener() {

            @Override
            public void onModeSelected() {
                showFloatIcon();
            }
        });
        arcContainer.setOnTouchListener(this);
        iconContainer.setOnTouchListener(this);
    }

    /**
     * Array positions must match the cases of onMenuItemClick (0 confirm, 1 remove, 2 add), and
     * both arrays need equal length because setupArcMenu indexes descriptions by the icon index.
     */
    public final void initMenuItems() {
        iconResIds = new int[]{
                R.drawable.ic_float_confirm,
                R.drawable.ic_float_delete,
                R.drawable.ic_float_add
        };
        itemDescriptions = new String[]{
                context.getString(R.string.float_open),
                context.getString(R.string.float_sub),
                context.getString(R.string.float_add)
        };
    }

    /**
     * When true, drags are still detected but the icon does not follow the finger.
     */
    public boolean fixedPosition;                // 是否固定位置（固定时不随手指移动）
    public boolean expanded = true;

    /**
     * 处理图标贴边移动的动画
     */
    public Handler handler;

    /**
     * Separate keys keep portrait (rotation 0 or 180) and landscape positions apart, so each
     * orientation restores its own spot.
     */
    private static final String SP_WHITE_PICKER_LAND_X = "white_picker_land_x";
    private static final String SP_WHITE_PICKER_LAND_Y = "white_picker_land_Y";
    private static final String SP_WHITE_PICKER_POR_X = "white_picker_port_x";
    private static final String SP_WHITE_PICKER_POR_Y = "white_picker_port_y";

    /**
     * Stays 0 when the system dimension cannot be found; only computeEdgeZone subtracts it from
     * the height.
     */
    public int statusBarHeight = 0;

    /**
     * 计算图标所在的九宫格区域（1-9）
     */
    public final int computeEdgeZone(WindowManager.LayoutParams params) {
        int x = params.x;
        int y = params.y;
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        // 整个屏幕会包含状态栏和导航栏在内，自己减去状态栏
        screenHeight -= statusBarHeight;
        int edge = 6;
        if (x <= screenWidth / 3) {
            if (y <= DensityUtil.dp2px((arcMenuSize - floatIconSize) / 2)) {
                edge = 1;
            } else if (y > screenHeight - DensityUtil.dp2px((arcMenuSize + floatIconSize) / 2)) {
                edge = 7;
            } else {
                edge = 4;
            }
        } else if (x >= screenWidth * 2 / 3) {
            if (y <= DensityUtil.dp2px((arcMenuSize - floatIconSize) / 2)) {
                edge = 3;
            } else if (y > screenHeight - DensityUtil.dp2px((arcMenuSize + floatIconSize) / 2)) {
                edge = 9;
            } else {
                edge = 6;
            }
        }
        return edge;
    }

    /**
     * 初始化ArcMenu的菜单项
     *
     * @param arcMenu
     * @param iconResIds
     */
    public final void setupArcMenu(ArcMenu arcMenu, int[] iconResIds) {
        arcMenu.removeAllItems();
        int len = iconResIds.length;
        resetLayout();
        if (this.arcMenu != null) {
            // Above API 19 RoundColorDrawable is built from the colour alone; otherwise it also
            // gets an explicit dp2px size argument, as the items below do.
            if (Build.VERSION.SDK_INT > 19) {
                RoundColorDrawable hintDrawable = new RoundColorDrawable(Color.parseColor("#94a4bb"));
                this.arcMenu.getHintView().setBackgroundDrawable(hintDrawable);
            } else {
                RoundColorDrawable hintDrawable = new RoundColorDrawable(Color.parseColor("#94a4bb"), (int) DensityUtil.dp2px(47));
                this.arcMenu.getHintView().setBackgroundDrawable(hintDrawable);
            }

            this.arcMenu.getHintView().setAlpha(1.0f);
            this.arcMenu.getHintView().setContentDescription(context.getString(R.string.float_open));
        }
        // The dimmed 0.6 alpha applies when expanded is false; it also reaches the icon later
        // through showFloatIcon.
        if (expanded) {
            iconAlpha = 1;
        } else {
            iconAlpha = 0.6f;
        }
        for (int i = 0; i < len; i++) {
            final ImageView item = new ImageView(arcContainer.getContext());
            item.setImageResource(iconResIds[i]);
            item.setContentDescription(itemDescriptions[i]);
            item.setPadding(menuItemPadding, menuItemPadding, menuItemPadding, menuItemPadding);
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if (Build.VERSION.SDK_INT > 19) {
                item.setBackgroundDrawable(new RoundColorDrawable(Color.parseColor("#94a4bb")));
            } else {
                item.setBackgroundDrawable(new RoundColorDrawable(Color.parseColor("#94a4bb"), (int) (DensityUtil.dp2px(40) * 1.0f)));
            }
            // Only the first item reflects the expanded state, getting iconAlpha and, when not
            // expanded, the close description; the rest stay fully opaque.
            if (i == 0) {
                item.setAlpha(iconAlpha);
                if (expanded) {
                    item.setContentDescription(itemDescriptions[i]);
                } else {
                    item.setContentDescription(context.getString(R.string.float_close));
                }
            } else {
                item.setAlpha(1);
            }
            // The loop index is copied into a final local so each click listener reports its own
            // position.
            final int index = i;

            arcMenu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onMenuItemClick(index);
                    showFloatIcon();

                }
            });

        }
    }

    /**
     * Only side zones 4 and 6 change: y moves up by (146-50)/2 = 48 dp so the larger menu sits
     * centred on the icon, and x snaps to 0 or the screen width. Example: width 1080, x 700 is
     * past 540, so x becomes 1080. Corner and other zones leave params untouched.
     */
    public final void adjustToEdge(int edge, WindowManager.LayoutParams params) {
        if (edge == 4 || edge == 6) {
            params.y = (int) (params.y - DensityUtil.dp2px((arcMenuSize - floatIconSize) / 2));
            if (Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                windowManager.getDefaultDisplay().getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                screenHeight = windowManager.getDefaultDisplay().getHeight();
            }
            if (params.x > screenWidth / 2) {
                params.x = screenWidth;
            } else {
                params.x = 0;
            }
        }
    }

    public boolean dragged = false; // 是否移动中
    public boolean longPressed = false; // 是否长按了?
    public boolean viewDetached = false;// 引用的view，是否被detach
    /**
     * A value of 1 adds extra advice to the save dialog and marks the guide task done after an
     * add; it starts at -1.
     */
    public int pickerMode = -1;

    /**
     * Posted 500 ms after ACTION_DOWN and removed on a drag or a quick release; if it fires,
     * longPressed stops the release from opening the menu, and it vibrates for 10 ms and launches
     * the splash activity.
     */
    public Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            if (Logger.isEnabled()) {
                Logger.debug("TipViewController", "longPressRunnable time=" + TimeUtil.getSyncedTimeMillis());
            }
            longPressed = true;
            if (pendingItems != null) {
                VibrateUtils.vibrate(10L);
                Intent intent = new Intent(context, DeviceUtil.getSplashActivityClass());
                // NEW_TASK is needed because the context here may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    };
    public List<Object> pendingItems;

    /**
     * Drops any queued 10011 message, detaches both windows and marks the view detached so the
     * next showFloatView adds the icon again.
     */
    public synchronized void removeFloatView() {
        handler.removeMessages(10011);
        removeViews();
        viewDetached = true;

        if (Logger.isEnabled()) {
            Logger.debug("shang", "移除floatview");
        }
    }

    /**
     * Each removeView sits in its own try so a container that is not attached does not stop the
     * other from being removed. Both containers are hidden and lose their touch listener, so every
     * caller that re-adds a container sets the listener again.
     */
    public final void removeViews() {
        if (arcContainer == null) {
            initViews();
        }
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        try {
            windowManager.removeView(arcContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            windowManager.removeView(iconContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (arcMenu != null) {
            arcMenu.release();
        }
        if (arcContainer != null) {
            arcContainer.setVisibility(View.GONE);
            arcContainer.setOnTouchListener(null);
        }
        if (iconContainer != null) {
            iconContainer.setVisibility(View.INVISIBLE);
            iconContainer.setOnTouchListener(null);
        }
    }

    /**
     * Wrap-content sizing lets the arc container measure itself before showArcMenu attaches it.
     */
    public final void resetLayoutParams() {
        updateLayoutSize(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The first call builds the shared params: density, an overlay window type by API level, and a
     * start position read from the saved preferences for the current rotation, defaulting to the
     * right edge at half height. Later calls only change width and height and keep x and y.
     */
    public final void updateLayoutSize(int width, int height) {
        if (layoutParams == null) {
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            density = metrics.density;
            int type;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
            } else {
                type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
            if (android.os.Build.VERSION.SDK_INT >= 13) {
                Point size = new Point();
                windowManager.getDefaultDisplay().getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                screenHeight = windowManager.getDefaultDisplay().getHeight();
            }
            int xx = screenWidth;
            int yy = screenHeight / 2;
            rotation = windowManager.getDefaultDisplay().getRotation();
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                xx = PreferenceHelper.getInt(SP_WHITE_PICKER_POR_X, xx);
                yy = PreferenceHelper.getInt(SP_WHITE_PICKER_POR_Y, yy);
            } else {
                xx = PreferenceHelper.getInt(SP_WHITE_PICKER_LAND_X, xx);
                yy = PreferenceHelper.getInt(SP_WHITE_PICKER_LAND_Y, yy);

            }
            // Not focusable and not touch modal, so other apps keep input; WATCH_OUTSIDE_TOUCH
            // delivers the ACTION_OUTSIDE events that onTouch uses to collapse the menu.
            layoutParams = new WindowManager.LayoutParams(width, height, type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
            // TOP|LEFT makes x and y plain offsets from the top-left corner, which the edge math
            // and moveIconToPosition assume.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = xx;
            layoutParams.y = yy;
        } else {
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    public void setAppList(List<ApplicationInfoWrap> appList) {
        this.appList = appList;
    }

    public void setPickerMode(int pickerMode) {
        this.pickerMode = pickerMode;
    }

    public void setBoard(WhiteListPickerViewBoard board) {
        this.board = board;
    }

    /**
     * Adds the icon only when detached, but always posts a step that makes it visible and, if the
     * rotation differs from the last one recorded, snaps using the new orientation's saved
     * position.
     */
    public synchronized void showFloatView() {
        if (viewDetached) {
            if (Logger.isEnabled()) {

                Logger.debug("shang", "添加floatview");
            }
            showFloatIcon();
            viewDetached = false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (WhiteListPickerViewController.this) {
                    if (iconContainer != null) {
                        iconContainer.setVisibility(View.VISIBLE);
                        if (rotation != windowManager.getDefaultDisplay().getRotation()) {
                            // 转屏后更新floatview位置
                            snapToNearestEdge();
                        }
                    }
                }
            }
        });

    }

    /**
     * 显示ArcMenu停靠在边缘
     */
    public final void showArcMenu() {
        resetLayoutParams();
        removeViews();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (WhiteListPickerViewController.this) {
                    try {
                        arcContainer.setVisibility(View.VISIBLE);
                        arcContainer.setOnTouchListener(WhiteListPickerViewController.this);
                        int edge = computeEdgeZone(layoutParams);
                        windowManager.addView(arcContainer, layoutParams);
                        adjustToEdge(edge, layoutParams);
                        setupArcMenu(arcMenu, iconResIds);
                        arcMenu.setEdge(edge);
                        windowManager.updateViewLayout(arcContainer, layoutParams);
                        arcMenu.expand(edge);
                        iconShown = false;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        });
    }

    /**
     * Posted work: drop any pending 10011 message, set the launcher icon, size the image and the
     * window to floatIconSize dp, then relayout the icon window, which only logs if the icon is
     * not attached. It ends by queuing a new 10011 message five seconds later.
     */
    public final void showFloatIconImage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.removeMessages(10011);
                if (Logger.isEnabled()) {

                    Logger.debug("shang", "addView0");
                }
                if (iconDrawable == null) {
                    iconDrawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
                }
                floatImage.setImageDrawable(iconDrawable);
                floatImage.setContentDescription(context.getString(R.string.float_open));
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) floatImage.getLayoutParams();
                layoutParams.width = (int) DensityUtil.dp2px(floatIconSize);
                layoutParams.height = (int) DensityUtil.dp2px(floatIconSize);
                floatImage.setLayoutParams(layoutParams);
                floatImage.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
                updateLayoutSize((int) DensityUtil.dp2px(floatIconSize), (int) DensityUtil.dp2px(floatIconSize));
                try {
                    windowManager.updateViewLayout(iconContainer, WhiteListPickerViewController.this.layoutParams);
                } catch (Throwable e) {
                    if (Logger.isEnabled()) {
                        Logger.debug("shang", "showFloatIcon e=" + e);
                    }
                }
                handler.sendEmptyMessageDelayed(10011, 5000);
            }
        });
    }

    /**
     * The two posts run in order on the same looper, so the image is refreshed before the posted
     * step detaches both containers and re-adds the icon at scale 1 with iconAlpha and this
     * controller as its touch listener.
     */
    public final void showFloatIcon() {
        if (layoutParams == null) {
            resetLayoutParams();
        }
        showFloatIconImage();
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (WhiteListPickerViewController.this) {
                    updateLayoutSize((int) DensityUtil.dp2px(floatIconSize), (int) DensityUtil.dp2px(floatIconSize));
                    removeViews();
                    if (Logger.isEnabled()) {

                        Logger.debug("shang", "addView1");
                    }
                    try {
                        iconContainer.setAlpha(iconAlpha);
                        iconContainer.setScaleX(1);
                        iconContainer.setScaleY(1);
                        iconContainer.setOnTouchListener(WhiteListPickerViewController.this);
                        iconContainer.setVisibility(View.VISIBLE);
                        windowManager.addView(iconContainer, layoutParams);
                        iconShown = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 点击菜单项后的处理
     *
     * @param index
     */
    public void onMenuItemClick(int index) {
        switch (index) {
            case 0: { // 完成
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("fastclose_confirm_save");
                intentFilter.addAction("fastclose_confirm_cancel");
                intentFilter.addAction("fastclose_confirm_close");
                // The dialog's three buttons report back through these local broadcast actions.
                // Save dismisses the board 200 ms later only when saveChanges returns true. Cancel
                // does nothing, and close dismisses without saving.
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {

                        String action = intent.getAction();
                        if ("fastclose_confirm_save".equals(action)) {
                            if (board.saveChanges()) {
                                ToastUtil2.show("已保存");
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        board.dismissBoard();
                                    }
                                }, 200);
                            }
                        } else if ("fastclose_confirm_cancel".equals(action)) {
                        } else if ("fastclose_confirm_close".equals(action)) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    board.dismissBoard();
                                }
                            }, 200);
                        }
                        // Any of the three actions unregisters the receiver, so each dialog is
                        // answered once and a new tap registers a fresh one.
                        LocalBroadcastManager.getInstance(WhiteListPickerViewController.this.context).unregisterReceiver(this);
                    }
                };
                LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

                // With pickerMode 1 the message adds advice to test the chosen apps by long press
                // and to check permissions.
                ConfirmDialog.showDialog(context, "是否保存设置", "您已经选好应用了吗？保存后将立即生效。" +
                                (pickerMode == 1 ? "\n\n建议您长按选中的应用尝试能否开启，以免使用时无法启动！" +
                                        "\n\n如果无法直接启动，先检测是否已开启所有权限，也可以通过桌面进入白名单应用！" : "")

                        , "保存并关闭", "取消", "直接关闭", "fastclose_confirm_save", "fastclose_confirm_cancel", "fastclose_confirm_close", null);
                break;
            }
            case 1: { // 取消选中
                // The foreground package comes only from MonitorHandler here; if it is null, or
                // appList is null or lacks the package, nothing is removed and no toast appears.
                ComponentName runningComponent = MonitorHandler.getInstance().getRunningComponent();
                ApplicationInfoWrap appInfoWrap = null;
                if (runningComponent != null && appList != null) {
                    for (ApplicationInfoWrap wrap : appList) {
                        if (wrap.appInfo.packageName.equals(runningComponent.getPackageName())) {
                            appInfoWrap = wrap;
                            break;
                        }
                    }
                }

                if (appInfoWrap != null) {
                    if (deselectWrap(appInfoWrap)) {
                        ToastUtil2.show("取消选中：" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), appInfoWrap.appInfo.packageName));
                    }
                }
                break;
            }
            case 2: { // 添加
                // Uses MonitorHandler's component while it is started, otherwise
                // ForegroundAppWatcher's top component.
                ComponentName runningComponent = MonitorHandler.getInstance().isStarted() ? MonitorHandler.getInstance().getRunningComponent() : ForegroundAppWatcher.getInstance().getTopComponent();
                ApplicationInfoWrap appInfoWrap = null;
                if (runningComponent != null && appList != null) {
                    boolean contained = false;
                    for (ApplicationInfoWrap wrap : appList) {
                        if (wrap.appInfo.packageName.equals(runningComponent.getPackageName())) {
                            appInfoWrap = wrap;
                            contained = true;
                            break;
                        }
                    }
                    // A package not yet in appList gets a new wrap whose ApplicationInfo carries
                    // only the package name, and it is appended so a later removal can find it.
                    if (!contained) {
                        appInfoWrap = new ApplicationInfoWrap();
                        ApplicationInfo info = new ApplicationInfo();
                        info.packageName = runningComponent.getPackageName();
                        appInfoWrap.appInfo = info;
                        appList.add(appInfoWrap);
                    }
                }
                if (appInfoWrap != null) {
                    if (selectWrap(appInfoWrap)) {
                        ToastUtil2.show("选中：" + AppListHelper.getAppLabel(GetAwayApplication.getInstance(), appInfoWrap.appInfo.packageName));
                    }
                }
                // The guide task is marked done in mode 1 whether or not the board accepted the
                // app.
                if (pickerMode == 1) {
                    GuideTaskRegistry.onTaskCompleted("learn_to_use_white_list_picker_view");
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * The board's boolean result decides whether the caller shows its toast.
     */
    public final boolean selectWrap(ApplicationInfoWrap wrap) {
        return board.addApp(wrap);
    }

    public final boolean deselectWrap(ApplicationInfoWrap wrap) {
        return board.removeApp(wrap);
    }


    /**
     * 将悬浮窗移动到当前位置。
     *
     * @param x 移动后悬浮窗的x坐标
     * @param y 移动后悬浮窗的y坐标
     */
    public final synchronized void moveIconToPosition(float x, float y) {
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        if (layoutParams.x < 0) layoutParams.x = 0;
        if (layoutParams.y < 0) layoutParams.y = 0;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        try {
            windowManager.updateViewLayout(iconContainer, layoutParams);
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (Logger.isEnabled()) {

            Logger.debug("shang", "event:" + event);
        }
        if (!iconShown) {
            // arcmenu展示过程中，展示floatview
            showFloatIcon();
            return false;
        }
        if (touchLocked) {
            return true;
        }

        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                downY = rawY;
                dragged = false;
                longPressed = false;
                if (Logger.isEnabled()) {
                    Logger.debug("TipViewController", "ACTION_DOWN time=" + TimeUtil.getSyncedTimeMillis());
                }
                if (iconShown) {
                    // 开始长按检测
                    handler.postDelayed(longPressRunnable, 500);
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                // Once the finger passes the slop on either axis the gesture stays a drag until
                // the next DOWN; e.g. with a 60 px slop, a 61 px sideways move starts it.
                if (dragged || Math.abs(rawX - downX) > touchSlop || Math.abs(rawY - downY) > touchSlop) {
                    dragged = true;
                    // Near the left edge (x within the slop) while moving left, message 10011 is
                    // sent instead of refreshing the icon image.
                    if (layoutParams.x <= touchSlop && (rawX <= downX)) {
                        handler.sendEmptyMessage(10011);
                    } else if ((screenWidth - layoutParams.x - DensityUtil.dp2px(floatIconSize)) <= touchSlop && (rawX >= downX)) {
                        handler.sendEmptyMessage(10011);
                    } else {
                        showFloatIconImage();
                    }
                    handler.removeCallbacks(longPressRunnable);
                }
                if (!fixedPosition) {
                    // Offsets by half the width and the full height so the icon sits centred just
                    // above the finger.
                    moveIconToPosition(rawX - iconContainer.getWidth() / 2, rawY - iconContainer.getHeight());
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (Logger.isEnabled()) {
                    Logger.debug("TipViewController", "ACTION_UP time=" + TimeUtil.getSyncedTimeMillis());
                }
                // A tap means no drag, both deltas within the slop and no long press; only then is
                // the menu opened.
                if (!dragged && !(Math.abs(rawX - downX) > touchSlop) && !(Math.abs(rawY - downY) > touchSlop)) {
                    if (!longPressed) {
                        handler.removeCallbacks(longPressRunnable);
                        Analytics.onEvent("click_tipview_imaageview");
                        if (!dragged) {
                            showArcMenu();
                        }

                    }
                } else {
                    handler.removeCallbacks(longPressRunnable);
                }
                if (!fixedPosition) {
                    moveIconToPosition(rawX - iconContainer.getWidth() / 2, rawY - iconContainer.getHeight());
                }

                // The position is saved for the current orientation before snapping, because
                // snapToNearestEdge reads it back from the same keys.
                downX = downY = 0;
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    PreferenceHelper.putInt(SP_WHITE_PICKER_POR_X, layoutParams.x);
                    PreferenceHelper.putInt(SP_WHITE_PICKER_POR_Y, layoutParams.y);
                } else {
                    PreferenceHelper.putInt(SP_WHITE_PICKER_LAND_X, layoutParams.x);
                    PreferenceHelper.putInt(SP_WHITE_PICKER_LAND_Y, layoutParams.y);

                }

                snapToNearestEdge();
                if (!iconShown) {
                    showFloatIcon();
                }
                break;
            }

            // Outside touches arrive through FLAG_WATCH_OUTSIDE_TOUCH.
            case MotionEvent.ACTION_OUTSIDE: {
                if (!iconShown) {
                    showFloatIcon();
                }
                break;
            }
        }

        // Returning true keeps MOVE and UP events coming to this listener after DOWN.
        return true;
    }

    /**
     * 读取保存的位置并贴边
     */
    public final void snapToNearestEdge() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                touchLocked = true;
                rotation = windowManager.getDefaultDisplay().getRotation();
                if (android.os.Build.VERSION.SDK_INT >= 13) {
                    Point size = new Point();
                    windowManager.getDefaultDisplay().getSize(size);
                    screenWidth = size.x;
                    screenHeight = size.y;
                } else {
                    screenWidth = windowManager.getDefaultDisplay().getWidth();
                    screenHeight = windowManager.getDefaultDisplay().getHeight();
                }
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    layoutParams.x = PreferenceHelper.getInt(SP_WHITE_PICKER_POR_X, layoutParams.x);
                    layoutParams.y = PreferenceHelper.getInt(SP_WHITE_PICKER_POR_Y, layoutParams.y);
                } else {
                    layoutParams.x = PreferenceHelper.getInt(SP_WHITE_PICKER_LAND_X, layoutParams.x);
                    layoutParams.y = PreferenceHelper.getInt(SP_WHITE_PICKER_LAND_Y, layoutParams.y);
                }
                // 调整x位置
                int UpdatePosition = layoutParams.x > screenWidth / 2 ? screenWidth : 0;
                handler.sendMessage(handler.obtainMessage(10010, UpdatePosition));
            }
        });
    }
}
