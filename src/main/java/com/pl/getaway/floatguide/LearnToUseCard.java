/*
 * Shows a guide card for one learning task, with its steps, title and an action button whose label
 * and colour follow the task's reward state in GuideTaskRegistry. setCurrentTask fills the text
 * fields and layout, updateForTask picks the collapsed or full layout from the task's shown flag,
 * and refreshTaskState recomputes the button when a GuideTaskChangedEvent arrives while the card
 * is attached. Height changes go through animated calls to setHeight, and hiding ends in whichever
 * dismiss listener the clicked button set. Scroll position and the collapsed flag are kept in
 * PreferenceHelper, and the static checkEnabled is shared by every card.
 */
package com.pl.getaway.floatguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pl.getaway.component.Activity.points.LearnToUseActivity;
import com.pl.getaway.databinding.CardLearnToUseBinding;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.Callback;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.GuideTaskChangedEvent;
import app.shared.ToastUtil2;

public class LearnToUseCard extends FrameLayout implements View.OnClickListener {

    /**
     * Inflated and attached to this card in initViews, so every constructor leaves it non-null
     * before any other method runs.
     */
    public CardLearnToUseBinding binding;

    public String tipText;
    /**
     * Guards hideWithAnimation against starting a second hide; it is set back to true by
     * updateForTask and when a height animation starts.
     */
    public boolean canHide = true;

    public String foldText, titleText;
    public String actionText;
    public String closeText;
    //为 true 时收到事件会重新检查任务完成状态
    public static boolean checkEnabled = false;

    /**
     * Both heights are in dp and are converted to pixels with DensityUtil.dpToPx each time they
     * are applied.
     */
    public int expandedHeight = 225;
    public int collapsedHeight = 56;
    /**
     * Run when a height animation ends; shrinkCard clears it before animating, while expandCard
     * keeps whatever was set.
     */
    public Callback shrinkCallback;
    public View.OnClickListener dismissListener;

    public GuideTaskRegistry.GuideTask currentTask;
    /**
     * True only when the reward can be claimed; updateButton then uses the solid green style.
     */
    public boolean rewardReady;

    public Context context;

    public LearnToUseCard(Context context) {
        super(context);
        tipText = "";
        initViews(context);
    }

