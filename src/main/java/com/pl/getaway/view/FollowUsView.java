/*
 * A LinearLayout that inflates a panel of "follow us" buttons and offers two looks for it. Each
 * button opens a social profile, either through that app's own URI scheme or through a web
 * fallback. Every constructor calls setupClickListeners, which fills the binding field and wires
 * the clicks, so both style methods depend on it having run. Most link buttons go through openLink
 * to openUrlInApp, which tries an ACTION_VIEW intent and falls back to WebActivity.openInBrowser.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.databinding.ViewFollowUsBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppInstallUtil;

import app.shared.ToastUtil2;

public class FollowUsView extends LinearLayout {
    public FollowUsView(Context context) {
        super(context);
        setupClickListeners(context);
    }

    public FollowUsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupClickListeners(context);
    }

    public FollowUsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListeners(context);
    }

    /**
     * Passes appLink on as the URI to try first and webPageLink as the fallback.
     */
    public static void openLink(String appLink, String webPageLink, Context context) {
        openUrlInApp(appLink, webPageLink, context);
    }

    public static void openUrlInApp(String url, String fallBackUrl, Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context without FLAG_ACTIVITY_NEW_TASK throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity returns null when no installed activity handles the URI, so the
            // fallback is picked before startActivity could throw. The catch below covers any
            // other failure, such as a security exception.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                context.startActivity(intent);
            } else {
                // 说明没有该app，转浏览器
                WebActivity.openInBrowser(context, fallBackUrl);
            }
        } catch (Throwable ignore) {
            // 说明没有该app，转浏览器
            WebActivity.openInBrowser(context, fallBackUrl);
        }
    }

    /**
     * Stays null until setupClickListeners runs, so both style methods need a fully constructed
     * view.
     */
    public ViewFollowUsBinding binding;

    public final void setupClickListeners(Context context) {
        // With attachToRoot set to true, the inflated layout becomes this view's children, which
        // is what lets findViewById below find the buttons. Calling this method again would
        // inflate a second copy.
        binding = ViewFollowUsBinding.inflate(LayoutInflater.from(getContext()), this, true);
        findViewById(R.id.jump_to_gongzhonghao).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PackageManager packageManager = context.getPackageManager();
                // Returns null when the package is not installed or has no launcher activity,
                // which goes straight to the failure toast.
                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                        // The return skips the failure toast only after startActivity succeeded.
                        // An exception falls through to it.
                        ToastUtil2.showToast("请搜索【示例账号】并关注~");
                        return;
                    } catch (Exception ignore) {
                    }
                }
                ToastUtil2.showToast("微信启动失败了，请手动前往搜索【示例账号】并关注~");
            }
        });
        findViewById(R.id.jump_to_bilibili).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink("bilibili://space/100000001?frommodule=H5",
                        "https://space.bilibili.com/100000001",
                        context);
            }
        });
        findViewById(R.id.jump_to_xiaohongshu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink("xhsdiscover://user/000000000000000000000001",
                        "https://www.xiaohongshu.com/user/profile/000000000000000000000001",
                        context);
            }
        });
        findViewById(R.id.jump_to_zhihu).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink("zhihu://people/00000000000000000000000000000001?open=1",
                        "https://www.zhihu.com/people/example-user",
                        context);
            }
        });
        findViewById(R.id.jump_to_sina).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web URL is the default and is replaced by the app scheme only when that
                // package is installed. Either way it is handed to WebActivity.openInBrowser
                // rather than openUrlInApp.
                String url = "https://weibo.com/1000000001/profile";
                if (AppInstallUtil.isPackageInstalled(context, "com.sina.weibo")) {
                    url = "sinaweibo://userinfo?uid=1000000001";
                }
                WebActivity.openInBrowser(context, url);
            }
        });
    }

    /**
     * Shows the title inside the card, raises the card and fills it white.
     */
    public void applyNormalStyle() {
        binding.followUsTitle.setVisibility(GONE);
        binding.followUsTitleCard.setVisibility(VISIBLE);
        binding.followUsCardView.setCardElevation(getResources().getDimensionPixelSize(R.dimen.theme_card_elevation));
        binding.followUsCardView.setCardBackgroundColor(getResources().getColor(R.color.white));
        // 手动设置边距
        LinearLayout.LayoutParams followUsCardViewLayoutParams = (LinearLayout.LayoutParams) binding.followUsCardView.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(R.dimen.margin_normal);
        int marginHalf = getResources().getDimensionPixelSize(R.dimen.margin_half);
        // If margin_normal resolves to 16px and margin_half to 8px, the card gets 16px on the left
        // and right and 8px on the top and bottom.
        followUsCardViewLayoutParams.setMargins(margin, marginHalf, margin, marginHalf);
        // Setting the params back makes the view request a new layout, so the changed margins take
        // effect.
        binding.followUsCardView.setLayoutParams(followUsCardViewLayoutParams);
        binding.followUsLayout.setPadding(margin, margin, margin, margin);
    }

    /**
     * Does the opposite of applyNormalStyle: the title sits outside the card, and elevation,
     * background, margins and padding are all cleared so the panel blends into its background.
     */
    public void applyTransparentStyle() {
        binding.followUsTitle.setVisibility(VISIBLE);
        binding.followUsTitleCard.setVisibility(GONE);
        binding.followUsCardView.setCardElevation(0);
        binding.followUsCardView.setCardBackgroundColor(getResources().getColor(R.color.trans));
        // 手动设置边距
        LinearLayout.LayoutParams followUsCardViewLayoutParams = (LinearLayout.LayoutParams) binding.followUsCardView.getLayoutParams();
        followUsCardViewLayoutParams.setMargins(0, 0, 0, 0);
        binding.followUsCardView.setLayoutParams(followUsCardViewLayoutParams);
        binding.followUsLayout.setPadding(0, 0, 0, 0);
    }
}
