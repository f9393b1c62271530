/*
 * Moves app settings between the device, zip files and LeanCloud storage. backupSettings copies
 * the GreenDao settings database and one fastjson text file per selected saver into getBackupDir,
 * zips that folder into its parent, deletes the folder and uploads the zip as an AVFile.
 * restoreSettings runs the reverse path from a local zip: it unzips under getBackupDir/extra and
 * applies the database before the savers. For shared settings, loadShareSettingsAsync wraps
 * downloadShareSettings, which fetches a zip through downloadZip and getCacheFile and then renames
 * it with cacheZipFile.
 */
package app.shared

import android.content.Context
import android.text.TextUtils
import cn.leancloud.AVACL
import cn.leancloud.AVException
import cn.leancloud.AVFile
import cn.leancloud.AVObject
import cn.leancloud.callback.SaveCallback
import com.alibaba.fastjson.JSON
import com.pl.getaway.component.GetAwayApplication
import com.pl.getaway.db.GreenDaoSettingsBackAndRestoreHelper
import com.pl.getaway.db.ShareSettingsSaver
import com.pl.getaway.db.leancloud.LeanCloudHelper
import com.pl.getaway.db.leancloud.LeanCloudUser
import com.pl.getaway.db.setting.DoubleAppListSaver
import com.pl.getaway.db.setting.FloatViewSaver
import com.pl.getaway.db.setting.PunishViewHSaver
import com.pl.getaway.db.setting.PunishViewSaver
import com.pl.getaway.db.setting.ReserveSettingSaver
import com.pl.getaway.db.setting.SettingsSaver
import com.pl.getaway.db.setting.UsageWhiteListSaver
import com.pl.getaway.util.FileUtil
import com.pl.getaway.util.ZipUtils
import io.reactivex.Observable
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.zip.ZipFile

object SettingsBackupManager {
    /**
     * Runs on the caller's thread up to the upload. Every early failure calls onError and returns,
     * so later steps only run once the earlier files exist. Config flags choose which savers are
     * written, but the database copy is always included.
     */
    @JvmStatic
    fun backupSettings(
        context: Context,
        config: GreenDaoSettingsBackAndRestoreHelper.Config,
        onSuccess: BiConsumer<File, AVFile>,
        onError: Callback2<Exception>
    ) {
        // 备份数据库
        val backupDbFile = GreenDaoSettingsBackAndRestoreHelper.backupSettings(context, config)
        // GreenDao writes its snapshot first; a missing file means that step failed, and nothing
        // else is attempted.
        if (!backupDbFile.exists()) {
            onError.call(Exception("创建备份数据库失败了！"))
            return
        }
        val backupDir = getBackupDir(context)
        // mkdirs is only tried when the folder is absent, so a folder left by an earlier run is
        // reused.
        if (!backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                onError.call(Exception("创建备份文件失败了！"))
                return
            }
        }
        // 复制数据库到某个地方
        val destDb = File(backupDir, "settings-backup-db")
        // The database copy is stored as settings-backup-db, the exact name restoreSettings reads
        // back from the unzipped folder.
        if(!FileUtil.copyFile(backupDbFile.absolutePath, destDb.absolutePath)) {
            onError.call(Exception("拷贝数据库失败了！"))
            return
        }

