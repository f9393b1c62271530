/*
 * Builds the notification settings card. It has switches for a foreground notification and for
 * hiding the status-bar icon, plus rows that open two notification settings screens. A row click
 * flips a switch, and that switch's checked-change listener stores the value in PreferenceHelper
 * (and in SettingsSaver once the user has clicked), asks GetAwayService to refresh, and reloads
 * the switches through refresh(). Turning the foreground switch off while the service-run
 * preference is true goes through showCloseConfirm, which either applies the change or re-checks
 * the switch. While attached, the card refreshes on each activity resume, so its context must be a
 * BaseActivity.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.notify.PushToUseSettingActivity;
import com.pl.getaway.component.Activity.notify.SettingNotifyActivity;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;

import app.shared.Analytics;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

public class NoticeSettingCard extends AbsSettingCard {
  public SwitchTextView notifySwitch;
  public SwitchTextView notifySettingSwitch;
  public SwitchTextView statusSwitch;
  /**
   * Cached copies of the stored preferences; refresh() reloads them, defaulting to true for
   * foreground and false for hideStatus.
   */
  public boolean foreground = true;
  public boolean hideStatus = true;
  /**
   * Arms the close confirmation: only while this is true does unchecking notifySwitch open the
   * dialog. It starts false, is set by a row click, is cleared just before the dialog opens and is
   * set again after each applied change.
   */
  public boolean handlingChange = false;
  /**
   * Becomes true on the first row click and stays true; until then foreground changes reach local
   * preferences but not SettingsSaver.
   */
  public boolean userTriggered = false;

  public NoticeSettingCard(Context context) {
    super(context);
    initView(context);
  }

  public final void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.card_notice_setting, this);
    notifySwitch = findViewById(R.id.normal_notify_rl);
    notifySettingSwitch = findViewById(R.id.normal_notify_setting_rl);
    statusSwitch = findViewById(R.id.normal_status_rl);

    notifySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Example: the switch is on, the service-run preference is true and the user taps the row;
      // the click sets handlingChange and unchecks, so this branch clears the flag and asks for
      // confirmation instead of storing false.
      if (!isChecked && handlingChange && PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
        handlingChange = false;
        showCloseConfirm(R.id.normal_notify_rl);
      } else {
        foreground = isChecked;
        PreferenceHelper.putBoolean("both_tag_is_foreground", foreground);
        // Skipped before any click, so checks made by code alone do not reach SettingsSaver.
        if (userTriggered)
          SettingsSaver.getInstance().setForeground(foreground);
        if (foreground) {
          GetAwayService.requestRefresh();
          // Turning the notification on also runs the notify-disabled check against notifySwitch,
          // which needs context to be a BaseActivity.
          DialogUtil.showNotifyDisabledDialog((BaseActivity) context, notifySwitch);
        } else {
          GetAwayService.requestRefresh();
        }
        refresh();
        Analytics.onValueEvent("value_foreground", foreground + "");
        // Re-armed so the next uncheck asks for confirmation again.
        handlingChange = true;
      }
    });

    statusSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
      // Unlike the foreground switch, both the preference and SettingsSaver are written only after
      // a user click; the service refresh runs either way.
      if (userTriggered) {
        PreferenceHelper.putBoolean("both_tag_is_hide_status", isChecked);
        SettingsSaver.getInstance().setHideStatusIcon(isChecked);
      }
      GetAwayService.requestRefresh();
    });
    notifySwitch.setOnClickListener(clickListener);
    statusSwitch.setOnClickListener(clickListener);
    notifySettingSwitch.setOnClickListener(clickListener);
    findViewById(R.id.notify_to_use_setting_rl).setOnClickListener(this::openPushToUseSetting);
    refresh();
  }
  /**
   * Reloads the switches from preferences each time the host activity resumes; the other callbacks
   * do nothing.
   */
  public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
    @Override
    public void onResume() {
      refresh();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
  };

  /**
   * The lifecycle listener is added on attach and removed on detach, pairing each registration
   * with one removal.
   */
  @Override
  public void onAttachedToWindow() {
    ((BaseActivity) context).addLifecycleListener(lifecycleListener);
    super.onAttachedToWindow();
  }

  @Override
  public void onDetachedFromWindow() {
    ((BaseActivity) context).removeLifecycleListener(lifecycleListener);
    super.onDetachedFromWindow();
  }


  public OnClickListener clickListener = view -> {
    userTriggered = true;
    // During a punishment only the status row and the notification settings row still respond; the
    // foreground row shows a toast and changes nothing.
    if ((view.getId() != R.id.normal_status_rl && view.getId() != R.id.normal_notify_setting_rl) && PunishState.isInPunish()) {
      ToastUtil.show(view, R.string.detail_set_set_in_punish);
      return;
    }
    switch (view.getId()) {
      case R.id.normal_notify_rl: {
        // Set before flipping so that an uncheck caused by this click opens the close
        // confirmation.
        handlingChange = true;
        notifySwitch.setChecked(!notifySwitch.isSwitchChecked());
        Analytics.onEvent("click_foreground");
      }
      break;
      case R.id.normal_status_rl:
        statusSwitch.setChecked(!statusSwitch.isSwitchChecked());
        Analytics.onEvent("click_hide_statusbar");
        break;
      case R.id.normal_notify_setting_rl:
        Intent intent = new Intent(context, SettingNotifyActivity.class);
        context.startActivity(intent);
        Analytics.onEvent("click_setting_notice");
        break;
    }
  };

  private void openPushToUseSetting(View view) {
    Intent intent = new Intent(context, PushToUseSettingActivity.class);
    context.startActivity(intent);
  }

  /**
   * Only the normal_notify_rl id is handled; for any other id the dialog is shown without title,
   * message or actions.
   */
  public final void showCloseConfirm(final int viewId) {
    SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

      // Stays true unless the negative action runs; onDismiss uses it to tell a
      // close-without-choice from an explicit close.
      public boolean pending = true;

      @Override
      public void onNegativeActionClicked(DialogFragment dialog) {
        // Turns the notification off directly with handlingChange cleared, so the listener applies
        // the change rather than reopening this dialog.
        pending = false;
        super.onNegativeActionClicked(dialog);
        if (viewId == R.id.normal_notify_rl) {
          handlingChange = false;
          notifySwitch.setChecked(false);
          foreground = false;
          PreferenceHelper.putBoolean("both_tag_is_foreground", foreground);
          SettingsSaver.getInstance().setForeground(foreground);
          GetAwayService.requestRefresh();
          refresh();
          Analytics.onValueEvent("value_foreground", foreground + "");
        }
      }

      @Override
      public void onPositiveActionClicked(DialogFragment dialog) {
        super.onPositiveActionClicked(dialog);
        if (viewId == R.id.normal_notify_rl) {
          // Keeping it on re-checks the switch; the listener's checked branch then stores true and
          // refreshes.
          handlingChange = true;
          notifySwitch.setChecked(true);
        }
      }

      @Override
      public void onBuildDone(Dialog dialog) {
        // -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT: full width, with height fitted to
        // the content.
        dialog.layoutParams(-1, -2);
      }

      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        // Any dismissal without the negative action leaves the switch checked, including back, a
        // touch outside and the positive action.
        if (pending && viewId == R.id.normal_notify_rl) {
          handlingChange = true;
          notifySwitch.setChecked(true);
        }
        super.onCancel(dialogInterface);
      }
    };
    if (viewId == R.id.normal_notify_rl) {
      // Below API 26 the dialog offers both keep and close; from 26 on it has only the keep
      // action, so dismissing it always re-checks the switch.
      if (Build.VERSION.SDK_INT < 26) {
        builder.message(context.getString(R.string.close_foreground_msg)).title(context.getString(R.string.close_foreground_title));
        builder.positiveAction(context.getString(R.string.confirm_remain_open)).negativeAction(context.getString(R.string.cancle_close));
      } else {
        builder.message(context.getString(R.string.close_foreground_in_O_msg)).title(context.getString(R.string.close_foreground_in_O_title));
        builder.positiveAction(context.getString(R.string.confirm_remain_open));
      }
    }
    DialogFragment.newInstance(builder).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
  }

  @Override
  public void refresh() {
    foreground = PreferenceHelper.getBoolean("both_tag_is_foreground", true);
    hideStatus = PreferenceHelper.getBoolean("both_tag_is_hide_status", false);
    notifySwitch.setSwitchChecked(foreground, true);
    statusSwitch.setChecked(hideStatus);
    // From API 26 (O) on, the foreground and status switches are hidden, though their values are
    // still loaded above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      notifySwitch.setVisibility(GONE);
      statusSwitch.setVisibility(GONE);
    }
  }
}
