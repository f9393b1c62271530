/*
 * Card view holding one switch-styled entry that opens the pomodoro screen. Each constructor calls
 * the matching superclass constructor and then runs initView, which inflates the card layout into
 * this frame, wires the click listener and calls the empty refresh.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroActivity;
import com.pl.getaway.component.baseCard.AbsFrameLayoutCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

public class PomoJobCard extends AbsFrameLayoutCard {

    public SwitchTextView jobSwitch;
    /**
     * Assigned by the field initializer, which runs after super() returns and before initView, so
     * the listener already exists when initView attaches it. It casts the stored context to
     * BaseActivity, so the card must sit inside such an activity.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.check_pomo_job){
                PomodoroActivity.start((BaseActivity) context, true);
            }
        }
    };

    public PomoJobCard(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void refresh() {

    }

    public void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.card_pomo_job, this);
        jobSwitch = findViewById(R.id.check_pomo_job);
        jobSwitch.setOnClickListener(onClickListener);
        refresh();
    }

    public PomoJobCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PomoJobCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