        // 备份偏好
        if (config.settingSaver) {
            // Each saver is prepared, filled from local storage, then serialized with fastjson
            // into a text file whose name restoreSettings looks up under the same flag.
            val file = File(backupDir, "settings_saver_backup.txt")
            val saver = SettingsSaver().also {
                it.setTotallyOverWriteAndPrepareToUseForJson()
                it.loadAllLocalData()
            }
            FileUtil.writeFileText(file, JSON.toJSONString(saver))
            AVObject.parseAVObject(JSON.toJSONString(saver))
        }
        if (config.floatViewSaver) {
            val file = File(backupDir, "float_view_saver_backup.txt")
            val saver = FloatViewSaver().also {
                it.setTotallyOverWriteAndPrepareToUseForJson()
                it.loadAllLocalData()
            }
            FileUtil.writeFileText(file, JSON.toJSONString(saver))
        }
        if (config.punishViewSaver) {
            val file0 = File(backupDir, "punish_view_saver_backup.txt")
            val saver0 = PunishViewSaver().also {
                it.setTotallyOverWriteAndPrepareToUseForJson()
                it.loadAllLocalData()
            }
            FileUtil.writeFileText(file0, JSON.toJSONString(saver0))
            // The punishViewSaver flag covers two savers, so it writes two files, and restore
            // reads both under that one flag.
            val file1 = File(backupDir, "punish_view_h_saver_backup.txt")
            val saver1 = PunishViewHSaver().also {
                it.setTotallyOverWriteAndPrepareToUseForJson()
                it.loadAllLocalData()
            }
            FileUtil.writeFileText(file1, JSON.toJSONString(saver1))
        }
        if (config.usageWhiteListSaver) {
            val file = File(backupDir, "usage_white_list_saver_backup.txt")
            val saver = UsageWhiteListSaver().also {
                it.setTotallyOverWriteAndPrepareToUseForJson()
                it.loadAllLocalData()
            }
            FileUtil.writeFileText(file, JSON.toJSONString(saver))
        }
        if (config.doubleAppListSaver) {
            val file = File(backupDir, "double_app_list_saver_backup.txt")
            val saver = DoubleAppListSaver().also {
                it.setTotallyOverWriteAndPrepareToUseForJson()
                it.loadAllLocalData()
            }
            FileUtil.writeFileText(file, JSON.toJSONString(saver))
        }

