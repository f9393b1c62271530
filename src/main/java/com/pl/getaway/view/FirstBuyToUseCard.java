/*
 * A collapsible upsell and onboarding card that shows four progress steps and, depending on login,
 * membership and install age, offers registration, renewal, a low-price trial or a plain purchase.
 * loadCardContent first resets every text and flag through resetDefaults, then overrides them and
 * stores the follow-up in pendingAction. updateViews copies those fields into the bound views. The
 * open or shrunk state lives in the preference key main_tag_first_buy_to_use_card_shrink, which
 * clicks, attach and resume all read before choosing expand or shrink. Both expand and shrink go
 * through animateHeight, whose end callback either runs pendingAction or, for an inactive card,
 * collapses the card and notifies dismissListener.
 */
package com.pl.getaway.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.support.SupportAuthorActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.Activity.vip.VipPurchaseDialog;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.databinding.CardFirstBuyToUseBinding;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.MembershipManager;
import com.pl.getaway.util.ScheduleUtils;

import app.shared.DelayedRunner;
import app.shared.Callback;
import app.shared.PreferenceHelper;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.ForegroundAppWatcher;
import app.shared.CollectionUtil;

import java.util.List;

/**
 * Implements OnClickListener so that a single onClick serves the later button, the start-now
 * button, the try hint and the shrink bar, dispatching on the view id.
 */
public class FirstBuyToUseCard extends FrameLayout implements View.OnClickListener {
    /**
     * Static, so it outlives the card instance; it is set together with pendingFreeMemberConfig
     * only when the one-cent purchase dialog is opened.
     */
    public static boolean vipPurchaseStarted = false;
    /**
     * Holds the cloud free-member settings captured when that dialog opens; it stays null until
     * then.
     */
    public static CloudConfig.FreeMemberConfig pendingFreeMemberConfig = null;
    public CardFirstBuyToUseBinding binding;
    /**
     * Drawable for step 3; the renewal branches swap it to the success icon.
     */
    public int iconResId;
    public String primaryButtonText;
    public String secondaryButtonText;
    public String lockHint;
    public String tryHint;
    /**
     * When false, the end of every height animation calls collapse, which hides the card.
     * resetDefaults sets it true, and only the renewal branch with more than 7 days left clears
     * it.
     */
    public boolean isCardActive = false;
    /**
     * Each itemN flag picks the lit or dimmed look for step N in updateItemIcon.
     */
    public boolean item1Done;
    public String description;
    public String subtitle;
    public boolean item2Unlocked;
    public String todayGoal;
    public String tipText;
    public boolean item3Unlocked;
    public String featureTitle;
    public String featureDesc;
    public boolean item4Unlocked;
    public String actionLabel;
    public String actionDesc;
    /**
     * Runs once a height animation settles. expand clears it, so in practice only the shrink
     * triggered by start-now fires an action, after loadCardContent has refilled it.
     */
    public Callback pendingAction;
    public View noMoreShowView;
    public Context context;
    /**
     * A non-null value means the shake loop is already set up, so startIconShake returns early; it
     * is never reset to null.
     */
    public ObjectAnimator iconShakeAnimator; // 缓存动画引用
    public ObjectAnimator arrowShakeAnimator; // 缓存动画引用
    public OnClickListener dismissListener;
    /**
     * Every animateHeight run sets this true, including a shrink to 56 dp, and only collapse
     * clears it. It gates the shake restarts and turns collapse into a no-op when nothing has been
     * animated.
     */
    public boolean expanded = false;
    /**
     * resetDefaults resets it to 400, and expand uses it as the dp target.
     */
    public int collapsedHeight; // 展开后的高度(dp)

    public FirstBuyToUseCard(Context context) {
        super(context);
        initView(context);
    }

    public FirstBuyToUseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FirstBuyToUseCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * While shrunk, a tap anywhere on the card is routed to the shrink bar, which expands it;
     * while open, root taps do nothing.
     */
    private void onRootClick(View view) {
        if (PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
            binding.shrinkLayout.performClick();
        }
    }

