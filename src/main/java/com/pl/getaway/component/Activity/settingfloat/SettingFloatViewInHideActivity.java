/*
 * Settings screen for how the floating view looks in its hidden state: its size, its alpha, and
 * its icon, picked from a grid or made from a cropped photo. Every change is written at once to
 * PreferenceHelper, then a 100 ms debounced call has TipViewController reload its settings.
 * FloatViewSaver collects the values and is saved in the background when the activity is
 * destroyed. A custom image file at hideImagePath overrides the grid choice, and picking a grid
 * icon deletes that file. onCreate must build the views before the slider and delete-button
 * refreshes read them.
 */
package com.pl.getaway.component.Activity.settingfloat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.cropper.handler.CropImage;
import com.pl.getaway.cropper.handler.CropImageView;
import com.pl.getaway.db.setting.FloatViewSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.TipViewController;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.util.SystemSettingGuides;

import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;
import app.shared.DensityUtil;
import app.shared.StatusBarUtil;

import java.io.File;

/**
 * 悬浮窗隐藏状态下的大小、透明度与图标设置
 */
public class SettingFloatViewInHideActivity extends BaseActivity {
    /**
     * Removes the saved landscape and portrait positions plus the hidden-state alpha, size and
     * icon index. The getters below then fall back to their defaults: alpha 70, size 150 and icon
     * 2.
     */
    public static void clearFloatViewPrefs() {
        PreferenceHelper.remove("float_view_land_x");
        PreferenceHelper.remove("float_view_land_Y");
        PreferenceHelper.remove("float_view_port_x");
        PreferenceHelper.remove("float_view_port_y");
        PreferenceHelper.remove("floatview_hide_alpha");
        PreferenceHelper.remove("floatview_hide_size");
        PreferenceHelper.remove("floatview_bg_position");
    }

    /**
     * Size and alpha changes reach FloatViewSaver only while this is true. Icon choices are sent
     * there either way.
     */
    public boolean saveToDb = false;
    public int[] bgImageRes;
    /**
     * Index into bgImageRes of the highlighted icon. It is -1 while a custom image exists, so no
     * grid cell matches.
     */
    public int selectedBgPosition = 0;
    public SeekBar sizeSeekBar, alphaSeekBar;
    public TextView hideSizeText, hideAlphaText;
    public View delPicView;
    public RecyclerView bgRecycler;
    /**
     * Created when the activity is constructed, so its callbacks run on the main thread. It holds
     * at most one pending reload at a time.
     */
    public Handler handler = new Handler();

    public final void refreshSliderValues() {
        // Size is stored as a float and truncated here. The defaults match the ones restored by
        // clearFloatViewPrefs.
        int alpha = PreferenceHelper.getInt("floatview_hide_alpha", 70);
        int size = (int) PreferenceHelper.getFloat("floatview_hide_size", 150.0F);
        hideSizeText.setText(getString(R.string.setting_floatview_hide_size) + size);
        // Progress is offset from the value, so the default size 150 becomes progress 100. A
        // changed progress fires the listener, which writes the value back and schedules a reload.
        sizeSeekBar.setProgress(size - 50);
        hideAlphaText.setText(getString(R.string.setting_floatview_hide_alpha_percent) + alpha + "%");
        // Default alpha 70 gives progress 50 on the 0–80 bar.
        alphaSeekBar.setProgress(alpha - 20);
    }

