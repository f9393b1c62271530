/*
 * Holds the simple-mode job table, a tabbed pager with four tabs, switches its inner tab when
 * sticky EventBus events arrive, and runs a chained onboarding guide over the tabs. The tab order
 * that initTabs builds fixes the indices 0 to 3. Both the event handlers and the guide steps rely
 * on those indices. The guide starts from showSelfDisciplineGuide, whose confirm button calls
 * startGuideChain. Each step selects a page, waits 500 ms, measures that page's tab and shows a
 * highlight. The step's button then moves to the next tab, and the last button calls
 * onGuideFinished. All steps share one Rect and one params object, and each step overwrites them
 * before use.
 */
package com.pl.getaway.component.fragment.usagemainui;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.component.fragment.pomodoro.PomodoroJobFragment;
import com.pl.getaway.component.fragment.punish.PunishJobFragment;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeJobFragment;
import com.pl.getaway.component.fragment.sleeping.SleepJobFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.AppConfig;
import app.shared.DensityUtil;
import app.shared.DialogConfig;
import de.greenrobot.event.EventBus;
import app.shared.GuideHelper;
import app.shared.GuideShape;
import app.shared.GuideStepEvent;
import app.shared.PomoEvent;
import app.shared.PomodoroOpenEvent;
import app.shared.PrefUtil;
import app.shared.PunishCardEvent;
import app.shared.PunishOpenEvent;
import app.shared.SelfDisciplineGuideEvent;
import com.github.amlcurran.showcaseview.SimpleShowcaseEventListener;
import com.github.amlcurran.showcaseview.targets.Target;
import app.shared.SleepJobEvent;
import app.shared.ThreadUtil;

public class JobsTableFragment extends BaseSimpleModeTableFragment {
    /**
     * Final guide callback: stores a preference flag saying the job-table guide was shown and
     * posts GuideStepEvent with step 18. The dialog argument is not read.
     */
    public static void onGuideFinished(View dialog) {
        // ==== 标记使用引导 ====
        PrefUtil.put("guide_tag_already_show_job_table_frag", true);
        EventBus.getDefault().post(new GuideStepEvent(18));
    }

