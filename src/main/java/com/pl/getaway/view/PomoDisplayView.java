/*
 * Shows one pomodoro plan as a five-column grid with its name and a start button, and turns taps
 * on items into dialogs that move to the next pomodoro or return to the punish screen. While
 * attached it binds to GetAwayService over AIDL and keeps the GetAwayAidl proxy in aidlService,
 * which stays null until the connection callback runs. bindPomoPlan must be called before
 * startTimer or refreshItem, because it creates the adapter they use. Once started, a Timer polls
 * the service each second for the running pomodoro's index, highlights that item, and reports
 * onPomoFinished to the PomoActionListener when no valid index comes back.
 */
package com.pl.getaway.view;

import android.app.Activity;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.pomodoro.PomoAddAdapter;
import com.pl.getaway.component.Activity.pomodoro.PomoAddBean;
import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayService;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.shared.AidlConnection;
import app.shared.Analytics;
import app.shared.DensityUtil;
import app.shared.ItemStateListener;
import app.shared.PomoItemHandlers;
import app.shared.ToastUtil2;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用于展示番茄。这里是展示部分
 */
public class PomoDisplayView extends FrameLayout implements PomoAddAdapter.PomoItemListener {
    public SwipeMenuRecyclerView recyclerView;
    public PomoAddAdapter adapter;
    public Button startButton;
    public TextView nameText;
    public PomoActionListener callback;
    /**
     * Source of the displayed plan and start time; also handed back to the listener on start,
     * long-press and next-pomodoro events.
     */
    public PomodoroSituationHandler situationHandler;
    public PomoAddBean pomoPlan;
    public AidlConnection.AidlCallback connectionCallback;
    /**
     * Null until bound, so each use checks it first; calls on it can throw RemoteException.
     */
    public GetAwayAidl aidlService;
    public AidlConnection serviceConnection;
    /**
     * Null whenever no polling runs; startTimer creates a new one because a cancelled Timer cannot
     * be scheduled again.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * Index of the running pomodoro as last read from the service, 0 before the first poll;
     * written on the timer thread and read on the UI thread by clicks and the start button.
     */
    public int currentIndex;

    public PomoDisplayView(Context context) {
        super(context);
        initViews();
    }

    @Override
    public void onAddClick(View v, int position) {

    }

    @Override
    public void onAddLongClick(View v, int position) {

    }

    @Override
    public void onWorkClick(View v, int position, PomoAddBean.Pomo pomo) {
        handleItemClick(position);
    }

    @Override
    public void onWorkLongClick(View v, int position, PomoAddBean.Pomo pomo) {
        PomoItemHandlers.onPomoItemClick(this, v, position, pomo);
    }

    @Override
    public void onRestClick(View v, int position, PomoAddBean.Pomo pomo) {
        handleItemClick(position);
    }

    @Override
    public void onRestLongClick(View v, int position, PomoAddBean.Pomo pomo) {
        PomoItemHandlers.onPomoItemLongClick(this, v, position, pomo);
    }

    /**
     * The service state wins: during a positive pomodoro a rest phase offers a fast resume and a
     * work phase offers a return to the punish screen, then the click ends. If the service is
     * missing or the call throws, the local plan is checked instead, and only a click on the
     * current item acts, e.g. with currentIndex 2 in a five-item plan position 2 opens a dialog
     * and position 3 does nothing.
     */
    public final void handleItemClick(int position){
        try {
            // 获取是否正在番茄中
            if (aidlService != null && aidlService.isInPositivePomo()){
                // 如果在正面番茄中并且是休息阶段，则尝试提示跳转到下个番茄 如果是在惩罚阶段，则跳转到惩罚页面
                if (aidlService.isInPositivePomoRest()){
                    showNextPomoDialog(true);
                }else {
                    showReturnDialog();
                }
                return;
            }
        } catch (RemoteException ignore) {
        }
        // 不在正面番茄中，只处理当前这一项
        if (pomoPlan != null && position == currentIndex && pomoPlan.getPomos().size()>currentIndex && currentIndex >= 0){
            PomoAddBean.Pomo pomo = pomoPlan.getPomos().get(currentIndex);
            if (pomo.isRest()){
                showNextPomoDialog(false);
            }else {
                // Only the primary process shows the return dialog; other processes show a wait
                // message instead.
                if (GetAwayApplication.getInstance().isPrimaryProcess()){
                    showReturnDialog();
                }else {
                    ToastUtil2.show(getString2(R.string.pomoing_please_wait));
                }
            }
        }
    }