    public final void showPunishDialog() {
        // The dialog is shown only when the device needs an overlay permission.
        if (!DeviceUtil.needOverlayPermission(this)) return;
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getMessage() {
                return getString(R.string.punish_float_request);
            }

            @Override
            public String getPositiveText() {
                return getString(R.string.strick_mode_action);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // Uses toolbar as the anchor view, so toolbar must be assigned before this runs,
                // as onCreate does.
                SystemSettingGuides.openPermissionSetting(toolbar, SystemSettingGuides.getOverlayGuide());
            }
        });
    }

    public final void initViews() {
        // Reads the saved icon index, default 2. refreshDelPicVisibility may later replace it with
        // -1.
        selectedBgPosition = PreferenceHelper.getInt("floatview_bg_position", 2);
        bgRecycler = (RecyclerView) findViewById(R.id.bigbang_float_background_shrink);
        sizeSeekBar = (SeekBar) findViewById(R.id.set_item_padding_hide);
        alphaSeekBar = (SeekBar) findViewById(R.id.set_item_alpha_hide);
        hideSizeText = (TextView) findViewById(R.id.item_padding_hide);
        hideAlphaText = (TextView) findViewById(R.id.item_alpha_hide);
        // Progress 0–200 maps to sizes 50–250, and 0–80 maps to alpha 20–100%.
        sizeSeekBar.setMax(200);
        alphaSeekBar.setMax(80);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度从 0 开始，实际大小从 50 开始
                int value = progress + 50;
                hideSizeText.setText(getString(R.string.setting_floatview_hide_size) + value);
                PreferenceHelper.putFloat("floatview_hide_size", value);
                if (saveToDb) {
                    FloatViewSaver.getInstance().setValue("floatview_hide_size", (float) value);
                }
                // Dragging sends many progress events, but the debounce reloads the float view
                // only once after they stop.
                scheduleFloatViewRefresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 进度从 0 开始，实际透明度从 20% 开始
                int value = progress + 20;
                hideAlphaText.setText(getString(R.string.setting_floatview_hide_alpha_percent) + value + "%");
                PreferenceHelper.putInt("floatview_hide_alpha", value);
                if (saveToDb) {
                    FloatViewSaver.getInstance().setValue("floatview_hide_alpha", value);
                }
                scheduleFloatViewRefresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        bgImageRes = SettingFloatViewActivity.floatViewIcons;
        DividerItemDecoration decoration = new DividerItemDecoration(this, 101);
        // Six icons per row. Each cell is an ImageView created by the adapter.
        bgRecycler.setLayoutManager((new GridLayoutManager(this, 6)));
        bgRecycler.addItemDecoration(decoration);
        bgRecycler.setAdapter(adapter);
        delPicView = findViewById(R.id.del_hide_pic);
        delPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After deleting the custom image, the float view is reloaded and the delete
                // button hides again.
                FileUtil.delete(SettingFloatViewActivity.hideImagePath);
                scheduleFloatViewRefresh();
                refreshDelPicVisibility();
            }
        });
        findViewById(R.id.set_to_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the preferences first lets initViews re-read the default icon index.
                // refreshSliderValues then pushes the default size and alpha through the
                // listeners, which store them again.
                clearFloatViewPrefs();
                initViews();
                refreshSliderValues();
                ToastUtil2.showToast("本页设置已恢复成默认配置！");
                scheduleFloatViewRefresh();
            }
        });
        findViewById(R.id.select_hide_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-members get the purchase screen instead of the picker.
                if (!WePayManager.getInstance().isMember()) {
                    VipDescHelper.showPurchase(SettingFloatViewInHideActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.punish_float_view_hidden_icon);
                    return;
                }
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                // Request code 127 is handled in onActivityResult, which starts the cropper.
                startActivityForResult(photoPickerIntent, 127);
            }
        });
    }

    public final void refreshDelPicVisibility() {
        // A file at hideImagePath means a custom image is in use. The delete button shows and the
        // grid highlight is cleared.
        if (new File(SettingFloatViewActivity.hideImagePath).exists()) {
            selectedBgPosition = -1;
            delPicView.setVisibility(View.VISIBLE);
        } else {
            delPicView.setVisibility(View.GONE);
        }
    }

    public final void scheduleFloatViewRefresh() {
        // Drops any reload still pending, so only the most recent change within 100 ms triggers
        // reloadSettings.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipViewController.getInstance().reloadSettings();
            }
        }, 100);
    }

    // 获得toolbar
    public Toolbar toolbar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203：裁剪完成；127：从相册选取图片
        if (requestCode == 203) {
            if (resultCode == RESULT_OK) {
                // The cropper's result is read from the extras. Its file is copied to
                // hideImagePath, which the float view reads on reload.
                CropImage.ActivityResult result = data.getExtras().getParcelable("CROP_IMAGE_EXTRA_RESULT");
                String sourcePath = result.getUri().getPath();
                String targetPath = SettingFloatViewActivity.hideImagePath;
                FileUtil.copyFile(sourcePath, targetPath);
                scheduleFloatViewRefresh();
                // Redraws the grid, and the delete button then appears because the copied file now
                // exists.
                adapter.notifyDataSetChanged();
                refreshDelPicVisibility();
            }
        } else if (requestCode == 127) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    // A fixed-ratio oval crop, resized to 240 dp square and saved as PNG. The
                    // cropper returns with request code 203.
                    CropImage.activity(data.getData())
                            .setCropShape(CropImageView.CropShape.OVAL)
                            .setFixAspectRatio(true)
                            .setAutoZoomEnabled(true)
                            .setInitialCropWindowPaddingRatio(0).setRequestedSize((int) DensityUtil.dpToPx(240), (int) DensityUtil.dpToPx(240)).setOutputCompressFormat(Bitmap.CompressFormat.PNG).start(this);
                }
            }
        }
    }

    /**
     * Grid of the preset icons. Its selection is compared against selectedBgPosition on every
     * bind.
     */
    public RecyclerView.Adapter adapter = new RecyclerView.Adapter() {
        @Override
        public int getItemCount() {
            return bgImageRes.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ImageView imageView = (ImageView) holder.itemView;
            // Cells are at least 60 dp square because the created ImageView has no layout size of
            // its own.
            imageView.setMinimumHeight((int) DensityUtil.dpToPx(60.0f));
            imageView.setMinimumWidth((int) DensityUtil.dpToPx(60.0f));
            imageView.setImageResource(bgImageRes[position]);
            // Only the selected cell gets the green stroke background. Others are cleared, since
            // recycled views may still carry the stroke.
            if (selectedBgPosition == position) {
                imageView.setBackgroundResource(R.drawable.button_white_stroke_green);
            } else {
                imageView.setBackgroundDrawable(null);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picking a preset removes any custom image, so the preset takes effect. The
                    // index is then saved to both preferences and FloatViewSaver.
                    FileUtil.delete(SettingFloatViewActivity.hideImagePath);
                    selectedBgPosition = position;
                    PreferenceHelper.putInt("floatview_bg_position", position);
                    FloatViewSaver.getInstance().setValue("floatview_bg_position", position);
                    notifyDataSetChanged();
                    refreshDelPicVisibility();
                    scheduleFloatViewRefresh();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a bare ImageView. The holder only wraps it.
            return new ColorVIewHolder(new ImageView(SettingFloatViewInHideActivity.this));
        }

        public class ColorVIewHolder extends RecyclerView.ViewHolder {

            public ColorVIewHolder(View itemView) {
                super(itemView);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_floatview_in_hide_ui);
        StatusBarUtil.setupStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set before showPunishDialog, which anchors on toolbar.
        setSupportActionBar(toolbar);
        // initViews must run first because the two refresh methods use the views and fields it
        // assigns. refreshDelPicVisibility runs last so a custom image overrides the saved icon
        // index.
        initViews();
        refreshSliderValues();
        refreshDelPicVisibility();
        showPunishDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Persists the values FloatViewSaver collected on this screen.
        FloatViewSaver.getInstance().saveInBackgroundNew();
    }

    @Override
    public void onPause() {
        // The float view is turned off while this screen is not in front. onResume turns it back
        // on with the current settings.
        TipViewController.getInstance().disableFloatView();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        TipViewController.getInstance().reloadSettings();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The device-admin check runs on every start, and any result it returns is not used here.
        DeviceUtil.isAdminActive(this);
    }
}