    // ==== 引导 Step 3: 睡眠计划 ====
    private void showSleepPlanGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor) {
        // Index 3 is the sleep plan tab in both branches of initTabs. The tab's visible bounds are
        // written into the shared rect, and the arrow is centred on the tab's midpoint. For
        // example, left 540 and right 810 give centerX 675.
        View guideTarget = tabLayout.getTabAt(3).getCustomView();
        guideTarget.getGlobalVisibleRect(rect);
        params.centerX = (rect.right + rect.left) / 2;
        // This is the last step, so its button ends the guide through onGuideFinished instead of
        // chaining to another tab.
        GuideHelper.showGuideInternal(
                getActivity(), guideTarget, GuideShape.GuideShapeType.CIRCLE,
                "【睡眠计划】\n\n定时执行，避免熬夜，早睡早起精神好",
                "我知道了", bgColor, 5, params, true, null, (view) -> JobsTableFragment.onGuideFinished(view)
        );
    }

    // ==== 引导 Step 3: 切换到睡眠计划页 ====
    private void advanceToSleepPlanGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor, View dialog) {
        // The dialog argument is unused. Measuring is delayed 500 ms after the page change, so the
        // highlight is placed once the pager has had time to lay out the new page.
        viewPager.setCurrentItem(3);
        ThreadUtil.postDelayed(() -> showSleepPlanGuide(rect, params, bgColor), 500L);
    }

    // ==== 引导 Step 2: 番茄工作 ====
    private void showPomodoroGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor) {
        // Index 2 is the pomodoro tab whichever POMODORO_V2 branch ran, because initTabs always
        // adds exactly one pomodoro fragment.
        View guideTarget = tabLayout.getTabAt(2).getCustomView();
        guideTarget.getGlobalVisibleRect(rect);
        params.centerX = (rect.right + rect.left) / 2;
        GuideHelper.showGuideInternal(
                getActivity(), guideTarget, GuideShape.GuideShapeType.CIRCLE,
                "【番茄工作】\n\n在工作学习时使用，保持专注不分心\n\n可以立即屏保、预约定时屏保、正计时任务",
                "下一步", bgColor, 5, params, true, null, (view) -> advanceToSleepPlanGuide(rect, params, bgColor, view)
        );
    }

    // ==== 引导 Step 2: 切换到番茄页 ====
    private void advanceToPomodoroGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor, View dialog) {
        // Same select-then-delay pattern as the other advance steps, here for page 2.
        viewPager.setCurrentItem(2);
        ThreadUtil.postDelayed(() -> showPomodoroGuide(rect, params, bgColor), 500L);
    }

    // ==== 引导 Step 1: 独立APP监督 ====
    private void showAppMonitorGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor) {
        // Index 1 is the per-app monitoring tab. The rect and centerX left over from the previous
        // step are overwritten here.
        View guideTarget = tabLayout.getTabAt(1).getCustomView();
        guideTarget.getGlobalVisibleRect(rect);
        params.centerX = (rect.right + rect.left) / 2;
        GuideHelper.showGuideInternal(
                getActivity(), guideTarget, GuideShape.GuideShapeType.CIRCLE,
                "【独立APP监督】\n\n对每个APP单独进行限制，更灵活",
                "下一步", bgColor, 3, params, true, null, (view) -> advanceToPomodoroGuide(rect, params, bgColor, view)
        );
    }

    // ==== 引导 Step 1: 切换到独立APP页 ====
    private void advanceToAppMonitorGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor, View dialog) {
        // Selects page 1 and shows its highlight 500 ms later.
        viewPager.setCurrentItem(1);
        ThreadUtil.postDelayed(() -> showAppMonitorGuide(rect, params, bgColor), 500L);
    }

    // ==== 引导 Step 0: 监督玩机 ====
    private void showPhoneMonitorGuide(Rect rect, DialogConfig.GuideHighlightParams params, int bgColor) {
        // First highlight step, for tab 0 (phone-usage monitoring). The rect starts empty, and
        // getGlobalVisibleRect fills it in.
        View guideTarget = tabLayout.getTabAt(0).getCustomView();
        guideTarget.getGlobalVisibleRect(rect);
        params.centerX = (rect.right + rect.left) / 2;
        GuideHelper.showGuideInternal(
                getActivity(), guideTarget, GuideShape.GuideShapeType.CIRCLE,
                "【监督玩机】\n\n可以限制连续玩机时间、累计玩机时间，防止沉迷手机",
                "下一步", bgColor, 3, params, true, null, (view) -> advanceToAppMonitorGuide(rect, params, bgColor, view)
        );
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.usage_main_ui_job_list);
    }

    /**
     * Acts only when POMODORO_V2 is on. When the fragment becomes visible it sets the host's
     * action bar title, and it hides its own toolbar whether it is being shown or hidden. The cast
     * assumes the host activity is a BaseActivity.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(AppConfig.POMODORO_V2){
            if (!hidden) {
                final BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity.getSupportActionBar() != null)
                    baseActivity.getSupportActionBar().setTitle(getResources().getString(R.string.usage_main_ui_job_list));
            }
            toolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTabs() {
        // The base tabs are set up first. The add order below then fixes indices 0 monitoring, 1
        // per-app, 2 pomodoro and 3 sleep, which the event handlers and guide steps hard-code.
        super.initTabs();
        fragments.add(new PunishJobFragment());
        titles.add("监督玩机");

        fragments.add(new AppMonitorSimpleModeJobFragment());
        titles.add("独立APP监督");

        // This check and the next are complementary, so exactly one pomodoro fragment is added at
        // index 2.
        if (!AppConfig.POMODORO_V2) {
            fragments.add(new UsageMainPomodoroFragment());
            titles.add("番茄工作");
        }

        if (AppConfig.POMODORO_V2) {
            fragments.add(new PomodoroJobFragment());
            titles.add("番茄工作");
        }

        fragments.add(new SleepJobFragment());
        titles.add("睡眠计划");
    }

    /**
     * Jumps to the monitoring tab, then removes the sticky event so a later sticky registration
     * does not switch tabs again.
     */
    public void onEventMainThread(PunishOpenEvent punishOpenEvent){
        if(punishOpenEvent == null){
            return;
        }
        viewPager.setCurrentItem(0);
        EventBus.getDefault().removeStickyEvent(PunishOpenEvent.class);
    }

    /**
     * Intro overlay with no highlight target that blocks all touches. Its custom end-button layout
     * replaces the default button, and its listener fills in the text and wires the confirm
     * button.
     */
    public void showSelfDisciplineGuide() {
        new ShowcaseView.Builder(getActivity())
                .setTarget(Target.NONE)
                .blockAllTouches()
                .useDecorViewAsParent()
                .setStyle(R.style.CustomShowcaseSmallTheme)
                .replaceEndButton(R.layout.guide_layout)
                .setShowcaseEventListener(new SimpleShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) {
                        ((TextView) showcaseView.findViewById(R.id.guide_confirm)).setText("下一步");
                        ((TextView) showcaseView.findViewById(R.id.guide_msg)).setText("【自律任务】\n\n我们建议将时间划分为不同时段\n\n每段可以设置不同的任务类型\n\n根据你的需要进行灵活定制\n\n一起来了解一下吧");
                        showcaseView.setShouldCentreText(true);
                        // The confirm click hides the overlay and starts the per-tab highlight
                        // chain.
                        showcaseView.findViewById(R.id.guide_confirm_layout).setOnClickListener(view -> onNextClicked(showcaseView, view));
                        ((ViewGroup.MarginLayoutParams) showcaseView.findViewById(R.id.guide_layout).getLayoutParams()).bottomMargin = (int) DensityUtil.dpToPx(180.0f);
                    }

                    private void onNextClicked(ShowcaseView showcaseView, View view) {
                        showcaseView.hide();
                        startGuideChain();
                    }

                })
                .build();
    }

    // ==== 欢迎引导起点 ====
    public void startGuideChain() {
        // Builds the arrow params and rect once; every step then reuses and mutates them. The
        // arrow sits below the target, offset 176 dp. The colour value 104 is passed through
        // unchanged to each step.
        final DialogConfig.GuideHighlightParams defaultParams = GuideHelper.createDefaultArrowParams();
        defaultParams.gravity = Gravity.BOTTOM;
        defaultParams.offsetY = (int) DensityUtil.dpToPx(176.0f);
        Rect rect = new Rect();
        // Page 0 is selected first so the first measurement targets the visible monitoring tab.
        viewPager.setCurrentItem(0);
        ThreadUtil.postDelayed(() -> showPhoneMonitorGuide(rect, defaultParams, 104), 500L);
    }

    /**
     * Switches to the per-app monitoring tab and clears the sticky event.
     */
    public void onEventMainThread(PunishCardEvent punishCardEvent){
        if(punishCardEvent == null){
            return;
        }
        viewPager.setCurrentItem(1);
        EventBus.getDefault().removeStickyEvent(PunishCardEvent.class);
    }

    /**
     * PomodoroOpenEvent and PomoEvent both land on the pomodoro tab at index 2.
     */
    public void onEventMainThread(PomodoroOpenEvent punishCardEvent){
        if(punishCardEvent == null){
            return;
        }
        viewPager.setCurrentItem(2);
        EventBus.getDefault().removeStickyEvent(PomodoroOpenEvent.class);
    }

    public void onEventMainThread(PomoEvent pomoEvent){
        if(pomoEvent == null){
            return;
        }
        viewPager.setCurrentItem(2);
        EventBus.getDefault().removeStickyEvent(PomoEvent.class);
    }

    /**
     * Switches to the sleep plan tab and clears the sticky event.
     */
    public void onEventMainThread(SleepJobEvent sleepJobEvent){
        if(sleepJobEvent == null){
            return;
        }
        viewPager.setCurrentItem(3);
        EventBus.getDefault().removeStickyEvent(SleepJobEvent.class);
    }

    /**
     * Shows the intro overlay, which leads into the tab guide, then clears the sticky event so the
     * guide is not triggered again on re-registration.
     */
    public void onEventMainThread(SelfDisciplineGuideEvent selfDisciplineGuideEvent) {
        if (selfDisciplineGuideEvent == null) {
            return;
        }
        showSelfDisciplineGuide();
        EventBus.getDefault().removeStickyEvent(SelfDisciplineGuideEvent.class);
    }
}
