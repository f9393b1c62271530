/*
 * Runs a live wallpaper whose engine shows either a looping muted video or a still image with the
 * unlock count drawn over it. applyWallpaper picks the source (custom video file, Bing image,
 * custom picture, then the system wallpaper) and loads it into drawable or a MediaPlayer. For
 * stills, reloadTask subscribes to the unlock count and pathSubject and calls drawFrame, which
 * paints through the static drawPaper. Surface, visibility and broadcast callbacks set
 * surfaceReady, visible and videoMode, which gate both paths. Static helpers let other code query,
 * request or clear the system wallpaper.
 */
package com.pl.getaway.component.paper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

import com.pl.getaway.component.Activity.PreviewPunishActivity;
import com.pl.getaway.component.Activity.notify.NoticeScheduler;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.RxUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.shared.AppConfig;
import io.reactivex.BackpressureStrategy;
import io.reactivex.subjects.BehaviorSubject;
import app.shared.BitmapUtils;
import io.reactivex.functions.BiFunction;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import io.reactivex.disposables.Disposable;
import app.shared.Logger;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.File;
import java.io.IOException;

public class GetawayPaperService extends WallpaperService {
    /**
     * Errors from WallpaperManager.clear are printed and swallowed, so callers get no failure
     * signal.
     */
    public static void clearWallpaper(Context context) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            wallpaperManager.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one frame: the drawable stretched to destWidth by destHeight over a bgPaint fill, a
     * grey-to-transparent gradient gradientHeight tall when brightBg is set, and optionally the
     * count text. With isSample the text is fixed to 666 and outlined by a box. A non-null
     * textPaint is used as it is, so the size, color and typeface arguments only matter when it is
     * null.
     */
    public static void drawPaper(int count, int destWidth, int destHeight, boolean brightBg, int gradientHeight, int rotation, boolean showSysTimeText, int sysTimeTextSize, @ColorInt int sysTextColor, int transX, int transY, Canvas canvas, Drawable drawable, Typeface paperTypeface, boolean isSample, Paint bgPaint, TextPaint textPaint) {
        TextPaint timePaint = textPaint;
        if(showSysTimeText && timePaint == null){
            timePaint = new TextPaint();
            timePaint.setTextSize(DensityUtil.dp2px(sysTimeTextSize));
            timePaint.setAntiAlias(true);
            timePaint.setColor(sysTextColor);
            timePaint.setTypeface(paperTypeface);
        }
        // The width is measured before the scale below, which only stretches vertically, so
        // horizontal centering stays correct.
        float measureText = showSysTimeText ? timePaint.measureText(isSample ? "666" : (count + "")) : 0;
        Rect rect = new Rect(0, 0, destWidth, destHeight);
        // The fill and the drawable are painted only when a drawable exists; with null, nothing is
        // painted beneath the gradient and text.
        if (null != drawable) {
            canvas.drawRect(rect, bgPaint);
            drawable.setBounds(rect);
            // Exceptions from the drawable are ignored so that the gradient and text are still
            // drawn.
            try {
                drawable.draw(canvas);
            } catch (Throwable ignore) {
            }
        }
        if (brightBg) {
            Rect rect2 = new Rect(0, 0, destWidth, gradientHeight);
            Paint linePaint2 = new Paint();
            int topColor = 0xff888888;
            int endColor = 0X0;
            Shader shader2 = new LinearGradient(0, 0, 0, gradientHeight, new int[]{topColor, endColor}, null, Shader.TileMode.REPEAT);
            linePaint2.setShader(shader2);
            canvas.drawRect(rect2, linePaint2);
        }
        if (showSysTimeText) {
            canvas.save();
            canvas.scale(1, 2);
            Paint.FontMetricsInt fontMetricsInt = timePaint.getFontMetricsInt();
            // rectHeight is 86% of the font's top extent, and y is in the vertically doubled
            // space. For example, destHeight 2000 and top -100 give rectHeight 86, y 928 and an
            // on-screen baseline at 1856. transY is doubled on screen as well.
            int rectHeight = -fontMetricsInt.top * 86 / 100;
            int x = (int) ((destWidth - measureText) / 2.0f);
            int y = (int) ((destHeight - rectHeight * 4.0f) / 2.0f) - fontMetricsInt.top;
            // The sample outline runs from rectHeight above the baseline down to the baseline, and
            // spans exactly the measured text width.
            if (isSample) {
                Paint rectPaint = new Paint();
                rectPaint.setStyle(Paint.Style.STROKE); // 设置空心
                rectPaint.setAntiAlias(true);
                rectPaint.setColor(sysTextColor);
                rectPaint.setStrokeWidth(DensityUtil.dp2px(1.0F));
                canvas.drawRect(x + transX, y - rectHeight + transY, x + measureText + transX, y + transY, rectPaint);
            }
            canvas.drawText(isSample ? "666" : (count + ""), x + transX, y + transY, timePaint);
            // restore undoes the scale so later drawing on this canvas is unaffected.
            canvas.restore();
        }
    }