    public LearnToUseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipText = "";
        initViews(context);
    }

    public LearnToUseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipText = "";
        initViews(context);
    }

    /**
     * Setting the tip view's progress to 1 shows its full text at once, so a tap on the card skips
     * the text animation.
     */
    private void onRootClick(View v) {
        binding.guideMsg.setProgress(1f);
    }

    private void refreshDelayed() {
        refreshTaskState();
    }

    /**
     * Clears the saved guide task before opening the activity, so the card is not offered again
     * afterwards.
     */
    private void openLearnActivity(View v) {
        FloatSettingGuideController.getInstance().saveTask(null);
        LearnToUseActivity.start(context);
    }

    /**
     * Static so it can serve as a method-reference dismiss listener; it only clears the saved
     * task.
     */
    public static void dismissFloat(View v) {
        FloatSettingGuideController.getInstance().saveTask(null);
    }

    private void restoreScroll() {
        // Reads back the offset that the scroll listener in initViews stores, defaulting to the
        // top.
        int scrollY = PreferenceHelper.getInt("main_tag_learn_to_use_guide_view_scroll_y", 0);
        binding.scrollLayout.scrollTo(0, scrollY);
    }

    public ScrollView getScrollView() {
        return binding.scrollLayout;
    }

    /**
     * fromHeight is applied at once in pixels, while toHeight is taken in dp and converted inside
     * the posted runnable; for example, toHeight 56 at a density of 2 animates to 112 px.
     */
    public void animateHeight(int fromHeight, int toHeight) {
        setHeight(fromHeight);
        this.post(new Runnable() {
            @Override
            public void run() {
                int toHeightInDp = (int) DensityUtil.dpToPx(toHeight);
                // ObjectAnimator drives the "height" property by calling setHeight(int) on this
                // card each frame, which resizes the layout params.
                final ObjectAnimator animation = ObjectAnimator.ofInt(LearnToUseCard.this, "height", toHeightInDp);
                animation.setDuration(500);
                animation.setInterpolator(new OvershootInterpolator());
                animation.setRepeatCount(0);
                animation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        if (shrinkCallback != null) {
                            shrinkCallback.call();
                        }
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {
                    }
                });
                animation.start();
                canHide = true;
            }
        });
    }

    /**
     * A null task gets the full layout, the same as a task that has not been shown.
     */
    public void updateForTask(GuideTaskRegistry.GuideTask task) {
        if (task != null && task.shown) {
            binding.buttonLayout.setVisibility(GONE);
            binding.noMoreShow.setVisibility(GONE);
            binding.expandLayout.setVisibility(GONE);
            binding.shrinkLayout.setVisibility(VISIBLE);
            binding.expandLayout.setAlpha(1f);
            binding.shrinkLayout.setAlpha(1f);
            // setHeight writes into getLayoutParams(), so this needs the card to have layout
            // params already.
            setHeight((int) DensityUtil.dpToPx(collapsedHeight));
        } else {
            binding.buttonLayout.setVisibility(VISIBLE);
            binding.noMoreShow.setVisibility(VISIBLE);
            binding.expandLayout.setVisibility(VISIBLE);
            binding.shrinkLayout.setVisibility(GONE);
            binding.expandLayout.setAlpha(1f);
            binding.shrinkLayout.setAlpha(1f);
            setHeight((int) DensityUtil.dpToPx(expandedHeight));
        }
        canHide = true;
    }

    /**
     * The static checkEnabled gates every card, and a card with no task does nothing.
     */
    public void refreshTaskState() {
        if (!checkEnabled || currentTask == null) {
            return;
        }
        rewardReady = false;
        // The checks run in order, so a task counted as ready never reaches the reward check; only
        // the middle branch sets rewardReady and shows the toast each time it runs.
        if (GuideTaskRegistry.isTaskReady(currentTask.taskKey)) {
            actionText = "已领取奖励";
        } else if (GuideTaskRegistry.canGetReward(currentTask.rewardKey)) {
            actionText = "去领取奖励";
            rewardReady = true;
            ToastUtil2.show("已完成本学习任务，去领取奖励吧");
        } else {
            actionText = "尚未完成操作";
        }
        updateButton();
    }

    /**
     * The flag is cleared at once rather than in the runnable, so a second call before the post
     * runs is ignored; canHide stays false until updateForTask or animateHeight resets it.
     */
    public void hideWithAnimation() {
        if (!canHide) return;
        this.post(new Runnable() {
            @Override
            public void run() {
                // Collapses to zero height and then calls the dismiss listener with this card,
                // which is how the start and close buttons trigger their actions.
                final ObjectAnimator animation = ObjectAnimator.ofInt(LearnToUseCard.this, "height", 0);
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (LearnToUseCard.this.dismissListener != null)
                            LearnToUseCard.this.dismissListener.onClick(LearnToUseCard.this);
                    }
                });
                animation.setDuration(500);
                animation.setInterpolator(new AnticipateInterpolator());
                animation.setRepeatCount(0);
                animation.start();
            }
        });
        canHide = false;
    }

    public void initViews(final Context context) {
        this.context = context;
        binding = CardLearnToUseBinding.inflate(LayoutInflater.from(context), this, true);
        TextView shareMsg = this.findViewById(R.id.share_msg);
        binding.later.setOnClickListener(this);
        binding.startNow.setOnClickListener(this);
        binding.noMoreShow.setOnClickListener(this);
        binding.shrinkLayout.setOnClickListener(this);
        binding.getRoot().setOnClickListener(this::onRootClick);
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the scroll
        // position is never saved.
        if (Build.VERSION.SDK_INT >= 23) {
            binding.scrollLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    PreferenceHelper.putInt("main_tag_learn_to_use_guide_view_scroll_y", scrollY);
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with EventBus.getDefault().unregister(this) in onDetachedFromWindow. The registration must be undone on
        // detach or the card stays referenced after it leaves the window.
        EventBus.getDefault().register(this);
        updateForTask(currentTask);
        // The short delay rechecks the task after attach, covering changes that happened while no
        // event listener was registered.
        this.postDelayed(this::refreshDelayed, 100);
    }

    @Override
    public void onClick(View v) {
        // The later button collapses the card, the start and close buttons hide it with different
        // dismiss actions, and a tap on the collapsed bar restores the full card.
        switch (v.getId()) {
            case R.id.start_now:
                setDisMissListener(this::openLearnActivity);
                hideWithAnimation();
                break;
            case R.id.later:
                // switchToCompact fades the full layout and sets shown, then expandCard animates
                // down to collapsedHeight and stores the collapsed flag as true.
                switchToCompact();
                expandCard();
                break;
            case R.id.no_more_show:
                setDisMissListener(LearnToUseCard::dismissFloat);
                hideWithAnimation();
                break;
            case R.id.shrink_layout: {
                // shrinkCard animates back to expandedHeight; the text is reset without animation
                // and the full-layout controls are shown again.
                shrinkCard();
                refreshTexts(false);
                binding.buttonLayout.setVisibility(VISIBLE);
                binding.noMoreShow.setVisibility(VISIBLE);
                binding.expandLayout.setVisibility(VISIBLE);
                binding.expandLayout.animate().alpha(1f).setDuration(500).start();
                binding.shrinkLayout.setVisibility(VISIBLE);
                // The collapsed bar fades out over 100 ms and is only marked GONE once the fade
                // ends, so it stays visible during the fade.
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
                binding.shrinkArrow.animate().rotation(90f).setDuration(500).start();
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering first stops events from reaching a card that is being removed.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * When checkEnabled is true, EventBus.getDefault().removeStickyEvent is called with the event class before the refresh.
     * refreshTaskState itself returns early unless checkEnabled is true.
     */
    public void onEventMainThread(GuideTaskChangedEvent event) {
        if (checkEnabled) {
            EventBus.getDefault().removeStickyEvent(event.getClass());
        }
        refreshTaskState();
    }

    /**
     * With showAnimation false the tip text is shown in full straight away.
     */
    public void refreshTexts(boolean showAnimation) {
        binding.guideMsg.showText(tipText);
        if (!showAnimation)
            binding.guideMsg.setProgress(1f);
        binding.later.setText(foldText);
        updateButton();
        binding.noMoreShow.setText(closeText);
        binding.shrinkMsg.setText(titleText);
        binding.guideTitle.setText(titleText);
    }

    /**
     * The task must be non-null, since its keys are read before any check; a task that is neither
     * ready nor claimable turns on checkEnabled so that later events recheck it.
     */
    public void setCurrentTask(GuideTaskRegistry.GuideTask task) {
        rewardReady = false;
        currentTask = task;
        if (GuideTaskRegistry.isTaskReady(task.taskKey)) {
            checkEnabled = false;
            // An empty label makes updateButton hide the action button.
            actionText = "";
        } else if (GuideTaskRegistry.canGetReward(task.rewardKey)) {
            checkEnabled = false;
            actionText = "去领取奖励";
            rewardReady = true;
        } else {
            checkEnabled = true;
            actionText = "尚未完成操作";
        }
        tipText = task.steps != null ? task.steps : "";
        foldText = "收起面板";
        closeText = "关闭面板";
        titleText = task.title;
        refreshTexts(false);
        updateForTask(task);
        // Posted so the saved offset is applied after the scroll view has laid out its new text.
        this.binding.scrollLayout.post(this::restoreScroll);
    }

    public void setDisMissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Needs non-null layout params, so the card must have been added to a parent or given params
     * before this is called.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    public final void updateButton() {
        // The button is hidden for an empty or null label and shown otherwise.
        binding.startNow.setVisibility(TextUtils.isEmpty(actionText) ? GONE : VISIBLE);
        binding.startNow.setText(actionText);
        if (rewardReady) {
            binding.startNow.setBackgroundResource(R.drawable.button_green_solid);
            binding.startNow.setTextColor(getResources().getColor(R.color.white));
        } else {
            binding.startNow.setBackgroundResource(R.drawable.button_white_stroke_green);
            binding.startNow.setTextColor(getResources().getColor(R.color.primary_text));
        }
    }

    /**
     * Despite the name, this animates to the larger expandedHeight and stores the collapsed flag
     * as false.
     */
    public void shrinkCard() {
        shrinkCallback = null;
        animateHeight(getHeight(), expandedHeight);
        PreferenceHelper.putBoolean("main_tag_learn_to_use_guide_shrink", false);
        if (currentTask != null) {
            currentTask.shown = false;
        }
    }

    /**
     * Despite the name, this animates to collapsedHeight and stores the collapsed flag as true.
     */
    public void expandCard() {
        animateHeight(getHeight(), collapsedHeight);
        PreferenceHelper.putBoolean("main_tag_learn_to_use_guide_shrink", true);
        if (currentTask != null) {
            currentTask.shown = true;
        }
    }

    public void switchToCompact() {
        binding.buttonLayout.setVisibility(GONE);
        binding.noMoreShow.setVisibility(GONE);
        binding.expandLayout.setVisibility(VISIBLE);
        binding.expandLayout.animate().alpha(0f).setDuration(500).start();
        binding.shrinkLayout.setVisibility(VISIBLE);
        binding.shrinkLayout.setAlpha(0f);
        binding.shrinkLayout.animate().alpha(1f).setDuration(500).setListener(null).start();
        // The arrow returns to 0 degrees here and turns to 90 degrees when the full card is
        // restored in onClick.
        binding.shrinkArrow.animate().rotation(0).setDuration(500).start();
        if (currentTask != null) {
            currentTask.shown = true;
        }
    }
}
