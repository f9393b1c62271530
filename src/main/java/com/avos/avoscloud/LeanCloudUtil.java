/*
 * Sets up the cloud SDK once per process and keeps its on-disk storage under names that carry an
 * app-specific prefix read from resources. init guards raw_init with a lock. raw_init registers
 * the data subclasses, moves storage from the unprefixed paths into the prefixed ones on first
 * run, and then initializes the SDK with the id, key and server address from resources. The path
 * helpers are shared by that migration and by callers that need the SDK's cache, files and
 * document locations. handleLoginError turns a failed login or signup into a toast.
 */
package com.avos.avoscloud;

import android.app.Application;
import android.content.Context;

import cn.leancloud.AVException;
import cn.leancloud.AVOSCloud;
import cn.leancloud.AVObject;
import cn.leancloud.AVUser;
import cn.leancloud.utils.LogUtil;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.AppCategorySaver;
import com.pl.getaway.db.BreakDealHistorySaver;
import com.pl.getaway.db.CouponCodeSaver;
import com.pl.getaway.db.CouponSaver;
import com.pl.getaway.db.DealPaymentSaver;
import com.pl.getaway.db.MonitorStatisticsSaver;
import com.pl.getaway.db.MottoSaver;
import com.pl.getaway.db.PointsHistorySaver;
import com.pl.getaway.db.ProductsPaymentSaver;
import com.pl.getaway.db.PunishStatisticsSaver;
import com.pl.getaway.db.ShareSettingsSaver;
import com.pl.getaway.db.SharingPic;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.UsageRankingRoom;
import com.pl.getaway.db.WePayPaymentSaver;
import com.pl.getaway.db.WhiteNoiseData;
import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.DoubleAppListSaver;
import com.pl.getaway.db.setting.FloatViewSaver;
import com.pl.getaway.db.setting.LearnToUseSaver;
import com.pl.getaway.db.setting.MonitorBlackListSaver;
import com.pl.getaway.db.setting.MonitorWhiteListSaver;
import com.pl.getaway.db.setting.PageUninstallListSaver;
import com.pl.getaway.db.setting.PointSaver;
import com.pl.getaway.db.setting.PunishViewHSaver;
import com.pl.getaway.db.setting.PunishViewSaver;
import com.pl.getaway.db.setting.PunishWhiteListSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.setting.WhiteNoiseListSaver;
import com.pl.getaway.db.situation.AppMonitorHandlerSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.FileUtil;

import app.shared.CloudJobTagRecord;
import app.shared.PrefUtil;
import app.shared.ToastUtil2;

import java.io.File;

public class LeanCloudUtil {
    private static final String INSTALLATION = "installation";
    /**
     * These static fields read string resources through the application instance when the class is
     * initialized, so that instance must exist before anything first touches this class.
     */
    public final static String LEAN_CLOUD_ID = GetAwayApplication.getInstance().getString(R.string.leancloud_id);
    public final static String LEAN_CLOUD_KEY = GetAwayApplication.getInstance().getString(R.string.leancloud_key);
    /**
     * Volatile so the unlocked check in init sees a value set by another thread without taking the
     * lock.
     */
    public volatile static boolean inited = false;
    private static String currentAppPrefix = GetAwayApplication.getInstance().getString(R.string.leancloud_prefix);

    public static File getCacheDir() {
        return GetAwayApplication.getInstance().getCacheDir();
    }

    public static File getCommandCacheDir() {
        // With prefix "p" the directory is "pCommandCache" inside the app cache dir; it is created
        // if absent before being returned.
        File dir = new File(getCacheDir(), currentAppPrefix + "CommandCache");
        dir.mkdirs();
        return dir;
    }

    @Deprecated
    private static File getCommandCacheDir_old() {
        File dir = new File(getCacheDir(), "CommandCache");
        dir.mkdirs();
        return dir;
    }

    private static File getFilesDir(Context context) {
        // A null context falls back to the application instance; only if that is also null does
        // the method throw.
        if (null == context) {
            context = GetAwayApplication.getInstance();
        }
        if (null == context) {
            throw new IllegalStateException("applicationContext is null, Please call AVOSCloud.initialize first");
        }
        return context.getFilesDir();
    }

