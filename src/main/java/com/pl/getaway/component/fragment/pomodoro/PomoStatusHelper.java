/*
 * Shows a running pomodoro plan inside a half-height modal panel on a host activity's root view.
 * The constructor inflates the panel from a view stub and hides it. initHalfModal loads the
 * current plan handler, binds it to the display view, wires its action callbacks, registers this
 * helper for back presses and starts the timer. onEvent shows or hides the panel from a status
 * event, and a long press on start leads to showSkipPunishDialog. release must be called to drop
 * the back-press registration.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.view.View;
import android.view.ViewStub;

import androidx.core.content.ContextCompat;

import com.inandwin.halfmodalpresenter.HalfModalView;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.PointsManager;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.PomoDisplayView;
import com.pl.getaway.view.PunishView;

import app.shared.BackPressListener;
import app.shared.Analytics;
import app.shared.PositivePomodoroMonitor;
import app.shared.PomodoroMonitor;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;
import app.shared.PomoStatusEvent;

public class PomoStatusHelper implements BackPressListener {
    public BaseActivity activity;
    public View rootView;
    public HalfModalView halfModalView;
    public PomoDisplayView pomoDisplayView;
    public PomodoroSituationHandler situationHandler;
    public PomoAddBean pomoCallback;

    public PomoStatusHelper(BaseActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        ViewStub viewStub = rootView.findViewById(R.id.running_status_stub);
        if (viewStub != null) {
            // Inflation failures are swallowed; the lookup below then decides whether the panel
            // exists.
            try {
                viewStub.setLayoutResource(R.layout.include_half_modal_presenter);
                viewStub.inflate();
            } catch (Throwable ignore) {

            }
        }
        halfModalView = rootView.findViewById(R.id.halfModal);
        // Without the panel, the display view is never looked up, so pomoDisplayView stays null.
        if (halfModalView == null)
            return;
        pomoDisplayView = rootView.findViewById(R.id.pomo_add_view);
        halfModalView.setVisibility(View.GONE);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only to close an opened panel; otherwise it returns false so the
        // activity handles it.
        if ((halfModalView != null) && halfModalView.isOpened()) {
            halfModalView.closeModal();
            return true;
        }
        return false;
    }

    public final void initHalfModal(boolean positiveMode) {
        // Positive mode and normal mode read their plan from different sources. If no handler is
        // found, the panel stays hidden and nothing is registered.
        if (positiveMode)
            situationHandler = PositivePomodoroMonitor.loadSituationHandler();
        else
            situationHandler = PomodoroMonitor.loadHandlerFromFile();
        if (situationHandler == null)
            return;
        halfModalView.setVisibility(View.VISIBLE);
        halfModalView.setBackgroundButtonTrigger(ContextCompat.getDrawable(activity, R.color.pomodoro_yellow));
        halfModalView.setBackgroundButtonExpanded(ContextCompat.getDrawable(activity, R.color.pomodoro_yellow));
        halfModalView.setModalViewCallback(new HalfModalView.ModalViewCallback() {
            @Override
            public void onModalToggle(boolean opened) {
                Analytics.onValue("value_pomo_half_modal_show", opened + "");
            }
        });
        pomoDisplayView.bindPomoPlan(activity, false, activity.getString(R.string.click_to_exit), pomoCallback, situationHandler);
        pomoDisplayView.setCallbackListener(new PomoDisplayView.PomoActionListener() {
            @Override
            public void onHintClick(View halfModal) {
                GuideUtil.showMessage(activity, activity.getString(R.string.pomo_running_hint));
            }

            @Override
            public void onStartLongClick(View view, PomodoroSituationHandler pomodoroSituationHandler, int position) {
                boolean isUseSkip;
                // A member whose plan sets any of pause, punish type or skip to a value other than
                // -1 uses the plan's own skip setting, where a value above zero allows skipping.
                if (WePayManager.getInstance().isMember()
                        && (situationHandler.getUsePause() != -1 ||
                        situationHandler.getPunishType() != -1 ||
                        situationHandler.getUseSkip() != -1)) {
                    isUseSkip = situationHandler.getUseSkip() > 0;
                } else {
                    // Otherwise the lowest bit of the global preference decides. The default 0b111
                    // gives 1, so skipping is allowed, while a stored 0b110 gives 0 and only a
                    // toast is shown.
                    isUseSkip = (PreferenceHelper.getInt("both_tag_is_use_skip_punish", 0b111) & 1) == 1;
                }
                if (isUseSkip) {
                    showSkipPunishDialog(positiveMode);
                } else {
                    ToastUtil2.showText("当前设置番茄任务不可跳过屏保！");
                }
            }

            @Override
            public void onStartClick(View view, PomodoroSituationHandler pomodoroSituationHandler, int position) {
                // Dismissal is posted to the view's queue, so it runs after the current callback
                // returns.
                halfModalView.post(new Runnable() {
                    @Override
                    public void run() {
                        halfModalView.dismiss();
                    }
                });
            }

            @Override
            public void onNextPomo(PomodoroSituationHandler pomodoroSituationHandler, int position) {

            }

            @Override
            public void onPomoFinished() {
                // On finish, the panel is dismissed and then hidden within the same posted task.
                halfModalView.post(new Runnable() {
                    @Override
                    public void run() {
                        halfModalView.dismiss();
                        halfModalView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // Registration happens only after a handler was found; release removes it.
        activity.addBackPressListener(this);
        pomoDisplayView.startTimer();
    }

    public void release() {
        activity.removeBackPressListener(this);
    }

    public final void showSkipPunishDialog(boolean handFinishPositive) {
        // Points are read before the cost refresh. In positive mode the cost passed to the message
        // is 0; otherwise it is the refreshed skip cost.
        int curPoint = PointsManager.getPoints();
        PointsManager.refreshSkipPointCost();
        String msg = PunishView.buildSkipConfirmMessage(handFinishPositive, !handFinishPositive, false,
                handFinishPositive ? 0 : PointsManager.refreshSkipPointCost(), curPoint, activity);
        // The builder keeps this helper so that its confirm action can reach the activity and root
        // view. The default title is replaced by a positive-specific title when handFinishPositive
        // is true.
        Dialog.Builder builder = new SkipPunishDialog(this, R.style.SimpleDialogLight, msg, handFinishPositive);
        builder.title("跳过屏保").positiveAction(activity.getString(R.string.confirm)).negativeAction(activity.getString(R.string.cancel));
        if (handFinishPositive)
            builder.title(activity.getString(R.string.skip_positive_pomo_confirm_title));
        builder.contentView(R.layout.dialog_skip_punish);
        DialogUtil.showBuilderDialog(activity, builder);
        Analytics.onEvent("click_pomo_skip_punish_show");
    }

    public void onEvent(PomoStatusEvent pomoHalfModalEvent) {
        // A show event rebuilds the panel for the given mode. A hide event dismisses and hides the
        // panel on the view's queue, and is ignored when the panel was never inflated.
        if (pomoHalfModalEvent.show)
            initHalfModal(pomoHalfModalEvent.positive);
        else {
            if (halfModalView != null)
                halfModalView.post(new Runnable() {
                    @Override
                    public void run() {
                        halfModalView.dismiss();
                        halfModalView.setVisibility(View.GONE);
                    }
                });
        }
    }
}
