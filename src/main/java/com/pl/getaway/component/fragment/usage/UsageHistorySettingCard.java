/*
 * Settings card that shows how large the usage-history backup folder on external storage is, and
 * lets the user sync or delete it. The static syncUsageWithStorage checks storage access and sends
 * a "before restore" broadcast. It then runs one of two workers on BackgroundExecutor: a
 * DocumentFile worker when DeviceUtil.isAndroid11Plus, or a plain File worker once write
 * permission is held. Each worker pulls the situations and system-usage backup files into the
 * mergers' backup databases and merges them, pushes freshly reset backup databases back to the
 * folder, reports up to seven progress steps and ends with an "after restore" broadcast. The
 * card's size label is refreshed on construction, on activity resume and after deletion.
 */
package com.pl.getaway.component.fragment.usage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.help.HowToUseCard;
import com.pl.getaway.db.SituationsDatabaseMerger;
import com.pl.getaway.db.SystemUsageStatisticsMerger;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.FileUtil;
import com.pl.getaway.util.permission.EasyPermissions;
import com.pl.getaway.util.permission.PermissionRequest;

import app.shared.AppConstants;
import app.shared.AppDatabase;
import app.shared.BackgroundExecutor;
import app.shared.DensityUtil;
import app.shared.ActivityLauncher;
import app.shared.Logger;
import app.shared.PermissionCallback;
import com.pl.getaway.util.permission.PermissionChecker;
import app.shared.StatsRefresher;
import app.shared.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Settings card that shows the size of the usage-history backup folder and offers sync and delete
 * actions; it picks SAF document access or plain file access from DeviceUtil.isAndroid11Plus.
 */
public class UsageHistorySettingCard extends AbsSettingCard {


    /**
     * Each constructor hands off to initView, so inflation, click wiring and the first size
     * refresh happen however the card was created.
     */
    public UsageHistorySettingCard(Context context) {
        super(context);
        initView(context);
    }

    public UsageHistorySettingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UsageHistorySettingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Label that refresh fills with the formatted folder size, or with the unauthorized text when
     * storage cannot be read.
     */
    public TextView cleanUsageText;

    /**
     * Path relative to the external storage root; resolveStorageDocument uses it for document
     * access, and backupDir is built from it.
     */
    public static final String backupDirPath = AppConstants.appDirName + File.separator + "history";
    /**
     * Absolute folder computed once at class load; the Android 11+ sync also creates it and writes
     * pushed copies into it by File path.
     */
    public static final File backupDir = new File(Environment.getExternalStorageDirectory() + File.separator + backupDirPath);

    /**
     * Registered in onAttachedToWindow and removed in onDetachedFromWindow; only onResume acts,
     * re-reading the folder size so access granted or files changed elsewhere show up on return.
     */
    public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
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

    /**
     * Callers get onStart first, then onProgress calls with 7 as the total. An import failure
     * calls onError and ends the run without onComplete. An export failure calls onError but the
     * run goes on, so onComplete still follows.
     */
    public interface ProgressCallback {

        /**
         * 步骤进度，step 为步骤总数，progress 为当前步骤：
         * 1,检查权限
         * 2,查找普通usage的备份文件
         * 3,读取普通usage的备份文件
         * 4,生成新的普通usage的备份文件
         * 5,查找系统usage的备份文件
         * 6,读取系统usage的备份文件
         * 7,生成新的系统usage的备份文件
         */
        void onProgress(int step, int progress, String stepDesc);

        void onStart();

        void onComplete();

        void onError(Throwable throwable);
    }

