/*
 * A settings card with three entries: a feedback screen, a crash-log viewer and a questionnaire
 * entry whose visibility follows WenjuanConfig. Tapping crash logs runs on BackgroundExecutor. On
 * Android 11 and later it resolves the crash-log folder through a persisted document-tree grant,
 * first showing a dialog that leads to the tree picker when no grant resolves. Earlier versions
 * browse with plain File objects once READ_EXTERNAL_STORAGE is held. Every successful read ends in
 * showCopyDialog. Activity results arrive through one-shot listeners registered on BaseActivity
 * before startActivityForResult, so the hosting context must be a BaseActivity.
 */
package com.pl.getaway.component.fragment.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.FeedbackActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.network.bean.WenjuanConfig;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.DocumentFileBrowserDialogUtil;
import com.pl.getaway.util.FileBrowserDialogUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.permission.EasyPermissions;

import app.shared.BackgroundExecutor;
import app.shared.CollectionUtil;
import app.shared.AppConstants;
import app.shared.Callback;
import app.shared.ClipboardUtil;
import app.shared.CrashReporter;
import app.shared.DensityUtil;
import com.pl.getaway.util.permission.PermissionChecker;
import app.shared.Analytics;
import app.shared.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class HowToUseCard extends AbsSettingCard {

    /**
     * Passed as the onGranted callback, so it runs only after the picked tree was checked to reach
     * the crash-log folder; the rerun should now find the persisted grant.
     */
    private void onPermissionGranted() {
        // 授权成功，重新加载
        showDocumentCrashLogs();
    }

    /**
     * Runs when no activity handles the tree intent or the granted tree does not reach the folder;
     * the single-file picker lets the user read one log without a folder grant.
     */
    private void onPermissionDenied() {
        ToastUtil2.show("无法启动授权，尝试使用系统文件浏览器");
        openSystemFilePicker(context);
    }

    /**
     * Assigned in initView and read by refresh, which toggles it between VISIBLE and GONE.
     */
    public View wenjuanView;

    /**
     * Every constructor ends in initView, which inflates the layout, wires the three click targets
     * and runs refresh once.
     */
    public HowToUseCard(Context context) {
        super(context);
        initView(context);
    }

    public HowToUseCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HowToUseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * One listener serves all three views and dispatches on the view id; any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.feedback:
                    openFeedback();
                    break;
                case R.id.crash_logs:
                    // Log loading is handed to BackgroundExecutor instead of running inside the
                    // click callback.
                    BackgroundExecutor.run(() -> loadCrashLogs());
                    break;
                case R.id.wenjuan:
                    // Casting context to BaseActivity fails if the card is hosted by any other
                    // kind of context.
                    WenjuanConfig.checkShowWenjuanDialog((BaseActivity) context, true);
                    break;
            }
        }

        private void loadCrashLogs() {
            // This branch asks for no runtime permission; access depends only on document-tree
            // grants.
            if (DeviceUtil.isAndroid11Plus) {
                ToastUtil2.show("加载中，请稍后");
                showDocumentCrashLogs();
            }
            else {
                // Without the permission it only requests it with code 1; nothing in this method
                // loads the logs afterwards.
                if (PermissionChecker.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
                    ToastUtil2.show("加载中，请稍后");
                    showFileCrashLogs();
                } else EasyPermissions.requestPermissions(DensityUtil.getActivity(context), new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 1);
            }
        }
    };

    /**
     * Opens the system tree picker at target, but only if some activity resolves the intent;
     * otherwise onDenied runs at once. If the user cancels, neither callback runs.
     */
    public static void requestTreePermission(Context context, File target, Callback onGranted, Callback onDenied) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // 打开文件夹
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(target));
        // 检测能否启动，能启动才尝试启动
        if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_ALL) != null) {
            MonitorHandler.beforeLaunch(context, intent);
            context.sendBroadcast(intent);
            final BaseActivity base = (BaseActivity) context;
            base.addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    final BaseActivity b = (BaseActivity) context;
                    // The listener removes itself on the first result it receives, even one with
                    // another request code; in that case it returns false and the grant result is
                    // no longer watched.
                    b.removeActivityResultListener(this);
                    if (requestCode == 10099 && resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            Uri treeUri = data.getData();
                            // Only the read and write grant bits the picker actually returned are
                            // kept; if it granted read alone, only read is persisted.
                            int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            context.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                            // 检查授权的目录能否找到目标文件夹
                            DocumentFile testFile = findDocumentFile(context, treeUri, target.getAbsolutePath()
                                    .replace(Environment.getExternalStorageDirectory()
                                            .getAbsolutePath() + File.separator, ""));
                            // The path checked is relative to external storage. For example,
                            // /storage/emulated/0/a/b with that root becomes "a/b", which must
                            // match the granted tree itself or one of its direct children.
                            if (testFile != null) {
                                ToastUtil2.show("授权访问文件夹成功");
                                if (onGranted != null) onGranted.call();
                            }
                            else {
                                ToastUtil2.show("授权访问文件夹失败，请重试");
                                if (onDenied != null) onDenied.call();
                            }
                        }
                        // The result is consumed whenever the code and RESULT_OK match, even when
                        // data is null and no callback runs.
                        return true;
                    }
                    return false;
                }
            });
            ((BaseActivity) context).startActivityForResult(intent, 10099);
        }
        else if (onDenied != null) {
            onDenied.call();
        }
    }

    /**
     * Returns the DocumentFile for docPath under external storage when a persisted grant resolves
     * it; otherwise it returns null. A null result means the caller must stop, and any grant
     * outcome arrives later through onGranted or onDenied.
     */
    public static DocumentFile resolveStorageDocument(Context context, String docPath, boolean needRequestPermission, Callback onGranted, Callback onDenied) {
        File target = new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile() + File.separator + docPath);

        // 先检查是否已有文件夹 URI
        List<UriPermission> permissions = context.getContentResolver()
                .getPersistedUriPermissions();
        boolean needUriPermission = true;
        Uri uri = Uri.fromFile(target);
        // A grant on a folder ending in BASE_DIR yields a derived URI but the loop continues, so a
        // later grant on the target itself replaces it and ends the loop. Among several parent
        // grants, the last one wins.
        if (!CollectionUtil.isEmpty(permissions)) {
            for (UriPermission permission : permissions) {
                // 已授权上级目录时，拼出目标目录的 URI
                if (permission.getUri()
                        .getPath()
                        .endsWith(AppConstants.BASE_DIR)) {
                    // The URI is built by text: with docPath equal to BASE_DIR followed by "/x",
                    // "/x" is appended to the granted tree's URI string.
                    uri = Uri.parse(permission.getUri()
                            .toString() + docPath.replace(AppConstants.BASE_DIR, ""));
                    needUriPermission = false;
                    continue;
                }
                // 已授权目标目录
                if (permission.getUri()
                        .getPath()
                        .endsWith(docPath)) {
                    uri = permission.getUri();
                    needUriPermission = false;
                    break;
                }

            }
        }
        // 不需要权限的话需要尝试 DocumentFile 能不能解析出来
        DocumentFile documentFile = null;
        if (!needUriPermission) {
            // A matching grant is not enough: if the tree cannot be resolved to the target, the
            // code treats the permission as still needed.
            documentFile = findDocumentFile(context, uri, docPath);
            needUriPermission = documentFile == null;
        }
        // With needRequestPermission false, a missing grant just returns null and shows no dialog.
        if (needUriPermission && needRequestPermission) {
            File finalTarget = target;
            DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
                @Override
                public void onPositiveClick() {
                    requestTreePermission(context, finalTarget, onGranted, onDenied);
                }

                @Override
                public String getTitle() {
                    return "需要权限";
                }

                @Override
                public String getMessage() {
                    return "Android 11以后访问手机存储中的文件需要授予权限，请在接下来的页面中找到以下路径，并允许访问：\n\n" + docPath;
                }

                @Override
                public String getPositiveText() {
                    return context.getString(R.string.go_to_set);
                }

                @Override
                public String getNegativeText() {
                    return context.getString(R.string.cancel);
                }
            });
            // Returns before the user answers; only onPositiveClick goes on to the tree picker.
            return null;
        }
        return documentFile;
    }

    /**
     * Matches by path suffix on the tree root first, then only on its direct children; deeper
     * descendants are never searched. Being a plain string suffix, "a/b" also matches a child path
     * ending in "xa/b".
     */
    public static DocumentFile findDocumentFile(Context context, Uri uri, String docPath) {
        DocumentFile resource = DocumentFile.fromTreeUri(context, uri);
        if (resource.getUri()
                .getPath()
                .endsWith(docPath)) return resource;
        // 遍历所有子文件看能否找到目标文件
        DocumentFile[] files = resource.listFiles();
        // listFiles queries the provider, so the cost grows with the number of entries in the tree
        // root.
        for (DocumentFile documentFile : files) {
            if (documentFile.getUri()
                    .getPath()
                    .endsWith(docPath)) {
                return documentFile;
            }
        }
        return null;
    }

    /**
     * Used on versions before Android 11: it browses the crash-log directory with File objects and
     * shows the chosen file's whole text in the copy dialog.
     */
    public final void showFileCrashLogs() {
        File target = new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile() + File.separator + CrashReporter.CRASH_LOG_DIR);
        // mkdirs returns false instead of throwing when it cannot create the directory, so
        // browsing goes ahead either way.
        target.mkdirs(); // 尝试创建目录，创建不了不影响后续
        FileBrowserDialogUtil dialogUtil = new FileBrowserDialogUtil((BaseActivity) context, false, context.getString(R.string.check_crash_log), "txt");
        dialogUtil.setListener(new FileBrowserDialogUtil.OnFileSelectedListener() {
            @Override
            public void onFileSelected(File file) {
                // A null selection closes the flow with no toast.
                if (file == null) return;
                String content;
                try {
                    content = FileUtil.readFileText(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil2.show("打开文件失败了，请重试");
                    return;
                }
                showCopyDialog(file.getName(), content);
            }
        });
        dialogUtil.browseTo(target.getAbsolutePath());

        ToastUtil2.showRes(R.string.uncrash_log_not_fount);
    }

    /**
     * Used on Android 11 and later: it reaches the folder through resolveStorageDocument with a
     * permission request allowed, so the first call may only show the permission dialog.
     */
    public final void showDocumentCrashLogs() {
        DocumentFile target = resolveStorageDocument(context, CrashReporter.CRASH_LOG_DIR, true, () -> {
            onPermissionGranted();
        }, () -> {
            onPermissionDenied();
        });
        // 需要权限则终止当前调用过程
        if (target == null) return;


        DocumentFileBrowserDialogUtil dialogUtil = new DocumentFileBrowserDialogUtil((BaseActivity) context, false, context.getString(R.string.check_crash_log), "txt");
        dialogUtil.setListener(new DocumentFileBrowserDialogUtil.OnFileSelectedListener() {
            @Override
            public void onFileSelected(DocumentFile file) {
                if (file == null) return;
                String content;
                // Try-with-resources closes the provider stream even when the read throws.
                try (InputStream inputStream = context.getContentResolver()
                        .openInputStream(file.getUri())) {
                    content = FileUtil.readStreamText(inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil2.show("打开文件失败了，请重试");
                    return;
                }
                showCopyDialog(file.getName(), content);
            }
        });
        dialogUtil.browseTo(target);
        ToastUtil2.showRes(R.string.uncrash_log_not_fount);
    }

    /**
     * The context parameter shadows the card's field, and both listener and launch use it. 10098
     * must be the same in the listener check and in startActivityForResult.
     */
    public final void openSystemFilePicker(Context context) {
        File target = new File(Environment.getExternalStorageDirectory()
                .getAbsoluteFile() + File.separator + CrashReporter.CRASH_LOG_DIR);

        // 创建打开文件意图
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/*");

        // 设置初始目录
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.fromFile(target));

        // 启动文件选择器
        BaseActivity activity = (BaseActivity) context;
        activity.addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                final BaseActivity b = (BaseActivity) context;
                b.removeActivityResultListener(this);
                if (requestCode == 10098 && resultCode == Activity.RESULT_OK) {
                    String content = null;
                    if (data != null) {
                        Uri uri = data.getData();
                        DocumentFile file = DocumentFile.fromSingleUri(context, uri);
                        // fromSingleUri or getName may not give a name, so the raw URI string
                        // becomes the dialog title.
                        String fileName = file != null ? file.getName() : uri.toString();
                        // 读取文件内容
                        try (InputStream inputStream = context.getContentResolver()
                                .openInputStream(uri)) {
                            content = FileUtil.readStreamText(inputStream);
                        } catch (Throwable e) {
                            // 读取失败时不弹窗
                        }
                        // Any Throwable while reading leaves content null, so a failed read shows
                        // nothing at all.
                        if (content != null) showCopyDialog(fileName, content);
                    }
                    return true;
                }
                return false;
            }
        });

        activity.startActivityForResult(intent, 10098);
    }

    /**
     * The positive button is labeled with the cancel string and just closes the dialog; the
     * neutral button copies the full content to the clipboard first.
     */
    public final void showCopyDialog(String Title, String content) {
        DialogUtil.showCallbackDialog((AppCompatActivity) context, new DialogUtil.DefaultDialogCallback() {
            @Override
            public void onPositiveClick() {
                super.onPositiveClick();
            }

            @Override
            public String getTitle() {
                return Title;
            }

            @Override
            public String getMessage() {
                return content;
            }

            @Override
            public String getNeutralText() {
                return "复制到剪贴板";
            }

            @Override
            public void onNeutralClick() {
                // The outer class's context is used here because the dialog callback is an
                // anonymous class.
                ClipboardUtil.copy(HowToUseCard.this.context, content);
                ToastUtil2.show("已复制");
                super.onNeutralClick();
            }

            @Override
            public String getPositiveText() {
                return HowToUseCard.this.context.getString(R.string.cancel);
            }
        });
    }

    @Override
    public void refresh() {
        // Asked again on every refresh, so the entry can appear or disappear after the card is
        // built.
        if (WenjuanConfig.checkShowWenjuanEntrance()) {
            wenjuanView.setVisibility(View.VISIBLE);
        }
        else {
            wenjuanView.setVisibility(View.GONE);
        }
    }

    public void initView(Context context) {
        // Set before inflating because the click listener and every dialog helper read this field.
        this.context = context;
        LayoutInflater.from(context)
                .inflate(R.layout.card_how_to_use, this);
        View feedback = findViewById(R.id.feedback);
        feedback.setOnClickListener(clickListener);
        View crash_logs = findViewById(R.id.crash_logs);
        crash_logs.setOnClickListener(clickListener);
        wenjuanView = findViewById(R.id.wenjuan);
        wenjuanView.setOnClickListener(clickListener);
        // Must come after wenjuanView is assigned, since refresh reads that field.
        refresh();
    }

    /**
     * An explicit intent starts FeedbackActivity in the card's context, and the analytics event is
     * logged after the start call returns.
     */
    public void openFeedback(){
        Intent intent = new Intent();
        intent.setClass(context, FeedbackActivity.class);
        context.startActivity(intent);
        Analytics.onEvent("click_feedback");
    }
}
