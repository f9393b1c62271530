/*
 * Shows a clock-in card for one clock-in type and shares a rendered image of that card to social
 * platforms, with rewards when a share succeeds. launch puts type, date, total and continuous into
 * the intent. onCreate checks them, tints the card with the type's gradient, then runs
 * adjustLayout, bindHeader and setupShareTargets in that order. The order matters because
 * adjustLayout may lower highlightStyle, which bindHeader reads. setupShareTargets fills
 * shareItems with the installed platforms plus a final MORE entry, and the adapter shows each as a
 * button. A click draws shareCard into a bitmap and hands it to ShareUtils; a reported result then
 * grants trial membership and points.
 */
package com.pl.getaway.component.Activity.clockin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.databinding.ActivityShareClockInBinding;
import com.pl.getaway.databinding.ItemClockInShareTypeBinding;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.umeng.qq.handler.UmengQQHandler;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.SinaSsoHandler;
import com.umeng.weixin.handler.UmengWXHandler;

import app.shared.DelayedRunner;
import app.shared.HintPopup;
import app.shared.ImmersiveUtil;
import app.shared.PointsToast;
import app.shared.PreferenceHelper;
import app.shared.ShareUtils;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.DisplayUtil2;
import app.shared.Analytics;
import app.shared.CollectionUtil;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class ClockInShareActivity extends BaseActivity {
    public ActivityShareClockInBinding binding;
    public ShareAdapter adapter;

    /**
     * Intent values set once in onCreate. onCreate closes the screen if type, total or continuous
     * is 0 or date is null, so later code can rely on all four.
     */
    public int type;
    public int total;
    public int continuous;
    public CalendarDay date;
    /**
     * Emphasis style passed to StringUtil.wrapWithBigTags for the title. It starts at 3, and
     * adjustLayout sets it to 2 for the compact layout before bindHeader uses it.
     */
    public int highlightStyle = 3;
    /**
     * Filled by setupShareTargets and read by ShareAdapter by position; MORE is always added last,
     * so after setup the list is never empty.
     */
    public List<ShareItem> shareItems;
    public int screenHeight;

    public class ShareViewHolder extends RecyclerView.ViewHolder {
        public ItemClockInShareTypeBinding binding;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = ItemClockInShareTypeBinding.bind(itemView);
        }
    }

    /**
     * One button per ShareItem. Each click checks that today is clocked in, renders the card,
     * shares it, and logs the attempt.
     */
    public class ShareAdapter extends RecyclerView.Adapter<ShareViewHolder> {
        @NonNull
        @Override
        public ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(ClockInShareActivity.this).inflate(R.layout.item_clock_in_share_type, parent, false);
            return new ShareViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull ShareViewHolder holder, int position) {
            ShareItem shareItem = shareItems.get(position);
            holder.binding.shareTypeIcon.setImageResource(shareItem.iconRes);
            holder.binding.shareTypeText.setText(shareItem.label);
            holder.binding.getRoot().setOnClickListener(v -> {
                // Today's record is checked again on every click, not only when the screen opens,
                // so a stale screen cannot share or earn rewards without a clock-in.
                if (!ClockInActivity.getTodayRecord(type).clockedIn) {
                    ToastUtil2.show("今天尚未签到哦，请重新打开本页~");
                    return;
                }

                // MORE still shares, but onResult returns before any reward, so the toast only
                // warns when this type would otherwise give points.
                if (shareItem.media == SHARE_MEDIA.MORE && ClockInActivity.getSharePoints(type) > 0) {
                    ToastUtil2.show("本选项不会获得奖励哦，建议选择：微信/QQ/微博");
                }
                Bitmap bitmap;
                // The bitmap uses the card's measured size, so the card must already be laid out.
                // Bitmap.createBitmap throws if either side is 0.
                bitmap = Bitmap.createBitmap(binding.shareCard.getMeasuredWidth(), binding.shareCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The background is drawn onto the canvas first. If there is none, a
                // half-transparent black fill is used so the image is not fully transparent behind
                // the card content.
                Drawable drawable = binding.shareCard.getBackground();
                if (drawable != null) {
                    drawable.draw(canvas);
                } else {
                    canvas.drawColor(Color.parseColor("#80000000"));
                }
                binding.shareCard.draw(canvas);
                ShareUtils.shareBitmapToPlatform(ClockInShareActivity.this, bitmap, shareItem.media, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only the platform entries reach the reward path; a result from MORE, the
                        // generic chooser, grants nothing.
                        if (shareItem.media == SHARE_MEDIA.MORE) {
                            return;
                        }

                        DelayedRunner.execute(() -> rewardAfterShare(share_media));
                    }

                    // Uses the same four membership conditions as showRewardHint, so what the hint
                    // promised matches what is given. Points are added to the running total and
                    // the increment store, and shown in a toast only when getSharePoints is
                    // positive. The history entry and success analytics are written even when add
                    // is 0.
                    private void rewardAfterShare(SHARE_MEDIA share_media) {
                        // 奖励体验会员
                        if (!WePayManager.getInstance().isMonthlyMember() && AdMemberHelper.isSharedMemberOpen2() && SettingConfig.parseSettingConfig().isRewardSharedMemberWhenClockIn() && AdMemberHelper.getRemainingDailyShares() > 0) {
                            AdMemberHelper.onShareToPlatform(ClockInShareActivity.this, share_media);
                        }

                        // 补积分
                        int add = ClockInActivity.getSharePoints(type);
                        if (add > 0) {
                            PointsManager.setPoints(PointsManager.getPoints() + add);
                            PointSaver.addPointIncrement(add);
                            PointsToast.showPointsReward(ClockInShareActivity.this, add);
                        }

                        PointsHistorySaver.savePointHistoryOnceADay(add, ClockInActivity.getPointsType(type), "分享" + ClockInActivity.getTypeName(type) + "打卡");
                        Analytics.onEventValue("value_clock_in_share_bitmap_success", ClockInActivity.getTypeName(type));
                        DeviceEventLog.logShare(share_media.toString(), "clock_in", ClockInActivity.getTypeName(type));
                        Analytics.onEvent(TaskCenterActivity.withSuffix("value_clock_in_share_suc_mode_"));
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                    }
                });
                // These attempt events fire on every click right after the share call, whatever
                // its outcome. The success events are sent only from rewardAfterShare.
                Analytics.onEventValue("value_clock_in_share_bitmap", ClockInActivity.getTypeName(type));
                Analytics.onEvent(TaskCenterActivity.withSuffix("value_clock_in_share_mode_"));
            });
        }

        @Override
        public int getItemCount() {
            // Counts through CollectionUtil.sizeOf, so a count is returned even before
            // setupShareTargets has built shareItems.
            return CollectionUtil.sizeOf(shareItems);
        }
    }

    public class ShareItem {
        @DrawableRes
        public int iconRes;
        public String label;
        public SHARE_MEDIA media;

        public ShareItem(@DrawableRes int iconRes, String label, SHARE_MEDIA media) {
            this.iconRes = iconRes;
            this.label = label;
            this.media = media;
        }
    }

    /**
     * The extra keys must match the ones read in onCreate. Passing 0 for total or continuous, or a
     * null date, makes the new screen show an error toast and close.
     */
    public static void launch(Activity activity, int type, CalendarDay date, int total, int continuous) {
        Intent intent = new Intent(activity, ClockInShareActivity.class);
        intent.putExtra("com.pl.getaway.component.Activity.clock_in.type", type);
        intent.putExtra("com.pl.getaway.component.Activity.clock_in.date", date);
        intent.putExtra("com.pl.getaway.component.Activity.clock_in.total", total);
        intent.putExtra("com.pl.getaway.component.Activity.clock_in.continuous", continuous);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("com.pl.getaway.component.Activity.clock_in.type", 0);
        total = getIntent().getIntExtra("com.pl.getaway.component.Activity.clock_in.total", 0);
        continuous = getIntent().getIntExtra("com.pl.getaway.component.Activity.clock_in.continuous", 0);
        date = getIntent().getParcelableExtra("com.pl.getaway.component.Activity.clock_in.date");
        if (type == 0 || total == 0 || continuous == 0 || date == null) {
            ToastUtil2.show("参数错误，请重试");
            finish();
            return;
        }

        Pair<Integer, Integer> colors = ClockInActivity.getGradientColors(type);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        binding = ActivityShareClockInBinding.inflate(LayoutInflater.from(this));
        // The layout's background for shareImageCard must be a GradientDrawable, or this cast
        // fails. Its colors are then replaced with the type's top-to-bottom gradient pair.
        GradientDrawable backgroundDrawable = (GradientDrawable) binding.shareImageCard.getBackground();
        backgroundDrawable.setColors(new int[]{colors.first, colors.second});
        backgroundDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        binding.shareImageCard.setBackground(backgroundDrawable);

        setContentView(binding.getRoot());
        binding.toolbar.setNavigationIcon(R.drawable.arraw_back_black);
        binding.toolbar.setNavigationContentDescription("返回");
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("分享");
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift after the
        // tip is dismissed.
        binding.whyClockInEffects.setVisibility(PreferenceHelper.getBoolean("main_tag_close_why_share_effects", false) ? View.INVISIBLE : View.VISIBLE);
        binding.whyClockInEffects.setOnClickListener((v) -> openHelpArticle(v));
        binding.closeWhyClockInEffects.setOnClickListener(v -> onDismissTip(v));

        adjustLayout();
        bindHeader();
        setupShareTargets();
    }

    private void onDismissTip(View v) {
        // Saving the flag hides the tip on every later onCreate as well as now.
        PreferenceHelper.put("main_tag_close_why_share_effects", Boolean.TRUE);
        binding.whyClockInEffects.setVisibility(View.INVISIBLE);
    }

    private void openHelpArticle(View v) {
        WebActivity.openUrl(ClockInShareActivity.this, "https://zhuanlan.zhihu.com/p/685542499");
    }

    private void showRewardHint() {
        // Builds the text in two parts: the trial-membership text when all four conditions hold,
        // then "+N" plus the points suffix when getSharePoints is positive. If both are absent the
        // text stays empty and no popup is shown.
        String hint = "";
        if (!WePayManager.getInstance().isMonthlyMember() && AdMemberHelper.isSharedMemberOpen2() && SettingConfig.parseSettingConfig().isRewardSharedMemberWhenClockIn() && AdMemberHelper.getRemainingDailyShares() > 0) {
            hint = "赠送1天体验高级会员";
        }
        int add = ClockInActivity.getSharePoints(type);
        if (add > 0) {
            hint += "+" + add + "积分";
        }
        if (!TextUtils.isEmpty(hint)) {
            View v = null;
            // The popup is anchored to the first share button. Because this runs after a 300 ms
            // delay, the list may still have no children, and then nothing is shown.
            if (binding.sharePlatformList.getChildCount() > 0) {
                v = binding.sharePlatformList.getChildAt(0);
            }
            if (!isFinishing() && v != null) HintPopup.show(this, v, "点击分享打卡\n" + hint + "~");
        }
    }

    public final void bindHeader() {
        final Pair<Integer, Integer> theme = ClockInActivity.getClockInImages(type);
        binding.clockInImage.setImageResource(theme.second);
        binding.clockInDate.setText(TimeUtil.formatDate(date.getDate().getTime()));
        binding.clockInWeekday.setText(TimeUtil.getWeekDay(date).getWeekDayCH());
        // Rounds total up to the next goal. Totals up to 10 give 10; up to 100, the next multiple
        // of 10; above that, the next multiple of 100. For example 37 → (3+1)*10 = 40, 100 →
        // (10+1)*10 = 110, 250 → (2+1)*100 = 300. An exact multiple still moves up one step.
        int clockInGoal = total > 10 ? (total <= 100 ? (total / 10 + 1) * 10 : (total / 100 + 1) * 100) : 10;
        binding.clockInTitle.setText(Html.fromHtml(
                StringUtil.wrapWithBigTags("我要" + ClockInActivity.getTypeName(type), "" + clockInGoal, highlightStyle) +
                        "天" + StringUtil.wrapWithBigTags("，已坚持", total + "", highlightStyle) + "天"
        ));
        binding.clockInIcon.setImageResource(ClockInActivity.getIconRes(type));
    }

    public final void adjustLayout() {
        // Fit the share card into the height left between the header and the footer
        screenHeight = DensityUtil.getScreenHeight(this);
        final int headerHeight = (int) DensityUtil.dp2px(202) + (int) DensityUtil.dp2px(10)
                + (int) DensityUtil.dp2px(72) + (int) DensityUtil.dp2px(20) + (ImmersiveUtil.isImmersiveEnabled(this) ? ImmersiveUtil.getBarHeight(this) : 0);
        final int footerHeight = (int) DensityUtil.dp2px(36) + getResources().getDimensionPixelSize(R.dimen.toolbar_height_statistics) + DensityUtil.getStatusBarHeight(this);
        // The reference size is the screen width minus 132dp of horizontal space. Every height
        // threshold below is a fraction of it, from 0.75 (MIN) to 1.15 (DEFAULT).
        final int widthBasedHeight = (int) (DisplayUtil2.getScreenWidth(this) - DensityUtil.dp2px(40) - DensityUtil.dp2px(92));
        final int DEFAULT = (int) (1.15 * widthBasedHeight);
        final int THREE_PICECS = (int) (1.05 * widthBasedHeight);
        final int TWO_PIECES = (int) (0.9 * widthBasedHeight);
        final int ONE_PIECE = (int) (0.85 * widthBasedHeight);
        final int MIN = (int) (0.75 * widthBasedHeight);
        // Example with widthBasedHeight 1000: the thresholds are DEFAULT 1150, THREE 1050, TWO
        // 900, ONE 850 and MIN 750. A freeSpace of 1200 keeps 1150. A freeSpace of 1100 uses 1100.
        // A freeSpace of 800 hides the slogan (+34dp), shrinks the icon (+4dp) and uses freeSpace
        // + 24dp. A freeSpace of 700 switches to scrolling.
        int freeSpace = screenHeight - headerHeight - footerHeight;
        int imageHeight = DEFAULT;
        if (freeSpace <= THREE_PICECS) {
            // When even the smallest layout does not fit, the card is moved into a ScrollView
            // placed between the toolbar and the platform list. The image gets the THREE_PICECS
            // height, and the early return skips the compact steps and the platform-list resize.
            if (freeSpace <= MIN) {
                final View shareImageCard = binding.shareCard;
                ScrollView scrollView = new ScrollView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.BELOW, R.id.toolbar);
                params.addRule(RelativeLayout.ABOVE, R.id.share_platform_list);
                ((ViewGroup) shareImageCard.getParent()).removeView(shareImageCard);
                scrollView.addView(shareImageCard);
                binding.getRoot().addView(scrollView, params);
                binding.clockInImage.getLayoutParams().height = THREE_PICECS;
                return;
            }
            // Each step frees space and adds it back to freeSpace, so the next threshold test sees
            // the gain. Hiding the slogan counts as 34dp and shrinking the icon to 20dp counts as
            // 4dp.
            if (freeSpace <= ONE_PIECE) {
                binding.clockInSlogen.setVisibility(View.GONE);
                freeSpace = (int) (freeSpace + DensityUtil.dp2px(34));
            }
            if (freeSpace <= TWO_PIECES) {
                ViewGroup.MarginLayoutParams iconParams = (ViewGroup.MarginLayoutParams) binding.clockInIcon.getLayoutParams();
                iconParams.height = (int) DensityUtil.dp2px(20);
                iconParams.width = (int) DensityUtil.dp2px(20);
                freeSpace = (int) (freeSpace + DensityUtil.dp2px(4));
            }
            highlightStyle = 2;
            ViewGroup.MarginLayoutParams tempTypeLayoutParams = (ViewGroup.MarginLayoutParams) binding.clockInTypeLayout.getLayoutParams();
            tempTypeLayoutParams.topMargin = (int) DensityUtil.dp2px(4);
            tempTypeLayoutParams.bottomMargin = (int) DensityUtil.dp2px(20);
            imageHeight = freeSpace + (int) DensityUtil.dp2px(24);
        } else if (freeSpace <= DEFAULT) {
            imageHeight = freeSpace;
        }

        // Only when at least 72dp would still be left over is the platform list made taller, at
        // 96dp.
        if (headerHeight + imageHeight + footerHeight < screenHeight - DensityUtil.dp2px(72)) {
            ViewGroup.LayoutParams layoutParams = binding.sharePlatformList.getLayoutParams();
            layoutParams.height = (int) DensityUtil.dp2px(96);
        }
        binding.clockInImage.getLayoutParams().height = imageHeight;
    }

    public final void setupShareTargets() {
        adapter = new ShareAdapter();
        binding.sharePlatformList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        shareItems = new ArrayList<>();
        // Each platform handler is created with its PlatformConfig entry and asked isInstall. Only
        // installed apps get buttons, in the order circle, friend, QZONE, QQ, SINA, then MORE.
        final UmengWXHandler wxHandler = new UmengWXHandler();
        final SHARE_MEDIA weixinFriend = SHARE_MEDIA.WEIXIN;
        wxHandler.onCreate(this, PlatformConfig.getPlatform(weixinFriend));
        if (wxHandler.isInstall()) {
            shareItems.add(new ShareItem(R.drawable.umeng_socialize_wxcircle, "微信朋友圈", SHARE_MEDIA.WEIXIN_CIRCLE));
            shareItems.add(new ShareItem(R.drawable.umeng_socialize_wechat, "微信好友", weixinFriend));
        }
        final UmengQQHandler qqHandler = new UmengQQHandler();
        final SHARE_MEDIA qqFriend = SHARE_MEDIA.QQ;
        qqHandler.onCreate(this, PlatformConfig.getPlatform(qqFriend));
        if (qqHandler.isInstall()) {
            shareItems.add(new ShareItem(R.drawable.umeng_socialize_qzone, "QQ空间", SHARE_MEDIA.QZONE));
            shareItems.add(new ShareItem(R.drawable.umeng_socialize_qq, "QQ好友", qqFriend));
        }
        final SinaSsoHandler sinaHandler = new SinaSsoHandler();
        final SHARE_MEDIA sina = SHARE_MEDIA.SINA;
        sinaHandler.onCreate(this, PlatformConfig.getPlatform(sina));
        if (sinaHandler.isInstall()) {
            shareItems.add(new ShareItem(R.drawable.umeng_socialize_sina, "新浪微博", sina));
        }

        shareItems.add(new ShareItem(R.drawable.umeng_socialize_more, "更多", SHARE_MEDIA.MORE));
        binding.sharePlatformList.setAdapter(adapter);
        // The reward hint is shown 300 ms after the adapter is set, which gives the list time to
        // lay out the first button that anchors the popup.
        DelayedRunner.postDelayed(() -> showRewardHint(), 300);
    }
}
