/*
 * Offers donation amounts through a SweepSelect. Every selected item except the last starts a
 * payment for the matching entry in the donate string array, and the last item opens a dialog for
 * a custom whole-number amount. pay turns an amount string such as "￥5" into a PaymentType with
 * the value multiplied by 100 and hands it to WePayManager. The success listener then shows a
 * thank-you toast and logs the donation. A link built from ShareToFriendCard.alipayUrl is shown in
 * the message view.
 */
package com.pl.getaway.component.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;
import com.pl.getaway.component.fragment.help.ShareToFriendCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.network.bean.PaymentBundel;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.sweepselect.SweepSelect;

import com.pl.getaway.db.leancloud.DeviceEventLog;

import app.shared.ChecksumUtil;
import app.shared.PurchaseFlowListener;
import app.shared.SafeLinkMovementMethod;
import app.shared.StatusBarUtil;
import app.shared.ToastUtil2;

public class DonateActivity extends BaseActivity {
    private TextView donateMsgView;

    /**
     * totalFeeStr must be digits, optionally with the "￥" sign. Any other text makes parseInt
     * throw NumberFormatException, which is not caught here. For example, "￥5" gives totalFee and
     * originFee of 500, and the checksum code is computed over the string with the sign.
     */
    private void pay(final String totalFeeStr) {
        String payBody = "捐赠";
        PaymentBundel.BundelBean.PaymentType paymentType = new PaymentBundel.BundelBean.PaymentType();
        paymentType.code = ChecksumUtil.checksum(totalFeeStr);
        paymentType.body = payBody;
        paymentType.totalFee = Integer.parseInt(totalFeeStr.replace("￥", "")) * 100;
        paymentType.type = "donate";
        paymentType.originFee = Integer.parseInt(totalFeeStr.replace("￥", "")) * 100;
        paymentType.timeCount = 1;
        paymentType.isHide = false;

        boolean mix = false;
        WePayManager.getInstance().startWePayRequest(DonateActivity.this, paymentType, null, null, mix, new WePayManager.PaymentCallback() {
            @Override
            public void onPrepaySuccess() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil2.showError(throwable);
            }
        }, new PurchaseFlowListener() {
            @Override
            public void onSuccess() {
                ToastUtil2.show("感谢您的捐赠，我们会继续努力哒💪");
                // Logs the multiplied value, for example 500 for "￥5".
                DeviceEventLog.logDonate(paymentType.totalFee);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        StatusBarUtil.setStatusBar(this, decorView, true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_donate);
        Toolbar toolbarLayout = findViewById(R.id.toolbar);
        setSupportActionBar(toolbarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.donate);
        String donateNow = getString(R.string.donate_now);
        donateMsgView = findViewById(R.id.donate_msg);
        donateMsgView.setText(Html.fromHtml("<a href='" + ShareToFriendCard.alipayUrl + "'>" + donateNow + "</a>"));
        donateMsgView.setMovementMethod(SafeLinkMovementMethod.getInstance());
        SweepSelect sweepSelect = findViewById(R.id.wepay_sweep);
        final String[] donateAmount = getResources().getStringArray(R.array.donate);
        sweepSelect.setOnSelectResultListener(new SweepSelect.SelectResultListener() {
            @Override
            public void onItemSelect(int selected, boolean isRevoke) {
            }

            @Override
            public void onSelectResult(boolean[] results) {
                // Starts one payment for each true entry, so several selections start several
                // payments; only the last index opens the custom-amount dialog. donateAmount needs
                // at least results.length - 1 entries.
                for (int i = 0; i < results.length; i++) {
                    if (results[i]) {
                        if (i < results.length - 1)
                            pay(donateAmount[i]);
                        else {
                            SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
                                TextInputLayout amountLayout;
                                EditText amountEdit;

                                @Override
                                public void onPositiveActionClicked(DialogFragment dialogFragment) {
                                    // amount stays 0 when parsing fails, so empty, non-numeric or
                                    // out-of-range input ends at the invalid-input toast and the
                                    // dialog stays open.
                                    int amount = 0;
                                    try {
                                        amount = Integer.parseInt(amountEdit.getText().toString());
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                    if (amount <= 0) {
                                        ToastUtil2.show("无效输入！");
                                        return;
                                    }
                                    // Adds the "￥" sign that pay strips, so a custom 20 becomes a
                                    // totalFee of 2000.
                                    pay("￥" + amount);
                                    super.onPositiveActionClicked(dialogFragment);
                                }


                                @Override
                                public void onBuildDone(Dialog dialog) {
                                    dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                    // The input field comes from the dialog_auto_lock_points
                                    // layout, set as the content view below, so these ids refer to
                                    // that layout.
                                    amountEdit = (EditText) dialog.findViewById(R.id.auto_lock_edit);
                                    amountLayout = (TextInputLayout) dialog.findViewById(R.id.auto_lock_edit_layout);
                                    amountLayout.setHint("请输入捐赠金额(单位：元)~");
                                    // Places the cursor after any existing text.
                                    amountEdit.setSelection(amountEdit.getText().length());

                                    super.onBuildDone(dialog);
                                }
                            };
                            builder.title("请输入捐赠金额");
                            builder.contentView(R.layout.dialog_auto_lock_points);
                            builder.positiveAction(getString(R.string.confirm));
                            builder.negativeAction(getString(R.string.cancel));
                            // Builds and shows the dialog; any failure is printed and no dialog
                            // appears.
                            try {
                                DialogFragment dialogFragment = DialogFragment.newInstance(builder);
                                dialogFragment.show(getSupportFragmentManager(), null);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
}