    public static File getInstallationFile(Context context) {
        return new File(getFilesDir(context), currentAppPrefix + INSTALLATION);
    }

    private static File getInstallationFile_old(Context context) {
        return new File(getFilesDir(context), INSTALLATION);
    }

    public static File getPaasDocumentDir() {
        // getDir creates the directory if it does not exist, so this always returns an existing
        // "<prefix>Paas" directory.
        return GetAwayApplication.getInstance().getDir(currentAppPrefix + "Paas", Context.MODE_PRIVATE);
    }

    @Deprecated
    private static File getPaasDocumentDir_old() {
        return GetAwayApplication.getInstance().getDir("Paas", Context.MODE_PRIVATE);
    }

    public static void handleLoginError(Throwable throwable) {
        AVException avE = null;
        // Any other throwable is wrapped, so avE is never null below and the code lookup always
        // has an exception to read.
        if (throwable instanceof AVException) {
            avE = (AVException) throwable;
        } else {
            avE = new AVException(throwable);
        }
        String errorMsg = "";
        if (null != avE) {
            // Starts from the exception's own message, which is kept for any code not listed in
            // the switch.
            errorMsg = avE.getMessage();
            switch (avE.getCode()) {
                case 202:
                    errorMsg = "用户名已经被占用!";
                    break;
                case 203:
                    errorMsg = "电子邮箱地址已经被占用!";
                    break;
                case 205:
                    errorMsg = "找不到电子邮箱地址对应的用户!";
                    break;
                case 210:
                    errorMsg = "用户名和密码不匹配!";
                    break;
                case 211:
                    errorMsg = "找不到用户,请先注册!";
                    break;
                case 213:
                    errorMsg = "手机号码对应的用户不存在!";
                    break;
                case 214:
                    errorMsg = "手机号码已经被注册!";
                    break;
                case 217:
                    errorMsg = "无效的用户名，不允许空白用户名!";
                    break;
                case 219:
                    errorMsg = "登录失败次数超过限制，请半小时后再试，或者通过忘记密码重设密码。";
                    break;
            }
        }
        // The toast shows the numeric code before the text, for example "210 " followed by the
        // mismatch message.
        ToastUtil2.show(avE.getCode() + " " + errorMsg);
    }

    public static void init(Application app) {
        // Fast path without locking once setup has finished.
        if (inited) {
            return;
        }
        synchronized (LeanCloudUtil.class) {
            // Checked again under the lock because a second thread may have finished setup while
            // this one waited.
            if (!inited) {
                raw_init(app);
                // Set only after raw_init returns, so if raw_init throws, the flag stays false and
                // the next init call runs the whole setup again.
                inited = true;
            }
        }
    }

