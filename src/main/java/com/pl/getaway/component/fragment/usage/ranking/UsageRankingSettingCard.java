/*
 * A settings card that saves the ranking auto-upload switch to PreferenceHelper and shows a second
 * switch that opens a room-choice dialog. initView inflates the layout, finds both switches, wires
 * their listeners and then calls refresh, which loads the saved switch state. The checked-change
 * listener saves every change under "auto_upload_ranking_switch". It shows the second switch only
 * when clickedSwitch is set, which happens only after a tap on the main switch. Both login prompts
 * and the room dialog need mContext to be an activity: AppCompatActivity for the prompts and
 * BaseActivity for the dialog.
 */
package com.pl.getaway.component.fragment.usage.ranking;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;

public class UsageRankingSettingCard extends AbsSettingCard {
    public SwitchTextView diySwitch;
    public SwitchTextView usageRoomSwitch;
    // Set once the user taps the switch, so the login prompt only follows a user action
    public boolean clickedSwitch;

    public UsageRankingSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public UsageRankingSettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UsageRankingSettingCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Builds and shows the dialog for choosing which room types get uploads. The builder is an
     * anonymous subclass. Its view fields stay null until onBuildDone looks them up, and the click
     * and confirm handlers read them after that.
     */
    public static void showUploadSettingDialog(final BaseActivity activity) {
        Dialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            public LinearLayout globalLayout;
            public LinearLayout othersLayout;
            public CheckBox globalCheckBox;
            public CheckBox othersCheckBox;
            public View hintButton;

            // Lets a tap anywhere on the row toggle the checkbox, not just a tap on the box
            // itself.
            private void onOthersClicked(View view) {
                othersCheckBox.setChecked(!othersCheckBox.isChecked());
            }

            private void onGlobalClicked(View view) {
                globalCheckBox.setChecked(!globalCheckBox.isChecked());
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialogFragment) {
                boolean globel = globalCheckBox.isChecked();
                boolean other = othersCheckBox.isChecked();
                // If both boxes are cleared, a toast is shown and the method returns before super,
                // so nothing is saved and the base confirm handling is skipped.
                if (!other && !globel) {
                    ToastUtil2.show("至少选择一类房间");
                    return;

                }
                PreferenceHelper.put("auto_upload_ranking_global", globel);
                PreferenceHelper.put("auto_upload_ranking_others", other);
                // The pomo, punish and sleep upload flags are always set to true on confirm,
                // whatever the dialog shows; only global and others come from the user.
                PreferenceHelper.put("auto_upload_ranking_pomo", Boolean.TRUE);
                PreferenceHelper.put("auto_upload_ranking_punish", Boolean.TRUE);
                PreferenceHelper.put("auto_upload_ranking_sleep", Boolean.TRUE);
                super.onPositiveActionClicked(dialogFragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // Makes the dialog span the full width with no content margin, so the row layouts
                // reach the edges.
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.contentMargin(0);
                globalLayout = (LinearLayout) dialog.findViewById(R.id.global_layout);
                othersLayout = (LinearLayout) dialog.findViewById(R.id.others_layout);
                LinearLayout pomoLayout = (LinearLayout) dialog.findViewById(R.id.pomo_layout);
                LinearLayout monitorLayout = (LinearLayout) dialog.findViewById(R.id.monitor_layout);
                LinearLayout sleepLayout = (LinearLayout) dialog.findViewById(R.id.sleep_layout);

                globalCheckBox = (CheckBox) dialog.findViewById(R.id.global_cb);
                othersCheckBox = (CheckBox) dialog.findViewById(R.id.others_cb);

                TextView uploadTitle = (TextView) dialog.findViewById(R.id.upload_title);
                hintButton = dialog.findViewById(R.id.hint_button);

                TextView pomoTitle = (TextView) dialog.findViewById(R.id.title_pomo);
                TextView monitorTitle = (TextView) dialog.findViewById(R.id.title_monitor);
                TextView sleepTitle = (TextView) dialog.findViewById(R.id.title_sleep);

                hintButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The info button opens a guide that explains when uploads happen: after
                        // all daily tasks are done, and when the ranking is opened.
                        GuideUtil.showMessageWithTitle(activity, "“自动上传排行榜”说明", "设置好上传的房间和类型以后，【手机控】会自动判断上传时机进行上传。\n" +
                                "\n" +
                                "1、在完成每日所有任务后，自动上传成绩\n" +
                                "2、查看排行榜时自动上传当前成绩");
                    }
                });

