/*
 * Lets a user of an active present campaign load a downloaded text template, edit it, copy it and
 * keep a draft of it. onCreate checks getActivePresentConfig and the template fields first.
 * loadTemplate then runs fetchTemplateText on a background thread, and applyTemplate puts the
 * result in the editor on the main thread. Preferences hold the shared state: a draft key, which
 * wins over templates, and the chosen template index together with the URL prefix it belongs to.
 * Delete and switch actions clear that state, detach the edit watcher and reload, and leaving with
 * unsaved edits goes through showSaveDraftDialog.
 */
package com.pl.getaway.component.Activity.support;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import cn.leancloud.AVObject;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.databinding.ActivityPresentMemberHelpMeWriteBinding;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.network.bean.CloudConfig;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.RxUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.qq.e.R;

import app.shared.ClipboardUtil;
import app.shared.DownloadManager;
import io.reactivex.disposables.Disposable;
import app.shared.LoadingDialog;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.StatusBarUtil;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Random;

public class PresentsMemberHelpMeWriteActivity extends BaseActivity {

    public ActivityPresentMemberHelpMeWriteBinding binding;
    public Disposable loadDisposable;
    /**
     * Set by editWatcher on any text change once a template is applied; interceptBack reads it,
     * and each reload path resets it to false.
     */
    public boolean isEdited = false;
    public CloudConfig.PresentConfig presentConfig;

    @Override
    public boolean interceptBack() {
        // While there are edits the back press is consumed, so the save-draft dialog decides
        // whether the screen closes.
        if (isEdited) {
            showSaveDraftDialog();
            return true;
        }
        return super.interceptBack();
    }

    /**
     * Attached only after applyTemplate fills the editor, so text the code itself sets, such as
     * the placeholder or the template, does not count as an edit.
     */
    public TextWatcher editWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            isEdited = true;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns the campaign config only while it is live for this user, otherwise null; onCreate
     * closes the screen on null.
     */
    public static CloudConfig.PresentConfig getActivePresentConfig() {
        CloudConfig config = CloudConfig.get();
        if (config == null) return null;
        CloudConfig.PresentConfig presentConfig = config.presentConfig;
        if (presentConfig == null) return null;
        // 达到最少需要的版本，而且没到参与截止时间时，就显示该活动。
        if (presentConfig.showPresentVersionCode <= 10020080L
                && presentConfig.activityLastMillis >= TimeSyncHandler.getCurrentServerMillis()) {
            // Late sign-ups are excluded unless the config says to show the campaign anyway: with
            // allowDaysAfterSignIn 7, a day count of 10 from account creation to today gives null,
            // while 7 still returns the config. Guests and users without a creation date are never
            // excluded here.
            AVObject user = LeanCloudUser.getCurrentLoginUser();
            if (!config.presentConfig.showWhenCanNotParticipation && user != null) {
                Date date = user.getCreatedAt();
                if (date != null && TimeUtil.daysBetweenDays(CalendarDay.from(date), CalendarDay.today()) > config.presentConfig.allowDaysAfterSignIn) {
                    return null;
                }
            }
            return config.presentConfig;
        } else {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, ((ViewGroup) getWindow().getDecorView()), true, com.pl.getaway.getaway.fast.R.color.new_ui_status_bar);
        binding = ActivityPresentMemberHelpMeWriteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presentConfig = getActivePresentConfig();
        if (presentConfig == null) {
            finish();
            ToastUtil2.show("活动信息异常，请重试");
            return;
        }
        // An empty prefix leaves no template address, and a maxDemoCount of zero or less would
        // make Random.nextInt in fetchTemplateText throw, so both cases end the screen here.
        if (TextUtils.isEmpty(presentConfig.demoUrlPrefix) || presentConfig.maxDemoCount <= 0) {
            finish();
            ToastUtil2.show("模板数据异常，请重试");
            return;
        }
        String activityTitle = presentConfig.activityTitle;
        getSupportActionBar().setTitle(activityTitle + " - 模板");

        binding.copy.setOnClickListener(this::onCopyClicked);
        binding.saveDraft.setOnClickListener(this::onSaveClicked);
        binding.deleteDraft.setOnClickListener(this::onDeleteDraftClicked);
        binding.changeDemo.setOnClickListener(this::onSwitchTemplateClicked);
        loadTemplate();

    }

