/*
 * Settings screen for the look of a floating view: background color, background alpha, text color,
 * text alpha and text size. onCreate binds the views, wires three seek bars and two color grids,
 * then loads stored preferences into them. Every change is written to PreferenceHelper, and may
 * also be written to the FloatViewSaver singleton. It then schedules a debounced TipViewController
 * reload so the live float view picks up the new values. The float view is disabled in onPause and
 * reloaded in onResume, and FloatViewSaver saves in the background when the activity is destroyed.
 */
package com.pl.getaway.component.Activity.settingfloat;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.db.setting.FloatViewSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.util.TipViewController;
import com.pl.getaway.view.ReplaceNameTextView;

import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

public class SettingFloatViewInExpandUIActivity extends BaseActivity {
    private Toolbar toolBar;
    /**
     * alpha and textAlpha are percentages: alpha spans 0–100 and textAlpha 20–100, matching the
     * seek bar offsets. bgColor and textColor are packed ARGB ints.
     */
    private int alpha, bgColor, textColor, textAlpha;
    private TextView itemAlphaText, textSizeText, textColorAlphaText;
    private SeekBar alphaSeekBar, textSizeSeekBar, textAlphaSeekBar;
    /**
     * A single palette from the floatview_background_color resource is shared by both color grids.
     * Each grid shows one swatch per entry plus a trailing custom cell.
     */
    private int[] colors;
    private RecyclerView colorsRecyclerView, textColorRecyclerView;
    /**
     * Gates the seek bar listeners' writes to FloatViewSaver only. Their PreferenceHelper writes
     * happen whatever its value.
     */
    private boolean isReady = false;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity, the main
     * thread, so posted reloads run on the UI thread.
     */
    private Handler previewHandler = new Handler();

    /**
     * A static accessor lets FloatViewBgDialogBuilder reach the private toolbar of a given
     * activity instance.
     */
    public static Toolbar getToolbar(SettingFloatViewInExpandUIActivity activity) {
        return activity.toolBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_floatview_in_expand_ui);
        StatusBarUtil.setStatusBarColorRes(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        // initViews must come before loadSettings, because loadSettings writes into the text views
        // and seek bars that initViews looks up. The setProgress calls in loadSettings also fire
        // the listeners wired here.
        initViews();
        loadSettings();
        showPunishRequestDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists the values accumulated in FloatViewSaver after the screen is gone.
        FloatViewSaver.getInstance().saveInBackgroundNew();
    }

    @Override
    protected void onPause() {
        // Disables the float view while this screen is paused. onResume brings it back through
        // reloadSettings.
        TipViewController.getInstance().disableFloatView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TipViewController.getInstance().reloadSettings();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The returned result is not used here.
        DeviceUtil.isAdminActive(this);
    }

    // Removes the stored float view settings so the defaults apply again
    public static void resetToDefaults() {
        PreferenceHelper.remove("float_view_land_x");
        PreferenceHelper.remove("float_view_land_Y");
        PreferenceHelper.remove("float_view_port_x");
        PreferenceHelper.remove("float_view_port_y");
        PreferenceHelper.remove("floatview_alpha");
        PreferenceHelper.remove("floatview_diy_bg_color");
        PreferenceHelper.remove("floatview_text_color");
        PreferenceHelper.remove("floatview_text_alpha");
        // The trailing underscore is part of the key, the same key the text size listener writes.
        PreferenceHelper.remove("floatview_text_size_");
    }

