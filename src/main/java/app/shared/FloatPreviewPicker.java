/*
 * Builds and shows a draggable floating panel over an activity, used to tune how one preview item
 * looks: its text size and colour, its background size and colour, and a few show and lock
 * toggles. showPreviewDetailed inflates the panel, wires every control and then calls show, which
 * adds the view to the WindowManager on the main thread. Only one of three sub-panels is visible
 * at a time: the status list, a seek bar or a colour wheel. Each edit sends preview values
 * (isPreview true) to the caller's PickerCallback while the user drags. Confirm stores the last
 * previewed value in a field; cancel re-sends the stored value so the caller can revert. Touches
 * on the root view drag the window until dismiss removes it.
 */
package app.shared;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.PreviewPunishActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.view.SwitchTextView;

/**
 * Owns a single floating window at a time; every showPreviewDetailed call discards the previous
 * view and rebuilds all view references below from a fresh inflation.
 */
public class FloatPreviewPicker implements View.OnTouchListener, View.OnClickListener {
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public View floatView;
    public BaseActivity activity;
    /**
     * Position of the finger inside the panel at ACTION_DOWN, subtracted from raw screen
     * coordinates so the grabbed point stays under the finger while dragging.
     */
    public float touchOffsetX;
    public float touchOffsetY;
    public Handler handler;
    /**
     * When true, onTouch consumes every event without moving the window.
     */
    public boolean touchLocked = false;
    public View statusLayout;
    public TextView titleText;

    public SwitchTextView switchInfoSwitch;
    public SwitchTextView switchInfoType;

    public SwitchTextView showLockSwitch;
    public SwitchTextView showMuyuSwitch;
    public SwitchTextView showWhiteNoiseSwitch;
    public SwitchTextView goToSettingSwitch;
    public SwitchTextView textSizeLayout;
    public SwitchTextView textColorLayout;
    public SwitchTextView bgSizeLayout;
    public SwitchTextView bgColorLayout;

    public TextView textColorText;
    public TextView textSizeText;
    public TextView bgColorText;
    public TextView bgSizeText;

    /**
     * Committed text size; it is the seek bar's starting value and is re-sent on cancel. The
     * Max/Min pair bounds the seek bar range.
     */
    public int textSize;
    public int textSizeMax;
    public int textSizeMin;
    @ColorInt
    public int textColor;

    @ColorInt
    public int bgColor;
    /**
     * Committed background size, with the same role and bounds scheme as textSize.
     */
    public int bgSize;
    public int bgSizeMax;
    public int bgSizeMin;

    public View seekBarLayout;
    public TextView seekBarText;
    public View seekBarBack;
    public SeekBar seekBar;
    public View seekBarConfirm;

    public View colorPickerLayout;
    public FrameLayout colorPickerContainer;
    public View colorPickerBack;
    public TextView colorPickerText;
    public View colorPickerConfirm;

    /**
     * Last values reported by the preview step of an open editor; confirm copies them into the
     * committed fields. They are written only by preview, so a confirm with no prior movement
     * commits whatever an earlier preview left here.
     */
    @ColorInt
    public int tempBgColor;
    @ColorInt
    public int tempTextColor;
    public int tempBgSize;
    public int tempTextSize;

