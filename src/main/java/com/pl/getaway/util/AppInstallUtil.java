/*
 * Static helpers that answer questions about installed packages, the current process and the app's
 * target SDK. Process lookups first read the kernel's /proc entry for this pid. They otherwise use
 * the running-process list, which every caller here gets through RunningProcessHooker. Before the
 * privacy policy is confirmed that list is empty, so the lookups find nothing. The target SDK is
 * read once through the shared application context and kept in a static field.
 */
package com.pl.getaway.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.shared.AppContextHolder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class AppInstallUtil {
    /**
     * Asks the package manager for the package's info. Only NameNotFoundException means not
     * installed; any other exception from the lookup is reported as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getApplicationContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Unlike isPackageInstalled, this uses the given context directly, requests no extra flags and
     * lets NameNotFoundException reach the caller.
     */
    public static PackageInfo getPackageInfo2(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, 0);
    }


    /**
     * 获取当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        String processName = null;

        // 1) 通过 /proc 虚拟文件系统读取当前进程的 cmdline
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            StringBuilder processNameBuilder = new StringBuilder();
            int c;
            // /proc/<pid>/cmdline holds the process name followed by NUL-separated arguments. The
            // loop stops at the first NUL, where read returns 0, or at end of stream, where it
            // returns -1, so only the name is kept.
            while ((c = reader.read()) > 0) {
                processNameBuilder.append((char) c);
            }
            processName = processNameBuilder.toString();
            // Returns whatever was read, even an empty string, without trying the fallback. Only a
            // failure to open or read the file reaches the ActivityManager path below.
            return processName;

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        // 2) 通过 ActivityManager 按 pid 查找当前进程
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Before the policy is confirmed the hooked list is empty, so the loop finds no match and
        // the method returns an empty string.
        for (ActivityManager.RunningAppProcessInfo process : (List<ActivityManager.RunningAppProcessInfo>) RunningProcessHooker.getRunningProcesses(manager)) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    /**
     * 获取进程 pid
     *
     * @return -1 不存在
     */
    public static int getProcessPid(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Only entries with this app's uid and the name "<package>:<processName>" match, so
        // processName is the suffix after the colon; for example "monitor" finds
        // "<package>:monitor".
        List<ActivityManager.RunningAppProcessInfo> services = RunningProcessHooker.getRunningProcesses(am);
        // Before policy confirmation the hooked list is empty rather than null, which also ends in
        // -1.
        if (services == null) {
            return -1;
        }

        for (ActivityManager.RunningAppProcessInfo info : services) {
            if (info.uid == android.os.Process.myUid()) {
                if (TextUtils.equals(info.processName, context.getPackageName() + ":" + processName)) {
                    return info.pid;
                }
            }
        }
        return -1;
    }

    public static boolean isMainProcess(Context context) {
        // The main process runs under the bare package name. When the name cannot be found, the
        // empty string never equals it, so the result is false.
        return context.getPackageName().equals(getCurrentProcessName(context));
    }

    public static boolean isMonitorProcess(Context context) {
        return (context.getPackageName() + ":monitor").equals(getCurrentProcessName(context));
    }


    /**
     * Uses the same uid and "<package>:<name>" match as getProcessPid, but reports presence
     * instead of the pid.
     */
    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> services = RunningProcessHooker.getRunningProcesses(am);
        if (services == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo info : services) {
            if (info.uid == android.os.Process.myUid()) {
                if (TextUtils.equals(info.processName, context.getPackageName() + ":" + processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Zero until the first successful lookup; any value <= 0 is treated as not yet known.
     */
    public static int cachedTargetSdkVersion;

    public static int getTargetSdkVersion() {
        // On NameNotFoundException the cache stays 0, so the next call tries again.
        // AppContextHolder.appContext must be set before this is called.
        if (cachedTargetSdkVersion <= 0) {
            try {
                ApplicationInfo info = AppContextHolder.appContext.getPackageManager().getApplicationInfo(AppContextHolder.appContext.getPackageName(), 0);
                cachedTargetSdkVersion = info.targetSdkVersion;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return cachedTargetSdkVersion;
    }
}