    /**
     * pull imports backup files from the folder into the app, and push exports fresh ones. On
     * Android 11+, a null document means access is not ready: the method returns after onStart,
     * and retrySyncAfterAccess is handed over as the callback that reruns the whole sync. Without
     * write permission on older versions, it requests the permission, reruns on grant and toasts
     * on denial. A rerun calls onStart again.
     */
    public static void syncUsageWithStorage(Context context, boolean pull, boolean push, ProgressCallback progressCallback) {
        // Runs on the calling thread, before the background work starts, and only once storage
        // access is confirmed.
        Runnable update = new Runnable() {
            @Override
            public void run() {
                GetAwayApplication.getInstance().sendBroadcast(new Intent("fastbefore_restore_usage_broadcast"));
            }
        };
        // Handed to the workers, which run it at the very end or right after an import failure.
        Runnable doneRunnable = new Runnable() {
            @Override
            public void run() {
                GetAwayApplication.getInstance().sendBroadcast(new Intent("fasteffect_after_restore_usage_broadcast"));
            }
        };
        progressCallback.onStart();
        if (DeviceUtil.isAndroid11Plus) {
            progressCallback.onProgress(7, 1, "检查存储权限");
            // Runs before the document lookup so the folder exists both for SAF resolution and for
            // the File-path copies made on push.
            backupDir.mkdirs();
            DocumentFile backupDocument = HowToUseCard.resolveStorageDocument(context, backupDirPath, true, () -> retrySyncAfterAccess(context, pull, push, progressCallback), null);
            if (backupDocument == null) {
                return;
            }
            update.run();
            // The worker runs off the calling thread; the total of 7 matches the step list in
            // ProgressCallback.
            BackgroundExecutor.execute(() -> syncUsageWithDocumentFile(progressCallback, 7, backupDocument, pull, context, doneRunnable, push));
            return;
        }
        if (PermissionChecker.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            progressCallback.onProgress(7, 1, "检查存储权限");
            update.run();
            BackgroundExecutor.execute(() -> syncUsageWithFile(progressCallback, 7, pull, doneRunnable, push, context));
            return;
        }
        // Step 1 is still reported before the permission request, so the caller sees progress even
        // if the user denies it.
        progressCallback.onProgress(7, 1, "检查存储权限");
        PermissionRequest.builder()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionCallback() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(boolean isNeverAsk) {
                        ToastUtil2.show("权限不足，无法继续执行");
                    }

                    @Override
                    public void onComplete() {
                    }
                })
                .onGranted(() -> retrySyncAfterPermission(context, pull, push, progressCallback))
                .start(DensityUtil.getActivity(context));
    }

    /**
     * Re-enters syncUsageWithStorage so the permission check runs again; after a grant it takes
     * the direct File branch.
     */
    public static void retrySyncAfterPermission(Context context, boolean pull, boolean push, ProgressCallback progressCallback) {
        syncUsageWithStorage(context, pull, push, progressCallback);
    }

    /**
     * Re-enters syncUsageWithStorage so document resolution runs again once access has been given.
     */
    public static void retrySyncAfterAccess(Context context, boolean pull, boolean push, ProgressCallback progressCallback) {
        syncUsageWithStorage(context, pull, push, progressCallback);
    }

    public static void requestClean(UsageHistorySettingCard card) {
        card.showCleanDialog();
    }

    /**
     * This and the other getXxxContext helpers all return cardContext; the dialog callbacks use
     * them to load string resources, and getActivityContext to supply the activity for
     * ActivityLauncher.
     */
    public static Context getTitleContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static Context getMessageContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static Context getActivityContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static Context getCancelContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static Context getCleanTitleContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static Context getCleanMessageContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    public static void runDelete(UsageHistorySettingCard card) {
        card.deleteBackupFiles();
    }

    public static Context getCleanCancelContext(UsageHistorySettingCard card) {
        return card.cardContext;
    }

    /**
     * Order: find the situations file by name, pull it into SituationsDatabaseMerger's backup file
     * and merge, then push a reset backup; then repeat the same for the system-usage file with
     * SystemUsageStatisticsMerger. The folder is listed twice, once per file.
     */
    public static void syncUsageWithDocumentFile(ProgressCallback progressCallback, int progressCallbackStep, DocumentFile backupDocument, boolean pull, Context context, Runnable doneRunnable, boolean push) {
        //检查普通usage的备份文件是否存在
        progressCallback.onProgress(progressCallbackStep, 2, "查找手机存储中的内部使用统计备份文件");
        // Used only for its name in the lookup and as the destination path of the push copy.
        File newSitFile = new File(backupDir, "situations-backup-db");
        DocumentFile foundSitFile = null;
        final DocumentFile[] listFiles = backupDocument.listFiles();
        if (listFiles != null) {
            for (DocumentFile listFile : listFiles) {
                // Exact name match; the first matching child wins.
                if (listFile.getName().equals(newSitFile.getName())) {
                    foundSitFile = listFile;
                    break;
                }
            }
        }
        if (pull) {
            progressCallback.onProgress(progressCallbackStep, 3, "读取内部使用统计备份文件中的数据");
            // With no backup file in the folder, step 3 is still reported but nothing is imported
            // and no error is raised.
            if (foundSitFile != null && foundSitFile.exists()) {
                Logger.log("syncUsageToSD", "STEP_DESC_3-1");
                // try-with-resources closes the stream on every path, including the early returns
                // after a failed save.
                try (final InputStream inputStream = context.getContentResolver().openInputStream(foundSitFile.getUri())) {
                    Logger.log("syncUsageToSD", "STEP_DESC_3-2");
                    boolean success = FileUtil.saveStreamToFile(inputStream, SituationsDatabaseMerger.getBackupDatabaseFile().getAbsolutePath());
                    Logger.log("syncUsageToSD", "STEP_DESC_3-3");
                    if (!success) {
                        Logger.log("syncUsageToSD", "STEP_DESC_3-4");
                        progressCallback.onError(new RuntimeException("导入使用统计出错"));
                        doneRunnable.run();
                        return;
                    }
                    Logger.log("syncUsageToSD", "STEP_DESC_3-5");
                } catch (IOException e) {
                    Logger.log("syncUsageToSD", "STEP_DESC_3-6");
                    e.printStackTrace();
                    progressCallback.onError(new RuntimeException("打开文件失败了，请重试"));
                    doneRunnable.run();
                    return;
                }
                Logger.log("syncUsageToSD", "STEP_DESC_3-7");
                // The merge runs only after the stream has been fully written to the backup
                // database file and closed.
                SituationsDatabaseMerger.mergeAllFromBackup();
                Logger.log("syncUsageToSD", "STEP_DESC_3-8");
                AppDatabase.clearSession();
            }
        }
        if (push) {
            progressCallback.onProgress(progressCallbackStep, 4, "生成新的内部使用统计备份文件");
            // resetBackupDatabase yields a File; if it does not exist, step 4 is reported with
            // nothing exported and no error.
            if (SituationsDatabaseMerger.resetBackupDatabase(context).exists()) {
                if (foundSitFile != null && foundSitFile.exists()) {
                    // The old document is removed first, so the copy below writes a fresh file
                    // under the same name.
                    foundSitFile.delete();
                }
                if (!FileUtil.copyFile(SituationsDatabaseMerger.getBackupDatabaseFile().getAbsolutePath(), newSitFile.getAbsolutePath())) {
                    // No return here: the run continues to the system-usage phase and still ends
                    // with onComplete.
                    progressCallback.onError(new RuntimeException("导出使用统计出错"));
                } else {
                    ToastUtil2.show("同步使用统计到手机存储已完成");
                }
            }
        }

        //找系统的usage文件
        progressCallback.onProgress(progressCallbackStep, 5, "查找手机存储中的系统使用统计备份文件");
        File newSystemFile = new File(backupDir, "system_usage_stat-backup-db");
        // Reset so that a miss in the second lookup cannot leave the situations document selected.
        foundSitFile = null;
        // Listed again so the lookup sees the folder as it is after the push above.
        final DocumentFile[] listFiles2 = backupDocument.listFiles();
        if (listFiles2 != null) {
            for (DocumentFile listFile : listFiles2) {
                if (listFile.getName().equals(newSystemFile.getName())) {
                    foundSitFile = listFile;
                    break;
                }
            }
        }
        //下载系统的usage
        if (pull) {
            progressCallback.onProgress(progressCallbackStep, 6, "读取内部系统使用统计备份文件中的数据");
            if (foundSitFile != null && foundSitFile.exists()) {
                try (final InputStream inputStream = context.getContentResolver().openInputStream(foundSitFile.getUri())) {
                    if (!FileUtil.saveStreamToFile(inputStream, SystemUsageStatisticsMerger.getBackupDatabaseFile().getAbsolutePath())) {
                        progressCallback.onError(new RuntimeException("导入系统使用统计出错"));
                        doneRunnable.run();
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    progressCallback.onError(new RuntimeException("打开系统文件失败了，请重试"));
                    doneRunnable.run();
                    return;
                }
                SystemUsageStatisticsMerger.mergeFromBackup();
                // Stats are refreshed only after a successful system-usage merge.
                StatsRefresher.refresh();
            }
        }

        if (push) {
            progressCallback.onProgress(progressCallbackStep, 7, "生成新的系统使用统计备份文件");
            //备份系统usage
            if (SystemUsageStatisticsMerger.resetBackupDatabase(context).exists()) {
                if (foundSitFile != null && foundSitFile.exists()) {
                    foundSitFile.delete();
                }
                if (!FileUtil.copyFile(SystemUsageStatisticsMerger.getBackupDatabaseFile().getAbsolutePath(), newSystemFile.getAbsolutePath())) {
                    progressCallback.onError(new RuntimeException("导出系统使用统计出错"));
                } else {
                    ToastUtil2.show("同步系统使用统计到手机存储已完成");
                }
            }
        }
        progressCallback.onComplete();
        doneRunnable.run();
    }

    /**
     * Same sequence as the document version, using direct File copies and File.exists in place of
     * folder listing; runs only after WRITE_EXTERNAL_STORAGE was confirmed.
     */
    public static void syncUsageWithFile(ProgressCallback progressCallback, int progressCallbackStep, boolean pull, Runnable doneRunnable, boolean push, Context context) {
        //检查普通usage的备份文件是否存在
        backupDir.mkdirs();
        progressCallback.onProgress(progressCallbackStep, 2, "查找手机存储中的内部使用统计备份文件");
        File newSitFile = new File(backupDir, "situations-backup-db");
        //下载普通usage文件
        if (pull) {
            progressCallback.onProgress(progressCallbackStep, 3, "读取内部使用统计备份文件中的数据");
            if (newSitFile.exists()) {
                // Copies the folder's backup onto the merger's backup database file; the merge
                // only runs if this copy succeeds.
                if (!FileUtil.copyFile(newSitFile.getAbsolutePath(), SituationsDatabaseMerger.getBackupDatabaseFile().getAbsolutePath())) {
                    progressCallback.onError(new RuntimeException("导入使用统计出错"));
                    doneRunnable.run();
                    return;
                }
                SituationsDatabaseMerger.mergeAllFromBackup();
                AppDatabase.clearSession();
            }
        }
        if (push) {
            progressCallback.onProgress(progressCallbackStep, 4, "生成新的内部使用统计备份文件");
            if (SituationsDatabaseMerger.resetBackupDatabase(context).exists()) {
                // As in the document version, an export failure reports onError without stopping
                // the run.
                if (!FileUtil.copyFile(SituationsDatabaseMerger.getBackupDatabaseFile().getAbsolutePath(), newSitFile.getAbsolutePath())) {
                    progressCallback.onError(new RuntimeException("导出使用统计出错"));
                } else {
                    ToastUtil2.show("同步使用统计到手机存储已完成");
                }
            }
        }

        //找系统的usage文件
        File newSystemFile = new File(backupDir, "system_usage_stat-backup-db");
        //下载系统的usage
        if (pull) {
            // Steps 5 and 6 are reported only when pulling, so a push-only run goes from step 4
            // straight to step 7.
            progressCallback.onProgress(progressCallbackStep, 5, "查找手机存储中的系统使用统计备份文件");
            progressCallback.onProgress(progressCallbackStep, 6, "读取内部系统使用统计备份文件中的数据");
            if (newSystemFile.exists()) {
                if (!FileUtil.copyFile(newSystemFile.getAbsolutePath(), SystemUsageStatisticsMerger.getBackupDatabaseFile().getAbsolutePath())) {
                    progressCallback.onError(new RuntimeException("导入系统使用统计出错"));
                    doneRunnable.run();
                    return;
                }
                SystemUsageStatisticsMerger.mergeFromBackup();
                StatsRefresher.refresh();
            }
        }

        if (push) {
            progressCallback.onProgress(progressCallbackStep, 7, "生成新的系统使用统计备份文件");
            //备份系统usage
            if (SystemUsageStatisticsMerger.resetBackupDatabase(context).exists()) {
                if (!FileUtil.copyFile(SystemUsageStatisticsMerger.getBackupDatabaseFile().getAbsolutePath(), newSystemFile.getAbsolutePath())) {
                    progressCallback.onError(new RuntimeException("导出系统使用统计出错"));
                } else {
                    ToastUtil2.show("同步系统使用统计到手机存储已完成");
                }
            }
        }
        progressCallback.onComplete();
        doneRunnable.run();
    }

    /**
     * Both ids are wired in initView; any other id is ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backup_usage_db:
                    showBackupDialog();
                    break;
                case R.id.clean_usage_db:
                    showCleanDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On Android 11+, it shows a loading toast and resolves the folder with
     * deleteBackupFilesOnReady as the callback; a null result returns without notifyUsageChanged.
     * Otherwise, only the folder's direct children are deleted and the folder is kept. Before
     * Android 11 with permission, the whole folder is removed recursively. Without permission, it
     * requests it with code 1 and does not retry here.
     */
    public final void deleteBackupFiles() {
        if (DeviceUtil.isAndroid11Plus) {
            ToastUtil2.show("加载中，请稍后");
            DocumentFile backupDocument = HowToUseCard.resolveStorageDocument(cardContext, backupDirPath, true, this::deleteBackupFilesOnReady, null);
            if (backupDocument == null) {
                return;
            }
            final DocumentFile[] listFiles = backupDocument.listFiles();
            if (listFiles != null) {
                for (DocumentFile listFile : listFiles) {
                    listFile.delete();
                }
            }
            ToastUtil2.show("已删除");
        } else if (PermissionChecker.checkPermission(cardContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FileUtil.deleteRecursively(backupDir);
            ToastUtil2.show("已删除");
        } else {
            EasyPermissions.requestPermissions(DensityUtil.getActivity(cardContext), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Reached in both delete branches and also after a permission request, so the label is
        // re-read each time.
        notifyUsageChanged();
    }

    /**
     * cardContext is cast to BaseActivity, so this card has to sit inside a BaseActivity.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) cardContext).addLifecycleListener(lifecycleListener);
    }

    /**
     * Removes the listener before super, mirroring registration on attach, so the listener does
     * not outlive the view.
     */
    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) cardContext).removeLifecycleListener(lifecycleListener);
        super.onDetachedFromWindow();
    }

    /**
     * cardContext must be set before refresh and the dialogs read it, and cleanUsageText must be
     * found before refresh writes to it.
     */
    public void initView(Context context) {
        cardContext = context;
        LayoutInflater.from(context).inflate(R.layout.card_statistics_history_setting, this);
        cleanUsageText = (TextView) findViewById(R.id.clean_usage_db_tv);
        findViewById(R.id.backup_usage_db).setOnClickListener(clickListener);
        findViewById(R.id.clean_usage_db).setOnClickListener(clickListener);
        refresh();
    }

    @Override
    public void refresh() {
        if (DeviceUtil.isAndroid11Plus) {
            // Unlike sync and delete, this lookup passes false and no callback, as it only reads
            // the size.
            DocumentFile backupDocument = HowToUseCard.resolveStorageDocument(cardContext, backupDirPath, false, null, null);
            if (backupDocument == null) {
                cleanUsageText.setText("未授权");
                return;
            }
            cleanUsageText.setText(FileUtil.formatDocumentSize(backupDocument));
            return;
        }
        if (PermissionChecker.checkPermission(cardContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cleanUsageText.setText(FileUtil.formatFileSize(backupDir));
        } else {
            cleanUsageText.setText("未授权");
        }
    }

    private void onResumeRefresh() {
        refresh();
    }

    private void deleteBackupFilesOnReady() {
        deleteBackupFiles();
    }

    /**
     * Clears the database session and refreshes stats right away; the label refresh is posted so
     * it runs on the view's UI thread after the current work.
     */
    public final void notifyUsageChanged() {
        AppDatabase.clearSession();
        StatsRefresher.refresh();
        post(() -> onResumeRefresh());
    }

    public void showBackupDialog() {
        // cardContext is cast to AppCompatActivity, so the card must be hosted by one; the message
        // appends backupDir's absolute path.
        DialogUtil.showCallbackDialog((AppCompatActivity) cardContext, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getNegativeText() {
                return getCancelContext(UsageHistorySettingCard.this).getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return getTitleContext(UsageHistorySettingCard.this).getString(R.string.attention_title);
            }

            @Override
            public void onPositiveClick() {
                ActivityLauncher.launch((BaseActivity) getActivityContext(UsageHistorySettingCard.this), false, true);
            }

            @Override
            public String getMessage() {
                return getMessageContext(UsageHistorySettingCard.this).getString(R.string.backup_usage_history_stat_db_to_sdcard_hint) + "\n\n" +
                        "备份文件保存在：" + backupDir.getAbsolutePath();
            }

            @Override
            public String getPositiveText() {
                return "开始同步";
            }
        });
    }


    public final void showCleanDialog() {
        // The positive button runs deleteBackupFiles through runDelete; like the backup dialog,
        // this needs an AppCompatActivity host.
        DialogUtil.showCallbackDialog((AppCompatActivity) cardContext, new DialogUtil.DefaultDialogCallback() {
            @Override
            public String getNegativeText() {
                return getCleanCancelContext(UsageHistorySettingCard.this).getString(R.string.cancel);
            }

            @Override
            public String getTitle() {
                return getCleanTitleContext(UsageHistorySettingCard.this).getString(R.string.attention_title);
            }

            @Override
            public void onPositiveClick() {
                runDelete(UsageHistorySettingCard.this);
            }

            @Override
            public String getMessage() {
                return getCleanMessageContext(UsageHistorySettingCard.this).getString(R.string.clean_usage_history_stat_db_to_sdcard_hint) + "\n\n" +
                        "备份文件保存在：" + backupDir.getAbsolutePath();
            }

            @Override
            public String getPositiveText() {
                return "开始删除";
            }
        });
    }

}
