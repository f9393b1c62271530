/*
 * Runs the launch screen. It shows either an introduction pager with a setup step, or one of three
 * logo animations while a splash ad may load. It then hands off through goNext to LockActivity or
 * AutoRemoveActivity. Ad callbacks, lifecycle hooks and animation endings all lead into tryGoNext
 * or goNext, which read the shared flags adPresented, adClosed, resumed and paused to decide when
 * to leave. On the isFirstInstall path, goNext waits for server time, retrying every 100ms, before
 * it records install data, starts the config sync, the service and the membership refresh, and
 * finishes. Static fields make the config sync run once per process and space splash ads across
 * instances.
 */
package com.pl.getaway.component.Activity.welcome;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pl.getaway.ads.AdCallback;
import com.pl.getaway.ads.AdConfig;
import com.pl.getaway.ads.AdManager;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.fastsetting.FastSettingActivity;
import com.pl.getaway.component.Activity.getaway.AutoRemoveActivity;
import com.pl.getaway.component.Activity.lock.LockActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.vip.VipAct;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.network.bean.SettingConfig;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.RxUtils;

import app.shared.AccessibilityHelper;
import app.shared.AppDatabase;
import de.greenrobot.event.EventBus;
import app.shared.AppStateUtils;
import app.shared.Callback2;
import app.shared.CrashReporter;
import app.shared.DensityUtil;
import app.shared.FeatureFlags;