    /**
     * Converts the prepay timestamp, stored as seconds in a string, to millis and takes the start
     * of that day. It then checks whether the synced current time is at least
     * lowPriceMemberForOldDistanceMillis past that day start. Example: a prepay at any hour 40
     * days ago, with a 30-day distance, gives true. A non-numeric timestamp makes Long.parseLong
     * throw NumberFormatException.
     */
    public static Boolean isPrepayBeyondOldDistance(CloudConfig config, WePayPaymentSaver saver) {
        long prepayDayStart = TimeUtil.getDayStartMillis(TimeUtil.fromMillis(Long.parseLong(saver.getPrepay_timestamp()) * 1000L));
        return TimeUtil.getSyncedTimeMillis() - prepayDayStart >= config.freeMemberConfig.lowPriceMemberForOldDistanceMillis;
    }

    /**
     * A one-time kick scheduled 3 s after startIconShake; it replays the loop only while expanded
     * holds.
     */
    private void resumeIconShake() {
        if (expanded) {
            iconShakeAnimator.start();
        }
    }

    private void resumeArrowShake() {
        if (expanded) {
            arrowShakeAnimator.start();
        }
    }

    /**
     * Sets up a rotation wiggle on the shrink bar. One 50 ms pass runs over 0, -2, 0, 2, 0 degrees
     * and repeats 5 times in reverse mode, giving six passes, about 300 ms per burst.
     */
    public void startArrowShake() {
        if (arrowShakeAnimator != null) return;
        int duration = 50;
        arrowShakeAnimator = ObjectAnimator.ofFloat(binding.shrinkLayout, "rotation", 0, -2, 0, 2, 0);
        arrowShakeAnimator.setDuration(duration);
        arrowShakeAnimator.setRepeatCount(5);
        arrowShakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        arrowShakeAnimator.start();
        // 监听动画结束事件，3秒后重新启动动画
        arrowShakeAnimator.addListener(new Animator.AnimatorListener() {
            private void restartArrowAnimation() {
                if (expanded) {
                    arrowShakeAnimator.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            // After each burst, a restart is scheduled 3 s later and goes ahead only if expanded
            // is still true, which produces a periodic nudge.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后3秒重新开始动画
                DelayedRunner.runDelayed(this::restartArrowAnimation, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 3秒后在展开状态下再次播放动画
        DelayedRunner.runDelayed(this::resumeArrowShake, 3000);
    }

    /**
     * Sets the height to fromHeight (px) at once, then on the next UI pass animates the layout
     * height to toHeightDp converted to px. widthDetect selects a quick 80 ms linear correction;
     * otherwise the animation takes 500 ms with overshoot.
     */
    public void animateHeight(int fromHeight, float toHeightDp, boolean widthDetect) {
        setHeight(fromHeight);
        // 使用post方法确保动画在布局完成后执行
        post(new Runnable() {
            @Override
            public void run() {
                int endHeight = (int) DensityUtil.dp2px(toHeightDp);
                // With a single end value, ObjectAnimator reads the start through getHeight and
                // writes each frame through setHeight below, which changes the layout params.
                ObjectAnimator animator = ObjectAnimator.ofInt(FirstBuyToUseCard.this, "height", endHeight);
                if (widthDetect) {
                    animator.setDuration(80);
                    animator.setInterpolator(new LinearInterpolator());
                } else {
                    // 设置动画属性
                    animator.setDuration(500);
                    animator.setInterpolator(new OvershootInterpolator());
                }
                animator.setRepeatCount(0);
                // 添加监听器以处理动画结束后的操作
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        // Only when the preference says open does this check the fit. The target
                        // is the button row height plus 96 dp; if the card is off by more than 1.5
                        // × 18 dp, it re-animates in correction mode and leaves pendingAction to
                        // that second run. Example at density 2: a 300 px button row gives a 492
                        // px target, so an 800 px card is 308 px off, beyond 54 px, and animates
                        // to 492 px.
                        if (!PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                            // 检测展开后的高度是否足够，不够则重新展开
                            double abs = Math.abs(getLayoutParams().height - (binding.buttonLayout.getHeight() + DensityUtil.dp2px(96)));
                            if (abs > 1.5 * DensityUtil.dp2px(18)) {
                                // animateHeight takes dp, so the px target is converted back with
                                // px2dp.
                                animateHeight(getLayoutParams().height, DensityUtil.px2dp(binding.buttonLayout.getHeight() + DensityUtil.dp2px(96)), true);
                            } else {
                                if (pendingAction != null) {
                                    pendingAction.call();
                                }
                            }
                        } else {
                            if (pendingAction != null) {
                                pendingAction.call();
                            }
                        }
                        // Checked after every height animation, so an inactive card first animates
                        // and runs its action, then collapses away.
                        if (!isCardActive) {
                            collapse();
                        }
                    }

                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(@NonNull Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(@NonNull Animator animation) {

                    }
                });
                animator.start();
                // Set right after start inside the posted run; until then, a collapse call still
                // sees false and returns early.
                expanded = true; // 更新状态为已展开
            }
        });
    }

    /**
     * Animates the layout height to 0 over 500 ms with anticipate, then sets the card GONE and
     * passes this card to dismissListener.
     */
    public void collapse() {
        if (!expanded) return; // 避免重复收起
        // 使用post方法确保动画在布局完成后执行
        post(new Runnable() {
            @Override
            public void run() {
                // 创建并配置高度动画
                ObjectAnimator animator = ObjectAnimator.ofInt(FirstBuyToUseCard.this, "height", 0);
                animator.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FirstBuyToUseCard.this.setVisibility(View.GONE);
                        if (dismissListener != null) {
                            dismissListener.onClick(FirstBuyToUseCard.this);
                        }
                    }
                });
                animator.setDuration(500);
                animator.setInterpolator(new AnticipateInterpolator());
                animator.setRepeatCount(0);
                animator.start();
            }
        });
        // Cleared synchronously, before the posted animation runs, so a repeat call in the same
        // pass stops at the guard and the shake restarts stop.
        expanded = false; // 更新状态为已收起
    }

