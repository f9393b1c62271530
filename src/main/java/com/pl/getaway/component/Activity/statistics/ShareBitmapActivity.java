/*
 * Shows an image for sharing and, unless it is opened only to view a picture, lets the user add a
 * title band and a QR band before sharing it. A caller either writes a bitmap to a temporary JPEG
 * through startShareActivity or passes a URL through startPictureActivity. onCreate reads the
 * intent extras, loadBitmap decodes the image into originalBitmap, and loadPreview builds
 * previewBitmap from it with composeShareImage; the PhotoView shows previewBitmap and the share
 * button sends it. The title and qrText fields are shared state: each toggle handler changes one
 * of them, then rebuilds the preview and recolours its option row.
 */
package com.pl.getaway.component.Activity.statistics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import com.bm.library.PhotoView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.clockin.ClockInActivity;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AdMemberHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.permission.EasyPermissions;
import com.pl.getaway.util.RxUtils;
import com.squareup.picasso.Picasso;

import app.shared.Callback;
import app.shared.PermissionHelper;
import app.shared.LoadingDialog;
import app.shared.ToastUtil2;
import io.reactivex.Observer;
import app.shared.ShareUtils;
import app.shared.DensityUtil;
import app.shared.Analytics;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public class ShareBitmapActivity extends BaseActivity {
    /**
     * The image currently shown and shared. After loadPreview it is the composed image, or the
     * same object as originalBitmap when onlyShowPic is set.
     */
    public Bitmap previewBitmap;
    /**
     * Title drawn above the image; empty means no title band. defaultTitle keeps the last entered
     * text, so turning the title back on can prefill the dialog with it.
     */
    public String title;
    /**
     * Text printed under the image. When it is non-empty the QR bitmap is also drawn.
     */
    public String qrText;
    public String shareFrom;
    public boolean withoutFreeMember;
    public View addTextLayout, addQrLayout;
    public ImageView addTextIcon, addQrIcon;
    public TextView addTextLabel, addQrLabel;
    public CheckBox addTextCheckBox, addQrCheckBox;
    public PhotoView previewView;
    /**
     * Unmodified decoded image. It stays the source for every rebuild, so toggling an option never
     * stacks bands on an already composed image.
     */
    public Bitmap originalBitmap;
    public String defaultTitle;
    public LoadingDialog loadingDialog;
    /**
     * Clock-in type from the intent, -1 when absent. Only values above 0 trigger the clock-in
     * analytics events and the points reward.
     */
    public int clockInType;
    public boolean onlyShowPic = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_bitmap);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The drawable is mutated and a fresh copy is taken from its constant state, so the white
        // tint stays off other users of that back-arrow resource.
        Drawable up = getResources().getDrawable(R.drawable.arraw_back_black).mutate();
        up = up.getConstantState().newDrawable();
        DrawableCompat.setTint(up, getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(up);
        toolbar.setNavigationContentDescription("返回");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");

        // A file extra comes from startShareActivity and a URL extra comes from
        // startPictureActivity. At least one of them is needed, otherwise there is nothing to load
        // and the activity closes.
        File tmpBitmapFile = (File) getIntent().getSerializableExtra(EXTRA_BITMAP_FILE_TO_SHARE);
        String urlToShare = getIntent().getStringExtra("extra_file_url_to_share");
        if (tmpBitmapFile == null && urlToShare == null) {
            ToastUtil2.show("创建图片预览失败，请联系开发者");
            finish();
            return;
        }
        defaultTitle = title = getIntent().getStringExtra(EXTRA_TITLE_TO_SHARE);
        qrText = getIntent().getStringExtra(EXTRA_QR_TO_SHARE);
        shareFrom = getIntent().getStringExtra(EXTRA_SHARE_FROM);
        clockInType = getIntent().getIntExtra(EXTRA_SHARE_CLOCK_IN_TYPE, -1);
        onlyShowPic = getIntent().getBooleanExtra("extra_only_show_pic", false);
        // A missing source is replaced with "empty", so the share analytics event always carries a
        // value.
        if (TextUtils.isEmpty(shareFrom)) {
            shareFrom = "empty";
        }
        withoutFreeMember = getIntent().getBooleanExtra(EXTRA_WITHOUT_FREE_MEMBER_TO_SHARE, false);
        previewView = findViewById(R.id.share_bitmap_preview);
        previewView.enable();
        // In picture-only mode the bottom bar is hidden and bindViews is skipped. The option views
        // then stay null, and updateQrOption and updateTextOption must not run.
        if (onlyShowPic) {
            findViewById(R.id.action_bottom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.action_bottom).setVisibility(View.VISIBLE);
            bindViews();
        }
        loadingDialog = new LoadingDialog(this);

        loadBitmap(tmpBitmapFile, urlToShare);
    }

    /**
     * loadingDialog must already exist. onCreate creates it before calling this method.
     */
    public final void loadBitmap(File tmpBitmapFile, String urlToShare) {
        loadingDialog.showMessage("图片加载中~");
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Picasso's get() loads synchronously. An IOException is swallowed, so a failed
                // download is reported through the same null check as a failed decode.
                try {
                    if (tmpBitmapFile != null) {
                        previewBitmap = BitmapFactory.decodeFile(tmpBitmapFile.getAbsolutePath());
                    } else {
                        previewBitmap = Picasso.get().load(urlToShare).get();
                    }
                } catch (IOException e) {
                }
                if (previewBitmap == null) {
                    return false;
                }
                // Set only after a successful load, so onBitmapLoaded(true) always has a non-null
                // source for loadPreview.
                originalBitmap = previewBitmap;
                return true;
            }
        })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(
                        RxUtils.createOnNext((aBoolean) -> onBitmapLoaded(aBoolean))
                );
    }

    /**
     * On success it hands off to loadPreview, which shows the dialog again and dismisses it. On
     * failure the activity shows a toast and finishes.
     */
    private void onBitmapLoaded(Boolean aBoolean) {
        if (aBoolean) {
            loadPreview();
        } else {
            ToastUtil2.show("创建图片预览失败，请联系开发者");
            finish();
        }
    }

    public final void bindViews() {
        addTextLayout = findViewById(R.id.add_text_layout);
        addTextIcon = findViewById(R.id.add_text);
        addTextLabel = findViewById(R.id.add_text_tv);
        addTextCheckBox = findViewById(R.id.add_text_cb);
        addQrLayout = findViewById(R.id.add_qr_layout);
        addQrIcon = findViewById(R.id.add_qr);
        addQrLabel = findViewById(R.id.add_qr_tv);
        addQrCheckBox = findViewById(R.id.add_qr_cb);
        addTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text row acts as a toggle. With no title it asks for one; with a title it
                // clears title but keeps defaultTitle. Example: entering "Week 3" sets both
                // fields, and tapping again clears only title, so the next dialog opens with "Week
                // 3". An empty entry leaves title empty, which means no title band.
                if (TextUtils.isEmpty(ShareBitmapActivity.this.title)) {
                    String titleToShow = TextUtils.isEmpty(title) ? TextUtils.isEmpty(defaultTitle) ?
                            getString(R.string.share_bitmap_default_title) : defaultTitle : title;
                    DialogUtil.showEditNameDialog(ShareBitmapActivity.this, "请输入图片标题\n留空表示不插入标题", titleToShow, 1000,
                            s -> {
                                title = s;
                                defaultTitle = title;
                                refreshPreview(ShareBitmapActivity.this);
                                refreshTextState(ShareBitmapActivity.this);
                            });
                } else {
                    title = "";
                    refreshPreview(ShareBitmapActivity.this);
                    refreshTextState(ShareBitmapActivity.this);
                }
            }
        });
        addQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the default QR string resource and empty. A custom qrText passed
                // in the intent is not restored once it has been turned off.
                if (TextUtils.isEmpty(qrText)) {
                    qrText = getString(R.string.share_bitmap_default_qr);
                } else {
                    qrText = "";
                }
                refreshPreview(ShareBitmapActivity.this);
                refreshQrState(ShareBitmapActivity.this);
            }
        });
        findViewById(R.id.share_confirm_layout).setOnClickListener(view -> onShareClicked(view));
        // Colours the option rows to match the title and qrText values taken from the intent.
        updateQrOption();
        updateTextOption();
    }

    private void onShareClicked(View view) {
        // The storage permission is requested only on M and later, when it is missing, and on
        // devices where DeviceUtil.isAndroid11Plus is false. The share is then abandoned, so the
        // user has to tap again once it is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionHelper.hasPermission(ShareBitmapActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") && !DeviceUtil.isAndroid11Plus) {
            EasyPermissions.requestPermissions(ShareBitmapActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 10000);
            return;
        }
        // Shares previewBitmap, the composed image. The second flag is true while the ad-member
        // feature is locked. Points are recorded only from the callback, while the share analytics
        // event below is sent as soon as the share is started.
        ShareUtils.shareBitmap(ShareBitmapActivity.this, previewBitmap, !AdMemberHelper.isAdMemberUnlocked(), withoutFreeMember, new Callback() {
            @Override
            public void call() {
                recordShareSuccess();
            }
        });
        Analytics.onEventWithValue("value_share_bitmap_share", shareFrom);
        if (clockInType > 0) {
            Analytics.onEvent(TaskCenterActivity.withSuffix("value_clock_in_share_mode_"));
        }
    }

    private void recordShareSuccess() {
        if (clockInType > 0) {
            // Gives the points for this clock-in type, with a description built from its type
            // name.
            PointsHistorySaver.savePointHistoryOnceADay(0, ClockInActivity.getPointsOfType(clockInType), "分享" + ClockInActivity.getTypeName(clockInType) + "打卡记录");
            Analytics.onEvent(TaskCenterActivity.withSuffix("value_clock_in_share_suc_mode_"));
        }
    }

    public final void updateQrOption() {
        // Each call loads a fresh drawable and wraps it so DrawableCompat can tint it. Accent
        // colour and a checked box mean the QR band is on; white and unchecked mean it is off.
        Drawable qrIcon = getResources().getDrawable(R.drawable.ic_action_qr);
        qrIcon = DrawableCompat.wrap(qrIcon);
        if (!TextUtils.isEmpty(qrText)) {
            DrawableCompat.setTint(qrIcon, getResources().getColor(R.color.new_ui_accent_color));
            addQrLabel.setTextColor(getResources().getColor(R.color.new_ui_accent_color));
            addQrCheckBox.setChecked(true);
        } else {
            DrawableCompat.setTint(qrIcon, getResources().getColor(R.color.white));
            addQrLabel.setTextColor(getResources().getColor(R.color.white));
            addQrCheckBox.setChecked(false);
        }
        addQrIcon.setImageDrawable(qrIcon);
    }

    public final void updateTextOption() {
        // Same pattern as updateQrOption, driven by title: accent colour when a title is set,
        // white when it is not.
        Drawable qrIcon = getResources().getDrawable(R.drawable.ic_action_text);
        qrIcon = DrawableCompat.wrap(qrIcon);
        if (!TextUtils.isEmpty(title)) {
            DrawableCompat.setTint(qrIcon, getResources().getColor(R.color.new_ui_accent_color));
            addTextLabel.setTextColor(getResources().getColor(R.color.new_ui_accent_color));
            addTextCheckBox.setChecked(true);
        } else {
            DrawableCompat.setTint(qrIcon, getResources().getColor(R.color.white));
            addTextLabel.setTextColor(getResources().getColor(R.color.white));
            addTextCheckBox.setChecked(false);
        }
        addTextIcon.setImageDrawable(qrIcon);
    }

    public final void loadPreview() {
        loadingDialog.showMessage("图片加载中~");
        Observable
                .fromCallable(new Callable<Bitmap>() {
                    @Override
                    public Bitmap call() throws Exception {
                        // Always rebuilds from originalBitmap with the current title and qrText.
                        // In picture-only mode the original is shown unchanged.
                        return onlyShowPic ? originalBitmap : buildShareBitmap(ShareBitmapActivity.this, originalBitmap, title, qrText);
                    }
                })
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(
                        RxUtils.createFromSubscriber(new Observer<Bitmap>() {
                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                ToastUtil2.show("图片加载出错啦，请重试~");
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                loadingDialog.dismiss();
                                // Replaces the shared previewBitmap, so the share button always
                                // sends the most recently built preview.
                                previewBitmap = bitmap;
                                previewView.setImageBitmap(bitmap);
                            }
                        }));
    }

    @Override
    public void onDestroy() {
        // In picture-only mode previewBitmap and originalBitmap can be the same object. The
        // isRecycled check on the second field stops it from being recycled twice.
        if (previewBitmap != null && !previewBitmap.isRecycled())
            previewBitmap.recycle();
        if (originalBitmap != null && !originalBitmap.isRecycled())
            originalBitmap.recycle();
        super.onDestroy();
    }

    /**
     * Static forwarders used by the click handlers and the compose callable to call the instance
     * methods.
     */
    public static void refreshPreview(ShareBitmapActivity pp) {
        pp.loadPreview();
    }

    public static void refreshTextState(ShareBitmapActivity pp) {
        pp.updateTextOption();
    }

    public static void refreshQrState(ShareBitmapActivity pp) {
        pp.updateQrOption();
    }

    public static Bitmap buildShareBitmap(ShareBitmapActivity pp, Bitmap bitmap, String title, String qrText) {
        return pp.composeShareImage(bitmap, title, qrText);
    }

    /**
     * Plain share with type -1, so no clock-in events or points.
     */
    public static void shareBitmap(BaseActivity activity, Bitmap bitmap, String title, String qrText, String shareFrom) throws RuntimeException {
        startShareActivity(activity, bitmap, title, qrText, shareFrom, -1, false);
    }

    public static void shareBitmapWithType(BaseActivity activity, Bitmap bitmap, String title, String qrText, String shareFrom, int clockInType) throws RuntimeException {
        startShareActivity(activity, bitmap, title, qrText, shareFrom, clockInType, false);
    }

    /**
     * Writes the bitmap to a new temporary JPEG at quality 100 and passes the File as a
     * serializable extra instead of the bitmap itself. Any failure is rethrown as a
     * RuntimeException. The finally block always recycles the caller's bitmap, so the caller must
     * not use it after this call, even if it throws.
     */
    public static void startShareActivity(BaseActivity activity, Bitmap bitmap, String title, String qrText, String shareFrom, int type, boolean withoutFreeMember) throws RuntimeException {
        FileOutputStream out = null;
        try {
            File tmpBitmapFile = File.createTempFile("tmp_", ".jpg");
            out = new FileOutputStream(tmpBitmapFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

            Intent intent = new Intent(activity, ShareBitmapActivity.class);
            intent.putExtra(EXTRA_BITMAP_FILE_TO_SHARE, tmpBitmapFile);
            intent.putExtra(EXTRA_TITLE_TO_SHARE, title);
            intent.putExtra(EXTRA_QR_TO_SHARE, qrText);
            intent.putExtra(EXTRA_SHARE_FROM, shareFrom);
            intent.putExtra(EXTRA_SHARE_CLOCK_IN_TYPE, type);
            intent.putExtra(EXTRA_WITHOUT_FREE_MEMBER_TO_SHARE, withoutFreeMember);
            Analytics.onEventWithValue("click_statistics_share", shareFrom);
            activity.startActivity(intent);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        } finally {
            FileUtil.closeQuietly(out);
            bitmap.recycle();
        }
    }

    /**
     * Picture-only mode: the URL is loaded and shown as it is, with no bottom bar and no
     * composition.
     */
    public static void startPictureActivity(BaseActivity activity, String fileUrl) {
        Intent intent = new Intent(activity, ShareBitmapActivity.class);
        intent.putExtra("extra_file_url_to_share", fileUrl);
        intent.putExtra("extra_only_show_pic", true);
        activity.startActivity(intent);
    }

    /**
     * Intent keys shared by the static starters and onCreate. The URL and picture-only keys are
     * written as literals at both ends.
     */
    private final static String EXTRA_BITMAP_FILE_TO_SHARE = "extra_bitmap_file_to_share";
    private final static String EXTRA_TITLE_TO_SHARE = "extra_title_to_share";
    private final static String EXTRA_QR_TO_SHARE = "extra_qr_to_share";
    private final static String EXTRA_SHARE_FROM = "extra_share_from";
    private final static String EXTRA_SHARE_CLOCK_IN_TYPE = "extra_share_clock_in_type";
    private final static String EXTRA_WITHOUT_FREE_MEMBER_TO_SHARE = "extra_without_free_member_to_share";


    /**
     * Builds a white image as wide as the original. The height is the original height plus 60dp
     * when there is a title, plus 96dp for the bottom band and 16dp of padding. Example: a
     * 1080×1920 px image with a title gets 1920 px plus 172dp. Sizes go through
     * DensityUtil.dpToPx.
     */
    public final Bitmap composeShareImage(Bitmap originalBitmap, String title, String qrText) {
        Paint paint = new Paint();
        paint.setTextSize(DensityUtil.dpToPx(24));
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        int titleHeight = 60;
        int qrHeight = 96;
        int totalHeight = (int) (originalBitmap.getHeight()
                + (!TextUtils.isEmpty(title) ? DensityUtil.dpToPx(titleHeight) : 0f)
                + DensityUtil.dpToPx(qrHeight) + DensityUtil.dpToPx(16f));
        Bitmap newBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawRGB(255, 255, 255);

        int titleTop = 0;
        if (!TextUtils.isEmpty(title)) {
            float titleLabelWidth = paint.measureText(title);
            float titleLeft = (newBitmap.getWidth() - titleLabelWidth) / 2;
            // The title is centred horizontally with its baseline at 42dp, inside the 60dp band
            // that pushes the image down.
            canvas.drawText(title, titleLeft, DensityUtil.dpToPx(12 * 3.5f), paint);
            titleTop += DensityUtil.dpToPx(titleHeight);
        }

        // The original is copied 1:1 at full size below the title band. The canvas has the same
        // width, so no scaling happens.
        canvas.drawBitmap(originalBitmap, new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()),
                new Rect(0, titleTop, originalBitmap.getWidth(), titleTop + originalBitmap.getHeight()), paint);

        int qrTop = originalBitmap.getHeight();

        int labelDp = 12;
        // Switches to 12dp grey text paint. The divider line below is drawn with this grey colour.
        paint.setTextSize(DensityUtil.dpToPx(labelDp));
        paint.setColor(getResources().getColor(R.color.new_ui_setting_text_light_grey));
        Bitmap qrBitmap = null;
        // The QR layout is used only when qrText is non-empty and the QR resource decodes.
        // Otherwise the centred-icon layout is used.
        boolean hasQr = !TextUtils.isEmpty(qrText) && (qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.qrcode_raw)) != null;
        if (hasQr) {
            Drawable leftIcon = getResources().getDrawable(R.mipmap.ic_launcher);
            leftIcon = DrawableCompat.wrap(leftIcon);
            // int iconLeft, int iconTop, int iconRight, int iconBottom
            leftIcon.setBounds((int) (newBitmap.getWidth() / 2 - DensityUtil.dpToPx(24 * 2.5f)), (int) (totalHeight - DensityUtil.dpToPx(40f) - DensityUtil.dpToPx(qrHeight / 2f)),
                    (int) (newBitmap.getWidth() / 2 - DensityUtil.dpToPx(20)), (int) (totalHeight - DensityUtil.dpToPx(qrHeight / 2f)));
            leftIcon.draw(canvas);
            // int line_x_start, int line_y_start, int line_x_stop, int line_y_stop
            canvas.drawLine((int) (newBitmap.getWidth() / 2 - DensityUtil.dpToPx(1) / 2),
                    totalHeight - DensityUtil.dpToPx(40f) - DensityUtil.dpToPx(40f), (int) (newBitmap.getWidth() / 2 + DensityUtil.dpToPx(1) / 2),
                    totalHeight - DensityUtil.dpToPx(56f), paint);
            // QR image on the right, mirroring the icon: from w/2+20dp to w/2+60dp across, in the
            // same 40dp vertical band.
            canvas.drawBitmap(qrBitmap, new Rect(0, 0, qrBitmap.getWidth(), qrBitmap.getHeight()),
                    new Rect((int) (newBitmap.getWidth() / 2 + DensityUtil.dpToPx(20)),
                            (int) (newBitmap.getHeight() - DensityUtil.dpToPx(40f) - DensityUtil.dpToPx(qrHeight / 2f)),
                            (int) (newBitmap.getWidth() / 2 + DensityUtil.dpToPx(24 * 2.5f)),
                            (int) (totalHeight - DensityUtil.dpToPx(qrHeight / 2f))), paint);
        } else {
            Drawable leftIcon = getResources().getDrawable(R.mipmap.ic_launcher);
            leftIcon = DrawableCompat.wrap(leftIcon);
            // int iconLeft, int iconTop, int iconRight, int iconBottom
            leftIcon.setBounds((int) (newBitmap.getWidth() / 2 - DensityUtil.dpToPx(40f) / 2), (int) (totalHeight - DensityUtil.dpToPx(40f) - DensityUtil.dpToPx(qrHeight / 2f)),
                    (int) (newBitmap.getWidth() / 2 + DensityUtil.dpToPx(40f) / 2), (int) (totalHeight - DensityUtil.dpToPx(qrHeight / 2f)));
            leftIcon.draw(canvas);
        }

        // The label is always drawn. An empty qrText falls back to the default string here, but
        // this changes only the local parameter, not the field.
        if (TextUtils.isEmpty(qrText)) {
            qrText = getString(R.string.share_bitmap_default_qr);
        }
        float labelSize = paint.measureText(qrText);
        float pivotX = newBitmap.getWidth() / 2 - labelSize / 2;

        paint.setColor(getResources().getColor(R.color.new_ui_setting_text_primary_text));
        // The label is centred, with its baseline 28dp (16dp + 12dp) above the bottom edge, drawn
        // in the primary text colour.
        canvas.drawText(qrText, pivotX, totalHeight - DensityUtil.dpToPx(16) - DensityUtil.dpToPx(labelDp), paint);
        return newBitmap;
    }

}
