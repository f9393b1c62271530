/*
 * Keeps one device identifier per installation in two static fields and logs device events to the
 * LeanCloud "EventLog" class. initDeviceInfo reconciles three sources for the ID: the logged-in
 * user's "deviceId" field, a two-line file under the app directory on shared external storage, and
 * a freshly generated value. It writes the result back to whichever of the file or the user record
 * lacks it. ensureDeviceId reruns that lazily, so the getters and log methods can be called first.
 * Each log method then builds one record holding deviceId, an event flag and a timestamp, and
 * queues it with saveEventually.
 */
package com.pl.getaway.db.leancloud;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import cn.leancloud.AVObject;
import cn.leancloud.annotation.AVClassName;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.util.FileUtil;

import app.shared.AppConstants;
import app.shared.Analytics;
import app.shared.PreferenceHelper;
import app.shared.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;

@AVClassName("EventLog")
public class DeviceEventLog extends ArchivedEventLog{
    /**
     * Empty until loaded; isValidDeviceId rejects an empty value, so ensureDeviceId treats it as
     * not yet loaded.
     */
    public static String deviceId = "";
    /**
     * Taken from the user's createdAt, from the file's second line, or from the generated minimum
     * timestamp, depending on where deviceId came from.
     */
    public static long deviceCreatedMillis = 0;

    public static void initRecord(@NonNull LeanCloudUser lu){

    }

