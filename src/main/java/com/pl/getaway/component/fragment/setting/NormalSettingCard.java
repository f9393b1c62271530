/*
 * Builds four switch rows, each bound to its own preference key, and routes all taps through one
 * click listener. A tap is refused while punishing, and switching a row on must pass the delay
 * task check; switching off is never gated. Each row's checked-change listener writes through
 * save() only after a tap has set userTriggered. refresh() reloads all four rows with that flag
 * muted.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * The general function switches: pausing the punish view during a phone call, an alarm, or a
 * WeChat or QQ call. Each one loosens the punish view, so turning one on goes through the delay
 * task check, and nothing changes while punishing.
 */
public class NormalSettingCard extends AbsSettingCard {
    /**
     * Public so other code can read the same preferences; save() dispatches on these exact
     * strings.
     */
    public static final String KEY_PAUSE_IN_CALL = "both_tag_is_pause_in_call";
    public static final String KEY_PAUSE_IN_ALARM = "both_tag_is_pause_in_alarm";
    public static final String KEY_PAUSE_IN_WE_CHAT_CALL = "both_tag_is_pause_in_we_chat_call";
    public static final String KEY_PAUSE_IN_QQ_CALL = "both_tag_is_pause_in_qq_call";

    public SwitchTextView callView;
    public SwitchTextView alarmView;
    public SwitchTextView weChatView;
    public SwitchTextView qqView;
    /**
     * Shared by all four rows; while false, setChecked only moves the switch and nothing is
     * written.
     */
    public boolean userTriggered = false;

    public NormalSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        callView = addSwitch(layout, KEY_PAUSE_IN_CALL, "通话时暂停屏保", "接打电话时暂时隐藏屏保");
        alarmView = addSwitch(layout, KEY_PAUSE_IN_ALARM, "闹钟响时暂停屏保", "闹钟响起时暂时隐藏屏保");
        weChatView = addSwitch(layout, KEY_PAUSE_IN_WE_CHAT_CALL, "微信通话时暂停屏保", "需要开启通知使用权");
        qqView = addSwitch(layout, KEY_PAUSE_IN_QQ_CALL, "QQ通话时暂停屏保", "需要开启通知使用权");
        addView(layout);
        refresh();
    }

    /**
     * The key is captured by the row's own checked-change listener, so each row saves to its own
     * preference. The row is then added to the layout and returned for its field.
     */
    public final SwitchTextView addSwitch(LinearLayout layout, final String key, String title, String desc) {
        final SwitchTextView view = new SwitchTextView(context);
        view.showTitleAndDesc(title, desc);
        view.setOnClickListener(clickListener);
        view.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                save(key, isChecked);
            }
        });
        layout.addView(view);
        return view;
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userTriggered = true;
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            // The cast holds because this listener is attached only to the rows built by
            // addSwitch.
            SwitchTextView view = (SwitchTextView) v;
            boolean checked = view.isSwitchChecked();
            // Reversed from HideActivityTaskSettingCard: here the gate applies when checked is
            // false, that is, when the row is being turned on.
            if (!checked && !DelayTaskUtil.canRunTask(v)) {
                return;
            }
            view.setChecked(!checked);
        }
    };

    /**
     * Writes the preference first, then tells SettingsSaver. The call and alarm keys have their
     * own setters; any other key, such as the WeChat and QQ ones, makes it rebuild the
     * other-settings JSON instead.
     */
    public static void save(String key, boolean isChecked) {
        PreferenceHelper.putBoolean(key, isChecked);
        SettingsSaver saver = SettingsSaver.getInstance();
        if (KEY_PAUSE_IN_CALL.equals(key)) {
            saver.setPauseInCall(isChecked);
        } else if (KEY_PAUSE_IN_ALARM.equals(key)) {
            saver.setPauseInAlarm(isChecked);
        } else {
            saver.refreshOtherSettingSaverJson();
        }
    }

    @Override
    public void refresh() {
        boolean saved = userTriggered;
        userTriggered = false;
        // Every row defaults to off when no value is stored.
        callView.setChecked(PreferenceHelper.getBoolean(KEY_PAUSE_IN_CALL, false));
        alarmView.setChecked(PreferenceHelper.getBoolean(KEY_PAUSE_IN_ALARM, false));
        weChatView.setChecked(PreferenceHelper.getBoolean(KEY_PAUSE_IN_WE_CHAT_CALL, false));
        qqView.setChecked(PreferenceHelper.getBoolean(KEY_PAUSE_IN_QQ_CALL, false));
        userTriggered = saved;
    }
}
