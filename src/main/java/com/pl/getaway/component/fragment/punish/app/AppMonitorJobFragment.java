/*
 * Screen listing independent app monitor rules, optionally narrowed to one app whose package name
 * arrives in the fragment arguments. onCreateView reads that name before the base class sets up
 * the view, and getTitle and setupCards branch on it. With a package, the title names the app and
 * the setting card sorts by that package; without one, a generic title and a header card are used.
 * setupStatusView adds a half-modal status panel whose refresh timer follows onResume and onPause,
 * plus a back-press listener that is removed again in onDestroy.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.inandwin.halfmodalpresenter.HalfModalView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeJobRecyclerFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.view.AppMonitorStatusView;

import app.shared.AppMonitorHeaderCard;
import app.shared.BackPressListener;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;

import java.util.List;

public class AppMonitorJobFragment extends BaseSimpleModeJobRecyclerFragment
{
    /**
     * Stays null until setupStatusView finds the panel in the layout; the back handler checks for
     * that before touching it.
     */
    public HalfModalView halfModalView;
    public AppMonitorStatusView statusView;
    public String packageName;
    /**
     * Consumes the back key only to close an open panel; otherwise it returns false and leaves the
     * key unhandled by this listener.
     */
    public BackPressListener backKeyHandler = new BackPressListener()
    {
        @Override
        public boolean onBackPressed()
        {
            if (halfModalView != null && halfModalView.isOpened())
            {
                halfModalView.closeModal();
                return true;
            }
            return false;
        }
    };;

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getSwitchDatas()
    {
        return OpenSwitchHintCard.getPunishSwitch();
    }

    @Override
    public String getTitle()
    {
        // With a package name, the title also carries the app label, and the toolbar switches to
        // the small title style with zero start insets so the text sits at the left edge.
        if (TextUtils.isEmpty(packageName))
            return "独立APP监督设置";
        else{

            toolbar.setTitleTextAppearance(getContext(), R.style.SmallToolbarTitleAppearance);
            // 显示到左边
            toolbar.setContentInsetStartWithNavigation(0);
            // 使用绝对值，是不会反着来的..就很离谱
            toolbar.setContentInsetsAbsolute(0,0);
            return "独立APP监督-"+AppListHelper.getAppLabel(getContext(), packageName);
        }
    }

    @Override
    public float getElevation()
    {
        // Flat in simple mode; otherwise 2dp converted to pixels.
        return DeviceCheck.isSimpleMode() ? 0 : DensityUtil.dp2px(2f);
    }

    @Override
    public void setupCards()
    {
        // The true flag is the only difference from the simple-mode fragment's card, which is
        // built with false.
        settingCard = new AppMonitorSimpleModeSituationSettingCard(getActivity(), true);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        AppMonitorIntroduceCard introduceCard = new AppMonitorIntroduceCard(getContext());
        linearLayout.addView(introduceCard);
        settingCard.setHeaderView(linearLayout);
        settingCard.setHintShow(false);
        // With a package name, the card sorts by that app and sort-by-app is turned off; the
        // AppMonitorHeaderCard is added only in the unfiltered view.
        if(!TextUtils.isEmpty(packageName)){
            ((AppMonitorSimpleModeSituationSettingCard) settingCard).setSortTypeAppPackageName(packageName);
            ((AppMonitorSimpleModeSituationSettingCard) settingCard).setSortTypeApp(false);
        }
        else
            linearLayout.addView(new AppMonitorHeaderCard(getActivity(), (AppMonitorSimpleModeSituationSettingCard) settingCard));
        setupStatusView();
    }

    /**
     * Inflates the status panel into the stub on the first call; once inflated, the stub is
     * replaced in the hierarchy, so a later lookup returns null and inflation is skipped. If the
     * layout has no half-modal view, the method returns early and nothing, including the back
     * listener, is registered.
     */
    public final void setupStatusView(){
        //Inflate the status layout
        ViewStub statusButtonStub = rootView.findViewById(R.id.running_status_stub);
        if(statusButtonStub != null) {
            statusButtonStub.setLayoutResource(R.layout.include_half_modal_app_monitor_status_presenter);
            statusButtonStub.inflate();
        }

        HalfModalView halfModalView = rootView.findViewById(R.id.halfModal);
        if(halfModalView == null)
            return;
        this.halfModalView = halfModalView;
        // Tapping the status view dismisses the panel.
        statusView = rootView.findViewById(R.id.app_monitor_status_view);
        ((AppMonitorStatusView)statusView).setClickListener(()->{
            closeModal(halfModalView);
        });


        halfModalView.setVisibility(View.VISIBLE);
        halfModalView.setBackgroundButtonTrigger(ContextCompat.getDrawable(getActivity(), R.color.punish_add_n));
        halfModalView.setBackgroundButtonExpanded(ContextCompat.getDrawable(getActivity(), R.color.punish_add_n));
        halfModalView.setModalViewCallback(new HalfModalView.ModalViewCallback() {
            @Override
            public void onModalToggle(boolean b) {
                // The status list is refreshed only when the panel opens, not when it closes.
                if(b)
                    AppMonitorJobFragment.getStatusView(AppMonitorJobFragment.this).refreshAdapter();
            }
        });
        ((BaseActivity)getActivity()).addBackPressListener(backKeyHandler);
    }

    /**
     * Static accessors through which the anonymous callbacks reach the fragment's views.
     */
    public static HalfModalView getHalfModalView(AppMonitorJobFragment appMonitorJobFragment) {
        return appMonitorJobFragment.halfModalView;
    }

    public static AppMonitorStatusView getStatusView(AppMonitorJobFragment appMonitorJobFragment) {
        return appMonitorJobFragment.statusView;
    }

    public static void closeModal(HalfModalView halfModalView) {
        halfModalView.dismiss();
    }

    /**
     * Starts the status view's timer, which onPause stops, so it only runs while the fragment is
     * resumed; it does nothing if no status view was found.
     */
    public final void refreshStatus(){
        if(statusView != null)
            statusView.startRefreshTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The package name is read before super.onCreateView so it is already set when the base
        // class's view setup runs.
        Bundle args = getArguments();
        if(args != null){
            packageName = args.getString("extra_app_package_name");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        // Without a back button, the toolbar is hidden entirely.
        if (!showBackButton)
            toolbar.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        ((BaseActivity)getActivity()).removeBackPressListener(backKeyHandler);
        // Requests AppListHelper's asynchronous cleanup once the screen is gone.
        AppListHelper.gcAsync();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(statusView != null) {
            statusView.stopRefreshTimer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }
}
