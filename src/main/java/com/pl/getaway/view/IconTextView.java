/*
 * A compound view that pairs an icon with a text label. The constructor inflates the child layout,
 * finds both views, then applies up to six styled attributes: the label's size, colour and text,
 * and the icon's image, square size and right margin. After construction the public setters change
 * the same properties directly. Clipping of children and padding is turned off so they may draw
 * outside their bounds.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;

import com.pl.getaway.getaway.fast.R;

import app.shared.DensityUtil;

public class IconTextView extends LinearLayout {
    public TextView titleView;
    public ImageView iconView;


    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Runs from the constructor, so the children exist as soon as the view is created. The inflate
     * must come before the findViewById calls.
     */
    public final void initAttributes(Context context, AttributeSet attbs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.view_icon_text_view, this);

        titleView = (TextView) findViewById(R.id.text);
        iconView = (ImageView) findViewById(R.id.icon);

        TypedArray typedArray = context.obtainStyledAttributes(attbs, com.pl.getaway.R.styleable.IconTextView, defStyleAttr, defStyleRes);

        int count = typedArray.getIndexCount();

        for (int i = 0; i < count; i++) {
            // getIndex returns positions in the IconTextView styleable array, so the case values 0
            // to 5 rely on the attribute declaration order. Only attributes actually set in XML or
            // a style are visited.
            switch (typedArray.getIndex(i)) {
                case 0:
                    // In the layout editor the size stays 14. Otherwise the attribute is read in
                    // pixels (the default is 14dp converted to pixels), turned back into sp, and
                    // truncated to an int before being applied as sp.
                    float textSize = 14;
                    if (!isInEditMode()) {
                        textSize = DensityUtil.px2sp(typedArray.getDimension(0, DensityUtil.dp2px(14)));
                    }
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int) textSize);
                    break;
                case 1:
                    int textColor = typedArray.getColor(1, Color.BLACK);
                    titleView.setTextColor(textColor);
                    break;
                case 2:
                    // A zero id means no resource, so the icon from the layout is kept.
                    int resource = typedArray.getResourceId(2, 0);
                    if (resource != 0) {
                        iconView.setImageResource(resource);
                    }
                    break;
                case 3:
                    String text = typedArray.getString(3);
                    titleView.setText(text);
                    break;
                case 4:
                    // The one dimension sets both width and height, which gives a square icon. The
                    // default is 20dp, or a raw 20 in edit mode.
                    int wh = typedArray.getDimensionPixelSize(4, isInEditMode() ? 20 : (int) DensityUtil.dp2px(20));
                    LayoutParams params = (LayoutParams) iconView.getLayoutParams();
                    if(params == null){
                        params = new LayoutParams(wh, wh);
                    }
                    params.width = wh;
                    params.height= wh;
                    iconView.setLayoutParams(params);
                    break;
                case 5:
                    int margin = typedArray.getDimensionPixelSize(5, isInEditMode() ? 4 : (int) DensityUtil.dp2px(4));
                    LayoutParams params1 = (LayoutParams) iconView.getLayoutParams();
                    // When no params exist, a wrap-content pair is created so that only the margin
                    // changes.
                    if(params1 == null){
                        params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                LayoutParams.WRAP_CONTENT);
                    }
                    params1.rightMargin = margin;
                    iconView.setLayoutParams(params1);
                    break;
            }
        }
        // Recycled after the loop; the array must not be read after this.
        typedArray.recycle();
        setClipChildren(false);
        setClipToPadding(false);
    }

    public CharSequence getText(){
        return titleView.getText();
    }

    /**
     * Sets the same icon right margin, in pixels, as the styled margin attribute.
     */
    public void setHintMargin(int margin) {
        LayoutParams params1 = (LayoutParams) iconView.getLayoutParams();
        if(params1 == null){
            params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        params1.rightMargin = margin;
        iconView.setLayoutParams(params1);
    }

    public void setIconVisible(boolean visible) {
        iconView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(CharSequence sequence){
        titleView.setText(sequence);
    }

    public void setText(@StringRes int resid){
        titleView.setText(resid);
    }

    /**
     * Takes whole sp, matching the int truncation of the styled size.
     */
    public void setTextSize(int sp){
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextColor(@ColorInt int color){
        titleView.setTextColor(color);
    }
}
