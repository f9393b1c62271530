/*
 * Builds the filter-notice settings screen as an ordered list of cards, with each section headed
 * by a DividerCard, and then adds a half-modal status panel inflated from a ViewStub. The panel's
 * FilterNoticeStatusView runs a timer that starts in onResume and stops in onPause. Its adapter is
 * refreshed each time the modal expands. Once initHalfModal finds the modal, the fragment
 * registers a back-press listener that closes the modal while it is open; onDestroy removes that
 * listener.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.view.View;
import android.view.ViewStub;

import androidx.core.content.ContextCompat;

import com.inandwin.halfmodalpresenter.HalfModalView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.baseCard.OpenSwitchHintCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.FilterNoticeStatusView;

import app.shared.BackPressListener;

public class FilterNoticeSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.filter_notice_title);
    }


    public HalfModalView halfModalView;
    public FilterNoticeStatusView statusView;


    @Override
    public void setupCards() {
        // The hint card is added first and needs the toolbar to build its switch data.
        OpenSwitchHintCard hintCard = new OpenSwitchHintCard(getActivity());
        hintCard.setSwitchDatas(OpenSwitchHintCard.getCustomNotificationSwitches((BaseActivity) getActivity(), toolbar));
        cardList.add(hintCard);

        cardList.add(new DividerCard(getActivity(), getString(R.string.filter_notice_title), getString(R.string.filter_notice_hint)));
        cardList.add(new FilterNoticeSwitchCard(getActivity()));
        cardList.add(new DividerCard(getActivity(), getString(R.string.filter_notice_global_setting), getString(R.string.filter_notice_global_setting_hint)));
        cardList.add(new FilterNoticeGlobalSettingCard(getActivity()));
        cardList.add(new DividerCard(getActivity(), getString(R.string.filter_notice_setting_in_jobs), getString(R.string.filter_notice_setting_in_jobs_hint)));
        cardList.add(new FilterNoticeJobSettingCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "服务工作不正常？"));
        cardList.add(new FilterNoticeResetServiceCard(getActivity()));

        cardList.add(new DividerCard(getActivity(), "查看被过滤的通知"));
        cardList.add(new FilteredNoticeCheckCard(getActivity()));

        // Called after the cards are added; it reads rootView, so rootView must already exist when
        // setupCards runs.
        initHalfModal();
    }

    // Collapses the half modal on back press if it is open
    public BackPressListener backPressHandler = new BackPressListener() {
        @Override
        public boolean onBackPressed() {
            // Returning true consumes the back press; false lets the activity handle it as usual.
            if (halfModalView != null && halfModalView.isOpened()) {
                halfModalView.closeModal();
                return true;
            }
            return false;
        }
    };

    public final void initHalfModal() {

        ViewStub stub = (ViewStub) rootView.findViewById(R.id.running_status_stub);
        // After inflate, a ViewStub is replaced in the hierarchy, so a later lookup returns null
        // and this step is skipped; the views are then found below either way.
        if (stub != null) {
            stub.setLayoutResource(R.layout.include_half_modal_filter_notice_status_presenter);
            stub.inflate();
        }

        HalfModalView modalView = rootView.findViewById(R.id.halfModal);
        // Without a half modal in the layout, the method returns before the fields or the back
        // listener are set. statusView then stays null, and the timer calls in refreshStatus and
        // onPause do nothing.
        if (modalView == null)
            return;
        halfModalView = modalView;
        statusView = rootView.findViewById(R.id.filter_notice_status_view);
        // Tapping the status view dismisses the modal.
        statusView.setClickListener(() -> hideHalfModal(modalView));
        halfModalView.setVisibility(View.VISIBLE);
        halfModalView.setBackgroundButtonTrigger(ContextCompat.getDrawable(getActivity(), R.color.new_ui_accent_color));
        halfModalView.setBackgroundButtonExpanded(ContextCompat.getDrawable(getActivity(), R.color.new_ui_accent_color_pressed));
        halfModalView.setModalViewCallback(new HalfModalView.ModalViewCallback() {
            @Override
            public void onModalToggle(boolean expanded) {
                // Only expansion refreshes the list; collapsing does nothing.
                if (expanded) {
                    statusView.refreshAdapter();
                }
            }
        });
        ((BaseActivity) getActivity()).addBackPressListener(backPressHandler);
    }

    public static void hideHalfModal(HalfModalView view) {
        view.dismiss();
    }

    /**
     * Restarts the status timer on every resume; it does nothing until initHalfModal has set
     * statusView.
     */
    public final void refreshStatus() {
        if (statusView != null) {
            statusView.startTimer();
        }
    }

    /**
     * The listener is removed before super.onDestroy, while getActivity still returns the host.
     */
    @Override
    public void onDestroy() {
        ((BaseActivity) getActivity()).removeBackPressListener(backPressHandler);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (statusView != null) {
            statusView.stopTimer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStatus();
    }

}
