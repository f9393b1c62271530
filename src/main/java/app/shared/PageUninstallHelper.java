/*
 * Builds and holds one process-wide set of page-blocking rules, plus the flags and MonitorMode
 * values that decide when each set applies. loadSettings runs on a private HandlerThread. It reads
 * preferences and stored custom entries into the shared fields, filing each rule under a
 * "package-class" key or into text-rule lists, and then posts pushConfig. pushConfig wraps those
 * same map and list objects in a PageUninstallConfig for MonitorTaskService. refreshConfigId and
 * updateConfigId reload the rules whenever the top monitor's list id changes. The get*Rules
 * methods return built-in rule lists for system screens; each list is created lazily once and
 * gated by a flag or mode from the last load.
 */
package app.shared;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.fragment.labs.page.PageUninstallList;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.WePayManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageUninstallHelper {
   /**
    * Set to the application instance in the constructor; used only to resolve string resources for
    * rule texts.
    */
   public Context context;
   /**
    * Worker thread started once in the constructor and never stopped; handler posts to its looper,
    * so posted loads run one at a time in post order.
    */
   public HandlerThread thread;
   public Handler handler;
   /**
    * Read from preferences in the constructor and again on each load. It gates refreshConfigId and
    * whether stored entries are read at all when antiUninstall is off.
    */
   public volatile boolean inJob;  //任务中是否启用页面防卸载
   public boolean antiUninstall = false; //是否启用防卸载
   /**
    * Copy of antiUninstall taken early in loadSettings, before the final step that may set
    * antiUninstall again from the run-service preference alone.
    */
   public boolean protectEnabled = false;
   public boolean protectRunningService = false; //是否启用防卸载正在运行的服务开关
   //防卸载规则：
   public Map<String, List<MonitorTaskService.MonitorRule>> pageRulesPrimary = new HashMap<>();
   /**
    * Receives only text rules (the special package marker) whose isUse flag is set.
    */
   public List<MonitorTaskService.MonitorRule> diyRulesAll = new ArrayList<>();
   /**
    * Keyed "package-class"; filled by addRule for entries flagged isUseInPunish.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> pageRulesSecondary = new HashMap<>();
   /**
    * Text rules from the always, punish-only and monitor-and-punish buckets built in loadSettings.
    */
   public List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
   /**
    * Keyed "package-class"; filled by addRule for entries flagged isUseInMonitor.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> pageRulesTertiary = new HashMap<>();
   /**
    * Text rules from the always, monitor-only and monitor-and-punish buckets built in
    * loadSettings.
    */
   public List<MonitorTaskService.MonitorRule> punishRules = new ArrayList<>();
   //全部的
   public List<MonitorTaskService.MonitorRule> allRules = new ArrayList<>();
   /**
    * Mode derived in loadSettings from two preferences plus an override; getNotifyRules compares
    * it against inPunish/inMonitor.
    */
   public com.pl.getaway.db.MonitorMode systemUiMode;   //下拉通知栏
   /**
    * Same derivation as systemUiMode, from its own preference keys; gates getVoiceAssistRules.
    */
   public com.pl.getaway.db.MonitorMode xiaoAiMode;   //语音助手
   /**
    * Same derivation, from its own preference keys; gates getPowerSaveRules and is passed to the
    * config as antiHwSuperSave.
    */
   public com.pl.getaway.db.MonitorMode hwSuperSaveMode; //超级省电
   /**
    * Stays null until initAccessibilityRules builds it; after that it is never rebuilt, even if
    * the device flags or strings it used change.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> accessibilityRules;  //系统设置-无障碍界面
   /**
    * Forced false in loadSettings whenever antiUninstall is off; when false, getAccessibilityRules
    * returns null at once.
    */
   public boolean protectAccess;
   /**
    * Built once by initDeviceAdminRules; null until the first getDeviceAdminRules call with
    * protection on.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> deviceAdminRules; //设备管理页面
   /**
    * Cleared together with protectAccess when antiUninstall is off; gates getDeviceAdminRules.
    */
   public boolean protectDeviceAdmin;
   public boolean hasUninstallText;    //自定义规则中有不限包名的卸载文字规则时为true
   public boolean diyUninstallEnabled;    //DIY自定义规则是否启用
   /**
    * Built once by initRunningServiceRules; holds both dialog keys and a FrameLayout key with
    * notActivity rules.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> runningServiceRules;  //正在运行的服务列表界面
   /**
    * Loaded from preferences and forwarded in the config; the methods here do not otherwise read
    * it.
    */
   public boolean ignoreInputMethod;
   /**
    * Must be set before refreshConfigId runs, because that method reads topMonitor and
    * isMonitoring from it without a null check.
    */
   public MonitorHandler monitorHandler;
   /**
    * Built once by initPowerSaveRules; one rule list shared under seven keys.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> powerSaveRules;  //超级省电
   /**
    * Built once by initVoiceAssistRules; package keys share one rule list, and the FrameLayout key
    * has its own.
    */
   public Map<String, List<MonitorTaskService.MonitorRule>> voiceAssistRules;  //语音助手
   /**
    * Set only by markLookupTime; getAccessibilityRules returns null while less than 3000 ms have
    * passed since this value.
    */
   public long lastLookupTime;
   /**
    * Id of the job page list loaded by loadSettings; refreshConfigId stores -1 when no list
    * applies. Volatile because refreshConfigId and the worker thread both read it.
    */
   public volatile long configId;
   /**
    * Built on the first getNotifyRules call that passes the mode checks, then returned as the same
    * Pair on every later call.
    */
   public Pair<String, List<MonitorTaskService.MonitorRule>> notifyCache;

   /**
    * Holder whose static field is created when the holder class is first used, so the worker
    * thread starts on the first getInstance call.
    */
   public static class InstanceHolder {
      public static PageUninstallHelper instance = new PageUninstallHelper();

      public static PageUninstallHelper get() {
         return instance;
      }
   }

   /**
    * Returns the single shared helper; every caller sees the same fields and worker thread.
    */
   public static PageUninstallHelper getInstance() {
      return InstanceHolder.get();
   }

   /**
    * Private so that only the holder creates an instance. inJob is read here so refreshConfigId
    * can act before the first loadSettings finishes.
    */
   private PageUninstallHelper() {
      context = GetAwayApplication.getInstance();
      thread = new HandlerThread("PageUninstallHelper");
      thread.start();
      handler = new Handler(thread.getLooper());
      inJob = PrefsUtil.getBoolean("both_tag_page_uninstall_setting_in_job", false);
   }

   /**
    * Must be called before refreshConfigId, which dereferences this handler.
    */
   public void setMonitorHandler(MonitorHandler monitorHandler) {
      this.monitorHandler = monitorHandler;
   }

   /**
    * refreshConfigId computes either -1 or the top monitor's list id, so after this reset the next
    * refresh finds a mismatch (unless that id is Long.MIN_VALUE) and schedules a reload.
    */
   public void resetConfigId() {
      configId = Long.MIN_VALUE;
   }

   /**
    * Snapshot passed to MonitorTaskService. Flags and modes are copied by value, but the maps and
    * lists are the helper's own objects, held by reference.
    */
   static public class PageUninstallConfig {
      public boolean antiUninstall = false; //是否启用防卸载
      public boolean protectEnabled = false;
      public boolean protectRunningService = false; //是否启用防卸载正在运行的服务开关
      //防卸载规则：
      public Map<String, List<MonitorTaskService.MonitorRule>> pageRulesPrimary = new HashMap<>();
      public List<MonitorTaskService.MonitorRule> diyRulesAll = new ArrayList<>();
      public Map<String, List<MonitorTaskService.MonitorRule>> pageRulesSecondary = new HashMap<>();
      public List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
      public Map<String, List<MonitorTaskService.MonitorRule>> pageRulesTertiary = new HashMap<>();
      public List<MonitorTaskService.MonitorRule> punishRules = new ArrayList<>();
      //全部的
      public List<MonitorTaskService.MonitorRule> allRules = new ArrayList<>();
      public boolean hasUninstallText;    //自定义规则中有不限包名的卸载文字规则时为true
      public boolean diyUninstallEnabled;    //DIY自定义规则是否启用
      public com.pl.getaway.db.MonitorMode antiHwSuperSave;
      public com.pl.getaway.db.MonitorMode systemUiMode;
      public com.pl.getaway.db.MonitorMode xiaoAiMode;
      public boolean protectAccess;
      public boolean protectDeviceAdmin;
      public boolean ignoreInputMethod;

      /**
       * Assigns each argument to the field of the same name; no collection is copied, so later
       * clears in loadSettings are seen through this object.
       */
      public PageUninstallConfig(boolean inJob, long configId, com.pl.getaway.db.MonitorMode antiHwSuperSave, boolean antiUninstall, boolean protectEnabled, boolean protectRunningService, com.pl.getaway.db.MonitorMode systemUiMode, com.pl.getaway.db.MonitorMode xiaoAiMode, boolean hasUninstallText, boolean diyUninstallEnabled, boolean protectAccess, boolean protectDeviceAdmin, boolean ignoreInputMethod, Map<String, List<MonitorTaskService.MonitorRule>> pageRulesPrimary, List<MonitorTaskService.MonitorRule> diyRulesAll, Map<String, List<MonitorTaskService.MonitorRule>> pageRulesSecondary, List<MonitorTaskService.MonitorRule> monitorRules, Map<String, List<MonitorTaskService.MonitorRule>> pageRulesTertiary, List<MonitorTaskService.MonitorRule> punishRules, List<MonitorTaskService.MonitorRule> allRules) {
         this.antiHwSuperSave = antiHwSuperSave;
         this.antiUninstall = antiUninstall;
         this.protectEnabled = protectEnabled;
         this.protectRunningService = protectRunningService;
         this.systemUiMode = systemUiMode;
         this.xiaoAiMode = xiaoAiMode;
         this.hasUninstallText = hasUninstallText;
         this.diyUninstallEnabled = diyUninstallEnabled;
         this.protectAccess = protectAccess;
         this.ignoreInputMethod = ignoreInputMethod;
         this.protectDeviceAdmin = protectDeviceAdmin;
         this.pageRulesPrimary = pageRulesPrimary;
         this.diyRulesAll = diyRulesAll;
         this.pageRulesSecondary = pageRulesSecondary;
         this.monitorRules = monitorRules;
         this.pageRulesTertiary = pageRulesTertiary;
         this.punishRules = punishRules;
         this.allRules = allRules;
      }
   }

   /**
    * Does nothing when the service instance is absent; otherwise replaces the service's config
    * with a new one built from the current fields.
    */
   private void pushConfig() {
      if (MonitorTaskService.getInstance() == null)
         return;
      MonitorTaskService.getInstance().setPageUninstallConfig(
            new PageUninstallConfig(inJob, configId, hwSuperSaveMode, antiUninstall, protectEnabled, protectRunningService, systemUiMode, xiaoAiMode, hasUninstallText, diyUninstallEnabled, protectAccess, protectDeviceAdmin, ignoreInputMethod, pageRulesPrimary, diyRulesAll, pageRulesSecondary, monitorRules, pageRulesTertiary, punishRules, allRules)
      );
   }

   //添加计算好的规则
   public final void addRule(String key, MonitorTaskService.MonitorRule rule, boolean isUseInPunish, boolean isUseInMonitor, boolean isUse) {
      // Each flag independently appends the rule to its own map, so one rule can sit under the
      // same key in all three maps. Example: key "p-c" with isUse and isUseInMonitor lands in
      // primary and tertiary, not secondary.
      if (isUse) {
         List<MonitorTaskService.MonitorRule> list = pageRulesPrimary.get(key);
         // A missing key starts a new list; put then stores it, which has no effect when the list
         // already existed.
         if (list == null)
            list = new ArrayList<>();
         list.add(rule);
         pageRulesPrimary.put(key, list);
      }
      if (isUseInPunish) {
         List<MonitorTaskService.MonitorRule> list = pageRulesSecondary.get(key);
         if (list == null)
            list = new ArrayList<>();
         list.add(rule);
         pageRulesSecondary.put(key, list);
      }
      if (isUseInMonitor) {
         List<MonitorTaskService.MonitorRule> list = pageRulesTertiary.get(key);
         if (list == null)
            list = new ArrayList<>();
         list.add(rule);
         pageRulesTertiary.put(key, list);
      }
   }

   //检查是否需要更新configId
   public synchronized void refreshConfigId() {
      // Outside a job, configId is never changed here, so job rules stay as last loaded until
      // inJob turns on.
      if (!inJob)
         return;
      // -1 means no job list. It stays -1 when there is no top monitor, and also when the monitor
      // has a list id but isMonitoring is false. Example: top id 42 while not monitoring yields
      // -1.
      long currentId = -1;
      BaseMonitor baseMonitor = monitorHandler.topMonitor;
      if (baseMonitor != null) {
         currentId = baseMonitor.getUninstallListId();
         if (currentId != -1 && !monitorHandler.isMonitoring)
            currentId = -1;
      }
      // Only a change triggers a reload, so repeated calls with the same id cost nothing beyond
      // the lookup.
      if (currentId != configId) {
         updateConfigId(currentId);
      }
   }

   public final void initAccessibilityRules() {
      // Double-checked build: the unlocked null check is the fast path, and the second check under
      // the lock stops two threads both building the map.
      if (accessibilityRules != null)
         return;
      synchronized (this) {
         if (accessibilityRules != null)
            return;
         accessibilityRules = new HashMap<>();

         // Rule text lists are sorted before use, matching the sorting done to custom rule texts,
         // even when the list has a single entry.
         List<String> desRule = new ArrayList<>();
         desRule.add(context.getString(R.string.accessibility_des));
         Collections.sort(desRule);
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules.add(new MonitorTaskService.MonitorRule(desRule, "屏蔽关闭辅助服务权限"));
         // The same list object is stored under three Activity keys, so editing it through one key
         // changes all three.
         accessibilityRules.put("com.android.settings-com.android.settings.CleanSubSettings", monitorRules);
         accessibilityRules.put("com.android.settings-com.vivo.settings.VivoSubSettings", monitorRules);
         accessibilityRules.put("com.android.settings-com.android.settings.SubSettings", monitorRules);
         // Two more screen keys, each with its own single-text rule, exist only when
         // DeviceUtil.isHuawei is true at build time.
         if (DeviceUtil.isHuawei) {
            List<String> hwRule = new ArrayList<>();
            hwRule.add("恢复默认设置");
            Collections.sort(hwRule);
            List<MonitorTaskService.MonitorRule> hwRules = new ArrayList<>();
            hwRules.add(new MonitorTaskService.MonitorRule(hwRule, "屏蔽关闭辅助服务权限"));
            accessibilityRules.put("com.android.settings-com.android.settings.Settings$AccessibilitySettingsActivity", hwRules);

            List<String> hw2Rule = new ArrayList<>();
            hw2Rule.add("是否将全部设置项还原为默认设置");  //android.app.AlertDialog
            Collections.sort(hw2Rule);
            List<MonitorTaskService.MonitorRule> hw2Rules = new ArrayList<>();
            hw2Rules.add(new MonitorTaskService.MonitorRule(hw2Rule, "屏蔽关闭辅助服务权限"));
            accessibilityRules.put("com.android.settings-android.app.AlertDialog", hw2Rules);
         }
      }
   }

   public final void initDeviceAdminRules() {
      // Same double-checked build as initAccessibilityRules, guarded by this object's lock.
      if (deviceAdminRules != null)
         return;
      synchronized (this) {
         if (deviceAdminRules != null)
            return;
         deviceAdminRules = new HashMap<>();
         // Two text sets, each combining an action word with the app_name string, become two
         // rules; both rules go under all four DeviceAdminAdd-style keys.
         List<String> miuiDeviceAdiminRule = new ArrayList<>();
         miuiDeviceAdiminRule.add("取消激活");
         miuiDeviceAdiminRule.add(context.getString(com.qq.e.R.string.app_name));
         Collections.sort(miuiDeviceAdiminRule);

         List<String> stockDeviceAdiminRule = new ArrayList<>();
         stockDeviceAdiminRule.add("停用");
         stockDeviceAdiminRule.add("设备管理");
         stockDeviceAdiminRule.add(context.getString(com.qq.e.R.string.app_name));
         Collections.sort(stockDeviceAdiminRule);
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         MonitorTaskService.MonitorRule r1 = new MonitorTaskService.MonitorRule(miuiDeviceAdiminRule, "屏蔽关闭设备管理权限");
         MonitorTaskService.MonitorRule r2 = new MonitorTaskService.MonitorRule(stockDeviceAdiminRule, "屏蔽关闭设备管理权限");
         monitorRules.add(r1);
         monitorRules.add(r2);
         deviceAdminRules.put("com.android.settings-com.android.settings.MiuiDeviceAdminAdd", monitorRules);
         deviceAdminRules.put("com.android.settings-com.android.settings.DeviceAdminAdd", monitorRules);
         deviceAdminRules.put("com.android.settings-com.oplus.settings.feature.security.OplusDeviceAdminAdd", monitorRules);
         deviceAdminRules.put("com.android.settings-com.android.settings.applications.specialaccess.deviceadmin.DeviceAdminAdd", monitorRules);
      }
   }

   public void initVoiceAssistRules() {
      // Same lazy double-checked build, on the same lock as the other init methods.
      if (voiceAssistRules != null)
         return;
      synchronized (this) {
         if (voiceAssistRules != null)
            return;
         voiceAssistRules = new HashMap<>();

         // The rule for the six assistant package keys carries an empty text list; all six keys
         // share one rule list.
         ArrayList<String> assistRules = new ArrayList<>();
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules.add(new MonitorTaskService.MonitorRule(assistRules, "屏蔽语.音.助.手"));
         voiceAssistRules.put("com.miui.voiceassist", monitorRules);
         voiceAssistRules.put("com.vivo.agent", monitorRules);
         voiceAssistRules.put("com.meizu.voiceassistant", monitorRules);
         voiceAssistRules.put("com.huawei.vassistant", monitorRules);
         voiceAssistRules.put("com.hihonor.magicvoice", monitorRules);
         voiceAssistRules.put("com.heytap.speechassist", monitorRules);

         // The systemui FrameLayout key gets a separate rule list with two text entries.
         List<String> xiaoAiHints = new ArrayList<>();
         xiaoAiHints.add("小布建议");
         xiaoAiHints.add("倾听中");
         monitorRules = new ArrayList<>();
         monitorRules.add(new MonitorTaskService.MonitorRule(xiaoAiHints, "屏蔽语.音.助.手"));
         voiceAssistRules.put("com.android.systemui-android.widget.FrameLayout", monitorRules);
      }
   }

   public final void initRunningServiceRules() {
      // Lazy double-checked build. The first rule requires the running-service text plus the
      // app_name string and is shared by two systemui dialog keys.
      if (runningServiceRules != null)
         return;
      synchronized (this) {
         if (runningServiceRules != null)
            return;
         runningServiceRules = new HashMap<>();
         List<String> runningServiceRule = new ArrayList<>();
         runningServiceRule.add("正在运行的服务");
         runningServiceRule.add(context.getString(com.qq.e.R.string.app_name));
         Collections.sort(runningServiceRule);
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules.add(new MonitorTaskService.MonitorRule(runningServiceRule, "屏蔽关闭正.在.运.行.的服务"));
         runningServiceRules.put("com.android.systemui-com.android.systemui.statusbar.phone.SystemUIDialog", monitorRules);
         runningServiceRules.put("com.android.systemui-com.oplusos.systemui.common.dialog.OplusThemeSystemUiDialog", monitorRules);

         // The FrameLayout rules are marked notActivity; getRunningServiceRules adds them only
         // when the top window is not an Activity.
         List<String> editRunningServiceRule = new ArrayList<>();
         editRunningServiceRule.add("正在运行的服务");
         editRunningServiceRule.add("编辑开关");
         monitorRules = new ArrayList<>();
         MonitorTaskService.MonitorRule r1 = new MonitorTaskService.MonitorRule(editRunningServiceRule, "屏蔽关闭正.在.运.行.的服务");
         r1.notActivity = true;
         monitorRules.add(r1);

         List<String> runningAppRule = new ArrayList<>();
         runningAppRule.add("使用中的应用");
         runningAppRule.add("通知管理");
         r1 = new MonitorTaskService.MonitorRule(runningAppRule, "屏蔽关闭正.在.运.行.的服务");
         r1.notActivity = true;
         monitorRules.add(r1);
         runningServiceRules.put("com.android.systemui-android.widget.FrameLayout", monitorRules);
      }
   }

   public void initPowerSaveRules() {
      // Lazy double-checked build; the text set gains two extra entries only when
      // DeviceUtil.isMeizu is true at build time.
      if (powerSaveRules != null)
         return;
      synchronized (this) {
         if (powerSaveRules != null)
            return;
         powerSaveRules = new HashMap<>();
         List<String> miuiRuleSuperPowerSave = new ArrayList<>();
         miuiRuleSuperPowerSave.add("超级省电");
         if (DeviceUtil.isMeizu) {
            miuiRuleSuperPowerSave.add("低电量模式");
            miuiRuleSuperPowerSave.add("极限省电模式");
         }
         Collections.sort(miuiRuleSuperPowerSave); //排下序
         // A single rule list is shared under all seven package-class keys.
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules.add(new MonitorTaskService.MonitorRule(miuiRuleSuperPowerSave, "屏蔽超.级.省.电"));
         powerSaveRules.put("com.meizu.battery-com.meizu.battery.powermode.PowerModeActivity", monitorRules);
         powerSaveRules.put("com.iqoo.powersaving-android.app.AlertDialog", monitorRules);
         powerSaveRules.put("com.vivo.upslide-android.view.ViewGroup", monitorRules);
         powerSaveRules.put("com.miui.securitycenter-miui.app.AlertDialog", monitorRules);
         powerSaveRules.put("com.huawei.systemmanager-android.app.AlertDialog", monitorRules);
         powerSaveRules.put("com.hihonor.systemmanager-android.app.AlertDialog", monitorRules);
         powerSaveRules.put("com.android.systemui-android.widget.FrameLayout", monitorRules);
      }
   }

   public List<MonitorTaskService.MonitorRule> getAccessibilityRules(CharSequence currentPkg, CharSequence topActivity, boolean inPunish, boolean inMonitor) {
      // Returns null unless protection is on and the settings package is in front. The inPunish
      // and inMonitor arguments do not affect the result.
      if (!protectAccess)
         return null;
      if (TextUtils.equals("com.android.settings", currentPkg)) {
         // Throttle: returns null if under 3000 ms have passed since MonitorHandler's last check
         // or since markLookupTime. Example: last check at 10000 ms, now 12500 ms, gives 2500 <
         // 3000, so null.
         long current = TimeUtil.getSyncedTimeMillis();
         //距上次检查或上次查询不足3秒时不查询
         if (current - MonitorHandler.getInstance().getLastCheckMillis() < 3000)
            return null;
         if (current - lastLookupTime < 3000)
            return null;
         // Built lazily here on the first lookup that passes the throttle.
         initAccessibilityRules();
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules = new ArrayList<>();
         // Device flags choose extra keys; the SubSettings rules are then appended on every path
         // except the isHuawei early return.
         if (DeviceUtil.isVivo) {
            List<MonitorTaskService.MonitorRule> rules = accessibilityRules.get("com.android.settings-com.vivo.settings.VivoSubSettings");
            if (rules != null)
               monitorRules.addAll(rules);
         } else if (DeviceUtil.isHuawei) {
            // With a known top Activity on isHuawei, only the entry for that exact
            // "package-Activity" key is returned; that is the map's own list, or null if there is
            // no match.
            if (topActivity != null) {  //已知当前activity时只取对应界面的规则
               return accessibilityRules.get("com.android.settings-" + topActivity);
            } else {
               // With no top Activity, all three keys are added. CleanSubSettings shares its list
               // with SubSettings, so the result holds 4 entries, two of them the same rule
               // object.
               List<MonitorTaskService.MonitorRule> rules = accessibilityRules.get("com.android.settings-com.android.settings.CleanSubSettings");
               if (rules != null)
                  monitorRules.addAll(rules);
               rules = accessibilityRules.get("com.android.settings-com.android.settings.Settings$AccessibilitySettingsActivity");
               if (rules != null)
                  monitorRules.addAll(rules);
               rules = accessibilityRules.get("com.android.settings-android.app.AlertDialog");
               if (rules != null)
                  monitorRules.addAll(rules);
            }
         }
         List<MonitorTaskService.MonitorRule> rules = accessibilityRules.get("com.android.settings-com.android.settings.SubSettings");
         if (rules != null)
            monitorRules.addAll(rules);
         return monitorRules;
      }
      return null;
   }

   public List<MonitorTaskService.MonitorRule> getDeviceAdminRules(CharSequence currentPkg, boolean inPunish, boolean inMonitor) {
      // Returns null when protection is off or when the foreground package is not settings.
      if (!protectDeviceAdmin)
         return null;
      if (TextUtils.equals("com.android.settings", currentPkg)) {
         initDeviceAdminRules();
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules = new ArrayList<>();
         // Device flags add their variant key first. Every key maps to the same two-rule list, so
         // on isXiaomi the result is that list twice (4 entries).
         if (DeviceUtil.isXiaomi) {
            List<MonitorTaskService.MonitorRule> rules = deviceAdminRules.get("com.android.settings-com.android.settings.MiuiDeviceAdminAdd");
            if (rules != null)
               monitorRules.addAll(rules);
         }
         if (DeviceUtil.isMeizu) {
            List<MonitorTaskService.MonitorRule> rules = deviceAdminRules.get("com.android.settings-com.android.settings.applications.specialaccess.deviceadmin.DeviceAdminAdd");
            if (rules != null)
               monitorRules.addAll(rules);
         }
         if (DeviceUtil.isOnePlus || DeviceUtil.isOppo) {
            List<MonitorTaskService.MonitorRule> rules = deviceAdminRules.get("com.android.settings-com.oplus.settings.feature.security.OplusDeviceAdminAdd");
            if (rules != null)
               monitorRules.addAll(rules);
         }
         // Added on every device, so even with no device flag set the result holds the two rules.
         List<MonitorTaskService.MonitorRule> rules = deviceAdminRules.get("com.android.settings-com.android.settings.DeviceAdminAdd");
         if (rules != null)
            monitorRules.addAll(rules);
         return monitorRules;
      }
      return null;
   }

   public Pair<String, List<MonitorTaskService.MonitorRule>> getNotifyRules(CharSequence currentPkg, boolean inPunish, boolean inMonitor) {
      // Mode gates are checked in order: none returns null, and a package other than systemui
      // returns null. allTime passes every later check.
      if (systemUiMode == com.pl.getaway.db.MonitorMode.none)
         return null;
      if (!TextUtils.equals(currentPkg, "com.android.systemui"))
         return null;
      // inMonitorAndPunish needs either state; inPunish and inMonitor each need their own state.
      if (systemUiMode == com.pl.getaway.db.MonitorMode.inMonitorAndPunish && !inPunish && !inMonitor)
         return null;
      if (systemUiMode == com.pl.getaway.db.MonitorMode.inPunish && !inPunish)
         return null;
      if (systemUiMode == com.pl.getaway.db.MonitorMode.inMonitor && !inMonitor)
         return null;
      // Built once without the lock: seven rules for the FrameLayout key, whose texts come from
      // string resources and two literals.
      if (notifyCache == null) {
         List<String> monitorLocked = new ArrayList<>();
         List<String> monitorUnLocked = new ArrayList<>();
         monitorLocked.add(context.getString(R.string.notify_locked));
         monitorUnLocked.add(context.getString(R.string.notify_unlock));
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules.add(new MonitorTaskService.MonitorRule(monitorLocked, "屏蔽下拉通知栏"));
         monitorRules.add(new MonitorTaskService.MonitorRule(monitorUnLocked, "屏蔽下拉通知栏"));
         monitorRules.add(new MonitorTaskService.MonitorRule(Collections.singletonList(context.getString(R.string.normal_notify_title)), "屏蔽下拉通知栏"));  //普通通知
         monitorRules.add(new MonitorTaskService.MonitorRule(Collections.singletonList(context.getString(R.string.white_noise_notify_title)), "屏蔽下拉通知栏"));  //白噪音
         monitorRules.add(new MonitorTaskService.MonitorRule(Collections.singletonList(context.getString(R.string.daily_report_notice_msg_for_filter)), "屏蔽下拉通知栏"));  //日报
         monitorRules.add(new MonitorTaskService.MonitorRule(Collections.singletonList("控制中心"), "屏蔽下拉通知栏"));
         monitorRules.add(new MonitorTaskService.MonitorRule(Collections.singletonList("通知中心"), "屏蔽下拉通知栏"));
         notifyCache = Pair.create("com.android.systemui-android.widget.FrameLayout", monitorRules);
      }
      return notifyCache;
   }

   public List<MonitorTaskService.MonitorRule> getVoiceAssistRules(CharSequence currentPkg, boolean inPunish, boolean inMonitor) {
      // Same mode gates as getNotifyRules, but no package check comes first; the package is
      // matched per device flag below.
      if (xiaoAiMode == com.pl.getaway.db.MonitorMode.none)
         return null;
      if (xiaoAiMode == com.pl.getaway.db.MonitorMode.inMonitorAndPunish && !inPunish && !inMonitor)
         return null;
      if (xiaoAiMode == com.pl.getaway.db.MonitorMode.inPunish && !inPunish)
         return null;
      if (xiaoAiMode == com.pl.getaway.db.MonitorMode.inMonitor && !inMonitor)
         return null;
      // Each branch needs both the device flag and that flag's assistant package; on any other
      // device or package the result is null.
      initVoiceAssistRules();
      if (DeviceUtil.isXiaomi && TextUtils.equals(currentPkg, "com.miui.voiceassist"))
         return voiceAssistRules.get("com.miui.voiceassist");
      else if (DeviceUtil.isVivo && TextUtils.equals(currentPkg, "com.vivo.agent"))
         return voiceAssistRules.get("com.vivo.agent");
      else if (DeviceUtil.isMeizu && TextUtils.equals(currentPkg, "com.meizu.voiceassistant"))
         return voiceAssistRules.get("com.meizu.voiceassistant");
      else if (DeviceUtil.isHuawei && TextUtils.equals(currentPkg, "com.huawei.vassistant"))
         return voiceAssistRules.get("com.huawei.vassistant");
      else if (DeviceUtil.isHonor && TextUtils.equals(currentPkg, "com.hihonor.magicvoice"))
         return voiceAssistRules.get("com.hihonor.magicvoice");
      else if (DeviceUtil.isOppo || DeviceUtil.isOnePlus) {
         if (TextUtils.equals(currentPkg, "com.heytap.speechassist"))
            return voiceAssistRules.get("com.heytap.speechassist");
         else if (TextUtils.equals(currentPkg, "com.android.systemui"))
            return voiceAssistRules.get("com.android.systemui-android.widget.FrameLayout");
      }
      return null;
   }

   public List<MonitorTaskService.MonitorRule> getRunningServiceRules(CharSequence currentPkg, CharSequence topActivity, boolean inPunish, boolean inMonitor) {
      // Null unless running-service protection is on (which loadSettings also limits to Android
      // 13+) and systemui is in front.
      if (!protectRunningService)
         return null;
      if (TextUtils.equals("com.android.systemui", currentPkg)) {
         initRunningServiceRules();
         List<MonitorTaskService.MonitorRule> monitorRules = new ArrayList<>();
         monitorRules = new ArrayList<>();
         // Both dialog keys map to one list, so the result always starts with that rule twice.
         List<MonitorTaskService.MonitorRule> rules = runningServiceRules.get("com.android.systemui-com.android.systemui.statusbar.phone.SystemUIDialog");
         if (rules != null)
            monitorRules.addAll(rules);
         rules = runningServiceRules.get("com.android.systemui-com.oplusos.systemui.common.dialog.OplusThemeSystemUiDialog");
         if (rules != null)
            monitorRules.addAll(rules);
         //FrameLayout 的规则只在当前界面不是Activity时使用
         if (topActivity != null && MonitorTaskService.isNotActivity(topActivity.toString())) {
            rules = runningServiceRules.get("com.android.systemui-android.widget.FrameLayout");
            if (rules != null)
               monitorRules.addAll(rules);
         }
         return monitorRules;
      }
      return null;
   }

   public List<MonitorTaskService.MonitorRule> getPowerSaveRules(CharSequence currentPkg, boolean inPunish, boolean inMonitor) {
      // Same mode gates on hwSuperSaveMode; the checks below then choose a key by device flag and
      // package.
      if (hwSuperSaveMode == com.pl.getaway.db.MonitorMode.none)
         return null;
      if (hwSuperSaveMode == com.pl.getaway.db.MonitorMode.inMonitorAndPunish && !inPunish && !inMonitor)
         return null;
      if (hwSuperSaveMode == com.pl.getaway.db.MonitorMode.inPunish && !inPunish)
         return null;
      if (hwSuperSaveMode == com.pl.getaway.db.MonitorMode.inMonitor && !inMonitor)
         return null;
      initPowerSaveRules();
      // The first matching branch wins. Every key shares one rule list, so only whether some
      // branch matches changes the result.
      if (DeviceUtil.isMeizu && TextUtils.equals(currentPkg, "com.meizu.battery"))
         return powerSaveRules.get("com.meizu.battery-com.meizu.battery.powermode.PowerModeActivity");
      else if (DeviceUtil.isVivo && TextUtils.equals(currentPkg, "com.iqoo.powersaving"))
         return powerSaveRules.get("com.iqoo.powersaving-android.app.AlertDialog");
      else if (DeviceUtil.isVivo && TextUtils.equals(currentPkg, "com.vivo.upslide"))
         return powerSaveRules.get("com.vivo.upslide-android.view.ViewGroup");
      else if (DeviceUtil.isXiaomi && TextUtils.equals(currentPkg, "com.miui.securitycenter"))
         return powerSaveRules.get("com.miui.securitycenter-miui.app.AlertDialog");
      else if (DeviceUtil.isHuawei && TextUtils.equals(currentPkg, "com.huawei.systemmanager"))
         return powerSaveRules.get("com.huawei.systemmanager-android.app.AlertDialog");
      else if (DeviceUtil.isHuawei && TextUtils.equals(currentPkg, "com.hihonor.systemmanager"))
         return powerSaveRules.get("com.hihonor.systemmanager-android.app.AlertDialog");
      else if (TextUtils.equals(currentPkg, "com.android.systemui"))
         return powerSaveRules.get("com.android.systemui-android.widget.FrameLayout");
      else if (TextUtils.equals(currentPkg, "miui.systemui.plugin"))
         return powerSaveRules.get("com.android.systemui-android.widget.FrameLayout");
      return null;
   }

   public final void addUninstallEntry(int idx, boolean isUse, boolean isUseInMonitor, boolean isUseInPunish, String pkg, String cls, List<String> split, String testId, PageUninstallList page, List<MonitorTaskService.MonitorRule> alwaysRulesAdd, List<MonitorTaskService.MonitorRule> punishRulesAdd, List<MonitorTaskService.MonitorRule> monitorRulesAdd, List<MonitorTaskService.MonitorRule> monitorAndPunishRulesAdd) {
      // Rule index is idx + 1, so the first sorted entry (i = 0) carries index 1.
      MonitorTaskService.MonitorRule newRule = new MonitorTaskService.MonitorRule(split, page, idx + 1, testId);
      //如果自定义规则有卸载文字，则忽略包检查，直接加入到监控
      if (TextUtils.equals("___uninstall_text___", pkg)) {
         hasUninstallText = true;
         //添加到规则中
         if (isUse)
            alwaysRulesAdd.add(newRule);
         else if (isUseInMonitor && isUseInPunish)
            monitorAndPunishRulesAdd.add(newRule);
         else if (isUseInMonitor)
            monitorRulesAdd.add(newRule);
         else if (isUseInPunish)
            punishRulesAdd.add(newRule);
         return;
      }
      // Key format "package-class", the same shape used by the built-in rule maps.
      String key = pkg + "-" + cls;
      Collections.sort(split);
      //添加到配置规则
      addRule(key, newRule, isUseInPunish, isUseInMonitor, isUse);
      //微信的打开小程序的Activity 和 小游戏的Activity都有许多个实例。
      if (TextUtils.equals(pkg, "com.tencent.mm")) {
         //这个是打开小程序的方式，这里都覆盖掉
         if (TextUtils.equals(cls, "com.tencent.mm.plugin.appbrand.launching.AppBrandLaunchProxyUI")) {
            addIndexedRules(pkg, "com.tencent.mm.plugin.appbrand.ui.AppBrandUI", "com.tencent.mm", "com.tencent.mm.plugin.appbrand.ui.AppBrandUI", newRule, isUseInPunish, isUseInMonitor, isUse);
         } else if (addIndexedRules(pkg, cls, "com.tencent.mm", "com.tencent.mm.plugin.appbrand.ui.AppBrandUI", newRule, isUseInPunish, isUseInMonitor, isUse)) {
            //小程序界面的规则同时加到启动代理界面上
            addRule("com.tencent.mm-" + "com.tencent.mm.plugin.appbrand.launching.AppBrandLaunchProxyUI", newRule, isUseInPunish, isUseInMonitor, isUse);
         }
      }
      // These two calls run for every package, but add keys only when pkg equals the given main
      // package and cls contains that class name.
      addIndexedRules(pkg, cls, "com.tencent.mobileqq", "com.tencent.mobileqq.mini.appbrand.ui.AppBrandUI", newRule, isUseInPunish, isUseInMonitor, isUse);
      addIndexedRules(pkg, cls, "com.tencent.mobileqq", "com.tencent.mobileqq.minigame.ui.GameActivity", newRule, isUseInPunish, isUseInMonitor, isUse);
   }

   public final boolean addIndexedRules(String pkg, String cls, String mainPkg, String mainCls, MonitorTaskService.MonitorRule rule, boolean isUseInPunish, boolean isUseInMonitor, boolean isUse) {
      // Match uses contains, so a class such as "...GameActivity3" also matches and expands to all
      // indexes.
      if (TextUtils.equals(pkg, mainPkg)
            && !TextUtils.isEmpty(cls) && cls.contains(mainCls)) {
         //Activity 名后加上 0-31 的序号，小于 10 的再加一份补零的
         for (int j = 0; j < 32; j++) {
            // Adds 32 plain suffixes plus 10 zero-padded ones, 42 keys in all. Example: j = 7 adds
            // "...7" and "...07".
            addRule(mainPkg + "-" + mainCls + j, rule, isUseInPunish, isUseInMonitor, isUse);
            if (j < 10) {
               addRule(mainPkg + "-" + mainCls + "0" + j, rule, isUseInPunish, isUseInMonitor, isUse);
            }
         }
         // true tells addUninstallEntry that indexed keys were added.
         return true;
      } else {
         return false;
      }
   }

   public void markLookupTime(){
      // The only writer of lastLookupTime, which getAccessibilityRules uses for its 3000 ms
      // throttle.
      lastLookupTime = TimeUtil.getSyncedTimeMillis();
   }

   public void scheduleLoad() {
      // Loads run on the worker thread, never on the caller's thread.
      postToWorker(this::loadSettings);
   }

   public final void loadSettings() {
      // Without a running service nothing is reset or pushed, and all fields keep their previous
      // values.
      if (MonitorTaskService.getInstance() == null) {
         return;
      }
      inJob = PrefsUtil.getBoolean("both_tag_page_uninstall_setting_in_job", false);
      hasUninstallText = false;
      // Anti-uninstall needs both the run-service preference (default true) and the anti-uninstall
      // preference (default false).
      antiUninstall = PrefsUtil.getBoolean("both_tag_is_run_service", true) && PrefsUtil.getBoolean("both_tag_is_anti_uninstall", false);
      protectEnabled = antiUninstall;
      protectAccess = PrefsUtil.getBoolean("protect_access", true);
      ignoreInputMethod = PrefsUtil.getBoolean("both_tag_ignore_input_method_in_page_uninstall", true);
      protectDeviceAdmin = PrefsUtil.getBoolean("protect_device_admin", true);
      // Running-service protection also requires DeviceUtil.isAndroid13Plus.
      protectRunningService = PrefsUtil.getBoolean("protect_running_service", true) && DeviceUtil.isAndroid13Plus;
      // All three page protections are off whenever antiUninstall is off, whatever their own
      // preferences say.
      if (!antiUninstall) {
         protectAccess = false;
         protectDeviceAdmin = false;
         protectRunningService = false;
      }
      //清空防卸载规则
      pageRulesPrimary.clear();
      pageRulesSecondary.clear();
      pageRulesTertiary.clear();
      diyRulesAll.clear();
      monitorRules.clear();
      punishRules.clear();
      allRules.clear();
      //是否防止超级省电
      if (PrefsUtil.getBoolean("both_tag_anti_hw_super_save_only_in_monitor", false) && PrefsUtil.getBoolean("both_tag_anti_hua_wei_super_save_power", false)) {
         hwSuperSaveMode = com.pl.getaway.db.MonitorMode.inMonitorAndPunish;
         if (!antiUninstall) {
            hwSuperSaveMode = com.pl.getaway.db.MonitorMode.inPunish;
         }
      } else if (PrefsUtil.getBoolean("both_tag_anti_hw_super_save_only_in_monitor", false)) {
         hwSuperSaveMode = com.pl.getaway.db.MonitorMode.inMonitor;
         if (!antiUninstall) {
            hwSuperSaveMode = com.pl.getaway.db.MonitorMode.none;
         }
      } else if (PrefsUtil.getBoolean("both_tag_anti_hua_wei_super_save_power", false)) {
         hwSuperSaveMode = com.pl.getaway.db.MonitorMode.inPunish;
      } else {
         hwSuperSaveMode = com.pl.getaway.db.MonitorMode.none;
      }
      // allTime overrides the table, but only when antiUninstall is on and the general preference
      // is set.
      if (antiUninstall && PrefsUtil.getBoolean("both_tag_anti_hw_super_save", false)) {
         hwSuperSaveMode = com.pl.getaway.db.MonitorMode.allTime;
      }
      if (PrefsUtil.getBoolean("both_tag_anti_system_ui_only_in_monitor", false) && PrefsUtil.getBoolean("both_tag_anti_system_ui_only_in_punish", false)) {
         systemUiMode = com.pl.getaway.db.MonitorMode.inMonitorAndPunish;
         if (!antiUninstall) {
            systemUiMode = com.pl.getaway.db.MonitorMode.inPunish;
         }
      } else if (PrefsUtil.getBoolean("both_tag_anti_system_ui_only_in_monitor", false)) {
         systemUiMode = com.pl.getaway.db.MonitorMode.inMonitor;
         if (!antiUninstall) {
            systemUiMode = com.pl.getaway.db.MonitorMode.none;
         }
      } else if (PrefsUtil.getBoolean("both_tag_anti_system_ui_only_in_punish", false)) {
         systemUiMode = com.pl.getaway.db.MonitorMode.inPunish;
      } else {
         systemUiMode = com.pl.getaway.db.MonitorMode.none;
      }
      if (antiUninstall && PrefsUtil.getBoolean("both_tag_anti_system_ui", false)) {
         systemUiMode = com.pl.getaway.db.MonitorMode.allTime;
      }
      if (PrefsUtil.getBoolean("both_tag_anti_xiao_ai_only_in_monitor", false) && PrefsUtil.getBoolean("both_tag_anti_xiao_ai_only_in_punish", false)) {
         xiaoAiMode = com.pl.getaway.db.MonitorMode.inMonitorAndPunish;
         if (!antiUninstall) {
            xiaoAiMode = com.pl.getaway.db.MonitorMode.inPunish;
         }
      } else if (PrefsUtil.getBoolean("both_tag_anti_xiao_ai_only_in_monitor", false)) {
         xiaoAiMode = com.pl.getaway.db.MonitorMode.inMonitor;
         if (!antiUninstall) {
            xiaoAiMode = com.pl.getaway.db.MonitorMode.none;
         }
      } else if (PrefsUtil.getBoolean("both_tag_anti_xiao_ai_only_in_punish", false)) {
         xiaoAiMode = com.pl.getaway.db.MonitorMode.inPunish;
      } else {
         xiaoAiMode = com.pl.getaway.db.MonitorMode.none;
      }
      if (antiUninstall && PrefsUtil.getBoolean("both_tag_anti_xiao_ai", false)) {
         xiaoAiMode = com.pl.getaway.db.MonitorMode.allTime;
      }
      //启用防卸载或任务中启用页面防卸载时才读取自定义规则
      if (antiUninstall || inJob) {
         AppDatabase.clearSession();
         //防卸载APP
         List<DiyUninstallSaver> diyUninstallSaverList = DiyUninstallSaver.getAllDiyUninstallSaver();
         // Custom rules need a membership and at least one stored entry; otherwise no custom rules
         // are added.
         diyUninstallEnabled = WePayManager.getInstance().isMember();
         if (diyUninstallEnabled && !CollectionUtil.isEmpty(diyUninstallSaverList)) {
            // The sorted order fixes each entry's loop index i, which becomes the rule index idx +
            // 1.
            DiyUninstallSaver.sort(diyUninstallSaverList);
            //任务中也有自定义设置防卸载页面的话就一起读出来进行判断
            PageUninstallListSaver pageUninstallListSaver = PageUninstallListSaver.loadPageUninstallList(configId);
            List<PageUninstallList> pageUninstallListList = pageUninstallListSaver.getPageUninstallLists();
            Map<String, PageUninstallList> pageUninstallListSaverObjIdMap = new HashMap<>();
            Map<Long, PageUninstallList> pageUninstallListSaverIdMap = new HashMap<>();
            // Each job page is indexed by objectId when one is set, and by numeric id only when
            // objectId is empty.
            if (pageUninstallListList != null) {
               for (PageUninstallList pageUninstallList : pageUninstallListList) {
                  if (!TextUtils.isEmpty(pageUninstallList.objectId)) {
                     pageUninstallListSaverObjIdMap.put(pageUninstallList.objectId, pageUninstallList);
                  } else if (pageUninstallList.id != null) {
                     pageUninstallListSaverIdMap.put(pageUninstallList.id, pageUninstallList);
                  }
               }
            }
            List<MonitorTaskService.MonitorRule> alwaysRulesAdd = new ArrayList<>();
            List<MonitorTaskService.MonitorRule> punishRulesAdd = new ArrayList<>();
            List<MonitorTaskService.MonitorRule> monitorRulesAdd = new ArrayList<>();
            List<MonitorTaskService.MonitorRule> monitorAndPunishRulesAdd = new ArrayList<>();
            for (int i = 0, diyUninstallSaverListSize = diyUninstallSaverList.size(); i < diyUninstallSaverListSize; i++) {
               DiyUninstallSaver diyUninstallSaver = diyUninstallSaverList.get(i);
               boolean isUse = diyUninstallSaver.getIsUse();
               boolean isUseInMonitor = diyUninstallSaver.getIsUseInMonitor();
               boolean isUseInPunish = diyUninstallSaver.getIsUseInPunish();
               // Global use needs antiUninstall and at least one of the entry's three flags.
               boolean useGlobalRule = antiUninstall && (isUse || isUseInPunish || isUseInMonitor);
               PageUninstallList pageUninstallList = null;
               // Matching tries objectId first and falls back to the numeric id when nothing
               // matched.
               if (!TextUtils.isEmpty(diyUninstallSaver.getObjectId())) {
                  pageUninstallList = pageUninstallListSaverObjIdMap.get(diyUninstallSaver.getObjectId());
               }
               if (pageUninstallList == null && diyUninstallSaver.getId() != null) {
                  pageUninstallList = pageUninstallListSaverIdMap.get(diyUninstallSaver.getId());
               }
               // Job use needs an active job, a matched job page and at least one of that page's
               // own flags.
               boolean useJobRule = inJob && pageUninstallList != null && (pageUninstallList.getIsUse() || pageUninstallList.getIsUseInPunish() || pageUninstallList.getIsUseInMonitor());
               String pkg = diyUninstallSaver.getPackageName();
               String cls = diyUninstallSaver.getRealClassName();
               List<String> split = diyUninstallSaver.convertToList();
               String testId = diyUninstallSaver.getName();
               // Entries with neither use are skipped before sorting, so their text lists are left
               // unsorted.
               if (!useGlobalRule && !useJobRule) {
                  continue;
               }
               //排序后才能用于判断
               Collections.sort(split);
               // An entry can match both ways and then be added twice, with the global flags and
               // with the job page's flags.
               if (useGlobalRule) {
                  addUninstallEntry(i, isUse, isUseInMonitor, isUseInPunish, pkg, cls, split, testId, PageUninstallList.convert(diyUninstallSaver),
                        alwaysRulesAdd, punishRulesAdd, monitorRulesAdd, monitorAndPunishRulesAdd);
               }
               if (useJobRule) {
                  addUninstallEntry(i, pageUninstallList.getIsUse(), pageUninstallList.getIsUseInMonitor(), pageUninstallList.getIsUseInPunish(), pkg, cls, split, testId, pageUninstallList,
                        alwaysRulesAdd, punishRulesAdd, monitorRulesAdd, monitorAndPunishRulesAdd);
               }
            }
            // Bucket merge. Example: a text rule flagged monitor-only lands in punishRules and
            // allRules, but not in monitorRules or diyRulesAll.
            this.diyRulesAll.addAll(alwaysRulesAdd);
            monitorRules.addAll(alwaysRulesAdd);
            monitorRules.addAll(punishRulesAdd);
            monitorRules.addAll(monitorAndPunishRulesAdd);
            punishRules.addAll(alwaysRulesAdd);
            punishRules.addAll(monitorRulesAdd);
            punishRules.addAll(monitorAndPunishRulesAdd);
            allRules.addAll(alwaysRulesAdd);
            allRules.addAll(punishRulesAdd);
            allRules.addAll(monitorRulesAdd);
            allRules.addAll(monitorAndPunishRulesAdd);
         }
      }
      // Without antiUninstall, any mode that covers monitoring or all time is narrowed to
      // inPunish.
      if (!antiUninstall) {
         //未启用防卸载时，只在惩罚中生效
         if ((hwSuperSaveMode == com.pl.getaway.db.MonitorMode.inMonitorAndPunish
               || hwSuperSaveMode == com.pl.getaway.db.MonitorMode.allTime
               || hwSuperSaveMode == com.pl.getaway.db.MonitorMode.inMonitor)) {
            hwSuperSaveMode = com.pl.getaway.db.MonitorMode.inPunish;
         }
         if ((xiaoAiMode == com.pl.getaway.db.MonitorMode.inMonitorAndPunish
               || xiaoAiMode == com.pl.getaway.db.MonitorMode.allTime
               || xiaoAiMode == com.pl.getaway.db.MonitorMode.inMonitor)) {
            xiaoAiMode = com.pl.getaway.db.MonitorMode.inPunish;
         }
         if ((systemUiMode == com.pl.getaway.db.MonitorMode.inMonitorAndPunish
               || systemUiMode == com.pl.getaway.db.MonitorMode.allTime
               || systemUiMode == com.pl.getaway.db.MonitorMode.inMonitor)) {
            systemUiMode = com.pl.getaway.db.MonitorMode.inPunish;
         }
      }
      // If any mode is inPunish, or the job produced any rules, antiUninstall is reread from the
      // run-service preference alone. Example: anti preference false, run service true,
      // systemUiMode inPunish gives true, while the protections already cleared stay false.
      if (hwSuperSaveMode == com.pl.getaway.db.MonitorMode.inPunish
            || xiaoAiMode == com.pl.getaway.db.MonitorMode.inPunish
            || systemUiMode == com.pl.getaway.db.MonitorMode.inPunish
            || (inJob && (!pageRulesPrimary.isEmpty() || !diyRulesAll.isEmpty() || !pageRulesSecondary.isEmpty() || !monitorRules.isEmpty() || !pageRulesTertiary.isEmpty() || !punishRules.isEmpty() || !allRules.isEmpty())))
         antiUninstall = PrefsUtil.getBoolean("both_tag_is_run_service", true);

      // Pushed through ThreadUtil.post rather than called directly, after all fields for this load
      // are set.
      ThreadUtil.post(this::pushConfig);
   }

   public final void updateConfigId(long configId) {
      // Stored before the load is queued, because loadSettings reads configId to pick the job page
      // list.
      this.configId = configId;
      scheduleLoad();
   }

   public final void postToWorker(Runnable runnable) {
      // Queues the runnable on the worker's looper, so work posted here runs in order on that
      // thread.
      handler.post(runnable);
   }
}
