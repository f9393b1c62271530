/*
 * Shows the permission settings card. It has a button that opens the permission check and an
 * auto-check switch that is hidden but still loaded from preferences and, after a click, saved
 * back to them. While the card is attached, each activity resume marks the check-permission guide
 * clicked and then reloads the switch and the button's guide marker.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.AppConfig;
import app.shared.ContextHelper;
import app.shared.DelayedRunner;
import app.shared.Analytics;
import app.shared.PreferenceHelper;

public class PermissionSettingCard extends AbsSettingCard {
  public SwitchTextView autoCheckSwitch;
  public SwitchTextView checkNowButton;
  /**
   * Set by the first click on the switch; until then checked changes, such as those from
   * refresh(), are only logged and not stored.
   */
  public boolean userToggling = false;

  public PermissionSettingCard(Context context) {
    super(context);
    initView(context);
  }

  public final void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.card_permission_setting, this);
    autoCheckSwitch = findViewById(R.id.auto_check_permission);
    checkNowButton = findViewById(R.id.check_permission_now);
    autoCheckSwitch.setVisibility(GONE);
    // Logs every change, including ones made by refresh().
    autoCheckSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
      Analytics.onValueEvent("value_auto_check_permission", b + "");
      if (userToggling) {
        PreferenceHelper.putBoolean("auto_check_permission", b);
        SettingsSaver.getInstance().setAutoCheck(b);
      }
    });
    checkNowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        checkPermission();
      }
    });
    autoCheckSwitch.setOnClickListener(clickListener);
    refresh();
  }

  public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
    // Marks the guide before refreshCard runs, so refresh() reads the guide state after the mark.
    private void postRefresh() {
      AppConfig.markGuideClicked("check_permission_guide");
      DelayedRunner.postDelayed(this::refreshCard, 100);
    }

    private void refreshCard() {
      PermissionSettingCard.this.refresh();
    }

    @Override
    public void onResume() {
      // Two 100 ms delays are chained: about 100 ms after resume the guide is marked, and about
      // 200 ms after resume the card refreshes.
      DelayedRunner.postDelayed(this::postRefresh, 100);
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

  public void checkPermission() {
    ContextHelper.showPermissionCheck(context, null);
    Analytics.onEvent("click_check_permission");
  }

  /**
   * The cast requires the card to be created with a BaseActivity context.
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
    userToggling = true;
    switch (view.getId()) {
      case R.id.auto_check_permission:
        autoCheckSwitch.setChecked(!autoCheckSwitch.isSwitchChecked());
        Analytics.onEvent("click_auto_check_perm");
        break;
    }
  };

  @Override
  public void refresh() {
    // The auto-check preference defaults to true when it was never stored.
    autoCheckSwitch.setChecked(PreferenceHelper.getBoolean("auto_check_permission", true));
    checkNowButton.setClickGuide(AppConfig.shouldShowGuide("check_permission_guide"));
  }
}
