/*
 * Shows a settings card that summarises how steadily the background service has run and opens a
 * bottom sheet with the detailed figures. Stats come from DealBreakChecker's observable: refresh()
 * subscribes, and updateStatus stores the 24-hour, 72-hour and 7-day ServiceStatusLog results and
 * their durations in fields. It then picks a label and colours from those durations and the days
 * since install. showCheckDialog reads the same fields, so the dialog only shows numbers after an
 * update has landed. Refreshes run on construction and on every host activity resume, through a
 * listener registered while the card is attached.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.component.Activity.user.deal.DealMakeActivity;
import com.pl.getaway.component.Activity.user.deal.ServiceStatusLog;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pl.getaway.view.SwitchTextView;

import app.shared.BiConsumer;
import app.shared.CollectionUtil;
import app.shared.DealCheckResult;
import io.reactivex.disposables.Disposable;
import app.shared.DensityUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

public class BackgroundStatusCard extends AbsSettingCard {
    /**
     * When true, the card inflates the short layout and drops its own background and corner
     * radius; fixed at construction.
     */
    private boolean shortMode = false;
    private TextView statusDetailView;
    private SwitchTextView runningSwitch;

    /**
     * Latest per-window results from the stats observable; null until the first complete result
     * arrives and again after the dialog's refresh button clears them.
     */
    private ServiceStatusLog result24h, result72h, result7Day;
    /**
     * Millisecond durations copied from each result's endTime; -1 is the not-yet-computed sentinel
     * that showCheckDialog checks before formatting.
     */
    private long stableDuration24 = -1, stableDuration72 = -1, stableDuration7Day = -1;
    /**
     * Millisecond durations copied from each result's startTime, with the same -1 sentinel; these
     * drive the stable/unstable decision in updateStatus.
     */
    private long unstableDuration24 = -1, unstableDuration72 = -1, unstableDuration7Day = -1;
    /**
     * Set in updateStatus and reused by the dialog to colour the duration text; they keep the int
     * default 0 until updateStatus has processed a complete result.
     */
    int stableColor, unstableColor;

    public BackgroundStatusCard(Context context) {
        this(context, false);
    }

    public BackgroundStatusCard(Context context, boolean shortMode) {
        super(context);
        this.shortMode = shortMode;

        // The short variant sits inside another container, so it goes transparent with square
        // corners.
        if (shortMode) {
            setBackgroundColor(getResources().getColor(R.color.trans));
            setRadius(0);
        }
        initView(context);
        // Stats are requested with the true argument only when the checker reports idle; the
        // refresh button passes true too, while refresh() always passes false.
        if (DealBreakChecker.isStatsIdle()) {
            DealBreakChecker
                    .getStatsObservable(true);
        }
    }

    private void initView(Context context) {
        // cardContext is resolved to the hosting Activity; later casts to BaseActivity rely on
        // that host being a BaseActivity.
        cardContext = DensityUtil.getActivity(context);
        // Inflates into this card; the short and full layouts must both provide the two ids looked
        // up below, or the lookups return null.
        LayoutInflater.from(context).inflate(shortMode ? R.layout.card_background_status_short : R.layout.card_background_status, this);
        statusDetailView = findViewById(R.id.background_running_status_detail);
        runningSwitch = findViewById(R.id.background_running);

        setOnClickListener(this::showCheckDialog);

        // Subscribes right away so the status text fills in without waiting for a resume.
        refresh();
    }

    /**
     * Handle of the current stats subscription, kept so a new refresh or detaching from the window
     * can cancel it.
     */
    private Disposable checkDisposable;
    /**
     * Only onResume acts, so returning to the activity re-reads the stats; the other callbacks are
     * deliberately empty.
     */
    private BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }
    };

    @Override
    public void onAttachedToWindow() {
        ((BaseActivity) cardContext).addLifecycleListener(lifecycleListener);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) cardContext).removeLifecycleListener(lifecycleListener);
        // Cancels an in-flight subscription so updateStatus is not called on a view that has left
        // the window.
        if (checkDisposable != null && !checkDisposable.isDisposed())
            checkDisposable.dispose();
        checkDisposable = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        // Drops any earlier subscription first so at most one is live and an older emission cannot
        // overwrite newer data.
        if (checkDisposable != null && !checkDisposable.isDisposed())
            checkDisposable.dispose();

        DealBreakChecker
                .getStatsObservable(false)
                .subscribe(RxUtils.createWithMessage(this::updateStatus,
                        new BiConsumer<Disposable, String>() {
                            @Override
                            public void call(Disposable disposable, String s) {
                                // The disposable arrives through this callback instead of a return
                                // value, which is how refresh and detach can cancel it later.
                                checkDisposable = disposable;
                            }
                        }));
    }

    private void updateStatus(DealCheckResult doubleCheckResult) {
        // An incomplete result shows a refreshing label and keeps the previous durations, so the
        // dialog keeps whatever figures it already had.
        if (doubleCheckResult == null || doubleCheckResult.first == null || doubleCheckResult.second == null) {
            statusDetailView.setText("数据刷新中");
            statusDetailView.setTextColor(cardContext.getResources().getColor(R.color.colorAccent));
            return;
        }
        result24h = (ServiceStatusLog) doubleCheckResult.first;
        unstableDuration24 = result24h.startTime;
        stableDuration24 = result24h.endTime;
        result72h = (ServiceStatusLog) doubleCheckResult.second;
        unstableDuration72 = result72h.startTime;
        stableDuration72 = result72h.endTime;
        result7Day = (ServiceStatusLog) doubleCheckResult.third;
        unstableDuration7Day = result7Day.startTime;
        stableDuration7Day = result7Day.endTime;

        // Days since install pick the rule set: up to one day gives an unknown-stability label,
        // fewer than three uses only the 24-hour window, and otherwise both the 24-hour and
        // 72-hour windows count.
        boolean showInLessThree = ScheduleUtils.getDaysSinceInstall() < 3;
        boolean showInLessOne = ScheduleUtils.getDaysSinceInstall() <= 1;
        int breakLevel = DealBreakChecker.getUnstableLevel();
        // Unstable levels 2 and 3 turn the stable-duration colour red in the dialog; every other
        // level uses the accent colour.
        if (breakLevel == 2 || breakLevel == 3) {
            stableColor = cardContext.getResources().getColor(R.color.statistics_red);
        } else {
            stableColor = cardContext.getResources().getColor(R.color.colorAccent);
        }
        unstableColor = cardContext.getResources().getColor(R.color.colorAccent);
        // Default label, kept for every case that neither the stable nor the very-unstable branch
        // overrides.
        String statusDetail = "后台不稳定";
        // Thresholds are in milliseconds (10, 30 and 60 minutes)
        if (showInLessOne) {
            unstableColor = cardContext.getResources().getColor(R.color.statistics_red);
            statusDetail = "安装不足一天\n稳定性未知";
        } else if (showInLessThree) {
            // Example at two days installed: 24-hour unstable time of 20 minutes is 1,200,000 ms,
            // over 600000 but not over 1800000, so the default label stays and the colour switches
            // to text_color_import.
            if (unstableDuration24 <= 600000) {
                statusDetail = "后台稳定";
            } else {
                if (unstableDuration24 > 1800000) {
                    statusDetail = "后台非常不稳定";
                }
                unstableColor = cardContext.getResources().getColor(R.color.text_color_import);
            }
        } else {
            // Example at five days: 24h = 300,000 ms and 72h = 2,400,000 ms pass neither limit
            // here, but 72h exceeds 1,800,000 below, so the result is the default label with the
            // import colour.
            if (unstableDuration24 > 1800000 || unstableDuration72 > 3600000) {
                statusDetail = "后台非常不稳定";
                unstableColor = cardContext.getResources().getColor(R.color.text_color_import);
            } else if (unstableDuration24 <= 600000 && unstableDuration72 <= 1800000) {
                statusDetail = "后台稳定";
            } else {
                unstableColor = cardContext.getResources().getColor(R.color.text_color_import);
            }
        }
        statusDetailView.setTextColor(unstableColor);
        statusDetailView.setText(statusDetail);
        // The switch description changes only for the stable outcome; other outcomes leave
        // whatever description it already shows.
        if (TextUtils.equals(statusDetail, "后台稳定")) {
            if (runningSwitch != null) {
                runningSwitch.showTitleAndDesc("近期的后台运行情况", "当前后台稳定运行，但是仍然可能无法准时唤醒手机\n如出现问题，请仔细检查下面设置，或者手机的省电设置");
            }
        }
    }

    private void showCheckDialog(View v) {
        BottomSheetDialog dialog1 = new BottomSheetDialog(cardContext) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
            }
        };
        // Inflated with a null parent; the dialog supplies its parent later in setContentView.
        View dialogView = LayoutInflater.from(cardContext).inflate(R.layout.dialog_check_background_running_state_bottomsheet, null, false);
        BottomSheetDialog finalDialog = dialog1;
        Button showInDayUnstable = dialogView.findViewById(R.id.show_in_24_hour_unstable);
        Button showIn3DayUnstable = dialogView.findViewById(R.id.show_in_72_hour_unstable);
        Button showIn7DayUnstable = dialogView.findViewById(R.id.show_in_7_days_unstable);
        Button showInDayStable = dialogView.findViewById(R.id.show_in_24_hour_stable);
        Button showIn3DayStable = dialogView.findViewById(R.id.show_in_72_hour_stable);
        Button showIn7DayStable = dialogView.findViewById(R.id.show_in_7_days_stable);
        Button refreshState = dialogView.findViewById(R.id.refresh_state);
        Button cancelCheck = dialogView.findViewById(R.id.cancel_check);

        // Each duration starts as a waiting placeholder and is replaced only when its field is no
        // longer the -1 sentinel.
        String unstableDuration24Str = "\n正在计算，请稍等";
        if (unstableDuration24 != -1) {
            // Milliseconds are turned into whole seconds for the formatter, e.g. 1,200,000 ms
            // becomes 1200 s.
            unstableDuration24Str = TimeUtil.formatDurationSeconds((int) (unstableDuration24 / 1000));
        }
        // A known 24-hour unstable time under 60000 ms, one minute, completes this guide task each
        // time the dialog opens.
        if (unstableDuration24 != -1 && unstableDuration24 < 60000) {
            GuideTaskRegistry.onTaskCompleted("learn_to_use_background_stable_24");
        }
        String unstableDuration72Str = "\n正在计算，请稍等";
        if (unstableDuration72 != -1) {
            unstableDuration72Str = TimeUtil.formatDurationSeconds((int) (unstableDuration72 / 1000));
        }
        String unstableDuration7DayStr = "\n正在计算，请稍等";
        if (unstableDuration7Day != -1) {
            unstableDuration7DayStr = TimeUtil.formatDurationSeconds((int) (unstableDuration7Day / 1000));
        }

        String stableDuration24Str = "\n正在计算，请稍等";
        if (stableDuration24 != -1) {
            stableDuration24Str = TimeUtil.formatDurationSeconds((int) (stableDuration24 / 1000));
        }
        String stableDuration72Str = "\n正在计算，请稍等";
        if (stableDuration72 != -1) {
            stableDuration72Str = TimeUtil.formatDurationSeconds((int) (stableDuration72 / 1000));
        }
        String stableDuration7DayStr = "\n正在计算，请稍等";
        if (stableDuration7Day != -1) {
            stableDuration7DayStr = TimeUtil.formatDurationSeconds((int) (stableDuration7Day / 1000));
        }

        // Unstable durations cannot be computed for periods longer than the time since install
        boolean lessThanOneDay = ScheduleUtils.getDaysSinceInstall() <= 1;
        // Uses <= 3, so on day three this counts as under three days, while updateStatus, using <
        // 3, already treats day three as past its three-day rule set.
        boolean lessThanThreeDay = ScheduleUtils.getDaysSinceInstall() <= 3;
        boolean lessThan7Day = ScheduleUtils.getDaysSinceInstall() <= 7;
        // Branches are ordered shortest first so a young install overwrites every longer window,
        // and only the unstable windows are replaced; stable durations still show.
        if (lessThanOneDay) {
            unstableDuration24Str = "\n安装不足24小时，无法计算";
            unstableDuration72Str = "\n安装不足24小时，无法计算";
            unstableDuration7DayStr = "\n安装不足24小时，无法计算";
        } else if (lessThanThreeDay) {
            unstableDuration72Str = "\n安装不足72小时，无法计算";
            unstableDuration7DayStr = "\n安装不足72小时，无法计算";
        } else if (lessThan7Day) {
            unstableDuration7DayStr = "\n安装不足7天，无法计算";
        }

        // applyWordSpan colours just the inserted duration inside the formatted string: unstable
        // figures in unstableColor, stable figures in stableColor.
        showInDayUnstable.setText(StringUtil.applyWordSpan(cardContext.getString(R.string.check_background_unstable_state_24, unstableDuration24Str), unstableDuration24Str, unstableColor, Typeface.DEFAULT));
        showInDayStable.setText(StringUtil.applyWordSpan(cardContext.getString(R.string.check_background_stable_state_24, stableDuration24Str), stableDuration24Str, stableColor, Typeface.DEFAULT));
        showIn3DayUnstable.setText(StringUtil.applyWordSpan(cardContext.getString(R.string.check_background_unstable_state_72, unstableDuration72Str), unstableDuration72Str, unstableColor, Typeface.DEFAULT));
        showIn3DayStable.setText(StringUtil.applyWordSpan(cardContext.getString(R.string.check_background_stable_state_72, stableDuration72Str), stableDuration72Str, stableColor, Typeface.DEFAULT));
        showIn7DayUnstable.setText(StringUtil.applyWordSpan(cardContext.getString(R.string.check_background_unstable_state_7_day, unstableDuration7DayStr), unstableDuration7DayStr, unstableColor, Typeface.DEFAULT));
        showIn7DayStable.setText(StringUtil.applyWordSpan(cardContext.getString(R.string.check_background_stable_state_7_day, stableDuration7DayStr), stableDuration7DayStr, stableColor, Typeface.DEFAULT));

        showInDayUnstable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against clicking before any result has arrived, for example right after
                // the refresh button cleared the fields.
                if (result24h == null) {
                    ToastUtil2.show("数据计算中，请稍后");
                    return;
                }
                finalDialog.dismiss();
                // Only records whose status is unstable, freeze or shutdown are passed, so the
                // detail list shows just the periods counted against stability.
                DealMakeActivity.showUsageDetailDialog((BaseActivity) cardContext
                        , CollectionUtil.filter(result24h.activeRecords, p -> p.status == ServiceStatusLog.ServiceStatus.unstable || p.status == ServiceStatusLog.ServiceStatus.freeze || p.status == ServiceStatusLog.ServiceStatus.shutdown)
                        , cardContext.getString(R.string.background_close_unstable_detail_in_24)
                        , "后台不稳定：指手机有使用记录，但是手机控后台没在运行", "包括以下情况：\n● 后台未运行：手机控后台没有运行，可能被清理了\n● 手动关闭后台服务：关闭【手机控总开关】导致后台没运行\n● 后台被系统冻结：手机控中没有使用统计，但是手机系统有统计，同时手机控又没有被清理后台"
                );
            }
        });
        showIn3DayUnstable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result24h == null) {
                    ToastUtil2.show("数据计算中，请稍后");
                    return;
                }
                finalDialog.dismiss();
                // Same as the 24-hour unstable action, but over the 72-hour records and title.
                DealMakeActivity.showUsageDetailDialog((BaseActivity) cardContext
                        , CollectionUtil.filter(result72h.activeRecords, p -> p.status == ServiceStatusLog.ServiceStatus.unstable || p.status == ServiceStatusLog.ServiceStatus.shutdown || p.status == ServiceStatusLog.ServiceStatus.freeze)
                        , cardContext.getString(R.string.background_close_unstable_detail_in_72)
                        , "后台不稳定：指手机有使用记录，但是手机控后台没在运行", "包括以下情况：\n● 后台未运行：手机控后台没有运行，可能被清理了\n● 手动关闭后台服务：关闭【手机控总开关】导致后台没运行\n● 后台被系统冻结：手机控中没有使用统计，但是手机系统有统计，同时手机控又没有被清理后台"
                );
            }
        });
        showIn7DayUnstable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result24h == null) {
                    ToastUtil2.show("数据计算中，请稍后");
                    return;
                }
                finalDialog.dismiss();
                // Same filter again over the 7-day records.
                DealMakeActivity.showUsageDetailDialog((BaseActivity) cardContext
                        , CollectionUtil.filter(result7Day.activeRecords, p -> p.status == ServiceStatusLog.ServiceStatus.unstable || p.status == ServiceStatusLog.ServiceStatus.shutdown || p.status == ServiceStatusLog.ServiceStatus.freeze)
                        , cardContext.getString(R.string.background_close_unstable_detail_in_7_day)
                        , "后台不稳定：指手机有使用记录，但是手机控后台没在运行", "包括以下情况：\n● 后台未运行：手机控后台没有运行，可能被清理了\n● 手动关闭后台服务：关闭【手机控总开关】导致后台没运行\n● 后台被系统冻结：手机控中没有使用统计，但是手机系统有统计，同时手机控又没有被清理后台"
                );
            }
        });

        showInDayStable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result24h == null) {
                    ToastUtil2.show("数据计算中，请稍后");
                    return;
                }
                finalDialog.dismiss();
                // The stable views pass every record through the always-true filter, so the detail
                // list shows the whole window.
                DealMakeActivity.showUsageDetailDialog((BaseActivity) cardContext
                        , CollectionUtil.filter(result24h.activeRecords, p -> true)
                        , cardContext.getString(R.string.background_close_detail_in_24)
                        , "手机控后台真正运行的时长，即使手机正常没电关机或者升级系统，也会影响后台运行时长", ""
                );
            }
        });
        showIn3DayStable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result24h == null) {
                    ToastUtil2.show("数据计算中，请稍后");
                    return;
                }
                finalDialog.dismiss();
                DealMakeActivity.showUsageDetailDialog((BaseActivity) cardContext
                        , CollectionUtil.filter(result72h.activeRecords, p -> true)
                        , cardContext.getString(R.string.background_close_detail_in_72)
                        , "手机控后台真正运行的时长，即使手机正常没电关机或者升级系统，也会影响后台运行时长", ""
                );
            }
        });
        showIn7DayStable.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (result24h == null) {
                    ToastUtil2.show("数据计算中，请稍后");
                    return;
                }
                finalDialog.dismiss();
                DealMakeActivity.showUsageDetailDialog((BaseActivity) cardContext
                        , CollectionUtil.filter(result7Day.activeRecords, p -> true)
                        , cardContext.getString(R.string.background_close_detail_in_7_day)
                        , "手机控后台真正运行的时长，即使手机正常没电关机或者升级系统，也会影响后台运行时长", ""
                );
            }
        });

        refreshState.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields go back to null and -1 so a reopened dialog shows placeholders until new
                // data arrives.
                finalDialog.dismiss();
                ToastUtil2.show("正在计算中~");
                result24h = null;
                result72h = null;
                result7Day = null;
                unstableDuration24 = -1;
                unstableDuration72 = -1;
                unstableDuration7Day = -1;
                stableDuration24 = -1;
                stableDuration72 = -1;
                stableDuration7Day = -1;
                // This subscription only shows a completion toast; the fields are refilled when
                // updateStatus next runs through refresh(), such as on the next resume.
                DealBreakChecker
                        .getStatsObservable(true)
                        .filter(doubleCheckResult -> doubleCheckResult != null && doubleCheckResult.first != null && doubleCheckResult.second != null)
                        .subscribe(RxUtils.createOnNext(result -> {
                            if (result != null) {
                                ToastUtil2.show("已计算完成，请查看\n请间隔一段时间再刷新");
                            }
                        })
                        );
            }
        });
        cancelCheck.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        // setContentView must come first: it gives dialogView the parent that
        // BottomSheetBehavior.from looks up on the next line.
        dialog1.setContentView(dialogView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) dialogView.getParent());
        dialog1.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Expands the sheet fully on show so all six duration rows are visible without
                // dragging.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        dialog1.show();
    }
}
