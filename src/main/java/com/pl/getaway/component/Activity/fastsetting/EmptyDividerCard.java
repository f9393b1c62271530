/*
 * A card view that inflates a divider layout into itself and shows the text field in its divider
 * TextView. Each constructor calls init after super, so the layout is inflated once per instance.
 * refresh does nothing.
 */
package com.pl.getaway.component.Activity.fastsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;

public class EmptyDividerCard extends AbsFrameLayoutCard {
    public TextView dividerView;
    public String text;
    public EmptyDividerCard(Context c) {
        super(c);
        init(c);
    }
    public void init(Context c) {
        this.context = c;
        LayoutInflater.from(c).inflate(R.layout.card_diviver,this);
        dividerView = findViewById(R.id.divider_view);
        // Inside a constructor, text has not been assigned yet and is still null. Assigning text
        // later does not update dividerView unless its setText is called again.
        dividerView.setText(text);
    }

    @Override
    public void refresh() {

    }

    public EmptyDividerCard(Context c, AttributeSet attrs) {
        super(c, attrs);
        init(c);
    }
    public EmptyDividerCard(Context c, AttributeSet attrs, int defStyle) {
        super(c, attrs, defStyle);
        init(c);
    }
}
