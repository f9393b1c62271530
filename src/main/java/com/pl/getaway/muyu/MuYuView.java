/*
 * A tappable wooden-fish view in which each tap, manual or automatic, goes through registerTap.
 * registerTap bumps the counter, floats pooled text upward, plays a press animation and plays a
 * sound from a SoundPool. Sound, volume, stream type, text and mode come from preferences. The
 * SoundPool is built on creation and on attach and released on detach. In auto mode a runnable
 * taps itself again on DelayedRunner until the view detaches.
 */
package com.pl.getaway.muyu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Pools;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.ViewMuyuBinding;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.view.ReplaceNameTextView;

import app.shared.BackgroundExecutor;
import app.shared.CollectionUtil;
import app.shared.DelayedRunner;
import app.shared.Predicate;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

public class MuYuView extends FrameLayout {
    public ViewMuyuBinding binding;
    /**
     * Stays null between onDetachedFromWindow and the next loadSoundPool call.
     */
    public SoundPool soundPool;
    public int soundId;
    /**
     * Set true by the load callback; until then taps are silent.
     */
    public boolean loaded;
    public long tapCount;
    public float volume;
    /**
     * Holds up to 10 released text views; a release beyond that capacity is not kept.
     */
    public Pools.Pool<TextView> viewPool = new Pools.SimplePool<>(10);
    /**
     * Read once in init, so a view only picks up a preference change when it is recreated.
     */
    public String text;
    public Runnable autoRunnable;

    public MuYuView(Context context) {
        this(context, null);
    }

