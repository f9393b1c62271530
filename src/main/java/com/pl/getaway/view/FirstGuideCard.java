/*
 * A FrameLayout card that walks a new user through guide steps 0 to 5, showing a typed-out message
 * with action buttons, or a collapsed bar in their place. Its progress lives in PreferenceHelper
 * keys (the card's own step, the highest step whose message finished typing, and the collapsed
 * flag), so a recreated card resumes where it was. initView loads the step, updateStepContent
 * fills the text fields for currentStep, and setupStep pushes them into the views. expand and
 * shrink both go through animateHeight, whose end listener may run a fitting pass and then
 * pendingCallback. onClick drives step changes, while the static helpers write the app-wide guide
 * step and post GuideStepEvent on EventBus.
 */
package com.pl.getaway.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.config.ConfigFunctionActivity;
import com.pl.getaway.component.Activity.config.ConfigSection;
import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.databinding.CardFirstGuideBinding;
import com.pl.getaway.getaway.fast.R;

import app.shared.Analytics;
import app.shared.Callback;
import app.shared.ConfigUpdateEvent;
import app.shared.DefaultPicType;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.GuideHelper;
import app.shared.GuideStepEvent;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirstGuideCard extends FrameLayout implements View.OnClickListener {
    public String laterText;
    public String message;
    public View noMoreShowView;
    public Context context;
    public String startText;
    public String title;
    /**
     * Target height in dp for the expanded card, set per step by updateStepContent and read by
     * expand.
     */
    public int expandHeight;
    public String skipText;

    /**
     * When true, the message types out and, once typing ends, the step is stored as already shown;
     * when false, the text appears at once and nothing is stored.
     */
    public boolean showMsgWithAnimator;
    /**
     * Set true whenever a height animation starts and false by hideCard; it gates hideCard, the
     * shake restarts and the restore done in onAttachedToWindow.
     */
    public boolean expanded = false;
    public CardFirstGuideBinding binding;
    /**
     * Card step from 0 to 5, loaded in initView. Step 4 is skipped when
     * FeatureFlags.challengeEnabled is false.
     */
    public int currentStep = 0;
    public ObjectAnimator shakeAnimator;
    /**
     * Run by animateHeight's end listener; start_now assigns it right after shrink(), and expand
     * clears it.
     */
    public Callback pendingCallback;


    /**
     * Builds the shake only once: rotation 0, -5, 0, 5, 0 over 50 ms, repeated 5 times in reverse
     * mode, so about 300 ms per burst. Restarts are scheduled 3 s after the first start and 3 s
     * after each end, and each restart fires only while the card is still expanded.
     */
    public void startShakeAnimation() {
        if (shakeAnimator != null)
            return;
        shakeAnimator = ObjectAnimator.ofFloat(binding.startNowButton, "rotation", 0, -5, 0, 5, 0);
        shakeAnimator.setDuration(50); // 设置动画时长
        shakeAnimator.setRepeatCount(5); // 设置重复次数为5次
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE); // 设置重复模式为往返
        shakeAnimator.start(); // 开始动画
        shakeAnimator.addListener(new Animator.AnimatorListener() {
            // expanded is checked when the delay fires rather than when it is scheduled, so a
            // collapsed or hidden card stops shaking.
            private void restartIfExpanded(){
                if(expanded)
                    shakeAnimator.start();
            }

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                DelayedRunner.runDelayed(this::restartIfExpanded, 3000L);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        DelayedRunner.runDelayed(this::startShakeIfExpanded, 3000L);
    }

    private void startShakeIfExpanded() {
        if (expanded)
            shakeAnimator.start();
    }


    /**
     * Defaults to false when the key was never written.
     */
    public static boolean isSegmented() {
        return PreferenceHelper.getBoolean("main_tag_first_guide_is_segmented", false);
    }

    /**
     * Writes the app-wide guide step, which is a different key from the card's own step, then
     * posts GuideStepEvent so subscribers react to the new step.
     */
    public static void advanceToStep(int step) {
        PreferenceHelper.putInt("guide_show_first_install_step", step); //设置下一步步骤
        EventBus.getDefault().post(new GuideStepEvent(step));
    }

    /**
     * Marks the first-install guide as shown and jumps the app-wide step to 19, the same final
     * value finishGuide stores, then logs the skip.
     */
    public static void skipGuide() {
        DefaultPicType.putTag("main_tag_already_show_first_install_guide");
        advanceToStep(19); //设置下一步步骤
        Analytics.logEvent("value_new_user_close_guide", "skip");
        PreferenceHelper.putBoolean("after_first_install_guide", true);
    }

    /**
     * 跳过新手教程及各类引导
     */
    public static void skipAllIntro() {
        //惩罚和自控相关的引导
        PrefUtil.putBoolean("had_click_punish_view_intro", (Boolean) true);
        // Marks every intro and hint as already seen so none of them pops up after a full skip.
        PrefUtil.putBoolean("had_click_punish_strike_intro", (Boolean) true);
        PrefUtil.putBoolean("had_click_self_control_intro", (Boolean) true);
        //白噪音和数据统计引导
        PrefUtil.putBoolean("both_tag_guide_already_guide_white_noise", (Boolean) true);
        PrefUtil.putBoolean("both_tag_guide_already_guide_statistics", (Boolean) true);
        //已经进入过新手教程了
        PreferenceHelper.putBoolean("had_enter_intro", true);
        //已经进入过了学习大厅了
        PreferenceHelper.putBoolean("had_enter_learn_to_use", true);
        //已经弹过登录界面了
        PrefUtil.putBoolean("had_show_login_card", (Boolean) true);
        //危险权限提示已经弹过了
        PreferenceHelper.putBoolean("both_tag_had_show_permission_dangerous", true);
        // Free mode is switched off here, and again after the quick settings have been applied.
        PreferenceHelper.putBoolean("main_tag_is_in_free_mode", false);
        DefaultPicType.putTag("main_tag_already_show_first_install_guide");
        BaseIntroduceCard.hideAllIntroduces();
        Analytics.logEvent("value_new_user_close_guide", "skip_all");

        //使用提示的配置选项
        List<ConfigSection> configModels = new ArrayList<>();
        // Builds a single config section with two items, the second built from GuideHelper's
        // collected guide tags. saveSectionSettings persists the section before the quick settings
        // are applied.
        ConfigSection function_hint = ConfigSection.create()
                .setTitle("你是【手机控】新手吗？\n\n使用新功能时要显示【使用提示】吗？")
                .setEnabled(true)
                .addItem(new ConfigSection.ConfigItem(0, 0, "继续显示使用提示", "继续显示使用提示",
                        "https://cloud.example/files/config_intro/function_hint.html", "", "", false, null))
                .addItem(new ConfigSection.ConfigItem(0, 0, "不再显示", "不再显示", "",
                        GuideHelper.GuideTags.collectGuideTags(), Collections.EMPTY_LIST, true));
        configModels.add(function_hint);
        //保存配置
        ConfigFunctionActivity.saveSectionSettings(configModels);
        FastSettingActivity.applyQuickSettings();

        PreferenceHelper.putBoolean("main_tag_is_in_free_mode", false);
        Analytics.logEvent("value_simple_mode_config", "quite");
        ToastUtil2.show("正在切换~");

        // ConfigUpdateEvent lets subscribers reload. after_first_install_guide is set only 1.5 s
        // later, through markGuideDone.
        EventBus.getDefault().post(new ConfigUpdateEvent());
        DelayedRunner.runDelayed(FirstGuideCard::markGuideDone, 1500L);
    }

    /**
     * Stores the final step 19 directly without posting an event, and drops any sticky
     * GuideStepEvent so a later subscriber does not receive an old step.
     */
    public static void finishGuide() {
        DefaultPicType.putTag("main_tag_already_show_first_install_guide");
        PreferenceHelper.putInt("guide_show_first_install_step", 19); //设置下一步步骤
        EventBus.getDefault().removeStickyEvent(GuideStepEvent.class);
    }

    /**
     * While collapsed, a tap on the message acts like a tap on the bar. While expanded, it sets
     * the typing progress to 1.
     */
    private void onCardClick(View view) {
        boolean shrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
        if (shrink) {
            binding.shrinkLayout.performClick();
        } else {
            binding.guideMsg.setProgress(1);
        }
    }
    public static void markGuideDone(){
        PreferenceHelper.putBoolean("after_first_install_guide", true);
    }

    /**
     * The reverse of skipGuide's tag write: it removes the shown tag and moves the app-wide guide
     * to step 1.
     */
    public static void markFirstStepShown() {
        DefaultPicType.removeTag("main_tag_already_show_first_install_guide");
        FirstGuideCard.advanceToStep(1); //设置下一步步骤
        Analytics.logEvent("value_new_user_close_guide", "start");
    }

    /**
     * The same collapsed-or-progress rule as onCardClick, applied to the whole card background.
     */
    private void onRootClick(View view) {
        boolean shrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
        if (shrink) {
            binding.shrinkLayout.performClick();
        } else {
            binding.guideMsg.setProgress(1);
        }
    }

    /**
     * Snaps the height to from (in px) and converts h from dp to px. The animator is posted so it
     * starts after any pending layout, and ObjectAnimator drives setHeight through the "height"
     * property. A correction pass (restartThereUpManager true) runs 80 ms linear; a normal pass
     * runs 500 ms with overshoot.
     */
    public void animateHeight(int from, float h, boolean restartThereUpManager) {
        setHeight(from);
        final int height = (int) DensityUtil.dpToPx(h);
        post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(FirstGuideCard.this, "height", height);
                if (restartThereUpManager) {
                    animator.setDuration(80L);
                    animator.setInterpolator(new LinearInterpolator());
                } else {
                    animator.setDuration(500L);
                    animator.setInterpolator(new OvershootInterpolator());
                }
                animator.setRepeatCount(0);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        // After an expand, the layout height is compared with the message height
                        // plus 96 dp. If they differ by more than 1.5 text sizes and typing has
                        // finished, a quick pass refits the card, and that pass ends here again.
                        // Example: text size 40 px gives a 60 px threshold; 780 px against 500 +
                        // 288 px is a difference of 8, so there is no refit.
                        boolean shrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
                        if (!shrink) { //直接展开到内容大小的情况
                            double diffHeight = Math.abs(getLayoutParams().height - (binding.guideMsg.getHeight() + DensityUtil.dpToPx(96)));
                            boolean big = diffHeight > binding.guideMsg.getTextSize() * 1.5;
                            if (big && !binding.guideMsg.isTyping()) { //高度与内容差距较大时，按内容高度再调整一次
                                animateHeight(getLayoutParams().height, (float) DensityUtil.pxToDp(binding.guideMsg.getHeight() + DensityUtil.dpToPx(96)), true);
                            } else if (pendingCallback != null) {
                                pendingCallback.call();
                            }
                        } else if (pendingCallback != null) { //直接收起的情况
                            pendingCallback.call();
                        }
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                });
                animator.start();
                // Set even when the target is the collapsed height, so a collapsed card still
                // counts as expanded for hideCard.
                expanded = true;
            }
        });
    }

    /**
     * Does nothing unless expanded. It animates the height to 0 over 500 ms, then sets the card
     * GONE and hands it to dismissListener. expanded is cleared before the posted animation runs,
     * so a second call returns at once.
     */
    public void hideCard() {
        if (!expanded)
            return;
        post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(FirstGuideCard.this, "height", 0);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setVisibility(View.GONE);
                        if (dismissListener != null)
                            dismissListener.onClick(FirstGuideCard.this);
                    }
                });
                animator.setDuration(500L);
                animator.setInterpolator(new AnticipateInterpolator());
                animator.setRepeatCount(0);
                animator.start();
            }
        });
        expanded = false;
    }

    /**
     * Every constructor funnels into initView, so all setup happens there.
     */
    public FirstGuideCard(Context context) {
        super(context);
        initView(context);
    }

    public FirstGuideCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FirstGuideCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public View.OnClickListener dismissListener;

    public void setDisMissListener(View.OnClickListener listener) {
        dismissListener = listener;
    }

    /**
     * currentStep must be loaded before updateStepContent, and the typing listener must be set
     * before setupStep starts typing.
     */
    public void initView(Context context) {
        currentStep = PreferenceHelper.getInt("main_tag_first_guide_show_step", 0);
        this.context = context;
        binding = CardFirstGuideBinding.inflate(LayoutInflater.from(context), this, true);
        TextView view = findViewById(R.id.share_msg);
        noMoreShowView = findViewById(R.id.no_more_show);
        //视觉提示框内的东西被点击
        binding.laterButton.setOnClickListener(this);
        binding.startNowButton.setOnClickListener(this);
        noMoreShowView.setOnClickListener(this);
        binding.shrinkLayout.setOnClickListener(this);
        //整个背景也能点
        binding.getRoot().setOnClickListener(this::onRootClick);
        binding.guideMsg.setOnClickListener(this::onCardClick);

        //设置界面
        updateStepContent();

        // Once typing ends, start is shown; skip stays INVISIBLE (keeping its space) when skipText
        // is empty, and later is GONE when laterText is empty. All three then grow and fade in
        // from 0 after 300 ms over 300 ms, and the shake starts.
        binding.guideMsg.setAnimateListener(new TyperTextView.AnimateListener() {
            @Override
            public void onAnimateEnd() {
                binding.startNowButton.setVisibility(VISIBLE);
                binding.noMoreShow.setVisibility(TextUtils.isEmpty(skipText) ? INVISIBLE : VISIBLE);
                binding.laterButton.setVisibility(TextUtils.isEmpty(laterText) ? GONE : VISIBLE);
                //从整没得变成现在这样
                binding.laterButton.setAlpha(0f);
                binding.startNowButton.setAlpha(0f);
                binding.noMoreShow.setAlpha(0f);
                binding.laterButton.setScaleX(0f);
                binding.startNowButton.setScaleX(0f);
                binding.noMoreShow.setScaleX(0f);
                binding.laterButton.setScaleY(0f);
                binding.startNowButton.setScaleY(0f);
                binding.noMoreShow.setScaleY(0f);
                binding.laterButton.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(300).setDuration(300).start();
                binding.startNowButton.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(300).setDuration(300).start();
                binding.noMoreShow.animate().alpha(1f).scaleX(1f).scaleY(1f).setStartDelay(300).setDuration(300).start();
                startShakeAnimation();

                // Only an animated showing counts, so a step whose text appeared at once is typed
                // again next time.
                if (showMsgWithAnimator)
                    PreferenceHelper.putInt("main_tag_first_guide_had_shown_step", currentStep);
            }
        });

        // Typing animates only when the card is not collapsed and this step was never fully shown.
        // Example on first install: the flag is false and -1 < 0, so step 0 types out.
        setupStep(!PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false) && PreferenceHelper.getInt("main_tag_first_guide_had_shown_step", -1) < currentStep);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the collapsed or expanded look only before any height animation has set
        // expanded.
        if (!expanded) {
            boolean shrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
            if (shrink) {
                binding.expandLayout.setVisibility(GONE);
                binding.shrinkLayout.setVisibility(VISIBLE);
                shrink();
            } else {
                expand();
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        //收起状态下，除了收起栏以外的点击都当作点击收起栏
        if (id != R.id.shrink_layout && PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false)) {
            binding.shrinkLayout.performClick();
            return;
        }
        switch (id) {
            case R.id.start_now:
                boolean shrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
                if (shrink) {
                    return;
                } else {
                    // The old step is captured before the increment so the callback below knows
                    // which step was finished. Example with challenges off: step 3 becomes 4 and
                    // is bumped to 5.
                    int step = currentStep;
                    //切换到下一步
                    currentStep += 1;
                    //区分模式
                    if (!FeatureFlags.challengeEnabled) {
                        //该模式下没有第4步，直接跳过
                        if (currentStep == 4) {
                            currentStep += 1;
                        }
                    }
                    updateStepContent();

                    // Step 0 moves to step 1 in place. Later steps collapse the card, and when the
                    // collapse animation ends the callback moves the app-wide guide: 1 to 1, 2 to
                    // 6, 3 to 12, 4 to 17, and 5 finishes the guide and hides the card.
                    if (step == 0) {
                        //切换到下一步
                        setupStep(true);
                        expand();
                    } else {
                        setupStep(false);
                        prepareShrinkView();
                        shrink();
                        // Assigned after shrink(), which is safe because the height animation is
                        // posted and ends later.
                        pendingCallback = new Callback() {
                            @Override
                            public void call() {
                                if (step == 1) {
                                    markFirstStepShown(); //跳到下一步步骤
                                } else if (step == 2) {
                                    advanceToStep(6); //跳到下一步步骤
                                } else if (step == 3) {
                                    advanceToStep(12); //跳到下一步步骤
                                } else if (step == 4) {
                                    advanceToStep(17); //跳到下一步步骤
                                } else if (step == 5) {
                                    finishGuide();
                                    hideCard();
                                }
                            }
                        };
                    }
                    break;
                }
            case R.id.later:
                boolean leftShrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
                if (leftShrink) {
                    return;
                } else {
                    // Collapses the card without changing the step.
                    prepareShrinkView();
                    shrink();
                }
                break;
            case R.id.no_more_show:
                boolean rightShrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
                if (rightShrink) {
                    return;
                } else {
                    // At step 0 the whole guide and its hints are skipped. Later steps advance
                    // only the card's step, not the app-wide guide.
                    if (currentStep == 0) { //关掉所有引导
                        skipAllIntro();
                    } else { //跳过单步引导
                        currentStep += 1;
                        //区分模式
                        if (!FeatureFlags.challengeEnabled) {
                            //该模式下没有第4步，直接跳过
                            if (currentStep == 4) {
                                currentStep += 1;
                            }
                        }

                        updateStepContent();
                        //切换到下一步
                        setupStep(true);
                        expand();
                    }
                    break;
                }
            case R.id.shrink_layout:
                boolean doShrink = PreferenceHelper.getBoolean("main_tag_first_guide_shrink", false);
                if (!doShrink) {
                    return;
                } else {
                    // The message types again only if this step never finished typing.
                    expand();
                    setupStep(PreferenceHelper.getInt("main_tag_first_guide_had_shown_step", -1) < currentStep);
                }

                // Fades the expanded content back in, fades the bar out, and rotates the arrow to
                // 90.
                binding.expandLayout.setVisibility(VISIBLE);
                binding.expandLayout.animate().alpha(1f).setDuration(500).start();
                binding.shrinkLayout.setVisibility(VISIBLE);
                // ViewPropertyAnimator keeps this listener for later animations, which is why
                // prepareShrinkView resets it with setListener(null) so the bar is not hidden
                // after fading in.
                binding.shrinkLayout.animate().alpha(0f).setDuration(100).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        binding.shrinkLayout.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {
                    }
                }).start();
                binding.shrinkArrow.animate().rotation(90).setDuration(500).start();
                break;
        }
    }

    public void expand() {
        // A collapse callback still waiting must not fire once the card expands again.
        pendingCallback = null;
        animateHeight(getHeight(), expandHeight, false);
        // Written at once rather than at the end of the animation, because animateHeight's end
        // listener reads it to choose between fitting and callback.
        PreferenceHelper.putBoolean("main_tag_first_guide_shrink", false);
    }

    public void shrink() {
        // 56 dp is the collapsed bar height; the flag set here sends the end listener straight to
        // pendingCallback.
        animateHeight(getHeight(), 56, false);
        PreferenceHelper.putBoolean("main_tag_first_guide_shrink", true);
    }

    /**
     * Mirror of the bar-expand cross-fade: the content fades out, the bar fades in from alpha 0,
     * and the arrow turns back to 0.
     */
    public void prepareShrinkView() {
        binding.expandLayout.setVisibility(VISIBLE);
        binding.expandLayout.animate().alpha(0f).setDuration(500).start();
        binding.shrinkLayout.setVisibility(VISIBLE);
        binding.shrinkLayout.setAlpha(0f);
        binding.shrinkLayout.animate().alpha(1f).setDuration(500).setListener(null).start();
        binding.shrinkArrow.animate().rotation(0).setDuration(500).start();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the shake so the listener's delayed restarts have nothing running.
        hideCard();
        if (shakeAnimator != null)
            shakeAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Only fills the fields, with heights in dp; setupStep puts them on screen. A step outside 0
     * to 5 leaves the previous values in place.
     */
    public final void updateStepContent() {
        switch (currentStep) {
            case 0:
                expandHeight = 260;
                message = GetAwayApplication.getInstance().getString(R.string.first_guide_card_msg, getContext().getString(R.string.app_name));
                laterText = "暂不开始";
                startText = "开始新手教程";
                title = "查看新手教程";
                skipText = getResources().getString(R.string.first_guide_exit);
                break;
            case 1:
                expandHeight = 320;
                message = GetAwayApplication.getInstance().getString(R.string.first_guide_card_msg_2, getContext().getString(R.string.app_name));
                laterText = "暂不开始";
                startText = "开始设置权限";
                title = "新手教程 ①，设置权限";
                skipText = "跳过这一步教程";
                break;
            case 2:
                expandHeight = 280;
                message = GetAwayApplication.getInstance().getString(R.string.first_guide_card_msg_3, getContext().getString(R.string.app_name_short));
                laterText = "暂不开始";
                startText = "开始尝试屏保";
                title = "新手教程 ②，认识屏保";
                skipText = "跳过这一步教程";
                break;
            case 3:
                expandHeight = 280;
                message = GetAwayApplication.getInstance().getString(R.string.first_guide_card_msg_4, getContext().getString(R.string.app_name));
                laterText = "暂不开始";
                startText = "学习任务类型";
                title = "新手教程 ③，了解任务类型";
                skipText = "跳过这一步教程";
                break;
            case 4:
                expandHeight = 280;
                message = GetAwayApplication.getInstance().getString(R.string.first_guide_card_msg_5);
                laterText = "暂不查看";
                startText = "参加自律挑战";
                title = "新手教程 ④，21天自律挑战";
                skipText = "跳过这一步教程";
                break;
            case 5:
                expandHeight = 280;
                message = GetAwayApplication.getInstance().getString(R.string.first_guide_card_msg_6);
                // The empty later and skip texts keep those buttons hidden when typing ends,
                // leaving only start on the last step.
                laterText = "";
                startText = "开始自由探索";
                title = "新手教程结束了，Enjoy~";
                skipText = "";
                break;
        }
    }

    /**
     * Saves currentStep as the card's step so a recreated card resumes it. The buttons are hidden
     * until typing ends, and without animation the progress is set to 1 at once. The bar text gets
     * a tap hint when the title contains the guide word.
     */
    public void setupStep(boolean showMsgWithAnimator) {
        this.showMsgWithAnimator = showMsgWithAnimator;
        PreferenceHelper.putInt("main_tag_first_guide_show_step", currentStep);

        //刷新的时候先全部都隐藏掉，避免展示一些没用的东西出来
        binding.laterButton.setVisibility(GONE);
        binding.startNowButton.setVisibility(GONE);
        binding.noMoreShow.setVisibility(INVISIBLE);

        binding.guideMsg.setTypingText(message);
        if (!showMsgWithAnimator)
            binding.guideMsg.setProgress(1);

        binding.laterButton.setText(laterText);
        binding.startNowButton.setText(startText);
        binding.noMoreShow.setText(skipText);
        binding.shrinkMsg.setText(title.contains("新手教程") ? (title + "（点击开始）") : title);
    }

    /**
     * The setter behind the "height" property animation. It needs layout params, so the card must
     * already sit in a parent.
     */
    public void setHeight(int h) {
        getLayoutParams().height = h;
        requestLayout();
    }
}