                // Both boxes default to checked, so the first time the dialog opens both room
                // types are already selected.
                globalCheckBox.setChecked(PreferenceHelper.getBoolean("auto_upload_ranking_global", true));
                othersCheckBox.setChecked(PreferenceHelper.getBoolean("auto_upload_ranking_others", true));

                // The row click handlers are set last, after both checkbox fields are assigned,
                // because the handlers dereference them.
                globalLayout.setOnClickListener(this::onGlobalClicked);
                othersLayout.setOnClickListener(this::onOthersClicked);
            }
        };

        builder.contentView(R.layout.dialog_setting_daily_usage_range_upload)
                .positiveAction(activity.getString(R.string.confirm))
                .negativeAction(activity.getString(R.string.cancel));
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        dialogFragment.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Must run once from each constructor. It assigns mContext before any listener can use it, and
     * it ends with refresh so the switch matches the saved value.
     */
    public void initView(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_usage_ranking_setting, this);
        diySwitch = findViewById(R.id.usage_room_upload_setting_diy);
        usageRoomSwitch = findViewById(R.id.usage_room_upload_setting);

        usageRoomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                PreferenceHelper.put("auto_upload_ranking_switch", checked);
                // Showing the second switch and checking for a login happen only when the user
                // turned the switch on by tapping it. Any other change, including unchecking,
                // hides the second switch.
                if (clickedSwitch && checked) {
                    diySwitch.setVisibility(View.VISIBLE);
                    // Without a logged-in user, a prompt is shown whose positive action opens
                    // LoginActivity. The switch stays on and is saved anyway.
                    if (LeanCloudUser.getCurrentUser() == null) {
                        DialogUtil.showCallbackDialog((AppCompatActivity) mContext, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return mContext.getString(R.string.login_card_confirm);
                            }

                            @Override
                            public String getNegativeText() {
                                return mContext.getString(R.string.cancel);
                            }

                            @Override
                            public void onPositiveClick() {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public String getMessage() {
                                return "需要登录才能上传排行榜！";
                            }
                        });
                    }
                } else {
                    diySwitch.setVisibility(View.GONE);
                }
            }
        });
        usageRoomSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before setChecked so that the change listener it triggers treats
                // the change as user-driven. The flag is never reset afterwards.
                clickedSwitch = true;
                // Toggles by reading isSwitchChecked and writing back the opposite value. Example:
                // false becomes true, which saves true and can show the second switch.
                usageRoomSwitch.setChecked(!usageRoomSwitch.isSwitchChecked());
            }
        });
        diySwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the upload dialog requires a logged-in user. Otherwise the same login
                // prompt is shown, and the return keeps the dialog from opening.
                if (LeanCloudUser.getCurrentUser() == null) {
                    DialogUtil.showCallbackDialog((AppCompatActivity) mContext, new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getPositiveText() {
                            return mContext.getString(R.string.login_card_confirm);
                        }

                        @Override
                        public String getNegativeText() {
                            return mContext.getString(R.string.cancel);
                        }

                        @Override
                        public void onPositiveClick() {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }

                        @Override
                        public String getMessage() {
                            return "需要登录才能上传排行榜！";
                        }
                    });
                    return;
                }
                // This cast only works when the card is hosted in a BaseActivity, because the
                // dialog is shown through its support fragment manager.
                showUploadSettingDialog((BaseActivity) mContext);
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        // When nothing has been saved yet, auto-upload is off.
        usageRoomSwitch.setChecked(PreferenceHelper.getBoolean("auto_upload_ranking_switch", false));
    }
}