        // The zip goes into the backup folder's parent, the app files directory, so deleting the
        // folder in the next step keeps the archive; the synced time in the name keeps successive
        // backups apart.
        val backToSave = File(backupDir.parent, "setting_backup_${TimeUtil.getSyncedTimeMillis()}.zip")
        ZipUtils.zipFile(backupDir.absolutePath, backToSave.absolutePath)
        FileUtil.deleteRecursively(backupDir)
        try {
            // AVFile.withFile can throw FileNotFoundException if the archive is missing; the catch
            // below passes that to onError.
            val avFile = AVFile.withFile(backToSave.name, backToSave)
            val currentLoginUser = LeanCloudUser.getCurrentLoginUser()
            // Without a logged-in user nothing is uploaded, and the local zip stays on disk.
            if (currentLoginUser == null) {
                onError.call(Exception("用户为空"))
                return
            }
            // Anyone may read the uploaded file, but only the current user may change it.
            val acl = AVACL().also {
                it.setPublicReadAccess(true)
                it.setReadAccess(currentLoginUser, true)
                it.setWriteAccess(currentLoginUser, true)
                it.setPublicWriteAccess(false)
            }
            avFile.acl = acl
            // The upload finishes asynchronously; onSuccess receives both the local zip and the
            // saved AVFile.
            LeanCloudHelper.saveObjectWithCallback(avFile, object : SaveCallback<AVFile>() {
                override fun done(leanCloudException: AVException?) {
                    if (leanCloudException == null) {
                        onSuccess.call(backToSave, avFile)
                    } else {
                        onError.call(leanCloudException)
                    }
                }
            })
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            onError.call(e)
        }
    }

    /**
     * fromCallable defers the download until subscription, so it runs on whatever scheduler the
     * subscriber picks.
     */
    @JvmStatic
    fun loadShareSettingsAsync(shareSettingsSaver: ShareSettingsSaver) =
        Observable.fromCallable { downloadShareSettings(shareSettingsSaver) }

    /**
     * Returns null when the URL is empty or the download fails; otherwise the downloaded file is
     * moved to its share-specific name, and that new file is returned.
     */
    fun downloadShareSettings(shareSettingsSaver: ShareSettingsSaver): File? {
        downloadZip(shareSettingsSaver.getZipUrl())?.takeIf { it.exists() }?.let {
            return cacheZipFile(GetAwayApplication.getInstance(), it, shareSettingsSaver)
        } ?: return null
    }

    @JvmStatic
    fun cacheZipFile(context: Context, file: File, shareSettingsSaver: ShareSettingsSaver): File {
        // The name is the share's zip URL plus .zip, URL-encoded, so it differs from the plain
        // encoded name downloadZip caches under, and both can sit in the backup folder.
        val newFile = File(getBackupDir(context), URLEncoder.encode(shareSettingsSaver.zipUrl + ".zip"))
        FileUtil.moveFile(file, newFile)
        return newFile
    }

    /**
     * Receives the outcome of restoreSettings: onError for a failed step, or onSuccess after
     * everything was applied.
     */
    interface Callback {
        fun onError(throwable: Throwable)
        fun onSuccess()
    }

    /**
     * Restores from a local zip in a fixed order: path check, unzip, database, then each selected
     * saver, with settings last. A failed copy or database restore stops the remaining steps.
     */
    @JvmStatic
    fun restoreSettings(
        context: Context,
        config: GreenDaoSettingsBackAndRestoreHelper.Config,
        zipFile: File,
        callback: Callback
    ) {
        val extraDir = File(getBackupDir(context), "extra").also { it.mkdirs() }
        // Every zip entry must resolve inside extraDir before anything is extracted; one entry
        // pointing elsewhere rejects the whole archive.
        if (hasEntriesOutside(zipFile, extraDir)) {
            callback.onError(Exception("解压备份文件失败了！"))
            return
        }
        ZipUtils.unzipFile(zipFile.absolutePath, extraDir.absolutePath)
        // The unzipped files are expected under extra/setting_backup_dir, the folder name that
        // backupSettings zipped.
        val backupDir = File(extraDir, "setting_backup_dir")
        val cacheDb = File(backupDir, "settings-backup-db")
        // 先复制并恢复db
        val restoreDbFile = GreenDaoSettingsBackAndRestoreHelper.getBackupDbFile()
        // The database goes first: its copy replaces the file GreenDao restores from, and the
        // saver files are only applied once the helper's restoreSettings reports success.
        if (!FileUtil.copyFile(cacheDb.absolutePath, restoreDbFile.absolutePath)) {
            callback.onError(Exception("拷贝数据库失败了！"))
            return
        }
        if (!GreenDaoSettingsBackAndRestoreHelper.restoreSettings(config)) {
            callback.onError(Exception("恢复数据库失败了！"))
            return
        }

        // 恢复偏好
        if (config.floatViewSaver) {
            val file = File(backupDir, "float_view_saver_backup.txt")
            if (file.exists()) {
                val backupLayouts =
                    AVObject.parseAVObject(FileUtil.readFileText(file)) as FloatViewSaver
                backupLayouts.applyAllDataToLocal()
            }
        }
        if (config.punishViewSaver) {
            val file0 = File(backupDir, "punish_view_saver_backup.txt")
            if (file0.exists()) {
                val backupLayouts =
                    AVObject.parseAVObject(FileUtil.readFileText(file0)) as PunishViewSaver
                backupLayouts.applyAllDataToLocal()
            }
            val file1 = File(backupDir, "punish_view_h_saver_backup.txt")
            if (file1.exists()) {
                val backupLayouts =
                    AVObject.parseAVObject(FileUtil.readFileText(file1)) as PunishViewHSaver
                backupLayouts.applyAllDataToLocal()
            }
        }
        if (config.usageWhiteListSaver) {
            val file = File(backupDir, "usage_white_list_saver_backup.txt")
            if (file.exists()) {
                val backupLayouts =
                    AVObject.parseAVObject(FileUtil.readFileText(file)) as UsageWhiteListSaver
                backupLayouts.applyAllDataToLocal()
            }
        }
        if (config.doubleAppListSaver) {
            val file = File(backupDir, "double_app_list_saver_backup.txt")
            if (file.exists()) {
                val backupLayouts =
                    AVObject.parseAVObject(FileUtil.readFileText(file)) as DoubleAppListSaver
                backupLayouts.applyAllDataToLocal()
            }
        }
        // Settings are applied last, with service-run forced off in the restored copy, so the
        // backup's service-run value is not carried over.
        if (config.settingSaver) {
            val file = File(backupDir, "settings_saver_backup.txt")
            if (file.exists()) {
                val backupLayouts =
                    AVObject.parseAVObject(FileUtil.readFileText(file)) as SettingsSaver
                backupLayouts.setServiceRun(false)
                backupLayouts.applyAllDataToLocal()
            }
        }
        

        // 还原后清空缓存
        ReserveSettingSaver.deleteAll()

        // Success is reported before the unzipped folder is deleted; extraDir itself stays in
        // place.
        callback.onSuccess()

        // 清除备份文件
        FileUtil.deleteRecursively(backupDir)
    }

    /**
     * Compares canonical paths, so ../ segments and symlinks are resolved before the check.
     */
    private fun hasEntriesOutside(zipFile: File, destDir: File): Boolean {
        return try {
            val base = destDir.canonicalFile
            ZipFile(zipFile).use { zip ->
                zip.entries().asSequence().any {
                    val target = File(base, it.name).canonicalFile
                    // Example: with base /f/setting_backup_dir/extra, the entry
                    // setting_backup_dir/a.txt resolves inside and passes, while ../../b.txt
                    // resolves to /f/b.txt and fails the prefix test. The separator keeps a
                    // sibling such as extra2 from matching.
                    target != base && !target.path.startsWith(base.path + File.separator)
                }
            }
        } catch (e: IOException) {
            // If the zip cannot be opened as an archive, the check returns false and
            // restoreSettings goes on to the unzip step.
            false
        }
    }

    /**
     * A fixed folder in the app's private files directory, used by backups, restores and downloads
     * alike.
     */
    @JvmStatic
    fun getBackupDir(context: Context): File {
        return File(context.filesDir, "setting_backup_dir")
    }

    /**
     * Builds the cache path for a URL without touching the network; temp adds the __temp__ prefix
     * used while a download is in progress. Returns null only if UTF-8 encoding is reported as
     * unsupported.
     */
    fun getCacheFile(url: String, temp: Boolean): File? {
        val file: File?
        try {
            val context: Context = GetAwayApplication.getInstance()
            val tempStr: String = if (temp) "__temp__" else ""
            file = File(getBackupDir(context), tempStr + URLEncoder.encode(url, "utf-8"))
            file.parentFile!!.mkdirs()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return null
        }
        return file
    }

    /**
     * 下载zip
     * @return 下载好的文件，失败时为 null
     */
    fun downloadZip(url: String?): File? {
        val httpClient: OkHttpClient = HttpClientProvider.getClient()
        // A null or empty URL returns null before any cache lookup or request is made.
        if (TextUtils.isEmpty(url)) {
            return null
        }

        var success = true
        val cacheFile: File = getCacheFile(url!!, false)!!
        // An already cached file is returned as is, with no request and no freshness check.
        if (cacheFile.exists()) {
            return cacheFile
        }

        val request: Request = Request.Builder().url(url).build()
        val call: Call = httpClient.newCall(request)
        var response: Response? = null
        try {
            // execute blocks until the response arrives, so this method has to run off the main
            // thread.
            response = call.execute()
            // Anything other than a 200 with a body counts as failure, and the method returns
            // null.
            if (response == null || response.code() != 200 || response.body() == null) {
                success = false
            } else {
                response.body()!!.contentLength()
                val inputStream: InputStream? = response.body()!!.byteStream()
                val tempFile: File? = getCacheFile(url, true)
                if (tempFile != null && inputStream != null) {
                    //创建下载文件
                    tempFile.parentFile!!.mkdirs()
                    if (tempFile.exists()) {
                        tempFile.createNewFile()
                    }
                    // Copies the body into the temp file in 4096-byte chunks until read returns
                    // -1.
                    val buf = ByteArray(4096)
                    var size = 0
                    //输出流
                    val outputStream = FileOutputStream(tempFile)
                    //循环写入下载文件
                    while (inputStream.read(buf).also({ size = it }) > 0) {
                        outputStream.write(buf, 0, size)
                    }
                    outputStream.flush()
                    outputStream.close()
                    // Only after the whole body is written is the old cache file deleted and the
                    // temp file renamed onto the cache name, so an interrupted download leaves the
                    // cache path untouched.
                    cacheFile.delete()
                    //将下载文件重命名
                    tempFile.renameTo(cacheFile)
                    response.close()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            success = false
        } finally {
            // The response is closed on every path, exceptions included, even though the success
            // branch has already closed it.
            FileUtil.closeQuietly(response)
        }
        // Failures return null, which downloadShareSettings passes on as its own null result.
        return if (success) cacheFile else null
    }

}
