/*
 * Runs a pair of floating system overlay windows for setting up page-level uninstall blocking: a
 * small draggable control tab and a larger draggable edit board. Tapping the tab's upper half
 * starts a capture of the foreground page through MonitorTaskService. The captured package, page
 * name and on-screen texts are matched against the built-in keywords and passed to
 * PageUninstallEditView. The board can then save the rule, cancel, or run an effect check that
 * hides both overlays and shows them again afterwards. All window adds, removals and the tab's
 * edge-snap animation are sent through one main-looper Handler, and shared fields such as
 * showingBoard, animating and the two LayoutParams hold the state between calls.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.core.util.Pair;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.SystemSettingGuides;
import com.qq.e.R;

import app.shared.DelayedRunner;
import app.shared.ToastUtil2;
import app.shared.Callback2;
import app.shared.DensityUtil;
import app.shared.WarningDialogs;
import app.shared.CollectionUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds both overlay windows and their LayoutParams. An instance is created with the Context used
 * for windows and toasts, and with the Intent that the control tab's lower half launches.
 */
public class FloatUninstallPage {
    public WindowManager windowManager;
    public Handler handler;
    public Context context;
    /**
     * Started by openTargetActivity; it is kept and reused, so the NEW_TASK flag added on a failed
     * first launch stays on it for later launches.
     */
    public Intent intent;

