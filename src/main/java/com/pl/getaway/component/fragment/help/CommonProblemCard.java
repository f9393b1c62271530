/*
 * Introduction row that shows a click guide until its first tap, tracked by a stored flag. A tap
 * sets the flags, starts CommonProblemActivity, logs the tap, posts an IntroductionClickedEvent on
 * the EventBus and refreshes so the guide disappears right away.
 */
package com.pl.getaway.component.fragment.help;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.help.CommonProblemActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.IntroductionClickedEvent;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.Analytics;
import de.greenrobot.event.EventBus;

public class CommonProblemCard extends AbsSettingCard {

    public SwitchTextView introductionView;

    public CommonProblemCard(Context context) {
        super(context);
        init(context);
    }

    @Override
    public void refresh() {
        // The flag defaults to false, so the guide shows until the first tap.
        introductionView.setClickGuide(!PrefUtil.getBoolean("had_enter_common_problems", false));
    }


    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.introduction: {
                    // Writes a flag through two separate preference helpers under different keys;
                    // refresh reads only the second key.
                    PreferenceHelper.put("had_enter_intro", true);
                    PrefUtil.put("had_enter_common_problems", true);
                    Intent intent = new Intent(context, CommonProblemActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK allows the start even when context is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    Analytics.onEvent("click_introduction");
                    EventBus.getDefault().post(new IntroductionClickedEvent());
                    // Re-reads the flag that was just set, which turns the guide off immediately.
                    refresh();
                    break;
                }
            }
        }
    };

    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_common_problem, this);
        introductionView = findViewById(R.id.introduction);
        introductionView.setOnClickListener(clickListener);
        // Must run after introductionView is assigned, because refresh dereferences it.
        refresh();
    }

    public CommonProblemCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonProblemCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
