/*
 * Stand-in for the card-recognition engine's FileUtil (com.yunmai.android.bcr.other): the engine is
 * not served by any registry. Only the member the app calls; it reads the file for real.
 */
package com.yunmai.android.bcr.other;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The whole content of the file at path, or null when no path is given. A missing or
     * unreadable file throws IOException.
     */
    public static byte[] getBytesFromFile(String path) throws IOException {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(0, Math.min(file.length(), Integer.MAX_VALUE - 8)));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