    /**
     * Falls back to the first built-in picture, with a toast, when the system returns null or
     * throws.
     */
    public static Drawable getWallpaperDrawable(Context context) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context.getApplicationContext());
            Drawable drawable = wallpaperManager.getDrawable();
            if (drawable == null) {
                throw new RuntimeException("WallpaperManager getDrawable == null");
            }
            return drawable;
        } catch (Throwable ignore) {
            ToastUtil2.show("获取系统壁纸失败了，使用内置壁纸~");
            return new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), AppConfig.PIC_RES_IDS[0]));
        }
    }

    /**
     * True only when the active live wallpaper is this package's GetawayPaperService; any
     * exception shows a toast and returns false.
     */
    public static boolean isLiveWallpaperActive(Context context) {
        try {
            WallpaperManager wManager = WallpaperManager.getInstance(context);
            WallpaperInfo wInfo = wManager.getWallpaperInfo();
            return wInfo != null && context.getPackageName().equals(wInfo.getPackageName()) && GetawayPaperService.class.getName().equals(wInfo.getServiceName());
        } catch (Throwable ignore) {
            ToastUtil2.show("动态壁纸服务异常");
            return false;
        }
    }

    public static void requestLiveWallpaper(Context context) {
        // Opens the system live wallpaper picker preset to this service. NEW_TASK lets a
        // non-activity context start it, and a failed start only shows a toast.
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, GetawayPaperService.class));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MonitorHandler.prepareActivityIntent(context, intent);
            context.startActivity(intent);
        } catch (Throwable ignore) {
            ToastUtil2.show("设置桌面壁纸失败了，请重试");
        }
    }

    public static void ensureLiveWallpaper(Context context) {
        try {
            WallpaperManager wManager = WallpaperManager.getInstance(context);
            WallpaperInfo wInfo = wManager.getWallpaperInfo();
            // Same check as isLiveWallpaperActive; the picker opens only when another wallpaper,
            // or none, is live.
            boolean isLiveActive = wInfo != null && context.getPackageName().equals(wInfo.getPackageName()) && GetawayPaperService.class.getName().equals(wInfo.getServiceName());
            if (!isLiveActive) {
                requestLiveWallpaper(context);
            }
        } catch (Throwable ignore) {
            ToastUtil2.show("动态壁纸服务异常");
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new PaperEngine();
    }

    /**
     * Its fields are shared by the Picasso, MediaPlayer, broadcast and surface callbacks and by
     * drawFrame, which runs on the thread set by the RxUtils transformer. Only visible is
     * volatile.
     */
    public class PaperEngine extends Engine {
        /**
         * Its string values are ignored, so emitting anything just makes combineLatest redraw with
         * the current count. The default value lets drawing start as soon as the first unlock
         * count arrives.
         */
        public BehaviorSubject<String> pathSubject = BehaviorSubject.createDefault("");
        public volatile boolean visible;
        /**
         * Kept in a field because Picasso holds targets weakly; a target referenced only by the
         * load call could be collected before the bitmap arrives.
         */
        public Target picassoTarget;
        public Drawable drawable = null;
        public SurfaceHolder surfaceHolder;
        public boolean brightBg = false;
        public Typeface paperTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "paperFont.ttf");
        public PaperReceiver receiver;
        public Disposable disposable;
        public MediaPlayer mediaPlayer;
        public TextPaint textPaint;
        public Paint bgPaint;
        public boolean videoMode;
        public String videoPath;
        /**
         * Counts MediaPlayer errors since the wallpaper last became visible; the error listener
         * rebuilds the player while this is below 3.
         */
        public int errorRetries;
        public boolean videoPrepared;
        public boolean surfaceReady;
        /**
         * Each run disposes the previous subscription first, so repeated posts from visibility
         * changes and loads leave only one drawing pipeline. Unlock counts pass through
         * distinctUntilChanged. LATEST backpressure keeps only the newest count while a frame is
         * still being drawn.
         */
        public Runnable reloadTask = new Runnable() {
            @Override
            public void run() {
                if (null != disposable && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                disposable = Observable.combineLatest(GetAwayService.getUsageSubject().map(ho -> ho.unlockCount).distinctUntilChanged(), pathSubject, new BiFunction<Integer, String, Integer>() {
                            @Override
                            public Integer apply(Integer integer, String str) throws Exception {
                                return integer;
                            }
                        })
                        .toFlowable(BackpressureStrategy.LATEST)
                        .compose(RxUtils.flowableIoTransformer())
                        .subscribe(count -> drawFrame(count));
            }
        };

        private void scheduleApply() {
            applyWallpaper();
        }

        /**
         * surfaceReady is set before applyWallpaper because the video branch returns early without
         * it.
         */
        private void onSurfaceReady(SurfaceHolder holder) {
            surfaceReady = true;
            surfaceHolder = holder;
            applyWallpaper();
        }

        /**
         * Loads a remote URL the same way applyWallpaper loads the custom picture, but scaled to
         * the screen size with centerCrop. The bitmap is converted, its top strip is checked for
         * brightness, and drawing restarts only when visible. Failures are ignored, leaving the
         * previous drawable in place.
         */
        private void loadImageUrl(String imageUrl) {
            picassoTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    Bitmap convert = BitmapUtils.convertBitmap(bitmap);
                    drawable = new BitmapDrawable(convert);
                    checkBrightness();
                    if (visible) {
                        DelayedRunner.post(reloadTask);
                    }
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            int width = DensityUtil.getScreenWidth(getApplicationContext());
            int height = DensityUtil.getScreenHeight(getApplicationContext());
            Picasso.get().load(imageUrl).resize(width, height).centerCrop().into(picassoTarget);
        }

        // Runs the un-hooked Context.getSystemService lookup
        public static Object callGetSystemService(GetawayPaperService service, String name) {
            // Delegates to hookGetSystemService, so the sensor-service check applies to this call
            // too.
            return SystemServiceHooker.hookGetSystemService(service, name);
        }

        public class PaperReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A change-paper request reloads the source and restarts drawing for stills.
                // Configuration changes and closed system dialogs only redraw with the current
                // count, once now and once 300 ms later.
                if (TextUtils.equals(intent.getAction(), "fastaction_change_paper")) {
                    applyWallpaper();
                    if (visible && !videoMode) {
                        DelayedRunner.post(reloadTask);
                    }
                    return;
                }
                pathSubject.onNext("");
                DelayedRunner.postDelayed(() -> pathSubject.onNext(""), 300L);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
            IntentFilter filter = new IntentFilter("fastaction_change_paper");
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            receiver = new PaperReceiver();
            // Registration on the application context pairs with unregisterReceiver in onDestroy.
            // A failed registration is ignored, and so is the exception from the later unregister.
            try {
                getApplication().registerReceiver(receiver, filter);
            } catch (Throwable ignore) {

            }
            NoticeScheduler.schedulePermissionCheck(TimeUtil.getSystemTimeMillis());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            sendBroadcast(new Intent("fastcom.pl.getaway.refresh_notification"));
            try {
                getApplication().unregisterReceiver(receiver);
            } catch (Throwable ignore) {
            }
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Surface setup is deferred through DelayedRunner rather than done inside this
            // callback.
            DelayedRunner.post(() -> onSurfaceReady(holder));
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops drawing, marks the engine hidden and releases the player. surfaceHolder keeps
            // its old value, but with visible false, drawFrame returns before touching it.
            if (null != disposable && !disposable.isDisposed()) {
                disposable.dispose();
            }
            surfaceReady = false;
            visible = false;
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visiblenow) {
            visible = visiblenow;
            // Still mode rebuilds the drawing subscription every time the wallpaper is shown.
            // Video mode only starts or pauses a prepared player, and each show resets
            // errorRetries so three more recoveries are allowed.
            if (visible && !videoMode) {
                DelayedRunner.post(reloadTask);
            }
            if (videoMode && mediaPlayer != null && videoPrepared) {
                if (visible) {
                    errorRetries = 0;
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        }

        public void checkBrightness() {
            // Non-bitmap drawables leave brightBg unchanged.
            if (drawable instanceof BitmapDrawable) {
                // 检测顶部区域亮度
                Bitmap bitmapCheck = ((BitmapDrawable) drawable).getBitmap();
                // Samples the top strip, clamped to the bitmap: a 1080x2340 bitmap with a 72 px
                // status bar gives a 1080x72 crop. A ratio of 0.7 or more marks the top as bright,
                // so drawPaper adds the gradient.
                int widthCheck = Math.min(DensityUtil.getScreenWidth(getApplicationContext()), bitmapCheck.getWidth());
                int heightCheck = Math.min(DensityUtil.getStatusBarHeight(getApplicationContext()), bitmapCheck.getHeight());
                float brightness = 0;
                if (widthCheck > 0 && heightCheck > 0) {
                    Bitmap temp = Bitmap.createBitmap(bitmapCheck, 0, 0, widthCheck, heightCheck);
                    brightness = PreviewPunishActivity.brightnessRatio(temp);
                    temp.recycle();
                }
                brightBg = brightness >= 0.7;
            }
        }

        public final void drawFrame(int count) {
            if (videoMode) {
                return;
            }
            // surfaceHolder is read once so the null check and the drawing use the same holder.
            SurfaceHolder holder = this.surfaceHolder;
            if (!visible || holder == null) {
                return;
            }

            final WindowManager windowManager = (WindowManager) SystemServiceHooker.hookContextWrapperService(GetawayPaperService.this, Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
            } else {
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
            int rotation = windowManager.getDefaultDisplay().getRotation();

            int destWidth = DensityUtil.getScreenWidth(getApplicationContext());
            int destHeight = DensityUtil.getScreenHeight(getApplicationContext());
            int gradientHeight = DensityUtil.getStatusBarHeight(getApplicationContext());
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            // A missing drawable schedules a reload, but this frame is still drawn, without a
            // background.
            if(drawable == null) {
                DelayedRunner.execute(() -> scheduleApply());
            }

            // The text paint is rebuilt from preferences on every frame, defaulting to 240 dp
            // black text. Because it is non-null, drawPaper uses it instead of the size and color
            // arguments.
            textPaint = new TextPaint();
            textPaint.setTextSize(DensityUtil.dp2px(PreferenceHelper.getInt(
                    "DIY_PAPER_TEXT_SIZE_showSysUnlockTime",
                    240)));
            textPaint.setAntiAlias(true);
            textPaint.setColor(PreferenceHelper.getInt(
                    "DIY_PAPER_TEXT_COLOR_showSysUnlockTime",
                    Color.BLACK));
            textPaint.setTypeface(paperTypeface);

            bgPaint = new Paint();
            bgPaint.setColor(Color.BLACK);
            bgPaint.setAntiAlias(true);
            drawPaper(count, destWidth, destHeight, brightBg, gradientHeight, rotation,
                    PreferenceHelper.getBoolean("monitor_tag_paper_show_sys_unlock_time", false),
                    PreferenceHelper.getInt("DIY_PAPER_TEXT_SIZE_showSysUnlockTime", 240),
                    PreferenceHelper.getInt("DIY_PAPER_TEXT_COLOR_showSysUnlockTime", Color.BLACK),
                    PreferenceHelper.getInt("DIY_PAPER_TRANS_X_showSysUnlockTime", 0),
                    PreferenceHelper.getInt("DIY_PAPER_TRANS_Y_showSysUnlockTime", 0),
                    canvas, drawable, paperTypeface, false, bgPaint, textPaint);
            try {
                // A failure while posting is reported instead of thrown, so no exception escapes
                // into the Rx subscriber.
                holder.unlockCanvasAndPost(canvas);
            } catch (Exception e) {
                GetAwayApplication.getInstance().reportError(e);
            }
        }

        /**
         * Picks the source in a fixed order: the video file first, then the Bing preference, then
         * the custom picture, then the system wallpaper. Any existing player is released first, so
         * each call, including the retries from the error listener, starts with a fresh
         * MediaPlayer.
         */
        public final void applyWallpaper() {
            File videoFile = new File(getFilesDir(), "custom_paper_video_name");
            File file = new File(getFilesDir(), "custom_paper_pic.jpg");
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                videoPrepared = false;
            }
            if (videoFile.exists()) {
                // Video mode clears drawable and stops the drawing subscription, so drawFrame
                // returns at once. Without a ready surface it stops here, and onSurfaceReady calls
                // it again later.
                videoMode = true;
                videoPath = videoFile.getAbsolutePath();
                drawable = null;
                if (null != disposable && !disposable.isDisposed()) {
                    disposable.dispose();
                }
                if (!surfaceReady) {
                    return;
                }
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(videoPath);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(0, 0);
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Logger.log("mMediaPlayer what=" + what + ",extra=" + extra);
                            // Because of the post-increment, errors 1 to 3 rebuild the player.
                            // From the fourth error errorRetries is already 3, so nothing retries
                            // until onVisibilityChanged resets it. Returning false marks the error
                            // as not handled.
                            if (errorRetries++ < 3) {
                                applyWallpaper();
                            }
                            return false;
                        }
                    });
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The surface is attached only after preparation finishes, and
                            // playback starts only when visible; otherwise onVisibilityChanged
                            // starts it later.
                            videoPrepared = true;
                            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
                            mediaPlayer.setSurface(surfaceHolder.getSurface());
                            if (visible) {
                                mediaPlayer.start();
                            }
                        }
                    });
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if(PreferenceHelper.getBoolean("paper_type_bing", false)) {
                    // No error callback is passed, so a failure only reaches the fallback to the
                    // stored URL in handleBingError.
                    BingWallpaperLoader.loadBingWallpaper(url -> loadImageUrl(url), null);
                }else if (file.exists()) {
                    videoMode = false;
                    // Picasso's cache entry for the file is cleared so that a replaced picture at
                    // the same path is read again.
                    Picasso.get().invalidate(file);
                    picassoTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            Bitmap convert = BitmapUtils.convertBitmap(bitmap);
                            drawable = new BitmapDrawable(convert);
                            checkBrightness();
                            if (visible) {
                                DelayedRunner.post(reloadTask);
                            }
                        }

                        @Override
                        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    Picasso.get().load(file).into(picassoTarget);
                }else {
                    videoMode = false;
                    // The system wallpaper loads synchronously. No redraw is posted here, so the
                    // next drawFrame call picks it up.
                    drawable = getWallpaperDrawable(getApplicationContext());
                    checkBrightness();
                }
            }
        }

    }
}
