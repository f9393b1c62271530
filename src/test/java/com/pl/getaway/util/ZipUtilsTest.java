/*
 * Round-trips a folder through ZipUtils.zipFile and unzipFile inside a JUnit temporary folder. It
 * also checks that an archive entry whose path climbs out of the target directory is not written
 * outside it.
 */
package com.pl.getaway.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipThenUnzipRestoresTheFolder() throws Exception {
        File backup = tmp.newFolder("backup");
        Files.write(new File(backup, "a.txt").toPath(), "first".getBytes(StandardCharsets.UTF_8));
        File sub = new File(backup, "db");
        sub.mkdirs();
        Files.write(new File(sub, "b.db").toPath(), "second".getBytes(StandardCharsets.UTF_8));
        File zip = new File(tmp.getRoot(), "backup.zip");

        // The archive keeps the zipped folder's own name as its top entry, so after unzipping into
        // out the files sit under out/backup rather than directly in out.
        ZipUtils.zipFile(backup.getPath(), zip.getPath());
        File out = tmp.newFolder("out");
        ZipUtils.unzipFile(zip.getPath(), out.getPath());

        assertEquals("first", read(new File(out, "backup/a.txt")));
        assertEquals("second", read(new File(out, "backup/db/b.db")));
    }

    @Test
    public void unzipSkipsEntriesThatLeaveTheTarget() throws Exception {
        File zip = new File(tmp.getRoot(), "evil.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // Resolved against target, "../escaped.txt" would land in the temporary root beside
            // target, which is the place the final assertion checks.
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write("x".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
        File out = tmp.newFolder("target");

        ZipUtils.unzipFile(zip.getPath(), out.getPath());

        assertFalse(new File(tmp.getRoot(), "escaped.txt").exists());
    }

    /**
     * Decodes the whole file as UTF-8, matching how the test wrote it.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
