/*
 * Simple-mode screen for independent app monitor rules, the unfiltered counterpart of
 * AppMonitorJobFragment. It builds a setting card headed by the introduction card and an
 * AppMonitorHeaderCard, and adds the same half-modal status panel, whose refresh timer runs
 * between onResume and onPause. A back-press listener registered in setupStatusView closes the
 * panel while it is open and is removed in onDestroy. In simple mode, the introduction is shown on
 * setup until a preference flag for the card is set.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.inandwin.halfmodalpresenter.HalfModalView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeJobRecyclerFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.view.AppMonitorStatusView;

import app.shared.AdvancedMonitorManager;
import app.shared.AppMonitorHeaderCard;
import app.shared.BackPressListener;
import app.shared.DensityUtil;
import app.shared.DeviceCheck;
import app.shared.PrefUtil;

import java.util.List;

public class AppMonitorSimpleModeJobFragment extends BaseSimpleModeJobRecyclerFragment
{
    /**
     * Stays null if the layout has no half-modal view; the back handler checks for that.
     */
    public HalfModalView halfModalView;
    public AppMonitorStatusView statusView;
    /**
     * Consumes the back key only while the panel is open, closing it; otherwise it returns false.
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



    /**
     * Calls getInstance only to obtain the monitor manager early; the result is not kept.
     */
    public AppMonitorSimpleModeJobFragment(){
        AdvancedMonitorManager.getInstance();
    }

    @Override
    public List<OpenSwitchHintCard.SwitchItem2> getSwitchDatas()
    {
        return OpenSwitchHintCard.getPunishSwitch();
    }

    @Override
    public String getTitle()
    {
        return "独立APP监督设置";
    }

    @Override
    public float getElevation()
    {
        return DeviceCheck.isSimpleMode() ? 0 : DensityUtil.dp2px(2f);
    }

    @Override
    public void setupCards()
    {
        // Built with false here, where AppMonitorJobFragment passes true.
        settingCard = new AppMonitorSimpleModeSituationSettingCard(getActivity(), false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        BaseIntroduceCard introduceCard = new AppMonitorIntroduceCard(getContext());
        linearLayout.addView(introduceCard);
        linearLayout.addView(new AppMonitorHeaderCard(getActivity(), (AppMonitorSimpleModeSituationSettingCard) settingCard));
        settingCard.setHeaderView(linearLayout);
        settingCard.setHintShow(false);
        setupStatusView();
        // The preference key joins "has_introduced_simple_mode" with the card's fully qualified
        // class name; in simple mode, while that preference is false or absent, the introduction
        // is shown.
        if (DeviceCheck.isSimpleMode() && !PrefUtil.getBoolean("has_introduced_simple_mode" + AppMonitorIntroduceCard.class.getName(), false))
            introduceCard.showIntroduce();
    }

    /**
     * Same flow as in AppMonitorJobFragment: the stub is inflated once, an early return leaves the
     * panel and back listener unset, and the listener is removed in onDestroy.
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
                // Refreshes the status list only when the panel opens.
                if(b)
                    AppMonitorSimpleModeJobFragment.getStatusView(AppMonitorSimpleModeJobFragment.this).refreshAdapter();
            }
        });
        ((BaseActivity)getActivity()).addBackPressListener(backKeyHandler);
    }

    public static HalfModalView getHalfModalView(AppMonitorSimpleModeJobFragment appMonitorSimpleModeJobFragment) {
        return appMonitorSimpleModeJobFragment.halfModalView;
    }

    public static AppMonitorStatusView getStatusView(AppMonitorSimpleModeJobFragment appMonitorSimpleModeJobFragment) {
        return appMonitorSimpleModeJobFragment.statusView;
    }

    public static void closeModal(HalfModalView halfModalView) {
        halfModalView.dismiss();
    }

    /**
     * Timer runs from onResume until onPause stops it; it is skipped when no status view exists.
     */
    public final void refreshStatus(){
        if(statusView != null)
            statusView.startRefreshTimer();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Unlike AppMonitorJobFragment, no package name is read from the arguments.
        super.onCreateView(inflater, container, savedInstanceState);
        if (!showBackButton)
            toolbar.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        ((BaseActivity)getActivity()).removeBackPressListener(backKeyHandler);
        // Requests AppListHelper's asynchronous cleanup when the fragment is destroyed.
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
