/*
 * Screen that either shows a stored share setting read-only with apply and delete actions, or,
 * when no id is given, lets a logged-in user pick settings groups and publish a new share. launch
 * passes the id as an intent extra, and onCreate chooses the mode by whether a record was loaded.
 * Applying goes through prepareAndDownload, which prepares the settings file as an Rx stream and
 * hands it to applyDownloadedSettings. Creating goes through validateAndConfirm and then
 * saveShareSetting, whose upload continues in ShareSettingUploader and SaveResultCallback. The
 * fifteen checkboxes map one to one onto Config fields in both directions, and loadingDialog is
 * shared by all of these steps.
 */
package com.pl.getaway.component.fragment.labs.sharesettiing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.user.LoginActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.db.GreenDaoSettingsBackAndRestoreHelper.Config;
import com.pl.getaway.db.ShareSettingsSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WePayManager;

import app.shared.AppDatabase;
import de.greenrobot.event.EventBus;
import app.shared.Callback2;
import app.shared.ConfigRefresher;
import app.shared.ErrorReporter;
import app.shared.LoadingDialog;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.RefreshSettingEvent;
import app.shared.ShareSettingsHelper;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

import java.io.File;

public class ShareSettingDetailActivity extends BaseActivity {
    /**
     * Read once in onCreate and may be null when viewing a stored share, which is why the delete
     * dialog's message checks it. Create mode is only reached when it is non-null.
     */
    public LeanCloudUser currentUser;

    public Toolbar toolbar;
    public View displayLayout;
    public View editLayout;
    public TextView namePreview;
    public TextView descPreview;
    public EditText nameInput;
    public EditText descInput;
    public DividerCard containedSettings;

    /**
     * Each box stands for one shareable settings group. In view mode they show the saved Config
     * and are disabled; in create mode saveShareSetting copies their states into a new Config.
     */
    public CheckBox pomoCheckBox, punishCheckBox, appMonitorCheckBox, sleepCheckBox, whiteNoiseCheckBox,
            appCategoryCheckBox, punishWhiteListCheckBox, monitorBlackListCheckBox, usageWhiteListCheckBox,
            punishViewCheckBox, mottoCheckBox, targetCheckBox, diyUninstallCheckBox, floatViewCheckBox,
            settingsCheckBox;
    public View doneButton, applyButton, deleteButton;

    /**
     * Loaded from the id extra. Non-null selects view mode, null selects create mode.
     */
    public ShareSettingsSaver shareSetting;
    public LoadingDialog loadingDialog;
    // Set once the user has acknowledged the deposit warning
    public boolean depositAccepted;


