/*
 * Builds and edits a DealDesc in a form, where each checkbox, text field and usage-limit row
 * writes straight into the shared dealDesc field. refreshState then redraws the price, points,
 * days and the markers of which rules are set, after the changes that affect them. Saved settings
 * arrive as DealDesc JSON in an intent extra. Without the clone flag they open read only, with
 * every view disabled except the confirm button and the toolbar. Confirming either reopens this
 * activity as an editable copy or, after the rules are checked, packs the settings into a
 * DealPaymentSaver's JSON and passes it with price and days to DealPaymentActivity. A static
 * helper also shows a dialog that lists service status records.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.DividerItemDecoration;
import com.pl.getaway.databinding.ActivityDealMakeBinding;
import com.pl.getaway.databinding.ItemDealMakeUsageLimitBinding;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.deal.DealDesc;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.CollectionUtil;
import app.shared.DensityUtil;
import app.shared.IntroLayoutDialog;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.List;

/**
 * Makes a deal (the quit-phone deposit): its price and length, the usage limits, the permission
 * and background checks, and whether settings may be changed while it runs. The deal itself is
 * paid on DealPaymentActivity, which gets the settings back. With a saved deal it shows that
 * deal's settings, read only, or copies them into a new deal.
 */
public class DealMakeActivity extends BaseActivity {
    /**
     * Extras read in onCreate: the saved deal's DealDesc JSON, and whether to copy it into a new
     * deal instead of showing it read only.
     */
    public static final String EXTRA_DEAL_JSON = "com.pl.getaway.component.Activity.user.deal.deal_json";
    public static final String EXTRA_CLONE = "com.pl.getaway.component.Activity.user.deal.clone_deal";
    /**
     * The order in which tapping a limit row's cycle steps through the cycles, wrapping from the
     * last back to the first.
     */
    private static final String[] LIMIT_CYCLES = {DealDesc.CYCLE_EVERYDAY, DealDesc.CYCLE_EVERYDAY_PER_WEEK,
            DealDesc.CYCLE_EVERY_WORKDAY, DealDesc.CYCLE_EVERY_WORKDAY_PER_WEEK,
            DealDesc.CYCLE_EVERY_HOLIDAY, DealDesc.CYCLE_EVERY_HOLIDAY_PER_WEEK};

    private ActivityDealMakeBinding binding;
    private DealDesc dealDesc;
    private DealPaymentSaver shownSaver;
    /**
     * True only when a deal JSON was passed without the clone flag; it is fixed for the activity's
     * life and is checked when rows are built and when confirming.
     */
    private boolean readOnly;
    private String[] priceOptions;
    private String[] durationOptions;
    /**
     * Index into priceOptions, and also into durationOptions for the deal length; it is clamped to
     * the array's range in onCreate.
     */
    private int selectedPrice;
    private LinearLayout usageLimitContainer;