    private static void raw_init(Application app) {
        // Registered before AVOSCloud.initialize, so users and objects the SDK builds afterwards
        // take these subclass types.
        AVUser.alwaysUseSubUserClass(LeanCloudUser.class);
        AVObject.registerSubclass(SharingPic.class);
        AVObject.registerSubclass(UsageRankingRoom.class);
        AVObject.registerSubclass(PomoHandlerSaver.class);
        AVObject.registerSubclass(PunishHandlerSaver.class);
        AVObject.registerSubclass(AppMonitorHandlerSaver.class);
        AVObject.registerSubclass(SleepHandlerSaver.class);
        AVObject.registerSubclass(PointSaver.class);
        AVObject.registerSubclass(MonitorBlackListSaver.class);
        AVObject.registerSubclass(MonitorWhiteListSaver.class);
        AVObject.registerSubclass(PunishWhiteListSaver.class);
        AVObject.registerSubclass(SettingsSaver.class);
        AVObject.registerSubclass(PunishViewSaver.class);
        AVObject.registerSubclass(PunishViewHSaver.class);
        AVObject.registerSubclass(FloatViewSaver.class);
        AVObject.registerSubclass(UsageWhiteListSaver.class);
        AVObject.registerSubclass(DoubleAppListSaver.class);
        AVObject.registerSubclass(PointsHistorySaver.class);
        AVObject.registerSubclass(TargetSaver.class);
        AVObject.registerSubclass(MottoSaver.class);
        AVObject.registerSubclass(PunishStatisticsSaver.class);
        AVObject.registerSubclass(MonitorStatisticsSaver.class);
        AVObject.registerSubclass(WePayPaymentSaver.class);
        AVObject.registerSubclass(DealPaymentSaver.class);
        AVObject.registerSubclass(WhiteNoiseData.class);
        AVObject.registerSubclass(WhiteNoiseListSaver.class);
        AVObject.registerSubclass(CloudJobTagRecord.class);
        AVObject.registerSubclass(DiyUninstallSaver.class);
        AVObject.registerSubclass(BreakDealHistorySaver.class);
        AVObject.registerSubclass(ShareSettingsSaver.class);
        AVObject.registerSubclass(CouponSaver.class);
        AVObject.registerSubclass(AppCategorySaver.class);
        AVObject.registerSubclass(PageUninstallListSaver.class);
        AVObject.registerSubclass(CouponCodeSaver.class);
        AVObject.registerSubclass(DeviceEventLog.class);
        AVObject.registerSubclass(LearnToUseSaver.class);
        AVObject.registerSubclass(ProductsPaymentSaver.class);

        // 一次性迁移旧版（无前缀）的存储目录和文件
        if (!PrefUtil.getBoolean("main_tag_had_compat_old_leancloud", false)) {
            // The whole move is attempted only when the old document directory exists and holds
            // files; otherwise the flag is simply set and nothing moves.
            File docOld = getPaasDocumentDir_old();
            if (docOld.exists() && !FileUtil.isEmptyDirectory(docOld)) {
                File docNew = getPaasDocumentDir();
                // The document directory is moved only into an empty prefixed directory, so data
                // already written under the new name is never overwritten.
                if (FileUtil.isEmptyDirectory(docNew)) {
                    if (docOld.exists()) {
                        boolean suc = docOld.renameTo(docNew);
                        if (suc) {
                            LogUtil.getLogger(LeanCloudUtil.class).i("succeed to migrate document dir.");
                        } else {
                            LogUtil.getLogger(LeanCloudUtil.class).e("failed to migrate document dir");
                        }
                    }
                }
                // Calling the old-path helper creates the old cache directory if it was missing,
                // so the exists check below is then true.
                File cacheOld = getCommandCacheDir_old();
                File cacheNew = getCommandCacheDir();
                // As with the documents, the command cache is moved only while the prefixed cache
                // directory is still empty.
                if (FileUtil.isEmptyDirectory(cacheNew)) {
                    if (cacheOld.exists()) {
                        boolean suc = cacheOld.renameTo(cacheNew);
                        if (suc) {
                            LogUtil.getLogger(LeanCloudUtil.class).i("succeed to migrate command cache dir.");
                        } else {
                            LogUtil.getLogger(LeanCloudUtil.class).e("failed to migrate command cache dir");
                        }
                    }
                }
                File installtion_Old = getInstallationFile_old(app);
                File installtion_new = getInstallationFile(app);
                if (FileUtil.isEmptyDirectory(installtion_Old)) {
                    // The installation file is renamed only when no prefixed installation file
                    // exists yet, keeping an existing one.
                    if (!installtion_new.exists()) {
                        boolean suc = installtion_Old.renameTo(installtion_new);
                        if (suc) {
                            LogUtil.getLogger(LeanCloudUtil.class).i("succeed to migrate installation file.");
                        } else {
                            LogUtil.getLogger(LeanCloudUtil.class).e("failed to migrate installation file.");
                        }
                    }
                }
            }
            // Written whether or not each rename succeeded, so the move is tried at most once per
            // install; failed renames are only logged.
            PrefUtil.put("main_tag_had_compat_old_leancloud", true);
        }

        AVOSCloud.initialize(app,
                LEAN_CLOUD_ID,
                LEAN_CLOUD_KEY,
                (DeviceUtil.isBelowAndroid8 ? "http" : "https") + "://" + GetAwayApplication.getInstance().getString(R.string.leancloud_service_api)
        );
    }
}