    /**
     * Passing -1 leaves the extra unset, which onCreate reads back as its -1 default and treats as
     * create mode. So -1 can never open a real record.
     */
    public static void launch(Context context, long shareSettingSaverId) {
        Intent intent = new Intent(context, ShareSettingDetailActivity.class);
        if (shareSettingSaverId != -1)
            intent.putExtra("extra_share_setting_id", shareSettingSaverId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.applyStatusBar(this, (ViewGroup) getWindow().getDecorView(), true, R.color.new_ui_status_bar);
        setContentView(R.layout.activity_create_share_setting);
        currentUser = LeanCloudUser.getCurrentLoginUser();
        long shareSettingId = getIntent().getLongExtra("extra_share_setting_id", -1);
        // A given id takes priority over login state, so a stored share can be viewed while logged
        // out. Only create mode demands a login, and it redirects to LoginActivity before any view
        // is bound.
        if (shareSettingId != -1) {
            shareSetting = ShareSettingsSaver.loadShareSetting(shareSettingId);
            // Returning here means no later code runs in view mode with a null shareSetting.
            if (shareSetting == null) {
                ToastUtil2.show("获取分享设置出错了，请按加号，刷新页面再尝试");
                finish();
                return;
            }
        } else if (currentUser == null) {
            ToastUtil2.showRes(R.string.please_login_first);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up navigation is left to the superclass in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        displayLayout = findViewById(R.id.display_layout);
        editLayout = findViewById(R.id.edit_layout);
        namePreview = findViewById(R.id.rooshare_setting_name_preview);
        descPreview = findViewById(R.id.share_setting_desc_preview);
        nameInput = findViewById(R.id.share_name);
        descInput = findViewById(R.id.share_desc);
        containedSettings = findViewById(R.id.contained_settings);
        doneButton = findViewById(R.id.done);
        applyButton = findViewById(R.id.apply);
        deleteButton = findViewById(R.id.delete);

        pomoCheckBox = findViewById(R.id.share_pomo_cb);
        punishCheckBox = findViewById(R.id.share_punish_cb);
        appMonitorCheckBox = findViewById(R.id.share_app_monitor_punish_cb);
        sleepCheckBox = findViewById(R.id.share_sleep_cb);
        whiteNoiseCheckBox = findViewById(R.id.share_white_noise_cb);
        appCategoryCheckBox = findViewById(R.id.share_app_category_cb);
        punishWhiteListCheckBox = findViewById(R.id.share_punish_white_cb);
        monitorBlackListCheckBox = findViewById(R.id.share_monitor_black_cb);
        usageWhiteListCheckBox = findViewById(R.id.share_usage_white_cb);
        punishViewCheckBox = findViewById(R.id.share_punish_view_cb);
        mottoCheckBox = findViewById(R.id.share_motto_cb);
        targetCheckBox = findViewById(R.id.share_target_cb);
        diyUninstallCheckBox = findViewById(R.id.share_diy_uninstall_cb);
        floatViewCheckBox = findViewById(R.id.share_float_view_cb);
        settingsCheckBox = findViewById(R.id.share_settings_cb);


        loadingDialog = new LoadingDialog(this);

        // View mode shows the preview texts and the apply and delete buttons, and hides the inputs
        // and the done button. The else branch below does the reverse.
        if (shareSetting != null) {
            getSupportActionBar().setTitle(R.string.check_share_settings);
            displayLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            applyButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            containedSettings.setText("包含的设置项");
            namePreview.setText(shareSetting.getName());
            // An empty description is shown as a placeholder rather than a blank line.
            descPreview.setText(TextUtils.isEmpty(shareSetting.getDesc()) ? "(空)" : shareSetting.getDesc());
            // Parsed once here and captured by the apply listener below. What gets applied is
            // therefore exactly the set of groups the boxes display.
            Config savedConfig = JSON.parseObject(shareSetting.getConfigJson(), Config.class);
            pomoCheckBox.setChecked(savedConfig.pomoHandler);
            punishCheckBox.setChecked(savedConfig.punishHandler);
            appMonitorCheckBox.setChecked(savedConfig.appMonitorHandler);
            sleepCheckBox.setChecked(savedConfig.sleepHandler);
            appCategoryCheckBox.setChecked(savedConfig.appCategory);
            punishWhiteListCheckBox.setChecked(savedConfig.punishWhiteList);
            monitorBlackListCheckBox.setChecked(savedConfig.monitorBlackList);
            whiteNoiseCheckBox.setChecked(savedConfig.whiteNoiseList);
            targetCheckBox.setChecked(savedConfig.target);
            mottoCheckBox.setChecked(savedConfig.motto);

            diyUninstallCheckBox.setChecked(savedConfig.diyUninstall);
            floatViewCheckBox.setChecked(savedConfig.floatViewSaver);
            punishViewCheckBox.setChecked(savedConfig.punishViewSaver);
            settingsCheckBox.setChecked(savedConfig.settingSaver);
            usageWhiteListCheckBox.setChecked(savedConfig.usageWhiteListSaver);

            // All boxes are disabled so the view mode cannot be mistaken for a selection; applying
            // ignores their state anyway.
            pomoCheckBox.setEnabled(false);
            punishCheckBox.setEnabled(false);
            appMonitorCheckBox.setEnabled(false);
            sleepCheckBox.setEnabled(false);
            appCategoryCheckBox.setEnabled(false);
            punishWhiteListCheckBox.setEnabled(false);
            monitorBlackListCheckBox.setEnabled(false);
            whiteNoiseCheckBox.setEnabled(false);
            targetCheckBox.setEnabled(false);
            mottoCheckBox.setEnabled(false);
            diyUninstallCheckBox.setEnabled(false);
            floatViewCheckBox.setEnabled(false);
            punishViewCheckBox.setEnabled(false);
            settingsCheckBox.setEnabled(false);
            usageWhiteListCheckBox.setEnabled(false);


            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    DialogUtil.showCallbackDialogForActivity(ShareSettingDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                        @Override
                        public String getPositiveText() {
                            return getString(R.string.confirm);
                        }

                        @Override
                        public String getNegativeText() {
                            return getString(R.string.cancel);
                        }

                        @Override
                        public void onPositiveClick() {
                            // Delete runs for any viewer, owner or not; only the dialog's message
                            // differs.
                            shareSetting.deleteFromDbAndCloud();
                            finish();
                        }

                        @Override
                        public String getTitle() {
                            return "确认删除这个分享吗？";
                        }


                        @Override
                        public String getMessage() {
                            // Only the owner sees the note that people who already received the
                            // share can keep using it. Anyone else, including a logged-out viewer,
                            // gets an empty message.
                            if (currentUser != null && TextUtils.equals(shareSetting.getOwnerUserId(), currentUser.getObjectId())) {
                                return "如果已经将设置分享给其他人，本地删除后他们仍然可以继续使用这个分享的设置";
                            }
                            return "";
                        }
                    });

                }
            });

            applyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The apply checks run in a fixed order, and the first that fails ends the
                    // tap. The order is: punishment active, tap throttling, deposit warning, then
                    // the usage quota.
                    if (PunishState.isPunishing()) {
                        ToastUtil.showAt(view, R.string.detail_set_set_in_punish);
                        return;
                    }

                    // If DelayTaskUtil refuses the tap for this button, the click is dropped
                    // without feedback.
                    if (!DelayTaskUtil.canRunTask(applyButton))
                        return;

                    // When the deposit preference is on and the warning has not been acknowledged,
                    // this tap only shows the warning. Confirming sets depositAccepted, so the
                    // next tap goes on to the apply dialog. Closing the dialog any other way
                    // leaves the flag false, and the warning appears again.
                    if (!depositAccepted && PreferenceHelper.getBoolean("both_tag_make_deal_enable", false)) {
                        DialogUtil.showCallbackDialogForActivity(ShareSettingDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return getString(R.string.confirm_known);
                            }

                            @Override
                            public String getTitle() {
                                return getString(R.string.attention_title);
                            }

                            @Override
                            public void onPositiveClick() {
                                depositAccepted = true;
                            }

                            @Override
                            public String getMessage() {
                                return "【戒机保证金】生效中，使用新设置可能导致保证金被抵扣，请再三确认选项无误再操作！\n\n若因为次操作导致保证金被抵扣，请恕我们无法负责";
                            }
                        });
                        return;
                    }

                    // Non-members may apply shared settings only a limited number of times
                    if (ScheduleUtils.isNewInstall() || WePayManager.getInstance().isMember() || PreferenceHelper.getInt("applay_share_setting_times", 0) < 5) {

                        DialogUtil.showCallbackDialogForActivity(ShareSettingDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                            @Override
                            public String getPositiveText() {
                                return getString(R.string.confirm);
                            }

                            @Override
                            public String getNegativeText() {
                                return getString(R.string.cancel);
                            }

                            @Override
                            public void onPositiveClick() {
                                // The counter grows only on confirm and before the download
                                // starts, so a failed download still uses up one apply. Members
                                // and new installs are counted too.
                                PreferenceHelper.putInt("applay_share_setting_times", PreferenceHelper.getInt("applay_share_setting_times", 0) + 1);
                                // Passes the displayed record and the Config parsed above, not a
                                // freshly read one.
                                ShareSettingDetailActivity.this.prepareAndDownload(shareSetting, savedConfig);
                            }

                            @Override
                            public String getTitle() {
                                return "使用这条设置吗？";
                            }


                            @Override
                            public String getMessage() {
                                // The text states that the main switch is turned off, which
                                // applyDownloadedSettings does before overwriting.
                                return "请务必注意：\n\n * 会彻底覆盖对应的设置项，同时会自动关闭【手机控】总开关，防止恢复设置后立即生效\n\n" +
                                        " * 如果包含高级会员设置，必须是高级会员才可正常使用，否则只能使用普通设置\n\n" +
                                        " * 预约定时开启、定时关闭将被重置\n\n" +
                                        " * 其他不会上传云端的设置，均不会被恢复，也不会被覆盖\n\n" +
                                        " * 手机系统相关的设置，无法分享，必须单独设置，比如权限加固、隐藏桌面图标等";
                            }
                        });
                    } else {
                        // Reached only by non-members past their fifth apply.
                        VipDescHelper.showPurchase(ShareSettingDetailActivity.this, VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.other_share_setting);
                    }
                }
            });
        } else {
            getSupportActionBar().setTitle(R.string.share_settings);
            displayLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
            doneButton.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            containedSettings.setText("选择需要分享的设置项");
            // A fresh, unsaved record is created once per screen. The lambda below captures it, so
            // after a failed upload a second tap on done fills and sends the same instance.
            ShareSettingsSaver saver = new ShareSettingsSaver();

            doneButton.setOnClickListener(view -> validateAndConfirm(saver, view));
        }
    }


    /**
     * Used for applying a stored share. The success branch overwrites local settings with the
     * prepared file; the error branch dismisses the dialog and shows a toast.
     */
    public final void prepareAndDownload(ShareSettingsSaver saver, Config config) {
        loadingDialog.setMessage("正在准备设置项~");
        ShareSettingsHelper.prepareSettingsFile(saver).compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createOnNextError(
                        file -> applyDownloadedSettings(config, file),
                        this::onDownloadFailed
                ));
    }

    private void applyDownloadedSettings(Config config, File file) {
        loadingDialog.setMessage("正在覆盖设置项~");
        // Turn off the main switch so the restored settings don't take effect immediately
        boolean multiEnable = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        PreferenceHelper.putBoolean("both_tag_is_run_service", false);
        ShareSettingsHelper.applySettings(ShareSettingDetailActivity.this, config, file, new ShareSettingsHelper.ApplyCallback() {
            @Override
            public void onSuccess() {
                // After the overwrite, the database session is cleared, settings are reloaded and
                // a RefreshSettingEvent is posted for subscribers. Only then does the dialog close
                // and the user learn that the main switch was turned off.
                AppDatabase.clearSession();
                ConfigRefresher.reloadSettings(ShareSettingDetailActivity.this);
                EventBus.getDefault().post(new RefreshSettingEvent());
                loadingDialog.dismiss();
                DialogUtil.showCallbackDialogForActivity(ShareSettingDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return getString(R.string.confirm_known);
                    }

                    @Override
                    public String getTitle() {
                        return "设置已生效";
                    }


                    @Override
                    public String getMessage() {
                        return "为了避免立即进入屏保，已自动关闭【手机控总开关】，可以在确保设置都没问题后手动开启";
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                DialogUtil.showCallbackDialogForActivity(ShareSettingDetailActivity.this, new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return getString(R.string.confirm_known);
                    }

                    @Override
                    public String getTitle() {
                        return "出错了";
                    }


                    @Override
                    public String getMessage() {
                        // The raw error is formatted for display so the user can report what
                        // failed.
                        return ErrorReporter.formatError(e);
                    }
                });
                // Restores the switch state read before applying, so a failed apply does not leave
                // the main switch off.
                PreferenceHelper.putBoolean("both_tag_is_run_service", multiEnable);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Error branch of prepareAndDownload. The settings are untouched at this point because
     * applyDownloadedSettings was never reached.
     */
    private void onDownloadFailed(Throwable e) {
        loadingDialog.dismiss();
        ToastUtil2.showWithError("下载设置出错了：", e);
    }

    /**
     * Limits: a title is required and may be at most 30 characters; the description is optional up
     * to 50. For example, a 31-character title shows the length toast and stops. Lengths are
     * String.length() counts of UTF-16 units, so each Chinese character counts as one.
     */
    private void validateAndConfirm(ShareSettingsSaver saver, View v) {
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil2.show("请输入分享设置的标题");
            return;
        }
        if (name.length() > 30) {
            ToastUtil2.show("标题不能超过30个字符");
            return;
        }
        String desc = descInput.getText().toString();
        if (desc.length() > 50) {
            ToastUtil2.show("分享介绍不能超过50个字符");
            return;
        }
        DialogUtil.showCallbackDialogForActivity(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return getString(R.string.confirm);
            }

            @Override
            public String getNegativeText() {
                return getString(R.string.cancel);
            }

            @Override
            public void onPositiveClick() {
                // name and desc were captured when the limits were checked, so editing the inputs
                // while the dialog is open does not change what is saved.
                saveShareSetting(saver, name, desc);
            }

            @Override
            public String getTitle() {
                return "创建新的分享";
            }


            @Override
            public String getMessage() {
                String commonAdvice = "请务必注意：\n\n" +
                        " * 账号相关的信息，不会被分享，比如积分、会员、排行榜房间等\n\n" +
                        " * 凡是不会上传云端的设置，均不会被分享，比如定时/预约修改、定时关闭功能、应用密码等\n\n" +
                        " * 手机系统相关的设置，无法分享，必须单独设置，比如权限加固、隐藏桌面图标等";
                // Sharing any task group (pomo, punish or sleep) without the screen-lock whitelist
                // adds a note that the tasks' bound whitelists will stop working.
                if ((ShareSettingDetailActivity.this.pomoCheckBox.isChecked() || ShareSettingDetailActivity.this.punishCheckBox.isChecked() || ShareSettingDetailActivity.this.sleepCheckBox.isChecked()) && !ShareSettingDetailActivity.this.punishWhiteListCheckBox.isChecked()) {
                    commonAdvice += "\n\n * 如果分享了【任务】，而不分享【屏保白名单组合】，会导致任务绑定的屏保白名单失效";
                }
                // Sharing supervision tasks without the app monitor list adds a note about the
                // monitor lists bound to those tasks.
                if (ShareSettingDetailActivity.this.punishCheckBox.isChecked() && !ShareSettingDetailActivity.this.monitorBlackListCheckBox.isChecked()) {
                    commonAdvice += "\n\n * 如果分享了【监督任务】，而不分享【APP监督组合】，会导致任务绑定的APP监督失效";
                }
                // Because && binds tighter than ||, this note is added whenever the whitelist box
                // is checked. For the monitor list it is added only when app categories are
                // unchecked.
                if (ShareSettingDetailActivity.this.punishWhiteListCheckBox.isChecked() || ShareSettingDetailActivity.this.monitorBlackListCheckBox.isChecked() && !ShareSettingDetailActivity.this.appCategoryCheckBox.isChecked()) {
                    commonAdvice += "\n\n * 如果分享了【屏保白名单、APP监督】，而不分享【APP分类】，会导致对APP分类的设置失效";
                }
                return commonAdvice;
            }
        });
    }

    /**
     * Fills the record's name, description, synced creation time and owner id, copies the
     * checkboxes into a new Config, then starts the upload. Success continues in
     * ShareSettingUploader.call. The Callback2 here dismisses the dialog and shows the exception
     * it receives.
     */
    public final void saveShareSetting(ShareSettingsSaver shareSettingsSaver, String name, String desc) {
        loadingDialog.show();
        shareSettingsSaver.setName(name);
        shareSettingsSaver.setDesc(desc);
        shareSettingsSaver.setCreatedAtMillis(TimeUtil.getSyncedTimeMillis());
        // currentUser is non-null here because onCreate finishes the activity in create mode when
        // nobody is logged in.
        shareSettingsSaver.setOwnerUserId(currentUser.getObjectId());

        // The same Config is given both to the upload helper and to ShareSettingUploader, which
        // later stores it as the record's config JSON.
        Config config = new Config();
        config.pomoHandler = pomoCheckBox.isChecked();
        config.punishHandler = punishCheckBox.isChecked();
        config.appMonitorHandler = appMonitorCheckBox.isChecked();
        config.sleepHandler = sleepCheckBox.isChecked();
        config.appCategory = appCategoryCheckBox.isChecked();
        config.punishWhiteList = punishWhiteListCheckBox.isChecked();
        config.monitorBlackList = monitorBlackListCheckBox.isChecked();
        config.whiteNoiseList = whiteNoiseCheckBox.isChecked();
        config.target = targetCheckBox.isChecked();
        config.motto = mottoCheckBox.isChecked();

        config.diyUninstall = diyUninstallCheckBox.isChecked();
        config.floatViewSaver = floatViewCheckBox.isChecked();
        config.punishViewSaver = punishViewCheckBox.isChecked();
        config.settingSaver = settingsCheckBox.isChecked();
        config.usageWhiteListSaver = usageWhiteListCheckBox.isChecked();

        ShareSettingsHelper.uploadSettings(this, config, new ShareSettingUploader(this, shareSettingsSaver, config), new Callback2<Exception>() {
            @Override
            public void call(Exception o) {
                loadingDialog.dismiss();
                ToastUtil2.showException(o);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens the share-settings explanation. Every other item, including up
        // navigation, falls through to the superclass.
        if (item.getItemId() == R.id.action_help) {
            GuideUtil.showMessageWithTitle(this, getString(R.string.share_settings), getString(R.string.share_setting_hint));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.activity_help_menu, menu);
        tintToolbar(this, toolbar);
        return true;
    }
}
