/*
 * Builds a static catalog of in-app learning tasks and tracks, for each task, whether it is done
 * and whether its reward can be claimed. Loading the class runs initTasks once, which constructs
 * GuideTask objects. Each constructor registers its object in taskMap under the task key and in
 * rewardTaskMap under the reward key, so both maps hold the same objects in construction order.
 * Progress lives in PrefUtil booleans named by those keys, and the mark methods write them only
 * for registered keys. onTaskCompleted links this state to FloatSettingGuideController's current
 * task, the GuideTaskChangedEvent on EventBus and a delayed toast.
 */
package com.pl.getaway.floatguide;

import android.text.TextUtils;

import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.WePayManager;

import app.shared.FeatureFlags;
import app.shared.DelayedRunner;
import app.shared.ToastUtil2;
import app.shared.PrefUtil;
import app.shared.DeviceCheck;
import de.greenrobot.event.EventBus;
import app.shared.GuideTaskChangedEvent;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Every member is static, so the catalog and its lookups are shared process-wide through the
 * class. Which tasks exist depends on flags, membership and layout values read while the class is
 * initialized.
 */
public class GuideTaskRegistry {

    /**
     * Maps task key to task in construction order, so iterating it gives each level marker
     * followed by that level's tasks. Only GuideTask constructors fill it. A key constructed twice
     * keeps its first position in the order but maps to the later object.
     */
    public static LinkedHashMap<String, GuideTask> taskMap = new LinkedHashMap<>();
    /**
     * Maps reward key to the same GuideTask objects held in taskMap. For most tasks the reward key
     * is the task key plus _can_get. The task built with the six-argument constructor uses the key
     * it was given instead.
     */
    public static LinkedHashMap<String, GuideTask> rewardTaskMap = new LinkedHashMap<>();
    /**
     * Holds the keys of the six level-marker tasks. Being in this set doesn't mean a key is
     * registered: sp_level_6 is only constructed when the anti-uninstall or VPN flag is on, so
     * check taskMap before looking a marker up.
     */
    public static Set<String> levelTaskKeys = new HashSet<>();

    static {
        // Static initializers run in textual order, so this block runs after the three map fields
        // above are created. If it moved above those declarations, the GuideTask constructors
        // would find null maps. Loading the class therefore also needs the application instance
        // and the feature flags to be ready.
        initTasks();
    }


    /**
     * One guide entry. Constructing it is the registration step, because both constructors put the
     * new object into taskMap and rewardTaskMap; that is why initTasks never keeps the references
     * it creates.
     */
    public static class GuideTask {
        /**
         * taskKey also serves as the PrefUtil key for the done flag, and rewardKey as the PrefUtil
         * key for the claimable flag. title and description are display text.
         */
        public String  taskKey, rewardKey, title, description;
        public int     points;
        /**
         * Holds the instructions as a numbered list, one step per line separated by newline
         * characters. It is null for the sp_level_ marker entries built in initTasks.
         */
        public String  steps;
        /**
         * Starts false on every new object. A repeated initTasks call replaces map entries with
         * fresh objects, so a value set on an earlier instance is not carried over.
         */
        public boolean shown;

        /**
         * Builds the task's reward key from its task key.
         */
        public GuideTask(String taskKey, int points, String title, String description, String steps) {
            this.taskKey = taskKey;
            // The derived key follows the fixed pattern, e.g. learn_to_use_pomo_fast becomes
            // learn_to_use_pomo_fast_can_get. This is what lets markTaskRewardAvailable(taskKey)
            // reach this task's reward flag.
            this.rewardKey = rewardKey(taskKey);
            this.points = points;
            this.title = title;
            this.description = description;
            this.steps = steps;
            // Registering a key that already exists replaces that entry's value. The entry keeps
            // its original place in the iteration order.
            taskMap.put(taskKey, this);
            // This put reads the rewardKey field, so the field must be assigned first. Moving the
            // assignment below this line would register the task under a null reward key.
            rewardTaskMap.put(rewardKey, this);
        }

        /**
         * Takes an explicit reward key that need not follow the _can_get pattern. For such a task,
         * markTaskRewardAvailable(taskKey) derives a key that is not in rewardTaskMap and does
         * nothing. Its reward has to be flagged with markRewardAvailable and the key given here.
         */
        public GuideTask(String taskKey, String rewardKey, int points, String title, String description, String steps) {
            this.taskKey = taskKey;
            this.rewardKey = rewardKey;
            this.points = points;
            this.title = title;
            this.description = description;
            this.steps = steps;
            // Registration happens here just as in the other constructor, so both maps stay in
            // step whichever constructor is used.
            taskMap.put(taskKey, this);
            rewardTaskMap.put(rewardKey, this);
        }

    }


    /**
     * Returns true only when the key belongs to a registered task and its stored flag is true. For
     * an unknown key the && short-circuits, returning false without reading PrefUtil.
     */
    public static boolean canGetReward(String rewardKey){
        return rewardTaskMap.containsKey(rewardKey) && PrefUtil.getBoolean(rewardKey, false);
    }

    /**
     * Plain string concatenation with no registry check. rewardKey("sp_level_1") returns
     * sp_level_1_can_get whether or not that task exists, and a null task key gives null_can_get.
     */
    public static String rewardKey(String taskKey){
        return taskKey+"_can_get";
    }

    /**
     * Reads the done flag stored under the task key itself. An unregistered key returns false even
     * if a preference with that name has been set.
     */
    public static boolean isTaskReady(String taskKey){
        return taskMap.containsKey(taskKey) && PrefUtil.getBoolean(taskKey, false);
    }

    /**
     * Writes the done flag only for registered keys. Unlike the two reward setters below, it posts
     * no GuideTaskChangedEvent, so subscribers hear nothing from this call.
     */
    public static void markTaskDone(String taskKey){
        if (taskMap.containsKey(taskKey)) {
            // Stored as Boolean.TRUE under the task key, the same name isTaskReady reads back.
            PrefUtil.put(taskKey, Boolean.TRUE);
        }
    }

    /**
     * Shows a fixed message telling the user the task is finished and the reward can be claimed.
     * onTaskCompleted schedules it with a delay instead of calling it directly.
     */
    public static void showCompletedToast(){
        ToastUtil2.show("已完成本学习任务，去领取奖励吧");
    }

    /**
     * Stores the claimable flag under an exact reward key, then posts GuideTaskChangedEvent so
     * subscribers can refresh. A key missing from rewardTaskMap causes neither the write nor the
     * post.
     */
    public static void markRewardAvailable(String rewardKey){
        if (rewardTaskMap.containsKey(rewardKey)) {
            PrefUtil.put(rewardKey, Boolean.TRUE);
            // Sent with post, not postSticky. It reaches only current subscribers and is not kept
            // for getStickyEvent, so it never satisfies the sticky check in onTaskCompleted.
            EventBus.getDefault().post(new GuideTaskChangedEvent());
        }
    }

    /**
     * Has the same effect as markRewardAvailable(rewardKey(taskKey)). For learn_to_use_sleep_task
     * it sets learn_to_use_sleep_task_can_get.
     */
    public static void markTaskRewardAvailable(String taskKey){
        // The key is always derived here. The rate task, whose reward key is no_more_show_rate, is
        // therefore not reached through this method.
        String rewardKey = rewardKey(taskKey);
        if (rewardTaskMap.containsKey(rewardKey)) {
            PrefUtil.put(rewardKey, Boolean.TRUE);
            EventBus.getDefault().post(new GuideTaskChangedEvent());
        }
    }

    /**
     * Makes the task with this key the one the floating guide shows. An unregistered key clears
     * the guide's task.
     */
    public static void startTask(String taskKey) {
        // The lookup uses taskMap, not rewardTaskMap. Passing a reward key such as
        // no_more_show_rate finds nothing.
        FloatSettingGuideController.getInstance().saveTask(taskMap.get(taskKey));
    }

    // Marks the reward as available and, if this is the guide task currently shown, hints the user once to claim it.
    public static void onTaskCompleted(String taskKey){
        // Runs first and unconditionally, so the reward becomes claimable even when the guide
        // shows a different task or none.
        markTaskRewardAvailable(taskKey);
        // The guide may have no current task. The null check keeps that case from reaching the
        // field access below.
        GuideTask currentTask = FloatSettingGuideController.getInstance().getCurrentTask();
        // The hint is only for the task the floating guide is showing; completing any other task
        // stops after the reward flag.
        if (currentTask != null && TextUtils.equals(currentTask.taskKey, taskKey)){
            // The hint needs the done flag still false and the reward flag set. With a derived
            // reward key, the call above has just set that flag, so this reduces to the done
            // check. With a custom key such as no_more_show_rate, it depends on that flag already
            // being stored.
            if (!isTaskReady(taskKey) && canGetReward(currentTask.rewardKey)){
                // The toast is gated on a sticky GuideTaskChangedEvent being present. Nothing in
                // this class posts one sticky, since the mark methods use plain post.
                Object first = EventBus.getDefault().getStickyEvent(GuideTaskChangedEvent.class);
                if (first != null){
                    // Removing the sticky event before scheduling makes the hint one-shot. A
                    // second completion of the same task finds no sticky event and shows nothing
                    // until a new one is posted.
                    EventBus.getDefault().removeStickyEvent(GuideTaskChangedEvent.class);
                    // The toast appears about 1000 ms later through DelayedRunner rather than at
                    // once.
                    DelayedRunner.postDelayed(()-> showCompletedToast(), 1000L);
                }
            }
        }
    }

