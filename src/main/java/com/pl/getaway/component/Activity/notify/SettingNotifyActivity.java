/*
 * Builds a screen in code with a toolbar, a check box for a custom text colour, a row of colour
 * choices and an opacity slider. Each change is written to PreferenceHelper, and colour and
 * opacity are also handed to the FloatViewSaver singleton. applyChange then clears GetAwayNotice's
 * cached colour state and asks GetAwayService to refresh, so the notification picks the change up.
 * FloatViewSaver is saved in the background when the screen is destroyed.
 */
package com.pl.getaway.component.Activity.notify;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.db.setting.FloatViewSaver;
import com.pl.getaway.notice.GetAwayNotice;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;

/**
 * The look of the app's notification text: the theme's colour or the user's own, and its opacity.
 * Changes are stored, handed to FloatViewSaver for the cloud, and shown by the service at once.
 */
public class SettingNotifyActivity extends BaseActivity {
    public static final String KEY_DIY_COLOR = "both_tag_diy_notice_content_text_color";
    /**
     * Paired with COLOR_NAMES by index; the loop below indexes both arrays by the length of
     * COLORS.
     */
    public static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, 0xFF3F51B5, 0xFF009688, 0xFFE91E63};
    public static final String[] COLOR_NAMES = {"黑", "深灰", "灰", "白", "蓝", "青", "红"};

    private TextView alphaText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) DensityUtil.dpToPx(16);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content);
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("通知栏设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        CheckBox diy = new CheckBox(this);
        diy.setText("自定义通知文字颜色");
        diy.setChecked(PreferenceHelper.getBoolean(KEY_DIY_COLOR, false));
        content.addView(diy);

        RadioGroup colorGroup = new RadioGroup(this);
        colorGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Defaults to the first colour; a stored colour not in the list leaves no button checked.
        int current = PreferenceHelper.getInt("notice_text_color", COLORS[0]);
        for (int i = 0; i < COLORS.length; i++) {
            RadioButton button = new RadioButton(this);
            // Generated ids let the group check a button and find it again in the listener.
            button.setId(android.view.View.generateViewId());
            button.setText(COLOR_NAMES[i]);
            button.setTag(COLORS[i]);
            colorGroup.addView(button);
            // Checked before the listener is attached, so opening the screen stores nothing.
            if (COLORS[i] == current) {
                colorGroup.check(button.getId());
            }
        }
        // Follows the check box now and whenever it changes.
        colorGroup.setEnabled(diy.isChecked());
        colorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // The colour comes back from the button's tag, stored there as a boxed Integer.
            int color = (Integer) group.findViewById(checkedId).getTag();
            PreferenceHelper.putInt("notice_text_color", color);
            FloatViewSaver.getInstance().setValue("notice_text_color", color);
            applyChange();
        });
        diy.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceHelper.putBoolean(KEY_DIY_COLOR, isChecked);
            colorGroup.setEnabled(isChecked);
            applyChange();
        });
        content.addView(colorGroup);

        alphaText = new TextView(this);
        content.addView(alphaText);
        SeekBar alphaBar = new SeekBar(this);
        // Opacity runs from 20% to 100%, as the other opacity settings do.
        alphaBar.setMax(80);
        // The slider shows opacity minus 20, e.g. the default 70 sits at progress 50.
        int alpha = PreferenceHelper.getInt("notice_text_alpha", 70);
        alphaBar.setProgress(alpha - 20);
        showAlpha(alpha);
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 80 maps to 20 to 100 percent; the value is stored on every step,
                // and the notification is refreshed only when the drag ends.
                int value = progress + 20;
                showAlpha(value);
                PreferenceHelper.putInt("notice_text_alpha", value);
                FloatViewSaver.getInstance().setValue("notice_text_alpha", value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                applyChange();
            }
        });
        content.addView(alphaBar);
    }

    private void showAlpha(int alpha) {
        alphaText.setText("文字不透明度：" + alpha + "%");
    }

    private void applyChange() {
        // Cleared so the next notification rereads the colour settings instead of a cached result.
        GetAwayNotice.cachedUiMode = null;
        GetAwayNotice.colorInitialized = false;
        GetAwayService.requestRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cloud copy is saved once, on leaving, rather than at each change.
        FloatViewSaver.getInstance().saveInBackgroundNew();
    }
}
