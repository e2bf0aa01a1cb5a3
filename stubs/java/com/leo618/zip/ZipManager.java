// Stand-in for the unserved zip library com.leo618.zip (no registry serves it): unzips with
// java.util.zip on the calling thread; only the member ZPOTATool calls.
package com.leo618.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipManager {
    /**
     * Extracts every entry of zipPath into targetDir, reporting start, progress by entry and
     * whether all entries were written.
     */
    public static void unzip(String zipPath, String targetDir, IZipCallback callback) {
        callback.onStart();
        boolean success = true;
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            int total = zipFile.size();
            int done = 0;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (InputStream in = zipFile.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        in.transferTo(os);
                    }
                }
                done++;
                callback.onProgress(done * 100 / total);
            }
        } catch (IOException e) {
            success = false;
        }
        callback.onFinish(success);
    }
}