    /**
     * Builds the whole catalog in display order. Feature flags, membership, ad state and the
     * new-layout check are read once here, so later changes add or drop nothing until this runs
     * again. A second call reuses the same maps, overwrites entries by key with fresh objects and
     * leaves in place any task whose condition has since turned false.
     */
    public static void initTasks() {
        // All six marker keys are added before any task exists. Adding to a HashSet ignores
        // duplicates, so repeated calls leave the set at six keys.
        levelTaskKeys.add("sp_level_1");
        levelTaskKeys.add("sp_level_2");
        levelTaskKeys.add("sp_level_3");
        levelTaskKeys.add("sp_level_4");
        levelTaskKeys.add("sp_level_5");
        levelTaskKeys.add("sp_level_6");
        // Resolved once and concatenated into several descriptions and step lists below. Reading
        // it goes through the application instance, which ties this class's loading to application
        // startup.
        String app_name_short = GetAwayApplication.getInstance().getString(R.string.app_name_short);
        // First level marker, with zero points and null steps. Every sp_level_ entry has this
        // shape, so markers are best told apart by membership in levelTaskKeys.
        new GuideTask("sp_level_1", 0,
                "练气",
                "可以在工作、睡眠的时候减少手机干扰，限制使用手机，或单独限制某些APP的使用",
                null);

        // First learnable task. It and the rest of this level carry 5 points, and its reward flag
        // is learn_to_use_free_mode_can_get.
        new GuideTask("learn_to_use_free_mode", 5,
                "尝试自由探索模式",
                "无负担尝试新功能，可以一键恢复设置，在尝试新功能之前都可以开启本模式",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【自由探索模式】\n" +
                        "3、阅读说明，预览操作面板\n" +
                        "4、点击底部【进入自由探索模式】，确认进入\n" +
                        "5、建议在学习任务的时候都可以开启【自由探索模式】尝试\n" +
                        "6、完成");

        // Fixed step text with no layout or flag dependence; the reward flag is
        // learn_to_use_simple_mode_can_get.
        new GuideTask("learn_to_use_simple_mode", 5,
                "尝试新手模式",
                "屏蔽繁杂设置，简单易上手",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【新手模式】\n" +
                        "3、进入新手模式\n" +
                        "4、完成");

        // The conditional chooses between two step lists with DeviceCheck.isNewLayout() at
        // construction time. The leading empty string literal only starts the concatenation and
        // changes nothing.
        new GuideTask("learn_to_use_pomo_fast", 5,
                "体验快速番茄",
                "快速番茄可以立即开始番茄任务，减少手机打扰",
                (DeviceCheck.isNewLayout() ? "" +
                        "1、打开首页，点击底部【工作】标签\n" +
                        "2、点击【开始】\n" +
                        "3、选定任意工作时长\n" +
                        "4、选定任意的屏保强度和屏保白名单，开始执行\n" +
                        "5、完成"
                        :
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击【快速开始番茄任务】\n" +
                                "3、选定任意工作/休息/循环设置，下一步\n" +
                                "4、选定任意的屏保强度和屏保白名单，开始执行\n" +
                                "5、完成")
        );

        // Its steps build on two earlier entries, free mode and the quick pomodoro, and both come
        // before it in taskMap's iteration order.
        new GuideTask("learn_to_use_skip_punish", 5,
                "尝试跳过屏保",
                "如果判断暂停屏保无法处理完紧急事务，可以使用积分跳过屏保，每跳过一次屏保所需的积分就会上涨，400分封顶",
                "1、开启自由探索模式\n" +
                        "2、开启1分钟快速番茄\n" +
                        "3、屏保强度中允许跳过\n" +
                        "4、开始屏保，进入屏保界面\n" +
                        "5、点击【跳过屏保】操作按钮，在屏幕底部操作条右边数第二个\n" +
                        "6、确认跳过\n" +
                        "7、完成");

        // Uses the derived reward key, here learn_to_use_delay_punish_can_get, and carries 5
        // points like the skip task above.
        new GuideTask("learn_to_use_delay_punish", 5,
                "尝试暂停屏保",
                "在紧急情况下可以使用积分暂停屏保一段时间，暂停时间越长，需要的积分越高",
                "1、开启自由探索模式\n" +
                        "2、开启1分钟快速番茄\n" +
                        "3、屏保强度中允许暂停30分钟\n" +
                        "4、开始屏保，进入屏保界面\n" +
                        "5、点击【暂停屏保】操作按钮，在屏幕底部操作条右边数第三个\n" +
                        "6、选择暂停1分钟，确认暂停\n" +
                        "7、下拉通知栏，常驻通知栏右侧会显示【恢复屏保】按钮；打开APP首页，顶部弹窗显示【恢复屏保】按钮\n" +
                        "8、完成");

        // Layout-dependent steps again. Both variants have five lines, and only steps 2 to 4
        // differ.
        new GuideTask("learn_to_use_pomo_order", 5,
                "体验预约番茄",
                "可以预约一段时间后开始执行番茄任务，比如10分钟后开始学习",
                (DeviceCheck.isNewLayout() ? "" +
                        "1、打开首页，点击底部【工作】标签\n" +
                        "2、点击【预约】\n" +
                        "3、选定任意【工作时间范围】和【休息方式】，下一步\n" +
                        "4、确定设置无误，预约番茄任务\n" +
                        "5、完成"
                        :
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击【快速预约-延时开始】或【快速预约-定时执行】\n" +
                                "3、选定任意工作时间范围，下一步\n" +
                                "4、选定任意的屏保强度和屏保白名单，开始执行\n" +
                                "5、完成")
        );

        // No parentheses are needed here, since + binds tighter than ?:. Each branch is one
        // complete concatenation, app_name_short included.
        new GuideTask("learn_to_use_pomo_positive", 5,
                "体验正计时番茄",
                "对于结束时间不确定的任务，可以使用正计时",
                DeviceCheck.isNewLayout() ? "" +
                        "1、打开首页，点击底部【工作】标签\n" +
                        "2、点击【正计时】\n" +
                        "3、正计时番茄不能修改屏保强度，只能修改屏保白名单\n" +
                        "4、立刻执行\n" +
                        "5、点击【暂停屏保】的按钮，可以暂停屏保\n" +
                        "6、从通知栏或在" + app_name_short + "首页点击【恢复屏保】回到屏保\n" +
                        "7、点击【跳过屏保】的按钮，不需要消耗积分，结束正计时番茄\n" +
                        "8、完成"
                        :
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击【开始正计时番茄任务】\n" +
                                "3、正计时番茄不能修改屏保强度，只能修改屏保白名单\n" +
                                "4、立刻执行\n" +
                                "5、点击【暂停屏保】的按钮，可以暂停屏保\n" +
                                "6、从通知栏或在" + app_name_short + "首页点击【恢复屏保】回到屏保\n" +
                                "7、点击【跳过屏保】的按钮，不需要消耗积分，结束正计时番茄\n" +
                                "8、完成");

        // 5 points, with reward flag learn_to_use_punish_task_continuous_can_get.
        new GuideTask("learn_to_use_punish_task_continuous", 5,
                "设置监督连续玩机任务",
                "玩一段时间，屏保休息一段时间，屏保结束后可以再次玩机，避免长时间沉迷手机",
                "1、打开首页，点击底部【监督】标签\n" +
                        "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                        "3、点击【监督类型】，选择【监督连续玩机】，确认\n" +
                        "4、设置合适的【监督时间范围】、【循环周期】、【连续玩机时长】和【休息时长】\n" +
                        "5、点击底部的【保存】完成编辑\n" +
                        "6、完成");

        // Has the same points and step structure as the continuous supervision task above. The two
        // differ in the supervision type chosen in step 3 and the durations set in step 4.
        new GuideTask("learn_to_use_punish_task_total", 5,
                "设置监督累计玩机任务",
                "累计玩机超过一定时间后，会持续屏保到任务的结束时刻，适合能更好自律的同学",
                "1、打开首页，点击底部【监督】标签\n" +
                        "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                        "3、点击【监督类型】，选择【监督累计玩机】，确认\n" +
                        "4、设置合适的【监督时间范围】、【循环周期】、【累计玩机时长】\n" +
                        "5、点击底部的【保存】完成编辑\n" +
                        "6、完成");

        // Last layout-dependent entry of this level; its two variants differ only in step 2.
        new GuideTask("learn_to_use_app_monitor_task", 5,
                "设置独立APP监督",
                "可以对APP独立设置监督，与监督任务同时生效，对APP进行精细化管控",
                DeviceCheck.isNewLayout() ?
                        "1、打开首页，点击底部【监督】标签\n" +
                                "2、点击顶部【独立APP监督】\n" +
                                "3、右下角加号新建任务，选择需要监督的APP，进入编辑页面\n" +
                                "4、设置合适的【时间范围】、【循环周期】以及具体的【监督APP使用情况】\n" +
                                "5、右下角【保存】结束设置\n" +
                                "6、完成"
                        :
                        "1、打开首页，点击底部【监督】标签\n" +
                                "2、点击顶部【APP监督】、【独立APP监督设置】\n" +
                                "3、右下角加号新建任务，选择需要监督的APP，进入编辑页面\n" +
                                "4、设置合适的【时间范围】、【循环周期】以及具体的【监督APP使用情况】\n" +
                                "5、右下角【保存】结束设置\n" +
                                "6、完成"
        );

        // Final 5-point task. The next entry constructed is the sp_level_2 marker, which begins
        // the 10-point group.
        new GuideTask("learn_to_use_sleep_task", 5,
                "设置睡眠任务",
                "睡前执行的屏保，防止玩手机影响休息，可以设置按周期执行",
                "1、打开首页，点击底部【睡眠】标签\n" +
                        "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                        "3、设置合适的【睡眠时间范围】、【循环周期】\n" +
                        "4、点击底部的【保存】完成编辑\n" +
                        "5、完成");

        /// level 2
        new GuideTask("sp_level_2", 0,
                "筑基",
                "可以对任务和屏保进行简单的定制，掌握基本使用方法，可以查看使用统计，分析自己的玩机习惯",
                null);

        // Carries 10 points, like every task up to the sp_level_3 marker. The new-layout variant
        // leaves out the extra tab tap in step 2.
        new GuideTask("learn_to_use_pomo_task_auto", 10,
                "新建定时番茄任务",
                "需要按固定周期定时执行的任务，可以在任务列表中创建定时任务",
                DeviceCheck.isNewLayout() ?
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击右下角【加号】，进入编辑任务页面\n" +
                                "3、【执行方式】选择【定时自动执行】\n" +
                                "4、设置合适的【休息方式】、【循环周期】、【任务时间】\n" +
                                "5、点击底部的【保存】完成编辑\n" +
                                "6、完成"
                        :
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击顶部【番茄任务】再点击右下角【加号】，进入编辑任务页面\n" +
                                "3、【执行方式】选择【定时自动执行】\n" +
                                "4、设置合适的【休息方式】、【循环周期】、【任务时间】\n" +
                                "5、点击底部的【保存】完成编辑\n" +
                                "6、完成"
        );

        // Splits by layout the same way as the timed task above: only step 2 differs between the
        // two variants.
        new GuideTask("learn_to_use_pomo_task_manual", 10,
                "设置手动番茄任务",
                "会多次执行任务，即使是不需要定时执行，也可以在任务列表中创建任务，设置成手动执行即可",
                DeviceCheck.isNewLayout() ?
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击右下角【加号】，进入编辑任务页面\n" +
                                "3、【执行方式】选择【手动执行】，休息方式选择【自定义子任务】\n" +
                                "4、点击子任务列表的加号可以添加子任务，点击子任务可以修改，长按可以调整子任务的顺序\n" +
                                "5、设置完成后，点击底部的【保存】完成编辑\n" +
                                "6、完成"
                        :
                        "1、打开首页，点击底部【工作】标签\n" +
                                "2、点击顶部【番茄任务】再点击右下角【加号】，进入编辑任务页面\n" +
                                "3、【执行方式】选择【手动执行】，休息方式选择【自定义子任务】\n" +
                                "4、点击子任务列表的加号可以添加子任务，点击子任务可以修改，长按可以调整子任务的顺序\n" +
                                "5、设置完成后，点击底部的【保存】完成编辑\n" +
                                "6、完成"
        );

        // Fixed steps with no branch; the reward flag is learn_to_use_clone_task_can_get.
        new GuideTask("learn_to_use_clone_task", 10,
                "克隆任务",
                "可以在已有任务的基础上，创建一个新任务，减少重复设置",
                "1、打开首页，点击底部【监督】标签\n" +
                        "2、点击已有任务，菜单中选【克隆】，进入编辑任务页面\n" +
                        "3、可以在原任务设置的基础上调整合适的新设置\n" +
                        "4、设置完成后，点击底部的【保存】完成编辑\n" +
                        "5、可以看到列表中出现了新任务，原任务也不受影响\n" +
                        "6、完成");

        // The description begins with app_name_short, so this text depends on the string resource
        // read at the top of initTasks.
        new GuideTask("learn_to_use_check_permission", 10,
                "权限加固，授予所有权限",
                app_name_short + "需要授予权限才能检测您使用手机的情况，并进行有效管控",
                "1、打开首页，点击顶部右上角最左边的图标，进入【权限加固】页\n" +
                        "2、点击右上角问号阅读隐私权限说明\n" +
                        "3、长按列表中的每一项权限可以查看这项权限影响的相关功能，可以设置忽略此权限\n" +
                        "4、设置好所有【功能型权限】\n" +
                        "5、设置好前两个【加固型权限】\n" +
                        "6、完成");

        // Also prefixed with app_name_short. Its steps start from the same permissions page as the
        // previous entry.
        new GuideTask("learn_to_use_check_background", 10,
                "查看保持后台稳定的设置",
                app_name_short + "对使用手机的行为进行管控，需要长期保持后台稳定，这些设置无法检测是否设置好了，必须手动进行检查",
                "1、打开首页，点击顶部右上角最左边的图标，进入【权限加固】页\n" +
                        "2、滑到底部，点击【保持后台稳定】\n" +
                        "3、点击【近期的后台运行情况】查看\n" +
                        "4、点击【保持APP后台运行视频教程】查看视频说明\n" +
                        "5、跟随教程设置好这些权限\n" +
                        "6、完成");

        // Seven fixed steps worth 10 points; the reward flag is
        // learn_to_use_modify_punish_view_can_get.
        new GuideTask("learn_to_use_modify_punish_view", 10,
                "定制屏保界面",
                "屏保不好看？我们提供了灵活的定制能力，让你的屏保个性十足",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】\n" +
                        "3、点击【定制屏保界面-竖屏】进入编辑页\n" +
                        "4、拖动页面中的元素可以调整位置\n" +
                        "5、点击页面元素或顶部的元素按钮可以调整颜色、大小、功能等，可以实时预览效果\n" +
                        "6、编辑完成后，点击页面右上角【完成】退出，保存生效\n" +
                        "7、完成");

        // Between layouts only steps 2 and 3 differ, and both variants have seven lines.
        new GuideTask("learn_to_use_global_punish_type", 10,
                "快速设置-全局屏保强度",
                "觉得屏保不够强力，分分钟就能破解？APP提供了多种屏保模式，总有一款适合你",
                DeviceCheck.isNewLayout() ?
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【屏保设置】\n" +
                                "3、点击【屏保强度】进入编辑页\n" +
                                "4、拖动对话框中间的滑块可以调整屏保强度级别\n" +
                                "5、选择合适的屏保强度，建议循序渐进的加强强度\n" +
                                "6、点击对话框右下角【确认】保存退出\n" +
                                "7、完成"
                        :
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保强度设置】\n" +
                                "3、点击【快速设置-全局屏保强度】进入编辑页\n" +
                                "4、拖动对话框中间的滑块可以调整屏保强度级别\n" +
                                "5、选择合适的屏保强度，建议循序渐进的加强强度\n" +
                                "6、点击对话框右下角【确认】保存退出\n" +
                                "7、完成"
        );

        // The variants differ in length: six lines for the new layout and nine otherwise. The step
        // count for this task therefore depends on the device check.
        new GuideTask("learn_to_use_global_punish_white_list", 10,
                "编辑基础屏保白名单",
                "屏保白名单是在屏保中也能使用的APP，建议只将非用不可的APP放入白名单，否则可能影响自律效果，其他APP可以等屏保结束后再使用",
                DeviceCheck.isNewLayout() ?
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【屏保设置】\n" +
                                "3、在【屏保白名单】列表中可以查看\n" +
                                "4、点击列表中的APP，可以编辑屏保白名单组合\n" +
                                "5、编辑完成后，点击底部【完成】或者下滑关闭编辑页，可以保存设置\n" +
                                "6、完成"
                        :
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保白名单】\n" +
                                "3、点击【编辑屏保白名单组合】进入组合编辑页\n" +
                                "4、在【基础屏保白名单组合】上左滑呼出菜单，点击【编辑】\n" +
                                "5、点击对话框左下角的【普通选取模式】进入屏保白名单列表\n" +
                                "6、点击列表中的APP前方勾选框，可以选中为白名单\n" +
                                "7、点击列表中APP图标，可以进行高级设置\n" +
                                "8、设置完成后点击页面右上角【完成】保存退出\n" +
                                "9、完成"
        );

        // 10 points, with reward flag learn_to_use_check_statistics_of_day_can_get and no layout
        // branch.
        new GuideTask("learn_to_use_check_statistics_of_day", 10,
                "查看今日数据",
                "按每周/每天展示APP的情况统计，帮助你了解自己的玩机习惯",
                "1、打开首页，点击底部【统计】标签\n" +
                        "2、找到【今日数据】卡片，点击进入\n" +
                        "3、顶部可以切换统计的内容和样式\n" +
                        "4、点击某日的柱状图，可以查看当天所有APP的统计详情\n" +
                        "4、点击某个APP，可以查看这个APP的统计详情\n" +
                        "5、完成");

        // Only step 2 differs between layouts. The description is prefixed with app_name_short.
        new GuideTask("learn_to_use_check_statistics_of_job", 10,
                "查看任务统计",
                app_name_short + "记录了任务的执行情况，可以进行周期性的回顾总结，帮你更进一步",
                DeviceCheck.isNewLayout() ?
                        "1、打开首页，点击底部【统计】标签\n" +
                                "2、在页面中下部找到红色卡片【番茄任务统计】\n" +
                                "3、下拉可以查看工作时长折线图\n" +
                                "4、右上角可以选择统计周期\n" +
                                "5、点击列表中的卡片，可以显示本周期内的执行的所有任务\n" +
                                "6、完成"
                        :
                        "1、打开首页，点击底部【统计】标签\n" +
                                "2、顶部选择【任务统计】，在页面中下部找到红色卡片【番茄任务统计】\n" +
                                "3、下拉可以查看工作时长折线图\n" +
                                "4、右上角可以选择统计周期\n" +
                                "5、点击列表中的卡片，可以显示本周期内的执行的所有任务\n" +
                                "6、完成"
        );

        // Last 10-point task. The sp_level_3 marker and the 15-point group follow it.
        new GuideTask("learn_to_use_check_time_line", 10,
                "查看时光轴",
                "时光轴中记录了每时每刻的使用情况，方便对自己使用手机的情况进行详细复盘",
                "1、打开首页，点击底部【统计】标签\n" +
                        "2、找到【时光轴】卡片，点击进入\n" +
                        "3、顶部菜单可以选择日期、导出到文件、选择统计数据来源\n" +
                        "4、右下角菜单可以选择起止时间、选择显示内容、调整聚合范围\n" +
                        "5、点击/长按某个APP图标，可以查看这个APP信息\n" +
                        "6、点击每行记录中间的图标，可以显示这行记录的运行状态\n" +
                        "7、完成");


        /// level 3
        new GuideTask("sp_level_3", 0,
                "金丹",
                "按照个人喜好定制各个功能模块，通过合理设置可以做到每天只玩机2小时",
                null);

        // First 15-point task after the sp_level_3 marker; the reward flag is
        // learn_to_use_set_job_cycle_with_end_can_get.
        new GuideTask("learn_to_use_set_job_cycle_with_end", 15,
                "设置按结束时间计算循环周期",
                "有些任务可能希望在【第二天是法定节假日时】才执行",
                "1、打开首页，点击底部【睡眠】标签\n" +
                        "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                        "3、点击【循环周期】，选择【法定节假日】\n" +
                        "4、点击【循环周期计算方式】后的问号，查看说明\n" +
                        "5、选择【按结束时间计算循环周期】，确认\n" +
                        "6、设置合适的【睡眠时间范围】\n" +
                        "7、点击底部的【保存】完成编辑\n" +
                        "8、完成");

        // Read once during initTasks. If FeatureFlags.selfDiscipline is false the task is not
        // registered, so isTaskReady, markTaskDone and the reward methods treat its key as
        // unknown.
        if (FeatureFlags.selfDiscipline){
            // When registered it sits between the cycle task and the function-module task in
            // iteration order, worth 15 points.
            new GuideTask("learn_to_use_self_discipline", 15,
                    "参加自律挑战",
                    "自律找不到目标？来挑战一下自己吧",
                    "1、打开首页\n" +
                            "2、点击页面右侧小蓝圈，进入自律挑战页面\n" +
                            "3、按步骤设置好适合你的自律挑战目标\n" +
                            "4、确认目标，开始挑战\n" +
                            "5、点击【设置建议】可以根据你的目标提供使用建议\n" +
                            "6、完成");
        }

        // Steps 1 to 3 follow the same settings path as the next three entries. Only the item
        // opened in step 3 differs.
        new GuideTask("learn_to_use_function_mode", 15,
                "定制功能模块",
                "可能直接关闭首页的某个功能模块显示",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【通用设置】\n" +
                        "3、在【通用】中找到【功能模块】，进入\n" +
                        "4、按你的需要设置功能模块开关\n" +
                        "5、点击底部【保存】退出设置\n" +
                        "6、完成");

        // 15 points, with reward flag learn_to_use_modify_notice_can_get.
        new GuideTask("learn_to_use_modify_notice", 15,
                "自定义常驻通知栏样式",
                "常驻通知栏中可以看到当前执行任务的情况",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【通用设置】\n" +
                        "3、在【通用】中找到【自定义常驻通知栏样式】，进入\n" +
                        "4、按你的需要设置通知栏样式，页面顶部可以实时查看预览\n" +
                        "5、点击左上角【返回】退出设置\n" +
                        "6、完成");

        // Same path and length as the entry above; the reward flag is
        // learn_to_use_set_push_to_use_can_get.
        new GuideTask("learn_to_use_set_push_to_use", 15,
                "设置通知栏提供使用建议",
                "自动检查你的设置情况，给你提供使用建议的通知，帮助你更好自律",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【通用设置】\n" +
                        "3、在【通用】中找到【提供使用建议】，进入\n" +
                        "4、按你的需要设置需要开启的使用建议\n" +
                        "5、点击左上角【返回】退出设置\n" +
                        "6、完成");

        // Seven steps, one more than its neighbours, because of an extra step for reading the help
        // tips.
        new GuideTask("learn_to_use_modify_float", 15,
                "自定义悬浮窗提醒",
                "在悬浮窗中可以显示当前执行任务的情况，和使用手机的情况，比通知栏中更方便查看",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【通用设置】\n" +
                        "3、在【通用】中找到【自定义悬浮窗提醒】，进入\n" +
                        "4、可以点击【页面顶部tips】和【选项后的问号】查看功能说明\n" +
                        "5、按你的需要设置好悬浮窗显示\n" +
                        "6、点击左上角【返回】退出设置\n" +
                        "7、完成");

        // The only task built with an explicit reward key. Its claimable flag lives under
        // no_more_show_rate, which canGetReward("no_more_show_rate") reads.
        // canGetReward("learn_to_use_rate_5_star_can_get") returns false because that key is not
        // registered.
        new GuideTask("learn_to_use_rate_5_star", "no_more_show_rate", 15,
                "5星好评",
                "如果觉得" + app_name_short + "对你有帮助，可以去应用市场给我们一个五星好评吧，这会帮助" + app_name_short + "被更多人看到",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中部找到【五星好评】\n" +
                        "3、选择5星，点击【前往应用市场评分】\n" +
                        "4、在应用市场给与5星评价和评论\n" +
                        "5、完成，在此跪谢");

        // Last 15-point task before the sp_level_4 marker; the reward flag is
        // learn_to_use_background_stable_24_can_get.
        new GuideTask("learn_to_use_background_stable_24", 15,
                "确保24小时内后台稳定",
                "设置完保持后台稳定后，需要24小时后才能确定是否已设置好，如果发现功能不正常，可以检查后台是否稳定",
                "1、打开首页，点击顶部右上角最左边的图标，进入【权限加固】页\n" +
                        "2、滑到底部，点击【保持后台稳定】\n" +
                        "3、点击【近期的后台运行情况】查看\n" +
                        "4、如果24小时后台不稳定时间为0表示已稳定\n" +
                        "6、完成");

        /// level 4
        new GuideTask("sp_level_4", 0,
                "化神",
                "尝试付费功能，掌握任务的高级设置，为不同的时间段进行不同的设置，更加灵活的规划时间",
                null);

        // Carries 20 points, the value for every entry up to the sp_level_5 marker, flag-gated
        // ones included.
        new GuideTask("learn_to_use_exit_simple_mode", 20,
                "退出新手模式",
                "熟悉基本功能后，可以退出新手模式，尝试更多高级设置",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【新手模式】\n" +
                        "3、退出新手模式\n" +
                        "4、完成");

        // Fixed seven-step list under the screensaver settings path; the reward flag is
        // learn_to_use_set_motto_can_get.
        new GuideTask("learn_to_use_set_motto", 20,
                "设置名言警句",
                "名言警句可以在屏保中显示，支持自定义",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】\n" +
                        "3、点击【名言警句】进入编辑页\n" +
                        "4、点击右上角菜单可以加载默认名言\n" +
                        "5、点击右下角加号可以添加自定义名言\n" +
                        "6、名言警句可以在屏保中显示，在定制屏保界面中设置\n" +
                        "7、完成");

        // Same structure as the motto task, except that step 4 inserts app_name_short.
        new GuideTask("learn_to_use_set_my_target", 20,
                "设置我的目标-倒计时",
                "我的目标可以在屏保中显示，支持自定义",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】\n" +
                        "3、点击【我的目标】进入编辑页\n" +
                        "4、点击右上角菜单可以添加使用" + app_name_short + "的计时\n" +
                        "5、点击右下角加号可以添加自定义目标\n" +
                        "6、我的目标可以在屏保中显示，在定制屏保界面中设置\n" +
                        "7、完成");

        // Membership is checked only here. A user who becomes a member later keeps these tasks
        // until initTasks runs again, and a user who was a member at load time has none of them.
        if (!WePayManager.getInstance().isMember()) {
            // Both ad tasks need ads enabled and the ad-member trial available. If either is
            // false, neither task is registered.
            if (AdManager.isAdEnabled() && AdMemberHelper.isAdMemberExperienceAvailable()){
                // 20 points, with reward flag learn_to_use_set_ad_position_can_get.
                new GuideTask("learn_to_use_set_ad_position", 20,
                        "定制广告位置",
                        "广告是" + app_name_short + "的重要收入来源，为了减少广告干扰，我们也提供了定制广告位置的功能，可以进行设置",
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【免费体验高级会员】\n" +
                                "3、点击【选择广告位置】进入设置页\n" +
                                "4、阅读【点击广告获得会员】的规则说明\n" +
                                "5、选择你觉得合适的广告位置\n" +
                                "6、完成");

                // Registered together with the task above under the same two conditions.
                new GuideTask("learn_to_use_get_ad_member", 20,
                        "看广告免费体验高级会员",
                        "我们提供了看广告体验高级会员功能，让你可以\"先看货再交钱\"，保证高级会员物有所值",
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【免费体验高级会员】\n" +
                                "3、点击【看视频广告，获赠一天会员】\n" +
                                "4、等待视频广告播放完毕，或者提示已获得奖励\n" +
                                "5、关闭广告页面\n" +
                                "6、完成");
            }

            // Independent of the ad check above but still inside the non-member branch, so the
            // share task can exist without the ad tasks.
            if (AdMemberHelper.isSharedMemberOpen2()){
                // 20 points with a ten-step list. Step 9 embeds app_name_short.
                new GuideTask("learn_to_use_get_share_member", 20,
                        "分享获得免费体验高级会员",
                        "我们提供了分享体验高级会员功能，让你可以\"先看货再交钱\"，保证高级会员物有所值",
                        "1、打开首页，点击底部【我的】标签\n" +
                                "2、在页面中下部找到【免费体验高级会员】\n" +
                                "3、点击【分享获得会员】\n" +
                                "4、阅读【分享获得会员】的规则说明\n" +
                                "5、点击底部的【选择分享的内容】\n" +
                                "6、点击选择第一篇内容\n" +
                                "7、点击选择【微信朋友圈、QQ空间或微博】\n" +
                                "8、跳转到分享的APP中完成分享\n" +
                                "9、分享完成后，按返回键回到" + app_name_short + "(重要，否则可能无法判断是否分享成功)\n" +
                                "10、完成");
            }
        }

        // Fixed eleven-step list with no layout branch, worth 20 points.
        new GuideTask("learn_to_use_white_list_picker_view", 20,
                "使用悬浮窗方式添加屏保白名单",
                "有些页面不知道属于哪个APP，我们也提供了方法可以把它加入白名单",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保白名单】\n" +
                        "3、点击【编辑屏保白名单组合】进入组合编辑页\n" +
                        "4、在【基础屏保白名单组合】上左滑呼出菜单，点击【编辑】\n" +
                        "5、点击对话框右下角的【悬浮窗选取模式】进入操作说明页\n" +
                        "6、阅读完操作说明，点击底部的【如何使用】\n" +
                        "7、看完操作步骤，学会如何使用\n" +
                        "8、点击底部的【启动悬浮窗】开始添加（可能需要开启辅助服务权限）\n" +
                        "9、在悬浮窗中操作添加白名单\n" +
                        "10、点击操作面板右上角的【叉号】保存设置\n" +
                        "11、完成");

        // 20 points, with reward flag learn_to_use_create_advance_white_list_can_get. Step 6
        // points back to the basic whitelist task's flow.
        new GuideTask("learn_to_use_create_advance_white_list", 20,
                "创建高级会员屏保白名单组合",
                "高级会员可以创建多个屏保白名单组合，不同的任务可以绑定不同的白名单组合，实现更灵活的效果",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保白名单】\n" +
                        "3、点击【编辑屏保白名单组合】进入组合编辑页\n" +
                        "4、点击右下角加号，新建屏保白名单组合\n" +
                        "5、点击左下角【普通选取模式】进入编辑页\n" +
                        "6、后续操作与编辑基础屏保白名单组合相同\n" +
                        "7、完成");

        // Nine fixed steps; the reward flag is
        // learn_to_use_edit_select_app_to_set_white_list_can_get.
        new GuideTask("learn_to_use_edit_select_app_to_set_white_list", 20,
                "批量编辑屏保白名单组合",
                "如果需要把APP添加到多个屏保白名单组合中，可以使用批量编辑",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保白名单】\n" +
                        "3、点击【批量编辑白名单组合】进入编辑页\n" +
                        "4、点击某个APP，对话框中会显示当前属于哪些屏保白名单组合\n" +
                        "5、点击左下角的【一键修改】可以选择要修改哪些组合中的设置\n" +
                        "6、选中需要修改的组合，点击右下角的【下一步】\n" +
                        "7、在白名单设置对话框中选择需要的设置，点击右下角的【确认】\n" +
                        "8、查看确认修改的对话框是否正确，点击【确认】保存修改\n" +
                        "9、完成");

        // 20 points, with reward flag learn_to_use_set_default_white_list_can_get.
        new GuideTask("learn_to_use_set_default_white_list", 20,
                "选择默认屏保白名单组合",
                "使用快速番茄、或者新建任务的时候，会自动选中默认的屏保白名单组合，支持修改",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保白名单】\n" +
                        "3、点击【选择默认屏保白名单组合】进入选择页\n" +
                        "4、点击某个屏保白名单组合\n" +
                        "5、弹出对话框会显示当前操作会影响到的任务\n" +
                        "5、确认影响范围无误后，点击右下角的【确认】保存生效\n" +
                        "6、完成");

        // The description embeds app_name_short; the step list has no layout branch.
        new GuideTask("learn_to_use_manual_global_punish_type", 20,
                "自定义全局屏保强度",
                "除了内置的几个屏保强度级别，" + app_name_short + "也提供了完全自定义的屏保强度",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【屏保设置】，再点击顶部的【屏保强度设置】\n" +
                        "3、点击【暂停屏保时长】进入编辑页\n" +
                        "4、输入合适的允许暂停时长，保存\n" +
                        "5、按你的需要调整其他屏保强度选项的设置\n" +
                        "6、完成");

        // Eleven fixed steps worth 20 points; the reward flag is
        // learn_to_use_job_punish_type_can_get.
        new GuideTask("learn_to_use_job_punish_type", 20,
                "定制任务的屏保强度、屏保白名单",
                app_name_short + "可以给每个任务设置不同的屏保强度，进行灵活的监控",
                "1、打开首页，点击底部【睡眠】标签\n" +
                        "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                        "3、点击底部【高级功能】\n" +
                        "4、点击【屏保强度】打开设置对话框\n" +
                        "5、选择合适的屏保强度，点击确认\n" +
                        "6、点击【屏保白名单】会显示当前已绑定的屏保白名单\n" +
                        "7、点击右下角【设置】可以选择屏保白名单组合，这里也可以编辑/新建屏保白名单组合\n" +
                        "8、点击选择合适的屏保白名单组合\n" +
                        "9、关闭高级功能设置弹窗\n" +
                        "10、点击底部的【保存】完成编辑\n" +
                        "11、完成");

        // 20 points, with reward flag learn_to_use_punish_priority_can_get.
        new GuideTask("learn_to_use_punish_priority", 20,
                "定制监督任务的任务优先级",
                "监督任务每次只有一条可以生效， 如果当前时间在多个任务内， 则优先级最高的任务生效",
                "1、打开首页，点击底部【监督】标签\n" +
                        "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                        "3、点击底部【高级功能】\n" +
                        "4、点击【任务优先级】打开设置对话框\n" +
                        "5、右下角问号可以查看优先级规则\n" +
                        "6、选择合适的优先级，点击右下角【确认】\n" +
                        "7、关闭高级功能设置弹窗\n" +
                        "8、点击底部的【保存】完成编辑\n" +
                        "9、完成");
        // Gated by FeatureFlags.punishBlackList. When it is off, the priority task and the
        // app-category task become neighbours in taskMap's order.
        if (FeatureFlags.punishBlackList){
            // When registered it carries 20 points like the rest of this level.
            new GuideTask("learn_to_use_punish_black_list", 20,
                    "定制监督任务的APP监督组合",
                    "如果有多个APP监督需要同时生效，可以设置APP监督组合，并绑定到监督任务，跟随监督任务一起生效，优先级比独立APP监督更高",
                    "1、打开首页，点击底部【监督】标签\n" +
                            "2、右下角加号新建任务，或点击已有任务，菜单中选【编辑】，进入编辑任务页面\n" +
                            "3、点击底部【高级功能】\n" +
                            "4、点击【APP监督组合】会显示当前已绑定的APP监督\n" +
                            "5、点击右下角【设置】可以选择APP监督组合，\n" +
                            "6、点击选择合适的APP监督组合，这里也可以编辑/新建APP监督组合\n" +
                            "7、关闭高级功能设置弹窗\n" +
                            "8、点击底部的【保存】完成编辑\n" +
                            "9、完成");

        }

        // Registered whatever the flags and membership, between the flag-gated entries around it.
        new GuideTask("learn_to_use_app_category", 20,
                "设置APP分类",
                "可以将一类APP看做同一个APP，在APP监督、屏保白名单等处进行监控设置",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中下部找到【APP分类】进入\n" +
                        "3、点击【右下角加号】新建APP分类\n" +
                        "4、输入APP分类名\n" +
                        "5、点击【加号】打开选择APP的弹窗\n" +
                        "6、选定需要的APP，点击底部【完成】关闭弹窗\n" +
                        "7、点击底部的【保存】\n" +
                        "8、完成");

        // 20 points, with reward flag learn_to_use_auto_open_job_can_get.
        new GuideTask("learn_to_use_auto_open_job", 20,
                "设置定时开启任务",
                "已关闭的任务，可以设置定时自动开启，方便规划日程安排",
                "1、打开首页，点击底部【睡眠】标签\n" +
                        "2、点击一个已关闭的任务，出现菜单\n" +
                        "3、菜单中选择【定时开启】会出现设置定时开启的弹窗\n" +
                        "4、点击【自定义自动开启的时间】\n" +
                        "5、选择合适的日期和时间，点击右下角【下一步】\n" +
                        "6、确认设置无误，点击右下角【确认】保存\n" +
                        "7、查看任务列表中显示的自动开启时间\n" +
                        "8、完成");

        // Ten steps, with reward flag learn_to_use_auto_close_job_can_get.
        new GuideTask("learn_to_use_auto_close_job", 20,
                "设置自动关闭任务",
                "编辑任务的时候，可以设置定时关闭任务，方便规划日程安排",
                "1、编辑任意一个任务\n" +
                        "2、点击底部【高级设置】\n" +
                        "3、选择【自动关闭任务】会出现设置定时关闭的弹窗\n" +
                        "4、点击【自定义自动关闭的时间】\n" +
                        "5、选择合适的日期和时间，点击右下角【下一步】\n" +
                        "6、确认设置无误，点击右下角【确认】保存\n" +
                        "7、关闭高级功能设置弹窗\n" +
                        "8、点击底部【保存】\n" +
                        "9、查看任务列表中显示的自动关闭时间\n" +
                        "10、完成");

        // FeatureFlags.whiteNoise is read once. If it is false this key never enters either map
        // during this run.
        if(FeatureFlags.whiteNoise){
            // 20 points, with reward flag learn_to_use_white_noise_can_get.
            new GuideTask("learn_to_use_white_noise", 20,
                    "体验白噪声",
                    "白噪声可以帮助睡眠、减少分心、提高专注力",
                    "1、打开首页，点击底部【我的】标签\n" +
                            "2、在页面中部找到【白噪声】，点击进入\n" +
                            "3、点击白噪声组合右侧【播放】按钮开始播放\n" +
                            "4、点击右下角加号新建白噪声组合\n" +
                            "5、右上角问号查看操作方法\n" +
                            "5、添加合适的白噪声\n" +
                            "6、点击左上角【完成】保存生效\n" +
                            "7、完成");
        }


        // Gated by FeatureFlags.usageRank.
        if(FeatureFlags.usageRank){
            // The task key here is learn_to_use_usage_range, so the reward flag is
            // learn_to_use_usage_range_can_get. It comes from this key, not from the flag's name.
            new GuideTask("learn_to_use_usage_range", 20,
                "使用排行榜房间",
                "创建排行榜房间，邀请朋友一起自律，互相监督，共同进步",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中部找到【排行榜】，点击进入\n" +
                        "3、点击【全球排行榜】右上角图标进入此排行榜\n" +
                        "4、点击右下角【上传】图标\n" +
                        "5、选择上传的时间，右下角【确认】开始上传\n" +
                        "6、查看你的排名情况\n" +
                        "7、完成");
        }


        /// level 5
        new GuideTask("sp_level_5", 0,
                "大乘",
                "进行更严格的设置，防止自己通过种种手段绕过监控，做最坚定的自律人",
                null);

        // First 25-point task after the sp_level_5 marker. Every task in this level, the
        // flag-gated ones included, carries 25 points.
        new GuideTask("learn_to_use_try_delay_setting", 25,
                "体验预约修改",
                "总是不自觉关掉设置？预约修改功能，修改前需要提前预约，避免随意修改",
                "1、打开首页，点击底部【我的】标签\n" +
                        "2、在页面中部找到【功能实验室】\n" +
                        "3、找到【自控力设置】，进入\n" +
                        "4、点击【预约修改设置】显示设置对话框\n" +
                        "5、选择预约1分钟，按需勾选【定时自动关闭】\n" +
                        "6、点击右下角【确认】保存设置\n" +
                        "7、一直按【返回】退出页面，直到退到桌面，然后重新打开手机控\n" +
                        "8、尝试关闭一个任务，底部弹出需要预约的提醒\n" +
                        "9、点击提醒上的【现在预约】\n" +
                        "10、等待1分钟（也可以退出APP等待），再次尝试关闭任务，点击底部提醒的【开始设置】开始设置\n" +
                        "11、此时可以任意修改，修改完成后按返回退出" + app_name_short + "，下次修改需要重新预约\n" +
                        "12、完成");

        // 25 points, with reward flag learn_to_use_try_reverse_setting_can_get.
        new GuideTask("learn_to_use_try_reverse_setting", 25,
                "体验定时修改",
                "总是不自觉关掉设置？定时修改功能，设置成在到最理智的时间才能修改",
                "1、建议开启【自由探索模式】再体验本项，可以随时关闭预约修改\n" +
                        "2、打开首页，点击底部【我的】标签\n" +
                        "3、在页面中部找到【功能实验室】\n" +
                        "4、找到【自控力设置】，进入\n" +
                        "5、点击【定时修改设置】显示设置对话框\n" +
                        "6、选择合适的【循环周期】【起止时间】，按需勾选【定时自动关闭】\n" +
                        "7、点击右下角【确认】保存设置\n" +
                        "8、尝试关闭一个任务，会弹出只能定时修改的对话框\n" +
                        "9、完成");

        // Nine fixed steps worth 25 points; the reward flag is learn_to_use_set_password_can_get.
        new GuideTask("learn_to_use_set_password", 25,
                "设置应用启动密码",
                "如果担心自控力不够，可以请别人设置启动密码，协助并监督自己自律",
                "1、建议开启【自由探索模式】再体验本项，可以随时关闭定时修改\n" +
                        "2、打开首页，点击底部【我的】标签\n" +
                        "3、在页面中部找到【功能实验室】\n" +
                        "4、找到【自控力设置】，进入\n" +
                        "5、点击【设置应用启动密码】打开设置弹窗\n" +
                        "6、点击【设置数字密码】开始设置\n" +
                        "7、设置合适的密码（数字密码长度不限），再次输入设置完成\n" +
                        "8、按电源键锁屏再解锁，需要重新输入密码才能启动手机控\n" +
                        "9、完成");

        // Captured once and reused by this check, the level-6 marker condition and the
        // page-blocking block below, so all three decisions see the same value.
        boolean antiUninstallEnabled = FeatureFlags.antiUninstall;
        // When false, neither this task nor the three page-blocking tasks are registered.
        if (antiUninstallEnabled){
            // 25 points, with reward flag learn_to_use_check_anti_uninstall_can_get.
            new GuideTask("learn_to_use_check_anti_uninstall", 25,
                    "查看防卸载设置",
                    "如果总是忍不住卸载" + app_name_short + "，我们也提供了一些方法增加卸载难度",
                    "1、建议开启【自由探索模式】再体验本项，可以随时清除密码\n" +
                            "2、打开首页，点击底部【我的】标签\n" +
                            "3、在页面中部找到【功能实验室】\n" +
                            "4、找到【防卸载、防绕过】，进入\n" +
                            "5、如果需要的话，可以查看列表中的方法；如果暂时不需要，退出即可\n" +
                            "6、完成");
        }

        // Gated by FeatureFlags.doubleApp.
        if(FeatureFlags.doubleApp) {
            // 25 points, with reward flag learn_to_use_set_double_app_can_get.
            new GuideTask("learn_to_use_set_double_app", 25,
                    "设置检测双开应用",
                    "系统双开应用是原理是工作在另一个工作空间的，所以正常方式无法检测到在使用，我们通过自身算法能够成功检测",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开首页，点击底部【我的】标签\n" +
                            "3、在页面中部找到【功能实验室】\n" +
                            "4、找到【检测双开应用】，进入\n" +
                            "5、点击顶部黄色提醒开启权限\n" +
                            "6、开启开关，点击【需要检测双开的应用】进入编辑页\n" +
                            "7、在列表中选中在系统设置中开启了双开的APP\n" +
                            "8、点击右上角【完成】保存设置\n" +
                            "9、完成");
        }

        // Gated by FeatureFlags.stepPunish.
        if(FeatureFlags.stepPunish) {
            // 25 points, with reward flag learn_to_use_try_step_punish_can_get.
            new GuideTask("learn_to_use_try_step_punish", 25,
                    "体验阶梯监督玩机",
                    "如果希望在全天玩机超过一定时长后，监督任务变得更加严格，可以设置阶梯监督",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开首页，点击底部【监督】标签\n" +
                            "3、顶部选择【阶梯监督玩机】菜单\n" +
                            "4、可以点击【页面顶部tips】和【选项后的问号】查看功能说明\n" +
                            "5、开启【阶梯监督玩机】的开关\n" +
                            "6、点击【设置阶梯监督玩机阈值】，设置成【0小时0分钟】保存（为了直观看到效果）\n" +
                            "7、开启一个监督任务，在当前生效\n" +
                            "8、观察阶梯监督对监督任务【玩机-休息时长】的影响\n" +
                            "9、完成");
        }

        // Gated by FeatureFlags.superStrict.
        if(FeatureFlags.superStrict) {
            // The task key is learn_to_use_try_super_strick, and the derived reward flag
            // learn_to_use_try_super_strick_can_get keeps that same spelling.
            new GuideTask("learn_to_use_try_super_strick", 25,
                    "尝试变砖屏保",
                    "变砖屏保的屏保强度最高的屏保，开启后手机几乎\"变砖\"，杜绝一切打扰",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开首页，点击底部【我的】标签\n" +
                            "3、依次进入【屏保设置-屏保强度设置】\n" +
                            "4、点击【变砖屏保】选项后的【问号】查看功能说明\n" +
                            "5、点击【变砖屏保-功能设置】进入功能设置页\n" +
                            "6、点击【连续按电源键次数】打开设置对话框\n" +
                            "7、选择【按10次】，点击左下角【测试效果】进入测试页\n" +
                            "8、看提示进行测试，这是结束变砖屏保的唯一方法，请确保【测试成功】\n" +
                            "9、开启1分钟快速番茄，屏保强度中选择【变砖屏保】，开始任务\n" +
                            "10、体验变砖屏保的效果\n" +
                            "11、完成");
        }

        // Gated by FeatureFlags.makeDeal.
        if(FeatureFlags.makeDeal) {
            // 25 points, with reward flag learn_to_use_check_make_deal_can_get.
            new GuideTask("learn_to_use_check_make_deal", 25,
                    "查看戒机保证金的说明",
                    "如果设置的任务还是不能让你很好的自律，戒机保证金可以设置一些监控项，违约就扣钱，让钞能力助你一臂之力",
                    "1、打开首页，点击底部【我的】标签\n" +
                            "2、在页面中部找到【保证金】，点击进入\n" +
                            "3、点击顶部菜单【戒机保证金】\n" +
                            "4、点击底部【缴纳戒机保证金】进入戒机保证金设置页\n" +
                            "5、查看可以设置的监督项\n" +
                            "6、点击右上角【问号】查看【戒机保证金说明】\n" +
                            "7、查看完成退出即可，不要求缴纳戒机保证金\n" +
                            "8、完成");
        }

        // One flag registers two tasks, so both exist or neither does.
        if(FeatureFlags.breakDeal) {
            // 25 points; the description embeds app_name_short.
            new GuideTask("learn_to_use_check_break_deal", 25,
                    "查看解锁保证金的说明",
                    "解锁保证金是" + app_name_short + "提供的最终解锁手段，解锁保证金可以通过积分赎回，在最紧急的时候再使用吧",
                    "1、打开首页，点击底部【我的】标签\n" +
                            "2、在页面中部找到【保证金】，点击进入\n" +
                            "3、点击顶部菜单【解锁保证金】\n" +
                            "4、点击底部【我要使用解锁保证金】进入解锁保证金对话框\n" +
                            "5、阅读顶部的【解锁保证金说明】\n" +
                            "6、可以尝试操作对话框中的选项\n" +
                            "7、点击【不使用】退出对话框\n" +
                            "8、完成");
            // Last 25-point task before the level-6 section.
            new GuideTask("learn_to_use_set_forbidden_length", 25,
                    "设置解锁保证金的禁止赎回期",
                    "如果担心滥用解锁保证金，可以设置禁止赎回期和预设保证金金额，使每次解锁都会损失一些金钱，无法完全用积分赎回",
                    "1、打开首页，点击底部【我的】标签\n" +
                            "2、在页面中部找到【保证金】，点击进入\n" +
                            "3、点击顶部右上角【设置】菜单\n" +
                            "4、查看【预设解锁保证金的金额】选项的【问号】查看功能说明\n" +
                            "5、查看底部的【解锁保证金的禁止赎回期】选项的【问号】查看功能说明\n" +
                            "6、确保已了解保证金的赎回期计算方式\n" +
                            "7、查看完成退出即可，不要求设置\n" +
                            "8、使用保证金之前请务必确保已理解规则，否则可能损失金钱哦\n" +
                            "9、完成");
        }

        // The marker appears only if at least one of the two flags is on. When only
        // FeatureFlags.filterNotice is on, the filter tasks are registered with no sp_level_6
        // entry before them, so in taskMap they follow the level-5 tasks directly.
        if (antiUninstallEnabled || FeatureFlags.vpn) {
            // Zero points and null steps, the same shape as the other markers.
            new GuideTask("sp_level_6", 0,
                    "飞升",
                    "对每个APP都能进行更灵活的监控，屏蔽容易导致分心的功能，让它们可以真正为你所用",
                    null);
        }

        // Uses the same captured value as the marker condition, so these three 30-point tasks
        // never appear without the marker.
        if (antiUninstallEnabled) {
            // 30 points, with reward flag learn_to_use_edit_global_page_uninstall_can_get.
            new GuideTask("learn_to_use_edit_global_page_uninstall", 30,
                    "体验屏蔽页面效果",
                    "有些APP不得不用，但是它的某些功能又很容易让人沉迷，此时可以选择屏蔽掉这个页面，还可以结合关键词进行屏蔽",
                    "1、建议开启【自由探索模式】再体验本项，确保已开启【辅助服务权限】\n" +
                            "2、打开首页，点击底部【我的】标签\n" +
                            "3、在页面中部找到【功能实验室】\n" +
                            "4、找到【防卸载、防绕过】，进入\n" +
                            "5、开启顶部的【防卸载总开关】\n" +
                            "6、点击倒数第三项【添加全局屏蔽页面】\n" +
                            "7、点击底部【加号】，菜单中选择【屏蔽常见页面】进入常见页面选择页\n" +
                            "8、选择一项你常用的页面，点击底部【确认】保存\n" +
                            "9、点击刚刚添加的页面配置，弹出菜单中选择【测试效果】，选择【开启3分钟】\n" +
                            "10、前往尝试打开刚刚屏蔽的页面，体验屏蔽页面的效果\n" +
                            "10、完成");

            // Twelve fixed steps worth 30 points; the reward flag is
            // learn_to_use_new_page_uninstall_can_get.
            new GuideTask("learn_to_use_new_page_uninstall", 30,
                    "手动添加屏蔽页面",
                    "屏蔽页面不止有内置的常见页面，还可以手动添加页面，你可以自行拓展到任何需要屏蔽的页面",
                    "1、建议开启【自由探索模式】再体验本项，确保已开启【辅助服务权限】\n" +
                            "2、打开【手机控，我的，实验室，屏蔽页面，编辑全局屏蔽页面】\n" +
                            "3、点击底部【加号】，菜单中选择【手动添加屏蔽页面】进入使用说明页\n" +
                            "4、阅读使用说明，点击【如何使用】查看\n" +
                            "5、注意：请先阅读完下面的【6-11步】，再点击【启动悬浮窗】开始添加\n" +
                            "6、打开需要屏蔽的页面，右侧屏幕的【加号】\n" +
                            "7、点击【添加屏蔽词】添加输入框\n" +
                            "8、输入框右侧的三角形可以添加从页面中抓取到的文字\n" +
                            "9、点击右上角【测试】，如果不成功继续调整\n" +
                            "10、如果测试成功则可以点击【保存】\n" +
                            "11、点击屏幕右侧的【对勾】完成添加\n" +
                            "12、完成");

            // 30 points, with reward flag learn_to_use_set_page_uninstall_in_job_can_get.
            new GuideTask("learn_to_use_set_page_uninstall_in_job", 30,
                    "编辑任务时定制【屏蔽页面】",
                    "屏蔽页面不止可以全局生效，也可以绑定到任务生效，进行更灵活的监控，比如定时生效",
                    "1、建议开启【自由探索模式】再体验本项，确保已开启【辅助服务权限】，已有编辑好的【屏蔽页面组合】\n" +
                            "2、打开【手机控，我的，实验室，屏蔽页面】\n" +
                            "3、开启【编辑任务时定制屏蔽页面】，并点击选项的【问号】查看功能说明\n" +
                            "4、编辑任意一个任务\n" +
                            "5、点击底部的【高级设置】\n" +
                            "6、点击【屏蔽页面组合】可以选择组合\n" +
                            "7、点击选择合适的屏蔽页面组合\n" +
                            "8、保存任务设置\n" +
                            "9、完成");
        }

        // Not one of the flags checked for the level-6 marker.
        if (FeatureFlags.filterNotice) {
            // Carries 25 points even though it follows the level-6 marker; the other tasks in this
            // block carry 30.
            new GuideTask("learn_to_use_filter_notice", 25,
                    "查看【屏蔽通知】功能设置",
                    "在屏保中如果经常收到通知提醒，也会影响我们的专注状态，屏蔽通知功能可以过滤掉无关通知",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽通知】\n" +
                            "3、点击顶部黄色提醒开启权限，点击选项后的【问号】查看功能说明\n" +
                            "4、点击【屏蔽通知-功能设置】进入设置\n" +
                            "5、点击【免打扰-功能设置】进入功能设置页\n" +
                            "6、查看每一项设置后面的【问号】说明\n" +
                            "7、选择你觉得合适的设置\n" +
                            "8、完成");

            // 30 points; the description embeds app_name_short.
            new GuideTask("learn_to_use_filter_notice_easy_mode", 30,
                    "体验【屏蔽通知】简易模式",
                    "关闭一些APP的通知可以避免被通知吸引打开APP，" + app_name_short + "的屏蔽通知功能可以定时自动屏蔽，比在系统中控制更灵活",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽通知】\n" +
                            "3、点击【屏蔽通知功能总开关】，开启屏蔽通知功能\n" +
                            "4、点击【全局屏蔽通知工作模式】，选择【简易模式】，确认保存\n" +
                            "5、在独立APP监督中设置一个QQ只允许使用1分钟(超时后也会禁止通知)\n" +
                            "6、打开QQ，此时允许使用，也可以收到新消息通知\n" +
                            "7、1分钟后会被【禁止继续使用】同时【禁止通知】，此时如果QQ有新消息，不会在通知栏显示\n" +
                            "8、完成");

            // 30 points, with reward flag
            // learn_to_use_filter_notice_manual_in_app_monitor_can_get.
            new GuideTask("learn_to_use_filter_notice_manual_in_app_monitor", 30,
                    "APP监督中定制【屏蔽通知】",
                    "APP监督中定制屏蔽通知，可以更自由的进行设置，比如允许使用但禁止通知",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽通知】\n" +
                            "3、点击【全局屏蔽通知工作模式】，选择【定制模式】，确认保存\n" +
                            "4、点击【APP监督中屏蔽通知】，选择【定制模式】，确认保存\n" +
                            "5、新建一个独立APP监督，在设置项中找到【屏蔽通知】的选项\n" +
                            "6、勾选【禁止通知】，不勾选其他监督限制(即允许使用)，确认保存\n" +
                            "7、此时这个APP如果收到通知，不会在通知栏显示\n" +
                            "8、完成");

            // Eleven fixed steps; the reward flag is
            // learn_to_use_filter_notice_manual_in_white_list_can_get.
            new GuideTask("learn_to_use_filter_notice_manual_in_white_list", 30,
                    "屏保白名单中定制【屏蔽通知】",
                    "屏保白名单定制屏蔽通知，可以更自由的进行设置，比如只允许部分白名单APP通知",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽通知】\n" +
                            "3、点击【全局屏蔽通知工作模式】，选择【定制模式】，确认保存\n" +
                            "4、点击【在屏保中屏蔽通知】，选择【定制模式】，确认保存\n" +
                            "5、新建一个屏保白名单组合，顶部会增加【APP默认通知设置】选项，按需设置\n" +
                            "6、点击APP列表中的APP，在设置项中找到【屏蔽通知】的选项\n" +
                            "7、勾选【禁止通知】、【普通白名单】，确认保存\n" +
                            "8、保存这个屏保白名单组合设置\n" +
                            "9、开启1分钟番茄任务，选择这个屏保白名单组合，开始执行\n" +
                            "10、此时这个APP如果收到通知，不会在通知栏显示\n" +
                            "11、完成");

            // 30 points, with reward flag learn_to_use_set_filter_notice_in_job_can_get.
            new GuideTask("learn_to_use_set_filter_notice_in_job", 30,
                    "编辑任务时定制【屏蔽通知】",
                    "屏保通知的设置可以绑定到任务生效，让每个任务都不一样，进行更灵活的监控，比如定时生效",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽通知】\n" +
                            "3、开启【编辑任务时定制屏蔽通知】\n" +
                            "4、新建一个番茄任务，设置为手动执行1分钟\n" +
                            "5、底部高级设置中点击【屏蔽通知】，在设置项中选择【不使用】选项\n" +
                            "6、点击【屏保白名单】，选择里面设置有屏蔽通知的白名单组合\n" +
                            "7、确认保存任务，手动执行任务\n" +
                            "8、从屏保白名单中打开这个APP，查看通知状态，此时因为设置的是【不使用】屏蔽通知，所以是可以通知的\n" +
                            "9、完成");

            // 30 points, built with the four-field constructor like its neighbours, so its reward
            // key is derived from the key given here.
            new GuideTask("learn_to_use_filter_notice", 30,
                    "查看【被过滤的通知】",
                    "设置了屏蔽通知的时候，被过滤的通知会被记录下来，在结束屏蔽的时候进行重新展示，也可以手动进行查看",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽通知】\n" +
                            "3、点击【被过滤的通知】\n" +
                            "4、右上角可以按起止时间和APP进行筛选\n" +
                            "5、点击通知可以跳转到对应APP的页面\n" +
                            "6、在过滤的通知上左滑，可以删除本条消息\n" +
                            "7、在日期上左滑，可以删除当天的所有消息\n" +
                            "8、完成");
        }

        // When on, this flag also causes the sp_level_6 marker above to be registered, so these
        // tasks always have a marker before them.
        if(FeatureFlags.vpn) {
            // 30 points; the description embeds app_name_short.
            new GuideTask("learn_to_use_vpn_easy_mode", 30,
                    "体验【屏蔽联网】简易模式",
                    "有些APP断网使用可以减少沉迷，" + app_name_short + "的屏蔽联网功能可以定时自动屏蔽，比在系统中控制更灵活",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽联网】\n" +
                            "3、点击顶部黄色提醒开启权限，点击选项后的【问号】查看功能说明\n" +
                            "4、点击【全局屏蔽联网工作模式】，选择【简易模式】，确认保存\n" +
                            "5、在独立APP监督中设置一个视频APP只允许使用1分钟(超时后也会禁止联网)\n" +
                            "6、打开这个视频APP，开启一个视频播放并开启悬浮窗播放\n" +
                            "7、1分钟后会被【禁止继续使用】同时【禁止联网】，但会在悬浮窗中继续播放\n" +
                            "8、等到缓冲的视频播放完后就会停止播放\n" +
                            "9、完成");

            // 30 points, with reward flag learn_to_use_vpn_manual_in_app_monitor_can_get.
            new GuideTask("learn_to_use_vpn_manual_in_app_monitor", 30,
                    "APP监督中定制【屏蔽联网】",
                    "APP监督中定制屏蔽联网，可以更自由的进行设置，比如允许使用但禁止联网",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽联网】\n" +
                            "3、点击【全局屏蔽联网工作模式】，选择【定制模式】，确认保存\n" +
                            "4、点击【APP监督中屏蔽联网】，选择【定制模式】，确认保存\n" +
                            "5、新建一个独立APP监督，在设置项中找到【屏蔽联网】的选项\n" +
                            "6、勾选【禁止联网】，不勾选其他监督限制(即允许使用)，确认保存\n" +
                            "7、打开这个APP，查看联网状态\n" +
                            "8、完成");

            // Eleven fixed steps; the reward flag is
            // learn_to_use_vpn_manual_in_white_list_can_get.
            new GuideTask("learn_to_use_vpn_manual_in_white_list", 30,
                    "屏保白名单中定制【屏蔽联网】",
                    "屏保白名单定制屏蔽联网，可以更自由的进行设置，比如只允许部分白名单APP联网",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽联网】\n" +
                            "3、点击【全局屏蔽联网工作模式】，选择【定制模式】，确认保存\n" +
                            "4、点击【在屏保中屏蔽联网】，选择【定制模式】，确认保存\n" +
                            "5、新建一个屏保白名单组合，顶部会增加【APP默认联网设置】选项，按需设置\n" +
                            "6、点击APP列表中的APP，在设置项中找到【屏蔽联网】的选项\n" +
                            "7、勾选【禁止联网】、【普通白名单】，确认保存\n" +
                            "8、保存这个屏保白名单组合设置\n" +
                            "9、开启1分钟番茄任务，选择这个屏保白名单组合，开始执行\n" +
                            "10、从屏保白名单中打开这个APP，查看联网状态，此时是禁止联网的\n" +
                            "11、完成");

            // The last entry constructed. With the VPN flag on, it ends the iteration order of
            // both taskMap and rewardTaskMap.
            new GuideTask("learn_to_use_set_vpn_in_job", 30,
                    "编辑任务时定制【屏蔽联网】",
                    "屏保联网的设置可以绑定到任务生效，让每个任务都不一样，进行更灵活的监控，比如定时生效",
                    "1、建议开启【自由探索模式】再体验本项\n" +
                            "2、打开【手机控，我的，实验室，屏蔽联网】\n" +
                            "3、开启【编辑任务时定制屏蔽联网】\n" +
                            "4、新建一个番茄任务，设置为手动执行1分钟\n" +
                            "5、底部高级设置中点击【屏蔽联网】，在设置项中选择【不使用】选项\n" +
                            "6、点击【屏保白名单】，选择里面设置有屏蔽联网的白名单组合\n" +
                            "7、确认保存任务，手动执行任务\n" +
                            "8、从屏保白名单中打开这个APP，查看联网状态，此时因为设置的是【不使用】屏蔽联网，所以是可以联网的\n" +
                            "9、完成");
        }
    }

}
