package com.pl.getaway.component.Activity.lock;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.getaway.AutoRemoveActivity;
import com.pl.getaway.getaway.fast.R;

import app.shared.ChecksumUtil;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

/**
 * The app's password lock. The "work_mode" extra picks the job:
 * <ul>
 * <li>1 (the default, from the splash): the stored password must be entered before the main screen
 * opens;</li>
 * <li>2: a new password is entered twice and stored, of the type that "main_tag_use_lock_type"
 * already holds (1 number lock, 2 gesture lock);</li>
 * <li>3: the stored password must be entered, then the lock is removed.</li>
 * </ul>
 * Six wrong tries block unlocking for ten minutes, the same rule BasePunishView applies.
 */
public class LockActivity extends BaseActivity {

    public static final int MODE_UNLOCK = 1;
    public static final int MODE_SET = 2;
    public static final int MODE_CLEAR = 3;

    public static final int MAX_FAIL_COUNT = 6;
    public static final long BLOCK_MILLIS = 600000L;
    public static final int DEFAULT_PIN_LENGTH = 4;

    public int workMode;
    public int lockType;
    public int failCount = 0;
    /**
     * The first entry while setting a password; the second must match it.
     */
    public String firstInput;
    public boolean done = false;

    public TextView messageView;
    public LockWrapperView lockView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        messageView = findViewById(R.id.profile_name);
        lockView = findViewById(R.id.lock_wrapper);

        workMode = getIntent().getIntExtra("work_mode", MODE_UNLOCK);
        lockType = PreferenceHelper.getInt("main_tag_use_lock_type", 1);

        if (workMode == MODE_SET) {
            showMessage("请设置新密码");
            showInput(DEFAULT_PIN_LENGTH);
        } else {
            showMessage(getString(R.string.input_password));
            showInput(PreferenceHelper.getInt("main_tag_lock_password_length", DEFAULT_PIN_LENGTH));
        }
        lockView.setCallback(new LockWrapperView.PinCompleteCallback() {
            @Override
            public boolean onComplete(String pin) {
                return workMode == MODE_SET ? onNewPassword(pin) : onPassword(pin);
            }
        });
    }

    public void showInput(int pinLength) {
        if (lockType == 2) {
            lockView.showPatternView();
        } else {
            lockView.showPinView(pinLength);
        }
    }

    public void showMessage(String msg) {
        messageView.setText(msg);
    }

    public static boolean checkPassword(String password) {
        String stored = PreferenceHelper.getString("main_tag_lock_password_md5", "");
        return !TextUtils.isEmpty(stored) && stored.equals(ChecksumUtil.md5(password));
    }

    /**
     * Minutes left of the block after too many wrong tries, or 0 when trying is allowed.
     */
    public static long blockedMinutesLeft() {
        long left = BLOCK_MILLIS - (TimeUtil.now() - PreferenceHelper.getLong("main_tag_try_unlock_lasttime", 0));
        return left > 0 ? left / 60000L + 1 : 0;
    }

    public boolean onPassword(String password) {
        long blockedMinutes = blockedMinutesLeft();
        if (blockedMinutes > 0) {
            showMessage("输入密码错误次数太多，还要" + blockedMinutes + "分钟才能再尝试");
            return false;
        }
        if (!checkPassword(password)) {
            failCount++;
            showMessage(getString(R.string.try_in_some_times, MAX_FAIL_COUNT - failCount));
            if (failCount >= MAX_FAIL_COUNT) {
                ToastUtil2.showText(getString(R.string.try_in_ten_mins));
                PreferenceHelper.putLong("main_tag_try_unlock_lasttime", TimeUtil.now());
                finish();
            }
            return false;
        }
        done = true;
        PreferenceHelper.putBoolean("both_tag_need_to_unlock_screen", false);
        if (workMode == MODE_CLEAR) {
            PreferenceHelper.remove("main_tag_lock_password_md5");
            PreferenceHelper.remove("main_tag_lock_password_length");
            PreferenceHelper.putBoolean("main_tag_is_use_lock_screen", false);
            PreferenceHelper.putInt("main_tag_use_lock_type", 0);
            ToastUtil2.show("已清除密码");
        } else {
            AutoRemoveActivity.start(this);
        }
        finish();
        return true;
    }

    public boolean onNewPassword(String password) {
        // A gesture must pass at least four points, so it is not a single stroke.
        if (lockType == 2 && password.length() < 4) {
            showMessage("至少连接4个点，请重新绘制");
            return false;
        }
        if (firstInput == null) {
            firstInput = password;
            showMessage("请再次输入确认");
            return true;
        }
        if (!firstInput.equals(password)) {
            firstInput = null;
            showMessage("两次输入不一致，请重新设置");
            return false;
        }
        done = true;
        PreferenceHelper.putString("main_tag_lock_password_md5", ChecksumUtil.md5(password));
        PreferenceHelper.putInt("main_tag_lock_password_length", password.length());
        PreferenceHelper.putBoolean("main_tag_is_use_lock_screen", true);
        PreferenceHelper.putBoolean("both_tag_need_to_unlock_screen", false);
        ToastUtil2.show("密码设置成功");
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        // The settings card stores the new type before opening this page; leaving before a
        // password is stored takes it back.
        if (workMode == MODE_SET && !done && !PreferenceHelper.getBoolean("main_tag_is_use_lock_screen", false)) {
            PreferenceHelper.putInt("main_tag_use_lock_type", 0);
        }
        super.onDestroy();
    }
}
