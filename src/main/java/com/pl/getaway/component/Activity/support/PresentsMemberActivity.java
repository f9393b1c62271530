package com.pl.getaway.component.Activity.support;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivityPresentMemberBinding;
import com.pl.getaway.databinding.IncludePresentsRewardBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.handler.TimeSyncHandler;

import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.List;

/**
 * A present activity of the cloud config: who may take part, until when, what to do, and the
 * membership it gives. This one shows the first present; PresentsMember2Activity and
 * PresentsMember3Activity show the other two.
 */
public class PresentsMemberActivity extends BaseActivity {
    private ActivityPresentMemberBinding binding;

    public static CloudConfig.PresentConfig getActivePresentConfig() {
        return PresentsMemberHelpMeWriteActivity.getActivePresentConfig();
    }

    /** The same version and deadline gate as the first present, for another present of the config. */
    public static CloudConfig.PresentConfig availableOrNull(CloudConfig.PresentConfig presentConfig) {
        if (presentConfig == null) {
            return null;
        }
        if (presentConfig.showPresentVersionCode <= 10020080L
                && presentConfig.activityLastMillis >= TimeSyncHandler.getCurrentServerMillis()) {
            return presentConfig;
        }
        return null;
    }

    /** The present this screen shows, or null when it is over. */
    public CloudConfig.PresentConfig getPresent() {
        return getActivePresentConfig();
    }

    /** Whether the help-me-write page serves this present; it is written for the first one. */
    public boolean canHelpMeWrite() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudConfig.PresentConfig config = getPresent();
        if (config == null) {
            ToastUtil2.show("活动已结束");
            finish();
            return;
        }
        binding = ActivityPresentMemberBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(config.activityTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.setNavigationOnClickListener(v -> finish());

        binding.presentMemberAction.setText(config.activitySubTitle);
        binding.presentMemberObject.setText(config.showWhenCanNotParticipation ? config.appName + "的所有用户"
                : "注册" + config.allowDaysAfterSignIn + "天内的" + config.appName + "用户");
        binding.presentMemberTime.setText("截止至" + TimeUtil.formatDate(config.activityLastMillis));
        long leftDays = TimeUtil.daysBetweenMillis(TimeSyncHandler.getCurrentServerMillis(), config.activityLastMillis);
        binding.presentMemberCountDown.setText("剩余" + Math.max(0, leftDays) + "天");
        List<Integer> durations = config.autoDeadLineDuration;
        if (durations != null) {
            for (int i = 0; i < durations.size(); i++) {
                IncludePresentsRewardBinding reward = IncludePresentsRewardBinding.bind(
                        getLayoutInflater().inflate(R.layout.include_presents_reward, binding.presentMemberRewardsLayout, false));
                reward.presentMemberLikes.setText("档位" + (i + 1));
                reward.presentMemberReward.setText(durations.get(i) + "天高级会员");
                binding.presentMemberRewardsLayout.addView(reward.getRoot());
            }
        }
        binding.helpMeWrite.setVisibility(canHelpMeWrite() && !TextUtils.isEmpty(config.demoUrlPrefix) ? View.VISIBLE : View.GONE);
        binding.helpMeWrite.setOnClickListener(v -> startActivity(new Intent(this, PresentsMemberHelpMeWriteActivity.class)));
        binding.goToGet.setOnClickListener(v -> startActivity(new Intent(this, ShareMemberActivity.class)));
    }
}