    /**
     * The handler is bound to the main looper so show can attach the window on the UI thread
     * whichever thread calls it.
     */
    public FloatPreviewPicker(BaseActivity activity) {
        this.activity = activity;
        windowManager = (WindowManager) SystemServiceUtil.getSystemService(activity, "window");
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sizes the window at 240dp wide with content height, and places it 50dp from the left and
     * 150dp from the top; both rotation branches produce the same offsets.
     */
    public final void show() {
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int phoneWidth = (int) DensityUtil.dp2px(240);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
        } else {
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        }
        int currentOrientation = windowManager.getDefaultDisplay().getRotation();
        int x, y;
        if (currentOrientation == 1 || currentOrientation == 3) {
            x = (int) DensityUtil.dp2px(50);
            y = (int) DensityUtil.dp2px(150);
        } else {
            x = (int) DensityUtil.dp2px(50);
            y = (int) DensityUtil.dp2px(150);
        }
        layoutParams = new WindowManager.LayoutParams(
                phoneWidth,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // TOP|LEFT gravity makes x and y offsets from the screen's top-left corner, which
        // updateLayoutPosition relies on when it maps raw touch coordinates.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = x;
        layoutParams.y = y;
        // Attachment is posted rather than done inline. A failure such as a missing window token
        // is caught and printed, so the panel then just does not appear.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    windowManager.addView(floatView, layoutParams);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Every setter receives isPreview true for live changes while an editor is open and false for
     * a confirm or cancel. onReset is sent by the edit button through fireEdit.
     */
    public interface PickerCallback {
        void onShowChanged(boolean isShow);

        void onLockChanged(boolean isShow);

        void onTextSizeChanged(int textSize, boolean isPreview);

        void onTextColorChanged(@ColorInt int textColor, boolean isPreview);

        void onBgSizeChanged(int bgSize, boolean isPreview);

        void onBgColorChanged(@ColorInt int bgColor, boolean isPreview);

        void onReset();
    }

    /**
     * Works without a prior show. removeView throws for a view that is not attached, for example
     * while the posted addView has not run yet, and that is caught here.
     */
    public void dismiss() {
        if (null != windowManager && null != floatView) {
            try {
                windowManager.removeView(floatView);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private static void fireEdit(PickerCallback pickerCallback, View view) {
        pickerCallback.onReset();
    }

    /**
     * Stacks a mask drawable under a solid colour layer. The colour layer is inset 1dp on each
     * side, so the mask stays visible as a thin border around the swatch.
     */
    public static void applyColorPreview(TextView view, @ColorInt int color) {
        Drawable mask = view.getResources().getDrawable(R.drawable.bg_preview_punish_color_mask);
        ColorDrawable colorDrawable = new ColorDrawable(color);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{mask, colorDrawable});
        layerDrawable.setLayerInset(1, (int) DensityUtil.dp2px(1.0F), (int) DensityUtil.dp2px(1.0F), (int) DensityUtil.dp2px(1.0F), (int) DensityUtil.dp2px(1.0F));
        view.setBackground(layerDrawable);
        // Almost transparent colors get a text label so the swatch stays recognizable
        if (Color.alpha(color) <= 25) {
            view.setText("透明");
        } else {
            view.setText("    ");
        }
    }

    /**
     * Maps an arbitrary [min, max] range onto SeekBar's zero-based progress. For example, min=10,
     * max=40, value=25 gives setMax(30) and setProgress(15); dragging to progress 20 shows 30 and
     * reports 30.
     */
    public final void showSeekBar(String title, final int min, final int max, final int value, View.OnClickListener confirmSeekBar, View.OnClickListener backSeekBar, final Callback2<Integer> onSeekBarConfirm) {
        seekBarText.setText(title + ": " + value);
        // The old listener is detached before changing max and progress, so those programmatic
        // changes do not send a preview value through the previous editor's callback.
        seekBar.setOnSeekBarChangeListener(null);
        seekBar.setMax(max - min);
        seekBar.setProgress(value - min);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, not only on user changes, so each step is sent at
                // once as a preview through onSeekBarConfirm. The committing happens only in the
                // confirm click listener.
                seekBarText.setText(title + ": " + (min + progress));
                onSeekBarConfirm.call(progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarBack.setOnClickListener(backSeekBar);
        seekBarConfirm.setOnClickListener(confirmSeekBar);

        // The three sub-panels are mutually exclusive; showStatusLayout and showColorPickerPanel
        // flip the same three views.
        seekBarLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        colorPickerLayout.setVisibility(View.GONE);
    }

    public final void showStatusLayout() {
        statusLayout.setVisibility(View.VISIBLE);
        seekBarLayout.setVisibility(View.GONE);
        colorPickerLayout.setVisibility(View.GONE);
    }

    /**
     * Creates a new ColorPickerView each time it opens, starting at oldColor. Each wheel selection
     * is forwarded to onColorChanged as a preview. The confirm and cancel listeners decide whether
     * that preview is kept.
     */
    public final void showColorPickerPanel(String title, final @ColorInt int oldColor, View.OnClickListener confirmPicker, View.OnClickListener cancelPicker, final Callback2<Integer> onColorChanged) {
        colorPickerText.setText(title);
        colorPickerBack.setOnClickListener(cancelPicker);
        colorPickerConfirm.setOnClickListener(confirmPicker);
        // The picker view is built directly; the flask stand-in has no inline builder, alpha
        // slider or accent colour, and the title is shown by colorPickerText above.
        ColorPickerView colorPicker = new ColorPickerView(activity);
        colorPicker.setRenderer(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPicker.setDensity(12);
        colorPicker.setInitialColor(oldColor, false);
        colorPicker.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                onColorChanged.call(selectedColor);
            }
        });
        // Clearing the container first keeps only the newest wheel; the parent check guards
        // addView, which throws if the view already has a parent.
        colorPickerContainer.removeAllViews();
        if (null != colorPicker.getParent()) {
            ((ViewGroup) colorPicker.getParent()).removeView(colorPicker);
        }
        colorPickerContainer.addView(colorPicker);
        colorPickerContainer.requestLayout();

        colorPickerLayout.setVisibility(View.VISIBLE);
        statusLayout.setVisibility(View.GONE);
        seekBarLayout.setVisibility(View.GONE);
    }

    /**
     * Shortcut without the type switch and lock switches. It passes showCircle false and showInfo
     * true, so the show-info toggle is always present here.
     */
    public void showPreview(boolean isPunish, final View floatView, String name, boolean canChangeTextSize, boolean canChangeTextColor, boolean canChangeBgColor, boolean canChangeBgWidth, boolean hasSettingBtn, int textSize, int maxTextSize, int minTextSize, @ColorInt int textColor, @ColorInt int bgColor, int bgSize, int maxBgSize, int minBgSize, boolean showSwitch, final PickerCallback pickerCallback) {
        showPreviewDetailed(isPunish, floatView, name, canChangeTextSize, canChangeTextColor, canChangeBgColor, canChangeBgWidth, false, false, hasSettingBtn, textSize, maxTextSize, minTextSize, textColor, bgColor, bgSize, maxBgSize, minBgSize, false, true, showSwitch, pickerCallback);
    }

    /**
     * Fixes the order of setup: dismiss any existing window, store the committed values, inflate
     * and look up the views, configure labels, visibility and listeners, and call show last.
     * Calling show last means the window is attached only once it is fully wired. name must be
     * non-null, because the switch on it near the end throws NullPointerException for a null
     * String.
     */
    public void showPreviewDetailed(boolean isPunish, final View floatView, String name, boolean canChangeTextSize, boolean canChangeTextColor, boolean canChangeBgColor, boolean canChangeBgWidth,
                                    boolean hasTypeSwitch, boolean hasLockSwitch, boolean hasSettingBtn,
                                    int textSize, int maxTextSize, int minTextSize, @ColorInt int textColor, @ColorInt int bgColor, int bgSize, int maxBgSize, int minBgSize, boolean showCircle, boolean showInfo, boolean showSwitch, final PickerCallback pickerCallback) {
        // Removing the old window before replacing floatView keeps the old view from staying
        // attached with no remaining reference to remove it later.
        if (null != this.floatView) {
            dismiss();
        }
        this.floatView = null;
        this.textSize = textSize;
        this.textSizeMax = maxTextSize;
        this.textSizeMin = minTextSize;
        this.textColor = textColor;
        this.bgColor = bgColor;
        this.bgSize = bgSize;
        this.bgSizeMax = maxBgSize;
        this.bgSizeMin = minBgSize;
        this.floatView = View.inflate(activity, R.layout.float_preview_punish_view_diy_board, null);
        this.floatView.setOnTouchListener(FloatPreviewPicker.this);
        // The close button only removes the window; it sends no callback, so any open editor's
        // preview value is left as the caller last saw it.
        this.floatView.findViewById(R.id.float_picker_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        statusLayout = this.floatView.findViewById(R.id.status_layout);
        titleText = (TextView) this.floatView.findViewById(R.id.float_picker_title);
        switchInfoSwitch = (SwitchTextView) this.floatView.findViewById(R.id.switch_info_switch);
        switchInfoType = (SwitchTextView) this.floatView.findViewById(R.id.switch_info_type);
        showLockSwitch = (SwitchTextView) this.floatView.findViewById(R.id.switch_info_show_lock);
        showMuyuSwitch = (SwitchTextView) this.floatView.findViewById(R.id.switch_info_show_muyu);
        showWhiteNoiseSwitch = (SwitchTextView) this.floatView.findViewById(R.id.switch_info_show_white_noise);
        goToSettingSwitch = (SwitchTextView) this.floatView.findViewById(R.id.go_to_setting);

        textSizeLayout = (SwitchTextView) this.floatView.findViewById(R.id.text_size_layout);
        textColorLayout = (SwitchTextView) this.floatView.findViewById(R.id.text_color_layout);
        bgSizeLayout = (SwitchTextView) this.floatView.findViewById(R.id.bg_size_layout);
        bgColorLayout = (SwitchTextView) this.floatView.findViewById(R.id.bg_color_layout);
        textColorText = (TextView) this.floatView.findViewById(R.id.text_color);
        textSizeText = (TextView) this.floatView.findViewById(R.id.text_size);
        bgColorText = (TextView) this.floatView.findViewById(R.id.bg_color);
        bgSizeText = (TextView) this.floatView.findViewById(R.id.bg_size);
        seekBarLayout = this.floatView.findViewById(R.id.seekbar_layout);
        seekBarText = (TextView) this.floatView.findViewById(R.id.seekbar_text);
        seekBarBack = this.floatView.findViewById(R.id.seekbar_back);
        seekBar = (SeekBar) this.floatView.findViewById(R.id.seekbar);
        seekBarConfirm = this.floatView.findViewById(R.id.seekbar_confirm);
        colorPickerLayout = this.floatView.findViewById(R.id.color_picker_layout);
        colorPickerContainer = (FrameLayout) this.floatView.findViewById(R.id.color_picker_container);
        colorPickerBack = this.floatView.findViewById(R.id.color_picker_back);
        colorPickerText = (TextView) this.floatView.findViewById(R.id.color_picker_text);
        colorPickerConfirm = this.floatView.findViewById(R.id.color_picker_confirm);

        titleText.setText(Html.fromHtml(StringUtil.wrapWithSmallTags(name, "(按住可拖动窗口)", 3)));
        textSizeLayout.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        textColorLayout.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        bgSizeLayout.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        bgColorLayout.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        switchInfoSwitch.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        switchInfoType.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        showLockSwitch.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        showMuyuSwitch.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        showWhiteNoiseSwitch.setSwitchViewHeight((int) DensityUtil.dp2px(32));
        goToSettingSwitch.setSwitchViewHeight((int) DensityUtil.dp2px(32));

        // Each edit row is shown only when its capability flag is set; hidden rows still get
        // listeners below but cannot be clicked.
        textColorLayout.setVisibility(canChangeTextColor ? View.VISIBLE : View.GONE);
        textSizeLayout.setVisibility(canChangeTextSize ? View.VISIBLE : View.GONE);
        bgColorLayout.setVisibility(canChangeBgColor ? View.VISIBLE : View.GONE);
        bgSizeLayout.setVisibility(canChangeBgWidth ? View.VISIBLE : View.GONE);

        applyColorPreview(textColorText, textColor);
        textSizeText.setText("" + textSize);
        applyColorPreview(bgColorText, bgColor);
        bgSizeText.setText("" + bgSize);
        // The background row is relabelled for the ring variant only when the name matches this
        // exact string and showCircle is set; the bg size editor's title at the onClick below uses
        // the same test.
        bgSizeLayout.setText(TextUtils.equals(name, "任务信息") && showCircle ? "圆环大小" : "背景大小");
        // The edit button sends only onReset; the clicked view passed to fireEdit is not used.
        if (hasSettingBtn) {
            goToSettingSwitch.setText("编辑【" + name + "】");
            goToSettingSwitch.setVisibility(View.VISIBLE);
            goToSettingSwitch.setOnClickListener(v -> {
                fireEdit(pickerCallback, v);
            });
        } else {
            goToSettingSwitch.setVisibility(View.GONE);
        }
        // The type toggle's label reflects the current showCircle, and a click reports the
        // opposite value through onLockChanged.
        if (hasTypeSwitch) {
            switchInfoType.setVisibility(View.VISIBLE);
            switchInfoType.setText(showCircle ? R.string.preview_punish_hide_circle_layout : R.string.preview_punish_show_circle_layout);
            switchInfoType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickerCallback.onLockChanged(!showCircle);
                }
            });
        } else {
            switchInfoType.setVisibility(View.GONE);
        }
        // A click flips the switch by hand, and the checked-change listener turns each flip into
        // onShowChanged. The initial state comes from showSwitch.
        if (showInfo) {
            switchInfoSwitch.setVisibility(View.VISIBLE);
            switchInfoSwitch.setText("显示【" + name + "】");
            switchInfoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    pickerCallback.onShowChanged(isChecked);
                }
            });
            switchInfoSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchInfoSwitch.setChecked(!switchInfoSwitch.isSwitchChecked());
                }
            });
            switchInfoSwitch.setChecked(showSwitch);
        } else {
            switchInfoSwitch.setVisibility(View.GONE);
        }
        // The lock, muyu and white-noise toggles persist straight to preferences under keys built
        // by prefixedKey(isPunish, ...), so punish and non-punish previews keep separate settings.
        if (hasLockSwitch) {
            boolean whiteNoiseAvailable = FeatureFlags.whiteNoiseSupported;
            if (whiteNoiseAvailable) {
                showWhiteNoiseSwitch.setVisibility(View.VISIBLE);
            } else {
                showWhiteNoiseSwitch.setVisibility(View.GONE);
            }
            showLockSwitch.setVisibility(View.VISIBLE);
            // The muyu row appears only when its preference key already exists, but its checked
            // state is still loaded and its listeners are still wired when it is hidden.
            if (PreferenceHelper.contains(PreviewPunishActivity.prefixedKey(isPunish, "both_tag_mu_yu_show_in_punish"))) {
                showMuyuSwitch.setVisibility(View.VISIBLE);
            } else {
                showMuyuSwitch.setVisibility(View.GONE);
            }
            // Initial states are set before any checked-change listener is attached to these newly
            // inflated views, so loading them neither writes preferences back nor sends callbacks.
            showMuyuSwitch.setChecked(PreferenceHelper.getBoolean(PreviewPunishActivity.prefixedKey(isPunish, "both_tag_mu_yu_show_in_punish"), false));
            showLockSwitch.setChecked(PreferenceHelper.getBoolean(PreviewPunishActivity.prefixedKey(isPunish, "monitor_tag_punish_show_lock"), false));
            // White noise shows as checked only when FeatureFlags allows it. With no stored value,
            // it defaults to checked unless DeviceCheck reports a limited device.
            showWhiteNoiseSwitch.setChecked(whiteNoiseAvailable && PreferenceHelper.getBoolean(PreviewPunishActivity.prefixedKey(isPunish, "monitor_tag_punish_show_white_noise"), !DeviceCheck.isLimitedDevice()));
            showLockSwitch.setOnClickListener(v -> {
                showLockSwitch.setChecked(!showLockSwitch.isSwitchChecked());
            });
            showMuyuSwitch.setOnClickListener(v -> {
                showMuyuSwitch.setChecked(!showMuyuSwitch.isSwitchChecked());
            });
            showWhiteNoiseSwitch.setOnClickListener(v -> {
                showWhiteNoiseSwitch.setChecked(!showWhiteNoiseSwitch.isSwitchChecked());
            });
            // Each toggle saves its new state and then sends onLockChanged(!showCircle) so the
            // caller refreshes. The value passed does not depend on which toggle changed.
            showLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PreferenceHelper.putBoolean(PreviewPunishActivity.prefixedKey(isPunish, "monitor_tag_punish_show_lock"), isChecked);
                pickerCallback.onLockChanged(!showCircle);
            });
            showMuyuSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PreferenceHelper.putBoolean(PreviewPunishActivity.prefixedKey(isPunish, "both_tag_mu_yu_show_in_punish"), isChecked);
                pickerCallback.onLockChanged(!showCircle);
            });
            showWhiteNoiseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                PreferenceHelper.putBoolean(PreviewPunishActivity.prefixedKey(isPunish, "monitor_tag_punish_show_white_noise"), isChecked);
                pickerCallback.onLockChanged(!showCircle);
            });
        } else {
            showWhiteNoiseSwitch.setVisibility(View.GONE);
            showLockSwitch.setVisibility(View.GONE);
            showMuyuSwitch.setVisibility(View.GONE);
        }

        // Both labels default to the generic prefix for any name outside the six cases. The text
        // colour label also depends on showCircle for the first case.
        String textSizeName = "前景";
        String textColorName = "前景";
        switch (name) {
            case "任务信息":
                textColorName = showCircle ? "文字&圆环" : "文字";
                textSizeName = "文字";
                break;
            case "我的目标":
                textColorName = "文字";
                textSizeName = "文字";
                break;
            case "手机解锁次数":
                textColorName = "文字";
                textSizeName = "文字";
                break;
            case "功能按键":
                textColorName = "按钮";
                textSizeName = "按钮";
                break;
            case "系统时间":
                textColorName = "文字";
                textSizeName = "文字";
                break;
            case "名言警句":
                textColorName = "文字";
                textSizeName = "文字";
                break;
        }
        textColorLayout.setText(textColorName + "颜色");
        textSizeLayout.setText(textSizeName + "大小");

        // Effectively-final copy for capture by the listener below, since textSizeName is
        // reassigned in the switch.
        String finalTextSizeName = textSizeName;
        // Opens the seek bar over [textSizeMin, textSizeMax] starting at the committed size. Drags
        // send previews and fill tempTextSize. Confirm commits tempTextSize and updates the row's
        // value text, and cancel re-sends the committed size so the caller undoes the previews.
        textSizeLayout.setOnClickListener(new View.OnClickListener() {
            private void confirm(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                // The stored field is updated before the final callback, so the next open of this
                // editor starts from the confirmed value.
                FloatPreviewPicker.this.textSize = tempTextSize;
                pickerCallback.onTextSizeChanged(tempTextSize, false);
                textSizeText.setText("" + tempTextSize);
            }

            private void cancel(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                pickerCallback.onTextSizeChanged(FloatPreviewPicker.this.textSize, false);
            }

            private void preview(PickerCallback pickerCallback, Integer value) {
                pickerCallback.onTextSizeChanged(value, true);
                tempTextSize = value;
            }

            @Override
            public void onClick(View v) {
                showSeekBar(finalTextSizeName + "大小", textSizeMin, textSizeMax, FloatPreviewPicker.this.textSize, v1 -> {
                    confirm(pickerCallback, v1);
                }, v1 -> {
                    cancel(pickerCallback, v1);
                }, value -> {
                    preview(pickerCallback, value);
                });
            }
        });

        String finalTextColorName = textColorName;
        // Same confirm, cancel and preview flow as the text size row, using the colour wheel,
        // tempTextColor and a refreshed swatch through applyColorPreview.
        textColorLayout.setOnClickListener(new View.OnClickListener() {
            private void confirm(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                FloatPreviewPicker.this.textColor = tempTextColor;
                pickerCallback.onTextColorChanged(tempTextColor, false);
                applyColorPreview(textColorText, tempTextColor);
            }

            private void cancel(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                pickerCallback.onTextColorChanged(FloatPreviewPicker.this.textColor, false);
            }

            private void preview(PickerCallback pickerCallback, Integer value) {
                pickerCallback.onTextColorChanged(value, true);
                tempTextColor = value;
            }

            @Override
            public void onClick(View v) {
                showColorPickerPanel(finalTextColorName + "颜色", FloatPreviewPicker.this.textColor, v1 -> {
                    confirm(pickerCallback, v1);
                }, v1 -> {
                    cancel(pickerCallback, v1);
                }, value -> {
                    preview(pickerCallback, value);
                });
            }
        });

        // Same flow for the background size. The editor's title is recomputed at click time with
        // the same rule used for the row label.
        bgSizeLayout.setOnClickListener(new View.OnClickListener() {
            private void confirm(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                FloatPreviewPicker.this.bgSize = tempBgSize;
                pickerCallback.onBgSizeChanged(tempBgSize, false);
                bgSizeText.setText("" + tempBgSize);
            }

            private void cancel(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                pickerCallback.onBgSizeChanged(FloatPreviewPicker.this.bgSize, false);
            }

            private void preview(PickerCallback pickerCallback, Integer value) {
                pickerCallback.onBgSizeChanged(value, true);
                tempBgSize = value;
            }

            @Override
            public void onClick(View v) {
                String bgSizeName = TextUtils.equals(name, "任务信息") && showCircle ? "圆环大小" : "背景大小";
                showSeekBar(bgSizeName, bgSizeMin, bgSizeMax, FloatPreviewPicker.this.bgSize, v1 -> {
                    confirm(pickerCallback, v1);
                }, v1 -> {
                    cancel(pickerCallback, v1);
                }, value -> {
                    preview(pickerCallback, value);
                });
            }
        });

        // Same flow for the background colour, using tempBgColor and the bgColorText swatch; the
        // title is fixed rather than derived from name.
        bgColorLayout.setOnClickListener(new View.OnClickListener() {
            private void confirm(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                FloatPreviewPicker.this.bgColor = tempBgColor;
                pickerCallback.onBgColorChanged(tempBgColor, false);
                applyColorPreview(bgColorText, tempBgColor);
            }

            private void cancel(PickerCallback pickerCallback, View view) {
                showStatusLayout();

                pickerCallback.onBgColorChanged(FloatPreviewPicker.this.bgColor, false);
            }

            private void preview(PickerCallback pickerCallback, Integer value) {
                pickerCallback.onBgColorChanged(value, true);
                tempBgColor = value;
            }

            @Override
            public void onClick(View v) {
                showColorPickerPanel("背景颜色", FloatPreviewPicker.this.bgColor, v1 -> {
                    confirm(pickerCallback, v1);
                }, v1 -> {
                    cancel(pickerCallback, v1);
                }, value -> {
                    preview(pickerCallback, value);
                });
            }
        });

        show();
    }

    /**
     * Converts a raw screen point to the window's top-left corner. For example, grabbing the panel
     * at (30,10) inside it with the finger at raw (200,400) gives x=170 and y=390. Update
     * failures, such as a window that is not attached, are ignored.
     */
    public final void updateLayoutPosition(float x, float y) {
        layoutParams.x = (int) (x - touchOffsetX);
        layoutParams.y = (int) (y - touchOffsetY);
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        try {
            windowManager.updateViewLayout(floatView, layoutParams);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true here still consumes the gesture, so a locked panel neither moves nor
        // passes touches to views under it.
        if (touchLocked) {
            return true;
        }
        float x, y;
        x = event.getRawX();
        y = event.getRawY();
        switch (event.getAction()) {
            // getX/getY are relative to the touched view, which gives the grab offset inside the
            // panel.
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                updateLayoutPosition(x, y);
                break;
            // The final position is applied on release, and the offsets are zeroed so a stray MOVE
            // without a new DOWN is not shifted by an old grab point.
            case MotionEvent.ACTION_UP:
                updateLayoutPosition(x, y);
                touchOffsetY = 0;
                touchOffsetX = 0;
                break;
        }
        // Every touch on the root view is consumed, so the window drags from anywhere that a child
        // view does not itself handle.
        return true;
    }

    @Override
    public void onClick(View v) {
    }
}