    private void loadSettings() {
        // Defaults: 70% alpha, opaque white background, black text (the six-digit form parses with
        // full alpha), 70% text alpha and size 14.
        alpha = PreferenceHelper.getInt("floatview_alpha", 70);
        bgColor = PreferenceHelper.getInt("floatview_diy_bg_color", Color.parseColor("#ffffffff"));
        textColor = PreferenceHelper.getInt("floatview_text_color", Color.parseColor("#000000"));
        textAlpha = PreferenceHelper.getInt("floatview_text_alpha", 70);
        int textSize = PreferenceHelper.getInt("floatview_text_size_", 14);

        textSizeText.setText(getString(R.string.setting_floatview_size) + textSize);
        textColorAlphaText.setText(getString(R.string.setting_floatview_text_alpha_percent) + textAlpha + "%");

        // Seek bars hold offsets, not values. Size 14 gives progress 9 (range 5–20), and text
        // alpha 70 gives progress 50 (range 20–100). SeekBar clamps out-of-range progress: a
        // stored size of 25 becomes progress 15, and the listener then shows and stores 20.
        textSizeSeekBar.setProgress((textSize - 5));
        textAlphaSeekBar.setProgress((textAlpha - 20));

        itemAlphaText.setText(getString(R.string.setting_floatview_alpha_percent) + alpha + "%");
        // Background alpha maps one to one onto progress 0–100.
        alphaSeekBar.setProgress(alpha + 0);

        PreferenceHelper.getInt("floatview_hide_alpha", 70);
        PreferenceHelper.getFloat("floatview_hide_size", 150.0f);

        previewBgColor(bgColor);
        // Pushes the loaded values to the live float view after the debounce delay.
        schedulePreviewRefresh();
    }

    private void showPunishRequestDialog() {
        // Asks only when the device needs overlay permission. The positive button opens the
        // overlay guide, with the toolbar passed in.
        if (!DeviceUtil.needOverlayPermission(this))
            return;

        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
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
                SystemSettingGuides.openPermissionSetting(toolBar, SystemSettingGuides.getOverlayGuide());
            }

