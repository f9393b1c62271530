/*
 * TextView that swaps the app's name in plain String text for the string resources app_name and
 * app_name_short. An XML attribute or the global keepOriginalName flag turns the swap off. Text
 * containing an exempt phrase is left as it is.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pl.getaway.component.GetAwayApplication;
import com.qq.e.R;

import app.shared.FeatureFlags;

import java.util.HashSet;
import java.util.Set;

//替换文字中的APP名称
public class ReplaceNameTextView extends AppCompatTextView {

    /**
     * Static, so it is shared by every instance. Text containing any entry skips replacement
     * entirely.
     */
    public static final Set<String> exemptNames = new HashSet<>();

    public Boolean replaceEnabled = true;

    public void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Reads the first attribute of the styleable, defaulting to true when it is not set.
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, com.pl.getaway.R.styleable.ReplaceNameTextView);
        replaceEnabled = attributes.getBoolean(0, true);
        attributes.recycle();
    }


    public ReplaceNameTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public ReplaceNameTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ReplaceNameTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    static {
        exemptNames.add("不做手机控公众号");
        exemptNames.add("不做手机控APP");
    }

    /**
     * The full name is replaced first, then the short form. The full name contains the short form,
     * so the reverse order would replace only part of it. replaceAll takes a regex, and these
     * patterns have no special characters.
     */
    public static String replaceAppName(String str) {
        for (String exemptName : exemptNames) {
            if (str.contains(exemptName))
                return str;
        }
        if(str.contains("不做手机控")){
            str = str.replaceAll("不做手机控", GetAwayApplication.getInstance().getResources().getString(R.string.app_name));
        }
        if (str.contains("手机控"))
            return str.replaceAll("手机控", GetAwayApplication.getInstance().getResources().getString(com.pl.getaway.getaway.fast.R.string.app_name_short));
        return str;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null replaceEnabled counts as enabled.
        if (replaceEnabled != null && !replaceEnabled) {
            super.setText(text, type);
            return;
        }
        if (FeatureFlags.keepOriginalName) {
            super.setText(text, type);
            return;
        }
        // Only String text is rewritten. Spanned or other CharSequence text passes through
        // unchanged, keeping its styling.
        if (text instanceof String)
            super.setText(replaceAppName(text.toString()), type);
        else
            super.setText(text, type);
    }
}
