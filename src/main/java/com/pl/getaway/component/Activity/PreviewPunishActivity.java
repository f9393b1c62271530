/*
 * Shows an editable preview of the punish screen: a scaled PunishView whose elements can be
 * dragged, tapped to restyle, and given a background picture, followed by a save flow. initViews
 * reads each element's show flag from preferences (prefixed "h_" in horizontal mode), applies them
 * and snapshots that starting state into punishSaver. Taps reach onViewClick, whose
 * FloatPreviewPicker callbacks restyle views and write preferences. Leaving through back either
 * saves via savePunishView, which may upload the picture, or restores the backup picture. Picture
 * changes travel over EventBus and reach the bound service through AIDL.
 */
package com.pl.getaway.component.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import cn.leancloud.AVException;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.motto.MottoActivity;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.Activity.target.TargetActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.SharingPic;
import com.pl.getaway.db.setting.PunishViewHSaver;
import com.pl.getaway.db.setting.PunishViewSaver;
import com.pl.getaway.floatguide.FloatSettingGuideController;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.SharingPicUtils;
import com.pl.getaway.util.StringUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.CircleSeekBar;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.KeyRelativeLayout;
import com.pl.getaway.view.PunishView;
import com.pl.getaway.view.SimpleDialog;
import com.squareup.picasso.Picasso;

import app.shared.AidlConnection;
import app.shared.Analytics;
import app.shared.AppConfig;
import app.shared.Callback;
import app.shared.Callback2;
import app.shared.ChangeLocalPunishImageEvent;
import app.shared.CloudSync;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.DisplayUtil2;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.FloatPreviewPicker;
import app.shared.GalleryMenuPopup;
import app.shared.ImagePicker;
import app.shared.ImageSetEvent;
import app.shared.LoadingDialog;
import app.shared.MobileDataChecker;
import app.shared.PicUploader;
import app.shared.PicUrlProvider;
import app.shared.PreferenceHelper;
import app.shared.RefreshPicPickerEvent;
import io.reactivex.Observable;
import app.shared.SaveCallback2;
import com.pl.getaway.db.leancloud.LeanCloudHelper;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Subclasses decide the orientation through horizontal, which must hold its final value before
 * onCreate runs, because initViews, prefixedKeyFor and the saver choice all read it.
 */
