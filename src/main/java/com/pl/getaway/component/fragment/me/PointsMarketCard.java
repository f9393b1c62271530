/*
 * A settings card that reuses the card_deal layout, labels it with the points-market string, and,
 * when tapped, opens the container activity hosting ProductsFrag under the same title. refresh is
 * empty, so the label is set only once, in init.
 */
package com.pl.getaway.component.fragment.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.products.ProductsFrag;
import com.pl.getaway.view.SwitchTextView;

public class PointsMarketCard extends AbsSettingCard {

    public PointsMarketCard(Context context) {
        super(context);
        init(context);
    }

    /**
     * Both static getters return the same stored context; the click listener uses one to start the
     * activity and the other to look up the title string.
     */
    public static Context getCardContext(PointsMarketCard card) {
        return card.context;
    }

    public static Context getHostContext(PointsMarketCard card) {
        return card.context;
    }

    public PointsMarketCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PointsMarketCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        // Inflating into this card comes first, so the label view can be found and relabeled on
        // the next line.
        LayoutInflater.from(context).inflate(R.layout.card_deal, this);
        ((SwitchTextView) findViewById(R.id.click_ad_member)).setText(R.string.points_market);
        refresh();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title string is looked up when the card is tapped, not when it is built.
                SimpleModeContainerActivity.start(getCardContext(PointsMarketCard.this), getHostContext(PointsMarketCard.this).getString(R.string.points_market), ProductsFrag.class);
            }
        });
    }

    @Override
    public void refresh() {

    }
}
