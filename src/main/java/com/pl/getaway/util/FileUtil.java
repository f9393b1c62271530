/*
 * Static file helpers built on java.io and DocumentFile: stream copying and reading, file and
 * directory copy, delete and clear, recursive size totals with readable labels, and small text
 * read/write wrappers. Every copy helper ends in copyStream, and the tree helpers recurse into
 * themselves or into deleteRecursively. Sizes flow from calculateSize or calculateDocumentSize
 * into formatFileSize or formatDocumentSize. copyFile, copyDirectory and the delete helpers drop
 * or print I/O failures, while the stream and text helpers declare IOException. No state is kept
 * between calls.
 */
package com.pl.getaway.util;

import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import app.shared.Logger;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedList;

public class FileUtil {


    /**
     * Null is ignored and a failing close only prints its stack trace, so this can run in finally
     * blocks without replacing an exception already in flight.
     */
    public static final void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 复制流
     */
    public static boolean copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Copies in 10 KB chunks until read returns 0 or -1. It neither flushes nor closes either
        // stream, and it returns true whenever nothing is thrown.
        byte[] buffer = new byte[1024 * 10];
        int readCount;
        while ((readCount = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, readCount);
        }
        return true;
    }


    /**
     * 把给定的流写入到文件
     */
    public static boolean saveStreamToFile(InputStream inputStream, String fileName) throws IOException {
        OutputStream outputStream = null;

        try {
            // FileOutputStream truncates an existing file. Only this output stream is closed here;
            // the input stays with the caller.
            outputStream = new FileOutputStream(new File(fileName));
            copyStream(inputStream, outputStream);
            return true;
        } finally {
            closeQuietly(outputStream);
        }
    }

    /**
     * 文件拷贝
     */
    public static boolean copyFile(String sourceFileName, String destFileName) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        // Both streams are closed in finally, even when opening the destination fails. A missing
        // source or unwritable destination gives false instead of an exception.
        try {
            inputStream = new FileInputStream(new File(sourceFileName));
            outputStream = new FileOutputStream(new File(destFileName));
            return copyStream(inputStream, outputStream);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
    }

    public static void delete(File file) {
        file.delete();
    }

    public static void copyDirectory(String sourceDirName, String destDirName) {
        File dirProfile = new File(sourceDirName);
        File targetDir = new File(destDirName);

        // A missing source copies nothing. A directory is recreated at the target and each child
        // is copied by recursion under the same name. A single file first gets its parent
        // directories, then goes through copyFile.
        if (!dirProfile.exists()) return;
        if (dirProfile.isDirectory()) {
            targetDir.mkdirs();

            File[] files = dirProfile.listFiles();

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                File destDirFile = new File(targetDir, file.getName());
                copyDirectory(file.getAbsolutePath(), destDirFile.getAbsolutePath());
            }
        } else {
            targetDir.getParentFile().mkdirs();
            copyFile(sourceDirName, destDirName);
        }
    }

    public static void deleteRecursively(File dir) {
        Deque<File> pending = new LinkedList<File>();
        // Children go first because File.delete removes only empty directories. Each child
        // recurses, so the tree empties bottom-up before dir itself is removed.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                pending.addAll(Arrays.asList(files));
                while (!pending.isEmpty()) {
                    File file = pending.pollLast();
                    deleteRecursively(file);
                }
            }
        }
        // Also removes dir when it is a plain file or when its listing came back null.
        dir.delete();
    }

    public static void clearDirectory(String dirName) {
        Deque<File> pending = new LinkedList<File>();
        File dir = new File(dirName);
        if (!dir.exists()) return;

        // Unlike deleteRecursively, this keeps the directory and removes only its entries. A path
        // naming a plain file deletes that file.
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                pending.addAll(Arrays.asList(files));
            }
            while (!pending.isEmpty()) {
                File file = pending.pollLast();
                deleteRecursively(file);
            }
        } else {
            dir.delete();
        }

    }

    /**
     * 获取大小描述
     */
    public static String formatDocumentSize(DocumentFile file) {
        long fileSize = FileUtil.calculateDocumentSize(file);
        if (fileSize == 0) return "0 KB";

        NumberFormat numberFormat;
        // Integer division picks the unit. For example, 3,145,728 bytes gives 3 and prints "3 MB".
        // 1,572,864 bytes gives 1, which is not > 1, so it falls to the KB branch as "1,536 KB".
        // Anything under 2,048 bytes shows "< 1 KB", and the patterns print no decimals.
        if (fileSize / 1024 / 1024 > 1) {
            numberFormat = new DecimalFormat("#,### MB");
            return numberFormat.format(fileSize / 1024.0 / 1024.0);
        } else {
            if (fileSize / 1024 > 1) {
                numberFormat = new DecimalFormat("#,### KB");
                return numberFormat.format(fileSize / 1024.0);
            } else return "< 1 KB";
        }
    }

    /**
     * 获取大小描述
     */
    public static String formatFileSize(File file) {
        // Uses the same thresholds and patterns as formatDocumentSize, applied to calculateSize
        // for java.io files.
        long fileSize = FileUtil.calculateSize(file);
        if (fileSize == 0) return "0 KB";

        NumberFormat numberFormat;
        if (fileSize / 1024 / 1024 > 1) {
            numberFormat = new DecimalFormat("#,### MB");
            return numberFormat.format(fileSize / 1024.0 / 1024.0);
        } else {
            if (fileSize / 1024 > 1) {
                numberFormat = new DecimalFormat("#,### KB");
                return numberFormat.format(fileSize / 1024.0);
            } else return "< 1 KB";
        }
    }

    /**
     * A file returns its own length. A directory sums its descendants' lengths recursively, adding
     * nothing for directories themselves and 0 for one whose listing is null.
     */
    public static long calculateDocumentSize(DocumentFile file) {
        if (file.isFile()) return file.length();

        long fileSize = 0;
        DocumentFile[] files = file.listFiles();
        if (files == null) return fileSize;

        for (DocumentFile aFile : files) {
            if (aFile.isFile())
                fileSize += aFile.length();
            else
                fileSize += calculateDocumentSize(aFile);
        }
        return fileSize;
    }

    /**
     * Does the same recursive sum as calculateDocumentSize, but over java.io.File; File.length
     * gives 0 for a file it cannot read.
     */
    public static long calculateSize(File file) {
        if (file.isFile()) return file.length();

        long fileSize = 0;
        File[] files = file.listFiles();
        if (files == null) return fileSize;

        for (File aFile : files) {
            if (aFile.isFile())
                fileSize += aFile.length();
            else
                fileSize += calculateSize(aFile);
        }
        return fileSize;
    }

    /**
     * 显示文件展示地址
     */
    public static String getDisplayPath(File file) {
        // Swaps the external storage root prefix for a Chinese label meaning phone storage. Any
        // other path is returned absolute and unchanged.
        if (file.getAbsolutePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath())) {
            return file.getAbsolutePath().replace(Environment.getExternalStorageDirectory().getAbsolutePath(), "手机存储");
        } else {
            return file.getAbsolutePath();
        }
    }

    /**
     * 文件夹是否为空
     */
    public static boolean isEmptyDirectory(File dir) {
        // Anything that is not a directory, including a missing path, counts as not empty; a null
        // listing counts as empty.
        if (!dir.isDirectory()) return false;
        File[] files = dir.listFiles();
        return files == null || files.length == 0;
    }

    /**
     * 获取递归最后修改时间
     */
    public static long getLatestModified(File dir) {
        // Math.min keeps the earliest timestamp among dir and all its descendants, and a missing
        // path yields the current time. For example, a directory stamped 500 holding files stamped
        // 300 and 800 returns 300.
        long latestModified = System.currentTimeMillis();
        if (!dir.exists()) return latestModified;
        if (dir.isDirectory()) {
            latestModified = dir.lastModified();
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        latestModified = Math.min(getLatestModified(file), latestModified);
                    } else {
                        latestModified = Math.min(latestModified, file.lastModified());
                    }
                }
            }
        } else {
            // A plain file just reports its own time, after a debug log entry.
            Logger.debugPair("latestModifiedOfAll", "isFile");
            latestModified = dir.lastModified();
        }
        return latestModified;
    }

    /**
     * 移动文件
     */
    public static void moveFile(File from, File to) {
        to.deleteOnExit();
        from.renameTo(to);
    }

    /**
     * 读取 inputStream
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // Buffers 1 KB at a time until read returns 0 or -1; the input stream is left open for the
        // caller.
        byte[] tmpBuf = new byte[1024];
        int num;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while ((num = inputStream.read(tmpBuf)) > 0) {
            bos.write(tmpBuf, 0, num);
        }
        byte[] result = bos.toByteArray();
        bos.close();
        return result;
    }

    public static String readFileText(File file) throws IOException {
        // Opens and closes its own stream, then decodes the bytes as UTF-8 through readStreamText.
        FileInputStream inputStream = new FileInputStream(file);
        String text = readStreamText(inputStream);
        inputStream.close();
        return text;
    }

    public static String readStreamText(InputStream stream) throws IOException {
        byte[] bytes = readBytes(stream);
        return new String(bytes, "UTF-8");
    }

    /**
     * write file
     */
    public static void writeFileText(File file, String text) throws IOException {
        FileOutputStream outputStream = new FileOutputStream(file);
        // getBytes uses the platform default charset, which is UTF-8 on Android and so matches
        // readStreamText's decoding; an existing file is overwritten.
        outputStream.write(text.getBytes());
        outputStream.close();
    }

    public static void writeTextToPath(String purePath, String text) throws IOException {
        File file = new File(purePath);
        writeFileText(file, text);
    }

    /**
     * 删除文件
     */
    public static void delete(String purePath) {
        File file = new File(purePath);
        file.delete();
    }
}