public abstract class PreviewPunishActivity extends BaseActivity implements PunishView.PunishHost {
    public Toolbar toolbar;
    public ImagePicker picPicker;
    public BottomSheetDialog bottomSheet;
    /**
     * True only after a picked file was copied over custom_pic.jpg; savePunishView uploads the
     * picture only when this is set, and applying any other picture source clears it.
     */
    public boolean picChanged = false;
    public ImageView backgroundIv;
    /**
     * Name of the custom picture inside the files dir; the picker overwrites it, uploads read it,
     * and the ".tmp" backup name is derived from it.
     */
    public String picFileName = "custom_pic.jpg";
    /**
     * Backup of the custom picture as it stood before the first pick in this activity, null until
     * then; the cancel path copies it back and the save path deletes it.
     */
    public File tmpPicFile;
    public PunishView punishView;
    /**
     * Set by aidlCallback once the service connects; while it is null, ChangeLocalPunishImageEvent
     * is reposted and tried again later.
     */
    public GetAwayAidl aidl;
    public AidlConnection.AidlCallback aidlCallback;
    public AidlConnection punishServiceConnection;
    public CircleSeekBar timeCircle;
    public TextView remainTimeText;
    public View horizontalBottomLayout;
    public View bottomLayout;
    public View functionLayout;
    public TextView desText;
    public TextView desHorizontalText;
    public TextView remainTimeHorizontalText;
    public View bottomDivider;
    public TextView targetText;
    public TextView mottoText;
    public TextView sysTimeText;
    public ImageView closeIcon;
    public ImageView delayIcon;
    public ImageView skipIcon;
    public ImageView whiteListIcon;
    public ImageView whiteNoiseIcon;
    public ImageView muYuIcon;
    /**
     * Created lazily by onViewClick and reused for every element.
     */
    public FloatPreviewPicker punishEditor;
    public boolean showSysTime;
    public boolean showMotto;
    public boolean showTarget;
    public boolean showLock;
    public boolean showWhiteNoise;
    public boolean showMuYu;
    public boolean showCircleLayout;
    public GalleryMenuPopup sharingDialog;
    // 保存到的位置，是水平还是垂直页面
    public boolean horizontal;
    /**
     * Snapshot of the preview state built by saveViewProperties during initViews; saveLocalData
     * applies it when the user leaves without saving.
     */
    public PunishViewSaver punishSaver;
    /**
     * Set once settings were persisted by savePunishView or saveLocalData, so finish and onDestroy
     * do not apply the start-up snapshot again.
     */
    public boolean saved;
    /**
     * Sharing picture types loaded in initViews; the share popup lists them and opens on the first
     * entry, so it needs at least one when sharing.
     */
    public List<String> picUrls;
    /**
     * Shared error handler passed to PunishView.loadBackgroundImage so a failed background load
     * shows a toast.
     */
    public Callback2<Throwable> errorCallback = new Callback2<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            ToastUtil2.showError(throwable);
        }
    };
    /**
     * Subclasses may return another layout; onCreate inflates it before any findViewById.
     */
    public int getLayoutId() {
        return R.layout.activity_preview_punish;
    }

    private void onPicSettingClick(View view) {
        showPicSourceSheet();
        Analytics.onEvent("click_punish_pic");
    }

    /**
     * The settings buttons reuse onViewClick, so they open the same editor that a tap on the
     * element itself opens.
     */
    private void onFunctionSettingClick(View view) {
        onViewClick(functionLayout);
    }

    private void onTargetSettingClick(View view) {
        onViewClick(targetText);
    }

    private void onMottoSettingClick(View view) {
        onViewClick(mottoText);
    }

    private void onSysTimeSettingClick(View view) {
        onViewClick(sysTimeText);
    }

    private void onInfoSettingClick(View view) {
        // Opens the editor of whichever info layout is currently shown: the circle one when
        // showCircleLayout is true, otherwise the horizontal bar.
        onViewClick(showCircleLayout ? bottomLayout : horizontalBottomLayout);
    }

    /**
     * Runs on an IO thread from onResume and measures the splash image PunishView currently shows;
     * any drawable that is not a BitmapDrawable yields 0, which never triggers the
     * light-background hint.
     */
    private Float calcBrightness() throws Exception {
        ImageView punishBg = punishView.findViewById(R.id.punish_splash_img);
        Drawable drawable = punishBg.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return brightnessRatio(bitmap);
        }
        return 0f;
    }

    /**
     * Called on the main thread with the ratio from calcBrightness, since checkTransparentBg may
     * show a dialog.
     */
    private void applyBrightness(Float aFloat) {
        checkTransparentBg(aFloat);
    }

    private void openTargetPage() {
        startActivity(new Intent(this, TargetActivity.class));
    }

    private void openMottoPage() {
        startActivity(new Intent(this, MottoActivity.class));
    }

    /**
     * Used as the dismiss-loading step of uploadPicAndShare; it only hides the dialog and leaves
     * picChanged and saved untouched.
     */
    public static void dismissDialog(LoadingDialog loadingDialog) {
        loadingDialog.dismiss();
    }

    /**
     * Completion step of a successful upload, or of choosing to exit after a failed one: clears
     * picChanged and marks saved before running the caller's callback.
     */
    private void finishSaving(LoadingDialog loadingDialog, Callback saveCallback) {
        loadingDialog.dismiss();
        picChanged = false;
        saved = true;
        saveCallback.call();
    }

    /**
     * Asks before switching to the daily-rotating HD wallpaper; callback runs only on the positive
     * button, and cancel does nothing.
     */
    public static void confirmHdWallpaperUse(BaseActivity activity, Callback callback) {
        DialogUtil.showCallbackDialogForActivity(activity, new DialogUtil.DefaultDialogCallback() {

            @Override
            public String getPositiveText() {
                return activity.getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return activity.getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return activity.getString(R.string.attention_title);
            }

            @Override
            public void onPositiveClick() {
                callback.call();
            }

            @Override
            public String getMessage() {
                // The quoted daily traffic depends on screen size: 1080x1920 or smaller quotes
                // 320KB, while 1440x2560 quotes 3.3MB; either dimension over its limit is enough.
                String size = "320KB";
                if (DensityUtil.getScreenWidth(GetAwayApplication.getInstance()) > 1080 || DensityUtil.getScreenHeight(GetAwayApplication.getInstance()) > 1920) {
                    size = "3.3MB";
                }
                return "由于采用了高清壁纸，每日轮换会消耗大约【" + size + "】流量，确认要使用吗？";
            }
        });

    }

    // 统计接近白色的像素占比
    public static float brightnessRatio(Bitmap bitmap) {
        // Near-white means all three channels at 222 or above. E.g. a 100x100 image with 7,500
        // such pixels gives 0.75. A bitmap with no pixels divides 0 by 0 and yields NaN, which
        // fails any >= comparison.
        if (bitmap == null) {
            return 0f;
        }
        ArrayList<Integer> pixels = getPixelColors(bitmap);
        int size = pixels.size();
        int lightCount = 0;
        for (Integer pixel : pixels) {
            int red = Color.red(pixel);
            int green = Color.green(pixel);
            int blue = Color.blue(pixel);
            if (red >= 222 && green >= 222 && blue >= 222) {
                lightCount++;
            }
        }
        return lightCount * 1.0f / size;
    }

    /**
     * Returns each pixel row by row as an opaque colour: the RGB channels are masked out and
     * rebuilt with Color.rgb, which sets alpha to 255. One boxed Integer is created per pixel, so
     * the list grows with the image.
     */
    public static ArrayList<Integer> getPixelColors(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int count = width * height;
        int[] pixels = new int[count];
        // A stride equal to the width packs the rows back to back in the array.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int color = pixels[i];
            list.add(Color.rgb((0xff0000 & color) >> 16, (0xff00 & color) >> 8, color & 0xff));
        }
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Full screen plus the immersive UI so the preview occupies the whole display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        PunishActivity.setImmersiveUi(this, false, false);
        PunishActivity.applyNotchStatusBar(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DensityUtil.tintDrawable(getResources().getDrawable(R.drawable.ic_done_black_cn), ContextCompat.getColor(this, R.color.white)));
        getSupportActionBar().setTitle(R.string.preview_punish_title);
        // With the full-screen punish view (default true), the toolbar is pushed below the status
        // bar by a top margin equal to its height.
        if (PreferenceHelper.getBoolean("punish_view_full", true)){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = DensityUtil.getStatusBarHeight(this);
        }
        // Needs the content view set above, and fills punishView, backgroundIv and the show flags
        // that the picker callback and the lifecycle methods use later.
        initViews();
        // Keeps the AIDL handle for ChangeLocalPunishImageEvent; if the service process dies, the
        // service is started again.
        aidlCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl getAwayAidl) {
                aidl = getAwayAidl;
            }

            @Override
            public void binderDied() {
                GetAwayService.startGetAwayService();
            }
        };
        punishServiceConnection = new AidlConnection(aidlCallback);
        // Started explicitly here, before onStart binds to it.
        GetAwayService.startGetAwayService();

        // Receives the picked image. The first pick in this activity copies the existing
        // custom_pic.jpg aside to custom_pic.jpg.tmp; later picks keep that first backup, so
        // cancelling from the back dialog returns to the picture the user started with.
        picPicker = new ImagePicker(this, new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(final File file) {
                final File picFile = new File(getFilesDir(), picFileName);
                if (tmpPicFile == null) {
                    tmpPicFile = new File(getFilesDir(), picFileName + ".tmp");
                    if (picFile.exists()) {
                        // 存储之前保存的图片
                        FileUtil.copyFile(picFile.getAbsolutePath(), tmpPicFile.getAbsolutePath());
                    }
                }
                // 图片存储
                boolean copyPic = FileUtil.copyFile(file.getAbsolutePath(), picFile.getAbsolutePath());
                // On success Picasso's cache entry for the unchanged path is dropped so the new
                // bytes show, the picture type switches to custom, the service is notified, and
                // both preview images reload. A failed copy only shows a toast and leaves
                // picChanged as it was.
                if (copyPic) {
                    Picasso.get().invalidate(picFile);
                    ToastUtil2.showToastRes(R.string.save_pic_success);
                    // 打开自定义图片
                    useCustomPic();
                    Analytics.onEvent("click_custom_pic_save");

                    // Sticky, so it still reaches onEventMainThread after a later register; that
                    // handler removes it once the service accepted it.
                    EventBus.getDefault().postSticky(new ChangeLocalPunishImageEvent());
                    // 重新加载闪屏图片和背景图片
                    punishView.loadSplashImage();
                    PunishView.loadBackgroundImage(backgroundIv, horizontal, null);
                    picChanged = true;
                } else {
                    ToastUtil2.showToastRes(R.string.save_pic_failed);
                }

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.preview_punish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // Leaving without an explicit save still applies the start-up snapshot; the saved flag
        // keeps it from running a second time after finish.
        if (!saved){
            saveLocalData();
        }
        punishView.release();
        PicUrlProvider.getInstance(this).refresh();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // EventBus delivery is limited to the resumed period, so picture events posted while
        // paused arrive later only if they are sticky.
        EventBus.getDefault().unregister(this);
        punishView.onPausePunish();
        punishView.scheduleStopCountdown();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        punishView.onResumePunish();
        FloatSettingGuideController.getInstance().removeEntranceFrom(punishView);
        PicUrlProvider.getInstance(this).refresh();

        punishView.loadSplashImage();
        // Runs 300 ms after resume and turns the live punish screen into a static mock-up: the
        // action icons are shown but lose listeners and clickability, the circle is half full (30
        // of 60), and both timers read 12:34:56 with smaller seconds.
        DelayedRunner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay, skip and white-list icons are looked up only here, so those fields
                // stay null until this runs once; the function-layout editor uses them.
                delayIcon = findViewById(R.id.delay_punish);
                skipIcon = findViewById(R.id.tg_punish);
                whiteListIcon = findViewById(R.id.white_list);
                delayIcon.setVisibility(View.VISIBLE);
                skipIcon.setVisibility(View.VISIBLE);
                whiteListIcon.setVisibility(View.VISIBLE);
                delayIcon.setOnClickListener(null);
                skipIcon.setOnClickListener(null);
                whiteListIcon.setOnClickListener(null);
                whiteNoiseIcon.setOnClickListener(null);
                muYuIcon.setOnClickListener(null);
                closeIcon.setOnClickListener(null);
                delayIcon.setClickable(false);
                skipIcon.setClickable(false);
                whiteListIcon.setClickable(false);
                whiteNoiseIcon.setClickable(false);
                muYuIcon.setClickable(false);
                closeIcon.setClickable(false);

                timeCircle.setMax(60);
                timeCircle.setProgress(30);
                // The function layout becomes draggable, and therefore visible, only here, unlike
                // the elements that initViews wires.
                setViewPositionDragListener(functionLayout);
                remainTimeText.setText(Html.fromHtml(String.format("%02d:%02d<font><small><small><small>:%02d</small></small></small></font>", 12, 34, 56)));
                remainTimeHorizontalText.setText(Html.fromHtml(String.format("%02d:%02d<font><small><small><small>:%02d</small></small></small></font>", 12, 34, 56)));
                desText.setText(R.string.preview_punish_pomp);
                // The horizontal bar shows the description on one line, hence the newline removal.
                desHorizontalText.setText(getResources().getString(R.string.preview_punish_pomp).replace("\n", ""));
            }
        }, 300L);

        // Measured off the main thread and checked on it after every resume, so coming back from
        // the picture gallery re-runs the light-background hint.
        Observable.fromCallable(() -> calcBrightness())
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNext(aFloat -> applyBrightness(aFloat)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if needed; the connection result lands in
        // aidlCallback.
        bindService(new Intent(this, GetAwayService.class), punishServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // unbindService throws for a connection that is not registered; that is swallowed so
        // onStop always reaches super.
        try {
            unbindService(punishServiceConnection);
        }catch (Throwable t){}
        super.onStop();
    }

    /**
     * Opens the style editor for the tapped element. The text elements (target, motto, system
     * time) share one branch keyed by a short name, and the two info layouts and the function
     * layout each have their own. Every callback gets onlyTry: true only restyles the view for
     * preview, false also stores the value under the orientation-prefixed key.
     */
    public void onViewClick(View view) {
        if (punishEditor == null)
            punishEditor = new FloatPreviewPicker(this);
        if (view == targetText || view == mottoText || view == sysTimeText) {
            String name = "";
            String key = "";
            boolean enable = false;
            final View target = view;
            Callback onActionClick = null;
            // The key becomes the suffix of the preference names, e.g.
            // DIY_PUNISH_TEXT_SIZE_target, or h_DIY_PUNISH_TEXT_SIZE_target in horizontal mode.
            if (view == targetText){
                name = "我的目标";
                key = "target";
                enable = showTarget;
                onActionClick = new Callback() {
                    @Override
                    public void call() {
                        openTargetPage();
                    }
                };
            }else if (view == mottoText){
                name = "名言警句";
                key = "motto";
                enable = showMotto;
                onActionClick = new Callback() {
                    @Override
                    public void call() {
                        openMottoPage();
                    }
                };
            }else if (view == sysTimeText){
                name = "系统时间";
                key = "sysTime";
                enable = showSysTime;
            }
            final String prefKey = key;
            final Callback actionCallback = onActionClick;
            // Stored values seed the picker; with nothing stored it starts at 19 sp text, white
            // text, a transparent background and 8 dp padding.
            punishEditor.showPreview(horizontal, view, name, true, true, true, true, onActionClick != null,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + prefKey), 19),
                    32, 10,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + prefKey), Color.WHITE),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + prefKey), getResources().getColor(R.color.trans)),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_SIZE_" + prefKey), (int) DensityUtil.dp2px(8f)),
                    (int) DensityUtil.dp2px(40f),
                    (int) DensityUtil.dp2px(0f), enable,
                    new FloatPreviewPicker.PickerCallback() {

                        @Override
                        public void onTextSizeChanged(int fontSize, boolean onlyTry) {
                            ((TextView) target).setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + prefKey), fontSize);
                        }

                        @Override
                        public void onTextColorChanged(int textColor, boolean onlyTry) {
                            ((TextView) target).setTextColor(textColor);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + prefKey), textColor);
                        }

                        @Override
                        public void onBgColorChanged(int bgColor, boolean onlyTry) {
                            // The shared text background shape is tinted with the chosen colour
                            // and set on the element.
                            Drawable drawable = getResources().getDrawable(R.drawable.punish_text_view_bg);
                            DrawableCompat.setTint(drawable, bgColor);
                            ((TextView) target).setBackgroundDrawable(drawable);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + prefKey), bgColor);
                        }

                        @Override
                        public void onBgSizeChanged(int padding, boolean onlyTry) {
                            ((TextView) target).setPadding(padding, padding / 2, padding, padding / 2);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_SIZE_" + prefKey), padding);
                        }

                        @Override
                        public void onShowChanged(boolean enable) {
                            if (target == targetText) {
                                showTarget = enable;
                                PreferenceHelper.putBoolean(prefixedKeyFor("monitor_tag_punish_show_target"), showTarget);
                            } else if (target == mottoText) {
                                showMotto = enable;
                                PreferenceHelper.putBoolean(prefixedKeyFor("monitor_tag_punish_show_motto"), showMotto);
                            } else if (target == sysTimeText) {
                                showSysTime = enable;
                                PreferenceHelper.putBoolean(prefixedKeyFor("monitor_tag_punish_show_sys_time"), showSysTime);
                            }
                            refreshPunishViews(PreviewPunishActivity.this);
                        }

                        @Override
                        public void onLockChanged(boolean enable) {}

                        @Override
                        public void onReset() {
                            actionCallback.call();
                        }
                    });
        }else if (view == bottomLayout) {
            // Circle info layout: stored values use the circlyLayout suffix, defaulting to 32 sp
            // text and a 256 dp square, and the lock switch reflects whether the circle style is
            // active.
            punishEditor.showPreviewDetailed(horizontal, view, "任务信息", true, true,
                    true, true, true, false, false,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "circlyLayout"), 32),
                    45, 10,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "circlyLayout"), Color.WHITE),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "circlyLayout"), getResources().getColor(R.color.trans)),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_SIZE_" + "circlyLayout"), (int) DensityUtil.dp2px(256f)),
                    (int) DensityUtil.dp2px(400f), (int) DensityUtil.dp2px(50f), PreferenceHelper.getBoolean(prefixedKeyFor(
                    "monitor_tag_punish_show_circle_layout"), AppConfig.isDebugBuild), false,false,
                    new FloatPreviewPicker.PickerCallback() {
                @Override
                public void onTextSizeChanged(int size, boolean someTest) {
                    // The description is drawn at half the chosen size: 32 gives a 16 sp
                    // description and a 32 sp timer.
                    desText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size/2);
                    remainTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    if (!someTest)
                        PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "circlyLayout"), size);
                }

                @Override
                public void onBgSizeChanged(int padding, boolean someTest) {
                    // 高度和宽度是同步的
                    ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
                    // Here the value is the side length in pixels of the square circle layout.
                    layoutParams.height = padding;
                    layoutParams.width = padding;
                    bottomLayout.setLayoutParams(layoutParams);
                    if (!someTest)
                        PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_SIZE_" + "circlyLayout"), padding);
                }

                @Override
                public void onShowChanged(boolean enable) {}

                @Override
                public void onReset() {}

                @Override
                public void onBgColorChanged(int bgColor, boolean someTest) {
                    Drawable drawable = getResources().getDrawable(R.drawable.punish_text_view_bg);
                    DrawableCompat.setTint(drawable, bgColor);
                    bottomLayout.setBackgroundDrawable(drawable);
                    if (!someTest)
                        PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "circlyLayout"), bgColor);
                }

                @Override
                public void onTextColorChanged(int textcolor, boolean someTest) {
                    // The track uses the text colour at 60% of its alpha and the progress at full
                    // alpha: opaque white gives a track alpha of 153 (255 x 0.6).
                    timeCircle.setCircleColor(Color.argb((int) (Color.alpha(textcolor) * 0.6), Color.red(textcolor), Color.green(textcolor), Color.blue(textcolor)));
                    timeCircle.setCircleProgressColor(Color.argb(Color.alpha(textcolor), Color.red(textcolor), Color.green(textcolor), Color.blue(textcolor)));
                    desText.setTextColor(textcolor);
                    remainTimeText.setTextColor(textcolor);

                    if (!someTest)
                        PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "circlyLayout"), textcolor);
                }

                @Override
                public void onLockChanged(boolean enable){
                    // 切换为横条样式并打开其设置
                    showCircleLayout = enable;
                    // Stored before refreshing so the visible layout and later saves agree; the
                    // editor then closes and reopens on the horizontal bar.
                    PreferenceHelper.putBoolean(prefixedKeyFor("monitor_tag_punish_show_circle_layout"), showCircleLayout);
                    refreshPunishViews(PreviewPunishActivity.this);
                    punishEditor.dismiss();
                    onViewClick(horizontalBottomLayout);
                }
            });
        } else if (view == horizontalBottomLayout) {
            // Horizontal bar: horizontalLayout suffix, a half-transparent default background and
            // no padding; its lock switch also drives showCircleLayout.
            punishEditor.showPreviewDetailed(horizontal, view, "任务信息", true, true,
                    true, true, true, false,false,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "horizontalLayout"), 32),
                    45, 10,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "horizontalLayout"), Color.WHITE),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "horizontalLayout"), getResources().getColor(R.color.half_trans)),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_SIZE_" + "horizontalLayout"), (int) DensityUtil.dp2px(0f)),
                    (int) DensityUtil.dp2px(40f), (int) DensityUtil.dp2px(0f), PreferenceHelper.getBoolean(prefixedKeyFor(
                    "monitor_tag_punish_show_circle_layout"), AppConfig.isDebugBuild), false,false,
                    new FloatPreviewPicker.PickerCallback() {
                        @Override
                        public void onBgColorChanged(int bgColor, boolean onlyTry) {
                            Drawable drawable = getResources().getDrawable(R.drawable.punish_text_view_bg);
                            DrawableCompat.setTint(drawable, bgColor);
                            horizontalBottomLayout.setBackgroundDrawable(drawable);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "horizontalLayout"), bgColor);
                        }

                        @Override
                        public void onTextSizeChanged(int fontSize, boolean onlyTry) {
                            desHorizontalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize/2);
                            remainTimeHorizontalText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "horizontalLayout"), fontSize);
                        }

                        @Override
                        public void onBgSizeChanged(int padding, boolean onlyTry) {
                            // Only vertical padding changes, so the bar grows in height while
                            // keeping its width.
                            horizontalBottomLayout.setPadding(0, padding, 0, padding);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_SIZE_" + "horizontalLayout"), padding);
                        }

                        @Override
                        public void onShowChanged(boolean enable) {}

                        @Override
                        public void onReset() {}

                        @Override
                        public void onTextColorChanged(int textColor, boolean onlyTry) {
                            // The divider takes the text colour at 30% alpha: 255 becomes 76 after
                            // the int cast.
                            bottomDivider.setBackgroundColor(Color.argb((int) (Color.alpha(textColor) * 0.3), Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
                            desHorizontalText.setTextColor(textColor);
                            remainTimeHorizontalText.setTextColor(textColor);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "horizontalLayout"), textColor);
                        }

                        @Override
                        public void onLockChanged(boolean enable){
                            // 切换为圆形样式并打开其设置
                            showCircleLayout = enable;
                            // Stored before refreshing; the editor then closes and reopens on the
                            // circle layout.
                            PreferenceHelper.putBoolean(prefixedKeyFor("monitor_tag_punish_show_circle_layout"), showCircleLayout);
                            refreshPunishViews(PreviewPunishActivity.this);
                            punishEditor.dismiss();
                            onViewClick(bottomLayout);
                        }
                    });
        } else if (view == functionLayout) {
            // Function buttons: here the size value is the icon size in pixels, defaulting to 36
            // dp, while the background-size values are fixed numbers and the show switch starts
            // off.
            punishEditor.showPreviewDetailed(horizontal, view, "功能按键", true, true,
                    true, false, false, true, false,
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "functionLayout"), (int) DensityUtil.dp2px(36f)),
                    (int) DensityUtil.dp2px(96f), (int) DensityUtil.dp2px(20f),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "functionLayout"), Color.WHITE),
                    PreferenceHelper.getInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "functionLayout"), getResources().getColor(R.color.trans)),
                    14, 28, 7, false,
                    false, false,
                    new FloatPreviewPicker.PickerCallback() {

                        @Override
                        public void onTextSizeChanged(int padding, boolean onlyTry) {
                            // The row's height and every icon's width and height all take the same
                            // pixel value, and the row's width wraps its icons.
                            ViewGroup.LayoutParams layoutParams = functionLayout.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            functionLayout.setLayoutParams(layoutParams);
                            layoutParams = whiteNoiseIcon.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = padding;
                            whiteNoiseIcon.setLayoutParams(layoutParams);
                            layoutParams = muYuIcon.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = padding;
                            muYuIcon.setLayoutParams(layoutParams);
                            layoutParams = closeIcon.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = padding;
                            closeIcon.setLayoutParams(layoutParams);
                            layoutParams = delayIcon.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = padding;
                            delayIcon.setLayoutParams(layoutParams);
                            layoutParams = skipIcon.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = padding;
                            skipIcon.setLayoutParams(layoutParams);
                            layoutParams = whiteListIcon.getLayoutParams();
                            layoutParams.height = padding;
                            layoutParams.width = padding;
                            whiteListIcon.setLayoutParams(layoutParams);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "functionLayout"), padding);
                        }

                        @Override
                        public void onTextColorChanged(int textcolor, boolean onlyTry) {
                            // Each icon drawable is tinted with the chosen colour, which stands in
                            // for a text colour here.
                            Drawable drawable = getResources().getDrawable(R.drawable.punish_view_white_noise);
                            DrawableCompat.setTint(drawable, textcolor);
                            whiteNoiseIcon.setImageDrawable(drawable);
                            drawable = getResources().getDrawable(R.drawable.punish_view_muyu);
                            DrawableCompat.setTint(drawable, textcolor);
                            muYuIcon.setImageDrawable(drawable);
                            drawable = getResources().getDrawable(R.drawable.punish_view_lock);
                            DrawableCompat.setTint(drawable, textcolor);
                            closeIcon.setImageDrawable(drawable);
                            drawable = getResources().getDrawable(R.drawable.punish_view_pause);
                            DrawableCompat.setTint(drawable, textcolor);
                            delayIcon.setImageDrawable(drawable);
                            drawable = getResources().getDrawable(R.drawable.punish_view_skip);
                            DrawableCompat.setTint(drawable, textcolor);
                            skipIcon.setImageDrawable(drawable);
                            drawable = getResources().getDrawable(R.drawable.punish_view_white);
                            DrawableCompat.setTint(drawable, textcolor);
                            whiteListIcon.setImageDrawable(drawable);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "functionLayout"), textcolor);
                        }

                        @Override
                        public void onLockChanged(boolean enable) {
                            // Ignores enable and reloads the lock, MuYu and white-noise flags from
                            // preferences, with the same defaults initViews uses, before
                            // refreshing visibility.
                            showLock = PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_lock"), false);
                            showMuYu = PreferenceHelper.getBoolean(prefixedKeyFor("both_tag_mu_yu_show_in_punish"), false);
                            showWhiteNoise = FeatureFlags.whiteNoiseSupported && PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_white_noise"), !DeviceCheck.isRestrictedDevice());
                            refreshPunishViews(PreviewPunishActivity.this);
                        }
                        @Override
                        public void onBgColorChanged(int bgColor, boolean onlyTry) {
                            Drawable drawable = getResources().getDrawable(R.drawable.punish_text_view_bg);
                            DrawableCompat.setTint(drawable, bgColor);
                            functionLayout.setBackgroundDrawable(drawable);
                            if (!onlyTry)
                                PreferenceHelper.putInt(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "functionLayout"), bgColor);
                        }

                        @Override
                        public void onBgSizeChanged(int size, boolean onlyTry) {
                        }

                        @Override
                        public void onShowChanged(boolean enable) {
                        }

                        @Override
                        public void onReset() {
                        }
                    });
        }
    }

    /**
     * Builds the orientation-specific saver, fills it with positions, picture choice and show
     * flags, and keeps it in punishSaver; called from initViews, so it records what was stored
     * before any edit.
     */
    public final void saveViewProperties() {
        if (horizontal)
            punishSaver = new PunishViewHSaver();
        else
            punishSaver = new PunishViewSaver();
        punishView.saveAllPositions(punishSaver);

        int defaultPicIndex = 0;
        if (horizontal) {
            punishSaver.setPicType(PreferenceHelper.getString("both_tag_pic_type_h", AppConfig.defaultPicKey));
            defaultPicIndex = PreferenceHelper.getInt("defaultpic_index_h", 0);
            // Clamps an index beyond the picture list: if 12 is stored but only 10 pictures exist,
            // 0 is both used and written back.
            if (defaultPicIndex >= AppConfig.HEADER_PIC_RES_IDS.length) {
                PreferenceHelper.putInt("defaultpic_index_h", 0);
                defaultPicIndex = 0;
            }
        } else {
            punishSaver.setPicType(PreferenceHelper.getString("both_tag_pic_type", AppConfig.defaultPicKey));
            defaultPicIndex = PreferenceHelper.getInt("defaultpic_index", 0);
            if (defaultPicIndex >= AppConfig.PIC_RES_IDS.length) {
                PreferenceHelper.putInt("defaultpic_index", 0);
                defaultPicIndex = 0;
            }
        }
        punishSaver.setNetPicUrl(PicUrlProvider.getNetPicUrl(horizontal));
        punishSaver.setDefaultPicIndex(defaultPicIndex);

        punishSaver.setShowSysTime(showSysTime);
        punishSaver.setShowMotto(showMotto);
        punishSaver.setShowTarget(showTarget);
        punishSaver.setShowLock(showLock);
        punishSaver.setShowMuYu(showMuYu);
        punishSaver.setShowWhiteNoise(showWhiteNoise);
        punishSaver.setShowCircleLayout(showCircleLayout);
        punishSaver.saveViewProperties();
    }

    /**
     * Hands the start-up snapshot to applyAllDataToLocal; it needs saveViewProperties to have run,
     * which initViews does.
     */
    public final void saveLocalData() {
        punishSaver.applyAllDataToLocal();
        saved = true;
    }

    /**
     * Builds a saver from the current preview the same way saveViewProperties does, then persists
     * it. A changed custom picture that still exists goes through uploadPicAndShare behind a
     * loading dialog, and saveCallback runs only when that flow ends. Otherwise the local custom
     * picture file is deleted, the saver is saved in the background, and saveCallback runs at
     * once.
     */
    public final void savePunishView(Callback saveCallback) {
        PunishViewSaver saver;
        if (horizontal)
            saver = new PunishViewHSaver();
        else
            saver = new PunishViewSaver();
        punishView.saveAllPositions(saver);
        int defaultPicIndex = 0;
        if (horizontal) {
            saver.setPicType(PreferenceHelper.getString("both_tag_pic_type_h", AppConfig.defaultPicKey));
            defaultPicIndex = PreferenceHelper.getInt("defaultpic_index_h", 0);
            if (defaultPicIndex >= AppConfig.HEADER_PIC_RES_IDS.length) {
                PreferenceHelper.putInt("defaultpic_index_h", 0);
                defaultPicIndex = 0;
            }
        } else {
            saver.setPicType(PreferenceHelper.getString("both_tag_pic_type", AppConfig.defaultPicKey));
            defaultPicIndex = PreferenceHelper.getInt("defaultpic_index", 0);
            if (defaultPicIndex >= AppConfig.PIC_RES_IDS.length) {
                PreferenceHelper.putInt("defaultpic_index", 0);
                defaultPicIndex = 0;
            }
        }
        saver.setNetPicUrl(PicUrlProvider.getNetPicUrl(horizontal));
        saver.setDefaultPicIndex(defaultPicIndex);
        saver.setShowSysTime(showSysTime);
        saver.setShowMotto(showMotto);
        saver.setShowTarget(showTarget);
        saver.setShowLock(showLock);
        saver.setShowMuYu(showMuYu);
        saver.setShowWhiteNoise(showWhiteNoise);
        saver.setShowCircleLayout(showCircleLayout);
        saver.saveViewProperties();
        // Resolved against the application's files dir, the same directory the picker writes to.
        File file = new File(GetAwayApplication.getInstance().getFilesDir(), picFileName);
        if (picChanged && file.exists()) {
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.showWithText("正在保存……");
            uploadPicAndShare(horizontal, file, saver,
                    () -> PreviewPunishActivity.dismissDialog(loadingDialog),
                    () -> finishSaving(loadingDialog, saveCallback));
        } else {
            file.delete();
            saver.saveInBackgroundNew();
            picChanged = false;
            saved = true;
            saveCallback.call();
        }
    }

    /**
     * Each use*Pic writes the picture type under both_tag_pic_type; useDefaultPic also stores the
     * chosen index, and useNetPic stores the URL through PicUrlProvider for the current
     * orientation.
     */
    public void useBingPic() {
        PreferenceHelper.putString("both_tag_pic_type", "bing_pic");
    }

    public void useCustomPic() {
        PreferenceHelper.putString("both_tag_pic_type", "custom_pic");
    }

    public void useDefaultPic(int picInedex) {
        PreferenceHelper.putString("both_tag_pic_type", "defaultpic");
        PreferenceHelper.putInt("defaultpic_index", picInedex);
    }

    public void useNetPic(String url) {
        PreferenceHelper.putString("both_tag_pic_type", "nicepic");
        PicUrlProvider.getInstance(getApplicationContext()).setNetPicUrl(horizontal, url);
    }

    /**
     * Shrinks the preview and its mask identically around a point at the horizontal centre, 80%
     * down the screen. With width 1080, height 1920 and a 192 px margin: scaleX = 1 - 384/1080 ≈
     * 0.644, the height loses (int)(1920 x 2 / 1080 x 192) = 682 px, so scaleY = 1 - 682/1920 ≈
     * 0.645, close to the same ratio.
     */
    public void applyPreviewTransform(View view) {
        // 获取屏幕尺寸及定义缩放比例
        int height = DensityUtil.getScreenHeight(this);
        int width = DisplayUtil2.getScreenWidth(this);
        int margin = (int) DensityUtil.dp2px(64f);
        float pivotX = width / 2;
        float pivotY = height - 0.2f * height;
        float scaleX = 1.0f - margin * 2.0f / width;
        // 纵向缩掉的高度按横向边距等比换算
        float scaleY = 1.0f - (int) ((double) height * 2.0 / width * margin) * 1.0f / height;
        punishView.setPivotX(pivotX);
        punishView.setPivotY(pivotY);
        punishView.setScaleX(scaleX);
        punishView.setScaleY(scaleY);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        view.setScaleX(scaleX);
        view.setScaleY(scaleY);
    }

    /**
     * Reached through RefreshPicPickerEvent from the sheet's choose-picture button, so it only
     * runs while this activity is registered.
     */
    public final void refreshPicPicker() {
        picPicker.open();
    }

    public static void openNetPicGallery(PreviewPunishActivity activity, String netPicCategory) {
        activity.pickNetPic(netPicCategory);
    }

    public static void openLocalGallery(PreviewPunishActivity activity){
        activity.pickLocalPic();
    }

    // 选择屏保图片来源的底部弹窗
    public final void showPicSourceSheet() {
        bottomSheet = new BottomSheetDialog(this) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        View popView = LayoutInflater.from(this).inflate(R.layout.view_normal_setting_bottomsheet, null, false);
        Button choosePic = (Button) popView.findViewById(R.id.choose_pic);
        Button nicePic = (Button) popView.findViewById(R.id.nice_pic);
        Button defPic = (Button) popView.findViewById(R.id.default_pic);
        Button bingPic = (Button) popView.findViewById(R.id.bing_pic);
        // 从相册选择自定义图片
        choosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picChanged = false;
                EventBus.getDefault().post(new RefreshPicPickerEvent());
                bottomSheet.dismiss();
                Analytics.onEvent("click_custom_pic_choose");
            }
        });
        nicePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Net pictures are refused while forbidden_waste_time_in_getaway is set; the toast
                // names the setting to turn off.
                if (PreferenceHelper.getBoolean("forbidden_waste_time_in_getaway", false)){
                    ToastUtil2.showToast("请先关闭【我的-实验室-防卸载-特殊防卸载设置-防止从" + GetAwayApplication.getInstance().getString(R.string.app_name_short) + "绕过屏保】再设置");
                    bottomSheet.dismiss();
                    return;
                }
                // Without any network only a toast appears and the sheet stays open; on mobile
                // data the gallery opens after the user confirms the traffic warning, on Wi-Fi it
                // opens directly.
                if (!MobileDataChecker.isNetworkConnected()) {
                    ToastUtil2.showToastRes(R.string.snackbar_net_error);
                    return;
                }
                if (!MobileDataChecker.isWifiConnected()) {
                    DialogUtil.showCallbackDialogForActivity(PreviewPunishActivity.this, new DialogUtil.DefaultDialogCallback() {

                        @Override
                        public String getPositiveText() {
                            return PreviewPunishActivity.this.getString(R.string.confirm);
                        }

                        @Override
                        public String getNegativeText() {
                            return PreviewPunishActivity.this.getString(R.string.cancel);
                        }

                        @Override
                        public void onPositiveClick() {
                            // 获取网络图片高清图
                            PreviewPunishActivity.openNetPicGallery(PreviewPunishActivity.this, null);
                        }

                        @Override
                        public String getMessage() {
                            return "您当前使用的是数据流量，继续查看网络图片会消耗流量！";
                        }
                    });
                } else {
                    // 获取网络图片高清图
                    PreviewPunishActivity.openNetPicGallery(PreviewPunishActivity.this, null);
                }
                bottomSheet.dismiss();
                Analytics.onEvent("click_nice_pic");
            }
        });
        defPic.setOnClickListener(new View.OnClickListener() {
            // 设置默认图片
            @Override
            public void onClick(View v) {
                PreviewPunishActivity.openLocalGallery(PreviewPunishActivity.this);
                bottomSheet.dismiss();
                Analytics.onEvent("click_default_pic");
            }
        });
        bingPic.setOnClickListener(new View.OnClickListener() {
            // 设置必应图片
            @Override
            public void onClick(View v) {
                // The sheet closes at once; the Bing picture is applied only if the HD wallpaper
                // warning is confirmed.
                PreviewPunishActivity.confirmHdWallpaperUse(PreviewPunishActivity.this, () -> onBingPicPicked());
                bottomSheet.dismiss();
            }

            private void onBingPicPicked() {
                useBingPic();
                // The sticky ImageSetEvent makes onEventMainThread reload both preview images.
                EventBus.getDefault().postSticky(new ImageSetEvent(""));
                picChanged = false;
                Analytics.onEvent("click_bing_pic");
            }
        });
        bottomSheet.setContentView(popView);
        View parent = (View)popView.getParent();
        // The behavior comes from the sheet's container, which exists only after setContentView;
        // it is expanded on show so all four buttons are visible.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        bottomSheet.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheet.show();
    }
    /**
     * Opens the gallery for default pictures with request code 111. The one-shot listener handles
     * only that code, unregisters itself on any result, success or not, and applies an index only
     * when the result is flagged as not a net picture and the index is not -1.
     */
    public final void pickLocalPic() {
        final int requestCode = 111;
        this.addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 111) {
                    if (resultCode == RESULT_OK && data != null) {
                        // The flag defaults to true, so a result without it is ignored.
                        boolean isNetPic = data.getBooleanExtra("com.pl.getaway.component.Activity.netPic", true);
                        if (!isNetPic) {
                            int localPicIndex = data.getIntExtra("extra_local_pic_index", -1);
                            if (localPicIndex != -1) {
                                useDefaultPic(localPicIndex);
                                EventBus.getDefault().postSticky(new ImageSetEvent(""));
                                picChanged = false;
                            }
                        }
                    }
                    removeActivityResultListener(this);
                    return true;
                }
                return false;
            }
        });
        GalleryActivity.startGallery(this, false, null, horizontal, requestCode);
    }

    /**
     * Same pattern with request code 110 for net pictures: the flag defaults to false, and an
     * empty URL is ignored.
     */
    public final void pickNetPic(String netPicCategory) {
        final int requestCode = 110;
        this.addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == 110) {
                    if (resultCode == RESULT_OK && data != null) {
                        boolean isNetPic = data.getBooleanExtra("com.pl.getaway.component.Activity.netPic", false);
                        if (isNetPic) {
                            String url = data.getStringExtra("extra_net_pic_url");
                            if (!TextUtils.isEmpty(url)) {
                                useNetPic(url);
                                EventBus.getDefault().postSticky(new ImageSetEvent(""));
                                picChanged = false;
                            }
                        }
                    }
                    removeActivityResultListener(this);
                    return true;
                }
                return false;
            }
        });
        GalleryActivity.startGallery(this, true, netPicCategory, horizontal, requestCode);
    }

    /**
     * First step of a reset: choose which elements to reset. A null selection counts as nothing
     * chosen and returns with a toast before the builder's own positive handling.
     */
    public final void showDefaultSettingsDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public SimpleDialog simpleDialog;

            @Override
            public void onBuildDone(Dialog dialog) {
                simpleDialog = (SimpleDialog) dialog;
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                StatusBarUtil.applyDialogWindow(dialog.getWindow(), true);
            }

            @Override
            public void onPositiveActionClicked(final DialogFragment dialog) {
                CharSequence[] choice = simpleDialog.getSelectedValues();
                if (choice != null) {
                    showPunishOptionsDialog(choice);
                } else {
                    ToastUtil2.showToast("请至少选择一个元素");
                    return;
                }
                super.onPositiveActionClicked(dialog);
            }
        };
        builder.title(getString(R.string.punish_preview_default1))
                .positiveAction(getString(R.string.confirm))
                .negativeAction(getString(R.string.cancel));
        builder.multiChoiceItems(new CharSequence[]{"系统时间", "名言警句", "我的目标", "任务信息", "功能按键"});
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    /**
     * Second step: choose which aspects (position, colour, size, visibility) to reset for the
     * elements picked in the first step; the neutral button goes back to that step, and the title
     * joins the element names with "、".
     */
    public final void showPunishOptionsDialog(final CharSequence[] options) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public SimpleDialog simpleDialog;

            @Override
            public void onBuildDone(Dialog dialog) {
                simpleDialog = (SimpleDialog) dialog;
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                StatusBarUtil.applyDialogWindow(dialog.getWindow(), true);
            }

            @Override
            public void onNeutralActionClicked(DialogFragment dialogFragment) {
                super.onNeutralActionClicked(dialogFragment);
                // 返回上一步重新选择元素
                showDefaultSettingsDialog();
            }

            @Override
            public void onPositiveActionClicked(final DialogFragment dialog) {
                // Each selected aspect is applied to every element from the first step, so several
                // aspects can be reset in one confirm.
                CharSequence[] choice = simpleDialog.getSelectedValues();
                if (choice != null) {
                    for (CharSequence c : choice) {
                        if (TextUtils.equals(c, getString(R.string.punish_preview_default_position))) {
                            // Element names map to view ids; 任务信息 covers both info layouts, so
                            // both positions reset together.
                            final List<Integer> toLeftViews = new ArrayList<>();
                            for (CharSequence key : options) {
                                switch (key.toString()){
                                    case "系统时间":
                                        toLeftViews.add(R.id.sys_time);
                                        break;
                                    case "我的目标":
                                        toLeftViews.add(R.id.target);
                                        break;
                                    case "名言警句":
                                        toLeftViews.add(R.id.motto);
                                        break;
                                    case "任务信息":
                                        toLeftViews.add(R.id.punish_bottom_layout);
                                        toLeftViews.add(R.id.punish_bottom_layout_horizontal);
                                        break;
                                    case "功能按键":
                                        toLeftViews.add(R.id.punish_function_layout);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // Only the chosen ids are reset, then visibilities and style are
                            // reapplied.
                            punishView.resetAllPositions(toLeftViews);
                            refreshPunishViews(PreviewPunishActivity.this);
                            Analytics.onEvent("click_preview_default");
                        }else if (TextUtils.equals(c, getString(R.string.punish_preview_default_color))){
                            for (CharSequence key : options) {
                                switch (key.toString()){
                                    case "系统时间":
                                        // Only the stored text and background colours are removed,
                                        // under the current orientation's prefix, before
                                        // applyPunishStyle restyles.
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "sysTime"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "sysTime"));
                                        break;
                                    case "我的目标":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "target"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "target"));
                                        break;
                                    case "名言警句":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "motto"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "motto"));
                                        break;
                                    case "任务信息":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "circlyLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "circlyLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "horizontalLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "horizontalLayout"));
                                        break;
                                    case "功能按键":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_COLOR_" + "functionLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_BG_COLOR_" + "functionLayout"));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            punishView.applyPunishStyle();
                        }else if (TextUtils.equals(c, getString(R.string.punish_preview_default_sizer))){
                            for (CharSequence key : options) {
                                switch (key.toString()){
                                    case "系统时间":
                                        // Text sizes and element sizes are removed in the same way
                                        // for the chosen elements.
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "sysTime"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_SIZE_" + "sysTime"));
                                        break;
                                    case "我的目标":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "target"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_SIZE_" + "target"));
                                        break;
                                    case "名言警句":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "motto"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_SIZE_" + "motto"));
                                        break;
                                    case "任务信息":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "circlyLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_SIZE_" + "circlyLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "horizontalLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_SIZE_" + "horizontalLayout"));
                                        break;
                                    case "功能按键":
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_TEXT_SIZE_" + "functionLayout"));
                                        PreferenceHelper.remove(prefixedKeyFor("DIY_PUNISH_SIZE_" + "functionLayout"));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            punishView.applyPunishStyle();
                        }else if (TextUtils.equals(c, getString(R.string.punish_preview_default_visibility))){
                            for (CharSequence key : options) {
                                switch (key.toString()){
                                    case "系统时间":
                                        // Visibility reset removes the stored switches and sets
                                        // each flag to the value initViews uses when no key is
                                        // stored; e.g. showCircleLayout becomes true only in debug
                                        // builds.
                                        PreferenceHelper.remove(prefixedKeyFor("monitor_tag_punish_show_sys_time"));
                                        showSysTime = false;
                                        break;
                                    case "我的目标":
                                        PreferenceHelper.remove(prefixedKeyFor("monitor_tag_punish_show_target"));
                                        showTarget = false;
                                        break;
                                    case "名言警句":
                                        PreferenceHelper.remove(prefixedKeyFor("monitor_tag_punish_show_motto"));
                                        showMotto = false;
                                        break;
                                    case "任务信息":
                                        PreferenceHelper.remove(prefixedKeyFor("monitor_tag_punish_show_circle_layout"));
                                        showCircleLayout = AppConfig.isDebugBuild;
                                        break;
                                    case "功能按键":
                                        PreferenceHelper.remove(prefixedKeyFor("monitor_tag_punish_show_lock"));
                                        PreferenceHelper.remove(prefixedKeyFor("monitor_tag_punish_show_white_noise"));
                                        showLock = false;
                                        showMuYu = false;
                                        showWhiteNoise = FeatureFlags.whiteNoiseSupported && !DeviceCheck.isRestrictedDevice();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            punishView.applyPunishStyle();
                        }
                    }
                }
                super.onPositiveActionClicked(dialog);
            }
        };
        builder.title(getString(R.string.punish_preview_default2, StringUtil.joinWithSeparator("、", Arrays.asList(options))))
                .positiveAction(getString(R.string.confirm))
                .neutralAction(getString(R.string.last_step))
                .negativeAction(getString(R.string.cancel));
        builder.multiChoiceItems(new CharSequence[]{getString(R.string.punish_preview_default_position), getString(R.string.punish_preview_default_color),
                getString(R.string.punish_preview_default_sizer), getString(R.string.punish_preview_default_visibility)});
        DialogFragment.newInstance(builder).show(getSupportFragmentManager(), null);
    }

    /**
     * Static hook used by the picker callbacks; it only refreshes visibility and style.
     */
    public static void refreshPunishViews(PreviewPunishActivity activity) {
        activity.refreshPunishVisibility();
    }

    /**
     * Exactly one of the two info layouts is visible at any time, chosen by showCircleLayout; the
     * punish style is reapplied afterwards.
     */
    public final void refreshPunishVisibility() {
        sysTimeText.setVisibility(showSysTime ? View.VISIBLE : View.GONE);
        mottoText.setVisibility(showMotto ? View.VISIBLE : View.GONE);
        targetText.setVisibility(showTarget ? View.VISIBLE : View.GONE);
        closeIcon.setVisibility(showLock ? View.VISIBLE : View.GONE);
        whiteNoiseIcon.setVisibility(showWhiteNoise ? View.VISIBLE : View.GONE);
        muYuIcon.setVisibility(showMuYu ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(showCircleLayout ? View.VISIBLE : View.GONE);
        horizontalBottomLayout.setVisibility(showCircleLayout ? View.GONE : View.VISIBLE);
        punishView.applyPunishStyle();
    }

    /**
     * Uploads the custom picture and, once a URL comes back, makes it this orientation's net
     * picture. An empty URL means failure: the loading dialog closes and the user either exits
     * through finishCallback or stays. On success the saver is saved before the finishing check,
     * so settings persist even if the activity is closing, and a share offer follows.
     */
    public void uploadPicAndShare(boolean horizontal, File file, PunishViewSaver punishSaver, @NonNull Callback dismissLoadingCallback, Callback finishCallback) {
        CloudSync.markSettingUploaded(punishSaver);
        // 上传图片至云端
        PicUploader.upload(file.getAbsolutePath(), horizontal, false, new PicUploader.UploadCallback() {
            @Override
            public void onResult(String url) {
                // 保存失败
                if (TextUtils.isEmpty(url)) {
                    if (!isFinishing()) {
                        dismissLoadingCallback.call();
                        DialogUtil.showCallbackDialogForActivity(PreviewPunishActivity.this, new DialogUtil.DefaultDialogCallback() {

                            @Override
                            public String getNegativeText() {
                                return PreviewPunishActivity.this.getString(R.string.cancel);
                            }

                            @Override
                            public void onNegativeClick() {
                                super.onNegativeClick();
                            }

                            @Override
                            public String getTitle() {
                                return PreviewPunishActivity.this.getString(R.string.attention_title);
                            }

                            @Override
                            public void onPositiveClick() {
                                super.onPositiveClick();
                                finishCallback.call();
                            }

                            @Override
                            public String getPositiveText() {
                                return "退出设置";
                            }

                            @Override
                            public String getMessage() {
                                return "保存图片到云端失败了，可能在重新登录时无法从云端同步到本图片。\n\n其他设置已保存，是否退出设置？";
                            }

                        });
                    }
                } else {
                    // 存储完成，设置网络图片
                    new File(GetAwayApplication.getInstance().getFilesDir(), picFileName).delete();
                    // The uploaded picture replaces the local copy deleted just before, and the
                    // saver's net URL, read when it was built, is overwritten with it.
                    PicUrlProvider.getInstance(getApplicationContext()).setNetPicUrl(horizontal, url);
                    punishSaver.setNetPicUrl(url);
                    punishSaver.saveInBackgroundNew();
                    if (isFinishing())
                        return;
                    dismissLoadingCallback.call();
                    DialogUtil.showCallbackDialogForActivity(PreviewPunishActivity.this, new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getNegativeText() {
                            return PreviewPunishActivity.this.getString(R.string.cancel);
                        }

                        @Override
                        public void onNegativeClick() {
                            finishCallback.call();
                        }

                        @Override
                        public String getPositiveText() {
                            return "分享";
                        }

                        @Override
                        public void onPositiveClick() {
                            if (sharingDialog != null)
                                sharingDialog.dismiss();
                            // Any previous share popup is dismissed first. Confirming a category
                            // saves a SharingPic record with allowToShare false, the picture's
                            // URL, orientation and chosen type, then ends the save flow without
                            // waiting for that save.
                            sharingDialog = new GalleryMenuPopup(PreviewPunishActivity.this, true, new GalleryMenuPopup.GalleryMenuItemListener() {
                                @Override
                                public void onConfirm(final GalleryMenuPopup.GalleryMenuItem data) {
                                    final SharingPic sharingPic = new SharingPic();
                                    sharingPic.setAllowToShare(false);
                                    sharingPic.setName(data.title);
                                    sharingPic.setHorizontal(horizontal);
                                    sharingPic.setType(data.type);
                                    sharingPic.setUrl(url);
                                    LeanCloudHelper.saveObjectWithCallback(sharingPic, new SaveCallback2() {
                                        @Override
                                        public void done(AVException e) {
                                            ToastUtil2.showToast("分享成功！审核中……");
                                        }

                                    });
                                    finishCallback.call();
                                }
                            }, picUrls);
                            // Anchored in the keyRl layout and opened on the first sharing type,
                            // so picUrls must hold at least one entry.
                            sharingDialog.show((RelativeLayout) findViewById(R.id.keyRl), null, "", picUrls.get(0));
                        }

                        @Override
                        public String getTitle() {
                            return "分享屏保";
                        }

                        @Override
                        public String getMessage() {
                            return "你愿意将本张屏保图片分享给其他用户吗？\n\n通过审核后将在“网络图片”中显示！";
                        }
                    });
                }
            }
        });
    }

    /**
     * A KeyRelativeLayout only loses its key listener and never becomes draggable. Views tagged
     * with the preview_punish_fixed string stay put; all others are forced visible and get a
     * DragTouchListener, so visibility flags must be applied afterwards, as initViews does.
     */
    public void setViewPositionDragListener(View view) {
        if (view instanceof KeyRelativeLayout)
            ((KeyRelativeLayout) view).setOnKeyListener(null);
        else {
            if (TextUtils.equals((String) view.getTag(), getString(R.string.preview_punish_fixed)))
                return;
            view.setVisibility(View.VISIBLE);
            view.setOnTouchListener(new DragTouchListener(this, view));
        }
    }

    /**
     * In horizontal mode DIY_PUNISH_SIZE_motto becomes h_DIY_PUNISH_SIZE_motto; vertical keys stay
     * unchanged.
     */
    public String prefixedKeyFor(String key) {
        return prefixedKey(horizontal, key);
    }
    public static String prefixedKey(boolean horizontal, String key) {
        if (horizontal)
            return "h_" + key;
        else
            return key;
    }

    /**
     * Order matters: punishView learns the orientation before images and style load, static state
     * is reset before the first applyPunishStyle, drag listeners (which force views visible) come
     * before refreshPunishVisibility, and saveViewProperties comes last so the snapshot holds the
     * fully loaded state.
     */
    public final void initViews() {
        picUrls = SharingPicUtils.loadSharingPicTypes(this);
        backgroundIv = findViewById(R.id.background_iv);
        punishView = findViewById(R.id.punishView);
        punishView.setHorizontal(horizontal);
        View animView = findViewById(R.id.punishView_mask);
        PunishView.loadBackgroundImage(backgroundIv, horizontal, errorCallback);
        // The mask view gets the same scaling as punishView.
        applyPreviewTransform(animView);
        punishView.setPunishViewContainer(this);
        punishView.setActivityContext(this);
        PunishView.resetStaticState();
        punishView.applyPunishStyle();
        timeCircle = findViewById(R.id.punish_time_circle);
        desText = findViewById(R.id.punish_des);
        remainTimeText = findViewById(R.id.punish_remain_time);
        desHorizontalText = findViewById(R.id.punish_des_horizontal);
        bottomDivider = findViewById(R.id.punish_bottom_divider);
        remainTimeHorizontalText = findViewById(R.id.punish_remain_time_horizontal);
        final TextView toastText = findViewById(R.id.toast);
        targetText = findViewById(R.id.target);
        mottoText = findViewById(R.id.motto);
        sysTimeText = findViewById(R.id.sys_time);
        closeIcon = findViewById(R.id.punish_view_close);
        whiteNoiseIcon = findViewById(R.id.white_noise);
        muYuIcon = findViewById(R.id.mu_yu);
        functionLayout = findViewById(R.id.punish_function_layout);
        bottomLayout = findViewById(R.id.punish_bottom_layout);
        horizontalBottomLayout = findViewById(R.id.punish_bottom_layout_horizontal);
        View targetSetting = findViewById(R.id.target_setting);
        View mottoSetting = findViewById(R.id.motto_setting);
        View systemTimeSetting = findViewById(R.id.sys_time_setting);
        View infoSetting = findViewById(R.id.punish_info_setting);
        View picSetting = findViewById(R.id.image_setting);
        View funcSetting = findViewById(R.id.func_setting);
        targetSetting.setOnClickListener(v -> onTargetSettingClick(v));
        mottoSetting.setOnClickListener(v -> onMottoSettingClick(v));
        systemTimeSetting.setOnClickListener(v -> onSysTimeSettingClick(v));
        infoSetting.setOnClickListener(v -> onInfoSettingClick(v));
        picSetting.setOnClickListener(v -> onPicSettingClick(v));
        funcSetting.setOnClickListener(v -> onFunctionSettingClick(v));

        remainTimeText = findViewById(R.id.punish_remain_time);
        remainTimeHorizontalText = findViewById(R.id.punish_remain_time_horizontal);
        remainTimeText.setOnLongClickListener(null);
        remainTimeHorizontalText.setOnLongClickListener(null);
        remainTimeText.setLongClickable(false);
        remainTimeHorizontalText.setLongClickable(false);
        remainTimeText.setClickable(false);
        remainTimeHorizontalText.setClickable(false);
        // 设置拖动事件
        setViewPositionDragListener(targetText);
        setViewPositionDragListener(mottoText);
        setViewPositionDragListener(sysTimeText);
        setViewPositionDragListener(bottomLayout);
        setViewPositionDragListener(horizontalBottomLayout);
        // keyRl goes through the same helper; if it is a KeyRelativeLayout only its key listener
        // is cleared.
        setViewPositionDragListener(findViewById(R.id.keyRl));
        showSysTime = PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_sys_time"), false);
        showMotto = PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_motto"), false);
        showTarget = PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_target"), false);
        showLock = PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_lock"), false);
        // White noise needs the feature flag, and its stored switch defaults to on except on
        // restricted devices.
        showWhiteNoise = FeatureFlags.whiteNoiseSupported && PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_white_noise"), !DeviceCheck.isRestrictedDevice());
        showMuYu = PreferenceHelper.getBoolean(prefixedKeyFor("both_tag_mu_yu_show_in_punish"), false);
        showCircleLayout = PreferenceHelper.getBoolean(prefixedKeyFor("monitor_tag_punish_show_circle_layout"), AppConfig.isDebugBuild);
        refreshPunishVisibility();
        saveViewProperties();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.default_setting){
            showDefaultSettingsDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        // Covers every finish path: the cancel branch of the back dialog arrives with saved still
        // false and applies the start-up snapshot, while after a successful save this is skipped.
        if (!saved){
            saveLocalData();
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Three choices: confirm saves then finishes, cancel-and-back restores the picture backup
        // and finishes without saving, and the negative button only closes the dialog so editing
        // continues.
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return PreviewPunishActivity.this.getString(R.string.confirm_save);
            }

            @Override
            public String getNeutralText() {
                return PreviewPunishActivity.this.getString(R.string.cancel_and_back);
            }

            @Override
            public String getNegativeText() {
                return PreviewPunishActivity.this.getString(R.string.modified);
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                savePunishView(new Callback() {
                    @Override
                    public void call() {
                        discardAndFinish();
                    }
                });
            }

            // After a save the backup is no longer needed, and the guide task for editing the
            // punish view is marked done.
            private void discardAndFinish() {
                if (tmpPicFile != null)
                    tmpPicFile.delete();
                GuideTaskRegistry.onTaskCompleted("learn_to_use_modify_punish_view");
                PreviewPunishActivity.this.finish();
            }

            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                // The backup is copied over custom_pic.jpg only if one was made; Picasso's cache
                // entry is dropped either way so the file is read again.
                File curFile = new File(getFilesDir(), picFileName);
                if (tmpPicFile != null && tmpPicFile.exists()) {
                    FileUtil.copyFile(tmpPicFile.getAbsolutePath(), curFile.getAbsolutePath());
                }
                Picasso.get().invalidate(curFile);
                PreviewPunishActivity.this.finish();
            }

            @Override
            public String getTitle() {
                return "是否保存当前设置？";
            }

        });
    }

    /***
     * 背景图偏亮时提示给部件添加半透明背景
     */
    public final void checkTransparentBg(float aFloat) {
        // At a near-white ratio of 0.7 or above, and only when all five elements still have the
        // transparent background (unset keys count as transparent), it offers to switch them all
        // to half-transparent. Only the unprefixed, vertical keys are read and written.
        if (aFloat >= 0.7){
            int color = getResources().getColor(R.color.trans);
            int motto = PreferenceHelper.getInt("DIY_PUNISH_BG_COLOR_" + "motto", color);
            int target = PreferenceHelper.getInt("DIY_PUNISH_BG_COLOR_" + "target", color);
            int time = PreferenceHelper.getInt("DIY_PUNISH_BG_COLOR_" + "sysTime", color);
            int circle = PreferenceHelper.getInt("DIY_PUNISH_BG_COLOR_" + "circlyLayout", color);
            int funcation = PreferenceHelper.getInt("DIY_PUNISH_BG_COLOR_" + "functionLayout", color);
            // 如果背景都是透明的话提示
            if(motto == color && target == color && time == color
                    && circle == color && funcation == color){
                DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return "添加半透明背景";
                    }

                    @Override
                    public String getNegativeText() {
                        return "取消";
                    }

                    @Override
                    public String getTitle() {
                        return "浅色背景注意事项";
                    }

                    @Override
                    public void onPositiveClick() {
                        // 背景色改为半透明
                        int halfTans = getResources().getColor(R.color.half_trans);
                        PreferenceHelper.putInt("DIY_PUNISH_BG_COLOR_" + "motto", halfTans);
                        PreferenceHelper.putInt("DIY_PUNISH_BG_COLOR_" + "target", halfTans);
                        PreferenceHelper.putInt("DIY_PUNISH_BG_COLOR_" + "sysTime", halfTans);
                        PreferenceHelper.putInt("DIY_PUNISH_BG_COLOR_" + "circlyLayout", halfTans);
                        PreferenceHelper.putInt("DIY_PUNISH_BG_COLOR_" + "functionLayout", halfTans);
                        punishView.applyPunishStyle();
                        ToastUtil2.showToast("点击部件可以调整背景颜色");
                    }

                    @Override
                    public String getMessage() {
                        return "检测到您选择了一张浅色背景图，可能导致看不清屏保中的文字和屏保按钮。\n\n点击“添加半透明背景”可以给文字和按钮添加半透明背景\n\n您也可以长按文字和按钮手动修改背景颜色";
                    }

                });
            }

        }
    }

    /**
     * onEventMainThread handlers run on the main thread; an ImageSetEvent reloads the splash and
     * the background from the newly chosen source.
     */
    public void onEventMainThread(ImageSetEvent imageSetEvent) {
        punishView.loadSplashImage();
        PunishView.loadBackgroundImage(backgroundIv, horizontal, errorCallback);
    }

    public void onEventMainThread(ChangeLocalPunishImageEvent changeLocalPunishImageEvent) {
        // With the service connected, it is told to update its image and the sticky event is
        // removed so it is not delivered again. Without a connection the event is reposted as
        // sticky after 500 ms, repeating until aidl is set; a RemoteException leaves the sticky
        // event in place.
        if (aidl != null) {
            try {
                aidl.setImage();
                EventBus.getDefault().removeStickyEvent(ChangeLocalPunishImageEvent.class);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else
            toolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 延迟发送出去等待服务连接成功
                    EventBus.getDefault().postSticky(new ChangeLocalPunishImageEvent());
                }
            }, 500L);
    }

    public void onEventMainThread(RefreshPicPickerEvent refreshPicPickerEvent) {
        if (refreshPicPickerEvent == null)
            return;
        refreshPicPicker();
    }

}
