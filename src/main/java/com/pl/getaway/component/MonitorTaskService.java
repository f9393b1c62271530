/*
 * Runs as the app's accessibility service and shares its state through static fields that the rest
 * of the app reads. onServiceConnected publishes the instance and tells the punish controller and
 * MonitorHandler. Each event stamps lastEventMillis, updates currentActivity for activity windows
 * and passes the page to checkPageRules. That method gathers the rules for the page from the
 * config set through setPageUninstallConfig, collects the window's texts and, on the first match,
 * goes back and home. Unbinding and destroying withdraw the instance through clearInstance, and
 * static helpers read the system settings and the current window for DIY rule tests.
 */
package com.pl.getaway.component;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.util.Pair;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.pl.getaway.component.fragment.labs.page.PageUninstallList;
import com.pl.getaway.monitor.MonitorHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.shared.Callback2;
import app.shared.Logger;
import app.shared.PageUninstallHelper;
import app.shared.PunishViewController;
import app.shared.TimeUtil;

/**
 * The accessibility service. It reports each new window to MonitorHandler, so the app in front is
 * known at once, hosts the punish overlay, and blocks the pages that the page rules
 * (PageUninstallHelper) name, such as the screens that would switch this service off.
 */
public class MonitorTaskService extends AccessibilityService {
    private static final String TAG = "MonitorTaskService";
    // 超过此时长没有收到事件，视为服务不稳定（被系统冻结）
    public static final long STABLE_EVENT_MILLIS = 10 * 60 * 1000L;

    /**
     * Set on connect and cleared only by the same instance, so static callers see null whenever no
     * service is published.
     */
    public static volatile MonitorTaskService instance;
    public static volatile ComponentName currentActivity;
    /**
     * While this is true, page rules are not checked; it is set through setShowingDiyBoard.
     */
    public static volatile boolean showingDiyBoard;

    /**
     * Stays null until setPageUninstallConfig is called, and no page is blocked while it is null.
     */
    public volatile PageUninstallHelper.PageUninstallConfig pageUninstallConfig;
    public long connectedMillis;
    /**
     * Stamped on every event before the type filter, so any event keeps the service counted as
     * stable.
     */
    public volatile long lastEventMillis;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A page rule: the texts that must all be on the page (empty: the page alone matches), and
     * what it blocks.
     */
    public static class MonitorRule {
        public List<String> texts;
        public String desc;
        /** Set on rules meant only for windows that are not activities. */
        public boolean notActivity;
        /** The user's page rule this came from, and its one-based position there. */
        public PageUninstallList page;
        public int index;

        public MonitorRule(List<String> texts, String desc) {
            // A null list becomes empty, and an empty list matches every page.
            this.texts = texts == null ? new ArrayList<>() : texts;
            this.desc = desc;
        }

        public MonitorRule(List<String> texts, PageUninstallList page, int index, String desc) {
            this(texts, desc);
            this.page = page;
            this.index = index;
        }

        /**
         * Each rule text must be a substring of at least one page text. For example, texts
         * ["Uninstall", "OK"] match a page holding "Uninstall app" and "OK", but not a page with
         * "Uninstall" alone.
         */
        public boolean matches(List<String> pageTexts) {
            for (String text : texts) {
                if (!containsText(pageTexts, text)) {
                    return false;
                }
            }
            return true;
        }
    }

    public interface NodeInfoCallback {
        void onNodeInfo(AccessibilityNodeInfo nodeInfo, CharSequence activityName);
    }

