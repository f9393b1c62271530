/*
 * Displays the screen shown once a monitored app has reached its usage limit, with the app's icon,
 * the limited time span and a message. bindPunishData fills the view from an AppUsageWrapper and
 * points ToastUtil2 at this view's toaster until resetState clears it. While attached, the view
 * listens on the default EventBus and finishes its container when a DealStopEvent arrives.
 * onFinishInflate wires the close button, which goes to the launcher, and the key area, which
 * requests a pause of app monitoring.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pl.getaway.component.fragment.appcategory.AppCategoryHelper;
import com.pl.getaway.databinding.ViewAppMonitorPunishBinding;
import com.pl.getaway.freemode.FreeModeControlView;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;

import app.shared.DealStopEvent;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishViewController;
import app.shared.ToastUtil2;

public class AppMonitorPunishView extends BasePunishView {

    /**
     * Assigned in onFinishInflate, so bindPunishData must not run before inflation completes.
     */
    public ViewAppMonitorPunishBinding binding;
    public AppUsageWrapper appUsageWrapper;

    public AppMonitorPunishView(Context context) {
        super(context);
    }

    public AppMonitorPunishView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppMonitorPunishView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true every time, so the long click is consumed even when the package is not a
     * category name and nothing is shown.
     */
    private boolean onAppLongClick(AppUsageWrapper appUsageWrapper, View view) {
        if (AppCategoryHelper.isCategoryName(appUsageWrapper.advancedBlackSetting.packageName)) {
            AppCategoryHelper.showCategoryBubble(context, appUsageWrapper.advancedBlackSetting.packageName, view, binding.getRoot());
        }
        return true;
    }

    @Override
    public void showDefaultDeal() {
        showDealDialog(appUsageWrapper);
    }

    /**
     * Undoes the notifier routing set by bindPunishData and restarts the failure count at zero.
     */
    public void resetState() {
        ToastUtil2.setNotifier(null);
        failCount = 0;
    }

    public void bindPunishData(AppUsageWrapper appUsageWrapper, String content) {
        ToastUtil2.setNotifier(toaster);
        this.appUsageWrapper = appUsageWrapper;

        binding.imageView.setImageDrawable(
                AppListHelper.getAppIcon(getContext(), appUsageWrapper.advancedBlackSetting.packageName));
        // Example: start 9:00 and end 18:00 give "9:00 - 18:00 期间".
        binding.titleText.setText(appUsageWrapper.advancedBlackSetting.start + " - "
                + appUsageWrapper.advancedBlackSetting.end + " 期间");
        binding.timeText.setText("【" + AppListHelper.getAppLabel(getContext(), appUsageWrapper.advancedBlackSetting.packageName)
                + "】已达到使用限制");
        binding.contentText.setText(content);
        // The listener captures the wrapper passed in here, not the field; a later rebind installs
        // a fresh listener.
        binding.imageView.setOnLongClickListener((view) -> onAppLongClick(appUsageWrapper, view));

        // freeModeView may be null; the update and guide calls below run either way.
        if (freeModeView != null) {
            freeModeView.setAppUsageWrapper(appUsageWrapper);
        }
        updateFreeModeView();
        toggleFloatGuide();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events reach the view only while
        // it is attached to a window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * EventBus delivers to methods named onEventMainThread on the main thread, so the container is
     * finished on the UI thread.
     */
    public void onEventMainThread(DealStopEvent event) {
        finishContainer();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();

        // Binding happens after initViews, so binding is still null during that call.
        binding = ViewAppMonitorPunishBinding.bind(this);
        binding.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the user to the home screen first, then asks the controller to hide the
                // app monitor screen.
                DeviceUtil.startLauncher(context);
                PunishViewController.getInstance().requestHideAppMonitor();
            }
        });
        binding.keyRl.setOnClickListener(new OnClickListener() {
            private void showStatus() {
                AppMonitorStatusView.requestPause(getContext(), AppMonitorPunishView.this, appUsageWrapper);
            }

            @Override
            public void onClick(View view) {
                // An unset preference counts as true, so an unlock is required before the pause
                // request unless the setting is turned off.
                if (PreferenceHelper.getBoolean("both_tag_use_lock_in_pause_app_monitor", true)) {
                    requestUnlock(this::showStatus);
                } else {
                    showStatus();
                }
            }
        });
        setUpBreakDealListener(binding.bottomLayout);
    }
}
