/*
 * Decides whether a downloaded APK passes its integrity check, trying the signature first and
 * falling back to an MD5 comparison only when no signature was supplied.
 */
package app.shared;

public class ApkIntegrityChecker {
    public static ApkIntegrityChecker INSTANCE = new ApkIntegrityChecker();

    public static ApkIntegrityChecker getInstance() {
        return INSTANCE;
    }

    public static boolean isApkValid(DownloadInfo info) {
        if(ApkSignUtils.checkSign(info.apkPath, info.sign)) return true;
        LogHelper.log("DownloadFileChecker", "apk sign is't correct");
        // A non-empty expected signature that fails makes the result final; the MD5 check runs
        // only when sign is null or empty.
        if(info.sign != null && !info.sign.isEmpty()) return false;
        if(Md5Utils.checkMd5(info.apkPath, info.md5)) return true;
        LogHelper.log("DownloadFileChecker", "apk md5 is't correct");
        return false;
    }
}