    public final String getString2(@StringRes int resId){
        return getContext().getString(resId);
    }

    /**
     * A new callback and connection are made on each attach, matching the unbind in
     * onDetachedFromWindow; BIND_AUTO_CREATE starts the service if it is not running.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 绑定服务
        connectionCallback = new AidlConnection.AidlCallback() {
            @Override
            public void onConnected(GetAwayAidl aidlService) {
                PomoDisplayView.this.aidlService = aidlService;
            }

            @Override
            public void binderDied() {
                //死亡监听
                GetAwayService.startGetAwayService();
            }
        };
        serviceConnection = new AidlConnection(connectionCallback);
        Intent intent = new Intent(getContext(), GetAwayService.class);
        getContext().bindService(intent,  serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDetachedFromWindow() {
        // unbindService throws IllegalArgumentException when the connection is not bound, which is
        // swallowed here; the timer is then stopped so it no longer polls after the view is gone.
        try{
            getContext().unbindService(serviceConnection);
        }catch (Throwable ignore){
        }
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Runs from every constructor, so the layout and its child views exist before bindPomoPlan or
     * any listener is set.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_pomo_add, this, true);
        recyclerView = findViewById(R.id.pomo_list_in_display);
        startButton = findViewById(R.id.start_pomodoro);
        nameText = findViewById(R.id.pomo_name);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5, RecyclerView.VERTICAL, false));
        // Items can be neither dragged nor swiped; the grid only displays and takes clicks.
        recyclerView.setLongPressDragEnabled(false);
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder holder, int fromState) {
                // 回到空闲状态时刷新列表
                if (fromState == 0){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null){
                    // Passes the index last polled from the service, which is 0 until the timer
                    // has run.
                    callback.onStartClick(v, situationHandler, currentIndex);
                }
            }
        });
        findViewById(R.id.hint).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onHintClick(v);
            }
        });
    }

    public void bindPomoPlan(Activity activity, boolean showAddButton, String startText, PomoAddBean pomoPlan, PomodoroSituationHandler situationHandler) {
        this.situationHandler = situationHandler;
        this.pomoPlan = pomoPlan;
        // The plan shown is the one held by situationHandler, so situationHandler must not be
        // null.
        this.pomoPlan = situationHandler.getPomoAddBean();
        recyclerView.setLongPressDragEnabled(false);

        Analytics.onEvent("click_pomo_display_mode");

        String pomoName = this.pomoPlan.getName();
        if (TextUtils.isEmpty(pomoName))
            nameText.setText(getString2(R.string.no_name_job));
        else
            nameText.setText(pomoName);
        adapter = new PomoAddAdapter(this.pomoPlan, this);

        // The adapter gets the start hour and minute parsed from the handler's start value.
        int startHour = ScheduleUtils.parseValidHour(situationHandler.getStart());
        int startMinute = ScheduleUtils.parseValidMinute(situationHandler.getStart());
        adapter.setStartTime(startHour, startMinute);

        recyclerView.setAdapter(adapter);
        startButton.setText(startText);
        startButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null){
                    callback.onStartLongClick(v, situationHandler, currentIndex);
                }
                return true;
            }
        });
        // Starts with no item highlighted; the timer's refreshItem sets the selection once it
        // reads an index.
        adapter.clearSelection();
    }

    public final void showReturnDialog(){
        SimpleDialog.Builder simpleBuilder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // 打开
                Intent toPunish = new Intent(getContext(), PunishActivity.class);
                // NEW_TASK allows the start from a context that may not be an activity.
                toPunish.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(toPunish);
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        simpleBuilder.message("返回屏保页面吗？").positiveAction(getString2(R.string.confirm)).negativeAction(getString2(R.string.cancel));

        Activity tActivity = DensityUtil.getActivity(getContext());
        // The dialog is shown only when the view's context resolves to an AppCompatActivity;
        // otherwise nothing appears.
        if (tActivity instanceof AppCompatActivity){
            DialogUtil.showBuilderDialog((androidx.appcompat.app.AppCompatActivity) tActivity, simpleBuilder);
        }
    }

    /**
     * Called from the timer thread: the selection is stored at once, while notifyDataSetChanged is
     * posted to the RecyclerView so the list is redrawn on the UI thread.
     */
    public void refreshItem(int currentIndex){
        adapter.setSelectedPosition(currentIndex);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void setCallbackListener(PomoActionListener callback) {
        this.callback = callback;
    }

    public interface PomoActionListener{
        void onStartClick(View v, PomodoroSituationHandler situationHandler, int index);
        void onStartLongClick(View v, PomodoroSituationHandler situationHandler, int currentIndex);
        void onNextPomo(PomodoroSituationHandler situationHandler, int nextIndex);
        void onHintClick(View v);
        void onPomoFinished();
    }

    /**
     * fastResume true sends the fast resume broadcast; false asks the service to start the
     * pomodoro after the current one, e.g. currentIndex 2 starts 3, and tells the listener. A
     * RemoteException shows a retry toast instead. The view's context must be a BaseActivity for
     * the fragment manager cast.
     */
    public final void showNextPomoDialog(boolean fastResume){
        SimpleDialog.Builder simpleBuilder = new SimpleDialog.Builder(R.style.Material_App_Dialog_Simple_Light) {
            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                // 跳转下个番茄
                if (fastResume){
                    getContext().sendBroadcast(new Intent("fastresume_punish_broadcast"));
                }else if (aidlService != null){
                    try {
                        aidlService.startNextPomo(currentIndex + 1);
                        if (callback != null){
                            callback.onNextPomo(situationHandler, currentIndex+1);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        ToastUtil2.show(getString2(R.string.failed_retry_please));
                    }
                }
                Analytics.onEvent("click_pomo_next_pomo");
                super.onPositiveActionClicked(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                super.onBuildDone(dialog);
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        simpleBuilder.message(getString2(R.string.resting_now_should_jump_next)).positiveAction(getString2(R.string.confirm)).negativeAction(getString2(R.string.cancel));


        FragmentManager fragmentManager = ((BaseActivity) getContext()).getSupportFragmentManager();
        DialogFragment.newInstance(simpleBuilder).show(fragmentManager,null);
        Analytics.onEvent("click_pomo_next_pomo_show");
    }

    public void startTimer(){
        // Stopping first clears timer, so each call replaces any running poll with a fresh Timer.
        stopTimer();
        if (timer ==null){
            timer = new Timer("PomoDisplayView");
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // 每次查询是否有番茄和当前番茄
                    try {
                        if (aidlService != null){
                            // -1 or an index past the plan's end means no pomodoro of this plan is
                            // running.
                            currentIndex = aidlService.pomoIndex();
                            if (pomoPlan != null && pomoPlan.getPomos() != null){
                                // 番茄中，刷新颜色
                                if (currentIndex != -1 && currentIndex < pomoPlan.getPomos().size()){
                                    refreshItem(currentIndex);
                                }
                                // 没在番茄中，回调函数
                                else {
                                    // The timer stops itself only after a listener received
                                    // onPomoFinished; without a listener it keeps polling. The
                                    // callback runs on the timer thread.
                                    if (callback != null){
                                        callback.onPomoFinished();
                                        stopTimer();
                                    }
                                }
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            };
            // First poll after 100 ms, then one every 1000 ms on the Timer's background thread.
            timer.schedule(timerTask, 100, 1000);
        }
    }

    public void stopTimer() {
        if (timer !=null){
            // cancel drops the scheduled task; clearing the field lets startTimer build a new
            // Timer.
            timer.cancel();
            timer =null;
        }
    }

    public PomoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PomoDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
