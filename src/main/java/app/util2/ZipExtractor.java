/*
 * Extracts every entry of a zip archive into a target directory and refuses any entry whose path
 * would land outside it. unzip reports the outcome as a pair of success flag and error message
 * instead of throwing. The archive is closed in every case.
 */
package app.util2;

import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

    public static void closeQuietly(ZipFile file) {

        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static boolean isWithin(String basePath, File file) throws IOException {
        String path = file.getCanonicalPath();
        // The separator is appended so that a sibling such as /data/out2 is not taken as inside
        // /data/out. The base path itself also counts as inside.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return path.equals(basePath) || path.startsWith(prefix);
    }

    public static Pair<Boolean, String> unzip(String zipFile, String targetDir) {
        int BUFFER = 4096;
        String strEntry;

        ZipFile zf = null;
        try {
            // Canonical form resolves links and dot segments, so the base can be compared with
            // each entry's canonical path.
            String basePath = new File(targetDir + File.separator).getCanonicalPath();
            zf = new ZipFile(zipFile);
            for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                strEntry = entry.getName();
                // Any entry name containing ../ is rejected up front, before the canonical check
                // below.
                if (strEntry.contains("../")) {
                    throw new RuntimeException("Illegal zip file name!");
                }
                if (entry.isDirectory()) {
                    // Directory entry names end in a slash, which is dropped before the path is
                    // built; for example, img/ becomes img.
                    strEntry = strEntry.substring(0, strEntry.length() - 1);
                    File dirFile = new File(targetDir + File.separator + strEntry);
                    if (!isWithin(basePath, dirFile)) {
                        throw new RuntimeException("Illegal zip file name!");
                    }
                    dirFile.mkdirs();
                    continue;
                }
                File desFile = new File(targetDir + File.separator + strEntry);
                if (!isWithin(basePath, desFile)) {
                    throw new RuntimeException("Illegal zip file name!");
                }
                if (!desFile.getParentFile().exists()) {
                    desFile.getParentFile().mkdirs();
                }
                desFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(desFile);
                byte[] buffer = new byte[BUFFER];
                InputStream is = zf.getInputStream(entry);

                if (is != null) {
                    int readl;
                    while ((readl = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, readl);
                        fos.flush();
                    }
                    AppInfo.closeStream(is);
                }
                AppInfo.closeStream(fos);
            }
            return new Pair<>(true, null);
        } catch (Exception e) {
            // Illegal names and I/O errors both end here, returning false with the exception
            // message. Files already written stay on disk.
            return new Pair<>(false, e.getMessage());
        } finally {
            closeQuietly(zf);
        }
    }
}
