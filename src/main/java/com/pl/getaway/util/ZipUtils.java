/*
 * Compresses a file or directory tree into a ZIP archive and extracts an archive into a directory.
 * zipFile builds the output stream chain and hands it to addToZip, which recurses through
 * addDirectory for folders and addFile for files. Each entry name is built from the accumulated
 * parent path plus the file name. unzipFile walks the archive's entries, skips any that would
 * resolve outside the target directory, and copies the rest to disk.
 */
package com.pl.getaway.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * 压缩与解压软件代码
 */

public class ZipUtils {


    /**
     * 向 ZIP 文件添加文件或者文件夹, 参数：文件, 输出流, 父目录
     */
    public static void addToZip(File source, ZipOutputStream zos, String parent) throws IOException {
        // Directories recurse and regular files become entries, all sharing one open stream.
        if (source.isDirectory())
            addDirectory(source, zos, parent);
        else
            addFile(source, zos, parent);
    }

    /**
     * 压缩文件
     *
     * @param srcFile 源文件 (可以是文件和文件夹)
     * @param zipFile zip文件 (通常为 .zip文件)
     */
    public static void zipFile(String srcFile, String zipFile) throws IOException {
        // 源文件
        File src = new File(srcFile);
        // zip 文件
        File zip = new File(zipFile);
        if (!src.exists())
            throw new FileNotFoundException(srcFile + "不存在！");

        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        try {
            fos = new FileOutputStream(zip);
            CheckedOutputStream csum = new CheckedOutputStream(fos, new CRC32());
            zos = new ZipOutputStream(csum);
            // An empty parent puts the source's own name at the archive root.
            addToZip(src, zos, "");
        } finally {
            // Closing the ZIP stream also closes the wrapped streams down to the file; the file
            // stream is closed directly only if the ZIP stream was never created.
            if (zos != null)
                zos.close();
            else if (fos != null)
                fos.close();
        }
    }

    /*
     * 向 ZIP 文件添加文件夹
     */
    public static void addDirectory(File source, ZipOutputStream zos,
                                    String parent) throws IOException {
        File[] fileAry = source.listFiles();
        for (int i = 0; i < fileAry.length; i++) {
            // Each child gets the folder's name plus "/" as its prefix, so paths nest; a folder
            // with no files adds no entry.
            addToZip(fileAry[i], zos, parent + source.getName() + "/");
        }

    }

    /*
     * 向 ZIP 文件添加文件
     */
    public static void addFile(File file, ZipOutputStream zos, String parent)
            throws IOException {
        // A file that no longer exists is skipped without error.
        if (!file.exists())
            return;

        //缓冲输入流
        BufferedInputStream bis = null;
        try {
            //缓冲输入流
            bis = new BufferedInputStream(new FileInputStream(file));
            //实体，存放文件的目录和名字
            ZipEntry entry = new ZipEntry(parent + file.getName());
            //放入
            zos.putNextEntry(entry);
            //缓冲每次读取的字节数
            int readLen;
            //缓冲字节 8K大小
            byte[] buf = new byte[1024 * 8];
            //读取字节
            while ((readLen = bis.read(buf, 0, 1024 * 8)) != -1)
                zos.write(buf, 0, readLen);
        } finally {
            if (bis != null) {
                // Only the input is closed; the entry stays open until the next putNextEntry or
                // the stream's close ends it.
                bis.close();
            }
        }
    }

    /**
     * 解压文件
     *
     * @param zipFileName [完整的]待解压文件名
     * @param extPlace    解压目录
     */
    public static void unzipFile(String zipFileName, String extPlace) throws IOException {
        File file = new File(extPlace);
        if (!file.exists())
            file.mkdirs();
        ZipFile zipFile = new ZipFile(zipFileName);
        for (Enumeration entries = zipFile.entries(); entries.hasMoreElements(); ) {
            ZipEntry entry = (ZipEntry) entries.nextElement();
            String zipEntryName = entry.getName();
            InputStream in = null;
            OutputStream out = null;
            // Asterisks in entry names become slashes, and any entry whose canonical path is
            // outside extPlace is skipped, such as names containing ".." segments.
            try {
                in = zipFile.getInputStream(entry);
                //指定解压后的文件夹+当前zip文件的名称
                String outPath = (extPlace + "/" + zipEntryName).replaceAll("\\*", "/");
                // 跳过解压后会落到目标目录之外的条目
                if (!new File(outPath).getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator))
                    continue;
                //判断路径是否存在,不存在则创建文件路径
                File f = new File(outPath.substring(0, outPath.lastIndexOf('/')));
                // Parent folders are created on demand, so entries can arrive in any order.
                if (!f.exists())
                    f.mkdirs();
                //判断文件全路径是否为文件夹,如果是上面已经上传,不需要解压
                if (new File(outPath).isDirectory())
                    continue;
                out = new FileOutputStream(outPath);
                byte[] buf1 = new byte[1024];
                int len;
                while ((len = in.read(buf1)) > 0)
                    out.write(buf1, 0, len);
                in.close();
                out.close();
            } finally {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            }
        }
        // Closed only after every entry has been processed.
        zipFile.close();
    }
}