    @Override
    public void onDestroy() {
        // Disposing the load subscription stops applyTemplate and onTemplateLoadFailed from
        // touching views or the dialog after the activity is gone.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Created once and reused by every reload; applyTemplate and onTemplateLoadFailed dismiss it.
     */
    public LoadingDialog loadingDialog;
    public final void loadTemplate() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(PresentsMemberHelpMeWriteActivity.this);
        loadingDialog.show();
        // The placeholder is set while editWatcher is detached, so it does not mark the text as
        // edited.
        binding.helpMeWriteEt.setText("正在获取模板");
        // fetchTemplateText blocks, so it runs off the main thread and its result or error comes
        // back on the main thread. The subscription is kept through setLoadDisposable so onDestroy
        // can cancel it.
        Observable.fromCallable(this::fetchTemplateText)
                .compose(RxUtils.observableIoMainTransformer())
                .subscribe(RxUtils.createWithErrorMessage(this::applyTemplate, this::onTemplateLoadFailed, this::setLoadDisposable));
    }

    /**
     * Chooses what to show: a saved draft if its key is stored, otherwise a template. The template
     * index is remembered per URL prefix, so the user keeps the same template until the prefix
     * changes or the record is cleared.
     */
    private String fetchTemplateText() throws Exception {
        String draftTag = PreferenceHelper.getString("main_tag_last_present_member_help_me_write_draft", "");
        String url;
        if (TextUtils.isEmpty(draftTag)) {
            int templateIndex = PreferenceHelper.getInt("main_tag_last_present_member_help_me_write_index", -1);
            String cachedUrlPrefix = PreferenceHelper.getString("main_tag_last_present_member_help_me_write_url_prefix", "");
            boolean isNewTemplate = false;
            // A missing index (-1) or a stored prefix that differs from the config starts a fresh
            // pick; with maxDemoCount 5 the index is one of 0 to 4, and it is stored together with
            // the prefix.
            if (templateIndex == -1 || !TextUtils.equals(cachedUrlPrefix, presentConfig.demoUrlPrefix)) {
                isNewTemplate = true;
                templateIndex = new Random().nextInt(presentConfig.maxDemoCount);
                cachedUrlPrefix = presentConfig.demoUrlPrefix;
                PreferenceHelper.putString("main_tag_last_present_member_help_me_write_url_prefix", cachedUrlPrefix);
                PreferenceHelper.putInt("main_tag_last_present_member_help_me_write_index", templateIndex);
            }
            url = "https://templates.example" + cachedUrlPrefix + templateIndex;
            // blockingFirst waits for the first value on this background thread, so a download
            // error is thrown from here and reaches onTemplateLoadFailed.
            String urlText = (String) DownloadManager.getInstance().fetch(URLEncoder.encode(url), url, "", 30L, false, true).blockingFirst();
            if (isNewTemplate) {
                ToastUtil2.show("已获取到新模板");
            }
            return urlText;
        } else {
            // The stored draft tag equals the name saveDraft passed to getCacheFile, and it is
            // handed to fetch as its first argument.
            url = draftTag;
            String urlText = (String) DownloadManager.getInstance().fetch(url, "", "", Long.MAX_VALUE, false, true).blockingFirst();
            ToastUtil2.show("已从草稿中恢复");
            return urlText;
        }
    }

    /**
     * Appends the user's object id when someone is logged in, and adds the fixed hashtag block
     * only when the text has no '#', so texts that already carry tags keep their own.
     */
    private void applyTemplate(String text) {
        AVObject user = LeanCloudUser.getCurrentLoginUser();
        String tailStr = "";
        if (user != null) tailStr += "\n\n" + user.getObjectId();
        if (!text.contains("#")) {
            tailStr +=
                    "\n\n#" + getString(R.string.app_name)
                            + "  #自律  #戒手机  #考研  #放下手机  #沉迷手机  #宝藏app分享 #APP推荐 #学生必备APP";
        }
        binding.helpMeWriteEt.setText(text.trim() + tailStr);
        // Attaching only now keeps the setText above from counting as an edit; every reload path
        // removes the watcher first, which also stops it from being added twice.
        binding.helpMeWriteEt.addTextChangedListener(editWatcher);
        loadingDialog.dismiss();
    }

    private void onTemplateLoadFailed(Throwable error) {
        loadingDialog.dismiss();
        ToastUtil2.showError("加载模板出错了:", error);
    }

    /**
     * Only the disposable is kept; the tag argument is not used.
     */
    private void setLoadDisposable(Disposable disposable, String tag) {
        loadDisposable = disposable;
    }

    private void onCopyClicked(View view) {
        ClipboardUtil.copyText(this, binding.helpMeWriteEt.getText());
        ToastUtil2.show("已复制");
    }

    private void onSaveClicked(View view) {
        saveDraft();
    }