    public MuYuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuYuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflating with this view as parent puts the layout's views, including the image and
        // counter, directly inside this FrameLayout.
        binding = ViewMuyuBinding.inflate(LayoutInflater.from(context), this);
        setBackgroundColor(getResources().getColor(R.color.common_grey_01));

        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                registerTap();
            }
            // Returning true consumes the event so later events of the same gesture still reach
            // this listener; only ACTION_DOWN counts as a tap.
            return true;
        });

        text = PreferenceHelper.getString("both_tag_mu_yu_text", "静心+1");

        // 初始化 SoundPool 并提前加载声音池
        loadSoundPool();

        // 初始化文本状态
        updateCountText();
    }

    public final void updateCountText() {
        binding.muyuCount.setText(String.format("%d", tapCount));
    }

    public final void loadSoundPool() {
        // Guards against a second pool, since both the constructor and onAttachedToWindow call
        // this.
        if (soundPool != null)
            return;
        volume = PreferenceHelper.getFloat("both_tag_mu_yu_volume", 1f);
        int voiceType = PreferenceHelper.getInt("both_tag_mu_yu_voice_type", AudioManager.STREAM_MUSIC);
        // Up to 10 streams can play at once, so rapid taps overlap instead of cutting each other
        // off.
        soundPool = new SoundPool(10, voiceType, 5);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                loaded = true;
            }
        });
        // Voice 0 picks R.raw.muyu and any other value picks R.raw.woodenfish, matching the index
        // order of MuYuVoiceSettingCard.voiceNames.
        int voice = PreferenceHelper.getInt("both_tag_mu_yu_voice", 0);
        // 加载敲木鱼音效
        soundId = soundPool.load(GetAwayApplication.getInstance(), voice == 0 ? R.raw.muyu : R.raw.woodenfish, 1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilds the SoundPool that onDetachedFromWindow released when the view is attached
        // again.
        loadSoundPool();
        startAutoMode();
    }

    /**
     * 注册每次点击操作
     */
    public final void registerTap() {
        // 更新敲击次数并显示在屏幕上
        tapCount++;
        updateCountText();

        // 生成一个文字效果并上升
        addFloatingText();

        // The press animation chains into animateRelease and then resetScale, so it needs no
        // cleanup here.
        animatePress();

        // 播放音效
        playSoundIfLoaded();

    }

    @Override
    public void onDetachedFromWindow() {
        // 释放资源
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (autoRunnable != null) {
            // Removing the pending runnable stops the self-rescheduling loop of scheduleAuto.
            DelayedRunner.remove(autoRunnable);
        }
        super.onDetachedFromWindow();
    }

    public final void playSoundIfLoaded() {
        // Playback runs on BackgroundExecutor so the tap handler does not wait on SoundPool.
        if (loaded)
            // 播放敲木鱼音效
            BackgroundExecutor.execute(() -> playSound());
    }

    private void playSound() {
        // Uses the same volume for both channels, priority 1, no loop (0) and normal rate (1.0).
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    public final void animatePress() {
        // 敲击后按钮缩小效果
        binding.muyuImage.animate()
                .scaleX(0.9f)
                .scaleY(0.9f)
                .setInterpolator(new AnticipateInterpolator())
                .setDuration(100)
                .withEndAction(() -> animateRelease())
                .start();
    }

    /**
     * Runs as the end action of animatePress, so the image scales down to 0.9 over 100 ms and back
     * up over the next 100 ms.
     */
    private void animateRelease() {
        // 恢复敲击动画
        binding.muyuImage.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setInterpolator(new AnticipateOvershootInterpolator())
                .setDuration(100)
                .withEndAction(() -> resetScale())
                .start();
    }

    /**
     * The anticipate-overshoot interpolator passes through scale values other than 1, so the scale
     * is set exactly once the animation ends.
     */
    private void resetScale() {
        // 还原图片缩放
        binding.muyuImage.setScaleX(1f);
        binding.muyuImage.setScaleY(1f);
    }

    /**
     * Uses full width and wrapped height; the text's vertical position is set later by
     * FloatingTextAttachListener when the view attaches.
     */
    public final void addFloatingText() {
        TextView floatingText = obtainTextView();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // The listener must be added before addView so it sees the attach event that starts the
        // animation.
        floatingText.addOnAttachStateChangeListener(new FloatingTextAttachListener(this, floatingText));
        addView(floatingText, params);
    }

    public void recycleTextView(TextView textView) {
        viewPool.release(textView);
    }

    /**
     * A pooled view is returned as it is, already styled by the branch below when it was first
     * created.
     */
    public final TextView obtainTextView() {
        TextView textView = viewPool.acquire();
        if (textView != null)
            return textView;
        // Only runs when the pool is empty, for example during the first taps or when more than
        // ten texts are in flight.
        TextView floatingText = new ReplaceNameTextView(getContext());
        floatingText.setText(text);
        floatingText.setTextColor(getResources().getColor(R.color.white));
        floatingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        floatingText.setGravity(Gravity.CENTER);
        return floatingText;
    }

    public final void startAutoMode() {
        int mode = PreferenceHelper.getInt("both_tag_mu_yu_mode_type", 0);
        // Mode 1 is auto mode; any other value keeps manual taps.
        if (mode == 1) {
            // Clearing the touch listener means user taps no longer count in auto mode.
            setOnTouchListener(null);
            int autoSpeed = PreferenceHelper.getInt("both_tag_mu_yu_auto_speed", 3);
            autoRunnable = () -> {
                scheduleAuto(autoSpeed);
            };
            // The first automatic tap comes after 1000 ms; scheduleAuto then repeats at the
            // configured speed.
            DelayedRunner.postDelayed(autoRunnable, 1000);
        }
    }

    private void scheduleAuto(int autoSpeed) {
        registerTap();
        // The interval is autoSpeed × 100 ms, so the default speed of 3 taps every 300 ms.
        DelayedRunner.postDelayed(autoRunnable, autoSpeed * 100);
    }

    /**
     * Shows the close and settings buttons and wires them up.
     */
    public void showControls() {
        binding.closeMuYu.setVisibility(VISIBLE);
        binding.setMuYu.setVisibility(VISIBLE);
        binding.closeMuYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MuYuView.this);
            }
        });

        binding.setMuYu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the monitor process, the settings screen opens only if this app's own package
                // is in MonitorHandler's installed-app list; otherwise a toast explains why and
                // nothing opens.
                if (GetAwayApplication.getInstance().isMonitorProcess()) {
                    List<ApplicationInfo> installedApps = new ArrayList<>(MonitorHandler.getInstance().getInstalledApps());
                    final String packageName = GetAwayApplication.getInstance().getPackageName();
                    ApplicationInfo currentHomeInfo = CollectionUtil.find(installedApps, new Predicate<ApplicationInfo, Boolean>() {
                        @Override
                        public Boolean call(ApplicationInfo data) {
                            return TextUtils.equals(data.packageName, packageName);
                        }
                    });
                    if (currentHomeInfo == null) {
                        ToastUtil2.show("手机控不在屏保白名单中，屏保中无法设置，请在屏保结束后设置吧~");
                        return;
                    }
                }
                // Opens MuYuSettingFragment inside SimpleModeContainerActivity, titled with the
                // wooden-fish settings string.
                SimpleModeContainerActivity.start(getContext(),
                        getContext().getString(R.string.qiao_mu_yu_setting),
                        MuYuSettingFragment.class);
            }
        });
    }
}