    /**
     * Fills the keyword list that collectPageContent matches against: the app's own name first,
     * then the fixed words. The constructor also builds the main-thread handler that runs the
     * control tab's snap animation.
     */
    public FloatUninstallPage(Context context, Intent intent) {
        keywords.add(GetAwayApplication.getInstance().getString(R.string.app_name));
        keywords.add("卸载");
        keywords.add("取消激活");
        keywords.add("取消");
        keywords.add("超级省电");
        keywords.add("关闭");
        this.context = context;
        this.intent = intent;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message code 11010 is sent only by snapToEdge and by this handler itself. Its
                // obj is the target x, either 0 or the screen width.
                if (msg.what == 11010) {
                    int targetX = (int) msg.obj;
                    // Each step moves the tab 10 dp (10 * density px) toward the target and clamps
                    // so it never passes it. For example, with density 3 and the tab at x=1000 on
                    // a 1080-px screen, x goes 1030, 1060, then clamps to 1080 and the loop stops.
                    if (targetX == 0) {
                        controlParams.x -= 10 * density;
                        if (controlParams.x < 0)
                            controlParams.x = 0;
                    } else {
                        controlParams.x += 10 * density;
                        if (controlParams.x > targetX)
                            controlParams.x = targetX;
                    }
                    updateControlView();
                    // The message re-posts itself every 10 ms until x reaches the target. Only
                    // then is animating cleared, so drags are ignored for the whole slide.
                    if (controlParams.x != targetX) {
                        handler.sendMessageDelayed(handler.obtainMessage(11010, targetX), 10L);
                    } else {
                        animating = false;
                    }
                }
            }
        };
    }

    public View controlView;
    public PageUninstallEditView editView;
    public WindowManager.LayoutParams controlParams;
    public WindowManager.LayoutParams editParams;
    /**
     * Set by snapToEdge and cleared by the handler when the slide ends; while it is true the
     * control tab's touch listener skips drag handling.
     */
    public boolean animating = false;
    public int rotation;

    /**
     * Offset of the finger inside the edit board at ACTION_DOWN, so a drag keeps the same point of
     * the board under the finger.
     */
    public float touchOffsetX;
    public float touchOffsetY;

    /**
     * The same kind of offset for the control tab, kept apart so the two windows can be dragged on
     * their own.
     */
    public float controlOffsetX;
    public float controlOffsetY;
    /**
     * Set from the display metrics in createEditView and createControlView; the snap animation's
     * step size is derived from it.
     */
    public float density = 0f;
    /**
     * Without FLAG_NOT_FOCUSABLE the board window can take key input and the soft keyboard.
     * FLAG_NOT_TOUCH_MODAL still lets touches outside the board reach the app below.
     */
    public int focusableFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    /**
     * The default board style: the window cannot take focus, so key events and input stay with the
     * app beneath.
     */
    public int notFocusableFlags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    /**
     * When true, startPageCapture refuses to run. Only the creation path of showEditView sets it
     * to true, and hideEditView sets it to false.
     */
    public boolean showingBoard;
    /**
     * Texts from the last traversal; it is an empty list when the page was captured without
     * traversing.
     */
    public List<String> nodeTexts;
    public List<String> keywords = new ArrayList<>();

    /**
     * Posted when collectPageContent receives no node; it only removes the board.
     */
    private void onPageInfoFailed() {
        hideEditView();
    }

    /**
     * Posted when the node has no package or no page name.
     */
    private void onPageInfoFailedAgain() {
        hideEditView();
    }

    /**
     * Success path of a capture: both overlays are shown before collectPageContent, because
     * populate writes into the editView that showEditView creates.
     */
    private void handleWeChatNodeInfo(AccessibilityNodeInfo menuNodeInfo, CharSequence activityName) {
        // 设置控件
        showControlView();
        // 展示编辑框并填充
        showEditView();
        collectPageContent(menuNodeInfo, activityName, true);
        // 如果是微信首页，展示提示
        if (TextUtils.equals(menuNodeInfo.getPackageName(), "com.tencent.mm") && TextUtils.equals(activityName, "com.tencent.mm.ui.LauncherUI")) {
            WarningDialogs.showWeChatLauncherHint();
        }
    }

    /**
     * Builds a bare node that carries only the package and class names, so collectPageContent gets
     * a usable node with no child texts. traverse=false then fills the board with an empty text
     * list.
     */
    private void handleActivityPage(final ComponentName componentName) {
        // 构造节点信息
        AccessibilityNodeInfo accessibilityNodeInfo = AccessibilityNodeInfo.obtain();
        accessibilityNodeInfo.setPackageName(componentName.getPackageName());
        accessibilityNodeInfo.setClassName(componentName.getClassName());
        // 设置控件
        showControlView();
        // 展示编辑框并填充
        showEditView();
        collectPageContent(accessibilityNodeInfo, componentName.getClassName(), false);
        WarningDialogs.showWeChatPageHint();
    }

    /**
     * Same as handleActivityPage, except the toast reports that reading the page failed and there
     * is no WeChat hint.
     */
    private void handleActivityError(final ComponentName componentName) {
        // 构造节点信息
        AccessibilityNodeInfo accessibilityNodeInfo = AccessibilityNodeInfo.obtain();
        accessibilityNodeInfo.setPackageName(componentName.getPackageName());
        accessibilityNodeInfo.setClassName(componentName.getClassName());
        // 设置控件
        showControlView();
        // 展示编辑框并填充
        showEditView();
        ToastUtil2.show("获取页面内容出错了，请重新添加或手动输入测试效果");
        collectPageContent(accessibilityNodeInfo, componentName.getClassName(), false);
    }

    /**
     * Callback of getCurrentAccessibilityNodeInfo. A node together with a page name goes to the
     * full traversal path. Otherwise the foreground component from MonitorHandler decides the
     * fallback. Package "com.tencent.mm" with a class name gives a names-only board. That package
     * without a usable class, whether from the component or the node, shows only the tab. A null
     * component, this app's own package or a missing class name also gives a toast and only the
     * tab. Any other component gets the error board.
     */
    private void onPageCaptured(AccessibilityNodeInfo menuNodeInfo, CharSequence activityName) {
        if (menuNodeInfo != null && !TextUtils.isEmpty(activityName)) {
            // 取节点信息成功
            handler.post(() -> handleWeChatNodeInfo(menuNodeInfo, activityName));
        } else {
            // 尝试取前台页面
            ComponentName componentName = MonitorHandler.getInstance().getRunningComponent();
            // 如果当前在微信界面，仍然可以预览
            if (componentName != null && TextUtils.equals(componentName.getPackageName(), "com.tencent.mm") && !TextUtils.isEmpty(componentName.getClassName())) {
                handler.post(() -> handleActivityPage(componentName));
            } else if ((componentName != null && TextUtils.equals(componentName.getPackageName(), "com.tencent.mm")) || (menuNodeInfo != null && TextUtils.equals(menuNodeInfo.getPackageName(), "com.tencent.mm"))) {
                // 微信自定义view
                ToastUtil2.show("微信新版本有些页面无法正确抓取页面和关键字，请尝试其他路径");
                WarningDialogs.showWeChatPageHint();
                // 设置控件
                showControlView();
            } else if (componentName == null || TextUtils.equals(componentName.getPackageName(), GetAwayApplication.getInstance().getPackageName()) || TextUtils.isEmpty(componentName.getClassName())){
                // 如果是手机管控页面，或者没有页面名，也不支持
                ToastUtil2.show("获取当前页面出错了，请重开本页面再试试");
                // 设置控件
                showControlView();
            }else {
                // 取页面也失败
                handler.post(() -> handleActivityError(componentName));
            }

            // Runs after every fallback branch, but not on the success path: if the accessibility
            // service is off, the user is sent to its settings guide.
            if (!MonitorTaskService.isAccessibilitySettingsOn(GetAwayApplication.getInstance())) {
                SystemSettingGuides.openPermissionSetting(null, SystemSettingGuides.getAccessibilityGuide());
            }
        }
    }

    private void onCancelClicked(View v) {
        hideEditView();
        ToastUtil2.show("已取消");
    }

    /**
     * Builds the rule from the board's current contents and saves it through saveToDbAndCloud. It
     * then closes the board and marks the guide task as completed.
     */
    private void onSaveClicked(View v) {
        editView.buildUninstallSaver().saveToDbAndCloud();
        hideEditView();
        ToastUtil2.show("已保存");
        GuideTaskRegistry.onTaskCompleted("learn_to_use_new_page_uninstall");
    }

    /**
     * The search words are read before hideEditView runs. Both overlays are then removed, so
     * neither window is on screen while the check runs; every path except the own-package return
     * shows them again.
     */
    private void onCheckEffectClicked(View v) {
        // 读取关键词
        List<String> searchWords = editView.getSearchWords();
        hideEditView();
        removeControlView();
        // 绑定页面
        Pair<CharSequence, String> packageAndClassName = editView.getPackageAndClassName();
        CharSequence packageName = packageAndClassName.first;
        String className = packageAndClassName.second;
        // The rule targets this app itself, so the check is refused. Neither overlay is shown
        // again here; the user has to reopen the page.
        if (TextUtils.equals(packageName, GetAwayApplication.getInstance().getPackageName())) {
            ToastUtil2.show("手机控页面，不支持防卸载");
            return;
        }
        ComponentName componentName = MonitorHandler.getInstance().getRunningComponent();
        // 先尝试检测自己，如果已经在对应页面了，就不用去获取节点信息了
        if (componentName != null && TextUtils.equals(componentName.getPackageName(), packageName)) {
            if ((TextUtils.isEmpty(className) || TextUtils.equals(componentName.getClassName(), className))
                    && CollectionUtil.isEmpty(searchWords)) {
                ToastUtil2.show("当前页面可以触发屏蔽页面");
                showEditView();
                showControlView();
                return;
            }
        }
        // 检测效果
        MonitorTaskService.checkDiyUninstallEffect(String.valueOf(packageName), className, searchWords, new Callback2<Pair<List<String>, MonitorTaskService.MonitorRule>>() {
            @Override
            public void call(Pair<List<String>, MonitorTaskService.MonitorRule> param) {
                String toast;
                // A null result or a null word list means no match. An empty list means the page
                // matches without any words. Otherwise the matched words are joined with commas.
                // For example, ["a","b"] gives "页面中包含:a,b" followed by a newline and the trigger
                // line.
                if (param == null || param.first == null) {
                    DelayedRunner.runDelayed(() -> ToastUtil2.show("当前页面不会触发屏蔽页面"), 300);
                } else {
                    if (CollectionUtil.isEmpty(param.first)) {
                        toast = "当前页面可以触发屏蔽页面";
                    } else {
                        StringBuilder toastStringBuilder = new StringBuilder("页面中包含:");
                        boolean hasWord = false;
                        for (String word : param.first) {
                            toastStringBuilder.append(word);
                            toastStringBuilder.append(",");
                            hasWord = true;
                        }
                        // Removes the trailing comma that the loop adds after the last word.
                        if (hasWord) {
                            toastStringBuilder.deleteCharAt(toastStringBuilder.length() - 1);
                        }
                        toastStringBuilder.append("\n可以触发屏蔽页面");
                        toast = toastStringBuilder.toString();
                    }
                    // The toast is delayed 300 ms, which puts it after the showEditView and
                    // showControlView calls just below.
                    DelayedRunner.runDelayed(() -> ToastUtil2.show(toast), 300);
                }
                showEditView();
                showControlView();
            }
        });
    }

    /**
     * Reads the density, then sets up the 300 dp wide board with wrapped height. On API 26+ it
     * uses the accessibility overlay window type instead of TYPE_SYSTEM_ERROR. It is placed at the
     * top-left, 50 dp down. The window starts focusable only when DelayTaskUtil.canRunTask(null)
     * is true.
     */
    public final void createEditView() {
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        density = metric.density;

        int width = (int) DensityUtil.dp2px(300);
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }
        int screenWidth = 0;
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        windowManager.getDefaultDisplay().getRotation();

        int y = (int) DensityUtil.dp2px(50);
        editParams = new WindowManager.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT, type, DelayTaskUtil.canRunTask(null) ? focusableFlags : notFocusableFlags, PixelFormat.TRANSLUCENT);
        editParams.gravity = Gravity.LEFT | Gravity.TOP;
        editParams.x = 0;
        editParams.y = y;
        // The add is posted to the main-looper handler. Any failure to add the window is caught
        // and only printed, so the board may simply not appear.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(editView.getRootLayout(), editParams);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * The tab is 40x80 dp, not focusable, and starts at x = screen width, y = half the screen
     * height. For example, on a 1080x2340 screen it starts at (1080, 1170).
     */
    public final void createControlView() {
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        density = metric.density;

        int width = (int) DensityUtil.dp2px(40);
        int height = (int) DensityUtil.dp2px(80);
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        if (Build.VERSION.SDK_INT >= 26) {
            type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY;
        }
        int screenWidth = 0;
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= 13) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();
        }
        windowManager.getDefaultDisplay().getRotation();

        int y = screenHeight / 2;
        int x = screenWidth;
        controlParams = new WindowManager.LayoutParams(width, height, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        controlParams.gravity = Gravity.LEFT | Gravity.TOP;
        controlParams.x = x;
        controlParams.y = y;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(controlView, controlParams);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Requires editView to exist already, since it ends by calling populate. A null node, or a
     * node with no package or page name, produces a toast and a posted board removal.
     */
    public final void collectPageContent(AccessibilityNodeInfo menuNodeInfo, CharSequence activityName, boolean traverse) {
        if (menuNodeInfo == null) {
            ToastUtil2.show("获取当前页面出错了，请重试");
            handler.post(this::onPageInfoFailed);
            return;
        }

        CharSequence menuClsName = menuNodeInfo.getPackageName();
        CharSequence activityNameTemp = activityName;
        // 没有页面名时取节点的类名
        if (TextUtils.isEmpty(activityName)) {
            activityNameTemp = menuNodeInfo.getClassName();
        }
        if (TextUtils.isEmpty(activityNameTemp) || TextUtils.isEmpty(menuClsName)) {
            ToastUtil2.show("获取当前页面出错了，请重试");
            handler.post(this::onPageInfoFailedAgain);
            return;
        }
        // 遍历查找文字内容
        Set<String> needAddKeywords = new HashSet<>();
        if (traverse) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // refresh is only available from API 18. Calling it makes the node's data current
                // before the traversal.
                menuNodeInfo.refresh();
            }
            nodeTexts = MonitorTaskService.traverseNode(new AccessibilityNodeInfoCompat(menuNodeInfo));
            // Matching is by plain substring and checks every keyword against every text. The Set
            // drops repeats, so a text that contains both "取消激活" and "取消" adds each of them once,
            // and the same keyword found in several texts is added once.
            for (String nodeText : nodeTexts) {
                for (String s : keywords) {
                    if (nodeText.contains(s)) {
                        needAddKeywords.add(s);
                    }
                }
            }
            if (needAddKeywords.size() > 0) {
                ToastUtil2.show("已自动识别部分内容，点“加号”添加更多内容");
            }
        } else {
            nodeTexts = new ArrayList<>();
            ToastUtil2.show("无法获取页面内容，无法通过关键字屏蔽，只能屏蔽整个页面或APP");
        }
        // The first argument is passed as null. menuClsName holds the node's package name.
        editView.populate(null, menuClsName, activityNameTemp, nodeTexts, needAddKeywords);
    }

    /**
     * Posted so it reads controlParams after the final ACTION_UP update. The target edge is chosen
     * against half the screen width, with ties going left. For example, on a 1080-px screen, x=540
     * snaps to 0 and x=541 snaps to 1080.
     */
    public final void snapToEdge() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                animating = true;
                rotation = windowManager.getDefaultDisplay().getRotation();
                int startX = controlParams.x;
                int startY = controlParams.y;
                int screenWidth = 0;
                if (Build.VERSION.SDK_INT >= 13) {
                    Point size = new Point();
                    windowManager.getDefaultDisplay().getSize(size);
                    screenWidth = size.x;
                } else {
                    screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int screenHeight = windowManager.getDefaultDisplay().getHeight();
                }
                int x;
                if (controlParams.x <= screenWidth / 2) {
                    // 靠左
                    x = 0;
                } else {
                    x = screenWidth;
                }
                handler.sendMessage(handler.obtainMessage(11010, x));
            }
        });
    }

    /**
     * Only members can use it, and it is refused while the board is open. The tab is removed
     * before the capture, so it is off screen while the capture runs; every outcome of
     * onPageCaptured shows it again.
     */
    public void startPageCapture() {
        // 需要会员才可以用这个功能
        if (!WePayManager.getInstance().isMember()) {
            ToastUtil2.show(context.getString(com.pl.getaway.getaway.fast.R.string.page_uninstall_only_member_can_use));
            return;
        }
        if (showingBoard) {
            ToastUtil2.show("请先保存或取消当前设置");
            return;
        }
        removeControlView();
        // 获取当前页面和默认关键词
        MonitorTaskService.getCurrentAccessibilityNodeInfo((menuNodeInfo, activityName) -> onPageCaptured(menuNodeInfo, activityName));
    }

    /**
     * Both overlays are removed, then the launch waits 100 ms. If the first start throws, for
     * example when the Context is not an Activity, it retries with FLAG_ACTIVITY_NEW_TASK.
     */
    public void openTargetActivity() {
        removeControlView();
        hideEditView();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    try {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, 100);
    }

    /**
     * The flag and the service state are reset first, so they are cleared even when there is no
     * window to remove. Removing a window that is not attached throws, and the throw is only
     * printed.
     */
    public void hideEditView() {
        showingBoard = false;
        MonitorTaskService.setShowingDiyBoard(false);
        if (windowManager == null)
            return;
        if (editView == null || editView.getRootLayout() == null) {
            return;
        }
        try {
            windowManager.removeView(editView.getRootLayout());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void removeControlView() {
        if (windowManager != null && controlView != null) {
            try {
                windowManager.removeView(controlView);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * The first call, or a call after the view or its params are missing, builds a new board: it
     * wires the buttons, drag handling, focus and key listeners, then createEditView adds it.
     * Later calls reuse the same editView and editParams and only post a fresh addView. That path
     * does not touch showingBoard.
     */
    public void showEditView() {
        if (editView == null || editView.getRootLayout() == null || editParams == null) {
            showingBoard = true;
            MonitorTaskService.setShowingDiyBoard(true);
            editView = new PageUninstallEditView(context);
            View.OnClickListener onCancelClicked = this::onCancelClicked;
            View.OnClickListener onSaveClicked = this::onSaveClicked;
            View.OnClickListener onCheckEffectClicked = this::onCheckEffectClicked;
            editView.initViews(false, onSaveClicked, onCancelClicked, onCheckEffectClicked);
            editView.setDrugHintVisible(true);
            editView.getRootLayout().setBackgroundResource(com.pl.getaway.getaway.fast.R.drawable.button_white_stroke_green);
            editView.getRootLayout().setOnTouch(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // For example, a finger that goes down 20,10 px inside the board and moves to
                    // raw (320,410) puts the window at (300,400).
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchOffsetX = event.getX();
                            touchOffsetY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveEditViewTo(rawX, rawY);
                            break;
                        case MotionEvent.ACTION_UP:
                            DensityUtil.hideSoftInput(v);
                            moveEditViewTo(rawX, rawY);
                            touchOffsetX = touchOffsetY = 0;
                            break;
                    }
                    return true;
                }
            });
            editView.setFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 只有在可以修改的时间段，才可以编辑关键词
                    if (hasFocus) {
                        // Typing is allowed only when DelayTaskUtil.canRunTask(null) is true.
                        // Otherwise focus is cleared at once, so the window never becomes
                        // focusable.
                        if (!DelayTaskUtil.canRunTask(null)) {
                            ToastUtil2.show("不在可修改时间，不可以输入关键字，请点击输入框后面的箭头选择抓取到的关键字，或者保存后到屏蔽页面中编辑");
                            editView.clearContentFocus();
                            return;
                        }
                        // 获得焦点时把窗口切换为可聚焦的样式
                        editParams.flags = focusableFlags;
                        try {
                            windowManager.updateViewLayout(editView.getRootLayout(), editParams);
                            DelayedRunner.runDelayed(() -> {
                                if (v instanceof EditText) {
                                    DensityUtil.focusEditText((EditText) v);
                                    DensityUtil.showSoftInput(v);
                                }
                            }, 300);
                        } catch (Throwable ignore) {
                        }
                    }
                }
            });
            editView.setContentKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // 按下返回或Home键时，恢复为不可聚焦的窗口样式
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                        editParams.flags = notFocusableFlags;
                        try {
                            windowManager.updateViewLayout(editView.getRootLayout(), editParams);
                            editView.clearContentFocus();
                        } catch (Throwable ignore) {
                        }
                    }
                    return false;
                }
            });
            createEditView();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(editView.getRootLayout(), editParams);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Works like showEditView: the first call inflates the tab and attaches the tap and drag
     * handling, and later calls re-add the existing view with its kept params.
     */
    public void showControlView() {
        if (controlView == null || controlParams == null) {
            controlView = View.inflate(context, com.pl.getaway.getaway.fast.R.layout.float_diy_unistall_controller, null);
            final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    float x = e.getX();
                    float y = e.getY();
                    // Taps in the top 40 dp, half of the 80 dp tab, start a new capture. Lower
                    // taps open the target Intent.
                    if (y < DensityUtil.dp2px(40)) {
                        // 单击上面部分，继续找页面
                        startPageCapture();
                    } else {
                        // 单击下面部分，打开目标页面
                        openTargetActivity();
                    }
                    return super.onSingleTapConfirmed(e);
                }
            });
            controlView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The gesture detector sees every event before the animating check, so taps
                    // still work while the tab is sliding; only dragging is blocked.
                    gestureDetector.onTouchEvent(event);
                    if (animating)
                        return true;
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            controlOffsetX = event.getX();
                            controlOffsetY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            controlParams.x = (int) (rawX - controlOffsetX);
                            controlParams.y = (int) (rawY - controlOffsetY);
                            updateControlView();
                            break;
                        // The final position is applied, then snapToEdge slides the tab to the
                        // nearer edge.
                        case MotionEvent.ACTION_UP:
                            controlParams.x = (int) (rawX - controlOffsetX);
                            controlParams.y = (int) (rawY - controlOffsetY);
                            updateControlView();
                            snapToEdge();
                            controlOffsetX = controlOffsetY = 0;
                            break;
                    }
                    return true;
                }
            });
            createControlView();
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(controlView, controlParams);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }

    /**
     * Gravity is set back to LEFT|TOP each time, so x and y stay offsets from the screen's
     * top-left corner. Update failures, such as a board that is not attached, are ignored.
     */
    public final void moveEditViewTo(float x, float y) {
        editParams.x = (int) (x - touchOffsetX);
        editParams.y = (int) (y - touchOffsetY);
        editParams.gravity = Gravity.LEFT | Gravity.TOP;
        try {
            windowManager.updateViewLayout(editView.getRootLayout(), editParams);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Called by drags and by every animation step. Errors are swallowed, so a step that runs after
     * the tab was removed does nothing.
     */
    public final void updateControlView() {
        try {
            windowManager.updateViewLayout(controlView, controlParams);
        } catch (Throwable ignore) {
        }
    }
}