    public static MonitorTaskService getInstance() {
        return instance;
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // The instance is published before the controllers are told, so their refresh can see it.
        // lastEventMillis starts at the connect time, so the service counts as stable for its
        // first ten minutes.
        instance = this;
        connectedMillis = TimeUtil.getSyncedTimeMillis();
        lastEventMillis = connectedMillis;
        PunishViewController.getController().updateMonitorService(this);
        PageUninstallHelper.getInstance().resetConfigId();
        MonitorHandler.getInstance().refreshMonitors();
        Logger.debug(TAG, "onServiceConnected");
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null) {
            return;
        }
        lastEventMillis = TimeUtil.getSyncedTimeMillis();
        // Only window state changes and content changes go further.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED
                && event.getEventType() != AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            return;
        }
        if (event.getPackageName() == null) {
            return;
        }
        String packageName = event.getPackageName().toString();
        // Only window state changes move currentActivity, and only for classes that isNotActivity
        // accepts, so a dialog over an app keeps that app's activity as current.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getClassName() != null) {
            String className = event.getClassName().toString();
            if (!isNotActivity(className)) {
                currentActivity = new ComponentName(packageName, className);
                MonitorHandler.getInstance().onAccessibilityWindowChanged(currentActivity);
            }
        }
        // Content changes are checked as well, so a rule's text that appears on a page already
        // open still triggers the rule.
        if (!showingDiyBoard) {
            checkPageRules(packageName, event.getSource());
        }
    }

    /**
     * Goes back and home when a rule for this page matches its texts.
     */
    public final void checkPageRules(String packageName, AccessibilityNodeInfo source) {
        // Both shared fields are read once into locals, so a change made on another thread cannot
        // mix two configs or two activities within one check.
        PageUninstallHelper.PageUninstallConfig config = pageUninstallConfig;
        ComponentName activity = currentActivity;
        // Events from a package other than the current activity's, such as an overlay, are
        // skipped.
        if (config == null || activity == null || !TextUtils.equals(activity.getPackageName(), packageName)) {
            return;
        }
        String key = packageName + "-" + activity.getClassName();
        List<MonitorRule> rules = new ArrayList<>();
        // Primary rules, and the DIY rules added regardless of page, count only when
        // anti-uninstall or protection is on; the DIY rules also need their switch and uninstall
        // text.
        if (config.antiUninstall || config.protectEnabled) {
            addRules(rules, config.pageRulesPrimary, key, packageName);
            if (config.diyUninstallEnabled && config.hasUninstallText) {
                rules.addAll(config.diyRulesAll);
            }
        }
        MonitorHandler monitorHandler = MonitorHandler.getInstance();
        // Secondary rules are added only while a punishment is active, and tertiary ones only
        // while monitoring, so the rule set grows with the current mode.
        if (monitorHandler.isPunishActive()) {
            addRules(rules, config.pageRulesSecondary, key, packageName);
        }
        if (monitorHandler.isMonitoring()) {
            addRules(rules, config.pageRulesTertiary, key, packageName);
        }
        if (rules.isEmpty()) {
            return;
        }
        // The event's source node is the fallback when the active window has no root.
        AccessibilityNodeInfo root = getRootInActiveWindow();
        if (root == null) {
            root = source;
        }
        List<String> pageTexts = root == null ? new ArrayList<>() : traverseNode(new AccessibilityNodeInfoCompat(root));
        // Rules are tried in the order they were added; the first match goes back and then home,
        // and no later rule is checked.
        for (MonitorRule rule : rules) {
            if (rule.matches(pageTexts)) {
                Logger.debug(TAG, "page blocked: " + rule.desc);
                performGlobalAction(GLOBAL_ACTION_BACK);
                performGlobalAction(GLOBAL_ACTION_HOME);
                return;
            }
        }
    }

    /**
     * Rules stored under the package-class key come first, then those stored under the package
     * alone, which apply to every page of that app; a null map adds nothing.
     */
    public static void addRules(List<MonitorRule> rules, Map<String, List<MonitorRule>> byPage, String key, String packageName) {
        if (byPage == null) {
            return;
        }
        List<MonitorRule> pageRules = byPage.get(key);
        if (pageRules != null) {
            rules.addAll(pageRules);
        }
        List<MonitorRule> packageRules = byPage.get(packageName);
        if (packageRules != null) {
            rules.addAll(packageRules);
        }
    }

    public void setPageUninstallConfig(PageUninstallHelper.PageUninstallConfig config) {
        pageUninstallConfig = config;
    }

    @Override
    public void onInterrupt() {
        Logger.debug(TAG, "onInterrupt");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        clearInstance();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        clearInstance();
        super.onDestroy();
    }

    public final void clearInstance() {
        // Only the published instance may withdraw itself, so a stale instance being destroyed
        // does not clear a newer one; a second call from onUnbind or onDestroy does nothing.
        if (instance == this) {
            instance = null;
            PunishViewController.getController().updateMonitorService(null);
            MonitorHandler.getInstance().refreshMonitors();
        }
    }

    public boolean isCurrentAccessibilityStable() {
        // Stable means this is the published instance and an event arrived within the last ten
        // minutes; for example, a last event eleven minutes ago gives false.
        return instance == this && TimeUtil.getSyncedTimeMillis() - lastEventMillis < STABLE_EVENT_MILLIS;
    }

    public void lockScreen() {
        // The global lock action does not exist below Android 9, so on those versions nothing
        // happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN);
        }
    }

    /*
     * 静态工具
     */

    /**
     * Whether this service is switched on in the system's accessibility settings.
     */
    public static boolean isAccessibilitySettingsOn(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The master switch must be exactly 1 before the list of enabled services is read.
        if (Settings.Secure.getInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = getSecureSetting(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (TextUtils.isEmpty(services)) {
            return false;
        }
        ComponentName self = new ComponentName(context, MonitorTaskService.class);
        // The enabled list holds flattened component names separated by colons. Each entry is
        // unflattened and compared with this service; an entry that fails to parse gives null and
        // never matches.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        while (splitter.hasNext()) {
            ComponentName enabled = ComponentName.unflattenFromString(splitter.next());
            if (self.equals(enabled)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Switched on, connected, and still receiving events.
     */
    public static boolean isAccessibilityStable(Context context) {
        MonitorTaskService service = instance;
        // The static instance is read once, so it cannot turn null between the checks.
        return service != null && service.isCurrentAccessibilityStable() && isAccessibilitySettingsOn(context);
    }

    public static String getSecureSetting(ContentResolver contentResolver, String name) {
        return Settings.Secure.getString(contentResolver, name);
    }

    public static Object getServiceByName(MonitorTaskService service, String name) {
        return service.getBaseContext().getSystemService(name);
    }

    /**
     * Window-state events also come for dialogs, menus and plain views; only activities count as
     * the app in front.
     */
    public static boolean isNotActivity(String className) {
        // An empty class name counts as not an activity, so it never moves currentActivity.
        // Matching is by prefix or suffix: for example, "android.widget.FrameLayout" and
        // "com.example.ExitDialog" are rejected, while an app's own activity class passes.
        if (TextUtils.isEmpty(className)) {
            return true;
        }
        return className.startsWith("android.widget.")
                || className.startsWith("android.view.")
                || className.startsWith("android.inputmethodservice.")
                || className.startsWith("android.app.Dialog")
                || className.startsWith("android.app.AlertDialog")
                || className.startsWith("androidx.appcompat.app.AlertDialog")
                || className.endsWith("Dialog")
                || className.endsWith("PopupWindow")
                || className.endsWith("Toast");
    }

    public static ComponentName getCurrentActiveActivity() {
        return currentActivity;
    }

    public static void setShowingDiyBoard(boolean showing) {
        showingDiyBoard = showing;
    }

    /**
     * All texts and content descriptions under the node, depth first.
     */
    public static List<String> traverseNode(AccessibilityNodeInfoCompat node) {
        List<String> texts = new ArrayList<>();
        collectTexts(node, texts, 0);
        return texts;
    }

    public static void collectTexts(AccessibilityNodeInfoCompat node, List<String> texts, int depth) {
        // Depth is capped at 50 levels below the start node, so texts from deeper nodes are left
        // out.
        if (node == null || depth > 50) {
            return;
        }
        // A node's text comes before its content description, and duplicates are kept.
        if (!TextUtils.isEmpty(node.getText())) {
            texts.add(node.getText().toString());
        }
        if (!TextUtils.isEmpty(node.getContentDescription())) {
            texts.add(node.getContentDescription().toString());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collectTexts(node.getChild(i), texts, depth + 1);
        }
    }

    public static boolean containsText(List<String> pageTexts, String text) {
        for (String pageText : pageTexts) {
            // This is a case-sensitive substring test, so an empty text matches any page that has
            // at least one text.
            if (pageText.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the current window's root node and activity to the callback on the main thread; the
     * node is null without the service.
     */
    public static void getCurrentAccessibilityNodeInfo(NodeInfoCallback callback) {
        MonitorTaskService service = instance;
        ComponentName activity = currentActivity;
        // The root and the activity are read on the calling thread. The callback is always posted,
        // so it runs later even when this method is called on the main thread.
        AccessibilityNodeInfo root = service == null ? null : service.getRootInActiveWindow();
        CharSequence activityName = activity == null ? null : activity.getClassName();
        new Handler(Looper.getMainLooper()).post(() -> callback.onNodeInfo(root, activityName));
    }

    /**
     * Checks whether a DIY page rule would fire on the current page: null when the page is not
     * the rule's, otherwise the rule with the words found (empty when the page alone matches, null
     * when words are asked for and none is on the page).
     */
    public static void checkDiyUninstallEffect(String packageName, String className, List<String> searchWords, Callback2<Pair<List<String>, MonitorRule>> callback) {
        getCurrentAccessibilityNodeInfo((nodeInfo, activityName) -> {
            // currentActivity is read again when the callback runs, instead of using the value
            // captured when the request was made.
            ComponentName activity = currentActivity;
            // An empty className matches any page of the package.
            if (activity == null || !TextUtils.equals(activity.getPackageName(), packageName)
                    || (!TextUtils.isEmpty(className) && !TextUtils.equals(activity.getClassName(), className))) {
                callback.call(null);
                return;
            }
            List<String> words = searchWords == null ? Collections.emptyList() : searchWords;
            // The words are copied into the rule, so later changes to searchWords do not affect
            // it.
            MonitorRule rule = new MonitorRule(new ArrayList<>(words), "DIY");
            if (words.isEmpty()) {
                callback.call(new Pair<>(new ArrayList<>(), rule));
                return;
            }
            List<String> pageTexts = nodeInfo == null ? new ArrayList<>() : traverseNode(new AccessibilityNodeInfoCompat(nodeInfo));
            List<String> found = new ArrayList<>();
            for (String word : words) {
                if (containsText(pageTexts, word)) {
                    found.add(word);
                }
            }
            // Only the words found on the page are returned, in searchWords order, while the rule
            // holds all of the words.
            callback.call(new Pair<>(found.isEmpty() ? null : found, rule));
        });
    }
}