    /**
     * 读取或生成设备ID，并按需记录安装事件。
     */
    public static void initDeviceInfo( @Nullable LeanCloudUser lcUser, boolean log){
        // newDeviceId is "" when logged out; hasDeviceId also requires the key to be present and
        // the value to pass isValidDeviceId.
        final String newDeviceId = lcUser==null? "" : lcUser.getString("deviceId");
        final boolean hasDeviceId = lcUser!=null && lcUser.containsKey("deviceId") && isValidDeviceId(newDeviceId);
        boolean clearStatus = false;
        boolean deviceFileExist = false;
        final File installInfoDir = new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), AppConstants.APP_DIR_NAME+ File.separator +"installInfos");
        //在共享存储的特定位置存放installInfo
        File installInfoFile = new File(installInfoDir, "installInfo");
        // A missing installInfos directory counts as a first install (clearStatus), and mkdirs
        // creates it for later runs.
        if(!installInfoDir.exists()){
            installInfoDir.mkdirs();
            clearStatus = true;
        }
        else {
            deviceFileExist = installInfoFile.exists();
            // Takes the older of two timestamps. With a server clock of 100000 and a timestamp of
            // 70000, the gap is 30000 ms, inside the one-minute window, so this still counts as a
            // first install; a gap of 61000, or a negative gap, does not.
            long installInfoLocalMillis = Math.min(installInfoDir.lastModified(), FileUtil.getLatestModified(installInfoDir.getParentFile()));
            //目录在一分钟内被修改或新建时，视为首次安装
            if(TimeSyncHandler.getCurrentServerMillis() - installInfoLocalMillis >= 0 && TimeSyncHandler.getCurrentServerMillis() - installInfoLocalMillis <= 1 * 60 * 1000)
                clearStatus = true;
        }
        // The plain installInfo name is always tried first. Each existing but unreadable file
        // moves on to installInfo_<index+1>, and the first name that is missing or readable ends
        // the loop.
        int indexCount = PreferenceHelper.getInt("main_tag_device_info_file_index", 0);
        //indexCount表示最大的文件序号(用于记录安装次数）
        while (installInfoFile.exists() && !installInfoFile.canRead()){
            installInfoFile = new File(installInfoDir, "installInfo_" + (++indexCount));
            deviceFileExist = false;
        }
        // Example: stored index 0, installInfo unreadable, installInfo_1 readable. The loop stops
        // at 1, 0 is stored here, and the file counts as existing. logSecondInstall reports this
        // stored value plus one.
        if(indexCount>0 && installInfoFile.exists() && installInfoFile.canRead()) {
            PreferenceHelper.putInt("main_tag_device_info_file_index", indexCount-1);
            deviceFileExist = true;
        }
        if(lcUser!=null){
            //若设备记录文件存在，读取设备ID；如果数据库已有记录则进行校验
            if(hasDeviceId){
                // The file is read first. Only if deviceId then differs from the user's ID are the
                // user's ID and createdAt adopted and the file rewritten; on a match,
                // deviceCreatedMillis keeps the file's value.
                if(deviceFileExist){
                    try {
                        readDeviceInfoFile(installInfoFile);
                    }catch (Throwable ignored){
                    }
                    //更新设备文件
                    if(!TextUtils.equals(deviceId, newDeviceId)){
                        deviceId = newDeviceId;
                        deviceCreatedMillis = lcUser.getCreatedAt().getTime();
                        writeDeviceInfoFile(installInfoFile);
                    }
                }
                else {
                    //记录更新或创建设备文件
                    deviceId = newDeviceId;
                    deviceCreatedMillis = lcUser.getCreatedAt().getTime();
                    writeDeviceInfoFile(installInfoFile);
                }
            }
            else {
                //若没有找到设备ID，从文件中读取；若文件中不存在有效的设备ID，则生成一个。
                if(deviceFileExist){
                    // Read failures are ignored; the validity check below decides whether a new ID
                    // is generated.
                    try {
                        readDeviceInfoFile(installInfoFile);
                    }catch (Throwable ignored){
                    }
                }
                if(!isValidDeviceId(deviceId)){
                    Pair<String, Long> pair = generateDeviceInfo();;
                    deviceId = pair.first;
                    deviceCreatedMillis = pair.second;
                    writeDeviceInfoFile(installInfoFile);
                }
                // On this path the user record had no valid ID, so it receives the file's ID or
                // the generated one; saveEventually queues the upload.
                lcUser.put("deviceId", deviceId);
                lcUser.saveEventually();
            }
        }
        else {
            //未登录仍然可以执行
            if(deviceFileExist){
                try {
                    readDeviceInfoFile(installInfoFile);
                }catch (Throwable ignored){
                }
            }
            if(!isValidDeviceId(deviceId)){
                Pair<String, Long> pair = generateDeviceInfo();;
                deviceId = pair.first;
                deviceCreatedMillis = pair.second;
                writeDeviceInfoFile(installInfoFile);
            }
        }
        if(log) {
            // Only reached when log is true, which lets ensureDeviceId rerun initDeviceInfo
            // without sending install events.
            if(clearStatus)
                logFirstInstall();
            else
                logSecondInstall();
        }
    }

    public static void ensureDeviceId(){
        // Runs initDeviceInfo with the current login user, possibly null, and only while deviceId
        // is still invalid.
        if(!isValidDeviceId(deviceId)){
            initDeviceInfo(LeanCloudUser.getCurrentLoginUser(), false);
        }
    }

    public static void attachDeviceId(@NonNull LeanCloudUser lu){
        ensureDeviceId();
        // Only sets the field; the caller must save lu for the ID to reach the server.
        lu.put("deviceId", deviceId);
    }

    public static Pair<String, Long> generateDeviceInfo(){
        long minTime = FileUtil.getLatestModified(new File(Environment.getExternalStorageDirectory().getAbsoluteFile(), AppConstants.APP_DIR_NAME));
        Long firstInstallTime = getFirstInstallTime();
        if(firstInstallTime != null && firstInstallTime > 0)
            minTime = Math.min(firstInstallTime, minTime);
        // nextInt(10000000) gives 0 to 9999999, which %07d pads to seven digits. For example,
        // minTime 123 and random 42 give "123_0000042_" followed by the UUID, and 123 is also
        // returned as the creation time.
        long deviceTimeRand = new Random(System.nanoTime()).nextInt(10000000);
        String randomUUID = UUID.randomUUID().toString();
        return Pair.create(String.format("%d_%07d_%s", minTime, deviceTimeRand, randomUUID), minTime );
    }

    public static Long getFirstInstallTime() {
        PackageManager pm = GetAwayApplication.getInstance().getPackageManager();
        PackageInfo packageInfo;
        try{
            packageInfo = pm.getPackageInfo(GetAwayApplication.getInstance().getPackageName(), 0);
            return packageInfo.firstInstallTime;
        }catch( PackageManager.NameNotFoundException e){
            return null;
        }
    }

    public static long getDeviceTimeMillis(){
        ensureDeviceId();
        return deviceCreatedMillis;
    }

    public static boolean isValidDeviceId(String deviceId){
        if(TextUtils.isEmpty(deviceId))
            return false;
        // A UUID contains hyphens, never underscores, so a generated ID splits into exactly three
        // parts, and a zero-padded middle part still parses as a long.
        String[] split = deviceId.split("_");
        if(split.length != 3)
            return false;
        else{
            try {
                Long.parseLong(split[0]);
                Long.parseLong(split[1]);
            }catch (NumberFormatException e){
                return false;
            }
            try {
                UUID.fromString(split[2]);
            }catch (Exception e){
                return false;
            }
            return true;
        }
    }

    public static void readDeviceInfoFile(File deviceFile) throws IOException, IllegalArgumentException {
        String line = FileUtil.readFileText(deviceFile);
        // String.split drops trailing empty strings, so a file ending in a newline still yields
        // two parts; any other line count is reported and rethrown.
        String[] split = line.split("\n");
        if(split.length != 2){
            IllegalArgumentException e = new IllegalArgumentException("readDeviceId split.length!=2 , line=" + line);
            GetAwayApplication.getInstance().reportError(e);
            throw e;
        }
        // deviceId is assigned before the timestamp is parsed, so a non-numeric second line throws
        // NumberFormatException after deviceId has already changed.
        deviceId = split[0];
        deviceCreatedMillis = Long.parseLong(split[1]);
    }

    public static void logClickAd(String adId){
        ensureDeviceId();
        DeviceEventLog avObject = new DeviceEventLog();
        avObject.put("deviceId", deviceId);
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        avObject.put("userId", currentLoginUser==null? null : currentLoginUser.getObjectId());
        avObject.put("click_ad", adId);
        avObject.put("actionMillis", TimeUtil.getSyncedTimeMillis());
        avObject.saveEventually();
    }

    public static void logDonate(int fee){
        ensureDeviceId();
        DeviceEventLog avObject = new DeviceEventLog();
        avObject.put("deviceId", deviceId);
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        avObject.put("userId", currentLoginUser==null? null : currentLoginUser.getObjectId());
        avObject.put("donate", true);
        avObject.put("valueFee", fee);
        avObject.put("actionMillis", TimeUtil.getSyncedTimeMillis());
        avObject.saveEventually();
    }

    public static void logFirstInstall(){
        ensureDeviceId();
        Analytics.onEvent("click_first_install");
        Analytics.onEvent("click_first_start");
        DeviceEventLog avObject = new DeviceEventLog();
        avObject.put("deviceId", deviceId);
        avObject.put("userId", null);
        avObject.put("first_install", true);
        avObject.put("actionMillis", deviceCreatedMillis);
        avObject.saveEventually();
    }

    public static void logSecondInstall(){
        ensureDeviceId();
        Analytics.onEvent("click_second_install");
        Analytics.onEvent("click_first_start");
        DeviceEventLog avObject = new DeviceEventLog();
        avObject.put("deviceId", deviceId);
        avObject.put("userId", null);
        avObject.put("second_install", true);
        // Stored file index plus one, so with no skipped files the count is 1.
        avObject.put("second_install_count", PreferenceHelper.getInt("main_tag_device_info_file_index", 0) + 1);
        avObject.put("actionMillis", TimeUtil.getSyncedTimeMillis());
        avObject.saveEventually();
    }

    public static void logShare(String shareTo, String shareTitle, String extraData){
        ensureDeviceId();
        DeviceEventLog avObject = new DeviceEventLog();
        avObject.put("deviceId", deviceId);
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        avObject.put("userId", currentLoginUser==null? null : currentLoginUser.getObjectId());
        avObject.put("share", true);
        avObject.put("share_media", shareTo);
        avObject.put("share_title", shareTitle);
        avObject.put("key_share_url", extraData);
        avObject.put("actionMillis", TimeUtil.getSyncedTimeMillis());
        avObject.saveEventually();
    }

    public static void logLogin(){
        ensureDeviceId();
        DeviceEventLog avObject = new DeviceEventLog();
        avObject.put("deviceId", deviceId);
        AVObject currentLoginUser = LeanCloudUser.getCurrentLoginUser();
        // Assumes a logged-in user; with none, getObjectId is called on null and throws
        // NullPointerException.
        avObject.put("userId", currentLoginUser.getObjectId());
        avObject.put("login_in", true);
        avObject.put("actionMillis", TimeUtil.getSyncedTimeMillis());
        avObject.saveEventually();
    }

    public static void writeDeviceInfoFile(File deviceFile){
        try {
            // Writes the two-line layout that readDeviceInfoFile expects; an IOException is only
            // printed, so the in-memory ID stays in use even if the file was not written.
            FileUtil.writeFileText(deviceFile, deviceId + "\n" + deviceCreatedMillis);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
