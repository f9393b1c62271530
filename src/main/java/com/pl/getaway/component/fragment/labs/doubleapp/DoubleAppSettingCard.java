/*
 * A settings card that inflates card_double_app_setting and opens DoubleAppSelectActivity when its
 * set_double_app view is clicked. refresh is empty, so the card keeps no state of its own.
 */
package com.pl.getaway.component.fragment.labs.doubleapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public class DoubleAppSettingCard extends AbsSettingCard {
    public SwitchTextView switchView;

    public DoubleAppSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_double_app_setting, this);
        switchView = findViewById(R.id.set_double_app);
        // Field initializers run before the constructor body, so clickListener is already set
        // here, and it reads the context assigned just above.
        switchView.setOnClickListener(clickListener);
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View source) {
            int id = source.getId();
            if (id == R.id.set_double_app) {
                DoubleAppSelectActivity.start3(context);
            }
        }
    };

    @Override
    public void refresh() {
    }
}