    /**
     * Inflates the binding attached to this FrameLayout and wires all clicks to onClick. It forces
     * the shrunk preference, so every new card starts as the 56 dp bar.
     */
    public void initView(Context context) {
        this.context = context;
        binding = CardFirstBuyToUseBinding.inflate(LayoutInflater.from(context), this, true);
        // 其他控件初始化
        TextView shareMsg = findViewById(R.id.share_msg);
        // Looked up by id; this is the same view that updateViews and expand reach as
        // binding.noMoreShow.
        noMoreShowView = findViewById(R.id.no_more_show);
        binding.laterButton.setOnClickListener(this);
        binding.startNowButton.setOnClickListener(this);
        noMoreShowView.setOnClickListener(this);
        binding.shrinkLayout.setOnClickListener(this);
        binding.getRoot().setOnClickListener(this::onRootClick);
        // 默认为收起状态
        PreferenceHelper.put("main_tag_first_buy_to_use_card_shrink", Boolean.TRUE);
        loadCardContent(); //加载首次转动card的文字内容
        // Cleared after loading so that the first shrink does not run the default VIP-page action.
        pendingAction = null;
        updateViews(!PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true));
        // The resume hook is added only when the context is a BaseActivity. On every resume it
        // reloads the content and reapplies the saved open or shrunk state.
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).addLifecycleListener(new BaseActivity.ActivityDestroyCallback() {
                @Override
                public void onResume() {
                    loadCardContent();
                    pendingAction = null;
                    updateViews(!PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true));
                    if (PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                        binding.expandLayout.setVisibility(View.GONE);
                        binding.shrinkLayout.setVisibility(View.VISIBLE);
                        shrink();
                    } else {
                        expand();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the saved state only before any height animation has run, so a card that has
        // already animated keeps its height when reattached.
        if (!expanded && isCardActive) {
            if (PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                binding.expandLayout.setVisibility(View.GONE);
                binding.shrinkLayout.setVisibility(View.VISIBLE);
                shrink();
            } else {
                expand();
            }
        }
        if (!isCardActive) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // While the preference says shrunk, any tap other than one on the shrink bar becomes a
        // shrink-bar tap, so the first tap always expands. Each case below then rechecks the
        // preference and acts only in its own state.
        if (id != R.id.shrink_layout && PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
            binding.shrinkLayout.performClick();
            return;
        }
        switch (id) {
            case R.id.no_more_show:
                if (PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                    return;
                }
                SupportAuthorActivity.launch(((BaseActivity) context), true);
            case R.id.later:
                if (PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                    return;
                }
                // Shrinks while pendingAction is still null from expand, so nothing runs after the
                // animation.
                restoreButtons();
                shrink();
                break;
            case R.id.start_now:
                if (PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                    return;
                }
                // Refills the content so that pendingAction holds the current branch's follow-up,
                // then shrinks; that follow-up runs when the shrink animation ends.
                loadCardContent();
                updateViews(false);
                restoreButtons();
                shrink();
                break;
            case R.id.shrink_layout:
                if (!PreferenceHelper.getBoolean("main_tag_first_buy_to_use_card_shrink", true)) {
                    return;
                }
                // Fills the views, then cross-fades: the expanded content fades in over 500 ms,
                // the bar fades out in 100 ms and is set GONE when that fade ends, and the arrow
                // turns 90 degrees.
                updateViews(true);
                expand();
                binding.expandLayout.setVisibility(View.VISIBLE);
                binding.expandLayout.animate().alpha(1).setDuration(500).start();
                binding.shrinkLayout.setVisibility(View.VISIBLE);
                binding.shrinkLayout.animate().alpha(0).setDuration(100).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(@NonNull Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(@NonNull Animator animation) {
                        binding.shrinkLayout.setVisibility(View.GONE);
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
            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // collapse runs first so that expanded is false before the cancels; the shake end
        // listeners then schedule restarts that find expanded false and do nothing.
        collapse();
        if (iconShakeAnimator != null) iconShakeAnimator.cancel();
        if (arrowShakeAnimator != null) arrowShakeAnimator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * Picks content in priority order. A logged-in monthly member whose membership is not present
     * gets a renewal card if 7 or fewer days remain; otherwise the card is deactivated. Past 30
     * days from install, an old-user one-cent offer may win. After that, usage stats, a running
     * challenge and login each light further steps, and step 4 also needs a monthly member.
     */
    public final void loadCardContent() {
        // 先设置默认值
        resetDefaults();
        // 获取当前用户信息并设置卡片状态，包括按钮文案、点击事件等
        LeanCloudUser currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        ScheduleUtils.getDaysSinceInstall();
        ScheduleUtils.isInstalledWithinDays(7, true);
        boolean installed30 = ScheduleUtils.isInstalledWithinDays(30, true);
        WePayManager.getInstance().isMember();
        boolean isMonthlyMember = WePayManager.getInstance().isMonthlyMember();
        MembershipManager.MonthlyDuration memberDuration = WePayManager.getInstance().getMemberDuration();
        List<WePayPaymentSaver> allPayment = WePayPaymentSaver.getAllPayment();
        boolean usageStatsEmpty = ForegroundAppWatcher.getInstance().isUsageStatsEmpty();
        boolean currentSelfDisciplineChallengeConfig = SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig() != null;
        CloudConfig config = CloudConfig.get();
        PreferenceHelper.hasKey("self_discipline_challenge_next_advice_millis");
        //Step 1: 先判断会员是否过期，需要展示续费
        if (currentLoginUser != null && isMonthlyMember && memberDuration != null && !memberDuration.isPresentMember) {
            //使用公式计算会员时间还有多少天
            long leftDays = (memberDuration.end - TimeUtil.getSyncedTimeMillis()) / (3600 * 1000 * 24);
            if (leftDays <= 7) {
                item1Done = true;
                item2Unlocked = true;
                item3Unlocked = true;
                int leftingDays = (int) Math.ceil(1.0 * (memberDuration.end - TimeUtil.getSyncedTimeMillis()) / (3600 * 1000 * 24));
                lockHint = "高级会员剩余" + leftingDays + "天，别忘了续费哦~";
                featureTitle = "改变从拯救时间开始";
                featureDesc = "在高级会员期间，体验拯救时间带给你的全新蜕变";
                iconResId = R.drawable.ic_success;
                item4Unlocked = false;
                actionLabel = "续费高级会员";
                actionDesc = "如果拯救时间对你有帮助，可以续费高级会员，帮你继续进步";
                secondaryButtonText = "续费会员";
                primaryButtonText = "暂不续费";
            } else {
                this.isCardActive = false;
            }
            // Returns in both cases, so the login and usage checks below never override this
            // result.
            return;
        }
        if (!installed30) {
            //Step2: 如果安装时间大于30天了，那么检查是否可以老用户特价购买会员
            if (config != null && config.freeMemberConfig != null && config.freeMemberConfig.lowPriceMemberForOld) {
                // Allowed when there are no payments, or when no payment's prepay day lies at
                // least the old-user distance in the past.
                boolean allowed = CollectionUtil.isEmpty(allPayment) || CollectionUtil.find(allPayment, ePayment -> isPrepayBeyondOldDistance(config, ePayment)) == null;
                if (allowed) {
                    lockHint = "老用户特价购买高级会员，开始自律任务";
                    item1Done = true;
                    item2Unlocked = true;
                    item3Unlocked = false;
                    featureTitle = "7天：1分钱体验高级会员";
                    featureDesc = "老用户回归价，1分钱购买7天高级会员，体验拯救时间带给你的全新改变";
                    item4Unlocked = false;
                    actionLabel = "付费获取高级会员";
                    actionDesc = "如果拯救时间对你有帮助，可以购买高级会员，帮你持续进步";
                    // 次按钮改为“1分钱购买”
                    secondaryButtonText = "1分钱购买会员";
                    // Replaces the default VIP-page action: it sets the static purchase fields and
                    // opens the purchase dialog, casting the context to BaseActivity.
                    pendingAction = new Callback() {
                        @Override
                        public void call() {
                            vipPurchaseStarted = true;
                            pendingFreeMemberConfig = config.freeMemberConfig;
                            new VipPurchaseDialog.Builder((BaseActivity) context)
                                    .setPurchaseAndSource(VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.first_buy_to_use_job)
                                    .build()
                                    .show();
                        }
                    };
                    // Returning here leaves steps 3 and 4 off and keeps this action even for a
                    // logged-out user.
                    return;
                }
            }

            // A logged-in user with any past payment, when no offer applies, sees the renewal
            // texts; the checks below still run and can light more steps.
            if (currentLoginUser != null && !CollectionUtil.isEmpty(allPayment)) {
                item3Unlocked = true;
                featureTitle = "改变从拯救时间开始";
                featureDesc = "在上一段高级会员期间，体验了拯救时间带给你的全新蜕变";
                // 改为“成功标志”图标
                iconResId = R.drawable.ic_success;
                item4Unlocked = false;
                actionLabel = "续费高级会员";
                actionDesc = "如果拯救时间对你有帮助，可以续费高级会员，帮你继续进步";
                secondaryButtonText = "续费会员";
                primaryButtonText = "暂不续费";
            }
        }
        // The flags below only ever turn steps on, and each one also lights the earlier steps.
        if (!usageStatsEmpty) {
            item1Done = true;
        }
        if (currentSelfDisciplineChallengeConfig) {
            item2Unlocked = true;
            item1Done = true;
        }
        // Login lights steps 1 to 3. Without login, the buttons switch to registration and the
        // action opens LoginActivity, replacing whatever the branches above stored.
        if (currentLoginUser != null) {
            item3Unlocked = true;
            item2Unlocked = true;
            item1Done = true;
            if (isMonthlyMember) {
                item4Unlocked = true;
            }
        } else {
            // 未登录时，注册引导
            primaryButtonText = "暂不注册";
            secondaryButtonText = "注册账号，获得会员";
            pendingAction = new Callback() {
                @Override
                public void call() {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            };
        }
    }

    public void setDisMissListener(OnClickListener y) {
        this.dismissListener = y;
    }

    /**
     * Needs layout params, so it works only once the card has a parent; this is the setter that
     * the height ObjectAnimator calls each frame.
     */
    public void setHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }

    /**
     * Restores every text, flag and icon field and the VIP-page action, and marks the card active,
     * so each loadCardContent starts from the same defaults.
     */
    public final void resetDefaults() {
        collapsedHeight = 400;
        primaryButtonText = "暂不购买";
        secondaryButtonText = "购买会员";
        lockHint = "需要高级会员才能执行自律任务";
        tryHint = "想要免费体验？戳我试试";
        isCardActive = true;
        item1Done = false; // 默认值
        description = "查看玩机报告，全面了解自己";
        subtitle = "开启你的自律旅程";
        item2Unlocked = false; // 默认值
        todayGoal = "今天：开启21天自律挑战，拯救2小时";
        tipText = "跟随设置建议，减少沉迷手机，改善你的专注力";
        item3Unlocked = false; // 默认值
        featureTitle = "7天：免费体验高级会员";
        featureDesc = "注册即送7天高级会员，体验拯救时间带给你的全新改变";
        iconResId = R.drawable.ic_free_vip_icon; // 默认值
        item4Unlocked = false; // 默认值
        actionLabel = "付费获取高级会员";
        actionDesc = "如果拯救时间对你有帮助，可以购买高级会员，帮你持续进步";
        pendingAction = new Callback() {
            @Override
            public void call() {
                context.startActivity(VipAct.createIntent(context));
            }
        };
    }

    /**
     * Hides both buttons and the try hint, then copies every text field and step state into the
     * views; expand makes the buttons visible again later.
     */
    public void updateViews(boolean isShrink) {
        // 初始化基本视图状态
        binding.laterButton.setVisibility(GONE);
        binding.startNowButton.setVisibility(GONE);
        binding.noMoreShow.setVisibility(View.INVISIBLE);
        // 设置文本和图标状态
        binding.laterButton.setText(primaryButtonText);
        binding.startNowButton.setText(secondaryButtonText);
        binding.noMoreShow.setText(tryHint);
        binding.shrinkMsg.setText(lockHint);
        binding.step1Title.setText(subtitle);
        binding.step1Msg.setText(description);
        binding.step2Title.setText(todayGoal);
        binding.step2Msg.setText(tipText);
        binding.step3Title.setText(featureTitle);
        binding.step3Msg.setText(featureDesc);
        binding.step4Title.setText(actionLabel);
        binding.step4Msg.setText(actionDesc);
        updateItemIcon(binding.step1Icon, binding.step1Process, R.drawable.ic_done, item1Done);
        updateItemIcon(binding.step2Icon, binding.step2Process, R.drawable.usage_time_line_lock, item2Unlocked);
        updateItemIcon(binding.step3Icon, binding.step3Process, iconResId, item3Unlocked);
        updateItemIcon(binding.step4Icon, binding.step4Process, R.drawable.new_ui_me_member_icon, item4Unlocked);
    }

    /**
     * A lit step gets a fully opaque progress line, a white circle and a black icon; a dimmed step
     * gets 0.3 alpha, a dark circle and a white icon.
     */
    public final void updateItemIcon(ImageView icon, View iconBg, @DrawableRes int iconResId, boolean unlocked) {
        iconBg.setAlpha(unlocked ? 1f : 0.3f);
        icon.setBackground(DensityUtil.tint(getResources().getDrawable(R.drawable.bg_circle_white_solid), unlocked ? ContextCompat.getColor(getContext(), R.color.white) : Color.parseColor("#4B4A61")));
        icon.setImageDrawable(DensityUtil.tint(getResources().getDrawable(iconResId), unlocked ? ContextCompat.getColor(getContext(), R.color.black) : ContextCompat.getColor(getContext(), R.color.white)));
    }

    /**
     * Clears pendingAction so that opening never triggers it, animates to collapsedHeight dp and
     * stores the open state. It then pops the buttons in: each starts at alpha 0 and scale 0 and
     * grows to full over 300 ms after a 300 ms delay.
     */
    public void expand() {
        pendingAction = null;
        animateHeight(getHeight(), collapsedHeight, false);
        PreferenceHelper.put("main_tag_first_buy_to_use_card_shrink", Boolean.FALSE);
        // 展开时，按钮从0 -> 1，带动画（300ms）
        binding.startNowButton.setVisibility(View.VISIBLE);
        // An empty try hint stays INVISIBLE and keeps its space, while an empty later button is
        // removed with GONE.
        binding.noMoreShow.setVisibility(TextUtils.isEmpty(tryHint) ? View.INVISIBLE : View.VISIBLE);
        binding.laterButton.setVisibility(TextUtils.isEmpty(primaryButtonText) ? GONE : View.VISIBLE);
        // 设置按钮初状态
        binding.laterButton.setAlpha(0f);
        binding.startNowButton.setAlpha(0f);
        binding.noMoreShow.setAlpha(0f);
        binding.laterButton.setScaleX(0f);
        binding.startNowButton.setScaleX(0f);
        binding.noMoreShow.setScaleX(0f);
        binding.laterButton.setScaleY(0f);
        binding.startNowButton.setScaleY(0f);
        binding.noMoreShow.setScaleY(0f);
        // 设置按钮动画到最终状态
        binding.laterButton.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(300)
                .setDuration(300)
                .start();
        binding.startNowButton.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(300)
                .setDuration(300)
                .start();
        binding.noMoreShow.animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setStartDelay(300)
                .setDuration(300)
                .start();
        startIconShake();
    }

    /**
     * Animates to the 56 dp bar height, stores the shrunk state and starts the arrow wiggle.
     * Because animateHeight sets expanded true, the shake loops keep restarting while shrunk too.
     */
    public void shrink() {
        animateHeight(getHeight(), 56, false);
        PreferenceHelper.put("main_tag_first_buy_to_use_card_shrink", Boolean.TRUE);
        startArrowShake();
    }

    /**
     * Reverses the open cross-fade. The expanded content fades to 0 but stays VISIBLE, and the
     * arrow turns back to 0. The bar fades from 0 to 1 with its listener set to null, because a
     * view's animator keeps its listener across animate() calls and the earlier fade-out listener
     * would set it GONE again.
     */
    public void restoreButtons() {
        binding.expandLayout.setVisibility(View.VISIBLE);
        binding.expandLayout.animate().alpha(0f).setDuration(500).start();
        binding.shrinkLayout.setVisibility(View.VISIBLE);
        binding.shrinkLayout.setAlpha(0f);
        binding.shrinkLayout.animate().alpha(1f).setDuration(500).setListener(null).start();
        binding.shrinkArrow.animate().rotation(0).setDuration(500).start();
    }

    /**
     * Uses the same scheme as startArrowShake, but on the start-now button with a wider ±5 degree
     * swing: six 50 ms passes per burst, then a restart 3 s after each burst while expanded holds.
     */
    public void startIconShake() {
        if (iconShakeAnimator != null) return;
        int duration = 50;
        iconShakeAnimator = ObjectAnimator.ofFloat(binding.startNowButton, "rotation", 0, -5, 0, 5, 0);
        iconShakeAnimator.setDuration(duration);
        iconShakeAnimator.setRepeatCount(5);
        iconShakeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        iconShakeAnimator.start();
        // 监听动画结束事件，3秒后重新启动动画
        iconShakeAnimator.addListener(new Animator.AnimatorListener() {
            private void restartIconAnimation() {
                if (expanded) {
                    iconShakeAnimator.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束后3秒重新开始动画
                DelayedRunner.runDelayed(this::restartIconAnimation, 3000);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 3秒后在展开状态下再次播放动画
        DelayedRunner.runDelayed(this::resumeIconShake, 3000);
    }
}