    private void onDeleteDraftClicked(View view) {
        // On confirm the draft file and key are removed but the template record stays, so the
        // reload shows the same template index again.
        DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getTitle() {
                return getString(com.pl.getaway.getaway.fast.R.string.attention_title);
            }

            @Override
            public void onPositiveClick() {
                clearDraft();
                ToastUtil2.show("已删除草稿，恢复原模板");
                // Detaching before loadTemplate stops its placeholder text from setting isEdited
                // again.
                binding.helpMeWriteEt.removeTextChangedListener(editWatcher);
                isEdited = false;
                loadTemplate();
            }

            @Override
            public String getPositiveText() {
                return "删除草稿";
            }

            @Override
            public String getNegativeText() {
                return "暂不删除";
            }

            @Override
            public String getMessage() {
                return "删除草稿后无法恢复，将恢复成原模板，确认要删除草稿吗？";
            }
        });
    }

    private void onSwitchTemplateClicked(View view) {
        // Switching would discard an existing draft, so confirmation is asked first; without a
        // draft the template record is cleared straight away.
        if (!TextUtils.isEmpty(PreferenceHelper.getString("main_tag_last_present_member_help_me_write_draft", ""))) {
            DialogUtil.showCallbackDialog(this, new DialogUtil.DefaultDialogCallback() {
                @Override
                public String getTitle() {
                    return getString(com.pl.getaway.getaway.fast.R.string.attention_title);
                }

                @Override
                public void onPositiveClick() {
                    clearDraft();
                    // With both the draft and the template record gone, fetchTemplateText picks a
                    // new random index, which may still equal the previous one.
                    clearTemplateRecord();
                    binding.helpMeWriteEt.removeTextChangedListener(editWatcher);
                    isEdited = false;
                    loadTemplate();
                }

                @Override
                public String getPositiveText() {
                    return "切换模板";
                }

                @Override
                public String getNegativeText() {
                    return "暂不切换";
                }

                @Override
                public String getMessage() {
                    return "切换模板将会清空您的草稿，确认要切换模板吗？";
                }
            });
        } else {
            clearTemplateRecord();
            binding.helpMeWriteEt.removeTextChangedListener(editWatcher);
            isEdited = false;
            loadTemplate();
        }
    }

    /**
     * Without these keys fetchTemplateText reads -1 for the index and picks a new template.
     */
    public void clearTemplateRecord() {
        PreferenceHelper.remove("main_tag_last_present_member_help_me_write_index");
        PreferenceHelper.remove("main_tag_last_present_member_help_me_write_url_prefix");
    }

    public void clearDraft() {
        // Uses the same file name as saveDraft, derived from the current URL prefix.
        File file = DownloadManager.getInstance().getCacheFile(presentConfig.demoUrlPrefix + "_draft");
        FileUtil.delete(file);
        PreferenceHelper.remove("main_tag_last_present_member_help_me_write_draft");
    }

    /**
     * Writes the editor text to a cache file named after the URL prefix and stores that name as
     * the draft key, which fetchTemplateText then prefers over templates. The key is stored only
     * after the write succeeds, so a failed write leaves no key behind.
     */
    public final void saveDraft() {
        File file = DownloadManager.getInstance().getCacheFile(presentConfig.demoUrlPrefix + "_draft");
        try {
            FileUtil.writeFileText(file, binding.helpMeWriteEt.getText().toString());
            PreferenceHelper.putString("main_tag_last_present_member_help_me_write_draft", presentConfig.demoUrlPrefix + "_draft");
            ToastUtil2.show("已保存草稿");
        } catch (Throwable e) {
            ToastUtil2.showError("保存草稿出错了：", e);
        }
    }

    /**
     * The positive button saves through the save button's click handler and closes the screen, and
     * the neutral button closes without saving. The negative button does not finish the activity,
     * so editing continues.
     */
    public final void showSaveDraftDialog() {
        DialogUtil.showCallbackDialog(PresentsMemberHelpMeWriteActivity.this, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getPositiveText() {
                return getString(com.pl.getaway.getaway.fast.R.string.confirm_save);
            }

            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
                // performClick runs onSaveClicked synchronously, so the draft is written before
                // finish closes the screen.
                binding.saveDraft.performClick();
                finish();
            }

            @Override
            public void onNegativeClick() {
                super.onNegativeClick();
            }

            @Override
            public void onNeutralClick() {
                super.onNeutralClick();
                finish();
            }

            @Override
            public String getNeutralText() {
                return getString(com.pl.getaway.getaway.fast.R.string.cancel_and_back);
            }

            @Override
            public String getNegativeText() {
                return getString(com.pl.getaway.getaway.fast.R.string.modified);
            }

            @Override
            public String getMessage() {
                return "是否保存当前草稿？";
            }
        });
    }
}
