/*
 * Draws a cell made of a points badge, a dot, a date label and left and right lines, styled from
 * XML attributes or setters. initAttributes inflates the view binding into this layout and reads
 * each attribute with a default. updateViews then applies every stored value to the bound views in
 * one pass. Each setter stores its value and calls updateViews, so changes show at once. The
 * checked flag chooses between accent-tinted and light-tinted circles and sets the text colors.
 */
package com.pl.getaway.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;

import com.pl.getaway.databinding.ViewSignInSuccessUnitBinding;
import com.pl.getaway.getaway.fast.R;

import app.shared.ScreenUtil;

public class SignInSuccessUnitView extends RelativeLayout {
    public String pointText;

    @ColorInt
    public int leftLineColor;
    @ColorInt
    public int  rightLineColor;

    @ColorInt
    public int selectDateColor;
    public boolean showLeftLine = true;
    public boolean showRightLine = true;
    public boolean checked;
    public String dateText;

    public ViewSignInSuccessUnitBinding binding;

    public SignInSuccessUnitView(Context context) {
        super(context);
        // This constructor does not call updateViews, so the bound views keep their layout
        // defaults until a setter runs.
        initAttributes(context, null);
    }

    public SignInSuccessUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        updateViews();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SignInSuccessUnitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        updateViews();
    }


    /**
     * 初始化视图和属性
     */
    public final void initAttributes(Context context, AttributeSet attrs) {
        // 加载布局
        binding = ViewSignInSuccessUnitBinding.inflate(LayoutInflater.from(context), this);

        // 解析属性
        TypedArray a = context.obtainStyledAttributes(attrs, com.pl.getaway.R.styleable.SignInSuccessUnitView);
        // With null attrs, every read returns its default: both lines shown, light line colors,
        // primary_text for the date, unchecked and null texts.
        showLeftLine = a.getBoolean(com.pl.getaway.R.styleable.SignInSuccessUnitView_showLeftLine, true);
        showRightLine = a.getBoolean(com.pl.getaway.R.styleable.SignInSuccessUnitView_showRightLine, true);
        leftLineColor = a.getColor(com.pl.getaway.R.styleable.SignInSuccessUnitView_leftLineColor,context.getResources().getColor(R.color.sign_in_success_light_color));
        rightLineColor = a.getColor(com.pl.getaway.R.styleable.SignInSuccessUnitView_rightLineColor,context.getResources().getColor(R.color.sign_in_success_light_color));
        selectDateColor = a.getColor(com.pl.getaway.R.styleable.SignInSuccessUnitView_selectDateColor,context.getResources().getColor(R.color.primary_text));
        checked = a.getBoolean(com.pl.getaway.R.styleable.SignInSuccessUnitView_checked, false);
        // getString returns null when the attribute is absent; setText(null) later shows empty
        // text.
        dateText = a.getString(com.pl.getaway.R.styleable.SignInSuccessUnitView_dateText);
        pointText = a.getString(com.pl.getaway.R.styleable.SignInSuccessUnitView_pointText);
        a.recycle();
    }

    /**
     * 根据属性更新视图
     */
    public final void updateViews() {
        // INVISIBLE keeps the line's space in the layout, whereas GONE would remove it.
        binding.lineLeft.setVisibility(showLeftLine ? VISIBLE : INVISIBLE);
        binding.lineRight.setVisibility(showRightLine ? VISIBLE : INVISIBLE);

        binding.lineLeft.setBackgroundColor(leftLineColor);
        binding.lineRight.setBackgroundColor(rightLineColor);

        binding.signInPoints.setText(pointText);
        binding.dateTv.setText(dateText);

        // Each background is a newly tinted button_circle_solid. Checked gives accent-colored
        // badge and dot, a white inner dot and white badge text; unchecked uses half-accent and
        // light colors with accent-colored badge text.
        if(checked){
            binding.signInPoints.setBackground(ScreenUtil.tintDrawable(getContext().getResources().getDrawable(R.drawable.button_circle_solid),getContext().getResources().getColor(R.color.new_ui_accent_color)));
            binding.signInDot.setBackground(ScreenUtil.tintDrawable(getContext().getResources().getDrawable(R.drawable.button_circle_solid),getContext().getResources().getColor(R.color.new_ui_accent_color)));
            binding.signInDotSolid.setBackground(ScreenUtil.tintDrawable(getContext().getResources().getDrawable(R.drawable.button_circle_solid),getContext().getResources().getColor(R.color.white)));
            // selectDateColor is used only when checked; an unchecked date always uses the light
            // grey resource.
            binding.dateTv.setTextColor(selectDateColor);
            binding.signInPoints.setTextColor(getContext().getResources().getColor(R.color.white));

        }else{
            binding.signInPoints.setBackground(ScreenUtil.tintDrawable(getContext().getResources().getDrawable(R.drawable.button_circle_solid),getContext().getResources().getColor(R.color.new_ui_accent_color_half)));
            binding.signInDot.setBackground(ScreenUtil.tintDrawable(getContext().getResources().getDrawable(R.drawable.button_circle_solid),getContext().getResources().getColor(R.color.sign_in_success_light_color)));
            binding.signInDotSolid.setBackground(ScreenUtil.tintDrawable(getContext().getResources().getDrawable(R.drawable.button_circle_solid),getContext().getResources().getColor(R.color.sign_in_success_light_color_2)));
            binding.dateTv.setTextColor(getContext().getResources().getColor(R.color.new_ui_setting_text_light_grey));
            binding.signInPoints.setTextColor(getContext().getResources().getColor(R.color.new_ui_accent_color));
        }
    }

    /**
     * Every setter reapplies all view state, so several setter calls in a row rebuild the tinted
     * drawables each time.
     */
    public void setShowLeftLine(boolean showLeftLine) {
        this.showLeftLine = showLeftLine;
        updateViews();
    }

    public void setShowRightLine(boolean showRightLine) {
        this.showRightLine = showRightLine;
        updateViews();
    }

    public void setLeftLineColor(int leftLineColor) {
        this.leftLineColor = leftLineColor;
        updateViews();
    }

    public void setRightLineColor(int rightLineColor) {
        this.rightLineColor = rightLineColor;
        updateViews();
    }

    public void setSelectDateColor(int selectDateColor) {
        this.selectDateColor = selectDateColor;
        updateViews();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateViews();
    }

    public void setDateText(String dateText) {
        this.dateText = dateText;
        updateViews();
    }

    public void setPointText(String pointText) {
        this.pointText = pointText;
        updateViews();
    }
}