    /**
     * With no saver a new deal is made. With a saver its settings are shown read only, or, with
     * clone set, copied into a new deal.
     */
    public static Intent createDealIntent(Context context, DealPaymentSaver saver, boolean clone) {
        Intent intent = new Intent(context, DealMakeActivity.class);
        // Without a saver no extras are added, so onCreate starts from an empty DealDesc that can
        // be edited.
        if (saver != null) {
            intent.putExtra(EXTRA_DEAL_JSON, saver.getDealDescJson());
            intent.putExtra(EXTRA_CLONE, clone);
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added when DensityUtil finds no activity behind
        // the context.
        if (DensityUtil.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Lists the records of the background service's stops, each with its reason, length, stop and restart. */
    public static void showUsageDetailDialog(BaseActivity activity, List list, String title, String message, String typeDesc) {
        // Nothing is shown for a missing or finishing activity, because the dialog fragment needs
        // a live fragment manager.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog.Builder builder = new UsageDetailDialogBuilder(title, message, typeDesc, activity, list);
        builder.contentView(R.layout.item_manual_close_detail);
        // Errors from showing the fragment, such as a commit made after the activity saved its
        // state, are printed instead of crashing.
        try {
            DialogFragment.newInstance(builder).show(activity.getSupportFragmentManager(), null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDealMakeBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());

        // readOnly stays false for a new deal and for a copy; only a saved deal opened without
        // clone becomes read only.
        String json = getIntent().getStringExtra(EXTRA_DEAL_JSON);
        boolean clone = getIntent().getBooleanExtra(EXTRA_CLONE, false);
        if (!TextUtils.isEmpty(json)) {
            dealDesc = JSON.parseObject(json, DealDesc.class);
            readOnly = !clone;
        }
        // This also covers JSON that parses to null, so dealDesc is never null below.
        if (dealDesc == null) {
            dealDesc = new DealDesc();
        }
        getSupportActionBar().setTitle(readOnly ? "保证金设置" : "设置戒机保证金");

        priceOptions = getResources().getStringArray(R.array.deal_price);
        durationOptions = getResources().getStringArray(R.array.deal_refund_duration);
        // Starts on the "￥50" option when the array has it; otherwise indexOf gives -1, which
        // Math.max turns into the first option.
        selectedPrice = Math.min(priceOptions.length - 1, Math.max(0, java.util.Arrays.asList(priceOptions).indexOf("￥50")));
        usageLimitContainer = findViewById(R.id.usage_limit_container);

        // Settings are bound before the limit rows are built and before refreshState runs, which
        // reads the priceOptions and dealDesc set above.
        bindChecks();
        bindPrice();
        for (DealDesc.UsageLimit limit : dealDesc.usageLimits) {
            addUsageLimitView(limit);
        }
        // A new row starts as a daily monitor limit of 2 hours, or 7,200,000 ms, which its edit
        // field shows as 120 minutes.
        findViewById(R.id.add_usage_limit).setOnClickListener(v -> {
            DealDesc.UsageLimit limit = new DealDesc.UsageLimit(DealDesc.CYCLE_EVERYDAY, DealDesc.TYPE_MONITOR, DealDesc.LIMIT_TO_UP, 2 * 60 * 60 * 1000L);
            dealDesc.addUsageLimit(limit);
            addUsageLimitView(limit);
            refreshState();
        });
        findViewById(R.id.check_deal_rule).setOnClickListener(v ->
                IntroLayoutDialog.show(this, getString(R.string.intro_make_deal), R.layout.activity_make_deal_intro));
        TextView confirm = findViewById(R.id.break_deal_now);
        confirm.setText(readOnly ? "复制设置，新建保证金" : "确认并支付保证金");
        // In read-only mode the button copies the shown settings into a new, editable instance of
        // this activity and closes this one; otherwise it validates the settings and goes on to
        // payment.
        confirm.setOnClickListener(v -> {
            if (readOnly) {
                startActivity(new Intent(this, DealMakeActivity.class)
                        .putExtra(EXTRA_DEAL_JSON, JSON.toJSONString(dealDesc)).putExtra(EXTRA_CLONE, true));
                finish();
            } else {
                makeDeal();
            }
        });
        findViewById(R.id.clone_deal_setting).setVisibility(View.GONE);
        // Disables the whole tree for read-only mode, then re-enables the confirm button and the
        // toolbar after the recursive pass, so that copying and going back still work.
        setEnabledDeep(binding.getRoot(), !readOnly);
        confirm.setEnabled(true);
        setEnabledDeep(toolbar, true);
        refreshState();
    }

    private void bindChecks() {
        // Initial values are set before any listener is attached, so restoring them neither runs
        // applyPermissionChecks nor overwrites the stored millis.
        binding.usagePermissionCb.setChecked(dealDesc.usagePermissionUnstableMillis > 0);
        binding.floatPermissionCb.setChecked(dealDesc.floatPermissionUnstableMillis > 0);
        binding.backgroundPermissionCb.setChecked(dealDesc.backgroundStartPermissionUnstableMillis > 0);
        // The shared minutes field shows the largest of the three stored permission limits; for
        // example, 1,800,000 ms shows as 30. The field stays empty when checkPermission is off.
        long permissionMillis = Math.max(dealDesc.accessPermissionUnstableMillis,
                Math.max(dealDesc.floatPermissionUnstableMillis, dealDesc.usagePermissionUnstableMillis));
        binding.accessPermissionEt.setText(dealDesc.checkPermission ? String.valueOf(permissionMillis / 60000L) : "");
        // Stored values are milliseconds and the fields hold whole minutes; zero shows as an empty
        // field.
        binding.backgroundUnstableEt.setText(dealDesc.backgroundUnstableMillis > 0 ? String.valueOf(dealDesc.backgroundUnstableMillis / 60000L) : "");
        binding.backgroundStableEt.setText(dealDesc.backgroundStableMillis > 0 ? String.valueOf(dealDesc.backgroundStableMillis / 60000L) : "");
        // One listener serves all three boxes, so any toggle recomputes every permission limit
        // from the minutes field.
        CompoundButton.OnCheckedChangeListener permissionListener = (buttonView, isChecked) -> applyPermissionChecks();
        binding.usagePermissionCb.setOnCheckedChangeListener(permissionListener);
        binding.floatPermissionCb.setOnCheckedChangeListener(permissionListener);
        binding.backgroundPermissionCb.setOnCheckedChangeListener(permissionListener);
        binding.accessPermissionEt.addTextChangedListener(new AfterTextWatcher(this::applyPermissionChecks));
        binding.backgroundUnstableEt.addTextChangedListener(new AfterTextWatcher(() -> {
            // Empty or non-numeric text counts as 0 minutes, which clears the setting.
            dealDesc.backgroundUnstableMillis = parseMinutes(binding.backgroundUnstableEt) * 60000L;
            refreshState();
        }));
        binding.backgroundStableEt.addTextChangedListener(new AfterTextWatcher(() -> {
            dealDesc.backgroundStableMillis = parseMinutes(binding.backgroundStableEt) * 60000L;
            refreshState();
        }));
        // Each tap flips whether changing settings is limited while the deal runs.
        binding.antiModifCard.setOnClickListener(v -> {
            dealDesc.limitModify = !dealDesc.limitModify;
            refreshState();
        });
    }

    /** The minutes of permission loss allowed apply to the accessibility service and to each checked permission. */
    private void applyPermissionChecks() {
        // For example, "15" gives 900,000 ms. An empty field gives 0, which turns checkPermission
        // off and zeroes every permission limit.
        long millis = parseMinutes(binding.accessPermissionEt) * 60000L;
        dealDesc.checkPermission = millis > 0;
        dealDesc.accessPermissionUnstableMillis = millis;
        // Unchecked permissions get 0 instead of the shared value, so bindChecks shows them
        // unchecked when the deal is reopened.
        dealDesc.usagePermissionUnstableMillis = binding.usagePermissionCb.isChecked() ? millis : 0;
        dealDesc.floatPermissionUnstableMillis = binding.floatPermissionCb.isChecked() ? millis : 0;
        dealDesc.backgroundStartPermissionUnstableMillis = binding.backgroundPermissionCb.isChecked() ? millis : 0;
        refreshState();
    }

    private void bindPrice() {
        // The dialog opens with the current price preselected; picking one closes it and redraws
        // the price, points and days.
        findViewById(R.id.price_layout).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle("保证金金额")
                .setSingleChoiceItems(priceOptions, selectedPrice, (dialog, which) -> {
                    selectedPrice = which;
                    dialog.dismiss();
                    refreshState();
                })
                .show());
    }

    public int getEffectDays() {
        // Reads the length at the price's index, strips the week character and multiplies by 7;
        // for example, "2周" gives 14 days. An entry that is not numeric after stripping throws
        // NumberFormatException.
        return Integer.parseInt(durationOptions[selectedPrice].replace("周", "")) * 7;
    }

    private void addUsageLimitView(DealDesc.UsageLimit limit) {
        // Each row edits the same UsageLimit object held in dealDesc.usageLimits, so the row's
        // listeners change the deal directly.
        ItemDealMakeUsageLimitBinding item = ItemDealMakeUsageLimitBinding.bind(
                LayoutInflater.from(this).inflate(R.layout.item_deal_make_usage_limit, usageLimitContainer, false));
        item.typeText.setText(limit.getUsageTypeDesc());
        item.durationText.setText(DealDesc.UsageLimit.getLimitCycleDesc(limit.limitCycle));
        item.toText.setText(DealDesc.UsageLimit.getLimitToDesc(limit.limitTo));
        // limitTimeMillis is shown in whole minutes, dropping any remainder.
        item.toValueEdit.setText(String.valueOf(limit.limitTimeMillis / 60000L));
        // Read-only rows get no listeners and lose their delete button.
        if (!readOnly) {
            item.typeText.setOnClickListener(v -> com.pl.getaway.util.DialogUtil.showSingleChoiceDialog(this, new UsageTypeDialog(this, limit, item)));
            item.durationText.setOnClickListener(v -> {
                // A cycle missing from LIMIT_CYCLES gives index -1, so (-1 + 1) % 6 picks the
                // first cycle; the last cycle likewise wraps to the first.
                int index = java.util.Arrays.asList(LIMIT_CYCLES).indexOf(limit.limitCycle);
                limit.limitCycle = LIMIT_CYCLES[(index + 1) % LIMIT_CYCLES.length];
                item.durationText.setText(DealDesc.UsageLimit.getLimitCycleDesc(limit.limitCycle));
            });
            item.toText.setOnClickListener(v -> {
                // Toggles between up and down; any other stored value becomes up.
                limit.limitTo = DealDesc.LIMIT_TO_UP.equals(limit.limitTo) ? DealDesc.LIMIT_TO_DOWN : DealDesc.LIMIT_TO_UP;
                item.toText.setText(DealDesc.UsageLimit.getLimitToDesc(limit.limitTo));
            });
            // Only the model is updated here and refreshState is not called, since nothing it
            // shows depends on a limit's length.
            item.toValueEdit.addTextChangedListener(new AfterTextWatcher(() -> limit.limitTimeMillis = parseMinutes(item.toValueEdit) * 60000L));
            // Removes the limit from both dealDesc and the container, so the model and the rows
            // stay in step.
            item.deleteButton.setOnClickListener(v -> {
                dealDesc.removeUsageLimit(limit);
                usageLimitContainer.removeView(item.getRoot());
                refreshState();
            });
        } else {
            item.deleteButton.setVisibility(View.GONE);
        }
        usageLimitContainer.addView(item.getRoot());
    }

    private void refreshState() {
        ((TextView) findViewById(R.id.price)).setText(priceOptions[selectedPrice]);
        // The "￥" is stripped before parsing, so "￥50" gives 50 and therefore 1000 refund points.
        // An option with any other non-digit character throws NumberFormatException.
        int value = Integer.parseInt(priceOptions[selectedPrice].replace("￥", ""));
        binding.refundPoints.setText(String.valueOf(value * 20));
        ((TextView) findViewById(R.id.effect_days)).setText(getEffectDays() + "天");
        long refundInterval = DealFragment.getRefundInterval();
        // A negative refund interval shows that the deal cannot be redeemed; otherwise the day
        // count from DealFragment is shown.
        binding.forbiddenRefundDays.setText(refundInterval < 0 ? "禁止赎回" : DealFragment.getRefundIntervalDays() + "天");
        // INVISIBLE rather than GONE keeps each marker's space, so the rows do not shift as rules
        // are set.
        binding.hadCheckPermission.setVisibility(dealDesc.checkPermission ? View.VISIBLE : View.INVISIBLE);
        binding.hadSetUsageLimit.setVisibility(CollectionUtil.isEmpty(dealDesc.usageLimits) ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.had_set_background_unstable).setVisibility(dealDesc.backgroundUnstableMillis > 0 ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.had_set_anti_modify).setVisibility(dealDesc.limitModify ? View.VISIBLE : View.INVISIBLE);
    }

    /** Hands the settings to DealPaymentActivity, which makes the order and pays it. */
    private void makeDeal() {
        // Each limit needs a positive length, and an app-type limit also needs a chosen package;
        // the first limit that fails stops the deal with a toast.
        for (DealDesc.UsageLimit limit : dealDesc.usageLimits) {
            if (limit.limitTimeMillis <= 0) {
                ToastUtil2.show("请填写使用量限制的时长");
                return;
            }
            if (DealDesc.TYPE_APP.equals(limit.limitUsageType) && TextUtils.isEmpty(limit.limitedPackage)) {
                ToastUtil2.show("请选择要限制的APP");
                return;
            }
        }
        // At least one of the permission check, the background loss limit or the usage limits must
        // be set; the background stable time alone does not count.
        if (!dealDesc.checkPermission && dealDesc.backgroundUnstableMillis <= 0 && CollectionUtil.isEmpty(dealDesc.usageLimits)) {
            ToastUtil2.show("请至少设置一项保证金抵扣规则");
            return;
        }
        // The refund-free days are read at this point and stored in the rules, and they are also
        // sent again as a separate extra.
        dealDesc.forbidden_refund_days = DealFragment.getRefundIntervalDays();
        DealPaymentSaver saver = new DealPaymentSaver();
        // Only the server data of a saver goes into its JSON, so the rules are put there.
        saver.getServerData().put("dealDescJson", JSON.toJSONString(dealDesc));
        Intent intent = new Intent(this, DealPaymentActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a DealPaymentActivity already in the task and
        // delivers the extras to it, instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal", true);
        intent.putExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_price", priceOptions[selectedPrice]);
        intent.putExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_refund_free_duration", DealFragment.getRefundIntervalDays());
        intent.putExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_duration", getEffectDays());
        intent.putExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_json", JSON.toJSONString(saver));
        intent.putExtra("com.pl.getaway.component.Activity.user.deal.make_new_deal_start_millis", TimeUtil.getSyncedTimeMillis());
        startActivity(intent);
        // This form closes once payment opens, so going back from payment does not return to it.
        finish();
    }

    /**
     * Trims the text and parses a whole number; empty or non-numeric text gives 0, and a leading
     * minus sign is kept.
     */
    private static long parseMinutes(EditText editText) {
        try {
            return Long.parseLong(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Sets the state on the view and, recursively, on every descendant, because disabling a parent
     * alone leaves its children enabled.
     */
    private static void setEnabledDeep(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setEnabledDeep(group.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Runs its action after every text change, including setText calls made after the watcher is
     * attached.
     */
    private static class AfterTextWatcher implements TextWatcher {
        private final Runnable action;

        AfterTextWatcher(Runnable action) {
            this.action = action;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            action.run();
        }
    }

    /**
     * Dialog builder listing status records, each with its reason, duration, close time and restart
     * time; the list must hold ServiceStatusLog.StatusRecord items or binding fails with a cast error.
     */
    static class UsageDetailDialogBuilder extends SimpleDialog.Builder {
        /**
         * These views are filled in onBuildDone from the dialog's content layout and stay null
         * until then.
         */
        public RecyclerView recyclerView;
        public TextView titleView;
        public TextView messageView;
        public TextView typeDescView;
        public final BaseActivity activity;
        public final List list;
        public final String title;
        public final String message;
        public final String typeDesc;

        public UsageDetailDialogBuilder(String title, String message, String typeDesc, BaseActivity activity, List list) {
            this.title = title;
            this.message = message;
            this.typeDesc = typeDesc;
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void onBuildDone(Dialog dialog) {
            super.onBuildDone(dialog);
            // Vertical 8dp margin only, so the list rows can span the full dialog width.
            dialog.contentMargin(0, (int) DensityUtil.dpToPx(8.0F), 0, (int) DensityUtil.dpToPx(8.0F));
            dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These ids must exist in the dialog's content layout; a missing one yields null and the
            // setText calls below throw.
            recyclerView = dialog.findViewById(R.id.detail_list);
            titleView = dialog.findViewById(R.id.detail_title);
            messageView = dialog.findViewById(R.id.detail_msg);
            typeDescView = dialog.findViewById(R.id.detail_type_desc);
            titleView.setText(title);
            messageView.setText(message);
            typeDescView.setText(typeDesc);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // Orientation 1 with a 1dp drawable gives a thin line between rows.
            recyclerView.addItemDecoration(
                    new DividerItemDecoration(activity, 1).setDividerSize((int) DensityUtil.dpToPx(1.0F)).setDrawable(activity.getResources().getDrawable(R.drawable.horizontal_divider)));
            DetailAdapter detailAdapter = new DetailAdapter();
            recyclerView.setAdapter(detailAdapter);
        }

        public class DetailViewHolder extends RecyclerView.ViewHolder {
            public TextView reasonText, totalLengthText, startTimeText, endTimeText;

            public DetailViewHolder(View view)
            {
                super(view);
                reasonText = view.findViewById(R.id.reason_desc);
                totalLengthText = view.findViewById(R.id.total_length);
                startTimeText = view.findViewById(R.id.start_time);
                endTimeText = view.findViewById(R.id.end_time);
            }
        }

        public class DetailAdapter extends RecyclerView.Adapter<DetailViewHolder> {
            public DetailAdapter() {
            }

            @Override
            public DetailViewHolder onCreateViewHolder(ViewGroup parent, int i) {
                // The row is inflated with the parent for its layout params but not attached,
                // since RecyclerView adds the row itself.
                return new DetailViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_manual_close_detail, parent, false));
            }

            @Override
            public void onBindViewHolder(DetailViewHolder holder, int position) {
                // Unchecked cast: any other element type throws ClassCastException here.
                ServiceStatusLog.StatusRecord recordBean = (ServiceStatusLog.StatusRecord) list.get(position);
                holder.reasonText.setText(recordBean.status.label);
                // Timestamps are milliseconds, so dividing by 1000 gives seconds, e.g. endTime
                // 1,090,000 minus startTime 1,000,000 is 90 seconds. A restart earlier than the close
                // gives a negative duration.
                holder.totalLengthText.setText(TimeUtil.formatDurationSeconds((int) ((recordBean.endTime - recordBean.startTime) / 1000L)));
                // The close time is startTime and the restart time is endTime, each shown as a
                // date followed by the time to the second.
                holder.startTimeText.setText("关闭：" + TimeUtil.formatDate(recordBean.startTime) + " " + TimeUtil.formatTimeSeconds(recordBean.startTime));
                holder.endTimeText.setText("启动：" + TimeUtil.formatDate(recordBean.endTime) + " " + TimeUtil.formatTimeSeconds(recordBean.endTime));
            }

            @Override
            public int getItemCount() {
                // sizeOf is used so a null list simply shows no rows.
                return CollectionUtil.sizeOf(list);
            }
        }
    }
}
