/*
 * Settings card for three deal preferences stored through PreferenceHelper: a switch that disables
 * deals, a preset direct-break price, and a refund lock interval. initView inflates the layout,
 * wires the listeners and calls refresh, which reads the keys back into the views. Edits go
 * through wheel pickers and confirmation dialogs. Any edit is refused while PunishState reports
 * punishment, and several are further gated by DelayTaskUtil.canRunTask. Confirmed edits are also
 * pushed to SettingsSaver.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.databinding.CardDealSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.floatguide.GuideTaskRegistry;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.view.SwitchTextView;
import com.pl.getaway.view.WheelViewDialogUtil;

import app.shared.DensityUtil;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.Arrays;

public class DealSettingCard extends AbsSettingCard {
    public SwitchTextView disableDealSwitch;
    public SwitchTextView refundIntervalSwitch;
    public TextView refundIntervalDescView;
    /**
     * Inflated in initView with this card as parent; the direct-break price views are reached
     * through it, while the other three views are looked up by id.
     */
    public CardDealSettingBinding binding;

    public DealSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public DealSettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealSettingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Opens a wheel picker over the price list; the pick is applied from onItemScrolled, and the
     * other callbacks are left empty.
     */
    private void showDirectBreakDealPriceDialog(Context context, View view) {
        if (PunishState.isPunishing()) {
            ToastUtil2.showToast(R.string.detail_set_set_in_punish);
            return;
        }

        // The whole price dialog is blocked when canRunTask returns false, not only lowering the
        // price.
        if (!DelayTaskUtil.canRunTask(this)) return;

        int savePrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
        String[] stringArray = context.getResources().getStringArray(R.array.deal_price);
        ArrayList<String> prices = new ArrayList<>(Arrays.asList(stringArray));
        // Prepending the placeholder shifts every array entry down by one, so picker position 0
        // means no preset price and position n means array entry n - 1.
        prices.add(0, "支付时选择");
       // Matching uses the same "￥" + number text as the array entries, so a saved 50 selects the
       // entry "￥50".
       int currPosition = prices.indexOf("￥" + savePrice);

        WheelViewDialogUtil.showWheelPicker((BaseActivity) this.context, prices, currPosition,
                getContext().getString(R.string.direct_break_deal_price),
                new WheelViewDialogUtil.WheelPickerListener() {
            @Override
            public void onItemSelected(int position, String item) {

            }

            @Override
            public void onItemChanged(int position, String item) {

            }

            @Override
            public void onItemScrolled(int position, String item) {
                // Indexes the local list rather than using item, so the position-to-entry mapping
                // stays the one built above.
                String pString = prices.get(position);

                // The placeholder is written as 0 at once without confirmation, and 0 is the same
                // value the reads use as their default.
                if (TextUtils.equals("支付时选择", pString)) {
                    PreferenceHelper.putInt("both_tag_direct_break_deal_price", 0);
                    refresh();
                    return;
                }

                DialogUtil.showCallbackDialog((AppCompatActivity) DensityUtil.getActivity(DealSettingCard.this.context),
                        new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return DealSettingCard.this.context.getString(R.string.confirm);
                    }

                    @Override
                    public String getNegativeText() {
                        return DealSettingCard.this.context.getString(R.string.cancel);
                    }

                    @Override
                    public String getTitle() {
                        return DealSettingCard.this.context.getString(R.string.attention_title);
                    }

                    @Override
                    public void onPositiveClick() {
                        // Strips the currency sign and parses the rest, e.g. "￥50" is stored as
                        // 50; this relies on every array entry being "￥" followed by an integer.
                        PreferenceHelper.putInt("both_tag_direct_break_deal_price", Integer.parseInt(pString.replace("￥", "")));
                        SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                        refresh();
                    }

                    @Override
                    public String getMessage() {
                        return "限制【解锁保证金】的金额，可能会导致交保证金后损失一部分金钱，确认要调整吗？";
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Opens the strict-mode setting from the shared punish card, anchored on the disable-deal
     * switch; this is also blocked during punishment.
     */
    private void showPunishStrictSetting(View view) {
        if (PunishState.isPunishing()) {
            ToastUtil2.showToast(R.string.detail_set_set_in_punish);
            return;
        }
        PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, disableDealSwitch);
    }

    private void showRefundIntervalDialog(View view) {
        if (PunishState.isPunishing()) {
            ToastUtil2.showToast(R.string.detail_set_set_in_punish);
            return;
        }
        GuideTaskRegistry.onTaskCompleted("learn_to_use_set_forbidden_length");
        // Fixed layout: index 0 forbids refunds, index 1 allows them any time, and indexes 2 to 40
        // stand for 1 to 39 weeks.
        ArrayList<String> values = new ArrayList<>();
        values.add("禁止赎回");
        values.add("随时赎回");
        for (int i = 1; i < 40; i++) {
            values.add(i + getContext().getString(R.string.unit_week));
        }
        long refundInterval = DealFragment.getRefundInterval();
        // Maps the stored milliseconds back to a picker index: 0 gives 1, the forbid value of
        // minus one week gives 0, and 3 weeks gives 4; values that are not whole weeks truncate.
        int pos = (int)(refundInterval / 1000 / 60 / 60 / 24 / 7) + 1;
        WheelViewDialogUtil.showWheelPicker((BaseActivity) context, values, pos, getContext().getString(R.string.refund_deal_interval),
                new WheelViewDialogUtil.WheelPickerListener() {
                    @Override
                    public void onItemSelected(int position, String item) {

                    }

                    @Override
                    public void onItemChanged(int position, String item) {

                    }

                    @Override
                    public void onItemScrolled(int position, String item) {
                        // Inverse of the mapping above: position 0 gives -604800000 (minus one
                        // week, the forbid value), 1 gives 0, and 4 gives three weeks in
                        // milliseconds.
                        long re = (position - 1) * 86400000L * 7L;
                        // When canRunTask fails, a change that shortens a positive interval, or
                        // that replaces the forbid value with any non-negative one, is dropped.
                        // Moving to forbid (re < 0) passes this check because it only tightens the
                        // lock.
                        if (!DelayTaskUtil.canRunTask(null) && re >= 0 && (re < refundInterval || refundInterval < 0)) {
                            // 不能变少
                            DelayTaskUtil.canRunTask(refundIntervalSwitch);
                            return;
                        }
                        // Choosing any-time refund is saved without a confirmation dialog.
                        if (re == 0) {
                            PreferenceHelper.remove("both_tag_disable_deal_refund");
                            PreferenceHelper.putLong("both_tag_refund_deal_interval", re);
                            refundIntervalDescView.setText(getRefundDealIntervalDesc());
                            return;
                        }
                        DialogUtil.showCallbackDialog((AppCompatActivity) DealSettingCard.this.context,
                                new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return DealSettingCard.this.context.getString(R.string.confirm);
                            }

                            @Override
                            public String getNegativeText() {
                                return DealSettingCard.this.context.getString(R.string.cancel);
                            }

                            @Override
                            public String getTitle() {
                                return DealSettingCard.this.context.getString(R.string.attention_title);
                            }

                            @Override
                            public void onPositiveClick() {
                                // Clears the separate disable-refund flag, so the interval just
                                // stored is the only refund setting left.
                                PreferenceHelper.remove("both_tag_disable_deal_refund");
                                PreferenceHelper.putLong("both_tag_refund_deal_interval", re);
                                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                                refundIntervalDescView.setText(getRefundDealIntervalDesc());
                            }

                            @Override
                            public String getMessage() {
                                // The forbid value gets the stronger warning; any positive week
                                // count gets the milder one.
                                return re < 0 ? "【禁止赎回】会导致交保证金后无法赎回，\n损失所有金钱！\n损失所有金钱！\n损失所有金钱！\n确认要调整吗？"
                                        : "【禁止赎回期】过长会导致交保证金后损失一部分金钱，确认要调整吗？";
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Shows the saved price only if "￥" plus that number is an array entry; otherwise, including
     * the default 0 when no "￥0" entry exists, it shows the placeholder label.
     */
    public String getDirectBreakDealPriceDesc() {
        int savePrice = PreferenceHelper.getInt("both_tag_direct_break_deal_price", 0);
        String[] stringArray = GetAwayApplication.getInstance().getResources().getStringArray(R.array.deal_price);
        ArrayList<String> strings = new ArrayList<>(Arrays.asList(stringArray));
        if (strings.contains("￥" + savePrice))
            return "￥" + savePrice;
        return "支付时选择";
    }

    /**
     * Recognises only the exact forbid sentinel and 0; any other value is shown as whole weeks,
     * truncated, so 10 days reads as 1 week.
     */
    public String getRefundDealIntervalDesc() {
        long refundInterval = DealFragment.getRefundInterval();
        if (refundInterval == -86400000L * 7L)
            return "禁止赎回";
        if (refundInterval == 0)
            return "随时赎回";
        return refundInterval / 1000 / 60 / 60 / 24 / 7 + getContext().getString(R.string.unit_week);
    }

    /**
     * Re-reads all three preferences, so callers can invoke it after any write to resync the
     * views.
     */
    @Override
    public void refresh() {
        disableDealSwitch.setSwitchChecked(PreferenceHelper.getBoolean("both_tag_disable_deal", false), true);
        refundIntervalDescView.setText(getRefundDealIntervalDesc());
        binding.directBreakDealPriceDesc.setText(getDirectBreakDealPriceDesc());
    }

    public void initView(Context context) {
        // The inherited context field is set first because the listeners and dialogs cast it to an
        // activity.
        this.context = context;
        binding = CardDealSettingBinding.inflate(LayoutInflater.from(context), this, true);


        disableDealSwitch = findViewById(R.id.disable_deal);
        refundIntervalSwitch = findViewById(R.id.refund_deal_interval);
        refundIntervalDescView = findViewById(R.id.refund_deal_interval_desc);
        disableDealSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking loosens the restriction, so when canRunTask refuses it the switch is
                // forced back on.
                if (!isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    disableDealSwitch.setChecked(true);
                    return;
                }

                if (isChecked) {
                    DialogUtil.showCallbackDialog((AppCompatActivity) DealSettingCard.this.context,
                            new DialogUtil.DefaultDialogCallback() {

                        // Records whether the positive button was pressed, so onDismiss can tell a
                        // confirmation from a cancel or back press.
                        public boolean confirmed;
                        @Override
                        public String getPositiveText() {
                            return DealSettingCard.this.context.getString(R.string.confirm);
                        }

                        @Override
                        public String getNegativeText() {
                            return DealSettingCard.this.context.getString(R.string.cancel);
                        }

                        @Override
                        public String getTitle() {
                            return DealSettingCard.this.context.getString(R.string.attention_title);
                        }

                        @Override
                        public void onPositiveClick() {
                            confirmed = true;
                            PreferenceHelper.putBoolean("both_tag_disable_deal", isChecked);
                            SettingsSaver.getInstance().setDisableDeal(isChecked);
                        }

                        @Override
                        public void onDismiss() {
                            // Without a confirmation, the switch is returned to off, because
                            // nothing was saved for the checked state.
                            if (!confirmed)
                                disableDealSwitch.setChecked(false);
                        }

                        @Override
                        public String getMessage() {
                            return "【解锁保证金】是紧急情况下的最后手段，禁用【解锁保证金】可能导致遇到紧急情况无法处理，确认要关闭吗？";
                        }
                    });
                } else {
                    // Turning the switch off needs no dialog once the canRunTask check above has
                    // passed.
                    PreferenceHelper.putBoolean("both_tag_disable_deal", isChecked);
                    SettingsSaver.getInstance().setDisableDeal(isChecked);
                }
            }
        });

        binding.directBreakDealPrice.setOnClickListener((view) -> {
            showDirectBreakDealPriceDialog(context, view);
        });
        // Clicking this switch opens the strict setting, while its checked-change listener handles
        // the saving.
        disableDealSwitch.setOnClickListener(this::showPunishStrictSetting);
        refundIntervalSwitch.setOnClickListener(this::showRefundIntervalDialog);
        // Fills the views from the stored preferences once all the listeners are in place.
        refresh();
    }
}
