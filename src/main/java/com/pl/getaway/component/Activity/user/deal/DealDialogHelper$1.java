package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.setting.SelfControlSettingCard;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.StringUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.SimpleDialog;
import com.pl.sweepselect.SweepSelect;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.shared.AdvancedMonitorManager;
import app.shared.Callback;
import app.shared.ChecksumUtil;
import app.shared.DayStatistics;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DealDialogHelper$1 extends SimpleDialog.Builder {
    public final Context context;
    public final Callback onClose;
    public final AppUsageWrapper wrapper;
    public final Callback onLoginRequired;
    public final Callback onPaySuccess;
    public final long refreshDelayMillis;
    public final Callback onAlreadyPayLongPress;
    public final Callback onDealFound;

    public Dialog dialog;
    public ServiceStatusLog breakCheckInfo;
    public DayStatistics preventEditInfo;
    public String[] refundDurationOptions;
    public String[] priceOptions;
    public String selectedPrice;
    public Runnable refreshRunnable;
    public Runnable expiryCheckRunnable;
    public boolean refreshPending;
    public boolean hasShownGuide;
    public Map<String, Integer> priceDays;
    public long limitMillis;
    public String limitDescription;
    public long accessibilityLimitMillis;
    public long unstableLimitMillis;
    public long runtimeLimitMillis;
    public long lockLimitMillis;
    @Override
    public void onBuildDone(Dialog dialog) {
        super.onBuildDone(dialog);
        this.dialog = dialog;
        dialog.cornerRadius(DensityUtil.dp2px(8.0F));
        dialog.elevation(0);
        dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        long lastPayTime = PreferenceHelper.getLong("both_tag_last_break_deal_pay_millis", 0L);
        boolean isBeenToWechat = TimeUtil.getSyncedTimeMillis() - lastPayTime < 10 * 60 * 1000;
        if (isBeenToWechat)
            ToastUtil2.showWithDuration("刚刚支付过？点底部的【刷新】试试", 1);

        dialog.findViewById(R.id.cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (onClose != null)
                onClose.call();
        });
        CheckBox agreementOfDeal = (CheckBox) dialog.findViewById(R.id.agreement_of_deal);
        CheckBox agreementOfRefund = (CheckBox) dialog.findViewById(R.id.agreement_of_refund);
        CheckBox agreementOfLoseMoney = (CheckBox) dialog.findViewById(R.id.agreement_of_lose_money);
        agreementOfDeal.setChecked(PreferenceHelper.contains("both_tag_last_break_deal_pay_millis"));
        View breakScope = dialog.findViewById(R.id.break_scope);
        scopeLayoutGroup = dialog.findViewById(R.id.break_scope_layout_group);
        autoOpenLayout = dialog.findViewById(R.id.break_scope_auto_open_running_service_layout);
        autoOpenMinutesInput = (EditText) dialog.findViewById(R.id.break_scope_auto_open_running_service_et);
        autoOpenServiceCheck = (CheckBox) dialog.findViewById(R.id.break_scope_auto_open_running_service);
        closeServiceCheck = (CheckBox) dialog.findViewById(R.id.break_scope_close_running_service);
        skipPunishCheck = (CheckBox) dialog.findViewById(R.id.break_scope_skip_current_punish);
        closePunishJobCheck = (CheckBox) dialog.findViewById(R.id.break_scope_close_current_punish_job);
        closeAppMonitorCheck = (CheckBox) dialog.findViewById(R.id.break_scope_close_current_app_monitor);
        cancelDelayCheck = (CheckBox) dialog.findViewById(R.id.break_scope_cancel_delay_setting);
        cancelPasswordCheck = (CheckBox) dialog.findViewById(R.id.break_scope_cancel_password);
        saveScopeButton = dialog.findViewById(R.id.save_break_scope);
        boolean enableService = PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)
                || PreferenceHelper.getBoolean("break_deal_scope_reopen_running_service", false);
        autoOpenServiceCheck.setChecked(enableService);
        autoOpenLayout.setOnClickListener(v -> {
            autoOpenServiceCheck.setChecked(!autoOpenServiceCheck.isChecked());
        });

        loadComputedLimits();
        boolean enableApp = wrapper != null;
        if (enableApp) {
            if (wrapper.advancedBlackSetting.individual) {
                closeAppMonitorCheck.setVisibility(View.VISIBLE);
                closePunishJobCheck.setVisibility(View.GONE);
                closePunishJobCheck.setChecked(false);
            } else {
                closeAppMonitorCheck.setVisibility(View.GONE);
                closePunishJobCheck.setVisibility(View.VISIBLE);
                closeAppMonitorCheck.setChecked(false);
            }
        } else {
            closeAppMonitorCheck.setVisibility(View.GONE);
            closePunishJobCheck.setVisibility(View.GONE);
            closeAppMonitorCheck.setChecked(false);
            closePunishJobCheck.setChecked(false);
        }
        cancelPasswordCheck.setOnCheckedChangeListener((b, c) -> {
            hasShownGuide = false;
        });
        closeServiceCheck.setOnCheckedChangeListener((b, c) -> {
            hasShownGuide = false;
        });

        breakScope.setOnClickListener(v -> {
            breakScope.setVisibility(View.GONE);
            if (limitMillis != -1) {
                ToastUtil2.showLong("【戒机保证金】中已设置【" + limitDescription + "】，" +
                        (limitMillis == 0 ? "此项已超过违约条件" : "已自动设置" + (limitMillis / (1000 * 60)) + "分钟后自动开启总开关"));
                if (limitMillis > 0) {
                    autoOpenMinutesInput.setText("" + limitMillis / (1000 * 60));
                    autoOpenServiceCheck.setChecked(true);
                }
            }
            closeServiceCheck.setOnCheckedChangeListener(new ScopeCheckListener(this));
            scopeLayoutGroup.setVisibility(View.VISIBLE);
            saveScopeButton.setOnClickListener(v3 -> {
                if (!closeServiceCheck.isChecked() && !skipPunishCheck.isChecked()
                        && !closePunishJobCheck.isChecked() && !closeAppMonitorCheck.isChecked()
                        && !cancelDelayCheck.isChecked() && !cancelPasswordCheck.isChecked()) {
                    ToastUtil2.show("请至少选择一项解锁范围");
                } else {
                    scopeLayoutGroup.setVisibility(View.GONE);
                    breakScope.setVisibility(View.VISIBLE);
                }
            });
        });
        dialog.findViewById(R.id.pay_and_break_deal_now).setOnClickListener(v -> {
            if (!agreementOfDeal.isChecked()) {
                ToastUtil2.showLong("请务必先仔细查看顶部的介绍，再使用解锁保证金");
            } else if (!agreementOfRefund.isChecked()) {
                ToastUtil2.showLong("请务必先仔细查看顶部的介绍，了解保证金赎回金额，再使用解锁保证金");
            } else if (!agreementOfLoseMoney.isChecked()) {
                ToastUtil2.showLong("请务必先仔细查看顶部的介绍，接受可能损失的风险，再使用解锁保证金");
            } else if (scopeLayoutGroup.isShown()) {
                ToastUtil2.showLong("请先确认解锁范围");
            } else {
                if (breakCheckInfo != null && preventEditInfo != null) {
                    int newMinute = 0;
                    try {
                        newMinute = Integer.parseInt(autoOpenMinutesInput.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastUtil2.showLong("自动开启总开关时间输入错误");
                        return;
                    }
                    if (autoOpenServiceCheck.isChecked() && newMinute <= 0) {
                        ToastUtil2.showLong("自动开启总开关时间必须大于0");
                        return;
                    }

                    // 首次提示
                    if (!hasShownGuide && PreferenceHelper.getBoolean("both_tag_make_deal_enable", false) && limitMillis >= 0) {
                        boolean createGuideLine = false;
                        String message = "注意：\n目前设置了戒机保证金！请阅读后再使用！\n";
                        if (lockLimitMillis > 0 && cancelPasswordCheck.isChecked()) {
                            message += "\n● 设置了【防止随意修改设置】需在解锁10分钟内重新设置好预约/定时修改" + (closeServiceCheck.isChecked() ? "，并开启手机控总开关" : "");
                        }
                        if (unstableLimitMillis > 0 && closeServiceCheck.isChecked()) {
                            message += "\n● 设置了【后台不稳定时长】需在解锁" + (unstableLimitMillis / (1000 * 60)) + "分钟内重新开启手机控总开关，当前24小时不稳定时长：" + TimeUtil.formatDurationSeconds((int) (breakCheckInfo.unstableMillis / 1000));
                            createGuideLine = true;
                        }
                        if (runtimeLimitMillis > 0 && closeServiceCheck.isChecked()) {
                            message += "\n● 设置了【后台运行时长】需在解锁" + (runtimeLimitMillis / (1000 * 60)) + "分钟内重新开启手机控总开关，当前24小时未运行时长：" + TimeUtil.formatDurationSeconds((int) ((86400000L - breakCheckInfo.runningMillis) / 1000));
                            createGuideLine = true;
                        }
                        if (accessibilityLimitMillis > 0 && closeServiceCheck.isChecked()) {
                            message += "\n● 设置了【辅助服务权限最多关闭时长】需在解锁" + (accessibilityLimitMillis / (1000 * 60)) + "分钟内重新开启手机控总开关，今天已关闭时长" + TimeUtil.formatDurationSeconds((int) (preventEditInfo.accessOffTime / 1000));
                            createGuideLine = true;
                        }

                        String s = (createGuideLine ? message + "\n如果未按时完成上述操作，会造成戒机保证金抵扣！" + "\n\n注意：以上时间也可能不准确：如果24小时内已经有后台未运行的记录，则要相应缩短关闭总开关的时间，请自行确保不被判成违约" : message);
                        GuideUtil.showPopupText(dialog.findViewById(cn.leancloud.R.id.icon), s);
                        hasShownGuide = true;
                        return;
                    }
                    if (LeanCloudUser.getCurrentLoginUser() != null) {
                        PreferenceHelper.putLong("both_tag_last_break_deal_pay_millis", TimeUtil.getSyncedTimeMillis());
                        saveScopeSettings();
                        PaymentBundel.BundelBean.PaymentType noticePaymentType = new PaymentBundel.BundelBean.PaymentType();
                        noticePaymentType.code = ChecksumUtil.md5(selectedPrice);
                        noticePaymentType.body = "解锁保证金";
                        noticePaymentType.totalFee = Integer.parseInt(selectedPrice.replace("￥", "")) * 100;
                        noticePaymentType.type = "deal_break_direct";
                        noticePaymentType.originFee = Integer.parseInt(selectedPrice.replace("￥", "")) * 100;
                        noticePaymentType.timeCount = 1;
                        noticePaymentType.isHide = false;
                        if (context instanceof BaseActivity) {
                            ((BaseActivity) context).addLifecycleListener(new ResumeRefreshCallback(this, context));
                        }

                        WePayManager.DealConfig dealConfig = new WePayManager.DealConfig(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis() + 31536000000L), 1, priceDays.get(selectedPrice), DealFragment.getRefundIntervalDays(), true, null);
                        WePayManager.getInstance().startDealWePay(context, noticePaymentType, dealConfig, new PaymentResultCallback(this, onPaySuccess, dialog, onClose, refreshDelayMillis),
                                new PaymentFlowCallback(this));
                    } else if (onLoginRequired != null) {
                        ToastUtil2.show("请先登录，否则无法记录保证金！");
                        dialog.dismiss();
                        if (onClose != null)
                            onClose.call();
                        onLoginRequired.call();
                    } else {
                        ToastUtil2.show("尚未登录，无法记录保证金！");
                        dialog.dismiss();
                        if (onClose != null)
                            onClose.call();
                    }
                }
                else {
                    ToastUtil2.showLong("数据加载中，请稍后");
                }
            }
        });

        dialog.findViewById(R.id.already_pay).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onAlreadyPayLongPress != null)
                    onAlreadyPayLongPress.call();
                return true;
            }
        });
        dialog.findViewById(R.id.already_pay).setOnClickListener(v -> {
            if (LeanCloudUser.getCurrentLoginUser() != null) {
                if (scopeLayoutGroup.isShown()) {
                    ToastUtil2.showLong("请先确认解锁范围");
                    return;
                }
                saveScopeSettings();
                ToastUtil2.showRes(R.string.refresh_deal_payment);
                scheduleRefresh(false, true);
            } else {
                ToastUtil2.show("尚未登录，查询保证金记录失败！");
                dialog.dismiss();
                if (onClose != null)
                    onClose.call();
            }
        });
        priceSelect = (SweepSelect) dialog.findViewById(R.id.price_select);
        priceLayout = dialog.findViewById(R.id.price_layout);
        pricePreText = (TextView) dialog.findViewById(R.id.price_pre);
        priceText = (TextView) dialog.findViewById(R.id.price);
        startRefundText = (TextView) dialog.findViewById(R.id.start_refund);
        refundPointsText = (TextView) dialog.findViewById(R.id.refund_points);
        refundDetailText = (TextView) dialog.findViewById(R.id.refund_detail);
        maxRefundText = (TextView) dialog.findViewById(R.id.max_refund);
        durationText = (TextView) dialog.findViewById(R.id.duration);
        updatePriceViews();
    }

    public TextView pricePreText;
    public TextView priceText;
    public View priceLayout;
    public SweepSelect priceSelect;
    public TextView refundPointsText;
    public TextView startRefundText;
    public TextView durationText;
    public TextView maxRefundText;
    public TextView refundDetailText;

    public View scopeLayoutGroup;
    public View autoOpenLayout;
    public EditText autoOpenMinutesInput;
    public CheckBox autoOpenServiceCheck;
    public CheckBox closeServiceCheck;
    public CheckBox skipPunishCheck;
    public CheckBox closePunishJobCheck;
    public CheckBox closeAppMonitorCheck;
    public CheckBox cancelDelayCheck;
    public CheckBox cancelPasswordCheck;
    public View saveScopeButton;

    public DealDialogHelper$1(Context context, Callback onClose, AppUsageWrapper wrapper, Callback onLoginRequired, Callback onPaySuccess, long refreshDelayMs, Callback onAlreadyPayLongPress, Callback onDealFound) {
        this.context = context;
        this.onClose = onClose;
        this.wrapper = wrapper;
        this.onLoginRequired = onLoginRequired;
        this.onPaySuccess = onPaySuccess;
        this.refreshDelayMillis = refreshDelayMs;
        this.onAlreadyPayLongPress = onAlreadyPayLongPress;
        this.onDealFound = onDealFound;
        priceOptions = context.getResources().getStringArray(R.array.deal_price);
        refundDurationOptions = context.getResources().getStringArray(R.array.deal_refund_duration);
        selectedPrice = "￥50";
        refreshPending = false;
        priceDays = new HashMap<>();
        for (int i = 0; i < priceOptions.length; i++) {
            Integer day_count = Integer.parseInt(refundDurationOptions[i].replace("周", ""));
            priceDays.put(priceOptions[i], day_count * 7);
        }
        expiryCheckRunnable = () -> showRefreshTip();
    }

    public final void updatePriceViews() {
        pricePreText.setVisibility(View.VISIBLE);
        priceText.setVisibility(View.VISIBLE);
        priceSelect.setVisibility(View.GONE);
        int directDealPrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
        if (!new ArrayList<>(Arrays.asList(priceOptions)).contains("￥" + directDealPrice)) {
            priceLayout.setOnClickListener(new PriceLayoutClickListener(this));
        } else {
            selectedPrice = "￥" + directDealPrice;
            priceText.setBackground(null);
            priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil2.show("已预设【解锁保证金】的金额，支付时不可调整");
                }
            });
        }
        priceText.setText(selectedPrice);
        int value = Integer.parseInt(selectedPrice.replace("￥", ""));
        int dayCount = priceDays.get(selectedPrice);
        refundPointsText.setText("" + (value * 20));
        long refundInterval = DealFragment.getRefundInterval();
        if (refundInterval == -604800000L) {
            durationText.setText("已禁止赎回【解锁保证金】，无法赎回");
            startRefundText.setText("无限长，彻底禁止赎回");
            refundPointsText.setVisibility(View.GONE);
            refundDetailText.setText("0%");
            maxRefundText.setText("￥0.0");
        } else if (refundInterval == 0) {
            startRefundText.setText("未设置【禁止赎回期】");
            durationText.setText(dayCount + "天 : \n" + TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis())
                    + " — " + DealDialogHelper.addDaysToDate(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), dayCount) + "(不含)");
            refundPointsText.setVisibility(View.VISIBLE);
            refundDetailText.setVisibility(View.VISIBLE);
            refundDetailText.setText("100%");
            maxRefundText.setText(selectedPrice);
        } else {
            String nextDateStr = TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis());
            long refundDayCount = refundInterval / 86400000L;
            String refundEndDate = DealDialogHelper.addDaysToDate(nextDateStr, (int) refundDayCount);
            startRefundText.setText(refundDayCount + "天 : \n" + TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis())
                    + " — " + refundEndDate + "(不含)");
            refundPointsText.setVisibility(View.VISIBLE);
            maxRefundText.setVisibility(View.VISIBLE);
            refundDetailText.setText("");
            if (refundDayCount < dayCount) {
                durationText.setText(dayCount + "天 : \n" + refundEndDate
                        + " — " + DealDialogHelper.addDaysToDate(TimeUtil.formatDate(TimeSyncHandler.getCurrentServerMillis()), dayCount) + "(不含)");
                refundDetailText.setText("100%");
                maxRefundText.setText(selectedPrice);
            } else {
                int allDayCount = 99;
                double refundPrice = Integer.parseInt(selectedPrice.replace("￥", "")) * (allDayCount - refundDayCount + dayCount);
                refundPrice = refundPrice / 100;
                if (refundPrice < 0)
                    refundPrice = 0;
                durationText.setText(dayCount + "天 : \n" + "【免息期】短于【禁止期】");
                refundDetailText.setText(NumberFormat.getPercentInstance().format(1.0 * (100 - refundDayCount + dayCount - 1) / 100)
                        + "=100-(" + refundDayCount + "-" + dayCount + "+1)");
                maxRefundText.setText("￥" + StringUtil.formatDecimal(refundPrice, 1));

            }
        }
        priceSelect.setOnSelectResultListener(null);
    }

    public final void loadComputedLimits() {
        Observable.fromCallable(() -> computeLimitInfo())
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(this::showLimitHint, e -> onRefundLoadError(e)));
    }

    private String computeLimitInfo() throws Exception {
        DealBreakChecker dealBreakChecker = new DealBreakChecker();
        breakCheckInfo = dealBreakChecker.getOneDayStats();
        CalendarDay today = CalendarDay.today();
        preventEditInfo = (DayStatistics) ((Pair) DealBreakChecker.getDailyStats(today, TimeUtil.nextDay(today)).get(0)).second;
        lockLimitMillis = SelfControlSettingCard.isDealLimitActive()
                ? 600000L : -1;
        accessibilityLimitMillis = dealBreakChecker.getAccessPermissionUnstableMillis();
        unstableLimitMillis = dealBreakChecker.getBackgroundUnstableMillis();
        long backgroundStableMillis = dealBreakChecker.getBackgroundStableMillis();
        long runningLimit = backgroundStableMillis == -1
                ? -1 : 86400000L - backgroundStableMillis;
        runtimeLimitMillis = runningLimit;
        long minTipLimitMillis = -1;
        String minTipLimitDescription = "";
        if (lockLimitMillis >= 0) {
            minTipLimitMillis = lockLimitMillis < -1
                    ? -1 : (lockLimitMillis == -1 ? 0 : lockLimitMillis);
            minTipLimitDescription = "防止随意修改设置";
        }
        if (accessibilityLimitMillis >= 0) {
            if (accessibilityLimitMillis < minTipLimitMillis || minTipLimitMillis == -1) {
                minTipLimitMillis = accessibilityLimitMillis - preventEditInfo.accessOffTime;
                minTipLimitMillis = Math.max(0, minTipLimitMillis);
                minTipLimitDescription = "辅助服务权限最多关闭时长";
            }
        }
        if (unstableLimitMillis >= 0) {
            if (unstableLimitMillis < minTipLimitMillis || minTipLimitMillis == -1) {
                minTipLimitMillis = unstableLimitMillis - breakCheckInfo.unstableMillis;
                minTipLimitMillis = Math.max(0, minTipLimitMillis);
                minTipLimitDescription = "后台不稳定时长";
            }
        }
        if (runtimeLimitMillis >= 0) {
            if (runtimeLimitMillis < minTipLimitMillis || minTipLimitMillis == -1) {
                minTipLimitMillis = 86400000L - breakCheckInfo.runningMillis;
                minTipLimitMillis = Math.max(0, runtimeLimitMillis - minTipLimitMillis);
                minTipLimitDescription = "后台运行时长";
            }
        }
        limitMillis = minTipLimitMillis;
        limitDescription = minTipLimitDescription;
        return "";
    }

    private void showLimitHint(String minTipLimitMillis) {
        if (limitMillis != -1) {
            ToastUtil2.showLong("【戒机保证金】中已设置【" + limitDescription + "】，" +
                    (limitMillis == 0 ? "此项已超过违约条件" : "已自动设置" + (limitMillis / (1000 * 60)) + "分钟后自动开启总开关"));
            if (limitMillis > 0) {
                autoOpenMinutesInput.setText("" + limitMillis / (1000 * 60));
                autoOpenServiceCheck.setChecked(true);
            }
        }
        autoOpenServiceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton b, boolean c) {
                if (!c && PreferenceHelper.getBoolean("both_tag_make_deal_enable", false) && limitMillis != -1) {
                    ToastUtil2.showLong("注意：【戒机保证金】中已设置【" + limitDescription + "】，" +
                            (limitMillis == 0 ? "此项已超过违约条件" : "关闭总开关超过" + limitMillis / (1000 * 60) + "分钟会导致抵扣戒机保证金"));
                }
            }
        });
    }

    public final void scheduleRefresh(boolean silent, boolean showResult) {
        refreshRunnable = () -> loadDealsForRefund(onClose, onDealFound, showResult);
        if (silent) {
            DelayedRunner.runOnMain(refreshRunnable);
            DelayedRunner.postDelayed(refreshRunnable, 3000L);
            DelayedRunner.postDelayed(refreshRunnable, 10 * 1000L);
            DelayedRunner.postDelayed(expiryCheckRunnable, 15 * 1000L);
        } else {
            DelayedRunner.postDelayed(refreshRunnable, 3000L);
        }
    }

    private void loadDealsForRefund(Callback onClose, Callback onDealFound, boolean showResult) {
        DealPaymentSaver.getDeals(true).subscribe(RxUtils.createOnNextError(deals -> {
            notifyMissingDeals(onClose, onDealFound, showResult, deals);
        }, e -> onDealsLoadError(e)));
    }

    private void notifyMissingDeals(Callback onClose, Callback onDealFound, boolean showResult, List deals) {
        if (deals != null) {
            for (DealPaymentSaver deal : (List<DealPaymentSaver>) deals) {
                if (DealDialogHelper.isDealEffectiveWithin(deal, 10)) {
                    DealDialogHelper.setCheckRetryCount(0);
                    DelayedRunner.remove(refreshRunnable);
                    DelayedRunner.remove(expiryCheckRunnable);
                    try {
                        dialog.dismiss();
                        if (onClose != null)
                            onClose.call();
                    } catch (Throwable thr) {
                    }
                    onDealFound.call();
                    return;
                }
            }
            if (showResult) {
                if (DealDialogHelper.nextCheckRetryCount() >= 2) {
                    ToastUtil2.showWithDuration("未查询到10分钟内的保证金记录\n一个账号登录多个设备可能出现这种情况", 1);
                } else {
                    ToastUtil2.show("未查询到10分钟内的保证金记录");
                }
            }
        }
    }

    public static void showRefreshTip() {
        ToastUtil2.showWithDuration("如果支付成功后没有自动解锁\n在5分钟在内可以重新打开对话框，点击【刷新】试试", 1);
    }

    public static void onDealsLoadError(Throwable e) {
        ToastUtil2.showErrorWithPrefix("获取保证金记录失败了\n", e);
    }

    public static void onRefundLoadError(Throwable e) {
        ToastUtil2.showErrorWithPrefix("获取戒机保证金信息错误：", e);
    }

    public final void showPriceSelector() {
        pricePreText.setVisibility(View.GONE);
        priceText.setVisibility(View.GONE);
        priceSelect.setVisibility(View.VISIBLE);
        priceLayout.setOnClickListener(null);
        boolean[] currentSelection = new boolean[priceOptions.length];
        for (int i = 0; i < priceOptions.length; i++) {
            currentSelection[i] = TextUtils.equals(selectedPrice, priceOptions[i]);
        }
        priceSelect.setCurrentSelection(currentSelection);
        priceSelect.setOnSelectResultListener(new PriceSelectListener(this));
    }

    public final void saveScopeSettings() {
        PreferenceHelper.putBoolean("break_deal_scope_skip_current_punish", skipPunishCheck.isChecked());
        PreferenceHelper.putBoolean("break_deal_scope_close_current_punish_job", closePunishJobCheck.isChecked());
        boolean closeApp = closeAppMonitorCheck.isChecked();
        PreferenceHelper.putBoolean("break_deal_scope_close_current_app_monitor", closeApp);
        if (wrapper != null && closeApp) {
            for (AppMonitorSituation appMonitorSituation : AdvancedMonitorManager.getInstance().getSituations()) {
                if (wrapper.advancedBlackSetting.equals(appMonitorSituation.getAdvancedBlackSetting())) {
                    PreferenceHelper.putLong("break_deal_scope_close_app_monitor_id", appMonitorSituation.getHandlerSaver().getId());
                    break;
                }
            }
        }
        PreferenceHelper.putBoolean("break_deal_scope_cancel_delay_setting", cancelDelayCheck.isChecked());
        PreferenceHelper.putBoolean("break_deal_scope_cancel_password", cancelPasswordCheck.isChecked());
        PreferenceHelper.putBoolean("break_deal_scope_close_running_service", closeServiceCheck.isChecked());
        PreferenceHelper.putBoolean("break_deal_scope_reopen_running_service", autoOpenServiceCheck.isChecked());
        int delayMinute = 10;
        try {
            delayMinute = Integer.parseInt(autoOpenMinutesInput.getText().toString());
        } catch (NumberFormatException e) {
        }
        PreferenceHelper.putInt("break_deal_scope_reopen_running_service_min", delayMinute);
    }
}