            @Override
            public String getMessage() {
                return getString(R.string.punish_float_request);
            }
        });
    }

    /**
     * Click target for the trailing custom cell of the background grid.
     */
    private View.OnClickListener onBgPickerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showBgColorPicker();
        }
    };

    /**
     * Click target for the trailing custom cell of the text color grid.
     */
    private View.OnClickListener onTextColorPickerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTextColorPicker();
        }
    };

    /**
     * The background grid has colors.length + 1 cells. Each cell before the last is a palette
     * swatch, and the last cell is painted with the current bgColor and opens the custom picker.
     */
    protected RecyclerView.Adapter bgAdapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorVIewHolder(new ReplaceNameTextView(SettingFloatViewInExpandUIActivity.this));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setMinimumHeight((int) DensityUtil.dpToPx(40.0f));
            // The last position is the custom cell. With 11 palette colors there are 12 cells, and
            // position 11 opens the picker.
            if (position == getItemCount() - 1) {
                tv.setBackgroundColor(bgColor);
                tv.setText(R.string.set_background_myself);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(onBgPickerClick);
            } else {
                tv.setText("");
                tv.setBackgroundColor(colors[position]);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time. The check keeps the click from
                        // indexing past the palette.
                        if (colors.length > position) {
                            previewBgColor(colors[position]);
                            bgColor = colors[position];
                            // Writes the choice both to preferences and to FloatViewSaver, with no
                            // isReady gate here.
                            PreferenceHelper.putInt("floatview_diy_bg_color", colors[position]);
                            FloatViewSaver.getInstance().setValue("floatview_diy_bg_color", colors[position]);
                            // Rebinding repaints the custom cell in the newly chosen bgColor.
                            notifyDataSetChanged();
                            schedulePreviewRefresh();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return colors.length + 1;
        }

        class ColorVIewHolder extends RecyclerView.ViewHolder {
            public ColorVIewHolder(View itemView) {
                super(itemView);
            }
        }
    };

    /**
     * Mirrors the background grid over the same palette, but updates textColor. Its custom cell
     * shows textColor and opens the text color picker.
     */
    protected RecyclerView.Adapter mTextColorAdapter = new RecyclerView.Adapter() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColorVIewHolder(new ReplaceNameTextView(SettingFloatViewInExpandUIActivity.this));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView tv = (TextView) holder.itemView;
            tv.setMinimumHeight((int) DensityUtil.dpToPx(40.0f));
            if (position == getItemCount() - 1) {
                tv.setBackgroundColor(textColor);
                tv.setText(R.string.set_background_myself);
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                tv.setGravity(Gravity.CENTER);
                tv.setOnClickListener(onTextColorPickerClick);
            } else {
                tv.setText("");
                tv.setBackgroundColor(colors[position]);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (colors.length > position) {
                            previewBgColor(colors[position]);
                            textColor = colors[position];
                            // Writes the chosen text color to preferences and FloatViewSaver, then
                            // rebinds so the custom cell shows it.
                            PreferenceHelper.putInt("floatview_text_color", colors[position]);
                            FloatViewSaver.getInstance().setValue("floatview_text_color", colors[position]);
                            notifyDataSetChanged();
                            schedulePreviewRefresh();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return colors.length + 1;
        }

        class ColorVIewHolder extends RecyclerView.ViewHolder {
            public ColorVIewHolder(View itemView) {
                super(itemView);
            }
        }
    };


    /**
     * Looks up the views, sets seek bar ranges and listeners, and attaches both grids. The reset
     * button calls this again before reloading settings.
     */
    private void initViews() {
        colorsRecyclerView = findViewById(R.id.bigbang_background);
        textColorRecyclerView = findViewById(R.id.content_text_color);
        textSizeSeekBar = findViewById(R.id.set_text_size_expended);
        alphaSeekBar = findViewById(R.id.set_item_alpha_expanded);
        textSizeText = findViewById(R.id.text_size_expended);
        itemAlphaText = findViewById(R.id.item_alpha_expanded);
        textColorAlphaText = findViewById(R.id.text_color_alpha_expanded);
        textAlphaSeekBar = findViewById(R.id.set_text_color_alpha_expanded);

        // The maxima fix the ranges: size 5 + 0..15 = 5–20, alpha 0–100, text alpha 20 + 0..80 =
        // 20–100.
        textSizeSeekBar.setMax(15);
        alphaSeekBar.setMax(100);
        textAlphaSeekBar.setMax(80);

        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 9 gives size 14. The label and preference update on every change,
                // including the setProgress calls made by loadSettings.
                int size = 5 + progress;
                textSizeText.setText(getString(R.string.setting_floatview_size) + size);
                PreferenceHelper.putInt("floatview_text_size_", size);
                if (isReady) {
                    FloatViewSaver.getInstance().setValue("floatview_text_size_", size);
                }
                schedulePreviewRefresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        textAlphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 50 gives a text alpha of 70%.
                int text_alpha = 20 + progress;
                textColorAlphaText.setText(getString(R.string.setting_floatview_text_alpha_percent) + text_alpha + "%");
                PreferenceHelper.putInt("floatview_text_alpha", text_alpha);
                textAlpha = text_alpha;
                if (isReady) {
                    FloatViewSaver.getInstance().setValue("floatview_text_alpha", text_alpha);
                }
                schedulePreviewRefresh();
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
                // Progress is used as the alpha percent directly.
                int al = 0 + progress;
                itemAlphaText.setText(getString(R.string.setting_floatview_alpha_percent) + al + "%");
                PreferenceHelper.putInt("floatview_alpha", al);
                alpha = al;
                if (isReady) {
                    FloatViewSaver.getInstance().setValue("floatview_alpha", al);
                }
                schedulePreviewRefresh();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The palette must be loaded before the adapters are attached, because getItemCount reads
        // colors.length.
        colors = getResources().getIntArray(R.array.floatview_background_color);
        // The six-column grid puts palette swatches in rows of six, with the custom cell after the
        // last swatch.
        colorsRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        colorsRecyclerView.addItemDecoration(new DividerItemDecoration(this, 101));
        colorsRecyclerView.setAdapter(bgAdapter);
        textColorRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        textColorRecyclerView.addItemDecoration(new DividerItemDecoration(this, 101));
        textColorRecyclerView.setAdapter(mTextColorAdapter);
        findViewById(R.id.set_to_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored keys, rebinds the views, then reloads. loadSettings falls back
                // to the defaults, and the seek bar listeners write those defaults back into
                // preferences.
                resetToDefaults();
                initViews();
                loadSettings();
                ToastUtil2.show("本页设置已恢复成默认配置！");
            }
        });
    }

    private void previewBgColor(int color) {
    }

    private void previewBgColorWithAlpha(int color, int a) {

    }

    /**
     * The picker opens on bgColor with an alpha slider. Live changes and the confirm button both
     * split the chosen ARGB color into opaque RGB and an alpha percent.
     */
    private void showBgColorPicker() {
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.set_background_myself)
                .initialColor(bgColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        // The alpha percent is 100 × A / 255, truncated: A = 128 gives 50.
                        previewBgColorWithAlpha(Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)), (int) (100.0 * Color.alpha(selectedColor) / 255.0));
                    }
                })
                .setPositiveButton(R.string.confirm, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Color.rgb forces full alpha, so for a pick of 0x80FF0000 bgColor becomes
                        // 0xFFFF0000 and alpha becomes 50.
                        bgColor = Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
                        // 更新到 alpha
                        alpha = (int) (100.0 * Color.alpha(selectedColor) / 255.0);
                        previewBgColor(Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)));
                        PreferenceHelper.putInt("floatview_diy_bg_color", bgColor);
                        FloatViewSaver.getInstance().setValue("floatview_diy_bg_color", bgColor);
                        // The alpha is not stored directly. Setting the seek bar fires its
                        // listener, which writes floatview_alpha, though only if the progress
                        // actually changes.
                        alphaSeekBar.setProgress(alpha);
                        schedulePreviewRefresh();
                        // Rebinding repaints the background grid's custom cell with the new
                        // bgColor.
                        bgAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On cancel, previews the color that was in effect before the picker
                        // opened.
                        previewBgColor(bgColor);
                    }
                })
                .showAlphaSlider(true)
                .build()
                .show();
    }

    /**
     * Debounces reloads. Clearing every pending callback and message on the handler before posting
     * means a run of rapid slider changes produces one reload, 100 ms after the last change.
     */
    private void schedulePreviewRefresh() {
        previewHandler.removeCallbacksAndMessages(null);
        previewHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TipViewController.getInstance().reloadSettings();
            }
        }, 100);
    }

    private void showTextColorPicker() {
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.set_background_myself)
                .initialColor(textColor)
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorChangedListener(new OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int selectedColor) {
                        previewBgColorWithAlpha(Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)), (int) (100.0 * Color.alpha(selectedColor) / 255.0));
                    }
                })
                .setPositiveButton(R.string.confirm, new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                        // Same split as the background picker, but the alpha percent goes to
                        // textAlpha.
                        textColor = Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));
                        // 更新到 alpha
                        textAlpha = (int) (100.0 * Color.alpha(selectedColor) / 255.0);
                        previewBgColor(Color.rgb(Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor)));
                        PreferenceHelper.putInt("floatview_text_color", textColor);
                        FloatViewSaver.getInstance().setValue("floatview_text_color", textColor);
                        // The text alpha bar starts at 20, so the percent is shifted. 70 gives
                        // progress 50, while a percent under 20 clamps to progress 0 and the
                        // listener then sets textAlpha to 20.
                        textAlphaSeekBar.setProgress(textAlpha - 20);
                        schedulePreviewRefresh();
                        // Rebinding repaints the text grid's custom cell with the new textColor.
                        mTextColorAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .showAlphaSlider(true)
                .build()
                .show();
    }


}