import app.shared.LoadingDialog;
import app.shared.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.PrefUtil;
import app.shared.PreferenceHelper;
import io.reactivex.Observable;
import app.shared.SplashAdCallback;
import app.shared.ThreadUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.WrappedIntentEvent;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {

    /**
     * Read by tryGoNext and by every Rx loading chain. Once it is true, the chains show no more
     * messages and skip their final goNext, so leaving is left to the ad callbacks and tryGoNext.
     */
    public volatile boolean adPresented = false;
    /**
     * Set only in onResume when isFirstInstall is true. It is cleared in onPause and after
     * tryGoNext's first branch fires, so a repeated call in the same resume falls through to the
     * other branches.
     */
    public boolean resumed = false;
    /**
     * Set by both the click and the dismiss callback; tryGoNext needs it together with adPresented
     * and resumed.
     */
    public boolean adClosed = false;

    /**
     * Created lazily by whichever path first needs it (goNext, an ad wait chain, or setup) and
     * then shared by all of them. Setup sets it back to null after dismissing it.
     */
    public LoadingDialog loadingDialog;
    public ViewGroup splashContainer;

    /**
     * Bound to the main looper. Everything posted here (goNext retries, the 200ms delayed wait
     * chains, tryGoNext from onADDismissed) is dropped in onStop.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public TextView splashText;
    /**
     * True when the launching intent carries is_introduction. The introduction layout is then
     * forced, and the back key leaves through goNext.
     */
    public boolean isIntroduction;

    public View splashImageLayout;
    public ImageView splashImage, splashImageCircle, splashImageHand;
    public Animation fadeAnim, circleAnim, textAnim, handAnim;
    public ImageView shoufaIcon1;
    public ImageView shoufaIcon2;
    /**
     * Decided once in the splash branch of onCreate. It selects the longer animation timings.
     * After the text animation ends, it also selects the loading chain that waits for an ad
     * instead of leaving at once.
     */
    public boolean showSplashAd;
    /**
     * Lets startSplashAnimation run only once per instance, unless showAdViews resets it to false.
     */
    public boolean splashAnimStarted;
    /**
     * Base for tryGoNext's 6000ms timeout. It is set in onCreate and set again when an ad is
     * shown, so the timeout then counts from ad display.
     */
    public long launchMillis;

    /**
     * Static, so the ad init and config preload run once per process, not once per activity
     * instance.
     */
    public static boolean syncStarted = false;
    /**
     * elapsedRealtime of the last shown splash ad, kept across instances. Both interval checks
     * subtract it from elapsedRealtime, so while it is 0 the check passes whenever the device has
     * been up longer than the required interval.
     */
    public static long splashStartMillis = 0L;
    /**
     * Stays 0 until the first goNext call in this instance, which stores the start of the 10000ms
     * time sync timeout here.
     */
    public long nextStartTime;
    /**
     * Set once the timeout toast has been shown. From then on, goNext's wait condition is false,
     * so the next goNext leaves.
     */
    public boolean timeoutReported;
    /**
     * Set in onPause and never cleared here, so every later tryGoNext call leaves if no ad was
     * presented.
     */
    public boolean paused;

    /**
     * Only the first call with needShowDialog true does anything; calls with false, and all later
     * calls, return at once. Both goNext and setup call it, so whichever runs first starts the ad
     * init and the preload.
     */
    public static void startConfigSync(boolean needShowDialog) {
        if (needShowDialog && !syncStarted) {
            syncStarted = true;
            AdManager.initAds(GetAwayApplication.getInstance());
            preloadConfigsAsync();
        }
    }


    // Leaves the splash once the ad was dismissed, the page was paused without an ad, or 6s have passed.
    public final void tryGoNext() {
        // Normal ad exit. The ad must have been shown, then clicked or dismissed, the activity
        // must be in front again, and isFirstInstall must be true.
        if (adPresented && adClosed && resumed && GetAwayApplication.isFirstInstall()) {
            goNext();
            resumed = false;
        } else if (paused && !adPresented) {
            goNext();
        } else if (TimeUtil.now() - launchMillis > 6000) {
            goNext();
        }
    }

    /**
     * Receives the ad events. onADPresent moves its work to the UI thread because it touches
     * views. onLoadFailed falls back to the logo animation.
     */
    public SplashAdCallback splashAdCallback = new SplashAdCallback() {
        @Override
        public void onADPresent() {
            ThreadUtil.runOnUiThread(this::showAdViews);
        }

        private void showAdViews() {
            adPresented = true;
            // Reset so that a later startSplashAnimation call, such as from onLoadFailed, is not
            // stopped by the guard.
            splashAnimStarted = false;
            if(splashImageLayout != null) splashImageLayout.setVisibility(View.GONE);
            if(loadingDialog != null) dismissLoadingDialog();
            // Recording the display time here makes later launches in this process skip the ad
            // until the minimum interval has passed.
            splashStartMillis = SystemClock.elapsedRealtime();
            launchMillis = TimeUtil.now();
            findViewById(R.id.splash_ad_logo).setVisibility(View.VISIBLE);
            View memberAdFree = findViewById(R.id.member_ad_free);
            memberAdFree.setVisibility(View.VISIBLE);
            // Both the ad-free button and skip leave through goNext. The ad-free button first
            // queues the VIP screen as the wrapped intent.
            memberAdFree.setOnClickListener(this::openVip);
            findViewById(R.id.skip2).setOnClickListener(this::skipAd);
            shoufaIcon1.setVisibility(View.GONE);

            // Null checks are needed because the ad can appear before the delayed
            // startSplashAnimation has created any animation.
            if(fadeAnim != null) fadeAnim.cancel();
            if(circleAnim != null) circleAnim.cancel();
            if(textAnim != null) textAnim.cancel();
            if(handAnim != null) handAnim.cancel();
        }

        private void skipAd(View view) {
            goNext();
        }

        private void openVip(View view) {
            Intent intent = new Intent(SplashActivity.this, VipAct.class);
            // Stored on this activity's own intent under the same extra key that getWrappedIntent
            // reads, so goNext posts it as a WrappedIntentEvent when leaving.
            getIntent().putExtra("extra_wrapped_intent", intent);
            goNext();
        }

        @Override
        public void onADClicked() {
            // A click counts as closing the ad, so when the user comes back and onResume runs,
            // tryGoNext's first branch can fire. BaseActivity is told to ignore the next pause.
            adClosed = true;
            BaseActivity.setIgnoreNextPause(true);
        }

        @Override
        public void onADDismissed() {
            adClosed = true;
            // Posted to the main handler so tryGoNext runs on the main thread. If the activity is
            // not resumed at that moment, the first branch instead fires from the next onResume.
            mainHandler.post(SplashActivity.this::tryGoNext);
        }

        @Override
        public void onLoadFailed(int adError) {
            // The splashAnimStarted guard makes this do nothing if the animation already started.
            SplashActivity.this.startSplashAnimation();
        }
    };

    public void dismissLoadingDialog() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone. A
        // finishing or destroyed activity's dialog is not dismissed.
        if (loadingDialog != null && !isFinishing() && (Build.VERSION.SDK_INT < 17 || !isDestroyed())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Decides once whether the first launch after setup should force a splash ad. Example: with a
     * setting of 2 days, 3 days since install and neither flag set, it writes both prefs and
     * returns true. Later calls return false because main_tag_had_auto_open_splash_ad is now set.
     * A setting of -1 turns it off.
     */
    public static boolean autoOpenSplashAdIfNeeded() {
        long installDays = ScheduleUtils.getDaysSinceInstall();
        AdManager.ensureProvider();
        AdConfig adConfig = AdConfig.parseAdConfig("admobile_config.json");
        if (adConfig.getAutoOpenSplashAdSinceInstallDays() != -1 && installDays >= adConfig.getAutoOpenSplashAdSinceInstallDays()
                && !PrefUtil.isSet("main_tag_had_auto_open_ad_when_support")
                && !PrefUtil.isSet("main_tag_had_auto_open_splash_ad")) {
            PrefUtil.putBoolean("main_tag_had_auto_open_splash_ad", true);
            PrefUtil.putBoolean("ad_sp_splash_ad", true);
            return true;
        }
        return false;
    }

    public final void hideShoufaIcons() {
        shoufaIcon1.setVisibility(View.GONE);
        shoufaIcon2.setVisibility(View.GONE);
    }

    /**
     * Looks up the logo views, then picks a style: the forbidden style first, then the hand style,
     * else the rotate style. Each task loads and tints drawables in doInBackground and starts
     * animations in onPostExecute on the main thread. In every style, the end of the text
     * animation calls goNext or the ad wait chain.
     */
    public final void startSplashAnimation() {
        if(splashAnimStarted) return;
        splashAnimStarted = true;
        splashImageLayout = findViewById(R.id.splash_image_layout);
        splashImage = (ImageView) findViewById(R.id.splash_image);
        splashImageCircle = (ImageView) findViewById(R.id.splash_image_circle);
        splashImageHand = (ImageView) findViewById(R.id.splash_image_hand);
        splashText = (TextView) findViewById(R.id.splash_text);
        AsyncTask imgTask = FeatureFlags.forbiddenSplashStyle ? createForbiddenLogoTask()
                : FeatureFlags.handSplashStyle ? createHandLogoTask() : createRotateLogoTask();
        imgTask.execute();
    }

    /**
     * Blocking loads in a fixed order, with the result ignored. An empty string is returned
     * because RxJava 2 treats a null result from fromCallable as an error.
     */
    public static String preloadConfigs() throws Exception {
        PaymentBundel.getPaymentBundelSync();
        CloudConfig.get();
        SettingConfig.parseSettingConfig();
        AdConfig.parseAdConfig("admobile_config.json");
        AdConfig.parseAdConfig("general_config.json");
        return "";
    }

    public static void preloadConfigsAsync() {
        // Runs preloadConfigs through RxUtils.observableIoMainTransformer; the plain observer
        // receives the result and any error.
        Observable.fromCallable(SplashActivity::preloadConfigs)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createPlainObserver());
    }

    /**
     * Hand style: the logo fades in, the hand slides in, the circle scales in, then the text
     * animates. With an ad versus without: the fade ends at 800 vs 600ms, the hand at 1500 vs
     * 1200ms, the circle at 1500 vs 1200ms, and the text starts at 1800 vs 1400ms.
     */
    public final AsyncTask createHandLogoTask() {
        return new AsyncTask() {
            public Drawable logo;
            public Drawable shoufaDrawable;
            public Drawable handDrawable;

            @Override
            public Object doInBackground(Object[] objects) {
                // Any failure is only printed. The logo then stays null and the views stay hidden,
                // but the animations still start, so the text end still reaches goNext.
                try {
                    logo = SplashActivity.this.getResources().getDrawable(R.drawable.splash_logo_new);
                    shoufaDrawable = SplashActivity.this.getResources().getDrawable(R.mipmap.logo_new_forbiden);
                    handDrawable = SplashActivity.this.getResources().getDrawable(R.drawable.splash_hand);
                    logo = DensityUtil.tint(logo, SplashActivity.this.getResources().getColor(R.color.primary_text));
                    shoufaDrawable = DensityUtil.tint(shoufaDrawable, SplashActivity.this.getResources().getColor(R.color.primary_text));
                    handDrawable = DensityUtil.tint(handDrawable, SplashActivity.this.getResources().getColor(R.color.primary_text));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Only the logo is checked; the hand and circle images are set even if their own
                // load failed.
                if (logo != null) {
                    splashImageLayout.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.VISIBLE);
                    splashText.setVisibility(View.VISIBLE);
                    splashImage.setImageDrawable(logo);
                    splashImageCircle.setImageDrawable(shoufaDrawable);
                    splashImageHand.setImageDrawable(handDrawable);
                }
                fadeAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_alpha_in);
                if(showSplashAd){
                    fadeAnim.setDuration(500);
                    fadeAnim.setStartOffset(300);
                }
                else{
                    fadeAnim.setDuration(400);
                    fadeAnim.setStartOffset(200);
                }
                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The hand and circle views become visible only when the logo fade ends,
                        // even though their animations were already started with later offsets.
                        splashImageHand.setVisibility(View.VISIBLE);
                        splashImageCircle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                splashImage.startAnimation(fadeAnim);
                // The arguments are fromX, toX, fromY, toY, so the hand moves from 120dp right and
                // 120dp down to its place. The overshoot tension of 3 makes it spring past before
                // settling.
                handAnim = new TranslateAnimation(DensityUtil.dpToPx(120), DensityUtil.dpToPx(0), DensityUtil.dpToPx(120), DensityUtil.dpToPx(0));
                handAnim.setInterpolator(new OvershootInterpolator(3f));
                if(showSplashAd){
                    handAnim.setDuration(900);
                    handAnim.setStartOffset(600);
                }
                else{
                    handAnim.setDuration(800);
                    handAnim.setStartOffset(400);
                }
                splashImageHand.startAnimation(handAnim);
                circleAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_scale_in_splash);
                circleAnim.setInterpolator(new OvershootInterpolator(3f));
                if(showSplashAd){
                    circleAnim.setDuration(400);
                    circleAnim.setStartOffset(1100);
                }
                else{
                    circleAnim.setDuration(400);
                    circleAnim.setStartOffset(800);
                }
                splashImageCircle.startAnimation(circleAnim);
                textAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash_text);
                if(showSplashAd){
                    textAnim.setStartOffset(1800);
                }
                else{
                    textAnim.setStartOffset(1400);
                }
                textAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Without an ad, the splash leaves at once. With an ad, after 200ms a
                        // loading dialog steps through five status messages 500ms apart and calls
                        // goNext 200 + 5 × 500 = 2700ms after the text ends. If an ad appears
                        // before then, each remaining step skips its message and goNext.
                        if (!showSplashAd){
                            goNext();
                        }
                        else mainHandler.postDelayed(() -> {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(SplashActivity.this);
                            }
                            // fromCallable runs when subscribed, here on the main thread inside
                            // the handler post. Each delay moves the item to RxJava's computation
                            // scheduler, so observeOn brings it back to the main thread before the
                            // dialog is touched.
                            Observable.fromCallable(() -> {
                                if (!adPresented) {
                                    loadingDialog.showMessage("检查后台服务~~");
                                }
                                return "";
                            })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("加载偏好设置~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("同步会员状态~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("查询系统使用记录~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("同步网络时间~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(RxUtils.createOnNext(s -> {
                                        if (!adPresented) {
                                            goNext();
                                        }
                                    }));
                        }, 200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                splashText.startAnimation(textAnim);
                super.onPostExecute(o);
            }
        };
    }


    /**
     * Rotate style: the logo grows from 0.2 to 0.7 scale while turning 720 degrees (two full
     * turns). This takes 1200ms after a 300ms delay with an ad, or 1000ms after 200ms without. The
     * text then starts at 1800 or 1400ms.
     */
    public final AsyncTask createRotateLogoTask() {
        return new AsyncTask() {
            public Drawable logo;

            @Override
            public Object doInBackground(Object[] objects) {
                try {
                    logo = SplashActivity.this.getResources().getDrawable(R.drawable.logo_new);
                    logo = DensityUtil.tint(logo, SplashActivity.this.getResources().getColor(R.color.splash_text_color));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                if (logo != null) {
                    splashImageLayout.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.VISIBLE);
                    splashText.setVisibility(View.VISIBLE);
                    splashImage.setImageDrawable(logo);
                }

                // Setting the scale before animate() fixes the start point. scaleX, scaleY and
                // rotation on the animator are absolute targets, not increments.
                splashImage.setScaleX(0.2f);
                splashImage.setScaleY(0.2f);
                ViewPropertyAnimator viewPropertyAnimator = splashImage.animate().scaleX(0.7f).scaleY(0.7f)
                        .rotation(720f);
                viewPropertyAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                if(showSplashAd){
                    viewPropertyAnimator.setDuration(1200);
                    viewPropertyAnimator.setStartDelay(300);
                }
                else{
                    viewPropertyAnimator.setDuration(1000);
                    viewPropertyAnimator.setStartDelay(200);
                }
                viewPropertyAnimator.start();

                textAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash_text);
                if(showSplashAd){
                    textAnim.setStartOffset(1800);
                }
                else{
                    textAnim.setStartOffset(1400);
                }
                textAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Same exit as the hand style: goNext at once without an ad, or the
                        // delayed five-message wait chain with one.
                        if (!showSplashAd){
                            goNext();
                        }
                        else mainHandler.postDelayed(() -> {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(SplashActivity.this);
                            }
                            // As in the hand style, fromCallable runs on the main thread and each
                            // delay is followed by observeOn to return to it.
                            Observable.fromCallable(() -> {
                                if (!adPresented) {
                                    loadingDialog.showMessage("检查后台服务~~");
                                }
                                return "";
                            })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("加载偏好设置~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("同步会员状态~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("查询系统使用记录~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("同步网络时间~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(RxUtils.createOnNext(s -> {
                                        if (!adPresented) {
                                            goNext();
                                        }
                                    }));
                        }, 200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                splashText.startAnimation(textAnim);
                super.onPostExecute(o);
            }
        };
    }


    /**
     * Forbidden style: the first image shows in splashImage and plays anim_splash, and the logo
     * fades in on the circle view. The text starts much earlier than in the other styles, at 800ms
     * with an ad or 500ms without. Where no duration is set, the durations from the anim XML
     * apply.
     */
    public final AsyncTask createForbiddenLogoTask() {
        return new AsyncTask() {
            public Drawable shoufaDrawable;
            public Drawable logo;

            @Override
            public Object doInBackground(Object[] objects) {
                try {
                    shoufaDrawable = SplashActivity.this.getResources().getDrawable(R.mipmap.logo_new_forbiden);
                    logo = SplashActivity.this.getResources().getDrawable(R.drawable.splash_logo_new);
                    shoufaDrawable = DensityUtil.tint(shoufaDrawable, SplashActivity.this.getResources().getColor(R.color.primary_text));
                    logo = DensityUtil.tint(logo, SplashActivity.this.getResources().getColor(R.color.primary_text));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Object o) {
                // Here the check is on the first image, and the circle view is made visible at
                // once rather than after a fade.
                if (shoufaDrawable != null) {
                    splashImageLayout.setVisibility(View.VISIBLE);
                    splashImage.setVisibility(View.VISIBLE);
                    splashImageCircle.setVisibility(View.VISIBLE);
                    splashText.setVisibility(View.VISIBLE);
                    splashImage.setImageDrawable(shoufaDrawable);
                    splashImageCircle.setImageDrawable(logo);
                }
                circleAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_alpha_in);
                if(showSplashAd){
                    circleAnim.setDuration(700);
                    circleAnim.setStartOffset(400);
                }
                else{
                    circleAnim.setStartOffset(300);
                }
                splashImageCircle.startAnimation(circleAnim);
                textAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash_text);
                if(showSplashAd){
                    textAnim.setDuration(900);
                    textAnim.setStartOffset(800);
                }
                else{
                    textAnim.setStartOffset(500);
                }
                textAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Same exit as the other styles: goNext at once without an ad, or the
                        // five-message wait chain with one.
                        if (!showSplashAd){
                            goNext();
                        }
                        else mainHandler.postDelayed(() -> {
                            if (loadingDialog == null) {
                                loadingDialog = new LoadingDialog(SplashActivity.this);
                            }
                            Observable.fromCallable(() -> {
                                if (!adPresented) {
                                    loadingDialog.showMessage("检查后台服务~~");
                                }
                                return "";
                            })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("加载偏好设置~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("同步会员状态~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("查询系统使用记录~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(s -> {
                                        if (!adPresented) {
                                            loadingDialog.showMessage("同步网络时间~~");
                                        }
                                        return "";
                                    })
                                    .delay(500, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(RxUtils.createOnNext(s -> {
                                        if (!adPresented) {
                                            goNext();
                                        }
                                    }));
                        }, 200);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                splashText.startAnimation(textAnim);
                fadeAnim = AnimationUtils.loadAnimation(SplashActivity.this, R.anim.anim_splash);
                if(showSplashAd){
                    fadeAnim.setDuration(1200);
                    fadeAnim.setStartOffset(400);
                }
                else{
                    fadeAnim.setStartOffset(200);
                }
                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides the first image when its animation ends, leaving only the logo on
                        // the circle view.
                        splashImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                splashImage.startAnimation(fadeAnim);
                super.onPostExecute(o);
            }
        };
    }


    /**
     * Can run many times. Each call shows the time sync message again, and while the wait
     * condition holds it schedules itself, so only a call that takes the else branch leaves.
     * Example: the first call at t=0 sets nextStartTime, and retries follow every 100ms. The first
     * retry after 10000ms shows the toast and sets timeoutReported, so the goNext it then calls
     * leaves. onStop clears these posts, which ends the loop.
     */
    public final void goNext() {
        Logger.debug("splash", "next start");

        if (!isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.showMessage("同步网络时间~~");
            // Only the first call starts the wait; the retries below call goNext again.
            if (nextStartTime == 0L) nextStartTime = TimeUtil.now();
        }
        // Wait for the network time sync before leaving; retried every 100ms
        if(GetAwayApplication.isFirstInstall() && !TimeSyncHandler.isServerSynced() &&!timeoutReported){
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(TimeUtil.now()-nextStartTime > 10000 && !timeoutReported){
                        ToastUtil2.showLong("获取时间异常，请检查是否联网，可以联系开发者反馈");
                        timeoutReported = true;
                    }
                    // Every retry requests a new server sync before checking again.
                    TimeSyncHandler.syncServerTime();
                    goNext();
                }
            }, 100);
        }
        else{
            // The leaving path. It runs at once when isFirstInstall is false, when time is already
            // synced, or after the timeout.
            if (loadingDialog != null) {
                dismissLoadingDialog();
            }

            // Written only once. The millis value feeds onCreate's ten-minute condition for
            // showing ads.
            if (!PreferenceHelper.contains("both_tag_firstinstalldate")) {
                PreferenceHelper.putString("both_tag_firstinstalldate", TimeUtil.todayDate());
                PreferenceHelper.putLong("both_tag_first_install_millis", TimeUtil.systemMillis());
            }

            // && binds tighter than ||, so free mode is applied when setup is not done and the
            // motto flag is unset, or always under forceFreeMode. Otherwise the motto flag is set,
            // and from then on the first part is false.
            if (!AppStateUtils.isSetupDone() && !PrefUtil.getBoolean("guide_tag_getaway_activity_motto", false) || FeatureFlags.forceFreeMode) {
                PreferenceHelper.putBoolean("main_tag_is_in_free_mode", true);
                FastSettingActivity.applyFreeModeSettings();
            } else {
                PrefUtil.putBoolean("guide_tag_getaway_activity_motto", true);
            }

            GetAwayApplication.getInstance().initLifecycleHandler();

            // startConfigSync does nothing here if setup already started it.
            startConfigSync(true);
            GetAwayService.startGetAwayService();
            AdMemberHelper.refresh(false);

            // The wrapped intent is not started here; it is posted as a WrappedIntentEvent. If
            // BaseActivity whitelists its target class, the lock screen is skipped. A class that
            // fails to load is ignored and leaves the flag false.
            boolean wrappedIntentInClassiList = false;
            Intent wrappedIntent = getWrappedIntent(getIntent());
            if (wrappedIntent != null) {
                EventBus.getDefault().post(new WrappedIntentEvent(wrappedIntent));
                ComponentName wrappedIntentComp = wrappedIntent.getComponent();
                if (wrappedIntentComp != null && wrappedIntentComp.getClassName() != null) {
                    try {
                        Class cls = Class.forName(wrappedIntentComp.getClassName());
                        wrappedIntentInClassiList = BaseActivity.isWhitelisted(cls);
                    } catch (Throwable e) {
                    }
                }
            }
            // LockActivity is started only when lock screen use is on, an unlock is pending, and
            // the wrapped target is not whitelisted. In every other case AutoRemoveActivity.start
            // runs. finish() follows both branches.
            if (PreferenceHelper.getBoolean("main_tag_is_use_lock_screen", false) && PreferenceHelper.getBoolean("both_tag_need_to_unlock_screen", false) && !wrappedIntentInClassiList) {
                startActivity(new Intent(this, LockActivity.class));
            } else {
                AutoRemoveActivity.start(this);
            }
            finish();
        }
    }

    public static Intent wrapIntent(Intent intent) {
        // The target travels under extra_wrapped_intent. getWrappedIntent reads it back and
        // returns null when the extra is absent.
        Intent splashIntent = new Intent(GetAwayApplication.getInstance(), DeviceUtil.getSplashActivityClass());
        splashIntent.putExtra("extra_wrapped_intent", intent);
        return splashIntent;
    }

    public static Intent getWrappedIntent(Intent intent) {
        return (Intent) intent.getParcelableExtra("extra_wrapped_intent");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed either way: in the introduction it leaves through goNext, otherwise
        // onBackPressed runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isIntroduction) {
                goNext();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle bundle) {
        long startTime = SystemClock.elapsedRealtime();
        Logger.debug("splash", "onCreate");
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isIntroduction = getIntent().getBooleanExtra("is_introduction", false);
        boolean firstLaunch = !GetAwayApplication.isFirstInstall();
        if ((!AccessibilityHelper.isEnabled() && firstLaunch) || isIntroduction) {
            PunishActivity.setBarColors(this, -1);
            AppDatabase.ensureInit();
            setContentView(R.layout.activity_introduction);
            ViewPager pager = findViewById(R.id.introduction);
            CircleIndicator indicator = findViewById(R.id.indicator);
            // The adapter's button runs setup when isFirstInstall returns false, and otherwise
            // leaves through goNext at once.
            pager.setAdapter(new IntroductionAdapter(SplashActivity.this, firstLaunch, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GetAwayApplication.isFirstInstall()) {
                        startInit();
                    } else {
                        goNext();
                    }
                }

                private void startInit() {
                    // Setup runs only after runAfterConfirm calls back. The chain spaces its three
                    // messages 300ms apart, about 900ms in all, before onInitFinished runs.
                    AppStateUtils.runAfterConfirm(SplashActivity.this, () -> {
                        GetAwayApplication.getInstance().initLifecycleHandler();

                        Callback2<Boolean> onInitFinished = new Callback2<Boolean>() {
                            @Override
                            public void call(Boolean param) {
                                // Evaluated first, so its one-shot flag is used up even when
                                // shouldShowSplash turns out false.
                                boolean shouldOpenAdAtFirstLaunch = autoOpenSplashAdIfNeeded();
                                // Same interval rule as onCreate: 3 minutes until the
                                // had_auto_open flag exists, then the configured minutes × 60000
                                // if force_opened_splash_ad is set (5 gives 300000ms), else
                                // 30000ms.
                                long l1 = !PrefUtil.isSet("main_tag_had_auto_open_ad_when_support") ? 3 * 60 * 1000 :
                                        (PrefUtil.getBoolean("force_opened_splash_ad", false) ? 60000L * AdConfig.parseAdConfig("admobile_config.json").getForceOpenSplashAdIntervalMinutes() : 30000);
                                boolean shouldShowSplash = AdManager.isSplashAdEnabled(SplashActivity.this)
                                        && !AppStateUtils.isAdFree() && AdManager.isAdEnabled()
                                        && SystemClock.elapsedRealtime() - splashStartMillis >= l1
                                        && (PrefUtil.isSet("main_tag_had_auto_open_ad_when_support") || (TimeUtil.systemMillis() - PreferenceHelper.getLong("both_tag_first_install_millis", 0L) > 10 * 60 * 1000) || SettingConfig.parseSettingConfig().isMarketsApproved());
                                if (shouldOpenAdAtFirstLaunch && shouldShowSplash) {
                                    PrefUtil.putBoolean("ad_sp_splash_ad", true);
                                    // recreate() runs onCreate again, which chooses its layout
                                    // afresh with ad_sp_splash_ad now set.
                                    recreate();
                                } else {
                                    goNext();
                                }
                            }
                        };

                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(SplashActivity.this);
                        }
                        Observable.fromCallable(() -> {
                                    ScheduleUtils.getFirstInstallMillis();
                                    GetAwayApplication.getInstance().onPolicyConfirmed();
                                    TimeSyncHandler.syncServerTime();
                                    startConfigSync(true);
                                    loadingDialog.showMessage("初始化服务~~");
                                    return "";
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .delay(300, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(s -> {
                                    loadingDialog.showMessage("获取机型专属优化~~");
                                    return "";
                                })
                                .delay(300, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(s -> {
                                    loadingDialog.showMessage("加载初始化配置~~");
                                    return "";
                                })
                                .delay(300, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(RxUtils.createOnNext(s -> {
                                    dismissLoadingDialog();
                                    // After this, goNext finds the dialog null and creates a new
                                    // one.
                                    loadingDialog = null;
                                    onInitFinished.call(true);
                                }));
                    });
                }
            }));
            indicator.setViewPager(pager);
            pager.setOffscreenPageLimit(1);

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // Between pages 2 and 3 the indicator moves down in proportion to the scroll
                    // offset. It stays down once page 3 settles and returns to 0 on every other
                    // page.
                    if (position == 2) {
                        indicator.setTranslationY(DensityUtil.dpToPx(DensityUtil.dpToPx(80) * positionOffset));
                    } else if (position == 3 && positionOffset == 0) {
                        indicator.setTranslationY(DensityUtil.dpToPx(DensityUtil.dpToPx(80)));
                    } else {
                        indicator.setTranslationY(0);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            // Starting the sync here lets it run during the animation; goNext later waits for it
            // on the isFirstInstall path.
            TimeSyncHandler.syncServerTime();

            CrashReporter.notifyPreviousCrash();

            setContentView(R.layout.activity_splash);

            Logger.debug("splash", "before showSplashAd ,cost=" + (SystemClock.elapsedRealtime() - startTime));
            // Minimum interval between two splash ads
            long l = !PrefUtil.isSet("main_tag_had_auto_open_ad_when_support") ? 3 * 60 * 1000 :
                    (PrefUtil.getBoolean("force_opened_splash_ad", false) ? 60000L * AdConfig.parseAdConfig("admobile_config.json").getForceOpenSplashAdIntervalMinutes() : 30000);
            // A splash ad needs: the ad switches on, no ad-free state, the interval since the last
            // shown ad, and one of these three: the had_auto_open flag, more than ten minutes
            // since the first install millis, or market approval. Example: with a 30000ms interval
            // and an ad shown 20s earlier in this process, the result is false.
            showSplashAd = AdManager.isSplashAdEnabled(this)
                    && !AppStateUtils.isAdFree() && AdManager.isAdEnabled()
                    && SystemClock.elapsedRealtime() - splashStartMillis >= l
                    && (PrefUtil.isSet("main_tag_had_auto_open_ad_when_support") || (TimeUtil.systemMillis() - PreferenceHelper.getLong("both_tag_first_install_millis", 0L) > 10 * 60 * 1000) || SettingConfig.parseSettingConfig().isMarketsApproved());
            Logger.debug("splash", "showSplashAd=" + showSplashAd + ",cost=" + (SystemClock.elapsedRealtime() - startTime));
            shoufaIcon1 = findViewById(R.id.shoufa_icon_1);
            shoufaIcon2 = findViewById(R.id.shoufa_icon_2);
            hideShoufaIcons();
            // Starts the 6000ms window of tryGoNext; showAdViews moves it if an ad appears.
            launchMillis = TimeUtil.now();
            if (showSplashAd) {
                splashContainer = findViewById(R.id.splash_container);
                AdManager.loadBannerAd(this, splashContainer, AdCallback.APP_ID, AdCallback.SPLASH_ID, splashAdCallback);
                Logger.debug("splash", "cost=" + (SystemClock.elapsedRealtime() - startTime));
                // Starts the logo animation 600ms after the ad load begins. It uses a new Handler
                // rather than mainHandler, so onStop does not cancel it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("AD_DEMO", "startSplashAnimation");
                        startSplashAnimation();
                    }
                }, 600);
            } else {
                Logger.info("splash", "startSplashAnimation straightly");
                startSplashAnimation();
            }
        }
    }

    @Override
    public void onStop() {
        // Drops every pending mainHandler post, which ends the goNext retry loop and any wait
        // chain whose 200ms delay has not yet passed. Rx chains already running are not affected
        // by this line.
        mainHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // paused stays true from now on, so any later tryGoNext call leaves if no ad was
        // presented.
        resumed = false;
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only when isFirstInstall is true. After a shown ad was clicked or dismissed, this call
        // makes tryGoNext's first branch fire.
        if (GetAwayApplication.isFirstInstall()) {
            resumed = true;
            tryGoNext();
        }
    }

}
